// Stand-in for SweetBlue's com.idevicesinc.sweetblue.utils.Interval (not served here): only the
// DISABLED interval, which BleManagerConfig's background scan pause is set to.
package com.idevicesinc.sweetblue.utils;

public final class Interval {
    public static final Interval DISABLED = new Interval();

    private Interval() {
    }
}
