/*
 * Backs the device-dropped dialog: once attached, it shows the finish control and the failure
 * message through bound properties. It also holds a click listener that its owner can set and read
 * back.
 */
package cn.dranorex.ldhealth.viewmodel.breathe;

import android.databinding.Bindable;
import android.databinding.ObservableInt;
import android.view.View;

import cn.dranorex.ldhealth.BR;
import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.databinding.DialogDeviceDropBinding;

import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.view.DialogInterface;

import java.util.concurrent.ScheduledExecutorService;

public class DeviceDropViewModel extends BaseViewModel<DialogInterface<DialogDeviceDropBinding>> {

    private boolean mIsFinishVisible;
    private View.OnClickListener mListener;
    private ObservableInt mCountDownTime = new ObservableInt(10);
    private ScheduledExecutorService mTimer;
    private String mContent;

    @Override
    public void onViewAttached(View view) {
        // The updates are posted to the root view's message queue, so they run after
        // onViewAttached has returned.
        getView()
                .getBinding()
                .getRoot()
                .post(new Runnable() {
                    @Override
                    public void run() {
                        setIsFinishVisible(true);
                        setContent(getString(R.string.dialog_device_drop_failed));
                    }
                });
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.dialog_device_drop;
    }

    /**
     * Each setter notifies only its own BR id, so only the view bound to that property refreshes.
     */
    public void setContent(String content) {
        mContent = content;
        notifyPropertyChanged(BR.content);
    }

    @Bindable
    public String getContent() {
        return mContent;
    }

    public void setIsFinishVisible(boolean isFinishVisible) {
        mIsFinishVisible = isFinishVisible;
        notifyPropertyChanged(BR.isFinishVisible);
    }

    /**
     * Maps the flag to View.VISIBLE or View.GONE so a layout can bind it straight to visibility;
     * it stays false, and so GONE, until the posted runnable sets it.
     */
    @Bindable
    public int getIsFinishVisible() {
        return mIsFinishVisible ? View.VISIBLE : View.GONE;
    }

    public void setListener(View.OnClickListener listener) {
        this.mListener = listener;
    }

    public View.OnClickListener getListener() {
        return mListener;
    }
}
