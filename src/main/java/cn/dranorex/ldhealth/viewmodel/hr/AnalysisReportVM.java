/*
 * Drives the heart-rate analysis report screen: a header with a battery/connection icon and a
 * settings icon, plus a three-tab pager whose page changes broadcast refresh events. On attach it
 * stores the host activity, builds the header, then builds the tabs, which need that activity; the
 * RxBus subscriptions are set up afterwards in a posted task. Battery and connect events switch
 * the left header icon to the battery-level drawable and set its level, disconnect events switch
 * it to the offline icon, and a Boolean update flag is kept for the battery icon's click.
 * onDestroy releases all four subscriptions.
 */
package cn.dranorex.ldhealth.viewmodel.hr;

import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import cn.nortevex.ldlogic.DataAccessLayer.Model.Device.LLModelDevice;
import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.databinding.FragmentAnalysisReportBinding;
import cn.dranorex.ldhealth.model.TabIconViewModel;
import cn.dranorex.ldhealth.rxbus.RxBus;
import cn.dranorex.ldhealth.rxbus.RxReceiver;
import cn.dranorex.ldhealth.view.activity.hr.HRAlarmActivity;
import cn.dranorex.ldhealth.view.activity.me.EcgInstrumentActivity;
import cn.dranorex.ldhealth.view.adapter.AnalysisReportPageAdapter;
import cn.dranorex.ldhealth.viewmodel.base.HeaderViewModel;
import cn.dranorex.ldhealth.viewmodel.base.ImageViewModel;
import cn.dranorex.ldhealth.viewmodel.base.TabLayoutViewModel;
import cn.dranorex.ldhealth.viewmodel.base.TextViewModel;

import io.galvafen.library.core.event.extend.OnPageChangeAdapter;
import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.ViewModelActivity;
import io.galvafen.library.viewmodel.ViewModelHelper;
import io.galvafen.library.viewmodel.view.ActivityInterface;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * @desc 心率分析－>报告界面
 */

public class AnalysisReportVM extends BaseViewModel<ActivityInterface<FragmentAnalysisReportBinding>> {


    /**
     * Host activity cast from the view in onViewAttached; initTabLayout builds nothing while it is
     * null, so it must be set before that call.
     */
    private ViewModelActivity mActivity;

    /**
     * Left header icon; the bus handlers change its source and drawable level, so it is created in
     * initHeader before the posted subscriptions exist.
     */
    private ImageViewModel mBatteryVModel;

    /**
     * Pager positions checked in onPageSelected; they follow the order the three tabs are appended
     * in initTabLayout, so reordering the tabs means changing these too.
     */
    private static final int HR_REPORT_POSITION = 0;
    private static final int TIME_REPORT_POSITION = 1;
    private static final int SPORT_REPORT_POSITION = 2;

    /**
     * Created inside the posted task and released together in onDestroy.
     */
    private Subscription mBatterySub, mDeviceConnectedSub, mDeviceDisconnectedSub, mNeedUpdateSub;
    /**
     * Latest value from the update channel, false until one arrives, handed to the instrument
     * screen when the battery icon is tapped.
     */
    private boolean mNeedUpdateDevice = false;
    private AnalysisReportPageAdapter mPagerAdapter;
    private FragmentManager fm;

    /**
     * The fragment manager is kept only to build the pager adapter in initTabLayout.
     */
    public AnalysisReportVM(FragmentManager fm) {
        this.fm = fm;
    }

