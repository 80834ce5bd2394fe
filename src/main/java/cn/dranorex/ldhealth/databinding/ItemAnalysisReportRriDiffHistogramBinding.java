/*
 * Binds a list item that holds a title text view and a line chart, and exposes both as public
 * fields for callers to fill in. The views are found once in the constructor through the id table.
 * The data variable is kept for getData, and executeBindings only clears the dirty flags, so no
 * view is updated from the data here. Bit 1 records a BR._all change from an observed view model,
 * and bit 2 is set by invalidateAll.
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
import android.widget.TextView;

import cn.dranorex.ldhealth.BR;
import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.viewmodel.hr.ItemAnalysisReportRriDiffHistogramVM;

import com.github.mikephil.charting.charts.LineChart;

public class ItemAnalysisReportRriDiffHistogramBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    public final LineChart rriDiffChart;
    @NonNull
    private final LinearLayout mboundView0;
    @Nullable
    private ItemAnalysisReportRriDiffHistogramVM mData;
    private long mDirtyFlags;
    @NonNull
    public final TextView tvRriDiff;

    static {
        sIncludes = null;
        // Three slots: 0 is the root, 1 the title text, 2 the chart. Both children are found by
        // their ids.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tv_rri_diff, 1);
        sViewsWithIds.put(R.id.rri_diff_chart, 2);
    }

    public ItemAnalysisReportRriDiffHistogramBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // One observer slot, local field id 0, for the view model. It is the only id onFieldChange
        // forwards.
        super(bindingComponent, root, 1);
        this.mDirtyFlags = -1;
        // Returns the views indexed as in sViewsWithIds, with the root at index 0.
        Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.mboundView0 = (LinearLayout) bindings[0];
        // The root's tag only served to find it while mapping, so it is cleared.
        this.mboundView0.setTag(null);
        this.rriDiffChart = (LineChart) bindings[2];
        this.tvRriDiff = (TextView) bindings[1];
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Replaces any bits with 2, so hasPendingBindings returns true until the next pass.
            this.mDirtyFlags = 2;
        }
        requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            // Example: right after construction the flags are 2, so this returns true until
            // executeBindings resets them to 0.
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        switch (variableId) {
            case BR.data:
                // A value of another type throws ClassCastException. Any id other than BR.data
                // returns false and changes nothing.
                setData((ItemAnalysisReportRriDiffHistogramVM) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    public void setData(@Nullable ItemAnalysisReportRriDiffHistogramVM Data) {
        // Stores the reference that getData returns.
        this.mData = Data;
    }

    @Nullable
    public ItemAnalysisReportRriDiffHistogramVM getData() {
        return this.mData;
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Ids other than 0 belong to no field of this binding, so they report no change.
        if (localFieldId != 0) {
            return false;
        }
        return onChangeData((ItemAnalysisReportRriDiffHistogramVM) object, fieldId);
    }

    private boolean onChangeData(ItemAnalysisReportRriDiffHistogramVM Data, int fieldId) {
        // BR._all is the catch-all id. Other property ids leave the flags unchanged.
        if (fieldId == BR._all) {
            synchronized (this) {
                this.mDirtyFlags |= 1;
            }
            return true;
        }
        return false;
    }

    protected void executeBindings() {
        synchronized (this) {
            // Reading and clearing under the lock empties the flags, so hasPendingBindings returns
            // false after a pass.
            long dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
    }

    @NonNull
    public static ItemAnalysisReportRriDiffHistogramBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemAnalysisReportRriDiffHistogramBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates into root, attaching only if attachToRoot is true, and returns
        // the binding it builds.
        return (ItemAnalysisReportRriDiffHistogramBinding) DataBindingUtil.inflate(inflater, R.layout.item_analysis_report_rri_diff_histogram, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ItemAnalysisReportRriDiffHistogramBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemAnalysisReportRriDiffHistogramBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with a null parent and no attachment, then validates the view through bind.
        return bind(inflater.inflate(R.layout.item_analysis_report_rri_diff_histogram, null, false), bindingComponent);
    }

    @NonNull
    public static ItemAnalysisReportRriDiffHistogramBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemAnalysisReportRriDiffHistogramBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The root view's tag must match this layout's tag exactly. Otherwise RuntimeException
        // reports the tag that was found.
        if ("layout/item_analysis_report_rri_diff_histogram_0".equals(view.getTag())) {
            return new ItemAnalysisReportRriDiffHistogramBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
