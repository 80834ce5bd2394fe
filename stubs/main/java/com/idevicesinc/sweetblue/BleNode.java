// Stand-in for SweetBlue's com.idevicesinc.sweetblue.BleNode (not served here): the base of the
// connection-failure listener; the stand-in never retries a failed connection.
package com.idevicesinc.sweetblue;

public abstract class BleNode {
    public interface ConnectionFailListener {
        final class Please {
            private Please() {
            }

            public static Please doNotRetry() {
                return new Please();
            }
        }
    }
}
