/*
 * Wraps the activity_message_type view tree and keeps two views in step with a message-type view
 * model: the urgent row's click listener and the dot's visibility. setData registers the view
 * model as an observed field, so its whole-object and isShowTheUrgentPoint notifications set bits.
 * executeBindings tests those bits to decide which views to refresh. The header include and the
 * list are exposed to the owning code, and the header runs its own bindings through
 * executeBindingsOn at the end of each pass.
 */
package cn.dranorex.ldhealth.databinding;

import android.arch.lifecycle.LifecycleOwner;
import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.dranorex.ldhealth.BR;
import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.viewmodel.me.MessageTypeViewModel;

import io.galvafen.library.ui.binding.BaseBindingAdapter;

/**
 * Binds activity_message_type: a header, the urgent-message row with its new-message dot, and the
 * other message types in a list. Dirty bits: 0x1 data replaced or whole change, 0x2 includeHeader,
 * 0x4 BR.isShowTheUrgentPoint, 0x8 invalidateAll.
 */
public class ActivityMessageTypeBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Slots: 0 root, 1 urgent row and 2 dot (views with binding expressions), 3 header
        // include, 4 list found by id. The count 5 must cover them all.
        sIncludes = new ViewDataBinding.IncludedLayouts(5);
        sIncludes.setIncludes(0, new String[] {"include_header"}, new int[] {3}, new int[] {R.layout.include_header});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.rcv_setting, 4);
    }

    // views
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    public final RelativeLayout rlUrgent;
    @NonNull
    public final ImageView ivUrgentPoint;
    @Nullable
    public final IncludeHeaderBinding includeHeader;
    @NonNull
    public final RecyclerView rcvSetting;
    // variables
    @Nullable
    private MessageTypeViewModel mData;
    // dirty flag
    private long mDirtyFlags = -1;

    public ActivityMessageTypeBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Two observed local fields: 0 the view model, registered in setData, and 1 the header
        // binding.
        super(bindingComponent, root, 2);
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.rlUrgent = (RelativeLayout) bindings[1];
        this.rlUrgent.setTag(null);
        this.ivUrgentPoint = (ImageView) bindings[2];
        this.ivUrgentPoint.setTag(null);
        this.includeHeader = (IncludeHeaderBinding) bindings[3];
        // Registers the header so its changes arrive as local field 1 and it rebinds with this
        // binding.
        setContainedBinding(this.includeHeader);
        this.rcvSetting = (RecyclerView) bindings[4];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x8 marks a full refresh. It falls inside both masks that executeBindings tests, so
            // every view binding runs.
            mDirtyFlags = 0x8L;
        }
        includeHeader.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (includeHeader.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (BR.data == variableId) {
            setData((MessageTypeViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setData(@Nullable MessageTypeViewModel Data) {
        // Moves the property listener from the previous view model to this one, or drops it for
        // null, so later notifications arrive as local field 0.
        updateRegistration(0, Data);
        this.mData = Data;
        synchronized (this) {
            // Marks a data swap even when the same instance is set again.
            mDirtyFlags |= 0x1L;
        }
        // Notifies observers of this binding that its data variable changed, then schedules a
        // pass.
        notifyPropertyChanged(BR.data);
        super.requestRebind();
    }

    @Nullable
    public MessageTypeViewModel getData() {
        return mData;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        includeHeader.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeData((MessageTypeViewModel) object, fieldId);
            case 1:
                return onChangeIncludeHeader((IncludeHeaderBinding) object, fieldId);
        }
        return false;
    }

    private boolean onChangeData(MessageTypeViewModel Data, int fieldId) {
        switch (fieldId) {
            // A whole-object change sets the same bit as a data swap, so both views are refreshed.
            case BR._all: {
                synchronized (this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
            // An isShowTheUrgentPoint change sets only 0x4, so the dot is refreshed and the click
            // listener is left as it is.
            case BR.isShowTheUrgentPoint: {
                synchronized (this) {
                    mDirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }

    private boolean onChangeIncludeHeader(IncludeHeaderBinding IncludeHeader, int fieldId) {
        switch (fieldId) {
            case BR._all: {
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
        // Snapshot and reset under the lock, so changes flagged during the pass survive for the
        // next one.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        MessageTypeViewModel data = mData;
        View.OnClickListener dataOnClickUrgentMsg = null;
        int dataIsShowTheUrgentPoint = 0;

        // 0xd = 0x1 | 0x4 | 0x8: a data swap, an urgent-dot change or a full refresh. A
        // header-only change (0x2) skips both views.
        if ((dirtyFlags & 0xdL) != 0) {
            // 0x9 = 0x1 | 0x8, so the listener is read only on a data swap or full refresh. For
            // example, flags 0x4 give 0x4 & 0x9 = 0, and the listener is neither read nor reset.
            if ((dirtyFlags & 0x9L) != 0) {
                // With a null view model the listener stays null and the dot value stays 0, so the
                // row's click handler is removed.
                if (data != null) {
                    // read data.onClickUrgentMsg
                    dataOnClickUrgentMsg = data.onClickUrgentMsg();
                }
            }
            if ((dirtyFlags & 0xdL) != 0) {
                if (data != null) {
                    // read data.isShowTheUrgentPoint
                    dataIsShowTheUrgentPoint = data.getIsShowTheUrgentPoint();
                }
            }
        }
        if ((dirtyFlags & 0x9L) != 0) {
            // Setting a null listener removes any previous click handler from the row.
            this.rlUrgent.setOnClickListener(dataOnClickUrgentMsg);
        }
        if ((dirtyFlags & 0xdL) != 0) {
            // Passes the raw int to the adapter, which decides the dot's visibility.
            BaseBindingAdapter.visibility(this.ivUrgentPoint, dataIsShowTheUrgentPoint);
        }
        // The header binds after this binding's own views in every pass.
        executeBindingsOn(includeHeader);
    }

    @NonNull
    public static ActivityMessageTypeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityMessageTypeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<ActivityMessageTypeBinding>inflate(inflater, R.layout.activity_message_type, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ActivityMessageTypeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityMessageTypeBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Null parent and no attach, so the root gets no parent layout params.
        return bind(inflater.inflate(R.layout.activity_message_type, null, false), bindingComponent);
    }

    @NonNull
    public static ActivityMessageTypeBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityMessageTypeBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Rejects any view whose tag is not the activity_message_type root tag, null included.
        if (!"layout/activity_message_type_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityMessageTypeBinding(bindingComponent, view);
    }
}
