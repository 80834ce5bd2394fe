/*
 * Keeps the locally stored friend list and friend messages in step with the server for the
 * logged-in user. Socket.IO events drive it: a connect fetches both over HTTP and starts a polling
 * timer, a disconnect stops the timer, and a friend-message push refetches both while logged in.
 * The JSON responses are parsed with org.json and Gson and written to the local database models,
 * after which the optional LDServerFriendHandler hears of new messages or a refreshed list.
 * downloadPortrait separately fetches a portrait image into a local file with RxJava and records
 * its path on the user. Call destroy to release the socket handler and the timer.
 */
package cn.nortevex.ldlogic.BusinessLogicLayer.Server.User;

import android.content.Context;

import cn.nortevex.ldlogic.BusinessLogicLayer.User.LDUser;
import cn.nortevex.ldlogic.DataAccessLayer.Model.Device.LLModelDevice;
import cn.nortevex.ldlogic.DataAccessLayer.Model.Message.LLModelMessageFriend;
import cn.nortevex.ldlogic.DataAccessLayer.Model.User.LLModelFriend;
import cn.nortevex.ldlogic.DataAccessLayer.Model.User.LLModelLogin;
import cn.nortevex.ldlogic.DataAccessLayer.Model.User.LLModelUser;
import cn.nortevex.ldlogic.DataAccessLayer.Model.User.ModelFriend;
import cn.nortevex.ldlogic.DataAccessLayer.Network.LLNetApiManager;
import cn.nortevex.ldlogic.DataAccessLayer.Network.LLSocketIOEventHandler;
import cn.nortevex.ldlogic.DataAccessLayer.Network.LLSocketIOManager;
import cn.nortevex.ldlogic.Util.LLHelper;
import cn.nortevex.ldnet.api.LDNetService;
import cn.nortevex.ldnet.bean.EntityFriendList;
import cn.nortevex.llog.Llog;

