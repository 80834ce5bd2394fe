/*
 * Binds the fragment_hrv layout, a FrameLayout root that holds an included recycler layout and an
 * included item_text_view_model layout, to an HrvVModel. The constructor maps three slots,
 * registers both children as contained bindings, and calls invalidateAll for a full first bind. A
 * whole-object change on either child or on the data sets a bit in mDirtyFlags under the object's
 * lock. executeBindings clears that mask and runs the recycler's pending work before emptyView's.
 * The static inflate and bind helpers all end in the constructor.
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
import cn.dranorex.ldhealth.viewmodel.hr.hrv.HrvVModel;

import io.galvafen.library.databinding.IncludeRecyclerBinding;

public class FragmentHrvBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    private final FrameLayout mboundView0;
    /**
     * Binding of the included item_text_view_model layout, taken from slot 2.
     */
    @Nullable
    public final ItemTextViewModelBinding emptyView;
    /**
     * Binding of the included include_recycler layout, taken from slot 1.
     */
    @Nullable
    public final IncludeRecyclerBinding includeRecycler;
    @Nullable
    private HrvVModel mData;
    /**
     * Pending bit mask: bits 1, 2 and 4 come from the change handlers, and 8 comes from
     * invalidateAll.
     */
    private long mDirtyFlags;

    public FragmentHrvBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Three observed local fields, matching ids 0 to 2 in onFieldChange.
        super(bindingComponent, root, 3);
        this.mDirtyFlags = -1L;
        // Three slots: 0 is the root, 1 the recycler and 2 emptyView.
        Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.emptyView = (ItemTextViewModelBinding)bindings[2];
        this.setContainedBinding(this.emptyView);
        this.includeRecycler = (IncludeRecyclerBinding)bindings[1];
        this.setContainedBinding(this.includeRecycler);
        this.mboundView0 = (FrameLayout)bindings[0];
        // mapBindings has already read the root's layout tag, so it is cleared.
        this.mboundView0.setTag((Object)null);
        this.setRootTag(root);
        // The constructor ends by scheduling a full first bind.
        this.invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
            // Sets only bit 8 and drops any earlier bits; the children are invalidated next.
            this.mDirtyFlags = 8L;
        }

        this.includeRecycler.invalidateAll();
        this.emptyView.invalidateAll();
        this.requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized(this) {
            // Returns true if this binding has bits set, or else if the recycler, then emptyView,
            // has pending work.
            if(this.mDirtyFlags != 0L) {
                return true;
            }
        }

        if(this.includeRecycler.hasPendingBindings()) {
            return true;
        } else if(this.emptyView.hasPendingBindings()) {
            return true;
        } else {
            return false;
        }
    }

    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Ids other than BR.data return false, and a value of another type fails the cast.
        if(BR.data == variableId) {
            this.setData((HrvVModel)variable);
        } else {
            variableSet = false;
        }

        return variableSet;
    }

    public void setData(@Nullable HrvVModel Data) {
        // Stores the model without marking anything dirty or requesting a rebind.
        this.mData = Data;
    }

    @Nullable
    public HrvVModel getData() {
        return this.mData;
    }

    /**
     * Field id to dirty bit: 0 (recycler) sets 1, 1 (empty view) sets 2, 2 (data) sets 4. Each
     * handler reacts only to BR._all.
     */
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch(localFieldId) {
            case 0:
                return this.onChangeIncludeRecycler((IncludeRecyclerBinding)object, fieldId);
            case 1:
                return this.onChangeEmptyView((ItemTextViewModelBinding)object, fieldId);
            case 2:
                return this.onChangeData((HrvVModel)object, fieldId);
            default:
                return false;
        }
    }

    private boolean onChangeIncludeRecycler(IncludeRecyclerBinding IncludeRecycler, int fieldId) {
        if(fieldId == BR._all) {
            synchronized(this) {
                this.mDirtyFlags |= 1L;
            }

            return true;
        } else {
            return false;
        }
    }

    private boolean onChangeEmptyView(ItemTextViewModelBinding EmptyView, int fieldId) {
        if(fieldId == BR._all) {
            synchronized(this) {
                this.mDirtyFlags |= 2L;
            }

            return true;
        } else {
            return false;
        }
    }

    private boolean onChangeData(HrvVModel Data, int fieldId) {
        if(fieldId == BR._all) {
            synchronized(this) {
                this.mDirtyFlags |= 4L;
            }

            return true;
        } else {
            return false;
        }
    }

    protected void executeBindings() {
        long dirtyFlags = 0L;
        synchronized(this) {
            // The mask is taken and zeroed under the lock, so a change arriving afterwards sets
            // bits for the next pass.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }

        // The recycler's bindings run before emptyView's.
        this.executeBindingsOn(this.includeRecycler);
        this.executeBindingsOn(this.emptyView);
    }

    @NonNull
    public static FragmentHrvBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentHrvBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates fragment_hrv and may attach it to root, and the cast assumes
        // that this layout maps to this class.
        return (FragmentHrvBinding)DataBindingUtil.inflate(inflater, R.layout.fragment_hrv, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static FragmentHrvBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentHrvBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // No parent and no attaching here; bind then checks the root's layout tag.
        return bind(inflater.inflate(R.layout.fragment_hrv, (ViewGroup)null, false), bindingComponent);
    }

    @NonNull
    public static FragmentHrvBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentHrvBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Any view without the fragment_hrv layout tag, including one with a null tag, throws
        // RuntimeException.
        if(!"layout/fragment_hrv_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn\'t correct on view:" + view.getTag());
        } else {
            return new FragmentHrvBinding(bindingComponent, view);
        }
    }

    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Both children get the same lifecycle owner as this binding.
        this.includeRecycler.setLifecycleOwner(lifecycleOwner);
        this.emptyView.setLifecycleOwner(lifecycleOwner);
    }

    static {
        // Three slots: the root plus two includes.
        sIncludes = new ViewDataBinding.IncludedLayouts(3);
        sIncludes.setIncludes(0, new String[]{"include_recycler", "item_text_view_model"}, new int[]{1, 2}, new int[]{R.layout.include_recycler, R.layout.item_text_view_model});
        sViewsWithIds = null;
    }
}
