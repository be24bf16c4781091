// Stand-in for the B4XLoadingIndicator custom view: an endlessly turning busy indicator filling its base pane.
package b4j.udxlog_win;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4j.objects.LabelWrapper;
import javafx.scene.control.ProgressIndicator;
import javafx.scene.layout.Pane;

public class b4xloadingindicator {
    public Object _initialize(BA ba, Object callback, String eventName) { return ""; }

    /**
     * Ignores props and shows a JavaFX ProgressIndicator, unlike the library's own drawn, styled
     * animation.
     */
    public Object _designercreateview(Object b, LabelWrapper lbl, Map props) {
        Pane base = (Pane) (b instanceof AbsObjectWrapper<?> w ? w.getObject() : b);
        ProgressIndicator busy = new ProgressIndicator(ProgressIndicator.INDETERMINATE_PROGRESS);
        busy.prefWidthProperty().bind(base.widthProperty());
        busy.prefHeightProperty().bind(base.heightProperty());
        base.getChildren().add(busy);
        return "";
    }
}
