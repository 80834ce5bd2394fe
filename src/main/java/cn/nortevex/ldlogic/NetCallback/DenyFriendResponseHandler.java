/*
 * Hooks for the outcome of denying a friend request; a subclass overrides either one, as both are
 * empty by default.
 */
package cn.nortevex.ldlogic.NetCallback;

/**
 * 拒绝好友请求回调（用于服务器向客户端通知）
 */
public class DenyFriendResponseHandler extends NetResponseHandlerBase {

    /**
     * 信息不完整，错误代码：1
     */
    public static final int ERROR_INFO_INCOMPLETE = 1;

    /**
     * 服务器出错，错误代码：500
     */
    public static final int ERROR_SERVER_WRONG = 500;

    public void onDenyFriendSuccess() {

    }

    public void onDenyFriendFailure(int errorCode, String errorString) {

    }

}
