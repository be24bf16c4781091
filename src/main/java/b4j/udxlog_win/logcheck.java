package b4j.udxlog_win;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4j.objects.FxBA;
import anywheresoftware.b4j.objects.SQL;

import javafx.scene.image.Image;

public class logcheck {
public static logcheck mostCurrent = new logcheck();
public static BA ba;

static {
		ba = new FxBA("b4j.udxlog_win", "b4j.udxlog_win.logcheck", null);
		// Registers the subs by name, so CallSubDelayed2 can reach CheckLog_Fin and
		// RunLogCheck_fin by name.
		ba.loadHtSubs(logcheck.class);
		// Only under a ShellBA host are the SHELL and CREATE events raised here.
		if (ba.getClass().getName().endsWith("ShellBA")) {
			ba.raiseEvent2(null, true, "SHELL", false);
			ba.raiseEvent2(null, true, "CREATE", true, "b4j.udxlog_win.logcheck", ba);
		}
	}
	public static anywheresoftware.b4a.keywords.Common __c = null;
	public static anywheresoftware.b4j.objects.JFX _fx = null;
	public static anywheresoftware.b4a.objects.B4XViewWrapper.XUI _xui = null;
	public static SQL _sql_check = null;
	public static String _mypfad = "";
	public static String _myfile = "";
	public static anywheresoftware.b4a.objects.collections.List _l_0 = null;
	public static anywheresoftware.b4a.objects.collections.List _l_err = null;
	public static anywheresoftware.b4a.objects.collections.List _l_suc = null;
	/**
	 * True while a run is in progress. runLogCheck checks files only while it is set.
	 */
	public static boolean _varchecklogrun = false;
	/**
	 * Index of the current row within whichever list is being walked. It is reset per file by
	 * runLogCheck.
	 */
	public static int _poslogcheck = 0;
	public static anywheresoftware.b4a.objects.collections.Map _listelogcheck = null;
	/**
	 * Index into listeLogCheck of the file being checked.
	 */
	public static int _poslogcheckfile = 0;
	public static b4j.example.cssutils _cssutils = null;
	public static b4j.example.dateutils _dateutils = null;
	public static b4j.udxlog_win.main _main = null;
	public static b4j.udxlog_win.servicemodul _servicemodul = null;
	public static b4j.udxlog_win.dbutils _dbutils = null;
	public static b4j.udxlog_win.service_zusatz_info _service_zusatz_info = null;
	public static b4j.udxlog_win.starter _starter = null;
	public static b4j.udxlog_win.karte _karte = null;
	public static b4j.udxlog_win.comaputilities _comaputilities = null;
	public static b4j.udxlog_win.dxcc_modul _dxcc_modul = null;
	public static b4j.udxlog_win.eqsl_upload _eqsl_upload = null;
	public static b4j.udxlog_win.get_gma_refs _get_gma_refs = null;
	public static b4j.udxlog_win.gpx_modul _gpx_modul = null;
	public static b4j.udxlog_win.gpx_service _gpx_service = null;
	public static b4j.udxlog_win.loc_service _loc_service = null;
	public static b4j.udxlog_win.merge_service _merge_service = null;
	public static b4j.udxlog_win.setup _setup = null;
	public static b4j.udxlog_win.b4xcollections _b4xcollections = null;
	public static b4j.udxlog_win.b4xpages _b4xpages = null;
	public static b4j.udxlog_win.httputils2service _httputils2service = null;
	public static b4j.udxlog_win.xuiviewsutils _xuiviewsutils = null;
public static Class<?> getObject() {
return logcheck.class;
}
/**
 * Runs CheckLog until its first Sleep or WaitFor, then returns a wrapper that completes when the
 * sub reaches ReturnFromResumableSub.
 */
public static anywheresoftware.b4a.keywords.Common.ResumableSubWrapper  _checklog() throws Exception{
ResumableSub_CheckLog rsub = new ResumableSub_CheckLog(null);
rsub.resume(ba, null);
return (anywheresoftware.b4a.keywords.Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.keywords.Common.ResumableSubWrapper(), rsub);
}
public static class ResumableSub_CheckLog extends BA.ResumableSub {
/**
 * parent is always passed as null. Every parent._x used below is a static field, and Java resolves
 * a static field through its type without dereferencing the expression, so these accesses never
 * throw NullPointerException.
 */
public ResumableSub_CheckLog(b4j.udxlog_win.logcheck parent) {
this.parent = parent;
}
b4j.udxlog_win.logcheck parent;
anywheresoftware.b4a.objects.collections.List _listedups = null;
anywheresoftware.b4a.objects.collections.List _listefehlt = null;
anywheresoftware.b4a.objects.collections.List _listetief = null;
anywheresoftware.b4a.objects.collections.List _listegt = null;
anywheresoftware.b4a.objects.collections.List _listetmp = null;
boolean _varerr = false;
boolean _tiefepruefung = false;
anywheresoftware.b4a.objects.collections.List _listevon = null;
int _a = 0;
String[] _str = null;
anywheresoftware.b4a.objects.collections.Map _vonmap = null;
anywheresoftware.b4a.objects.collections.Map _zummap = null;
String _vongma = "";
String _zumgma = "";
int _d = 0;
String[] _varstr = null;
boolean _tbl_res = false;
boolean _success = false;
String _vberg = "";
String _zberg = "";
int _z = 0;
int step55;
int limit55;
int step98;
int limit98;
int step134;
int limit134;
int step138;
int limit138;
int step174;
int limit174;
int step178;
int limit178;
int step210;
int limit210;
int step215;
int limit215;
int step221;
int limit221;

/**
 * Each case is one step of CheckLog. `break` re-enters the switch with the new state. `return`
 * suspends the sub until a Sleep or WaitFor calls resume again, with the awaited values in result.
 * Renumbering a state means updating every `this.state = n` that targets it.
 */
@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        // The try wraps the whole switch so that an exception thrown in any state can be routed to
        // the catch state active at that moment.
        try {
        switch (state) {
            case -1:
// Completes the wrapper returned by _checklog. This happens after any CheckLog_Fin events have
// been posted.
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this, null);
return;

case 0:
//C
this.state = 1;
 //BA.debugLineNum = 37;BA.debugLine="Log(\"CheckLog: \" & mypfad & \"; \" & myfile)";
anywheresoftware.b4a.keywords.Common.LogImpl("749283073","CheckLog: "+parent._mypfad+"; "+parent._myfile,0);
 //BA.debugLineNum = 38;BA.debugLine="Dim listeDups, listeFehlt, listeTief, listeGT, list";
_listedups = new anywheresoftware.b4a.objects.collections.List();
_listefehlt = new anywheresoftware.b4a.objects.collections.List();
_listetief = new anywheresoftware.b4a.objects.collections.List();
_listegt = new anywheresoftware.b4a.objects.collections.List();
_listetmp = new anywheresoftware.b4a.objects.collections.List();
 //BA.debugLineNum = 39;BA.debugLine="Dim varerr As Boolean';";
_varerr = false;
 //BA.debugLineNum = 42;BA.debugLine="Try";
if (true) break;

case 1:
//try
this.state = 6;
// Two steps happen here. catchState 5 makes a failing InitializeSQLite jump to state 5, which logs
// and sets varerr. state is then set to 3, the body of the Try.
this.catchState = 5;
this.state = 3;
if (true) break;
case 3:
//C
this.state = 6;
this.catchState = 5;
 //BA.debugLineNum = 44;BA.debugLine="Log(\"Init...\")";
anywheresoftware.b4a.keywords.Common.LogImpl("749283085","Init...",0);
 //BA.debugLineNum = 45;BA.debugLine="sql_Check.InitializeSQLite(mypfad, myfile, False";
parent._sql_check.InitializeSQLite(parent._mypfad,parent._myfile,anywheresoftware.b4a.keywords.Common.False);
 //BA.debugLineNum = 46;BA.debugLine="Log(\"...erfolgt\")";
anywheresoftware.b4a.keywords.Common.LogImpl("749283087","...erfolgt",0);
 if (true) break;

case 5:
//C
this.state = 6;
// catchState is cleared on entering each catch block and again at the end of each Try. Without
// this, a later exception would jump back into a finished catch block instead of propagating.
this.catchState = 0;
 //BA.debugLineNum = 49;BA.debugLine="Log(LastException)";
anywheresoftware.b4a.keywords.Common.LogImpl("749283089",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(ba)),0);
 //BA.debugLineNum = 50;BA.debugLine="varerr = True";
_varerr = anywheresoftware.b4a.keywords.Common.True;
 if (true) break;

case 6:
//C
this.state = 7;
this.catchState = 0;
;
 //BA.debugLineNum = 54;BA.debugLine="listeFehlt.Initialize";
_listefehlt.Initialize();
 //BA.debugLineNum = 55;BA.debugLine="listeDups.Initialize";
_listedups.Initialize();
 //BA.debugLineNum = 56;BA.debugLine="listeTief.Initialize";
_listetief.Initialize();
 //BA.debugLineNum = 57;BA.debugLine="listeGT.Initialize";
_listegt.Initialize();
 //BA.debugLineNum = 58;BA.debugLine="listeTmp.Initialize";
_listetmp.Initialize();
 if (true) break;

case 7:
//if
this.state = 61;
// Every query below needs the database opened in state 3. If opening failed, all lists stay empty
// and control goes straight to the summary in state 61.
if (_varerr==anywheresoftware.b4a.keywords.Common.False) { 
this.state = 9;
} if (true) break;

case 9:
//C
this.state = 10;
 if (true) break;

case 10:
//try
this.state = 15;
this.catchState = 14;
this.state = 12;
if (true) break;
case 12:
//C
this.state = 15;
// Column order of every row array: 0 Datum, 1 Zeit, 2 Call, 3 Send, 4 Recive, 5 Band, 6 Mode, 7
// vomBerg, 8 zumBerg, 9 Kommentar. The filters built later read indices 0, 1, 2, 7 and 8, so the
// SELECT lists must keep this order.
this.catchState = 14;
 //BA.debugLineNum = 59;BA.debugLine="Log(\"Fülle Liste Dups\")";
anywheresoftware.b4a.keywords.Common.LogImpl("749283101","Fülle Liste Dups",0);
 //BA.debugLineNum = 60;BA.debugLine="listeDups.Initialize2(dbutils.ExecuteMemoryTable(";
_listedups.Initialize2(parent._dbutils._executememorytable(parent._sql_check,"Select Datum, Zeit, Call, Send, Recive, Band, Mode, vomBerg, zumBerg, Kommentar FROM Log GROUP BY Datum, Call, Band, Mode, vomBerg, zumBerg HAVING COUNT(*) > 1",(String[])(anywheresoftware.b4a.keywords.Common.Null),(int)(0)));
 if (true) break;

case 14:
//C
this.state = 15;
this.catchState = 0;
 //BA.debugLineNum = 62;BA.debugLine="Log(LastException)";
anywheresoftware.b4a.keywords.Common.LogImpl("749283104",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(ba)),0);
 //BA.debugLineNum = 63;BA.debugLine="varerr = True";
_varerr = anywheresoftware.b4a.keywords.Common.True;
 if (true) break;

case 15:
//try
this.state = 20;
this.catchState = 0;
this.catchState = 19;
this.state = 17;
if (true) break;
case 17:
//C
this.state = 20;
// SQL `=''` does not match NULL. A Mode, Band or Call column holding NULL rather than an empty
// string is therefore not listed here.
this.catchState = 19;
 //BA.debugLineNum = 65;BA.debugLine="Log(\"Fülle Liste Fehlt\")";
anywheresoftware.b4a.keywords.Common.LogImpl("749283109","Fülle Liste Fehlt",0);
 //BA.debugLineNum = 66;BA.debugLine="listeFehlt.Initialize2(dbutils.ExecuteMemoryTable";
_listefehlt.Initialize2(parent._dbutils._executememorytable(parent._sql_check,"Select Datum, Zeit, Call, Send, Recive, Band, Mode, vomBerg, zumBerg, Kommentar FROM Log WHERE Mode='' OR Band ='' OR Call =''",(String[])(anywheresoftware.b4a.keywords.Common.Null),(int)(0)));
 if (true) break;

// This catch, like the next two, only logs. varerr keeps its value, so the following lists are
// still filled.
case 19:
//C
this.state = 20;
this.catchState = 0;
 //BA.debugLineNum = 68;BA.debugLine="Log(LastException)";
anywheresoftware.b4a.keywords.Common.LogImpl("749283112",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(ba)),0);
 if (true) break;

case 20:
//try
this.state = 25;
this.catchState = 0;
this.catchState = 24;
this.state = 22;
if (true) break;
case 22:
//C
this.state = 25;
// LOWER makes the comparison case-insensitive: 'ab' and 'AB' count as equal. Rows where both
// columns are NULL are not matched.
this.catchState = 24;
 //BA.debugLineNum = 71;BA.debugLine="Log(\"Fülle Liste Tiefenprüfung \")";
anywheresoftware.b4a.keywords.Common.LogImpl("749283116","Fülle Liste Tiefenprüfung ",0);
 //BA.debugLineNum = 72;BA.debugLine="listeTief.Initialize2(dbutils.ExecuteMemoryTable(";
