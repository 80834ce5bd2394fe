/*
 * Drives the device entry on the "me" page: once its view is attached it listens for a Boolean
 * "device_update_rom" event and shows a red dot while that value is true. Clicking opens the ECG
 * instrument screen, passing the current update flag. The subscription is dropped on destroy.
 */
package cn.dranorex.ldhealth.viewmodel.me;

import android.databinding.Bindable;
import android.view.View;

import cn.dranorex.ldhealth.BR;
import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.databinding.ItemMeDeviceBinding;
import cn.dranorex.ldhealth.rxbus.RxBus;
import cn.dranorex.ldhealth.rxbus.RxReceiver;
import cn.dranorex.ldhealth.view.activity.me.EcgInstrumentActivity;

import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.view.ViewInterface;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 文件描述：我的--设备
 */

public class MeDeviceVModel extends BaseViewModel<ViewInterface<ItemMeDeviceBinding>> {

    private boolean mIsCanUpdate = false;
    private Subscription mNeedUpdateSub;
    /**
     * Set in onDestroy so that a runnable posted by onViewAttached, if it runs afterward, does not
     * subscribe again.
     */
    private boolean mDestroyed = false;

    @Override
    public int getItemLayoutId() {
        return R.layout.item_me_device;
    }

    @Override
    public void onViewAttached(View view) {
        view.post(new Runnable() {
            @Override
            public void run() {
                if (mDestroyed) {
                    return;
                }
                // Drops any earlier subscription first, so attaching the view again leaves a
                // single active listener.
                RxBus.unSubscribe(mNeedUpdateSub);
                mNeedUpdateSub = RxBus.getDefault().receiveStickyEvent(Boolean.class,"device_update_rom")
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new RxReceiver<Boolean>() {
                            @Override
                            protected void onReceive(Boolean isNewMsg) {
                                // Runs on the main thread because of observeOn, so the bound
                                // properties are changed there.
                                setIsCanUpdate(isNewMsg);
                            }
                        });
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mDestroyed = true;
        RxBus.unSubscribe(mNeedUpdateSub);
    }

    public void setIsCanUpdate(boolean isCanUpdate){
        // The red-dot visibility derives from this flag, so both properties are notified together.
        mIsCanUpdate = isCanUpdate;
        notifyPropertyChanged(BR.isShowRedDot);
        notifyPropertyChanged(BR.isCanUpdate);
    }
    @Bindable
    public boolean getIsCanUpdate(){
        return mIsCanUpdate;
    }

    @Bindable
    public int getIsShowRedDot(){
        return mIsCanUpdate ? View.VISIBLE : View.GONE;
    }

    public View.OnClickListener getListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.getContext()
                        .startActivity(
                                EcgInstrumentActivity.intentFor(getContext(),getIsCanUpdate())
                        );
            }
        };
    }

}
