/*
 * Binds a registration screen layout to a RegisterFragmentVModel: it locates eight included
 * sub-layouts, a password toggle icon, a text view and the root layout, and pushes values from the
 * model onto the icon and text view. Changes are tracked as bits in mDirtyFlags under the object's
 * lock. setData and the onChange handlers set bits, and executeBindings takes and clears them,
 * then updates its own views only when the model bit (32) or the full-refresh bit (512) is set.
 * Every included binding is invalidated, checked for pending work, given the lifecycle owner and
 * executed alongside this one, in one fixed order. Instances come from inflate or bind, and bind
 * rejects a view whose tag is not this layout's tag.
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
import android.widget.ImageView;
import android.widget.TextView;

import cn.dranorex.ldhealth.BR;
import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.viewmodel.login.RegisterFragmentVModel;

import com.zhy.android.percent.support.PercentRelativeLayout;

public class FragmentRegisterBinding extends ViewDataBinding {
    /**
     * Says which included layouts sit under root slot 0 and which binding slot each fills; built
     * once in the static block.
     */
    @Nullable
    private static final IncludedLayouts sIncludes;
    /**
     * Set to null in the static block, so mapBindings gets no id-to-slot table for plain views.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @Nullable
    public final ItemEasyEditTextBinding includeCheck;
    @Nullable
    public final ItemEasyCheckBoxBinding includeCheckbox;
    @Nullable
    public final ItemEasyButtonBinding includeFinish;
    @Nullable
    public final IncludeHeaderBinding includeHeader;
    @Nullable
    public final ItemEasyEditTextBinding includePhone;
    @Nullable
    public final ItemEasyEditTextBinding includePsw;
    @Nullable
    public final ItemTextViewModelBinding includeText;
    @Nullable
    public final ItemTextViewModelBinding includeTextTerms;
    @NonNull
    public final ImageView ivShowPsw;
    /**
     * Model read by executeBindings and registered for change events in slot 5 by setData; may be
     * null.
     */
    @Nullable
    private RegisterFragmentVModel mData;
    /**
     * One bit per source: 1, 2, 4, 8, 16, 64, 128 and 256 for the eight includes, 32 for the model
     * and 512 for a full refresh. After the constructor it is read and written only inside
     * synchronized(this) blocks.
     */
    private long mDirtyFlags;
    @NonNull
    private final PercentRelativeLayout mboundView0;
    @NonNull
    private final TextView mboundView1;

    public FragmentRegisterBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // 9 is the count of observable slots, matching cases 0 to 8 in onFieldChange.
        super(bindingComponent, root, 9);
        // Starts with every bit set; invalidateAll at the end of the constructor replaces it with
        // 512.
        this.mDirtyFlags = -1;
        // Fills an 11-entry array, indices 0 to 10, with the root, the two plain views and the
        // included bindings placed by sIncludes; every cast below depends on those indices.
        Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds);
        this.includeCheck = (ItemEasyEditTextBinding) bindings[5];
        // Registers each include as a child, so its rebind requests go through this binding.
        setContainedBinding(this.includeCheck);
        this.includeCheckbox = (ItemEasyCheckBoxBinding) bindings[7];
        setContainedBinding(this.includeCheckbox);
        this.includeFinish = (ItemEasyButtonBinding) bindings[9];
        setContainedBinding(this.includeFinish);
        this.includeHeader = (IncludeHeaderBinding) bindings[3];
        setContainedBinding(this.includeHeader);
        this.includePhone = (ItemEasyEditTextBinding) bindings[4];
        setContainedBinding(this.includePhone);
        this.includePsw = (ItemEasyEditTextBinding) bindings[6];
        setContainedBinding(this.includePsw);
        this.includeText = (ItemTextViewModelBinding) bindings[10];
        setContainedBinding(this.includeText);
        this.includeTextTerms = (ItemTextViewModelBinding) bindings[8];
        setContainedBinding(this.includeTextTerms);
        this.ivShowPsw = (ImageView) bindings[2];
        // Clearing the tag removes the marker used while mapping the layout.
        this.ivShowPsw.setTag(null);
        this.mboundView0 = (PercentRelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (TextView) bindings[1];
        this.mboundView1.setTag(null);
        // Tags the root so this binding can be found again from the view.
        setRootTag(root);
        invalidateAll();
    }

    static {
        sIncludes = new IncludedLayouts(11);
        // Maps the eight include names, in order, to slots 3 to 10 under the root at slot 0; for
        // example item_easy_check_box lands in slot 7, which the constructor reads as
        // includeCheckbox.
        sIncludes.setIncludes(0, new String[]{"include_header", "item_easy_edit_text", "item_easy_edit_text", "item_easy_edit_text", "item_easy_check_box", "item_text_view_model", "item_easy_button", "item_text_view_model"}, new int[]{3, 4, 5, 6, 7, 8, 9, 10}, new int[]{R.layout.include_header, R.layout.item_easy_edit_text, R.layout.item_easy_edit_text, R.layout.item_easy_edit_text, R.layout.item_easy_check_box, R.layout.item_text_view_model, R.layout.item_easy_button, R.layout.item_text_view_model});
        sViewsWithIds = null;
    }

    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, so earlier bits are dropped; 512 alone is enough because
            // executeBindings tests against 544, which contains it.
            this.mDirtyFlags = 512;
        }
        // Children are invalidated before requestRebind so their own work is pending when the
        // rebind runs.
        this.includeHeader.invalidateAll();
        this.includePhone.invalidateAll();
        this.includeCheck.invalidateAll();
        this.includePsw.invalidateAll();
        this.includeCheckbox.invalidateAll();
        this.includeTextTerms.invalidateAll();
        this.includeFinish.invalidateAll();
        this.includeText.invalidateAll();
        requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            // Own bits are checked first, under the lock; the includes are then asked in turn and
            // the first one with work returns true.
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        if (this.includeHeader.hasPendingBindings()) {
            return true;
        }
        if (this.includePhone.hasPendingBindings()) {
            return true;
        }
        if (this.includeCheck.hasPendingBindings()) {
            return true;
        }
        if (this.includePsw.hasPendingBindings()) {
            return true;
        }
        if (this.includeCheckbox.hasPendingBindings()) {
            return true;
        }
        if (this.includeTextTerms.hasPendingBindings()) {
            return true;
        }
        if (this.includeFinish.hasPendingBindings()) {
            return true;
        }
        if (this.includeText.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only BR.data is accepted. Any other id returns false and leaves mData unchanged.
        if (BR.data == variableId) {
            setData((RegisterFragmentVModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setData(@Nullable RegisterFragmentVModel Data) {
        // Moves the listener in slot 5 to the new model, or drops it on null, so later BR._all
        // changes on that model reach onChangeData.
        updateRegistration(5, Data);
        this.mData = Data;
        synchronized (this) {
            // Bit 32 is one of the two bits in mask 544, so the next executeBindings refreshes the
            // icon and text view.
            this.mDirtyFlags |= 32;
        }
        // Tells listeners of this binding that its data property changed.
        notifyPropertyChanged(BR.data);
        super.requestRebind();
    }

    @Nullable
    public RegisterFragmentVModel getData() {
        return this.mData;
    }

    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        // The owner is passed to each include in the same order used in invalidateAll.
        super.setLifecycleOwner(lifecycleOwner);
        this.includeHeader.setLifecycleOwner(lifecycleOwner);
        this.includePhone.setLifecycleOwner(lifecycleOwner);
        this.includeCheck.setLifecycleOwner(lifecycleOwner);
        this.includePsw.setLifecycleOwner(lifecycleOwner);
        this.includeCheckbox.setLifecycleOwner(lifecycleOwner);
        this.includeTextTerms.setLifecycleOwner(lifecycleOwner);
        this.includeFinish.setLifecycleOwner(lifecycleOwner);
        this.includeText.setLifecycleOwner(lifecycleOwner);
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot numbers are fixed: 5 is the model and the rest are includes, each with its own bit,
        // e.g. slot 2 (includeCheckbox) sets bit 4. Unknown slots return false.
        switch (localFieldId) {
            case 0:
                return onChangeIncludeText((ItemTextViewModelBinding) object, fieldId);
            case 1:
                return onChangeIncludeTextTerms((ItemTextViewModelBinding) object, fieldId);
            case 2:
                return onChangeIncludeCheckbox((ItemEasyCheckBoxBinding) object, fieldId);
            case 3:
                return onChangeIncludePhone((ItemEasyEditTextBinding) object, fieldId);
            case 4:
                return onChangeIncludePsw((ItemEasyEditTextBinding) object, fieldId);
            case 5:
                return onChangeData((RegisterFragmentVModel) object, fieldId);
            case 6:
                return onChangeIncludeFinish((ItemEasyButtonBinding) object, fieldId);
            case 7:
                return onChangeIncludeHeader((IncludeHeaderBinding) object, fieldId);
            case 8:
                return onChangeIncludeCheck((ItemEasyEditTextBinding) object, fieldId);
            default:
                return false;
        }
    }

    private boolean onChangeIncludeText(ItemTextViewModelBinding includeText, int fieldId) {
        // Only BR._all marks this slot dirty. Other field ids return false and schedule
        // nothing.
        if (fieldId == BR._all) {
            synchronized (this) {
                this.mDirtyFlags |= 1;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeIncludeTextTerms(ItemTextViewModelBinding includeTextTerms, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                this.mDirtyFlags |= 2;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeIncludeCheckbox(ItemEasyCheckBoxBinding includeCheckbox, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                this.mDirtyFlags |= 4;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeIncludePhone(ItemEasyEditTextBinding includePhone, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                this.mDirtyFlags |= 8;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeIncludePsw(ItemEasyEditTextBinding includePsw, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                this.mDirtyFlags |= 16;
            }
            return true;
        }
        return false;
    }

    /**
     * Fired for the model registered in slot 5; bit 32 makes the next executeBindings read the
     * model's getters again.
     */
    private boolean onChangeData(RegisterFragmentVModel Data, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                this.mDirtyFlags |= 32;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeIncludeFinish(ItemEasyButtonBinding includeFinish, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                this.mDirtyFlags |= 64;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeIncludeHeader(IncludeHeaderBinding includeHeader, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                this.mDirtyFlags |= 128;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeIncludeCheck(ItemEasyEditTextBinding includeCheck, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                this.mDirtyFlags |= 256;
            }
            return true;
        }
        return false;
    }

    /**
     * The defaults below are what the icon and text view receive when the model is null.
     */
    protected void executeBindings() {
        long dirtyFlags;
        View.OnClickListener onClickListenerCheckCode = null;
        View.OnClickListener onClickListenerPswStatus = null;
        String stringValueCheckContent = null;
        boolean isIsCheckableGetIsCheckable = false;
        synchronized (this) {
            // Snapshot and clear under the lock, so a change arriving while views are updated sets
            // fresh bits for the next pass instead of being wiped.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        RegisterFragmentVModel Data = this.mData;
        // 544 is 512 plus 32. After setData the flags hold 32, and 32 & 544 = 32, so the getters
        // run; if only includeText changed, the flags are 1, 1 & 544 = 0, and the model is not
        // read.
        if ((dirtyFlags & 544) != 0 && Data != null) {
            onClickListenerPswStatus = Data.getPswStatus();
            stringValueCheckContent = Data.getCheckContent();
            isIsCheckableGetIsCheckable = Data.getIsCheckable();
            onClickListenerCheckCode = Data.getCheckCode();
        }
        // Same test without the null check, so a null model still clears both listeners and the
        // text and makes the text view not clickable.
        if ((dirtyFlags & 544) != 0) {
            this.ivShowPsw.setOnClickListener(onClickListenerPswStatus);
            TextViewBindingAdapter.setText(this.mboundView1, stringValueCheckContent);
            // Sets the check-code listener and the clickable state from getIsCheckable in one
            // call.
            ViewBindingAdapter.setOnClick(this.mboundView1, onClickListenerCheckCode, isIsCheckableGetIsCheckable);
        }
        // Includes are executed on every pass, even when this binding's own bits skipped its
        // views.
        executeBindingsOn(this.includeHeader);
        executeBindingsOn(this.includePhone);
        executeBindingsOn(this.includeCheck);
        executeBindingsOn(this.includePsw);
        executeBindingsOn(this.includeCheckbox);
        executeBindingsOn(this.includeTextTerms);
        executeBindingsOn(this.includeFinish);
        executeBindingsOn(this.includeText);
    }

    @NonNull
    public static FragmentRegisterBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default component; with attachToRoot true the layout is added to root.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentRegisterBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // The cast holds because the fragment_register layout produces this binding class.
        return (FragmentRegisterBinding) DataBindingUtil.inflate(inflater, R.layout.fragment_register, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static FragmentRegisterBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentRegisterBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflated with no parent, then checked and wrapped by bind.
        return bind(inflater.inflate(R.layout.fragment_register, null, false), bindingComponent);
    }

    @NonNull
    public static FragmentRegisterBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentRegisterBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a view tagged with this layout's tag is accepted; any other tag, null included,
        // throws with that tag in the message.
        if ("layout/fragment_register_0".equals(view.getTag())) {
            return new FragmentRegisterBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
