// Stand-in for SweetBlue's com.idevicesinc.sweetblue.BleScanPower (not served here): the scan power setting of BleManagerConfig.
package com.idevicesinc.sweetblue;

public enum BleScanPower {
    HIGH_POWER
}
