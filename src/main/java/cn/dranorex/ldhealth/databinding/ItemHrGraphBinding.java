/*
 * Holds the heart rate graph item: a DisInterceptFrameLayout root containing a LineChart, an
 * HRZoneView and a hint ImageView, each exposed as a public field that callers set up directly. No
 * view is tied to an expression. The ItemHeartRateGraphVModel passed to setData is therefore only
 * kept for getData, and executeBindings merely clears the dirty flags. The static inflate and bind
 * methods all lead to the constructor, which maps the four views.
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
import android.widget.ImageView;

import cn.dranorex.ldhealth.BR;
import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.view.widget.DisInterceptFrameLayout;
import cn.dranorex.ldhealth.view.widget.HRZoneView;
import cn.dranorex.ldhealth.viewmodel.hr.ItemHeartRateGraphVModel;
import com.github.mikephil.charting.charts.LineChart;

/**
 * Binds item_hr_graph: the heart rate chart with its zone overlay and the swipe hint.
 */
public class ItemHrGraphBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // The ids fix each child's slot in the bindings array: the chart at 1, the zone at 2 and
        // the hint at 3.
        sViewsWithIds.put(R.id.heart_chart, 1);
        sViewsWithIds.put(R.id.hr_zone, 2);
        sViewsWithIds.put(R.id.iv_hint, 3);
    }

    // views
    @NonNull
    public final DisInterceptFrameLayout flyContainer;
    @NonNull
    public final LineChart heartChart;
    @NonNull
    public final HRZoneView hrZone;
    @NonNull
    public final ImageView ivHint;
    // variables
    @Nullable
    private ItemHeartRateGraphVModel mData;
    // dirty flag
    private long mDirtyFlags = -1;

    public ItemHrGraphBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // 4 sizes the array for the root plus the three children mapped by id.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.flyContainer = (DisInterceptFrameLayout) bindings[0];
        // Only the root carries a binding tag to clear; the children were found by id.
        this.flyContainer.setTag(null);
        this.heartChart = (LineChart) bindings[1];
        this.hrZone = (HRZoneView) bindings[2];
        this.ivHint = (ImageView) bindings[3];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Sets the single invalidate bit; the pass it schedules has nothing to write.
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
        // Any id other than BR.data returns false, telling the caller that this layout has no such
        // variable.
        if (BR.data == variableId) {
            setData((ItemHeartRateGraphVModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setData(@Nullable ItemHeartRateGraphVModel Data) {
        // No expression reads the view model, so it is only stored.
        this.mData = Data;
    }

    @Nullable
    public ItemHeartRateGraphVModel getData() {
        return mData;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observed object is registered (the super call passed 0 slots), so no field change can
        // arrive here.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Snapshot and clear under the lock, so hasPendingBindings turns false after the pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    @NonNull
    public static ItemHrGraphBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemHrGraphBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<ItemHrGraphBinding>inflate(inflater, R.layout.item_hr_graph, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ItemHrGraphBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemHrGraphBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates detached, with no parent, and relies on bind to verify the root tag.
        return bind(inflater.inflate(R.layout.item_hr_graph, null, false), bindingComponent);
    }

    @NonNull
    public static ItemHrGraphBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemHrGraphBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A view not inflated from item_hr_graph fails this check and raises a RuntimeException
        // instead of being cast.
        if (!"layout/item_hr_graph_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemHrGraphBinding(bindingComponent, view);
    }
}
