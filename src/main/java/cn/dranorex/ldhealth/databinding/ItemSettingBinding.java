/*
 * Fills the item_setting layout from a SomeItem by reading its itemName and itemIconResource
 * fields. The item is not observed: the constructor declares zero observer slots, setData
 * registers nothing and onFieldChange always returns false. Changes to the item's fields therefore
 * show only after setData or invalidateAll runs again. mDirtyFlags uses 0x1 for a new item and 0x2
 * for a full refresh. Both bits drive the same single update of icon and name in executeBindings.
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
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.dranorex.ldhealth.BR;
import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.bean.SomeItem;

import io.galvafen.library.ui.binding.BaseBindingAdapter;

public class ItemSettingBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Only v_line is looked up by view id, into slot 3. The other three views are found by tag.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.v_line, 3);
    }
    // views
    @NonNull
    public final ImageView ivIcon;
    @NonNull
    public final RelativeLayout rlItem;
    @NonNull
    public final TextView tvName;
    @NonNull
    public final View vLine;
    // variables
    @Nullable
    private SomeItem mData;
    /**
     * All bits set until the constructor's invalidateAll replaces the mask with 0x2.
     */
    private long mDirtyFlags = -1L;

    public ItemSettingBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Zero observable slots, which is why no updateRegistration call appears in setData.
        super(bindingComponent, root, 0);
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.ivIcon = (ImageView) bindings[1];
        this.ivIcon.setTag(null);
        this.rlItem = (RelativeLayout) bindings[0];
        this.rlItem.setTag(null);
        this.tvName = (TextView) bindings[2];
        this.tvName.setTag(null);
        // vLine keeps its tag because it was matched by id, not by tag.
        this.vLine = (View) bindings[3];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
                // Bit 0x2 alone passes the 0x3 test in executeBindings, so the first pass fills
                // both views.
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.data == variableId) {
            setData((SomeItem) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setData(@Nullable SomeItem Data) {
        // Only the reference is stored. Later writes to the item's public fields are not detected.
        this.mData = Data;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.data);
        super.requestRebind();
    }
    @Nullable
    public SomeItem getData() {
        return mData;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observed objects exist, so there is never a field change to react to.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String dataItemName = null;
        int dataItemIconResource = 0;
        SomeItem data = mData;

        // Example: after setData the mask is 0x1, and 0x1 & 0x3 is non-zero, so both fields are
        // read again.
        if ((dirtyFlags & 0x3L) != 0) {

                // With no item, the name stays null and the icon resource stays 0.
                if (data != null) {
                    // read data.itemName
                    dataItemName = data.itemName;
                    // read data.itemIconResource
                    dataItemIconResource = data.itemIconResource;
                }
        }

        if ((dirtyFlags & 0x3L) != 0) {
            // Both views update together; neither can be refreshed alone.
            BaseBindingAdapter.background(this.ivIcon, dataItemIconResource);
            TextViewBindingAdapter.setText(this.tvName, dataItemName);
        }
    }
    @NonNull
    public static ItemSettingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemSettingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // Uses DataBindingUtil with the given parent and attach choice.
        return (ItemSettingBinding) DataBindingUtil.inflate(inflater, R.layout.item_setting, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ItemSettingBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemSettingBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent, so no container layout params apply. bind then validates the
        // tag.
        return bind(inflater.inflate(R.layout.item_setting, null, false), bindingComponent);
    }
    @NonNull
    public static ItemSettingBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemSettingBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Rejects a root whose tag is null or belongs to a different layout.
        if (!"layout/item_setting_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemSettingBinding(bindingComponent, view);
    }
}
