/*
 * Wraps one Bluetooth LE peripheral for the Android GATT API. Connect, cancel and disconnect
 * requests post runnables to a main-looper Handler, and a delayed timeout task reports
 * CONNECT_FAILED unless a connection callback removes it first. When the GATT callback reports a
 * connection, service discovery starts, and a successful discovery marks the device initialised
 * and opens a FIFO of notification-enable and write requests. Requests run one at a time:
 * mTaskNextRequest takes the head only when init is done and nothing is pending, and each write or
 * descriptor-write callback clears the pending flag and posts it again. mLock guards the GATT
 * handle and mLockQueue guards the queue.
 */
package cn.nortevex.ldlogic.DataAccessLayer.Ble.Nordic;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cn.nortevex.ldlogic.DataAccessLayer.Ble.LDBleDevice;
import cn.nortevex.ldlogic.DataAccessLayer.Ble.LDBleEventDeviceData;
import cn.nortevex.ldlogic.DataAccessLayer.Ble.LDBleEventDeviceState;
import cn.nortevex.ldlogic.DataAccessLayer.Ble.LDBleListenerDeviceData;
import cn.nortevex.ldlogic.DataAccessLayer.Ble.LDBleListenerDeviceState;
import cn.nortevex.llog.Llog;

import java.util.LinkedList;
import java.util.Queue;
import java.util.UUID;

import no.nordicsemi.android.support.v18.scanner.ScanResult;

public class LDBleDeviceNordic extends LDBleDevice {

    private static final String TAG = LDBleDeviceNordic.class.getSimpleName();

    private Context mCtx = null;
    /**
     * Every connect, disconnect and queue-draining task is posted here, so those tasks run in
     * posting order on the main thread, and removeCallbacks can withdraw pending ones.
     */
    private Handler mHandlerMainThread;

    private BluetoothDevice mDeviceNative;
    /**
     * Null before the first connect and after close, and replaced on each doConnect; every read
     * and write of this field in the class happens under mLock.
     */
    private BluetoothGatt mBluetoothGatt;

    /**
     * Direct connect attempt; removeConnectTasks withdraws it if it has not run yet.
     */
    private Runnable mTaskDirectConnect = new Runnable() {
        @Override
        public void run() {
            doConnect(false);
        }
    };

    private Runnable mTaskAutoConnect = new Runnable() {
        @Override
        public void run() {
            doConnect(true);
        }
    };

    private Runnable mTaskCancelConnect = new Runnable() {
        @Override
        public void run() {
            doCancelConnect();
        }
    };

    /**
     * Timeout posted with a delay by connect, 30 s for direct and 180 s for auto; unless
     * onConnected, onDisconnected, cancelConnect or disconnect removes it first, it sets
     * DISCONNECTED and emits CONNECT_FAILED.
     */
    private Runnable mTaskConnectFailed = new Runnable() {
        @Override
        public void run() {

            synchronized (mLock) {
                set_state(LDBleDeviceState.DISCONNECTED);
                Llog.i(TAG, "[mTaskConnectFailed](" + LDBleDeviceNordic.this.hashCode() + ")connect device " + address() + " date out");

                LDBleListenerDeviceState listener = listener_DeviceState();

                if (listener != null) {
                    LDBleEventDeviceState e = new LDBleEventDeviceState(LDBleDeviceNordic.this, LDBleDeviceState.CONNECT_FAILED);
                    listener.onEvent(e);
                }
            }
        }
    };

    /**
     * Only asks the stack to disconnect; closing the handle and resetting the flags happen in
     * onDisconnected once the STATE_DISCONNECTED callback arrives.
     */
    private Runnable mTaskDisconnect = new Runnable() {
        @Override
        public void run() {
            synchronized (mLock) {
                if (mBluetoothGatt != null) {
                    mBluetoothGatt.disconnect();
                }
                Llog.i(TAG, "[mTaskDisconnect](" + LDBleDeviceNordic.this.hashCode() + ") disconnecting device " + address() + ", state " + state());
            }
        }
    };

