/*
 * Runs a timed breathing-training screen. A sticky settings event supplies the session length in
 * minutes and the breaths per minute. From these the view model builds a list of a breathing item,
 * a divider label and a countdown row, and derives the length of each breathing phase. Once the
 * countdown row is attached, training starts on the device data manager: the breathing item
 * alternates inspiration and expiration animations, reporting each phase, while a one-second
 * CountDownTimer drives the countdown. Lead-status events pause the session behind a dialog and
 * resume it on reconnection, and timer completion shows the manager's result in a finish dialog.
 */
package cn.dranorex.ldhealth.viewmodel.breathe;

import android.animation.Animator;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import cn.nortevex.ldlogic.BusinessLogicLayer.ViewData.LLViewDataBreathTrainResult;
import cn.nortevex.ldlogic.sdkapi.LDDeviceDataManager;
import cn.dranorex.ldhealth.bean.Constants;
import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.databinding.IncludeHfRecyclerBinding;
import cn.dranorex.ldhealth.model.BreatheTrainingSettingData;
import cn.dranorex.ldhealth.rxbus.RxBus;
import cn.dranorex.ldhealth.rxbus.RxReceiver;
import cn.dranorex.ldhealth.view.dialog.LeadDropDialog;
import cn.dranorex.ldhealth.view.dialog.TrainingFinishDialog;
import cn.dranorex.ldhealth.viewmodel.base.HFRecyclerViewModel;
import cn.dranorex.ldhealth.viewmodel.base.HeaderViewModel;
import cn.dranorex.ldhealth.viewmodel.base.ImageViewModel;
import cn.dranorex.ldhealth.viewmodel.base.LinearTextViewModel;
import cn.dranorex.ldhealth.viewmodel.base.TextViewModel;

