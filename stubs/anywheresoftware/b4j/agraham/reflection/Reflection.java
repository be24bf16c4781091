// Stand-in for the Reflection library: static calls by class name and calls on Target.
package anywheresoftware.b4j.agraham.reflection;

import anywheresoftware.b4j.object.JavaObject;

public class Reflection {
	public Object Target;

	/** types (class names) are not needed to pick the method; args null = none. */
	public Object RunStaticMethod(String className, String method, Object[] args, String[] types) throws Exception {
		return JavaObject.call(Class.forName(className), null, method, args);
	}

	public Object RunMethod(String method) throws Exception {
		return JavaObject.call(Target.getClass(), Target, method, null);
	}
}
