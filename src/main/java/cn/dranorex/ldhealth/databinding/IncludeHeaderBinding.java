/*
 * Binds a header layout to a HeaderViewModel. The layout is a RelativeLayout holding three
 * LinearLayout containers: left, center and right. setData observes the model in slot 0, sets
 * dirty bit 0x1 and requests a rebind. executeBindings then takes the pending bits and, when bit
 * 0x1 or 0x2 is present, reads the three item lists, the background and the visibility from the
 * model. It passes them to BaseBindingAdapter. The constructor marks a full invalidation so the
 * first pass always runs, and the static inflate/bind methods only build a binding over a root
 * tagged as this layout.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.dranorex.ldhealth.BR;
import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.viewmodel.base.HeaderViewModel;

import io.galvafen.library.ui.binding.BaseBindingAdapter;
import io.galvafen.library.viewmodel.BaseViewModel;

import java.util.List;

public class IncludeHeaderBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    @NonNull
    public final LinearLayout llyItemContainerCenter;
    @NonNull
    public final LinearLayout llyItemContainerLeft;
    @NonNull
    public final LinearLayout llyItemContainerRight;
    @NonNull
    public final RelativeLayout rlHeader;
    @Nullable
    private HeaderViewModel mData;
    /**
     * Bit 0x1 means the model changed and bit 0x2 means a full invalidation. The field starts at
     * -1 (every bit set) until the constructor's invalidateAll overwrites it with 0x2.
     */
    private long mDirtyFlags = -1L;

    public IncludeHeaderBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 1);
        // mapBindings fills four slots by tag index: 0 is the root header, 1 the center container,
        // 2 the left and 3 the right. Setting each tag to null afterwards removes those binding
        // tags from the views.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.llyItemContainerCenter = (LinearLayout) bindings[1];
        this.llyItemContainerCenter.setTag(null);
        this.llyItemContainerLeft = (LinearLayout) bindings[2];
        this.llyItemContainerLeft.setTag(null);
        this.llyItemContainerRight = (LinearLayout) bindings[3];
        this.llyItemContainerRight.setTag(null);
        this.rlHeader = (RelativeLayout) bindings[0];
        this.rlHeader.setTag(null);
        setRootTag(root);
        // Scheduling a full pass here fills the views even if setData is never called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // This assigns rather than ORs, so the initial -1 and any pending 0x1 are dropped.
            // executeBindings tests both bits with the same mask 0x3, so the outcome is unchanged.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Stays true from any setter or invalidation until executeBindings clears the bits.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // BR.data is the id of the "data" variable. Any other id returns false so the caller knows
        // nothing was set.
        if (BR.data == variableId) {
            setData((HeaderViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setData(@Nullable HeaderViewModel Data) {
        // This points observation slot 0 at the new model, which onFieldChange's case 0 routes to
        // onChangeData. Property notifications from this model can then reach the binding.
        updateRegistration(0, Data);
        this.mData = Data;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        // Observers of this binding learn that its data variable changed, and requestRebind
        // schedules executeBindings.
        notifyPropertyChanged(BR.data);
        super.requestRebind();
    }

    @Nullable
    public HeaderViewModel getData() {
        return mData;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeData((HeaderViewModel) object, fieldId);
        }
        return false;
    }

    private boolean onChangeData(HeaderViewModel Data, int fieldId) {
        // Only BR._all, a whole-object change, marks the binding dirty. A notification for a
        // single property returns false and leaves the views unchanged.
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
            // The bits are read and cleared in one locked step. A change arriving while the views
            // are being written sets fresh bits that the next pass picks up.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // field initiate
        List<BaseViewModel> dataRightItems = null;
        List<BaseViewModel> dataCenterItems = null;
        List<BaseViewModel> dataLeftItems = null;
        cn.dranorex.ldhealth.viewmodel.base.HeaderViewModel data = mData;
        int dataBackground = 0;
        boolean dataHeaderVisible = false;

        // Mask 0x3 accepts either a model change (0x1) or a full invalidation (0x2). When data is
        // null the defaults flow on: null lists, background 0 and visible false.
        if ((dirtyFlags & 0x3L) != 0) {


            if (data != null) {
                // read data.rightItems
                dataRightItems = data.getRightItems();
                // read data.centerItems
                dataCenterItems = data.getCenterItems();
                // read data.leftItems
                dataLeftItems = data.getLeftItems();
                // read data.background
                dataBackground = data.getBackground();
                // read data.headerVisible
                dataHeaderVisible = data.getHeaderVisible();
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // The same mask gates the writes, so the adapters receive whatever was read, including
            // the null-model defaults.
            BaseBindingAdapter.appendViewList(this.llyItemContainerCenter, dataCenterItems);
            BaseBindingAdapter.appendViewList(this.llyItemContainerLeft, dataLeftItems);
            BaseBindingAdapter.appendViewList(this.llyItemContainerRight, dataRightItems);
            BaseBindingAdapter.background(this.rlHeader, dataBackground);
            BaseBindingAdapter.visible(this.rlHeader, dataHeaderVisible);
        }
    }

    @NonNull
    public static IncludeHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static IncludeHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (IncludeHeaderBinding) DataBindingUtil.<IncludeHeaderBinding>inflate(inflater, R.layout.include_header, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static IncludeHeaderBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static IncludeHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and without attaching, then passes through bind, so the tag
        // check still applies.
        return bind(inflater.inflate(R.layout.include_header, null, false), bindingComponent);
    }

    @NonNull
    public static IncludeHeaderBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static IncludeHeaderBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Calling equals on the literal means a null tag fails the check instead of throwing
        // NullPointerException. Any mismatch throws a RuntimeException that shows the tag actually
        // found.
        if (!"layout/include_header_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new IncludeHeaderBinding(bindingComponent, view);
    }

}
