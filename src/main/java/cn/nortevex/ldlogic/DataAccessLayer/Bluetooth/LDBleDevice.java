/*
 * Wraps one Bluetooth LE peripheral found by a scan and drives its GATT connection through a small
 * state machine. The static factories copy the device id, address, manufacturer data, name and
 * native device from three kinds of scan result. connect opens a GATT client, and its callback
 * moves the state to CONNECTED, then to CONNECTED_INITIALIZE once service discovery succeeds, and
 * to DISCONNECTED, reporting each change to the state listener. Characteristic notifications are
 * sent to a single data listener: enableNotify registers the listener and enables them locally,
 * and enableDescriptor writes the remote configuration descriptor. set_state arms ten-second
 * timers on CONNECTING and DISCONNECTING that force the next step if the stack never reports it.
 */
package cn.nortevex.ldlogic.DataAccessLayer.Bluetooth;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.ScanResult;
import android.content.Context;

import cn.nortevex.llog.Llog;

import com.idevicesinc.sweetblue.BleDevice;

import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

public class LDBleDevice {
    private static final String TAG = LDBleDevice.class.getSimpleName();
    /**
     * Lifecycle stages held in mState; only CONNECTED and CONNECTED_INITIALIZE count as connected
     * for write.
     */
    public enum LDBleDeviceState {
        NONE,
        DISCOVER,
        UNDISCOVER,
        CONNECTING,
        CONNECTED,
        CONNECTED_INITIALIZE,
        DISCONNECTING,
        DISCONNECTED,
    }


    /**
     * Leaves mAddress unset, so address() returns null for devices built from a BleDevice, while
     * deviceId() still holds the MAC address.
     */
    public static LDBleDevice createLDBleDevice (BleDevice device) {
        LDBleDevice ldBleDevice = new LDBleDevice();
        ldBleDevice.set_deviceId(device.getMacAddress());
        ldBleDevice.set_manufacturerData(device.getManufacturerData());
        ldBleDevice.set_nameNormalized(device.getName_normalized());
        ldBleDevice.set_deviceNative(device.getNative());

        return ldBleDevice;
    }

    /**
     * Both the id and the address take the same MAC string from the native device.
     */
    @TargetApi(21)
    public static LDBleDevice createLDBleDevice (ScanResult scanResult) {
        LDBleDevice ldBleDevice = new LDBleDevice();
        ldBleDevice.set_deviceNative(scanResult.getDevice());
        ldBleDevice.set_deviceId(scanResult.getDevice().getAddress());
        ldBleDevice.set_address(scanResult.getDevice().getAddress());
        // A missing scan record makes this lookup throw, and the catch then stores a zero-filled
        // 12-byte array. Callers therefore get an array rather than null whenever an exception
        // occurs.
        try {
            ldBleDevice.set_manufacturerData(scanResult.getScanRecord().getManufacturerSpecificData(0xffff));
        }
        catch (Exception error) {
            error.printStackTrace();
            ldBleDevice.set_manufacturerData(new byte[12]);
        }
        // Falls back to an empty string when the record or its name is absent, so nameNormalized()
        // is not null for devices made here.
        ldBleDevice.set_nameNormalized(scanResult.getScanRecord() == null || scanResult.getScanRecord().getDeviceName() == null ? "" : scanResult.getScanRecord().getDeviceName());

        return ldBleDevice;
    }

    /**
     * Follows the same steps as the platform ScanResult factory, but reads the device through the
     * RxAndroidBle wrapper.
     */
    public static LDBleDevice createLDBleDevice (com.polidea.rxandroidble2.scan.ScanResult scanResult) {
        LDBleDevice ldBleDevice = new LDBleDevice();
        ldBleDevice.set_deviceNative(scanResult.getBleDevice().getBluetoothDevice());
        ldBleDevice.set_deviceId(scanResult.getBleDevice().getMacAddress());
        ldBleDevice.set_address(scanResult.getBleDevice().getMacAddress());
        try {
            ldBleDevice.set_manufacturerData(scanResult.getScanRecord().getManufacturerSpecificData(0xffff));
        } catch (Exception error) {
            error.printStackTrace();
            ldBleDevice.set_manufacturerData(new byte[12]);
        }
        ldBleDevice.set_nameNormalized(scanResult.getScanRecord().getDeviceName() == null ? "" : scanResult.getScanRecord().getDeviceName());

        return ldBleDevice;
    }

