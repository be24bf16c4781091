// Stand-in for the B4J runtime's SQL object: SQLite through JDBC (org.xerial sqlite-jdbc).
package anywheresoftware.b4j.objects;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.collections.List;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;

public class SQL {
	private Connection con;
	private final java.util.List<Object[]> batch = new ArrayList<>();

	/** Opens dir/file; with createIfNecessary false a missing file throws. Reopening closes the old connection. */
	public void InitializeSQLite(String dir, String file, boolean createIfNecessary) throws Exception {
		Close();
		java.io.File f = new java.io.File(dir, file);
		if (!createIfNecessary && !f.isFile()) throw new java.io.FileNotFoundException("Database not found: " + f);
		con = DriverManager.getConnection("jdbc:sqlite:" + f.getAbsolutePath());
	}

	public boolean IsInitialized() { return con != null; }

	/** May run on a closed or never opened object. */
	public void Close() {
		if (con == null) return;
		try { con.close(); } catch (Exception e) { System.out.println("SQL.Close: " + e); }
		con = null;
	}

	private Connection connection() {
		if (con == null) throw new RuntimeException("Object should first be initialized (SQL).");
		return con;
	}

	/** args: a List wrapper, a java.util.List or an array; null = none. */
	static Object[] args(Object a) {
		if (a == null) return new Object[0];
		if (a instanceof List l) return l.getObject().toArray();
		if (a instanceof java.util.List<?> l) return l.toArray();
		if (a instanceof Object[] o) return o;
		throw new IllegalArgumentException("Unsupported SQL arguments: " + a.getClass().getName());
	}

	private PreparedStatement prepare(String sql, Object a) throws Exception {
		Object[] v = args(a);
		PreparedStatement ps = connection().prepareStatement(sql);
		for (int i = 0; i < v.length; i++) {
			Object o = v[i];
			if (o == null) ps.setNull(i + 1, java.sql.Types.NULL);
			else if (o instanceof Boolean b) ps.setInt(i + 1, b ? 1 : 0);
			else if (o instanceof Double || o instanceof Float) ps.setDouble(i + 1, ((Number) o).doubleValue());
			else if (o instanceof Number n) ps.setLong(i + 1, n.longValue());
			else if (o instanceof byte[] b) ps.setBytes(i + 1, b);
			else ps.setString(i + 1, String.valueOf(o));
		}
		return ps;
	}

	public void ExecNonQuery(String sql) throws Exception {
		try (Statement st = connection().createStatement()) { st.execute(sql); }
	}

	public void ExecNonQuery2(String sql, Object args) throws Exception {
		try (PreparedStatement ps = prepare(sql, args)) { ps.execute(); }
	}

	public ResultSetWrapper ExecQuery(String sql) throws Exception { return ExecQuery2(sql, null); }

	public ResultSetWrapper ExecQuery2(String sql, Object args) throws Exception {
		return AbsObjectWrapper.ConvertToWrapper(new ResultSetWrapper(), prepare(sql, args).executeQuery());
	}

	/** First column of the first row; null when there is no row or the value is NULL. */
	public String ExecQuerySingleResult(String sql) throws Exception { return ExecQuerySingleResult2(sql, null); }

	public String ExecQuerySingleResult2(String sql, Object args) throws Exception {
		try (PreparedStatement ps = prepare(sql, args); ResultSet rs = ps.executeQuery()) {
			return rs.next() ? rs.getString(1) : null;
		}
	}

	public void AddNonQueryToBatch(String sql, Object args) { batch.add(new Object[] {sql, args(args)}); }

	/**
	 * Runs the queued statements in one transaction on a worker thread and returns the sender object; later, on the FX thread,
	 * eventName_NonQueryComplete(success) is raised through ba with that sender (also for an empty batch).
	 */
	public Object ExecNonQueryBatch(BA ba, String eventName) {
		Object sender = new Object();
		java.util.List<Object[]> work = new ArrayList<>(batch);
		batch.clear();
		Thread t = new Thread(() -> {
			boolean ok = true;
			try {
				connection().setAutoCommit(false);
				for (Object[] w : work) ExecNonQuery2((String) w[0], w[1]);
				con.commit();
			} catch (Exception e) {
				ok = false;
				System.out.println("ExecNonQueryBatch: " + e);
				try { if (con != null) con.rollback(); } catch (Exception ignored) { }
			} finally {
				try { if (con != null) con.setAutoCommit(true); } catch (Exception ignored) { }
			}
			ba.raiseEventFromUI(sender, eventName + "_NonQueryComplete", ok);
		});
		t.setDaemon(true);
		t.start();
		return sender;
	}

	public static class ResultSetWrapper extends AbsObjectWrapper<ResultSet> {
		public boolean NextRow() throws Exception { return getObject().next(); }
		/** Columns count from 0; null for NULL. */
		public String GetString2(int index) throws Exception { return getObject().getString(index + 1); }
		public String GetString(String column) throws Exception { return getObject().getString(column); }
		public byte[] GetBlob2(int index) throws Exception { return getObject().getBytes(index + 1); }
		public int getColumnCount() throws Exception { return getObject().getMetaData().getColumnCount(); }
		public String GetColumnName(int index) throws Exception { return getObject().getMetaData().getColumnName(index + 1); }
		/** Closes the statement with its result set. */
		public void Close() throws Exception {
			ResultSet rs = getObjectOrNull();
			if (rs != null) rs.getStatement().close();
		}
	}
}
