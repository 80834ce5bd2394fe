/*
 * Binds the heart-rate fragment: header and tab-layout includes, plus the ViewPager vpContent,
 * which is found by id. No expression here touches the pager or the HeartRateViewModel; the model
 * is only stored, and nothing in this class gives the pager an adapter. Bit 0x1 marks the header,
 * 0x2 the tab layout and 0x4 a full invalidation; executeBindings clears them and runs the two
 * child bindings in that order.
 */
package cn.dranorex.ldhealth.databinding;

import android.arch.lifecycle.LifecycleOwner;
import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cn.dranorex.ldhealth.BR;
import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.viewmodel.hr.HeartRateViewModel;

/**
 * Binds fragment_rate: a header and tab layout above the page ViewPager.
 */
public class FragmentRateBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Four slots: the root at 0, the header at 1, the tab layout at 2, and the pager at 3,
        // which is not an include.
        sIncludes = new ViewDataBinding.IncludedLayouts(4);
        sIncludes.setIncludes(0, new String[] {"include_header", "include_tablayout_view_model"}, new int[] {1, 2}, new int[] {R.layout.include_header, R.layout.include_tablayout_view_model});
        sViewsWithIds = new SparseIntArray();
        // Puts the view with id vp_content in slot 3 so it can be cast to ViewPager.
        sViewsWithIds.put(R.id.vp_content, 3);
    }

    // views
    @NonNull
    private final LinearLayout mboundView0;
    @Nullable
    public final IncludeHeaderBinding includeHeader;
    @Nullable
    public final IncludeTablayoutViewModelBinding includeTablayout;
    @NonNull
    public final ViewPager vpContent;
    // variables
    @Nullable
    private HeartRateViewModel mData;
    // dirty flag
    private long mDirtyFlags = -1;

    public FragmentRateBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Two local field slots, one per included binding, matching localFieldId 0 and 1.
        super(bindingComponent, root, 2);
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.includeHeader = (IncludeHeaderBinding) bindings[1];
        setContainedBinding(this.includeHeader);
        this.includeTablayout = (IncludeTablayoutViewModelBinding) bindings[2];
        setContainedBinding(this.includeTablayout);
        // Exposed for the caller to configure; this binding never writes to it.
        this.vpContent = (ViewPager) bindings[3];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 0x4 marks a full refresh and replaces any earlier bits.
            mDirtyFlags = 0x4L;
        }
        // The children are marked dirty as well, so the next pass redoes their views too.
        includeHeader.invalidateAll();
        includeTablayout.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // This binding stays pending while either child still has work.
        if (includeHeader.hasPendingBindings()) {
            return true;
        }
        if (includeTablayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only BR.data is accepted; other ids return false.
        if (BR.data == variableId) {
            setData((HeartRateViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * setData passes the new model to neither child.
     */
    public void setData(@Nullable HeartRateViewModel Data) {
        // No expression reads the view model, so it is only stored.
        this.mData = Data;
    }

    @Nullable
    public HeartRateViewModel getData() {
        return mData;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        // Gives both children the same lifecycle owner as this binding.
        super.setLifecycleOwner(lifecycleOwner);
        includeHeader.setLifecycleOwner(lifecycleOwner);
        includeTablayout.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the header and slot 1 the tab layout; other slots return false.
        switch (localFieldId) {
            case 0:
                return onChangeIncludeHeader((IncludeHeaderBinding) object, fieldId);
            case 1:
                return onChangeIncludeTablayout((IncludeTablayoutViewModelBinding) object, fieldId);
        }
        return false;
    }

    private boolean onChangeIncludeHeader(IncludeHeaderBinding IncludeHeader, int fieldId) {
        switch (fieldId) {
            // Only a whole change to the header binding sets bit 0x1 and asks for a rebind.
            case BR._all: {
                synchronized (this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    private boolean onChangeIncludeTablayout(IncludeTablayoutViewModelBinding IncludeTablayout, int fieldId) {
        switch (fieldId) {
            // The same rule for the tab layout, using bit 0x2.
            case BR._all: {
                synchronized (this) {
                    mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are cleared under the lock; no view of this binding depends on them.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Runs the header's pending bindings before the tab layout's.
        executeBindingsOn(includeHeader);
        executeBindingsOn(includeTablayout);
    }

    @NonNull
    public static FragmentRateBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentRateBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<FragmentRateBinding>inflate(inflater, R.layout.fragment_rate, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static FragmentRateBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentRateBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates detached and validates the view through bind.
        return bind(inflater.inflate(R.layout.fragment_rate, null, false), bindingComponent);
    }

    @NonNull
    public static FragmentRateBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentRateBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A view whose tag is not this layout's marker throws rather than being wrapped.
        if (!"layout/fragment_rate_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentRateBinding(bindingComponent, view);
    }
}
