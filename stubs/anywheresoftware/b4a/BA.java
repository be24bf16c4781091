// Stand-in for the B4J runtime's BA: sub table, event dispatch, waits of resumable subs and value conversions, written from this project's callers.
package anywheresoftware.b4a;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.math.BigDecimal;
import java.math.MathContext;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import javafx.application.Platform;

public class BA {
    public HashMap<String, Method> htSubs;
    public static final ThreadLocal<Object> senderHolder = new ThreadLocal<>();
    private final String className;
    private Object target;
    private Exception lastException;

    public BA(String packageName, String className, Object eventTarget) {
        this.className = className;
        this.target = eventTarget;
    }

    /** The class instance for class modules, else the module's Class. */
    public Object getTarget() {
        if (target == null) try {
            target = Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
        return target;
    }

    /** BA of a module Class (its static field ba), of a class instance (its field ba) or a BA itself. */
    public static BA forTarget(Object t) {
        if (t == null || t instanceof BA) return (BA) t;
        try {
            return (BA) (t instanceof Class<?> c ? c : t.getClass()).getField("ba").get(t);
        } catch (ReflectiveOperationException | ClassCastException e) {
            return null;
        }
    }

    public void loadHtSubs(Class<?> c) {
        htSubs = new HashMap<>();
        for (Method m : c.getMethods())
            if (m.getName().startsWith("_")) htSubs.put(m.getName().toLowerCase(Locale.ROOT), m);
    }

    private Method sub(String name) {
        if (htSubs == null) loadHtSubs(getTarget() instanceof Class<?> c ? c : getTarget().getClass());
        return htSubs.get("_" + name.toLowerCase(Locale.ROOT));
    }

    public boolean subExists(String name) { return sub(name) != null; }

    public Object raiseEvent(Object sender, String event, Object... params) {
        return raiseEvent2(sender, false, event, false, params);
    }

    /** Resumes a sub waiting here for the event (matching sender), else calls the sub "_" + lower(event). */
    public Object raiseEvent2(Object sender, boolean allowDuringPause, String event, boolean throwErrors, Object... params) {
        if (resumeWaiter(this, event, sender, params)) return null;
        return runSub(event, sender, throwErrors, params);
    }

    public void raiseEventFromUI(Object sender, String event, Object... params) {
        runLater(() -> raiseEvent(sender, event, params));
    }

    /** Calls the sub directly (no waiters); params are converted to the sub's parameter types. */
    public Object runSub(String name, Object sender, boolean throwErrors, Object[] params) {
        Method m = sub(name);
        if (m == null) return null;
        Class<?>[] pt = m.getParameterTypes();
        Object[] args = new Object[pt.length];
        for (int i = 0; i < pt.length; i++) args[i] = convert(params != null && i < params.length ? params[i] : null, pt[i]);
        senderHolder.set(sender);
        try {
            return m.invoke(Modifier.isStatic(m.getModifiers()) ? null : getTarget(), args);
        } catch (Throwable e) {
            Throwable c = e instanceof InvocationTargetException && e.getCause() != null ? e.getCause() : e;
            if (throwErrors) throw c instanceof RuntimeException r ? r : new RuntimeException(c);
            System.err.println("Error in sub " + m.getName() + " (" + className + "): " + c);
            c.printStackTrace();
            return null;
        }
    }

    private static Object convert(Object o, Class<?> t) {
        if (t.isPrimitive()) {
            if (o == null) return t == boolean.class ? false : t == char.class ? (char) 0 : convert(0, t);
            if (t == boolean.class) return ObjectToBoolean(o);
            if (t == char.class) return ObjectToChar(o);
            if (t == long.class) return ObjectToLongNumber(o);
            double d = ObjectToNumber(o);
            return t == int.class ? (Object) (int) d : t == double.class ? (Object) d : t == float.class ? (Object) (float) d
                    : t == short.class ? (Object) (short) d : (Object) (byte) d;
        }
        if (t.isInstance(o)) return o;
        if (AbsObjectWrapper.class.isAssignableFrom(t)) try {
            return AbsObjectWrapper.ConvertToWrapper((AbsObjectWrapper<?>) t.getDeclaredConstructor().newInstance(), o);
        } catch (ReflectiveOperationException e) {
            return o;
        }
        if (o instanceof AbsObjectWrapper<?> w && t.isInstance(w.getObjectOrNull())) return w.getObjectOrNull();
        return o != null && t == String.class ? ObjectToString(o) : o;
    }

    // ---- waits of resumable subs (Common.WaitFor) ----
    private record Waiter(String event, BA ba, ResumableSub rs, Object filter) {}
    private static final ArrayList<Waiter> waiters = new ArrayList<>();

    private static Object unwrap(Object o) {
        return o instanceof AbsObjectWrapper<?> w ? w.getObjectOrNull() : o;
    }

    public static void addWaiter(String event, BA ba, ResumableSub rs, Object senderFilter) {
        rs.waitForBA = ba;
        synchronized (waiters) {
            waiters.add(new Waiter(event.toLowerCase(Locale.ROOT), ba, rs, unwrap(senderFilter)));
        }
    }

    /** Resumes the first sub waiting for event on ba's target (ba null: any target, filter must be the sender). */
    public static boolean resumeWaiter(BA ba, String event, Object sender, Object[] result) {
        Object s = unwrap(sender);
        String ev = event.toLowerCase(Locale.ROOT);
        Waiter hit = null;
        synchronized (waiters) {
            for (Iterator<Waiter> it = waiters.iterator(); it.hasNext(); ) {
                Waiter w = it.next();
                if (w.event.equals(ev) && (ba == null ? w.filter != null && w.filter == s
                        : w.ba != null && w.ba.getTarget() == ba.getTarget() && (w.filter == null || w.filter == s))) {
                    hit = w;
                    it.remove();
                    break;
                }
            }
        }
        if (hit == null) return false;
        senderHolder.set(sender);
        resumeSub(hit.ba, hit.rs, result);
        return true;
    }

    /** Resumes rs; an exception leaving resume is logged, never lost. */
    public static void resumeSub(BA ba, ResumableSub rs, Object[] result) {
        try {
            rs.resume(ba, result);
        } catch (Throwable e) {
            System.err.println("Error in resumable sub " + rs.getClass().getName() + ": " + e);
            e.printStackTrace();
            if (ba != null && e instanceof Exception x) ba.setLastException(x);
        }
    }

    /** Platform.runLater, starting the FX toolkit when it is not running yet; never throws. */
    public static void runLater(Runnable r) {
        try {
            Platform.runLater(r);
            return;
        } catch (IllegalStateException e) {
            synchronized (BA.class) {
                try {
                    Platform.startup(() -> { });
                } catch (IllegalStateException e2) { /* started meanwhile */ }
            }
        }
        try {
            Platform.runLater(r);
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    public void setLastException(Exception e) { lastException = e; }

    public Exception getLastException() { return lastException; }

    /**
     * Always false in this stub, whereas the B4J runtime's check tells whether the program runs in
     * rapid debug mode.
     */
    public static boolean isShellModeRuntimeCheck(BA ba) { return false; }

    public static boolean fastSubCompare(String a, String b) { return a == b || a.equalsIgnoreCase(b); }

    // ---- conversions ----
    public static String ObjectToString(Object o) {
        if (o == null) return "null";
        if (o instanceof Float f) return NumberToString(f.floatValue());
        if (o instanceof Double d) return NumberToString(d.doubleValue());
        return String.valueOf(o);
    }

    public static String NumberToString(double d) {
        if (Double.isNaN(d) || Double.isInfinite(d)) return Double.toString(d);
        if (d == Math.rint(d) && Math.abs(d) < 1e15) return Long.toString((long) d);
        return new BigDecimal(d).round(new MathContext(15)).stripTrailingZeros().toPlainString();
    }

    public static String NumberToString(float f) {
        if (Float.isNaN(f) || Float.isInfinite(f) || f == Math.rint(f)) return NumberToString((double) f);
        return new BigDecimal(Float.toString(f)).stripTrailingZeros().toPlainString();
    }

    public static String NumberToString(long l) { return Long.toString(l); }

    public static String NumberToString(int i) { return Integer.toString(i); }

    /** Throws for null or non-numeric text. */
    public static double ObjectToNumber(Object o) {
        return o instanceof Number n ? n.doubleValue() : Double.parseDouble(String.valueOf(o).trim());
    }

    public static long ObjectToLongNumber(Object o) {
        if (o instanceof Number n) return n.longValue();
        String s = String.valueOf(o).trim();
        try {
            return Long.parseLong(s);
        } catch (NumberFormatException e) {
            return (long) Double.parseDouble(s);
        }
    }

    public static boolean ObjectToBoolean(Object o) {
        return o instanceof Boolean b ? b : Boolean.parseBoolean(String.valueOf(o).trim());
    }

    public static char ObjectToChar(Object o) {
        return o instanceof Character c ? c : o instanceof Number n ? (char) n.intValue() : String.valueOf(o).charAt(0);
    }

    /** Index of the first value equal to test (numbers compared by value), or -1. */
    public static int switchObjectToInt(Object test, Object... values) {
        for (int i = 0; i < values.length; i++) {
            Object v = values[i];
            if (v instanceof Number n && test != null && !(test instanceof Boolean)) {
                try {
                    if (ObjectToNumber(test) == n.doubleValue()) return i;
                } catch (RuntimeException e) { /* not a number: no match */ }
            } else if (v == null ? test == null : v.equals(test)) return i;
        }
        return -1;
    }

    public interface IterableList {
        int getSize();

        Object Get(int index);
    }

    public interface SubDelegator {
        Object SubNotFound = new Object();

        Object callSub(String sub, Object sender, Object[] args) throws Exception;
    }

    public abstract static class ResumableSub {
        public int state;
        public int catchState;
        public boolean completed;
        public BA waitForBA;

        public abstract void resume(BA ba, Object[] result) throws Exception;
    }
}
