/*
 * Binds the views of item_reover_report to fields once and has no variables, so there is nothing
 * to push into them. The constructor maps the tagged root and the two id-carrying views into a
 * three-slot array through sViewsWithIds, then marks itself dirty. executeBindings only clears
 * that mark, because the layout has no expressions. The inflate overloads either go through
 * DataBindingUtil or inflate the layout with no parent and pass the view to bind, which checks the
 * root's layout tag before building.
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

import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.view.widget.ReportSeekBarView;

/**
 * Binds item_reover_report: the recovery report row, found by id.
 */
public class ItemReoverReportBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // Each id maps its view to a slot in the bindings array: the seek bar to 1 and the hint
        // text to 2. Slot 0 is the root, which is found by its layout tag rather than by an id.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.rsb_re_over, 1);
        sViewsWithIds.put(R.id.tv_pressure_hint, 2);
    }

    // views
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    public final ReportSeekBarView rsbReOver;
    @NonNull
    public final TextView tvPressureHint;
    // dirty flag
    private long mDirtyFlags = -1;

    public ItemReoverReportBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // 3 is the slot count: the root plus the two views registered in sViewsWithIds.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.mboundView0 = (LinearLayout) bindings[0];
        // Clears the layout tag that mapBindings read, so the root no longer carries it once it is
        // bound.
        this.mboundView0.setTag(null);
        this.rsbReOver = (ReportSeekBarView) bindings[1];
        this.tvPressureHint = (TextView) bindings[2];
        // Stores this binding on the root view, so DataBindingUtil can later find this binding
        // from the view.
        setRootTag(root);
        // Starts dirty so a first executeBindings pass is scheduled, even though that pass only
        // clears the flag.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // A single bit is enough, because the only dirty reason here is "everything".
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Returns true from construction until the first executeBindings clears the flag, and
            // again after each invalidateAll.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // The layout declares no variable.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable field is registered, so no change can trigger a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are read and reset under the same lock that invalidateAll takes, so an
        // invalidate cannot be lost between the read and the reset.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    @NonNull
    public static ItemReoverReportBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemReoverReportBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<ItemReoverReportBinding>inflate(inflater, R.layout.item_reover_report, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ItemReoverReportBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemReoverReportBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // The view is inflated with no parent and not attached, so the caller must add the
        // returned root to a view group.
        return bind(inflater.inflate(R.layout.item_reover_report, null, false), bindingComponent);
    }

    @NonNull
    public static ItemReoverReportBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemReoverReportBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Any view whose tag differs, such as the root of another layout, ends in a
        // RuntimeException instead of a binding.
        if (!"layout/item_reover_report_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemReoverReportBinding(bindingComponent, view);
    }
}
