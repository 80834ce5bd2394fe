/*
 * Adapts a SweetBlue BleDevice to the app's LDBleDevice model. The constructor copies the address,
 * name and manufacturer bytes into the base class. The action methods set a transitional state and
 * then hand the request to SweetBlue. Three listeners turn SweetBlue callbacks back into
 * base-class state changes and LDBle events for the listeners the base class holds. A connect goes
 * CONNECTING, then either CONNECTED followed by CONNECTED_INITIALIZE, or CONNECT_FAILED.
 */
package cn.nortevex.ldlogic.DataAccessLayer.Ble.SweetBlue;

import cn.nortevex.ldlogic.DataAccessLayer.Ble.LDBleDevice;
import cn.nortevex.ldlogic.DataAccessLayer.Ble.LDBleEventDeviceData;
import cn.nortevex.ldlogic.DataAccessLayer.Ble.LDBleEventDeviceState;

import com.idevicesinc.sweetblue.BleDevice;
import com.idevicesinc.sweetblue.BleDeviceState;
import com.idevicesinc.sweetblue.BleNode;

import java.util.UUID;

public class LDBleDeviceSweetBlue extends LDBleDevice {
    private BleDevice mBleDevice;


    public LDBleDeviceSweetBlue(BleDevice bleDevice, LDBleDeviceState initState) {
        mBleDevice = bleDevice;
        set_state(initState);
        set_address(bleDevice.getMacAddress());
        set_deviceId(mBleDevice.getMacAddress());
        // Manufacturer data is kept only when it is exactly 6 bytes long; otherwise the normalized
        // name's bytes in the platform default charset stand in, so a 4-byte or absent payload
        // yields the name bytes.
        if (mBleDevice.getManufacturerData() != null && mBleDevice.getManufacturerData().length == 6) {
            set_manufacturerData(mBleDevice.getManufacturerData());
        } else {
            set_manufacturerData(mBleDevice.getName_normalized().getBytes());
        }
        set_nameNormalized(mBleDevice.getName_normalized());
    }

    @Override
    public void connect() {
        set_state(LDBleDeviceState.CONNECTING);
        // The state moves past CONNECTING only when one of the two listeners passed here fires.
        mBleDevice.connect(mStateListener, mConnectionFailListener);
    }

    @Override
    public void connect(boolean autoReconnect) {

    }

    @Override
    public void cancelConnect() {
    }

    @Override
    public void disconnect() {
        set_state(LDBleDeviceState.DISCONNECTING );
        mBleDevice.disconnect();
    }

    @Override
    public boolean enableNotification(UUID serviceUuid, UUID characteristicUuid) {
        // Returns true once the request is handed to SweetBlue; success or failure only shows up
        // later in mReadWriteListener, which forwards the notified values.
        mBleDevice.enableNotify(serviceUuid, characteristicUuid, mReadWriteListener);
        return true;
    }

    @Override
    public boolean write(UUID serviceUuid, UUID characteristicUuid, byte[] data) {
        // No listener is passed, so the true result says nothing about whether the write reached
        // the device.
        mBleDevice.write(characteristicUuid, data);
        return true;
    }

    /**
     * CONNECTED is reported only on entering INITIALIZED, not on the raw link, and two events go
     * out in order: CONNECTED, then CONNECTED_INITIALIZE. Every other state transition is ignored.
     */
    private BleDevice.StateListener mStateListener = new BleDevice.StateListener() {
        @Override
        public void onEvent(StateEvent e) {
            if (e.didEnter(BleDeviceState.INITIALIZED)) {
                set_state(LDBleDeviceState.CONNECTED);
                if (mListenerDeviceState != null) {
                    LDBleEventDeviceState event = new LDBleEventDeviceState(LDBleDeviceSweetBlue.this, LDBleDeviceState.CONNECTED);
                    mListenerDeviceState.onEvent(event);
                    event = new LDBleEventDeviceState(LDBleDeviceSweetBlue.this, LDBleDeviceState.CONNECTED_INITIALIZE);
                    mListenerDeviceState.onEvent(event);
                }
            } else if (e.didEnter(BleDeviceState.DISCONNECTED)) {
                set_state(LDBleDeviceState.DISCONNECTED);
                if (mListenerDeviceState != null) {
                    LDBleEventDeviceState event = new LDBleEventDeviceState(LDBleDeviceSweetBlue.this, LDBleDeviceState.DISCONNECTED);
                    mListenerDeviceState.onEvent(event);
                }
            }
        }
    };

    private BleDevice.ConnectionFailListener mConnectionFailListener = new BleDevice.DefaultConnectionFailListener() {

        @Override
        public BleNode.ConnectionFailListener.Please onEvent(ConnectionFailEvent e) {
            // The default handling runs first, but its answer is discarded: every failure is
            // reported as CONNECT_FAILED and SweetBlue is told not to retry.
            super.onEvent(e);

            set_state(LDBleDeviceState.CONNECT_FAILED);
            if (mListenerDeviceState != null) {
                LDBleEventDeviceState event = new LDBleEventDeviceState(LDBleDeviceSweetBlue.this, LDBleDeviceState.CONNECT_FAILED);
                mListenerDeviceState.onEvent(event);
            }

            return BleNode.ConnectionFailListener.Please.doNotRetry();
        }
    };

    private BleDevice.ReadWriteListener mReadWriteListener = new BleDevice.ReadWriteListener() {
        @Override
        public void onEvent(ReadWriteEvent result) {
            // Failed reads and notifications are dropped without any event; successful ones pass
            // on the characteristic UUID and raw bytes.
            if (result.wasSuccess()) {
                if (mListenerDeviceData != null) {
                    LDBleEventDeviceData data = new LDBleEventDeviceData(LDBleDeviceSweetBlue.this,
                            result.charUuid(),
                            result.data());
                    mListenerDeviceData.onEvent(data);
                }
            }
        }
    };
}
