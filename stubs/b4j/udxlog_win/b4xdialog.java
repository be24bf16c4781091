// Stand-in for the B4XDialog library class: a modal-looking overlay over a parent pane (or a window) with up to three buttons, completing with -1/-2/-3.
package b4j.udxlog_win;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import java.util.function.IntPredicate;
import javafx.application.Platform;
import javafx.beans.InvalidationListener;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Scene;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.effect.DropShadow;
import javafx.scene.layout.*;
import javafx.stage.Stage;

public class b4xdialog {
    public boolean _putattop = false;
    public int _buttonscolor = 0xFFE0E0E0, _buttonstextcolor = 0xFF000000, _buttonsheight = 40;
    public int _backgroundcolor = 0xFFFFFFFF, _titlebartextcolor = 0xFF000000;
    public String _title = "";
    private Object parent;
    private boolean initialized;
    private final Button[] buttons = new Button[3]; // index = -1 - result
    private Pane bar, host;
    private StackPane overlay;
    private Stage window;
    private InvalidationListener fit;
    private BA.ResumableSub rs;
    private IntPredicate onClose; // set by templates: commits their values; false refuses the close

    public String _initialize(BA ba, B4XViewWrapper parent) {
        this.parent = parent == null ? null : parent.getObjectOrNull();
        initialized = true;
        return "";
    }

    public boolean IsInitialized() { return initialized; }

    public Common.ResumableSubWrapper _showcustom(B4XViewWrapper content, Object yes, Object no, Object cancel) {
        return show((Region) content.getObject(), yes, no, cancel, null);
    }

    public Common.ResumableSubWrapper _showtemplate(b4xlisttemplate template, Object yes, Object no, Object cancel) {
        Common.ResumableSubWrapper w = show((Region) template._mbase.getObject(), yes, no, cancel, template::closing);
        template.shown(this);
        return w;
    }

    public B4XViewWrapper _getbutton(int result) {
        return AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), button(result));
    }

    Button button(int result) { return buttons[-1 - result]; }

    /** Closes the shown dialog; the caller's Wait For gets the result. False when nothing is shown or a template refuses. */
    public boolean _close(int result) {
        if (!Platform.isFxApplicationThread()) {
            Platform.runLater(() -> _close(result));
            return true;
        }
        if (rs == null || (onClose != null && !onClose.test(result))) return false;
        BA.ResumableSub done = rs;
        rs = null;
        onClose = null;
        if (overlay != null) {
            host.getChildren().remove(overlay);
            host.layoutBoundsProperty().removeListener(fit);
            overlay = null;
        }
        if (window != null) window.hide();
        window = null;
        Common.ReturnFromResumableSub(done, result);
        return true;
    }

    Common.ResumableSubWrapper show(Region content, Object yes, Object no, Object cancel, IntPredicate hook) {
        if (rs != null) _close(B4XViewWrapper.XUI.DialogResponse_Cancel);
        onClose = hook;
        rs = new BA.ResumableSub() {
            @Override
            public void resume(BA ba, Object[] result) { }
        };
        double w = Math.max(content.getPrefWidth(), content.getWidth()), h = Math.max(content.getPrefHeight(), content.getHeight());
        content.setPrefSize(w, h);
        content.setMinSize(w, h);
        bar = new Pane();
        bar.setPrefWidth(w);
        Object[] texts = {yes, no, cancel};
        double x = w;
        for (int i = 0; i < 3; i++) {
            String s = texts[i] == null ? "" : String.valueOf(texts[i]);
            Button b = buttons[i] = new Button(s);
            int result = -1 - i;
            b.setOnAction(e -> _close(result));
            b.setVisible(!s.isEmpty());
            b.setPrefWidth(80);
            if (!s.isEmpty()) b.setLayoutX(x -= 85);
            b.setDefaultButton(i == 0 && !s.isEmpty());
            b.setCancelButton(i == 2 && !s.isEmpty());
            bar.getChildren().add(0, b); // positive on top where callers overlap buttons
        }
        VBox box = new VBox();
        if (_title != null && !_title.isEmpty()) {
            Label t = new Label(_title);
            t.setTextFill(B4XViewWrapper.fxColor(_titlebartextcolor));
            t.setStyle("-fx-font-weight: bold; -fx-font-size: 14px;");
            t.setPadding(new Insets(6, 10, 6, 10));
            box.getChildren().add(t);
        }
        box.getChildren().addAll(content, bar);
        box.setBackground(fill(_backgroundcolor));
        box.setEffect(new DropShadow());
        box.setMaxSize(Region.USE_PREF_SIZE, Region.USE_PREF_SIZE);
        style();
        Platform.runLater(this::style); // colours/heights the caller sets right after showing
        if (parent instanceof Pane p) {
            host = p;
            overlay = new StackPane(box);
            overlay.getStyleClass().add("b4xdialog");
            overlay.setUserData(this);
            overlay.setManaged(false);
            overlay.setBackground(fill(0x60000000));
            StackPane.setAlignment(box, _putattop ? Pos.TOP_CENTER : Pos.CENTER);
            StackPane.setMargin(box, new Insets(20));
            fit = o -> overlay.resizeRelocate(0, 0, Math.max(p.getWidth(), p.getPrefWidth()), Math.max(p.getHeight(), p.getPrefHeight()));
            p.layoutBoundsProperty().addListener(fit);
            p.getChildren().add(overlay);
            fit.invalidated(null);
        } else {
            window = new Stage();
            window.setTitle(_title);
            StackPane root = new StackPane(box);
            root.setUserData(this);
            root.getStyleClass().add("b4xdialog");
            window.setScene(new Scene(root));
            window.setOnCloseRequest(e -> { e.consume(); _close(B4XViewWrapper.XUI.DialogResponse_Cancel); });
            window.show();
        }
        return AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rs);
    }

    private void style() {
        boolean any = false;
        for (Button b : buttons) {
            b.setBackground(new Background(new BackgroundFill(B4XViewWrapper.fxColor(_buttonscolor), new CornerRadii(3), Insets.EMPTY)));
            b.setTextFill(B4XViewWrapper.fxColor(_buttonstextcolor));
            b.setPrefHeight(_buttonsheight - 8);
            b.setLayoutY(4);
            any |= b.isVisible();
        }
        bar.setPrefHeight(any ? _buttonsheight : 0);
    }

    private static Background fill(int c) { return new Background(new BackgroundFill(B4XViewWrapper.fxColor(c), CornerRadii.EMPTY, Insets.EMPTY)); }

}
