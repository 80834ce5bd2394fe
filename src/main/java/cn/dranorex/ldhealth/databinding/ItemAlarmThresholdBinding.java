/*
 * Keeps the threshold labels of one row in step with an ItemAlarmThresholdVModel. setData or
 * setVariable stores the model, observes it in slot 0, sets bit 0x1 and schedules a rebind; later
 * property notifications pass through onFieldChange to onChangeData, which only ORs a bit into
 * mDirtyFlags. executeBindings takes and clears those bits under the lock, calls only the getters
 * whose bit group is set and writes their values to the two labels. The static inflate and bind
 * methods build an instance around a layout root, and the two seek bars are exposed but given no
 * values here.
 */
package cn.dranorex.ldhealth.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.adapters.ViewBindingAdapter;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.dranorex.ldhealth.BR;
import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.viewmodel.hr.ItemAlarmThresholdVModel;

/**
 * Binds item_alarm_threshold: the aerobic and anaerobic thresholds, each over its bar; the
 * anaerobic one opens the picker when editable. Dirty bits: 0x1 data replaced or whole change, 0x2
 * BR.aerobicThreshold, 0x4 BR.anaerobicThreshold, 0x8 BR.textColor, 0x10 BR.bottomLine, 0x20 BR.isZoneChangeable, 0x40
 * invalidateAll.
 */
