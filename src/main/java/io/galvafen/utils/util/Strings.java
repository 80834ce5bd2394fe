package io.galvafen.utils.util;

import java.util.UUID;

/**
 * Null-safe string checks.
 */
public class Strings {

    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }

    /**
     * True only when every given string is non-null and non-empty.
     */
    public static boolean isNotEmpty(CharSequence... strs) {
        if (strs == null) return false;
        for (CharSequence s : strs) {
            if (isEmpty(s)) return false;
        }
        return true;
    }

    /**
     * Two nulls are equal; a null never equals a non-null.
     */
    public static boolean isEquals(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    public static String nullToEmpty(String s) {
        return s == null ? "" : s;
    }

    public static String randomUUID() {
        return UUID.randomUUID().toString();
    }
}