_listetief.Initialize2(parent._dbutils._executememorytable(parent._sql_check,"Select Datum, Zeit, Call, Send, Recive, Band, Mode, vomBerg, zumBerg, Kommentar  FROM Log WHERE LOWER(vomBerg) = LOWER(zumBerg)",(String[])(anywheresoftware.b4a.keywords.Common.Null),(int)(0)));
 if (true) break;

case 24:
//C
this.state = 25;
this.catchState = 0;
 //BA.debugLineNum = 74;BA.debugLine="Log(LastException)";
anywheresoftware.b4a.keywords.Common.LogImpl("749283119",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(ba)),0);
 if (true) break;

case 25:
//try
this.state = 30;
this.catchState = 0;
this.catchState = 29;
this.state = 27;
if (true) break;
case 27:
//C
this.state = 30;
// Rows are appended to listeTief, not a new list. Example: a Call of "X/" or "/X" matches. A row
// meeting both this and the previous condition appears twice.
this.catchState = 29;
 //BA.debugLineNum = 78;BA.debugLine="Log(\"Ergänze Liste Tiefenprüfung \")";
anywheresoftware.b4a.keywords.Common.LogImpl("749283123","Ergänze Liste Tiefenprüfung ",0);
 //BA.debugLineNum = 79;BA.debugLine="dbutils.ExecuteMemoryTable_Add (sql_Check, \"Selec";
parent._dbutils._executememorytable_add(parent._sql_check,"Select Datum, Zeit, Call, Send, Recive, Band, Mode, vomBerg, zumBerg, Kommentar FROM Log WHERE Call LIKE '%/' OR Call LIKE '/%'",(String[])(anywheresoftware.b4a.keywords.Common.Null),(int)(0),_listetief);
 if (true) break;

case 29:
//C
this.state = 30;
this.catchState = 0;
 //BA.debugLineNum = 81;BA.debugLine="Log(LastException)";
anywheresoftware.b4a.keywords.Common.LogImpl("749283129",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(ba)),0);
 if (true) break;

case 30:
//C
this.state = 31;
this.catchState = 0;
 //BA.debugLineNum = 86;BA.debugLine="Tiefenpruefung = True";
_tiefepruefung = anywheresoftware.b4a.keywords.Common.True;
 if (true) break;

case 31:
//if
this.state = 60;
// Tiefenpruefung is set to True just above, so this block always runs whenever the database
// opened.
if (_tiefepruefung) { 
this.state = 33;
} if (true) break;

case 33:
//C
this.state = 34;
 if (true) break;

case 34:
//try
this.state = 59;
this.catchState = 58;
this.state = 36;
if (true) break;
case 36:
//C
this.state = 37;
// The listeVon row layout is 0 trimmed vomBerg, 1 trimmed zumBerg, 2 ID, 3 Datum, 4 Call, 5 Band,
// 6 Mode. The insert in state 54 relies on this order. A row is included when either side is
// non-empty.
this.catchState = 58;
 //BA.debugLineNum = 93;BA.debugLine="Dim listeVon As List";
_listevon = new anywheresoftware.b4a.objects.collections.List();
 //BA.debugLineNum = 94;BA.debugLine="listeVon.Initialize2(dbutils.ExecuteMemoryTable(s";
_listevon.Initialize2(parent._dbutils._executememorytable(parent._sql_check,"SELECT trim(vomBerg), trim(zumBerg), ID, Datum, Call, Band, Mode FROM Log WHERE vomBerg <>'' or zumBerg <>''",(String[])(anywheresoftware.b4a.keywords.Common.Null),(int)(0)));
 //BA.debugLineNum = 98;BA.debugLine="sql_Check.ExecNonQuery(\"DROP TABLE IF EXISTS [Log";
parent._sql_check.ExecNonQuery("DROP TABLE IF EXISTS [LogCheck]");
// Sleep(100) hands control back to the message loop. The sub resumes at state 226, where LogCheck
// is recreated, after roughly 100 ms.
anywheresoftware.b4a.keywords.Common.Sleep(ba,this,(int) (100));
this.state = 226;
return;
// LogCheck has ID as primary key plus nine V_ ("from") and nine Z_ ("to") reference columns. Every
// column except ID is declared as text.
case 226:
//C
this.state = 37;
 //BA.debugLineNum = 99;BA.debugLine="dbutils.CreateTable(sql_Check, \"LogCheck\", CreateM";
parent._dbutils._createtable(parent._sql_check,"LogCheck",anywheresoftware.b4a.keywords.Common.createMap(new Object[]{(Object)("ID"),(Object)(parent._dbutils._db_integer),(Object)("Datum"),(Object)(parent._dbutils._db_text),(Object)("Call"),(Object)(parent._dbutils._db_text),(Object)("Band"),(Object)(parent._dbutils._db_text),(Object)("Mode"),(Object)(parent._dbutils._db_text),(Object)("V_IOTA"),(Object)(parent._dbutils._db_text),(Object)("V_WCA"),(Object)(parent._dbutils._db_text),(Object)("V_WLOTA"),(Object)(parent._dbutils._db_text),(Object)("V_ILLW"),(Object)(parent._dbutils._db_text),(Object)("V_WWFF"),(Object)(parent._dbutils._db_text),(Object)("V_COTA"),(Object)(parent._dbutils._db_text),(Object)("V_ARLHS"),(Object)(parent._dbutils._db_text),(Object)("V_STPW"),(Object)(parent._dbutils._db_text),(Object)("V_GMA"),(Object)(parent._dbutils._db_text),(Object)("Z_IOTA"),(Object)(parent._dbutils._db_text),(Object)("Z_WCA"),(Object)(parent._dbutils._db_text),(Object)("Z_WLOTA"),(Object)(parent._dbutils._db_text),(Object)("Z_ILLW"),(Object)(parent._dbutils._db_text),(Object)("Z_WWFF"),(Object)(parent._dbutils._db_text),(Object)("Z_COTA"),(Object)(parent._dbutils._db_text),(Object)("Z_ARLHS"),(Object)(parent._dbutils._db_text),(Object)("Z_STPW"),(Object)(parent._dbutils._db_text),(Object)("Z_GMA"),(Object)(parent._dbutils._db_text)}),"ID");
 //BA.debugLineNum = 100;BA.debugLine="For a = 0 To listeVon.Size - 1";
if (true) break;

case 37:
//for
this.state = 56;
step55 = 1;
// For-loop limit is Size - 1. An empty list gives -1, so the test in state 227 fails at once and
// the body never runs.
limit55 = (int) (_listevon.getSize()-1);
_a = (int) (0) ;
this.state = 227;
if (true) break;

case 227:
//C
this.state = 56;
// The step is always 1 in these loops, so only the first clause of the test ever decides.
if ((step55 > 0 && _a <= limit55) || (step55 < 0 && _a >= limit55)) this.state = 39;
if (true) break;

case 228:
//C
this.state = 227;
_a = ((int)(0 + _a + step55)) ;
if (true) break;

// Each row is a String array. Indices 0 and 1 are the trimmed reference fields, read through
// Ext_Ref_Map into maps.
case 39:
//C
this.state = 40;
 //BA.debugLineNum = 102;BA.debugLine="str = listeVon.Get(a)";
_str = (String[])(_listevon.Get(_a));
 //BA.debugLineNum = 103;BA.debugLine="Dim vonmap, zummap As Map";
_vonmap = new anywheresoftware.b4a.objects.collections.Map();
_zummap = new anywheresoftware.b4a.objects.collections.Map();
 //BA.debugLineNum = 105;BA.debugLine="vonmap = servicemodul.Ext_Ref_Map(str(0))";
_vonmap = parent._servicemodul._ext_ref_map(_str[(int) (0)]);
 //BA.debugLineNum = 107;BA.debugLine="zummap = servicemodul.Ext_Ref_Map(str(1))";
_zummap = parent._servicemodul._ext_ref_map(_str[(int) (1)]);
 if (true) break;

case 40:
//if
this.state = 55;
// A row is inserted only if at least one side produced a map entry. Rows whose references yield
// empty maps on both sides are left out of LogCheck.
if (_vonmap.getSize()>0 || _zummap.getSize()>0) { 
this.state = 42;
} if (true) break;

case 42:
//C
this.state = 43;
 //BA.debugLineNum = 110;BA.debugLine="Dim vongma As String = \"\"";
_vongma = "";
 //BA.debugLineNum = 111;BA.debugLine="If vonmap.ContainsKey(\"SOTA\") Then";
if (true) break;

case 43:
//if
this.state = 48;
// A SOTA entry takes precedence over GMA for the V_GMA column. If neither key is present, the
// column receives "".
if (_vonmap.ContainsKey((Object)("SOTA"))) { 
this.state = 45;
}else {
this.state = 47;
}if (true) break;

case 45:
//C
this.state = 48;
 //BA.debugLineNum = 112;BA.debugLine="vongma = vonmap.Get(\"SOTA\")";
_vongma = BA.ObjectToString(_vonmap.Get((Object)("SOTA")));
 if (true) break;

case 47:
//C
this.state = 48;
 //BA.debugLineNum = 114;BA.debugLine="vongma = vonmap.GetDefault(\"GMA\", \"\")";
_vongma = BA.ObjectToString(_vonmap.GetDefault((Object)("GMA"),(Object)("")));
 if (true) break;

case 48:
//C
this.state = 49;
;
 //BA.debugLineNum = 115;BA.debugLine="Dim zumgma As String = \"\"";
_zumgma = "";
 //BA.debugLineNum = 116;BA.debugLine="If zummap.ContainsKey(\"SOTA\") Then";
if (true) break;

case 49:
//if
this.state = 54;
if (_zummap.ContainsKey((Object)("SOTA"))) { 
this.state = 51;
}else {
this.state = 53;
}if (true) break;

case 51:
//C
this.state = 54;
 //BA.debugLineNum = 117;BA.debugLine="zumgma = zummap.Get(\"SOTA\")";
_zumgma = BA.ObjectToString(_zummap.Get((Object)("SOTA")));
 if (true) break;

case 53:
//C
this.state = 54;
 //BA.debugLineNum = 119;BA.debugLine="zumgma = zummap.GetDefault(\"GMA\", \"\")";
_zumgma = BA.ObjectToString(_zummap.GetDefault((Object)("GMA"),(Object)("")));
 if (true) break;

// The insert binds 23 values to 23 placeholders in column order. That is 5 taken from str[2..6]
// (ID, Datum, Call, Band, Mode), then 9 from vonmap, then 9 from zummap. A missing key is stored
// as "".
case 54:
//C
this.state = 55;
 //BA.debugLineNum = 122;BA.debugLine="sql_Check.ExecNonQuery2(\"Insert INTO LogCheck (ID";
parent._sql_check.ExecNonQuery2("Insert INTO LogCheck (ID, Datum, Call, Band, Mode,V_IOTA,V_WCA,V_WLOTA,V_ILLW,V_WWFF,V_COTA,V_ARLHS,V_STPW,V_GMA,Z_IOTA,Z_WCA,Z_WLOTA,Z_ILLW,Z_WWFF,Z_COTA,Z_ARLHS,Z_STPW,Z_GMA)\n\tVALUES (?,?,?,?,?\n\t\t\t\t\t\t,?,?,?,?\n\t\t\t\t\t\t,?,?,?,?,?\n\t\t\t\t\t\t,?,?,?,?\n\t\t\t\t\t\t,?,?,?,?,?)",anywheresoftware.b4a.keywords.Common.ArrayToList(new Object[]{anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_str[(int) (2)])),anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_str[(int) (3)])),anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_str[(int) (4)])),anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_str[(int) (5)])),anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_str[(int) (6)])),anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_vonmap.GetDefault((Object)("IOTA"),(Object)(""))),anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_vonmap.GetDefault((Object)("WCA"),(Object)(""))),anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_vonmap.GetDefault((Object)("WLOTA"),(Object)(""))),anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_vonmap.GetDefault((Object)("ILLW"),(Object)(""))),anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_vonmap.GetDefault((Object)("WWFF"),(Object)(""))),anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_vonmap.GetDefault((Object)("COTA"),(Object)(""))),anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_vonmap.GetDefault((Object)("ARLHS"),(Object)(""))),anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_vonmap.GetDefault((Object)("STPW"),(Object)(""))),anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_vongma)),anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_zummap.GetDefault((Object)("IOTA"),(Object)(""))),anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_zummap.GetDefault((Object)("WCA"),(Object)(""))),anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_zummap.GetDefault((Object)("WLOTA"),(Object)(""))),anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_zummap.GetDefault((Object)("ILLW"),(Object)(""))),anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_zummap.GetDefault((Object)("WWFF"),(Object)(""))),anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_zummap.GetDefault((Object)("COTA"),(Object)(""))),anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_zummap.GetDefault((Object)("ARLHS"),(Object)(""))),anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_zummap.GetDefault((Object)("STPW"),(Object)(""))),anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_zumgma))}));
 if (true) break;

case 55:
//C
this.state = 228;
 if (true) break;

case 56:
//C
this.state = 59;
;
 if (true) break;

// If LogCheck could not be rebuilt (e.g. no Log table), the GT query is skipped.
case 58:
//C
this.state = 60;
this.catchState = 0;
 //BA.debugLineNum = 126;BA.debugLine="Log(LastException)";
