// Stand-in for SweetBlue's com.idevicesinc.sweetblue.BleScanMode (not served here): the scan mode setting of BleManagerConfig.
package com.idevicesinc.sweetblue;

public enum BleScanMode {
    HIGH_POWER
}
