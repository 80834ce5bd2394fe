/*
 * Keeps the nine views of the item_msg layout in step with an ItemMsgVModel. setData registers the
 * model as observed field 0 and marks bit 0x1. Property callbacks pass through onFieldChange into
 * onChangeData, which sets one bit per known property. executeBindings takes and clears the bits
 * and refreshes only the groups whose masks match. The row holds a checkbox, an avatar, a name
 * with a gender drawable, a phone, a message and an action row whose two text views take the
 * reject and accept listeners.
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
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.dranorex.ldhealth.BR;
import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.view.binding.GBindingAdapter;
import cn.dranorex.ldhealth.viewmodel.me.ItemMsgVModel;

import io.galvafen.library.ui.binding.BaseBindingAdapter;

/**
 * Binds an ItemMsgVModel to the item_msg layout. Dirty bits: 0x1 means a new model or a change to
 * all properties. 0x2, 0x4, 0x8, 0x10 and 0x20 are BR.isEditable, BR.isCheckedVisible, BR.placeHolder, BR.msg and BR.isShow in that
 * order. 0x40 is a full invalidation. 0x7f covers all of them.
 */
public class ItemMsgBinding extends ViewDataBinding {
    /**
     * No included layouts and no id-to-slot table, so all nine slots are bound views, and each has
     * its tag cleared in the constructor.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    @NonNull
    public final CheckBox cbOption;
    @NonNull
    public final ImageView ivAvatar;
    @Nullable
    private ItemMsgVModel mData;
    /**
     * Starts with every bit set until the constructor's invalidateAll replaces it with 0x40.
     */
    private long mDirtyFlags = -1L;
    @NonNull
    private final LinearLayout llRoot;
    @NonNull
    private final LinearLayout llActions;
    @NonNull
    private final TextView tvAction;
    @NonNull
    public final TextView textView2;
    @NonNull
    public final TextView tvMsg;
    @NonNull
    public final TextView tvName;
    @NonNull
    public final TextView tvPhone;

