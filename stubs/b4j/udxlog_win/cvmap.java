// Stand-in for the map library's map view (custom view): a Web Mercator map on a Canvas, without tiles (no network).
package b4j.udxlog_win;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4j.objects.LabelWrapper;
import java.util.Locale;
import javafx.application.Platform;
import javafx.beans.InvalidationListener;
import javafx.geometry.Rectangle2D;
import javafx.geometry.VPos;
import javafx.scene.Parent;
import javafx.scene.canvas.Canvas;
import javafx.scene.canvas.GraphicsContext;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.Pane;
import javafx.scene.layout.Region;
import javafx.scene.paint.Color;
import javafx.scene.text.Font;
import javafx.scene.text.Text;
import javafx.scene.text.TextAlignment;
import javafx.scene.transform.Affine;

public class cvmap {
	private static final double MAXLAT = 85.05112878, EARTH_MPP0 = 156543.03392804097; // metres per pixel at zoom 0, equator
	private static final int MAXZOOM = 19;
	private static final Font FONT = Font.font("System", 12), SMALL = Font.font("System", 10);
	private BA ba;
	private Object callback;
	private String eventName = "";
	private Pane base;
	private Canvas canvas;
	private comaputilities._tmap map;
	private boolean offlineMode, drawPending, dragging;
	private byte offlineModeMulti;
	private Rectangle2D rMenu, rCompass, rCenter, rScale;
	private double pressX, pressY, lastX, lastY;
	private MouseButton pressButton;

	public cvmap() {
		map = new comaputilities._tmap();
		map.Initialize();
		map.fZoom = 2;
		map.fShowCenter = map.fShowMenu = map.fShowShapes = map.fDraggable = true;
	}

	public Object _initialize(BA ba, Object callback, String eventName) {
		this.ba = ba;
		this.callback = callback;
		this.eventName = eventName;
		return this;
	}

	/** base: the Pane (or a wrapper of it) made by the layout loader. Layout key "fill": true makes the view follow its parent's size. */
	public Object _designercreateview(Object base, LabelWrapper lbl, Map props) {
		this.base = (Pane) (base instanceof AbsObjectWrapper ? ((AbsObjectWrapper<?>) base).getObject() : base);
		canvas = new Canvas();
		canvas.widthProperty().bind(this.base.widthProperty());
		canvas.heightProperty().bind(this.base.heightProperty());
		canvas.widthProperty().addListener(o -> requestDraw());
		canvas.heightProperty().addListener(o -> requestDraw());
		canvas.setOnMousePressed(this::pressed);
		canvas.setOnMouseDragged(this::dragged);
		canvas.setOnMouseReleased(this::released);
		this.base.getChildren().add(canvas);
		if (props != null && props.IsInitialized() && BA.ObjectToBoolean(props.GetDefault("fill", false))) {
			this.base.parentProperty().addListener((o, old, p) -> follow(p));
			follow(this.base.getParent());
		}
		// Ready goes out through the FX queue, i.e. after the page's creation (which loads the layout) has returned.
		Common.CallSubDelayed(ba, callback, eventName + "_Ready");
		return null;
	}

	private void follow(Parent p) {
		if (!(p instanceof Region)) return;
		Region r = (Region) p;
		InvalidationListener l = o -> base.setPrefSize(Math.max(0, r.getWidth() - base.getLayoutX()), Math.max(0, r.getHeight() - base.getLayoutY()));
		r.widthProperty().addListener(l);
		r.heightProperty().addListener(l);
		l.invalidated(null);
	}

