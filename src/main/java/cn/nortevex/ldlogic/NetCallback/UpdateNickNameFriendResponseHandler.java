/*
 * Hooks for renaming a friend, both empty by default; code 2 signals the target is not yet a
 * friend.
 */
package cn.nortevex.ldlogic.NetCallback;

/**
 * 修改朋友昵称回调
 */
public class UpdateNickNameFriendResponseHandler extends NetResponseHandlerBase {

    /**
     * 信息不完整，错误代码：1
     */
    public static final int ERROR_INFO_INCOMPLETE = 1;

    /**
     * 还不是好友，错误代码：2
     */
    public static final int ERROR_INF_NOT_FRIEND = 2;

    /**
     * 服务器出错，错误代码：500
     */
    public static final int ERROR_SERVER_WRONG = 500;

    public void onUpdateNickNameFriendSuccess() {

    }

    /**
     * Other defined codes are 1 and 500.
     */
    public void onUpdateNickNameFriendFailure(int errorCode, String errorString) {

    }

}
