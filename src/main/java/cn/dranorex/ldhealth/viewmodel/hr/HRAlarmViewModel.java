/*
 * Builds the heart-rate alarm settings list and fills it with the user's current heart-rate zone
 * values. On each attach, onViewAttached empties the recycler adapter, then appends five rows in a
 * fixed order: a title, the system-auto switch, a divider, the threshold row and a row that opens
 * the alarm style screen. Only after all rows are added does it call getHrArea, which pushes the
 * stored zone values into the threshold row and the switch. The switch and threshold rows are kept
 * in fields because the switch listener and getHrArea both reach them after the list is built.
 */
package cn.dranorex.ldhealth.viewmodel.hr;

import android.databinding.ViewDataBinding;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import cn.nortevex.ldlogic.BusinessLogicLayer.User.LDUser;
import cn.nortevex.ldlogic.BusinessLogicLayer.ViewData.LLViewDataHrAera;
import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.databinding.IncludeHfRecyclerBinding;
import cn.dranorex.ldhealth.view.activity.hr.AlarmStyleSettingActivity;
import cn.dranorex.ldhealth.viewmodel.base.DividerViewModel;
import cn.dranorex.ldhealth.viewmodel.base.HFRecyclerViewModel;
import cn.dranorex.ldhealth.viewmodel.base.HeaderViewModel;
import cn.dranorex.ldhealth.viewmodel.base.ImageViewModel;
import cn.dranorex.ldhealth.viewmodel.base.TextViewModel;

import io.galvafen.library.rx.RxActions;
import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.ViewModelHelper;
import io.galvafen.library.viewmodel.view.FragmentActivityInterface;
import io.galvafen.library.viewmodel.view.ViewInterface;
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
 * Screen with a title row, a system-auto switch, a divider, the alarm threshold row and the alarm
 * style row. The rows are rebuilt every time the view attaches.
 */
public class HRAlarmViewModel extends HFRecyclerViewModel<FragmentActivityInterface<IncludeHfRecyclerBinding>> {
    /**
     * Declared but not used by any method below.
     */
    private Logger logger=LoggerFactory.getLogger(HRAlarmViewModel.class);

    /**
     * Set by getAlarmThresholdVModel while the row list is built; the switch listener and
     * getHrArea both depend on it being assigned first.
     */
    private ItemAlarmThresholdVModel mAlarmThresholdVModel;
    /**
     * Assigned inline while the row list is built, so getHrArea can later set its checked state
     * from the stored auto-calculation flag.
     */
    private ItemSwitchVModel mSysAutoSettingVModel;