anywheresoftware.b4a.keywords.Common.LogImpl("749283179",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(ba)),0);
 if (true) break;

case 59:
//C
this.state = 60;
// Row layout of listeGT: 0 Datum, 1 Call, 2 Band, 3 Mode, 4..12 the V_ columns, 13..21 the Z_
// columns. The index loops in the GT phase depend on this. Only groups with identical values in
// all 22 columns and more than one row are listed.
this.catchState = 0;
 //BA.debugLineNum = 130;BA.debugLine="listeGT.Initialize2(dbutils.ExecuteMemoryTable(sq";
_listegt.Initialize2(parent._dbutils._executememorytable(parent._sql_check,"Select Datum, Call, Band, Mode, V_IOTA,V_WCA,V_WLOTA,V_ILLW,V_WWFF,V_COTA,V_ARLHS,V_STPW,V_GMA,Z_IOTA,Z_WCA,Z_WLOTA,Z_ILLW,Z_WWFF,Z_COTA,Z_ARLHS,Z_STPW,Z_GMA FROM LogCheck GROUP BY  Datum,Call,Band,Mode,V_IOTA,V_WCA,V_WLOTA,V_ILLW,V_WWFF,V_COTA,V_ARLHS,V_STPW,V_GMA,Z_IOTA,Z_WCA,Z_WLOTA,Z_ILLW,Z_WWFF,Z_COTA,Z_ARLHS,Z_STPW,Z_GMA HAVING COUNT(*) > 1",(String[])(anywheresoftware.b4a.keywords.Common.Null),(int)(0)));
 if (true) break;

case 60:
//C
this.state = 61;
;
 //BA.debugLineNum = 135;BA.debugLine="Log(\"+-+-++-+-+-++-+-+-+-+\")";
anywheresoftware.b4a.keywords.Common.LogImpl("749283186","+-+-++-+-+-++-+-+-+-+",0);
 if (true) break;

case 61:
//C
this.state = 62;
;
 //BA.debugLineNum = 151;BA.debugLine="Log(\"Anzahl Dups: \" & listeDups.Size)";
anywheresoftware.b4a.keywords.Common.LogImpl("749283202","Anzahl Dups: "+BA.NumberToString(_listedups.getSize()),0);
 //BA.debugLineNum = 152;BA.debugLine="Log(\"Anzahl Fehlt Liste: \" & listeFehlt.Size)";
anywheresoftware.b4a.keywords.Common.LogImpl("749283203","Anzahl Fehlt Liste: "+BA.NumberToString(_listefehlt.getSize()),0);
 //BA.debugLineNum = 153;BA.debugLine="Log(\"Anzahl Tiefenprüfung: \" & listeTief.Size)";
anywheresoftware.b4a.keywords.Common.LogImpl("749283204","Anzahl Tiefenprüfung: "+BA.NumberToString(_listetief.getSize()),0);
 if (true) break;

// A file that opened and has no Dups, Fehlt, Tief or GT entries reports 0 once and ends here.
case 62:
//if
this.state = 65;
if (_varerr==anywheresoftware.b4a.keywords.Common.False && _listedups.getSize()+_listefehlt.getSize()+_listetief.getSize()+_listegt.getSize()==0) { 
this.state = 64;
} if (true) break;

case 64:
//C
this.state = 225;
 //BA.debugLineNum = 158;BA.debugLine="Log(\"Call CheckLogFin 0\")";
anywheresoftware.b4a.keywords.Common.LogImpl("749283208","Call CheckLogFin 0",0);
 //BA.debugLineNum = 159;BA.debugLine="CallSubDelayed2(Me, \"CheckLog_Fin\", 0)";
anywheresoftware.b4a.keywords.Common.CallSubDelayed2(ba,b4j.udxlog_win.logcheck.getObject(),"CheckLog_Fin",(int) (0));
parent._sql_check.Close();
 if (true) break;

// The log view page is shown and pointed at the current file before any table is generated.
// switch_filter is turned on so the view uses starter.varfilter.
case 65:
//C
this.state = 66;
;
 //BA.debugLineNum = 162;BA.debugLine="b4xpages.ShowPage(\"Logview Page\")";
parent._b4xpages._showpage("Logview Page");
 //BA.debugLineNum = 164;BA.debugLine="main.page_logview.setToDups";
parent._main._page_logview._settodups();
 //BA.debugLineNum = 165;BA.debugLine="main.page_logview.alterlogfile = True";
parent._main._page_logview._alterlogfile = anywheresoftware.b4a.keywords.Common.True;
 //BA.debugLineNum = 166;BA.debugLine="main.page_logview.alterphat = mypfad";
parent._main._page_logview._alterphat = parent._mypfad;
 //BA.debugLineNum = 167;BA.debugLine="main.page_logview.alterfile = myfile";
parent._main._page_logview._alterfile = parent._myfile;
 //BA.debugLineNum = 168;BA.debugLine="main.Page_LogView.switch_filter.SetValue(True)";
parent._main._page_logview._switch_filter._setvalue(anywheresoftware.b4a.keywords.Common.True);
 //BA.debugLineNum = 183;BA.debugLine="If listeDups.Size > 0 Then";
if (true) break;

case 66:
//if
this.state = 101;
if (_listedups.getSize()>0) { 
this.state = 68;
} if (true) break;

case 68:
//C
this.state = 69;
 //BA.debugLineNum = 185;BA.debugLine="If varerr = False Then";
if (true) break;

case 69:
//if
this.state = 96;
if (_varerr==anywheresoftware.b4a.keywords.Common.False) { 
this.state = 71;
} if (true) break;

case 71:
//C
this.state = 72;
 if (true) break;

case 72:
//try
this.state = 95;
this.catchState = 94;
this.state = 74;
if (true) break;
case 74:
//C
this.state = 75;
this.catchState = 94;
 //BA.debugLineNum = 187;BA.debugLine="For d = poslogcheck To listeDups.Size - 1";
if (true) break;

case 75:
//for
this.state = 92;
step98 = 1;
limit98 = (int) (_listedups.getSize()-1);
// d starts at poslogcheck, which is 0 at the start of each file. The later phases start at row 0.
_d = parent._poslogcheck ;
this.state = 229;
if (true) break;

case 229:
//C
this.state = 92;
if ((step98 > 0 && _d <= limit98) || (step98 < 0 && _d >= limit98)) this.state = 77;
if (true) break;

case 230:
//C
this.state = 229;
_d = ((int)(0 + _d + step98)) ;
if (true) break;

// poslogcheck records the row being shown. The filter selects the group in the log view; each
// value goes through _sqltext before it is placed in quotes. LIKE is used, so a % or _ inside a
// value acts as a wildcard.
case 77:
//C
this.state = 78;
 //BA.debugLineNum = 190;BA.debugLine="poslogcheck = d";
parent._poslogcheck = _d;
 //BA.debugLineNum = 191;BA.debugLine="Log(\"Runde a: \" & d)";
anywheresoftware.b4a.keywords.Common.LogImpl("749283231","Runde a: "+BA.NumberToString(_d),0);
 //BA.debugLineNum = 194;BA.debugLine="varstr = listeDups.Get(d)";
_varstr = (String[])(_listedups.Get(_d));
 //BA.debugLineNum = 195;BA.debugLine="starter.varfilter = \"Datum = '\" & varstr(0) & \"' \"";
parent._starter._varfilter = "Datum = '"+_sqltext(anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_varstr[(int) (0)])))+"' AND Call LIKE '"+_sqltext(anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_varstr[(int) (2)])))+"' AND vomBerg  LIKE '"+_sqltext(anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_varstr[(int) (7)])))+"' AND ZumBerg LIKE '"+_sqltext(anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_varstr[(int) (8)])))+"'";
 //BA.debugLineNum = 196;BA.debugLine="main.page_logview.varsort = \"Datum, Zeit\"";
parent._main._page_logview._varsort = "Datum, Zeit";
 //BA.debugLineNum = 197;BA.debugLine="If count_CL > 0 Then";
if (true) break;

case 78:
//if
this.state = 91;
// count_CL reads starter.varfilter, so the filter must be assigned before this test. A count of 0,
// including the 0 returned after a query error, skips this row without showing a table.
if (_count_cl()>0) { 
this.state = 80;
} if (true) break;

// Suspends until generate_tbl raises Complete. result[0] is its Boolean outcome. The progress
// dialog is closed afterwards whatever the outcome.
case 80:
//C
this.state = 81;
 //BA.debugLineNum = 198;BA.debugLine="Wait For (main.Page_LogView.generate_tbl) Compl";
anywheresoftware.b4a.keywords.Common.WaitFor("complete", ba, this, parent._main._page_logview._generate_tbl());
this.state = 231;
return;
case 231:
//C
this.state = 81;
_tbl_res = (Boolean) result[0];
;
 //BA.debugLineNum = 26;BA.debugLine="progdiagalt_off";
parent._servicemodul._progdiagalt_off();
 if (true) break;

case 81:
//if
this.state = 90;
if (_tbl_res) { 
this.state = 83;
}else {
this.state = 89;
}if (true) break;

// Suspends until a dups_weiter event is raised elsewhere. True continues with the next row. False
// ends the run as cancelled.
case 83:
//C
this.state = 84;
 //BA.debugLineNum = 200;BA.debugLine="Log(\"GenTable Sucess: \" & s_Succes)";
anywheresoftware.b4a.keywords.Common.LogImpl("749283242","GenTable Sucess: "+BA.ObjectToString(_tbl_res),0);
 //BA.debugLineNum = 201;BA.debugLine="Wait For dups_weiter(b As Boolean)";
anywheresoftware.b4a.keywords.Common.WaitFor("dups_weiter", ba, this, null);
this.state = 232;
return;
case 232:
//C
this.state = 84;
_success = (Boolean) result[0];
;
 //BA.debugLineNum = 202;BA.debugLine="Log(\"Dups Sucess: \" & b)";
anywheresoftware.b4a.keywords.Common.LogImpl("749283245","Dups Sucess: "+BA.ObjectToString(_success),0);
 if (true) break;

case 84:
//if
this.state = 87;
if (_success==anywheresoftware.b4a.keywords.Common.False) { 
this.state = 86;
} if (true) break;

// Result 3 means cancelled. The sub then closes sql_Check and ends; the later phases do not run.
case 86:
//C
this.state = 87;
 //BA.debugLineNum = 203;BA.debugLine="CallSubDelayed2(Me, \"CheckLog_Fin\",3)";
anywheresoftware.b4a.keywords.Common.CallSubDelayed2(ba,b4j.udxlog_win.logcheck.getObject(),"CheckLog_Fin",(int) (3));
 //BA.debugLineNum = 204;BA.debugLine="Exit";
parent._sql_check.Close();
this.state = 225;
if (true) break;

case 87:
//C
this.state = 90;
;
 if (true) break;

// A table that could not be generated reports result 1; the sub then closes sql_Check and ends, like
// a cancel, so the next file is not checked while this run still waits.
case 89:
//C
this.state = 225;
 //BA.debugLineNum = 208;BA.debugLine="CallSubDelayed2(Me, \"CheckLog_Fin\", 1)";
anywheresoftware.b4a.keywords.Common.CallSubDelayed2(ba,b4j.udxlog_win.logcheck.getObject(),"CheckLog_Fin",(int) (1));
parent._sql_check.Close();
 if (true) break;

case 90:
//C
this.state = 91;
;
 if (true) break;

case 91:
//C
this.state = 230;
;
 if (true) break;

case 92:
//C
this.state = 95;
;
 if (true) break;

// Any exception in the dups loop ends the loop and marks varerr. The varerr check after the loop
// then also reports result 1.
case 94:
//C
this.state = 95;
this.catchState = 0;
 //BA.debugLineNum = 214;BA.debugLine="Log(LastException)";
anywheresoftware.b4a.keywords.Common.LogImpl("749283257",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(ba)),0);
 //BA.debugLineNum = 215;BA.debugLine="varerr = True";
_varerr = anywheresoftware.b4a.keywords.Common.True;
 if (true) break;

case 95:
//C
this.state = 96;
this.catchState = 0;
 if (true) break;

case 96:
//C
this.state = 97;
 //BA.debugLineNum = 219;BA.debugLine="Log(\"Ende Dups, Error aufgetreten?: \" & varerr)";
anywheresoftware.b4a.keywords.Common.LogImpl("749283261","Ende Dups, Error aufgetreten?: "+BA.ObjectToString(_varerr),0);
 if (true) break;

case 97:
//if
this.state = 100;
if (_varerr) { 
this.state = 99;
} if (true) break;

case 99:
//C
this.state = 100;
 //BA.debugLineNum = 221;BA.debugLine="CallSubDelayed2(Me, \"CheckLog_Fin\", 1)";
anywheresoftware.b4a.keywords.Common.CallSubDelayed2(ba,b4j.udxlog_win.logcheck.getObject(),"CheckLog_Fin",(int) (1));
 if (true) break;

case 100:
//C
this.state = 101;
;
 if (true) break;

case 101:
//C
this.state = 102;
;
 //BA.debugLineNum = 226;BA.debugLine="Log(\"Fehlt...\")";
