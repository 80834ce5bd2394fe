/*
 * Binds a layout whose root holds the HRV stress indicator layout as an included child binding,
 * plus a tvPressure text view. Its data variable is an ItemAnalysisReportPressureVM, which nothing
 * here reads, so setData only keeps it for getData. Invalidation, pending-binding checks and the
 * lifecycle owner are forwarded to includeHrvStressIndicator. executeBindings clears this
 * binding's flags and then runs the child's pending bindings. The order of local fields and flags
 * is the reverse of the heart-rate history binding: the include is field 0 with flag 0x1, and the
 * model is field 1 with flag 0x2.
 */
package cn.dranorex.ldhealth.databinding;

import android.arch.lifecycle.LifecycleOwner;
import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.dranorex.ldhealth.BR;
import cn.dranorex.ldhealth.viewmodel.hr.ItemAnalysisReportPressureVM;

public class ItemAnalysisReportPressureBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Slot 1, inside root slot 0, holds the child binding for item_hrv_stress_indicator. There
        // are three slots in all, with tvPressure in slot 2.
        sIncludes = new ViewDataBinding.IncludedLayouts(3);
        sIncludes.setIncludes(0, 
            new String[] {"item_hrv_stress_indicator"}, 
            new int[] {1}, 
            new int[] {cn.dranorex.ldhealth.R.layout.item_hrv_stress_indicator});
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(cn.dranorex.ldhealth.R.id.tv_pressure, 2);
    }
    // views
    @Nullable
    public final ItemHrvStressIndicatorBinding includeHrvStressIndicator;
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    public final TextView tvPressure;
    // variables
    @Nullable
    private ItemAnalysisReportPressureVM mData;

    // runtime flag
    private long mDirtyFlags = -0x1L;

    public ItemAnalysisReportPressureBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Two observed local fields: 0 is the included binding and 1 is the model. The
        // onFieldChange cases and the flag bits must keep this order.
        super(bindingComponent, root, 2);
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.includeHrvStressIndicator = (ItemHrvStressIndicatorBinding) bindings[1];
        // Links the child to this binding so a rebind the child requests is carried out through
        // this binding.
        setContainedBinding(this.includeHrvStressIndicator);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvPressure = (TextView) bindings[2];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Only the variable-free flag 0x4 is set. The child is invalidated too, so its views
            // are rebound on the next pass.
            mDirtyFlags = 0x4L;
        }
        includeHrvStressIndicator.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the child counts as pending here, even when this binding's own flags are
        // clear.
        if (includeHrvStressIndicator.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.data == variableId) {
            setData((ItemAnalysisReportPressureVM) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setData(@Nullable ItemAnalysisReportPressureVM Data) {
        // No flag is set and no rebind is requested, since no view in this layout is bound to the
        // model.
        this.mData = Data;
    }
    @Nullable
    public ItemAnalysisReportPressureVM getData() {
        return mData;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Passed on so the included child uses the same lifecycle owner as this binding.
        includeHrvStressIndicator.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Field 0 is the child binding, with dirty bit 0x1, and field 1 is the model, with bit
        // 0x2. Swapping the casts here would throw a ClassCastException on the first notice.
        switch (localFieldId) {
            case 0 :
                return onChangeIncludeHrvStressIndicator((ItemHrvStressIndicatorBinding) object, fieldId);
            case 1 :
                return onChangeData((ItemAnalysisReportPressureVM) object, fieldId);
        }
        return false;
    }
    private boolean onChangeIncludeHrvStressIndicator(ItemHrvStressIndicatorBinding includeHrvStressIndicator, int fieldId) {
        // Any field id other than BR._all from the child returns false and marks nothing dirty
        // here.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeData(ItemAnalysisReportPressureVM Data, int fieldId) {
        // A whole-model notice sets bit 0x2; since executeBindings reads no flag bits, this still
        // leads to a pass that only reruns the child.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // The snapshot is taken and cleared under the lock, so changes that arrive during the
            // pass set fresh bits for the next one.
            mDirtyFlags = 0;
        }
        // The child's pending bindings run on every pass of this binding, after this binding's own
        // flags are cleared.
        executeBindingsOn(includeHrvStressIndicator);
    }
    @NonNull
    public static ItemAnalysisReportPressureBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemAnalysisReportPressureBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (ItemAnalysisReportPressureBinding)DataBindingUtil.<ItemAnalysisReportPressureBinding>inflate(inflater, cn.dranorex.ldhealth.R.layout.item_analysis_report_pressure, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ItemAnalysisReportPressureBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemAnalysisReportPressureBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(cn.dranorex.ldhealth.R.layout.item_analysis_report_pressure, null, false), bindingComponent);
    }
    @NonNull
    public static ItemAnalysisReportPressureBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemAnalysisReportPressureBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The root must carry this exact layout tag; any other tag, or none, makes this throw
        // before a binding is built.
        if (!"layout/item_analysis_report_pressure_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemAnalysisReportPressureBinding(bindingComponent, view);
    }

    /* flag mapping
        flag 0 (0x1L): includeHrvStressIndicator
        flag 1 (0x2L): data
        flag 2 (0x4L): null
    flag mapping end*/
}
