package cn.nortevex.ldlogic.DataAccessLayer.Bluetooth;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Process;

import cn.nortevex.ldlogic.Util.UtilOS;

/**
 * Version and permission checks for native BLE scanning. The version checks are UtilOS's; the
 * permission request helpers are in LDBleNativeUtilsM.
 */
public class LDBleNativeUtils {

    public static boolean isLollipop() {
        return UtilOS.isLollipop();
    }

    public static boolean isMarshmallow() {
        return UtilOS.isMarshmallow();
    }

    /**
     * From API 23 a coarse or a fine location grant is needed to get scan results. Below 23
     * permissions are granted at install, so this is always true.
     */
    public static boolean isLocationEnabledForScanning_byRuntimePermissions(Context context) {
        if (isMarshmallow()) {
            return context.checkPermission(Manifest.permission.ACCESS_COARSE_LOCATION, Process.myPid(), Process.myUid()) == PackageManager.PERMISSION_GRANTED
                    || context.checkPermission(Manifest.permission.ACCESS_FINE_LOCATION, Process.myPid(), Process.myUid()) == PackageManager.PERMISSION_GRANTED;
        }
        return true;
    }
}
