package cn.nortevex.ldlogic.NetCallback;

/**
 * 获取头像上传令牌回调
 */
public abstract class GetPortraitUpLoadTokenResponseHandler extends NetResponseHandlerBase {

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
     * 获取头像上传令牌成功，返回上传令牌和上传唯一标识
     * @param uploadToken  头像上传令牌
     * @param uploadKey  上传唯一标识
     */
    public void onGetPortraitUpLoadTokenSuccess(String uploadToken, String uploadKey) {

    }

    /**
     * 获取头像上传令牌失败
     * @param errorCode  错误代码
     * @param errorString  错误信息
     */
    public void onGetPortraitUpLoadTokenFailure(int errorCode, String errorString) {

    }

}
