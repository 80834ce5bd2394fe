package cn.nortevex.ldlogic.NetCallback;

/**
 * 修改用户密码回调
 */
public abstract class UpdateUserPassResponseHandler extends NetResponseHandlerBase {

    /**
     * 信息不完整，错误代码：1
     */
    public static final int ERROR_INFO_INCOMPLETE = 1;

    /**
     * 旧密码错误，错误代码：2
     */
    public static final int ERROR_OLD_PASS_WRONG = 2;

    /**
     * accessToken 错误，错误代码：999
     */
    public static final int ERROR_ACCESSTOKEN_WRONG = 999;

    /**
     * 服务器出错，错误代码：500
     */
    public static final int ERROR_SERVER_WRONG = 500;

    /**
     * 修改用户密码成功
     */
    public void onUpdateUserPassSuccess() {

    }

    /**
     * 修改用户密码失败
     * @param errorCode  错误代码
     * @param errorString  错误信息
     */
    public void onUpdateUserPassFailure(int errorCode, String errorString) {

    }

}
