/*
 * Wraps an inflated terms screen that holds a plain header container and a WebView, with no
 * included bindings and no observed fields. The constructor maps three slots, sets the single
 * full-rebind bit and requests a pass. The pass only clears that bit, because no view takes a
 * bound value. The view model is stored for getData and is not read here.
 */
package cn.dranorex.ldhealth.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import cn.dranorex.ldhealth.BR;
import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.viewmodel.login.TermsVModel;

/**
 * Binds activity_terms: a header container above a WebView.
 */
public class ActivityTermsBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // No included layouts: the header here is a plain LinearLayout, not a nested binding. No
        // lifecycle owner or change is forwarded to it.
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // The header container and the WebView are found by id in slots 1 and 2. Slot 0 is the
        // root.
        sViewsWithIds.put(R.id.lly_header, 1);
        sViewsWithIds.put(R.id.web_view, 2);
    }

    // views
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    public final LinearLayout llyHeader;
    @NonNull
    public final WebView webView;
    // variables
    @Nullable
    private TermsVModel mData;
    // dirty flag
    private long mDirtyFlags = -1;

    public ActivityTermsBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The 0 means no observed fields are registered, so onFieldChange is never given a local
        // field to handle.
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.mboundView0 = (LinearLayout) bindings[0];
        // Once this tag is cleared, a later bind on this root fails the layout tag check in bind.
        this.mboundView0.setTag(null);
        this.llyHeader = (LinearLayout) bindings[1];
        this.webView = (WebView) bindings[2];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // With no header bit, 0x1 is the full-rebind bit and the only one in use.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (BR.data == variableId) {
            setData((TermsVModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setData(@Nullable TermsVModel Data) {
        // No expression reads the view model, so it is only stored.
        this.mData = Data;
    }

    @Nullable
    public TermsVModel getData() {
        return mData;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so every field change is reported as not needing a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking and zeroing the flags under one lock is all the pass does. Afterwards
        // hasPendingBindings returns false until the next invalidateAll.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    @NonNull
    public static ActivityTermsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityTermsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<ActivityTermsBinding>inflate(inflater, R.layout.activity_terms, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ActivityTermsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityTermsBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates detached, with no parent, then validates the root tag through bind.
        return bind(inflater.inflate(R.layout.activity_terms, null, false), bindingComponent);
    }

    @NonNull
    public static ActivityTermsBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityTermsBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A view without the activity_terms layout tag raises a RuntimeException that includes its
        // current tag.
        if (!"layout/activity_terms_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityTermsBinding(bindingComponent, view);
    }
}
