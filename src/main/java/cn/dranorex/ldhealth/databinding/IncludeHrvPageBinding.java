/*
 * Binds the include_hrv_page layout, a ScrollView whose LinearLayout holds five included item
 * bindings, and holds an HrvPageVModel. setData only stores the model, and executeBindings does
 * not read it: each pass clears the dirty bits and runs the five nested bindings. Invalidation,
 * pending-binding checks and the lifecycle owner are forwarded to all five nested bindings. The
 * observable callbacks set one dirty bit each, which only marks work as pending.
 */
package cn.dranorex.ldhealth.databinding;

import android.arch.lifecycle.LifecycleOwner;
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
import android.widget.ScrollView;

import cn.dranorex.ldhealth.BR;
import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.viewmodel.hr.hrv.HrvPageVModel;

public class IncludeHrvPageBinding extends ViewDataBinding  {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        // Slots: 0 is the ScrollView root, 1 its LinearLayout, and 2 to 6 the five included item
        // bindings.
        sIncludes = new ViewDataBinding.IncludedLayouts(7);
        // All five includes sit inside the view at slot 1. The name, slot and layout arrays line
        // up by position, e.g. item_hrv_stress_indicator goes to slot 4.
        sIncludes.setIncludes(1, 
            new String[] {"item_hrv_hr_detail", "item_hrv_recovery_indicator", "item_hrv_stress_indicator", "item_hrv_rri_histogram", "item_hrv_rri_diff_histogram"},
            new int[] {2, 3, 4, 5, 6},
            new int[] {cn.dranorex.ldhealth.R.layout.item_hrv_hr_detail,
                cn.dranorex.ldhealth.R.layout.item_hrv_recovery_indicator,
                cn.dranorex.ldhealth.R.layout.item_hrv_stress_indicator,
                cn.dranorex.ldhealth.R.layout.item_hrv_rri_histogram,
                cn.dranorex.ldhealth.R.layout.item_hrv_rri_diff_histogram});
        // No view is looked up by id alone.
        sViewsWithIds = null;
    }
    // views
    @Nullable
    public final ItemHrvHrDetailBinding includeHrvHrDetail;
    @Nullable
    public final ItemHrvRecoveryIndicatorBinding includeHrvRecoveryIndicator;
    @Nullable
    public final ItemHrvRriDiffHistogramBinding includeHrvRriDiffHistogram;
    @Nullable
    public final ItemHrvRriHistogramBinding includeHrvRriHistogram;
    @Nullable
    public final ItemHrvStressIndicatorBinding includeHrvStressIndicator;
    @NonNull
    private final ScrollView mboundView0;
    @NonNull
    private final LinearLayout mboundView1;
    // variables
    @Nullable
    private HrvPageVModel mData;

    // getters
    @Nullable
    public HrvPageVModel getData() {
        return mData;
    }
    // setters
    public void setData(@Nullable HrvPageVModel Data) {
        // Stores the model without registering an observer, setting a dirty bit or requesting a
        // rebind.
        this.mData = Data;
    }
    public IncludeHrvPageBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Six observed local slots, 0 to 5, matching the onFieldChange cases.
        super(bindingComponent, root, 6);
        final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        // Fields are filled by slot index, not declaration order; each cast must match the layout
        // placed at that slot in sIncludes.
        this.includeHrvHrDetail = (ItemHrvHrDetailBinding) bindings[2];
        setContainedBinding(this.includeHrvHrDetail);
        this.includeHrvRecoveryIndicator = (ItemHrvRecoveryIndicatorBinding) bindings[3];
        setContainedBinding(this.includeHrvRecoveryIndicator);
        this.includeHrvRriDiffHistogram = (ItemHrvRriDiffHistogramBinding) bindings[6];
        setContainedBinding(this.includeHrvRriDiffHistogram);
        this.includeHrvRriHistogram = (ItemHrvRriHistogramBinding) bindings[5];
        setContainedBinding(this.includeHrvRriHistogram);
        this.includeHrvStressIndicator = (ItemHrvStressIndicatorBinding) bindings[4];
        setContainedBinding(this.includeHrvStressIndicator);
        this.mboundView0 = (ScrollView) bindings[0];
        // The two plain views have their binding tags cleared once mapped.
        this.mboundView0.setTag(null);
        this.mboundView1 = (LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        // Marks all dirty so the first pass runs every nested binding.
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // No mask here tests bit 0x40. Setting it makes mDirtyFlags nonzero, so
                // hasPendingBindings reports true until the next pass clears it.
                mDirtyFlags = 0x40L;
        }
        // Each nested binding is invalidated in turn, so all five rebind in full.
        includeHrvHrDetail.invalidateAll();
        includeHrvRecoveryIndicator.invalidateAll();
        includeHrvStressIndicator.invalidateAll();
        includeHrvRriHistogram.invalidateAll();
        includeHrvRriDiffHistogram.invalidateAll();
        requestRebind();
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Checks this binding's own bits first, then each nested binding, and returns on the
            // first one with work.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (includeHrvHrDetail.hasPendingBindings()) {
            return true;
        }
        if (includeHrvRecoveryIndicator.hasPendingBindings()) {
            return true;
        }
        if (includeHrvStressIndicator.hasPendingBindings()) {
            return true;
        }
        if (includeHrvRriHistogram.hasPendingBindings()) {
            return true;
        }
        if (includeHrvRriDiffHistogram.hasPendingBindings()) {
            return true;
        }
        return false;
    }
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            // BR.data is the variable id for "data", the only variable this layout accepts. Other ids
            // return false.
            if (BR.data == variableId) {
                setData((HrvPageVModel) variable);
            }
            else {
                variableSet = false;
            }
            return variableSet;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        // The owner is passed to all five nested bindings after this one.
        super.setLifecycleOwner(lifecycleOwner);
        this.includeHrvHrDetail.setLifecycleOwner(lifecycleOwner);
        this.includeHrvRecoveryIndicator.setLifecycleOwner(lifecycleOwner);
        this.includeHrvStressIndicator.setLifecycleOwner(lifecycleOwner);
        this.includeHrvRriHistogram.setLifecycleOwner(lifecycleOwner);
        this.includeHrvRriDiffHistogram.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot numbers follow the flag mapping, not the bindings array: the RRI histogram is slot
        // 0 and bit 0x1 but bindings[5].
        switch (localFieldId) {
            case 0 :
                return onChangeIncludeHrvRriHistogram((ItemHrvRriHistogramBinding) object, fieldId);
            case 1 :
                return onChangeIncludeHrvRriDiffHistogram((ItemHrvRriDiffHistogramBinding) object, fieldId);
            case 2 :
                return onChangeIncludeHrvStressIndicator((ItemHrvStressIndicatorBinding) object, fieldId);
            case 3 :
                return onChangeData((HrvPageVModel) object, fieldId);
            case 4 :
                return onChangeIncludeHrvRecoveryIndicator((ItemHrvRecoveryIndicatorBinding) object, fieldId);
            case 5 :
                return onChangeIncludeHrvHrDetail((ItemHrvHrDetailBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeIncludeHrvRriHistogram(ItemHrvRriHistogramBinding IncludeHrvRriHistogram, int fieldId) {
        // Only BR._all, a whole-object change, marks the flag. Other ids return false and
        // request no rebind.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x2 marks the RRI diff histogram include as changed.
     */
    private boolean onChangeIncludeHrvRriDiffHistogram(ItemHrvRriDiffHistogramBinding IncludeHrvRriDiffHistogram, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x4 marks the stress indicator include as changed.
     */
    private boolean onChangeIncludeHrvStressIndicator(ItemHrvStressIndicatorBinding IncludeHrvStressIndicator, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    /**
     * Only this callback sets bit 0x8, since setData neither registers the model nor marks it.
     */
    private boolean onChangeData(HrvPageVModel Data, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x10 marks the recovery indicator include as changed.
     */
    private boolean onChangeIncludeHrvRecoveryIndicator(ItemHrvRecoveryIndicatorBinding IncludeHrvRecoveryIndicator, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x20 marks the HR detail include as changed.
     */
    private boolean onChangeIncludeHrvHrDetail(ItemHrvHrDetailBinding IncludeHrvHrDetail, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Clearing under the lock ends the pending state; the pass then runs all five nested
        // bindings, whatever bits were set.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Nested bindings run in layout order: HR detail, recovery, stress, RRI histogram, then
        // RRI diff histogram.
        executeBindingsOn(includeHrvHrDetail);
        executeBindingsOn(includeHrvRecoveryIndicator);
        executeBindingsOn(includeHrvStressIndicator);
        executeBindingsOn(includeHrvRriHistogram);
        executeBindingsOn(includeHrvRriDiffHistogram);
    }

    @NonNull
    public static IncludeHrvPageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Overloads without a component use the default one.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static IncludeHrvPageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // Inflation through DataBindingUtil uses the given parent and attach flag.
        return (IncludeHrvPageBinding) DataBindingUtil.inflate(inflater, R.layout.include_hrv_page, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static IncludeHrvPageBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static IncludeHrvPageBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent, then goes through bind and its tag check.
        return bind(inflater.inflate(R.layout.include_hrv_page, null, false), bindingComponent);
    }
    @NonNull
    public static IncludeHrvPageBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static IncludeHrvPageBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A root without this layout's tag is rejected with a RuntimeException naming the tag it
        // has.
        if (!"layout/include_hrv_page_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new IncludeHrvPageBinding(bindingComponent, view);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): includeHrvRriHistogram
        flag 1 (0x2L): includeHrvRriDiffHistogram
        flag 2 (0x4L): includeHrvStressIndicator
        flag 3 (0x8L): data
        flag 4 (0x10L): includeHrvRecoveryIndicator
        flag 5 (0x20L): includeHrvHrDetail
        flag 6 (0x40L): invalidate all
    flag mapping end*/
}