    /**
     * Starts at most one request per run and returns early until discovery sets init OK, or while
     * an earlier operation awaits its callback, so each completion callback must post this task
     * again.
     */
    private Runnable mTaskNextRequest = new Runnable() {
        @Override
        public void run() {
            if (isInitOk() == false || isOperationInProgress() == true) {
                return;
            }

            LDBleDeviceRequest request = null;
            synchronized (mLockQueue) {
                request = mTaskQueue.poll();
            }

            if (request == null) {
                return;
            }

            // Marked busy before the call; the matching onCharacteristicWrite or onDescriptorWrite
            // clears it.
            setOperationInProgress(true);

            boolean ret = false;
            switch (request.type) {
                case ENABLE_NOTIFICATIONS:
                    ret = internalEnableNotifications(request.uuidService, request.uuidCharacteristic);
                    break;
                case WRITE:
                    ret = internalWriteCharacteristic(request.uuidService, request.uuidCharacteristic, request.writeType, request.data);
                    break;
            }

            // A call that could not start produces no callback, so the flag is cleared here and
            // the next request is tried. The request is dropped: a write to a missing service
            // returns false, is discarded, and the following queued request runs.
            if (ret == false) {
                setOperationInProgress(false);
                mHandlerMainThread.post(mTaskNextRequest);
            }
        }
    };

    private BluetoothGattCallback mBluetoothGattCallback = new BluetoothGattCallback() {

        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            super.onConnectionStateChange(gatt, status, newState);
            Llog.i(TAG, "[onConnectionStateChange] status=" + status + " newState=" + newState);
            // Only newState is switched on; status is logged but not checked, so a failed
            // connection reporting STATE_DISCONNECTED takes the normal disconnect path.
            switch (newState) {
                case BluetoothProfile.STATE_CONNECTED:
                    onConnected(gatt);
                    break;
                case BluetoothProfile.STATE_CONNECTING:
                    set_state(LDBleDeviceState.CONNECTING);
                    break;
                case BluetoothProfile.STATE_DISCONNECTED:
                    onDisconnected();
                    break;
                case BluetoothProfile.STATE_DISCONNECTING:
                    set_state(LDBleDeviceState.DISCONNECTING);
                    break;
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            super.onServicesDiscovered(gatt, status);
            // On failure init stays false and the busy flag stays set, so queued requests keep
            // waiting.
            if (status == BluetoothGatt.GATT_SUCCESS) {

                setInitOk(true);
                // Clears the busy flag that was set at construction and on disconnect, letting the
                // queue start.
                setOperationInProgress(false);

                Llog.i(TAG, "[onServicesDiscovered](" + LDBleDeviceNordic.this.hashCode() + ") received: " + status);

                set_state(LDBleDeviceState.CONNECTED_INITIALIZE);

                LDBleListenerDeviceState listener = listener_DeviceState();

                if (listener != null) {
                    LDBleEventDeviceState e = new LDBleEventDeviceState(LDBleDeviceNordic.this,
                            LDBleDeviceState.CONNECTED_INITIALIZE);
                    listener.onEvent(e);
                }

                // Starts draining requests queued before discovery finished.
                mHandlerMainThread.post(mTaskNextRequest);
            } else {
                Llog.w(TAG, "[onServicesDiscovered] received: " + status);
            }
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic
                characteristic, int status) {
            super.onCharacteristicWrite(gatt, characteristic, status);

            // Status is not checked, so any write completion frees the slot for the next request.
            setOperationInProgress(false);

            mHandlerMainThread.post(mTaskNextRequest);
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            super.onCharacteristicChanged(gatt, characteristic);
            // Each notification becomes an event with the characteristic UUID and its current
            // value bytes.
            LDBleListenerDeviceData listener = listener_DeviceData();

            if (listener != null) {
                LDBleEventDeviceData e = new LDBleEventDeviceData(LDBleDeviceNordic.this, characteristic.getUuid(), characteristic.getValue());
                listener.onEvent(e);
            }
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            super.onDescriptorWrite(gatt, descriptor, status);
            Llog.i(TAG, "[onDescriptorWrite](" + LDBleDeviceNordic.this.hashCode() + ") " + descriptor.getCharacteristic().getUuid().toString() + " " + status);

            // Completes an enable-notification request, again whatever the status.
            setOperationInProgress(false);

            mHandlerMainThread.post(mTaskNextRequest);
        }
    };

    /**
     * Starts true so no request runs before services are discovered; set true again on disconnect
     * and cancel.
     */
    private boolean mOperationInProgress = true;
    /**
     * True only from a successful discovery until the next disconnect or cancel; onConnected also
     * uses it to decide whether to start discovery.
     */
    private boolean mIsInitOk = false;

    /**
     * Not cleared on disconnect or cancel, so requests queued while offline run after the next
     * successful discovery.
     */
    private final Queue<LDBleDeviceRequest> mTaskQueue = new LinkedList<LDBleDeviceRequest>();
    private final Object mLock = new Object();
    private final Object mLockQueue = new Object();

