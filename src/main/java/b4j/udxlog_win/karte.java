/*
 * Turns contacts stored in several SQLite log databases into HTML map pages: one for activated
 * summits and one for worked summits, each grouped by band. Service_Start drives the work as a
 * resumable routine. It calls _getdaten once per direction, fills a fresh temporary KartenDB.db
 * with references and locator positions, and reads missing positions from an attached BergePos.db.
 * Names still without a position are handed to get_gma_refs, and the routine waits for that to
 * finish before writing the pages. The shared static fields only work after _process_globals has
 * created them. _listedatein, _filter, _ordner and _nameadd are read as inputs, and the single
 * _sql_k connection is reopened on each database in turn, so these routines must not run at the
 * same time. Results go to _sumexport and _expfiles, and completion is reported to the "Export
 * Page" through ExportKarte_Fin.
 */
package b4j.udxlog_win;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.StringBuilderWrapper;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.objects.streams.File;
import anywheresoftware.b4j.objects.FxBA;
import anywheresoftware.b4j.objects.JFX;
import anywheresoftware.b4j.objects.SQL;

import b4j.example.cssutils;
import b4j.example.dateutils;

import java.util.Arrays;

public class karte {
public static karte mostCurrent = new karte();
public static BA ba;
static {
    // The FxBA is created with this module's package and class name. When its class name ends in
    // ShellBA, the SHELL event is raised first and then CREATE, which receives the module name and
    // this ba.
    ba = new FxBA("b4j.udxlog_win", "b4j.udxlog_win.karte", null);
    ba.loadHtSubs(karte.class);
    if (ba.getClass().getName().endsWith("ShellBA")) {
        ba.raiseEvent2(null, true, "SHELL", false);
        ba.raiseEvent2(null, true, "CREATE", true, "b4j.udxlog_win.karte", ba);
    }
}
	
	
	public static Common __c = null;
	public static JFX _fx = null;
	public static String _target = "";
	/**
	 * Folder that Service_Start writes both HTML pages into.
	 */
	public static String _ordner = "";
	/**
	 * Number of distinct non-empty zumBerg names in the temporary table. It is stored in
	 * _sumexport under "Wrk".
	 */
	public static int _berge_wrk = 0;
	/**
	 * Number of distinct non-empty vomBerg names in the temporary table. It is stored in
	 * _sumexport under "Akt".
	 */
	public static int _berge_akt = 0;
	/**
	 * Page text for the worked summits. It is re-initialized in state 39 before each build.
	 */
	public static StringBuilderWrapper _txt_out_wrk = null;
	public static StringBuilderWrapper _txt_out_akt = null;
	/**
	 * Each value is a String[] with a folder at index 0 and a database file name at index 1. Only
	 * the values are read, by position, and the keys are ignored.
	 */
	public static Map _listedatein = null;
	public static File.TextWriterWrapper _writer = null;
	/**
	 * One connection serves every database in turn. _getdaten and _getposfromfile open and close
	 * it on each log file, and Service_Start then reopens it on the temporary KartenDB.db.
	 */
	public static SQL _sql_k = null;
	/**
	 * Rows of String[3] from _getdaten that carry a reference: {reference, Kommentar, Band}. The
	 * locator lists below hold the locator at index 0 instead.
	 */
	public static List _l_vomberg = null;
	public static List _l_zumberg = null;
	public static List _l_loc_vomberg = null;
	public static List _l_loc_zumberg = null;
	/**
	 * Result set shared by all queries in the class. Each loop closes it before the next query
	 * reuses it.
	 */
	public static SQL.ResultSetWrapper _cur = null;
	/**
	 * Raw SQL condition appended with AND to the _getdaten query. An empty string adds no
	 * condition.
	 */
	public static String _filter = "";
	/**
	 * Suffix placed between "Summits_Activated_" or "Summits_Worked_" and ".htm" in the output
	 * file names.
	 */
	public static String _nameadd = "";
	public static boolean _chklatlon = false;
	/**
	 * Holds the two counts of the last run under the keys "Akt" and "Wrk".
	 */
	public static Map _sumexport = null;
	/**
	 * File names, without folder, of the pages written in the last run.
	 */
	public static List _expfiles = null;
	public static cssutils _cssutils = null;
	public static dateutils _dateutils = null;
	public static main _main = null;
	public static servicemodul _servicemodul = null;
	public static dbutils _dbutils = null;
	public static service_zusatz_info _service_zusatz_info = null;
	public static starter _starter = null;
	public static comaputilities _comaputilities = null;
	public static dxcc_modul _dxcc_modul = null;
	public static eqsl_upload _eqsl_upload = null;
	public static get_gma_refs _get_gma_refs = null;
	public static gpx_modul _gpx_modul = null;
	public static gpx_service _gpx_service = null;
	public static loc_service _loc_service = null;
	public static logcheck _logcheck = null;
	public static merge_service _merge_service = null;
	public static setup _setup = null;
	public static b4xcollections _b4xcollections = null;
	public static b4xpages _b4xpages = null;
	public static httputils2service _httputils2service = null;
	public static xuiviewsutils _xuiviewsutils = null;

