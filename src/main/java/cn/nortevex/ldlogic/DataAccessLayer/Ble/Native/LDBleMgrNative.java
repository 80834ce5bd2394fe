/*
 * Adapts Android's BluetoothAdapter to the LDBleMgr interface. It reports adapter on/off changes
 * from a system broadcast to mListernerMgrState. It checks Bluetooth and location-permission
 * status and sends the user to the matching system screen. It also runs scans filtered by one
 * service UUID. On API 21 and above, each scan match becomes a new LDBleDeviceNative, delivered as
 * a DISCOVER event to the listener given to startScan. On older releases the legacy scan callback
 * only logs. startScan and stopScan must use the same callback objects so that the platform can
 * find the running scan to stop.
 */
package cn.nortevex.ldlogic.DataAccessLayer.Ble.Native;

import android.Manifest;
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
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.ParcelUuid;
import android.os.Process;
import android.provider.Settings;

import cn.nortevex.ldlogic.DataAccessLayer.Ble.LDBleDevice;
import cn.nortevex.ldlogic.DataAccessLayer.Ble.LDBleEventDeviceState;
import cn.nortevex.ldlogic.DataAccessLayer.Ble.LDBleEventMgrState;
import cn.nortevex.ldlogic.DataAccessLayer.Ble.LDBleListenerDeviceState;
import cn.nortevex.ldlogic.DataAccessLayer.Ble.LDBleListenerEnableBle;
import cn.nortevex.ldlogic.DataAccessLayer.Ble.LDBleMgr;
import cn.nortevex.ldlogic.DataAccessLayer.Bluetooth.LDBleNativeUtils;
import cn.nortevex.ldlogic.Util.UtilOS;
import cn.nortevex.llog.Llog;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Wrapper Android SDK BLE related API
 */
public class LDBleMgrNative extends LDBleMgr {


    private final static String TAG = LDBleMgrNative.class.getSimpleName();

