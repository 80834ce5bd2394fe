// Stand-in for JPush's cn.jpush.android.service.JCommonService (not served here): the service the
// app's PushService extends. The push service cannot be reached, so it offers no binding.
package cn.jpush.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class JCommonService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
