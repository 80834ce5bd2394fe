/*
 * Hooks for the outcome of deleting a friend; both are no-ops until a subclass overrides them.
 */
package cn.nortevex.ldlogic.NetCallback;

/**
 * 删除好友请求回调（用于服务器向客户端通知）
 */
public class CancelFriendResponseHandler extends NetResponseHandlerBase {

    /**
     * 信息不完整，错误代码：1
     */
    public static final int ERROR_INFO_INCOMPLETE = 1;

    /**
     * 服务器出错，错误代码：500
     */
    public static final int ERROR_SERVER_WRONG = 500;

    public void onCancelFriendSuccess() {

    }

    /**
     * Failure codes this class defines are 1 and 500.
     */
    public void onCancelFriendFailure(int errorCode, String errorString) {

    }

}
