/*
 * Drives Bluetooth LE through Android's own APIs: it holds the adapter, asks the system to enable
 * Bluetooth, manages the coarse-location runtime permission that scanning needs from 6.0, and runs
 * LE scans whose results go to a caller's listener. Scanning picks its API by platform level,
 * using BluetoothLeScanner with one service filter per UUID from 5.0 and startLeScan before that.
 * Adapter state broadcasts are received from construction on and turned into LDBleManager state
 * events for the listener given to setListener_State. The permission flow keeps a
 * SharedPreferences flag recording that the system dialog was requested, so it can tell when only
 * the app settings page can still grant it.
 */
package cn.nortevex.ldlogic.DataAccessLayer.Bluetooth;

import android.annotation.TargetApi;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.ParcelUuid;

import cn.nortevex.llog.Llog;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * 基于Android原生蓝牙API的管理器
 */
public class LDBleNativeMgr {
    private static final String TAG = LDBleNativeMgr.class.getSimpleName();
    /**
     * Private preferences file and key holding the "permission dialog already requested" flag
     * written in turnOnLocationWithIntent_forPermissions.
     */
    private static final String LOCATION_PERMISSION_NAMESPACE = "location_permission_namespace";
    private static final String LOCATION_PERMISSION_KEY = "location_permission_key";
    private final Context mCtx;
    private BluetoothAdapter mBluetoothAdapter;
    /**
     * Set by startScan and cleared by stopScan; the scan callback drops results while it is null.
     */
    private LDBleDevice.LDBleDeviceStateListener mDiscoveryListener;
    private LDBleManager.LDBleMgrStateListener mStateListener;

