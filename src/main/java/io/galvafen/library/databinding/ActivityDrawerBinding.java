/*
 * Gives typed access to the DrawerLayout root of activity_drawer and to its content and drawer
 * FrameLayouts. Creation runs from the static inflate or bind methods into the constructor, which
 * maps the tree into three slots after bind has matched the root's tag. With no variables, the
 * only state is a dirty flag that invalidateAll sets and executeBindings clears.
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
import android.support.v4.widget.DrawerLayout;
import android.widget.FrameLayout;

import io.galvafen.library.R;

/**
 * Root-only binding of activity_drawer (no variables): a content container and a start drawer.
 */
public class ActivityDrawerBinding extends ViewDataBinding {
    @Nullable
    private static final IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slot 1 is the content frame and slot 2 the drawer frame; the root DrawerLayout takes
        // slot 0 without an id entry.
        sViewsWithIds.put(R.id.fly_content, 1);
        sViewsWithIds.put(R.id.fly_drawer, 2);
    }

    @NonNull
    public final DrawerLayout drawerLayout;
    @NonNull
    public final FrameLayout flyContent;
    @NonNull
    public final FrameLayout flyDrawer;
    /**
     * -1 marks every bit dirty until the constructor's invalidateAll sets the flag to 0x1.
     */
    private long mDirtyFlags = -1L;

    public ActivityDrawerBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // The array length of 3 must cover the highest slot read below, which is 2.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.drawerLayout = (DrawerLayout) bindings[0];
        // The root is slot 0, so drawerLayout and the root view are the same object.
        this.drawerLayout.setTag(null);
        this.flyContent = (FrameLayout) bindings[1];
        this.flyDrawer = (FrameLayout) bindings[2];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        // requestRebind schedules executeBindings rather than running it here, so several
        // invalidations in a row collapse into one pass.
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
            // Clearing the flag is the whole pass, since no view value depends on data.
            mDirtyFlags = 0;
        }
        // batch finished
    }

    @NonNull
    public static ActivityDrawerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityDrawerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil picks the binding class from the layout id, so this layout id must stay
        // paired with ActivityDrawerBinding.
        return DataBindingUtil.<ActivityDrawerBinding>inflate(inflater, R.layout.activity_drawer, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ActivityDrawerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityDrawerBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.activity_drawer, null, false), bindingComponent);
    }

    @NonNull
    public static ActivityDrawerBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityDrawerBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A view with any other tag makes this method throw instead of mapping views that may not
        // match the expected types.
        if (!"layout/activity_drawer_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityDrawerBinding(bindingComponent, view);
    }
}
