/*
 * Maps each server operation to a relative API path and hands it to the shared LLNetApiClient, so
 * callers supply only request parameters and a response handler. Every JSON call is sent with
 * requestJsonData and the Post method; the overloads that take a Context pass it on as an extra
 * first argument. The class keeps no state besides its single instance. A few methods take the
 * instance lock, file downloads go through the client's get, and cancelling all requests is
 * forwarded to the same client.
 */
package cn.nortevex.ldlogic.DataAccessLayer.Network;

import android.content.Context;

import cn.nortevex.ldlogic.Config.Config;

import com.loopj.android.http.FileAsyncHttpResponseHandler;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

/**
 * Eager singleton: callers reach it only through sharedManager(), and every method forwards to
 * LLNetApiClient.sharedClient().
 */
public class LLNetApiManager {

    /**
     * Created when the class loads, so sharedManager() never returns null and needs no locking of
     * its own.
     */
    private static LLNetApiManager _instance = new LLNetApiManager();

    /**
     * Private so no second instance can be made outside the class.
     */
    private LLNetApiManager() {

    }

    public static LLNetApiManager sharedManager() {
        return _instance;
    }

    // Login
    public void requestSignup(RequestParams params, JsonHttpResponseHandler handler) {
        // Every method below has this shape: a fixed relative path, with the base address left to
        // LLNetApiClient, plus the caller's params and handler passed through as given.
        LLNetApiClient.sharedClient().requestJsonData("api/v1/user/signup", params, LLNetApiClient.NetworkMethod.Post, handler);
    }

    public void requestLogin(RequestParams params, JsonHttpResponseHandler handler) {
        LLNetApiClient.sharedClient().requestJsonData("api/v1/user/login", params, LLNetApiClient.NetworkMethod.Post, handler);
    }

    /**
     * This path sits directly under api/v1, while the signup and reset-password captcha paths
     * below sit under api/v1/user, so they cannot be built from one shared prefix.
     */
    public void requestPhoneCaptcha(RequestParams params, JsonHttpResponseHandler handler) {
        LLNetApiClient.sharedClient().requestJsonData("api/v1/phone_captcha", params, LLNetApiClient.NetworkMethod.Post, handler);
    }

    public void requestSignupCaptcha(RequestParams params, JsonHttpResponseHandler handler) {
        LLNetApiClient.sharedClient().requestJsonData("api/v1/user/signup_captcha", params, LLNetApiClient.NetworkMethod.Post, handler);
    }

    public void requestResetPassCaptcha(RequestParams params, JsonHttpResponseHandler handler) {
        LLNetApiClient.sharedClient().requestJsonData("api/v1/user/reset_pass_captcha", params, LLNetApiClient.NetworkMethod.Post, handler);
    }

    public void requestVerifyCaptchaForResetPass(RequestParams params, JsonHttpResponseHandler handler) {
        LLNetApiClient.sharedClient().requestJsonData("api/v1/user/verify_captcha_password", params, LLNetApiClient.NetworkMethod.Post, handler);
    }

    public void requestResetUserPassword(RequestParams params, JsonHttpResponseHandler handler) {
        LLNetApiClient.sharedClient().requestJsonData("api/v1/user/reset_password", params, LLNetApiClient.NetworkMethod.Post, handler);
    }

    public void requestCompleteUserInfo(RequestParams params, JsonHttpResponseHandler handler) {
        LLNetApiClient.sharedClient().requestJsonData("api/v1/user/complete_info", params, LLNetApiClient.NetworkMethod.Post, handler);
    }

    // update user info
    public void requestUpdateUserInfo(RequestParams params, JsonHttpResponseHandler handler) {
        LLNetApiClient.sharedClient().requestJsonData("api/v1/user/update_info", params, LLNetApiClient.NetworkMethod.Post, handler);
    }

    public void requestUpdateHealthState(RequestParams params, JsonHttpResponseHandler handler) {
        LLNetApiClient.sharedClient().requestJsonData("api/v1/user/update_health_state", params, LLNetApiClient.NetworkMethod.Post, handler);
    }

