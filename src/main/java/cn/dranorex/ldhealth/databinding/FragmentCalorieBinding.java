/*
 * Binds the fragment_calorie layout, a percent-based linear root holding three included layouts (a
 * graph, an energy-ingredient bar and a detail block), each with its own binding object. The
 * constructor maps the inflated views, registers each include as a contained binding and calls
 * invalidateAll. invalidateAll marks this binding dirty, invalidates every include and requests a
 * rebind. Change callbacks set one dirty bit each under a lock on this instance, and a rebind only
 * forwards to the includes in a fixed order. The static inflate and bind methods are the entry
 * points, and bind rejects any view without this layout's root tag.
 */
package cn.dranorex.ldhealth.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import cn.dranorex.ldhealth.BR;
import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.viewmodel.hr.energy.CalorieVModel;

public class FragmentCalorieBinding extends android.databinding.ViewDataBinding  {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = new android.databinding.ViewDataBinding.IncludedLayouts(4);
        // The first argument 0 puts the includes directly under the root view in slot 0; the three
        // parallel arrays pair each include name with its view slot (1 to 3) and its layout
        // resource, in the same order.
        sIncludes.setIncludes(0,
            new String[] {"item_calorie_graph", "item_energy_ingredient_bar", "item_calorie_detail"},
            new int[] {1, 2, 3},
            new int[] {R.layout.item_calorie_graph, R.layout.item_energy_ingredient_bar, R.layout.item_calorie_detail});
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final com.zhy.android.percent.support.PercentLinearLayout mboundView0;
    @Nullable
    public final cn.dranorex.ldhealth.databinding.ItemCalorieDetailBinding includeCalorieDetail;
    @Nullable
    public final cn.dranorex.ldhealth.databinding.ItemCalorieGraphBinding includeCalorieItems;
    @Nullable
    public final cn.dranorex.ldhealth.databinding.ItemEnergyIngredientBarBinding includeEnergyIngredient;
    // variables
    @Nullable
    private CalorieVModel mData;

    // dirty flag
    private long mDirtyFlags = -1;

