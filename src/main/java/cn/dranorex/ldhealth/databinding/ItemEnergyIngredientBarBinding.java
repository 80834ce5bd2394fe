/*
 * Holds the views of the item_energy_ingredient_bar layout: a LinearLayout root, two TextViews and
 * an EnergyIngredientView. All of them are looked up once in the constructor, and every one except
 * the root is public. An IngredientBarVModel can be stored through setVariable or setData and read
 * back with getData. setData keeps only the reference: it neither registers the model nor sets a
 * dirty bit. executeBindings clears the flags without writing to any view, so nothing in this
 * class copies model values into the views.
 */
package cn.dranorex.ldhealth.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.dranorex.ldhealth.BR;
import cn.dranorex.ldhealth.R;

public class ItemEnergyIngredientBarBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Three children are reached by id: the glucose text at index 1, the ingredient view at
        // index 2 and the fat text at index 3; index 0 is the tagged root.
        sViewsWithIds.put(R.id.text_energy_glucose, 1);
        sViewsWithIds.put(R.id.energy_ingredient_view, 2);
        sViewsWithIds.put(R.id.text_energy_fat, 3);
    }
    // views
    @NonNull
    public final cn.dranorex.ldhealth.view.widget.EnergyIngredientView energyIngredientView;
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    public final TextView textEnergyFat;
    @NonNull
    public final TextView textEnergyGlucose;
    // variables
    @Nullable
    private cn.dranorex.ldhealth.viewmodel.hr.energy.IngredientBarVModel mData;
    // dirty flag
    private long mDirtyFlags = -1;

    public ItemEnergyIngredientBarBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // One observable slot is reserved, matching the slot 0 that onFieldChange handles.
        super(bindingComponent, root, 1);
        // The array holds 4 entries, the root plus the three id-mapped views.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.energyIngredientView = (cn.dranorex.ldhealth.view.widget.EnergyIngredientView) bindings[2];
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Only the root's tag is cleared, since the three children were found by id and not by
        // tag.
        this.mboundView0.setTag(null);
        this.textEnergyFat = (TextView) bindings[3];
        this.textEnergyGlucose = (TextView) bindings[1];
        setRootTag(root);
        // Schedules the first executeBindings, which consumes the initial flag.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x2 is the invalid-all bit; assigning it also drops a pending 0x1.
            mDirtyFlags = 0x2L;
        }
        // The rebind runs later, not inside this call.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Right after construction this returns true, because 0x2 stays set until the first
            // rebind clears it.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // BR.data is the data variable id. Any other id returns false and stores nothing.
        if (BR.data == variableId) {
            setData((cn.dranorex.ldhealth.viewmodel.hr.energy.IngredientBarVModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setData(@Nullable cn.dranorex.ldhealth.viewmodel.hr.energy.IngredientBarVModel Data) {
        // Only the reference is stored: nothing is observed, no bit is set and no rebind is
        // requested, so the views stay as they were.
        this.mData = Data;
    }
    @Nullable
    public cn.dranorex.ldhealth.viewmodel.hr.energy.IngredientBarVModel getData() {
        return mData;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Slot 0 is the only case; any other slot returns false, which tells the base
                // class no rebind is needed.
                return onChangeData((cn.dranorex.ldhealth.viewmodel.hr.energy.IngredientBarVModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeData(cn.dranorex.ldhealth.viewmodel.hr.energy.IngredientBarVModel Data, int fieldId) {
        // Only BR._all, a change of the whole object, marks data dirty. Any other property id
        // returns false.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Zeroing the flags here makes hasPendingBindings false afterwards; the copied value
            // drives no view update in this layout.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    @NonNull
    public static ItemEnergyIngredientBarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemEnergyIngredientBarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates item_energy_ingredient_bar into root, attaching it only if
        // attachToRoot, and returns the binding made for its root.
        return android.databinding.DataBindingUtil.<ItemEnergyIngredientBarBinding>inflate(inflater, cn.dranorex.ldhealth.R.layout.item_energy_ingredient_bar, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ItemEnergyIngredientBarBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemEnergyIngredientBarBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // With no parent given, the root's layout parameters are not resolved against a container
        // before the detached view is bound.
        return bind(inflater.inflate(cn.dranorex.ldhealth.R.layout.item_energy_ingredient_bar, null, false), bindingComponent);
    }
    @NonNull
    public static ItemEnergyIngredientBarBinding bind(@NonNull View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemEnergyIngredientBarBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // A root without the tag layout/item_energy_ingredient_bar_0, including one with no tag at
        // all, is rejected with an exception before any field is cast.
        if (!"layout/item_energy_ingredient_bar_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemEnergyIngredientBarBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): data
        flag 1 (0x2L): null
    flag mapping end*/
}
