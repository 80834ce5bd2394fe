/*
 * Drives the ECG root screen: on attach it builds a header with a battery/connection icon on the
 * left, a title in the center and a calendar button on the right, and it binds an analysis
 * sub-view-model. In a posted Runnable it then subscribes to bus events that update that header.
 * Battery-level and connection events redraw the left icon, and a device_update_rom flag is stored
 * for the battery icon's click. A heart-rate flag switches the center title. The header and the
 * five subscriptions are built only when the constructor receives true, and onDestroy hands all
 * five subscription fields to RxBus.unSubscribe.
 */
package cn.dranorex.ldhealth.viewmodel.ecg;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import cn.nortevex.ldlogic.DataAccessLayer.Model.Device.LLModelDevice;
import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.databinding.FragmentEcgRootBinding;
import cn.dranorex.ldhealth.rxbus.RxBus;
import cn.dranorex.ldhealth.rxbus.RxReceiver;
import cn.dranorex.ldhealth.view.activity.ecg.ChooseDateActivity;
import cn.dranorex.ldhealth.view.activity.me.EcgInstrumentActivity;
import cn.dranorex.ldhealth.viewmodel.base.HeaderViewModel;
import cn.dranorex.ldhealth.viewmodel.base.ImageViewModel;
import cn.dranorex.ldhealth.viewmodel.base.TextViewModel;

