/*
 * Sets up and holds the process-wide state shared by the program's other modules, and restores or
 * saves window geometry. `_process_globals` creates the shared collections, SQL handles, column
 * names and HTML map templates. `_start_genlisten` then fills the prefix, reference, mountain and
 * call lists from asset or user files, loads the locator map and builds the character replacement
 * table. Partway through, it calls `_callliste` by name; that method maintains a SQLite table of
 * heard calls and chooses an external, automatic or built-in call list from the setup store. The
 * window methods share a key scheme of form name plus suffix in a map that is written to one file.
 * All members are static, so every caller works on the same instances.
 */
package b4j.udxlog_win;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4j.object.JavaObject;
import anywheresoftware.b4j.objects.FxBA;

import java.util.Arrays;

import javafx.stage.Screen;

/**
 * Static-only module: callers reach its fields and methods through the class, and the single
 * instance below exists only to satisfy the runtime's module pattern.
 */
public class starter {   
	public static starter mostCurrent = new starter();
	/**
	 * Runtime context bound to this module's package and class name; every catch block below
	 * stores its exception here with `setLastException`, and the static block uses it to register
	 * and raise subs.
	 */
	public static BA ba = new FxBA("b4j.udxlog_win", "b4j.udxlog_win.starter", null);
	static {
        // Registers this class's subs with the runtime so they can be found by name; the
        // `CallSubNew(..., "CallListe")` call in `_start_genlisten` depends on this registration.
        ba.loadHtSubs(starter.class);
        // Only when the context's class name ends in `ShellBA` does the module raise the SHELL and
        // then the CREATE event itself, passing its own module name and context; in any other
        // context these events are not raised here.
        if (ba.getClass().getName().endsWith("ShellBA")) {
            ba.raiseEvent2(null, true, "SHELL", false);
            ba.raiseEvent2(null, true, "CREATE", true, "b4j.udxlog_win.starter", ba);
        }
	}
	/**
	 * Returns the class object that identifies this module, passed to `CallSubNew` so the runtime
	 * can look up a sub of this class by name.
	 */
	public static Class<?> getObject() {
		return starter.class;
	}
	public static anywheresoftware.b4a.keywords.Common __c = null;
	public static anywheresoftware.b4j.objects.JFX _fx = null;
	public static b4j.udxlog_win.bctoast _toast = null;
	/**
	 * Window geometry for every form, keyed as form name with spaces turned into underscores plus
	 * a suffix, e.g. "Setup_Page_left"; both save methods update it and write the whole map to
	 * WindowPos.udx.
	 */
	public static anywheresoftware.b4a.objects.collections.Map _windowposm = null;
	public static anywheresoftware.b4a.objects.collections.Map _windowposd = null;
	/**
	 * Complete CREATE TABLE statement for the "log" table, built once in `_process_globals` so
	 * other modules can use the same schema text.
	 */
	public static String _tablegenquery = "";
	public static anywheresoftware.b4a.objects.collections.List _varprefixlist = null;
	public static anywheresoftware.b4a.objects.collections.List _varrefprefix_1 = null;
	public static anywheresoftware.b4a.objects.collections.List _varrefprefix_2 = null;
	public static anywheresoftware.b4a.objects.collections.List _varrefprefix_3 = null;
	public static anywheresoftware.b4a.objects.collections.List _varrefprefix_2_a = null;
	public static anywheresoftware.b4a.objects.collections.List _varrefprefix_2_b = null;
	public static anywheresoftware.b4a.objects.collections.List _varrefprefix_3_a = null;
	public static anywheresoftware.b4a.objects.collections.List _varrefprefix_3_b = null;
	public static anywheresoftware.b4a.objects.collections.Map _liste_gma = null;
	/**
	 * Folder searched first for gma_locator.txt in `_start_genlisten`; when the file is not there,
	 * the asset copy is read instead.
	 */
	public static String _liste_gma_pos = "";
	public static anywheresoftware.b4a.objects.collections.List _liste_gma_ar = null;
	public static String _liste_gma_ar_trenner = "";
	public static anywheresoftware.b4a.objects.collections.Map _sota_assoz = null;
	public static anywheresoftware.b4a.objects.collections.List _liste_berge = null;
	/**
	 * Call list produced by `_callliste`; depending on the selected source it is filled row by row
	 * or replaced wholesale by a list read from a file.
	 */
	public static anywheresoftware.b4a.objects.collections.List _liste2 = null;
	/**
	 * Display text for the mountain list version, taken from a first line containing "#" or set to
	 * a single space when that line has none.
	 */
	public static String _vers_bergliste = "";
	public static anywheresoftware.b4a.objects.collections.List _varcotadllist = null;
	public static anywheresoftware.b4a.objects.collections.List _variotalist = null;
	public static anywheresoftware.b4a.objects.collections.List _variotalist_2 = null;
	public static anywheresoftware.b4a.objects.collections.List _vartplist = null;
	public static anywheresoftware.b4a.objects.collections.Map _varcountryassoz = null;
	public static anywheresoftware.b4a.objects.collections.Map _callname = null;
	public static anywheresoftware.b4a.objects.collections.Map _callloc = null;
	public static anywheresoftware.b4a.objects.collections.Map _callqsl = null;
	public static String _varfilter = "";
	public static String _varfilterold = "";
	public static anywheresoftware.b4j.objects.SQL _sql_t = null;
	public static String _sql_t_datei = "";
	public static String _pfad_syslog = "";
	public static String _pfad_service = "";
	public static String _pfad_karten = "";
	public static boolean _progdialogspin_run = false;
	public static boolean _progdialogalt_run = false;
	public static boolean _progdialogbar_run = false;
	public static String _vardatumtrenn = "";
	public static byte _vardatumposd = (byte)0;
	public static byte _vardatumposm = (byte)0;
	public static byte _vardatumposy = (byte)0;
	/**
	 * Localized column headers, 11 slots filled in order from the ";"-separated "txt_LogHead" text
	 * in `_start_genlisten`.
	 */
	public static String[] _colnamealias = null;
	/**
	 * Database column names of the log table in display order; `_process_globals` fills slots 0–9
	 * and 11–14, and slot 10 keeps the empty string from the fill.
	 */
	public static String[] _colname = null;
	/**
	 * Character lookup table built at the end of `_start_genlisten`: accented letters map to plain
	 * ASCII spellings and printable ASCII characters map to themselves.
	 */
	public static anywheresoftware.b4a.objects.collections.Map _mreplace = null;
	/**
	 * The three fields below form a page built from fragments with OpenLayers: a head up to the
	 * vector layer and pin styles, then selection wiring, then the tail that centres the map and
	 * defines the popup handlers.
	 */
	public static String _karte_html_grund = "";
	public static String _karte_html_ende_1 = "";
	public static String _karte_html_ende_2 = "";
	/**
	 * The next two fields hold the head and body of a Leaflet page; band data generated at run
	 * time must be placed between them.
	 */
	public static String _karte_html_leaflet_head = "";
	public static String _karte_html_leaflet = "";
	/**
	 * SQLite handle for calls.db; `_callliste` opens it on each call and closes it before
	 * returning.
	 */
	public static anywheresoftware.b4j.objects.SQL _sql_calls = null;
	/**
	 * Lookup maps from mode name to category, short code or number, filled by `_modemaps_init`;
	 * the two data maps are created empty in `_process_globals`.
	 */
	public static anywheresoftware.b4a.objects.collections.Map _mode_map = null;
	public static anywheresoftware.b4a.objects.collections.Map _mode_cbr = null;
	public static anywheresoftware.b4a.objects.collections.Map _mode_edi = null;
	public static anywheresoftware.b4a.objects.collections.Map _data_edi = null;
	public static anywheresoftware.b4a.objects.collections.Map _data_cbr = null;
	public static b4j.example.cssutils _cssutils = null;
	public static b4j.example.dateutils _dateutils = null;
	public static b4j.udxlog_win.main _main = null;
	public static b4j.udxlog_win.servicemodul _servicemodul = null;
	public static b4j.udxlog_win.dbutils _dbutils = null;
	public static b4j.udxlog_win.service_zusatz_info _service_zusatz_info = null;
	public static b4j.udxlog_win.karte _karte = null;
	public static b4j.udxlog_win.comaputilities _comaputilities = null;
	public static b4j.udxlog_win.dxcc_modul _dxcc_modul = null;
	public static b4j.udxlog_win.eqsl_upload _eqsl_upload = null;
	public static b4j.udxlog_win.get_gma_refs _get_gma_refs = null;
	public static b4j.udxlog_win.gpx_modul _gpx_modul = null;
	public static b4j.udxlog_win.gpx_service _gpx_service = null;
	public static b4j.udxlog_win.loc_service _loc_service = null;
	public static b4j.udxlog_win.logcheck _logcheck = null;
	public static b4j.udxlog_win.merge_service _merge_service = null;
	public static b4j.udxlog_win.setup _setup = null;
	public static b4j.udxlog_win.b4xcollections _b4xcollections = null;
	public static b4j.udxlog_win.b4xpages _b4xpages = null;
	public static b4j.udxlog_win.httputils2service _httputils2service = null;
	public static b4j.udxlog_win.xuiviewsutils _xuiviewsutils = null;
	public static String _band = "";
	/**
	 * Opens or creates the calls database, keeps it trimmed, and then fills `_liste2` from the
	 * source chosen in setup (external file, automatic from the database, or the built-in asset
	 * list). On a first run, it seeds the new table from the asset list with Counter 5 and
	 * DontDelete 0. Only a failure in the automatic source falls back to the asset list. The
	 * database is always closed at the end. The method returns an empty string.
	 */
	public static String  _callliste() throws Exception{
long _jahr6 = 0L;
int _located = 0;
anywheresoftware.b4j.objects.SQL.ResultSetWrapper _sv = null;
anywheresoftware.b4a.objects.collections.List _liste = null;
anywheresoftware.b4a.keywords.Common.LogImpl("729032449","=== Lade Call Liste ===",0);
// An existing calls.db is trimmed rather than rebuilt, so entries collected across earlier runs
// survive.
if (anywheresoftware.b4a.keywords.Common.File.Exists(_pfad_service,"calls.db")) { 
anywheresoftware.b4a.keywords.Common.LogImpl("729032452","=C== Existiert, Counter begrenzen und alte Löschen",0);
// False means the database must already exist; the branch is chosen by `File.Exists` above, so
// creation is not requested here.
_sql_calls.InitializeSQLite(_pfad_service,"calls.db",anywheresoftware.b4a.keywords.Common.False);
// Caps every Counter at 10. The delete below uses a cutoff of now minus 380 × 86,400,000 ms =
// 32,832,000,000 ms of ticks, and removes older rows whose DontDelete is not 1.
_sql_calls.ExecNonQuery("UPDATE Calls SET Counter = 10 WHERE Counter > 10");
// calls not heard for 380 days are removed unless flagged DontDelete
_sql_calls.ExecNonQuery("DELETE FROM Calls WHERE LastHeard < "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(anywheresoftware.b4a.keywords.Common.DateTime.getNow()-anywheresoftware.b4a.keywords.Common.DateTime.TicksPerDay*380))+" AND DontDelete <> 1");
 }else {
anywheresoftware.b4a.keywords.Common.LogImpl("729032457","=C== Wird angelegt",0);
// True lets SQLite create calls.db in `_pfad_service`; this branch runs only when the file is
// absent.
_sql_calls.InitializeSQLite(_pfad_service,"calls.db",anywheresoftware.b4a.keywords.Common.True);
// Call is the primary key, so each call sign has at most one row; LastHeard stores ticks, matching
// the tick cutoff used by the delete on later runs.
_sql_calls.ExecNonQuery("CREATE TABLE IF NOT EXISTS Calls (Call TEXT PRIMARY KEY,LastHeard INTEGER, Counter INTEGER, DontDelete INTEGER)");
// The built-in asset list seeds the fresh table, so the automatic source has entries from the
// first run onward.
_liste = anywheresoftware.b4a.keywords.Common.File.ReadList(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"callliste.txt");
// One timestamp taken before the loop, so every seeded row gets the same LastHeard value.
_jahr6 = anywheresoftware.b4a.keywords.Common.DateTime.getNow();
anywheresoftware.b4a.keywords.Common.LogImpl("729032463",BA.NumberToString(_jahr6),0);
{
final int limit11 = (int) (_liste.getSize()-1);
for (int _z = 0 ; _z <= limit11; _z++) {
// Blank or whitespace-only lines are skipped, and each call is trimmed before insertion; INSERT OR
// REPLACE folds duplicate lines into one row instead of failing on the primary key.
if ((BA.ObjectToString(_liste.Get(_z)).trim().length()>0)) { 
_sql_calls.ExecNonQuery2("INSERT OR REPLACE INTO Calls VALUES (?, ?, 5, 0)",anywheresoftware.b4a.keywords.Common.ArrayToList(new Object[]{(Object)(BA.ObjectToString(_liste.Get(_z)).trim()),(Object)(_jahr6)}));
 };
 }
};
 };
// Initialized before the try, so if reading an external file fails the list stays usable and empty
// rather than uninitialized.
_liste2.Initialize();
try { 
_located = 0;
// `switchObjectToInt` returns the index of the matching label: "Extern" gives 0, "Auto" gives 1,
// and anything else, including the default "Intern", gives -1 and lands in the default branch.
switch (BA.switchObjectToInt(_main._setuppage._kvs._setupkey.GetDefault("Setup_Pos_CallListe",(Object)("Intern")),"Extern","Auto")) {
case 0: {
anywheresoftware.b4a.keywords.Common.LogImpl("729032481","=C== Lade exteren Call Liste",0);
// External list path: the log folder from setup, the system path separator, then the "Listen"
// subfolder.
_liste2 = anywheresoftware.b4a.keywords.Common.File.ReadList(_main._setuppage._varlogpfad+_main._systrenner+"Listen","callliste.txt");
 break; }
case 1: {
anywheresoftware.b4a.keywords.Common.LogImpl("729032484","=C== Auto Liste laden....",0);
// Marks the automatic source, so the catch block knows to fall back to the asset list if this
// branch fails.
_located = (int) (1);
_sv = new anywheresoftware.b4j.objects.SQL.ResultSetWrapper();
// Only calls with Counter of at least 5 are listed; seeded rows start at exactly 5, so a freshly
// created database returns the whole asset list here.
_sv = _sql_calls.ExecQuery("SELECT Call FROM Calls WHERE Counter >=5");
while (_sv.NextRow()) {
// Reads the first column (index 0) of each row, the call sign, and appends it to `_liste2`.
_liste2.Add((Object)(_sv.GetString2((int) (Double.parseDouble("0")))));
 }
;
anywheresoftware.b4a.keywords.Common.LogImpl("729032491","=C== Anzahl: "+BA.NumberToString(_liste2.getSize()),0);
 break; }
// Default source: the call list bundled in the assets, read from the same file that seeds a new
// database.
default: {
anywheresoftware.b4a.keywords.Common.LogImpl("729032493","=C== Lade Interne Call Liste",0);
_liste2 = anywheresoftware.b4a.keywords.Common.File.ReadList(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"callliste.txt");
 break; }
}
;
 }
catch (Exception e497) {
			// Any failure in the source selection lands here and is stored on the context; for the
			// external source `_liste2` keeps the empty list from before the try.
			ba.setLastException(e497);
anywheresoftware.b4a.keywords.Common.LogImpl("729032497","Fehler beim Einlesen der Call Liste_Berge, File.Exists erkennt es nicht, daher SOTA_assoz",0);
// only the automatic list falls back to the internal one
if (_located==1) { 
anywheresoftware.b4a.keywords.Common.LogImpl("729032499","Lade Interne Call Liste",0);
_liste2 = anywheresoftware.b4a.keywords.Common.File.ReadList(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"callliste.txt");
 };
 };
// Closes the handle opened in either branch above; later code that needs calls.db must open it
// again.
_sql_calls.Close();
return "";
}
/**
 * Records the geometry of `_dialog` under the name `_form` and writes the whole map to
 * WindowPos.udx in `_pfad_service`. The iconified flag is always stored. Position and size are
 * stored only for a window that is not minimized, so a minimized window keeps its last normal
 * geometry in the file.
 */