    /**
     * The MAC address from the scan result serves as both address and device id.
     */
    public LDBleDeviceNordic(Context ctx, ScanResult scanResult, LDBleDeviceState
            state) {
        set_state(state);

        set_address(scanResult.getDevice().getAddress());
        set_deviceId(scanResult.getDevice().getAddress());

        String deviceName = scanResult.getScanRecord().getDeviceName();
        set_nameNormalized(deviceName);

        // Data for key 65535 is kept only if it is exactly 6 bytes; otherwise the advertised
        // name's bytes are stored in the platform default charset, and nothing is stored when the
        // name is null too.
        byte[] manufacturerData = scanResult.getScanRecord().getManufacturerSpecificData(65535);

        if (manufacturerData != null && manufacturerData.length == 6) {
            set_manufacturerData(manufacturerData);
        } else {
            if (deviceName != null) {
                set_manufacturerData(deviceName.getBytes());
            }
        }

        mDeviceNative = scanResult.getDevice();

        mHandlerMainThread = new Handler(Looper.getMainLooper());
        mCtx = ctx;
    }

    /**
     * No manufacturer data is set on this path.
     */
    public LDBleDeviceNordic(Context ctx, BluetoothDevice deviceNative, String address, String
            name, LDBleDeviceState state) {
        set_state(state);

        set_address(address);
        set_deviceId(address);
        set_nameNormalized(name);

        mDeviceNative = deviceNative;

        mHandlerMainThread = new Handler(Looper.getMainLooper());
        mCtx = ctx;
    }

    /**
     * Direct connect with a 30 s timeout; unlike connect(boolean) it neither sets CONNECTING nor
     * removes earlier posted connect tasks.
     */
    @Override
    public void connect() {
        if (is_state(LDBleDeviceState.CONNECTED)) {
            Llog.i(TAG, "[connect] device " + address() + " is already connected");
            return;
        }

        mHandlerMainThread.post(mTaskDirectConnect);

        mHandlerMainThread.postDelayed(mTaskConnectFailed,
                30000L);
    }

    /**
     * Sets CONNECTING and removes pending connect and timeout tasks so one attempt and one timer
     * are posted, then posts the attempt with a 180 s timeout for auto-connect or 30 s for direct.
     */
    @Override
    public void connect(boolean autoConnect) {
        if (is_state(LDBleDeviceState.CONNECTED)) {
            Llog.i(TAG, "[connect] device " + address() + " is already connected");
            return;
        }

        set_state(LDBleDeviceState.CONNECTING);
        removeConnectTasks();
        Llog.i(TAG, "[connect](" + this.hashCode() + ") ready to connect device " + address() + " auto " + autoConnect);
        if (autoConnect) {
            mHandlerMainThread.post(mTaskAutoConnect);
            mHandlerMainThread.postDelayed(mTaskConnectFailed, 180000L);
        } else {
            mHandlerMainThread.post(mTaskDirectConnect);
            mHandlerMainThread.postDelayed(mTaskConnectFailed, 30000L);
        }
    }

    /**
     * Runs on the main thread; any previous handle is closed, and the thread pauses 200 ms before
     * a new handle is opened with the shared callback.
     */
    private void doConnect(boolean autoConnect) {
        synchronized (mLock) {
            if (mBluetoothGatt != null) {
                mBluetoothGatt.close();
                mBluetoothGatt = null;

                try {
                    Thread.sleep(200);
                } catch (Exception ex) {

                }
            }

            // With autoConnect true the stack waits for the device to become available instead of
            // making one direct attempt.
            mBluetoothGatt = mDeviceNative.connectGatt(mCtx, autoConnect,
                    mBluetoothGattCallback);

            Llog.i(TAG, "[doConnect](" + this.hashCode() + ") connecting device " + address() + " auto " + autoConnect);
        }
    }

    /**
     * Connect and timeout tasks are removed before the teardown is posted, so a cancel is not
     * followed by a CONNECT_FAILED event.
     */
    @Override
    public void cancelConnect() {
        removeConnectTasks();

        Llog.i(TAG, "[cancelConnect](" + this.hashCode() + ") ready to cancel connect device " + address());

        mHandlerMainThread.post(mTaskCancelConnect);
    }

    /**
     * Disconnects and closes the handle with 200 ms pauses between steps, then resets the flags
     * and sets DISCONNECTED directly; no listener event is sent from here.
     */
    private void doCancelConnect() {
        synchronized (mLock) {
            Llog.i(TAG, "[doCancelConnect](" + this.hashCode() + ") cancel connect device " + address());
            if (mBluetoothGatt != null) {
                mBluetoothGatt.disconnect();

                try {
                    Thread.sleep(200);
                } catch (Exception ex) {

                }

                mBluetoothGatt.close();
                mBluetoothGatt = null;

                try {
                    Thread.sleep(200);
                } catch (Exception ex) {

                }
            }

            setInitOk(false);
            setOperationInProgress(true);
            set_state(LDBleDeviceState.DISCONNECTED);
        }
    }

