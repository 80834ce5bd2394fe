/*
 * Wraps one SweetBlue BleManager built from a fixed config and turns app-level requests into calls
 * on it: Bluetooth state queries, enabling Bluetooth and location, scanning with an optional
 * service-UUID filter, connecting and disconnecting, and per-device MTU, notify, descriptor and
 * characteristic writes. Every per-device operation follows the same path: look the device up by
 * id, log and return if SweetBlue hands back BleDevice.NULL, otherwise forward the call. The
 * constructor registers a receiver for discovery start and finish broadcasts on the application
 * context, and finalize unregisters it. Results reach callers through the listener types nested
 * here or through SweetBlue's own listeners.
 */
package cn.nortevex.ldlogic.DataAccessLayer.Bluetooth;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import com.idevicesinc.sweetblue.BleDevice;
import com.idevicesinc.sweetblue.BleManager;
import com.idevicesinc.sweetblue.BleManagerConfig;
import com.idevicesinc.sweetblue.BleManagerState;
import com.idevicesinc.sweetblue.BleNodeConfig;
import com.idevicesinc.sweetblue.BleScanMode;
import com.idevicesinc.sweetblue.BleScanPower;
import com.idevicesinc.sweetblue.utils.BluetoothEnabler;
import com.idevicesinc.sweetblue.utils.Interval;

import java.util.Iterator;
import java.util.List;
import java.util.UUID;

/**
 * 基于SweetBlue的蓝牙管理封装
 */
public class LDBleManager {
    private static final String TAG = LDBleManager.class.getSimpleName();
    private Context mCtx;
    private BleManager mBleMgr;

    public LDBleManager(Context ctx) {
        // The application context is kept so that the manager and the registered receiver do not
        // hold on to a caller's activity.
        mCtx = ctx.getApplicationContext();
        // mBleMgrConfig is already set here even though it is declared further down, because every
        // field initializer runs before the constructor body.
        mBleMgr = BleManager.get(mCtx, mBleMgrConfig);

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED);
        intentFilter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        // The receiver only logs; it stays registered until finalize runs.
        mCtx.registerReceiver(mBleActionReceiver, intentFilter);
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();

