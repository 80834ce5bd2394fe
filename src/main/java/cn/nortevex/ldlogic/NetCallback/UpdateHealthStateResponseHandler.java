package cn.nortevex.ldlogic.NetCallback;

/**
 * 更新用户健康状态回调
 */
public abstract class UpdateHealthStateResponseHandler extends NetResponseHandlerBase {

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
     * 更新用户健康状态成功
     */
    public void onUpdateHealthStateSuccess() {

    }

    /**
     * 更新用户健康状态失败
     * @param errorCode  错误代码
     * @param errorString  错误信息
     */
    public void onUpdateHealthStateFailure(int errorCode, String errorString) {

    }

}
