package cn.nortevex.ldlogic.DataAccessLayer.Ble;

/**
 * Receives device state events from both scanning and connect or disconnect calls.
 */
public interface LDBleListenerDeviceState extends LDBleListener<LDBleEventDeviceState> {
    //TODO: android是block方式事件， 是否要改为 广播消息
}
