/*
 * Program entry: main starts the JavaFX runtime and, on its thread, creates a 900 by 600 form and
 * runs _appstart; an exception there is printed and the platform exits. _appstart runs the process
 * globals of main and the code modules in a fixed order before any page exists. It then sets the
 * data paths, loads the window positions, creates the localizator and registers the pages with
 * b4xpages under the ids the pages use to open one another. Setup Page is the only page created
 * immediately. Finally the lists are generated and the main page is shown.
 */
package b4j.udxlog_win;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.streams.File;
import anywheresoftware.b4j.objects.Form;
import anywheresoftware.b4j.objects.FxBA;
import anywheresoftware.b4j.objects.JFX;

import javafx.application.Platform;

/**
 * The start: launches JavaFX, runs every module's process globals, sets the paths, loads the lists
 * and shows the main page.
 */
public class main {
public static main mostCurrent = new main();
	public static BA ba;
	static {
		ba = new FxBA("b4j.udxlog_win", "b4j.udxlog_win.main", null);
		ba.loadHtSubs(main.class);
	}

	public static Class<?> getObject() {
		return main.class;
	}

	public static void main(String[] args) {
		// The runnable is run on the JavaFX application thread once the toolkit has started.
		Platform.startup(() -> {
			try {
				Form _form = new Form();
				_form.Initialize(ba, "MainForm", 900, 600);
				_appstart(_form, args);
			} catch (Exception e) {
				e.printStackTrace();
				// Ends the JavaFX runtime after a failed start.
				Platform.exit();
			}
		});
	}

public static Common __c = null;
public static JFX _fx = null;
public static Form _mainform = null;
public static localizator _loc = null;
public static setuppage _setuppage = null;
public static logview _page_logview = null;
public static osm_karte _page_osm_karte = null;
public static streckenprofil _page_streckenprofil = null;
/**
 * Platform file separator, used when paths are joined as strings.
 */
public static String _systrenner = "";
public static String _varversion = "";
public static String _ftilteserver = "";
public static String  _process_globals() throws Exception{
_fx = new JFX();
_systrenner = java.io.File.separator;
_varversion = "1.0";
_ftilteserver = "";
return "";
}
public static String  _appstart(Form _form1,String[] _args) throws Exception{
_mainform = _form1;
// Main's own globals come first because the path lines below need _systrenner.
_process_globals();
starter._process_globals();
setup._process_globals();
dbutils._process_globals();
servicemodul._process_globals();
service_zusatz_info._process_globals();
get_gma_refs._process_globals();
gpx_service._process_globals();
// gpx_service is the one module whose _service_create also runs at start.
gpx_service._service_create();
karte._process_globals();
loc_service._process_globals();
logcheck._process_globals();
String _data = File.DirData("UDXLog_Win");
starter._pfad_service = _data+_systrenner+"Service";
starter._pfad_karten = _data+_systrenner+"Karten";
starter._liste_gma_ar_trenner = "-";
starter._liste_gma_pos = starter._pfad_service;
File.MakeDir(_data,"Service");
// Initialized empty, then replaced by the contents of WindowPos.udx when that file exists, so
// pages can read it in both cases.
starter._windowposm.Initialize();
if (File.Exists(starter._pfad_service,"WindowPos.udx")) {
starter._windowposm = File.ReadMap(starter._pfad_service,"WindowPos.udx");
 };
_loc = new localizator();
_loc._initialize(ba,File.getDirAssets(),"strings.txt");
b4xpages._initialize(_mainform);
b4xpages._addpage("MainPage",new b4xmainpage()._initialize(ba));
_setuppage = new setuppage();
_setuppage._initialize(ba);
// Created at once, so its layout loads and its settings are shown before any other page opens.
b4xpages._addpageandcreate("Setup Page",_setuppage);
_page_logview = new logview();
_page_logview._initialize(ba);
b4xpages._addpage("Logview Page",_page_logview);
b4xpages._addpage("LogFilter",new tablogfilter()._initialize(ba));
_page_osm_karte = new osm_karte();
_page_osm_karte._initialize(ba);
b4xpages._addpage("OSM Karte",_page_osm_karte);
_page_streckenprofil = new streckenprofil();
_page_streckenprofil._initialize(ba);
b4xpages._addpage("StreckenProfil",_page_streckenprofil);
b4xpages._addpage("Export Page",new exportpage()._initialize(ba));
// Runs after every page is registered.
starter._start_genlisten();
starter._modemaps_init();
b4xpages._showpage("MainPage");
return "";
}
/** Raised by service_zusatz_info.get_Z_Info: shows the value ("-" for an unknown call) in the main page's info field. */
public static String  _get_z_info_fin(String _info) throws Exception{
// Writes into the info field of the registered main page instance.
b4xpages._mainpage()._txt_zinfo.setText(_info);
return "";
}
}
