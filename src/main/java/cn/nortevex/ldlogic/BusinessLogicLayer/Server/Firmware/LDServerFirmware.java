/*
 * Keeps the locally stored firmware files in step with the server. A request is sent when the
 * socket connects, when the server pushes a firmware event, and every 15 minutes; it lists, for
 * each known hardware, the newest firmware held locally. The response handler stores each returned
 * hardware record and checks each firmware file's MD5. It then saves the file and its record,
 * links the firmware to its hardware, and tells the registered handler. Requests start from
 * socket, timer and HTTP worker threads, all of which share the same context and handler field.
 */
package cn.nortevex.ldlogic.BusinessLogicLayer.Server.Firmware;

import android.content.Context;

import cn.nortevex.ldlogic.DataAccessLayer.Model.Device.LLModelFirmware;
import cn.nortevex.ldlogic.DataAccessLayer.Model.Device.LLModelHardware;
import cn.nortevex.ldlogic.DataAccessLayer.Model.User.LLModelLogin;
import cn.nortevex.ldlogic.DataAccessLayer.Model.User.LLModelUser;
import cn.nortevex.ldlogic.DataAccessLayer.Network.LLNetApiClient;
import cn.nortevex.ldlogic.DataAccessLayer.Network.LLNetApiManager;
import cn.nortevex.ldlogic.DataAccessLayer.Network.LLSocketIOEventHandler;
import cn.nortevex.ldlogic.DataAccessLayer.Network.LLSocketIOManager;
import cn.nortevex.ldlogic.Util.MD5;

import com.google.gson.Gson;
import com.loopj.android.http.Base64;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;

public class LDServerFirmware {
    private Context mCtx;
    private Timer mTimer;
    /**
     * Registered with the shared socket manager in the constructor and removed in destroy. Both
     * server events only trigger a fresh request; the pushed data itself is not read.
     */
    private LLSocketIOEventHandler mSocketIOEventHandler = new LLSocketIOEventHandler() {
        @Override
        public void onServerConnected() {
            super.onServerConnected();

            requestLatestFirmware();
        }

        @Override
        public void onServerDeviceFirmware(JSONObject data) {
            super.onServerDeviceFirmware(data);

            requestLatestFirmware();
        }
    };
    /**
     * May be null. It is read when a response finishes, so a handler set or cleared later still
     * applies to requests already in flight.
     */
    private LDServerFirmwareHandler mFirmwareHandler;

    public LDServerFirmware(Context ctx) {
        mCtx = ctx;

        LLSocketIOManager.sharedInstance().addEventHandler(mSocketIOEventHandler);

        createTimer();
    }

    public void setHandlerServerFirmware(LDServerFirmwareHandler handler) {
        mFirmwareHandler = handler;
    }

    /**
     * Releases what the constructor registered and started. LDServer calls it when it drops this
     * instance, because those registrations keep the instance from ever being finalized.
     */
    public void destroy() {
        LLSocketIOManager.sharedInstance().removeEventHandler(mSocketIOEventHandler);
        destoryTimer();
    }

    protected void finalize() throws Throwable {
        super.finalize();

        LLSocketIOManager.sharedInstance().removeEventHandler(mSocketIOEventHandler);

        destoryTimer();
    }

    private void requestLatestFirmware() {
        // Nothing is sent without a logged-in user, because the request needs that user's access
        // token.
        if (!LLModelLogin.isLogin(mCtx)) {
            return;
        }

        if (LLNetApiClient.getNetworkState(mCtx) == 0) {
            return;
        }

        LLModelUser user = LLModelLogin.getCurLoginUser(mCtx);

        ArrayList<LLModelHardware> hardwares = LLModelHardware.getAllHardwares(mCtx);
        ArrayList<FHVersionModel> fhVersionModels = new ArrayList<FHVersionModel>();
        FHVersionModel fhVersionModel;
        // Hardware with no stored firmware is left out, so if no firmware is stored at all, the
        // request still goes out with an empty JSON array.
        for (LLModelHardware hardware : hardwares) {
            LLModelFirmware firmware = LLModelFirmware.getLatestFirmware(mCtx, hardware);
            if (firmware != null) {
                fhVersionModel = new FHVersionModel();

                fhVersionModel.firmwareType = firmware.firmwareType;
                fhVersionModel.versionMajor = firmware.versionMajor;
                fhVersionModel.versionMinor = firmware.versionMinor;
                fhVersionModel.versionTest = firmware.versionTest;

                fhVersionModel.hdId = hardware.hdId;
                fhVersionModel.hdType = hardware.hdType;
                fhVersionModel.hdVersionMajor = hardware.hdVersionMajor;
                fhVersionModel.hdVersionMinor = hardware.hdVersionMinor;

                fhVersionModels.add(fhVersionModel);
            }
        }

        TaskJsonHttpResponseHandler handler = new TaskJsonHttpResponseHandler();
        // Runs the response callbacks on the HTTP pool thread instead of posting them to the main
        // thread, so the file decoding and database writes below stay off the UI thread.
        handler.setUsePoolThread(true);

        Gson gson = new Gson();
        RequestParams params = new RequestParams();
        params.put("accessToken", user.accessToken);
        params.put("fhVersion", gson.toJson(fhVersionModels));

        LLNetApiManager.sharedManager().requestLatestFirmwares(params, handler);
    }

