/*
 * Drives the message list's edit-mode footer from a MsgFooterVModel. The view model is registered
 * as observable slot 0, so its property changes arrive in onFieldChange and set dirty bits.
 * executeBindings turns those bits into two effects: the root's visibility from isShow and the
 * delete text's click listener. setData, invalidateAll and observed changes each set bits and
 * request a rebind, so several changes before the next frame fold into one executeBindings pass.
 * The select-all checkbox is only exposed for callers; no value is bound to it.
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
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.dranorex.ldhealth.BR;
import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.viewmodel.me.MsgFooterVModel;

import io.galvafen.library.ui.binding.BaseBindingAdapter;

/**
 * Binds item_msg_footer: the edit-mode footer: select-all box and delete. Dirty bits: 0x1 data
 * replaced or whole change, 0x2 BR.isShow, 0x4 invalidateAll.
 */
public class ItemMsgFooterBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // cb_option has no bound expression and is located by id into slot 2, so its tag is left
        // untouched in the constructor.
        sViewsWithIds.put(R.id.cb_option, 2);
    }

    // views
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    public final TextView tvDelete;
    @NonNull
    public final CheckBox cbOption;
    // variables
    @Nullable
    private MsgFooterVModel mData;
    // dirty flag
    private long mDirtyFlags = -1;

    public ItemMsgFooterBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // 1 is the number of observable slots, used by updateRegistration(0, ...) for the view
        // model. mapBindings fills 3 slots: the root, the tagged delete text and the id-mapped
        // checkbox.
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvDelete = (TextView) bindings[1];
        this.tvDelete.setTag(null);
        this.cbOption = (CheckBox) bindings[2];
        setRootTag(root);
        // Sets 0x4 and schedules the first pass, which covers both masks in executeBindings.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x4 lies inside both 0x7 and 0x5, so a full invalidation refreshes both visibility
            // and the listener.
            mDirtyFlags = 0x4L;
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
            setData((MsgFooterVModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setData(@Nullable MsgFooterVModel Data) {
        // Registers the new object in slot 0, replacing any earlier registration so only the
        // current view model's changes reach onChangeData. A null argument leaves nothing
        // observed.
        updateRegistration(0, Data);
        this.mData = Data;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifies listeners of this binding itself, then schedules executeBindings with bit 0x1
        // set.
        notifyPropertyChanged(BR.data);
        super.requestRebind();
    }

    @Nullable
    public MsgFooterVModel getData() {
        return mData;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            // Slot 0 is the only observed object. Any other slot is reported as no change.
            case 0:
                return onChangeData((MsgFooterVModel) object, fieldId);
        }
        return false;
    }

    private boolean onChangeData(MsgFooterVModel Data, int fieldId) {
        // Returns true only for the ids that map to a dirty bit, which tells the superclass a
        // rebind is needed. Changes to other properties are ignored.
        switch (fieldId) {
            case BR._all: {
                synchronized (this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
            case BR.isShow: {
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
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        MsgFooterVModel data = mData;
        int dataIsShow = 0;
        View.OnClickListener dataDeleteListener = null;

        // Example: an isShow change sets only 0x2. 0x2 & 0x7 is nonzero, so isShow is read and
        // applied. 0x2 & 0x5 is zero, so the delete listener is neither re-read nor reset. setData
        // (0x1) or invalidateAll (0x4) hits both masks.
        if ((dirtyFlags & 0x7L) != 0) {
            if ((dirtyFlags & 0x7L) != 0) {
                // When data is null, isShow stays 0 and the listener stays null, so the footer
                // gets 0 for visibility and the delete text loses its click listener.
                if (data != null) {
                    // read data.isShow
                    dataIsShow = data.getIsShow();
                }
            }
            if ((dirtyFlags & 0x5L) != 0) {
                if (data != null) {
                    // read data.deleteListener
                    dataDeleteListener = data.getDeleteListener();
                }
            }
        }
        if ((dirtyFlags & 0x7L) != 0) {
            // The int from isShow goes straight to the shared visibility adapter rather than to
            // View.setVisibility here.
            BaseBindingAdapter.visibility(this.mboundView0, dataIsShow);
        }
        if ((dirtyFlags & 0x5L) != 0) {
            // Passing null removes any earlier listener, which is what happens after
            // setData(null).
            this.tvDelete.setOnClickListener(dataDeleteListener);
        }
    }

    @NonNull
    public static ItemMsgFooterBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemMsgFooterBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<ItemMsgFooterBinding>inflate(inflater, R.layout.item_msg_footer, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ItemMsgFooterBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemMsgFooterBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflated without a parent, so the root's layout params are not resolved against any
        // container.
        return bind(inflater.inflate(R.layout.item_msg_footer, null, false), bindingComponent);
    }

    @NonNull
    public static ItemMsgFooterBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemMsgFooterBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Rejects any view that is not this layout's root, such as a footer from another layout,
        // with a RuntimeException.
        if (!"layout/item_msg_footer_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemMsgFooterBinding(bindingComponent, view);
    }
}
