/*
 * Manages the current user's paired devices. Local reads and writes go through LLModelDevice,
 * using the app context from LDConfig and the logged-in user id from LDUser. Each successful
 * change posts the device on RxBus under its own event name and also under
 * "msg_set_device_upload". Deletion works differently: it asks the server first and removes the
 * local record only after the server answers with error code 0.
 */
package cn.nortevex.ldlogic.BusinessLogicLayer.Device;

import android.content.Context;

import cn.nortevex.ldlogic.BusinessLogicLayer.Config.LDConfig;
import cn.nortevex.ldlogic.BusinessLogicLayer.User.LDUser;
import cn.nortevex.ldlogic.DataAccessLayer.Model.Device.LLModelDevice;
import cn.nortevex.ldlogic.DataAccessLayer.Network.LLNetApiManager;
import cn.nortevex.ldlogic.Util.rxbus.RxBus;

import com.google.gson.Gson;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import org.json.JSONObject;

public class LDDeviceStore {
    public boolean addDevice(LLModelDevice device) {
        boolean ret;
        Context ctx = LDConfig.sharedInstance().getAppContext();
        ret = LLModelDevice.replace(ctx, device);
        if (ret) {
            RxBus.getDefault().send(device, "msg_add_device");
            RxBus.getDefault().send(device, "msg_set_device_upload");
        }
        // The first device added for a user with no default becomes the default, which posts its
        // own default and upload events after the add events.
        if (ret && getDeviceDefault() == null) {
            setDeviceDefault(device);
        }
        return ret;
    }

    public LLModelDevice getDeviceDefault() {
        String userId = LDUser.sharedInstance().curLoginUserId();
        Context ctx = LDConfig.sharedInstance().getAppContext();
        return LLModelDevice.getDeviceDefault(ctx, userId);
    }

    public ArrayList<LLModelDevice> getDevices() {
        String userId = LDUser.sharedInstance().curLoginUserId();
        Context ctx = LDConfig.sharedInstance().getAppContext();
        return LLModelDevice.getDevices(ctx, userId);
    }

    /**
     * Unlike the other lookups, this one takes the user id from the caller rather than from the
     * current login.
     */
    public LLModelDevice getDevice(String userId, String mac) {
        Context ctx = LDConfig.sharedInstance().getAppContext();
        return LLModelDevice.getOne(ctx, userId, mac);
    }

    public boolean setDeviceDefault(LLModelDevice device) {
        // The flag is set on the passed object before the database write, so it stays true even if
        // setDeviceDefault returns false.
        device.isDefault = true;
        String userId = LDUser.sharedInstance().curLoginUserId();
        Context ctx = LDConfig.sharedInstance().getAppContext();
        boolean ret = LLModelDevice.setDeviceDefault(ctx, userId, device.mac);
        if (ret) {
            RxBus.getDefault().send(device, "msg_set_device_default");
            RxBus.getDefault().send(device, "msg_set_device_upload");
        }
        return ret;
    }

    public boolean setDeviceName(LLModelDevice device) {
        String userId = LDUser.sharedInstance().curLoginUserId();
        Context ctx = LDConfig.sharedInstance().getAppContext();
        boolean ret = LLModelDevice.setDeviceName(ctx, userId, device.mac, device.name);
        if (ret) {
            RxBus.getDefault().send(device, "msg_set_device_name");
            RxBus.getDefault().send(device, "msg_set_device_upload");
        }
        return ret;
    }

    public void deleteDevice(final LLModelDevice device, final DeleteDeviceRes res) {
        final Context ctx = LDConfig.sharedInstance().getAppContext();
        Gson gson = new Gson();
        RequestParams params = new RequestParams();
        params.put("accessToken", LDUser.sharedInstance().curLoginUserAccessToken());
        // The whole device model is sent as a JSON string alongside the current access token.
        params.put("device", gson.toJson(device));

        JsonHttpResponseHandler handler = new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                // optInt yields 0 when errorCode is absent, so a response without that field is
                // treated as success.
                int errorCode = response.optInt("errorCode");
                if (errorCode == 0) {
                    LLModelDevice.delete(ctx, device.userId, device.mac);
                    RxBus.getDefault().send(device, "msg_delete_device");
                    res.onSuccess();
                } else {
                    String errorMsg = response.optString("errorMsg");
                    res.onFailure(errorCode, errorMsg);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                // Transport or HTTP failures are reported with error code -1 and the throwable's
                // message.
                res.onFailure(-1, throwable.getLocalizedMessage());
            }
        };
        handler.onRetry(0);
        LLNetApiManager.sharedManager().requestDeleteDevice(params, handler);
    }

    /**
     * Both methods are no-ops, so callers override only the outcome they care about.
     */
    public static class DeleteDeviceRes {
        public void onSuccess() { }

        public void onFailure(int errorCode, String errorMsg) { }
    }
}
