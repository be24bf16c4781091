/*
 * Hosts an OpenStreetMap page in a B4XPages desktop app: it builds the map view on creation,
 * restores display settings from the stored setup, and handles click, mouse-wheel, compass and
 * menu events raised by the map view _fcvmap. _fmap holds the map description (center, zoom, shape
 * list); a new description reaches the screen through _setmap followed by _draw, while zoom and
 * center changes use the view's setters and then _draw. _zeichne_karte_line replaces the map with
 * a route between two points, picks a zoom that fits the distance and sets a flag. _loesche_karte
 * resets the map to the default view only while that flag is set. The dialogs run as resumable
 * subs that wait for the preferences dialog to finish, then apply or discard the edited values.
 * _initialize must run first, because it creates the BA and runs _class_globals, which allocates
 * the fields and the 20-entry zoom table that _b4xpage_created fills.
 */
package b4j.udxlog_win;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4j.objects.FxBA;
import anywheresoftware.b4j.objects.SQL;
import anywheresoftware.b4j.objects.collections.JSONParser;

import java.lang.reflect.Method;
import java.util.HashMap;

public class osm_karte extends B4AClass.ImplB4AClass implements BA.SubDelegator{
	/**
	 * Sub lookup table built once by reflection for the whole class and then shared by every
	 * instance.
	 */
	public static HashMap<String, Method> htSubs;
    /**
     * Creates the BA context only on the first call, so calling it again reuses the existing
     * context. In every case it then runs class_globals, which reallocates all fields.
     */
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new FxBA("b4j.udxlog_win", "b4j.udxlog_win.osm_karte", this);
            // Loading the sub table is costly, so only the first instance fills the static htSubs;
            // later instances copy the reference.
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            ba.htSubs = htSubs;
            
        }
        // In shell mode _class_globals is called directly by reflection; otherwise it is raised as
        // an event through the BA.
        if (BA.isShellModeRuntimeCheck(ba)) 
			   this.getClass().getMethod("_class_globals", osm_karte.class).invoke(this, new Object[] {null});
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

 public anywheresoftware.b4a.keywords.Common __c = null;
public anywheresoftware.b4a.objects.B4XViewWrapper _root = null;
public anywheresoftware.b4a.objects.B4XViewWrapper.XUI _fxui = null;
public anywheresoftware.b4j.objects.JFX _fx = null;
public anywheresoftware.b4j.objects.Form _form = null;
public b4j.udxlog_win.cvmap _fcvmap = null;
public b4j.udxlog_win.comaputilities._tmap _fmap = null;
public b4j.udxlog_win.b4xdialog _fdlg = null;
public b4j.udxlog_win.preferencesdialog _fprefdlg = null;
/**
 * Set to true once a route or a double-click zoom has changed the map; _loesche_karte acts only
 * while it is true and clears it afterwards.
 */
public boolean _varwaszumloeschen = false;
/**
 * Last center the page set itself (initial view, double click or route midpoint); pans made inside
 * the view do not update it.
 */
public b4j.udxlog_win.comaputilities._tmaplatlng _varcentervalue = null;
/**
 * Twenty entries, indexed by zoom level 0..19, filled in _b4xpage_created and read by
 * _getzoomlevel_dist.
 */
public double[] _varzoomlevel = null;
/**
 * Fires 500 ms after a first map click; a second click that arrives before the tick is treated as
 * a double click.
 */
public anywheresoftware.b4a.objects.Timer _kartetimerdouble = null;
public boolean _kartetimerrun = false;
/**
 * Coordinates of the first click, kept so the second click can be compared against them.
 */
public double _kartetemplat = 0;
public double _kartetemplon = 0;
public b4j.example.cssutils _cssutils = null;
public b4j.example.dateutils _dateutils = null;
public b4j.udxlog_win.main _main = null;
public b4j.udxlog_win.servicemodul _servicemodul = null;
public b4j.udxlog_win.dbutils _dbutils = null;
public b4j.udxlog_win.service_zusatz_info _service_zusatz_info = null;
public b4j.udxlog_win.starter _starter = null;
public b4j.udxlog_win.karte _karte = null;
public b4j.udxlog_win.comaputilities _comaputilities = null;
public b4j.udxlog_win.dxcc_modul _dxcc_modul = null;
public b4j.udxlog_win.eqsl_upload _eqsl_upload = null;
public b4j.udxlog_win.get_gma_refs _get_gma_refs = null;
public b4j.udxlog_win.gpx_modul _gpx_modul = null;
public b4j.udxlog_win.gpx_service _gpx_service = null;
public b4j.udxlog_win.loc_service _loc_service = null;
public b4j.udxlog_win.logcheck _logcheck = null;
public b4j.udxlog_win.merge_service _merge_service = null;
public b4j.udxlog_win.setup _setup = null;
public b4j.udxlog_win.b4xcollections _b4xcollections = null;
public b4j.udxlog_win.b4xpages _b4xpages = null;
public b4j.udxlog_win.httputils2service _httputils2service = null;
public b4j.udxlog_win.xuiviewsutils _xuiviewsutils = null;

/**
 * Starts the resumable sub and hands its wrapper to the caller, so the page framework can wait for
 * the close decision.
 */
public Common.ResumableSubWrapper  _b4xpage_closerequest() throws Exception{
ResumableSub_B4XPage_CloseRequest rsub = new ResumableSub_B4XPage_CloseRequest(this);
rsub.resume(ba, null);
return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
}
public static class ResumableSub_B4XPage_CloseRequest extends BA.ResumableSub {
public ResumableSub_B4XPage_CloseRequest(b4j.udxlog_win.osm_karte parent) {
this.parent = parent;
}
b4j.udxlog_win.osm_karte parent;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
{
// State -1 is the exit state; it completes the resumable sub with a null result.
parent.__c.ReturnFromResumableSub(this,null);return;}
case 0:
//C
this.state = -1;
// The window geometry is saved on every close request under the page id, as it also is on
// Disappear and Resize.
parent.__c.LogImpl("720512769","Page: "+parent._b4xpages._getpageid(parent)+" CloseRequest",0);
// store the window position of this page
parent._starter._formtomap_save(parent._b4xpages._getnativeparent(parent),parent._b4xpages._getpageid(parent));
if (true) {
// Returning True lets the close go ahead; this sub never vetoes a close.
parent.__c.ReturnFromResumableSub(this,(Object)(parent.__c.True));return;};
            }
        }
    }
}
/**
 * Runs once when the page is created. It loads the layout, wires the mouse wheel, fills the zoom
 * table, prepares the dialogs and builds the initial map description. Nothing is drawn here;
 * drawing waits for _fcvmap_ready.
 */
