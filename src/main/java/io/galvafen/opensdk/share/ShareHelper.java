/*
 * Builds a plain-text ACTION_SEND intent, aims it at one app, and starts it through send, which
 * turns the outcome into a listener call. WeChat targets name an exact activity, while Weibo names
 * only a package.
 */
package io.galvafen.opensdk.share;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import java.util.HashMap;

import cn.sharesdk.framework.PlatformActionListener;
import io.galvafen.opensdk.bean.SinaWeiboShare;
import io.galvafen.opensdk.bean.WechatShare;

/**
 * Hands a share to the installed WeChat or Weibo app through the system send intent, then reports
 * to the listener: onComplete once the app has been opened, onError when it is not installed.
 * The Platform argument is null (no ShareSDK platform object is involved).
 */
public class ShareHelper {
    /**
     * Action code passed to both listener callbacks.
     */
    private static final int ACTION_SHARE = 9;
    private static final String WECHAT = "com.tencent.mm";

    public static void shareWechat(Context context, WechatShare share, PlatformActionListener listener) {
        Intent intent = textIntent(share.getTitle(), join(share.getContent(), share.getTitleUrl(), share.getImageUrl()));
        // An explicit component: if WeChat is missing or has no such activity, startActivity
        // throws ActivityNotFoundException and the listener gets onError.
        intent.setComponent(new ComponentName(WECHAT, "com.tencent.mm.ui.tools.ShareImgUI"));
        send(context, intent, listener);
    }

    public static void shareWechatMoments(Context context, WechatShare share, PlatformActionListener listener) {
        Intent intent = textIntent(share.getTitle(), join(share.getContent(), share.getTitleUrl(), share.getImageUrl()));
        intent.setComponent(new ComponentName(WECHAT, "com.tencent.mm.ui.tools.ShareToTimeLineUI"));
        send(context, intent, listener);
    }

    public static void shareSinaWeibo(Context context, SinaWeiboShare share, PlatformActionListener listener) {
        // Null title, so the Weibo intent carries no subject extra.
        Intent intent = textIntent(null, join(share.getContent(), share.getImageUrl()));
        intent.setPackage("com.sina.weibo");
        send(context, intent, listener);
    }

    private static Intent textIntent(String title, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        if (title != null) intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        // Needed because the context may not be an activity; starting an activity from another
        // context without this flag throws.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    /** Non-empty parts, one per line. */
    private static String join(String... parts) {
        StringBuilder sb = new StringBuilder();
        for (String p : parts) {
            if (p == null || p.isEmpty()) continue;
            if (sb.length() > 0) sb.append('\n');
            sb.append(p);
        }
        return sb.toString();
    }

    private static void send(Context context, Intent intent, PlatformActionListener listener) {
        try {
            // Only ActivityNotFoundException is caught; any other exception from startActivity
            // reaches the caller and no listener method runs.
            context.startActivity(intent);
            if (listener != null) listener.onComplete(null, ACTION_SHARE, new HashMap<String, Object>());
        } catch (ActivityNotFoundException e) {
            if (listener != null) listener.onError(null, ACTION_SHARE, e);
        }
    }
}
