/*
 * Binds the item_respiration layout to an ItemRespirationVModel: a root row, two text views and a
 * checkbox. mDirtyFlags holds three bits: 0x1 for a model swap or whole-object change, 0x2 for an
 * isChecked change, and 0x4 for a full refresh. executeBindings reads the model's getters
 * according to those bits. Any bit re-applies the checked state. Bits 0x1 or 0x4 also re-apply the
 * row click listener, content text and status text. This keeps a checkbox toggle from rebinding
 * the texts and listener. setData registers the model so its property change events flow through
 * onFieldChange into the same bit mask.
 */
package cn.dranorex.ldhealth.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.CompoundButtonBindingAdapter;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.dranorex.ldhealth.BR;
import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.viewmodel.breathe.ItemRespirationVModel;

public class ItemRespirationBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * With no id-only views, all four views are found through their layout tags, which the
     * constructor clears after lookup.
     */
    private static final SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    public final CheckBox cbOption;
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    private final TextView mboundView1;
    @NonNull
    private final TextView mboundView3;
    // variables
    @Nullable
    private ItemRespirationVModel mData;
    /**
     * All bits set until invalidateAll runs, so pending bindings are reported from the start.
     */
    private long mDirtyFlags = -1L;

    public ItemRespirationBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 1);
        // Slot 0 is the root row, 1 the content text, 2 the checkbox and 3 the status text.
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.cbOption = (CheckBox) bindings[2];
        this.cbOption.setTag(null);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView3 = (TextView) bindings[3];
        this.mboundView3.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
                // Bit 0x4 falls inside both masks 0x5 and 0x7, so a full refresh updates the
                // checkbox, texts and listener together.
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only BR.data is accepted. Returning false tells the caller the variable is not handled
        // here. A value of the wrong type throws ClassCastException.
        if (BR.data == variableId) {
            setData((ItemRespirationVModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setData(@Nullable ItemRespirationVModel Data) {
        // Slot 0 observation moves to the new model, so its property changes arrive in
        // onFieldChange as localFieldId 0.
        updateRegistration(0, Data);
        this.mData = Data;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.data);
        super.requestRebind();
    }
    @Nullable
    public ItemRespirationVModel getData() {
        return mData;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Slot 0 is the only registered observable. Other slots return false and request
                // no rebind.
                return onChangeData((ItemRespirationVModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeData(ItemRespirationVModel ViewModel, int fieldId) {
        switch (fieldId) {
            case BR._all: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
                    // BR.isChecked marks only bit 0x2, which refreshes the checkbox and leaves the
                    // texts and the listener alone.
                    case BR.isChecked: {
                synchronized(this) {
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
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String dataStatus = null;
        View.OnClickListener dataListener = null;
        boolean dataIsChecked = false;
        String dataContent = null;
        ItemRespirationVModel data = mData;

        // Example: an isChecked change leaves mask 0x2. 0x2 & 0x7 is non-zero, but 0x2 & 0x5 is 0,
        // so only getIsChecked is read below.
        if ((dirtyFlags & 0x7L) != 0) {
            if ((dirtyFlags & 0x5L) != 0) {

                if (data != null) {
                    // read data.status
                    dataStatus = data.getStatus();
                    // read data.listener
                    dataListener = data.getListener();
                    // read data.content
                    dataContent = data.getContent();
                }
            }

            // Read for any dirty bit, because the checkbox is refreshed in every case.
            if (data != null) {
                // read data.isChecked
                dataIsChecked = data.getIsChecked();
            }
        }

        if ((dirtyFlags & 0x7L) != 0) {
            // With no model, dataIsChecked stays false and the checkbox is unchecked.
            CompoundButtonBindingAdapter.setChecked(this.cbOption, dataIsChecked);
        }
        if ((dirtyFlags & 0x5L) != 0) {
            // With no model, the row's listener is cleared and both texts receive null.
            this.mboundView0.setOnClickListener(dataListener);
            TextViewBindingAdapter.setText(this.mboundView1, dataContent);
            TextViewBindingAdapter.setText(this.mboundView3, dataStatus);
        }
    }
    @NonNull
    public static ItemRespirationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemRespirationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // Overloads without a component use DataBindingUtil's default component.
        return (ItemRespirationBinding) DataBindingUtil.inflate(inflater, R.layout.item_respiration, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ItemRespirationBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemRespirationBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates without a parent, so no container layout params are applied. bind then verifies
        // the tag.
        return bind(inflater.inflate(R.layout.item_respiration, null, false), bindingComponent);
    }
    @NonNull
    public static ItemRespirationBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemRespirationBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Refuses any view whose root tag is missing or belongs to another layout.
        if (!"layout/item_respiration_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemRespirationBinding(bindingComponent, view);
    }
}
