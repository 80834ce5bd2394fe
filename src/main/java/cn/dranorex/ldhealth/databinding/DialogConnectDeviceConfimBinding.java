/*
 * Connects a view tree inflated from dialog_connect_device_confim to a
 * DialogConnectDeviceConfirmVM, so the cancel and confirm buttons take the view model's negative
 * and positive click listeners. Every static inflate and bind route ends in the constructor. The
 * constructor maps the tree's views into fields and marks everything dirty. setData and
 * onChangeData set bits in mDirtyFlags under the object lock and ask for a rebind. executeBindings
 * later takes and clears those bits and pushes the listeners to the buttons. The check box is only
 * exposed as a field and gets no value from the view model.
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
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import cn.dranorex.ldhealth.BR;
import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.viewmodel.me.DialogConnectDeviceConfirmVM;

/**
 * Binds dialog_connect_device_confim: the "do not show again" box and the cancel and connect
 * buttons. Dirty bits: 0x1 data replaced or whole change, 0x2 invalidateAll.
 */
public class DialogConnectDeviceConfimBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // The check box has an id but no binding expression, so it is registered here by id and
        // lands at index 3 of the mapped array; the constructor leaves its tag untouched.
        sViewsWithIds.put(R.id.cb_nolonger, 3);
    }

    // views
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    public final Button btnCancel;
    @NonNull
    public final Button btnConfirm;
    @NonNull
    public final CheckBox cbNolonger;
    // variables
    @Nullable
    private DialogConnectDeviceConfirmVM mData;
    // dirty flag
    private long mDirtyFlags = -1;

    public DialogConnectDeviceConfimBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The 1 reserves one observable slot, which setData fills through updateRegistration(0,
        // ...) to watch the view model.
        super(bindingComponent, root, 1);
        // Four views are mapped: the root at 0, the two buttons at 1 and 2, and the check box at 3
        // from sViewsWithIds.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.btnCancel = (Button) bindings[1];
        this.btnCancel.setTag(null);
        this.btnConfirm = (Button) bindings[2];
        this.btnConfirm.setTag(null);
        this.cbNolonger = (CheckBox) bindings[3];
        setRootTag(root);
        // Forces a first full pass, so the buttons are bound even if setData is never called; with
        // mData still null they get null listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
        }
        // requestRebind schedules executeBindings rather than running it at once, so several
        // changes before the next frame are applied in one pass.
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
            setData((DialogConnectDeviceConfirmVM) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setData(@Nullable DialogConnectDeviceConfirmVM Data) {
        // Moves the change listener from the previous view model to this one in slot 0, so later
        // notifications from Data reach onFieldChange; passing null just drops the old
        // registration.
        updateRegistration(0, Data);
        this.mData = Data;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.data);
        super.requestRebind();
    }

    @Nullable
    public DialogConnectDeviceConfirmVM getData() {
        return mData;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeData((DialogConnectDeviceConfirmVM) object, fieldId);
        }
        return false;
    }

    private boolean onChangeData(DialogConnectDeviceConfirmVM Data, int fieldId) {
        switch (fieldId) {
            // Only a whole-object change marks the binding dirty; a notification for a single
            // property returns false and schedules nothing, so a listener swapped on the view
            // model is picked up only after a whole-object change or another setData.
            case BR._all: {
                synchronized (this) {
                    mDirtyFlags |= 0x1L;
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
            // Taking and clearing the flags together under the lock keeps changes that arrive
            // while binding runs for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        DialogConnectDeviceConfirmVM data = mData;
        View.OnClickListener dataNegativeListener = null;
        View.OnClickListener dataPositiveListener = null;

        // 0x3 covers both bits: after setData the flags are 0x1, after invalidateAll 0x2, and
        // either one reads both listeners; a null data leaves them null, which removes the
        // buttons' listeners.
        if ((dirtyFlags & 0x3L) != 0) {
            if (data != null) {
                // read data.negativeListener
                dataNegativeListener = data.getNegativeListener();
                // read data.positiveListener
                dataPositiveListener = data.getPositiveListener();
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            this.btnCancel.setOnClickListener(dataNegativeListener);
            this.btnConfirm.setOnClickListener(dataPositiveListener);
        }
    }

    @NonNull
    public static DialogConnectDeviceConfimBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static DialogConnectDeviceConfimBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<DialogConnectDeviceConfimBinding>inflate(inflater, R.layout.dialog_connect_device_confim, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static DialogConnectDeviceConfimBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static DialogConnectDeviceConfimBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.dialog_connect_device_confim, null, false), bindingComponent);
    }

    @NonNull
    public static DialogConnectDeviceConfimBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static DialogConnectDeviceConfimBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The tag check rejects a view inflated from another layout with a RuntimeException that
        // names the tag it found.
        if (!"layout/dialog_connect_device_confim_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new DialogConnectDeviceConfimBinding(bindingComponent, view);
    }
}
