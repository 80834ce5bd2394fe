/*
 * Loads the user's heart-rate alert configuration from the LDUser singleton, then builds a
 * scrolling settings list of device vibration counts and phone sound and vibration switches for
 * two modes. initConfigStatus reads and clamps the config off the main thread and, on completion,
 * hands control to initViews on the main thread, which fills the adapter. Each count row opens a
 * bottom picker dialog built by initPickerDialog, and the picked position becomes the stored count
 * once the confirm button fires PositiveCallback. Every edit writes into the shared mConfig object
 * and saves the whole object back through setHrAlertConfig, and the int counters are set from the
 * saved fields so later dialogs open on them.
 */
package cn.dranorex.ldhealth.viewmodel.hr;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import cn.carbswang.android.numberpickerview.library.NumberPickerView;
import cn.nortevex.ldlogic.BusinessLogicLayer.User.LDUser;
import cn.nortevex.ldlogic.DataAccessLayer.Model.User.LLModelHrAlertConfig;
import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.databinding.IncludeHfRecyclerBinding;
import cn.dranorex.ldhealth.viewmodel.ItemPickerVModel;
import cn.dranorex.ldhealth.viewmodel.ItemTwoBtnVModel;
import cn.dranorex.ldhealth.viewmodel.base.DividerViewModel;
import cn.dranorex.ldhealth.viewmodel.base.HFRecyclerViewModel;
import cn.dranorex.ldhealth.viewmodel.base.HeaderViewModel;
import cn.dranorex.ldhealth.viewmodel.base.ImageViewModel;
import cn.dranorex.ldhealth.viewmodel.base.LinearTextViewModel;
import cn.dranorex.ldhealth.viewmodel.base.TextViewModel;
import cn.dranorex.ldhealth.viewmodel.me.ItemPersonInfoVModel;

import io.galvafen.library.rx.RxActions;
import io.galvafen.library.ui.dialog.BottomRecyclerDialog;
import io.galvafen.library.viewmodel.ViewModelHelper;
import io.galvafen.library.viewmodel.view.FragmentActivityInterface;
import io.galvafen.utils.util.log.Logger;
import io.galvafen.utils.util.log.LoggerFactory;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Actions;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

/**
 * The list body comes from the recycler in HFRecyclerViewModel; initHeader fills the header
 * independently of the config load, while the list rows wait for it.
 */
public class AlarmStyleSettingViewModel extends HFRecyclerViewModel<FragmentActivityInterface<IncludeHfRecyclerBinding>> {

    private Logger logger = LoggerFactory.getLogger(AlarmStyleSettingViewModel.class);

    /**
     * Kept as fields so each confirm handler can rewrite its own row's text with setContent after
     * saving; they are null until initViews runs.
     */
    private ItemPersonInfoVModel mAnaerobicGroupsVModel,
            mAnaerobicTimesVModel,
            mAerobicGroupsVModel,
            mAerobicTimesVModel;

    /**
     * Shared by every handler: it is mutated in place and passed whole to setHrAlertConfig on each
     * change. It stays null when the stored config is null, because the filter then keeps doOnNext
     * from running.
     */
    private LLModelHrAlertConfig mConfig;
    /**
     * Non-negative copies of the four vibration fields. They give the picker's starting position
     * and the row text, and each confirm resets one from mConfig, so they follow what was last
     * saved.
     */
    private int mAerobicGroups = 0,
            mAerobicTimes = 0,
            mAnaerobicGroups = 0,
            mAnaerobicTimes = 0;

    /**
     * Picker labels whose index equals the count shown, e.g. position 2 reads "2组", so the picker
     * position is stored as the count directly and the range is 0 to 3.
     */
    private String[] groupValues = {"0组", "1组", "2组", "3组"};
    /**
     * Same index-equals-count layout as groupValues, for the per-group times with the 次 suffix.
     */
    private String[] minuteValues = {"0次", "1次", "2次", "3次"};

    /**
     * The background is set first, then the asynchronous load starts; the rows appear only once
     * that load completes.
     */
    @Override
    public void onViewAttached(View view) {
        getRecyclerView().setBackgroundResource(R.color.bg_f5);

        initConfigStatus();
    }

    @Override
    public void initHeader(ViewGroup header) {
        super.initHeader(header);

        // A back image on the left that finishes the hosting activity, and a centred white title;
        // the result is bound into the given header group.
        HeaderViewModel headerViewModel = new HeaderViewModel.Builder()
                .appendItemLeft(new ImageViewModel.Builder()
                        .width(R.dimen.dp_46)
                        .height(WRAP_CONTENT)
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
                        .width(WRAP_CONTENT)
                        .height(WRAP_CONTENT)
                        .gravity(Gravity.CENTER)
                        .content(getString(R.string.hr_alarm_style_title))
                        .textColor(R.color.white)
                        .textSize(R.dimen.font_18)
                        .build())
                .build();

        ViewModelHelper.bind(header, this, headerViewModel);
    }

