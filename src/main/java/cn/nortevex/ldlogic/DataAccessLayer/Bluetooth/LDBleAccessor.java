/*
 * Wraps two Bluetooth LE back ends behind one facade: an LDBleManager built on SweetBlue, which
 * addresses devices by id, and an LDBleNativeMgr with LDBleDevice objects for the native path.
 * SweetBlue callbacks, held in final fields, turn raw events into the app's LD* events and forward
 * them to whichever listener was last registered through the setListener_ methods. Several methods
 * read those listeners at call time and do nothing, or return false, when they are null, so
 * listeners should be set before scanning, connecting or enabling notifications. The constructor
 * wires the manager state listener once; device and discovery listeners are passed on each call.
 */
package cn.nortevex.ldlogic.DataAccessLayer.Bluetooth;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.idevicesinc.sweetblue.BleDevice;
import com.idevicesinc.sweetblue.BleDeviceState;
import com.idevicesinc.sweetblue.BleManager;
import com.idevicesinc.sweetblue.BleManagerState;
import com.idevicesinc.sweetblue.BleNode;

import java.util.List;
import java.util.UUID;

public class LDBleAccessor {
    private static final String TAG = LDBleAccessor.class.getSimpleName();

    /**
     * Set from getApplicationContext in the constructor, so the accessor does not hold on to the
     * Activity or other Context the caller passed in.
     */
    private Context mCtx;
    private LDBleManager mLdBleMgr;
    private LDBleNativeMgr mLdBleNativeMgr;

    /**
     * These three stay null until a setListener_ method is called; the SweetBlue callbacks read
     * them when each event fires, so replacing one changes the target for later events.
     */
    private LDBleManager.LDBleMgrStateListener mLdBleMgrStateListener;
    private LDBleDevice.LDBleDeviceStateListener mLdBleDeviceStateListener;
    private LDBleDevice.LDBleDeviceDataListener mLdBleDeviceDataListener;

    /**
     * Only successful reads, writes and notifications reach the data listener; failed operations
     * are dropped here. Each event builds a fresh LDBleDevice wrapper with createLDBleDevice.
     */
    private final BleDevice.ReadWriteListener mBleDeviceReadWriteListener = new BleDevice.ReadWriteListener()
    {
        @Override public void onEvent(BleDevice.ReadWriteListener.ReadWriteEvent e)
        {
            if(e.wasSuccess())
            {
                if (mLdBleDeviceDataListener != null) {
                    LDBleDevice device = LDBleDevice.createLDBleDevice(e.device());
                    LDBleDevice.LDBleDeviceDataListener.LDBleDeviceDataEvent ldEvent = new LDBleDevice.LDBleDeviceDataListener.LDBleDeviceDataEvent(device, e.charUuid(), e.data());
                    mLdBleDeviceDataListener.onEvent(ldEvent);
                }
            }
        }
    };

    /**
     * Reports a failed connection as DISCONNECTED and answers doNotRetry, so SweetBlue does not
     * retry this attempt itself.
     */
    private final BleDevice.ConnectionFailListener mBleDeviceConnectionFailListener = new BleDevice.DefaultConnectionFailListener()
    {
        @Override public BleNode.ConnectionFailListener.Please onEvent(BleDevice.ConnectionFailListener.ConnectionFailEvent e)
        {
            // Runs the default handling first, but its returned decision is discarded in favour of
            // the doNotRetry below.
            super.onEvent(e);
            Log.i(TAG, "[BleDevice.ConnectionFailListener][onEvent] " + e.toString());

            if(null != mLdBleDeviceStateListener) {
                LDBleDevice device = LDBleDevice.createLDBleDevice(e.device());
                LDBleDevice.LDBleDeviceStateListener.LDBleDeviceStateEvent ldEvent = new LDBleDevice.LDBleDeviceStateListener.LDBleDeviceStateEvent(device, LDBleDevice.LDBleDeviceState.DISCONNECTED);
                mLdBleDeviceStateListener.onEvent(ldEvent);
            }

            return BleNode.ConnectionFailListener.Please.doNotRetry();
        }
    };

