/*
 * Central string constants: identifiers for third-party services, server request addresses built
 * from a base address supplied at runtime, and key names for locally stored user data.
 */
package cn.nortevex.ldlogic.Config;

/**
 * 一些网络常量
 */

public class NetConstants {
    public interface ThirdData {
        String WE_CHAT_ID = "YOUR_WE_CHAT_APP_ID";
        String AMAP_WEB_KEY = "YOUR_AMAP_WEB_KEY";  // 高德地图web端key
        String TENCENT_KEY = "YOUR_TENCENT_APP_ID";  // 腾讯Key
    }

    /**
     * Addresses that end in "accessToken=" expect the caller to append the token;
     * GET_CALENDER_DATA ends with "?" so its whole query is appended by the caller.
     */
    public interface RequestUrl {  // 所有请求URL
        /**
         * Computed once, when the interface is first initialized by reading any RequestUrl field.
         * Config.init must set baseUrl before then: later changes are not picked up, and a null
         * baseUrl yields the prefix "null/". Every address below is BASE_URL plus a path; for
         * example, baseUrl B gives B/api/v1/user/loginWX.
         */
        String BASE_URL = baseUrl + "/";

        /** 登录部分接口 */
        // 微信登录接口
        String POST_LOGIN_BY_WE_CHAT = BASE_URL + "api/v1/user/loginWX";
        // 绑定微信获取手机验证码
        String POST_BIND_PHONE_CHECK_CODE = BASE_URL + "api/v1/user/bindphone_captcha";
        // 微信绑定手机
        String POST_WE_CHAT_BIND_PHONE = BASE_URL + "api/v1/user/bindphone";
        // 更改密码
        String POST_USER_PASSWORD = BASE_URL + "api/v1/user/reset_password";
        // 绑定微信
        String POST_BIND_WE_CHAT = BASE_URL + "api/v1/user/bindwx";
        // 获取绑定的微信用户信息
        String GET_WE_CHAT_USER_INFO = BASE_URL + "api/v1/user/user_wx_info";
        // 解绑微信
        String POST_UN_BIND_WE_CHAT = BASE_URL + "api/v1/user/unbindwx";

        /** 求助寻求类 接口 */
        // 获取求助上传地址 /求助信息写群key
        String GET_BASE_HELP_INFO = BASE_URL + "manual/";

        /** 用户反馈类接口 */
        // 意见反馈
        String POST_ADVICE_FEEDBACK_URL = BASE_URL + "api/v1/user/question?accessToken=";

        /** 推送类 */
        // 绑定JPush id
        String POST_BIND_JPUSH_ID = BASE_URL + "api/v1/user/jpush_info?accessToken=";

        // 紧急求助消息
        String POST_ALERT_FRIEND_URGENT = BASE_URL + "api/v2/user/ecg_alert_friend?accessToken=";

        /** 退出登录 */
        String POST_LOGIN_OUT = BASE_URL + "api/v1/user/logout?accessToken=";

        /** 紧急联系人修改 */
        String POST_UPDATE_URGENT_CONTACT = BASE_URL + "api/v1/user/update_emergency_contact_friend?accessToken=";

        /** 求助者内容  */
        String GET_HELP_SEEKER_CONTENT =BASE_URL + "api/v2/user/ecg_alert_friend_msg_detail?accessToken=";

        /** 求救消息列表 */
        String GET_URGENT_MSG_LIST = BASE_URL + "api/v2/user/ecg_alert_friend_msg_list?accessToken=";

        /**
         * Same string as GET_URGENT_MSG_LIST, so listing and deleting can differ only in how a
         * caller sends the request.
         */
        String DELETE_URGENT_MSG_ = BASE_URL + "api/v2/user/ecg_alert_friend_msg_list?accessToken=";

        /** 获取日历数据 */
        String GET_CALENDER_DATA = BASE_URL + "api/v1/data_items_date_ecg?";

        /** 添加紧急联系人电话列表 **/
        String ADD_URGENT_PHONE_LIST = BASE_URL + "api/v1/user/emergency_phones?accessToken=";
        /** 删除紧急联系人电话列表 **/
        String DELETE_URGENT_PHONE_LIST = BASE_URL + "api/v1/user/emergency_phones?accessToken=";
        /** 获取紧急联系人电话列表 **/
        String GET_URGENT_PHONE_LIST = BASE_URL + "api/v1/user/emergency_phones?accessToken=";

    }

    /**
     * These values are key names under which data is saved, not the data itself.
     */
    public interface OtherData {  // 用户其他数据
        //基本帮助信息缓存
        String BASE_HELP_CACHE = "base_help_cache";

        //监听和非监听状态保存实时心电数据成功，保存数据
        String SAVE_REAL_TIME_ECG_DATA_SUCCEED = "save_real_time_ecg_data_succeed";

        //保存数据上传模式，存储当前选择的模式
        String DATA_UPLOAD_MODE_ = "data_upload_mode_";

        //瞬时心电震动提示模式
        String ECG_VIBRATE_HINT_MODE_ = "ecg_vibrate_hint_mode_";

        String REQUEST_DETAIL_HELP_URL = "request_detail_help_url";

        String SP_FOR_LING_XI_XIN_TIE = "sp_for_ling_xi_xin_tie";

        //保存天气发送数据，普通存储
        String SEND_HUMIDITY_VALUE = "send_humidity_value";
        String SEND_HUMIDITY_DATE = "send_humidity_date";
        String SEND_HUMIDITY_CITY_CODE = "send_humidity_city_code";
    }
    /**
     * Written by Config.init and read only once, when RequestUrl builds BASE_URL.
     */
    public static String baseUrl;
}
