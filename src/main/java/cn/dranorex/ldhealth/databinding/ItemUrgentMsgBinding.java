/*
 * Keeps a message row in step with an ItemUrgentMsgVModel: four text views, the root's click
 * listener, the check box's visibility and a read-indicator image. setData observes the model as
 * local field 0 and marks bit 1. onFieldChange turns BR.isCheckedVisible and BR.isRead changes
 * into bits 2 and 4. executeBindings takes the collected bits under the lock, calls only the
 * getters it needs and writes the matching views. Name, phone, time, description and listener have
 * no bit of their own and are refreshed together only for a new model, BR._all or a full rebind.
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
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.dranorex.ldhealth.BR;
import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.viewmodel.me.ItemUrgentMsgVModel;

import io.galvafen.library.ui.binding.BaseBindingAdapter;

/**
 * Binds an ItemUrgentMsgVModel to a message row. Dirty bits: 1 = new model or all properties
 * changed, 2 = BR.isCheckedVisible, 4 = BR.isRead, 8 = full rebind.
 */
public class ItemUrgentMsgBinding extends ViewDataBinding {
    @NonNull
    public final CheckBox cbOption;
    /**
     * The model does not drive this view. It is found by its id through sViewsWithIds and is only
     * exposed to callers.
     */
    @NonNull
    public final ImageView ivAtten;
    @NonNull
    private final LinearLayout mboundView0;
    /**
     * Shows the model's description.
     */
    @NonNull
    private final TextView mboundView5;
    /**
     * Read indicator whose visibility comes from getIsRead.
     */
    @NonNull
    private final ImageView mboundView6;
    @NonNull
    public final TextView tvDuration;
    @NonNull
    public final TextView tvNickName;
    @NonNull
    public final TextView tvPhone;
    @Nullable
    private ItemUrgentMsgVModel mData;
    /**
     * Starts with every bit set; the constructor's invalidateAll replaces it with 8.
     */
    private long mDirtyFlags = -1L;
    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Puts the view with id R.id.iv_atten in slot 7 of the bindings array, so mapBindings
        // returns it even though no value is bound to it.
        sViewsWithIds.put(R.id.iv_atten, 7);
    }

    public ItemUrgentMsgBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // One observed-field slot, local field id 0, holds the model.
        super(bindingComponent, root, 1);
        // 8 slots: root at 0, the six bound views at 1 to 6 and ivAtten at 7.
        Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.cbOption = (CheckBox) bindings[1];
        this.cbOption.setTag(null);
        this.ivAtten = (ImageView) bindings[7];
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView5 = (TextView) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (ImageView) bindings[6];
        this.mboundView6.setTag(null);
        this.tvDuration = (TextView) bindings[2];
        this.tvDuration.setTag(null);
        this.tvNickName = (TextView) bindings[3];
        this.tvNickName.setTag(null);
        this.tvPhone = (TextView) bindings[4];
        this.tvPhone.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // 8 is in all three view masks (9, 11, 13), so every view is rewritten.
            this.mDirtyFlags = 8;
        }
        requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            // Stays true until executeBindings clears the bits.
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (BR.data == variableId) {
            // Another type throws ClassCastException; null passes and clears the model.
            setData((ItemUrgentMsgVModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setData(@Nullable ItemUrgentMsgVModel Data) {
        // Moves the slot-0 observation from the previous model to this one; null only drops it.
        updateRegistration(0, Data);
        this.mData = Data;
        synchronized (this) {
            // Bit 1 is in masks 9, 11 and 13, so a new model refreshes every view. A null model
            // leaves the texts and listener null and passes 0 to both visibility calls.
            this.mDirtyFlags |= 1;
        }
        notifyPropertyChanged(BR.data);
        super.requestRebind();
    }

    @Nullable
    public ItemUrgentMsgVModel getData() {
        return this.mData;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only slot 0, the model, is observed.
        if (localFieldId != 0) {
            return false;
        }
        return onChangeData((ItemUrgentMsgVModel) object, fieldId);
    }

    private boolean onChangeData(ItemUrgentMsgVModel Data, int fieldId) {
        // Only BR._all, BR.isCheckedVisible and BR.isRead mark bits. Any other property id returns false, and no view is
        // refreshed for it.
        if (fieldId == BR._all) {
            synchronized (this) {
                this.mDirtyFlags |= 1;
            }
            return true;
        } else if (fieldId == BR.isCheckedVisible) {
            synchronized (this) {
                this.mDirtyFlags |= 2;
            }
            return true;
        } else if (fieldId != BR.isRead) {
            return false;
        } else {
            synchronized (this) {
                this.mDirtyFlags |= 4;
            }
            return true;
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        String dataTime = null;
        int dataGetIsRead = 0;
        String dataGetDesc = null;
        int dataIsCheckedVisible = 0;
        View.OnClickListener dataListener = null;
        ItemUrgentMsgVModel Data = this.mData;
        String dataGetPhone = null;
        String dataGetName = null;
        // Takes and clears the bits atomically, so a change reported during the pass is kept for
        // the next one.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        if ((15 & dirtyFlags) != 0) {
            // Mask 9 = 8|1, so these five values are reread only for a new model, BR._all or a
            // full rebind.
            if ((dirtyFlags & 9) != 0 && Data != null) {
                dataTime = Data.getTime();
                dataGetDesc = Data.getDesc();
                dataListener = Data.getListener();
                dataGetPhone = Data.getPhone();
                dataGetName = Data.getName();
            }
            // Mask 13 = 8|4|1: the read indicator also follows BR.isRead.
            if ((dirtyFlags & 13) != 0 && Data != null) {
                dataGetIsRead = Data.getIsRead();
            }
            // Mask 11 = 8|2|1: the check box visibility also follows BR.isCheckedVisible. With a null
            // model both ints stay 0.
            if ((dirtyFlags & 11) != 0 && Data != null) {
                dataIsCheckedVisible = Data.getIsCheckedVisible();
            }
        }
        if ((dirtyFlags & 11) != 0) {
            // Passes the model's int straight to BaseBindingAdapter.visibility. Example: after
            // only BR.isCheckedVisible changes, bits = 2; 2&11 is non-zero while 2&9 and 2&13 are
            // zero, so only cbOption is touched.
            BaseBindingAdapter.visibility(this.cbOption, dataIsCheckedVisible);
        }
        if ((dirtyFlags & 9) != 0) {
            // The listener sits on the root layout, so a click anywhere on the row reaches it.
            this.mboundView0.setOnClickListener(dataListener);
            TextViewBindingAdapter.setText(this.mboundView5, dataGetDesc);
            TextViewBindingAdapter.setText(this.tvDuration, dataTime);
            TextViewBindingAdapter.setText(this.tvNickName, dataGetName);
            TextViewBindingAdapter.setText(this.tvPhone, dataGetPhone);
        }
        if ((dirtyFlags & 13) != 0) {
            BaseBindingAdapter.visibility(this.mboundView6, dataGetIsRead);
        }
    }

    @NonNull
    public static ItemUrgentMsgBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemUrgentMsgBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates under root and attaches the view when attachToRoot is true.
        return (ItemUrgentMsgBinding) DataBindingUtil.inflate(inflater, R.layout.item_urgent_msg, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ItemUrgentMsgBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemUrgentMsgBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent, then binds the detached view.
        return bind(inflater.inflate(R.layout.item_urgent_msg, null, false), bindingComponent);
    }

    @NonNull
    public static ItemUrgentMsgBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemUrgentMsgBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A null or different tag throws a RuntimeException naming the tag.
        if ("layout/item_urgent_msg_0".equals(view.getTag())) {
            return new ItemUrgentMsgBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
