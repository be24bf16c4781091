/*
 * Log table page with its own SQLite connection _sql_lv. The connection is reopened by _opendb
 * before each refresh, so the table follows either the current log file or the file set in
 * _alterphat and _alterfile while _alterlogfile is true. _generate_tbl runs on every appearance,
 * on a switch change and after a deletion. It selects all rows of table log, adds
 * starter._varfilter as the WHERE clause while the switch is on, and orders by _varsort. _setmodus
 * swaps the normal buttons for the check-mode buttons, whose answers reach logcheck as a queued
 * dups_weiter call. Leaving the page saves the window position, clears the alternate-file flag and
 * returns to normal mode.
 */
package b4j.udxlog_win;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.streams.File;
import anywheresoftware.b4j.objects.ButtonWrapper;
import anywheresoftware.b4j.objects.Form;
import anywheresoftware.b4j.objects.FxBA;
import anywheresoftware.b4j.objects.SQL;
import anywheresoftware.b4j.objects.TableViewWrapper;

import java.lang.reflect.Method;
import java.util.HashMap;

/**
 * The log view page: the QSOs of the current log file, or of the file the log check names, in a
 * table, filtered by starter.varfilter while the filter switch is on. In check mode two buttons
 * answer the log check and one deletes the selected QSO.
 */
public class logview extends B4AClass.ImplB4AClass implements BA.SubDelegator {
    public static HashMap<String, Method> htSubs;

    private void innerInitialize(BA ba) throws Exception {
        if (this.ba == null) {
            this.ba = new FxBA("b4j.udxlog_win", "b4j.udxlog_win.logview", this);
            if (htSubs == null) {
                this.ba.loadHtSubs(getClass());
                htSubs = this.ba.htSubs;
            }
            this.ba.htSubs = htSubs;
        }
        // class_globals runs on every call and puts back the default sort and the plain log file.
        this.ba.raiseEvent2(null, true, "class_globals", false);
    }

    public Common __c = null;
    public B4XViewWrapper _root = null;
    public SQL _sql_lv = null;
    public TableViewWrapper _tbl_log = null;
    public b4xswitch _switch_filter = null;
    public ButtonWrapper _btn_filter = null;
    public ButtonWrapper _btn_logcheck = null;
    public ButtonWrapper _btn_weiter = null;
    public ButtonWrapper _btn_abbruch = null;
    public ButtonWrapper _btn_delete = null;
    /**
     * Text placed after ORDER BY; the default sorts by the Datum column, then by Zeit.
     */
    public String _varsort = "";
    /**
     * While true, _opendb opens _alterphat and _alterfile instead of the current log file; cleared
     * when the page disappears.
     */
    public boolean _alterlogfile = false;
    public String _alterphat = "";
    public String _alterfile = "";
    public main _main = null;
    public starter _starter = null;
    public servicemodul _servicemodul = null;
    public logcheck _logcheck = null;
    public b4xpages _b4xpages = null;

    public String _class_globals() throws Exception {
        _root = new B4XViewWrapper();
        _sql_lv = new SQL();
        _varsort = "Datum, Zeit";
        _alterlogfile = false;
        _alterphat = "";
        _alterfile = "";
        return "";
    }

    public Object _initialize(BA _ba) throws Exception {
        innerInitialize(_ba);
        return this;
    }

    public String _b4xpage_created(B4XViewWrapper _root1) throws Exception {
        _root = _root1;
        _root.LoadLayout("LogView", ba);
        // The default size of 920 by 620 is set first, and the stored placement for "logview_page"
        // is applied after it.
        Form _f = _b4xpages._getnativeparent(this);
        _f.setWindowWidth(920);
        _f.setWindowHeight(620);
        _starter._setformfrommap(_starter._windowposm, _f, "logview_page");
        _setmodus(false);
        // The database is opened already at creation, so a missing current log file is created
        // even before the page is first shown.
        _opendb();
        return "";
    }

    public void _b4xpage_appear() throws Exception {
        _generate_tbl();
    }

    // The table follows the window size.
    public String _b4xpage_resize(int _width, int _height) throws Exception {
        // Margins of 20 and 60: a window of 940 by 680 gives a table of 920 by 620.
        _tbl_log.setPrefWidth(_width - 20);
        _tbl_log.setPrefHeight(_height - 60);
        return "";
    }

    public String _b4xpage_disappear() throws Exception {
        _starter._formtomap_save(_b4xpages._getnativeparent(this), _b4xpages._getpageid(this));
        // The next opening goes back to the current log file.
        _alterlogfile = false;
        _setmodus(false);
        return "";
    }

    /** Opens the current log file, or the file the log check set; a missing current file is created. */
    public String _opendb() throws Exception {
        // The old connection is closed first, so repeated refreshes replace it instead of opening
        // another one.
        if (_sql_lv.IsInitialized()) {
            _sql_lv.Close();
        }
        if (_alterlogfile) {
            // Opened with creation off, so the named file is never created here.
            _sql_lv.InitializeSQLite(_alterphat, _alterfile, false);
            return "";
        }
        String _datei = _servicemodul._gendateiname();
        // Existence is checked before opening, because opening with creation on makes the file and
        // a new file could no longer be told apart.
        boolean _neu = File.Exists(_main._setuppage._varlogpfad, _datei) == false;
        // The log folder must exist before SQLite can create a file in it.
        File.MakeDir(_main._setuppage._varlogpfad, "");
        _sql_lv.InitializeSQLite(_main._setuppage._varlogpfad, _datei, true);
        if (_neu) {
            // Only a newly created file receives starter's table statement; an existing file keeps
            // the tables it has.
            _sql_lv.ExecNonQuery(_starter._tablegenquery);
        }
        return "";
    }

