/*
 * Wraps a layout whose root is a single HeightSelectorView, exposed as heightScroller, together
 * with a HeightScrollerVModel reference. setData and getData only store and return the model, and
 * executeBindings only consumes the pending bits, so nothing here writes model values into the
 * selector. The constructor marks a full invalidation, and the static inflate/bind methods accept
 * only a root carrying this layout's tag.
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

import cn.dranorex.ldhealth.BR;
import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.view.widget.HeightSelectorView;
import cn.dranorex.ldhealth.viewmodel.login.HeightScrollerVModel;

public class IncludeHeightScrollerBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    @NonNull
    public final HeightSelectorView heightScroller;
    @Nullable
    private HeightScrollerVModel mData;
    /**
     * Bit 0x1 is set by onChangeData and bit 0x2 by invalidateAll. The field is -1 until the
     * constructor runs invalidateAll.
     */
    private long mDirtyFlags = -1L;

    public IncludeHeightScrollerBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 1);
        // There is one slot: index 0 is the root view itself, typed as HeightSelectorView, and its
        // binding tag is then cleared.
        final Object[] bindings = mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds);
        this.heightScroller = (HeightSelectorView) bindings[0];
        this.heightScroller.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Overwrites the initial -1 with 0x2. hasPendingBindings reports true until the next
            // executeBindings.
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
        // Only BR.data is accepted, and other ids return false. A value for BR.data that is not a
        // HeightScrollerVModel fails the cast with ClassCastException.
        if (BR.data == variableId) {
            setData((HeightScrollerVModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setData(@Nullable HeightScrollerVModel Data) {
        // Only stores the reference that getData returns. It sets no dirty bit and schedules no
        // rebind.
        this.mData = Data;
    }

    @Nullable
    public HeightScrollerVModel getData() {
        return mData;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the single observation slot given to the superclass constructor.
        switch (localFieldId) {
            case 0:
                return onChangeData((HeightScrollerVModel) object, fieldId);
        }
        return false;
    }

    private boolean onChangeData(HeightScrollerVModel Data, int fieldId) {
        // BR._all alone sets dirty bit 0x1. Other property ids return false.
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            // Taking and clearing the bits is all this pass does, and that alone turns
            // hasPendingBindings false.
            mDirtyFlags = 0;
        }

    }

    @NonNull
    public static IncludeHeightScrollerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static IncludeHeightScrollerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (IncludeHeightScrollerBinding) DataBindingUtil.<IncludeHeightScrollerBinding>inflate(inflater, R.layout.include_height_scroller, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static IncludeHeightScrollerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static IncludeHeightScrollerBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and without attaching, then goes through bind and its tag check.
        return bind(inflater.inflate(R.layout.include_height_scroller, null, false), bindingComponent);
    }

    @NonNull
    public static IncludeHeightScrollerBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static IncludeHeightScrollerBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Requires the root tag to equal this layout's tag. A null or different tag throws a
        // RuntimeException naming the tag found.
        if (!"layout/include_height_scroller_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new IncludeHeightScrollerBinding(bindingComponent, view);
    }

}
