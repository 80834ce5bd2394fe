/*
 * Keeps one shared facade over an LDBleAccessor: each Bluetooth operation is passed straight to
 * the accessor, and the accessor's three event streams (manager state, device state, device data)
 * come back through three inner listeners that fan each event out to their own listener list. init
 * must run before sharedInstance returns anything. The constructor wires the inner listeners into
 * the accessor. Data events are screened with LDDeviceEcgCmd.checkCmd before any registered data
 * listener sees them.
 */
package cn.nortevex.ldlogic.DataAccessLayer.Bluetooth;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import cn.nortevex.ldlogic.BusinessLogicLayer.Device.LDDeviceEcgCmd;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class LDBleProxy {

    /**
     * Stays null until init runs; after that it holds whichever proxy init built most recently.
     */
    private static LDBleProxy instance = null;

    /**
     * Returns null when init has not been called yet, so callers depend on init having run first.
     */
    public static LDBleProxy sharedInstance() {
        return instance;
    }

    private static final String TAG = LDBleProxy.class.getSimpleName();

    /**
     * Each call builds a new proxy and a new accessor and replaces the old instance, so listeners
     * added to the previous proxy are not carried over.
     */
    public static void init(Context ctx) {
        Log.i(TAG, "[init] " + ctx.toString());
        instance = new LDBleProxy(ctx);
    }

    public boolean is(LDBleManager.LDBleMgrStateListener.LDBleMgrState state) {
        return mBleAccessor.is(state);
    }
    public boolean isBleEnable() {
        return mBleAccessor.isBleEnable();
    }
    public boolean isLocationEnabledForScanning() {
        return mBleAccessor.isLocationEnabledForScanning();
    }
    public void turnOnLocation (Activity activity, int requestCode) {
        mBleAccessor.turnOnLocation(activity, requestCode);
    }
    public void enableBle(Activity activity, LDBleManager.LDBleMgrEnableListener bleEnableListener) {
        mBleAccessor.enableBle(activity, bleEnableListener);
    }
    public void enableBle(Activity callingActivity, int requestCode) {
        mBleAccessor.enableBle(callingActivity, requestCode);
    }
    /**
     * The list overload and the array overload reach different startScan overloads on the
     * accessor, and only the array form hands back a boolean result.
     */
    public void startScan(List<UUID> uuidList) { mBleAccessor.startScan(uuidList); }
    public boolean startScanNative(UUID[] uuidArray) {
        return mBleAccessor.startScan(uuidArray);
    }
    public void stopScan() {
        mBleAccessor.stopScan();
    }
    public void stopScanNative() {
        mBleAccessor.stopScanNative();
    }

    /**
     * Targets a device by its address string, while connectNative takes an LDBleDevice object and
     * calls the accessor's other connect overload.
     */
    public void connect(String deviceAddress) {
        mBleAccessor.connect(deviceAddress);
    }
    public void connectNative(LDBleDevice device) {
        mBleAccessor.connect(device);
    }

    /**
     * Takes no device, so the accessor alone decides which connection to end.
     */
    public void disconnect() {
        mBleAccessor.disconnect();
    }
    public void disconnectNative(LDBleDevice device) {
        mBleAccessor.disconnect(device);
    }

    /*
     * Set Mtu
     */
    public void setMtu(String deviceAddress, int mtu) {
        mBleAccessor.setMtu(deviceAddress, mtu);
    }

    public void enableNotify(String deviceAddress, UUID characteristicUuid) {
        mBleAccessor.enableNotify(deviceAddress, characteristicUuid);
    }
    public void enableNotifyNative(LDBleDevice device, UUID serviceUuid, UUID characteristicUuid) {
        mBleAccessor.enableNotify(device, serviceUuid, characteristicUuid);
    }
    public void writeDescriptor(String deviceAddress, UUID descriptorUuid, byte[] value) {
        mBleAccessor.writeDescriptor(deviceAddress, descriptorUuid, value);
    }
    public void writeDescriptorNative(LDBleDevice device, UUID serviceUuid, UUID characteristicUuid) {
        mBleAccessor.writeDescriptorNative(device, serviceUuid, characteristicUuid);
    }
    public void setWriteTypeNative (LDBleDevice device, UUID serviceUuid, UUID characteristicUuid) {
        mBleAccessor.setWriteTypeNative(device, serviceUuid, characteristicUuid);
    }

    public void write(String deviceAddress, UUID characteristicUuid, byte[] value) {
        mBleAccessor.write(deviceAddress, characteristicUuid, value);
    }
    /**
     * Hands back the accessor's boolean result, whereas write above ignores any outcome.
     */
    public boolean writeNative(LDBleDevice device, UUID serviceUuid, UUID characteristicUuid, byte[] value) {
        return mBleAccessor.write(device, serviceUuid, characteristicUuid, value);
    }



    //-----------------------------------------------------------Listener

    private LDBleManager.LDBleMgrStateListener mLdBleMgrStateListener = new LDBleManager.LDBleMgrStateListener() {
        @Override
        public void onEvent(LDBleMgrStateEvent e) {
            // Passes each event to every registered listener in the order they were added.
            for (LDBleManager.LDBleMgrStateListener l : mLdBleMgrStateListenerList) {
                l.onEvent(e);
            }
        }
    };
    private LDBleDevice.LDBleDeviceStateListener mLdBleDeviceStateListener = new LDBleDevice.LDBleDeviceStateListener() {
        @Override
        public void onEvent(LDBleDeviceStateEvent e) {
            for (LDBleDevice.LDBleDeviceStateListener l : mLdBleDeviceStateListenerList) {
                l.onEvent(e);
            }
        }
    };
    private LDBleDevice.LDBleDeviceDataListener mLdBleDeviceDataListener = new LDBleDevice.LDBleDeviceDataListener() {
        @Override
        public void onEvent(LDBleDeviceDataEvent e) {
            // A payload that fails checkCmd is logged and dropped, so none of the data listeners
            // sees it.
            if (!LDDeviceEcgCmd.checkCmd(e.data())) {
                Log.d(TAG, "cmd wrong");
                return;
            }
            for (LDBleDevice.LDBleDeviceDataListener l : mLdBleDeviceDataListenerList) {
                l.onEvent(e);
            }
        }
    };

    /**
     * No duplicate check is made: a listener added twice gets every event twice, and one remove
     * call takes out only its first entry.
     */
    public void addListener_ldBleMgrState(LDBleManager.LDBleMgrStateListener l) {
        mLdBleMgrStateListenerList.add(l);
    }
    public void removeListener_ldBleMgrState(LDBleManager.LDBleMgrStateListener l) {
        mLdBleMgrStateListenerList.remove(l);
    }
    public void addListener_ldBleDeviceState(LDBleDevice.LDBleDeviceStateListener l) {
        mLdBleDeviceStateListenerList.add(l);
    }
    public void removeListener_ldBleDeviceState(LDBleDevice.LDBleDeviceStateListener l) {
        mLdBleDeviceStateListenerList.remove(l);
    }
    public void addListener_ldBleDeviceData(LDBleDevice.LDBleDeviceDataListener l) {
        mLdBleDeviceDataListenerList.add(l);
    }
    public void removeListener_ldBleDeviceData(LDBleDevice.LDBleDeviceDataListener l) {
        mLdBleDeviceDataListenerList.remove(l);
    }



    //-----------------------------------------------------------

    private LDBleAccessor mBleAccessor;

    private List<LDBleManager.LDBleMgrStateListener> mLdBleMgrStateListenerList = new ArrayList<>();
    private List<LDBleDevice.LDBleDeviceStateListener> mLdBleDeviceStateListenerList = new ArrayList<>();
    private List<LDBleDevice.LDBleDeviceDataListener> mLdBleDeviceDataListenerList = new ArrayList<>();


    /**
     * Only init calls this. The listener fields above are initialised before this body runs, so
     * they are not null when they are handed to the accessor.
     */
    private LDBleProxy(Context ctx) {
        mBleAccessor = new LDBleAccessor(ctx);
        mBleAccessor.setListener_ldBleMgrState(mLdBleMgrStateListener);
        mBleAccessor.setListener_ldBleDeviceState(mLdBleDeviceStateListener);
        mBleAccessor.setListener_ldBleDeviceData(mLdBleDeviceDataListener);
    }


}
