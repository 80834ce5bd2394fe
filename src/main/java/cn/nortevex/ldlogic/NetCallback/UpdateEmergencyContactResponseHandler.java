/*
 * Abstract with no abstract methods, so it must be subclassed; the emergency-contact update hooks
 * are empty and overridden as needed.
 */
package cn.nortevex.ldlogic.NetCallback;

/**
 * 更新用户紧急联系人回调
 */
public abstract class UpdateEmergencyContactResponseHandler extends NetResponseHandlerBase {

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

    public void onUpdateEmergencyContactSuccess() {

    }

    /**
     * Defined codes include 999 for a bad access token.
     */
    public void onUpdateEmergencyContactFailure(int errorCode, String errorString) {

    }

}