    private String mId;
    private byte[] mManufacturerData;
    private String mNameNormalized;
    private String mAddress;
    private BluetoothDevice mDeviceNative;
    /**
     * Devices start in DISCOVER because they are normally created from scan results.
     */
    private LDBleDeviceState mState = LDBleDeviceState.DISCOVER;

    /**
     * Each device has one listener of each kind, and a later connect or enableNotify call replaces
     * it.
     */
    private LDBleDeviceStateListener mStateListener;
    private LDBleDeviceDataListener mDataListener;
    private BluetoothGatt mBluetoothGatt;
    /**
     * Both timers are created and cancelled only inside set_state, which ties each timer's life to
     * the CONNECTING or DISCONNECTING stage.
     */
    private Timer mTimerConnecting;

    public LDBleDevice () {
    }

    private Timer mTimerDisconnecting;
    /**
     * Does nothing without a native device. Otherwise it stores the listener and starts a direct
     * connection attempt (autoConnect false), and the result arrives later through
     * mBluetoothGattCallback.
     */
    synchronized public void connect(Context context, LDBleDeviceStateListener listener) {
        if (null == mDeviceNative) {
            return;
        }

        mStateListener = listener;

        // Closing any earlier client first keeps at most one open GATT client per device.
        if (null != mBluetoothGatt) {
            mBluetoothGatt.close();
        }
        mBluetoothGatt = mDeviceNative.connectGatt(context, false, mBluetoothGattCallback);
        // Entering CONNECTING arms a 10000 ms timer that calls disconnect() unless CONNECTED
        // arrives first.
        set_state(LDBleDevice.LDBleDeviceState.CONNECTING);
    }

    /**
     * Only asks the stack to disconnect. The client is closed later, either by the
     * STATE_DISCONNECTED callback or by the disconnecting timer after 10 s.
     */
    synchronized public void disconnect() {
        if (null != mBluetoothGatt) {
            mBluetoothGatt.disconnect();
            set_state(LDBleDevice.LDBleDeviceState.DISCONNECTING);
        }
    }

    /**
     * Runs on a Binder thread chosen by the platform, so any shared field it touches is guarded by
     * locking on the outer instance.
     */
    private final BluetoothGattCallback mBluetoothGattCallback = new BluetoothGattCallback() {

        @Override
        public void onConnectionStateChange(final BluetoothGatt gatt, final int status, final int newState) {
            super.onConnectionStateChange(gatt, status, newState);

            // Branches on newState alone. Other states, such as connecting, produce no change.
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                set_state(LDBleDevice.LDBleDeviceState.CONNECTED);
                if (null != mStateListener) {
                    LDBleDeviceStateListener.LDBleDeviceStateEvent event = new LDBleDeviceStateListener.LDBleDeviceStateEvent(LDBleDevice.this,LDBleDevice.this.state());
                    mStateListener.onEvent(event);
                }

                // Service discovery starts only after the listener has seen CONNECTED, so a
                // listener sees CONNECTED before CONNECTED_INITIALIZE.
                Llog.i(TAG, "Connected to GATT server.");
                // Attempts to discover services after successful connection.
                Llog.i(TAG, "Attempting to start service discovery:" + gatt.discoverServices());

            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                // Closing and nulling the client under the lock keeps a synchronized write or
                // enableNotify from using a client that is closing.
                synchronized (LDBleDevice.this) {
                    if (null != mBluetoothGatt) {
                        mBluetoothGatt.close();
                        mBluetoothGatt = null;
                    }
                }
                // DISCONNECTED cancels the disconnecting timer, so the timer's close does not run
                // a second time.
                set_state(LDBleDevice.LDBleDeviceState.DISCONNECTED);
                if (null != mStateListener) {
                    LDBleDeviceStateListener.LDBleDeviceStateEvent event = new LDBleDeviceStateListener.LDBleDeviceStateEvent(LDBleDevice.this,LDBleDevice.this.state());
                    mStateListener.onEvent(event);
                }

            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            super.onServicesDiscovered(gatt, status);
            // On failure the state stays CONNECTED and no event is sent, so listeners waiting for
            // CONNECTED_INITIALIZE get nothing.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                Llog.i(TAG, "onServicesDiscovered received: " + status);
                LDBleDevice.this.set_state(LDBleDevice.LDBleDeviceState.CONNECTED_INITIALIZE);
                if (null != mStateListener) {
                    LDBleDeviceStateListener.LDBleDeviceStateEvent event = new LDBleDeviceStateListener.LDBleDeviceStateEvent(LDBleDevice.this,LDBleDevice.this.state());
                    mStateListener.onEvent(event);
                }
            } else {
                Llog.w(TAG, "onServicesDiscovered received: " + status);
            }
        }

