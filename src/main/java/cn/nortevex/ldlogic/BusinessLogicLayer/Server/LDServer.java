/*
 * Process-wide owner of the server-side services: heartbeat, firmware sync, friends, data upload,
 * device upload and friend ECG alerts. init rebuilds all of them for a context, connects the
 * socket only for a logged-in user, and wires their callbacks. Most callbacks go to the app's
 * LDServerHandler, while firmware results lead to a device firmware query. destroy disconnects the
 * socket and tears down each service.
 */
package cn.nortevex.ldlogic.BusinessLogicLayer.Server;

import android.content.Context;

import cn.nortevex.ldlogic.BusinessLogicLayer.Server.Data.LDServerDataUpload;
import cn.nortevex.ldlogic.BusinessLogicLayer.Server.Device.LDServerDevice;
import cn.nortevex.ldlogic.BusinessLogicLayer.Server.Firmware.LDServerFirmware;
import cn.nortevex.ldlogic.BusinessLogicLayer.Server.Firmware.LDServerFirmwareHandler;
import cn.nortevex.ldlogic.BusinessLogicLayer.Server.Heartbeat.LDServerHeartbeat;
import cn.nortevex.ldlogic.BusinessLogicLayer.Server.Heartbeat.LDServerHeartbeatHandler;
import cn.nortevex.ldlogic.BusinessLogicLayer.Server.User.LDServerFriend;
import cn.nortevex.ldlogic.BusinessLogicLayer.Server.User.LDServerFriendAlertEcg;
import cn.nortevex.ldlogic.BusinessLogicLayer.Server.User.LDServerFriendHandler;
import cn.nortevex.ldlogic.BusinessLogicLayer.User.LDUser;
import cn.nortevex.ldlogic.DataAccessLayer.Network.LLSocketIOManager;
import cn.nortevex.ldlogic.sdkapi.LDDeviceDataManager;

public class LDServer {
    /**
     * Created eagerly when the class loads; the private constructor keeps it the only instance.
     */
    private static LDServer instance = new LDServer();

    public static LDServer sharedInstance() {
        return instance;
    }

    private LDServerHeartbeat mHeartbeat;
    private LDServerFirmware mFirmware;
    private LDServerFriend mFriend;
    private LDServerDataUpload mDataUpload;
    private LDServerDevice mDevice;
    private LDServerFriendAlertEcg mFriendAlertEcg;
    /**
     * Read when each callback fires, so the app may set it before or after init; a null handler
     * silences the forwarded events.
     */
    private LDServerHandler mServerHandler;

    public void init(Context ctx) {
        // Tears down any earlier services first, so calling init again never leaves two sets of
        // timers and registrations running.
        destroy();

        initSocketIO();

        mHeartbeat = new LDServerHeartbeat(ctx);
        mHeartbeat.setHandlerServerHeartbeat(heartbeatHandler());

        mFirmware = new LDServerFirmware(ctx);
        mFirmware.setHandlerServerFirmware(firmwareHandler());

        mFriend = new LDServerFriend(ctx);
        mFriend.setHandlerServerFriend(friendHandler());

        mDataUpload = new LDServerDataUpload(ctx);
        mDataUpload.setAllUploadRecordDone();

        mDevice = new LDServerDevice(ctx);
        mFriendAlertEcg = new LDServerFriendAlertEcg(ctx);
    }

    public void destroy() {
        // Runs even when init never ran, since init itself calls destroy first.
        LLSocketIOManager.sharedInstance().disconnectServer();

        if (mHeartbeat != null) {
            // The handler is cleared before each destroy, so the service no longer holds a
            // callback into this object once it is dropped.
            mHeartbeat.setHandlerServerHeartbeat(null);
            mHeartbeat.destroy();
            mHeartbeat = null;
        }

        if (mFirmware != null) {
            mFirmware.setHandlerServerFirmware(null);
            mFirmware.destroy();
            mFirmware = null;
        }

        if (mFriend != null) {
            mFriend.setHandlerServerFriend(null);
            mFriend.destroy();
            mFriend = null;
        }

        if (mDataUpload != null) {
            mDataUpload.destroy();
            mDataUpload = null;
        }

        if (mDevice != null) {
            mDevice.destroy();
            mDevice = null;
        }

        if (mFriendAlertEcg != null) {
            mFriendAlertEcg.destroy();
            mFriendAlertEcg = null;
        }
    }

    public void setServerHandler(LDServerHandler handler) {
        mServerHandler = handler;
    }

    private LDServer() {

    }

    private void initSocketIO() {
        // Without a login, the socket is not connected here; only a later init call connects it.
        if (LDUser.sharedInstance().isLogin()) {
            LLSocketIOManager.sharedInstance().connectServer();
        }
    }

    private LDServerHeartbeatHandler heartbeatHandler() {
        return new LDServerHeartbeatHandler() {
            @Override
            public void onUserLogout(String errorMsg) {
                super.onUserLogout(errorMsg);

                if (mServerHandler != null) {
                    // Forwarded only if the app has set a handler; otherwise the logout is dropped
                    // here.
                    mServerHandler.onUserLogout(errorMsg);
                }
            }
        };
    }

    private LDServerFirmwareHandler firmwareHandler() {
        return new LDServerFirmwareHandler() {
            @Override
            public void onQueryFirmwareDone() {
                super.onQueryFirmwareDone();

                // Every completed firmware sync leads to a firmware query to the devices, even
                // when the response held no new firmware.
                LDDeviceDataManager.sharedInstance().sendQueryFirmware();
            }
        };
    }

    private LDServerFriendHandler  friendHandler() {
        return new LDServerFriendHandler() {
            @Override
            public void onReceiveNewMessage() {
                super.onReceiveNewMessage();

                if (mServerHandler != null) {
                    mServerHandler.onReceiveNewMessage();
                }
            }

            @Override
            public void onRefreshFriendList() {
                super.onRefreshFriendList();

                if (mServerHandler != null) {
                    mServerHandler.onRefreshFriendList();
                }
            }
        };
    }
}