    private void initConfigStatus() {
        // Observable.just takes its value when this line runs, so getHrAlertConfig executes on the
        // calling thread; only the filter and doOnNext below run on the computation scheduler.
        Observable.just(LDUser.sharedInstance().getHrAlertConfig())
                .subscribeOn(Schedulers.computation())
                .observeOn(Schedulers.computation())
                .filter(new Func1<LLModelHrAlertConfig, Boolean>() {
                    @Override
                    public Boolean call(LLModelHrAlertConfig llModelHrAlertConfig) {
                        return llModelHrAlertConfig != null;
                    }
                })
                .doOnNext(new Action1<LLModelHrAlertConfig>() {
                    @Override
                    public void call(LLModelHrAlertConfig config) {
                        mConfig = config;
                        if (mConfig != null) {
                            // Values at or below zero are clamped to 0: a stored -1 gives 0 and a
                            // stored 2 stays 2, so the row text and the picker start never go
                            // negative.
                            mAnaerobicGroups = mConfig.deviceShakeGroupPerHalfMinAnaerobic > 0 ?
                                    mConfig.deviceShakeGroupPerHalfMinAnaerobic : 0;
                            mAnaerobicTimes = mConfig.deviceShakeTimesPerGroupAnaerobic > 0 ?
                                    mConfig.deviceShakeTimesPerGroupAnaerobic : 0;
                            mAerobicGroups = mConfig.deviceShakeGroupPerMinAerobicEnhance > 0 ?
                                    mConfig.deviceShakeGroupPerMinAerobicEnhance : 0;
                            mAerobicTimes = mConfig.deviceShakeTimesPerGroupAerobicEnhance > 0 ?
                                    mConfig.deviceShakeTimesPerGroupAerobicEnhance : 0;
                        }
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Actions.empty(), RxActions.printThrowable(), new Action0() {
                    @Override
                    public void call() {
                        initViews();
                    }
                });
    }

    /**
     * Builds every row in display order: the device section with anaerobic and aerobic count rows,
     * then the phone section with sound and vibration switches for each mode, ending in a spacer.
     */
    private void initViews() {
        // Called with false here and with true at the end, bracketing all the row additions.
        getAdapter().onFinishLoadMore(false);

        getAdapter().add(getTitle(getString(R.string.hr_alarm_style_device_set)));
        getAdapter().add(getTextTitle(getString(R.string.hr_alarm_style_anaerobic)));
        // Its text is the counter plus the group suffix, and a tap opens a picker over groupValues
        // that starts at the current counter.
        mAnaerobicGroupsVModel = new ItemPersonInfoVModel(
                getString(R.string.vibration_per_minute),
                mAnaerobicGroups + "组",
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A one-element array lets the anonymous listener write the scrolled
                        // position and the confirm callback read it. It is seeded with the current
                        // count, so confirming without scrolling saves the same value. A new array
                        // per tap means a cancelled dialog leaves nothing behind.
                        final int[] picked = {mAnaerobicGroups};
                        // The dialog is built fresh on every tap and shown at once; cancel only
                        // dismisses, so mConfig and the counter stay unchanged.
                        initPickerDialog(groupValues,
                                mAnaerobicGroups,
                                new PositiveCallback() {
                                    @Override
                                    public void onPositive() {
                                        // This stores the picked value and persists the whole
                                        // config, not just this field, then refreshes the counter
                                        // and row text from that value.
                                        mConfig.deviceShakeGroupPerHalfMinAnaerobic = picked[0];
                                        LDUser.sharedInstance().setHrAlertConfig(mConfig);
                                        mAnaerobicGroups = mConfig.deviceShakeGroupPerHalfMinAnaerobic;
                                        mAnaerobicGroupsVModel.setContent(mConfig.deviceShakeGroupPerHalfMinAnaerobic + "组");
                                    }
                                },
                                new NumberPickerView.OnValueChangeListener() {
                                    @Override
                                    public void onValueChange(NumberPickerView picker, int oldVal, int newVal) {
                                        logger.d("无氧振动每分钟多少组 value: " + newVal);
                                        // Each scroll step only records the position; mConfig is
                                        // changed and persisted when the confirm button calls onPositive.
                                        picked[0] = newVal;

                                    }
                                })
                                .show(true);
                    }
                });

        // Same picker flow as the groups row, but over minuteValues and the anaerobic times field,
        // with the times suffix in the row text.
        mAnaerobicTimesVModel = new ItemPersonInfoVModel(getString(R.string.vibration_per_group),
                mAnaerobicTimes + "次",
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final int[] picked = {mAnaerobicTimes};
                        initPickerDialog(minuteValues,
                                mAnaerobicTimes,
                                new PositiveCallback() {
                                    @Override
                                    public void onPositive() {
                                        mConfig.deviceShakeTimesPerGroupAnaerobic = picked[0];
                                        LDUser.sharedInstance().setHrAlertConfig(mConfig);
                                        mAnaerobicTimes = mConfig.deviceShakeTimesPerGroupAnaerobic;
                                        mAnaerobicTimesVModel.setContent(mAnaerobicTimes + "次");
                                    }
                                }, new NumberPickerView.OnValueChangeListener() {
                                    @Override
                                    public void onValueChange(NumberPickerView picker, int oldVal, int newVal) {
                                        logger.d("无氧振动每组多少次 value: " + newVal);
                                        picked[0] = newVal;
                                    }
                                })
                                .show(true);
                    }
                });

        // The aerobic enhance rows repeat the same flow for the two aerobic fields; only the field
        // written and the row updated differ.
        mAerobicGroupsVModel = new ItemPersonInfoVModel(getString(R.string.vibration_per_minute),
                mAerobicGroups + "组",
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final int[] picked = {mAerobicGroups};
                        initPickerDialog(groupValues,
                                mAerobicGroups,
                                new PositiveCallback() {
                                    @Override
                                    public void onPositive() {
                                        mConfig.deviceShakeGroupPerMinAerobicEnhance = picked[0];
                                        LDUser.sharedInstance().setHrAlertConfig(mConfig);
                                        mAerobicGroups = mConfig.deviceShakeGroupPerMinAerobicEnhance;
                                        mAerobicGroupsVModel.setContent(mAerobicGroups + "组");
                                    }
                                },
                                new NumberPickerView.OnValueChangeListener() {
                                    @Override
                                    public void onValueChange(NumberPickerView picker, int oldVal, int newVal) {
                                        logger.d("有氧增强振动每分钟多少组 value: " + newVal);
                                        picked[0] = newVal;
                                    }
                                })
                                .show(true);
                    }
                });
        mAerobicTimesVModel = new ItemPersonInfoVModel(getString(R.string.vibration_per_group),
                mAerobicTimes + "次",
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final int[] picked = {mAerobicTimes};
                        initPickerDialog(minuteValues,
                                mAerobicTimes,
                                new PositiveCallback() {
                                    @Override
                                    public void onPositive() {
                                        mConfig.deviceShakeTimesPerGroupAerobicEnhance = picked[0];
                                        LDUser.sharedInstance().setHrAlertConfig(mConfig);
                                        mAerobicTimes = mConfig.deviceShakeTimesPerGroupAerobicEnhance;
                                        mAerobicTimesVModel.setContent(mAerobicTimes + "次");
                                    }
                                },
                                new NumberPickerView.OnValueChangeListener() {
                                    @Override
                                    public void onValueChange(NumberPickerView picker, int oldVal, int newVal) {
                                        logger.d("有氧增强振动每组振动多少次 value: " + newVal);
                                        picked[0] = newVal;
                                    }
                                })
                                .show(true);
                    }
                });

        // Rows are added in the order they appear on screen, so moving these calls reorders the
        // list.
        getAdapter().add(mAnaerobicGroupsVModel);
        getAdapter().add(mAnaerobicTimesVModel);

        getAdapter().add(getTextTitle(getString(R.string.hr_alarm_style_aerobic)));
        getAdapter().add(mAerobicGroupsVModel);
        getAdapter().add(mAerobicTimesVModel);

        // The phone section starts here, again split into anaerobic and aerobic groups.
        getAdapter().add(getTitle(getString(R.string.hr_alarm_style_phone_set)));
        getAdapter().add(getTextTitle(getString(R.string.hr_alarm_style_anaerobic)));
        // The switch starts checked only when a config exists and its flag is set, so a missing
        // config shows it off.
        getAdapter().add(new ItemSwitchVModel(getString(R.string.sound),
                mConfig != null && mConfig.phoneSoundAnaerobic,
                new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // Unlike the count rows, a switch saves at once on every toggle with no
                        // confirm step, writing the whole config again.
                        mConfig.phoneSoundAnaerobic = isChecked;
                        LDUser.sharedInstance().setHrAlertConfig(mConfig);
                    }
                },
                R.color.font_95));
        getAdapter().add(new ItemSwitchVModel(getString(R.string.vibration_sync_device),
                mConfig != null && mConfig.phoneShakeAnaerobic,
                new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        mConfig.phoneShakeAnaerobic = isChecked;
                        LDUser.sharedInstance().setHrAlertConfig(mConfig);
                    }
                },
                R.color.font_95));
        getAdapter().add(getDivider());

        getAdapter().add(getTextTitle(getString(R.string.hr_alarm_style_aerobic)));
        getAdapter().add(new ItemSwitchVModel(getString(R.string.sound),
                mConfig != null && mConfig.phoneSoundAerobicEnhance,
                new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        mConfig.phoneSoundAerobicEnhance = isChecked;
                        LDUser.sharedInstance().setHrAlertConfig(mConfig);
                    }
                },
                R.color.font_95));
        getAdapter().add(new ItemSwitchVModel(getString(R.string.vibration_sync_device),
                mConfig != null && mConfig.phoneShakeAerobicEnhance,
                new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        mConfig.phoneShakeAerobicEnhance = isChecked;
                        LDUser.sharedInstance().setHrAlertConfig(mConfig);
                    }
                },
                R.color.font_95));
        // A transparent spacer with top padding that leaves empty space below the last switch.
        getAdapter().add(DividerViewModel.Builder()
                .src(R.color.transparent)
                .paddingTop(R.dimen.dp_30)
                .build());

        // The loading view is hidden only after the last row has been added.
        getLoadingView().setVisibility(View.GONE);
        getAdapter().onFinishLoadMore(true);
        getAdapter().disableLoadMore();
    }

    /**
     * Returns an unshown dialog whose list holds the two-button row first and the picker second;
     * callers call show themselves. The confirm button runs positiveCallback when it is not null
     * and then dismisses, and the picker reports every position change to listener.
     */
    private BottomRecyclerDialog initPickerDialog(String[] items,
                                                  int defaultPosition,
                                                  final PositiveCallback positiveCallback,
                                                  NumberPickerView.OnValueChangeListener listener) {
        final BottomRecyclerDialog dialog = new BottomRecyclerDialog(getContext());

        dialog.getAdapter().add(new ItemTwoBtnVModel(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (positiveCallback != null) {
                            // The callback runs before dismiss, so it can still read the values
                            // the picker recorded.
                            positiveCallback.onPositive();
                        }
                        dialog.dismiss();
                    }
                },
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                }));

        // defaultPosition is used as the picker's start index, which matches the count because the
        // labels are indexed by count.
        dialog.getAdapter().add(new ItemPickerVModel(items, defaultPosition, listener));
        return dialog;
    }

    /**
     * Section header: primary-coloured text with the same line drawable on its left and right, on
     * a transparent background.
     */
    private LinearTextViewModel getTitle(String content) {
        return new LinearTextViewModel.Builder()
                .width(MATCH_PARENT)
                .height(MATCH_PARENT)
                .paddingTop(R.dimen.dp_10)
                .paddingBottom(R.dimen.dp_10)
                .drawableLeft(R.drawable.shape_line_main)
                .drawableRight(R.drawable.shape_line_main)
                .drawablePadding(R.dimen.dp_4)
                .background(R.color.transparent)
                .content(content)
                .textSize(R.dimen.font_14)
                .textColor(R.color.colorPrimary)
                .build();
    }

    /**
     * Mode subheader inside a section: left-aligned, vertically centred text on white with dp_15
     * left padding.
     */
    private TextViewModel getTextTitle(String content) {
        return new TextViewModel.Builder()
                .width(WRAP_CONTENT)
                .height(MATCH_PARENT)
                .backgroundColor(R.color.white)
                .paddingLeft(R.dimen.dp_15)
                .paddingTop(R.dimen.dp_10)
                .paddingBottom(R.dimen.dp_10)
                .gravity(Gravity.CENTER_VERTICAL | Gravity.LEFT)
                .content(content)
                .textSize(R.dimen.font_15)
                .textColor(R.color.font_0a)
                .build();
    }

    /**
     * Thin bg_dc line on white, placed between the anaerobic and aerobic phone switches.
     */
    private DividerViewModel getDivider() {
        return DividerViewModel.Builder()
                .src(R.color.bg_dc)
                .background(R.color.white)
                .build();
    }

    /**
     * Run by the picker dialog's confirm button; each count row supplies one that saves the
     * recorded position.
     */
    private interface PositiveCallback {
        void onPositive();
    }
}
