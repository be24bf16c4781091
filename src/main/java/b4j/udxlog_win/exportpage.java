/*
 * Export page that gathers the log files chosen by the user, a target folder and a name suffix,
 * writes them into karte's shared fields and starts karte. _listedatein, _filter, _ordner and
 * _nameadd must all be set before karte._service_start. The outcome is shown by _exportkarte_fin,
 * which reads karte._expfiles and karte._sumexport. The export button stays disabled from the
 * start of an export until _exportkarte_fin runs, which happens here directly when starting
 * throws. The window position is restored on creation and saved on disappear through starter's
 * position map.
 */
package b4j.udxlog_win;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.StringBuilderWrapper;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.objects.streams.File;
import anywheresoftware.b4j.objects.ButtonWrapper;
import anywheresoftware.b4j.objects.FxBA;
import anywheresoftware.b4j.objects.LabelWrapper;
import anywheresoftware.b4j.objects.TextInputControlWrapper;

import java.lang.reflect.Method;
import java.util.HashMap;

/**
 * The export page: the user picks log files and a folder, karte writes the summit maps, and
 * ExportKarte_Fin shows the outcome, the files written and the counts.
 */
public class exportpage extends B4AClass.ImplB4AClass implements BA.SubDelegator {
    /**
     * Shared sub lookup table, filled once for the class by the first innerInitialize.
     */
    public static HashMap<String, Method> htSubs;

    private void innerInitialize(BA ba) throws Exception {
        if (this.ba == null) {
            this.ba = new FxBA("b4j.udxlog_win", "b4j.udxlog_win.exportpage", this);
            if (htSubs == null) {
                this.ba.loadHtSubs(getClass());
                htSubs = this.ba.htSubs;
            }
            this.ba.htSubs = htSubs;
        }
        // Raised on every call, so a new _dateien list replaces any earlier selection.
        this.ba.raiseEvent2(null, true, "class_globals", false);
    }

    public Common __c = null;
    public B4XViewWrapper _root = null;
    /**
     * Full paths of the chosen log files; an empty list means the current log file is exported.
     */
    public List _dateien = null;
    public ButtonWrapper _btn_dateien = null;
    public ButtonWrapper _btn_ordner = null;
    public ButtonWrapper _btn_export = null;
    public LabelWrapper _lbl_dateien = null;
    public TextInputControlWrapper.TextFieldWrapper _txt_ordner = null;
    public TextInputControlWrapper.TextFieldWrapper _txt_nameadd = null;
    public TextInputControlWrapper.TextAreaWrapper _txt_ergebnis = null;
    public main _main = null;
    public starter _starter = null;
    public servicemodul _servicemodul = null;
    public karte _karte = null;
    public b4xpages _b4xpages = null;

    public String _class_globals() throws Exception {
        _root = new B4XViewWrapper();
        _dateien = new List();
        _dateien.Initialize();
        return "";
    }

    public Object _initialize(BA _ba) throws Exception {
        innerInitialize(_ba);
        return this;
    }

    public String _b4xpage_created(B4XViewWrapper _root1) throws Exception {
        _root = _root1;
        _root.LoadLayout("ExportPage", ba);
        _starter._setformfrommap(_starter._windowposm, _b4xpages._getnativeparent(this), "export_page");
        // The folder starts as the setup page's log folder, and the label names the current log
        // file as the default choice.
        _txt_ordner.setText(_main._setuppage._varlogpfad);
        _lbl_dateien.setText(_servicemodul._gendateiname());
        return "";
    }

    public String _b4xpage_disappear() throws Exception {
        _starter._formtomap_save(_b4xpages._getnativeparent(this), _b4xpages._getpageid(this));
        return "";
    }

    public String _btn_dateien_click() throws Exception {
        // The previous choice is cleared before the check, so a dialog that returns an
        // uninitialized list leaves no files chosen.
        List _l = _servicemodul._browse_file_multi(_main._setuppage._varlogpfad, "db", _b4xpages._getnativeparent(this));
        _dateien.Clear();
        if (_l.IsInitialized()) {
            _dateien.AddAll(_l);
        }
        StringBuilderWrapper _sb = new StringBuilderWrapper();
        _sb.Initialize();
        // The label lists names only, each followed by a space: the paths /log/a.db and /log/b.db
        // show as "a.db b.db ".
        for (int _i = 0; _i < _dateien.getSize(); _i++) {
            _sb.Append(File.GetName(BA.ObjectToString(_dateien.Get(_i)))).Append(" ");
        }
        // With no choice the label falls back to the same generated name that the export then
        // uses.
        _lbl_dateien.setText(_dateien.getSize() == 0 ? _servicemodul._gendateiname() : _sb.ToString());
        return "";
    }

