/*
 * Downloads reference records as JSON from a web service and stores them in the Berge table of the
 * SQLite file BergePos.db in starter._pfad_service. Each resumable entry point builds a
 * BA.ResumableSub state machine, runs it up to its first Wait For or Sleep, and returns a wrapper
 * that a caller can wait on. The machine then resumes in the state it stored before suspending.
 * Every database run shares the static connection _sql_g_in: it opens or creates the file first
 * and closes it at the end. Bulk runs drive a progress dialog through servicemodul with
 * _gpx_count, _gpx_count_tmp and _gpx_procount, and report to the "Setup Page" B4XPage.
 * RefInfo_Abfragen calls SingleRefToDB, which calls GetSingleRef, and each waits for the next
 * one's result.
 */
package b4j.udxlog_win;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.Regex;
import anywheresoftware.b4a.keywords.StringBuilderWrapper;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.objects.streams.File;
import anywheresoftware.b4j.objects.FxBA;
import anywheresoftware.b4j.objects.SQL;
import anywheresoftware.b4j.objects.collections.JSONParser;

import b4j.example.cssutils;
import b4j.example.dateutils;

/**
 * All module state is static, so the resumable subs below read and write the same counters, query
 * text and SQL connection. Values that belong to one run live as fields of each ResumableSub
 * instance instead.
 */
public class get_gma_refs {
    /**
     * Only an instance held in a static field: each entry point passes null as parent, and nothing
     * in this class reads mostCurrent.
     */
    public static get_gma_refs mostCurrent = new get_gma_refs();
    /**
     * The BA handed to the first resume of every sub and, through that parameter, to each httpjob.
     * The catch blocks store caught exceptions in it with setLastException, and the handlers read
     * them back with Common.LastException.
     */
    public static BA ba = new FxBA("b4j.udxlog_win", "b4j.udxlog_win.get_gma_refs", null);
    public static Common __c;
    /**
     * Rows written in the current bulk run. It is reset to 0 before each download, divided by the
     * row total for the percentage, and finally shown as the stored count in the closing dialog
     * text.
     */
    public static long _gpx_count;
    /**
     * Rows counted since the last progress update. The percentage is only recomputed once this
     * reaches 20. It goes back to 0 only when a higher percentage is actually shown.
     */
    public static long _gpx_count_tmp;
    /**
     * Last percentage sent to the spinner. Values run from 0 to 100, so they fit a byte. A new
     * value is only sent when it is strictly greater, so the bar never moves back within one run.
     */
    public static byte _gpx_procount;
    /**
     * Connection to BergePos.db shared by every sub. It is null after the static block and becomes
     * a new SQL object in _process_globals, so that sub must run before any code calls
     * IsInitialized on it.
     */
    public static SQL _sql_g_in;
    /**
     * Text of the SQL statement most recently built. Each step reassigns it right before
     * ExecNonQuery or ExecNonQuery2, so its value only matters inside that step.
     */
    public static String _query_gpx;
    /**
     * Dialog text filled from the localized "txt_GPX_Save" template with a count and a label.
     * Successful bulk runs set it to "-" when they finish.
     */
    public static String _gpx_prog_txt;
    /**
     * References to the other modules of the program. The static block sets them to null, and this
     * class calls those modules through their classes statically rather than through these fields.
     */
    public static cssutils _cssutils;
    public static dateutils _dateutils;
    public static main _main;
    public static servicemodul _servicemodul;
    public static dbutils _dbutils;
    public static service_zusatz_info _service_zusatz_info;
    public static starter _starter;
    public static karte _karte;
    public static comaputilities _comaputilities;
    public static dxcc_modul _dxcc_modul;
    public static eqsl_upload _eqsl_upload;
    public static gpx_modul _gpx_modul;
    public static gpx_service _gpx_service;
    public static loc_service _loc_service;
    public static logcheck _logcheck;
    public static merge_service _merge_service;
    public static setup _setup;
    public static b4xcollections _b4xcollections;
    public static b4xpages _b4xpages;
    public static httputils2service _httputils2service;
    public static xuiviewsutils _xuiviewsutils;

    static {
        ba.loadHtSubs(get_gma_refs.class);
        // Only when ba's runtime class name ends in ShellBA are the SHELL and CREATE events
        // raised, with this module's full class name and ba as arguments.
        if (ba.getClass().getName().endsWith("ShellBA")) {
            ba.raiseEvent2(null, true, "SHELL", false);
            ba.raiseEvent2(null, true, "CREATE", true, "b4j.udxlog_win.get_gma_refs", ba);
        }
        // Field defaults. _sql_g_in stays null here, and nothing may touch the connection until
        // _process_globals replaces it with a new SQL object.
        __c = null;
        _gpx_count = 0L;
        _gpx_count_tmp = 0L;
        _gpx_procount = 0;
        _sql_g_in = null;
        _query_gpx = "";
        _gpx_prog_txt = "";
        _cssutils = null;
        _dateutils = null;
        _main = null;
        _servicemodul = null;
        _dbutils = null;
        _service_zusatz_info = null;
        _starter = null;
        _karte = null;
        _comaputilities = null;
        _dxcc_modul = null;
        _eqsl_upload = null;
        _gpx_modul = null;
        _gpx_service = null;
        _loc_service = null;
        _logcheck = null;
        _merge_service = null;
        _setup = null;
        _b4xcollections = null;
        _b4xpages = null;
        _httputils2service = null;
        _xuiviewsutils = null;
    }

    /**
     * The returned class is passed to httpjob._initialize as the module that receives the job's
     * events, so Wait For jobdone in the subs below matches the job's completion.
     */
    public static Class<?> getObject() {
        return get_gma_refs.class;
    }

    // Lists reference ids that occur in more than one row of BergePos.db
    public static String _cleandb() throws Exception {
        // Opens or creates BergePos.db, logs each leading reference that is stored in more than
        // one row, and closes the shared connection. It returns an empty string and changes no
        // rows.
        Common.LogImpl("746006273", "Clean DB", 0);
        // A missing file is created (third argument true) together with an empty Berge table. The
        // duplicate query below then runs on a table that exists and simply returns no rows.
        if (!File.Exists(starter._pfad_service, "BergePos.db")) {
            Common.LogImpl("746006276", "Datei wird angelegt (BergePos.db)", 0);
            //Berge.db wird angelegt
            _sql_g_in.InitializeSQLite(starter._pfad_service, "BergePos.db", true);
            // Schema used by every sub. id is the SQLite integer primary key. Berg holds the '
            // ;'-joined reference string. Lat, Lon, Cmt, Loc and Ele receive latitude, longitude,
            // name, locator and height as text, as the INSERT statements bind them.
            _query_gpx = "CREATE TABLE Berge (id INTEGER PRIMARY KEY, Berg TEXT, Lat TEXT, Lon TEXT, Cmt TEXT, Loc Text, Ele Text)";
            _sql_g_in.ExecNonQuery(_query_gpx);
        } else {
            //vorhanden, also Lesezugriff:
            Common.LogImpl("746006281", "Datei wird ge\u00f6ffnet", 0);
            // An existing file may still be open from an earlier sub. Initializing only when the
            // connection is closed avoids opening it a second time.
            if (!_sql_g_in.IsInitialized()) {
                _sql_g_in.InitializeSQLite(starter._pfad_service, "BergePos.db", true);
            }
        }
        //anfrage auf Duplikate ausführen
        SQL.ResultSetWrapper rs = _sql_g_in.ExecQuery("Select\n    TRIM(SUBSTR(Berg, 1, INSTR(Berg, ';') - 1)) AS Berg_ID,\n    COUNT(*) As Anzahl\nFROM \n    Berge\nWHERE \n    Berg LIKE '%;%'\nGROUP BY \n    Berg_ID\nHAVING \n    COUNT(*) > 1;");
        List lstdopids = new List();
        lstdopids.Initialize();
        while (rs.NextRow()) {
            lstdopids.Add(rs.GetString("Berg_ID"));
        }
        // last is the size minus 1. An empty result gives -1, so the loop body does not run and
        // nothing is logged.
        int last = lstdopids.getSize() - 1;
        for (int t = 0; t <= last; t++) {
            Common.LogImpl("746006305",
                    "" + Common.SmartStringFormatter("", Integer.valueOf(t)) + ": "
                    + Common.SmartStringFormatter("", lstdopids.Get(t)) + "", 0);
        }
        // Closes the shared connection whichever sub opened it. The next sub reopens it through
        // its own IsInitialized check.
        _sql_g_in.Close();
        return "";
    }

    /**
     * Creates the state machine with a null parent and calls resume once with no result.
     * Everything up to the first Wait For runs before this method returns. The wrapper lets a
     * caller Wait For the sub's completion, which is signalled when the machine reaches state -1.
     */
    public static Common.ResumableSubWrapper _cota_lh_get_ar(String tabelle) throws Exception {
        ResumableSub_COTA_LH_Get_AR rsub = new ResumableSub_COTA_LH_Get_AR(null, tabelle);
        rsub.resume(ba, null);
        return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
    }

    // Downloads the list of regions for a table and hands it to the setup page
    public static class ResumableSub_COTA_LH_Get_AR extends BA.ResumableSub {
        /**
         * parent is null for every instance, because the only constructor call passes null; resume
         * uses only static members and its own fields.
         */
        get_gma_refs parent;
        String _tabelle;

        public ResumableSub_COTA_LH_Get_AR(get_gma_refs parent, String tabelle) {
            this.parent = parent;
            _tabelle = tabelle;
        }

