/*
 * Abstract model of one remote BLE peripheral. Subclasses fill in its id, manufacturer data,
 * normalized name and address through the protected setters, implement connecting, notifications
 * and writes, and move it through LDBleDeviceState with set_state. The state and the three
 * listener slots are read and written under the object's lock, so a callback thread and a caller
 * both see the latest values. Each slot holds a single listener, and setting it replaces the
 * previous one.
 */
package cn.nortevex.ldlogic.DataAccessLayer.Ble;

import cn.nortevex.llog.Llog;

import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

// BLE device 代表远程的那个设备， 不要与client之间混淆
public abstract class LDBleDevice {

    public String deviceId() { return mId; }
    protected void set_deviceId(String id) { mId= id; }
    protected String mId;

    /**
     * Returns the stored array itself, so the caller shares it with the device.
     */
    public byte[] manufacturerData() { return mManufacturerData; }
    protected void set_manufacturerData(byte[] mfrData) { mManufacturerData = mfrData; }
    protected byte[] mManufacturerData;

    public String nameNormalized() { return mNameNormalized; }
    protected void set_nameNormalized(String nameNormalized) { mNameNormalized = nameNormalized; }
    protected String mNameNormalized;

    public String address() { return mAddress; }
    protected void set_address(String address) { mAddress = address; }
    protected String mAddress;

    public abstract void cancelConnect();
    public abstract void connect();
    public abstract void connect(boolean autoReconnect);
    public abstract void disconnect();
    public abstract boolean enableNotification(UUID uuidService, UUID uuidCharacteristic);
    public abstract boolean write(UUID uuidService, UUID uuidCharacteristic, byte[] data);

    /**
     * True for DISCONNECTED, DISCOVER and CONNECT_FAILED; NONE, UNDISCOVER, the connecting states
     * and DISCONNECTING all give false.
     */
    public boolean is_connectable() {
        if (   is_state(LDBleDeviceState.DISCONNECTED)
                || is_state(LDBleDeviceState.DISCOVER)
                || is_state(LDBleDeviceState.CONNECT_FAILED) ) {
            return true;
        }
        return false;
    }

    /**
     * CONNECTED_INITIALIZE also counts as connected.
     */
    public boolean is_connected() {
        if (is_state(LDBleDeviceState.CONNECTED) || is_state(LDBleDeviceState.CONNECTED_INITIALIZE)) {
            return true;
        } else
            return false;
    }

    public enum LDBleDeviceState {
        NONE,
        DISCOVER,
        UNDISCOVER,
        CONNECTING,
        CONNECTED,
        CONNECTED_INITIALIZE,
        CONNECT_FAILED,
        DISCONNECTING,
        DISCONNECTED
    }
    public synchronized LDBleDeviceState state() { return mState; }
    public synchronized boolean is_state(LDBleDeviceState state) { return state == mState; }
    /**
     * Logs the new state first and then the one it replaces, before storing it.
     */
    protected synchronized void set_state(LDBleDeviceState state) {
        Llog.i(TAG, "set_state cur " + state + " pre "+ mState);
        mState = state;
    }
    protected LDBleDeviceState mState = LDBleDeviceState.NONE;

    public synchronized void setListener_DeviceState(LDBleListenerDeviceState listener) {
        mListenerDeviceState = listener;
    }
    public synchronized void setListener_DeviceData(LDBleListenerDeviceData listener) {
        mListenerDeviceData = listener;
    }
    public synchronized void setListener_EnableNotification(LDBleListenerEnableNotification listener){
        mListenerEnableNotification = listener;
    }

    /**
     * These getters are synchronized so that a subclass sees a listener that was set on another
     * thread.
     */
    protected synchronized LDBleListenerDeviceState listener_DeviceState() {
        return mListenerDeviceState;
    }
    protected synchronized LDBleListenerDeviceData listener_DeviceData() {
        return mListenerDeviceData;
    }
    protected synchronized LDBleListenerEnableNotification listener_EnableNotification(){
        return mListenerEnableNotification;
    }

    private Timer mTimerConnecting;
    private Timer mTimerDisconnecting;

    //client连接超时
    private void createTimerConnecting() {
        // Replaces any earlier connecting timer. disconnect then runs on the Timer's own thread
        // 10000 ms later unless the timer is destroyed first.
        destoryTimerConnecting();
        mTimerConnecting = new Timer();
        mTimerConnecting.schedule(new TimerTask() {
            @Override
            public void run() {
                disconnect();
            }
        }, 10000);
    }

    /**
     * The null check lets this run when no timer exists; cancel stops a pending task from firing.
     */
    private void destoryTimerConnecting() {
        if (mTimerConnecting != null) {
            mTimerConnecting.cancel();
            mTimerConnecting = null;
        }
    }

    //client断开连接超时,防止 disconnected状态没有返回
    private void createTimerDisConnecting() {
        // Same pattern as the connecting timer, but after 10000 ms it only forces the state to
        // DISCONNECTED and notifies no listener.
        destoryTimerDisConnecting();
        mTimerDisconnecting = new Timer();
        mTimerDisconnecting.schedule(new TimerTask() {
            @Override
            public void run() {
                set_state(LDBleDeviceState.DISCONNECTED);
            }
        }, 10000);
    }


    private void destoryTimerDisConnecting() {
        if (mTimerDisconnecting != null) {
            mTimerDisconnecting.cancel();
            mTimerDisconnecting = null;
        }
    }

    protected LDBleListenerDeviceState mListenerDeviceState;  // 状态监听者
    protected LDBleListenerDeviceData mListenerDeviceData;  // 数据监听者
    protected LDBleListenerEnableNotification mListenerEnableNotification;  // enableNotification监听者
    /**
     * Standard Client Characteristic Configuration descriptor, written on a peripheral to turn
     * notifications for a characteristic on or off.
     */
    protected static final UUID CLIENT_CHARACTERISTIC_CONFIG_DESCRIPTOR_UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    private static final String TAG = LDBleDevice.class.getSimpleName();
}
