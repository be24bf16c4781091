// Stand-in for the B4J runtime's ImageView wrapper (+ the Image wrapper that JFX.LoadImage returns).
package anywheresoftware.b4j.objects;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;

public class ImageViewWrapper extends NodeWrapper<ImageView> {
	public void Initialize(BA ba, String eventName) { init(ba, eventName, new ImageView()); }
	public void SetImage(Image img) { getObject().setImage(img); }

	public static class ImageWrapper extends AbsObjectWrapper<Image> {
		public void Initialize(String dir, String file) throws Exception { setObject(JFX.LoadImage(dir, file).getObject()); }
		public double getWidth() { return getObject().getWidth(); }
		public double getHeight() { return getObject().getHeight(); }
	}
}
