/*
 * Implements a list item for the device check, which plays a loading animation through Glide and
 * shows text and controls based on one checked flag. setChecked stores the flag and calls
 * notifyChange, so the binding reads every getter again. Before the check, the loading text and
 * refresh view are shown and the button is hidden; after it, the warning text and button are shown
 * and the refresh view is hidden. The click listener passed in is exposed for the layout to bind.
 */
package cn.dranorex.ldhealth.viewmodel.login;

import android.databinding.ObservableBoolean;
import android.view.View;

import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.databinding.ItemCheckDeviceBinding;

import com.bumptech.glide.Glide;

import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.view.ViewInterface;

public class DeviceCheckViewVModel extends BaseViewModel<ViewInterface<ItemCheckDeviceBinding>> {
    private ObservableBoolean mIsChecked = new ObservableBoolean(false);
    private View.OnClickListener mListener;

    /**
     * The listener is kept only to be handed to the layout through getListener.
     */
    public DeviceCheckViewVModel(View.OnClickListener onRefresh) {
        mListener = onRefresh;
    }

    @Override
    public void onViewAttached(View view) {
        // Loads load_device into ivLoading each time the view attaches.
        Glide.with(view.getContext())
                .load(R.drawable.load_device)
                .into(getView().getBinding().ivLoading);
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_check_device;
    }

    public View.OnClickListener getListener() {
        return mListener;
    }

    public void setChecked(boolean isChecked) {
        mIsChecked.set(isChecked);
        // notifyChange, not a single-property notify, because three getters depend on the flag.
        this.notifyChange();
    }

    public int isRefreshViewVisible() {
        return mIsChecked.get() ? View.GONE : View.VISIBLE;
    }

    public String getContent() {
        return getString(mIsChecked.get() ? R.string.device_check_warning : R.string.device_check_loading);
    }

    public int isRefreshBtnVisible() {
        return mIsChecked.get() ? View.VISIBLE : View.GONE;
    }
}