public static String  _formtomap_save(anywheresoftware.b4j.objects.Form _dialog,String _form) throws Exception{
JavaObject _wrapper = null;
boolean _iconfied = false;
anywheresoftware.b4a.keywords.Common.LogImpl("728835842","Write Window Pos nach: "+_pfad_service,0);
anywheresoftware.b4a.keywords.Common.LogImpl("728835843","Target: : "+_form,0);
// Wraps the form so its private "stage" field can be reached through reflection, because the form
// wrapper does not expose the iconified state directly.
_wrapper = (JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(), _dialog);
// Calls `isIconified` with no arguments on the JavaFX stage and converts the result to a boolean.
_iconfied = BA.ObjectToBoolean(_wrapper.GetFieldJO("stage").RunMethod("isIconified",(Object[])(anywheresoftware.b4a.keywords.Common.Null)));
// Spaces in the form name become underscores, so "Setup Page" stores "Setup_Page_iconified"; the
// same replacement is applied to every key below.
_windowposm.Put((Object)(_form.replace(" ","_")+"_iconified"),(Object)(_iconfied));
// position and size are only stored while the window is not minimized
if (anywheresoftware.b4a.keywords.Common.Not(_iconfied)) { 
_windowposm.Put((Object)(_form.replace(" ","_")+"_left"),(Object)(_dialog.getWindowLeft()));
_windowposm.Put((Object)(_form.replace(" ","_")+"_top"),(Object)(_dialog.getWindowTop()));
_windowposm.Put((Object)(_form.replace(" ","_")+"_width"),(Object)(_dialog.getWindowWidth()));
_windowposm.Put((Object)(_form.replace(" ","_")+"_height"),(Object)(_dialog.getWindowHeight()));
 };
anywheresoftware.b4a.keywords.Common.LogImpl("728835861",BA.ObjectToString(_windowposm),0);
// The whole map is written, including entries of other forms, so the file always reflects every
// form saved during this run.
anywheresoftware.b4a.keywords.Common.File.WriteMap(_pfad_service,"WindowPos.udx",_windowposm);
return "";
}
/**
 * Stores a geometry given as plain numbers for the form named `_dialog`, then writes the whole map
 * to WindowPos.udx. Note the parameter order: left, top, height, width, with height before width.
 * The iconified flag is always stored as False.
 */
public static String  _formtomap_save2(double _left,double _top,double _height,double _width,String _dialog) throws Exception{
anywheresoftware.b4a.keywords.Common.LogImpl("728901378","Write Window Pos 2 nach: "+_pfad_service,0);
// No stage is available here, so the window is recorded as not minimized.
_windowposm.Put((Object)(_dialog.replace(" ","_")+"_iconified"),(Object)(anywheresoftware.b4a.keywords.Common.False));
_windowposm.Put((Object)(_dialog.replace(" ","_")+"_left"),(Object)(_left));
_windowposm.Put((Object)(_dialog.replace(" ","_")+"_top"),(Object)(_top));
_windowposm.Put((Object)(_dialog.replace(" ","_")+"_width"),(Object)(_width));
_windowposm.Put((Object)(_dialog.replace(" ","_")+"_height"),(Object)(_height));
anywheresoftware.b4a.keywords.Common.LogImpl("728901392",BA.ObjectToString(_windowposm),0);
anywheresoftware.b4a.keywords.Common.File.WriteMap(_pfad_service,"WindowPos.udx",_windowposm);
return "";
}
/**
 * Switches the form's stage to JavaFX full-screen mode through reflection; this is full screen,
 * not the maximized window state.
 */
public static String  _maximizeform(anywheresoftware.b4j.objects.Form _form) throws Exception{
JavaObject _wrap1 = null;
JavaObject _w2 = null;
_wrap1 = (JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(), _form);
// The stage is read as a field of the form wrapper and wrapped again so `setFullScreen` can be
// called on it.
_w2 = (JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(), _wrap1.GetField("stage"));
_w2.RunMethod("setFullScreen",new Object[]{(Object)(anywheresoftware.b4a.keywords.Common.True)});
return "";
}
/**
 * Fills the three mode lookup maps. Each map is re-initialized first, so calling this again
 * rebuilds them rather than adding duplicates. It must run after `_process_globals`, which creates
 * the map objects.
 */
public static String  _modemaps_init() throws Exception{
// AM, FM and SSB map to category 1; CW, RTTY and SSTV map to category 2.
_mode_map.Initialize();
_mode_map.Put((Object)("AM"),(Object)(1));
_mode_map.Put((Object)("FM"),(Object)(1));
_mode_map.Put((Object)("SSB"),(Object)(1));
_mode_map.Put((Object)("CW"),(Object)(2));
_mode_map.Put((Object)("RTTY"),(Object)(2));
_mode_map.Put((Object)("SSTV"),(Object)(2));
// Two-letter codes per mode; AM and SSB share "PH".
_mode_cbr.Initialize();
_mode_cbr.Put((Object)("AM"),(Object)("PH"));
_mode_cbr.Put((Object)("FM"),(Object)("FM"));
_mode_cbr.Put((Object)("SSB"),(Object)("PH"));
_mode_cbr.Put((Object)("CW"),(Object)("CW"));
_mode_cbr.Put((Object)("RTTY"),(Object)("RY"));
_mode_cbr.Put((Object)("SSTV"),(Object)("DG"));
// Numeric code per mode from 1 to 9, with 3 and 4 unused in this set.
_mode_edi.Initialize();
_mode_edi.Put((Object)("SSB"),(Object)(1));
_mode_edi.Put((Object)("CW"),(Object)(2));
_mode_edi.Put((Object)("AM"),(Object)(5));
_mode_edi.Put((Object)("FM"),(Object)(6));
_mode_edi.Put((Object)("RTTY"),(Object)(7));
_mode_edi.Put((Object)("SSTV"),(Object)(8));
// ATV is present only in this map; looking it up in the two maps above finds no entry.
_mode_edi.Put((Object)("ATV"),(Object)(9));
return "";
}
/**
 * Creates the shared collections and SQL handles, and sets the schema text, the column names and
 * the HTML template fragments. It must run before any other method here, because they all call
 * into these objects. Re-running it discards any lists and maps already filled.
 */
