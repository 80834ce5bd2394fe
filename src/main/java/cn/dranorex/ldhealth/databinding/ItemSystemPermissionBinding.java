/*
 * Binds one permission-list item (a name, a content hint and an icon resource read from a
 * SomeItem) onto its row views. The inflate and bind factories build the object, and the
 * constructor resolves the row's five views and schedules a first pass. After that, setData and
 * invalidateAll set bits in mDirtyFlags and request a rebind, and executeBindings takes those
 * bits, reads the item's fields and writes them to the views. The item is not observed: changing
 * its fields after setData shows nothing until setData or invalidateAll runs again.
 */
package cn.dranorex.ldhealth.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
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

import io.galvafen.library.ui.binding.BaseBindingAdapter;

public class ItemSystemPermissionBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // v_line is found by its id and stored at slot 4 of the bindings array, which the
        // constructor reads back as vLine.
        sViewsWithIds.put(R.id.v_line, 4);
    }

    @NonNull
    public final ImageView ivIcon;
    @NonNull
    public final LinearLayout rlItem;
    @NonNull
    public final TextView tvContentHint;
    @NonNull
    public final TextView tvName;
    @NonNull
    public final View vLine;
    @Nullable
    private SomeItem mData;

    /**
     * Bit 0x1 means the item was replaced and 0x2 means full invalidation. The constructor's
     * invalidateAll overwrites the starting -1 with 0x2.
     */
    private long mDirtyFlags = -1L;

    public ItemSystemPermissionBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The last argument is zero because no observable fields are registered, which is why
        // onFieldChange never has work to do.
        super(bindingComponent, root, 0);
        // The five slots are read below by index: 0 is the root row, 1 the hint, 2 the icon, 3 the
        // name and 4 the divider line.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.ivIcon = (ImageView) bindings[2];
        this.ivIcon.setTag(null);
        this.rlItem = (LinearLayout) bindings[0];
        this.rlItem.setTag(null);
        this.tvContentHint = (TextView) bindings[1];
        this.tvContentHint.setTag(null);
        this.tvName = (TextView) bindings[3];
        this.tvName.setTag(null);
        this.vLine = (View) bindings[4];
        setRootTag(root);
        // The first pass runs even if setData is never called, so the views start with null texts
        // and icon resource 0.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // This is a plain assignment, not an OR, but 0x2 alone already falls inside the 0x3
            // mask, so it refreshes every view.
            mDirtyFlags = 0x2L;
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
        boolean variableSet = true;
        if (BR.data == variableId) {
            // A variable that is not a SomeItem fails this cast with ClassCastException. Any other
            // id leaves variableSet false.
            setData((SomeItem) variable);
        } else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setData(@Nullable SomeItem Data) {
        this.mData = Data;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.data);
        super.requestRebind();
    }
    @Nullable
    public SomeItem getData() {
        return mData;
    }


    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are copied and cleared together under the lock, so a setData that arrives
            // during the view writes sets a fresh bit and gets its own pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String dataItemName = null;
        String dataItemContentHint = null;
        int dataItemIconResource = 0;
        cn.dranorex.ldhealth.bean.SomeItem data = mData;

        if ((dirtyFlags & 0x3L) != 0) {



                // With a null item the defaults stay, so both texts are cleared and 0 goes to the
                // background adapter.
                if (data != null) {
                    // read data.itemName
                    dataItemName = data.itemName;
                    // read data.itemIconResource
                    dataItemIconResource = data.itemIconResource;
                    // read data.itemContentHint
                    dataItemContentHint = data.itemContentHint;
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            BaseBindingAdapter.background(this.ivIcon, dataItemIconResource);
            TextViewBindingAdapter.setText(this.tvContentHint, dataItemContentHint);
            TextViewBindingAdapter.setText(this.tvName, dataItemName);
        }
    }
    @NonNull
    public static ItemSystemPermissionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemSystemPermissionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (ItemSystemPermissionBinding)DataBindingUtil.<ItemSystemPermissionBinding>inflate(inflater, R.layout.item_system_permission, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ItemSystemPermissionBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemSystemPermissionBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.item_system_permission, null, false), bindingComponent);
    }
    @NonNull
    public static ItemSystemPermissionBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemSystemPermissionBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a view whose tag is exactly this layout marker is accepted, so a root from another
        // layout fails here instead of producing mis-cast views.
        if (!"layout/item_system_permission_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemSystemPermissionBinding(bindingComponent, view);
    }
}
