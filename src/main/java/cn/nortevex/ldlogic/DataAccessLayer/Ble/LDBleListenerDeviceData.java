package cn.nortevex.ldlogic.DataAccessLayer.Ble;

/**
 * Receives data events. LDBleProxy forwards each one to all added listeners in order.
 */
public interface LDBleListenerDeviceData extends LDBleListener<LDBleEventDeviceData> {
    //TODO: android是block方式事件， 是否要改为 广播消息
}
