// Stand-in for the B4J runtime's JSONParser on org.json: objects become Map.MyMap (document key order kept), arrays java.util.List.
package anywheresoftware.b4j.objects.collections;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.ArrayList;
import org.json.JSONObject;
import org.json.JSONTokener;

public class JSONParser {
	private String text;

	public void Initialize(String text) { this.text = text; }

	public Map NextObject() {
		return AbsObjectWrapper.ConvertToWrapper(new Map(), read(new JSONTokener(text), '{'));
	}

	public List NextArray() {
		return AbsObjectWrapper.ConvertToWrapper(new List(), read(new JSONTokener(text), '['));
	}

	private static Object read(JSONTokener t, char expected) {
		char c = t.nextClean();
		if (c != expected) throw t.syntaxError("Expected '" + expected + "'");
		t.back();
		return read(t);
	}

	private static Object read(JSONTokener t) {
		char c = t.nextClean();
		if (c == '{') {
			Map.MyMap m = new Map.MyMap();
			if (t.nextClean() == '}') return m;
			t.back();
			while (true) {
				String key = String.valueOf(read(t));
				if (t.nextClean() != ':') throw t.syntaxError("Expected ':'");
				m.put(key, read(t));
				c = t.nextClean();
				if (c == '}') return m;
				if (c != ',') throw t.syntaxError("Expected ',' or '}'");
			}
		}
		if (c == '[') {
			java.util.List<Object> l = new ArrayList<>();
			if (t.nextClean() == ']') return l;
			t.back();
			while (true) {
				l.add(read(t));
				c = t.nextClean();
				if (c == ']') return l;
				if (c != ',') throw t.syntaxError("Expected ',' or ']'");
			}
		}
		t.back();
		Object v = t.nextValue();
		if (v == JSONObject.NULL) return null;
		if (v instanceof BigDecimal || v instanceof BigInteger) return ((Number) v).doubleValue();
		return v;
	}
}