public static String  _process_globals() throws Exception{
_fx = new anywheresoftware.b4j.objects.JFX();
_toast = new b4j.udxlog_win.bctoast();
_windowposm = new anywheresoftware.b4a.objects.collections.Map();
_windowposd = new anywheresoftware.b4a.objects.collections.Map();
// Schema with an autoincrement id followed by 14 text columns; the names match `_colname` entries
// 0–9 and 11–14.
_tablegenquery = "CREATE TABLE "+"log"+" (id INTEGER PRIMARY KEY AUTOINCREMENT, Datum TEXT, Zeit TEXT, Call TEXT, Send TEXT, Recive TEXT,Band TEXT, Mode TEXT, vomBerg TEXT, zumBerg TEXT, Kommentar TEXT,GMA_Upload TEXT, QSL_SND TEXT, QSL_SND_Date TEXT, QSL_RCV TEXT)";
_varprefixlist = new anywheresoftware.b4a.objects.collections.List();
_varrefprefix_1 = new anywheresoftware.b4a.objects.collections.List();
_varrefprefix_2 = new anywheresoftware.b4a.objects.collections.List();
_varrefprefix_3 = new anywheresoftware.b4a.objects.collections.List();
_varrefprefix_2_a = new anywheresoftware.b4a.objects.collections.List();
_varrefprefix_2_b = new anywheresoftware.b4a.objects.collections.List();
_varrefprefix_3_a = new anywheresoftware.b4a.objects.collections.List();
_varrefprefix_3_b = new anywheresoftware.b4a.objects.collections.List();
_liste_gma = new anywheresoftware.b4a.objects.collections.Map();
_liste_gma_pos = "";
_liste_gma_ar = new anywheresoftware.b4a.objects.collections.List();
_liste_gma_ar_trenner = "";
_sota_assoz = new anywheresoftware.b4a.objects.collections.Map();
_liste_berge = new anywheresoftware.b4a.objects.collections.List();
_liste2 = new anywheresoftware.b4a.objects.collections.List();
_vers_bergliste = "";
_varcotadllist = new anywheresoftware.b4a.objects.collections.List();
_variotalist = new anywheresoftware.b4a.objects.collections.List();
_variotalist_2 = new anywheresoftware.b4a.objects.collections.List();
_vartplist = new anywheresoftware.b4a.objects.collections.List();
_varcountryassoz = new anywheresoftware.b4a.objects.collections.Map();
_callname = new anywheresoftware.b4a.objects.collections.Map();
_callloc = new anywheresoftware.b4a.objects.collections.Map();
_callqsl = new anywheresoftware.b4a.objects.collections.Map();
_varfilter = "";
_varfilterold = "";
_sql_t = new anywheresoftware.b4j.objects.SQL();
_sql_t_datei = "";
_pfad_syslog = "";
_pfad_service = "";
_pfad_karten = "";
_progdialogspin_run = false;
_progdialogalt_run = false;
_progdialogbar_run = false;
_vardatumtrenn = "";
_vardatumposd = (byte)0;
_vardatumposm = (byte)0;
_vardatumposy = (byte)0;
// Eleven alias slots start as empty strings, so unfilled headers read as "" instead of null.
_colnamealias = new String[(int) (11)];
Arrays.fill(_colnamealias, "");
// Fifteen slots are all set to "" before the names are assigned, so the unassigned slot 10 holds
// an empty string rather than null.
_colname = new String[(int) (15)];
Arrays.fill(_colname, "");
_colname[(int) (0)] = "Datum";
_colname[(int) (1)] = "Zeit";
_colname[(int) (2)] = "Call";
_colname[(int) (3)] = "Send";
_colname[(int) (4)] = "Recive";
_colname[(int) (5)] = "Band";
_colname[(int) (6)] = "Mode";
_colname[(int) (7)] = "vomBerg";
_colname[(int) (8)] = "zumBerg";
_colname[(int) (9)] = "Kommentar";
_colname[(int) (11)] = "GMA_Upload";
_colname[(int) (12)] = "QSL_SND";
_colname[(int) (13)] = "QSL_SND_Date";
_colname[(int) (14)] = "QSL_RCV";
// Created here but replaced with a new map by `createMap` in `_start_genlisten`.
_mreplace = new anywheresoftware.b4a.objects.collections.Map();

// Head of the OpenLayers page: it loads the library, sets up the EPSG:4326 and EPSG:900913
// projections, and opens `init()` with an OSM base layer and a vector layer named "Berge". It also
// defines 16 pin styles named by two colour letters and 5 dot icon styles. The fragment ends
// inside `init()`, so the caller's feature code must follow it directly.
_karte_html_grund = "\n"+
"<!DOCTYPE html>\n"+
"<html>\n"+
"<head>\n"+
"<meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\">\n"+
"<title>Erstellt mit UDXLog</title>\n"+
"\n"+
"<script type=\"text/javascript\"\n"+
"   src=\"https://service.example/OpenLayers/OpenLayers.js\"></script>\n"+
"\n"+
"<script type=\"text/javascript\">\n"+
"  PROJECTION_4326 = new OpenLayers.Projection(\"EPSG:4326\");\n"+
"  PROJECTION_MERC = new OpenLayers.Projection(\"EPSG:900913\");\n"+
"\n"+
"  function init() {\n"+
"     map = new OpenLayers.Map(\"map\", {\n"+
"      controls : [ new OpenLayers.Control.PanZoomBar(),\n"+
"        new OpenLayers.Control.Navigation(),\n"+
"        new OpenLayers.Control.LayerSwitcher(),\n"+
"        new OpenLayers.Control.MousePosition(),\n"+
"        new OpenLayers.Control.Attribution()],\n"+
"      maxExtent : new OpenLayers.Bounds(-20037508.34, -20037508.34, 20037508.34, 20037508.34),\n"+
"      numZoomLevels : 18,\n"+
"      maxResolution : 156543,\n"+
"      units : 'm',\n"+
"      projection : PROJECTION_MERC,\n"+
"      displayProjection : PROJECTION_4326\n"+
"    });\n"+
"\n"+
"    // OSM Layer\n"+
"    var osmLayer = new OpenLayers.Layer.OSM(\"OpenStreetMap\");\n"+
"    map.addLayer(osmLayer);\n"+
"\n"+
"    \n"+
"    // Vector Layer\n"+
"    var VectorLayer = new OpenLayers.Layer.Vector(\"Berge\");\n"+
"    map.addLayer(VectorLayer);\n"+
"\n"+
"\tvar b_b = {externalGraphic: 'https://www.cqgma.org/pins/b_b.png', graphicHeight: 37, graphicWidth: 32, graphicYOffset: -35, graphicXOffset: -16 };\n"+
"\tvar y_b = {externalGraphic: 'https://www.cqgma.org/pins/y_b.png', graphicHeight: 37, graphicWidth: 32, graphicYOffset: -35, graphicXOffset: -16 };\n"+
"\tvar r_b = {externalGraphic: 'https://www.cqgma.org/pins/r_b.png', graphicHeight: 37, graphicWidth: 32, graphicYOffset: -35, graphicXOffset: -16 };\n"+
"\tvar g_b = {externalGraphic: 'https://www.cqgma.org/pins/g_b.png', graphicHeight: 37, graphicWidth: 32, graphicYOffset: -35, graphicXOffset: -16 };\n"+
"\tvar b_y = {externalGraphic: 'https://www.cqgma.org/pins/b_y.png', graphicHeight: 37, graphicWidth: 32, graphicYOffset: -35, graphicXOffset: -16 };\n"+
"\tvar y_y = {externalGraphic: 'https://www.cqgma.org/pins/y_y.png', graphicHeight: 37, graphicWidth: 32, graphicYOffset: -35, graphicXOffset: -16 };\n"+
"\tvar r_y = {externalGraphic: 'https://www.cqgma.org/pins/r_y.png', graphicHeight: 37, graphicWidth: 32, graphicYOffset: -35, graphicXOffset: -16 };\n"+
"\tvar g_y = {externalGraphic: 'https://www.cqgma.org/pins/g_y.png', graphicHeight: 37, graphicWidth: 32, graphicYOffset: -35, graphicXOffset: -16 };\n"+
"\tvar b_r = {externalGraphic: 'https://www.cqgma.org/pins/b_r.png', graphicHeight: 37, graphicWidth: 32, graphicYOffset: -35, graphicXOffset: -16 };\n"+
"\tvar y_r = {externalGraphic: 'https://www.cqgma.org/pins/y_r.png', graphicHeight: 37, graphicWidth: 32, graphicYOffset: -35, graphicXOffset: -16 };\n"+
"\tvar r_r = {externalGraphic: 'https://www.cqgma.org/pins/r_r.png', graphicHeight: 37, graphicWidth: 32, graphicYOffset: -35, graphicXOffset: -16 };\n"+
"\tvar g_r = {externalGraphic: 'https://www.cqgma.org/pins/g_r.png', graphicHeight: 37, graphicWidth: 32, graphicYOffset: -35, graphicXOffset: -16 };\n"+
"\tvar b_g = {externalGraphic: 'https://www.cqgma.org/pins/b_g.png', graphicHeight: 37, graphicWidth: 32, graphicYOffset: -35, graphicXOffset: -16 };\n"+
"\tvar y_g = {externalGraphic: 'https://www.cqgma.org/pins/y_g.png', graphicHeight: 37, graphicWidth: 32, graphicYOffset: -35, graphicXOffset: -16 };\n"+
"\tvar r_g = {externalGraphic: 'https://www.cqgma.org/pins/r_g.png', graphicHeight: 37, graphicWidth: 32, graphicYOffset: -35, graphicXOffset: -16 };\n"+
"\tvar g_g = {externalGraphic: 'https://www.cqgma.org/pins/g_g.png', graphicHeight: 37, graphicWidth: 32, graphicYOffset: -35, graphicXOffset: -16 };\n"+
"\n"+
"\tvar icon0 = {externalGraphic: 'http://maps.google.com/mapfiles/ms/icons/green-dot.png', graphicHeight: 37, graphicWidth: 32, graphicYOffset: -35, graphicXOffset: -16 };\n"+
"\tvar icon1 = {externalGraphic: 'http://maps.google.com/mapfiles/ms/icons/red-dot.png', graphicHeight: 37, graphicWidth: 32, graphicYOffset: -35, graphicXOffset: -16 };\n"+
"\tvar icon2 = {externalGraphic: 'http://maps.google.com/mapfiles/ms/icons/yellow-dot.png', graphicHeight: 37, graphicWidth: 32, graphicYOffset: -35, graphicXOffset: -16 };\n"+
"\tvar icon3 = {externalGraphic: 'http://maps.google.com/mapfiles/ms/icons/blue-dot.png', graphicHeight: 37, graphicWidth: 32, graphicYOffset: -35, graphicXOffset: -16 };\n"+
"\tvar icon4 = {externalGraphic: 'http://maps.google.com/mapfiles/ms/icons/purple-dot.png', graphicHeight: 37, graphicWidth: 32, graphicYOffset: -35, graphicXOffset: -16 };\n"+
"\n"+
"";

// Adds a feature selection control to the vector layer and binds select and unselect events. The
// handler functions are declared further down in the same script element; JavaScript hoists
// function declarations, so the names are already bound when this code runs.
_karte_html_ende_1 = "\n"+
"\t\t\n"+
"    // Interaction; not needed for initial display.\n"+
"    selectControl = new OpenLayers.Control.SelectFeature(VectorLayer);\n"+
"    map.addControl(selectControl);\n"+
"    selectControl.activate();\n"+
"\n"+
"    VectorLayer.events.on({\n"+
"\t'featureselected' : onFeatureSelect,\n"+
"\t'featureunselected' : onFeatureUnselect\n"+
"    });\n"+
"";

// Tail of the OpenLayers page. It transforms a variable named `center` from EPSG:4326 to Mercator
// and centres the map at zoom 8; neither fragment declares `center`, so the inserted text must
// define it as a lon/lat point. It then closes `init()`, defines the popup handlers, and sets the
// map to fill the page.
_karte_html_ende_2 = "\n"+
"    var centerAsMerc = center.transform(PROJECTION_4326, PROJECTION_MERC);\n"+
"    map.setCenter(centerAsMerc, 8);\n"+
"  }\n"+
"\n"+
"  // code of: http://docs.openlayers.org/library/overlays.html#displaying-popups\n"+
"\n"+
"  function onPopupClose(evt) {\n"+
"\t// 'this' is the popup.\n"+
"    selectControl.unselect(this.feature);\n"+
"  }\n"+
"\n"+
"  function onFeatureSelect(evt) {\n"+
"    feature = evt.feature;\n"+
"    popup = new OpenLayers.Popup.FramedCloud(\"featurePopup\",\n"+
"      feature.geometry.getBounds().getCenterLonLat(),\n"+
"        new OpenLayers.Size(5, 5), \"<br>\"\n"+
"          + feature.attributes.title + \"<br>\"\n"+
"          + feature.attributes.description, null, true,\n"+
"        onPopupClose);\n"+
"    feature.popup = popup;\n"+
"    popup.feature = feature;\n"+
"    map.addPopup(popup);\n"+
"  }\n"+
"\n"+
"  function onFeatureUnselect(evt) {\n"+
"    feature = evt.feature;\n"+
"    if (feature.popup) {\n"+
"      popup.feature = null;\n"+
"      map.removePopup(feature.popup);\n"+
"      feature.popup.destroy();\n"+
"      feature.popup = null;\n"+
"    }\n"+
"  }\n"+
"</script>\n"+
"\n"+
"<style type=\"text/css\">\n"+
"html,body,#map {\n"+
"  width: 100%;\n"+
"  height: 100%;\n"+
"  margin: 0;\n"+
"}\n"+
"</style>\n"+
"\n"+
"</head>\n"+
"<body onload=\"init()\">\n"+
"  <div id=\"map\"></div>\n"+
"</body>\n"+
"</html>\n"+
"";

// Head of the Leaflet page: a 260 px control column with grid and line toggles, plus HF, VHF/UHF
// and SHF band tables. The script opens with `centralCoord = [50.0, 10.0]`, which the inline note
// says is swapped by text replacement, and with the band group lists. The script element is left
// open for the next fragment.
_karte_html_leaflet_head = "<!DOCTYPE html>\n"+
"<html lang=\"de\">\n"+
"\t<head>\n"+
"\t\t<meta charset=\"UTF-8\" />\n"+
"\t\t<title>Erstellt mit UDXLog</title>\n"+
"\t\t<link rel=\"stylesheet\" href=\"https://service.example/Service/JS/leaflet/leaflet.css\"/>\n"+
"\t\t<style>\n"+
"\t\t    html, body {\n"+
"\t\t      height: 100%;\n"+
"\t\t      margin: 0;\n"+
"\t\t    }\n"+
"\n"+
"\t\t    .container {\n"+
"\t\t      display: flex;\n"+
"\t\t      height: 100%;\n"+
"\t\t    }\n"+
"\n"+
"\t\t    #controls {\n"+
"\t\t      width: 260px;\n"+
"\t\t      padding: 10px;\n"+
"\t\t      box-sizing: border-box;\n"+
"\t\t      background: #f8f8f8;\n"+
"\t\t      overflow-y: auto;\n"+
"\t\t      border-right: 1px solid #ccc;\n"+
"\t\t      font-family: Arial, sans-serif;\n"+
"\t\t      font-size: 0.9em;\n"+
"\t\t    }\n"+
"\n"+
"\t\t    #map {\n"+
"\t\t      flex-grow: 1;\n"+
"\t\t      height: 100%;\n"+
"\t\t    }\n"+
"\n"+
"\t\t    .bandGroup {\n"+
"\t\t      margin-bottom: 20px;\n"+
"\t\t      border-bottom: 1px solid #ccc;\n"+
"\t\t    }\n"+
"\n"+
"\t\t    .bandHeader {\n"+
"\t\t      font-weight: bold;\n"+
"\t\t      cursor: pointer;\n"+
"\t\t      margin-bottom: 5px;\n"+
"\t\t      user-select: none;\n"+
"\t\t    }\n"+
"\n"+
"\t\t    .bandHeader::after {\n"+
"\t\t      content: \" \u25bc\";\n"+
"\t\t      font-size: 0.8em;\n"+
"\t\t      float: right;\n"+
"\t\t      transition: transform 0.3s ease;\n"+
"\t\t    }\n"+
"\n"+
"\t\t    .bandHeader.collapsed::after {\n"+
"\t\t      content: \" \u25b6\";\n"+
"\t\t    }\n"+
"\n"+
"\t\t    table.bandsTable {\n"+
"\t\t      border-collapse: collapse;\n"+
"\t\t      width: 100%;\n"+
"\t\t    }\n"+
"\n"+
"\t\t    table.bandsTable th, table.bandsTable td {\n"+
"\t\t      padding: 4px 8px;\n"+
"\t\t      vertical-align: middle;\n"+
"\t\t      text-align: left;\n"+
"\t\t      border-bottom: 1px solid #ddd;\n"+
"\t\t    }\n"+
"\n"+
"\t\t    table.bandsTable th {\n"+
"\t\t      background-color: #eee;\n"+
"\t\t    }\n"+
"\n"+
"\t\t    label {\n"+
"\t\t      display: flex;\n"+
"\t\t      align-items: center;\n"+
"\t\t      gap: 4px;\n"+
"\t\t      user-select: none;\n"+
"\t\t      cursor: pointer;\n"+
"\t\t    }\n"+
"\n"+
"\t\t    label img {\n"+
"\t\t      width: 20px;\n"+
"\t\t      height: 20px;\n"+
"\t\t    }\n"+
"\n"+
"\t\t    select.dropdown {\n"+
"\t\t      width: 90%;\n"+
"\t\t      font-size: 0.85em;\n"+
"\t\t      cursor: pointer;\n"+
"\t\t    }\n"+
"\n"+
"\t\t    input.colorPicker {\n"+
"\t\t      width: 80%;\n"+
"\t\t      height: 15px;\n"+
"\t\t      border: none;\n"+
"\t\t      padding: 0;\n"+
"\t\t      cursor: pointer;\n"+
"\t\t      background: none;\n"+
"\t\t    }\n"+
"\n"+
"\t\t\tinput[type=\"color\"]:focus {\n"+
"\t\t\t  outline: 2px solid #007BFF;\n"+
"\t\t\t}\n"+
"\t\t\t\n"+
"\t\t    input[type=checkbox] {\n"+
"\t\t      width: 18px;\n"+
"\t\t      height: 18px;\n"+
"\t\t      cursor: pointer;\n"+
"\t\t    }\n"+
"\t\t\t\n"+
"\t\t\tlabel:hover {\n"+
"\t\t\t\tcolor: #007BFF; /* Blau bei Hover */\n"+
"\t\t\t}\n"+
"\t\t\t\n"+
"            .locator-label {\n"+
"              font-size: 8px;\n"+
"              font-family: Arial, sans-serif;\n"+
"              background-color: rgba(255, 255, 255, 0.7);\n"+
"              padding: 2px;\n"+
"              border-radius: 4px;\n"+
"              text-align: center;\n"+
"              color: rgba(255, 0, 0, 0.6);\n"+
"            }\n"+
"\t\t\t\n"+
"\t\t\t/*F\u00fcr Modal */\n"+
"\t\t\t/* Gruppentitel */\n"+
"\t\t\t.group-container h3 {\n"+
"\t\t\t  margin: 0;\n"+
"\t\t\t  font-size: 1.2rem;\n"+
"\t\t\t  text-align: left;\n"+
"\t\t\t}\n"+
"\n"+
"\t\t\t/* Hintergrund f\u00fcr Gruppen */\n"+
"\t\t\t.group-container {\n"+
"\t\t\t  display: flex;\n"+
"\t\t\t  flex-direction: column;\n"+
"\t\t\t  align-items: center;\n"+
"\t\t\t  margin-bottom: 20px; /* Abstand unten */\n"+
"\t\t\t  margin-right: 20px; /* Abstand rechts */\n"+
"\t\t\t  border: 1px solid #ccc;\n"+
"\t\t\t  border-radius: 8px;\n"+
"\t\t\t  padding: 10px;\n"+
"\t\t\t  background-color: #f9f9f9;\n"+
"\t\t\t}\n"+
"\n"+
"\t\t\t/* Alternativ: Abstand durch Flexbox (empfohlen) */\n"+
"\t\t\t#iconPickerList {\n"+
"\t\t\t  display: flex;\n"+
"\t\t\t  flex-wrap: wrap; \t /* Zeilenumbruch aktivieren */\n"+
"\t\t\t  gap: 20px; \t\t /* Einheitlicher Abstand zwischen den Gruppen */\n"+
"\t\t\t  max-height: 60vh;  /* Nur die Liste begrenzen */\n"+
"\t\t\t  overflow-y: auto;  /* Scrollen aktivieren */\n"+
"\t\t\t}\t\t\t\n"+
"\t\t\t\n"+
"\t\t\t#iconPickerModal {\n"+
"\t\t\t  position: fixed;\n"+
"\t\t\t  top: 10%;\n"+
"\t\t\t  left: 50%;\n"+
"\t\t\t  transform: translateX(-50%);\n"+
"\t\t\t  max-width: 80%;\n"+
"\t\t\t  max-height: 80vh;\n"+
"\t\t\t  overflow-y: auto;\n"+
"\t\t\t  border-radius: 8px;\n"+
"\t\t\t  box-shadow: 0 4px 8px rgba(0, 0, 0, 0.3);\n"+
"\t\t\t  background: white;\n"+
"\t\t\t  transition: width 0.3s ease;\n"+
"\t\t\t  padding: 20px;\n"+
"\t\t\t  z-index: 1000;\n"+
"\t\t\t}\n"+
"\n"+
"\t\t\t#closeModalButton {\n"+
"\t\t\t  padding: 10px 20px; /* Gr\u00f6\u00dfere Fl\u00e4che */\n"+
"\t\t\t  font-size: 1.2rem; /* Gr\u00f6\u00dfere Schrift */\n"+
"\t\t\t  color: white; /* Wei\u00dfer Text */\n"+
"\t\t\t  background-color: #007BFF; /* Blau (Bootstrap-Stil) */\n"+
"\t\t\t  border: none; /* Kein Rahmen */\n"+
"\t\t\t  border-radius: 6px; /* Abgerundete Ecken */\n"+
"\t\t\t  cursor: pointer; /* Zeigt Maushand an */\n"+
"\t\t\t  transition: background-color 0.3s ease, transform 0.2s ease; /* Animationen */\n"+
"\t\t\t}\n"+
"\n"+
"\t\t\t#closeModalButton:hover {\n"+
"\t\t\t  background-color: #0056b3; /* Dunkleres Blau bei Hover */\n"+
"\t\t\t  transform: scale(1.05); /* Leichtes Vergr\u00f6\u00dfern bei Hover */\n"+
"\t\t\t}\n"+
"\n"+
"\t\t\t#closeModalButton:active {\n"+
"\t\t\t  background-color: #003f7f; /* Noch dunkleres Blau beim Klicken */\n"+
"\t\t\t  transform: scale(0.95); /* Leichtes Verkleinern beim Klicken */\n"+
"\t\t\t}\n"+
"\t\t</style>\n"+
"\t</head>\n"+
"\t<body>\n"+
"\t\n"+
"\t<div class=\"container\">\n"+
"\t\t<div id=\"controls\">\n"+
"\t\t\t<h3><input type=\"checkbox\" id=\"toggleLocatorGrid\" checked> Locator-Gitter anzeigen</h3>\n"+
"\t\t\t\n"+
"\t\t\t<h3><input Type=\"checkbox\" id=\"toggleLines\" checked> Linien anzeigen</h3>\t\n"+
"\t\t\n"+
"\t\t\t<div class=\"bandGroup\">\n"+
"\t\t\t\t<div class=\"bandHeader\" onclick=\"toggleGroup('hf')\">HF-B\u00e4nder</div>\n"+
"\t\t\t\t<table class=\"bandsTable\" id=\"hfBands\"></table>\n"+
"\t\t\t\t<input Type=\"checkbox\" id=\"toggleAllHF\" checked onchange=\"toggleAll('hf')\"> Alle/Keine anzeigen\n"+
"\t\t\t</div>\n"+
"\t\t\n"+
"\t\t\t<div class=\"bandGroup\">\n"+
"\t\t\t\t<div class=\"bandHeader\" onclick=\"toggleGroup('vhf')\">VHF/UHF</div>\n"+
"\t\t\t\t<table class=\"bandsTable\" id=\"vhfBands\"></table>\n"+
"\t\t\t\t<input Type=\"checkbox\" id=\"toggleAllVHF\" checked onchange=\"toggleAll('vhf')\"> Alle/Keine anzeigen\n"+
"\t\t\t</div>\n"+
"\t\t\n"+
"\t\t\t<div class=\"bandGroup\">\n"+
"\t\t\t\t<div class=\"bandHeader\" onclick=\"toggleGroup('shf')\">SHF</div>\n"+
"\t\t\t\t<table class=\"bandsTable\" id=\"shfBands\"></table>\n"+
"\t\t\t\t<input Type=\"checkbox\" id=\"toggleAllSHF\" checked onchange=\"toggleAll('shf')\"> Alle/Keine anzeigen\n"+
"\t\t\t</div>\n"+
"\t\t</div>\n"+
"\t\t<div id=\"map\"></div>\n"+
"\t</div>\n"+
"\t\n"+
"\t<script src=\"https://service.example/Service/JS/leaflet/leaflet.js\"></script>\n"+
"\n"+
"\t<script>\n"+
"\t\n"+
"\t//Ausgangspunkt f\u00fcr die Linien\n"+
"\tconst centralCoord = [50.0, 10.0];\t//durch Code (Replace) anpassen lassen\n"+
"    const map = L.map('map').setView(centralCoord, 7);\t\n"+
"\t\n"+
"\t// Marker-Icon erstellen\n"+
"\tconst centralIcon = L.icon({\n"+
"\t  iconUrl: 'https://www.cqgma.org/pins/multi.png',\n"+
"\t  iconSize: [24, 24], // Gr\u00f6\u00dfe des Icons (Breite, H\u00f6he)\n"+
"\t  iconAnchor: [12, 24], // Ankerpunkt (Mitte der Unterkante: [Breite/2, H\u00f6he])\n"+
"\t  popupAnchor: [0, -24] // Offset f\u00fcr Popup (falls ben\u00f6tigt)\n"+
"\t});\n"+
"\t\n"+
"\tconst bandGroups = {\n"+
"\thf: [\"160m\", \"80m\", \"60m\", \"40m\", \"30m\", \"20m\", \"17m\", \"15m\", \"12m\", \"10m\", \"6m\", \"4m\"],\n"+
"\tvhf: [\"2m\", \"70cm\"],\n"+
"\tshf: [\"23cm\", \"13cm\", \"9cm\", \"6cm\", \"3cm\", \"1,2cm\"]\n"+
"\t};\n"+
"";

// Body of the Leaflet page. It expects a `bandData` object, which neither fragment declares,
// mapping band names to arrays of {lat, lon, name}. Entries with equal lat-lon-name keys are
// dropped. Bands not in the hf or vhf lists take the shf colour. Three bands sharing a point draw
// dashes "8,8,8" at offsets 0, 8 and 16. Grid labels: lon 10, lat 50 gives x=190, y=140, letters
// d1[9]d1[14]="JO", then 190%20=10 → 5 and 140%10=0 → 0, so "JO50".
_karte_html_leaflet = "\n"+
"\tconst groupedPins = {\n"+
"\t\t\"Blue\":[\"blue-dot2\",\"blue-dot3\",\"blue-dot4\",\"blue-dot5\",\"blue-dot6\",\"blue-dot7\",\"blue-dot8\",\"blue-dot9\",\"blue-dotx\"],\n"+
"\t\t\"Darkgreen\":[\"darkgreen-dot\",\"darkgreen-dot2\",\"darkgreen-dot3\",\"darkgreen-dot4\",\"darkgreen-dot5\",\"darkgreen-dot6\",\"darkgreen-dot7\",\"darkgreen-dot8\",\"darkgreen-dot9\",\"darkgreen-dotx\",\"darkgreen\"],\n"+
"\t\t\"Dark-Red\":[\"darkred-dot\",\"darkred-dot2\",\"darkred-dot3\",\"darkred-dot4\",\"darkred-dot5\",\"darkred-dot6\",\"darkred-dot7\",\"darkred-dot8\",\"darkred-dot9\",\"darkred-dotx\",\"darkred\"],\n"+
"\t\t\"Green\":[\"green-dot2\",\"green-dot3\",\"green-dot4\",\"green-dot5\",\"green-dot6\",\"green-dot7\",\"green-dot8\",\"green-dot9\",\"green-dotx\"],\n"+
"\t\t\"Light Pink\":[\"lightpink-dot\",\"lightpink-dot2\",\"lightpink-dot3\",\"lightpink-dot4\",\"lightpink-dot5\",\"lightpink-dot6\",\"lightpink-dot7\",\"lightpink-dot8\",\"lightpink-dot9\",\"lightpink-dotx\",\"lightpink\"],\n"+
"\t\t\"Light Blue\":[\"ltblue-dot2\",\"ltblue-dot3\",\"ltblue-dot4\",\"ltblue-dot5\",\"ltblue-dot6\",\"ltblue-dot7\",\"ltblue-dot8\",\"ltblue-dot9\",\"ltblue-dotx\"],\n"+
"\t\t\"Orange\":[\"orange-dot2\",\"orange-dot3\",\"orange-dot4\",\"orange-dot5\",\"orange-dot6\",\"orange-dot7\",\"orange-dot8\",\"orange-dot9\",\"orange-dotx\"],\n"+
"\t\t\"Pink\":[\"pink-dot2\",\"pink-dot3\",\"pink-dot4\",\"pink-dot5\",\"pink-dot6\",\"pink-dot7\",\"pink-dot8\",\"pink-dot9\",\"pink-dotx\"],\n"+
"\t\t\"Purple\":[\"purple-dot2\",\"purple-dot3\",\"purple-dot4\",\"purple-dot5\",\"purple-dot6\",\"purple-dot7\",\"purple-dot8\",\"purple-dot9\",\"purple-dotx\"],\n"+
"\t\t\"Red\":[\"red-dot2\",\"red-dot3\",\"red-dot4\",\"red-dot5\",\"red-dot6\",\"red-dot7\",\"red-dot8\",\"red-dot9\",\"red-dotx\"],\n"+
"\t\t\"White\":[\"white-dot\",\"white-dot3\",\"white-dot4\",\"white-dot5\",\"white-dot6\",\"white-dot8\",\"white-dot9\",\"white-dotx\",\"white\"],\n"+
"\t\t\"Yellow\":[\"yellow-dot2\",\"yellow-dot3\",\"yellow-dot4\",\"yellow-dot5\",\"yellow-dot6\",\"yellow-dot7\",\"yellow-dot8\",\"yellow-dot9\",\"yellow-dotx\"]\n"+
"\t};\n"+
"\n"+
"\tconst availablePins = Object.values(groupedPins).flat();\n"+
"\n"+
"  const defaultColors = {\n"+
"    hf: '#0000ff',\n"+
"    vhf: '#008000',\n"+
"    shf: '#ff0000'\n"+
"  };\n"+
"\n"+
"\tconst bandIcons = {\n"+
"\t  // HF (Kurzwelle)\n"+
"\t  \"160m\": \"blue-dot2\",\n"+
"\t  \"80m\":  \"yellow-dot3\",\n"+
"\t  \"60m\":  \"red-dot4\",\n"+
"\t  \"40m\":  \"green-dot5\",\n"+
"\t  \"30m\":  \"orange-dot3\",\n"+
"\t  \"20m\":  \"purple-dot2\",\n"+
"\t  \"17m\":  \"lightpink-dot\",\n"+
"\t  \"15m\":  \"ltblue-dot4\",\n"+
"\t  \"12m\":  \"darkgreen-dot2\",\n"+
"\t  \"10m\":  \"pink-dot5\",\n"+
"\n"+
"\t  // VHF/UHF\n"+
"\t  \"6m\":   \"blue-dot5\",\n"+
"\t  \"4m\":   \"yellow-dot6\",\n"+
"\t  \"2m\":   \"red-dot6\",\n"+
"\t  \"70cm\": \"green-dot7\",\n"+
"\n"+
"\t  // SHF\n"+
"\t  \"23cm\": \"orange-dot7\",\n"+
"\t  \"13cm\": \"purple-dot5\",\n"+
"\t  \"9cm\":  \"lightpink-dot6\",\n"+
"\t  \"6cm\":  \"ltblue-dot7\",\n"+
"\t  \"3cm\":  \"darkgreen-dot4\",\n"+
"\t  \"1,2cm\": \"pink-dot7\"\n"+
"\t};\n"+
"\n"+
"\t\n"+
"\tconst bandColors = {};\n"+
"\t\n"+
"\t// Sortierreihenfolge der B\u00e4nder anhand von bandIcons\n"+
"\tconst bandOrder = Object.keys(bandIcons);\n"+
"\n"+
"\t//Doups aus bandData l\u00f6schen\n"+
"\tfunction removeDuplicatesInPlaceWithLogging(bandData) {\n"+
"\t  Object.keys(bandData).forEach(band => {\n"+
"\t\tconst seen = new Set(); // Sammlung einzigartiger Eintr\u00e4ge\n"+
"\t\tconst removedEntries = []; // Tempor\u00e4re Sammlung f\u00fcr entfernte Duplikate\n"+
"\n"+
"\t\tbandData[band] = bandData[band].filter(({ lat, lon, name }) => {\n"+
"\t\t  const key = lat + \"-\" + lon + \"-\" + name;\n"+
"\t\t  if (seen.has(key)) {\n"+
"\t\t\t// Duplikat gefunden, speichern und entfernen\n"+
"\t\t\tremovedEntries.push({ lat, lon, name });\n"+
"\t\t\treturn false; // Duplikat wird entfernt\n"+
"\t\t  }\n"+
"\t\t  seen.add(key);\n"+
"\t\t  return true; // Eindeutiger Eintrag bleibt erhalten\n"+
"\t\t});\n"+
"\n"+
"\t\t// Protokollierung der entfernten Eintr\u00e4ge\n"+
"\t\tif (removedEntries.length > 0) {\n"+
"\t\t  console.log(\"Entfernte Duplikate aus Band \" + band + \":\", removedEntries);\n"+
"\t\t}\n"+
"\t  });\n"+
"\n"+
"\t  console.log(\"Bereinigung abgeschlossen.\");\n"+
"\t}\n"+
"\n"+
"\tremoveDuplicatesInPlaceWithLogging(bandData);\n"+
"\n"+
"\n"+
"\t// Hilfsfunktion zum Vergleich von B\u00e4ndern\n"+
"\tfunction getBandSortIndex(band) {\n"+
"\t  const index = bandOrder.indexOf(band);\n"+
"\t  return index !== -1 ? index : 9999; // Unbekannte B\u00e4nder ans Ende\n"+
"\t}\n"+
"\n"+
"\n"+
"   Object.keys(bandData).forEach(band => {\n"+
"    let group = 'shf';\n"+
"    if (bandGroups.hf.includes(band)) group = 'hf';\n"+
"    else if (bandGroups.vhf.includes(band)) group = 'vhf';\n"+
"    //bandIcons[band] = availablePins[Math.floor(Math.random() * availablePins.length)];\t//Fest auf Const gestellt, dynamisch dieses wieder freigeben\n"+
"    bandColors[band] = defaultColors[group];\n"+
"  });\n"+
"\n"+
"\n"+
"//-->neu  \n"+
"//hier wird der Central Maker gesetzt, kann \u00fcber Replace gel\u00f6scht werden wenn nicht ben\u00f6tigt\n"+
"\tconst centralMarker = L.marker(centralCoord, { icon: centralIcon }).addTo(map);\n"+
"// Optional: Popup f\u00fcr den Marker\n"+
"\t//centralMarker.bindPopup('<b>Zentrumspunkt</b><br>Dies ist der zentrale Marker.');\n"+
"\n"+
"\tL.tileLayer('https://{s}.tile.openstreetmap.org/{z}/{x}/{y}.png', {\n"+
"\t\tattribution: '&copy; OpenStreetMap'\n"+
"\t}).addTo(map);\n"+
"\n"+
"    // Maidenhead-Gitter-Plugin (class)\n"+
"        L.Maidenhead = L.LayerGroup.extend({\n"+
"            options: {\n"+
"                // Line and label color\n"+
"                color: 'rgba(255, 0, 0, 0.4)',\n"+
"                // Redraw on move or moveend\n"+
"                redraw: 'move'\n"+
"            },\n"+
"\t\t\t\n"+
"\t\t\t\n"+
"\n"+
"            initialize: function (options) {\n"+
"                L.LayerGroup.prototype.initialize.call(this);\n"+
"                L.Util.setOptions(this, options);\n"+
"            },\n"+
"\n"+
"            onAdd: function (map) {\n"+
"                this._map = map;\n"+
"                var grid = this.redraw();\n"+
"                this._redrawHandler = function () {\n"+
"                    grid.redraw();\n"+
"                };\n"+
"                this._map.on('viewreset ' + this.options.redraw, this._redrawHandler);\n"+
"\n"+
"                this.eachLayer(map.addLayer, map);\n"+
"            },\n"+
"\n"+
"            onRemove: function (map) {\n"+
"                // Remove layer listeners and elements\n"+
"                map.off('viewreset ' + this.options.redraw, this._redrawHandler);\n"+
"                this.eachLayer(this.removeLayer, this);\n"+
"            },\n"+
"\n"+
"            redraw: function () {\n"+
"                var d3 = [20, 10, 10, 10, 10, 10, 1, 1, 1, 1, 1 , 1 / 24, 1 / 24, 1 / 24, 1 / 24, 1 / 240, 1 / 240, 1 / 240, 1 / 240, 1 / 240 / 24, 1 / 240 / 24];\n"+
"                var lat_cor = [0, 8, 8, 8, 10, 14, 6, 8, 8, 8, 1.4, 2.5, 3, 3.5, 4, 4, 3.5, 3.5, 3, 1.8, 1.6];\n"+
"                var bounds = this._map.getBounds();\n"+
"                var zoom = this._map.getZoom();\n"+
"\t\t\t\tconsole.log(`Zoom Level:`, zoom);\n"+
"                var unit = d3[zoom];\n"+
"                var lcor = lat_cor[zoom];\n"+
"                var w = bounds.getWest();\n"+
"                var e = bounds.getEast();\n"+
"                var n = bounds.getNorth();\n"+
"                var s = bounds.getSouth();\n"+
"                if (zoom == 1) { var c = 2; } else { var c = 0.1; }\n"+
"                if (n > 85) n = 85;\n"+
"                if (s < -85) s = -85;\n"+
"                var left = Math.floor(w / (unit * 2)) * (unit * 2);\n"+
"                var right = Math.ceil(e / (unit * 2)) * (unit * 2);\n"+
"                var top = Math.ceil(n / unit) * unit;\n"+
"                var bottom = Math.floor(s / unit) * unit;\n"+
"                this.eachLayer(this.removeLayer, this);\n"+
"                for (var lon = left; lon < right; lon += (unit * 2)) {\n"+
"                    for (var lat = bottom; lat < top; lat += unit) {\n"+
"                        var bounds = [[lat, lon], [lat + unit, lon + (unit * 2)]];\n"+
"                        this.addLayer(L.rectangle(bounds, { color: this.options.color, weight: 1, fill: false, interactive: false }));\n"+
"                        this.addLayer(this._getLabel(lon + unit - (unit / lcor), lat + (unit / 2) + (unit / lcor * c)));\n"+
"                    }\n"+
"                }\n"+
"                return this;\n"+
"            },\n"+
"\n"+
"            _getLabel: function (lon, lat) {\n"+
"                var title_size = [0, 10, 12, 16, 20, 26, 12, 16, 24, 36, 12, 14, 20, 36, 60, 12, 20, 36, 60, 12, 24];\n"+
"                var zoom = this._map.getZoom();\n"+
"                var size = title_size[zoom] + 'px';\n"+
"                var title = '<span style=\"cursor: crosshair;\"><font style=\"color:' + this.options.color + '; font-size:' + size + '; font-weight: 900; display:inline-block;\">' + this._getLocator(lon, lat) + '</font></span>';\n"+
"                var myIcon = L.divIcon({ className: 'my-div-icon', html: title });\n"+
"                var marker = L.marker([lat, lon], { icon: myIcon, interactive: false });\n"+
"                return marker;\n"+
"            },\n"+
"\n"+
"            _getLocator: function (lon, lat) {\n"+
"                var ydiv_arr = [10, 1, 1 / 24, 1 / 240, 1 / 240 / 24];\n"+
"                var d1 = \"ABCDEFGHIJKLMNOPQR\".split(\"\");\n"+
"                var d2 = \"ABCDEFGHIJKLMNOPQRSTUVWX\".split(\"\");\n"+
"                var d4 = [0, 1, 1, 1, 1, 1, 2, 2, 2, 2, 2, 3, 3, 3, 3, 4, 4, 4, 4, 5, 5];\n"+
"                var locator = \"\";\n"+
"                var x = lon;\n"+
"                var y = lat;\n"+
"                var precision = d4[this._map.getZoom()];\n"+
"\t\t\t\t\n"+
"                while (x < -180) { x += 360; }\n"+
"                while (x > 180) { x -= 360; }\n"+
"                x = x + 180;\n"+
"                y = y + 90;\n"+
"                locator = locator + d1[Math.floor(x / 20)] + d1[Math.floor(y / 10)];\n"+
"                for (var i = 0; i < 4; i = i + 1) {\n"+
"                    if (precision > i + 1) {\n"+
"                        var rlon = x % (ydiv_arr[i] * 2);\n"+
"                        var rlat = y % (ydiv_arr[i]);\n"+
"                        if ((i % 2) == 0) {\n"+
"                            locator += Math.floor(rlon / (ydiv_arr[i + 1] * 2)) + \"\" + Math.floor(rlat / (ydiv_arr[i + 1]));\n"+
"                        } else {\n"+
"                            locator += d2[Math.floor(rlon / (ydiv_arr[i + 1] * 2))] + \"\" + d2[Math.floor(rlat / (ydiv_arr[i + 1]))];\n"+
"                        }\n"+
"                    }\n"+
"                }\n"+
"                return locator;\n"+
"            }\n"+
"        });\n"+
"\n"+
"        L.maidenhead = function (options) {\n"+
"            return new L.Maidenhead(options);\n"+
"        };\n"+
"\n"+
"    // Add the Maidenhead layer\n"+
"    var maidenheadLayer = L.maidenhead({ color: 'rgba(0, 0, 255, 0.5)' });\n"+
"    map.addLayer(maidenheadLayer);\n"+
"\t  \n"+
"\tconst markerGroups = {};\n"+
"\n"+
"\n"+
"    // Checkbox: Locator-Gitter ein-/ausschalten\n"+
"    document.getElementById(\"toggleLocatorGrid\").addEventListener(\"change\", function() {\n"+
"      if (this.checked) {\n"+
"        map.addLayer(maidenheadLayer);\n"+
"      } else {\n"+
"        map.removeLayer(maidenheadLayer);\n"+
"      }\n"+
"    });\n"+
"\n"+
"\tfunction toggleGroup(group) {\n"+
"\t  const content = document.getElementById(group + 'Bands');\n"+
"\t  const header = content.previousElementSibling; // bandHeader davor\n"+
"\n"+
"\t  if (content.style.display === 'none' || content.style.display === '') {\n"+
"\t\tcontent.style.display = 'table';\n"+
"\t\theader.classList.remove('collapsed');\n"+
"\t  } else {\n"+
"\t\tcontent.style.display = 'none';\n"+
"\t\theader.classList.add('collapsed');\n"+
"\t  }\n"+
"\t}\n"+
"\n"+
"\tfunction toggleAll(group) {\n"+
"\t\tconst allChecked = document.getElementById('toggleAll' + group.toUpperCase()).checked;\n"+
"\t\tbandGroups[group].forEach(band => {\n"+
"\t\t\tconst cb = document.getElementById(band);\n"+
"\t\t\tif (cb) {\n"+
"\t\t\t\tcb.checked = allChecked;\n"+
"\t\t\t\tcb.dispatchEvent(new Event(\"change\"));\n"+
"\t\t\t}\n"+
"\t\t});\n"+
"\t}\n"+
"\n"+
"\tfunction areAllBandColorsEqual(bands) {\n"+
"\t  const firstColor = bandColors[bands[0]];\n"+
"\t  return bands.every(b => bandColors[b] === firstColor);\n"+
"\t}\n"+
"\n"+
"\tlet lineGroups = {};\n"+
"\n"+
"\tfunction updateBandColorsFromPickers() {\n"+
"\t  Object.keys(bandColors).forEach(band => {\n"+
"\t\tconst picker = document.getElementById(\"colorPicker_\" + band);\n"+
"\t\tif (picker) {\n"+
"\t\t  bandColors[band] = picker.value;\n"+
"\t\t}\n"+
"\t  });\n"+
"\t}\n"+
"\n"+
"\tfunction getActiveBands() {\n"+
"\t  return Object.keys(bandColors).filter(band => {\n"+
"\t\tconst checkbox = document.getElementById(band);\n"+
"\t\treturn checkbox && checkbox.checked;\n"+
"\t  });\n"+
"\t}\n"+
"\n"+
"\tfunction updateLines() {\n"+
"\t  updateBandColorsFromPickers();\n"+
"\n"+
"\t  Object.values(lineGroups).forEach(group => map.removeLayer(group));\n"+
"\t  lineGroups = {};\n"+
"\n"+
"\t  if (!document.getElementById(\"toggleLines\").checked) {\n"+
"\t\treturn;\n"+
"\t  }\n"+
"\n"+
"\t  const activeBands = getActiveBands();\n"+
"\n"+
"\t  Object.entries(bandData).forEach(([band, points]) => {\n"+
"\t\tif (!activeBands.includes(band)) {\n"+
"\t\t  // Band ist nicht aktiv, \u00fcberspringen\n"+
"\t\t  return;\n"+
"\t\t}\n"+
"\n"+
"\t\tconst lineGroup = L.layerGroup();\n"+
"\t\tlineGroups[band] = lineGroup;\n"+
"\n"+
"\t\tpoints.forEach(({ lat, lon }) => {\n"+
"\t\t  // Hole alle B\u00e4nder an diesem Ort, filtere nur aktive\n"+
"\t\t  let bandsHere = getBandsAtLocation(lat, lon).filter(b => activeBands.includes(b));\n"+
"\n"+
"\t\t  if (!bandsHere.includes(band)) bandsHere.push(band);\n"+
"\n"+
"\t\t  const sortedBands = bandsHere.sort((a, b) => getBandSortIndex(a) - getBandSortIndex(b));\n"+
"\t\t  const numBands = sortedBands.length;\n"+
"\n"+
"\t\t  if (numBands === 1) {\n"+
"\t\t\t// Nur eine Farbe: durchgezogene Linie\n"+
"\t\t\tconst line = L.polyline([centralCoord, [lat, lon]], {\n"+
"\t\t\t  color: bandColors[sortedBands[0]],\n"+
"\t\t\t  weight: 2\n"+
"\t\t\t}).bindTooltip(sortedBands[0]);\n"+
"\t\t\tline.addTo(lineGroup).bringToFront();\n"+
"\t\t  } else {\n"+
"\t\t\tconst segmentLength = 8;\n"+
"\t\t\tconst dashArray = Array(numBands).fill(segmentLength).join(',');\n"+
"\n"+
"\t\t\tsortedBands.forEach((b, i) => {\n"+
"\t\t\t  const line = L.polyline([centralCoord, [lat, lon]], {\n"+
"\t\t\t\tcolor: bandColors[b],\n"+
"\t\t\t\tweight: 1,\n"+
"\t\t\t\tdashArray: dashArray,\n"+
"\t\t\t\tdashOffset: i * segmentLength\n"+
"\t\t\t  }).bindTooltip(b);\n"+
"\t\t\t  line.addTo(lineGroup).bringToFront();\n"+
"\t\t\t});\n"+
"\t\t  }\n"+
"\t\t});\n"+
"\n"+
"\t\tlineGroup.addTo(map);\n"+
"\t  });\n"+
"\t}\n"+
"\n"+
"\tfunction createTableRow(band, groupDivId) {\n"+
"\t  const table = document.getElementById(groupDivId);\n"+
"\n"+
"\t  // Kopfzeile mit Gruppencolorpicker nur beim ersten Einf\u00fcgen\n"+
"\t  if (table.rows.length === 0) {\n"+
"\t\tconst header = table.createTHead();\n"+
"\t\tconst headerRow = header.insertRow();\n"+
"\n"+
"\t\t[\"Pin\", \"Band\", \"Linie\"].forEach((text) => {\n"+
"\t\t  const th = document.createElement(\"th\");\n"+
"\n"+
"\t\t  if (text === \"Linie\") {\n"+
"\t\t\tth.textContent = text;\n"+
"\n"+
"\t\t\t// Gruppencolorpicker hinzuf\u00fcgen\n"+
"\t\t\tconst groupColorPicker = document.createElement(\"input\");\n"+
"\t\t\tgroupColorPicker.type = \"color\";\n"+
"\t\t\tgroupColorPicker.className = \"colorPicker\";\n"+
"\t\t\tgroupColorPicker.title = \"Alle Farben dieser Gruppe setzen\";\n"+
"\t\t\tgroupColorPicker.dataset.group = groupDivId;\n"+
"\n"+
"\t\t\t// Gruppe bestimmen\n"+
"\t\t\tlet groupKey = null;\n"+
"\t\t\tif (groupDivId === \"hfBands\") groupKey = \"hf\";\n"+
"\t\t\telse if (groupDivId === \"vhfBands\") groupKey = \"vhf\";\n"+
"\t\t\telse if (groupDivId === \"shfBands\") groupKey = \"shf\";\n"+
"\n"+
"\t\t\t// Anfangswert aus erstem Band der Gruppe oder default schwarz\n"+
"\t\t\tif (groupKey) {\n"+
"\t\t\t  const firstBand = bandGroups[groupKey].find(b => bandColors[b]);\n"+
"\t\t\t  groupColorPicker.value = firstBand ? bandColors[firstBand] : \"#000000\";\n"+
"\t\t\t} else {\n"+
"\t\t\t  groupColorPicker.value = \"#000000\";\n"+
"\t\t\t}\n"+
"\n"+
"\t\t\tgroupColorPicker.onchange = (e) => {\n"+
"\t\t\t  const newColor = e.target.value;\n"+
"\t\t\t  const groupDiv = e.target.dataset.group;\n"+
"\n"+
"\t\t\t  let group = null;\n"+
"\t\t\t  if (groupDiv === \"hfBands\") group = \"hf\";\n"+
"\t\t\t  else if (groupDiv === \"vhfBands\") group = \"vhf\";\n"+
"\t\t\t  else if (groupDiv === \"shfBands\") group = \"shf\";\n"+
"\n"+
"\t\t\t  if (group) {\n"+
"\t\t\t\tbandGroups[group].forEach(bandName => {\n"+
"\t\t\t\t  bandColors[bandName] = newColor;\n"+
"\t\t\t\t  const cp = document.getElementById(\"colorPicker_\" + bandName);\n"+
"\t\t\t\t  if (cp) cp.value = newColor;\n"+
"\t\t\t\t});\n"+
"\t\t\t\tupdateLines();\n"+
"\t\t\t  }\n"+
"\t\t\t};\n"+
"\n"+
"\t\t\tth.appendChild(document.createElement(\"br\"));\n"+
"\t\t\tth.appendChild(groupColorPicker);\n"+
"\n"+
"\t\t  } else {\n"+
"\t\t\tth.textContent = text;\n"+
"\t\t  }\n"+
"\n"+
"\t\t  headerRow.appendChild(th);\n"+
"\t\t});\n"+
"\t  }\n"+
"\n"+
"\t  // Neue Tabellenzeile einf\u00fcgen\n"+
"\t  const row = table.insertRow();\n"+
"\n"+
"\t  // Spalte A: Pin Bild\n"+
"\t  const cellPin = row.insertCell();\n"+
"\t  const img = document.createElement(\"img\");\n"+
"\t  img.src = \"https://service.example/Service/pins/\" + bandIcons[band] + \".png\";\n"+
"\t  img.alt = band;\n"+
"\t  img.id = \"previewIcon_\" + band;\n"+
"\t  img.style.width = \"24px\";\n"+
"\t  img.style.height = \"24px\";\n"+
"\t  img.style.cursor = \"pointer\";\n"+
"\t  img.title = \"Marker ausw\u00e4hlen\";\n"+
"\t  img.onclick = () => openIconPicker(band); // \u00d6ffne Modal bei Klick\n"+
"\t  cellPin.appendChild(img);\n"+
"\n"+
"\t  // Spalte B: Checkbox mit Label\n"+
"\t  const cellCheckbox = row.insertCell();\n"+
"\t  const label = document.createElement(\"label\");\n"+
"\t  label.htmlFor = band;\n"+
"\t  label.style.cursor = \"pointer\";\n"+
"\n"+
"\t  const checkbox = document.createElement(\"input\");\n"+
"\t  checkbox.type = \"checkbox\";\n"+
"\t  checkbox.id = band;\n"+
"\t  checkbox.checked = true;\n"+
"\t  label.appendChild(checkbox);\n"+
"\t  label.appendChild(document.createTextNode(band));\n"+
"\t  cellCheckbox.appendChild(label);\n"+
"\n"+
"\t  // Spalte C: Farb-Picker (Einzeln)\n"+
"\t  const cellColor = row.insertCell();\n"+
"\t  const colorInput = document.createElement(\"input\");\n"+
"\t  colorInput.type = \"color\";\n"+
"\t  colorInput.className = \"colorPicker\";\n"+
"\t  colorInput.id = \"colorPicker_\" + band;\n"+
"\t  colorInput.value = bandColors[band];\n"+
"\t  colorInput.title = \"Linienfarbe \u00e4ndern\";\n"+
"\t  colorInput.onchange = () => {\n"+
"\t\tbandColors[band] = colorInput.value;\n"+
"\t\tupdateLines();\n"+
"\t  };\n"+
"\t  cellColor.appendChild(colorInput);\n"+
"\n"+
"\t  // Checkbox Event: Marker ein/aus\n"+
"\t  checkbox.onchange = () => {\n"+
"\t\tif (checkbox.checked) {\n"+
"\t\t  markerGroups[band].addTo(map);\n"+
"\t\t} else {\n"+
"\t\t  map.removeLayer(markerGroups[band]);\n"+
"\t\t}\n"+
"\t\tupdateLines();\n"+
"\t  };\n"+
"\t}\n"+
"\n"+
"\n"+
"\tfunction getBandsAtLocation(lat, lon) {\n"+
"\t  const bands = [];\n"+
"\n"+
"\t  Object.entries(bandData).forEach(([band, points]) => {\n"+
"\t    points.forEach(p => {\n"+
"\t      if (p.lat === lat && p.lon === lon) {\n"+
"\t        bands.push(band);\n"+
"\t      }\n"+
"\t    });\n"+
"\t  });\n"+
"\n"+
"\t  // Duplikate entfernen:\n"+
"\t  const uniqueBands = [...new Set(bands)];\n"+
"\n"+
"\t  // Optional: nach bandIcons-Reihenfolge sortieren:\n"+
"\t  return uniqueBands.sort((a, b) => getBandSortIndex(a) - getBandSortIndex(b));\n"+
"\t}\n"+
"\n"+
"\tfunction updateMap() {\n"+
"\t//console.log(\"updateMap() wird ausgef\u00fchrt\");\n"+
"\n"+
"\t  Object.keys(markerGroups).forEach(function(band) {\n"+
"\t    map.removeLayer(markerGroups[band]);\n"+
"\t  });\n"+
"\n"+
"\t  const allLatLngs = [];\n"+
"\n"+
"\t  Object.entries(bandData).forEach(function([band, points]) {\n"+
"\t    const group = L.layerGroup();\n"+
"\t    points.forEach(function({ lat, lon, name }) {\n"+
"\t      const bandsHere = getBandsAtLocation(lat, lon);\n"+
"\n"+
"\t      const sortedBands = bandsHere.sort((a, b) => getBandSortIndex(a) - getBandSortIndex(b));\n"+
"\t      const bandList = sortedBands.join(\", \");\n"+
"\n"+
"\t      const popupText = \"<b>\" + name + \"</b><br>B\u00e4nder: \" + bandList;\n"+
"\n"+
"\t      const marker = L.marker([lat, lon], {\n"+
"\t        icon: L.icon({\n"+
"\t          iconUrl: \"https://service.example/Service/pins/\" + bandIcons[band] + \".png\",\n"+
"\t          iconSize: [24, 24],\n"+
"\t          iconAnchor: [12, 24]\n"+
"\t        })\n"+
"\t      }).bindPopup(popupText, {\n"+
"\t\t\t\t\t\toffset: L.point(0, -15)  // x- und y-Versatz in Pixel\n"+
"\t\t\t\t\t\t});\n"+
"\t      group.addLayer(marker);\n"+
"\t      allLatLngs.push([lat, lon]);\n"+
"\t    });\n"+
"\t    markerGroups[band] = group;\n"+
"\n"+
"\t    const checkbox = document.getElementById(band);\n"+
"\t    if (checkbox && checkbox.checked) {\n"+
"\t      group.addTo(map);\n"+
"\t    }\n"+
"\t  });\n"+
"\n"+
"\t  updateLines();\n"+
"\n"+
"\t  if (allLatLngs.length > 0) {\n"+
"\t    const bounds = L.latLngBounds(allLatLngs);\n"+
"\t    map.fitBounds(bounds, { padding: [50, 50] });\n"+
"\t  }\n"+
"\t}\n"+
"\n"+
"// Init: nur B\u00e4nder mit Daten anzeigen, Gruppen ohne Daten ausblenden\n"+
"\tObject.entries(bandGroups).forEach(([group, bands]) => {\n"+
"\t  const tableId = group + \"Bands\";\n"+
"\t  const groupDiv = document.getElementById(tableId).parentElement;\n"+
"\t  const hasData = bands.some(band => bandData.hasOwnProperty(band));\n"+
"\n"+
"\t  if (hasData) {\n"+
"\t    bands.forEach(band => {\n"+
"\t      if (bandData.hasOwnProperty(band)) {\n"+
"\t        createTableRow(band, tableId);\n"+
"\t      }\n"+
"\t    });\n"+
"\t  } else {\n"+
"\t    groupDiv.style.display = \"none\";\n"+
"\t  }\n"+
"\t});\n"+
"\n"+
"\tdocument.getElementById(\"toggleLines\").onchange = () => updateLines();\n"+
"\n"+
"\tupdateMap();\n"+
"\n"+
"// Initial: alle Gruppen anzeigen und Header ohne \"collapsed\"\n"+
"\tObject.keys(bandGroups).forEach(group => {\n"+
"\t  const content = document.getElementById(group + 'Bands');\n"+
"\t  const header = content.previousElementSibling;\n"+
"\t  content.style.display = 'table';\n"+
"\t  header.classList.remove('collapsed');\n"+
"\t});\n"+
"\n"+
"\n"+
"\t//Modal Dialog\n"+
"function openIconPicker(band) {\n"+
"  const modal = document.getElementById('iconPickerModal');\n"+
"  const overlay = document.getElementById('iconOverlay');\n"+
"  const iconList = document.getElementById('iconPickerList');\n"+
"\n"+
"  // Speichere das aktuelle Band, f\u00fcr das der Marker ge\u00e4ndert wird\n"+
"  modal.dataset.currentBand = band;\n"+
"\n"+
"  // Liste leeren und neu aufbauen\n"+
"  iconList.innerHTML = '';\n"+
"\n"+
"  // Iteriere \u00fcber die Gruppen\n"+
"  Object.entries(groupedPins).forEach(([groupName, pins]) => {\n"+
"    // F\u00fcge einen Container f\u00fcr die gesamte Gruppe hinzu\n"+
"    const groupContainer = document.createElement('div');\n"+
"    groupContainer.classList.add('group-container');\n"+
"\n"+
"    // F\u00fcge den Titel zur Gruppe hinzu\n"+
"    const groupTitle = document.createElement('h3');\n"+
"    groupTitle.textContent = groupName;\n"+
"    groupContainer.appendChild(groupTitle);\n"+
"\n"+
"    // Erstelle einen flexiblen Container f\u00fcr die Marker\n"+
"    const markerContainer = document.createElement('div');\n"+
"    markerContainer.style.display = 'flex';\n"+
"    markerContainer.style.flexWrap = 'wrap';\n"+
"    markerContainer.style.gap = '10px';\n"+
"    markerContainer.style.justifyContent = 'center';\n"+
"\n"+
"    // Iteriere \u00fcber die Pins in der Gruppe\n"+
"    pins.forEach(pin => {\n"+
"      const icon = document.createElement('img');\n"+
"      icon.src = \"https://service.example/Service/pins/\" + pin + \".png\";\n"+
"      icon.alt = pin;\n"+
"      icon.style.width = '40px';\n"+
"      icon.style.height = '40px';\n"+
"      icon.style.cursor = 'pointer';\n"+
"\t  icon.style.padding = '5px';\n"+
"      icon.style.border = bandIcons[band] === pin ? '4px solid #007BFF' : '2px solid transparent';\n"+
"\n"+
"      // Event: Bei Klick Icon ausw\u00e4hlen\n"+
"      icon.addEventListener('click', () => selectIconForBand(pin));\n"+
"\n"+
"      // Hover-Effekt\n"+
"      icon.addEventListener('mouseenter', () => icon.style.border = '2px solid #007BFF');\n"+
"      icon.addEventListener('mouseleave', () => {\n"+
"        if (bandIcons[band] !== pin) {\n"+
"          icon.style.border = '2px solid transparent';\n"+
"        }\n"+
"      });\n"+
"\n"+
"      markerContainer.appendChild(icon);\n"+
"    });\n"+
"\n"+
"    groupContainer.appendChild(markerContainer);\n"+
"    iconList.appendChild(groupContainer);\n"+
"  });\n"+
"\n"+
"  // Zeige das Modal und das Overlay an\n"+
"  modal.style.display = 'block';\n"+
"  overlay.style.display = 'block';\n"+
"\n"+
"\t// Dynamisch die Breite des Modals anpassen\n"+
"\tsetTimeout(() => {\n"+
"\t  const modalPadding = 20;\n"+
"\t  const screenWidth = window.innerWidth;\n"+
"\t  const groupContainers = iconList.getElementsByClassName('group-container');\n"+
"\n"+
"\t  if (groupContainers.length > 0) {\n"+
"\t\tlet maxGroupWidth = 0;\n"+
"\t\tArray.from(groupContainers).forEach(container => {\n"+
"\t\t  const width = container.offsetWidth;\n"+
"\t\t  if (width > maxGroupWidth) {\n"+
"\t\t\tmaxGroupWidth = width;\n"+
"\t\t  }\n"+
"\t\t});\n"+
"\n"+
"\t\tconst modalWidth = maxGroupWidth + 66;\n"+
"\t\tmodal.style.width = Math.min(modalWidth, screenWidth - modalPadding * 2) + 'px';\n"+
"\t  } else {\n"+
"\t\tmodal.style.width = '50%';\n"+
"\t  }\n"+
"\t}, 0);\n"+
"}\n"+
"\n"+
"\n"+
"\t// Schlie\u00dft das Modal\n"+
"\tfunction closeIconPicker() {\n"+
"\t  document.getElementById('iconPickerModal').style.display = 'none';\n"+
"\t  document.getElementById('iconOverlay').style.display = 'none';\n"+
"\t}\n"+
"\n"+
"\t// W\u00e4hlt das Icon f\u00fcr das aktuelle Band aus und schlie\u00dft das Modal\n"+
"\tfunction selectIconForBand(selectedPin) {\n"+
"\t  const modal = document.getElementById('iconPickerModal');\n"+
"\t  const band = modal.dataset.currentBand; // Aktuelles Band aus dem Modal abrufen\n"+
"\n"+
"\t  // Icon-\u00c4nderung f\u00fcr das Band anwenden\n"+
"\t  bandIcons[band] = selectedPin;\n"+
"\n"+
"\t  // Aktualisiere das Vorschaubild f\u00fcr das Band\n"+
"\t  const preview = document.getElementById(\"previewIcon_\" + band);\n"+
"\t  if (preview) {\n"+
"\t\tpreview.src = \"https://service.example/Service/pins/\" + selectedPin + \".png\";\n"+
"\t  }\n"+
"\n"+
"\t  // Aktualisiere Marker auf der Karte\n"+
"\t  updateMap();\n"+
"\n"+
"\t  // Schlie\u00dfe das Modal\n"+
"\t  closeIconPicker();\n"+
"\t}\n"+
"\n"+
"  \n"+
"</script>\n"+
"\n"+
"\n"+
"<!-- Modal Dialog f\u00fcr Pin Picker -->\n"+
"<div id=\"iconPickerModal\" style=\"display: none;\">\n"+
"  <h2 style=\"text-align: center;\">W\u00e4hle einen Marker</h2>\n"+
"  <div id=\"iconPickerList\" style=\"display: flex; flex-wrap: wrap; gap: 5px; justify-content: center;\">\n"+
"    <!-- Dynamisch generierte Liste der Marker -->\n"+
"  </div>\n"+
"  <div style=\"display: flex; justify-content: flex-end; margin-top: 20px;\">\n"+
"    <button id=\"closeModalButton\" onclick=\"closeIconPicker()\">Abbrechen</button>\n"+
"  </div>\n"+
"</div>\n"+
"\n"+
"<!-- Overlay-Hintergrund -->\n"+
"<div id=\"iconOverlay\" style=\"display: none; position: fixed; top: 0; left: 0; width: 100%; height: 100%; background: rgba(0, 0, 0, 0.5); z-index: 999;\" onclick=\"closeIconPicker()\"></div>\n"+
"\n"+
"\n"+
"</body>\n"+
"</html>";
// Created here, but not opened; `_callliste` opens it on a file in `_pfad_service` and closes it
// again.
_sql_calls = new anywheresoftware.b4j.objects.SQL();
_mode_map = new anywheresoftware.b4a.objects.collections.Map();
_mode_cbr = new anywheresoftware.b4a.objects.collections.Map();
_mode_edi = new anywheresoftware.b4a.objects.collections.Map();
// Both data maps start empty; nothing in this module fills them.
_data_edi = new anywheresoftware.b4a.objects.collections.Map();
_data_cbr = new anywheresoftware.b4a.objects.collections.Map();
return "";
}
/**
 * Applies the stored geometry for `_formstring` from `_winpos` to `_form`. Any coordinate that
 * lies on no screen is moved to 0, and size is clamped against each screen's maximum. Keys are
 * built from `_formstring` exactly as given, with no space replacement, so callers must pass the
 * underscored name the save methods write. Any exception is logged and stops the remaining steps;
 * values already applied stay in place.
 */
