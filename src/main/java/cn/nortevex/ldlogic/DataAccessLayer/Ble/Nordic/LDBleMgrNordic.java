/*
 * Wraps the Android Bluetooth adapter and the Nordic compat scanner in the app's LDBleMgr
 * interface. Scan start and stop are posted to a main-thread Handler, and the scan callback turns
 * each result into a DISCOVER event for the current listener. The UUID filter, the listener and
 * the reboot activity are shared between callers, callbacks and tasks under mLock. A Bluetooth
 * reboot disables the adapter, and the adapter-state receiver turns it back on when STATE_OFF
 * arrives. The location-permission helpers decide between the system permission dialog and the
 * app's settings page.
 */
package cn.nortevex.ldlogic.DataAccessLayer.Ble.Nordic;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelUuid;
import android.provider.Settings;
import android.util.Log;

import cn.nortevex.ldlogic.BusinessLogicLayer.Config.LDConfig;
import cn.nortevex.ldlogic.DataAccessLayer.Ble.LDBleDevice;
import cn.nortevex.ldlogic.DataAccessLayer.Ble.LDBleEventDeviceState;
import cn.nortevex.ldlogic.DataAccessLayer.Ble.LDBleEventEnableBle;
import cn.nortevex.ldlogic.DataAccessLayer.Ble.LDBleEventMgrState;
import cn.nortevex.ldlogic.DataAccessLayer.Ble.LDBleListenerDeviceState;
import cn.nortevex.ldlogic.DataAccessLayer.Ble.LDBleListenerEnableBle;
import cn.nortevex.ldlogic.DataAccessLayer.Ble.LDBleMgr;
import cn.nortevex.ldlogic.Util.UtilOS;
import cn.nortevex.llog.Llog;

import com.idevicesinc.sweetblue.utils.BluetoothEnabler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import no.nordicsemi.android.support.v18.scanner.BluetoothLeScannerCompat;
import no.nordicsemi.android.support.v18.scanner.ScanCallback;
import no.nordicsemi.android.support.v18.scanner.ScanFilter;
import no.nordicsemi.android.support.v18.scanner.ScanResult;
import no.nordicsemi.android.support.v18.scanner.ScanSettings;

public class LDBleMgrNordic extends LDBleMgr {
    /**
     * Preference key and file name that record whether the location permission dialog has been
     * requested at least once; read by willLocationPermissionSystemDialogBeShown and written by
     * turnOnLocation.
     */
    private static final String LOCATION_PERMISSION_KEY = "location_permission_key";
    private static final String LOCATION_PERMISSION_NAMESPACE = "location_permission_namespace";
    private static final String TAG = LDBleMgrNordic.class.getSimpleName();


    private Context mCtx;
    private BluetoothAdapter mBluetoothAdapter;

    private Handler mHandlerMainThread;

    /**
     * Guards mUuid, mDiscoveryListener and mBleRebootActivity, which are written by public calls
     * and read from main-thread tasks and scanner callbacks.
     */
    private final Object mLock = new Object();

    private UUID mUuid;
    private LDBleListenerDeviceState mDiscoveryListener;

    /**
     * Runs on the main thread; first half of a reboot, the second half runs in
     * mStateBroadcastReceiver on STATE_OFF.
     */
    private Runnable mTaskDisableBle = new Runnable() {
        @Override
        public void run() {
            if (mBluetoothAdapter != null && mBluetoothAdapter.isEnabled()) {
                //因为是主动disable蓝牙，所以接下来才会有蓝牙状态改变的回调
                mIsBleRebooting = true;
                mBluetoothAdapter.disable();
            } else {
                synchronized (mLock) {
                    // The adapter is already off, so no STATE_OFF broadcast follows; the stored
                    // activity is dropped instead of being kept for later.
                    mBleRebootActivity = null;
                }
            }
        }
    };
    /**
     * Set by mTaskDisableBle and cleared by the STATE_OFF handler, so each reboot re-enables
     * Bluetooth at most once.
     */
    private boolean mIsBleRebooting = false;
    private Activity mBleRebootActivity = null;

