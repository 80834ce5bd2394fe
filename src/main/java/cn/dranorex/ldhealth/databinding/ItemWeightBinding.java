/*
 * Wraps the item_weight layout, whose root is a WeightSelectView exposed as selectView, and holds
 * an ItemWeightVModel for callers. setData neither registers the model for change callbacks nor
 * marks a bit; it only stores the model. executeBindings writes nothing to the view and only
 * clears the dirty bits, so callers set up selectView directly. bind accepts only a root whose tag
 * names item_weight.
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

import cn.dranorex.ldhealth.BR;
import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.view.widget.WeightSelectView;
import cn.dranorex.ldhealth.viewmodel.login.ItemWeightVModel;

public class ItemWeightBinding extends ViewDataBinding {
    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    @NonNull
    public final WeightSelectView selectView;
    @Nullable
    private ItemWeightVModel mData;
    /**
     * Starts with every bit set; the constructor's invalidateAll replaces it with 2.
     */
    private long mDirtyFlags = -1L;

    public ItemWeightBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Reserves one observed-field slot, local field id 0, which onFieldChange checks.
        super(bindingComponent, root, 1);
        // The layout has a single bound view: the root itself, at slot 0, is the WeightSelectView.
        this.selectView = (WeightSelectView) ViewDataBinding.mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds)[0];
        this.selectView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Bit 2 is the full-rebind bit. Bit 1 is set by onChangeData when BR._all (the
            // whole model) changes.
            this.mDirtyFlags = 2;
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
            setData((ItemWeightVModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setData(@Nullable ItemWeightVModel Data) {
        // Only stores the reference; no bit is set and no rebind is requested.
        this.mData = Data;
    }

    @Nullable
    public ItemWeightVModel getData() {
        return this.mData;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Any slot other than 0 is ignored.
        if (localFieldId != 0) {
            return false;
        }
        return onChangeData((ItemWeightVModel) object, fieldId);
    }

    private boolean onChangeData(ItemWeightVModel Data, int fieldId) {
        // Only BR._all is tracked. Other property ids return false and set no bit.
        if (fieldId != BR._all) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        // True tells the caller a rebind is needed, but the next executeBindings only clears bit 1
        // without updating the view.
        return true;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Clears the bits under the lock so hasPendingBindings returns false; no view is
            // written.
            long dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
    }

    @NonNull
    public static ItemWeightBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemWeightBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates under root and attaches the view when attachToRoot is true.
        return (ItemWeightBinding) DataBindingUtil.inflate(inflater, R.layout.item_weight, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ItemWeightBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemWeightBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent, then binds the detached view.
        return bind(inflater.inflate(R.layout.item_weight, null, false), bindingComponent);
    }

    @NonNull
    public static ItemWeightBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemWeightBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A null or different tag throws a RuntimeException naming the tag.
        if ("layout/item_weight_0".equals(view.getTag())) {
            return new ItemWeightBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