public static String  _setformfrommap(anywheresoftware.b4a.objects.collections.Map _winpos,anywheresoftware.b4j.objects.Form _form,String _formstring) throws Exception{
boolean _ileft = false;
boolean _itop = false;
anywheresoftware.b4j.objects.JFX.ScreenWrapper _jscr = null;
anywheresoftware.b4a.BA.IterableList group14;
int index14;
int groupLen14;
anywheresoftware.b4a.keywords.Common.LogImpl("728770308","+++++++++++++++++++++++++++++++++++++++\n"+"SetFrom Map: "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_formstring))+"\n"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_winpos.getObject())+"",0);
try {
// Position is set first and size second; the screen loop then checks the applied values rather
// than the raw map entries.
_form.setWindowLeft(BA.ObjectToNumber(_winpos.Get((Object)(_formstring+"_left"))));
_form.setWindowTop(BA.ObjectToNumber(_winpos.Get((Object)(_formstring+"_top"))));
_form.setWindowWidth(BA.ObjectToNumber(_winpos.Get((Object)(_formstring+"_width"))));
_form.setWindowHeight(BA.ObjectToNumber(_winpos.Get((Object)(_formstring+"_height"))));
// keep the window on one of the available screens
_jscr = new anywheresoftware.b4j.objects.JFX.ScreenWrapper();
// Iterates over all screens known to JavaFX; the two flags become true if any one screen contains
// the coordinate.
group14 = anywheresoftware.b4j.objects.JFX.getScreens();
index14 = 0;
groupLen14 = group14.getSize();
while (index14 < groupLen14) {
_jscr = (anywheresoftware.b4j.objects.JFX.ScreenWrapper) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4j.objects.JFX.ScreenWrapper(), (Screen) group14.Get(index14));
index14++;
// Left counts as visible when it falls within a screen's X range inclusive; with screens spanning
// 0–1920 and 1920–3840, a stored left of 2500 matches the second.
if (_form.getWindowLeft()>=_jscr.getMinX() && _form.getWindowLeft()<=_jscr.getMaxX()) { 
_ileft = anywheresoftware.b4a.keywords.Common.True;
anywheresoftware.b4a.keywords.Common.LogImpl("728770329","Left",0);
anywheresoftware.b4a.keywords.Common.LogImpl("728770330","Screen min "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_jscr.getMinX()))+", "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_jscr.getMaxX()))+"",0);
 };
