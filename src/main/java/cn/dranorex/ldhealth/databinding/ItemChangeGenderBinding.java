/*
 * Shows the male and female rows of item_change_gender and keeps them in step with an
 * ItemChangeGenderVModel. setData registers the model as an observable in local slot 0, sets dirty
 * bit 0x1 and requests a rebind. When the model sends a whole-object change (BR._all), the
 * notification reaches onFieldChange and onChangeData, which set the same bit. The runtime later
 * runs executeBindings, which reads the two click listeners and the two tick drawables from the
 * model and applies them to the rows. When the model is null, the same pass clears them.
 */
package cn.dranorex.ldhealth.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.dranorex.ldhealth.BR;
import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.viewmodel.me.ItemChangeGenderVModel;

/**
 * Binds item_change_gender: the male and female rows, the chosen one ticked. Dirty bits: 0x1 data
 * replaced or whole change, 0x2 invalidateAll.
 */
public class ItemChangeGenderBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // Null because both rows are found through their binding tags rather than by id.
        sViewsWithIds = null;
    }

    // views
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    public final TextView tvMale;
    @NonNull
    public final TextView tvFemale;
    // variables
    @Nullable
    private ItemChangeGenderVModel mData;
    // dirty flag
    private long mDirtyFlags = -1;

    public ItemChangeGenderBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // One observed local field, in slot 0, which is used for the view model.
        super(bindingComponent, root, 1);
        // Three slots: the root in 0, the male row in 1 and the female row in 2.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvMale = (TextView) bindings[1];
        // Each bound view's tag is cleared once it has been mapped.
        this.tvMale.setTag(null);
        this.tvFemale = (TextView) bindings[2];
        this.tvFemale.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 0x2 marks a full refresh. It falls inside the 0x3 mask in executeBindings, so
            // all four values are applied again even if data never changed.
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
            setData((ItemChangeGenderVModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setData(@Nullable ItemChangeGenderVModel Data) {
        // Moves the observer from the previous model to this one. Passing null only drops the old
        // registration.
        updateRegistration(0, Data);
        this.mData = Data;
        synchronized (this) {
            // After construction the flags are 0x2, and this makes them 0x3. Either bit on its own
            // passes the 0x3 test in executeBindings.
            mDirtyFlags |= 0x1L;
        }
        // Tells observers of this binding that its data variable changed, before the rebind is
        // scheduled.
        notifyPropertyChanged(BR.data);
        super.requestRebind();
    }

    @Nullable
    public ItemChangeGenderVModel getData() {
        return mData;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the only slot ever registered, so any other id is declined.
        switch (localFieldId) {
            case 0:
                return onChangeData((ItemChangeGenderVModel) object, fieldId);
        }
        return false;
    }

    private boolean onChangeData(ItemChangeGenderVModel Data, int fieldId) {
        switch (fieldId) {
            // Only a whole-object change sets the dirty bit. A change reported for a single
            // property id returns false, so no rebind is requested for it.
            case BR._all: {
                synchronized (this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // When data is null, all four values stay null, so the pass removes both listeners and
        // both right drawables.
        ItemChangeGenderVModel data = mData;
        View.OnClickListener dataChangeMale = null;
        Drawable dataMaleSelected = null;
        View.OnClickListener dataChangeFemale = null;
        Drawable dataFemaleSelected = null;

        // Both bits take the same path, so a model swap and a full refresh behave the same.
        if ((dirtyFlags & 0x3L) != 0) {
            if (data != null) {
                // read data.changeMale
                dataChangeMale = data.getChangeMale();
                // read data.maleSelected
                dataMaleSelected = data.getMaleSelected();
                // read data.changeFemale
                dataChangeFemale = data.getChangeFemale();
                // read data.femaleSelected
                dataFemaleSelected = data.getFemaleSelected();
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // The click listener and the right-hand drawable are set on each row in turn. A null
            // value removes any listener or tick the row had before.
            this.tvMale.setOnClickListener(dataChangeMale);
            TextViewBindingAdapter.setDrawableRight(this.tvMale, dataMaleSelected);
            this.tvFemale.setOnClickListener(dataChangeFemale);
            TextViewBindingAdapter.setDrawableRight(this.tvFemale, dataFemaleSelected);
        }
    }

    @NonNull
    public static ItemChangeGenderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemChangeGenderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // Inflates through DataBindingUtil with the given parent and attach flag.
        return DataBindingUtil.<ItemChangeGenderBinding>inflate(inflater, R.layout.item_change_gender, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ItemChangeGenderBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemChangeGenderBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.item_change_gender, null, false), bindingComponent);
    }

    @NonNull
    public static ItemChangeGenderBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemChangeGenderBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Throws when the root lacks this layout's marker tag, for example a view that was already
        // bound, whose tag was set to null.
        if (!"layout/item_change_gender_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemChangeGenderBinding(bindingComponent, view);
    }
}