public String  _b4xpage_created(anywheresoftware.b4a.objects.B4XViewWrapper _root1) throws Exception{
anywheresoftware.b4a.objects.collections.List _marker = null;
__c.LogImpl("719398657","OSM Page Create...",0);
_root = _root1;
_root.LoadLayout("OSMKarte",ba);
_b4xpages._settitle(osm_karte.this,"Karte, Kartendaten von OpenStreetMaps");
__c.LogImpl("719398665","Init OSM #2",0);
_form = _b4xpages._getnativeparent(osm_karte.this);
_form = _b4xpages._getnativeparent(osm_karte.this);
_form.setIcon((javafx.scene.image.Image)(_fx.LoadImage(__c.File.getDirAssets(),"logo.png").getObject()));
_form.setTitle("Karte, Kartendaten von OpenStreetMaps");
// mouse wheel on the root pane zooms the map (see _scroll_event)
final anywheresoftware.b4j.object.JavaObject _onscroll = (anywheresoftware.b4j.object.JavaObject)(AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4j.object.JavaObject(), _form.getRootPane().getObject()));
// The event prefix "scroll" routes wheel events from the root pane to _scroll_event.
Object _scrollhandler = _onscroll.CreateEventFromUI(ba,"javafx.event.EventHandler","scroll",__c.Null);
_onscroll.RunMethod("setOnScroll",new Object[]{_scrollhandler});
__c.LogImpl("719398681","Init OSM #3",0);
// metres per pixel for the zoom levels 0..19
_varzoomlevel[(int) (0)] = 156412;
_varzoomlevel[(int) (1)] = 78206;
_varzoomlevel[(int) (2)] = 39103;
_varzoomlevel[(int) (3)] = 19551;
_varzoomlevel[(int) (4)] = 9776;
_varzoomlevel[(int) (5)] = 4888;
_varzoomlevel[(int) (6)] = 2444;
_varzoomlevel[(int) (7)] = 1222;
_varzoomlevel[(int) (8)] = 610.984;
_varzoomlevel[(int) (9)] = 305.492;
_varzoomlevel[(int) (10)] = 152.746;
_varzoomlevel[(int) (11)] = 76.373;
_varzoomlevel[(int) (12)] = 38.187;
_varzoomlevel[(int) (13)] = 19.093;
_varzoomlevel[(int) (14)] = 9.547;
_varzoomlevel[(int) (15)] = 4.773;
_varzoomlevel[(int) (16)] = 2.387;
_varzoomlevel[(int) (17)] = 1.193;
_varzoomlevel[(int) (18)] = 0.596;
_varzoomlevel[(int) (19)] = 0.298;
// The preferences dialog is sized 500 x 500 and is reused by both the menu dialog and the Lat/Lng
// dialog, which each clear and reload it before showing it.
_fprefdlg._initialize(ba,_root,"Map",(int) (500),(int) (500));
_fdlg._initialize(ba,_root);
_marker = new anywheresoftware.b4a.objects.collections.List();
_marker.Initialize();
// Default start view is latitude 51, longitude 13 at zoom 8, with an empty marker list and a GPS
// position of 0,0.
_varcentervalue = _comaputilities._initlatlng(51,13);
_fmap = _comaputilities._initmap(_varcentervalue,(int) (8),0,__c.False,__c.True,__c.False,__c.False,__c.False,__c.False,__c.True,__c.True,__c.False,__c.True,_marker,__c.True,__c.False,_comaputilities._initgps(_comaputilities._initlatlng(0,0),(int) (0)));
_fmap.fShowCompass = __c.False;
__c.LogImpl("719398721","Init OSM #4",0);
// Each flag is read from the stored OSM settings as a number and turned into a boolean. When a key
// is missing, the default is used: 0 (off) for grid, center, center lat/lng and scale, and 1 (on)
// for zoom.
_fmap.fShowGrid = _servicemodul._bintobool((int) (BA.ObjectToNumber(_main._setuppage._kvs._osm_key.GetDefault((Object)("ShowGrid"),(Object)(0)))));
_fmap.fShowCenter = _servicemodul._bintobool((int) (BA.ObjectToNumber(_main._setuppage._kvs._osm_key.GetDefault((Object)("ShowCenter"),(Object)(0)))));
_fmap.fShowCenterLatLng = _servicemodul._bintobool((int) (BA.ObjectToNumber(_main._setuppage._kvs._osm_key.GetDefault((Object)("fShowCenterLatLng"),(Object)(0)))));
_fmap.fShowZoom = _servicemodul._bintobool((int) (BA.ObjectToNumber(_main._setuppage._kvs._osm_key.GetDefault((Object)("fShowZoom"),(Object)(1)))));
_fmap.fShowScale = _servicemodul._bintobool((int) (BA.ObjectToNumber(_main._setuppage._kvs._osm_key.GetDefault((Object)("fShowScale"),(Object)(0)))));
// The offline mode defaults to 4 when nothing is stored. It goes straight to the view rather than
// into _fmap.
_fcvmap._setofflinemode_multi((byte) (int) (BA.ObjectToNumber(_main._setuppage._kvs._osm_key.GetDefault((Object)("OfflineMode_Multi"),(Object)(4)))));
__c.LogImpl("719398730","fin #4",0);
__c.LogImpl("719398732","......finisch",0);
return "";
}
/**
 * Stores the window geometry each time the page goes out of view, so the position survives even
 * without a close.
 */
public String  _b4xpage_disappear() throws Exception{
__c.LogImpl("720447233","Page: "+_b4xpages._getpageid(osm_karte.this)+" Disappear",0);
_starter._formtomap_save(_b4xpages._getnativeparent(osm_karte.this),_b4xpages._getpageid(osm_karte.this));
return "";
}
/**
 * Width and height are only logged; the geometry is read again from the native form and saved.
 */
public String  _b4xpage_resize(int _width,int _height) throws Exception{
__c.LogImpl("720578305","=> Resize OSM Karte: "+BA.NumberToString(_width)+", "+BA.NumberToString(_height),0);
_starter._formtomap_save(_b4xpages._getnativeparent(osm_karte.this),_b4xpages._getpageid(osm_karte.this));
return "";
}
/**
 * Allocates every wrapper and resets the click and route state. The zoom array gets 20 slots here,
 * before _b4xpage_created writes indices 0..19.
 */
