/*
 * Keeps the program's settings in a SQLite file Setup_UDX.db inside the Service folder of the
 * UDXLog_Win data directory. Each settings group has its own key/value table (Setup, QRG, SBW,
 * OSM), and each table is mirrored in memory as a map. Initialization opens or creates the file
 * and its tables, loads every map through _readmap and adds band defaults to the QRG map. Saving
 * and removing change rows one key at a time and then reload all four maps, so after each write
 * the maps hold exactly what is stored. Clearing deletes the file and runs initialization again,
 * and a copy routine duplicates the file while reporting its outcome through flags on the setup
 * module.
 */
package b4j.udxlog_win;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4j.objects.FxBA;
import anywheresoftware.b4j.objects.SQL;

import b4j.example.cssutils;
import b4j.example.dateutils;

import java.lang.reflect.Method;
import java.util.HashMap;

/**
 * Works through the B4J BA runtime: _initialize must run before any other method, because it
 * creates ba, resets the fields and opens the database that every other method uses.
 */
public class setupservice extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    /**
     * Shared by all instances: it is filled by reflection on the first innerInitialize and handed
     * to every later BA, so the method table is built only once.
     */
    public static HashMap<String, Method> htSubs;
    private void innerInitialize(BA _ba) throws Exception {
        // ba is created only on the first call; a later call reuses it but still reaches the
        // class_globals step below.
        if (ba == null) {
            ba = new FxBA("b4j.udxlog_win", "b4j.udxlog_win.setupservice", this);
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            ba.htSubs = htSubs;
        }
        // Runs _class_globals on every call, by reflection in shell mode or otherwise as an event.
        // This replaces _sql_su and all maps with new, empty objects, so calling _initialize twice
        // drops the cached settings until _init reloads them.
        if (BA.isShellModeRuntimeCheck(ba)) 
			   this.getClass().getMethod("_class_globals", setupservice.class).invoke(this, new Object[] {null});
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

 public Common __c = null;
 /**
  * The single connection used by every read and write; _savesetupmap and _removemap reopen it
  * without the create flag if it is closed.
  */
 public SQL _sql_su;
/**
 * Set by _init; every file and database call in this class depends on it having been set first.
 */
public String _fold = "";
/**
 * In-memory copy of the Setup table, replaced by a fresh map on every reload.
 */
public Map _setupkey;
/**
 * In-memory copy of the QRG table, with keys such as cw_40m and string values.
 */
public Map _qrg_key;
public Map _sbw_key;
public Map _osm_key;
public Map _import_ftp;
public Map _import_qrg;
public main _main;
public cssutils _cssutils;
public dateutils _dateutils;
public servicemodul _servicemodul;
public dbutils _dbutils;
public service_zusatz_info _service_zusatz_info;
public starter _starter;
public karte _karte;
public comaputilities _comaputilities;
public dxcc_modul _dxcc_modul;
public eqsl_upload _eqsl_upload;
public get_gma_refs _get_gma_refs;
public gpx_modul _gpx_modul;
public gpx_service _gpx_service;
public loc_service _loc_service;
public logcheck _logcheck;
public merge_service _merge_service;
public setup _setup;
public b4xcollections _b4xcollections;
public b4xpages _b4xpages;
public httputils2service _httputils2service;
public xuiviewsutils _xuiviewsutils;
public String  _class_globals() throws Exception{
// A new SQL wrapper that is not yet opened; _init opens it.
_sql_su = new SQL();
_fold = "";
_setupkey = new anywheresoftware.b4a.objects.collections.Map();
_qrg_key = new anywheresoftware.b4a.objects.collections.Map();
_sbw_key = new anywheresoftware.b4a.objects.collections.Map();
_osm_key = new anywheresoftware.b4a.objects.collections.Map();
_import_ftp = new anywheresoftware.b4a.objects.collections.Map();
_import_qrg = new anywheresoftware.b4a.objects.collections.Map();
return "";
}
public void  _cleartabels() throws Exception{
// Starts the resumable sequence. Because it sleeps first, this call returns before the database is
// closed or the file deleted, so callers must not assume the reset has finished.
ResumableSub_clearTabels rsub = new ResumableSub_clearTabels(this);
rsub.resume(ba, null);
}
// Waits briefly, closes the database, deletes the setup file and initializes it again.
public static class ResumableSub_clearTabels extends BA.ResumableSub {
public ResumableSub_clearTabels(b4j.udxlog_win.setupservice parent) {
this.parent = parent;
}
b4j.udxlog_win.setupservice parent;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    // State machine: each case sets the next state, and break leaves the switch so the loop
    // dispatches that state; return leaves until Sleep resumes the object.
    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
// Sleep schedules this object to resume after 100 ms; state 7 is set before returning so that the
// resume lands on the close step.
anywheresoftware.b4a.keywords.Common.Sleep(ba,this,(int) (100));
this.state = 7;
return;
case 7:
this.state = 1;
// Closes the connection before the file is deleted; state 1 then checks whether the file is there.
parent._sql_su.Close();
if (true) break;

case 1:
this.state = 6;
// If the file is absent, the delete step is skipped and control goes straight to state 6.
if (anywheresoftware.b4a.keywords.Common.File.Exists(parent._fold,"Setup_UDX.db")) { 
this.state = 3;
}if (true) break;

case 3:
this.state = 6;
anywheresoftware.b4a.keywords.Common.File.Delete(parent._fold,"Setup_UDX.db");
 if (true) break;

case 6:
this.state = -1;
// _init finds no file, so it recreates the file with empty Setup and QRG tables and reloads the
// maps; the empty QRG map then gets filled with defaults and saved.
parent._init();
if (true) break;

}
}
}
}
public String  _copykvs_file(String _newfold) throws Exception{
try { anywheresoftware.b4a.keywords.Common.LogImpl("753608450","copyKVS_File",0);
// The flag is cleared before copying and set again only after File.Copy returns. If the copy
// throws, the flag stays False and _kvs_save_err holds the exception text.
_setup._kvs_save = anywheresoftware.b4a.keywords.Common.False;
// Copies the file from _fold to _newfold under the same name, Setup_UDX.db.
anywheresoftware.b4a.keywords.Common.File.Copy(_fold,"Setup_UDX.db",_newfold,"Setup_UDX.db");
anywheresoftware.b4a.keywords.Common.LogImpl("753608454","success",0);
_setup._kvs_save = anywheresoftware.b4a.keywords.Common.True;
 } 
       catch (Exception e) {
			ba.setLastException(e);
anywheresoftware.b4a.keywords.Common.LogImpl("753608457","Error",0);
anywheresoftware.b4a.keywords.Common.LogImpl("753608458",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(ba)),0);
// The error text is kept on the setup module for other code to read; the method returns an empty
// string in both cases.
_setup._kvs_save_err = BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(ba));
 };
