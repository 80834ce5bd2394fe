/*
 * Generic callback that receives one kind of LDBleEvent subclass.
 */
package cn.nortevex.ldlogic.DataAccessLayer.Bluetooth;

public interface LDBleListener<T_Event extends LDBleEvent> {
    public void onEvent(T_Event event);
}
