// Stand-in for mars xlog's com.tencent.mars.xlog.Xlog (not served here): the file appender Llog
// opens. Entries at or above the opened level are appended as text lines to
// <logDir>/<namePrefix>_<yyyyMMdd>.xlog (the cache dir when logDir cannot be created).
package com.tencent.mars.xlog;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Xlog implements Log.LogImp {
    private static final String[] LEVELS = {"V", "D", "I", "W", "E", "F"};
    private static int sLevel;
    private static String sCacheDir, sLogDir, sPrefix;
    private static Writer sWriter;
    private static String sFileName;

    /**
     * mode and pubKey are ignored here. Mars xlog uses mode to choose asynchronous or synchronous
     * writing and pubKey to encrypt entries, and it stores entries compressed rather than as the
     * plain, at-once flushed lines written here.
     */
    public static synchronized void appenderOpen(int level, int mode, String cacheDir, String logDir, String namePrefix, String pubKey) {
        sLevel = level;
        sCacheDir = cacheDir;
        sLogDir = logDir;
        sPrefix = namePrefix;
    }

    /** The stand-in always echoes to android.util.Log (see Log); the flag is not used. */
    public static void setConsoleLogOpen(boolean isOpen) {
    }

    @Override
    public void log(int level, String tag, String msg) {
        synchronized (Xlog.class) {
            if (sPrefix == null || level < sLevel) return;
            Date now = new Date();
            String name = sPrefix + "_" + new SimpleDateFormat("yyyyMMdd", Locale.US).format(now) + ".xlog";
            try {
                if (sWriter == null || !name.equals(sFileName)) {
                    closeWriter();
                    File dir = new File(sLogDir);
                    if (!dir.isDirectory() && !dir.mkdirs()) dir = new File(sCacheDir);
                    dir.mkdirs();
                    sWriter = new FileWriter(new File(dir, name), true);
                    sFileName = name;
                }
                sWriter.write("[" + LEVELS[level] + "][" + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(now)
                        + "][" + Thread.currentThread().getId() + "][" + tag + "] " + msg + "\n");
                sWriter.flush();
            } catch (IOException e) {
                android.util.Log.w("Xlog", "cannot write log file: " + e);
            }
        }
    }

    private static void closeWriter() {
        if (sWriter != null) {
            try {
                sWriter.close();
            } catch (IOException ignored) {
            }
            sWriter = null;
        }
    }

    @Override
    public void appenderFlush(boolean isSync) {
        synchronized (Xlog.class) {
            try {
                if (sWriter != null) sWriter.flush();
            } catch (IOException ignored) {
            }
        }
    }

    @Override
    public void appenderClose() {
        synchronized (Xlog.class) {
            closeWriter();
            sPrefix = null;
        }
    }
}
