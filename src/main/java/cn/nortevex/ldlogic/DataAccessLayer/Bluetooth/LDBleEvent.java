/*
 * Base type for all Bluetooth listener events; it carries no data.
 */
package cn.nortevex.ldlogic.DataAccessLayer.Bluetooth;

public class LDBleEvent {
    public LDBleEvent() {

    }
}
