/*
 * Drives a report header row from an ItemAnalysisReportHrConfigVM: a data-type filter label, a
 * week title, and previous and next labels whose colour and clickability the model controls. The
 * model is stored by setData or setVariable and observed in slot 0, and each property notification
 * only sets a bit in mDirtyFlags through onChangeData. executeBindings then clears the bits under
 * the lock and reads and writes just the groups whose bits are set. Click listeners come from
 * model methods called during binding and are fetched again only when their group is dirty.
 */
package cn.dranorex.ldhealth.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.adapters.ViewBindingAdapter;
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
import cn.dranorex.ldhealth.viewmodel.hr.ItemAnalysisReportHrConfigVM;

/**
 * Binds item_analysis_report_hr_config: the data-type filter and the week switcher (previous,
 * title, next). Dirty bits: 0x1 data replaced or whole change, 0x2 BR.timeTitle, 0x4 BR.textColorDataBefore,
 * 0x8 BR.dataBeforeClickable, 0x10 BR.textColorDataAfter, 0x20 BR.dataAfterClickable, 0x40 invalidateAll.
 */
public class ItemAnalysisReportHrConfigBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // Null here: no view is looked up by id, so all five, root included, are located through
        // binding tags.
        sViewsWithIds = null;
    }

    // views
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    public final TextView tvDataType;
    @NonNull
    public final TextView tvPrev;
    @NonNull
    public final TextView tvTime;
    @NonNull
    public final TextView tvNext;
    // variables
    @Nullable
    private ItemAnalysisReportHrConfigVM mData;
    // dirty flag
    private long mDirtyFlags = -1;

    /**
     * One observer slot for the model and five collected views in bindings[0] to bindings[4], each
     * with its lookup tag cleared; invalidateAll then sets 0x40 so the first pass applies every
     * value.
     */
    public ItemAnalysisReportHrConfigBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvDataType = (TextView) bindings[1];
        this.tvDataType.setTag(null);
        this.tvPrev = (TextView) bindings[2];
        this.tvPrev.setTag(null);
        this.tvTime = (TextView) bindings[3];
        this.tvTime.setTag(null);
        this.tvNext = (TextView) bindings[4];
        this.tvNext.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x40 alone reaches every group because each mask in executeBindings contains it.
            mDirtyFlags = 0x40L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True while any bit is set, including 0x40 left by invalidateAll before the first
            // pass.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // An id other than BR.data returns false and leaves mData unchanged.
        if (BR.data == variableId) {
            setData((ItemAnalysisReportHrConfigVM) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setData(@Nullable ItemAnalysisReportHrConfigVM Data) {
        // Swaps the slot 0 observer to the new model, or drops it on null, and sets bit 0x1, which
        // every group mask contains.
        updateRegistration(0, Data);
        this.mData = Data;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.data);
        super.requestRebind();
    }

    @Nullable
    public ItemAnalysisReportHrConfigVM getData() {
        return mData;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the only one, so every notification goes to onChangeData; true makes the base
        // class schedule a rebind.
        switch (localFieldId) {
            case 0:
                return onChangeData((ItemAnalysisReportHrConfigVM) object, fieldId);
        }
        return false;
    }

    /**
     * The three listeners own no bit: the filter listener is refetched only on 0x1 or 0x40, each
     * week listener only alongside its clickable flag. Any id not listed returns false and causes
     * no pass.
     */
    private boolean onChangeData(ItemAnalysisReportHrConfigVM Data, int fieldId) {
        switch (fieldId) {
            case BR._all: {
                synchronized (this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
            case BR.timeTitle: {
                synchronized (this) {
                    mDirtyFlags |= 0x2L;
                }
                return true;
            }
            case BR.textColorDataBefore: {
                synchronized (this) {
                    mDirtyFlags |= 0x4L;
                }
                return true;
            }
            case BR.dataBeforeClickable: {
                synchronized (this) {
                    mDirtyFlags |= 0x8L;
                }
                return true;
            }
            case BR.textColorDataAfter: {
                synchronized (this) {
                    mDirtyFlags |= 0x10L;
                }
                return true;
            }
            case BR.dataAfterClickable: {
                synchronized (this) {
                    mDirtyFlags |= 0x20L;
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
            // Bits are copied and cleared together under the lock, so a change during the
            // write-back sets new bits for a later pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ItemAnalysisReportHrConfigVM data = mData;
        // With mData null the views get these defaults: null title and listeners, colour 0, and
        // both week labels not clickable.
        View.OnClickListener dataOnClickDataTypeFilter = null;
        View.OnClickListener dataOnClickPrevWeek = null;
        View.OnClickListener dataOnClickNextWeek = null;
        String dataTimeTitle = null;
        int dataTextColorDataBefore = 0;
        boolean dataDataBeforeClickable = false;
        int dataTextColorDataAfter = 0;
        boolean dataDataAfterClickable = false;

        if ((dirtyFlags & 0x7fL) != 0) {
            // 0x41 holds only data-replaced and invalidateAll, so onClickDataTypeFilter() runs
            // just when the model is set, fully changed or everything is invalidated.
            if ((dirtyFlags & 0x41L) != 0) {
                if (data != null) {
                    // read data.onClickDataTypeFilter
                    dataOnClickDataTypeFilter = data.onClickDataTypeFilter();
                }
            }
            if ((dirtyFlags & 0x43L) != 0) {
                if (data != null) {
                    // read data.timeTitle
                    dataTimeTitle = data.getTimeTitle();
                }
            }
            if ((dirtyFlags & 0x45L) != 0) {
                if (data != null) {
                    // read data.textColorDataBefore
                    dataTextColorDataBefore = data.getTextColorDataBefore();
                }
            }
            // Example: BR.dataBeforeClickable sets 0x8; 0x8 & 0x49 is nonzero, so the
            // previous-week listener and flag are reread, while 0x8 & 0x45 = 0 leaves that label's
            // colour alone.
            if ((dirtyFlags & 0x49L) != 0) {
                if (data != null) {
                    // read data.onClickPrevWeek
                    dataOnClickPrevWeek = data.onClickPrevWeek();
                    // read data.dataBeforeClickable
                    dataDataBeforeClickable = data.getDataBeforeClickable();
                }
            }
            if ((dirtyFlags & 0x51L) != 0) {
                if (data != null) {
                    // read data.textColorDataAfter
                    dataTextColorDataAfter = data.getTextColorDataAfter();
                }
            }
            if ((dirtyFlags & 0x61L) != 0) {
                if (data != null) {
                    // read data.onClickNextWeek
                    dataOnClickNextWeek = data.onClickNextWeek();
                    // read data.dataAfterClickable
                    dataDataAfterClickable = data.getDataAfterClickable();
                }
            }
        }
        if ((dirtyFlags & 0x41L) != 0) {
            // A plain setOnClickListener with no clickable flag from the model, unlike the two
            // week labels.
            this.tvDataType.setOnClickListener(dataOnClickDataTypeFilter);
        }
        if ((dirtyFlags & 0x43L) != 0) {
            TextViewBindingAdapter.setText(this.tvTime, dataTimeTitle);
        }
        if ((dirtyFlags & 0x45L) != 0) {
            this.tvPrev.setTextColor(dataTextColorDataBefore);
        }
        if ((dirtyFlags & 0x49L) != 0) {
            // ViewBindingAdapter.setOnClick applies the listener and the clickable state together,
            // so with dataBeforeClickable false the previous label ignores taps.
            ViewBindingAdapter.setOnClick(this.tvPrev, dataOnClickPrevWeek, dataDataBeforeClickable);
        }
        if ((dirtyFlags & 0x51L) != 0) {
            this.tvNext.setTextColor(dataTextColorDataAfter);
        }
        if ((dirtyFlags & 0x61L) != 0) {
            // Mirrors the previous label, driven by bit 0x10 for colour and 0x20 for listener and
            // clickable state.
            ViewBindingAdapter.setOnClick(this.tvNext, dataOnClickNextWeek, dataDataAfterClickable);
        }
    }

    @NonNull
    public static ItemAnalysisReportHrConfigBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemAnalysisReportHrConfigBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<ItemAnalysisReportHrConfigBinding>inflate(inflater, R.layout.item_analysis_report_hr_config, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ItemAnalysisReportHrConfigBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemAnalysisReportHrConfigBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and passes the root to bind, so the tag check applies.
        return bind(inflater.inflate(R.layout.item_analysis_report_hr_config, null, false), bindingComponent);
    }

    @NonNull
    public static ItemAnalysisReportHrConfigBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemAnalysisReportHrConfigBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A root without exactly this layout's tag string, null included, makes bind throw
        // RuntimeException with the tag it found.
        if (!"layout/item_analysis_report_hr_config_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemAnalysisReportHrConfigBinding(bindingComponent, view);
    }
}
