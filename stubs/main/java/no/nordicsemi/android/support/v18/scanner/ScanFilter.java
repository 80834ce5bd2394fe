// Stand-in for the Nordic scanner compat library's ScanFilter (not served here): builds the
// platform's android.bluetooth.le.ScanFilter.
package no.nordicsemi.android.support.v18.scanner;

import android.os.ParcelUuid;

public final class ScanFilter {
    final android.bluetooth.le.ScanFilter filter;

    private ScanFilter(android.bluetooth.le.ScanFilter filter) {
        this.filter = filter;
    }

    public static final class Builder {
        private final android.bluetooth.le.ScanFilter.Builder b = new android.bluetooth.le.ScanFilter.Builder();

        public Builder setServiceUuid(ParcelUuid uuid) {
            b.setServiceUuid(uuid);
            return this;
        }

        public ScanFilter build() {
            return new ScanFilter(b.build());
        }
    }
}
