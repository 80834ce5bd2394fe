/*
 * Plain holder for a WeChat share; ShareHelper sends title as the subject and joins content,
 * titleUrl and imageUrl, skipping null or empty ones, into the text.
 */
package io.galvafen.opensdk.bean;

/**
 * A WeChat share: title, text, image link and the link the title opens.
 */
public class WechatShare {
    private String title;
    /**
     * Goes into the shared text as its own line, after content.
     */
    private String titleUrl;
    private String content;
    private String imageUrl;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitleUrl() {
        return titleUrl;
    }

    public void setTitleUrl(String titleUrl) {
        this.titleUrl = titleUrl;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
