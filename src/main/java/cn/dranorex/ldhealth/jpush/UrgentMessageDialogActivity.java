/*
 * Shows urgent push notifications in a dialog-style activity and lets the user page through them.
 * actionStar passes the first notification in the intent. onCreate stores it in initData before
 * initUI runs, because initUI displays list element 0. While the dialog is open, a sticky RxBus
 * subscription on "receive_urgent_msg" appends later notifications, and once the list holds more
 * than one it shows the next button and the counter. currentIndex is 1-based and selects the entry
 * that is shown and that confirm opens. onDestroy clears status-bar notifications, unsubscribes
 * and posts a sticky hint event.
 */
package cn.dranorex.ldhealth.jpush;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.bean.JpushNotification;
import cn.dranorex.ldhealth.rxbus.RxBus;
import cn.dranorex.ldhealth.rxbus.RxReceiver;
import cn.dranorex.ldhealth.view.activity.me.DetailUrgentMessageActivity;

import io.galvafen.library.AppManager;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 紧急消息对话框;
 *
 */

public class UrgentMessageDialogActivity extends Activity implements View.OnClickListener {
    /**
     * 该activity作为消息通知受理人为点击通知的提示对话框,严禁有后台逻辑处理!
     */


    private TextView tvContent;
    private TextView tvIndex;
    private TextView btnNext;
    private TextView btnCancel;
    private TextView btnConfirm;
    /**
     * Position of the shown notification, counted from 1; the matching list element is
     * currentIndex - 1.
     */
    private int currentIndex;

    /**
     * 收到的紧急消息集合
     */
    private List<JpushNotification> notificationMessageList = new ArrayList<>();


    /**
     * 跳转进该activity
     *
     * @param context             跳转的上下文
     * @param jpushNotification 传递的信息,用于显示内容
     */
    public static void actionStar(Context context, JpushNotification jpushNotification) { //跳入该page;
        Intent intent = new Intent(context, UrgentMessageDialogActivity.class);
        // The key must match the one initData reads, and the object is read back with
        // getSerializableExtra.
        intent.putExtra("JpushNotification", jpushNotification);
        //Activity启动模式里单例模式activity不能直接跳转到另一个activity,清除原activity才能开启新的activity;
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // NEW_TASK is needed when the context is not an Activity. CLEAR_TOP finishes any
        // activities above an existing instance of this dialog in its task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    /**
     * Kept so onDestroy can unsubscribe and stop appends to the list once the activity is gone.
     */
    private Subscription onNotifyMessageArrived;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_urgent_message_dialog);
        AppManager.addActivity(this);
        setFinishOnTouchOutside(false);//设置点击边界外不消失;
        // initData must run before initUI, because initUI reads the first list entry.
        initData();
        initUI();
        //第一次调用会在 onCreate 里面(即在这里),接收到最后一次 sticky消息
        onNotifyMessageArrived = RxBus.getDefault().receiveStickyEvent(JpushNotification.class,
                "receive_urgent_msg")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxReceiver<JpushNotification>() {
                    @Override
                    protected void onReceive(JpushNotification message) {
                        // Example: the list holds the intent's message, then one sticky message
                        // arrives; the size becomes 2, the next button appears and the counter
                        // reads "(1/2)".
                        notificationMessageList.add(message);
                        if (notificationMessageList.size() > 1) {
                            btnNext.setVisibility(View.VISIBLE);
                            tvIndex.setVisibility(View.VISIBLE);
                            tvIndex.setText("(" + currentIndex + "/" + notificationMessageList.size() + ")");
                        }
                    }
                });
    }

    private void initUI() {
        tvContent = (TextView) findViewById(R.id.tv_content);
        tvIndex = (TextView) findViewById(R.id.tv_index);
        btnNext = (TextView) findViewById(R.id.btn_next);
        btnCancel = (TextView) findViewById(R.id.btn_cancel);
        btnConfirm = (TextView) findViewById(R.id.btn_confirm);
        btnNext.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
        btnConfirm.setOnClickListener(this);
        // The intent extra must be present. Without it, element 0 is null and reading its content
        // throws.
        tvContent.setText(notificationMessageList.get(0).notificationContent);
    }

    private void initData() {
        // Starts at 1 to match the single entry taken from the intent.
        currentIndex = 1;
        JpushNotification jpushNotification = (JpushNotification) getIntent().getSerializableExtra("JpushNotification");
        notificationMessageList.add(jpushNotification);
    }

    @Override
    protected void onDestroy() {

        AppManager.removeActivity(this);
        JPushInterface.clearAllNotifications(this); //清除所有该状态栏信息提示;
        RxBus.unSubscribe(onNotifyMessageArrived);
        // Posted as sticky so a subscriber that registers later still receives it, as the sticky
        // receive in onCreate does.
        RxBus.getDefault().sendSticky(true, "show_the_request_notify_permission_hint_dialog");
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_next:
                // Paging stops at the last entry instead of wrapping. With 3 entries and
                // currentIndex 3, the click does nothing.
                if (currentIndex == notificationMessageList.size()) {
                    return;
                }
                currentIndex++;
                tvIndex.setText("(" + currentIndex + "/" + notificationMessageList.size() + ")");
                tvContent.setText(notificationMessageList.get(currentIndex - 1).notificationContent);
                break;
            case R.id.btn_confirm:
                // Opens the detail screen with the alertMsgId of the entry currently shown, then
                // closes the dialog.
                DetailUrgentMessageActivity.actionStar(this, notificationMessageList.get(currentIndex-1).alertMsgId);
                finish();
                break;
            case R.id.btn_cancel:
                finish();
                break;
        }
    }
}
