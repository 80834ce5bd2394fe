// Stand-in for Tencent Bugly's com.tencent.bugly.Bugly (not served here; a crash-report service
// that cannot be reached from this build): init only notes the call in the log.
package com.tencent.bugly;

import android.content.Context;

public class Bugly {
    public static void init(Context context, String appId, boolean isDebug) {
        android.util.Log.i("Bugly", "crash reporting service not available; init(" + appId + ", debug=" + isDebug + ") ignored");
    }
}