    @Override
    public void disconnect() {
        // When the state is not DISCONNECTED, pending connect tasks and the timeout are removed
        // before the disconnect is posted.
        if (is_state(LDBleDeviceState.DISCONNECTED)) {
            Llog.i(TAG, "[disconnect] device " + address() + " is already disconneted");
        } else {
            removeConnectTasks();
            Llog.i(TAG, "[disconnect](" + this.hashCode() + ") ready to disconnect device " + address() + ", state " + state());
            mHandlerMainThread.post(mTaskDisconnect);
        }
    }

    /**
     * Returns true once the request is queued; a later failure is not reported to the caller.
     */
    @Override
    public boolean enableNotification(UUID serviceUuid, UUID characteristicUuid) {
        // The descriptor UUID is stored on the request, but internalEnableNotifications looks up
        // the same constant itself.
        LDBleDeviceRequest request = LDBleDeviceRequest.newEnableNotificationsRequest(
                serviceUuid, characteristicUuid,
                LDBleDevice.CLIENT_CHARACTERISTIC_CONFIG_DESCRIPTOR_UUID);
        addRequest(request);
        return true;
    }

    @Override
    public boolean write(UUID serviceUuid, UUID characteristicUuid, byte[] data) {
        // Writes from this method always use WRITE_TYPE_NO_RESPONSE.
        LDBleDeviceRequest request = LDBleDeviceRequest.newWriteRequest(serviceUuid,
                characteristicUuid, BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE, data);
        addRequest(request);
        return true;
    }

    /**
     * The posted drain does nothing while the device is uninitialised or busy, so the request
     * waits for a later post.
     */
    private void addRequest(LDBleDeviceRequest request) {
        synchronized (mLockQueue) {
            mTaskQueue.offer(request);
        }
        mHandlerMainThread.post(mTaskNextRequest);
    }

    /**
     * Returns false without writing when there is no handle, the service or characteristic is
     * missing, or neither write property is set; otherwise returns whether writeCharacteristic
     * started the write.
     */
    private boolean internalWriteCharacteristic(UUID uuidService,
                                                UUID uuidCharacteristic, int
                                                        writeType, byte[] data) {
        synchronized (mLock) {
            if (mBluetoothGatt == null) {
                Llog.w(TAG, "[internalWriteCharacteristic] GATT not start yet!");
                return false;
            }

            BluetoothGattService service = mBluetoothGatt.getService(uuidService);
            if (service == null) {
                Llog.w(TAG, "[internalWriteCharacteristic] Service not found!");
                return false;
            }

            BluetoothGattCharacteristic characteristic = service.getCharacteristic
                    (uuidCharacteristic);
            if (characteristic == null) {
                Llog.w(TAG, "[internalWriteCharacteristic] characteristic not found!");
                return false;
            }

            final int properties = characteristic.getProperties();
            if ((properties & (BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE |
                    BluetoothGattCharacteristic.PROPERTY_WRITE)) == 0) {

                Llog.w(TAG, "[internalWriteCharacteristic] characteristic properties is not write!");

                return false;
            }

            characteristic.setValue(data);
            // The write type stays set on the characteristic object after this call.
            characteristic.setWriteType(writeType);

            return mBluetoothGatt.writeCharacteristic(characteristic);
        }
    }

