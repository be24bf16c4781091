// Stand-in for the B4J runtime's Common keywords (constants, logging, resumable-sub waits, calls by name, maths), written from this project's callers.
package anywheresoftware.b4a.keywords;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.Charset;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Locale;
import java.util.TimerTask;
import java.util.WeakHashMap;
import javafx.application.Platform;

public class Common {
    public static final boolean True = true, False = false;
    public static final Object Null = null;
    public static final String CRLF = "\n", TAB = "\t", QUOTE = "\"";
    public static final double cPI = Math.PI;
    public static final anywheresoftware.b4a.objects.streams.File File = new anywheresoftware.b4a.objects.streams.File();
    public static final anywheresoftware.b4a.keywords.DateTime DateTime = new anywheresoftware.b4a.keywords.DateTime();
    public static final anywheresoftware.b4a.keywords.Regex Regex = new anywheresoftware.b4a.keywords.Regex();
    private static final java.util.Timer sleeper = new java.util.Timer("Sleep", true);
    private static final java.util.Map<BA.ResumableSub, Object[]> results = Collections.synchronizedMap(new WeakHashMap<>());

    /**
     * The id and colour arguments are ignored and each message is printed to standard output,
     * unlike B4J's LogColor, which shows the message in the given colour in the IDE log.
     */
    public static void LogImpl(String id, String msg, int color) {
        System.out.println(msg);
    }

    // ---- resumable subs ----
    public static class ResumableSubWrapper extends AbsObjectWrapper<BA.ResumableSub> {
    }

    /** Resumes rs (result null) on the FX thread after ms milliseconds. */
    public static void Sleep(BA ba, BA.ResumableSub rs, int ms) {
        Runnable r = () -> BA.resumeSub(ba, rs, null);
        if (ms <= 0) BA.runLater(r);
        else sleeper.schedule(new TimerTask() {
            public void run() { BA.runLater(r); }
        }, ms);
    }

    /** Waits for event on ba's target from senderFilter (null: any sender); result = the event's parameters. */
    public static void WaitFor(String event, BA ba, BA.ResumableSub rs, Object senderFilter) {
        Object f = senderFilter instanceof ResumableSubWrapper w ? w.getObjectOrNull() : senderFilter;
        BA.addWaiter(event, ba, rs, f);
        if (f instanceof BA.ResumableSub s && s.completed && "complete".equalsIgnoreCase(event)) BA.runLater(() -> complete(s));
    }

    /** Marks rs completed and raises "complete" (sender rs, result {value}) later through the FX queue. */
    public static void ReturnFromResumableSub(BA.ResumableSub rs, Object value) {
        rs.completed = true;
        results.put(rs, new Object[]{value});
        BA.runLater(() -> complete(rs));
    }

    private static void complete(BA.ResumableSub rs) {
        BA.resumeWaiter(null, "complete", rs, results.get(rs));
    }

    // ---- calls by name; target = module Class or class instance ----
    public static Object CallSubNew(BA ba, Object target, String sub) { return call(ba, target, sub); }

    public static Object CallSubNew2(BA ba, Object target, String sub, Object a) { return call(ba, target, sub, a); }

    public static Object CallSubNew3(BA ba, Object target, String sub, Object a, Object b) { return call(ba, target, sub, a, b); }

    private static Object call(BA ba, Object target, String sub, Object... args) {
        BA t = BA.forTarget(target);
        return t == null ? null : t.runSub(sub, ba == null ? null : ba.getTarget(), true, args);
    }

    public static void CallSubDelayed(BA ba, Object target, String sub) { delayed(ba, target, sub); }

    public static void CallSubDelayed2(BA ba, Object target, String sub, Object a) { delayed(ba, target, sub, a); }

    public static void CallSubDelayed3(BA ba, Object target, String sub, Object a, Object b) { delayed(ba, target, sub, a, b); }

    /** Later on the FX thread: resumes a sub waiting on target for this event (sender = caller's target), else calls the sub. */
    private static void delayed(BA ba, Object target, String sub, Object... args) {
        Object sender = ba == null ? null : ba.getTarget();
        BA.runLater(() -> {
            BA t = BA.forTarget(target);
            if (t != null) t.raiseEvent(sender, sub, args);
        });
    }

    public static boolean SubExists(BA ba, Object target, String sub) {
        BA t = BA.forTarget(target);
        return t != null && t.subExists(sub);
    }

    // ---- strings, collections, conversions ----
    public static String SmartStringFormatter(String format, Object o) { return BA.ObjectToString(o); }

    public static List ArrayToList(Object[] a) {
        List l = new List();
        l.setObject(a == null ? new ArrayList<>() : new ArrayList<>(Arrays.asList(a)));
        return l;
    }

    public static Map createMap(Object[] keyValuePairs) {
        Map m = new Map();
        m.Initialize();
        for (int i = 0; i + 1 < keyValuePairs.length; i += 2) m.Put(keyValuePairs[i], keyValuePairs[i + 1]);
        return m;
    }

    public static class ExceptionWrapper extends AbsObjectWrapper<Throwable> {
        public String getMessage() { return getObject().getMessage() != null ? getObject().getMessage() : getObject().toString(); }
    }

    public static ExceptionWrapper LastException(BA ba) {
        ExceptionWrapper w = new ExceptionWrapper();
        w.setObject(ba == null ? null : ba.getLastException());
        return w;
    }

    public static boolean Not(boolean b) { return !b; }

    public static char Chr(int c) { return (char) c; }

    public static boolean IsNumber(String s) {
        try {
            Double.parseDouble(s.trim());
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }

    public static String GetType(Object o) { return o == null ? "null" : o.getClass().getName(); }

    public static String BytesToString(byte[] data, int start, int length, String charset) {
        return new String(data, start, length, Charset.forName(charset));
    }

    /** Grouping ',' and decimal '.'. */
    public static String NumberFormat(double n, int minInt, int maxFrac) { return NumberFormat2(n, minInt, maxFrac, 0, true); }

    public static String NumberFormat2(double n, int minInt, int maxFrac, int minFrac, boolean grouping) {
        DecimalFormat f = new DecimalFormat("#,##0", DecimalFormatSymbols.getInstance(Locale.US));
        f.setGroupingUsed(grouping);
        f.setMinimumIntegerDigits(minInt);
        f.setMaximumFractionDigits(maxFrac);
        f.setMinimumFractionDigits(minFrac);
        return f.format(n);
    }

    public static int DipToCurrent(int dip) { return dip; }

    // ---- maths ----
    public static double Round2(double n, int digits) {
        if (Double.isNaN(n) || Double.isInfinite(n)) return n;
        return new BigDecimal(Double.toString(n)).setScale(digits, RoundingMode.HALF_UP).doubleValue();
    }

    public static double Abs(double n) { return Math.abs(n); }

    public static double Max(double a, double b) { return Math.max(a, b); }

    public static double Min(double a, double b) { return Math.min(a, b); }

    public static double Floor(double n) { return Math.floor(n); }

    public static double Sin(double r) { return Math.sin(r); }

    public static double Cos(double r) { return Math.cos(r); }

    public static double ACos(double v) { return Math.acos(v); }

    public static double SinD(double d) { return Math.sin(Math.toRadians(d)); }

    public static double CosD(double d) { return Math.cos(Math.toRadians(d)); }

    public static void ExitApplication() {
        Platform.exit();
        System.exit(0);
    }
}
