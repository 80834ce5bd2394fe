/*
 * Binds a report list item whose layout nests the recovery-indicator layout. It finds the root,
 * two text views and the included binding, and sets the help text's click listener from the view
 * model. setData stores the model, observes it under local field id 0 and asks for a rebind.
 * Change callbacks and invalidateAll set bits in mDirtyFlags, and the next executeBindings
 * consumes those bits and then binds the nested layout. Invalidation, lifecycle owner and pending
 * checks are forwarded to the included binding so it stays in step with this one.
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
import android.widget.TextView;

import cn.dranorex.ldhealth.BR;
import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.viewmodel.hr.ItemAnalysisReportRecoveryVM;

public class ItemAnalysisReportRecoveryBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @Nullable
    public final ItemHrvRecoveryIndicatorBinding includeHrvRecoveryIndicator;
    @NonNull
    private final LinearLayout mboundView0;
    @Nullable
    private ItemAnalysisReportRecoveryVM mData;
    private long mDirtyFlags;
    @NonNull
    public final TextView tvRecover;
    @NonNull
    public final TextView tvSubhealthHelp;

    static {
        // Four view slots: 0 is the root, 1 the help text, 2 the included layout and 3 the recover
        // text. The include entry says the root (index 0) hosts item_hrv_recovery_indicator,
        // placed in slot 2.
        sIncludes = new IncludedLayouts(4);
        sIncludes.setIncludes(0, new String[]{"item_hrv_recovery_indicator"}, new int[]{2}, new int[]{R.layout.item_hrv_recovery_indicator});
        sViewsWithIds = new SparseIntArray();
        // tv_recover is found by its id and lands in slot 3.
        sViewsWithIds.put(R.id.tv_recover, 3);
    }

    public ItemAnalysisReportRecoveryBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The count 2 sizes the observer table. Local field id 0 is the view model and id 1 the
        // included binding, matching the cases in onFieldChange.
        super(bindingComponent, root, 2);
        // All bits are set first, but invalidateAll at the end of the constructor replaces them
        // with 4.
        this.mDirtyFlags = -1;
        Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.includeHrvRecoveryIndicator = (ItemHrvRecoveryIndicatorBinding) bindings[2];
        // Attaches the included binding to this one. The methods below then forward invalidation,
        // lifecycle owner, pending checks and binding to it.
        setContainedBinding(this.includeHrvRecoveryIndicator);
        this.mboundView0 = (LinearLayout) bindings[0];
        // The tag only served to find the view while mapping, so it is cleared.
        this.mboundView0.setTag(null);
        this.tvRecover = (TextView) bindings[3];
        this.tvSubhealthHelp = (TextView) bindings[1];
        this.tvSubhealthHelp.setTag(null);
        // Stores this binding on the root view so the view can later be mapped back to it.
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Bit layout: 1 means the data changed, 2 means the included binding changed, 4 means
            // rebind everything. Assigning 4 is enough because it forces a full pass.
            this.mDirtyFlags = 4;
        }
        // The nested layout is invalidated too, so a full refresh reaches its views.
        this.includeHrvRecoveryIndicator.invalidateAll();
        requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the nested layout counts as pending here, so this returns true if either
        // binding has dirty bits.
        if (this.includeHrvRecoveryIndicator.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        switch (variableId) {
            // Only BR.data is accepted. Any other id returns false and changes nothing. A value of
            // the wrong type throws ClassCastException.
            case BR.data:
                setData((ItemAnalysisReportRecoveryVM) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    public void setData(@Nullable ItemAnalysisReportRecoveryVM Data) {
        // Moves observation of local field 0 from the previous model to Data, so later change
        // notifications reach onChangeData.
        updateRegistration(0, Data);
        this.mData = Data;
        synchronized (this) {
            // Bit 1 makes the next executeBindings read onClickHelp() again.
            this.mDirtyFlags |= 1;
        }
        notifyPropertyChanged(BR.data);
        super.requestRebind();
    }

    @Nullable
    public ItemAnalysisReportRecoveryVM getData() {
        return this.mData;
    }

    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        this.includeHrvRecoveryIndicator.setLifecycleOwner(lifecycleOwner);
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeData((ItemAnalysisReportRecoveryVM) object, fieldId);
            case 1:
                return onChangeIncludeHrvRecoveryIndicator((ItemHrvRecoveryIndicatorBinding) object, fieldId);
            default:
                return false;
        }
    }

    private boolean onChangeData(ItemAnalysisReportRecoveryVM Data, int fieldId) {
        // BR._all is the catch-all id. Other property ids are ignored because only onClickHelp()
        // is bound.
        if (fieldId == BR._all) {
            synchronized (this) {
                this.mDirtyFlags |= 1;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeIncludeHrvRecoveryIndicator(ItemHrvRecoveryIndicatorBinding includeHrvRecoveryIndicator, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                // Bit 2 is outside executeBindings' mask of 5. The nested layout is still bound on
                // every pass through executeBindingsOn.
                this.mDirtyFlags |= 2;
            }
            return true;
        }
        return false;
    }

    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // The flags are copied and cleared under the lock. A change that arrives during this
            // pass sets fresh bits and triggers another pass instead of being lost.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        View.OnClickListener dataOnClickHelp = null;
        ItemAnalysisReportRecoveryVM data = this.mData;
        // Mask 5 covers bits 1 and 4. Example: after setData the flags are 1, and 1 & 5 = 1, so a
        // non-null model supplies the listener from onClickHelp(). A null model leaves it null,
        // which clears the listener. If only bit 2 is set, 2 & 5 = 0 and the listener is left
        // untouched.
        if (!((dirtyFlags & 5) == 0 || data == null)) {
            dataOnClickHelp = data.onClickHelp();
        }
        if ((dirtyFlags & 5) != 0) {
            this.tvSubhealthHelp.setOnClickListener(dataOnClickHelp);
        }
        // Runs the nested binding's pending work in the same pass.
        executeBindingsOn(this.includeHrvRecoveryIndicator);
    }

    @NonNull
    public static ItemAnalysisReportRecoveryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemAnalysisReportRecoveryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the layout into root and returns the binding it creates for it.
        return (ItemAnalysisReportRecoveryBinding) DataBindingUtil.inflate(inflater, R.layout.item_analysis_report_recovery, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ItemAnalysisReportRecoveryBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemAnalysisReportRecoveryBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent, so no parent layout params are applied, and then binds the
        // resulting view.
        return bind(inflater.inflate(R.layout.item_analysis_report_recovery, null, false), bindingComponent);
    }

    @NonNull
    public static ItemAnalysisReportRecoveryBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemAnalysisReportRecoveryBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The root view's tag must equal this layout's tag exactly. A view inflated from another
        // layout is rejected with RuntimeException.
        if ("layout/item_analysis_report_recovery_0".equals(view.getTag())) {
            return new ItemAnalysisReportRecoveryBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
