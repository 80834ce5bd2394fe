/*
 * Connects a RecyclerViewModel to the RecyclerView that forms the whole include_recycler layout.
 * setData, or setVariable with id 24, stores the model and registers it under local field 0 for
 * change callbacks. executeBindings takes a snapshot of the flags, clears them, reads the adapter,
 * layout manager and over-scroll setting from the model, and hands them to BaseBindingAdapter. A
 * null model yields a null adapter, a null manager and over-scroll false.
 */
package io.galvafen.library.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import io.galvafen.library.R;
import io.galvafen.library.ui.binding.BaseBindingAdapter;
import io.galvafen.library.viewmodel.RecyclerViewModel;

/**
 * Binds RecyclerViewModel to include_recycler, whose root is the RecyclerView (slot 0). Adapter
 * and layout manager are set once; over-scroll follows the model. Dirty bits: 0x1 data, 0x2
 * invalidateAll.
 */
public class IncludeRecyclerBinding extends ViewDataBinding {
    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    @NonNull
    public final RecyclerView recyclerView;
    @Nullable
    private RecyclerViewModel mData;
    /**
     * Starts at -1, so the first executeBindings sees both bits set even before invalidateAll has
     * run.
     */
    private long mDirtyFlags = -1L;

    public IncludeRecyclerBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The third argument, 1, reserves one observed-field slot: the one setData registers the
        // model in.
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds);
        this.recyclerView = (RecyclerView) bindings[0];
        this.recyclerView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Any other id returns false, so the caller knows this binding did not take the value.
        if (24 == variableId) {
            setData((RecyclerViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setData(@Nullable RecyclerViewModel Data) {
        // updateRegistration moves the change listener from the previous model to the new one, so
        // a replaced model no longer triggers rebinds here.
        updateRegistration(0, Data);
        this.mData = Data;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        // Reports the change under id 24 to callbacks registered on this binding, then schedules
        // the rebind.
        notifyPropertyChanged(24);
        super.requestRebind();
    }

    @Nullable
    public RecyclerViewModel getData() {
        return mData;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeData((RecyclerViewModel) object, fieldId);
        }
        return false;
    }

    private boolean onChangeData(RecyclerViewModel Data, int fieldId) {
        // Only fieldId 0 marks the data dirty; any other property id returns false and leaves the
        // views as they are.
        if (fieldId == 0) {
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
            // Copying and clearing under the lock means a change that arrives during the pass sets
            // the flags again for a later pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        RecyclerViewModel data = mData;
        io.galvafen.library.ui.adapter.v7.ViewModelAdapter dataAdapter = null;
        RecyclerView.LayoutManager dataLayoutManager = null;
        boolean dataOverScroll = false;

        // 0x3 matches either bit, so a new model and a full invalidate both reread all three
        // values.
        if ((dirtyFlags & 0x3L) != 0) {
            if (data != null) {
                // read data.adapter
                dataAdapter = data.getAdapter();
                // read data.layoutManager
                dataLayoutManager = data.getLayoutManager();
                // read data.overScroll
                dataOverScroll = data.isOverScroll();
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // Both calls run on every pass that had a dirty bit, even with a null model, in which
            // case they receive null, null and false.
            BaseBindingAdapter.initRecyclerView(this.recyclerView, dataAdapter, dataLayoutManager, null);
            BaseBindingAdapter.overScroll(this.recyclerView, dataOverScroll);
        }
    }

    @NonNull
    public static IncludeRecyclerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static IncludeRecyclerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<IncludeRecyclerBinding>inflate(inflater, R.layout.include_recycler, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static IncludeRecyclerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static IncludeRecyclerBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.include_recycler, null, false), bindingComponent);
    }

    @NonNull
    public static IncludeRecyclerBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static IncludeRecyclerBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Views from other layouts fail here with a RuntimeException.
        if (!"layout/include_recycler_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new IncludeRecyclerBinding(bindingComponent, view);
    }
}
