// Stand-in for the CustomListView library custom view: a scrolling column of text items with click events.
package b4j.example;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4j.objects.LabelWrapper;
import java.util.ArrayList;
import java.util.function.BiConsumer;
import javafx.geometry.Insets;
import javafx.scene.control.Label;
import javafx.scene.control.ScrollPane;
import javafx.scene.layout.*;

public class customlistview {
    public int _defaulttextcolor = 0xFF000000, _defaulttextbackgroundcolor = 0xFFFFFFFF, _pressedcolor = 0xFF7EB4FA;
    public LabelWrapper _designerlabel;
    public B4XViewWrapper _sv;
    private BA ba;
    private Object callback;
    private String event;
    private final VBox column = new VBox();
    private final ArrayList<Object> values = new ArrayList<>();

    public Object _initialize(BA ba, Object callback, String eventName) {
        this.ba = ba;
        this.callback = callback;
        event = eventName;
        return "";
    }

    /**
     * The props map is ignored here and no dividers are drawn between items, whereas the real
     * CustomListView reads designer properties such as its pressed color and divider color from
     * it.
     */
    public Object _designercreateview(Object base, LabelWrapper lbl, Map props) {
        Pane p = (Pane) (base instanceof AbsObjectWrapper<?> w ? w.getObject() : base);
        ScrollPane sp = new ScrollPane(column);
        sp.setFitToWidth(true);
        sp.prefWidthProperty().bind(p.widthProperty());
        sp.prefHeightProperty().bind(p.heightProperty());
        p.getChildren().add(sp);
        _sv = AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), sp);
        _designerlabel = lbl != null && lbl.IsInitialized() ? lbl : AbsObjectWrapper.ConvertToWrapper(new LabelWrapper(), new Label());
        return "";
    }

    public void _clear() {
        column.getChildren().clear();
        values.clear();
    }

    public void _addtextitem(Object text, Object value) {
        Label d = (Label) _designerlabel.getObject(), l = new Label(String.valueOf(text));
        l.setAlignment(d.getAlignment());
        l.setFont(d.getFont());
        l.setTextFill(B4XViewWrapper.fxColor(_defaulttextcolor));
        l.setMaxSize(Double.MAX_VALUE, Double.MAX_VALUE);
        l.setPadding(new Insets(0, 8, 0, 8));
        StackPane row = new StackPane(l);
        row.setPrefHeight(30);
        row.setBackground(fill(_defaulttextbackgroundcolor));
        row.setOnMousePressed(e -> row.setBackground(fill(_pressedcolor)));
        row.setOnMouseReleased(e -> row.setBackground(fill(_defaulttextbackgroundcolor)));
        row.setOnMouseClicked(e -> click(column.getChildren().indexOf(row)));
        column.getChildren().add(row);
        values.add(value);
    }

    @SuppressWarnings("unchecked")
    private void click(int index) {
        if (callback instanceof BiConsumer) ((BiConsumer<Integer, Object>) callback).accept(index, values.get(index));
        else if (ba != null) Common.CallSubDelayed3(ba, callback, event + "_ItemClick", index, values.get(index));
    }

    /** Shows or hides the check mark of a chosen item (multi-selection). */
    public void mark(int index, boolean on) {
        Label l = (Label) ((StackPane) column.getChildren().get(index)).getChildren().get(0);
        Label check = new Label("\u2714 ");
        check.setTextFill(B4XViewWrapper.fxColor(_pressedcolor));
        l.setGraphic(on ? check : null);
    }

    public int _getsize() { return values.size(); }

    public void _resizeitem(int index, int height) {
        Region row = (Region) column.getChildren().get(index);
        row.setPrefHeight(height);
        row.setMinHeight(height);
    }

    private static Background fill(int c) { return new Background(new BackgroundFill(B4XViewWrapper.fxColor(c), CornerRadii.EMPTY, Insets.EMPTY)); }

}
