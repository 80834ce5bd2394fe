/*
 * Sets up app-wide services at startup and handles session-level events for the rest of the
 * process's life. onCreate initializes push, share, login, crash reporting, file logging and the
 * network layer. It then subscribes to two RxBus events: a logout event that clears the session
 * and returns to the login screen, and an exit event that shuts the app down. It also binds a
 * notification service and installs a server handler that turns server callbacks into RxBus events
 * or a logout dialog. onTerminate releases the subscriptions, the binding and the logging that
 * onCreate set up.
 */
package cn.dranorex.ldhealth;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.IBinder;
import android.support.multidex.MultiDex;
import android.util.Log;

import cn.jiguang.share.android.api.JShareInterface;
import cn.jpush.android.api.JPushInterface;
import cn.nortevex.ldlogic.BusinessLogicLayer.Config.LDConfig;
import cn.nortevex.ldlogic.BusinessLogicLayer.Server.LDServer;
import cn.nortevex.ldlogic.BusinessLogicLayer.Server.LDServerHandler;
import cn.nortevex.ldlogic.BusinessLogicLayer.User.LDUser;
import cn.nortevex.ldlogic.Config.Config;
import cn.nortevex.ldlogic.Config.JPushManager;
import cn.nortevex.ldlogic.DataAccessLayer.Model.User.LLModelUser;
import cn.nortevex.ldnet.api.LDNetService;
import cn.nortevex.ldnet.config.LDNetConfig;
import cn.nortevex.llog.Llog;
import cn.dranorex.ldhealth.model.ecg.CurHourSet;
import cn.dranorex.ldhealth.rxbus.RxBus;
import cn.dranorex.ldhealth.rxbus.RxReceiver;
import cn.dranorex.ldhealth.service.LDRunningNotificationService;
import cn.dranorex.ldhealth.util.LoginManager;
import cn.dranorex.ldhealth.util.WeChatManager;
import cn.dranorex.ldhealth.view.activity.login.LoginActivity;
import cn.dranorex.ldhealth.view.dialog.LogoutNotifyDialog;
import cn.dranorex.ldutils.lifecycle.ForeBackGroundListener;

import com.tencent.bugly.Bugly;

import io.galvafen.library.AppManager;
import io.galvafen.library.BaseApp;
import io.galvafen.utils.util.log.Logger;
import io.galvafen.utils.util.log.LoggerFactory;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Registered both as the foreground/background listener and as the ServiceConnection for
 * bindService, so the callbacks near the end of the class come from those two sources and only
 * log.
 */
public class AppContext extends BaseApp implements ForeBackGroundListener.Listener, ServiceConnection {

    private static final Logger logger = LoggerFactory.getLogger(AppContext.class);
    private static final String TAG = AppContext.class.getSimpleName();

    /**
     * Held so that onTerminate can unsubscribe both RxBus receivers.
     */
    private Subscription mLogoutSubscription;
    private Subscription mExitAppSubscription;
    /**
     * Set only when the server forces a logout while no activity is current, and exposed through
     * getUserLogoutMsg; an empty value means no such message was stored.
     */
    private String mLogoutMsg = "";

    @Override
    public void onCreate() {
        super.onCreate();
        AppEnv.init(this);
        JPushInterface.setDebugMode(true);
        JPushInterface.init(this);
        JShareInterface.setDebugMode(true);
        JShareInterface.init(this);
        JPushManager.instance().init(this);
        WeChatManager.instance().init(this);
        LoginManager.instance().init(this);
        Config.DEBUG = false;
        Bugly.init(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
        // 日志初始化
        Llog.init(this);
        // 网络模块初始化
        LDNetConfig ldNetConfig = new LDNetConfig();
        ldNetConfig.BASE_URL = "https://api.health.example:5000";
        LDNetService.init(this, ldNetConfig);

        // Config receives the same base URL string that was handed to LDNetService, so both
        // modules point at one server.
        Config.init(this, ldNetConfig.BASE_URL);

        // init comes before registerListener, so the listener is attached to an already
        // initialized tracker.
        ForeBackGroundListener.init(this);
        ForeBackGroundListener.registerListener(this);

        // observeOn makes onReceive run on the main thread, which the activity calls inside need;
        // subscribeOn only affects where the subscription is set up.
        mLogoutSubscription = RxBus.getDefault()
                .receiveEvent(Boolean.class, "param_logout")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new RxReceiver<Boolean>() {
                    @Override
                    protected void onReceive(Boolean aBoolean) {
                        // Only a true payload triggers logout; false is ignored.
                        if (aBoolean) {
                            JPushInterface.clearAllNotifications(getApplicationContext());
                            CurHourSet.instance().end();
                            LDUser.sharedInstance().logout();
                            // With no current activity the session is still cleared, but no screen
                            // change happens. The login screen is started from the current
                            // activity before finishAllActivity, so a context to launch it from
                            // still exists.
                            Activity activity = AppManager.currentActivity();
                            if (null != activity) {
                                activity.startActivity(LoginActivity.intentFor(activity));
                                AppManager.finishAllActivity();
                            }
                        }
                    }
                });

        mExitAppSubscription = RxBus.getDefault()
                .receiveEvent(Boolean.class, "exit_app")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxReceiver<Boolean>() {
                    @Override
                    protected void onReceive(Boolean aBoolean) {
                        // As with logout, only true acts.
                        if (aBoolean) {
                            // finally ensures exitApp runs even if clearing the sticky events
                            // throws.
                            try {
                                RxBus.getDefault().removeAllStickyEvents();
                            } finally {
                                AppManager.exitApp();
                            }
                        }
                    }
                });

