/*
 * API-23 calls used by LDBleNativeMgr for the coarse-location permission: checking whether the
 * rationale should be shown, and requesting the permission under the caller's requestCode.
 */
package cn.nortevex.ldlogic.DataAccessLayer.Bluetooth;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;

@TargetApi(23)
public class LDBleNativeUtilsM {
	public static boolean shouldShowRequestPermissionRationale(Activity context)
	{
		return context.shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_COARSE_LOCATION);
	}

	public static void requestPermissions(Activity context, int requestCode)
	{
		context.requestPermissions(new String[]{ Manifest.permission.ACCESS_COARSE_LOCATION }, requestCode);
	}
}