public class ItemAlarmThresholdBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // Maps the two seek bar ids to binding slots 3 and 4 so mapBindings finds them by id;
        // slots 0 to 2 are found through their binding tags instead.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.sb_aerobic, 3);
        sViewsWithIds.put(R.id.sb_anaerobic, 4);
    }

    // views
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    public final TextView tvAerobic;
    @NonNull
    public final TextView tvAnaerobic;
    @NonNull
    public final SeekBar sbAerobic;
    @NonNull
    public final SeekBar sbAnaerobic;
    // variables
    @Nullable
    private ItemAlarmThresholdVModel mData;
    // dirty flag
    private long mDirtyFlags = -1;

    /**
     * The 1 given to super reserves one observer slot, used for the model, and the 5 tells
     * mapBindings how many views to collect, filling bindings[0] to bindings[4]. Views located by
     * tag have the tag cleared, while the seek bars, located by id, keep theirs. The closing
     * invalidateAll replaces the initial all-ones flags with 0x40, so the first pass writes every
     * label.
     */
    public ItemAlarmThresholdBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvAerobic = (TextView) bindings[1];
        this.tvAerobic.setTag(null);
        this.tvAnaerobic = (TextView) bindings[2];
        this.tvAnaerobic.setTag(null);
        this.sbAerobic = (SeekBar) bindings[3];
        this.sbAnaerobic = (SeekBar) bindings[4];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigned rather than ORed, since 0x40 is in every group mask of executeBindings and
            // alone forces every read and write.
            mDirtyFlags = 0x40L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any bit still set, even one from invalidateAll, means a pass is due; read under the
            // same lock the writers use.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only BR.data is accepted; any other id returns false and stores nothing, and an object
        // of another type fails the cast with ClassCastException.
        if (BR.data == variableId) {
            setData((ItemAlarmThresholdVModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setData(@Nullable ItemAlarmThresholdVModel Data) {
        // Moves the slot 0 observer from the old model to the new one, so notifications from the
        // old model stop reaching onFieldChange; null just drops it. Bit 0x1 is in every group
        // mask, so the next pass rereads every getter.
        updateRegistration(0, Data);
        this.mData = Data;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.data);
        super.requestRebind();
    }

    @Nullable
    public ItemAlarmThresholdVModel getData() {
        return mData;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeData((ItemAlarmThresholdVModel) object, fieldId);
        }
        return false;
    }

    /**
     * Only marks a bit and leaves reading to executeBindings, so several notifications before a
     * pass merge into one. An id not listed, such as BR.listener, returns false and schedules
     * nothing; the listener is reread only with isZoneChangeable, on a whole change or a new
     * model.
     */
    private boolean onChangeData(ItemAlarmThresholdVModel Data, int fieldId) {
        switch (fieldId) {
            case BR._all: {
                synchronized (this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
            case BR.aerobicThreshold: {
                synchronized (this) {
                    mDirtyFlags |= 0x2L;
                }
                return true;
            }
            case BR.anaerobicThreshold: {
                synchronized (this) {
                    mDirtyFlags |= 0x4L;
                }
                return true;
            }
            case BR.textColor: {
                synchronized (this) {
                    mDirtyFlags |= 0x8L;
                }
                return true;
            }
            case BR.bottomLine: {
                synchronized (this) {
                    mDirtyFlags |= 0x10L;
                }
                return true;
            }
            case BR.isZoneChangeable: {
                synchronized (this) {
                    mDirtyFlags |= 0x20L;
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
            // Copying and clearing in one locked step means a notification arriving while views
            // are written sets fresh bits and triggers another pass rather than being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ItemAlarmThresholdVModel data = mData;
        // These defaults reach the views when mData is null: null text and drawable, colour 0, a
        // null listener and not clickable.
        String dataAerobicThreshold = null;
        String dataAnaerobicThreshold = null;
        int dataTextColor = 0;
        Drawable dataBottomLine = null;
        View.OnClickListener dataListener = null;
        boolean dataIsZoneChangeable = false;

        if ((dirtyFlags & 0x7fL) != 0) {
            // Each group mask is one property bit plus 0x1 and 0x40, here 0x43 = 0x40 | 0x2 | 0x1;
            // a lone anaerobic change sets 0x4, and 0x4 & 0x43 = 0, so the aerobic getter is
            // skipped.
            if ((dirtyFlags & 0x43L) != 0) {
                if (data != null) {
                    // read data.aerobicThreshold
                    dataAerobicThreshold = data.getAerobicThreshold();
                }
            }
            if ((dirtyFlags & 0x45L) != 0) {
                if (data != null) {
                    // read data.anaerobicThreshold
                    dataAnaerobicThreshold = data.getAnaerobicThreshold();
                }
            }
            if ((dirtyFlags & 0x49L) != 0) {
                if (data != null) {
                    // read data.textColor
                    dataTextColor = data.getTextColor();
                }
            }
            if ((dirtyFlags & 0x51L) != 0) {
                if (data != null) {
                    // read data.bottomLine
                    dataBottomLine = data.getBottomLine();
                }
            }
            // Listener and isZoneChangeable share group 0x61 because both feed the single
            // setOnClick call below.
            if ((dirtyFlags & 0x61L) != 0) {
                if (data != null) {
                    // read data.listener
                    dataListener = data.getListener();
                    // read data.isZoneChangeable
                    dataIsZoneChangeable = data.getIsZoneChangeable();
                }
            }
        }
        if ((dirtyFlags & 0x43L) != 0) {
            TextViewBindingAdapter.setText(this.tvAerobic, dataAerobicThreshold);
        }
        if ((dirtyFlags & 0x45L) != 0) {
            TextViewBindingAdapter.setText(this.tvAnaerobic, dataAnaerobicThreshold);
        }
        if ((dirtyFlags & 0x49L) != 0) {
            // Colour, bottom drawable and click handling apply to tvAnaerobic only; tvAerobic
            // receives nothing but text.
            this.tvAnaerobic.setTextColor(dataTextColor);
        }
        if ((dirtyFlags & 0x51L) != 0) {
            TextViewBindingAdapter.setDrawableBottom(this.tvAnaerobic, dataBottomLine);
        }
        if ((dirtyFlags & 0x61L) != 0) {
            // ViewBindingAdapter.setOnClick sets the listener and the clickable state together, so
            // with isZoneChangeable false the label ignores taps.
            ViewBindingAdapter.setOnClick(this.tvAnaerobic, dataListener, dataIsZoneChangeable);
        }
    }

    @NonNull
    public static ItemAlarmThresholdBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemAlarmThresholdBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<ItemAlarmThresholdBinding>inflate(inflater, R.layout.item_alarm_threshold, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ItemAlarmThresholdBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemAlarmThresholdBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates without a parent and hands the root to bind, so the tag check there applies.
        return bind(inflater.inflate(R.layout.item_alarm_threshold, null, false), bindingComponent);
    }

    @NonNull
    public static ItemAlarmThresholdBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemAlarmThresholdBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a root carrying this layout's tag string is accepted; a null tag or one from
        // another layout throws, for example with the message "view tag isn't correct on
        // view:null".
        if (!"layout/item_alarm_threshold_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemAlarmThresholdBinding(bindingComponent, view);
    }
}
