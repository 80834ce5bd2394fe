// Stand-in for SweetBlue's com.idevicesinc.sweetblue.BleManager (not served here): Bluetooth power
// state and its changes, location permission, scanning through android.bluetooth.le with the
// config's scan filter, and a registry of BleDevice stand-ins by MAC address. Callbacks run on the
// main thread when the config says runOnMainThread, else on the platform's callback thread.
package com.idevicesinc.sweetblue;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelUuid;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Tracks Bluetooth power, location permission and LE scans, keeping one BleDevice per MAC address
 * in a concurrent map that both scans and newDevice fill, so a scan that meets an address already
 * held reports it as REDISCOVERED. Power changes come from a receiver registered in the
 * constructor; only ON and OFF reach the single state listener. Scan results must pass the filter
 * before the listener hears them, and callbacks go through post, which queues them on the main
 * looper unless the config turns runOnMainThread off.
 */
public class BleManager {
    public interface DiscoveryListener {
        /**
         * Only two stages exist here, so a device that stops advertising stays in the map and is
         * never reported gone; SweetBlue's LifeCycle also has UNDISCOVERED for that case.
         */
        enum LifeCycle {DISCOVERED, REDISCOVERED}

        final class DiscoveryEvent {
            private final BleDevice device;
            private final LifeCycle lifeCycle;

            DiscoveryEvent(BleDevice device, LifeCycle lifeCycle) {
                this.device = device;
                this.lifeCycle = lifeCycle;
            }

            public boolean was(LifeCycle l) {
                return lifeCycle == l;
            }

            public BleDevice device() {
                return device;
            }

            @Override
            public String toString() {
                return "DiscoveryEvent{" + lifeCycle + ", " + device.getMacAddress() + " " + device.getName_normalized() + "}";
            }
        }

        void onEvent(DiscoveryEvent e);
    }

    public interface StateListener {
        final class StateEvent {
            private final BleManagerState entered;

            StateEvent(BleManagerState entered) {
                this.entered = entered;
            }

            public boolean didEnter(BleManagerState state) {
                return entered == state;
            }
        }

        void onEvent(StateEvent e);
    }

    private static BleManager sInstance;
    final Context ctx;
    BleManagerConfig config;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Map<String, BleDevice> devices = new ConcurrentHashMap<>();
    private volatile StateListener stateListener;
    private android.bluetooth.le.ScanCallback scanCallback;

    private BleManager(Context ctx, BleManagerConfig config) {
        this.ctx = ctx;
        this.config = config;
        ctx.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent i) {
                int s = i.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
                final StateListener l = stateListener;
                if (l == null || (s != BluetoothAdapter.STATE_ON && s != BluetoothAdapter.STATE_OFF)) return;
                final StateListener.StateEvent e = new StateListener.StateEvent(s == BluetoothAdapter.STATE_ON ? BleManagerState.ON : BleManagerState.OFF);
                post(new Runnable() {
                    @Override
                    public void run() {
                        l.onEvent(e);
                    }
                });
            }
        }, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
    }

    public static synchronized BleManager get(Context context, BleManagerConfig config) {
        if (sInstance == null) sInstance = new BleManager(context.getApplicationContext(), config);
        else if (config != null) sInstance.config = config;
        return sInstance;
    }

    void post(Runnable r) {
        if (config == null || config.runOnMainThread) main.post(r);
        else r.run();
    }

    void log(String msg) {
        if (config != null && config.loggingEnabled) android.util.Log.d("SweetBlue", msg);
    }

    static BluetoothAdapter adapter() {
        return BluetoothAdapter.getDefaultAdapter();
    }

    public boolean is(BleManagerState state) {
        BluetoothAdapter a = adapter();
        return state == (a != null && a.isEnabled() ? BleManagerState.ON : BleManagerState.OFF);
    }

    public void setListener_State(StateListener listener) {
        stateListener = listener;
    }

    public boolean isLocationEnabledForScanning_byRuntimePermissions() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                || ctx.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ctx.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    public void turnOnLocationWithIntent_forPermissions(Activity activity, int requestCode) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            activity.requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, requestCode);
        }
    }

    /** Starts a scan; each result the filter acknowledges is reported as DISCOVERED the first time
     *  its device is seen, REDISCOVERED after. Returns false when Bluetooth is off. */
    public synchronized boolean startScan(final BleManagerConfig.ScanFilter filter, final DiscoveryListener listener) {
        BluetoothAdapter a = adapter();
        BluetoothLeScanner scanner = a == null ? null : a.getBluetoothLeScanner();
        if (scanner == null) return false;
        stopScan();
        boolean high = config != null && (config.scanPower == BleScanPower.HIGH_POWER || config.scanMode == BleScanMode.HIGH_POWER);
        ScanSettings settings = new ScanSettings.Builder()
                .setScanMode(high ? ScanSettings.SCAN_MODE_LOW_LATENCY : ScanSettings.SCAN_MODE_BALANCED).build();
        scanCallback = new android.bluetooth.le.ScanCallback() {
            @Override
            public void onScanResult(int callbackType, ScanResult r) {
                ScanRecord rec = r.getScanRecord();
                List<UUID> services = new ArrayList<>();
                if (rec != null && rec.getServiceUuids() != null) for (ParcelUuid p : rec.getServiceUuids()) services.add(p.getUuid());
                if (filter != null && !filter.onEvent(new BleManagerConfig.ScanFilter.ScanEvent(services)).ack) return;
                String mac = r.getDevice().getAddress();
                BleDevice d = devices.get(mac);
                DiscoveryListener.LifeCycle lc = d == null ? DiscoveryListener.LifeCycle.DISCOVERED : DiscoveryListener.LifeCycle.REDISCOVERED;
                if (d == null) {
                    d = new BleDevice(BleManager.this, r.getDevice(), rec == null ? null : rec.getDeviceName());
                    devices.put(mac, d);
                }
                if (rec != null && rec.getManufacturerSpecificData().size() > 0) d.manufacturerData = rec.getManufacturerSpecificData().valueAt(0);
                final DiscoveryListener.DiscoveryEvent e = new DiscoveryListener.DiscoveryEvent(d, lc);
                log(e.toString());
                if (listener != null) post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onEvent(e);
                    }
                });
            }

            @Override
            public void onScanFailed(int errorCode) {
                log("scan failed " + errorCode);
            }
        };
        scanner.startScan(null, settings, scanCallback);
        return true;
    }

    public synchronized void stopScan() {
        BluetoothAdapter a = adapter();
        BluetoothLeScanner scanner = a == null ? null : a.getBluetoothLeScanner();
        if (scanCallback != null && scanner != null) scanner.stopScan(scanCallback);
        scanCallback = null;
    }

    public BleDevice newDevice(String macAddress, String name) {
        BluetoothAdapter a = adapter();
        if (a == null || !BluetoothAdapter.checkBluetoothAddress(macAddress)) return BleDevice.NULL;
        BleDevice d = new BleDevice(this, a.getRemoteDevice(macAddress), name);
        devices.put(macAddress, d);
        return d;
    }

    public BleDevice getDevice(String macAddress) {
        BleDevice d = macAddress == null ? null : devices.get(macAddress);
        return d == null ? BleDevice.NULL : d;
    }

    public void disconnectAll() {
        for (BleDevice d : devices.values()) d.disconnect();
    }
}
