/*
 * Base class with empty hooks for friend-list refreshes and new messages.
 */
package cn.nortevex.ldlogic.BusinessLogicLayer.Server.User;

/**
 * 通知刷新好友请求
 * */
public abstract class LDServerFriendHandler {

    public void onRefreshFriendList() { }
    public void onReceiveNewMessage() { }

}
