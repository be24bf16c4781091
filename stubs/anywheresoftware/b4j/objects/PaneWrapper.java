// Stand-in for the B4J runtime's Pane wrapper.
package anywheresoftware.b4j.objects;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import javafx.scene.Node;
import javafx.scene.layout.Pane;

public class PaneWrapper extends NodeWrapper<Pane> {
	public void Initialize(BA ba, String eventName) { init(ba, eventName, new Pane()); }
	public void LoadLayout(String name, BA ba) throws Exception {
		(AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), getObject())).LoadLayout(name, ba);
	}
	public void AddNode(Node n, double left, double top, double width, double height) {
		getObject().getChildren().add(n);
		place(n, left, top, width, height);
	}
	public void RemoveAllNodes() { getObject().getChildren().clear(); }
	public int getNumberOfNodes() { return getObject().getChildren().size(); }
}