    /**
     * Enables notifications in two steps, local setCharacteristicNotification and then writing
     * ENABLE_NOTIFICATION_VALUE to the client config descriptor, whose completion arrives in
     * onDescriptorWrite; a false return lets the queue move on.
     */
    private boolean internalEnableNotifications(UUID uuidService, UUID uuidCharacteristic) {
        synchronized (mLock) {
            if (mBluetoothGatt == null) {
                Llog.w(TAG, "[internalEnableNotifications] GATT not start yet!");
                return false;
            }

            BluetoothGattService service = mBluetoothGatt.getService(uuidService);
            if (service == null) {
                Llog.w(TAG, "[internalEnableNotifications] Service not found!");
                return false;
            }

            BluetoothGattCharacteristic characteristic = service.getCharacteristic
                    (uuidCharacteristic);
            if (characteristic == null) {
                Llog.w(TAG, "[internalEnableNotifications] characteristic not found!");
                return false;
            }

            final int properties = characteristic.getProperties();
            // Characteristics that offer only indications are rejected here, without a log line.
            if ((properties & (BluetoothGattCharacteristic.PROPERTY_NOTIFY)) == 0) {
                return false;
            }

            boolean ret = mBluetoothGatt.setCharacteristicNotification(characteristic, true);
            Llog.i(TAG, "[internalEnableNotifications](" + this.hashCode() + ") setCharacteristicNotification " + uuidCharacteristic.toString() + " " + ret);

            if (ret == false) {
                return false;
            }

            BluetoothGattDescriptor descriptor = characteristic.getDescriptor
                    (LDBleDevice.CLIENT_CHARACTERISTIC_CONFIG_DESCRIPTOR_UUID);

            if (descriptor == null) {
                Llog.w(TAG, "[internalEnableNotifications] getDescriptor " +
                        "CLIENT_CHARACTERISTIC_CONFIG_DESCRIPTOR_UUID null");
                return false;
            }

            descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);

            final BluetoothGattCharacteristic parentCharacteristic = descriptor.getCharacteristic();

            final int writeType = parentCharacteristic.getWriteType();

            // The parent's write type is forced to WRITE_TYPE_DEFAULT only around writeDescriptor
            // and then restored, so later characteristic writes keep their own type.
            parentCharacteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT);

            ret = mBluetoothGatt.writeDescriptor(descriptor);

            parentCharacteristic.setWriteType(writeType);

            Llog.i(TAG, "[internalEnableNotifications](" + this.hashCode() + ") writeDescriptor " + ret);

            return ret;
        }
    }

    /**
     * Removes the connect tasks and the timeout so no CONNECT_FAILED follows, starts discovery
     * only if not yet initialised, then reports CONNECTED to the state listener.
     */
    private void onConnected(BluetoothGatt gatt) {
        set_state(LDBleDeviceState.CONNECTED);

        removeConnectTasks();

        boolean isInitOk = isInitOk();

        Llog.i(TAG, "[onConnected](" + this.hashCode() + ") device " + address() + " connected, init " + isInitOk);

        synchronized (mLock) {
            // Discovery is started inside the log call, and its boolean result is only logged.
            if (isInitOk == false) {
                Llog.i(TAG, "[onConnected](" + this.hashCode() + ") " +
                        "attempting to start service discovery:" + gatt.discoverServices
                        ());
            }
        }

        LDBleListenerDeviceState listener = listener_DeviceState();

        if (listener != null) {
            LDBleEventDeviceState e = new LDBleEventDeviceState(this, LDBleDeviceState.CONNECTED);
            listener.onEvent(e);
        }
    }

    /**
     * Returns to the pre-discovery state, not initialised and busy, so queued requests wait for
     * the next discovery; then closes the handle under mLock and reports DISCONNECTED.
     */
    private void onDisconnected() {
        set_state(LDBleDeviceState.DISCONNECTED);

        removeConnectTasks();

        setInitOk(false);
        setOperationInProgress(true);

        Llog.i(TAG, "[onDisconnected](" + this.hashCode() + ") device " + address()
                + " disconnected");

        synchronized (mLock) {
            if (mBluetoothGatt != null) {
                mBluetoothGatt.close();
                mBluetoothGatt = null;
                sleep(200);
            }
        }

        LDBleListenerDeviceState listener = listener_DeviceState();

        if (listener != null) {
            LDBleEventDeviceState e = new LDBleEventDeviceState(this, LDBleDeviceState.DISCONNECTED);
            listener.onEvent(e);
        }
    }

    /**
     * Only connect attempts and the timeout are removed; posted cancel and disconnect tasks stay.
     */
    private void removeConnectTasks() {
        Llog.i(TAG, "[removeConnectTasks]");
        mHandlerMainThread.removeCallbacks(mTaskAutoConnect);
        mHandlerMainThread.removeCallbacks(mTaskDirectConnect);
        mHandlerMainThread.removeCallbacks(mTaskConnectFailed);
    }

    /**
     * An interruption is swallowed, so the pause can end early.
     */
    private void sleep(int millis) {
        try {
            Thread.sleep(millis);
        } catch (Exception ex) {

        }
    }

    /**
     * These accessors lock on this object, not on mLock, so the flags can be read and set without
     * holding the GATT lock.
     */
    private synchronized void setOperationInProgress(boolean isInProgress) {
        mOperationInProgress = isInProgress;
    }

    private synchronized boolean isOperationInProgress() {
        return mOperationInProgress;
    }

    private synchronized void setInitOk(boolean isOk) {
        mIsInitOk = isOk;
    }

    private synchronized boolean isInitOk() {
        return mIsInitOk;
    }
}
