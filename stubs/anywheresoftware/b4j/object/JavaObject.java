// Stand-in for the B4J runtime's JavaObject: reflection calls on the wrapped object (a wrapped Class means its static members) and event proxies.
package anywheresoftware.b4j.object;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Proxy;
import javafx.application.Platform;

public class JavaObject extends AbsObjectWrapper<Object> {
	/** Calls the public method `name` of `cls` that fits the arguments (boxed numbers fit primitive parameters); args null = none. */
	public static Object call(Class<?> cls, Object target, String name, Object[] args) throws Exception {
		Object[] a = args == null ? new Object[0] : args;
		for (Method m : cls.getMethods()) {
			if (!m.getName().equals(name) || (target == null) != Modifier.isStatic(m.getModifiers())) continue;
			Object[] conv = fit(m.getParameterTypes(), a);
			if (conv == null) continue;
			if (!Modifier.isPublic(m.getDeclaringClass().getModifiers())) m.trySetAccessible();
			try {
				return m.invoke(target, conv);
			} catch (InvocationTargetException e) {
				throw e.getCause() instanceof Exception ex ? ex : e;
			}
		}
		throw new NoSuchMethodException(cls.getName() + "." + name + " with " + a.length + " argument(s)");
	}

	private static Object[] fit(Class<?>[] types, Object[] a) {
		if (types.length != a.length) return null;
		Object[] out = new Object[a.length];
		for (int i = 0; i < a.length; i++) {
			Class<?> t = types[i];
			Object v = a[i];
			if (!t.isPrimitive()) {
				if (v != null && !t.isInstance(v)) return null;
				out[i] = v;
			} else if (t == boolean.class) {
				if (!(v instanceof Boolean)) return null;
				out[i] = v;
			} else if (t == char.class) {
				if (!(v instanceof Character)) return null;
				out[i] = v;
			} else {
				if (!(v instanceof Number n)) return null;
				out[i] = t == double.class ? (Object) n.doubleValue() : t == float.class ? (Object) n.floatValue()
						: t == long.class ? (Object) n.longValue() : t == int.class ? (Object) n.intValue()
						: t == short.class ? (Object) n.shortValue() : (Object) n.byteValue();
			}
		}
		return out;
	}

	public Object RunMethod(String name, Object[] args) throws Exception {
		Object o = getObject();
		if (o instanceof Class<?> c) {
			try {
				return call(c, null, name, args);
			} catch (NoSuchMethodException e) {
				return call(Class.class, o, name, args);
			}
		}
		return call(o.getClass(), o, name, args);
	}

	public Object GetField(String name) throws Exception {
		Object o = getObject();
		for (Class<?> c = o instanceof Class<?> k ? k : o.getClass(); c != null; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(name);
				f.trySetAccessible();
				return f.get(Modifier.isStatic(f.getModifiers()) ? null : o);
			} catch (NoSuchFieldException e) {
				// look in the superclass
			}
		}
		throw new NoSuchFieldException(name);
	}

	public JavaObject GetFieldJO(String name) throws Exception {
		return AbsObjectWrapper.ConvertToWrapper(new JavaObject(), GetField(name));
	}

	/**
	 * A proxy of the interface whose calls raise eventPrefix_Event(methodName, args) through ba on the FX thread;
	 * the sub's result (or returnValue when it gives null or the call is posted from another thread) is returned.
	 */
	public Object CreateEventFromUI(BA ba, String interfaceName, String eventPrefix, Object returnValue) throws Exception {
		Class<?> itf = Class.forName(interfaceName);
		String event = eventPrefix + "_Event";
		return Proxy.newProxyInstance(itf.getClassLoader(), new Class<?>[] {itf}, (proxy, m, args) -> {
			if (m.getDeclaringClass() == Object.class) {
				return switch (m.getName()) {
					case "equals" -> proxy == args[0];
					case "hashCode" -> System.identityHashCode(proxy);
					default -> "Proxy(" + interfaceName + ", " + event + ")";
				};
			}
			Object[] a = args == null ? new Object[0] : args;
			if (!Platform.isFxApplicationThread()) {
				Platform.runLater(() -> ba.raiseEvent(proxy, event, m.getName(), a));
				return returnValue;
			}
			Object r = ba.raiseEvent(proxy, event, m.getName(), a);
			return r == null ? returnValue : r;
		});
	}
}
