/*
 * Drives a message entry row that shows a new-message indicator while either of two RxBus flags is
 * true. On attach it subscribes to the apply stream and the urgent-contact stream. Each stream
 * writes only its own flag and refreshes the indicator. onDestroy releases both subscriptions. A
 * tap opens the message-type screen and passes both flags along.
 */
package cn.dranorex.ldhealth.viewmodel.me;

import android.databinding.Bindable;
import android.view.View;
import android.view.View.OnClickListener;

import cn.dranorex.ldhealth.BR;
import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.databinding.ItemEmailBinding;
import cn.dranorex.ldhealth.rxbus.RxBus;
import cn.dranorex.ldhealth.view.activity.me.MessageTypeActivity;

import io.galvafen.library.rx.RxActions;
import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.view.ViewInterface;

import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Actions;

public class ItemEmailVModel extends BaseViewModel<ViewInterface<ItemEmailBinding>> {

    // 是否有新的申请消息
    private boolean mHasNewApplyMsg;
    //是否有新的紧急联系人消息
    private boolean mHasNewUrgentMsg;

    private Subscription mApplyMsgSubscription;
    private Subscription mUrgentMsgSubscription;

    @Override
    public void onViewAttached(View view) {
        // Each flag is set only by its own bus event. Stream errors are printed rather than
        // thrown. Both subscriptions are released in onDestroy, which MeFragmentVModel calls.
        mApplyMsgSubscription = RxBus.getDefault()
                .receiveStickyEvent(Boolean.class, "relative_newmsg")
                .doOnNext(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean aBoolean) {
                        setHasNewApplyMsg(aBoolean);
                    }
                }).subscribe(Actions.empty(), RxActions.printThrowable());
        mUrgentMsgSubscription = RxBus.getDefault()
                .receiveStickyEvent(Boolean.class, "receive_urgent_msg")
                .doOnNext(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean aBoolean) {
                        setHasNewUrgentMsg(aBoolean);
                    }
                }).subscribe(Actions.empty(), RxActions.printThrowable());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the two subscriptions made in onViewAttached, so bus events stop reaching this
        // view model once it is destroyed.
        RxBus.unSubscribe(mApplyMsgSubscription, mUrgentMsgSubscription);
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_email;
    }

    public OnClickListener getListener() {
        return new OnClickListener() {
            @Override
            public void onClick(View v) {

                // Passes the urgent flag first and the apply flag second.
                MessageTypeActivity.actionStar(getContext(), mHasNewUrgentMsg, mHasNewApplyMsg);
            }
        };
    }

    public void setHasNewApplyMsg(boolean isNews) {
        this.mHasNewApplyMsg = isNews;
        // Both setters notify the same isNews property, because the indicator's visibility depends
        // on both flags together.
        notifyPropertyChanged(BR.isNews);
    }

    public void setHasNewUrgentMsg(boolean isNews) {
        this.mHasNewUrgentMsg = isNews;
        notifyPropertyChanged(BR.isNews);
    }


    @Bindable
    public int getIsNews() {
        // The indicator is GONE only when both flags are false. For example, apply=false with
        // urgent=true gives VISIBLE, and so does apply=true with urgent=false.
        return !mHasNewApplyMsg && !mHasNewUrgentMsg ? View.GONE : View.VISIBLE;
    }

}
