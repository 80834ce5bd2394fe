/*
 * Holds the view references of the item_hr_ring layout, a linear root and a single ring view, for
 * an ItemHeartRateRingVModel variable. A binding is made by inflate or bind, which checks the
 * root's layout tag before the constructor maps the two views into slots and marks a full rebind
 * pending. Dirty bits in mDirtyFlags are guarded by the instance lock. They are set by
 * invalidateAll and by whole-object change notices on local field 0, and executeBindings reads and
 * clears them without writing any view.
 */
package cn.dranorex.ldhealth.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import cn.dranorex.ldhealth.BR;
import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.viewmodel.hr.ItemHeartRateRingVModel;

public class ItemHrRingBinding extends android.databinding.ViewDataBinding  {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        // The ring view takes slot 1, and the root is placed in slot 0 by its layout tag.
        sViewsWithIds.put(R.id.hr_ring, 1);
    }
    // views
    @NonNull
    public final cn.dranorex.ldhealth.view.widget.RelativeHRRingView hrRing;
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    // variables
    @Nullable
    private ItemHeartRateRingVModel mData;
    // runtime
    private long mDirtyFlags = -1;

    public ItemHrRingBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 1 reserves one observable local field, id 0, which onFieldChange routes to
        // onChangeData.
        super(bindingComponent, root, 1);
        // Two slots in all: the root at 0 and the ring view at 1.
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.hrRing = (cn.dranorex.ldhealth.view.widget.RelativeHRRingView) bindings[1];
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns bit 0x2, flag 1 in the mapping below, replacing the starting value -1.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            // BR.data is the only variable accepted. A value that is not an ItemHeartRateRingVModel
            // throws ClassCastException.
            if (BR.data == variableId) {
                setData((ItemHeartRateRingVModel) variable);
            }
            else {
                variableSet = false;
            }
        return variableSet;
    }

    public void setData(@Nullable ItemHeartRateRingVModel Data) {
        // Only stores the reference; it neither sets a dirty bit nor requests a rebind.
        this.mData = Data;
    }

    @Nullable
    public ItemHeartRateRingVModel getData() {
        return mData;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            // Local field 0 is the only one reserved in the constructor, so any other id falls
            // through to false.
            case 0 :
                return onChangeData((ItemHeartRateRingVModel) object, fieldId);
        }
        return false;
    }
    /**
     * Returning true tells the base class the change needs a rebind.
     */
    private boolean onChangeData(ItemHeartRateRingVModel Data, int fieldId) {
        // Only BR._all marks data dirty (0x1). Changes to any other property id return false
        // and request no rebind.
        if (fieldId == BR._all) {
            synchronized(this) {
                    // ORs rather than assigns, so a pending 0x2 survives: 0x2 | 0x1 gives 0x3.
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Read and clear happen under one lock, so a bit set by onChangeData or invalidateAll on
        // another thread is not lost between them.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    @NonNull
    public static ItemHrRingBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemHrRingBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<ItemHrRingBinding>inflate(inflater, cn.dranorex.ldhealth.R.layout.item_hr_ring, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ItemHrRingBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemHrRingBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(cn.dranorex.ldhealth.R.layout.item_hr_ring, null, false), bindingComponent);
    }
    @NonNull
    public static ItemHrRingBinding bind(@NonNull android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemHrRingBinding bind(@NonNull android.view.View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // The root must carry item_hr_ring's layout tag. A missing tag fails the check rather than
        // throwing NullPointerException, because equals is called on the literal.
        if (!"layout/item_hr_ring_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemHrRingBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): data
        flag 1 (0x2L): null
    flag mapping end*/
}
