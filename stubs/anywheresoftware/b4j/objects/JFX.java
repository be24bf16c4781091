// Stand-in for the B4J runtime's JFX object: images, screens, fonts, colours, external documents.
package anywheresoftware.b4j.objects;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.streams.File;
import java.io.InputStream;
import java.util.ArrayList;
import javafx.geometry.Rectangle2D;
import javafx.scene.image.Image;
import javafx.scene.paint.Color;
import javafx.scene.text.Font;
import javafx.stage.Screen;

public class JFX {
	/** dir may be File.getDirAssets() (class path Files/). */
	public static ImageViewWrapper.ImageWrapper LoadImage(String dir, String file) throws Exception {
		try (InputStream in = File.OpenInput(dir, file).getObject()) {
			return (ImageViewWrapper.ImageWrapper) AbsObjectWrapper.ConvertToWrapper(new ImageViewWrapper.ImageWrapper(), new Image(in));
		}
	}

	/** A List of javafx.stage.Screen. */
	public static List getScreens() {
		return (List) AbsObjectWrapper.ConvertToWrapper(new List(), new ArrayList<Object>(Screen.getScreens()));
	}

	/** Opens a file or URL with the desktop's handler, off the FX thread; failures are only logged. */
	public static void ShowExternalDocument(String uri) {
		new Thread(() -> {
			try {
				java.awt.Desktop.getDesktop().browse(new java.net.URI(uri));
			} catch (Throwable t) {
				System.out.println("ShowExternalDocument failed: " + t);
			}
		}).start();
	}

	public static FontWrapper DefaultFont(double size) {
		return (FontWrapper) AbsObjectWrapper.ConvertToWrapper(new FontWrapper(), Font.font(size));
	}

	public static class FontWrapper extends AbsObjectWrapper<Font> {
	}

	public static class ScreenWrapper extends AbsObjectWrapper<Screen> {
		private Rectangle2D b() { return getObject().getVisualBounds(); }
		public double getMinX() { return b().getMinX(); }
		public double getMaxX() { return b().getMaxX(); }
		public double getMinY() { return b().getMinY(); }
		public double getMaxY() { return b().getMaxY(); }
	}

	public static class Colors {
		public static final Color Black = Color.BLACK, White = Color.WHITE, Red = Color.RED, Gray = Color.GRAY, Transparent = Color.TRANSPARENT;
		public static Color RGB(int r, int g, int b) { return Color.rgb(r, g, b); }
		public static Color ARGB(int a, int r, int g, int b) { return Color.rgb(r, g, b, a / 255.0); }
	}
}
