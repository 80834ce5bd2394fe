package cn.nortevex.ldlogic.NetCallback;

/**
 * 通过手机验证码确认手机验证码回调
 */
public abstract class VerifyCaptchaForResetPassResponseHandler extends NetResponseHandlerBase {

    /**
     * 信息不完整，错误代码：1
     */
    public static final int ERROR_INFO_INCOMPLETE = 1;

    /**
     * 用户不存在，错误代码：2
     */
    public static final int ERROR_USER_NON_EXIST = 2;

    /**
     * 验证码错误，错误代码：3
     */
    public static final int ERROR_CAPTCHA_WRONG = 3;

    /**
     * 服务器出错，错误代码：500
     */
    public static final int ERROR_SERVER_WRONG = 500;

    /**
     * 通过手机验证码确认手机验证码成功，返回重置密码令牌 tokenResetPassword
     * @param tokenResetPassword  重置密码令牌
     */
    public void onVerifyCaptchaForResetPassSuccess(String tokenResetPassword) {

    }

    /**
     * 通过手机验证码确认手机验证码失败
     * @param errorCode  错误代码
     * @param errorString  错误信息
     */
    public void onVerifyCaptchaForResetPassFailure(int errorCode, String errorString) {

    }

}
