/*
 * Binds a layout item to an ItemAnalysisReportHrGraphVM. The item holds a heart-rate chart, a zone
 * view, a hint text, a zoom seek bar and a clickable image. setData registers the model for
 * observation, sets dirty flag 0x1 and requests a rebind; a whole-model change notice does the
 * same through onFieldChange. executeBindings reads the model's seek bar listener and refreshable
 * value and pushes them to the seek bar and the image. A click on the image comes back through
 * _internalCallbackOnClick, which calls refresh on whatever model is current at click time.
 */
package cn.dranorex.ldhealth.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.dranorex.ldhealth.BR;
import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.view.widget.DisInterceptFrameLayout;
import cn.dranorex.ldhealth.view.widget.HRZoneView;
import cn.dranorex.ldhealth.viewmodel.hr.ItemAnalysisReportHrGraphVM;

import com.github.mikephil.charting.charts.LineChart;

import io.galvafen.library.ui.binding.BaseBindingAdapter;

public class ItemAnalysisReportHrGraphBinding extends ViewDataBinding implements android.databinding.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Views that have an id but no binding expression get fixed slots 3 to 6 in the seven-slot
        // array that mapBindings fills. Slots 0 to 2 are the root, the image and the seek bar, as
        // the constructor casts them.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.fly_container, 3);
        sViewsWithIds.put(R.id.hr_zone, 4);
        sViewsWithIds.put(R.id.heart_chart, 5);
        sViewsWithIds.put(R.id.tv_hint, 6);
    }
    // views
    @NonNull
    public final DisInterceptFrameLayout flyContainer;
    @NonNull
    public final LineChart heartChart;
    @NonNull
    public final HRZoneView hrZone;
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.ImageView mboundView1;
    @NonNull
    public final android.widget.SeekBar sbZoom;
    @NonNull
    public final TextView tvHint;
    // variables
    @Nullable
    private ItemAnalysisReportHrGraphVM mData;
    // listeners
    @Nullable
    private final View.OnClickListener mCallback4;

    // runtime flag
    private long mDirtyFlags = -0x1L;

    public ItemAnalysisReportHrGraphBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The 1 is the number of observed local fields. The model is field 0, the id that setData
        // and onFieldChange both use.
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.flyContainer = (DisInterceptFrameLayout) bindings[3];
        this.heartChart = (LineChart) bindings[5];
        this.hrZone = (HRZoneView) bindings[4];
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.ImageView) bindings[1];
        this.mboundView1.setTag(null);
        this.sbZoom = (android.widget.SeekBar) bindings[2];
        this.sbZoom.setTag(null);
        this.tvHint = (TextView) bindings[6];
        setRootTag(root);
        // listeners
        mCallback4 = new android.databinding.generated.callback.OnClickListener(this, 1);
        // Marks the bindings dirty so the first executeBindings attaches the click listener and
        // reads the model, even if setData is never called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Only flag 0x2, the model-independent one, is set here. executeBindings tests 0x3
            // before reading the model, so this flag alone still forces that read; a null mData
            // gives 0 and null.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // BR.data is the id of the data variable. Any other id is rejected with false.
        if (BR.data == variableId) {
            setData((ItemAnalysisReportHrGraphVM) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setData(@Nullable ItemAnalysisReportHrGraphVM Data) {
        // Swaps the object observed as local field 0 for the new model, so change notices from a
        // replaced model no longer reach onChangeData.
        updateRegistration(0, Data);
        this.mData = Data;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.data);
        // The rebind is scheduled, not run here, so several setData calls in a row can end in a
        // single executeBindings.
        super.requestRebind();
    }
    @Nullable
    public ItemAnalysisReportHrGraphVM getData() {
        return mData;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeData((ItemAnalysisReportHrGraphVM) object, fieldId);
        }
        return false;
    }
    private boolean onChangeData(ItemAnalysisReportHrGraphVM Data, int fieldId) {
        // Only BR._all, meaning the whole model changed, marks it dirty. Notifications for
        // single properties are ignored.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Flags are copied and cleared under the lock. A change signalled while views are
            // being updated sets new bits and triggers another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        android.widget.SeekBar.OnSeekBarChangeListener dataSeekBarChange = null;
        int dataIsRefreshable = 0;
        ItemAnalysisReportHrGraphVM data = mData;

        // After construction dirtyFlags is 0x2, and 0x2 & 0x3 is nonzero, so the model is read.
        // After only setData it is 0x1, which also passes, but the listener step below is skipped
        // because 0x1 & 0x2 is 0.
        if ((dirtyFlags & 0x3L) != 0) {
                if (data != null) {
                    // read data.seekBarChange
                    dataSeekBarChange = data.getSeekBarChange();
                    // read data.isRefreshable
                    dataIsRefreshable = data.getIsRefreshable();
                }
        }
        if ((dirtyFlags & 0x2L) != 0) {
            // The click listener does not depend on the model, so it is attached only on a full
            // invalidation.
            this.mboundView1.setOnClickListener(mCallback4);
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // With a null model, dataIsRefreshable stays 0 and dataSeekBarChange stays null, so
            // the seek bar loses any listener set earlier.
            BaseBindingAdapter.visibility(this.mboundView1, dataIsRefreshable);
            this.sbZoom.setOnSeekBarChangeListener(dataSeekBarChange);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // data binding null check
        ItemAnalysisReportHrGraphVM data = mData;

        boolean dataIsNotNull = data != null;
        // The model is read at click time, so a click before setData or after setData(null) does
        // nothing.
        if (dataIsNotNull) {


            data.refresh();
        }
    }
    @NonNull
    public static ItemAnalysisReportHrGraphBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemAnalysisReportHrGraphBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (ItemAnalysisReportHrGraphBinding)DataBindingUtil.<ItemAnalysisReportHrGraphBinding>inflate(inflater, R.layout.item_analysis_report_hr_graph, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ItemAnalysisReportHrGraphBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemAnalysisReportHrGraphBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates without a parent and then goes through bind, so the root tag check still runs.
        return bind(inflater.inflate(R.layout.item_analysis_report_hr_graph, null, false), bindingComponent);
    }
    @NonNull
    public static ItemAnalysisReportHrGraphBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemAnalysisReportHrGraphBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The root must carry this exact layout tag. A view from another layout, or one with no
        // tag, makes this throw.
        if (!"layout/item_analysis_report_hr_graph_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemAnalysisReportHrGraphBinding(bindingComponent, view);
    }

    /* flag mapping
        flag 0 (0x1L): data
        flag 1 (0x2L): null
    flag mapping end*/
}
