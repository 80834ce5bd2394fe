/*
 * Event carrying the device, the characteristic UUID and the raw bytes of a data notification. The
 * array is stored and returned as given, so both sides share it.
 */
package cn.nortevex.ldlogic.DataAccessLayer.Ble;

import java.util.UUID;

public class LDBleEventDeviceData extends LDBleEvent {
    public LDBleEventDeviceData(LDBleDevice device, UUID uuid, byte[] data) {
        super();
        mDevice = device;
        mCharUuid = uuid;
        mData = data;
    }

    public LDBleDevice device() { return mDevice; }
    public UUID charUuid() { return mCharUuid; }
    public byte[] data() { return mData; }

    private final LDBleDevice mDevice;
    private final UUID mCharUuid;
    private final byte[] mData;
}
