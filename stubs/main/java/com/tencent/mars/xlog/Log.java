// Stand-in for mars xlog's com.tencent.mars.xlog.Log (not served here): the logging front end Llog
// and a few classes call. Every entry goes to android.util.Log and, once an implementation is set,
// to it as well (Xlog writes the log files).
package com.tencent.mars.xlog;

import android.os.Build;

public class Log {
    public static final int LEVEL_VERBOSE = 0, LEVEL_DEBUG = 1, LEVEL_INFO = 2, LEVEL_WARNING = 3,
            LEVEL_ERROR = 4, LEVEL_FATAL = 5;

    /**
     * Mars xlog's LogImp has a method per level with file, line and thread details, plus a level
     * query that Log checks before each call; here one method takes every level and nothing is
     * filtered before it.
     */
    public interface LogImp {
        void log(int level, String tag, String msg);

        void appenderFlush(boolean isSync);

        void appenderClose();
    }

    private static volatile LogImp imp;

    public static void setLogImp(LogImp logImp) {
        imp = logImp;
    }

    public static String getSysInfo() {
        return "[" + Build.MANUFACTURER + " " + Build.MODEL + "] Android " + Build.VERSION.RELEASE
                + " (API " + Build.VERSION.SDK_INT + ", " + Build.FINGERPRINT + ")";
    }

    public static void appenderFlush(boolean isSync) {
        LogImp i = imp;
        if (i != null) i.appenderFlush(isSync);
    }

    public static void appenderClose() {
        LogImp i = imp;
        if (i != null) i.appenderClose();
    }

    private static void log(int level, String tag, String msg) {
        int[] prio = {android.util.Log.VERBOSE, android.util.Log.DEBUG, android.util.Log.INFO,
                android.util.Log.WARN, android.util.Log.ERROR, android.util.Log.ASSERT};
        android.util.Log.println(prio[level], tag, msg == null ? "null" : msg);
        LogImp i = imp;
        if (i != null) i.log(level, tag, msg);
    }

    public static void v(String tag, String msg) { log(LEVEL_VERBOSE, tag, msg); }

    public static void d(String tag, String msg) { log(LEVEL_DEBUG, tag, msg); }

    public static void i(String tag, String msg) { log(LEVEL_INFO, tag, msg); }

    public static void w(String tag, String msg) { log(LEVEL_WARNING, tag, msg); }

    public static void e(String tag, String msg) { log(LEVEL_ERROR, tag, msg); }

    public static void f(String tag, String msg) { log(LEVEL_FATAL, tag, msg); }

    public static void printErrStackTrace(String tag, Throwable tr, String format, Object... args) {
        String msg = format == null ? "" : (args == null || args.length == 0 ? format : String.format(format, args));
        log(LEVEL_ERROR, tag, msg + "  " + android.util.Log.getStackTraceString(tr));
    }
}
