/*
 * Builds the ECG screen: a header with a battery button, a title and a calendar button, above a
 * three-tab bar bound to a ViewPager filled by EcgPagerAdapter. Selecting the time-report or
 * sport-report tab sends a refresh event on RxBus, which EcgTimeReportViewModel receives for the
 * time-report page. When the title is shown, bus subscriptions made after attach keep the battery
 * icon in step with battery and connection events. They also store a device-update flag that the
 * battery button passes to EcgInstrumentActivity. onDestroy cancels those subscriptions.
 */
package cn.dranorex.ldhealth.viewmodel.ecg;

import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import cn.nortevex.ldlogic.DataAccessLayer.Model.Device.LLModelDevice;
import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.databinding.FragmentEcgBinding;
import cn.dranorex.ldhealth.model.TabIconViewModel;
import cn.dranorex.ldhealth.rxbus.RxBus;
import cn.dranorex.ldhealth.rxbus.RxReceiver;
import cn.dranorex.ldhealth.view.activity.ecg.ChooseDateActivity;
import cn.dranorex.ldhealth.view.activity.me.EcgInstrumentActivity;
import cn.dranorex.ldhealth.view.adapter.EcgPagerAdapter;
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

public class EcgViewModel extends BaseViewModel<ActivityInterface<FragmentEcgBinding>> {
    /**
     * Tab indexes follow the order the tabs are appended in initTabLayout: 0 analysis, 1 time
     * report, 2 sport report.
     */
    private static final int TIME_REPORT_POSITION = 1;
    private static final int SPORT_REPORT_POSITION = 2;
    private ViewModelActivity mActivity;
    /**
     * Left header button. It stays null when the title is hidden, which is why every bus handler
     * checks it.
     */
    private ImageViewModel mBatteryVModel;

    private Subscription mBatterySub;

    private EcgPagerAdapter mTabPagerAdapter;

    private Subscription mDeviceConnectedSub;
    private Subscription mDeviceDisconnectedSub;

    private Subscription mNeedUpdateSub;

    /**
     * Last value from the device_update_rom event, false until one arrives. It is read when the
     * battery button is clicked.
     */
    private boolean mNeedUpdateDevice = false;

    private FragmentManager fm;
    /**
     * When false, initHeader binds no header and no bus subscriptions are made, so only the tabs
     * are set up.
     */
    private boolean mIsShowTitle;

    public EcgViewModel(FragmentManager fm, boolean isShow) {
        this.fm = fm;
        this.mIsShowTitle = isShow;
    }

