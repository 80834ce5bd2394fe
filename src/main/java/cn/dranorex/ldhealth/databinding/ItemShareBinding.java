/*
 * Keeps the views of the item_share layout in step with an ItemShareVModel. setData or a change
 * event from the model sets dirty bits under a lock, requestRebind schedules a pass, and
 * executeBindings clears the bits and copies the model's values into one TextView and one
 * ImageView. A change to the content property alone rewrites only the text. A new model or a full
 * refresh also rewrites the share icon's click listener, its visibility and the text's maximum
 * width. Static inflate and bind methods build the binding, and bind accepts only a root view that
 * carries this layout's tag.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.dranorex.ldhealth.BR;
import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.viewmodel.hr.ItemShareVModel;

import io.galvafen.library.ui.binding.BaseBindingAdapter;

/**
 * Binds the item_share layout to an ItemShareVModel. Dirty bits: 0x1 means the model was replaced
 * or changed as a whole, 0x2 means BR.content changed, and 0x4 means a full refresh.
 */
public class ItemShareBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    /**
     * Receives the model's content text and its maximum width; it sits at binding index 1.
     */
    @NonNull
    public final TextView textView3;
    // views
    @NonNull
    private final LinearLayout rootLayout;
    // variables
    private ItemShareVModel mData;
    @NonNull
    private final ImageView ivShare;
    /**
     * Starts with every bit set, but the constructor's invalidateAll replaces it with 0x4 before
     * any pass runs.
     */
    private long mDirtyFlags = -1L;

    public ItemShareBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The count of 1 reserves one observed-field slot, id 0, which setData points at the model
        // so its change events reach onFieldChange.
        super(bindingComponent, root, 1);
        // Collects the three tagged views by binding index (0 root, 1 text, 2 image); no view is
        // found by resource id, so sViewsWithIds is null.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.ivShare = (ImageView) bindings[2];
        this.ivShare.setTag(null);
        this.textView3 = (TextView) bindings[1];
        this.textView3.setTag(null);
        setRootTag(root);
        // Queues a first full pass so the views get values even if setData is never called; with
        // no model they receive null text, a null listener and zeros.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, which is enough because 0x4 falls inside both masks that
            // executeBindings tests, so every view is rewritten.
            mDirtyFlags = 4L;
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
        // Only BR.data is accepted. Any other id returns false and changes nothing.
        if (BR.data == variableId) {
            setData((ItemShareVModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setData(@Nullable ItemShareVModel Data) {
        // Points slot 0 at the new model before storing it, so later property changes on that
        // model call onFieldChange.
        updateRegistration(0, Data);
        this.mData = Data;
        synchronized (this) {
            // Bit 0x1 makes the next pass reread every model value, not only the content.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.data);
        super.requestRebind();
    }

    @Nullable
    public ItemShareVModel getData() {
        return mData;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeData((ItemShareVModel) object, fieldId);
        }
        return false;
    }

    private boolean onChangeData(ItemShareVModel Data, int fieldId) {
        // Returning true asks the base class for a rebind; an unrelated property id returns false
        // and leaves the views unchanged.
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == BR.content) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Copying and zeroing the flags in one locked step means a change that arrives during
            // this pass sets fresh bits and gets its own later pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String dataContent = null;
        cn.dranorex.ldhealth.viewmodel.hr.ItemShareVModel data = mData;
        android.view.View.OnClickListener dataShareListener = null;
        int dataIsCanShare = 0;
        int dataMaxWidth = 0;

        // Example: a content-only event leaves flags at 0x2. 0x2 & 0x7 is nonzero, so content is
        // reread, but 0x2 & 0x5 is zero, so the listener, visibility and width below are skipped.
        if ((dirtyFlags & 0x7L) != 0) {


                // With no model every read value keeps its default: null text and listener, and 0
                // for visibility and width.
                if (data != null) {
                    // read data.content
                    dataContent = data.getContent();
                }


            if ((dirtyFlags & 0x5L) != 0) {


                    if (data != null) {
                        // read data.shareListener
                        dataShareListener = data.getShareListener();
                        // read data.isCanShare
                        dataIsCanShare = data.getIsCanShare();
                        // read data.maxWidth
                        dataMaxWidth = data.getMaxWidth();
                    }
            }
        }
        if ((dirtyFlags & 0x5L) != 0) {

            this.ivShare.setOnClickListener(dataShareListener);
            // Passes the int from getIsCanShare to the library adapter, which decides how the
            // image is shown; with no model it gets 0.
            BaseBindingAdapter.visibility(this.ivShare,dataIsCanShare);
            this.textView3.setMaxWidth(dataMaxWidth);
        }
        if ((dirtyFlags & 0x7L) != 0) {

            TextViewBindingAdapter.setText(this.textView3, dataContent);
        }
    }
    @NonNull
    public static ItemShareBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemShareBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<ItemShareBinding>inflate(inflater, R.layout.item_share, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ItemShareBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemShareBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and hands the view to bind, which checks its layout tag.
        return bind(inflater.inflate(R.layout.item_share, null, false), bindingComponent);
    }
    @NonNull
    public static ItemShareBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemShareBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The layout tag identifies which layout produced the view; a view from another layout
        // fails here with a RuntimeException instead of a bad cast in the constructor.
        if (!"layout/item_share_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemShareBinding(bindingComponent, view);
    }
}
