/*
 * Callback receiving the result of enabling notifications on a characteristic.
 */
package cn.nortevex.ldlogic.DataAccessLayer.Ble;

public interface LDBleListenerEnableNotification extends LDBleListener<LDBleEventEnableNotification> {}
