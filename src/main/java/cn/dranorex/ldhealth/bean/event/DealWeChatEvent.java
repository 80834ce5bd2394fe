/*
 * Event object holding a single boolean flag, false until set.
 */
package cn.dranorex.ldhealth.bean.event;

public class DealWeChatEvent {
    public boolean isDeal;// 处理标识
}
