/*
 * Gathers shared constants with no state or code: string keys under which values are passed,
 * stored or matched for device, ECG, report and relative events, and int codes for Bluetooth
 * state, lead state, gender, login type and which profile field is updated, plus the numbers that
 * size chart pages. The key texts use param_, params_ or no prefix at all, so a key's text cannot
 * be worked out from its field name and must be taken from the constant. The chart sizes are
 * float, so 12 / HR_DOT_COUNT_PER_PAGE gives 0.24 rather than the 0 an int division would give.
 */
package cn.dranorex.ldhealth.bean;

public class Constants {

    /**
     * ThirdData declares nothing, so it adds no constants; as in OtherData, any field put in an
     * interface is public static final without those words being written.
     */
    public interface ThirdData {
    }

    /**
     * 其他数据参数
     */
    public interface OtherData {
        /**
         * 收到紧急来电或者短信通知响应参数key
         */
        String RECEIVE_URGENT_MSG = "receive_urgent_msg";

        /**
         * 关闭其他Activity参数key
         */
        String CLOSE_ACTIVITY = "close_activity";

        /**
         * 微信分享事件参数key
         */
        String WE_CHAT_EVENT = "we_chat_event";
        /**
         * 当前运动强度模式参数key(流式与分隔式)
         */
        String CURRENT_EXERCISE_INTENSITY = "current_exercise_intensity";

        /**
         * 是已经显示了微信绑定介绍
         */
        String IS_HAD_SHOW_THE_WE_CHAT_BIND_HINT = "is_had_show_the_we_chat_bind_hint";

        /**
         * 底部tab是否展示心率值
         */
        String IS_SHOW_HEART_RATE = "is_show_heart_rate";

        /**
         * 显示通知框权限提示
         */
        String SHOW_THE_REQUEST_NOTIFY_PERMISSION_HINT_DIALOG = "show_the_request_notify_permission_hint_dialog";

        /**
         * 默认设备
         */
        String DEFAULT_DEVICE_KEY = "defaultDevice";
        /**
         * 电话登陆
         */
        int LOGIN_BY_PHONE = 0;
        /**
         * 微信登陆
         */
        int LOGIN_BY_WE_CHAT = 1;

        /**
         * 登陆方式
         */
        String LOGIN_TYPE = "login_type";
    }


    /**
     * 默认是否有ECG数据
     */
    public static final boolean DEFAULT_HAS_ECG_DATA = false;
    /**
     * ECG原始数据在返回数据数组中的位置
     */
    public static final int HR_DATA_INDEX = 0;
    /**
     * 运动强度数据在返回数据数组中的位置.
     */
    public static final int SPORT_INTENSITY_DATA_INDEX = 1;

    /**
     * 波形模式下每页最多显示点数
     */
    public static final float HR_DOT_COUNT_PER_PAGE = 50;

    /**
     * 每页压力值数据采样点数
     */
    public static final float PRESSURE_DOT_COUNT_PER_PAGE = 50;
    /**
     * 当添加点数超过多少点才刷新chart,避免频繁刷新
     */
    public static final float REFRESH_CHART_DEVIATION = 5;

    /**
     * 性别-男性
     **/
    public static final int MALE = 1;
    /**
     * 性别-女性
     **/
    public static final int FEMALE = 2;
    /**
     * 注册时选择出生日年月的默认值
     */
    public static final int DEFAULT_YEAR = 2016;
    public static final int DEFAULT_MONTH = 8;

    /**
     * 当前注册用户
     **/
    public static final String PARAM_CUR_REGISTER_USER = "param_current_register_user";
    /**
     * 蓝牙开关状态
     */
    public static final int PARAM_BLE_NO_OPEN = 0x00;
    public static final int PARAM_BLE_OPENED = 0x01;
    /**
     * PARAM_BLE_NO_SUPPORT is -1, the only negative state, so the three Bluetooth codes 0, 1 and
     * -1 are distinct and each needs its own equality test; they are plain codes, not bit flags to
     * combine.
     */
    public static final int PARAM_BLE_NO_SUPPORT = -0x01;
    /**
     * 电池数据
     **/
    public static final String PARAM_BATTERY_INFO = "param_battery_info";

    /**
     * 设备添加
     **/
    public static final String PARAM_DEVICE_ADDED = "device_added";
    /**
     * 设备被修改
     **/
    public static final String PARAM_DEVICE_UPDATED = "device_updated";
    /**
     * 设备被删除
     **/
    public static final String PARAM_DEVICE_DELETE = "device_delete";

    /**
     * 设备delete请求之后的数据，确定是否是默认设备
     **/
    public static final String PARAM_DEVICE_IS_MAIN = "device_is_main";

    /**
     * 设备delete Success
     **/
    public static final String PARAM_DEVICE_DELETE_SUCCESS = "device_delete_success";

    /**
     * 所有的设备最新状态
     **/
    public static final String PARAM_DEVICE_STATUS = "param_device_status";

