/*
 * Implements the user-account and social features of the app as one eager singleton that sends
 * requests, reads the server's reply envelope, writes accepted results to local stores and reports
 * back through caller-supplied handlers. Requests travel by three HTTP paths: loopj handlers
 * passed to LLNetApiManager, OkGo calls built here with endpoints from NetConstants, and RxJava
 * observables from LDNetService. A reply counts as successful only when its errorCode is 0, and
 * most local writes happen only after that check, so local data follows what the server accepted.
 * The instance holds the Android context and a Gson, both set by init, which must run before any
 * other call. It also caches the heart-rate zones and heart-rate alert settings of the logged-in
 * user, keyed by user id, so a change of account makes the next read reload from storage.
 */
package cn.nortevex.ldlogic.BusinessLogicLayer.User;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import cn.nortevex.ldlogic.R;
import cn.nortevex.ldlogic.BusinessLogicLayer.Device.LDDeviceEcgCmd;
import cn.nortevex.ldlogic.BusinessLogicLayer.Device.LDDeviceStore;
import cn.nortevex.ldlogic.BusinessLogicLayer.EcgLib.LLEcgAnalysis;
import cn.nortevex.ldlogic.BusinessLogicLayer.EcgLib.LLHrAreaValues;
import cn.nortevex.ldlogic.BusinessLogicLayer.ViewData.LLViewDataFriendListItem;
import cn.nortevex.ldlogic.BusinessLogicLayer.ViewData.LLViewDataHrAera;
import cn.nortevex.ldlogic.BusinessLogicLayer.ViewData.LLViewDataMessageFriend;
import cn.nortevex.ldlogic.Config.JPushManager;
import cn.nortevex.ldlogic.Config.NetConstants;
import cn.nortevex.ldlogic.DataAccessLayer.Model.Data.LLModelUrgentMessageFriend;
import cn.nortevex.ldlogic.DataAccessLayer.Model.Device.LLModelDevice;
import cn.nortevex.ldlogic.DataAccessLayer.Model.Message.LLModelMessageFriend;
import cn.nortevex.ldlogic.DataAccessLayer.Model.Server.LLModelAlertFriendMsgListResponse;
import cn.nortevex.ldlogic.DataAccessLayer.Model.Server.LLModelFriendAlertEcgPost;
import cn.nortevex.ldlogic.DataAccessLayer.Model.User.LLModelEmergencyContact;
import cn.nortevex.ldlogic.DataAccessLayer.Model.User.LLModelFriend;
import cn.nortevex.ldlogic.DataAccessLayer.Model.User.LLModelHrAlertConfig;
import cn.nortevex.ldlogic.DataAccessLayer.Model.User.LLModelLogin;
import cn.nortevex.ldlogic.DataAccessLayer.Model.User.LLModelMAFHrArea;
import cn.nortevex.ldlogic.DataAccessLayer.Model.User.LLModelUrgentContact;
import cn.nortevex.ldlogic.DataAccessLayer.Model.User.LLModelUser;
import cn.nortevex.ldlogic.DataAccessLayer.Model.User.LLModelUserHealthState;
import cn.nortevex.ldlogic.DataAccessLayer.Model.User.LLModelWeatherInfo;
import cn.nortevex.ldlogic.DataAccessLayer.Network.LLNetApiManager;
import cn.nortevex.ldlogic.DataAccessLayer.Network.LLSocketIOManager;
import cn.nortevex.ldlogic.NetCallback.AcceptFriendResponseHandler;
import cn.nortevex.ldlogic.NetCallback.BaseResponse;
import cn.nortevex.ldlogic.NetCallback.CalendarData;
import cn.nortevex.ldlogic.NetCallback.CancelFriendResponseHandler;
import cn.nortevex.ldlogic.NetCallback.CompleteUserInfoResponseHandler;
import cn.nortevex.ldlogic.NetCallback.DenyFriendResponseHandler;
import cn.nortevex.ldlogic.NetCallback.GetPortraitDownloadUrlResponseHandler;
import cn.nortevex.ldlogic.NetCallback.GetPortraitUpLoadTokenResponseHandler;
import cn.nortevex.ldlogic.NetCallback.LoginUserResponseHandler;
import cn.nortevex.ldlogic.NetCallback.OkGoCallBack;
import cn.nortevex.ldlogic.NetCallback.RequestFriendResponseHandler;
import cn.nortevex.ldlogic.NetCallback.ResetUserPasswordResponseHandler;
import cn.nortevex.ldlogic.NetCallback.SearchUserResponseHandler;
import cn.nortevex.ldlogic.NetCallback.SendSmsCaptchaResponseHandler;
import cn.nortevex.ldlogic.NetCallback.SignupUserResponseHandler;
import cn.nortevex.ldlogic.NetCallback.UpdateEmergencyContactResponseHandler;
import cn.nortevex.ldlogic.NetCallback.UpdateHealthStateResponseHandler;
import cn.nortevex.ldlogic.NetCallback.UpdateNickNameFriendResponseHandler;
import cn.nortevex.ldlogic.NetCallback.UpdateUserInfoResponseHandler;
import cn.nortevex.ldlogic.NetCallback.UpdateUserPassResponseHandler;
import cn.nortevex.ldlogic.NetCallback.UploadPortraitResponseHandler;
import cn.nortevex.ldlogic.NetCallback.UrgentPhoneList;
import cn.nortevex.ldlogic.NetCallback.VerifyCaptchaForResetPassResponseHandler;
import cn.nortevex.ldlogic.Util.LLHelper;
import cn.nortevex.ldlogic.Util.SPUtil;
import cn.nortevex.ldlogic.Util.SimpleSHA1;
import cn.nortevex.ldlogic.Util.UtilDate;
import cn.nortevex.ldlogic.Util.UtilOS;
import cn.nortevex.ldlogic.sdkapi.LDDeviceDataManager;
import cn.nortevex.ldnet.api.LDNetService;
import cn.nortevex.ldnet.bean.Entity;
import cn.nortevex.ldnet.bean.EntityWeChatLoginResponse;
import cn.nortevex.llog.Llog;

import com.google.gson.Gson;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * All state below is instance state on the single object, so every caller shares the same context,
 * Gson, upload manager and per-user caches.
 */
public class LDUser {
    /**
     * Used only as the log tag when downloadPortrait logs stack traces through Llog.
     */
    private static final String TAG = LDUser.class.getSimpleName();
    /**
     * Created eagerly when the class loads; the constructor is private, so this is the only
     * instance.
     */
    private static LDUser instance = new LDUser();

    /**
     * Returns the shared instance; code in this class also calls it on itself when it builds URLs
     * from the current access token.
     */
    public static LDUser sharedInstance() {
        return instance;
    }

    /**
     * Must run before every other method: nearly all of them read mCtx for login storage or string
     * resources, and the OkGo methods use mGson for bodies and parsing. Calling it again replaces
     * the context and the Gson but keeps the cached heart-rate data.
     */
    public void init(Context ctx) {
        mCtx = ctx;
        mGson = new Gson();
    }

    /**
     * Only the context is cleared; mGson, the upload manager and both caches stay. After this, any
     * method that reads storage or resources needs init again first.
     */
    public void destory() {
        mCtx = null;
    }

    /**
     * Delegates to the login store with the saved context, so the answer reflects persisted login
     * data rather than any in-memory flag.
     */
    public boolean isLogin() {
        return LLModelLogin.isLogin(mCtx);
    }

    /**
     * Reads the persisted login user on every call; nothing is cached here, so a value saved by
     * completeInfo or updateInfo is seen at once.
     */
    public LLModelUser curLoginUser() {
        return LLModelLogin.getCurLoginUser(mCtx);
    }

    public String curLoginUserName() {
        return LLModelLogin.getCurLoginUserName(mCtx);
    }

    public String curLoginUserId() {
        return LLModelLogin.getCurLoginUserId(mCtx);
    }

    /**
     * Returns an empty string rather than null when nobody is logged in. The OkGo methods below
     * append this to an endpoint prefix, so a logged-out call sends the bare prefix as its URL.
     */
    public String curLoginUserAccessToken() {
        LLModelUser user = LLModelLogin.getCurLoginUser(mCtx);
        return user != null ? user.accessToken : "";
    }

    /**
     * Returns the health state stored for the logged-in user; getHrAreaValues and setHrAreaValues
     * read the same store to get the calculation input.
     */
    public LLModelUserHealthState curLoginUserHealthState() {
        return LLModelLogin.getCurLoginUserHealthState(mCtx);
    }

    public LLModelEmergencyContact curLoginUserEmergencyContact() {
        return LLModelLogin.getCurLoginUserEmergencyContact(mCtx);
    }

    // 注册时网络发送短信验证码
    public void sendSmsCaptchaForSignUp(final String phone, final SendSmsCaptchaResponseHandler handler){
        // Reads the reply envelope: errorCode 0 calls the success method, codes 1 and 2 replace
        // the message with localized text, and any other code keeps the server's errorMsg.
        // Transport-level failures go to onRequestFailure unchanged.
        JsonHttpResponseHandler responseHandler = new JsonHttpResponseHandler(){
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                // optInt returns 0 when errorCode is absent or not numeric, so a reply without the
                // field takes the success branch.
                int errorCode = response.optInt("errorCode");
                if (errorCode == 0) {
                    handler.onSendSmsCaptchaSuccess();
                }else {
                    String errorMsg = response.optString("errorMsg");
                    // The switch has no default: an unlisted code such as 3 reaches the handler
                    // with the server text, which optString turns into an empty string if errorMsg
                    // is absent.
                    switch (errorCode) {
                        case 1:
                            errorMsg = mCtx.getResources().getString(R.string.LLConfigDataManager_SendPhoneCaptchaSmsErrorMsg_InvalidPhone);
                            break;
                        case 2:
                            errorMsg = mCtx.getResources().getString(R.string.LLConfigDataManager_SendPhoneCaptchaSmsErrorMsg_RequestTooQuick);
                            break;
                    }
                    handler.onSendSmsCaptchaFailure(errorCode, errorMsg);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                handler.onRequestFailure(statusCode, headers, throwable, errorResponse);
            }
        };
        RequestParams params = new RequestParams();
        params.put("phone", phone);
        // Asynchronous: this returns at once and the loopj client calls the handler later.
        LLNetApiManager.sharedManager().requestSignupCaptcha(params, responseHandler);
    }

