/*
 * Implements LDBleMgr with the RxAndroidBle client plus Android Bluetooth and permission APIs. It
 * reports the phone adapter's on/off state, checks and requests location permission for scanning,
 * and runs a service-filtered scan that wraps each result in a new LDBleDeviceRx. The constructor
 * registers a broadcast receiver feeding the manager-state listener, and a client state
 * subscription that keeps mState current. startScan and stopScan share mIsScanning and
 * mScanSubscription, so only one scan runs at a time until stopScan or a scan error clears the
 * flag. Permission handling remembers in shared preferences whether the system dialog was ever
 * requested.
 */
package cn.nortevex.ldlogic.DataAccessLayer.Ble.Rx;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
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
import cn.nortevex.ldlogic.Util.UtilOS;
import cn.nortevex.llog.Llog;

import com.polidea.rxandroidble2.RxBleClient;
import com.polidea.rxandroidble2.scan.ScanFilter;
import com.polidea.rxandroidble2.scan.ScanResult;
import com.polidea.rxandroidble2.scan.ScanSettings;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.UUID;

public class LDBleMgrRx extends LDBleMgr {
    private static final String TAG = LDBleMgrRx.class.getSimpleName();

    private BluetoothAdapter mBluetoothAdapter;
    /**
     * Guards startScan against a second concurrent scan; it is set before subscribing and cleared
     * by stopScan or by the scan error handler.
     */
    private boolean mIsScanning = false;
    /**
     * Latest client state; starts as BLUETOOTH_NOT_AVAILABLE until observeStateChanges first
     * emits.
     */
    private RxBleClient.State mState;
    private RxBleClient mRxBleClient;
    private Disposable mStateSubscription;
    private Disposable mScanSubscription;

