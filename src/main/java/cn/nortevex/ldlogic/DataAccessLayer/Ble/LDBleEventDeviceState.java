/*
 * Event pairing a device with the state it reported. is compares by identity, which suffices for
 * enum constants; a null argument matches only a null state.
 */
package cn.nortevex.ldlogic.DataAccessLayer.Ble;

public class LDBleEventDeviceState extends LDBleEvent {
    public LDBleEventDeviceState(LDBleDevice device, LDBleDevice.LDBleDeviceState listernerDeviceState) {
        super();
        mDeviceState = listernerDeviceState;
        mDevice = device;
    }

    public boolean is(LDBleDevice.LDBleDeviceState state) {
        return state == mDeviceState;
    }

    public LDBleDevice.LDBleDeviceState deviceState() { return mDeviceState; }
    public LDBleDevice device() { return mDevice; }

    private final LDBleDevice mDevice;
    private final LDBleDevice.LDBleDeviceState mDeviceState;
}
