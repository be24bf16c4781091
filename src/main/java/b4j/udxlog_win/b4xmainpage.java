/*
 * Main page of the log program. It loads its layout, shows today's date, selects the first
 * extra-info kind and queues the news display in servicemodul. Edits to both reference fields and
 * the locator, and to the map and profile check boxes, all end in loc_service._setlocstatus; the
 * page itself stores no computed result. The call field and the kind combo drive lookups, saves
 * and deletes in service_zusatz_info. The four navigation buttons only show pages registered in
 * main under fixed ids.
 */
package b4j.udxlog_win;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.DateTime;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4j.objects.ButtonWrapper;
import anywheresoftware.b4j.objects.CheckboxWrapper;
import anywheresoftware.b4j.objects.FxBA;
import anywheresoftware.b4j.objects.LabelWrapper;
import anywheresoftware.b4j.objects.SpinnerWrapper;
import anywheresoftware.b4j.objects.TextInputControlWrapper;

import java.lang.reflect.Method;
import java.util.HashMap;

/**
 * The main page: own and other reference, locator, distance, date, frequency and band, and the
 * buttons that open the other pages.
 */
public class b4xmainpage extends B4AClass.ImplB4AClass implements BA.SubDelegator {
    /**
     * Sub lookup table loaded by reflection for the first instance only; later instances reuse it
     * instead of calling loadHtSubs again.
     */
    public static HashMap<String, Method> htSubs;

    /**
     * The FxBA is created only on the first call, but class_globals is raised on every call.
     */
    private void innerInitialize(BA ba) throws Exception {
        if (this.ba == null) {
            this.ba = new FxBA("b4j.udxlog_win", "b4j.udxlog_win.b4xmainpage", this);
            if (htSubs == null) {
                this.ba.loadHtSubs(getClass());
                htSubs = this.ba.htSubs;
            }
            this.ba.htSubs = htSubs;
        }
        // Because this runs on every call, initializing again replaces _root and _xui and sets
        // _setup_smalllayout back to "0".
        this.ba.raiseEvent2(null, true, "class_globals", false);
    }

    public Common __c = null;
    public B4XViewWrapper _root = null;
    public B4XViewWrapper.XUI _xui = null;
    public TextInputControlWrapper.TextFieldWrapper _lbl_vomberg = null;
    public TextInputControlWrapper.TextFieldWrapper _lbl_zumberg = null;
    public TextInputControlWrapper.TextFieldWrapper _lbl_locator_in = null;
    public TextInputControlWrapper.TextFieldWrapper _lbl_qrg = null;
    public LabelWrapper _lbl_dist = null;
    public LabelWrapper _lbl_datum = null;
    public SpinnerWrapper _spinner1 = null;
    public CheckboxWrapper _view_karte = null;
    public CheckboxWrapper _view_profil = null;
    public ButtonWrapper _btn_setup = null;
    public ButtonWrapper _btn_logview = null;
    public ButtonWrapper _btn_karte = null;
    public ButtonWrapper _btn_export = null;
    public TextInputControlWrapper.TextFieldWrapper _txt_zcall = null;
    public TextInputControlWrapper.TextFieldWrapper _txt_zinfo = null;
    public b4xcombobox _cmb_zart = null;
    public String _setup_smalllayout = "";
    public main _main = null;
    public starter _starter = null;
    public b4xpages _b4xpages = null;
    public loc_service _loc_service = null;
    public servicemodul _servicemodul = null;

    public String _class_globals() throws Exception {
        _root = new B4XViewWrapper();
        _xui = new B4XViewWrapper.XUI();
        _setup_smalllayout = "0";
        return "";
    }

    public Object _initialize(BA _ba) throws Exception {
        innerInitialize(_ba);
        return this;
    }

    /**
     * The view fields such as _lbl_datum and _cmb_zart stay null until LoadLayout("MainPage")
     * binds them, so the layout must load before they are set.
     */
    public String _b4xpage_created(B4XViewWrapper _root1) throws Exception {
        _root = _root1;
        _root.LoadLayout("MainPage", ba);
        _b4xpages._settitle(this, "UDXLog");
        _lbl_datum.setText(DateTime.Date(DateTime.getNow()));
        _cmb_zart._setselectedindex(0);
        // News once the main page is shown.
        Common.CallSubDelayed2(ba, servicemodul.getObject(), "ShowNews", _root);
        return "";
    }

    public String _btn_setup_click() throws Exception {
        // Each id must match one given to b4xpages._addpage in main._appstart, here "Setup Page".
        _b4xpages._showpage("Setup Page");
        return "";
    }

    public String _btn_logview_click() throws Exception {
        _b4xpages._showpage("Logview Page");
        return "";
    }

    public String _btn_karte_click() throws Exception {
        _b4xpages._showpage("OSM Karte");
        return "";
    }

    public String _btn_export_click() throws Exception {
        _b4xpages._showpage("Export Page");
        return "";
    }

    // A change of either reference or of the locator recomputes distance, route and profile.
    public String _lbl_vomberg_action() throws Exception {
        // The action event brings no value; all three fields share this same status call.
        _loc_service._setlocstatus();
        return "";
    }

    public String _lbl_zumberg_action() throws Exception {
        _loc_service._setlocstatus();
        return "";
    }

    public String _lbl_locator_in_action() throws Exception {
        _loc_service._setlocstatus();
        return "";
    }

    // The route is drawn on the map page, so ticking the box opens it first.
    public String _view_karte_checkedchange(boolean _checked) throws Exception {
        // Unticking leaves the map page as it is and only recomputes the status.
        if (_checked) {
            _b4xpages._showpage("OSM Karte");
        }
        _loc_service._setlocstatus();
        return "";
    }

    public String _view_profil_checkedchange(boolean _checked) throws Exception {
        _loc_service._setlocstatus();
        return "";
    }

    // Extra information per call sign of the chosen kind: Enter in the call field (or another kind)
    // looks it up, main.get_Z_Info_Fin shows it in the info field.
    public String _txt_zcall_action() throws Exception {
        // The call is passed exactly as typed, while the delete button reduces it with
        // servicemodul._getcall first.
        service_zusatz_info._get_z_info(_cmb_zart._getselecteditem(), _txt_zcall.getText());
        return "";
    }

    /**
     * The index is ignored; a new kind reruns the lookup for the call already in the field.
     */
    public String _cmb_zart_selectedindexchanged(int _index) throws Exception {
        return _txt_zcall_action();
    }

    public String _btn_zsave_click() throws Exception {
        // Stores the info text under the selected kind and the call text as typed.
        service_zusatz_info._save_z_info(_cmb_zart._getselecteditem(), _txt_zcall.getText(), _txt_zinfo.getText());
        return "";
    }

    // The entry is stored under the base call, so that is the key deleted.
    public String _btn_zdelete_click() throws Exception {
        service_zusatz_info._deletecall(_cmb_zart._getselecteditem(), _servicemodul._getcall(_txt_zcall.getText()));
        // After deleting, the lookup runs again so the info field shows the call's current entry.
        return _txt_zcall_action();
    }

    @Override
    public Object callSub(String sub, Object sender, Object[] args) throws Exception {
        BA.senderHolder.set(sender);
        return BA.SubDelegator.SubNotFound;
    }
}
