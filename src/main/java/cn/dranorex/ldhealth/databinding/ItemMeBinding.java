/*
 * Binds one row of the item_me layout to an ItemMeVModel. The model's url and placeholder go to
 * ivImg as a round image, its content to tvName, its listener to the root RelativeLayout, and its
 * red-dot value to the visibility of mboundView3. setData and property events from the model set
 * bits in mDirtyFlags. executeBindings later reads and applies only the groups whose mask overlaps
 * those bits. Every mask includes 0x1 and 0x10, so a new model or invalidateAll refreshes all four
 * views.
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
import cn.dranorex.ldhealth.viewmodel.me.ItemMeVModel;

import io.galvafen.library.ui.binding.BaseBindingAdapter;

/**
 * Binds ItemMeVModel onto the row root, ivImg, tvName and mboundView3. The bits are 0x1 data, 0x2
 * BR.listener, 0x4 BR.placeHolder, 0x8 BR.isShowRedDot and 0x10 full invalidate.
 */
public class ItemMeBinding extends ViewDataBinding {

    /**
     * There are no included layouts and no views found only by id, so mapBindings finds all four
     * views by binding tag, at indexes 0 to 3.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    public final ImageView ivImg;
    /**
     * The root RelativeLayout at index 0, which receives the row's click listener.
     */
    @NonNull
    private final RelativeLayout mboundView0;
    /**
     * The view at index 3; its visibility follows the model's isShowRedDot value.
     */
    @NonNull
    private final ImageView mboundView3;
    @NonNull
    public final TextView tvName;
    // variables
    @Nullable
    private ItemMeVModel mData;

    /**
     * Sets only 0x10, which every mask in executeBindings contains, so the next pass reapplies the
     * text, the image, the listener and the red dot.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
                mDirtyFlags = 0x10L;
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
        switch(variableId) {
            case BR.data :
                setData((ItemMeVModel) variable);
                return true;
        }
        return false;
    }

    /**
     * Moves the property listener with updateRegistration before storing the model, so later
     * events arrive through onFieldChange with local id 0. A null model binds null text, a null
     * url and placeholder, a null listener and a red-dot value of 0.
     */
    public void setData(@Nullable cn.dranorex.ldhealth.viewmodel.me.ItemMeVModel Data) {
        updateRegistration(0, Data);
        this.mData = Data;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.data);
        super.requestRebind();
    }
    @Nullable
    public cn.dranorex.ldhealth.viewmodel.me.ItemMeVModel getData() {
        return mData;
    }

    /**
     * Only local id 0 exists. A true result makes the base class schedule a rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeData((ItemMeVModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeData(ItemMeVModel Data, int fieldId) {
        // BR._all means the whole object changed, so it is treated like a new model.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == BR.listener) {
            // BR.listener sets 0x2, which only the listener masks (0x13) contain.
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == BR.placeHolder) {
            // BR.placeHolder sets 0x4, which only the image masks (0x15) contain.
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == BR.isShowRedDot) {
            // BR.isShowRedDot sets 0x8, which only the red-dot masks (0x19) contain.
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        // content has no bit of its own. tvName refreshes only through setData, BR._all or
        // invalidateAll.
        return false;
    }



    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes a snapshot and clears it under the lock, so bits set during this pass trigger
        // another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String dataContent = null;
        android.graphics.drawable.Drawable dataPlaceHolder = null;
        java.lang.String dataUrl = null;
        android.view.View.OnClickListener dataListener = null;
        cn.dranorex.ldhealth.viewmodel.me.ItemMeVModel data = mData;
        int dataIsShowRedDotBaseBindingAdapterVisibilityViewGONEVISIBLE = 0;

        // 0x1f is the union of all five bits. Example: a BR.placeHolder event leaves 0x4; only
        // 0x15 overlaps it, so only placeHolder and url are read and only loadRoundImage runs.
        if ((dirtyFlags & 0x1fL) != 0) {
            if ((dirtyFlags & 0x11L) != 0) {
                    if (data != null) {
                        // read data.content
                        dataContent = data.getContent();
                    }
            }
            // url shares this mask but has no bit of its own. A change to url alone is therefore
            // picked up only by setData, BR._all or invalidateAll.
            if ((dirtyFlags & 0x15L) != 0) {
                    if (data != null) {
                        // read data.placeHolder
                        dataPlaceHolder = data.getPlaceHolder();
                        // read data.url
                        dataUrl = data.getUrl();
                    }
            }
            if ((dirtyFlags & 0x13L) != 0) {
                    if (data != null) {
                        // read data.listener
                        dataListener = data.getListener();
                    }
            }
            // The int from getIsShowRedDot is passed unchanged to BaseBindingAdapter.visibility.
            if ((dirtyFlags & 0x19L) != 0) {
                    if (data != null) {
                        // read data.isShowRedDot
                        dataIsShowRedDotBaseBindingAdapterVisibilityViewGONEVISIBLE = data.getIsShowRedDot();
                    }
            }
        }
        // batch finished
        if ((dirtyFlags & 0x15L) != 0) {
            // The image, listener, red dot and text are applied in this order, each only when its
            // own mask overlaps the snapshot.
            GBindingAdapter.loadRoundImage(this.ivImg, dataUrl, dataPlaceHolder);
        }
        if ((dirtyFlags & 0x13L) != 0) {
            // The listener goes on the root RelativeLayout, not on ivImg or tvName. A null value
            // removes it.
            this.mboundView0.setOnClickListener(dataListener);
        }
        if ((dirtyFlags & 0x19L) != 0) {
            BaseBindingAdapter.visibility(this.mboundView3, dataIsShowRedDotBaseBindingAdapterVisibilityViewGONEVISIBLE);
        }
        if ((dirtyFlags & 0x11L) != 0) {
            TextViewBindingAdapter.setText(this.tvName, dataContent);
        }
    }

    /**
     * The 1 passed to super is the count of observed fields. Four tagged views fill indexes 0 to
     * 3, and each tag is cleared after lookup. invalidateAll then sets 0x10 so the first pass
     * applies everything.
     */
    public ItemMeBinding(DataBindingComponent rootBindingComponent, @NonNull View root) {
        super(rootBindingComponent, root, 1);
        final Object[] bindings = mapBindings(rootBindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.ivImg = (ImageView) bindings[1];
        this.ivImg.setTag(null);
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView3 = (ImageView) bindings[3];
        this.mboundView3.setTag(null);
        this.tvName = (TextView) bindings[2];
        this.tvName.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * The overloads without a DataBindingComponent use the default component. This one inflates
     * through DataBindingUtil into the given parent.
     */
    @NonNull
    public static ItemMeBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemMeBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return DataBindingUtil.<ItemMeBinding>inflate(inflater, R.layout.item_me, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ItemMeBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Inflates with no parent and then validates the root tag through bind.
     */
    @NonNull
    public static ItemMeBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.item_me, null, false), bindingComponent);
    }
    @NonNull
    public static ItemMeBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemMeBinding bind(@NonNull View view, DataBindingComponent bindingComponent) {
        // The root tag must match the item_me layout's data binding tag. Any other view fails
        // here, and its tag appears in the message.
        if (!"layout/item_me_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemMeBinding(bindingComponent, view );
    }
}
