/*
 * Drives a log filter page where the user picks values in combo boxes and the picks become one SQL
 * condition string for the log table. gen_filter reads every combo into the _filtersi map, turns
 * it into a bracketed WHERE fragment and stores it in _starter._varfilter. fill_spinner_filter
 * queries distinct values from the log view's database, narrowed by that same string, so each
 * selection change refills every list through fill_spinner_norm. Date and date-operator changes
 * first run warncangedate, which snapshots the selections into _mapfilter so resetspinner can put
 * them back after the reload. logfiltereinstellen must run before the lists are filled, because it
 * loads the localized "empty" and "not empty" marker texts that both the lists and the filter
 * builder compare against.
 */
package b4j.udxlog_win;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.Regex;
import anywheresoftware.b4a.keywords.StringBuilderWrapper;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.objects.streams.File;
import anywheresoftware.b4j.objects.ButtonWrapper;
import anywheresoftware.b4j.objects.CheckboxWrapper;
import anywheresoftware.b4j.objects.Form;
import anywheresoftware.b4j.objects.FxBA;
import anywheresoftware.b4j.objects.JFX;
import anywheresoftware.b4j.objects.LabelWrapper;
import anywheresoftware.b4j.objects.SQL;

import b4j.example.cssutils;
import b4j.example.dateutils;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashMap;

/**
 * Page class bound to a FxBA instance; implementing SubDelegator lets callSub dispatch the
 * page-created event directly instead of through the reflected method table.
 */
public class tablogfilter extends B4AClass.ImplB4AClass implements BA.SubDelegator {
    /**
     * Method table shared by all instances of the class; the first instance that initializes fills
     * it through loadHtSubs, and every later instance reuses the same map.
     */
    public static HashMap<String, Method> htSubs;

    /**
     * Creates the FxBA only on the first call for this instance, then runs class_globals so every
     * field holds a fresh object before any event arrives. In shell mode class_globals is called
     * through reflection, otherwise it is raised as an event on the new BA; both paths need
     * this.ba set first.
     */
    private void innerInitialize(BA ba) throws Exception {
        if (this.ba == null) {
            this.ba = new FxBA("b4j.udxlog_win", "b4j.udxlog_win.tablogfilter", this);
            if (htSubs == null) {
                this.ba.loadHtSubs(getClass());
                htSubs = this.ba.htSubs;
            }
            this.ba.htSubs = htSubs;
        }
        if (BA.isShellModeRuntimeCheck(this.ba)) {
            getClass().getMethod("_class_globals", tablogfilter.class).invoke(this, new Object[]{null});
        } else {
            this.ba.raiseEvent2(null, true, "class_globals", false);
        }
    }

    /**
     * Framework keyword helper; it stays null here, so calls through it rely on the framework
     * assigning it.
     */
    public Common __c = null;
    public B4XViewWrapper _root = null;
    public B4XViewWrapper.XUI _xui = null;
    public JFX _fx = null;
    public b4xcombobox _spn_vomberg = null;
    public b4xcombobox _spn_zumberg = null;
    public b4xcombobox _spn_band = null;
    public b4xcombobox _spn_mode = null;
    public b4xcombobox _spn_flt_von = null;
    public b4xcombobox _spn_flt_bis = null;
    public ButtonWrapper _btn_ed_today = null;
    public ButtonWrapper _btn_ed_actberg = null;
    public LabelWrapper _lbl_bzb_filter = null;
    public ButtonWrapper _btn_bzb_filter_hlp = null;
    public LabelWrapper _lbl_ed_gma_upload = null;
    public ButtonWrapper _btn_gma_upload_hlp = null;
    public LabelWrapper _lbl_ed_qsl_send = null;
    public CheckboxWrapper _chk_flt_qsl_rcvd = null;
    public ButtonWrapper _btn_anwenden = null;
    /**
     * Read here only through ContainsKey with keys "ed_<field>" or "m_<field>"; a present key
     * makes fill_spinner_filter keep the current selection of that field in its refreshed list.
     * Initialized in b4xpage_created.
     */
    public Map _spn_merker = null;
    /**
     * Last filter settings built by gen_filter: texts for vomBerg, zumBerg, Call, Datum, BisDatum,
     * Mode and Band, operators flt_von and flt_bis, and combo indices for BzB, GMA_UP and
     * QSL_Send. logfiltereinstellen reads it to restore the selections.
     */
    public Map _filtersi = null;
    /**
     * Localized text of the "empty" list entry, loaded in logfiltereinstellen; a selection equal
     * to it becomes a "= ''" condition.
     */
    public String _vartxtleer = "";
    /**
     * Localized text of the "not empty" list entry, loaded in logfiltereinstellen; a selection
     * equal to it becomes a "<> ''" condition.
     */
    public String _vartxtnichtleer = "";
    public ButtonWrapper _btn_cancel = null;
    public b4xcombobox _spn_datum = null;
    public b4xcombobox _spn_bisdatum = null;
    public b4xcombobox _spn_call = null;
    public b4xcombobox _spn_bzb_filter = null;
    public b4xcombobox _spn_gma_upload = null;
    public b4xcombobox _spn_flt_qsl_send = null;
    public ButtonWrapper.RadioButtonWrapper _rb_sortdate_1 = null;
    public ButtonWrapper.RadioButtonWrapper _rb_sortdate_2 = null;
    /**
     * Snapshot of all combo selections taken by warncangedate; resetspinner restores from it and
     * the date change handler clears it afterwards.
     */
    public Map _mapfilter = null;
    public ButtonWrapper _btn_clearfilter = null;
    /**
     * Minimum window height chosen in b4xpage_created by layout (590 small, 670 normal) and
     * enforced by b4xpage_resize.
     */
    public int _h = 0;
    /**
     * Minimum window width chosen in b4xpage_created by layout (520 small, 550 normal) and
     * enforced by b4xpage_resize.
     */
    public int _w = 0;
    public cssutils _cssutils = null;
    public dateutils _dateutils = null;
    public main _main = null;
    public servicemodul _servicemodul = null;
    public dbutils _dbutils = null;
    public service_zusatz_info _service_zusatz_info = null;
    public starter _starter = null;
    public karte _karte = null;
    public comaputilities _comaputilities = null;
    public dxcc_modul _dxcc_modul = null;
    public eqsl_upload _eqsl_upload = null;
    public get_gma_refs _get_gma_refs = null;
    public gpx_modul _gpx_modul = null;
    public gpx_service _gpx_service = null;
    public loc_service _loc_service = null;
    public logcheck _logcheck = null;
    public merge_service _merge_service = null;
    public setup _setup = null;
    public b4xcollections _b4xcollections = null;
    public b4xpages _b4xpages = null;
    public httputils2service _httputils2service = null;
    public xuiviewsutils _xuiviewsutils = null;

    /**
     * Adds the three fixed choices "*", the empty marker and the non-empty marker to a combo while
     * keeping its current selection. The items are copied, each marker is appended only if
     * missing, the list is replaced and the old selection is looked up again by its text. Example:
     * items "", "A", "B" with "B" selected become "", "A", "B", "*", empty, not empty, and "B" is
     * selected again.
     */
    public String _addspinnerdefault(b4xcombobox _list_view_spinner) throws Exception {
        __c.LogImpl("754788097", "addSpinnerDefault", 0);
        List _templist = new List();
        _templist.Initialize();
        String _vorher = "";
        // The selected text is read only when the list has items and an index is set; otherwise
        // the previous value stays "" and the lookup below searches for the blank entry.
        if (_list_view_spinner._getsize() > 0 && _list_view_spinner._getselectedindex() >= 0) {
            _vorher = _list_view_spinner._getselecteditem();
        }
        final int limit = _list_view_spinner._getsize() - 1;
        for (int _i = 0; _i <= limit; _i++) {
            _templist.Add(_list_view_spinner._getitem(_i));
        }
        // The IndexOf checks keep repeated calls from adding the same marker twice, since the
        // combos are refilled after every selection change.
        if (_templist.IndexOf("*") < 0) {
            _templist.Add("*");
        }
        if (_templist.IndexOf(_vartxtleer) < 0) {
            _templist.Add(_vartxtleer);
        }
        if (_templist.IndexOf(_vartxtnichtleer) < 0) {
            _templist.Add(_vartxtnichtleer);
        }
        _list_view_spinner._setitems(_templist);
        // Reselecting by text can fail when the text is gone; the exception is recorded and logged
        // so the refill still completes.
        try {
            _list_view_spinner._setselectedindex(_list_view_spinner._indexof(_vorher));
        } catch (Exception e41) {
            ba.setLastException(e41);
            __c.LogImpl("754788125", BA.ObjectToString(__c.LastException(ba)), 0);
        }
        return "";
    }

