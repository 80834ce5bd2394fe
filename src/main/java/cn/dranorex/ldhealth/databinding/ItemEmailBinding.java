/*
 * Binds the messages row: a RelativeLayout whose click listener and new-message ImageView both
 * come from an ItemEmailVModel. setData registers the model in observed slot 0 and sets bit 0x1.
 * The model's notices set 0x1 for a whole-object change or 0x2 for isNews, and invalidateAll uses
 * 0x4. executeBindings uses these bits to update the two views separately: the listener only under
 * mask 0x5, the dot under mask 0x7. So an isNews change alone refreshes the dot and leaves the
 * listener untouched.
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
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.dranorex.ldhealth.BR;
import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.viewmodel.me.ItemEmailVModel;

import io.galvafen.library.ui.binding.BaseBindingAdapter;

/**
 * Binds item_email: the messages row with its new-message dot. Dirty bits: 0x1 data replaced or
 * whole change, 0x2 BR.isNews, 0x4 invalidateAll.
 */
public class ItemEmailBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = null;
    }

    // views
    @NonNull
    private final RelativeLayout mboundView0;
    @NonNull
    public final ImageView ivNews;
    // variables
    @Nullable
    private ItemEmailVModel mData;
    // dirty flag
    private long mDirtyFlags = -1;

    public ItemEmailBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // One observable slot for the model. Two binding slots: the root at 0 and the dot at 1,
        // both located by tag.
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.ivNews = (ImageView) bindings[1];
        this.ivNews.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x4 lies in both 0x5 and 0x7, so a full invalidation refreshes the listener and the
            // dot.
            mDirtyFlags = 0x4L;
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
        if (BR.data == variableId) {
            setData((ItemEmailVModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * The model is registered in slot 0 before it is stored, so its notices reach onChangeData.
     * Bit 0x1 is set for any argument, null included, which resets both views on the next pass.
     */
    public void setData(@Nullable ItemEmailVModel Data) {
        updateRegistration(0, Data);
        this.mData = Data;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        // Observers of this binding learn that data changed; then a pass is scheduled.
        notifyPropertyChanged(BR.data);
        super.requestRebind();
    }

    @Nullable
    public ItemEmailVModel getData() {
        return mData;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only slot 0 is registered; other slot ids report no change.
        switch (localFieldId) {
            case 0:
                return onChangeData((ItemEmailVModel) object, fieldId);
        }
        return false;
    }

    private boolean onChangeData(ItemEmailVModel Data, int fieldId) {
        switch (fieldId) {
            case BR._all: {
                synchronized (this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
            // An isNews notice sets only 0x2, which the listener mask 0x5 excludes, so only the
            // dot is redone.
            case BR.isNews: {
                synchronized (this) {
                    mDirtyFlags |= 0x2L;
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
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ItemEmailVModel data = mData;
        View.OnClickListener dataListener = null;
        int dataIsNews = 0;

        if ((dirtyFlags & 0x7L) != 0) {
            // Example: after an isNews notice, dirtyFlags is 0x2. Since 0x2 & 0x5 = 0, the
            // listener is neither read nor reset, while 0x2 & 0x7 = 2, so the dot is recomputed.
            if ((dirtyFlags & 0x5L) != 0) {
                if (data != null) {
                    // read data.listener
                    dataListener = data.getListener();
                }
            }
            // Same mask as the outer test, so isNews is read on every pass that gets this far, as
            // long as a model is held.
            if ((dirtyFlags & 0x7L) != 0) {
                if (data != null) {
                    // read data.isNews
                    dataIsNews = data.getIsNews();
                }
            }
        }
        // With no model, the listener passed is null, so any earlier listener is removed from the
        // row.
        if ((dirtyFlags & 0x5L) != 0) {
            this.mboundView0.setOnClickListener(dataListener);
        }
        if ((dirtyFlags & 0x7L) != 0) {
            // With no model, dataIsNews stays 0 and that value goes to the visibility adapter.
            BaseBindingAdapter.visibility(this.ivNews, dataIsNews);
        }
    }

    @NonNull
    public static ItemEmailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemEmailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<ItemEmailBinding>inflate(inflater, R.layout.item_email, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ItemEmailBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemEmailBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates without a parent, then goes through bind for the tag check.
        return bind(inflater.inflate(R.layout.item_email, null, false), bindingComponent);
    }

    @NonNull
    public static ItemEmailBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemEmailBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A view from another layout, or one whose tag has already been cleared, throws a
        // RuntimeException here.
        if (!"layout/item_email_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemEmailBinding(bindingComponent, view);
    }
}
