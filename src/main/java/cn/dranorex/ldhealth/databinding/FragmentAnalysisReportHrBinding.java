/*
 * Connects the heart-rate analysis report screen to an AnalysisReportHrVM. The view tree is a
 * scroll view holding a linear layout, which contains an empty-state text view and six included
 * item layouts, each with its own child binding. Five ObservableBoolean flags read from the view
 * model decide whether the empty tip and four of the included sections are visible or gone; the
 * config and heart-rate-history sections get no visibility binding here. Observed changes, setData
 * and invalidateAll only set bits in the shared mDirtyFlags word under the object's lock and
 * request a rebind. executeBindings later snapshots and clears that word, re-reads only the flags
 * whose bits are set, applies their visibilities and then runs the children's bindings.
 */
package cn.dranorex.ldhealth.databinding;

import android.view.View;

import cn.dranorex.ldhealth.BR;

import io.galvafen.library.ui.binding.BaseBindingAdapter;

public class FragmentAnalysisReportHrBinding extends android.databinding.ViewDataBinding {

    /**
     * Describes which included layouts sit inside which parent view; it is filled once in the
     * static block and handed to mapBindings by the constructor.
     */
    @android.support.annotation.Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Stays null, so mapBindings finds the bound views only through their tags and looks up no
     * extra views by id.
     */
    @android.support.annotation.Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    /**
     * Holds one bit per observed source plus an invalidate-all bit: bits 0x1 to 0x800 equal 1
     * shifted left by the local field id 0 to 11 used in onFieldChange, and 0x1000 marks a full
     * refresh. It starts as all ones, but the constructor's invalidateAll replaces that with
     * 0x1000. Every read and write happens inside synchronized(this).
     */
    private long mDirtyFlags = -1L;
    /**
     * The six child bindings of the included item layouts are registered with setContainedBinding
     * in the constructor, and invalidateAll, hasPendingBindings, setLifecycleOwner and
     * executeBindings forward to all six.
     */
    @android.support.annotation.Nullable
    public final cn.dranorex.ldhealth.databinding.ItemAnalysisReportHrConfigBinding includeConfig;
    @android.support.annotation.Nullable
    public final cn.dranorex.ldhealth.databinding.ItemAnalysisReportHrHistoryBinding includeHrHistory;
    @android.support.annotation.Nullable
    public final cn.dranorex.ldhealth.databinding.ItemAnalysisReportPressureBinding includePressure;
    @android.support.annotation.Nullable
    public final cn.dranorex.ldhealth.databinding.ItemAnalysisReportRecoveryBinding includeRecovery;
    @android.support.annotation.Nullable
    public final cn.dranorex.ldhealth.databinding.ItemAnalysisReportRriDiffHistogramBinding includeRriDiffHistogram;
    @android.support.annotation.Nullable
    public final cn.dranorex.ldhealth.databinding.ItemAnalysisReportRriHistogramBinding includeRriHistogram;
    /**
     * Root of the bound tree at binding index 0; index 1 is the LinearLayout that holds the
     * includes.
     */
    @android.support.annotation.NonNull
    private final android.widget.ScrollView mboundView0;
    @android.support.annotation.NonNull
    private final android.widget.LinearLayout mboundView1;
    /**
     * Empty-state text whose visibility follows data.showEmptyTip through
     * BaseBindingAdapter.visibility.
     */
    @android.support.annotation.NonNull
    public final android.widget.TextView tvEmptyTip;
    // variables
    @android.support.annotation.Nullable
    private cn.dranorex.ldhealth.viewmodel.hr.AnalysisReportHrVM mData;

