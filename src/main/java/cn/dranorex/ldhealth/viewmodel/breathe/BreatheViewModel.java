/*
 * Drives the breathing home screen. On attach it binds a background image, a button that opens
 * RespirationTrainActivity, a breathing-state panel and a header. It then subscribes to RxBus
 * events that update the header's battery icon and a device-update flag. Each resume reloads the
 * current breathing pace from LDDeviceDataManager off the main thread and writes it into the state
 * panel. The four bus subscriptions are kept in fields so that onDestroy can release them
 * together.
 */
package cn.dranorex.ldhealth.viewmodel.breathe;

import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import cn.nortevex.ldlogic.BusinessLogicLayer.ViewData.LLViewDataBreathPace;
import cn.nortevex.ldlogic.DataAccessLayer.Model.Device.LLModelDevice;
import cn.nortevex.ldlogic.sdkapi.LDDeviceDataManager;
import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.databinding.FragmentBreatheBinding;
import cn.dranorex.ldhealth.rxbus.RxBus;
import cn.dranorex.ldhealth.rxbus.RxReceiver;
import cn.dranorex.ldhealth.view.activity.breathe.RespirationTrainActivity;
import cn.dranorex.ldhealth.view.activity.me.EcgInstrumentActivity;
import cn.dranorex.ldhealth.viewmodel.base.EasyButtonVModel;
import cn.dranorex.ldhealth.viewmodel.base.HeaderViewModel;
import cn.dranorex.ldhealth.viewmodel.base.ImageViewModel;
import cn.dranorex.ldhealth.viewmodel.base.TextViewModel;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import io.galvafen.library.rx.RxActions;
import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.ViewModelHelper;
import io.galvafen.library.viewmodel.view.ActivityInterface;

