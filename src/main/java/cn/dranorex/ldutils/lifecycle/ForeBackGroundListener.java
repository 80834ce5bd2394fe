/*
 * Counts started activities in a static counter. The step from 0 to 1 is reported as entering the
 * foreground, and the step back to 0 as entering the background. Each step goes to every
 * registered listener, along with the activity that caused it.
 */
package cn.dranorex.ldutils.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Tells registered listeners when the app goes to the foreground (first activity started) or to the
 * background (last started activity stopped). init must be called once with the Application.
 */
public class ForeBackGroundListener implements Application.ActivityLifecycleCallbacks {

    public interface Listener {
        void onApplicationEnterForeground(Activity activity);

        void onApplicationEnterBackground(Activity activity);
    }

    /**
     * Copy-on-write, so a listener may register or unregister from inside a callback while the
     * loop goes on.
     */
    private static final List<Listener> sListeners = new CopyOnWriteArrayList<>();
    private static volatile int sStartedCount;

    public static void init(Application application) {
        application.registerActivityLifecycleCallbacks(new ForeBackGroundListener());
    }

    /**
     * Registering the same listener twice has no effect.
     */
    public static void registerListener(Listener listener) {
        if (!sListeners.contains(listener)) {
            sListeners.add(listener);
        }
    }

    public static void unregisterListener(Listener listener) {
        sListeners.remove(listener);
    }

    public static boolean isApplicationInTheForeground() {
        return sStartedCount > 0;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Fires only when the count was 0 before this start. Moving from A to B starts B before A
        // stops, so the count goes 1, 2, 1 and nothing fires.
        if (sStartedCount++ == 0) {
            for (Listener l : sListeners) {
                l.onApplicationEnterForeground(activity);
            }
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (--sStartedCount == 0) {
            for (Listener l : sListeners) {
                l.onApplicationEnterBackground(activity);
            }
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
