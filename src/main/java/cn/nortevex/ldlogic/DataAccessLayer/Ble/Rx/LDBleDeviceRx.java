/*
 * Wraps one scanned BLE peripheral as an LDBleDevice built on RxJava subscriptions. The
 * constructor copies identity fields from the scan result and subscribes to connection-state
 * changes for the object's whole lifetime. connect() opens the link and stores the RxBleConnection
 * that enableNotification and write depend on. The state subscription turns CONNECTED and
 * DISCONNECTED into listener events. Notification subscriptions are kept per characteristic UUID
 * in one map, which disconnection and finalize both dispose and clear. Because of this,
 * notifications and writes only work after connect() has delivered a connection.
 */
package cn.nortevex.ldlogic.DataAccessLayer.Ble.Rx;

import cn.nortevex.ldlogic.DataAccessLayer.Ble.LDBleDevice;
import cn.nortevex.ldlogic.DataAccessLayer.Ble.LDBleEventDeviceData;
import cn.nortevex.ldlogic.DataAccessLayer.Ble.LDBleEventDeviceState;
import cn.nortevex.llog.Llog;

import com.polidea.rxandroidble2.RxBleConnection;
import com.polidea.rxandroidble2.RxBleDevice;
import com.polidea.rxandroidble2.Timeout;
import com.polidea.rxandroidble2.scan.ScanResult;
import com.tencent.mars.xlog.Log;

import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

public class LDBleDeviceRx extends LDBleDevice {
    private static final String TAG = LDBleDeviceRx.class.getSimpleName();

    private RxBleDevice mRxBleDevice;
    private Disposable mConnectionSub;
    private RxBleConnection mRxBleConnection;
    private Disposable mConnectionStateSub;
    /**
     * Holds one live notification subscription per characteristic UUID; the service UUID is not
     * part of the key, so the same characteristic UUID under two services shares one slot.
     */
    private Map<UUID, Disposable> mNotificationSubs = new HashMap<UUID, Disposable>();

    public LDBleDeviceRx(ScanResult scanResult) {
        mRxBleDevice = scanResult.getBleDevice();
        set_deviceId(scanResult.getBleDevice().getMacAddress());
        set_state(LDBleDeviceState.DISCOVER);
        set_address(scanResult.getBleDevice().getMacAddress());
        set_nameNormalized(scanResult.getBleDevice().getName());
        // When the scan record has no manufacturer-specific data under id 65535, the bytes of the
        // MAC address string are stored instead, so the field gets a value rather than null.
        set_manufacturerData(scanResult.getScanRecord().getManufacturerSpecificData(65535) != null ? scanResult.getScanRecord().getManufacturerSpecificData(65535) :
                scanResult.getBleDevice().getMacAddress().getBytes());

        // Subscribed once, before any connect(), so state events arrive for connections opened
        // later; it is disposed only in finalize.
        mConnectionStateSub = mRxBleDevice.observeConnectionStateChanges()
                .subscribe(
                        rxBleConnectionState -> {
                            // States other than CONNECTED and DISCONNECTED are ignored here;
                            // CONNECTING and DISCONNECTING are set by connect() and disconnect()
                            // themselves.
                            switch (rxBleConnectionState) {
                                case DISCONNECTED:
                                    onDisConnected();
                                    break;
                                case CONNECTED:
                                    onConnected();
                                default:
                                    break;
                            }
                        },
                        throwable -> Llog.printErrStackTrace(TAG, throwable)
                );
    }

    @Override
    protected void finalize () throws Throwable
    {
        super.finalize();

        if (mConnectionStateSub != null && !mConnectionStateSub.isDisposed()) mConnectionStateSub.dispose();
        mConnectionStateSub = null;

        if (mConnectionSub != null && !mConnectionSub.isDisposed()) mConnectionSub.dispose();
        mConnectionSub = null;

        for (Map.Entry<UUID, Disposable> entry : mNotificationSubs.entrySet()) {
            if (!entry.getValue().isDisposed()) entry.getValue().dispose();
        }
        mNotificationSubs.clear();
    }


