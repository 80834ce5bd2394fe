/*
 * Binds one Button to an ItemButtonViewModel: the label comes from an ObservableField<String> the
 * model returns, and the click listener comes straight from the model. Two objects are watched:
 * the model in slot 0 and, in slot 1, whichever text field the model returned on the last binding
 * pass. setData registers the model; executeBindings rereads the field, re-registers slot 1 to it
 * and writes its current value to the button. A set() on the field reaches onChangeDataText, which
 * marks bit 0x2 so only the text is refreshed.
 */
package cn.dranorex.ldhealth.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import cn.dranorex.ldhealth.BR;
import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.viewmodel.ItemButtonViewModel;

/**
 * Binds item_button: one button whose text follows the view model's ObservableField. Dirty bits:
 * 0x1 data replaced or whole change, 0x2 dataText, 0x4 invalidateAll.
 */
public class ItemButtonBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = null;
    }

    // views
    @NonNull
    private final Button mboundView0;
    // variables
    @Nullable
    private ItemButtonViewModel mData;
    // dirty flag
    private long mDirtyFlags = -1;

    public ItemButtonBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Two observer slots, 0 for the model and 1 for its text field; mapBindings collects one
        // view, the Button root itself.
        super(bindingComponent, root, 2);
        final Object[] bindings = mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds);
        this.mboundView0 = (Button) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x4, one above the two other bits, reaches both write-backs in executeBindings.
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
            setData((ItemButtonViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setData(@Nullable ItemButtonViewModel Data) {
        // Re-targets slot 0 to the new model, or drops it on null; slot 1 is left for
        // executeBindings to re-point.
        updateRegistration(0, Data);
        this.mData = Data;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.data);
        super.requestRebind();
    }

    @Nullable
    public ItemButtonViewModel getData() {
        return mData;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 1 only ever holds the field registered in executeBindings, so the cast matches what
        // arrives.
        switch (localFieldId) {
            case 0:
                return onChangeData((ItemButtonViewModel) object, fieldId);
            case 1:
                return onChangeDataText((ObservableField<String>) object, fieldId);
        }
        return false;
    }

    /**
     * Only whole changes of the model count; a notification for a single property returns false,
     * so a new text field or listener on the same model appears only after setData, a whole change
     * or invalidateAll.
     */
    private boolean onChangeData(ItemButtonViewModel Data, int fieldId) {
        switch (fieldId) {
            case BR._all: {
                synchronized (this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * ObservableField.set notifies with BR._all, the one id handled here; bit 0x2 refreshes the
     * text alone.
     */
    private boolean onChangeDataText(ObservableField<String> DataText, int fieldId) {
        switch (fieldId) {
            case BR._all: {
                synchronized (this) {
                    mDirtyFlags |= 0x2L;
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
        ItemButtonViewModel data = mData;
        ObservableField<String> dataText = null;
        String dataTextGet = null;
        View.OnClickListener dataListener = null;

        if ((dirtyFlags & 0x7L) != 0) {
            // Same test as the outer one: a text change, a new model and invalidateAll all need
            // the current string.
            if ((dirtyFlags & 0x7L) != 0) {
                if (data != null) {
                    // read data.text
                    dataText = data.getText();
                }
                // Re-registering on each pass moves slot 1 to the field now returned; with null
                // data or a null field the slot is cleared and the button text becomes null.
                updateRegistration(1, dataText);
                if (dataText != null) {
                    dataTextGet = dataText.get();
                }
            }
            // 0x5 leaves out 0x2: a text change sets only 0x2, and 0x2 & 0x5 = 0, so the listener
            // is neither refetched nor reassigned.
            if ((dirtyFlags & 0x5L) != 0) {
                if (data != null) {
                    // read data.listener
                    dataListener = data.getListener();
                }
            }
        }
        if ((dirtyFlags & 0x7L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView0, dataTextGet);
        }
        if ((dirtyFlags & 0x5L) != 0) {
            this.mboundView0.setOnClickListener(dataListener);
        }
    }

    @NonNull
    public static ItemButtonBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemButtonBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<ItemButtonBinding>inflate(inflater, R.layout.item_button, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ItemButtonBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemButtonBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.item_button, null, false), bindingComponent);
    }

    @NonNull
    public static ItemButtonBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemButtonBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A root whose tag differs from this layout's tag string, null included, makes bind throw.
        if (!"layout/item_button_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemButtonBinding(bindingComponent, view);
    }
}