	/**
	 * Service_Start passes this class object to get_gma_refs._refliste_2_db as the module that
	 * should receive its finish event.
	 */
	public static Class<?> getObject() {
		return karte.class;
	}
// Reads summit references and locators for the given direction (vomBerg/zumBerg) from all log databases
public static Map  _getdaten(String _richtung) throws Exception{
anywheresoftware.b4a.keywords.StringBuilderWrapper _sb_wrk = null;
anywheresoftware.b4a.objects.collections.List _liste = null;
anywheresoftware.b4a.objects.collections.List _locator = null;
anywheresoftware.b4a.objects.collections.Map _results = null;
String[] _datei = null;
String[] _z1 = null;
String _kommentar = "";
String _ref = "";
String _loc = "";
anywheresoftware.b4a.keywords.Common.LogImpl("729229057","GetDaten",0);
_sb_wrk = new anywheresoftware.b4a.keywords.StringBuilderWrapper();
_liste = new anywheresoftware.b4a.objects.collections.List();
_locator = new anywheresoftware.b4a.objects.collections.List();
_results = new anywheresoftware.b4a.objects.collections.Map();
_sb_wrk.Initialize();
_liste.Initialize();
_locator.Initialize();
_results.Initialize();
// _richtung is pasted into the SQL as a column name, so it has to be a column of the log table;
// Service_Start passes only vomBerg and zumBerg. A row qualifies when that column is non-empty or
// when its comment contains GRIDSQUARE:6>, compared in upper case.
_sb_wrk.Append("SELECT "+_richtung+", Kommentar, Band FROM log WHERE ("+_richtung+"<>'' OR (Kommentar Is NOT Null AND UPPER(Kommentar) LIKE '%GRIDSQUARE:6>%'))");
// The filter follows the parenthesised OR group, so its AND restricts both alternatives. It must
// be a complete SQL boolean expression.
if ((_filter).equals("") == false) { 
_sb_wrk.Append(" AND "+_filter+" ");};
// Grouping on all three selected columns collapses repeats. For example, twenty contacts with the
// same value, comment and band yield one row.
_sb_wrk.Append(" GROUP BY "+_richtung+", Kommentar, Band");
anywheresoftware.b4a.keywords.Common.LogImpl("729229074","Query: "+_sb_wrk.ToString(),0);
{
final int step15 = 1;
// An empty _listedatein gives a limit of -1, so the loop does not run and both returned lists stay
// empty.
final int limit15 = (int) (_listedatein.getSize()-1);
for (int _f = (int) (0) ; (step15 > 0 && _f <= limit15) || (step15 < 0 && _f >= limit15) ; _f = ((int)(0 + _f + step15)) ) {
_datei = (String[])(_listedatein.GetValueAt(_f));
anywheresoftware.b4a.keywords.Common.LogImpl("729229078","Get Daten From: "+_datei[(int) (0)]+", "+_datei[(int) (1)],0);
// The last argument (False) does not create missing files, so each listed database must already
// exist. The connection is closed at the end of each pass before the next file is opened.
_sql_k.InitializeSQLite(_datei[(int) (0)],_datei[(int) (1)],anywheresoftware.b4a.keywords.Common.False);
_cur = _sql_k.ExecQuery(_sb_wrk.ToString());
while (_cur.NextRow()) {
// A new array is needed for each row because the lists keep references. Reusing one array would
// leave every entry showing the last row.
_z1 = new String[(int) (3)];
Arrays.fill(_z1,"");
// Column 0 is the direction column (vomBerg or zumBerg), even though the variable is named
// _kommentar. Column 1 is Kommentar and column 2 is Band.
_kommentar = _cur.GetString2((int) (0));
_z1[(int) (1)] = _cur.GetString2((int) (1));
_z1[(int) (2)] = _cur.GetString2((int) (2));
// The reference is extracted from the direction column value. An empty result sends the row down
// the locator path instead.
_ref = _servicemodul._ext_ref_f_karte(_kommentar);
if ((_ref).equals("") == false) { 
// Upper-casing makes the same reference written in different case equal. SQLite's default GROUP BY
// and DISTINCT later treat it as one name.
_z1[(int) (0)] = _ref.toUpperCase();
anywheresoftware.b4a.keywords.Common.LogImpl("729229091","Add Ref: "+_z1[(int) (0)]+","+BA.ObjectToString(_z1),0);
_liste.Add((Object)(_z1));
 }else {
anywheresoftware.b4a.keywords.Common.LogImpl("729229094","Bei "+_kommentar+" keine Referenz extrahieren können",0);
_loc = "";
// The direction decides which servicemodul function reads a locator from the Kommentar column. Any
// other direction leaves _loc empty.
if ((_richtung).equals("vomBerg")) { 
_loc = _servicemodul._getmylocator(_z1[(int) (1)]);
anywheresoftware.b4a.keywords.Common.LogImpl("729229098","Add Locator, von, "+_z1[(int) (1)]+", "+_loc,0);
 }else if((_richtung).equals("zumBerg")) { 
_loc = _servicemodul._getlocator(_z1[(int) (1)]);
anywheresoftware.b4a.keywords.Common.LogImpl("729229101","Add Locator, zum, "+_z1[(int) (1)]+", "+_loc,0);
 };
// A row that yields neither a reference nor a locator is dropped.
if ((_loc).equals("") == false) { 
_z1[(int) (0)] = _loc;
_locator.Add((Object)(_z1));
 };
 };
 }
;
_cur.Close();
_sql_k.Close();
 }
};
// Both lists are stored as raw java.util.List objects, so the caller has to wrap them again, as
// Service_Start does with ConvertToWrapper.
_results.Put((Object)("Liste"),(Object)(_liste.getObject()));
_results.Put((Object)("Locator"),(Object)(_locator.getObject()));
anywheresoftware.b4a.keywords.Common.LogImpl("729229117","Size: "+BA.NumberToString(_liste.getSize())+", "+BA.NumberToString(_locator.getSize())+", "+BA.NumberToString(_results.getSize()),0);
return _results;
}
// Collects own positions (mylat/mylon) from the comment field of all log databases
public static List  _getposfromfile() throws Exception{
anywheresoftware.b4a.objects.collections.List _liste = null;
anywheresoftware.b4a.objects.collections.Map _eintrag = null;
String[] _datei = null;
anywheresoftware.b4a.keywords.Common.LogImpl("729294593","GetPosFromFile",0);
_liste = new anywheresoftware.b4a.objects.collections.List();
_eintrag = new anywheresoftware.b4a.objects.collections.Map();
_liste.Initialize();
{
final int step7 = 1;
final int limit7 = (int) (_listedatein.getSize()-1);
for (int _f = (int) (0) ; (step7 > 0 && _f <= limit7) || (step7 < 0 && _f >= limit7) ; _f = ((int)(0 + _f + step7)) ) {
_datei = (String[])(_listedatein.GetValueAt(_f));
_sql_k.InitializeSQLite(_datei[(int) (0)],_datei[(int) (1)],anywheresoftware.b4a.keywords.Common.False);
// LOWER makes the <mylat: tag match in any case. GROUP BY Kommentar parses each distinct comment
// only once.
_cur = _sql_k.ExecQuery("SELECT Kommentar FROM log WHERE LOWER(Kommentar) LIKE '%<mylat:%' GROUP BY Kommentar");
while (_cur.NextRow()) {
_eintrag.Initialize();
_eintrag = _servicemodul._trennadif(_cur.GetString2((int) (0)));
// An entry is added only when the parsed map has both mylat and mylon.
if (_eintrag.ContainsKey((Object)("mylat")) && _eintrag.ContainsKey((Object)("mylon"))) { 
// The first element joins the two values for display. For example, mylat "50.1" and mylon "8.6"
// give {"50.1, 8.6", "50.1", "8.6"}. The same position coming from different comments is added
// more than once.
_liste.Add((Object)(new String[]{""+BA.ObjectToString(_eintrag.Get((Object)("mylat")))+", "+BA.ObjectToString(_eintrag.Get((Object)("mylon")))+"",BA.ObjectToString(_eintrag.Get((Object)("mylat"))),BA.ObjectToString(_eintrag.Get((Object)("mylon")))}));
 };
 }
;
_cur.Close();
_sql_k.Close();
 }
};
return _liste;
}
/**
 * Creates every shared wrapper used by the other routines, so it has to run first. Until then
 * these fields hold null from their declarations.
 */
public static String  _process_globals() throws Exception{
_fx = new anywheresoftware.b4j.objects.JFX();
_target = "";
_ordner = "";
_berge_wrk = (int) (0);
_berge_akt = (int) (0);
_txt_out_wrk = new anywheresoftware.b4a.keywords.StringBuilderWrapper();
_txt_out_akt = new anywheresoftware.b4a.keywords.StringBuilderWrapper();
_listedatein = new anywheresoftware.b4a.objects.collections.Map();
_writer = new anywheresoftware.b4a.objects.streams.File.TextWriterWrapper();
_sql_k = new anywheresoftware.b4j.objects.SQL();
_l_vomberg = new anywheresoftware.b4a.objects.collections.List();
_l_zumberg = new anywheresoftware.b4a.objects.collections.List();
_l_loc_vomberg = new anywheresoftware.b4a.objects.collections.List();
_l_loc_zumberg = new anywheresoftware.b4a.objects.collections.List();
_cur = new anywheresoftware.b4j.objects.SQL.ResultSetWrapper();
_filter = "";
_nameadd = "";
_chklatlon = anywheresoftware.b4a.keywords.Common.False;
_sumexport = new anywheresoftware.b4a.objects.collections.Map();
_expfiles = new anywheresoftware.b4a.objects.collections.List();
return "";
}
public static void  _service_start() throws Exception{
// The parent passed is null. The parent.x accesses in resume only reach static fields, which Java
// resolves without dereferencing the reference.
ResumableSub_Service_Start rsub = new ResumableSub_Service_Start(null);
// Runs the steps right away up to the first WaitFor or Sleep. The rest continues when the awaited
// event or timer resumes the routine.
rsub.resume(ba, null);
}
// Builds the maps of activated and worked summits as HTML files
public static class ResumableSub_Service_Start extends BA.ResumableSub {
public ResumableSub_Service_Start(b4j.udxlog_win.karte parent) {
this.parent = parent;
}
b4j.udxlog_win.karte parent;
anywheresoftware.b4a.objects.collections.Map _datemap = null;
anywheresoftware.b4a.objects.collections.Map _m_vomberg = null;
anywheresoftware.b4a.objects.collections.Map _m_zumberg = null;
String[] _daten = null;
int _z = 0;
anywheresoftware.b4a.objects.collections.Map _m = null;
Object _senderfilter = null;
boolean _success = false;
String _sql_k_query = "";
anywheresoftware.b4a.objects.collections.List _missinglist = null;
anywheresoftware.b4a.objects.collections.List _baenderliste = null;
int _b = 0;
String _band = "";
String _avglatvom = "";
String _avglonvom = "";
String _strtowrite = "";
String _avglatzum = "";
String _avglonzum = "";
String _upd_vom = "";
String _upd_zum = "";
/**
 * Loop bounds are kept in fields so they survive the suspensions between resume calls.
 */
int step72;
int limit72;
int step82;
int limit82;
int step92;
int limit92;
int step113;
int limit113;
int step131;
int limit131;
int step140;
int limit140;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    // Each case does its step, sets the next state and breaks out of the switch, and the while
    // loop then dispatches that state. A return suspends the routine, and a later resume continues
    // at the stored state. catchState names the case an exception jumps to; 0 means the exception
    // is rethrown.
    while (true) {
        try {
        switch (state) {
            case -1:
return;
case 0:
this.state = 1;
anywheresoftware.b4a.keywords.Common.LogImpl("729163521","========================================",0);
anywheresoftware.b4a.keywords.Common.LogImpl("729163522","Start Service Karte",0);
_datemap = new anywheresoftware.b4a.objects.collections.Map();
_datemap.Initialize();
_datemap = parent._servicemodul._datum_ymd(", ");
// Clears the results of any earlier run before this run fills them.
parent._sumexport.Initialize();
parent._expfiles.Initialize();
_m_vomberg = new anywheresoftware.b4a.objects.collections.Map();
_m_zumberg = new anywheresoftware.b4a.objects.collections.Map();
_m_vomberg.Initialize();
_m_zumberg.Initialize();
_m_vomberg = _getdaten("vomBerg");
_m_zumberg = _getdaten("zumBerg");
parent._l_vomberg.Initialize();
parent._l_loc_vomberg.Initialize();
parent._l_vomberg = (anywheresoftware.b4a.objects.collections.List) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.collections.List(), (java.util.List)(_m_vomberg.Get((Object)("Liste"))));
parent._l_loc_vomberg = (anywheresoftware.b4a.objects.collections.List) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.collections.List(), (java.util.List)(_m_vomberg.Get((Object)("Locator"))));
parent._l_zumberg.Initialize();
parent._l_loc_zumberg.Initialize();
parent._l_zumberg = (anywheresoftware.b4a.objects.collections.List) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.collections.List(), (java.util.List)(_m_zumberg.Get((Object)("Liste"))));
parent._l_loc_zumberg = (anywheresoftware.b4a.objects.collections.List) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.collections.List(), (java.util.List)(_m_zumberg.Get((Object)("Locator"))));
anywheresoftware.b4a.keywords.Common.LogImpl("729163551","Ordner Temp: "+anywheresoftware.b4a.keywords.Common.File.getDirTemp(),0);
// Deleting the file first means the CREATE TABLE statements find no table from an earlier run and
// no old rows remain. The True in the next call creates the file anew.
anywheresoftware.b4a.keywords.Common.File.Delete(anywheresoftware.b4a.keywords.Common.File.getDirTemp(),"KartenDB.db");
parent._sql_k.InitializeSQLite(anywheresoftware.b4a.keywords.Common.File.getDirTemp(),"KartenDB.db",anywheresoftware.b4a.keywords.Common.True);
parent._sql_k.ExecNonQuery("CREATE TABLE vomBergTable (id INTEGER PRIMARY KEY AUTOINCREMENT, vomBerg TEXT, lat TEXT, lon TEXT, Band TEXT)");
parent._sql_k.ExecNonQuery("CREATE TABLE zumBergTable (id INTEGER PRIMARY KEY AUTOINCREMENT, zumBerg TEXT, lat TEXT, lon TEXT, Band TEXT)");
// The position UPDATEs below set every row; these triggers keep a position a row already has (the
// ones computed from locators) when the UPDATE finds none.
parent._sql_k.ExecNonQuery("CREATE TRIGGER vomBergKeep BEFORE UPDATE ON vomBergTable WHEN NEW.lat IS NULL AND OLD.lat <> '' BEGIN SELECT RAISE(IGNORE); END");
parent._sql_k.ExecNonQuery("CREATE TRIGGER zumBergKeep BEFORE UPDATE ON zumBergTable WHEN NEW.lat IS NULL AND OLD.lat <> '' BEGIN SELECT RAISE(IGNORE); END");
_daten = new String[(int) (0)];
Arrays.fill(_daten,"");
anywheresoftware.b4a.keywords.Common.LogImpl("729163559","vomBerg, Referenzen",0);
if (true) break;

case 1:
this.state = 4;
// Each for loop becomes four states. Here state 1 sets the bounds, 73 checks the index, 3 runs the
// body and 74 increments. An empty list gives a limit of -1, so state 73 goes straight on to state
// 4.
step72 = 1;
limit72 = (int) (parent._l_vomberg.getSize()-1);
_z = (int) (0) ;
this.state = 73;
if (true) break;

case 73:
this.state = 4;
if ((step72 > 0 && _z <= limit72) || (step72 < 0 && _z >= limit72)) this.state = 3;
if (true) break;

case 74:
this.state = 73;
_z = ((int)(0 + _z + step72)) ;
if (true) break;

case 3:
this.state = 74;
_daten = (String[])(parent._l_vomberg.Get(_z));
anywheresoftware.b4a.keywords.Common.LogImpl("729163562",BA.NumberToString(_z)+": "+_daten[(int) (0)],0);
// The insert is only queued; nothing is written until ExecNonQueryBatch runs in state 16.
// Reference rows start with empty lat and lon, which the UPDATEs fill in later. Index 2 is the
// band.
parent._sql_k.AddNonQueryToBatch("INSERT INTO vomBergTable (vomBerg, lat, lon, Band) VALUES (?,?,?,?)",anywheresoftware.b4a.keywords.Common.ArrayToList(new Object[]{(Object)(_daten[(int) (0)]),(Object)(""),(Object)(""),(Object)(_daten[(int) (2)])}));
if (true) break;

case 4:
this.state = 5;
anywheresoftware.b4a.keywords.Common.LogImpl("729163565","vomBerg, Locator",0);
if (true) break;

case 5:
this.state = 8;
step82 = 1;
limit82 = (int) (parent._l_loc_vomberg.getSize()-1);
_z = (int) (0) ;
this.state = 75;
if (true) break;

case 75:
this.state = 8;
if ((step82 > 0 && _z <= limit82) || (step82 < 0 && _z >= limit82)) this.state = 7;
if (true) break;

case 76:
this.state = 75;
_z = ((int)(0 + _z + step82)) ;
if (true) break;

case 7:
this.state = 76;
_daten = (String[])(parent._l_loc_vomberg.Get(_z));
anywheresoftware.b4a.keywords.Common.LogImpl("729163568",BA.NumberToString(_z)+": "+_daten[(int) (0)],0);
_m = new anywheresoftware.b4a.objects.collections.Map();
// The returned map holds latitude under "b" and longitude under "l". The locator string itself
// goes into the vomBerg column, so it is counted and drawn like a summit name.
_m = parent._loc_service._loc2latlon(_daten[(int) (0)]);
parent._sql_k.AddNonQueryToBatch("INSERT INTO vomBergTable (vomBerg, lat, lon, Band) VALUES (?,?,?,?)",anywheresoftware.b4a.keywords.Common.ArrayToList(new Object[]{(Object)(_daten[(int) (0)]),_m.Get((Object)("b")),_m.Get((Object)("l")),(Object)(_daten[(int) (2)])}));
if (true) break;

case 8:
this.state = 9;
anywheresoftware.b4a.keywords.Common.LogImpl("729163573","zumBerg, Referenzen",0);
if (true) break;

case 9:
this.state = 12;
step92 = 1;
limit92 = (int) (parent._l_zumberg.getSize()-1);
_z = (int) (0) ;
this.state = 77;
if (true) break;

case 77:
this.state = 12;
if ((step92 > 0 && _z <= limit92) || (step92 < 0 && _z >= limit92)) this.state = 11;
if (true) break;

case 78:
this.state = 77;
_z = ((int)(0 + _z + step92)) ;
if (true) break;

case 11:
this.state = 78;
_daten = (String[])(parent._l_zumberg.Get(_z));
anywheresoftware.b4a.keywords.Common.LogImpl("729163576",BA.NumberToString(_z)+": "+_daten[(int) (0)],0);
// Same insert as for vomBerg references, here into zumBergTable.
parent._sql_k.AddNonQueryToBatch("INSERT INTO zumBergTable (zumBerg, lat, lon, Band) VALUES (?,?,?,?)",anywheresoftware.b4a.keywords.Common.ArrayToList(new Object[]{(Object)(_daten[(int) (0)]),(Object)(""),(Object)(""),(Object)(_daten[(int) (2)])}));
if (true) break;

case 12:
this.state = 13;
anywheresoftware.b4a.keywords.Common.LogImpl("729163579","zumBerg, Locator",0);
if (true) break;

case 13:
this.state = 16;
step113 = 1;
limit113 = (int) (parent._l_loc_zumberg.getSize()-1);
_z = (int) (0) ;
this.state = 79;
if (true) break;

case 79:
this.state = 16;
if ((step113 > 0 && _z <= limit113) || (step113 < 0 && _z >= limit113)) this.state = 15;
if (true) break;

case 80:
this.state = 79;
_z = ((int)(0 + _z + step113)) ;
if (true) break;

case 15:
this.state = 80;
_daten = (String[])(parent._l_loc_zumberg.Get(_z));
anywheresoftware.b4a.keywords.Common.LogImpl("729163582",BA.NumberToString(_z)+": "+_daten[(int) (0)],0);
_m = new anywheresoftware.b4a.objects.collections.Map();
_m = parent._loc_service._loc2latlon(_daten[(int) (0)]);
// Same locator conversion as state 7, for the worked direction.
parent._sql_k.AddNonQueryToBatch("INSERT INTO zumBergTable (zumBerg, lat, lon, Band) VALUES (?,?,?,?)",anywheresoftware.b4a.keywords.Common.ArrayToList(new Object[]{(Object)(_daten[(int) (0)]),_m.Get((Object)("b")),_m.Get((Object)("l")),(Object)(_daten[(int) (2)])}));
if (true) break;

case 16:
this.state = 17;
// All queued inserts run as one batch in the background. The returned sender filter ties the
// WaitFor to this batch's SQL_K_NonQueryComplete event, and the routine resumes in state 81.
_senderfilter = parent._sql_k.ExecNonQueryBatch(ba,"SQL_K");
anywheresoftware.b4a.keywords.Common.WaitFor("sql_k_nonquerycomplete", ba, this, _senderfilter);
this.state = 81;
return;
case 81:
this.state = 17;
// result[0] is the batch's success flag, and it is the only value later reported to the Export
// Page.
_success = (Boolean) result[0];
anywheresoftware.b4a.keywords.Common.LogImpl("729163591","NonQuery: "+BA.ObjectToString(Boolean.valueOf(_success)),0);
if (true) break;

case 17:
this.state = 72;
// A failed batch goes to state 71, which only logs and then falls through to the closing state 72.
if (_success) { 
this.state = 19;
}else {
this.state = 71;
}if (true) break;

case 19:
this.state = 20;
if (true) break;

case 20:
// attach the summit position database as db2
this.state = 31;
// From here until state 31, an exception jumps to state 30. That state logs the failed attach and
// carries on at 31.
this.catchState = 30;
this.state = 22;
if (true) break;

case 22:
this.state = 23;
this.catchState = 30;
if (true) break;

case 23:
this.state = 28;
// BergePos.db is used when it exists. Otherwise the bundled BergePos_sx.db is copied from the
// assets as BergePos.db, the file get_gma_refs stores fetched references in, and attached the same way.
if (anywheresoftware.b4a.keywords.Common.File.Exists(parent._starter._pfad_service,"BergePos.db")==anywheresoftware.b4a.keywords.Common.False) { 
this.state = 25;
}else {
this.state = 27;
}if (true) break;

case 25:
this.state = 28;
anywheresoftware.b4a.keywords.Common.LogImpl("729163596","Copy BergePos SX",0);
// File.Copy writes into the service folder, and the ATTACH that follows embeds the combined path
// in single quotes.
anywheresoftware.b4a.keywords.Common.File.Copy(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"BergePos_sx.db",parent._starter._pfad_service,"BergePos.db");
parent._sql_k.ExecNonQuery("ATTACH DATABASE '"+anywheresoftware.b4a.keywords.Common.File.Combine(parent._starter._pfad_service,"BergePos.db")+"' AS db2");
if (true) break;

case 27:
this.state = 28;
anywheresoftware.b4a.keywords.Common.LogImpl("729163600","BergePos Existiert",0);
parent._sql_k.ExecNonQuery("ATTACH DATABASE '"+anywheresoftware.b4a.keywords.Common.File.Combine(parent._starter._pfad_service,"BergePos.db")+"' AS db2");
if (true) break;

case 28:
this.state = 31;
if (true) break;

case 30:
this.state = 31;
this.catchState = 0;
anywheresoftware.b4a.keywords.Common.LogImpl("729163604","Error Datenbank ATTACH",0);
if (true) break;

case 31:
this.state = 32;
// catchState is back at 0, so any later exception leaves resume through the catch block.
this.catchState = 0;
anywheresoftware.b4a.keywords.Common.LogImpl("729163609","Übertrage vom Berg",0);
// This UPDATE has no WHERE, so it applies to every row; the triggers keep the locator rows'
// positions. The match is a substring test (INSTR), and ORDER BY ID DESC picks the newest matching
// Berg. When nothing matches, the subquery yields NULL, and the row then shows up in the
// missing-position query below.
_sql_k_query = "UPDATE vomBergTable\n\tSET \n\t\tLat = (SELECT Lat \n\t\t\t\tFROM db2.Berge\n\t\t\t\tWHERE INSTR(Berg, vomBerg) > 0 \n\t\t\t\tORDER BY ID DESC \n\t\t\t\tLIMIT 1),\n\t\tLon = (SELECT Lon \n\t\t\t\tFROM db2.Berge \n\t\t\t\tWHERE INSTR(Berg, vomBerg) > 0 \n\t\t\t\tORDER BY ID DESC \n\t\t\t\tLIMIT 1)";
anywheresoftware.b4a.keywords.Common.LogImpl("729163622",_sql_k_query,0);
parent._sql_k.ExecNonQuery(_sql_k_query);
_upd_vom = _sql_k_query;
// Suspends for 100 ms and resumes in state 82, where the worked direction gets the same UPDATE.
anywheresoftware.b4a.keywords.Common.Sleep(ba,this,100);
this.state = 82;
return;
case 82:
this.state = 32;
anywheresoftware.b4a.keywords.Common.LogImpl("729163626","Übertrage zum Berg",0);
_sql_k_query = "UPDATE zumBergTable\n\tSET \n\t\tLat = (SELECT Lat \n\t\t\t\tFROM db2.Berge\n\t\t\t\tWHERE INSTR(Berg, zumBerg) > 0 \n\t\t\t\tORDER BY ID DESC \n\t\t\t\tLIMIT 1),\n\t\tLon = (SELECT Lon \n\t\t\t\tFROM db2.Berge \n\t\t\t\tWHERE INSTR(Berg, zumBerg) > 0 \n\t\t\t\tORDER BY ID DESC \n\t\t\t\tLIMIT 1)";
anywheresoftware.b4a.keywords.Common.LogImpl("729163639",_sql_k_query,0);
parent._sql_k.ExecNonQuery(_sql_k_query);
_upd_zum = _sql_k_query;
anywheresoftware.b4a.keywords.Common.LogImpl("729163643","Abfrage Einträge ohne Lat/Lon",0);
// Only rows with both lat and lon null or empty are listed. UNION ALL joins the two tables, and
// GROUP BY then removes duplicates, so a name missing in both tables appears once. Locator rows
// that already have a position are never listed.
_sql_k_query = "SELECT Name\n\tFROM (\n\t    Select vomBerg As Name\n\t    FROM vomBergTable\n\t    WHERE (Lat Is Null Or Lat = '') AND (Lon IS NULL OR Lon = '')\n\tUNION ALL\n\t    Select zumBerg As Name\n\t    FROM zumBergTable\n\t    WHERE (Lat Is Null Or Lat = '') AND (Lon IS NULL OR Lon = '')\n\t)\n\tGROUP BY Name";
_missinglist = new anywheresoftware.b4a.objects.collections.List();
_missinglist.Initialize();
parent._cur = parent._sql_k.ExecQuery(_sql_k_query);
if (true) break;

case 32:
this.state = 35;
// States 32 and 34 loop over every missing name. State 35 follows once the cursor is exhausted.
if (parent._cur.NextRow()) { 
this.state = 34;
}if (true) break;

case 34:
this.state = 32;
_missinglist.Add((Object)(parent._cur.GetString2((int) (0))));
anywheresoftware.b4a.keywords.Common.LogImpl("729163660",parent._cur.GetString2((int) (0)),0);
if (true) break;

case 35:
this.state = 36;
anywheresoftware.b4a.keywords.Common.LogImpl("729163663","Hohle Daten und lasse in DB Schreiben",0);
// Hands the missing names, together with this module as the receiver, to get_gma_refs. The routine
// stays suspended until refliste_2_db_fin is raised.
parent._get_gma_refs._refliste_2_db(karte.getObject(),_missinglist);
anywheresoftware.b4a.keywords.Common.LogImpl("729163665","Warte auf Finish",0);
// The outcome of the fetch does not change _success: references the server does not know just stay
// without a position. The two UPDATEs then run again to read the fetched positions.
anywheresoftware.b4a.keywords.Common.WaitFor("refliste_2_db_fin", ba, this, null);
this.state = 83;
return;
case 83:
this.state = 36;
// The saved query texts are run unchanged. This time they can find the positions fetched by
// get_gma_refs.
parent._sql_k.ExecNonQuery(_upd_vom);
parent._sql_k.ExecNonQuery(_upd_zum);
anywheresoftware.b4a.keywords.Common.LogImpl("729163667","Done",0);
anywheresoftware.b4a.keywords.Common.LogImpl("729163669","Abfrage Bänder",0);
// Only bands containing an m, such as 20m or 70cm, are kept. UNION removes bands found in both
// tables, and rows with other band values appear on no map.
_sql_k_query = "SELECT DISTINCT Band FROM vomBergTable WHERE Band LIKE '%m%'\n\tUNION\n\tSelect DISTINCT Band FROM zumBergTable WHERE Band LIKE '%m%'";
_baenderliste = new anywheresoftware.b4a.objects.collections.List();
_baenderliste.Initialize();
parent._cur = parent._sql_k.ExecQuery(_sql_k_query);
if (true) break;

case 36:
this.state = 39;
if (parent._cur.NextRow()) { 
this.state = 38;
}if (true) break;

case 38:
this.state = 36;
_baenderliste.Add((Object)(parent._cur.GetString2((int) (0))));
if (true) break;

case 39:
this.state = 40;
parent._txt_out_akt.Initialize();
parent._txt_out_wrk.Initialize();
anywheresoftware.b4a.keywords.Common.LogImpl("729163686","vom Berg....",0);
anywheresoftware.b4a.keywords.Common.LogImpl("729163687","Schreibe Aktivierte",0);
// ExecQuerySingleResult returns text, so the count is parsed; for example "12" becomes 12.
// Distinct locator strings stored in vomBerg are counted as well.
parent._berge_akt = (int) (Double.parseDouble(parent._sql_k.ExecQuerySingleResult("SELECT COUNT(DISTINCT vomBerg) FROM vomBergTable WHERE vomBerg <> '';")));
anywheresoftware.b4a.keywords.Common.LogImpl("729163690","Count Akt: "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(parent._berge_akt)),0);
if (true) break;

