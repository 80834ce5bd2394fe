package cn.nortevex.ldlogic.NetCallback;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;

/**
 * 网络请求响应处理基类
 */
public abstract class NetResponseHandlerBase {

    /**
     * 网络请求返回失败
     * @param statusCode  状态码
     * @param headers  http 请求头
     * @param throwable  Throwable
     * @param errorResponse  错误信息
     */
    public void onRequestFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {

    }

}
