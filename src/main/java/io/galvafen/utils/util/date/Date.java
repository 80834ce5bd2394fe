package io.galvafen.utils.util.date;

/**
 * Drop-in java.util.Date (chart entries carry it as their data).
 */
public class Date extends BaseDate {

    public Date() {
        super(System.currentTimeMillis());
    }

    public Date(long time) {
        super(time);
    }
}