    /**
     * 监听手机蓝牙状态
    * */
    private BroadcastReceiver mStateBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The default 0 matches neither STATE_OFF nor STATE_ON, so a missing extra is ignored;
            // the turning-on and turning-off transitions also fall to default.
            int blueState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE,0);
            switch (blueState)
            {
                case BluetoothAdapter.STATE_OFF:
                    Llog.i(TAG,"blueState: STATE_OFF");
                    // The listener is checked on each broadcast, so adapter changes before a
                    // listener is set are dropped.
                    if (mListernerMgrState != null)
                    {
                        LDBleEventMgrState ev = new LDBleEventMgrState(LDBleEventMgrState.LDBleMgrState.OFF);
                        mListernerMgrState.onEvent(ev);
                    }
                    break;
                case BluetoothAdapter.STATE_ON:
                    Llog.i(TAG,"blueState: STATE_ON");
                    if (mListernerMgrState != null)
                    {
                        LDBleEventMgrState ev = new LDBleEventMgrState(LDBleEventMgrState.LDBleMgrState.ON);
                        mListernerMgrState.onEvent(ev);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    public LDBleMgrRx(Context ctx) {
        mState = RxBleClient.State.BLUETOOTH_NOT_AVAILABLE;
        mCtx = ctx;

        mRxBleClient = RxBleClient.create(mCtx);

        BluetoothManager bluetoothManager = (BluetoothManager) mCtx.getSystemService(Context.BLUETOOTH_SERVICE);
        mBluetoothAdapter = bluetoothManager.getAdapter();

        // Registered in the constructor, so adapter on/off broadcasts are delivered from creation
        // onward.
        mCtx.registerReceiver(mStateBroadcastReceiver, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));

        // mState is overwritten on every emitted client state; this subscription is disposed in
        // finalize.
        mStateSubscription = mRxBleClient.observeStateChanges()
                .subscribe(
                        state -> {
                            mState = state;
                            Llog.i(TAG, "bluestate: " + state);
                        }
                );
    }

    @Override
    protected void finalize ()throws Throwable
    {
        super.finalize();
        if (!mStateSubscription.isDisposed()) mStateSubscription.dispose();
    }


    @Override
    public void rebootBle(Activity callingActivity) {
        //TODO: IMPL
    }

    @Override
    public boolean isBleEnable() {
        // False both when the adapter is off and when getAdapter() returned null on a device
        // without Bluetooth.
        return (mBluetoothAdapter != null && mBluetoothAdapter.isEnabled());
    }

    @Override
    public void enableBle(Activity callingActivity, int requestCode) {
        // The user's answer arrives later in the activity's onActivityResult under requestCode;
        // this method returns immediately.
        final Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
        callingActivity.startActivityForResult(enableBtIntent, requestCode);
    }

    @Override
    public void enableBle(Activity callingActivity, LDBleListenerEnableBle listener) {
        //TODO: IMPL
    }

    @Override
    public boolean isLocationEnabledForScanning() {
        // Starting with Android 6.0 (API Level 23) the location permissions have to be checked
        return isLocationEnabledForScanning_byRuntimePermissions(mCtx);
    }

    private boolean isLocationEnabledForScanning_byRuntimePermissions(Context context) {
        // When UtilOS.isMarshmallow() is false, no runtime check is made and scanning counts as
        // allowed.
        if (UtilOS.isMarshmallow()) {
            // Either coarse or fine location is enough: false results only when both are denied.
            if (context.checkPermission(Manifest.permission.ACCESS_COARSE_LOCATION, Process.myPid(), Process.myUid()) != PackageManager.PERMISSION_GRANTED
                    && context.checkPermission(Manifest.permission.ACCESS_FINE_LOCATION, Process.myPid(), Process.myUid()) != PackageManager.PERMISSION_GRANTED) {
                return false;
            } else {
                return true;
            }
        }
        return true;
    }

    private static final String LOCATION_PERMISSION_KEY = "location_permission_key";
    private static final String LOCATION_PERMISSION_NAMESPACE = "location_permission_namespace";

    private final boolean willLocationPermissionSystemDialogBeShown(Activity callingActivity) {
        if (!UtilOS.isMarshmallow()) {
            // No location permissions on OS starting earlier than 6.0
            return false;
        } else {
            SharedPreferences sharedPreferences = callingActivity.getSharedPreferences(LOCATION_PERMISSION_NAMESPACE,
                    Context.MODE_PRIVATE);

            // shouldShowRequestPermissionRationale is also false before the first request, which
            // is why the stored flag below is needed to tell that case apart from never ask again.
            boolean hasNeverAskAgainBeenSelected = !callingActivity.shouldShowRequestPermissionRationale(
                    Manifest.permission.ACCESS_COARSE_LOCATION);

            // This shared preference holds a boolean flag that
            // tells us if we've ever shown location permission dialog at least once
            boolean hasLocationPermissionSystemDialogShownOnce = sharedPreferences.getBoolean(LOCATION_PERMISSION_KEY,
                    false);

            // Example: flag false gives true (never requested yet); flag true and rationale true
            // gives true; flag true and rationale false gives false, meaning never ask again was
            // chosen and no dialog will appear.
            return !hasLocationPermissionSystemDialogShownOnce
                    || hasLocationPermissionSystemDialogShownOnce && !hasNeverAskAgainBeenSelected;
        }
    }

    @Override
    public void turnOnLocation(Activity callingActivity, int requestCode) {
        if (UtilOS.isMarshmallow()) {
            boolean willSystemDialogBeShown = willLocationPermissionSystemDialogBeShown(callingActivity);
            boolean isPermissionAlreadyGranted = isLocationEnabledForScanning_byRuntimePermissions(callingActivity);
            // An already granted permission also takes this branch, so requesting again just
            // returns the grant instead of sending the user to settings.
            if (isPermissionAlreadyGranted || willSystemDialogBeShown) {
                // We store in shared preferences that we requested permission so in the future we could decide whether
                // "never ask again" was ever clicked.
                callingActivity.getSharedPreferences(LOCATION_PERMISSION_NAMESPACE, Context.MODE_PRIVATE)
                        .edit()
                        .putBoolean(LOCATION_PERMISSION_KEY, true)
                        .commit();

                // For API >= 23 we have to ask for permissions using this call. System dialog will be shown only when
                // the response is negative.
                callingActivity.requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, requestCode);
            } else {
                // For API >= 23 in case when 'never ask again' checkbox was ever clicked for any of location permissions
                // we cannot even ask again - an user has to go to system settings and turn it back on.
                Intent intent = new Intent();
                // Opens this app's details page in system settings, where the permission can be
                // turned back on; the result returns under the same requestCode.
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.fromParts("package", callingActivity.getPackageName(), null);
                intent.setData(uri);
                callingActivity.startActivityForResult(intent, requestCode);
            }
        } else {
            Llog.w(TAG, "turnOnLocation() is only applicable for API levels 23 and above so this method does nothing.");
        }
    }

    @Override
    public void startScan(UUID uuid, LDBleListenerDeviceState listener) {
        // A second call while scanning is ignored even with a different UUID or listener, so the
        // first scan's filter and listener stay in effect.
        if (mIsScanning) {
            Llog.i(TAG, "ble is already scanning");
            return;
        }
        mIsScanning = true;
        Llog.i(TAG, "[startScan] " + uuid.toString());

        ScanSettings scanSettings = new ScanSettings.Builder().build();
        // Converts the java.util.UUID to a ParcelUuid through its string form so the scan only
        // reports devices advertising this service UUID.
        ScanFilter scanFilter = new ScanFilter.Builder().setServiceUuid(ParcelUuid.fromString(uuid.toString())).build();


        mScanSubscription = mRxBleClient.scanBleDevices(scanSettings, scanFilter)
                .subscribe(
                        new Consumer<ScanResult>() {
                            @Override
                            public void accept(ScanResult scanResult) throws Exception {
                                // A new LDBleDeviceRx is built for every scan result with no
                                // de-duplication by address, so a peripheral seen several times
                                // yields several device objects, each reported as DISCOVER.
                                LDBleDevice ldbleDevice = new LDBleDeviceRx(scanResult);
                                LDBleEventDeviceState ev = new LDBleEventDeviceState(ldbleDevice, LDBleDevice.LDBleDeviceState.DISCOVER);
                                listener.onEvent(ev);
                            }
                        },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                Llog.printErrStackTrace(TAG, throwable);
                                // Clearing the flag lets startScan start again after a scan
                                // failure without a stopScan call.
                                mIsScanning = false;
                            }
                        }
                );
    }

    @Override
    public void stopScan() {
        Llog.i(TAG, "[stopScan]");

        // Works when no scan is running: the flag is reset and the null check skips disposal, so
        // repeated calls have no further effect.
        mIsScanning = false;
        if (mScanSubscription != null) {
            mScanSubscription.dispose();
            mScanSubscription = null;
        }
    }

    @Override
    public LDBleDevice newDevice(String macAddress, String name) {
        //TODO: IMPL
        return null;
    }

}
