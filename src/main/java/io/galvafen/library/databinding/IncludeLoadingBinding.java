/*
 * Exposes the progress bar of include_loading, either as a standalone binding made by inflate or
 * bind, or as the child that FragmentListBinding builds in its slot 2. Its only state is the dirty
 * flag: the constructor's invalidateAll sets it, requestRebind schedules a pass, and
 * executeBindings clears it without touching any view. After that first pass, hasPendingBindings
 * is false until invalidateAll runs again.
 */
package io.galvafen.library.databinding;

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
import android.widget.ProgressBar;

import io.galvafen.library.R;

/**
 * Root-only binding of include_loading (no variables): a centred progress bar.
 */
public class IncludeLoadingBinding extends ViewDataBinding {
    @Nullable
    private static final IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // The progress bar takes slot 1; the FrameLayout root is slot 0.
        sViewsWithIds.put(R.id.progress_bar, 1);
    }

    @NonNull
    private final FrameLayout mboundView0;
    @NonNull
    public final ProgressBar progressBar;
    /**
     * Initial -1 means every bit is dirty before the constructor runs invalidateAll.
     */
    private long mDirtyFlags = -1L;

    public IncludeLoadingBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Two slots here: the root plus the progress bar.
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.mboundView0 = (FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.progressBar = (ProgressBar) bindings[1];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Returns true from construction until the first executeBindings; there are no
            // included children to ask.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // The layout declares no variables.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Nothing in the layout depends on data, so the pass only marks the binding clean.
            mDirtyFlags = 0;
        }
        // batch finished
    }

    @NonNull
    public static IncludeLoadingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static IncludeLoadingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // Inflates into root when attachToRoot is true; the returned binding still wraps the
        // layout's own root view.
        return DataBindingUtil.<IncludeLoadingBinding>inflate(inflater, R.layout.include_loading, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static IncludeLoadingBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static IncludeLoadingBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflated detached, then checked and wrapped by bind.
        return bind(inflater.inflate(R.layout.include_loading, null, false), bindingComponent);
    }

    @NonNull
    public static IncludeLoadingBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static IncludeLoadingBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a view inflated from include_loading carries this tag; anything else ends in a
        // RuntimeException naming the tag found.
        if (!"layout/include_loading_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new IncludeLoadingBinding(bindingComponent, view);
    }
}
