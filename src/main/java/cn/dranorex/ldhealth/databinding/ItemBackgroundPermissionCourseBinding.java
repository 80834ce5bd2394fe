/*
 * Binds a list item with a hint icon and hint text inside a root layout, and exposes all three
 * views as public fields. The constructor finds the views from the id table and runs
 * invalidateAll. The SomeItem passed as data is kept only for getData. Nothing is observed, so
 * onFieldChange always reports no change, and executeBindings just clears the flags that
 * invalidateAll set.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.dranorex.ldhealth.BR;
import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.bean.SomeItem;

public class ItemBackgroundPermissionCourseBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    public final ImageView ivHint;
    @Nullable
    private SomeItem mData;
    private long mDirtyFlags;
    @NonNull
    public final LinearLayout rlItem;
    @NonNull
    public final TextView tvHint;

    static {
        sIncludes = null;
        // Slot 0 is the root, slot 1 the icon and slot 2 the text. The children are found by their
        // ids.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.iv_hint, 1);
        sViewsWithIds.put(R.id.tv_hint, 2);
    }

    public ItemBackgroundPermissionCourseBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Zero observer slots, because this binding watches no field.
        super(bindingComponent, root, 0);
        this.mDirtyFlags = -1;
        Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.ivHint = (ImageView) bindings[1];
        // The root view in slot 0 is exposed as rlItem, and its mapping tag is cleared.
        this.rlItem = (LinearLayout) bindings[0];
        this.rlItem.setTag(null);
        this.tvHint = (TextView) bindings[2];
        // Links the root view back to this binding.
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Bit 2 is the only bit ever set, so hasPendingBindings is true from here until
            // executeBindings runs.
            this.mDirtyFlags = 2;
        }
        requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            // Returns true only between invalidateAll and the next executeBindings.
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        switch (variableId) {
            case BR.data:
                // A non-SomeItem value throws ClassCastException. Ids other than BR.data return
                // false.
                setData((SomeItem) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    public void setData(@Nullable SomeItem Data) {
        // Only stores the reference that getData returns.
        this.mData = Data;
    }

    @Nullable
    public SomeItem getData() {
        return this.mData;
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No field is registered for observation, so every callback reports no change.
        return false;
    }

    protected void executeBindings() {
        synchronized (this) {
            // The flags are reset to 0 under the lock, which ends the pending state.
            long dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
    }

    @NonNull
    public static ItemBackgroundPermissionCourseBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemBackgroundPermissionCourseBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the layout, attaches it to root when asked, and returns the
        // binding it builds.
        return (ItemBackgroundPermissionCourseBinding) DataBindingUtil.inflate(inflater, R.layout.item_background_permission_course, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ItemBackgroundPermissionCourseBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemBackgroundPermissionCourseBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates without a parent and then checks the view's tag through bind.
        return bind(inflater.inflate(R.layout.item_background_permission_course, null, false), bindingComponent);
    }

    @NonNull
    public static ItemBackgroundPermissionCourseBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemBackgroundPermissionCourseBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The tag must match exactly. Otherwise RuntimeException names the tag that was found.
        if ("layout/item_background_permission_course_0".equals(view.getTag())) {
            return new ItemBackgroundPermissionCourseBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
