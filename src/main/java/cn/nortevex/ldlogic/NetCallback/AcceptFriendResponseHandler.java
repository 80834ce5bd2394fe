/*
 * Hooks for the outcome of accepting a friend request; both are empty, so a subclass overrides
 * whichever it needs.
 */
package cn.nortevex.ldlogic.NetCallback;

/**
 * 批准好友请求回调（用于服务器向客户端通知）
 */
public class AcceptFriendResponseHandler extends NetResponseHandlerBase {

    /**
     * 信息不完整，错误代码：1
     */
    public static final int ERROR_INFO_INCOMPLETE = 1;

    /**
     * 没有申请该好友，错误代码：2
     */
    public static final int ERROR_NOT_APPLY = 2;

    /**
     * 已经是好友，错误代码：3
     */
    public static final int ERROR_ALREADY_FRIEND = 3;

    /**
     * 服务器出错，错误代码：500
     */
    public static final int ERROR_SERVER_WRONG = 500;

    public void onAcceptFriendSuccess() {

    }

    /**
     * Does nothing unless overridden; errorCode can be checked against the constants above.
     */
    public void onAcceptFriendFailure(int errorCode, String errorString) {

    }

}