    public LDBleNativeMgr(Context ctx) {
        mCtx = ctx.getApplicationContext();
        BluetoothManager bluetoothManager = (BluetoothManager) mCtx.getSystemService(Context.BLUETOOTH_SERVICE);
        // getAdapter can return null on hardware without Bluetooth, which is why isEnable and
        // enable check for it.
        mBluetoothAdapter = bluetoothManager.getAdapter();

        // Registered on the application context and unregistered in finalize.
        mCtx.registerReceiver(mStateBroadcastReceiver,
                new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        mCtx.unregisterReceiver(mStateBroadcastReceiver);
    }

    /**
     * 查看蓝牙是否打开
     */
    public boolean isEnable() {
        if (mBluetoothAdapter != null && mBluetoothAdapter.isEnabled()) {
            return true;
        }

        return false;
    }

    /**
     * 使能蓝牙，由于需要调用调用startActivityForResult，需要在Activity上层进行回调。
     */
    public void enable(Activity callingActivity, int requestCode) {
        // Retries getting the adapter in case construction found none.
        if (mBluetoothAdapter == null) {
            BluetoothManager bluetoothManager = (BluetoothManager) mCtx.getSystemService(Context.BLUETOOTH_SERVICE);
            mBluetoothAdapter = bluetoothManager.getAdapter();
        }

        Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
        // Enabling is asynchronous: the user's answer arrives in the activity's onActivityResult
        // under requestCode, and the resulting state change comes through mStateBroadcastReceiver.
        callingActivity.startActivityForResult(enableBtIntent, requestCode);
    }

    /**
     * 用来判断位置权限在是否拥有（仅限android 6.0以上）
     *
     * @return true为具有定位权限
     */
    public boolean isLocationEnabledForScanning_byRuntimePermissions() {
        return LDBleNativeUtils.isLocationEnabledForScanning_byRuntimePermissions(mCtx);
    }

    /**
     * 请求位置权限；如果系统对话框不会弹出，则打开应用的系统设置页面，需要用户自己去打开
     */
    public void turnOnLocationWithIntent_forPermissions(Activity callingActivity, int requestCode) {
        if (LDBleNativeUtils.isMarshmallow()) {
            // 如果不能弹出系统Dialog，而且位置权限没有打开，那么就在设置页面中进行手动修改
            if (!isLocationEnabledForScanning_byRuntimePermissions() && !willLocationPermissionSystemDialogBeShown(callingActivity)) {
                Intent intent = new Intent();
                intent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.fromParts("package", callingActivity.getPackageName(), null);
                intent.setData(uri);
                callingActivity.startActivityForResult(intent, requestCode);
            } else {
                SharedPreferences prefs = callingActivity.getSharedPreferences(LOCATION_PERMISSION_NAMESPACE, Context.MODE_PRIVATE);
                // commit() writes synchronously, so the flag is stored before the request and
                // later checks in willLocationPermissionSystemDialogBeShown see it.
                prefs.edit().putBoolean(LOCATION_PERMISSION_KEY, true).commit();

                LDBleNativeUtilsM.requestPermissions(callingActivity, requestCode);
            }
        } else {
            Llog.w(TAG, "turnOnLocationWithIntent_forPermissions() is only applicable for API levels 23 and above so this method does nothing.");
        }
    }

    /**
     * Informs you if the system dialog for location permissions will be shown when you call
     * {@link #turnOnLocationWithIntent_forPermissions(Activity, int)}.
     */
    public final boolean willLocationPermissionSystemDialogBeShown(Activity callingActivity) {
        if (LDBleNativeUtils.isMarshmallow()) {
            SharedPreferences prefs = callingActivity.getSharedPreferences(LOCATION_PERMISSION_NAMESPACE, Context.MODE_PRIVATE);
            // shouldShowRequestPermissionRationale returns false both before the first request and
            // after the user chose not to be asked again, so the stored flag is needed to tell
            // these cases apart.
            boolean hasNeverAskAgainBeenSelected = !LDBleNativeUtilsM.shouldShowRequestPermissionRationale(callingActivity);

            boolean hasLocationPermissionSystemDialogShownOnce = prefs.getBoolean(LOCATION_PERMISSION_KEY, false);

            // Flag unset gives true (never asked); flag set with the rationale call returning true
            // gives true; flag set with it returning false gives false, which sends
            // turnOnLocationWithIntent_forPermissions to the settings page.
            return !hasLocationPermissionSystemDialogShownOnce || (hasLocationPermissionSystemDialogShownOnce && !hasNeverAskAgainBeenSelected) ? true : false;
        } else {
            return false;
        }
    }

    /**
     * 开始扫描
     */
    public boolean startScan(UUID[] uuids, LDBleDevice.LDBleDeviceStateListener listener) {
        boolean ret = false;

        mDiscoveryListener = listener;

        if (LDBleNativeUtils.isLollipop()) {
            BluetoothLeScanner scanner = mBluetoothAdapter.getBluetoothLeScanner();
            // The scanner is null while Bluetooth is off; no scan starts and false is returned.
            if (scanner == null) {
                Llog.w(TAG, "scanner is null, please be sure ble is on");
                return ret;
            }

            List<ScanFilter> scanFilters = new ArrayList<>();
            // One filter per UUID; a result is reported when it matches any of these filters.
            for (int i = 0; i < uuids.length; i++) {
                ScanFilter scanFilter = new ScanFilter.Builder().setServiceUuid(
                        ParcelUuid.fromString(uuids[i].toString())).build();
                scanFilters.add(scanFilter);
            }

            // Callback type and match mode are only set from API 23; earlier versions get just the
            // scan mode.
            if (LDBleNativeUtils.isMarshmallow()) {
                ScanSettings scanSettings = new ScanSettings.Builder().setCallbackType(ScanSettings.CALLBACK_TYPE_ALL_MATCHES).setScanMode(ScanSettings.SCAN_MODE_BALANCED)
                        .setMatchMode(ScanSettings.MATCH_MODE_AGGRESSIVE).build();
                scanner.startScan(scanFilters, scanSettings, mScanCallback);
            } else {
                ScanSettings scanSettings = new ScanSettings.Builder().setScanMode(ScanSettings.SCAN_MODE_BALANCED).build();
                scanner.startScan(scanFilters, scanSettings, mScanCallback);
            }

            // true only means the scan was requested; a later failure arrives in onScanFailed,
            // which only logs it.
            ret = true;
        } else {
            // Below 5.0 the legacy API filters by the same UUIDs and returns its own start result.
            ret = mBluetoothAdapter.startLeScan(uuids, mLeScanCallback);
        }

        return ret;
    }

    // 停止扫描
    public void stopScan() {
        // Cleared before stopping so that results arriving late are dropped by the callback's null
        // check.
        mDiscoveryListener = null;

        if (LDBleNativeUtils.isLollipop()) {
            BluetoothLeScanner scanner = mBluetoothAdapter.getBluetoothLeScanner();
            // 蓝牙关闭时scanner为null
            if (scanner != null) {
                scanner.stopScan(mScanCallback);
            }
        } else {
            mBluetoothAdapter.stopLeScan(mLeScanCallback);
        }
    }

    public void setListener_State(LDBleManager.LDBleMgrStateListener listener) {
        mStateListener = listener;
    }

    // ------------------------------蓝牙扫描的回调------------------------------
    @TargetApi(21)
    private ScanCallback mScanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            super.onScanResult(callbackType, result);

            Llog.i(TAG, "[onScanResult] callbackType " + callbackType + " " + result.toString());

            if (mDiscoveryListener != null) {
                LDBleDevice device = LDBleDevice.createLDBleDevice(result);
                LDBleDevice.LDBleDeviceStateListener.LDBleDeviceStateEvent e = new LDBleDevice.LDBleDeviceStateListener.LDBleDeviceStateEvent(device, LDBleDevice.LDBleDeviceState.DISCOVER);
                mDiscoveryListener.onEvent(e);
            }
        }

