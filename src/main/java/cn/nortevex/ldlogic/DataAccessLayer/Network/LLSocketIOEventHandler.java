/*
 * Base class for socket event callbacks: every method has an empty body, so subclasses override
 * only the events they need and ignore the rest.
 */
package cn.nortevex.ldlogic.DataAccessLayer.Network;

import org.json.JSONObject;

public abstract class LLSocketIOEventHandler {
    public void onServerConnected() {

    };

    public void onServerDisconnected() {
    }

    public void onServerHeartbeat(JSONObject data) {
    }

    public void onServerUserLogin(JSONObject data) {
    }

    public void onServerUserFriendMsg(JSONObject data) {
    }

    public void onServerDeviceFirmware(JSONObject data) {
    }
}
