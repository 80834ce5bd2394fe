/*
 * Binds the password-reset fragment: a root, the text view tvCheck driven by the view model, and
 * four included bindings. The ForgetResetPswFragmentVModel is observed in local slot 0, so its
 * change notices set dirty bits through onChangeData, and setData sets bit 0x1. executeBindings
 * reads only the getters whose bits are dirty, then writes the text, click handling and visibility
 * to tvCheck before running the four children in order: header, first input, second input, button.
 * Changes to the children only set their own bits, and no tvCheck value is read for those bits.
 */
package cn.dranorex.ldhealth.databinding;

import android.arch.lifecycle.LifecycleOwner;
import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.adapters.ViewBindingAdapter;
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
import cn.dranorex.ldhealth.viewmodel.login.ForgetResetPswFragmentVModel;

import io.galvafen.library.ui.binding.BaseBindingAdapter;

/**
 * Binds fragment_forget_reset_psw: a header, two inputs, the send-code button beside the second
 * and the submit button. Dirty bits: 0x1 data replaced or whole change, 0x2 includeHeader, 0x4
 * includeEditTextOne, 0x8 includeEditTextTwo, 0x10 includeBtn, 0x20 BR.checkContent, 0x40 BR.isCheckable,
 * 0x80 invalidateAll.
 */
