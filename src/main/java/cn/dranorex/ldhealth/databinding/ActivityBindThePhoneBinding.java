/*
 * Connects the bind-the-phone layout to Java fields and wires three clickable views to methods on
 * the view model. Construction maps an eight-slot array, clears the layout tags on bound views and
 * marks everything dirty; setData observes the model as local slot 0 and requests a rebind. The
 * dirty mask uses 0x1 for the model, 0x2 for the included header and 0x4 for a full invalidation.
 * On rebind, when bit 0x1 or 0x4 is set, cached listener objects are pointed at the current model
 * and set on the next button, the get-code text and the read-limit text; the header then rebinds.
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
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.dranorex.ldhealth.BR;
import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.viewmodel.login.BindThePhoneViewModel;

public class ActivityBindThePhoneBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Only three widgets are found by id; slots 1 to 3 are found through layout tags instead,
     * which is why the constructor clears those tags.
     */
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    public final Button btnNext;
    @NonNull
    public final CheckBox cbCheckRead;
    @NonNull
    public final EditText etCheckCode;
    @NonNull
    public final EditText etPhone;
    @Nullable
    public final IncludeHeaderBinding includeHeader;
    @Nullable
    private BindThePhoneViewModel mData;
    /**
     * Listener caches: each is created on the first rebind that has a model and then reused, with
     * setValue pointing it at the current model.
     */
    private OnClickListenerImpl2 mDataOnClickLimitAndroidViewViewOnClickListener;
    private OnClickListenerImpl1 mDataOnClickGrtCodeAndroidViewViewOnClickListener;
    private OnClickListenerImpl mDataOnClickNextStepAndroidViewViewOnClickListener;
    /**
     * All bits set until the constructor's invalidateAll assigns 0x4.
     */
    private long mDirtyFlags = -1L;
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    public final TextView tvGetCode;
    @NonNull
    public final TextView tvReadLimit;

    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(8);
        // The header include at slot 4 lives inside the root at slot 0.
        sIncludes.setIncludes(0, new String[]{"include_header"}, new int[]{4}, new int[]{R.layout.include_header});
        sViewsWithIds = new SparseIntArray();
        // Slots 5 to 7; each cast in the constructor must match these indices.
        sViewsWithIds.put(R.id.etPhone, 5);
        sViewsWithIds.put(R.id.etCheckCode, 6);
        sViewsWithIds.put(R.id.cbCheckRead, 7);
    }

    @NonNull
    public static ActivityBindThePhoneBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityBindThePhoneBinding inflate(@NonNull LayoutInflater inflater,
                                                      @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent, then checks the tag in bind.
        return bind(inflater.inflate(R.layout.activity_bind_the_phone, null, false), bindingComponent);
    }

    @NonNull
    public static ActivityBindThePhoneBinding inflate(@NonNull LayoutInflater inflater,
                                                      @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityBindThePhoneBinding inflate(@NonNull LayoutInflater inflater,
                                                      @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (ActivityBindThePhoneBinding) DataBindingUtil
                .<ActivityBindThePhoneBinding>inflate(inflater, R.layout.activity_bind_the_phone, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ActivityBindThePhoneBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityBindThePhoneBinding bind(@NonNull View view,
                                                   @Nullable DataBindingComponent bindingComponent) {
        // Only a root inflated from this layout carries this tag; anything else fails here instead
        // of at a cast.
        if (!"layout/activity_bind_the_phone_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityBindThePhoneBinding(bindingComponent, view);
    }

    public ActivityBindThePhoneBinding(@NonNull DataBindingComponent bindingComponent, @NonNull
            View root) {
        // Two observable local ids: 0 for the view model, 1 for the header.
        super(bindingComponent, root, 2);
        Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.btnNext = (Button) bindings[3];
        // Clears the layout tag that mapBindings used to locate this view.
        this.btnNext.setTag(null);
        this.cbCheckRead = (CheckBox) bindings[7];
        this.etCheckCode = (EditText) bindings[6];
        this.etPhone = (EditText) bindings[5];
        this.includeHeader = (IncludeHeaderBinding) bindings[4];
        // Makes header changes run as part of this binding's execution.
        setContainedBinding(this.includeHeader);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvGetCode = (TextView) bindings[1];
        this.tvGetCode.setTag(null);
        this.tvReadLimit = (TextView) bindings[2];
        this.tvReadLimit.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns, so earlier individual bits collapse into the full-invalidation bit; 0x4
            // alone still passes the 0x5 test in executeBindings.
            mDirtyFlags = 0x4L;
        }
        // Cascades the full invalidation to the header.
        includeHeader.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // A header with pending work makes this binding pending too.
        if (includeHeader.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // BR.data is the same id setData notifies.
        if (BR.data == variableId) {
            setData((BindThePhoneViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setData(@Nullable BindThePhoneViewModel Data) {
        // Stops observing the previous model, if any, and observes this one under local id 0, so
        // its BR._all changes reach onChangeData.
        updateRegistration(0, Data);
        this.mData = Data;
        synchronized (this) {
            // Bit 0x1 makes the next executeBindings reassign the three click listeners.
            mDirtyFlags |= 0x1L;
        }
        // Tells observers of this binding that its data property changed, then schedules the
        // rebind.
        notifyPropertyChanged(BR.data);
        super.requestRebind();
    }

    @Nullable
    public BindThePhoneViewModel getData() {
        return mData;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        includeHeader.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local id 0 is the model registered in setData and 1 is the header; unknown ids report no
        // change.
        switch (localFieldId) {
            case 0:
                return onChangeData((BindThePhoneViewModel) object, fieldId);
            case 1:
                return onChangeIncludeHeader((IncludeHeaderBinding) object, fieldId);
        }
        return false;
    }

    private boolean onChangeData(BindThePhoneViewModel Data, int fieldId) {
        // Only BR._all dirties the binding; other property changes report false.
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeIncludeHeader(IncludeHeaderBinding includeHeader, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                // Bit 0x2 alone fails the 0x5 test, so a header-only change rebinds the header
                // without touching the listeners.
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        BindThePhoneViewModel data = mData;
        View.OnClickListener androidViewViewOnClickListener2 = null;
        android.view.View.OnClickListener androidViewViewOnClickListener1 = null;
        OnClickListenerImpl dataOnClickNextStepAndroidViewViewOnClickListener
                = null;
        OnClickListenerImpl1 dataOnClickGrtCodeAndroidViewViewOnClickListener
                = null;
        android.view.View.OnClickListener androidViewViewOnClickListener0 = null;
        OnClickListenerImpl2 dataOnClickLimitAndroidViewViewOnClickListener
                = null;

        synchronized (this) {
            // Snapshot and clear under the lock so changes made during execution are kept for the
            // next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        // 0x5 combines the model bit 0x1 and the full-invalidation bit 0x4. Example: after setData
        // the mask is 0x1, and 0x1 & 0x5 = 0x1, so listeners are rebuilt; after only a header
        // change it is 0x2, and 0x2 & 0x5 = 0, so they are left as they are.
        if ((dirtyFlags & 0x5L) != 0) {


            // With a null model the three listener locals stay null, so the block below removes
            // the click listeners from all three views.
            if (data != null) {
                // reuse the cached listeners, creating them on first use
                dataOnClickNextStepAndroidViewViewOnClickListener = (mDataOnClickNextStepAndroidViewViewOnClickListener == null) ? (mDataOnClickNextStepAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mDataOnClickNextStepAndroidViewViewOnClickListener;
                // setValue returns this for a non-null model, so the null check on the next line
                // passes the listener through unchanged.
                dataOnClickNextStepAndroidViewViewOnClickListener = dataOnClickNextStepAndroidViewViewOnClickListener.setValue(data);
                androidViewViewOnClickListener0 = (dataOnClickNextStepAndroidViewViewOnClickListener == null) ? null : dataOnClickNextStepAndroidViewViewOnClickListener;
                // Same steps for the get-code view.
                dataOnClickGrtCodeAndroidViewViewOnClickListener = (mDataOnClickGrtCodeAndroidViewViewOnClickListener == null) ? (mDataOnClickGrtCodeAndroidViewViewOnClickListener = new OnClickListenerImpl1()) : mDataOnClickGrtCodeAndroidViewViewOnClickListener;
                dataOnClickGrtCodeAndroidViewViewOnClickListener = dataOnClickGrtCodeAndroidViewViewOnClickListener.setValue(data);
                androidViewViewOnClickListener1 = (dataOnClickGrtCodeAndroidViewViewOnClickListener == null) ? null : dataOnClickGrtCodeAndroidViewViewOnClickListener;
                // Same steps for the read-limit view.
                dataOnClickLimitAndroidViewViewOnClickListener = (mDataOnClickLimitAndroidViewViewOnClickListener == null) ? (mDataOnClickLimitAndroidViewViewOnClickListener = new OnClickListenerImpl2()) : mDataOnClickLimitAndroidViewViewOnClickListener;
                dataOnClickLimitAndroidViewViewOnClickListener = dataOnClickLimitAndroidViewViewOnClickListener.setValue(data);
                androidViewViewOnClickListener2 = (dataOnClickLimitAndroidViewViewOnClickListener == null) ? null : dataOnClickLimitAndroidViewViewOnClickListener;
            }
        }
        if ((dirtyFlags & 0x5L) != 0) {
            // The next button calls onClickNextStep, the get-code text onClickGrtCode and the
            // read-limit text onClickLimit on the model.
            this.btnNext.setOnClickListener(androidViewViewOnClickListener0);
            this.tvGetCode.setOnClickListener(androidViewViewOnClickListener1);
            this.tvReadLimit.setOnClickListener(androidViewViewOnClickListener2);
        }
        // Runs on every pass, whatever bits were set.
        executeBindingsOn(includeHeader);
    }

    /**
     * Forwards clicks on the read-limit text to the model's onClickLimit.
     */
    public static class OnClickListenerImpl2 implements android.view.View.OnClickListener {
        private BindThePhoneViewModel value;

        /**
         * Returns null for a null model so the caller attaches no listener; a non-null model
         * returns this for chaining.
         */
        public OnClickListenerImpl2 setValue(BindThePhoneViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(android.view.View arg0) {
            // value is non-null whenever this listener is attached, since executeBindings attaches
            // it only after setValue with a non-null model; once detached it still holds its last
            // model.
            value.onClickLimit(arg0);
        }
    }

    /**
     * Forwards clicks on the get-code text to onClickGrtCode.
     */
    public static class OnClickListenerImpl1 implements android.view.View.OnClickListener {
        private BindThePhoneViewModel value;

        /**
         * Same null rule as the other listener types: a null model yields no listener.
         */
        public OnClickListenerImpl1 setValue(BindThePhoneViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(android.view.View arg0) {
            value.onClickGrtCode(arg0);
        }
    }

    /**
     * Forwards clicks on the next button to onClickNextStep.
     */
    public static class OnClickListenerImpl implements android.view.View.OnClickListener {
        private BindThePhoneViewModel value;

        /**
         * Returns this for a non-null model, null otherwise.
         */
        public OnClickListenerImpl setValue(BindThePhoneViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(android.view.View arg0) {
            value.onClickNextStep(arg0);
        }
    }
}
