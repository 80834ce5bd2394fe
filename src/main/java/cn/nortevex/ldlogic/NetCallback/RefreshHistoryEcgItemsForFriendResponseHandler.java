/*
 * Refresh hooks for a friend's ECG history; both do nothing unless a subclass overrides them.
 */
package cn.nortevex.ldlogic.NetCallback;

/**
 * 刷新历史心电数据回调（从监护人查看被监护人历史数据）
 */
public class RefreshHistoryEcgItemsForFriendResponseHandler extends NetResponseHandlerBase {

    public void onRefreshSuccess() {

    }

    public void onRefreshFailure(int errorCode, String errorString) {

    }

}
