/*
 * Keeps the five views of the item_me_profile layout in step with an ItemMeProfileVModel. setData
 * registers the model as observed field 0 and marks bit 0x1. Property callbacks from the model
 * reach onFieldChange and then onChangeData, which set one bit for each known property.
 * executeBindings later takes and clears those bits, then re-reads and writes only the groups
 * whose masks match. Every read and write of mDirtyFlags happens under the instance lock, and the
 * constructor's invalidateAll sets 0x10 so the first pass writes every view.
 */
package cn.dranorex.ldhealth.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.ImageViewBindingAdapter;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.adapters.ViewBindingAdapter;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.dranorex.ldhealth.BR;
import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.view.binding.GBindingAdapter;
import cn.dranorex.ldhealth.viewmodel.me.ItemMeProfileVModel;

import io.galvafen.library.ui.binding.BaseBindingAdapter;

public class ItemMeProfileBinding extends ViewDataBinding {
    /**
     * No included layouts, so mapBindings has no nested bindings to build.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * With no id-to-slot table, all five slots are bound views, and each has its tag cleared in
     * the constructor.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    @NonNull
    public final ImageView ivAvatar;
    @Nullable
    private ItemMeProfileVModel mData;
    /**
     * Starts with every bit set until the constructor's invalidateAll replaces it with 0x10. The
     * bits are 0x1 for a new model or BR._all, 0x2 for placeHolder, 0x4 for gender, 0x8 for name
     * and 0x10 for a full invalidation.
     */
    private long mDirtyFlags = -1L;
    @NonNull
    private final RelativeLayout rlRoot;
    @NonNull
    private final ImageView ivArrow;
    @NonNull
    public final TextView tvName;
    @NonNull
    public final TextView tvPhone;

    public ItemMeProfileBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The 1 is the count of observed local fields: only the model, registered as field 0 in
        // setData.
        super(bindingComponent, root, 1);
        // Slot order is 0 root layout, 1 avatar, 2 name, 3 arrow and 4 phone. Each cast below must
        // match the layout's view type, or the constructor throws ClassCastException.
        Object[] bindings =
                mapBindings(
                        bindingComponent, root, 5, ItemMeProfileBinding.sIncludes, ItemMeProfileBinding.sViewsWithIds);
        this.ivAvatar = (ImageView) bindings[1];
        this.ivAvatar.setTag(null);
        this.rlRoot = (RelativeLayout) bindings[0];
        this.rlRoot.setTag(null);
        this.ivArrow = (ImageView) bindings[3];
        this.ivArrow.setTag(null);
        this.tvName = (TextView) bindings[2];
        this.tvName.setTag(null);
        this.tvPhone = (TextView) bindings[4];
        this.tvPhone.setTag(null);
        // setRootTag stores this binding on the root view so the binding can later be found from
        // that view.
        setRootTag(root);
        // Schedules the first pass with bit 0x10, which every mask in executeBindings includes.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // This assigns rather than ORs, so any pending bits are replaced. Nothing is lost,
            // because 0x10 alone already matches every mask.
            mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any bit still set, including the 0x10 of a fresh binding, means a pass is still
            // owed.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only BR.data is accepted. Any other id returns false and leaves the binding
        // unchanged.
        if (BR.data == variableId) {
            setData((ItemMeProfileVModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setData(@Nullable ItemMeProfileVModel Data) {
        // Moves the observer from any previous model to this one, or stops observing when given
        // null. Model callbacks then reach onFieldChange with localFieldId 0.
        updateRegistration(0, Data);
        this.mData = Data;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        // notifyPropertyChanged tells listeners on this binding that its data variable changed.
        // requestRebind then schedules executeBindings to pick up bit 0x1.
        notifyPropertyChanged(BR.data);
        super.requestRebind();
    }

    @Nullable
    public ItemMeProfileVModel getData() {
        return mData;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0 exists, matching the count passed to the constructor. Any other id
        // returns false and marks nothing.
        switch (localFieldId) {
            case 0:
                return onChangeData((ItemMeProfileVModel) object, fieldId);
        }
        return false;
    }

    /**
     * Maps a property id on the model to its dirty bit. BR._all means every property changed, so it
     * sets 0x1, which is in every mask. Unknown ids return false and schedule no rebind.
     */
    private boolean onChangeData(ItemMeProfileVModel Data, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        } else if (fieldId == BR.placeHolder) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        } else if (fieldId == BR.gender) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        } else if (fieldId == BR.name) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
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
            // Snapshot and clear happen in one locked step. A change that arrives during this pass
            // sets fresh bits for the next pass instead of being wiped.
            mDirtyFlags = 0;
        }
        Drawable dataGender = null;
        Drawable dataPlaceHolder = null;
        String dataName = null;
        boolean dataIsClcikable = false;
        View.OnClickListener dataListener = null;
        String dataPhone = null;
        String dataAvatar = null;
        // The model is read once into a local, so the whole pass uses one model. With a null model
        // every getter is skipped and the views get the defaults above: null text and drawables,
        // false for clickable and 0 for the visibility int.
        ItemMeProfileVModel data = mData;
        int dataIsArrowVisible = 0;

