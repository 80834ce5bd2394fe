/*
 * Holds the three views of the item_calorie_detail layout that are found by id (the info text, the
 * zone view and the line chart) and keeps a CalorieDetailGraphVModel without binding it to any
 * view. A static inflate or bind call creates the binding. The constructor maps the root's views
 * into an array, stores the binding on the root and marks itself dirty. The data binding runtime
 * then calls executeBindings, which only clears the dirty flag. The three views are public so
 * callers set them up directly.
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
import cn.dranorex.ldhealth.view.widget.CalorieZoneView;
import cn.dranorex.ldhealth.viewmodel.hr.energy.CalorieDetailGraphVModel;
import com.github.mikephil.charting.charts.LineChart;

/**
 * Binds item_calorie_detail: the calorie detail text over the detail chart, with the zone band
 * behind it.
 */
public class ItemCalorieDetailBinding extends ViewDataBinding {

    /**
     * Null because the layout includes no other binding layouts.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // Maps each view id to its slot in the bindings array. Slot 0 is the root, so the text,
        // zone view and chart take slots 1 to 3, which matches the count of 4 passed to
        // mapBindings.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tv_calorie_detail_info, 1);
        sViewsWithIds.put(R.id.calorie_zone, 2);
        sViewsWithIds.put(R.id.calorie_detail_chart, 3);
    }

    // views
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    public final TextView tvCalorieDetailInfo;
    @NonNull
    public final CalorieZoneView calorieZone;
    @NonNull
    public final LineChart calorieDetailChart;
    // variables
    @Nullable
    private CalorieDetailGraphVModel mData;
    // dirty flag
    private long mDirtyFlags = -1;

    public ItemCalorieDetailBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The last argument is the number of observed local fields. It is 0 here because the view
        // model is never registered as an observable.
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.mboundView0 = (LinearLayout) bindings[0];
        // Clears the root's plain tag, which held the layout marker that bind checks. The binding
        // itself is stored on the root by setRootTag below.
        this.mboundView0.setTag(null);
        this.tvCalorieDetailInfo = (TextView) bindings[1];
        this.calorieZone = (CalorieZoneView) bindings[2];
        this.calorieDetailChart = (LineChart) bindings[3];
        setRootTag(root);
        // Marks the binding dirty so that a pass is scheduled after construction.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // There is only one dirty bit, 0x1, because no variable has a bit of its own.
            // requestRebind then schedules executeBindings.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // This is true from construction until executeBindings zeroes the flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Any id other than BR.data returns false, so the caller knows the variable was not
        // accepted. A value of the wrong type for BR.data throws ClassCastException at the cast.
        if (BR.data == variableId) {
            setData((CalorieDetailGraphVModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setData(@Nullable CalorieDetailGraphVModel Data) {
        // No expression reads the view model, so it is only stored.
        this.mData = Data;
    }

    @Nullable
    public CalorieDetailGraphVModel getData() {
        return mData;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always returns false, because no observable is registered and so there is nothing to
        // mark dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes and clears the flags under the lock, so an invalidateAll that arrives during the
        // pass is kept for the next pass. No view is touched.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    @NonNull
    public static ItemCalorieDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default component. DataBindingUtil inflates the layout and may attach it to
        // root when attachToRoot is true.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemCalorieDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<ItemCalorieDetailBinding>inflate(inflater, R.layout.item_calorie_detail, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ItemCalorieDetailBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemCalorieDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates the layout with no parent and then goes through bind, so the tag check still
        // applies.
        return bind(inflater.inflate(R.layout.item_calorie_detail, null, false), bindingComponent);
    }

    @NonNull
    public static ItemCalorieDetailBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemCalorieDetailBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The root must carry this layout's marker tag. A view from another layout, or a root that
        // was already bound and whose tag was cleared to null, fails here, and the message shows
        // the tag that was found.
        if (!"layout/item_calorie_detail_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemCalorieDetailBinding(bindingComponent, view);
    }
}
