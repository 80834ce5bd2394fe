package io.galvafen.utils.util.date;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Day and week bounds in local time. Weeks run Monday 00:00:00.000 to Sunday 23:59:59.999.
 */
public class DateUtils {

    public static long getDayStartTimestamp(long time) {
        return dayStart(time).getTimeInMillis();
    }

    /** Last millisecond of the day, so two times share a day exactly when their day ends are equal. */
    public static long getDayEndTimestamp(long time) {
        Calendar c = dayStart(time);
        c.add(Calendar.DAY_OF_MONTH, 1);
        return c.getTimeInMillis() - 1;
    }

    public static long getWeekStartTimestamp(long time) {
        Calendar c = dayStart(time);
        // DAY_OF_WEEK runs 1 (Sunday) to 7 (Saturday); steps back to Monday.
        int back = (c.get(Calendar.DAY_OF_WEEK) + 5) % 7;
        c.add(Calendar.DAY_OF_MONTH, -back);
        return c.getTimeInMillis();
    }

    public static long getWeekEndTimestamp(long time) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(getWeekStartTimestamp(time));
        c.add(Calendar.DAY_OF_MONTH, 7);
        return c.getTimeInMillis() - 1;
    }

    public static String format(String pattern, java.util.Date date) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    private static Calendar dayStart(long time) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c;
    }
}
