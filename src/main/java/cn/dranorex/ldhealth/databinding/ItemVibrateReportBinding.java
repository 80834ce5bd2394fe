/*
 * Binds the item_vibrate_report layout to its root and three text views, but moves no data into
 * them. setData only keeps a SomeItem reference for getData, and no field is observed.
 * executeBindings merely clears the dirty bits, so callers fill the three TextViews through the
 * public fields. The static inflate and bind methods create the binding, and bind rejects a root
 * whose tag does not name this layout.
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
import cn.dranorex.ldhealth.bean.SomeItem;

public class ItemVibrateReportBinding extends ViewDataBinding {
    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    public final TextView tvAtrialFibrillationTime;
    @NonNull
    public final TextView tvAtrialFlutterTime;
    @NonNull
    public final TextView tvVentricularFibrillationTime;
    @Nullable
    private SomeItem mData;
    /**
     * Starts with every bit set; the constructor's invalidateAll replaces it with 2.
     */
    private long mDirtyFlags = -1;

    static {
        // The three text views are found by id and take slots 1 to 3 of the bindings array.
        sViewsWithIds.put(R.id.tv_atrial_flutterTime, 1);
        sViewsWithIds.put(R.id.tv_atrial_fibrillationTime, 2);
        sViewsWithIds.put(R.id.tv_ventricular_fibrillation_time, 3);
    }

    public ItemVibrateReportBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // 0 observed fields, so no model is registered for change callbacks, and onFieldChange
        // returns false for every call.
        super(bindingComponent, root, 0);
        // 4 slots: the root at 0 and the three text views at the slots given by the id map.
        Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvAtrialFibrillationTime = (TextView) bindings[2];
        this.tvAtrialFlutterTime = (TextView) bindings[1];
        this.tvVentricularFibrillationTime = (TextView) bindings[3];
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // invalidateAll is the only method here that sets bits; executeBindings clears them
            // without writing any view.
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
        if (BR.data == variableId) {
            // Another type throws ClassCastException; null passes and clears the reference.
            setData((SomeItem) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setData(@Nullable SomeItem Data) {
        // Only stores the reference. It sets no dirty bit and requests no rebind, so the text
        // views do not change.
        this.mData = Data;
    }

    @Nullable
    public SomeItem getData() {
        return this.mData;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Clearing the bits makes hasPendingBindings return false; no view is written.
        synchronized (this) {
            long dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
    }

    @NonNull
    public static ItemVibrateReportBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemVibrateReportBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates under root and attaches the view when attachToRoot is true.
        return (ItemVibrateReportBinding) DataBindingUtil.inflate(inflater, R.layout.item_vibrate_report, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ItemVibrateReportBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemVibrateReportBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent, then binds the detached view.
        return bind(inflater.inflate(R.layout.item_vibrate_report, null, false), bindingComponent);
    }

    @NonNull
    public static ItemVibrateReportBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemVibrateReportBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A null or different tag throws a RuntimeException naming the tag.
        if ("layout/item_vibrate_report_0".equals(view.getTag())) {
            return new ItemVibrateReportBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
