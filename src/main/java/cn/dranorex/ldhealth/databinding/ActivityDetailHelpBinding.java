/*
 * Binds the activity_detail_help layout, exposing its root PercentRelativeLayout, a header
 * LinearLayout and a WebView as fields, with a slot for a DetailHelpVModel. The constructor maps
 * the view tree into a three-slot array using the id table, then calls invalidateAll to schedule a
 * first rebind. mDirtyFlags uses bit 1 for the model and bit 2 for a full refresh; both are set
 * under the lock and cleared by executeBindings, which sets no view values from the model. The
 * static inflate and bind helpers create instances for this layout, and bind checks the marker tag
 * first.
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
import cn.dranorex.ldhealth.viewmodel.me.DetailHelpVModel;

import com.zhy.android.percent.support.PercentRelativeLayout;

public class ActivityDetailHelpBinding extends ViewDataBinding {
    /**
     * There are no included layouts, so null is passed through to mapBindings.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Views with ids but no expressions: lly_header goes to slot 1 and web_view to slot 2; slot 0
     * is the root.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    @NonNull
    public final LinearLayout llyHeader;
    @NonNull
    public final PercentRelativeLayout rlyRoot;
    @NonNull
    public final WebView webView;
    private DetailHelpVModel mData;
    private long mDirtyFlags;

    static {
        sViewsWithIds.put(R.id.lly_header, 1);
        sViewsWithIds.put(R.id.web_view, 2);
    }

    public ActivityDetailHelpBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // One observable local field, the model, which is case 0 in onFieldChange.
        super(bindingComponent, root, 1);
        // Every bit is set until the invalidateAll below replaces the value with 2.
        this.mDirtyFlags = -1L;
        // Three slots: root, header layout and WebView, in the order the id table gives.
        Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.llyHeader = (LinearLayout) bindings[1];
        this.rlyRoot = (PercentRelativeLayout) bindings[0];
        // Clears the layout marker string that bind checks, now that the root has been mapped.
        this.rlyRoot.setTag(null);
        this.webView = (WebView) bindings[2];
        this.setRootTag(root);
        this.invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Overwrites rather than ORs, so a pending model bit 1 is folded into the full-refresh
            // bit 2.
            this.mDirtyFlags = 2L;
        }

        this.requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            // There is no included binding here, so only this object's own flags count.
            return this.mDirtyFlags != 0L;
        }
    }

    /**
     * Only BR.data is accepted. Any other id returns false, so the caller knows it was not
     * set.
     */
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (BR.data == variableId) {
            this.setData((DetailHelpVModel) variable);
        } else {
            variableSet = false;
        }

        return variableSet;
    }

    public void setData(@Nullable DetailHelpVModel Data) {
        this.mData = Data;
    }

    @Nullable
    public DetailHelpVModel getData() {
        return this.mData;
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only localFieldId 0 (the model) is handled; any other id returns false and marks nothing
        // dirty.
        switch (localFieldId) {
            case 0:
                return this.onChangeData((DetailHelpVModel) object, fieldId);
            default:
                return false;
        }
    }

    /**
     * Only BR._all marks the model dirty. Other field ids return false and trigger no rebind.
     */
    private boolean onChangeData(DetailHelpVModel Data, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                this.mDirtyFlags |= 1L;
                return true;
            }
        } else {
            return false;
        }
    }

    protected void executeBindings() {
        long dirtyFlags;
        // Copies and clears under the lock so a later change sets bits for the next pass; no view
        // is updated from the copied flags.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
    }

    @NonNull
    public static ActivityDetailHelpBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityDetailHelpBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil resolves the binding class for activity_detail_help and optionally
        // attaches the view to root.
        return (ActivityDetailHelpBinding) DataBindingUtil.inflate(inflater, R.layout.activity_detail_help, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ActivityDetailHelpBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityDetailHelpBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and without attaching, then binds the result directly.
        return bind(inflater.inflate(R.layout.activity_detail_help, null, false), bindingComponent);
    }

    @NonNull
    public static ActivityDetailHelpBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityDetailHelpBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A view from another layout throws a RuntimeException with the tag it found. A view that
        // is already bound also throws, since the constructor cleared its tag.
        if (!"layout/activity_detail_help_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        } else {
            return new ActivityDetailHelpBinding(bindingComponent, view);
        }
    }
}
