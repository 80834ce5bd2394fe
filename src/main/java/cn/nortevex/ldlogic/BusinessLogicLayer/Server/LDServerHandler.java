/*
 * App callbacks for server events; each one defaults to a no-op, so override only the ones you
 * need.
 */
package cn.nortevex.ldlogic.BusinessLogicLayer.Server;

public abstract class LDServerHandler {
    public void onUserLogout(String errorMsg) {
        return;
    }

    public void onReceiveNewMessage() {
        return;
    }

    public void onRefreshFriendList() {
        return;
    }
}
