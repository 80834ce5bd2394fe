package io.galvafen.library;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;

/**
 * Library settings kept in the application's "config" preferences, and the folder for images.
 */
public class Config {
    private static SharedPreferences prefs() {
        return BaseApp.me().getSharedPreferences("config", Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return prefs().getBoolean(key, defValue);
    }

    public static void putBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    public static int getInt(String key, int defValue) {
        return prefs().getInt(key, defValue);
    }

    public static void putInt(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    /** The "image" folder under the app's external files dir (internal files dir if none), created on demand. */
    public static File getImagePath() {
        Context context = BaseApp.me();
        File root = context.getExternalFilesDir(null);
        File dir = new File(root != null ? root : context.getFilesDir(), "image");
        dir.mkdirs();
        return dir;
    }
}
