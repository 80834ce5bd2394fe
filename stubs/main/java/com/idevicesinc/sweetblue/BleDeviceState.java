// Stand-in for SweetBlue's com.idevicesinc.sweetblue.BleDeviceState (not served here): the device states reported to BleDevice.StateListener.
package com.idevicesinc.sweetblue;

public enum BleDeviceState {
    INITIALIZED, DISCONNECTED
}