return "";
}
// Adds default QRG entries for missing keys and saves the QRG table.
public String  _fillqrgdefault() throws Exception{
// Each key is written only when it is missing, so values already loaded from the database are
// never overwritten; many keys, including every digi key, default to an empty string.
if (_qrg_key.ContainsKey((Object)("cw_160m"))==anywheresoftware.b4a.keywords.Common.False) { 
_qrg_key.Put((Object)("cw_160m"),(Object)("1810"));};
if (_qrg_key.ContainsKey((Object)("digi_160m"))==anywheresoftware.b4a.keywords.Common.False) { 
_qrg_key.Put((Object)("digi_160m"),(Object)(""));};
if (_qrg_key.ContainsKey((Object)("ssb_160m"))==anywheresoftware.b4a.keywords.Common.False) { 
_qrg_key.Put((Object)("ssb_160m"),(Object)("1843"));};
if (_qrg_key.ContainsKey((Object)("cw_80m"))==anywheresoftware.b4a.keywords.Common.False) { 
_qrg_key.Put((Object)("cw_80m"),(Object)("3561"));};
if (_qrg_key.ContainsKey((Object)("digi_80m"))==anywheresoftware.b4a.keywords.Common.False) { 
_qrg_key.Put((Object)("digi_80m"),(Object)(""));};
if (_qrg_key.ContainsKey((Object)("ssb_80m"))==anywheresoftware.b4a.keywords.Common.False) { 
_qrg_key.Put((Object)("ssb_80m"),(Object)("3691"));};
if (_qrg_key.ContainsKey((Object)("cw_40m"))==anywheresoftware.b4a.keywords.Common.False) { 
_qrg_key.Put((Object)("cw_40m"),(Object)("7034"));};
if (_qrg_key.ContainsKey((Object)("digi_40m"))==anywheresoftware.b4a.keywords.Common.False) { 
_qrg_key.Put((Object)("digi_40m"),(Object)(""));};
if (_qrg_key.ContainsKey((Object)("ssb_40m"))==anywheresoftware.b4a.keywords.Common.False) { 
_qrg_key.Put((Object)("ssb_40m"),(Object)("7060"));};
if (_qrg_key.ContainsKey((Object)("cw_30m"))==anywheresoftware.b4a.keywords.Common.False) { 
_qrg_key.Put((Object)("cw_30m"),(Object)("10118"));};
if (_qrg_key.ContainsKey((Object)("digi_30m"))==anywheresoftware.b4a.keywords.Common.False) { 
_qrg_key.Put((Object)("digi_30m"),(Object)(""));};
if (_qrg_key.ContainsKey((Object)("cw_20m"))==anywheresoftware.b4a.keywords.Common.False) { 
_qrg_key.Put((Object)("cw_20m"),(Object)("14061"));};
if (_qrg_key.ContainsKey((Object)("digi_20m"))==anywheresoftware.b4a.keywords.Common.False) { 
_qrg_key.Put((Object)("digi_20m"),(Object)(""));};
if (_qrg_key.ContainsKey((Object)("ssb_20m"))==anywheresoftware.b4a.keywords.Common.False) { 
_qrg_key.Put((Object)("ssb_20m"),(Object)("14280"));};
if (_qrg_key.ContainsKey((Object)("cw_17m"))==anywheresoftware.b4a.keywords.Common.False) { 
_qrg_key.Put((Object)("cw_17m"),(Object)("18096"));};
if (_qrg_key.ContainsKey((Object)("digi_17m"))==anywheresoftware.b4a.keywords.Common.False) { 
_qrg_key.Put((Object)("digi_17m"),(Object)(""));};
if (_qrg_key.ContainsKey((Object)("ssb_17m"))==anywheresoftware.b4a.keywords.Common.False) { 
_qrg_key.Put((Object)("ssb_17m"),(Object)("18130"));};
if (_qrg_key.ContainsKey((Object)("cw_15m"))==anywheresoftware.b4a.keywords.Common.False) { 
_qrg_key.Put((Object)("cw_15m"),(Object)("21060"));};
if (_qrg_key.ContainsKey((Object)("digi_15m"))==anywheresoftware.b4a.keywords.Common.False) { 
_qrg_key.Put((Object)("digi_15m"),(Object)(""));};
if (_qrg_key.ContainsKey((Object)("ssb_15m"))==anywheresoftware.b4a.keywords.Common.False) { 
_qrg_key.Put((Object)("ssb_15m"),(Object)("21285"));};
if (_qrg_key.ContainsKey((Object)("cw_12m"))==anywheresoftware.b4a.keywords.Common.False) { 
_qrg_key.Put((Object)("cw_12m"),(Object)("24910"));};
if (_qrg_key.ContainsKey((Object)("digi_12m"))==anywheresoftware.b4a.keywords.Common.False) { 
_qrg_key.Put((Object)("digi_12m"),(Object)(""));};
if (_qrg_key.ContainsKey((Object)("ssb_12m"))==anywheresoftware.b4a.keywords.Common.False) { 
_qrg_key.Put((Object)("ssb_12m"),(Object)("24950"));};
if (_qrg_key.ContainsKey((Object)("cw_10m"))==anywheresoftware.b4a.keywords.Common.False) { 
_qrg_key.Put((Object)("cw_10m"),(Object)("28060"));};
if (_qrg_key.ContainsKey((Object)("digi_10m"))==anywheresoftware.b4a.keywords.Common.False) { 
_qrg_key.Put((Object)("digi_10m"),(Object)(""));};
if (_qrg_key.ContainsKey((Object)("ssb_10m"))==anywheresoftware.b4a.keywords.Common.False) { 
_qrg_key.Put((Object)("ssb_10m"),(Object)("28360"));};
if (_qrg_key.ContainsKey((Object)("cw_6m"))==anywheresoftware.b4a.keywords.Common.False) { 
_qrg_key.Put((Object)("cw_6m"),(Object)(""));};
if (_qrg_key.ContainsKey((Object)("digi_6m"))==anywheresoftware.b4a.keywords.Common.False) { 
_qrg_key.Put((Object)("digi_6m"),(Object)(""));};
if (_qrg_key.ContainsKey((Object)("ssb_6m"))==anywheresoftware.b4a.keywords.Common.False) { 
_qrg_key.Put((Object)("ssb_6m"),(Object)(""));};
if (_qrg_key.ContainsKey((Object)("cw_2m"))==anywheresoftware.b4a.keywords.Common.False) { 
_qrg_key.Put((Object)("cw_2m"),(Object)(""));};
if (_qrg_key.ContainsKey((Object)("digi_2m"))==anywheresoftware.b4a.keywords.Common.False) { 
_qrg_key.Put((Object)("digi_2m"),(Object)(""));};
if (_qrg_key.ContainsKey((Object)("fm_2m"))==anywheresoftware.b4a.keywords.Common.False) { 
_qrg_key.Put((Object)("fm_2m"),(Object)("145425"));};
if (_qrg_key.ContainsKey((Object)("ssb_2m"))==anywheresoftware.b4a.keywords.Common.False) { 
_qrg_key.Put((Object)("ssb_2m"),(Object)("144195"));};
if (_qrg_key.ContainsKey((Object)("cw_70cm"))==anywheresoftware.b4a.keywords.Common.False) { 
_qrg_key.Put((Object)("cw_70cm"),(Object)(""));};
if (_qrg_key.ContainsKey((Object)("digi_70cm"))==anywheresoftware.b4a.keywords.Common.False) { 
_qrg_key.Put((Object)("digi_70cm"),(Object)(""));};
if (_qrg_key.ContainsKey((Object)("fm_70cm"))==anywheresoftware.b4a.keywords.Common.False) { 
_qrg_key.Put((Object)("fm_70cm"),(Object)("430150"));};
if (_qrg_key.ContainsKey((Object)("ssb_70cm"))==anywheresoftware.b4a.keywords.Common.False) { 
_qrg_key.Put((Object)("ssb_70cm"),(Object)(""));};
if (_qrg_key.ContainsKey((Object)("cw_23cm"))==anywheresoftware.b4a.keywords.Common.False) { 
_qrg_key.Put((Object)("cw_23cm"),(Object)(""));};
if (_qrg_key.ContainsKey((Object)("digi_23cm"))==anywheresoftware.b4a.keywords.Common.False) { 
_qrg_key.Put((Object)("digi_23cm"),(Object)(""));};
if (_qrg_key.ContainsKey((Object)("fm_23cm"))==anywheresoftware.b4a.keywords.Common.False) { 
_qrg_key.Put((Object)("fm_23cm"),(Object)("1297500"));};
if (_qrg_key.ContainsKey((Object)("ssb_13cm"))==anywheresoftware.b4a.keywords.Common.False) { 
_qrg_key.Put((Object)("ssb_13cm"),(Object)("2320200"));};
if (_qrg_key.ContainsKey((Object)("cw_13cm"))==anywheresoftware.b4a.keywords.Common.False) { 
_qrg_key.Put((Object)("cw_13cm"),(Object)("2320200"));};
if (_qrg_key.ContainsKey((Object)("digi_13cm"))==anywheresoftware.b4a.keywords.Common.False) { 
_qrg_key.Put((Object)("digi_13cm"),(Object)(""));};
if (_qrg_key.ContainsKey((Object)("fm_13cm"))==anywheresoftware.b4a.keywords.Common.False) { 
_qrg_key.Put((Object)("fm_13cm"),(Object)("2321475"));};
// The first ssb_13cm check stores 2320200, so this later check finds the key present and changes
// nothing. The second ssb_3cm and ssb_1,2cm checks behave the same way, which leaves 58 distinct
// keys in total.
if (_qrg_key.ContainsKey((Object)("ssb_13cm"))==anywheresoftware.b4a.keywords.Common.False) { 
_qrg_key.Put((Object)("ssb_13cm"),(Object)(""));};
if (_qrg_key.ContainsKey((Object)("cw_4m"))==anywheresoftware.b4a.keywords.Common.False) { 
_qrg_key.Put((Object)("cw_4m"),(Object)(""));};
if (_qrg_key.ContainsKey((Object)("digi_4m"))==anywheresoftware.b4a.keywords.Common.False) { 
_qrg_key.Put((Object)("digi_4m"),(Object)(""));};
if (_qrg_key.ContainsKey((Object)("ssb_4m"))==anywheresoftware.b4a.keywords.Common.False) { 
_qrg_key.Put((Object)("ssb_4m"),(Object)(""));};
if (_qrg_key.ContainsKey((Object)("cw_60m"))==anywheresoftware.b4a.keywords.Common.False) { 
_qrg_key.Put((Object)("cw_60m"),(Object)(""));};
if (_qrg_key.ContainsKey((Object)("digi_60m"))==anywheresoftware.b4a.keywords.Common.False) { 
_qrg_key.Put((Object)("digi_60m"),(Object)(""));};
if (_qrg_key.ContainsKey((Object)("ssb_60m"))==anywheresoftware.b4a.keywords.Common.False) { 
_qrg_key.Put((Object)("ssb_60m"),(Object)(""));};
if (_qrg_key.ContainsKey((Object)("ssb_3cm"))==anywheresoftware.b4a.keywords.Common.False) { 
_qrg_key.Put((Object)("ssb_3cm"),(Object)("10368100"));};
if (_qrg_key.ContainsKey((Object)("cw_3cm"))==anywheresoftware.b4a.keywords.Common.False) { 
_qrg_key.Put((Object)("cw_3cm"),(Object)(""));};
if (_qrg_key.ContainsKey((Object)("digi_3cm"))==anywheresoftware.b4a.keywords.Common.False) { 
_qrg_key.Put((Object)("digi_3cm"),(Object)(""));};
if (_qrg_key.ContainsKey((Object)("fm_3cm"))==anywheresoftware.b4a.keywords.Common.False) { 
_qrg_key.Put((Object)("fm_3cm"),(Object)(""));};
if (_qrg_key.ContainsKey((Object)("ssb_3cm"))==anywheresoftware.b4a.keywords.Common.False) { 
_qrg_key.Put((Object)("ssb_3cm"),(Object)(""));};
if (_qrg_key.ContainsKey((Object)("ssb_1,2cm"))==anywheresoftware.b4a.keywords.Common.False) { 
_qrg_key.Put((Object)("ssb_1,2cm"),(Object)(""));};
if (_qrg_key.ContainsKey((Object)("cw_1,2cm"))==anywheresoftware.b4a.keywords.Common.False) { 
_qrg_key.Put((Object)("cw_1,2cm"),(Object)(""));};
if (_qrg_key.ContainsKey((Object)("digi_1,2cm"))==anywheresoftware.b4a.keywords.Common.False) { 
_qrg_key.Put((Object)("digi_1,2cm"),(Object)(""));};
if (_qrg_key.ContainsKey((Object)("fm_1,2cm"))==anywheresoftware.b4a.keywords.Common.False) { 
_qrg_key.Put((Object)("fm_1,2cm"),(Object)(""));};
if (_qrg_key.ContainsKey((Object)("ssb_1,2cm"))==anywheresoftware.b4a.keywords.Common.False) { 
_qrg_key.Put((Object)("ssb_1,2cm"),(Object)(""));};
// Writes every QRG entry, not only the added ones, and _qrg_key is then replaced by the map read
// back from the table.
_savesetupmap("QRG",_qrg_key);
return "";
}
public String  _init() throws Exception{
anywheresoftware.b4a.keywords.Common.LogImpl("753149697","Init SetupService",0);
// Creates the Service subfolder of the application data directory if needed, so the SQLite open
// below has a folder to work in.
if (anywheresoftware.b4a.keywords.Common.Not(anywheresoftware.b4a.keywords.Common.File.Exists(anywheresoftware.b4a.keywords.Common.File.DirData("UDXLog_Win"),"Service"))) { 
anywheresoftware.b4a.keywords.Common.File.MakeDir(anywheresoftware.b4a.keywords.Common.File.DirData("UDXLog_Win"),"Service");};
// The folder path is joined with main's _systrenner value as the separator.
_fold = anywheresoftware.b4a.keywords.Common.File.DirData("UDXLog_Win")+_main._systrenner+"Service";
// A new file is opened with the create flag and gets the Setup and QRG tables. An existing file is
// opened without that flag, and only QRG, SBW and OSM are ensured below. If an existing file has
// no Setup table, the setup read fails, is logged, and leaves an empty map.
if (anywheresoftware.b4a.keywords.Common.File.Exists(_fold,"Setup_UDX.db")==anywheresoftware.b4a.keywords.Common.False) { 
anywheresoftware.b4a.keywords.Common.LogImpl("753149705","SetUpFile wird angelegt",0);
_sql_su.InitializeSQLite(_fold,"Setup_UDX.db",anywheresoftware.b4a.keywords.Common.True);
_sql_su.ExecNonQuery("CREATE TABLE IF NOT EXISTS Setup (key TEXT PRIMARY KEY, value TEXT)");
_sql_su.ExecNonQuery("CREATE TABLE IF NOT EXISTS QRG (key TEXT PRIMARY KEY, value TEXT)");
 }else {
anywheresoftware.b4a.keywords.Common.LogImpl("753149710","Open Setup File",0);
_sql_su.InitializeSQLite(_fold,"Setup_UDX.db",anywheresoftware.b4a.keywords.Common.False);
 };
// CREATE TABLE IF NOT EXISTS lets these statements run on every start; for a new file the QRG
// statement repeats the one above with no effect.
_sql_su.ExecNonQuery("CREATE TABLE IF NOT EXISTS QRG (key TEXT PRIMARY KEY, value TEXT)");
_sql_su.ExecNonQuery("CREATE TABLE IF NOT EXISTS SBW (key TEXT PRIMARY KEY, value TEXT)");
_sql_su.ExecNonQuery("CREATE TABLE IF NOT EXISTS OSM (key TEXT PRIMARY KEY, value TEXT)");
// The name setup still finds the Setup table because SQLite table names are case-insensitive.
_setupkey = _readmap("setup");
_qrg_key = _readmap("QRG");
_sbw_key = _readmap("SBW");
_osm_key = _readmap("OSM");
// Example: after a fresh start the QRG table holds the 58 default keys, and 58 <= 60, so every
// later _init runs _fillqrgdefault again. That run adds nothing but rewrites all rows; only with
// more than 60 stored keys is this step skipped.
if (_qrg_key.getSize()<=60) { 
_fillqrgdefault();
 };
return "";
}
/**
 * Must be called first: innerInitialize sets up ba and resets the fields, and _init then opens the
 * database and loads the maps.
 */
