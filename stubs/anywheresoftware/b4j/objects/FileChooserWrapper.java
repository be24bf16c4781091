// Stand-in for the B4J runtime's FileChooser wrapper; JVM property udx.chooser.answer (paths joined by File.pathSeparator, "" = cancel) answers instead of a window.
package anywheresoftware.b4j.objects;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.objects.collections.List;
import java.util.ArrayList;
import javafx.stage.FileChooser;
import javafx.stage.Window;

public class FileChooserWrapper extends AbsObjectWrapper<FileChooser> {
	/** Test answer: null = no property (show the window), empty array = cancelled. */
	static String[] answer() {
		String a = System.getProperty("udx.chooser.answer");
		return a == null ? null : a.isEmpty() ? new String[0] : a.split(java.io.File.pathSeparator);
	}

	static Window owner(Form f) { return f == null ? null : f.stage; }

	static String single(java.io.File f) {
		String[] a = answer();
		if (a != null) return a.length == 0 ? "" : a[0];
		return f == null ? "" : f.getAbsolutePath();
	}

	public void Initialize() { setObject(new FileChooser()); }
	public void setInitialDirectory(String dir) { getObject().setInitialDirectory(new java.io.File(dir)); }

	/** Replaces the filters by one filter, e.g. ("adi", ["*.adi"]). */
	public void SetExtensionFilter(String name, List extensions) {
		java.util.List<String> ex = new ArrayList<>();
		for (Object o : extensions.getObject()) ex.add(String.valueOf(o));
		getObject().getExtensionFilters().setAll(new FileChooser.ExtensionFilter(name, ex));
	}

	/** "" when cancelled. */
	public String ShowOpen(Form owner) { return single(answer() != null ? null : getObject().showOpenDialog(owner(owner))); }
	public String ShowSave(Form owner) { return single(answer() != null ? null : getObject().showSaveDialog(owner(owner))); }

	/** An uninitialized List when cancelled. */
	public List ShowOpenMultiple(Form owner) {
		String[] a = answer();
		java.util.List<java.io.File> files = a != null ? null : getObject().showOpenMultipleDialog(owner(owner));
		java.util.List<Object> out = new ArrayList<>();
		if (a != null) out.addAll(java.util.Arrays.asList(a));
		else if (files != null) for (java.io.File f : files) out.add(f.getAbsolutePath());
		List l = new List();
		return out.isEmpty() ? l : AbsObjectWrapper.ConvertToWrapper(l, out);
	}
}