    public ItemMsgBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // One observed local field: the model, registered as field 0 in setData.
        super(bindingComponent, root, 1);
        // Slot order is 0 root, 1 checkbox, 2 avatar, 3 name, 4 message, 5 phone, 6 action row, 7
        // textView2 and 8 tvAction. Each cast must match the layout's view type.
        Object[] bindings =
                mapBindings(bindingComponent, root, 9, ItemMsgBinding.sIncludes, ItemMsgBinding.sViewsWithIds);
        this.cbOption = (CheckBox) bindings[1];
        this.cbOption.setTag(null);
        this.ivAvatar = (ImageView) bindings[2];
        this.ivAvatar.setTag(null);
        this.llRoot = (LinearLayout) bindings[0];
        this.llRoot.setTag(null);
        this.llActions = (LinearLayout) bindings[6];
        this.llActions.setTag(null);
        this.tvAction = (TextView) bindings[8];
        this.tvAction.setTag(null);
        this.textView2 = (TextView) bindings[7];
        this.textView2.setTag(null);
        this.tvMsg = (TextView) bindings[4];
        this.tvMsg.setTag(null);
        this.tvName = (TextView) bindings[3];
        this.tvName.setTag(null);
        this.tvPhone = (TextView) bindings[5];
        this.tvPhone.setTag(null);
        setRootTag(root);
        // Sets 0x40, which every mask in executeBindings includes, so the first pass fills all
        // nine views.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // This assigns rather than ORs, so pending bits are dropped. That is harmless, because
            // 0x40 already matches every mask.
            mDirtyFlags = 0x40L;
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
            setData((ItemMsgVModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setData(@Nullable ItemMsgVModel Data) {
        // Moves the observer from any previous model to this one, or drops it when given null.
        // Model callbacks then arrive in onFieldChange as localFieldId 0.
        updateRegistration(0, Data);
        this.mData = Data;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifies listeners on this binding that data changed, then schedules a pass that sees
        // bit 0x1.
        notifyPropertyChanged(BR.data);
        super.requestRebind();
    }

    @Nullable
    public ItemMsgVModel getData() {
        return mData;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0 exists, so any other id returns false and marks nothing.
        switch (localFieldId) {
            case 0:
                return onChangeData((ItemMsgVModel) object, fieldId);
        }
        return false;
    }

    /**
     * BR._all sets 0x1, which every mask includes. Unknown ids return false and schedule no rebind.
     */
    private boolean onChangeData(ItemMsgVModel Data, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        } else if (fieldId == BR.isEditable) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        } else if (fieldId == BR.isCheckedVisible) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        } else if (fieldId == BR.placeHolder) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        } else if (fieldId == BR.msg) {
            synchronized (this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        } else if (fieldId == BR.isShow) {
            synchronized (this) {
                mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            // Snapshot and clear in one locked step, so a callback during this pass sets bits for
            // the next pass instead of being lost.
            mDirtyFlags = 0;
        }
        Drawable dataGender = null;
        int dataIsCheckedVisible = 0;
        Drawable dataPlaceHolder = null;
        String dataName = null;
        View.OnClickListener dataListener = null;
        String dataMsg = null;
        // A single local read of the model serves the whole pass. With a null model every getter
        // is skipped and the writes use the defaults above: null strings, drawables and listeners,
        // false for editable and 0 for both visibility ints.
        ItemMsgVModel data = mData;
        int dataIsShow = 0;
        String dataPhone = null;
        boolean dataIsEditable = false;
        String dataAvatar = null;
        View.OnClickListener dataRejectListener = null;
        View.OnClickListener dataAcceptListener = null;

        // 0x7f is the union of all seven bits. Example: a BR.isShow callback leaves the flags at
        // 0x20, which matches only 0x61. Just getIsShow is read, and only the llActions visibility
        // is written.
        if ((dirtyFlags & 0x7fL) != 0) {

            // 0x49 is 0x40, 0x8 and 0x1, so BR.placeHolder refreshes the avatar and its placeholder.
            if (((dirtyFlags & 0x49L) != 0)) {

                if (data != null) {
                    // read data.avatar
                    dataAvatar = data.getAvatar();
                    // read data.placeHolder
                    dataPlaceHolder = data.getPlaceHolder();
                }
            }
            // 0x45 adds bit 0x4, so BR.isCheckedVisible changes the checkbox visibility.
            if (((dirtyFlags & 0x45L) != 0)) {

                if (data != null) {
                    // read data.isCheckedVisible
                    dataIsCheckedVisible = data.getIsCheckedVisible();
                }
            }
            // 0x41 holds no property bit. Both action listeners, gender, name and phone are
            // therefore re-read only for a new model, BR._all or invalidateAll.
            if (((dirtyFlags & 0x41L) != 0)) {

                if (data != null) {
                    // read data.rejectListener
                    dataRejectListener = data.getRejectListener();
                    // read data.acceptListener
                    dataAcceptListener = data.getAcceptListener();
                    // read data.gender
                    dataGender = data.getGender();
                    // read data.name
                    dataName = data.getName();
                    // read data.phone
                    dataPhone = data.getPhone();
                }
            }
            // 0x43 adds bit 0x2, so BR.isEditable refreshes the root listener and the editable flag
            // together. The two are always passed to setOnClick as a pair.
            if (((dirtyFlags & 0x43L) != 0)) {

                if (data != null) {
                    // read data.listener
                    dataListener = data.getListener();
                    // read data.isEditable
                    dataIsEditable = data.getIsEditable();
                }
            }
            // 0x51 adds bit 0x10, so BR.msg refreshes the message text.
            if (((dirtyFlags & 0x51L) != 0)) {

                if (data != null) {
                    // read data.msg
                    dataMsg = data.getMsg();
                }
            }
            // 0x61 adds bit 0x20, so BR.isShow changes the visibility of the action row.
            if (((dirtyFlags & 0x61L) != 0)) {

                if (data != null) {
                    // read data.isShow
                    dataIsShow = data.getIsShow();
                }
            }
        }
        // Each write below uses the same mask as its read above, so a view is never written with a
        // default left by a skipped read.
        if ((dirtyFlags & 0x45L) != 0) {

            BaseBindingAdapter.visibility(this.cbOption, dataIsCheckedVisible);
        }
        if ((dirtyFlags & 0x49L) != 0) {

            // Unlike ItemMeProfileBinding, no placeholder is set on the ImageView first; the
            // avatar string and the placeholder both go straight to loadRoundImage.
            GBindingAdapter.loadRoundImage(this.ivAvatar, dataAvatar, dataPlaceHolder);
        }
        if ((dirtyFlags & 0x43L) != 0) {

            // The editable flag is the clickable argument, so it decides whether the root row
            // takes clicks along with its listener.
            ViewBindingAdapter.setOnClick(this.llRoot, dataListener, dataIsEditable);
        }
        if ((dirtyFlags & 0x61L) != 0) {

            BaseBindingAdapter.visibility(this.llActions, dataIsShow);
        }
        if ((dirtyFlags & 0x41L) != 0) {

            // The reject listener goes to tvAction and the accept listener to textView2. A null
            // model passes null to both.
            this.tvAction.setOnClickListener(dataRejectListener);
            this.textView2.setOnClickListener(dataAcceptListener);
            // The name text and the gender drawable share tvName and the 0x41 mask, so they always
            // refresh together.
            TextViewBindingAdapter.setDrawableRight(this.tvName, dataGender);
            TextViewBindingAdapter.setText(this.tvName, dataName);
            TextViewBindingAdapter.setText(this.tvPhone, dataPhone);
        }
        if ((dirtyFlags & 0x51L) != 0) {

            TextViewBindingAdapter.setText(this.tvMsg, dataMsg);
        }
    }

    @NonNull
    public static ItemMsgBinding inflate(@NonNull LayoutInflater inflater,
                                         @Nullable ViewGroup root,
                                         boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemMsgBinding inflate(@NonNull LayoutInflater inflater,
                                         @Nullable ViewGroup root,
                                         boolean attachToRoot,
                                         @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates item_msg under root and returns a binding of this type for it.
        return DataBindingUtil.<ItemMsgBinding>inflate(inflater, R.layout.item_msg,
                root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ItemMsgBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemMsgBinding inflate(@NonNull LayoutInflater inflater,
                                         @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and then calls bind, so the tag check also guards this path.
        return bind(inflater.inflate(R.layout.item_msg, null, false), bindingComponent);
    }

    @NonNull
    public static ItemMsgBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemMsgBinding bind(@NonNull View view,
                                      @Nullable DataBindingComponent bindingComponent) {
        // The root's tag must name item_msg with suffix 0. Any other view fails here, and its tag
        // appears in the message.
        if (!"layout/item_msg_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemMsgBinding(bindingComponent, view);
    }
}
