/*
 * Binds the include_hf_swipe_recycler layout to an HFSRecyclerViewModel. Three ObservableBoolean
 * fields of the model drive animate-layout-changes on the empty, header and root views and
 * elevation on the header and footer. setData and the observable callbacks only set bits in
 * mDirtyFlags and request a rebind. executeBindings later takes and clears those bits under the
 * lock, re-reads and re-registers only the fields whose bits are set, applies them through
 * BaseBindingAdapter, and then runs the nested include_recycler binding. The constructor maps
 * views by slot index and calls invalidateAll, so the first pass binds everything.
 */
package cn.dranorex.ldhealth.databinding;

import android.arch.lifecycle.LifecycleOwner;
import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ObservableBoolean;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cn.dranorex.ldhealth.BR;
import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.viewmodel.base.HFSRecyclerViewModel;

import com.zhy.android.percent.support.PercentRelativeLayout;

import io.galvafen.library.databinding.IncludeRecyclerBinding;
import io.galvafen.library.ui.binding.BaseBindingAdapter;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

public class IncludeHfSwipeRecyclerBinding extends ViewDataBinding  {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        // Seven slots: rlyRoot at 0, header 1, footer 2, SwipeRefreshLayout 3, empty view 4, the
        // include_recycler binding 5 and loading_view 6.
        sIncludes = new ViewDataBinding.IncludedLayouts(7);
        // The include_recycler layout is nested inside the view at slot 3, and its binding is
        // stored at slot 5.
        sIncludes.setIncludes(3, 
            new String[] {"include_recycler"},
            new int[] {5},
            new int[] {cn.dranorex.ldhealth.R.layout.include_recycler});
        sViewsWithIds = new SparseIntArray();
        // loading_view is found by its id and placed at slot 6; it takes no bound values.
        sViewsWithIds.put(cn.dranorex.ldhealth.R.id.loading_view, 6);
    }
    // views
    @NonNull
    public final LinearLayout llyEmpty;
    @NonNull
    public final LinearLayout llyFooter;
    @NonNull
    public final LinearLayout llyHeader;
    @Nullable
    public final IncludeRecyclerBinding includeRecycler;
    @NonNull
    public final PercentRelativeLayout rlyRoot;
    @NonNull
    public final SwipeRefreshLayout swipeLayout;
    @NonNull
    public final MaterialProgressBar loadingView;
    // variables
    @Nullable
    private HFSRecyclerViewModel mData;

    // getters
    @Nullable
    public HFSRecyclerViewModel getData() {
        return mData;
    }
    // setters
    public void setData(@Nullable HFSRecyclerViewModel Data) {
        // Moves the observer in local slot 1 to the new model, so a whole-object change on it
        // reaches onFieldChange case 1.
        updateRegistration(1, Data);
        this.mData = Data;
        synchronized(this) {
            // Bit 0x2 is in all three masks in executeBindings (0x26, 0x2a, 0x32), so a new model
            // makes the next pass re-read and reapply all three flags.
            mDirtyFlags |= 0x2L;
        }
        // BR.data is the variable id for "data"; setVariable checks the same id.
        notifyPropertyChanged(BR.data);
        // requestRebind schedules executeBindings rather than running it here, so several setters
        // in a row cost one pass.
        super.requestRebind();
    }
    public IncludeHfSwipeRecyclerBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // 5 is the count of observed local slots, 0 to 4, matching the cases in onFieldChange.
        super(bindingComponent, root, 5);
        final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.llyEmpty = (LinearLayout) bindings[4];
        // Views found by their binding tag have it cleared once mapped.
        this.llyEmpty.setTag(null);
        this.llyFooter = (LinearLayout) bindings[2];
        this.llyFooter.setTag(null);
        this.llyHeader = (LinearLayout) bindings[1];
        this.llyHeader.setTag(null);
        this.includeRecycler = (IncludeRecyclerBinding) bindings[5];
        // Registers the nested binding as a child of this one, so its changes and rebinds are tied
        // to this binding.
        setContainedBinding(this.includeRecycler);
        this.rlyRoot = (PercentRelativeLayout) bindings[0];
        this.rlyRoot.setTag(null);
        this.swipeLayout = (SwipeRefreshLayout) bindings[3];
        this.swipeLayout.setTag(null);
        // loadingView, found by id, keeps its tag and receives no bound values.
        this.loadingView = (MaterialProgressBar) bindings[6];
        setRootTag(root);
        // Marks everything dirty so the first executeBindings applies all values from whatever
        // model is set by then.
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs: only bit 0x20 stays set. It is in every mask, e.g. 0x20
                // & 0x26 = 0x20, so the next pass refreshes header, footer and animate bindings at
                // once.
                mDirtyFlags = 0x20L;
        }
        // The nested include is invalidated too, so it also rebinds in full.
        includeRecycler.invalidateAll();
        requestRebind();
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Pending if this binding has any dirty bit or the nested binding still has work.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (includeRecycler.hasPendingBindings()) {
            return true;
        }
        return false;
    }
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            if (BR.data == variableId) {
                setData((HFSRecyclerViewModel) variable);
            }
            else {
                // An unknown id is not an error; the false result tells the caller this layout has
                // no such variable.
                variableSet = false;
            }
            return variableSet;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Forwards the owner so the nested binding follows the same lifecycle.
        this.includeRecycler.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot numbers match the first argument of updateRegistration: 1 in setData, 2 to 4 in
        // executeBindings. Each case sets the dirty bit of the same number.
        switch (localFieldId) {
            case 0 :
                return onChangeIncludeRecycler((IncludeRecyclerBinding) object, fieldId);
            case 1 :
                return onChangeData((HFSRecyclerViewModel) object, fieldId);
            case 2 :
                return onChangeDataIsEnableHeaderElevation((ObservableBoolean) object, fieldId);
            case 3 :
                return onChangeDataIsAnimateLayoutChanges((ObservableBoolean) object, fieldId);
            case 4 :
                return onChangeDataIsEnableFooterElevation((ObservableBoolean) object, fieldId);
        }
        return false;
    }
    private boolean onChangeIncludeRecycler(IncludeRecyclerBinding IncludeRecycler, int fieldId) {
        // Only BR._all, a whole-object change, marks this dirty; any other field id returns
        // false and triggers no rebind.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Sets the same 0x2 bit as setData, so a whole-object change on the model re-reads all three
     * fields.
     */
    private boolean onChangeData(HFSRecyclerViewModel Data, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x4 is only in mask 0x26, so a header elevation change reapplies header elevation alone.
     */
    private boolean onChangeDataIsEnableHeaderElevation(ObservableBoolean DataIsEnableHeaderElevation, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x8 is only in mask 0x2a, which drives animate-layout-changes on the empty, header and
     * root views.
     */
    private boolean onChangeDataIsAnimateLayoutChanges(ObservableBoolean DataIsAnimateLayoutChanges, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x10 is only in mask 0x32, which drives footer elevation.
     */
    private boolean onChangeDataIsEnableFooterElevation(ObservableBoolean DataIsEnableFooterElevation, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot and clear under the lock: a change that arrives mid-pass sets a fresh bit and
        // triggers another pass instead of being wiped.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The model is read once, so all three blocks use the same instance even if setData runs
        // meanwhile.
        HFSRecyclerViewModel data = mData;
        ObservableBoolean dataIsEnableHeaderElevation = null;
        boolean dataIsEnableHeaderElevationGet = false;
        ObservableBoolean dataIsAnimateLayoutChanges = null;
        boolean dataIsAnimateLayoutChangesGet = false;
        ObservableBoolean dataIsEnableFooterElevation = null;
        boolean dataIsEnableFooterElevationGet = false;

        // 0x26 is data 0x2, header elevation 0x4 and invalidate-all 0x20. Example: with only 0x8
        // set, 0x8 & 0x26 = 0, so this block is skipped and the header keeps its elevation.
        if ((dirtyFlags & 0x26L) != 0) {
                // With no model the observable stays null and the value stays false.
                if (data != null) {
                    // read data.isEnableHeaderElevation
                    dataIsEnableHeaderElevation = data.getIsEnableHeaderElevation();
                }
                // Re-registers slot 2 on the observable just read, so later set() calls on it land
                // in onFieldChange case 2.
                updateRegistration(2, dataIsEnableHeaderElevation);


                if (dataIsEnableHeaderElevation != null) {
                    // read data.isEnableHeaderElevation.get()
                    dataIsEnableHeaderElevationGet = dataIsEnableHeaderElevation.get();
                }
        }
        // 0x2a is data 0x2, animate 0x8 and invalidate-all 0x20.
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
        // 0x32 is data 0x2, footer elevation 0x10 and invalidate-all 0x20.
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
        // The apply steps reuse the read masks, so a view is touched only when its value was just
        // read; otherwise a skipped read would push the default false.
        if ((dirtyFlags & 0x2aL) != 0) {
            // The header view gets two bindings: animate-layout-changes here and elevation below.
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
        // Runs the nested binding on every pass, after this layout's own views, whatever the dirty
        // bits.
        executeBindingsOn(includeRecycler);
    }

    @NonNull
    public static IncludeHfSwipeRecyclerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Overloads without a component use the default one.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static IncludeHfSwipeRecyclerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (IncludeHfSwipeRecyclerBinding) DataBindingUtil.inflate(inflater, R.layout.include_hf_swipe_recycler, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static IncludeHfSwipeRecyclerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static IncludeHfSwipeRecyclerBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent, then goes through bind, so the root tag check applies.
        return bind(inflater.inflate(R.layout.include_hf_swipe_recycler, null, false), bindingComponent);
    }
    @NonNull
    public static IncludeHfSwipeRecyclerBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static IncludeHfSwipeRecyclerBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The root must carry this layout's tag; a view from another layout fails here with the
        // tag it has in the message.
        if (!"layout/include_hf_swipe_recycler_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new IncludeHfSwipeRecyclerBinding(bindingComponent, view);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): includeRecycler
        flag 1 (0x2L): data
        flag 2 (0x4L): data.isEnableHeaderElevation
        flag 3 (0x8L): data.isAnimateLayoutChanges
        flag 4 (0x10L): data.isEnableFooterElevation
        flag 5 (0x20L): invalidate all
    flag mapping end*/
}
