/*
 * Binds one TextViewModel to a single TextView, which is also the layout's root, copying text,
 * colours, drawables, padding, margins, size, visibility, html and click handling onto it. A bit
 * mask of pending changes drives the work. setData, whole-object notifications and invalidateAll
 * mark everything, while notifications for drawableTop, listener, content, visible and html each
 * mark only their own bit. After requestRebind, executeBindings takes and clears the mask, then
 * reads and applies only the groups whose bits are set. The static inflate and bind methods build
 * the binding from the item_text_view_model layout, and bind rejects a view whose tag does not
 * match it.
 */
package cn.dranorex.ldhealth.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.adapters.ViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.dranorex.ldhealth.BR;
import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.viewmodel.base.TextViewModel;

import io.galvafen.library.ui.binding.BaseBindingAdapter;

public class ItemTextViewModelBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    public final TextView tvContent;
    // variables
    private TextViewModel mData;

    /**
     * Pending-change bit mask, guarded by this object's lock: 0x1 is the whole data object, 0x2
     * drawableTop, 0x4 listener, 0x8 content, 0x10 visible, 0x20 html and 0x40 a full
     * invalidation. The starting value of -1 is overwritten with 0x40 by the constructor.
     */
    private long mDirtyFlags = -1;

    public ItemTextViewModelBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The 1 declares one observable slot; it is local field id 0, which setData registers and
        // onFieldChange checks.
        super(bindingComponent, root, 1);
        // With no includes and no extra id table, the array holds one entry: the root TextView at
        // index 0.
        final Object[] bindings = mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds);
        this.tvContent = (TextView) bindings[0];
        // Clears the tag that was used to find the view, now that the view has been mapped.
        this.tvContent.setTag(null);
        setRootTag(root);
        // Schedules a first full pass, so the view gets the current data, or the defaults when
        // none is set, without waiting for setData.
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs. 0x40 is part of every read and apply mask in
            // executeBindings, so the next pass reapplies all properties.
            mDirtyFlags = 0x40L;
        }
        requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only BR.data is accepted. Any other id returns false and leaves the binding
     * unchanged. A value that is not a TextViewModel under BR.data throws ClassCastException.
     */
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        switch (variableId) {
            case BR.data: {
                setData((TextViewModel) variable);
                break;
            }
            default: {
                variableSet = false;
                break;
            }
        }
        return variableSet;
    }

    public void setData(@Nullable TextViewModel data) {
        // Registers the new object for change callbacks as local field 0, replacing whatever was
        // observed there, so its notifications reach onFieldChange.
        updateRegistration(0, data);
        this.mData = data;
        synchronized (this) {
            // Bit 0x1 is in every mask in executeBindings, so replacing the data, even with null,
            // refreshes every view property.
            mDirtyFlags |= 0x1L;
        }
        // Uses the same BR.data as setVariable, so observers of this binding see the data swap.
        notifyPropertyChanged(BR.data);
        super.requestRebind();
    }

    @Nullable
    public TextViewModel getData() {
        return mData;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only slot 0 is ever registered. Any other id falls through to false, and no rebind is
        // requested.
        switch (localFieldId) {
            case 0:
                return onChangeData((TextViewModel) object, fieldId);
        }
        return false;
    }

    /**
     * Maps each property id to one dirty bit: BR._all (whole object) to 0x1, BR.drawableTop to 0x2 (drawableTop), BR.listener
     * to 0x4 (enable and listener), BR.content to 0x8 (content), BR.visible to 0x10 (visible) and BR.html to 0x20
     * (html). Unlisted ids return false, so no rebind follows.
     */
    private boolean onChangeData(TextViewModel data, int fieldId) {
        switch (fieldId) {
            case BR._all: {
                synchronized (this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
            case BR.drawableTop: {
                synchronized (this) {
                    mDirtyFlags |= 0x2L;
                }
                return true;
            }
            case BR.listener: {
                synchronized (this) {
                    mDirtyFlags |= 0x4L;
                }
                return true;
            }
            case BR.content: {
                synchronized (this) {
                    mDirtyFlags |= 0x8L;
                }
                return true;
            }
            case BR.visible: {
                synchronized (this) {
                    mDirtyFlags |= 0x10L;
                }
                return true;
            }
            case BR.html: {
                synchronized (this) {
                    mDirtyFlags |= 0x20L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Takes a snapshot of the mask and clears it under the lock. A change that arrives while
        // the views are being updated sets fresh bits and triggers another pass, so it is not
        // lost.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        // Every local starts as null, 0 or false. When data is null these defaults are pushed to
        // the view, so clearing the data sets the text to null and passes false to visible.
        java.lang.String dataContent = null;
        int dataMarginBottom = 0;
        int dataTextColor = 0;
        int dataBackgroundColor = 0;
        int dataDrawablePadding = 0;
        int dataHintColor = 0;
        android.graphics.drawable.Drawable dataDrawableTop = null;
        java.lang.String dataHtml = null;
        int dataPaddingBottom = 0;
        boolean dataEnable = false;
        java.lang.String dataHint = null;
        android.text.TextUtils.TruncateAt dataEllipsize = null;
        int dataMaxLength = 0;
        android.graphics.drawable.Drawable dataDrawableRight = null;
        int dataMaxLine = 0;
        int dataMarginRight = 0;
        int dataMarginLeft = 0;
        int dataTextSelectColor = 0;
        int dataPaddingTop = 0;
        android.graphics.drawable.Drawable dataDrawableLeft = null;
        android.graphics.drawable.Drawable dataDrawableBottom = null;
        int dataPaddingLeft = 0;
        int dataHeight = 0;
        int dataMarginTop = 0;
        int dataGravity = 0;
        boolean dataVisible = false;
        cn.dranorex.ldhealth.viewmodel.base.TextViewModel data = mData;
        int dataPaddingRight = 0;
        android.view.View.OnClickListener dataListener = null;
        int dataWidth = 0;
        int dataTextSize = 0;

        // 0x7f is the union of all seven bits; when nothing is dirty, every getter read is
        // skipped.
        if ((dirtyFlags & 0x7fL) != 0) {


            // Each mask joins a property's own bit with 0x1 and 0x40. Example: a content
            // notification sets 0x8, and 0x8 & 0x49 is nonzero, so only content is read here and
            // only setText runs below.
            if (((dirtyFlags & 0x49L) != 0)) {
                if (data != null) {
                    // read data.content
                    dataContent = data.getContent();
                }
            }
            // This group has no bit of its own. These values are read only after setData, a
            // whole-object notification or invalidateAll, so notifying the property id of one of
            // them alone does not update the view.
            if (((dirtyFlags & 0x41L) != 0)) {
                if (data != null) {
                    // read data.marginBottom
                    dataMarginBottom = data.getMarginBottom();
                    // read data.textColor
                    dataTextColor = data.getTextColor();
                    // read data.backgroundColor
                    dataBackgroundColor = data.getBackgroundColor();
                    // read data.drawablePadding
                    dataDrawablePadding = data.getDrawablePadding();
                    // read data.hintColor
                    dataHintColor = data.getHintColor();
                    // read data.paddingBottom
                    dataPaddingBottom = data.getPaddingBottom();
                    // read data.hint
                    dataHint = data.getHint();
                    // read data.ellipsize
                    dataEllipsize = data.getEllipsize();
                    // read data.maxLength
                    dataMaxLength = data.getMaxLength();
                    // read data.drawableRight
                    dataDrawableRight = data.getDrawableRight();
                    // read data.maxLine
                    dataMaxLine = data.getMaxLine();
                    // read data.marginRight
                    dataMarginRight = data.getMarginRight();
                    // read data.marginLeft
                    dataMarginLeft = data.getMarginLeft();
                    // read data.textSelectColor
                    dataTextSelectColor = data.getTextSelectColor();
                    // read data.paddingTop
                    dataPaddingTop = data.getPaddingTop();
                    // read data.drawableLeft
                    dataDrawableLeft = data.getDrawableLeft();
                    // read data.drawableBottom
                    dataDrawableBottom = data.getDrawableBottom();
                    // read data.paddingLeft
                    dataPaddingLeft = data.getPaddingLeft();
                    // read data.height
                    dataHeight = data.getHeight();
                    // read data.marginTop
                    dataMarginTop = data.getMarginTop();
                    // read data.gravity
                    dataGravity = data.getGravity();
                    // read data.paddingRight
                    dataPaddingRight = data.getPaddingRight();
                    // read data.width
                    dataWidth = data.getWidth();
                    // read data.textSize
                    dataTextSize = data.getTextSize();
                }
            }
            if (((dirtyFlags & 0x61L) != 0)) {
                if (data != null) {
                    // read data.html
                    dataHtml = data.getHtml();
                }
            }
            // enable shares the listener bit. A listener notification (0x4) rereads both values,
            // so setOnClick below gets a matching pair.
            if (((dirtyFlags & 0x45L) != 0)) {
                if (data != null) {
                    // read data.enable
                    dataEnable = data.getEnable();
                    // read data.listener
                    dataListener = data.getListener();
                }
            }
            // drawableTop has its own bit, 0x2, so a notification for it rereads only this
            // drawable. The other compound drawables wait for a whole-object change.
            if (((dirtyFlags & 0x43L) != 0)) {
                if (data != null) {
                    // read data.drawableTop
                    dataDrawableTop = data.getDrawableTop();
                }
            }
            if (((dirtyFlags & 0x51L) != 0)) {
                if (data != null) {
                    // read data.visible
                    dataVisible = data.getVisible();
                }
            }
        }
        // setEnabled is applied only with this whole-object group. After a listener-only change,
        // dataEnable reaches the view only through setOnClick.
        if ((dirtyFlags & 0x41L) != 0) {
            BaseBindingAdapter.background(this.tvContent, dataBackgroundColor);
            TextViewBindingAdapter.setDrawableBottom(this.tvContent, dataDrawableBottom);
            TextViewBindingAdapter.setDrawableLeft(this.tvContent, dataDrawableLeft);
            this.tvContent.setCompoundDrawablePadding(dataDrawablePadding);
            TextViewBindingAdapter.setDrawableRight(this.tvContent, dataDrawableRight);
            this.tvContent.setEllipsize(dataEllipsize);
            this.tvContent.setEnabled(dataEnable);
            this.tvContent.setGravity(dataGravity);
            this.tvContent.setHint(dataHint);
            this.tvContent.setLines(dataMaxLine);
            ViewBindingAdapter.setPaddingBottom(this.tvContent, dataPaddingBottom);
            ViewBindingAdapter.setPaddingLeft(this.tvContent, dataPaddingLeft);
            ViewBindingAdapter.setPaddingRight(this.tvContent, dataPaddingRight);
            ViewBindingAdapter.setPaddingTop(this.tvContent, dataPaddingTop);
            this.tvContent.setTextColor(dataTextColor);
            this.tvContent.setHintTextColor(dataHintColor);
            BaseBindingAdapter.setTextSelectColor(this.tvContent, dataTextSelectColor);
            BaseBindingAdapter.setHeight(this.tvContent, dataHeight);
            BaseBindingAdapter.setWidth(this.tvContent, dataWidth);
            BaseBindingAdapter.setMaxLength(this.tvContent, dataMaxLength);
            BaseBindingAdapter.setMargin(this.tvContent, dataMarginLeft, dataMarginTop, dataMarginRight, dataMarginBottom);
            BaseBindingAdapter.setTextSize(this.tvContent, 0, dataTextSize);
        }
        if ((dirtyFlags & 0x43L) != 0) {
            TextViewBindingAdapter.setDrawableTop(this.tvContent, dataDrawableTop);
        }
        if ((dirtyFlags & 0x49L) != 0) {
            TextViewBindingAdapter.setText(this.tvContent, dataContent);
        }
        if ((dirtyFlags & 0x51L) != 0) {
            BaseBindingAdapter.visible(this.tvContent, dataVisible);
        }
        if ((dirtyFlags & 0x61L) != 0) {
            BaseBindingAdapter.fromHtml(this.tvContent, dataHtml);
        }
        if ((dirtyFlags & 0x45L) != 0) {
            ViewBindingAdapter.setOnClick(this.tvContent, dataListener, dataEnable);
        }
    }

    @NonNull
    public static ItemTextViewModelBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Delegates using the app-wide default component, which stays null unless one has been
        // set.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemTextViewModelBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the layout and creates its binding, and the result is cast to
        // this type.
        return (ItemTextViewModelBinding) DataBindingUtil.<ItemTextViewModelBinding>inflate(inflater, R.layout.item_text_view_model, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ItemTextViewModelBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemTextViewModelBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent, so the view is not attached and no parent's layout params are
        // applied. It then goes through bind's tag check.
        return bind(inflater.inflate(R.layout.item_text_view_model, null, false), bindingComponent);
    }

    @NonNull
    public static ItemTextViewModelBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemTextViewModelBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The root's tag must mark this layout. Any other tag, or no tag, throws before a binding
        // is built, so a view from another layout is never mapped here.
        if (!"layout/item_text_view_model_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemTextViewModelBinding(bindingComponent, view);
    }
}