    // 重置密码时网络发送短信验证码
    public void sendSmsCaptchaForResetPass(final String phone, final SendSmsCaptchaResponseHandler handler){
        // Uses the same code-to-message table as the sign-up captcha handler; only the endpoint
        // called at the end differs.
        JsonHttpResponseHandler responseHandler = new JsonHttpResponseHandler(){
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                int errorCode = response.optInt("errorCode");
                if(errorCode == 0){
                    handler.onSendSmsCaptchaSuccess();
                }else {
                    String errorMsg = response.optString("errorMsg");
                    switch (errorCode) {
                        case 1:
                            errorMsg = mCtx.getResources().getString(R.string.LLConfigDataManager_SendPhoneCaptchaSmsErrorMsg_InvalidPhone);
                            break;
                        case 2:
                            errorMsg = mCtx.getResources().getString(R.string.LLConfigDataManager_SendPhoneCaptchaSmsErrorMsg_RequestTooQuick);
                            break;
                    }
                    handler.onSendSmsCaptchaFailure(errorCode, errorMsg);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                handler.onRequestFailure(statusCode, headers, throwable, errorResponse);
            }
        };
        RequestParams params = new RequestParams();
        params.put("phone", phone);
        // The captcha sent by this request is later checked by verifyCaptchaForResetPass, which
        // returns the token resetPass needs.
        LLNetApiManager.sharedManager().requestResetPassCaptcha(params, responseHandler);
    }

