/*
 * Carries one push notification's ids, text and app identifiers as plain Serializable public
 * fields.
 */
package cn.dranorex.ldhealth.bean;

import java.io.Serializable;

/**
 * @Descreption 推送消息绑定实体类
 */
public class JpushNotification implements Serializable{

    public String msgId;
    public int notificationId;
    public String notificationContent;
    public String appId;
    public String appkey;
    public String alertMsgId;
}
