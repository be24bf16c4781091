// Stand-in for the B4J runtime's JFX object: images, screens and the font type.
package anywheresoftware.b4j.objects;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.streams.File;
import java.io.InputStream;
import java.util.ArrayList;
import javafx.geometry.Rectangle2D;
import javafx.scene.image.Image;
import javafx.scene.text.Font;
import javafx.stage.Screen;

public class JFX {
	/** dir may be File.getDirAssets() (class path Files/). */
	public static ImageViewWrapper.ImageWrapper LoadImage(String dir, String file) throws Exception {
		try (InputStream in = File.OpenInput(dir, file).getObject()) {
			return AbsObjectWrapper.ConvertToWrapper(new ImageViewWrapper.ImageWrapper(), new Image(in));
		}
	}

	/** A List of javafx.stage.Screen. */
	public static List getScreens() {
		return AbsObjectWrapper.ConvertToWrapper(new List(), new ArrayList<Object>(Screen.getScreens()));
	}

	/**
	 * Declares no members in this stub, while the B4J Font type also offers members such as its
	 * size and family name.
	 */
	public static class FontWrapper extends AbsObjectWrapper<Font> {
	}

	public static class ScreenWrapper extends AbsObjectWrapper<Screen> {
		private Rectangle2D bounds() { return getObject().getVisualBounds(); }
		public double getMinX() { return bounds().getMinX(); }
		public double getMaxX() { return bounds().getMaxX(); }
		public double getMinY() { return bounds().getMinY(); }
		public double getMaxY() { return bounds().getMaxY(); }
	}
}