    // 注册, 手机号码＋密码＋短信验证码
    public void signup(String phone, String password, String captcha, final SignupUserResponseHandler handler) {
        // On success the new account is logged in locally before the handler runs, so inside
        // onSignupUserSuccess isLogin() is already true.
        JsonHttpResponseHandler responseHandler = new JsonHttpResponseHandler(){
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                int errorCode = response.optInt("errorCode");
                if(errorCode == 0){

                    // The whole data object goes to doLogin, which owns the persisted login
                    // fields; the user inside it is then parsed a second time for the handler.
                    JSONObject jsonObject = response.optJSONObject("data");
                    LLModelLogin.doLogin(mCtx, jsonObject); // 注册成功同时登录
                    JSONObject jsonObjectUser = jsonObject.optJSONObject("user");
                    Gson gson = new Gson();
                    // The handler gets its own LLModelUser parsed from the reply, a separate
                    // object from whatever doLogin stored.
                    LLModelUser user = gson.fromJson(jsonObjectUser.toString(), LLModelUser.class); // 取出用户信息

                    handler.onSignupUserSuccess(user);
                }else {
                    String errorMsg = response.optString("errorMsg");
                    // Sign-up has four known codes: 1 incomplete input, 2 user exists, 3 wrong
                    // captcha, 500 server error; others keep the server text.
                    switch (errorCode) {
                        case 1:
                            errorMsg = mCtx.getResources().getString(R.string.LLConfigDataManager_SignupUserErrorMsg_InfoIncomplete);
                            break;
                        case 2:
                            errorMsg = mCtx.getResources().getString(R.string.LLConfigDataManager_SignupUserErrorMsg_UserExist);
                            break;
                        case 3:
                            errorMsg = mCtx.getResources().getString(R.string.LLConfigDataManager_SignupUserErrorMsg_CaptchaWrong);
                            break;
                        case 500:
                            errorMsg = mCtx.getResources().getString(R.string.LLConfigDataManager_SignupUserErrorMsg_ServerWrong);
                            break;
                    }
                    handler.onSignupUserFailure(errorCode, errorMsg);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                handler.onRequestFailure(statusCode, headers, throwable, errorResponse);
            }
        };
        RequestParams params = new RequestParams();
        params.put("phone", phone);
        // The password is SHA-1 hashed on the client before sending. login, resetPass,
        // resetPassword and updatePassword hash the same way, so the server always gets the hash;
        // a path that sent plain text would not match the stored value.
        params.put("password", SimpleSHA1.sha1(password)); // sha1 后进行网络传输
        params.put("captcha", captcha);
        LLNetApiManager.sharedManager().requestSignup(params, responseHandler);
    }

//极光推送绑定registrationId
    public void bindJPushId(String registrationId, String accessToken, final OkGoCallBack okGoCallBack) {
        // The body is the JSON object {"registrationId": value}; the access token travels by being
        // appended to the URL path, not in the body.
        Map<String, String> params = new HashMap();
        params.put("registrationId", registrationId);
        OkGo.<String>post(NetConstants.RequestUrl.POST_BIND_JPUSH_ID + accessToken)
                .upJson(mGson.toJson(params))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // The body is parsed as JSON and errorCode read with getInt, which throws
                        // if the field is missing; that JSONException is only printed, so then
                        // neither okGoCallBack method runs.
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            int errorCode = jsonObject.getInt("errorCode");
                            if (errorCode==0){
                                // On success the raw body string is passed on; the caller parses
                                // whatever it needs.
                                okGoCallBack.onSuccess(response.body());
                            }else {
                                // getString throws when errorMsg is missing, which also lands in
                                // the catch below with no callback.
                                okGoCallBack.onError(jsonObject.getString("errorMsg"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    @Override
                    public void onError(Response<String> response) {
                        // HTTP or network failure: the raw body of the failed response is
                        // forwarded as the error text.
                        okGoCallBack.onError(response.body());
                    }
                });
    }

    /**
     * Posts to the logout endpoint with the token appended to the URL and no body; the result goes
     * through the same errorCode check as bindJPushId.
     */
    public void loginOutByJPush(String accessToken, final OkGoCallBack okGoCallBack){
        OkGo.<String>post(NetConstants.RequestUrl.POST_LOGIN_OUT + accessToken)
                .tag("JPushManager.unRegister()")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            int errorCode = jsonObject.getInt("errorCode");
                            if (errorCode==0){
                                okGoCallBack.onSuccess(response.body());
                            }else {
                                okGoCallBack.onError(jsonObject.getString("errorMsg"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        okGoCallBack.onError(response.body());
                    }
                });
    }

    /**
     * 根据 急救信息Id 向服务器请求急救信息内容
     *
     * @param alertMsgId
     * @param okGoCallBack
     */
    public void requestHelpSeekerContent(String alertMsgId, final OkGoCallBack okGoCallBack) {

        // Reads the token straight from curLoginUser(), so a logged-in user is required;
        // alertMsgId goes as a query parameter.
        OkGo.<String>get(NetConstants.RequestUrl.GET_HELP_SEEKER_CONTENT + LDUser.sharedInstance().curLoginUser().accessToken)
                .params("alertMsgId", alertMsgId)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {

                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            int errorCode = jsonObject.getInt("errorCode");
                            // Only errorCode 0 reaches onSuccess, with the raw body; the content
                            // itself is parsed by the caller.
                            if (errorCode==0){
                                okGoCallBack.onSuccess(response.body());
                            }else {
                                okGoCallBack.onError(jsonObject.getString("errorMsg"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        okGoCallBack.onError(response.body());
                    }
                });
        }

    /**
     * 向好友发送心电图紧急消息
     */
    public void ecgAlertFriend(String accessToken, LLModelFriendAlertEcgPost llModelFriendAlertEcgPost, final OkGoCallBack okGoCallBack) {
        // The whole post model is serialized with mGson and sent as the JSON body, so its field
        // names are the wire names.
        String post = mGson.toJson(llModelFriendAlertEcgPost);
        OkGo.<String>post(NetConstants.RequestUrl.POST_ALERT_FRIEND_URGENT + accessToken)
                .upJson(post)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {

                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            int errorCode = jsonObject.getInt("errorCode");
                            if (errorCode == 0) {
                                okGoCallBack.onSuccess(response.body());
                            } else {
                                okGoCallBack.onError(jsonObject.getString("errorMsg"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        okGoCallBack.onError(response.body());
                    }
                });
    }

    /**
     * 请求接收好友发送的心电图急救消息列表
     */
    public void getAlertFriendMsgList(String accessToken,long dateStart, int direction, int limit, final OkGoCallBack okGoCallBack) {
        // Paging request: dateStart, direction and limit go as query parameters and the token in
        // the path; what each direction value means is decided by the server.
        OkGo.<String>get(NetConstants.RequestUrl.GET_URGENT_MSG_LIST + accessToken)
                .params("dateStart", dateStart)
                .params("direction", direction)
                .params("limit", limit)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {

                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            int errorCode = jsonObject.getInt("errorCode");
                            if (errorCode == 0) {
                                // On success the data object is parsed and every message written
                                // to the local table before onSuccess, so a listener that reads
                                // the table in its callback already sees the new rows.
                                JSONObject data = jsonObject.getJSONObject("data");
                                LLModelAlertFriendMsgListResponse llModelAlertFriendMsgListResponse = mGson.fromJson(data.toString(), LLModelAlertFriendMsgListResponse.class);
                                saveAlertFriendMsgList(llModelAlertFriendMsgListResponse);
                                okGoCallBack.onSuccess(response.body());
                            } else {
                                okGoCallBack.onError(jsonObject.getString("errorMsg"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        okGoCallBack.onError(response.body());
                    }
                });

    }

    /**
     * Flattens each server message into one local LLModelUrgentMessageFriend row: location from
     * alertMsg.location.gd, arrhythmia counts and high-frequency window, heart-rate max, mean and
     * min, and the data item's id, type and time range. Every nested object it walks must be
     * present in each message.
     */
    private  void saveAlertFriendMsgList(LLModelAlertFriendMsgListResponse llModelAlertFriendMsgListResponse) {
        // Walks the messages in server order; an empty list writes nothing.
        for (int i = 0; i < llModelAlertFriendMsgListResponse.messages.size(); i++) {
            LLModelAlertFriendMsgListResponse.Message message = llModelAlertFriendMsgListResponse.messages.get(i);
            LLModelUrgentMessageFriend llModelUrgentMessageFriend = new LLModelUrgentMessageFriend();
            llModelUrgentMessageFriend.alertMsgId = message.alertMsg.alertMsgId;
            llModelUrgentMessageFriend.accuracy = message.alertMsg.location.gd.accuracy;
            llModelUrgentMessageFriend.adcode = message.alertMsg.location.gd.adcode;
            llModelUrgentMessageFriend.address = message.alertMsg.location.gd.address;
            llModelUrgentMessageFriend.country = message.alertMsg.location.gd.country;
            llModelUrgentMessageFriend.district = message.alertMsg.location.gd.district;
            llModelUrgentMessageFriend.latitude = message.alertMsg.location.gd.latitude;
            llModelUrgentMessageFriend.longitude = message.alertMsg.location.gd.longitude;
            llModelUrgentMessageFriend.province = message.alertMsg.location.gd.province;
            llModelUrgentMessageFriend.street = message.alertMsg.location.gd.street;
            llModelUrgentMessageFriend.streetnum = message.alertMsg.location.gd.streetnum;
            llModelUrgentMessageFriend.type = message.alertMsg.location.gd.type;
            llModelUrgentMessageFriend.pacCount = message.alertMsg.arrhythmia.pacCount;
            llModelUrgentMessageFriend.pncCount = message.alertMsg.arrhythmia.pncCount;
            llModelUrgentMessageFriend.pvcCount = message.alertMsg.arrhythmia.pvcCount;
            llModelUrgentMessageFriend.count = message.alertMsg.arrhythmia.highFreqInfo.count;
            llModelUrgentMessageFriend.timestampEnd = message.alertMsg.arrhythmia.highFreqInfo.timestampEnd;
            llModelUrgentMessageFriend.timestampStart = message.alertMsg.arrhythmia.highFreqInfo.timestampStart;
            llModelUrgentMessageFriend.max = message.alertMsg.hr.max;
            llModelUrgentMessageFriend.mean = message.alertMsg.hr.mean;
            llModelUrgentMessageFriend.min = message.alertMsg.hr.min;
            llModelUrgentMessageFriend.dataItemId = message.dataItem.dataItemId;
            llModelUrgentMessageFriend.dataItemType = message.dataItem.dataItemType;
            llModelUrgentMessageFriend.totalDateEnd = message.dataItem.totalDateEnd;
            llModelUrgentMessageFriend.totalDateStart = message.dataItem.totalDateStart;
            // The row is owned by the logged-in user, so messages fetched under different accounts
            // on one device stay apart in per-user queries.
            llModelUrgentMessageFriend.userId = curLoginUserId();
            // The friend is the owner of the data item, which is the user who raised the alert.
            llModelUrgentMessageFriend.friendId = message.dataItem.userId;
            llModelUrgentMessageFriend.desc = message.alertMsg.des;
            llModelUrgentMessageFriend.alertType = message.alertMsg.alertType;
            // One insert per message, using the saved context; nothing is batched.
            LLModelUrgentMessageFriend.insert(mCtx, llModelUrgentMessageFriend);

        }

    }

    /**
     * On success this persists the login, collects user, health state, WeChat binding and any
     * locally known default device into a map, registers that device, then calls the handler.
     */
    public void login(String phone, String password, final LoginUserResponseHandler handler) {
        JsonHttpResponseHandler responseHandler = new JsonHttpResponseHandler(){
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                int errorCode = response.optInt("errorCode");
                if (errorCode == 0) {
                    // doLogin runs first, so the login store holds the new user before the
                    // default-device lookup and before the handler runs.
                    JSONObject jsonObject = response.optJSONObject("data");
                    LLModelLogin.doLogin(mCtx, jsonObject); // 登录成功后保存登录信息
                    JSONObject jsonObjectUser = jsonObject.optJSONObject("user");
                    JSONObject jsonObjectHealthState = jsonObject.optJSONObject(("healthState"));
                    Gson gson = new Gson();
                    LLModelUser user = gson.fromJson(jsonObjectUser.toString(), LLModelUser.class);
                    LLModelUserHealthState healthState = gson.fromJson(jsonObjectHealthState.toString(), LLModelUserHealthState.class);
                    // Looks only in the local device table by user id, so it finds a device only
                    // if one was saved on this phone earlier; otherwise it is null.
                    LLModelDevice defaultDevice = LLModelDevice.getDeviceDefault(mCtx, user.userId);

                    // The map always holds "user", "bindWeChat" and "healthState"; "defaultDevice"
                    // is present only when a local default was found, so callers must check for
                    // that key.
                    Map<String, Object> mapInfo = new HashMap<>();
                    mapInfo.put("user", user);
                    JSONObject wxInfo = jsonObject.optJSONObject("wxInfo");
                    // optString returns an empty string for a missing field, so bindWeChat is true
                    // only when openIdWX is non-empty.
                    String openIdWX = wxInfo.optString("openIdWX");
                    if (openIdWX.length() > 0) {
                        mapInfo.put("bindWeChat", true);
                    } else {
                        mapInfo.put("bindWeChat", false);
                    }
                    mapInfo.put("healthState", healthState);
                    if (defaultDevice != null) {
                        mapInfo.put("defaultDevice", defaultDevice);
                        // A new LDDeviceStore is created just to record the default device;
                        // whatever that store keeps is outside this class.
                        LDDeviceStore deviceStore = new LDDeviceStore();
                        deviceStore.setDeviceDefault(defaultDevice);
                    }

                    handler.onLoginUserSuccess(mapInfo);
                } else {
                    String errorMsg = response.optString("errorMsg");
                    // Login codes: 1 incomplete input, 2 unknown user, 3 wrong password, 500
                    // server error.
                    switch (errorCode) {
                        case 1:
                            errorMsg = mCtx.getResources().getString(R.string.LLConfigDataManager_LoginUserErrorMsg_InfoIncomplete);
                            break;
                        case 2:
                            errorMsg = mCtx.getResources().getString(R.string.LLConfigDataManager_LoginUserErrorMsg_UserNonExist);
                            break;
                        case 3:
                            errorMsg = mCtx.getResources().getString(R.string.LLConfigDataManager_LoginUserErrorMsg_PasswordWrong);
                            break;
                        case 500:
                            errorMsg = mCtx.getResources().getString(R.string.LLConfigDataManager_LoginUserrErrorMsg_ServerWrong);
                            break;
                    }
                    handler.onLoginUserFailure(errorCode, errorMsg);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                handler.onRequestFailure(statusCode, headers, throwable, errorResponse);
            }
        };
        RequestParams params = new RequestParams();
        params.put("phone", phone);
        params.put("password", SimpleSHA1.sha1(password)); // sha1
        // Phone and hashed password go as form parameters through the loopj path.
        LLNetApiManager.sharedManager().requestLogin(params, responseHandler);
    }
    // logout 包括1.删除用户登录信息;2.断开服务器连接;3.删除用于与设备沟通的连接
    public void logout() {
        // Push unregistration is started first, before doLogout clears the local login data.
        JPushManager.instance().unRegister();

        LLModelLogin.doLogout(mCtx);

        // The socket connection is closed after local login data is gone.
        LLSocketIOManager.sharedInstance().disconnectServer();

        // The device is disconnected before its data is cleared.
        LDDeviceDataManager.sharedInstance().disconnectDevice(); // 断开设备连接
        LDDeviceDataManager.sharedInstance().cleanUnderlyingData();
    }


    // 验证密码重置的验证码
    public void verifyCaptchaForResetPass(String phone, String captcha, final VerifyCaptchaForResetPassResponseHandler handler) {
        // On success the handler gets tokenResetPassword, which the caller must then pass to
        // resetPass or resetPassword as the reset token.
        JsonHttpResponseHandler responseHandler = new JsonHttpResponseHandler(){
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                int errorCode = response.optInt("errorCode");
                if (errorCode == 0) {
                    JSONObject jsonObject = response.optJSONObject("data");
                    // optString yields an empty string if the server omits the token.
                    String tokenResetPassword = jsonObject.optString("tokenResetPassword");
                    handler.onVerifyCaptchaForResetPassSuccess(tokenResetPassword);
                } else {
                    String errorMsg = response.optString("errorMsg");
                    switch (errorCode) {
                        case 1:
                            errorMsg = mCtx.getResources().getString(R.string.LLConfigDataManager_VerifyCaptchaForResetPassErrorMsg_InfoIncomplete);
                            break;
                        case 2:
                            errorMsg = mCtx.getResources().getString(R.string.LLConfigDataManager_VerifyCaptchaForResetPassErrorMsg_UserNonExist);
                            break;
                        case 3:
                            errorMsg = mCtx.getResources().getString(R.string.LLConfigDataManager_VerifyCaptchaForResetPassErrorMsg_CaptchaWrong);
                            break;
                        case 500:
                            errorMsg = mCtx.getResources().getString(R.string.LLConfigDataManager_VerifyCaptchaForResetPassErrorMsg_ServerWrong);
                            break;
                    }
                    handler.onVerifyCaptchaForResetPassFailure(errorCode, errorMsg);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                handler.onRequestFailure(statusCode, headers, throwable, errorResponse);
            }
        };
        RequestParams params = new RequestParams();
        params.put("phone", phone);
        params.put("captcha", captcha);
        LLNetApiManager.sharedManager().requestVerifyCaptchaForResetPass(params, responseHandler);
    }

    // 发送新密码
    public void resetPass(String phone, String password, String token, final ResetUserPasswordResponseHandler handler) {
        // Sends the new password with the token from verifyCaptchaForResetPass; nothing is saved
        // locally, even on success.
        JsonHttpResponseHandler responseHandler = new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                int errorCode = response.optInt("errorCode");
                if (errorCode == 0) {
                    handler.onResetUserPasswordSuccess();
                } else {
                    String errorMsg = response.optString("errorMsg");
                    switch (errorCode) {
                        case 1:
                            errorMsg = mCtx.getResources().getString(R.string.LLConfigDataManager_ResetUserPasswordErrorMsg_InfoIncomplete);
                            break;
                        case 2:
                            errorMsg = mCtx.getResources().getString(R.string.LLConfigDataManager_ResetUserPasswordErrorMsg_UserNonExist);
                            break;
                        case 3:
                            // Code 3 here means the reset token was refused; the user must verify
                            // a captcha again to get a new one.
                            errorMsg = mCtx.getResources().getString(R.string.LLConfigDataManager_ResetUserPasswordErrorMsg_TokenWrong);
                            break;
                        case 500:
                            errorMsg = mCtx.getResources().getString(R.string.LLConfigDataManager_ResetUserPasswordErrorMsg_ServerWrong);
                            break;
                    }
                    handler.onResetUserPasswordFailure(errorCode, errorMsg);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                handler.onRequestFailure(statusCode, headers, throwable, errorResponse);
            }
        };
        RequestParams params = new RequestParams();
        params.put("phone", phone);
        params.put("password", SimpleSHA1.sha1(password));
        params.put("tokenResetPassword", token);
        LLNetApiManager.sharedManager().requestResetUserPassword(params, responseHandler);
    }

    /**
     * The user and health state are saved locally only after the server replies with errorCode 0,
     * so a failed request leaves local data unchanged.
     */
    public void completeInfo(final LLModelUser user, final LLModelUserHealthState state, final CompleteUserInfoResponseHandler handler) {
        final JsonHttpResponseHandler responseHandler = new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                int errorCode = response.optInt("errorCode");
                if (errorCode == 0) {
                    LLModelLogin.saveCurLoginUser(mCtx, user);
                    LLModelLogin.saveCurLoginUserHealthState(mCtx, state);
                    handler.onCompleteUserInfoSuccess();
                } else {
                    String errorMsg = response.optString("errorMsg");
                    switch (errorCode) {
                        case 1:
                            errorMsg = mCtx.getResources().getString(R.string.LLConfigDataManager_CompleteUserInfoErrorMsg_InfoIncomplete);
                            break;
                        case 999:
                            errorMsg = mCtx.getResources().getString(R.string.LLConfigDataManager_CompleteUserInfoErrorMsg_AccessTokenWrong);
                            break;
                        case 500:
                            errorMsg = mCtx.getResources().getString(R.string.LLConfigDataManager_CompleteUserInfoErrorMsg_ServerWrong);
                            break;
                    }
                    handler.onCompleteUserInfoFailure(errorCode, errorMsg);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                handler.onRequestFailure(statusCode, headers, throwable, errorResponse);
            }
        };

        Gson gson = new Gson();
        RequestParams params = new RequestParams();
        // The access token comes from the user object passed in, not from the login store.
        params.put("accessToken", user.accessToken);
        // Both objects are serialized to JSON strings and sent as form fields named user and
        // healthState.
        params.put("user", gson.toJson(user));
        params.put("healthState", gson.toJson(state));
        LLNetApiManager.sharedManager().requestCompleteUserInfo(params, responseHandler);
    }

    /**
     * Saves the edited user locally after the server accepts it, then refreshes the heart-rate
     * zones if they are auto-calculated.
     */
    public void updateInfo(final LLModelUser user, final UpdateUserInfoResponseHandler handler){
        final JsonHttpResponseHandler responseHandler = new JsonHttpResponseHandler(){
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                int errorCode = response.optInt("errorCode");
                if(errorCode == 0){
                    // 保存新资料到本地
                    LLModelLogin.saveCurLoginUser(mCtx, user);
                    // 更新最大心率相关的区间设置
                    LLViewDataHrAera hrAera = LDUser.this.getHrAreaValues();
                    if(hrAera.isAutoCal){
                        LDUser.this.setHrAreaValues(hrAera);
                    }
                    handler.onUpdateUserInfoSuccess();
                }else {
                    String errorMsg = response.optString("errorMsg");
                    switch (errorCode) {
                        case 1:
                            errorMsg = mCtx.getResources().getString(R.string.LLConfigDataManager_UpdateUserInfoErrorMsg_InfoIncomplete);
                            break;
                        case 999:
                            errorMsg = mCtx.getResources().getString(R.string.LLConfigDataManager_UpdateUserInfoErrorMsg_AccessTokenWrong);
                            break;
                        case 500:
                            errorMsg = mCtx.getResources().getString(R.string.LLConfigDataManager_UpdateUserInfoErrorMsg_ServerWrong);
                            break;
                    }
                    handler.onUpdateUserInfoFailure(errorCode, errorMsg);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                handler.onRequestFailure(statusCode, headers, throwable, errorResponse);
            }
        };

        Gson gson = new Gson();
        RequestParams params = new RequestParams();
        params.put("accessToken", user.accessToken);
        params.put("user", gson.toJson(user));
        LLNetApiManager.sharedManager().requestUpdateUserInfo(params, responseHandler);
    }

    /**
     * Only the access token is taken from user; the health state is what is sent and saved.
     */
    public void updateHealthState(final LLModelUser user, final LLModelUserHealthState state, final UpdateHealthStateResponseHandler handler) {
        final JsonHttpResponseHandler responseHandler = new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                int errorCode = response.optInt("errorCode");
                if(errorCode == 0){
                    // Saved before the zone refresh, because the auto calculation reads
                    // getHrAeraCalcV from the stored health state.
                    LLModelLogin.saveCurLoginUserHealthState(mCtx, state);
                    // 更新最大心率相关的区间设置
                    LLViewDataHrAera hrAera = LDUser.this.getHrAreaValues();
                    if(hrAera.isAutoCal){
                        LDUser.this.setHrAreaValues(hrAera);
                    }
                    handler.onUpdateHealthStateSuccess();
                }else {
                    String errorMsg = response.optString("errorMsg");
                    switch (errorCode) {
                        case 1:
                            errorMsg = mCtx.getResources().getString(R.string.LLConfigDataManager_UpdateHealthStateErrorMsg_InfoIncomplete);
                            break;
                        case 999:
                            errorMsg = mCtx.getResources().getString(R.string.LLConfigDataManager_UpdateHealthStateErrorMsg_AccessTokenWrong);
                            break;
                        case 500:
                            errorMsg = mCtx.getResources().getString(R.string.LLConfigDataManager_UpdateHealthStateErrorMsg_ServerWrong);
                            break;
                    }
                    handler.onUpdateHealthStateFailure(errorCode, errorMsg);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                handler.onRequestFailure(statusCode, headers, throwable, errorResponse);
            }
        };
        Gson gson = new Gson();
        RequestParams params = new RequestParams();
        params.put("accessToken", user.accessToken);
        params.put("healthState", gson.toJson(state));
        LLNetApiManager.sharedManager().requestUpdateHealthState(params, responseHandler);

    }

    /**
     * The loopj variant sends only contact.contacts as a JSON string form field and, on success,
     * persists the whole contact object for the given user.
     */
    public void updateEmergencyContact(final LLModelUser user, final LLModelUrgentContact contact, final UpdateEmergencyContactResponseHandler handler) {
        JsonHttpResponseHandler responseHandler = new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                int errorCode = response.optInt("errorCode");
                if(errorCode == 0){
                    LLModelLogin.saveCurLoginUserEmergencyContact(mCtx, user, contact);
                    handler.onUpdateEmergencyContactSuccess();
                }else {
                    String errorMsg = response.optString("errorMsg");
                    switch (errorCode) {
                        case 1:
                            errorMsg = mCtx.getResources().getString(R.string.LLConfigDataManager_UpdateEmergencyContactErrorMsg_InfoIncomplete);
                            break;
                        case 999:
                            errorMsg = mCtx.getResources().getString(R.string.LLConfigDataManager_UpdateEmergencyContactErrorMsg_AccessTokenWrong);
                            break;
                        case 500:
                            errorMsg = mCtx.getResources().getString(R.string.LLConfigDataManager_UpdateEmergencyContactErrorMsg_ServerWrong);
                            break;
                    }
                    handler.onUpdateEmergencyContactFailure(errorCode, errorMsg);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                handler.onRequestFailure(statusCode, headers, throwable, errorResponse);
            }
        };

        RequestParams params = new RequestParams();
        params.put("accessToken", user.accessToken);
        // mGson must already exist, so init must have run.
        String contacts = mGson.toJson(contact.contacts);
        params.put("contacts", contacts);
        LLNetApiManager.sharedManager().requestUpdateEmergencyContactFriend(params, responseHandler);
    }

