package cn.nortevex.ldlogic.Util;

import java.util.Calendar;
import java.util.Date;

/**
 * Date helpers in the device's default time zone. Times are in milliseconds.
 */
public class UtilDate {

    /** Whole years from birth to now. */
    public static int ageWithDateWithBirth(Date birth) {
        Calendar now = Calendar.getInstance();
        Calendar born = Calendar.getInstance();
        born.setTime(birth);
        int age = now.get(Calendar.YEAR) - born.get(Calendar.YEAR);
        if (now.get(Calendar.MONTH) < born.get(Calendar.MONTH)
                || (now.get(Calendar.MONTH) == born.get(Calendar.MONTH)
                && now.get(Calendar.DAY_OF_MONTH) < born.get(Calendar.DAY_OF_MONTH))) {
            age--;
        }
        return age;
    }

    /** Hour of day (0-23) of the given time. */
    public static int getHourOfUnixTime(long time) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        return c.get(Calendar.HOUR_OF_DAY);
    }

    /** Start of the hour the date falls in. */
    public static Date zeroHourOfDate(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTime();
    }

    /** Midnight at the start of the day the time falls in. */
    public static Date zeroDateOfTime(long time) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTime();
    }

    /** Last millisecond of the day the time falls in. */
    public static Date endDateOfTime(long time) {
        Calendar c = Calendar.getInstance();
        c.setTime(zeroDateOfTime(time));
        c.add(Calendar.DAY_OF_MONTH, 1);
        return new Date(c.getTimeInMillis() - 1);
    }
}
