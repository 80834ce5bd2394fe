/*
 * Shows the itemName field of a SomeItem as the text of tvName in the item_message_type layout.
 * The item is held as a plain field and never observed, so the text changes only when setData or
 * invalidateAll schedules a pass. executeBindings then reads itemName once and writes it. Bit 0x1
 * marks a new item and bit 0x2 a full invalidation.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.dranorex.ldhealth.BR;
import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.bean.SomeItem;

public class ItemMessageTypeBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // The icon and divider get no value in executeBindings and are found by id for slots 2 and
        // 3. Only the root and the name view, in slots 0 and 1, have their tags cleared.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.iv_icon, 2);
        sViewsWithIds.put(R.id.v_line, 3);
    }

    /**
     * Starts with every bit set until the constructor's invalidateAll replaces it with 0x2.
     */
    private long mDirtyFlags = -1L;
    @Nullable
    private SomeItem mData;
    @NonNull
    public final RelativeLayout rlItem;
    @NonNull
    public final ImageView ivIcon;
    @NonNull
    public final TextView tvName;
    @NonNull
    public final View vLine;

    public ItemMessageTypeBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Zero observed local fields, because setData never calls updateRegistration. Later
        // changes to the item's fields stay unseen until setData or invalidateAll runs again.
        super(bindingComponent, root, 0);
        Object[] bindings =
                mapBindings(
                        bindingComponent, root, 4, ItemMessageTypeBinding.sIncludes, ItemMessageTypeBinding.sViewsWithIds);
        this.ivIcon = (ImageView) bindings[2];
        this.rlItem = (RelativeLayout) bindings[0];
        this.rlItem.setTag(null);
        this.tvName = (TextView) bindings[1];
        this.tvName.setTag(null);
        this.vLine = (View) bindings[3];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x2 lies inside the 0x3 mask, so the first pass writes tvName even before any item
            // is set, using null.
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
        // Only BR.data is accepted. Any other id returns false.
        if (BR.data == variableId) {
            setData((SomeItem) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setData(@Nullable SomeItem Data) {
        this.mData = Data;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        // requestRebind after bit 0x1 is set makes the next pass re-read itemName from the new
        // item.
        notifyPropertyChanged(BR.data);
        super.requestRebind();
    }

    @Nullable
    public SomeItem getData() {
        return mData;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always false, since nothing is registered for observation, so no callback can mark a bit
        // here.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            // Snapshot and clear under one lock, so a setData that arrives during the pass leaves
            // its bit for the next pass.
            mDirtyFlags = 0;
        }
        SomeItem data = mData;
        String dataItemName = null;

        // Example: setData(item) leaves the flags at 0x1, and 0x1 & 0x3 is nonzero, so itemName is
        // read and written. A null item leaves dataItemName null and clears the text.
        if ((dirtyFlags & 0x3L) != 0) {

            if (data != null) {
                // read data.itemName
                dataItemName = data.itemName;
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            TextViewBindingAdapter.setText(this.tvName, dataItemName);
        }
    }

    @NonNull
    public static ItemMessageTypeBinding inflate(@NonNull LayoutInflater inflater,
                                                 @Nullable ViewGroup root,
                                                 boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemMessageTypeBinding inflate(@NonNull LayoutInflater inflater,
                                                 @Nullable ViewGroup root,
                                                 boolean attachToRoot,
                                                 @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<ItemMessageTypeBinding>inflate(inflater, R.layout.item_message_type,
                root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ItemMessageTypeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemMessageTypeBinding inflate(@NonNull LayoutInflater inflater,
                                                 @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and then calls bind, so the layout tag is checked before the
        // binding is built.
        return bind(inflater.inflate(R.layout.item_message_type, null, false), bindingComponent);
    }

    @NonNull
    public static ItemMessageTypeBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemMessageTypeBinding bind(@NonNull View view,
                                              @Nullable DataBindingComponent bindingComponent) {
        // The root's tag must name item_message_type with suffix 0. Otherwise the RuntimeException
        // carries the tag that was found.
        if (!"layout/item_message_type_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemMessageTypeBinding(bindingComponent, view);
    }
}
