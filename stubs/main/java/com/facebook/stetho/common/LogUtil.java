// Stand-in for stetho's com.facebook.stetho.common.LogUtil (not served here): formats the message
// and writes it through android.util.Log.
package com.facebook.stetho.common;

public class LogUtil {
    public static void d(String format, Object... args) {
        android.util.Log.d("stetho", String.format(format, args));
    }
}
