package cn.dranorex.ldhealth.util;

import android.content.Context;

import cn.nortevex.ldlogic.Config.NetConstants;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Holder-based singleton around the WeChat SDK: the registered API object and image sharing.
 * WXEntryActivity hands share answers back through onShareResp.
 */
public class WeChatManager {

    public enum ShareType {
        FRIENDS, FRIENDSCIRCLE
    }

    public interface ShareResultListener {
        void onShareResult(boolean success, int errCode);
    }

    private IWXAPI api;
    private String mShareTransaction;
    private ShareResultListener mShareListener;

    private WeChatManager() {
    }

    public static WeChatManager instance() {
        return InstanceHolder.INSTANCE;
    }

    public void init(Context appContext) {
        api = WXAPIFactory.createWXAPI(appContext, NetConstants.ThirdData.WE_CHAT_ID, true);
        api.registerApp(NetConstants.ThirdData.WE_CHAT_ID);
    }

    public IWXAPI getAPI() {
        return api;
    }

    /**
     * Shares the image file at path with a chat (FRIENDS) or the moments (FRIENDSCIRCLE). The
     * listener hears WeChat's answer, or a failure at once when the request cannot be sent.
     */
    public void shareLocalPic(String path, String title, String desc, ShareType shareType, ShareResultListener listener) {
        WXImageObject imageObject = new WXImageObject();
        imageObject.setImagePath(path);
        WXMediaMessage msg = new WXMediaMessage(imageObject);
        msg.title = title;
        msg.description = desc;
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "img" + System.currentTimeMillis();
        req.message = msg;
        req.scene = shareType == ShareType.FRIENDSCIRCLE ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        mShareTransaction = req.transaction;
        mShareListener = listener;
        if (!api.sendReq(req)) {
            onShareResp(req.transaction, BaseResp.ErrCode.ERR_SENT_FAILED);
        }
    }

    /**
     * Answer to the last shareLocalPic; answers to other requests are ignored.
     */
    public void onShareResp(BaseResp resp) {
        onShareResp(resp.transaction, resp.errCode);
    }

    private void onShareResp(String transaction, int errCode) {
        ShareResultListener listener = mShareListener;
        if (listener == null || transaction == null || !transaction.equals(mShareTransaction)) return;
        mShareListener = null;
        listener.onShareResult(errCode == BaseResp.ErrCode.ERR_OK, errCode);
    }

    public static class InstanceHolder {
        private static WeChatManager INSTANCE = new WeChatManager();
    }
}