    static {
        // Nine slots match the nine binding indices 0 to 8 that the constructor passes to
        // mapBindings.
        sIncludes = new android.databinding.ViewDataBinding.IncludedLayouts(9);
        // Index 1 is the parent LinearLayout. The six layout names map in order to binding indices
        // 3 to 8, so item_analysis_report_recovery lands at index 5, and the constructor must cast
        // bindings[5] to the recovery binding.
        sIncludes.setIncludes(1,
                        new String[] {"item_analysis_report_hr_config", "item_analysis_report_hr_history", "item_analysis_report_recovery", "item_analysis_report_pressure", "item_analysis_report_rri_histogram", "item_analysis_report_rri_diff_histogram"},
                        new int[] {3,4,5,6,7,8},
                        new int[] {cn.dranorex.ldhealth.R.layout.item_analysis_report_hr_config,
                                cn.dranorex.ldhealth.R.layout.item_analysis_report_hr_history,
                                cn.dranorex.ldhealth.R.layout.item_analysis_report_recovery,
                                cn.dranorex.ldhealth.R.layout.item_analysis_report_pressure,
                                cn.dranorex.ldhealth.R.layout.item_analysis_report_rri_histogram,
                                cn.dranorex.ldhealth.R.layout.item_analysis_report_rri_diff_histogram});
        sViewsWithIds = null;
    }

