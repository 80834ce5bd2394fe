/*
 * Shows a gender image and a height string from an ItemHeightViewModel, updating each view only
 * when its own property changes. setData and whole-object notifications set bit 0x1, while gender
 * and height notifications set their own bits. invalidateAll sets 0x8, and each request schedules
 * executeBindings. That method snapshots the bits under the lock and uses two masks, so a change
 * to one property reads and writes only that property's view.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.dranorex.ldhealth.BR;
import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.view.binding.GBindingAdapter;
import cn.dranorex.ldhealth.viewmodel.login.ItemHeightViewModel;

/**
 * Binds item_height: the gender figure and the height text. Dirty bits: 0x1 data replaced or whole
 * change, 0x2 BR.gender, 0x4 BR.height, 0x8 invalidateAll.
 */
public class ItemHeightBinding extends ViewDataBinding {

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
    public final ImageView ivGender;
    @NonNull
    public final TextView tvHeight;
    // variables
    @Nullable
    private ItemHeightViewModel mData;
    // dirty flag
    private long mDirtyFlags = -1;

    public ItemHeightBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The 1 reserves the single observed-object slot that setData fills through
        // updateRegistration(0, ...).
        super(bindingComponent, root, 1);
        // Maps three views: the root, the image and the text. All three are found through binding
        // tags because sViewsWithIds is null.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.ivGender = (ImageView) bindings[1];
        this.ivGender.setTag(null);
        this.tvHeight = (TextView) bindings[2];
        this.tvHeight.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x8 lies in both masks used by executeBindings, so a full invalidation refreshes
            // both views.
            mDirtyFlags = 0x8L;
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
            setData((ItemHeightViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setData(@Nullable ItemHeightViewModel Data) {
        // Moves the change listener to the new model, so its gender and height notifications reach
        // onChangeData.
        updateRegistration(0, Data);
        this.mData = Data;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.data);
        super.requestRebind();
    }

    @Nullable
    public ItemHeightViewModel getData() {
        return mData;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeData((ItemHeightViewModel) object, fieldId);
        }
        return false;
    }

    private boolean onChangeData(ItemHeightViewModel Data, int fieldId) {
        switch (fieldId) {
            // A whole-object change cannot say which property moved, so it sets 0x1, which both
            // masks include.
            case BR._all: {
                synchronized (this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
            case BR.gender: {
                synchronized (this) {
                    mDirtyFlags |= 0x2L;
                }
                return true;
            }
            case BR.height: {
                synchronized (this) {
                    mDirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        // Other property ids are ignored and do not schedule a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ItemHeightViewModel data = mData;
        int dataGender = 0;
        String dataHeight = null;

        // 0xf is the union of all four bits, a single test that anything is pending.
        if ((dirtyFlags & 0xfL) != 0) {
            // 0xb is 0x1|0x2|0x8. Gender is read for a new model, a gender change or an
            // invalidation, but not for 0x4 alone.
            if ((dirtyFlags & 0xbL) != 0) {
                // A null model leaves gender at 0 and height at null, and these defaults are still
                // written below.
                if (data != null) {
                    // read data.gender
                    dataGender = data.getGender();
                }
            }
            // 0xd is 0x1|0x4|0x8. After a height notification the flags are 0x4, and 0x4 & 0xd =
            // 0x4, so the height is read; 0x4 & 0xb = 0, so the image is skipped.
            if ((dirtyFlags & 0xdL) != 0) {
                if (data != null) {
                    // read data.height
                    dataHeight = data.getHeight();
                }
            }
        }
        if ((dirtyFlags & 0xbL) != 0) {
            // Guarded by the same mask as the gender read, so the default 0 is never written when
            // the gender was not read.
            GBindingAdapter.loadImage(this.ivGender, dataGender);
        }
        if ((dirtyFlags & 0xdL) != 0) {
            // Uses the same mask as the height read, so an unread null never blanks the text.
            TextViewBindingAdapter.setText(this.tvHeight, dataHeight);
        }
    }

    @NonNull
    public static ItemHeightBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemHeightBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<ItemHeightBinding>inflate(inflater, R.layout.item_height, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ItemHeightBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemHeightBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.item_height, null, false), bindingComponent);
    }

    @NonNull
    public static ItemHeightBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemHeightBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Rejects any view whose root tag does not mark it as inflated from item_height, by
        // throwing a RuntimeException.
        if (!"layout/item_height_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemHeightBinding(bindingComponent, view);
    }
}
