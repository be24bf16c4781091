// Stand-in for the B4X collections' set class: an insertion-ordered set (used as the page stack of b4xpages).
package b4j.udxlog_win;

import anywheresoftware.b4a.objects.collections.List;
import java.util.ArrayList;
import java.util.LinkedHashSet;

public class b4xset {
    private final LinkedHashSet<Object> _set = new LinkedHashSet<>();

    public void _add(Object _value) {
        _set.add(_value);
    }

    public void _remove(Object _value) {
        _set.remove(_value);
    }

    public boolean _contains(Object _value) {
        return _set.contains(_value);
    }

    /** A new List holding the items in insertion order. */
    public List _aslist() {
        List l = new List();
        l.setObject(new ArrayList<>(_set));
        return l;
    }
}
