/*
 * Wraps a SweetBlue BleManager as the app's LDBleMgr. The constructor obtains the manager with a
 * fixed config and registers a state listener that reports only ON and OFF. startScan stores a
 * service UUID filter and a device-state listener; the scan filter and discovery listener read
 * both fields on each callback. Each discovery event builds a new LDBleDeviceSweetBlue wrapper and
 * reports it as DISCOVER or UNDISCOVER. The class also asks the user to enable Bluetooth and
 * location, and newDevice wraps a device given by MAC address in the DISCONNECTED state.
 */
package cn.nortevex.ldlogic.DataAccessLayer.Ble.SweetBlue;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;

import cn.nortevex.ldlogic.DataAccessLayer.Ble.LDBleDevice;
import cn.nortevex.ldlogic.DataAccessLayer.Ble.LDBleEventDeviceState;
import cn.nortevex.ldlogic.DataAccessLayer.Ble.LDBleEventEnableBle;
import cn.nortevex.ldlogic.DataAccessLayer.Ble.LDBleEventMgrState;
import cn.nortevex.ldlogic.DataAccessLayer.Ble.LDBleListenerDeviceState;
import cn.nortevex.ldlogic.DataAccessLayer.Ble.LDBleListenerEnableBle;
import cn.nortevex.ldlogic.DataAccessLayer.Ble.LDBleMgr;
import cn.nortevex.llog.Llog;

import com.idevicesinc.sweetblue.BleDevice;
import com.idevicesinc.sweetblue.BleManager;
import com.idevicesinc.sweetblue.BleManagerConfig;
import com.idevicesinc.sweetblue.BleManagerState;
import com.idevicesinc.sweetblue.BleScanPower;
import com.idevicesinc.sweetblue.utils.BluetoothEnabler;
import com.idevicesinc.sweetblue.utils.Interval;

import java.util.UUID;

public class LDBleMgrSweetBlue extends LDBleMgr {
    private static final String TAG = LDBleMgrSweetBlue.class.getSimpleName();
    BleManager.DiscoveryListener mDiscoveryListener =new BleManager.DiscoveryListener() {
                @Override
                public void onEvent(DiscoveryEvent discoveryEvent) {
                    // DISCOVERED and REDISCOVERED both map to DISCOVER, and any other lifecycle
                    // maps to UNDISCOVER. A new wrapper is built for every event, so the same
                    // physical device arrives as a different object each time.
                    if (discoveryEvent.was(LifeCycle.DISCOVERED) || discoveryEvent.was(LifeCycle.REDISCOVERED)) {
                        LDBleDeviceSweetBlue device = new LDBleDeviceSweetBlue(discoveryEvent.device(), LDBleDevice.LDBleDeviceState.DISCOVER);
                        LDBleEventDeviceState event = new LDBleEventDeviceState(device, LDBleDevice.LDBleDeviceState.DISCOVER);
                        if (mBleListenerDeviceState != null) {
                            mBleListenerDeviceState.onEvent(event);
                        }
                    } else{
                        LDBleDeviceSweetBlue device = new LDBleDeviceSweetBlue(discoveryEvent.device(), LDBleDevice.LDBleDeviceState.UNDISCOVER);
                        LDBleEventDeviceState event = new LDBleEventDeviceState(device, LDBleDevice.LDBleDeviceState.UNDISCOVER);
                        if (mBleListenerDeviceState != null) {
                            mBleListenerDeviceState.onEvent(event);
                        }
                    }
                }
            };
    BleManagerConfig.ScanFilter mScanFilter = new BleManagerConfig.ScanFilter() {
        @Override
        public Please onEvent(ScanEvent e) {
            // With a null filter every advertisement is accepted; otherwise only advertisements
            // whose service list contains the UUID are accepted.
            if (null != mUuidFilter) {
                if (!e.advertisedServices().contains(mUuidFilter)) {
                    return Please.acknowledgeIf(false);
                }
            }
            return Please.acknowledgeIf(true);
        }
    };
    private UUID mUuidFilter;
    /**
     * The instance initializer keeps scanning running at high power while the app is in the
     * background. All SweetBlue callbacks, including the listeners in this class and
     * LDBleDeviceSweetBlue, then run on the main thread.
     */
    private final BleManagerConfig mBleMgrConfig = new BleManagerConfig() {
        {
            loggingEnabled = true;                                 // if set true, SweetBlue will log tons of debug information, useful when debugging BLE issues
            stopScanOnPause = false;                              // stop the current scan (if one is going) as soon as the app is backgrounded
            alwaysUseAutoConnect = false;
            autoScanPauseTimeWhileAppIsBackgrounded = Interval.DISABLED;
            scanPower = BleScanPower.HIGH_POWER;
            allowCallsFromAllThreads = true;                      // never be thrown an exception from a SweetBlue function being called on a thread other than the main thread
            runOnMainThread = true;                               // callbacks from SweetBlue also occur on the main thread, to make thread safety easier, but blocks the UI thread if your code in the callback might take time to execute


            // never retry reconnecting automatically
            reconnectFilter = new ReconnectFilter() {
                @Override
                public Please onEvent(ReconnectEvent e) {
                    return Please.stopRetrying();
                }
            };
        }
    };
    private Context mCtx;
    private BleManager mBleMgr;
    LDBleListenerDeviceState mBleListenerDeviceState;