if (_form.getWindowTop()>=_jscr.getMinY() && _form.getWindowTop()<=_jscr.getMaxY()) { 
_itop = anywheresoftware.b4a.keywords.Common.True;
anywheresoftware.b4a.keywords.Common.LogImpl("728770335","Top",0);
anywheresoftware.b4a.keywords.Common.LogImpl("728770336","Screen min "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_jscr.getMinY()))+", "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_jscr.getMaxY()))+"",0);
 };
// A height above this screen's MaxY is reduced to MaxY − 50; for example, 1200 on a screen ending
// at 1080 becomes 1030. The check runs again for each later screen.
if (_form.getWindowHeight()>_jscr.getMaxY()) { 
_form.setWindowHeight((double) (_jscr.getMaxY()-50));
anywheresoftware.b4a.keywords.Common.LogImpl("728770341","Hight",0);
 };
// A width above this screen's MaxX is reduced to MaxX − 20; for example, 2000 against 1920 becomes
// 1900.
if (_form.getWindowWidth()>_jscr.getMaxX()) { 
_form.setWindowWidth((double) (_jscr.getMaxX()-20));
anywheresoftware.b4a.keywords.Common.LogImpl("728770346","Width",0);
 };
 }
;
// A left edge that fits no screen is pulled to 0, so a window saved on a monitor that is now
// disconnected reopens on screen.
if (anywheresoftware.b4a.keywords.Common.Not(_ileft)) { 
_form.setWindowLeft((double) (0));
anywheresoftware.b4a.keywords.Common.LogImpl("728770351","Left 1",0);
 };
