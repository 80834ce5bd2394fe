/*
 * Keeps a header row view (a FrameLayout holding a TextView and an ImageView) in step with one
 * HeaderItemViewModel. Setting the model, or a change in any of its nine observed values, ORs a
 * bit into mDirtyFlags and requests a rebind. executeBindings then takes and clears the flags
 * under the lock. For each value whose own bit, the model bit or the full-rebind bit is set, it
 * re-reads the value, re-registers a listener on it and pushes the result to its view. The static
 * inflate and bind factories build an instance from R.layout.item_header, and bind rejects any
 * view whose tag does not name that layout.
 */
package cn.dranorex.ldhealth.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ObservableInt;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.dranorex.ldhealth.BR;
import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.viewmodel.base.HeaderItemViewModel;

import io.galvafen.library.ui.binding.BaseBindingAdapter;

public class ItemHeaderBinding extends ViewDataBinding {
    /**
     * Both are null because the layout has no included layouts and no views found by id alone, so
     * all three bound views are located by their binding tags.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds = null;
    @NonNull
    private final android.widget.FrameLayout mboundView0;
    @NonNull
    private final android.widget.TextView mboundView1;
    @NonNull
    private final android.widget.ImageView mboundView2;
    @Nullable
    private HeaderItemViewModel mData;
    /**
     * Starts with every bit set so pending work is reported from the start. Bits 0x1 through 0x100
     * stand for registration ids 0 to 8 (bit = 1 << id), and 0x200 forces a full rebind.
     */
    private long mDirtyFlags = -1L;

