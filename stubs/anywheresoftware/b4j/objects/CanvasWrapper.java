// Stand-in for the B4J runtime's Canvas wrapper (drawing is done on getObject()).
package anywheresoftware.b4j.objects;

import anywheresoftware.b4a.BA;
import javafx.scene.canvas.Canvas;

public class CanvasWrapper extends NodeWrapper<Canvas> {
	public void Initialize(BA ba, String eventName) { init(ba, eventName, new Canvas()); }
}
