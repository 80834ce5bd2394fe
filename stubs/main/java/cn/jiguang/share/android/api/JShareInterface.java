// Stand-in for JShare's cn.jiguang.share.android.api.JShareInterface (not served here). The share
// service cannot be reached from this build, so every share reports an error to the listener
// passed, on the main thread.
package cn.jiguang.share.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class JShareInterface {
    private static final int ACTION_SHARE = 1;
    private static final int ERROR_SERVICE_UNAVAILABLE = -1;
    private static boolean sDebug;

    public static void setDebugMode(boolean debug) {
        sDebug = debug;
    }

    public static void init(Context context) {
        if (sDebug) android.util.Log.d("JShare", "init: share service not available in this build");
    }

    public static void share(final String platformName, final ShareParams params, final PlatActionListener listener) {
        if (sDebug) android.util.Log.d("JShare", "share to " + platformName + " " + params + ": service not available");
        if (listener == null) return;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onError(new Platform(), ACTION_SHARE, ERROR_SERVICE_UNAVAILABLE,
                        new IllegalStateException("share service for " + platformName + " is not available"));
            }
        });
    }
}
