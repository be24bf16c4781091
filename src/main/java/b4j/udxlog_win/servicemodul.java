/*
 * Static helper module for a B4J/JavaFX logging program. It recognises and extracts reference
 * codes in free text, maps frequencies to band names and labels, formats and checks dates, and
 * builds log file names. It also splits "<name:len>value" strings into maps and summaries, keeps
 * setup maps encrypted in a SQLite file, and drives modal dialogs: two HTML message boxes, a
 * multi-select list and three progress dialogs. All module-level state is static: _process_globals
 * creates the shared choosers, dialogs, labels, web view and colours, and flags in starter record
 * whether each progress dialog is open. The dialog flows are resumable subs, and date helpers need
 * _datumformatservice to have filled the separator and positions in starter first.
 */
package b4j.udxlog_win;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.DateTime;
import anywheresoftware.b4a.keywords.Regex;
import anywheresoftware.b4a.keywords.StringBuilderWrapper;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.objects.streams.File;
import anywheresoftware.b4j.agraham.reflection.Reflection;
import anywheresoftware.b4j.object.JavaObject;
import anywheresoftware.b4j.objects.DirectoryChooserWrapper;
import anywheresoftware.b4j.objects.FileChooserWrapper;
import anywheresoftware.b4j.objects.Form;
import anywheresoftware.b4j.objects.FxBA;
import anywheresoftware.b4j.objects.JFX;
import anywheresoftware.b4j.objects.LabelWrapper;
import anywheresoftware.b4j.objects.ListViewWrapper;
import anywheresoftware.b4j.objects.ProgressIndicatorWrapper;
import anywheresoftware.b4j.objects.SQL;
import anywheresoftware.b4j.objects.TextInputControlWrapper;
import anywheresoftware.b4j.objects.WebViewWrapper;
import anywheresoftware.b4x.object.B4XEncryption;

import b4j.example.cssutils;
import b4j.example.customlistview;
import b4j.example.dateutils;

import java.lang.reflect.Method;
import java.util.Arrays;

import javafx.scene.text.Font;
import javafx.scene.text.TextBoundsType;

public class servicemodul {
	public static servicemodul mostCurrent = new servicemodul();
	/**
	 * Context object for this module; resumable subs resume through it, and every catch block
	 * stores its exception on it so that Common.LastException can read it back.
	 */
	public static BA ba = new FxBA("b4j.udxlog_win", "b4j.udxlog_win.servicemodul", null);
	static {
		// Registers the module's subs with the context. Only when the context class name ends with
		// "ShellBA" are the SHELL and CREATE events raised, the latter carrying this module's
		// class name and context.
		ba.loadHtSubs(servicemodul.class);
		if (ba.getClass().getName().endsWith("ShellBA")) {
			ba.raiseEvent2(null, true, "SHELL", false);
			ba.raiseEvent2(null, true, "CREATE", true, "b4j.udxlog_win.servicemodul", ba);
		}
	}
	public static Common __c = null;
	public static B4XViewWrapper.XUI _xui = null;
	public static JFX _fx = null;
	/**
	 * Three display slots for year, month and day, written by both date formatters and read back
	 * joined. Because the array is shared, a slot that one call does not write keeps the text of
	 * the previous call.
	 */
	public static String[] _datumanzeiger = null;
	public static String _datumanzeige = "";
	public static FileChooserWrapper _fc = null;
	public static DirectoryChooserWrapper _dc = null;
	public static LabelWrapper _lbl_progdiagspin = null;
	public static circularprogressbar _cpb = null;
	public static b4xdialog _cld_progdiagspin = null;
	public static b4xdialog _cld_progdiagalt = null;
	public static b4xloadingindicator _b4xloadingindicator1 = null;
	public static LabelWrapper _lbl_progdiagalt = null;
	public static WebViewWrapper _webview1 = null;
	/**
	 * Background colour for dialogs and lists. _process_globals sets it to opaque ARGB
	 * 245,245,245, _buttoncolor to -3355444 (0xFFCCCCCC) and _textcolor to -16777216 (0xFF000000,
	 * opaque black).
	 */
	public static int _bgc = 0;
	public static int _buttoncolor = 0;
	public static int _textcolor = 0;
	/**
	 * Single connection object reused by the setup read and write routines, which open it on
	 * UD_UDX.db and close it before returning, so the two must not overlap.
	 */
	public static SQL _sql = null;
	/**
	 * Service folder path, rebuilt from File.DirData by each setup read or write before use.
	 */
	public static String _fold = "";
	public static ProgressIndicatorWrapper.ProgressBarWrapper _progbar = null;
	public static LabelWrapper _lbl_progdiagbar = null;
	public static b4xdialog _cld_progdiagbar = null;
	public static cssutils _cssutils = null;
	public static dateutils _dateutils = null;
	public static main _main = null;
	public static dbutils _dbutils = null;
	public static service_zusatz_info _service_zusatz_info = null;
	public static starter _starter = null;
	public static karte _karte = null;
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

