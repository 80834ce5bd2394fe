/*
 * Hosts the heart-rate screen: an optional header with a battery icon and a settings icon, plus a
 * four-tab pager. onViewAttached builds the header and the tabs right away. It then posts a
 * runnable that, only when the header is shown, subscribes to the battery, device connection and
 * firmware-update bus events. Those receivers keep the battery icon in step with the device state
 * and record whether an update is pending, and the battery icon passes that flag on when it opens
 * the instrument screen. Switching to the recovery or pressure tab sends a refresh event, and
 * onDestroy releases the four subscriptions.
 */
package cn.dranorex.ldhealth.viewmodel.hr;

import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.View;

import cn.nortevex.ldlogic.DataAccessLayer.Model.Device.LLModelDevice;
import cn.nortevex.llog.Llog;
import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.databinding.FragmentRateBinding;
import cn.dranorex.ldhealth.model.TabIconViewModel;
import cn.dranorex.ldhealth.rxbus.RxBus;
import cn.dranorex.ldhealth.rxbus.RxReceiver;
import cn.dranorex.ldhealth.view.activity.hr.HRAlarmActivity;
import cn.dranorex.ldhealth.view.activity.me.EcgInstrumentActivity;
import cn.dranorex.ldhealth.view.adapter.HRPagerAdapter;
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

import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

public class HeartRateViewModel extends BaseViewModel<ActivityInterface<FragmentRateBinding>> {
    /**
     * Holds the last value from the sticky device_update_rom event. The battery click hands it to
     * the instrument screen.
     */
    private boolean mNeedUpdateDevice=false;

    /**
     * Supplies the pages for the four tabs, using the fragment manager given to the constructor.
     */
    private HRPagerAdapter mPagerAdapter;

    /**
     * The tab indexes follow the order in which the tabs are appended in initTabLayout: graph is
     * 0, energy 1, recovery 2 and pressure 3.
     */
    private static final int RECUPERABILITY_POS = 2;
    private static final int PRESSURE_POS = 3;
    /**
     * When false, no header is built and no device subscriptions are made, so mBatteryVModel stays
     * null.
     */
    private boolean mIsShowTitle;

    private ImageViewModel mBatteryVModel;
    private FragmentManager fm;
    private ViewModelActivity mActivity;

    /**
     * Created only when the header is shown; all four are released in onDestroy.
     */
    private Subscription mBatterySub, mDeviceConnectedSub, mDeviceDisconnectedSub, mNeedUpdateSub;

    public HeartRateViewModel(FragmentManager fm, boolean isShowTitle) {
        this.fm = fm;
        this.mIsShowTitle=isShowTitle;
    }

