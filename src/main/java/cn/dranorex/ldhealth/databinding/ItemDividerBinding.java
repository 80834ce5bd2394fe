/*
 * Binds the item_divider layout to a DividerViewModel. It sets the root FrameLayout's background,
 * padding and margins and the inner divider view's background. Only two dirty bits exist: 0x1 for
 * a new model or a whole-object change, and 0x2 from invalidateAll. Either bit makes
 * executeBindings read all ten getters and apply all of them. The static inflate and bind methods
 * work as in the other bindings and check the root tag.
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
import android.widget.FrameLayout;

import cn.dranorex.ldhealth.BR;
import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.viewmodel.base.DividerViewModel;

import io.galvafen.library.ui.binding.BaseBindingAdapter;

public class ItemDividerBinding extends ViewDataBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Both views carry expressions, so no id map is needed; they take slots 0 and 1.
        sViewsWithIds = null;
    }
    @NonNull
    public final View divider;
    @NonNull
    private final FrameLayout mboundView0;
    @Nullable
    private DividerViewModel mData;

    public ItemDividerBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 1);
        // Two slots: the root at 0 and the divider at 1.
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.divider = (View) bindings[1];
        this.divider.setTag(null);
        this.mboundView0 = (FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the only bit besides the data bit, and mask 0x3 in executeBindings covers
                // both.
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
        if (BR.data == variableId) {
            setData((DividerViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setData(@Nullable DividerViewModel Data) {
        // Registers the new model on slot 0 so that whole-object changes reach onChangeData.
        updateRegistration(0, Data);
        this.mData = Data;
        synchronized(this) {
            // Example: setData(null) sets 0x1; executeBindings then applies 0 for every
            // background, padding and margin value.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.data);
        super.requestRebind();
    }
    @Nullable
    public DividerViewModel getData() {
        return mData;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeData((DividerViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeData(DividerViewModel DividerViewModel, int fieldId) {
        // Only BR._all, a whole-object change, is acted on. A change reported for a single
        // property returns false and leaves the views as they are.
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
            // The bits are taken and cleared under the lock, so a change during the pass marks new
            // bits instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int dataMarginBottom=0;
        int dataSrc=0;
        int dataPaddingBottom=0;
        int dataMarginRight=0;
        int dataMarginLeft=0;
        int dataPaddingTop=0;
        DividerViewModel data = mData;
        int dataPaddingLeft=0;
        int dataBackground=0;
        int dataMarginTop=0;
        int dataPaddingRight=0;

        // 0x3 is 0x1 | 0x2. There is no per-property bit, so any rebind re-reads every getter
        // together.
        if ((dirtyFlags & 0x3L) != 0) {
                    if (data != null) {
                        dataMarginBottom = data.getMarginBottom();
                        dataSrc = data.getSrc();
                        dataPaddingBottom = data.getPaddingBottom();
                        dataMarginRight = data.getMarginRight();
                        dataMarginLeft = data.getMarginLeft();
                        dataPaddingTop = data.getPaddingTop();
                        dataPaddingLeft = data.getPaddingLeft();
                        dataBackground = data.getBackground();
                        dataMarginTop = data.getMarginTop();
                        dataPaddingRight = data.getPaddingRight();
                    }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // The divider view uses the src value and the root uses background; both go through
            // the same background adapter.
            BaseBindingAdapter.background(this.divider, dataSrc);
            BaseBindingAdapter.background(this.mboundView0, dataBackground);
            // Padding is set one side at a time, so each side takes its own getter value.
            android.databinding.adapters.ViewBindingAdapter.setPaddingBottom(this.mboundView0, dataPaddingBottom);
            android.databinding.adapters.ViewBindingAdapter.setPaddingLeft(this.mboundView0, dataPaddingLeft);
            android.databinding.adapters.ViewBindingAdapter.setPaddingRight(this.mboundView0, dataPaddingRight);
            android.databinding.adapters.ViewBindingAdapter.setPaddingTop(this.mboundView0, dataPaddingTop);
            // The margins go in one call in left, top, right, bottom order; swapping arguments
            // here would move the divider's spacing.
            BaseBindingAdapter.setMargin(this.mboundView0, dataMarginLeft, dataMarginTop, dataMarginRight, dataMarginBottom);
        }
    }

    @NonNull
    public static ItemDividerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemDividerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<ItemDividerBinding>inflate(inflater, R.layout.item_divider, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ItemDividerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemDividerBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // The layout is inflated without a parent, and bind then checks that its root is tagged as
        // item_divider.
        return bind(inflater.inflate(R.layout.item_divider, null, false), bindingComponent);
    }
    @NonNull
    public static ItemDividerBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemDividerBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A root without exactly this tag is rejected with a RuntimeException before the
        // constructor maps any slots.
        if (!"layout/item_divider_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemDividerBinding(bindingComponent, view);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): data
        flag 1 (0x2L): null
    flag mapping end*/
}