	public static Class<?> getObject() {
		return servicemodul.class;
	}

/**
 * Turns a double into an int by comparing it with its rounded value. NumberFormat(_temp,1,0)
 * rounds to no decimals, and commas are removed so a grouped result such as "1,235" still parses.
 * If the value is at or above the rounded number, that number is returned; otherwise the value is
 * moved down by the gap and truncated. Example 2.3: rounded 2, 2.3-2 = 0.3 ≥ 0, result 2. Example
 * 2.7: rounded 3, gap -0.3, 2.7-0.3 = 2.4, truncated to 2.
 */
public static int  _abrunden(double _temp) throws Exception{
double _tempzah = Double.parseDouble(Common.NumberFormat(_temp, 1, 0).replace(",", ""));
Common.LogImpl("711665411","TempZah: "+Common.SmartStringFormatter("",Double.valueOf(_tempzah))+"",0);
if (_temp-_tempzah>=0.0) {
return (int) _tempzah;
}
return (int) (_temp+(_temp-_tempzah));
}
/**
 * Strict test: only 1 maps to true, while 0, 2 and -1 all give false.
 */
public static boolean  _bintobool(int _value) throws Exception{
try {
if (_value!=1) {
return false;
}
return true;
}
catch (Exception e) {
ba.setLastException(e);
return false;
}
}
/**
 * Shows the shared DirectoryChooserWrapper modally over _ziel, which must be a Form or the cast
 * fails. The start folder is applied only when _initdir exists. Returns the path the chooser hands
 * back.
 */
public static String  _browse_dir(String _titel,String _initdir,Object _ziel) throws Exception{
_dc.Initialize();
if (File.Exists(_initdir,"")) {
_dc.setInitialDirectory(_initdir);
}
return _dc.Show((Form) _ziel);
}
/**
 * Starts the file dialog flow and returns its wrapper. The state machine below has no wait step,
 * so the dialog runs and its result is set during this first resume call. Callers still read the
 * path by awaiting "complete" on the returned wrapper.
 */
public static Common.ResumableSubWrapper  _browse_file(String _init,String _suchfilter,boolean _chooser,Object _ziel) throws Exception{
ResumableSub_Browse_File rsub = new ResumableSub_Browse_File(null,_init,_suchfilter,_chooser,_ziel);
rsub.resume(ba, null);
return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
}
public static class ResumableSub_Browse_File extends BA.ResumableSub {
public ResumableSub_Browse_File(servicemodul parent,String _init,String _suchfilter,boolean _chooser,Object _ziel) {
this.parent = parent;
this._init = _init;
this._suchfilter = _suchfilter;
this._chooser = _chooser;
this._ziel = _ziel;
}
servicemodul parent;
String _init;
String _suchfilter;
boolean _chooser;
Object _ziel;
String _path = "";

@Override
public void resume(BA ba, Object[] result) throws Exception{
while (true) {
switch (state) {
case -1:
Common.ReturnFromResumableSub(this, null);
return;

case 0:
this.state = 1;
_fc.Initialize();
break;

case 1:
this.state = 6;
// _init names a file, so when it exists its parent folder becomes the start folder.
if (File.Exists(_init,"")) {
this.state = 3;
}
break;

case 3:
this.state = 6;
_fc.setInitialDirectory(File.GetFileParent(_init));
break;

case 6:
this.state = 7;
// The filter text doubles as description and pattern: "adi" gives the description "adi" with the
// pattern "*.adi".
_fc.SetExtensionFilter(_suchfilter,Common.ArrayToList(new Object[]{"*."+Common.SmartStringFormatter("",_suchfilter)+""}));
_path = "";
break;

case 7:
this.state = 12;
// true shows the save dialog and false the open dialog; both are modal over _ziel cast to Form.
if (_chooser) {
this.state = 9;
}else {
this.state = 11;
}
break;

case 9:
this.state = 12;
_path = _fc.ShowSave((Form) _ziel);
break;

case 11:
this.state = 12;
_path = _fc.ShowOpen((Form) _ziel);
break;

case 12:
this.state = -1;
Common.ReturnFromResumableSub(this,_path);
return;

default:
break;
}
}
}
}
/**
 * Uses the same start folder and filter rules as _browse_file, but shows a multi-selection open
 * dialog and returns the List it delivers. It runs synchronously, without a resumable sub.
 */
public static List  _browse_file_multi(String _init,String _suchfilter,Object _ziel) throws Exception{
List _path = null;
_fc.Initialize();
if (File.Exists(_init,"")) {
_fc.setInitialDirectory(File.GetFileParent(_init));
}
_fc.SetExtensionFilter(_suchfilter,Common.ArrayToList(new Object[]{"*."+Common.SmartStringFormatter("",_suchfilter)+""}));
_path = new List();
_path.Initialize();
_path = _fc.ShowOpenMultiple((Form) _ziel);
return _path;
}
/**
 * Offers a completed reference prefix while the user types. _lbl is the previous text of the
 * current segment and _txt the new text, which _chk_refs passes with a trailing space; the length
 * of _txt picks the rule set. A match returns _lbl in upper case plus "/" or "-". Example: _lbl
 * "dlff" with _txt "dlff " (length 5) ends with FF, so "DLFF-" comes back.
 */
public static String  _check_referenz(String _lbl,String _txt) throws Exception{
String _varreturn = "";
Common.LogImpl("77667713","Check_Referenz",0);
Common.LogImpl("77667714",BA.NumberToString(_txt.length()),0);
// the case index corresponds to the text lengths 2 to 7
switch (BA.switchObjectToInt(_txt.length(),2,3,4,5,6,7)) {
case 0: {
if (starter._varrefprefix_1.IndexOf(_lbl.toUpperCase())>=0) {
_varreturn = _lbl.toUpperCase()+"/";
}
break; }
case 1: {
// When _txt has three characters, membership in one of the three two-letter prefix lists gives
// "/". Otherwise, membership in starter._variotalist gives "-".
if (starter._varrefprefix_2.IndexOf(_lbl.toUpperCase())>=0 || starter._varrefprefix_2_a.IndexOf(_lbl.toUpperCase())>=0 || starter._varrefprefix_2_b.IndexOf(_lbl.toUpperCase())>=0) {
_varreturn = _lbl.toUpperCase()+"/";
}else {
if (starter._variotalist.IndexOf(_lbl.toUpperCase())>=0) {
_varreturn = _lbl.toUpperCase()+"-";
}
}
break; }
case 2: {
// When _txt has four characters, the three prefix lists give "/". Otherwise,
// starter._varcotadllist or an "FF" ending gives "-", so "dff" becomes "DFF-".
if (starter._varrefprefix_3.IndexOf(_lbl.toUpperCase())>=0 || starter._varrefprefix_3_a.IndexOf(_lbl.toUpperCase())>=0 || starter._varrefprefix_3_b.IndexOf(_lbl.toUpperCase())>=0) {
_varreturn = _lbl.toUpperCase()+"/";
}else {
if (starter._varcotadllist.IndexOf(_lbl.toUpperCase())>=0) {
_varreturn = _lbl.toUpperCase()+"-";
}else {
if (_lbl.toUpperCase().endsWith("FF")) {
_varreturn = _lbl.toUpperCase()+"-";}
}
}
break; }
case 3: {
// When _txt has five characters, the checks run in turn and a later match overwrites an earlier
// one with the same value. A first letter listed in starter._varrefprefix_1, with exactly two
// characters after the slash, gives "-": "D/BW" becomes "D/BW-" if "D" is listed.
if (starter._varrefprefix_1.IndexOf(_lbl.substring(0,1).toUpperCase())>=0 && (_lbl.length()-_lbl.indexOf("/")-1)==2) {
_varreturn = _lbl.toUpperCase()+"-";
}
// A _lbl starting with G qualifies here too. Its slash must stand after at least two characters
// and be followed by exactly three characters, the first being H, as in the shape "GX/HAB".
if (_lbl.toUpperCase().startsWith("G") && _lbl.indexOf("/")>1 && (_lbl.length()-_lbl.indexOf("/")-1)==3 && _lbl.toUpperCase().substring(_lbl.indexOf("/"),_lbl.indexOf("/")+2).equals("/H")) {
_varreturn = _lbl.toUpperCase()+"-";
}
if (_lbl.toUpperCase().endsWith("FF")) {
_varreturn = _lbl.toUpperCase()+"-";}
if (starter._vartplist.IndexOf(_lbl.toUpperCase())>=0) {
_varreturn = _lbl.toUpperCase()+"-";
}
break; }
case 4:
case 5: {
// When _txt has six or seven characters, a slash in _lbl is required. Exactly two characters after
// it (as in "DL/BW") or the G…/H.. shape gives "-"; without a slash nothing is offered.
if (_lbl.indexOf("/")>0) {
if (_lbl.toUpperCase().startsWith("G") && _lbl.indexOf("/")>0 && (_lbl.length()-_lbl.indexOf("/")-1)==3 && _lbl.toUpperCase().substring(_lbl.indexOf("/"),_lbl.indexOf("/")+2).equals("/H")) {
_varreturn = _lbl.toUpperCase()+"-";
}
if ((_lbl.length()-_lbl.indexOf("/")-1)==2) {
_varreturn = _lbl.toUpperCase()+"-";
}
}
break; }
default:
break;
}
// No rule matched, so _txt itself is returned and the caller writes back the typed text.
if (_varreturn.equals("")) {
Common.LogImpl("77667791","varReturn leer, Return = neu",0);
return _txt;
}
Common.LogImpl("77667794","Return: "+_varreturn,0);
return _varreturn;
}
/**
 * Classifies one reference by testing the trimmed text against whole-string patterns in a fixed
 * order; the first pattern that fits decides, so order matters where shapes overlap. Returns the
 * type name, or "" when nothing fits, which callers read as "not a reference". Examples: "EU-123"
 * gives IOTA, "DLFF-0123" gives WWFF, "BBN-123" gives COTA, "ABC-123" falls through to ARLHS and
 * "X12345" gives MOTA.
 */
public static String  _chk_ref(String _refstr) throws Exception{
String _retstr = "";
String[] _tparray = null;
if (Regex.IsMatch("(EU|AS|AF|NA|SA|OC|AN)-\\d{3}",_refstr.trim().toUpperCase())) {
_retstr = "IOTA";
 }else if(Regex.IsMatch("[A-Za-z]{2}-\\d{5}",_refstr.trim())) {
_retstr = "WCA";
 }else if(Regex.IsMatch("\\d{1}[A-Za-z]{1}-\\d{5}",_refstr.trim())) {
_retstr = "WCA";
 }else if(Regex.IsMatch("\\d{1}[A-Za-z]{1}\\d{1}-\\d{5}",_refstr.trim())) {
_retstr = "WCA";
 }else if(Regex.IsMatch("[A-Za-z]{1}\\d{1}-\\d{5}",_refstr.trim()) && _refstr.trim().length()==8) {
_retstr = "WCA";
 }else if(Regex.IsMatch("[A-Za-z]{2}\\d{1}-\\d{5}",_refstr.trim())) {
_retstr = "WCA";
 }else if(Regex.IsMatch("[A-Za-z]{2}\\d{4}",_refstr.trim())) {
_retstr = "WLOTA";
 }else if(Regex.IsMatch("(L|l)\\d{4}",_refstr.trim())) {
_retstr = "ILLW";
 }else if(Regex.IsMatch("(L|l)\\s\\d{4}",_refstr.trim())) {
_retstr = "ILLW";
 }else if(Regex.IsMatch("[A-Za-z]{2}(FF|ff)-\\d{4}",_refstr.trim())) {
_retstr = "WWFF";
 }else if(Regex.IsMatch("\\d{1}[A-Za-z]{1}(FF|ff)-\\d{4}",_refstr.trim())) {
_retstr = "WWFF";
 }else if(Regex.IsMatch("[A-Za-z]{1}(FF|ff)-\\d{4}",_refstr.trim())) {
_retstr = "WWFF";
 }else if(Regex.IsMatch("\\d{1}[A-Za-z]{1}\\d{1}(FF|ff)-\\d{4}",_refstr.trim())) {
_retstr = "WWFF";
 }else if(Regex.IsMatch("[A-Za-z]{1}\\d{1}(FF|ff)-\\d{4}",_refstr.trim()) && _refstr.trim().length()==8) {
_retstr = "WWFF";
 }else if(Regex.IsMatch("[A-Za-z]{2}\\d{1}(FF|ff)-\\d{4}",_refstr.trim())) {
_retstr = "WWFF";
 }else if(Regex.IsMatch("(BBN|BLB|BOB|BRB|FBN|HBN|HHB|KAB|MVB|NBN|NRB|NSB|OBB|RBN|RPB|SAB|SAR|SAX|SHB|SWB|THB|WBB|WNB|WSB)-\\d{3}",_refstr.trim().toUpperCase())) {
_retstr = "COTA";
 }else if(Regex.IsMatch("[A-Za-z]{3}\\s\\d{3}",_refstr.trim())) {
_retstr = "ARLHS";
 }else if(Regex.IsMatch("[A-Za-z]{3}-\\d{3}",_refstr.trim())) {
_retstr = "ARLHS";
 }else if(Regex.IsMatch("TP[A-Za-z]{2}-\\d{3}",_refstr.trim().toUpperCase())) {
_retstr = "STPW";
 }else if(Regex.IsMatch("([A-Za-z]{1,3}|[A-Za-z]{1,3}\\d{1}|[A-Za-z]{1}\\d{2}|\\d{1}[A-Za-z]{1}\\d{1}|[A-Za-z]{1,2}\\d{1}[A-Za-z]{1}|\\d{1}[A-Za-z]{1})/[A-Za-z]{1,3}-\\d{3,4}",_refstr.trim().toUpperCase())) {
_tparray = Regex.Split("/",_refstr.trim());
// known SOTA associations are SOTA, everything else of this form is GMA
try {
if (starter._sota_assoz.ContainsKey(_tparray[0])) {
_retstr = "SOTA";
 }else {
_retstr = "GMA";
 }
 }
       catch (Exception e) {
			// Any error in the association lookup is logged, and the reference still counts as
			// GMA.
			ba.setLastException(e);
Common.LogImpl("710027054","chk_Ref Error",0);
Common.LogImpl("710027055",BA.ObjectToString(Common.LastException(ba)),0);
_retstr = "GMA";
 }
 }else if(Regex.IsMatch("(X|x)\\d{5}",_refstr.trim())) {
_retstr = "MOTA";
 }else {
_retstr = "";
 }
Common.LogImpl("710027064","Ref: "+Common.SmartStringFormatter("",_refstr)+" -> "+Common.SmartStringFormatter("",_retstr)+"",0);
return _retstr;
}
/**
 * Live completion for a text field holding ";"-separated references, examining only the last
 * segment. When that segment ends with a space and has at most 7 characters, _check_referenz gets
 * the old and the new last segment. A non-empty answer replaces the field text with the earlier
 * segments plus the answer. Example: _alt "EU-001;dl" and _txt "EU-001;dl " give the segments "dl"
 * and "dl "; if "DL" is in a two-letter prefix list, the field becomes "EU-001;DL/". Always
 * returns "".
 */
public static String  _chk_refs(String _txt,String _alt,TextInputControlWrapper.TextFieldWrapper _lbl) throws Exception{
String _varreturn1 = "";
String _vorhanden = "";
String _txt_ = "";
String _alt_ = "";
Common.LogImpl("77602177","Chk_Refs:\n\talt: +"+Common.SmartStringFormatter("",_alt)+"+ "+Common.SmartStringFormatter("",Integer.valueOf(_alt.length()))+"\n\tneu: +"+Common.SmartStringFormatter("",_txt)+"+ "+Common.SmartStringFormatter("",Integer.valueOf(_txt.length()))+"",0);
if (_txt.contains(";")) {
Common.LogImpl("77602184","neu Contains ;",0);
// A text ending in ";" has an empty last segment, so _txt_ stays "", nothing is examined and the
// field is left alone.
if (!_txt.endsWith(";")) {
Common.LogImpl("77602186","end with ; false",0);
String[] _sarray = Regex.Split(";",_txt);
String[] _altarray = Regex.Split(";",_alt);
_txt_ = _sarray[_sarray.length-1];
_alt_ = _altarray[_altarray.length-1];
Common.LogImpl("77602193","Neu",0);
for (int _i = 0; _i <= _sarray.length-1; _i++) {
Common.LogImpl("77602195",""+Common.SmartStringFormatter("",Integer.valueOf(_i))+", "+Common.SmartStringFormatter("",_sarray[_i])+"",0);
}
Common.LogImpl("77602198","alt",0);
// all previous entries except the last one
StringBuilderWrapper _sbb = new StringBuilderWrapper();
_sbb.Initialize();
for (int _i = 0; _i <= _altarray.length-2; _i++) {
_sbb.Append(_altarray[_i]).Append(";");
Common.LogImpl("77602203",""+Common.SmartStringFormatter("",Integer.valueOf(_i))+", "+Common.SmartStringFormatter("",_altarray[_i])+"",0);
}
_vorhanden = _sbb.ToString();
 }else {
_vorhanden = _txt;
 }
 }else {
_txt_ = _txt;
_alt_ = _alt;
 }
Common.LogImpl("77602214","Chk_Refs, txt_:\n\talt: +"+Common.SmartStringFormatter("",_alt_)+"+ "+Common.SmartStringFormatter("",Integer.valueOf(_alt_.length()))+"\n\tneu: +"+Common.SmartStringFormatter("",_txt_)+"+ "+Common.SmartStringFormatter("",Integer.valueOf(_txt_.length()))+"\n\tvorhanden: +"+Common.SmartStringFormatter("",_vorhanden)+"+ "+Common.SmartStringFormatter("",Integer.valueOf(_vorhanden.length()))+"",0);
// The length bound matches the text lengths 2 to 7 that _check_referenz handles, and an empty old
// segment offers nothing to complete.
if (_txt_.endsWith(" ") && _txt_.length()<=7 && _alt_.length()>=1) {
_varreturn1 = _check_referenz(_alt_,_txt_);
}
// A single space is treated like no answer.
if (!_varreturn1.equals("") && !_varreturn1.equals(" ")) {
Common.LogImpl("77602262","txt_replace <>''",0);
// The choice depends on _alt, not _txt: with only one segment before the edit, the answer alone
// becomes the field text.
if (_alt.contains(";")) {
Common.LogImpl("77602264","alt contains ;",0);
_lbl.setText(_vorhanden+_varreturn1);
 }else {
Common.LogImpl("77602267","lbl=replace ;",0);
_lbl.setText(_varreturn1);
 }
 }
return "";
}
/**
 * True when the text holds, anywhere, at least one tag "<NAME:N>" with a letters-only name and a
 * one- to three-digit length, e.g. "<CALL:5>". A name with an underscore such as
 * "<MY_GRIDSQUARE:6>" does not count on its own, and neither does a type suffix as in
 * "<NAME:5:S>".
 */
public static boolean  _chkcommentcontadif(String _text) throws Exception{
Regex.MatcherWrapper _m1 = Regex.Matcher("<[A-Za-z]+:\\d{1,3}>",_text);
if (_m1.Find()) {
return true;
}
return false;
}
/**
 * Reports a difference, not equality: true means the maps differ. Sizes are compared first, then
 * every key of _map1 must exist in _map2 with an equal value; with equal sizes this also covers
 * every key of _map2. Example: {a:1} against {a:2} gives true at the value test.
 */
public static boolean  _comp_map(Map _map1,Map _map2) throws Exception{
if (_map1.getSize()!=_map2.getSize()) {
return true;
}
for (int _j = 0; _j <= _map1.getSize()-1; _j++) {
if (!_map2.ContainsKey(_map1.GetKeyAt(_j))) {
return true;
}
// Values are compared with equals, so the Integer 1 and the String "1" count as different.
if (!_map2.Get(_map1.GetKeyAt(_j)).equals(_map1.GetValueAt(_j))) {
return true;
}
}
return false;
}
public static Map  _datum_ymd(String _trenner) throws Exception{
Map _retmap = new Map();
// Now is read once and every field comes from that single reading, so date and time cannot
// straddle a minute change.
String _tmp = BA.NumberToString(DateTime.getNow());
String _jahr = BA.NumberToString(DateTime.GetYear((long) Double.parseDouble(_tmp)));
// NumberFormat2 with two minimum integer digits and no grouping pads month, day, hour and minute,
// turning 3 into "03".
String _monat = Common.NumberFormat2(DateTime.GetMonth((long) Double.parseDouble(_tmp)),2,0,0,false);
String _tag = Common.NumberFormat2(DateTime.GetDayOfMonth((long) Double.parseDouble(_tmp)),2,0,0,false);
String _stunde = Common.NumberFormat2(DateTime.GetHour((long) Double.parseDouble(_tmp)),2,0,0,false);
String _minute = Common.NumberFormat2(DateTime.GetMinute((long) Double.parseDouble(_tmp)),2,0,0,false);
_retmap.Initialize();
// "Date" has the form yyyyMMdd and "Time" the form HH:mm. "All" joins them with _trenner, so a
// space gives "yyyyMMdd HH:mm".
_retmap.Put("Date",_jahr+_monat+_tag);
_retmap.Put("Time",_stunde+":"+_minute);
_retmap.Put("All",_jahr+_monat+_tag+_trenner+_stunde+":"+_minute);
return _retmap;
}
/**
 * Turns a yyyyMMdd string into the user's display order. Year, month and day go into the slots
 * named by starter's position fields, and the slots are joined with starter._vardatumtrenn. With
 * day 0, month 1, year 2 and "." the result reads DD.MM.YYYY. The positions must be a permutation
 * of 0, 1 and 2, and the input must have at least six characters or substring throws.
 */
public static String  _datumformatieren(String _dt) throws Exception{
_datumanzeiger[starter._vardatumposy] = _dt.substring(0,4);
_datumanzeiger[starter._vardatumposm] = _dt.substring(4,6);
_datumanzeiger[starter._vardatumposd] = _dt.substring(6);
_datumanzeige = _datumanzeiger[0]+starter._vardatumtrenn+_datumanzeiger[1]+starter._vardatumtrenn+_datumanzeiger[2];
return _datumanzeige;
}
/**
 * Takes the same input but uses a fixed day, month, year order that ignores the position fields.
 * Only the separator comes from starter, giving e.g. DD/MM/YYYY with "/".
 */
public static String  _datumformatieren_sbw(String _dt) throws Exception{
_datumanzeiger[2] = _dt.substring(0,4);
_datumanzeiger[1] = _dt.substring(4,6);
_datumanzeiger[0] = _dt.substring(6);
_datumanzeige = _datumanzeiger[0]+starter._vardatumtrenn+_datumanzeiger[1]+starter._vardatumtrenn+_datumanzeiger[2];
return _datumanzeige;
}
/**
 * Derives the date layout from the pattern in DateTime.getDateFormat and stores it in starter. The
 * separator goes into _vardatumtrenn and the slots of year, month and day into the three position
 * fields. Returns "".
 */
public static String  _datumformatservice() throws Exception{
byte _derster = 0;
String _dt = DateTime.getDateFormat();
// find the separator and the length of the first part of the date format
int _i = 1;
// Scans the first five characters for "." or "/". Each pass writes the current character into
// starter._vardatumtrenn, so without such a separator the field ends up holding the fifth
// character. "yyyy-MM-dd" leaves "-" there, but _derster stays 0 and the positions keep their old
// values.
while (_i <= 5) {
starter._vardatumtrenn = _dt.substring(_i-1,_i);
if (!starter._vardatumtrenn.equals(".") && !starter._vardatumtrenn.equals("/")) {
_i++;
continue;
}
// Length of the part before the first separator; the backslash makes "." split literally.
// "dd.MM.yyyy" gives 2 and "yyyy/MM/dd" gives 4. Other lengths, such as 1 for "d.M.yyyy", match no
// case below.
_derster = (byte) Regex.Split("\\"+_dt.substring(_i-1,_i),DateTime.getDateFormat())[0].length();
break;
}
// A two-character first part puts the year last, and the first letter orders day and month:
// "dd.MM.yyyy" gives day 0, month 1, while "MM/dd/yyyy" gives month 0, day 1.
switch (BA.switchObjectToInt(_derster,(byte) 2,(byte) 4)) {
case 0: {
String _first = DateTime.getDateFormat().substring(0,1);
starter._vardatumposy = 2;
switch (BA.switchObjectToInt(_first.toLowerCase(),"d","m")) {
case 0: {
starter._vardatumposd = 0;
starter._vardatumposm = 1;
break; }
case 1: {
starter._vardatumposd = 1;
starter._vardatumposm = 0;
break; }
default:
break;
}
break; }
case 1: {
// A four-character year comes first, so the character after year and separator (index 5) orders
// the rest: "yyyy/MM/dd" gives month 1, day 2.
String _second = DateTime.getDateFormat().substring(5,6);
starter._vardatumposy = 0;
switch (BA.switchObjectToInt(_second.toLowerCase(),"d","m")) {
case 0: {
starter._vardatumposd = 1;
starter._vardatumposm = 2;
break; }
case 1: {
starter._vardatumposd = 2;
starter._vardatumposm = 1;
break; }
default:
break;
}
break; }
default:
break;
}
return "";
}
/**
 * Fills _list with the entries of _rlist that contain _main_, ignoring case and keeping their
 * order. When ten or fewer remain and BergePos.db exists in starter._pfad_service, up to 15 rows
 * of table Berge whose Cmt contains _main_ are appended after a separator line. They appear as
 * "Berg; Cmt", grouped by Cmt in descending order, without the references already listed. Errors
 * in that part are only logged. Returns "".
 */
public static String  _executelistview_1(String _main_,List _rlist,ListViewWrapper _list) throws Exception{
String _strfilter = "";
SQL _sql2 = null;
Common.LogImpl("77733249","Execute List View, Main: "+_main_,0);
_list.getItems().Clear();
for (int _i = 0; _i <= _rlist.getSize()-1; _i++) {
String _cmt = BA.ObjectToString(_rlist.Get(_i));
if (_cmt.toUpperCase().contains(_main_.toUpperCase())) {
_list.getItems().Add(_cmt);
}
}
if (_list.getItems().getSize()<=10) {
if (File.Exists(starter._pfad_service,"BergePos.db")) {
try {
if (_list.getItems().getSize()>0) {
// For listed "AB/CD-001" and "EF/GH-002", the filter is " AND Berg NOT LIKE '%AB/CD-001%' AND Berg
// NOT LIKE '%EF/GH-002%'". Entries without a reference add no filter.
String _gmafilter = _extract_gma(_list.getItems());
if (_gmafilter.length()>0) {
_strfilter = " AND Berg NOT LIKE '%"+_gmafilter;
}
}
Common.LogImpl("77733269","Str Filter: "+_strfilter,0);
_sql2 = new SQL();
_sql2.InitializeSQLite(starter._pfad_service,"BergePos.db",false);
List _krefs_rlists = new List();
// _main_ is bound as a parameter wrapped in "%", so it may appear anywhere in Cmt, and SQLite's
// LIKE ignores case for ASCII letters. The exclusion filter is appended to the statement text.
_krefs_rlists.Initialize2(dbutils._executememorytable(_sql2,"SELECT Berg, Cmt FROM Berge WHERE Cmt LIKE ? "+Common.SmartStringFormatter("",_strfilter)+" GROUP by Cmt ORDER BY Cmt DESC LIMIT 15",new String[]{"%"+_main_+"%"},0));
if (_krefs_rlists.getSize()>0) {
// The header goes in only when the database returned rows, so no lone separator line appears.
_list.getItems().Add("---- folgendes sind \"nur\" GMA usw. ----");
}
for (int _i = 0; _i <= _krefs_rlists.getSize()-1; _i++) {
String[] _varr = (String[]) _krefs_rlists.Get(_i);
_list.getItems().Add(""+Common.SmartStringFormatter("",_varr[0])+"; "+Common.SmartStringFormatter("",_varr[1])+"");
}
 }
       catch (Exception e) {
			ba.setLastException(e);
Common.LogImpl("77733283",BA.ObjectToString(Common.LastException(ba)),0);
 }
_sql2.Close();
}
}
return "";
}
/**
 * Returns the first "prefix/region-number" reference found anywhere in _txt, or "" when there is
 * none. Example: "DL/BW-001" out of "on DL/BW-001 today". Unlike _chk_ref, it searches inside the
 * text instead of matching it whole.
 */
public static String  _ext_gma_ref(String _txt) throws Exception{
String _str = "";
Regex.MatcherWrapper _m = Regex.Matcher("([A-Za-z]{1,3}|[A-Za-z]{1,3}\\d{1}|[A-Za-z]{1}\\d{2}|\\d{1}[A-Za-z]{1}\\d{1}|[A-Za-z]{1,2}\\d{1}[A-Za-z]{1}|\\d{1}[A-Za-z]{1})/[A-Za-z]{1,3}-\\d{3,4}",_txt);
while (_m.Find()) {
_str = _m.getMatch().trim();
if (!_str.equals("")) {
break;
}
}
return _str;
}
/**
 * Runs the same reference search as _ext_gma_ref on _txt and returns its first match, or "".
 */
public static String  _ext_locator(String _result,String _txt) throws Exception{
String _str = "";
Regex.MatcherWrapper _m = Regex.Matcher("([A-Za-z]{1,3}|[A-Za-z]{1,3}\\d{1}|[A-Za-z]{1}\\d{2}|\\d{1}[A-Za-z]{1}\\d{1}|[A-Za-z]{1,2}\\d{1}[A-Za-z]{1}|\\d{1}[A-Za-z]{1})/[A-Za-z]{1,3}-\\d{3,4}",_txt);
while (_m.Find()) {
_str = _m.getMatch().trim();
if (!_str.equals("")) {
break;
}
}
return _str;
}
/**
 * Picks the first candidate that _chk_ref accepts. Candidates are gathered in order: each ";"
 * segment as a whole, then each of its space-separated words. Example: in "DL/BW-001 top;
 * DLFF-0001", the whole segment "DL/BW-001 top" fails the whole-string tests, so the next
 * candidate "DL/BW-001" is returned. Returns "" when no candidate fits; the scan stops at _maxl,
 * so unused slots are never tested.
 */
public static String  _ext_ref(String _txt) throws Exception{
String[] _cfound = new String[200];
Arrays.fill(_cfound,"");
byte _maxl = 0;
String[] _arr1 = Regex.Split(";",_txt);
// collect every ";"-separated part and every word of it as a candidate
for (int _i = 0; _i <= _arr1.length-1; _i++) {
_cfound[_maxl] = _arr1[_i].trim();
_maxl++;
String[] _arr2 = Regex.Split(" ",_arr1[_i].trim());
for (int _j = 0; _j <= _arr2.length-1; _j++) {
_cfound[_maxl] = _arr2[_j].trim();
_maxl++;
}
}
String _refstr = "";
for (int _x = 0; _x <= _maxl-1; _x++) {
if (!_chk_ref(_cfound[_x]).equals("")) {
_refstr = _cfound[_x];
break;
}
}
return _refstr;
}
/**
 * Searches first for a "prefix/region-number" reference anywhere in the text, and only then falls
 * back to the candidate scan of _ext_ref. So "DLFF-0001; DL/BW-001" gives "DL/BW-001" here but
 * "DLFF-0001" from _ext_ref.
 */
public static String  _ext_ref_f_karte(String _txt) throws Exception{
String _gma = _ext_gma_ref(_txt);
if (!_gma.equals("")) {
return _gma;
}
String[] _cfound = new String[200];
Arrays.fill(_cfound,"");
byte _maxl = 0;
String[] _arr1 = Regex.Split(";",_txt);
for (int _i = 0; _i <= _arr1.length-1; _i++) {
_cfound[_maxl] = _arr1[_i].trim();
_maxl++;
String[] _arr2 = Regex.Split(" ",_arr1[_i].trim());
for (int _j = 0; _j <= _arr2.length-1; _j++) {
_cfound[_maxl] = _arr2[_j].trim();
_maxl++;
}
}
String _refstr = "";
for (int _x = 0; _x <= _maxl-1; _x++) {
if (!_chk_ref(_cfound[_x]).equals("")) {
_refstr = _cfound[_x];
break;
}
}
return _refstr;
}
/**
 * Works like _ext_ref but keeps every accepted candidate, keyed by the type _chk_ref returns. A
 * later candidate of the same type overwrites an earlier one, so "DLFF-0001; DLFF-0002" gives
 * {WWFF: "DLFF-0002"}. Returns an empty map when nothing fits.
 */
public static Map  _ext_ref_map(String _txt) throws Exception{
String[] _cfound = new String[200];
Arrays.fill(_cfound,"");
byte _maxl = 0;
String[] _arr1 = Regex.Split(";",_txt);
Map _m = new Map();
_m.Initialize();
_m.Clear();
for (int _i = 0; _i <= _arr1.length-1; _i++) {
_cfound[_maxl] = _arr1[_i].trim();
_maxl++;
String[] _arr2 = Regex.Split(" ",_arr1[_i].trim());
for (int _j = 0; _j <= _arr2.length-1; _j++) {
_cfound[_maxl] = _arr2[_j].trim();
_maxl++;
}
}
// A one-word segment is seen twice, whole and as its word, which only repeats the same Put.
for (int _x = 0; _x <= _maxl-1; _x++) {
String _checked = _chk_ref(_cfound[_x]);
if (!_checked.equals("")) {
_m.Put(_checked,_cfound[_x]);
}
}
return _m;
}
public static String  _extract_gma(List _rlist) throws Exception{
StringBuilderWrapper _sbb = new StringBuilderWrapper();
_sbb.Initialize();
// builds the tail of a "Berg NOT LIKE" filter from the first GMA reference of every entry
for (int _x = 0; _x <= _rlist.getSize()-1; _x++) {
Regex.MatcherWrapper _m = Regex.Matcher("([A-Za-z]{1,3}|[A-Za-z]{1,3}\\d{1}|[A-Za-z]{1}\\d{2}|\\d{1}[A-Za-z]{1}\\d{1}|[A-Za-z]{1,2}\\d{1}[A-Za-z]{1}|\\d{1}[A-Za-z]{1})/[A-Za-z]{1,3}-\\d{3,4}",BA.ObjectToString(_rlist.Get(_x)));
while (_m.Find()) {
String _str = _m.getMatch().trim();
if (_str.equals("")) {
continue;
}
// The joining text goes only between references, so a single reference "AB/CD-001" yields just
// "AB/CD-001%'".
if (_sbb.getLength()>0) {
_sbb.Append("%' AND Berg NOT LIKE '%");
}
_sbb.Append(_str);
// Only the first reference of an entry is taken; the loop then moves to the next entry.
break;
}
}
if (_sbb.getLength()>0) {
_sbb.Append("%'");
}
return _sbb.ToString();
}
/**
 * Names the log file for the current time shifted by the zone offset. getTimeZoneOffset is in
 * hours and 3.6E6 is milliseconds per hour, so at an offset of +2 the ticks drop by 7,200,000
 * before the date parts are taken.
 */
public static String  _gendateiname() throws Exception{
return _gendateiname2((long) (DateTime.getNow()-3.6E06*DateTime.getTimeZoneOffset()));
}
/**
 * Builds the log file name from the save-mode spinner and the name-format spinner on the setup
 * page. Index 3 uses day, month and year; 2 uses year and week number; 1 uses year and month; 0
 * uses the year only; 4 uses the name typed on the setup page. Any other index yields "".
 */
public static String  _gendateiname2(long _dat) throws Exception{
String _dateiname = "";
String _jahr = BA.NumberToString(DateTime.GetYear(_dat));
String _monat = Common.NumberFormat2(DateTime.GetMonth(_dat),2,0,0,false);
String _tag = Common.NumberFormat2(DateTime.GetDayOfMonth(_dat),2,0,0,false);
String _wochenzahl = BA.NumberToString(_getweekofyear(_dat));
// switchObjectToInt returns the position of the index within 3, 2, 1, 0, 4, so spinner index 3
// lands in case 0.
switch (BA.switchObjectToInt(main._setuppage._spinnersavemode._getselectedindex(),3,2,1,0,4)) {
case 0: {
// Only the item ending in "dd_mm_yyyy" puts the day first; any other item gives year, month, day.
switch (BA.switchObjectToInt(main._setuppage._spn_dateiformat._getselecteditem(),"UDXLog_dd_mm_yyyy")) {
case 0: {
_dateiname = "UDXLog_"+_tag+"_"+_monat+"_"+_jahr+".db";
break; }
default: {
_dateiname = "UDXLog_"+_jahr+"_"+_monat+"_"+_tag+".db";
break; }
}
break; }
case 1: {
// The week number from _getweekofyear is not padded, so week 5 appears as "5".
switch (BA.switchObjectToInt(main._setuppage._spn_dateiformat._getselecteditem(),"UDXLog_yyyy_ww")) {
case 0: {
_dateiname = "UDXLog_"+_jahr+"_"+_wochenzahl+".db";
break; }
default: {
_dateiname = "UDXLog_"+_wochenzahl+"_"+_jahr+".db";
break; }
}
break; }
case 2: {
switch (BA.switchObjectToInt(main._setuppage._spn_dateiformat._getselecteditem(),"UDXLog_yyyy_mm")) {
case 0: {
_dateiname = "UDXLog_"+_jahr+"_"+_monat+".db";
break; }
default: {
_dateiname = "UDXLog_"+_monat+"_"+_jahr+".db";
break; }
}
break; }
case 3: {
_dateiname = "UDXLog_"+_jahr+".db";
break; }
case 4: {
// A typed name gets ".db" appended unless it already ends with it in any case: "mylog" becomes
// "mylog.db" and "Log.DB" stays. An empty field falls back to a fixed default name.
if (!main._setuppage._lbl_dateinamein.getText().equals("")) {
if (main._setuppage._lbl_dateinamein.getText().toLowerCase().endsWith(".db")) {
_dateiname = main._setuppage._lbl_dateinamein.getText();
 }else {
_dateiname = main._setuppage._lbl_dateinamein.getText()+".db";
 }
 }else {
_dateiname = "UDXLog_Logfile.db";
 }
break; }
default:
break;
}
return _dateiname;
}
/**
 * Returns the part of a "/"-separated string that has a call-sign shape, each part tested whole.
 * The shape is 1-2 letters, 1-2 digits and 1-4 letters, or digit, letter, digit and 1-4 letters.
 * The loop does not stop, so when several parts fit the last one wins; with none, "" is returned.
 * For "XX/<call>/P" the middle part is taken, because "XX" and "P" contain no digit.
 */
public static String  _getcall(String _fremd) throws Exception{
String _rufz = "";
String[] _fremdarr = Regex.Split("/",_fremd.trim());
for (int _i = 0; _i <= _fremdarr.length-1; _i++) {
if (Regex.IsMatch("[A-Za-z]{1,2}\\d{1,2}[A-Za-z]{1,4}",_fremdarr[_i]) || Regex.IsMatch("\\d{1}[A-Za-z]{1}\\d{1}[A-Za-z]{1,4}",_fremdarr[_i])) {
_rufz = _fremdarr[_i];
}
}
return _rufz;
}
/**
 * Calls java.util.Locale.getDefault() through reflection and returns its getCountry() value: the
 * country code of the default locale, or "" when it has none.
 */
public static String  _getcountry() throws Exception{
Reflection _reflection = new Reflection();
_reflection.Target = _reflection.RunStaticMethod("java.util.Locale","getDefault",(Object[]) Common.Null,(String[]) Common.Null);
String _out = BA.ObjectToString(_reflection.RunMethod("getCountry"));
return _out;
}
/**
 * Parses "<name:len>value" fields. The text is split on "<", and the part before the first "<" is
 * skipped. The name runs up to the first ":" and is lower-cased; the value is everything after the
 * first ">" up to the next "<". The length figure is not used, and a later field with the same
 * name replaces an earlier one. Returns the gridsquare value, e.g. "AB12" from
 * "<CALL:3>XYZ<GRIDSQUARE:4>AB12", or "" when absent.
 */
public static String  _getlocator(String _cmt) throws Exception{
Map _fields = new Map();
_fields.Initialize();
String[] _arr = Regex.Split("<",_cmt);
for (int _i = 1; _i <= _arr.length-1; _i++) {
// Each part after a "<" must contain ":" or substring throws; a part without ">" becomes the value
// whole.
_fields.Put(_arr[_i].substring(0,_arr[_i].indexOf(":")).toLowerCase(),_arr[_i].substring(_arr[_i].indexOf(">")+1));
}
return BA.ObjectToString(_fields.GetDefault("gridsquare",""));
}
/**
 * Uses the same parsing as _getlocator and returns the my_gridsquare field, or "".
 */
public static String  _getmylocator(String _cmt) throws Exception{
Map _fields = new Map();
_fields.Initialize();
String[] _arr = Regex.Split("<",_cmt);
for (int _i = 1; _i <= _arr.length-1; _i++) {
_fields.Put(_arr[_i].substring(0,_arr[_i].indexOf(":")).toLowerCase(),_arr[_i].substring(_arr[_i].indexOf(">")+1));
}
return BA.ObjectToString(_fields.GetDefault("my_gridsquare",""));
}
/**
 * Week number with weeks starting on Sunday (GetDayOfWeek gives 1 for Sunday) and week 1 holding
 * January 1st. The weekday offset shifts the day of year so that each Sunday starts a new week.
 * Example: January 1st on a Wednesday gives offset 3, and day 5, a Sunday, gives floor((4 + 3) /
 * 7) + 1 = 2.
 */
public static int  _getweekofyear(long _ticks1) throws Exception{
// weekday offset of January 1st of the same year
int _offset = DateTime.GetDayOfWeek(dateutils._setdate(DateTime.GetYear(_ticks1),1,1))-1;
return (int) (Common.Floor((DateTime.GetDayOfYear(_ticks1)-1+_offset)/7.0)+1.0);
}
/**
 * Maps an HTTP error text to a localized message by substring, ignoring case and testing in order:
 * SSL handshake, unknown host, permission denied, assets folder, then anything else. Only the
 * caller name "GPX_DL" gets the longer variants, which start with a newline.
 */
public static String  _http_err_check(String _err,String _aufrufer) throws Exception{
StringBuilderWrapper _sbb = new StringBuilderWrapper();
_sbb.Initialize();
if (_err.toLowerCase().contains("sslhandshakeexception")) {
switch (BA.switchObjectToInt(_aufrufer,"GPX_DL")) {
case 0: {
_sbb.Append("\n");
_sbb.Append(main._loc._localize("txt_err_code_1")).Append("\n");
_sbb.Append(main._loc._localize("txt_err_code_2"));
break; }
default: {
_sbb.Append(main._loc._localize("txt_err_code_6"));
break; }
}
 }else if(_err.toLowerCase().contains("unable to resolve host")) {
switch (BA.switchObjectToInt(_aufrufer,"GPX_DL")) {
case 0: {
_sbb.Append("\n");
_sbb.Append(main._loc._localize("txt_err_code_3"));
break; }
default: {
_sbb.Append(main._loc._localize("txt_err_code_4"));
break; }
}
 }else if(_err.toLowerCase().contains("permission denied")) {
_sbb.Append(main._loc._localize("txt_err_code_7"));
 }else if(_err.toLowerCase().contains("assets folder")) {
_sbb.Append("Assets Folder, keine Schreibrechte");
 }else {
_sbb.Append(main._loc._localize("txt_err_code_5"));
 }
return _sbb.ToString();
}
/**
 * Turns _list1 into an HTML page. Plain strings become "<br>text" lines. An array entry whose
 * second element is "-" becomes a list item, and consecutive items share one <ul>, closed when a
 * different entry follows or the list ends. Unlike msgbox_html, the text does not pass through
 * _processtextwithattributes. Example: "A", ["B","-"], ["C","-"], "D" give "<br>A", "<ul>", two
 * <li> items, then "</ul><br>D". An empty list returns "".
 */
public static String  _list_to_html(List _list1,String _titel) throws Exception{
Common.LogImpl("711403265","list_to_html",0);
boolean _ulpart = false;
StringBuilderWrapper _sbb = new StringBuilderWrapper();
_sbb.Initialize();
if (_list1.getSize()>0) {
_sbb.Append("\n<!DOCTYPE html Public \"-//W3C//DTD HTML 4.01//EN\" \"http://www.w3.org/TR/html4/strict.dtd\">\n   <html>\n\t\t<head>\n\t\t<meta content=\"text/html; charset=UTF-8\" http-equiv=\"content-type\">\n\t\t<title>UDXLog "+Common.SmartStringFormatter("",_titel)+"</title>\n\t\t</head>\n\t<body>\n");
for (int _i = 0; _i <= _list1.getSize()-1; _i++) {
String _toch = "";
String[] _str = new String[2];
Arrays.fill(_str,"");
// entries are either plain strings or arrays of (text, marker)
if (Common.GetType(_list1.Get(_i)).startsWith("[")) {
String[] _org = (String[]) _list1.Get(_i);
// A null element, or the text "null" in any case, counts as empty.
if (_org[0]!= null && !_org[0].toLowerCase().equals("null")) {
_toch = _org[0];
 }else {
_str[0] = "";
 }
if (_org[1]!= null && !_org[1].toLowerCase().equals("null")) {
_str[1] = _org[1];
 }else {
_str[1] = "";
 }
 }else {
_toch = BA.ObjectToString(_list1.Get(_i));
_str[1] = "";
 }
_str[0] = _toch;
// Any entry without the "-" marker closes an open list before it is written.
if (!_str[1].trim().equals("-") && _ulpart) {
_sbb.Append("</ul>");
_ulpart = false;
}
if (_str[1]== null) {
_sbb.Append("<br>").Append(_str[0]).Append("\n");
 }else {
switch (BA.switchObjectToInt(_str[1].trim(),"-")) {
case 0: {
if (!_ulpart) {
_sbb.Append("<ul>").Append("\n");}
_sbb.Append("  <li>"+Common.SmartStringFormatter("",_str[0])+"</li>").Append("\n");
_ulpart = true;
break; }
default: {
_sbb.Append("<br>").Append(_str[0]).Append("\n");
break; }
}
 }
}
if (_ulpart) {
_sbb.Append("</ul>").Append("\n");
_ulpart = false;}
_sbb.Append("</body>").Append("\n");
_sbb.Append("</html>");
Common.LogImpl("711403339","msgbox_html, Lade html",0);
Common.LogImpl("711403340","HTML zum Anzeigen:",0);
Common.LogImpl("711403341",_sbb.ToString(),0);
Common.LogImpl("711403342","--------------------------------------",0);
}
return _sbb.ToString();
}
/**
 * Returns the height that _t in _font needs when wrapped at _width, as computed by
 * MeasureMultilineTextHeight below. The argument array follows that method's parameter order:
 * font, text, width.
 */
public static double  _measuremultilinetextheight(JFX.FontWrapper _font,double _width,String _t) throws Exception{
// calls the static Java method MeasureMultilineTextHeight of this class by name
JavaObject _jo = (JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(), getObject());
return BA.ObjectToNumber(_jo.RunMethod("MeasureMultilineTextHeight",new Object[]{_font.getObject(),_t,_width}));
}
/**
 * Shows _msg as an HTML page in a dialog over _target. It completes with the code of the pressed
 * button, which callers compare with -1 for the positive button and -2 for the negative one.
 */
public static Common.ResumableSubWrapper  _msgbox_html(List _msg,String _titel,String _pos,String _can,String _neg,String _showprog,B4XViewWrapper _target) throws Exception{
ResumableSub_msgbox_html rsub = new ResumableSub_msgbox_html(null,_msg,_titel,_pos,_can,_neg,_showprog,_target);
rsub.resume(ba, null);
return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
}
public static class ResumableSub_msgbox_html extends BA.ResumableSub {
public ResumableSub_msgbox_html(servicemodul parent,List _msg,String _titel,String _pos,String _can,String _neg,String _showprog,B4XViewWrapper _target) {
this.parent = parent;
this._msg = _msg;
this._titel = _titel;
this._pos = _pos;
this._can = _can;
this._neg = _neg;
this._showprog = _showprog;
this._target = _target;
}
servicemodul parent;
List _msg;
String _titel;
String _pos;
String _can;
String _neg;
String _showprog;
B4XViewWrapper _target;
boolean _vargentable = false;
StringBuilderWrapper _sbn = null;
int _i = 0;
String _toch = "";
String[] _str = null;
String[] _org = null;
b4xdialog _dialog = null;
B4XViewWrapper _pwv = null;
Common.ResumableSubWrapper _rs = null;
int _ret = 0;
int step10;
int limit10;

@Override
public void resume(BA ba, Object[] result) throws Exception{
while (true) {
switch (state) {
case -1:
Common.ReturnFromResumableSub(this, null);
return;

case 0:
this.state = 1;
Common.LogImpl("711206657","msgbox_html",0);
break;

case 1:
this.state = 6;
// Empty button texts are replaced by a single space; the button placement later in this flow runs
// without checking them.
if (_pos.equals("")) {
this.state = 3;
}
break;

case 3:
this.state = 6;
_pos = " ";
break;

case 6:
this.state = 7;
break;

case 7:
this.state = 12;
if (_neg.equals("")) {
this.state = 9;
}
break;

case 9:
this.state = 12;
_neg = " ";
break;

case 12:
this.state = 13;
break;

case 13:
this.state = 18;
if (_can.equals("")) {
this.state = 15;
}
break;

case 15:
this.state = 18;
_can = " ";
break;

case 18:
this.state = 19;
break;

case 19:
this.state = 70;
// An empty list skips to state 70 and then the end state, so no dialog appears and waiting callers
// receive null instead of a button code.
if (_msg.getSize()>0) {
this.state = 21;
}
break;

case 21:
this.state = 22;
_vargentable = false;
_sbn = new StringBuilderWrapper();
_sbn.Initialize();
_sbn.Append("\n<!DOCTYPE html Public \"-//W3C//DTD HTML 4.01//EN\" \"http://www.w3.org/TR/html4/strict.dtd\">\n   <html>\n\t\t<head>\n\t\t<meta content=\"text/html; charset=UTF-8\" http-equiv=\"content-type\">\n\t\t<title>UDXLog "+Common.SmartStringFormatter("",_titel)+"</title>\n\t\t</head>\n\t<body>\n");
break;

case 22:
this.state = 66;
step10 = 1;
// The for loop becomes states 71 (test), 24 to 65 (body) and 72 (step by step10 = 1), running _i
// from 0 to size-1.
limit10 = _msg.getSize()-1;
_i = 0;
this.state = 71;
break;

case 24:
this.state = 25;
_toch = "";
_str = new String[2];
Arrays.fill(_str,"");
break;

case 25:
this.state = 46;
if (Common.GetType(_msg.Get(_i)).startsWith("[")) {
this.state = 27;
}else {
this.state = 45;
}
break;

case 27:
this.state = 28;
_org = (String[]) _msg.Get(_i);
break;

case 28:
this.state = 35;
if (_org[0]!= null && !_org[0].toLowerCase().equals("null")) {
this.state = 32;
}else {
this.state = 30;
}
break;

case 30:
this.state = 35;
_str[0] = "";
break;

case 32:
this.state = 35;
_toch = _org[0];
break;

case 35:
this.state = 36;
break;

case 36:
this.state = 43;
if (_org[1]!= null && !_org[1].toLowerCase().equals("null")) {
this.state = 40;
}else {
this.state = 38;
}
break;

case 38:
this.state = 43;
_str[1] = "";
break;

case 40:
this.state = 43;
_str[1] = _org[1];
break;

case 43:
this.state = 46;
break;

case 45:
this.state = 46;
_toch = BA.ObjectToString(_msg.Get(_i));
_str[1] = "";
break;

case 46:
this.state = 47;
// Each text passes through _processtextwithattributes before it is placed in the page, so only the
// allowed tags stay markup.
_str[0] = _processtextwithattributes(_toch);
break;

case 47:
this.state = 50;
if (!_str[1].trim().equals("-") && _vargentable) {
this.state = 49;
}
break;

case 49:
this.state = 50;
_sbn.Append("</ul>");
_vargentable = false;
break;

case 50:
this.state = 65;
if (_str[1]== null) {
this.state = 52;
}else {
this.state = 54;
}
break;

case 52:
this.state = 65;
_sbn.Append("<br>").Append(_str[0]).Append("\n");
break;

case 54:
this.state = 55;
break;

case 55:
this.state = 64;
switch (BA.switchObjectToInt(_str[1].trim(),"-")) {
case 0:
this.state = 57;
break;
default:
this.state = 63;
break;
}
break;

case 57:
this.state = 58;
break;

case 58:
this.state = 61;
if (!_vargentable) {
this.state = 60;
}
break;

case 60:
this.state = 61;
_sbn.Append("<ul>").Append("\n");
break;

case 61:
this.state = 64;
_sbn.Append("  <li>"+Common.SmartStringFormatter("",_str[0])+"</li>").Append("\n");
_vargentable = true;
break;

case 63:
this.state = 64;
_sbn.Append("<br>").Append(_str[0]).Append("\n");
break;

case 64:
this.state = 65;
break;

case 65:
this.state = 72;
break;

case 66:
this.state = 69;
if (_vargentable) {
this.state = 68;
}
break;

case 68:
this.state = 69;
_sbn.Append("</ul>").Append("\n");
_vargentable = false;
break;

case 69:
this.state = 70;
_sbn.Append("</body>").Append("\n");
_sbn.Append("</html>");
Common.LogImpl("711206736","msgbox_html, Lade html",0);
Common.LogImpl("711206737","HTML zum Anzeigen:",0);
Common.LogImpl("711206738",_sbn.ToString(),0);
Common.LogImpl("711206739","--------------------------------------",0);
// With the page complete, a fresh dialog is built over _target and placed at the top. Its 400 ×
// 500 panel loads the "WebView" layout, and the shared _webview1 is filled only after the dialog
// is shown.
_dialog = new b4xdialog();
_dialog._initialize(ba,_target);
_dialog._putattop = true;
Common.LogImpl("711206745","Create Panel und Load Layout",0);
_pwv = new B4XViewWrapper();
_pwv = B4XViewWrapper.XUI.CreatePanel(ba,"");
_pwv.SetLayoutAnimated(0,0.0,0.0,400.0,500.0);
_pwv.LoadLayout("WebView",ba);
Common.LogImpl("711206752","Show Custom",0);
_rs = new Common.ResumableSubWrapper();
_rs = _dialog._showcustom(_pwv,_pos,_neg,_can);
// Buttons -1 and -2 sit side by side. The second starts at x = 200 with width 200, its text
// centred vertically and aligned left.
_dialog._getbutton(-1).setLeft(0.0);
_dialog._getbutton(-2).setLeft(200.0);
_dialog._getbutton(-2).setWidth(200.0);
_dialog._getbutton(-2).SetTextAlignment("CENTER","LEFT");
_dialog._buttonscolor = _buttoncolor;
_dialog._buttonstextcolor = _textcolor;
_dialog._buttonsheight = Common.DipToCurrent(30);
Common.LogImpl("711206765","Lade HTML String",0);
_webview1.LoadHtml(_sbn.ToString());
Common.LogImpl("711206774","Warte auf Entscheidung",0);
// Suspends here: WaitFor hooks this object to _rs, and resume is called again in state 73 with the
// button code in result[0].
Common.WaitFor("complete", ba, this, _rs);
this.state = 73;
return;

case 70:
this.state = -1;
break;

case 71:
this.state = 66;
if (step10 > 0 && _i <= limit10 || step10 < 0 && _i >= limit10) this.state = 24;
break;

case 72:
this.state = 71;
_i = 0 + _i + step10;
break;

case 73:
this.state = 70;
_ret = (Integer) result[0];
Common.ReturnFromResumableSub(this,_ret);
return;

default:
break;
}
}
}
}
public static void  _complete(int _result) throws Exception{
}
/**
 * Works like _msgbox_html, but _msg is already HTML and is loaded into _webview1 as it is. The
 * panel is 600 × 500, empty button texts are passed on unchanged, and the second button is placed
 * only when _neg is not empty. Completes with the button code.
 */
public static Common.ResumableSubWrapper  _msgbox_webview(String _msg,String _titel,String _pos,String _can,String _neg,String _showprog,B4XViewWrapper _target) throws Exception{
ResumableSub_msgbox_WebView rsub = new ResumableSub_msgbox_WebView(null,_msg,_titel,_pos,_can,_neg,_showprog,_target);
rsub.resume(ba, null);
return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
}
public static class ResumableSub_msgbox_WebView extends BA.ResumableSub {
public ResumableSub_msgbox_WebView(servicemodul parent,String _msg,String _titel,String _pos,String _can,String _neg,String _showprog,B4XViewWrapper _target) {
this.parent = parent;
this._msg = _msg;
this._titel = _titel;
this._pos = _pos;
this._can = _can;
this._neg = _neg;
this._showprog = _showprog;
this._target = _target;
}
servicemodul parent;
String _msg;
String _titel;
String _pos;
String _can;
String _neg;
String _showprog;
B4XViewWrapper _target;
b4xdialog _dialog = null;
B4XViewWrapper _p = null;
Common.ResumableSubWrapper _rs = null;
int _ret = 0;

@Override
public void resume(BA ba, Object[] result) throws Exception{
while (true) {
switch (state) {
case -1:
Common.ReturnFromResumableSub(this, null);
return;

case 0:
this.state = 1;
Common.LogImpl("711337729","msgbox_WebView",0);
Common.LogImpl("711337730","Pos: "+Common.SmartStringFormatter("",_pos)+"\nNeg: "+Common.SmartStringFormatter("",_neg)+"\nCan: "+Common.SmartStringFormatter("",_can)+"",0);
_dialog = new b4xdialog();
_dialog._initialize(ba,_target);
Common.LogImpl("711337739","Create Panel und Load Layout",0);
_p = new B4XViewWrapper();
_p = B4XViewWrapper.XUI.CreatePanel(ba,"");
_p.SetLayoutAnimated(0,0.0,0.0,600.0,500.0);
_p.LoadLayout("WebView",ba);
Common.LogImpl("711337746","Show Custom",0);
_rs = new Common.ResumableSubWrapper();
_rs = _dialog._showcustom(_p,_pos,_neg,_can);
_dialog._getbutton(-1).setLeft(0.0);
break;

case 1:
this.state = 4;
if (!_neg.equals("")) {
this.state = 3;
}
break;

case 3:
this.state = 4;
_dialog._getbutton(-2).setLeft(200.0);
_dialog._getbutton(-2).setWidth(200.0);
_dialog._getbutton(-2).SetTextAlignment("CENTER","LEFT");
break;

case 4:
this.state = -1;
_dialog._buttonscolor = _buttoncolor;
_dialog._buttonstextcolor = _textcolor;
_dialog._buttonsheight = Common.DipToCurrent(30);
Common.LogImpl("711337761","Lade HTML String",0);
_webview1.LoadHtml(_msg);
Common.LogImpl("711337770","Warte auf Entscheidung",0);
Common.WaitFor("complete", ba, this, _rs);
this.state = 5;
return;

case 5:
this.state = -1;
_ret = (Integer) result[0];
Common.ReturnFromResumableSub(this,_ret);
return;

default:
break;
}
}
}
}
/**
 * Shows _list as a multi-select list, with at least one item required, OK and Cancel buttons, and
 * the shared colours. OK (result -1) completes with the template's selected items; any other
 * result completes with a new empty List.
 */
public static Common.ResumableSubWrapper  _multilist(List _list,String _title,B4XViewWrapper _target) throws Exception{
ResumableSub_MultiList rsub = new ResumableSub_MultiList(null,_list,_title,_target);
rsub.resume(ba, null);
return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
}
public static class ResumableSub_MultiList extends BA.ResumableSub {
public ResumableSub_MultiList(servicemodul parent,List _list,String _title,B4XViewWrapper _target) {
this.parent = parent;
this._list = _list;
this._title = _title;
this._target = _target;
}
servicemodul parent;
List _list;
String _title;
B4XViewWrapper _target;
b4xdialog _dialog = null;
b4xlisttemplate _options = null;
Common.ResumableSubWrapper _rs = null;
int _z = 0;
int _result = 0;
List _l = null;
int step23;
int limit23;

@Override
public void resume(BA ba, Object[] result) throws Exception{
while (true) {
switch (state) {
case -1:
Common.ReturnFromResumableSub(this, null);
return;

case 0:
this.state = 1;
_dialog = new b4xdialog();
_dialog._initialize(ba,_target);
_dialog._backgroundcolor = _bgc;
_dialog._putattop = true;
_dialog._buttonsheight = Common.DipToCurrent(30);
_dialog._buttonscolor = _buttoncolor;
_dialog._buttonstextcolor = _textcolor;
_dialog._title = _title;
_dialog._titlebartextcolor = _textcolor;
_options = new b4xlisttemplate();
_options._initialize(ba);
_options._options = _list;
_options._allowmultiselection = true;
_options._multiselectionminimum = 1;
customlistview _clv = _options._customlistview1;
_clv._defaulttextcolor = _textcolor;
_clv._defaulttextbackgroundcolor = _bgc;
// Pressed rows are drawn in -65536, opaque red (0xFFFF0000).
_clv._pressedcolor = -65536;
_options._mbase.setColor(_bgc);
_options._customlistview1._designerlabel.setAlignment("CENTER_LEFT");
_options._customlistview1._sv.setColor(_bgc);
_rs = new Common.ResumableSubWrapper();
// Showing does not block and the wrapper is awaited in state 4, so the rows can still be resized
// in between.
_rs = _dialog._showtemplate(_options,"OK","","Cancel");
Common.LogImpl("711141146",BA.NumberToString(_options._customlistview1._getsize()),0);
break;

case 1:
this.state = 4;
step23 = 1;
// States 11, 3 and 12 loop over all rows, setting each to 40 dip high before the wait.
limit23 = _options._customlistview1._getsize()-1;
_z = 0;
this.state = 11;
break;

case 3:
this.state = 12;
_options._customlistview1._resizeitem(_z,Common.DipToCurrent(40));
break;

case 4:
this.state = 5;
Common.WaitFor("complete", ba, this, _rs);
this.state = 13;
return;

case 5:
this.state = 10;
// -1 is the code the dialog returns for the positive button, here "OK".
if (_result==-1) {
this.state = 7;
}else {
this.state = 9;
}
break;

case 7:
this.state = 10;
Common.LogImpl("711141163",BA.NumberToString(_options._selecteditem.length()),0);
Common.ReturnFromResumableSub(this,_options._selecteditems);
return;

case 9:
this.state = 10;
_l = new List();
_l.Initialize();
Common.ReturnFromResumableSub(this,_l);
return;

case 10:
this.state = -1;
break;

case 11:
this.state = 4;
if (step23 > 0 && _z <= limit23 || step23 < 0 && _z >= limit23) this.state = 3;
break;

case 12:
this.state = 11;
_z = 0 + _z + step23;
break;

case 13:
this.state = 5;
_result = (Integer) result[0];
break;

default:
break;
}
}
}
}
/**
 * Creates every shared object and sets the colours; all other members use these fields, so this
 * must run before any of them. The new label, web view and progress wrappers are not initialized
 * yet. Setting text on them throws "Object should first be initialized", the error the progress
 * change routines watch for.
 */
public static String  _process_globals() throws Exception{
_xui = new B4XViewWrapper.XUI();
_fx = new JFX();
_datumanzeiger = new String[3];
Arrays.fill(_datumanzeiger,"");
_datumanzeige = "";
_fc = new FileChooserWrapper();
_dc = new DirectoryChooserWrapper();
_lbl_progdiagspin = new LabelWrapper();
_cpb = new circularprogressbar();
_cld_progdiagspin = new b4xdialog();
_cld_progdiagalt = new b4xdialog();
_b4xloadingindicator1 = new b4xloadingindicator();
_lbl_progdiagalt = new LabelWrapper();
_webview1 = new WebViewWrapper();
// Color_ARGB(255,245,245,245) is opaque light grey.
_bgc = B4XViewWrapper.XUI.Color_ARGB(255,245,245,245);
_buttoncolor = -3355444;
_textcolor = -16777216;
_sql = new SQL();
_fold = "";
_progbar = new ProgressIndicatorWrapper.ProgressBarWrapper();
_lbl_progdiagbar = new LabelWrapper();
_cld_progdiagbar = new b4xdialog();
return "";
}
/**
 * Prepares text for insertion into an HTML page. The allowed list holds a, b, i, u and span with
 * their closing forms. Example: "x <b>y</b> <br>" becomes "x <b>y</b> &lt;br&gt;", because br is
 * not listed.
 */
public static String  _processtextwithattributes(String _html) throws Exception{
List _allowedtags = new List();
_allowedtags.Initialize2(Common.ArrayToList(new String[]{"a","/a","b","/b","i","/i","u","/u","span","/span"}));
StringBuilderWrapper _resultstring = new StringBuilderWrapper();
_resultstring.Initialize();
// keeps the allowed tags and escapes every other tag and all text
Regex.MatcherWrapper _m = Regex.Matcher("(<[^>]+>)|([^<]+)",_html);
while (_m.Find()) {
if (_m.Group(1)!= null && !_m.Group(1).equals("")) {
String _tagcontent = _m.Group(1);
// Only the tag name counts, so attributes pass with an allowed tag. '<a href="x">' stays, while
// '<script>' becomes '&lt;script&gt;'.
Regex.MatcherWrapper _tagmatcher = Regex.Matcher("^</?\\s*([a-zA-Z0-9]+)",_tagcontent);
if (_tagmatcher.Find()) {
String _tagname = _tagmatcher.Group(1).toLowerCase();
String _closingtagname;
// Closing tags are looked up with a leading "/", and names are lower-cased first, so "</B>" is
// matched as "/b".
if (_tagcontent.startsWith("</")) {
_closingtagname = "/"+_tagname;
 }else {
_closingtagname = _tagname;
 }
if (_allowedtags.IndexOf(_closingtagname)>-1) {
_resultstring.Append(_tagcontent);
continue;
 }
_resultstring.Append(_tagcontent.replace("<","&lt;").replace(">","&gt;"));
continue;
 }
// Tags with no name directly after "<" or "</", such as "<!-- x -->", are escaped as text.
_resultstring.Append(_tagcontent.replace("<","&lt;").replace(">","&gt;"));
continue;
 }
if (_m.Group(2)!= null && !_m.Group(2).equals("")) {
_resultstring.Append(_m.Group(2).replace("<","&lt;").replace(">","&gt;"));
 }
}
return _resultstring.ToString();
}
/**
 * Opens the text-only progress dialog, or updates it when starter._progdialogalt_run shows one is
 * already open. It then sets the flag and completes with true. There is no wait, so everything
 * happens during the first resume, and the dialog stays open until _progdiagalt_off.
 */
public static Common.ResumableSubWrapper  _progdiagalt(String _text,B4XViewWrapper _target) throws Exception{
ResumableSub_ProgDiagAlt rsub = new ResumableSub_ProgDiagAlt(null,_text,_target);
rsub.resume(ba, null);
return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
}
public static class ResumableSub_ProgDiagAlt extends BA.ResumableSub {
public ResumableSub_ProgDiagAlt(servicemodul parent,String _text,B4XViewWrapper _target) {
this.parent = parent;
this._text = _text;
this._target = _target;
}
servicemodul parent;
String _text;
B4XViewWrapper _target;
B4XViewWrapper _p = null;

@Override
public void resume(BA ba, Object[] result) throws Exception{
while (true) {
switch (state) {
case -1:
Common.ReturnFromResumableSub(this, null);
return;

case 0:
this.state = 1;
Common.LogImpl("710878977","ProgDiagAlt: "+_text,0);
break;

case 1:
this.state = 10;
if (!starter._progdialogalt_run) {
this.state = 3;
}else {
this.state = 9;
}
break;

case 3:
this.state = 4;
break;

case 4:
this.state = 7;
// The dialog object is initialized once and reused; later builds only create a new panel for it.
if (!_cld_progdiagalt.IsInitialized()) {
this.state = 6;
}
break;

case 6:
this.state = 7;
_cld_progdiagalt._initialize(ba,_target);
break;

case 7:
this.state = 10;
_p = new B4XViewWrapper();
_p = B4XViewWrapper.XUI.CreatePanel(ba,"");
_p.SetLayoutAnimated(0,0.0,0.0,300.0,150.0);
_p.LoadLayout("ProgDiagAlt",ba);
// -1 is opaque white (0xFFFFFFFF). The dialog is shown with three empty button texts and without
// waiting, so the call returns while it stays up.
_p.setColor(-1);
_lbl_progdiagalt.setText(_text);
_cld_progdiagalt._showcustom(_p,"","","");
break;

case 9:
this.state = 10;
_progdiagalt_change(_text,_target);
break;

case 10:
this.state = -1;
// The flag is set on both paths, so the next call updates the dialog instead of building a second
// one.
starter._progdialogalt_run = true;
Common.ReturnFromResumableSub(this,true);
return;

default:
break;
}
}
}
}
/**
 * Updates the text of the open dialog. If the label throws "Object should first be initialized",
 * the dialog was never built: the flag is cleared, _progdiagalt builds it afresh and the sub
 * pauses 50 ms. Any other error is swallowed.
 */
public static void  _progdiagalt_change(String _text,B4XViewWrapper _target) throws Exception{
new ResumableSub_ProgDiagAlt_Change(null,_text,_target).resume(ba, null);
}
public static class ResumableSub_ProgDiagAlt_Change extends BA.ResumableSub {
public ResumableSub_ProgDiagAlt_Change(servicemodul parent,String _text,B4XViewWrapper _target) {
this.parent = parent;
this._text = _text;
this._target = _target;
}
servicemodul parent;
String _text;
B4XViewWrapper _target;

@Override
public void resume(BA ba, Object[] result) throws Exception{
while (true) {
try {
while (true) {
switch (state) {
case -1:
return;

case 0:
this.state = 1;
break;

case 1:
this.state = 10;
// catchState names the state that handles an error thrown by the guarded step; the catch block
// below stores the exception and jumps there. A catchState of 0 means no guard, so the error is
// rethrown.
this.catchState = 5;
this.state = 3;
break;

case 3:
this.state = 10;
this.catchState = 5;
_lbl_progdiagalt.setText(_text);
break;

case 5:
this.state = 6;
this.catchState = 0;
break;

case 6:
// the dialog is not shown yet: open it anew
this.state = 9;
if (Common.LastException(ba).getMessage().contains("Object should first be initialized")) {
this.state = 8;
}
break;

case 8:
this.state = 9;
starter._progdialogalt_run = false;
// Clearing the flag first makes _progdiagalt take its building branch instead of calling back into
// this routine.
_progdiagalt(_text,_target);
// Sleep hands control back for 50 ms; resume returns in state 11, which leads to the end.
Common.Sleep(ba,this,50);
this.state = 11;
return;

case 9:
this.state = 10;
break;

case 10:
this.state = -1;
this.catchState = 0;
break;

case 11:
this.state = 9;
break;

default:
break;
}
}
}
catch (Exception e) {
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
 * Closes the dialog with result -1 and clears the run flag. If closing throws, the error is only
 * logged and the flag stays set.
 */
public static String  _progdiagalt_off() throws Exception{
Common.LogImpl("711010049","ProgDiagAlt_Off",0);
try {
_cld_progdiagalt._close(-1);
starter._progdialogalt_run = false;
 }
       catch (Exception e) {
			ba.setLastException(e);
Common.LogImpl("711010054",BA.ObjectToString(Common.LastException(ba)),0);
 }
return "";
}
/**
 * Progress dialog with a label and a bar over _fenster. When starter._progdialogbar_run is false
 * it builds a new 330 × 100 panel with the "ProgDiagBar" layout; otherwise it updates through
 * _progdiagbar_change. Either way, label, visibility and value are set afterwards and the flag is
 * set.
 */
public static String  _progdiagbar(String _txt,long _val,B4XViewWrapper _fenster) throws Exception{
Common.LogImpl("710616833","ProgDiagBar",0);
if (!starter._progdialogbar_run) {
if (!_cld_progdiagbar.IsInitialized()) {
_cld_progdiagbar._initialize(ba,_fenster);
}
B4XViewWrapper _p = B4XViewWrapper.XUI.CreatePanel(ba,"");
_p.SetLayoutAnimated(0,0.0,0.0,330.0,100.0);
_p.LoadLayout("ProgDiagBar",ba);
_p.setColor(-1);
_cld_progdiagbar._showcustom(_p,"","","");
 }else {
_progdiagbar_change(_txt,_val,_fenster);
 }
_lbl_progdiagbar.setText(_txt);
_progbar.setVisible(true);
_progbar.setProgress(_val);
starter._progdialogbar_run = true;
return "";
}
/**
 * Uses the retry pattern of _progdiagalt_change. On "Object should first be initialized" the flag
 * is cleared, and _progdiagbar rebuilds the dialog with the same text and value.
 */
public static void  _progdiagbar_change(String _text,long _wert,B4XViewWrapper _target) throws Exception{
new ResumableSub_ProgDiagBar_Change(null,_text,_wert,_target).resume(ba, null);
}
public static class ResumableSub_ProgDiagBar_Change extends BA.ResumableSub {
public ResumableSub_ProgDiagBar_Change(servicemodul parent,String _text,long _wert,B4XViewWrapper _target) {
this.parent = parent;
this._text = _text;
this._wert = _wert;
this._target = _target;
}
servicemodul parent;
String _text;
long _wert;
B4XViewWrapper _target;

@Override
public void resume(BA ba, Object[] result) throws Exception{
while (true) {
try {
while (true) {
switch (state) {
case -1:
return;

case 0:
this.state = 1;
break;

case 1:
this.state = 10;
this.catchState = 5;
this.state = 3;
break;

case 3:
this.state = 10;
this.catchState = 5;
_lbl_progdiagbar.setText(_text);
_progbar.setProgress(_wert);
break;

case 5:
this.state = 6;
this.catchState = 0;
break;

case 6:
this.state = 9;
if (Common.LastException(ba).getMessage().contains("Object should first be initialized")) {
this.state = 8;
}
break;

case 8:
this.state = 9;
starter._progdialogbar_run = false;
_progdiagbar(_text,_wert,_target);
Common.Sleep(ba,this,50);
this.state = 11;
return;

case 9:
this.state = 10;
break;

case 10:
this.state = -1;
this.catchState = 0;
break;

case 11:
this.state = 9;
break;

default:
break;
}
}
}
catch (Exception e) {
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
 * Closes the bar dialog with result -1 and clears its flag; on error the flag stays set and the
 * error is logged.
 */
public static String  _progdiagbar_off() throws Exception{
try {
_cld_progdiagbar._close(-1);
starter._progdialogbar_run = false;
 }
       catch (Exception e) {
			ba.setLastException(e);
Common.LogImpl("710813446",BA.ObjectToString(Common.LastException(ba)),0);
 }
return "";
}
/**
 * Sets only the bar value. On the uninitialized-object error it rebuilds through _progdiagbar,
 * reusing the label's current text.
 */
public static void  _progdiagbar_value(double _wert,B4XViewWrapper _target) throws Exception{
new ResumableSub_ProgDiagBar_Value(null,_wert,_target).resume(ba, null);
}
public static class ResumableSub_ProgDiagBar_Value extends BA.ResumableSub {
public ResumableSub_ProgDiagBar_Value(servicemodul parent,double _wert,B4XViewWrapper _target) {
this.parent = parent;
this._wert = _wert;
this._target = _target;
}
servicemodul parent;
double _wert;
B4XViewWrapper _target;

@Override
public void resume(BA ba, Object[] result) throws Exception{
while (true) {
try {
while (true) {
switch (state) {
case -1:
return;

case 0:
this.state = 1;
break;

case 1:
this.state = 10;
this.catchState = 5;
this.state = 3;
break;

case 3:
this.state = 10;
this.catchState = 5;
_progbar.setProgress(_wert);
break;

case 5:
this.state = 6;
this.catchState = 0;
Common.LogImpl("710747910","Catch",0);
break;

case 6:
this.state = 9;
if (Common.LastException(ba).getMessage().contains("Object should first be initialized")) {
this.state = 8;
}
break;

case 8:
this.state = 9;
starter._progdialogbar_run = false;
_progdiagbar(_lbl_progdiagbar.getText(),(long) _wert,_target);
Common.Sleep(ba,this,50);
this.state = 11;
return;

case 9:
this.state = 10;
break;

case 10:
this.state = -1;
this.catchState = 0;
break;

case 11:
this.state = 9;
break;

default:
break;
}
}
}
catch (Exception e) {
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
 * Spinner variant of _progdiagbar: a 300 × 150 panel with the "ProgDiagSpin" layout, the circular
 * progress bar _cpb for the value, and starter._progdialogspin_run as the open flag.
 */
public static String  _progdiagspin(String _text,long _wert,B4XViewWrapper _form) throws Exception{
Common.LogImpl("710354689","ProgDiagSpin",0);
if (!starter._progdialogspin_run) {
if (!_cld_progdiagspin.IsInitialized()) {
_cld_progdiagspin._initialize(ba,_form);
}
B4XViewWrapper _p = B4XViewWrapper.XUI.CreatePanel(ba,"");
_p.SetLayoutAnimated(0,0.0,0.0,300.0,150.0);
_p.LoadLayout("ProgDiagSpin",ba);
_p.setColor(-1);
_cld_progdiagspin._showcustom(_p,"","","");
 }else {
_progdiagspin_change(_text,_wert,_form);
 }
_lbl_progdiagspin.setText(_text);
_cpb._setvalue(_wert);
starter._progdialogspin_run = true;
return "";
}
/**
 * Sets label and spinner value; on the uninitialized-object error it rebuilds through
 * _progdiagspin.
 */
public static void  _progdiagspin_change(String _text,long _wert,B4XViewWrapper _target) throws Exception{
new ResumableSub_ProgDiagSpin_Change(null,_text,_wert,_target).resume(ba, null);
}
public static class ResumableSub_ProgDiagSpin_Change extends BA.ResumableSub {
public ResumableSub_ProgDiagSpin_Change(servicemodul parent,String _text,long _wert,B4XViewWrapper _target) {
this.parent = parent;
this._text = _text;
this._wert = _wert;
this._target = _target;
}
servicemodul parent;
String _text;
long _wert;
B4XViewWrapper _target;

@Override
public void resume(BA ba, Object[] result) throws Exception{
while (true) {
try {
while (true) {
switch (state) {
case -1:
return;

case 0:
this.state = 1;
break;

case 1:
this.state = 10;
this.catchState = 5;
this.state = 3;
break;

case 3:
this.state = 10;
this.catchState = 5;
_lbl_progdiagspin.setText(_text);
_cpb._setvalue(_wert);
break;

case 5:
this.state = 6;
this.catchState = 0;
break;

case 6:
this.state = 9;
if (Common.LastException(ba).getMessage().contains("Object should first be initialized")) {
this.state = 8;
}
break;

case 8:
this.state = 9;
starter._progdialogspin_run = false;
_progdiagspin(_text,_wert,_target);
Common.Sleep(ba,this,50);
this.state = 11;
return;

case 9:
this.state = 10;
break;

case 10:
this.state = -1;
this.catchState = 0;
break;

case 11:
this.state = 9;
break;

default:
break;
}
}
}
catch (Exception e) {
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
 * Closes the spinner dialog with result -1 and clears its flag; errors are logged and leave the
 * flag set.
 */
public static String  _progdiagspin_off() throws Exception{
try {
_cld_progdiagspin._close(-1);
starter._progdialogspin_run = false;
 }
       catch (Exception e) {
			ba.setLastException(e);
Common.LogImpl("710551302",BA.ObjectToString(Common.LastException(ba)),0);
 }
return "";
}
/**
 * Sets only the spinner value; on the uninitialized-object error it rebuilds with the label's
 * current text.
 */
public static void  _progdiagspin_value(byte _wert,B4XViewWrapper _target) throws Exception{
new ResumableSub_ProgDiagSpin_Value(null,_wert,_target).resume(ba, null);
}
public static class ResumableSub_ProgDiagSpin_Value extends BA.ResumableSub {
public ResumableSub_ProgDiagSpin_Value(servicemodul parent,byte _wert,B4XViewWrapper _target) {
this.parent = parent;
this._wert = _wert;
this._target = _target;
}
servicemodul parent;
byte _wert;
B4XViewWrapper _target;

@Override
public void resume(BA ba, Object[] result) throws Exception{
while (true) {
try {
while (true) {
switch (state) {
case -1:
return;

case 0:
this.state = 1;
break;

case 1:
this.state = 10;
this.catchState = 5;
this.state = 3;
break;

case 3:
this.state = 10;
this.catchState = 5;
_cpb._setvalue(_wert);
break;

case 5:
this.state = 6;
this.catchState = 0;
break;

case 6:
this.state = 9;
if (Common.LastException(ba).getMessage().contains("Object should first be initialized")) {
this.state = 8;
}
break;

case 8:
this.state = 9;
starter._progdialogspin_run = false;
_progdiagspin(_lbl_progdiagspin.getText(),_wert,_target);
Common.Sleep(ba,this,50);
this.state = 11;
return;

case 9:
this.state = 10;
break;

case 10:
this.state = -1;
this.catchState = 0;
break;

case 11:
this.state = 9;
break;

default:
break;
}
}
}
catch (Exception e) {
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
 * Band name for a frequency string, in the kHz scale of the ranges below with inclusive bounds.
 * Returns "" for empty, non-numeric or out-of-band input. The text as a whole must be digits or
 * digits.digits, so "14,074" and "14.074 " return "".
 */
public static String  _qrg_band(String _qrg) throws Exception{
Common.LogImpl("79371649","qrg_band",0);
Common.LogImpl("79371650","QRG Org: "+_qrg,0);
if (!_qrg.equals("")) {
if (!Regex.IsMatch("\\d+",_qrg) && !Regex.IsMatch("\\d+\\.\\d+",_qrg)) {
return "";
}
String _qrgstr;
// "14.074" becomes "14074" when at least two decimals are given
if (_qrg.contains(".")) {
String[] _qrgwert = Regex.Split("\\.",_qrg);
// The digits are joined, not scaled, so a MHz value needs three decimals to land in kHz: "144.300"
// becomes 144300 (2m). With one decimal, "7.1" stays 7.1 and matches no band.
if (_qrgwert[1].length()>=2) {
_qrgstr = _qrgwert[0]+_qrgwert[1];
 }else {
_qrgstr = _qrg;
 }
 }else {
_qrgstr = _qrg;
 }
Common.LogImpl("79371665","QRG 'Such': "+_qrgstr,0);
double _f = Double.parseDouble(_qrgstr);
// Unlike the table in _qrg_to_band, this chain has no 160m or 6cm and starts 23cm at 1260000.
if (_f>=3500 && _f<=3900) {
return "80m";
 }else if(_f>=5351 && _f<=5367) {
return "60m";
 }else if(_f>=7000 && _f<=7200) {
return "40m";
 }else if(_f>=10100 && _f<=10150) {
return "30m";
 }else if(_f>=14000 && _f<=14350) {
return "20m";
 }else if(_f>=18068 && _f<=18168) {
return "17m";
 }else if(_f>=21000 && _f<=21450) {
return "15m";
 }else if(_f>=24890 && _f<=24990) {
return "12m";
 }else if(_f>=28000 && _f<=29700) {
return "10m";
 }else if(_f>=70150 && _f<=72800) {
return "4m";
 }else if(_f>=50000 && _f<=51000) {
return "6m";
 }else if(_f>=144000 && _f<=146000) {
return "2m";
 }else if(_f>=430000 && _f<=440000) {
return "70cm";
 }else if(_f>=1260000 && _f<=1300000) {
return "23cm";
 }else if(_f>=2320000 && _f<=2450000) {
return "13cm";
 }else if(_f>=3400000 && _f<=3475000) {
return "9cm";
 }else if(_f>=10000000 && _f<=10500000) {
return "3cm";
 }else if(_f>=24000000 && _f<=24250000) {
return "1,2cm";
 }else if(_f>=47000000 && _f<=47200000) {
return "6mm";
 }else if(_f>=75500000 && _f<=81000000) {
return "4mm";
 }
return "";
}
return "";
}
/**
 * Current band of the main page: the band spinner's value when it is visible, otherwise the band
 * derived from the frequency label.
 */
public static String  _qrg_band_to_band() throws Exception{
Common.LogImpl("79175041","QRG_Band_to_Band",0);
if (b4xpages._mainpage()._spinner1.getVisible()) {
return BA.ObjectToString(b4xpages._mainpage()._spinner1.getValue());
 }
return _qrg_band(b4xpages._mainpage()._lbl_qrg.getText());
}
/**
 * Fixed band label for a band name or a frequency. Text containing "m" in any case, which includes
 * "cm" and "mm", is taken as a band name; anything else goes through _qrg_band. The name must then
 * match the lower-case spelling exactly, so "20M" returns "". Bands missing from the table, such
 * as 60m or 30m, also give "".
 */
public static String  _qrg_cbr(String _bandstr) throws Exception{
String _band;
if (_bandstr.toLowerCase().contains("m")) {
_band = _bandstr;
 }else {
_band = _qrg_band(_bandstr);
 }
// "6cm" is reachable only by name, since _qrg_band has no 6cm range.
switch (BA.switchObjectToInt(_band,"80m","40m","20m","15m","10m","6m","4m","2m","70cm","23cm","13cm","9cm","6cm","3cm","1,2cm","6mm","4mm")) {
case 0:
return " 3500";
case 1:
return " 7000";
case 2:
return "14000";
case 3:
return "21000";
case 4:
return "28000";
case 5:
return "   50";
case 6:
return "   70";
case 7:
return "  144";
case 8:
return "  432";
case 9:
return " 1.2G";
case 10:
return " 2.3G";
case 11:
return " 3.4G";
case 12:
return "  5.7G";
case 13:
return "  10G";
case 14:
return "  24G";
case 15:
return "   47G";
case 16:
return "   75G";
default:
return "";
}
}
/**
 * EDI band label for 6m and above, chosen the same way as in _qrg_cbr. HF bands and unknown input
 * give "".
 */
public static String  _qrg_edi(String _bandstr) throws Exception{
String _band;
if (_bandstr.toLowerCase().contains("m")) {
_band = _bandstr;
 }else {
_band = _qrg_band(_bandstr);
 }
switch (BA.switchObjectToInt(_band,"6m","4m","2m","70cm","23cm","13cm","9cm","6cm","3cm","1,2cm","6mm","4mm")) {
case 0:
return "50MHz";
case 1:
return "70MHz";
case 2:
return "144MHz";
case 3:
return "432MHz";
case 4:
return "1,3GHz";
case 5:
return "2,3GHz";
case 6:
return "3,4GHz";
case 7:
return "5,7GHz";
case 8:
return "10GHz";
case 9:
return "24GHz";
case 10:
return "47GHz";
case 11:
return "76GHz";
default:
return "";
}
}
/**
 * Band name for a plain frequency in the kHz scale, found as the first table row whose inclusive
 * range holds it; "14074" lies in 14000-14350 and gives "20m". _qrg must parse as a double or
 * NumberFormatException is thrown. A MHz form such as "14.074" parses to 14.074 and returns "".
 */
public static String  _qrg_to_band(String _qrg) throws Exception{
String[] _res = new String[2];
Arrays.fill(_res,"");
boolean _gefunden = false;
List _listrangefreq = new List();
_listrangefreq.Initialize();
_listrangefreq.Add(new String[]{"1800","2000","160m"});
_listrangefreq.Add(new String[]{"3500","3800","80m"});
_listrangefreq.Add(new String[]{"5351","5367","60m"});
_listrangefreq.Add(new String[]{"7000","7200","40m"});
_listrangefreq.Add(new String[]{"10100","10150","30m"});
_listrangefreq.Add(new String[]{"14000","14350","20m"});
_listrangefreq.Add(new String[]{"18068","18168","17m"});
_listrangefreq.Add(new String[]{"21000","21450","15m"});
_listrangefreq.Add(new String[]{"24890","24990","12m"});
_listrangefreq.Add(new String[]{"28000","29700","10m"});
_listrangefreq.Add(new String[]{"50000","51000","6m"});
_listrangefreq.Add(new String[]{"70150","72800","4m"});
_listrangefreq.Add(new String[]{"144000","146000","2m"});
_listrangefreq.Add(new String[]{"430000","440000","70cm"});
_listrangefreq.Add(new String[]{"1240000","1300000","23cm"});
_listrangefreq.Add(new String[]{"2320000","2450000","13cm"});
_listrangefreq.Add(new String[]{"3400000","3475000","9cm"});
_listrangefreq.Add(new String[]{"5650000","5850000","6cm"});
_listrangefreq.Add(new String[]{"10000000","10500000","3cm"});
_listrangefreq.Add(new String[]{"24000000","24250000","1,2cm"});
_listrangefreq.Add(new String[]{"47000000","47200000","6mm"});
_listrangefreq.Add(new String[]{"75500000","81000000","4mm"});
// _res keeps the last row tested, so its value only matters after a hit.
for (int _i = 0; _i <= _listrangefreq.getSize()-1; _i++) {
_res = (String[]) _listrangefreq.Get(_i);
if (Double.parseDouble(_qrg)>=Double.parseDouble(_res[0]) && Double.parseDouble(_qrg)<=Double.parseDouble(_res[1])) {
_gefunden = true;
break;
}
}
if (_gefunden) {
return _res[2];
}
return "";
}
/**
 * Returns {low, high, band} from the same table as _qrg_to_band. With _modus "qb", _qrg is a
 * frequency and the first range holding it is taken. With any other mode, _qrg is a band name
 * compared exactly. No hit gives three empty strings. Example: ("qb", "14074") and ("x", "20m")
 * both give {"14000", "14350", "20m"}.
 */
public static String[]  _qrg_to_range(String _modus,String _qrg) throws Exception{
Common.LogImpl("78847361","R:"+_modus,0);
Common.LogImpl("78847362","Q:"+_qrg,0);
String[] _res = new String[2];
Arrays.fill(_res,"");
boolean _gefunden = false;
List _listrangefreq = new List();
_listrangefreq.Initialize();
_listrangefreq.Add(new String[]{"1800","2000","160m"});
_listrangefreq.Add(new String[]{"3500","3800","80m"});
_listrangefreq.Add(new String[]{"5351","5367","60m"});
_listrangefreq.Add(new String[]{"7000","7200","40m"});
_listrangefreq.Add(new String[]{"10100","10150","30m"});
_listrangefreq.Add(new String[]{"14000","14350","20m"});
_listrangefreq.Add(new String[]{"18068","18168","17m"});
_listrangefreq.Add(new String[]{"21000","21450","15m"});
_listrangefreq.Add(new String[]{"24890","24990","12m"});
_listrangefreq.Add(new String[]{"28000","29700","10m"});
_listrangefreq.Add(new String[]{"50000","51000","6m"});
_listrangefreq.Add(new String[]{"70150","72800","4m"});
_listrangefreq.Add(new String[]{"144000","146000","2m"});
_listrangefreq.Add(new String[]{"430000","440000","70cm"});
_listrangefreq.Add(new String[]{"1240000","1300000","23cm"});
_listrangefreq.Add(new String[]{"2320000","2450000","13cm"});
_listrangefreq.Add(new String[]{"3400000","3475000","9cm"});
_listrangefreq.Add(new String[]{"5650000","5850000","6cm"});
_listrangefreq.Add(new String[]{"10000000","10500000","3cm"});
_listrangefreq.Add(new String[]{"24000000","24250000","1,2cm"});
_listrangefreq.Add(new String[]{"47000000","47200000","6mm"});
_listrangefreq.Add(new String[]{"75500000","81000000","4mm"});
// "qb": search by frequency, otherwise by band name
if (_modus.equals("qb")) {
for (int _i = 0; _i <= _listrangefreq.getSize()-1; _i++) {
_res = (String[]) _listrangefreq.Get(_i);
if (Double.parseDouble(_qrg)>=Double.parseDouble(_res[0]) && Double.parseDouble(_qrg)<=Double.parseDouble(_res[1])) {
_gefunden = true;
break;
}
}
 }else {
for (int _i = 0; _i <= _listrangefreq.getSize()-1; _i++) {
_res = (String[]) _listrangefreq.Get(_i);
if (_qrg.equals(_res[2])) {
_gefunden = true;
break;
}
}
 }
Common.LogImpl("78847410",_res[0]+","+_res[1]+","+_res[2],0);
if (_gefunden) {
return _res;
}
return new String[]{"","",""};
}
/**
 * Reads setup table _awo from UD_UDX.db in the Service folder under File.DirData, creating folder,
 * file and table when missing. Each BLOB is decrypted with the same key string that
 * _writesetupmapencodet uses and stored as UTF-8 text under its key. On any error the message is
 * logged and the map holds the rows read so far, possibly none. The table name is built into the
 * SQL text, so it must be a plain identifier.
 */
public static Map  _readsetupmapencoded(String _awo) throws Exception{
Common.LogImpl("711534337","ReadSetupMapEncoded, Table: "+_awo,0);
_fold = File.DirData("UDXLog_Win")+main._systrenner+"Service";
B4XEncryption _b4xenc = new B4XEncryption();
Map _lm = new Map();
_lm.Initialize();
_lm.Clear();
try {
if (!File.Exists(File.DirData("UDXLog_Win"),"Service")) {
File.MakeDir(File.DirData("UDXLog_Win"),"Service");
}
// InitializeSQLite's last argument allows creating the file and is true only when the file does
// not exist yet.
if (!File.Exists(_fold,"UD_UDX.db")) {
Common.LogImpl("711534353","SetUpFile wird angelegt",0);
_sql.InitializeSQLite(_fold,"UD_UDX.db",true);
 }else {
Common.LogImpl("711534356","Open Setup File",0);
_sql.InitializeSQLite(_fold,"UD_UDX.db",false);
 }
_sql.ExecNonQuery("CREATE TABLE IF NOT EXISTS "+_awo+" (key TEXT PRIMARY KEY, value BLOB)");
SQL.ResultSetWrapper _cur = _sql.ExecQuery("SELECT key, value FROM "+_awo);
while (_cur.NextRow()) {
byte[] _in = _b4xenc.Decrypt(_cur.GetBlob2(1),"pwd");
_lm.Put(_cur.GetString2(0),Common.BytesToString(_in,0,_in.length,"UTF8"));
}
_cur.Close();
 }
       catch (Exception e) {
			ba.setLastException(e);
Common.LogImpl("711534372","readMap Error: "+BA.ObjectToString(Common.LastException(ba)),0);
 }
// Closing the connection also closes a cursor left open by an error.
_sql.Close();
return _lm;
}
/**
 * Turns ";"-separated references into "REF: name" lines. Parts containing "/" and "-" are looked
 * up in table Berge of BergePos.db with a LIKE on Berg, and the scan stops at the first part that
 * has a row. If the text contains "TP", parts that _chk_ref types as STPW are then looked up in
 * Ref_St of TPSX_Abrechnung.db, stopping at the first station found. Returns "" when BergePos.db
 * is missing, even for TP references.
 */
public static String  _reftoname_2(String _refstr) throws Exception{
String _name = "";
String _tmpr = "";
Common.LogImpl("710092545","RefToName_2: "+_refstr,0);
StringBuilderWrapper _sbb = new StringBuilderWrapper();
_sbb.Initialize();
if (File.Exists(starter._pfad_service,"BergePos.db")) {
SQL _sql2 = new SQL();
_sql2.InitializeSQLite(starter._pfad_service,"BergePos.db",false);
String[] _sarray = Regex.Split(";",_refstr);
for (int _i = 0; _i <= _sarray.length-1; _i++) {
_name = "";
_tmpr = _sarray[_i].trim().toUpperCase();
if (_tmpr.contains("/") && _tmpr.contains("-")) {
// ExecQuerySingleResult2 gives null when no row matches, while IFNULL only covers a row whose Cmt
// is NULL, so both results are normalised below.
_name = _sql2.ExecQuerySingleResult2("SELECT IFNULL(Cmt,'') FROM Berge WHERE Berg LIKE ?",Common.ArrayToList(new Object[]{"%"+_tmpr+"%"}));
String _chk = _sql2.ExecQuerySingleResult2("SELECT ID FROM Berge WHERE Berg LIKE ?",Common.ArrayToList(new Object[]{"%"+_tmpr+"%"}));
Common.LogImpl("710092564",""+Common.SmartStringFormatter("",Integer.valueOf(_i))+", "+Common.SmartStringFormatter("",_tmpr)+", "+Common.SmartStringFormatter("",_name)+", "+Common.SmartStringFormatter("",_chk)+"",0);
try {
if (_chk== null) {
_chk = "";}
if (_name== null) {
_name = "";}
 }
       catch (Exception e) {
			ba.setLastException(e);
Common.LogImpl("710092570",BA.ObjectToString(Common.LastException(ba)),0);
 }
// The ID query decides: a found row ends the scan, leaving _tmpr and _name on that part for the
// line appended below.
if (!_chk.equals("")) {
Common.LogImpl("710092574","ID Gefunden, verlasse Schleife",0);
break;
 }
}
}
_sql2.Close();
// After the loop, _tmpr and _name belong to the last part examined; when that part has no row, the
// name is "" and no line is added.
if (!_name.equals("")) {
_sbb.Append(_tmpr).Append(": ").Append(_name).Append("\n");}
String _tmpstationname = "";
if (_refstr.toUpperCase().contains("TP")) {
// The same SQL object is opened again, on the second database, after the first was closed.
_sql2.InitializeSQLite(starter._pfad_service,"TPSX_Abrechnung.db",false);
for (int _i = 0; _i <= _sarray.length-1; _i++) {
_tmpstationname = "";
_tmpr = _sarray[_i].trim().toUpperCase();
Common.LogImpl("710092595","Teste: "+_tmpr,0);
if (_chk_ref(_tmpr).equals("STPW")) {
Common.LogImpl("710092597","SELECT IFNULL((SELECT Station FROM Ref_St WHERE Ref LIKE '"+Common.SmartStringFormatter("",_tmpr)+"'),'')",0);
_tmpstationname = _sql2.ExecQuerySingleResult("SELECT IFNULL((SELECT Station FROM Ref_St WHERE Ref LIKE '"+Common.SmartStringFormatter("",_tmpr)+"'),'')");
Common.LogImpl("710092599","tmpstrTP: "+_tmpstationname,0);
}
if (!_tmpstationname.equals("")) {
break;}
}
_sql2.Close();
}
try {
if (_tmpstationname== null) {
_tmpstationname = "";}
 }
       catch (Exception e) {
			ba.setLastException(e);
Common.LogImpl("710092609",BA.ObjectToString(Common.LastException(ba)),0);
 }
if (!_tmpstationname.equals("")) {
_sbb.Append(_tmpr).Append(": ").Append(_tmpstationname).Append("\n");}
try {
Common.LogImpl("710092621","R\u00fcckgabe ist: "+_sbb.ToString(),0);
return _sbb.ToString();
 }
       catch (Exception e) {
			ba.setLastException(e);
Common.LogImpl("710092624","Catch",0);
return "";
 }
}
return "";
}
/**
 * Name lookup that fetches missing data. When _reftoname_2 finds nothing,
 * get_gma_refs._singlereftodb is awaited, and the local lookup is repeated only if it completes
 * with true. Completes with the name text, which is "" when nothing was found.
 */
public static Common.ResumableSubWrapper  _reftoname_3(String _referenz) throws Exception{
ResumableSub_RefToName_3 rsub = new ResumableSub_RefToName_3(null,_referenz);
rsub.resume(ba, null);
return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
}
public static class ResumableSub_RefToName_3 extends BA.ResumableSub {
public ResumableSub_RefToName_3(servicemodul parent,String _referenz) {
this.parent = parent;
this._referenz = _referenz;
}
servicemodul parent;
String _referenz;
String _tmpreturn = "";
boolean _r = false;

@Override
public void resume(BA ba, Object[] result) throws Exception{
while (true) {
switch (state) {
case -1:
Common.ReturnFromResumableSub(this, null);
return;

case 0:
this.state = 1;
Common.LogImpl("710158081","RefToName_3: "+_referenz,0);
_tmpreturn = _reftoname_2(_referenz);
break;

case 1:
this.state = 10;
if (_tmpreturn.equals("")) {
this.state = 3;
}
break;

case 3:
// not in the local database: fetch the reference first
this.state = 4;
Common.WaitFor("complete", ba, this, get_gma_refs._singlereftodb(_referenz));
this.state = 11;
return;

case 4:
this.state = 9;
if (_r) {
this.state = 6;
}
break;

case 6:
this.state = 9;
_tmpreturn = _reftoname_2(_referenz);
break;

case 9:
this.state = 10;
break;

case 10:
this.state = -1;
Common.LogImpl("710158090","Ref to Name 3 fertig, rufe Return auf",0);
Common.ReturnFromResumableSub(this,_tmpreturn);
return;

case 11:
this.state = 4;
_r = (Boolean) result[0];
break;

default:
break;
}
}
}
}
/**
 * Rebuilds the string one character at a time through starter._mreplace. A character that is not a
 * key of that map becomes "_", so plain letters survive only if the map lists them too.
 */
public static String  _replace_umlaut(String _umlaute) throws Exception{
StringBuilderWrapper _sbb = new StringBuilderWrapper();
_sbb.Initialize();
for (int _i = 0; _i <= _umlaute.length()-1; _i++) {
String _string = BA.ObjectToString(_umlaute.charAt(_i));
// Replacing the one-character string with its mapped value yields just the mapped value;
// GetDefault supplies "_" for unknown characters.
_sbb.Append(_string.replace(_string,BA.ObjectToString(starter._mreplace.GetDefault(_string,"_"))));
}
return _sbb.ToString();
}
/**
 * Shows the news entries the user has not marked as read. Both news databases are copied from the
 * assets to starter._pfad_service. A version containing "E" selects news_E.db and Show_News_E.udx,
 * others use news.db and Show_News.udx. The .udx file holds the highest number already marked, or
 * 0 when missing or unreadable. Newer rows go to _msgbox_html, and pressing the negative button
 * stores the current highest number.
 */
public static void  _shownews(B4XViewWrapper _target) throws Exception{
new ResumableSub_ShowNews(null,_target).resume(ba, null);
}
public static class ResumableSub_ShowNews extends BA.ResumableSub {
public ResumableSub_ShowNews(servicemodul parent,B4XViewWrapper _target) {
this.parent = parent;
this._target = _target;
}
servicemodul parent;
B4XViewWrapper _target;
SQL _sql_n = null;
String _varlatest = "";
String _varversionnews = "";
String _lang = "";
Map _lang_m = null;
List _datenliste_neu = null;
int _resnews = 0;

@Override
public void resume(BA ba, Object[] result) throws Exception{
while (true) {
try {
while (true) {
switch (state) {
case -1:
return;

case 0:
this.state = 1;
Common.LogImpl("711468801","====================================",0);
Common.LogImpl("711468802","News",0);
_sql_n = new SQL();
break;

case 1:
this.state = 52;
this.catchState = 51;
this.state = 3;
break;

case 3:
this.state = 4;
this.catchState = 51;
// An error anywhere from here on leads to state 51, which logs it; state 52 then closes the
// database in every case.
File.Copy(File.getDirAssets(),"news.db",starter._pfad_service,"news.db");
File.Copy(File.getDirAssets(),"news_E.db",starter._pfad_service,"news_E.db");
_varlatest = BA.NumberToString(0);
_varversionnews = "";
_lang = "";
_lang_m = new Map();
_lang_m.Initialize();
_sql_n = new SQL();
break;

case 4:
this.state = 29;
if (main._varversion.contains("E")) {
this.state = 6;
}else {
this.state = 18;
}
break;

case 6:
this.state = 7;
break;

case 7:
this.state = 16;
if (File.Exists(starter._pfad_service,"Show_News_E.udx")) {
this.state = 9;
}
break;

case 9:
this.state = 10;
break;

case 10:
this.state = 15;
this.catchState = 14;
this.state = 12;
break;

case 12:
this.state = 15;
this.catchState = 14;
// A nested guard (catchState 14 or 26) turns a failed read into 0, so every row counts as new.
_varlatest = File.ReadString(starter._pfad_service,"Show_News_E.udx");
Common.LogImpl("711468823","varLatest: "+_varlatest,0);
break;

case 14:
this.state = 15;
this.catchState = 51;
Common.LogImpl("711468825","Fehler beim Einlesen von Show_News.udx",0);
_varlatest = BA.NumberToString(0);
break;

case 15:
this.state = 16;
this.catchState = 51;
break;

case 16:
this.state = 29;
_sql_n.InitializeSQLite(starter._pfad_service,"news_E.db",false);
break;

case 18:
this.state = 19;
break;

case 19:
this.state = 28;
if (File.Exists(starter._pfad_service,"Show_News.udx")) {
this.state = 21;
}
break;

case 21:
this.state = 22;
break;

case 22:
this.state = 27;
this.catchState = 26;
this.state = 24;
break;

case 24:
this.state = 27;
this.catchState = 26;
_varlatest = File.ReadString(starter._pfad_service,"Show_News.udx");
Common.LogImpl("711468834","varLatest: "+_varlatest,0);
break;

case 26:
this.state = 27;
this.catchState = 51;
Common.LogImpl("711468836","Fehler beim Einlesen von Show_News.udx",0);
_varlatest = BA.NumberToString(0);
break;

case 27:
this.state = 28;
this.catchState = 51;
break;

case 28:
this.state = 29;
_sql_n.InitializeSQLite(starter._pfad_service,"news.db",false);
break;

case 29:
this.state = 30;
// The language code must be a key of the map from the News query and is then used as a column
// name; otherwise the "en" column is read.
_lang_m = dbutils._executemap(_sql_n,"SELECT * FROM News",(String[]) Common.Null);
break;

case 30:
this.state = 35;
if (_lang_m.ContainsKey(main._loc._getlanguage())) {
this.state = 32;
}else {
this.state = 34;
}
break;

case 32:
this.state = 35;
_lang = main._loc._getlanguage();
break;

case 34:
this.state = 35;
_lang = "en";
break;

case 35:
this.state = 36;
_datenliste_neu = new List();
_datenliste_neu.Initialize();
_datenliste_neu = dbutils._executememorytable(_sql_n,"SELECT "+_lang+", Format FROM News WHERE Nummer > "+_varlatest+" ORDER BY Nummer DESC",(String[]) Common.Null,0);
// The highest number overall, written to the .udx file only when the user marks the news as read.
_varversionnews = _sql_n.ExecQuerySingleResult("SELECT MAX(Nummer) FROM News");
Common.LogImpl("711468864","News Latest Version: "+_varversionnews,0);
Common.LogImpl("711468865","DatenListe.Size: "+BA.NumberToString(_datenliste_neu.getSize()),0);
break;

case 36:
this.state = 49;
if (_datenliste_neu.getSize()>0) {
this.state = 38;
}
break;

case 38:
this.state = 39;
// The negative button carries the "read" text and the cancel button has none; the result code
// arrives in state 53.
Common.WaitFor("complete", ba, this, _msgbox_html(_datenliste_neu,"News","o.K.","",main._loc._localize("txt_news_gelesen"),main._loc._localizeparams("txt_Lade_x",Common.ArrayToList(new Object[]{"News"})),_target));
this.state = 53;
return;

case 39:
// the negative button marks the news as read
this.state = 48;
if (_resnews==-2) {
this.state = 41;
}
break;

case 41:
this.state = 42;
Common.LogImpl("711468872","schreibe das nicht erneut anzeigen",0);
break;

case 42:
this.state = 47;
if (main._varversion.contains("E")) {
this.state = 44;
}else {
this.state = 46;
}
break;

case 44:
this.state = 47;
File.WriteString(starter._pfad_service,"Show_News_E.udx",_varversionnews);
break;

case 46:
this.state = 47;
File.WriteString(starter._pfad_service,"Show_News.udx",_varversionnews);
break;

case 47:
this.state = 48;
break;

case 48:
this.state = 49;
break;

case 49:
this.state = 52;
break;

case 51:
this.state = 52;
this.catchState = 0;
Common.LogImpl("711468881","Fehler bei Copy von News",0);
Common.LogImpl("711468882",BA.ObjectToString(Common.LastException(ba)),0);
break;

case 52:
this.state = -1;
this.catchState = 0;
_sql_n.Close();
break;

case 53:
this.state = 39;
_resnews = (Integer) result[0];
Common.LogImpl("711468869","++++++++++++++++++",0);
break;

default:
break;
}
}
}
catch (Exception e) {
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
 * Reorders _inhalt: first the items of _rlist that also occur in _inhalt, in _rlist order, then
 * the remaining items of _inhalt in their own order. Example: _inhalt [C, A, B] with _rlist [A, X,
 * C] gives [A, C, B]. Repeated items of _inhalt appear once, while an item listed twice in _rlist
 * is added twice.
 */
public static List  _sortlistbyref(List _inhalt,List _rlist) throws Exception{
Map _map1 = new Map();
List _list2 = new List();
_map1.Initialize();
_list2.Initialize();
BA.IterableList _group1 = _inhalt;
int _size1 = _group1.getSize();
// The map serves only as a membership set, each key holding an empty value.
for (int _i = 0; _i < _size1; _i++) {
_map1.Put(_group1.Get(_i),"");
}
// first the entries in the order of the reference list
BA.IterableList _group2 = _rlist;
int _size2 = _group2.getSize();
for (int _i = 0; _i < _size2; _i++) {
Object _x = _group2.Get(_i);
if (_map1.Get(_x)!= null) {
_list2.Add(_x);
}
}
// then all remaining entries
BA.IterableList _group3 = _inhalt;
int _size3 = _group3.getSize();
for (int _i = 0; _i < _size3; _i++) {
Object _x = _group3.Get(_i);
if (_list2.IndexOf(_x)<0) {
_list2.Add(_x);
}
}
return _list2;
}
/**
 * Accepts a date text only if it is exactly 10 characters long and parses with the current date
 * format. It must also split into three parts on starter._vardatumtrenn. The year must lie between
 * 1950 and the current year, the month must not exceed 12, the day must exist in that month, and
 * the moment must not be after now. Any exception, including a parse failure, gives false. Parts
 * are read through starter's position fields, so _datumformatservice must have run first.
 */
public static boolean  _testdate(String _txt) throws Exception{
Common.LogImpl("78454145","TestDate",0);
Common.LogImpl("78454146","To Test: "+Common.SmartStringFormatter("",_txt)+", len "+Common.SmartStringFormatter("",Integer.valueOf(_txt.length()))+"",0);
try {
if (_txt.length()!=10) {
return false;}
Common.LogImpl("78454151","Test Parsen",0);
long _test = DateTime.DateParse(_txt);
// The separator is escaped with a backslash so that "." or "/" splits literally.
String[] _parts = Regex.Split("\\"+starter._vardatumtrenn,_txt);
for (int _i = 0; _i <= _parts.length-1; _i++) {
Common.LogImpl("78454161",_parts[_i],0);
}
if (_parts.length!=3) {
return false;}
long _y = (long) Double.parseDouble(_parts[starter._vardatumposy]);
long _m = (long) Double.parseDouble(_parts[starter._vardatumposm]);
long _d = (long) Double.parseDouble(_parts[starter._vardatumposd]);
if (_y<1950L) {
return false;}
if (_y>DateTime.GetYear(DateTime.getNow())) {
return false;}
if (_m>12L) {
return false;}
if (_d>dateutils._numberofdaysinmonth((int) _m,(int) _y)) {
return false;}
if (_d>31L) {
return false;}
Common.LogImpl("78454180","in Zukunft?",0);
if (_test>DateTime.getNow()) {
return false;}
Common.LogImpl("78454183","alles o.k.",0);
return true;
 }
       catch (Exception e) {
			ba.setLastException(e);
Common.LogImpl("78454187","LastException: "+BA.ObjectToString(Common.LastException(ba)),0);
return false;
 }
}
/**
 * True only for a whole "HH:mm" in 24-hour form from 00:00 to 23:59; "9:05" and "24:00" give
 * false.
 */
public static boolean  _testtime(String _txt) throws Exception{
if (Regex.IsMatch("(0[0-9]|1[0-9]|2[0-3]):[0-5][0-9]",_txt)) {
return true;
}
return false;
}
/**
 * Splits "<name:len>value" text into a map of lower-cased names to values, using the rules of
 * _getlocator. Text before the first "<" is dropped, the value runs to the next "<", the length
 * figure is ignored, and a repeated name keeps its last value.
 */
public static Map  _trennadif(String _cmt) throws Exception{
Map _mfields = new Map();
_mfields.Initialize();
String[] _sarray = Regex.Split("<",_cmt);
for (int _i = 1; _i <= _sarray.length-1; _i++) {
_mfields.Put(_sarray[_i].substring(0,_sarray[_i].indexOf(":")).toLowerCase(),_sarray[_i].substring(_sarray[_i].indexOf(">")+1));
}
return _mfields;
}
/**
 * Builds a one-line summary of the fields in _cmt: comment first, then gridsquare, then the other
 * fields in map order. _callfrom sets the labels. Up to 1, it labels comment with
 * starter._colnamealias[9] and gridsquare with "Loc: ". Below 3, it prefixes other fields with
 * "name: ", and from 3 on only values appear. Example:
 * "<comment:2>hi<gridsquare:4>AB12<band:3>20m" gives "hi, AB12,band: 20m" for _callfrom 2 and "hi,
 * AB12,20m" for 3.
 */
public static String  _trenncomment(String _cmt,byte _callfrom) throws Exception{
Map _mfields = new Map();
StringBuilderWrapper _sbb = new StringBuilderWrapper();
_mfields.Initialize();
_sbb.Initialize();
_mfields = _trennadif(_cmt);
if (_mfields.ContainsKey("comment")) {
if (_callfrom<=1) {
_sbb.Append(starter._colnamealias[9]).Append(": ");}
_sbb.Append(BA.ObjectToString(_mfields.Get("comment")));
}
if (_mfields.ContainsKey("gridsquare")) {
if (_sbb.getLength()>0) {
_sbb.Append(", ");}
if (_callfrom<=1) {
_sbb.Append("Loc: ");}
_sbb.Append(BA.ObjectToString(_mfields.Get("gridsquare")));
}
// Separators differ: ", " goes before gridsquare, but only "," without a space before each other
// field.
for (int _i = 0; _i <= _mfields.getSize()-1; _i++) {
if (!_mfields.GetKeyAt(_i).equals("comment") && !_mfields.GetKeyAt(_i).equals("gridsquare")) {
if (_sbb.getLength()>0) {
_sbb.Append(",");}
if (_callfrom<3) {
_sbb.Append(BA.ObjectToString(_mfields.GetKeyAt(_i))).Append(": ");
}
_sbb.Append(BA.ObjectToString(_mfields.GetValueAt(_i)));
}
}
return _sbb.ToString();
}
/**
 * Writes every entry of _data into setup table _awo of UD_UDX.db, creating folder, file and table
 * when needed. Each value is turned into UTF-8 bytes and encrypted with the key string the reader
 * uses. It is stored by deleting any row with that key and inserting the new one. Keys absent from
 * _data stay in the table. Unlike in the reader, errors are not caught here and reach the caller.
 */
public static String  _writesetupmapencodet(String _awo,Map _data) throws Exception{
Common.LogImpl("711599873","WriteSetupMapEncodet",0);
_fold = File.DirData("UDXLog_Win")+main._systrenner+"Service";
Common.LogImpl("711599877","Folder: "+_fold,0);
Common.LogImpl("711599878","Map: "+_awo,0);
B4XEncryption _b4xenc = new B4XEncryption();
if (!File.Exists(File.DirData("UDXLog_Win"),"Service")) {
File.MakeDir(File.DirData("UDXLog_Win"),"Service");
}
if (!File.Exists(_fold,"UD_UDX.db")) {
Common.LogImpl("711599889","SetUpFile wird angelegt",0);
_sql.InitializeSQLite(_fold,"UD_UDX.db",true);
 }else {
Common.LogImpl("711599892","Open Setup File",0);
_sql.InitializeSQLite(_fold,"UD_UDX.db",false);
 }
_sql.ExecNonQuery("CREATE TABLE IF NOT EXISTS "+_awo+" (key TEXT PRIMARY KEY, value BLOB)");
BA.IterableList _keys = _data.Keys();
int _size = _keys.getSize();
for (int _i = 0; _i < _size; _i++) {
String _key = BA.ObjectToString(_keys.Get(_i));
byte[] _out = _b4xenc.Encrypt(BA.ObjectToString(_data.Get(_key)).getBytes("UTF8"),"pwd");
_sql.ExecNonQuery2("DELETE FROM "+_awo+" WHERE key = ?",Common.ArrayToList(new Object[]{_key}));
_sql.ExecNonQuery2("INSERT INTO "+_awo+" VALUES(?, ?)",Common.ArrayToList(new Object[]{_key,_out}));
}
_sql.Close();
return "";
}
/**
 * Called by name from _measuremultilinetextheight; the parameter order font, text, width must
 * match the argument array built there.
 */
public static double MeasureMultilineTextHeight(Font font, String text, double width) throws Exception {
	// uses the internal JavaFX helper to compute the height of wrapped text
	Method method = Class.forName("com.sun.javafx.scene.control.skin.Utils")
			.getDeclaredMethod("computeTextHeight", Font.class, String.class, double.class, TextBoundsType.class);
	method.setAccessible(true);
	// The method is static, so invoke gets a null target; the result is the height for the
	// logical, vertically centred bounds of the wrapped text.
	return (Double) method.invoke(null, font, text, width, TextBoundsType.LOGICAL_VERTICAL_CENTER);
}
}