        // unregisterReceiver throws if the receiver is not registered, so the failure is caught
        // and printed instead of escaping finalize.
        try {
            mCtx.unregisterReceiver(mBleActionReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 查询是否在指定的状态
     */
    public boolean is(LDBleMgrStateListener.LDBleMgrState state) {
        boolean ret = false;
        // Maps the wrapper's enum onto SweetBlue's BleManagerState; only OFF and ON are checked,
        // and any other value gives false.
        switch (state) {
            case OFF:
                if (mBleMgr.is(BleManagerState.OFF)) {
                    ret = true;
                }
                break;
            case ON:
                if (mBleMgr.is(BleManagerState.ON)) {
                    ret = true;
                }
                break;
            default:
                ret = false;
                break;
        }

        return ret;
    }

    /**
     * 查询位置是否开启，仅仅只有在android 6.0或以上才有效。
     *
     * @return true为已打开，false为没有打开。
     */
    public boolean isLocationEnabledForScanning() {
        return mBleMgr.isLocationEnabledForScanning_byRuntimePermissions();
    }

    /**
     * 打开手机的位置系统
     */
    public void turnOnLocation(Activity activity, int requestCode) {
        // requestCode is passed through unchanged so the caller can match the result in its own
        // activity.
        mBleMgr.turnOnLocationWithIntent_forPermissions(activity, requestCode);
    }

    /**
     * 打开蓝牙功能系统
     */
    public void enableBle(Activity activity, LDBleMgrEnableListener listener) {
        // The filter below only observes the enabler's events and reports them to listener; which
        // step comes next is left to the default filter.
        BluetoothEnabler.start(activity, new BluetoothEnabler.DefaultBluetoothEnablerFilter() {
            @Override
            public BluetoothEnablerFilter.Please onEvent(BluetoothEnablerEvent e) {
                // Every event that is not done is forwarded as false, so a false event does not by
                // itself mean the enabling flow has ended.
                if (e.isDone()) {
                    LDBleMgrEnableListener.LDBleMgrEnableEvent ldEvent = new LDBleMgrEnableListener.LDBleMgrEnableEvent(true);
                    listener.onEvent(ldEvent);
                    Log.i(TAG, "enable ble done");
                } else {
                    LDBleMgrEnableListener.LDBleMgrEnableEvent ldEvent = new LDBleMgrEnableListener.LDBleMgrEnableEvent(false);
                    listener.onEvent(ldEvent);
                    Log.i(TAG, "enable ble is not done");
                }
                // Returning the default filter's answer keeps the standard enabling flow
                // unchanged.
                return super.onEvent(e);
            }
        });
    }

    /**
     * 开始扫描
     *
     * @param uuidList 过滤的设备的service uuid
     * @param listener 扫描到的回调
     */
    public void startScan(final List<UUID> uuidList, BleManager.DiscoveryListener listener) {
        // A new filter is built on each call and captures uuidList, so a later change to that list
        // affects the running scan.
        BleManagerConfig.ScanFilter scanFilter = new BleManagerConfig.ScanFilter() {
            @Override
            public Please onEvent(ScanEvent e) {
                boolean ret = false;

                // A null or empty list accepts every scanned device.
                if (uuidList == null || 0 == uuidList.size()) {
                    ret = true;
                }

                // 如果不指定service uuid，直接全部接收
                // 如果指定了service uuid列表，那么必须在uuid列表之中的才接收
                if (ret == false) {
                    List<UUID> advServiceList = e.advertisedServices();
                    Iterator<UUID> uuidIterator = uuidList.iterator();
                    while (uuidIterator.hasNext()) {
                        UUID uuid = uuidIterator.next();
                        // For example, with uuidList {A, B} a device advertising {C, B} matches on
                        // B and is accepted, while one advertising only {C} is rejected.
                        if (advServiceList.contains(uuid)) {
                            ret = true;
                            break;
                        }
                    }
                }

                // acknowledgeIf(true) lets the device through to the discovery listener; false
                // drops it.
                return Please.acknowledgeIf(ret);
            }
        };

        mBleMgr.startScan(scanFilter, listener);
    }

    /**
     * 停止扫描
     */
    public void stopScan() {
        mBleMgr.stopScan();
    }

    /**
     * 连接设备
     */
    public void connect(String deviceId, BleDevice.StateListener stListener, BleDevice.ConnectionFailListener connectionFailListener) {
        // Lookup only finds devices the manager already knows, such as ones found by a scan;
        // unknown ids give BleDevice.NULL rather than null.
        BleDevice bleDevice = mBleMgr.getDevice(deviceId);
        if (bleDevice == BleDevice.NULL) {
            Log.w(TAG, "[connect] can not find ble device id " + deviceId);
            return;
        }

        // Both listeners are set before connect() so that no state change or failure from this
        // attempt is missed.
        bleDevice.setListener_State(stListener);
        bleDevice.setListener_ConnectionFail(connectionFailListener);

        bleDevice.connect();

        // The wrapper is built only to get the device id for the log line.
        LDBleDevice ldBleDevice = LDBleDevice.createLDBleDevice(bleDevice);
        Log.i(TAG, "connect to device " + ldBleDevice.deviceId());
    }

    /**
     * 断开所有设备
     */
    public void disconnect() {
        // There is no per-device disconnect; every device the manager holds is disconnected.
        mBleMgr.disconnectAll();
    }

    /**
     * 设置mtu
     */
    public void setMtu(String deviceId, int mtu) {
        BleDevice device = mBleMgr.getDevice(deviceId);
        if (device == BleDevice.NULL) {
            Log.d(TAG, "[setMtu] cannot find ble device id " + deviceId);
            return;
        }

        // The outcome only reaches the log through mMtuReadWriteListener; the caller gets no
        // result.
        device.setMtu(mtu, mMtuReadWriteListener);
    }

    /**
     * 开启对设备Notify的接收
     *
     * @param deviceId 设备ID（mac）
     * @param characteristicUuid notify特征值
     * @param listener Notify action回调
     */
    public void enableNotify(String deviceId, UUID characteristicUuid, BleDevice.ReadWriteListener listener) {
        BleDevice device = mBleMgr.getDevice(deviceId);
        if (device == BleDevice.NULL) {
            Log.d(TAG, "[enableNotify] cannot find ble device id " + deviceId);
            return;
        }

        // listener receives the result of enabling and the notifications that follow on this
        // characteristic.
        device.enableNotify(characteristicUuid, listener);
        Log.i(TAG, "[enableNotify] enable notify " + deviceId + " " + characteristicUuid.toString());
    }

    /**
     * 往Descriptor中写值
     */
    public void writeDescriptor(String deviceId, UUID descriptorUuid, byte[] data) {
        BleDevice device = mBleMgr.getDevice(deviceId);
        if (device == BleDevice.NULL) {
            Log.d(TAG, "[writeDescriptor] cannot find ble device id " + deviceId);
            return;
        }

        // No listener is passed, so the result of this write is not reported to the caller.
        device.writeDescriptor(descriptorUuid, data);
        Log.i(TAG, "[writeDescriptor] enable descriptor " + deviceId + " " + descriptorUuid.toString());
    }

    /**
     * 往特定的特征写数据
     *
     * @param deviceId           设备id信息
     * @param characteristicUuid 写的特征值
     * @param data               要写的数据
     */
    public void write(String deviceId, UUID characteristicUuid, byte[] data) {
        BleDevice device = mBleMgr.getDevice(deviceId);
        if (device == BleDevice.NULL) {
            Log.d(TAG, "[write] cannot find ble device id " + deviceId);
            return;
        }

        // Like writeDescriptor, this gives no result back; a missing device only shows up in the
        // log.
        device.write(characteristicUuid, data);
    }

    /**
     * 设置蓝牙连接的manager监听
     */
    public void setListener_State(final BleManager.StateListener listener) {
        mBleMgr.setListener_State(listener);
    }

    /**
     * Read once, in the constructor, when the manager is obtained.
     */
    private final BleManagerConfig mBleMgrConfig = new BleManagerConfig() {
        {
            loggingEnabled = true;               // 打开log
            stopScanOnPause = false;             // 是否在页面退出的时候就不再扫描蓝牙
            alwaysUseAutoConnect = true;         // 是否使用自动重连的方式
            autoScanPauseTimeWhileAppIsBackgrounded = Interval.DISABLED;                    // 是不是页面一退出就不扫描
            scanPower = BleScanPower.HIGH_POWER;
            scanMode = BleScanMode.HIGH_POWER;
            // SweetBlue callbacks, including the listeners passed into this class, are not run on
            // the main thread, so UI work inside them must be posted there.
            runOnMainThread = false;

            // Returning stopRetrying for every reconnect event means SweetBlue abandons reconnect
            // attempts after a connection drops.
            reconnectFilter = new BleNodeConfig.ReconnectFilter() {
                @Override
                public BleNodeConfig.ReconnectFilter.Please onEvent(ReconnectEvent e) {
                    // 不自动重连
                    return Please.stopRetrying();
                }
            };
        }
    };

    /**
     * Event type for adapter on/off changes; LDBleNativeMgr fires these from its state broadcast
     * receiver.
     */
    public interface LDBleMgrStateListener extends LDBleListener<LDBleMgrStateListener.LDBleMgrStateEvent> {
        class LDBleMgrStateEvent extends LDBleEvent {
            private final LDBleMgrState mManagerState;

            public LDBleMgrStateEvent(LDBleMgrState state) {
                mManagerState = state;
            }

            public LDBleMgrState managerState() {
                return mManagerState;
            }
        }

        enum LDBleMgrState {
            OFF,
            ON
        }
    }

    /**
     * 使能蓝牙的回调
     */
    public interface LDBleMgrEnableListener extends LDBleListener<LDBleMgrEnableListener.LDBleMgrEnableEvent> {
        class LDBleMgrEnableEvent extends LDBleEvent {
            private final boolean mIsDone;

            /**
             * @param isDone 是否成功打开
             */
            LDBleMgrEnableEvent(boolean isDone) {
                mIsDone = isDone;
            }

            public boolean isDone() {
                return mIsDone;
            }
        }
    }

    /**
     * Shared by every setMtu call; on success or failure it logs whatever MTU the device reports
     * after the attempt.
     */
    private final BleDevice.ReadWriteListener mMtuReadWriteListener = new BleDevice.ReadWriteListener() {
        @Override
        public void onEvent(ReadWriteEvent e) {
            if (e.wasSuccess()) {
                Log.i(TAG, "change mtu success " + e.device().getMtu());
            } else {
                Log.i(TAG, "change mtu failed " + e.device().getMtu());
            }
        }
    };

    /**
     * Only logs discovery start and finish; nothing is forwarded to callers.
     */
    private final BroadcastReceiver mBleActionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();

            if (action.equals(BluetoothAdapter.ACTION_DISCOVERY_STARTED)) {
                Log.i(TAG, "recv ACTION_DISCOVERY_STARTED");

            } else if (action.equals(BluetoothAdapter.ACTION_DISCOVERY_FINISHED)) {
                Log.i(TAG, "recv ACTION_DISCOVERY_FINISHED");
            }
        }
    };
}