    /**
     * 某一个设备发现
     **/
    public static final String PARAM_DEVICE_DISCOVER = "device_discover";

    /**
     * 将此设备设置为默认设备
     */
    public static final String PARAM_DEVICE_TO_DEFAULT = "device_to_default";
    /**
     * 导联数据
     **/
    public static final String PARAM_LEAD_STATUS = "lead_status";

    /**
     * 设备数据
     */
    public static final String PARAM_DEVICE = "param_device";
    /**
     * 蓝牙状态
     */
    public static final String PARAM_BLE_STATUS = "bluetooth_status";
    /**
     * The lead codes reuse 0 and 1, the same numbers as PARAM_BLE_NO_OPEN and PARAM_BLE_OPENED, so
     * a bare int cannot tell which kind of state it is; the key it travels with, PARAM_LEAD_STATUS
     * or PARAM_BLE_STATUS, decides that.
     */
    public static final int PARAM_LEAD_CONNECTED = 0x00;
    public static final int PARAM_LEAD_DISCONNECTED = 0x01;

    /**
     * HR参数
     **/
    public static final String PARAM_HR_SYNC_BEGIN = "params_hr_sync_begin";
    /**
     * The start and end of an HR sync are two separate keys rather than one key with a flag value,
     * so each is told apart by its key alone.
     */
    public static final String PARAM_HR_SYNC_END = "params_hr_sync_end";

    /**
     * ECG参数
     **/
    public static final String PARAMS_ECG_START = "params_ecg_start";
    /**
     * These ECG keys use the params_ prefix while most others here use param_ or none, so code
     * that compares them should use the constants rather than retyped text.
     */
    public static final String PARAMS_ECG_END = "params_ecg_end";
    public static final String PARAMS_ECG_STATE = "params_ecg_state";

    /**
     * 实时心电图Chart View所需数据参数
     **/
    public static final String PARAMS_ECG_CHART_DATA = "params_ecg_chart_data";
    /**
     * PARAMS_ECG_CHART_HR_FROM_HISTORY begins with the full text of PARAMS_ECG_CHART_HR, so a
     * startsWith test on the shorter key matches both; equals tells them apart.
     */
    public static final String PARAMS_ECG_CHART_HR = "params_ecg_chart_hr";
    public static final String PARAMS_ECG_CHART_HR_FROM_HISTORY = "params_ecg_chart_hr_from_history";
    public static final String PARAMS_ECG_CHART_SPORT_INTENSITY = "params_ecg_chart_sport_intensity";
    /**
     * PARAMS_ECG_CHART_SPORT_INTENSITY_SET likewise extends the text of
     * PARAMS_ECG_CHART_SPORT_INTENSITY, so only an exact comparison separates the two.
     */
    public static final String PARAMS_ECG_CHART_SPORT_INTENSITY_SET = "params_ecg_chart_sport_intensity_set";


    /**
     * 心跳参数
     **/
    public static final String PARAMS_COMMON_DATA = "params_common_data";

    /**
     * 实时心电图当前异常数据
     **/
    public static final String PARAMS_ECG_CUR_ABNORMAL_DATA = "params_ecg_cur_abnormal_data";

    /**
     * 心电图历史异常数据
     **/
    public static final String PARAMS_ECG_HIS_ABNORMAL_DATA = "params_ecg_his_abnormal_data";

    //实时心跳更新
    public static final String PARAM_REALTIME_HR = "realtime_hr";

    //键值对方式缓存用户相关信息
    public static final String PARAM_HEALTH_INFO = "param_health_data";

    //是否是从个人信息页进入当前页
    public static final String PARAM_FROM_PERSON_INFO = "from_person_info_activity";
    //当前页面是否显示标题
    public static final String PARAM_SHOW_TITLE = "param_fragment_show_title";

    /**
     * 实时心电图historyListFragment列表定位到当前item参数
     **/
    public static final String PARAMS_ECG_HISTORY_LIST_LOCATED = "params_ecg_history_list_located";

    /**
     * 刷新心电图历史列表
     **/
    public static final String PARAMS_REFRESH_ECG_HISTORY_LIST = "params_refresh_ecg_history_list";

    /**
     * 重置手机
     **/
    public static final String PARAM_RESET_PHONE = "param_reset_phone";

    /**
     * 重置令牌
     **/
    public static final String PARAM_RESET_TOKEN = "param_reset_token";

    /**
     * 重置用户接口请求
     **/
    public static final String PARAM_RESET_USER = "param_reset_user";

    /**
     * hr report更新
     **/
    public static final String PARAM_HR_REPORT_REFRESH = "param_hr_report_refresh";

    /**
     * time report更新
     **/
    public static final String PARAM_TIME_REPORT_REFRESH = "param_time_report_refresh";

    /**
     * sport report更新
     **/
    public static final String PARAM_SPORT_REPORT_REFRESH = "param_sport_report_refresh";

