package cn.nortevex.ldlogic.NetCallback;

import org.json.JSONArray;

/**
 * 获取待处理的好友请求列表回调
 */
public class GetMessageFriendListResponseHandler extends NetResponseHandlerBase {

    /**
     * 获取待处理的好友请求列表成功，返回一个好友请求列表的 jsonArray
     * @param jsonArrayMessage  好友请求列表的 jsonArray
     */
    public void onGetMessageFriendListSuccess(JSONArray jsonArrayMessage) {

    }

    /**
     * 获取待处理的好友请求列表失败
     * @param errorCode  错误代码
     * @param errorString  错误信息
     */
    public void onGetMessageFriendListFailure(int errorCode, String errorString) {

    }

}
