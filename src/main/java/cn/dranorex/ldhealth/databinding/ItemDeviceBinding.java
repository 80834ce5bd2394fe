/*
 * Binds one device row to an ItemDeviceViewModel kept in mData. setData, or a property-change
 * callback from the observed model, sets bits in mDirtyFlags and requests a rebind.
 * executeBindings later takes and clears those bits under the lock, calls only the getters whose
 * bits are set, and pushes the values into the views. Bit 0x400 comes from invalidateAll and is
 * part of every mask, so it refreshes every bound view. The static inflate and bind methods build
 * an instance from the item_device layout, and bind rejects a root whose tag does not match.
 */
package cn.dranorex.ldhealth.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.ViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.dranorex.ldhealth.BR;
import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.viewmodel.login.ItemDeviceViewModel;

import io.galvafen.library.ui.binding.BaseBindingAdapter;

public class ItemDeviceBinding extends ViewDataBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views with no binding expression get fixed slots 8 to 11 in the bindings array through
        // this map; views that carry expressions take slots 0 to 7.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.iv_dev, 8);
        sViewsWithIds.put(R.id.tv_name, 9);
        sViewsWithIds.put(R.id.tv_dev, 10);
        sViewsWithIds.put(R.id.tv_seq, 11);
    }
    @NonNull
    public final ImageView ivDev;
    @NonNull
    private final RelativeLayout mboundView0;
    @NonNull
    private final TextView mboundView2;
    @NonNull
    private final ImageView mboundView3;
    @NonNull
    private final ImageView mboundView7;
    @NonNull
    public final TextView tvDev;
    @NonNull
    public final TextView tvDevName;
    @NonNull
    public final TextView tvName;
    @NonNull
    public final TextView tvSeq;
    @NonNull
    public final TextView tvSeqName;
    @NonNull
    public final TextView tvStatus;
    @NonNull
    public final TextView tvType;
    @Nullable
    private ItemDeviceViewModel mData;

    public ItemDeviceBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The 1 reserves a single observable slot, local field id 0, which updateRegistration and
        // onFieldChange use for the view model.
        super(bindingComponent, root, 1);
        // 12 is the total slot count, so indexes run 0 to 11; the casts below depend on that slot
        // order.
        final Object[] bindings = mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds);
        this.ivDev = (ImageView) bindings[8];
        this.mboundView0 = (RelativeLayout) bindings[0];
        // Each view that has an expression gets its binding tag cleared after mapping; the four
        // views mapped by id are left as they are.
        this.mboundView0.setTag(null);
        this.mboundView2 = (TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (ImageView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView7 = (ImageView) bindings[7];
        this.mboundView7.setTag(null);
        this.tvDev = (TextView) bindings[10];
        this.tvDevName = (TextView) bindings[4];
        this.tvDevName.setTag(null);
        this.tvName = (TextView) bindings[9];
        this.tvSeq = (TextView) bindings[11];
        this.tvSeqName = (TextView) bindings[5];
        this.tvSeqName.setTag(null);
        this.tvStatus = (TextView) bindings[6];
        this.tvStatus.setTag(null);
        this.tvType = (TextView) bindings[1];
        this.tvType.setTag(null);
        // Stores this binding on the root so the binding can be looked up again from the view.
        setRootTag(root);
        // Without this the first executeBindings would see no dirty bits and leave every view at
        // its layout defaults.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This assigns rather than ORs: any pending bits are replaced by 0x400, which
                // alone already matches every mask in executeBindings.
                mDirtyFlags = 0x400L;
        }
        requestRebind();
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // A nonzero value means bits have been set since executeBindings last took and cleared
            // them.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // BR.data is the variable id for data. Any other id returns false so the caller knows nothing
        // was set.
        if (BR.data == variableId) {
            setData((ItemDeviceViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setData(@Nullable ItemDeviceViewModel Data) {
        // Moves the property-change listener on slot 0 from the previous model to this one, so
        // later changes reach onChangeData.
        updateRegistration(0, Data);
        this.mData = Data;
        synchronized(this) {
            // 0x1 is part of every mask, so replacing the model refreshes all views. With a null
            // model each view gets the default: null text, 0, or false.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.data);
        // This schedules executeBindings instead of running it here, so several setter calls can
        // be merged into one pass.
        super.requestRebind();
    }
    @Nullable
    public ItemDeviceViewModel getData() {
        return mData;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the only registered observable; any other id is ignored and no rebind is
        // requested.
        switch (localFieldId) {
            case 0 :
                return onChangeData((ItemDeviceViewModel) object, fieldId);
        }
        return false;
    }
    /**
     * Maps each property id to the flag named in the mapping at the end of the class. BR._all
     * means the whole object changed. Unknown ids return false, so no rebind is requested.
     */
    private boolean onChangeData(ItemDeviceViewModel ItemDeviceViewModel, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == BR.isVisible) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == BR.type) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == BR.isShowMainTag) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == BR.isShowRedDot) {
            // Example: a red-dot change sets 0x10, which only mask 0x411 in executeBindings
            // matches, so only mboundView3 is updated.
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == BR.devName) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == BR.seqName) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        else if (fieldId == BR.statusContent) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        else if (fieldId == BR.statusColor) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        else if (fieldId == BR.isStatusVisible) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // The bits are copied and cleared under the lock. A change that arrives while the views
        // are being set therefore marks new bits and triggers another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean dataIsArrowVisible = false;
        String dataSeqName = null;
        String dataType = null;
        View.OnClickListener dataListener = null;
        int dataIsShowRedDot=0;
        boolean dataIsClickable = false;
        int dataStatusColor=0;
        String dataDevName = null;
        int dataIsStatusVisible=0;
        String dataStatusContent = null;
        ItemDeviceViewModel data = mData;
        int dataIsShowMainTag=0;
        int dataIsVisible=0;

        // 0x7ff covers bits 0 to 10, meaning any pending flag at all.
        if ((dirtyFlags & 0x7ffL) != 0) {
            // Each mask is one property bit ORed with 0x1 (model replaced) and 0x400
            // (invalidateAll). For example, 0x409 is 0x400 | 0x8 | 0x1 for isShowMainTag.
            if ((dirtyFlags & 0x409L) != 0) {
                    // When data is null the defaults declared above stay in place and are still
                    // applied to the views.
                    if (data != null) {
                        dataIsShowMainTag = data.getIsShowMainTag();
                    }
            }
            if ((dirtyFlags & 0x501L) != 0) {
                    if (data != null) {
                        dataStatusColor = data.getStatusColor();
                    }
            }
            if ((dirtyFlags & 0x421L) != 0) {
                    if (data != null) {
                        dataDevName = data.getDevName();
                    }
            }
            if ((dirtyFlags & 0x403L) != 0) {
                    if (data != null) {
                        dataIsVisible = data.getIsVisible();
                    }
            }
            // 0x401 has no property bit of its own. onChangeData has no case for listener,
            // isClickable or isArrowVisible, so these three are re-read only when the model is
            // replaced or invalidateAll runs.
            if ((dirtyFlags & 0x401L) != 0) {
                    if (data != null) {
                        // read data.listener
                        dataListener = data.getListener();
                        // read data.isClickable
                        dataIsClickable = data.getIsClickable();
                        // read data.isArrowVisible
                        dataIsArrowVisible = data.getIsArrowVisible();
                    }
            }
            if ((dirtyFlags & 0x481L) != 0) {
                    if (data != null) {
                        dataStatusContent = data.getStatusContent();
                    }
            }
            if ((dirtyFlags & 0x601L) != 0) {
                    if (data != null) {
                        dataIsStatusVisible = data.getIsStatusVisible();
                    }
            }
            if ((dirtyFlags & 0x441L) != 0) {
                    if (data != null) {
                        dataSeqName = data.getSeqName();
                    }
            }
            if ((dirtyFlags & 0x411L) != 0) {
                    if (data != null) {
                        dataIsShowRedDot = data.getIsShowRedDot();
                    }
            }
            if ((dirtyFlags & 0x405L) != 0) {
                    if (data != null) {
                        dataType = data.getType();
                    }
            }
        }
        if ((dirtyFlags & 0x403L) != 0) {
            // The reads above finish before any view is touched, and each view update below uses
            // the same mask as its read.
            BaseBindingAdapter.visibility(this.mboundView0, dataIsVisible);
        }
        if ((dirtyFlags & 0x401L) != 0) {
            // The listener and the clickable flag are applied to the row root in one call, so they
            // always change together.
            ViewBindingAdapter.setOnClick(this.mboundView0, dataListener, dataIsClickable);
            BaseBindingAdapter.visible(this.mboundView7, dataIsArrowVisible);
        }
        if ((dirtyFlags & 0x409L) != 0) {
            BaseBindingAdapter.visibility(this.mboundView2, dataIsShowMainTag);
        }
        if ((dirtyFlags & 0x411L) != 0) {
            BaseBindingAdapter.visibility(this.mboundView3, dataIsShowRedDot);
        }
        if ((dirtyFlags & 0x421L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvDevName, dataDevName);
        }
        if ((dirtyFlags & 0x441L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvSeqName, dataSeqName);
        }
        if ((dirtyFlags & 0x481L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvStatus, dataStatusContent);
        }
        // tvStatus takes its text, colour and visibility from three separate bits. A colour-only
        // change (0x100) therefore leaves the text and visibility untouched.
        if ((dirtyFlags & 0x501L) != 0) {
            this.tvStatus.setTextColor(dataStatusColor);
        }
        if ((dirtyFlags & 0x601L) != 0) {
            BaseBindingAdapter.visibility(this.tvStatus, dataIsStatusVisible);
        }
        if ((dirtyFlags & 0x405L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvType, dataType);
        }
    }

    @NonNull
    public static ItemDeviceBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Every overload without a component falls back to the default DataBindingComponent.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemDeviceBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<ItemDeviceBinding>inflate(inflater, R.layout.item_device, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ItemDeviceBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemDeviceBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // The layout is inflated with no parent, and bind then checks its root tag.
        return bind(inflater.inflate(R.layout.item_device, null, false), bindingComponent);
    }
    @NonNull
    public static ItemDeviceBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemDeviceBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The root must carry exactly this tag; any other view is rejected with a RuntimeException
        // before a binding is built.
        if (!"layout/item_device_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemDeviceBinding(bindingComponent, view);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): data
        flag 1 (0x2L): data.isVisible
        flag 2 (0x4L): data.type
        flag 3 (0x8L): data.isShowMainTag
        flag 4 (0x10L): data.isShowRedDot
        flag 5 (0x20L): data.devName
        flag 6 (0x40L): data.seqName
        flag 7 (0x80L): data.statusContent
        flag 8 (0x100L): data.statusColor
        flag 9 (0x200L): data.isStatusVisible
        flag 10 (0x400L): null
    flag mapping end*/
}
