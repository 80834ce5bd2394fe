package io.galvafen.library;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Stack of the running activities, newest last.
 */
public class AppManager {
    private static final List<Activity> sActivities = new ArrayList<>();

    public static synchronized void addActivity(Activity activity) {
        sActivities.remove(activity);
        sActivities.add(activity);
    }

    public static synchronized void removeActivity(Activity activity) {
        sActivities.remove(activity);
    }

    /** The most recently added activity still on the stack, or null. */
    public static synchronized Activity currentActivity() {
        return sActivities.isEmpty() ? null : sActivities.get(sActivities.size() - 1);
    }

    public static synchronized void finishAllActivity() {
        for (Activity activity : new ArrayList<>(sActivities)) {
            if (!activity.isFinishing()) activity.finish();
        }
        sActivities.clear();
    }

    /** Finishes every activity, then ends the process. */
    public static void exitApp() {
        finishAllActivity();
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
