package cn.nortevex.ldlogic.Util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Small key/value store over one SharedPreferences file. cn.dranorex.ldhealth.map.util.SPUtil
 * extends this class, so the app side and the logic layer read and write the same values.
 * Absent keys read as 0, null or false.
 */
public class SPUtil {
    private static final String NAME = "ld_sp_util";

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static void saveInt(Context context, String key, int value) {
        sp(context).edit().putInt(key, value).apply();
    }

    public static int getInt(Context context, String key) {
        return sp(context).getInt(key, 0);
    }

    /** A null value removes the key. */
    public static void saveString(Context context, String key, String value) {
        sp(context).edit().putString(key, value).apply();
    }

    public static String getString(Context context, String key) {
        return sp(context).getString(key, null);
    }

    public static void saveBoolean(Context context, String key, boolean value) {
        sp(context).edit().putBoolean(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key) {
        return sp(context).getBoolean(key, false);
    }
}
