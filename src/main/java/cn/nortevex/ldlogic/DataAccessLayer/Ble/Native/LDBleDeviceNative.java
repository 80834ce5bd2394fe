/*
 * Wraps one Android BluetoothDevice, found by a scan, as an LDBleDevice. The constructor copies
 * the device's identity and advertisement data from the ScanResult. connect() opens a GATT
 * connection, and the inner callback then moves the state to CONNECTED, CONNECTED_INITIALIZE or
 * DISCONNECTED and reports each change to the state listener. Incoming characteristic values go to
 * the data listener. mBluetoothGatt is the shared handle: connect() sets it, the disconnect
 * callback clears it, and enableNotification fails fast while it is null. Services can only be
 * looked up after discovery succeeds, which the state listener sees as CONNECTED_INITIALIZE.
 */
package cn.nortevex.ldlogic.DataAccessLayer.Ble.Native;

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

import cn.nortevex.ldlogic.DataAccessLayer.Ble.LDBleDevice;
import cn.nortevex.ldlogic.DataAccessLayer.Ble.LDBleEventDeviceData;
import cn.nortevex.ldlogic.DataAccessLayer.Ble.LDBleEventDeviceState;
import cn.nortevex.llog.Llog;

import java.util.UUID;

public class LDBleDeviceNative extends LDBleDevice {


    private final static String TAG = LDBleDeviceNative.class.getSimpleName();

    /**
     * Builds the device in the DISCOVER state. Both deviceId and address are set to the MAC string
     * of the scanned device, so later lookups by either key use the same value.
     */
    @TargetApi(21)
    public LDBleDeviceNative(Context ctx, ScanResult scanResult){
        mCtx = ctx;
        mDeviceNative = scanResult.getDevice();
        set_state(LDBleDeviceState.DISCOVER);

        set_deviceId(scanResult.getDevice().getAddress());
        set_address(scanResult.getDevice().getAddress());

        set_nameNormalized(scanResult.getDevice().getName());
        if(scanResult.getScanRecord().getManufacturerSpecificData(0xFFFF)!=null &&
                scanResult.getScanRecord().getManufacturerSpecificData(0xFFFF).length>=12)
            set_manufacturerData(scanResult.getScanRecord().getManufacturerSpecificData(0xFFFF));
        else{
            set_manufacturerData((scanResult.getDevice().getAddress()).getBytes());
        }
        // This call sets the value that is finally stored. When the scan record has any
        // manufacturer-specific data under id 0xFFFF, that data is used whatever its length.
        // Otherwise the bytes of the MAC string are used, for example 17 bytes for
        // "AA:BB:CC:DD:EE:FF".
        set_manufacturerData(
                scanResult.getScanRecord().getManufacturerSpecificData(0xFFFF)!=null ?
                        scanResult.getScanRecord().getManufacturerSpecificData(0xFFFF) :
                        (scanResult.getDevice().getAddress()).getBytes()
        );
    }

    @Override
    public void connect() {
        // The state is set to CONNECTING before the attempt, because the outcome only arrives
        // later, asynchronously, in onConnectionStateChange.
        set_state(LDBleDeviceState.CONNECTING);
        // Any earlier GATT client is closed before a new one is opened, so the device holds at
        // most one connection handle.
        if (mBluetoothGatt != null) {
            mBluetoothGatt.close();
        }
        // With autoConnect false this is a direct connection attempt. The returned handle is
        // stored at once so that disconnect() can act on it while the connection is still pending.
        mBluetoothGatt = mDeviceNative.connectGatt(mCtx, false, mBluetoothGattCallback);

    }

    @Override
    public void connect(boolean autoConnect) {

    }

    @Override
    public void cancelConnect() {

    }

    @Override
    public void disconnect() {
        // Does nothing and leaves the state unchanged when no connection was ever opened.
        // Otherwise the handle is only closed and nulled later, when the DISCONNECTED callback
        // arrives.
        if (mBluetoothGatt != null) {
            mBluetoothGatt.disconnect();
            set_state(LDBleDeviceState.DISCONNECTING);
        }
    }

    @Override
    public boolean enableNotification(UUID serviceUUID, UUID characUUID) {
        // Each missing step, whether the connection, the service or the characteristic, returns
        // false and logs which step failed. The caller therefore only needs to check the boolean.
        if (mBluetoothGatt == null) {
            Llog.w(TAG, "GATT not start yet!");

            return false;
        }
        BluetoothGattService gattService = mBluetoothGatt.getService(serviceUUID);
        if (gattService == null) {
            Llog.w(TAG, "Service not found!");
            return false;
        }
        BluetoothGattCharacteristic gattCharacteristic = gattService.getCharacteristic(characUUID);
        if (gattCharacteristic == null) {
            Llog.w(TAG, "characteristic not found!");
            return false;
        }
        // A true result only means the descriptor write was queued. Its outcome is logged later by
        // onDescriptorWrite.
        boolean ret = enableNotifications(gattCharacteristic);
        Llog.i(TAG, "Attempting to enable characteristic " +gattCharacteristic.toString()+" "+ ret);

        return ret;
    }


    @Override
    public boolean write(UUID serviceUUID, UUID characUUID, byte[] data) {
        return false;
    }

    private Context mCtx;
    private BluetoothDevice mDeviceNative;
    /**
     * Null before the first connect() and again after a disconnect callback. Every GATT operation
     * in this class checks it first.
     */
    private BluetoothGatt mBluetoothGatt;

