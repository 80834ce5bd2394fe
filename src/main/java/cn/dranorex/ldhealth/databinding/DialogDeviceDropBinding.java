/*
 * Connects the dialog_device_drop view tree to a DeviceDropViewModel: the text view shows its
 * content, and the finish button takes its visibility value and click listener. Construction
 * through inflate or bind maps the views and marks all of them dirty. setData and property
 * notifications from the view model set bits in mDirtyFlags and ask for a rebind. executeBindings
 * then reads only the properties whose bits are set, or all of them when the data or invalidate
 * bit is set, and writes them to the views. The masks pair each view with its own property, so a
 * content change does not touch the button.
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
import cn.dranorex.ldhealth.viewmodel.breathe.DeviceDropViewModel;

import io.galvafen.library.ui.binding.BaseBindingAdapter;

/**
 * Binds dialog_device_drop: the message and the finish button. The listener is read again when the
 * button is shown, since it is set after binding. Dirty bits: 0x1 data replaced or whole change,
 * 0x2 BR.content, 0x4 BR.isFinishVisible, 0x8 invalidateAll.
 */
public class DialogDeviceDropBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // No view is registered by id, so each mapped view is found through the layout's tags.
        sViewsWithIds = null;
    }

    // views
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    public final TextView tvContent;
    @NonNull
    public final Button btnFinish;
    // variables
    @Nullable
    private DeviceDropViewModel mData;
    // dirty flag
    private long mDirtyFlags = -1;

    public DialogDeviceDropBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // One observable slot, used by setData to watch the view model.
        super(bindingComponent, root, 1);
        // Three views are mapped: the root at 0, the text view at 1 and the button at 2.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvContent = (TextView) bindings[1];
        this.tvContent.setTag(null);
        this.btnFinish = (Button) bindings[2];
        this.btnFinish.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x8 is the invalidate bit, and it is part of every mask in executeBindings, so every
            // view is rewritten.
            mDirtyFlags = 0x8L;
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
            setData((DeviceDropViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setData(@Nullable DeviceDropViewModel Data) {
        // Moves the change listener to the new view model in slot 0; null only unregisters the old
        // one.
        updateRegistration(0, Data);
        this.mData = Data;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.data);
        super.requestRebind();
    }

    @Nullable
    public DeviceDropViewModel getData() {
        return mData;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeData((DeviceDropViewModel) object, fieldId);
        }
        return false;
    }

    private boolean onChangeData(DeviceDropViewModel Data, int fieldId) {
        switch (fieldId) {
            // Each recognised property sets its own bit and returns true, which makes the base
            // class schedule a rebind; other property ids return false and are ignored.
            case BR._all: {
                synchronized (this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
            case BR.content: {
                synchronized (this) {
                    mDirtyFlags |= 0x2L;
                }
                return true;
            }
            // The listener has no bit of its own and is read along with isFinishVisible, so a new
            // listener is applied only when visibility, the whole object or the data is reported
            // changed.
            case BR.isFinishVisible: {
                synchronized (this) {
                    mDirtyFlags |= 0x4L;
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
            // The flags are taken and cleared together under the lock, so a change during binding
            // survives for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        DeviceDropViewModel data = mData;
        // These defaults are used when data is null: no text, visibility value 0 for
        // BaseBindingAdapter.visibility, and no listener.
        String dataContent = null;
        int dataIsFinishVisible = 0;
        View.OnClickListener dataListener = null;

        // 0xf is the union of all four bits and only guards the reads.
        if ((dirtyFlags & 0xfL) != 0) {
            // 0xb = 0x8 | 0x2 | 0x1, that is invalidate, content or data; a lone BR.content
            // notification leaves flags 0x2, so only the text is read and set and the button is
            // left alone.
            if ((dirtyFlags & 0xbL) != 0) {
                if (data != null) {
                    // read data.content
                    dataContent = data.getContent();
                }
            }
            // 0xd = 0x8 | 0x4 | 0x1; a lone BR.isFinishVisible notification (0x4) refreshes
            // visibility and listener but skips the text.
            if ((dirtyFlags & 0xdL) != 0) {
                if (data != null) {
                    // read data.isFinishVisible
                    dataIsFinishVisible = data.getIsFinishVisible();
                    // read data.listener
                    dataListener = data.getListener();
                }
            }
        }
        if ((dirtyFlags & 0xbL) != 0) {
            TextViewBindingAdapter.setText(this.tvContent, dataContent);
        }
        if ((dirtyFlags & 0xdL) != 0) {
            // The int from the view model goes unchanged to the library adapter, and the click
            // listener is replaced in the same pass.
            BaseBindingAdapter.visibility(this.btnFinish, dataIsFinishVisible);
            this.btnFinish.setOnClickListener(dataListener);
        }
    }

    @NonNull
    public static DialogDeviceDropBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static DialogDeviceDropBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<DialogDeviceDropBinding>inflate(inflater, R.layout.dialog_device_drop, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static DialogDeviceDropBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static DialogDeviceDropBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.dialog_device_drop, null, false), bindingComponent);
    }

    @NonNull
    public static DialogDeviceDropBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static DialogDeviceDropBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A view whose tag does not name this layout throws a RuntimeException showing the tag it
        // found.
        if (!"layout/dialog_device_drop_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new DialogDeviceDropBinding(bindingComponent, view);
    }
}
