package cn.nortevex.ldlogic.NetCallback;

import cn.nortevex.ldlogic.DataAccessLayer.Model.User.LLModelUser;

/**
 * 用户注册回调
 */
public abstract class SignupUserResponseHandler extends NetResponseHandlerBase {

    /**
     * 信息不完整，错误代码：1
     */
    public static final int ERROR_INFO_INCOMPLETE = 1;

    /**
     * 用户已存在，错误代码：2
     */
    public static final int ERROR_USER_EXIST = 2;

    /**
     * 验证码错误，错误代码：3
     */
    public static final int ERROR_CAPTCHA_WRONG = 3;

    /**
     * 服务器出错，错误代码：500
     */
    public static final int ERROR_SERVER_WRONG = 500;

    /**
     * 用户注册成功，返回用户信息
     * @param user  用户注册成功，附带用户信息
     */
    public void onSignupUserSuccess(LLModelUser user) {

    }

    /**
     * 用户注册失败
     * @param errorCode  错误代码
     * @param errorString  错误信息
     */
    public void onSignupUserFailure(int errorCode, String errorString) {

    }

}
