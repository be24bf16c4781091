// Stand-in for the B4J runtime's DirectoryChooser wrapper; honours udx.chooser.answer like FileChooserWrapper.
package anywheresoftware.b4j.objects;

import anywheresoftware.b4a.AbsObjectWrapper;
import javafx.stage.DirectoryChooser;

public class DirectoryChooserWrapper extends AbsObjectWrapper<DirectoryChooser> {
	public void Initialize() { setObject(new DirectoryChooser()); }
	public void setInitialDirectory(String dir) { getObject().setInitialDirectory(new java.io.File(dir)); }

	/** "" when cancelled. */
	public String Show(Form owner) {
		return FileChooserWrapper.single(FileChooserWrapper.answer() != null ? null : getObject().showDialog(FileChooserWrapper.owner(owner)));
	}
}