anywheresoftware.b4a.keywords.Common.LogImpl("749283269","Fehlt...",0);
 //BA.debugLineNum = 228;BA.debugLine="If listeFehlt.Size > 0 Then";
if (true) break;

case 102:
//if
this.state = 137;
if (_listefehlt.getSize()>0) { 
this.state = 104;
} if (true) break;

// varerr is reset so that an error in the dups phase does not suppress this phase. From here on it
// tracks only errors of the Fehlt loop.
case 104:
//C
this.state = 105;
 //BA.debugLineNum = 229;BA.debugLine="Log(\"...ja 1\")";
anywheresoftware.b4a.keywords.Common.LogImpl("749283271","...ja 1",0);
 //BA.debugLineNum = 230;BA.debugLine="varerr = False";
_varerr = anywheresoftware.b4a.keywords.Common.False;
 //BA.debugLineNum = 231;BA.debugLine="For a = 0 To listeFehlt.Size - 1";
if (true) break;

case 105:
//for
this.state = 136;
step134 = 1;
limit134 = (int) (_listefehlt.getSize()-1);
_a = (int) (0) ;
this.state = 233;
if (true) break;

case 233:
//C
this.state = 136;
if ((step134 > 0 && _a <= limit134) || (step134 < 0 && _a >= limit134)) this.state = 107;
if (true) break;

case 234:
//C
this.state = 233;
_a = ((int)(0 + _a + step134)) ;
if (true) break;

case 107:
//C
this.state = 108;
 //BA.debugLineNum = 232;BA.debugLine="Log(listeFehlt.Get(a))";
anywheresoftware.b4a.keywords.Common.LogImpl("749283274",BA.ObjectToString(_listefehlt.Get(_a)),0);
 if (true) break;

case 108:
//if
this.state = 135;
if (_varerr==anywheresoftware.b4a.keywords.Common.False) { 
this.state = 110;
} if (true) break;

case 110:
//C
this.state = 111;
 if (true) break;

case 111:
//try
this.state = 134;
this.catchState = 133;
this.state = 113;
if (true) break;
case 113:
//C
this.state = 114;
this.catchState = 133;
 //BA.debugLineNum = 235;BA.debugLine="For d = poslogcheck To listeFehlt.Size - 1";
if (true) break;

case 114:
//for
this.state = 131;
step138 = 1;
limit138 = (int) (_listefehlt.getSize()-1);
// Each phase walks its list from row 0. The outer For runs once (state 135 leaves it), so every
// row is shown once and a cancel (Exit) ends the run.
_d = 0 ;
this.state = 235;
if (true) break;

case 235:
//C
this.state = 131;
if ((step138 > 0 && _d <= limit138) || (step138 < 0 && _d >= limit138)) this.state = 116;
if (true) break;

case 236:
//C
this.state = 235;
_d = ((int)(0 + _d + step138)) ;
if (true) break;

case 116:
//C
this.state = 117;
 //BA.debugLineNum = 237;BA.debugLine="poslogcheck = 0+ d";
parent._poslogcheck = (int) (0+_d);
 //BA.debugLineNum = 238;BA.debugLine="Log(\"Runde b: \" & d)";
anywheresoftware.b4a.keywords.Common.LogImpl("749283280","Runde b: "+BA.NumberToString(_d),0);
 //BA.debugLineNum = 240;BA.debugLine="varstr = listeFehlt.Get(d)";
_varstr = (String[])(_listefehlt.Get(_d));
 //BA.debugLineNum = 241;BA.debugLine="starter.varfilter = \"Datum = '\" & varstr(0) & \"' \"";
parent._starter._varfilter = "Datum = '"+_sqltext(anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_varstr[(int) (0)])))+"' AND Zeit = '"+_sqltext(anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_varstr[(int) (1)])))+"' AND Call LIKE '"+_sqltext(anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_varstr[(int) (2)])))+"' AND vomBerg  LIKE '"+_sqltext(anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_varstr[(int) (7)])))+"' AND ZumBerg LIKE '"+_sqltext(anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_varstr[(int) (8)])))+"'";
 //BA.debugLineNum = 242;BA.debugLine="main.page_logview.varsort = \"Datum, Zeit\"";
parent._main._page_logview._varsort = "Datum, Zeit";
 //BA.debugLineNum = 243;BA.debugLine="Log(\"aa\")";
anywheresoftware.b4a.keywords.Common.LogImpl("749283286","aa",0);
 //BA.debugLineNum = 244;BA.debugLine="If count_CL > 0 Then";
if (true) break;

case 117:
//if
this.state = 130;
if (_count_cl()>0) { 
this.state = 119;
} if (true) break;

case 119:
//C
this.state = 120;
 //BA.debugLineNum = 245;BA.debugLine="Log(\"bb\")";
anywheresoftware.b4a.keywords.Common.LogImpl("749283288","bb",0);
 //BA.debugLineNum = 246;BA.debugLine="Wait For (main.Page_LogView.generate_tbl) Comple";
anywheresoftware.b4a.keywords.Common.WaitFor("complete", ba, this, parent._main._page_logview._generate_tbl());
this.state = 237;
return;
case 237:
//C
this.state = 120;
_tbl_res = (Boolean) result[0];
;
 //BA.debugLineNum = 26;BA.debugLine="progdiagalt_off";
parent._servicemodul._progdiagalt_off();
 if (true) break;

case 120:
//if
this.state = 129;
if (_tbl_res) { 
this.state = 122;
}else {
this.state = 128;
}if (true) break;

case 122:
//C
this.state = 123;
 //BA.debugLineNum = 248;BA.debugLine="Log(\"GenTable Sucess: \" & s_Succes)";
anywheresoftware.b4a.keywords.Common.LogImpl("749283294","GenTable Sucess: "+BA.ObjectToString(_tbl_res),0);
 //BA.debugLineNum = 249;BA.debugLine="Wait For dups_weiter(b As Boolean)";
anywheresoftware.b4a.keywords.Common.WaitFor("dups_weiter", ba, this, null);
this.state = 238;
return;
case 238:
//C
this.state = 123;
_success = (Boolean) result[0];
;
 //BA.debugLineNum = 250;BA.debugLine="Log(\"Fehlt Sucess: \" & b)";
anywheresoftware.b4a.keywords.Common.LogImpl("749283297","Fehlt Sucess: "+BA.ObjectToString(_success),0);
 if (true) break;

case 123:
//if
this.state = 126;
if (_success==anywheresoftware.b4a.keywords.Common.False) { 
this.state = 125;
} if (true) break;

case 125:
//C
this.state = 126;
 //BA.debugLineNum = 251;BA.debugLine="CallSubDelayed2(Me, \"CheckLog_Fin\",3)";
anywheresoftware.b4a.keywords.Common.CallSubDelayed2(ba,b4j.udxlog_win.logcheck.getObject(),"CheckLog_Fin",(int) (3));
 //BA.debugLineNum = 252;BA.debugLine="Exit";
parent._sql_check.Close();
this.state = 225;
 if (true) break;

case 126:
//C
this.state = 129;
;
 if (true) break;

case 128:
//C
this.state = 225;
 //BA.debugLineNum = 256;BA.debugLine="CallSubDelayed2(Me, \"CheckLog_Fin\", 1)";
anywheresoftware.b4a.keywords.Common.CallSubDelayed2(ba,b4j.udxlog_win.logcheck.getObject(),"CheckLog_Fin",(int) (1));
parent._sql_check.Close();
 if (true) break;

case 129:
//C
this.state = 130;
;
 if (true) break;

case 130:
//C
this.state = 236;
;
 if (true) break;

case 131:
//C
this.state = 134;
;
 if (true) break;

case 133:
//C
this.state = 134;
this.catchState = 0;
 //BA.debugLineNum = 262;BA.debugLine="Log(LastException)";
anywheresoftware.b4a.keywords.Common.LogImpl("749283309",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(ba)),0);
 //BA.debugLineNum = 263;BA.debugLine="varerr = True";
_varerr = anywheresoftware.b4a.keywords.Common.True;
 if (true) break;

case 134:
//C
this.state = 135;
this.catchState = 0;
if (true) break;

case 135:
//C
this.state = 136;
;
 if (true) break;

case 136:
//C
this.state = 137;
;
 //BA.debugLineNum = 270;BA.debugLine="Log(\"Fin Fehlt\")";
anywheresoftware.b4a.keywords.Common.LogImpl("749283314","Fin Fehlt",0);
 if (true) break;

case 137:
//C
this.state = 138;
;
 //BA.debugLineNum = 274;BA.debugLine="Log(\"Tiefenprüfung...\")";
anywheresoftware.b4a.keywords.Common.LogImpl("749283319","Tiefenprüfung...",0);
 //BA.debugLineNum = 275;BA.debugLine="If listeTief.Size > 0 Then";
if (true) break;

case 138:
//if
this.state = 173;
// Same pattern as the Fehlt phase. The filter also pins Zeit (index 1), so each table shows the
// single entry rather than a group.
if (_listetief.getSize()>0) { 
this.state = 140;
} if (true) break;

// varerr is cleared again, so only errors of this Tief phase decide whether the GT phase runs.
case 140:
//C
this.state = 141;
 //BA.debugLineNum = 276;BA.debugLine="Log(\"...ja 2\")";
anywheresoftware.b4a.keywords.Common.LogImpl("749283321","...ja 2",0);
 //BA.debugLineNum = 277;BA.debugLine="varerr = False";
_varerr = anywheresoftware.b4a.keywords.Common.False;
 //BA.debugLineNum = 279;BA.debugLine="For a = 0 To listeTief.Size - 1";
if (true) break;

case 141:
//for
this.state = 172;
step174 = 1;
limit174 = (int) (_listetief.getSize()-1);
_a = (int) (0) ;
this.state = 239;
if (true) break;

case 239:
//C
this.state = 172;
if ((step174 > 0 && _a <= limit174) || (step174 < 0 && _a >= limit174)) this.state = 143;
if (true) break;

case 240:
//C
this.state = 239;
_a = ((int)(0 + _a + step174)) ;
if (true) break;

case 143:
//C
this.state = 144;
 //BA.debugLineNum = 280;BA.debugLine="Log(listeTief.Get(a))";
anywheresoftware.b4a.keywords.Common.LogImpl("749283324",BA.ObjectToString(_listetief.Get(_a)),0);
 if (true) break;

case 144:
//if
this.state = 171;
if (_varerr==anywheresoftware.b4a.keywords.Common.False) { 
this.state = 146;
} if (true) break;

case 146:
//C
this.state = 147;
 if (true) break;

case 147:
//try
this.state = 170;
this.catchState = 169;
this.state = 149;
if (true) break;
case 149:
//C
this.state = 150;
this.catchState = 169;
 //BA.debugLineNum = 282;BA.debugLine="For d = poslogcheck To listeTief.Size - 1";
if (true) break;

case 150:
//for
this.state = 167;
step178 = 1;
limit178 = (int) (_listetief.getSize()-1);
_d = 0 ;
this.state = 241;
if (true) break;

case 241:
//C
this.state = 167;
if ((step178 > 0 && _d <= limit178) || (step178 < 0 && _d >= limit178)) this.state = 152;
if (true) break;

case 242:
//C
this.state = 241;
_d = ((int)(0 + _d + step178)) ;
if (true) break;

case 152:
//C
this.state = 153;
 //BA.debugLineNum = 284;BA.debugLine="poslogcheck = 0+ d";
parent._poslogcheck = (int) (0+_d);
 //BA.debugLineNum = 285;BA.debugLine="Log(\"Runde c: \" & d)";
anywheresoftware.b4a.keywords.Common.LogImpl("749283330","Runde c: "+BA.NumberToString(_d),0);
 //BA.debugLineNum = 287;BA.debugLine="varstr = listeTief.Get(d)";
_varstr = (String[])(_listetief.Get(_d));
 //BA.debugLineNum = 288;BA.debugLine="starter.varfilter = \"Datum = '\" & varstr(0) & \"' \"";
parent._starter._varfilter = "Datum = '"+_sqltext(anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_varstr[(int) (0)])))+"' AND Zeit = '"+_sqltext(anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_varstr[(int) (1)])))+"' AND Call LIKE '"+_sqltext(anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_varstr[(int) (2)])))+"' AND vomBerg  LIKE '"+_sqltext(anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_varstr[(int) (7)])))+"' AND ZumBerg LIKE '"+_sqltext(anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_varstr[(int) (8)])))+"'";
 //BA.debugLineNum = 289;BA.debugLine="main.page_logview.varsort = \"Datum, Zeit\"";
parent._main._page_logview._varsort = "Datum, Zeit";
 //BA.debugLineNum = 290;BA.debugLine="If count_CL > 0 Then";
if (true) break;

case 153:
//if
this.state = 166;
if (_count_cl()>0) { 
this.state = 155;
} if (true) break;

case 155:
//C
this.state = 156;
 //BA.debugLineNum = 291;BA.debugLine="Wait For (main.Page_LogView.generate_tbl) Comple";
anywheresoftware.b4a.keywords.Common.WaitFor("complete", ba, this, parent._main._page_logview._generate_tbl());
this.state = 243;
return;
case 243:
//C
this.state = 156;
_tbl_res = (Boolean) result[0];
;
 //BA.debugLineNum = 26;BA.debugLine="progdiagalt_off";
