/*
 * Item model for a training screen's balloon and its labels. setStatus, setTimes and setHeartRate
 * store values and raise data-binding notifications, and the @Bindable getters turn those values
 * into display strings. startAnimation picks the phase and runs one ValueAnimator that drives
 * vBalloon, from 0 to 1 for inspiration and from 1 to 0 for expiration; pause and continue save
 * and restore its play time. While the view is attached, heart-rate events from the bus feed
 * setHeartRate on the main thread.
 */
package cn.dranorex.ldhealth.viewmodel.breathe;

import android.animation.Animator;
import android.animation.FloatEvaluator;
import android.animation.ValueAnimator;
import android.databinding.Bindable;
import android.view.View;

import cn.nortevex.ldlogic.BusinessLogicLayer.ViewData.LLViewDataRealtimeHr;
import cn.dranorex.ldhealth.BR;
import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.databinding.ItemTrainingBinding;
import cn.dranorex.ldhealth.rxbus.RxBus;
import cn.dranorex.ldhealth.rxbus.RxReceiver;

import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.view.ViewInterface;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * 呼吸训练VModel
 */

public class ItemTrainingVModel extends BaseViewModel<ViewInterface<ItemTrainingBinding>> {
    public static final int TRAINING_INSPIRATION = 0;
    public static final int TRAINING_EXPIRATION = 1;

    private int mStatus;
    /**
     * Difficulty level 1 to 10, used to pick the description in getTimes; any other value shows
     * the last description.
     */
    private int mTimes;
    private int mHeartRate = 0;

    /**
     * Loaded lazily by getTimes on first read, so getContext must be usable by then.
     */
    private String[] mTimeDes;

    private ValueAnimator mAnimator;
    /**
     * Play time saved by pauseAnimation and reapplied by continueAnimation; zeroed for each new
     * phase.
     */
    private long mCurrentDuration;
    private Animator.AnimatorListener mListener;

    private Subscription mUpdateHrSub;

    @Override
    public void onViewAttached(View view) {
        // Every event is shown as it arrives, including 0; the subscription is released in
        // onDestroy.
        mUpdateHrSub = RxBus.getDefault().receiveEvent(LLViewDataRealtimeHr.class, "realtime_hr")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxReceiver<LLViewDataRealtimeHr>() {
                    @Override
                    protected void onReceive(LLViewDataRealtimeHr llViewDataRealtimeHr) {
                        setHeartRate(llViewDataRealtimeHr.hr);
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        RxBus.unSubscribe(mUpdateHrSub);
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_training;
    }

    public void setStatus(int status) {
        mStatus = status;
        // Both properties depend on mStatus, so both are notified to refresh the phase text and
        // any view bound to the status.
        notifyPropertyChanged(BR.statusContent);
        notifyPropertyChanged(BR.status);
    }

    @Bindable
    public int getStatus() {
        return mStatus;
    }

    @Bindable
    public String getStatusContent() {
        return mStatus == TRAINING_INSPIRATION ?
                getString(R.string.training_inspiration) : getString(R.string.training_expiration);
    }

    public void setTimes(int times) {
        mTimes = times;
        notifyPropertyChanged(BR.times);
    }

    @Bindable
    public String getTimes() {
        if (mTimeDes == null) {
            mTimeDes = getContext().getResources().getStringArray(R.array.training_level_des);
        }
        if (mTimeDes.length <= 0) {
            return "";
        }
        int times = mTimes;
        // Example: mTimes 4 formats entry 3 into training_level_tag, while 0 or 12 use the final
        // entry instead.
        if (times > 10 || times <= 0) { // out of range: use the last description
            times = mTimeDes.length;
        }
        return getString(R.string.training_level_tag, mTimeDes[times - 1]);
    }

    public void setHeartRate(int hr) {
        mHeartRate = hr;
        notifyPropertyChanged(BR.heartRate);
    }

    @Bindable
    public String getHeartRate() {
        // Reads "0" until the first event arrives.
        return mHeartRate + "";
    }

    public void zoomOut(long duration) {
        mAnimator = ValueAnimator.ofObject(new FloatEvaluator(), 1f, 0f);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                getView().getBinding().vBalloon.blowUpAndDeflateBalloon((float) animation.getAnimatedValue());
            }
        });
        // The listener stored now is the one notified for this phase, so setAnimatorListener must
        // run before startAnimation.
        mAnimator.addListener(mListener);
        mAnimator.setDuration(duration);
        mAnimator.start();
    }

    public void zoomIn(long duration) {
        mAnimator = ValueAnimator.ofObject(new FloatEvaluator(), 0f, 1f);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                getView().getBinding().vBalloon.blowUpAndDeflateBalloon((float) animation.getAnimatedValue());
            }
        });
        mAnimator.addListener(mListener);
        mAnimator.setDuration(duration);
        mAnimator.start();
    }

    public void setAnimatorListener(Animator.AnimatorListener listener) {
        mListener = listener;
    }

    public void startAnimation(int status, long duration) {
        setStatus(status);
        // The previous animator is cancelled so its frames stop driving the balloon before the new
        // phase starts.
        if (mAnimator != null) {
            mAnimator.cancel();
            mAnimator = null;
        }

        mCurrentDuration = 0;
        if (status == TRAINING_INSPIRATION) { // inspiration
            zoomIn(duration);
        } else { // expiration
            zoomOut(duration);
        }

    }

    /**
     * Saves the play time and pauses the animator, keeping it for continueAnimation. pause() holds
     * the current value and does not fire the end callback, so a pause does not end the phase.
     */
    public void pauseAnimation() {
        if (mAnimator != null) {
            mCurrentDuration = mAnimator.getCurrentPlayTime();
            mAnimator.pause();
        }
    }

    public void continueAnimation() {
        if (mAnimator != null) {
            // start() replays from 0, so the saved time is set right after to resume mid-phase;
            // nothing happens once stopAnimation has cleared the animator.
            mAnimator.start();
            mAnimator.setCurrentPlayTime(mCurrentDuration);
        }

    }

    public void stopAnimation() {
        if (mAnimator != null) {
            // end() moves to the final value and fires the end callback, so the balloon ends full
            // after inspiration or empty after expiration.
            mAnimator.end();
            mAnimator.cancel();
            mAnimator = null;
        }
    }
}
