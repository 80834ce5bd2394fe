/*
 * Binds a stress screen layout made of four included sub-layouts under one root, and holds a
 * StressVModel that only getData reads back. Change bits live in mDirtyFlags under the object's
 * lock; executeBindings clears them and then executes every include, so all view updates happen in
 * the child bindings. Invalidation, pending-work checks, the lifecycle owner and execution are
 * forwarded to the includes in one order: stress graph, recover graph, pressure bar, share.
 * Instances come from inflate or bind, and bind rejects a view whose tag is not this layout's tag.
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

import cn.dranorex.ldhealth.BR;
import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.viewmodel.hr.stress.StressVModel;

import com.zhy.android.percent.support.PercentLinearLayout;

public class FragmentStressBinding extends ViewDataBinding {
    @Nullable
    private static final IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @Nullable
    public final ItemPressureSeekbarBinding includePressureBar;
    @Nullable
    public final ItemStressRecoverGraphBinding includeRecoverGraph;
    @Nullable
    public final ItemShareBinding includeShare;
    @Nullable
    public final ItemStressStressGraphBinding includeStressGraph;
    /**
     * Stored by setData and returned by getData; no other code here reads it.
     */
    @Nullable
    private StressVModel mData;
    /**
     * Bits 1, 2, 4 and 8 for the includes, 16 for the model slot and 32 for a full refresh.
     */
    private long mDirtyFlags;
    @NonNull
    private final PercentLinearLayout mboundView0;

    public FragmentStressBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // 5 observable slots, matching cases 0 to 4 in onFieldChange.
        super(bindingComponent, root, 5);
        this.mDirtyFlags = -1;
        // Five binding slots: the root at 0 and the includes at 1 to 4, as placed by sIncludes.
        Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.includePressureBar = (ItemPressureSeekbarBinding) bindings[3];
        setContainedBinding(this.includePressureBar);
        this.includeRecoverGraph = (ItemStressRecoverGraphBinding) bindings[2];
        setContainedBinding(this.includeRecoverGraph);
        this.includeShare = (ItemShareBinding) bindings[4];
        setContainedBinding(this.includeShare);
        this.includeStressGraph = (ItemStressStressGraphBinding) bindings[1];
        setContainedBinding(this.includeStressGraph);
        this.mboundView0 = (PercentLinearLayout) bindings[0];
        // Clears the marker used while mapping the layout.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    static {
        sIncludes = new IncludedLayouts(5);
        // item_stress_stress_graph goes to slot 1, the recover graph to 2, the pressure seekbar to
        // 3 and share to 4, all under root slot 0; the constructor's casts rely on this.
        sIncludes.setIncludes(0, new String[]{"item_stress_stress_graph", "item_stress_recover_graph", "item_pressure_seekbar", "item_share"}, new int[]{1, 2, 3, 4}, new int[]{R.layout.item_stress_stress_graph, R.layout.item_stress_recover_graph, R.layout.item_pressure_seekbar, R.layout.item_share});
        sViewsWithIds = null;
    }

    public void invalidateAll() {
        synchronized (this) {
            // Replaces any earlier bits with the full-refresh bit before the includes are
            // invalidated and a rebind is requested.
            this.mDirtyFlags = 32;
        }
        this.includeStressGraph.invalidateAll();
        this.includeRecoverGraph.invalidateAll();
        this.includePressureBar.invalidateAll();
        this.includeShare.invalidateAll();
        requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            // Own bits first, under the lock, then each include in turn; the first with work
            // returns true.
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        if (this.includeStressGraph.hasPendingBindings()) {
            return true;
        }
        if (this.includeRecoverGraph.hasPendingBindings()) {
            return true;
        }
        if (this.includePressureBar.hasPendingBindings()) {
            return true;
        }
        if (this.includeShare.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only BR.data is accepted; any other id returns false.
        if (BR.data == variableId) {
            setData((StressVModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setData(@Nullable StressVModel Data) {
        // Only stores the reference; it sets no dirty bit and requests no rebind.
        this.mData = Data;
    }

    @Nullable
    public StressVModel getData() {
        return this.mData;
    }

    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        // Forwarded to each include in the same order as invalidateAll.
        super.setLifecycleOwner(lifecycleOwner);
        this.includeStressGraph.setLifecycleOwner(lifecycleOwner);
        this.includeRecoverGraph.setLifecycleOwner(lifecycleOwner);
        this.includePressureBar.setLifecycleOwner(lifecycleOwner);
        this.includeShare.setLifecycleOwner(lifecycleOwner);
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 4 is the model and slots 0 to 3 are includes, each with its own bit, e.g. slot 3
        // (includePressureBar) sets bit 8. Other slots return false.
        switch (localFieldId) {
            case 0:
                return onChangeIncludeStressGraph((ItemStressStressGraphBinding) object, fieldId);
            case 1:
                return onChangeIncludeShare((ItemShareBinding) object, fieldId);
            case 2:
                return onChangeIncludeRecoverGraph((ItemStressRecoverGraphBinding) object, fieldId);
            case 3:
                return onChangeIncludePressureBar((ItemPressureSeekbarBinding) object, fieldId);
            case 4:
                return onChangeData((StressVModel) object, fieldId);
            default:
                return false;
        }
    }

    private boolean onChangeIncludeStressGraph(ItemStressStressGraphBinding includeStressGraph, int fieldId) {
        // Only BR._all counts as a change; other ids return false.
        if (fieldId == BR._all) {
            synchronized (this) {
                this.mDirtyFlags |= 1;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeIncludeShare(ItemShareBinding includeShare, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                this.mDirtyFlags |= 2;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeIncludeRecoverGraph(ItemStressRecoverGraphBinding includeRecoverGraph, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                this.mDirtyFlags |= 4;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeIncludePressureBar(ItemPressureSeekbarBinding includePressureBar, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                this.mDirtyFlags |= 8;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 16 keeps hasPendingBindings true until the next executeBindings clears it.
     */
    private boolean onChangeData(StressVModel Data, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                this.mDirtyFlags |= 16;
            }
            return true;
        }
        return false;
    }

    protected void executeBindings() {
        // Clears all bits under the lock; every pass then runs the same four child executions,
        // whatever bits were set.
        synchronized (this) {
            long dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        // Children run in the order used throughout: stress graph, recover graph, pressure bar,
        // share.
        executeBindingsOn(this.includeStressGraph);
        executeBindingsOn(this.includeRecoverGraph);
        executeBindingsOn(this.includePressureBar);
        executeBindingsOn(this.includeShare);
    }

    @NonNull
    public static FragmentStressBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentStressBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // The cast holds because the fragment_stress layout produces this binding class.
        return (FragmentStressBinding) DataBindingUtil.inflate(inflater, R.layout.fragment_stress, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static FragmentStressBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentStressBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflated with no parent, then checked and wrapped by bind.
        return bind(inflater.inflate(R.layout.fragment_stress, null, false), bindingComponent);
    }

    @NonNull
    public static FragmentStressBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentStressBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a view tagged with this layout's tag is accepted; any other tag, null included,
        // throws with that tag in the message.
        if ("layout/fragment_stress_0".equals(view.getTag())) {
            return new FragmentStressBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