public String  _initialize(anywheresoftware.b4a.BA _ba) throws Exception{
innerInitialize(_ba);
anywheresoftware.b4a.keywords.Common.LogImpl("753084161","===Init SetUpService===",0);
_init();
return "";
}
/**
 * Builds a new map from every key/value row of the named table. The name is placed directly in the
 * SQL text rather than bound as a parameter, so it must name an existing table.
 */
public anywheresoftware.b4a.objects.collections.Map  _readmap(String _tabel) throws Exception{
anywheresoftware.b4a.objects.collections.Map _tmap = null;
SQL.ResultSetWrapper _rs = null;
anywheresoftware.b4a.keywords.Common.LogImpl("753215233","readMap, Table: "+_tabel,0);
_tmap = new anywheresoftware.b4a.objects.collections.Map();
_tmap.Initialize();
_tmap.Clear();
try { _rs = new SQL.ResultSetWrapper();
_rs = _sql_su.ExecQuery("SELECT key, value FROM "+_tabel);
while (_rs.NextRow()) {
// Column 0 is the key and column 1 is the value; the primary key on key means each key appears
// only once.
_tmap.Put((Object)(_rs.GetString2((int) (0))),(Object)(_rs.GetString2((int) (1))));
 }
;
_rs.Close();
 } 
       catch (Exception e) {
			// Any failure, such as a missing table, is only logged, and the map built so far is
			// returned; it is empty if the query itself failed.
			ba.setLastException(e);
anywheresoftware.b4a.keywords.Common.LogImpl("753215246","readMap Error: "+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(ba)),0);
 };
