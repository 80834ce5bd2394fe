/*
 * Process-wide holder of the application context that performs post-login setup. init must run
 * before initLoginSetting, which needs the context.
 */
package cn.dranorex.ldhealth.util;

import android.content.Context;

import cn.jpush.android.api.JPushInterface;
import cn.nortevex.ldlogic.Config.JPushManager;
import cn.nortevex.ldlogic.DataAccessLayer.Network.LLSocketIOManager;
import cn.nortevex.ldlogic.Util.SPUtil;

public class LoginManager {
    private Context context;

    private LoginManager() {

    }

    public static LoginManager instance() {
        // The nested holder class creates the single instance when first accessed.
        return InstanceHolder.INSTANCE;
    }

    public void init(Context appContext) {
        context = appContext;
    }

    /**
     * Connects the socket client, registers the token with this device's push registration ID, and
     * stores loginType under "login_type".
     */
    public void initLoginSetting(String token, int loginType) {
        LLSocketIOManager.sharedInstance().connectServer();
        JPushManager.instance().register(token, JPushInterface.getRegistrationID(context));
        SPUtil.saveInt(context, "login_type", loginType);
    }


    public static class InstanceHolder {
        private static LoginManager INSTANCE = new LoginManager();
    }
}