    public LDBleMgrNative(Context ctx) {
        // The application context is kept instead of the caller's context, so the registered
        // receiver and the stored context outlive any single Activity.
        mCtx = ctx.getApplicationContext();
        final BluetoothManager bluetoothManager = (BluetoothManager) mCtx.getSystemService(Context.BLUETOOTH_SERVICE);
        mBluetoothAdapter = bluetoothManager.getAdapter();

        //  监听手机蓝牙是否关闭的广播
        mCtx.registerReceiver(mStateBroadcastReceiver, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        mCtx.unregisterReceiver(mStateBroadcastReceiver);
    }

    @Override
    public void rebootBle(Activity callingActivity) {
    }

    @Override
    public boolean isBleEnable() {
        // getAdapter() returns null on hardware without Bluetooth, in which case this reports
        // false instead of throwing.
        return mBluetoothAdapter != null && mBluetoothAdapter.isEnabled();
    }

    @Override
    public void enableBle(Activity callingActivity, int requestCode) {
        // Shows the system dialog that asks to turn Bluetooth on. The answer reaches the calling
        // Activity's onActivityResult with the same requestCode.
        Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
        callingActivity.startActivityForResult(enableBtIntent, requestCode);

    }

    @Override
    public void enableBle(Activity callingActivity, final LDBleListenerEnableBle listenerEnableBle) {
    }

    @Override
    public boolean isLocationEnabledForScanning() {
        return isLocationEnabledForScanning_byRuntimePermissions(mCtx);
    }
    /**
     * Returns true if either the coarse or the fine location permission is granted, and false only
     * when both are missing. Below API 23 permissions are granted at install, so it returns true.
     */
    @TargetApi(23)
    private boolean isLocationEnabledForScanning_byRuntimePermissions(Context callingContext) {
        if (UtilOS.isMarshmallow()) {
            return !(callingContext.checkPermission(Manifest.permission.ACCESS_COARSE_LOCATION, Process.myPid(), Process.myUid()) != PackageManager.PERMISSION_GRANTED && callingContext.checkPermission(Manifest.permission.ACCESS_FINE_LOCATION, Process.myPid(), Process.myUid()) != PackageManager.PERMISSION_GRANTED);
        }
        return true;
    }

    private static final String LOCATION_PERMISSION_NAMESPACE = "location_permission_namespace";
    private static final String LOCATION_PERMISSION_KEY = "location_permission_key";
    /**
     * Predicts whether requestPermissions would still show the system dialog.
     * shouldShowRequestPermissionRationale also returns false before the first request, so the
     * stored flag is needed to tell "never asked" apart from "don't ask again".
     */
    private final boolean willLocationPermissionSystemDialogBeShown(Activity callingActivity) {
        if (UtilOS.isMarshmallow()) {
            SharedPreferences prefs = callingActivity.getSharedPreferences(LOCATION_PERMISSION_NAMESPACE, Context.MODE_PRIVATE);
            boolean hasNeverAskAgainBeenSelected = !callingActivity.shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_COARSE_LOCATION);
            boolean hasLocationPermissionSystemDialogShownOnce = prefs.getBoolean(LOCATION_PERMISSION_KEY, false);
            // Examples: never asked gives flag false, so true. Asked once and denied gives
            // rationale true, so true. Denied with "don't ask again" gives flag true and rationale
            // false, so false.
            return !hasLocationPermissionSystemDialogShownOnce || hasLocationPermissionSystemDialogShownOnce && !hasNeverAskAgainBeenSelected;
        } else {
            return false;
        }
    }
    @Override
    public void turnOnLocation(Activity callingActivity, int requestCode) {
        if (UtilOS.isMarshmallow()) {
            // When permission is missing and the dialog would no longer appear, the only route
            // left is the app's system settings page. Its result reaches the Activity with
            // requestCode.
            if (!isLocationEnabledForScanning_byRuntimePermissions(callingActivity) && !willLocationPermissionSystemDialogBeShown(callingActivity)) {
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.fromParts("package", callingActivity.getPackageName(), null);
                intent.setData(uri);
                callingActivity.startActivityForResult(intent, requestCode);
            } else {
                SharedPreferences prefs = callingActivity.getSharedPreferences(LOCATION_PERMISSION_NAMESPACE, Context.MODE_PRIVATE);
                // commit() writes the flag synchronously before the request is made, so a later
                // call to willLocationPermissionSystemDialogBeShown already sees it.
                prefs.edit().putBoolean(LOCATION_PERMISSION_KEY, true).commit();
                // Only coarse location is requested. Because isLocationEnabledForScanning accepts
                // either permission, this is enough for it to return true.
                callingActivity.requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, requestCode);
            }
        } else {
            Llog.w(TAG, "turnOnLocation() is only applicable for API levels 23 and above so this method does nothing.");
        }
    }

    @Override
    public void startScan(UUID uuid, LDBleListenerDeviceState listener) {

        // Replaces any listener from an earlier scan. Results from the running scan go only to the
        // most recent caller.
        mDiscoveryListener = listener;

        if (UtilOS.isLollipop()) {
            BluetoothLeScanner scanner = mBluetoothAdapter.getBluetoothLeScanner();
            // getBluetoothLeScanner() returns null while Bluetooth is off. In that case the scan
            // silently does not start, apart from the warning in the log.
            if (scanner == null) {
                Llog.w(TAG, "scanner is null, please be sure ble is on");
                return ;
            }
            List<ScanFilter> filters = new ArrayList<>();
            // Only advertisements that list this service UUID pass the filter. Other devices never
            // reach onScanResult.
            ScanFilter filter = new ScanFilter.Builder().setServiceUuid(ParcelUuid.fromString(uuid.toString())).build();
            filters.add(filter);

            if (UtilOS.isMarshmallow()) {
                // CALLBACK_TYPE_ALL_MATCHES reports every matching advertisement, so one nearby
                // device produces repeated DISCOVER events for as long as it keeps advertising.
                ScanSettings scanSettings = new ScanSettings.Builder()
                        .setCallbackType(ScanSettings.CALLBACK_TYPE_ALL_MATCHES)
                        .setScanMode(ScanSettings.SCAN_MODE_BALANCED)
                        .setMatchMode(ScanSettings.MATCH_MODE_AGGRESSIVE)
                        .build();
                scanner.startScan(filters, scanSettings, mScanCallback);
            }else{
                ScanSettings scanSettings = new ScanSettings.Builder()
                        .setScanMode(ScanSettings.SCAN_MODE_BALANCED)
                        .build();
                scanner.startScan(filters, scanSettings, mScanCallback);
            }
        } else {
            // The legacy API takes an array of accepted service UUIDs. Here it holds just the one
            // requested.
            UUID[] uuids = new UUID[1];
            uuids[0] = uuid;
            mBluetoothAdapter.startLeScan(uuids, mLeScanCallback);
        }

    }

    @Override
    public void stopScan() {

        // The platform identifies the scan to stop by the callback instance, so these are the same
        // fields that were passed to startScan.
        if (LDBleNativeUtils.isLollipop()) {
            BluetoothLeScanner scanner = mBluetoothAdapter.getBluetoothLeScanner();
            // The scanner is null while Bluetooth is off
            if (scanner != null) {
                scanner.stopScan(mScanCallback);
            }
        } else {
            mBluetoothAdapter.stopLeScan(mLeScanCallback);
        }

    }



    @Override
    public LDBleDevice newDevice(String macAddress, String name) {
        return null;
    }

    private Context mCtx;
    private BluetoothAdapter mBluetoothAdapter;
    /**
     * Set by startScan and read by mScanCallback. It is not cleared by stopScan.
     */
    private LDBleListenerDeviceState mDiscoveryListener;

    // Compatible: Lollipop
    @TargetApi(21)
    private ScanCallback mScanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            super.onScanResult(callbackType, result);
            Llog.i(TAG, "[onScanResult] callbackType " + callbackType + " " + result.toString());
            if (mDiscoveryListener != null) {
                // A new LDBleDeviceNative is built for every result with no deduplication.
                // Listeners that want one entry per device must key on its address.
                LDBleDeviceNative deviceNative = new LDBleDeviceNative(mCtx, result);
                LDBleEventDeviceState event = new LDBleEventDeviceState(deviceNative, LDBleDevice.LDBleDeviceState.DISCOVER);
                mDiscoveryListener.onEvent(event);
            }
        }

        @Override
        public void onBatchScanResults(List<ScanResult> results) {
            super.onBatchScanResults(results);
            // The settings built in startScan never set a report delay, so this path only logs
            // anything it receives.
            Llog.i(TAG, "[onBatchScanResults] callbackType " + results.toString());
        }

        @Override
        public void onScanFailed(int errorCode) {
            super.onScanFailed(errorCode);
            Llog.w(TAG, "[onScanFailed] errorCode " + errorCode);
        }
    };

    // Compatible: Jelly Bean ~ KitKat
    private BluetoothAdapter.LeScanCallback mLeScanCallback = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(BluetoothDevice bluetoothDevice, int rssi, byte[] bytes) {
            // On the legacy path a found device is only logged, so older releases produce no
            // DISCOVER events.
            Llog.i(TAG, "[onLeScan] adv bytes " + bytes.length);

        }
    };

    private BroadcastReceiver mStateBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The default of 0 matches none of the handled cases, so an intent without the extra
            // falls to default and is ignored.
            int blueState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
            switch (blueState) {
                // The transitional TURNING_ON and TURNING_OFF states are ignored. Listeners hear
                // only the final ON or OFF.
                case BluetoothAdapter.STATE_TURNING_ON:
                    break;
                case BluetoothAdapter.STATE_ON:
                    Llog.i(TAG, "blueState: STATE_ON");
                    // mListernerMgrState is inherited from LDBleMgr. With no listener set, the
                    // change is only logged.
                    if (mListernerMgrState != null) {
                        LDBleEventMgrState event = new LDBleEventMgrState(LDBleEventMgrState.LDBleMgrState.ON);
                        mListernerMgrState.onEvent(event);
                    }
                    break;
                case BluetoothAdapter.STATE_TURNING_OFF:
                    break;
                case BluetoothAdapter.STATE_OFF:
                    Llog.i(TAG, "blueState: STATE_OFF");
                    if (mListernerMgrState != null) {
                        LDBleEventMgrState event = new LDBleEventMgrState(LDBleEventMgrState.LDBleMgrState.OFF);
                        mListernerMgrState.onEvent(event);
                    }
                    break;
                default:
                    break;
            }
        }
    };

}
