/*
 * Holds the content to share (text, title, link, remote image URL and local image path) and
 * carries it between Android components as a Parcelable. Setters return the same object, so a
 * share can be built in one chained expression. writeToParcel and the Parcel constructor handle
 * the five strings in the same order, and CREATOR uses that constructor to rebuild instances on
 * the receiving side.
 */
package cn.dranorex.ldhealth.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 分享的内容模型类
 */

public class ShareInfo implements Parcelable {
    private String content; //分享内容
    private String title; //标题
    private String url; //点击链接
    private String imageUrl; //图片链接
    private String imagePath; //图片本地url

    public ShareInfo() {
    }

    /**
     * Reads the strings in exactly the order writeToParcel writes them; changing the order on only
     * one side would put values into the wrong fields.
     */
    protected ShareInfo(Parcel in) {
        content = in.readString();
        title = in.readString();
        url = in.readString();
        imageUrl = in.readString();
        imagePath = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(content);
        dest.writeString(title);
        dest.writeString(url);
        dest.writeString(imageUrl);
        dest.writeString(imagePath);
    }

    @Override
    public int describeContents() {
        // Zero means the parcel holds no file descriptors; all five fields are plain strings.
        return 0;
    }

    /**
     * Android looks up this static CREATOR to turn a parcel back into a ShareInfo, and calls
     * newArray when it unparcels arrays.
     */
    public static final Creator<ShareInfo> CREATOR = new Creator<ShareInfo>() {
        @Override
        public ShareInfo createFromParcel(Parcel in) {
            return new ShareInfo(in);
        }

        @Override
        public ShareInfo[] newArray(int size) {
            return new ShareInfo[size];
        }
    };

    public String getContent() {
        return content;
    }

    /**
     * Returns this for chaining, for example new ShareInfo().setTitle(t).setUrl(u).setContent(c).
     */
    public ShareInfo setContent(String content) {
        this.content = content;
        return this;
    }

    public String getTitle() {
        return title;
    }

    public ShareInfo setTitle(String title) {
        this.title = title;
        return this;
    }

    public String getUrl() {
        return url;
    }

    public ShareInfo setUrl(String url) {
        this.url = url;
        return this;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public ShareInfo setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
        return this;
    }

    public String getImagePath() {
        return imagePath;
    }

    public ShareInfo setImagePath(String imagePath) {
        this.imagePath = imagePath;
        return this;
    }
}
