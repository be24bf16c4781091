// Stand-in for the B4J runtime's List wrapper around java.util.List, written from this project's callers.
package anywheresoftware.b4a.objects.collections;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import java.util.ArrayList;
import java.util.Comparator;

public class List extends AbsObjectWrapper<java.util.List<Object>> implements BA.IterableList {
    public void Initialize() { setObject(new ArrayList<>()); }

    /** Wraps the same underlying list as the given one. */
    public void Initialize2(List other) { setObject(other.getObject()); }

    public void Add(Object o) { getObject().add(o); }

    public void AddAll(List l) { getObject().addAll(l.getObject()); }

    public void AddAllAt(int index, List l) { getObject().addAll(index, l.getObject()); }

    public void InsertAt(int index, Object o) { getObject().add(index, o); }

    public Object Get(int index) { return getObject().get(index); }

    public void Set(int index, Object o) { getObject().set(index, o); }

    public void RemoveAt(int index) { getObject().remove(index); }

    public int IndexOf(Object o) { return getObject().indexOf(o); }

    public void Clear() { getObject().clear(); }

    public int getSize() { return getObject().size(); }

    public void Sort(boolean ascending) { sort(ascending, false); }

    public void SortCaseInsensitive(boolean ascending) { sort(ascending, true); }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private void sort(boolean ascending, boolean noCase) {
        Comparator<Object> c = (a, b) -> a instanceof Number x && b instanceof Number y ? Double.compare(x.doubleValue(), y.doubleValue())
                : noCase ? String.valueOf(a).compareToIgnoreCase(String.valueOf(b))
                : a instanceof Comparable ca && a.getClass() == b.getClass() ? ca.compareTo(b)
                : String.valueOf(a).compareTo(String.valueOf(b));
        getObject().sort(ascending ? c : c.reversed());
    }
}