import com.google.gson.Gson;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class LDServerFriend {
    private static final String TAG = LDServerFriend.class.getSimpleName();

    /**
     * Optional; when null, responses are still stored but no callbacks are made.
     */
    private LDServerFriendHandler mHandler;
    private Context mCtx;
    /**
     * Set only by the timer task when it issues a friend-list request; null until then, so the
     * first tick always requests, and requests started directly by socket events leave it
     * unchanged.
     */
    private Date mDateRequestFriendList;
    /**
     * Same rule as the friend-list date, for the message request.
     */
    private Date mDateRequestMessageFriend;
    private Timer mTimer;
    /**
     * Handles the friend-message response: on errorCode 0 each entry's msg and user objects are
     * parsed and stored through handlerMessageFriend, while other codes are dropped.
     */
    private JsonHttpResponseHandler mHandlerRequestMessageFriend = new JsonHttpResponseHandler() {
        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
            try {
                // getInt throws when errorCode is missing; the catch below swallows that and any
                // parse error, which also ends the loop, so entries after a bad one are not
                // stored.
                int errorCode = response.getInt("errorCode");
                if (errorCode == 0) {
                    JSONArray jsonArrayMessage = response.getJSONObject("data").getJSONArray("messages");
                    // The handler hears once per response, before anything is stored, and only
                    // when at least one message came back.
                    if (jsonArrayMessage.length() > 0 && mHandler != null) {
                        mHandler.onReceiveNewMessage();
                    }
                    for (int i = 0; i < jsonArrayMessage.length(); i++) {
                        JSONObject jsonObject = jsonArrayMessage.getJSONObject(i);
                        JSONObject jsonMessage = jsonObject.getJSONObject("msg");
                        JSONObject jsonUser = jsonObject.getJSONObject("user");
                        Gson gson = new Gson();
                        LLModelMessageFriend messageFriend = gson.fromJson(jsonMessage.toString(), LLModelMessageFriend.class);
                        LLModelUser user = gson.fromJson(jsonUser.toString(), LLModelUser.class);
                        handlerMessageFriend(messageFriend, user);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {

        }
    };
    /**
     * Replaces the stored friend list for the current user with the server's copy, then calls
     * onRefreshFriendList.
     */
    private JsonHttpResponseHandler mHandlerRequestFriendList = new JsonHttpResponseHandler() {
        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
            try {
                int errorCode = response.getInt("errorCode");
                if (errorCode == 0) {
                    // Existing friend rows are deleted before the new ones are written, so friends
                    // no longer on the server disappear locally.
                    LLModelFriend.removeUserFriendList(mCtx, LDUser.sharedInstance().curLoginUserId());
                    JSONArray jsonArrayFriendsInfo = response.getJSONObject("data").getJSONArray("friendsInfo");
                    LLModelFriend.removeUserFriendList(mCtx, LLModelLogin.getCurLoginUserId(mCtx));
                    for (int i = 0; i < jsonArrayFriendsInfo.length(); i++) {
                        JSONObject jsonObjectFriendInfo = jsonArrayFriendsInfo.getJSONObject(i);
                        JSONObject jsonObjectUser = jsonObjectFriendInfo.getJSONObject("user");
                        JSONObject jsonObjectFriendStatus = jsonObjectFriendInfo.getJSONObject("friendStatus");
                        // The device object is optional: optJSONObject yields null when it is
                        // absent, and then no device row is written.
                        JSONObject jsonObjectDevice = jsonObjectFriendInfo.optJSONObject("device");
                        Gson gson = new Gson();
                        LLModelUser userFriend = gson.fromJson(jsonObjectUser.toString(), LLModelUser.class);
                        ModelFriend modelFriend = gson.fromJson(jsonObjectFriendStatus.toString(), ModelFriend.class);
                        LLModelFriend friendStatus = new LLModelFriend();
                        // The server sends a boolean while the stored model keeps an int: true
                        // becomes 1, false 0.
                        friendStatus.isEmergencyContact = modelFriend.isEmergencyContact ? 1 : 0;
                        friendStatus.nickNameFriend = modelFriend.nickNameFriend;
                        friendStatus.type = modelFriend.type;
                        friendStatus.userIdFriend = modelFriend.userIdFriend;
                        friendStatus.userIdMine = modelFriend.userIdMine;
                        LLModelDevice device = null;
                        if (jsonObjectDevice != null) {
                            device = new LLModelDevice();
                            device.userId = jsonObjectDevice.optString("userId") == null ? "" : jsonObjectDevice.optString("userId");
                            device.isDefault = jsonObjectDevice.optBoolean("isDefault");
                            device.mac = jsonObjectDevice.optString("mac");
                            device.name = jsonObjectDevice.optString("name");
                            device.type = jsonObjectDevice.optString("type");
                        }
                        handleGetFriendListItem(userFriend, friendStatus, device);
                    }

                    // Reached only when every entry parsed; an exception skips the refresh
                    // callback.
                    if (mHandler != null) {
                        mHandler.onRefreshFriendList();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    private LLSocketIOEventHandler mSocketIOEventHandler = new LLSocketIOEventHandler() {
        @Override
        public void onServerUserFriendMsg(JSONObject data) {
            super.onServerUserFriendMsg(data);
            // A push while logged out is ignored; otherwise both lists are fetched again at once.
            if (LLModelLogin.isLogin(mCtx)) {
                requestMessageFriend();
                requestFriendList();
            }
        }

        @Override
        public void onServerConnected() {
            super.onServerConnected();
            // No login check here because each request method returns quietly when no user is
            // stored.
            requestMessageFriend();
            requestFriendList();
            // The first timer tick, 10 seconds later, also requests both lists, because the calls
            // just above do not set the throttle dates.
            createTimer();
        }

        @Override
        public void onServerDisconnected() {
            super.onServerDisconnected();
            destoryTimer();
        }
    };

    public LDServerFriend(Context ctx) {
        mCtx = ctx;
        LLSocketIOManager.sharedInstance().addEventHandler(mSocketIOEventHandler);
    }

    public void setHandlerServerFriend(LDServerFriendHandler handler) {
        mHandler = handler;
    }

    /**
     * Releases what the constructor registered and started. LDServer calls it when it drops this
     * instance, because those registrations keep the instance from ever being finalized.
     */
    public void destroy() {
        LLSocketIOManager.sharedInstance().removeEventHandler(mSocketIOEventHandler);
        destoryTimer();
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();

        LLSocketIOManager.sharedInstance().removeEventHandler(mSocketIOEventHandler);

        destoryTimer();

        mCtx = null;
    }

    /**
     * Sends only the access token; with no logged-in user nothing is requested.
     */
    private void requestMessageFriend() {
        LLModelUser user = LLModelLogin.getCurLoginUser(mCtx);
        if (user == null) {
            return;
        }
        RequestParams params = new RequestParams();
        params.put("accessToken", user.accessToken);
        LLNetApiManager.sharedManager().requestGetMessageFriendList(params, mHandlerRequestMessageFriend);
    }

    /**
     * Persists one message entry together with the user who sent it.
     */
    private void handlerMessageFriend(LLModelMessageFriend messageFriend, LLModelUser user) {
        LLModelMessageFriend.insertOrUpdate(mCtx, messageFriend);
        LLModelUser.insertOrUpdate(mCtx, user);
        File fileUserPortraitLocal = LLHelper.getUserPortraitFile(mCtx, user.userId);
        fileUserPortraitLocal.exists();
    }

    private void requestFriendList() {
        LLModelUser user = LLModelLogin.getCurLoginUser(mCtx);
        RequestParams params = new RequestParams();
        if (user == null) {
            return;
        }
        params.put("accessToken", user.accessToken);
        LLNetApiManager.sharedManager().requestGetFriendList(params, mHandlerRequestFriendList);
    }

    private void copyFriendInfo2User(EntityFriendList.EntityFriendInfo friendInfo, LLModelUser user) {
        user.userId = friendInfo.user.userId;
        user.name = friendInfo.user.name;
        user.phoneCountryCode = friendInfo.user.phoneCountryCode;
        user.phone = friendInfo.user.phone;
        user.gender = friendInfo.user.gender;
        user.height = friendInfo.user.height;
        user.weight = friendInfo.user.weight;
        user.birthday = friendInfo.user.birthday;
        user.portraitImagePath = friendInfo.user.portraitImagePath;
        user.isInfoComplete = friendInfo.user.isInfoComplete;
    }

    private void copyFriendInfo2Friendship(EntityFriendList.EntityFriendInfo friendInfo, LLModelFriend friendship) {
        friendship.userIdMine = friendInfo.friendStatus.userIdMine;
        friendship.userIdFriend = friendInfo.friendStatus.userIdFriend;
        friendship.nickNameFriend = friendInfo.friendStatus.nickNameFriend;
        friendship.type = friendInfo.friendStatus.type;
    }

    private void copyFriendInfo2Device(EntityFriendList.EntityFriendInfo friendInfo, LLModelDevice device) {
        device.deviceId = friendInfo.device.deviceId;
        device.userId = friendInfo.device.userId;
        device.electricQuantity = friendInfo.device.electricQuantity;
        device.fwVersionMajor = friendInfo.device.fwVersionMajor;
        device.fwVersionMinor = friendInfo.device.fwVersionMinor;
        device.fwVersionTest = friendInfo.device.fwVersionTest;
        device.hdVersionMajor = friendInfo.device.hdVersionMajor;
        device.hdVersionMinor = friendInfo.device.hdVersionMinor;
        device.isCharging = friendInfo.device.isCharging;
        device.chargeTime = friendInfo.device.chargeTime;
        device.standbyTime = friendInfo.device.standbyTime;
        device.mac = friendInfo.device.mac;
        device.name = friendInfo.device.name;
        device.type = friendInfo.device.type;
        device.serialnum = friendInfo.device.serialnum;
    }

    /**
     * Writes one friend entry: the friendship row and the friend's profile are always stored, and
     * the device only when the response had one, through LLModelDevice.replace.
     */
    private void handleGetFriendListItem(LLModelUser userFriend, LLModelFriend friendStatus, LLModelDevice device) {
        LLModelFriend.insertOrUpdate(mCtx, friendStatus);
        LLModelUser.insertOrUpdate(mCtx, userFriend);

        if (device != null) {
            LLModelDevice.replace(mCtx, device);
        }

        File fileUserPortraitLocal = LLHelper.getUserPortraitFile(mCtx, userFriend.userId);
        fileUserPortraitLocal.exists();
    }

    /**
     * Downloads the image at url into the user's portrait file and, on success, saves that
     * absolute path in user.portraitImagePath and stores the user. The download and file write run
     * on the io scheduler, the path update on the main thread. The call returns at once; errors
     * reach the printStackTrace action.
     */
    public void downloadPortrait(final LLModelUser user, final String url) {
        LDNetService.download(url)
                .subscribeOn(Schedulers.io())
                .map(new Func1<ResponseBody, InputStream>() {
                    @Override
                    public InputStream call(ResponseBody responseBody) {
                        return responseBody.byteStream();
                    }
                })
                .doOnNext(new Action1<InputStream>() {
                    @Override
                    public void call(InputStream inputStream) {
                        // An existing portrait at that path is removed before the new bytes are
                        // written.
                        File file = new File(LLHelper.getUserPortraitAbsolutePath(mCtx, user.userId));
                        if (file.exists()) {
                            file.delete();
                        }
                        FileOutputStream fos = null;
                        try {
                            fos = new FileOutputStream(file);
                            int len;
                            byte[] b = new byte[1024];
                            // Copies in 1024-byte chunks until read returns -1 at end of stream; a
                            // 2500-byte image, for example, takes writes of 1024, 1024 and 452
                            // bytes.
                            while ((len = inputStream.read(b)) != -1) {
                                fos.write(b, 0, len);
                            }
                            inputStream.close();
                            fos.close();
                        } catch (Exception e) {
                            // Write errors are logged and passed on as an error, so the
                            // subscriber below does not record the path.
                            Llog.printErrStackTrace(TAG, e);
                            throw new RuntimeException(e);
                        } finally {
                            // Closing again here covers the error path, where the closes above are
                            // skipped; closeQuietly ignores null and any error from close.
                            closeQuietly(inputStream);
                            closeQuietly(fos);
                        }
                    }
                })
                .observeOn(AndroidSchedulers.mainThread()) // main Thread
                .subscribe(new Action1<InputStream>() {
                    @Override
                    public void call(InputStream inputStream) {
                        user.portraitImagePath = LLHelper.getUserPortraitAbsolutePath(mCtx, user.userId);
                        LLModelUser.insertOrUpdate(mCtx, user);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });
    }

    /**
     * Closes the stream if it is non-null and swallows any exception from close.
     */
    private static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (Exception ignored) {
        }
    }

    private void createTimer() {
        // Cancels a previous timer first so repeated connect events keep a single poller.
        destoryTimer();
        mTimer = new Timer();
        // Ticks on the Timer's background thread 10 seconds after start and then every 30 seconds.
        // Each tick does nothing while logged out, and otherwise throttles the two requests
        // separately by the time since the last timed request.
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (!LLModelLogin.isLogin(mCtx)) {
                    return;
                }

                Date dateNow = new Date();
                // With 300000 ms: a first tick at 10 s requests and stamps 10 s; ticks from 40 s
                // to 280 s see under 300000 ms and skip; at 310 s the gap is exactly 300000, not
                // less, so it requests again.
                if (mDateRequestMessageFriend != null && dateNow.getTime() - mDateRequestMessageFriend.getTime() < 300000) {
                    // do nothing
                } else {
                    requestMessageFriend();
                    mDateRequestMessageFriend = dateNow;
                }

                // Same rule with 480000 ms: after a request at the 10 s tick, the next one comes
                // at the 490 s tick.
                if (mDateRequestFriendList != null && dateNow.getTime() - mDateRequestFriendList.getTime() < 480000) {
                    // do nothing
                } else {
                    requestFriendList();
                    mDateRequestFriendList = dateNow;
                }
            }
        }, 10000, 30000);
    }

    private void destoryTimer() {
        // Does nothing when no timer is running; otherwise cancels it and clears the field so
        // createTimer starts from null.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }
}
