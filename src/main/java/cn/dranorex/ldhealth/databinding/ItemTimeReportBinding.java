/*
 * Binds an ItemTimeReportVModel to a LinearLayout row of five TextViews, filling them with its
 * duration, average heart rate, breathe rate, arythmia and myocardial ischemia strings. Two dirty
 * bits drive it: 0x1 for setData or a whole-object notification, and 0x2 for invalidateAll. Either
 * bit makes executeBindings reread all five strings and set all five texts. The static inflate and
 * bind methods build it from the item_time_report layout, and bind refuses a view whose tag does
 * not match.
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
import cn.dranorex.ldhealth.viewmodel.ecg.ItemTimeReportVModel;

public class ItemTimeReportBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final android.widget.LinearLayout rootLayout;
    @NonNull
    public final TextView tvArythmia;
    @NonNull
    public final TextView tvAvgHeartRate;
    @NonNull
    public final TextView tvBreatheRate;
    @NonNull
    public final TextView tvMyocardialIschemia;
    @NonNull
    public final TextView tvTime;
    // variables
    private ItemTimeReportVModel mData;

    /**
     * Bit mask guarded by this object's lock: 0x1 means data changed and 0x2 means full
     * invalidation. The starting value of -1 is overwritten by the constructor.
     */
    private long mDirtyFlags = -1;

    public ItemTimeReportBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // One observable slot, local field 0, holds the data object.
        super(bindingComponent, root, 1);
        // Six tagged views: index 0 is the root, then 1 tvTime, 2 tvAvgHeartRate, 3 tvBreatheRate,
        // 4 tvArythmia and 5 tvMyocardialIschemia.
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.tvArythmia = (TextView) bindings[4];
        this.tvArythmia.setTag(null);
        this.tvAvgHeartRate = (TextView) bindings[2];
        this.tvAvgHeartRate.setTag(null);
        this.tvBreatheRate = (TextView) bindings[3];
        this.tvBreatheRate.setTag(null);
        this.tvMyocardialIschemia = (TextView) bindings[5];
        this.tvMyocardialIschemia.setTag(null);
        this.tvTime = (TextView) bindings[1];
        this.tvTime.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Assigns 0x2, which lies inside the 0x3 mask, so the next pass rewrites every text.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only BR.data is accepted. Other ids return false and change nothing.
     */
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        switch (variableId) {
            case BR.data: {
                setData((ItemTimeReportVModel) variable);
                break;
            }
            default: {
                variableSet = false;
                break;
            }
        }
        return variableSet;
    }

    public void setData(@Nullable ItemTimeReportVModel data) {
        // Registers the new object as local field 0, so its whole-object notifications come back
        // through onFieldChange.
        updateRegistration(0, data);
        this.mData = data;
        synchronized (this) {
            // Replacing the data, even with null, sets 0x1, which falls inside the 0x3 mask and
            // rewrites all five texts.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.data);
        super.requestRebind();
    }

    @Nullable
    public ItemTimeReportVModel getData() {
        return mData;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeData((ItemTimeReportVModel) object, fieldId);
        }
        return false;
    }

    /**
     * Only BR._all (whole object) marks the binding dirty. Per-property notifications return
     * false, so the texts stay as they are until the object reports a whole change or is replaced.
     */
    private boolean onChangeData(ItemTimeReportVModel data, int fieldId) {
        switch (fieldId) {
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
        // Snapshot and clear under the lock, so a change made during binding schedules another
        // pass instead of being dropped.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        java.lang.String dataDuration = null;
        java.lang.String dataArythmia = null;
        java.lang.String dataMyocardialIschemia = null;
        java.lang.String dataAvgHeartRate = null;
        cn.dranorex.ldhealth.viewmodel.ecg.ItemTimeReportVModel data = mData;
        java.lang.String dataBreatheRate = null;

        // There is no bit per field, so any dirty state rereads all five getters. With null data
        // each string stays null, and every TextView is given null text.
        if ((dirtyFlags & 0x3L) != 0) {


            if (((dirtyFlags & 0x3L) != 0)) {
                if (data != null) {
                    // read data.duration
                    dataDuration = data.getDuration();
                    // read data.arythmia
                    dataArythmia = data.getArythmia();
                    // read data.myocardialIschemia
                    dataMyocardialIschemia = data.getMyocardialIschemia();
                    // read data.avgHeartRate
                    dataAvgHeartRate = data.getAvgHeartRate();
                    // read data.breatheRate
                    dataBreatheRate = data.getBreatheRate();
                }
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            TextViewBindingAdapter.setText(this.tvArythmia, dataArythmia);
            TextViewBindingAdapter.setText(this.tvAvgHeartRate, dataAvgHeartRate);
            TextViewBindingAdapter.setText(this.tvBreatheRate, dataBreatheRate);
            TextViewBindingAdapter.setText(this.tvMyocardialIschemia, dataMyocardialIschemia);
            // tvTime is filled from the duration string; the model has no separate time value
            // here.
            TextViewBindingAdapter.setText(this.tvTime, dataDuration);
        }
    }

    @NonNull
    public static ItemTimeReportBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemTimeReportBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (ItemTimeReportBinding) DataBindingUtil.<ItemTimeReportBinding>inflate(inflater, R.layout.item_time_report, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ItemTimeReportBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemTimeReportBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent, so the row is not attached and no parent's layout params are
        // applied, then runs bind's tag check.
        return bind(inflater.inflate(R.layout.item_time_report, null, false), bindingComponent);
    }

    @NonNull
    public static ItemTimeReportBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemTimeReportBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a root tagged for this layout is accepted. Any other tag, or none, throws before
        // any view is cast.
        if (!"layout/item_time_report_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemTimeReportBinding(bindingComponent, view);
    }
}
