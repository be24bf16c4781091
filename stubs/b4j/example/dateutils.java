// Stand-in for the date utilities module: the two date helpers servicemodul calls.
package b4j.example;

import java.time.LocalDate;
import java.time.YearMonth;
import java.time.ZoneId;

public class dateutils {
    /** Ticks (ms) of the given day at 00:00 local time. */
    public static long _setdate(int _years, int _months, int _days) throws Exception {
        return LocalDate.of(_years, _months, _days).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    public static int _numberofdaysinmonth(int _month, int _year) throws Exception {
        return YearMonth.of(_year, _month).lengthOfMonth();
    }
}
