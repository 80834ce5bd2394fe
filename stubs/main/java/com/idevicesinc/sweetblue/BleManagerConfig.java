// Stand-in for SweetBlue's com.idevicesinc.sweetblue.BleManagerConfig (not served here): the
// settings the BleManager stand-in reads (logging, callback thread, scan power/mode) and the scan
// filter type.
package com.idevicesinc.sweetblue;

import com.idevicesinc.sweetblue.utils.Interval;

import java.util.List;
import java.util.UUID;

public class BleManagerConfig extends BleNodeConfig {
    public boolean loggingEnabled;
    public boolean stopScanOnPause = true;
    public boolean runOnMainThread = true;
    public Interval autoScanPauseTimeWhileAppIsBackgrounded;
    public BleScanPower scanPower;
    public BleScanMode scanMode;

    public interface ScanFilter {
        final class ScanEvent {
            private final List<UUID> services;

            ScanEvent(List<UUID> services) {
                this.services = services;
            }

            public List<UUID> advertisedServices() {
                return services;
            }
        }

        final class Please {
            final boolean ack;

            private Please(boolean ack) {
                this.ack = ack;
            }

            public static Please acknowledgeIf(boolean condition) {
                return new Please(condition);
            }
        }

        Please onEvent(ScanEvent e);
    }
}