case 40:
this.state = 51;
// With a count of 0 no activated page is written, but the count 0 is still stored at state 51.
if (parent._berge_akt>0) { 
this.state = 42;
}if (true) break;

case 42:
this.state = 43;
// The page is the starter's head text, then a JavaScript bandData object with one array per band,
// then the starter's Leaflet body.
parent._txt_out_akt.Append(parent._starter._karte_html_leaflet_head).Append("\n").Append("\n");
parent._txt_out_akt.Append("  const bandData = {");
if (true) break;

case 43:
this.state = 50;
step131 = 1;
limit131 = (int) (_baenderliste.getSize()-1);
_b = (int) (0) ;
this.state = 84;
if (true) break;

case 84:
this.state = 50;
if ((step131 > 0 && _b <= limit131) || (step131 < 0 && _b >= limit131)) this.state = 45;
if (true) break;

case 85:
this.state = 84;
_b = ((int)(0 + _b + step131)) ;
if (true) break;

case 45:
this.state = 46;
_band = BA.ObjectToString(_baenderliste.Get(_b));
// Each band's array and each point end with a comma. JavaScript object and array literals accept
// trailing commas.
parent._txt_out_akt.Append("\""+_jsstring(_band)+"\": [");
// The band is passed as a parameter to LIKE without wildcards, so it matches only that band text.
// GROUP BY vomBerg gives one row per name, and SQLite takes lat and lon from one row of each
// group.
parent._cur = parent._sql_k.ExecQuery2("SELECT vomBerg, lat, lon, Band FROM vomBergTable WHERE Band LIKE ? GROUP BY vomBerg",anywheresoftware.b4a.keywords.Common.ArrayToList(new Object[]{(Object)(_band)}));
if (true) break;

