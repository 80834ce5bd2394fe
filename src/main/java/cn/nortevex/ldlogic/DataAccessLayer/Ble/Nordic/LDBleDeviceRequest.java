/*
 * Immutable description of one queued GATT operation, created only through the two factory
 * methods. A notification-enable request carries service, characteristic and descriptor UUIDs; a
 * write request carries service and characteristic UUIDs, a write type and a payload. Fields a
 * kind does not use stay null or 0, and the consumer switches on type to choose which fields to
 * read.
 */
package cn.nortevex.ldlogic.DataAccessLayer.Ble.Nordic;

import java.util.UUID;

public class LDBleDeviceRequest {
    enum Type {
        ENABLE_NOTIFICATIONS, WRITE
    }

    final Type type;
    final UUID uuidService;
    final UUID uuidCharacteristic;
    final UUID uuidDescriptor;
    /**
     * The caller's array is stored as given, so changing it before the write runs changes the
     * bytes sent.
     */
    final byte[] data;
    final int writeType;
    /**
     * Both constructors set this to 0.
     */
    final int value;

    public static LDBleDeviceRequest newEnableNotificationsRequest(UUID uuidService,
                                                                   UUID uuidCharacteristic,
                                                                   UUID uuidDescriptor) {
        return new LDBleDeviceRequest(Type.ENABLE_NOTIFICATIONS, uuidService,
                uuidCharacteristic, uuidDescriptor);
    }

    public static LDBleDeviceRequest newWriteRequest(UUID uuidService,
                                                     UUID uuidCharacteristic, int writeType,
                                                     byte[] data) {
        return new LDBleDeviceRequest(Type.WRITE, uuidService,
                uuidCharacteristic, writeType, data);
    }

    private LDBleDeviceRequest(Type type, UUID uuidService,
                               UUID uuidCharacteristic, UUID uuidDescriptor) {
        this.type = type;
        this.uuidService = uuidService;
        this.uuidCharacteristic = uuidCharacteristic;
        this.uuidDescriptor = uuidDescriptor;
        this.data = null;
        this.writeType = 0;
        this.value = 0;
    }

    private LDBleDeviceRequest(Type type, UUID uuidService, UUID uuidCharacteristic,
                               int writeType, byte[] data) {
        this.type = type;
        this.uuidService = uuidService;
        this.uuidCharacteristic = uuidCharacteristic;
        this.uuidDescriptor = null;
        this.data = data;
        this.writeType = writeType;
        this.value = 0;
    }
}
