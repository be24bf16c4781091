// Stand-in for the B4J runtime's CheckBox wrapper: CheckedChange(boolean) event.
package anywheresoftware.b4j.objects;

import anywheresoftware.b4a.BA;
import javafx.scene.control.CheckBox;

public class CheckboxWrapper extends NodeWrapper<CheckBox> {
	public void Initialize(BA ba, String eventName) {
		CheckBox c = new CheckBox();
		init(ba, eventName, c);
		c.selectedProperty().addListener((o, old, now) -> raise("CheckedChange", now));
	}
	public boolean getChecked() { return getObject().isSelected(); }
	public void setChecked(boolean b) { getObject().setSelected(b); }
	public String getText() { return getObject().getText(); }
	public void setText(String s) { getObject().setText(s); }
}