    /**
     * The sub has no wait, so it runs to the end within this call; the returned wrapper is ignored
     * by every caller in this file.
     */
    public Common.ResumableSubWrapper _generate_tbl() throws Exception {
        ResumableSub_generate_tbl rsub = new ResumableSub_generate_tbl(this);
        rsub.resume(ba, null);
        return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
    }

    // Fills the table and completes with True, or with False when the query fails.
    public static class ResumableSub_generate_tbl extends BA.ResumableSub {
        logview parent;

        public ResumableSub_generate_tbl(logview parent) {
            this.parent = parent;
        }

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            try {
                parent._opendb();
                String _query = "SELECT * FROM log";
                // With the switch on and a filter such as Band = '2m', the query becomes "SELECT *
                // FROM log WHERE Band = '2m' ORDER BY Datum, Zeit"; an empty filter adds nothing.
                if (parent._switch_filter._getvalue() && parent._starter._varfilter.length() > 0) {
                    _query = _query + " WHERE " + parent._starter._varfilter;
                }
                SQL.ResultSetWrapper _rs = parent._sql_lv.ExecQuery(_query + " ORDER BY " + parent._varsort);
                List _cols = new List();
                _cols.Initialize();
                // Table columns come from the result set, so the view shows whatever columns the
                // file has.
                for (int _c = 0; _c < _rs.getColumnCount(); _c++) {
                    _cols.Add(_rs.GetColumnName(_c));
                }
                parent._tbl_log.SetColumns(_cols);
                // Cleared before filling so rows from earlier refreshes do not pile up.
                parent._tbl_log.getItems().Clear();
                while (_rs.NextRow()) {
                    Object[] _row = new Object[_cols.getSize()];
                    for (int _c = 0; _c < _row.length; _c++) {
                        // Each value is read as a string, whatever its column type.
                        _row[_c] = _rs.GetString2(_c);
                    }
                    parent._tbl_log.getItems().Add(_row);
                }
                _rs.Close();
                Common.ReturnFromResumableSub(this, true);
            } catch (Exception e) {
                // A failure to open or query is logged and the sub completes with false instead of
                // throwing to the event.
                ba.setLastException(e);
                Common.LogImpl("7logview1", BA.ObjectToString(Common.LastException(ba)), 0);
                Common.ReturnFromResumableSub(this, false);
            }
        }
    }

    /**
     * The argument is ignored; _generate_tbl reads the switch itself.
     */
    public String _filter_on_off(boolean _on) throws Exception {
        _generate_tbl();
        return "";
    }

    public String _switch_filter_valuechanged(boolean _value) throws Exception {
        return _filter_on_off(_value);
    }

    /** Check mode: the answer buttons and the delete button are shown. */
    public String _settodups() throws Exception {
        return _setmodus(true);
    }

    /**
     * One group of buttons or the other is visible, never both.
     */
    public String _setmodus(boolean _dups) throws Exception {
        _btn_weiter.setVisible(_dups);
        _btn_abbruch.setVisible(_dups);
        _btn_delete.setVisible(_dups);
        _btn_filter.setVisible(!_dups);
        _btn_logcheck.setVisible(!_dups);
        return "";
    }

    public String _btn_weiter_click() throws Exception {
        // Queued, so it runs after this click event returns; true continues the log check.
        Common.CallSubDelayed2(ba, logcheck.getObject(), "dups_weiter", true);
        return "";
    }

    public String _btn_abbruch_click() throws Exception {
        // The same call with false stops the log check.
        Common.CallSubDelayed2(ba, logcheck.getObject(), "dups_weiter", false);
        return "";
    }

    public String _btn_delete_click() throws Exception {
        Object[] _row = _tbl_log.getSelectedRowValues();
        // Null when no row is selected; then nothing is deleted.
        if (_row == null) {
            return "";
        }
        // The first column of the row is used as the id value; the columns follow the table's own
        // order because the query selects all of them.
        _sql_lv.ExecNonQuery2("DELETE FROM log WHERE id = ?", Common.ArrayToList(new Object[]{_row[0]}));
        _generate_tbl();
        return "";
    }

    public String _btn_filter_click() throws Exception {
        _b4xpages._showpage("LogFilter");
        ((tablogfilter) _b4xpages._getpage("LogFilter"))._logfiltereinstellen();
        return "";
    }

    public String _btn_logcheck_click() throws Exception {
        _logcheck._logcheck_start();
        return "";
    }

    @Override
    public Object callSub(String sub, Object sender, Object[] args) throws Exception {
        // Records the sender and returns SubNotFound, leaving dispatch to htSubs.
        BA.senderHolder.set(sender);
        return BA.SubDelegator.SubNotFound;
    }
}
