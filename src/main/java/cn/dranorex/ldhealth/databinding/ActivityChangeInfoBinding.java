/*
 * Binds the change-info screen, whose root view is a FrameLayout exposed as flyContent, to a
 * ChangeInfoViewModel. The layout has no expressions, so executeBindings only clears the dirty
 * bits. setData only stores the reference, without observing the model or scheduling a rebind, and
 * getData reads it back. The static factories build instances from the inflated layout after
 * checking its root tag.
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
import android.widget.FrameLayout;

import cn.dranorex.ldhealth.BR;
import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.viewmodel.me.ChangeInfoViewModel;

public class ActivityChangeInfoBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    // views
    @NonNull
    public final FrameLayout flyContent;
    /**
     * Held only for getData; no view reads it.
     */
    @Nullable
    private ChangeInfoViewModel mData;
    // dirty flag
    private long mDirtyFlags = -1L;

    static {
        // No included layouts and no views found by id, so mapBindings captures only the tagged
        // root.
        sIncludes = null;
        sViewsWithIds = null;
    }

    public ActivityChangeInfoBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // One observable slot, slot 0, which onFieldChange routes to onChangeData.
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds);
        // The root itself is the only mapped view, at index 0.
        this.flyContent = (FrameLayout) bindings[0];
        this.flyContent.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Until executeBindings zeroes this bit, hasPendingBindings reports true.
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
        // Any id other than BR.data returns false, telling the caller the variable does not belong
        // to this layout.
        boolean variableSet = true;
        if (BR.data == variableId) {
            setData((ChangeInfoViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setData(@Nullable ChangeInfoViewModel Data) {
        // Marks nothing dirty and requests no rebind, so a new model changes no view.
        this.mData = Data;
    }

    @Nullable
    public ChangeInfoViewModel getData() {
        return mData;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeData((ChangeInfoViewModel) object, fieldId);
        }
        return false;
    }

    private boolean onChangeData(ChangeInfoViewModel Data, int fieldId) {
        // Sets 0x1 and returns true, which asks for a rebind; that pass only clears the bits.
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
        // After the bits are cleared there is nothing to apply, and hasPendingBindings turns
        // false.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    @NonNull
    public static ActivityChangeInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityChangeInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (ActivityChangeInfoBinding)DataBindingUtil.<ActivityChangeInfoBinding>inflate(inflater, R.layout.activity_change_info, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ActivityChangeInfoBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityChangeInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates detached with no parent, then goes through bind for the tag check.
        return bind(inflater.inflate(R.layout.activity_change_info, null, false), bindingComponent);
    }

    @NonNull
    public static ActivityChangeInfoBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityChangeInfoBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Rejects any view without this layout's root tag, with a RuntimeException naming the tag
        // found.
        if (!"layout/activity_change_info_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityChangeInfoBinding(bindingComponent, view);
    }
}
