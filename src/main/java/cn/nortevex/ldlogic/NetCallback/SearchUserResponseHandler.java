/*
 * User-search outcome hooks, both empty by default; a success delivers the found LLModelUser plus
 * whether that user is already a friend.
 */
package cn.nortevex.ldlogic.NetCallback;

import cn.nortevex.ldlogic.DataAccessLayer.Model.User.LLModelUser;

/**
 * 搜索用户回调
 */
public class SearchUserResponseHandler extends NetResponseHandlerBase {

    /**
     * 信息不完整，错误代码：1
     */
    public static final int ERROR_INFO_INCOMPLETE = 1;

    /**
     * 用户不存在，错误代码：2
     */
    public static final int ERROR_USER_NON_EXIST = 2;

    /**
     * 服务器出错，错误代码：500
     */
    public static final int ERROR_SERVER_WRONG = 500;

    public void onSearchUserSuccess(LLModelUser user, boolean isAlreadyFriend) {

    }

    /**
     * Defined failure codes are 1, 2 and 500.
     */
    public void onSearchUserFailure(int errorCode, String errorString) {

    }

}
