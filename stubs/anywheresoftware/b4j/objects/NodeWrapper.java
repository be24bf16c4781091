// Stand-in for the B4J runtime's base of the native view wrappers: a JavaFX Node plus the BA and event name its events go to.
package anywheresoftware.b4j.objects;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import javafx.scene.Node;
import javafx.scene.canvas.Canvas;
import javafx.scene.image.ImageView;
import javafx.scene.layout.Region;
import javafx.scene.web.WebView;

public abstract class NodeWrapper<T extends Node> extends AbsObjectWrapper<T> {
	protected BA ba;
	protected String eventName = "";

	public abstract void Initialize(BA ba, String eventName);

	protected void init(BA ba, String eventName, T node) {
		this.ba = ba;
		this.eventName = eventName == null ? "" : eventName;
		setObject(node);
	}

	/** Raises eventName_event later on the FX thread, only when the target has such a sub. */
	protected void raise(String event, Object... params) {
		String name = eventName + "_" + event;
		if (ba != null && !eventName.isEmpty() && ba.subExists(name)) ba.raiseEventFromUI(this, name, params);
	}

	public boolean getVisible() { return getObject().isVisible(); }
	public void setVisible(boolean b) { getObject().setVisible(b); }
	public boolean getEnabled() { return !getObject().isDisabled(); }
	public void setEnabled(boolean b) { getObject().setDisable(!b); }
	public double getLeft() { return getObject().getLayoutX(); }
	public void setLeft(double v) { getObject().setLayoutX(v); }
	public double getTop() { return getObject().getLayoutY(); }
	public void setTop(double v) { getObject().setLayoutY(v); }
	public double getPrefWidth() { return width(getObject()); }
	public void setPrefWidth(double v) { setWidth(getObject(), v); }
	public double getPrefHeight() { return height(getObject()); }
	public void setPrefHeight(double v) { setHeight(getObject(), v); }
	public void RequestFocus() { getObject().requestFocus(); }

	// size helpers shared with B4XViewWrapper: a set size is fixed (min = pref = max)
	public static void setWidth(Node n, double w) {
		if (n instanceof Region r) { r.setPrefWidth(w); r.setMinWidth(Region.USE_PREF_SIZE); r.setMaxWidth(Region.USE_PREF_SIZE); }
		else if (n instanceof WebView v) { v.setPrefWidth(w); v.setMinWidth(w); v.setMaxWidth(w); }
		else if (n instanceof Canvas c) c.setWidth(w);
		else if (n instanceof ImageView i) i.setFitWidth(w);
	}

	public static void setHeight(Node n, double h) {
		if (n instanceof Region r) { r.setPrefHeight(h); r.setMinHeight(Region.USE_PREF_SIZE); r.setMaxHeight(Region.USE_PREF_SIZE); }
		else if (n instanceof WebView v) { v.setPrefHeight(h); v.setMinHeight(h); v.setMaxHeight(h); }
		else if (n instanceof Canvas c) c.setHeight(h);
		else if (n instanceof ImageView i) i.setFitHeight(h);
	}

	public static double width(Node n) {
		if (n instanceof Region r) return r.getPrefWidth() >= 0 ? r.getPrefWidth() : r.getWidth();
		if (n instanceof WebView v) return v.getPrefWidth() >= 0 ? v.getPrefWidth() : v.getWidth();
		if (n instanceof Canvas c) return c.getWidth();
		if (n instanceof ImageView i && i.getFitWidth() > 0) return i.getFitWidth();
		return n.getLayoutBounds().getWidth();
	}

	public static double height(Node n) {
		if (n instanceof Region r) return r.getPrefHeight() >= 0 ? r.getPrefHeight() : r.getHeight();
		if (n instanceof WebView v) return v.getPrefHeight() >= 0 ? v.getPrefHeight() : v.getHeight();
		if (n instanceof Canvas c) return c.getHeight();
		if (n instanceof ImageView i && i.getFitHeight() > 0) return i.getFitHeight();
		return n.getLayoutBounds().getHeight();
	}

	public static void place(Node n, double left, double top, double w, double h) {
		n.setLayoutX(left);
		n.setLayoutY(top);
		if (w >= 0) setWidth(n, w);
		if (h >= 0) setHeight(n, h);
	}
}