import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.ViewModelHelper;
import io.galvafen.library.viewmodel.view.ActivityInterface;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class EcgRootVM extends BaseViewModel<ActivityInterface<FragmentEcgRootBinding>> {
    /**
     * Left header icon; it stays null when header info is off, which is why every battery handler
     * checks it before use.
     */
    private ImageViewModel mBatteryVModel;
    /**
     * These are assigned only inside the posted Runnable, so they may still be null when onDestroy
     * passes them on.
     */
    private Subscription mBatterySub, mDeviceConnectedSub, mDeviceDisconnectedSub, mNeedUpdateSub, mShowHeartRateSub;

    /**
     * Fixed at construction; it gates both initHeader and the event subscriptions.
     */
    private boolean mIsShowHeaderInfo;
    /**
     * Holds the last device_update_rom value and is passed to EcgInstrumentActivity when the
     * battery icon is tapped; it stays false until that event arrives.
     */
    private boolean mNeedUpdateDevice = false;

    /**
     * Center title, built by initHeader and rewritten by the heart-rate event.
     */
    TextViewModel centerTextViewMode;

    public EcgRootVM (boolean isShowHeaderInfo) {
        mIsShowHeaderInfo = isShowHeaderInfo;
    }

    @Override
    public void onViewAttached (View view) {
        // Runs first so that the header view-models exist before any handler that touches them is
        // registered.
        initHeader();

        // 分析滑动框框控件
        EcgAnalysisViewModel ecgAnalysisViewModel = new EcgAnalysisViewModel();
        ViewModelHelper.bind(getView().getBinding().includeEcgAnalysis, this, ecgAnalysisViewModel);

        // Event subscriptions are deferred to a posted Runnable, so they start after the current
        // attach pass has finished.
        view.post(new Runnable() {
            @Override
            public void run() {
                // 检测首页是否需要显示状态信息
                if (!mIsShowHeaderInfo) {
                    return;
                }

                // 电量变化
                mBatterySub = RxBus.getDefault().receiveEvent(Integer.class, "param_battery_info")
                        .subscribeOn(Schedulers.computation())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new RxReceiver<Integer>() {
                            @Override
                            protected void onReceive(Integer level) {
                                if (mBatteryVModel != null) {
                                    if (mBatteryVModel.getSrc() != R.drawable.shape_battery_level) {
                                        mBatteryVModel.setSrc(R.drawable.shape_battery_level);
                                    }
                                    mBatteryVModel.getView().getBinding().itemImage.getDrawable().setLevel(level);
                                }
                            }
                        });

                // 连接成功
                mDeviceConnectedSub = RxBus.getDefault().receiveEvent(LLModelDevice.class, "device_connected")
                        .subscribeOn(Schedulers.computation())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new RxReceiver<LLModelDevice>() {
                            @Override
                            protected void onReceive(LLModelDevice llModelDevice) {
                                if (mBatteryVModel != null) {
                                    if (mBatteryVModel.getSrc() != R.drawable.shape_battery_level) {
                                        mBatteryVModel.setSrc(R.drawable.shape_battery_level);
                                    }
                                    mBatteryVModel.getView().getBinding().itemImage.getDrawable().setLevel(llModelDevice.electricQuantity);
                                }
                            }
                        });

                // 断开连接
                mDeviceDisconnectedSub = RxBus.getDefault().receiveEvent(LLModelDevice.class, "device_disconnected")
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

                // 是否需要更新设备
                mNeedUpdateSub = RxBus.getDefault().receiveStickyEvent(Boolean.class, "device_update_rom")
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new RxReceiver<Boolean>() {
                            @Override
                            protected void onReceive(Boolean isNewMsg) {
                                mNeedUpdateDevice = isNewMsg;
                            }
                        });

                // 是否正在显示心率界面
                mShowHeartRateSub = RxBus.getDefault().receiveStickyEvent(Boolean.class, "is_show_heart_rate")
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new RxReceiver<Boolean>() {
                            @Override
                            protected void onReceive(Boolean isShowHeartRate) {
                                // True selects the heart-rate title and false the ECG title;
                                // centerTextViewMode is non-null here because this code runs only
                                // when initHeader has built it.
                                centerTextViewMode.setContent(isShowHeartRate ? getContext().getResources().getString(R.string.hr_title) : getResources().getString(R.string.ecg_title));
                            }
                        });
            }
        });
    }

    @Override
    public int getItemLayoutId () {
        return R.layout.fragment_ecg_root;
    }

    @Override
    public void onDestroy () {
        // Releases the subscriptions made in onViewAttached before the base-class teardown.
        RxBus.unSubscribe(mBatterySub, mDeviceConnectedSub, mDeviceDisconnectedSub, mNeedUpdateSub, mShowHeartRateSub);

        super.onDestroy();
    }

    private void initHeader () {
        if (!mIsShowHeaderInfo) {
            return;
        }

        // The builder sets the battery shape, but setSrc below switches straight to the offline
        // icon, so the header starts out disconnected until a connection or battery event arrives.
        mBatteryVModel = new ImageViewModel.Builder()
                .width(R.dimen.dp_46)
                .height(ViewGroup.LayoutParams.WRAP_CONTENT)
                .background(R.drawable.ripple_default)
                .src(R.drawable.shape_battery_level)
                .onClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick (View view) {
                        // Opens the instrument screen only while attached, passing the last update
                        // flag.
                        if (isAttach()) {
                            getView().getActivity().startActivity(EcgInstrumentActivity.intentFor(getContext(), mNeedUpdateDevice));
                        }
                    }
                })
                .build();
        mBatteryVModel.setSrc(R.drawable.ic_offline);

        centerTextViewMode = new TextViewModel.Builder()
                .width(ViewGroup.LayoutParams.WRAP_CONTENT)
                .height(ViewGroup.LayoutParams.WRAP_CONTENT)
                .gravity(Gravity.CENTER)
                .content(getString(R.string.ecg_title))
                .textColor(R.color.white)
                .textSize(R.dimen.font_18)
                .build();

        // Battery icon on the left, title in the center and, on the right, a calendar button that
        // opens ChooseDateActivity.
        ViewModelHelper.bind(getView().getBinding().includeHeader, new HeaderViewModel.Builder()
                        .appendItemLeft(mBatteryVModel)
                        .appendItemCenter(centerTextViewMode)
                        .appendItemRight(new ImageViewModel.Builder()
                                        .width(R.dimen.dp_46)
                                        .height(ViewGroup.LayoutParams.WRAP_CONTENT)
                                        .background(R.drawable.ripple_default)
                                        .src(R.drawable.ic_calander)
                                        .onClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick (View v) {
                                                getView().getActivity().startActivity(ChooseDateActivity.intentFor(getView().getActivity()));
                                            }
                                        })
                                        .build()
                        )
                        .build()
        );
    }
}
