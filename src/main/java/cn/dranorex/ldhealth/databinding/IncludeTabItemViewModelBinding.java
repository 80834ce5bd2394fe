/*
 * Binds a BaseTabItemViewModel to the root RelativeLayout of the include_tab_item_view_model
 * layout, and uses the model to set the root's click listener and clickable state. The three inner
 * LinearLayouts are exposed as fields but are never bound. setData, also reached through
 * setVariable(BR.data), registers the model for change notices, sets dirty bit 1 and requests a
 * rebind. A BR._all notice from the model sets the same bit. executeBindings then takes and clears
 * the dirty bits under the lock. If bit 1 or the full-rebind bit 2 is set, it applies the model's
 * listener and flag to the root.
 */
package cn.dranorex.ldhealth.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.ViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.dranorex.ldhealth.BR;
import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.viewmodel.base.BaseTabItemViewModel;

public class IncludeTabItemViewModelBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // Maps each container id to its slot in the array that mapBindings returns. Slots 1 to 3
        // hold the containers and slot 0 holds the root, so the view count passed there is 4.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.lly_item_container_left, 1);
        sViewsWithIds.put(R.id.lly_item_container_middle, 2);
        sViewsWithIds.put(R.id.lly_item_container_right, 3);
    }

    @NonNull
    public final LinearLayout llyItemContainerLeft;
    @NonNull
    public final LinearLayout llyItemContainerMiddle;
    @NonNull
    public final LinearLayout llyItemContainerRight;
    @NonNull
    private final RelativeLayout mboundView0;
    @Nullable
    private BaseTabItemViewModel mData;
    /**
     * Bit 1 means the model changed and bit 2 means rebind everything. The value starts at -1,
     * with every bit set, but the constructor's invalidateAll replaces it with 2.
     */
    private long mDirtyFlags = -1L;

    public IncludeTabItemViewModelBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The 1 is the number of observable slots. Slot 0 is the one setData fills with the model.
        super(bindingComponent, root, 1);
        Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.llyItemContainerLeft = (LinearLayout) bindings[1];
        this.llyItemContainerMiddle = (LinearLayout) bindings[2];
        this.llyItemContainerRight = (LinearLayout) bindings[3];
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        // After the root's layout tag is cleared, setRootTag attaches this binding to the root
        // view.
        this.setRootTag(root);
        this.invalidateAll();
    }

    @NonNull
    public static IncludeTabItemViewModelBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static IncludeTabItemViewModelBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.inflate(
                inflater,
                R.layout.include_tab_item_view_model,
                root,
                attachToRoot,
                bindingComponent
        );
    }

    @NonNull
    public static IncludeTabItemViewModelBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static IncludeTabItemViewModelBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent view, then passes the result through bind, so the layout-tag
        // check still applies.
        return bind(inflater.inflate(R.layout.include_tab_item_view_model, null, false), bindingComponent);
    }

    @NonNull
    public static IncludeTabItemViewModelBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static IncludeTabItemViewModelBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a view tagged for this layout is accepted. Any other tag, including null, throws
        // before a binding is built.
        if (!"layout/include_tab_item_view_model_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new IncludeTabItemViewModelBinding(bindingComponent, view);
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // This assigns rather than ORs, leaving just bit 2. executeBindings treats bit 2 as
            // covering the model as well.
            this.mDirtyFlags = 2L;
        }
        this.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0L) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (BR.data == variableId) {
            // A null value passes the cast. A value of another type under BR.data throws
            // ClassCastException.
            this.setData((BaseTabItemViewModel) variable);
        } else {
            variableSet = false;
        }

        return variableSet;
    }

    public void setData(@Nullable BaseTabItemViewModel Data) {
        // Registers the new model in slot 0, replacing any earlier one. Later notices from it
        // reach onFieldChange with localFieldId 0.
        this.updateRegistration(0, Data);
        this.mData = Data;
        synchronized (this) {
            this.mDirtyFlags |= 1L;
        }
        this.notifyPropertyChanged(BR.data);
        super.requestRebind();
    }

    @Nullable
    public BaseTabItemViewModel getData() {
        return this.mData;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only slot 0 is ever registered, so any other slot reports no change.
        if (localFieldId != 0) {
            return false;
        } else {
            return this.onChangeData((BaseTabItemViewModel) object, fieldId);
        }
    }

    private boolean onChangeData(BaseTabItemViewModel Data, int fieldId) {
        // Only BR._all dirties the binding; a change reported under any other id leaves the
        // click setup as it is.
        if (fieldId == BR._all) {
            synchronized (this) {
                this.mDirtyFlags |= 1L;
            }
            return true;
        } else {
            return false;
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // The flags are read and cleared in one locked step. A setData that arrives during the
            // apply sets a fresh bit and gets another pass instead of being lost.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        boolean dataClickable = false;
        View.OnClickListener dataClick = null;
        BaseTabItemViewModel data = this.mData;
        // Mask 3 covers bits 1 and 2. For example, right after invalidateAll the flags are 2, and
        // 2 & 3 = 2, so the model is read. With a null model the defaults stay as null listener
        // and false clickable.
        if ((dirtyFlags & 3) != 0 && data != null) {
            //data not null
            dataClick = data.click();
            dataClickable = data.isClickable();
        }
        if ((3L & dirtyFlags) != 0) {
            // Runs even when the model is null. In that case the root receives a null listener and
            // clickable false.
            ViewBindingAdapter.setOnClick(this.mboundView0, dataClick, dataClickable);
        }
    }
}
