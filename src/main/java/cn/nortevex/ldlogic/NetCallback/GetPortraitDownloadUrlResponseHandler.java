package cn.nortevex.ldlogic.NetCallback;

/**
 * 获取头像下载地址回调
 */
public abstract class GetPortraitDownloadUrlResponseHandler extends NetResponseHandlerBase {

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
     * 获取头像下载地址成功，返回下载地址
     * @param downloadUrl  头像下载地址
     */
    public void onGetPortraitDownloadUrlSuccess(String downloadUrl) {

    }

    /**
     * 获取头像下载地址失败
     * @param errorCode  错误代码
     * @param errorString  错误信息
     */
    public void onGetPortraitDownloadUrlFailure(int errorCode, String errorString) {

    }

}
