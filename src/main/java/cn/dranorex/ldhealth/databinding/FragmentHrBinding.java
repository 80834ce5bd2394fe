/*
 * Connects the fragment_hr layout to an HRGraphViewModel and to the bindings of its three included
 * layouts: graph, ring and share. The constructor maps the inflated views into slots, registers
 * each included binding as contained, and calls invalidateAll so that the first pass is a full
 * bind. Whole-object changes on a child or on the data set bits in a shared mDirtyFlags mask under
 * the object's lock. executeBindings takes and clears that mask, then runs each child's pending
 * work. All the static inflate and bind helpers end in the constructor.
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
import cn.dranorex.ldhealth.viewmodel.hr.HRGraphViewModel;

import com.zhy.android.percent.support.PercentLinearLayout;

public class FragmentHrBinding extends ViewDataBinding {
    /**
     * Describes the included layouts and where they go: slot 0, the root, includes item_hr_graph,
     * item_hr_ring and item_share, whose bindings land in slots 1, 2 and 3.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Null, because no views in this layout are mapped by id; only the root and the three includes
     * are mapped.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    private final PercentLinearLayout mboundView0;
    @Nullable
    public final ItemHrRingBinding includeHrRing;
    @Nullable
    public final ItemHrGraphBinding includeHrGraph;
    @Nullable
    public final ItemShareBinding includeShare;
    /**
     * The view model passed in through setData, or through setVariable with BR.data; it may be
     * null.
     */
    @Nullable
    private HRGraphViewModel mData;
    /**
     * Bit mask of pending work: 1 for share, 2 for data, 4 for graph and 8 for ring, each on a
     * whole-object change, and 16 from invalidateAll. Outside the constructor it is read and
     * written only inside synchronized(this).
     */
    private long mDirtyFlags;

    public FragmentHrBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The 4 is the number of observed local fields, matching ids 0 to 3 in onFieldChange.
        super(bindingComponent, root, 4);
        // Starts with every bit set until invalidateAll below narrows it to the full-rebind bit.
        this.mDirtyFlags = -1L;
        // Walks the inflated tree into four slots using sIncludes: slot 0 is the root and slots 1
        // to 3 are the included bindings, as listed in the static block.
        Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.includeHrGraph = (ItemHrGraphBinding)bindings[1];
        // Makes this binding the container of the child, so the child's rebind requests go through
        // this one.
        this.setContainedBinding(this.includeHrGraph);
        this.includeHrRing = (ItemHrRingBinding)bindings[2];
        this.setContainedBinding(this.includeHrRing);
        this.includeShare = (ItemShareBinding)bindings[3];
        this.setContainedBinding(this.includeShare);
        this.mboundView0 = (PercentLinearLayout)bindings[0];
        // mapBindings has already read the layout tag on the root container, so it is cleared.
        this.mboundView0.setTag((Object)null);
        this.setRootTag(root);
        // Schedules a first full bind of this binding and its three children.
        this.invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
            // Replaces any pending bits with the full-rebind bit 16 rather than ORing it in.
            this.mDirtyFlags = 16L;
        }

        // The children are invalidated as well, so a full rebind also refreshes the graph, ring
        // and share views.
        this.includeHrGraph.invalidateAll();
        this.includeHrRing.invalidateAll();
        this.includeShare.invalidateAll();
        this.requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized(this) {
            // Checks its own bits first, then asks each child in turn and stops at the first one
            // with work; it returns false only when none has any.
            if(this.mDirtyFlags != 0L) {
                return true;
            }
        }

        if(this.includeHrGraph.hasPendingBindings()) {
            return true;
        } else if(this.includeHrRing.hasPendingBindings()) {
            return true;
        } else if(this.includeShare.hasPendingBindings()) {
            return true;
        } else {
            return false;
        }
    }

    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only BR.data is accepted. Any other id returns false and leaves state
        // untouched, and a value of another type fails the cast.
        if(BR.data == variableId) {
            this.setData((HRGraphViewModel)variable);
        } else {
            variableSet = false;
        }

        return variableSet;
    }

    /**
     * Only stores the reference; it sets no dirty bit and requests no rebind.
     */
    public void setData(@Nullable HRGraphViewModel Data) {
        this.mData = Data;
    }

    @Nullable
    public HRGraphViewModel getData() {
        return this.mData;
    }

    /**
     * Maps local field ids to handlers: 0 share sets bit 1, 1 data sets bit 2, 2 graph sets bit 4,
     * and 3 ring sets bit 8. Unknown ids return false, and the cast throws if the object does not
     * match its id.
     */
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch(localFieldId) {
            case 0:
                return this.onChangeIncludeShare((ItemShareBinding)object, fieldId);
            case 1:
                return this.onChangeData((HRGraphViewModel)object, fieldId);
            case 2:
                return this.onChangeIncludeHrGraph((ItemHrGraphBinding)object, fieldId);
            case 3:
                return this.onChangeIncludeHrRing((ItemHrRingBinding)object, fieldId);
            default:
                return false;
        }
    }

    private boolean onChangeIncludeShare(ItemShareBinding IncludeShare, int fieldId) {
        // Only BR._all, a change of the whole object, marks this binding dirty. The handlers
        // below follow the same rule, and other field ids return false.
        if(fieldId == BR._all) {
            synchronized(this) {
                this.mDirtyFlags |= 1L;
            }

            return true;
        } else {
            return false;
        }
    }

    private boolean onChangeData(HRGraphViewModel Data, int fieldId) {
        if(fieldId == BR._all) {
            synchronized(this) {
                this.mDirtyFlags |= 2L;
            }

            return true;
        } else {
            return false;
        }
    }

    private boolean onChangeIncludeHrGraph(ItemHrGraphBinding IncludeHrGraph, int fieldId) {
        if(fieldId == BR._all) {
            synchronized(this) {
                this.mDirtyFlags |= 4L;
            }

            return true;
        } else {
            return false;
        }
    }

    private boolean onChangeIncludeHrRing(ItemHrRingBinding IncludeHrRing, int fieldId) {
        if(fieldId == BR._all) {
            synchronized(this) {
                this.mDirtyFlags |= 8L;
            }

            return true;
        } else {
            return false;
        }
    }

    protected void executeBindings() {
        long dirtyFlags = 0L;
        synchronized(this) {
            // Takes the mask and zeroes it in one locked step, so a change that arrives during the
            // bind leaves bits for the next pass.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }

        // Runs each included binding's pending work in graph, ring, share order.
        this.executeBindingsOn(this.includeHrGraph);
        this.executeBindingsOn(this.includeHrRing);
        this.executeBindingsOn(this.includeShare);
    }

    @NonNull
    public static FragmentHrBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default DataBindingComponent; attachToRoot decides whether the result is added
        // to root.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentHrBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates R.layout.fragment_hr and builds the binding, and the cast
        // assumes that this layout yields this class.
        return (FragmentHrBinding)DataBindingUtil.inflate(inflater, R.layout.fragment_hr, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static FragmentHrBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentHrBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and without attaching, then goes through bind, so the root tag
        // check applies.
        return bind(inflater.inflate(R.layout.fragment_hr, (ViewGroup)null, false), bindingComponent);
    }

    @NonNull
    public static FragmentHrBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentHrBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The root must carry the fragment_hr layout tag; any other view, including one with a
        // null tag, throws RuntimeException.
        if(!"layout/fragment_hr_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn\'t correct on view:" + view.getTag());
        } else {
            return new FragmentHrBinding(bindingComponent, view);
        }
    }

    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Each child gets the same lifecycle owner as this binding.
        this.includeHrGraph.setLifecycleOwner(lifecycleOwner);
        this.includeHrRing.setLifecycleOwner(lifecycleOwner);
        this.includeShare.setLifecycleOwner(lifecycleOwner);
    }

    static {
        // Four slots: the root plus three includes.
        sIncludes = new ViewDataBinding.IncludedLayouts(4);
        sIncludes.setIncludes(0, new String[]{"item_hr_graph", "item_hr_ring", "item_share"}, new int[]{1, 2, 3}, new int[]{R.layout.item_hr_graph, R.layout.item_hr_ring, R.layout.item_share});
        sViewsWithIds = null;
    }
}
