package io.galvafen.utils.util;

import android.os.Handler;
import android.os.Looper;

public class Tasks {
    private static Handler sMainHandler;

    /**
     * Runs the task at once when called on the main thread, otherwise posts it to the main thread.
     */
    public static void runOnUiThread(Runnable task) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
            return;
        }
        synchronized (Tasks.class) {
            if (sMainHandler == null) sMainHandler = new Handler(Looper.getMainLooper());
        }
        sMainHandler.post(task);
    }
}