parent._servicemodul._progdiagalt_off();
 if (true) break;

case 156:
//if
this.state = 165;
if (_tbl_res) { 
this.state = 158;
}else {
this.state = 164;
}if (true) break;

case 158:
//C
this.state = 159;
 //BA.debugLineNum = 293;BA.debugLine="Log(\"GenTable Sucess: \" & s_Succes)";
anywheresoftware.b4a.keywords.Common.LogImpl("749283342","GenTable Sucess: "+BA.ObjectToString(_tbl_res),0);
 //BA.debugLineNum = 294;BA.debugLine="Wait For dups_weiter(b As Boolean)";
anywheresoftware.b4a.keywords.Common.WaitFor("dups_weiter", ba, this, null);
this.state = 244;
return;
case 244:
//C
this.state = 159;
_success = (Boolean) result[0];
;
 //BA.debugLineNum = 295;BA.debugLine="Log(\"Fehlt Sucess: \" & b)";
anywheresoftware.b4a.keywords.Common.LogImpl("749283345","Fehlt Sucess: "+BA.ObjectToString(_success),0);
 if (true) break;

case 159:
//if
this.state = 162;
if (_success==anywheresoftware.b4a.keywords.Common.False) { 
this.state = 161;
} if (true) break;

case 161:
//C
this.state = 162;
 //BA.debugLineNum = 296;BA.debugLine="CallSubDelayed2(Me, \"CheckLog_Fin\",3)";
anywheresoftware.b4a.keywords.Common.CallSubDelayed2(ba,b4j.udxlog_win.logcheck.getObject(),"CheckLog_Fin",(int) (3));
 //BA.debugLineNum = 297;BA.debugLine="Exit";
parent._sql_check.Close();
this.state = 225;
 if (true) break;

case 162:
//C
this.state = 165;
;
 if (true) break;

case 164:
//C
this.state = 225;
 //BA.debugLineNum = 301;BA.debugLine="CallSubDelayed2(Me, \"CheckLog_Fin\", 1)";
anywheresoftware.b4a.keywords.Common.CallSubDelayed2(ba,b4j.udxlog_win.logcheck.getObject(),"CheckLog_Fin",(int) (1));
parent._sql_check.Close();
 if (true) break;

case 165:
//C
this.state = 166;
;
 if (true) break;

case 166:
//C
this.state = 242;
;
 if (true) break;

case 167:
//C
this.state = 170;
;
 if (true) break;

case 169:
//C
this.state = 170;
this.catchState = 0;
 //BA.debugLineNum = 307;BA.debugLine="Log(LastException)";
anywheresoftware.b4a.keywords.Common.LogImpl("749283357",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(ba)),0);
 //BA.debugLineNum = 308;BA.debugLine="varerr = True";
_varerr = anywheresoftware.b4a.keywords.Common.True;
 if (true) break;

case 170:
//C
this.state = 171;
this.catchState = 0;
if (true) break;

case 171:
//C
this.state = 172;
;
 if (true) break;

case 172:
//C
this.state = 173;
 //BA.debugLineNum = 315;BA.debugLine="Log(\"Fin Tiefenprüfung\")";
anywheresoftware.b4a.keywords.Common.LogImpl("749283362","Fin Tiefenprüfung",0);
 if (true) break;

// The GT phase runs only if the Tief phase ended without an exception and LogCheck produced
// duplicate groups.
case 173:
//if
this.state = 215;
 //BA.debugLineNum = 323;BA.debugLine="If varerr = False And listeGT.Size > 0 Then";
if (_varerr==anywheresoftware.b4a.keywords.Common.False && _listegt.getSize()>0) { 
this.state = 175;
} if (true) break;

case 175:
//C
this.state = 176;
 if (true) break;

case 176:
//try
this.state = 214;
this.catchState = 213;
this.state = 178;
if (true) break;
case 178:
//C
this.state = 179;
this.catchState = 213;
 //BA.debugLineNum = 325;BA.debugLine="For d = poslogcheck To listeGT.Size - 1";
if (true) break;

case 179:
//for
this.state = 211;
step210 = 1;
limit210 = (int) (_listegt.getSize()-1);
_d = 0 ;
this.state = 245;
if (true) break;

case 245:
//C
this.state = 211;
if ((step210 > 0 && _d <= limit210) || (step210 < 0 && _d >= limit210)) this.state = 181;
if (true) break;

case 246:
//C
this.state = 245;
_d = ((int)(0 + _d + step210)) ;
if (true) break;

case 181:
//C
this.state = 182;
 //BA.debugLineNum = 327;BA.debugLine="poslogcheck = d";
parent._poslogcheck = _d;
 //BA.debugLineNum = 328;BA.debugLine="Log(\"Runde a: \" & d)";
anywheresoftware.b4a.keywords.Common.LogImpl("749283371","Runde a: "+BA.NumberToString(_d),0);
 //BA.debugLineNum = 331;BA.debugLine="varstr = listeGT.Get(d)";
_varstr = (String[])(_listegt.Get(_d));
 //BA.debugLineNum = 332;BA.debugLine="Dim vberg, zberg As String";
_vberg = "";
_zberg = "";
 //BA.debugLineNum = 333;BA.debugLine="For z = 4 To 12";
if (true) break;

// Scans the V_ columns at indices 4..12 of the GT row. Example: if V_IOTA is empty and V_WCA holds
// a value, vberg becomes the V_WCA value.
case 182:
//for
this.state = 189;
step215 = 1;
limit215 = (int) (12);
_z = (int) (4) ;
this.state = 247;
if (true) break;

case 247:
//C
this.state = 189;
if ((step215 > 0 && _z <= limit215) || (step215 < 0 && _z >= limit215)) this.state = 184;
if (true) break;

case 248:
//C
this.state = 247;
_z = ((int)(0 + _z + step215)) ;
if (true) break;

case 184:
//C
this.state = 185;
 if (true) break;

case 185:
//if
this.state = 188;
if ((_varstr[_z]).equals("") == false) { 
this.state = 187;
}if (true) break;

case 187:
//C
this.state = 188;
 //BA.debugLineNum = 334;BA.debugLine="vberg = varstr(z)";
_vberg = _varstr[_z];
// first non-empty "from" reference ends the search
this.state = 189;
 if (true) break;

case 188:
//C
this.state = 248;
;
 if (true) break;

// Same scan over the Z_ columns at indices 13..21 to find zberg.
case 189:
//for
this.state = 196;
 //BA.debugLineNum = 336;BA.debugLine="For z = 13 To 21";
step221 = 1;
limit221 = (int) (21);
_z = (int) (13) ;
this.state = 249;
if (true) break;

case 249:
//C
this.state = 196;
if ((step221 > 0 && _z <= limit221) || (step221 < 0 && _z >= limit221)) this.state = 191;
if (true) break;

case 250:
//C
this.state = 249;
_z = ((int)(0 + _z + step221)) ;
if (true) break;

case 191:
//C
this.state = 192;
 if (true) break;

case 192:
//if
this.state = 195;
if ((_varstr[_z]).equals("") == false) { 
this.state = 194;
}if (true) break;

case 194:
//C
this.state = 195;
 //BA.debugLineNum = 337;BA.debugLine="zberg = varstr(z)";
_zberg = _varstr[_z];
// first non-empty "to" reference ends the search
this.state = 196;
 if (true) break;

case 195:
//C
this.state = 250;
;
 if (true) break;

// vberg and zberg are wrapped as LIKE '%…%', a substring match. If no reference was found, the
// value is "" and the pattern '%%' matches any non-NULL value. Zeit is not filtered, so every
// entry of that day with that call and those references is selected.
case 196:
//C
this.state = 197;
;
 //BA.debugLineNum = 340;BA.debugLine="starter.varfilter = \"Datum = '\" & varstr(0) & \"' \"";
parent._starter._varfilter = "Datum = '"+_sqltext(anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_varstr[(int) (0)])))+"' AND Call LIKE '"+_sqltext(anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_varstr[(int) (1)])))+"' AND vomBerg  LIKE '%"+_sqltext(anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_vberg)))+"%' AND zumBerg LIKE '%"+_sqltext(anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_zberg)))+"%'";
 //BA.debugLineNum = 341;BA.debugLine="main.page_logview.varsort = \"Datum, Zeit\"";
parent._main._page_logview._varsort = "Datum, Zeit";
 //BA.debugLineNum = 342;BA.debugLine="If count_CL > 0 Then";
if (true) break;

case 197:
//if
this.state = 210;
if (_count_cl()>0) { 
this.state = 199;
} if (true) break;

case 199:
//C
this.state = 200;
 //BA.debugLineNum = 343;BA.debugLine="Wait For (main.Page_LogView.generate_tbl) Comple";
anywheresoftware.b4a.keywords.Common.WaitFor("complete", ba, this, parent._main._page_logview._generate_tbl());
this.state = 251;
return;
case 251:
//C
this.state = 200;
_tbl_res = (Boolean) result[0];
;
 //BA.debugLineNum = 26;BA.debugLine="progdiagalt_off";
parent._servicemodul._progdiagalt_off();
 if (true) break;

case 200:
//if
this.state = 209;
if (_tbl_res) { 
this.state = 202;
}else {
this.state = 208;
}if (true) break;

case 202:
//C
this.state = 203;
 //BA.debugLineNum = 345;BA.debugLine="Log(\"GenTable Sucess: \" & s_Succes)";
anywheresoftware.b4a.keywords.Common.LogImpl("749283394","GenTable Sucess: "+BA.ObjectToString(_tbl_res),0);
 //BA.debugLineNum = 346;BA.debugLine="Wait For dups_weiter(b As Boolean)";
anywheresoftware.b4a.keywords.Common.WaitFor("dups_weiter", ba, this, null);
this.state = 252;
return;
case 252:
//C
this.state = 203;
_success = (Boolean) result[0];
;
 //BA.debugLineNum = 347;BA.debugLine="Log(\"Dups Sucess: \" & b)";
anywheresoftware.b4a.keywords.Common.LogImpl("749283397","Dups Sucess: "+BA.ObjectToString(_success),0);
 if (true) break;

case 203:
//if
this.state = 206;
if (_success==anywheresoftware.b4a.keywords.Common.False) { 
this.state = 205;
} if (true) break;

case 205:
//C
this.state = 206;
 //BA.debugLineNum = 348;BA.debugLine="CallSubDelayed2(Me, \"CheckLog_Fin\",3)";
anywheresoftware.b4a.keywords.Common.CallSubDelayed2(ba,b4j.udxlog_win.logcheck.getObject(),"CheckLog_Fin",(int) (3));
 //BA.debugLineNum = 349;BA.debugLine="Exit";
parent._sql_check.Close();
this.state = 225;
 if (true) break;

case 206:
//C
this.state = 209;
;
 if (true) break;

case 208:
//C
this.state = 225;
 //BA.debugLineNum = 352;BA.debugLine="CallSubDelayed2(Me, \"CheckLog_Fin\", 1)";
anywheresoftware.b4a.keywords.Common.CallSubDelayed2(ba,b4j.udxlog_win.logcheck.getObject(),"CheckLog_Fin",(int) (1));
parent._sql_check.Close();
 if (true) break;

case 209:
//C
this.state = 210;
;
 if (true) break;

case 210:
//C
this.state = 246;
;
 if (true) break;

case 211:
//C
this.state = 214;
;
 if (true) break;

case 213:
//C
this.state = 214;
this.catchState = 0;
 //BA.debugLineNum = 359;BA.debugLine="Log(LastException)";
anywheresoftware.b4a.keywords.Common.LogImpl("749283409",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(ba)),0);
 //BA.debugLineNum = 360;BA.debugLine="varerr = True";
_varerr = anywheresoftware.b4a.keywords.Common.True;
 if (true) break;

case 214:
//C
this.state = 215;
this.catchState = 0;
;
 if (true) break;

case 215:
//C
this.state = 219;
;
 //BA.debugLineNum = 367;BA.debugLine="Log(\"Ende Dups, Error aufgetreten?: \" & varerr)";
anywheresoftware.b4a.keywords.Common.LogImpl("749283413","Ende Dups, Error aufgetreten?: "+BA.ObjectToString(_varerr),0);
 if (true) break;

// An error still marked in varerr at the end is reported here, after sql_Check is closed, so the
// next file's check does not share it.
case 218:
//C
this.state = 225;
 //BA.debugLineNum = 369;BA.debugLine="CallSubDelayed2(Me, \"CheckLog_Fin\", 1)";
anywheresoftware.b4a.keywords.Common.CallSubDelayed2(ba,b4j.udxlog_win.logcheck.getObject(),"CheckLog_Fin",(int) (1));
 if (true) break;

// Sleep(100) yields before the database is closed. The sub resumes at state 253 and closes
// sql_Check there.
case 219:
//C
this.state = 220;
;
 //BA.debugLineNum = 372;BA.debugLine="Sleep(100)";
anywheresoftware.b4a.keywords.Common.Sleep(ba,this,(int) (100));
this.state = 253;
return;
case 253:
//C
this.state = 220;
;
 //BA.debugLineNum = 373;BA.debugLine="sql_Check.Close";
