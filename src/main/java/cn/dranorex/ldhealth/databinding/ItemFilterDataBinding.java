/*
 * Shows the title of a FilterData in the TextView of the item_filter_data layout and keeps it
 * current. Two observables are tracked. The model sits in slot 1 with dirty bit 0x2, and its title
 * ObservableField sits in slot 0 with bit 0x1; 0x4 marks everything invalid. Any of these bits
 * makes executeBindings re-read data.getTitle() and re-register slot 0 on the field returned. It
 * then writes that field's value into the text view, so a new model, a new title field or a new
 * title value each lead to fresh text.
 */
package cn.dranorex.ldhealth.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.dranorex.ldhealth.BR;

public class ItemFilterDataBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.TextView mboundView1;
    // variables
    @Nullable
    private cn.dranorex.ldhealth.model.FilterData mData;
    // dirty flag
    private long mDirtyFlags = -1;

    public ItemFilterDataBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Two observable slots: 0 for data.title, 1 for data.
        super(bindingComponent, root, 2);
        // No view is found by id; both are tagged, giving a 2-entry array with the root at 0 and
        // the text at 1.
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x4 is the invalid-all bit; it falls inside the 0x7 mask in executeBindings, so the
            // title is rebound.
            mDirtyFlags = 0x4L;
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
            setData((cn.dranorex.ldhealth.model.FilterData) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setData(@Nullable cn.dranorex.ldhealth.model.FilterData Data) {
        // Slot 1 follows the model; slot 0 is re-registered on the title field later, in
        // executeBindings, once the title can be read from the new model.
        updateRegistration(1, Data);
        this.mData = Data;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.data);
        super.requestRebind();
    }
    @Nullable
    public cn.dranorex.ldhealth.model.FilterData getData() {
        return mData;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Slot 0 holds the ObservableField the last pass read from data.getTitle(); a
                // set() on it arrives here with BR._all.
                return onChangeDataTitle((android.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeData((cn.dranorex.ldhealth.model.FilterData) object, fieldId);
        }
        return false;
    }
    private boolean onChangeDataTitle(android.databinding.ObservableField<java.lang.String> DataTitle, int fieldId) {
        // Bit 0x1 marks the title value as changed; returning true asks for a rebind.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeData(cn.dranorex.ldhealth.model.FilterData Data, int fieldId) {
        // A whole-model change sets 0x2, which also makes the next pass re-read the title field
        // from the model.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        android.databinding.ObservableField<java.lang.String> dataTitle = null;
        cn.dranorex.ldhealth.model.FilterData data = mData;
        java.lang.String dataTitleGet = null;

        // All three bits lead to the same work, because the text depends on both the model and its
        // field: flags 0x1 after title.set("A"), or 0x2 after setData, each give a nonzero result
        // against 0x7.
        if ((dirtyFlags & 0x7L) != 0) {
                // A null model leaves dataTitle null.
                if (data != null) {
                    // read data.title
                    dataTitle = data.getTitle();
                }
                // Re-registering on every pass moves the listener to the current title field; with
                // null, slot 0 is only unregistered, so a field the model dropped stops causing
                // rebinds.
                updateRegistration(0, dataTitle);


                // A null field, or a null model, leaves dataTitleGet null, and the text view is
                // then cleared.
                if (dataTitle != null) {
                    // read data.title.get()
                    dataTitleGet = dataTitle.get();
                }
        }
        // batch finished
        if ((dirtyFlags & 0x7L) != 0) {
            // TextViewBindingAdapter.setText skips the write when the new text matches the current
            // one.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, dataTitleGet);
        }
    }
    @NonNull
    public static ItemFilterDataBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemFilterDataBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates item_filter_data into root, attaching it only if attachToRoot,
        // and returns the binding made for its root.
        return android.databinding.DataBindingUtil.<ItemFilterDataBinding>inflate(inflater, cn.dranorex.ldhealth.R.layout.item_filter_data, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ItemFilterDataBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemFilterDataBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(cn.dranorex.ldhealth.R.layout.item_filter_data, null, false), bindingComponent);
    }
    @NonNull
    public static ItemFilterDataBinding bind(@NonNull View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemFilterDataBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Any root not tagged layout/item_filter_data_0, including an untagged one, throws instead
        // of being bound.
        if (!"layout/item_filter_data_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemFilterDataBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): data.title
        flag 1 (0x2L): data
        flag 2 (0x4L): null
    flag mapping end*/
}
