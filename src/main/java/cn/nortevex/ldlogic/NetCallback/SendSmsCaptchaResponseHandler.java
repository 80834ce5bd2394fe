package cn.nortevex.ldlogic.NetCallback;

/**
 * 发送手机验证码回调
 */
public abstract class SendSmsCaptchaResponseHandler extends NetResponseHandlerBase {

    /**
     * 手机号码无效，错误代码：1
     */
    public static final int ERROR_INVALID_PHONE = 1;

    /**
     * 请求太过频繁，错误代码：2
     */
    public static final int ERROR_REQUEST_TOO_QUICK = 2;

    /**
     * 发送手机验证码成功
     */
    public void onSendSmsCaptchaSuccess() {

    }

    /**
     * 发送手机验证码失败
     * @param errorCode  错误代码
     * @param errorString  错误信息
     */
    public void onSendSmsCaptchaFailure(int errorCode, String errorString) {

    }

}
