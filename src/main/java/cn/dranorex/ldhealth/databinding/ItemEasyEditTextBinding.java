/*
 * Binds an EasyEditTextVModel to the single EditText of the item_easy_edit_text layout, copying
 * its text, hint, colours, drawables, padding, margins, size, listeners and input type onto the
 * view. setData and invalidateAll set bits in mDirtyFlags and request a rebind, and onFieldChange
 * adds bits when the registered model reports a change. executeBindings later takes and clears
 * those bits under the lock and reapplies only the groups they mark. The static inflate and bind
 * methods build an instance from the layout, and bind refuses views without the layout's root tag.
 */
package cn.dranorex.ldhealth.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.adapters.ViewBindingAdapter;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextWatcher;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import cn.dranorex.ldhealth.BR;
import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.viewmodel.base.EasyEditTextVModel;

import io.galvafen.library.ui.binding.BaseBindingAdapter;

public class ItemEasyEditTextBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    /**
     * Pending-work bit field, read and written only inside synchronized(this). Starting at -1 sets
     * every bit, so the state counts as dirty until the first executeBindings.
     */
    private long mDirtyFlags = -1L;
    @NonNull
    public final EditText etContent;
    @Nullable
    private EasyEditTextVModel mData;

    public ItemEasyEditTextBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The 1 is the number of observable slots. Slot 0 is the one setData registers the model
        // in.
        super(bindingComponent, root, 1);
        // Both lookup tables are null, and index 0 of the mapped view array is taken as the
        // EditText.
        this.etContent = (EditText) mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds)[0];
        this.etContent.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // This assigns 4 rather than ORing it in. That loses nothing, because bit 4 alone
            // passes both the full-refresh test (& 5) and the input-type test (& 7) in
            // executeBindings.
            this.mDirtyFlags = 4;
        }
        requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any nonzero bit counts, including the initial -1.
            return this.mDirtyFlags != 0;
        }
    }

    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only BR.data is accepted. Returning false for any other id tells the caller this
        // layout has no such variable.
        if (BR.data == variableId) {
            setData((EasyEditTextVModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setData(@Nullable EasyEditTextVModel Data) {
        // Registering in slot 0 routes the model's change callbacks to onFieldChange with
        // localFieldId 0. It happens before the field is stored.
        updateRegistration(0, Data);
        this.mData = Data;
        synchronized (this) {
            // Bit 1 makes the next executeBindings reapply every property, not only the input
            // type.
            this.mDirtyFlags |= 1;
        }
        notifyPropertyChanged(BR.data);
        super.requestRebind();
    }

    @Nullable
    public EasyEditTextVModel getData() {
        return this.mData;
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only slot 0 is observed. Returning false tells the base class no rebind is needed.
        if (localFieldId != 0) {
            return false;
        }
        return onChangeData((EasyEditTextVModel) object, fieldId);
    }

    private boolean onChangeData(EasyEditTextVModel Data, int fieldId) {
        // BR._all counts as a change to the whole object, so it marks everything for rebinding
        // like a new model would.
        if (fieldId == BR._all) {
            synchronized (this) {
                this.mDirtyFlags |= 1;
            }
            return true;
        } else if (fieldId != BR.inputType) {
            // Any other property id is ignored. A change to, say, the hint reported by its own id
            // leaves the view stale until a BR._all change, setData or invalidateAll.
            return false;
        } else {
            synchronized (this) {
                this.mDirtyFlags |= 2;
            }
            return true;
        }
    }

    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            // Flags are copied and reset together under the lock. A change arriving while bindings
            // run then sets fresh bits for another pass instead of being wiped.
            this.mDirtyFlags = 0;
        }
        // mData is read once outside the lock. If it is null, every local below keeps its default
        // (null, 0 or false), and those defaults are still written to the view when bit 1 or 4 is
        // set.
        EasyEditTextVModel data = this.mData;
        String dataContent = null;
        int dataMarginBottom = 0;
        int dataTextColor = 0;
        int dataDrawablePadding = 0;
        int dataHintColor = 0;
        int dataPaddingBottom = 0;
        String dataHint = null;
        TextWatcher dataTextWatcher = null;
        Drawable dataDrawableRight = null;
        int dataMarginRight = 0;
        int dataMarginLeft = 0;
        Drawable dataDrawableTop = null;
        View.OnClickListener dataListener = null;
        int dataPaddingTop = 0;
        Drawable dataDrawableLeft = null;
        Drawable dataDrawableBottom = null;
        int dataPaddingLeft = 0;
        boolean dataClickable = false;
        int dataInputType = 0;
        int dataBackground = 0;
        int dataHeight = 0;
        int dataMarginTop = 0;
        int dataGravity = 0;
        int dataPaddingRight = 0;
        int dataWidth = 0;
        int dataTextSize = 0;
        // Bit 1 means the model was replaced or reported a whole-object change, bit 2 means BR.inputType
        // changed, and bit 4 means invalidateAll. A BR.inputType change alone gives 2 & 5 = 0, so
        // only the input type is re-read and reapplied, not the other properties.
        if ((dirtyFlags & 7) != 0) {
            // Worked case: after only an inputType change, dirtyFlags is 2. Then 2 & 5 = 0, so
            // none of these getters run and their locals stay at defaults, but those defaults are
            // never applied because the block at 177 uses the same test.
            if ((dirtyFlags & 5) != 0 && data != null) {
                dataContent = data.getContent();
                dataMarginBottom = data.getMarginBottom();
                dataTextColor = data.getTextColor();
                dataDrawablePadding = data.getDrawablePadding();
                dataHintColor = data.getHintColor();
                dataPaddingBottom = data.getPaddingBottom();
                dataHint = data.getHint();
                dataTextWatcher = data.getTextWatcher();
                dataDrawableRight = data.getDrawableRight();
                dataMarginRight = data.getMarginRight();
                dataMarginLeft = data.getMarginLeft();
                dataDrawableTop = data.getDrawableTop();
                dataListener = data.getListener();
                dataPaddingTop = data.getPaddingTop();
                dataDrawableLeft = data.getDrawableLeft();
                dataDrawableBottom = data.getDrawableBottom();
                dataPaddingLeft = data.getPaddingLeft();
                dataClickable = data.getClickable();
                dataBackground = data.getBackground();
                dataHeight = data.getHeight();
                dataMarginTop = data.getMarginTop();
                dataGravity = data.getGravity();
                dataPaddingRight = data.getPaddingRight();
                dataWidth = data.getWidth();
                dataTextSize = data.getTextSize();
            }
            if (data != null) {
                // Read on every pass with any bit set, because both a full refresh and an
                // inputType-only change end by applying it.
                dataInputType = data.getInputType();
            }
        }
        // All of these setters run together whenever bit 1 or 4 is set, even if only one property
        // of the model actually changed.
        if ((dirtyFlags & 5) != 0) {
            BaseBindingAdapter.background(this.etContent, dataBackground);
            TextViewBindingAdapter.setDrawableBottom(this.etContent, dataDrawableBottom);
            TextViewBindingAdapter.setDrawableLeft(this.etContent, dataDrawableLeft);
            this.etContent.setCompoundDrawablePadding(dataDrawablePadding);
            TextViewBindingAdapter.setDrawableRight(this.etContent, dataDrawableRight);
            TextViewBindingAdapter.setDrawableTop(this.etContent, dataDrawableTop);
            this.etContent.setHint(dataHint);
            this.etContent.setGravity(dataGravity);
            ViewBindingAdapter.setPaddingBottom(this.etContent, dataPaddingBottom);
            ViewBindingAdapter.setPaddingLeft(this.etContent, dataPaddingLeft);
            ViewBindingAdapter.setPaddingRight(this.etContent, dataPaddingRight);
            ViewBindingAdapter.setPaddingTop(this.etContent, dataPaddingTop);
            TextViewBindingAdapter.setText(this.etContent, dataContent);
            this.etContent.setTextColor(dataTextColor);
            this.etContent.setHintTextColor(dataHintColor);
            BaseBindingAdapter.setHeight(this.etContent, dataHeight);
            BaseBindingAdapter.setWidth(this.etContent, dataWidth);
            BaseBindingAdapter.setTextWatcher(this.etContent, dataTextWatcher);
            BaseBindingAdapter.setMargin(this.etContent, dataMarginLeft, dataMarginTop, dataMarginRight, dataMarginBottom);
            ViewBindingAdapter.setOnClick(this.etContent, dataListener, dataClickable);
            BaseBindingAdapter.setTextSize(this.etContent, 0, dataTextSize);
        }
        // Bits 1, 2 and 4 all reapply the input type. The getBuildSdkInt check gates the call on
        // the running platform level.
        if ((dirtyFlags & 7) != 0 && getBuildSdkInt() >= 3) {
            this.etContent.setInputType(dataInputType);
        }
    }

    @NonNull
    public static ItemEasyEditTextBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the process-wide default DataBindingComponent.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemEasyEditTextBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the layout resource and returns its binding, attaching to root
        // only when attachToRoot is true.
        return (ItemEasyEditTextBinding) DataBindingUtil.inflate(inflater, R.layout.item_easy_edit_text, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ItemEasyEditTextBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemEasyEditTextBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflated with no parent and without attaching, then checked and wrapped by bind.
        return bind(inflater.inflate(R.layout.item_easy_edit_text, null, false), bindingComponent);
    }

    @NonNull
    public static ItemEasyEditTextBinding bind(@NonNull View view) {
        // Uses the process-wide default DataBindingComponent.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemEasyEditTextBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The view must carry exactly this layout's root tag. A view from another layout, or one
        // with no tag, throws RuntimeException showing the tag it found.
        if ("layout/item_easy_edit_text_0".equals(view.getTag())) {
            return new ItemEasyEditTextBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
