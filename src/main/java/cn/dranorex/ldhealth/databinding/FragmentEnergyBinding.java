/*
 * Binds the energy fragment, whose root only holds three included layouts, each with its own child
 * binding. Invalidation, pending checks, the lifecycle owner and rebinding are all passed on to
 * the children in one fixed order: graph, bar, share. A whole change in a child sets its bit (0x1
 * graph, 0x2 bar, 0x4 share), and invalidateAll sets 0x8. The EnergyViewModel is stored, but no
 * view reads it, so executeBindings only clears the flags and runs the children's bindings.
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
import cn.dranorex.ldhealth.viewmodel.hr.EnergyViewModel;

/**
 * Binds fragment_energy: the energy graph, the energy bar and the share row.
 */
public class FragmentEnergyBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Sets four slots in total. The entry for slot 0, the root, names the three included
        // layouts, the slots 1 to 3 they fill and their layout ids, so mapBindings creates the
        // matching binding class for each.
        sIncludes = new ViewDataBinding.IncludedLayouts(4);
        sIncludes.setIncludes(0, new String[] {"item_energy_graph", "item_energy_bar_chart", "item_share"}, new int[] {1, 2, 3}, new int[] {R.layout.item_energy_graph, R.layout.item_energy_bar_chart, R.layout.item_share});
        // No plain views are bound by id; every view field except the root is an included binding.
        sViewsWithIds = null;
    }

    // views
    @NonNull
    private final LinearLayout mboundView0;
    @Nullable
    public final ItemEnergyGraphBinding includeEnergyGraph;
    @Nullable
    public final ItemEnergyBarChartBinding includeEnergyBar;
    @Nullable
    public final ItemShareBinding includeShare;
    // variables
    @Nullable
    private EnergyViewModel mData;
    // dirty flag
    private long mDirtyFlags = -1;

    public FragmentEnergyBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Three local field slots, one per included binding, matching localFieldId 0 to 2 in
        // onFieldChange.
        super(bindingComponent, root, 3);
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.includeEnergyGraph = (ItemEnergyGraphBinding) bindings[1];
        // Makes this binding the child's containing binding, so the child's rebind requests go
        // through this binding.
        setContainedBinding(this.includeEnergyGraph);
        this.includeEnergyBar = (ItemEnergyBarChartBinding) bindings[2];
        setContainedBinding(this.includeEnergyBar);
        this.includeShare = (ItemShareBinding) bindings[3];
        setContainedBinding(this.includeShare);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 0x8 stands for a full refresh; it replaces the flags rather than adding to them
            // because everything is dirty anyway.
            mDirtyFlags = 0x8L;
        }
        // The children are marked dirty too, so the executeBindingsOn calls in the next pass redo
        // their views as well.
        includeEnergyGraph.invalidateAll();
        includeEnergyBar.invalidateAll();
        includeShare.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Even when this binding's own flags are clear, a pass is still due if any child has
        // pending work.
        if (includeEnergyGraph.hasPendingBindings()) {
            return true;
        }
        if (includeEnergyBar.hasPendingBindings()) {
            return true;
        }
        if (includeShare.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only BR.data is accepted; any other id returns false, and a wrong object type fails at
        // the cast.
        if (BR.data == variableId) {
            setData((EnergyViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * setData passes the new model to no child binding.
     */
    public void setData(@Nullable EnergyViewModel Data) {
        // No expression reads the view model, so it is only stored.
        this.mData = Data;
    }

    @Nullable
    public EnergyViewModel getData() {
        return mData;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        // Passes the same owner to each child, so any lifecycle-aware expressions in the children
        // follow the fragment's lifecycle.
        super.setLifecycleOwner(lifecycleOwner);
        includeEnergyGraph.setLifecycleOwner(lifecycleOwner);
        includeEnergyBar.setLifecycleOwner(lifecycleOwner);
        includeShare.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the graph, 1 the bar and 2 the share row; any other slot returns false.
        switch (localFieldId) {
            case 0:
                return onChangeIncludeEnergyGraph((ItemEnergyGraphBinding) object, fieldId);
            case 1:
                return onChangeIncludeEnergyBar((ItemEnergyBarChartBinding) object, fieldId);
            case 2:
                return onChangeIncludeShare((ItemShareBinding) object, fieldId);
        }
        return false;
    }

    private boolean onChangeIncludeEnergyGraph(ItemEnergyGraphBinding IncludeEnergyGraph, int fieldId) {
        switch (fieldId) {
            // Only a whole-binding change counts; returning true tells the base class to schedule
            // a rebind, while any other fieldId is ignored.
            case BR._all: {
                synchronized (this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    private boolean onChangeIncludeEnergyBar(ItemEnergyBarChartBinding IncludeEnergyBar, int fieldId) {
        switch (fieldId) {
            // Same pattern for the bar, using bit 0x2.
            case BR._all: {
                synchronized (this) {
                    mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }

    private boolean onChangeIncludeShare(ItemShareBinding IncludeShare, int fieldId) {
        switch (fieldId) {
            // Same pattern for the share row, using bit 0x4.
            case BR._all: {
                synchronized (this) {
                    mDirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are read and reset to 0 under the lock; none of them is consulted further
        // because this binding writes no view itself.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Runs each child's pending bindings in the order graph, bar, share.
        executeBindingsOn(includeEnergyGraph);
        executeBindingsOn(includeEnergyBar);
        executeBindingsOn(includeShare);
    }

    @NonNull
    public static FragmentEnergyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentEnergyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<FragmentEnergyBinding>inflate(inflater, R.layout.fragment_energy, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static FragmentEnergyBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentEnergyBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates a detached view (no parent, not attached) and validates it through bind.
        return bind(inflater.inflate(R.layout.fragment_energy, null, false), bindingComponent);
    }

    @NonNull
    public static FragmentEnergyBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentEnergyBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A view whose tag is not this layout's marker, for example one inflated from another
        // layout, throws instead of being wrapped.
        if (!"layout/fragment_energy_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentEnergyBinding(bindingComponent, view);
    }
}
