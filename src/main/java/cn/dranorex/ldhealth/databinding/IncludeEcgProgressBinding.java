/*
 * Holds references to a LinearLayout, a MyProgressView and a TextView from the
 * include_ecg_progress layout, and keeps an EcgProgressVModel. Change state lives in mDirtyFlags,
 * with bit 1 for a whole-model change and bit 2 for a full refresh. executeBindings only reads and
 * clears these bits and updates no view from the model, so callers work with the views through the
 * public fields. Instances come from the static inflate and bind methods.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.dranorex.ldhealth.BR;
import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.view.progress.MyProgressView;
import cn.dranorex.ldhealth.viewmodel.ecg.EcgProgressVModel;

public class IncludeEcgProgressBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    @NonNull
    public final LinearLayout llContent;
    @NonNull
    public final MyProgressView mProgressView;
    @NonNull
    public final TextView tvCurrentecg;
    @Nullable
    private EcgProgressVModel mData;
    private long mDirtyFlags;

    static {
        // These fill slots 1 and 2, while slot 0 is the root LinearLayout.
        sViewsWithIds.put(R.id.mProgressView, 1);
        sViewsWithIds.put(R.id.tv_currentecg, 2);
    }

    public IncludeEcgProgressBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // There is one observable slot, local id 0, which onFieldChange routes to onChangeData.
        super(bindingComponent, root, 1);
        this.mDirtyFlags = -1;
        // There are 3 slots in all: the root plus the two id-mapped views.
        Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.llContent = (LinearLayout) bindings[0];
        this.llContent.setTag(null);
        this.mProgressView = (MyProgressView) bindings[1];
        this.tvCurrentecg = (TextView) bindings[2];
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Bit 2 is the full-refresh bit, and hasPendingBindings reports true until
            // executeBindings clears it.
            this.mDirtyFlags = 2;
        }
        requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // BR.data is the data variable. Any other id returns false.
        if (BR.data == variableId) {
            setData((EcgProgressVModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setData(@Nullable EcgProgressVModel Data) {
        // Only stores the model. No observation is registered and no rebind is requested, so this
        // call does not lead to onChangeData.
        this.mData = Data;
    }

    @Nullable
    public EcgProgressVModel getData() {
        return this.mData;
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local id 0 is in use, and any other id reports no change.
        if (localFieldId != 0) {
            return false;
        }
        return onChangeData((EcgProgressVModel) object, fieldId);
    }

    private boolean onChangeData(EcgProgressVModel Data, int fieldId) {
        // BR._all is the whole-object change. Other field ids leave the flags alone.
        if (fieldId != BR._all) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        return true;
    }

    protected void executeBindings() {
        // Clears every pending bit under the lock; the snapshot is not read afterwards.
        synchronized (this) {
            long dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
    }

    @NonNull
    public static IncludeEcgProgressBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static IncludeEcgProgressBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // Goes through DataBindingUtil, so the view is attached to root when attachToRoot is true.
        return (IncludeEcgProgressBinding) DataBindingUtil.inflate(inflater, R.layout.include_ecg_progress, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static IncludeEcgProgressBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static IncludeEcgProgressBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and hands the view to bind for the tag check.
        return bind(inflater.inflate(R.layout.include_ecg_progress, null, false), bindingComponent);
    }

    @NonNull
    public static IncludeEcgProgressBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static IncludeEcgProgressBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A view whose tag differs, or that has no tag, ends in the exception.
        if ("layout/include_ecg_progress_0".equals(view.getTag())) {
            return new IncludeEcgProgressBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
