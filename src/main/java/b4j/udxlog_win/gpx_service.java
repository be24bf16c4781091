/*
 * Imports waypoints from a GPX file into the Berge table of the SQLite file BergePos.db and into a
 * name-to-locator map, which is then saved as gma_locator.txt. _service_start reads the shared
 * static _dowhat: "Parse" parses the file named by _parsfile_pfad and _parsfile_datei, and
 * "Download" hands _gpx_target_neu to get_gma_refs. _startdownload fetches _gpx_target to a temp
 * file, retrying over http once, and then runs the same parse. Both paths end by calling
 * GPX_Service_Fin on the "Setup Page" with a success flag and error text. While they run, a
 * one-second timer copies _gpx_prog_txt into the progress dialog, so _process_globals must create
 * the timer and SQL objects before _service_create and any parse.
 */
package b4j.udxlog_win;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.DateTime;
import anywheresoftware.b4a.keywords.Regex;
import anywheresoftware.b4a.objects.Timer;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.objects.streams.File;
import anywheresoftware.b4j.objects.FxBA;
import anywheresoftware.b4j.objects.SQL;

import b4j.example.cssutils;
import b4j.example.dateutils;

public class gpx_service {
    public static gpx_service mostCurrent = new gpx_service();
    public static BA ba = new FxBA("b4j.udxlog_win", "b4j.udxlog_win.gpx_service", null);
    public static Common __c;
    public static Timer _timer_dl;
    public static String _parsfile_pfad;
    public static String _parsfile_datei;
    /**
     * Selects the work done by _service_start; any value other than "Download" or "Parse" does
     * nothing.
     */
    public static String _dowhat;
    public static long _gpx_count;
    /**
     * Counts waypoints queued since the last progress log line; it is reset after reaching 10.
     */
    public static long _gpx_count_tmp;
    /**
     * One connection shared by every parse; the parse opens it, and both its success and failure
     * paths close it.
     */
    public static SQL _sql_g_in;
    public static String _query_gpx;
    public static String _gpx_target;
    public static String _gpx_target_neu;
    /**
     * Progress text that _timer_dl_tick pushes to the dialog; an empty value shows "Download
     * File".
     */
    public static String _gpx_prog_txt;
    /**
     * Last text sent to the dialog, so unchanged text is not sent again.
     */
    public static String _msg_txt_old;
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
    public static get_gma_refs _get_gma_refs;
    public static gpx_modul _gpx_modul;
    public static loc_service _loc_service;
    public static logcheck _logcheck;
    public static merge_service _merge_service;
    public static setup _setup;
    public static b4xcollections _b4xcollections;
    public static b4xpages _b4xpages;
    public static httputils2service _httputils2service;
    public static xuiviewsutils _xuiviewsutils;

    static {
		// Under a ShellBA, the SHELL and CREATE events are raised as the class loads.
		ba.loadHtSubs(gpx_service.class);
        if (ba.getClass().getName().endsWith("ShellBA")) {
			ba.raiseEvent2(null, true, "SHELL", false);
		    ba.raiseEvent2(null, true, "CREATE", true, "b4j.udxlog_win.gpx_service", ba);
        }
        __c = null;
        _timer_dl = null;
        _parsfile_pfad = "";
        _parsfile_datei = "";
        _dowhat = "";
        _gpx_count = 0L;
        _gpx_count_tmp = 0L;
        _sql_g_in = null;
        _query_gpx = "";
        _gpx_target = "";
        _gpx_target_neu = "";
        _gpx_prog_txt = "";
        _msg_txt_old = "";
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
        _get_gma_refs = null;
        _gpx_modul = null;
        _loc_service = null;
        _logcheck = null;
        _merge_service = null;
        _setup = null;
        _b4xcollections = null;
        _b4xpages = null;
        _httputils2service = null;
        _xuiviewsutils = null;
	}

