package cn.nortevex.ldlogic.DataAccessLayer.Ble;

/**
 * Receives OFF and ON events. LDBleProxy installs one listener that forwards to all added ones.
 */
public interface LDBleListenerMgrState extends LDBleListener<LDBleEventMgrState> {
    //TODO: android是block方式事件， 是否要改为 广播消息
}
