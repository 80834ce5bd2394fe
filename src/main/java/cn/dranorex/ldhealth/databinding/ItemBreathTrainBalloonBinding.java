/*
 * Binds an ItemBreathTrainBalloonVM to the item_breath_train_balloon layout. The layout has a
 * heart-rate TextView and a training-tip TextView, each with its own observable visibility flag,
 * plus a BalloonView exposed as a public field. setData registers the view model as local field 3
 * and marks bit 0x8. executeBindings then reads the four observable sub-fields and registers them
 * as local fields 0, 1, 2 and 4, so their own changes come back through onFieldChange. Each
 * onChange handler ORs one bit into mDirtyFlags under the object lock, and executeBindings takes
 * and clears those bits under the same lock. It then sets only the text and visibility whose bits
 * are dirty.
 */
package cn.dranorex.ldhealth.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.dranorex.ldhealth.BR;
import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.view.widget.BalloonView;
import cn.dranorex.ldhealth.viewmodel.breathe.ItemBreathTrainBalloonVM;

import io.galvafen.library.ui.binding.BaseBindingAdapter;

public class ItemBreathTrainBalloonBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes =
            null;
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // Only v_balloon is found by id, at slot 3; slots 1 and 2 are filled without an id entry
        // and are untagged in the constructor.
        sViewsWithIds.put(R.id.v_balloon, 3);
    }

    @NonNull
    private final RelativeLayout mRootLayout;
    @NonNull
    private final TextView mTvHeartRate;
    @NonNull
    private final TextView mTvBreathTrainTip;
    @Nullable
    private ItemBreathTrainBalloonVM mData;

    public ItemBreathTrainBalloonBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The 5 is the number of observable local fields, matching the indexes 0 to 4 handled in
        // onFieldChange.
        super(bindingComponent, root, 5);
        // Four slots: the root, the two TextViews and the balloon.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.mRootLayout = (RelativeLayout) bindings[0];
        this.mRootLayout.setTag(null);
        this.mTvHeartRate = (TextView) bindings[1];
        this.mTvHeartRate.setTag(null);
        this.mTvBreathTrainTip = (TextView) bindings[2];
        this.mTvBreathTrainTip.setTag(null);
        this.vBalloon = (BalloonView) bindings[3];
        setRootTag(root);

        invalidateAll();
    }

    /**
     * Starts as -1, so a pass is pending until the first executeBindings clears it.
     */
    private long mDirtyFlags = -1L;

    public final BalloonView vBalloon;

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x20 is flag 5, the full refresh bit. It is part of every mask in executeBindings
            // (0x29, 0x2a, 0x2c, 0x38), so one pass reads and applies all four values.
            mDirtyFlags = 0x20L;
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
            setData((ItemBreathTrainBalloonVM) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setData(@Nullable ItemBreathTrainBalloonVM Data) {
        // Registers the new view model at index 3, so whole-object notifications reach
        // onChangeData and set 0x8.
        updateRegistration(3, Data);
        this.mData = Data;
        synchronized (this) {
            // 0x8 is also in all four masks, so a new view model refreshes every bound view.
            mDirtyFlags |= 0x8L;
        }
        // Tells anyone observing this binding's data property that it changed, before the rebind
        // is scheduled.
        notifyPropertyChanged(BR.data);
        super.requestRebind();
    }

    @Nullable
    public ItemBreathTrainBalloonVM getData() {
        return mData;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the index that was passed to updateRegistration, so each case casts to
        // the type registered at that index.
        switch (localFieldId) {
            case 0:
                return onChangeDataShowHeartRate((ObservableBoolean) object, fieldId);
            case 1:
                return onChangeDataHeartRate((ObservableField) object, fieldId);
            case 2:
                return onChangeDataBreathTrainTip((ObservableField) object, fieldId);
            case 3:
                return onChangeData((ItemBreathTrainBalloonVM) object, fieldId);
            case 4:
                return onChangeDataShowBreathTrainTip((ObservableBoolean) object, fieldId);
        }
        return false;
    }
    @SuppressWarnings("unused")
    private boolean onChangeDataShowHeartRate(ObservableBoolean DataShowHeartRate, int fieldId) {
        // Only BR._all, a change of the whole value, marks the flag. Any other id is reported
        // as unhandled.
        if (fieldId == BR._all) {
            synchronized (this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    @SuppressWarnings("unused")
    private boolean onChangeDataHeartRate(ObservableField<String> DataHeartRate, int fieldId) {
        // Sets 0x2, which only mask 0x2a contains, so a heart-rate change re-reads and re-sets
        // just the heart-rate text.
        if (fieldId == BR._all) {
            synchronized (this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    @SuppressWarnings("unused")
    private boolean onChangeDataBreathTrainTip(ObservableField<String> DataBreathTrainTip, int fieldId) {
        // Sets 0x4, which only mask 0x2c contains, so only the tip text is refreshed.
        if (fieldId == BR._all) {
            synchronized (this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    @SuppressWarnings("unused")
    private boolean onChangeData(ItemBreathTrainBalloonVM Data, int fieldId) {
        // Sets 0x8, the same bit as setData, which triggers all four reads.
        if (fieldId == BR._all) {
            synchronized (this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    @SuppressWarnings("unused")
    private boolean onChangeDataShowBreathTrainTip(ObservableBoolean DataShowBreathTrainTip, int fieldId) {
        // Sets 0x10, which only mask 0x38 contains, so only the tip's visibility is refreshed.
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
        // Visibility defaults to 0 and the booleans to false; the defaults stay in place when the
        // matching branch below does not run.
        int dataShowHeartRateVisibility = 0;
        int dataShowBreathTrainTipVisibility = 0;
        boolean dataShowHeartRateGet = false;
        // mData is read once, so every branch below works on the same view model reference.
        cn.dranorex.ldhealth.viewmodel.breathe.ItemBreathTrainBalloonVM data = mData;
        android.databinding.ObservableBoolean dataShowBreathTrainTip = null;
        java.lang.String dataBreathTrainTipGet = null;
        boolean dataShowBreathTrainTipGet = false;
        android.databinding.ObservableBoolean dataShowHeartRate = null;
        java.lang.String dataHeartRateGet = null;
        android.databinding.ObservableField<java.lang.String> dataBreathTrainTip = null;
        android.databinding.ObservableField<java.lang.String> dataHeartRate = null;

        // 0x3f covers flags 0 to 5; if none is set, nothing is read and every setter below is
        // skipped.
        if ((dirtyFlags & 0x3fL) != 0) {
            // 0x29 is 0x20 | 0x8 | 0x1: a full refresh, a new view model, or a change to
            // ShowHeartRate. For example, if only 0x4 is dirty, 0x4 & 0x29 is 0, so this block is
            // skipped.
            if ((dirtyFlags & 0x29L) != 0) {
                if (data != null) {
                    // read Data.ShowHeartRate
                    dataShowHeartRate = data.getShowHeartRate();
                }
                // Runs even when dataShowHeartRate is null, so index 0 always follows what the
                // current view model returns.
                updateRegistration(0, dataShowHeartRate);
                if (dataShowHeartRate != null) {
                    // read Data.ShowHeartRate.get()
                    dataShowHeartRateGet = dataShowHeartRate.get();
                }
                // 0x80 and 0x40 go only into the local copy, and no mask below tests bits above
                // 0x20, so they do not change which views are updated.
                if ((dirtyFlags & 0x29L) != 0) {
                    if (dataShowHeartRateGet) {
                        dirtyFlags |= 0x80L;
                    } else {
                        dirtyFlags |= 0x40L;
                    }
                }
                // read Data.ShowHeartRate.get() ? View.VISIBLE : View.INVISIBLE
                dataShowHeartRateVisibility = ((dataShowHeartRateGet) ? (android.view.View.VISIBLE) : (android.view.View.INVISIBLE));
            }
            // 0x2a is 0x20 | 0x8 | 0x2: a full refresh, a new view model, or a change to
            // HeartRate.
            if ((dirtyFlags & 0x2aL) != 0) {
                if (data != null) {
                    // read Data.HeartRate
                    dataHeartRate = data.getHeartRate();
                }
                // Re-registers index 1 on every pass through this branch, so a replaced HeartRate
                // field is the one observed.
                updateRegistration(1, dataHeartRate);
                if (dataHeartRate != null) {
                    // read Data.HeartRate.get()
                    dataHeartRateGet = dataHeartRate.get();
                }
            }
            // 0x2c is 0x20 | 0x8 | 0x4, for the tip text.
            if ((dirtyFlags & 0x2cL) != 0) {
                if (data != null) {
                    // read Data.BreathTrainTip
                    dataBreathTrainTip = data.getBreathTrainTip();
                }
                updateRegistration(2, dataBreathTrainTip);
                if (dataBreathTrainTip != null) {
                    // read Data.BreathTrainTip.get()
                    dataBreathTrainTipGet = dataBreathTrainTip.get();
                }
            }
            // 0x38 is 0x20 | 0x10 | 0x8, for the tip's visibility.
            if ((dirtyFlags & 0x38L) != 0) {
                if (data != null) {
                    // read Data.ShowBreathTrainTip
                    dataShowBreathTrainTip = data.getShowBreathTrainTip();
                }
                updateRegistration(4, dataShowBreathTrainTip);
                if (dataShowBreathTrainTip != null) {
                    // read Data.ShowBreathTrainTip.get()
                    dataShowBreathTrainTipGet = dataShowBreathTrainTip.get();
                }
                if ((dirtyFlags & 0x38L) != 0) {
                    if (dataShowBreathTrainTipGet) {
                        dirtyFlags |= 0x200L;
                    } else {
                        dirtyFlags |= 0x100L;
                    }
                }
                // read Data.ShowBreathTrainTip.get() ? View.VISIBLE : View.INVISIBLE
                dataShowBreathTrainTipVisibility = ((dataShowBreathTrainTipGet) ? (android.view.View.VISIBLE) : (android.view.View.INVISIBLE));
            }
        }
        // Each setter uses the same mask as its read above, so a view is only touched when its
        // value was just read; with only 0x4 dirty, only the tip text at the 0x2c branch is set.
        if ((dirtyFlags & 0x2aL) != 0) {
            TextViewBindingAdapter.setText(this.mTvHeartRate, dataHeartRateGet);
        }
        if ((dirtyFlags & 0x29L) != 0) {
            // The heart-rate TextView takes both its text and its visibility from this pass, under
            // separate masks.
            BaseBindingAdapter.visibility(this.mTvHeartRate, dataShowHeartRateVisibility);
        }
        if ((dirtyFlags & 0x2cL) != 0) {
            TextViewBindingAdapter.setText(this.mTvBreathTrainTip, dataBreathTrainTipGet);
        }
        if ((dirtyFlags & 0x38L) != 0) {
            BaseBindingAdapter.visibility(this.mTvBreathTrainTip, dataShowBreathTrainTipVisibility);
        }
    }
    /* flag mapping
        flag 0 (0x1L): data.ShowHeartRate
        flag 1 (0x2L): data.HeartRate
        flag 2 (0x4L): data.BreathTrainTip
        flag 3 (0x8L): data
        flag 4 (0x10L): data.ShowBreathTrainTip
        flag 5 (0x20L): null
    flag mapping end*/
    @NonNull
    public static ItemBreathTrainBalloonBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemBreathTrainBalloonBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // Inflates through DataBindingUtil, attaching the layout to root when attachToRoot is
        // true.
        return DataBindingUtil.<ItemBreathTrainBalloonBinding>inflate(inflater, cn.dranorex.ldhealth.R.layout.item_breath_train_balloon, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ItemBreathTrainBalloonBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemBreathTrainBalloonBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and then goes through bind, so the tag check below still runs.
        return bind(inflater.inflate(cn.dranorex.ldhealth.R.layout.item_breath_train_balloon, null, false), bindingComponent);
    }
    @NonNull
    public static ItemBreathTrainBalloonBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemBreathTrainBalloonBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Rejects a view not inflated from this layout and reports the tag it actually carries.
        if (!"layout/item_breath_train_balloon_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemBreathTrainBalloonBinding(bindingComponent, view);
    }
}