    public static Class<?> getObject() {
        return gpx_service.class;
    }

/**
 * In the shown code it is called only when a download fails.
 */
public static String  _endtimer() throws Exception{
_timer_dl.setEnabled(false);
return "";
}
public static String  _get_data_from_db() throws Exception{
Common.LogImpl("747054849","Get Data from DB",0);
servicemodul._progdiagalt_change(main._loc._localize("txt_connect_DB"),main._setuppage._root);
get_gma_refs._getdatendb(_gpx_target_neu);
return "";
}
/**
 * Runs the resumable sub until its first Sleep or WaitFor, then returns; the rest runs when the
 * sub is resumed.
 */
public static void  _parsegpxfile(String _gpx_pfad,String _gpx_file) throws Exception{
ResumableSub_ParseGPXFile rsub = new ResumableSub_ParseGPXFile(null,_gpx_pfad,_gpx_file);
rsub.resume(ba, null);
}
public static class ResumableSub_ParseGPXFile extends BA.ResumableSub {
public ResumableSub_ParseGPXFile(b4j.udxlog_win.gpx_service parent,String _gpx_pfad,String _gpx_file) {
this.parent = parent;
this._gpx_pfad = _gpx_pfad;
this._gpx_file = _gpx_file;
}
b4j.udxlog_win.gpx_service parent;
String _gpx_pfad;
String _gpx_file;
String _tmperr = "";
long _varmesstime = 0L;
xml2map _xm = null;
boolean _fehler = false;
Map _parseddata = null;
String _lon = "";
String _lat = "";
String _name = "";
String _cmt = "";
String _ele = "";
Map _gpx = null;
List _wpt = null;
Map _colwpt = null;
Map _attributes = null;
Regex.MatcherWrapper _matcher1 = null;
String _loc = "";
Map _loc_m = null;
long _varmesstimediff = 0L;
long _varmessende = 0L;
Object _senderfilter = null;
boolean _success = false;
/**
 * Hold the position of the waypoint loop while the sub is suspended between states.
 */
BA.IterableList wptGroup;
int wptIndex;
int wptCount;

