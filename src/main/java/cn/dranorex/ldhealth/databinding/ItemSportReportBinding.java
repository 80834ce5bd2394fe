/*
 * Fills the six TextViews of the item_sport_report layout from an ItemSportReportVModel: sport,
 * time, average heart rate, breathe rate, arythmia and myocardial ischemia. setData registers the
 * model for change events and marks it dirty, and a whole-object change event or invalidateAll
 * does the same. executeBindings then takes and clears the dirty bits under a lock. If any bit was
 * set, it rereads all six getters and writes every text. There is no per-property path, so each
 * pass rewrites the six views together. Static inflate and bind methods build the binding after
 * checking the root view's layout tag.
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
import cn.dranorex.ldhealth.viewmodel.ecg.ItemSportReportVModel;

public class ItemSportReportBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    @NonNull
    public final TextView tvArythmia;
    @NonNull
    public final TextView tvAvgHeartRate;
    @NonNull
    public final TextView tvBreatheRate;
    @NonNull
    public final TextView tvMyocardialIschemia;
    @NonNull
    public final TextView tvSport;
    @NonNull
    public final TextView tvTime;
    // views
    @NonNull
    private final LinearLayout rootLayout;
    // variables
    private ItemSportReportVModel mData;
    /**
     * Bits used: 0x1 for a new or wholly changed model and 0x2 for a full refresh; executeBindings
     * tests both with the mask 0x3.
     */
    private long mDirtyFlags = -1L;

    public ItemSportReportBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // One observed slot, id 0, which setData points at the model.
        super(bindingComponent, root, 1);
        // Seven tagged views by binding index: 0 root, then 1 sport, 2 time, 3 average heart rate,
        // 4 breathe rate, 5 arythmia and 6 myocardial ischemia; the field order differs from this
        // index order.
        final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.tvArythmia = (TextView) bindings[5];
        this.tvArythmia.setTag(null);
        this.tvAvgHeartRate = (TextView) bindings[3];
        this.tvAvgHeartRate.setTag(null);
        this.tvBreatheRate = (TextView) bindings[4];
        this.tvBreatheRate.setTag(null);
        this.tvMyocardialIschemia = (TextView) bindings[6];
        this.tvMyocardialIschemia.setTag(null);
        this.tvSport = (TextView) bindings[1];
        this.tvSport.setTag(null);
        this.tvTime = (TextView) bindings[2];
        this.tvTime.setTag(null);
        setRootTag(root);
        // Schedules the first pass so the texts are set even if no model is ever given; with none,
        // each text gets null.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Overwrites the pending bits with 0x2, which the 0x3 mask still catches, so the next
            // pass rewrites all six texts.
            mDirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // There are no included layouts, so pending work means only a nonzero flag word.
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
            setData((ItemSportReportVModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setData(@Nullable ItemSportReportVModel Data) {
        // Slot 0 moves to the new model before it is stored, so onFieldChange hears that model's
        // later events.
        updateRegistration(0, Data);
        this.mData = Data;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        // Tells observers of this binding that its data variable changed, then asks for a pass.
        notifyPropertyChanged(BR.data);
        super.requestRebind();
    }

    @Nullable
    public ItemSportReportVModel getData() {
        return mData;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the only one, so any other id falls through to false.
        switch (localFieldId) {
            case 0:
                return onChangeData((ItemSportReportVModel) object, fieldId);
        }
        return false;
    }

    private boolean onChangeData(ItemSportReportVModel Data, int fieldId) {
        // Only BR._all marks dirty. Any other property id returns false, and the texts keep
        // their old values until setData or invalidateAll runs.
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Taking and zeroing the bits in one locked step means an event during the pass sets
            // new bits and causes another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String dataTime = null;
        java.lang.String dataArythmia = null;
        java.lang.String dataMyocardialIschemia = null;
        java.lang.String dataAvgHeartRate = null;
        cn.dranorex.ldhealth.viewmodel.ecg.ItemSportReportVModel data = mData;
        java.lang.String dataBreatheRate = null;
        java.lang.String dataSport = null;

        // Example: after setData(model) the flags are 0x1, and 0x1 & 0x3 is nonzero, so all six
        // getters run. After invalidateAll the flags are 0x2, with the same result.
        if ((dirtyFlags & 0x3L) != 0) {


                // With a null model the six strings stay null, and null is passed to each text
                // view below.
                if (data != null) {
                    // read data.time
                    dataTime = data.getTime();
                    // read data.arythmia
                    dataArythmia = data.getArythmia();
                    // read data.myocardialIschemia
                    dataMyocardialIschemia = data.getMyocardialIschemia();
                    // read data.avgHeartRate
                    dataAvgHeartRate = data.getAvgHeartRate();
                    // read data.breatheRate
                    dataBreatheRate = data.getBreatheRate();
                    // read data.sport
                    dataSport = data.getSport();
                }
        }
        // Uses the same mask as the read block, so the reads and writes always happen in the same
        // pass.
        if ((dirtyFlags & 0x3L) != 0) {

            TextViewBindingAdapter.setText(this.tvArythmia, dataArythmia);
            TextViewBindingAdapter.setText(this.tvAvgHeartRate, dataAvgHeartRate);
            TextViewBindingAdapter.setText(this.tvBreatheRate, dataBreatheRate);
            TextViewBindingAdapter.setText(this.tvMyocardialIschemia, dataMyocardialIschemia);
            TextViewBindingAdapter.setText(this.tvSport, dataSport);
            TextViewBindingAdapter.setText(this.tvTime, dataTime);
        }
    }
    @NonNull
    public static ItemSportReportBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemSportReportBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the layout into the optional parent and returns the binding for
        // its root.
        return DataBindingUtil.<ItemSportReportBinding>inflate(inflater, R.layout.item_sport_report, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ItemSportReportBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemSportReportBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.item_sport_report, null, false), bindingComponent);
    }
    @NonNull
    public static ItemSportReportBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemSportReportBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A view from any other layout raises a RuntimeException here before the constructor casts
        // its seven views.
        if (!"layout/item_sport_report_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemSportReportBinding(bindingComponent, view);
    }
}
