package cn.nortevex.ldlogic.NetCallback;

/**
 * 重置用户密码回调
 */
public abstract class ResetUserPasswordResponseHandler extends NetResponseHandlerBase {

    /**
     * 信息不完整，错误代码：1
     */
    public static final int ERROR_INFO_INCOMPLETE = 1;

    /**
     * 用户不存在，错误代码：2
     */
    public static final int ERROR_USER_NON_EXIST = 2;

    /**
     * 令牌错误，错误代码：3
     */
    public static final int ERROR_TOKEN_WRONG = 3;

    /**
     * 服务器出错，错误代码：500
     */
    public static final int ERROR_SERVER_WRONG = 500;

    /**
     * 重置用户密码成功
     */
    public void onResetUserPasswordSuccess() {

    }

    /**
     * 重置用户密码失败
     * @param errorCode  错误代码
     * @param errorString  错误信息
     */
    public void onResetUserPasswordFailure(int errorCode, String errorString) {

    }

}
