// Stand-in for the B4J runtime's Spinner wrapper over a list of items: ValueChanged(value) event.
package anywheresoftware.b4j.objects;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.collections.List;
import javafx.collections.FXCollections;
import javafx.scene.control.Spinner;
import javafx.scene.control.SpinnerValueFactory;

public class SpinnerWrapper extends NodeWrapper<Spinner<Object>> {
	public void Initialize(BA ba, String eventName) {
		Spinner<Object> s = new Spinner<>();
		init(ba, eventName, s);
		s.valueProperty().addListener((o, old, now) -> raise("ValueChanged", now));
	}
	public void SetListItems(List items) {
		getObject().setValueFactory(new SpinnerValueFactory.ListSpinnerValueFactory<>(FXCollections.observableArrayList(items.getObject())));
	}
	public Object getValue() { return getObject().getValue(); }
}
