/*
 * Receives WeChat's callback Intent and passes it to the SDK through WeChatManager's API; the SDK
 * then calls onReq or onResp, and each of those closes the activity. When there is no API, or the
 * SDK does not handle the Intent, the activity closes at once. Sign-in responses go onto the
 * RxBus, and every other response type goes to WeChatManager.onShareResp.
 */
package com.szksjk.xinbao.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import cn.dranorex.ldhealth.bean.event.WeChatEvent;
import cn.dranorex.ldhealth.rxbus.RxBus;
import cn.dranorex.ldhealth.util.WeChatManager;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

/**
 * Started by the WeChat app with its answer. Sign-in answers go out as WeChatEvent on
 * "we_chat_event" for the login and bind screens; share answers go back to WeChatManager.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handle(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the newest callback when this instance is reused
        // rather than recreated.
        setIntent(intent);
        handle(intent);
    }

    private void handle(Intent intent) {
        if (WeChatManager.instance().getAPI() == null || !WeChatManager.instance().getAPI().handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq baseReq) {
        finish();
    }

    @Override
    public void onResp(BaseResp baseResp) {
        // Only sign-in responses go onto the bus; each other response type is treated as a share
        // result.
        if (baseResp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {
            WeChatEvent weChatEvent = new WeChatEvent();
            weChatEvent.baseResp = baseResp;
            RxBus.getDefault().send(weChatEvent, "we_chat_event");
        } else {
            WeChatManager.instance().onShareResp(baseResp);
        }
        finish();
    }
}
