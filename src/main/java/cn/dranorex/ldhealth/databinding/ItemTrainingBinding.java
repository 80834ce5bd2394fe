/*
 * Binds an ItemTrainingVModel to a row of three text views showing a status text, a count and a
 * heart rate, plus a BalloonView that the binding only exposes. setData and the VM's property
 * notifications set bits in mDirtyFlags and request a rebind. executeBindings takes and clears the
 * bits and rewrites just the matching text views. Instances come from bind or inflate, and the
 * constructor queues a full refresh for the first pass.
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
import cn.dranorex.ldhealth.view.widget.BalloonView;
import cn.dranorex.ldhealth.viewmodel.breathe.ItemTrainingVModel;

public class ItemTrainingBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    private final TextView mboundView1;
    @NonNull
    private final TextView mboundView2;
    @NonNull
    private final TextView mboundView3;
    /**
     * This view is found by its id rather than a binding tag, and executeBindings never writes to
     * it, so callers drive it directly.
     */
    @NonNull
    public final BalloonView vBalloon;
    @Nullable
    private ItemTrainingVModel mData;
    /**
     * Pending-change bits: 1 is the whole VM, 2 statusContent, 4 times, 8 heartRate and 16 a full
     * invalidate. Every access takes the lock on this.
     */
    private long mDirtyFlags;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Maps R.id.v_balloon to array slot 4, after the root and the three tagged text views in
        // slots 0 to 3.
        sViewsWithIds.put(R.id.v_balloon, 4);
    }

    public ItemTrainingBinding(@NonNull DataBindingComponent dataBindingComponent, @NonNull View view) {
        super(dataBindingComponent, view, 1);
        this.mDirtyFlags = -1;
        // Five slots: four views found by binding tag, plus the balloon found by id.
        Object[] mapBindings = ViewDataBinding.mapBindings(dataBindingComponent, view, 5, sIncludes, sViewsWithIds);
        this.mboundView0 = (LinearLayout) mapBindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (TextView) mapBindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (TextView) mapBindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (TextView) mapBindings[3];
        this.mboundView3.setTag(null);
        this.vBalloon = (BalloonView) mapBindings[4];
        setRootTag(view);
        invalidateAll();
    }

    @NonNull
    public static ItemTrainingBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemTrainingBinding bind(@NonNull View view, @Nullable DataBindingComponent dataBindingComponent) {
        // A root without this exact layout tag, null included, throws instead of being bound.
        if ("layout/item_training_0".equals(view.getTag())) {
            return new ItemTrainingBinding(dataBindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    @NonNull
    public static ItemTrainingBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemTrainingBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable DataBindingComponent dataBindingComponent) {
        // Inflates with no parent and unattached, then bind verifies the root's tag.
        return bind(layoutInflater.inflate(R.layout.item_training, null, false), dataBindingComponent);
    }

    @NonNull
    public static ItemTrainingBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToRoot) {
        return inflate(layoutInflater, viewGroup, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemTrainingBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToRoot, @Nullable DataBindingComponent dataBindingComponent) {
        return (ItemTrainingBinding) DataBindingUtil.inflate(layoutInflater, R.layout.item_training, viewGroup, attachToRoot, dataBindingComponent);
    }

    /**
     * BR.statusContent refreshes the status text, BR.times the count text and BR.heartRate the heart-rate text. BR._all means
     * the whole VM changed. Other ids return false and trigger no rebind.
     */
    private boolean onChangeData(ItemTrainingVModel itemTrainingVModel, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                this.mDirtyFlags |= 1;
            }
            return true;
        } else if (fieldId == BR.statusContent) {
            synchronized (this) {
                this.mDirtyFlags |= 2;
            }
            return true;
        } else if (fieldId == BR.times) {
            synchronized (this) {
                this.mDirtyFlags |= 4;
            }
            return true;
        } else if (fieldId != BR.heartRate) {
            return false;
        } else {
            synchronized (this) {
                this.mDirtyFlags |= 8;
            }
            return true;
        }
    }

    @Nullable
    public ItemTrainingVModel getData() {
        return this.mData;
    }

    @Override // android.databinding.ViewDataBinding
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // The bits are copied and cleared under the lock, so a notification during the writes
            // below sets new bits and causes another pass.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        // With a null VM the three strings stay null, and any matched text view is set to null
        // text.
        ItemTrainingVModel itemTrainingVModel = this.mData;
        String times = null;
        String heartRate = null;
        String statusContent = null;
        // 31 is every bit; if none is set, or the VM is null, nothing is read.
        if ((31 & dirtyFlags) != 0 && itemTrainingVModel != null) {
            // 21 = 16 + 4 + 1: a full invalidate, BR.times or a new VM.
            if ((21 & dirtyFlags) != 0) {
                times = itemTrainingVModel.getTimes();
            }
            // 25 = 16 + 8 + 1: a full invalidate, BR.heartRate or a new VM.
            if ((25 & dirtyFlags) != 0) {
                heartRate = itemTrainingVModel.getHeartRate();
            }
            // 19 = 16 + 2 + 1: a full invalidate, BR.statusContent or a new VM.
            if ((19 & dirtyFlags) != 0) {
                statusContent = itemTrainingVModel.getStatusContent();
            }
        }
        // Example: a BR.heartRate notification gives 8. Both 19 & 8 and 21 & 8 are zero, while 25
        // & 8 is 8, so only mboundView3 is rewritten.
        if ((19 & dirtyFlags) != 0) {
            TextViewBindingAdapter.setText(this.mboundView1, statusContent);
        }
        if ((21 & dirtyFlags) != 0) {
            TextViewBindingAdapter.setText(this.mboundView2, times);
        }
        if ((dirtyFlags & 25) != 0) {
            TextViewBindingAdapter.setText(this.mboundView3, heartRate);
        }
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0;
        }
    }

    public void invalidateAll() {
        synchronized (this) {
            // Assigning 16 is enough, since every read mask includes it.
            this.mDirtyFlags = 16;
        }
        requestRebind();
    }

    @Override // android.databinding.ViewDataBinding
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the VM passed to setData; changes from any other slot return false.
        switch (localFieldId) {
            case 0:
                return onChangeData((ItemTrainingVModel) object, fieldId);
            default:
                return false;
        }
    }

    public void setData(@Nullable ItemTrainingVModel itemTrainingVModel) {
        // Moves the change listener from the previous VM to this one.
        updateRegistration(0, itemTrainingVModel);
        this.mData = itemTrainingVModel;
        synchronized (this) {
            // Bit 1 is in all three masks, so a new VM rewrites every text view.
            this.mDirtyFlags |= 1;
        }
        notifyPropertyChanged(BR.data);
        super.requestRebind();
    }

    @Override // android.databinding.ViewDataBinding
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Only BR.data is accepted. A wrong-typed value throws ClassCastException from the cast;
        // other ids return false.
        switch (variableId) {
            case BR.data:
                setData((ItemTrainingVModel) variable);
                return true;
            default:
                return false;
        }
    }
}
