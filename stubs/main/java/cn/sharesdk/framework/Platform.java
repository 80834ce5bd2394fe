// Stand-in for ShareSDK's cn.sharesdk.framework.Platform (not served here): the platform handed to
// PlatformActionListener callbacks.
package cn.sharesdk.framework;

public class Platform {
}
