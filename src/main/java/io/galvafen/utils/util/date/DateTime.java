/*
 * Adds formatting to BaseDate: each method passes a fixed pattern to DateUtils.format, which
 * builds a new SimpleDateFormat in the default locale and time zone.
 */
package io.galvafen.utils.util.date;

/**
 * A point in time shown as date and time.
 */
public class DateTime extends BaseDate {
    private static final String DATE_TIME = "yyyy-MM-dd HH:mm:ss";
    /**
     * Time of day only, on a 24-hour clock.
     */
    private static final String HMS = "HH:mm:ss";

    public DateTime(long time) {
        super(time);
    }

    /** e.g. "2018-05-01 08:30:00". */
    public String toDateTime() {
        return DateUtils.format(DATE_TIME, this);
    }

    /** e.g. "2018-05-01 08:30:00". */
    public static String formatFor(BaseDate date) {
        return DateUtils.format(DATE_TIME, date);
    }

    /** e.g. "08:30:00". */
    public static String formatForhms(BaseDate date) {
        return DateUtils.format(HMS, date);
    }
}
