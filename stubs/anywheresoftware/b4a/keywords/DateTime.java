// Stand-in for the B4J runtime's DateTime keywords (ticks = ms since the epoch, local time zone), written from this project's callers.
package anywheresoftware.b4a.keywords;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TimeZone;

public class DateTime {
    public static final long TicksPerSecond = 1000L, TicksPerMinute = 60000L, TicksPerHour = 3600000L, TicksPerDay = 86400000L;
    private static String dateFormat = "MM/dd/yyyy", timeFormat = "HH:mm:ss";

    public static long getNow() { return System.currentTimeMillis(); }

    public static String getDateFormat() { return dateFormat; }

    public static void setDateFormat(String f) { dateFormat = f; }

    public static String getTimeFormat() { return timeFormat; }

    public static void setTimeFormat(String f) { timeFormat = f; }

    public static String Date(long ticks) { return new SimpleDateFormat(dateFormat).format(new java.util.Date(ticks)); }

    public static String Time(long ticks) { return new SimpleDateFormat(timeFormat).format(new java.util.Date(ticks)); }

    private static long parse(String format, String text) {
        SimpleDateFormat f = new SimpleDateFormat(format);
        f.setLenient(false);
        try {
            return f.parse(text).getTime();
        } catch (ParseException | NullPointerException e) {
            throw new RuntimeException("Unparseable date: \"" + text + "\" (format " + format + ")", e);
        }
    }

    /** Start of the parsed day; throws on bad input. */
    public static long DateParse(String date) { return parse(dateFormat, date); }

    /** The parsed time of day on today's date; throws on bad input. */
    public static long TimeParse(String time) {
        Calendar p = cal(parse(timeFormat, time)), c = Calendar.getInstance();
        for (int f : new int[]{Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND, Calendar.MILLISECOND}) c.set(f, p.get(f));
        return c.getTimeInMillis();
    }

    private static Calendar cal(long ticks) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(ticks);
        return c;
    }

    public static long Add(long ticks, int years, int months, int days) {
        Calendar c = cal(ticks);
        c.add(Calendar.YEAR, years);
        c.add(Calendar.MONTH, months);
        c.add(Calendar.DAY_OF_MONTH, days);
        return c.getTimeInMillis();
    }

    public static int GetYear(long ticks) { return cal(ticks).get(Calendar.YEAR); }

    public static int GetMonth(long ticks) { return cal(ticks).get(Calendar.MONTH) + 1; }

    public static int GetDayOfMonth(long ticks) { return cal(ticks).get(Calendar.DAY_OF_MONTH); }

    /** 1 = Sunday ... 7 = Saturday. */
    public static int GetDayOfWeek(long ticks) { return cal(ticks).get(Calendar.DAY_OF_WEEK); }

    public static int GetDayOfYear(long ticks) { return cal(ticks).get(Calendar.DAY_OF_YEAR); }

    public static int GetHour(long ticks) { return cal(ticks).get(Calendar.HOUR_OF_DAY); }

    public static int GetMinute(long ticks) { return cal(ticks).get(Calendar.MINUTE); }

    public static int GetSecond(long ticks) { return cal(ticks).get(Calendar.SECOND); }

    /** Offset of the local time zone from UTC in hours, now. */
    public static double getTimeZoneOffset() { return TimeZone.getDefault().getOffset(getNow()) / (double) TicksPerHour; }
}
