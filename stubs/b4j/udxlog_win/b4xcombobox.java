// Stand-in for the B4XComboBox custom view: a JavaFX ComboBox; only a user's choice raises <event>_SelectedIndexChanged(index).
package b4j.udxlog_win;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4j.objects.LabelWrapper;
import javafx.scene.control.ComboBox;
import javafx.scene.layout.Pane;

public class b4xcombobox {
    private BA ba;
    private Object _callback;
    private String _eventname;
    private ComboBox<Object> _cmb;
    private boolean _fromcode;

    public Object _initialize(BA _ba, Object _callback, String _eventname) {
        this.ba = _ba;
        this._callback = _callback;
        this._eventname = _eventname;
        _cmb = new ComboBox<>();
        _cmb.getSelectionModel().selectedIndexProperty().addListener((o, old, idx) -> {
            if (!_fromcode && idx.intValue() >= 0)
                Common.CallSubDelayed2(ba, this._callback, this._eventname + "_SelectedIndexChanged", idx.intValue());
        });
        return "";
    }

    /** Puts the combo box on the layout's base pane, sized to it; optional layout key "items" (array). */
    public Object _designercreateview(Object _base, LabelWrapper _lbl, Map _props) {
        Pane p = (Pane) (_base instanceof AbsObjectWrapper<?> w ? w.getObject() : _base);
        _cmb.prefWidthProperty().bind(p.widthProperty());
        _cmb.prefHeightProperty().bind(p.heightProperty());
        p.getChildren().add(_cmb);
        Object items = _props == null ? null : _props.Get("items");
        if (items instanceof AbsObjectWrapper<?> w) items = w.getObjectOrNull();
        if (items instanceof Iterable<?> it) {
            List l = new List();
            l.Initialize();
            for (Object o : it) l.Add(o);
            _setitems(l);
        }
        return "";
    }

    private ComboBox<Object> cmb() {
        if (_cmb == null) throw new RuntimeException("Object should first be initialized (b4xcombobox).");
        return _cmb;
    }

    /** Replaces the items; afterwards nothing is selected. No event. */
    public void _setitems(List _items) {
        _fromcode = true;
        try {
            cmb().getItems().setAll(_items.getObject());
            _cmb.getSelectionModel().clearSelection();
        } finally {
            _fromcode = false;
        }
    }

    public int _getsize() {
        return cmb().getItems().size();
    }

    public Object _getitem(int _index) {
        return cmb().getItems().get(_index);
    }

    /** Index of the first item whose text equals the value, -1 if none. */
    public int _indexof(Object _value) {
        String s = BA.ObjectToString(_value);
        for (int i = 0; i < cmb().getItems().size(); i++)
            if (BA.ObjectToString(_cmb.getItems().get(i)).equals(s)) return i;
        return -1;
    }

    public int _getselectedindex() {
        return cmb().getSelectionModel().getSelectedIndex();
    }

    /** The selected item's text, "" when nothing is selected. */
    public String _getselecteditem() {
        int i = _getselectedindex();
        return i < 0 ? "" : BA.ObjectToString(_cmb.getItems().get(i));
    }

    /** Selects the item (-1 = none). No event. */
    public void _setselectedindex(int _index) {
        _fromcode = true;
        try {
            if (_index < 0) cmb().getSelectionModel().clearSelection();
            else cmb().getSelectionModel().select(_index);
        } finally {
            _fromcode = false;
        }
    }
}