    /**
     * Casts each slot to its expected type. The indices must agree with the static block and the
     * layout, or a cast throws ClassCastException.
     */
    public FragmentAnalysisReportHrBinding(@android.support.annotation.NonNull android.databinding.DataBindingComponent bindingComponent, @android.support.annotation.NonNull View root) {
        // 12 is the number of local field ids this binding observes, matching cases 0 to 11 in
        // onFieldChange.
        super(bindingComponent, root, 12);
        // Returns one slot per binding index: views at 0 to 2 and child bindings at 3 to 8.
        final Object[] bindings = mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds);
        this.includeConfig = (cn.dranorex.ldhealth.databinding.ItemAnalysisReportHrConfigBinding) bindings[3];
        setContainedBinding(this.includeConfig);
        this.includeHrHistory = (cn.dranorex.ldhealth.databinding.ItemAnalysisReportHrHistoryBinding) bindings[4];
        setContainedBinding(this.includeHrHistory);
        this.includePressure = (cn.dranorex.ldhealth.databinding.ItemAnalysisReportPressureBinding) bindings[6];
        setContainedBinding(this.includePressure);
        this.includeRecovery = (cn.dranorex.ldhealth.databinding.ItemAnalysisReportRecoveryBinding) bindings[5];
        setContainedBinding(this.includeRecovery);
        this.includeRriDiffHistogram = (cn.dranorex.ldhealth.databinding.ItemAnalysisReportRriDiffHistogramBinding) bindings[8];
        setContainedBinding(this.includeRriDiffHistogram);
        this.includeRriHistogram = (cn.dranorex.ldhealth.databinding.ItemAnalysisReportRriHistogramBinding) bindings[7];
        setContainedBinding(this.includeRriHistogram);
        this.mboundView0 = (android.widget.ScrollView) bindings[0];
        // Clears the binding tag that mapBindings used to locate this view.
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.tvEmptyTip = (android.widget.TextView) bindings[2];
        this.tvEmptyTip.setTag(null);
        // Stores this binding as the root view's tag, so the binding can be found again from the
        // view.
        setRootTag(root);
        // Marks everything dirty and requests the first pass. Until setData is called, data is
        // null, so that pass resolves the empty tip and all four sections to GONE.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs. 0x1000 is inside every mask that executeBindings tests, so
            // any bits it overwrites would be recomputed anyway.
            mDirtyFlags = 0x1000L;
        }
        // Each child is refreshed in full as well, and then a single rebind is requested for this
        // binding.
        includeConfig.invalidateAll();
        includeHrHistory.invalidateAll();
        includeRecovery.invalidateAll();
        includePressure.invalidateAll();
        includeRriHistogram.invalidateAll();
        includeRriDiffHistogram.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Checks this binding's own bits first and then each child in turn; the first pending
            // one returns true at once.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (includeConfig.hasPendingBindings()) {
            return true;
        }
        if (includeHrHistory.hasPendingBindings()) {
            return true;
        }
        if (includeRecovery.hasPendingBindings()) {
            return true;
        }
        if (includePressure.hasPendingBindings()) {
            return true;
        }
        if (includeRriHistogram.hasPendingBindings()) {
            return true;
        }
        if (includeRriDiffHistogram.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @android.support.annotation.Nullable Object variable)  {
        boolean variableSet = true;
        // Only BR.data is accepted; any other id returns false, so callers can tell this layout
        // has no such variable. A value of the wrong type throws ClassCastException at the cast.
        if (BR.data == variableId) {
            setData((cn.dranorex.ldhealth.viewmodel.hr.AnalysisReportHrVM) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setData(@android.support.annotation.Nullable cn.dranorex.ldhealth.viewmodel.hr.AnalysisReportHrVM data) {
        // Moves the listener at local id 3 from the previous view model to this one, so that
        // whole-object changes reach onChangeData. Passing null drops the old listener.
        updateRegistration(3, data);
        this.mData = data;
        synchronized(this) {
            // Bit 0x8 appears in all five section masks of executeBindings, so a new view model
            // re-reads every flag and re-registers the listeners on them.
            mDirtyFlags |= 0x8L;
        }
        // BR.data is the id setVariable routes to setData. Bindings that contain this one are
        // told the variable changed.
        notifyPropertyChanged(BR.data);
        // Schedules executeBindings instead of updating any view here.
        super.requestRebind();
    }
    @android.support.annotation.Nullable
    public cn.dranorex.ldhealth.viewmodel.hr.AnalysisReportHrVM getData() {
        return mData;
    }

    @Override
    public void setLifecycleOwner(@android.support.annotation.Nullable android.arch.lifecycle.LifecycleOwner lifecycleOwner) {
        // Each child binding receives the same owner as this one.
        super.setLifecycleOwner(lifecycleOwner);
        includeConfig.setLifecycleOwner(lifecycleOwner);
        includeHrHistory.setLifecycleOwner(lifecycleOwner);
        includeRecovery.setLifecycleOwner(lifecycleOwner);
        includePressure.setLifecycleOwner(lifecycleOwner);
        includeRriHistogram.setLifecycleOwner(lifecycleOwner);
        includeRriDiffHistogram.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local ids are those passed to updateRegistration, and each handler ORs in bit 1 shifted
        // left by the id; for example, id 8 (showRecovery) sets 0x100. Returning true tells the
        // caller a rebind is needed. An unknown id falls through to false.
        switch (localFieldId) {
            case 0 :
                return onChangeDataShowEmptyTip((android.databinding.ObservableBoolean) object, fieldId);
            case 1 :
                return onChangeDataShowPressure((android.databinding.ObservableBoolean) object, fieldId);
            case 2 :
                return onChangeIncludePressure((cn.dranorex.ldhealth.databinding.ItemAnalysisReportPressureBinding) object, fieldId);
            case 3 :
                return onChangeData((cn.dranorex.ldhealth.viewmodel.hr.AnalysisReportHrVM) object, fieldId);
            case 4 :
                return onChangeIncludeRecovery((cn.dranorex.ldhealth.databinding.ItemAnalysisReportRecoveryBinding) object, fieldId);
            case 5 :
                return onChangeDataShowRriDiffHistogram((android.databinding.ObservableBoolean) object, fieldId);
            case 6 :
                return onChangeIncludeHrHistory((cn.dranorex.ldhealth.databinding.ItemAnalysisReportHrHistoryBinding) object, fieldId);
            case 7 :
                return onChangeIncludeConfig((cn.dranorex.ldhealth.databinding.ItemAnalysisReportHrConfigBinding) object, fieldId);
            case 8 :
                return onChangeDataShowRecovery((android.databinding.ObservableBoolean) object, fieldId);
            case 9 :
                return onChangeDataShowRriHistogram((android.databinding.ObservableBoolean) object, fieldId);
            case 10 :
                return onChangeIncludeRriDiffHistogram((cn.dranorex.ldhealth.databinding.ItemAnalysisReportRriDiffHistogramBinding) object, fieldId);
            case 11 :
                return onChangeIncludeRriHistogram((cn.dranorex.ldhealth.databinding.ItemAnalysisReportRriHistogramBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeDataShowEmptyTip(android.databinding.ObservableBoolean DataShowEmptyTip, int fieldId) {
        // ObservableBoolean.set notifies with BR._all, so any change to the flag sets bit 0x1.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDataShowPressure(android.databinding.ObservableBoolean DataShowPressure, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * The six child-binding bits, 0x4, 0x10, 0x40, 0x80, 0x400 and 0x800, appear in none of the
     * masks in executeBindings. Such a change therefore only leads to the executeBindingsOn calls
     * at the end of the pass.
     */
    private boolean onChangeIncludePressure(cn.dranorex.ldhealth.databinding.ItemAnalysisReportPressureBinding IncludePressure, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeData(cn.dranorex.ldhealth.viewmodel.hr.AnalysisReportHrVM Data, int fieldId) {
        // Only BR._all, the whole-object notification, marks the view model dirty. Notifications
        // for a single property of the view model do not trigger a recompute here.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeIncludeRecovery(cn.dranorex.ldhealth.databinding.ItemAnalysisReportRecoveryBinding IncludeRecovery, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDataShowRriDiffHistogram(android.databinding.ObservableBoolean DataShowRriDiffHistogram, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeIncludeHrHistory(cn.dranorex.ldhealth.databinding.ItemAnalysisReportHrHistoryBinding IncludeHrHistory, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeIncludeConfig(cn.dranorex.ldhealth.databinding.ItemAnalysisReportHrConfigBinding IncludeConfig, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDataShowRecovery(android.databinding.ObservableBoolean DataShowRecovery, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDataShowRriHistogram(android.databinding.ObservableBoolean DataShowRriHistogram, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeIncludeRriDiffHistogram(cn.dranorex.ldhealth.databinding.ItemAnalysisReportRriDiffHistogramBinding IncludeRriDiffHistogram, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeIncludeRriHistogram(cn.dranorex.ldhealth.databinding.ItemAnalysisReportRriHistogramBinding IncludeRriHistogram, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x800L;
            }
            return true;
        }
        return false;
    }

    /**
     * Turns the dirty bits into view updates. Each visibility is recomputed and applied only when
     * its own mask matches the snapshot.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshots and clears the flags under the lock. A change that arrives during the pass
        // sets fresh bits and gets its own later pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // data.showEmptyTip
        android.databinding.ObservableBoolean dataShowEmptyTip = null;
        // data.showPressure
        android.databinding.ObservableBoolean dataShowPressure = null;
        // data.showRriDiffHistogram.get() ? View.VISIBLE : View.GONE
        int dataShowRriDiffHistogramViewVISIBLEViewGONE = 0;
        // data.showEmptyTip.get()
        boolean dataShowEmptyTipGet = false;
        // data.showRriHistogram.get() ? View.VISIBLE : View.GONE
        int dataShowRriHistogramViewVISIBLEViewGONE = 0;
        // data.showRriHistogram.get()
        boolean dataShowRriHistogramGet = false;
        // data.showEmptyTip.get() ? View.VISIBLE : View.GONE
        int dataShowEmptyTipViewVISIBLEViewGONE = 0;
        // data.showRriDiffHistogram.get()
        boolean dataShowRriDiffHistogramGet = false;
        // data.showRecovery.get()
        boolean dataShowRecoveryGet = false;
        // data
        cn.dranorex.ldhealth.viewmodel.hr.AnalysisReportHrVM data = mData;
        // data.showRriDiffHistogram
        android.databinding.ObservableBoolean dataShowRriDiffHistogram = null;
        // data.showPressure.get() ? View.VISIBLE : View.GONE
        int dataShowPressureViewVISIBLEViewGONE = 0;
        // data.showRecovery
        android.databinding.ObservableBoolean dataShowRecovery = null;
        // data.showRriHistogram
        android.databinding.ObservableBoolean dataShowRriHistogram = null;
        // data.showPressure.get()
        boolean dataShowPressureGet = false;
        // data.showRecovery.get() ? View.VISIBLE : View.GONE
        int dataShowRecoveryViewVISIBLEViewGONE = 0;

        // 0x132b is the union of the five section masks: 0x1, 0x2, 0x20, 0x100 and 0x200 for the
        // flags, 0x8 for the view model and 0x1000 for a full refresh. A snapshot holding only
        // child-binding bits skips all computation.
        if ((dirtyFlags & 0x132bL) != 0) {


            // 0x1009 combines the full refresh 0x1000, the view model 0x8 and showEmptyTip 0x1.
            // The other four blocks follow the same pattern with their own flag bit.
            if ((dirtyFlags & 0x1009L) != 0) {

                    // With a null view model the flag stays null and its get is skipped. The value
                    // then falls back to false, so the view ends up GONE.
                    if (data != null) {
                        // read data.showEmptyTip
                        dataShowEmptyTip = data.getShowEmptyTip();
                    }
                    // Re-registers listener id 0 on whichever ObservableBoolean the view model
                    // returns now, replacing the earlier one. A null flag just removes the
                    // listener.
                    updateRegistration(0, dataShowEmptyTip);


                    if (dataShowEmptyTip != null) {
                        // read data.showEmptyTip.get()
                        dataShowEmptyTipGet = dataShowEmptyTip.get();
                    }
                if((dirtyFlags & 0x1009L) != 0) {
                    if(dataShowEmptyTipGet) {
                            dirtyFlags |= 0x40000L;
                    }
                    else {
                            dirtyFlags |= 0x20000L;
                    }
                }


                    // read data.showEmptyTip.get() ? View.VISIBLE : View.GONE
                    dataShowEmptyTipViewVISIBLEViewGONE = ((dataShowEmptyTipGet) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            // Worked case: showPressure.set(true) makes onChangeDataShowPressure set 0x2. Both 0x2
            // & 0x132b and 0x2 & 0x100a are nonzero, while the other four masks give zero, so only
            // this block runs and the pressure section becomes VISIBLE.
            if ((dirtyFlags & 0x100aL) != 0) {

                    if (data != null) {
                        // read data.showPressure
                        dataShowPressure = data.getShowPressure();
                    }
                    updateRegistration(1, dataShowPressure);


                    if (dataShowPressure != null) {
                        // read data.showPressure.get()
                        dataShowPressureGet = dataShowPressure.get();
                    }
                if((dirtyFlags & 0x100aL) != 0) {
                    if(dataShowPressureGet) {
                            dirtyFlags |= 0x100000L;
                    }
                    else {
                            dirtyFlags |= 0x80000L;
                    }
                }


                    // read data.showPressure.get() ? View.VISIBLE : View.GONE
                    dataShowPressureViewVISIBLEViewGONE = ((dataShowPressureGet) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            if ((dirtyFlags & 0x1028L) != 0) {

                    if (data != null) {
                        // read data.showRriDiffHistogram
                        dataShowRriDiffHistogram = data.getShowRriDiffHistogram();
                    }
                    updateRegistration(5, dataShowRriDiffHistogram);


                    if (dataShowRriDiffHistogram != null) {
                        // read data.showRriDiffHistogram.get()
                        dataShowRriDiffHistogramGet = dataShowRriDiffHistogram.get();
                    }
                if((dirtyFlags & 0x1028L) != 0) {
                    if(dataShowRriDiffHistogramGet) {
                            dirtyFlags |= 0x4000L;
                    }
                    else {
                            dirtyFlags |= 0x2000L;
                    }
                }


                    // read data.showRriDiffHistogram.get() ? View.VISIBLE : View.GONE
                    dataShowRriDiffHistogramViewVISIBLEViewGONE = ((dataShowRriDiffHistogramGet) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            if ((dirtyFlags & 0x1108L) != 0) {

                    if (data != null) {
                        // read data.showRecovery
                        dataShowRecovery = data.getShowRecovery();
                    }
                    updateRegistration(8, dataShowRecovery);


                    if (dataShowRecovery != null) {
                        // read data.showRecovery.get()
                        dataShowRecoveryGet = dataShowRecovery.get();
                    }
                if((dirtyFlags & 0x1108L) != 0) {
                    if(dataShowRecoveryGet) {
                            dirtyFlags |= 0x400000L;
                    }
                    else {
                            dirtyFlags |= 0x200000L;
                    }
                }


                    // read data.showRecovery.get() ? View.VISIBLE : View.GONE
                    dataShowRecoveryViewVISIBLEViewGONE = ((dataShowRecoveryGet) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            if ((dirtyFlags & 0x1208L) != 0) {

                    if (data != null) {
                        // read data.showRriHistogram
                        dataShowRriHistogram = data.getShowRriHistogram();
                    }
                    updateRegistration(9, dataShowRriHistogram);


                    if (dataShowRriHistogram != null) {
                        // read data.showRriHistogram.get()
                        dataShowRriHistogramGet = dataShowRriHistogram.get();
                    }
                if((dirtyFlags & 0x1208L) != 0) {
                    if(dataShowRriHistogramGet) {
                            dirtyFlags |= 0x10000L;
                    }
                    else {
                            dirtyFlags |= 0x8000L;
                    }
                }


                    // read data.showRriHistogram.get() ? View.VISIBLE : View.GONE
                    dataShowRriHistogramViewVISIBLEViewGONE = ((dataShowRriHistogramGet) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
        }

        // Each setter uses the same mask as the block that computed its value, so a view is
        // touched only when that value was recomputed in this pass.
        if ((dirtyFlags & 0x100aL) != 0) {

            includePressure.getRoot().setVisibility(dataShowPressureViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x1108L) != 0) {

            includeRecovery.getRoot().setVisibility(dataShowRecoveryViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x1028L) != 0) {

            includeRriDiffHistogram.getRoot().setVisibility(dataShowRriDiffHistogramViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x1208L) != 0) {

            includeRriHistogram.getRoot().setVisibility(dataShowRriHistogramViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x1009L) != 0) {

            // The empty tip goes through BaseBindingAdapter.visibility, while the four sections
            // call setVisibility on their child binding's root view.
            BaseBindingAdapter.visibility(this.tvEmptyTip, dataShowEmptyTipViewVISIBLEViewGONE);
        }
        // Children run after this binding's own views have been updated.
        executeBindingsOn(includeConfig);
        executeBindingsOn(includeHrHistory);
        executeBindingsOn(includeRecovery);
        executeBindingsOn(includePressure);
        executeBindingsOn(includeRriHistogram);
        executeBindingsOn(includeRriDiffHistogram);
    }
    /**
     * Inflates with the default DataBindingComponent.
     */
    @android.support.annotation.NonNull
    public static FragmentAnalysisReportHrBinding inflate(@android.support.annotation.NonNull android.view.LayoutInflater inflater, @android.support.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    /**
     * DataBindingUtil inflates this layout id into the given parent, attaching to it only if
     * attachToRoot is true, and returns the binding built for it.
     */
    @android.support.annotation.NonNull
    public static FragmentAnalysisReportHrBinding inflate(@android.support.annotation.NonNull android.view.LayoutInflater inflater, @android.support.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot, @android.support.annotation.Nullable android.databinding.DataBindingComponent bindingComponent) {
        return (FragmentAnalysisReportHrBinding)android.databinding.DataBindingUtil.<FragmentAnalysisReportHrBinding>inflate(inflater, cn.dranorex.ldhealth.R.layout.fragment_analysis_report_hr, root, attachToRoot, bindingComponent);
    }
    @android.support.annotation.NonNull
    public static FragmentAnalysisReportHrBinding inflate(@android.support.annotation.NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    /**
     * Inflates with no parent and without attaching, then checks and wraps the result through
     * bind.
     */
    @android.support.annotation.NonNull
    public static FragmentAnalysisReportHrBinding inflate(@android.support.annotation.NonNull android.view.LayoutInflater inflater, @android.support.annotation.Nullable android.databinding.DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(cn.dranorex.ldhealth.R.layout.fragment_analysis_report_hr, null, false), bindingComponent);
    }
    @android.support.annotation.NonNull
    public static FragmentAnalysisReportHrBinding bind(@android.support.annotation.NonNull android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @android.support.annotation.NonNull
    public static FragmentAnalysisReportHrBinding bind(@android.support.annotation.NonNull android.view.View view, @android.support.annotation.Nullable android.databinding.DataBindingComponent bindingComponent) {
        // A view whose tag is not this layout's root tag, including a view with no tag, throws a
        // RuntimeException that shows the tag it found.
        if (!"layout/fragment_analysis_report_hr_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        // Each call builds a new binding for the given view.
        return new FragmentAnalysisReportHrBinding(bindingComponent, view);
    }
}
