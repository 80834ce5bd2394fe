/*
 * Static facade that owns one configured Retrofit client and hands out the LDNetApi endpoints as
 * Observables. init must run first: it stores the application context, the config and a Retrofit
 * instance built on an OkHttp client with a 30 s connect timeout and 60 s read and write timeouts.
 * Every other method reads those static fields, so calling one before init throws
 * NullPointerException. Each request method gets a proxy from createApi and forwards its arguments
 * unchanged, except uploadLog, which first wraps its strings and file into multipart parts. The
 * returned Observables do nothing until subscribed, so threading and error handling rest with the
 * caller.
 */
package cn.nortevex.ldnet.api;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import cn.nortevex.ldnet.bean.Entity;
import cn.nortevex.ldnet.bean.EntityDataItemsOfEcgForFriend;
import cn.nortevex.ldnet.bean.EntityEcgFileDownloadUrl;
import cn.nortevex.ldnet.bean.EntityEcgFileUploadToken;
import cn.nortevex.ldnet.bean.EntityEcgItemSegsForFriend;
import cn.nortevex.ldnet.bean.EntityFriendList;
import cn.nortevex.ldnet.bean.EntityUploadLog;
import cn.nortevex.ldnet.bean.EntityWeChatLoginResponse;
import cn.nortevex.ldnet.config.LDNetConfig;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.Observable;

public class LDNetService {
    /**
     * Return codes of getNetworkState; NETWORK_ELSE covers any active network that is not Wi-Fi.
     */
    public static final int NETWORK_NONE = 0;
    public static final int NETWORK_WIFI = 1;
    public static final int NETWORK_ELSE = 2;

    /**
     * Written only by init and read by every static method; a second init replaces all three,
     * while proxies made earlier keep using the old Retrofit.
     */
    private static LDNetConfig _config;
    private static Retrofit _retrofit;
    private static Context _ctx;

    static public void init(Context ctx, LDNetConfig config) {
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .build();

        // Stores the application context, which lives as long as the process, so the static field
        // does not keep a shorter-lived context such as a passed Activity alive.
        _ctx = ctx.getApplicationContext();
        _config = config;
        // Retrofit rejects a base URL that does not end in '/', and the 'api/v1/...' paths resolve
        // against it; Gson decodes the JSON and the Rx adapter produces the Observables.
        _retrofit = new Retrofit.Builder()
                .baseUrl(_config.BASE_URL)
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .client(okHttpClient)
                .build();
    }

    /**
     * Looks only at the type of the active network, not at whether it is connected. No active
     * network gives NETWORK_NONE, TYPE_WIFI gives NETWORK_WIFI, and anything else, such as mobile
     * data, gives NETWORK_ELSE.
     */
    static public int getNetworkState() {
        int stateCode = NETWORK_NONE;
        ConnectivityManager cm = (ConnectivityManager) _ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        if (ni != null) {
            if (ni.getType() == ConnectivityManager.TYPE_WIFI) {
                stateCode = NETWORK_WIFI;
            } else {
                stateCode = NETWORK_ELSE;
            }
        }
        return stateCode;
    }

    static public Observable<Entity<EntityUploadLog>> uploadLog(String token, String logId, File file) {
        LDNetApi api = createApi();
        Map<String, RequestBody> params = new HashMap<>();
        // token and logId must be non-null to be converted; each becomes a text/plain part named
        // by its map key.
        params.put("token", RequestBody.create(MediaType.parse("text/plain"), token));
        params.put("logId", RequestBody.create(MediaType.parse("text/plain"), logId));

        // The file is read only when the body is written after subscription, so it must still
        // exist then; a read failure arrives through the Observable's error path.
        RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        // The part is named 'log' and carries only the file's own name, e.g. /x/app.log is sent as
        // filename 'app.log'.
        MultipartBody.Part body = MultipartBody.Part.createFormData("log" , file.getName(), requestFile);

        return api.uploadLog(params, body);
    }

    static public Observable<Entity<EntityEcgFileUploadToken>> getEcgFilesUploadToken(String accessToken, String ecgItemId) {
        LDNetApi api = createApi();

        return api.getEcgFilesUploadToken(accessToken, ecgItemId);
    }

    static public Observable<Entity> uploadEcgItem(Map<String, String> params) {
        LDNetApi api = createApi();

        return api.uploadEcgItem(params);
    }

    static public Observable<Entity> uploadDataItem(Map<String, String> params) {
        LDNetApi api = createApi();

        return api.uploadDataItem(params);
    }

    static public Observable<Entity<EntityDataItemsOfEcgForFriend>> getDataItemsOfEcgForFriend(String accessToken, String userIdFriend, long dateStart, int limit) {
        LDNetApi api = createApi();

        return api.getDataItemsOfEcgForFriend(accessToken, userIdFriend, dateStart, limit);
    }

    static public Observable<Entity<EntityDataItemsOfEcgForFriend>> getDataItemsOfEcgForMySelf(String accessToken, long dateStart, int limit, int direction) {
        LDNetApi api = createApi();

        return api.getDataItemsOfEcgForMySelf(accessToken, dateStart, limit, direction);
    }

    static public Observable<Entity<EntityEcgItemSegsForFriend>> getEcgItemSegsForFriend(String accessToken, String userIdFriend, String dataItemId) {
        LDNetApi api = createApi();

        return api.getEcgItemSegsForFriend(accessToken, userIdFriend, dataItemId);
    }

    static public Observable<Entity<EntityEcgItemSegsForFriend>> getEcgItemSegsForMySelf(String accessToken, String dataItemId) {
        LDNetApi api = createApi();

        return api.getEcgItemSegsForMySelf(accessToken, dataItemId);
    }

    static public Observable<Entity<EntityEcgFileDownloadUrl>> getEcgFilesDownloadUrlForFriend(String accessToken, String userIdFriend, String ecgItemId) {
        LDNetApi api = createApi();

        return api.getEcgFilesDownloadUrlForFriend(accessToken, userIdFriend, ecgItemId);
    }

    static public Observable<Entity<EntityEcgFileDownloadUrl>> getEcgFilesDownloadUrlForMySelf(String accessToken, String ecgItemId) {
        LDNetApi api = createApi();

        return api.getEcgFilesDownloadUrlForMySelf(accessToken, ecgItemId);
    }

    static public Observable<Entity> ecgAlertFriend(String accessToken, int alertType, long dateStart, long dateEnd) {
        LDNetApi api = createApi();

        return api.ecgAlertFriend(accessToken, alertType, dateStart, dateEnd);
    }

    static public Observable<ResponseBody> download(String url) {
        LDNetApi api = createApi();

        return api.download(url);
    }

    static public Observable<Entity<EntityFriendList>> getFriendList(String accessToken) {
        LDNetApi api = createApi();

        return api.getFriendList(accessToken);
    }

    /**
     * Builds a new proxy from the shared Retrofit instance on each call, so every request uses
     * whatever init last configured.
     */
    private static LDNetApi createApi() {
        return _retrofit.create(LDNetApi.class);
    }

    /**
     * No accessToken is sent here; the session's token comes back in the reply's user record.
     */
    public static Observable<Entity<EntityWeChatLoginResponse>> loginByWeChat(String appId, String code){
        LDNetApi api = createApi();
        return api.loginByWeChat(appId,code);
    }

    public static Observable<Entity<EntityWeChatLoginResponse>> phoneBindTheWeChat(String accessToken, String appId, String code){
        LDNetApi api = createApi();
        return api.phoneBindTheWeChat(accessToken,appId,code);
    }
}
