/*
 * Resolves start and target positions for the main page, converts Maidenhead locators to and from
 * latitude/longitude, and computes great-circle distance and bearing. setLocStatus drives the
 * flow: it takes the start from the summit label or the setup boxes and the target from the summit
 * label or the locator field. Summit text goes through _searchloc, which tries BergePos.db, then
 * the GMA list held by _starter, then the text as a locator, and both positions then go to
 * _getdist. Positions travel as Maps keyed lat/lon, while _loc2latlon returns l/b, which callers
 * copy across. If the target summit was not found in the database, the sub waits for
 * _get_gma_refs._singlereftodb and searches again before setting the distance label and drawing
 * the map line and elevation profile.
 */
package b4j.udxlog_win;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4j.objects.FxBA;
import anywheresoftware.b4j.objects.JFX;
import anywheresoftware.b4j.objects.SQL;

public class loc_service {
public static loc_service mostCurrent = new loc_service();
public static BA ba;
static {
		// Builds this module's BA once at class load and registers its subs by name; under a
		// ShellBA the SHELL and CREATE events are raised with this module's name.
		ba = new FxBA("b4j.udxlog_win", "b4j.udxlog_win.loc_service", null);
		ba.loadHtSubs(loc_service.class);
		if (ba.getClass().getName().endsWith("ShellBA")) {		
			ba.raiseEvent2(null, true, "SHELL", false);
			ba.raiseEvent2(null, true, "CREATE", true, "b4j.udxlog_win.loc_service", ba);
		}	}
 
