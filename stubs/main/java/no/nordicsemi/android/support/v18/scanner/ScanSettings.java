// Stand-in for the Nordic scanner compat library's ScanSettings (not served here): scan mode, legacy
// flag, report delay, and whether batching is left to the platform (hardware) or done by the
// scanner stand-in itself.
package no.nordicsemi.android.support.v18.scanner;

public final class ScanSettings {
    public static final int SCAN_MODE_BALANCED = android.bluetooth.le.ScanSettings.SCAN_MODE_BALANCED;

    final int scanMode;
    final boolean legacy, useHardwareBatching;
    final long reportDelay;

    private ScanSettings(int scanMode, boolean legacy, long reportDelay, boolean useHardwareBatching) {
        this.scanMode = scanMode;
        this.legacy = legacy;
        this.reportDelay = reportDelay;
        this.useHardwareBatching = useHardwareBatching;
    }

    public static final class Builder {
        private int scanMode = android.bluetooth.le.ScanSettings.SCAN_MODE_LOW_POWER;
        private boolean legacy = true, useHardwareBatching = true;
        private long reportDelay;

        public Builder setLegacy(boolean legacy) {
            this.legacy = legacy;
            return this;
        }

        public Builder setScanMode(int scanMode) {
            this.scanMode = scanMode;
            return this;
        }

        public Builder setReportDelay(long millis) {
            this.reportDelay = millis;
            return this;
        }

        public Builder setUseHardwareBatchingIfSupported(boolean use) {
            this.useHardwareBatching = use;
            return this;
        }

        public ScanSettings build() {
            return new ScanSettings(scanMode, legacy, reportDelay, useHardwareBatching);
        }
    }
}
