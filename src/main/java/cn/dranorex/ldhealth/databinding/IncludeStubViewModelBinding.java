/*
 * Binds include_stub_view_model, whose root FrameLayout is the only mapped view. It keeps a
 * StubViewModel reference reachable through setData, getData and setVariable with BR.data. Nothing
 * observes or reads that model: the constructor asks for zero observable fields, setData neither
 * sets a dirty bit nor requests a rebind, and executeBindings only clears the flag set by
 * invalidateAll. Setting data here therefore changes no view.
 */
package cn.dranorex.ldhealth.databinding;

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
import cn.dranorex.ldhealth.viewmodel.base.StubViewModel;

/**
 * Binds include_stub_view_model: a FrameLayout holding the ViewStub that StubViewModel inflates
 * its layout into.
 */
public class IncludeStubViewModelBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = null;
    }

    // views
    @NonNull
    private final FrameLayout mboundView0;
    // variables
    @Nullable
    private StubViewModel mData;
    // dirty flag
    private long mDirtyFlags = -1;

    public IncludeStubViewModelBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Zero observable fields means setData has no slot to register the model in.
        super(bindingComponent, root, 0);
        // A single slot holds the root, matched by its marker tag.
        final Object[] bindings = mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds);
        this.mboundView0 = (FrameLayout) bindings[0];
        // Removing the marker tag here is what makes a repeated bind on this view throw.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 0x1 is the only dirty bit; executeBindings clears it without touching any view.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // BR.data takes a StubViewModel, or null. The cast throws ClassCastException for any other
        // type, and any other id returns false.
        boolean variableSet = true;
        if (BR.data == variableId) {
            setData((StubViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * No property-change notice is sent and no rebind is scheduled, so listeners on this binding
     * learn nothing of the new value.
     */
    public void setData(@Nullable StubViewModel Data) {
        // No expression reads the view model, so it is only stored.
        this.mData = Data;
    }

    @Nullable
    public StubViewModel getData() {
        // Returns the last value given to setData, or null if none was given.
        return mData;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Swapping the flag for zero is the whole effect of a rebind here, and it makes
        // hasPendingBindings return false.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    @NonNull
    public static IncludeStubViewModelBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static IncludeStubViewModelBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<IncludeStubViewModelBinding>inflate(inflater, R.layout.include_stub_view_model, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static IncludeStubViewModelBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static IncludeStubViewModelBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.include_stub_view_model, null, false), bindingComponent);
    }

    @NonNull
    public static IncludeStubViewModelBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static IncludeStubViewModelBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a view with this layout's marker tag can be bound; others throw before the
        // constructor casts anything.
        if (!"layout/include_stub_view_model_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new IncludeStubViewModelBinding(bindingComponent, view);
    }
}
