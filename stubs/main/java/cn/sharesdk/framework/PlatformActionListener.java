// Stand-in for ShareSDK's cn.sharesdk.framework.PlatformActionListener (not served here): the outcome
// callbacks of a share.
package cn.sharesdk.framework;

import java.util.HashMap;

public interface PlatformActionListener {
    void onComplete(Platform platform, int action, HashMap<String, Object> data);

    void onError(Platform platform, int action, Throwable error);

    void onCancel(Platform platform, int action);
}