if (anywheresoftware.b4a.keywords.Common.Not(_itop)) { 
_form.setWindowTop((double) (0));
anywheresoftware.b4a.keywords.Common.LogImpl("728770355","Top 1",0);
 };
 } 
       catch (Exception e358) {
			// Missing or non-numeric map entries usually end up here; the form keeps whatever
			// geometry was applied before the failure.
			ba.setLastException(e358);
anywheresoftware.b4a.keywords.Common.LogImpl("728770358","Fehler beim einlesen von "+_formstring,0);
anywheresoftware.b4a.keywords.Common.LogImpl("728770359",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(ba)),0);
 };
// For the setup page, only the final height is logged; no geometry changes are made here.
if ((_formstring).equals("setup_page")) { 
anywheresoftware.b4a.keywords.Common.LogImpl("728770364","Info: "+BA.NumberToString(_form.getWindowHeight()),0);
 };
anywheresoftware.b4a.keywords.Common.LogImpl("728770367","-------------------------------------------------------",0);
return "";
}
/**
 * Startup loader that runs after `_process_globals`. It fills the prefix and category lists, reads
 * the association maps and the GMA reference groups (with built-in lists if that file fails), and
 * loads the mountain list and its version. It then runs `_callliste`, loads the locator map and
 * the localized column headers, triggers the date format setup, and builds `_mreplace`. Every
 * asset read that can fail sits in its own try, so one missing file does not stop the later steps.
 */
