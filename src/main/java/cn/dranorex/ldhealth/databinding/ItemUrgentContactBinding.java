/*
 * Keeps a contact row's name text, round image, check box and root click listener in step with an
 * ItemUrgentContactVModel. setData observes the model as local field 0 and marks bit 1. Later
 * property changes come through onFieldChange, and onChangeData turns each one into its own dirty
 * bit. executeBindings takes the collected bits, calls only the getters whose mask overlaps them
 * and pushes those values to the views. The bits are shared state guarded by synchronized(this),
 * so changes that pile up before a pass are merged and then cleared in one step.
 */
package cn.dranorex.ldhealth.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.CompoundButtonBindingAdapter;
import android.databinding.adapters.TextViewBindingAdapter;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.dranorex.ldhealth.BR;
import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.view.binding.GBindingAdapter;
import cn.dranorex.ldhealth.viewmodel.me.ItemUrgentContactVModel;

/**
 * Binds an ItemUrgentContactVModel to a contact row: name text, round image, check state and a
 * click listener on the root. Dirty bits: 1 = new model or all properties changed, 2/4/8 =
 * BR.listener/BR.placeHolder/BR.isChecked, 16 = full rebind.
 */
public class ItemUrgentContactBinding extends ViewDataBinding {
    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    @NonNull
    public final ImageView ivImg;
    @NonNull
    private final RelativeLayout mboundView0;
    @NonNull
    private final CheckBox mboundView3;
    @NonNull
    public final TextView tvName;
    @Nullable
    private ItemUrgentContactVModel mData;
    /**
     * Starts with every bit set, but the constructor's invalidateAll replaces it with 16 before
     * any binding pass runs.
     */
    private long mDirtyFlags = -1L;

    public ItemUrgentContactBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The 1 reserves one observed-field slot, which setData and onFieldChange use as local
        // field id 0.
        super(bindingComponent, root, 1);
        // Returns the 4 bound views by index: root at 0, ivImg at 1, tvName at 2 and the check box
        // at 3.
        Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.ivImg = (ImageView) bindings[1];
        this.ivImg.setTag(null);
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView3 = (CheckBox) bindings[3];
        this.mboundView3.setTag(null);
        this.tvName = (TextView) bindings[2];
        this.tvName.setTag(null);
        // Stores this binding on the root view so it can later be fetched from that view.
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Replaces the pending bits rather than OR-ing into them. 16 is in every mask in
            // executeBindings (17, 19, 21, 25), so all four views are rewritten.
            this.mDirtyFlags = 16;
        }
        requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            // True from construction, setData or a handled property change until executeBindings
            // clears the flags.
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only BR.data is accepted. Any other id returns false and leaves mData unchanged.
        if (BR.data == variableId) {
            // A variable of another type throws ClassCastException here; null passes the cast and
            // clears the model.
            setData((ItemUrgentContactVModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setData(@Nullable ItemUrgentContactVModel Data) {
        // Moves the observation in slot 0 from the previous model to this one, so the new model's
        // property changes reach onFieldChange; null just drops it.
        updateRegistration(0, Data);
        this.mData = Data;
        synchronized (this) {
            // Bit 1 is in every mask, so a new model refreshes all four views. With null they get
            // null text, a null listener, an unchecked box and a null url and placeholder.
            this.mDirtyFlags |= 1;
        }
        notifyPropertyChanged(BR.data);
        super.requestRebind();
    }

    @Nullable
    public ItemUrgentContactVModel getData() {
        return this.mData;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only slot 0, the model, is observed; any other slot returns false.
        if (localFieldId != 0) {
            return false;
        }
        return onChangeData((ItemUrgentContactVModel) object, fieldId);
    }

    /**
     * Returning true tells the caller a rebind is needed. Property ids other than the four handled
     * ones mark nothing, so a change reported under any other id leaves the views as they are
     * until one of these ids is reported, a new model is set or invalidateAll runs.
     */
    private boolean onChangeData(ItemUrgentContactVModel Data, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                this.mDirtyFlags |= 1;
            }
            return true;
        } else if (fieldId == BR.listener) {
            synchronized (this) {
                this.mDirtyFlags |= 2;
            }
            return true;
        } else if (fieldId == BR.placeHolder) {
            synchronized (this) {
                this.mDirtyFlags |= 4;
            }
            return true;
        } else if (fieldId != BR.isChecked) {
            return false;
        } else {
            synchronized (this) {
                this.mDirtyFlags |= 8;
            }
            return true;
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        String dataContent = null;
        Drawable dataPlaceHolder = null;
        String dataUrl = null;
        View.OnClickListener dataListener = null;
        ItemUrgentContactVModel Data = this.mData;
        boolean dataIsChecked = false;
        // Reads and clears the bits in one locked step. A change reported while the views are
        // being written sets fresh bits for the next pass instead of being lost.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        // 31 covers all five bits. Values are read only when a bit is set and the model is
        // non-null; otherwise they keep their null or false defaults.
        if ((31 & dirtyFlags) != 0) {
            if ((17 & dirtyFlags) != 0 && Data != null) {
                dataContent = Data.getContent();
            }
            // Mask 21 = 16|4|1: url and placeholder are read and reloaded together, so BR.placeHolder
            // refreshes both.
            if ((21 & dirtyFlags) != 0 && Data != null) {
                dataPlaceHolder = Data.getPlaceHolder();
                dataUrl = Data.getUrl();
            }
            // Example: a BR.isChecked change leaves bits = 8. 8&25 is non-zero while 8&17, 8&19
            // and 8&21 are zero, so only the check box is set.
            if ((19 & dirtyFlags) != 0 && Data != null) {
                dataListener = Data.getListener();
            }
            if ((25 & dirtyFlags) != 0 && Data != null) {
                dataIsChecked = Data.getIsChecked();
            }
        }
        if ((21 & dirtyFlags) != 0) {
            // Passes url and placeholder together to GBindingAdapter.loadRoundImage for ivImg.
            GBindingAdapter.loadRoundImage(this.ivImg, dataUrl, dataPlaceHolder);
        }
        if ((19 & dirtyFlags) != 0) {
            // The listener is set on the root layout, so a click anywhere on the row reaches it; a
            // null listener removes it.
            this.mboundView0.setOnClickListener(dataListener);
        }
        if ((dirtyFlags & 25) != 0) {
            CompoundButtonBindingAdapter.setChecked(this.mboundView3, dataIsChecked);
        }
        if ((dirtyFlags & 17) != 0) {
            TextViewBindingAdapter.setText(this.tvName, dataContent);
        }
    }

    @NonNull
    public static ItemUrgentContactBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Falls back to the app-wide default DataBindingComponent.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemUrgentContactBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the layout under root and attaches it when attachToRoot is
        // true.
        return (ItemUrgentContactBinding) DataBindingUtil.inflate(inflater, R.layout.item_urgent_contact, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ItemUrgentContactBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemUrgentContactBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and then binds, so the returned row is not attached to any
        // container.
        return bind(inflater.inflate(R.layout.item_urgent_contact, null, false), bindingComponent);
    }

    @NonNull
    public static ItemUrgentContactBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemUrgentContactBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A null or different tag means the view was not inflated from item_urgent_contact, and a
        // RuntimeException naming the tag is thrown.
        if ("layout/item_urgent_contact_0".equals(view.getTag())) {
            return new ItemUrgentContactBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
