/*
 * Generic callback that receives one event type; each subinterface fixes that type.
 */
package cn.nortevex.ldlogic.DataAccessLayer.Ble;

/** 蓝牙事件的回调接口 */
public interface LDBleListener<T_Event extends LDBleEvent> {
    void onEvent(T_Event e);
}
