/*
 * Binds a header/footer list layout to an HFRecyclerViewModel. The root PercentRelativeLayout
 * holds header, empty and footer containers, a FrameLayout containing an included include_recycler
 * binding, and a progress bar. Three ObservableBoolean flags from the model drive layout-change
 * animation (empty, header and root) and elevation (header and footer). Each observed item owns
 * one dirty bit, and each view write is gated by a mask of its own flag's bit, the model bit and
 * the invalidate-all bit, so a flag change only touches its own views. The included binding is
 * invalidated, checked for pending work and executed alongside this one.
 */
package cn.dranorex.ldhealth.databinding;

import android.arch.lifecycle.LifecycleOwner;
import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ObservableBoolean;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import cn.dranorex.ldhealth.BR;
import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.viewmodel.base.HFRecyclerViewModel;

import com.zhy.android.percent.support.PercentRelativeLayout;

import io.galvafen.library.databinding.IncludeRecyclerBinding;
import io.galvafen.library.ui.binding.BaseBindingAdapter;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

public class IncludeHfRecyclerBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // The size of 7 matches the slot count that mapBindings uses. setIncludes says the view at
        // index 3 (flyRecycler) contains an include_recycler layout whose binding goes into slot
        // 5.
        sIncludes = new ViewDataBinding.IncludedLayouts(7);
        sIncludes.setIncludes(3, new String[]{"include_recycler"}, new int[]{5}, new int[]{R.layout.include_recycler});
        sViewsWithIds = new SparseIntArray();
        // loadingView is found by id into slot 6 rather than by binding tag, so the constructor
        // clears no tag on it.
        sViewsWithIds.put(R.id.loading_view, 6);
    }

    @NonNull
    public final FrameLayout flyRecycler;

    @Nullable
    public final IncludeRecyclerBinding includeRecycler;

    @NonNull
    public final LinearLayout llyEmpty;
    @NonNull
    public final LinearLayout llyFooter;
    @NonNull
    public final LinearLayout llyHeader;
    @NonNull
    public final MaterialProgressBar loadingView;
    @NonNull
    public final PercentRelativeLayout rlyRoot;
    @Nullable
    private HFRecyclerViewModel mData;
    /**
     * Bits: 0x1 included binding, 0x2 model, 0x4 header elevation flag, 0x8 animate flag, 0x10
     * footer elevation flag, 0x20 full invalidation. The field starts at -1 until the
     * constructor's invalidateAll.
     */
    private long mDirtyFlags = -1L;

    public IncludeHfRecyclerBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The five observation slots match onFieldChange cases 0 to 4: included binding, model,
        // header elevation, animate and footer elevation.
        super(bindingComponent, root, 5);
        final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.flyRecycler = (FrameLayout) bindings[3];
        this.flyRecycler.setTag(null);
        this.includeRecycler = (IncludeRecyclerBinding) bindings[5];
        // Registers includeRecycler as a child binding of this one.
        setContainedBinding(this.includeRecycler);
        this.llyEmpty = (LinearLayout) bindings[4];
        this.llyEmpty.setTag(null);
        this.llyFooter = (LinearLayout) bindings[2];
        this.llyFooter.setTag(null);
        this.llyHeader = (LinearLayout) bindings[1];
        this.llyHeader.setTag(null);
        this.loadingView = (MaterialProgressBar) bindings[6];
        this.rlyRoot = (PercentRelativeLayout) bindings[0];
        this.rlyRoot.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x20 is part of all three field masks, so every flag is re-read. The included
            // binding is invalidated too, and both refresh in the same pass.
            mDirtyFlags = 0x20L;
        }
        includeRecycler.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Work pending in the included binding counts as pending here, because executeBindings
        // runs it through executeBindingsOn.
        if (includeRecycler.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (BR.data == variableId) {
            setData((HFRecyclerViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setData(@Nullable HFRecyclerViewModel Data) {
        // Slot 1 observes the model. Bit 0x2 sits in all three masks, so a new model re-reads
        // every flag and re-registers slots 2 to 4.
        updateRegistration(1, Data);
        this.mData = Data;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.data);
        super.requestRebind();
    }

    @Nullable
    public HFRecyclerViewModel getData() {
        return mData;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Forwarded so the included binding observes with the same owner.
        includeRecycler.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeIncludeRecycler((IncludeRecyclerBinding) object, fieldId);
            case 1:
                return onChangeData((HFRecyclerViewModel) object, fieldId);
            case 2:
                // Slots 2 to 4 receive ObservableBooleans registered during executeBindings, not
                // in setData.
                return onChangeDataIsEnableHeaderElevation((android.databinding.ObservableBoolean) object, fieldId);
            case 3:
                return onChangeDataIsAnimateLayoutChanges((android.databinding.ObservableBoolean) object, fieldId);
            case 4:
                return onChangeDataIsEnableFooterElevation((android.databinding.ObservableBoolean) object, fieldId);
        }
        return false;
    }

    private boolean onChangeIncludeRecycler(IncludeRecyclerBinding IncludeRecycler, int fieldId) {
        // Only a whole-object change (BR._all) from the included binding sets 0x1.
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeData(HFRecyclerViewModel Data, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeDataIsEnableHeaderElevation(ObservableBoolean DataIsEnableHeaderElevation, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeDataIsAnimateLayoutChanges(ObservableBoolean DataIsAnimateLayoutChanges, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeDataIsEnableFooterElevation(ObservableBoolean DataIsEnableFooterElevation, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // field initiate
        cn.dranorex.ldhealth.viewmodel.base.HFRecyclerViewModel data = mData;
        android.databinding.ObservableBoolean dataIsEnableHeaderElevation = null;
        android.databinding.ObservableBoolean dataIsAnimateLayoutChanges = null;
        android.databinding.ObservableBoolean dataIsEnableFooterElevation = null;
        boolean dataIsEnableFooterElevationGet = false;
        boolean dataIsEnableHeaderElevationGet = false;
        boolean dataIsAnimateLayoutChangesGet = false;

        // 0x3e is every bit except 0x1. When only the included binding changed, the reads and
        // writes here are skipped and only executeBindingsOn at the end does work.
        if ((dirtyFlags & 0x3eL) != 0) {


            // 0x26 is 0x20|0x4|0x2. For example, when isAnimateLayoutChanges flips, only 0x8 is
            // set: 0x8&0x26 and 0x8&0x32 are 0, while 0x8&0x2a is 0x8, so only the three
            // animate-layout writes run.
            if ((dirtyFlags & 0x26L) != 0) {

                if (data != null) {
                    // read data.isEnableHeaderElevation
                    dataIsEnableHeaderElevation = data.getIsEnableHeaderElevation();
                }
                // Points slot 2 at whichever ObservableBoolean the model returns now, so a
                // replaced flag object is the one observed. This runs even when the value is null.
                updateRegistration(2, dataIsEnableHeaderElevation);


                // A null model or a null flag leaves the value false, which the write below
                // applies.
                if (dataIsEnableHeaderElevation != null) {
                    // read data.isEnableHeaderElevation.get()
                    dataIsEnableHeaderElevationGet = dataIsEnableHeaderElevation.get();
                }
            }
            // 0x2a is 0x20|0x8|0x2, covering the animate flag, a new model or a full invalidation.
            if ((dirtyFlags & 0x2aL) != 0) {

                if (data != null) {
                    // read data.isAnimateLayoutChanges
                    dataIsAnimateLayoutChanges = data.getIsAnimateLayoutChanges();
                }
                updateRegistration(3, dataIsAnimateLayoutChanges);


                if (dataIsAnimateLayoutChanges != null) {
                    // read data.isAnimateLayoutChanges.get()
                    dataIsAnimateLayoutChangesGet = dataIsAnimateLayoutChanges.get();
                }
            }
            // 0x32 is 0x20|0x10|0x2, covering the footer elevation flag, a new model or a full
            // invalidation.
            if ((dirtyFlags & 0x32L) != 0) {

                if (data != null) {
                    // read data.isEnableFooterElevation
                    dataIsEnableFooterElevation = data.getIsEnableFooterElevation();
                }
                updateRegistration(4, dataIsEnableFooterElevation);


                if (dataIsEnableFooterElevation != null) {
                    // read data.isEnableFooterElevation.get()
                    dataIsEnableFooterElevationGet = dataIsEnableFooterElevation.get();
                }
            }
        }
        // The writes reuse the read masks, so a view is only touched when its value was just read.
        // llyHeader receives both the animate and the header elevation settings.
        if ((dirtyFlags & 0x2aL) != 0) {

            BaseBindingAdapter.setAnimateLayoutChanges(this.llyEmpty, dataIsAnimateLayoutChangesGet);
            BaseBindingAdapter.setAnimateLayoutChanges(this.llyHeader, dataIsAnimateLayoutChangesGet);
            BaseBindingAdapter.setAnimateLayoutChanges(this.rlyRoot, dataIsAnimateLayoutChangesGet);
        }
        if ((dirtyFlags & 0x32L) != 0) {

            BaseBindingAdapter.setEnableElevation(this.llyFooter, dataIsEnableFooterElevationGet);
        }
        if ((dirtyFlags & 0x26L) != 0) {

            BaseBindingAdapter.setEnableElevation(this.llyHeader, dataIsEnableHeaderElevationGet);
        }
        // Runs on every pass, after this binding's own views, so the included binding's pending
        // work is flushed together with the outer layout.
        executeBindingsOn(includeRecycler);
    }

    @NonNull
    public static IncludeHfRecyclerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static IncludeHfRecyclerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (IncludeHfRecyclerBinding) DataBindingUtil.<IncludeHfRecyclerBinding>inflate(inflater, R.layout.include_hf_recycler, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static IncludeHfRecyclerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static IncludeHfRecyclerBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and without attaching, then goes through bind and its tag check.
        return bind(inflater.inflate(R.layout.include_hf_recycler, null, false), bindingComponent);
    }

    @NonNull
    public static IncludeHfRecyclerBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static IncludeHfRecyclerBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A null or foreign tag fails the literal equals check and throws a RuntimeException
        // showing the tag found.
        if (!"layout/include_hf_recycler_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new IncludeHfRecyclerBinding(bindingComponent, view);
    }

}
