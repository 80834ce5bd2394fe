/*
 * Event for a BLE enable request; isDone always reports true.
 */
package cn.nortevex.ldlogic.DataAccessLayer.Ble;

public class LDBleEventEnableBle extends LDBleEvent {
    public boolean isDone() {
        return true;
    }
}
