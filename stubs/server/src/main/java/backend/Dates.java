// Stand-in for the app's backend, which can't be had: the date forms the app parses.
package backend;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.TimeUnit;

/**
 * Promotion start/end dates and reward card end dates travel as "dd/MM/yyyy"; every other time as
 * the .NET form "/Date(millis)/".
 */
final class Dates {

    static final long DAY = TimeUnit.DAYS.toMillis(1);

    private Dates() {
    }

    static String net(long millis) {
        return "/Date(" + millis + ")/";
    }

    static String dayFirst(long millis) {
        return new SimpleDateFormat("dd/MM/yyyy").format(new Date(millis));
    }

    /** Millis of a "dd/MM/yyyy" date at local midnight; -1 when it does not parse. */
    static long parseDayFirst(String text) {
        if (text == null || text.isEmpty()) {
            return -1;
        }
        try {
            SimpleDateFormat f = new SimpleDateFormat("dd/MM/yyyy");
            f.setLenient(false);
            return f.parse(text).getTime();
        } catch (ParseException e) {
            return -1;
        }
    }

    /** Whether a "dd/MM/yyyy" end date is over (the whole day counts); an absent date never ends. */
    static boolean over(String endDate, long now) {
        long end = parseDayFirst(endDate);
        return end >= 0 && end + DAY <= now;
    }

    /** Whole days from now until the end of a "dd/MM/yyyy" date; Long.MAX_VALUE when absent. */
    static long daysLeft(String endDate, long now) {
        long end = parseDayFirst(endDate);
        if (end < 0) {
            return Long.MAX_VALUE;
        }
        return (end + DAY - now) / DAY;
    }
}