    public String _btn_ordner_click() throws Exception {
        String _dir = _servicemodul._browse_dir("Export", _txt_ordner.getText(), _b4xpages._getnativeparent(this));
        // An empty result leaves the folder field unchanged.
        if (!_dir.equals("")) {
            _txt_ordner.setText(_dir);
        }
        return "";
    }

    // Without a choice the current log file is exported.
    public String _btn_export_click() throws Exception {
        // karte writes into the folder only after its first wait, where a failure would leave the page waiting.
        if (File.IsDirectory(_txt_ordner.getText(), "") == false) {
            // Returns before karte is touched, so the export button stays enabled.
            _txt_ergebnis.setText("Export failed: no folder " + _txt_ordner.getText());
            return "";
        }
        // Reinitialized on every export, which drops the entries of the previous run; keys are
        // indexes as strings and values are {parent folder, file name} pairs.
        _karte._listedatein.Initialize();
        if (_dateien.getSize() == 0) {
            // The default entry uses key "0" with the setup log folder and the generated file
            // name.
            _karte._listedatein.Put((Object) ("0"), (Object) (new String[]{_main._setuppage._varlogpfad, _servicemodul._gendateiname()}));
        }
        for (int _i = 0; _i < _dateien.getSize(); _i++) {
            String _f = BA.ObjectToString(_dateien.Get(_i));
            // The second chosen file, for example, gets key "1" and its own parent folder.
            _karte._listedatein.Put((Object) (BA.NumberToString(_i)), (Object) (new String[]{File.GetFileParent(_f), File.GetName(_f)}));
        }
        // Reset to empty on every export, so no filter set elsewhere is carried into this run.
        _karte._filter = "";
        _karte._ordner = _txt_ordner.getText();
        _karte._nameadd = _txt_nameadd.getText();
        // Re-enabled only in _exportkarte_fin.
        _btn_export.setEnabled(false);
        _txt_ergebnis.setText("...");
        // A log file that cannot be opened stops karte before its first wait; the page then reports the failure.
        try {
            _karte._service_start();
        } catch (Exception e) {
            // Logs the exception and then reports failure with whatever karte._expfiles and
            // karte._sumexport hold at that moment.
            Common.LogImpl("741000001", "Export: " + e, 0);
            _exportkarte_fin(false);
        }
        return "";
    }

    /**
     * Builds the result text: a status line, one line per written file, then one "key: value" line
     * per _sumexport entry; the folder D:/exp and the file m1 give the line D:/exp plus separator
     * plus m1.
     */
    public String _exportkarte_fin(boolean _success) throws Exception {
        _btn_export.setEnabled(true);
        StringBuilderWrapper _sb = new StringBuilderWrapper();
        _sb.Initialize();
        _sb.Append(_success ? "Export finished" : "Export failed").Append(Common.CRLF);
        for (int _i = 0; _i < _karte._expfiles.getSize(); _i++) {
            _sb.Append(_karte._ordner).Append(main._systrenner).Append(BA.ObjectToString(_karte._expfiles.Get(_i))).Append(Common.CRLF);
        }
        Map _m = _karte._sumexport;
        for (int _i = 0; _i < _m.getSize(); _i++) {
            _sb.Append(BA.ObjectToString(_m.GetKeyAt(_i))).Append(": ").Append(BA.ObjectToString(_m.GetValueAt(_i))).Append(Common.CRLF);
        }
        _txt_ergebnis.setText(_sb.ToString());
        return "";
    }

    @Override
    public Object callSub(String sub, Object sender, Object[] args) throws Exception {
        // Records the sender and returns SubNotFound, so events are found through htSubs.
        BA.senderHolder.set(sender);
        return BA.SubDelegator.SubNotFound;
    }
}