        // 0x1f is the union of all five bits. Example: a BR.name callback leaves the flags at 0x8,
        // which matches only the 0x19 read and the tvName text write, so the gender drawable on
        // the same TextView is left alone.
        if ((dirtyFlags & 0x1fL) != 0) {

            // 0x15 is 0x10, 0x4 and 0x1, so the gender drawable is re-read on BR.gender, on a
            // new model, or on a full invalidation.
            if (((dirtyFlags & 0x15L) != 0)) {

                if (data != null) {
                    // read data.gender
                    dataGender = data.getGender();
                }
            }
            // 0x13 adds bit 0x2, so BR.placeHolder refreshes the avatar and its placeholder together.
            if (((dirtyFlags & 0x13L) != 0)) {

                if (data != null) {
                    // read data.avatar
                    dataAvatar = data.getAvatar();
                    // read data.placeHolder
                    dataPlaceHolder = data.getPlaceHolder();
                }
            }
            // 0x19 adds bit 0x8, so BR.name refreshes only the name text.
            if (((dirtyFlags & 0x19L) != 0)) {

                if (data != null) {
                    // read data.name
                    dataName = data.getName();
                }
            }
            // 0x11 holds no property bit. Clickability, listener, phone and arrow visibility are
            // therefore re-read only for a new model, BR._all or invalidateAll.
            if (((dirtyFlags & 0x11L) != 0)) {

                if (data != null) {
                    // read data.isClcikable
                    dataIsClcikable = data.getIsClcikable();
                    // read data.listener
                    dataListener = data.getListener();
                    // read data.phone
                    dataPhone = data.getPhone();
                    // read data.isArrowVisible
                    dataIsArrowVisible = data.getIsArrowVisible();
                }
            }
        }
        if ((dirtyFlags & 0x13L) != 0) {

            // The placeholder is put straight into the ImageView before loadRoundImage receives
            // the avatar string and the same placeholder.
            ImageViewBindingAdapter.setImageDrawable(this.ivAvatar, dataPlaceHolder);
            GBindingAdapter.loadRoundImage(this.ivAvatar, dataAvatar, dataPlaceHolder);
        }
        if ((dirtyFlags & 0x11L) != 0) {

            // The listener and the clickable flag come from the same model read and are passed as
            // one pair.
            ViewBindingAdapter.setOnClick(this.rlRoot, dataListener, dataIsClcikable);
            BaseBindingAdapter.visibility(this.ivArrow, dataIsArrowVisible);
            TextViewBindingAdapter.setText(this.tvPhone, dataPhone);
        }
        if ((dirtyFlags & 0x15L) != 0) {

            // Gender and name write to the same TextView but under separate masks, so either can
            // change without touching the other.
            TextViewBindingAdapter.setDrawableRight(this.tvName, dataGender);
        }
        if ((dirtyFlags & 0x19L) != 0) {

            TextViewBindingAdapter.setText(this.tvName, dataName);
        }
    }

    @NonNull
    public static ItemMeProfileBinding inflate(@NonNull LayoutInflater inflater,
                                               @Nullable ViewGroup root,
                                               boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemMeProfileBinding inflate(@NonNull LayoutInflater inflater,
                                               @Nullable ViewGroup root,
                                               boolean attachToRoot,
                                               @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates item_me_profile under root and returns a binding of this type
        // for it.
        return DataBindingUtil.<ItemMeProfileBinding>inflate(inflater, R.layout.item_me_profile,
                root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ItemMeProfileBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemMeProfileBinding inflate(@NonNull LayoutInflater inflater,
                                               @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and then goes through bind, so the tag check applies on this
        // path too.
        return bind(inflater.inflate(R.layout.item_me_profile, null, false), bindingComponent);
    }

    @NonNull
    public static ItemMeProfileBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemMeProfileBinding bind(@NonNull View view,
                                            @Nullable DataBindingComponent bindingComponent) {
        // The root's tag must name this layout with suffix 0. A view from any other layout fails
        // here, and its tag appears in the message.
        if (!"layout/item_me_profile_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemMeProfileBinding(bindingComponent, view);
    }
}
