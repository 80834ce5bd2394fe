package io.galvafen.utils.util.date;

/**
 * A java.util.Date the date helpers format.
 */
public class BaseDate extends java.util.Date {

    public BaseDate(long time) {
        super(time);
    }

    public BaseDate(java.util.Date date) {
        super(date.getTime());
    }
}
