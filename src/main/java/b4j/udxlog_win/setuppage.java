/*
 * Settings page around a setupservice store (_kvs) whose _setupkey map is read with defaults and
 * written back by _save, one key per control. _loadsettings sets _laden, fills the controls and
 * queues Laden_Fertig behind the change events it causes; _save drops every write while _laden is
 * true. The log folder is read in _initialize, before the page is created, because other pages
 * read _varlogpfad. Further sections start GPX parsing and downloads in gpx_service, import and
 * export of extra call info in service_zusatz_info, and reference downloads in get_gma_refs.
 * _refjob names the running job so that _gpx_service_fin can label the status line.
 */
package b4j.udxlog_win;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.streams.File;
import anywheresoftware.b4j.objects.ButtonWrapper;
import anywheresoftware.b4j.objects.FxBA;
import anywheresoftware.b4j.objects.TextInputControlWrapper;

import java.lang.reflect.Method;
import java.util.HashMap;

/**
 * The settings page. Every value is stored in the Setup table of setupservice when it changes and
 * shown again at the next start.
 */
public class setuppage extends B4AClass.ImplB4AClass implements BA.SubDelegator {
    /**
     * Shared sub lookup table, loaded once for the class.
     */
    public static HashMap<String, Method> htSubs;

    private void innerInitialize(BA ba) throws Exception {
        if (this.ba == null) {
            this.ba = new FxBA("b4j.udxlog_win", "b4j.udxlog_win.setuppage", this);
            if (htSubs == null) {
                this.ba.loadHtSubs(getClass());
                htSubs = this.ba.htSubs;
            }
            this.ba.htSubs = htSubs;
        }
        this.ba.raiseEvent2(null, true, "class_globals", false);
    }

    public Common __c = null;
    public B4XViewWrapper _root = null;
    public B4XViewWrapper.XUI _xui = null;
    /**
     * Created in class_globals and initialized in _initialize; keys such as "Setup_LogPfad" live
     * in its _setupkey map.
     */
    public setupservice _kvs = null;
    /**
     * Read by the export and log view pages through main._setuppage.
     */
    public String _varlogpfad = "";
    public TextInputControlWrapper.TextFieldWrapper _txt_logpfad = null;
    public ButtonWrapper _btn_logpfad = null;
    public TextInputControlWrapper.TextFieldWrapper _box_setup_lat = null;
    public TextInputControlWrapper.TextFieldWrapper _box_setup_lon = null;
    public b4xcombobox _spinnersavemode = null;
    public b4xcombobox _spn_dateiformat = null;
    public TextInputControlWrapper.TextFieldWrapper _lbl_dateinamein = null;
    public ButtonWrapper.RadioButtonWrapper _rb_listen_intern = null;
    public ButtonWrapper.RadioButtonWrapper _rb_listen_extern = null;
    public b4xcombobox _spn_callliste = null;
    public ButtonWrapper _btn_reset = null;
    public ButtonWrapper _btn_copykvs = null;
    public b4xcombobox _cmb_zart = null;
    public TextInputControlWrapper.TextFieldWrapper _txt_zdatei = null;
    public anywheresoftware.b4j.objects.LabelWrapper _lbl_zstatus = null;
    public ButtonWrapper _btn_gpx_file = null;
    public TextInputControlWrapper.TextFieldWrapper _txt_gpx_url = null;
    public ButtonWrapper _btn_gpx_download = null;
    public TextInputControlWrapper.TextFieldWrapper _txt_refdxcc = null;
    public TextInputControlWrapper.TextFieldWrapper _txt_refprefix = null;
    public b4xcombobox _spn_refregio = null;
    public anywheresoftware.b4j.objects.LabelWrapper _lbl_refstatus = null;
    /**
     * Label of the running reference job; _gpx_service_fin puts it before the status and clears
     * it, and an empty value adds no prefix.
     */
    public String _refjob = "";
    /**
     * True from the start of _loadsettings until Laden_Fertig runs.
     */
    public boolean _laden = false;
    public main _main = null;
    public starter _starter = null;
    public setup _setup = null;
    public servicemodul _servicemodul = null;
    public b4xpages _b4xpages = null;
    public gpx_service _gpx_service = null;

    public String _class_globals() throws Exception {
        _root = new B4XViewWrapper();
        _xui = new B4XViewWrapper.XUI();
        _kvs = new setupservice();
        _varlogpfad = "";
        _laden = false;
        return "";
    }

