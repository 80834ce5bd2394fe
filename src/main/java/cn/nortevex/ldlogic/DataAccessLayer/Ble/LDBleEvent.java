/*
 * Empty abstract base type shared by every BLE event passed to listeners.
 */
package cn.nortevex.ldlogic.DataAccessLayer.Ble;

public abstract class LDBleEvent {
    public LDBleEvent() {
    }
}