    @Override
    public void connect() {
        Llog.i(TAG, "connecting " + address());

        set_state(LDBleDeviceState.CONNECTING);
        // Passes autoConnect false and a 10-second timeout; the link stays open only while
        // mConnectionSub is undisposed, so disposing it in disconnect() is what closes the
        // connection.
        mConnectionSub = mRxBleDevice.establishConnection(false, new Timeout(10, TimeUnit.SECONDS))
                .subscribe(
                        rxBleConnection -> {
                            // Stored for enableNotification and write; the device state is moved
                            // to CONNECTED by the state subscription, not here.
                            mRxBleConnection = rxBleConnection;

                        },
                        throwable -> {
                            Llog.printErrStackTrace(TAG, throwable);
                            Llog.w(TAG, "connect " + address() + "failed");
                        }
                );
    }

    @Override
    public void connect(boolean autoConnect) {
        //TODO: impl
    }

    @Override
    public void cancelConnect() {
        //TODO: impl
    }

    @Override
    public void disconnect() {
        // Acts only while a connection subscription is live, so a repeated call, or one made
        // before connect(), does nothing; the DISCONNECTED state and event come afterwards from
        // the state observer.
        if (mConnectionSub != null && !mConnectionSub.isDisposed()) {
            Llog.i(TAG, "disconnecting " + address());

            set_state(LDBleDeviceState.DISCONNECTING);
            mConnectionSub.dispose();
            mConnectionSub = null;
        }
    }

    @Override
    public boolean enableNotification(UUID serviceUuid, UUID characteristicUuid) {
        if (mRxBleConnection == null) {
            Llog.w(TAG, "connection is null");
            return false;
        }

        // setupNotification emits an Observable of value changes once notifications are on;
        // flatMap unwraps it so each received byte array reaches the subscriber directly.
        Disposable sub = mRxBleConnection.setupNotification(characteristicUuid)
                .flatMap(notificationObservable -> notificationObservable)
                .subscribe(
                        bytes -> {
                            // The listener is read on every notification, so a listener set after
                            // enabling still receives later values.
                            if (mListenerDeviceData == null) return;
                            LDBleEventDeviceData ev = new LDBleEventDeviceData(this, characteristicUuid, bytes);
                            mListenerDeviceData.onEvent(ev);
                        },
                        throwable -> {
                            Llog.printErrStackTrace(TAG, throwable);
                            Llog.w(TAG, "enable notification " + characteristicUuid + " failed");
                        }
                );
        // If the characteristic already had a subscription, the old one is disposed after the new
        // one is stored, so repeated calls never leave two subscribers.
        Disposable oldSub = mNotificationSubs.put(characteristicUuid, sub);
        if (oldSub != null && !oldSub.isDisposed()) oldSub.dispose();

        // True means the subscription was started; a failure to enable the notification is only
        // logged by the error handler.
        return true;
    }

    @Override
    public boolean write(UUID serviceUuid, UUID characteristicUuid, byte[] data) {
        if (mRxBleConnection == null) {
            Llog.w(TAG, "connection is null");
            return false;
        }

        mRxBleConnection.writeCharacteristic(characteristicUuid, data)
                .subscribe(
                        bytes -> {
                            Log.i(TAG, "write ok");
                        },
                        throwable -> {
                            Log.i(TAG, "write failed");
                        }
                );

        // Likewise, true only means the write was started; its outcome is logged, not returned.
        return true;
    }

    /**
     * Called from the state observer; the listener receives CONNECTED and then
     * CONNECTED_INITIALIZE back to back, while the stored state stays CONNECTED.
     */
    private void onConnected() {
        set_state(LDBleDeviceState.CONNECTED);
        if (mListenerDeviceState == null) return;

        LDBleEventDeviceState ev = new LDBleEventDeviceState(this, LDBleDeviceState.CONNECTED);
        mListenerDeviceState.onEvent(ev);

        ev = new LDBleEventDeviceState(this, LDBleDeviceState.CONNECTED_INITIALIZE);
        mListenerDeviceState.onEvent(ev);
    }

    /**
     * Per-connection resources are cleared before the listener is told, so a listener that
     * reconnects from its callback starts with an empty map and no stale connection.
     */
    private void onDisConnected() {
        set_state(LDBleDeviceState.DISCONNECTED);

        for (Map.Entry<UUID, Disposable> entry : mNotificationSubs.entrySet()) {
            if (!entry.getValue().isDisposed()) entry.getValue().dispose();
        }
        mNotificationSubs.clear();
        mRxBleConnection = null;

        if (mListenerDeviceState == null) return;

        LDBleEventDeviceState ev = new LDBleEventDeviceState(this, LDBleDeviceState.DISCONNECTED);
        mListenerDeviceState.onEvent(ev);
    }

}
