// Stand-in for the Nordic scanner compat library's ScanResult (not served here): wraps the
// platform's android.bluetooth.le.ScanResult.
package no.nordicsemi.android.support.v18.scanner;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanRecord;

public class ScanResult {
    private final android.bluetooth.le.ScanResult result;

    ScanResult(android.bluetooth.le.ScanResult result) {
        this.result = result;
    }

    public BluetoothDevice getDevice() {
        return result.getDevice();
    }

    public ScanRecord getScanRecord() {
        return result.getScanRecord();
    }

    @Override
    public String toString() {
        return result.toString();
    }
}
