/*
 * Shows a tab's title by binding TabText's observable title field to a single TextView. Two
 * listeners are kept: one on the TabText (slot 1), registered in setData, and one on its current
 * title field (slot 0), registered again on every executeBindings pass. Notifications reach
 * onFieldChange, set dirty bits and schedule a rebind. executeBindings then reads the title
 * through data.getTitle().get() and writes it, falling back to null along the way.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.dranorex.ldhealth.BR;
import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.model.TabText;

public class ItemTabBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = null;
    }

    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    public final TextView text1;
    @Nullable
    private TabText mData;

    /**
     * Bits: 0x1 title field changed, 0x2 data replaced or data notified BR._all, 0x4 full
     * invalidation; every path tests mask 0x7, so any bit refreshes the text.
     */
    private long mDirtyFlags = -1L;

    public ItemTabBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The 2 reserves the two listener slots that updateRegistration and the onFieldChange
        // switch use.
        super(bindingComponent, root, 2);
        // Slot 0 is the root LinearLayout and slot 1 the text. With sViewsWithIds null, no view is
        // located by id alone.
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.text1 = (TextView) bindings[1];
        this.text1.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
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
            setData((cn.dranorex.ldhealth.model.TabText) variable);
        } else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setData(@Nullable cn.dranorex.ldhealth.model.TabText Data) {
        // Registering before the assignment moves the listener from the previous TabText to the
        // new one. A null argument only drops the old listener.
        updateRegistration(1, Data);
        this.mData = Data;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.data);
        super.requestRebind();
    }
    @Nullable
    public cn.dranorex.ldhealth.model.TabText getData() {
        return mData;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Each case number matches the slot passed to updateRegistration: 0 for the title field
        // and 1 for the TabText.
        switch (localFieldId) {
            case 0 :
                return onChangeDataTitle((android.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeData((cn.dranorex.ldhealth.model.TabText) object, fieldId);
        }
        return false;
    }
    private boolean onChangeDataTitle(android.databinding.ObservableField<java.lang.String> DataTitle, int fieldId) {
        // Only BR._all on the title field marks it dirty; other ids are ignored and return
        // false.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeData(cn.dranorex.ldhealth.model.TabText Data, int fieldId) {
        // On the TabText itself, only BR._all counts, and it sets the same bit as replacing the
        // object.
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
        java.lang.String dataTitleGet = null;
        android.databinding.ObservableField<java.lang.String> dataTitle = null;
        cn.dranorex.ldhealth.model.TabText data = mData;

        // For example, a set on the title field fires BR._all, which sets 0x1. Then 0x1 & 0x7 is
        // nonzero, so the title is read afresh.
        if ((dirtyFlags & 0x7L) != 0) {


                if (data != null) {
                    // read data.title
                    dataTitle = data.getTitle();
                }
                // This runs even when dataTitle is null, so the listener on an old title field is
                // dropped when data is cleared or getTitle returns null. If getTitle returns a
                // different field object, it is picked up here.
                updateRegistration(0, dataTitle);


                if (dataTitle != null) {
                    // read data.title.get()
                    dataTitleGet = dataTitle.get();
                }
        }
        if ((dirtyFlags & 0x7L) != 0) {

            // A null data or null title field leaves dataTitleGet null, which clears the text.
            TextViewBindingAdapter.setText(this.text1, dataTitleGet);
        }
    }
    @NonNull
    public static ItemTabBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemTabBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (ItemTabBinding)DataBindingUtil.<ItemTabBinding>inflate(inflater, R.layout.item_tab, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ItemTabBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemTabBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.item_tab, null, false), bindingComponent);
    }
    @NonNull
    public static ItemTabBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemTabBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The root's tag must name the item_tab layout, otherwise binding stops with a
        // RuntimeException.
        if (!"layout/item_tab_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemTabBinding(bindingComponent, view);
    }
}
