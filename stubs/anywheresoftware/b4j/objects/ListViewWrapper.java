// Stand-in for the B4J runtime's ListView wrapper: items as a List, SelectedIndexChanged(index) event.
package anywheresoftware.b4j.objects;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.collections.List;
import javafx.scene.control.ListView;

public class ListViewWrapper extends NodeWrapper<ListView<Object>> {
	public void Initialize(BA ba, String eventName) {
		ListView<Object> l = new ListView<>();
		init(ba, eventName, l);
		l.getSelectionModel().selectedIndexProperty().addListener((o, old, now) -> raise("SelectedIndexChanged", now.intValue()));
	}
	public List getItems() { return AbsObjectWrapper.ConvertToWrapper(new List(), getObject().getItems()); }
	public int getSelectedIndex() { return getObject().getSelectionModel().getSelectedIndex(); }
	public void setSelectedIndex(int i) { getObject().getSelectionModel().select(i); }
	public Object getSelectedItem() { return getObject().getSelectionModel().getSelectedItem(); }
}
