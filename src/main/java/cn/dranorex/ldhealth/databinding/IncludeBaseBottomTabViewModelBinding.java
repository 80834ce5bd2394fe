/*
 * Binds a layout made of a root LinearLayout, a RelativeLayout, a TabLayout and two included stub
 * layouts to a BaseBottomTabViewModel. Changes are recorded as bits in mDirtyFlags: 1 for vsVp, 2
 * for the model, 4 for vsFly and 8 for a full refresh. requestRebind later leads to
 * executeBindings, which reads and clears the bits, wires the model as the tab listener, styles
 * the tabs on a full refresh, and then runs the two child bindings. The static inflate and bind
 * methods create an instance from the layout resource or from an already inflated view.
 */
package cn.dranorex.ldhealth.databinding;

import android.arch.lifecycle.LifecycleOwner;
import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.dranorex.ldhealth.BR;
import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.viewmodel.base.BaseBottomTabViewModel;

public class IncludeBaseBottomTabViewModelBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    private final RelativeLayout mboundView1;
    @NonNull
    public final TabLayout pagerTabs;
    @NonNull
    public final LinearLayout root;
    @Nullable
    public final IncludeStubViewModelBinding vsFly;
    @Nullable
    public final IncludeStubViewModelBinding vsVp;
    @Nullable
    private BaseBottomTabViewModel mData;
    /**
     * After construction this field is read and written only under the object's lock, so bits
     * raised by change callbacks on other threads are not lost.
     */
    private long mDirtyFlags;

    public IncludeBaseBottomTabViewModelBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The 3 is the number of observable slots, which match the local ids 0 to 2 that
        // onFieldChange dispatches on.
        super(bindingComponent, root, 3);
        // All bits are set until invalidateAll at the end of the constructor replaces them with 8.
        this.mDirtyFlags = -1;
        // Collects 5 views into an array indexed by binding slot: 0 is the root, 1 the
        // RelativeLayout, 2 the tabs, and 3 and 4 the included stubs.
        Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.mboundView1 = (RelativeLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.pagerTabs = (TabLayout) bindings[2];
        this.pagerTabs.setTag(null);
        this.root = (LinearLayout) bindings[0];
        this.root.setTag(null);
        this.vsFly = (IncludeStubViewModelBinding) bindings[4];
        setContainedBinding(this.vsFly);
        this.vsVp = (IncludeStubViewModelBinding) bindings[3];
        setContainedBinding(this.vsVp);
        setRootTag(root);
        // Starting with the full-refresh bit means the first executeBindings both sets the
        // listener and styles the tabs.
        invalidateAll();
    }

    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(5);
        // Both entries use the same layout resource, and the slot numbers 3 and 4 decide which one
        // becomes vsVp and which becomes vsFly.
        sIncludes.setIncludes(1, new String[]{"include_stub_view_model", "include_stub_view_model"}, new int[]{3, 4}, new int[]{R.layout.include_stub_view_model, R.layout.include_stub_view_model});
        sViewsWithIds = null;
    }

    public void invalidateAll() {
        synchronized (this) {
            // Replaces all bits with 8. Since 8 is also inside mask 10, the next pass redoes the
            // listener as well as the tab styling.
            this.mDirtyFlags = 8;
        }
        // Children are invalidated too, so hasPendingBindings stays true until they have bound as
        // well.
        this.vsVp.invalidateAll();
        this.vsFly.invalidateAll();
        requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        // With no bits of its own pending, the answer falls to the two child bindings, checking
        // vsVp first.
        if (this.vsVp.hasPendingBindings()) {
            return true;
        } else if (this.vsFly.hasPendingBindings()) {
            return true;
        } else {
            return false;
        }
    }


    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // BR.data is the data variable. Any other id returns false, so the caller knows the variable
        // was not set.
        if (BR.data == variableId) {
            setData((BaseBottomTabViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setData(@Nullable BaseBottomTabViewModel Data) {
        // Observes the model under local id 1, the same id that onFieldChange routes to
        // onChangeData.
        updateRegistration(1, Data);
        this.mData = Data;
        synchronized (this) {
            // Setting bit 2 alone makes the next pass reset the listener but skip tab styling,
            // because 2 & 8 is 0.
            this.mDirtyFlags |= 2;
        }
        notifyPropertyChanged(BR.data);
        super.requestRebind();
    }

    @Nullable
    public BaseBottomTabViewModel getData() {
        return this.mData;
    }

    /**
     * Forwards the owner to both children so their observations follow the same owner as this
     * binding.
     */
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        this.vsVp.setLifecycleOwner(lifecycleOwner);
        this.vsFly.setLifecycleOwner(lifecycleOwner);
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local ids match the registration slots: 0 is vsVp, 1 the model and 2 vsFly. Unknown ids
        // report no change.
        switch (localFieldId) {
            case 0:
                return onChangeVsVp((IncludeStubViewModelBinding) object, fieldId);
            case 1:
                return onChangeData((BaseBottomTabViewModel) object, fieldId);
            case 2:
                return onChangeVsFly((IncludeStubViewModelBinding) object, fieldId);
            default:
                return false;
        }
    }

    private boolean onChangeVsVp(IncludeStubViewModelBinding VsVp, int fieldId) {
        // BR._all is the whole-object change. Other ids are not tracked here.
        if (fieldId == BR._all) {
            synchronized (this) {
                // No mask in executeBindings tests bit 1, so it only keeps hasPendingBindings true
                // until the next pass.
                this.mDirtyFlags |= 1;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeData(BaseBottomTabViewModel Data, int fieldId) {
        if (fieldId != BR._all) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 2;
        }
        return true;
    }

    private boolean onChangeVsFly(IncludeStubViewModelBinding VsFly, int fieldId) {
        if (fieldId != BR._all) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 4;
        }
        return true;
    }

    protected void executeBindings() {
        long dirtyFlags;
        // Taking a snapshot and clearing under the lock means bits raised while the views are
        // being updated survive for the next pass.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }

        BaseBottomTabViewModel data = this.mData;
        // Mask 10 covers bits 2 and 8, meaning a new model or a full refresh. For example, flags 2
        // give 2 & 10 = 2, so the listener is set, while flags 4 give 0 and the step is skipped.
        // The model itself is the listener.
        if ((dirtyFlags & 10) != 0) {
            this.pagerTabs.setOnTabSelectedListener(data);
        }
        // Tab appearance is applied only on a full refresh, not on every model change.
        if ((8 & dirtyFlags) != 0) {
            this.pagerTabs.setSelectedTabIndicatorColor(0);
            this.pagerTabs.setTabGravity(0);
            this.pagerTabs.setTabMode(1);
        }
        // The children are bound after this view's own updates on every pass, whatever bits were
        // set.
        executeBindingsOn(this.vsVp);
        executeBindingsOn(this.vsFly);
    }

    @NonNull
    public static IncludeBaseBottomTabViewModelBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static IncludeBaseBottomTabViewModelBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // Goes through DataBindingUtil, so the view is attached to root when attachToRoot is true.
        return (IncludeBaseBottomTabViewModelBinding) DataBindingUtil.inflate(inflater, R.layout.include_base_bottom_tab_view_model, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static IncludeBaseBottomTabViewModelBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static IncludeBaseBottomTabViewModelBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent, then relies on bind to check the root tag.
        return bind(inflater.inflate(R.layout.include_base_bottom_tab_view_model, null, false), bindingComponent);
    }

    @NonNull
    public static IncludeBaseBottomTabViewModelBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static IncludeBaseBottomTabViewModelBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The layout's root view carries this tag. Any other view, including one with no tag, ends
        // in the exception.
        if ("layout/include_base_bottom_tab_view_model_0".equals(view.getTag())) {
            return new IncludeBaseBottomTabViewModelBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
