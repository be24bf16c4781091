// Stand-in for the CircularProgressBar custom view: a ring that fills with the value (0..100) and shows it as a percentage.
package b4j.udxlog_win;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4j.objects.LabelWrapper;
import javafx.geometry.Pos;
import javafx.scene.control.Label;
import javafx.scene.layout.Pane;
import javafx.scene.paint.Color;
import javafx.scene.shape.Arc;
import javafx.scene.shape.ArcType;

public class circularprogressbar {
    private Pane base;
    private final Arc back = new Arc(), ring = new Arc();
    private final Label text = new Label("0%");

    public Object _initialize(BA ba, Object callback, String eventName) { return ""; }

    public Object _designercreateview(Object b, LabelWrapper lbl, Map props) {
        base = (Pane) (b instanceof AbsObjectWrapper<?> w ? w.getObject() : b);
        for (Arc a : new Arc[]{back, ring}) {
            a.setType(ArcType.OPEN);
            a.setFill(null);
            a.setStrokeWidth(6);
            a.setStartAngle(90);
        }
        back.setLength(360);
        back.setStroke(Color.LIGHTGRAY);
        ring.setStroke(Color.rgb(0x1E, 0x90, 0xFF));
        ring.setLength(0);
        text.setAlignment(Pos.CENTER);
        base.getChildren().addAll(back, ring, text);
        base.widthProperty().addListener(o -> place());
        base.heightProperty().addListener(o -> place());
        place();
        return "";
    }

    /**
     * Moves the ring at once, unlike the library's view, which animates toward the new value over
     * a designer-set duration.
     */
    public void _setvalue(float value) {
        if (base == null) throw new RuntimeException("Object should first be initialized (CircularProgressBar).");
        float v = Math.max(0, Math.min(100, value));
        ring.setLength(-3.6 * v);
        text.setText(Math.round(v) + "%");
    }

    private void place() {
        double w = Math.max(base.getWidth(), base.getPrefWidth()), h = Math.max(base.getHeight(), base.getPrefHeight());
        double r = Math.max(1, Math.min(w, h) / 2 - 4);
        for (Arc a : new Arc[]{back, ring}) {
            a.setCenterX(w / 2);
            a.setCenterY(h / 2);
            a.setRadiusX(r);
            a.setRadiusY(r);
        }
        text.setPrefSize(w, h);
        text.relocate(0, 0);
    }
}
