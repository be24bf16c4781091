// Stand-in for the B4J runtime's TableView wrapper: rows are Object[] (one value per column); SelectedRowChanged(index, row) event.
package anywheresoftware.b4j.objects;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.collections.List;
import javafx.beans.property.ReadOnlyObjectWrapper;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;

public class TableViewWrapper extends NodeWrapper<TableView<Object>> {
	public void Initialize(BA ba, String eventName) {
		TableView<Object> t = new TableView<>();
		init(ba, eventName, t);
		t.getSelectionModel().selectedIndexProperty().addListener((o, old, now) -> raise("SelectedRowChanged", now.intValue(), t.getSelectionModel().getSelectedItem()));
	}

	/** One column per header text. */
	public void SetColumns(List headers) {
		getObject().getColumns().clear();
		for (int i = 0; i < headers.getSize(); i++) {
			int c = i;
			TableColumn<Object, Object> col = new TableColumn<>(String.valueOf(headers.Get(i)));
			col.setCellValueFactory(d -> new ReadOnlyObjectWrapper<>(d.getValue() instanceof Object[] r && c < r.length ? r[c] : null));
			getObject().getColumns().add(col);
		}
	}

	public List getItems() { return AbsObjectWrapper.ConvertToWrapper(new List(), getObject().getItems()); }
	public int getSelectedRow() { return getObject().getSelectionModel().getSelectedIndex(); }
	/** null when no row is selected. */
	public Object[] getSelectedRowValues() { return (Object[]) getObject().getSelectionModel().getSelectedItem(); }
}