public String  _class_globals() throws Exception{
_fx = new anywheresoftware.b4j.objects.JFX();
_form = new anywheresoftware.b4j.objects.Form();
_root = new anywheresoftware.b4a.objects.B4XViewWrapper();
_fxui = new anywheresoftware.b4a.objects.B4XViewWrapper.XUI();
_fcvmap = new b4j.udxlog_win.cvmap();
_fmap = new b4j.udxlog_win.comaputilities._tmap();
_fdlg = new b4j.udxlog_win.b4xdialog();
_fprefdlg = new b4j.udxlog_win.preferencesdialog();
_varwaszumloeschen = false;
_varcentervalue = new b4j.udxlog_win.comaputilities._tmaplatlng();
_varzoomlevel = new double[(int) (20)];
_kartetimerdouble = new anywheresoftware.b4a.objects.Timer();
_kartetimerrun = false;
_kartetemplat = 0;
_kartetemplon = 0;
return "";
}
public String  _fcvmap_centerlatlngchanged(b4j.udxlog_win.comaputilities._tmaplatlng _alatlng) throws Exception{
return "";
}
/**
 * Fired when the center coordinate label is clicked; it opens a dialog for typing a target
 * latitude and longitude.
 */
public void  _fcvmap_centerlatlngclicked(b4j.udxlog_win.comaputilities._tmaplatlng _alatlng) throws Exception{
ResumableSub_fcvMap_CenterlatlngClicked rsub = new ResumableSub_fcvMap_CenterlatlngClicked(this,_alatlng);
rsub.resume(ba, null);
}
public static class ResumableSub_fcvMap_CenterlatlngClicked extends BA.ResumableSub {
public ResumableSub_fcvMap_CenterlatlngClicked(b4j.udxlog_win.osm_karte parent,b4j.udxlog_win.comaputilities._tmaplatlng _alatlng) {
this.parent = parent;
this._alatlng = _alatlng;
}
b4j.udxlog_win.osm_karte parent;
b4j.udxlog_win.comaputilities._tmaplatlng _alatlng;
/**
 * Map passed to the dialog, pre-filled with the clicked coordinate. The entered values are read
 * back from this same map after OK.
 */
anywheresoftware.b4a.objects.collections.Map _d = null;
int _result = 0;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
//C
this.state = 1;
parent._fprefdlg._clear();
// The dialog form is rebuilt from latlng.json in the assets on each call, so earlier fields do not
// linger.
parent._fprefdlg._loadfromjson(parent.__c.File.ReadString(parent.__c.File.getDirAssets(),"latlng.json"));
parent._fprefdlg._settitle("goto Lat/Lng");
_d = new anywheresoftware.b4a.objects.collections.Map();
_d = parent.__c.createMap(new Object[]{(Object)("lat"),(Object)(_alatlng.fLat),(Object)("lng"),(Object)(_alatlng.fLng)});
// Suspends here until the dialog raises "complete". Execution resumes in state 5, with the
// response code in result[0].
parent.__c.WaitFor("complete", ba, this, (Object)(parent._fprefdlg._showdialog(_d,"OK","CANCEL")));
this.state = 5;
return;
case 5:
//C
this.state = 1;
_result = (Integer) result[0];
;
if (true) break;

case 1:
//if
this.state = 4;
// Only the positive (OK) response moves the map; Cancel or closing the dialog skips straight to
// the exit state.
if (_result==parent._fxui.DialogResponse_Positive) { 
this.state = 3;
}if (true) break;

case 3:
//C
this.state = 4;
// Both values are converted with ObjectToNumber and set as the new center of the view, then the
// map is redrawn at the unchanged zoom.
parent._fcvmap._setcenterlatlng(parent._comaputilities._initlatlng(BA.ObjectToNumber(_d.Get((Object)("lat"))),BA.ObjectToNumber(_d.Get((Object)("lng")))));
parent.__c.LogImpl("720185096","Draw #4",0);
parent._fcvmap._draw();
 if (true) break;

case 4:
//C
this.state = -1;
;
if (true) break;

            }
        }
    }
}
/**
 * Empty target for the "complete" event name, used only as the WaitFor key.
 */
public void  _complete(int _result) throws Exception{
}
/**
 * A click on the compass always turns the map back to north (direction 0), whatever the current
 * direction is.
 */
public String  _fcvmap_compassclicked(double _direction) throws Exception{
_fcvmap._setcompassdirection((double) (0));
return "";
}
public String  _fcvmap_compassdirectionchanged(double _adirection) throws Exception{
return "";
}
/**
 * Separates single from double clicks with a timer, because the view only reports single clicks.
 */
public String  _fcvmap_mapclicked(b4j.udxlog_win.comaputilities._tmaplatlng _alatlng) throws Exception{
__c.LogImpl("720316161","Map Click..\n"+__c.SmartStringFormatter("",(Object)(_alatlng.fLat))+"\n"+__c.SmartStringFormatter("",(Object)(_alatlng.fLng))+"\n"+__c.SmartStringFormatter("",(Object)(_kartetimerrun))+"\n",0);
// first click starts the timer, a second click nearby before it ticks counts as a double click
if (_kartetimerrun==__c.False) { 
_kartetemplat = _alatlng.fLat;
_kartetemplon = _alatlng.fLng;
_kartetimerdouble.Initialize(ba,"KarteTimerDouble",(long) (500));
_kartetimerdouble.setEnabled(__c.True);
_kartetimerrun = __c.True;
 }else {
__c.LogImpl("720316174","Timer o.k..... \n"+__c.SmartStringFormatter("",(Object)(__c.Abs(_kartetemplat-_alatlng.fLat)))+"\n"+__c.SmartStringFormatter("",(Object)(__c.Abs(_kartetemplon-_alatlng.fLng)))+"",0);
// Both differences are in degrees, so a second click counts as a double click when it lies within
// 5 degrees of latitude and 5 degrees of longitude of the first. If it is farther away, nothing
// happens and the timer keeps running.
if (__c.Abs(_kartetemplat-_alatlng.fLat)<5 && __c.Abs(_kartetemplon-_alatlng.fLng)<5) { 
__c.LogImpl("720316179","Doppelklick",0);
_kartetimerrun = __c.False;
_kartetimerdouble.setEnabled(__c.False);
_varcentervalue = _comaputilities._initlatlng(_alatlng.fLat,_alatlng.fLng);
_fmap.fShowCompass = __c.False;
// Zooms in by one level, capped at 19, the last index of the zoom table. For example, level 12
// becomes 13 and level 19 stays at 19.
_fcvmap._setzoomlevel((int) (__c.Min(_fcvmap._getzoomlevel()+1,19)));
_fcvmap._setcenterlatlng(_varcentervalue);
// Marks the map as changed so a later _loesche_karte resets it.
_varwaszumloeschen = __c.True;
__c.LogImpl("720316193","Draw #6",0);
_fcvmap._draw();
 };
 };
return "";
}
/**
 * Opens the settings dialog for map display options, offline mode and tile server. The values it
 * saves are the ones _b4xpage_created reads back on the next start.
 */