case 46:
this.state = 49;
if (parent._cur.NextRow()) { 
this.state = 48;
}if (true) break;

case 48:
this.state = 46;
// Lat and lon are written unquoted, so the page reads them as numbers. Only the name is escaped.
// A row without a position (a reference found nowhere) is left out.
if (anywheresoftware.b4a.keywords.Common.IsNumber(parent._cur.GetString2((int) (1)))==false) break;
// For example, a row with name ABC, lat 47.1 and lon 11.2 produces {lat: 47.1, lon:11.2 ,
// name:"ABC"},
parent._txt_out_akt.Append("{lat: "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(parent._cur.GetString2((int) (1))))+", lon:"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(parent._cur.GetString2((int) (2))))+" , name:\""+_jsstring(parent._cur.GetString2((int) (0)))+"\"},");
if (true) break;

case 49:
this.state = 85;
// The cursor is closed before the next band's query reuses _cur.
parent._cur.Close();
parent._txt_out_akt.Append("],").Append("\n");
if (true) break;

case 50:
this.state = 51;
parent._txt_out_akt.Append("  };");
parent._txt_out_akt.Append(parent._starter._karte_html_leaflet);
// The average covers every row of the table across all bands. avg skips NULL positions; for
// example, rows at 47.0 and 49.0 give 48.0.
_avglatvom = parent._sql_k.ExecQuerySingleResult("SELECT avg(lat) FROM vomBergTable");
_avglonvom = parent._sql_k.ExecQuerySingleResult("SELECT avg(lon) FROM vomBergTable");
// String.replace swaps only the exact text const centralCoord = [50.0, 10.0]; for the averaged
// centre. If the template lacks that text, the default centre stays.
_strtowrite = parent._txt_out_akt.ToString().replace("const centralCoord = [50.0, 10.0];","const centralCoord = ["+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_avglatvom))+", "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_avglonvom))+"];");
// In the activated page the line toggle is hidden and unchecked, and the central marker statement
// is removed.
_strtowrite = _strtowrite.replace("<h3><input Type=\"checkbox\" id=\"toggleLines\" checked> Linien anzeigen</h3>","<h3 style=\"display: none;\"><input Type=\"checkbox\" id=\"toggleLines\" > Linien anzeigen</h3>");
_strtowrite = _strtowrite.replace("const centralMarker = L.marker(centralCoord, { icon: centralIcon }).addTo(map);","");
anywheresoftware.b4a.keywords.Common.LogImpl("729163719","Schreibe nach: "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(parent._ordner)),0);
// OpenOutput with False overwrites any existing file. With _nameadd X, the file is
// Summits_Activated_X.htm in _ordner.
parent._writer.Initialize(anywheresoftware.b4a.keywords.Common.File.OpenOutput(parent._ordner,"Summits_Activated_"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(parent._nameadd))+".htm",anywheresoftware.b4a.keywords.Common.False).getObject());
parent._writer.Write(_strtowrite);
parent._writer.Close();
// Only the file name, without folder, is recorded.
parent._expfiles.Add((Object)("Summits_Activated_"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(parent._nameadd))+".htm"));
if (true) break;

