// Stand-in for JPush's cn.jpush.android.api.JPushInterface (not served here; the push service
// cannot be reached from this build). The registration id is derived from the device (ANDROID_ID,
// else the build fingerprint) and the app package, so it is stable per device and app.
package cn.jpush.android.api;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import java.security.MessageDigest;

public class JPushInterface {
    private static boolean sDebug;

    public static void setDebugMode(boolean debug) {
        sDebug = debug;
    }

    public static void init(Context context) {
        if (sDebug) android.util.Log.d("JPush", "init, registration id " + getRegistrationID(context));
    }

    public static String getRegistrationID(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        String seed = (id != null ? id : Build.FINGERPRINT) + "/" + context.getPackageName();
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(seed.getBytes("UTF-8"))) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }

    public static void clearAllNotifications(Context context) {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (nm != null) nm.cancelAll();
    }
}
