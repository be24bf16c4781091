// Stand-in for the B4J runtime's Label wrapper (wraps any JavaFX Labeled).
package anywheresoftware.b4j.objects;

import anywheresoftware.b4a.BA;
import javafx.geometry.Pos;
import javafx.scene.control.Label;
import javafx.scene.control.Labeled;

public class LabelWrapper extends NodeWrapper<Labeled> {
	public void Initialize(BA ba, String eventName) { init(ba, eventName, new Label()); }
	public String getText() { return getObject().getText(); }
	public void setText(String s) { getObject().setText(s); }
	/** Alignment name as in javafx.geometry.Pos, e.g. "CENTER_LEFT". */
	public void setAlignment(String pos) { getObject().setAlignment(Pos.valueOf(pos)); }
}
