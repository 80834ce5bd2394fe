/*
 * Binds one EasyCheckBoxVModel to a single CheckBox that is also the layout's root, applying text,
 * colour, size, padding, margins and a checked-change listener. setData and BR._all notifications
 * from the model set dirty bits and request a rebind. executeBindings takes a snapshot of those
 * bits, clears them and, if any bit is set, rewrites every property. The inflate and bind
 * factories create instances, and bind refuses views whose tag does not name this layout.
 */
package cn.dranorex.ldhealth.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import cn.dranorex.ldhealth.BR;
import cn.dranorex.ldhealth.viewmodel.base.EasyCheckBoxVModel;

import io.galvafen.library.ui.binding.BaseBindingAdapter;

public class ItemEasyCheckBoxBinding extends ViewDataBinding  {

    /**
     * Both tables are null since this layout has no included layouts and no views found only by
     * id.
     */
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
    public final android.widget.CheckBox easyCheckBox;
    // variables
    @Nullable
    private EasyCheckBoxVModel mData;
    // dirty flag
    private  long mDirtyFlags = -1L;

    /**
     * Reserves one observable slot, slot 0, for setData, and maps a single view: the CheckBox at
     * index 0, which is both the root and the bound view. Its tag is cleared, the root is tagged
     * with this binding, and invalidateAll then schedules the first bind; until that bind runs,
     * the -1 dirty word keeps hasPendingBindings true.
     */
    public ItemEasyCheckBoxBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds);
        this.easyCheckBox = (android.widget.CheckBox) bindings[0];
        this.easyCheckBox.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 alone means rebind everything, and the 0x3 mask in executeBindings
                // accepts it just like bit 0x1.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            // Only BR.data is accepted; other ids return false. A value of the wrong type
            // fails with ClassCastException.
            if (BR.data == variableId) {
                setData((EasyCheckBoxVModel) variable);
            }
            else {
                variableSet = false;
            }
        return variableSet;
    }

    public void setData(@Nullable EasyCheckBoxVModel Data) {
        // Moves the slot-0 observer to the new model before it is stored, so its later
        // notifications reach onFieldChange; null leaves the slot unobserved.
        updateRegistration(0, Data);
        this.mData = Data;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.data);
        super.requestRebind();
    }
    @Nullable
    public EasyCheckBoxVModel getData() {
        return mData;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only slot 0 exists; any other localFieldId returns false and causes no rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeData((EasyCheckBoxVModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeData(EasyCheckBoxVModel Data, int fieldId) {
        // Only the all-properties notification, BR._all, triggers a rebind. Single-property
        // changes return false.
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
        // The snapshot is taken and the flags are cleared under the lock, so changes made during
        // the view updates set new bits and schedule another pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // These defaults apply when data is null: the CheckBox then gets null text, a null
        // checked-change listener and 0 for each size, colour, padding and margin.
        java.lang.String dataContent = null;
        int dataMarginBottom = 0;
        int dataTextColor = 0;
        int dataPaddingBottom = 0;
        int dataMarginRight = 0;
        int dataMarginLeft = 0;
        int dataPaddingTop = 0;
        cn.dranorex.ldhealth.viewmodel.base.EasyCheckBoxVModel data = mData;
        int dataPaddingLeft = 0;
        android.widget.CompoundButton.OnCheckedChangeListener dataOnChangedChangeListener = null;
        int dataHeight = 0;
        int dataMarginTop = 0;
        int dataPaddingRight = 0;
        int dataWidth = 0;
        int dataTextSize = 0;

        // Any dirty bit causes all fourteen getters to be read; no bit tracks a single property.
        // For example, setData leaves 0x1, and 0x1 & 0x3 is nonzero.
        if ((dirtyFlags & 0x3L) != 0) {



                if (data != null) {
                    // read data.content
                    dataContent = data.getContent();
                    // read data.marginBottom
                    dataMarginBottom = data.getMarginBottom();
                    // read data.textColor
                    dataTextColor = data.getTextColor();
                    // read data.paddingBottom
                    dataPaddingBottom = data.getPaddingBottom();
                    // read data.marginRight
                    dataMarginRight = data.getMarginRight();
                    // read data.marginLeft
                    dataMarginLeft = data.getMarginLeft();
                    // read data.paddingTop
                    dataPaddingTop = data.getPaddingTop();
                    // read data.paddingLeft
                    dataPaddingLeft = data.getPaddingLeft();
                    // read data.onChangedChangeListener
                    dataOnChangedChangeListener = data.getOnChangedChangeListener();
                    // read data.height
                    dataHeight = data.getHeight();
                    // read data.marginTop
                    dataMarginTop = data.getMarginTop();
                    // read data.paddingRight
                    dataPaddingRight = data.getPaddingRight();
                    // read data.width
                    dataWidth = data.getWidth();
                    // read data.textSize
                    dataTextSize = data.getTextSize();
                }
        }
        // Mirrors the read mask. With no wrapping layout, the margins are set on the CheckBox
        // itself, and its listener is installed through BaseBindingAdapter instead of a direct
        // setter.
        if ((dirtyFlags & 0x3L) != 0) {

            android.databinding.adapters.ViewBindingAdapter.setPaddingBottom(this.easyCheckBox, dataPaddingBottom);
            android.databinding.adapters.ViewBindingAdapter.setPaddingLeft(this.easyCheckBox, dataPaddingLeft);
            android.databinding.adapters.ViewBindingAdapter.setPaddingRight(this.easyCheckBox, dataPaddingRight);
            android.databinding.adapters.ViewBindingAdapter.setPaddingTop(this.easyCheckBox, dataPaddingTop);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.easyCheckBox, dataContent);
            this.easyCheckBox.setTextColor(dataTextColor);
            BaseBindingAdapter.setHeight(this.easyCheckBox, dataHeight);
            BaseBindingAdapter.setWidth(this.easyCheckBox, dataWidth);
            BaseBindingAdapter.setOnCheckedChangeListener(this.easyCheckBox, dataOnChangedChangeListener);
            BaseBindingAdapter.setMargin(this.easyCheckBox, dataMarginLeft, dataMarginTop, dataMarginRight, dataMarginBottom);
            BaseBindingAdapter.setTextSize(this.easyCheckBox, 0, dataTextSize);
        }
    }

    @NonNull
    public static ItemEasyCheckBoxBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemEasyCheckBoxBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<ItemEasyCheckBoxBinding>inflate(inflater, cn.dranorex.ldhealth.R.layout.item_easy_check_box, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ItemEasyCheckBoxBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemEasyCheckBoxBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and without attaching, then routes through bind, so the layout
        // tag is checked.
        return bind(inflater.inflate(cn.dranorex.ldhealth.R.layout.item_easy_check_box, null, false), bindingComponent);
    }
    @NonNull
    public static ItemEasyCheckBoxBinding bind(@NonNull android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemEasyCheckBoxBinding bind(@NonNull android.view.View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a root inflated from item_easy_check_box passes this check; a null tag fails, and
        // its message ends in "view:null".
        if (!"layout/item_easy_check_box_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemEasyCheckBoxBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): data
        flag 1 (0x2L): null
    flag mapping end*/
}