public void  _fcvmap_menuclicked() throws Exception{
ResumableSub_fcvMap_MenuClicked rsub = new ResumableSub_fcvMap_MenuClicked(this);
rsub.resume(ba, null);
}
public static class ResumableSub_fcvMap_MenuClicked extends BA.ResumableSub {
public ResumableSub_fcvMap_MenuClicked(b4j.udxlog_win.osm_karte parent) {
this.parent = parent;
}
b4j.udxlog_win.osm_karte parent;
/**
 * Current multi-mode offline value. It is used to preselect the matching option text in the
 * dialog.
 */
byte _tmpofflinemode = (byte)0;
String _tmpofflinemode_string = "";
JSONParser _parser = null;
anywheresoftware.b4a.objects.collections.Map _jroot = null;
anywheresoftware.b4a.objects.collections.List _items = null;
anywheresoftware.b4a.objects.collections.Map _colitems = null;
String _key = "";
anywheresoftware.b4a.objects.collections.List _options = null;
String _coloptions = "";
anywheresoftware.b4a.objects.collections.Map _d = null;
int _result = 0;
String _s = "";
byte _b = (byte)0;
anywheresoftware.b4a.objects.collections.Map _m = null;
anywheresoftware.b4a.BA.IterableList group7;
int index7;
int groupLen7;
anywheresoftware.b4a.BA.IterableList group11;
int index11;
int groupLen11;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
//C
this.state = 1;
// State 0 reads the current mode, then parses menu_neu.json so it can find the option text that
// belongs to this mode.
_tmpofflinemode = parent._fcvmap._getofflinemode_multi();
_tmpofflinemode_string = "";
_parser = new JSONParser();
_parser.Initialize(parent.__c.File.ReadString(parent.__c.File.getDirAssets(),"menu_neu.json"));
_jroot = new anywheresoftware.b4a.objects.collections.Map();
_jroot = _parser.NextObject();
_items = new anywheresoftware.b4a.objects.collections.List();
_items = (anywheresoftware.b4a.objects.collections.List)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.collections.List(), (java.util.List)(_jroot.Get((Object)("Items")))));
if (true) break;

case 1:
//for
this.state = 16;
_colitems = new anywheresoftware.b4a.objects.collections.Map();
// Outer loop over the JSON "Items" array. States 25 and 26 hold the loop test and the increment,
// because a resumable sub cannot use a plain for loop.
group7 = _items;
index7 = 0;
groupLen7 = group7.getSize();
this.state = 25;
if (true) break;

case 3:
//C
this.state = 4;
_key = BA.ObjectToString(_colitems.Get((Object)("key")));
if (true) break;

case 4:
//select
this.state = 15;
// Only the item whose key is "OnlineOffline" has its option list scanned; any other key jumps to
// state 15 and the next item.
switch (BA.switchObjectToInt(_key,"OnlineOffline")) {
case 0: {
this.state = 6;
;
 break; }
}
if (true) break;

case 6:
//C
this.state = 7;
_options = new anywheresoftware.b4a.objects.collections.List();
_options = (anywheresoftware.b4a.objects.collections.List)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.collections.List(), (java.util.List)(_colitems.Get((Object)("options")))));
if (true) break;

case 7:
//for
this.state = 14;
// Inner loop over the option strings. States 27 and 28 form the loop test and the increment.
group11 = _options;
index11 = 0;
groupLen11 = group11.getSize();
this.state = 27;
if (true) break;

case 9:
//C
this.state = 10;
if (true) break;

case 10:
//if
this.state = 13;
// find the option entry matching the current offline mode
if (_coloptions.startsWith(BA.NumberToString(_tmpofflinemode))) { 
// The match is a prefix test on the mode number, e.g. mode 4 matches an option beginning with "4".
// A later matching option overwrites an earlier one.
this.state = 12;
}if (true) break;

case 12:
//C
this.state = 13;
_tmpofflinemode_string = _coloptions;
 if (true) break;

case 13:
//C
this.state = 28;
parent.__c.LogImpl("719988498","ColOptions:"+_coloptions,0);
 if (true) break;

case 14:
//C
this.state = 15;
;
 if (true) break;

case 15:
//C
this.state = 26;
;
 if (true) break;

case 16:
//C
this.state = 17;
;
parent._fprefdlg._clear();
// The same JSON file that was scanned above is now loaded as the dialog definition. Its field keys
// must match the keys of the map built below.
parent._fprefdlg._loadfromjson(parent.__c.File.ReadString(parent.__c.File.getDirAssets(),"menu_neu.json"));
parent._fprefdlg._settitle("Settings");
_d = new anywheresoftware.b4a.objects.collections.Map();
// Each field is pre-filled from the view's current state, and the offline option is pre-filled
// with the text found above. "ClearOffline" always starts unchecked.
_d = parent.__c.createMap(new Object[]{(Object)("offlineMode"),(Object)(parent._fcvmap._getofflinemode()),(Object)("showGrid"),(Object)(parent._fcvmap._getshowgrid()),(Object)("showCenter"),(Object)(parent._fcvmap._getshowcenter()),(Object)("showCenterLatLng"),(Object)(parent._fcvmap._getshowcenterlatlng()),(Object)("showZoom"),(Object)(parent._fcvmap._getshowzoom()),(Object)("showScale"),(Object)(parent._fcvmap._getshowscale()),(Object)("OnlineOffline"),(Object)(_tmpofflinemode_string),(Object)("ClearOffline"),(Object)(parent.__c.False),(Object)("T_Server"),(Object)(parent._main._ftilteserver)});
// Suspends until the dialog completes. State 29 stores the response and continues in state 17.
parent.__c.WaitFor("complete", ba, this, (Object)(parent._fprefdlg._showdialog(_d,"OK","CANCEL")));
this.state = 29;
return;

case 17:
//if
this.state = 24;
if (_result==parent._fxui.DialogResponse_Positive) { 
this.state = 19;
}if (true) break;

