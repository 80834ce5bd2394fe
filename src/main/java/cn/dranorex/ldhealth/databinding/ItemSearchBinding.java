/*
 * Binds the item_search layout to an ItemSearchVModel: a row with an avatar image, name, phone
 * text and a second clickable text view. The dirty mask uses 0x1 for a model swap or whole-object
 * change, 0x2 for an isApplyVisible change and 0x4 for a full refresh. executeBindings turns those
 * bits into view updates. Any bit re-applies the visibility of mboundView4. Bits 0x1 or 0x4 also
 * reload the avatar, phone, name and the click listener on mboundView4. A visibility change
 * therefore skips the image load. setData registers the model for change events that feed the same
 * mask through onFieldChange.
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
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.dranorex.ldhealth.BR;
import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.view.binding.GBindingAdapter;
import cn.dranorex.ldhealth.viewmodel.me.ItemSearchVModel;

import io.galvafen.library.ui.binding.BaseBindingAdapter;

public class ItemSearchBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * No id-only views; all five views are found by their layout tags.
     */
    private static final SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    public final ImageView ivAvatar;
    @NonNull
    private final RelativeLayout mboundView0;
    @NonNull
    private final TextView mboundView3;
    @NonNull
    private final TextView mboundView4;
    @NonNull
    public final TextView tvName;
    // variables
    @Nullable
    private ItemSearchVModel mData;
    /**
     * All bits set so pending bindings are reported before invalidateAll narrows the mask to 0x4.
     */
    private long mDirtyFlags = -1L;

    public ItemSearchBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 1);
        // Slot 0 is the root row, 1 the avatar, 2 the name, 3 the phone text and 4 the view whose
        // visibility and listener come from the model.
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.ivAvatar = (ImageView) bindings[1];
        this.ivAvatar.setTag(null);
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView3 = (TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (TextView) bindings[4];
        this.mboundView4.setTag(null);
        this.tvName = (TextView) bindings[2];
        this.tvName.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
                // 0x4 lies inside both masks 0x5 and 0x7, so a full refresh runs every update in
                // executeBindings.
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.data == variableId) {
            setData((ItemSearchVModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setData(@Nullable ItemSearchVModel Data) {
        // Moves slot 0 observation to the new model, so its change events reach onFieldChange with
        // localFieldId 0.
        updateRegistration(0, Data);
        this.mData = Data;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.data);
        super.requestRebind();
    }
    @Nullable
    public ItemSearchVModel getData() {
        return mData;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Only slot 0 is registered. Other slots return false and trigger no rebind.
                return onChangeData((ItemSearchVModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeData(ItemSearchVModel ViewModel, int fieldId) {
        switch (fieldId) {
            case BR._all: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
                    // BR.isApplyVisible marks only bit 0x2, which updates the visibility of mboundView4
                    // and nothing else.
                    case BR.isApplyVisible: {
                synchronized(this) {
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
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String dataPhone = null;
        String dataName = null;
        String dataAvatar = null;
        int dataIsApplyVisible = 0;
        View.OnClickListener dataListener = null;
        ItemSearchVModel data = mData;

        // Example: mask 0x2 from an isApplyVisible change passes the 0x7 test but fails 0x5 (0x2 &
        // 0x5 = 0), so only getIsApplyVisible is called.
        if ((dirtyFlags & 0x7L) != 0) {
            if ((dirtyFlags & 0x5L) != 0) {

                if (data != null) {
                    // read data.phone
                    dataPhone = data.getPhone();
                    // read data.name
                    dataName = data.getName();
                    // read data.avatar
                    dataAvatar = data.getAvatar();
                    // read data.listener
                    dataListener = data.getListener();
                }
            }

            // Read on any dirty bit, since mboundView4's visibility is refreshed in every case.
            if (data != null) {
                // read data.isApplyVisible
                dataIsApplyVisible = data.getIsApplyVisible();
            }
        }

        if ((dirtyFlags & 0x7L) != 0) {
            // With no model, the int passed is 0.
            BaseBindingAdapter.visibility(this.mboundView4, dataIsApplyVisible);
        }
        if ((dirtyFlags & 0x5L) != 0) {
            // The avatar URL string goes to loadRoundImage along with ic_male_placeholder; with no
            // model the string is null.
            GBindingAdapter.loadRoundImage(this.ivAvatar, dataAvatar, getDrawableFromResource(ivAvatar, R.drawable.ic_male_placeholder));
            TextViewBindingAdapter.setText(this.mboundView3, dataPhone);
            // The listener is set on mboundView4, not the row. With no model it is cleared and
            // both texts receive null.
            this.mboundView4.setOnClickListener(dataListener);
            TextViewBindingAdapter.setText(this.tvName, dataName);
        }
    }
    @NonNull
    public static ItemSearchBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemSearchBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // Inflates through DataBindingUtil with the given parent and attach choice.
        return (ItemSearchBinding) DataBindingUtil.inflate(inflater, R.layout.item_search, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ItemSearchBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemSearchBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates without a parent, so no container layout params are applied, then checks the
        // tag in bind.
        return bind(inflater.inflate(R.layout.item_search, null, false), bindingComponent);
    }
    @NonNull
    public static ItemSearchBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemSearchBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A missing or foreign root tag makes construction fail with this message.
        if (!"layout/item_search_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemSearchBinding(bindingComponent, view);
    }
}
