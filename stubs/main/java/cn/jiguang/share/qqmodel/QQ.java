// Stand-in for JShare's cn.jiguang.share.qqmodel.QQ (not served here): the QQ platform name.
package cn.jiguang.share.qqmodel;

public class QQ {
    public static final String Name = "QQ";
}
