// Stand-in for the B4J runtime's Form: a javafx Stage (public field "stage") with an AnchorPane root; events CloseRequest(WindowEvent), Closed.
package anywheresoftware.b4j.objects;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import javafx.scene.Scene;
import javafx.scene.image.Image;
import javafx.scene.layout.AnchorPane;
import javafx.stage.Stage;

public class Form {
	/** Read by reflection (starter). Set it before Initialize to wrap an existing Stage (e.g. the primary stage). */
	public Stage stage;
	private AnchorPane root;

	/** width/height = scene and window size; values <= 0 leave the default size. CloseRequest is raised synchronously so the sub may consume the WindowEvent. */
	public void Initialize(BA ba, String eventName, double width, double height) {
		if (stage == null) stage = new Stage();
		root = new AnchorPane();
		stage.setScene(width > 0 && height > 0 ? new Scene(root, width, height) : new Scene(root));
		if (width > 0 && height > 0) { stage.setWidth(width); stage.setHeight(height); }
		String ev = eventName == null ? "" : eventName;
		stage.setOnCloseRequest(e -> { if (ba != null && !ev.isEmpty() && ba.subExists(ev + "_CloseRequest")) ba.raiseEvent(this, ev + "_CloseRequest", e); });
		stage.setOnHidden(e -> { if (ba != null && !ev.isEmpty() && ba.subExists(ev + "_Closed")) ba.raiseEvent(this, ev + "_Closed"); });
	}

	/** Without a BA: the form raises no events. */
	public void Initialize(String eventName, double width, double height) { Initialize(null, eventName, width, height); }

	private Stage initializedStage() {
		if (stage == null || root == null) throw new RuntimeException("Object should first be initialized (Form).");
		return stage;
	}

	public boolean IsInitialized() { return root != null; }
	public void Show() { initializedStage().show(); }
	public void Close() { initializedStage().close(); }
	public PaneWrapper getRootPane() { initializedStage(); return AbsObjectWrapper.ConvertToWrapper(new PaneWrapper(), root); }
	public String getTitle() { return initializedStage().getTitle(); }
	public void setTitle(String s) { initializedStage().setTitle(s); }
	public void setIcon(Image img) { initializedStage().getIcons().setAll(img); }
	public double getWindowLeft() { return initializedStage().getX(); }
	public void setWindowLeft(double v) { initializedStage().setX(v); }
	public double getWindowTop() { return initializedStage().getY(); }
	public void setWindowTop(double v) { initializedStage().setY(v); }
	public double getWindowWidth() { return initializedStage().getWidth(); }
	public void setWindowWidth(double v) { initializedStage().setWidth(v); }
	public double getWindowHeight() { return initializedStage().getHeight(); }
	public void setWindowHeight(double v) { initializedStage().setHeight(v); }
	/** Scene (client area) size. */
	public double getWidth() { return initializedStage().getScene().getWidth(); }
	public double getHeight() { return initializedStage().getScene().getHeight(); }
}