    private BluetoothGattCallback mBluetoothGattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            super.onConnectionStateChange(gatt, status, newState);

            // On connection, the event carries state(), which has just been set to CONNECTED.
            // Service discovery is started immediately, and only its boolean start result is
            // logged.
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                set_state(LDBleDeviceState.CONNECTED);
                if (mListenerDeviceState != null) {
                    LDBleEventDeviceState event = new LDBleEventDeviceState(LDBleDeviceNative.this, state());
                    mListenerDeviceState.onEvent(event);
                }
                Llog.i(TAG, "Connected to GATT server.");
                Llog.i(TAG, "Attempting to start service discovery:" + gatt.discoverServices());

            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                // Closing and nulling the handle frees the GATT client. Later enableNotification
                // calls then return false, and connect() does not close the same handle a second
                // time.
                if (mBluetoothGatt != null) {
                    mBluetoothGatt.close();
                    mBluetoothGatt = null;
                }
                set_state(LDBleDeviceState.DISCONNECTED);
                if (mListenerDeviceState != null) {
                    LDBleEventDeviceState event = new LDBleEventDeviceState(LDBleDeviceNative.this, state());
                    mListenerDeviceState.onEvent(event);
                }

            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            super.onServicesDiscovered(gatt, status);
            // Only a successful discovery advances the state to CONNECTED_INITIALIZE. On any other
            // status the state stays CONNECTED, and the failure is only logged, with no event
            // sent.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                Llog.i(TAG, "onServicesDiscovered received: " + status);
                set_state(LDBleDeviceState.CONNECTED_INITIALIZE);
                if (mListenerDeviceState != null) {
                    LDBleEventDeviceState event = new LDBleEventDeviceState(LDBleDeviceNative.this, state());
                    mListenerDeviceState.onEvent(event);
                }
            } else {
                Llog.w(TAG, "onServicesDiscovered received: " + status);
            }
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            super.onCharacteristicChanged(gatt, characteristic);
            // Each notified value becomes one LDBleEventDeviceData carrying the characteristic
            // UUID and its current value bytes. Without a data listener the value is dropped.
            if (mListenerDeviceData != null) {
                LDBleEventDeviceData event = new LDBleEventDeviceData(LDBleDeviceNative.this,
                        characteristic.getUuid(),
                        characteristic.getValue());
                mListenerDeviceData.onEvent(event);
            }
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            super.onDescriptorWrite(gatt, descriptor, status);
            Llog.i(TAG, "[onDescriptorWrite] " + descriptor.getUuid().toString() + " " + status);
        }
    };

    /**
     * Returns false when there is no connection, the characteristic is null, bit 16 of its
     * property mask is clear, or it has no client configuration descriptor. Otherwise it returns
     * whether the descriptor write was queued.
     */
    protected final boolean enableNotifications(BluetoothGattCharacteristic characteristic) {
        BluetoothGatt gatt = this.mBluetoothGatt;
        if(gatt != null && characteristic != null) {
            int props = characteristic.getProperties();
            if((props & 16) == 0) {
                return false;
            } else {
                Llog.i(TAG, "gatt.setCharacteristicNotification(" + characteristic.getUuid() + ", " + true + ")");
                // Two steps are needed. This local flag makes Android deliver incoming values to
                // onCharacteristicChanged, while the descriptor write below asks the peer to start
                // sending them.
                gatt.setCharacteristicNotification(characteristic, true);
                // CLIENT_CHARACTERISTIC_CONFIG_DESCRIPTOR_UUID is not declared in this class and
                // comes from LDBleDevice.
                BluetoothGattDescriptor descriptor = characteristic.getDescriptor(CLIENT_CHARACTERISTIC_CONFIG_DESCRIPTOR_UUID);
                if(descriptor != null) {
                    descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                    Llog.i(TAG, "Enabling notifications for " +  characteristic.getUuid());
                    Llog.i(TAG, "gatt.writeDescriptor(" + CLIENT_CHARACTERISTIC_CONFIG_DESCRIPTOR_UUID + ", value=0x01-00)");
                    return gatt.writeDescriptor(descriptor);
                } else {
                    return false;
                }
            }
        } else {
            return false;
        }
    }

    /**
     * Same sequence as enableNotifications, but it requires bit 32 of the property mask and writes
     * ENABLE_INDICATION_VALUE into the descriptor instead.
     */
    protected final boolean enableIndications(BluetoothGattCharacteristic characteristic) {
        BluetoothGatt gatt = this.mBluetoothGatt;
        if(gatt != null && characteristic != null) {
            int props = characteristic.getProperties();
            if((props & 32) == 0) {
                return false;
            } else {
                Llog.i(TAG, "gatt.setCharacteristicNotification(" + characteristic.getUuid() + ", " + true + ")");
                gatt.setCharacteristicNotification(characteristic, true);
                BluetoothGattDescriptor descriptor = characteristic.getDescriptor(CLIENT_CHARACTERISTIC_CONFIG_DESCRIPTOR_UUID);
                if(descriptor != null) {
                    descriptor.setValue(BluetoothGattDescriptor.ENABLE_INDICATION_VALUE);
                    Llog.i(TAG, "Enabling indications for " +  characteristic.getUuid());
                    Llog.i(TAG, "gatt.writeDescriptor(" + CLIENT_CHARACTERISTIC_CONFIG_DESCRIPTOR_UUID + ", value=0x02-00)");
                    return gatt.writeDescriptor(descriptor);
                } else {
                    return false;
                }
            }
        } else {
            return false;
        }
    }
}
