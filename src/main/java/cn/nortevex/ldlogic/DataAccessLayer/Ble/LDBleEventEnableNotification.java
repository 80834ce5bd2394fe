/*
 * Event reporting the service and characteristic UUIDs of an enable-notification request, plus
 * whether it finished. The constructor always overwrites the flag's false default.
 */
package cn.nortevex.ldlogic.DataAccessLayer.Ble;

import java.util.UUID;

public class LDBleEventEnableNotification extends LDBleEvent {
    public LDBleEventEnableNotification(UUID uuidService, UUID uuidCharacteristic, boolean isDone) {
        mUuidService = uuidService;
        mUuidCharacteristic = uuidCharacteristic;
        mIsDone = isDone;
    }

    public UUID uuidCharacteristic() { return mUuidCharacteristic; };
    public UUID uuidService() { return mUuidService; };
    public boolean isDone() { return mIsDone; }

    private final UUID mUuidService;
    private final UUID mUuidCharacteristic;
    private boolean mIsDone = false;
}