parent._sql_check.Close();
 //BA.debugLineNum = 375;BA.debugLine="If listeTief.Size + listeDups.Size + listeFehlt.Si";
if (true) break;

case 220:
//if
this.state = 225;
// Final result: 4 if any of Dups, Fehlt or Tief had entries, otherwise 0. listeGT is not counted.
// After an error the result is 1 (state 218) instead, so each file gives one result.
if (_varerr) {
this.state = 218;
}else if (_listetief.getSize()+_listedups.getSize()+_listefehlt.getSize()>0) { 
this.state = 222;
}else {
this.state = 224;
}if (true) break;

case 222:
//C
this.state = 225;
 //BA.debugLineNum = 376;BA.debugLine="Log(\"Call CheckLogFin 4\")";
anywheresoftware.b4a.keywords.Common.LogImpl("749283424","Call CheckLogFin 4",0);
 //BA.debugLineNum = 377;BA.debugLine="CallSubDelayed2(Me, \"CheckLog_Fin\", 4)";
anywheresoftware.b4a.keywords.Common.CallSubDelayed2(ba,b4j.udxlog_win.logcheck.getObject(),"CheckLog_Fin",(int) (4));
 if (true) break;

case 224:
//C
this.state = 225;
 //BA.debugLineNum = 380;BA.debugLine="Log(\"Call CheckLogFin 0\")";
anywheresoftware.b4a.keywords.Common.LogImpl("749283427","Call CheckLogFin 0",0);
 //BA.debugLineNum = 381;BA.debugLine="CallSubDelayed2(Me, \"CheckLog_Fin\", 0)";
anywheresoftware.b4a.keywords.Common.CallSubDelayed2(ba,b4j.udxlog_win.logcheck.getObject(),"CheckLog_Fin",(int) (0));
 if (true) break;

case 225:
//C
this.state = -1;
;
 //BA.debugLineNum = 385;BA.debugLine="End Sub";
if (true) break;

}
        } catch (Exception e0) {
// An exception from any state lands here. If catchState is 0 there is no enclosing Try, so it is
// rethrown out of resume. Otherwise the machine jumps to the catch state and LastException is set,
// so the catch block's Log(LastException) reports this exception.
if (this.catchState == 0) throw e0;
this.state = this.catchState;
ba.setLastException(e0);
}
    }
}
}
/**
 * Empty body. The Complete value reaches the waiting CheckLog through WaitFor, not through this
 * sub.
 */
public static void  _complete(boolean _stop) throws Exception{
}
/**
 * Empty body. The Boolean reaches CheckLog through WaitFor("dups_weiter").
 */
public static void  _dups_weiter(boolean _b) throws Exception{
}
/**
 * Doubles single quotes so a value can sit inside '…' in the filter. Example: "it's" becomes
 * "it''s". null passes through unchanged.
 */
private static String _sqltext(String _s) {
return _s == null ? null : _s.replace("'", "''");
}
/**
 * Counts log rows matching starter.varfilter. It must be called after the filter has been set.
 * Table names in SQLite are case-insensitive, so "log" addresses the Log table.
 */
public static int  _count_cl() throws Exception{
int _cnt = 0;
 //BA.debugLineNum = 304;BA.debugLine="Private Sub count_CL As Int";
 //BA.debugLineNum = 305;BA.debugLine="Dim cnt As Int";
_cnt = 0;
 //BA.debugLineNum = 306;BA.debugLine="Try";
try { //BA.debugLineNum = 307;BA.debugLine="cnt = sql_Check.ExecQuerySingleResult(\"SELECT CO";
// The count comes back as a string and is parsed through double. Example: "5" gives 5.0, which is
// cast to 5. A null result makes parseDouble throw, which is caught below.
_cnt = (int) (Double.parseDouble(_sql_check.ExecQuerySingleResult("SELECT COUNT (*) FROM log WHERE "+_starter._varfilter)));
 } 
       catch (Exception e6) {
			// On any failure the error is logged and cnt stays 0, so callers treat the filter as
			// matching nothing.
			ba.setLastException(e6); //BA.debugLineNum = 309;BA.debugLine="Log(LastException)";
anywheresoftware.b4a.keywords.Common.LogImpl("749348614",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(ba)),0);
 };
 //BA.debugLineNum = 311;BA.debugLine="Return cnt";
return _cnt;
}
/**
 * Starts the whole check. No wrapper is returned, so callers cannot Wait For completion. The sub
 * ends by closing the log view page.
 */
