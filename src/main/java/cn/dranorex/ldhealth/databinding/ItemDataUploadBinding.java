/*
 * Gives typed access to the views of the item_data_upload row: two TextViews, a CheckBox and a
 * plain View, found by id under a LinearLayout root. Nothing in the layout is bound to data, so
 * callers fill these views through the public fields. The dirty flag only tracks the initial pass,
 * which executeBindings clears without updating any view. Instances come from the static inflate
 * and bind overloads, which end in DataBindingUtil.inflate or in the tag check of bind(View,
 * component).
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
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.dranorex.ldhealth.R;

/**
 * Binds item_data_upload: a settings row: name, hint, check box and divider, found by id.
 */
public class ItemDataUploadBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // Maps each view id to its slot in the bindings array. mapBindings uses this table to
        // place views that carry an id but no binding tag, so the constructor reads tv_name from
        // slot 1, tv_hint from 2, cb_choose from 3 and v_line from 4.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tv_name, 1);
        sViewsWithIds.put(R.id.tv_hint, 2);
        sViewsWithIds.put(R.id.cb_choose, 3);
        sViewsWithIds.put(R.id.v_line, 4);
    }

    // views
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    public final TextView tvName;
    @NonNull
    public final TextView tvHint;
    @NonNull
    public final CheckBox cbChoose;
    @NonNull
    public final View vLine;
    // dirty flag
    private long mDirtyFlags = -1;

    public ItemDataUploadBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Five slots: the root at 0 plus the four id-mapped views. Only the root's tag is cleared,
        // because the other views were located by id and keep whatever tag they have.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvName = (TextView) bindings[1];
        this.tvHint = (TextView) bindings[2];
        this.cbChoose = (CheckBox) bindings[3];
        this.vLine = (View) bindings[4];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // A single bit suffices because no expression depends on the flags; it only marks that
            // a pass is due.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True until executeBindings has consumed the flag set by the constructor or by
            // invalidateAll.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns false for every id, so code that sets variables generically gets no variable applied
     * here.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // The layout declares no variable.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Clearing under the lock pairs with invalidateAll. No view is written, since the row's
        // contents are set by hand.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    @NonNull
    public static ItemDataUploadBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemDataUploadBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<ItemDataUploadBinding>inflate(inflater, R.layout.item_data_upload, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ItemDataUploadBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemDataUploadBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates without a parent and checks the root tag in bind before wrapping it.
        return bind(inflater.inflate(R.layout.item_data_upload, null, false), bindingComponent);
    }

    @NonNull
    public static ItemDataUploadBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemDataUploadBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A view inflated from another layout, or with its tag already cleared, fails here with a
        // RuntimeException.
        if (!"layout/item_data_upload_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemDataUploadBinding(bindingComponent, view);
    }
}
