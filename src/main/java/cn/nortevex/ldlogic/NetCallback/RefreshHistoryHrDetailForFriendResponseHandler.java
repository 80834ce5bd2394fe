/*
 * Success and failure hooks, empty by default, with code 1000 defined for a file download error.
 */
package cn.nortevex.ldlogic.NetCallback;

public class RefreshHistoryHrDetailForFriendResponseHandler extends NetResponseHandlerBase {

    /**
     * 下载文件出错，错误代码：1000
     */
    public static final int ERROR_DOWNLOAD_FILE_ERROR = 1000;

    public void onSuccess() {

    }

    public void onFailure(int errorCode, String errorString) {

    }

}
