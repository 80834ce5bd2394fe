/*
 * Binds the fragment_analysis_report layout. That layout embeds a header layout and a tab-layout
 * layout, whose bindings this one holds as contained bindings. Invalidation, pending-binding
 * checks and the lifecycle owner are passed down to both included bindings. executeBindings sets
 * the pager's offscreen page limit after a full invalidation, then runs the included bindings'
 * pending work. setData only stores the view model; nothing in this binding reads it.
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

import cn.dranorex.ldhealth.BR;
import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.view.widget.HackyViewPager;
import cn.dranorex.ldhealth.viewmodel.hr.AnalysisReportVM;

public class FragmentAnalysisReportBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // 4 is the total number of binding slots; the includes sit under the root at index 0 and
        // take indices 2 and 3, each paired with its layout.
        sIncludes = new ViewDataBinding.IncludedLayouts(4);
        sIncludes.setIncludes(0, new String[]{"include_header", "include_tablayout_view_model"}, new int[]{2, 3}, new int[]{R.layout.include_header, R.layout.include_tablayout_view_model});
        // No view is mapped by id alone, so no id table is needed.
        sViewsWithIds = null;
    }

    @Nullable
    public final IncludeHeaderBinding includeHeader;
    @Nullable
    public final IncludeTablayoutViewModelBinding includeTablayout;
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    public final HackyViewPager vpContent;
    /**
     * Bits: 1 for data, 2 for the header include, 4 for the tab-layout include, and 8 for a full
     * invalidation.
     */
    private long mDirtyFlags = -1L;
    @Nullable
    private AnalysisReportVM mData;

    public FragmentAnalysisReportBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // 3 observed slots: 0 for data, 1 for the header and 2 for the tab layout, matching the
        // cases in onFieldChange.
        super(bindingComponent, root, 3);
        Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.includeHeader = (IncludeHeaderBinding) bindings[2];
        // Makes this binding the parent of the include, so the include's rebind requests are
        // routed through this binding.
        this.setContainedBinding(this.includeHeader);
        this.includeTablayout = (IncludeTablayoutViewModelBinding) bindings[3];
        this.setContainedBinding(this.includeTablayout);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.vpContent = (HackyViewPager) bindings[1];
        this.vpContent.setTag(null);
        this.setRootTag(root);
        // Runs after both includes are assigned, because invalidateAll calls into them.
        this.invalidateAll();
    }

    @NonNull
    public static FragmentAnalysisReportBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentAnalysisReportBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (FragmentAnalysisReportBinding) DataBindingUtil.inflate(inflater, R.layout.fragment_analysis_report, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static FragmentAnalysisReportBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentAnalysisReportBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.fragment_analysis_report, null, false), bindingComponent);
    }

    @NonNull
    public static FragmentAnalysisReportBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentAnalysisReportBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        if (!"layout/fragment_analysis_report_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        } else {
            return new FragmentAnalysisReportBinding(bindingComponent, view);
        }
    }

    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 8L;
        }

        // The includes are invalidated too, so that a full rebind refreshes their views as well.
        this.includeHeader.invalidateAll();
        this.includeTablayout.invalidateAll();
        this.requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0L) {
                return true;
            }
        }

        // The includes are checked after the lock is released; pending work in either one counts
        // as pending here.
        if (this.includeHeader.hasPendingBindings()) {
            return true;
        } else if (this.includeTablayout.hasPendingBindings()) {
            return true;
        } else {
            return false;
        }
    }

    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        switch (variableId) {
            case BR.data:
                this.setData((AnalysisReportVM) variable);
                break;
            default:
                variableSet = false;
        }

        return variableSet;
    }

    public void setData(@Nullable AnalysisReportVM Data) {
        // Only stores the reference: it registers nothing in slot 0, sets no dirty bit and
        // requests no rebind.
        this.mData = Data;
    }

    @Nullable
    public AnalysisReportVM getData() {
        return this.mData;
    }

    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Gives both includes the same owner, so that their observation follows the same lifecycle
        // as this binding.
        this.includeHeader.setLifecycleOwner(lifecycleOwner);
        this.includeTablayout.setLifecycleOwner(lifecycleOwner);
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return this.onChangeData((AnalysisReportVM) object, fieldId);
            case 1:
                return this.onChangeIncludeHeader((IncludeHeaderBinding) object, fieldId);
            case 2:
                return this.onChangeIncludeTablayout((IncludeTablayoutViewModelBinding) object, fieldId);
            default:
                return false;
        }
    }

    private boolean onChangeData(AnalysisReportVM Data, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                this.mDirtyFlags |= 1L;
                return true;
            }
        } else {
            return false;
        }
    }

    private boolean onChangeIncludeHeader(IncludeHeaderBinding IncludeHeader, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                this.mDirtyFlags |= 2L;
                return true;
            }
        } else {
            return false;
        }
    }

    private boolean onChangeIncludeTablayout(IncludeTablayoutViewModelBinding IncludeTablayout, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                this.mDirtyFlags |= 4L;
                return true;
            }
        } else {
            return false;
        }
    }

    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }

        // Only bit 8 does work here. A change to data, the header or the tab layout sets bit 1, 2
        // or 4 and still causes a pass, but that pass only runs the includes.
        if ((8L & dirtyFlags) != 0L) {
            // Keeps 3 pages on each side of the current page alive off screen.
            this.vpContent.setOffscreenPageLimit(3);
        }

        // Runs each include's pending bindings now, within this pass, instead of waiting for a
        // separate one.
        this.executeBindingsOn(this.includeHeader);
        this.executeBindingsOn(this.includeTablayout);
    }
}