    /**
     * Rebuilds the whole list on every attach, so repeated attaches never leave duplicate rows.
     */
    @Override
    public void onViewAttached(View view) {
        // Makes the recycler background match the settings page.
        getRecyclerView().setBackgroundResource(R.color.bg_f5);
        // Clear the data in adapter
        int size = getAdapter().size();
        getAdapter().clear();
        // The size is read before clear() so the removal notice covers every old row, for example
        // indexes 0 to 4 after an earlier attach.
        getAdapter().notifyItemRangeRemoved(0, size);

        // Called before the rows are built; its return value is not kept here.
        LDUser.sharedInstance().getHrAlertConfig();

        // Add the item view models to the adapter.
        Observable.just(
                getTitle(getString(R.string.hr_alarm_threshold)),
                mSysAutoSettingVModel = getItemSwitchVModel(getString(R.string.hr_alarm_system_auto), false, new CompoundButton.OnCheckedChangeListener() {
                    // Unlocks or locks editing of the zones in the threshold row. The field is
                    // assigned later in the same argument list, but the listener only runs when
                    // the switch changes, after the list is built.
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        mAlarmThresholdVModel.setIsZoneChangeable(isChecked);
                    }
                }), getDivider(), getAlarmThresholdVModel(), getToAlarmSettingVModel()
        )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .filter(new Func1<BaseViewModel<? extends ViewInterface<? extends ViewDataBinding>>, Boolean>() {
                    // Drops any null row so that the adapter only receives real view models.
                    @Override
                    public Boolean call(BaseViewModel<? extends ViewInterface<? extends ViewDataBinding>> baseViewModel) {
                        return baseViewModel != null;
                    }
                })
                .doOnNext(new Action1<BaseViewModel<? extends ViewInterface<? extends ViewDataBinding>>>() {
                    // Appends each row at the current end of the list and announces a one-item
                    // insert there; for example, the divider arrives third and is inserted at
                    // index 2.
                    @Override
                    public void call(BaseViewModel<? extends ViewInterface<? extends ViewDataBinding>> baseViewModel) {
                        int size = getAdapter().size();
                        getAdapter().add(baseViewModel);
                        getAdapter().notifyItemRangeInserted(size, 1);
                    }
                })
                .subscribe(Actions.empty(), RxActions.printThrowable(), new Action0() {
                    // Runs once all five rows are in the adapter. The list is fixed, so loading is
                    // hidden and load-more is turned off.
                    @Override
                    public void call() {
                        // Hide the loading view after adding the viewmodels.
                        getLoadingView().setVisibility(View.GONE);
                        // Turns off load-more because the list never grows past these five rows.
                        // getHrArea is called last, once both row fields are set.
                        getAdapter().disableLoadMore();

                        //获取当前心率区间值
                        getHrArea();
                    }
                });

    }

    /**
     * Adds a back arrow that closes the activity and a centered white title.
     */
    @Override
    public void initHeader(ViewGroup parent) {
        super.initHeader(parent);
        ViewModelHelper.bind(parent, this, new HeaderViewModel.Builder()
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
                        .content(getString(R.string.hr_alarm_title))
                        .textColor(R.color.white)
                        .textSize(R.dimen.font_18)
                        .build())
                .build());
    }

    /**
     * Reads the stored zone values once. just() evaluates getHrAreaValues on the calling thread
     * before the io scheduler takes effect, and the result is delivered on the main thread.
     */
    private void getHrArea(){
        Observable.just(LDUser.sharedInstance().getHrAreaValues())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .filter(new Func1<LLViewDataHrAera, Boolean>() {
                    @Override
                    public Boolean call(LLViewDataHrAera llViewDataHrAera) {
                        // A null result means there is nothing to show, so neither row is updated.
                        return llViewDataHrAera != null;
                    }
                })
                .doOnNext(new Action1<LLViewDataHrAera>() {
                    @Override
                    public void call(LLViewDataHrAera llViewDataHrAera) {
                        // Feeds the zone bounds to the threshold row first, then mirrors the
                        // auto-calculation flag onto the switch.
                        mAlarmThresholdVModel.setHrArea(llViewDataHrAera);

                        mSysAutoSettingVModel.setChecked(llViewDataHrAera.isAutoCal);
                    }
                }).subscribe(Actions.empty(), RxActions.printThrowable());
    }

    /**
     * Creates a new threshold row and keeps it in the field, so each rebuild replaces the previous
     * one.
     */
    private ItemAlarmThresholdVModel getAlarmThresholdVModel() {
        mAlarmThresholdVModel = new ItemAlarmThresholdVModel();
        return mAlarmThresholdVModel;
    }

    /**
     * The initial checked state passed here is false; getHrArea corrects it once the stored values
     * are loaded.
     */
    private ItemSwitchVModel getItemSwitchVModel(String content, boolean isChecked, CompoundButton.OnCheckedChangeListener listener) {
        return new ItemSwitchVModel(content, isChecked, listener);
    }

    /**
     * A section caption with small grey text on a transparent background.
     */
    private TextViewModel getTitle(String content) {
        return new TextViewModel.Builder()
                .width(WRAP_CONTENT)
                .height(MATCH_PARENT)
                .backgroundColor(R.color.transparent)
                .paddingLeft(R.dimen.dp_15)
                .paddingTop(R.dimen.dp_6)
                .paddingBottom(R.dimen.dp_6)
                .gravity(Gravity.LEFT | Gravity.CENTER_VERTICAL)
                .content(content)
                .textSize(R.dimen.font_13)
                .textColor(R.color.font_95)
                .build();
    }

    /**
     * A tappable white row with a right arrow that opens the alarm style settings screen.
     */
    private TextViewModel getToAlarmSettingVModel() {
        return new TextViewModel.Builder()
                .width(WRAP_CONTENT)
                .height(MATCH_PARENT)
                .backgroundColor(R.drawable.ripple_bg_white)
                .drawableRight(R.drawable.ic_arrow)
                .paddingLeft(R.dimen.dp_15)
                .paddingRight(R.dimen.dp_10)
                .paddingTop(R.dimen.dp_10)
                .paddingBottom(R.dimen.dp_10)
                .gravity(Gravity.LEFT | Gravity.CENTER_VERTICAL)
                .content(getString(R.string.hr_alarm_style_title))
                .textSize(R.dimen.font_15)
                .textColor(R.color.font_0a)
                .onClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getView().getActivity().startActivity(AlarmStyleSettingActivity.intentFor(getView().getActivity()));
                    }
                })
                .build();
    }

    /**
     * A thin line drawn on a white background.
     */
    private DividerViewModel getDivider() {
        return DividerViewModel.Builder()
                .src(R.color.bg_dc)
                .background(R.color.white)
                .build();
    }

}