    private final BleDevice.StateListener mBleDeviceStateListener = new BleDevice.StateListener()
    {
        @Override public void onEvent(BleDevice.StateListener.StateEvent e)
        {
            Log.i(TAG, "[BleDevice.StateListener][onEvent] " + e.toString());

            // CONNECTED is reported on entering INITIALIZED rather than on the raw connect, so the
            // listener hears it only after SweetBlue has finished setting up the connection.
            if( e.didEnter(BleDeviceState.INITIALIZED) )
            {
                if(null != mLdBleDeviceStateListener) {
                    LDBleDevice device = LDBleDevice.createLDBleDevice(e.device());
                    LDBleDevice.LDBleDeviceStateListener.LDBleDeviceStateEvent ldEvent = new LDBleDevice.LDBleDeviceStateListener.LDBleDeviceStateEvent(device, LDBleDevice.LDBleDeviceState.CONNECTED);
                    mLdBleDeviceStateListener.onEvent(ldEvent);
                }
            }
            else if( e.didEnter(BleDeviceState.DISCONNECTED) )
            {
                if(null != mLdBleDeviceStateListener) {
                    LDBleDevice device = LDBleDevice.createLDBleDevice(e.device());
                    LDBleDevice.LDBleDeviceStateListener.LDBleDeviceStateEvent ldEvent = new LDBleDevice.LDBleDeviceStateListener.LDBleDeviceStateEvent(device, LDBleDevice.LDBleDeviceState.DISCONNECTED);
                    mLdBleDeviceStateListener.onEvent(ldEvent);
                }
            }
        }
    };

    private final BleManager.DiscoveryListener mBleMgrDiscoveryListener = new BleManager.DiscoveryListener() {
        @Override
        public void onEvent(BleManager.DiscoveryListener.DiscoveryEvent e) {

            Log.d(TAG, "DiscoveryEvent " + e.toString());

            // DISCOVERED and REDISCOVERED both map to DISCOVER, so the same device can be reported
            // many times during one scan; other life-cycle events are ignored.
            if (e.was(BleManager.DiscoveryListener.LifeCycle.DISCOVERED) || e.was(BleManager.DiscoveryListener.LifeCycle.REDISCOVERED)) {
                if (null != mLdBleDeviceStateListener) {
                    LDBleDevice device = LDBleDevice.createLDBleDevice(e.device());
                    LDBleDevice.LDBleDeviceStateListener.LDBleDeviceStateEvent ldEvent = new LDBleDevice.LDBleDeviceStateListener.LDBleDeviceStateEvent(device, LDBleDevice.LDBleDeviceState.DISCOVER);
                    mLdBleDeviceStateListener.onEvent(ldEvent);
                }
            }
        }
    };

    private final BleManager.StateListener mBleMgrStateListener = new BleManager.StateListener() {
        @Override
        public void onEvent(BleManager.StateListener.StateEvent e) {
            // Only the OFF and ON transitions are forwarded; any intermediate manager state passes
            // without an event.
            if( e.didEnter(BleManagerState.OFF) ) {
                Log.i(TAG, "ble off");
                if(null != mLdBleMgrStateListener) {
                    LDBleManager.LDBleMgrStateListener.LDBleMgrStateEvent ldEvent = new LDBleManager.LDBleMgrStateListener.LDBleMgrStateEvent(LDBleManager.LDBleMgrStateListener.LDBleMgrState.OFF);
                    mLdBleMgrStateListener.onEvent(ldEvent);
                }
            }
            else if( e.didEnter(BleManagerState.ON) ) {
                Log.i(TAG, "ble on");
                if(null != mLdBleMgrStateListener) {
                    LDBleManager.LDBleMgrStateListener.LDBleMgrStateEvent ldEvent = new LDBleManager.LDBleMgrStateListener.LDBleMgrStateEvent(LDBleManager.LDBleMgrStateListener.LDBleMgrState.ON);
                    mLdBleMgrStateListener.onEvent(ldEvent);
                }
            }
        }
    };

    public LDBleAccessor(Context ctx)
    {
        mCtx = ctx.getApplicationContext();

        mLdBleMgr = new LDBleManager(mCtx);
        // The manager state callback is registered only here; the native manager receives its
        // listener later, in setListener_ldBleMgrState.
        mLdBleMgr.setListener_State(mBleMgrStateListener);

        mLdBleNativeMgr = new LDBleNativeMgr(mCtx);
    }

    // power state
    public boolean is(LDBleManager.LDBleMgrStateListener.LDBleMgrState state) {
        return mLdBleMgr.is(state);
    }

    /**
     * Asks the native manager, while is(state) asks the SweetBlue manager.
     */
    public boolean isBleEnable() {
        return mLdBleNativeMgr.isEnable();
    }

    // single operation
    public boolean isLocationEnabledForScanning() {
        return mLdBleMgr.isLocationEnabledForScanning();
    }

    public void turnOnLocation(Activity activity, int requestCode) {
        mLdBleMgr.turnOnLocation(activity, requestCode);
    }

    public void enableBle(Activity activity, LDBleManager.LDBleMgrEnableListener listener) {
        mLdBleMgr.enableBle(activity, listener);
    }