case 51:
this.state = 52;
// The count is stored even when no page was written.
parent._sumexport.Put((Object)("Akt"),(Object)(parent._berge_akt));
anywheresoftware.b4a.keywords.Common.LogImpl("729163729","Schreibe Gearbeitete",0);
// Parsed the same way as the activated count in state 39.
parent._berge_wrk = (int) (Double.parseDouble(parent._sql_k.ExecQuerySingleResult("SELECT COUNT(DISTINCT zumBerg) FROM zumBergTable WHERE zumBerg <> '';")));
anywheresoftware.b4a.keywords.Common.LogImpl("729163732","Count Work: "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(parent._berge_wrk)),0);
if (true) break;

case 52:
this.state = 69;
if (parent._berge_wrk>0) { 
this.state = 54;
}if (true) break;

case 54:
this.state = 55;
parent._txt_out_wrk.Append(parent._starter._karte_html_leaflet_head).Append("\n").Append("\n");
parent._txt_out_wrk.Append("  const bandData = {");
if (true) break;

case 55:
this.state = 62;
step140 = 1;
limit140 = (int) (_baenderliste.getSize()-1);
_b = (int) (0) ;
this.state = 86;
if (true) break;

case 86:
this.state = 62;
if ((step140 > 0 && _b <= limit140) || (step140 < 0 && _b >= limit140)) this.state = 57;
if (true) break;

