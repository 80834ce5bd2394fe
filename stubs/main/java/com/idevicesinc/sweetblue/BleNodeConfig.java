// Stand-in for SweetBlue's com.idevicesinc.sweetblue.BleNodeConfig (not served here): the settings
// BleManagerConfig inherits. The stand-in never reconnects on its own, so the reconnect filter
// is kept but not asked.
package com.idevicesinc.sweetblue;

public class BleNodeConfig {
    public Boolean alwaysUseAutoConnect = false;
    public Boolean allowCallsFromAllThreads = false;
    public ReconnectFilter reconnectFilter;

    public interface ReconnectFilter {
        final class ReconnectEvent {
            private ReconnectEvent() {
            }
        }

        final class Please {
            private Please() {
            }

            public static Please stopRetrying() {
                return new Please();
            }
        }

        Please onEvent(ReconnectEvent e);
    }
}