        // Every notifying characteristic goes to the same data listener, which tells them apart by
        // the UUID in the event.
        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt,
                                            BluetoothGattCharacteristic characteristic) {
            super.onCharacteristicChanged(gatt, characteristic);
            if (null != mDataListener) {
                LDBleDeviceDataListener.LDBleDeviceDataEvent event = new LDBleDeviceDataListener.LDBleDeviceDataEvent(LDBleDevice.this, characteristic.getUuid(), characteristic.getValue());
                mDataListener.onEvent(event);
            }
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            super.onDescriptorWrite(gatt, descriptor, status);
            Llog.i(TAG, "[onDescriptorWrite] " + descriptor.getUuid().toString() + " " + status);
        }
    };


    /**
     * Each lookup failure logs and returns early, before the listener is stored, so a previous
     * data listener stays in place.
     */
    synchronized public void enableNotify(UUID serviceUUID, UUID characteristicUUID, LDBleDeviceDataListener listener) {
        if (null == mBluetoothGatt) {
            Llog.w(TAG, "GATT not start yet!");
            return;
        }
        BluetoothGattService service = mBluetoothGatt.getService(serviceUUID);
        if (null == service) {
            Llog.w(TAG, "Service not found!");
            return;
        }
        BluetoothGattCharacteristic characteristic = service.getCharacteristic(characteristicUUID);
        if (null == characteristic) {
            Llog.w(TAG, "characteristic not found!");
            return;
        }

        mDataListener = listener;
        // setCharacteristicNotification only enables delivery on this phone. The peripheral starts
        // sending once enableDescriptor writes the descriptor.
        Llog.i(TAG, "Attempting to enable characteristic " + characteristic.toString() + " " + mBluetoothGatt.setCharacteristicNotification(characteristic, true));
    }

    /**
     * Standard descriptor UUID whose value turns notifications on or off for its characteristic.
     */
    private static final UUID CLIENT_CHARACTERISTIC_CONFIG_DESCRIPTOR_UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    /**
     * Needs the services to be discovered, because an undiscovered client returns no service and
     * the method only logs.
     */
    public void enableDescriptor(UUID serviceUUID, UUID characteristicUUID) {
        if (null == mBluetoothGatt) {
            Llog.w(TAG, "GATT not start yet!");
            return;
        }
        BluetoothGattService service = mBluetoothGatt.getService(serviceUUID);
        if (null == service) {
            Llog.w(TAG, "Service not found!");
            return;
        }
        BluetoothGattCharacteristic characteristic = service.getCharacteristic(characteristicUUID);
        if (null == characteristic) {
            Llog.w(TAG, "characteristic not found!");
            return;
        }

        Llog.i(TAG, "descriptor num " + characteristic.getDescriptors().size());


        BluetoothGattDescriptor descriptor = characteristic.getDescriptor(CLIENT_CHARACTERISTIC_CONFIG_DESCRIPTOR_UUID);
        if (null == descriptor) {
            Llog.w(TAG, "descriptor not found!");
            return;
        }

        // Writes the descriptor only when the characteristic supports notify; otherwise it does
        // nothing.
        final int charaProp = characteristic.getProperties();
        if ((charaProp & BluetoothGattCharacteristic.PROPERTY_NOTIFY) != 0) {
            descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            boolean ret = mBluetoothGatt.writeDescriptor(descriptor);
            Llog.i(TAG, "Attempting to enable notification descriptor " + descriptor.getUuid().toString() + " " + ret);
            // A failed write is retried every 100 ms up to 10 more times, so there are at most 11
            // attempts and about 1 s of sleep on the calling thread. For example, a write that
            // succeeds on the third attempt stops the loop when count1 is 2.
            int count1 = 0;
            while (!ret && count1 < 10) {
                try {
                    Thread.sleep(100, 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                ret = mBluetoothGatt.writeDescriptor(descriptor);
                Llog.i(TAG, "Attempting to enable notification descriptor " + descriptor.getUuid().toString() + " " + ret);
                ++count1;
            }
        }
    }

    /**
     * Changes the write type on the cached characteristic object, so later write() calls to the
     * same characteristic use it.
     */
    public void setWriteType(UUID serviceUUID, UUID characteristicUUID, int writeType) {
        if (null == mBluetoothGatt) {
            Llog.w(TAG, "GATT not start yet!");
            return;
        }
        BluetoothGattService service = mBluetoothGatt.getService(serviceUUID);
        if (null == service) {
            Llog.w(TAG, "Service not found!");
            return;
        }
        BluetoothGattCharacteristic characteristic = service.getCharacteristic(characteristicUUID);
        if (null == characteristic) {
            Llog.w(TAG, "characteristic not found!");
            return;
        }

        characteristic.setWriteType(writeType);

        Llog.i(TAG, "characteristic " + characteristic.getUuid().toString() + " setWriteType " + writeType);
    }

    /**
     * Returns false whenever the client, the connected state, the service or the characteristic is
     * missing. True only means the stack accepted the request, not that the peripheral received
     * the data.
     */
    synchronized public boolean write(UUID serviceUUID, UUID characteristicUUID, byte[] data) {
        boolean ret = false;
        if (null == mBluetoothGatt) {
            Llog.w(TAG, "GATT not start yet!");
            return ret;
        }
        if (!is_device_connected()) {
            Llog.w(TAG, "Device not connected!");
            return ret;
        }
        BluetoothGattService service = mBluetoothGatt.getService(serviceUUID);
        if (null == service) {
            Llog.w(TAG, "Service not found!");
            return ret;
        }
        BluetoothGattCharacteristic characteristic = service.getCharacteristic(characteristicUUID);
        if (null == characteristic) {
            Llog.w(TAG, "characteristic not found!");
            return ret;
        }

        characteristic.setValue(data);
        ret = mBluetoothGatt.writeCharacteristic(characteristic);

        return ret;
    }

    /**
     * Gives the same result as the public is_connected().
     */
    private boolean is_device_connected() {
        return (is_state(LDBleDeviceState.CONNECTED) || is_state(LDBleDeviceState.CONNECTED_INITIALIZE));
    }


    public String deviceId() {
        return mId;
    }
    public void set_deviceId(String deviceId) {
        mId = deviceId;
    }

    public byte[] manufacturerData() {
        return mManufacturerData;
    }

    public void set_manufacturerData(byte[] manufacturerData) {
        mManufacturerData = manufacturerData;
    }

    public String nameNormalized() {
        return mNameNormalized;
    }

    public void set_nameNormalized(String nameNormalized) {
        mNameNormalized = nameNormalized;
    }

    public String address() {
        return mAddress;
    }

    public void set_address(String address) {
        mAddress = address;
    }

    public BluetoothDevice deviceNative() {
        return mDeviceNative;
    }
    public void set_deviceNative(BluetoothDevice deviceNative) {
        mDeviceNative = deviceNative;
    }

    public LDBleDeviceState state() {
        return mState;
    }
    /**
     * Handles the timers before storing the new state. For example, CONNECTING arms the connect
     * timer and CONNECTED cancels it, while DISCONNECTING and DISCONNECTED do the same for the
     * close timer. Other states leave both timers as they are.
     */
    public void set_state(LDBleDeviceState state) {
        Llog.i(TAG, "set_state cur " + state + " pre " + mState);

        if (state == LDBleDeviceState.CONNECTING) {
            createTimerConnecting();
        }
        else if (state == LDBleDeviceState.CONNECTED) {
            destoryTimerConnecting();
        }
        if (state == LDBleDeviceState.DISCONNECTING) {
            createTimerDisConnecting();
        }
        else if (state == LDBleDeviceState.DISCONNECTED) {
            destoryTimerDisConnecting();
        }

        mState = state;
    }
    public boolean is_state(LDBleDeviceState state) {
        return (state == mState);
    }
    public boolean is_connected() {
        return ((LDBleDeviceState.CONNECTED == mState) || (LDBleDeviceState.CONNECTED_INITIALIZE == mState));
    }

    /**
     * Cancels any earlier timer first, so entering CONNECTING again restarts the 10 s countdown
     * instead of adding a second task.
     */
    private void createTimerConnecting() {
        destoryTimerConnecting();
        mTimerConnecting = new Timer();
        mTimerConnecting.schedule(new TimerTask() {
            // Runs on the timer's own thread. disconnect() is synchronized, so it waits for any
            // connect or write in progress.
            public void run() {
                LDBleDevice.this.disconnect();
            }
        }, 10000);
    }
    /**
     * Cancelling stops the pending task and ends the timer thread.
     */
    private void destoryTimerConnecting() {
        if (null != mTimerConnecting) {
            mTimerConnecting.cancel();
            mTimerConnecting = null;
        }
    }
    /**
     * If the timer fires, the GATT client is closed and the state changes. No listener event is
     * sent.
     */
    private void createTimerDisConnecting() {
        destoryTimerDisConnecting();

        // Captures the client as it was when the timer was armed, so the timer closes that client
        // even if a new one has been opened since.
        final BluetoothGatt gatt = mBluetoothGatt;
        mTimerDisconnecting = new Timer();
        mTimerDisconnecting.schedule(new TimerTask(){
            public void run(){
                synchronized (LDBleDevice.this) {
                    if (null != gatt) {
                        gatt.close();
                    }
                    // Clears the field only if no new connection has replaced the captured client,
                    // so a later connect keeps its client.
                    if (gatt == mBluetoothGatt) {
                        mBluetoothGatt = null;
                    }
                }
                LDBleDevice.this.set_state(LDBleDeviceState.DISCONNECTED);
            }
        }, 10000);
    }
    private void destoryTimerDisConnecting() {
        if (null != mTimerDisconnecting) {
            mTimerDisconnecting.cancel();
            mTimerDisconnecting = null;
        }
    }

    /**
     * State events are created from the callback, and each holds the device and the state it had
     * at that moment.
     */
    public static interface LDBleDeviceStateListener extends LDBleListener<LDBleDeviceStateListener.LDBleDeviceStateEvent> {
        public static class LDBleDeviceStateEvent extends LDBleEvent {
            private final LDBleDeviceState mDeviceState;
            private final LDBleDevice mDevice;
            public LDBleDeviceStateEvent(LDBleDevice device, LDBleDeviceState state) {
                mDeviceState = state;
                mDevice = device;
            }
            /**
             * Compares against that stored state, not the device's current state, which may have
             * moved on.
             */
            public boolean is(LDBleDeviceState state) {
                return (state == mDeviceState);
            }
            public LDBleDeviceState deviceState() {
                return mDeviceState;
            }
            public LDBleDevice device() {
                return mDevice;
            }
        }
    }

    /**
     * Data events carry the characteristic's UUID and the value read from it when the notification
     * arrived.
     */
    public static interface LDBleDeviceDataListener extends LDBleListener<LDBleDeviceDataListener.LDBleDeviceDataEvent> {
        public static class LDBleDeviceDataEvent extends LDBleEvent {
            private final UUID mCharUuid;
            private final byte[] mData;
            private final LDBleDevice mDevice;
            public LDBleDeviceDataEvent(LDBleDevice device, UUID uuid, byte[] data) {
                mDevice = device;
                mCharUuid = uuid;
                mData = data;
            }
            public LDBleDevice device() {
                return mDevice;
            }
            public UUID charUuid() {
                return mCharUuid;
            }
            public byte[] data() {
                return mData;
            }
        }
    }
}