    @Override
    public void onViewAttached(View view) {
        Llog.i("HeartRateViewModel", "[onViewAttached]");
        // If the cast yields null, initTabLayout builds no tabs.
        mActivity=(ViewModelActivity) getView().getActivity();
        initHeader();
        initTabLayout();
        // Runs after the current main-thread work, by the time initHeader has bound the battery
        // icon, so the receivers can reach its image binding.
        view.post(new Runnable() {
            @Override
            public void run() {
                if(!mIsShowTitle)
                    return;
                mBatterySub = RxBus.getDefault().receiveEvent(Integer.class, "param_battery_info")
                        .subscribeOn(Schedulers.computation())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new RxReceiver<Integer>() {
                            @Override
                            protected void onReceive(Integer integer) {
                                // If the icon currently shows the offline image, it is first
                                // switched back to the level shape so that setLevel acts on the
                                // battery drawable. The event value is then used directly as the
                                // drawable level.
                                if (mBatteryVModel != null) {
                                    if (mBatteryVModel.getSrc() != R.drawable.shape_battery_level)
                                        mBatteryVModel.setSrc(R.drawable.shape_battery_level);
                                    mBatteryVModel.getView().getBinding().itemImage.getDrawable().setLevel(integer);
                                }
                            }
                        });
                mDeviceConnectedSub = RxBus.getDefault().receiveEvent(LLModelDevice.class, "device_connected")
                        .subscribeOn(Schedulers.computation())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new RxReceiver<LLModelDevice>() {
                            @Override
                            protected void onReceive(LLModelDevice llModelDevice) {
                                // A newly connected device switches the icon back from offline and
                                // applies the device's charge value as the level.
                                if (mBatteryVModel != null) {
                                    if (mBatteryVModel.getSrc() != R.drawable.shape_battery_level)
                                        mBatteryVModel.setSrc(R.drawable.shape_battery_level);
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
                                // Shows the offline image, and only sets it when the icon is not
                                // already showing it.
                                if (mBatteryVModel != null && mBatteryVModel.getSrc() != R.drawable.ic_offline) {
                                    mBatteryVModel.setSrc(R.drawable.ic_offline);
                                }
                            }
                        });

                // Unlike the other three, this uses the sticky receive and runs on the io
                // scheduler. It only stores the flag and does not change the view.
                mNeedUpdateSub=RxBus.getDefault().receiveStickyEvent(Boolean.class,"device_update_rom")
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new RxReceiver<Boolean>() {
                            @Override
                            protected void onReceive(Boolean isNewMsg) {
                                mNeedUpdateDevice=isNewMsg;
                            }
                        });

            }
        });

    }


    @Override
    public void onDestroy() {
        // Unsubscribes before calling super, so that no receiver fires during teardown.
        RxBus.unSubscribe(mBatterySub, mDeviceConnectedSub, mDeviceDisconnectedSub,mNeedUpdateSub);
        super.onDestroy();
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.fragment_rate;
    }

    /**
     * Builds nothing when the title is hidden. In that case the battery receivers are never
     * subscribed either, because the posted runnable returns early.
     */
    private void initHeader() {
        if(!mIsShowTitle){
            return;
        }
        mBatteryVModel = new ImageViewModel.Builder()
                .width(R.dimen.dp_46)
                .height(WRAP_CONTENT)
                .background(R.drawable.ripple_default)
                .src(R.drawable.shape_battery_level)
                .onClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Opens the instrument screen only while still attached, passing the
                        // latest firmware-update flag.
                        if (isAttach()) {
                            getView().getActivity().startActivity(EcgInstrumentActivity.intentFor(getContext(),mNeedUpdateDevice));
                        }
                    }
                })
                .build();
        // The icon is built with the level shape but starts on the offline image. It stays there
        // until a battery or connection event switches it back.
        mBatteryVModel.setSrc(R.drawable.ic_offline);
        ViewModelHelper.bind(getView().getBinding().includeHeader, new HeaderViewModel.Builder()
                        .appendItemLeft(mBatteryVModel)
                        .appendItemCenter(new TextViewModel.Builder()
                                .width(WRAP_CONTENT)
                                .height(WRAP_CONTENT)
                                .gravity(Gravity.CENTER)
                                .content(getString(R.string.hr_title))
                                .textColor(R.color.white)
                                .textSize(R.dimen.font_18)
                                .build())
                        .appendItemRight(new ImageViewModel.Builder()
                                .width(R.dimen.dp_46)
                                .height(WRAP_CONTENT)
                                .background(R.drawable.ripple_default)
                                .src(R.drawable.ic_config)
                                .onClickListener(new View.OnClickListener() {
                                    // The right-hand settings icon opens the heart-rate alarm
                                    // screen.
                                    @Override
                                    public void onClick(View v) {
                                        getView().getActivity().startActivity(HRAlarmActivity.intentFor(getView().getActivity()));
                                    }
                                })
                                .build())
                        .build()
        );
    }

    private void initTabLayout() {
        // Needs the host activity; without it, neither the pager adapter nor the tab bar is set
        // up.
        if (mActivity != null) {
            mPagerAdapter = new HRPagerAdapter(getContext(), fm);
            // The four tabs are spread evenly, have no icon (-1) and are linked to the content
            // pager, so a tap selects a page and a swipe moves the indicator.
            TabLayoutViewModel tabViewVodel = new TabLayoutViewModel.Builder<>(getContext())
                    .distributeEvenly(true)
                    .indicatorWidth(R.dimen.dp_79)
                    .indicatorVisible(true)
                    .setBackgroundColor(R.color.white)
                    .appendViewModel(new TabIconViewModel(-1, getString(R.string.hr_tab_hrgraph)))
                    .appendViewModel(new TabIconViewModel(-1, getString(R.string.hr_tab_energy)))
                    .appendViewModel(new TabIconViewModel(-1, getString(R.string.hr_tab_recover)))
                    .appendViewModel(new TabIconViewModel(-1, getString(R.string.hr_tab_pressure)))
                    .bindViewPager(getView().getBinding().vpContent)
                    .build();
            getView().getBinding().vpContent.setAdapter(mPagerAdapter);
            ViewModelHelper.bind(getView().getBinding().includeTablayout, tabViewVodel);
            getView().getBinding().vpContent.addOnPageChangeListener(new OnPageChangeAdapter() {
                @Override
                public void onPageSelected(int position) {
                    super.onPageSelected(position);
                      // Selecting index 2 (recovery) or index 3 (pressure) broadcasts a refresh
                      // request. Indexes 0 and 1 send nothing.
                      if (position == RECUPERABILITY_POS) {
                          RxBus.getDefault().send(true,"param_recuperability_refresh");
                    } else if (position == PRESSURE_POS) {
                          RxBus.getDefault().send(true,"param_pressure_refresh");
                    }
                }
            });
        }
    }
}
