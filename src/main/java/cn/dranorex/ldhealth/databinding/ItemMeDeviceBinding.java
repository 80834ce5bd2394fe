/*
 * Binds one row of the item_me_device layout to a MeDeviceVModel. The model's listener goes to the
 * RelativeLayout mboundView1, and its red-dot value to the visibility of mboundView2. ivImg and
 * tvName are looked up by id and receive no bindings. setData and model events set bits in
 * mDirtyFlags. executeBindings then applies the listener on 0x1 or 0x4, and the red dot on any
 * bit.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.dranorex.ldhealth.BR;
import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.viewmodel.me.MeDeviceVModel;

import io.galvafen.library.ui.binding.BaseBindingAdapter;

public class ItemMeDeviceBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Lists views that carry an id but no binding expression. mapBindings puts iv_img at index 3
     * and tv_name at index 4, after the three tagged views at 0 to 2.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.iv_img, 3);
        sViewsWithIds.put(R.id.tv_name, 4);
    }
    // views
    @NonNull
    public final ImageView ivImg;
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    private final RelativeLayout mboundView1;
    @NonNull
    private final ImageView mboundView2;
    @NonNull
    public final TextView tvName;
    // variables
    @Nullable
    private MeDeviceVModel mData;

    /**
     * 0x4 is in both masks (0x5 and 0x7), so the next pass reapplies the listener and the red dot.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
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
        switch(variableId) {
            case BR.data :
                setData((MeDeviceVModel) variable);
                return true;
        }
        return false;
    }

    /**
     * Moves the property listener to the new model before storing it, so its events reach
     * onFieldChange with local id 0. A null model clears the listener and passes 0 for the red
     * dot.
     */
    public void setData(@Nullable MeDeviceVModel Data) {
        updateRegistration(0, Data);
        this.mData = Data;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.data);
        super.requestRebind();
    }
    @Nullable
    public MeDeviceVModel getData() {
        return mData;
    }

    /**
     * Local id 0 is the only observed field. A true result makes the base class schedule a rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeData((MeDeviceVModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeData(MeDeviceVModel Data, int fieldId) {
        // BR._all means the whole object changed, so it is treated like a new model.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == BR.isShowRedDot) {
            // BR.isShowRedDot sets 0x2, which only the red-dot masks contain. listener has no bit of
            // its own.
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }



    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): data
        flag 1 (0x2L): data.isShowRedDot
        flag 2 (0x4L): null
    flag mapping end*/

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes a snapshot and clears it under the lock, so bits set during this pass schedule
        // another pass instead of vanishing.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        android.view.View.OnClickListener dataListener = null;
        int dataIsShowRedDotBaseBindingAdapterVisibilityViewGONEVISIBLE = 0;
        cn.dranorex.ldhealth.viewmodel.me.MeDeviceVModel data = mData;

        // 0x7 covers all three bits, so this block runs on any pass that has work.
        if ((dirtyFlags & 0x7L) != 0) {
            // 0x5 = data (0x1) | full invalidate (0x4). A BR.isShowRedDot change leaves the listener
            // untouched.
            if ((dirtyFlags & 0x5L) != 0) {
                    if (data != null) {
                        // read data.listener
                        dataListener = data.getListener();
                    }
            }
                // The red dot is read on every bit, including a BR.isShowRedDot event. Example:
                // after that event dirtyFlags is 0x2. 0x2 & 0x5 is 0, so the listener is skipped,
                // while 0x2 & 0x7 is nonzero, so visibility is updated.
                if (data != null) {
                    // read data.isShowRedDot
                    dataIsShowRedDotBaseBindingAdapterVisibilityViewGONEVISIBLE = data.getIsShowRedDot();
                }
        }
        // batch finished
        if ((dirtyFlags & 0x5L) != 0) {
            // The listener goes on the RelativeLayout at index 1, not on the LinearLayout root.
            this.mboundView1.setOnClickListener(dataListener);
        }
        if ((dirtyFlags & 0x7L) != 0) {
            // 0x7 matches any nonzero snapshot, so every pass updates the red dot. With a null
            // model, 0 is passed.
            BaseBindingAdapter.visibility(this.mboundView2, dataIsShowRedDotBaseBindingAdapterVisibilityViewGONEVISIBLE);
        }
    }

    /**
     * Allocates five slots. Indexes 0 to 2 are tagged bound views whose tags are cleared. Indexes
     * 3 and 4 are ivImg and tvName, found by id, and their tags are left untouched.
     */
    public ItemMeDeviceBinding(DataBindingComponent rootBindingComponent, @NonNull View root) {
        super(rootBindingComponent, root, 1);
        final Object[] bindings = mapBindings(rootBindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.ivImg = (ImageView) bindings[3];
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (RelativeLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (ImageView) bindings[2];
        this.mboundView2.setTag(null);
        this.tvName = (TextView) bindings[4];
        setRootTag(root);
        invalidateAll();
    }

    /**
     * The overloads without a DataBindingComponent use the default component. This one inflates
     * through DataBindingUtil into the given parent.
     */
    @NonNull
    public static ItemMeDeviceBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemMeDeviceBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return DataBindingUtil.<ItemMeDeviceBinding>inflate(inflater, R.layout.item_me_device, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ItemMeDeviceBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Inflates with no parent and then validates the root tag through bind.
     */
    @NonNull
    public static ItemMeDeviceBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.item_me_device, null, false), bindingComponent);
    }
    @NonNull
    public static ItemMeDeviceBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemMeDeviceBinding bind(@NonNull View view, DataBindingComponent bindingComponent) {
        // The root tag must match the item_me_device layout's binding tag. Any other view fails
        // here, and its tag appears in the message.
        if (!"layout/item_me_device_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemMeDeviceBinding(bindingComponent, view );
    }
}