    public Object _initialize(BA _ba) throws Exception {
        innerInitialize(_ba);
        // _kvs must be initialized before _storedlogpfad reads its map.
        _kvs._initialize(ba);
        _varlogpfad = _storedlogpfad();
        // The log folder exists from now on, even when only the default path is known.
        File.MakeDir(_varlogpfad, "");
        return this;
    }

    public String _b4xpage_created(B4XViewWrapper _root1) throws Exception {
        _root = _root1;
        _root.LoadLayout("SetupPage", ba);
        // The default size of 640 by 760 comes first; the stored placement for "setup_page" is
        // applied after it.
        _b4xpages._getnativeparent(this).setWindowWidth(640);
        _b4xpages._getnativeparent(this).setWindowHeight(760);
        _starter._setformfrommap(_starter._windowposm, _b4xpages._getnativeparent(this), "setup_page");
        // The item order matters: index 1 is monthly, 2 weekly and 3 daily, as _filldateiformat
        // expects, and the stored default "3" selects Daily.
        _spinnersavemode._setitems(Common.ArrayToList(new String[]{"Yearly", "Monthly", "Weekly", "Daily", "Own name"}));
        _spn_callliste._setitems(Common.ArrayToList(new String[]{"Intern", "Extern", "Auto"}));
        _cmb_zart._setselectedindex(0);
        // Runs after the item lists are set, because it selects indexes within them.
        _loadsettings();
        return "";
    }

    /** The stored log folder, or the default folder under the data folder. */
    public String _storedlogpfad() throws Exception {
        // Without a stored value the folder is the data folder plus separator plus "Log".
        return BA.ObjectToString(_kvs._setupkey.GetDefault((Object) ("Setup_LogPfad"), (Object) (File.DirData("UDXLog_Win") + main._systrenner + "Log")));
    }

    /** Shows the stored values; the change events they raise arrive later and save nothing. */
    public String _loadsettings() throws Exception {
        _laden = true;
        _varlogpfad = _storedlogpfad();
        _txt_logpfad.setText(_varlogpfad);
        _box_setup_lat.setText(BA.ObjectToString(_kvs._setupkey.GetDefault((Object) ("Setup_Lat"), (Object) (""))));
        _box_setup_lon.setText(BA.ObjectToString(_kvs._setupkey.GetDefault((Object) ("Setup_Lon"), (Object) (""))));
        // The index is stored as text and converted back here.
        _spinnersavemode._setselectedindex((int) BA.ObjectToNumber(_kvs._setupkey.GetDefault((Object) ("Setup_SaveMode"), (Object) ("3"))));
        // Must run before the stored format is selected, so that _indexof searches the list for
        // the loaded mode.
        _filldateiformat();
        // Max(0, ...) turns a negative index, a format not in the list, into the first entry.
        _spn_dateiformat._setselectedindex((int) Common.Max(0, _spn_dateiformat._indexof(BA.ObjectToString(_kvs._setupkey.GetDefault((Object) ("Setup_DateiFormat"), (Object) (""))))));
        _lbl_dateinamein.setText(BA.ObjectToString(_kvs._setupkey.GetDefault((Object) ("Setup_DateiName"), (Object) (""))));
        // Stored "1" means extern; intern is set as its opposite, so exactly one radio button is
        // selected.
        _rb_listen_extern.setSelected(BA.ObjectToString(_kvs._setupkey.GetDefault((Object) ("Setup_ListenExtern"), (Object) ("0"))).equals("1"));
        _rb_listen_intern.setSelected(_rb_listen_extern.getSelected() == false);
        _spn_callliste._setselectedindex((int) Common.Max(0, _spn_callliste._indexof(BA.ObjectToString(_kvs._setupkey.GetDefault((Object) ("Setup_Pos_CallListe"), (Object) ("Intern"))))));
        // Queued, so _laden is cleared only after the change events raised above have run.
        Common.CallSubDelayed(ba, this, "Laden_Fertig");
        return "";
    }

    public void _laden_fertig() throws Exception {
        _laden = false;
    }