    /**
     * One entry of the fhVersion list: a hardware's identity and version paired with the version
     * of the newest firmware stored for it. Gson serializes it under these field names.
     */
    private class FHVersionModel implements Serializable {
        public String hdId;
        public String hdType;
        public int hdVersionMajor;
        public int hdVersionMinor;
        public String firmwareType;
        public int versionMajor;
        public int versionMinor;
        public int versionTest;
    }

    private class TaskJsonHttpResponseHandler extends JsonHttpResponseHandler {
        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
            try {
                int errorCode = response.getInt("errorCode");
                // A non-zero error code ends handling silently, and the firmware handler is not
                // notified.
                if (errorCode != 0) {
                    return;
                }

                JSONArray data = response.getJSONArray("data");
                for (int i = 0; i < data.length(); ++i) {
                    JSONObject jsonObject = data.getJSONObject(i);
                    LLModelFirmware firmware = new LLModelFirmware();

                    firmware.firmwareId = jsonObject.getString("firmwareId");
                    firmware.firmwareType = jsonObject.getString("firmwareType");

                    firmware.versionMajor = jsonObject.getInt("versionMajor");
                    firmware.versionMinor = jsonObject.getInt("versionMinor");
                    firmware.versionTest = jsonObject.getInt("versionTest");

                    Calendar calendar = Calendar.getInstance();
                    // Expects UTC timestamps in ISO 8601 form with milliseconds and a literal Z;
                    // the parsed time is stored as epoch milliseconds.
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
                    sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
                    Date date = sdf.parse(jsonObject.getString("date"));
                    calendar.setTime(date);
                    firmware.date = calendar.getTimeInMillis();

                    firmware.size = jsonObject.getInt("size");
                    firmware.md5 = jsonObject.getString("md5");

                    firmware.isNeedDialog = jsonObject.getBoolean("popup");
                    firmware.isForcedUpgrade = jsonObject.getBoolean("force");

                    ArrayList<String> hardwareIds = new ArrayList<String>();
                    JSONArray versionListHardware = jsonObject.getJSONArray("versionListHardware");
                    for (int j = 0; j < versionListHardware.length(); ++j) {
                        JSONObject jsonObjectHD = versionListHardware.getJSONObject(j);
                        LLModelHardware hardware = new LLModelHardware();

                        hardware.hdId = jsonObjectHD.getString("hdId");
                        hardware.hdType = jsonObjectHD.getString("hdType");
                        hardware.hdVersionMajor = jsonObjectHD.getInt("hdVersionMajor");
                        hardware.hdVersionMinor = jsonObjectHD.getInt("hdVersionMinor");

                        // Hardware records are saved before the file is checked, so they are kept
                        // even when this firmware is skipped below.
                        LLModelHardware.replace(mCtx, hardware);

                        hardwareIds.add(hardware.hdId);
                    }

                    String fileBase64 = jsonObject.getString("fileData");
                    byte[] fileData = Base64.decode(fileBase64, Base64.DEFAULT);
                    String md5 = MD5.md5Str(fileData);
                    // The digests are compared as exact strings, so the server's digest must use
                    // the same letter case as MD5.md5Str. A mismatch skips this firmware without
                    // saving its file or its record.
                    if (!firmware.md5.equals(md5)) {
                        continue;
                    }

                    // The order is file, then record, then links. A failed file save leaves no
                    // record, and a failed record save leaves the saved file with no record and no
                    // hardware links.
                    if (!firmware.saveFirmwareFileData(mCtx, fileData)) {
                        continue;
                    }

                    if (!LLModelFirmware.replace(mCtx, firmware)) {
                        continue;
                    }

                    for (String hardwareId : hardwareIds) {
                        LLModelFirmware.replaceFirmwareHardware(mCtx, firmware.firmwareId, hardwareId);
                    }
                }

                // Reached only when every entry parses. Any missing key or bad date throws into
                // the catch below, which keeps the entries already stored but skips this
                // notification.
                if (mFirmwareHandler != null) {
                    mFirmwareHandler.onQueryFirmwareDone();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        }
    }

    private void createTimer() {
        destoryTimer();

        mTimer = new Timer();
        mTimer.schedule(new TimerTask() {
            public void run () {
                requestLatestFirmware();
            }
        }, 15 * 60 * 1000, 15 * 60 * 1000);
    }

    private void destoryTimer() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }
}
