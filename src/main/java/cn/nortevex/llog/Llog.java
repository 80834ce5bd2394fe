/*
 * Wraps the Mars xlog logger in static methods. init opens an appender that writes to an
 * app-private cache directory and to an external log directory, routes Log calls to Xlog, and
 * starts a cleanup pass through LlogUpload. Log file names include a per-install id kept in
 * SharedPreferences, which LlogUpload also sends with each upload. init must run before the level
 * methods; destory flushes and closes the appender.
 */
package cn.nortevex.llog;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

import com.tencent.mars.xlog.Log;
import com.tencent.mars.xlog.Xlog;

import io.galvafen.utils.util.Systems;

import java.util.UUID;

/**
 * 日志模块，日志保存在/sdcard/ldhealth/log目录下
 */

public class Llog {

    static {
        // Loaded once, when the class initializes and before any Xlog call; stlport_shared is
        // loaded first so it is present when marsxlog loads.
        System.loadLibrary("stlport_shared");
        System.loadLibrary("marsxlog");
    }

    private static final String PUB_KEY = "";
    private static Context mCtx;
    public static LlogUpload mLogUploadTask = new LlogUpload();
    private static String mCachePath = "";
    private static String LOG_ID = "";
    /**
     * The _crypt suffix is added only when PUB_KEY is non-empty.
     */
    private static final String NAME_PREFIX = "ldhealth_android" + ("".equals(PUB_KEY) ? "" : "_crypt");

    public static void init(Context ctx) {
        mCtx = ctx.getApplicationContext();
        // 作为日志名称一部分以方便日志上传管理
        LOG_ID = logId(mCtx);

        mLogUploadTask.setContext(mCtx);

        mCachePath = mCtx.getFilesDir().getAbsolutePath() + "/xlog";
        String logPath = logPath();

        final int level = 2;
        final int mode = 0;
        final String pathPrivateKey = "";
        // The cache directory is app-private storage and logPath() is on external storage; file
        // names start with logNamePrefix().
        Xlog.appenderOpen(level, mode, mCachePath, logPath, logNamePrefix(), pathPrivateKey);
        Xlog.setConsoleLogOpen(false);
        // Set before the Llog.i calls below, so those lines reach the xlog appender.
        Log.setLogImp(new Xlog());

        Llog.i("Llog", Log.getSysInfo());
        Llog.i("Llog", getAppInfo());

        mLogUploadTask.start();
    }

    public static void destory() {
        // true asks for a synchronous flush, so buffered entries are written before the appender
        // closes.
        Log.appenderFlush(true);
        Log.appenderClose();
        mLogUploadTask.stop();
    }

    public static void v(String tag, String msg) {
        Log.v(tag, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void f(String tag, String msg) {
        Log.f(tag, msg);
    }

    public static void printErrStackTrace(String tag, Throwable e) {
        // e must not be null, because its localized message is read here and passed along as the
        // text.
        Log.printErrStackTrace(tag, e, e.getLocalizedMessage());
    }

    public static String logPath() {
        String SDCARD = Environment.getExternalStorageDirectory().getAbsolutePath();
        return SDCARD + "/ldhealth/log";
    }

    public static String cachePath() {
        return mCachePath;
    }

    private static String logNamePrefix() {
        // Example: with LOG_ID ABC the result is NAME_PREFIX followed by _ABC; while LOG_ID is
        // still empty, no separator is added.
        return NAME_PREFIX + (LOG_ID.equals("") ? "" : "_" + LOG_ID);
    }

    public static String getLogId() {
        return LOG_ID;
    }

    private static String getAppInfo() {
        return "App Version " + Systems.getVersionName(mCtx) + "." + Systems.getVersionCode(mCtx);
    }

    private static String logId(Context ctx) {
        // An empty stored value means no id exists yet, so a new one is generated and saved; later
        // launches reuse it.
        String logid = ctx.getSharedPreferences("LogInfo", Context.MODE_PRIVATE).getString("logid", "");
        if (logid.equals("")) {
            logid = setLogId(ctx);
        }
        return logid;
    }

    private static String setLogId(Context ctx) {
        String logid = UUID.randomUUID().toString().toUpperCase();
        SharedPreferences.Editor editor = ctx.getSharedPreferences("LogInfo", Context.MODE_PRIVATE).edit();
        editor.putString("logid", logid);
        // commit writes synchronously, so the id is persisted before it goes into the log file
        // name.
        editor.commit();
        return logid;
    }
}