return _tmap;
}
/**
 * Deletes the row of each key in _mmap from the given table. The map's values are ignored, and
 * keys that have no row change nothing.
 */
public String  _removemap(String _tabel,anywheresoftware.b4a.objects.collections.Map _mmap) throws Exception{
int _i10 = 0;
String _map_key = "";
anywheresoftware.b4a.keywords.Common.LogImpl("753411841","RemoveMap",0);
if (_sql_su.IsInitialized()==anywheresoftware.b4a.keywords.Common.False) { 
_sql_su.InitializeSQLite(_fold,"Setup_UDX.db",anywheresoftware.b4a.keywords.Common.False);};
{
final int step2 = 1;
// For an empty map the limit is -1, so the loop does not run, but the maps are still reloaded
// below.
final int limit2 = (int) (_mmap.Keys().getSize()-1);
_i10 = (int) (0) ;
for (;_i10 <= limit2 ;_i10 = _i10 + step2 ) {
_map_key = BA.ObjectToString(_mmap.Keys().Get(_i10));
_sql_su.ExecNonQuery2("DELETE FROM "+_tabel+" WHERE key = ?",anywheresoftware.b4a.keywords.Common.ArrayToList(new Object[]{(Object)(_map_key)}));
 }
};
// Reloads all four maps as new objects, so a map reference taken before this call no longer
// matches the field.
_setupkey = _readmap("setup");
_qrg_key = _readmap("QRG");
_sbw_key = _readmap("SBW");
_osm_key = _readmap("OSM");
return "";
}
public String  _save_backup_dateset(String _akatabel,String _fn) throws Exception{
return "";
}
public String  _savesetup() throws Exception{
anywheresoftware.b4a.keywords.Common.LogImpl("753346305","SaveSetup",0);
// Saves the in-memory Setup map to the table read as setup.
_savesetupmap("setup",_setupkey);
return "";
}
/**
 * Upserts each entry of _mmap by deleting and then inserting its key. Rows whose keys are not in
 * the map are kept, so a save can add or change entries but never removes any.
 */
