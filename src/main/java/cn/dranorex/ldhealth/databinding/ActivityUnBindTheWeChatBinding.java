/*
 * Wraps an inflated unbind screen. The view model drives the unbind button's click listener, and
 * the header and info views come along as fields. setData registers the model as observed field 0
 * and marks it dirty. A change event from the model or from the header (field 1) also sets a bit
 * in mDirtyFlags. executeBindings takes the bits, rebuilds and attaches the click listener when
 * the model or a full rebind is involved, and then runs the header's own pass. A single cached
 * OnClickListenerImpl is reused across passes and repointed at the current model each time.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.dranorex.ldhealth.BR;
import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.viewmodel.login.UnBindTheWeChatViewModel;

/**
 * Binds activity_un_bind_the_we_chat: a header, the WeChat avatar, sex, name and the phone, and
 * the unbind button. Dirty bits: 0x1 data replaced or whole change, 0x2 includeHeader, 0x4
 * invalidateAll.
 */
public class ActivityUnBindTheWeChatBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Seven slots: the include_header layout sits under the root in slot 0, and its binding is
        // stored in slot 2.
        sIncludes = new ViewDataBinding.IncludedLayouts(7);
        sIncludes.setIncludes(0, new String[] {"include_header"}, new int[] {2}, new int[] {R.layout.include_header});
        sViewsWithIds = new SparseIntArray();
        // The avatar, sex icon, name and phone views are found by id in slots 3 to 6. The button
        // in slot 1 has no id entry here.
        sViewsWithIds.put(R.id.iv_we_chat_head, 3);
        sViewsWithIds.put(R.id.iv_we_chat_sex, 4);
        sViewsWithIds.put(R.id.tv_we_chat_name, 5);
        sViewsWithIds.put(R.id.tv_user_phone, 6);
    }

    // views
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    public final Button btnUnbind;
    @Nullable
    public final IncludeHeaderBinding includeHeader;
    @NonNull
    public final ImageView ivWeChatHead;
    @NonNull
    public final ImageView ivWeChatSex;
    @NonNull
    public final TextView tvWeChatName;
    @NonNull
    public final TextView tvUserPhone;
    // variables
    @Nullable
    private UnBindTheWeChatViewModel mData;
    private OnClickListenerImpl mDataOnClickUnBind;
    // dirty flag
    private long mDirtyFlags = -1;

    public ActivityUnBindTheWeChatBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Two observed fields: local field 0 is the view model and local field 1 is the header
        // binding, as onFieldChange routes them.
        super(bindingComponent, root, 2);
        final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.btnUnbind = (Button) bindings[1];
        // The button's tag is cleared once it is bound, like the root's, which is the only other
        // slot with its tag cleared.
        this.btnUnbind.setTag(null);
        this.includeHeader = (IncludeHeaderBinding) bindings[2];
        setContainedBinding(this.includeHeader);
        this.ivWeChatHead = (ImageView) bindings[3];
        this.ivWeChatSex = (ImageView) bindings[4];
        this.tvWeChatName = (TextView) bindings[5];
        this.tvUserPhone = (TextView) bindings[6];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x4 alone falls inside the 0x5 mask in executeBindings, so a full invalidation
            // always reattaches the click listener.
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
            setData((UnBindTheWeChatViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setData(@Nullable UnBindTheWeChatViewModel Data) {
        // Field 0 now watches the new model, so its change events reach onChangeData. A null model
        // is stored as well, and the next pass then removes the listener.
        updateRegistration(0, Data);
        this.mData = Data;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        // Observers of this binding are told that data changed, and a pass is requested from the
        // base class.
        notifyPropertyChanged(BR.data);
        super.requestRebind();
    }

    @Nullable
    public UnBindTheWeChatViewModel getData() {
        return mData;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        includeHeader.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeData((UnBindTheWeChatViewModel) object, fieldId);
            case 1:
                return onChangeIncludeHeader((IncludeHeaderBinding) object, fieldId);
        }
        return false;
    }

    private boolean onChangeData(UnBindTheWeChatViewModel Data, int fieldId) {
        switch (fieldId) {
            case BR._all: {
                synchronized (this) {
                    mDirtyFlags |= 0x1L;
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

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        UnBindTheWeChatViewModel data = mData;
        View.OnClickListener dataOnClickUnBind = null;

        // The mask 0x5 covers the model bit 0x1 and the full-rebind bit 0x4. Example: after
        // setData the flags are 0x1, and 0x1 & 0x5 is nonzero, so the listener is rebuilt. A
        // header-only change leaves 0x2, and 0x2 & 0x5 is 0, so the button is left alone.
        if ((dirtyFlags & 0x5L) != 0) {
            // With a null model, dataOnClickUnBind stays null, and the button is given a null
            // listener below.
            if (data != null) {
                // read data::onClickUnBind
                dataOnClickUnBind = (((mDataOnClickUnBind == null) ? (mDataOnClickUnBind = new OnClickListenerImpl()) : mDataOnClickUnBind).setValue(data));
            }
        }
        if ((dirtyFlags & 0x5L) != 0) {
            // The same mask is tested again, so the button only changes when the listener was just
            // recomputed.
            this.btnUnbind.setOnClickListener(dataOnClickUnBind);
        }
        // The header runs its own pass on every call, whichever bits were set.
        executeBindingsOn(includeHeader);
    }

    @NonNull
    public static ActivityUnBindTheWeChatBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityUnBindTheWeChatBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<ActivityUnBindTheWeChatBinding>inflate(inflater, R.layout.activity_un_bind_the_we_chat, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ActivityUnBindTheWeChatBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityUnBindTheWeChatBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.activity_un_bind_the_we_chat, null, false), bindingComponent);
    }

    @NonNull
    public static ActivityUnBindTheWeChatBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityUnBindTheWeChatBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        if (!"layout/activity_un_bind_the_we_chat_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityUnBindTheWeChatBinding(bindingComponent, view);
    }

    /**
     * Forwards a click to the model's onClickUnBind. One instance is cached in mDataOnClickUnBind
     * and receives a new target on each pass.
     */
    public static class OnClickListenerImpl implements View.OnClickListener {
        private UnBindTheWeChatViewModel value;

        public OnClickListenerImpl setValue(UnBindTheWeChatViewModel value) {
            this.value = value;
            // Returns null for a null model, so a caller can pass the result straight to
            // setOnClickListener.
            return value == null ? null : this;
        }

        @Override
        public void onClick(View arg0) {
            // The click is handled by whichever model was set most recently through setValue.
            this.value.onClickUnBind(arg0);
        }
    }
}
