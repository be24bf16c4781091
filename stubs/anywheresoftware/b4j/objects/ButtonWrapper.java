// Stand-in for the B4J runtime's Button wrapper (+ RadioButton): Click on action, SelectedChange(boolean) for radio buttons.
package anywheresoftware.b4j.objects;

import anywheresoftware.b4a.BA;
import javafx.scene.control.Button;
import javafx.scene.control.ButtonBase;
import javafx.scene.control.RadioButton;
import javafx.scene.control.ToggleButton;

public class ButtonWrapper extends NodeWrapper<ButtonBase> {
	public void Initialize(BA ba, String eventName) { init(ba, eventName, new Button()); }

	@Override
	protected void init(BA ba, String eventName, ButtonBase node) {
		super.init(ba, eventName, node);
		node.setOnAction(e -> raise("Click"));
	}

	public String getText() { return getObject().getText(); }
	public void setText(String s) { getObject().setText(s); }

	public static class RadioButtonWrapper extends ButtonWrapper {
		@Override
		public void Initialize(BA ba, String eventName) {
			RadioButton rb = new RadioButton();
			init(ba, eventName, rb);
			rb.selectedProperty().addListener((o, old, now) -> raise("SelectedChange", now));
		}
		public boolean getSelected() { return ((ToggleButton) getObject()).isSelected(); }
		public void setSelected(boolean b) { ((ToggleButton) getObject()).setSelected(b); }
	}
}
