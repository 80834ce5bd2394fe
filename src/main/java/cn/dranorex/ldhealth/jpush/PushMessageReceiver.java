package cn.dranorex.ldhealth.jpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.dranorex.ldhealth.bean.JpushNotification;
import cn.dranorex.ldhealth.rxbus.RxBus;

/**
 * Push receiver declared in the manifest. A received or opened notification becomes a
 * JpushNotification, read from the extras named like its fields, and is shown in
 * UrgentMessageDialogActivity. A received one is also posted on "receive_urgent_msg", where an
 * open dialog adds it to its list and the tabs light their urgent-message badge.
 */
public class PushMessageReceiver extends BroadcastReceiver {

    private static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    private static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle extras = intent.getExtras();
        String action = intent.getAction();
        if (extras == null || !(ACTION_NOTIFICATION_RECEIVED.equals(action) || ACTION_NOTIFICATION_OPENED.equals(action))) {
            return;
        }
        JpushNotification notification = new JpushNotification();
        notification.msgId = extras.getString("msgId");
        notification.notificationId = extras.getInt("notificationId");
        notification.notificationContent = extras.getString("notificationContent");
        notification.appId = extras.getString("appId");
        notification.appkey = extras.getString("appkey");
        notification.alertMsgId = extras.getString("alertMsgId");
        if (ACTION_NOTIFICATION_RECEIVED.equals(action)) {
            // Plain send: only a dialog already open takes it; a new one reads it from its intent.
            RxBus.getDefault().send(notification, "receive_urgent_msg");
            RxBus.getDefault().sendSticky(true, "receive_urgent_msg");
        }
        UrgentMessageDialogActivity.actionStar(context, notification);
    }
}
