/*
 * Binds the fragment_ecg layout, a linear root holding a header include, a tab-layout include and
 * a pager view. The constructor maps four view slots, registers both includes as contained
 * bindings and calls invalidateAll, which sets the full-invalidation bit 0x8. That bit is the only
 * flag executeBindings tests, and when it is set the pager's offscreen page limit becomes 3. Every
 * pass then runs the pending bindings of both includes. Observed-object changes arrive through
 * onFieldChange and set one bit each under a lock on this instance.
 */
package cn.dranorex.ldhealth.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import cn.dranorex.ldhealth.BR;
import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.view.widget.HackyViewPager;
import cn.dranorex.ldhealth.viewmodel.ecg.EcgViewModel;

public class FragmentEcgBinding extends android.databinding.ViewDataBinding  {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = new android.databinding.ViewDataBinding.IncludedLayouts(4);
        // View slot 0 is the root and slots 2 and 3 are the includes; the pager is not an include,
        // yet it keeps slot 1 because executeBindings sets a value on it.
        sIncludes.setIncludes(0,
            new String[] {"include_header", "include_tablayout_view_model"},
            new int[] {2, 3},
            new int[] {R.layout.include_header, R.layout.include_tablayout_view_model});
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    public final HackyViewPager vpPager;
    @Nullable
    public final cn.dranorex.ldhealth.databinding.IncludeHeaderBinding includeHeader;
    @Nullable
    public final cn.dranorex.ldhealth.databinding.IncludeTablayoutViewModelBinding includeTablayout;
    // variables
    @Nullable
    private EcgViewModel mData;

    // dirty flag
    private long mDirtyFlags = -1;

    public FragmentEcgBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // There are three observable slots (onFieldChange cases 0 to 2) but four view slots in
        // mapBindings; the two counts are independent.
        super(bindingComponent, root, 3);
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.includeHeader = (cn.dranorex.ldhealth.databinding.IncludeHeaderBinding) bindings[2];
        setContainedBinding(this.includeHeader);
        this.includeTablayout = (cn.dranorex.ldhealth.databinding.IncludeTablayoutViewModelBinding) bindings[3];
        setContainedBinding(this.includeTablayout);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.vpPager = (HackyViewPager) bindings[1];
        // The pager's layout tag is cleared once it is mapped, as with the root.
        this.vpPager.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
                // 0x8 sits above the three change bits 0x1 to 0x4 and replaces them, and it is the
                // bit that makes executeBindings apply the page limit.
                mDirtyFlags = 0x8L;
        }
        includeHeader.invalidateAll();
        includeTablayout.invalidateAll();
            requestRebind();
    }

    /**
     * Own flags are checked first under the lock, then the header and tab-layout includes; any
     * pending one returns true.
     */
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (includeHeader.hasPendingBindings()) {
            return true;
        }
        if (includeTablayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    /**
     * Only BR.data is taken. Other ids return false.
     */
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.data == variableId) {
            setData((EcgViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Only stores the model; no bit is set and no rebind is requested.
     */
    public void setData(@Nullable EcgViewModel Data) {
            this.mData = Data;
    }
    @Nullable
    public EcgViewModel getData() {
        return mData;
    }

    public void setLifecycleOwner(@Nullable android.arch.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        includeHeader.setLifecycleOwner(lifecycleOwner);
        includeTablayout.setLifecycleOwner(lifecycleOwner);
    }

    /**
     * Mapping is 0 data (bit 0x1), 1 header (0x2), 2 tab layout (0x4). In each handler only
     * BR._all, a whole-object change, sets a bit.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeData((EcgViewModel) object, fieldId);
            case 1 :
                return onChangeIncludeHeader((cn.dranorex.ldhealth.databinding.IncludeHeaderBinding) object, fieldId);
            case 2 :
                return onChangeIncludeTablayout((cn.dranorex.ldhealth.databinding.IncludeTablayoutViewModelBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeData(EcgViewModel Data, int fieldId) {
        switch (fieldId) {
            case BR._all: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeIncludeHeader(cn.dranorex.ldhealth.databinding.IncludeHeaderBinding IncludeHeader, int fieldId) {
        switch (fieldId) {
            case BR._all: {
                synchronized(this) {
                        mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeIncludeTablayout(cn.dranorex.ldhealth.databinding.IncludeTablayoutViewModelBinding IncludeTablayout, int fieldId) {
        switch (fieldId) {
            case BR._all: {
                synchronized(this) {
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
        // The flags are copied and cleared under the lock, so changes arriving mid-pass are kept
        // for the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Only a full invalidation applies the constant limit. For example, construction leaves
        // 0x8, so the first pass calls setOffscreenPageLimit(3); a later whole-object change to
        // the data sets only 0x1, so that pass skips the pager and just rebinds the includes.
        if ((dirtyFlags & 0x8L) != 0) {
            this.vpPager.setOffscreenPageLimit(3);
        }
        executeBindingsOn(includeHeader);
        executeBindingsOn(includeTablayout);
    }
    public static FragmentEcgBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static FragmentEcgBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return (FragmentEcgBinding)android.databinding.DataBindingUtil.<ViewDataBinding>inflate(inflater, cn.dranorex.ldhealth.R.layout.fragment_ecg, root, attachToRoot, bindingComponent);
    }
    public static FragmentEcgBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    /**
     * No parent and no attaching, so the root has no parent layout params before bind checks its
     * tag.
     */
    public static FragmentEcgBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(cn.dranorex.ldhealth.R.layout.fragment_ecg, null, false), bindingComponent);
    }
    public static FragmentEcgBinding bind(@NonNull android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static FragmentEcgBinding bind(@NonNull android.view.View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // The root must still carry this layout's tag; a view from another layout, an already
        // bound root or an untagged view throws, with the actual tag in the message.
        if (!"layout/fragment_ecg_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentEcgBinding(bindingComponent, view);
    }
}