    @Override
    public void onViewAttached(View view) {
        // Must be set before initTabLayout, which builds nothing when mActivity is null.
        mActivity = (ViewModelActivity) getView().getActivity();
        initHeader();
        initTabLayout();

        // Subscribing is deferred to a post on the view, after initHeader has created
        // mBatteryVModel. It is skipped entirely when the title is hidden.
        view.post(new Runnable() {
            @Override
            public void run() {
                if (!mIsShowTitle)
                    return;

                // A battery event carries the level as an Integer that is applied directly as the
                // image drawable's level.
                mBatterySub = RxBus.getDefault().receiveEvent(Integer.class, "param_battery_info")
                        .subscribeOn(Schedulers.computation())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new RxReceiver<Integer>() {
                            @Override
                            protected void onReceive(Integer params) {
                                if (mBatteryVModel != null) {
                                    // Switches away from the offline icon first, so the level is
                                    // set on the battery-shape drawable the image then holds.
                                    if (mBatteryVModel.getSrc() != R.drawable.shape_battery_level)
                                        mBatteryVModel.setSrc(R.drawable.shape_battery_level);

                                    mBatteryVModel.getView().getBinding().itemImage.getDrawable().setLevel(params);
                                }
                            }
                        });

                mDeviceConnectedSub = RxBus.getDefault().receiveEvent(LLModelDevice.class, "device_connected")
                        .subscribeOn(Schedulers.computation())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new RxReceiver<LLModelDevice>() {
                            @Override
                            protected void onReceive(LLModelDevice llModelDevice) {
                                if (mBatteryVModel != null) {
                                    if (mBatteryVModel.getSrc() != R.drawable.shape_battery_level)
                                        mBatteryVModel.setSrc(R.drawable.shape_battery_level);

                                    // A connect event carries the charge in the device's
                                    // electricQuantity, which is applied the same way as a plain
                                    // battery event.
                                    mBatteryVModel.getView().getBinding().itemImage.getDrawable().setLevel(llModelDevice.electricQuantity);
                                }
                            }
                        });

                mDeviceDisconnectedSub = RxBus.getDefault().receiveEvent(LLModelDevice.class, "device_disconnected")
                        .subscribeOn(Schedulers.computation())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new RxReceiver<LLModelDevice>() {
                            @Override
                            protected void onReceive(LLModelDevice llModelDevice) {
                                if (mBatteryVModel != null) {
                                    // A disconnect shows the offline icon until a later battery or
                                    // connect event switches back to the battery shape.
                                    if (mBatteryVModel.getSrc() != R.drawable.ic_offline)
                                        mBatteryVModel.setSrc(R.drawable.ic_offline);
                                }
                            }
                        });

                //监听设备更新
                mNeedUpdateSub = RxBus.getDefault().receiveStickyEvent(Boolean.class, "device_update_rom")
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new RxReceiver<Boolean>() {
                            @Override
                            protected void onReceive(Boolean isNewMsg) {
                                // Only stored; it takes effect the next time the battery button
                                // opens EcgInstrumentActivity.
                                mNeedUpdateDevice = isNewMsg;
                            }
                        });
            }
        });
    }

    @Override
    public void onDestroy() {
        // Cancels all four bus subscriptions before the base teardown. When the title is hidden
        // they were never made and are still null.
        RxBus.unSubscribe(mBatterySub, mDeviceConnectedSub, mDeviceDisconnectedSub, mNeedUpdateSub);
        super.onDestroy();
    }


    @Override
    public int getItemLayoutId() {
        return R.layout.fragment_ecg;
    }

    /**
     * init HeadViewModel
     */
    private void initHeader() {
        if (!mIsShowTitle)
            return;

        // The builder sets the battery shape, but the source is switched to the offline icon right
        // after. The header therefore shows offline until a battery or connect event arrives.
        mBatteryVModel = new ImageViewModel.Builder()
                .width(R.dimen.dp_46)
                .height(ViewGroup.LayoutParams.WRAP_CONTENT)
                .background(R.drawable.ripple_default)
                .src(R.drawable.shape_battery_level)
                .onClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Starts the activity only while this view model is still attached.
                        if (isAttach()) {
                            getView().getActivity().startActivity(EcgInstrumentActivity.intentFor(getContext(), mNeedUpdateDevice));
                        }
                    }
                })
                .build();
        mBatteryVModel.setSrc(R.drawable.ic_offline);

        ViewModelHelper.bind(getView().getBinding().includeHeader, new HeaderViewModel.Builder()
                .appendItemLeft(mBatteryVModel)
                .appendItemCenter(new TextViewModel.Builder()
                        .width(ViewGroup.LayoutParams.WRAP_CONTENT)
                        .height(ViewGroup.LayoutParams.WRAP_CONTENT)
                        .gravity(Gravity.CENTER)
                        .content(getString(R.string.ecg_title))
                        .textColor(R.color.white)
                        .textSize(R.dimen.font_18)
                        .build())
                .appendItemRight(new ImageViewModel.Builder()
                        .width(R.dimen.dp_46)
                        .height(ViewGroup.LayoutParams.WRAP_CONTENT)
                        .background(R.drawable.ripple_default)
                        .src(R.drawable.ic_calander)
                        .onClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Opens ChooseDateActivity; nothing in this class handles a date
                                // chosen there.
                                getView().getActivity().startActivity(ChooseDateActivity.intentFor(getView().getActivity()));
                            }
                        })
                        .build())
                .build());
    }

    /**
     * init TabLayoutViewModel
     */
    private void initTabLayout() {
        // Nothing is built when the host activity is missing, so getTabPagerAdapter then returns
        // null.
        if (mActivity != null) {
            //设置adapter
            mTabPagerAdapter = new EcgPagerAdapter(getContext(), fm);


            //构建Tablayout
            TabLayoutViewModel tabViewVodel = new TabLayoutViewModel.Builder<TabIconViewModel>(getContext())
                    .distributeEvenly(true)
                    .indicatorWidth(R.dimen.dp_79)
                    .indicatorVisible(true)
                    .setBackgroundColor(R.color.white)
                    .appendViewModel(new TabIconViewModel(-1, getString(R.string.ecg_tab_analysis)))
                    .appendViewModel(new TabIconViewModel(-1, getString(R.string.ecg_tab_time_report)))
                    .appendViewModel(new TabIconViewModel(-1, getString(R.string.ecg_tab_sport_report)))
                    .bindViewPager(getView().getBinding().vpPager)
                    .build();
            //绑定adapter
            getView().getBinding().vpPager.setAdapter(mTabPagerAdapter);
            //绑定tablayout
            ViewModelHelper.bind(getView().getBinding().includeTablayout, tabViewVodel);
            //设置响应事件
            getView().getBinding().vpPager.addOnPageChangeListener(new OnPageChangeAdapter() {
                @Override
                public void onPageSelected(int position) {
                    super.onPageSelected(position);
                    logger.d("position: " + position);
                    // Position 0, the analysis tab, sends nothing. Every selection of tab 1 or 2
                    // sends true, but EcgTimeReportViewModel reloads only if more than a minute
                    // has passed and it shows today or has a pending ECG change.
                    if (position == TIME_REPORT_POSITION) {
                        RxBus.getDefault().send(true, "param_time_report_refresh");
                    } else if (position == SPORT_REPORT_POSITION) {
                        RxBus.getDefault().send(true, "param_sport_report_refresh");
                    }
                }
            });
        }
    }


    /**
     * Null until initTabLayout has run with an activity present.
     */
    public EcgPagerAdapter getTabPagerAdapter() {
        return mTabPagerAdapter;
    }
}
