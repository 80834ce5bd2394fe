/*
 * Declares the server endpoints as Retrofit methods. Each relative path resolves against the base
 * URL given when the Retrofit instance is built, and each call comes back as an RxJava Observable
 * that sends nothing until subscribed. Form-encoded methods send each @Field as one key/value
 * pair, and the two @FieldMap methods send whatever map the caller builds. The multipart method
 * mixes text parts with a file part, and download fetches a URL the caller supplies. JSON replies
 * decode into the Entity envelope with a typed data payload. Methods typed with the raw Entity
 * give data no declared type, so Gson fills it with generic maps, lists or primitives.
 */
package cn.nortevex.ldnet.api;

import cn.nortevex.ldnet.bean.Entity;
import cn.nortevex.ldnet.bean.EntityDataItemsOfEcgForFriend;
import cn.nortevex.ldnet.bean.EntityEcgFileDownloadUrl;
import cn.nortevex.ldnet.bean.EntityEcgFileUploadToken;
import cn.nortevex.ldnet.bean.EntityEcgItemSegsForFriend;
import cn.nortevex.ldnet.bean.EntityFriendList;
import cn.nortevex.ldnet.bean.EntityUploadLog;
import cn.nortevex.ldnet.bean.EntityWeChatLoginResponse;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

import rx.Observable;

public interface LDNetApi {
    /**
     * The map supplies named text parts, and logFile is added beside them as its own file part;
     * LDNetService.uploadLog builds both.
     */
    @Multipart
    @POST("api/v1/log/android/upload")
    Observable<Entity<EntityUploadLog>> uploadLog(@PartMap Map<String, RequestBody> params, @Part MultipartBody.Part logFile);

    /**
     * Asks for the upload keys and tokens of one ecgItemId, returned as five key/token pairs.
     */
    @FormUrlEncoded
    @POST("api/v1/get_ecg_files_upload_token")
    Observable<Entity<EntityEcgFileUploadToken>> getEcgFilesUploadToken(@Field("accessToken") String accessToken, @Field("ecgItemId") String ecgItemId);

    /**
     * Every map key goes out verbatim as a form field name, so the caller alone decides which
     * fields are sent.
     */
    @FormUrlEncoded
    @POST("api/v1/upload_messure_data_item")
    Observable<Entity> uploadDataItem(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("api/v1/upload_messure_ecg_item")
    Observable<Entity> uploadEcgItem(@FieldMap Map<String, String> params);

    /**
     * Same payload type as the own-data variant below, but sends userIdFriend where that one sends
     * direction.
     */
    @FormUrlEncoded
    @POST("api/v1/get_data_items_ecg_friend")
    Observable<Entity<EntityDataItemsOfEcgForFriend>> getDataItemsOfEcgForFriend(@Field("accessToken") String accessToken, @Field("userIdFriend") String userIdFriend, @Field("dateStart") long dateStart, @Field("limit") int limit);

    @FormUrlEncoded
    @POST("api/v1/get_data_items_ecg")
    Observable<Entity<EntityDataItemsOfEcgForFriend>> getDataItemsOfEcgForMySelf(@Field("accessToken") String accessToken, @Field("dateStart") long dateStart, @Field("limit") int limit, @Field("direction") int direction);

    @FormUrlEncoded
    @POST("api/v1/get_ecg_item_segs_friend")
    Observable<Entity<EntityEcgItemSegsForFriend>> getEcgItemSegsForFriend(@Field("accessToken") String accessToken, @Field("userIdFriend") String userIdFriend, @Field("dataItemId") String dataItemId);

    @FormUrlEncoded
    @POST("api/v1/get_ecg_item_segs")
    Observable<Entity<EntityEcgItemSegsForFriend>> getEcgItemSegsForMySelf(@Field("accessToken") String accessToken, @Field("dataItemId") String dataItemId);

    @FormUrlEncoded
    @POST("api/v1/get_ecg_files_download_url_friend")
    Observable<Entity<EntityEcgFileDownloadUrl>> getEcgFilesDownloadUrlForFriend(@Field("accessToken") String accessToken, @Field("userIdFriend") String userIdFriend, @Field("ecgItemId") String ecgItemId);

    @FormUrlEncoded
    @POST("api/v1/get_ecg_files_download_url")
    Observable<Entity<EntityEcgFileDownloadUrl>> getEcgFilesDownloadUrlForMySelf(@Field("accessToken") String accessToken, @Field("ecgItemId") String ecgItemId);

    /**
     * Sends an alertType code with a dateStart to dateEnd window; only the envelope of the reply
     * is typed.
     */
    @FormUrlEncoded
    @POST("api/v1/user/ecg_alert_friend")
    Observable<Entity> ecgAlertFriend(@Field("accessToken") String accessToken, @Field("alertType") int alertType, @Field("dateStart") long dateStart, @Field("dateEnd") long dateEnd);

    @Streaming
    @GET
    Observable<ResponseBody> download(@Url String url);

    @FormUrlEncoded
    @POST("api/v1/user/get_friend_list")
    Observable<Entity<EntityFriendList>> getFriendList(@Field("accessToken") String accessToken);

    /**
     * Exchanges an appId and code for a session; the reply's user carries the accessToken later
     * calls need.
     */
    @FormUrlEncoded
    @POST("api/v1/user/loginWX")
    Observable<Entity<EntityWeChatLoginResponse>> loginByWeChat(@Field("appId") String appId, @Field("code") String code);

    /**
     * Sends the same appId and code as loginByWeChat plus the accessToken of an existing session,
     * and decodes into the same response type.
     */
    @FormUrlEncoded
    @POST("api/v1/user/555")
    Observable<Entity<EntityWeChatLoginResponse>> phoneBindTheWeChat(@Field("accessToken") String accessToken, @Field("appId") String appId, @Field("code") String code);
}
