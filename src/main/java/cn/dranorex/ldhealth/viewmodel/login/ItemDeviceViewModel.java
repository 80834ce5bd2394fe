/*
 * Backs one device row in a list, exposing bindable text, color and visibility values computed
 * from an LLModelDevice, a connection status and an update flag. Each setter notifies every
 * bindable property derived from the value it changes so the layout refreshes. With no click
 * listener given, the row shows an arrow and opens the device detail screen on tap; with a
 * listener, it shows the status text instead.
 */
package cn.dranorex.ldhealth.viewmodel.login;

import android.databinding.Bindable;
import android.view.View;

import cn.nortevex.ldlogic.BusinessLogicLayer.Device.LDDeviceStore;
import cn.nortevex.ldlogic.DataAccessLayer.Model.Device.LLModelDevice;
import cn.dranorex.ldhealth.BR;
import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.databinding.ItemDeviceBinding;
import cn.dranorex.ldhealth.view.activity.me.DeviceDetailActivity;

import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.view.ViewInterface;
import io.galvafen.utils.util.Strings;

public class ItemDeviceViewModel extends BaseViewModel<ViewInterface<ItemDeviceBinding>> {

    /**
     * Status codes stored in mStatus; IDLE shows an empty status text with a transparent color.
     */
    public final static int IDLE        = 0x000;
    public final static int CONNECTING  = 0x001;
    public final static int CONNECTED   = 0x002;
    public final static int ADDED       = 0x003;

    private boolean                 mIsShowArrow;
    private View.OnClickListener    mListener;
    private LLModelDevice            mDevice;
    private boolean                 mIsCanUpdate;
    private int                     mStatus;

    public ItemDeviceViewModel(LLModelDevice device, View.OnClickListener listener) {
        mDevice     = device;
        mListener   = listener;
        mIsCanUpdate = false;
        setStatus(IDLE);
        mIsShowArrow = false;
        // With no listener the row is in detail mode: the arrow is shown, the status text is
        // hidden, and a tap opens the detail screen.
        if(mListener == null) {
            mIsShowArrow = true;
            mListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reloads the device from the store by user id and MAC so the detail screen
                    // gets current data, and keeps the held copy when the store returns null.
                    LLModelDevice deviceTemp = new LDDeviceStore().getDevice(mDevice.userId,mDevice.mac);
                    mDevice = deviceTemp!=null?deviceTemp:mDevice;
                    v.getContext().startActivity(DeviceDetailActivity.intentFor(v.getContext(), mDevice,getIsCanUpdate()));
                }
            };
        }
    }

    public ItemDeviceViewModel(LLModelDevice device) {
        this(device, null);
    }

    @Override
    public void onViewAttached(View view) {

    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_device;
    }

    public View.OnClickListener getListener() {
        return mListener;
    }

    /**
     * Notifies all four properties computed from the status, so bound views do not show a stale
     * text or color.
     */
    public void setStatus(int status) {
        mStatus = status;
        notifyPropertyChanged(BR.status);
        notifyPropertyChanged(BR.statusContent);
        notifyPropertyChanged(BR.statusColor);
        notifyPropertyChanged(BR.isStatusVisible);
    }

    @Bindable
    public int getStatus() {
        return mStatus;
    }
    /**
     * Any code other than the three named ones, IDLE included, gives an empty string.
     */
    @Bindable
    public String getStatusContent() {
        switch (getStatus()) {
            case CONNECTING: {
                return getString(R.string.item_device_connecting);
            }

            case CONNECTED: {
                return getString(R.string.item_device_connected);
            }

            case ADDED: {
                return getString(R.string.item_device_added);
            }
        }

        return "";
    }

    /**
     * ADDED and CONNECTED share one color; any other code gives transparent.
     */
    @Bindable
    public int getStatusColor() {
        switch (getStatus()) {
            case CONNECTING: {
                return getColor(R.color.colorPrimary);
            }

            case ADDED:
            case CONNECTED: {
                return getColor(R.color.font_6d);
            }
        }

        return getColor(R.color.transparent);
    }

    @Bindable
    public int getIsStatusVisible() {
        // Status text and arrow are never shown together: the status is visible only when the
        // arrow is hidden.
        return !mIsShowArrow ? View.VISIBLE : View.GONE;
    }

    @Bindable
    public String getType() {
        if (mDevice == null)
            return "()";
        return "("+mDevice.type+")";
    }

    @Bindable
    public String getDevName() {
        if (mDevice == null || Strings.isEmpty(mDevice.name))
            return getString(R.string.name_holder);
        return mDevice.name;
    }

    @Bindable
    public String getSeqName() {
        if (mDevice == null)
            return "";
        return mDevice.mac;
    }

    public boolean getIsArrowVisible() {
        return mIsShowArrow;
    }

    /**
     * The main-device tag needs a non-null default device and the arrow mode; in listener mode it
     * is always hidden.
     */
    @Bindable
    public int getIsShowMainTag() {
        return mDevice != null && mDevice.isDefault && getIsArrowVisible() ?
                View.VISIBLE : View.GONE;
    }

    /**
     * Also refreshes the red dot, whose visibility is computed from the same flag.
     */
    public void setIsCanUpdate(boolean isCanUpdate) {
        mIsCanUpdate = isCanUpdate;
        notifyPropertyChanged(BR.isCanUpdate);
        notifyPropertyChanged(BR.isShowRedDot);
    }

    @Bindable
    public boolean getIsCanUpdate() {
        return mIsCanUpdate;
    }

    @Bindable
    public int getIsShowRedDot() {
        return mIsCanUpdate ? View.VISIBLE : View.GONE;
    }

    @Bindable
    public int getIsVisible() {
        return mDevice == null ? View.GONE : View.VISIBLE;
    }

    /**
     * Notifies every property computed from the device, including the row's own visibility, which
     * is GONE when the device is null.
     */
    public void setDevice(LLModelDevice device) {
        mDevice = device;
        notifyPropertyChanged(BR.device);
        notifyPropertyChanged(BR.isShowMainTag);
        notifyPropertyChanged(BR.seqName);
        notifyPropertyChanged(BR.devName);
        notifyPropertyChanged(BR.type);
        notifyPropertyChanged(BR.isVisible);
    }

    @Bindable
    public LLModelDevice getDevice() {
        return mDevice;
    }

    public boolean getIsClickable() {
        return mListener != null;
    }
}
