/*
 * Wraps the item_speed_report layout and exposes its four duration TextViews as public fields for
 * direct use. It accepts a SomeItem through setVariable or setData and returns it from getData. It
 * observes nothing, and its binding pass writes no values to the views, so the code holding the
 * binding must fill the texts itself. Static inflate and bind methods create it, and bind checks
 * the root view's layout tag first.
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

public class ItemSpeedReportBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.tv_tachycardia_sinus_time, 1);
        sViewsWithIds.put(R.id.tv_tachycardia_ventricular_time, 2);
        sViewsWithIds.put(R.id.tv_tachycardia_supraventricular_time, 3);
        sViewsWithIds.put(R.id.tv_bradycardia_sinus_time, 4);
    }
    @NonNull
    public final TextView tvBradycardiaSinusTime;
    @NonNull
    public final TextView tvTachycardiaSinusTime;
    @NonNull
    public final TextView tvTachycardiaSupraventricularTime;
    @NonNull
    public final TextView tvTachycardiaVentricularTime;
    // views
    @NonNull
    private final LinearLayout rootLayout;
    // variables
    private SomeItem mData;
    private long mDirtyFlags = -1L;

    public ItemSpeedReportBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Zero observed-field slots: nothing in the item is watched for changes.
        super(bindingComponent, root, 0);
        // Five slots: index 0 is the tagged root, and indices 1 to 4 are filled from
        // sViewsWithIds.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        // These views are found by id through sViewsWithIds, so only the root's tag is cleared.
        this.tvBradycardiaSinusTime = (TextView) bindings[4];
        this.tvTachycardiaSinusTime = (TextView) bindings[1];
        this.tvTachycardiaSupraventricularTime = (TextView) bindings[3];
        this.tvTachycardiaVentricularTime = (TextView) bindings[2];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 0x2 is the only flag this class sets; it makes hasPendingBindings report true
            // until the next pass clears it.
            mDirtyFlags = 2L;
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
            setData((SomeItem) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setData(@Nullable SomeItem Data) {
        // Stores the item only. No dirty bit, rebind request or property notification follows, and
        // executeBindings never reads it.
        this.mData = Data;
    }

    @Nullable
    public SomeItem getData() {
        return mData;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The constructor reserved no observed slot, so this always returns false.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Clearing the flags is all the pass does; afterwards hasPendingBindings returns
            // false.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    @NonNull
    public static ItemSpeedReportBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemSpeedReportBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the layout into the optional parent and returns the binding for
        // its root.
        return DataBindingUtil.<ItemSpeedReportBinding>inflate(inflater, R.layout.item_speed_report, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ItemSpeedReportBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemSpeedReportBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.item_speed_report, null, false), bindingComponent);
    }
    @NonNull
    public static ItemSpeedReportBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemSpeedReportBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A view from any other layout is rejected with a RuntimeException before the constructor
        // casts its children.
        if (!"layout/item_speed_report_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemSpeedReportBinding(bindingComponent, view);
    }
}
