/*
 * Binds one ECG analysis list item layout to an ItemEcgAnalysisVModel. The constructor collects
 * the layout's views into fields, setData stores the model and listens for its property changes,
 * and executeBindings copies the model's values into the views. Each property change reaches
 * onChangeData, which sets one bit in mDirtyFlags; executeBindings then calls only the getters
 * whose bits are set and updates only their views. Bit 0x1 (a new model or all properties changed)
 * and bit 0x100000 (invalidateAll) make every view refresh. The static inflate and bind methods
 * create an instance for the item_ecg_analysis layout.
 */
package cn.dranorex.ldhealth.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.dranorex.ldhealth.BR;
import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.view.binding.GBindingAdapter;
import cn.dranorex.ldhealth.viewmodel.ecg.ItemEcgAnalysisVModel;

import io.galvafen.library.ui.binding.BaseBindingAdapter;

/**
 * Public fields are views callers may use directly. The private mboundView fields are written only
 * by the constructor and read only by executeBindings in this class.
 */
public class ItemEcgAnalysisBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.lly_arythmia, 15);
        sViewsWithIds.put(R.id.tv_pvc, 16);
        sViewsWithIds.put(R.id.tv_pac, 17);
        sViewsWithIds.put(R.id.tv_pnc, 18);
        sViewsWithIds.put(R.id.tv_error, 19);
    }
    // views
    @NonNull
    public final ImageView ivAtten;
    @NonNull
    public final ImageView ivShowReport;
    @NonNull
    public final LinearLayout llyArythmia;
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    private final TextView mboundView11;
    @NonNull
    private final TextView mboundView12;
    @NonNull
    private final TextView mboundView13;
    @NonNull
    private final TextView mboundView14;
    @NonNull
    private final TextView mboundView3;
    @NonNull
    private final TextView mboundView5;
    @NonNull
    private final TextView mboundView9;
    @NonNull
    public final RelativeLayout rlyExpand;
    @NonNull
    public final TextView tvAvgHeartRate;
    @NonNull
    public final TextView tvBreatheRate;
    @NonNull
    public final TextView tvDuration;
    @NonNull
    public final TextView tvError;
    @NonNull
    public final TextView tvPac;
    @NonNull
    public final TextView tvPnc;
    @NonNull
    public final TextView tvPvc;
    @NonNull
    public final TextView tvTime;
    // variables
    @Nullable
    private ItemEcgAnalysisVModel mData;
    /**
     * Starts with every bit set until the constructor's invalidateAll replaces it with 0x100000.
     * Bits 0x1 to 0x80000 belong to the model and its properties; 0x100000 means refresh
     * everything.
     */
    private long mDirtyFlags = -1;

    public ItemEcgAnalysisBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The last argument is the number of observed objects: one slot, index 0, which holds the
        // model in setData and onFieldChange.
        super(bindingComponent, root, 1);
        // Returns an array of 20 entries, slots 0 to 19, that the casts below index into. A slot's
        // number must match its view's position in the layout.
        final Object[] bindings = mapBindings(bindingComponent, root, 20, sIncludes, sViewsWithIds);
        this.ivAtten = (ImageView) bindings[2];
        // Clears the tag the layout used to mark this view for binding, so the view's tag is free
        // again. The id-only views at slots 15 to 19 carry no such tag and are left alone.
        this.ivAtten.setTag(null);
        this.ivShowReport = (ImageView) bindings[4];
        this.ivShowReport.setTag(null);
        this.llyArythmia = (LinearLayout) bindings[15];
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView11 = (TextView) bindings[11];
        this.mboundView11.setTag(null);
        this.mboundView12 = (TextView) bindings[12];
        this.mboundView12.setTag(null);
        this.mboundView13 = (TextView) bindings[13];
        this.mboundView13.setTag(null);
        this.mboundView14 = (TextView) bindings[14];
        this.mboundView14.setTag(null);
        this.mboundView3 = (TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView5 = (TextView) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView9 = (TextView) bindings[9];
        this.mboundView9.setTag(null);
        this.rlyExpand = (RelativeLayout) bindings[6];
        this.rlyExpand.setTag(null);
        this.tvAvgHeartRate = (TextView) bindings[7];
        this.tvAvgHeartRate.setTag(null);
        this.tvBreatheRate = (TextView) bindings[10];
        this.tvBreatheRate.setTag(null);
        this.tvDuration = (TextView) bindings[1];
        this.tvDuration.setTag(null);
        this.tvError = (TextView) bindings[19];
        this.tvPac = (TextView) bindings[17];
        this.tvPnc = (TextView) bindings[18];
        this.tvPvc = (TextView) bindings[16];
        this.tvTime = (TextView) bindings[8];
        this.tvTime.setTag(null);
        // Stores this binding on the root view so DataBindingUtil can find it from the view later.
        setRootTag(root);
        // Schedules the first full bind; until it runs, the views show only what the layout sets.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces rather than ORs the flags. 0x100000 is part of every mask in
                // executeBindings, so the next pass refreshes all views.
                mDirtyFlags = 0x100000L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero bit means executeBindings still has work. This layout has no child
            // bindings to check.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // BR.data is the binding id of the "data" variable. Any other id is rejected by returning
        // false, and the object is not stored.
        if (BR.data == variableId) {
            setData((ItemEcgAnalysisVModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Order matters: the listener moves to the new model before mData points at it. The dirty bit
     * is then set, and a rebind is requested.
     */
    public void setData(@Nullable ItemEcgAnalysisVModel Data) {
        // Slot 0 drops the listener on the previous model, if any, and registers on the new one.
        // Passing null leaves nothing observed.
        updateRegistration(0, Data);
        this.mData = Data;
        synchronized(this) {
            // Bit 0x1 is in every mask of executeBindings, so a new model refreshes every view,
            // including the listeners and the duration text, which have no bit of their own.
            mDirtyFlags |= 0x1L;
        }
        // Tells observers of this binding object that its data variable changed. This is separate
        // from the view refresh requested next.
        notifyPropertyChanged(BR.data);
        super.requestRebind();
    }
    @Nullable
    public ItemEcgAnalysisVModel getData() {
        return mData;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only slot 0, the model registered in setData, is observed. Changes from any other slot
        // are ignored.
        switch (localFieldId) {
            case 0 :
                return onChangeData((ItemEcgAnalysisVModel) object, fieldId);
        }
        return false;
    }
    // Maps the changed property id of the view model to its dirty flag
    private boolean onChangeData(ItemEcgAnalysisVModel Data, int fieldId) {
        // BR._all means all properties changed. It sets the same bit as a new view model, which
        // refreshes everything.
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == BR.background) {
            // Each model property owns one bit, doubling from 0x2 for background up to 0x80000 for
            // arythmiaDes. In executeBindings each of these bits is paired with 0x1 and 0x100000
            // in one mask.
            synchronized(this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == BR.alertSrc) {
            synchronized(this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == BR.isUrgent) {
            synchronized(this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == BR.status) {
            synchronized(this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == BR.showDraw) {
            synchronized(this) {
                mDirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == BR.showContent) {
            synchronized(this) {
                mDirtyFlags |= 0x40L;
            }
            return true;
        }
        else if (fieldId == BR.isExpanded) {
            synchronized(this) {
                mDirtyFlags |= 0x80L;
            }
            return true;
        }
        else if (fieldId == BR.avgHeartRate) {
            synchronized(this) {
                mDirtyFlags |= 0x100L;
            }
            return true;
        }
        else if (fieldId == BR.checkTime) {
            synchronized(this) {
                mDirtyFlags |= 0x200L;
            }
            return true;
        }
        else if (fieldId == BR.avgStatus) {
            synchronized(this) {
                mDirtyFlags |= 0x400L;
            }
            return true;
        }
        else if (fieldId == BR.avgStatusVisible) {
            synchronized(this) {
                mDirtyFlags |= 0x800L;
            }
            return true;
        }
        else if (fieldId == BR.breatheRate) {
            synchronized(this) {
                mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        else if (fieldId == BR.breatheStatus) {
            synchronized(this) {
                mDirtyFlags |= 0x2000L;
            }
            return true;
        }
        else if (fieldId == BR.breatheStatusVisible) {
            synchronized(this) {
                mDirtyFlags |= 0x4000L;
            }
            return true;
        }
        else if (fieldId == BR.arythmia) {
            synchronized(this) {
                mDirtyFlags |= 0x8000L;
            }
            return true;
        }
        else if (fieldId == BR.arythmiaColor) {
            synchronized(this) {
                mDirtyFlags |= 0x10000L;
            }
            return true;
        }
        else if (fieldId == BR.arrhythmiaDetailDes) {
            synchronized(this) {
                mDirtyFlags |= 0x20000L;
            }
            return true;
        }
        else if (fieldId == BR.arythmiaDesVisible) {
            synchronized(this) {
                mDirtyFlags |= 0x40000L;
            }
            return true;
        }
        else if (fieldId == BR.arythmiaDes) {
            synchronized(this) {
                mDirtyFlags |= 0x80000L;
            }
            return true;
        }
        // An unknown property id returns false, so the base class does not schedule a rebind for
        // it.
        return false;
    }

    @Override
    protected void executeBindings() {
        // The flags are copied and cleared under the lock. A property that changes while the views
        // are updated sets a fresh bit for the next pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // These defaults stay in place when the model is null: null text and listeners, 0 for
        // ints, false for booleans. A null model therefore blanks the bound views instead of
        // failing.
        String dataTime = null;
        View.OnClickListener dataExpand = null;
        int AlertSrc = 0;
        String dataAvgStatus = null;
        int dataBreatheStatusVisible = 0;
        String dataCheckTime = null;
        String dataBreatheStatus = null;
        int dataArythmiaVisible = 0;
        boolean isExpanded = false;
        int isExpandedVisibility = 0;
        String dataShowContent = null;
        int dataBackground = 0;
        String dataStatus = null;
        String dataArythmiaDes = null;
        String dataArrhythmiaDetailDes = null;
        String dataAvgHeartRate = null;
        String dataBreatheRate = null;
        View.OnLongClickListener dataOnLongClickListener = null;
        int isShowReportIcon = 0;
        View.OnClickListener dataClickToSelect = null;
        boolean isUrgent = false;
        Drawable Implode = null;
        int dataArythmiaColor = 0;
        View.OnClickListener dataShowTheReport = null;
        String dataArythmia = null;
        int dataAvgStatusVisible = 0;
        ItemEcgAnalysisVModel data = mData;

        // 0x1fffff covers every bit from 0x1 to 0x100000. With none set, no getter is called.
        if ((dirtyFlags & 0x1fffffL) != 0) {


            // The time, the four listeners and the report icon visibility have no property bit.
            // They are reread only on a new model, BR._all, or invalidateAll.
            if (((dirtyFlags & 0x100001L) != 0)) {

                    if (data != null) {
                        // read data.time
                        dataTime = data.getTime();
                        // read data.expand
                        dataExpand = data.getExpand();
                        // read data.showTheReport
                        dataShowTheReport = data.showTheReport();
                        // read data.onLongClickListener
                        dataOnLongClickListener = data.onLongClickListener();
                        // read data.isShowReportIcon
                        isShowReportIcon = data.getIsShowReportIcon();
                        // read data.clickToSelect
                        dataClickToSelect = data.clickToSelect();
                    }
            }
            // For example, an alertSrc change sets 0x4. 0x4 & 0x100005 is nonzero, so getAlertSrc
            // is read here, and ivAtten's image is reloaded further down. The other getters are
            // skipped.
            if (((dirtyFlags & 0x100005L) != 0)) {

                    if (data != null) {
                        // read data.AlertSrc
                        AlertSrc = data.getAlertSrc();
                    }
            }
            if (((dirtyFlags & 0x102001L) != 0)) {

                    if (data != null) {
                        // read data.breatheStatus
                        dataBreatheStatus = data.getBreatheStatus();
                    }
            }
            if (((dirtyFlags & 0x120001L) != 0)) {

                    if (data != null) {
                        // read data.arrhythmiaDetailDes
                        dataArrhythmiaDetailDes = data.getArrhythmiaDetailDes();
                    }
            }
            if (((dirtyFlags & 0x108001L) != 0)) {

                    if (data != null) {
                        // read data.arythmia
                        dataArythmia = data.getArythmia();
                    }
            }
            if (((dirtyFlags & 0x100401L) != 0)) {

                    if (data != null) {
                        // read data.avgStatus
                        dataAvgStatus = data.getAvgStatus();
                    }
            }
            if (((dirtyFlags & 0x180001L) != 0)) {

                    if (data != null) {
                        // read data.ArythmiaDes
                        dataArythmiaDes = data.getArythmiaDes();
                    }
            }
            if (((dirtyFlags & 0x100101L) != 0)) {

                    if (data != null) {
                        // read data.avgHeartRate
                        dataAvgHeartRate = data.getAvgHeartRate();
                    }
            }
            if (((dirtyFlags & 0x100081L) != 0)) {

                    if (data != null) {
                        // read data.isExpanded
                        isExpanded = data.getIsExpanded();
                    }
                if((dirtyFlags & 0x100081L) != 0) {
                    if(isExpanded) {
                            dirtyFlags |= 0x400000L;
                    }
                    else {
                            dirtyFlags |= 0x200000L;
                    }
                }
                // True shows rlyExpand; false, or a null model, removes it from the layout with
                // GONE.
                isExpandedVisibility = isExpanded ? View.VISIBLE : View.GONE;
            }
            if (((dirtyFlags & 0x100201L) != 0)) {

                    if (data != null) {
                        // read data.checkTime
                        dataCheckTime = data.getCheckTime();
                    }
            }
            if (((dirtyFlags & 0x100021L) != 0)) {

                    // The drawable read here becomes the right-side drawable of mboundView5.
                    if (data != null) {
                        // read data.showDraw
                        Implode = data.getShowDraw();
                    }
            }
            if (((dirtyFlags & 0x100009L) != 0)) {

                    if (data != null) {
                        // read data.isUrgent
                        isUrgent = data.getIsUrgent();
                    }
            }
            // A single visibility value drives both mboundView13 and mboundView14.
            if (((dirtyFlags & 0x140001L) != 0)) {

                    if (data != null) {
                        // read data.arythmiaDesVisible
                        dataArythmiaVisible = data.getArythmiaDesVisible();
                    }
            }
            if (((dirtyFlags & 0x101001L) != 0)) {

                    if (data != null) {
                        // read data.breatheRate
                        dataBreatheRate = data.getBreatheRate();
                    }
            }
            if (((dirtyFlags & 0x100003L) != 0)) {

                    if (data != null) {
                        // read data.background
                        dataBackground = data.getBackground();
                    }
            }
            if (((dirtyFlags & 0x100041L) != 0)) {

                    if (data != null) {
                        // read data.showContent
                        dataShowContent = data.getShowContent();
                    }
            }
            if (((dirtyFlags & 0x100801L) != 0)) {

                    if (data != null) {
                        // read data.avgStatusVisible
                        dataAvgStatusVisible = data.getAvgStatusVisible();
                    }
            }
            if (((dirtyFlags & 0x100011L) != 0)) {

                    if (data != null) {
                        // read data.status
                        dataStatus = data.getStatus();
                    }
            }
            if (((dirtyFlags & 0x110001L) != 0)) {

                    if (data != null) {
                        // read data.arythmiaColor
                        dataArythmiaColor = data.getArythmiaColor();
                    }
            }
            if (((dirtyFlags & 0x104001L) != 0)) {

                    if (data != null) {
                        // read data.breatheStatusVisible
                        dataBreatheStatusVisible = data.getBreatheStatusVisible();
                    }
            }
        }
        // ivAtten has two independent bindings: its image follows alertSrc (bit 0x4) and its
        // visibility follows isUrgent (bit 0x8). Either can change without touching the other.
        if ((dirtyFlags & 0x100005L) != 0) {

            GBindingAdapter.loadImage(this.ivAtten, AlertSrc);
        }
        if ((dirtyFlags & 0x100009L) != 0) {

            BaseBindingAdapter.visible(this.ivAtten, isUrgent);
        }
        // The click, long-click and expand listeners are set only in this group, so a null model
        // passes null listeners to the views.
        if ((dirtyFlags & 0x100001L) != 0) {

            BaseBindingAdapter.visibility(this.ivShowReport, isShowReportIcon);
            this.ivShowReport.setOnClickListener(dataShowTheReport);
            this.mboundView0.setOnClickListener(dataClickToSelect);
            this.mboundView0.setOnLongClickListener(dataOnLongClickListener);
            this.mboundView5.setOnClickListener(dataExpand);
            // tvDuration shows getTime, while tvTime below shows getCheckTime.
            TextViewBindingAdapter.setText(this.tvDuration, dataTime);
        }
        if ((dirtyFlags & 0x100003L) != 0) {

            BaseBindingAdapter.background(this.mboundView0, dataBackground);
        }
        if ((dirtyFlags & 0x102001L) != 0) {

            TextViewBindingAdapter.setText(this.mboundView11, dataBreatheStatus);
        }
        if ((dirtyFlags & 0x104001L) != 0) {

            BaseBindingAdapter.visibility(this.mboundView11, dataBreatheStatusVisible);
        }
        if ((dirtyFlags & 0x108001L) != 0) {

            TextViewBindingAdapter.setText(this.mboundView12, dataArythmia);
        }
        if ((dirtyFlags & 0x110001L) != 0) {

            // With a null model the color is 0, which as an ARGB color int is fully transparent.
            this.mboundView12.setTextColor(dataArythmiaColor);
        }
        if ((dirtyFlags & 0x120001L) != 0) {

            TextViewBindingAdapter.setText(this.mboundView13, dataArrhythmiaDetailDes);
        }
        if ((dirtyFlags & 0x140001L) != 0) {

            BaseBindingAdapter.visibility(this.mboundView13, dataArythmiaVisible);
            BaseBindingAdapter.visibility(this.mboundView14, dataArythmiaVisible);
        }
        if ((dirtyFlags & 0x180001L) != 0) {

            TextViewBindingAdapter.setText(this.mboundView14, dataArythmiaDes);
        }
        if ((dirtyFlags & 0x100011L) != 0) {

            TextViewBindingAdapter.setText(this.mboundView3, dataStatus);
        }
        if ((dirtyFlags & 0x100021L) != 0) {

            // mboundView5 takes its drawable, its text and its click listener from three different
            // bits: showDraw, showContent, and the 0x1 group.
            TextViewBindingAdapter.setDrawableRight(this.mboundView5, Implode);
        }
        if ((dirtyFlags & 0x100041L) != 0) {

            TextViewBindingAdapter.setText(this.mboundView5, dataShowContent);
        }
        if ((dirtyFlags & 0x100401L) != 0) {

            TextViewBindingAdapter.setText(this.mboundView9, dataAvgStatus);
        }
        if ((dirtyFlags & 0x100801L) != 0) {

            BaseBindingAdapter.visibility(this.mboundView9, dataAvgStatusVisible);
        }
        // rlyExpand's visibility comes from isExpanded through isExpandedVisibility, set while
        // reading values above.
        if ((dirtyFlags & 0x100081L) != 0) {

            BaseBindingAdapter.visibility(this.rlyExpand, isExpandedVisibility);
        }
        if ((dirtyFlags & 0x100101L) != 0) {

            TextViewBindingAdapter.setText(this.tvAvgHeartRate, dataAvgHeartRate);
        }
        if ((dirtyFlags & 0x101001L) != 0) {

            TextViewBindingAdapter.setText(this.tvBreatheRate, dataBreatheRate);
        }
        if ((dirtyFlags & 0x100201L) != 0) {

            TextViewBindingAdapter.setText(this.tvTime, dataCheckTime);
        }
    }
    @NonNull
    public static ItemEcgAnalysisBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemEcgAnalysisBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the layout into root and returns the binding it creates for the
        // layout's root view.
        return (ItemEcgAnalysisBinding)DataBindingUtil.<ItemEcgAnalysisBinding>inflate(inflater, R.layout.item_ecg_analysis, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ItemEcgAnalysisBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemEcgAnalysisBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and no attachment. The caller must add the returned root view to
        // a hierarchy itself.
        return bind(inflater.inflate(R.layout.item_ecg_analysis, null, false), bindingComponent);
    }
    @NonNull
    public static ItemEcgAnalysisBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemEcgAnalysisBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The root of item_ecg_analysis carries this tag. Any other view, or a root whose tag was
        // already cleared, fails here with a RuntimeException that shows the actual tag.
        if (!"layout/item_ecg_analysis_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemEcgAnalysisBinding(bindingComponent, view);
    }
}