        /**
         * _ar_list is created in state 0, before the download starts. The failure path in state 15
         * can therefore hand an initialized, empty list to the page.
         */
        List _ar_list = null;
        httpjob _getrefsinfo = null;
        String _tempstring = "";
        /**
         * Pieces of the response split on '<br>'. step17 and limit17 hold the step and upper bound
         * of the For loop that walks these pieces through states 18, 6, 7, 9, 12 and 19.
         */
        String[] _tmparry = null;
        int _i = 0;
        int step17;
        int limit17;

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            // Each pass of this loop runs one state and sets the next. A return leaves the method
            // while the sub waits, and the next resume call enters at the state that was stored
            // before returning.
            while (true) {
                switch (state) {
                    case -1:
                        // State -1 ends the machine. ReturnFromResumableSub completes the wrapper
                        // with null, and resume returns for the last time.
                        Common.ReturnFromResumableSub(this, null);
                        return;
                    case 0:
                        {
                            state = 1;
                            Common.LogImpl("745678593", "COTA_LH_Get_AR", 0);
                            _ar_list = new List();
                            _ar_list.Initialize();
                            // Before the request starts, the dialog over the setup page root is
                            // changed to the localized "txt_Load_from_DB" text.
                            servicemodul._progdiagalt_change(main._loc._localize("txt_Load_from_DB"), main._setuppage._root);
                            _getrefsinfo = new httpjob();
                            _getrefsinfo._initialize(ba, "", get_gma_refs.getObject());
                            // Requests the list for the table named by _tabelle. The value is
                            // inserted into the query string unchanged.
                            _getrefsinfo._download("https://gma-refs.example/refdata/Get_COTA_LH_AR.php?Tabelle="
                                    + Common.SmartStringFormatter("", _tabelle) + "");
                            // Suspends until this job raises jobdone. State 17 is stored before
                            // returning, so the resumed call first takes the finished job from
                            // result[0] and then tests its _success flag in state 1.
                            Common.WaitFor("jobdone", ba, this, _getrefsinfo);
                            state = 17;
                            return;
                        }
                    case 1:
                        state = 16;
                        // A successful job goes to state 3, which reads and splits the body. A
                        // failed job goes to state 15, which releases it and reports false.
                        if (_getrefsinfo._success) {
                            state = 3;
                            continue;
                        }
                        state = 15;
                        continue;
                    case 3:
                        {
                            state = 4;
                            _tempstring = _getrefsinfo._getstring();
                            Common.LogImpl("745678611",
                                    "R\u00fcckmeldung: " + Common.SmartStringFormatter("", _tempstring) + "", 0);
                            Common.LogImpl("745678612", BA.NumberToString(_tempstring.length()), 0);
                            // The list is created again here, so it only holds entries taken from
                            // this response.
                            _ar_list = new List();
                            _ar_list.Initialize();
                            // Regex.Split treats "<br>" as a pattern. For 'A<br> <br>B' it yields
                            // 'A', ' ' and 'B', and state 7 drops the blank middle piece, leaving
                            // [A, B].
                            _tmparry = Regex.Split("<br>", _tempstring);
                            Common.LogImpl("745678617", BA.NumberToString(_tmparry.length), 0);
                            continue;
                        }
                    case 4:
                        state = 13;
                        step17 = 1;
                        // limit17 is the array length minus 1. For 3 pieces the index runs 0, 1
                        // and 2, and then the test in state 18 sends control to state 13.
                        limit17 = _tmparry.length - 1;
                        _i = 0;
                        state = 18;
                        continue;
                    case 6:
                        state = 7;
                        continue;
                    case 7:
                        state = 12;
                        // A piece that is empty after trimming is skipped. Doubled separators or a
                        // separator at either end therefore add no entries, and stored entries
                        // carry no surrounding spaces.
                        if (!_tmparry[_i].trim().equals("")) {
                            state = 9;
                        }
                        continue;
                    case 9:
                        state = 12;
                        _ar_list.Add(_tmparry[_i].trim());
                        continue;
                    case 12:
                        state = 19;
                        continue;
                    case 13:
                        {
                            state = 16;
                            _getrefsinfo._release();
                            // Calls GetDatenDB_AR_List_Fin on the page registered as "Setup Page"
                            // with true and the filled list. State 15 calls the same sub with
                            // false and the empty list, so the page gets a list on both paths.
                            Common.CallSubNew3(ba, b4xpages._getpage("Setup Page"), "GetDatenDB_AR_List_Fin", true,
                                    _ar_list);
                            continue;
                        }
                    case 15:
                        {
                            state = 16;
                            _getrefsinfo._release();
                            Common.CallSubNew3(ba, b4xpages._getpage("Setup Page"), "GetDatenDB_AR_List_Fin", false,
                                    _ar_list);
                            continue;
                        }
                    case 16:
                        state = -1;
                        continue;
                    case 17:
                        state = 1;
                        _getrefsinfo = (httpjob) result[0];
                        continue;
                    case 18:
                        state = 13;
                        // For loop test: with a positive step it continues while the index is at
                        // most limit17, otherwise it leaves to state 13. step17 is set to 1 in
                        // state 4 and is not changed.
                        if (step17 > 0 && _i <= limit17 || step17 < 0 && _i >= limit17) {
                            state = 6;
                        }
                        continue;
                    case 19:
                        state = 18;
                        // Advances the index by the step and returns to the test in state 18.
                        _i = 0 + _i + step17;
                        continue;
                    default:
                        continue;
                }
            }
        }
    }

    // Event stub for Wait For jobdone
    public static void _jobdone(httpjob job) throws Exception {}

    /**
     * Same start pattern as _cota_lh_get_ar. The wrapper completes only after the page has been
     * told the outcome through GPX_Service_Fin.
     */
    public static Common.ResumableSubWrapper _cota_update(String dxcc) throws Exception {
        ResumableSub_COTA_Update rsub = new ResumableSub_COTA_Update(null, dxcc);
        rsub.resume(ba, null);
        return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
    }

    // Downloads the COTA references of a DXCC and stores them in BergePos.db
    public static class ResumableSub_COTA_Update extends BA.ResumableSub {
        get_gma_refs parent;
        String _dxcc;

        public ResumableSub_COTA_Update(get_gma_refs parent, String dxcc) {
            this.parent = parent;
            _dxcc = dxcc;
        }

        /**
         * _tmperr is set to an empty string in state 0 and is not assigned anywhere else. The
         * false reports in states 84 and 87 therefore pass an empty message.
         */
        String _tmperr = "";
        httpjob _getrefsinfo = null;
        String _tempstring = "";
        JSONParser _parser = null;
        List _jroot = null;
        /**
         * Number of array elements returned. It is the divisor of the percentage and equals
         * groupLen35, so the division only runs inside the loop, when at least one row exists.
         */
        int _varcountresult = 0;
        Map _coljroot = null;
        String _ref = "";
        String _latitude = "";
        String _ref_name = "";
        String _locator = "";
        String _cota2 = "";
        String _longitude = "";
        String _cota1 = "";
        StringBuilderWrapper _sb = null;
        String _name = "";
        byte _varbyte = 0;
        /**
         * group35, index35 and groupLen35 drive the For Each over the parsed array: state 91 tests
         * and wraps, state 21 reads, and state 92 advances.
         */
        BA.IterableList group35;
        int index35;
        int groupLen35;

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                // The try wraps the whole state loop. When a step throws and catchState is
                // non-zero, the catch block below jumps to that handler state, where the sub logs
                // the error and carries on. With catchState 0 the exception leaves resume.
                try {
                    while (true) {
                        switch (state) {
                            case -1:
                                Common.ReturnFromResumableSub(this, null);
                                return;
                            case 0:
                                {
                                    state = 1;
                                    Common.LogImpl("745875201", "GetDatenDB_COTA", 0);
                                    _tmperr = "";
                                    // This run opens the dialog with _progdiagalt, while
                                    // COTA_LH_Get_AR and GetDatenDB change an existing one with
                                    // _progdiagalt_change at this point.
                                    servicemodul._progdiagalt(main._loc._localize("txt_Load_from_DB"), main._setuppage._root);
                                    continue;
                                }
                            case 1:
                                {
                                    state = 12;
                                    // A missing BergePos.db is created with an empty Berge table
                                    // in state 3. An existing one goes through states 5 to 8 and
                                    // is opened only if the shared connection is closed. Both
                                    // branches meet in state 12.
                                    if (!File.Exists(starter._pfad_service, "BergePos.db")) {
                                        state = 3;
                                        continue;
                                    }
                                    state = 5;
                                    continue;
                                }
                            case 3:
                                {
                                    state = 12;
                                    Common.LogImpl("745875209", "Datei wird angelegt (BergePos.db)", 0);
                                    //Berge.db wird angelegt
                                    get_gma_refs._sql_g_in.InitializeSQLite(starter._pfad_service, "BergePos.db", true);
                                    get_gma_refs._query_gpx = "CREATE TABLE Berge (id INTEGER PRIMARY KEY, Berg TEXT, Lat TEXT, Lon TEXT, Cmt TEXT, Loc Text, Ele Text)";
                                    get_gma_refs._sql_g_in.ExecNonQuery(get_gma_refs._query_gpx);
                                    continue;
                                }
                            case 5:
                                state = 6;
                                Common.LogImpl("745875214", "Datei wird ge\u00f6ffnet", 0);
                                continue;
                            case 6:
                                {
                                    state = 11;
                                    if (!get_gma_refs._sql_g_in.IsInitialized()) {
                                        state = 8;
                                    }
                                    continue;
                                }
                            case 8:
                                {
                                    state = 11;
                                    get_gma_refs._sql_g_in.InitializeSQLite(starter._pfad_service, "BergePos.db", true);
                                    continue;
                                }
                            case 11:
                                state = 12;
                                continue;
                            case 12:
                                {
                                    state = 13;
                                    // The counters are per run. All three must be zero before the first
                                    // row so the 20-row gate and the percentage start fresh.
                                    get_gma_refs._gpx_count = 0L;
                                    get_gma_refs._gpx_count_tmp = 0L;
                                    get_gma_refs._gpx_procount = 0;
                                    Common.LogImpl("745875221",
                                            "Sub COTA, Rufe php auf:\nhttps://gma-refs.example/refdata/Get_COTA_LH.php?Tabelle=tv_cota&dxcc="
                                            + Common.SmartStringFormatter("", _dxcc) + "", 0);
                                    _getrefsinfo = new httpjob();
                                    _getrefsinfo._initialize(ba, "", get_gma_refs.getObject());
                                    _getrefsinfo._download("https://gma-refs.example/refdata/Get_COTA_LH.php?Tabelle=tv_cota&dxcc="
                                            + Common.SmartStringFormatter("", _dxcc) + "");
                                    // Suspends until jobdone. State 89 stores the finished job
                                    // from result[0] and hands control to state 13.
                                    Common.WaitFor("jobdone", ba, this, _getrefsinfo);
                                    state = 89;
                                    return;
                                }
                            case 13:
                                state = 88;
                                // A failed download goes to state 87, which releases the job and
                                // reports false with _tmperr to the setup page.
                                if (_getrefsinfo._success) {
                                    state = 15;
                                    continue;
                                }
                                state = 87;
                                continue;
                            case 15:
                                state = 16;
                                _tempstring = _getrefsinfo._getstring();
                                Common.LogImpl("745875233",
                                        "R\u00fcckmeldung: " + Common.SmartStringFormatter("", _tempstring) + "", 0);
                                continue;
                            case 16:
                                state = 85;
                                // A body of 20 characters or fewer, or any body containing
                                // 'failed', counts as no data. For example '[]' has length 2 and
                                // goes to state 84, which reports false. Only longer bodies are
                                // parsed.
                                if (_tempstring.length() > 20 && !_tempstring.contains("failed")) {
                                    state = 18;
                                    continue;
                                }
                                state = 84;
                                continue;
                            case 18:
                                {
                                    state = 19;
                                    Common.LogImpl("745875236", "Query: sugcess 3", 0);
                                    _parser = new JSONParser();
                                    _parser.Initialize(_tempstring);
                                    _jroot = new List();
                                    // NextArray expects the body to be a JSON array, and each
                                    // element is read as a map in state 91. catchState is still 0
                                    // at this point, so a body that cannot be parsed makes the
                                    // exception leave resume.
                                    _jroot = _parser.NextArray();
                                    _varcountresult = _jroot.getSize();
                                    Common.LogImpl("745875244", "StarteSpinner", 0);
                                    localizator loc = main._loc;
                                    String[] params = new String[2];
                                    params[0] = BA.NumberToString(_varcountresult);
                                    params[1] = main._loc._localize("txt_GPX_Save_COTA");
                                    // Fills the "txt_GPX_Save" template with the row total and the
                                    // localized "txt_GPX_Save_COTA" label. State 76 fills the same
                                    // template again, this time with the number of rows actually
                                    // written.
                                    get_gma_refs._gpx_prog_txt = loc._localizeparams("txt_GPX_Save",
                                            Common.ArrayToList(params));
                                    // Opens the spinner dialog at value 0. Later values come from
                                    // _progdiagspin_value in state 73.
                                    servicemodul._progdiagspin(get_gma_refs._gpx_prog_txt, 0L, main._setuppage._root);
                                    Common.LogImpl("745875247", "gestartet 3", 0);
                                    Common.LogImpl("745875248", get_gma_refs._gpx_prog_txt, 0);
                                    // Sleep with 0 ms returns control to the message loop so the
                                    // dialog can be drawn. The next resume enters state 90, which
                                    // leads to state 19.
                                    Common.Sleep(ba, this, 0);
                                    state = 90;
                                    return;
                                }
                            case 19:
                                state = 76;
                                _coljroot = new Map();
                                // _coljroot is created here, but each pass of the loop replaces it
                                // with a wrapper over the current element in state 91.
                                group35 = _jroot;
                                index35 = 0;
                                groupLen35 = group35.getSize();
                                state = 91;
                                continue;
                            case 21:
                                state = 22;
                                // Values are turned into strings with BA.ObjectToString. The
                                // checks below skip a part that is empty or reads 'null' in any
                                // letter case.
                                _ref = BA.ObjectToString(_coljroot.Get("ref"));
                                _latitude = BA.ObjectToString(_coljroot.Get("latitude"));
                                _ref_name = BA.ObjectToString(_coljroot.Get("name"));
                                _locator = BA.ObjectToString(_coljroot.Get("locator"));
                                _cota2 = BA.ObjectToString(_coljroot.Get("cota2"));
                                _longitude = BA.ObjectToString(_coljroot.Get("longitude"));
                                _cota1 = BA.ObjectToString(_coljroot.Get("cota1"));
                                // A fresh builder for each row. Unlike GetDatenDB it starts empty,
                                // so the first part added gets no ' ;' in front of it.
                                _sb = new StringBuilderWrapper();
                                _sb.Initialize();
                                continue;
                            case 22:
                                state = 37;
                                // Each of the three parts has its own handler state: 36 for ref,
                                // 51 for cota1 and 66 for cota2. An exception while adding one
                                // part is logged with the text built so far, and the row continues
                                // with the next part.
                                catchState = 36;
                                state = 24;
                                continue;
                            case 24:
                                state = 25;
                                catchState = 36;
                                continue;
                            case 25:
                                state = 34;
                                //REF:
                                if (!_ref.equals("") && !_ref.toLowerCase().equals("null")
                                        && !_sb.ToString().contains(_ref)) {
                                    state = 27;
                                }
                                continue;
                            case 27:
                                state = 28;
                                continue;
                            case 28:
                                state = 33;
                                // ' ;' goes only between parts. For ref 'R1', cota1 'C1' and an
                                // empty cota2 the result is 'R1 ;C1'. For an empty ref and cota1
                                // 'C1' the result is just 'C1'.
                                if (_sb.getLength() > 0) {
                                    state = 30;
                                }
                                continue;
                            case 30:
                                {
                                    state = 33;
                                    _sb.Append(" ;");
                                    continue;
                                }
                            case 33:
                                {
                                    state = 34;
                                    _sb.Append(_ref);
                                    continue;
                                }
                            case 34:
                                state = 37;
                                continue;
                            case 36:
                                state = 37;
                                catchState = 0;
                                Common.LogImpl("745875271",
                                        "Error bei ref, " + _sb.ToString() + ", "
                                        + Common.LastException(ba).getMessage(), 0);
                                continue;
                            case 37:
                                state = 52;
                                // catchState is first cleared to leave the ref handler, then set
                                // to 51 so that the cota1 step has its own handler. States 537 to
                                // 541 do the same with 66 for cota2.
                                catchState = 0;
                                catchState = 51;
                                state = 39;
                                continue;
                            case 39:
                                state = 40;
                                catchState = 51;
                                continue;
                            case 40:
                                state = 49;
                                //Cota1
                                if (!_cota1.equals("") && !_cota1.toLowerCase().equals("null")
                                        && !_sb.ToString().contains(_cota1)) {
                                    state = 42;
                                }
                                continue;
                            case 42:
                                state = 43;
                                continue;
                            case 43:
                                state = 48;
                                if (_sb.getLength() > 0) {
                                    state = 45;
                                }
                                continue;
                            case 45:
                                {
                                    state = 48;
                                    _sb.Append(" ;");
                                    continue;
                                }
                            case 48:
                                {
                                    state = 49;
                                    _sb.Append(_cota1);
                                    continue;
                                }
                            case 49:
                                state = 52;
                                continue;
                            case 51:
                                state = 52;
                                catchState = 0;
                                Common.LogImpl("745875280",
                                        "Error bei cota1, " + _sb.ToString() + ", "
                                        + Common.LastException(ba).getMessage(), 0);
                                continue;
                            case 52:
                                state = 67;
                                catchState = 0;
                                catchState = 66;
                                state = 54;
                                continue;
                            case 54:
                                state = 55;
                                catchState = 66;
                                continue;
                            case 55:
                                state = 64;
                                //Cota2
                                if (!_cota2.equals("") && !_cota2.toLowerCase().equals("null")
                                        && !_sb.ToString().contains(_cota2)) {
                                    state = 57;
                                }
                                continue;
                            case 57:
                                state = 58;
                                continue;
                            case 58:
                                state = 63;
                                if (_sb.getLength() > 0) {
                                    state = 60;
                                }
                                continue;
                            case 60:
                                {
                                    state = 63;
                                    _sb.Append(" ;");
                                    continue;
                                }
                            case 63:
                                {
                                    state = 64;
                                    _sb.Append(_cota2);
                                    continue;
                                }
                            case 64:
                                state = 67;
                                continue;
                            case 66:
                                state = 67;
                                catchState = 0;
                                Common.LogImpl("745875289",
                                        "Error bei cota2, " + _sb.ToString() + ", "
                                        + Common.LastException(ba).getMessage(), 0);
                                continue;
                            case 67:
                                {
                                    state = 68;
                                    catchState = 0;
                                    _name = _sb.ToString();
                                    // The row is matched on the whole joined string, compared
                                    // upper-cased: a stored 'r1 ;c1' matches a new 'R1 ;C1' and
                                    // its id is reused, so REPLACE rewrites that row under the
                                    // same id. With no match the subquery yields NULL and SQLite
                                    // assigns a new id.
                                    get_gma_refs._query_gpx = "INSERT OR REPLACE INTO Berge (id, Berg, Lat, Lon, Cmt, Loc, Ele) VALUES ((SELECT id FROM Berge WHERE UPPER(Berg)=?),?,?,?,?,?,?)";
                                    get_gma_refs._sql_g_in.ExecNonQuery2(get_gma_refs._query_gpx,
                                            Common.ArrayToList(new Object[]{_name.toUpperCase(), _name, _latitude,
                                            _longitude, _ref_name, _locator, ""}));
                                    // A zero-length Sleep after each insert lets the UI run
                                    // between rows. State 93 then counts the row.
                                    Common.Sleep(ba, this, 0);
                                    state = 93;
                                    return;
                                }
                            case 68:
                                {
                                    state = 75;
                                    // progress is updated every 20 rows
                                    if (get_gma_refs._gpx_count_tmp >= 20L) {
                                        state = 70;
                                    }
                                    continue;
                                }
                            case 70:
                                {
                                    state = 71;
                                    // Percentage = rows written * 100 / total, rounded to a whole
                                    // number. For 40 of 250 rows: 4000 / 250 = 16. The value never
                                    // exceeds 100, so the byte cast keeps it intact.
                                    _varbyte = (byte) (int) Common.Round2((double) (get_gma_refs._gpx_count * 100L)
                                            / _varcountresult, 0);
                                    continue;
                                }
                            case 71:
                                {
                                    state = 74;
                                    // Only a higher percentage is shown. If 20 rows are under one
                                    // percent, e.g. 20 of 5000 gives 0.4 and rounds to 0,
                                    // _gpx_count_tmp is not reset. The check then repeats on each
                                    // following row until the rounded value exceeds the last one
                                    // shown.
                                    if (_varbyte > get_gma_refs._gpx_procount) {
                                        state = 73;
                                    }
                                    continue;
                                }
                            case 73:
                                {
                                    state = 74;
                                    // Sends the percentage to the spinner, stores it as the last
                                    // value shown, and restarts the 20-row count. A zero Sleep
                                    // then lets the dialog repaint before the next row.
                                    servicemodul._progdiagspin_value(_varbyte, main._setuppage._root);
                                    get_gma_refs._gpx_procount = _varbyte;
                                    get_gma_refs._gpx_count_tmp = 0L;
                                    //mit Pause warten, wenn einmal 1% durchlaufen
                                    Common.Sleep(ba, this, 0);
                                    state = 94;
                                    return;
                                }
                            case 74:
                                state = 75;
                                continue;
                            case 75:
                                state = 92;
                                continue;
                            case 76:
                                {
                                    state = 77;
                                    // After the loop the dialog text is rebuilt with _gpx_count,
                                    // the number of rows actually inserted, instead of the total
                                    // taken from the response.
                                    localizator loc = main._loc;
                                    String[] params = new String[2];
                                    params[0] = BA.NumberToString(get_gma_refs._gpx_count);
                                    params[1] = main._loc._localize("txt_GPX_Save_COTA");
                                    get_gma_refs._gpx_prog_txt = loc._localizeparams("txt_GPX_Save",
                                            Common.ArrayToList(params));
                                    servicemodul._progdiagalt_change(get_gma_refs._gpx_prog_txt, main._setuppage._root);
                                    continue;
                                }
                            case 77:
                                state = 82;
                                catchState = 81;
                                state = 79;
                                continue;
                            case 79:
                                {
                                    state = 82;
                                    catchState = 81;
                                    // Writes the map starter._liste_gma to gma_locator.txt in
                                    // starter._liste_gma_pos. A failure goes to handler 81 and is
                                    // only logged, so the run still ends in state 95 and reports
                                    // true.
                                    File.WriteMap(starter._liste_gma_pos, "gma_locator.txt", starter._liste_gma);
                                    continue;
                                }
                            case 81:
                                state = 82;
                                catchState = 0;
                                Common.LogImpl("745875325", "Save GMA_Locator.txt fehlgeschlagen", 0);
                                continue;
                            case 82:
                                state = 85;
                                catchState = 0;
                                // A 100 ms pause. State 95 then closes the connection, releases
                                // the job and reports success.
                                Common.Sleep(ba, this, 100);
                                state = 95;
                                return;
                            case 84:
                                {
                                    state = 85;
                                    _getrefsinfo._release();
                                    Common.CallSubNew3(ba, b4xpages._getpage("Setup Page"), "GPX_Service_Fin", false,
                                            _tmperr);
                                    continue;
                                }
                            case 85:
                                state = 88;
                                continue;
                            case 87:
                                {
                                    state = 88;
                                    // Both failure states release the job themselves before
                                    // reporting false, because state 88 only ends the machine.
                                    _getrefsinfo._release();
                                    Common.CallSubNew3(ba, b4xpages._getpage("Setup Page"), "GPX_Service_Fin", false,
                                            _tmperr);
                                    continue;
                                }
                            case 88:
                                state = -1;
                                continue;
                            case 89:
                                state = 13;
                                // result[0] is the job delivered with jobdone. It replaces the
                                // local reference before the success test in state 13.
                                _getrefsinfo = (httpjob) result[0];
                                continue;
                            case 90:
                                state = 19;
                                continue;
                            case 91:
                                state = 76;
                                // While index35 is below the length, the element at that index is
                                // wrapped as a Map and read in state 21. Past the end, control
                                // goes to state 76, which writes the final text.
                                if (index35 < groupLen35) {
                                    state = 21;
                                    _coljroot = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(),
                                            (Map.MyMap) group35.Get(index35));
                                }
                                continue;
                            case 92:
                                state = 91;
                                // Moves to the next element. It is reached through state 75 once a
                                // row has been written and its progress handled.
                                index35++;
                                continue;
                            case 93:
                                {
                                    state = 68;
                                    // Both counters rise by one for each stored row, after the
                                    // insert's Sleep has resumed, so the percentage in state 70
                                    // counts this row.
                                    get_gma_refs._gpx_count += 1L;
                                    get_gma_refs._gpx_count_tmp += 1L;
                                    continue;
                                }
                            case 94:
                                state = 74;
                                continue;
                            case 95:
                                {
                                    state = 85;
                                    // Closes the shared connection, resets the dialog text to "-",
                                    // releases the job, and reports true with an empty message to
                                    // the setup page.
                                    get_gma_refs._sql_g_in.Close();
                                    get_gma_refs._gpx_prog_txt = "-";
                                    _getrefsinfo._release();
                                    Common.CallSubNew3(ba, b4xpages._getpage("Setup Page"), "GPX_Service_Fin", true, "");
                                    continue;
                                }
                            default:
                                continue;
                        }
                    }
                } catch (Exception e) {
                    // catchState 0 means no handler is active, so the exception propagates to
                    // whoever called resume. Otherwise the next loop pass continues in the handler
                    // state, where Common.LastException(ba) returns the exception stored just
                    // below.
                    if (catchState == 0) {
                        throw e;
                    }
                    state = catchState;
                    ba.setLastException(e);
                }
            }
        }
    }

    /**
     * Starts the download for _referenz with the same create, resume and wrap pattern as the other
     * entry points.
     */
    public static Common.ResumableSubWrapper _getdatendb(String referenz) throws Exception {
        ResumableSub_GetDatenDB rsub = new ResumableSub_GetDatenDB(null, referenz);
        rsub.resume(ba, null);
        return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
    }

    // Downloads the summits for a reference prefix and stores them in BergePos.db
    public static class ResumableSub_GetDatenDB extends BA.ResumableSub {
        get_gma_refs parent;
        String _referenz;

        public ResumableSub_GetDatenDB(get_gma_refs parent, String referenz) {
            this.parent = parent;
            _referenz = referenz;
        }

        /**
         * _tmperr keeps its empty value from state 0, so both false reports carry an empty
         * message.
         */
        String _tmperr = "";
        httpjob _getrefsinfo = null;
        String _tempstring = "";
        JSONParser _parser = null;
        List _jroot = null;
        int _varcountresult = 0;
        Map _coljroot = null;
        /**
         * One field for each JSON key read in state 21. _ref heads the stored string, and the
         * others follow in the order wff, gna, cota, wca, gca, wlota, iota when they pass the
         * checks.
         */
        String _gca = "";
        String _ref = "";
        String _wca = "";
        String _wlota = "";
        String _height = "";
        String _longitude = "";
        String _iota = "";
        String _ref_name = "";
        String _locator = "";
        String _latitude = "";
        String _gna = "";
        String _wff = "";
        String _cota = "";
        StringBuilderWrapper _sb = null;
        String _name = "";
        byte _varbyte = 0;
        BA.IterableList group40;
        int index40;
        int groupLen40;

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                try {
                    while (true) {
                        switch (state) {
                            case -1:
                                Common.ReturnFromResumableSub(this, null);
                                return;
                            case 0:
                                {
                                    state = 1;
                                    Common.LogImpl("745744129", "GetDatenDB", 0);
                                    _tmperr = "";
                                    // Unlike the COTA, LH and MILLS runs, this one changes the
                                    // current dialog with _progdiagalt_change here. It switches
                                    // the dialog off in state 18 before the spinner starts in
                                    // state 108.
                                    servicemodul._progdiagalt_change(main._loc._localize("txt_Load_from_DB"), main._setuppage._root);
                                    continue;
                                }
                            case 1:
                                {
                                    state = 12;
                                    if (!File.Exists(starter._pfad_service, "BergePos.db")) {
                                        state = 3;
                                        continue;
                                    }
                                    state = 5;
                                    continue;
                                }
                            case 3:
                                {
                                    state = 12;
                                    Common.LogImpl("745744139", "Datei wird angelegt (BergePos.db)", 0);
                                    //Berge.db wird angelegt
                                    get_gma_refs._sql_g_in.InitializeSQLite(starter._pfad_service, "BergePos.db", true);
                                    get_gma_refs._query_gpx = "CREATE TABLE Berge (id INTEGER PRIMARY KEY, Berg TEXT, Lat TEXT, Lon TEXT, Cmt TEXT, Loc Text, Ele Text)";
                                    get_gma_refs._sql_g_in.ExecNonQuery(get_gma_refs._query_gpx);
                                    continue;
                                }
                            case 5:
                                state = 6;
                                Common.LogImpl("745744144", "Datei wird ge\u00f6ffnet", 0);
                                continue;
                            case 6:
                                {
                                    state = 11;
                                    if (!get_gma_refs._sql_g_in.IsInitialized()) {
                                        state = 8;
                                    }
                                    continue;
                                }
                            case 8:
                                {
                                    state = 11;
                                    get_gma_refs._sql_g_in.InitializeSQLite(starter._pfad_service, "BergePos.db", true);
                                    continue;
                                }
                            case 11:
                                state = 12;
                                continue;
                            case 12:
                                {
                                    state = 13;
                                    get_gma_refs._gpx_count = 0L;
                                    get_gma_refs._gpx_count_tmp = 0L;
                                    get_gma_refs._gpx_procount = 0;
                                    // The counters are cleared for this run, as in COTA_Update.
                                    // The reference then goes unchanged into the Ref parameter of
                                    // the request.
                                    Common.LogImpl("745744152",
                                            "Sub GetDatenDB, Rufe Get_Sumits.php auf:\nhttps://gma-refs.example/refdata/Get_Sumits.php?Ref="
                                            + Common.SmartStringFormatter("", _referenz) + "", 0);
                                    _getrefsinfo = new httpjob();
                                    _getrefsinfo._initialize(ba, "", get_gma_refs.getObject());
                                    _getrefsinfo._download("https://gma-refs.example/refdata/Get_Sumits.php?Ref="
                                            + Common.SmartStringFormatter("", _referenz) + "");
                                    Common.LogImpl("745744162", "Wait....", 0);
                                    // Suspends until jobdone. State 107 logs, stores the finished
                                    // job and hands control to state 13.
                                    Common.WaitFor("jobdone", ba, this, _getrefsinfo);
                                    state = 107;
                                    return;
                                }
                            case 13:
                                state = 106;
                                // A failed job goes to state 105, which logs and reports false.
                                // The job itself is released later, in state 106.
                                if (_getrefsinfo._success) {
                                    state = 15;
                                    continue;
                                }
                                state = 105;
                                continue;
                            case 15:
                                state = 16;
                                Common.LogImpl("745744166", "und success", 0);
                                _tempstring = _getrefsinfo._getstring();
                                Common.LogImpl("745744168",
                                        "R\u00fcckmeldung: " + Common.SmartStringFormatter("", _tempstring) + "", 0);
                                continue;
                            case 16:
                                state = 103;
                                // Same threshold as the other bulk runs: a body of 20 characters
                                // or fewer, or one containing 'failed', goes to state 102 and
                                // reports false.
                                if (_tempstring.length() > 20 && !_tempstring.contains("failed")) {
                                    state = 18;
                                    continue;
                                }
                                state = 102;
                                continue;
                            case 18:
                                {
                                    state = 19;
                                    Common.LogImpl("745744171", "Query: sugcess 3", 0);
                                    _parser = new JSONParser();
                                    _parser.Initialize(_tempstring);
                                    _jroot = new List();
                                    _jroot = _parser.NextArray();
                                    _varcountresult = _jroot.getSize();
                                    // The text dialog is switched off. After one Sleep, state 108
                                    // starts the spinner with the row total.
                                    servicemodul._progdiagalt_off();
                                    Common.Sleep(ba, this, 0);
                                    state = 108;
                                    return;
                                }
                            case 19:
                                state = 94;
                                _coljroot = new Map();
                                group40 = _jroot;
                                index40 = 0;
                                groupLen40 = group40.getSize();
                                state = 110;
                                continue;
                            case 21:
                                {
                                    state = 22;
                                    _gca = BA.ObjectToString(_coljroot.Get("gca"));
                                    _ref = BA.ObjectToString(_coljroot.Get("ref"));
                                    _wca = BA.ObjectToString(_coljroot.Get("wca"));
                                    _wlota = BA.ObjectToString(_coljroot.Get("wlota"));
                                    _height = BA.ObjectToString(_coljroot.Get("height"));
                                    _longitude = BA.ObjectToString(_coljroot.Get("longitude"));
                                    _iota = BA.ObjectToString(_coljroot.Get("iota"));
                                    _ref_name = BA.ObjectToString(_coljroot.Get("name"));
                                    _locator = BA.ObjectToString(_coljroot.Get("locator"));
                                    _latitude = BA.ObjectToString(_coljroot.Get("latitude"));
                                    _gna = BA.ObjectToString(_coljroot.Get("gna"));
                                    _wff = BA.ObjectToString(_coljroot.Get("wff"));
                                    _cota = BA.ObjectToString(_coljroot.Get("cota"));
                                    _sb = new StringBuilderWrapper();
                                    _sb.Initialize();
                                    // The builder starts with the main reference, so when _ref is
                                    // non-empty every following part gets ' ;' in front of it.
                                    _sb.Append(_ref);
                                    continue;
                                }
                            case 22:
                                state = 31;
                                // Here 'null' is compared case-sensitively, unlike in COTA_Update
                                // and MILLS_Update. No handler is active during these steps, since
                                // catchState is 0 until state 95, so an exception here leaves
                                // resume.
                                if (!_wff.equals("") && !_wff.equals("null") && !_sb.ToString().contains(_wff)) {
                                    state = 24;
                                }
                                continue;
                            case 24:
                                state = 25;
                                continue;
                            case 25:
                                state = 30;
                                if (_sb.getLength() > 0) {
                                    state = 27;
                                }
                                continue;
                            case 27:
                                {
                                    state = 30;
                                    _sb.Append(" ;");
                                    continue;
                                }
                            case 30:
                                {
                                    state = 31;
                                    _sb.Append(_wff);
                                    continue;
                                }
                            case 31:
                                state = 40;
                                if (!_gna.equals("") && !_gna.equals("null") && !_sb.ToString().contains(_gna)) {
                                    state = 33;
                                }
                                continue;
                            case 33:
                                state = 34;
                                continue;
                            case 34:
                                state = 39;
                                if (_sb.getLength() > 0) {
                                    state = 36;
                                }
                                continue;
                            case 36:
                                {
                                    state = 39;
                                    _sb.Append(" ;");
                                    continue;
                                }
                            case 39:
                                {
                                    state = 40;
                                    _sb.Append(_gna);
                                    continue;
                                }
                            case 40:
                                state = 49;
                                if (!_cota.equals("") && !_cota.equals("null") && !_sb.ToString().contains(_cota)) {
                                    state = 42;
                                }
                                continue;
                            case 42:
                                state = 43;
                                continue;
                            case 43:
                                state = 48;
                                if (_sb.getLength() > 0) {
                                    state = 45;
                                }
                                continue;
                            case 45:
                                {
                                    state = 48;
                                    _sb.Append(" ;");
                                    continue;
                                }
                            case 48:
                                {
                                    state = 49;
                                    _sb.Append(_cota);
                                    continue;
                                }
                            case 49:
                                state = 58;
                                if (!_wca.equals("") && !_wca.equals("null") && !_sb.ToString().contains(_wca)) {
                                    state = 51;
                                }
                                continue;
                            case 51:
                                state = 52;
                                continue;
                            case 52:
                                state = 57;
                                if (_sb.getLength() > 0) {
                                    state = 54;
                                }
                                continue;
                            case 54:
                                {
                                    state = 57;
                                    _sb.Append(" ;");
                                    continue;
                                }
                            case 57:
                                {
                                    state = 58;
                                    _sb.Append(_wca);
                                    continue;
                                }
                            case 58:
                                state = 67;
                                if (!_gca.equals("") && !_gca.equals("null") && !_sb.ToString().contains(_gca)) {
                                    state = 60;
                                }
                                continue;
                            case 60:
                                state = 61;
                                continue;
                            case 61:
                                state = 66;
                                if (_sb.getLength() > 0) {
                                    state = 63;
                                }
                                continue;
                            case 63:
                                {
                                    state = 66;
                                    _sb.Append(" ;");
                                    continue;
                                }
                            case 66:
                                {
                                    state = 67;
                                    _sb.Append(_gca);
                                    continue;
                                }
                            case 67:
                                state = 76;
                                if (!_wlota.equals("") && !_wlota.equals("null") && !_sb.ToString().contains(_wlota)) {
                                    state = 69;
                                }
                                continue;
                            case 69:
                                state = 70;
                                continue;
                            case 70:
                                state = 75;
                                if (_sb.getLength() > 0) {
                                    state = 72;
                                }
                                continue;
                            case 72:
                                {
                                    state = 75;
                                    _sb.Append(" ;");
                                    continue;
                                }
                            case 75:
                                {
                                    state = 76;
                                    _sb.Append(_wlota);
                                    continue;
                                }
                            case 76:
                                state = 85;
                                // Worked example: ref 'R1', wff 'W1', cota 'R1' (already
                                // contained), iota 'I1' and the rest empty give 'R1 ;W1 ;I1'. The
                                // cota part is skipped because 'R1' is already in the text.
                                if (!_iota.equals("") && !_iota.equals("null") && !_sb.ToString().contains(_iota)) {
                                    state = 78;
                                }
                                continue;
                            case 78:
                                state = 79;
                                continue;
                            case 79:
                                state = 84;
                                if (_sb.getLength() > 0) {
                                    state = 81;
                                }
                                continue;
                            case 81:
                                {
                                    state = 84;
                                    _sb.Append(" ;");
                                    continue;
                                }
                            case 84:
                                {
                                    state = 85;
                                    _sb.Append(_iota);
                                    continue;
                                }
                            case 85:
                                {
                                    state = 86;
                                    _name = _sb.ToString();
                                    // the existing row is matched by the first reference before ';', trimmed and upper-cased
                                    get_gma_refs._query_gpx = "INSERT OR REPLACE INTO Berge (id, Berg, Lat, Lon, Cmt, Loc, Ele) VALUES ((SELECT id FROM Berge WHERE UPPER(TRIM(SUBSTR(Berg, 1, INSTR(Berg || ';', ';') - 1))) = ?), ?, ?, ?, ?, ?, ?)";
                                    // Bound values are the upper-cased _ref as key, then the
                                    // joined string, latitude, longitude, name, locator and
                                    // height. For a stored Berg 'r1 ;w1', INSTR('r1 ;w1;', ';') is
                                    // 4, SUBSTR gives 'r1 ', and TRIM with UPPER gives 'R1', which
                                    // equals the key. That row's id is reused even when its other
                                    // parts differ.
                                    get_gma_refs._sql_g_in.ExecNonQuery2(get_gma_refs._query_gpx,
                                            Common.ArrayToList(new Object[]{_ref.toUpperCase(), _name, _latitude, _longitude,
                                            _ref_name, _locator, _height}));
                                    // A zero-length Sleep after each insert. State 112 then counts
                                    // the row.
                                    Common.Sleep(ba, this, 0);
                                    state = 112;
                                    return;
                                }
                            case 86:
                                {
                                    state = 93;
                                    // progress is updated every 20 rows
                                    if (get_gma_refs._gpx_count_tmp >= 20L) {
                                        state = 88;
                                    }
                                    continue;
                                }
                            case 88:
                                {
                                    state = 89;
                                    // Same formula as in COTA_Update. With 1000 rows the first
                                    // check at 20 rows gives 2000 / 1000 = 2, which is above 0 and
                                    // is shown.
                                    _varbyte = (byte) (int) Common.Round2((double) (get_gma_refs._gpx_count * 100L)
                                            / _varcountresult, 0);
                                    continue;
                                }
                            case 89:
                                {
                                    state = 92;
                                    if (_varbyte > get_gma_refs._gpx_procount) {
                                        state = 91;
                                    }
                                    continue;
                                }
                            case 91:
                                {
                                    state = 92;
                                    // Updates the spinner, stores the value as the last one shown,
                                    // and restarts the 20-row count before a zero Sleep.
                                    servicemodul._progdiagspin_value(_varbyte, main._setuppage._root);
                                    get_gma_refs._gpx_procount = _varbyte;
                                    get_gma_refs._gpx_count_tmp = 0L;
                                    //mit Pause warten, wenn einmal 1% durchlaufen
                                    Common.Sleep(ba, this, 0);
                                    state = 113;
                                    return;
                                }
                            case 92:
                                state = 93;
                                continue;
                            case 93:
                                state = 111;
                                continue;
                            case 94:
                                {
                                    state = 95;
                                    localizator loc = main._loc;
                                    String[] params = new String[2];
                                    params[0] = BA.NumberToString(get_gma_refs._gpx_count);
                                    // The final text uses _gpx_count, the rows written, in the
                                    // "txt_GPX_Save" template with the "txt_GPX_Save_Summits"
                                    // label.
                                    params[1] = main._loc._localize("txt_GPX_Save_Summits");
                                    get_gma_refs._gpx_prog_txt = loc._localizeparams("txt_GPX_Save",
                                            Common.ArrayToList(params));
                                    servicemodul._progdiagalt_change(get_gma_refs._gpx_prog_txt, main._setuppage._root);
                                    continue;
                                }
                            case 95:
                                state = 100;
                                catchState = 99;
                                state = 97;
                                continue;
                            case 97:
                                {
                                    state = 100;
                                    catchState = 99;
                                    // Same gma_locator.txt write as in COTA_Update. A failure goes
                                    // to handler 99 and is only logged.
                                    File.WriteMap(starter._liste_gma_pos, "gma_locator.txt", starter._liste_gma);
                                    continue;
                                }
                            case 99:
                                state = 100;
                                catchState = 0;
                                Common.LogImpl("745744331", "Save GMA_Locator.txt fehlgeschlagen", 0);
                                continue;
                            case 100:
                                state = 103;
                                catchState = 0;
                                Common.Sleep(ba, this, 100);
                                state = 114;
                                return;
                            case 102:
                                {
                                    state = 103;
                                    // The false reports here do not release the job. State 106,
                                    // which each path passes through at the end, releases it.
                                    Common.CallSubNew3(ba, b4xpages._getpage("Setup Page"), "GPX_Service_Fin", false,
                                            _tmperr);
                                    continue;
                                }
                            case 103:
                                state = 106;
                                continue;
                            case 105:
                                {
                                    state = 106;
                                    Common.LogImpl("745744346", "mist, Fehler", 0);
                                    Common.CallSubNew3(ba, b4xpages._getpage("Setup Page"), "GPX_Service_Fin", false,
                                            _tmperr);
                                    continue;
                                }
                            case 106:
                                state = -1;
                                // The release comes after state is set to -1, so the next pass
                                // returns null to the waiting caller with the job already freed.
                                _getrefsinfo._release();
                                continue;
                            case 107:
                                state = 13;
                                // Stores the finished job from result[0] before state 13 tests its
                                // _success flag.
                                _getrefsinfo = (httpjob) result[0];
                                Common.LogImpl("745744164", "Fin...", 0);
                                continue;
                            case 108:
                                {
                                    state = 19;
                                    Common.LogImpl("745744181", "StarteSpinner", 0);
                                    localizator loc = main._loc;
                                    String[] params = new String[2];
                                    params[0] = BA.NumberToString(_varcountresult);
                                    params[1] = main._loc._localize("txt_GPX_Save_Summits");
                                    get_gma_refs._gpx_prog_txt = loc._localizeparams("txt_GPX_Save",
                                            Common.ArrayToList(params));
                                    // The spinner starts at 0 with the row total in its text.
                                    // Another zero Sleep lets it draw before the loop begins in
                                    // state 19.
                                    servicemodul._progdiagspin(get_gma_refs._gpx_prog_txt, 0L, main._setuppage._root);
                                    Common.LogImpl("745744184", "gestartet 3", 0);
                                    Common.LogImpl("745744185", get_gma_refs._gpx_prog_txt, 0);
                                    Common.Sleep(ba, this, 0);
                                    state = 109;
                                    return;
                                }
                            case 109:
                                state = 19;
                                continue;
                            case 110:
                                state = 94;
                                // While index40 is below the length, the element at that index is
                                // wrapped as a Map and read in state 21. Past the end, state 94
                                // writes the final text.
                                if (index40 < groupLen40) {
                                    state = 21;
                                    _coljroot = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(),
                                            (Map.MyMap) group40.Get(index40));
                                }
                                continue;
                            case 111:
                                state = 110;
                                index40++;
                                continue;
                            case 112:
                                {
                                    state = 86;
                                    get_gma_refs._gpx_count += 1L;
                                    // Both counters rise by one for each stored row. The 20-row
                                    // gate in state 86 is checked right after.
                                    get_gma_refs._gpx_count_tmp += 1L;
                                    continue;
                                }
                            case 113:
                                state = 92;
                                continue;
                            case 114:
                                {
                                    state = 103;
                                    get_gma_refs._sql_g_in.Close();
                                    get_gma_refs._gpx_prog_txt = "-";
                                    // Closes the shared connection and reports true with an empty
                                    // message. The job is released afterwards, in state 106.
                                    Common.CallSubNew3(ba, b4xpages._getpage("Setup Page"), "GPX_Service_Fin", true, "");
                                    continue;
                                }
                            default:
                                continue;
                        }
                    }
                } catch (Exception e) {
                    if (catchState == 0) {
                        throw e;
                    }
                    state = catchState;
                    ba.setLastException(e);
                }
            }
        }
    }

    /**
     * Returns a wrapper whose completion carries the map built below. SingleRefToDB waits on it
     * with Wait For complete.
     */
    public static Common.ResumableSubWrapper _getsingleref(String reference) throws Exception {
        ResumableSub_GetSingleRef rsub = new ResumableSub_GetSingleRef(null, reference);
        rsub.resume(ba, null);
        return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
    }

    // Downloads one reference and returns its data as a map ("Success" is set when parsed)
    public static class ResumableSub_GetSingleRef extends BA.ResumableSub {
        get_gma_refs parent;
        String _reference;

        public ResumableSub_GetSingleRef(get_gma_refs parent, String reference) {
            this.parent = parent;
            _reference = reference;
        }

        /**
         * _retmap is created and initialized in state 0, so each exit returns a usable map. The
         * key 'Success' is only put once all fields have been read and joined.
         */
        Map _retmap = null;
        httpjob _getrefinfo = null;
        String _tempstring = "";
        JSONParser _parser = null;
        Map _jroot = null;
        String _lat = "";
        String _lon = "";
        String _ele = "";
        String _ref = "";
        String _wca = "";
        String _wwff = "";
        String _wlota = "";
        String _iota = "";
        String _cota = "";
        String _ref_name = "";
        String _locator = "";
        StringBuilderWrapper _sb = null;

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                try {
                    while (true) {
                        switch (state) {
                            case -1:
                                Common.ReturnFromResumableSub(this, null);
                                return;
                            case 0:
                                {
                                    state = 1;
                                    Common.LogImpl("745481985", "GetSingleRef f\u00fcr " + _reference, 0);
                                    _retmap = new Map();
                                    _retmap.Initialize();
                                    _getrefinfo = new httpjob();
                                    _getrefinfo._initialize(ba, "", get_gma_refs.getObject());
                                    // The reference goes unchanged into the Ref query parameter.
                                    // Wait For suspends until jobdone, and state 45 stores the
                                    // finished job.
                                    _getrefinfo._download("http://gma-refs.example/refdata/Get_Sumits.php?Ref="
                                            + Common.SmartStringFormatter("", _reference) + "");
                                    Common.WaitFor("jobdone", ba, this, _getrefinfo);
                                    state = 45;
                                    return;
                                }
                            case 1:
                                state = 44;
                                // A failed job goes straight to state 44, which releases it and
                                // returns the map without 'Success'.
                                if (_getrefinfo._success) {
                                    state = 3;
                                }
                                continue;
                            case 3:
                                state = 4;
                                _tempstring = _getrefinfo._getstring();
                                Common.LogImpl("745481999",
                                        "R\u00fcckmeldung: " + Common.SmartStringFormatter("", _tempstring) + "", 0);
                                continue;
                            case 4:
                                state = 43;
                                // A body of 20 characters or fewer, or one containing 'failed',
                                // skips parsing and reaches state 44 through state 43. The map is
                                // returned without 'Success'.
                                if (_tempstring.length() > 20 && !_tempstring.contains("failed")) {
                                    state = 6;
                                }
                                continue;
                            case 6:
                                state = 7;
                                continue;
                            case 7:
                                state = 42;
                                // Handler 41 covers parsing and joining. A body that is not a JSON
                                // object makes NextObject throw, the error is logged, and the map
                                // is returned without 'Success'.
                                catchState = 41;
                                state = 9;
                                continue;
                            case 9:
                                {
                                    state = 10;
                                    catchState = 41;
                                    _parser = new JSONParser();
                                    _parser.Initialize(_tempstring);
                                    _jroot = new Map();
                                    // Reads one JSON object, not an array, and takes latitude,
                                    // longitude, height, ref, wca, wwff, wlota, iota, cota, name
                                    // and locator from it.
                                    _jroot = _parser.NextObject();
                                    _lat = BA.ObjectToString(_jroot.Get("latitude"));
                                    _lon = BA.ObjectToString(_jroot.Get("longitude"));
                                    _ele = BA.ObjectToString(_jroot.Get("height"));
                                    _ref = BA.ObjectToString(_jroot.Get("ref"));
                                    _wca = BA.ObjectToString(_jroot.Get("wca"));
                                    _wwff = BA.ObjectToString(_jroot.Get("wwff"));
                                    _wlota = BA.ObjectToString(_jroot.Get("wlota"));
                                    _iota = BA.ObjectToString(_jroot.Get("iota"));
                                    _cota = BA.ObjectToString(_jroot.Get("cota"));
                                    _ref_name = BA.ObjectToString(_jroot.Get("name"));
                                    _locator = BA.ObjectToString(_jroot.Get("locator"));
                                    _sb = new StringBuilderWrapper();
                                    _sb.Initialize();
                                    _sb.Append(_ref);
                                    continue;
                                }
                            case 10:
                                state = 15;
                                //WWFF:
                                if (!_wwff.equals("")) {
                                    state = 12;
                                }
                                continue;
                            case 12:
                                {
                                    state = 15;
                                    _sb.Append(" ;").Append(_wwff);
                                    continue;
                                }
                            case 15:
                                state = 16;
                                continue;
                            case 16:
                                state = 21;
                                //cota
                                if (!_cota.equals("")) {
                                    state = 18;
                                }
                                continue;
                            case 18:
                                {
                                    state = 21;
                                    _sb.Append(" ;").Append(_cota);
                                    continue;
                                }
                            case 21:
                                state = 22;
                                continue;
                            case 22:
                                state = 27;
                                //wca
                                if (!_wca.equals("")) {
                                    state = 24;
                                }
                                continue;
                            case 24:
                                {
                                    state = 27;
                                    _sb.Append(" ;").Append(_wca);
                                    continue;
                                }
                            case 27:
                                state = 28;
                                continue;
                            case 28:
                                state = 33;
                                //wlota
                                if (!_wlota.equals("")) {
                                    state = 30;
                                }
                                continue;
                            case 30:
                                {
                                    state = 33;
                                    _sb.Append(" ;").Append(_wlota);
                                    continue;
                                }
                            case 33:
                                state = 34;
                                continue;
                            case 34:
                                state = 39;
                                //iota
                                if (!_iota.equals("")) {
                                    state = 36;
                                }
                                continue;
                            case 36:
                                {
                                    state = 39;
                                    _sb.Append(" ;").Append(_iota);
                                    continue;
                                }
                            case 39:
                                {
                                    state = 42;
                                    // These keys are the ones SingleRefToDB reads: 'Referenzen',
                                    // 'lat', 'lon', 'Ref_Name', 'locator' and 'ele'. 'Success' is
                                    // put last, so it is missing whenever an earlier line threw.
                                    _retmap.Put("Referenzen", _sb.ToString());
                                    _retmap.Put("lat", _lat);
                                    _retmap.Put("lon", _lon);
                                    _retmap.Put("Ref_Name", _ref_name);
                                    _retmap.Put("locator", _locator);
                                    _retmap.Put("ele", _ele);
                                    _retmap.Put("Success", true);
                                    continue;
                                }
                            case 41:
                                state = 42;
                                catchState = 0;
                                Common.LogImpl("745482052", "Feler bei GetSingleRef", 0);
                                Common.LogImpl("745482053", BA.ObjectToString(Common.LastException(ba)), 0);
                                continue;
                            case 42:
                                state = 43;
                                catchState = 0;
                                continue;
                            case 43:
                                state = 44;
                                continue;
                            case 44:
                                {
                                    state = -1;
                                    // Releases the job and hands _retmap to the waiting caller.
                                    // state was set to -1 first, so the machine is not resumed
                                    // afterwards.
                                    _getrefinfo._release();
                                    Common.ReturnFromResumableSub(this, _retmap);
                                    return;
                                }
                            case 45:
                                state = 1;
                                _getrefinfo = (httpjob) result[0];
                                continue;
                            default:
                                continue;
                        }
                    }
                } catch (Exception e) {
                    if (catchState == 0) {
                        throw e;
                    }
                    state = catchState;
                    ba.setLastException(e);
                }
            }
        }
    }

    /**
     * Starts the LH run for a DXCC value with the same create, resume and wrap pattern as the
     * other entry points.
     */
    public static Common.ResumableSubWrapper _lh_update(String dxcc) throws Exception {
        ResumableSub_LH_Update rsub = new ResumableSub_LH_Update(null, dxcc);
        rsub.resume(ba, null);
        return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
    }

    // Downloads the lighthouses of a DXCC and stores them in BergePos.db
    public static class ResumableSub_LH_Update extends BA.ResumableSub {
        get_gma_refs parent;
        String _dxcc;

        public ResumableSub_LH_Update(get_gma_refs parent, String dxcc) {
            this.parent = parent;
            _dxcc = dxcc;
        }

        /**
         * Both false reports pass _tmperr, which stays an empty string throughout this run.
         */
        String _tmperr = "";
        httpjob _getrefsinfo = null;
        String _tempstring = "";
        JSONParser _parser = null;
        List _jroot = null;
        int _varcountresult = 0;
        Map _coljroot = null;
        String _latitude = "";
        String _longitude = "";
        String _wlota = "";
        String _ref_name = "";
        /**
         * _wlota, _arlhs and _illw are the three parts joined into the Berg string, in that order.
         * No 'ref' key is read for this data.
         */
        String _arlhs = "";
        String _locator = "";
        String _illw = "";
        StringBuilderWrapper _sb = null;
        String _name = "";
        byte _varbyte = 0;
        BA.IterableList group35;
        int index35;
        int groupLen35;

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                try {
                    while (true) {
                        switch (state) {
                            case -1:
                                Common.ReturnFromResumableSub(this, null);
                                return;
                            case 0:
                                {
                                    state = 1;
                                    Common.LogImpl("745809665", "GetDatenDB LH", 0);
                                    _tmperr = "";
                                    // Like COTA_Update, this run opens the dialog with
                                    // _progdiagalt rather than changing an existing one.
                                    servicemodul._progdiagalt(main._loc._localize("txt_Load_from_DB"), main._setuppage._root);
                                    continue;
                                }
                            case 1:
                                {
                                    state = 12;
                                    // A missing file is created with an empty Berge table in state
                                    // 3. An existing one is opened in state 8 only if the shared
                                    // connection is closed.
                                    if (!File.Exists(starter._pfad_service, "BergePos.db")) {
                                        state = 3;
                                        continue;
                                    }
                                    state = 5;
                                    continue;
                                }
                            case 3:
                                {
                                    state = 12;
                                    Common.LogImpl("745809673", "Datei wird angelegt (BergePos.db)", 0);
                                    //Berge.db wird angelegt
                                    get_gma_refs._sql_g_in.InitializeSQLite(starter._pfad_service, "BergePos.db", true);
                                    get_gma_refs._query_gpx = "CREATE TABLE Berge (id INTEGER PRIMARY KEY, Berg TEXT, Lat TEXT, Lon TEXT, Cmt TEXT, Loc Text, Ele Text)";
                                    get_gma_refs._sql_g_in.ExecNonQuery(get_gma_refs._query_gpx);
                                    continue;
                                }
                            case 5:
                                state = 6;
                                Common.LogImpl("745809678", "Datei wird ge\u00f6ffnet", 0);
                                continue;
                            case 6:
                                {
                                    state = 11;
                                    if (!get_gma_refs._sql_g_in.IsInitialized()) {
                                        state = 8;
                                    }
                                    continue;
                                }
                            case 8:
                                {
                                    state = 11;
                                    get_gma_refs._sql_g_in.InitializeSQLite(starter._pfad_service, "BergePos.db", true);
                                    continue;
                                }
                            case 11:
                                state = 12;
                                continue;
                            case 12:
                                {
                                    state = 13;
                                    get_gma_refs._gpx_count = 0L;
                                    get_gma_refs._gpx_count_tmp = 0L;
                                    get_gma_refs._gpx_procount = 0;
                                    Common.LogImpl("745809686",
                                            "Sub LH_Update, Rufe php auf:\nhttps://gma-refs.example/refdata/Get_COTA_LH.php?Tabelle=lh&dxcc="
                                            + Common.SmartStringFormatter("", _dxcc) + "", 0);
                                    _getrefsinfo = new httpjob();
                                    _getrefsinfo._initialize(ba, "", get_gma_refs.getObject());
                                    // Same request as in COTA_Update, but with Tabelle=lh. The
                                    // DXCC value is inserted unchanged, and state 71 stores the
                                    // finished job.
                                    _getrefsinfo._download("https://gma-refs.example/refdata/Get_COTA_LH.php?Tabelle=lh&dxcc="
                                            + Common.SmartStringFormatter("", _dxcc) + "");
                                    Common.WaitFor("jobdone", ba, this, _getrefsinfo);
                                    state = 71;
                                    return;
                                }
                            case 13:
                                state = 70;
                                if (_getrefsinfo._success) {
                                    state = 15;
                                    continue;
                                }
                                state = 69;
                                continue;
                            case 15:
                                state = 16;
                                _tempstring = _getrefsinfo._getstring();
                                Common.LogImpl("745809698",
                                        "R\u00fcckmeldung: " + Common.SmartStringFormatter("", _tempstring) + "", 0);
                                continue;
                            case 16:
                                state = 67;
                                // A body of 20 characters or fewer, or one containing 'failed',
                                // goes to state 66, which releases the job and reports false.
                                if (_tempstring.length() > 20 && !_tempstring.contains("failed")) {
                                    state = 18;
                                    continue;
                                }
                                state = 66;
                                continue;
                            case 18:
                                {
                                    state = 19;
                                    Common.LogImpl("745809701", "Query: sugcess 3", 0);
                                    _parser = new JSONParser();
                                    _parser.Initialize(_tempstring);
                                    _jroot = new List();
                                    // The body must be a JSON array. catchState is 0 here, so a
                                    // parse error leaves resume.
                                    _jroot = _parser.NextArray();
                                    _varcountresult = _jroot.getSize();
                                    Common.LogImpl("745809709", "StarteSpinner", 0);
                                    localizator loc = main._loc;
                                    String[] params = new String[2];
                                    params[0] = BA.NumberToString(_varcountresult);
                                    params[1] = main._loc._localize("txt_GPX_Save_LH");
                                    get_gma_refs._gpx_prog_txt = loc._localizeparams("txt_GPX_Save",
                                            Common.ArrayToList(params));
                                    // Spinner starts at 0 with the row total and the
                                    // "txt_GPX_Save_LH" label. A zero Sleep lets it draw before
                                    // the loop.
                                    servicemodul._progdiagspin(get_gma_refs._gpx_prog_txt, 0L, main._setuppage._root);
                                    Common.LogImpl("745809712", "gestartet 3", 0);
                                    Common.LogImpl("745809713", get_gma_refs._gpx_prog_txt, 0);
                                    Common.Sleep(ba, this, 0);
                                    state = 72;
                                    return;
                                }
                            case 19:
                                state = 58;
                                _coljroot = new Map();
                                group35 = _jroot;
                                index35 = 0;
                                groupLen35 = group35.getSize();
                                state = 73;
                                continue;
                            case 21:
                                state = 22;
                                _latitude = BA.ObjectToString(_coljroot.Get("latitude"));
                                _longitude = BA.ObjectToString(_coljroot.Get("longitude"));
                                _wlota = BA.ObjectToString(_coljroot.Get("wlota"));
                                _ref_name = BA.ObjectToString(_coljroot.Get("name"));
                                _arlhs = BA.ObjectToString(_coljroot.Get("arlhs"));
                                _locator = BA.ObjectToString(_coljroot.Get("locator"));
                                _illw = BA.ObjectToString(_coljroot.Get("illw"));
                                _sb = new StringBuilderWrapper();
                                _sb.Initialize();
                                continue;
                            case 22:
                                state = 31;
                                // No handler is active during these steps, unlike in COTA_Update,
                                // so an exception leaves resume. The builder starts empty, so the
                                // first part that passes gets no separator: wlota empty, arlhs
                                // 'A1' and illw 'L1' give 'A1 ;L1'.
                                if (!_wlota.equals("") && !_wlota.equals("null") && !_sb.ToString().contains(_wlota)) {
                                    state = 24;
                                }
                                continue;
                            case 24:
                                state = 25;
                                continue;
                            case 25:
                                state = 30;
                                if (_sb.getLength() > 0) {
                                    state = 27;
                                }
                                continue;
                            case 27:
                                {
                                    state = 30;
                                    _sb.Append(" ;");
                                    continue;
                                }
                            case 30:
                                {
                                    state = 31;
                                    _sb.Append(_wlota);
                                    continue;
                                }
                            case 31:
                                state = 40;
                                if (!_arlhs.equals("") && !_arlhs.equals("null") && !_sb.ToString().contains(_arlhs)) {
                                    state = 33;
                                }
                                continue;
                            case 33:
                                state = 34;
                                continue;
                            case 34:
                                state = 39;
                                if (_sb.getLength() > 0) {
                                    state = 36;
                                }
                                continue;
                            case 36:
                                {
                                    state = 39;
                                    _sb.Append(" ;");
                                    continue;
                                }
                            case 39:
                                {
                                    state = 40;
                                    _sb.Append(_arlhs);
                                    continue;
                                }
                            case 40:
                                state = 49;
                                if (!_illw.equals("") && !_illw.equals("null") && !_sb.ToString().contains(_illw)) {
                                    state = 42;
                                }
                                continue;
                            case 42:
                                state = 43;
                                continue;
                            case 43:
                                state = 48;
                                if (_sb.getLength() > 0) {
                                    state = 45;
                                }
                                continue;
                            case 45:
                                {
                                    state = 48;
                                    _sb.Append(" ;");
                                    continue;
                                }
                            case 48:
                                {
                                    state = 49;
                                    _sb.Append(_illw);
                                    continue;
                                }
                            case 49:
                                {
                                    state = 50;
                                    _name = _sb.ToString();
                                    // The row is matched on the whole joined string, upper-cased,
                                    // as in COTA_Update. With no match, SQLite assigns a new id.
                                    // Ele is an empty string for each row of this run.
                                    get_gma_refs._query_gpx = "INSERT OR REPLACE INTO Berge (id, Berg, Lat, Lon, Cmt, Loc, Ele) VALUES ((SELECT id FROM Berge WHERE UPPER(Berg)=?),?,?,?,?,?,?)";
                                    get_gma_refs._sql_g_in.ExecNonQuery2(get_gma_refs._query_gpx,
                                            Common.ArrayToList(new Object[]{_name.toUpperCase(), _name, _latitude,
                                            _longitude, _ref_name, _locator, ""}));
                                    Common.Sleep(ba, this, 0);
                                    state = 75;
                                    return;
                                }
                            case 50:
                                {
                                    state = 57;
                                    // progress is updated every 20 rows
                                    if (get_gma_refs._gpx_count_tmp >= 20L) {
                                        state = 52;
                                    }
                                    continue;
                                }
                            case 52:
                                {
                                    state = 53;
                                    // Same percentage formula as COTA_Update. For 60 of 300 rows:
                                    // 6000 / 300 = 20. The value stays within 0 to 100, so it fits
                                    // the byte.
                                    _varbyte = (byte) (int) Common.Round2((double) (get_gma_refs._gpx_count * 100L)
                                            / _varcountresult, 0);
                                    continue;
                                }
                            case 53:
                                {
                                    state = 56;
                                    // Only a percentage above the last one shown updates the
                                    // spinner. Otherwise _gpx_count_tmp keeps growing, and the
                                    // check repeats on the next row.
                                    if (_varbyte > get_gma_refs._gpx_procount) {
                                        state = 55;
                                    }
                                    continue;
                                }
                            case 55:
                                {
                                    state = 56;
                                    servicemodul._progdiagspin_value(_varbyte, main._setuppage._root);
                                    get_gma_refs._gpx_procount = _varbyte;
                                    get_gma_refs._gpx_count_tmp = 0L;
                                    //mit Pause warten, wenn einmal 1% durchlaufen
                                    Common.Sleep(ba, this, 0);
                                    state = 76;
                                    return;
                                }
                            case 56:
                                state = 57;
                                continue;
                            case 57:
                                state = 74;
                                continue;
                            case 58:
                                {
                                    state = 59;
                                    localizator loc = main._loc;
                                    String[] params = new String[2];
                                    params[0] = BA.NumberToString(get_gma_refs._gpx_count);
                                    params[1] = main._loc._localize("txt_GPX_Save_LH");
                                    get_gma_refs._gpx_prog_txt = loc._localizeparams("txt_GPX_Save",
                                            Common.ArrayToList(params));
                                    // The final text shows _gpx_count, the rows written, rather
                                    // than the total from the response.
                                    servicemodul._progdiagalt_change(get_gma_refs._gpx_prog_txt, main._setuppage._root);
                                    continue;
                                }
                            case 59:
                                state = 64;
                                catchState = 63;
                                state = 61;
                                continue;
                            case 61:
                                {
                                    state = 64;
                                    catchState = 63;
                                    // Same gma_locator.txt write as in the other runs. A failure
                                    // goes to handler 63 and is only logged, so the run still
                                    // reports true.
                                    File.WriteMap(starter._liste_gma_pos, "gma_locator.txt", starter._liste_gma);
                                    continue;
                                }
                            case 63:
                                state = 64;
                                catchState = 0;
                                Common.LogImpl("745809778", "Save GMA_Locator.txt fehlgeschlagen", 0);
                                continue;
                            case 64:
                                state = 67;
                                catchState = 0;
                                Common.Sleep(ba, this, 100);
                                state = 77;
                                return;
                            case 66:
                                {
                                    state = 67;
                                    // Both failure states release the job themselves, because
                                    // state 70 only ends the machine.
                                    _getrefsinfo._release();
                                    Common.CallSubNew3(ba, b4xpages._getpage("Setup Page"), "GPX_Service_Fin", false,
                                            _tmperr);
                                    continue;
                                }
                            case 67:
                                state = 70;
                                continue;
                            case 69:
                                {
                                    state = 70;
                                    _getrefsinfo._release();
                                    Common.CallSubNew3(ba, b4xpages._getpage("Setup Page"), "GPX_Service_Fin", false,
                                            _tmperr);
                                    continue;
                                }
                            case 70:
                                state = -1;
                                continue;
                            case 71:
                                state = 13;
                                // Stores the finished job from result[0] before state 13 tests it.
                                _getrefsinfo = (httpjob) result[0];
                                continue;
                            case 72:
                                state = 19;
                                continue;
                            case 73:
                                state = 58;
                                // While index35 is below the length, the element is wrapped and
                                // read in state 21. Past the end, state 58 writes the final text.
                                if (index35 < groupLen35) {
                                    state = 21;
                                    _coljroot = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(),
                                            (Map.MyMap) group35.Get(index35));
                                }
                                continue;
                            case 74:
                                state = 73;
                                index35++;
                                continue;
                            case 75:
                                {
                                    state = 50;
                                    get_gma_refs._gpx_count += 1L;
                                    // Both counters rise by one after the insert's Sleep. State 50
                                    // then applies the 20-row gate.
                                    get_gma_refs._gpx_count_tmp += 1L;
                                    continue;
                                }
                            case 76:
                                state = 56;
                                continue;
                            case 77:
                                {
                                    state = 67;
                                    get_gma_refs._sql_g_in.Close();
                                    get_gma_refs._gpx_prog_txt = "-";
                                    // Closes the shared connection, resets the text to "-",
                                    // releases the job and reports true with an empty message.
                                    _getrefsinfo._release();
                                    Common.CallSubNew3(ba, b4xpages._getpage("Setup Page"), "GPX_Service_Fin", true, "");
                                    continue;
                                }
                            default:
                                continue;
                        }
                    }
                } catch (Exception e) {
                    if (catchState == 0) {
                        throw e;
                    }
                    state = catchState;
                    ba.setLastException(e);
                }
            }
        }
    }

    /**
     * Starts the MILLS run with the same create, resume and wrap pattern as the other entry
     * points.
     */
    public static Common.ResumableSubWrapper _mills_update(String dxcc) throws Exception {
        ResumableSub_MILLS_Update rsub = new ResumableSub_MILLS_Update(null, dxcc);
        rsub.resume(ba, null);
        return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
    }

    // Downloads the Martello towers of a DXCC (optionally with region) and stores them in BergePos.db
    public static class ResumableSub_MILLS_Update extends BA.ResumableSub {
        get_gma_refs parent;
        String _dxcc;

        public ResumableSub_MILLS_Update(get_gma_refs parent, String dxcc) {
            this.parent = parent;
            _dxcc = dxcc;
        }

        String _tmperr = "";
        /**
         * _tmpstr holds _dxcc split on starter._liste_gma_ar_trenner, which Regex.Split treats as
         * a regular expression.
         */
        String[] _tmpstr = null;
        httpjob _getrefsinfo = null;
        String _tempstring = "";
        JSONParser _parser = null;
        List _jroot = null;
        int _varcountresult = 0;
        Map _coljroot = null;
        String _iota = "";
        String _latitude = "";
        String _ref = "";
        String _wff = "";
        String _ref_name = "";
        String _locator = "";
        String _longitude = "";
        StringBuilderWrapper _sb = null;
        String _name = "";
        byte _varbyte = 0;
        BA.IterableList group41;
        int index41;
        int groupLen41;

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                try {
                    while (true) {
                        switch (state) {
                            case -1:
                                Common.ReturnFromResumableSub(this, null);
                                return;
                            case 0:
                                {
                                    state = 1;
                                    Common.LogImpl("745940737", "GetDatenDB_MILLS", 0);
                                    _tmperr = "";
                                    servicemodul._progdiagalt(main._loc._localize("txt_Load_from_DB"), main._setuppage._root);
                                    continue;
                                }
                            case 1:
                                {
                                    state = 12;
                                    if (!File.Exists(starter._pfad_service, "BergePos.db")) {
                                        state = 3;
                                        continue;
                                    }
                                    state = 5;
                                    continue;
                                }
                            case 3:
                                {
                                    state = 12;
                                    Common.LogImpl("745940745", "Datei wird angelegt (BergePos.db)", 0);
                                    //Berge.db wird angelegt
                                    get_gma_refs._sql_g_in.InitializeSQLite(starter._pfad_service, "BergePos.db", true);
                                    get_gma_refs._query_gpx = "CREATE TABLE Berge (id INTEGER PRIMARY KEY, Berg TEXT, Lat TEXT, Lon TEXT, Cmt TEXT, Loc Text, Ele Text)";
                                    get_gma_refs._sql_g_in.ExecNonQuery(get_gma_refs._query_gpx);
                                    continue;
                                }
                            case 5:
                                state = 6;
                                Common.LogImpl("745940750", "Datei wird ge\u00f6ffnet", 0);
                                continue;
                            case 6:
                                {
                                    state = 11;
                                    if (!get_gma_refs._sql_g_in.IsInitialized()) {
                                        state = 8;
                                    }
                                    continue;
                                }
                            case 8:
                                {
                                    state = 11;
                                    get_gma_refs._sql_g_in.InitializeSQLite(starter._pfad_service, "BergePos.db", true);
                                    continue;
                                }
                            case 11:
                                state = 12;
                                continue;
                            case 12:
                                {
                                    state = 13;
                                    get_gma_refs._gpx_count = 0L;
                                    get_gma_refs._gpx_count_tmp = 0L;
                                    get_gma_refs._gpx_procount = 0;
                                    // dxcc may carry a region after the separator
                                    _tmpstr = Regex.Split(starter._liste_gma_ar_trenner, _dxcc);
                                    // Logs the number of parts. A value without the separator
                                    // gives one part.
                                    Common.LogImpl("745940760", BA.NumberToString(_tmpstr.length), 0);
                                    _getrefsinfo = new httpjob();
                                    _getrefsinfo._initialize(ba, "", get_gma_refs.getObject());
                                    Common.LogImpl("745940765", "Sub MILLS Update, Rufe php auf", 0);
                                    continue;
                                }
                            case 13:
                                state = 18;
                                // With two or more parts, the first is sent as dxcc and the second
                                // as regio, and any further parts are ignored. With one part,
                                // _dxcc is sent unchanged.
                                if (_tmpstr.length > 1) {
                                    state = 15;
                                    continue;
                                }
                                state = 17;
                                continue;
                            case 15:
                                {
                                    state = 18;
                                    _getrefsinfo._download("https://gma-refs.example/refdata/Get_MILLS.php?dxcc="
                                            + Common.SmartStringFormatter("", _tmpstr[0]) + "&regio="
                                            + Common.SmartStringFormatter("", _tmpstr[1]) + "");
                                    continue;
                                }
                            case 17:
                                {
                                    state = 18;
                                    _getrefsinfo._download("https://gma-refs.example/refdata/Get_MILLS.php?dxcc="
                                            + Common.SmartStringFormatter("", _dxcc) + "");
                                    continue;
                                }
                            case 18:
                                state = 19;
                                // The download was started in state 15 or 17. This single Wait For
                                // serves both branches, and state 89 stores the finished job.
                                Common.WaitFor("jobdone", ba, this, _getrefsinfo);
                                state = 89;
                                return;
                            case 19:
                                state = 88;
                                if (_getrefsinfo._success) {
                                    state = 21;
                                    continue;
                                }
                                state = 87;
                                continue;
                            case 21:
                                state = 22;
                                _tempstring = _getrefsinfo._getstring();
                                Common.LogImpl("745940778",
                                        "R\u00fcckmeldung: " + Common.SmartStringFormatter("", _tempstring) + "", 0);
                                continue;
                            case 22:
                                state = 85;
                                // A body of 20 characters or fewer, or one containing 'failed',
                                // goes to state 84 and reports false.
                                if (_tempstring.length() > 20 && !_tempstring.contains("failed")) {
                                    state = 24;
                                    continue;
                                }
                                state = 84;
                                continue;
                            case 24:
                                {
                                    state = 25;
                                    Common.LogImpl("745940781", "Query: sugcess 3", 0);
                                    _parser = new JSONParser();
                                    _parser.Initialize(_tempstring);
                                    _jroot = new List();
                                    _jroot = _parser.NextArray();
                                    _varcountresult = _jroot.getSize();
                                    Common.LogImpl("745940788", "StarteSpinner", 0);
                                    localizator loc = main._loc;
                                    String[] params = new String[2];
                                    params[0] = BA.NumberToString(_varcountresult);
                                    // Row total and the "txt_GPX_Save_MILLS" label fill the
                                    // spinner text. A zero Sleep lets it draw before the loop.
                                    params[1] = main._loc._localize("txt_GPX_Save_MILLS");
                                    get_gma_refs._gpx_prog_txt = loc._localizeparams("txt_GPX_Save",
                                            Common.ArrayToList(params));
                                    servicemodul._progdiagspin(get_gma_refs._gpx_prog_txt, 0L, main._setuppage._root);
                                    Common.LogImpl("745940791", "gestartet 3", 0);
                                    Common.LogImpl("745940792", get_gma_refs._gpx_prog_txt, 0);
                                    Common.Sleep(ba, this, 0);
                                    state = 90;
                                    return;
                                }
                            case 25:
                                state = 82;
                                _coljroot = new Map();
                                group41 = _jroot;
                                index41 = 0;
                                groupLen41 = group41.getSize();
                                state = 91;
                                continue;
                            case 27:
                                state = 28;
                                _iota = BA.ObjectToString(_coljroot.Get("iota"));
                                _latitude = BA.ObjectToString(_coljroot.Get("latitude"));
                                _ref = BA.ObjectToString(_coljroot.Get("ref"));
                                _wff = BA.ObjectToString(_coljroot.Get("wff"));
                                _ref_name = BA.ObjectToString(_coljroot.Get("name"));
                                _locator = BA.ObjectToString(_coljroot.Get("locator"));
                                _longitude = BA.ObjectToString(_coljroot.Get("longitude"));
                                _sb = new StringBuilderWrapper();
                                _sb.Initialize();
                                continue;
                            case 28:
                                state = 43;
                                // Handlers 42, 57 and 72 cover the ref, wff and iota parts. Each
                                // logs the text built so far and moves on to the next part, as in
                                // COTA_Update.
                                catchState = 42;
                                state = 30;
                                continue;
                            case 30:
                                state = 31;
                                catchState = 42;
                                continue;
                            case 31:
                                state = 40;
                                //REF:
                                if (!_ref.equals("") && !_ref.toLowerCase().equals("null")
                                        && !_sb.ToString().contains(_ref)) {
                                    state = 33;
                                }
                                continue;
                            case 33:
                                state = 34;
                                continue;
                            case 34:
                                state = 39;
                                if (_sb.getLength() > 0) {
                                    state = 36;
                                }
                                continue;
                            case 36:
                                {
                                    state = 39;
                                    _sb.Append(" ;");
                                    continue;
                                }
                            case 39:
                                {
                                    state = 40;
                                    _sb.Append(_ref);
                                    continue;
                                }
                            case 40:
                                state = 43;
                                continue;
                            case 42:
                                state = 43;
                                catchState = 0;
                                Common.LogImpl("745940831",
                                        "Error bei ref, " + _sb.ToString() + ", "
                                        + Common.LastException(ba).getMessage(), 0);
                                continue;
                            case 43:
                                state = 58;
                                catchState = 0;
                                catchState = 57;
                                state = 45;
                                continue;
                            case 45:
                                state = 46;
                                catchState = 57;
                                continue;
                            case 46:
                                state = 55;
                                if (!_wff.equals("") && !_wff.toLowerCase().equals("null")
                                        && !_sb.ToString().contains(_wff)) {
                                    state = 48;
                                }
                                continue;
                            case 48:
                                state = 49;
                                continue;
                            case 49:
                                state = 54;
                                if (_sb.getLength() > 0) {
                                    state = 51;
                                }
                                continue;
                            case 51:
                                {
                                    state = 54;
                                    _sb.Append(" ;");
                                    continue;
                                }
                            case 54:
                                {
                                    state = 55;
                                    _sb.Append(_wff);
                                    continue;
                                }
                            case 55:
                                state = 58;
                                continue;
                            case 57:
                                state = 58;
                                catchState = 0;
                                Common.LogImpl("745940841",
                                        "Error bei wff, " + _sb.ToString() + ", "
                                        + Common.LastException(ba).getMessage(), 0);
                                continue;
                            case 58:
                                state = 73;
                                catchState = 0;
                                catchState = 72;
                                state = 60;
                                continue;
                            case 60:
                                state = 61;
                                catchState = 72;
                                continue;
                            case 61:
                                state = 70;
                                //IOTA
                                if (!_iota.equals("") && !_iota.toLowerCase().equals("null")
                                        && !_sb.ToString().contains(_iota)) {
                                    state = 63;
                                }
                                continue;
                            case 63:
                                state = 64;
                                continue;
                            case 64:
                                state = 69;
                                if (_sb.getLength() > 0) {
                                    state = 66;
                                }
                                continue;
                            case 66:
                                {
                                    state = 69;
                                    _sb.Append(" ;");
                                    continue;
                                }
                            case 69:
                                {
                                    state = 70;
                                    _sb.Append(_iota);
                                    continue;
                                }
                            case 70:
                                state = 73;
                                continue;
                            case 72:
                                state = 73;
                                catchState = 0;
                                Common.LogImpl("745940850",
                                        "Error bei iota, " + _sb.ToString() + ", "
                                        + Common.LastException(ba).getMessage(), 0);
                                continue;
                            case 73:
                                {
                                    state = 74;
                                    catchState = 0;
                                    _name = _sb.ToString();
                                    // The row is matched on the whole joined string, upper-cased.
                                    // ref 'R1' with wff 'W1' is stored as 'R1 ;W1' and reuses the
                                    // id of a stored 'r1 ;w1'. Ele is an empty string for each
                                    // row.
                                    get_gma_refs._query_gpx = "INSERT OR REPLACE INTO Berge (id, Berg, Lat, Lon, Cmt, Loc, Ele) VALUES ((SELECT id FROM Berge WHERE UPPER(Berg)=?),?,?,?,?,?,?)";
                                    get_gma_refs._sql_g_in.ExecNonQuery2(get_gma_refs._query_gpx,
                                            Common.ArrayToList(new Object[]{_name.toUpperCase(), _name, _latitude,
                                            _longitude, _ref_name, _locator, ""}));
                                    Common.Sleep(ba, this, 0);
                                    state = 93;
                                    return;
                                }
                            case 74:
                                {
                                    state = 81;
                                    // progress is updated every 20 rows
                                    if (get_gma_refs._gpx_count_tmp >= 20L) {
                                        state = 76;
                                    }
                                    continue;
                                }
                            case 76:
                                {
                                    state = 77;
                                    // Same percentage formula as in the other bulk runs: 25 of 500
                                    // rows gives 2500 / 500 = 5.
                                    _varbyte = (byte) (int) Common.Round2((double) (get_gma_refs._gpx_count * 100L)
                                            / _varcountresult, 0);
                                    continue;
                                }
                            case 77:
                                {
                                    state = 80;
                                    if (_varbyte > get_gma_refs._gpx_procount) {
                                        state = 79;
                                    }
                                    continue;
                                }
                            case 79:
                                {
                                    state = 80;
                                    // Updates the spinner, records the value as the last one
                                    // shown, and restarts the 20-row count before a zero Sleep.
                                    servicemodul._progdiagspin_value(_varbyte, main._setuppage._root);
                                    get_gma_refs._gpx_procount = _varbyte;
                                    get_gma_refs._gpx_count_tmp = 0L;
                                    //mit Pause warten, wenn einmal 1% durchlaufen
                                    Common.Sleep(ba, this, 0);
                                    state = 94;
                                    return;
                                }
                            case 80:
                                state = 81;
                                continue;
                            case 81:
                                state = 92;
                                continue;
                            case 82:
                                // After the loop this run goes straight to the 100 ms pause and
                                // the success report. It builds no final dialog text and writes no
                                // gma_locator.txt.
                                state = 85;
                                Common.Sleep(ba, this, 100);
                                state = 95;
                                return;
                            case 84:
                                {
                                    state = 85;
                                    Common.CallSubNew3(ba, b4xpages._getpage("Setup Page"), "GPX_Service_Fin", false,
                                            _tmperr);
                                    continue;
                                }
                            case 85:
                                state = 88;
                                continue;
                            case 87:
                                {
                                    state = 88;
                                    // The false reports do not release the job here. State 88,
                                    // which each path reaches at the end, releases it.
                                    Common.CallSubNew3(ba, b4xpages._getpage("Setup Page"), "GPX_Service_Fin", false,
                                            _tmperr);
                                    continue;
                                }
                            case 88:
                                state = -1;
                                // Releases the job after state is set to -1, just before the
                                // machine returns null to the waiting caller.
                                _getrefsinfo._release();
                                continue;
                            case 89:
                                state = 19;
                                // Stores the finished job from result[0] before state 19 tests its
                                // _success flag.
                                _getrefsinfo = (httpjob) result[0];
                                continue;
                            case 90:
                                state = 25;
                                continue;
                            case 91:
                                state = 82;
                                // While index41 is below the length, the element is wrapped as a
                                // Map and read in state 27. Past the end, control goes to the
                                // pause in state 82.
                                if (index41 < groupLen41) {
                                    state = 27;
                                    _coljroot = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(),
                                            (Map.MyMap) group41.Get(index41));
                                }
                                continue;
                            case 92:
                                state = 91;
                                index41++;
                                continue;
                            case 93:
                                {
                                    state = 74;
                                    get_gma_refs._gpx_count += 1L;
                                    get_gma_refs._gpx_count_tmp += 1L;
                                    continue;
                                }
                            case 94:
                                state = 80;
                                continue;
                            case 95:
                                {
                                    state = 85;
                                    // Closes the shared connection, resets the text to "-", and
                                    // reports true. The job is released later, in state 88.
                                    get_gma_refs._sql_g_in.Close();
                                    get_gma_refs._gpx_prog_txt = "-";
                                    Common.CallSubNew3(ba, b4xpages._getpage("Setup Page"), "GPX_Service_Fin", true, "");
                                    continue;
                                }
                            default:
                                continue;
                        }
                    }
                } catch (Exception e) {
                    if (catchState == 0) {
                        throw e;
                    }
                    state = catchState;
                    ba.setLastException(e);
                }
            }
        }
    }

    /**
     * Must run before any sub below. It replaces the null connection left by the static block with
     * a new, unopened SQL object, which the subs then open through their IsInitialized checks, and
     * it clears the counters and texts.
     */
    public static String _process_globals() throws Exception {
        _gpx_count = 0L;
        _gpx_count_tmp = 0L;
        _gpx_procount = 0;
        _sql_g_in = new SQL();
        _query_gpx = "";
        _gpx_prog_txt = "";
        return "";
    }

    /**
     * Starts the lookup with the same create, resume and wrap pattern. A caller waiting on the
     * wrapper receives the row map returned in state 30.
     */
    public static Common.ResumableSubWrapper _refinfo_abfragen(String referenzen) throws Exception {
        ResumableSub_RefInfo_Abfragen rsub = new ResumableSub_RefInfo_Abfragen(null, referenzen);
        rsub.resume(ba, null);
        return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(),
                rsub);
    }

    // Returns the DB row of a reference; downloads it first when it is not stored yet
    public static class ResumableSub_RefInfo_Abfragen extends BA.ResumableSub {
        get_gma_refs parent;
        String _referenzen;

        public ResumableSub_RefInfo_Abfragen(get_gma_refs parent, String referenzen) {
            this.parent = parent;
            _referenzen = referenzen;
        }

        /**
         * _tmpref is the reference produced by servicemodul._ext_gma_ref. Each query below matches
         * it as a substring of Berg through LIKE.
         */
        Map _mapreturn = null;
        String _tmpref = "";
        String _id = "";
        boolean _vorhanden = false;
        boolean _r = false;
        String _ele = "";

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                try {
                    while (true) {
                        switch (state) {
                            case -1:
                                Common.ReturnFromResumableSub(this, null);
                                return;
                            case 0:
                                state = 1;
                                Common.LogImpl("745613057", "RefInfo Abfragen", 0);
                                // The map is created but not initialized here. State 30 replaces
                                // it with the result of dbutils._executemap.
                                _mapreturn = new Map();
                                continue;
                            case 1:
                                {
                                    state = 12;
                                    if (!File.Exists(starter._pfad_service, "BergePos.db")) {
                                        state = 3;
                                        continue;
                                    }
                                    state = 5;
                                    continue;
                                }
                            case 3:
                                {
                                    state = 12;
                                    Common.LogImpl("745613061", "Datei wird angelegt (BergePos.db)", 0);
                                    //Berge.db wird angelegt
                                    get_gma_refs._sql_g_in.InitializeSQLite(starter._pfad_service, "BergePos.db", true);
                                    get_gma_refs._query_gpx = "CREATE TABLE Berge (id INTEGER PRIMARY KEY, Berg TEXT, Lat TEXT, Lon TEXT, Cmt TEXT, Loc Text, Ele Text)";
                                    get_gma_refs._sql_g_in.ExecNonQuery(get_gma_refs._query_gpx);
                                    continue;
                                }
                            case 5:
                                state = 6;
                                Common.LogImpl("745613066", "Datei wird ge\u00f6ffnet", 0);
                                continue;
                            case 6:
                                {
                                    state = 11;
                                    if (!get_gma_refs._sql_g_in.IsInitialized()) {
                                        state = 8;
                                    }
                                    continue;
                                }
                            case 8:
                                {
                                    state = 11;
                                    get_gma_refs._sql_g_in.InitializeSQLite(starter._pfad_service, "BergePos.db", true);
                                    continue;
                                }
                            case 11:
                                state = 12;
                                continue;
                            case 12:
                                {
                                    state = 13;
                                    // The ID lookup uses LIKE '%ref%', so any row whose Berg
                                    // contains the text counts. For example 'R1' is also found
                                    // inside 'R10 ;W1'.
                                    _tmpref = servicemodul._ext_gma_ref(_referenzen);
                                    _id = get_gma_refs._sql_g_in.ExecQuerySingleResult2("SELECT ID FROM Berge WHERE Berg LIKE ?",
                                            Common.ArrayToList(new Object[]{"%" + _tmpref + "%"}));
                                    Common.LogImpl("745613072", "ID: " + Common.SmartStringFormatter("", _id) + "", 0);
                                    _vorhanden = false;
                                    continue;
                                }
                            case 13:
                                state = 24;
                                // Handler 23 only logs the exception. _vorhanden then stays false,
                                // and the reference is downloaded.
                                catchState = 23;
                                state = 15;
                                continue;
                            case 15:
                                state = 16;
                                catchState = 23;
                                continue;
                            case 16:
                                state = 21;
                                // A null or empty ID means no row holds the reference.
                                if (_id != null && !_id.equals("")) {
                                    state = 18;
                                }
                                continue;
                            case 18:
                                state = 21;
                                _vorhanden = true;
                                continue;
                            case 21:
                                state = 24;
                                continue;
                            case 23:
                                state = 24;
                                catchState = 0;
                                Common.LogImpl("745613079", BA.ObjectToString(Common.LastException(ba)), 0);
                                continue;
                            case 24:
                                state = 25;
                                catchState = 0;
                                Common.LogImpl("745613082",
                                        "vorhanden??" + BA.ObjectToString(Boolean.valueOf(_vorhanden)), 0);
                                continue;
                            case 25:
                                state = 30;
                                // If the reference is absent, state 27 waits for SingleRefToDB on
                                // _tmpref, and its boolean result becomes _vorhanden in state 31.
                                // If it is present, state 29 reads ele for the log only.
                                if (Common.Not(_vorhanden)) {
                                    state = 27;
                                    continue;
                                }
                                state = 29;
                                continue;
                            case 27:
                                state = 30;
                                // Wait For complete on the wrapper returned by _singlereftodb.
                                // State 31 receives its true or false result.
                                Common.WaitFor("complete", ba, this, get_gma_refs._singlereftodb(_tmpref));
                                state = 31;
                                return;
                            case 29:
                                {
                                    state = 30;
                                    _ele = get_gma_refs._sql_g_in.ExecQuerySingleResult2("SELECT ele FROM Berge WHERE Berg LIKE ?",
                                            Common.ArrayToList(new Object[]{"%" + _tmpref + "%"}));
                                    Common.LogImpl("745613089", "Ele: " + Common.SmartStringFormatter("", _ele) + "", 0);
                                    continue;
                                }
                            case 30:
                                {
                                    state = -1;
                                    // The same LIKE pattern selects the row returned to the
                                    // caller. The shared connection is closed right after, and the
                                    // map becomes the sub's result.
                                    _mapreturn = dbutils._executemap(get_gma_refs._sql_g_in,
                                            "SELECT * FROM Berge WHERE Berg  LIKE ?",
                                            new String[]{"%" + _tmpref + "%"});
                                    get_gma_refs._sql_g_in.Close();
                                    Common.ReturnFromResumableSub(this, _mapreturn);
                                    return;
                                }
                            case 31:
                                state = 30;
                                // result[0] is the boolean passed back by SingleRefToDB. true
                                // means the row was stored.
                                _r = (Boolean) result[0];
                                _vorhanden = _r;
                                // SingleRefToDB closes the shared connection after storing, so case 30 reopens it.
                                if (!get_gma_refs._sql_g_in.IsInitialized()) get_gma_refs._sql_g_in.InitializeSQLite(starter._pfad_service, "BergePos.db", true);
                                continue;
                            default:
                                continue;
                        }
                    }
                } catch (Exception e) {
                    if (catchState == 0) {
                        throw e;
                    }
                    state = catchState;
                    ba.setLastException(e);
                }
            }
        }
    }

    // Event stub for Wait For complete
    public static void _complete(boolean success) throws Exception {}

    /**
     * target receives RefListe_2_db_Fin through CallSubDelayed2. referenzen must be an initialized
     * List, because its size is read in state 1.
     */
    public static Common.ResumableSubWrapper _refliste_2_db(Object target, List referenzen) throws Exception {
        ResumableSub_RefListe_2_db rsub = new ResumableSub_RefListe_2_db(null, target, referenzen);
        rsub.resume(ba, null);
        return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(),
                rsub);
    }

    // Downloads a list of references and stores them; reports to target via RefListe_2_db_Fin
    public static class ResumableSub_RefListe_2_db extends BA.ResumableSub {
        get_gma_refs parent;
        Object _target;
        List _referenzen;

        public ResumableSub_RefListe_2_db(get_gma_refs parent, Object target, List referenzen) {
            this.parent = parent;
            _target = target;
            _referenzen = referenzen;
        }

        /**
         * _sb joins the requested references for the request. _sb_1 builds the Berg string of each
         * returned row. _erfolg becomes true only after the whole list has been stored.
         */
        Map _retmap = null;
        boolean _erfolg = false;
        StringBuilderWrapper _sb = null;
        int _i = 0;
        httpjob _getrefinfo = null;
        String _tempstring = "";
        JSONParser _parser = null;
        List _jroot = null;
        Map _coljroot = null;
        String _lat = "";
        String _lon = "";
        String _ele = "";
        String _ref = "";
        String _wca = "";
        String _wwff = "";
        String _wlota = "";
        String _iota = "";
        String _cota = "";
        String _ref_name = "";
        String _locator = "";
        StringBuilderWrapper _sb_1 = null;
        int step7;
        int limit7;
        BA.IterableList group32;
        int index32;
        int groupLen32;

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                try {
                    while (true) {
                        switch (state) {
                            case -1:
                                Common.ReturnFromResumableSub(this, null);
                                return;
                            case 0:
                                state = 1;
                                Common.LogImpl("745416449", "RefListe_2_db", 0);
                                _retmap = new Map();
                                _retmap.Initialize();
                                _erfolg = false;
                                _sb = new StringBuilderWrapper();
                                _sb.Initialize();
                                continue;
                            case 1:
                                state = 10;
                                step7 = 1;
                                // limit7 is the size minus 1. An empty list gives -1, so the join
                                // loop is skipped and the request goes out with an empty Ref
                                // value.
                                limit7 = _referenzen.getSize() - 1;
                                _i = 0;
                                state = 71;
                                continue;
                            case 3:
                                state = 4;
                                continue;
                            case 4:
                                state = 9;
                                // Joins the references with commas: ['R1', 'R2', 'R3'] gives
                                // 'R1,R2,R3'. Only entries after the first get a comma in front.
                                if (_i > 0) {
                                    state = 6;
                                }
                                continue;
                            case 6:
                                {
                                    state = 9;
                                    _sb.Append(",");
                                    continue;
                                }
                            case 9:
                                {
                                    state = 72;
                                    _sb.Append(BA.ObjectToString(_referenzen.Get(_i)));
                                    continue;
                                }
                            case 10:
                                {
                                    state = 11;
                                    _getrefinfo = new httpjob();
                                    _getrefinfo._initialize(ba, "", get_gma_refs.getObject());
                                    // One request covers the whole list. Wait For suspends until
                                    // jobdone, and state 73 stores the job before state 11 tests
                                    // it.
                                    _getrefinfo._download("http://gma-refs.example/refdata/Get_Sumits_List.php?Ref="
                                            + Common.SmartStringFormatter("", _sb.ToString()) + "");
                                    Common.WaitFor("jobdone", ba, this, _getrefinfo);
                                    state = 73;
                                    return;
                                }
                            case 11:
                                state = 70;
                                // A failed job goes straight to state 70 with _erfolg still false.
                                // The connection is neither opened nor closed on that path.
                                if (_getrefinfo._success) {
                                    state = 13;
                                }
                                continue;
                            case 13:
                                state = 14;
                                _tempstring = _getrefinfo._getstring();
                                Common.LogImpl("745416472",
                                        "R\u00fcckmeldung: " + Common.SmartStringFormatter("", _tempstring) + "", 0);
                                continue;
                            case 14:
                                state = 69;
                                // A body of 20 characters or fewer, or one containing 'failed',
                                // reaches state 70 through state 69 and reports false.
                                if (_tempstring.length() > 20 && !_tempstring.contains("failed")) {
                                    state = 16;
                                }
                                continue;
                            case 16:
                                state = 17;
                                continue;
                            case 17:
                                state = 68;
                                // Handler 67 covers opening the file, parsing, and each insert.
                                // Any exception is logged, leaves _erfolg false, and jumps to
                                // state 68, which still closes the connection.
                                catchState = 67;
                                state = 19;
                                continue;
                            case 19:
                                state = 20;
                                catchState = 67;
                                continue;
                            case 20:
                                {
                                    state = 31;
                                    // The database is opened only after a usable response. A
                                    // missing file is created with an empty Berge table in state
                                    // 22.
                                    if (!File.Exists(starter._pfad_service, "BergePos.db")) {
                                        state = 22;
                                        continue;
                                    }
                                    state = 24;
                                    continue;
                                }
                            case 22:
                                {
                                    state = 31;
                                    Common.LogImpl("745416478", "Datei wird angelegt (BergePos.db)", 0);
                                    //Berge.db wird angelegt
                                    get_gma_refs._sql_g_in.InitializeSQLite(starter._pfad_service, "BergePos.db", true);
                                    get_gma_refs._query_gpx = "CREATE TABLE Berge (id INTEGER PRIMARY KEY, Berg TEXT, Lat TEXT, Lon TEXT, Cmt TEXT, Loc Text, Ele Text)";
                                    get_gma_refs._sql_g_in.ExecNonQuery(get_gma_refs._query_gpx);
                                    continue;
                                }
                            case 24:
                                state = 25;
                                Common.LogImpl("745416483", "Datei wird ge\u00f6ffnet", 0);
                                continue;
                            case 25:
                                {
                                    state = 30;
                                    if (!get_gma_refs._sql_g_in.IsInitialized()) {
                                        state = 27;
                                    }
                                    continue;
                                }
                            case 27:
                                {
                                    state = 30;
                                    get_gma_refs._sql_g_in.InitializeSQLite(starter._pfad_service, "BergePos.db", true);
                                    continue;
                                }
                            case 30:
                                state = 31;
                                continue;
                            case 31:
                                state = 32;
                                _parser = new JSONParser();
                                _parser.Initialize(_tempstring);
                                _jroot = new List();
                                // The body must be a JSON array of objects. A parse error goes to
                                // handler 67.
                                _jroot = _parser.NextArray();
                                continue;
                            case 32:
                                state = 65;
                                _coljroot = new Map();
                                group32 = _jroot;
                                index32 = 0;
                                groupLen32 = group32.getSize();
                                state = 74;
                                continue;
                            case 34:
                                {
                                    state = 35;
                                    _lat = BA.ObjectToString(_coljroot.Get("latitude"));
                                    _lon = BA.ObjectToString(_coljroot.Get("longitude"));
                                    _ele = BA.ObjectToString(_coljroot.Get("height"));
                                    _ref = BA.ObjectToString(_coljroot.Get("ref"));
                                    _wca = BA.ObjectToString(_coljroot.Get("wca"));
                                    _wwff = BA.ObjectToString(_coljroot.Get("wwff"));
                                    _wlota = BA.ObjectToString(_coljroot.Get("wlota"));
                                    _iota = BA.ObjectToString(_coljroot.Get("iota"));
                                    _cota = BA.ObjectToString(_coljroot.Get("cota"));
                                    _ref_name = BA.ObjectToString(_coljroot.Get("name"));
                                    _locator = BA.ObjectToString(_coljroot.Get("locator"));
                                    _sb_1 = new StringBuilderWrapper();
                                    _sb_1.Initialize();
                                    // The builder starts with the main reference. Non-empty parts
                                    // follow with ' ;' in the order wwff, cota, wca, wlota, iota,
                                    // without the 'null' or substring checks.
                                    _sb_1.Append(_ref);
                                    continue;
                                }
                            case 35:
                                state = 40;
                                //WWFF:
                                if (!_wwff.equals("")) {
                                    state = 37;
                                }
                                continue;
                            case 37:
                                {
                                    state = 40;
                                    _sb_1.Append(" ;").Append(_wwff);
                                    continue;
                                }
                            case 40:
                                state = 41;
                                continue;
                            case 41:
                                state = 46;
                                //cota
                                if (!_cota.equals("")) {
                                    state = 43;
                                }
                                continue;
                            case 43:
                                {
                                    state = 46;
                                    _sb_1.Append(" ;").Append(_cota);
                                    continue;
                                }
                            case 46:
                                state = 47;
                                continue;
                            case 47:
                                state = 52;
                                //wca
                                if (!_wca.equals("")) {
                                    state = 49;
                                }
                                continue;
                            case 49:
                                {
                                    state = 52;
                                    _sb_1.Append(" ;").Append(_wca);
                                    continue;
                                }
                            case 52:
                                state = 53;
                                continue;
                            case 53:
                                state = 58;
                                //wlota
                                if (!_wlota.equals("")) {
                                    state = 55;
                                }
                                continue;
                            case 55:
                                {
                                    state = 58;
                                    _sb_1.Append(" ;").Append(_wlota);
                                    continue;
                                }
                            case 58:
                                state = 59;
                                continue;
                            case 59:
                                state = 64;
                                //iota
                                if (!_iota.equals("")) {
                                    state = 61;
                                }
                                continue;
                            case 61:
                                {
                                    state = 64;
                                    _sb_1.Append(" ;").Append(_iota);
                                    continue;
                                }
                            case 64:
                                {
                                    state = 75;
                                    // The id of the row whose first reference before ';' is this
                                    // reference is selected, so the row is replaced. With no match
                                    // the id is NULL and a new row is inserted.
                                    get_gma_refs._query_gpx = "INSERT OR REPLACE INTO Berge (id, Berg, Lat, Lon, Cmt, Loc, Ele) VALUES ((SELECT id FROM Berge WHERE UPPER(TRIM(SUBSTR(Berg, 1, INSTR(Berg || ';', ';') - 1))) = ?),?,?,?,?,?,?)";
                                    // Bound values are the upper-cased ref as key, then the joined
                                    // string, lat, lon, name, locator and height. A stored Berg
                                    // without ';', such as 'r1', becomes 'r1;' inside INSTR, which
                                    // returns 3. SUBSTR then gives 'r1', so the row matches the
                                    // key 'R1'.
                                    get_gma_refs._sql_g_in.ExecNonQuery2(get_gma_refs._query_gpx,
                                            Common.ArrayToList(new Object[]{_ref.toUpperCase(),
                                            _sb_1.ToString(), _lat, _lon, _ref_name, _locator, _ele}));
                                    // A 100 ms Sleep follows each insert, so storing 50 rows takes
                                    // at least 5 seconds. State 76 leads back to the next element.
                                    Common.Sleep(ba, this, 100);
                                    state = 76;
                                    return;
                                }
                            case 65:
                                state = 68;
                                // Reached only when the For Each has passed every element without
                                // an exception.
                                _erfolg = true;
                                continue;
                            case 67:
                                state = 68;
                                catchState = 0;
                                Common.LogImpl("745416539", "Feler bei RefListe_2_db", 0);
                                Common.LogImpl("745416540", BA.ObjectToString(Common.LastException(ba)), 0);
                                continue;
                            case 68:
                                {
                                    state = 69;
                                    catchState = 0;
                                    // Closes the shared connection on both the success path and
                                    // the handler path.
                                    get_gma_refs._sql_g_in.Close();
                                    continue;
                                }
                            case 69:
                                state = 70;
                                continue;
                            case 70:
                                {
                                    state = -1;
                                    _getrefinfo._release();
                                    // CallSubDelayed2 raises RefListe_2_db_Fin on target with the
                                    // flag. state is already -1, so the next pass returns null to
                                    // any caller waiting on the wrapper.
                                    Common.CallSubDelayed2(ba, _target, "RefListe_2_db_Fin", _erfolg);
                                    continue;
                                }
                            case 71:
                                state = 10;
                                // For loop test over the list indexes with step 1. After the last
                                // index, control goes to state 10 and the request.
                                if (step7 > 0 && _i <= limit7 || step7 < 0 && _i >= limit7) {
                                    state = 3;
                                }
                                continue;
                            case 72:
                                state = 71;
                                _i = 0 + _i + step7;
                                continue;
                            case 73:
                                state = 11;
                                _getrefinfo = (httpjob) result[0];
                                continue;
                            case 74:
                                state = 65;
                                if (index32 < groupLen32) {
                                    state = 34;
                                    _coljroot = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(),
                                            (Map.MyMap) group32.Get(index32));
                                }
                                continue;
                            case 75:
                                state = 74;
                                index32++;
                                continue;
                            case 76:
                                state = 75;
                                continue;
                            default:
                                continue;
                        }
                    }
                } catch (Exception e) {
                    if (catchState == 0) {
                        throw e;
                    }
                    state = catchState;
                    ba.setLastException(e);
                }
            }
        }
    }

    public static String _service_create() throws Exception {
        // Only logs. It opens no connection, so _process_globals remains the place where _sql_g_in
        // is created.
        Common.LogImpl("745350913", "create Service Get_GMA_Refs", 0);
        return "";
    }

    /**
     * Starts the store with the same create, resume and wrap pattern. A caller waiting on the
     * wrapper receives true or false.
     */
    public static Common.ResumableSubWrapper _singlereftodb(String reference) throws Exception {
        ResumableSub_SingleRefToDB rsub = new ResumableSub_SingleRefToDB(null, reference);
        rsub.resume(ba, null);
        return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
    }

    // Downloads one reference and stores it; returns true when it was stored
    public static class ResumableSub_SingleRefToDB extends BA.ResumableSub {
        get_gma_refs parent;
        String _reference;

        public ResumableSub_SingleRefToDB(get_gma_refs parent, String reference) {
            this.parent = parent;
            _reference = reference;
        }

        /**
         * _retm is the map returned by GetSingleRef. _varsuchref is its 'Referenzen' value, and
         * its upper-cased form is the match key.
         */
        Map _retm = null;
        String _varsuchref = "";

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                switch (state) {
                    case -1:
                        Common.ReturnFromResumableSub(this, null);
                        return;
                    case 0:
                        state = 1;
                        Common.LogImpl("745547521", "SingleRefToDB f\u00fcr: " + _reference, 0);
                        // Waits for GetSingleRef's complete event. State 19 stores the returned
                        // map in _retm.
                        Common.WaitFor("complete", ba, this, get_gma_refs._getsingleref(_reference));
                        state = 19;
                        return;
                    case 1:
                        state = 18;
                        // GetDefault with false treats a map without 'Success' as failure. That
                        // covers a failed download, a short body and a parse error. State 17 then
                        // returns false without touching the database.
                        if (BA.ObjectToBoolean(_retm.GetDefault("Success", false))) {
                            state = 3;
                            continue;
                        }
                        state = 17;
                        continue;
                    case 3:
                        state = 4;
                        continue;
                    case 4:
                        {
                            state = 15;
                            // A missing file is created with an empty Berge table. An existing one
                            // is opened only if the shared connection is closed.
                            if (!File.Exists(starter._pfad_service, "BergePos.db")) {
                                state = 6;
                                continue;
                            }
                            state = 8;
                            continue;
                        }
                    case 6:
                        {
                            state = 15;
                            Common.LogImpl("745547530", "Datei wird angelegt (BergePos.db)", 0);
                            //Berge.db wird angelegt
                            get_gma_refs._sql_g_in.InitializeSQLite(starter._pfad_service, "BergePos.db", true);
                            get_gma_refs._query_gpx = "CREATE TABLE Berge (id INTEGER PRIMARY KEY, Berg TEXT, Lat TEXT, Lon TEXT, Cmt TEXT, Loc Text, Ele Text)";
                            get_gma_refs._sql_g_in.ExecNonQuery(get_gma_refs._query_gpx);
                            continue;
                        }
                    case 8:
                        state = 9;
                        Common.LogImpl("745547535", "Datei wird ge\u00f6ffnet", 0);
                        continue;
                    case 9:
                        {
                            state = 14;
                            if (!get_gma_refs._sql_g_in.IsInitialized()) {
                                state = 11;
                            }
                            continue;
                        }
                    case 11:
                        {
                            state = 14;
                            get_gma_refs._sql_g_in.InitializeSQLite(starter._pfad_service, "BergePos.db", true);
                            continue;
                        }
                    case 14:
                        state = 15;
                        continue;
                    case 15:
                        {
                            state = 18;
                            _varsuchref = BA.ObjectToString(_retm.Get("Referenzen"));
                            // The row is matched on the whole 'Referenzen' string, upper-cased:
                            // 'R1 ;W1' reuses the id of a stored 'r1 ;w1'. With no match, SQLite
                            // assigns a new id.
                            get_gma_refs._query_gpx = "INSERT OR REPLACE INTO Berge (id, Berg, Lat, Lon, Cmt, Loc, Ele) VALUES ((SELECT id FROM Berge WHERE UPPER(Berg)=?),?,?,?,?,?,?)";
                            get_gma_refs._sql_g_in.ExecNonQuery2(get_gma_refs._query_gpx,
                                    Common.ArrayToList(new Object[]{_varsuchref.toUpperCase(), _retm.Get("Referenzen"),
                                    _retm.Get("lat"), _retm.Get("lon"), _retm.Get("Ref_Name"), _retm.Get("locator"),
                                    _retm.Get("ele")}));
                            // After a 100 ms pause, state 20 closes the shared connection and
                            // returns true. RefInfo_Abfragen reopens the connection when it
                            // resumes.
                            Common.Sleep(ba, this, 100);
                            state = 20;
                            return;
                        }
                    case 17:
                        state = 18;
                        // Returns false directly, without opening or closing the connection.
                        Common.ReturnFromResumableSub(this, false);
                        return;
                    case 18:
                        state = -1;
                        continue;
                    case 19:
                        state = 1;
                        _retm = (Map) result[0];
                        continue;
                    case 20:
                        {
                            state = 18;
                            get_gma_refs._sql_g_in.Close();
                            Common.ReturnFromResumableSub(this, true);
                            return;
                        }
                    default:
                        continue;
                }
            }
        }
    }
}