    @Override
    public void resume(BA ba, Object[] result) throws Exception{
    // Each case sets the next state and breaks to run it; state -1 ends the sub, and catchState
    // names the case that receives an exception.
    while (true) {
    try {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
Common.LogImpl("747120385","GPX Service ParseGPXFile",0);
_tmperr = "";
servicemodul._progdiagalt_change(main._loc._localize("txt_GPX_Verarbeite"),main._setuppage._root);
if (true) break;

case 1:
this.state = 12;
// A missing file is created with its table; an existing file is opened only if the shared
// connection is not already open.
if (File.Exists(starter._pfad_service,"BergePos.db")==false) { 
this.state = 3;
}else {
this.state = 5;
}if (true) break;

case 3:
this.state = 12;
Common.LogImpl("747120393","Datei wird angelegt (BergePos.db)",0);
_sql_g_in.InitializeSQLite(starter._pfad_service,"BergePos.db",true);
// Every column except id is TEXT, so lat, lon and elevation are stored exactly as read from the
// file.
_query_gpx = "CREATE TABLE Berge (id INTEGER PRIMARY KEY, Berg TEXT, Lat TEXT, Lon TEXT, Cmt TEXT, Loc Text, Ele Text)";
_sql_g_in.ExecNonQuery(_query_gpx);
 if (true) break;

case 5:
this.state = 6;
Common.LogImpl("747120398","Datei wird ge\u00f6ffnet",0);
 if (true) break;

case 6:
this.state = 11;
if (_sql_g_in.IsInitialized()==false) { 
this.state = 8;
}if (true) break;

case 8:
this.state = 11;
_sql_g_in.InitializeSQLite(starter._pfad_service,"BergePos.db",true);
 if (true) break;

case 11:
this.state = 12;
 if (true) break;

case 12:
this.state = 13;
_gpx_count = 0L;
_gpx_count_tmp = 0L;
_varmesstime = DateTime.getNow();
Common.LogImpl("747120406","StartTime: "+BA.NumberToString(_varmesstime),0);
_xm = new xml2map();
_xm._initialize(ba);
_fehler = false;
 if (true) break;

case 13:
//try
this.state = 18;
this.catchState = 17;
this.state = 15;
if (true) break;

case 15:
this.state = 18;
this.catchState = 17;
_parseddata = new Map();
// xml2map turns the whole file into nested maps; any read or parse exception jumps to case 17 via
// catchState.
_parseddata = _xm._parse2(File.OpenInput(_gpx_pfad,_gpx_file));
_fehler = false;
 if (true) break;

case 17:
this.state = 18;
this.catchState = 0;
_fehler = true;
Common.LogImpl("747120418","Fehler bei Parsing",0);
// Keeps the error text so the failure branch can pass it to GPX_Service_Fin.
_tmperr = BA.ObjectToString(Common.LastException(ba));
Common.LogImpl("747120420",_tmperr,0);
 if (true) break;

case 18:
this.state = 61;
this.catchState = 0;
if (_fehler==false) { 
this.state = 20;
}else {
this.state = 60;
}if (true) break;

case 20:
this.state = 21;
Common.LogImpl("747120424","Parsen Finish",0);
_lon = "";
_lat = "";
_name = "";
_cmt = "";
_ele = "";
_gpx = new Map();
_gpx = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (Map.MyMap)(_parseddata.Get("gpx")));
_wpt = new List();
// several waypoints come as a List, a single one as its Map, none as null
if (_gpx.Get("wpt") instanceof java.util.List) {
_wpt = (List) AbsObjectWrapper.ConvertToWrapper(new List(), (java.util.List)(_gpx.Get("wpt")));
}else {
_wpt.Initialize();
if (_gpx.Get("wpt") != null) _wpt.Add(_gpx.Get("wpt"));
}
 if (true) break;

case 21:
//for
this.state = 52;
_colwpt = new Map();
wptGroup = _wpt;
wptIndex = 0;
wptCount = wptGroup.getSize();
this.state = 62;
if (true) break;

case 23:
this.state = 24;
_attributes = new Map();
// lat and lon come from the attributes of each wpt element, while name, cmt and ele are child
// elements.
_attributes = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (Map.MyMap)(_colwpt.Get("Attributes")));
_lon = BA.ObjectToString(_attributes.Get("lon"));
_lat = BA.ObjectToString(_attributes.Get("lat"));
_name = BA.ObjectToString(_colwpt.Get("name"));
_cmt = BA.ObjectToString(_colwpt.Get("cmt"));
_ele = BA.ObjectToString(_colwpt.Get("ele"));
_matcher1 = new Regex.MatcherWrapper();
_loc = "";
// last locator (e.g. AB12CD) found in the comment
_matcher1 = Regex.Matcher("[A-Z]{2}\\d{2}[A-Z]{2}",_cmt);
if (true) break;

case 24:
//do while
this.state = 27;
// Each Find overwrites _loc, so with "JN58TD or JN59AA" the loop ends holding JN59AA; lowercase
// "jn58td" does not match.
if (_matcher1.Find()) { 
this.state = 26;
}if (true) break;

case 26:
this.state = 24;
_loc = _matcher1.getMatch();
 if (true) break;

case 27:
this.state = 30;
if (_loc.equals("")) { 
this.state = 29;
}if (true) break;

case 29:
// no locator in the comment, compute it from the coordinates
this.state = 30;
_loc_m = new Map();
_loc_m.Initialize();
// The "norm" entry of the result is used as the locator; a lat or lon that is not a number throws
// here while catchState is 0, so the exception leaves resume.
_loc_m = loc_service._latlon2loc(Double.parseDouble(_lat),Double.parseDouble(_lon));
_loc = BA.ObjectToString(_loc_m.Get("norm"));
 if (true) break;

case 30:
this.state = 35;
if (_loc.equals("") == false) { 
this.state = 32;
}if (true) break;

case 32:
this.state = 35;
// Keyed by waypoint name, so a repeated name keeps the locator of its last occurrence.
starter._liste_gma.Put(_name,_loc);
 if (true) break;

case 35:
this.state = 36;
 if (true) break;

case 36:
//try
this.state = 47;
this.catchState = 46;
this.state = 38;
if (true) break;

case 38:
this.state = 39;
this.catchState = 46;
 if (true) break;

case 39:
this.state = 44;
// Elevations of 1.0 or less are stored empty, for example "0.5" gives ""; a non-numeric value such
// as "abc" goes to case 46, which logs the record and also clears it.
if (Double.parseDouble(_ele) <= 1.0) { 
this.state = 41;
}if (true) break;

case 41:
this.state = 44;
_ele = "";
 if (true) break;

case 44:
this.state = 47;
 if (true) break;

case 46:
this.state = 47;
this.catchState = 0;
Common.LogImpl("747120464","Fehler H\u00f6he bei Datensatz #"+BA.NumberToString(_gpx_count),0);
Common.LogImpl("747120465",_name+", "+_lat+", "+_lon+", "+_cmt.replace(_loc,"")+", "+_loc,0);
_ele = "";
 if (true) break;

case 47:
this.state = 48;
this.catchState = 0;
// The subquery finds the id of any row whose name matches case-insensitively, so re-importing
// "Brocken" replaces that row; with no match it yields NULL and SQLite assigns a new id.
// Statements are only queued here and run together in case 52.
_query_gpx = "INSERT OR REPLACE INTO Berge (id, Berg, Lat, Lon, Cmt, Loc, Ele) VALUES ((SELECT id FROM Berge WHERE UPPER(Berg)=?),?,?,?,?,?,?)";
// The comment is stored with the locator text removed, since the locator has its own column.
_sql_g_in.AddNonQueryToBatch(_query_gpx,Common.ArrayToList(new Object[]{(Object)(_name.toUpperCase()),(Object)(_name),(Object)(_lat),(Object)(_lon),(Object)(_cmt.replace(_loc,"")),(Object)(_loc),(Object)(_ele)}));
_gpx_count += 1L;
_gpx_count_tmp += 1L;
 if (true) break;

case 48:
this.state = 51;
// Logs progress after every tenth waypoint, for example "Lade Summit # 10", then "# 20".
if (_gpx_count_tmp >= 10L) { 
this.state = 50;
}if (true) break;

case 50:
this.state = 51;
_gpx_prog_txt = "Lade Summit # "+BA.NumberToString(_gpx_count);
_gpx_count_tmp = 0L;
Common.LogImpl("747120478",_gpx_prog_txt,0);
 if (true) break;

case 51:
this.state = 63;
 if (true) break;

case 52:
this.state = 53;
_varmesstimediff = DateTime.getNow()-_varmesstime;
_varmessende = DateTime.getNow();
Common.LogImpl("747120489","EndTime: "+BA.NumberToString(_varmessende),0);
Common.LogImpl("747120490","DiffTime: "+BA.NumberToString(_varmesstimediff),0);
_gpx_prog_txt = main._loc._localizeparams("txt_GPX_Save",Common.ArrayToList(new String[]{BA.NumberToString(_gpx_count),main._loc._localize("txt_GPX_Save_Summits")}));
// Runs every queued insert in one batch; the sub resumes in case 64 when the SQL_NonQueryComplete
// event arrives, taking its success flag from result[0].
_senderfilter = _sql_g_in.ExecNonQueryBatch(ba,"SQL");
Common.WaitFor("sql_nonquerycomplete", ba, this, _senderfilter);
this.state = 64;
return;

case 53:
//try
this.state = 58;
this.catchState = 57;
this.state = 55;
if (true) break;

case 55:
this.state = 58;
this.catchState = 57;
// A failure to save the locator map is only logged, and the parse still reports success
// afterwards.
File.WriteMap(starter._liste_gma_pos,"gma_locator.txt",starter._liste_gma);
 if (true) break;

case 57:
this.state = 58;
this.catchState = 0;
Common.LogImpl("747120503","Save GMA_Locator.txt fehlgeschlagen",0);
Common.LogImpl("747120504",servicemodul._http_err_check(Common.LastException(ba).getMessage(),"GPX_Save_GMA_Locator"),0);
 if (true) break;

case 58:
this.state = 61;
this.catchState = 0;
// Waits 100 ms before closing the database and reporting completion.
Common.Sleep(ba,this,100);
this.state = 65;
return;

case 60:
this.state = 61;
// Parse failure path: no rows were queued, so the connection is just closed and the saved error
// text is reported.
_sql_g_in.Close();
Common.CallSubNew3(ba,b4xpages._getpage("Setup Page"),"GPX_Service_Fin",false,_tmperr);
 if (true) break;

case 61:
this.state = -1;
 if (true) break;

case 62:
//for next
this.state = 52;
if (wptIndex < wptCount) { 
this.state = 23;
_colwpt = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (Map.MyMap)(wptGroup.Get(wptIndex)));
}if (true) break;

case 63:
this.state = 62;
wptIndex++;
 if (true) break;

case 64:
this.state = 53;
_success = (Boolean) result[0];
Common.LogImpl("747120497","NonQuery: "+BA.ObjectToString(Boolean.valueOf(_success)),0);
 if (true) break;

case 65:
this.state = 61;
_sql_g_in.Close();
// Leaves "-" in the progress text, which the still-running timer shows from then on.
_gpx_prog_txt = "-";
_varmesstimediff = DateTime.getNow()-_varmesstime;
_varmessende = DateTime.getNow();
Common.LogImpl("747120515","EndTime_2: "+BA.NumberToString(_varmessende),0);
Common.LogImpl("747120516","DiffTime_2: "+BA.NumberToString(_varmesstimediff),0);
Common.CallSubNew3(ba,b4xpages._getpage("Setup Page"),"GPX_Service_Fin",true,"");
 if (true) break;

default:
 if (true) break;
            }
        }
    catch (Exception e0) {
// An exception outside a try block (catchState 0) is rethrown; otherwise it is recorded and
// control moves to the catch state.
if (catchState == 0)
    throw e0;
state = catchState;
ba.setLastException(e0);
    }
    }
    }
}
/**
 * Empty sub that serves as the event target for the WaitFor on the batch insert.
 */
