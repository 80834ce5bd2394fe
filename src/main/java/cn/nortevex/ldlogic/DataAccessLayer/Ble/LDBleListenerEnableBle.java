/*
 * Callback for the outcome of an enable-BLE request made with a listener.
 */
package cn.nortevex.ldlogic.DataAccessLayer.Ble;

public interface LDBleListenerEnableBle extends LDBleListener<LDBleEventEnableBle> {
}
