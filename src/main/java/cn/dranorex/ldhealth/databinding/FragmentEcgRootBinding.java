/*
 * Binds the fragment_ecg_root layout, a linear root holding a header include and an
 * include_hf_swipe_recycler include kept as includeEcgAnalysis. The constructor maps three view
 * slots, registers both includes as contained bindings and calls invalidateAll, which sets the bit
 * 0x8, invalidates both includes and requests a rebind. Observed-object changes come through
 * onFieldChange and set one bit each under a lock on this instance. executeBindings clears the
 * flags and runs each include's pending bindings, header first. The static inflate and bind
 * methods are the entry points.
 */
package cn.dranorex.ldhealth.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import cn.dranorex.ldhealth.BR;
import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.viewmodel.ecg.EcgRootVM;

public class FragmentEcgRootBinding extends android.databinding.ViewDataBinding  {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = new android.databinding.ViewDataBinding.IncludedLayouts(3);
        // Includes sit directly under the root (slot 0): the header in view slot 1 and the
        // swipe-recycler layout in slot 2.
        sIncludes.setIncludes(0,
            new String[] {"include_header", "include_hf_swipe_recycler"},
            new int[] {1, 2},
            new int[] {R.layout.include_header, R.layout.include_hf_swipe_recycler});
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @Nullable
    public final cn.dranorex.ldhealth.databinding.IncludeHfSwipeRecyclerBinding includeEcgAnalysis;
    @Nullable
    public final cn.dranorex.ldhealth.databinding.IncludeHeaderBinding includeHeader;
    // variables
    @Nullable
    private EcgRootVM mData;

    // dirty flag
    private long mDirtyFlags = -1;

    public FragmentEcgRootBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Three observable slots and three view slots; the observable numbering (0 analysis, 1
        // data, 2 header) does not follow the view numbering (1 header, 2 analysis).
        super(bindingComponent, root, 3);
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.includeEcgAnalysis = (cn.dranorex.ldhealth.databinding.IncludeHfSwipeRecyclerBinding) bindings[2];
        setContainedBinding(this.includeEcgAnalysis);
        this.includeHeader = (cn.dranorex.ldhealth.databinding.IncludeHeaderBinding) bindings[1];
        setContainedBinding(this.includeHeader);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // The root's layout tag is cleared after mapping and the binding is then attached with
        // setRootTag, so binding the same view again fails the tag check.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
                // 0x8 is above the change bits 0x1 to 0x4 and replaces whatever bits were set.
                mDirtyFlags = 0x8L;
        }
        includeHeader.invalidateAll();
        includeEcgAnalysis.invalidateAll();
            requestRebind();
    }

    /**
     * Own flags are checked first under the lock, then the header and the analysis include; any
     * pending one yields true.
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
        if (includeEcgAnalysis.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    /**
     * BR.data routes to setData. Other ids return false.
     */
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.data == variableId) {
            setData((EcgRootVM) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Only stores the reference; no dirty bit is set and no rebind is requested.
     */
    public void setData(@Nullable EcgRootVM Data) {
            this.mData = Data;
    }
    @Nullable
    public EcgRootVM getData() {
        return mData;
    }

    public void setLifecycleOwner(@Nullable android.arch.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        includeHeader.setLifecycleOwner(lifecycleOwner);
        includeEcgAnalysis.setLifecycleOwner(lifecycleOwner);
    }

    /**
     * Slot 0 sets bit 0x1, slot 1 sets 0x2 and slot 2 sets 0x4; a true result tells the base class
     * the change matters, and an unknown slot returns false.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeIncludeEcgAnalysis((cn.dranorex.ldhealth.databinding.IncludeHfSwipeRecyclerBinding) object, fieldId);
            case 1 :
                return onChangeData((EcgRootVM) object, fieldId);
            case 2 :
                return onChangeIncludeHeader((cn.dranorex.ldhealth.databinding.IncludeHeaderBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeIncludeEcgAnalysis(cn.dranorex.ldhealth.databinding.IncludeHfSwipeRecyclerBinding IncludeEcgAnalysis, int fieldId) {
        // Only BR._all, a whole-object change, sets the bit. Other ids return false.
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
    private boolean onChangeData(EcgRootVM Data, int fieldId) {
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
    private boolean onChangeIncludeHeader(cn.dranorex.ldhealth.databinding.IncludeHeaderBinding IncludeHeader, int fieldId) {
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
        // The flags are copied and cleared under the lock so a change during the pass is kept for
        // the next one; the includes then run header first, as in invalidateAll.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        executeBindingsOn(includeHeader);
        executeBindingsOn(includeEcgAnalysis);
    }
    public static FragmentEcgRootBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static FragmentEcgRootBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return (FragmentEcgRootBinding)android.databinding.DataBindingUtil.<ViewDataBinding>inflate(inflater, cn.dranorex.ldhealth.R.layout.fragment_ecg_root, root, attachToRoot, bindingComponent);
    }
    public static FragmentEcgRootBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    /**
     * Inflates with no parent and without attaching, then relies on bind for the tag check.
     */
    public static FragmentEcgRootBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(cn.dranorex.ldhealth.R.layout.fragment_ecg_root, null, false), bindingComponent);
    }
    public static FragmentEcgRootBinding bind(@NonNull android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static FragmentEcgRootBinding bind(@NonNull android.view.View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // A view from another layout, an already bound root or an untagged view throws
        // RuntimeException naming the tag it found, possibly null.
        if (!"layout/fragment_ecg_root_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentEcgRootBinding(bindingComponent, view);
    }
}