import io.galvafen.library.viewmodel.ViewModelHelper;
import io.galvafen.library.viewmodel.view.FragmentActivityInterface;
import io.galvafen.utils.util.log.Logger;
import io.galvafen.utils.util.log.LoggerFactory;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class TrainingViewModel extends HFRecyclerViewModel<FragmentActivityInterface<IncludeHfRecyclerBinding>> {

    /**
     * Share of one breath cycle spent inhaling; with the expiration share it sums to 1, so both
     * phases together fill 60 / mTimes seconds.
     */
    private static final float TRAINING_INSPIRATION_RATIO = 0.4f;//吸气
    private static final float TRAINING_EXPIRATION_RATIO = 0.6f;//呼气

    private Logger logger = LoggerFactory.getLogger(TrainingViewModel.class);

    private int mMinute;
    /**
     * Breaths per minute; 60 seconds divided by it gives one cycle length.
     */
    private int mTimes;
    /**
     * Remaining training time in milliseconds; each timer tick lowers it by 1000, so a timer
     * rebuilt after a pause continues from what is left.
     */
    private long mDuration;
    /**
     * Phase lengths in milliseconds, each rounded to a multiple of 100.
     */
    private long mInsDuration;
    private long mExpDuration;
    private boolean mIsPlayMusic;

    /**
     * Non-null only while the countdown runs; resumeTraining treats null as paused.
     */
    private CountDownTimer mTimer;
    /**
     * Set by stopTimer and cleared by startTimer; the animation listener checks it so no new
     * breathing phase starts once the timer has stopped.
     */
    private boolean mIsStop;

    private BreatheTimerVModel mTimerVModel;
    private ItemTrainingVModel mTrainingVModel;

    private LeadDropDialog mLeadDropDialog;//导连线脱落dialog
    private TrainingFinishDialog mFinishDialog;//训练完成

    private Subscription mLeadStatusSub;
    private Subscription mEndSub;
    private Subscription mSettingSub;

    @Override
    public void onViewAttached(View view) {
        getRecyclerView().setBackgroundResource(R.color.bg_f5);
        getRecyclerViewModel().isOverScroll(false);
        mIsStop = false;

        // The settings arrive as a sticky event, so they are delivered even if posted before this
        // subscription; the list is built only on receipt.
        mSettingSub = RxBus.getDefault()
                .receiveStickyEvent(BreatheTrainingSettingData.class, "training_setting")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxReceiver<BreatheTrainingSettingData>() {
                    @Override
                    protected void onReceive(BreatheTrainingSettingData data) {
                        mMinute = data.getMinute();
                        mTimes = data.getTimes();
                        mIsPlayMusic = data.isPlayMusic();

                        // For 5 minutes this gives 300000 ms.
                        mDuration = mMinute * 60 * 1000;
                        // The cycle length is scaled by 10, rounded, then multiplied by 100 to
                        // round to 0.1 s. At 6 breaths per minute, 10 s gives 4000 ms in and 6000
                        // ms out. At 7, 8.571 s gives 3400 and 5100 ms.
                        mInsDuration = (long) Math.round(60 / (float) mTimes * TRAINING_INSPIRATION_RATIO * 10) * 100;
                        mExpDuration = (long) Math.round(60 / (float) mTimes * TRAINING_EXPIRATION_RATIO * 10) * 100;

                        // The breathing item is kept in a field because the animation callbacks
                        // and the pause, resume and cancel steps all act on it.
                        TrainingViewModel.this.getAdapter().add(mTrainingVModel = new ItemTrainingVModel());
                        TrainingViewModel.this.getAdapter().add(LinearTextViewModel.Builder()
                                .width(ViewGroup.LayoutParams.MATCH_PARENT)
                                .height(ViewGroup.LayoutParams.MATCH_PARENT)
                                .drawableLeft(R.drawable.shape_horizontal_line_black)
                                .drawableRight(R.drawable.shape_horizontal_line_black)
                                .drawablePadding(R.dimen.dp_8)
                                .paddingTop(R.dimen.dp_35)
                                .paddingBottom(R.dimen.dp_20)
                                .content(TrainingViewModel.this.getString(R.string.training_time_bar))
                                .textColor(R.color.font_0a)
                                .textSize(R.dimen.font_12)
                                .build());
                        TrainingViewModel.this.getAdapter().add(mTimerVModel = new BreatheTimerVModel());
                        TrainingViewModel.this.getAdapter().disableLoadMore();
                        TrainingViewModel.this.getLoadingView().setVisibility(View.GONE);
                        mTrainingVModel.setTimes(mTimes);
                        // Splits the minutes into whole hours and leftover minutes with zero
                        // seconds; for example, 90 minutes gives 1 and 30.
                        mTimerVModel.setTime(mMinute / 60, mMinute % 60, 0);
                        // Training starts only when the countdown row's view is attached, so the
                        // timer and animations begin once they can be shown.
                        mTimerVModel.setOnViewAttachListener(viewModel -> startTraining());
                    }
                });

        // Posting defers the lead-status and end subscriptions to a later main-thread message,
        // after onViewAttached has returned.
        view.post(new Runnable() {
            @Override
            public void run() {
                // Sticky, so the latest lead status is delivered at once on subscription.
                mLeadStatusSub = RxBus.getDefault().receiveStickyEvent(Integer.class, "lead_status")
                        .subscribeOn(Schedulers.computation())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new RxReceiver<Integer>(){

                            @Override
                            protected void onReceive(Integer i) {
                                if (i == Constants.PARAM_LEAD_CONNECTED){
                                    // Reconnection closes any drop dialog. resumeTraining ignores
                                    // the event while a timer is already running, so repeated
                                    // connected events restart nothing.
                                    if (mLeadDropDialog != null) mLeadDropDialog.dismiss();
                                    mLeadDropDialog = null;
                                    resumeTraining();
                                }
                                else {
                                    // A drop reported while the dialog is already showing is
                                    // ignored, so only one dialog appears and training is paused
                                    // once.
                                    if (mLeadDropDialog != null && mLeadDropDialog.getDialog().isShowing())
                                        return;
                                    mLeadDropDialog = new LeadDropDialog(getContext(), false);
                                    DeviceDropViewModel vModel = mLeadDropDialog.getViewModel();
                                    vModel.setListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // The dialog's button ends the device session before
                                            // closing the screen.
                                            cancelTraining();
                                            getView().getActivity().finish();
                                            mLeadDropDialog.dismiss();
                                        }
                                    });
                                    mLeadDropDialog.show();
                                    pauseTraining();
                                }
                            }
                        });

                // Not sticky, so only end events posted after this subscription close the
                // activity; a false value is ignored.
                mEndSub = RxBus.getDefault().receiveEvent(Boolean.class, "training_end")
                        .subscribeOn(Schedulers.computation())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new RxReceiver<Boolean>() {
                            @Override
                            protected void onReceive(Boolean bool) {
                                if (bool) {
                                    getView().getActivity().finish();
                                }
                            }
                        });
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        RxBus.unSubscribe(mLeadStatusSub, mEndSub, mSettingSub);
        // Removing the sticky settings stops a later subscriber to training_setting from replaying
        // this session's values.
        RxBus.getDefault().removeStickyEvent("training_setting");
        // Cancel rather than stop, so leaving early ends the device session without building a
        // result dialog.
        cancelTraining();
        if (mFinishDialog != null && mFinishDialog.getDialog().isShowing())
            mFinishDialog.dismiss();
        if (mLeadDropDialog != null && mLeadDropDialog.getDialog().isShowing())
            mLeadDropDialog.dismiss();
    }

    @Override
    public void initHeader(ViewGroup header) {
        super.initHeader(header);
        ViewModelHelper.bind(header, new HeaderViewModel.Builder()
                .appendItemLeft(new ImageViewModel.Builder()
                        .width(R.dimen.dp_46)
                        .height(ViewGroup.LayoutParams.WRAP_CONTENT)
                        .src(R.drawable.ic_back)
                        .background(R.drawable.ripple_default)
                        .onClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                getView().getActivity().finish();
                            }
                        })
                        .build())
                .appendItemCenter(new TextViewModel.Builder()
                        .width(ViewGroup.LayoutParams.WRAP_CONTENT)
                        .height(ViewGroup.LayoutParams.WRAP_CONTENT)
                        .gravity(Gravity.CENTER)
                        .content(getString(R.string.training_title))
                        .textColor(R.color.white)
                        .textSize(R.dimen.font_18)
                        .build())
                .build());
    }

    @Override
    public void initFooter(ViewGroup footer) {
        super.initFooter(footer);
        getView().getBinding().getData().setEnableFooterElevation(false);
        footer.setBackgroundResource(R.color.transparent);
        ViewModelHelper.bind(footer, this, new TextViewModel.Builder()
                .width(ViewGroup.LayoutParams.WRAP_CONTENT)
                .height(ViewGroup.LayoutParams.MATCH_PARENT)
                .gravity(Gravity.CENTER_VERTICAL | Gravity.LEFT)
                .backgroundColor(R.color.bg_f5)
                .paddingLeft(R.dimen.dp_16)
                .paddingBottom(R.dimen.dp_6)
                .content(this.getString(R.string.training_hint))
                .textSize(R.dimen.font_12)
                .textColor(R.color.font_95)
                .build());
    }

    private void startTraining() {
        // Starts the device-side session with the same minutes and rate that the phase durations
        // were derived from.
        LDDeviceDataManager.sharedInstance().startBreathTrain(mMinute, mTimes);

        mTrainingVModel.setAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // mIsStop is set while paused, cancelled or stopped, so the phase chain ends here
                // instead of queuing the next animation.
                if (mIsStop) return;
                // status 0 = inspiration, 1 = expiration; alternate between the two phases
                if (mTrainingVModel.getStatus() == ItemTrainingVModel.TRAINING_EXPIRATION) {
                    mTrainingVModel.startAnimation(ItemTrainingVModel.TRAINING_INSPIRATION, mInsDuration);
                    LDDeviceDataManager.sharedInstance().setBreathTrainPhase(0);
                }
                else {
                    mTrainingVModel.startAnimation(ItemTrainingVModel.TRAINING_EXPIRATION, mExpDuration);
                    LDDeviceDataManager.sharedInstance().setBreathTrainPhase(1);
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        // The first phase is inspiration; every later phase is chosen by the listener above when
        // the previous animation ends.
        mTrainingVModel.startAnimation(ItemTrainingVModel.TRAINING_INSPIRATION, mInsDuration);
        LDDeviceDataManager.sharedInstance().setBreathTrainPhase(0);
        // Any earlier timer is cancelled before a new one is created, so two timers cannot count
        // down the same mDuration.
        stopTimer();
        startTimer();
    }

    private void pauseTraining(){
        // Pauses the device session, freezes the animation and drops the timer; mDuration keeps
        // the remaining time for resumeTraining.
        LDDeviceDataManager.sharedInstance().pauseBreathTrain();
        mTrainingVModel.pauseAnimation();
        stopTimer();
    }

    private void resumeTraining(){
        // A running timer means training is not paused, so this returns rather than resuming
        // twice.
        if (mTimer != null) return;
        LDDeviceDataManager.sharedInstance().continueBreathTrain();
        mTrainingVModel.continueAnimation();
        startTimer();
    }

    private void cancelTraining(){
        LDDeviceDataManager.sharedInstance().cancelBreathTrain();
        mTrainingVModel.stopAnimation();
        stopTimer();
    }

    private void stopTraining() {
        // stopBreathTrain returns the session result, whose two match rates fill the finish
        // dialog.
        LLViewDataBreathTrainResult result = LDDeviceDataManager.sharedInstance().stopBreathTrain();
        mTrainingVModel.stopAnimation();
        stopTimer();

        mFinishDialog = new TrainingFinishDialog(getContext());
        mFinishDialog.getViewModel().setTime(result.matchRateTimes);
        mFinishDialog.getViewModel().setRhythm(result.matchRateRhythm);
        mFinishDialog.show();
    }

    private void stopTimer() {
        if (mTimer != null)
            mTimer.cancel();
        // Nulling the field marks training as paused or stopped for resumeTraining.
        mTimer = null;
        mIsStop = true;
    }

    private void startTimer() {
        // Counts down from the remaining mDuration in one-second ticks.
        mTimer = new CountDownTimer(mDuration, 1000) {
            @Override
            public void onTick(long l) {
                mTimerVModel.onTick();
                logger.d("onTick: " + mDuration);
                // Keeping mDuration in step with the ticks lets a timer built after a pause
                // continue from here. For example, after 120 ticks of a 300000 ms session, 180000
                // ms remain.
                mDuration -= 1000;
            }

            @Override
            public void onFinish() {
                mTimerVModel.onTick();
                // The result dialog needs a context, so it is built only while one is still
                // available.
                if (getContext() != null) stopTraining();
            }
        };
        mTimer.start();
        // Clearing mIsStop after the timer starts lets the breathing phase chain continue.
        mIsStop = false;
    }


}
