// Stand-in for the B4J runtime's text input wrappers (TextField, TextArea): TextChanged(old, new), Action on Enter.
package anywheresoftware.b4j.objects;

import anywheresoftware.b4a.BA;
import javafx.scene.control.TextArea;
import javafx.scene.control.TextField;
import javafx.scene.control.TextInputControl;

public abstract class TextInputControlWrapper extends NodeWrapper<TextInputControl> {
	@Override
	protected void init(BA ba, String eventName, TextInputControl node) {
		super.init(ba, eventName, node);
		node.textProperty().addListener((o, old, now) -> raise("TextChanged", old, now));
	}

	public String getText() { return getObject().getText(); }
	public void setText(String s) { getObject().setText(s); }
	public boolean getEditable() { return getObject().isEditable(); }
	public void setEditable(boolean b) { getObject().setEditable(b); }

	public static class TextFieldWrapper extends TextInputControlWrapper {
		public void Initialize(BA ba, String eventName) {
			TextField t = new TextField();
			init(ba, eventName, t);
			t.setOnAction(e -> raise("Action"));
		}
	}

	public static class TextAreaWrapper extends TextInputControlWrapper {
		public void Initialize(BA ba, String eventName) { init(ba, eventName, new TextArea()); }
	}
}