    /**
     * OkGo overload picked by the callback type; unlike the loopj variant it posts the whole
     * contact object as the JSON body, with the token in the URL.
     */
    public void updateEmergencyContact(final LLModelUser user, final LLModelUrgentContact contact, final OkGoCallBack okGoCallBack) {
        OkGo.<String>post(NetConstants.RequestUrl.POST_UPDATE_URGENT_CONTACT + user.accessToken)
                .upJson(mGson.toJson(contact))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            // optInt is used here, so a reply without errorCode counts as success;
                            // the catch handles only a body that is not JSON.
                            int errorCode = jsonObject.optInt("errorCode");
                            if(errorCode == 0){
                                LLModelLogin.saveCurLoginUserEmergencyContact(mCtx, user, contact);
                                okGoCallBack.onSuccess(response.body());
                            }else {
                                String errorMsg = jsonObject.optString("errorMsg");
                                switch (errorCode) {
                                    case 1:
                                        errorMsg = mCtx.getResources().getString(R.string.LLConfigDataManager_UpdateEmergencyContactErrorMsg_InfoIncomplete);
                                        break;
                                    case 999:
                                        errorMsg = mCtx.getResources().getString(R.string.LLConfigDataManager_UpdateEmergencyContactErrorMsg_AccessTokenWrong);
                                        break;
                                    case 500:
                                        errorMsg = mCtx.getResources().getString(R.string.LLConfigDataManager_UpdateEmergencyContactErrorMsg_ServerWrong);
                                        break;
                                }
                                // Unlike most OkGo methods here, onError gets a message, localized
                                // for codes 1, 999 and 500, not the raw body.
                                okGoCallBack.onError(errorMsg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        okGoCallBack.onError(response.body());
                    }
                });
    }

    /**
     * Both passwords are SHA-1 hashed before sending; on success nothing local changes, because
     * the store keeps no password.
     */
    public void updatePassword(LLModelUser user, String passwordOld, String passwordNew, final UpdateUserPassResponseHandler handler) {
        JsonHttpResponseHandler responseHandler = new JsonHttpResponseHandler(){
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                int errorCode = response.optInt("errorCode");
                if(errorCode == 0){
                    handler.onUpdateUserPassSuccess();
                }else {
                    String errorMsg = response.optString("errorMsg");
                    switch (errorCode) {
                        case 1:
                            errorMsg = mCtx.getResources().getString(R.string.LLConfigDataManager_UpdateUserPassErrorMsg_InfoIncomplete);
                            break;
                        case 999:
                            errorMsg = mCtx.getResources().getString(R.string.LLConfigDataManager_UpdateUserPassErrorMsg_AccessTokenWrong);
                            break;
                        case 500:
                            errorMsg = mCtx.getResources().getString(R.string.LLConfigDataManager_UpdateUserPassErrorMsg_ServerWrong);
                            break;
                    }
                    handler.onUpdateUserPassFailure(errorCode, errorMsg);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                handler.onRequestFailure(statusCode, headers, throwable, errorResponse);
            }
        };

        RequestParams params = new RequestParams();
        params.put("accessToken", user.accessToken);
        params.put("passwordOld", SimpleSHA1.sha1(passwordOld)); // 记得sha1
        params.put("passwordNew", SimpleSHA1.sha1(passwordNew)); // 记得sha1
        LLNetApiManager.sharedManager().requestUpdateUserPass(params, responseHandler);
    }

    /**
     * Context from init; null before init and after destory.
     */
    private Context mCtx;

    /**
     * Created in init and shared by the OkGo methods for JSON bodies and reply parsing.
     */
    private Gson mGson;

    /**
     * In-memory copy of the logged-in user's heart-rate zones, tagged with the owner's userId so a
     * switch of account forces a reload; set by getHrAreaValues when it loads or computes, and by
     * setHrAreaValues only after a successful save.
     */
    private LLModelMAFHrArea mCurMAFHrAera;

    /**
     * Resolves zones in three steps: the cache if it belongs to the current user, else the stored
     * record, else a fresh calculation from age and the health-state value, which is then stored.
     */
    public LLViewDataHrAera getHrAreaValues() {
        // 检查是否已经读取过当前活跃用户的心率区间数据
        if(mCurMAFHrAera == null || !mCurMAFHrAera.userId.equalsIgnoreCase(LLModelLogin.getCurLoginUserId(mCtx))){
            // 如果是其他活跃用户的区间数据, 更新之
            mCurMAFHrAera = LLModelMAFHrArea.getHrAera(mCtx, LLModelLogin.getCurLoginUserId(mCtx));
        }

        // 构造返回对象, 是否自动计算和无自动计算的是不一样的
        LLViewDataHrAera hrAera = new LLViewDataHrAera();
        // A cached or stored record is copied field by field into a new view object, so the caller
        // may change the result without touching the cache.
        if(mCurMAFHrAera != null){
            // 如果读取过心率区间数据, 直接复用之
            hrAera.isAutoCal = mCurMAFHrAera.isAutoCal;
            hrAera.anaerobic = mCurMAFHrAera.anaerobic;
            hrAera.aerobicEnhance = mCurMAFHrAera.aerobicEnhance;
        }else {
            // 如果从未读取过心率区间数据, 按当前活跃用户的信息计算心率区间数据
            LLModelUser user = LLModelLogin.getCurLoginUser(mCtx);
            LLModelUserHealthState state = LLModelLogin.getCurLoginUserHealthState(mCtx);
            // With no user or no health state the result keeps LLViewDataHrAera's default field
            // values and the cache stays null, so the next call tries again.
            if(user == null || state == null){
                // 没能取到当前活跃用户的信息, 直接返回没有的
            }else {
                // Calculation inputs: v from the health state and age in years from the birthday;
                // LLEcgAnalysis turns them into the two zone thresholds.
                int v = state.getHrAeraCalcV();
                int age = UtilDate.ageWithDateWithBirth(user.birthday);
                LLEcgAnalysis ecgAnalysis = new LLEcgAnalysis();
                LLHrAreaValues hrAreaValues = ecgAnalysis.getHrAreaValues(age, v);
                hrAera.anaerobic         = hrAreaValues.anaerobic;
                hrAera.aerobicEnhance    = hrAreaValues.aerobicEnhance;
                hrAera.isAutoCal         = true;
                // 新算得的数据持久化
                mCurMAFHrAera = new LLModelMAFHrArea();
                mCurMAFHrAera.userId = user.userId;
                mCurMAFHrAera.anaerobic = hrAreaValues.anaerobic;
                mCurMAFHrAera.aerobicEnhance = hrAreaValues.aerobicEnhance;
                mCurMAFHrAera.isAutoCal = true;
                LLModelMAFHrArea.setHrArea(mCtx, mCurMAFHrAera);
            }
        }
        return hrAera;
    }

    // 设置心率区间数据(同时持久化保存到内部数据库), 用户如果是自动计算的,配置数据忽略,只持久化,不响应
    public boolean setHrAreaValues(LLViewDataHrAera hrAera){
        // ret stays false unless a save is attempted and succeeds; both branches that lack user
        // data return false and leave the cache alone.
        boolean ret = false;
        LLModelMAFHrArea maf = new LLModelMAFHrArea();
        // In auto mode the caller's zone numbers are ignored and overwritten in place with
        // computed ones, so the passed object holds the new values when this returns.
        if(hrAera.isAutoCal){
            // 是自动计算的, 取当前活跃用户并计算配置数据, 不响应hrAera的配置数据
            LLModelUser user = LLModelLogin.getCurLoginUser(mCtx);
            LLModelUserHealthState state = LLModelLogin.getCurLoginUserHealthState(mCtx);
            if(user == null || state == null){
                // 当前活跃用户信息为非, 直接返回false
            }else {
                // Same inputs and calculation as the fallback in getHrAreaValues, so both paths
                // produce the same zones for the same user.
                int v = state.getHrAeraCalcV();
                int age = UtilDate.ageWithDateWithBirth(user.birthday);
                LLEcgAnalysis ecgAnalysis = new LLEcgAnalysis();
                LLHrAreaValues hrAreaValues = ecgAnalysis.getHrAreaValues(age, v);
                hrAera.anaerobic = hrAreaValues.anaerobic;
                hrAera.aerobicEnhance = hrAreaValues.aerobicEnhance;
                hrAera.isAutoCal = true;

                maf.userId = user.userId;
                maf.anaerobic = hrAreaValues.anaerobic;
                maf.aerobicEnhance = hrAreaValues.aerobicEnhance;
                maf.isAutoCal = true;
                ret = LLModelMAFHrArea.setHrArea(mCtx, maf);
            }
        }else {
            // 是非自动计算的, 取当前活跃用户并按hraera的配置数据保存
            LLModelUser user = LLModelLogin.getCurLoginUser(mCtx);
            // Manual mode needs only the user for its id; the health state is not read.
            if(user == null){
                // 当前活跃用户信息为非, 直接返回false
            }else {
                // Only hrAera.anaerobic comes from the caller; the stored aerobicEnhance is always
                // derived, so an anaerobic value of 150 stores 150 and 140 whatever aerobicEnhance
                // the caller set.
                maf.userId = user.userId;
                maf.anaerobic = hrAera.anaerobic;
                // 有氧 = 无氧 - 10
                maf.aerobicEnhance = hrAera.anaerobic - 10;
                maf.isAutoCal = false;
                ret = LLModelMAFHrArea.setHrArea(mCtx, maf);
            }
        }
        if(ret){    // 心率区间数据持久化成功后才会更新使用中的数据
            // The cache takes the saved record, not the caller's object, so a later change to
            // hrAera does not leak into the cache.
            mCurMAFHrAera = maf;
        }
        return ret;
    }

    /**
     * Cached alert settings of the logged-in user, checked against the current user id like the
     * zone cache.
     */
    private LLModelHrAlertConfig mCurHrAlertConfig;

    /**
     * Reloads from storage when the cache is empty or belongs to another user, then returns
     * whatever the store gave, shared with the cache, so changing the result changes the cached
     * object.
     */
    public LLModelHrAlertConfig getHrAlertConfig() {
        if(mCurHrAlertConfig == null || !mCurHrAlertConfig.userId.equalsIgnoreCase(LLModelLogin.getCurLoginUserId(mCtx))){
            mCurHrAlertConfig = LLModelHrAlertConfig.getHrAlertConfig(mCtx, LLModelLogin.getCurLoginUserId(mCtx));
        }
        return mCurHrAlertConfig;
    }

    /**
     * If a device is connected, the alert command is sent first and the config is saved after; the
     * command goes out whether or not that save succeeds. With no device connected the config is
     * only saved, and the device is not updated by this call.
     */
    public boolean setHrAlertConfig(LLModelHrAlertConfig config) {
        if (LDDeviceDataManager.sharedInstance().isDeviceConnected()) {
            if (config.hrAlertEnableDevice) {
                // Zones are read straight from storage, not through getHrAreaValues, so if none
                // were ever stored for this user no command is sent.
                LLModelMAFHrArea mafHrArea = LLModelMAFHrArea.getHrAera(mCtx, LLModelLogin.getCurLoginUserId(mCtx));
                if (mafHrArea != null) {
                    // Argument order is anaerobic threshold, groups per half minute, times per
                    // group, then aerobic-enhance threshold, groups per minute, times per group.
                    // Each (byte) cast keeps the low 8 bits, so a threshold of 150 goes out as bit
                    // pattern 0x96.
                    byte[] ctrlByteArray = LDDeviceEcgCmd.createCtrlSetHrAlert((byte) mafHrArea.anaerobic, (byte) config.deviceShakeGroupPerHalfMinAnaerobic, (byte) config.deviceShakeTimesPerGroupAnaerobic, (byte) mafHrArea.aerobicEnhance, (byte) config.deviceShakeGroupPerMinAerobicEnhance, (byte) config.deviceShakeTimesPerGroupAerobicEnhance);
                    LDDeviceDataManager.sharedInstance().sendCtrlCmd(ctrlByteArray);
                }
            } else {
                // With device alerts disabled in the config, the same command is sent with all six
                // fields set to 0.
                byte[] ctrlByteArray = LDDeviceEcgCmd.createCtrlSetHrAlert((byte) 0, (byte) 0,
                        (byte) 0, (byte) 0, (byte) 0, (byte) 0);
                LDDeviceDataManager.sharedInstance().sendCtrlCmd(ctrlByteArray);
            }
        }

        // 持久化到本地数据库
        boolean ret = LLModelHrAlertConfig.setHrAlertConfig(mCtx, config);
        if(ret){
            // OK再更新当前活跃用户的数据
            mCurHrAlertConfig = config;
        }
        return ret;
    }

    // 上传头像需要文件的告诉 uptoken 由客户端上传七牛服务器
    public void getPortraitUpLoadToken(final LLModelUser user, final GetPortraitUpLoadTokenResponseHandler handler) {
        // The upload token and key returned here are the values upLoadPortrait needs; optString
        // gives empty strings if either is absent.
        JsonHttpResponseHandler responseHandler = new JsonHttpResponseHandler(){
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                int errorCode = response.optInt("errorCode");
                if(errorCode == 0){
                    JSONObject jsonObject = response.optJSONObject("data");
                    String uploadToken = jsonObject.optString("uploadToken");
                    String uploadKey = jsonObject.optString("uploadKey");
                    handler.onGetPortraitUpLoadTokenSuccess(uploadToken, uploadKey);
                }else {
                    String errorMsg = response.optString("errorMsg");
                    switch (errorCode) {
                        case 1:
                            errorMsg = mCtx.getResources().getString(R.string.LLConfigDataManager_GetPortraitUpLoadTokenErrorMsg_InfoIncomplete);
                            break;
                        case 999:
                            errorMsg = mCtx.getResources().getString(R.string.LLConfigDataManager_GetPortraitUpLoadTokenErrorMsg_AccessTokenWrong);
                            break;
                        case 500:
                            errorMsg = mCtx.getResources().getString(R.string.LLConfigDataManager_GetPortraitUpLoadTokenErrorMsg_ServerWrong);
                            break;
                    }
                    handler.onGetPortraitUpLoadTokenFailure(errorCode, errorMsg);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                handler.onRequestFailure(statusCode, headers, throwable, errorResponse);
            }
        };

        RequestParams params = new RequestParams();
        // Only the access token is sent; the server decides the key under which the portrait is
        // stored.
        params.put("accessToken", user.accessToken);
        LLNetApiManager.sharedManager().requestGetPortraitUpLoadToken(params, responseHandler);
    }

    /**
     * One upload manager is created with the singleton and reused by every portrait upload.
     */
    private UploadManager mUploadMgr = new UploadManager();

    /**
     * Note the parameter order: this method takes token then key, but UploadManager.put takes key
     * then token, as the call below shows.
     */
    public void upLoadPortrait(byte[] data, String uploadToken, String uploadKey, final UploadPortraitResponseHandler handler) {
        // 上传控制类, 封装了上传过程的业务逻辑处理回调
        mUploadMgr.put(data, uploadKey, uploadToken, new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo info, JSONObject response) {
                // Only info.isOK() decides the outcome; the handler gets no status, key or error
                // detail.
                if(info.isOK()){
                    handler.onSuccess();
                }else {
                    handler.onFailure();
                }
            }
        }, null);
    }

    /**
     * Downloads on the io scheduler, writes the bytes to the user's portrait path, then on the
     * main thread records that path on the user and upserts the user row.
     */
    public void downloadPortrait(final LLModelUser user, String downloadUrl) {
        LDNetService.download(downloadUrl)
                .subscribeOn(Schedulers.io())
                .map(new Func1<ResponseBody, InputStream>() {
                    @Override
                    public InputStream call(ResponseBody responseBody) {
                        // The body stream is passed on unread; the next step consumes it.
                        return responseBody.byteStream();
                    }
                })
                .doOnNext(new Action1<InputStream>() {
                    @Override
                    public void call(InputStream inputStream) {
                        // Any existing file at the portrait path is deleted before writing, so the
                        // new file replaces the old one.
                        File file = new File(LLHelper.getUserPortraitAbsolutePath(mCtx, user.userId));
                        if (file.exists()) {
                            file.delete();
                        }
                        try {
                            FileOutputStream fos = new FileOutputStream(file);
                            //写到本地
                            byte[] b = new byte[1024];
                            int len;
                            while ((len = inputStream.read(b)) != -1) {
                                fos.write(b, 0, len);
                            }
                            inputStream.close();
                            fos.close();
                        } catch (Exception e) {
                            // The exception is logged and not rethrown, so the stream still flows
                            // on to the subscriber below.
                            Llog.printErrStackTrace(TAG, e);
                        }
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<InputStream>() {
                    @Override
                    public void call(InputStream inputStream) {
                        // Runs on the main thread after the write step; the stream argument is not
                        // read here.
                        user.portraitImagePath = LLHelper.getUserPortraitAbsolutePath(mCtx, user.userId);
                        LLModelUser.insertOrUpdate(mCtx, user);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Errors from the download or the map step are only logged; no callback
                        // exists to tell the caller.
                        Llog.printErrStackTrace(TAG, throwable);
                    }
                });
    }

    /**
     * Asks for the portrait download URL using the token of the user passed in; the URL can then
     * be given to downloadPortrait.
     */
    public void getPortraitDownloadUrl(LLModelUser curLoginUser, final GetPortraitDownloadUrlResponseHandler handler){
        JsonHttpResponseHandler responseHandler = new JsonHttpResponseHandler(){
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                int errorCode = response.optInt("errorCode");
                if(errorCode == 0){
                    JSONObject jsonObject = response.optJSONObject("data");
                    String downloadUrl = jsonObject.optString("downloadUrl");
                    handler.onGetPortraitDownloadUrlSuccess(downloadUrl);
                }else {
                    String errorMsg = response.optString("errorMsg");
                    switch (errorCode) {
                        case 1:
                            errorMsg = mCtx.getResources().getString(R.string.LLConfigDataManager_GetPortraitDownloadUrlErrorMsg_InfoIncomplete);
                            break;
                        case 999:
                            errorMsg = mCtx.getResources().getString(R.string.LLConfigDataManager_GetPortraitDownloadUrlErrorMsg_AccessTokenWrong);
                            break;
                        case 500:
                            errorMsg = mCtx.getResources().getString(R.string.LLConfigDataManager_GetPortraitDownloadUrlErrorMsg_ServerWrong);
                            break;
                    }
                    handler.onGetPortraitDownloadUrlFailure(errorCode, errorMsg);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                handler.onRequestFailure(statusCode, headers, throwable, errorResponse);
            }
        };

        RequestParams params = new RequestParams();
        params.put("accessToken", curLoginUser.accessToken);
        LLNetApiManager.sharedManager().requestGetPortraitDownloadUrl(params, responseHandler);
    }

    /**
     * On success gives the handler the found user and whether that user is already a friend.
     */
    public void searchUser(String searchPhone, final SearchUserResponseHandler handler) {
        JsonHttpResponseHandler responseHandler = new JsonHttpResponseHandler(){
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                int errorCode = response.optInt("errorCode");
                if(errorCode == 0){
                    JSONObject jsonObject = response.optJSONObject("data");
                    JSONObject jsonObjectUser = jsonObject.optJSONObject("user");
                    Gson gson = new Gson();
                    LLModelUser user = gson.fromJson(jsonObjectUser.toString(), LLModelUser.class);
                    boolean isAlreadyFriend = false;
                    // Any non-zero alreadyFriend counts as a friend: 0 gives false, 1 or 2 give
                    // true, and a missing field reads as 0.
                    int intAlreadyFriend = jsonObject.optInt("alreadyFriend");
                    if(intAlreadyFriend == 0){
                        isAlreadyFriend = false;
                    }else{
                        isAlreadyFriend = true;
                    }

                    File fileUserPortraitLocal = LLHelper.getUserPortraitFile(mCtx, user.userId);
                    fileUserPortraitLocal.exists();

                    handler.onSearchUserSuccess(user, isAlreadyFriend);
                }else {
                    String errorMsg = response.optString("errorMsg");
                    switch (errorCode) {
                        case 1:
                            errorMsg = mCtx.getResources().getString(R.string.LLConfigDataManager_SearchUserErrorMsg_InfoIncomplete);
                            break;
                        case 2:
                            errorMsg = mCtx.getResources().getString(R.string.LLConfigDataManager_SearchUserErrorMsg_UserNonExist);
                            break;
                        case 500:
                            errorMsg = mCtx.getResources().getString(R.string.LLConfigDataManager_SearchUserErrorMsg_ServerWrong);
                            break;
                    }
                    handler.onSearchUserFailure(errorCode, errorMsg);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                handler.onRequestFailure(statusCode, headers, throwable, errorResponse);
            }
        };

        RequestParams params = new RequestParams();
        // The token comes from the login store, so a logged-in user is required.
        LLModelUser user = LLModelLogin.getCurLoginUser(mCtx);
        params.put("accessToken", user.accessToken);
        params.put("searchPhone", searchPhone);
        LLNetApiManager.sharedManager().requestSearchUser(params, responseHandler);
    }

    /**
     * Sends a friend request by the target's phone number and, on success, stores an
     * outgoing-request message locally before calling the handler.
     */
    public void applyFriend(final LLModelUser user, final RequestFriendResponseHandler handler) {
        JsonHttpResponseHandler responseHandler = new JsonHttpResponseHandler(){
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                try {
                    // getInt and getString throw on missing fields; those land in the catch, which
                    // only prints, so no handler method is called. errorMsg is read with getString
                    // before the switch, so even a code with localized text needs it present.
                    int errorCode = response.getInt("errorCode");
                    if(errorCode == 0){
                        // 插入好友申请通知
                        LLModelMessageFriend message = new LLModelMessageFriend(LLModelMessageFriend.TypeRequestMine, LLModelLogin.getCurLoginUserId(mCtx), user.userId);
                        LLModelMessageFriend.insertOrUpdate(mCtx, message);
                        handler.onRequestFriendSuccess();
                    }else {
                        String errorMsg = response.getString("errorMsg");
                        switch (errorCode) {
                            case 1:
                                errorMsg = mCtx.getResources().getString(R.string.LLConfigDataManager_RequestFriendErrorMsg_InfoIncomplete);
                                break;
                            case 2:
                                errorMsg = mCtx.getResources().getString(R.string.LLConfigDataManager_RequestFriendErrorMsg_UserNonExist);
                                break;
                            case 3:
                                errorMsg = mCtx.getResources().getString(R.string.LLConfigDataManager_RequestFriendErrorMsg_UserMine);
                                break;
                            case 4:
                                errorMsg = mCtx.getResources().getString(R.string.LLConfigDataManager_RequestFriendErrorMsg_AlreadyFriend);
                                break;
                            case 500:
                                errorMsg = mCtx.getResources().getString(R.string.LLConfigDataManager_RequestFriendErrorMsg_ServerWrong);
                                break;
                        }
                        handler.onRequestFriendFailure(errorCode, errorMsg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                handler.onRequestFailure(statusCode, headers, throwable, errorResponse);
            }
        };

        LLModelUser curLoginUser = LLModelLogin.getCurLoginUser(mCtx);
        RequestParams params = new RequestParams();
        params.put("accessToken", curLoginUser.accessToken);
        // Requests are keyed by phone, while accept, deny and cancel below use userIdFriend.
        params.put("requestPhone", user.phone);
        LLNetApiManager.sharedManager().requestApplyFriend(params, responseHandler);
    }


    /**
     * On success records an accept message and a friend row of type TYPE_FRIEND_FRIEND, so
     * getFriendList lists the new friend at once.
     */
    public void acceptFriend(final LLModelUser friend, final AcceptFriendResponseHandler handler) {
        JsonHttpResponseHandler responseHandler = new JsonHttpResponseHandler(){
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                try {
                    int errorCode = response.getInt("errorCode");
                    if(errorCode == 0){
                        // 插入好友通过通信
                        LLModelMessageFriend message = new LLModelMessageFriend(LLModelMessageFriend.TypeAcceptMine, LLModelLogin.getCurLoginUserId(mCtx), friend.userId);
                        LLModelMessageFriend.insertOrUpdate(mCtx, message);
                        // 加好友
                        LLModelFriend friendStatus = new LLModelFriend();
                        friendStatus.type = LLModelFriend.TYPE_FRIEND_FRIEND;
                        friendStatus.userIdMine = LLModelLogin.getCurLoginUserId(mCtx);
                        friendStatus.userIdFriend = friend.userId;
                        // insertOrUpdate is used so accepting again writes no second relation row
                        // for the same pair.
                        LLModelFriend.insertOrUpdate(mCtx, friendStatus);
                        // 回调
                        handler.onAcceptFriendSuccess();
                    }else {
                        String errorMsg = response.getString("errorMsg");
                        switch (errorCode) {
                            case 1:
                                errorMsg = mCtx.getResources().getString(R.string.LLConfigDataManager_AcceptFriendErrorMsg_InfoIncomplete);
                                break;
                            case 2:
                                errorMsg = mCtx.getResources().getString(R.string.LLConfigDataManager_AcceptFriendErrorMsg_NotApply);
                                break;
                            case 3:
                                errorMsg = mCtx.getResources().getString(R.string.LLConfigDataManager_AcceptFriendErrorMsg_AlreadyFriend);
                                break;
                            case 500:
                                errorMsg = mCtx.getResources().getString(R.string.LLConfigDataManager_AcceptFriendErrorMsg_ServerWrong);
                                break;
                        }
                        handler.onAcceptFriendFailure(errorCode, errorMsg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                handler.onRequestFailure(statusCode, headers, throwable, errorResponse);
            }
        };

        LLModelUser curLoginUser = LLModelLogin.getCurLoginUser(mCtx);
        RequestParams params = new RequestParams();
        params.put("accessToken", curLoginUser.accessToken);
        params.put("userIdFriend", friend.userId);
        LLNetApiManager.sharedManager().requestAcceptFriend(params, responseHandler);
    }

    /**
     * Denial stores only a message; no friend row is written or removed.
     */
    public void denyFriend(final LLModelUser friend, final DenyFriendResponseHandler handler) {
        final JsonHttpResponseHandler responseHandler = new JsonHttpResponseHandler(){
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                try {
                    int errorCode = response.getInt("errorCode");
                    if(errorCode == 0){
                        // 插入好友拒绝通信
                        LLModelMessageFriend message = new LLModelMessageFriend(LLModelMessageFriend.TypeDenyMine, LLModelLogin.getCurLoginUserId(mCtx), friend.userId);
                        LLModelMessageFriend.insertOrUpdate(mCtx, message);
                        // 回调
                        handler.onDenyFriendSuccess();
                    }else {
                        String errorMsg = response.getString("errorMsg");
                        switch (errorCode) {
                            case 1:
                                errorMsg = mCtx.getResources().getString(R.string.LLConfigDataManager_DenyFriendErrorMsg_InfoIncomplete);
                                break;
                            case 500:
                                errorMsg = mCtx.getResources().getString(R.string.LLConfigDataManager_DenyFriendErrorMsg_ServerWrong);
                                break;
                        }
                        handler.onDenyFriendFailure(errorCode, errorMsg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                handler.onRequestFailure(statusCode, headers, throwable, errorResponse);
            }
        };

        // The token comes from the login store at call time.
        LLModelUser curLoginUser = LLModelLogin.getCurLoginUser(mCtx);
        RequestParams params = new RequestParams();
        params.put("accessToken", curLoginUser.accessToken);
        params.put("userIdFriend", friend.userId);
        LLNetApiManager.sharedManager().requestDenyFriend(params, responseHandler);
    }

    /**
     * The current user is captured once at call time and reused in the callback, so the removal
     * applies to the account that made the request even if the login changes before the reply.
     */
    public void cancelFriend(final LLModelUser friend, final CancelFriendResponseHandler handler) {
        final LLModelUser curLoginUser = LLModelLogin.getCurLoginUser(mCtx);
        JsonHttpResponseHandler responseHandler = new JsonHttpResponseHandler(){
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                try {
                    // Same getInt/getString handling as applyFriend: missing fields are caught and
                    // no handler method is called.
                    int errorCode = response.getInt("errorCode");
                    if(errorCode == 0){
                        // 插入解除好友通信
                        LLModelMessageFriend message = new LLModelMessageFriend(LLModelMessageFriend.TypeCancelMine, LLModelLogin.getCurLoginUserId(mCtx), friend.userId);
                        LLModelMessageFriend.insertOrUpdate(mCtx, message);
                        // 解除好友关系
                        LLModelFriend.removeFriend(mCtx, curLoginUser.userId, friend.userId);
                        // 回调
                        handler.onCancelFriendSuccess();
                    }else {
                        String errorMsg = response.getString("errorMsg");
                        switch (errorCode) {
                            case 1:
                                errorMsg = mCtx.getResources().getString(R.string.LLConfigDataManager_CancelFriendErrorMsg_InfoIncomplete);
                                break;
                            case 500:
                                errorMsg = mCtx.getResources().getString(R.string.LLConfigDataManager_CancelFriendErrorMsg_ServerWrong);
                                break;
                        }
                        handler.onCancelFriendFailure(errorCode, errorMsg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                handler.onRequestFailure(statusCode, headers, throwable, errorResponse);
            }
        };

        RequestParams params = new RequestParams();
        params.put("accessToken", curLoginUser.accessToken);
        params.put("userIdFriend", friend.userId);
        LLNetApiManager.sharedManager().requestCancelFriend(params, responseHandler);
    }

    /**
     * Joins the stored friend relations of the current user with local user rows; a friend without
     * a local user row is left out of the list.
     */
    public ArrayList<LLViewDataFriendListItem> getFriendList() {
        ArrayList<LLViewDataFriendListItem> userArrayList = new ArrayList<>();
        ArrayList<LLModelFriend> friendArrayList = LLModelFriend.getUserFriendList(mCtx, LLModelLogin.getCurLoginUserId(mCtx));
        for(LLModelFriend friend : friendArrayList){
            LLModelUser user = LLModelUser.getUser(mCtx, friend.userIdFriend);
            // The display name prefers a non-empty nickname: a null or empty nickname shows
            // user.name instead.
            if(user != null){
                LLViewDataFriendListItem viewDataFriendListItem = new LLViewDataFriendListItem();
                viewDataFriendListItem.userFriend = user;
                viewDataFriendListItem.userFriendStatus = friend;
                // 有好友备注名时显示备注名, 否则显示用户名
                if(friend.nickNameFriend != null
                        && friend.nickNameFriend.length() > 0){
                    viewDataFriendListItem.nickNameFriend = friend.nickNameFriend;
                }else {
                    viewDataFriendListItem.nickNameFriend = user.name;
                }
                userArrayList.add(viewDataFriendListItem);
            }
        }
        return userArrayList;
    }

    /**
     * Looks only in the local device table by the friend's id, so it returns only devices saved on
     * this phone.
     */
    public LLModelDevice getDefaultDeviceForFriend(LLModelUser userFriend) {
        return LLModelDevice.getDeviceDefault(mCtx, userFriend.userId);
    }

    /**
     * Saves the nickname locally only after the server accepts it; the current user is captured at
     * call time like cancelFriend.
     */
    public void updateNickNameFriend(final LLModelUser userFriend, final String nickName, final UpdateNickNameFriendResponseHandler handler) {
        final LLModelUser curLoginUser = LLModelLogin.getCurLoginUser(mCtx);
        JsonHttpResponseHandler responseHandler = new JsonHttpResponseHandler(){
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                int errorCode = response.optInt("errorCode");
                if(errorCode == 0){
                    // 保存昵称
                    LLModelFriend.updateNickName(mCtx, nickName, curLoginUser.userId, userFriend.userId);
                    // 回调
                    handler.onUpdateNickNameFriendSuccess();
                }else {
                    String errorMsg = response.optString("errorMsg");
                    switch (errorCode) {
                        case 1:
                            errorMsg = mCtx.getResources().getString(R.string.LLConfigDataManager_UpdateNickNameFriendErrorMsg_InfoIncomplete);
                            break;
                        case 2:
                            errorMsg = mCtx.getResources().getString(R.string.LLConfigDataManager_UpdateNickNameFriendErrorMsg_NotFriend);
                            break;
                        case 500:
                            errorMsg = mCtx.getResources().getString(R.string.LLConfigDataManager_UpdateNickNameFriendErrorMsg_ServerWrong);
                            break;
                    }
                    handler.onUpdateNickNameFriendFailure(errorCode, errorMsg);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                handler.onRequestFailure(statusCode, headers, throwable, errorResponse);
            }
        };

        RequestParams params = new RequestParams();
        params.put("accessToken", curLoginUser.accessToken);
        params.put("userIdFriend", userFriend.userId);
        // The nickname is sent as given; an empty string is accepted here and getFriendList then
        // shows the user's name.
        params.put("nickNameFriend", nickName);
        LLNetApiManager.sharedManager().requestUpdateNickNameFriend(params, responseHandler);
    }

    /**
     * Builds view items from the current user's stored friend messages, skipping any whose friend
     * has no local user row.
     */
    public ArrayList<LLViewDataMessageFriend> getMessageList() {
        ArrayList<LLViewDataMessageFriend> viewDataMessageFriendArrayList = new ArrayList<>();
        ArrayList<LLModelMessageFriend> modelMessageFriendArrayList = LLModelMessageFriend.getUserMessageList(mCtx, LLModelLogin.getCurLoginUserId(mCtx));
        for (LLModelMessageFriend modelMessageFriend : modelMessageFriendArrayList) {
            LLModelUser userFriend = LLModelUser.getUser(mCtx, modelMessageFriend.userIdFriend);
            if(userFriend != null){
                LLViewDataMessageFriend viewDataMessageFriend = new LLViewDataMessageFriend();
                viewDataMessageFriend.type = modelMessageFriend.type;
                viewDataMessageFriend.userFriend = userFriend;
                viewDataMessageFriend.messageFriendId = modelMessageFriend.messageFriendId;
                viewDataMessageFriendArrayList.add(viewDataMessageFriend);
            }
        }

        return viewDataMessageFriendArrayList;
    }

    /**
     * Deletes only the local message row by id and returns the store's result; the server is not
     * contacted.
     */
    public boolean deleteMessage(LLViewDataMessageFriend messageFriend) {
        return LLModelMessageFriend.deleteMessage(mCtx, messageFriend.messageFriendId);
    }

    /**
     * Private, so instances come only from the static field.
     */
    private LDUser() {
    }

    /**
     * 高德天气API 根据城市代码查询天气情况
     * @param cityCode
     * @param okGoCallBack
     */
    public void queryHumidity(String cityCode, final OkGoCallBack okGoCallBack){
        // Fetches live weather at most once per city per calendar day, using a day string and city
        // code saved after the last success.
        Date currentDate = new Date();
        // Day granularity comes from the yyyy-MM-dd pattern in the device's default time zone.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        final String currentDateStr = simpleDateFormat.format(currentDate);
        String lastSendHumidityDate = SPUtil.getString(mCtx, "send_humidity_date");
        String lastSendHumidityCityCode = SPUtil.getString(mCtx, "send_humidity_city_code");
        // When both the city and the day match, this returns without calling either callback, so
        // callers must not wait for one.
        if(cityCode.equals(lastSendHumidityCityCode) && currentDateStr.equals(lastSendHumidityDate)){
            return;
        }

        // Tagged with this singleton, so OkGo can cancel the request by that tag.
        OkGo.<String>get("https://restapi.amap.com/v3/weather/weatherInfo?parameters")
                .tag(this)
                .params("city",cityCode)
                .params("key","YOUR_AMAP_KEY")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Log.d("amap",response.body());
                        // The body is parsed into LLModelWeatherInfo with mGson.
                        LLModelWeatherInfo llModelWeatherInfo = mGson.fromJson(response.body(),LLModelWeatherInfo.class);
                        // Success needs status 1 and at least one lives entry; only the first
                        // entry is used.
                        if (llModelWeatherInfo.status==1&&llModelWeatherInfo.lives.size()>0){
                            LLModelWeatherInfo.LivesBean livesBean = llModelWeatherInfo.lives.get(0);
                            // The humidity is saved as an int before the date and city, so the
                            // once-a-day skip starts only after a stored value exists.
                            SPUtil.saveInt(mCtx,"send_humidity_value",Integer.parseInt(livesBean.humidity));
                            SPUtil.saveString(mCtx,"send_humidity_date",currentDateStr);
                            SPUtil.saveString(mCtx,"send_humidity_city_code",cityCode);
                            okGoCallBack.onSuccess(response.body());
                        }else {
                            okGoCallBack.onError(response.body());
                        }
                    }
                    @Override
                    public void onError(Response<String> response) {
                        okGoCallBack.onError(response.body());
                    }
                });
    }

    /**
     * OkGo variant: posts appId and code as JSON and forwards the raw body on any HTTP success
     * without checking errorCode; the caller interprets the reply.
     */
    public void loginByWeChat(String code, final OkGoCallBack okGoCallBack){
        Map<String,String> params = new HashMap<>();
        params.put("appId", "YOUR_WECHAT_APP_ID");
        params.put("code", code);
        OkGo.<String>post(NetConstants.RequestUrl.POST_LOGIN_BY_WE_CHAT)
                .upJson(mGson.toJson(params))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        okGoCallBack.onSuccess(response.body());
                    }
                    @Override
                    public void onError(Response<String> response) {
                        okGoCallBack.onError(response.body());
                    }
                });
    }

    /**
     * Posts only the phone number; the reply is forwarded raw for the caller to read.
     */
    public void requestCheckCode(String phoneNumber, final OkGoCallBack okGoCallBack) {
        Map<String,String> params = new HashMap<>();
        params.put("phone",phoneNumber);
        OkGo.<String>post(NetConstants.RequestUrl.POST_BIND_PHONE_CHECK_CODE)
                .upJson(mGson.toJson(params))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        okGoCallBack.onSuccess(response.body());
                    }
                    @Override
                    public void onError(Response<String> response) {
                        okGoCallBack.onError(response.body());
                    }
                });
    }

    /**
     * The captcha field carries the checkCode the user got from requestCheckCode.
     */
    public void weChatBindThePhone(String openIdWX, String phoneNumber, String checkCode, final OkGoCallBack okGoCallBack) {
        Map<String,String> params = new HashMap<>();
        params.put("openIdWX", openIdWX);
        params.put("phone", phoneNumber);
        params.put("captcha",checkCode);
        OkGo.<String>post(NetConstants.RequestUrl.POST_WE_CHAT_BIND_PHONE)
                .upJson(mGson.toJson(params))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        okGoCallBack.onSuccess(response.body());
                    }
                    @Override
                    public void onError(Response<String> response) {
                        okGoCallBack.onError(response.body());
                    }
                });
    }

    /**
     * OkGo counterpart of resetPass: same hashed password and reset token, but the raw body is
     * forwarded without an errorCode check.
     */
    public void resetPassword(String phoneNumber, String password, String tokenResetPassword, final OkGoCallBack okGoCallBack) {
        Map<String,String> params = new HashMap<>();
        params.put("phone",phoneNumber);
        params.put("password", SimpleSHA1.sha1(password));
        params.put("tokenResetPassword",tokenResetPassword);
        OkGo.<String>post(NetConstants.RequestUrl.POST_USER_PASSWORD)
                .upJson(mGson.toJson(params))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        okGoCallBack.onSuccess(response.body());
                    }
                    @Override
                    public void onError(Response<String> response) {
                        okGoCallBack.onError(response.body());
                    }
                });
    }

    /**
     * The access token travels in the JSON body here, not in the URL.
     */
    public void phoneBindWeChat(String accessToken, String code, final OkGoCallBack okGoCallBack) {
        Map<String,String> params = new HashMap<>();
        params.put("accessToken", accessToken);
        params.put("appId", "YOUR_WECHAT_APP_ID");
        params.put("code", code);
        OkGo.<String>post(NetConstants.RequestUrl.POST_BIND_WE_CHAT)
                .upJson(mGson.toJson(params))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        okGoCallBack.onSuccess(response.body());
                    }

                    @Override
                    public void onError(Response<String> response) {
                        okGoCallBack.onError(response.body());
                    }
                });
    }



    public void deleteUrgentMsg(List<String> mAlertMsgIds, final OkGoCallBack okGoCallBack) {
        Map<String,String> params = new HashMap<>();
        params.put("alertMsgIds ", mGson.toJson(mAlertMsgIds));
        // Sends the ids as a JSON array string in the alertMsgIds parameter; the token comes from
        // curLoginUserAccessToken and is empty when nobody is logged in.
        OkGo.<String>delete(NetConstants.RequestUrl.DELETE_URGENT_MSG_ + LDUser.sharedInstance().curLoginUserAccessToken()  )
                .params("alertMsgIds", mGson.toJson(mAlertMsgIds))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        okGoCallBack.onSuccess(response.body());
                    }
                    @Override
                    public void onError(Response<String> response) {
                        okGoCallBack.onError(response.body());
                    }
                });
    }

    /**
     * The range and token go as query parameters; the reply is parsed into CalendarData only to
     * check errorCode, and the raw body is forwarded either way.
     */
    public void getCalendarData(long dateStart, long dateEnd, final OkGoCallBack okGoCallBack) {
        OkGo.<String>get(NetConstants.RequestUrl.GET_CALENDER_DATA)
                .params("accessToken", LDUser.sharedInstance().curLoginUserAccessToken())
                .params("dateStart", dateStart)
                .params("dateEnd",dateEnd)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String s = response.body();
                        CalendarData calendarData = mGson.fromJson(response.body(),CalendarData.class);
                        // Any non-zero errorCode goes to onError with the raw body, so the caller
                        // parses the server message itself.
                        if (calendarData.errorCode!=0){
                            okGoCallBack.onError(response.body());
                        }else {
                            okGoCallBack.onSuccess(response.body());
                        }
                    }
                    @Override
                    public void onError(Response<String> response) {
                        okGoCallBack.onError(response.body());
                    }
                });
    }

    /**
     * Token appended to the URL; only errorCode is checked before the raw body is forwarded.
     */
    public void getUrgentPhoneList(final OkGoCallBack okGoCallBack) {
        OkGo.<String>get(NetConstants.RequestUrl.GET_URGENT_PHONE_LIST+ LDUser.sharedInstance().curLoginUserAccessToken())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        UrgentPhoneList urgentPhoneList = mGson.fromJson(response.body(),UrgentPhoneList.class);
                        if (urgentPhoneList.errorCode!=0){
                            okGoCallBack.onError(response.body());
                        }else {
                            okGoCallBack.onSuccess(response.body());
                        }
                    }
                    @Override
                    public void onError(Response<String> response) {
                        okGoCallBack.onError(response.body());
                    }
                });
    }

    public void deleteTheUrgentPhone(List<UrgentPhoneList.PhoneContact> list, final OkGoCallBack okGoCallBack) {
        // The contacts to delete go as one JSON array string parameter; BaseResponse is parsed
        // only for its errorCode.
        OkGo.<String>delete(NetConstants.RequestUrl.DELETE_URGENT_PHONE_LIST+ LDUser.sharedInstance().curLoginUserAccessToken())
                .params("contacts", mGson.toJson(list))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        BaseResponse baseResponse = mGson.fromJson(response.body(),BaseResponse.class);
                        if (baseResponse.errorCode!=0){
                            okGoCallBack.onError(response.body());
                        }else {
                            okGoCallBack.onSuccess(response.body());
                        }
                    }
                    @Override
                    public void onError(Response<String> response) {
                        okGoCallBack.onError(response.body());
                    }
                });
    }

    public void addTheUrgentPhone(List<UrgentPhoneList.PhoneContact> list, final OkGoCallBack okGoCallBack) {
        // Adds contacts in the same format as the delete call; errorCode 0 counts as success.
        OkGo.<String>post(NetConstants.RequestUrl.ADD_URGENT_PHONE_LIST + LDUser.sharedInstance().curLoginUserAccessToken())
                .params("contacts", mGson.toJson(list))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        BaseResponse baseResponse = mGson.fromJson(response.body(),BaseResponse.class);
                        if (baseResponse.errorCode!=0){
                            okGoCallBack.onError(response.body());
                        }else {
                            okGoCallBack.onSuccess(response.body());
                        }
                    }
                    @Override
                    public void onError(Response<String> response) {
                        okGoCallBack.onError(response.body());
                    }
                });
    }

    /**
     * Access token and openIdWX go in the JSON body; the raw body is forwarded without an
     * errorCode check.
     */
    public void toUnBoundWeChat(String accessToken, String openIdWX, final OkGoCallBack okGoCallBack) {
        Map<String,String> params = new HashMap<>();
        params.put("accessToken", accessToken);
        params.put("openIdWX", openIdWX);
        OkGo.<String>post(NetConstants.RequestUrl.POST_UN_BIND_WE_CHAT)
                .upJson(mGson.toJson(params))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        okGoCallBack.onSuccess(response.body());
                    }
                    @Override
                    public void onError(Response<String> response) {
                        okGoCallBack.onError(response.body());
                    }
                });
    }

    /**
     * The token goes as a query parameter; the reply is forwarded raw.
     */
    public void requestWeChatUserInfo(String accessToken, final OkGoCallBack okGoCallBack) {
        OkGo.<String>get(NetConstants.RequestUrl.GET_WE_CHAT_USER_INFO)
                .params("accessToken",accessToken)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        okGoCallBack.onSuccess(response.body());
                    }
                    @Override
                    public void onError(Response<String> response) {
                        okGoCallBack.onError(response.body());
                    }
                });
    }

    /**
     * No token is sent, so this works whether or not anyone is logged in.
     */
    public void requestBaseHelpInfo(final OkGoCallBack okGoCallBack) {
        OkGo.<String>get(NetConstants.RequestUrl.GET_BASE_HELP_INFO)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        okGoCallBack.onSuccess(response.body());
                    }
                    @Override
                    public void onError(Response<String> response) {
                        okGoCallBack.onError(response.body());
                    }
                });
    }

    public void uploadAdviceFeedback(String contact, String question, List<File> fileLogs,List<File> fileImages, final OkGoCallBack okGoCallBack) {
        // A null list becomes an empty list, so addFileParams below always gets a list.
        List<File> logFileList = new ArrayList<>();
        if (fileLogs!=null){
            logFileList = fileLogs;
        }
        List<File> imageFileList = new ArrayList<>();
        if (fileImages!=null){
            imageFileList = fileImages;
        }
        // A multipart post with the token in the URL, device and app details as fields and two
        // groups of files.
        OkGo.<String>post(NetConstants.RequestUrl.POST_ADVICE_FEEDBACK_URL + LDUser.sharedInstance().curLoginUser().accessToken)
                .isMultipart(true)
                .params("appVersion", UtilOS.getLocalVersionName(mCtx)+"."+ UtilOS.getVersionCode(mCtx))
                .params("osType",2)
                .params("osVersion", android.os.Build.VERSION.RELEASE)
                .params("phoneType",Build.BRAND+"_"+Build.MODEL)
                .params("contact",contact)
                .params("question",question)
                .addFileParams("fileImages",imageFileList)
                .addFileParams("fileLogs",logFileList)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        okGoCallBack.onSuccess(response.body());
                    }

                    @Override
                    public void onError(Response<String> response) {
                        okGoCallBack.onError(response.body());
                    }
                });
    }



    // 通过微信返回的code登录
    public void loginByWeChat(String appId, String code){
        // RxJava variant taking appId explicitly; it subscribes on the io scheduler with no
        // observeOn, so both actions run off the main thread, and failures are printed.
        LDNetService.loginByWeChat(appId,code)
                .subscribeOn(Schedulers.io())
                .subscribe(new Action1<Entity<EntityWeChatLoginResponse>>() {
                    @Override
                    public void call(Entity<EntityWeChatLoginResponse> entity) {
                        entity.isSuccess();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });
    }

    // 绑定微信
    public void phoneBindTheWeChat(String accessToken, String appId, String code){
        // Same pattern as the RxJava WeChat login: runs on the io scheduler, takes no callback,
        // and prints failures.
        LDNetService.phoneBindTheWeChat(accessToken,appId,code)
                .subscribeOn(Schedulers.io())
                .subscribe(new Action1<Entity<EntityWeChatLoginResponse>>() {
                    @Override
                    public void call(Entity<EntityWeChatLoginResponse> entity) {
                        entity.isSuccess();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });
    }




}
