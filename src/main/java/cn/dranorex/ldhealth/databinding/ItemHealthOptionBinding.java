/*
 * Shows one health option as a check box whose text and text color come from an
 * ItemHealthOptionVModel. setData registers a listener on the model in slot 0, sets a dirty bit
 * and schedules a rebind. A later whole-object change on the model arrives through onFieldChange
 * and sets the same bit. executeBindings then snapshots the bits under the lock, reads both
 * properties and writes them to cbOption in one pass.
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
import android.widget.CheckBox;
import android.widget.LinearLayout;

import cn.dranorex.ldhealth.BR;
import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.viewmodel.login.ItemHealthOptionVModel;

/**
 * Binds item_health_option: one health option as a check box. Dirty bits: 0x1 data replaced or
 * whole change, 0x2 invalidateAll.
 */
public class ItemHealthOptionBinding extends ViewDataBinding {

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
    private final LinearLayout mboundView0;
    @NonNull
    public final CheckBox cbOption;
    // variables
    @Nullable
    private ItemHealthOptionVModel mData;
    // dirty flag
    private long mDirtyFlags = -1;

    public ItemHealthOptionBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The 1 reserves one observed-object slot, which is slot 0, used by updateRegistration and
        // onFieldChange.
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.cbOption = (CheckBox) bindings[1];
        // Both views had their binding tags cleared after mapping, because each was located by tag
        // rather than by id.
        this.cbOption.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Sets only the invalidate bit. Because executeBindings tests 0x3, this still
            // refreshes both the text and the color.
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
            setData((ItemHealthOptionVModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setData(@Nullable ItemHealthOptionVModel Data) {
        // Moves the change listener from the previous model to the new one; passing null only
        // drops the old listener.
        updateRegistration(0, Data);
        this.mData = Data;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        // Tells listeners on this binding that its data property changed; the views are updated
        // later by the scheduled rebind.
        notifyPropertyChanged(BR.data);
        super.requestRebind();
    }

    @Nullable
    public ItemHealthOptionVModel getData() {
        return mData;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                // Slot 0 is the only registered object, so any other slot falls through to false.
                return onChangeData((ItemHealthOptionVModel) object, fieldId);
        }
        return false;
    }

    private boolean onChangeData(ItemHealthOptionVModel Data, int fieldId) {
        switch (fieldId) {
            // Only a whole-object notification marks the item dirty. A change reported under a
            // single property id reaches return false and leaves the check box as it is.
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
        ItemHealthOptionVModel data = mData;
        String dataOption = null;
        int dataTextColor = 0;

        // Both bits lead to the same reads because text and color are always bound together. For
        // example, flags 0x2 from invalidateAll give 0x2 & 0x3 = 0x2, so both values are
        // refreshed.
        if ((dirtyFlags & 0x3L) != 0) {
            // With no model, the text stays null and the color stays 0, which is fully
            // transparent, and both are still written below.
            if (data != null) {
                // read data.option
                dataOption = data.getOption();
                // read data.textColor
                dataTextColor = data.getTextColor();
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // Goes through the adapter rather than calling setText directly; the adapter skips the
            // call when the new text equals the current text.
            TextViewBindingAdapter.setText(this.cbOption, dataOption);
            this.cbOption.setTextColor(dataTextColor);
        }
    }

    @NonNull
    public static ItemHealthOptionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemHealthOptionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<ItemHealthOptionBinding>inflate(inflater, R.layout.item_health_option, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ItemHealthOptionBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemHealthOptionBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.item_health_option, null, false), bindingComponent);
    }

    @NonNull
    public static ItemHealthOptionBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemHealthOptionBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        if (!"layout/item_health_option_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemHealthOptionBinding(bindingComponent, view);
    }
}