case 19:
//C
this.state = 20;
// Applies the edited values back to the view and stores the tile server choice in
// _main._ftilteserver.
parent._fcvmap._setofflinemode(BA.ObjectToBoolean(_d.Get((Object)("offlineMode"))));
parent._fcvmap._setshowgrid(BA.ObjectToBoolean(_d.Get((Object)("showGrid"))));
parent._fcvmap._setshowcenter(BA.ObjectToBoolean(_d.Get((Object)("showCenter"))));
parent._fcvmap._setshowcenterlatlng(BA.ObjectToBoolean(_d.Get((Object)("showCenterLatLng"))));
parent._fcvmap._setshowzoom(BA.ObjectToBoolean(_d.Get((Object)("showZoom"))));
parent._fcvmap._setshowscale(BA.ObjectToBoolean(_d.Get((Object)("showScale"))));
parent._main._ftilteserver = BA.ObjectToString(_d.Get((Object)("T_Server")));
_s = BA.ObjectToString(_d.GetDefault((Object)("OnlineOffline"),(Object)("")));
// the option text starts with the mode number
_b = (byte) (int) (Double.parseDouble(_s.substring((int) (0),(int) (1))));
parent._fcvmap._setofflinemode_multi(_b);
parent.__c.LogImpl("719988531","Show Center: "+BA.ObjectToString(parent._fcvmap._getshowcenter()),0);
// Copied into _fmap as well, so a map description reused later keeps the chosen center flag.
parent._fmap.fShowCenter = parent._fcvmap._getshowcenter();
_m = new anywheresoftware.b4a.objects.collections.Map();
_m.Initialize();
// These key names are the same ones _b4xpage_created reads at startup.
_m.Put((Object)("ShowGrid"),(Object)(parent._fcvmap._getshowgrid()));
_m.Put((Object)("ShowCenter"),(Object)(parent._fcvmap._getshowcenter()));
_m.Put((Object)("fShowCenterLatLng"),(Object)(parent._fcvmap._getshowcenterlatlng()));
_m.Put((Object)("fShowZoom"),(Object)(parent._fcvmap._getshowzoom()));
_m.Put((Object)("fShowScale"),(Object)(parent._fcvmap._getshowscale()));
_m.Put((Object)("OfflineMode_Multi"),(Object)(_b));
parent._main._setuppage._kvs._savesetupmap("OSM",_m);
 if (true) break;

case 20:
//if
this.state = 23;
// When the user ticked "ClearOffline", the view's offline database is emptied after the settings
// are saved.
if (BA.ObjectToBoolean(_d.GetDefault((Object)("ClearOffline"),(Object)(parent.__c.False)))) { 
this.state = 22;
}if (true) break;

case 22:
//C
this.state = 23;
parent._fcvmap._emptydb();
 if (true) break;

case 23:
//C
this.state = 24;
;
 if (true) break;

case 24:
//C
this.state = -1;
;
if (true) break;

case 25:
//C
this.state = 16;
// Loop test: while items remain, load the next one as a map and go to state 3. Otherwise go to
// state 16, which shows the dialog.
if (index7 < groupLen7) {
this.state = 3;
_colitems = (anywheresoftware.b4a.objects.collections.Map)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.collections.Map(), (anywheresoftware.b4a.objects.collections.Map.MyMap)(group7.Get(index7))));
}
if (true) break;

case 26:
//C
this.state = 25;
index7++;
if (true) break;

case 27:
//C
this.state = 14;
// Inner loop test: while options remain, read the next one as a string and go to state 9.
// Otherwise go to state 14, which finishes the current item.
if (index11 < groupLen11) {
this.state = 9;
_coloptions = BA.ObjectToString(group11.Get(index11));
}
if (true) break;

case 28:
//C
this.state = 27;
index11++;
if (true) break;

case 29:
//C
this.state = 17;
_result = (Integer) result[0];
;
 if (true) break;
            }
        }
    }
}
/**
 * Called once the view is ready to paint. Until then the map description built in _b4xpage_created
 * is not shown.
 */
public String  _fcvmap_ready() throws Exception{
_fcvmap._setmap(_fmap);
_fmap.fShowCompass = __c.False;
// The center flag is read again from the stored settings here, because _setmap alone does not
// carry it into the view.
_fcvmap._setshowcenter(_servicemodul._bintobool((int) (BA.ObjectToNumber(_main._setuppage._kvs._osm_key.GetDefault((Object)("ShowCenter"),(Object)(0))))));
__c.LogImpl("719726346","Draw #3",0);
_fcvmap._draw();
return "";
}
public String  _fcvmap_scaleclicked(double _meters) throws Exception{
// Logs half of the reported metre value, labelled as the distance of 128 px.
__c.LogImpl("720119553","128px = \t"+BA.NumberToString(_meters/(double)2)+" meters",0);
return "";
}
/**
 * Shows details for the shapes at a clicked spot. It collects each shape's data and type through
 * CallSubNew on the shape objects.
 */
public String  _fcvmap_shapesclicked(b4j.udxlog_win.comaputilities._tmaplatlng _atapp,anywheresoftware.b4a.objects.collections.List _alist) throws Exception{
String _s = "";
String _s1 = "";
int _i = 0;
String _s2 = "";
String _stype = "";
_s = "";
_s1 = "";
_i = 0;
_s2 = "";
_stype = "";
{
final int step7 = 1;
final int limit7 = (int) (_alist.getSize()-1);
for (_i = (int) (0) ; (step7 > 0 && _i <= limit7) || (step7 < 0 && _i >= limit7); _i = ((int)(0 + _i + step7)) ) {
// Data strings are joined with a newline after each one; type strings are joined with no
// separator.
_s2 = _s2+""+__c.SmartStringFormatter("",__c.CallSubNew(ba,_alist.Get(_i),"getShape_Data"))+""+__c.SmartStringFormatter("","\n")+"";
_stype = _stype+BA.ObjectToString(__c.CallSubNew(ba,_alist.Get(_i),"getShape_Type"));
 }
};
__c.LogImpl("720250635","-+-+-+-+-+-+-+-+-",0);
__c.LogImpl("720250636",_s2,0);
__c.LogImpl("720250637",_stype,0);
__c.LogImpl("720250638","-+-+-+-+-+-+-+-+-",0);
// A message box appears only when the joined type is exactly "line" or "image", which means
// exactly one shape was hit. Two shapes give for example "lineimage", and then nothing is shown.
switch (BA.switchObjectToInt(_stype,"line","image")) {
case 0: {
_fxui.MsgboxAsync(ba,_s2,"Info");
 break; }
case 1: {
_fxui.MsgboxAsync(ba,_s2,"Berg");
 break; }
}
;
return "";
}
public String  _fcvmap_zoomlevelchanged(int _azoomlevel) throws Exception{
return "";
}
/**
 * Picks the most detailed zoom level at which _dist kilometres still fit both the form's height
 * and its width. The _course argument plays no part in the result.
 */