	// ---- properties ----
	public void _setmap(comaputilities._tmap m) { if (m != null) map = m; requestDraw(); }
	public void _setcenterlatlng(comaputilities._tmaplatlng ll) {
		boolean changed = map.fCenter == null || map.fCenter.fLat != ll.fLat || map.fCenter.fLng != ll.fLng;
		map.fCenter = ll;
		requestDraw();
		if (changed) raise("CenterLatLngChanged", comaputilities._initlatlng(ll.fLat, ll.fLng));
	}
	public int _getzoomlevel() { return map.fZoom; }
	public void _setzoomlevel(int z) {
		z = Math.max(0, Math.min(MAXZOOM, z));
		if (z == map.fZoom) return;
		map.fZoom = z;
		requestDraw();
		raise("ZoomLevelChanged", z);
	}
	public void _setcompassdirection(double d) {
		d = ((d % 360) + 360) % 360;
		if (d == map.fDirection) return;
		map.fDirection = d;
		requestDraw();
		raise("CompassDirectionChanged", d);
	}
	public boolean _getshowgrid() { return map.fShowGrid; }
	public void _setshowgrid(boolean b) { map.fShowGrid = b; requestDraw(); }
	public boolean _getshowcenter() { return map.fShowCenter; }
	public void _setshowcenter(boolean b) { map.fShowCenter = b; requestDraw(); }
	public boolean _getshowcenterlatlng() { return map.fShowCenterLatLng; }
	public void _setshowcenterlatlng(boolean b) { map.fShowCenterLatLng = b; requestDraw(); }
	public boolean _getshowzoom() { return map.fShowZoom; }
	public void _setshowzoom(boolean b) { map.fShowZoom = b; requestDraw(); }
	public boolean _getshowscale() { return map.fShowScale; }
	public void _setshowscale(boolean b) { map.fShowScale = b; requestDraw(); }
	// The offline modes only select where tiles would come from; this stand-in fetches and stores none.
	public boolean _getofflinemode() { return offlineMode; }
	public void _setofflinemode(boolean b) { offlineMode = b; requestDraw(); }
	public byte _getofflinemode_multi() { return offlineModeMulti; }
	public void _setofflinemode_multi(byte b) { offlineModeMulti = b; requestDraw(); }
	public void _emptydb() { Common.LogImpl("0", "cvmap: offline tile store is empty (no tiles are stored)", 0); }

	// ---- Web Mercator ----
	private static double clampLat(double lat) { return Math.max(-MAXLAT, Math.min(MAXLAT, lat)); }
	private static double mx(double lng, double size) { return (lng + 180) / 360 * size; }
	private static double my(double lat, double size) {
		double s = Math.sin(Math.toRadians(clampLat(lat)));
		return (0.5 - Math.log((1 + s) / (1 - s)) / (4 * Math.PI)) * size;
	}
	private double size() { return 256 * Math.pow(2, map.fZoom); }
	private double w() { return canvas == null ? 0 : canvas.getWidth(); }
	private double h() { return canvas == null ? 0 : canvas.getHeight(); }
	private comaputilities._tmaplatlng center() {
		if (map.fCenterOnGps && map.fGps != null && map.fGps.fLatLng != null) return map.fGps.fLatLng;
		return map.fCenter == null ? comaputilities._initlatlng(0, 0) : map.fCenter;
	}
	private double metersPerPixel() { return EARTH_MPP0 * Math.cos(Math.toRadians(clampLat(center().fLat))) / Math.pow(2, map.fZoom); }

	/** Screen position of ll: Mercator pixels relative to the centre, turned by the compass direction. */
	double[] toScreen(comaputilities._tmaplatlng ll) {
		double size = size();
		comaputilities._tmaplatlng c = center();
		double dx = mx(ll.fLng, size) - mx(c.fLng, size), dy = my(ll.fLat, size) - my(c.fLat, size);
		double a = Math.toRadians(map.fDirection), cos = Math.cos(a), sin = Math.sin(a);
		return new double[] {w() / 2 + dx * cos + dy * sin, h() / 2 - dx * sin + dy * cos};
	}

