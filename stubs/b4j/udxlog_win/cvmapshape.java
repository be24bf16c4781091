// Stand-in for the map library's shape objects (line, image pin) that comaputilities._instanceshape* creates.
package b4j.udxlog_win;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import javafx.scene.canvas.GraphicsContext;
import javafx.scene.image.Image;
import javafx.scene.paint.Color;

public class cvmapshape extends B4AClass.ImplB4AClass {
	private final String type;
	private final Object spec, data;

	cvmapshape(String type, Object spec, Object data) {
		this.type = type;
		this.spec = spec;
		this.data = data;
		ba = new BA("b4j.udxlog_win", "b4j.udxlog_win.cvmapshape", this); // subs are found by name through it
	}

	public Object _getshape_data() { return data; }

	public String _getshape_type() { return type; }

	private static Image image(comaputilities._tmapshapeimage s) {
		Object o = s.fBitmap == null ? null : s.fBitmap.getObjectOrNull();
		return o instanceof Image ? (Image) o : null;
	}

	/** Draws the shape with the projection of the map m (screen position from m.toScreen). */
	void draw(GraphicsContext gc, cvmap m) {
		if (spec instanceof comaputilities._tmapshapeline) {
			comaputilities._tmapshapeline s = (comaputilities._tmapshapeline) spec;
			double[] a = m.toScreen(s.fFrom), b = m.toScreen(s.fTo);
			gc.setStroke(B4XViewWrapper.fxColor(s.fColor));
			gc.setLineWidth(Math.max(1, s.fWidth));
			gc.strokeLine(a[0], a[1], b[0], b[1]);
		} else if (spec instanceof comaputilities._tmapshapeimage) {
			comaputilities._tmapshapeimage s = (comaputilities._tmapshapeimage) spec;
			double[] p = m.toScreen(s.fLatLng);
			Image img = image(s);
			if (img != null) {
				// the pin's tip (bottom centre of the image) sits on the position
				gc.save();
				gc.translate(p[0], p[1]);
				gc.rotate(s.fRotation);
				gc.drawImage(img, -img.getWidth() / 2, -img.getHeight());
				gc.restore();
			}
			gc.setFill(Color.web("#d03030"));
			gc.setStroke(Color.WHITE);
			gc.setLineWidth(1.5);
			gc.fillOval(p[0] - 5, p[1] - 5, 10, 10);
			gc.strokeOval(p[0] - 5, p[1] - 5, 10, 10);
		}
	}

	/** True when the screen point (x, y) lies on the shape. */
	boolean hit(double x, double y, cvmap m) {
		if (spec instanceof comaputilities._tmapshapeline) {
			comaputilities._tmapshapeline s = (comaputilities._tmapshapeline) spec;
			double[] a = m.toScreen(s.fFrom), b = m.toScreen(s.fTo);
			double dx = b[0] - a[0], dy = b[1] - a[1], len2 = dx * dx + dy * dy;
			double t = len2 == 0 ? 0 : Math.max(0, Math.min(1, ((x - a[0]) * dx + (y - a[1]) * dy) / len2));
			return Math.hypot(x - a[0] - t * dx, y - a[1] - t * dy) <= s.fWidth / 2.0 + 4;
		}
		if (spec instanceof comaputilities._tmapshapeimage) {
			comaputilities._tmapshapeimage s = (comaputilities._tmapshapeimage) spec;
			double[] p = m.toScreen(s.fLatLng);
			Image img = image(s);
			double w = img == null ? 0 : img.getWidth(), h = img == null ? 0 : img.getHeight();
			return Math.hypot(x - p[0], y - p[1]) <= 8 || (Math.abs(x - p[0]) <= w / 2 && y <= p[1] && y >= p[1] - h);
		}
		return false;
	}
}
