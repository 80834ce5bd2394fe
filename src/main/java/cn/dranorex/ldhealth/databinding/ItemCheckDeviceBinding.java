/*
 * Drives the item_check_device layout from a DeviceCheckViewVModel: the loading image, the status
 * text and the refresh button. setData registers the model in observer slot 0 and sets dirty bit
 * 0x1. A whole-object change from the model sets the same bit through onFieldChange, and
 * invalidateAll sets bit 0x2. Each executeBindings pass that sees either bit reads two visibility
 * ints, the text and the click listener from the model. It then passes them to
 * BaseBindingAdapter.visibility, TextViewBindingAdapter.setText and the button's
 * setOnClickListener.
 */
package cn.dranorex.ldhealth.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.dranorex.ldhealth.BR;
import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.viewmodel.login.DeviceCheckViewVModel;

import io.galvafen.library.ui.binding.BaseBindingAdapter;

/**
 * Binds item_check_device: the loading animation, the status text and the refresh button. Dirty
 * bits: 0x1 data replaced or whole change, 0x2 invalidateAll.
 */
public class ItemCheckDeviceBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // Null because all three bound views and the root are found by binding tags.
        sViewsWithIds = null;
    }

    // views
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    public final ImageView ivLoading;
    @NonNull
    public final TextView tvContent;
    @NonNull
    public final Button btnRefresh;
    // variables
    @Nullable
    private DeviceCheckViewVModel mData;
    // dirty flag
    private long mDirtyFlags = -1;

    public ItemCheckDeviceBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // One observed local field, in slot 0, holds the view model's registration.
        super(bindingComponent, root, 1);
        // Four slots: the root, then the image, the text and the button in slots 1 to 3.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.ivLoading = (ImageView) bindings[1];
        this.ivLoading.setTag(null);
        this.tvContent = (TextView) bindings[2];
        this.tvContent.setTag(null);
        this.btnRefresh = (Button) bindings[3];
        // Each tag is cleared after mapping, so none of these views carries a layout marker any
        // more.
        this.btnRefresh.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Full refresh bit. Because it lies inside the 0x3 mask, one pass reapplies every
            // value.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (BR.data == variableId) {
            setData((DeviceCheckViewVModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setData(@Nullable DeviceCheckViewVModel Data) {
        // Unregisters the previous model, then registers this one if it is not null.
        updateRegistration(0, Data);
        this.mData = Data;
        synchronized (this) {
            // For example, with a pass still pending from invalidateAll the flags go from 0x2 to
            // 0x3, and one pass handles both bits.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.data);
        super.requestRebind();
    }

    @Nullable
    public DeviceCheckViewVModel getData() {
        return mData;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only slot 0 is registered, so any other slot is declined.
        switch (localFieldId) {
            case 0:
                return onChangeData((DeviceCheckViewVModel) object, fieldId);
        }
        return false;
    }

    private boolean onChangeData(DeviceCheckViewVModel Data, int fieldId) {
        switch (fieldId) {
            // Only BR._all is handled. Any other property id returns false, and the runtime
            // schedules no rebind for it.
            case BR._all: {
                synchronized (this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        DeviceCheckViewVModel data = mData;
        // When data is null, both visibility values stay 0, the text stays null and the listener
        // stays null, and these defaults are passed on unchanged.
        int dataIsRefreshViewVisible = 0;
        String dataContent = null;
        int dataIsRefreshBtnVisible = 0;
        View.OnClickListener dataListener = null;

        if ((dirtyFlags & 0x3L) != 0) {
            if (data != null) {
                // read data.isRefreshViewVisible
                dataIsRefreshViewVisible = data.isRefreshViewVisible();
                // read data.content
                dataContent = data.getContent();
                // read data.isRefreshBtnVisible
                dataIsRefreshBtnVisible = data.isRefreshBtnVisible();
                // read data.listener
                dataListener = data.getListener();
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // The loading image and the refresh button each get their own int from the model.
            BaseBindingAdapter.visibility(this.ivLoading, dataIsRefreshViewVisible);
            TextViewBindingAdapter.setText(this.tvContent, dataContent);
            BaseBindingAdapter.visibility(this.btnRefresh, dataIsRefreshBtnVisible);
            // A null listener removes the button's click handling.
            this.btnRefresh.setOnClickListener(dataListener);
        }
    }

    @NonNull
    public static ItemCheckDeviceBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemCheckDeviceBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with the given parent and attach flag through DataBindingUtil.
        return DataBindingUtil.<ItemCheckDeviceBinding>inflate(inflater, R.layout.item_check_device, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ItemCheckDeviceBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemCheckDeviceBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent before the tag check in bind.
        return bind(inflater.inflate(R.layout.item_check_device, null, false), bindingComponent);
    }

    @NonNull
    public static ItemCheckDeviceBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemCheckDeviceBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The marker tag must be this layout's. Any other tag, or a null tag from an earlier
        // binding, throws here.
        if (!"layout/item_check_device_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemCheckDeviceBinding(bindingComponent, view);
    }
}