    /**
     * The 4 given to super is the number of observable slots, matching the four cases in
     * onFieldChange; the 4 given to mapBindings is the number of view slots declared in the static
     * block.
     */
    public FragmentCalorieBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 4);
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.includeCalorieDetail = (cn.dranorex.ldhealth.databinding.ItemCalorieDetailBinding) bindings[3];
        // Registering the include as contained routes any rebind it requests through this binding.
        setContainedBinding(this.includeCalorieDetail);
        this.includeCalorieItems = (cn.dranorex.ldhealth.databinding.ItemCalorieGraphBinding) bindings[1];
        setContainedBinding(this.includeCalorieItems);
        this.includeEnergyIngredient = (cn.dranorex.ldhealth.databinding.ItemEnergyIngredientBarBinding) bindings[2];
        setContainedBinding(this.includeEnergyIngredient);
        this.mboundView0 = (com.zhy.android.percent.support.PercentLinearLayout) bindings[0];
        // The root's layout tag is only needed while mapping, so it is cleared here, and
        // setRootTag then attaches this binding object to the root view; a second bind on the same
        // view therefore fails the tag check.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Called last, so every field above is assigned before the includes are invalidated and
        // the first rebind is requested.
        invalidateAll();
    }

    /**
     * 0x10 lies above the four change bits 0x1 to 0x8 and replaces any bits already set instead of
     * adding to them; the includes are invalidated outside the lock.
     */
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x10L;
        }
        includeCalorieItems.invalidateAll();
        includeEnergyIngredient.invalidateAll();
        includeCalorieDetail.invalidateAll();
            requestRebind();
    }

    /**
     * This binding's own flags are read under the lock first, then each include in the order
     * graph, ingredient bar, detail; the first pending one returns true.
     */
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (includeCalorieItems.hasPendingBindings()) {
            return true;
        }
        if (includeEnergyIngredient.hasPendingBindings()) {
            return true;
        }
        if (includeCalorieDetail.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    /**
     * Accepts only BR.data and routes it to setData. Any other id returns false, so the
     * caller knows the variable is not part of this layout.
     */
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.data == variableId) {
            setData((CalorieVModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Only stores the reference: no dirty bit is set and no rebind is requested.
     */
    public void setData(@Nullable CalorieVModel Data) {
            this.mData = Data;
    }
    @Nullable
    public CalorieVModel getData() {
        return mData;
    }

    public void setLifecycleOwner(@Nullable android.arch.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        includeCalorieItems.setLifecycleOwner(lifecycleOwner);
        includeEnergyIngredient.setLifecycleOwner(lifecycleOwner);
        includeCalorieDetail.setLifecycleOwner(lifecycleOwner);
    }

    /**
     * Slot 0 is the detail include (bit 0x1), 1 the ingredient bar (0x2), 2 the data model (0x4)
     * and 3 the graph include (0x8); a true result tells the base class the change matters, and an
     * unknown slot returns false.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeIncludeCalorieDetail((cn.dranorex.ldhealth.databinding.ItemCalorieDetailBinding) object, fieldId);
            case 1 :
                return onChangeIncludeEnergyIngredient((cn.dranorex.ldhealth.databinding.ItemEnergyIngredientBarBinding) object, fieldId);
            case 2 :
                return onChangeData((CalorieVModel) object, fieldId);
            case 3 :
                return onChangeIncludeCalorieItems((cn.dranorex.ldhealth.databinding.ItemCalorieGraphBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeIncludeCalorieDetail(cn.dranorex.ldhealth.databinding.ItemCalorieDetailBinding ItemCalorieDetail, int fieldId) {
        // BR._all is a change of the whole object. Property-level changes are ignored and return
        // false.
        switch (fieldId) {
            case BR._all: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeIncludeEnergyIngredient(cn.dranorex.ldhealth.databinding.ItemEnergyIngredientBarBinding ItemEnergyIngredientBar, int fieldId) {
        switch (fieldId) {
            case BR._all: {
                synchronized(this) {
                        mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeData(CalorieVModel Data, int fieldId) {
        switch (fieldId) {
            case BR._all: {
                synchronized(this) {
                        mDirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeIncludeCalorieItems(cn.dranorex.ldhealth.databinding.ItemCalorieGraphBinding ItemCalorieGraph, int fieldId) {
        switch (fieldId) {
            case BR._all: {
                synchronized(this) {
                        mDirtyFlags |= 0x8L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // The flags are copied and cleared under the lock, so a change arriving during this pass
        // sets fresh bits for the next one instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The includes run in the same order as in invalidateAll: graph, ingredient bar, detail.
        executeBindingsOn(includeCalorieItems);
        executeBindingsOn(includeEnergyIngredient);
        executeBindingsOn(includeCalorieDetail);
    }
    public static FragmentCalorieBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static FragmentCalorieBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return (FragmentCalorieBinding)android.databinding.DataBindingUtil.<ViewDataBinding>inflate(inflater, cn.dranorex.ldhealth.R.layout.fragment_calorie, root, attachToRoot, bindingComponent);
    }
    public static FragmentCalorieBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    /**
     * Inflates without a parent and without attaching, so the root gets no parent layout params,
     * then goes through bind and its tag check.
     */
    public static FragmentCalorieBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(cn.dranorex.ldhealth.R.layout.fragment_calorie, null, false), bindingComponent);
    }
    public static FragmentCalorieBinding bind(@NonNull android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static FragmentCalorieBinding bind(@NonNull android.view.View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // A view from another layout, a root already bound (its tag was cleared) or a view with no
        // tag all throw; the actual tag, possibly null, appears in the message.
        if (!"layout/fragment_calorie_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentCalorieBinding(bindingComponent, view);
    }
}