public String  _savesetupmap(String _tabel,anywheresoftware.b4a.objects.collections.Map _mmap) throws Exception{
int _i10 = 0;
String _map_key = "";
anywheresoftware.b4a.keywords.Common.LogImpl("753477377","SaveSetupMap",0);
anywheresoftware.b4a.keywords.Common.LogImpl("753477378","Folder: "+_fold,0);
anywheresoftware.b4a.keywords.Common.LogImpl("753477379","Map: "+_tabel,0);
// The file is opened only if the connection is closed, with the create flag off.
if (_sql_su.IsInitialized()==anywheresoftware.b4a.keywords.Common.False) { 
_sql_su.InitializeSQLite(_fold,"Setup_UDX.db",anywheresoftware.b4a.keywords.Common.False);};
{
final int step5 = 1;
final int limit5 = (int) (_mmap.Keys().getSize()-1);
_i10 = (int) (0) ;
for (;_i10 <= limit5 ;_i10 = _i10 + step5 ) {
_map_key = BA.ObjectToString(_mmap.Keys().Get(_i10));
_sql_su.ExecNonQuery2("DELETE FROM "+_tabel+" WHERE key = ?",anywheresoftware.b4a.keywords.Common.ArrayToList(new Object[]{(Object)(_map_key)}));
// VALUES(?, ?) relies on the column order key, value that _init uses when creating each table.
_sql_su.ExecNonQuery2("INSERT INTO "+_tabel+" VALUES(?, ?)",anywheresoftware.b4a.keywords.Common.ArrayToList(new Object[]{(Object)(_map_key),_mmap.Get((Object)(_map_key))}));
 }
};
// The fields are replaced by what was read back, so their values come back as strings from
// GetString2, and the map passed in is no longer the one held in the field.
_setupkey = _readmap("setup");
_qrg_key = _readmap("QRG");
_sbw_key = _readmap("SBW");
_osm_key = _readmap("OSM");
return "";
}
@Override
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
return BA.SubDelegator.SubNotFound;
}
}
