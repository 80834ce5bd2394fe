package cn.nortevex.ldlogic.NetCallback;

import java.util.Map;

/**
 * 用户登录回调
 */
public abstract class LoginUserResponseHandler extends NetResponseHandlerBase {

    /**
     * 信息不完整，错误代码：1
     */
    public static final int ERROR_INFO_INCOMPLETE = 1;

    /**
     * 用户不存在，错误代码：2
     */
    public static final int ERROR_USER_NON_EXIST = 2;

    /**
     * 密码错误，错误代码：3
     */
    public static final int ERROR_PASSWORD_WRONG = 3;

    /**
     * 服务器出错，错误代码：500
     */
    public static final int ERROR_SERVER_WRONG = 500;

    /**
     * 用户登录成功，返回用户信息
     * @param mapInfo  用户登录成功，附带用户信息的 Map
     */
    public void onLoginUserSuccess(Map mapInfo) {

    }

    /**
     * 用户登录失败
     * @param errorCode  错误代码
     * @param errorString  错误信息
     */
    public void onLoginUserFailure(int errorCode, String errorString) {

    }

}