public static void  _logcheck_start() throws Exception{
ResumableSub_LogCheck_start rsub = new ResumableSub_LogCheck_start(null);
rsub.resume(ba, null);
}
public static class ResumableSub_LogCheck_start extends BA.ResumableSub {
public ResumableSub_LogCheck_start(b4j.udxlog_win.logcheck parent) {
this.parent = parent;
}
b4j.udxlog_win.logcheck parent;
boolean _success = false;
int _result = 0;
anywheresoftware.b4a.objects.collections.Map _listselect = null;
String _vardatei = "";
anywheresoftware.b4a.objects.collections.List _filelist = null;
String _tmppfad = "";
String _tmpdatei = "";
anywheresoftware.b4a.keywords.StringBuilderWrapper _sb = null;
int _i = 0;
String[] _tmpdaten = null;
int _r = 0;
int step23;
int limit23;
int step50;
int limit50;
int step66;
int limit66;
int step82;
int limit82;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
//C
this.state = 1;
 //BA.debugLineNum = 57;BA.debugLine="Dim success As Boolean =False";
_success = anywheresoftware.b4a.keywords.Common.False;
 //BA.debugLineNum = 59;BA.debugLine="Wait For (xui.Msgbox2Async( LocMSG(\"txt_LogCheck_";
parent._xui.Msgbox2Async(ba,parent._main._loc._localize("txt_LogCheck_F"),parent._main._loc._localize("txt_LogCheck_T"),parent._main._loc._localize("txt_LogCheck_C"),"",parent._main._loc._localize("txt_LogCheck_A"),(Image)(anywheresoftware.b4a.keywords.Common.Null));
// Only the first result, -1 (the positive button), checks the current log file. Any other response
// opens the file picker.
anywheresoftware.b4a.keywords.Common.WaitFor("msgbox_result", ba, this, null);
this.state = 107;
return;
// The progress dialog is shown first. Sleep(0) yields once so it can appear before the blocking
// work that follows.
case 107:
//C
this.state = 1;
_result = (Integer) result[0];
;
 //BA.debugLineNum = 70;BA.debugLine="servicemodul.progdiagalt(\"Lade Daten, suche Fehle";
parent._servicemodul._progdiagalt("Lade Daten, suche Fehler",parent._main._page_logview._root);
 //BA.debugLineNum = 71;BA.debugLine="Sleep(0)";
anywheresoftware.b4a.keywords.Common.Sleep(ba,this,(int) (0));
this.state = 108;
return;
// Closes any database left open by an earlier check before a file is opened again.
case 108:
//C
this.state = 1;
;
 //BA.debugLineNum = 74;BA.debugLine="sql_Check.Close";
parent._sql_check.Close();
 //BA.debugLineNum = 76;BA.debugLine="Dim listeSelect As Map";
_listselect = new anywheresoftware.b4a.objects.collections.Map();
 //BA.debugLineNum = 77;BA.debugLine="listeSelect.Initialize";
_listselect.Initialize();
// -1: check the current log file, otherwise let the user pick files
if (true) break;

case 1:
//if
this.state = 22;
// The map key is never read as a number. runLogCheck walks entries by position with GetValueAt, so
// key 1 here and keys 0..n-1 from the picker behave the same.
if (_result==-1) { 
this.state = 3;
}else {
this.state = 11;
}if (true) break;

case 3:
//C
this.state = 4;
 //BA.debugLineNum = 79;BA.debugLine="Dim vardatei As String = servicemodul.gendateinam";
_vardatei = parent._servicemodul._gendateiname();
 //BA.debugLineNum = 80;BA.debugLine="If File.Exists(setuppage.varlogpfad, vardatei) Then";
if (true) break;

case 4:
//if
this.state = 9;
// If the current log file does not exist, success stays False and the "no selection" message is
// shown instead of running a check.
if (anywheresoftware.b4a.objects.streams.File.Exists(parent._main._setuppage._varlogpfad,_vardatei)) { 
this.state = 6;
}else {
this.state = 8;
}if (true) break;

case 6:
//C
this.state = 9;
 //BA.debugLineNum = 81;BA.debugLine="success = True";
_success = anywheresoftware.b4a.keywords.Common.True;
 //BA.debugLineNum = 82;BA.debugLine="listeSelect.put(1 , Array As String(setuppage.varlog";
_listselect.Put((Object)(1),(Object)(new String[]{parent._main._setuppage._varlogpfad,_vardatei}));
 if (true) break;

case 8:
//C
this.state = 9;
 //BA.debugLineNum = 84;BA.debugLine="success = False";
_success = anywheresoftware.b4a.keywords.Common.False;
 if (true) break;

case 9:
//C
this.state = 22;
;
 if (true) break;

case 11:
//C
this.state = 12;
 //BA.debugLineNum = 88;BA.debugLine="Dim fileList As List =servicemodul.browse_file_mu";
_filelist = new anywheresoftware.b4a.objects.collections.List();
_filelist = parent._servicemodul._browse_file_multi(parent._main._setuppage._varlogpfad,"db",parent._main._mainform);
 if (true) break;

case 12:
//if
this.state = 21;
// An uninitialized list from the picker is treated as no selection.
if (_filelist.IsInitialized()) { 
this.state = 14;
}else {
this.state = 20;
}if (true) break;

case 14:
//C
this.state = 15;
 //BA.debugLineNum = 89;BA.debugLine="Dim tmppfad As String=\"\", tmpdatei As String=\"\"";
_tmppfad = "";
_tmpdatei = "";
 //BA.debugLineNum = 90;BA.debugLine="Dim sb As StringBuilder\";";
_sb = new anywheresoftware.b4a.keywords.StringBuilderWrapper();
 //BA.debugLineNum = 91;BA.debugLine="sb.Initialize";
_sb.Initialize();
 //BA.debugLineNum = 92;BA.debugLine="For i = 0 To fileList.Size - 1";
if (true) break;

case 15:
//for
this.state = 18;
step23 = 1;
limit23 = (int) (_filelist.getSize()-1);
_i = (int) (0) ;
this.state = 109;
if (true) break;

case 109:
//C
this.state = 18;
if ((step23 > 0 && _i <= limit23) || (step23 < 0 && _i >= limit23)) this.state = 17;
if (true) break;

case 110:
//C
this.state = 109;
_i = ((int)(0 + _i + step23)) ;
if (true) break;

case 17:
//C
this.state = 110;
 //BA.debugLineNum = 93;BA.debugLine="tmppfad = File.GetFileParent(fileList.Get(i))";
_tmppfad = anywheresoftware.b4a.objects.streams.File.GetFileParent(BA.ObjectToString(_filelist.Get(_i)));
 //BA.debugLineNum = 94;BA.debugLine="tmpdatei = File.GetName(fileList.Get(i))";
_tmpdatei = anywheresoftware.b4a.objects.streams.File.GetName(BA.ObjectToString(_filelist.Get(_i)));
 //BA.debugLineNum = 95;BA.debugLine="Log(tmppfad & \"; \" & tmpdatei )";
anywheresoftware.b4a.keywords.Common.LogImpl("749152036",_tmppfad+"; "+_tmpdatei,0);
 //BA.debugLineNum = 96;BA.debugLine="listeSelect.Put(i, Array As String(tmppfad, tmpd";
_listselect.Put((Object)(_i),(Object)(new String[]{_tmppfad,_tmpdatei}));
 if (true) break;

case 18:
//C
this.state = 21;
 //BA.debugLineNum = 98;BA.debugLine="success = True";
_success = anywheresoftware.b4a.keywords.Common.True;
 if (true) break;

case 20:
//C
this.state = 21;
 //BA.debugLineNum = 100;BA.debugLine="success = False";
_success = anywheresoftware.b4a.keywords.Common.False;
 if (true) break;

case 21:
//C
this.state = 22;
;
 if (true) break;

case 22:
//if
this.state = 106;
if (_success) { 
this.state = 24;
}else {
this.state = 105;
}if (true) break;

// All run state is reset before the run. varchecklogrun must be True, or runLogCheck skips every
// file. poslogcheck and poslogcheckfile start both loops at index 0.
case 24:
//C
this.state = 25;
 //BA.debugLineNum = 104;BA.debugLine="varchecklogrun = True";
parent._varchecklogrun = anywheresoftware.b4a.keywords.Common.True;
 //BA.debugLineNum = 105;BA.debugLine="l_0.Initialize";
parent._l_0.Initialize();
 //BA.debugLineNum = 106;BA.debugLine="l_err.Initialize";
parent._l_err.Initialize();
 //BA.debugLineNum = 107;BA.debugLine="l_suc.Initialize";
parent._l_suc.Initialize();
 //BA.debugLineNum = 108;BA.debugLine="listeLogCheck = listeSelect";
parent._listelogcheck = _listselect;
 //BA.debugLineNum = 109;BA.debugLine="poslogcheck = 0";
parent._poslogcheck = (int) (0);
 //BA.debugLineNum = 110;BA.debugLine="poslogcheckfile = 0";
parent._poslogcheckfile = (int) (0);
 //BA.debugLineNum = 111;BA.debugLine="runlogcheck(listeLogCheck)";
parent._runlogcheck(parent._listelogcheck);
 //BA.debugLineNum = 112;BA.debugLine="Wait For RunLogCheck_fin(abbruch As Boolean)";
anywheresoftware.b4a.keywords.Common.WaitFor("runlogcheck_fin", ba, this, null);
// runlogcheck's wrapper is not awaited. Completion arrives as the RunLogCheck_fin event, which
// runLogCheck posts with CallSubDelayed2.
this.state = 111;
return;
case 111:
//C
this.state = 25;
// success now holds the abbruch flag. True means the run was cancelled, and the summary then
// appends the cancel text.
_success = (Boolean) result[0];
;
 //BA.debugLineNum = 115;BA.debugLine="Dim sb As StringBuilder";
_sb = new anywheresoftware.b4a.keywords.StringBuilderWrapper();
 //BA.debugLineNum = 116;BA.debugLine="sb.Initialize";
_sb.Initialize();
 //BA.debugLineNum = 118;BA.debugLine="If l_0.Size > 0 Then";
if (true) break;

case 25:
//if
this.state = 44;
// Summary entries have the form "path; file". After sorting, consecutive files in the same folder
// are joined on one line. Example: "p; a.db" then "p; b.db" gives "p; a.db, b.db".
if (parent._l_0.getSize()>0) { 
this.state = 27;
} if (true) break;

case 27:
//C
this.state = 28;
 //BA.debugLineNum = 119;BA.debugLine="sb.Append(LocMSG(\"txt_dups_noErr\")).Append(CRLF)";
_sb.Append(parent._main._loc._localize("txt_dups_noErr")).Append(anywheresoftware.b4a.keywords.Common.CRLF);
 //BA.debugLineNum = 120;BA.debugLine="Dim tmppfad As String=\"\"";
_tmppfad = "";
 //BA.debugLineNum = 121;BA.debugLine="l_0.Sort(True)";
parent._l_0.Sort(anywheresoftware.b4a.keywords.Common.True);
 //BA.debugLineNum = 122;BA.debugLine="For i = 0 To l_0.Size - 1";
if (true) break;

case 28:
//for
this.state = 43;
step50 = 1;
limit50 = (int) (parent._l_0.getSize()-1);
_i = (int) (0) ;
this.state = 112;
if (true) break;

case 112:
//C
this.state = 43;
if ((step50 > 0 && _i <= limit50) || (step50 < 0 && _i >= limit50)) this.state = 30;
if (true) break;

case 113:
//C
this.state = 112;
_i = ((int)(0 + _i + step50)) ;
if (true) break;

case 30:
//C
this.state = 31;
 //BA.debugLineNum = 123;BA.debugLine="Dim tmpdaten() As String =Regex.Split(\"; \", l_0.G";
_tmpdaten = anywheresoftware.b4a.keywords.Common.Regex.Split("; ",BA.ObjectToString(parent._l_0.Get(_i)));
 if (true) break;

case 31:
//if
this.state = 42;
// Regex.Split on "; " gives [path, file]. A new folder starts a new line; the same folder appends
// just the file name.
if (_tmppfad.equals(_tmpdaten[(int) (0)]) == false) { 
this.state = 33;
}else {
this.state = 41;
}if (true) break;

case 33:
//C
this.state = 34;
 //BA.debugLineNum = 124;BA.debugLine="If sb.Length > 0 Then";
if (true) break;

case 34:
//if
this.state = 39;
if (_sb.getLength()>0) { 
this.state = 36;
} if (true) break;

case 36:
//C
this.state = 39;
 //BA.debugLineNum = 125;BA.debugLine="sb.Append(CRLF)";
_sb.Append(anywheresoftware.b4a.keywords.Common.CRLF);
 if (true) break;

case 39:
//C
this.state = 42;
 //BA.debugLineNum = 127;BA.debugLine="sb.Append(l_0.Get(i))";
_sb.Append(BA.ObjectToString(parent._l_0.Get(_i)));
 if (true) break;

case 41:
//C
this.state = 42;
 //BA.debugLineNum = 130;BA.debugLine="sb.Append(\", \").Append(tmpdaten(tmpdaten.Length -";
_sb.Append(", ").Append(_tmpdaten[(int) (_tmpdaten.length-1)]);
 if (true) break;

case 42:
//C
this.state = 113;
;
 //BA.debugLineNum = 132;BA.debugLine="tmppfad = tmpdaten(0)";
_tmppfad = _tmpdaten[(int) (0)];
 if (true) break;

case 43:
//C
this.state = 44;
;
 if (true) break;

case 44:
//if
this.state = 69;
if (parent._l_suc.getSize()>0) { 
this.state = 46;
} if (true) break;

case 46:
//C
this.state = 47;
 //BA.debugLineNum = 137;BA.debugLine="If sb.Length > 1 Then";
if (true) break;

case 47:
//if
this.state = 52;
// Adds a blank line between sections only if something was written before.
if (_sb.getLength()>1) { 
this.state = 49;
} if (true) break;

case 49:
//C
this.state = 52;
 //BA.debugLineNum = 138;BA.debugLine="sb.Append(CRLF).Append(CRLF)";
_sb.Append(anywheresoftware.b4a.keywords.Common.CRLF).Append(anywheresoftware.b4a.keywords.Common.CRLF);
 if (true) break;

case 52:
//C
this.state = 53;
;
 //BA.debugLineNum = 140;BA.debugLine="sb.Append(LocMSG(\"txt_dups_Suc\")).Append(CRLF)";
_sb.Append(parent._main._loc._localize("txt_dups_Suc")).Append(anywheresoftware.b4a.keywords.Common.CRLF);
 //BA.debugLineNum = 141;BA.debugLine="Dim tmppfad As String=\"\"";
_tmppfad = "";
 //BA.debugLineNum = 142;BA.debugLine="l_suc.Sort(True)";
parent._l_suc.Sort(anywheresoftware.b4a.keywords.Common.True);
 //BA.debugLineNum = 143;BA.debugLine="For i = 0 To l_suc.Size - 1";
if (true) break;

case 53:
//for
this.state = 68;
step66 = 1;
limit66 = (int) (parent._l_suc.getSize()-1);
_i = (int) (0) ;
this.state = 114;
if (true) break;

case 114:
//C
this.state = 68;
if ((step66 > 0 && _i <= limit66) || (step66 < 0 && _i >= limit66)) this.state = 55;
if (true) break;

case 115:
//C
this.state = 114;
_i = ((int)(0 + _i + step66)) ;
if (true) break;

case 55:
//C
this.state = 56;
 //BA.debugLineNum = 144;BA.debugLine="Dim tmpdaten() As String =Regex.Split(\"; \", l_suc";
_tmpdaten = anywheresoftware.b4a.keywords.Common.Regex.Split("; ",BA.ObjectToString(parent._l_suc.Get(_i)));
 if (true) break;

case 56:
//if
this.state = 67;
if (_tmppfad.equals(_tmpdaten[(int) (0)]) == false) { 
this.state = 58;
}else {
this.state = 66;
}if (true) break;

case 58:
//C
this.state = 59;
 //BA.debugLineNum = 145;BA.debugLine="If sb.Length > 0 And i > 0 Then";
if (true) break;

case 59:
//if
this.state = 64;
if (_sb.getLength()>0 && _i>0) { 
this.state = 61;
} if (true) break;

case 61:
//C
this.state = 64;
 //BA.debugLineNum = 146;BA.debugLine="sb.Append(CRLF)";
_sb.Append(anywheresoftware.b4a.keywords.Common.CRLF);
 if (true) break;

case 64:
//C
this.state = 67;
 //BA.debugLineNum = 148;BA.debugLine="sb.Append(l_suc.Get(i))";
_sb.Append(BA.ObjectToString(parent._l_suc.Get(_i)));
 if (true) break;

case 66:
//C
this.state = 67;
 //BA.debugLineNum = 151;BA.debugLine="sb.Append(\", \").Append(tmpdaten(tmpdaten.Length -";
_sb.Append(", ").Append(_tmpdaten[(int) (_tmpdaten.length-1)]);
 if (true) break;

case 67:
//C
this.state = 115;
;
 //BA.debugLineNum = 153;BA.debugLine="tmppfad = tmpdaten(0)";
_tmppfad = _tmpdaten[(int) (0)];
 if (true) break;

case 68:
//C
this.state = 69;
;
 if (true) break;

case 69:
//if
this.state = 94;
if (parent._l_err.getSize()>0) { 
this.state = 71;
} if (true) break;

case 71:
//C
this.state = 72;
 //BA.debugLineNum = 158;BA.debugLine="If sb.Length > 1 Then";
if (true) break;

case 72:
//if
this.state = 77;
if (_sb.getLength()>1) { 
this.state = 74;
} if (true) break;

case 74:
//C
this.state = 77;
 //BA.debugLineNum = 159;BA.debugLine="sb.Append(CRLF).Append(CRLF)";
_sb.Append(anywheresoftware.b4a.keywords.Common.CRLF).Append(anywheresoftware.b4a.keywords.Common.CRLF);
 if (true) break;

case 77:
//C
this.state = 78;
;
 //BA.debugLineNum = 161;BA.debugLine="sb.Append(LocMSG(\"txt_dups_err\")).Append(CRLF)";
_sb.Append(parent._main._loc._localize("txt_dups_err")).Append(anywheresoftware.b4a.keywords.Common.CRLF);
 //BA.debugLineNum = 162;BA.debugLine="Dim tmppfad As String=\"\"";
_tmppfad = "";
 //BA.debugLineNum = 163;BA.debugLine="l_err.Sort(True)";
parent._l_err.Sort(anywheresoftware.b4a.keywords.Common.True);
 //BA.debugLineNum = 164;BA.debugLine="For i = 0 To l_err.Size - 1";
if (true) break;

case 78:
//for
this.state = 93;
step82 = 1;
limit82 = (int) (parent._l_err.getSize()-1);
_i = (int) (0) ;
this.state = 116;
if (true) break;

case 116:
//C
this.state = 93;
if ((step82 > 0 && _i <= limit82) || (step82 < 0 && _i >= limit82)) this.state = 80;
if (true) break;

case 117:
//C
this.state = 116;
_i = ((int)(0 + _i + step82)) ;
if (true) break;

case 80:
//C
this.state = 81;
 //BA.debugLineNum = 165;BA.debugLine="Dim tmpdaten() As String =Regex.Split(\"; \", l_err";
_tmpdaten = anywheresoftware.b4a.keywords.Common.Regex.Split("; ",BA.ObjectToString(parent._l_err.Get(_i)));
 if (true) break;

case 81:
//if
this.state = 92;
if (_tmppfad.equals(_tmpdaten[(int) (0)]) == false) { 
this.state = 83;
}else {
this.state = 91;
}if (true) break;

case 83:
//C
this.state = 84;
 //BA.debugLineNum = 166;BA.debugLine="If sb.Length > 0 And i > 0 Then";
if (true) break;

case 84:
//if
this.state = 89;
if (_sb.getLength()>0 && _i>0) { 
this.state = 86;
} if (true) break;

case 86:
//C
this.state = 89;
 //BA.debugLineNum = 167;BA.debugLine="sb.Append(CRLF)";
_sb.Append(anywheresoftware.b4a.keywords.Common.CRLF);
 if (true) break;

case 89:
//C
this.state = 92;
 //BA.debugLineNum = 170;BA.debugLine="sb.Append(l_err.Get(i))";
_sb.Append(BA.ObjectToString(parent._l_err.Get(_i)));
 if (true) break;

case 91:
//C
this.state = 92;
 //BA.debugLineNum = 173;BA.debugLine="sb.Append(\", \").Append(tmpdaten(tmpdaten.Length -";
_sb.Append(", ").Append(_tmpdaten[(int) (_tmpdaten.length-1)]);
 if (true) break;

case 92:
//C
this.state = 117;
;
 //BA.debugLineNum = 175;BA.debugLine="tmppfad = tmpdaten(0)";
_tmppfad = _tmpdaten[(int) (0)];
 if (true) break;

case 93:
//C
this.state = 94;
;
 if (true) break;

case 94:
//if
this.state = 103;
// This branch is taken only on cancel. The cancel notice goes last, after the result lists.
if (_success) { 
this.state = 96;
}else {
this.state = 103;
}if (true) break;

case 96:
//C
this.state = 97;
 //BA.debugLineNum = 180;BA.debugLine="If sb.Length > 0 Then";
if (true) break;

case 97:
//if
this.state = 102;
if (_sb.getLength()>0) { 
this.state = 99;
} if (true) break;

case 99:
//C
this.state = 102;
 //BA.debugLineNum = 181;BA.debugLine="sb.Append(CRLF).Append(CRLF)";
_sb.Append(anywheresoftware.b4a.keywords.Common.CRLF).Append(anywheresoftware.b4a.keywords.Common.CRLF);
 if (true) break;

case 102:
//C
this.state = 103;
;
 //BA.debugLineNum = 183;BA.debugLine="sb.Append(LocMSG(\"txt_dups_abb\"))";
_sb.Append(parent._main._loc._localize("txt_dups_abb"));
 if (true) break;

// The progress dialog is closed before the summary box. The sub then waits for the box to be
// dismissed before finishing.
case 103:
//C
this.state = 106;
;
 //BA.debugLineNum = 186;BA.debugLine="servicemodul.progdiagalt_off";
parent._servicemodul._progdiagalt_off();
 //BA.debugLineNum = 188;BA.debugLine="Wait For (xui.MsgboxAsync(sb.ToString ,LocMSG(\"tx";
parent._xui.MsgboxAsync(ba,_sb.ToString(),parent._main._loc._localize("txt_dups_end"));
anywheresoftware.b4a.keywords.Common.WaitFor("msgbox_result", ba, this, null);
this.state = 118;
return;
case 118:
//C
this.state = 106;
_r = (Integer) result[0];
;
 if (true) break;

case 105:
//C
this.state = 106;
 //BA.debugLineNum = 193;BA.debugLine="servicemodul.progdiagalt_off";
parent._servicemodul._progdiagalt_off();
 //BA.debugLineNum = 194;BA.debugLine="Wait For (xui.MsgboxAsync(LocMSG(\"txt_dups_noSel";
parent._xui.MsgboxAsync(ba,parent._main._loc._localize("txt_dups_noSel"),parent._main._loc._localize("txt_noselect_file"));
anywheresoftware.b4a.keywords.Common.WaitFor("msgbox_result", ba, this, null);
this.state = 119;
return;
case 119:
//C
this.state = 106;
_r = (Integer) result[0];
;
if (true) break;

// Both paths end here. varchecklogrun is cleared and the log view page is closed only after the
// final message box.
case 106:
//C
this.state = -1;
;
 //BA.debugLineNum = 204;BA.debugLine="Log(\"Beende Dup Check\")";
anywheresoftware.b4a.keywords.Common.LogImpl("749152129","Beende Dup Check",0);
 //BA.debugLineNum = 205;BA.debugLine="varchecklogrun = False";
parent._varchecklogrun = anywheresoftware.b4a.keywords.Common.False;
 //BA.debugLineNum = 206;BA.debugLine="b4xpages.ClosePage(main.page_logview)";
parent._b4xpages._closepage(parent._main._page_logview);
 //BA.debugLineNum = 207;BA.debugLine="End Sub";
if (true) break;

}
    }
}
}
/**
 * Empty body. The button result reaches LogCheck_start through WaitFor.
 */
