/*
 * Singleton that binds a push-notification id to the user's account on the server through LDUser,
 * and unbinds it at logout. Each failed call is retried until MAX_REPEAT attempts are used.
 * register stores the token and push id before checking them, and unRegister reuses the stored
 * token, so unRegister only sends a request after some register call received a non-null token.
 * Separate counters track register and unregister retries, and a success on either path clears
 * both.
 */
package cn.nortevex.ldlogic.Config;

import android.content.Context;

import cn.nortevex.ldlogic.BusinessLogicLayer.User.LDUser;
import cn.nortevex.ldlogic.NetCallback.OkGoCallBack;
import cn.nortevex.llog.Llog;

import com.lzy.okgo.OkGo;

public class JPushManager {
    private Context mContext;
    private static final String TAG = "JPushManager";
    public static class InstanceHolder {
        private static  JPushManager INSTANCE = new JPushManager();
    }
    private JPushManager() {
    }
    public static JPushManager instance() {
        return InstanceHolder.INSTANCE;
    }
    public void init(Context context) {
        mContext = context;
    }
    /** 注册JPush 到服务器，失败时重试 */
    public void register(final String token, final String pushId) {
       OkGo.getInstance().cancelTag("JPushManager.unRegister()");
        // Stored even when the checks below reject the call, so a non-null token paired with a
        // null or empty pushId is still used later by unRegister.
        accessToken = token;
        this.pushId = pushId;
        if (token == null) {
            Llog.e(TAG, "accessToken  is null,server info is error!");
            return;
        }
        if (pushId == null) {
            Llog.e(TAG, "pushId  is null,JPush init is fail!");
            return;
        }
        if ("".equals(pushId)) {
            Llog.e(TAG, "pushId about length is 0,JPush init is fail!");
            return;
        }
        LDUser.sharedInstance().bindJPushId(pushId, token, new OkGoCallBack() {
            @Override
            public void onSuccess(String responseInfo) {
                // Resets both counters so a later failure on either path starts again with the
                // full number of attempts.
                registerCount = unregisterCount = 0;
            }
            @Override
            public void onError(String responseInfo) {
                Llog.e(TAG, "register is fail!" + responseInfo);
                // With MAX_REPEAT 3 there are at most 3 attempts: counts 1 and 2 retry, count 3
                // stops. The counter is reset on success or after such a stop.
                registerCount++;
                if (registerCount < MAX_REPEAT) {
                    JPushManager.this.register(token, pushId);
                } else {
                    registerCount = 0;
                }
            }
        });
    }
    /** 取消注册JPush */
    public void unRegister() {
        // Null when register last received a null token or after a successful unbind; in that case
        // nothing is sent.
        if (accessToken != null) {
            LDUser.sharedInstance().loginOutByJPush(accessToken, new OkGoCallBack() {
                @Override
                public void onSuccess(String responseInfo) {
                    accessToken = pushId = null;
                    registerCount = unregisterCount = 0;
                }
                @Override
                public void onError(String responseInfo) {
                    Llog.e(TAG, "unRegister is fail!" + responseInfo);
                    unregisterCount++;
                    // Each retry reads accessToken again from the field. With MAX_REPEAT at 3,
                    // failures 1 and 2 retry, and the third failure resets the counter and stops.
                    if (unregisterCount < MAX_REPEAT) {
                        JPushManager.this.unRegister();
                    } else {
                        unregisterCount = 0;
                    }
                }
            });
        }
    }
    /**
     * Total attempts per operation, counting the first call.
     */
    private int MAX_REPEAT = 3;
    private int registerCount;
    private int unregisterCount;
    private String accessToken;  // 最近一次注册使用的accessToken
    private String pushId;  // 最近一次注册使用的pushId
}
