/*
 * Binds a BreatheStateVModel to the item_breathe_status layout. The layout has respiration,
 * expiration and inspiration rate texts, a hint, and a content LinearLayout. The view model itself
 * is the only registered observable, at local field 0. onChangeData turns each property id it
 * knows into one dirty bit. executeBindings swaps out the flags under the lock, calls only the
 * getters whose masks are hit, and applies the matching text or visibility. The isShowContent
 * value drives both the respiration text and the content container, and visibility values arrive
 * from the getters as ints.
 */
package cn.dranorex.ldhealth.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.dranorex.ldhealth.BR;
import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.viewmodel.breathe.BreatheStateVModel;

import io.galvafen.library.ui.binding.BaseBindingAdapter;

public class ItemBreatheStatusBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes =
            null;
    /**
     * Null because no view is looked up by id; all six slots come from the layout's bound views.
     */
    private static final SparseIntArray sViewsWithIds =
            null;

    @NonNull
    private final FrameLayout mRootLayout;
    @NonNull
    private final TextView mTvRespirationRate;
    @NonNull
    private final LinearLayout mLlContent;
    @NonNull
    private final TextView mTvExpirationRate;
    @NonNull
    private final TextView mTvInspirationRate;
    @NonNull
    private final TextView mTvHint;
    @Nullable
    private BreatheStateVModel mData;

    public ItemBreatheStatusBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The 1 is the single observable local field, the view model at index 0.
        super(bindingComponent, root, 1);
        // Six slots: the root FrameLayout and the five bound child views.
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.mRootLayout = (FrameLayout) bindings[0];
        this.mRootLayout.setTag(null);
        this.mTvRespirationRate = (TextView) bindings[1];
        this.mTvRespirationRate.setTag(null);
        this.mLlContent = (LinearLayout) bindings[2];
        this.mLlContent.setTag(null);
        this.mTvExpirationRate = (TextView) bindings[3];
        this.mTvExpirationRate.setTag(null);
        this.mTvInspirationRate = (TextView) bindings[4];
        this.mTvInspirationRate.setTag(null);
        this.mTvHint = (TextView) bindings[5];
        this.mTvHint.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Starts as -1, so hasPendingBindings is true until the first pass clears it.
     */
    private long mDirtyFlags = -1L;

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x40 is flag 6, part of every mask in executeBindings, so this forces all five
            // reads.
            mDirtyFlags = 0x40L;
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
            setData((BreatheStateVModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setData(@Nullable BreatheStateVModel Data) {
        // Registering at index 0 routes the view model's property notifications to onChangeData.
        updateRegistration(0, Data);
        this.mData = Data;
        synchronized (this) {
            // 0x1 is in every mask (0x45, 0x61, 0x51, 0x43, 0x49), so a new view model refreshes
            // all views.
            mDirtyFlags |= 0x1L;
        }
        // BR.data is the same variable id that setVariable accepts.
        notifyPropertyChanged(BR.data);
        super.requestRebind();
    }

    @Nullable
    public BreatheStateVModel getData() {
        return mData;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Index 0 is the only one registered; any other index is reported as unhandled.
        switch (localFieldId) {
            case 0:
                return onChangeData((BreatheStateVModel) object, fieldId);
        }
        return false;
    }

    // Field ids map to the dirty flags read in executeBindings:
    // BR.respirationRate, BR.isShowContent, BR.expirationRate, BR.inspirationRate, BR.isShowHint
    @SuppressWarnings("unused")
    private boolean onChangeData(BreatheStateVModel Data, int fieldId) {
        // BR._all is a change to the whole object, so it sets 0x1 and refreshes everything. Unlisted
        // ids return false.
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        } else if (fieldId == BR.respirationRate) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        } else if (fieldId == BR.isShowContent) {
            synchronized (this) {
                // isShowContent feeds two views, the respiration text and the content container,
                // through mask 0x45.
                mDirtyFlags |= 0x4L;
            }
            return true;
        } else if (fieldId == BR.expirationRate) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        } else if (fieldId == BR.inspirationRate) {
            synchronized (this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        } else if (fieldId == BR.isShowHint) {
            synchronized (this) {
                mDirtyFlags |= 0x20L;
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
        // When data is null the ints stay 0, which is the value of View.VISIBLE, and the texts
        // stay null.
        int dataIsShowContent = 0;
        java.lang.String dataRespirationRate = null;
        int dataIsShowHint = 0;
        java.lang.String dataExpirationRate = null;
        java.lang.String dataInspirationRate = null;
        // mData is read once, so every getter below is called on the same reference.
        cn.dranorex.ldhealth.viewmodel.breathe.BreatheStateVModel data = mData;

        // 0x7f covers flags 0 to 6; with none of them set, the pass reads and applies nothing.
        if ((dirtyFlags & 0x7fL) != 0) {
                // 0x45 is 0x40 | 0x4 | 0x1. For example, if only isShowContent changed (0x4), this
                // is the only read mask that includes 0x4, so only the two visibilities are
                // refreshed.
                if ((dirtyFlags & 0x45L) != 0) {
                    if (data != null) {
                        // read Data.isShowContent
                        dataIsShowContent = data.getIsShowContent();
                    }
                }
                // 0x61 is 0x40 | 0x20 | 0x1, for the hint's visibility.
                if ((dirtyFlags & 0x61L) != 0) {
                    if (data != null) {
                        // read Data.isShowHint
                        dataIsShowHint = data.getIsShowHint();
                    }
                }
                // 0x51 is 0x40 | 0x10 | 0x1, for the inspiration rate.
                if ((dirtyFlags & 0x51L) != 0) {
                    if (data != null) {
                        // read Data.inspirationRate
                        dataInspirationRate = data.getInspirationRate();
                    }
                }
                // 0x43 is 0x40 | 0x2 | 0x1, for the respiration rate.
                if ((dirtyFlags & 0x43L) != 0) {
                    if (data != null) {
                        // read Data.respirationRate
                        dataRespirationRate = data.getRespirationRate();
                    }
                }
                // 0x49 is 0x40 | 0x8 | 0x1, for the expiration rate.
                if ((dirtyFlags & 0x49L) != 0) {
                    if (data != null) {
                        // read Data.expirationRate
                        dataExpirationRate = data.getExpirationRate();
                    }
                }
        }
        // Each apply step reuses its read mask, so a view is only updated with a value fetched in
        // this same pass.
        if ((dirtyFlags & 0x43L) != 0) {
            TextViewBindingAdapter.setText(this.mTvRespirationRate, dataRespirationRate);
        }
        if ((dirtyFlags & 0x45L) != 0) {
            // The same int goes to both views, so they always share one visibility.
            BaseBindingAdapter.visibility(this.mTvRespirationRate, dataIsShowContent);
            BaseBindingAdapter.visibility(this.mLlContent, dataIsShowContent);
        }
        if ((dirtyFlags & 0x49L) != 0) {
            TextViewBindingAdapter.setText(this.mTvExpirationRate, dataExpirationRate);
        }
        if ((dirtyFlags & 0x51L) != 0) {
            TextViewBindingAdapter.setText(this.mTvInspirationRate, dataInspirationRate);
        }
        if ((dirtyFlags & 0x61L) != 0) {
            BaseBindingAdapter.visibility(this.mTvHint, dataIsShowHint);
        }
    }
    /* flag mapping
        flag 0 (0x1L): data
        flag 1 (0x2L): data.respirationRate
        flag 2 (0x4L): data.isShowContent
        flag 3 (0x8L): data.expirationRate
        flag 4 (0x10L): data.inspirationRate
        flag 5 (0x20L): data.isShowHint
        flag 6 (0x40L): null
    flag mapping end*/
    @NonNull
    public static ItemBreatheStatusBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemBreatheStatusBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // Inflates through DataBindingUtil, attaching the layout to root when attachToRoot is
        // true.
        return DataBindingUtil.<ItemBreatheStatusBinding>inflate(inflater, cn.dranorex.ldhealth.R.layout.item_breathe_status, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ItemBreatheStatusBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemBreatheStatusBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and then binds, so the layout tag is still checked.
        return bind(inflater.inflate(cn.dranorex.ldhealth.R.layout.item_breathe_status, null, false), bindingComponent);
    }

    @NonNull
    public static ItemBreatheStatusBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemBreatheStatusBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A view whose tag is not this layout's fails with a RuntimeException that shows the tag
        // it found.
        if (!"layout/item_breathe_status_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemBreatheStatusBinding(bindingComponent, view);
    }
}
