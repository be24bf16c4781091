// Stand-in for the B4J runtime's ComboBox wrapper: user selections raise SelectedIndexChanged(index, value); code selections raise nothing.
package anywheresoftware.b4j.objects;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.collections.List;
import javafx.scene.control.ComboBox;

public class ComboBoxWrapper extends NodeWrapper<ComboBox<Object>> {
	private boolean fromCode;

	public void Initialize(BA ba, String eventName) {
		ComboBox<Object> c = new ComboBox<>();
		init(ba, eventName, c);
		c.getSelectionModel().selectedIndexProperty().addListener((o, old, now) -> {
			if (!fromCode) raise("SelectedIndexChanged", now.intValue(), c.getValue());
		});
	}
	public List getItems() { return AbsObjectWrapper.ConvertToWrapper(new List(), getObject().getItems()); }
	public int getSelectedIndex() { return getObject().getSelectionModel().getSelectedIndex(); }
	public void setSelectedIndex(int i) {
		fromCode = true;
		try {
			if (i < 0) getObject().getSelectionModel().clearSelection(); else getObject().getSelectionModel().select(i);
		} finally { fromCode = false; }
	}
	public Object getValue() { return getObject().getValue(); }
}
