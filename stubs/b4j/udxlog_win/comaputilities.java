// Stand-in for the map library's utility module: map/position/GPS/shape types and their Init/Instance helpers.
package b4j.udxlog_win;

import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.collections.List;

public class comaputilities {

	public static class _tmaplatlng {
		public boolean IsInitialized;
		public double fLat, fLng;
		public void Initialize() { IsInitialized = true; fLat = 0; fLng = 0; }
		@Override public String toString() { return "[fLat=" + fLat + ", fLng=" + fLng + "]"; }
	}

	/** Tile number and pixel offset (0..255) inside that tile. */
	public static class _tmaptilenumberoffset {
		public boolean IsInitialized;
		public int fTile, fOffset;
		public void Initialize() { IsInitialized = true; fTile = 0; fOffset = 0; }
		@Override public String toString() { return "[fTile=" + fTile + ", fOffset=" + fOffset + "]"; }
	}

	public static class _tmapgps {
		public boolean IsInitialized;
		public _tmaplatlng fLatLng;
		public int fAccuracy; // metres
	}

	/** The map state a cvmap draws: centre, zoom, direction, display flags, shapes and GPS position. */
	public static class _tmap {
		public boolean IsInitialized;
		public _tmaplatlng fCenter;
		public int fZoom;
		public double fDirection;
		public boolean fShowGrid, fShowCenter, fShowCenterLatLng, fShowZoom, fShowScale, fShowGps, fShowCompass,
				fShowMenu, fShowGpsAccuracy, fShowShapes, fDraggable, fCenterOnGps;
		public List fShapes;
		public _tmapgps fGps;
		public void Initialize() {
			IsInitialized = true;
			fCenter = _initlatlng(0, 0);
			fZoom = 0;
			fDirection = 0;
			fShowGrid = fShowCenter = fShowCenterLatLng = fShowZoom = fShowScale = fShowGps = fShowCompass = false;
			fShowMenu = fShowGpsAccuracy = fShowShapes = fDraggable = fCenterOnGps = false;
			fShapes = new List();
			fShapes.Initialize();
			fGps = _initgps(_initlatlng(0, 0), 0);
		}
	}

	public static class _tmapshapeline {
		public boolean IsInitialized;
		public _tmaplatlng fFrom, fTo;
		public int fColor, fWidth;
		public Object fData;
		public void Initialize() { IsInitialized = true; fFrom = _initlatlng(0, 0); fTo = _initlatlng(0, 0); fColor = 0xff000000; fWidth = 1; fData = null; }
	}

	public static class _tmapshapeimage {
		public boolean IsInitialized;
		public _tmaplatlng fLatLng;
		public B4XViewWrapper.B4XBitmapWrapper fBitmap;
		public double fRotation;
		public Object fData;
		public void Initialize() { IsInitialized = true; fLatLng = _initlatlng(0, 0); fBitmap = null; fRotation = 0; fData = null; }
	}

	public static _tmaplatlng _initlatlng(double lat, double lng) {
		_tmaplatlng t = new _tmaplatlng();
		t.Initialize();
		t.fLat = lat;
		t.fLng = lng;
		return t;
	}

	public static _tmapgps _initgps(_tmaplatlng latlng, int accuracy) {
		_tmapgps t = new _tmapgps();
		t.IsInitialized = true;
		t.fLatLng = latlng;
		t.fAccuracy = accuracy;
		return t;
	}

	public static _tmap _initmap(_tmaplatlng center, int zoom, double direction, boolean showGrid, boolean showCenter,
			boolean showCenterLatLng, boolean showZoom, boolean showScale, boolean showGps, boolean showCompass,
			boolean showMenu, boolean showGpsAccuracy, boolean showShapes, List shapes, boolean draggable,
			boolean centerOnGps, _tmapgps gps) {
		_tmap m = new _tmap();
		m.Initialize();
		m.fCenter = center;
		m.fZoom = zoom;
		m.fDirection = direction;
		m.fShowGrid = showGrid;
		m.fShowCenter = showCenter;
		m.fShowCenterLatLng = showCenterLatLng;
		m.fShowZoom = showZoom;
		m.fShowScale = showScale;
		m.fShowGps = showGps;
		m.fShowCompass = showCompass;
		m.fShowMenu = showMenu;
		m.fShowGpsAccuracy = showGpsAccuracy;
		m.fShowShapes = showShapes;
		m.fShapes = shapes;
		m.fDraggable = draggable;
		m.fCenterOnGps = centerOnGps;
		m.fGps = gps;
		return m;
	}

	public static _tmapshapeline _initshapeline(_tmaplatlng from, _tmaplatlng to, int color, int width, Object data) {
		_tmapshapeline s = new _tmapshapeline();
		s.Initialize();
		s.fFrom = from;
		s.fTo = to;
		s.fColor = color;
		s.fWidth = width;
		s.fData = data;
		return s;
	}

	public static _tmapshapeimage _initshapeimage(_tmaplatlng latlng, B4XViewWrapper.B4XBitmapWrapper bitmap, double rotation, Object data) {
		_tmapshapeimage s = new _tmapshapeimage();
		s.Initialize();
		s.fLatLng = latlng;
		s.fBitmap = bitmap;
		s.fRotation = rotation;
		s.fData = data;
		return s;
	}

	/** Shape object for a map's shape list; answers getShape_Type / getShape_Data by name. */
	public static Object _instanceshapeline(cvmap map, _tmapshapeline line) {
		return new cvmapshape("line", line, line.fData);
	}

	public static Object _instanceshapeimage(cvmap map, _tmapshapeimage image) {
		return new cvmapshape("image", image, image.fData);
	}
}