    /**
     * The UUID is read when the task runs, not when it is posted, so if startScan is called twice
     * before the task runs, the second UUID is used.
     */
    private Runnable mTaskStartScan = new Runnable() {
        @Override
        public void run() {
            UUID uuid;
            synchronized (mLock) {
                uuid = mUuid;
            }
            try {
                BluetoothLeScannerCompat scanner = BluetoothLeScannerCompat.getScanner();
                ScanSettings settings = new ScanSettings.Builder()
                        .setLegacy(false)
                        .setScanMode(ScanSettings.SCAN_MODE_BALANCED)
                        .setReportDelay(1000L)
                        .setUseHardwareBatchingIfSupported(false)
                        .build();
                // With a UUID only advertisers of that service are reported; with null every
                // nearby device is.
                if (uuid != null) {
                    List<ScanFilter> filters = new ArrayList<>();
                    ScanFilter filter = new ScanFilter.Builder().setServiceUuid(ParcelUuid.fromString(uuid.toString())).build();
                    filters.add(filter);
                    scanner.startScan(filters, settings, mScanCallback);
                } else {
                    scanner.startScan(null, settings, mScanCallback);
                }
            } catch (Exception e) {
                Llog.printErrStackTrace(TAG, e);
            }
        }
    };

    private Runnable mTaskStopScan = new Runnable() {
        @Override
        public void run() {
            try {
                BluetoothLeScannerCompat scanner = BluetoothLeScannerCompat.getScanner();
                scanner.stopScan(mScanCallback);
            } catch (Exception e) {
                Llog.printErrStackTrace(TAG, e);
            }
        }
    };

    private ScanCallback mScanCallback = new ScanCallback() {

        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            super.onScanResult(callbackType, result);
            Log.d(TAG, result.toString());

            LDBleListenerDeviceState listener;
            // The listener is copied under the lock and then used outside it, so stopScan clearing
            // it mid-callback cannot cause a null dereference here.
            synchronized (mLock) {
                listener = mDiscoveryListener;
            }
            if (listener == null) {
                return;
            }

            LDBleDeviceNordic device = new LDBleDeviceNordic(mCtx, result,
                    LDBleDevice.LDBleDeviceState.DISCOVER);
            LDBleEventDeviceState e = new LDBleEventDeviceState(device, LDBleDevice.LDBleDeviceState.DISCOVER);
            listener.onEvent(e);
        }

        @Override
        public void onBatchScanResults(List<ScanResult> results) {
            super.onBatchScanResults(results);
            Log.d(TAG, results.toString());

            LDBleListenerDeviceState listener;
            synchronized (mLock) {
                listener = mDiscoveryListener;
            }
            if (listener == null) {
                return;
            }

            // Keyed by device so each device yields one event per batch. Later results overwrite
            // earlier ones: a batch of A1, B1, A2 gives two events, for A2 and B1. HashMap
            // iteration order means events need not follow batch order.
            Map<BluetoothDevice, ScanResult> maps = new HashMap<>();
            for (ScanResult result : results) {
                BluetoothDevice device = result.getDevice();
                maps.put(device, result);
            }

            for (Map.Entry<BluetoothDevice, ScanResult> entry : maps.entrySet()) {
                LDBleDeviceNordic deviceNordic = new LDBleDeviceNordic(mCtx, entry.getValue(), LDBleDevice.LDBleDeviceState.DISCOVER);
                LDBleEventDeviceState e = new LDBleEventDeviceState(deviceNordic, LDBleDevice.LDBleDeviceState.DISCOVER);
                listener.onEvent(e);
            }
        }

