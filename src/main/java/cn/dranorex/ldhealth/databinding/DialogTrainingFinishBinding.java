/*
 * Fills a training-finish dialog's two text views and finish button from a TrainingFinishViewModel
 * observed in slot 0. A time or rhythm notification sets that property's bit. setData, a
 * whole-object change and invalidateAll set bits shared by every mask. executeBindings clears the
 * flags under the lock, rereads the getters selected by the bits and writes text and the click
 * listener. The static inflate and bind methods all reach the constructor, which maps four tagged
 * views and schedules the first pass.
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
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.dranorex.ldhealth.BR;
import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.viewmodel.breathe.TrainingFinishViewModel;

/**
 * Binds dialog_training_finish: the completion rate, the rhythm and the finish button. Dirty bits:
 * 0x1 data replaced or whole change, 0x2 BR.time, 0x4 BR.rhythm, 0x8 invalidateAll.
 */
public class DialogTrainingFinishBinding extends ViewDataBinding {

    /**
     * Null here means no included layouts and no id-only views, so the four views are found by tag
     * only.
     */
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
    private final LinearLayout mboundView0;
    @NonNull
    public final TextView tvTime;
    @NonNull
    public final TextView tvRhythm;
    @NonNull
    public final Button btnFinish;
    // variables
    @Nullable
    private TrainingFinishViewModel mData;
    // dirty flag
    private long mDirtyFlags = -1;

    /**
     * One observable slot is reserved for setData. mapBindings returns the root layout, both text
     * views and the button at indices 0 to 3. Their tags are cleared, and setRootTag links the
     * binding to root.
     */
    public DialogTrainingFinishBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvTime = (TextView) bindings[1];
        this.tvTime.setTag(null);
        this.tvRhythm = (TextView) bindings[2];
        this.tvRhythm.setTag(null);
        this.btnFinish = (Button) bindings[3];
        this.btnFinish.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * 0x8 is part of the 0xb, 0xd and 0x9 masks, so the next pass rewrites both texts and the
     * listener.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    /**
     * True from any change until executeBindings zeroes mDirtyFlags.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only BR.data is accepted; any other id returns false, and a value of another type fails the
     * cast with a ClassCastException.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (BR.data == variableId) {
            setData((TrainingFinishViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * The previous view model is unregistered before the new one is stored. With null, both text
     * views are cleared and the finish button loses its listener on the next pass.
     */
    public void setData(@Nullable TrainingFinishViewModel Data) {
        updateRegistration(0, Data);
        this.mData = Data;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.data);
        super.requestRebind();
    }

    @Nullable
    public TrainingFinishViewModel getData() {
        return mData;
    }

    /**
     * Slot 0 is the only observable, so any other slot returns false.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeData((TrainingFinishViewModel) object, fieldId);
        }
        return false;
    }

    /**
     * time and rhythm each get a bit, but finish has no case. A notification for it returns false,
     * so a new finish listener reaches the button only through setData, a whole-object change or
     * invalidateAll.
     */
    private boolean onChangeData(TrainingFinishViewModel Data, int fieldId) {
        switch (fieldId) {
            case BR._all: {
                synchronized (this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
            case BR.time: {
                synchronized (this) {
                    mDirtyFlags |= 0x2L;
                }
                return true;
            }
            case BR.rhythm: {
                synchronized (this) {
                    mDirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * The flags are copied and zeroed under the lock so a change made during this pass survives
     * for the next one.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        TrainingFinishViewModel data = mData;
        String dataTime = null;
        String dataRhythm = null;
        View.OnClickListener dataFinish = null;

        // 0xf covers all four bits. The inner masks are 0xb = 0x8 | 0x2 | 0x1 for time and 0xd =
        // 0x8 | 0x4 | 0x1 for rhythm. finish uses 0x9 = 0x8 | 0x1 alone. Example: a rhythm change
        // sets 0x4, matching only 0xd, so only tvRhythm is rewritten.
        if ((dirtyFlags & 0xfL) != 0) {
            if ((dirtyFlags & 0xbL) != 0) {
                if (data != null) {
                    // read data.time
                    dataTime = data.getTime();
                }
            }
            if ((dirtyFlags & 0xdL) != 0) {
                if (data != null) {
                    // read data.rhythm
                    dataRhythm = data.getRhythm();
                }
            }
            if ((dirtyFlags & 0x9L) != 0) {
                if (data != null) {
                    // read data.finish
                    dataFinish = data.getFinish();
                }
            }
        }
        // The writes reuse the read masks, so each view is updated only when its value was just
        // reread.
        if ((dirtyFlags & 0xbL) != 0) {
            TextViewBindingAdapter.setText(this.tvTime, dataTime);
        }
        if ((dirtyFlags & 0xdL) != 0) {
            TextViewBindingAdapter.setText(this.tvRhythm, dataRhythm);
        }
        if ((dirtyFlags & 0x9L) != 0) {
            this.btnFinish.setOnClickListener(dataFinish);
        }
    }

    @NonNull
    public static DialogTrainingFinishBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default component; DataBindingUtil inflates and binds under the optional
        // parent.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static DialogTrainingFinishBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<DialogTrainingFinishBinding>inflate(inflater, R.layout.dialog_training_finish, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static DialogTrainingFinishBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static DialogTrainingFinishBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and no attaching, then sends the root through bind.
        return bind(inflater.inflate(R.layout.dialog_training_finish, null, false), bindingComponent);
    }

    @NonNull
    public static DialogTrainingFinishBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static DialogTrainingFinishBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A root without this layout's tag throws a RuntimeException instead of being bound.
        if (!"layout/dialog_training_finish_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new DialogTrainingFinishBinding(bindingComponent, view);
    }
}
