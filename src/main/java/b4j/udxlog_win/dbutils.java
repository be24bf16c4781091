package b4j.udxlog_win;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.StringBuilderWrapper;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4j.objects.FxBA;
import anywheresoftware.b4j.objects.SQL;

/**
 * Code module with the database helpers the modules call: queries into memory tables and maps,
 * and table creation.
 */
public class dbutils {
public static dbutils mostCurrent = new dbutils();
	public static BA ba;
	static {
		ba = new FxBA("b4j.udxlog_win", "b4j.udxlog_win.dbutils", null);
		ba.loadHtSubs(dbutils.class);
	}
	public static Class<?> getObject() {
		return dbutils.class;
	}
public static Common __c = null;
public static String _db_text = "TEXT";
public static String _db_integer = "INTEGER";
public static String _db_real = "REAL";
public static String  _process_globals() throws Exception{
_db_text = "TEXT";
_db_integer = "INTEGER";
_db_real = "REAL";
return "";
}
/**
 * Creates the table with the given fields (name to type). The primary key field is marked as such.
 */
public static String  _createtable(SQL _sql,String _tablename,Map _fieldsandtypes,String _primarykey) throws Exception{
StringBuilderWrapper _sb = new StringBuilderWrapper();
_sb.Initialize();
_sb.Append("(");
for (int _i = 0; _i < _fieldsandtypes.getSize(); _i++) {
String _field = BA.ObjectToString(_fieldsandtypes.GetKeyAt(_i));
if (_i > 0) {
_sb.Append(", ");
 };
_sb.Append("[").Append(_field).Append("] ").Append(BA.ObjectToString(_fieldsandtypes.GetValueAt(_i)));
if (_field.equals(_primarykey)) {
_sb.Append(" PRIMARY KEY");
 };
 }
_sb.Append(")");
_sql.ExecNonQuery("CREATE TABLE IF NOT EXISTS [" + _tablename + "] " + _sb.ToString());
return "";
}
/**
 * Reads the rows of the query into a list of String arrays, at most _limit rows (0 = all).
 */
public static List  _executememorytable(SQL _sql,String _query,String[] _stringargs,int _limit) throws Exception{
List _table = new List();
_table.Initialize();
return _executememorytable_add(_sql,_query,_stringargs,_limit,_table);
}
/**
 * Like ExecuteMemoryTable, but appends the rows to the given list and returns it.
 */
public static List  _executememorytable_add(SQL _sql,String _query,String[] _stringargs,int _limit,List _table) throws Exception{
SQL.ResultSetWrapper _cur = _sql.ExecQuery2(_query,Common.ArrayToList(_stringargs == null ? new String[0] : _stringargs));
while (_cur.NextRow() && (_limit <= 0 || _table.getSize() < _limit)) {
String[] _values = new String[_cur.getColumnCount()];
for (int _col = 0; _col < _values.length; _col++) {
_values[_col] = _cur.GetString2(_col);
 }
_table.Add((Object)(_values));
 }
_cur.Close();
return _table;
}
/**
 * Reads the first row of the query into a map keyed by the lower-case column names. The map stays
 * uninitialized when there is no row.
 */
public static Map  _executemap(SQL _sql,String _query,String[] _stringargs) throws Exception{
Common.LogImpl("7dbutils1","ExecuteMap: "+_query,0);
return _executemap_nolog(_sql,_query,_stringargs);
}
public static Map  _executemap_nolog(SQL _sql,String _query,String[] _stringargs) throws Exception{
Map _res = new Map();
SQL.ResultSetWrapper _cur = _sql.ExecQuery2(_query,Common.ArrayToList(_stringargs == null ? new String[0] : _stringargs));
if (_cur.NextRow()) {
_res.Initialize();
for (int _col = 0; _col < _cur.getColumnCount(); _col++) {
_res.Put((Object)(_cur.GetColumnName(_col).toLowerCase()),(Object)(_cur.GetString2(_col)));
 }
 };
_cur.Close();
return _res;
}
}
