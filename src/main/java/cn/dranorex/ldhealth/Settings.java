/*
 * Reads and writes two settings through Config under fixed keys: the first-open flag, which reads
 * as true until a value is stored, and the last version code, which falls back to the current
 * BuildConfig.VERSION_CODE.
 */
package cn.dranorex.ldhealth;

import io.galvafen.library.Config;

public class Settings {

    private static final String SETTING_FIRST_OPEN = "setting_first_open";
    private static final String SETTING_LAST_VERSION = "setting_last_version";

    public static boolean isFirstOpen() {
        return Config.getBoolean(SETTING_FIRST_OPEN, true);
    }
    public static void setFirstOpen(boolean isFirstOpen) {
        Config.putBoolean(SETTING_FIRST_OPEN,isFirstOpen);
    }

    public static int getLastVersion() {
        return Config.getInt(SETTING_LAST_VERSION, BuildConfig.VERSION_CODE);
    }

    public static void setLastVersion(int version) {
        Config.putInt(SETTING_LAST_VERSION, version);
    }
}