public static void  _sql_nonquerycomplete(boolean _success) throws Exception{
}
/**
 * Creates the Timer and the SQL object that later code initializes; the other fields are reset to
 * empty or zero.
 */
public static String  _process_globals() throws Exception{
_timer_dl = new Timer();
_parsfile_pfad = "";
_parsfile_datei = "";
_dowhat = "";
_gpx_count = 0L;
_gpx_count_tmp = 0L;
_sql_g_in = new SQL();
_query_gpx = "";
_gpx_target = "";
_gpx_target_neu = "";
_gpx_prog_txt = "";
_msg_txt_old = "";
return "";
}
public static String  _service_create() throws Exception{
// Fires every 1000 ms once enabled; the "timer_dl" prefix routes ticks to _timer_dl_tick.
_timer_dl.Initialize(ba,"timer_dl",1000L);
return "";
}
public static String  _service_start() throws Exception{
Common.LogImpl("746727169","GPX Service Start",0);
switch (BA.switchObjectToInt(_dowhat,"Download","Parse")) {
case 0: {
_get_data_from_db();
 break; }
case 1: {
servicemodul._progdiagalt("Parse File",main._setuppage._root);
_parsegpxfile(_parsfile_pfad,_parsfile_datei);
 break; }
default:
 break;
}
return "";
}
/**
 * Runs the download sub until its first WaitFor and returns; it continues when the jobdone event
 * arrives.
 */
