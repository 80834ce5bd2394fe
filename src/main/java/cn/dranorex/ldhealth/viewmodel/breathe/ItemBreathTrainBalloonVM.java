/*
 * Drives the balloon item of a breathing-training screen. startAnimation sets the phase tip and
 * runs a one-way ValueAnimator that inflates the balloon view from 0 to 1 for inspiration or
 * deflates it from 1 to 0 for expiration, passing each frame value to vBalloon. pauseAnimation and
 * continueAnimation save and restore the play time of that one shared animator, and stopAnimation
 * drops it and leaves the balloon fully inflated. While the view is attached, realtime heart-rate
 * events from the bus update the bound heart-rate text, which is shown only between start and
 * stop.
 */
package cn.dranorex.ldhealth.viewmodel.breathe;

import android.animation.Animator;
import android.animation.FloatEvaluator;
import android.animation.ValueAnimator;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.view.View;

import cn.nortevex.ldlogic.BusinessLogicLayer.ViewData.LLViewDataRealtimeHr;
import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.databinding.ItemBreathTrainBalloonBinding;
import cn.dranorex.ldhealth.rxbus.RxBus;
import cn.dranorex.ldhealth.rxbus.RxReceiver;

import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.view.ViewInterface;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class ItemBreathTrainBalloonVM extends BaseViewModel<ViewInterface<ItemBreathTrainBalloonBinding>> {
    public static final int TRAINING_INSPIRATION = 0;
    public static final int TRAINING_EXPIRATION = 1;

    /**
     * Last phase passed to startAnimation, TRAINING_INSPIRATION or TRAINING_EXPIRATION; it also
     * picks the tip text.
     */
    private int mStatus;

    private ObservableBoolean showHeartRate = new ObservableBoolean(false);
    private ObservableField<String> heartRate = new ObservableField<>("");
    private ObservableBoolean showBreathTrainTip = new ObservableBoolean(false);
    private ObservableField<String> breathTrainTip = new ObservableField<>();
    private ValueAnimator mAnimator;
    /**
     * Play time saved by pauseAnimation; reset to 0 at each startAnimation so a new phase never
     * resumes at the old phase's offset.
     */
    private long mCurrentDuration;
    private Animator.AnimatorListener mListener;
    /**
     * True from startAnimation until stopAnimation; gates the heart-rate display in the bus
     * receiver.
     */
    private boolean mIsStart = false;
    private Subscription mUpdateHrSub;

    @Override
    public void onViewAttached(View view) {
        // Subscribed on attach and released in onDestroy; events are observed on the main thread
        // because the handler writes bound observables.
        mUpdateHrSub = RxBus.getDefault().receiveEvent(LLViewDataRealtimeHr.class, "realtime_hr")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxReceiver<LLViewDataRealtimeHr>() {
                    @Override
                    protected void onReceive(LLViewDataRealtimeHr llViewDataRealtimeHr) {
                        setHeartRate(String.valueOf(llViewDataRealtimeHr.hr));
                        // The badge appears only once a nonzero rate arrives during training: hr
                        // 72 after startAnimation shows it, hr 0 leaves the badge as it is, and
                        // after stopAnimation any event hides it.
                        if (llViewDataRealtimeHr.hr != 0 && !getShowHeartRate().get() && mIsStart) {
                            setShowHeartRate(true);
                        } else if (!mIsStart && getShowHeartRate().get()) {
                            setShowHeartRate(false);
                        }
                    }
                });
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_breath_train_balloon;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the heart-rate subscription taken in onViewAttached so events stop reaching
        // this item.
        RxBus.unSubscribe(mUpdateHrSub);
    }

    public void startAnimation(int status, long duration) {
        mIsStart = true;
        setStatus(status);
        setShowBreathTrainTip(true);
        // Cancelling the previous phase first stops its frames from writing to the balloon
        // alongside the new animator.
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

    public void stopAnimation() {
        mIsStart = false;
        setShowHeartRate(false);
        setShowBreathTrainTip(false);
        if (mAnimator != null) {
            // end() jumps to the final value and notifies the listener's end callback before the
            // reference is dropped.
            mAnimator.end();
            mAnimator.cancel();
            mAnimator = null;
        }
        // Resets the balloon to fully inflated whichever phase was running.
        getView().getBinding().vBalloon.blowUpAndDeflateBalloon(1f);
    }

    /**
     * Keeps the animator so continueAnimation can restart it. pause() holds the current value and
     * does not fire the listener's end callback, so a pause does not end the phase.
     */
    public void pauseAnimation() {
        if (mAnimator != null) {
            mCurrentDuration = mAnimator.getCurrentPlayTime();
            mAnimator.pause();
        }
    }

    public void continueAnimation() {
        if (mAnimator != null) {
            // start() replays from the beginning, so the saved play time is applied right after to
            // resume mid-phase; with mAnimator null (never started, or stopped) nothing happens.
            mAnimator.start();
            mAnimator.setCurrentPlayTime(mCurrentDuration);
        }

    }


    public void zoomOut(long duration) {
        // Deflation runs from 1 to 0 over duration milliseconds, and each frame value goes
        // straight to the balloon view.
        mAnimator = ValueAnimator.ofObject(new FloatEvaluator(), 1f, 0f);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                getView().getBinding().vBalloon.blowUpAndDeflateBalloon((float) animation.getAnimatedValue());
            }
        });
        // The listener stored at this moment is the one notified for this phase, so
        // setAnimatorListener must come before startAnimation.
        mAnimator.addListener(mListener);
        mAnimator.setDuration(duration);
        mAnimator.start();
    }

    public void zoomIn(long duration) {
        // Mirror of zoomOut, inflating from 0 to 1.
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

    /**
     * Only read when an animator is built; changing it does not affect the phase already running.
     */
    public void setAnimatorListener(Animator.AnimatorListener listener) {
        mListener = listener;
    }

    private void setStatus(int status) {
        mStatus = status;
        if (status == TRAINING_INSPIRATION) {
            setBreathTrainTip(getString(R.string.training_inspiration));
        } else {
            setBreathTrainTip(getString(R.string.training_expiration));
        }
    }

    public int getStatus() {
        return mStatus;
    }

    public ObservableBoolean getShowHeartRate() {
        return showHeartRate;
    }

    public void setShowHeartRate(boolean showHeartRate) {
        this.showHeartRate.set(showHeartRate);
    }

    public ObservableField<String> getHeartRate() {
        return heartRate;
    }

    public void setHeartRate(String heartRate) {
        this.heartRate.set(heartRate);
    }

    public ObservableBoolean getShowBreathTrainTip() {
        return showBreathTrainTip;
    }

    public void setShowBreathTrainTip(boolean showBreathTrainTip) {
        this.showBreathTrainTip.set(showBreathTrainTip);
    }

    public ObservableField<String> getBreathTrainTip() {
        return breathTrainTip;
    }

    public void setBreathTrainTip(String breathTrainTip) {
        this.breathTrainTip.set(breathTrainTip);
    }
}
