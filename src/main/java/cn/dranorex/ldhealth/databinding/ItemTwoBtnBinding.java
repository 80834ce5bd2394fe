/*
 * Attaches the cancel and ok click listeners of an ItemTwoBtnVModel to two text views inside a
 * FrameLayout. setData, or a whole-object change on the VM, sets bit 1 of mDirtyFlags and requests
 * a rebind. executeBindings then takes the bits and reattaches both listeners together. Instances
 * come from bind or inflate, and the constructor queues a full refresh first.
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
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.dranorex.ldhealth.BR;
import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.viewmodel.ItemTwoBtnVModel;

public class ItemTwoBtnBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    private final FrameLayout mboundView0;
    @NonNull
    private final TextView mboundView1;
    @NonNull
    private final TextView mboundView2;
    @Nullable
    private ItemTwoBtnVModel mData;
    /**
     * Bit 1 is the VM and bit 2 a full invalidate; mask 3 covers both. Every access takes the lock
     * on this.
     */
    private long mDirtyFlags;

    static {
        sIncludes = null;
        sViewsWithIds = null;
    }

    public ItemTwoBtnBinding(@NonNull DataBindingComponent dataBindingComponent, @NonNull View view) {
        super(dataBindingComponent, view, 1);
        this.mDirtyFlags = -1;
        // Three tagged views, the root and two text views, fill the array; no view is mapped by
        // id.
        Object[] mapBindings = ViewDataBinding.mapBindings(dataBindingComponent, view, 3, sIncludes, sViewsWithIds);
        this.mboundView0 = (FrameLayout) mapBindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (TextView) mapBindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (TextView) mapBindings[2];
        this.mboundView2.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    @NonNull
    public static ItemTwoBtnBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemTwoBtnBinding bind(@NonNull View view, @Nullable DataBindingComponent dataBindingComponent) {
        // Any other tag, including null, throws a RuntimeException.
        if ("layout/item_two_btn_0".equals(view.getTag())) {
            return new ItemTwoBtnBinding(dataBindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    @NonNull
    public static ItemTwoBtnBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemTwoBtnBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable DataBindingComponent dataBindingComponent) {
        // Inflates with no parent and unattached, then bind checks the tag.
        return bind(layoutInflater.inflate(R.layout.item_two_btn, null, false), dataBindingComponent);
    }

    @NonNull
    public static ItemTwoBtnBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToRoot) {
        return inflate(layoutInflater, viewGroup, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemTwoBtnBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToRoot, @Nullable DataBindingComponent dataBindingComponent) {
        return (ItemTwoBtnBinding) DataBindingUtil.inflate(layoutInflater, R.layout.item_two_btn, viewGroup, attachToRoot, dataBindingComponent);
    }

    private boolean onChangeData(ItemTwoBtnVModel itemTwoBtnVModel, int fieldId) {
        // Only a whole-object notification (BR._all) counts. A change to a single VM property does
        // not refresh the listeners, so the VM must notify on BR._all or be set again.
        if (fieldId != BR._all) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        return true;
    }

    @Nullable
    public ItemTwoBtnVModel getData() {
        return this.mData;
    }

    @Override // android.databinding.ViewDataBinding
    protected void executeBindings() {
        long dirtyFlags;
        // The bits are copied and cleared in one locked step, so a change during the writes below
        // triggers another pass.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        ItemTwoBtnVModel itemTwoBtnVModel = this.mData;
        View.OnClickListener cancelListener = null;
        View.OnClickListener okListener = null;
        // With a null VM both listeners stay null, and the assignments below remove any listeners
        // set earlier.
        if ((dirtyFlags & 3) != 0 && itemTwoBtnVModel != null) {
            cancelListener = itemTwoBtnVModel.getCancel();
            okListener = itemTwoBtnVModel.getOk();
        }
        if ((dirtyFlags & 3) != 0) {
            // mboundView1 gets the cancel listener and mboundView2 the ok listener; both are
            // replaced whenever either bit is set.
            this.mboundView1.setOnClickListener(cancelListener);
            this.mboundView2.setOnClickListener(okListener);
        }
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0;
        }
    }

    public void invalidateAll() {
        synchronized (this) {
            // Bit 2 alone suffices, because mask 3 includes it.
            this.mDirtyFlags = 2;
        }
        requestRebind();
    }

    @Override // android.databinding.ViewDataBinding
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the VM registered in setData; any other slot is ignored.
        switch (localFieldId) {
            case 0:
                return onChangeData((ItemTwoBtnVModel) object, fieldId);
            default:
                return false;
        }
    }

    public void setData(@Nullable ItemTwoBtnVModel itemTwoBtnVModel) {
        // Moves the change listener from the previous VM to this one, so only the current VM's
        // BR._all notifications reach onChangeData.
        updateRegistration(0, itemTwoBtnVModel);
        this.mData = itemTwoBtnVModel;
        synchronized (this) {
            // Bit 1 makes the next pass fetch both listeners from the new VM.
            this.mDirtyFlags |= 1;
        }
        notifyPropertyChanged(BR.data);
        super.requestRebind();
    }

    @Override // android.databinding.ViewDataBinding
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Only BR.data is taken. A wrong-typed value throws ClassCastException from the cast;
        // other ids return false.
        switch (variableId) {
            case BR.data:
                setData((ItemTwoBtnVModel) variable);
                return true;
            default:
                return false;
        }
    }
}