case 87:
this.state = 86;
_b = ((int)(0 + _b + step140)) ;
if (true) break;

case 57:
this.state = 58;
_band = BA.ObjectToString(_baenderliste.Get(_b));
parent._txt_out_wrk.Append("\""+_jsstring(_band)+"\": [");
// Same per-band query as state 45, on the worked table.
parent._cur = parent._sql_k.ExecQuery2("SELECT zumBerg, lat, lon, Band FROM zumBergTable WHERE Band LIKE ? GROUP BY zumBerg",anywheresoftware.b4a.keywords.Common.ArrayToList(new Object[]{(Object)(_band)}));
if (true) break;

case 58:
this.state = 61;
if (parent._cur.NextRow()) { 
this.state = 60;
}if (true) break;

case 60:
this.state = 58;
// Rows without a numeric lat are skipped, as in state 48.
if (anywheresoftware.b4a.keywords.Common.IsNumber(parent._cur.GetString2((int) (1)))==false) break;
parent._txt_out_wrk.Append("{lat: "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(parent._cur.GetString2((int) (1))))+", lon:"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(parent._cur.GetString2((int) (2))))+" , name:\""+_jsstring(parent._cur.GetString2((int) (0)))+"\"},");
if (true) break;

case 61:
this.state = 87;
parent._cur.Close();
parent._txt_out_wrk.Append("],").Append("\n");
if (true) break;