public static void  _msgbox_result(int _result) throws Exception{
}
/**
 * Empty body. The cancel flag reaches LogCheck_start through WaitFor.
 */
public static void  _runlogcheck_fin(boolean _abbruch) throws Exception{
}
/**
 * Creates the module's globals. sql_Check starts as an unopened SQL object that CheckLog opens
 * once for each file.
 */
public static String  _process_globals() throws Exception{
 //BA.debugLineNum = 9;BA.debugLine="Sub Process_Globals";
 //BA.debugLineNum = 11;BA.debugLine="Private FX As JFX";
_fx = new anywheresoftware.b4j.objects.JFX();
 //BA.debugLineNum = 12;BA.debugLine="Private xui As XUI";
_xui = new anywheresoftware.b4a.objects.B4XViewWrapper.XUI();
 //BA.debugLineNum = 13;BA.debugLine="Private sql_Check As SQL";
_sql_check = new SQL();
 //BA.debugLineNum = 14;BA.debugLine="Public mypfad As String = \"\"";
_mypfad = "";
 //BA.debugLineNum = 15;BA.debugLine="Public myfile As String = \"\"";
_myfile = "";
 //BA.debugLineNum = 17;BA.debugLine="Private l_0, l_err, l_suc As List";
_l_0 = new anywheresoftware.b4a.objects.collections.List();
_l_err = new anywheresoftware.b4a.objects.collections.List();
_l_suc = new anywheresoftware.b4a.objects.collections.List();
 //BA.debugLineNum = 19;BA.debugLine="Public varchecklogrun As Boolean = False";
_varchecklogrun = anywheresoftware.b4a.keywords.Common.False;
 //BA.debugLineNum = 20;BA.debugLine="Public poslogcheck As Int = 0";
_poslogcheck = (int) (0);
 //BA.debugLineNum = 21;BA.debugLine="Public listeLogCheck As Map";
_listelogcheck = new anywheresoftware.b4a.objects.collections.Map();
 //BA.debugLineNum = 22;BA.debugLine="poslogcheck = 0";
_poslogcheck = (int) (0);
 //BA.debugLineNum = 23;BA.debugLine="Public poslogcheckfile As Int = 0";
_poslogcheckfile = (int) (0);
 //BA.debugLineNum = 24;BA.debugLine="End Sub";
return "";
}
/**
 * Checks every file in listeSelect in sequence, starting at poslogcheckfile. When done or
 * cancelled it posts RunLogCheck_fin with the cancel flag.
 */
public static anywheresoftware.b4a.keywords.Common.ResumableSubWrapper  _runlogcheck(anywheresoftware.b4a.objects.collections.Map _listselect) throws Exception{
ResumableSub_runLogCheck rsub = new ResumableSub_runLogCheck(null,_listselect);
rsub.resume(ba, null);
return (anywheresoftware.b4a.keywords.Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.keywords.Common.ResumableSubWrapper(), rsub);
}
public static class ResumableSub_runLogCheck extends BA.ResumableSub {
public ResumableSub_runLogCheck(b4j.udxlog_win.logcheck parent,anywheresoftware.b4a.objects.collections.Map _listselect) {
this.parent = parent;
this._listselect = _listselect;
}
b4j.udxlog_win.logcheck parent;
anywheresoftware.b4a.objects.collections.Map _listselect;
boolean _varabbruch = false;
int _z = 0;
String[] _varstr = null;
int _result = 0;
int step2;
int limit2;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this, null);
return;

case 0:
//C
this.state = 1;
 //BA.debugLineNum = 30;BA.debugLine="Dim varabbruch As Boolean = False";
_varabbruch = anywheresoftware.b4a.keywords.Common.False;
 //BA.debugLineNum = 31;BA.debugLine="For z = poslogcheckfile To listeSelect.Size - 1";
if (true) break;

case 1:
//for
this.state = 25;
step2 = 1;
limit2 = (int) (_listselect.getSize()-1);
// Resumes at poslogcheckfile. LogCheck_start sets it to 0 before each run.
_z = parent._poslogcheckfile ;
this.state = 26;
if (true) break;

case 26:
//C
this.state = 25;
if ((step2 > 0 && _z <= limit2) || (step2 < 0 && _z >= limit2)) this.state = 3;
if (true) break;

case 27:
//C
this.state = 26;
_z = ((int)(0 + _z + step2)) ;
if (true) break;

case 3:
//C
this.state = 4;
 //BA.debugLineNum = 32;BA.debugLine="poslogcheckfile = 0+z";
parent._poslogcheckfile = (int) (0+_z);
 //BA.debugLineNum = 33;BA.debugLine="If varchecklogrun Then";
if (true) break;

case 4:
//if
this.state = 19;
// Files are processed only while varchecklogrun is True. Otherwise the iteration does nothing and
// moves on.
if (parent._varchecklogrun) { 
this.state = 6;
}if (true) break;

case 6:
//C
this.state = 7;
 //BA.debugLineNum = 34;BA.debugLine="Dim varstr() As String = listeSelect.GetValueAt(";
_varstr = (String[])(_listselect.GetValueAt(_z));
 //BA.debugLineNum = 36;BA.debugLine="mypfad = varstr(0) : myfile = varstr(1)";
parent._mypfad = _varstr[(int) (0)];
 //BA.debugLineNum = 36;BA.debugLine="mypfad = varstr(0) : myfile = varstr(1)";
parent._myfile = _varstr[(int) (1)];
 //BA.debugLineNum = 37;BA.debugLine="CheckLog";
parent._checklog();
 //BA.debugLineNum = 38;BA.debugLine="Wait For (CheckLog) CheckLog_fin (result As Int)";
anywheresoftware.b4a.keywords.Common.WaitFor("checklog_fin", ba, this, null);
// Suspends until CheckLog_Fin is posted, not until CheckLog returns. CheckLog posts it through
// CallSubDelayed2, and the first posted value becomes result.
this.state = 28;
return;
case 28:
//C
this.state = 7;
_result = (Integer) result[0];
;
 //BA.debugLineNum = 39;BA.debugLine="Log(\"result: \" & result)";
anywheresoftware.b4a.keywords.Common.LogImpl("749217549","result: "+BA.NumberToString(_result),0);
 //BA.debugLineNum = 40;BA.debugLine="Select result";
if (true) break;

case 7:
//select
this.state = 18;
// Result codes: 0 nothing found, goes to l_0. 1 error, goes to l_err. 2 and 4 finished, go to
// l_suc. 3 cancelled. Any other value adds the file to no list.
switch (_result) {
case 0: {
this.state = 9;
;
 break; }
case 1: {
this.state = 11;
;
 break; }
case 2: {
this.state = 13;
;
 break; }
case 3: {
this.state = 15;
;
 break; }
case 4: {
this.state = 17;
;
 break; }
}
;
 if (true) break;

case 9:
//C
this.state = 18;
 //BA.debugLineNum = 43;BA.debugLine="Log(\"nix gefunden in : \" & mypfad & \"; \" & myfil";
anywheresoftware.b4a.keywords.Common.LogImpl("749217553","nix gefunden in : "+parent._mypfad+"; "+parent._myfile,0);
 //BA.debugLineNum = 44;BA.debugLine="l_0.Add(mypfad & \"; \" & myfile)";
parent._l_0.Add((Object)(parent._mypfad+"; "+parent._myfile));
 if (true) break;

case 11:
//C
this.state = 18;
 //BA.debugLineNum = 46;BA.debugLine="Log(\"Fehler gefunden bei verarbeiten: \" & mypfad";
anywheresoftware.b4a.keywords.Common.LogImpl("749217557","Fehler gefunden bei verarbeiten: "+parent._mypfad+"; "+parent._myfile,0);
 //BA.debugLineNum = 47;BA.debugLine="l_err.Add(mypfad & \"; \" & myfile)";
parent._l_err.Add((Object)(parent._mypfad+"; "+parent._myfile));
 if (true) break;

case 13:
//C
this.state = 18;
 //BA.debugLineNum = 49;BA.debugLine="Log(\"(ohne Fehler beendet), nächste Datei\")";
anywheresoftware.b4a.keywords.Common.LogImpl("749217561","(ohne Fehler beendet), nächste Datei",0);
 //BA.debugLineNum = 50;BA.debugLine="l_suc.Add(mypfad & \"; \" & myfile)";
parent._l_suc.Add((Object)(parent._mypfad+"; "+parent._myfile));
 if (true) break;

case 15:
//C
this.state = 18;
 //BA.debugLineNum = 52;BA.debugLine="Log(\"Abbruch gedrückt\")";
anywheresoftware.b4a.keywords.Common.LogImpl("749217565","Abbruch gedrückt",0);
 //BA.debugLineNum = 53;BA.debugLine="varabbruch = True";
_varabbruch = anywheresoftware.b4a.keywords.Common.True;
if (true) break;

case 17:
//C
this.state = 18;
 //BA.debugLineNum = 57;BA.debugLine="Log(\"ohne Fehler beendet bzw. korrigiert\")";
anywheresoftware.b4a.keywords.Common.LogImpl("749217570","ohne Fehler beendet bzw. korrigiert",0);
 //BA.debugLineNum = 58;BA.debugLine="l_suc.Add(mypfad & \"; \" & myfile)";
parent._l_suc.Add((Object)(parent._mypfad+"; "+parent._myfile));
 if (true) break;

case 18:
//C
this.state = 19;
;
 if (true) break;

case 19:
//if
this.state = 24;
// After a cancel the loop exits at once, and the remaining files are not checked.
if (_varabbruch) { 
this.state = 21;
}if (true) break;

case 21:
//C
this.state = 24;
 //BA.debugLineNum = 66;BA.debugLine="Exit";
this.state = 25;
if (true) break;

// poslogcheck is reset so the next file's lists start at row 0. The cancel path exits before
// reaching this.
case 24:
//C
this.state = 27;
;
 //BA.debugLineNum = 70;BA.debugLine="poslogcheck = 0";
parent._poslogcheck = (int) (0);
 if (true) break;

// The Boolean passed is the cancel flag. LogCheck_start waits for this event.
case 25:
//C
this.state = -1;
;
 //BA.debugLineNum = 72;BA.debugLine="CallSubDelayed2(Me,\"RunLogCheck_fin\", abbruch)";
anywheresoftware.b4a.keywords.Common.CallSubDelayed2(ba,b4j.udxlog_win.logcheck.getObject(),"RunLogCheck_fin",_varabbruch);
 //BA.debugLineNum = 74;BA.debugLine="End Sub";
if (true) break;

}
    }
}
}
/**
 * Empty body. The result code reaches runLogCheck through WaitFor("checklog_fin").
 */
public static void  _checklog_fin(int _result) throws Exception{
}
}
