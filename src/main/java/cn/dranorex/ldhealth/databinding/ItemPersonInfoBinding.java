/*
 * Fills one profile row from an ItemPersonInfoVModel: the row's click handling and vertical
 * padding, the label text, the content text, a rounded image and the visibility of content, image
 * and arrow. The view model is observed in slot 0. Whole-object changes set bit 0x1, content
 * changes 0x2 and placeholder changes 0x4, so onFieldChange narrows which parts executeBindings
 * re-reads. Each executeBindings pass takes and clears the accumulated bits, reads only the
 * getters whose mask matches, then applies only the matching views. setData and invalidateAll set
 * bits that cover every group.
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
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.dranorex.ldhealth.BR;
import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.view.binding.GBindingAdapter;
import cn.dranorex.ldhealth.viewmodel.me.ItemPersonInfoVModel;

import io.galvafen.library.ui.binding.BaseBindingAdapter;

/**
 * Binds item_person_info: a profile row: label, value or avatar, and the arrow. Dirty bits: 0x1
 * data replaced or whole change, 0x2 BR.content, 0x4 BR.placeHolder, 0x8 invalidateAll.
 */
public class ItemPersonInfoBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // Null because every view used here is bound and therefore located by its binding tag.
        sViewsWithIds = null;
    }

    // views
    @NonNull
    private final RelativeLayout mboundView0;
    @NonNull
    public final TextView tvType;
    @NonNull
    public final TextView tvContent;
    @NonNull
    public final ImageView ivUrl;
    @NonNull
    public final ImageView ivArrow;
    // variables
    @Nullable
    private ItemPersonInfoVModel mData;
    // dirty flag
    private long mDirtyFlags = -1;

    public ItemPersonInfoBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // One observable slot for the view model. mapBindings fills 5 slots, in order: root,
        // label, content text, image and arrow, all tagged.
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvType = (TextView) bindings[1];
        this.tvType.setTag(null);
        this.tvContent = (TextView) bindings[2];
        this.tvContent.setTag(null);
        this.ivUrl = (ImageView) bindings[3];
        this.ivUrl.setTag(null);
        this.ivArrow = (ImageView) bindings[4];
        this.ivArrow.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x8 is part of 0x9, 0xb and 0xd, so invalidation refreshes every view group.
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
            setData((ItemPersonInfoVModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setData(@Nullable ItemPersonInfoVModel Data) {
        // Moves observation to the new view model and drops the old one, so later changes of a
        // replaced object no longer mark this row dirty. With null, nothing is observed.
        updateRegistration(0, Data);
        this.mData = Data;
        synchronized (this) {
            // 0x1 is shared by all three masks, so replacing the object reapplies every view on
            // the next pass.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.data);
        super.requestRebind();
    }

    @Nullable
    public ItemPersonInfoVModel getData() {
        return mData;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            // Slot 0 is the only registration. Other slots report no change, so no rebind is
            // requested.
            case 0:
                return onChangeData((ItemPersonInfoVModel) object, fieldId);
        }
        return false;
    }

    private boolean onChangeData(ItemPersonInfoVModel Data, int fieldId) {
        // Only these three ids return true and mark a bit. Changes to other properties are ignored
        // until the object is replaced or invalidateAll runs.
        switch (fieldId) {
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
            case BR.placeHolder: {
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
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Locals start as null, 0 or false, and these defaults are what the views receive when
        // data is null or when a group is not dirty.
        ItemPersonInfoVModel data = mData;
        View.OnClickListener dataListener = null;
        boolean dataClickable = false;
        int dataPaddingBottomTop = 0;
        String dataType = null;
        String dataContent = null;
        int dataIsContentVisibile = 0;
        String dataUrl = null;
        Drawable dataPlaceHolder = null;
        int dataIsUrlVisible = 0;
        int dataIsArrowVisible = 0;

        // 0xf is the union of all four bits, so with no bits set the whole read phase is skipped.
        if ((dirtyFlags & 0xfL) != 0) {
            // 0x9 means a replaced object or invalidateAll. Only then are listener, clickable,
            // padding, type, url and the three visibility values re-read.
            if ((dirtyFlags & 0x9L) != 0) {
                if (data != null) {
                    // read data.listener
                    dataListener = data.getListener();
                    // read data.clickable
                    dataClickable = data.getClickable();
                    // read data.paddingBottomTop
                    dataPaddingBottomTop = data.getPaddingBottomTop();
                    // read data.type
                    dataType = data.getType();
                    // read data.isContentVisibile
                    dataIsContentVisibile = data.getIsContentVisibile();
                    // read data.url
                    dataUrl = data.getUrl();
                    // read data.isUrlVisible
                    dataIsUrlVisible = data.getIsUrlVisible();
                    // read data.isArrowVisible
                    dataIsArrowVisible = data.getIsArrowVisible();
                }
            }
            // Example: a content change sets only 0x2. 0x2 & 0xb is nonzero, so content is re-read
            // and set. 0x2 & 0x9 and 0x2 & 0xd are both zero, so the label, padding, visibility
            // and image keep their values.
            if ((dirtyFlags & 0xbL) != 0) {
                if (data != null) {
                    // read data.content
                    dataContent = data.getContent();
                }
            }
            // 0xd covers a placeholder change (0x4) and the full-refresh bits 0x1 and 0x8.
            if ((dirtyFlags & 0xdL) != 0) {
                if (data != null) {
                    // read data.placeHolder
                    dataPlaceHolder = data.getPlaceHolder();
                }
            }
        }
        if ((dirtyFlags & 0x9L) != 0) {
            // The adapter receives the listener and the clickable flag together. With null data,
            // that means a null listener and clickable false.
            ViewBindingAdapter.setOnClick(this.mboundView0, dataListener, dataClickable);
            // The single paddingBottomTop value is applied to both the top and the bottom padding.
            // For example, 12 gives 12 above and 12 below.
            ViewBindingAdapter.setPaddingTop(this.mboundView0, dataPaddingBottomTop);
            ViewBindingAdapter.setPaddingBottom(this.mboundView0, dataPaddingBottomTop);
            TextViewBindingAdapter.setText(this.tvType, dataType);
            // Visibility for content, image and arrow comes as ints from the view model and goes
            // straight to the shared visibility adapter.
            BaseBindingAdapter.visibility(this.tvContent, dataIsContentVisibile);
            BaseBindingAdapter.visibility(this.ivUrl, dataIsUrlVisible);
            BaseBindingAdapter.visibility(this.ivArrow, dataIsArrowVisible);
        }
        if ((dirtyFlags & 0xbL) != 0) {
            // The content text is set apart from the label, so content updates do not touch the
            // other views.
            TextViewBindingAdapter.setText(this.tvContent, dataContent);
        }
        if ((dirtyFlags & 0xdL) != 0) {
            // The image is loaded through the app's own rounded-image adapter with the url and the
            // placeholder drawable as separate arguments.
            GBindingAdapter.loadRoundImage(this.ivUrl, dataUrl, dataPlaceHolder);
        }
    }

    @NonNull
    public static ItemPersonInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemPersonInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<ItemPersonInfoBinding>inflate(inflater, R.layout.item_person_info, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ItemPersonInfoBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemPersonInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // The root's layout params are not resolved because no parent is given.
        return bind(inflater.inflate(R.layout.item_person_info, null, false), bindingComponent);
    }

    @NonNull
    public static ItemPersonInfoBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemPersonInfoBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only this layout's root carries this tag. Any other view, such as a row from another
        // layout, causes a RuntimeException before any view is cast.
        if (!"layout/item_person_info_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemPersonInfoBinding(bindingComponent, view);
    }
}