case 62:
this.state = 63;
parent._txt_out_wrk.Append("  };");
parent._txt_out_wrk.Append(parent._starter._karte_html_leaflet);
if (true) break;

case 63:
// with exactly one activated summit the map is centered on it, otherwise on the average of the worked ones
this.state = 68;
if (parent._berge_akt!=1) { 
this.state = 65;
}else {
this.state = 67;
}if (true) break;

case 65:
this.state = 68;
_avglatzum = parent._sql_k.ExecQuerySingleResult("SELECT avg(lat) FROM zumBergTable");
_avglonzum = parent._sql_k.ExecQuerySingleResult("SELECT avg(lon) FROM zumBergTable");
_strtowrite = parent._txt_out_wrk.ToString().replace("const centralCoord = [50.0, 10.0];","const centralCoord = ["+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_avglatzum))+", "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_avglonzum))+"];");
_strtowrite = _strtowrite.replace("<h3><input Type=\"checkbox\" id=\"toggleLines\" checked> Linien anzeigen</h3>","<h3 style=\"display: none;\"><input Type=\"checkbox\" id=\"toggleLines\" > Linien anzeigen</h3>");
_strtowrite = _strtowrite.replace("const centralMarker = L.marker(centralCoord, { icon: centralIcon }).addTo(map);","");
if (true) break;

case 67:
this.state = 68;
// Exactly one distinct non-empty vomBerg exists here, so the single group gives that name's lat
// and lon, which may come from a locator row.
_avglatzum = parent._sql_k.ExecQuerySingleResult("SELECT lat FROM vomBergTable WHERE vomBerg <>'' GROUP BY vomBerg");
_avglonzum = parent._sql_k.ExecQuerySingleResult("SELECT lon FROM vomBergTable WHERE vomBerg <>'' GROUP BY vomBerg");
// Unlike state 65, this branch leaves the line toggle and the central marker in the page.
_strtowrite = parent._txt_out_wrk.ToString().replace("const centralCoord = [50.0, 10.0];","const centralCoord = ["+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_avglatzum))+", "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_avglonzum))+"];");
if (true) break;