        @Override
        public void onBatchScanResults(List<ScanResult> results) {
            super.onBatchScanResults(results);
            Llog.i(TAG, "[onBatchScanResults] callbackType " + results.toString());
        }

        @Override
        public void onScanFailed(int errorCode) {
            super.onScanFailed(errorCode);
            Llog.i(TAG, "[onScanFailed] errorCode " + errorCode);
        }
    };

    /**
     * Legacy scan results are only logged, so on versions below 5.0 no discovery events reach the
     * listener.
     */
    private BluetoothAdapter.LeScanCallback mLeScanCallback = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(BluetoothDevice bluetoothDevice, int rssi, byte[] bytes) {
            Llog.i(TAG, "[onLeScan] adv bytes " + bytes.length);
        }
    };

    private BroadcastReceiver mStateBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The default of 0 matches neither STATE_ON nor STATE_OFF, so an intent without the
            // extra falls to default and is ignored.
            final int blueState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);

            // Only the final ON and OFF states are reported; the turning-on and turning-off states
            // fall to default and are ignored.
            switch (blueState) {
                case BluetoothAdapter.STATE_ON:
                    Llog.i(TAG, "blueState: STATE_ON");
                    LDBleManager.LDBleMgrStateListener.LDBleMgrStateEvent state = new LDBleManager.LDBleMgrStateListener.LDBleMgrStateEvent(LDBleManager.LDBleMgrStateListener.LDBleMgrState.ON);
                    if (mStateListener != null) {
                        mStateListener.onEvent(state);
                    }
                    break;
                case BluetoothAdapter.STATE_OFF:
                    Llog.i(TAG, "blueState: STATE_OFF");
                    if (mStateListener != null) {
                        state = new LDBleManager.LDBleMgrStateListener.LDBleMgrStateEvent(LDBleManager.LDBleMgrStateListener.LDBleMgrState.OFF);
                        mStateListener.onEvent(state);
                    }
                default:
                    break;
            }
        }
    };
}
