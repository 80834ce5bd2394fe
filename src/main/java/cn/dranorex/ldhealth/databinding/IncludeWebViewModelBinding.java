/*
 * Shows a WebViewModel's page in the WebView that is the root of the include_web_view_model
 * layout. setData, also reached through setVariable(BR.data), registers the model in observable
 * slot 0, sets dirty bit 1 and requests a rebind. A BR._all notice from the model sets the same
 * bit, and invalidateAll sets bit 2. executeBindings clears the bits under the lock and, if either
 * bit is set, hands the WebView and the current model to the static WebViewModel.loadUrl.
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

import cn.dranorex.ldhealth.BR;
import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.viewmodel.base.WebViewModel;

public class IncludeWebViewModelBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // Both tables are null. The WebView root is the only bound view, which gives the count of
        // 1.
        sViewsWithIds = null;
    }

    @NonNull
    public final WebView webView;
    @Nullable
    private WebViewModel mData;
    /**
     * Bit 1 means the model changed and bit 2 means rebind everything. The constructor's
     * invalidateAll replaces the starting -1 with 2.
     */
    private long mDirtyFlags = -1L;

    public IncludeWebViewModelBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // One observable slot, which setData fills with the model.
        super(bindingComponent, root, 1);
        Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds);
        this.webView = (WebView) bindings[0];
        this.webView.setTag(null);
        this.setRootTag(root);
        this.invalidateAll();
    }

    @NonNull
    public static IncludeWebViewModelBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static IncludeWebViewModelBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.inflate(
                inflater,
                R.layout.include_web_view_model,
                root,
                attachToRoot,
                bindingComponent
        );
    }

    @NonNull
    public static IncludeWebViewModelBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static IncludeWebViewModelBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent view, then goes through bind and its layout-tag check.
        return bind(inflater.inflate(R.layout.include_web_view_model, null, false), bindingComponent);
    }

    @NonNull
    public static IncludeWebViewModelBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static IncludeWebViewModelBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a view tagged for this layout is accepted. Any other tag, including null, throws.
        if (!"layout/include_web_view_model_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new IncludeWebViewModelBinding(bindingComponent, view);
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, leaving only bit 2. That bit still passes the mask in
            // executeBindings, so a full rebind reloads the page.
            this.mDirtyFlags = 2L;
        }
        this.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0L) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (BR.data == variableId) {
            // Null is accepted, but a value of another type under BR.data throws
            // ClassCastException.
            this.setData((WebViewModel) variable);
        } else {
            variableSet = false;
        }

        return variableSet;
    }

    public void setData(@Nullable WebViewModel Data) {
        // Registers the new model in slot 0 in place of any earlier one. Its notices then reach
        // onFieldChange with localFieldId 0.
        this.updateRegistration(0, Data);
        this.mData = Data;
        synchronized (this) {
            this.mDirtyFlags |= 1L;
        }
        this.notifyPropertyChanged(BR.data);
        super.requestRebind();
    }

    @Nullable
    public WebViewModel getData() {
        return this.mData;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the only registered slot, so any other id reports no change.
        if (localFieldId != 0) {
            return false;
        } else {
            return this.onChangeData((WebViewModel) object, fieldId);
        }
    }

    private boolean onChangeData(WebViewModel Data, int fieldId) {
        // Only BR._all triggers a reload; changes under other ids are ignored.
        if (fieldId == BR._all) {
            synchronized (this) {
                this.mDirtyFlags |= 1L;
            }
            return true;
        } else {
            return false;
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // The flags are cleared in the same locked step as they are read. A setData during
            // loadUrl therefore sets a new bit and triggers a later reload.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        WebViewModel data = this.mData;
        // Runs for a new model, a BR._all change or a full rebind. The model passed here may be
        // null.
        if ((3L & dirtyFlags) != 0) {
            // With a null model, loadUrl is still called, with null as its second argument.
            WebViewModel.loadUrl(this.webView, data);
        }
    }
}
