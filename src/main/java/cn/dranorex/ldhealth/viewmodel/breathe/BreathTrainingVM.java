/*
 * Runs a breathing-training screen where the user picks a pace level and a length, and a session
 * asks the device manager to start, then alternates a balloon inhale and exhale animation,
 * reporting each phase to the device while a countdown runs. When the countdown ends the session
 * is stopped and the device's match result is shown; the stop button or a lead-off event cancels
 * it instead. Bus subscriptions made after attach keep a header icon in step with battery and
 * connection, record the update flag and watch lead status. mIsStartTrain gates the pickers, the
 * animation loop and lead-off handling.
 */
package cn.dranorex.ldhealth.viewmodel.breathe;

import android.animation.Animator;
import android.databinding.ObservableField;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import cn.carbswang.android.numberpickerview.library.NumberPickerView;
import cn.nortevex.ldlogic.BusinessLogicLayer.ViewData.LLViewDataBreathTrainResult;
import cn.nortevex.ldlogic.DataAccessLayer.Model.Device.LLModelDevice;
import cn.nortevex.ldlogic.sdkapi.LDDeviceDataManager;
import cn.dranorex.ldhealth.bean.Constants;
import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.databinding.FragmentBreathTrainingBinding;
import cn.dranorex.ldhealth.rxbus.RxBus;
import cn.dranorex.ldhealth.rxbus.RxReceiver;
import cn.dranorex.ldhealth.view.activity.me.EcgInstrumentActivity;
import cn.dranorex.ldhealth.view.dialog.LeadDropDialog;
import cn.dranorex.ldhealth.view.dialog.TrainingFinishDialog;
import cn.dranorex.ldhealth.viewmodel.ItemPickerVModel;
import cn.dranorex.ldhealth.viewmodel.ItemTwoBtnVModel;
import cn.dranorex.ldhealth.viewmodel.base.HeaderViewModel;
import cn.dranorex.ldhealth.viewmodel.base.ImageViewModel;
import cn.dranorex.ldhealth.viewmodel.base.TextViewModel;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import io.galvafen.library.ui.dialog.BottomRecyclerDialog;
import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.ViewModelHelper;
import io.galvafen.library.viewmodel.view.ActivityInterface;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class BreathTrainingVM extends BaseViewModel<ActivityInterface<FragmentBreathTrainingBinding>> {

    /**
     * The two ratios split one breath cycle of 60 s divided by the level into inhale and exhale
     * parts that sum to the whole cycle, before rounding.
     */
    private static final float TRAINING_INSPIRATION_RATIO = 0.4f;       //吸气所占呼吸周期的40%
    private static final float TRAINING_EXPIRATION_RATIO = 0.6f;        //呼气所占呼吸周期的60%
    /**
     * Milliseconds, rounded to whole 100 ms steps; set only by setmCurrentTrainLevelIndex and read
     * each time an animation phase is started.
     */
    private long mInsDuration;                                          //吸气持续时间
    private long mExpDuration;                                          //呼气持续时间
    /**
     * Holds the last value from the sticky update event; it is passed to the instrument screen
     * when the battery icon is tapped.
     */
    private boolean mNeedUpdateDevice = false;                          //是否要更新硬件
    private Subscription mBatterySub;                                   //电量订阅
    private Subscription mDeviceConnectedSub;                           //设备连接订阅
    private Subscription mDeviceDisconnectedSub;                        //设备断开连接的订阅
    private Subscription mNeedUpdateSub;                                //设置需要更新的sub
    private ImageViewModel mBatteryVModel;                              //电量或者联网/断网的VMmodel
    /**
     * True from startTraining until cancelTraining or stopTraining; while true the picker buttons
     * show a tip, the start button cancels, the animation loop keeps going and lead-off events are
     * acted on.
     */
    private boolean mIsStartTrain = false;                              //是否开始训练
    private ItemBreathTrainBalloonVM mItemBreathTrainBalloonVM;         //动画气球的VModel
    private Subscription mLeadStatusSub;                                //导联状态的订阅
    private LeadDropDialog mLeadDropDialog;                             //导联脱落对话框
    /**
     * Index into both mTrainLevel and mTrainLevelsDes; the level picker writes it directly while
     * scrolling, so it can differ from the shown label and the phase durations until the picker's
     * confirm button reapplies it.
     */
    private int mCurrentTrainLevelIndex = 0;                            //当前训练档次的索引
    /**
     * Breaths per minute at each index, e.g. index 5 is 6 per minute.
     */
    private final int[] mTrainLevel = {1, 2, 3, 4, 5, 6, 7, 8, 9, 10};  //训练等级参数
    private TrainingFinishDialog mFinishDialog;                         //训练结束dialog
    private CountDownTimer mTimer;                                      //用来更新秒数的
    /**
     * Kept between 1 and 59 by the time picker; mDuration is derived from it on attach and on
     * picker confirm.
     */
    private int mCurrentTrainTime = 1;                                  //当前训练总时间，单位为分钟
    /**
     * Milliseconds derived from mCurrentTrainTime; the countdown reads it only when it is created,
     * so a changed length applies from the next start.
     */
    private long mDuration;                                             //训练总时间，单位为毫秒
    private BreatheTimerVModel mBreatheTimerVModel;
    private String[] mTrainLevelsDes;                                   //训练等级的描述
    /**
     * Filled on attach with "1" to "59" and shown as the time picker's labels.
     */
    private String[] mTrainTimeValues;                                  //训练时长的描述，最小1分钟，最大59分钟

    @Override
    public void onViewAttached(View view) {
        setStartBtnTitle(getString(R.string.breath_train_start_title));
        mTrainLevelsDes = getContext().getResources().getStringArray(R.array.training_level_des);
        // Picker index i stands for i + 1 minutes.
        mTrainTimeValues = new String[59];
        for (int i = 0; i < 59; i++) {
            mTrainTimeValues[i] = (i + 1) + "";
        }
        // Only with more than six descriptions is index 5 (6 per minute) applied here, which also
        // fills the level labels and the phase durations; otherwise the index stays 0 and nothing
        // is computed yet.
        if (mTrainLevelsDes.length > 6)
            setmCurrentTrainLevelIndex(5);
        mItemBreathTrainBalloonVM = new ItemBreathTrainBalloonVM();
        ViewModelHelper.bind(getView().getBinding().itemBreathTrainBalloon, mItemBreathTrainBalloonVM);
        // The timer view model gets the minute count split by 60, e.g. 1 minute gives 0 and 1,
        // with 0 as the last argument.
        mBreatheTimerVModel = new BreatheTimerVModel(mCurrentTrainTime / 60, mCurrentTrainTime % 60, 0);
        ViewModelHelper.bind(getView().getBinding().includeLeftTime, mBreatheTimerVModel);
        // One minute becomes 60 000 ms for the countdown.
        setDuration(mCurrentTrainTime * 60 * 1000);
        initHeader();

        // The bus subscriptions are made in a runnable posted to the view, so they are set up on a
        // later main-thread pass after attach; each is delivered on the main thread because its
        // handler touches views.
        view.post(new Runnable() {
            @Override
            public void run() {
                // A battery reading swaps the header icon back to the level drawable if it was
                // showing the offline icon, then passes the reading as that drawable's level.
                mBatterySub = RxBus.getDefault().receiveEvent(Integer.class, "param_battery_info")
                        .subscribeOn(Schedulers.computation())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new RxReceiver<Integer>() {
                            @Override
                            protected void onReceive(Integer integer) {
                                if (mBatteryVModel != null) {
                                    if (mBatteryVModel.getSrc() != R.drawable.shape_battery_level) {
                                        mBatteryVModel.setSrc(R.drawable.shape_battery_level);
                                    }
                                    mBatteryVModel.getView().getBinding().itemImage
                                            .getDrawable().setLevel(integer);
                                }
                            }
                        });

                // A connection event does the same, using the device's electricQuantity as the
                // level.
                mDeviceConnectedSub = RxBus.getDefault().receiveEvent(LLModelDevice.class,
                        "device_connected")
                        .subscribeOn(Schedulers.computation())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new RxReceiver<LLModelDevice>() {
                            @Override
                            protected void onReceive(LLModelDevice llModelDevice) {
                                if (mBatteryVModel != null) {
                                    if (mBatteryVModel.getSrc() != R.drawable.shape_battery_level) {
                                        mBatteryVModel.setSrc(R.drawable.shape_battery_level);
                                    }
                                    mBatteryVModel.getView().getBinding().itemImage
                                            .getDrawable().setLevel(llModelDevice.electricQuantity);
                                }
                            }
                        });

                // On disconnect only the icon is swapped to offline; a running session is not
                // touched here.
                mDeviceDisconnectedSub = RxBus.getDefault().receiveEvent(LLModelDevice.class,
                        "device_disconnected")
                        .subscribeOn(Schedulers.computation())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new RxReceiver<LLModelDevice>() {

                            @Override
                            protected void onReceive(LLModelDevice llModelDevice) {
                                if (mBatteryVModel != null && mBatteryVModel.getSrc() != R.drawable.ic_offline) {
                                    mBatteryVModel.setSrc(R.drawable.ic_offline);
                                }
                            }
                        });

                mNeedUpdateSub = RxBus.getDefault().receiveStickyEvent(Boolean.class, "device_update_rom")
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new RxReceiver<Boolean>() {

                            @Override
                            protected void onReceive(Boolean isNewMsg) {
                                // Only stored; it is read when the battery icon is clicked.
                                mNeedUpdateDevice = isNewMsg;
                            }
                        });
                mLeadStatusSub = RxBus.getDefault().receiveStickyEvent(Integer.class, "lead_status")
                        .subscribeOn(Schedulers.computation())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new RxReceiver<Integer>() {
                            @Override
                            protected void onReceive(Integer integer) {
                                // Lead status is ignored unless a session is running.
                                if (!mIsStartTrain)
                                    return;
                                // 1 表示导联脱落
                                if (integer == Constants.PARAM_LEAD_DISCONNECTED) {
                                    // Avoids stacking a second lead-off dialog while one is still
                                    // showing.
                                    if (mLeadDropDialog != null && mLeadDropDialog.getDialog().isShowing())
                                        return;
                                    mLeadDropDialog = new LeadDropDialog(getContext(), false);
                                    mLeadDropDialog.getViewModel().setListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            mLeadDropDialog.dismiss();
                                        }
                                    });
                                    mLeadDropDialog.show();
                                    // The session is cancelled, not stopped, so no result dialog
                                    // follows a lead-off.
                                    cancelTraining();
                                }
                            }
                        });
            }
        });
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.fragment_breath_training;
    }

    private void initHeader() {
        // The battery icon opens the instrument screen only while the view model is attached,
        // passing the current update flag.
        mBatteryVModel = new ImageViewModel.Builder()
                .width(R.dimen.dp_46)
                .height(ViewGroup.LayoutParams.WRAP_CONTENT)
                .background(R.drawable.ripple_default)
                .src(R.drawable.shape_battery_level)
                .onClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (isAttach())
                            getView().getActivity().startActivity(EcgInstrumentActivity.intentFor(getContext(), mNeedUpdateDevice));
                    }
                })
                .build();
        // The icon starts as offline and switches to the level drawable on the first battery or
        // connection event.
        mBatteryVModel.setSrc(R.drawable.ic_offline);

        ViewModelHelper.bind(getView().getBinding().includeHeader, this, new HeaderViewModel.Builder()
                .appendItemLeft(mBatteryVModel)
                .appendItemCenter(new TextViewModel.Builder()
                        .width(ViewGroup.LayoutParams.WRAP_CONTENT)
                        .height(R.dimen.dp_46)
                        .gravity(Gravity.CENTER)
                        .content(getString(R.string.breathe_title))
                        .textColor(R.color.white)
                        .textSize(R.dimen.font_18)
                        .build())
                .appendItemRight(new ImageViewModel.Builder()
                        .width(R.dimen.dp_46)
                        .height(ViewGroup.LayoutParams.WRAP_CONTENT)
                        .background(R.drawable.ripple_default)
                        .src(R.drawable.ic_breath_help)
                        .onClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The help button opens an explanatory dialog that only closes on
                                // its button.
                                MaterialDialog dialog = new MaterialDialog.Builder(getContext())
                                        .title(getString(R.string.analysis_hr_report_help_title))
                                        .content(getString(R.string.interpretation_of_respiration))
                                        .positiveText(getString(R.string.analysis_hr_report_help_positive))
                                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                                            @Override
                                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                                dialog.dismiss();
                                            }
                                        })
                                        .build();
                                dialog.show();
                            }
                        })
                        .build())
                .build());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Subscriptions end first so no bus event reaches this view model during teardown;
        // cancelTraining then runs even when no session is active, which still sends a cancel to
        // the device manager.
        RxBus.unSubscribe(mBatterySub, mDeviceConnectedSub, mDeviceDisconnectedSub, mNeedUpdateSub, mLeadStatusSub);
        cancelTraining();
        // Any open dialog is closed so none outlives the screen.
        if (mFinishDialog != null && mFinishDialog.getDialog().isShowing())
            mFinishDialog.dismiss();
        if (mLeadDropDialog != null && mLeadDropDialog.getDialog().isShowing())
            mLeadDropDialog.dismiss();
    }

    /**
     * Observable fields read by the layout; each setter below pushes new text into its field.
     */
    private ObservableField<String> trainLevelDes = new ObservableField<>("");
    private ObservableField<String> trainLevel = new ObservableField<>("");

    private ObservableField<String> trainTime = new ObservableField<>("1");
    private ObservableField<String> startBtnTitle = new ObservableField<>("");

    public ObservableField<String> getTrainLevelDes() {
        return trainLevelDes;
    }

    public void setTrainLevelDes(String trainLevelDes) {
        this.trainLevelDes.set(trainLevelDes);
    }

    public ObservableField<String> getTrainTime() {
        return trainTime;
    }

    public void setTrainTime(String trainTime) {
        this.trainTime.set(trainTime);
    }

    public ObservableField<String> getTrainLevel() {
        return trainLevel;
    }

    public void setTrainLevel(String trainLevel) {
        this.trainLevel.set(trainLevel);
    }

    public ObservableField<String> getStartBtnTitle() {
        return startBtnTitle;
    }

    public void setStartBtnTitle(String startBtnTitle) {
        this.startBtnTitle.set(startBtnTitle);
    }

    private void setDuration(int duration) {
        this.mDuration = duration;
    }

    /**
     * Sets the index and recomputes labels and phase durations. At index 5, level 6, a cycle is 60
     * / 6 = 10 s, giving inhale round(10 × 0.4 × 10) × 100 = 4000 ms and exhale round(10 × 0.6 ×
     * 10) × 100 = 6000 ms; at level 7, 60 / 7 ≈ 8.571 s gives 3400 ms and 5100 ms.
     */
    private void setmCurrentTrainLevelIndex(int index) {
        mCurrentTrainLevelIndex = index;
        if (index < mTrainLevelsDes.length)
            setTrainLevelDes(mTrainLevelsDes[index]);
        // The shown level falls back to 0 when the index is past the level table.
        int level = 0;
        if (index < mTrainLevel.length)
            level = mTrainLevel[index];
        mInsDuration = Math.round(60f / (float) (mTrainLevel[mCurrentTrainLevelIndex]) * TRAINING_INSPIRATION_RATIO * 10) * 100;
        mExpDuration = Math.round(60f / (float) (mTrainLevel[mCurrentTrainLevelIndex]) * TRAINING_EXPIRATION_RATIO * 10) * 100;
        String trainLevel = "(" + level + getString(R.string.time_per_min) + ")";
        setTrainLevel(trainLevel);
    }


    /**
     * Both picker buttons show a tip instead while a session runs, so level and length cannot
     * change mid-session.
     */
    public View.OnClickListener onClickPickTrainTime() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mIsStartTrain)
                    toggleMustStopTipDialog();
                else
                    togglePickTrainTimeDialog();
            }
        };
    }

    public View.OnClickListener onClickPickTrainLevel() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mIsStartTrain)
                    toggleMustStopTipDialog();
                else
                    togglePickTrainLevelDialog();
            }
        };
    }

    /**
     * While running, this button cancels the session; a result is only produced when the countdown
     * finishes.
     */
    public View.OnClickListener onClickStartOrStopTrain() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mIsStartTrain)
                    onStopTrain();
                else
                    onStartTrain();
            }
        };
    }

    private void onStartTrain() {
        // Without a connected device only a notice is shown and nothing starts.
        if (!LDDeviceDataManager.sharedInstance().isDeviceConnected()) {
            MaterialDialog dialog = new MaterialDialog.Builder(getContext())
                    .content(getString(R.string.breath_train_device_not_connect))
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            dialog.dismiss();
                        }
                    })
                    .build();
            dialog.show();
            return;
        }
        startTraining();
    }

    private void onStopTrain() {
        cancelTraining();
    }

    /**
     * 开始训练,请注意，在设置各种参数前，请确保设备是连接中的
     */
    private void startTraining() {
        // The flag is set before the first animation so the end listener below keeps alternating
        // phases.
        mIsStartTrain = true;
        LDDeviceDataManager.sharedInstance().startBreathTrain(mCurrentTrainTime, mTrainLevel[mCurrentTrainLevelIndex]);
        mItemBreathTrainBalloonVM.setAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            // Each phase end starts the other phase: after exhale, an inhale of mInsDuration with
            // device phase 0, otherwise an exhale of mExpDuration with phase 1; at 6 per minute
            // this repeats 4000 ms in, 6000 ms out.
            @Override
            public void onAnimationEnd(Animator animation) {
                // Once a session is over the flag is false, so an animation that ends afterwards
                // does not start a new phase.
                if (!mIsStartTrain)
                    return;
                // 状态 0 为吸气动画，1 为呼气动画，两者交替进行
                if (mItemBreathTrainBalloonVM.getStatus() == ItemBreathTrainBalloonVM.TRAINING_EXPIRATION) {
                    mItemBreathTrainBalloonVM.startAnimation(ItemBreathTrainBalloonVM.TRAINING_INSPIRATION,
                            mInsDuration);
                    LDDeviceDataManager.sharedInstance().setBreathTrainPhase(0);
                } else {
                    mItemBreathTrainBalloonVM.startAnimation(ItemBreathTrainBalloonVM.TRAINING_EXPIRATION,
                            mExpDuration);
                    LDDeviceDataManager.sharedInstance().setBreathTrainPhase(1);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        setStartBtnTitle(getString(R.string.breath_train_stop_title));
        // Every session begins with an inhale, matching phase 0 sent to the device.
        mItemBreathTrainBalloonVM.startAnimation(ItemBreathTrainBalloonVM.TRAINING_INSPIRATION, mInsDuration);
        LDDeviceDataManager.sharedInstance().setBreathTrainPhase(0);
        // Any earlier timer is cancelled first so only one countdown runs.
        stopTimer();
        startTimer();
    }

    /**
     * 暂停训练
     */
    private void pauseTraining() {
        LDDeviceDataManager.sharedInstance().pauseBreathTrain();
        mItemBreathTrainBalloonVM.pauseAnimation();
        stopTimer();
    }

    /**
     * 继续训练
     */
    private void resumeTraining() {
        LDDeviceDataManager.sharedInstance().continueBreathTrain();
        mItemBreathTrainBalloonVM.continueAnimation();
        startTimer();
    }

    /**
     * 取消训练
     */
    private void cancelTraining() {
        // The flag is cleared first so the animation loop stops chaining phases; the timer display
        // goes back to the full chosen length and no result is fetched.
        mIsStartTrain = false;
        setStartBtnTitle(getString(R.string.breath_train_start_title));
        LDDeviceDataManager.sharedInstance().cancelBreathTrain();
        mItemBreathTrainBalloonVM.stopAnimation();
        mBreatheTimerVModel.setTime(mCurrentTrainTime / 60, mCurrentTrainTime % 60, 0);
        stopTimer();
    }

    /**
     * 停止训练,展示结果界面，这跟取消是截然不同的
     */
    private void stopTraining() {
        // Unlike cancelTraining, this asks the device for a result and shows it; it is reached
        // only from the countdown's onFinish.
        mIsStartTrain = false;
        setStartBtnTitle(getString(R.string.breath_train_start_title));
        // The device manager returns the result on stop; its time and rhythm match rates fill the
        // finish dialog.
        LLViewDataBreathTrainResult trainingResult = LDDeviceDataManager.sharedInstance().stopBreathTrain();
        stopTimer();
        mItemBreathTrainBalloonVM.stopAnimation();
        mFinishDialog = new TrainingFinishDialog(getContext());
        mFinishDialog.getViewModel().setTime(trainingResult.matchRateTimes);
        mFinishDialog.getViewModel().setRhythm(trainingResult.matchRateRhythm);
        mFinishDialog.show();
        // The timer display is reset to the full chosen length for the next session.
        mBreatheTimerVModel.setTime(mCurrentTrainTime / 60, mCurrentTrainTime % 60, 0);

    }

    private void stopTimer() {
        // Nulling the field keeps it non-null only while a countdown exists; startTimer always
        // creates a new one.
        if (mTimer != null)
            mTimer.cancel();
        mTimer = null;
    }

    private void startTimer() {
        // Counts down mDuration with a tick every 1000 ms, each advancing the timer view model,
        // e.g. a 1-minute session ticks about once a second for 60 seconds.
        mTimer = new CountDownTimer(mDuration, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                mBreatheTimerVModel.onTick();
            }

            @Override
            public void onFinish() {
                // One last tick on finish, then the session is stopped with a result, but only
                // while a context is still there for the dialog.
                mBreatheTimerVModel.onTick();
                if (getContext() != null)
                    stopTraining();
            }
        };
        mTimer.start();
    }

    private void toggleMustStopTipDialog() {
        MaterialDialog dialog = new MaterialDialog.Builder(getContext())
                .content(getString(R.string.breath_train_must_stop_train_tip))
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                    }
                })
                .build();
        dialog.show();
    }

    private void togglePickTrainLevelDialog() {
        final BottomRecyclerDialog pickerDialog = new BottomRecyclerDialog(getContext());
        // The prior index is kept so the cancel button can restore it, because the picker writes
        // mCurrentTrainLevelIndex as it scrolls.
        final int preCur = mCurrentTrainLevelIndex;
        // Confirm reapplies the scrolled index through the setter so labels and durations follow
        // it; cancel restores preCur, needing no recompute since labels and durations were never
        // changed.
        pickerDialog.getAdapter().add(new ItemTwoBtnVModel(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //设置当前训练等级
                setmCurrentTrainLevelIndex(mCurrentTrainLevelIndex);
                pickerDialog.dismiss();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCurrentTrainLevelIndex = preCur;
                pickerDialog.dismiss();
            }
        }));

        // Each label joins description i with mTrainLevel[i], so the description array must be no
        // longer than the ten-entry level table.
        String[] trainLevelsDes = new String[mTrainLevelsDes.length];

        for (int i = 0; i < trainLevelsDes.length; i++) {
            trainLevelsDes[i] = mTrainLevelsDes[i] + "(" + mTrainLevel[i] + getString(R.string.time_per_min) + ")";
        }

        // The picker opens on the current index and writes each new index straight into the field.
        pickerDialog.getAdapter().add(new ItemPickerVModel(trainLevelsDes, mCurrentTrainLevelIndex,
                new NumberPickerView.OnValueChangeListener() {
                    @Override
                    public void onValueChange(NumberPickerView picker, int oldVal, int newVal) {
                        mCurrentTrainLevelIndex = newVal;
                    }
                }));

        pickerDialog.show(true);

    }


    private void togglePickTrainTimeDialog() {
        final BottomRecyclerDialog pickerDialog = new BottomRecyclerDialog(getContext());
        // Same pattern as the level picker: the chosen minutes are written live and restored from
        // preCur on cancel.
        final int preCur = mCurrentTrainTime;
        pickerDialog.getAdapter().add(new ItemTwoBtnVModel(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm writes the minutes to the text field, resets the timer display and sets
                // the duration, e.g. 5 minutes gives 300 000 ms.
                getView().getBinding().etTrainTime.setText(mCurrentTrainTime + "");
                mBreatheTimerVModel.setTime(mCurrentTrainTime / 60, mCurrentTrainTime % 60, 0);
                setDuration(mCurrentTrainTime * 60 * 1000);
                pickerDialog.dismiss();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCurrentTrainTime = preCur;
                pickerDialog.dismiss();
            }
        }));
        // The picker starts at minutes − 1 since label i reads i + 1.
        pickerDialog.getAdapter().add(new ItemPickerVModel(mTrainTimeValues, mCurrentTrainTime - 1, new NumberPickerView.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPickerView picker, int oldVal, int newVal) {
                if (picker.getDisplayedValues() == null || picker.getDisplayedValues().length <= 0)
                    mCurrentTrainTime = 1;
                // The displayed label is parsed back to a number, so index 4 gives 5 minutes.
                mCurrentTrainTime = Integer.valueOf(picker.getDisplayedValues()[newVal]);
            }
        }));
        pickerDialog.show(true);
    }


}