    public LDBleMgrSweetBlue(Context context) {
        // The application context is used, so the manager keeps no reference to whatever Activity
        // or Service was passed in.
        mCtx = context.getApplicationContext();
        mBleMgr = BleManager.get(mCtx, mBleMgrConfig);
        mBleMgr.setListener_State(mStateListener);
    }

    @Override
    public void rebootBle(Activity callingActivity) {

    }

    @Override
    public boolean isBleEnable() {
        // Only the ON state counts, so an adapter that is still turning on reports false.
        return mBleMgr.is(BleManagerState.ON);
    }

    @Override
    public void enableBle(Activity callingActivity, int requestCode) {
        // The user's answer comes back through the calling activity's onActivityResult with this
        // requestCode; no listener is notified by this overload.
        Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
        callingActivity.startActivityForResult(enableBtIntent, requestCode);
    }

    @Override
    public void enableBle(Activity callingActivity, final LDBleListenerEnableBle listener) {
        BluetoothEnabler.start(callingActivity, new BluetoothEnabler.DefaultBluetoothEnablerFilter() {
            @Override
            public Please onEvent(BluetoothEnablerEvent e) {
                // The listener fires once the enabler sequence is done, and the event carries no
                // outcome, so callers must check isBleEnable themselves. Returning the default
                // answer keeps SweetBlue's own flow unchanged.
                if (e.isDone()) {
                    LDBleEventEnableBle event = new LDBleEventEnableBle();
                    if (listener != null) {
                        listener.onEvent(event);
                    }
                }
                return super.onEvent(e);
            }
        });
    }

    @Override
    public boolean isLocationEnabledForScanning() {
        return mBleMgr.isLocationEnabledForScanning_byRuntimePermissions();
    }

    @Override
    public void turnOnLocation(Activity callingActivity, int requestCode) {
        // As with enableBle, the outcome is delivered to the calling activity under requestCode.
        mBleMgr.turnOnLocationWithIntent_forPermissions(callingActivity, requestCode);
    }

    @Override
    public void startScan(UUID uuid, LDBleListenerDeviceState listener) {
        // Both fields must be set before the scan starts, because the filter and the discovery
        // listener read them from the first callback. A later call replaces them, and a null uuid
        // scans unfiltered.
        mUuidFilter = uuid;
        mBleListenerDeviceState = listener;
        mBleMgr.startScan(mScanFilter, mDiscoveryListener);
    }

    @Override
    public void stopScan() {
        mBleMgr.stopScan();
    }

    @Override
    public LDBleDevice newDevice(String macAddress, String name) {
        BleDevice device = mBleMgr.newDevice(macAddress, name);
        // The wrapper starts in DISCONNECTED, and no connection is attempted until connect is
        // called.
        return new LDBleDeviceSweetBlue(device, LDBleDevice.LDBleDeviceState.DISCONNECTED);
    }

    /**
     * Only entering OFF or ON is logged and forwarded to the base-class listener; intermediate
     * states such as turning on or off produce no event.
     */
    private BleManager.StateListener mStateListener = new BleManager.StateListener() {
        @Override
        public void onEvent(StateEvent e) {
            if( e.didEnter(BleManagerState.OFF)) {
                Llog.i(TAG, "ble off");
                if (null != mListernerMgrState) {
                    LDBleEventMgrState ldEvent = new LDBleEventMgrState(LDBleEventMgrState.LDBleMgrState.OFF);
                    mListernerMgrState.onEvent(ldEvent);
                }

            } else if( e.didEnter(BleManagerState.ON)) {
                Llog.i(TAG, "ble on");
                if (null != mListernerMgrState) {
                    LDBleEventMgrState ldEvent = new LDBleEventMgrState(LDBleEventMgrState.LDBleMgrState.ON);
                    mListernerMgrState.onEvent(ldEvent);
                }
            }
        }
    };
}
