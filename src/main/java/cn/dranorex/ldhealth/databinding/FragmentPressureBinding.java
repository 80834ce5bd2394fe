/*
 * Binds the fragment_pressure layout to a PressureViewModel. The FrameLayout root holds an
 * included item_text_view_model layout and a PercentLinearLayout, and that inner layout holds the
 * included graph, seek bar and share layouts, so the includes sit at two depths. The constructor
 * maps six view slots, registers the four child bindings and calls invalidateAll for a full first
 * bind. A whole-object change on any child or on the data sets one bit in mDirtyFlags under the
 * object's lock. executeBindings clears that mask and runs each child's pending work in graph,
 * seek bar, share, emptyView order.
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
import android.widget.FrameLayout;

import cn.dranorex.ldhealth.BR;
import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.viewmodel.hr.PressureViewModel;

import com.zhy.android.percent.support.PercentLinearLayout;

public class FragmentPressureBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    private final FrameLayout mboundView0;
    /**
     * Inner container in slot 1 that holds three of the includes; it is kept so that its layout
     * tag can be cleared.
     */
    @NonNull
    private final PercentLinearLayout mboundView1;
    @Nullable
    public final ItemPressureSeekbarBinding includePressureBar;
    @Nullable
    public final ItemPressureGraphBinding includePressureGraph;
    @Nullable
    public final ItemShareBinding includeShare;
    /**
     * Binding of the item_text_view_model layout in slot 5, included directly under the root.
     */
    @Nullable
    public final ItemTextViewModelBinding emptyView;
    @Nullable
    private PressureViewModel mData;
    /**
     * Pending bit mask: bits 1 to 16 come from the change handlers, and 32 comes from
     * invalidateAll.
     */
    private long mDirtyFlags;

    public FragmentPressureBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Five observed local fields, matching ids 0 to 4 in onFieldChange; this count is separate
        // from the six view slots mapped below.
        super(bindingComponent, root, 5);
        this.mDirtyFlags = -1L;
        // Six slots, one for each mapped view: 0 root, 1 inner layout, 2 graph, 3 seek bar, 4
        // share and 5 emptyView.
        Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.emptyView = (ItemTextViewModelBinding)bindings[5];
        this.setContainedBinding(this.emptyView);
        this.includePressureBar = (ItemPressureSeekbarBinding)bindings[3];
        this.setContainedBinding(this.includePressureBar);
        this.includePressureGraph = (ItemPressureGraphBinding)bindings[2];
        this.setContainedBinding(this.includePressureGraph);
        this.includeShare = (ItemShareBinding)bindings[4];
        this.setContainedBinding(this.includeShare);
        this.mboundView0 = (FrameLayout)bindings[0];
        // Both containers carried layout tags that mapBindings has already read, and each one is
        // cleared.
        this.mboundView0.setTag((Object)null);
        this.mboundView1 = (PercentLinearLayout)bindings[1];
        this.mboundView1.setTag((Object)null);
        this.setRootTag(root);
        // Schedules the first full bind.
        this.invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
            // Sets only bit 32 and replaces any earlier bits before the children are invalidated.
            this.mDirtyFlags = 32L;
        }

        this.includePressureGraph.invalidateAll();
        this.includePressureBar.invalidateAll();
        this.includeShare.invalidateAll();
        this.emptyView.invalidateAll();
        this.requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized(this) {
            // Checks its own bits first, then graph, seek bar, share and emptyView in turn; the
            // first child with work ends the search.
            if(this.mDirtyFlags != 0L) {
                return true;
            }
        }

        if(this.includePressureGraph.hasPendingBindings()) {
            return true;
        } else if(this.includePressureBar.hasPendingBindings()) {
            return true;
        } else if(this.includeShare.hasPendingBindings()) {
            return true;
        } else if(this.emptyView.hasPendingBindings()) {
            return true;
        } else {
            return false;
        }
    }

    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Ids other than BR.data return false without touching state, and a value of another
        // type fails the cast.
        if(BR.data == variableId) {
            this.setData((PressureViewModel)variable);
        } else {
            variableSet = false;
        }

        return variableSet;
    }

    public void setData(@Nullable PressureViewModel Data) {
        // Only stores the model; no bit is set and no rebind is requested.
        this.mData = Data;
    }

    @Nullable
    public PressureViewModel getData() {
        return this.mData;
    }

    /**
     * Field id to dirty bit: 0 (graph) sets 1, 1 (share) sets 2, 2 (seek bar) sets 4, 3 (empty
     * view) sets 8, 4 (data) sets 16. Handlers react only to BR._all.
     */
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch(localFieldId) {
            case 0:
                return this.onChangeIncludePressureGraph((ItemPressureGraphBinding)object, fieldId);
            case 1:
                return this.onChangeIncludeShare((ItemShareBinding)object, fieldId);
            case 2:
                return this.onChangeIncludePressureBar((ItemPressureSeekbarBinding)object, fieldId);
            case 3:
                return this.onChangeEmptyView((ItemTextViewModelBinding)object, fieldId);
            case 4:
                return this.onChangeData((PressureViewModel)object, fieldId);
            default:
                return false;
        }
    }

    private boolean onChangeIncludePressureGraph(ItemPressureGraphBinding IncludePressureGraph, int fieldId) {
        if(fieldId == BR._all) {
            synchronized(this) {
                this.mDirtyFlags |= 1L;
            }

            return true;
        } else {
            return false;
        }
    }

    private boolean onChangeIncludeShare(ItemShareBinding IncludeShare, int fieldId) {
        if(fieldId == BR._all) {
            synchronized(this) {
                this.mDirtyFlags |= 2L;
            }

            return true;
        } else {
            return false;
        }
    }

    private boolean onChangeIncludePressureBar(ItemPressureSeekbarBinding IncludePressureBar, int fieldId) {
        if(fieldId == BR._all) {
            synchronized(this) {
                this.mDirtyFlags |= 4L;
            }

            return true;
        } else {
            return false;
        }
    }

    private boolean onChangeEmptyView(ItemTextViewModelBinding EmptyView, int fieldId) {
        if(fieldId == BR._all) {
            synchronized(this) {
                this.mDirtyFlags |= 8L;
            }

            return true;
        } else {
            return false;
        }
    }

    private boolean onChangeData(PressureViewModel Data, int fieldId) {
        if(fieldId == BR._all) {
            synchronized(this) {
                this.mDirtyFlags |= 16L;
            }

            return true;
        } else {
            return false;
        }
    }

    protected void executeBindings() {
        long dirtyFlags = 0L;
        synchronized(this) {
            dirtyFlags = this.mDirtyFlags;
            // Zeroing the mask inside the lock means a change that arrives later sets bits for the
            // next pass instead of being lost.
            this.mDirtyFlags = 0L;
        }

        // Children bind in the same order that invalidateAll and hasPendingBindings use.
        this.executeBindingsOn(this.includePressureGraph);
        this.executeBindingsOn(this.includePressureBar);
        this.executeBindingsOn(this.includeShare);
        this.executeBindingsOn(this.emptyView);
    }

    @NonNull
    public static FragmentPressureBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default DataBindingComponent.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentPressureBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates fragment_pressure and may attach it to root, and the cast
        // assumes that this layout maps to this class.
        return (FragmentPressureBinding)DataBindingUtil.inflate(inflater, R.layout.fragment_pressure, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static FragmentPressureBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentPressureBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and without attaching, then goes through bind so that the tag
        // check runs.
        return bind(inflater.inflate(R.layout.fragment_pressure, (ViewGroup)null, false), bindingComponent);
    }

    @NonNull
    public static FragmentPressureBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentPressureBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a view tagged with the fragment_pressure layout tag is accepted; any other view,
        // including one with a null tag, throws RuntimeException.
        if(!"layout/fragment_pressure_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn\'t correct on view:" + view.getTag());
        } else {
            return new FragmentPressureBinding(bindingComponent, view);
        }
    }

    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        // All four children share this binding's lifecycle owner.
        super.setLifecycleOwner(lifecycleOwner);
        this.includePressureGraph.setLifecycleOwner(lifecycleOwner);
        this.includePressureBar.setLifecycleOwner(lifecycleOwner);
        this.includeShare.setLifecycleOwner(lifecycleOwner);
        this.emptyView.setLifecycleOwner(lifecycleOwner);
    }

    static {
        // Six slots, matching the count passed to mapBindings.
        sIncludes = new ViewDataBinding.IncludedLayouts(6);
        sIncludes.setIncludes(0, new String[]{"item_text_view_model"}, new int[]{5}, new int[]{R.layout.item_text_view_model});
        sIncludes.setIncludes(1, new String[]{"item_pressure_graph", "item_pressure_seekbar", "item_share"}, new int[]{2, 3, 4}, new int[]{R.layout.item_pressure_graph, R.layout.item_pressure_seekbar, R.layout.item_share});
        sViewsWithIds = null;
    }
}
