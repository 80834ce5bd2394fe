/*
 * Wraps item_pressure_graph. Its root is a DisInterceptFrameLayout, exposed as flyContainer, and
 * it holds one ScatterChart that callers fill in code. Each inflate overload funnels into
 * DataBindingUtil or bind, and both paths reach the constructor. The constructor maps the two
 * views, stores this binding on the root and schedules a first pass. The view model set through
 * setVariable or setData is only held for getData. Because nothing is bound to it, the one dirty
 * flag only tracks whether a pass is pending.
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

import cn.dranorex.ldhealth.BR;
import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.view.widget.DisInterceptFrameLayout;
import cn.dranorex.ldhealth.viewmodel.hr.ItemPressureGraphVModel;
import com.github.mikephil.charting.charts.ScatterChart;

/**
 * Binds item_pressure_graph: the pressure scatter chart.
 */
public class ItemPressureGraphBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // The chart's id maps to slot 1; the root needs no entry because mapBindings always places
        // it at slot 0.
        sViewsWithIds.put(R.id.scatter_chart, 1);
    }

    // views
    @NonNull
    public final DisInterceptFrameLayout flyContainer;
    /**
     * Public so callers can feed data and styling straight into the chart; this binding never
     * touches it after the constructor.
     */
    @NonNull
    public final ScatterChart scatterChart;
    // variables
    @Nullable
    private ItemPressureGraphVModel mData;
    // dirty flag
    private long mDirtyFlags = -1;

    public ItemPressureGraphBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // The count of 2 covers the container and the chart; a smaller count would leave no slot
        // for index 1.
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.flyContainer = (DisInterceptFrameLayout) bindings[0];
        // Unlike the other views, the container is the root, so clearing its tag removes the
        // layout marker that bind checked.
        this.flyContainer.setTag(null);
        this.scatterChart = (ScatterChart) bindings[1];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        // requestRebind only schedules executeBindings for a later frame, so hasPendingBindings
        // stays true until that pass runs.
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
            setData((ItemPressureGraphVModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setData(@Nullable ItemPressureGraphVModel Data) {
        // No expression reads the view model, so it is only stored.
        this.mData = Data;
    }

    @Nullable
    public ItemPressureGraphVModel getData() {
        return mData;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable field is registered, so this binding never marks itself dirty from a field
        // change.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Zeroing the flags under the lock makes the pass count as done; there are no view
            // setters to run afterwards.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    @NonNull
    public static ItemPressureGraphBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemPressureGraphBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<ItemPressureGraphBinding>inflate(inflater, R.layout.item_pressure_graph, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ItemPressureGraphBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemPressureGraphBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // With no parent, the view is created detached, and bind still verifies its tag.
        return bind(inflater.inflate(R.layout.item_pressure_graph, null, false), bindingComponent);
    }

    @NonNull
    public static ItemPressureGraphBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemPressureGraphBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A view whose tag is not this layout's marker, including a null tag, throws here rather
        // than being cast to the wrong types.
        if (!"layout/item_pressure_graph_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemPressureGraphBinding(bindingComponent, view);
    }
}
