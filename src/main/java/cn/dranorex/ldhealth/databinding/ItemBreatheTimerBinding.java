/*
 * Shows a timer as six text labels, a left and a right one for each of hours, minutes and seconds,
 * plus a container around the hour pair, all read from a BreatheTimerVModel. The model is stored
 * by setData or setVariable and observed in slot 0; each of its seven watched properties owns one
 * bit that onChangeData ORs into mDirtyFlags. executeBindings clears the bits under the lock and
 * rereads and rewrites only the labels whose bit groups are set, so a change touching one label
 * costs one getter and one write. The static inflate and bind methods build an instance around a
 * layout root.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.dranorex.ldhealth.BR;
import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.viewmodel.breathe.BreatheTimerVModel;

import io.galvafen.library.ui.binding.BaseBindingAdapter;

/**
 * Binds item_breathe_timer: the hh:mm:ss digits; the hour pair hides for timers under an hour.
 * Dirty bits: 0x1 data replaced or whole change, 0x2 BR.isHourVisible, 0x4 BR.hourLeft, 0x8 property
 * 36, 0x10 BR.minuteLeft, 0x20 BR.minuteRight, 0x40 BR.secondLeft, 0x80 BR.secondRight, 0x100 invalidateAll.
 */
public class ItemBreatheTimerBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // Null: all eight views, root and hour container included, are found through binding tags
        // by mapBindings.
        sViewsWithIds = null;
    }

    // views
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    public final LinearLayout llyHour;
    @NonNull
    public final TextView tvHourLeft;
    @NonNull
    public final TextView tvHourRight;
    @NonNull
    public final TextView tvMinuteLeft;
    @NonNull
    public final TextView tvMinuteRight;
    @NonNull
    public final TextView tvSecondLeft;
    @NonNull
    public final TextView tvSecondRight;
    // variables
    @Nullable
    private BreatheTimerVModel mData;
    // dirty flag
    private long mDirtyFlags = -1;

    /**
     * One observer slot for the model and eight collected views in bindings[0] to bindings[7],
     * each with its lookup tag cleared; invalidateAll then sets 0x100 so the first pass fills
     * every label.
     */
    public ItemBreatheTimerBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.llyHour = (LinearLayout) bindings[1];
        this.llyHour.setTag(null);
        this.tvHourLeft = (TextView) bindings[2];
        this.tvHourLeft.setTag(null);
        this.tvHourRight = (TextView) bindings[3];
        this.tvHourRight.setTag(null);
        this.tvMinuteLeft = (TextView) bindings[4];
        this.tvMinuteLeft.setTag(null);
        this.tvMinuteRight = (TextView) bindings[5];
        this.tvMinuteRight.setTag(null);
        this.tvSecondLeft = (TextView) bindings[6];
        this.tvSecondLeft.setTag(null);
        this.tvSecondRight = (TextView) bindings[7];
        this.tvSecondRight.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x100 is the ninth bit, above the seven property bits and 0x1, and every group mask
            // includes it.
            mDirtyFlags = 0x100L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Pending while any of the nine bits is set.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Any id but BR.data returns false and leaves mData as it was.
        if (BR.data == variableId) {
            setData((BreatheTimerVModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setData(@Nullable BreatheTimerVModel Data) {
        // Re-targets the slot 0 observer to the new model, or drops it on null; bit 0x1 then makes
        // the next pass reread every getter.
        updateRegistration(0, Data);
        this.mData = Data;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.data);
        super.requestRebind();
    }

    @Nullable
    public BreatheTimerVModel getData() {
        return mData;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only slot 0 exists, so every notification is handed to onChangeData; true makes the base
        // class schedule a rebind.
        switch (localFieldId) {
            case 0:
                return onChangeData((BreatheTimerVModel) object, fieldId);
        }
        return false;
    }

    /**
     * One bit per property keeps a tick cheap: if the model notifies secondLeft and secondRight,
     * the flags become 0x40 | 0x80 = 0xc0, only the 0x141 and 0x181 groups match, and just the two
     * second labels are rewritten. Ids not listed return false.
     */
    private boolean onChangeData(BreatheTimerVModel Data, int fieldId) {
        switch (fieldId) {
            case BR._all: {
                synchronized (this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
            case BR.isHourVisible: {
                synchronized (this) {
                    mDirtyFlags |= 0x2L;
                }
                return true;
            }
            case BR.hourLeft: {
                synchronized (this) {
                    mDirtyFlags |= 0x4L;
                }
                return true;
            }
            case BR.hourRight: {
                synchronized (this) {
                    mDirtyFlags |= 0x8L;
                }
                return true;
            }
            case BR.minuteLeft: {
                synchronized (this) {
                    mDirtyFlags |= 0x10L;
                }
                return true;
            }
            case BR.minuteRight: {
                synchronized (this) {
                    mDirtyFlags |= 0x20L;
                }
                return true;
            }
            case BR.secondLeft: {
                synchronized (this) {
                    mDirtyFlags |= 0x40L;
                }
                return true;
            }
            case BR.secondRight: {
                synchronized (this) {
                    mDirtyFlags |= 0x80L;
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
            // Copy-and-clear under the lock keeps bits set during the write-back for the next
            // pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        BreatheTimerVModel data = mData;
        // With mData null these defaults are applied: 0 goes to BaseBindingAdapter.visibility and
        // every label gets null text.
        int dataIsHourVisible = 0;
        String dataHourLeft = null;
        String dataHourRight = null;
        String dataMinuteLeft = null;
        String dataMinuteRight = null;
        String dataSecondLeft = null;
        String dataSecondRight = null;

        // The outer test 0x1ff spans all nine bits; each inner mask is one property bit plus 0x1
        // and 0x100, e.g. 0x103 for isHourVisible and 0x109 for hourRight.
        if ((dirtyFlags & 0x1ffL) != 0) {
            if ((dirtyFlags & 0x103L) != 0) {
                if (data != null) {
                    // read data.isHourVisible
                    dataIsHourVisible = data.getIsHourVisible();
                }
            }
            if ((dirtyFlags & 0x105L) != 0) {
                if (data != null) {
                    // read data.hourLeft
                    dataHourLeft = data.getHourLeft();
                }
            }
            if ((dirtyFlags & 0x109L) != 0) {
                if (data != null) {
                    // read data.hourRight
                    dataHourRight = data.getHourRight();
                }
            }
            if ((dirtyFlags & 0x111L) != 0) {
                if (data != null) {
                    // read data.minuteLeft
                    dataMinuteLeft = data.getMinuteLeft();
                }
            }
            if ((dirtyFlags & 0x121L) != 0) {
                if (data != null) {
                    // read data.minuteRight
                    dataMinuteRight = data.getMinuteRight();
                }
            }
            if ((dirtyFlags & 0x141L) != 0) {
                if (data != null) {
                    // read data.secondLeft
                    dataSecondLeft = data.getSecondLeft();
                }
            }
            if ((dirtyFlags & 0x181L) != 0) {
                if (data != null) {
                    // read data.secondRight
                    dataSecondRight = data.getSecondRight();
                }
            }
        }
        if ((dirtyFlags & 0x103L) != 0) {
            // Visibility goes to the llyHour container, not the labels, so both hour labels show
            // or hide together.
            BaseBindingAdapter.visibility(this.llyHour, dataIsHourVisible);
        }
        if ((dirtyFlags & 0x105L) != 0) {
            // Each write uses the mask of its read, so a minute change with flags 0x20 leaves the
            // hour labels untouched, since 0x20 & 0x105 = 0.
            TextViewBindingAdapter.setText(this.tvHourLeft, dataHourLeft);
        }
        if ((dirtyFlags & 0x109L) != 0) {
            TextViewBindingAdapter.setText(this.tvHourRight, dataHourRight);
        }
        if ((dirtyFlags & 0x111L) != 0) {
            TextViewBindingAdapter.setText(this.tvMinuteLeft, dataMinuteLeft);
        }
        if ((dirtyFlags & 0x121L) != 0) {
            TextViewBindingAdapter.setText(this.tvMinuteRight, dataMinuteRight);
        }
        if ((dirtyFlags & 0x141L) != 0) {
            TextViewBindingAdapter.setText(this.tvSecondLeft, dataSecondLeft);
        }
        if ((dirtyFlags & 0x181L) != 0) {
            TextViewBindingAdapter.setText(this.tvSecondRight, dataSecondRight);
        }
    }

    @NonNull
    public static ItemBreatheTimerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemBreatheTimerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates under root, attaching only when attachToRoot is true, and
        // creates the binding for the inflated root.
        return DataBindingUtil.<ItemBreatheTimerBinding>inflate(inflater, R.layout.item_breathe_timer, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ItemBreatheTimerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemBreatheTimerBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates without a parent and passes the root to bind, so its tag check runs.
        return bind(inflater.inflate(R.layout.item_breathe_timer, null, false), bindingComponent);
    }

    @NonNull
    public static ItemBreatheTimerBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemBreatheTimerBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The root's tag must equal this layout's tag string exactly; anything else, null
        // included, throws RuntimeException showing the tag found.
        if (!"layout/item_breathe_timer_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemBreatheTimerBinding(bindingComponent, view);
    }
}