    public void enableBle(Activity callingActivity, int requestCode) {
        mLdBleNativeMgr.enable(callingActivity, requestCode);
    }

    /**
     * Results come back through mBleMgrDiscoveryListener as DISCOVER events; if no device state
     * listener is set when a device is found, that event is lost.
     */
    public void startScan(List<UUID> uuidList) {
        mLdBleMgr.startScan(uuidList, mBleMgrDiscoveryListener);
    }

    /**
     * The native scan is handed the app listener directly, so it refuses to start and returns
     * false when none is set; its events do not pass through the translation above.
     */
    public boolean startScan(UUID[] uuids) {
        if (mLdBleDeviceStateListener == null) {
            Log.w(TAG, "mLdBleDeviceStateListener is null");
            return false;
        }

        return mLdBleNativeMgr.startScan(uuids, mLdBleDeviceStateListener);
    }

    /**
     * Stops only the SweetBlue scan; a scan started with the UUID[] overload needs stopScanNative.
     */
    public void stopScan() {
        mLdBleMgr.stopScan();
    }

    public void stopScanNative() {
        mLdBleNativeMgr.stopScan();
    }

    /**
     * Uses the accessor's own SweetBlue callbacks, so connect, initialization and failure all
     * arrive translated through the listeners above.
     */
    public void connect(String deviceId) {
        mLdBleMgr.connect(deviceId, mBleDeviceStateListener, mBleDeviceConnectionFailListener);
    }

    /**
     * Passes the app listener straight to the device and silently does nothing if none is
     * registered.
     */
    public void connect(LDBleDevice device) {
        if (null == mLdBleDeviceStateListener) return;
        device.connect(mCtx, mLdBleDeviceStateListener);
    }

    public void disconnect() {
        mLdBleMgr.disconnect();
    }

    public void disconnect(LDBleDevice device) {
        device.disconnect();
    }

    public void setMtu(String deviceId, int mtu) {
        mLdBleMgr.setMtu(deviceId, mtu);
    }

    /**
     * Incoming notifications arrive through mBleDeviceReadWriteListener; the data listener is
     * checked only when data arrives, not here.
     */
    public void enableNotify(String deviceId, UUID characteristicUuid) {
        mLdBleMgr.enableNotify(deviceId, characteristicUuid, mBleDeviceReadWriteListener);
    }

    /**
     * Unlike the id-based overload, this one checks the data listener now and returns without
     * enabling anything when it is null.
     */
    public void enableNotify(LDBleDevice device, UUID serviceUuid, UUID characteristicUuid) {
        if (null == mLdBleDeviceDataListener)
            return;
        device.enableNotify(serviceUuid, characteristicUuid, mLdBleDeviceDataListener);
    }

    public void writeDescriptor(String deviceId, UUID descriptorUuid, byte[] data) {
        mLdBleMgr.writeDescriptor(deviceId, descriptorUuid, data);
    }

    public void writeDescriptorNative(LDBleDevice device, UUID serviceUuid, UUID characteristicUuid) {
        device.enableDescriptor(serviceUuid, characteristicUuid);
    }

    public void setWriteTypeNative(LDBleDevice device, UUID serviceUuid, UUID characteristicUuid) {
        // 1: write without response
        device.setWriteType(serviceUuid, characteristicUuid, 1);
    }

    public void write(String deviceId, UUID characteristicUuid, byte[] data) {
        mLdBleMgr.write(deviceId, characteristicUuid, data);
    }

    /**
     * Returns the device's own result, whereas the id-based write reports nothing back.
     */
    public boolean write(LDBleDevice device, UUID serviceUuid, UUID characteristicUuid, byte[] data) {
        return device.write(serviceUuid, characteristicUuid, data);
    }

    // Listener
    public void setListener_ldBleMgrState(LDBleManager.LDBleMgrStateListener listener) {
        // The same listener gets ON and OFF from the SweetBlue callback and whatever the native
        // manager reports, so it may hear from both paths.
        mLdBleMgrStateListener = listener;

        mLdBleNativeMgr.setListener_State(listener);
    }

    /**
     * Native scans and LDBleDevice connections already started keep the listener object they were
     * given; replacing it here only affects calls made afterwards and the SweetBlue callbacks.
     */
    public void setListener_ldBleDeviceState(LDBleDevice.LDBleDeviceStateListener listener) {
        mLdBleDeviceStateListener = listener;
    }

    public void setListener_ldBleDeviceData(LDBleDevice.LDBleDeviceDataListener listener) {
        mLdBleDeviceDataListener = listener;
    }
}
