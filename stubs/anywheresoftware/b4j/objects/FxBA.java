// Stand-in for the B4J runtime's FxBA: the BA of JavaFX modules, written from this project's callers.
package anywheresoftware.b4j.objects;

import anywheresoftware.b4a.BA;

public class FxBA extends BA {
    public FxBA(String packageName, String className, Object eventTarget) {
        super(packageName, className, eventTarget);
    }
}
