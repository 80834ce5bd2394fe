/*
 * Holds the view references of the item_hrv_hr_detail layout, a percent-based linear root with a
 * text view and a line chart inside a frame container, for a HrvHrDetailVModel variable. inflate
 * or bind checks the root's layout tag, then the constructor pulls each view from its slot and
 * marks a full rebind pending. mDirtyFlags is guarded by the instance lock and records pending
 * work from invalidateAll or from a whole-object change notice on local field 0. executeBindings
 * reads and clears those bits without writing any view.
 */
package cn.dranorex.ldhealth.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import cn.dranorex.ldhealth.BR;
import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.viewmodel.hr.hrv.HrvHrDetailVModel;

public class ItemHrvHrDetailBinding extends android.databinding.ViewDataBinding  {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        // The text takes slot 1, the container slot 2 and the chart slot 3, and the constructor
        // casts from these same numbers.
        sViewsWithIds.put(R.id.tv_hr, 1);
        sViewsWithIds.put(R.id.fly_container, 2);
        sViewsWithIds.put(R.id.hr_chart, 3);
    }
    // views
    @NonNull
    public final cn.dranorex.ldhealth.view.widget.DisInterceptFrameLayout flyContainer;
    @NonNull
    public final com.github.mikephil.charting.charts.LineChart hrChart;
    /**
     * The root is a PercentLinearLayout, so the layout's root must be that type or the cast in the
     * constructor throws ClassCastException.
     */
    @NonNull
    private final com.zhy.android.percent.support.PercentLinearLayout mboundView0;
    @NonNull
    public final android.widget.TextView tvHr;
    // data
    @Nullable
    private HrvHrDetailVModel mData;
    // runtime
    private long mDirtyFlags = -1;

    public ItemHrvHrDetailBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 1 reserves local field 0, the only id handled in onFieldChange.
        super(bindingComponent, root, 1);
        // The size 4 is one more than the highest slot, 3.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.flyContainer = (cn.dranorex.ldhealth.view.widget.DisInterceptFrameLayout) bindings[2];
        this.hrChart = (com.github.mikephil.charting.charts.LineChart) bindings[3];
        this.mboundView0 = (com.zhy.android.percent.support.PercentLinearLayout) bindings[0];
        // Clears the root's layout tag after it has been mapped, so a second bind on the same view
        // fails the tag check.
        this.mboundView0.setTag(null);
        this.tvHr = (android.widget.TextView) bindings[1];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns flag 1 (0x2) and discards any data bit already set; a full rebind is
                // then pending.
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
            // BR.data routes to setData, and every other id is refused with false. A wrong type
            // throws ClassCastException.
            if (BR.data == variableId) {
                setData((HrvHrDetailVModel) variable);
            }
            else {
                variableSet = false;
            }
        return variableSet;
    }

    public void setData(@Nullable HrvHrDetailVModel Data) {
        // Stores the reference only; no dirty bit is set and no rebind is requested.
        this.mData = Data;
    }

    @Nullable
    public HrvHrDetailVModel getData() {
        return mData;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Local field 0 is the only id handled, and the cast requires that object to be a
                // HrvHrDetailVModel.
                return onChangeData((HrvHrDetailVModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeData(HrvHrDetailVModel Data, int fieldId) {
        // Only BR._all sets the data bit 0x1. Any other property id returns false and leaves
        // the flags untouched.
        if (fieldId == BR._all) {
            synchronized(this) {
                    // ORs in the data bit, so a pending full rebind is kept: 0x2 | 0x1 gives 0x3.
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reading and zeroing under one lock means each pending bit is consumed once, and
        // hasPendingBindings returns false afterwards.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    @NonNull
    public static ItemHrvHrDetailBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemHrvHrDetailBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<ItemHrvHrDetailBinding>inflate(inflater, cn.dranorex.ldhealth.R.layout.item_hrv_hr_detail, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ItemHrvHrDetailBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemHrvHrDetailBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with a null parent, so the root's layout parameters from the layout are not
        // applied before bind checks the tag.
        return bind(inflater.inflate(cn.dranorex.ldhealth.R.layout.item_hrv_hr_detail, null, false), bindingComponent);
    }
    @NonNull
    public static ItemHrvHrDetailBinding bind(@NonNull android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemHrvHrDetailBinding bind(@NonNull android.view.View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // The view must be the root of item_hrv_hr_detail with its layout tag still present. An
        // untagged view fails this check and the message ends in null.
        if (!"layout/item_hrv_hr_detail_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemHrvHrDetailBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): data
        flag 1 (0x2L): null
    flag mapping end*/
}
