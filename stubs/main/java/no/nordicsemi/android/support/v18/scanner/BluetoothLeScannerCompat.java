// Stand-in for the Nordic scanner compat library's BluetoothLeScannerCompat (not served here):
// hands scans on to the platform's android.bluetooth.le.BluetoothLeScanner. When hardware batching
// is not wanted and a report delay is set, results are collected here and delivered as one batch
// per delay on the main thread.
package no.nordicsemi.android.support.v18.scanner;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.BluetoothLeScanner;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BluetoothLeScannerCompat {
    private static final BluetoothLeScannerCompat INSTANCE = new BluetoothLeScannerCompat();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<ScanCallback, Wrapper> scans = new HashMap<>();

    public static BluetoothLeScannerCompat getScanner() {
        return INSTANCE;
    }

    private static BluetoothLeScanner platform() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        BluetoothLeScanner s = adapter == null ? null : adapter.getBluetoothLeScanner();
        if (s == null) throw new IllegalStateException("Bluetooth is not available or is off");
        return s;
    }

    public synchronized void startScan(List<ScanFilter> filters, ScanSettings settings, ScanCallback callback) {
        if (scans.containsKey(callback)) throw new IllegalArgumentException("scanner already started with given callback");
        BluetoothLeScanner s = platform();
        List<android.bluetooth.le.ScanFilter> pf = null;
        if (filters != null) {
            pf = new ArrayList<>();
            for (ScanFilter f : filters) pf.add(f.filter);
        }
        // The Nordic library passes the delay to the platform only when the adapter reports
        // offloaded batching support, and otherwise batches itself. Here a delay with hardware
        // batching wanted goes to the platform without that check.
        boolean softBatch = settings.reportDelay > 0 && !settings.useHardwareBatching;
        android.bluetooth.le.ScanSettings.Builder b = new android.bluetooth.le.ScanSettings.Builder()
                .setScanMode(settings.scanMode).setReportDelay(softBatch ? 0 : settings.reportDelay);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) b.setLegacy(settings.legacy);
        Wrapper w = new Wrapper(callback, softBatch ? settings.reportDelay : 0);
        scans.put(callback, w);
        s.startScan(pf, b.build(), w);
        if (softBatch) handler.postDelayed(w, w.delay);
    }

    public synchronized void stopScan(ScanCallback callback) {
        Wrapper w = scans.remove(callback);
        if (w == null) return;
        handler.removeCallbacks(w);
        platform().stopScan(w);
    }

    private final class Wrapper extends android.bluetooth.le.ScanCallback implements Runnable {
        final ScanCallback callback;
        final long delay;
        private final List<ScanResult> pending = new ArrayList<>();

        Wrapper(ScanCallback callback, long delay) {
            this.callback = callback;
            this.delay = delay;
        }

        @Override
        public void onScanResult(int callbackType, android.bluetooth.le.ScanResult result) {
            if (delay > 0) {
                synchronized (pending) {
                    pending.add(new ScanResult(result));
                }
            } else {
                callback.onScanResult(callbackType, new ScanResult(result));
            }
        }

        @Override
        public void onBatchScanResults(List<android.bluetooth.le.ScanResult> results) {
            List<ScanResult> list = new ArrayList<>();
            for (android.bluetooth.le.ScanResult r : results) list.add(new ScanResult(r));
            callback.onBatchScanResults(list);
        }

        @Override
        public void onScanFailed(int errorCode) {
            synchronized (BluetoothLeScannerCompat.this) {
                scans.remove(callback);
                handler.removeCallbacks(this);
            }
            callback.onScanFailed(errorCode);
        }

        /** Delivers the results collected during the last delay, then waits for the next one. */
        @Override
        public void run() {
            List<ScanResult> batch;
            synchronized (pending) {
                batch = new ArrayList<>(pending);
                pending.clear();
            }
            synchronized (BluetoothLeScannerCompat.this) {
                if (scans.get(callback) != this) return;
                handler.postDelayed(this, delay);
            }
            if (!batch.isEmpty()) callback.onBatchScanResults(batch);
        }
    }
}