public byte  _getzoomlevel_dist(double _dist,int _course) throws Exception{
double _vertical = 0;
double _horizontal = 0;
int _s = 0;
int _h = 0;
int _i = 0;
__c.LogImpl("719660801","getZoomLevel",(int) (0xff0000ff));
// metres per pixel needed to fit the distance into the window
_vertical = _dist*1000/(double)_form.getHeight();
_horizontal = _dist*1000/(double)_form.getWidth();
{
final int step8 = 1;
final int limit8 = (int) (19);
for (_i = (int) (0) ; (step8 > 0 && _i <= limit8) || (step8 < 0 && _i >= limit8); _i = ((int)(0 + _i + step8)) ) {
// The table is decreasing, so the last index whose metres-per-pixel value exceeds the need wins.
// Example: 100 km in a 600 px high form needs 166.67 m/px; index 9 (305.492) passes and index 10
// (152.746) does not, so h = 9.
if (_vertical<_varzoomlevel[_i]) { 
_h = _i;
 };
// With the same 100 km in an 800 px wide form, 125 m/px is needed, which gives s = 10.
if (_horizontal<_varzoomlevel[_i]) { 
_s = _i;
 };
 }
};
// The smaller of the two levels is returned, so both directions fit; in the example min(9, 10) =
// 9. A distance of 0 gives 19, and a need above 156412 m/px leaves the result at 0.
if (true) return (byte) (int) (__c.Min(_h,_s));
return (byte) (0);
}
/**
 * Must be called before the page is added, because it sets up the BA and the fields that every
 * other method uses.
 */
public Object  _initialize(anywheresoftware.b4a.BA _aba) throws Exception{
innerInitialize(_aba);
__c.LogImpl("719333121","Init OSM #1",0);
return this;
}
/**
 * When no second click arrives within 500 ms, the double-click window closes and the timer stops.
 */
public String  _kartetimerdouble_tick() throws Exception{
__c.LogImpl("720381697","KarteTimerDouble_Tick",0);
_kartetimerrun = __c.False;
_kartetimerdouble.setEnabled(__c.False);
return "";
}
/**
 * Restores the default view (51, 13 at zoom 9, no shapes), removing a drawn route or a
 * double-click zoom. It only runs while the flag is set, so repeated calls do nothing.
 */
public String  _loesche_karte() throws Exception{
anywheresoftware.b4a.objects.collections.List _zum = null;
if (_varwaszumloeschen) { 
__c.LogImpl("719595266","L\u00f6sche Karte",0);
_zum = new anywheresoftware.b4a.objects.collections.List();
_zum.Initialize();
_fmap.Initialize();
_fmap = _comaputilities._initmap(_comaputilities._initlatlng(51,13),(int) (9),0,__c.False,__c.True,__c.False,__c.False,__c.False,__c.False,__c.True,__c.True,__c.False,__c.True,_zum,__c.True,__c.False,_comaputilities._initgps(_comaputilities._initlatlng(0,0),(int) (0)));
_fcvmap._setmap(_fmap);
_fcvmap._setshowcenter(_servicemodul._bintobool((int) (BA.ObjectToNumber(_main._setuppage._kvs._osm_key.GetDefault((Object)("ShowCenter"),(Object)(0))))));
_fmap.fShowCompass = __c.False;
__c.LogImpl("719595281","Draw #2",0);
_fcvmap._draw();
_varwaszumloeschen = __c.False;
 };
return "";
}
public Object  _scroll_event(String _methodname,Object[] _args) throws Exception{
anywheresoftware.b4j.object.JavaObject _event = null;
_event = new anywheresoftware.b4j.object.JavaObject();
// args[0] is the JavaFX ScrollEvent. Its vertical delta decides the zoom direction.
_event = (anywheresoftware.b4j.object.JavaObject)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4j.object.JavaObject(), _args[(int) (0)]));
__c.LogImpl("719464194","Scroll Event: "+__c.SmartStringFormatter("",_event.RunMethod("getDeltaY",(Object[])(__c.Null)))+"",0);
// A negative delta lowers the zoom level by one; zero or a positive delta raises it by one.
if (BA.ObjectToNumber(_event.RunMethod("getDeltaY",(Object[])(__c.Null)))<0) { 
_fcvmap._setzoomlevel((int) (_fcvmap._getzoomlevel()-1));
_fcvmap._draw();
 }else {
_fcvmap._setzoomlevel((int) (_fcvmap._getzoomlevel()+1));
_fcvmap._draw();
 };
// Event handlers return null.
return __c.Null;
}
/**
 * Draws a route between two points held in _route. It uses LatVon/LonVon for the start,
 * LatZum/LonZum for the end, and the optional keys NameVon, NameZum, NameLine and Band. It fits
 * the zoom to the distance and centers the map on the midpoint.
 */