public static String  _start_genlisten() throws Exception{
String _ziel = "";
anywheresoftware.b4a.objects.collections.List _lines = null;
anywheresoftware.b4a.objects.collections.List _tempar = null;
int _zeiger = 0;
String[] _logheads = null;
_varprefixlist.Initialize();
// Fixed list of lowercase two-letter call prefixes; callers compare against these exact strings.
_varprefixlist.AddAll(anywheresoftware.b4a.keywords.Common.ArrayToList(new String[]{"da","db","dc","dd","de","df","dg","dh","dj","dk","dl","dm","dn","do","dq","dr","ok","ol","om","sp","sq","sn","so","hf","hg","oe","hb","pa","pe","pg","pi","pf","ph","pc","oz","sm","sk","sa","se","sc","si","sg","sj","sf"}));
_varcotadllist.Initialize();
_varcotadllist.AddAll(anywheresoftware.b4a.keywords.Common.ArrayToList(new String[]{"BBN","BLB","BOB","BRB","FBN","HBN","HHB","KAB","MVB","NBN","NRB","NSB","OBB","RBN","RPB","SAB","SAR","SAX","SHB","SWB","THB","WBB","WNB","WSB"}));
// `Initialize2` wraps the given list as the contents, replacing any previous entries.
_vartplist.Initialize2(anywheresoftware.b4a.keywords.Common.ArrayToList(new String[]{"TPBM","TPDO","TPKA","TPLI","TPSA","TPSX","TPTH","TPUS"}));
_variotalist.Initialize();
_variotalist.AddAll(anywheresoftware.b4a.keywords.Common.ArrayToList(new String[]{"EU","AS","AF","NA","SA","OC","AN"}));
_variotalist.Initialize2(anywheresoftware.b4a.keywords.Common.ArrayToList(new String[]{"EU","AS","AF","NA","SA","OC","AN"}));
// The same seven continent codes, each followed by a hyphen.
_variotalist_2.Initialize2(anywheresoftware.b4a.keywords.Common.ArrayToList(new String[]{"EU-","AS-","AF-","NA-","SA-","OC-","AN-"}));
_varcountryassoz.Initialize();
try {
anywheresoftware.b4a.keywords.Common.LogImpl("728704790","Lese ContryAssoz File",0);
// `ReadMap` replaces the freshly initialized map; if the file is missing, the empty map from
// `Initialize` stays, so later lookups find nothing instead of failing on an uninitialized map.
_varcountryassoz = anywheresoftware.b4a.keywords.Common.File.ReadMap(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"countryassoz.txt");
 } 
       catch (Exception e793) {
			ba.setLastException(e793);
anywheresoftware.b4a.keywords.Common.LogImpl("728704793","ContryAssoz File exestiert nicht",0);
 };
_sota_assoz.Initialize();
try {
// Same pattern as above: on failure the association map stays empty but initialized.
_sota_assoz = anywheresoftware.b4a.keywords.Common.File.ReadMap(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"assoz_sota.txt");
 } 
       catch (Exception e798) {
			ba.setLastException(e798);
anywheresoftware.b4a.keywords.Common.LogImpl("728704803","File assoz_SOTA existiert nicht",0);
 };
_callname.Initialize();
// The three call maps are each replaced by the result of `_readmapnamen` for "Name", "Locator" and
// "QSL"; the preceding `Initialize` matters only if that helper returns the passed-in state
// unchanged.
_callname = _service_zusatz_info._readmapnamen("Name");
_callloc.Initialize();
_callloc = _service_zusatz_info._readmapnamen("Locator");
_callqsl.Initialize();
_callqsl = _service_zusatz_info._readmapnamen("QSL");
_varrefprefix_1.Initialize();
_varrefprefix_2.Initialize();
_varrefprefix_3.Initialize();
_varrefprefix_2_a.Initialize();
_varrefprefix_2_b.Initialize();
_varrefprefix_3_a.Initialize();
_varrefprefix_3_b.Initialize();
try {
anywheresoftware.b4a.keywords.Common.LogImpl("728704829","Referenzliste wird geladen, File: gma_references.txt",0);
// Each line of gma_references.txt carries a prefix and a group label; the group selects which of
// the seven reference lists receives the prefix.
_lines = anywheresoftware.b4a.keywords.Common.File.ReadList(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"gma_references.txt");
// each line is "prefix:group"
{
final int step28 = 1;
final int limit28 = (int) (_lines.getSize()-1);
for (_zeiger = (int) (0) ; (step28 > 0 && _zeiger <= limit28) || (step28 < 0 && _zeiger >= limit28); _zeiger = ((int)(0 + _zeiger + step28)) ) {
// Splits on ":"; for example, "DL:2" gives ["DL", "2"], and "DL" is added to `_varrefprefix_2`.
_tempar = anywheresoftware.b4a.keywords.Common.ArrayToList(anywheresoftware.b4a.keywords.Common.Regex.Split(":",BA.ObjectToString(_lines.Get(_zeiger))));
// Lines without a colon produce a single element and are skipped.
if (_tempar.getSize()>1) { 
// The outer switch passes only the seven known labels, "1", "2", "3", "2_a", "2_b", "3_a" and
// "3_b"; the inner switch on the same value picks the target list, and any other label is ignored.
switch (BA.switchObjectToInt(_tempar.Get((int) (1)),"1","2","3","2_a","2_b","3_a","3_b")) {
case 0: 
case 1: 
case 2: 
case 3: 
case 4: 
case 5: 
case 6: {
switch (BA.switchObjectToInt(_tempar.Get((int) (1)),"1","2","3","2_a","2_b","3_a","3_b")) {
case 0: {
_varrefprefix_1.Add(_tempar.Get((int) (0)));
 break; }
case 1: {
_varrefprefix_2.Add(_tempar.Get((int) (0)));
 break; }
case 2: {
_varrefprefix_3.Add(_tempar.Get((int) (0)));
 break; }
case 3: {
_varrefprefix_2_a.Add(_tempar.Get((int) (0)));
 break; }
case 4: {
_varrefprefix_2_b.Add(_tempar.Get((int) (0)));
 break; }
case 5: {
_varrefprefix_3_a.Add(_tempar.Get((int) (0)));
 break; }
case 6: {
_varrefprefix_3_b.Add(_tempar.Get((int) (0)));
 break; }
}
;
 break; }
}
;
 };
 }
};
 } 
       catch (Exception e856) {
			ba.setLastException(e856);
anywheresoftware.b4a.keywords.Common.LogImpl("728704846","Achtung, Referenzliste konnte nicht geladen werden!!!, Backup wird eingespielt",0);
// Built-in reference groups used when the file cannot be read; they are added to lists that were
// initialized before the try.
_varrefprefix_1.AddAll(anywheresoftware.b4a.keywords.Common.ArrayToList(new String[]{"F","W","I","M","G"}));
_varrefprefix_2.AddAll(anywheresoftware.b4a.keywords.Common.ArrayToList(new String[]{"6K","9A","9H","9V","CT","CU","DA","DL","DM","EC","EI","ES","FA","FC","FK","FR","GD","GI","GM","GW","HA","HB","HG","HL","IT","JA","JW","LA","LB","LX","LZ","MM","MW","OD","OE","OF","OH","OK","OL","OM","ON","OV","OX","OY","OZ","PA","PB","SA","SM","SO","SP","SV","TF","TK","UT","XG","YO","YP","YU","ZS","ZT"}));
_varrefprefix_2_a.AddAll(anywheresoftware.b4a.keywords.Common.ArrayToList(new String[]{"E2","E5","E7","K1","K6","R1","R2","R3","R4","R5","R6","R7","R8","S5","V5","W1","W2","W3","W6","W9","Z3"}));
_varrefprefix_2_b.AddAll(anywheresoftware.b4a.keywords.Common.ArrayToList(new String[]{"6K","9A","9H","9V"}));
_varrefprefix_3.AddAll(anywheresoftware.b4a.keywords.Common.ArrayToList(new String[]{"KLA","KLF","KLS"}));
_varrefprefix_3_a.AddAll(anywheresoftware.b4a.keywords.Common.ArrayToList(new String[]{"AX2","AX3","AX4","CT3","EA1","EA2","EA3","EA4","EA5","EA6","EA7","EA8","EC1","EC2","EC3","EC4","EC6","EC7","EC8","EC9","HB0","HB9","IS0","JA5","JA6","JA8","KH6","KP4","OM0","OE0","OF0","S50","PJ2","PJ4","PJ5","PJ6","PJ7","VA7","VE1","VE2","VE6","VE7","VE9","VK1","VK2","VK3","VK4","VK5","VK6","VK7","VK8","VK9","VP8","ZL1","ZL3","ZL7","ZL8","ZL9"}));
_varrefprefix_3_b.AddAll(anywheresoftware.b4a.keywords.Common.ArrayToList(new String[]{"K0M","K4T","K5N","K5T","K4C","R9U","W4A","W4C","W4G","W4K","W4T","W4V","W5A","W5M","W5N","W5O","W5T","W0C","W0D","W0M","W0N","W7A","W7I","W7M","W7N","W7O","W7U","W7W","W7Y","W8M","W8O","W8V"}));
 };
_liste_berge.Initialize();
// The radio button choice decides the source: when it is selected, bergliste.txt is read from the
// "Listen" folder under the log path; otherwise the asset copy is used.
if (_main._setuppage._rb_listen_extern.getSelected()==anywheresoftware.b4a.keywords.Common.True) { 
anywheresoftware.b4a.keywords.Common.LogImpl("728704869","Lade Interne Berg Liste",0);
_liste_berge = anywheresoftware.b4a.keywords.Common.File.ReadList(_main._setuppage._varlogpfad+_main._systrenner+"Listen","bergliste.txt");
 }else {
anywheresoftware.b4a.keywords.Common.LogImpl("728704872","Lade exteren Berg Liste",0);
_liste_berge = anywheresoftware.b4a.keywords.Common.File.ReadList(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"bergliste.txt");
 };
// a first line containing "#" holds the version of the list
if (_liste_berge.getSize()>0) { 
_vers_bergliste = "";
// Example: a first line "# 12" contains "#", so the text from index 2 gives "Bergliste, Vers. 12",
// and the line is removed so it is not treated as a mountain entry.
_vers_bergliste = BA.ObjectToString(_liste_berge.Get((int) (0)));
if (_vers_bergliste.contains("#")) { 
_vers_bergliste = "Bergliste, Vers. "+_vers_bergliste.substring((int) (2),_vers_bergliste.length());
_liste_berge.RemoveAt((int) (0));
 }else {
// When the first line has no "#", it stays in the list and the version text becomes a single
// space; an empty list leaves the version unchanged.
_vers_bergliste = " ";
 };
 };
// Runs `_callliste` through the runtime's by-name sub lookup, which works because the static block
// registered this class's subs.
anywheresoftware.b4a.keywords.Common.CallSubNew(ba,getObject(),"CallListe");
_liste_gma.Initialize();
try {
// The folder is chosen before reading: `_liste_gma_pos` when gma_locator.txt exists there,
// otherwise the assets; on failure the map stays initialized and empty.
_liste_gma = anywheresoftware.b4a.keywords.Common.File.ReadMap(anywheresoftware.b4a.keywords.Common.File.Exists(_liste_gma_pos,"gma_locator.txt") ? _liste_gma_pos : anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"gma_locator.txt");
 } 
       catch (Exception e903) {
			ba.setLastException(e903);
anywheresoftware.b4a.keywords.Common.LogImpl("728704903","Err mit Liste gma_locator",0);
 };
// Splits the localized header text on ";" and copies the parts in order into `_colnamealias`; the
// text must yield at most 11 parts to fit the array.
_logheads = anywheresoftware.b4a.keywords.Common.Regex.Split(";",_main._loc._localize("txt_LogHead"));
{
final int limitHeads = _logheads.length - 1;
for (int _k = 0; _k <= limitHeads; _k++) {
_colnamealias[_k] = _logheads[_k];
 }
};
// Called after the headers are loaded and before the replacement table is built; the date format
// fields are not set in this module.
_servicemodul._datumformatservice();
_mreplace.Initialize();
// replacement table for accented and special characters
_mreplace = anywheresoftware.b4a.keywords.Common.createMap(new Object[]{"\u00c0", "A", "\u00c1", "A", "\u00c2", "A", "\u00c3", "A", "\u00c4",
        "AE", "\u00c5", "A", "\u0100", "A", "\u0102", "A", "\u0104", "A", "\u01cd", "A", "\u01fa", "A",
        "\u00c6", "AE", "\u01fc", "AE", "\u00c7", "C", "\u0106", "C", "\u0108", "C", "\u010a", "C", "\u010c",
        "C", "\u00d0", "D", "\u010e", "D", "\u0110", "D", "\u00c8", "E", "\u00c9", "E", "\u00ca", "E", "\u00cb",
        "E", "\u0112", "E", "\u0114", "E", "\u0116", "E", "\u0118", "E", "\u011a", "E", "\u011c", "G", "\u0120",
        "G", "\u0122", "G", "\u011e", "G", "\u0124", "H", "\u0126", "H", "\u00cc", "I", "\u00cd", "I", "\u00ce",
        "I", "\u00cf", "I", "\u0128", "I", "\u012a", "I", "\u012c", "I", "\u012e", "I", "\u0130", "I", "\u01cf",
        "I", "\u0132", "J", "\u0134", "J", "\u0136", "K", "\u0139", "L", "\u013b", "L", "\u013d", "L", "\u013f",
        "L", "\u0141", "L", "\u0143", "N", "\u0145", "N", "\u0147", "N", "\u00d1", "N", "\u00d2", "O", "\u00d3",
        "O", "\u00d4", "O", "\u00d5", "O", "\u00d6", "OE", "\u00d8", "O", "\u014c", "O", "\u014e", "O",
        "\u0150", "O", "\u01a0", "O", "\u01d1", "O", "\u01fe", "O", "\u0154", "R", "\u0156", "R", "\u0158", "R",
        "\u015a", "S", "\u015c", "S", "\u015e", "S", "\u0160", "S", "\u0162", "T", "\u0164", "T", "\u0166", "T",
        "\u0168", "U", "\u016a", "U", "\u016c", "U", "\u016e", "U", "\u0170", "U", "\u0172", "U", "\u00d9", "U",
        "\u00da", "U", "\u00db", "U", "\u00dc", "UE", "\u01af", "U", "\u01d3", "U", "\u01d5", "U", "\u01d7",
        "U", "\u01d9", "U", "\u01db", "U", "\u00df", "ss", "\u0174", "W", "\u00dd", "Y", "\u0176", "Y",
        "\u0178", "Y", "\u0179", "Z", "\u017b", "Z", "\u017d", "Z", "\u00e0", "a", "\u00e1", "a", "\u00e2", "a",
        "\u00e3", "a", "\u00e4", "ae", "\u00e5", "a", "\u0101", "a", "\u0103", "a", "\u0105", "a", "\u01ce",
        "a", "\u01fb", "a", "\u00e6", "ae", "\u0153", "ce", "\u01fd", "ae", "\u0107", "c", "\u0109", "c",
        "\u010b", "c", "\u010d", "c", "\u00e7", "c", "\u010f", "d", "\u0111", "d", "\u00e8", "e", "\u00e9", "e",
        "\u00ea", "e", "\u00eb", "e", "\u0113", "e", "\u0115", "e", "\u0117", "e", "\u0119", "e", "\u011b", "e",
        "\u017f", "f", "\u0192", "f", "\u011d", "g", "\u011f", "g", "\u0121", "g", "\u0123", "g", "\u0125", "h",
        "\u0127", "h", "\u00ec", "i", "\u00ed", "i", "\u00ee", "i", "\u00ef", "i", "\u0131", "i", "\u012f", "i",
        "\u012d", "i", "\u012b", "i", "\u0129", "i", "\u01d0", "i", "\u0133", "j", "\u0135", "j", "\u0137", "k",
        "\u0140", "l", "\u013e", "l", "\u013c", "l", "\u013a", "l", "\u0142", "l", "\u00f1", "n", "\u0148", "n",
        "\u0146", "n", "\u0144", "n", "\u0149", "n", "\u00f2", "o", "\u00f3", "o", "\u00f4", "o", "\u00f5", "o",
        "\u00f6", "oe", "\u00f8", "o", "\u01ff", "o", "\u014d", "o", "\u014f", "o", "\u0151", "o", "\u01a1",
        "o", "\u01d2", "o", "\u0155", "r", "\u0157", "r", "\u0159", "r", "\u015b", "s", "\u015d", "s", "\u015f",
        "s", "\u0161", "s", "\u0163", "t", "\u0165", "t", "\u0167", "t", "\u00f9", "u", "\u00fa", "u", "\u00fb",
        "u", "\u00fc", "ue", "\u016b", "u", "\u0169", "u", "\u016d", "u", "\u016f", "u", "\u0171", "u",
        "\u0173", "u", "\u01dc", "u", "\u01da", "u", "\u01d8", "u", "\u01d6", "u", "\u01d4", "u", "\u01b0", "u",
        "\u0175", "w", "\u0177", "y", "\u00fd", "y", "\u00ff", "y", "\u017a", "z", "\u017c", "z", "\u017e", "z",
        "\u0152", "CE"});
// printable ASCII characters map to themselves
for (int _i = 32; _i <= 126; _i++) {
// Character for code `_i`: 32 gives a space, 65 gives "A", 126 gives "~".
_ziel = BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr(_i));
// Self-mapping puts every printable ASCII character in the table, so a lookup of a plain character
// returns it unchanged; this entry is added after the accented ones and does not overwrite them,
// since their keys lie outside 32–126.
_mreplace.Put((Object)(_ziel),(Object)(_ziel));
 }
;
anywheresoftware.b4a.keywords.Common.LogImpl("728704949","Ende starter",0);
return "";
}
}
