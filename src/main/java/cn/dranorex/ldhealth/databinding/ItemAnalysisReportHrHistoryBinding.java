/*
 * Binds a layout whose root holds the heart-rate graph layout as an included child binding, plus a
 * tvHr text view. No view in this layout reads the ItemAnalysisReportHrHistoryVM, so setData only
 * stores it. executeBindings just clears this binding's flags and runs the child's pending
 * bindings. Invalidation, pending-binding checks and the lifecycle owner are all passed down to
 * includeHrGraph. The child's own model is not set by anything here; it goes through
 * includeHrGraph.setData.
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
import cn.dranorex.ldhealth.viewmodel.hr.ItemAnalysisReportHrHistoryVM;

public class ItemAnalysisReportHrHistoryBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // The include takes binding slot 1 inside slot 0, the root, and mapBindings creates the
        // child binding there from the named layout. The 3 is the total number of slots.
        sIncludes = new ViewDataBinding.IncludedLayouts(3);
        sIncludes.setIncludes(0, 
            new String[] {"item_analysis_report_hr_graph"}, 
            new int[] {1}, 
            new int[] {cn.dranorex.ldhealth.R.layout.item_analysis_report_hr_graph});
        sViewsWithIds = new android.util.SparseIntArray();
        // tvHr has an id but no binding expression, so it is found through this table and lands in
        // slot 2.
        sViewsWithIds.put(cn.dranorex.ldhealth.R.id.tv_hr, 2);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @Nullable
    public final ItemAnalysisReportHrGraphBinding includeHrGraph;
    @NonNull
    public final TextView tvHr;
    // variables
    @Nullable
    private ItemAnalysisReportHrHistoryVM mData;

    // runtime flag
    private long mDirtyFlags = -0x1L;

    public ItemAnalysisReportHrHistoryBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Two observed local fields: 0 is the model and 1 is the included binding, matching the
        // cases in onFieldChange.
        super(bindingComponent, root, 2);
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.includeHrGraph = (ItemAnalysisReportHrGraphBinding) bindings[1];
        // Links the child to this binding so its rebinds run through this binding's
        // executeBindings.
        setContainedBinding(this.includeHrGraph);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvHr = (TextView) bindings[2];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 0x4 is the flag that depends on no variable. The child is invalidated as well, so
            // both are rebound on the next pass.
            mDirtyFlags = 0x4L;
        }
        includeHrGraph.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // This binding still reports pending work while the child has changes not yet applied,
        // even when its own flags are clear.
        if (includeHrGraph.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.data == variableId) {
            setData((ItemAnalysisReportHrHistoryVM) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setData(@Nullable ItemAnalysisReportHrHistoryVM Data) {
        // No flag is set and no rebind is requested, because executeBindings here never reads
        // mData.
        this.mData = Data;
    }
    @Nullable
    public ItemAnalysisReportHrHistoryVM getData() {
        return mData;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Passed on so the included child uses the same owner as this binding.
        includeHrGraph.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Local field 0 maps to dirty bit 0x1 and field 1 to 0x2, as the flag map at the
                // end lists.
                return onChangeData((ItemAnalysisReportHrHistoryVM) object, fieldId);
            case 1 :
                return onChangeIncludeHrGraph((ItemAnalysisReportHrGraphBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeData(ItemAnalysisReportHrHistoryVM Data, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Only a whole-binding notice from the child sets flag 0x2; any other field id returns false
     * and marks nothing.
     */
    private boolean onChangeIncludeHrGraph(ItemAnalysisReportHrGraphBinding includeHrGraph, int fieldId) {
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
            mDirtyFlags = 0;
        }
        // The child's bindings run on every pass, after this binding's flags are cleared, whether
        // or not they were set.
        executeBindingsOn(includeHrGraph);
    }
    @NonNull
    public static ItemAnalysisReportHrHistoryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemAnalysisReportHrHistoryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (ItemAnalysisReportHrHistoryBinding)DataBindingUtil.<ItemAnalysisReportHrHistoryBinding>inflate(inflater, cn.dranorex.ldhealth.R.layout.item_analysis_report_hr_history, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ItemAnalysisReportHrHistoryBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemAnalysisReportHrHistoryBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(cn.dranorex.ldhealth.R.layout.item_analysis_report_hr_history, null, false), bindingComponent);
    }
    @NonNull
    public static ItemAnalysisReportHrHistoryBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemAnalysisReportHrHistoryBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        if (!"layout/item_analysis_report_hr_history_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemAnalysisReportHrHistoryBinding(bindingComponent, view);
    }

    /* flag mapping
        flag 0 (0x1L): data
        flag 1 (0x2L): includeHrGraph
        flag 2 (0x4L): null
    flag mapping end*/
}