public static void  _startdownload() throws Exception{
ResumableSub_StartDownload rsub = new ResumableSub_StartDownload(null);
rsub.resume(ba, null);
}
public static class ResumableSub_StartDownload extends BA.ResumableSub {
public ResumableSub_StartDownload(b4j.udxlog_win.gpx_service parent) {
this.parent = parent;
}
b4j.udxlog_win.gpx_service parent;
httpjob _h_dl_gpx = null;
File.InputStreamWrapper _instr = null;
File.OutputStreamWrapper _out = null;
String _sreturn = "";

    @Override
    public void resume(BA ba, Object[] result) throws Exception{
    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
Common.LogImpl("746989313","GPX Service StartDL",0);
Common.LogImpl("746989314",_gpx_target,0);
_gpx_prog_txt = "Download File";
// Enables the progress timer only after the current event finishes.
Common.CallSubDelayed(ba,gpx_service.getObject(),"StartTimer");
servicemodul._progdiagalt_change("Download File",main._setuppage._root);
_h_dl_gpx = new httpjob();
_h_dl_gpx._initialize(ba,"",gpx_service.getObject());
_h_dl_gpx._download(_gpx_target);
Common.WaitFor("jobdone", ba, this, _h_dl_gpx);
this.state = 10;
return;

case 1:
this.state = 4;
// A failed first attempt is retried once; the result of the retry is final.
if (_h_dl_gpx._success==false) { 
this.state = 3;
}if (true) break;

case 3:
// retry the download over plain http
this.state = 4;
_h_dl_gpx._release();
_h_dl_gpx._initialize(ba,"",gpx_service.getObject());
_h_dl_gpx._download(_gpx_target.replace("https","http"));
Common.WaitFor("jobdone", ba, this, _h_dl_gpx);
this.state = 11;
return;

case 4:
this.state = 9;
if (_h_dl_gpx._success) { 
this.state = 6;
}else {
this.state = 8;
}if (true) break;

case 6:
this.state = 9;
Common.LogImpl("746989341","DL Success!",0);
_instr = new File.InputStreamWrapper();
_instr = _h_dl_gpx._getinputstream();
_out = new File.OutputStreamWrapper();
// Always overwrites the same temp file, since append is false.
_out = File.OpenOutput(File.getDirTemp(),"DownloadGPXFile.gpx",false);
try {
File.Copy2(_instr.getObject(),_out.getObject());
} finally {
_out.Close();
}
_h_dl_gpx._release();
// Yields once before parsing the downloaded file.
Common.Sleep(ba,this,0);
this.state = 12;
return;

case 8:
this.state = 9;
_sreturn = _h_dl_gpx._errormessage;
Common.LogImpl("746989352","GPX Service Error: "+_sreturn,0);
_h_dl_gpx._release();
// The timer is stopped before the failure is reported, so the dialog text stops updating.
_endtimer();
Common.CallSubNew3(ba,b4xpages._getpage("Setup Page"),"GPX_Service_Fin",false,_sreturn);
 if (true) break;

case 9:
this.state = -1;
 if (true) break;

case 10:
this.state = 1;
// The finished job arrives as result[0] of the jobdone event.
_h_dl_gpx = (httpjob) result[0];
 if (true) break;

case 11:
this.state = 4;
_h_dl_gpx = (httpjob) result[0];
 if (true) break;

case 12:
this.state = 9;
Common.LogImpl("746989347","Stream/Copy Fin",0);
_parsegpxfile(File.getDirTemp(),"DownloadGPXFile.gpx");
 if (true) break;

default:
 if (true) break;
            }
        }
    }
}
public static void  _jobdone(httpjob _job) throws Exception{
}
public static String  _starttimer() throws Exception{
_timer_dl.setEnabled(true);
return "";
}
public static String  _timer_dl_tick() throws Exception{
// Stays empty if reading the progress text throws, so the change check below still compares a
// valid string.
String _msg_txt = "";
try {
if (_gpx_prog_txt.length() < 1) {
_msg_txt = "Download File";
} else {
_msg_txt = _gpx_prog_txt;
}
} catch (Exception e) {
ba.setLastException(e);
Common.LogImpl("746792717",BA.ObjectToString(Common.LastException(ba)),0);
}
// only refresh the progress dialog when the text changed
if (!_msg_txt.equals(_msg_txt_old)) {
servicemodul._progdiagalt_change(_msg_txt,main._setuppage._root);
_msg_txt_old = _msg_txt;
}
return "";
}
}