    /** The file name formats that servicemodul._gendateiname2 knows for the chosen save mode. */
    public String _filldateiformat() throws Exception {
        // Index 0 (yearly) and 4 (own name) both fall to the default with the single yearly
        // format; index 2, for example, gives the two week formats.
        switch (_spinnersavemode._getselectedindex()) {
            case 1:
                _spn_dateiformat._setitems(Common.ArrayToList(new String[]{"UDXLog_yyyy_mm", "UDXLog_mm_yyyy"}));
                break;
            case 2:
                _spn_dateiformat._setitems(Common.ArrayToList(new String[]{"UDXLog_yyyy_ww", "UDXLog_ww_yyyy"}));
                break;
            case 3:
                _spn_dateiformat._setitems(Common.ArrayToList(new String[]{"UDXLog_dd_mm_yyyy", "UDXLog_yyyy_mm_dd"}));
                break;
            default:
                _spn_dateiformat._setitems(Common.ArrayToList(new String[]{"UDXLog_yyyy"}));
                break;
        }
        // The first format is selected after each refill.
        _spn_dateiformat._setselectedindex(0);
        return "";
    }

    public String _save(String _key, Object _value) throws Exception {
        // Drops writes caused by loading the controls.
        if (_laden) {
            return "";
        }
        _kvs._setupkey.Put((Object) (_key), _value);
        // Each change is saved at once, one save per key.
        _kvs._savesetup();
        return "";
    }

    public String _txt_logpfad_textchanged(String _old, String _new) throws Exception {
        // The folder variable changes even during loading; only the store is guarded.
        _varlogpfad = _new;
        return _save("Setup_LogPfad", _new);
    }

    public String _btn_logpfad_click() throws Exception {
        String _dir = _servicemodul._browse_dir("Log", _varlogpfad, _b4xpages._getnativeparent(this));
        if (!_dir.equals("")) {
            // Setting the text raises the text-changed event, which stores the new folder.
            _txt_logpfad.setText(_dir);
        }
        return "";
    }

    public String _box_setup_lat_textchanged(String _old, String _new) throws Exception {
        return _save("Setup_Lat", _new);
    }

    public String _box_setup_lon_textchanged(String _old, String _new) throws Exception {
        return _save("Setup_Lon", _new);
    }

    public String _spinnersavemode_selectedindexchanged(int _index) throws Exception {
        _filldateiformat();
        // The format list is refilled first, so the saved format belongs to the new mode, and the
        // mode is saved after it.
        _save("Setup_DateiFormat", _spn_dateiformat._getselecteditem());
        return _save("Setup_SaveMode", BA.NumberToString(_index));
    }

    public String _spn_dateiformat_selectedindexchanged(int _index) throws Exception {
        return _save("Setup_DateiFormat", _spn_dateiformat._getselecteditem());
    }

    public String _lbl_dateinamein_textchanged(String _old, String _new) throws Exception {
        return _save("Setup_DateiName", _new);
    }

    public String _rb_listen_extern_selectedchange(boolean _selected) throws Exception {
        // Only the extern button saves; intern is always its opposite.
        return _save("Setup_ListenExtern", _selected ? "1" : "0");
    }

    public String _spn_callliste_selectedindexchanged(int _index) throws Exception {
        return _save("Setup_Pos_CallListe", _spn_callliste._getselecteditem());
    }

    public void _btn_reset_click() throws Exception {
        ResumableSub_btn_Reset_Click rsub = new ResumableSub_btn_Reset_Click(this);
        rsub.resume(ba, null);
    }

    // clearTabels returns before the file is deleted and set up again, so the values are shown after a pause.
    public static class ResumableSub_btn_Reset_Click extends BA.ResumableSub {
        setuppage parent;

