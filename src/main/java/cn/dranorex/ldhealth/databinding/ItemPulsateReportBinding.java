/*
 * Wraps item_pulsate_report, a LinearLayout with three report rows labelled PAC, PNC and PVC. Each
 * row is a RelativeLayout holding a TextView, and the binding exposes both the row and its text.
 * No variable is declared, so setVariable rejects every id, and the rows are filled from code. The
 * static inflate and bind methods all reach the constructor. The constructor maps seven views,
 * stores the binding on the root and schedules a pass, which only clears the dirty flag.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.dranorex.ldhealth.R;

/**
 * Binds item_pulsate_report: the PAC, PNC and PVC report rows, found by id.
 */
public class ItemPulsateReportBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.rl_pac, 1);
        sViewsWithIds.put(R.id.tv_pac, 2);
        sViewsWithIds.put(R.id.rl_pnc, 3);
        sViewsWithIds.put(R.id.tv_pnc, 4);
        sViewsWithIds.put(R.id.rl_pvc, 5);
        // Each row and its text take adjacent slots, 1 and 2, 3 and 4, then 5 and 6, matching the
        // casts in the constructor.
        sViewsWithIds.put(R.id.tv_pvc, 6);
    }

    // views
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    public final RelativeLayout rlPac;
    @NonNull
    public final TextView tvPac;
    /**
     * Exposing the row as well as its TextView lets callers show, hide or attach a click to the
     * whole row.
     */
    @NonNull
    public final RelativeLayout rlPnc;
    @NonNull
    public final TextView tvPnc;
    @NonNull
    public final RelativeLayout rlPvc;
    @NonNull
    public final TextView tvPvc;
    // dirty flag
    private long mDirtyFlags = -1;

    public ItemPulsateReportBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Seven slots cover the root at 0 and six id'd views; the count must reach index 6 or the
        // last cast fails.
        final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.mboundView0 = (LinearLayout) bindings[0];
        // After mapping, the root's layout marker is cleared and replaced by this binding through
        // setRootTag.
        this.mboundView0.setTag(null);
        this.rlPac = (RelativeLayout) bindings[1];
        this.tvPac = (TextView) bindings[2];
        this.rlPnc = (RelativeLayout) bindings[3];
        this.tvPnc = (TextView) bindings[4];
        this.rlPvc = (RelativeLayout) bindings[5];
        this.tvPvc = (TextView) bindings[6];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        // Queues executeBindings for a later frame; hasPendingBindings stays true until it runs.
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
        // The layout declares no variable.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observables are registered, so no field change can dirty this binding.
        return false;
    }

    @Override
    protected void executeBindings() {
        // The pass takes and zeroes the flags under the lock; with no bound expressions there is
        // nothing else to apply.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    @NonNull
    public static ItemPulsateReportBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemPulsateReportBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<ItemPulsateReportBinding>inflate(inflater, R.layout.item_pulsate_report, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ItemPulsateReportBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemPulsateReportBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // The view is created without a parent, and bind then checks its layout tag.
        return bind(inflater.inflate(R.layout.item_pulsate_report, null, false), bindingComponent);
    }

    @NonNull
    public static ItemPulsateReportBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemPulsateReportBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A null tag or another layout's tag fails the check and throws before any view is cast.
        if (!"layout/item_pulsate_report_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemPulsateReportBinding(bindingComponent, view);
    }
}