        @Override
        public void onScanFailed(int errorCode) {
            super.onScanFailed(errorCode);
            Llog.w(TAG, "onScanFailed " + errorCode);
            // A scan failure is handled by rebooting Bluetooth through the main activity; with no
            // main activity nothing more happens.
            Activity activity = LDConfig.sharedInstance().getMainActivity();
            if (activity != null) {
                rebootBle(activity);
            }
        }
    };


    //------------------------------------------------------------//
    public LDBleMgrNordic(Context ctx) {
        // The application context is kept and the receiver is registered on it, so the receiver
        // lives for the whole process, not one activity.
        mCtx = ctx.getApplicationContext();
        BluetoothManager bluetoothManager = (BluetoothManager) mCtx.getSystemService(Context.BLUETOOTH_SERVICE);
        mBluetoothAdapter = bluetoothManager.getAdapter();

        mCtx.registerReceiver(mStateBroadcastReceiver, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
        // All scan and disable tasks are posted here, so they run on the main thread whatever
        // thread calls startScan, stopScan or rebootBle.
        mHandlerMainThread = new Handler(Looper.getMainLooper());
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        // Unregisters the receiver only when this object is garbage-collected.
        mCtx.unregisterReceiver(mStateBroadcastReceiver);
    }

    private BroadcastReceiver mStateBroadcastReceiver = new BroadcastReceiver() {
        @SuppressLint("LongLogTag")
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing extra gives 0, which matches neither case below, so the broadcast is
            // ignored.
            int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);

            switch (state) {
                case BluetoothAdapter.STATE_ON: {
                    Llog.i(TAG, "blueState: STATE_ON");
                    if (mListernerMgrState != null) {
                        LDBleEventMgrState e = new LDBleEventMgrState(LDBleEventMgrState.LDBleMgrState.ON);
                        mListernerMgrState.onEvent(e);
                    }
                }
                break;

                case BluetoothAdapter.STATE_OFF: {
                    Llog.i(TAG, "blueState: STATE_OFF");
                    if (mListernerMgrState != null) {
                        LDBleEventMgrState e = new LDBleEventMgrState(LDBleEventMgrState.LDBleMgrState.OFF);
                        mListernerMgrState.onEvent(e);
                    }

                    // Only a STATE_OFF caused by mTaskDisableBle re-enables Bluetooth; a user
                    // turning it off just produces the OFF event.
                    if (mIsBleRebooting) {
                        mIsBleRebooting = false;

                        Activity activity;
                        synchronized (mLock) {
                            activity = mBleRebootActivity;
                        }
                        if (activity == null) {
                            // The reboot flag is already cleared, so with no stored activity the
                            // reboot ends with Bluetooth off.
                            return;
                        }

                        // Re-enables through BluetoothEnabler with no listener; the stored
                        // activity is not cleared here and stays referenced until the next reboot
                        // sets it.
                        enableBle(activity, null);
                    }


                }
                break;
            }
        }
    };



    //------------------------------------------------------------//
    @Override
    public void rebootBle(Activity callingActivity) {
        // If on, the activity is stored and disabling is posted, and the enable happens later in
        // the STATE_OFF handler; if off, it is enabled at once.
        if (isBleEnable()) {  //禁用蓝牙
            synchronized (mLock) {
                mBleRebootActivity = callingActivity;
            }
            mHandlerMainThread.post(mTaskDisableBle);
        } else {  //开启蓝牙
            enableBle(callingActivity, null);
        }
    }


    @Override
    public boolean isBleEnable() {
        return mBluetoothAdapter != null && mBluetoothAdapter.isEnabled();
    }

    @Override
    public void enableBle(Activity callingActivity, int requestCode) {
        Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
        // The system's enable dialog reports its result to the activity's onActivityResult under
        // requestCode.
        callingActivity.startActivityForResult(enableBtIntent, requestCode);
    }

    @Override
    public void enableBle(Activity callingActivity, final LDBleListenerEnableBle listener) {
        BluetoothEnabler.start(callingActivity, new BluetoothEnabler.DefaultBluetoothEnablerFilter() {
            @Override
            public Please onEvent(BluetoothEnablerEvent e) {

                // The listener is notified only once the enabler reports it is done; every event
                // is still passed to the default filter, whose answer drives the enabler.
                if (e.isDone()) {
                    if (listener != null) {
                        LDBleEventEnableBle eventEnable = new LDBleEventEnableBle();
                        listener.onEvent(eventEnable);
                    }
                }

                return super.onEvent(e);
            }
        });
    }

    //------------------------------------------------------------//
    @Override
    public boolean isLocationEnabledForScanning() {
        return isLocationEnabledForScanning_byRuntimePermissions(mCtx);
    }

    /**
     * Either coarse or fine location counts as granted; devices before Android 6.0 grant
     * permissions at install time, so they always pass.
     */
    private boolean isLocationEnabledForScanning_byRuntimePermissions(Context ctx) {
        // 对于android6.0以下的设备， 因为不存在runtime权限这一说，  直接返回true
        if (!UtilOS.isMarshmallow()) {
            return true;
        }

        // 判断是否获取了权限
        boolean isCoarsePermissionGranted = (ctx.checkPermission(Manifest.permission.ACCESS_COARSE_LOCATION, android.os.Process.myPid(), android.os.Process.myUid()) == PackageManager.PERMISSION_GRANTED);
        boolean isFinePermissionGranted = (ctx.checkPermission(Manifest.permission.ACCESS_FINE_LOCATION, android.os.Process.myPid(), android.os.Process.myUid()) == PackageManager.PERMISSION_GRANTED);

        return isCoarsePermissionGranted || isFinePermissionGranted;
    }

    //反映是否会弹出权限系统框，对于那种用户已经选择了不再提示权限申请框的情况，是不会再次显示的
    private final boolean willLocationPermissionSystemDialogBeShown(Activity callingActivity) {
        if (!UtilOS.isMarshmallow()) {
            return false;
        }

        SharedPreferences prefs = callingActivity.getSharedPreferences(LOCATION_PERMISSION_NAMESPACE, Context.MODE_PRIVATE);


        final String permission = Manifest.permission.ACCESS_COARSE_LOCATION;
        final boolean hasNeverAskAgainBeenSelected = !callingActivity.shouldShowRequestPermissionRationale(permission);
        final boolean hasLocationPermissionSystemDialogShownOnce = prefs.getBoolean(LOCATION_PERMISSION_KEY, false);


        // Same as "never requested, or rationale would be shown". Never requested gives true;
        // requested before with shouldShowRequestPermissionRationale false gives false, the case
        // taken as "don't ask again".
        return !hasLocationPermissionSystemDialogShownOnce || (hasLocationPermissionSystemDialogShownOnce && !hasNeverAskAgainBeenSelected);
    }


    @Override
    public void turnOnLocation(Activity callingActivity, int requestCode) {
        // For Android 6.0 and above, ask for the runtime location permission.
        if (UtilOS.isMarshmallow()) {
            // Only when the permission is missing and the dialog will not appear is the settings
            // page opened; otherwise the request is made again, even if the permission is already
            // granted.
            if (isLocationEnabledForScanning_byRuntimePermissions(callingActivity) == false && willLocationPermissionSystemDialogBeShown(callingActivity) == false) {
                // The system dialog won't be shown, so open the app's settings page instead.

                Intent intent = new Intent();
                // Opens this app's details page in system settings so the user can grant the
                // permission by hand; the return comes back under requestCode.
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                final Uri uri = Uri.fromParts("package", callingActivity.getPackageName(), null);
                intent.setData(uri);
                callingActivity.startActivityForResult(intent, requestCode);

            } else {
                // This should show the Android system permission dialog.
                callingActivity.getSharedPreferences(LOCATION_PERMISSION_NAMESPACE, Context.MODE_PRIVATE).edit().putBoolean(LOCATION_PERMISSION_KEY, true).commit();
                // Only coarse location is requested, which
                // isLocationEnabledForScanning_byRuntimePermissions accepts.
                callingActivity.requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, requestCode);
            }
        }
        // Below Android 6.0.
        else {
            Llog.w(TAG, "turnOnLocation() is only applicable for API levels 23 and above so this method does nothing.");
        }
    }


    //------------------------------------------------------------//
    @Override
    public void startScan(UUID uuid, LDBleListenerDeviceState listener) {
        Llog.i(TAG, "[startScan]");

        // UUID and listener are replaced together, so a callback never pairs a new listener with
        // an old filter; results from an earlier scan may reach the new listener.
        synchronized (mLock) {
            mUuid = uuid;
            mDiscoveryListener = listener;
        }

        mHandlerMainThread.post(mTaskStartScan);
    }

    @Override
    public void stopScan() {
        Llog.i(TAG, "[stopScan]");

        // The listener is cleared before the stop task runs, so results still in flight are
        // dropped by the null check in the callback.
        synchronized (mLock) {
            mUuid = null;
            mDiscoveryListener = null;
        }

        mHandlerMainThread.post(mTaskStopScan);
    }


    //------------------------------------------------------------//
    @Override
    public LDBleDevice newDevice(String macAddress, String name) {
        try {
            // getRemoteDevice throws for an address it rejects; the exception is logged and null
            // is returned, so callers must handle null.
            BluetoothDevice bluetoothDevice = mBluetoothAdapter.getRemoteDevice(macAddress);

            return new LDBleDeviceNordic(mCtx, bluetoothDevice,
                    macAddress, name, LDBleDevice.LDBleDeviceState.DISCONNECTED);
        } catch (Exception e) {
            Llog.printErrStackTrace(TAG, e);
            return null;
        }
    }
}
