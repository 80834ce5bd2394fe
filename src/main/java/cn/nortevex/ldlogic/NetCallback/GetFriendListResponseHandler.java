package cn.nortevex.ldlogic.NetCallback;

import org.json.JSONArray;

/**
 * 获取好友列表回调
 */
public class GetFriendListResponseHandler extends NetResponseHandlerBase {

    /**
     * 获取好友列表成功，返回一个好友列表的 jsonArray
     * @param jsonArrayFriendsInfo  好友列表的 jsonArray
     */
    public void onGetFriendListSuccess(JSONArray jsonArrayFriendsInfo) {

    }

    /**
     * 获取好友列表失败
     * @param errorCode  错误代码
     * @param errorString  错误信息
     */
    public void onGetFriendListFailure(int errorCode, String errorString) {

    }

}
