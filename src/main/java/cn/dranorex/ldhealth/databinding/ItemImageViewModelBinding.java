/*
 * Keeps one ImageView in step with an ImageViewModel. setData or a property event from the model
 * sets bits in mDirtyFlags, and requestRebind schedules executeBindings. executeBindings then
 * takes and clears those bits, calls only the getters whose mask overlaps them, and pushes the
 * values through binding adapters. Bit 0x1 marks a new model, 0x2 a src change, 0x4 a visible
 * change and 0x8 a full invalidate. The static inflate and bind methods build an instance from the
 * item_image_view_model layout, and bind rejects a view whose root tag does not match.
 */
package cn.dranorex.ldhealth.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.Converters;
import android.databinding.adapters.ViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.dranorex.ldhealth.BR;
import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.view.binding.GBindingAdapter;
import cn.dranorex.ldhealth.viewmodel.base.ImageViewModel;

import io.galvafen.library.ui.binding.BaseBindingAdapter;

/**
 * Holds the single bound ImageView, which is the layout root at index 0, and the current model.
 * Every read and write of mDirtyFlags takes the lock on this instance, so setters and the binding
 * pass see the same bits.
 */
public class ItemImageViewModelBinding extends ViewDataBinding {

    /**
     * No included layouts and no views found only by id, so mapBindings finds the ImageView by its
     * binding tag alone.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    public final ImageView itemImage;
    // variables
    @Nullable
    private ImageViewModel mData;

    /**
     * Replaces the flags with 0x8 instead of ORing it in. Nothing pending is lost, because 0x8 is
     * in every mask (0x9, 0xb, 0xd), so the next pass rereads and reapplies every property.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    /**
     * Any set bit means the next executeBindings has work to do. The read uses the same lock as
     * the setters.
     */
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
            // BR.data is the only variable id this layout accepts. Any other id returns false, so the
            // caller knows the variable does not belong here.
            case BR.data :
                setData((ImageViewModel) variable);
                return true;
        }
        return false;
    }

    /**
     * The order matters. updateRegistration(0, ...) moves the property listener from the old model
     * to the new one, so later events from the new model reach onFieldChange with local id 0. Then
     * 0x1 is marked, listeners on this binding hear BR.data, and a rebind is scheduled. A null
     * model drops the listener, and the next pass binds defaults: zero sizes, margins and
     * paddings, a null url and listener, and clickable and visible false.
     */
    public void setData(@Nullable cn.dranorex.ldhealth.viewmodel.base.ImageViewModel Data) {
        updateRegistration(0, Data);
        this.mData = Data;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.data);
        super.requestRebind();
    }
    @Nullable
    public cn.dranorex.ldhealth.viewmodel.base.ImageViewModel getData() {
        return mData;
    }

    /**
     * Local id 0 is the only registered field, the one set up in setData. A true result makes the
     * base class request a rebind; false means the event is ignored.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeData((ImageViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeData(ImageViewModel Data, int fieldId) {
        // BR._all means the whole object changed, so it is treated like a new model.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == BR.src) {
            // BR.src sets only 0x2, so only the src image load reruns.
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == BR.visible) {
            // BR.visible sets only 0x4, so only visibility reruns.
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        // Other property changes trigger nothing. Margins, padding, url, listener and the rest
        // refresh only through setData, BR._all or invalidateAll.
        return false;
    }



    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): data
        flag 1 (0x2L): data.src
        flag 2 (0x4L): data.visible
        flag 3 (0x8L): null
    flag mapping end*/

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes a snapshot and clears it under the lock. A property event that arrives during this
        // pass sets fresh bits and schedules another pass instead of being wiped out.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Every local starts at its default, so a null model binds zeros, nulls and false without
        // any separate branch.
        boolean dataVisible = false;
        int dataMarginBottom = 0;
        int dataSrc = 0;
        int dataPlaceHolder = 0;
        int dataPaddingBottom = 0;
        int dataMarginRight = 0;
        int dataMarginLeft = 0;
        java.lang.String dataUrl = null;
        android.view.View.OnClickListener dataListener = null;
        android.widget.ImageView.ScaleType dataScaleType = null;
        int dataPaddingTop = 0;
        cn.dranorex.ldhealth.viewmodel.base.ImageViewModel data = mData;
        int dataPaddingLeft = 0;
        boolean dataClickable = false;
        int dataBackground = 0;
        int dataHeight = 0;
        int dataMarginTop = 0;
        int dataVisibleInt = 0;
        int dataPaddingRight = 0;
        int dataWidth = 0;

        // 0xf is the union of all four bits; with none of them set there is nothing to read.
        if ((dirtyFlags & 0xfL) != 0) {
            // Only a new model (0x1) or a full invalidate (0x8) rereads the layout, url, listener
            // and click values. Example: after a BR.src event alone, dirtyFlags is 0x2, and 0x2 &
            // 0x9 is 0, so none of these getters run.
            if ((dirtyFlags & 0x9L) != 0) {
                    if (data != null) {
                        // read data.marginBottom
                        dataMarginBottom = data.getMarginBottom();
                        // read data.placeHolder
                        dataPlaceHolder = data.getPlaceHolder();
                        // read data.paddingBottom
                        dataPaddingBottom = data.getPaddingBottom();
                        // read data.marginRight
                        dataMarginRight = data.getMarginRight();
                        // read data.marginLeft
                        dataMarginLeft = data.getMarginLeft();
                        // read data.url
                        dataUrl = data.getUrl();
                        // read data.listener
                        dataListener = data.getListener();
                        // read data.scaleType
                        dataScaleType = data.getScaleType();
                        // read data.paddingTop
                        dataPaddingTop = data.getPaddingTop();
                        // read data.paddingLeft
                        dataPaddingLeft = data.getPaddingLeft();
                        // read data.clickable
                        dataClickable = data.getClickable();
                        // read data.background
                        dataBackground = data.getBackground();
                        // read data.height
                        dataHeight = data.getHeight();
                        // read data.marginTop
                        dataMarginTop = data.getMarginTop();
                        // read data.paddingRight
                        dataPaddingRight = data.getPaddingRight();
                        // read data.width
                        dataWidth = data.getWidth();
                    }
            }
                // 0xb is 0x1 | 0x2 | 0x8, so src is reread for a new model, a src event or a full
                // invalidate.
                if ((dirtyFlags & 0xbL) != 0) {
                        if (data != null) {
                            // read data.src
                            dataSrc = data.getSrc();
                        }
                }
                // 0xd is 0x1 | 0x4 | 0x8. The boolean passes through an int and back; with a null
                // model both stay at 0 and false.
                if ((dirtyFlags & 0xdL) != 0) {
                        if (data != null) {
                            // read data.visible
                            dataVisibleInt = data.getVisible() ? 1 : 0;
                        }
                    // read data.visible
                    dataVisible = dataVisibleInt != 0;
                }
        }
        // batch finished
        if ((dirtyFlags & 0x9L) != 0) {
            // Applies the 0x9 group in a fixed order: background, paddings, height, width, scale
            // type, margins, then the url load and the click listener.
            BaseBindingAdapter.background(this.itemImage, dataBackground);
            ViewBindingAdapter.setPaddingBottom(this.itemImage, dataPaddingBottom);
            ViewBindingAdapter.setPaddingLeft(this.itemImage, dataPaddingLeft);
            ViewBindingAdapter.setPaddingRight(this.itemImage, dataPaddingRight);
            ViewBindingAdapter.setPaddingTop(this.itemImage, dataPaddingTop);
            BaseBindingAdapter.setHeight(this.itemImage, dataHeight);
            BaseBindingAdapter.setWidth(this.itemImage, dataWidth);
            GBindingAdapter.setScaleType(this.itemImage, dataScaleType);
            BaseBindingAdapter.setMargin(this.itemImage, dataMarginLeft, dataMarginTop, dataMarginRight, dataMarginBottom);

            // Converters.convertColorToDrawable wraps the placeholder int in a ColorDrawable
            // before loadImage receives it.
            GBindingAdapter.loadImage(this.itemImage, dataUrl, Converters.convertColorToDrawable(dataPlaceHolder));
            // Sets the listener and the clickable state together, so a null model leaves the view
            // with no listener and clickable false.
            ViewBindingAdapter.setOnClick(this.itemImage, dataListener, dataClickable);
        }
        // On a pass with 0x1 or 0x8, both loadImage calls run: the url load above first, then this
        // src load. On a src event alone, only this one runs.
        if ((dirtyFlags & 0xbL) != 0) {
            GBindingAdapter.loadImage(this.itemImage, dataSrc);
        }
        // Runs for a new model, a visible event or a full invalidate, using the boolean derived
        // above.
        if ((dirtyFlags & 0xdL) != 0) {
            BaseBindingAdapter.visible(this.itemImage, dataVisible);
        }
    }

    /**
     * The 1 passed to super is the number of observed local fields, which matches the single id 0
     * used for mData. mapBindings fills a one-slot array, and the view tag is cleared after
     * lookup. setRootTag links the root to this binding, and invalidateAll marks 0x8 so the first
     * pass applies everything.
     */
    public ItemImageViewModelBinding(DataBindingComponent rootBindingComponent, @NonNull View root) {
        super(rootBindingComponent, root, 1);
        final Object[] bindings = mapBindings(rootBindingComponent, root, 1, sIncludes, sViewsWithIds);
        this.itemImage = (ImageView) bindings[0];
        this.itemImage.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * The overloads without a DataBindingComponent use the default component. This one inflates
     * through DataBindingUtil into the given parent.
     */
    @NonNull
    public static ItemImageViewModelBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemImageViewModelBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return DataBindingUtil.<ItemImageViewModelBinding>inflate(inflater, R.layout.item_image_view_model, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ItemImageViewModelBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Inflates with no parent and then validates the root tag itself through bind.
     */
    @NonNull
    public static ItemImageViewModelBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.item_image_view_model, null, false), bindingComponent);
    }
    @NonNull
    public static ItemImageViewModelBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemImageViewModelBinding bind(@NonNull View view, DataBindingComponent bindingComponent) {
        // The root tag must equal the one data binding assigns to this layout. A view from any
        // other layout fails here, and its tag appears in the message.
        if (!"layout/item_image_view_model_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemImageViewModelBinding(bindingComponent, view );
    }
}
