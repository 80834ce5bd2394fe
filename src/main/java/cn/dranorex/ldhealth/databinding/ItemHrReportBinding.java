/*
 * Holds direct references to every view of the item_hr_report layout: three summary blocks (mean,
 * max, min), a container with a zone view and a line chart, and ten rows that each have a label
 * text, a row layout, a progress bar and a value text. A binding is made by one of the static
 * inflate methods or by bind, which checks the root's layout tag before the constructor pulls each
 * view out of its slot in the id-to-slot table. One SomeItem variable is held through setData or
 * setVariable with BR.data. Dirty bits in mDirtyFlags are guarded by the instance lock and record
 * whether a rebind is pending. executeBindings only reads and clears those bits and writes no
 * view.
 */
package cn.dranorex.ldhealth.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import cn.dranorex.ldhealth.BR;
import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.bean.SomeItem;

public class ItemHrReportBinding extends android.databinding.ViewDataBinding  {

    /**
     * The layout has no included layouts, so mapBindings gets null here and finds every view in
     * this layout's own tree.
     */
    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to its slot in the array that mapBindings returns, and the constructor
     * reads the same slot numbers. An id, its slot and the matching cast must change together.
     * Slot 0 is not listed because the root view goes there, found by its layout tag rather than
     * by id.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        // The three summary blocks each pair a container with its text: mean uses slots 1 and 2,
        // max uses 3 and 4, and min uses 5 and 6.
        sViewsWithIds.put(R.id.rl_hr_mean, 1);
        sViewsWithIds.put(R.id.tv_hr_mean, 2);
        sViewsWithIds.put(R.id.rl_max_hr, 3);
        sViewsWithIds.put(R.id.tv_max_hr, 4);
        sViewsWithIds.put(R.id.rl_min_hr, 5);
        sViewsWithIds.put(R.id.tv_min_hr, 6);
        // Slots 7 to 9 hold the chart area: the container, the zone view and the line chart.
        sViewsWithIds.put(R.id.fly_container, 7);
        sViewsWithIds.put(R.id.hr_zone, 8);
        sViewsWithIds.put(R.id.heart_chart, 9);
        // The ten bar rows take four consecutive slots each, in the order label text, row layout,
        // progress bar, value text. Row k uses slots 10+4k to 13+4k, so row 3 is 22 to 25 and row
        // 9 ends at 49.
        sViewsWithIds.put(R.id.tv_hr_size0, 10);
        sViewsWithIds.put(R.id.ll_hr_size0, 11);
        sViewsWithIds.put(R.id.pb_hr_size0, 12);
        sViewsWithIds.put(R.id.tv_hr_value0, 13);
        sViewsWithIds.put(R.id.tv_hr_size1, 14);
        sViewsWithIds.put(R.id.ll_hr_size1, 15);
        sViewsWithIds.put(R.id.pb_hr_size1, 16);
        sViewsWithIds.put(R.id.tv_hr_value1, 17);
        sViewsWithIds.put(R.id.tv_hr_size2, 18);
        sViewsWithIds.put(R.id.ll_hr_size2, 19);
        sViewsWithIds.put(R.id.pb_hr_size2, 20);
        sViewsWithIds.put(R.id.tv_hr_value2, 21);
        sViewsWithIds.put(R.id.tv_hr_size3, 22);
        sViewsWithIds.put(R.id.ll_hr_size3, 23);
        sViewsWithIds.put(R.id.pb_hr_size3, 24);
        sViewsWithIds.put(R.id.tv_hr_value3, 25);
        sViewsWithIds.put(R.id.tv_hr_size4, 26);
        sViewsWithIds.put(R.id.ll_hr_size4, 27);
        sViewsWithIds.put(R.id.pb_hr_size4, 28);
        sViewsWithIds.put(R.id.tv_hr_value4, 29);
        sViewsWithIds.put(R.id.tv_hr_size5, 30);
        sViewsWithIds.put(R.id.ll_hr_size5, 31);
        sViewsWithIds.put(R.id.pb_hr_size5, 32);
        sViewsWithIds.put(R.id.tv_hr_value5, 33);
        sViewsWithIds.put(R.id.tv_hr_size6, 34);
        sViewsWithIds.put(R.id.ll_hr_size6, 35);
        sViewsWithIds.put(R.id.pb_hr_size6, 36);
        sViewsWithIds.put(R.id.tv_hr_value6, 37);
        sViewsWithIds.put(R.id.tv_hr_size7, 38);
        sViewsWithIds.put(R.id.ll_hr_size7, 39);
        sViewsWithIds.put(R.id.pb_hr_size7, 40);
        sViewsWithIds.put(R.id.tv_hr_value7, 41);
        sViewsWithIds.put(R.id.tv_hr_size8, 42);
        sViewsWithIds.put(R.id.ll_hr_size8, 43);
        sViewsWithIds.put(R.id.pb_hr_size8, 44);
        sViewsWithIds.put(R.id.tv_hr_value8, 45);
        sViewsWithIds.put(R.id.tv_hr_size9, 46);
        sViewsWithIds.put(R.id.ll_hr_size9, 47);
        sViewsWithIds.put(R.id.pb_hr_size9, 48);
        sViewsWithIds.put(R.id.tv_hr_value9, 49);
    }
    // views
    @NonNull
    public final cn.dranorex.ldhealth.view.widget.ReportFrameLayout flyContainer;
    @NonNull
    public final com.github.mikephil.charting.charts.LineChart heartChart;
    @NonNull
    public final cn.dranorex.ldhealth.view.widget.HRZoneView hrZone;
    @NonNull
    public final android.widget.LinearLayout llHrSize0;
    @NonNull
    public final android.widget.LinearLayout llHrSize1;
    @NonNull
    public final android.widget.LinearLayout llHrSize2;
    @NonNull
    public final android.widget.LinearLayout llHrSize3;
    @NonNull
    public final android.widget.LinearLayout llHrSize4;
    @NonNull
    public final android.widget.LinearLayout llHrSize5;
    @NonNull
    public final android.widget.LinearLayout llHrSize6;
    @NonNull
    public final android.widget.LinearLayout llHrSize7;
    @NonNull
    public final android.widget.LinearLayout llHrSize8;
    @NonNull
    public final android.widget.LinearLayout llHrSize9;
    /**
     * Root of the layout, taken from slot 0. It is private because it is only used in the
     * constructor to clear its layout tag.
     */
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    public final android.widget.ProgressBar pbHrSize0;
    @NonNull
    public final android.widget.ProgressBar pbHrSize1;
    @NonNull
    public final android.widget.ProgressBar pbHrSize2;
    @NonNull
    public final android.widget.ProgressBar pbHrSize3;
    @NonNull
    public final android.widget.ProgressBar pbHrSize4;
    @NonNull
    public final android.widget.ProgressBar pbHrSize5;
    @NonNull
    public final android.widget.ProgressBar pbHrSize6;
    @NonNull
    public final android.widget.ProgressBar pbHrSize7;
    @NonNull
    public final android.widget.ProgressBar pbHrSize8;
    @NonNull
    public final android.widget.ProgressBar pbHrSize9;
    @NonNull
    public final android.widget.RelativeLayout rlHrMean;
    @NonNull
    public final android.widget.RelativeLayout rlMaxHr;
    @NonNull
    public final android.widget.RelativeLayout rlMinHr;
    @NonNull
    public final android.widget.TextView tvHrMean;
    @NonNull
    public final android.widget.TextView tvHrSize0;
    @NonNull
    public final android.widget.TextView tvHrSize1;
    @NonNull
    public final android.widget.TextView tvHrSize2;
    @NonNull
    public final android.widget.TextView tvHrSize3;
    @NonNull
    public final android.widget.TextView tvHrSize4;
    @NonNull
    public final android.widget.TextView tvHrSize5;
    @NonNull
    public final android.widget.TextView tvHrSize6;
    @NonNull
    public final android.widget.TextView tvHrSize7;
    @NonNull
    public final android.widget.TextView tvHrSize8;
    @NonNull
    public final android.widget.TextView tvHrSize9;
    @NonNull
    public final android.widget.TextView tvHrValue0;
    @NonNull
    public final android.widget.TextView tvHrValue1;
    @NonNull
    public final android.widget.TextView tvHrValue2;
    @NonNull
    public final android.widget.TextView tvHrValue3;
    @NonNull
    public final android.widget.TextView tvHrValue4;
    @NonNull
    public final android.widget.TextView tvHrValue5;
    @NonNull
    public final android.widget.TextView tvHrValue6;
    @NonNull
    public final android.widget.TextView tvHrValue7;
    @NonNull
    public final android.widget.TextView tvHrValue8;
    @NonNull
    public final android.widget.TextView tvHrValue9;
    @NonNull
    public final android.widget.TextView tvMaxHr;
    @NonNull
    public final android.widget.TextView tvMinHr;
    // data
    @Nullable
    private SomeItem mData;
    // runtime
    private long mDirtyFlags = -1;

    /**
     * Each field is cast from its slot, so a view of a different type at that id in the layout
     * throws ClassCastException here.
     */
    public ItemHrReportBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 0 tells the base class that no observable local fields are tracked, which is why
        // onFieldChange below has no cases.
        super(bindingComponent, root, 0);
        // The array size of 50 must cover every slot used, which is one more than the highest slot
        // 49 in sViewsWithIds.
        final Object[] bindings = mapBindings(bindingComponent, root, 50, sIncludes, sViewsWithIds);
        this.flyContainer = (cn.dranorex.ldhealth.view.widget.ReportFrameLayout) bindings[7];
        this.heartChart = (com.github.mikephil.charting.charts.LineChart) bindings[9];
        this.hrZone = (cn.dranorex.ldhealth.view.widget.HRZoneView) bindings[8];
        this.llHrSize0 = (android.widget.LinearLayout) bindings[11];
        this.llHrSize1 = (android.widget.LinearLayout) bindings[15];
        this.llHrSize2 = (android.widget.LinearLayout) bindings[19];
        this.llHrSize3 = (android.widget.LinearLayout) bindings[23];
        this.llHrSize4 = (android.widget.LinearLayout) bindings[27];
        this.llHrSize5 = (android.widget.LinearLayout) bindings[31];
        this.llHrSize6 = (android.widget.LinearLayout) bindings[35];
        this.llHrSize7 = (android.widget.LinearLayout) bindings[39];
        this.llHrSize8 = (android.widget.LinearLayout) bindings[43];
        this.llHrSize9 = (android.widget.LinearLayout) bindings[47];
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the root's layout tag once mapBindings has placed the root in slot 0. Because of
        // this, a later bind call on the same view fails the tag check.
        this.mboundView0.setTag(null);
        this.pbHrSize0 = (android.widget.ProgressBar) bindings[12];
        this.pbHrSize1 = (android.widget.ProgressBar) bindings[16];
        this.pbHrSize2 = (android.widget.ProgressBar) bindings[20];
        this.pbHrSize3 = (android.widget.ProgressBar) bindings[24];
        this.pbHrSize4 = (android.widget.ProgressBar) bindings[28];
        this.pbHrSize5 = (android.widget.ProgressBar) bindings[32];
        this.pbHrSize6 = (android.widget.ProgressBar) bindings[36];
        this.pbHrSize7 = (android.widget.ProgressBar) bindings[40];
        this.pbHrSize8 = (android.widget.ProgressBar) bindings[44];
        this.pbHrSize9 = (android.widget.ProgressBar) bindings[48];
        this.rlHrMean = (android.widget.RelativeLayout) bindings[1];
        this.rlMaxHr = (android.widget.RelativeLayout) bindings[3];
        this.rlMinHr = (android.widget.RelativeLayout) bindings[5];
        this.tvHrMean = (android.widget.TextView) bindings[2];
        this.tvHrSize0 = (android.widget.TextView) bindings[10];
        this.tvHrSize1 = (android.widget.TextView) bindings[14];
        this.tvHrSize2 = (android.widget.TextView) bindings[18];
        this.tvHrSize3 = (android.widget.TextView) bindings[22];
        this.tvHrSize4 = (android.widget.TextView) bindings[26];
        this.tvHrSize5 = (android.widget.TextView) bindings[30];
        this.tvHrSize6 = (android.widget.TextView) bindings[34];
        this.tvHrSize7 = (android.widget.TextView) bindings[38];
        this.tvHrSize8 = (android.widget.TextView) bindings[42];
        this.tvHrSize9 = (android.widget.TextView) bindings[46];
        this.tvHrValue0 = (android.widget.TextView) bindings[13];
        this.tvHrValue1 = (android.widget.TextView) bindings[17];
        this.tvHrValue2 = (android.widget.TextView) bindings[21];
        this.tvHrValue3 = (android.widget.TextView) bindings[25];
        this.tvHrValue4 = (android.widget.TextView) bindings[29];
        this.tvHrValue5 = (android.widget.TextView) bindings[33];
        this.tvHrValue6 = (android.widget.TextView) bindings[37];
        this.tvHrValue7 = (android.widget.TextView) bindings[41];
        this.tvHrValue8 = (android.widget.TextView) bindings[45];
        this.tvHrValue9 = (android.widget.TextView) bindings[49];
        this.tvMaxHr = (android.widget.TextView) bindings[4];
        this.tvMinHr = (android.widget.TextView) bindings[6];
        // Stores this binding on the root view so it can be found from the view later. This runs
        // only after every field has been assigned.
        setRootTag(root);
        // Replaces the all-ones starting value of mDirtyFlags with 0x2 and asks for the first
        // rebind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // The lock makes each change to mDirtyFlags atomic with the read-and-clear in
        // executeBindings, which may run on a different thread.
        synchronized(this) {
                // Assigns 0x2, which is flag 1 in the mapping at the end of the class. Assigning
                // drops any data bit already set, and any non-zero value makes hasPendingBindings
                // report true.
                mDirtyFlags = 0x2L;
        }
        // Called after the lock is released, so scheduling the rebind does not hold this object's
        // monitor.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Before the first executeBindings the flags are -1 or 0x2, both non-zero, so this
            // returns true. After executeBindings clears them, it returns false until a bit is set
            // again.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            // Only BR.data is accepted and routed to setData. Any other id returns false, so the
            // caller knows this binding has no such variable.
            if (BR.data == variableId) {
                // The cast throws ClassCastException when the value is not a SomeItem, while null
                // passes and clears the variable.
                setData((SomeItem) variable);
            }
            else {
                variableSet = false;
            }
        return variableSet;
    }

    /**
     * Only stores the reference and leaves mDirtyFlags alone without requesting a rebind, so
     * hasPendingBindings does not change after this call.
     */
    public void setData(@Nullable SomeItem Data) {
        this.mData = Data;
    }

    @Nullable
    public SomeItem getData() {
        return mData;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With no tracked local fields, no localFieldId has a case, so every change notice is
        // reported as not handled.
        switch (localFieldId) {
        }
        return false;
    }

    /**
     * Reads and clears the dirty bits in one locked step. A bit set from another thread therefore
     * lands either before the read or after the clear, never in between.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    @NonNull
    public static ItemHrReportBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        // Inflates item_hr_report under the given parent, passing the default binding component.
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemHrReportBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the layout and creates the binding. With attachToRoot false,
        // the parent only supplies the root's layout parameters and does not receive the view.
        return android.databinding.DataBindingUtil.<ItemHrReportBinding>inflate(inflater, cn.dranorex.ldhealth.R.layout.item_hr_report, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ItemHrReportBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemHrReportBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with a null parent, so layout parameters set on the root in the layout are not
        // applied. The result then goes through bind and its tag check.
        return bind(inflater.inflate(cn.dranorex.ldhealth.R.layout.item_hr_report, null, false), bindingComponent);
    }
    @NonNull
    public static ItemHrReportBinding bind(@NonNull android.view.View view) {
        // Wraps a view that was already inflated, using the default binding component.
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemHrReportBinding bind(@NonNull android.view.View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // The view must carry the layout tag of item_hr_report's root. Calling equals on the
        // literal means a view with no tag fails the check instead of throwing
        // NullPointerException, and the message then ends in null.
        if (!"layout/item_hr_report_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        // Each successful call builds a new binding, whose constructor clears the tag this check
        // relies on.
        return new ItemHrReportBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): data
        flag 1 (0x2L): null
    flag mapping end*/
}
