/*
 * Shows a RecuperabilityPageVModel on include_recover_graph: the root LinearLayout takes the
 * model's width and tvSumup its summary text, while recoverChart is only looked up for callers to
 * fill. setData and whole-object notices from the model set bit 0x1, and invalidateAll sets 0x2.
 * Each of these then schedules executeBindings. That method swaps the flags for zero under the
 * lock, reads width and sumup once and applies both. The model is watched through local field 0,
 * registered in setData, so replacing the model moves the listener with it.
 */
package cn.dranorex.ldhealth.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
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
import cn.dranorex.ldhealth.viewmodel.hr.RecuperabilityPageVModel;
import com.github.mikephil.charting.charts.LineChart;

import io.galvafen.library.ui.binding.BaseBindingAdapter;

/**
 * Binds include_recover_graph: one recovery page, one screen wide: the summary and the recovery
 * chart. Dirty bits: 0x1 data replaced or whole change, 0x2 invalidateAll.
 */
public class IncludeRecoverGraphBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // recoverChart has no binding expression, so it is found by its view id and lands in slot
        // 2 of the mapped array.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.recover_chart, 2);
    }

    // views
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    public final TextView tvSumup;
    @NonNull
    public final LineChart recoverChart;
    // variables
    @Nullable
    private RecuperabilityPageVModel mData;
    // dirty flag
    private long mDirtyFlags = -1;

    public IncludeRecoverGraphBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // One observable field, local id 0, is tracked; it holds the data variable.
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.mboundView0 = (LinearLayout) bindings[0];
        // Tags of views matched by binding tag are cleared here. recoverChart, matched by id,
        // keeps whatever tag it had.
        this.mboundView0.setTag(null);
        this.tvSumup = (TextView) bindings[1];
        this.tvSumup.setTag(null);
        this.recoverChart = (LineChart) bindings[2];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // A full refresh uses its own bit, but executeBindings masks with 0x3, so it treats it
            // the same as a data change.
            mDirtyFlags = 0x2L;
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
        // Any other id returns false so the caller can report it as unknown. An object of the
        // wrong type for BR.data throws ClassCastException at the cast.
        if (BR.data == variableId) {
            setData((RecuperabilityPageVModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setData(@Nullable RecuperabilityPageVModel Data) {
        // Moves the change listener from the previous model to this one, or drops it for null, so
        // notices from a replaced model no longer reach this binding.
        updateRegistration(0, Data);
        this.mData = Data;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        // Tells listeners on this binding that its data property changed. The views themselves
        // refresh only when the scheduled executeBindings runs.
        notifyPropertyChanged(BR.data);
        super.requestRebind();
    }

    @Nullable
    public RecuperabilityPageVModel getData() {
        return mData;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeData((RecuperabilityPageVModel) object, fieldId);
        }
        return false;
    }

    private boolean onChangeData(RecuperabilityPageVModel Data, int fieldId) {
        switch (fieldId) {
            // Only a BR._all notice sets the dirty bit and returns true. A notice naming a single
            // property returns false, and no rebind follows it, so the model must signal a
            // whole-object change for width or sumup updates to show.
            case BR._all: {
                synchronized (this) {
                    mDirtyFlags |= 0x1L;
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
        RecuperabilityPageVModel data = mData;
        // With a null model these defaults stand, so the root gets width 0 and the summary is set
        // to null text.
        int dataWidth = 0;
        String dataSumup = null;

        if ((dirtyFlags & 0x3L) != 0) {
            if (data != null) {
                // read data.width
                dataWidth = data.getWidth();
                // read data.sumup
                dataSumup = data.getSumup();
            }
        }
        // Example: after invalidateAll the flags are 0x2, and 0x2 & 0x3 = 0x2 is nonzero, so both
        // setters run. Flags of 0 would skip them.
        if ((dirtyFlags & 0x3L) != 0) {
            BaseBindingAdapter.setWidth(this.mboundView0, dataWidth);
            TextViewBindingAdapter.setText(this.tvSumup, dataSumup);
        }
    }

    @NonNull
    public static IncludeRecoverGraphBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static IncludeRecoverGraphBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<IncludeRecoverGraphBinding>inflate(inflater, R.layout.include_recover_graph, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static IncludeRecoverGraphBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static IncludeRecoverGraphBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.include_recover_graph, null, false), bindingComponent);
    }

    @NonNull
    public static IncludeRecoverGraphBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static IncludeRecoverGraphBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Mismatched or already-cleared marker tags throw here; the constructor clears the root's
        // tag through mboundView0.
        if (!"layout/include_recover_graph_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new IncludeRecoverGraphBinding(bindingComponent, view);
    }
}
