/*
 * Wraps item_recuperability_graph, a LinearLayout whose only child is an included include_recycler
 * layout. That layout has its own IncludeRecyclerBinding, which callers reach through
 * includeRecycler. The parent registers the child as a contained binding and passes its own
 * operations on to the child. invalidateAll, hasPendingBindings, setLifecycleOwner and
 * executeBindings each also act on the child, so one rebind of the parent refreshes both. A change
 * reported by the child under BR._all sets a parent dirty bit. The view model given to setData is
 * only stored for getData, since no view reads it.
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
import cn.dranorex.ldhealth.viewmodel.hr.ItemRecuperabilityGraphVModel;

import io.galvafen.library.databinding.IncludeRecyclerBinding;

/**
 * Binds item_recuperability_graph: the horizontal list of recovery pages.
 */
public class ItemRecuperabilityGraphBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Two slots: the root at 0 and the included binding at 1.
        sIncludes = new ViewDataBinding.IncludedLayouts(2);
        // States that the view at slot 0 contains an include tagged include_recycler, whose
        // binding belongs in slot 1 and whose layout is include_recycler.
        sIncludes.setIncludes(0, new String[] {"include_recycler"}, new int[] {1}, new int[] {R.layout.include_recycler});
        // No separate id map is needed, because the only child that matters is the include.
        sViewsWithIds = null;
    }

    // views
    @NonNull
    private final LinearLayout mboundView0;
    @Nullable
    public final IncludeRecyclerBinding includeRecycler;
    // variables
    @Nullable
    private ItemRecuperabilityGraphVModel mData;
    // dirty flag
    private long mDirtyFlags = -1;

    public ItemRecuperabilityGraphBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The 1 reserves one local field id, id 0, which onFieldChange uses to hear from the
        // included binding.
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Slot 1 holds the child's binding object, not a view, because mapBindings binds included
        // layouts itself.
        this.includeRecycler = (IncludeRecyclerBinding) bindings[1];
        // Registering the child as contained lets the child's rebind requests go through this
        // parent.
        setContainedBinding(this.includeRecycler);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 0x2 marks a full rebind, kept apart from bit 0x1, which onChangeIncludeRecycler
            // sets when the child changes.
            mDirtyFlags = 0x2L;
        }
        // The child is invalidated too, so a full rebind of the parent also refreshes the included
        // layout.
        includeRecycler.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // The parent counts as pending if the child is, even when the parent's own flags are 0.
        if (includeRecycler.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only BR.data is accepted; other ids return false, and a wrongly typed value makes the
        // cast throw ClassCastException.
        if (BR.data == variableId) {
            setData((ItemRecuperabilityGraphVModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setData(@Nullable ItemRecuperabilityGraphVModel Data) {
        // No expression reads the view model, so it is only stored.
        this.mData = Data;
    }

    @Nullable
    public ItemRecuperabilityGraphVModel getData() {
        return mData;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Passing the owner on lets LiveData expressions in the included layout observe with the
        // same lifecycle as the parent.
        includeRecycler.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field id 0 is the included binding, the only field this class registers.
        switch (localFieldId) {
            case 0:
                return onChangeIncludeRecycler((IncludeRecyclerBinding) object, fieldId);
        }
        return false;
    }

    private boolean onChangeIncludeRecycler(IncludeRecyclerBinding IncludeRecycler, int fieldId) {
        switch (fieldId) {
            // BR._all means the child changed as a whole, so bit 0x1 is set and true tells the
            // caller a rebind is needed.
            case BR._all: {
                synchronized (this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Runs the child's pending bindings within this pass, so the included layout updates in
        // the same frame as its parent.
        executeBindingsOn(includeRecycler);
    }

    @NonNull
    public static ItemRecuperabilityGraphBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemRecuperabilityGraphBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil checks the layout id and returns this type, or throws if the ids do not
        // match.
        return DataBindingUtil.<ItemRecuperabilityGraphBinding>inflate(inflater, R.layout.item_recuperability_graph, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ItemRecuperabilityGraphBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemRecuperabilityGraphBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and goes through bind, so the tag check still runs.
        return bind(inflater.inflate(R.layout.item_recuperability_graph, null, false), bindingComponent);
    }

    @NonNull
    public static ItemRecuperabilityGraphBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemRecuperabilityGraphBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A null tag or another layout's tag fails the check and throws before the constructor
        // would cast the root and the included binding.
        if (!"layout/item_recuperability_graph_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemRecuperabilityGraphBinding(bindingComponent, view);
    }
}
