/*
 * Keeps a per-user queue of devices waiting to be sent to the server, and empties it on a timer.
 * Bus events add or remove a queue record keyed by user id and MAC. Every 30 seconds, after a
 * first 5-second wait, the timer reads the current user's records, loads each matching device
 * model and posts it with the user's access token. A record leaves the queue only when the server
 * reports success or the device is deleted, so failed uploads are retried on the next tick. The
 * constructor starts both the bus subscriptions and the timer, so destroy must be called to stop
 * them.
 */
package cn.nortevex.ldlogic.BusinessLogicLayer.Server.Device;

import android.content.Context;
import android.util.Log;

import cn.nortevex.ldlogic.BusinessLogicLayer.User.LDUser;
import cn.nortevex.ldlogic.DataAccessLayer.Model.Device.LLModelDevice;
import cn.nortevex.ldlogic.DataAccessLayer.Model.Device.LLModelDeviceUpload;
import cn.nortevex.ldlogic.DataAccessLayer.Model.Server.LLModelServerResponse;
import cn.nortevex.ldlogic.DataAccessLayer.Network.LLNetApiClient;
import cn.nortevex.ldlogic.DataAccessLayer.Network.LLNetApiManager;
import cn.nortevex.ldlogic.Util.rxbus.RxBus;

import com.google.gson.Gson;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class LDServerDevice {
    private static final String TAG = LDServerDevice.class.getSimpleName();

    /**
     * Context passed to every model call and network-state call; held for the lifetime of the
     * instance.
     */
    private Context mCtx;
    /**
     * Bus subscriptions are kept in fields so that destroy and finalize can unsubscribe them.
     */
    private Subscription mSubSetDeviceUpload;
    private Subscription mSubDeleteDevice;
    private Timer mTimerUpload;

    public LDServerDevice(Context ctx) {
        mCtx = ctx;

        initSubs();
        createTimerUpload();
    }

    /**
     * Releases what the constructor registered and started. LDServer calls it when it drops this
     * instance, because those registrations keep the instance from ever being finalized.
     */
    public void destroy() {
        RxBus.unSubscribe(mSubSetDeviceUpload, mSubDeleteDevice);
        destoryTimerUpload();
    }

    protected void finalize() throws Throwable {
        super.finalize();

        RxBus.unSubscribe(mSubSetDeviceUpload, mSubDeleteDevice);
        destoryTimerUpload();
    }

    private void createTimerUpload() {
        // Cancels any earlier timer first, so a repeated call never leaves two upload timers
        // running.
        destoryTimerUpload();
        mTimerUpload = new Timer();
        mTimerUpload.schedule(new TimerTask() {
            @Override
            public void run() {
                uploadDevices();
            }
        }, 5000, 30000);
    }

    private void destoryTimerUpload() {
        if (mTimerUpload != null) {
            mTimerUpload.cancel();
            // Nulled so that a second destroy, or the later finalize, finds nothing to cancel.
            mTimerUpload = null;
        }
    }

    private void uploadDevices() {
        // A network state of 0 skips the whole pass; the records stay queued for the next tick.
        if (LLNetApiClient.getNetworkState(mCtx) == 0) {
            return;
        }

        // getAll is evaluated right here on the timer thread. Only the map and filter below move
        // to the io scheduler, and each upload then starts on the main thread.
        Observable.from( LLModelDeviceUpload.getAll(mCtx, LDUser.sharedInstance().curLoginUserId()) )
                .map(new Func1<LLModelDeviceUpload, LLModelDevice>() {
                    @Override
                    public LLModelDevice call(LLModelDeviceUpload deviceUpload) {
                        return LLModelDevice.getOne(mCtx, deviceUpload.userId, deviceUpload.mac);
                    }
                })
                .filter(new Func1<LLModelDevice, Boolean>() {
                    @Override
                    public Boolean call(LLModelDevice device) {
                        return device != null;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<LLModelDevice>() {
                    @Override
                    public void call(LLModelDevice device) {
                        Log.i(TAG, "ready to upload device " + device.mac);

                        uploadDevice(device);
                    }
                });
    }

    private void uploadDevice(final LLModelDevice device) {
        JsonHttpResponseHandler handler = new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                LLModelServerResponse res = new LLModelServerResponse(response);
                
                // Only a success response removes the queue record. A failure code leaves the
                // record in place, so the next timer pass posts the same device again.
                if (res.isSuccess()) {
                    LLModelDeviceUpload.delete(mCtx, device.userId, device.mac);

                    Log.i(TAG, "upload device " + device.mac + " success");
                } else {
                    Log.w(TAG, "upload device " + device.mac + " failed " + res.errorCode + " " + res.errorMsg);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                // Transport and HTTP failures also leave the record queued for the next pass.
                super.onFailure(statusCode, headers, throwable, errorResponse);

                Log.w(TAG, "upload device failed " + throwable.getLocalizedMessage());
            }
        };

        Gson gson = new Gson();
        RequestParams params = new RequestParams();
        params.put("accessToken", LDUser.sharedInstance().curLoginUserAccessToken());
        // Gson serializes the whole device model into a single JSON string parameter.
        params.put("device", gson.toJson(device));

        LLNetApiManager.sharedManager().requestUploadDevice(params, handler);
    }

    private void initSubs() {
        mSubSetDeviceUpload = RxBus.getDefault().receiveEvent(LLModelDevice.class, "msg_set_device_upload")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<LLModelDevice>() {
                    @Override
                    public void call(LLModelDevice device) {
                        // Uses replace rather than insert, so setting the same device twice keeps
                        // a single record for that user and MAC.
                        boolean ret = LLModelDeviceUpload.replace(mCtx, device.userId, device.mac);

                        Log.i(TAG, "set device " + device.mac + " upload record " + ret);
                    }
                });

        mSubDeleteDevice = RxBus.getDefault().receiveEvent(LLModelDevice.class, "msg_delete_device")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<LLModelDevice>() {
                    @Override
                    public void call(LLModelDevice device) {
                        // Deleting a device also drops its pending upload record, so the timer
                        // never posts a device that was removed.
                        boolean ret = LLModelDeviceUpload.delete(mCtx, device.userId, device.mac);

                        Log.i(TAG, "delete device " + device.mac + " upload record " + ret);
                    }
                });
    }
}