    public ItemHeaderBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Nine listener slots, one for each registration id 0 to 8 that updateRegistration uses
        // below.
        super(bindingComponent, root, 9);
        // Collects the three tagged views into an array indexed by binding tag, with the root
        // FrameLayout at index 0.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        // Clears the binding marker tag once the view has been captured.
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.ImageView) bindings[2];
        this.mboundView2.setTag(null);
        setRootTag(root);
        // Schedules the first full bind, so the views show the model, or the defaults when no
        // model is set, without waiting for setData.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs. 0x200 alone is enough because every mask tested in
                // executeBindings contains it, so all nine sections run.
                mDirtyFlags = 0x200L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending, including the full-rebind bit 0x200.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // BR.data is the only variable this layout takes. Any other id returns false and leaves the
        // binding unchanged.
        if (BR.data == variableId) {
            setData((HeaderItemViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Registers the new model under id 5, which replaces the listener on any previous model, then
     * marks 0x20 and requests a rebind. Every field mask contains 0x20, so all of the model's
     * values are re-read and re-registered on the next pass. Null is accepted and leaves each view
     * value at its default.
     */
    public void setData(@Nullable HeaderItemViewModel Data) {
        updateRegistration(5, Data);
        this.mData = Data;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(BR.data);
        super.requestRebind();
    }
    @Nullable
    public HeaderItemViewModel getData() {
        return mData;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the id that was passed to updateRegistration. Each case casts the object
        // to the type registered under that id, and an unknown id returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeDataFontSize((ObservableInt) object, fieldId);
            case 1 :
                return onChangeDataPadding((ObservableInt) object, fieldId);
            case 2 :
                return onChangeDataIsVisible((ObservableBoolean) object, fieldId);
            case 3 :
                return onChangeDataText((ObservableField<String>) object, fieldId);
            case 4 :
                return onChangeDataIsImageVisible((ObservableBoolean) object, fieldId);
            case 5 :
                return onChangeData((HeaderItemViewModel) object, fieldId);
            case 6 :
                return onChangeDataIsAnimateLayoutChanges((ObservableBoolean) object, fieldId);
            case 7 :
                return onChangeDataColorRes((ObservableInt) object, fieldId);
            case 8 :
                return onChangeDataDrawableRes((ObservableInt) object, fieldId);
        }
        return false;
    }
    private boolean onChangeDataFontSize(ObservableInt DataFontSize, int fieldId) {
        // Only BR._all, meaning the observable's value changed, marks the field dirty. Any other
        // property id returns false and schedules nothing.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDataPadding(ObservableInt DataPadding, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDataIsVisible(ObservableBoolean DataIsVisible, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDataText(ObservableField<String> DataText, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDataIsImageVisible(ObservableBoolean DataIsImageVisible, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    /**
     * A change notified on the model as a whole sets 0x20, which every field mask contains, so the
     * whole header refreshes. Notifications for any single property id of the model are ignored
     * here.
     */
    private boolean onChangeData(HeaderItemViewModel Data, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDataIsAnimateLayoutChanges(ObservableBoolean DataIsAnimateLayoutChanges, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDataColorRes(ObservableInt DataColorRes, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDataDrawableRes(ObservableInt DataDrawableRes, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Copying and clearing the flags inside the lock means a change that arrives during this
        // pass sets fresh bits and triggers another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // These defaults remain when the model or a field is null: 0 for ints, false for booleans,
        // and null for the text, listener and action.
        int DataFontSizeGet = 0;
        int DataPaddingGet = 0;
        boolean DataActionJavaLangObjectNull = false;
        boolean DataIsVisibleGet = false;
        android.view.View.OnClickListener DataOnClick = null;
        android.databinding.ObservableInt DataPadding = null;
        HeaderItemViewModel Data = mData;
        java.lang.String DataTextGet = null;
        android.databinding.ObservableField<java.lang.String> DataText = null;
        android.databinding.ObservableBoolean DataIsImageVisible = null;
        android.databinding.ObservableBoolean DataIsVisible = null;
        android.databinding.ObservableInt DataFontSize = null;
        boolean DataIsImageVisibleGet = false;
        android.databinding.ObservableBoolean DataIsAnimateLayoutChanges = null;
        boolean DataIsAnimateLayoutChangesGet = false;
        int DataColorResGet = 0;
        android.databinding.ObservableInt DataColorRes = null;
        rx.functions.Action1<android.view.View> DataAction = null;
        int DataDrawableResGet = 0;
        android.databinding.ObservableInt DataDrawableRes = null;

        // 0x3ff covers all ten bits, so nothing is read when no bit is set.
        if ((dirtyFlags & 0x3ffL) != 0) {


            // Example: 0x221 is 0x200 | 0x20 | 0x1, so the font size is re-read on a full rebind,
            // on a new model, or on a font-size change.
            if ((dirtyFlags & 0x221L) != 0) {

                    if (Data != null) {
                        DataFontSize = Data.getFontSize();
                    }
                    // Registration runs even when DataFontSize is null. That removes any listener
                    // left on the field of a previous model.
                    updateRegistration(0, DataFontSize);


                    if (DataFontSize != null) {
                        DataFontSizeGet = DataFontSize.get();
                    }
            }
            if ((dirtyFlags & 0x222L) != 0) {

                    if (Data != null) {
                        DataPadding = Data.getPadding();
                    }
                    updateRegistration(1, DataPadding);


                    if (DataPadding != null) {
                        DataPaddingGet = DataPadding.get();
                    }
            }
            // 0x220 has no field bit of its own. The listener and action are read only on a new
            // model or a full rebind, so swapping them inside the same model is picked up only if
            // the model itself notifies.
            if ((dirtyFlags & 0x220L) != 0) {

                    if (Data != null) {
                        DataOnClick = Data.onClick();
                        DataAction = Data.getAction();
                    }


                        // clicks are only enabled when an action is set
                        DataActionJavaLangObjectNull = (DataAction) != (null);
            }
            if ((dirtyFlags & 0x224L) != 0) {

                    if (Data != null) {
                        DataIsVisible = Data.getIsVisible();
                    }
                    updateRegistration(2, DataIsVisible);


                    if (DataIsVisible != null) {
                        DataIsVisibleGet = DataIsVisible.get();
                    }
            }
            if ((dirtyFlags & 0x228L) != 0) {

                    if (Data != null) {
                        DataText = Data.getText();
                    }
                    updateRegistration(3, DataText);


                    if (DataText != null) {
                        DataTextGet = DataText.get();
                    }
            }
            if ((dirtyFlags & 0x230L) != 0) {

                    if (Data != null) {
                        DataIsImageVisible = Data.getIsImageVisible();
                    }
                    updateRegistration(4, DataIsImageVisible);


                    if (DataIsImageVisible != null) {
                        DataIsImageVisibleGet = DataIsImageVisible.get();
                    }
            }
            if ((dirtyFlags & 0x260L) != 0) {

                    if (Data != null) {
                        DataIsAnimateLayoutChanges = Data.getIsAnimateLayoutChanges();
                    }
                    updateRegistration(6, DataIsAnimateLayoutChanges);


                    if (DataIsAnimateLayoutChanges != null) {
                        DataIsAnimateLayoutChangesGet = DataIsAnimateLayoutChanges.get();
                    }
            }
            if ((dirtyFlags & 0x2a0L) != 0) {

                    if (Data != null) {
                        DataColorRes = Data.getColorRes();
                    }
                    updateRegistration(7, DataColorRes);


                    if (DataColorRes != null) {
                        DataColorResGet = DataColorRes.get();
                    }
            }
            if ((dirtyFlags & 0x320L) != 0) {

                    if (Data != null) {
                        DataDrawableRes = Data.getDrawableRes();
                    }
                    updateRegistration(8, DataDrawableRes);


                    if (DataDrawableRes != null) {
                        DataDrawableResGet = DataDrawableRes.get();
                    }
            }
        }

        // Views are written only after every value has been read. Each write uses the same mask as
        // its read, so a view is touched only when its value may have changed.
        if ((dirtyFlags & 0x260L) != 0) {

            BaseBindingAdapter.setAnimateLayoutChanges(this.mboundView0, DataIsAnimateLayoutChangesGet);
        }
        if ((dirtyFlags & 0x222L) != 0) {

            // The same padding value goes to the left and right sides, and top and bottom are left
            // unchanged.
            android.databinding.adapters.ViewBindingAdapter.setPaddingLeft(this.mboundView0, DataPaddingGet);
            android.databinding.adapters.ViewBindingAdapter.setPaddingRight(this.mboundView0, DataPaddingGet);
        }
        if ((dirtyFlags & 0x224L) != 0) {

            BaseBindingAdapter.visible(this.mboundView0, DataIsVisibleGet);
        }
        if ((dirtyFlags & 0x220L) != 0) {

            // The action check is passed as the clickable flag, so with a null action the view is
            // made non-clickable even when onClick returned a listener.
            android.databinding.adapters.ViewBindingAdapter.setOnClick(this.mboundView0, DataOnClick, DataActionJavaLangObjectNull);
        }
        if ((dirtyFlags & 0x228L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, DataTextGet);
        }
        if ((dirtyFlags & 0x2a0L) != 0) {

                // The value goes straight to setTextColor, which takes an ARGB color int. When no
                // field is present it stays 0.
                this.mboundView1.setTextColor(DataColorResGet);
        }
        if ((dirtyFlags & 0x221L) != 0) {

            BaseBindingAdapter.setTextSize(this.mboundView1, 0, DataFontSizeGet);
        }
        if ((dirtyFlags & 0x320L) != 0) {

                this.mboundView2.setImageResource(DataDrawableResGet);
        }
        if ((dirtyFlags & 0x230L) != 0) {

            BaseBindingAdapter.visible(this.mboundView2, DataIsImageVisibleGet);
        }
    }

    @NonNull
    public static ItemHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // The overloads without a component use DataBindingUtil's default component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (ItemHeaderBinding)DataBindingUtil.<ItemHeaderBinding>inflate(inflater, R.layout.item_header, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ItemHeaderBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and without attaching, then goes through bind's tag check.
        return bind(inflater.inflate(R.layout.item_header, null, false), bindingComponent);
    }
    @NonNull
    public static ItemHeaderBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemHeaderBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The tag on the layout's root names the layout. A view from any other layout fails here,
        // and so does a root whose tag the constructor has already cleared.
        if (!"layout/item_header_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemHeaderBinding(bindingComponent, view);
    }
}
