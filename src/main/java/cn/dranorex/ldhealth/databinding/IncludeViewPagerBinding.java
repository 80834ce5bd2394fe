/*
 * Applies a PagerAdapter and a page-change listener, held as plain binding variables, to the
 * ViewPager that is the root of the include_view_pager layout. Neither value is observed, so the
 * only triggers are setListener, setAdapter (both reachable through setVariable) and
 * invalidateAll. They set dirty bits 1, 2 and 4 respectively and request a rebind. executeBindings
 * clears the bits under the lock, swaps the listener when bit 1 or 4 is set, and sets the adapter
 * when bit 2 or 4 is set. mBoundListener remembers which listener is attached so it can be removed
 * on the next swap.
 */
package cn.dranorex.ldhealth.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.dranorex.ldhealth.BR;
import cn.dranorex.ldhealth.R;

public class IncludeViewPagerBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // Both tables are null. The only bound view is the root ViewPager, so the view count is 1.
        sViewsWithIds = null;
    }

    @NonNull
    public final ViewPager vpContent;
    @Nullable
    private PagerAdapter mAdapter;
    @Nullable
    private ViewPager.OnPageChangeListener mListener;
    /**
     * Bit 1 means the listener changed, bit 2 means the adapter changed, and bit 4 means rebind
     * everything. The constructor's invalidateAll replaces the starting -1 with 4.
     */
    private long mDirtyFlags = -1L;
    @Nullable
    private ViewPager.OnPageChangeListener mBoundListener;

    public IncludeViewPagerBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Zero observable slots, because neither variable is registered for change notices.
        super(bindingComponent, root, 0);
        Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds);
        this.vpContent = (ViewPager) bindings[0];
        this.vpContent.setTag(null);
        this.setRootTag(root);
        this.invalidateAll();
    }

    @NonNull
    public static IncludeViewPagerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static IncludeViewPagerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.inflate(
                inflater,
                R.layout.include_view_pager,
                root,
                attachToRoot,
                bindingComponent
        );
    }

    @NonNull
    public static IncludeViewPagerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static IncludeViewPagerBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.include_view_pager, null, false), bindingComponent);
    }

    @NonNull
    public static IncludeViewPagerBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static IncludeViewPagerBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        if (!"layout/include_view_pager_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new IncludeViewPagerBinding(bindingComponent, view);
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Overwrites the flags with bit 4 only, and that bit is covered by both masks in
            // executeBindings.
            this.mDirtyFlags = 4L;
        }
        this.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0L) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // BR.listener and BR.adapter select the listener and the adapter; any other id is refused with false.
        if (BR.listener == variableId) {
            this.setListener((ViewPager.OnPageChangeListener) variable);
        } else if (BR.adapter == variableId) {
            this.setAdapter((PagerAdapter) variable);
        } else {
            variableSet = false;
        }

        return variableSet;
    }

    public void setListener(@Nullable ViewPager.OnPageChangeListener Listener) {
        // Unlike a registered model, the listener is just stored. Changes inside it never mark
        // this binding dirty.
        this.mListener = Listener;
        synchronized (this) {
            this.mDirtyFlags |= 1L;
        }
        this.notifyPropertyChanged(BR.listener);
        super.requestRebind();
    }

    @Nullable
    public ViewPager.OnPageChangeListener getListener() {
        return this.mListener;
    }

    public void setAdapter(@Nullable PagerAdapter Adapter) {
        this.mAdapter = Adapter;
        synchronized (this) {
            this.mDirtyFlags |= 2L;
        }
        this.notifyPropertyChanged(BR.adapter);
        super.requestRebind();
    }

    @Nullable
    public PagerAdapter getAdapter() {
        return this.mAdapter;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returns false for every slot, because nothing is registered.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Reading and clearing the flags together means a setter called while the bindings are
            // applied sets a new bit for a later pass.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        ViewPager.OnPageChangeListener listener = this.mListener;
        PagerAdapter adapter = this.mAdapter;
        // Mask 5 covers bits 1 and 4. For example, when only setAdapter ran, the flags are 2, and
        // 2 & 5 = 0, so the listener is left alone.
        if ((5L & dirtyFlags) != 0) {
            if (this.mBoundListener != null) {
                // The old listener is removed before the new one is added, so exactly one listener
                // set through this binding stays attached.
                this.vpContent.removeOnPageChangeListener(this.mBoundListener);
            }
            this.vpContent.addOnPageChangeListener(listener);
            this.mBoundListener = listener;
        }
        // Mask 6 covers bits 2 and 4. After setListener alone the flags are 1, and 1 & 6 = 0, so
        // the adapter is not reset.
        if ((6L & dirtyFlags) != 0) {
            this.vpContent.setAdapter(adapter);
        }
    }
}