public String  _zeichne_karte_line(anywheresoftware.b4a.objects.collections.Map _route) throws Exception{
double _dist = 0;
double _angle = 0;
double _az = 0;
double _ze = 0;
int _zoom = 0;
String _s = "";
String _img = "";
anywheresoftware.b4a.keywords.StringBuilderWrapper _sb = null;
anywheresoftware.b4a.objects.collections.Map _m = null;
anywheresoftware.b4a.objects.collections.Map _m1 = null;
anywheresoftware.b4a.objects.collections.Map _m2 = null;
SQL _sql = null;
String _sqlline = "";
String _v = "";
int _zaehl = 0;
int _bandstart = 0;
anywheresoftware.b4a.objects.collections.List _shapes = null;
b4j.udxlog_win.comaputilities._tmaptilenumberoffset _vx = null;
b4j.udxlog_win.comaputilities._tmaptilenumberoffset _vy = null;
b4j.udxlog_win.comaputilities._tmaptilenumberoffset _zx = null;
b4j.udxlog_win.comaputilities._tmaptilenumberoffset _zy = null;
__c.LogImpl("719529729","Zeichne_Karte_Linie",0);
__c.LogImpl("719529730",BA.ObjectToString(_route),0);
// central angle and great-circle distance in km
_angle = __c.ACos(__c.SinD(BA.ObjectToNumber(_route.Get((Object)("LatVon"))))*__c.SinD(BA.ObjectToNumber(_route.Get((Object)("LatZum"))))+__c.CosD(BA.ObjectToNumber(_route.Get((Object)("LatVon"))))*__c.CosD(BA.ObjectToNumber(_route.Get((Object)("LatZum"))))*__c.CosD(BA.ObjectToNumber(_route.Get((Object)("LonVon")))-BA.ObjectToNumber(_route.Get((Object)("LonZum")))));
// Distance in km is the central angle in radians times 6378.137 km, the equatorial Earth radius.
// For example, an angle of 0.01 rad gives about 63.8 km.
_dist = 6378.137*_angle;
_az = 0;
// Initial bearing from the spherical law of cosines. ACos gives 0..pi, so when the end lies to the
// west (the sine of the longitude difference is negative) the result is mirrored to 2*pi minus
// that value.
if (__c.SinD(BA.ObjectToNumber(_route.Get((Object)("LonZum")))-BA.ObjectToNumber(_route.Get((Object)("LonVon"))))>=0) { 
_az = __c.ACos((__c.SinD(BA.ObjectToNumber(_route.Get((Object)("LatZum"))))-__c.SinD(BA.ObjectToNumber(_route.Get((Object)("LatVon"))))*__c.Cos(_angle))/(__c.Sin(_angle)*__c.CosD(BA.ObjectToNumber(_route.Get((Object)("LatVon"))))));
 }else {
_az = (2*__c.cPI)-__c.ACos((__c.SinD(BA.ObjectToNumber(_route.Get((Object)("LatZum"))))-__c.SinD(BA.ObjectToNumber(_route.Get((Object)("LatVon"))))*__c.Cos(_angle))/(__c.Sin(_angle)*__c.CosD(BA.ObjectToNumber(_route.Get((Object)("LatVon"))))));
 };
_az = _az*(180/(double)__c.cPI)*10/(double)10;
// Folds the bearing into 0..90 within its quadrant, e.g. 135 becomes 45 and 300 becomes 30.
if (_az<=90) { 
__c.LogImpl("719529754","<=90",0);
_ze = _az;
 }else if(_az<=180) { 
_ze = _az-90;
 }else if(_az<=270) { 
_ze = _az-180;
 }else {
_ze = _az-270;
 };
// The folded angle is formatted with no decimals, grouping commas are removed, and the number is
// parsed as the course argument.
_zoom = _getzoomlevel_dist(_dist,(int) (Double.parseDouble(__c.NumberFormat(_ze,(int) (1),(int) (0)).replace(",",""))));
__c.LogImpl("719529771","xxxxx",0);
__c.LogImpl("719529787",BA.ObjectToString(_route.GetDefault((Object)("Band"),(Object)("2m"))),0);
__c.LogImpl("719529789","XXXXXX",0);
_img = "pin_multi.png";
_sb = new anywheresoftware.b4a.keywords.StringBuilderWrapper();
_sb.Initialize();
// Popup text for the destination pin. It defaults to the destination name, or "Ziel" when no name
// is given.
_s = BA.ObjectToString(_route.GetDefault((Object)("NameZum"),(Object)("Ziel")));
// Statistics are looked up only when Statistik.db exists in the map folder and a real destination
// name was given.
try { if (__c.File.Exists(_starter._pfad_karten,"Statistik.db")) { 
if ((_route.GetDefault((Object)("NameZum"),(Object)("Ziel"))).equals("Ziel") == false) { 
_sql = new SQL();
_sql.InitializeSQLite(_starter._pfad_karten,"Statistik.db",__c.False);
_sqlline = "SELECT * FROM TimeStamp WHERE ID = 1";
_m = _dbutils._executemap(_sql,_sqlline,(String[])(__c.Null));
__c.LogImpl("719529802",BA.ObjectToString(_m),0);
_m1 = _dbutils._executemap(_sql,"SELECT * FROM TimeStamp WHERE ID = 2",(String[])(__c.Null));
__c.LogImpl("719529805",BA.ObjectToString(_m1),0);
_sqlline = "SELECT * FROM StatistikZum WHERE Berg LIKE ?";
// Matches the destination name anywhere in the Berg column via LIKE with % on both sides. When
// several rows match, the map holds only the row _executemap returns.
_m2 = _dbutils._executemap(_sql,_sqlline,new String[]{"%"+BA.ObjectToString(_route.GetDefault((Object)("NameZum"),(Object)("Ziel")))+"%"});
__c.LogImpl("719529808",BA.ObjectToString(_m2),0);
// The popup text lists the date and time from timestamp row 1, followed by a value and a call
// count for each of the 2m, 70cm, 23cm and 13cm bands.
_s = ""+__c.SmartStringFormatter("",_m2.Get((Object)("berg")))+", Statistikwerte von: "+__c.SmartStringFormatter("",_m.Get((Object)("datum")))+", "+__c.SmartStringFormatter("",_m.Get((Object)("zeit")))+"\n2m  : "+__c.SmartStringFormatter("",_m2.Get((Object)("m2")))+", "+__c.SmartStringFormatter("",_m2.Get((Object)("m2_calls")))+"  \n70cm: "+__c.SmartStringFormatter("",_m2.Get((Object)("cm70")))+", "+__c.SmartStringFormatter("",_m2.Get((Object)("cm70_calls")))+"\n23cm: "+__c.SmartStringFormatter("",_m2.Get((Object)("cm23")))+", "+__c.SmartStringFormatter("",_m2.Get((Object)("cm23_calls")))+"\n13cm: "+__c.SmartStringFormatter("",_m2.Get((Object)("cm13")))+", "+__c.SmartStringFormatter("",_m2.Get((Object)("cm13_calls")))+"";
_sb.Append("pin_");
// pin image name is built from the results of the two bands of the group
_bandstart = 0;
// 2m and 70cm share a pin showing columns m2 and cm70; 23cm and 13cm share a pin showing cm23 and
// cm13. Any other band keeps bandstart 0, and the image stays pin_multi.png.
switch (BA.switchObjectToInt(_route.GetDefault((Object)("Band"),(Object)("2m")),"2m","70cm","23cm","13cm")) {
case 0: 
case 1: {
__c.LogImpl("719529820","2/70",0);
_bandstart = 1;
 break; }
case 2: 
case 3: {
__c.LogImpl("719529823","23/13",0);
_bandstart = 3;
 break; }
}
;
if (_bandstart > 0) { 
// Runs twice, once for each band of the pair. The second band of each pair adds an underscore
// first, so the name reads pin_<letter>_<letter>.
for (_zaehl = _bandstart ; _zaehl <= _bandstart+1; _zaehl++) {
_v = "";
switch (_zaehl) {
case 1: {
_v = BA.ObjectToString(_m2.Get((Object)("m2")));
 break; }
case 2: {
_sb.Append("_");
_v = BA.ObjectToString(_m2.Get((Object)("cm70")));
 break; }
case 3: {
_v = BA.ObjectToString(_m2.Get((Object)("cm23")));
 break; }
case 4: {
_sb.Append("_");
_v = BA.ObjectToString(_m2.Get((Object)("cm13")));
 break; }
}
;
// Letter per band value: "-" gives b, "X" gives g, "5" gives r, and anything else gives y. For
// example, band 70cm with m2 = "X" and cm70 = "-" gives pin_g_b.png.
switch (BA.switchObjectToInt(_v,"-","X","5")) {
case 0: {
_sb.Append("b");
 break; }
case 1: {
_sb.Append("g");
 break; }
case 2: {
_sb.Append("r");
 break; }
default: {
_sb.Append("y");
 break; }
}
;
 }
_sb.Append(".png");
_img = _sb.ToString();
 };
 };
 };
 } 
       catch (Exception e112) {
			// Any failure in the lookup is logged, and drawing goes on with the default text and
			// image.
			ba.setLastException(e112);__c.LogImpl("719529861",BA.ObjectToString(__c.LastException(ba)),0);
 };
if (_sql != null) _sql.Close();
_shapes = new anywheresoftware.b4a.objects.collections.List();
_shapes.Initialize();
// The line is red (0xffff0000) and 2 dip wide, running from the start to the end point.
_shapes.Add((Object)(_comaputilities._instanceshapeline(_fcvmap,_comaputilities._initshapeline(_comaputilities._initlatlng(BA.ObjectToNumber(_route.Get((Object)("LatVon"))),BA.ObjectToNumber(_route.Get((Object)("LonVon")))),_comaputilities._initlatlng(BA.ObjectToNumber(_route.Get((Object)("LatZum"))),BA.ObjectToNumber(_route.Get((Object)("LonZum")))),(int) (0xffff0000),__c.DipToCurrent((int) (2)),_route.GetDefault((Object)("NameLine"),(Object)(""))))));
// Two pins are placed at the start, an orange one labelled "PointX" and a pink one labelled
// NameVon or "Home". The destination pin uses the image and text chosen above.
_shapes.Add((Object)(_comaputilities._instanceshapeimage(_fcvmap,_comaputilities._initshapeimage(_comaputilities._initlatlng(BA.ObjectToNumber(_route.Get((Object)("LatVon"))),BA.ObjectToNumber(_route.Get((Object)("LonVon")))),_fxui.LoadBitmapResize(__c.File.getDirAssets(),"pin-orange-dot.png",__c.DipToCurrent((int) (30)),__c.DipToCurrent((int) (40)),__c.True),(double) (0),"PointX"))));
_shapes.Add((Object)(_comaputilities._instanceshapeimage(_fcvmap,_comaputilities._initshapeimage(_comaputilities._initlatlng(BA.ObjectToNumber(_route.Get((Object)("LatVon"))),BA.ObjectToNumber(_route.Get((Object)("LonVon")))),_fxui.LoadBitmapResize(__c.File.getDirAssets(),"pin-pink-dot.png",__c.DipToCurrent((int) (30)),__c.DipToCurrent((int) (40)),__c.True),(double) (0),_route.GetDefault((Object)("NameVon"),(Object)("Home"))))));
_shapes.Add((Object)(_comaputilities._instanceshapeimage(_fcvmap,_comaputilities._initshapeimage(_comaputilities._initlatlng(BA.ObjectToNumber(_route.Get((Object)("LatZum"))),BA.ObjectToNumber(_route.Get((Object)("LonZum")))),_fxui.LoadBitmapResize(__c.File.getDirAssets(),_img,__c.DipToCurrent((int) (30)),__c.DipToCurrent((int) (40)),__c.True),(double) (0),_s))));
_fmap.Initialize();
// Tile positions of both points at the chosen zoom; their offsets are checked just below.
_vy = _fcvmap._lattotiley(BA.ObjectToNumber(_route.Get((Object)("LatVon"))),_zoom);
_vx = _fcvmap._lngtotilex(BA.ObjectToNumber(_route.Get((Object)("LonVon"))),_zoom);
_zy = _fcvmap._lattotiley(BA.ObjectToNumber(_route.Get((Object)("LatZum"))),_zoom);
_zx = _fcvmap._lngtotilex(BA.ObjectToNumber(_route.Get((Object)("LonZum"))),_zoom);
__c.LogImpl("719529881","vY: "+__c.SmartStringFormatter("",(Object)(_vy))+"\nvX: "+__c.SmartStringFormatter("",(Object)(_vx))+"\nzY: "+__c.SmartStringFormatter("",(Object)(_zy))+"\nzX: "+__c.SmartStringFormatter("",(Object)(_zx))+"",0);
// zoom out one level when a point lies too close to a tile edge
if (_vy.fOffset<50 || _zy.fOffset<50) { 
__c.LogImpl("719529887","--->> Zoom -1 wegen Offset",0);
_zoom = (int) (_zoom-1);
_vy = _fcvmap._lattotiley(BA.ObjectToNumber(_route.Get((Object)("LatVon"))),_zoom);
_vx = _fcvmap._lngtotilex(BA.ObjectToNumber(_route.Get((Object)("LonVon"))),_zoom);
_zy = _fcvmap._lattotiley(BA.ObjectToNumber(_route.Get((Object)("LatZum"))),_zoom);
_zx = _fcvmap._lngtotilex(BA.ObjectToNumber(_route.Get((Object)("LonZum"))),_zoom);
__c.LogImpl("719529894","vY: "+__c.SmartStringFormatter("",(Object)(_vy))+"\nvX: "+__c.SmartStringFormatter("",(Object)(_vx))+"\nzY: "+__c.SmartStringFormatter("",(Object)(_zy))+"\nzX: "+__c.SmartStringFormatter("",(Object)(_zx))+"",0);
 };
// The center is the plain average of the coordinates, e.g. (50, 10) and (52, 14) give (51, 12).
_varcentervalue = _comaputilities._initlatlng((BA.ObjectToNumber(_route.Get((Object)("LatVon")))+BA.ObjectToNumber(_route.Get((Object)("LatZum"))))/(double)2,(BA.ObjectToNumber(_route.Get((Object)("LonVon")))+BA.ObjectToNumber(_route.Get((Object)("LonZum"))))/(double)2);
// Builds a new map description holding the route shapes, then hands it to the view.
_fmap = _comaputilities._initmap(_varcentervalue,_zoom,(double) (0),__c.False,__c.True,__c.False,__c.False,__c.False,__c.False,__c.True,__c.True,__c.False,__c.True,_shapes,__c.True,__c.False,_comaputilities._initgps(_comaputilities._initlatlng(0,0),(int) (0)));
_fcvmap._setmap(_fmap);
_fcvmap._setshowcenter(_servicemodul._bintobool((int) (BA.ObjectToNumber(_main._setuppage._kvs._osm_key.GetDefault((Object)("ShowCenter"),(Object)(0))))));
_fmap.fShowCompass = __c.False;
// Marks the map as changed, so a later _loesche_karte restores the default view.
_varwaszumloeschen = __c.True;
__c.LogImpl("719529917","Draw #1",0);
_fcvmap._draw();
return "";
}
@Override
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
if (BA.fastSubCompare(sub, "B4XPAGE_CREATED"))
	return _b4xpage_created((anywheresoftware.b4a.objects.B4XViewWrapper) args[0]);
return BA.SubDelegator.SubNotFound;
}
}
