package cn.nortevex.ldlogic.NetCallback;

/**
 * 上传头像回调
 */
public abstract class UploadPortraitResponseHandler extends NetResponseHandlerBase {

    /**
     * 上传头像成功
     */
    public void onSuccess() {

    }

    /**
     * 上传头像失败
     */
    public void onFailure() {

    }

}