case 68:
this.state = 69;
anywheresoftware.b4a.keywords.Common.LogImpl("729163769","Schreibe nach: "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(parent._ordner)),0);
// Written the same way as the activated page, as Summits_Worked_ plus _nameadd plus .htm.
parent._writer.Initialize(anywheresoftware.b4a.keywords.Common.File.OpenOutput(parent._ordner,"Summits_Worked_"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(parent._nameadd))+".htm",anywheresoftware.b4a.keywords.Common.False).getObject());
parent._writer.Write(_strtowrite);
parent._writer.Close();
parent._expfiles.Add((Object)("Summits_Worked_"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(parent._nameadd))+".htm"));
if (true) break;

case 69:
this.state = 72;
parent._sumexport.Put((Object)("Wrk"),(Object)(parent._berge_wrk));
anywheresoftware.b4a.keywords.Common.LogImpl("729163782","Karte, Sucess True",0);
if (true) break;

case 71:
this.state = 72;
// After a failed batch no pages are written and _sumexport stays empty.
anywheresoftware.b4a.keywords.Common.LogImpl("729163784","Karte, Sucess False",0);
if (true) break;

case 72:
this.state = -1;
// Closes the temporary database, and with it the attached db2. Both the success and the failure
// paths reach this state.
parent._sql_k.Close();
// Calls ExportKarte_Fin on the page object returned for "Export Page". It passes the batch success
// flag, not whether the pages were written.
anywheresoftware.b4a.keywords.Common.CallSubNew2(ba,parent._b4xpages._getpage("Export Page"),"ExportKarte_Fin",(Object)(_success));
if (true) break;

            }
        } 
       catch (Exception e) {
            // With catchState 0 the exception propagates to the caller of resume. Otherwise it is
            // recorded on ba and the loop continues at the catch state.
            if (catchState == 0) throw e;
            else {
                state = catchState;
                ba.setLastException(e);
            }
        }
    }
}
}
/**
 * Named by the WaitFor in state 16. The flag reaches Service_Start through result[0], so this body
 * needs no code.
 */
public static void  _sql_k_nonquerycomplete(boolean _success) throws Exception{
}
/**
 * Named by the WaitFor in state 35. Service_Start does not read the flag it carries.
 */
public static void  _refliste_2_db_fin(boolean _success) throws Exception{
}
// Builds OpenLayers point features for the given points; the colour selects the icon
public static String  _writemain(anywheresoftware.b4a.objects.collections.List _punkte,String _farbe) throws Exception{
String _iconname = "";
String _text = "";
int _z = 0;
String[] _daten = null;
String _beschreibung = "";
anywheresoftware.b4a.keywords.StringBuilderWrapper _sb = null;
anywheresoftware.b4a.keywords.Common.LogImpl("729360129","WriteMain",0);
_iconname = "";
// The colour names are matched exactly: gruen to 0, rot to 1, gelb to 2 and blau to 3, with
// anything else giving 4. For example, rot gives "1", which the generated script uses as the
// JavaScript variable icon1.
switch (BA.switchObjectToInt(_farbe,"gruen","rot","gelb","blau")) {
case 0: {
_iconname = BA.NumberToString(0);
 break; }
case 1: {
_iconname = BA.NumberToString(1);
 break; }
case 2: {
_iconname = BA.NumberToString(2);
 break; }
case 3: {
_iconname = BA.NumberToString(3);
 break; }
default: {
_iconname = BA.NumberToString(4);
 break; }
}
;
_text = "";
_sb = new anywheresoftware.b4a.keywords.StringBuilderWrapper();
_sb.Initialize();
{
final int step8 = 1;
final int limit8 = (int) (_punkte.getSize()-1);
for (_z = (int) (0) ; (step8 > 0 && _z <= limit8) || (step8 < 0 && _z >= limit8); _z = ((int)(0 + _z + step8))) {
_daten = (String[])(_punkte.Get(_z));
_beschreibung = "";
// A description is taken only when the row has a fourth element. Rows from _getdaten have three,
// so their description is empty.
if (_daten.length>=4) { 
_beschreibung = _daten[(int) (3)];};
// OpenLayers.Geometry.Point takes x then y, so longitude (index 2) comes before latitude (index
// 1). Every point reuses the TestPoint1 names; JavaScript allows var to be redeclared, and each
// feature is added before the next point overwrites them.
_sb.Append("    var "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("","TestPoint1")+" = new OpenLayers.Geometry.Point("+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_daten[(int) (2)]))+", "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_daten[(int) (1)]))+").transform(PROJECTION_4326, PROJECTION_MERC);\n    var "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("","TestPoint1")+"_Attributes = {title: \""+_jsstring(_daten[(int) (0)])+"\", description: \""+_jsstring(_beschreibung)+"\"};\n"+"\tvar "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("","TestPoint1")+"_Feature = new OpenLayers.Feature.Vector("+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("","TestPoint1")+", "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("","TestPoint1")+"_Attributes,icon"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_iconname))+");\n    VectorLayer.addFeatures("+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("","TestPoint1")+"_Feature);"+"\n");
_sb.Append("\n");
 }
};
// An empty point list returns an empty string.
return _sb.ToString();
}
// Writes a value as the content of a double-quoted JavaScript string inside an HTML script block
private static String _jsstring(String _wert) {
// String.valueOf turns null into the text null, so a null value is written as null rather than
// causing an error.
String _s = String.valueOf(_wert);
// The 16 extra characters leave room for a few escapes before the builder has to grow.
StringBuilder _out = new StringBuilder(_s.length() + 16);
for (int _i = 0; _i < _s.length(); _i++) {
char _c = _s.charAt(_i);
switch (_c) {
// Quotes, backslash and the common whitespace characters get short escapes, so the value cannot
// end the JavaScript string.
case '"': _out.append("\\\""); break;
case '\'': _out.append("\\'"); break;
case '\\': _out.append("\\\\"); break;
case '\n': _out.append("\\n"); break;
case '\r': _out.append("\\r"); break;
case '\t': _out.append("\\t"); break;
default:
if (_c < 0x20 || _c == '<' || _c == '>' || _c == '&' || _c == '\u2028' || _c == '\u2029') {
_out.append(String.format("\\u%04x", (int) _c));
} else {
_out.append(_c);
}
}
}
return _out.toString();
}
}