    @Override
    public void onViewAttached(View view) {
        mActivity = (ViewModelActivity) getView().getActivity();
        initHeader();
        initTabLayout();
        // Subscribing in a posted task delays it until the main thread has handled the messages
        // already queued, after the header icon has been built.
        view.post(new Runnable() {
            @Override
            public void run() {
                // Each handler here is observed on the main thread because it changes the header
                // icon's view.
                mBatterySub = RxBus.getDefault().receiveEvent(Integer.class, "param_battery_info")
                        .subscribeOn(Schedulers.computation())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new RxReceiver<Integer>() {
                            @Override
                            protected void onReceive(Integer integer) {
                                //更新battery
                                if (mBatteryVModel != null) {
                                    // The source must be the battery drawable before setLevel, or
                                    // the level would go to the offline icon's drawable; comparing
                                    // first skips a redundant setSrc when it is already shown.
                                    if (mBatteryVModel.getSrc() != R.drawable.shape_battery_level) {
                                        mBatteryVModel.setSrc(R.drawable.shape_battery_level);
                                    }
                                    mBatteryVModel.getView().getBinding().itemImage.getDrawable().setLevel(integer);
                                }
                            }
                        });

                //连接成功，需要更新
                mDeviceConnectedSub = RxBus.getDefault().receiveEvent(LLModelDevice.class, "device_connected")
                        .subscribeOn(Schedulers.computation())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new RxReceiver<LLModelDevice>() {
                            @Override
                            protected void onReceive(LLModelDevice llModelDevice) {
                                //设备连接上的时候，更新为此时的电池电量
                                if (mBatteryVModel != null) {
                                    if (mBatteryVModel.getSrc() != R.drawable.shape_battery_level) {
                                        mBatteryVModel.setSrc(R.drawable.shape_battery_level);
                                    }
                                    // On connect the level is taken from the device's
                                    // electricQuantity instead of waiting for a separate battery
                                    // event.
                                    mBatteryVModel.getView().getBinding().itemImage.getDrawable().setLevel(llModelDevice.electricQuantity);
                                }
                            }
                        });

                //断开连接
                mDeviceDisconnectedSub = RxBus.getDefault().receiveEvent(LLModelDevice.class, "device_disconnected")
                        .subscribeOn(Schedulers.computation())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new RxReceiver<LLModelDevice>() {
                            @Override
                            protected void onReceive(LLModelDevice llModelDevice) {
                                // Disconnect only swaps in the offline icon; the next battery or
                                // connect event switches it back to the battery drawable.
                                if (mBatteryVModel != null && mBatteryVModel.getSrc() != R.drawable.ic_offline) {
                                    mBatteryVModel.setSrc(R.drawable.ic_offline);
                                }
                            }
                        });

                //是否需要更新
                mNeedUpdateSub = RxBus.getDefault().receiveStickyEvent(Boolean.class, "device_update_rom")
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new RxReceiver<Boolean>() {
                            @Override
                            protected void onReceive(Boolean isNewMsg) {
                                // The flag only records the latest Boolean; it is read later when
                                // the battery icon is clicked.
                                mNeedUpdateDevice = isNewMsg;
                            }
                        });
            }
        });
    }

    @Override
    public void onDestroy() {
        // Unsubscribing before super.onDestroy stops the handlers from reaching the header icon
        // during teardown.
        RxBus.unSubscribe(mBatterySub, mDeviceConnectedSub, mDeviceDisconnectedSub, mNeedUpdateSub);
        super.onDestroy();
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.fragment_analysis_report;
    }

    /**
     * 初始化header
     */
    private void initHeader() {
        // The icon is built with the battery drawable and then set to the offline icon, so the
        // header shows offline until a battery or connect event switches it.
        mBatteryVModel = new ImageViewModel.Builder()
                .width(R.dimen.dp_46)
                .height(ViewGroup.LayoutParams.WRAP_CONTENT)
                .background(R.drawable.ripple_default)
                .src(R.drawable.shape_battery_level)
                .onClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // isAttach guards the click so getView is not used after detachment; the
                        // current update flag is passed to the instrument screen's intent.
                        if (isAttach()) {
                            getView().getActivity().startActivity(EcgInstrumentActivity.intentFor(getContext(), mNeedUpdateDevice));
                        }
                    }
                })
                .build();
        //添加viewModel
        mBatteryVModel.setSrc(R.drawable.ic_offline);
        // The included header receives the battery icon on the left, the title text in the centre
        // and a settings icon on the right that opens the alarm screen.
        ViewModelHelper.bind(getView().getBinding().includeHeader, new HeaderViewModel.Builder()
                .appendItemLeft(mBatteryVModel)
                .appendItemCenter(new TextViewModel.Builder()
                        .width(ViewGroup.LayoutParams.WRAP_CONTENT)
                        .height(ViewGroup.LayoutParams.WRAP_CONTENT)
                        .gravity(Gravity.CENTER)
                        .content(getString(R.string.analysis_title))
                        .textColor(R.color.white)
                        .textSize(R.dimen.font_18)
                        .build())
                .appendItemRight(new ImageViewModel.Builder()
                        .width(R.dimen.dp_46)
                        .height(ViewGroup.LayoutParams.WRAP_CONTENT)
                        .background(R.drawable.ripple_default)
                        .src(R.drawable.ic_config)
                        .onClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                getView().getActivity().startActivity(HRAlarmActivity.intentFor(getView().getActivity()));
                            }
                        }).build())
                .build());
    }

    /**
     * 初始化tablayout
     */
    private void initTabLayout() {
        // Without the host activity no adapter, tabs or page listener are set up.
        if (mActivity != null) {
            mPagerAdapter = new AnalysisReportPageAdapter(getContext(), fm);

            // Tabs are appended in the order 0, 1, 2 that the position constants expect, and are
            // tied to vpContent through bindViewPager.
            TabLayoutViewModel tabViewVodel = new TabLayoutViewModel.Builder<TabIconViewModel>(getContext())
                    .distributeEvenly(true)
                    .indicatorWidth(R.dimen.dp_79)
                    .indicatorVisible(true)
                    .setBackgroundColor(R.color.white)
                    .appendViewModel(new TabIconViewModel(-1, getString(R.string.analysis_tab_hr_report)))
                    .appendViewModel(new TabIconViewModel(-1, getString(R.string.analysis_tab_time_report)))
                    .appendViewModel(new TabIconViewModel(-1, getString(R.string.analysis_tab_sport_report)))
                    .bindViewPager(getView().getBinding().vpContent)
                    .build();

            // The adapter is set on vpContent here, the same pager the tab model was bound to
            // above.
            getView().getBinding().vpContent.setAdapter(mPagerAdapter);
            ViewModelHelper.bind(getView().getBinding().includeTablayout, tabViewVodel);

            //设置切换监听
            getView().getBinding().vpContent.addOnPageChangeListener(new OnPageChangeAdapter() {
                @Override
                public void onPageSelected(int position) {
                    super.onPageSelected(position);
                    if (position == HR_REPORT_POSITION) {
                        RxBus.getDefault().send(true, "param_hr_report_refresh");
                    } else if (position == TIME_REPORT_POSITION) {
                        RxBus.getDefault().send(true, "param_time_report_refresh");
                    } else if (position == SPORT_REPORT_POSITION) {
                        RxBus.getDefault().send(true, "param_sport_report_refresh");
                    }
                }
            });
        }

    }
}