        // Scheme, host and port are set on LDConfig before its init call.
        LDConfig.sharedInstance().setInfo("https", "api.health.example", 5000);
        LDConfig.sharedInstance().init(this);
        Intent intent = new Intent(this, LDRunningNotificationService.class);
        // BIND_AUTO_CREATE creates the service if needed and keeps it alive while this application
        // stays bound; onTerminate unbinds it.
        bindService(intent, this, BIND_AUTO_CREATE);
        LDServer.sharedInstance().setServerHandler(new LDServerHandler() {
            @Override
            public void onUserLogout(final String msg) {
                super.onUserLogout(msg);
                // runOnUiThread puts the dialog on the main thread, whatever thread calls
                // onUserLogout; with no current activity the message is stored in mLogoutMsg
                // instead.
                final Activity activity = AppManager.currentActivity();
                if (null != activity) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            new LogoutNotifyDialog(activity).setContent(msg).setModal(true).show();
                        }
                    });
                } else {
                    mLogoutMsg = msg;
                }
            }

            @Override
            public void onReceiveNewMessage() {
                super.onReceiveNewMessage();
                // A new message fires both events, so relative_accept listeners refresh on new
                // messages as well as on friend-list changes.
                RxBus.getDefault().send(true, "relative_newmsg");
                RxBus.getDefault().send(true, "relative_accept");
            }

            @Override
            public void onRefreshFriendList() {
                super.onRefreshFriendList();
                RxBus.getDefault().send(true, "relative_accept");
            }
        });

        // curLoginUser is read only after isLogin confirms a session, and the user is recorded in
        // the log file at each start.
        if (LDUser.sharedInstance().isLogin()) {
            LLModelUser user = LDUser.sharedInstance().curLoginUser();
            Llog.i(TAG, "user " + user.name + " phone " + user.phone);
        }

        // O_MR1 is API 27, so this runs on API 28 and later.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O_MR1) {
            closeAndroidPDialog();
        }
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        Llog.w(TAG, "[onTrimMemory] level " + level);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        Llog.w(TAG, "[onLowMemory]");
    }

    @Override
    public void onTerminate() {
        // Releases what onCreate set up. Llog goes last, so the earlier steps can still log and
        // buffered entries are flushed before the appender closes.
        super.onTerminate();
        RxBus.unSubscribe(mLogoutSubscription, mExitAppSubscription);
        unbindService(this);
        LDConfig.sharedInstance().destory();
        Llog.destory();
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installed here, before onCreate, so classes in secondary dex files can be loaded when
        // onCreate uses them.
        MultiDex.install(this);
    }

    @Override
    public void onApplicationEnterForeground(Activity activity) {
        Llog.i(TAG, "[onApplicationEnterForeground]");
    }

    @Override
    public void onApplicationEnterBackground(Activity activity) {
        Llog.i(TAG, "[onApplicationEnterBackground]");
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        Log.i(TAG, "[onServiceConnected] " + name.toString() + " " + service.toString());
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        Log.i(TAG, "[onServiceDisconnected] " + name.toString());
    }

    public String getUserLogoutMsg() {
        return mLogoutMsg;
    }

    // 屏蔽 Android P 及以上系统的隐藏 API 警告弹窗
    private void closeAndroidPDialog() {
        // Two separate try blocks, so a failure in the first reflection step does not skip the
        // second; any exception is only printed.
        try {
            // Makes a constructor of PackageParser$Package accessible; no instance is created.
            Class<?> aClass = Class.forName("android.content.pm.PackageParser$Package");
            Constructor<?> declaredConstructor = aClass.getDeclaredConstructor(String.class);
            declaredConstructor.setAccessible(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Gets this process's ActivityThread through its static currentActivityThread method,
            // then sets its mHiddenApiWarningShown field to true so the warning counts as already
            // shown.
            Class<?> cls = Class.forName("android.app.ActivityThread");
            Method declaredMethod = cls.getDeclaredMethod("currentActivityThread");
            declaredMethod.setAccessible(true);
            Object activityThread = declaredMethod.invoke(null);
            Field mHiddenApiWarningShown = cls.getDeclaredField("mHiddenApiWarningShown");
            mHiddenApiWarningShown.setAccessible(true);
            mHiddenApiWarningShown.setBoolean(activityThread, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