public class FragmentForgetResetPswBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Six slots: the root at 0, tvCheck at 1, and includes at 2 to 5. Both inputs use
        // item_easy_edit_text but get separate bindings in slots 3 and 4.
        sIncludes = new ViewDataBinding.IncludedLayouts(6);
        sIncludes.setIncludes(0, new String[] {"include_header", "item_easy_edit_text", "item_easy_edit_text", "item_easy_button"}, new int[] {2, 3, 4, 5}, new int[] {R.layout.include_header, R.layout.item_easy_edit_text, R.layout.item_easy_edit_text, R.layout.item_easy_button});
        // No view is mapped by id; tvCheck reaches slot 1 through its binding tag.
        sViewsWithIds = null;
    }

    // views
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    public final TextView tvCheck;
    @Nullable
    public final IncludeHeaderBinding includeHeader;
    @Nullable
    public final ItemEasyEditTextBinding includeEditTextOne;
    @Nullable
    public final ItemEasyEditTextBinding includeEditTextTwo;
    @Nullable
    public final ItemEasyButtonBinding includeBtn;
    // variables
    @Nullable
    private ForgetResetPswFragmentVModel mData;
    // dirty flag
    private long mDirtyFlags = -1;

    public FragmentForgetResetPswBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Five local field slots: 0 for the view model and 1 to 4 for the included bindings,
        // matching the switch in onFieldChange.
        super(bindingComponent, root, 5);
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvCheck = (TextView) bindings[1];
        // Clears the binding marker tag once the view is captured.
        this.tvCheck.setTag(null);
        this.includeHeader = (IncludeHeaderBinding) bindings[2];
        setContainedBinding(this.includeHeader);
        this.includeEditTextOne = (ItemEasyEditTextBinding) bindings[3];
        setContainedBinding(this.includeEditTextOne);
        this.includeEditTextTwo = (ItemEasyEditTextBinding) bindings[4];
        setContainedBinding(this.includeEditTextTwo);
        this.includeBtn = (ItemEasyButtonBinding) bindings[5];
        setContainedBinding(this.includeBtn);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 0x80 appears in all three masks in executeBindings, so a full invalidation
            // re-reads and rewrites every tvCheck value.
            mDirtyFlags = 0x80L;
        }
        includeHeader.invalidateAll();
        includeEditTextOne.invalidateAll();
        includeEditTextTwo.invalidateAll();
        includeBtn.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (includeHeader.hasPendingBindings()) {
            return true;
        }
        if (includeEditTextOne.hasPendingBindings()) {
            return true;
        }
        if (includeEditTextTwo.hasPendingBindings()) {
            return true;
        }
        if (includeBtn.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (BR.data == variableId) {
            setData((ForgetResetPswFragmentVModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setData(@Nullable ForgetResetPswFragmentVModel Data) {
        // Moves the observer from the old model to the new one in slot 0, so the new model's
        // property notices reach onChangeData; a null model just leaves the slot unobserved.
        updateRegistration(0, Data);
        this.mData = Data;
        synchronized (this) {
            // Bit 0x1 is in every tvCheck mask, so all values are re-read from the new model, or
            // reset to their defaults when it is null.
            mDirtyFlags |= 0x1L;
        }
        // Tells listeners of this binding that data changed, then schedules the pass that applies
        // the new flags.
        notifyPropertyChanged(BR.data);
        super.requestRebind();
    }

    @Nullable
    public ForgetResetPswFragmentVModel getData() {
        return mData;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        includeHeader.setLifecycleOwner(lifecycleOwner);
        includeEditTextOne.setLifecycleOwner(lifecycleOwner);
        includeEditTextTwo.setLifecycleOwner(lifecycleOwner);
        includeBtn.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the view model; slots 1 to 4 are header, first input, second input and button;
        // any other slot returns false.
        switch (localFieldId) {
            case 0:
                return onChangeData((ForgetResetPswFragmentVModel) object, fieldId);
            case 1:
                return onChangeIncludeHeader((IncludeHeaderBinding) object, fieldId);
            case 2:
                return onChangeIncludeEditTextOne((ItemEasyEditTextBinding) object, fieldId);
            case 3:
                return onChangeIncludeEditTextTwo((ItemEasyEditTextBinding) object, fieldId);
            case 4:
                return onChangeIncludeBtn((ItemEasyButtonBinding) object, fieldId);
        }
        return false;
    }

    private boolean onChangeData(ForgetResetPswFragmentVModel Data, int fieldId) {
        switch (fieldId) {
            // A whole-model change is treated like a replaced model: bit 0x1 refreshes every
            // tvCheck value.
            case BR._all: {
                synchronized (this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
            // Bit 0x20 only reaches the text mask, so just the text is updated.
            case BR.checkContent: {
                synchronized (this) {
                    mDirtyFlags |= 0x20L;
                }
                return true;
            }
            // Bit 0x40 re-reads isCheckable and checkCode together; a notice for checkCode or
            // isVisible alone matches no case and returns false.
            case BR.isCheckable: {
                synchronized (this) {
                    mDirtyFlags |= 0x40L;
                }
                return true;
            }
        }
        return false;
    }

    private boolean onChangeIncludeHeader(IncludeHeaderBinding IncludeHeader, int fieldId) {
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

    private boolean onChangeIncludeEditTextOne(ItemEasyEditTextBinding IncludeEditTextOne, int fieldId) {
        switch (fieldId) {
            case BR._all: {
                synchronized (this) {
                    mDirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }

    private boolean onChangeIncludeEditTextTwo(ItemEasyEditTextBinding IncludeEditTextTwo, int fieldId) {
        switch (fieldId) {
            case BR._all: {
                synchronized (this) {
                    mDirtyFlags |= 0x8L;
                }
                return true;
            }
        }
        return false;
    }

    private boolean onChangeIncludeBtn(ItemEasyButtonBinding IncludeBtn, int fieldId) {
        switch (fieldId) {
            case BR._all: {
                synchronized (this) {
                    mDirtyFlags |= 0x10L;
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
        // Reads the model field once; every getter below uses this single reference.
        ForgetResetPswFragmentVModel data = mData;
        // Defaults used when the model is null or the value is not needed: null text, not
        // clickable, no listener, visibility value 0.
        String dataCheckContent = null;
        boolean dataIsCheckable = false;
        View.OnClickListener dataCheckCode = null;
        int dataIsVisible = 0;

        // 0xe1 is 0x80, 0x40, 0x20 and 0x1 together, every bit that affects tvCheck; a pass caused
        // only by child bits 0x2 to 0x10 skips all reads.
        if ((dirtyFlags & 0xe1L) != 0) {
            // 0xa1 is 0x80, 0x20 and 0x1. For example, a checkContent notice sets 0x20: 0x20 &
            // 0xa1 is nonzero, so the text is read, but 0x20 & 0xc1 and 0x20 & 0x81 are both 0, so
            // the listener and visibility are left alone.
            if ((dirtyFlags & 0xa1L) != 0) {
                if (data != null) {
                    // read data.checkContent
                    dataCheckContent = data.getCheckContent();
                }
            }
            // 0xc1 is 0x80, 0x40 and 0x1, so the listener and clickable flag are read together,
            // either on an isCheckable notice or on a full refresh.
            if ((dirtyFlags & 0xc1L) != 0) {
                if (data != null) {
                    // read data.isCheckable
                    dataIsCheckable = data.getIsCheckable();
                    // read data.checkCode
                    dataCheckCode = data.getCheckCode();
                }
            }
            // 0x81 has no property-specific bit, so isVisible is read only when the model is
            // replaced, changes as a whole, or everything is invalidated.
            if ((dirtyFlags & 0x81L) != 0) {
                if (data != null) {
                    // read data.isVisible
                    dataIsVisible = data.getIsVisible();
                }
            }
        }
        // Writes use the same masks as the reads, so a view is set only when its value was just
        // read; otherwise the defaults above would overwrite good values.
        if ((dirtyFlags & 0xa1L) != 0) {
            TextViewBindingAdapter.setText(this.tvCheck, dataCheckContent);
        }
        if ((dirtyFlags & 0xc1L) != 0) {
            // Sets the listener and the clickable state together from the two values read under
            // 0xc1.
            ViewBindingAdapter.setOnClick(this.tvCheck, dataCheckCode, dataIsCheckable);
        }
        if ((dirtyFlags & 0x81L) != 0) {
            // Passes the raw int from getIsVisible, or 0 when there is no model.
            BaseBindingAdapter.visibility(this.tvCheck, dataIsVisible);
        }
        // The children run after tvCheck is updated, each only if it has work pending.
        executeBindingsOn(includeHeader);
        executeBindingsOn(includeEditTextOne);
        executeBindingsOn(includeEditTextTwo);
        executeBindingsOn(includeBtn);
    }

    @NonNull
    public static FragmentForgetResetPswBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentForgetResetPswBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<FragmentForgetResetPswBinding>inflate(inflater, R.layout.fragment_forget_reset_psw, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static FragmentForgetResetPswBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentForgetResetPswBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates the layout detached and checks it through bind.
        return bind(inflater.inflate(R.layout.fragment_forget_reset_psw, null, false), bindingComponent);
    }

    @NonNull
    public static FragmentForgetResetPswBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentForgetResetPswBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A view whose tag is not this layout's marker throws rather than being wrapped.
        if (!"layout/fragment_forget_reset_psw_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentForgetResetPswBinding(bindingComponent, view);
    }
}
