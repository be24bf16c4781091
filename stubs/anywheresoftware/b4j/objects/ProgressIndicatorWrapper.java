// Stand-in for the B4J runtime's ProgressIndicator wrapper (+ ProgressBar); progress 0..1.
package anywheresoftware.b4j.objects;

import anywheresoftware.b4a.BA;
import javafx.scene.control.ProgressBar;
import javafx.scene.control.ProgressIndicator;

public class ProgressIndicatorWrapper extends NodeWrapper<ProgressIndicator> {
	public void Initialize(BA ba, String eventName) { init(ba, eventName, new ProgressIndicator()); }
	public double getProgress() { return getObject().getProgress(); }
	public void setProgress(double p) { getObject().setProgress(p); }

	public static class ProgressBarWrapper extends ProgressIndicatorWrapper {
		@Override
		public void Initialize(BA ba, String eventName) { init(ba, eventName, new ProgressBar()); }
	}
}
