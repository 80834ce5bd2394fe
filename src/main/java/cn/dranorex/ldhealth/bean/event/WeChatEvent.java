/*
 * Serializable event that pairs an integer code with a WeChat SDK response and a JSON payload; the
 * two constants supply predefined code values.
 */
package cn.dranorex.ldhealth.bean.event;

import com.tencent.mm.opensdk.modelbase.BaseResp;

import java.io.Serializable;

import org.json.JSONObject;

public class WeChatEvent implements Serializable {
    public static final int WE_CHAT_BIND_PHONE_SUCCEED = 1;
    public static final int PHONE_BIND_WE_CHAT_SUCCEED = 2;

    public int eventCode;//用以区分事件
    public BaseResp baseResp;// 微信相关返回请求数据
    public JSONObject data;// 自己请求的数据
}
