/*
 * Shows the respiration training screen with a RespirationTrainViewModel and closes itself when a
 * true "training_end" event arrives on RxBus. The subscription is opened in onCreate and released
 * in onDestroy, so it lives as long as the activity. DeviceConnectActivity listens on the same
 * tag, so one event can close both screens.
 */
package cn.dranorex.ldhealth.view.activity.breathe;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.dranorex.ldhealth.databinding.IncludeHfRecyclerBinding;
import cn.dranorex.ldhealth.rxbus.RxBus;
import cn.dranorex.ldhealth.rxbus.RxReceiver;
import cn.dranorex.ldhealth.viewmodel.breathe.RespirationTrainViewModel;

import io.galvafen.library.viewmodel.ViewModelActivity;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class RespirationTrainActivity extends ViewModelActivity<IncludeHfRecyclerBinding, RespirationTrainViewModel> {

    public static Intent intentFor(Context context) {
        return new Intent(context, RespirationTrainActivity.class);
    }
    /**
     * Set in onCreate and unsubscribed in onDestroy.
     */
    private Subscription mEndSub;
    @Override
    public RespirationTrainViewModel createViewModel() {
        return new RespirationTrainViewModel() ;
    }

    @Override
    public void onViewAttached(RespirationTrainViewModel viewModel) {
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The event is received on a computation thread and observed on the main thread, so
        // finish() is called from the UI thread. A false value leaves the screen open.
        mEndSub = RxBus.getDefault().receiveEvent(Boolean.class, "training_end")
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxReceiver<Boolean>() {
                    @Override
                    protected void onReceive(Boolean aBoolean) {
                        if (aBoolean) {
                            finish();
                        }
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        RxBus.unSubscribe(mEndSub);
    }

}
