/*
 * Wraps the item_choose_phone_os layout, a lone LinearLayout root, so callers can inflate it or
 * attach to an already inflated view and get a typed handle. The layout has no variables and no
 * observed fields, so mDirtyFlags only records that a first pass is pending. The constructor marks
 * that pass, and executeBindings clears it without touching any view. Every static inflate and
 * bind overload ends either in DataBindingUtil.inflate or in bind(View, component), which rejects
 * a view whose tag does not name this layout.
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
import android.widget.LinearLayout;

import cn.dranorex.ldhealth.R;

/**
 * Binds item_choose_phone_os: the root only.
 */
public class ItemChoosePhoneOsBinding extends ViewDataBinding {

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
    // dirty flag
    private long mDirtyFlags = -1;

    /**
     * Only one slot is mapped, index 0 for the root. Clearing the root's tag removes the layout
     * marker, so a second bind(view) on the same view fails the tag check. setRootTag then links
     * the view to this binding.
     */
    public ItemChoosePhoneOsBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x1 is the only bit this layout uses; it means "everything needs a pass" and
            // executeBindings resets it to 0.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any nonzero flag counts as pending. There are no included bindings, so nothing else
            // is checked.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Rejects every id, so a caller using the generic variable path gets false for every variable
     * it tries to set.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // The layout declares no variable.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are read and zeroed under the same lock as invalidateAll, so a concurrent
        // invalidation is either taken now or left set for the next pass. No view depends on them.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    @NonNull
    public static ItemChoosePhoneOsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemChoosePhoneOsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<ItemChoosePhoneOsBinding>inflate(inflater, R.layout.item_choose_phone_os, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ItemChoosePhoneOsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemChoosePhoneOsBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent, so no container supplies layout params, then passes through
        // bind for the tag check.
        return bind(inflater.inflate(R.layout.item_choose_phone_os, null, false), bindingComponent);
    }

    @NonNull
    public static ItemChoosePhoneOsBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemChoosePhoneOsBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Any other tag, including null, throws a RuntimeException that shows the tag found.
        if (!"layout/item_choose_phone_os_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemChoosePhoneOsBinding(bindingComponent, view);
    }
}