    /**
     * Lifecycle hook that only logs the page id.
     */
    public String _b4xpage_appear() throws Exception {
        __c.LogImpl("756360961", "Page: " + _b4xpages._getpageid(this) + " Appear", 0);
        return "";
    }

    /**
     * Lifecycle hook that only logs the page id.
     */
    public String _b4xpage_background() throws Exception {
        __c.LogImpl("756492033", "Page: " + _b4xpages._getpageid(this) + " Background", 0);
        return "";
    }

    /**
     * Starts the close request state machine at once and returns its wrapper, so the pages manager
     * can wait for the boolean that decides whether the page may close.
     */
    public Common.ResumableSubWrapper _b4xpage_closerequest() throws Exception {
        ResumableSub_B4XPage_CloseRequest rsub = new ResumableSub_B4XPage_CloseRequest(this);
        rsub.resume(ba, null);
        return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
    }

    public static class ResumableSub_B4XPage_CloseRequest extends BA.ResumableSub {
        tablogfilter parent;

        public ResumableSub_B4XPage_CloseRequest(tablogfilter parent) {
            this.parent = parent;
        }

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            // State 0 is the only entry; it logs, saves the window geometry and returns true in
            // one pass, so the page always closes after its position has been stored.
            while (true) {
                switch (state) {
                    case -1:
                        parent.__c.ReturnFromResumableSub(this, null);
                        return;
                    case 0:
                        this.state = -1;
                        parent.__c.LogImpl("756623105",
                                "Page: " + parent._b4xpages._getpageid(parent) + " CloseRequest", 0);
                        // store the window position before the page is closed
                        parent._starter._formtomap_save(parent._b4xpages._getnativeparent(parent),
                                parent._b4xpages._getpageid(parent));
                        parent.__c.ReturnFromResumableSub(this, true);
                        return;
                    default:
                        continue;
                }
            }
        }
    }

    /**
     * Sets up the page once its root view exists: sets the window icon, loads the small or normal
     * layout with matching minimum size, restores the saved window position and grows the window
     * to the minimum. It then initializes the two maps and fills the two date-operator combos.
     */
    public String _b4xpage_created(B4XViewWrapper _root1) throws Exception {
        __c.LogImpl("754591489", "=== TabLogFilter Created ===", 0);
        _root = _root1;
        _b4xpages._getnativeparent(this);
        Form _f = _b4xpages._getnativeparent(this);
        _f.setIcon(JFX.LoadImage(File.getDirAssets(), "logo.png").getObject());
        // The layout setting on the main page is a string, so it is compared with "1" as text; any
        // other value selects the normal layout.
        if (_b4xpages._mainpage()._setup_smalllayout.equals(BA.NumberToString(1))) {
            _w = 520;
            _h = 590;
            _root.LoadLayout("LogFilter_small", ba);
        } else {
            _w = 550;
            _h = 670;
            _root.LoadLayout("LogFilter", ba);
        }
        // The saved position is applied before the minimum check, so a saved window smaller than
        // the layout needs is enlarged right after.
        _starter._setformfrommap(_starter._windowposm, _f, "logfilter");
        __c.LogImpl("754591509", "Setze auf.... " + __c.SmartStringFormatter("", Integer.valueOf(_w)) + ", "
                + __c.SmartStringFormatter("", Integer.valueOf(_h)) + "", 0);
        // enforce the minimum window size
        boolean _changed = false;
        if (_f.getWindowWidth() < _w) {
            _f.setWindowWidth(_w);
            _changed = true;
        }
        if (_f.getWindowHeight() < _h) {
            _f.setWindowHeight(_h);
            _changed = true;
        }
        // Only when the window was enlarged does the page run its own resize handler and give the
        // root view the same size as the window.
        if (_changed) {
            _b4xpage_resize((int) _f.getWindowWidth(), (int) _f.getWindowHeight());
            _root.setWidth(_f.getWindowWidth());
            _root.setHeight(_f.getWindowHeight());
        }
        // Both maps must be initialized here, before any selection change triggers
        // fill_spinner_filter or gen_filter, which read and fill them.
        _spn_merker.Initialize();
        _filtersi.Initialize();
        // The "from" operator offers "=" at index 0 and ">=" at index 1; the "to" operator offers
        // "=" and "<="; gen_filter places the chosen text directly between "Datum" and the date.
        _spn_flt_von._setitems(__c.ArrayToList(new String[]{"=", ">="}));
        _spn_flt_bis._setitems(__c.ArrayToList(new String[]{"=", "<="}));
        __c.LogImpl("754591535", "=== TabLogFilter Created finish ===", 0);
        return "";
    }

    /**
     * Saves the window geometry each time the page disappears, under the page id, so
     * b4xpage_created can restore it.
     */
    public String _b4xpage_disappear() throws Exception {
        __c.LogImpl("756557569", "Page: " + _b4xpages._getpageid(this) + " Disappear", 0);
        _starter._formtomap_save(_b4xpages._getnativeparent(this), _b4xpages._getpageid(this));
        return "";
    }

    /**
     * Lifecycle hook that only logs the page id.
     */
    public String _b4xpage_foreground() throws Exception {
        __c.LogImpl("756426497", "Page: " + _b4xpages._getpageid(this) + " Foreground", 0);
        return "";
    }

    /**
     * Keeps the window at least at the minimum size chosen in b4xpage_created; it only grows the
     * window and never shrinks it. Example with the small layout: a resize to 600 by 500 sets the
     * height back to 590 and leaves the width.
     */
    public String _b4xpage_resize(int _width, int _height) throws Exception {
        __c.LogImpl("756688641", "=> Resize Export: " + BA.NumberToString(_width) + ", " + BA.NumberToString(_height), 0);
        Form _f = _b4xpages._getnativeparent(this);
        if (_height < _h) {
            _f.setWindowHeight(_h);
        }
        if (_width < _w) {
            _f.setWindowWidth(_w);
        }
        return "";
    }

    /**
     * Builds the filter string from the current selections, then turns the log view's filter
     * switch on and tells that page to apply the filter; gen_filter must run first so
     * _starter._varfilter is current when the log view uses it.
     */
    public String _btn_anwenden_click() throws Exception {
        _gen_filter((byte) 0);
        _main._page_logview._switch_filter._setvalue(true);
        _main._page_logview._filter_on_off(true);
        return "";
    }

    /**
     * Shows the BzB filter help through a resumable sub that is started at once and not awaited by
     * the caller.
     */
    public void _btn_bzb_filter_hlp_click() throws Exception {
        ResumableSub_btn_BzB_Filter_Hlp_Click rsub = new ResumableSub_btn_BzB_Filter_Hlp_Click(this);
        rsub.resume(ba, null);
    }

    /**
     * Builds four localized help lines, each paired with "-", shows them in an HTML message box
     * and waits for its "complete" event. State 0 sets up the wait and returns; state 1 runs when
     * the box closes and stores the integer result in _complete.
     */
    public static class ResumableSub_btn_BzB_Filter_Hlp_Click extends BA.ResumableSub {
        tablogfilter parent;

        public ResumableSub_btn_BzB_Filter_Hlp_Click(tablogfilter parent) {
            this.parent = parent;
        }

        List _liste = null;
        int _complete = 0;

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                switch (state) {
                    case -1:
                        return;
                    case 0:
                        this.state = -1;
                        _liste = new List();
                        _liste.Initialize();
                        _liste.Add(new String[]{parent._main._loc._localize("txt_BzB_hlp_1"), "-"});
                        _liste.Add(new String[]{parent._main._loc._localize("txt_BzB_hlp_2"), "-"});
                        _liste.Add(new String[]{parent._main._loc._localize("txt_BzB_hlp_3"), "-"});
                        _liste.Add(new String[]{parent._main._loc._localize("txt_BzB_hlp_4"), "-"});
                        // WaitFor suspends the sub; the framework calls resume again with the box
                        // result in result[0].
                        parent.__c.WaitFor("complete", ba, this, parent._servicemodul._msgbox_html(_liste,
                                parent._main._loc._localize("txt_BzB_lbl") + " "
                                        + parent._main._loc._localize("txt_menue_4"),
                                "o.K.", "", "", "", parent._root));
                        this.state = 1;
                        return;
                    case 1:
                        this.state = -1;
                        _complete = (Integer) result[0];
                        continue;
                    default:
                        continue;
                }
            }
        }
    }

    public void _complete(int _result) throws Exception {
    }

    /**
     * Closes this page through the pages manager, which leads to the close request handler saving
     * the window geometry.
     */
    public String _btn_cancel_click() throws Exception {
        _b4xpages._closepage(this);
        return "";
    }

    /**
     * Resets every filter combo and rebuilds the filter from the cleared state. The "from"
     * operator goes back to index 0 ("="), the "to" operator to no selection, which gen_filter
     * then treats as "=" as well.
     */
    public String _btn_clearfilter_click() throws Exception {
        _killspinner();
        _spn_datum._setselectedindex(-1);
        _spn_bisdatum._setselectedindex(-1);
        _spn_flt_bis._setselectedindex(-1);
        _spn_flt_von._setselectedindex(0);
        _gen_filter((byte) 0);
        return "";
    }

    /**
     * Selects in the vomBerg combo the entry whose text matches the main page's current vomBerg
     * label; the index found by the lookup is used as is.
     */
    public String _btn_ed_actberg_click() throws Exception {
        _spn_vomberg._setselectedindex(_spn_vomberg._indexof(_b4xpages._mainpage()._lbl_vomberg.getText()));
        return "";
    }

    /**
     * Selects in the date combo the entry matching the main page's date label text; the lookup
     * result is passed straight to the combo.
     */
    public String _btn_ed_today_click() throws Exception {
        _spn_datum._setselectedindex(_spn_datum._indexof(_b4xpages._mainpage()._lbl_datum.getText()));
        return "";
    }

    /**
     * Shows the GMA upload help as a plain asynchronous message box built from four localized
     * lines, each ended by a newline.
     */
    public String _btn_gma_upload_hlp_click() throws Exception {
        _xui.MsgboxAsync(ba, ("" + __c.SmartStringFormatter("", _main._loc._localize("txt_Exp_GMA_hlp")) + "\n"
                + __c.SmartStringFormatter("", _main._loc._localize("txt_Exp_GMA_hlp_1")) + "\n"
                + __c.SmartStringFormatter("", _main._loc._localize("txt_Exp_GMA_hlp_2")) + "\n"
                + __c.SmartStringFormatter("", _main._loc._localize("txt_Exp_GMA_hlp_3")) + "\n"),
                _main._loc._localize("txt_menue_4"));
        return "";
    }

    /**
     * Gives every field a fresh wrapper, empty map, empty string or zero; it runs once from
     * innerInitialize, so none of these fields is null when later code reads them.
     */
    public String _class_globals() throws Exception {
        _root = new B4XViewWrapper();
        _xui = new B4XViewWrapper.XUI();
        _fx = new JFX();
        _spn_vomberg = new b4xcombobox();
        _spn_zumberg = new b4xcombobox();
        _spn_band = new b4xcombobox();
        _spn_mode = new b4xcombobox();
        _spn_flt_von = new b4xcombobox();
        _spn_flt_bis = new b4xcombobox();
        _btn_ed_today = new ButtonWrapper();
        _btn_ed_actberg = new ButtonWrapper();
        _lbl_bzb_filter = new LabelWrapper();
        _btn_bzb_filter_hlp = new ButtonWrapper();
        _lbl_ed_gma_upload = new LabelWrapper();
        _btn_gma_upload_hlp = new ButtonWrapper();
        _lbl_ed_qsl_send = new LabelWrapper();
        _chk_flt_qsl_rcvd = new CheckboxWrapper();
        _btn_anwenden = new ButtonWrapper();
        _spn_merker = new Map();
        _filtersi = new Map();
        _vartxtleer = "";
        _vartxtnichtleer = "";
        _btn_cancel = new ButtonWrapper();
        _spn_datum = new b4xcombobox();
        _spn_bisdatum = new b4xcombobox();
        _spn_call = new b4xcombobox();
        _spn_bzb_filter = new b4xcombobox();
        _spn_gma_upload = new b4xcombobox();
        _spn_flt_qsl_send = new b4xcombobox();
        _rb_sortdate_1 = new ButtonWrapper.RadioButtonWrapper();
        _rb_sortdate_2 = new ButtonWrapper.RadioButtonWrapper();
        _mapfilter = new Map();
        _btn_clearfilter = new ButtonWrapper();
        _h = 0;
        _w = 0;
        return "";
    }

    /**
     * Refills one combo with the distinct values of one log column. It reads the current
     * selection, decides whether that selection must survive, regenerates the filter string,
     * builds "SELECT DISTINCT ... FROM log" with that filter and an ORDER BY, runs it on the given
     * database, puts a blank entry first, skips blank values, formats 8-character dates, appends
     * the kept selection, sets the list and reselects the previous text.
     */
    public String _fill_spinner_filter(SQL _sqll, b4xcombobox _sp, String _feld, String _filter, boolean _ucase)
            throws Exception {
        __c.LogImpl("754853633", "------------------------", 0);
        __c.LogImpl("754853634", "fill_Spinner_Filter", 0);
        __c.LogImpl("754853635", "Spinner (Feld): " + _feld, 0);
        __c.LogImpl("754853636", "Selected Index: " + BA.NumberToString(_sp._getselectedindex()), 0);
        String _spselitem = "";
        StringBuilderWrapper _sql = new StringBuilderWrapper();
        // keep the current selection in the list even if the query no longer returns it
        boolean _beibehalten = false;
        // A selection is kept when it holds a wildcard "%" or "*" or is one of the two markers,
        // because such a text never appears as a column value. Example: "DL*" is not returned by
        // the query but is appended so it stays selected.
        if (_sp._getsize() > 0 && _sp._getselectedindex() >= 0) {
            _spselitem = _sp._getselecteditem();
            if (_sp._getselecteditem().contains("%") || _sp._getselecteditem().contains("*")
                    || _sp._getselecteditem().equals(_vartxtleer)
                    || _sp._getselecteditem().equals(_vartxtnichtleer)) {
                _beibehalten = true;
            }
        }
        __c.LogImpl("754853648", "selItem: " + _spselitem, 0);
        // Only vomBerg, zumBerg, Call and Band look up marker keys in _spn_merker; for any other
        // field the decision above stands.
        switch (BA.switchObjectToInt(_feld, "vomBerg", "zumBerg", "Call", "Band")) {
            case 0:
                if (_spn_merker.ContainsKey("ed_vomBerg")) {
                    _beibehalten = true;
                }
                if (_spn_merker.ContainsKey("m_vomBerg")) {
                    _beibehalten = true;
                }
                break;
            case 1:
                if (_spn_merker.ContainsKey("ed_zumBerg")) {
                    _beibehalten = true;
                }
                if (_spn_merker.ContainsKey("m_zumBerg")) {
                    _beibehalten = true;
                }
                break;
            case 2:
                if (_spn_merker.ContainsKey("ed_Call")) {
                    _beibehalten = true;
                }
                if (_spn_merker.ContainsKey("m_Call")) {
                    _beibehalten = true;
                }
                break;
            case 3:
                if (_spn_merker.ContainsKey("ed_Band")) {
                    _beibehalten = true;
                }
                if (_spn_merker.ContainsKey("m_Band")) {
                    _beibehalten = true;
                }
                break;
            default:
                break;
        }
        _sql.Initialize();
        // The filter is rebuilt from all combos, including the one being refilled, so each list
        // shows only values that fit the other choices. A vomBerg selection "A" narrows the
        // vomBerg list itself to values starting with "A".
        _gen_filter((byte) 0);
        // With _ucase the distinct values are taken after UPPER, so values differing only in case
        // appear once; the Call list uses this.
        if (_ucase) {
            _sql.Append("SELECT DISTINCT UPPER(" + _feld + ") FROM log");
        } else {
            _sql.Append("SELECT DISTINCT " + _feld + " FROM log");
        }
        // Date lists are never narrowed by the filter, so both date combos always offer every date
        // in the log.
        if (!_starter._varfilter.equals("") && !_feld.equals("Datum")) {
            // Example result for vomBerg "A": "SELECT DISTINCT vomBerg FROM log WHERE (vomBerg
            // LIKE 'A%' ) COLLATE NOCASE ORDER By UPPER(vomBerg) asc".
            _sql.Append(" WHERE " + _starter._varfilter + " COLLATE NOCASE");
        }
        _sql.Append(" ORDER By UPPER(" + _feld);
        // Only the date lists follow the sort radio buttons: the first button gives ascending
        // order, anything else descending; all other fields sort ascending.
        if (_feld.equals("Datum")) {
            if (_rb_sortdate_1.getSelected()) {
                _sql.Append(") asc");
            } else {
                _sql.Append(") desc");
            }
        } else {
            _sql.Append(") asc");
        }
        __c.LogImpl("754853693", "fill_Spinner query: " + _sql.ToString(), 0);
        List _spitems = new List();
        _spitems.Initialize();
        // The leading blank entry sits at index 0 and stands for "no filter"; logfiltereinstellen
        // and warncangedate treat index 0 or below as unset for this reason.
        _spitems.Add("");
        SQL.ResultSetWrapper _cursor = _sqll.ExecQuery(_sql.ToString());
        while (_cursor.NextRow()) {
            String _value = _cursor.GetString2(0);
            // Empty values and values of a single space are dropped, so the blank entry at index 0
            // stays the only blank item.
            if (!_value.equals("") && !_value.equals(" ")) {
                // Date values of exactly 8 characters, stored as YYYYMMDD, are turned into the
                // display format by datumformatieren; gen_filter splits that format back into
                // YYYYMMDD.
                if (_value.length() == 8 && _feld.equals("Datum")) {
                    _spitems.Add(_servicemodul._datumformatieren(_cursor.GetString2(0)));
                    continue;
                }
                _spitems.Add(_cursor.GetString2(0));
            }
        }
        _cursor.Close();
        // The kept selection is appended at the end whether or not the query also returned it.
        if (_beibehalten) {
            _spitems.Add(_spselitem);
        }
        _sp._setitems(_spitems);
        // The old selection is looked up by text in the new list; failures are recorded and logged
        // so the caller's refill sequence continues.
        try {
            _sp._setselectedindex(_sp._indexof(_spselitem));
        } catch (Exception e156) {
            ba.setLastException(e156);
            __c.LogImpl("754853720", BA.ObjectToString(__c.LastException(ba)), 0);
        }
        return "";
    }

    /**
     * Refills every content combo from the log view's database in a fixed order: vomBerg, zumBerg,
     * Call, both date combos, Mode, Band. Each fill_spinner_filter call rebuilds the filter first,
     * so every list reflects the selections as they stand at that moment. Only vomBerg, zumBerg
     * and Mode get the "*", empty and not-empty entries.
     */
    public String _fill_spinner_norm() throws Exception {
        __c.LogImpl("754722561", "Fill_Spinner_Norm", 0);
        _fill_spinner_filter(_main._page_logview._sql_lv, _spn_vomberg, "vomBerg", _starter._varfilter, false);
        _addspinnerdefault(_spn_vomberg);
        _fill_spinner_filter(_main._page_logview._sql_lv, _spn_zumberg, "zumBerg", _starter._varfilter, false);
        _addspinnerdefault(_spn_zumberg);
        _fill_spinner_filter(_main._page_logview._sql_lv, _spn_call, "Call", _starter._varfilter, true);
        _fill_spinner_filter(_main._page_logview._sql_lv, _spn_datum, "Datum", _starter._varfilter, false);
        _fill_spinner_filter(_main._page_logview._sql_lv, _spn_bisdatum, "Datum", _starter._varfilter, false);
        _fill_spinner_filter(_main._page_logview._sql_lv, _spn_mode, "Mode", _starter._varfilter, false);
        _addspinnerdefault(_spn_mode);
        _fill_spinner_filter(_main._page_logview._sql_lv, _spn_band, "Band", _starter._varfilter, false);
        return "";
    }

    /**
     * Builds the SQL condition from the combo selections and stores it in _starter._varfilter. It
     * probes every combo, copies the selections into _filtersi (mode 0 only; every caller here
     * passes 0), then appends the conditions: vomBerg, zumBerg and Call as prefix or wildcard
     * LIKE, Mode and Band as equality, the two dates with their operators, then GMA upload, QSL
     * sent and QSL received checks, and an optional GROUP BY.
     */
    public String _gen_filter(byte _mode) throws Exception {
        __c.LogImpl("754919169", "gen_Filter " + BA.NumberToString(_mode), 0);
        String _x = "";
        String _feld = "";
        String _temade = "";
        String[] _test = null;
        StringBuilderWrapper _sb = new StringBuilderWrapper();
        // The map and the filter string are cleared first; if an exception escapes before the
        // final assignment, _starter._varfilter stays "".
        _filtersi.Initialize();
        _sb.Initialize();
        _starter._varfilter = "";
        boolean _ckerror = false;
        // Each combo is read in its own try block; a combo whose selected item cannot be read is
        // deselected and _ckerror is set. _temade only holds the last value read, for the log line
        // after the probes.
        try {
            __c.LogImpl("754919188", BA.NumberToString(_spn_vomberg._getselectedindex()), 0);
            __c.LogImpl("754919189", _spn_vomberg._getselecteditem(), 0);
            _temade = _spn_vomberg._getselecteditem();
        } catch (Exception e37) {
            ba.setLastException(e37);
            __c.LogImpl("754919192", "Fehler, vomBerg", 0);
            _spn_vomberg._setselectedindex(-1);
            _ckerror = true;
        }
        try {
            _temade = _spn_zumberg._getselecteditem();
        } catch (Exception e41) {
            ba.setLastException(e41);
            __c.LogImpl("754919196", "Fehler, zumBerg", 0);
            _spn_zumberg._setselectedindex(-1);
            _ckerror = true;
        }
        try {
            _temade = _spn_datum._getselecteditem();
        } catch (Exception e45) {
            ba.setLastException(e45);
            __c.LogImpl("754919197", "Fehler, Datum", 0);
            _spn_datum._setselectedindex(-1);
            _ckerror = true;
        }
        try {
            _temade = _spn_bisdatum._getselecteditem();
        } catch (Exception e49) {
            ba.setLastException(e49);
            __c.LogImpl("754919198", "Fehler, bisDatum", 0);
            _spn_bisdatum._setselectedindex(-1);
            _ckerror = true;
        }
        try {
            _temade = _spn_mode._getselecteditem();
        } catch (Exception e53) {
            ba.setLastException(e53);
            __c.LogImpl("754919199", "Fehler, Mode", 0);
            _spn_mode._setselectedindex(-1);
            _ckerror = true;
        }
        try {
            _temade = _spn_band._getselecteditem();
        } catch (Exception e57) {
            ba.setLastException(e57);
            __c.LogImpl("754919200", "Fehler, Band", 0);
            _spn_band._setselectedindex(-1);
            _ckerror = true;
        }
        try {
            _temade = _spn_flt_von._getselecteditem();
        } catch (Exception e62) {
            ba.setLastException(e62);
            __c.LogImpl("754919201", "Fehler, flt_von", 0);
            _spn_flt_von._setselectedindex(-1);
            _ckerror = true;
        }
        try {
            _temade = _spn_flt_bis._getselecteditem();
        } catch (Exception e66) {
            ba.setLastException(e66);
            __c.LogImpl("754919202", "Fehler, flt_bis", 0);
            _spn_flt_bis._setselectedindex(-1);
            _ckerror = true;
        }
        try {
            _temade = _spn_bzb_filter._getselecteditem();
        } catch (Exception e71) {
            ba.setLastException(e71);
            __c.LogImpl("754919203", "Fehler, spn_BzB_Filter", 0);
            _spn_bzb_filter._setselectedindex(-1);
            _ckerror = true;
        }
        try {
            _temade = _spn_gma_upload._getselecteditem();
        } catch (Exception e75) {
            ba.setLastException(e75);
            __c.LogImpl("754919204", "Fehler, spn_GMA_Upload", 0);
            _spn_gma_upload._setselectedindex(-1);
            _ckerror = true;
        }
        try {
            _temade = _spn_flt_qsl_send._getselecteditem();
        } catch (Exception e80) {
            ba.setLastException(e80);
            __c.LogImpl("754919205", "Fehler, spn_flt_QSL_Send", 0);
            _spn_flt_qsl_send._setselectedindex(-1);
            _ckerror = true;
        }
        __c.LogImpl("754919206", _temade, 0);
        // BzB is set to -1 before the mode switch so the summit check in the loop below always
        // finds a number.
        _filtersi.Put("BzB", -1);
        switch (BA.switchObjectToInt(_mode, (byte) 0, (byte) 1)) {
            case 0:
                try {
                    _filtersi.Put("vomBerg", _spn_vomberg._getselecteditem());
                } catch (Exception e90) {
                    ba.setLastException(e90);
                    __c.LogImpl("754919216", "Fehler Put vomBerg", 0);
                    _filtersi.Put("vomBerg", "");
                    _ckerror = true;
                }
                try {
                    _filtersi.Put("zumBerg", _spn_zumberg._getselecteditem());
                } catch (Exception e94) {
                    ba.setLastException(e94);
                    __c.LogImpl("754919220", "Fehler Put zumBerg", 0);
                    _filtersi.Put("zumBerg", "");
                    _ckerror = true;
                }
                try {
                    _filtersi.Put("Call", _spn_call._getselecteditem());
                } catch (Exception e98) {
                    ba.setLastException(e98);
                    __c.LogImpl("754919221", "Fehler Put Call", 0);
                    _filtersi.Put("Call", "");
                    _ckerror = true;
                }
                try {
                    _filtersi.Put("Datum", _spn_datum._getselecteditem());
                } catch (Exception e102) {
                    ba.setLastException(e102);
                    __c.LogImpl("754919222", "Fehler Put Datum", 0);
                    _filtersi.Put("Datum", "");
                    _ckerror = true;
                }
                try {
                    _filtersi.Put("BisDatum", _spn_bisdatum._getselecteditem());
                } catch (Exception e106) {
                    ba.setLastException(e106);
                    __c.LogImpl("754919223", "Fehler Put BisDatum", 0);
                    _filtersi.Put("BisDatum", "");
                    _ckerror = true;
                }
                try {
                    _filtersi.Put("Mode", _spn_mode._getselecteditem());
                } catch (Exception e110) {
                    ba.setLastException(e110);
                    __c.LogImpl("754919224", "Fehler Put Mode", 0);
                    _filtersi.Put("Mode", "");
                    _ckerror = true;
                }
                try {
                    _filtersi.Put("Band", _spn_band._getselecteditem());
                } catch (Exception e114) {
                    ba.setLastException(e114);
                    __c.LogImpl("754919225", "Fehler Put Band", 0);
                    _filtersi.Put("Band", "");
                    _ckerror = true;
                }
                // An operator combo with no selection counts as "=", so the date conditions always
                // have an operator.
                if (_spn_flt_von._getselectedindex() < 0) {
                    _filtersi.Put("flt_von", "=");
                } else {
                    _filtersi.Put("flt_von", _spn_flt_von._getselecteditem());
                }
                if (_spn_flt_bis._getselectedindex() < 0) {
                    _filtersi.Put("flt_bis", "=");
                } else {
                    _filtersi.Put("flt_bis", _spn_flt_bis._getselecteditem());
                }
                try {
                    // BzB, GMA_UP and QSL_Send store the selected index, not the text; the checks
                    // below compare those numbers.
                    _filtersi.Put("BzB", _spn_bzb_filter._getselectedindex());
                } catch (Exception e129) {
                    ba.setLastException(e129);
                    __c.LogImpl("754919232", "Fehler Put spn_BzB_Filter", 0);
                    _filtersi.Put("BzB", -1);
                    _ckerror = true;
                }
                try {
                    _filtersi.Put("GMA_UP", _spn_gma_upload._getselectedindex());
                } catch (Exception e133) {
                    ba.setLastException(e133);
                    __c.LogImpl("754919233", "Fehler Put spn_GMA_Upload", 0);
                    _filtersi.Put("GMA_UP", -1);
                    _ckerror = true;
                }
                try {
                    _filtersi.Put("QSL_Send", _spn_flt_qsl_send._getselectedindex());
                } catch (Exception e137) {
                    ba.setLastException(e137);
                    __c.LogImpl("754919234", "Fehler Put spn_flt_QSL_Send", 0);
                    _filtersi.Put("QSL_Send", -1);
                    _ckerror = true;
                }
                break;
            default:
                break;
        }
        __c.LogImpl("754919251", "FilterSI....", 0);
        __c.LogImpl("754919252", BA.ObjectToString(_filtersi), 0);
        // fields vomBerg, zumBerg, Call; with a BzB filter both summits must be set and only Call is filtered
        for (int _i1 = 1; _i1 <= 3; _i1++) {
            // With a BzB index above 0 the group opens with both summit columns required non-empty
            // and the counter jumps to 3, so only Call is filtered in that pass. Example with Call
            // "DL1": "(vomberg <>'' AND zumBerg <>''  AND Call LIKE 'DL1%' ".
            if (BA.ObjectToNumber(_filtersi.Get("BzB")) > 0) {
                _sb.Append("(").Append("vomberg <>'' AND zumBerg <>'' ");
                _i1 = 3;
            }
            switch (_i1) {
                case 1:
                    _feld = "vomBerg";
                    break;
                case 2:
                    _feld = "zumBerg";
                    break;
                case 3:
                    _feld = "Call";
                    break;
                default:
                    break;
            }
            // An empty selection adds no condition for that field.
            if (!_filtersi.Get(_feld).equals("")) {
                // "*" matches any value, the empty marker requires an empty column and the
                // not-empty marker a non-empty one; any other text is a user value.
                switch (BA.switchObjectToInt(_filtersi.Get(_feld), "*", _vartxtleer, _vartxtnichtleer)) {
                    case 0:
                        _x = _feld + " LIKE '%' ";
                        break;
                    case 1:
                        _x = _feld + " ='' ";
                        break;
                    case 2:
                        _x = _feld + " <>'' ";
                        break;
                    default: {
                        String _vx = BA.ObjectToString(_filtersi.Get(_feld));
                        if (_vx.contains("*")) {
                            // Single quotes are doubled, each "*" becomes "%", a trailing "%" is
                            // added and "%%" collapses. Example: "DL*" gives "DL%%", then "DL%",
                            // so the condition is "Call LIKE 'DL%' ".
                            _x = (_feld + " LIKE '" + _vx.replace("'", "''").replace("*", "%") + "%' ").replace("%%", "%");
                        } else {
                            // A plain value is a prefix match: "DL1" becomes "Call LIKE 'DL1%' ".
                            _x = _feld + " LIKE '" + BA.ObjectToString(_filtersi.Get(_feld)).replace("'", "''") + "%' ";
                        }
                        break;
                    }
                }
                // The first condition opens the group with "("; later ones are joined with " AND
                // ".
                if (!_x.equals("")) {
                    if (_sb.getLength() > 0) {
                        _sb.Append(" AND ");
                    } else {
                        _sb.Append("(");
                    }
                    _sb.Append(_x);
                }
            }
        }
        // Mode uses the same three special entries but compares other values exactly, with quotes
        // doubled.
        if (!_filtersi.Get("Mode").equals("")) {
            switch (BA.switchObjectToInt(_filtersi.Get("Mode"), "*", _vartxtleer, _vartxtnichtleer)) {
                case 0:
                    _x = "Mode LIKE '%' ";
                    break;
                case 1:
                    _x = "Mode ='' ";
                    break;
                case 2:
                    _x = "Mode <>'' ";
                    break;
                default:
                    _x = "Mode='" + BA.ObjectToString(_filtersi.Get("Mode")).replace("'", "''") + "' ";
                    break;
            }
            if (!_x.equals("")) {
                if (_sb.getLength() > 0) {
                    _sb.Append(" AND ");
                } else {
                    _sb.Append("(");
                }
                _sb.Append(_x);
            }
        }
        if (!_filtersi.Get("Band").equals("")) {
            // several bands separated by ";" are combined with OR
            String _bzbatim = BA.ObjectToString(_filtersi.Get("Band"));
            // "*" matches every band; a text without ";" is compared exactly.
            if (_filtersi.Get("Band").equals("*")) {
                _x = "Band LIKE '%' ";
            } else if (_bzbatim.contains(";")) {
                // Example: "20m;40m" builds "Band='20m' OR Band='40m' OR ", and Remove cuts the
                // trailing four characters " OR ".
                String[] _bands = Regex.Split(";", _bzbatim);
                StringBuilderWrapper _bzbfu = new StringBuilderWrapper();
                _bzbfu.Initialize();
                final int limit = _bands.length - 1;
                for (int _i2 = 0; _i2 <= limit; _i2++) {
                    _bzbfu.Append("Band='").Append(_bands[_i2].replace("'", "''")).Append("' OR ");
                }
                _bzbfu.Remove(_bzbfu.getLength() - 4, _bzbfu.getLength());
                _x = _bzbfu.ToString();
            } else {
                _x = "Band='" + BA.ObjectToString(_filtersi.Get("Band")).replace("'", "''") + "' ";
            }
            if (!_x.equals("")) {
                // The OR list gets its own brackets: an open group is closed with ") AND (" first.
                // Example: "(Call LIKE 'DL%' " becomes "(Call LIKE 'DL%' ) AND (Band='20m' OR
                // Band='40m')".
                if (_bzbatim.contains(";")) {
                    if (_sb.getLength() > 0) {
                        _sb.Append(") AND (");
                        _sb.Append(_x).Append(")");
                    } else {
                        _sb.Append("(");
                        _sb.Append(_x).Append(")");
                    }
                } else {
                    if (_sb.getLength() > 0) {
                        _sb.Append(" AND ");
                    } else {
                        _sb.Append("(");
                    }
                    _sb.Append(_x);
                }
            }
        }
        _test = new String[0];
        Arrays.fill(_test, "");
        // dates are stored as YYYYMMDD
        if (!_filtersi.Get("Datum").equals("")) {
            // The displayed date is split at the configured separator, escaped with a backslash
            // because Regex.Split takes a pattern, and reassembled from the configured year, month
            // and day positions. Example: a DD.MM.YYYY display with positions 2, 1 and 0 yields
            // YYYYMMDD.
            _test = Regex.Split("\\" + _starter._vardatumtrenn, BA.ObjectToString(_filtersi.Get("Datum")));
            _x = _test[_starter._vardatumposy] + _test[_starter._vardatumposm] + _test[_starter._vardatumposd];
            if (_sb.ToString().endsWith(")")) {
                // the band group closed the bracket; the date opens a new one
                _sb.Append(" AND (");
            } else if (_sb.getLength() > 0) {
                _sb.Append(" AND ");
            } else {
                _sb.Append("(");
            }
            // The "from" operator is inserted between column and value, giving for example
            // "Datum>='YYYYMMDD' ".
            _sb.Append("Datum" + BA.ObjectToString(_filtersi.Get("flt_von")) + "'" + _x + "' ");
        }
        if (!_filtersi.Get("BisDatum").equals("")) {
            _test = Regex.Split("\\" + _starter._vardatumtrenn, BA.ObjectToString(_filtersi.Get("BisDatum")));
            _x = _test[_starter._vardatumposy] + _test[_starter._vardatumposm] + _test[_starter._vardatumposd];
            if (_sb.ToString().endsWith(")")) {
                // the band group closed the bracket; the date opens a new one
                _sb.Append(" AND (");
            } else if (_sb.getLength() > 0) {
                _sb.Append(" AND ");
            } else {
                _sb.Append("(");
            }
            // The "to" date uses the operator from flt_bis, so with ">=" and "<=" the two dates
            // form a range.
            _sb.Append("Datum" + BA.ObjectToString(_filtersi.Get("flt_bis")) + "'" + _x + "' ");
        }
        // Closes the group unless it already ends with ")", as it does after a band OR list with
        // no date following; an empty string stays empty.
        if (!_sb.ToString().endsWith(")") && _sb.ToString().length() > 0) {
            _sb.Append(")");
        }
        // The GMA upload check is appended after the closing bracket. Index 1 requires an empty
        // GMA_Upload column, 2 a non-empty one and 3 a value ending in "_E"; index 0 or -1 adds
        // nothing, and " AND " is written only for an index above 0 after an existing condition.
        try {
            if (!_filtersi.Get("GMA_UP").equals("")) {
                if (_sb.getLength() > 0 && BA.ObjectToNumber(_filtersi.GetDefault("GMA_UP", -1)) > 0) {
                    _sb.Append(" AND ");
                }
                switch (BA.switchObjectToInt(_filtersi.GetDefault("GMA_UP", -1), 1, 2, 3)) {
                    case 0:
                        _sb.Append(" GMA_Upload = ''");
                        break;
                    case 1:
                        _sb.Append(" GMA_Upload <> ''");
                        break;
                    case 2:
                        _sb.Append(" GMA_Upload LIKE '%_E'");
                        break;
                    default:
                        break;
                }
            }
        } catch (Exception e383) {
            ba.setLastException(e383);
            __c.LogImpl("754919398", "Fehler bei FilterSI.GET, GMA_UP", 0);
            __c.LogImpl("754919399", BA.ObjectToString(__c.LastException(ba)), 0);
        }
        try {
            // The QSL sent check uses the text before the first ";" of the selected entry, trimmed
            // and upper-cased, as a substring match. Example: "ABC;xyz" gives "QSL_SND LIKE
            // '%ABC%'". Errors here are logged and the rest of the filter is kept.
            if (_sb.getLength() > 0 && BA.ObjectToNumber(_filtersi.GetDefault("QSL_Send", -1)) > 0) {
                _sb.Append(" AND ");
            }
            String[] _qsl = Regex.Split(";", _spn_flt_qsl_send._getselecteditem());
            if (_qsl.length < 0) {
                _qsl[0] = "";
            }
            if (_qsl[0].trim().length() > 0) {
                _sb.Append(" QSL_SND LIKE '%" + _qsl[0].trim().toUpperCase().replace("'", "''") + "%'");
            }
        } catch (Exception e392) {
            ba.setLastException(e392);
            __c.LogImpl("754919413", "Fehler bei FilterSI.GET, QSL SEND", 0);
            __c.LogImpl("754919414", BA.ObjectToString(__c.LastException(ba)), 0);
        }
        try {
            __c.LogImpl("754919418", "FLT QSL Rcvd: " + BA.ObjectToString(Boolean.valueOf(_chk_flt_qsl_rcvd.getChecked())), 0);
            // The QSL received check is appended only when some earlier condition exists, so the
            // checkbox on its own adds nothing to the filter.
            if (_sb.getLength() > 0 && _chk_flt_qsl_rcvd.getChecked()) {
                _sb.Append(" AND QSL_RCV <>''");
            }
        } catch (Exception e398) {
            ba.setLastException(e398);
            __c.LogImpl("754919423", "Fehler bei FilterSI.GET, QSL RCVD", 0);
            __c.LogImpl("754919424", BA.ObjectToString(__c.LastException(ba)), 0);
        }
        // With BzB index 2 the string ends in a GROUP BY on both summit columns, so the log is
        // reduced to one row per summit pair.
        if (2 == BA.ObjectToNumber(_filtersi.Get("BzB"))) {
            _sb.Append(" GROUP by vomBerg,zumBerg ");
        }
        // The finished string is shared through the starter; fill_spinner_filter and the log view
        // both read it from there.
        _starter._varfilter = _sb.ToString();
        __c.LogImpl("754919434", "Filter:", 0);
        __c.LogImpl("754919435", _starter._varfilter, 0);
        return "";
    }

    /**
     * Entry point used to create the page; it returns the instance so the caller can keep the
     * initialized object.
     */
    public Object _initialize(BA ba) throws Exception {
        innerInitialize(ba);
        return this;
    }

    /**
     * Clears the content and index-based combos; the date and operator combos are left alone, and
     * btn_clearfilter_click resets those itself.
     */
    public String _killspinner() throws Exception {
        _spn_call._setselectedindex(-1);
        _spn_vomberg._setselectedindex(-1);
        _spn_zumberg._setselectedindex(-1);
        _spn_band._setselectedindex(-1);
        _spn_mode._setselectedindex(-1);
        _spn_bzb_filter._setselectedindex(-1);
        _spn_gma_upload._setselectedindex(-1);
        _spn_flt_qsl_send._setselectedindex(-1);
        return "";
    }

    /**
     * Prepares the page for display: it loads the localized marker texts first, because the list
     * defaults and the filter builder compare against them, then refills all lists and restores
     * the selections saved in _filtersi. A saved text found above index 0 is reselected; otherwise
     * the combo is cleared, because index 0 is the blank entry.
     */
    public String _logfiltereinstellen() throws Exception {
        __c.LogImpl("754657025", "LogFilterEinstellen", 0);
        _vartxtleer = _main._loc._localize("txt_leer");
        _vartxtnichtleer = _main._loc._localize("txt_nicht_leer");
        _fill_spinner_norm();
        if (_spn_vomberg._indexof(BA.ObjectToString(_filtersi.Get("vomBerg"))) > 0) {
            _spn_vomberg._setselectedindex(_spn_vomberg._indexof(BA.ObjectToString(_filtersi.Get("vomBerg"))));
        } else {
            _spn_vomberg._setselectedindex(-1);
        }
        if (_spn_zumberg._indexof(BA.ObjectToString(_filtersi.Get("zumBerg"))) > 0) {
            _spn_zumberg._setselectedindex(_spn_zumberg._indexof(BA.ObjectToString(_filtersi.Get("zumBerg"))));
        } else {
            _spn_zumberg._setselectedindex(-1);
        }
        if (_spn_call._indexof(BA.ObjectToString(_filtersi.Get("Call"))) > 0) {
            _spn_call._setselectedindex(_spn_call._indexof(BA.ObjectToString(_filtersi.Get("Call"))));
        } else {
            _spn_call._setselectedindex(-1);
        }
        if (_spn_datum._indexof(BA.ObjectToString(_filtersi.Get("Datum"))) > 0) {
            _spn_datum._setselectedindex(_spn_datum._indexof(BA.ObjectToString(_filtersi.Get("Datum"))));
        } else {
            _spn_datum._setselectedindex(-1);
        }
        if (_spn_bisdatum._indexof(BA.ObjectToString(_filtersi.Get("BisDatum"))) > 0) {
            _spn_bisdatum._setselectedindex(_spn_bisdatum._indexof(BA.ObjectToString(_filtersi.Get("BisDatum"))));
        } else {
            _spn_bisdatum._setselectedindex(-1);
        }
        if (_spn_mode._indexof(BA.ObjectToString(_filtersi.Get("Mode"))) > 0) {
            _spn_mode._setselectedindex(_spn_mode._indexof(BA.ObjectToString(_filtersi.Get("Mode"))));
        } else {
            _spn_mode._setselectedindex(-1);
        }
        if (_spn_band._indexof(BA.ObjectToString(_filtersi.Get("Band"))) > 0) {
            _spn_band._setselectedindex(_spn_band._indexof(BA.ObjectToString(_filtersi.Get("Band"))));
        } else {
            _spn_band._setselectedindex(-1);
        }
        // The "from" operator falls back to index 0 ("="), which is also where "=" sits, so that
        // value gives the same result either way.
        if (_spn_flt_von._indexof(BA.ObjectToString(_filtersi.Get("flt_von"))) > 0) {
            _spn_flt_von._setselectedindex(_spn_flt_von._indexof(BA.ObjectToString(_filtersi.Get("flt_von"))));
        } else {
            _spn_flt_von._setselectedindex(0);
        }
        // For the "to" operator a saved "=" sits at index 0, fails the check and clears the combo;
        // gen_filter then treats no selection as "=" again.
        if (_spn_flt_bis._indexof(BA.ObjectToString(_filtersi.Get("flt_bis"))) > 0) {
            _spn_flt_bis._setselectedindex(_spn_flt_bis._indexof(BA.ObjectToString(_filtersi.Get("flt_bis"))));
        } else {
            _spn_flt_bis._setselectedindex(-1);
        }
        return "";
    }

    /**
     * Both sort buttons refill the lists so the date combos take the new order.
     */
    public String _rb_sortdate_1_selectedchange(boolean _checked) throws Exception {
        _fill_spinner_norm();
        return "";
    }

    public String _rb_sortdate_2_selectedchange(boolean _checked) throws Exception {
        _fill_spinner_norm();
        return "";
    }

    /**
     * Puts back the selections stored by warncangedate, looking each up by text in the refilled
     * lists. The two date entries of the snapshot are not read, so the newly chosen dates stay.
     */
    public String _resetspinner() throws Exception {
        _spn_call._setselectedindex(_spn_call._indexof(BA.ObjectToString(_mapfilter.Get("Call"))));
        _spn_vomberg._setselectedindex(_spn_vomberg._indexof(BA.ObjectToString(_mapfilter.Get("vomBerg"))));
        _spn_zumberg._setselectedindex(_spn_zumberg._indexof(BA.ObjectToString(_mapfilter.Get("zumBerg"))));
        _spn_band._setselectedindex(_spn_band._indexof(BA.ObjectToString(_mapfilter.Get("Band"))));
        _spn_mode._setselectedindex(_spn_mode._indexof(BA.ObjectToString(_mapfilter.Get("Mode"))));
        _spn_bzb_filter._setselectedindex(_spn_bzb_filter._indexof(BA.ObjectToString(_mapfilter.Get("BzB"))));
        _spn_gma_upload._setselectedindex(_spn_gma_upload._indexof(BA.ObjectToString(_mapfilter.Get("GMA_Upload"))));
        _spn_flt_qsl_send._setselectedindex(_spn_flt_qsl_send._indexof(BA.ObjectToString(_mapfilter.Get("QSL_Send"))));
        return "";
    }

    /**
     * Each change in a content combo refills every list, so the other lists follow the new choice.
     */
    public String _spn_band_selectedindexchanged(int _index) throws Exception {
        _fill_spinner_norm();
        return "";
    }

    /**
     * Starts the warning state machine without waiting for it; the lists are refilled only after
     * warncangedate completes with true.
     */
    public void _spn_bisdatum_selectedindexchanged(int _position) throws Exception {
        ResumableSub_spn_bisDatum_SelectedIndexChanged rsub = new ResumableSub_spn_bisDatum_SelectedIndexChanged(this, _position);
        rsub.resume(ba, null);
    }

    /**
     * State 0 waits for warncangedate's "complete" and returns; on resume state 7 stores the
     * boolean, state 1 chooses 3 when it is true, state 3 refills the lists and state 6 ends the
     * sub.
     */
    public static class ResumableSub_spn_bisDatum_SelectedIndexChanged extends BA.ResumableSub {
        tablogfilter parent;
        int _position;

        public ResumableSub_spn_bisDatum_SelectedIndexChanged(tablogfilter parent, int _position) {
            this.parent = parent;
            this._position = _position;
        }

        boolean _r = false;

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                switch (state) {
                    case -1:
                        return;
                    case 0:
                        this.state = 1;
                        parent.__c.WaitFor("complete", ba, this, parent._warncangedate());
                        this.state = 7;
                        return;
                    case 1:
                        this.state = 6;
                        if (_r) {
                            this.state = 3;
                        }
                        continue;
                    case 3:
                        this.state = 6;
                        parent._fill_spinner_norm();
                        continue;
                    case 6:
                        this.state = -1;
                        continue;
                    case 7:
                        this.state = 1;
                        _r = (Boolean) result[0];
                        continue;
                    default:
                        continue;
                }
            }
        }
    }

    /**
     * A Call change refills every list through the shared refill.
     */
    public String _spn_call_selectedindexchanged(int _index) throws Exception {
        _fill_spinner_norm();
        return "";
    }

    /**
     * Starts the date-change state machine; the caller does not wait for the refill.
     */
    public void _spn_datum_selectedindexchanged(int _position) throws Exception {
        ResumableSub_spn_Datum_SelectedIndexChanged rsub = new ResumableSub_spn_Datum_SelectedIndexChanged(this, _position);
        rsub.resume(ba, null);
    }

    /**
     * Same states as the "to" date handler, but when warncangedate returns true state 3 clears the
     * content combos, refills the lists and restores the snapshot before ending.
     */
    public static class ResumableSub_spn_Datum_SelectedIndexChanged extends BA.ResumableSub {
        tablogfilter parent;
        int _position;

        public ResumableSub_spn_Datum_SelectedIndexChanged(tablogfilter parent, int _position) {
            this.parent = parent;
            this._position = _position;
        }

        boolean _r = false;

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                switch (state) {
                    case -1:
                        return;
                    case 0:
                        this.state = 1;
                        parent.__c.WaitFor("complete", ba, this, parent._warncangedate());
                        this.state = 5;
                        return;
                    case 1:
                        this.state = 4;
                        if (_r) {
                            this.state = 3;
                        }
                        continue;
                    case 3:
                        // reload the lists for the new date, then restore the previous selections
                        this.state = 4;
                        parent._killspinner();
                        parent._fill_spinner_norm();
                        parent._resetspinner();
                        // The snapshot is emptied after use, so a later resetspinner call does not
                        // restore selections from this change.
                        parent._mapfilter.Clear();
                        continue;
                    case 4:
                        this.state = -1;
                        continue;
                    case 5:
                        this.state = 1;
                        _r = (Boolean) result[0];
                        continue;
                    default:
                        continue;
                }
            }
        }
    }

    /**
     * Handles the "to" operator the same way as the "to" date: warn, then refill the lists on a
     * true result.
     */
    public void _spn_flt_bis_selectedindexchanged(int _position) throws Exception {
        ResumableSub_spn_flt_bis_SelectedIndexChanged rsub = new ResumableSub_spn_flt_bis_SelectedIndexChanged(this, _position);
        rsub.resume(ba, null);
    }

    /**
     * State 0 waits for warncangedate, state 7 stores the result, state 1 chooses between
     * refilling in state 3 and ending in state 6.
     */
    public static class ResumableSub_spn_flt_bis_SelectedIndexChanged extends BA.ResumableSub {
        tablogfilter parent;
        int _position;

        public ResumableSub_spn_flt_bis_SelectedIndexChanged(tablogfilter parent, int _position) {
            this.parent = parent;
            this._position = _position;
        }

        boolean _r = false;

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                switch (state) {
                    case -1:
                        return;
                    case 0:
                        this.state = 1;
                        parent.__c.WaitFor("complete", ba, this, parent._warncangedate());
                        this.state = 7;
                        return;
                    case 1:
                        this.state = 6;
                        if (_r) {
                            this.state = 3;
                        }
                        continue;
                    case 3:
                        this.state = 6;
                        parent._fill_spinner_norm();
                        continue;
                    case 6:
                        this.state = -1;
                        continue;
                    case 7:
                        this.state = 1;
                        _r = (Boolean) result[0];
                        continue;
                    default:
                        continue;
                }
            }
        }
    }

    /**
     * Choosing ">=" as the "from" operator sets the "to" operator to "<=", so the two date fields
     * form a range; then all lists are refilled.
     */
    public String _spn_flt_von_selectedindexchanged(int _index) throws Exception {
        if (_spn_flt_von._getselecteditem().equals(">=")) {
            _spn_flt_bis._setselectedindex(_spn_flt_bis._indexof("<="));
        }
        _fill_spinner_norm();
        return "";
    }

    /**
     * A Mode change refills every list.
     */
    public String _spn_mode_selectedindexchanged(int _index) throws Exception {
        _fill_spinner_norm();
        return "";
    }

    /**
     * A vomBerg change refills every list, including vomBerg itself.
     */
    public String _spn_vomberg_selectedindexchanged(int _index) throws Exception {
        _fill_spinner_norm();
        return "";
    }

    /**
     * A zumBerg change refills every list.
     */
    public String _spn_zumberg_selectedindexchanged(int _index) throws Exception {
        _fill_spinner_norm();
        return "";
    }

    /**
     * Starts the warning state machine and returns its wrapper for callers to wait on; every path
     * through it ends with true.
     */
    public Common.ResumableSubWrapper _warncangedate() throws Exception {
        ResumableSub_WarnCangeDate rsub = new ResumableSub_WarnCangeDate(this);
        rsub.resume(ba, null);
        return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
    }

    /**
     * State 1 tests whether any other filter is set, state 3 shows a notice and state 4 takes the
     * snapshot and completes with true.
     */
    public static class ResumableSub_WarnCangeDate extends BA.ResumableSub {
        tablogfilter parent;

        public ResumableSub_WarnCangeDate(tablogfilter parent) {
            this.parent = parent;
        }

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                switch (state) {
                    case -1:
                        parent.__c.ReturnFromResumableSub(this, null);
                        return;
                    case 0:
                        this.state = 1;
                        continue;
                    case 1:
                        // warn only if any other filter is set
                        this.state = 4;
                        // "No other filter" means the content combos sit at the blank index 0 or
                        // have none, and the index-only combos BzB, GMA upload and QSL sent have
                        // no selection; then the notice is skipped.
                        if (parent._spn_call._getselectedindex() <= 0 && parent._spn_vomberg._getselectedindex() <= 0
                                && parent._spn_zumberg._getselectedindex() <= 0
                                && parent._spn_band._getselectedindex() <= 0
                                && parent._spn_mode._getselectedindex() <= 0
                                && parent._spn_bzb_filter._getselectedindex() < 0
                                && parent._spn_gma_upload._getselectedindex() < 0
                                && parent._spn_flt_qsl_send._getselectedindex() < 0) {
                            continue;
                        }
                        this.state = 3;
                        continue;
                    case 3:
                        this.state = 4;
                        // The notice box is not awaited, so the snapshot below is taken while it
                        // is still showing.
                        parent._xui.MsgboxAsync(ba, "Filter werden zurück gesetzt", "");
                        continue;
                    case 4:
                        this.state = -1;
                        // remember the current selections so they can be restored after the reload
                        parent._mapfilter.Initialize();
                        parent._mapfilter.Put("Datum", parent._spn_datum._getselecteditem());
                        parent._mapfilter.Put("DatumBis", parent._spn_bisdatum._getselecteditem());
                        parent._mapfilter.Put("Call", parent._spn_call._getselecteditem());
                        parent._mapfilter.Put("BzB", parent._spn_bzb_filter._getselecteditem());
                        parent._mapfilter.Put("GMA_Upload", parent._spn_gma_upload._getselecteditem());
                        parent._mapfilter.Put("QSL_Send", parent._spn_flt_qsl_send._getselecteditem());
                        parent._mapfilter.Put("vomBerg", parent._spn_vomberg._getselecteditem());
                        parent._mapfilter.Put("zumBerg", parent._spn_zumberg._getselecteditem());
                        parent._mapfilter.Put("Band", parent._spn_band._getselecteditem());
                        parent._mapfilter.Put("Mode", parent._spn_mode._getselecteditem());
                        parent._mapfilter.Put("flt_von", parent._spn_flt_von._getselecteditem());
                        parent._mapfilter.Put("flt_bis", parent._spn_flt_bis._getselecteditem());
                        parent.__c.ReturnFromResumableSub(this, true);
                        return;
                    default:
                        continue;
                }
            }
        }
    }

    /**
     * Fast dispatch covers only the page-created event; every other name returns SubNotFound and
     * is left to the caller's own lookup.
     */
    @Override
    public Object callSub(String sub, Object sender, Object[] args) throws Exception {
        // The sender is stored before the sub runs so the called sub can read which object raised
        // the event.
        BA.senderHolder.set(sender);
        if (BA.fastSubCompare(sub, "B4XPAGE_CREATED")) {
            return _b4xpage_created((B4XViewWrapper) args[0]);
        }
        return BA.SubDelegator.SubNotFound;
    }
}