import java.util.concurrent.Callable;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Actions;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class BreatheViewModel extends BaseViewModel<ActivityInterface<FragmentBreatheBinding>> {

    /**
     * The header battery icon switches between the level drawable, whose level follows battery and
     * connect events, and the offline icon shown on disconnect.
     */
    private ImageViewModel           mBatteryVModel;
    /**
     * Created in onViewAttached; updateBreathePace writes into it and skips the update while it is
     * still null.
     */
    private BreatheStateVModel       mBreatheStateVModel;
    private Subscription             mBatterySub;
    private Subscription             mDeviceConnectedSub;
    private Subscription             mDeviceDisconnectedSub;
    private Subscription             mNeedUpdateSub;
    /**
     * Holds the last value of the device_update_rom event and is passed to EcgInstrumentActivity
     * when the battery icon is tapped.
     */
    private boolean mNeedUpdateDevice = false;

    @Override
    public void onViewAttached(View view) {
        ViewModelHelper.bind(getView().getBinding().includeImage, this,
                new ImageViewModel.Builder()
                        .width(ViewGroup.LayoutParams.WRAP_CONTENT)
                        .height(ViewGroup.LayoutParams.MATCH_PARENT)
                        .src(R.drawable.bg_breathe)
                        .background(R.color.white)
                        .padding(R.dimen.dp_32)
                        .paddingRight(R.dimen.dp_70)
                        .build());

        ViewModelHelper.bind(getView().getBinding().includeBtn, this,
                EasyButtonVModel.Builder()
                        .width(ViewGroup.LayoutParams.MATCH_PARENT)
                        .height(R.dimen.dp_34)
                        .content(getString(R.string.respiration_title))
                        .paddingLeft(R.dimen.dp_25)
                        .paddingRight(R.dimen.dp_25)
                        .textColor(R.color.white)
                        .textSize(R.dimen.font_13)
                        .background(R.drawable.ripple_bg_btn_main)
                        .outBackground(R.color.white)
                        .onClick(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                //jump breathe going
                                getView().getActivity().startActivity(RespirationTrainActivity.intentFor(getView().getActivity()));
                            }
                        })
                        .build());

        mBreatheStateVModel = new BreatheStateVModel();
        ViewModelHelper.bind(getView().getBinding().includeBreatheState, mBreatheStateVModel);

        // initHeader sets mBatteryVModel, which the event handlers below read; they check it for
        // null, so an event that arrives too early is ignored rather than failing.
        initHeader();

        // Posting defers the subscriptions to a later pass of the view's message queue, after
        // onViewAttached and the bindings above have returned.
        view.post(new Runnable() {
            @Override
            public void run() {
                // Delivery moves to the main thread because each handler changes views. The
                // received integer is applied directly as the drawable level.
                mBatterySub = RxBus.getDefault()
                        .receiveEvent(Integer.class, "param_battery_info")
                        .subscribeOn(Schedulers.computation())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new RxReceiver<Integer>() {
                            @Override
                            protected void onReceive(Integer integer) {

                                if (mBatteryVModel != null) {
                                    // setSrc is called only when the icon differs, e.g. after a
                                    // disconnect showed the offline image, so repeated battery
                                    // events just change the level.
                                    if (mBatteryVModel.getSrc() != R.drawable.shape_battery_level)
                                        mBatteryVModel.setSrc(R.drawable.shape_battery_level);
                                    // The level goes to the ImageView's current drawable, which
                                    // the check above has just made the level drawable.
                                    mBatteryVModel.getView().getBinding().itemImage.getDrawable().setLevel(integer);
                                }
                            }
                        });

                mDeviceConnectedSub = RxBus.getDefault()
                        .receiveEvent(LLModelDevice.class, "device_connected")
                        .subscribeOn(Schedulers.computation())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new RxReceiver<LLModelDevice>() {

                            @Override
                            protected void onReceive(LLModelDevice llModelDevice) {
                                if (mBatteryVModel != null) {
                                    if (mBatteryVModel.getSrc() != R.drawable.shape_battery_level)
                                        mBatteryVModel.setSrc(R.drawable.shape_battery_level);
                                    // A connect event carries the device, and its electricQuantity
                                    // becomes the battery level.
                                    mBatteryVModel.getView().getBinding().itemImage.getDrawable().setLevel(llModelDevice.electricQuantity);
                                }
                            }
                        });

                mDeviceDisconnectedSub = RxBus.getDefault()
                        .receiveEvent(LLModelDevice.class, "device_disconnected")
                        .subscribeOn(Schedulers.computation())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new RxReceiver<LLModelDevice>() {

                            @Override
                            protected void onReceive(LLModelDevice llModelDevice) {
                                // A disconnect only swaps in the offline icon; the level is not
                                // touched.
                                if (mBatteryVModel != null && mBatteryVModel.getSrc() != R.drawable.ic_offline)
                                    mBatteryVModel.setSrc(R.drawable.ic_offline);
                            }
                        });

                // The update flag arrives through an io-thread subscription and is stored on the
                // main thread; it only affects the next tap on the battery icon.
                mNeedUpdateSub = RxBus.getDefault().receiveStickyEvent(Boolean.class, "device_update_rom")
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new RxReceiver<Boolean>() {
                            @Override
                            protected void onReceive(Boolean isNewMsg) {
                                mNeedUpdateDevice = isNewMsg;
                            }
                        });
            }
        });
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.fragment_breathe;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloaded on every resume, so the panel reflects pace data that changed while the screen
        // was not in front.
        updateBreathePace();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the four bus subscriptions made in the posted runnable, so their handlers stop
        // changing this screen's views.
        RxBus.unSubscribe(mBatterySub, mDeviceConnectedSub, mDeviceDisconnectedSub,mNeedUpdateSub);
    }

    private void initHeader() {
        // The icon is built with the level drawable and then switched at once to the offline icon,
        // so the header shows offline until a battery or connect event arrives.
        mBatteryVModel = new ImageViewModel.Builder()
                .width(R.dimen.dp_46)
                .height(ViewGroup.LayoutParams.WRAP_CONTENT)
                .background(R.drawable.ripple_default)
                .src(R.drawable.shape_battery_level)
                .onClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Opens the instrument screen only while a view is attached, passing
                        // whether a device update was flagged.
                        if (isAttach())
                            getView().getActivity().startActivity
                                    (EcgInstrumentActivity.intentFor(getContext(),mNeedUpdateDevice));
                    }
                })
                .build();
        mBatteryVModel.setSrc(R.drawable.ic_offline);
        ViewModelHelper.bind(getView().getBinding().includeHeader, this,
                new HeaderViewModel.Builder()
                        .appendItemLeft(mBatteryVModel)
                        .appendItemCenter(new TextViewModel.Builder()
                                .width(ViewGroup.LayoutParams.WRAP_CONTENT)
                                .height(ViewGroup.LayoutParams.WRAP_CONTENT)
                                .gravity(Gravity.CENTER)
                                .content(getString(R.string.breathe_title))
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
                                        // The calendar icon opens a help dialog with the
                                        // respiration interpretation text; its single positive
                                        // button just dismisses it.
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

    /**
     * Loads the current pace with a one-shot Observable. The manager call runs on a computation
     * thread; the null filter and the panel update run on the main thread. A null result emits
     * nothing, so the panel keeps its previous values. Errors go to RxActions.printThrowable, so
     * RxJava does not raise a missing-error-handler exception.
     */
    public void updateBreathePace() {
        Observable.fromCallable(new Callable<LLViewDataBreathPace>() {
            @Override
            public LLViewDataBreathPace call() throws Exception {
                return LDDeviceDataManager.sharedInstance().getCurBreathPaceData();
            }
        })
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .filter(new Func1<LLViewDataBreathPace, Boolean>() {
                    @Override
                    public Boolean call(LLViewDataBreathPace llViewDataBreathPace) {
                        return llViewDataBreathPace != null;
                    }
                })
                .doOnNext(new Action1<LLViewDataBreathPace>() {
                    @Override
                    public void call(LLViewDataBreathPace llViewDataBreathPace) {
                        if (mBreatheStateVModel != null) {
                            // While a measurement is running, the reported inspiration and
                            // expiration paces are shown; otherwise both are set to
                            // NO_MEASURE_VALUE so that old numbers are cleared.
                            if (llViewDataBreathPace.isMeasuring) {
                                mBreatheStateVModel.setInspiration(llViewDataBreathPace.paceInspiration);
                                mBreatheStateVModel.setExpiration(llViewDataBreathPace.paceExpiration);
                            } else {
                                mBreatheStateVModel.setInspiration(BreatheStateVModel.NO_MEASURE_VALUE);
                                mBreatheStateVModel.setExpiration(BreatheStateVModel.NO_MEASURE_VALUE);
                            }
                        }
                    }
                })
                .subscribe(Actions.empty(), RxActions.printThrowable());
    }
}