        public ResumableSub_btn_Reset_Click(setuppage parent) {
            this.parent = parent;
        }

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                switch (state) {
                    case -1:
                        return;
                    case 0:
                        this.state = 1;
                        // Clears the tables; the values are read again after the pause below.
                        parent._kvs._cleartabels();
                        // Returns now; the sub resumes at state 1 after 500 ms.
                        Common.Sleep(ba, this, 500);
                        return;
                    case 1:
                        this.state = -1;
                        // Reloading sets _laden, so the controls it fills do not write the values
                        // back.
                        parent._loadsettings();
                        break;
                }
            }
        }
    }

    public String _btn_copykvs_click() throws Exception {
        String _dir = _servicemodul._browse_dir("Backup", _varlogpfad, _b4xpages._getnativeparent(this));
        if (_dir.equals("")) {
            return "";
        }
        _kvs._copykvs_file(_dir);
        // The outcome of the copy is read from setup's _kvs_save and _kvs_save_err.
        if (_setup._kvs_save) {
            _xui.MsgboxAsync(ba, "Setup_UDX.db -> " + _dir, "Backup");
        } else {
            _xui.MsgboxAsync(ba, _setup._kvs_save_err, "Backup");
        }
        return "";
    }

    public void _btn_gpx_file_click() throws Exception {
        ResumableSub_btn_GPX_File_Click rsub = new ResumableSub_btn_GPX_File_Click(this);
        rsub.resume(ba, null);
    }

    // A picked GPX file is read by gpx_service into BergePos.db; it reports back with GPX_Service_Fin.
    public static class ResumableSub_btn_GPX_File_Click extends BA.ResumableSub {
        setuppage parent;
        String _path = "";

        public ResumableSub_btn_GPX_File_Click(setuppage parent) {
            this.parent = parent;
        }

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                switch (state) {
                    case -1:
                        return;
                    case 0:
                        this.state = 1;
                        // Waits for the browse result's "complete" event; the picked path arrives
                        // in result[0], and an empty path means nothing was picked.
                        Common.WaitFor("complete", ba, this, parent._servicemodul._browse_file(parent._varlogpfad, "gpx", false, parent._b4xpages._getnativeparent(parent)));
                        return;
                    case 1:
                        this.state = -1;
                        _path = BA.ObjectToString(result[0]);
                        if (!_path.equals("")) {
                            parent._refjob = "GPX " + File.GetName(_path);
                            // All three fields are set before _service_start, the order
                            // gpx_service needs to find the job and the file.
                            parent._gpx_service._dowhat = "Parse";
                            parent._gpx_service._parsfile_pfad = File.GetFileParent(_path);
                            parent._gpx_service._parsfile_datei = File.GetName(_path);
                            parent._gpx_service._service_start();
                        }
                        break;
                }
            }
        }
    }

    public String _btn_gpx_download_click() throws Exception {
        if (_txt_gpx_url.getText().trim().equals("")) {
            return "";
        }
        _refjob = "GPX download";
        // The progress dialog is closed in _gpx_service_fin.
        _servicemodul._progdiagalt("Download File", _root);
        _gpx_service._gpx_target = _txt_gpx_url.getText().trim();
        _gpx_service._startdownload();
        return "";
    }

    public String _b4xpage_disappear() throws Exception {
        _starter._formtomap_save(_b4xpages._getnativeparent(this), _b4xpages._getpageid(this));
        return "";
    }

    // Extra information per call sign (service_zusatz_info): export, import and delete of the chosen kind's database.
    public String _cmb_zart_selectedindexchanged(int _index) throws Exception {
        // The file name follows the kind: kind X gives "X.txt".
        _txt_zdatei.setText(_cmb_zart._getselecteditem() + ".txt");
        return "";
    }

    public String _btn_zexport_click() throws Exception {
        String _dir = _servicemodul._browse_dir("Export", _varlogpfad, _b4xpages._getnativeparent(this));
        if (_dir.equals("")) {
            return "";
        }
        boolean _ok = service_zusatz_info._export(_cmb_zart._getselecteditem(), _dir, _txt_zdatei.getText());
        // The status shows the full path that was written or attempted.
        _lbl_zstatus.setText((_ok ? "Exported: " : "Export failed: ") + File.Combine(_dir, _txt_zdatei.getText()));
        return "";
    }

    public void _btn_zimport_click() throws Exception {
        ResumableSub_btn_ZImport_Click rsub = new ResumableSub_btn_ZImport_Click(this);
        rsub.resume(ba, null);
    }

    // The picked file is read by service_zusatz_info, which reports back with Z_Info_Service_Import_Fin.
    public static class ResumableSub_btn_ZImport_Click extends BA.ResumableSub {
        setuppage parent;
        String _path = "";

        public ResumableSub_btn_ZImport_Click(setuppage parent) {
            this.parent = parent;
        }

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                switch (state) {
                    case -1:
                        return;
                    case 0:
                        this.state = 1;
                        // The file browser starts from the log folder combined with the file name
                        // from the field.
                        Common.WaitFor("complete", ba, this, parent._servicemodul._browse_file(File.Combine(parent._varlogpfad, parent._txt_zdatei.getText()), "txt", false, parent._b4xpages._getnativeparent(parent)));
                        return;
                    case 1:
                        this.state = -1;
                        _path = BA.ObjectToString(result[0]);
                        if (!_path.equals("")) {
                            service_zusatz_info._import(parent._cmb_zart._getselecteditem(), File.GetFileParent(_path), File.GetName(_path));
                        }
                        break;
                }
            }
        }
    }

    public String _z_info_service_import_fin(int _good, int _bad) throws Exception {
        // Counts of lines read and lines rejected, as reported by the import.
        _lbl_zstatus.setText("Imported: " + _good + ", errors: " + _bad);
        return "";
    }

    public String _btn_zdeletedb_click() throws Exception {
        service_zusatz_info._deletedb(_cmb_zart._getselecteditem());
        // The status is set right after the call, without checking its outcome.
        _lbl_zstatus.setText("Database deleted: " + _cmb_zart._getselecteditem());
        return "";
    }

    // Reference data downloads (get_gma_refs); the jobs report back with GPX_Service_Fin or GetDatenDB_AR_List_Fin.
    public String _btn_refsummits_click() throws Exception {
        _refjob = "Summits " + _txt_refprefix.getText().trim();
        _servicemodul._progdiagalt(_main._loc._localize("txt_connect_DB"), _root);
        // Same service as the GPX file button, but with "Download" as the job and the prefix as
        // the target.
        gpx_service._dowhat = "Download";
        gpx_service._gpx_target_neu = _txt_refprefix.getText().trim();
        gpx_service._service_start();
        return "";
    }

    public String _btn_refcastles_click() throws Exception {
        _refjob = "Castles " + _txt_refdxcc.getText().trim();
        get_gma_refs._cota_update(_txt_refdxcc.getText().trim());
        return "";
    }

    public String _btn_reflighthouses_click() throws Exception {
        _refjob = "Lighthouses " + _txt_refdxcc.getText().trim();
        get_gma_refs._lh_update(_txt_refdxcc.getText().trim());
        return "";
    }

    // A region picked from the list (dxcc, separator, region) takes the place of the DXCC field.
    public String _btn_refmills_click() throws Exception {
        // An empty region entry means the DXCC field is used; a region that is picked replaces it.
        String _dxcc = _spn_refregio._getselecteditem().equals("") ? _txt_refdxcc.getText().trim() : _spn_refregio._getselecteditem();
        _refjob = "Mills " + _dxcc;
        get_gma_refs._mills_update(_dxcc);
        return "";
    }

    public String _btn_refregions_click() throws Exception {
        _servicemodul._progdiagalt(_main._loc._localize("txt_Load_from_DB"), _root);
        // The result arrives in _getdatendb_ar_list_fin, which closes the dialog.
        get_gma_refs._cota_lh_get_ar("mills");
        return "";
    }

    public String _btn_refcleandb_click() throws Exception {
        get_gma_refs._cleandb();
        // Set directly after the call returns.
        _lbl_refstatus.setText("Duplicate check done, duplicates are listed in the log");
        return "";
    }

    public String _gpx_service_fin(boolean _success, String _errortext) throws Exception {
        _servicemodul._progdiagalt_off();
        _servicemodul._progdiagspin_off();
        // A job "GPX a.gpx" that fails with error text e gives "GPX a.gpx: failed e"; empty error
        // text gives just "failed" after trim.
        _lbl_refstatus.setText((_refjob.equals("") ? "" : _refjob + ": ") + (_success ? "OK" : ("failed " + _errortext).trim()));
        _refjob = "";
        return "";
    }

    // The first entry is empty, so the mills can be asked for the whole DXCC again.
    public String _getdatendb_ar_list_fin(boolean _success, List _ar_list) throws Exception {
        _servicemodul._progdiagalt_off();
        // The count shown excludes this blank entry: five regions make a list of six and show
        // "Regions: 5".
        _ar_list.InsertAt(0, "");
        _spn_refregio._setitems(_ar_list);
        _lbl_refstatus.setText(_success ? "Regions: " + (_ar_list.getSize() - 1) : "Region list failed");
        return "";
    }

    @Override
    public Object callSub(String sub, Object sender, Object[] args) throws Exception {
        // Records the sender and returns SubNotFound, so events are resolved through htSubs.
        BA.senderHolder.set(sender);
        return BA.SubDelegator.SubNotFound;
    }
}