    public void requestUpdateEmergencyContactFriend(RequestParams params, JsonHttpResponseHandler handler) {
        // Makes loopj send these params as a JSON request body instead of form fields. The flag is
        // set on the caller's own RequestParams object, so reusing that object for another call
        // keeps JSON encoding.
        params.setUseJsonStreamer(true);
        LLNetApiClient.sharedClient().requestJsonData("api/v1/user/update_emergency_contact_friend", params, LLNetApiClient.NetworkMethod.Post, handler);
    }

    public void requestUpdateEmergencyContact(RequestParams params, JsonHttpResponseHandler handler) {
        LLNetApiClient.sharedClient().requestJsonData("api/v1/user/update_emergency_contact", params, LLNetApiClient.NetworkMethod.Post, handler);
    }

    public void requestUpdateUserPass(RequestParams params, JsonHttpResponseHandler handler) {
        LLNetApiClient.sharedClient().requestJsonData("api/v1/user/update_password", params, LLNetApiClient.NetworkMethod.Post, handler);
    }

    public void requestGetPortraitUpLoadToken(RequestParams params, JsonHttpResponseHandler handler) {
        LLNetApiClient.sharedClient().requestJsonData("api/v1/user/portrait_upload_token", params, LLNetApiClient.NetworkMethod.Post, handler);
    }

    public void requestGetPortraitDownloadUrl(RequestParams params, JsonHttpResponseHandler handler) {
        LLNetApiClient.sharedClient().requestJsonData("api/v1/user/portrait_download_url", params, LLNetApiClient.NetworkMethod.Post, handler);
    }

    public void requestSearchUser(RequestParams params, JsonHttpResponseHandler handler) {
        LLNetApiClient.sharedClient().requestJsonData("api/v1/user/search_user", params, LLNetApiClient.NetworkMethod.Post, handler);
    }

    public void requestApplyFriend(RequestParams params, JsonHttpResponseHandler handler) {
        LLNetApiClient.sharedClient().requestJsonData("api/v1/user/apply_friend", params, LLNetApiClient.NetworkMethod.Post, handler);
    }

    public void requestGetMessageFriendList(RequestParams params, JsonHttpResponseHandler handler) {
        LLNetApiClient.sharedClient().requestJsonData("api/v1/user/get_message_friend_list", params, LLNetApiClient.NetworkMethod.Post, handler);
    }

    public void requestAcceptFriend(RequestParams params, JsonHttpResponseHandler handler) {
        LLNetApiClient.sharedClient().requestJsonData("api/v1/user/accept_friend", params, LLNetApiClient.NetworkMethod.Post, handler);
    }

    public void requestDenyFriend(RequestParams params, JsonHttpResponseHandler handler) {
        LLNetApiClient.sharedClient().requestJsonData("api/v1/user/deny_friend", params, LLNetApiClient.NetworkMethod.Post, handler);
    }

    public void requestCancelFriend(RequestParams params, JsonHttpResponseHandler handler) {
        LLNetApiClient.sharedClient().requestJsonData("api/v1/user/cancel_friend", params, LLNetApiClient.NetworkMethod.Post, handler);
    }

    public void requestGetFriendList(RequestParams params, JsonHttpResponseHandler handler) {
        LLNetApiClient.sharedClient().requestJsonData("api/v1/user/get_friend_list", params, LLNetApiClient.NetworkMethod.Post, handler);
    }

    public void requestUpdateNickNameFriend(RequestParams params, JsonHttpResponseHandler handler) {
        LLNetApiClient.sharedClient().requestJsonData("api/v1/user/update_nick_name_friend", params, LLNetApiClient.NetworkMethod.Post, handler);
    }

    /**
     * The ECG token and upload paths sit under api/v1 rather than api/v1/user, unlike the user and
     * friend calls above.
     */
    public void requestGetEcgUploadToken(RequestParams params, JsonHttpResponseHandler handler) {
        LLNetApiClient.sharedClient().requestJsonData("api/v1/ecg_data_upload_token", params, LLNetApiClient.NetworkMethod.Post, handler);
    }

