/*
 * Friend-request outcome hooks; both are empty until a subclass overrides them.
 */
package cn.nortevex.ldlogic.NetCallback;

/**
 * 添加好友请求回调
 */
public class RequestFriendResponseHandler extends NetResponseHandlerBase {

    /**
     * 信息不完整，错误代码：1
     */
    public static final int ERROR_INFO_INCOMPLETE = 1;

    /**
     * 用户不存在，错误代码：2
     */
    public static final int ERROR_USER_NON_EXIST = 2;

    /**
     * 自己不能加自己，错误代码：3
     */
    public static final int ERROR_USER_MINE = 3;

    /**
     * 已经是好友，错误代码：4
     */
    public static final int ERROR_ALREADY_FRIEND = 4;

    /**
     * 服务器出错，错误代码：500
     */
    public static final int ERROR_SERVER_WRONG = 500;

    public void onRequestFriendSuccess() {

    }

    /**
     * Defined codes: 1 incomplete info, 2 no such user, 3 adding oneself, 4 already friends, 500
     * server error.
     */
    public void onRequestFriendFailure(int errorCode, String errorString) {

    }

}
