// Stand-in for JShare's cn.jiguang.share.android.api.Platform (not served here): the platform handed
// to PlatActionListener callbacks.
package cn.jiguang.share.android.api;

public class Platform {
}