    /**
     * recuperability report更新
     **/
    public static final String PARAM_RECUPERABILITY_REFRESH = "param_recuperability_refresh";

    /**
     * pressure report更新
     **/
    public static final String PARAM_PRESSURE_REFRESH = "param_pressure_refresh";

    /**
     * 关联人信息
     **/
    public static final String PARAM_RELATIVE_INFO = "relative_info";

    /**
     * From here on the keys have no doc comment, and their text varies between a bare name such as
     * main_hr_num and a param_ prefix, so each should be referenced through its constant.
     */
    public static final String PARAM_MAIN_HR_NUM = "main_hr_num";

    public static final String PARAM_ENERGY_CHART = "energy_chart";

    public static final String PARAM_ENERGY_BAR = "energy_bar";

    public static final String PARAM_ENERGY_INGREDIENT_REALTIME = "param_energy_ingredient_realtime";

    public static final String PARAM_ENERGY_INGREDIENT_BAR = "param_energy_ingredient_bar";

    public static final String PARAM_RECUPERABILITY_ITEM = "recuperability_item";

    public static final String PARAM_RECUPERABILITY_LEVEL = "recuperability_level";

    public static final String PARAM_PRESSURE_BAR = "pressure_bar";

    /**
     * The text of PARAM_ENERGY_SHARE is enery_share, spelled differently from the field name;
     * sender and receiver stay in step only because both use this constant.
     */
    public static final String PARAM_ENERGY_SHARE = "enery_share";

    public static final String PARAM_RECUPERABILITY_SHARE = "recuperability_share";

    public static final String PARAM_PRESSURE_SHARE = "pressure_share";

    public static final String PARAM_HRGRAPH_SHARE = "hr_share";

    public static final String PARAM_LOGOUT = "param_logout";

    public static final String PARAM_TRAINING_SETTING = "training_setting";

    public static final String PARAM_TRAINING_END = "training_end";

    /**
     * The profile update codes are all distinct: 0x00 for the nickname, 0x01 to 0x06 for gender
     * through avatar, and 0x08 to 0x0A for pet name, device name and WeChat, so each can be its
     * own case in a switch.
     */
    public static final int PARAM_UPDATE_GENDER = 0x01;

    public static final int PARAM_UPDATE_BIRTH = 0x02;

    public static final int PARAM_UPDATE_WEIGHT = 0x03;

    public static final int PARAM_UPDATE_HEIGHT = 0x04;

    public static final int PARAM_UPDATE_URGENT_PHONE = 0x05;

    public static final int PARAM_UPDATE_AVATAR = 0x06;

    /**
     * PARAM_UPDATE_NICKNAME is 0x00, the lowest code, even though it is declared after the others;
     * its place in the file has no effect on its value.
     */
    public static final int PARAM_UPDATE_NICKNAME = 0x00;

    public static final int PARAM_UPDATE_PETNAME = 0x08;

    public static final int PARAM_UPDATE_DEVICE_NAME = 0x09;

    public static final int PARAM_UPDATE_WE_CHAT = 0x0A;


    /**
     * PARAM_RELATIVE_REFRESH holds relative_accept rather than a text naming refresh, so a search
     * for the key text finds it under accept.
     */
    public static final String PARAM_RELATIVE_REFRESH = "relative_accept";

    public static final String PARAM_RELATIVE_PETNAME = "relative_petname";

    public static final String PARAM_RELATIVE_LOAD_ECG_OK = "relative_load_ecg_ok";

    public static final String PARAM_HEALTH_NICKNAME = "param_health_nickname";

    public static final String PARAM_RELATIVE_NEWMSG = "relative_newmsg";

    /**
     * 设备参数
     **/
    public static final String PARAM_DEVICE_ARG = "device_arg";

    /**
     * 去连接地址
     **/
    public static final String PARAM_TO_DEVICE_CONNECT = "to_device_connect";

    public static final String PARAM_DEVICE_CONNECTED = "device_connected";

    public static final String PARAM_DEVICE_DISCONNECTED = "device_disconnected";

    public static final String PARAM_DEVICE_ROM_UPDATE = "device_update_rom";

    /**
     * 设备添加扫描请求结果
     **/
    public static final String PARAM_DEVICE_SCAN_REQUEST_RESULT = "param_device_scan_request_result";

    /**
     * PARAM_RELATIVE_HR_NUM parallels PARAM_MAIN_HR_NUM above, and the two texts differ only in
     * the relative_ or main_ prefix.
     */
    public static final String PARAM_RELATIVE_HR_NUM = "relative_hr_num";

    /**
     * update signal
     **/
    public static final String PARAM_UPDATE_SIGNAL = "update_signal";

    /**
     * calorie detail update
     */
    public static final String PARAM_UPDATE_CALORIE_DETAIL = "param_update_calorie_detail";

    /**
     * update zone
     */
    public static final String PARAM_UPDATE_ZONE = "update_zone";

    /**
     * 接口日志标签
     */
    public static final String TAG_GG_API = "GG_API";

}
