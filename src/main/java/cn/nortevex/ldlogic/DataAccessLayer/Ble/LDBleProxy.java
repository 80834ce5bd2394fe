/*
 * Process-wide front for BLE work. init creates the one instance around a LDBleMgrNordic, and
 * sharedInstance returns null until init runs. Manager-state, device-state and device-data events
 * arrive at three internal proxy listeners, each of which forwards the event to every listener in
 * its list, in the order they were added. Device operations install the matching proxy listener on
 * the device first, so events from any device reach the same subscribers.
 */
package cn.nortevex.ldlogic.DataAccessLayer.Ble;

import android.app.Activity;
import android.content.Context;

import cn.nortevex.ldlogic.DataAccessLayer.Ble.Nordic.LDBleMgrNordic;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class LDBleProxy {
    private LDBleMgr mLdBleMgr;


    private List<LDBleListenerMgrState> mListenerMgrStateList = new ArrayList<LDBleListenerMgrState>();
    private List<LDBleListenerDeviceState> mListenerDeviceStateList = new ArrayList<LDBleListenerDeviceState>();
    private List<LDBleListenerDeviceData> mListenerDeviceDataList = new ArrayList<LDBleListenerDeviceData>();

    /**
     * Dispatch runs on whatever thread raises the event. Adding a listener from inside onEvent
     * during this loop makes the ArrayList iterator throw ConcurrentModificationException.
     */
    private LDBleListenerMgrState mProxyListenerMgrState = new LDBleListenerMgrState() {
        @Override
        public void onEvent(LDBleEventMgrState e) {
            for (LDBleListenerMgrState listener: mListenerMgrStateList) {
                listener.onEvent(e);
            }
        }
    };

    private LDBleListenerDeviceState mProxyListenerDeviceState = new LDBleListenerDeviceState() {
        @Override
        public void onEvent(LDBleEventDeviceState e) {
            for (LDBleListenerDeviceState listener: mListenerDeviceStateList) {
                listener.onEvent(e);
            }
        }
    };

    private LDBleListenerDeviceData mProxyListenerDeviceData = new LDBleListenerDeviceData() {
        @Override
        public void onEvent(LDBleEventDeviceData e) {
            for (LDBleListenerDeviceData listener: mListenerDeviceDataList ) {
                listener.onEvent(e);
            }
        }
    };

    private static LDBleProxy _instance;
    private Context mCtx;

    public static LDBleProxy sharedInstance() {
        return _instance;
    }

    public static void init(Context ctx) {
        // Calling init again replaces the instance, and listeners added to the old instance
        // receive nothing from the new manager.
        _instance = new LDBleProxy(ctx);
    }

    public LDBleProxy(Context ctx) {
        // Keeps only the application context, which is also what the manager receives.
        mCtx = ctx.getApplicationContext();
        mLdBleMgr = new LDBleMgrNordic(mCtx);
        mLdBleMgr.setListener_State(mProxyListenerMgrState);
    }

    public LDBleDevice newDevice(String id, String name) {
        return mLdBleMgr.newDevice(id, name);
    }
    public void rebootBle(Activity callingActivity) {
        mLdBleMgr.rebootBle(callingActivity);
    }
    public boolean isBleEnable() {
        return mLdBleMgr.isBleEnable();
    }
    public void enableBle(Activity callingActivity, int requestCode) {
        mLdBleMgr.enableBle(callingActivity, requestCode);
    }
    public void enableBle(Activity callingActivity, LDBleListenerEnableBle listener) {
        mLdBleMgr.enableBle(callingActivity, listener);
    }
    public boolean isLocationEnabledForScanning() {
        return mLdBleMgr.isLocationEnabledForScanning();
    }
    public void turnOnLocation(Activity callingActivity, int requestCode) {
        mLdBleMgr.turnOnLocation(callingActivity, requestCode);
    }
    public void startScan(UUID uuidAdv) {
        // Devices found while scanning report through the same device-state fan-out as connection
        // changes.
        mLdBleMgr.startScan(uuidAdv, mProxyListenerDeviceState);
    }
    public void stopScan() {
        mLdBleMgr.stopScan();
    }
    public void connectDirect(LDBleDevice device) {
        // Overwrites the device's single state listener, so any listener set directly on the
        // device is replaced.
        device.setListener_DeviceState(mProxyListenerDeviceState);
        // false asks for a one-off connection; connectAuto passes true for automatic reconnection.
        device.connect(false);
    }

    public void connectAuto(LDBleDevice device) {
        device.setListener_DeviceState(mProxyListenerDeviceState);
        device.connect(true);
    }

    public void disconnect(LDBleDevice device) {
        device.setListener_DeviceState(mProxyListenerDeviceState);
        device.disconnect();
    }

    public void enableNotification(LDBleDevice device, UUID uuidService, UUID uuidCharacteristic) {
        // Set before enabling so that data raised right after notifications turn on is already
        // routed to subscribers.
        device.setListener_DeviceData(mProxyListenerDeviceData);
        device.enableNotification(uuidService, uuidCharacteristic);
    }

    /**
     * No listener is installed; the result is whatever the device's write returns.
     */
    public boolean write(LDBleDevice device, UUID uuidService, UUID uuidCharacteristic, byte[] data) {
        return device.write(uuidService, uuidCharacteristic, data);
    }

    public void addListenerMgrState(LDBleListenerMgrState listen) {
        // There is no duplicate check, so a listener added twice gets each event twice.
        mListenerMgrStateList.add(listen);
    }

    public void addListenerDeviceState(LDBleListenerDeviceState listener) {
        mListenerDeviceStateList.add(listener);
    }

    public void addListenerDeviceData(LDBleListenerDeviceData listener) {
        mListenerDeviceDataList.add(listener);
    }
}
