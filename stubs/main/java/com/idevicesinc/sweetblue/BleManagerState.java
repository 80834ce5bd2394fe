// Stand-in for SweetBlue's com.idevicesinc.sweetblue.BleManagerState (not served here): the Bluetooth power states a BleManager can be in.
package com.idevicesinc.sweetblue;

public enum BleManagerState {
    ON, OFF
}
