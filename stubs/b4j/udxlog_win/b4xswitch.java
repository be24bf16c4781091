// Stand-in for the B4XSwitch custom view: a drawn on/off switch; a user's click raises <event>_ValueChanged(value).
package b4j.udxlog_win;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4j.objects.LabelWrapper;
import javafx.scene.layout.Pane;
import javafx.scene.paint.Color;
import javafx.scene.shape.Circle;
import javafx.scene.shape.Rectangle;

public class b4xswitch {
    private BA ba;
    private Object _callback;
    private String _eventname;
    private boolean _value;
    private Pane _base;
    private final Rectangle _track = new Rectangle();
    private final Circle _thumb = new Circle();

    public Object _initialize(BA _ba, Object _callback, String _eventname) {
        this.ba = _ba;
        this._callback = _callback;
        this._eventname = _eventname;
        return "";
    }

    public Object _designercreateview(Object _base, LabelWrapper _lbl, Map _props) {
        this._base = (Pane) (_base instanceof AbsObjectWrapper<?> w ? w.getObject() : _base);
        this._base.getChildren().addAll(_track, _thumb);
        this._base.widthProperty().addListener((o, a, b) -> draw());
        this._base.heightProperty().addListener((o, a, b) -> draw());
        this._base.setOnMouseClicked(e -> {
            _setvalue(!_value);
            Common.CallSubDelayed2(ba, this._callback, this._eventname + "_ValueChanged", _value);
        });
        draw();
        return "";
    }

    private void draw() {
        if (_base == null) return;
        double w = _base.getWidth() > 0 ? _base.getWidth() : _base.getPrefWidth(), h = _base.getHeight() > 0 ? _base.getHeight() : _base.getPrefHeight();
        double r = Math.max(2, h / 2 - 2);
        _track.setWidth(Math.max(w, 2 * r + 4));
        _track.setHeight(2 * r + 4);
        _track.setArcWidth(2 * r + 4);
        _track.setArcHeight(2 * r + 4);
        _track.setFill(_value ? Color.web("#2E7D32") : Color.web("#9E9E9E"));
        _thumb.setRadius(r);
        _thumb.setCenterY(r + 2);
        _thumb.setCenterX(_value ? _track.getWidth() - r - 2 : r + 2);
        _thumb.setFill(Color.WHITE);
    }

    /** Sets the value; no event. */
    public void _setvalue(boolean _v) {
        _value = _v;
        draw();
    }

    public boolean _getvalue() {
        return _value;
    }
}