    public void requestUploadMessureEcgItem(RequestParams params, JsonHttpResponseHandler handler) {
        LLNetApiClient.sharedClient().requestJsonData("api/v1/upload_messure_ecg_item", params, LLNetApiClient.NetworkMethod.Post, handler);
    }

    public void requestUploadMessureDataItem(RequestParams params, JsonHttpResponseHandler handler) {
        LLNetApiClient.sharedClient().requestJsonData("api/v1/upload_messure_data_item", params, LLNetApiClient.NetworkMethod.Post, handler);
    }

    /**
     * Synchronized on the singleton, so callers of the synchronized methods here, downloadFile and
     * cancelAllRequests take turns only while the request is handed to the client. Methods without
     * synchronized do not take this lock and are not ordered against these.
     */
    public synchronized void requestGetEcgDownloadUrlForFriend(Context ctx, RequestParams params, JsonHttpResponseHandler handler) {
        // Passing ctx as the first argument is the only difference from the overloads that take no
        // Context.
        LLNetApiClient.sharedClient().requestJsonData(ctx, "api/v1/ecg_data_download_url_friend", params, LLNetApiClient.NetworkMethod.Post, handler);
    }

    public synchronized void requestGetDataItemsOfEcgForFriend(Context ctx, RequestParams params, JsonHttpResponseHandler handler) {
        LLNetApiClient.sharedClient().requestJsonData(ctx, "api/v1/get_data_items_ecg_friend", params, LLNetApiClient.NetworkMethod.Post, handler);
    }

    public synchronized void requestGetDataItemsForFriend(Context ctx, RequestParams params, JsonHttpResponseHandler handler) {
        LLNetApiClient.sharedClient().requestJsonData(ctx, "api/v1/get_data_items_friend", params, LLNetApiClient.NetworkMethod.Post, handler);
    }

    /**
     * Takes a Context like the friend queries above but is not synchronized, so it does not wait
     * for the manager's lock.
     */
    public void requestDeleteDataItems(Context ctx, RequestParams params, JsonHttpResponseHandler handler) {
        LLNetApiClient.sharedClient().requestJsonData(ctx, "api/v1/delete_data_items", params, LLNetApiClient.NetworkMethod.Post, handler);
    }

    // Device
    public void requestUploadDevice(RequestParams params, JsonHttpResponseHandler handler) {
        LLNetApiClient.sharedClient().requestJsonData("api/v1/user/upload_device", params, LLNetApiClient.NetworkMethod.Post, handler);
    }

    public void requestDeleteDevice(RequestParams params, JsonHttpResponseHandler handler) {
        LLNetApiClient.sharedClient().requestJsonData("api/v1/user/delete_device", params, LLNetApiClient.NetworkMethod.Post, handler);
    }

    // manage apiDevice
    public void requestLatestFirmwares(RequestParams params, JsonHttpResponseHandler handler) {
        // Config.DEBUG picks the endpoint: true asks for test firmwares and false for official
        // ones, while params, method and handler are the same in both branches.
        if (Config.DEBUG) {
            LLNetApiClient.sharedClient().requestJsonData("api/v1/latest_test_firmwares", params, LLNetApiClient.NetworkMethod.Post, handler);
        } else {
            LLNetApiClient.sharedClient().requestJsonData("api/v1/latest_official_firmwares", params, LLNetApiClient.NetworkMethod.Post, handler);
        }
    }

    // Download File
    public synchronized void downloadFile(Context ctx, String url, FileAsyncHttpResponseHandler handler) {
        // Uses the url exactly as given, with no fixed API path, and a file response handler
        // instead of a JSON one.
        LLNetApiClient.sharedClient().get(ctx, url, handler);
    }

    public synchronized void cancelAllRequests() {
        // Passes true to the client's cancelAllRequests while holding the same lock as the
        // synchronized request methods, so it cannot run in the middle of one of them handing over
        // a request.
        LLNetApiClient.sharedClient().cancelAllRequests(true);
    }
}
