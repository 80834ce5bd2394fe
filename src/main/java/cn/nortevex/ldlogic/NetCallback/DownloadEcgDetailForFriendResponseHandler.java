/*
 * Download hooks for a friend's ECG detail; failure code 1000 marks a file download error, and
 * both hooks are empty.
 */
package cn.nortevex.ldlogic.NetCallback;

/**
 * 下载详细心电回调（从监护人查看被监护人历史数据）
 */
public class DownloadEcgDetailForFriendResponseHandler extends NetResponseHandlerBase {

    /**
     * 下载文件出错，错误代码：1000
     */
    public static final int ERROR_DOWNLOAD_FILE_ERROR = 1000;

    public void onDownloadSuccess() {

    }

    public void onDownloadFailure(int errorCode, String errorString) {

    }

}
