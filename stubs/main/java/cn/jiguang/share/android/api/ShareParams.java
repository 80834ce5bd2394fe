// Stand-in for JShare's cn.jiguang.share.android.api.ShareParams (not served here): what to share.
package cn.jiguang.share.android.api;

public class ShareParams {
    private int shareType;
    private String imagePath;

    public void setShareType(int shareType) {
        this.shareType = shareType;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    @Override
    public String toString() {
        return "ShareParams{type=" + shareType + ", image=" + imagePath + "}";
    }
}
