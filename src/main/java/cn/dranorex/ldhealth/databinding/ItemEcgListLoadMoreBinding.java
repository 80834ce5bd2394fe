/*
 * Binds the ECG list "load more" row: a single TextView whose click listener comes from
 * ItemEcgListLoadMoreVModel.onClick. setData registers the model in observed slot 0 and sets dirty
 * bit 0x1. A whole-object notice from the model sets the same bit through onChangeData, and
 * invalidateAll uses bit 0x2. executeBindings checks mask 0x3, asks the model for a listener and
 * installs it on the row. With no model, null is installed.
 */
package cn.dranorex.ldhealth.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.dranorex.ldhealth.BR;
import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.viewmodel.ecg.ItemEcgListLoadMoreVModel;

/**
 * Binds item_ecg_list_load_more: the "load more" row. Dirty bits: 0x1 data replaced or whole
 * change, 0x2 invalidateAll.
 */
public class ItemEcgListLoadMoreBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = null;
    }

    // views
    @NonNull
    private final TextView mboundView0;
    // variables
    @Nullable
    private ItemEcgListLoadMoreVModel mData;
    // dirty flag
    private long mDirtyFlags = -1;

    public ItemEcgListLoadMoreBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // One observable slot, holding the model passed to setData.
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds);
        this.mboundView0 = (TextView) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x2 lies inside mask 0x3, so after a full invalidation the listener is fetched and
            // installed again.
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
            setData((ItemEcgListLoadMoreVModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * Registration in slot 0 comes before the field is stored, so notices from this model reach
     * onChangeData. Every call sets 0x1, whatever the argument, so the listener is re-fetched on
     * the next pass.
     */
    public void setData(@Nullable ItemEcgListLoadMoreVModel Data) {
        updateRegistration(0, Data);
        this.mData = Data;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        // Reports the data property change to observers of this binding and schedules a pass.
        notifyPropertyChanged(BR.data);
        super.requestRebind();
    }

    @Nullable
    public ItemEcgListLoadMoreVModel getData() {
        return mData;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the only registered slot; any other id reports no change.
        switch (localFieldId) {
            case 0:
                return onChangeData((ItemEcgListLoadMoreVModel) object, fieldId);
        }
        return false;
    }

    private boolean onChangeData(ItemEcgListLoadMoreVModel Data, int fieldId) {
        // Only the whole-object notice marks the listener for refresh; every other property id
        // returns false and requests nothing.
        switch (fieldId) {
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
        ItemEcgListLoadMoreVModel data = mData;
        View.OnClickListener dataOnClick = null;

        // Mask 0x3 is 0x1 | 0x2. Example: setData(null) sets 0x1, the test passes, dataOnClick
        // stays null, and setOnClickListener(null) removes any listener the row had before.
        if ((dirtyFlags & 0x3L) != 0) {
            if (data != null) {
                // read data.onClick
                dataOnClick = data.onClick();
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // Runs only under the same mask. onClick on the model is therefore called once for
            // each pass that needs it.
            this.mboundView0.setOnClickListener(dataOnClick);
        }
    }

    @NonNull
    public static ItemEcgListLoadMoreBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemEcgListLoadMoreBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<ItemEcgListLoadMoreBinding>inflate(inflater, R.layout.item_ecg_list_load_more, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ItemEcgListLoadMoreBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemEcgListLoadMoreBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and requires the layout's root tag in bind.
        return bind(inflater.inflate(R.layout.item_ecg_list_load_more, null, false), bindingComponent);
    }

    @NonNull
    public static ItemEcgListLoadMoreBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemEcgListLoadMoreBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Any other tag, including null, throws a RuntimeException that shows the tag.
        if (!"layout/item_ecg_list_load_more_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemEcgListLoadMoreBinding(bindingComponent, view);
    }
}
