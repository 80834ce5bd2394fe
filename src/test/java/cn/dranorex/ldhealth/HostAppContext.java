package cn.dranorex.ldhealth;

import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.Robolectric;

/**
 * AppContext as the host runs it under Robolectric (robolectric.properties names it): the backend
 * stand-in is up before the app builds its network clients, and a service the app binds is created
 * and connected on the main looper, as Android does (Robolectric alone connects a null binder).
 */
public class HostAppContext extends AppContext {

    @Override
    public void onCreate() {
        AppHost.startServer();
        super.onCreate();
    }

    @Override
    @SuppressWarnings("unchecked")
    public boolean bindService(final Intent intent, final ServiceConnection conn, int flags) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                try {
                    Class<? extends Service> cls = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
                    Service service = Robolectric.buildService(cls, intent).create().get();
                    conn.onServiceConnected(new ComponentName(HostAppContext.this, cls), service.onBind(intent));
                } catch (ClassNotFoundException e) {
                    throw new IllegalStateException(e);
                }
            }
        });
        return true;
    }
}
