/*
 * Wraps the activity_login view tree: two edit-text includes, a button include and four text-view
 * includes under a root LinearLayout, each held as its own child binding. The constructor maps
 * them from an eight-slot array, registers each one as contained, then invalidates everything.
 * Invalidation, lifecycle owner, pending-binding checks and executeBindings all go out to the
 * seven children in the same fixed order. The login view model passed to setData is only kept for
 * getData. A whole-binding change in a child sets one bit, from 0x1 for the account include to
 * 0x40 for the WeChat include, and a full invalidation sets 0x80.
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
import android.widget.LinearLayout;

import cn.dranorex.ldhealth.BR;
import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.viewmodel.login.MainLoginViewModel;

/**
 * Binds activity_login: account and password inputs, the login button, three text links and the
 * WeChat sign-in, each an include.
 */
public class ActivityLoginBinding extends ViewDataBinding {

    /**
     * Root index 0 holds seven includes. The names give each include's layout file, slots 1 to 7
     * receive the bindings in declaration order, and the last array holds the matching layout ids.
     * All three arrays must stay the same length and in step.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(8);
        sIncludes.setIncludes(0, new String[] {"item_easy_edit_text", "item_easy_edit_text", "item_easy_button", "item_text_view_model", "item_text_view_model", "item_text_view_model", "item_text_view_model"}, new int[] {1, 2, 3, 4, 5, 6, 7}, new int[] {R.layout.item_easy_edit_text, R.layout.item_easy_edit_text, R.layout.item_easy_button, R.layout.item_text_view_model, R.layout.item_text_view_model, R.layout.item_text_view_model, R.layout.item_text_view_model});
        // No view is captured by id alone, so every reference other than the root is an include.
        sViewsWithIds = null;
    }

    // views
    @NonNull
    private final LinearLayout mboundView0;
    @Nullable
    public final ItemEasyEditTextBinding includeAccount;
    @Nullable
    public final ItemEasyEditTextBinding includePassword;
    @Nullable
    public final ItemEasyButtonBinding includeLoginBtn;
    @Nullable
    public final ItemTextViewModelBinding includeForgetPsw;
    @Nullable
    public final ItemTextViewModelBinding includeRegister;
    @Nullable
    public final ItemTextViewModelBinding includeService;
    @Nullable
    public final ItemTextViewModelBinding includeWeChat;
    // variables
    @Nullable
    private MainLoginViewModel mData;
    // dirty flag
    private long mDirtyFlags = -1;

    public ActivityLoginBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Seven observed local fields, one per include, numbered 0 to 6 in onFieldChange.
        super(bindingComponent, root, 7);
        // Slot 0 is the root and slots 1 to 7 are the include bindings in the order listed in
        // sIncludes.
        final Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.includeAccount = (ItemEasyEditTextBinding) bindings[1];
        // Each include is registered as contained so its changes reach onFieldChange and its
        // rebinding is tied to this binding; skipping this for any child would leave that child
        // unobserved.
        setContainedBinding(this.includeAccount);
        this.includePassword = (ItemEasyEditTextBinding) bindings[2];
        setContainedBinding(this.includePassword);
        this.includeLoginBtn = (ItemEasyButtonBinding) bindings[3];
        setContainedBinding(this.includeLoginBtn);
        this.includeForgetPsw = (ItemTextViewModelBinding) bindings[4];
        setContainedBinding(this.includeForgetPsw);
        this.includeRegister = (ItemTextViewModelBinding) bindings[5];
        setContainedBinding(this.includeRegister);
        this.includeService = (ItemTextViewModelBinding) bindings[6];
        setContainedBinding(this.includeService);
        this.includeWeChat = (ItemTextViewModelBinding) bindings[7];
        setContainedBinding(this.includeWeChat);
        setRootTag(root);
        // Replaces the all-ones initial flags with 0x80 and invalidates every child before the
        // first pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 0x80 stands for a full invalidation and sits above the seven per-include bits
            // 0x1 to 0x40.
            mDirtyFlags = 0x80L;
        }
        // Each child keeps its own flags, so each one is invalidated explicitly. A child added to
        // the layout needs a line here as well.
        includeAccount.invalidateAll();
        includePassword.invalidateAll();
        includeLoginBtn.invalidateAll();
        includeForgetPsw.invalidateAll();
        includeRegister.invalidateAll();
        includeService.invalidateAll();
        includeWeChat.invalidateAll();
        // Schedules one pass for this binding, which in turn runs every child.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Returns at the first child with pending work. The order of the checks does not change
        // the result.
        if (includeAccount.hasPendingBindings()) {
            return true;
        }
        if (includePassword.hasPendingBindings()) {
            return true;
        }
        if (includeLoginBtn.hasPendingBindings()) {
            return true;
        }
        if (includeForgetPsw.hasPendingBindings()) {
            return true;
        }
        if (includeRegister.hasPendingBindings()) {
            return true;
        }
        if (includeService.hasPendingBindings()) {
            return true;
        }
        if (includeWeChat.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only BR.data is accepted. Any other id returns false so the caller knows the layout
        // lacks it.
        if (BR.data == variableId) {
            setData((MainLoginViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setData(@Nullable MainLoginViewModel Data) {
        // No expression reads the view model, so it is only stored.
        this.mData = Data;
    }

    @Nullable
    public MainLoginViewModel getData() {
        return mData;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Every child gets the same owner so all eight bindings follow one lifecycle.
        includeAccount.setLifecycleOwner(lifecycleOwner);
        includePassword.setLifecycleOwner(lifecycleOwner);
        includeLoginBtn.setLifecycleOwner(lifecycleOwner);
        includeForgetPsw.setLifecycleOwner(lifecycleOwner);
        includeRegister.setLifecycleOwner(lifecycleOwner);
        includeService.setLifecycleOwner(lifecycleOwner);
        includeWeChat.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The local field id is the include's position in the constructor, starting at 0 for the
        // account field. For example, id 3 is the forget-password link and sets bit 0x8, which is
        // 1 shifted left by 3.
        switch (localFieldId) {
            case 0:
                return onChangeIncludeAccount((ItemEasyEditTextBinding) object, fieldId);
            case 1:
                return onChangeIncludePassword((ItemEasyEditTextBinding) object, fieldId);
            case 2:
                return onChangeIncludeLoginBtn((ItemEasyButtonBinding) object, fieldId);
            case 3:
                return onChangeIncludeForgetPsw((ItemTextViewModelBinding) object, fieldId);
            case 4:
                return onChangeIncludeRegister((ItemTextViewModelBinding) object, fieldId);
            case 5:
                return onChangeIncludeService((ItemTextViewModelBinding) object, fieldId);
            case 6:
                return onChangeIncludeWeChat((ItemTextViewModelBinding) object, fieldId);
        }
        return false;
    }

    private boolean onChangeIncludeAccount(ItemEasyEditTextBinding IncludeAccount, int fieldId) {
        switch (fieldId) {
            // Only a whole-binding change of the child is tracked. Any other field id returns
            // false and requests no rebind.
            case BR._all: {
                synchronized (this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    private boolean onChangeIncludePassword(ItemEasyEditTextBinding IncludePassword, int fieldId) {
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

    private boolean onChangeIncludeLoginBtn(ItemEasyButtonBinding IncludeLoginBtn, int fieldId) {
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

    private boolean onChangeIncludeForgetPsw(ItemTextViewModelBinding IncludeForgetPsw, int fieldId) {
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

    private boolean onChangeIncludeRegister(ItemTextViewModelBinding IncludeRegister, int fieldId) {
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

    private boolean onChangeIncludeService(ItemTextViewModelBinding IncludeService, int fieldId) {
        switch (fieldId) {
            case BR._all: {
                synchronized (this) {
                    mDirtyFlags |= 0x20L;
                }
                return true;
            }
        }
        return false;
    }

    private boolean onChangeIncludeWeChat(ItemTextViewModelBinding IncludeWeChat, int fieldId) {
        switch (fieldId) {
            case BR._all: {
                synchronized (this) {
                    mDirtyFlags |= 0x40L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking and clearing the flags inside the lock keeps any change flagged while the
        // children bind for the next pass.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Children rebind in layout order, from account through WeChat, each only doing its own
        // pending work.
        executeBindingsOn(includeAccount);
        executeBindingsOn(includePassword);
        executeBindingsOn(includeLoginBtn);
        executeBindingsOn(includeForgetPsw);
        executeBindingsOn(includeRegister);
        executeBindingsOn(includeService);
        executeBindingsOn(includeWeChat);
    }

    @NonNull
    public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<ActivityLoginBinding>inflate(inflater, R.layout.activity_login, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Null parent and no attach, so the root gets no parent layout params.
        return bind(inflater.inflate(R.layout.activity_login, null, false), bindingComponent);
    }

    @NonNull
    public static ActivityLoginBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityLoginBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Rejects any view whose tag is not the activity_login root tag, null included, before any
        // child lookup.
        if (!"layout/activity_login_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityLoginBinding(bindingComponent, view);
    }
}
