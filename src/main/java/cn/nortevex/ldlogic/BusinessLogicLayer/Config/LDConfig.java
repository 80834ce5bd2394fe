/*
 * Holds one process-wide configuration object that starts and stops the logic-layer managers and
 * keeps the application context and main activity for other code to fetch. init stores the
 * context, passes it to each manager in turn, then starts a background memory-logging timer.
 * destory tears the managers down and stops that timer. setInfo sends one server address to both
 * the HTTP client and the socket manager. The timer reads the stored context, which init sets
 * before starting it.
 */
package cn.nortevex.ldlogic.BusinessLogicLayer.Config;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;

import cn.nortevex.ldlogic.BusinessLogicLayer.LLConfigDataManager;
import cn.nortevex.ldlogic.BusinessLogicLayer.LLPersistenceDataManager;
import cn.nortevex.ldlogic.BusinessLogicLayer.Server.LDServer;
import cn.nortevex.ldlogic.BusinessLogicLayer.User.LDUser;
import cn.nortevex.ldlogic.DataAccessLayer.Network.LLNetApiClient;
import cn.nortevex.ldlogic.DataAccessLayer.Network.LLSocketIOManager;
import cn.nortevex.ldlogic.sdkapi.LDDeviceDataManager;
import cn.nortevex.llog.Llog;

import java.util.Timer;
import java.util.TimerTask;

public class LDConfig {
    /**
     * Created eagerly when the class loads, so sharedInstance never returns null and needs no
     * locking.
     */
    private static LDConfig instance = new LDConfig();
    public static LDConfig sharedInstance() { return instance; }

    private static final String TAG = LDConfig.class.getSimpleName();

    private Context mAppContext;
    private Activity mMainActivity;
    private Timer mTimerMemoryWatch;

    // ----------------------------------------------------------------------
    // public methods
    public Context getAppContext() {
        return mAppContext;
    }

    /**
     * The context is saved first so that getAppContext and the memory timer can use it. A second
     * call restarts the timer instead of adding another one, because createTimerMemoryWatch
     * cancels any existing timer.
     */
    public void init(Context appContext) {
        mAppContext = appContext;
        LDUser.sharedInstance().init(appContext);
        LDServer.sharedInstance().init(appContext);
        LLConfigDataManager.sharedInstance().init(appContext);
        LLPersistenceDataManager.sharedInstance().init(appContext);
        LDDeviceDataManager.sharedInstance().init(appContext);

        createTimerMemoryWatch();
    }

    public void setInfo(String proto, String hostname, int port) {
        String baseUrl = proto + "://" + hostname + ":" + port;
        LLNetApiClient.setBaseUrl(baseUrl);
        LLSocketIOManager.sharedInstance().setInfo(proto, hostname, port);
    }

    public void setMainActivity(Activity activity) {
        mMainActivity = activity;
    }

    public Activity getMainActivity() {
        return mMainActivity;
    }

    /**
     * Stops the memory timer last. mAppContext and mMainActivity keep their values.
     */
    public void destory() {
        LDServer.sharedInstance().destroy();
        LDUser.sharedInstance().destory();
        LLConfigDataManager.sharedInstance().destory();
        LLPersistenceDataManager.sharedInstance().destory();
        LDDeviceDataManager.sharedInstance().destory();
        destoryTimerMemoryWatch();
    }

    // ----------------------------------------------------------------------
    // singleton
    private LDConfig() {
    }

    /**
     * Byte counts are shifted right by 10 to give kilobytes, so 2097152 bytes logs as 2048k.
     * getMemoryClass is already in megabytes. Any exception, such as from a context not yet set,
     * is only logged, so the timer thread is not ended by an uncaught throw.
     */
    private void printMemoryInfo() {
        try {
            ActivityManager am = (ActivityManager)mAppContext.getSystemService(Context.ACTIVITY_SERVICE);
            ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
            am.getMemoryInfo(memoryInfo);
            int memoryClass = am.getMemoryClass();
            Llog.i(TAG, "[ActivityManager] MemoryInfo availMem " + (memoryInfo.availMem>>10)
                + "k lowMemory " + memoryInfo.lowMemory
                + " threshold " + (memoryInfo.threshold>>10) + "k"
                + " totalMem " + (memoryInfo.totalMem>>10) + "k"
                + " ,MemoryClass " + memoryClass + "m");

            long maxMemory = Runtime.getRuntime().maxMemory();
            long totalMemory = Runtime.getRuntime().totalMemory();
            long freeMemory = Runtime.getRuntime().freeMemory();
            Llog.i(TAG, "[Runtime] maxMemory " + (maxMemory>>10) + "k"
                + " totalMemory " + (totalMemory>>10) + "k"
                + " freeMemory " + (freeMemory>>10) + "k");
        } catch (Exception e) {
            Llog.printErrStackTrace(TAG, e);
        }
    }

    /**
     * The first log comes after 10 s and then one every 60 s, all on the Timer's own thread. The
     * old timer is cancelled first so only one watch runs at a time.
     */
    private void createTimerMemoryWatch() {
        destoryTimerMemoryWatch();
        mTimerMemoryWatch = new Timer();
        mTimerMemoryWatch.schedule(new TimerTask() {
            @Override
            public void run() {
                printMemoryInfo();
            }
        }, 10000, 60000);
    }

    /**
     * Does nothing when no timer exists. Nulling the field lets the next create start fresh.
     */
    private void destoryTimerMemoryWatch() {
        if (mTimerMemoryWatch != null) {
            mTimerMemoryWatch.cancel();
            mTimerMemoryWatch = null;
        }
    }
}
