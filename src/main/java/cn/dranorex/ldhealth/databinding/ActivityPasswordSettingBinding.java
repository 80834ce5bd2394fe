/*
 * Binds the password-setting screen's views to a PasswordSettingViewModel through Android data
 * binding. The static tables and the constructor map the inflated tree into fields, and the
 * included header layout becomes a child binding. setData and whole-object changes of the observed
 * model set bits in mDirtyFlags and request a rebind. executeBindings later takes and clears those
 * bits. When the data bit or the all bit is set, it attaches click listeners that forward to the
 * model. Invalidation, pending checks, the lifecycle owner and every rebind are also passed on to
 * the header binding.
 */
package cn.dranorex.ldhealth.databinding;

import android.arch.lifecycle.LifecycleOwner;
import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.dranorex.ldhealth.BR;
import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.viewmodel.login.PasswordSettingViewModel;

public class ActivityPasswordSettingBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    public final Button btnNext;
    @NonNull
    public final EditText etPassword;
    @Nullable
    public final IncludeHeaderBinding includeHeader;
    @NonNull
    public final ImageView ivPasswordEye;
    @Nullable
    private PasswordSettingViewModel mData;
    /**
     * Bit set of pending changes, as listed in the flag mapping at the end. It starts as all ones,
     * but the constructor's invalidateAll replaces it with 0x4. It is read and written only inside
     * synchronized(this).
     */
    private long mDirtyFlags = -1;
    /**
     * Cached listener stubs. Each is created on the first bind with non-null data, then reused and
     * retargeted through setValue on later rebinds.
     */
    private OnClickListenerImpl mDataOnClickNextStepAndroidViewViewOnClickListener;
    private OnClickListenerImpl1 mDataOnClickEyeAndroidViewViewOnClickListener;

    static {
        // Five binding slots. Slot 0 is the root, which includes include_header into slot 3.
        sIncludes = new ViewDataBinding.IncludedLayouts(5);
        sIncludes.setIncludes(0, new String[] {"include_header"}, new int[] {3}, new int[] {R.layout.include_header});
        sViewsWithIds = new SparseIntArray();
        // etPassword has no bound expression, so it is found by its id and put into slot 4. Slots
        // 1 and 2 hold the bound eye icon and button.
        sViewsWithIds.put(R.id.etPassword, 4);
    }

    @NonNull
    private final LinearLayout mboundView0;

    public ActivityPasswordSettingBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The 2 is the number of observed local fields: 0 for data and 1 for the included header,
        // matching the cases in onFieldChange.
        super(bindingComponent, root, 2);
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.btnNext = (Button) bindings[2];
        // Clears the view's binding tag once it has been mapped. etPassword was found by id, so it
        // needs no such reset.
        this.btnNext.setTag(null);
        this.etPassword = (EditText) bindings[4];
        this.includeHeader = (IncludeHeaderBinding) bindings[3];
        // Registers the header binding as a child of this one.
        setContainedBinding(this.includeHeader);
        this.ivPasswordEye = (ImageView) bindings[1];
        this.ivPasswordEye.setTag(null);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Stores this binding on the root view so DataBindingUtil can find it from the view later.
        setRootTag(root);
        // Schedules the first full bind, so the click listeners are applied even before setData is
        // called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites the bits rather than ORing them. 0x4 is the all bit, and on its own
                // it passes the 0x5 test in executeBindings.
                mDirtyFlags = 0x4L;
        }
        includeHeader.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the header also counts, because executeBindings always hands off to it.
        if (includeHeader.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        switch (variableId) {
            // Only BR.data is accepted; any other id is reported back as not set.
            case BR.data :
                setData((PasswordSettingViewModel) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    public void setData(@Nullable PasswordSettingViewModel Data) {
        // Observes the new model under local id 0, so its change events come back through
        // onFieldChange case 0.
        updateRegistration(0, Data);
        this.mData = Data;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifies observers of this binding that its data variable changed. It then schedules
        // executeBindings instead of running it now.
        notifyPropertyChanged(BR.data);
        super.requestRebind();
    }
    @Nullable
    public PasswordSettingViewModel getData() {
        return mData;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The included header gets the same owner, so both bindings follow one lifecycle.
        this.includeHeader.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot that was passed at registration. A true result means the change
        // needs a rebind, and unknown ids report false.
        switch (localFieldId) {
            case 0 :
                return onChangeData((PasswordSettingViewModel) object, fieldId);
            case 1 :
                return onChangeIncludeHeader((IncludeHeaderBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeData(PasswordSettingViewModel Data, int fieldId) {
        // Only BR._all, a whole-object change, causes a rebind; other property ids are ignored.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeIncludeHeader(IncludeHeaderBinding IncludeHeader, int fieldId) {
        // A whole-object change in the header sets 0x2. That bit is outside the 0x5 mask, so only
        // the header's own bindings rerun.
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
            // The flags are taken and cleared under the lock. A change that arrives during this
            // pass therefore sets fresh bits for the next pass and is not lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        OnClickListenerImpl dataOnClickNextStepAndroidViewViewOnClickListener = null;
        OnClickListenerImpl1 dataOnClickEyeAndroidViewViewOnClickListener = null;

        PasswordSettingViewModel data = mData;

        // 0x5 covers the data bit and the all bit. After setData the flags are 0x1, and 0x1 & 0x5
        // = 0x1, so the listeners are rebuilt. A header-only change gives 0x2 & 0x5 = 0 and skips
        // this block.
        if ((dirtyFlags & 0x5L) != 0) {
            // With null data both locals stay null. The block below then removes the click
            // listeners from both views.
            if (data != null) {
                // read data::onClickNextStep
                dataOnClickNextStepAndroidViewViewOnClickListener = (((mDataOnClickNextStepAndroidViewViewOnClickListener == null) ? (mDataOnClickNextStepAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mDataOnClickNextStepAndroidViewViewOnClickListener).setValue(data));
                // read data::onClickEye
                dataOnClickEyeAndroidViewViewOnClickListener = (((mDataOnClickEyeAndroidViewViewOnClickListener == null) ? (mDataOnClickEyeAndroidViewViewOnClickListener = new OnClickListenerImpl1()) : mDataOnClickEyeAndroidViewViewOnClickListener).setValue(data));
            }
        }
        if ((dirtyFlags & 0x5L) != 0) {

            this.btnNext.setOnClickListener(dataOnClickNextStepAndroidViewViewOnClickListener);
            this.ivPasswordEye.setOnClickListener(dataOnClickEyeAndroidViewViewOnClickListener);
        }
        // Runs the header's pending bindings on every pass, whatever bits were set here.
        executeBindingsOn(includeHeader);
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        /**
         * The target view model. It is replaced on each rebind, so one listener object serves
         * later models.
         */
        private PasswordSettingViewModel value;
        public OnClickListenerImpl setValue(PasswordSettingViewModel value) {
            this.value = value;
            // Returning null for a null model lets the caller pass the result straight to
            // setOnClickListener, which clears the click handler.
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Runs when the button is clicked and forwards the clicked view to the model stored at
            // the last rebind.
            this.value.onClickNextStep(arg0);
        }
    }
    public static class OnClickListenerImpl1 implements android.view.View.OnClickListener{
        private PasswordSettingViewModel value;
        public OnClickListenerImpl1 setValue(PasswordSettingViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Routes clicks on the eye icon to onClickEye of the model stored at the last rebind.
            this.value.onClickEye(arg0);
        }
    }
    // Inflate
    @NonNull
    public static ActivityPasswordSettingBinding inflate(@NonNull LayoutInflater inflater) {
        // Uses the default component registered with DataBindingUtil, which may be null.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityPasswordSettingBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and no attach, then binds the result. bind rejects the view if
        // its root tag is not this layout's.
        return bind(inflater.inflate(R.layout.activity_password_setting, null, false), bindingComponent);
    }
    @NonNull
    public static ActivityPasswordSettingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityPasswordSettingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // Lets DataBindingUtil inflate into the given parent and create the binding for this
        // layout id.
        return (ActivityPasswordSettingBinding)DataBindingUtil.<ActivityPasswordSettingBinding>inflate(inflater, R.layout.activity_password_setting, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ActivityPasswordSettingBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityPasswordSettingBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The root of this layout carries this tag string. Any other view, including one with no
        // tag, throws before a binding is built.
        if (!"layout/activity_password_setting_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityPasswordSettingBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): data
        flag 1 (0x2L): includeHeader
        flag 2 (0x4L): null
    flag mapping end*/
}
