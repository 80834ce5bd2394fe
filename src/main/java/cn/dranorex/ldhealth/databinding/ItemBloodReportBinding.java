/*
 * Wraps an inflated item_blood_report layout and exposes its two RelativeLayout rows and two
 * TextViews as public fields, which it finds through the sViewsWithIds table of view ids to slots.
 * The constructor maps the view tree into a five-slot array, clears the root tag and calls
 * invalidateAll. invalidateAll sets the 0x2 flag and requests a rebind. executeBindings later
 * takes mDirtyFlags and clears it without touching any view. setVariable accepts only BR.data.
 * Every static inflate and bind overload ends in the constructor, and bind first checks the view's
 * layout tag.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.dranorex.ldhealth.BR;
import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.bean.SomeItem;

public class ItemBloodReportBinding extends ViewDataBinding {

    /**
     * No included layouts, so mapBindings gets null here.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to its index in the bindings array; index 0 is left for the root.
     */
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.rl_st_up, 1);
        sViewsWithIds.put(R.id.tv_st_up, 2);
        sViewsWithIds.put(R.id.rl_st_down, 3);
        sViewsWithIds.put(R.id.tv_st_down, 4);
    }
    @NonNull
    private final LinearLayout mRootLayout;
    @NonNull
    public final RelativeLayout rlStDown;
    @NonNull
    public final RelativeLayout rlStUp;
    @NonNull
    public final TextView tvStDown;
    @NonNull
    public final TextView tvStUp;
    // holder fields
    @Nullable
    private SomeItem mData;
    /**
     * Starts as -1 (every bit set), so hasPendingBindings reports true even before the
     * constructor's invalidateAll narrows it to 0x2.
     */
    private long mDirtyFlags = -1L;

    public ItemBloodReportBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The 0 means no observable fields are tracked, which is why onFieldChange below has
        // nothing to dispatch.
        super(bindingComponent, root, 0);
        // The 5 is the slot count: the root at index 0 plus the four ids given indexes 1 to 4 in
        // sViewsWithIds.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.mRootLayout = (LinearLayout) bindings[0];
        // Clears the layout tag that bind checked on this view; setRootTag below then ties this
        // binding to the root view.
        this.mRootLayout.setTag(null);
        this.rlStDown = (RelativeLayout) bindings[3];
        this.rlStUp = (RelativeLayout) bindings[1];
        this.tvStDown = (TextView) bindings[4];
        this.tvStUp = (TextView) bindings[2];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x2 is flag 1, the "null" entry in the flag mapping, which stands for a full
            // refresh.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any set bit counts as pending, including the initial -1.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
          // Only BR.data is recognised; any other id returns false and leaves mData unchanged.
          if (BR.data == variableId) {
            setData((SomeItem) variable);
        }
         else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setData(@Nullable SomeItem Data) {
        // Stores the item only; no dirty bit is set and no rebind is requested here.
        this.mData = Data;
    }

    @Nullable
    public SomeItem getData() {
        return mData;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No local fields were registered, so every change notification is reported as unhandled.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Copying and clearing under the lock means a flag set after this point starts a later
            // pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    /* flag mapping
        flag 0 (0x1L): data
        flag 1 (0x2L): null
    flag mapping end*/
    @NonNull
    public static ItemBloodReportBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemBloodReportBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the layout and attaches it to root when attachToRoot is true,
        // returning this binding type.
        return DataBindingUtil.<ItemBloodReportBinding>inflate(inflater, cn.dranorex.ldhealth.R.layout.item_blood_report, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ItemBloodReportBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemBloodReportBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent, then goes through bind, so the layout tag check still applies.
        return bind(inflater.inflate(cn.dranorex.ldhealth.R.layout.item_blood_report, null, false), bindingComponent);
    }
    @NonNull
    public static ItemBloodReportBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemBloodReportBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A view whose tag is not this layout's, for example one inflated from a different item
        // layout, fails here with a RuntimeException that shows the tag it found.
        if (!"layout/item_blood_report_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemBloodReportBinding(bindingComponent, view);
    }
}
