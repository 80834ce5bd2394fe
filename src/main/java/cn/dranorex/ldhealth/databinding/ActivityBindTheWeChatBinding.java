/*
 * Connects the WeChat-binding screen layout to a BindTheWeChatViewModel: a root LinearLayout, a
 * next button and an included header binding. Setting the model, or a BR._all change that the
 * model reports, sets a dirty bit and requests a rebind. executeBindings later takes and clears
 * the bits, points the button's click listener at the model's onClickBind, and then runs the
 * header's own pending bindings. The static inflate and bind factories create instances, and bind
 * first checks the root view's layout tag.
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
import android.widget.LinearLayout;

import cn.dranorex.ldhealth.BR;
import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.viewmodel.login.BindTheWeChatViewModel;

public class ActivityBindTheWeChatBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    // views
    @NonNull
    public final Button btnNext;
    @Nullable
    public final IncludeHeaderBinding includeHeader;
    @NonNull
    private final LinearLayout mboundView0;
    // variables
    @Nullable
    private BindTheWeChatViewModel mData;
    /**
     * Reused listener holder: executeBindings creates it on first use and afterwards only swaps
     * the model it forwards clicks to.
     */
    private OnClickListenerImpl mDataOnClickBindAndroidViewViewOnClickListener;
    // dirty flag
    private long mDirtyFlags = -1L;

    static {
        // Three binding slots; the root at index 0 contains one include_header layout whose
        // binding is stored at index 2.
        sIncludes = new ViewDataBinding.IncludedLayouts(3);
        sIncludes.setIncludes(0, new String[]{"include_header"},
                new int[]{2}, new int[]{R.layout.include_header});
        sViewsWithIds = null;
    }

    public ActivityBindTheWeChatBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Two observable slots: slot 0 for the model and slot 1 for the header, matching the cases
        // in onFieldChange.
        super(bindingComponent, root, 2);
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.btnNext = (Button) bindings[1];
        this.btnNext.setTag(null);
        this.includeHeader = (IncludeHeaderBinding) bindings[2];
        setContainedBinding(this.includeHeader);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Leaves mDirtyFlags at 0x4 and schedules the first pass, which sets the button listener
        // even before any model is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, so 0x4 replaces pending bits; because 0x4 & 0x5 is
            // non-zero, the next pass re-evaluates the button listener.
            mDirtyFlags = 0x4L;
        }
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
        if (includeHeader.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (BR.data == variableId) {
            setData((BindTheWeChatViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setData(@Nullable BindTheWeChatViewModel Data) {
        // Slot 0 now observes this model in place of any earlier one, so its BR._all notifications
        // reach onChangeData.
        updateRegistration(0, Data);
        this.mData = Data;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.data);
        super.requestRebind();
    }

    @Nullable
    public BindTheWeChatViewModel getData() {
        return mData;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The header binding gets the same owner, so both observe under one lifecycle.
        this.includeHeader.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot passed to updateRegistration; any slot other than 0 or 1 is
        // ignored and reports no change.
        switch (localFieldId) {
            case 0 :
                return onChangeData((BindTheWeChatViewModel) object, fieldId);
            case 1 :
                return onChangeIncludeHeader((IncludeHeaderBinding) object, fieldId);
        }
        return false;
    }

    private boolean onChangeData(BindTheWeChatViewModel Data, int fieldId) {
        // Only BR._all marks the model dirty. Any other property id returns false and schedules
        // nothing.
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeIncludeHeader(IncludeHeaderBinding includeHeader, int fieldId) {
        // executeBindings tests only the 0x5 bits, so 0x2 alone changes no view of this class; the
        // header's own views are refreshed through executeBindingsOn.
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Takes and clears the bits under the lock, so changes arriving during this pass set
            // fresh bits and cause another rebind.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        BindTheWeChatViewModel data = mData;
        android.view.View.OnClickListener dataOnClickBindAndroidViewViewOnClickListener = null;

        // 0x5 covers a model change (0x1) or a full invalidation (0x4). Example: right after
        // construction the flags are 0x4, 0x4 & 0x5 = 0x4, so this runs; with mData null the
        // listener stays null.
        if ((dirtyFlags & 0x5L) != 0) {


            if (data != null) {
                // read data::onClickBind
                dataOnClickBindAndroidViewViewOnClickListener = (((mDataOnClickBindAndroidViewViewOnClickListener == null) ? (mDataOnClickBindAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mDataOnClickBindAndroidViewViewOnClickListener).setValue(data));
            }
        }
        if ((dirtyFlags & 0x5L) != 0) {

            // A null listener removes any earlier click handler from the button.
            this.btnNext.setOnClickListener(dataOnClickBindAndroidViewViewOnClickListener);
        }
        // Runs the header's pending bindings in every pass, whichever bits were set.
        executeBindingsOn(includeHeader);
    }

    @NonNull
    public static ActivityBindTheWeChatBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityBindTheWeChatBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (ActivityBindTheWeChatBinding)DataBindingUtil.<ActivityBindTheWeChatBinding>inflate(inflater, R.layout.activity_bind_the_we_chat, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ActivityBindTheWeChatBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityBindTheWeChatBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and no attachment, then goes through bind for the tag check.
        return bind(inflater.inflate(R.layout.activity_bind_the_we_chat, null, false), bindingComponent);
    }

    @NonNull
    public static ActivityBindTheWeChatBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityBindTheWeChatBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The root carries this layout tag; any other view fails here with a RuntimeException
        // naming the tag that was found.
        if (!"layout/activity_bind_the_we_chat_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityBindTheWeChatBinding(bindingComponent, view);
    }
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private BindTheWeChatViewModel value;
        public OnClickListenerImpl setValue(BindTheWeChatViewModel value) {
            this.value = value;
            // Returns null for a null model so the button gets no listener; otherwise returns this
            // same instance.
            return this.value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Forwards the click to the model given at the last setValue call.
            this.value.onClickBind(arg0); 
        }
    }
}