    @SuppressWarnings("RedundantCast")	
	public static Class<?> getObject() {
		return loc_service.class;
	}

	 
public static Common __c;
public static JFX _fx;
 public static b4j.example.cssutils _cssutils;
public static b4j.example.dateutils _dateutils;
public static b4j.udxlog_win.main _main;
public static b4j.udxlog_win.servicemodul _servicemodul;
public static b4j.udxlog_win.dbutils _dbutils;
public static b4j.udxlog_win.service_zusatz_info _service_zusatz_info;
public static b4j.udxlog_win.starter _starter;
public static b4j.udxlog_win.karte _karte;
public static b4j.udxlog_win.comaputilities _comaputilities;
public static b4j.udxlog_win.dxcc_modul _dxcc_modul;
public static b4j.udxlog_win.eqsl_upload _eqsl_upload;
public static b4j.udxlog_win.get_gma_refs _get_gma_refs;
public static b4j.udxlog_win.gpx_modul _gpx_modul;
public static b4j.udxlog_win.gpx_service _gpx_service;
public static b4j.udxlog_win.logcheck _logcheck;
public static b4j.udxlog_win.merge_service _merge_service;
public static b4j.udxlog_win.setup _setup;
public static b4j.udxlog_win.b4xpages _b4xpages;
public static b4j.udxlog_win.b4xcollections _b4xcollections;
public static b4j.udxlog_win.httputils2service _httputils2service;
public static b4j.udxlog_win.xuiviewsutils _xuiviewsutils;
public static String  _process_globals() throws Exception{
_fx = new anywheresoftware.b4j.objects.JFX();
return "";
}
// A valid 6-character Maidenhead locator, e.g. JN58TD
public static boolean  _chkloc(String _loc) throws Exception{
// Empty text is rejected before the regex; a null argument throws on equals, and the catch turns
// that into a logged false.
try { if ((_loc).equals("")) { 
if (true) return __c.False;};
// The text is upper-cased first, so jn58td passes; the pattern asks for two field letters A–R, two
// digits and two subsquare letters A–X.
if (true) return __c.Regex.IsMatch("[A-R]{2}[0-9]{2}[A-X]{2}",_loc.toUpperCase());
 } 
       catch (Exception e8) {
			ba.setLastException(e8); __c.LogImpl("748365577","Error bei ChkLoc",0);
__c.LogImpl("748365578",BA.ObjectToString(__c.LastException(ba)),0);
if (true) return __c.False;
 };
return false;
}
// Great-circle distance ("E", km) and bearing ("R", degrees) between two lat/lon maps
public static anywheresoftware.b4a.objects.collections.Map  _getdist(anywheresoftware.b4a.objects.collections.Map _loc_from,anywheresoftware.b4a.objects.collections.Map _loc_to) throws Exception{
double _i_e = 0;
double _i_r = 0;
double _i_phi = 0;
double _factor = 0;
anywheresoftware.b4a.objects.collections.Map _m = null;
__c.LogImpl("748234497","getDist",0);
_m = new anywheresoftware.b4a.objects.collections.Map();
_m.Initialize();
// The label is cleared first, so it stays empty when either map is uninitialized or the maths
// throws; an uninitialized input gives back an empty map.
_b4xpages._mainpage()._lbl_dist.setText("");
if (_loc_from.IsInitialized()==__c.False || _loc_to.IsInitialized()==__c.False) { 
 }else {
// _factor ends at 10 and is multiplied in and divided out again in the bearing, so it leaves the
// degree value unchanged.
try { _factor = 1;
_factor = (100)/(double)10;
// Equatorial Earth radius in km, the same constant _getdistloc uses.
_i_r = 6378.137;
// central angle between both points in radians
double _arc = __c.ACos(__c.SinD(BA.ObjectToNumber(_loc_from.Get((Object)("lat"))))*__c.SinD(BA.ObjectToNumber(_loc_to.Get((Object)("lat"))))+__c.CosD(BA.ObjectToNumber(_loc_from.Get((Object)("lat"))))*__c.CosD(BA.ObjectToNumber(_loc_to.Get((Object)("lat"))))*__c.CosD(BA.ObjectToNumber(_loc_from.Get((Object)("lon")))-BA.ObjectToNumber(_loc_to.Get((Object)("lon")))));
// Example: from lat 0, lon 0 to lat 0, lon 90 the arc is acos(cos 90°) = π/2, so E = 6378.137 ×
// 1.5708 ≈ 10018.8 km. Map values may be text (from the setup boxes); ObjectToNumber parses them.
_i_e = _i_r*_arc;
// E is stored as formatted text with one decimal place, not as a number, so callers that need a
// number must strip the grouping commas first.
_m.Put((Object)("E"),(Object)(__c.NumberFormat(_i_e,(int) (1),(int) (1))));
_i_phi = 0;
// The sine of the longitude difference (in degrees) tells east from west. ACos only yields 0..π,
// so a target to the west gets 2π minus that angle, i.e. 180°..360°.
if (__c.SinD(BA.ObjectToNumber(_loc_to.Get((Object)("lon")))-BA.ObjectToNumber(_loc_from.Get((Object)("lon"))))>=0) { 
// Continuing the example: sin(90°) = 1 ≥ 0, so φ = acos((0 − 0·cos arc)/(1 × 1)) = π/2, a bearing
// of 90°.
_i_phi = __c.ACos((__c.SinD(BA.ObjectToNumber(_loc_to.Get((Object)("lat"))))-__c.SinD(BA.ObjectToNumber(_loc_from.Get((Object)("lat"))))*__c.Cos(_arc))/(__c.Sin(_arc)*__c.CosD(BA.ObjectToNumber(_loc_from.Get((Object)("lat"))))));
 }else {
_i_phi = 6.283185307179586-__c.ACos((__c.SinD(BA.ObjectToNumber(_loc_to.Get((Object)("lat"))))-__c.SinD(BA.ObjectToNumber(_loc_from.Get((Object)("lat"))))*__c.Cos(_arc))/(__c.Sin(_arc)*__c.CosD(BA.ObjectToNumber(_loc_from.Get((Object)("lat"))))));
 };
// 57.2957… converts radians to degrees; R is rounded to whole degrees, e.g. "90".
_m.Put((Object)("R"),(Object)(__c.NumberFormat(_i_phi*57.29577951308232*_factor/(double)_factor,(int) (1),(int) (0))));
// The label shows the same two formatted values, e.g. "10,018.8km, 90°".
_b4xpages._mainpage()._lbl_dist.setText(__c.NumberFormat(_i_e,(int) (1),(int) (1))+"km, "+__c.NumberFormat(_i_phi*57.29577951308232*_factor/(double)_factor,(int) (1),(int) (0))+"°");
 } 
       catch (Exception e49) {
			// The exception is only logged; a key already put (E when the bearing fails) stays in
			// the returned map.
			ba.setLastException(e49); __c.LogImpl("748234531",BA.ObjectToString(__c.LastException(ba)),0);
 };
 };
if (true) return _m;
return null;
}
// Distance in km between two locators, optionally rounded up
public static double  _getdistloc(String _locv,String _locz,boolean _rund) throws Exception{
double _i_e = 0;
anywheresoftware.b4a.objects.collections.Map _m = null;
anywheresoftware.b4a.objects.collections.Map _m2 = null;
__c.LogImpl("748168961","getDistLoc",0);
_i_e = 0;
_m = new anywheresoftware.b4a.objects.collections.Map();
_m2 = new anywheresoftware.b4a.objects.collections.Map();
try { _m.Initialize();
// _loc2latlon returns an initialized map in both of its branches, so the check below always
// passes; text shorter than six characters is measured from lat 0, lon 0.
_m = _loc2latlon(_locv);
_m2.Initialize();
_m2 = _loc2latlon(_locz);
if (_m.IsInitialized() && _m2.IsInitialized()) { 
// Same spherical law of cosines as _getdist, with "b" as latitude and "l" as longitude in degrees.
_i_e = 6378.137*(__c.ACos(__c.SinD(BA.ObjectToNumber(_m.Get((Object)("b"))))*__c.SinD(BA.ObjectToNumber(_m2.Get((Object)("b"))))+__c.CosD(BA.ObjectToNumber(_m.Get((Object)("b"))))*__c.CosD(BA.ObjectToNumber(_m2.Get((Object)("b"))))*__c.CosD(BA.ObjectToNumber(_m.Get((Object)("l")))-BA.ObjectToNumber(_m2.Get((Object)("l"))))));
 };
 } 
       catch (Exception e35) {
			// A failure leaves _i_e at 0 before the rounding below.
			ba.setLastException(e35); __c.LogImpl("748168992","getDistLoc Error",0);
__c.LogImpl("748168993",BA.ObjectToString(__c.LastException(ba)),0);
 };
// With _rund the result is one more than what _servicemodul._abrunden gives for the distance;
// otherwise it is rounded to whole km via NumberFormat and grouping commas are removed before
// parsing, e.g. 1234.6 becomes "1,235" and then 1235.
if (_rund) { 
if (true) return _servicemodul._abrunden(_i_e)+1;}
else {
if (true) return (double)(Double.parseDouble(__c.NumberFormat(_i_e,(int) (1),(int) (0)).replace(",","")));};
return 0;
}
// Converts lat/lon into a 6-character ("norm") and a 10-character ("fine") Maidenhead locator
public static anywheresoftware.b4a.objects.collections.Map  _latlon2loc(double _lat,double _lon) throws Exception{
double _b = 0;
double _l = 0;
double _sq = 0;
double _s1 = 0;
double _s2 = 0;
double _sl2 = 0;
double _p = 0;
double _p1 = 0;
double _p2 = 0;
double _s3 = 0;
double _s4 = 0;
double _p3 = 0;
double _p4 = 0;
anywheresoftware.b4a.keywords.StringBuilderWrapper _sb = null;
anywheresoftware.b4a.objects.collections.Map _m = null;
_m = new anywheresoftware.b4a.objects.collections.Map();
_m.Initialize();
_sb = new anywheresoftware.b4a.keywords.StringBuilderWrapper();
_sb.Initialize();
// Shifting to 0..360 and 0..180 makes every index non-negative; longitude is cut into 20° fields,
// latitude into 10° fields.
_l = _lon+180;
_b = _lat+90;
// The 1e-7 nudge keeps a value lying exactly on a boundary from flooring one step too low through
// rounding error.
_p = _l/(double)20+0.0000001;
_p2 = _b/(double)10+0.0000001;
// 65 is 'A'. Example lat 48.146, lon 11.608: 191.608/20 = 9.58 gives 'J' (65+9) and 138.146/10 =
// 13.81 gives 'N'.
_p1 = __c.Floor(_p)+65;
_p2 = __c.Floor(_p2)+65;
_sq = __c.Floor(_p);
_sl2 = __c.Floor(_b/(double)10+0.0000001);
_sb.Append(BA.ObjectToString(__c.Chr((int) (_p1)))).Append(BA.ObjectToString(__c.Chr((int) (_p2))));
// Each remaining fraction is scaled by 10 for the digit pair (48 is '0') and by 24 for the letter
// pair: 0.58×10 = 5.8 gives '5', 0.81×10 = 8.1 gives '8', then 0.804×24 = 19.3 gives 'T' and
// 0.146×24 = 3.5 gives 'D', so JN58TD.
_s1 = _p-_sq;
_s2 = _b/(double)10+0.0000001-_sl2;
_s3 = _s1*10;
_s4 = _s2*10;
_p3 = __c.Floor(_s3)+48;
_p4 = __c.Floor(_s4)+48;
_sb.Append(BA.ObjectToString(__c.Chr((int) (_p3)))).Append(BA.ObjectToString(__c.Chr((int) (_p4))));
_s1 = _s3-__c.Floor(_s3);
_s2 = _s4-__c.Floor(_s4);
_s3 = _s1*24;
_s4 = _s2*24;
_p3 = __c.Floor(_s3)+65;
_p4 = __c.Floor(_s4)+65;
_sb.Append(BA.ObjectToString(__c.Chr((int) (_p3)))).Append(BA.ObjectToString(__c.Chr((int) (_p4))));
// norm is read before more pairs go into the same builder, so fine begins with the same six
// characters.
_m.Put((Object)("norm"),(Object)(_sb.ToString()));
_s1 = _s3-__c.Floor(_s3);
_s2 = _s4-__c.Floor(_s4);
// Characters seven and eight are digits again and the last two are letters again, each taken from
// the fraction left by the pair before.
_s3 = _s1*10;
_s4 = _s2*10;
_p3 = __c.Floor(_s3)+48;
_p4 = __c.Floor(_s4)+48;
_sb.Append(BA.ObjectToString(__c.Chr((int) (_p3)))).Append(BA.ObjectToString(__c.Chr((int) (_p4))));
_s1 = _s3-__c.Floor(_s3);
_s2 = _s4-__c.Floor(_s4);
_s3 = _s1*24;
_s4 = _s2*24;
_p3 = __c.Floor(_s3)+65;
_p4 = __c.Floor(_s4)+65;
_sb.Append(BA.ObjectToString(__c.Chr((int) (_p3)))).Append(BA.ObjectToString(__c.Chr((int) (_p4))));
_m.Put((Object)("fine"),(Object)(_sb.ToString()));
if (true) return _m;
return null;
}
// Converts a Maidenhead locator into the centre of its subsquare ("l" = longitude, "b" = latitude)
public static anywheresoftware.b4a.objects.collections.Map  _loc2latlon(String _loc) throws Exception{
anywheresoftware.b4a.objects.collections.Map _map1 = null;
double _lon = 0;
double _lon2 = 0;
double _lon3 = 0;
double _lat = 0;
double _lat2 = 0;
double _lat3 = 0;
String[] _c = null;
int _i = 0;
_map1 = new anywheresoftware.b4a.objects.collections.Map();
__c.LogImpl("748300033","Loc2LatLon von: "+__c.SmartStringFormatter("",(Object)(_loc)),0);
// Text shorter than six characters yields 0/0 and characters after the sixth are ignored; a null
// argument throws at length() and is not caught here.
if (_loc.length()>=6) { 
_lon = 0;
_lon2 = 0;
_lon3 = 0;
_lat = 0;
_lat2 = 0;
_lat3 = 0;
_c = new String[_loc.length()];
java.util.Arrays.fill(_c,"");
_i = 0;
{
final int step15 = 1;
final int limit15 = (int) ((_c.length-1));
 for (_i = (int) (0) ; (step15 > 0 && _i <= limit15) || (step15 < 0 && _i >= limit15); _i = ((int)(0 + _i + step15)) ) {
// Each character is upper-cased, so a lowercase locator decodes the same.
_c[(int) (_i)] = _loc.toUpperCase().substring((int) (_i),(int) (_i+1));
 }
};
{
final int step17 = 1;
final int limit17 = (int) (17);
 for (_i = (int) (0) ; (step17 > 0 && _i <= limit17) || (step17 < 0 && _i >= limit17); _i = ((int)(0 + _i + step17)) ) {
// Each loop compares one character with every candidate and keeps the matching index; a character
// with no match leaves its part at 0 instead of failing.
if ((_c[(int) (0)]).equals(BA.ObjectToString(__c.Chr((int) (65+_i))))) { 
// Field letters step 20° in longitude from −180 and 10° in latitude from −90.
_lon = -180+(_i*20);};
 }
};
{
final int step20 = 1;
final int limit20 = (int) (17);
 for (_i = (int) (0) ; (step20 > 0 && _i <= limit20) || (step20 < 0 && _i >= limit20); _i = ((int)(0 + _i + step20)) ) {
if ((_c[(int) (1)]).equals(BA.ObjectToString(__c.Chr((int) (65+_i))))) { 
_lat = -90+(_i*10);};
 }
};
{
final int step23 = 1;
final int limit23 = (int) (9);
 for (_i = (int) (0) ; (step23 > 0 && _i <= limit23) || (step23 < 0 && _i >= limit23); _i = ((int)(0 + _i + step23)) ) {
if ((_c[(int) (2)]).equals(BA.NumberToString(_i))) { 
// Square digits add 2° of longitude and 1° of latitude per step.
_lon2 = _i*2;};
 }
};
{
final int step26 = 1;
final int limit26 = (int) (9);
 for (_i = (int) (0) ; (step26 > 0 && _i <= limit26) || (step26 < 0 && _i >= limit26); _i = ((int)(0 + _i + step26)) ) {
if ((_c[(int) (3)]).equals(BA.NumberToString(_i))) { 
_lat2 = _i;};
 }
};
{
final int step29 = 1;
final int limit29 = (int) (23);
 for (_i = (int) (0) ; (step29 > 0 && _i <= limit29) || (step29 < 0 && _i >= limit29); _i = ((int)(0 + _i + step29)) ) {
if ((_c[(int) (4)]).equals(BA.ObjectToString(__c.Chr((int) (65+_i))))) { 
// Subsquares are 1/12° wide and 1/24° high; the added 0.041666… and 0.020833… are half of each, so
// the result is the subsquare centre.
_lon3 = (_i/(double)12)+0.041666666666666664;};
 }
};
{
final int step32 = 1;
final int limit32 = (int) (23);
 for (_i = (int) (0) ; (step32 > 0 && _i <= limit32) || (step32 < 0 && _i >= limit32); _i = ((int)(0 + _i + step32)) ) {
if ((_c[(int) (5)]).equals(BA.ObjectToString(__c.Chr((int) (65+_i))))) { 
_lat3 = (_i/(double)24)+0.020833333333333332;};
 }
};
// Example JN58TD: lon = 0 + 10 + (19/12 + 1/24) = 11.625 and lat = 40 + 8 + (3/24 + 1/48) ≈
// 48.146.
_lon = _lon+_lon2+_lon3;
_lat = _lat+_lat2+_lat3;
_map1.Initialize();
_map1.Put((Object)("l"),(Object)(_lon));
_map1.Put((Object)("b"),(Object)(_lat));
 }else {
_map1.Initialize();
_map1.Put((Object)("l"),(Object)(0));
_map1.Put((Object)("b"),(Object)(0));
 };
if (true) return _map1;
return null;
}
// Looks up the position of a summit reference: BergePos.db first, then the GMA list, then the text as locator
public static anywheresoftware.b4a.objects.collections.Map  _searchloc(String _loc) throws Exception{
anywheresoftware.b4a.objects.collections.Map _mp = null;
String[] _locsearch = null;
int _x = 0;
anywheresoftware.b4a.objects.collections.Map _m = null;
SQL _sql = null;
String _ss = "";
String _s = "";
anywheresoftware.b4a.objects.collections.Map _map1 = null;
String _s2 = "";
__c.LogImpl("748037889","Searchloc",0);
_mp = new anywheresoftware.b4a.objects.collections.Map();
_x = (int) (0);
// Several references may be given separated by ';'; each part is tried in turn and the first hit
// wins.
_locsearch = __c.Regex.Split(";",_loc);
_mp.Initialize();
// FoundInDB becomes true only on a BergePos.db hit; the GMA list and locator paths leave it false,
// and setLocStatus reads it to decide on calling _get_gma_refs._singlereftodb.
_mp.Put((Object)("FoundInDB"),(Object)(__c.False));
// The database step is skipped when the file is absent in _starter._pfad_service.
if (__c.File.Exists(_starter._pfad_service,"BergePos.db")) { 
_sql = new SQL();
_sql.InitializeSQLite(_starter._pfad_service,"BergePos.db",__c.False);
_ss = "";
_m = new anywheresoftware.b4a.objects.collections.Map();
{
final int step10 = 1;
final int limit10 = (int) (_locsearch.length-1);
 for (_x = (int) (0) ; (step10 > 0 && _x <= limit10) || (step10 < 0 && _x >= limit10); _x = ((int)(0 + _x + step10)) ) {
__c.LogImpl("748037907","Suche: "+BA.NumberToString(_x)+":"+_locsearch[_x].trim()+"-",0);
// Parts for which _servicemodul._chk_ref returns an empty string are not searched.
if ((_servicemodul._chk_ref(_locsearch[_x].trim())).equals("") == false) { 
// quotes are doubled so the search text cannot break out of the SQL literal
_ss = "SELECT COUNT(*) FROM (Select 1 FROM Berge WHERE Berg LIKE '%"+__c.SmartStringFormatter("",(Object)(_locsearch[_x].trim().replace("'","''")))+"%' COLLATE NOCASE GROUP BY Lat, Lon) As Gruppen";
__c.LogImpl("748037911",_ss,0);
// A name is used only when its matches share exactly one Lat/Lon; no match or several positions
// move on to the next part and then to the lists below.
if ((int)(Double.parseDouble(_sql.ExecQuerySingleResult(_ss)))==1) { 
_ss = ("SELECT * FROM Berge WHERE Berg LIKE '%"+_locsearch[_x].trim().replace("'","''")+"%' COLLATE NOCASE GROUP by Lat, Lon"+"");
_map1 = new anywheresoftware.b4a.objects.collections.Map();
// The map from _dbutils._executemap_nolog supplies loc, lat, lon, cmt and ele; an uninitialized
// map counts as no hit.
_map1 = _dbutils._executemap_nolog(_sql,_ss,(String[])(__c.Null));
if (_map1.IsInitialized()) { 
__c.LogImpl("748037920","Referenz gefunden in der BergePos.db",0);
_mp.Put((Object)("loc"),_map1.Get((Object)("loc")));
_mp.Put((Object)("lat"),_map1.Get((Object)("lat")));
_mp.Put((Object)("lon"),_map1.Get((Object)("lon")));
_mp.Put((Object)("cmt"),_map1.Get((Object)("cmt")));
_mp.Put((Object)("ele"),_map1.Get((Object)("ele")));
_mp.Put((Object)("FoundInDB"),(Object)(__c.True));
if (true) break;
 };
 };
 };
 }
};
// The connection is closed after the loop, which also runs after a break on the first hit.
_sql.Close();
 };
// The fallbacks run only while no loc has been set.
if ((_mp.GetDefault((Object)("loc"),(Object)(""))).equals((Object)(""))) { 
__c.LogImpl("748037935","mp loc leer",0);
{
final int step41 = 1;
final int limit41 = (int) (_starter._liste_berge.getSize()-1);
 for (_x = (int) (0) ; (step41 > 0 && _x <= limit41) || (step41 < 0 && _x >= limit41); _x = ((int)(0 + _x + step41)) ) {
_ss = BA.ObjectToString(_starter._liste_berge.Get(_x));
if (_ss.toLowerCase().contains(_loc.toLowerCase()) && _loc.toLowerCase().equals(_ss.toLowerCase())==__c.False) { 
_s2 = _loc+";"+_ss;
if (true) break;
 };
 }
};
{
final int step50 = 1;
final int limit50 = (int) (_locsearch.length-1);
 for (_x = (int) (0) ; (step50 > 0 && _x <= limit50) || (step50 < 0 && _x >= limit50); _x = ((int)(0 + _x + step50)) ) {
// Keys are looked up with the trimmed part, like the database search.
if (_starter._liste_gma.ContainsKey((Object)(_locsearch[_x].trim()))) { 
__c.LogImpl("748037951","Locator aus GMA Liste, Lat/Lon Berechnet",0);
// The GMA list maps a reference to a locator, and that locator's subsquare centre becomes lat/lon.
_s = BA.ObjectToString(_starter._liste_gma.Get((Object)(_locsearch[_x].trim())));
_m = new anywheresoftware.b4a.objects.collections.Map();
_m = _loc2latlon(_s);
_mp.Put((Object)("loc"),(Object)(_s));
_mp.Put((Object)("lat"),_m.Get((Object)("b")));
_mp.Put((Object)("lon"),_m.Get((Object)("l")));
if (true) break;
 };
 }
};
 };
if ((_mp.GetDefault((Object)("loc"),(Object)(""))).equals((Object)(""))) { 
__c.LogImpl("748037964",_loc,0);
// Last resort: the whole untrimmed text is used when it is itself a valid locator, e.g. "JN58TD";
// otherwise the map holds only FoundInDB = false.
if (_chkloc(_loc)==__c.True) { 
_m = new anywheresoftware.b4a.objects.collections.Map();
_m = _loc2latlon(_loc);
_mp.Put((Object)("loc"),(Object)(_loc));
_mp.Put((Object)("lat"),_m.Get((Object)("b")));
_mp.Put((Object)("lon"),_m.Get((Object)("l")));
 };
 };
if (true) return _mp;
return null;
}
public static void  _setlocstatus() throws Exception{
// Runs the state machine with no parent; the caller gets control back at the first wait or when
// the sub ends.
ResumableSub_setLocStatus rsub = new ResumableSub_setLocStatus(null);
rsub.resume(ba, null);
}
// Resolves start and target position, then updates distance, map and elevation profile
public static class ResumableSub_setLocStatus extends BA.ResumableSub {
public ResumableSub_setLocStatus(b4j.udxlog_win.loc_service parent) {
this.parent = parent;
}
b4j.udxlog_win.loc_service parent;
/**
 * The sub's locals are fields so they survive the WaitFor pause.
 */
String _loczum = "";
anywheresoftware.b4a.objects.collections.Map _m_v = null;
anywheresoftware.b4a.objects.collections.Map _m_z = null;
anywheresoftware.b4a.objects.collections.Map _loc = null;
anywheresoftware.b4a.objects.collections.Map _m = null;
String _tmpref = "";
boolean _r = false;
anywheresoftware.b4a.objects.collections.Map _maposm = null;
double _tmpdbl = 0;
b4j.udxlog_win.b4xset _pages = null;
anywheresoftware.b4a.objects.collections.List _pageslist = null;

@Override
public void resume(BA ba, Object[] result) throws Exception{
// Each case runs one step and sets the next state, repeating until state -1; catchState names the
// case that handles an exception.
while (true) {
try {

        while (true) {
            switch (state) {
                case -1:
return;

case 0:
this.state = 1;
__c.LogImpl("748103425","SetLocStatus",0);
_loczum = "";
_m_v = new anywheresoftware.b4a.objects.collections.Map();
_m_z = new anywheresoftware.b4a.objects.collections.Map();
_loc = new anywheresoftware.b4a.objects.collections.Map();
_m = new anywheresoftware.b4a.objects.collections.Map();
_m_v.Initialize();
_m_z.Initialize();
_loc.Initialize();
__c.LogImpl("748103438","=>Pos Von",0);
if (true) break;

case 1:
this.state = 10;
// A summit text longer than five characters is looked up; otherwise the setup lat/lon boxes are
// used, and only when both are filled.
if ((_b4xpages._mainpage()._lbl_vomberg.getText()).equals("") == false && _b4xpages._mainpage()._lbl_vomberg.getText().length()>5) { 
this.state = 3;
}else {
this.state = 5;
}if (true) break;

case 3:
this.state = 10;
__c.LogImpl("748103440","von Pos aus GMA Locator Liste",0);
_m_v = _searchloc(_b4xpages._mainpage()._lbl_vomberg.getText());
 if (true) break;

case 5:
this.state = 6;
__c.LogImpl("748103444","von Pos aus Setup",0);
 if (true) break;

case 6:
this.state = 9;
if ((_main._setuppage._box_setup_lat.getText()).equals("") == false && (_main._setuppage._box_setup_lon.getText()).equals("") == false) { 
this.state = 8;
}if (true) break;

case 8:
this.state = 9;
// Stored as text; later ObjectToNumber calls parse them.
_m_v.Put((Object)("lat"),(Object)(_main._setuppage._box_setup_lat.getText()));
_m_v.Put((Object)("lon"),(Object)(_main._setuppage._box_setup_lon.getText()));
 if (true) break;

case 9:
this.state = 10;
 if (true) break;

case 10:
this.state = 11;
__c.LogImpl("748103456","=>Pos Zum",0);
if (true) break;

case 11:
this.state = 22;
// The summit text wins over the locator field, which needs at least six characters; with neither,
// loczum stays "" and state 27 clears map and profile.
if ((_b4xpages._mainpage()._lbl_zumberg.getText()).equals("") == false && _b4xpages._mainpage()._lbl_zumberg.getText().length()>5) { 
this.state = 13;
}else if(_b4xpages._mainpage()._lbl_locator_in.getText().length()>=6) { 
this.state = 21;
}if (true) break;

case 13:
this.state = 14;
_m_z = _searchloc(_b4xpages._mainpage()._lbl_zumberg.getText());
_loczum = BA.ObjectToString(_m_z.Get((Object)("loc")));
 if (true) break;

case 14:
this.state = 19;
if (_m_z.ContainsKey((Object)("cmt"))) { 
this.state = 16;
}if (true) break;

case 16:
this.state = 19;
__c.LogImpl("748103462",", nach Pos mit Lat/Lon aus BergePos.db",0);
 if (true) break;

case 19:
this.state = 22;
 if (true) break;

case 21:
this.state = 22;
__c.LogImpl("748103465",", nach Pos aus Locator Feld",0);
_loczum = _b4xpages._mainpage()._lbl_locator_in.getText();
// A typed locator gives its subsquare centre; m_z then has no FoundInDB key, which GetDefault in
// state 23 reads as false.
_m = _loc2latlon(_loczum);
_m_z.Put((Object)("lat"),_m.Get((Object)("b")));
_m_z.Put((Object)("lon"),_m.Get((Object)("l")));
 if (true) break;

case 22:
this.state = 23;
__c.LogImpl("748103473","locZum:"+__c.SmartStringFormatter("",(Object)(_loczum))+"-",0);
__c.LogImpl("748103474","m_z: "+__c.SmartStringFormatter("",(Object)(_m_z.getObject()))+"",0);
if (true) break;

case 23:
this.state = 26;
// Whenever the summit text was not found in BergePos.db, even if the GMA list or a locator
// matched, the reference goes to _get_gma_refs._singlereftodb and the search is repeated.
if ((_m_z.GetDefault((Object)("FoundInDB"),(Object)(__c.False))).equals(__c.False) && _b4xpages._mainpage()._lbl_zumberg.getText().equals("")==__c.False && _b4xpages._mainpage()._lbl_zumberg.getText().length()>5) { 
this.state = 25;
}if (true) break;

case 25:
this.state = 26;
__c.LogImpl("748103477","bis jetzt nix gefunden, Abfrage bei GMA und Write in DB",0);
_tmpref = _servicemodul._ext_gma_ref(_b4xpages._mainpage()._lbl_zumberg.getText());
// resumes in state 61 once the reference has been stored
__c.WaitFor("complete", ba, this, _get_gma_refs._singlereftodb(_tmpref));
this.state = 61;
return;
case 61:
this.state = 26;
_r = (Boolean) result[0];
// Searching again lets a reference just written by _singlereftodb come from BergePos.db.
_m_z = _searchloc(_b4xpages._mainpage()._lbl_zumberg.getText());
_loczum = BA.ObjectToString(_m_z.Get((Object)("loc")));
__c.LogImpl("748103482","Locator gefunden: "+__c.SmartStringFormatter("",(Object)(_loczum))+"",0);
 if (true) break;

case 26:
this.state = 27;
__c.LogImpl("748103484","-----------------------------",0);
_b4xpages._mainpage()._lbl_dist.setText("");
if (true) break;

case 27:
this.state = 60;
// Only a valid target locator leads to drawing; any other case clears map and profile in state 59.
if ((_loczum).equals("")==__c.False && _chkloc(_loczum)) { 
this.state = 29;
}else {
this.state = 59;
}if (true) break;

case 29:
this.state = 30;
if (true) break;

case 30:
this.state = 57;
// States 32–54 run under catchState 56, so an exception there is logged and the flow ends at 57
// instead of propagating.
this.catchState = 56;
this.state = 32;
if (true) break;

case 32:
this.state = 33;
this.catchState = 56;
 if (true) break;

case 33:
this.state = 54;
// A missing or zero start latitude skips distance, map and profile, leaving the label cleared in
// state 26.
if (0 != BA.ObjectToNumber(_m_v.GetDefault((Object)("lat"),(Object)(0)))) { 
this.state = 35;
}if (true) break;

case 35:
this.state = 36;
_m = new anywheresoftware.b4a.objects.collections.Map();
_m.Initialize();
_m = _getdist(_m_v,_m_z);
 if (true) break;

case 36:
this.state = 53;
if (_b4xpages._mainpage()._view_karte.getChecked()) { 
this.state = 38;
}if (true) break;

case 38:
this.state = 39;
_maposm = new anywheresoftware.b4a.objects.collections.Map();
_maposm.Initialize();
_tmpdbl = 0;
// Converted to numbers here because the start may hold text from the setup boxes.
_tmpdbl = BA.ObjectToNumber(_m_v.Get((Object)("lat")));
_maposm.Put((Object)("LatVon"),(Object)(_tmpdbl));
_tmpdbl = BA.ObjectToNumber(_m_v.Get((Object)("lon")));
_maposm.Put((Object)("LonVon"),(Object)(_tmpdbl));
_tmpdbl = BA.ObjectToNumber(_m_z.Get((Object)("lat")));
_maposm.Put((Object)("LatZum"),(Object)(_tmpdbl));
_tmpdbl = BA.ObjectToNumber(_m_z.Get((Object)("lon")));
_maposm.Put((Object)("LonZum"),(Object)(_tmpdbl));
// NameLine embeds the formatted distance text E, e.g. "10,018.8".
_maposm.Put((Object)("NameLine"),(Object)("Home nach "+__c.SmartStringFormatter("",(Object)(_b4xpages._mainpage()._lbl_zumberg.getText()))+", "+__c.SmartStringFormatter("",_m.Get((Object)("E")))+"km"));
_maposm.Put((Object)("NameVon"),(Object)("Ich"));
_maposm.Put((Object)("NameZum"),(Object)(_servicemodul._ext_gma_ref(_b4xpages._mainpage()._lbl_zumberg.getText())));
_maposm.Put((Object)("Entfernung"),_m.Get((Object)("E")));
_maposm.Put((Object)("Band"),(Object)(_servicemodul._qrg_band_to_band()));
_main._page_osm_karte._zeichne_karte_line(_maposm);
 if (true) break;

case 39:
this.state = 52;
// Case 39 is entered only from 38, so the profile is handled only while the map view is checked as
// well.
if (_b4xpages._mainpage()._view_profil.getChecked()) { 
this.state = 41;
}if (true) break;

case 41:
this.state = 42;
__c.LogImpl("748103526","Zeichne Höhenprofil",0);
_main._page_streckenprofil._vlatd = BA.ObjectToNumber(_m_v.Get((Object)("lat")));
_main._page_streckenprofil._vlond = BA.ObjectToNumber(_m_v.Get((Object)("lon")));
_main._page_streckenprofil._zlatd = BA.ObjectToNumber(_m_z.Get((Object)("lat")));
_main._page_streckenprofil._zlond = BA.ObjectToNumber(_m_z.Get((Object)("lon")));
// "E" is the text shown on the main page, with a thousands separator from 1,000 km on.
_main._page_streckenprofil._strecke = BA.ObjectToNumber(BA.ObjectToString(_m.Get((Object)("E"))).replace(",",""));
// R is the rounded bearing text, turned into an int angle.
_main._page_streckenprofil._winkel = (int) (BA.ObjectToNumber(_m.Get((Object)("R"))));
_pages = new b4j.udxlog_win.b4xset();
// The page manager's stack of page ids is copied into a List so it can be searched.
_pages = _b4xpages._getmanager()._mstackofpageids;
_pageslist = new anywheresoftware.b4a.objects.collections.List();
_pageslist.Initialize2(_pages._aslist());
 if (true) break;

case 42:
this.state = 47;
// The profile page is shown only when its id is not yet on the stack.
if (_pageslist.IndexOf((Object)("streckenprofil"))<0) { 
this.state = 44;
}if (true) break;

case 44:
this.state = 47;
_b4xpages._showpage("StreckenProfil");
 if (true) break;

case 47:
this.state = 48;
if (true) break;

case 48:
this.state = 51;
// No drawing starts while the chart label shows its loading text.
if (!_main._page_streckenprofil._lbl_chart.getText().equals("Lade Daten....")) {
this.state = 50;
}
if (true) break;

case 50:
this.state = 51;
__c.LogImpl("748103546","Zeichne",0);
_main._page_streckenprofil._zeichneprofil();
 if (true) break;

case 51:
this.state = 52;
 if (true) break;

case 52:
this.state = 53;
 if (true) break;

case 53:
this.state = 54;
 if (true) break;

case 54:
this.state = 57;
 if (true) break;

case 56:
this.state = 57;
this.catchState = 0;
// The exception is only logged; the flow continues at 57 and ends.
__c.LogImpl("748103553",BA.ObjectToString(__c.LastException(ba)),0);
 if (true) break;

case 57:
this.state = 60;
this.catchState = 0;
 if (true) break;

case 59:
this.state = 60;
// Without a valid target locator the map and the profile are cleared.
_main._page_osm_karte._loesche_karte();
_main._page_streckenprofil._loescheprofil();
 if (true) break;

case 60:
this.state = -1;
if (true) break;

            }
        }
        
    } 
       catch (Exception e) {
   // With catchState 0 the exception leaves resume; otherwise the loop goes on in the catch state
   // with the exception kept for LastException.
   if (catchState == 0)
    throw e;
   this.state = catchState;
   ba.setLastException(e);}
}
    }
}
public static void  _complete(boolean _r) throws Exception{
}
}
