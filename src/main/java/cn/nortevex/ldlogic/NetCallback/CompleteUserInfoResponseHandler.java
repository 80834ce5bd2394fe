/*
 * Abstract yet with no abstract methods, so callers must subclass it and override only the
 * completion hooks they need; both hooks default to doing nothing.
 */
package cn.nortevex.ldlogic.NetCallback;

/**
 * 完善用户信息回调（用于服务器向客户端通知）
 */
public abstract class CompleteUserInfoResponseHandler extends NetResponseHandlerBase {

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

    public void onCompleteUserInfoSuccess() {

    }

    /**
     * Empty by default, so failures are ignored unless overridden.
     */
    public void onCompleteUserInfoFailure(int errorCode, String errorString) {

    }

}
