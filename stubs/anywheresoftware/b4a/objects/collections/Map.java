// Stand-in for the B4J runtime's Map wrapper (insertion-ordered), written from this project's callers.
package anywheresoftware.b4a.objects.collections;

import anywheresoftware.b4a.AbsObjectWrapper;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;

public class Map extends AbsObjectWrapper<Map.MyMap> {
    public static class MyMap extends LinkedHashMap<Object, Object> {
    }

    public void Initialize() { setObject(new MyMap()); }

    public Object Put(Object key, Object value) { return getObject().put(key, value); }

    /** null for a missing key. */
    public Object Get(Object key) { return getObject().get(key); }

    /** The default also when the key holds null. */
    public Object GetDefault(Object key, Object defaultValue) {
        Object v = getObject().get(key);
        return v == null ? defaultValue : v;
    }

    public boolean ContainsKey(Object key) { return getObject().containsKey(key); }

    public Object Remove(Object key) { return getObject().remove(key); }

    public void Clear() { getObject().clear(); }

    public int getSize() { return getObject().size(); }

    public List Keys() { return list(getObject().keySet()); }

    public List Values() { return list(getObject().values()); }

    public Object GetKeyAt(int index) { return at(getObject().keySet().iterator(), index); }

    public Object GetValueAt(int index) { return at(getObject().values().iterator(), index); }

    private static List list(java.util.Collection<Object> c) {
        List l = new List();
        l.setObject(new ArrayList<>(c));
        return l;
    }

    private Object at(Iterator<Object> it, int index) {
        if (index < 0 || index >= getSize()) throw new IndexOutOfBoundsException("Index: " + index + ", Size: " + getSize());
        for (int i = 0; i < index; i++) it.next();
        return it.next();
    }
}
