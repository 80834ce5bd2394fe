/*
 * Binds the recovery fragment, whose root only holds three included layouts: the graph, the level
 * bar and the share row. Each call that affects this binding is passed on to the children in that
 * order: invalidation, pending checks, the lifecycle owner and the binding pass. A whole change in
 * a child sets 0x1 for the graph, 0x2 for the bar or 0x4 for the share row, and invalidateAll sets
 * 0x8. The RecoverViewModel is stored only; no view reads it, and it is not passed to any child.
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
import cn.dranorex.ldhealth.viewmodel.hr.RecoverViewModel;

/**
 * Binds fragment_recuperability: the recovery graph pages, the level bar and the share row.
 */
public class FragmentRecuperabilityBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Four slots: the root at 0 and the three includes at 1 to 3. setIncludes on slot 0 lists
        // their layout names, target slots and layout ids, so mapBindings builds the right binding
        // class for each.
        sIncludes = new ViewDataBinding.IncludedLayouts(4);
        sIncludes.setIncludes(0, new String[] {"item_recuperability_graph", "item_recover_level_bar", "item_share"}, new int[] {1, 2, 3}, new int[] {R.layout.item_recuperability_graph, R.layout.item_recover_level_bar, R.layout.item_share});
        // No views are mapped by id; apart from the root, every field is a child binding.
        sViewsWithIds = null;
    }

    // views
    @NonNull
    private final LinearLayout mboundView0;
    @Nullable
    public final ItemRecuperabilityGraphBinding includeRecuperabilityGraph;
    @Nullable
    public final ItemRecoverLevelBarBinding includeRecuperabilityBar;
    @Nullable
    public final ItemShareBinding includeShare;
    // variables
    @Nullable
    private RecoverViewModel mData;
    // dirty flag
    private long mDirtyFlags = -1;

    public FragmentRecuperabilityBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Three local field slots, matching localFieldId 0 to 2 in onFieldChange.
        super(bindingComponent, root, 3);
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.mboundView0 = (LinearLayout) bindings[0];
        // Removes the layout marker tag from the root so setRootTag can store this binding there.
        this.mboundView0.setTag(null);
        this.includeRecuperabilityGraph = (ItemRecuperabilityGraphBinding) bindings[1];
        // Makes this binding the graph binding's container, so the child's rebind requests go
        // through this binding; the same is done for the bar and the share row below.
        setContainedBinding(this.includeRecuperabilityGraph);
        this.includeRecuperabilityBar = (ItemRecoverLevelBarBinding) bindings[2];
        setContainedBinding(this.includeRecuperabilityBar);
        this.includeShare = (ItemShareBinding) bindings[3];
        setContainedBinding(this.includeShare);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 0x8 means a full refresh; it overwrites the flags instead of adding to them.
            mDirtyFlags = 0x8L;
        }
        // Each child is invalidated too, so the executeBindingsOn calls in the next pass redo all
        // their views.
        includeRecuperabilityGraph.invalidateAll();
        includeRecuperabilityBar.invalidateAll();
        includeShare.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Checked first under the lock; after that, a pending child alone keeps this binding
            // pending.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (includeRecuperabilityGraph.hasPendingBindings()) {
            return true;
        }
        if (includeRecuperabilityBar.hasPendingBindings()) {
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
        // BR.data is the only variable; other ids return false and the object is ignored.
        if (BR.data == variableId) {
            setData((RecoverViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * setData passes the new model to no child binding.
     */
    public void setData(@Nullable RecoverViewModel Data) {
        // No expression reads the view model, so it is only stored.
        this.mData = Data;
    }

    @Nullable
    public RecoverViewModel getData() {
        return mData;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        // Each child gets the same owner, so lifecycle-aware expressions inside them follow this
        // fragment.
        super.setLifecycleOwner(lifecycleOwner);
        includeRecuperabilityGraph.setLifecycleOwner(lifecycleOwner);
        includeRecuperabilityBar.setLifecycleOwner(lifecycleOwner);
        includeShare.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the graph, 1 the bar and 2 the share row; any other slot returns false.
        switch (localFieldId) {
            case 0:
                return onChangeIncludeRecuperabilityGraph((ItemRecuperabilityGraphBinding) object, fieldId);
            case 1:
                return onChangeIncludeRecuperabilityBar((ItemRecoverLevelBarBinding) object, fieldId);
            case 2:
                return onChangeIncludeShare((ItemShareBinding) object, fieldId);
        }
        return false;
    }

    private boolean onChangeIncludeRecuperabilityGraph(ItemRecuperabilityGraphBinding IncludeRecuperabilityGraph, int fieldId) {
        switch (fieldId) {
            // A whole change to the graph binding sets 0x1 and returns true, which makes the base
            // class schedule a rebind; other field ids are ignored.
            case BR._all: {
                synchronized (this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    private boolean onChangeIncludeRecuperabilityBar(ItemRecoverLevelBarBinding IncludeRecuperabilityBar, int fieldId) {
        switch (fieldId) {
            // The same rule for the level bar, using 0x2.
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
            // The same rule for the share row, using 0x4.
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
        // Reads and zeroes the flags under the lock; they are not tested afterward because this
        // binding writes no view itself.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Runs the children's pending bindings in the order graph, level bar, share row.
        executeBindingsOn(includeRecuperabilityGraph);
        executeBindingsOn(includeRecuperabilityBar);
        executeBindingsOn(includeShare);
    }

    @NonNull
    public static FragmentRecuperabilityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentRecuperabilityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<FragmentRecuperabilityBinding>inflate(inflater, R.layout.fragment_recuperability, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static FragmentRecuperabilityBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentRecuperabilityBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates without a parent and checks the result through bind.
        return bind(inflater.inflate(R.layout.fragment_recuperability, null, false), bindingComponent);
    }

    @NonNull
    public static FragmentRecuperabilityBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentRecuperabilityBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A view whose tag is not this layout's marker throws; for example, a view with no tag
        // fails with "view tag isn't correct on view:null".
        if (!"layout/fragment_recuperability_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentRecuperabilityBinding(bindingComponent, view);
    }
}
