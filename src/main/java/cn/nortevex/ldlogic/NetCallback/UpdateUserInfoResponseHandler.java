package cn.nortevex.ldlogic.NetCallback;

/**
 * 更新用户资料回调
 */
public abstract class UpdateUserInfoResponseHandler extends NetResponseHandlerBase {

    /**
     * 信息不完整，错误代码：1
     */
    public static final int ERROR_INFO_INCOMPLETE = 1;

    /**
     * accessToken 错误，错误代码：999
     */
    public static final int ERROR_ACCESSTOKEN_WRONG = 999;

    /**
     * 服务器出错，错误代码：500
     */
    public static final int ERROR_SERVER_WRONG = 500;

    /**
     * 更新用户资料成功
     */
    public void onUpdateUserInfoSuccess() {

    }

    /**
     * 更新用户资料失败
     * @param errorCode  错误代码
     * @param errorString  错误信息
     */
    public void onUpdateUserInfoFailure(int errorCode, String errorString) {

    }

}
