/*
 * Binds fragment_list's FrameLayout root together with two child bindings, one for the included
 * recycler layout and one for the loading layout, and keeps them in step. invalidateAll,
 * hasPendingBindings, setLifecycleOwner and executeBindings are each forwarded to both children,
 * recycler first. The root declares no variables, so data reaches the list only through the
 * includeRecycler child.
 */
package io.galvafen.library.databinding;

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

import io.galvafen.library.R;

/**
 * Binding of fragment_list (no variables): a list (include_recycler, slot 1) under a loading view
 * (include_loading, slot 2), both included in the root.
 */
public class FragmentListBinding extends ViewDataBinding {
    @Nullable
    private static final IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = new IncludedLayouts(3);
        // Both includes sit under slot 0, the root, and take slots 1 and 2, each paired with the
        // layout it is inflated from.
        sIncludes.setIncludes(0, new String[]{"include_recycler", "include_loading"}, new int[]{1, 2},
                new int[]{R.layout.include_recycler, R.layout.include_loading});
        // No plain views with ids are tracked, so the root and the two includes are the only
        // slots.
        sViewsWithIds = null;
    }

    @NonNull
    private final FrameLayout mboundView0;
    @Nullable
    public final IncludeLoadingBinding includeLoading;
    @Nullable
    public final IncludeRecyclerBinding includeRecycler;
    /**
     * Starts at -1 so the binding counts as dirty until its first pass.
     */
    private long mDirtyFlags = -1L;

    public FragmentListBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        // mapBindings has already built the child bindings for the include slots, and
        // setContainedBinding links each one to this parent.
        this.includeLoading = (IncludeLoadingBinding) bindings[2];
        setContainedBinding(this.includeLoading);
        this.includeRecycler = (IncludeRecyclerBinding) bindings[1];
        setContainedBinding(this.includeRecycler);
        this.mboundView0 = (FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        // The children are marked dirty before requestRebind, so the parent's scheduled pass finds
        // work in them as well.
        includeRecycler.invalidateAll();
        includeLoading.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in either child counts as pending for the whole layout, so callers can
        // check this binding alone.
        if (includeRecycler.hasPendingBindings()) {
            return true;
        }
        if (includeLoading.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // The layout declares no variables.
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The children get the same owner, so anything they observe follows the same lifecycle as
        // the parent.
        includeRecycler.setLifecycleOwner(lifecycleOwner);
        includeLoading.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
        // executeBindingsOn runs each child's pending pass inside this one, recycler before
        // loading.
        executeBindingsOn(includeRecycler);
        executeBindingsOn(includeLoading);
    }

    @NonNull
    public static FragmentListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<FragmentListBinding>inflate(inflater, R.layout.fragment_list, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static FragmentListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentListBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // This path goes through bind, so the inflated root must carry the layout/fragment_list_0
        // tag or bind throws.
        return bind(inflater.inflate(R.layout.fragment_list, null, false), bindingComponent);
    }

    @NonNull
    public static FragmentListBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentListBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        if (!"layout/fragment_list_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentListBinding(bindingComponent, view);
    }
}