	private comaputilities._tmaplatlng fromScreen(double x, double y) {
		double size = size(), a = Math.toRadians(map.fDirection), cos = Math.cos(a), sin = Math.sin(a);
		double sx = x - w() / 2, sy = y - h() / 2;
		comaputilities._tmaplatlng c = center();
		double wx = mx(c.fLng, size) + sx * cos - sy * sin, wy = my(c.fLat, size) + sx * sin + sy * cos;
		double lat = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * wy / size))));
		return comaputilities._initlatlng(lat, wx / size * 360 - 180);
	}

	private static comaputilities._tmaptilenumberoffset tile(double px) {
		comaputilities._tmaptilenumberoffset t = new comaputilities._tmaptilenumberoffset();
		t.Initialize();
		t.fTile = (int) Math.floor(px / 256);
		t.fOffset = (int) Math.floor(px - t.fTile * 256.0);
		return t;
	}
	public comaputilities._tmaptilenumberoffset _lattotiley(double lat, int zoom) { return tile(my(lat, 256 * Math.pow(2, zoom))); }
	public comaputilities._tmaptilenumberoffset _lngtotilex(double lng, int zoom) { return tile(mx(lng, 256 * Math.pow(2, zoom))); }

	// ---- drawing ----
	private void requestDraw() {
		if (canvas == null || drawPending) return;
		drawPending = true;
		Platform.runLater(() -> { drawPending = false; _draw(); });
	}

	public void _draw() {
		double w = w(), h = h();
		if (w <= 0 || h <= 0) return;
		GraphicsContext g = canvas.getGraphicsContext2D();
		g.setTransform(new Affine());
		g.setFill(Color.web("#e9eee4"));
		g.fillRect(0, 0, w, h);
		rMenu = rCompass = rCenter = rScale = null;
		if (map.fShowGrid) drawGrid(g, w, h);
		if (map.fShowShapes && map.fShapes != null && map.fShapes.IsInitialized())
			for (int i = 0; i < map.fShapes.getSize(); i++)
				if (map.fShapes.Get(i) instanceof cvmapshape) ((cvmapshape) map.fShapes.Get(i)).draw(g, this);
		if (map.fShowGps && map.fGps != null && map.fGps.fLatLng != null) {
			double[] p = toScreen(map.fGps.fLatLng);
			double r = map.fShowGpsAccuracy ? map.fGps.fAccuracy / metersPerPixel() : 0;
			g.setFill(Color.rgb(30, 100, 220, 0.2));
			g.fillOval(p[0] - r, p[1] - r, 2 * r, 2 * r);
			g.setFill(Color.rgb(30, 100, 220));
			g.fillOval(p[0] - 6, p[1] - 6, 12, 12);
		}
		if (map.fShowCenter) {
			g.setStroke(Color.BLACK);
			g.setLineWidth(1.5);
			g.strokeLine(w / 2 - 10, h / 2, w / 2 + 10, h / 2);
			g.strokeLine(w / 2, h / 2 - 10, w / 2, h / 2 + 10);
		}
		comaputilities._tmaplatlng c = center();
		if (map.fShowCenterLatLng) rCenter = box(g, String.format(Locale.ROOT, "%.5f, %.5f", c.fLat, c.fLng), w / 2, 8, 0.5);
		if (map.fShowZoom) box(g, "Zoom " + map.fZoom, w - 8, h - 42, 1);
		g.setFont(SMALL);
		g.setFill(Color.GRAY);
		g.setTextAlign(TextAlignment.RIGHT);
		g.fillText(offlineMode ? "offline, no tiles" : "no tiles", w - 8, h - 6);
		if (map.fShowScale) drawScale(g, h);
		if (map.fShowCompass) drawCompass(g, w);
		if (map.fShowMenu) {
			rMenu = new Rectangle2D(8, 8, 32, 32);
			g.setFill(Color.rgb(255, 255, 255, 0.9));
			g.fillRoundRect(8, 8, 32, 32, 6, 6);
			g.setStroke(Color.DIMGRAY);
			g.setLineWidth(1);
			g.strokeRoundRect(8, 8, 32, 32, 6, 6);
			g.setLineWidth(2.5);
			for (int i = 0; i < 3; i++) g.strokeLine(15, 16 + i * 8, 33, 16 + i * 8);
		}
	}

	/** Text in a white box at (x, y) (top edge); align 0 = left edge at x, 0.5 = centred, 1 = right edge at x. */
	private Rectangle2D box(GraphicsContext g, String s, double x, double y, double align) {
		Text t = new Text(s);
		t.setFont(FONT);
		double tw = t.getLayoutBounds().getWidth() + 12, left = x - tw * align;
		g.setFill(Color.rgb(255, 255, 255, 0.85));
		g.fillRoundRect(left, y, tw, 22, 6, 6);
		g.setFill(Color.BLACK);
		g.setFont(FONT);
		g.setTextAlign(TextAlignment.LEFT);
		g.setTextBaseline(VPos.CENTER);
		g.fillText(s, left + 6, y + 11);
		g.setTextBaseline(VPos.BASELINE);
		return new Rectangle2D(left, y, tw, 22);
	}

	private static double niceStep(double min) { // smallest 1/2/5 * 10^n not below min
		double p = Math.pow(10, Math.floor(Math.log10(min)));
		for (double m : new double[] {1, 2, 5}) if (m * p >= min) return m * p;
		return 10 * p;
	}

	private void drawGrid(GraphicsContext g, double w, double h) {
		double minLat = 90, maxLat = -90, minLng = 180, maxLng = -180;
		for (double[] p : new double[][] {{0, 0}, {w, 0}, {0, h}, {w, h}}) {
			comaputilities._tmaplatlng ll = fromScreen(p[0], p[1]);
			minLat = Math.min(minLat, ll.fLat); maxLat = Math.max(maxLat, ll.fLat);
			minLng = Math.min(minLng, ll.fLng); maxLng = Math.max(maxLng, ll.fLng);
		}
		minLat = clampLat(minLat); maxLat = clampLat(maxLat);
		minLng = Math.max(-180, minLng); maxLng = Math.min(180, maxLng);
		double step = Math.min(30, niceStep(100 * 360 / size()));
		int dec = (int) Math.max(0, -Math.floor(Math.log10(step)));
		comaputilities._tmaplatlng c = center();
		g.setStroke(Color.rgb(90, 100, 130, 0.45));
		g.setLineWidth(1);
		g.setFont(SMALL);
		g.setFill(Color.rgb(60, 70, 100));
		g.setTextAlign(TextAlignment.LEFT);
		for (double lng = Math.ceil(minLng / step) * step; lng <= maxLng; lng += step) {
			double[] a = toScreen(comaputilities._initlatlng(maxLat, lng)), b = toScreen(comaputilities._initlatlng(minLat, lng));
			double[] t = toScreen(comaputilities._initlatlng(c.fLat, lng));
			g.strokeLine(a[0], a[1], b[0], b[1]);
			g.fillText(String.format(Locale.ROOT, "%." + dec + "f°", lng), t[0] + 3, t[1] - 3);
		}
		for (double lat = Math.ceil(minLat / step) * step; lat <= maxLat; lat += step) {
			double[] a = toScreen(comaputilities._initlatlng(lat, minLng)), b = toScreen(comaputilities._initlatlng(lat, maxLng));
			double[] t = toScreen(comaputilities._initlatlng(lat, c.fLng));
			g.strokeLine(a[0], a[1], b[0], b[1]);
			g.fillText(String.format(Locale.ROOT, "%." + dec + "f°", lat), t[0] + 3, t[1] - 3);
		}
	}

	private void drawScale(GraphicsContext g, double h) {
		double mpp = metersPerPixel(), maxM = 120 * mpp, p = Math.pow(10, Math.floor(Math.log10(maxM))), m = p;
		for (double f : new double[] {5, 2, 1}) if (f * p <= maxM) { m = f * p; break; }
		double px = m / mpp, y = h - 14;
		String label = m >= 1000 ? BA.NumberToString(m / 1000) + " km" : BA.NumberToString(m) + " m";
		g.setFill(Color.rgb(255, 255, 255, 0.8));
		g.fillRect(6, y - 22, px + 8, 26);
		g.setStroke(Color.BLACK);
		g.setLineWidth(2);
		g.strokeLine(10, y, 10 + px, y);
		g.strokeLine(10, y - 6, 10, y);
		g.strokeLine(10 + px, y - 6, 10 + px, y);
		g.setFill(Color.BLACK);
		g.setFont(SMALL);
		g.setTextAlign(TextAlignment.LEFT);
		g.fillText(label, 12, y - 9);
		rScale = new Rectangle2D(6, y - 22, px + 8, 26);
	}

	private void drawCompass(GraphicsContext g, double w) {
		double cx = w - 32, cy = 32, r = 22;
		rCompass = new Rectangle2D(cx - r, cy - r, 2 * r, 2 * r);
		g.setFill(Color.rgb(255, 255, 255, 0.9));
		g.fillOval(cx - r, cy - r, 2 * r, 2 * r);
		g.setStroke(Color.DIMGRAY);
		g.setLineWidth(1);
		g.strokeOval(cx - r, cy - r, 2 * r, 2 * r);
		g.save();
		g.translate(cx, cy);
		g.rotate(-map.fDirection); // north of the map, turned with it
		g.setFill(Color.web("#d02020"));
		g.fillPolygon(new double[] {-5, 5, 0}, new double[] {0, 0, -r + 4}, 3);
		g.setFill(Color.GRAY);
		g.fillPolygon(new double[] {-5, 5, 0}, new double[] {0, 0, r - 4}, 3);
		g.restore();
	}

	// ---- mouse ----
	private void pressed(MouseEvent e) {
		pressX = lastX = e.getX();
		pressY = lastY = e.getY();
		pressButton = e.getButton();
		dragging = false;
	}

	private void dragged(MouseEvent e) {
		if (!dragging && Math.hypot(e.getX() - pressX, e.getY() - pressY) < 4) return;
		dragging = true;
		double cx = w() / 2, cy = h() / 2;
		if (pressButton == MouseButton.SECONDARY) { // turn the map around its centre
			double d = Math.atan2(e.getY() - cy, e.getX() - cx) - Math.atan2(lastY - cy, lastX - cx);
			map.fDirection = ((map.fDirection - Math.toDegrees(d)) % 360 + 360) % 360;
		} else if (map.fDraggable) { // the point under the mouse follows it
			comaputilities._tmaplatlng c = fromScreen(cx - (e.getX() - lastX), cy - (e.getY() - lastY));
			map.fCenter = comaputilities._initlatlng(clampLat(c.fLat), ((c.fLng + 540) % 360) - 180);
		}
		lastX = e.getX();
		lastY = e.getY();
		_draw();
	}

	private static boolean in(Rectangle2D r, double x, double y) { return r != null && r.contains(x, y); }

	private void released(MouseEvent e) {
		if (dragging) {
			dragging = false;
			if (pressButton == MouseButton.SECONDARY) raise("CompassDirectionChanged", map.fDirection);
			else if (map.fDraggable) raise("CenterLatLngChanged", comaputilities._initlatlng(center().fLat, center().fLng));
			return;
		}
		if (e.getButton() != MouseButton.PRIMARY) return;
		double x = e.getX(), y = e.getY();
		if (in(rMenu, x, y)) raise("MenuClicked");
		else if (in(rCompass, x, y)) raise("CompassClicked", map.fDirection);
		else if (in(rCenter, x, y)) raise("CenterLatLngClicked", comaputilities._initlatlng(center().fLat, center().fLng));
		else if (in(rScale, x, y)) raise("ScaleClicked", metersPerPixel() * 256); // metres per 256 px
		else {
			comaputilities._tmaplatlng ll = fromScreen(x, y);
			ll.fLng = ((ll.fLng + 540) % 360) - 180;
			List hits = new List();
			hits.Initialize();
			if (map.fShowShapes && map.fShapes != null && map.fShapes.IsInitialized())
				for (int i = 0; i < map.fShapes.getSize(); i++)
					if (map.fShapes.Get(i) instanceof cvmapshape && ((cvmapshape) map.fShapes.Get(i)).hit(x, y, this)) hits.Add(map.fShapes.Get(i));
			if (hits.getSize() > 0) raise("ShapesClicked", ll, hits);
			else raise("MapClicked", ll);
		}
	}

	/** Calls the callback's sub eventName_ev (if it exists) at once, on the FX thread. */
	private void raise(String ev, Object... args) {
		if (ba == null || callback == null) return;
		String sub = eventName + "_" + ev;
		if (!Common.SubExists(ba, callback, sub)) return;
		if (args.length == 0) Common.CallSubNew(ba, callback, sub);
		else if (args.length == 1) Common.CallSubNew2(ba, callback, sub, args[0]);
		else Common.CallSubNew3(ba, callback, sub, args[0], args[1]);
	}
}
