// Stand-in for SweetBlue's com.idevicesinc.sweetblue.BleDevice (not served here): a device known to
// the BleManager stand-in, handed on to android.bluetooth.BluetoothGatt. Connecting discovers the
// services and then reports INITIALIZED; a link lost before that is a connection failure, one lost
// after it is DISCONNECTED. Notifications and MTU changes reach the ReadWriteListener given.
// Operations are not queued: each is issued to the platform as it is called.
package com.idevicesinc.sweetblue;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;

import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class BleDevice {
    public static final BleDevice NULL = new BleDevice(null, null, null);
    private static final UUID CCCD = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    public interface StateListener {
        final class StateEvent {
            private final BleDevice device;
            private final BleDeviceState entered;

            StateEvent(BleDevice device, BleDeviceState entered) {
                this.device = device;
                this.entered = entered;
            }

            public boolean didEnter(BleDeviceState state) {
                return entered == state;
            }

            public BleDevice device() {
                return device;
            }

            @Override
            public String toString() {
                return "StateEvent{" + entered + ", " + device.getMacAddress() + "}";
            }
        }

        void onEvent(StateEvent e);
    }

    public interface ConnectionFailListener extends BleNode.ConnectionFailListener {
        final class ConnectionFailEvent {
            private final BleDevice device;
            private final int status;

            ConnectionFailEvent(BleDevice device, int status) {
                this.device = device;
                this.status = status;
            }

            public BleDevice device() {
                return device;
            }

            @Override
            public String toString() {
                return "ConnectionFailEvent{" + device.getMacAddress() + ", gattStatus=" + status + "}";
            }
        }

        BleNode.ConnectionFailListener.Please onEvent(ConnectionFailEvent e);
    }

    public static class DefaultConnectionFailListener implements ConnectionFailListener {
        @Override
        public BleNode.ConnectionFailListener.Please onEvent(ConnectionFailEvent e) {
            // This stub never retries a failed connection. SweetBlue's default listener asks for a
            // few retries before giving up.
            return BleNode.ConnectionFailListener.Please.doNotRetry();
        }
    }

    public interface ReadWriteListener {
        final class ReadWriteEvent {
            private final BleDevice device;
            private final UUID charUuid;
            private final byte[] data;
            private final boolean success;

            ReadWriteEvent(BleDevice device, UUID charUuid, byte[] data, boolean success) {
                this.device = device;
                this.charUuid = charUuid;
                this.data = data;
                this.success = success;
            }

            public boolean wasSuccess() {
                return success;
            }

            public UUID charUuid() {
                return charUuid;
            }

            public byte[] data() {
                return data;
            }

            public BleDevice device() {
                return device;
            }
        }

        void onEvent(ReadWriteEvent e);
    }

    private final BleManager mgr;
    private final BluetoothDevice device;
    private final String name;
    byte[] manufacturerData;
    private volatile BluetoothGatt gatt;
    private volatile boolean initialized;
    private volatile int mtu = 23;
    private volatile StateListener stateListener;
    private volatile ConnectionFailListener failListener;
    private volatile ReadWriteListener mtuListener;
    private final Map<UUID, ReadWriteListener> notifyListeners = new ConcurrentHashMap<>();

    BleDevice(BleManager mgr, BluetoothDevice device, String name) {
        this.mgr = mgr;
        this.device = device;
        this.name = name == null ? "" : name;
    }

    public String getMacAddress() {
        return device == null ? "" : device.getAddress();
    }

    public byte[] getManufacturerData() {
        return manufacturerData;
    }

    public String getName_normalized() {
        return name.trim().toLowerCase(Locale.US);
    }

    public BluetoothDevice getNative() {
        return device;
    }

    public int getMtu() {
        return mtu;
    }

    public void setListener_State(StateListener listener) {
        stateListener = listener;
    }

    public void setListener_ConnectionFail(ConnectionFailListener listener) {
        failListener = listener;
    }

    public boolean connect() {
        return connect(null, null);
    }

    public boolean connect(StateListener stateListener, ConnectionFailListener failListener) {
        if (stateListener != null) this.stateListener = stateListener;
        if (failListener != null) this.failListener = failListener;
        if (device == null) return false;
        if (gatt == null) {
            boolean auto = mgr.config != null && Boolean.TRUE.equals(mgr.config.alwaysUseAutoConnect);
            gatt = device.connectGatt(mgr.ctx, auto, callback);
        }
        return gatt != null;
    }

    public void disconnect() {
        BluetoothGatt g = gatt;
        if (g != null) g.disconnect();
    }

    public void setMtu(int mtu, ReadWriteListener listener) {
        mtuListener = listener;
        BluetoothGatt g = gatt;
        if (g == null || !g.requestMtu(mtu)) report(listener, null, null, false);
    }

    public void enableNotify(UUID charUuid, ReadWriteListener listener) {
        enableNotify(null, charUuid, listener);
    }

    public void enableNotify(UUID serviceUuid, UUID charUuid, ReadWriteListener listener) {
        BluetoothGatt g = gatt;
        BluetoothGattCharacteristic c = characteristic(serviceUuid, charUuid);
        if (g == null || c == null || !g.setCharacteristicNotification(c, true)) {
            report(listener, charUuid, null, false);
            return;
        }
        // A successful enable gives no event of its own here; the listener hears only later
        // notifications. SweetBlue also reports the enabling step itself to the listener.
        if (listener != null) notifyListeners.put(charUuid, listener);
        BluetoothGattDescriptor d = c.getDescriptor(CCCD);
        if (d != null) {
            boolean indicate = (c.getProperties() & BluetoothGattCharacteristic.PROPERTY_INDICATE) != 0
                    && (c.getProperties() & BluetoothGattCharacteristic.PROPERTY_NOTIFY) == 0;
            d.setValue(indicate ? BluetoothGattDescriptor.ENABLE_INDICATION_VALUE : BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            g.writeDescriptor(d);
        }
    }

    public void writeDescriptor(UUID descriptorUuid, byte[] data) {
        BluetoothGatt g = gatt;
        if (g == null) return;
        for (BluetoothGattService s : g.getServices()) {
            for (BluetoothGattCharacteristic c : s.getCharacteristics()) {
                BluetoothGattDescriptor d = c.getDescriptor(descriptorUuid);
                if (d != null) {
                    d.setValue(data);
                    g.writeDescriptor(d);
                    return;
                }
            }
        }
    }

    public void write(UUID charUuid, byte[] data) {
        BluetoothGatt g = gatt;
        BluetoothGattCharacteristic c = characteristic(null, charUuid);
        if (g == null || c == null) return;
        c.setValue(data);
        // No event reports the outcome of this write. SweetBlue reports each write's result to a
        // ReadWriteListener.
        g.writeCharacteristic(c);
    }

    private BluetoothGattCharacteristic characteristic(UUID serviceUuid, UUID charUuid) {
        BluetoothGatt g = gatt;
        if (g == null) return null;
        for (BluetoothGattService s : g.getServices()) {
            if (serviceUuid != null && !serviceUuid.equals(s.getUuid())) continue;
            BluetoothGattCharacteristic c = s.getCharacteristic(charUuid);
            if (c != null) return c;
        }
        return null;
    }

    private void report(final ReadWriteListener l, UUID charUuid, byte[] data, boolean success) {
        if (l == null || mgr == null) return;
        final ReadWriteListener.ReadWriteEvent e = new ReadWriteListener.ReadWriteEvent(this, charUuid, data, success);
        mgr.post(new Runnable() {
            @Override
            public void run() {
                l.onEvent(e);
            }
        });
    }

    private void enter(final BleDeviceState state) {
        final StateListener l = stateListener;
        mgr.log(getMacAddress() + " " + state);
        if (l != null) mgr.post(new Runnable() {
            @Override
            public void run() {
                l.onEvent(new StateListener.StateEvent(BleDevice.this, state));
            }
        });
    }

    private final BluetoothGattCallback callback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            if (newState == BluetoothProfile.STATE_CONNECTED && status == BluetoothGatt.GATT_SUCCESS) {
                if (!g.discoverServices()) g.disconnect();
                return;
            }
            if (newState != BluetoothProfile.STATE_DISCONNECTED && status == BluetoothGatt.GATT_SUCCESS) return;
            g.close();
            gatt = null;
            boolean wasInitialized = initialized;
            initialized = false;
            if (wasInitialized) {
                enter(BleDeviceState.DISCONNECTED);
                return;
            }
            final ConnectionFailListener l = failListener;
            final ConnectionFailListener.ConnectionFailEvent e = new ConnectionFailListener.ConnectionFailEvent(BleDevice.this, status);
            mgr.log(e.toString());
            if (l != null) mgr.post(new Runnable() {
                @Override
                public void run() {
                    // The Please returned by the listener is discarded, so no retry follows
                    // whatever it asks for. SweetBlue acts on a retry request.
                    l.onEvent(e);
                }
            });
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            if (status != BluetoothGatt.GATT_SUCCESS) {
                g.disconnect();
                return;
            }
            initialized = true;
            // Only INITIALIZED and DISCONNECTED are ever entered in this stub. SweetBlue also
            // passes through states such as CONNECTING, CONNECTED and DISCOVERING_SERVICES and
            // reports each to the state listener.
            enter(BleDeviceState.INITIALIZED);
        }

        @Override
        public void onMtuChanged(BluetoothGatt g, int newMtu, int status) {
            if (status == BluetoothGatt.GATT_SUCCESS) mtu = newMtu;
            report(mtuListener, null, null, status == BluetoothGatt.GATT_SUCCESS);
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic c) {
            report(notifyListeners.get(c.getUuid()), c.getUuid(), c.getValue(), true);
        }
    };
}
