package cn.nortevex.ldlogic.Util;

import java.util.UUID;

public class UtilString {

    /** A random UUID in upper case, with dashes; used as record ids. */
    public static String randomUUIDUpperCase() {
        return UUID.randomUUID().toString().toUpperCase();
    }
}
