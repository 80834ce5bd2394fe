/*
 * Keeps the logged-in session alive over the Socket.IO connection and ends it when the server
 * rejects the session. On each connect it sends a heartbeat with the stored user's access token
 * and id, then repeats it on a Timer until disconnect. A heartbeat reply with a nonzero errorCode,
 * or a login event for a different user id or token, logs the user out through LDUser. It then
 * passes a localized message to the registered LDServerHeartbeatHandler.
 */
package cn.nortevex.ldlogic.BusinessLogicLayer.Server.Heartbeat;

import android.content.Context;
import android.util.Log;

import cn.nortevex.ldlogic.BusinessLogicLayer.User.LDUser;
import cn.nortevex.ldlogic.DataAccessLayer.Model.User.LLModelUser;
import cn.nortevex.ldlogic.DataAccessLayer.Network.LLSocketIOEventHandler;
import cn.nortevex.ldlogic.DataAccessLayer.Network.LLSocketIOManager;
import cn.nortevex.ldlogic.R;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class LDServerHeartbeat {

    private static final String TAG = LDServerHeartbeat.class.getSimpleName();

    private Timer mTimerHeartbeat;
    /**
     * Optional; while it or mCtx is null the session is still logged out but nobody is told.
     */
    private LDServerHeartbeatHandler mHeartbeatHandler;
    private LLSocketIOEventHandler mSocketIOEventHandler = new LLSocketIOEventHandler() {
        @Override
        public void onServerConnected() {
            super.onServerConnected();
            Log.i(TAG, "onServerConnected: ");
            // Sends one beat at once, since the timer's first run comes 10 seconds later.
            sendHeartbeat();
            createTimerHeartbeat();
        }

        @Override
        public void onServerDisconnected() {
            super.onServerDisconnected();
            Log.i(TAG, "onServerDisconnected: ");
            destoryTimerHeartbeat();
        }

        @Override
        public void onServerHeartbeat(JSONObject data) {
            super.onServerHeartbeat(data);
            // A reply without errorCode counts as 0, meaning the session is valid and nothing
            // happens.
            int errorCode = data.optInt("errorCode", 0);
            if (errorCode == 0) {
                return;
            }

            String msg = "";
            LDUser.sharedInstance().logout();
            if (mCtx == null || mHeartbeatHandler == null) {
                return;
            }

            // Codes 1 and 2 give the invalid-parameter text, and 3 and 4 the invalid-token text;
            // any other nonzero code leaves msg empty and the handler still receives it.
            switch (errorCode) {
                case 1:
                case 2: {
                    msg = mCtx.getResources().getString(R.string.LDServerHeartbeatMsgTipInvalidParam);
                }
                    break;
                case 3: {
                    msg = mCtx.getResources().getString(R.string.LDServerHeartbeatMsgTipInvalidToken);
                }
                    break;
                case 4: {
                    msg = mCtx.getResources().getString(R.string.LDServerHeartbeatMsgTipInvalidToken);
                }
                    break;
                default:
                    break;
            }

            mHeartbeatHandler.onUserLogout(msg);
        }

        @Override
        public void onServerUserLogin(JSONObject data) {
            super.onServerUserLogin(data);
            JSONObject obj = data.optJSONObject("data");
            String userId = obj.optString("userId", "");
            String accessToken = obj.optString("accessToken", "");
            if (userId.isEmpty() || accessToken.isEmpty()) {
                return;
            }
            LLModelUser user = LDUser.sharedInstance().curLoginUser();
            if (user == null) {
                return;
            }

            // Both values are compared ignoring case, so "AB12" matches "ab12"; only a mismatch
            // with the stored session logs out.
            if (user.userId.equalsIgnoreCase(userId) && user.accessToken.equalsIgnoreCase(accessToken)) {
                return;
            }

            LDUser.sharedInstance().logout();
            if (mCtx == null || mHeartbeatHandler == null) {
                return;
            }
            String msg = mCtx.getResources().getString(R.string.LDServerHeartbeatMsgTipInvalidToken);
            mHeartbeatHandler.onUserLogout(msg);
        }
    };

    private Context mCtx;

    public LDServerHeartbeat(Context ctx) {
        LLSocketIOManager.sharedInstance().addEventHandler(mSocketIOEventHandler);
        mCtx = ctx;
    }

    public void setHandlerServerHeartbeat(LDServerHeartbeatHandler handler) {
        mHeartbeatHandler = handler;
    }

    /**
     * Releases what the constructor registered and started. LDServer calls it when it drops this
     * instance, because those registrations keep the instance from ever being finalized.
     */
    public void destroy() {
        LLSocketIOManager.sharedInstance().removeEventHandler(mSocketIOEventHandler);
        destoryTimerHeartbeat();
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();

        LLSocketIOManager.sharedInstance().removeEventHandler(mSocketIOEventHandler);

        destoryTimerHeartbeat();

        setHandlerServerHeartbeat(null);
        mCtx = null;
    }

    private void createTimerHeartbeat() {
        // Cancels any earlier timer so repeated connect events never leave two timers sending.
        destoryTimerHeartbeat();
        mTimerHeartbeat = new Timer();
        // Runs on the Timer's background thread after 10000 ms and then every 10000 ms, so beats
        // go out at 0 s, 10 s, 20 s and so on after connect.
        mTimerHeartbeat.schedule(new TimerTask() {
            @Override
            public void run() {
                sendHeartbeat();
            }
        }, 10000, 10000);
    }

    private void destoryTimerHeartbeat() {
        if (mTimerHeartbeat != null) {
            mTimerHeartbeat.cancel();
            mTimerHeartbeat = null;
        }
    }

    private void sendHeartbeat() {
        // The stored user is read on every beat, so a later token change is picked up; with no
        // stored user nothing is sent.
        LLModelUser user = LDUser.sharedInstance().curLoginUser();
        if (user == null) {
            return;
        }

        LLSocketIOManager.sharedInstance().sendHeartbeat(user.accessToken, user.userId);
    }
}
