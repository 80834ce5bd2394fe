/*
 * Binds the breathe fragment layout, a PercentLinearLayout root that holds four included layouts:
 * a header, an image item, a button item and a status item. A BreatheViewModel can be set through
 * setVariable or setData, but executeBindings reads nothing from it and writes no view of its own.
 * Each pass only clears the dirty bits and rebinds the four includes in order. The includes share
 * this binding's lifecycle owner, are invalidated with it, and are checked with it for pending
 * work.
 */
package cn.dranorex.ldhealth.databinding;

import android.arch.lifecycle.LifecycleOwner;
import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.dranorex.ldhealth.BR;
import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.viewmodel.breathe.BreatheViewModel;

import com.zhy.android.percent.support.PercentLinearLayout;

public class FragmentBreatheBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Null here means no view is captured by id alone, only through tags and includes.
     */
    private static final SparseIntArray sViewsWithIds;
    @Nullable
    public final ItemBreatheStatusBinding includeBreatheState;
    @Nullable
    public final ItemEasyButtonBinding includeBtn;
    @Nullable
    public final IncludeHeaderBinding includeHeader;
    @Nullable
    public final ItemImageViewModelBinding includeImage;
    /**
     * Pending-work bits: 1 button include, 2 image include, 4 view model, 8 status include, 16
     * header include, 32 full invalidate.
     */
    private long mDirtyFlags;
    @Nullable
    private BreatheViewModel mData;
    @NonNull
    private final PercentLinearLayout mboundView0;

    static {
        // Five slots: 0 is the root view and 1 to 4 are the included bindings.
        sIncludes = new ViewDataBinding.IncludedLayouts(5);
        // All four includes sit directly in root view 0, at binding indices 1 to 4 in header,
        // image, button, status order.
        sIncludes.setIncludes(0, new String[]{"include_header", "item_image_view_model", "item_easy_button", "item_breathe_status"}, new int[]{1, 2, 3, 4}, new int[]{R.layout.include_header, R.layout.item_image_view_model, R.layout.item_easy_button, R.layout.item_breathe_status});
        sViewsWithIds = null;
    }

    public FragmentBreatheBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Five observable slots, 0 to 4, match the cases that onFieldChange handles.
        super(bindingComponent, root, 5);
        // Every bit starts set. invalidateAll below replaces this with 32.
        this.mDirtyFlags = -1;
        Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        // Each field takes the slot fixed in sIncludes: 4 is the status include, 3 the button, 1
        // the header and 2 the image.
        this.includeBreatheState = (ItemBreatheStatusBinding) bindings[4];
        setContainedBinding(this.includeBreatheState);
        this.includeBtn = (ItemEasyButtonBinding) bindings[3];
        setContainedBinding(this.includeBtn);
        this.includeHeader = (IncludeHeaderBinding) bindings[1];
        setContainedBinding(this.includeHeader);
        this.includeImage = (ItemImageViewModelBinding) bindings[2];
        setContainedBinding(this.includeImage);
        this.mboundView0 = (PercentLinearLayout) bindings[0];
        // The root's mapping tag is cleared once the root is held. setRootTag then attaches this
        // binding to the root view.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // executeBindings tests no bits, so any nonzero value here only makes
            // hasPendingBindings report work until the next pass clears it.
            this.mDirtyFlags = 32;
        }
        this.includeHeader.invalidateAll();
        this.includeImage.invalidateAll();
        this.includeBtn.invalidateAll();
        this.includeBreatheState.invalidateAll();
        requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        // Order of checks: own bits, then the header, image, button and status includes. The first
        // one with work answers true.
        if (this.includeHeader.hasPendingBindings()) {
            return true;
        } else if (this.includeImage.hasPendingBindings()) {
            return true;
        } else if (this.includeBtn.hasPendingBindings()) {
            return true;
        } else if (this.includeBreatheState.hasPendingBindings()) {
            return true;
        } else {
            return false;
        }
    }

    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only BR.data is accepted. Any other id returns false.
        if (BR.data == variableId) {
            setData((BreatheViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setData(@Nullable BreatheViewModel Data) {
        // Only the reference is stored. No observer slot is registered, no bit is set and no
        // rebind is requested, and getData returns what was given.
        this.mData = Data;
    }

    @Nullable
    public BreatheViewModel getData() {
        return this.mData;
    }

    /**
     * The same owner is passed to all four includes.
     */
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        this.includeHeader.setLifecycleOwner(lifecycleOwner);
        this.includeImage.setLifecycleOwner(lifecycleOwner);
        this.includeBtn.setLifecycleOwner(lifecycleOwner);
        this.includeBreatheState.setLifecycleOwner(lifecycleOwner);
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId follows the slot numbers above. Each handler reacts only to BR._all and
        // sets one bit.
        switch (localFieldId) {
            case 0:
                return onChangeIncludeBtn((ItemEasyButtonBinding) object, fieldId);
            case 1:
                return onChangeIncludeImage((ItemImageViewModelBinding) object, fieldId);
            case 2:
                return onChangeData((BreatheViewModel) object, fieldId);
            case 3:
                return onChangeIncludeBreatheState((ItemBreatheStatusBinding) object, fieldId);
            case 4:
                return onChangeIncludeHeader((IncludeHeaderBinding) object, fieldId);
            default:
                return false;
        }
    }

    /**
     * Example: the button include reports a BR._all change, bit 1 is set and true is returned. The
     * rebind that follows reaches executeBindingsOn(includeBtn).
     */
    private boolean onChangeIncludeBtn(ItemEasyButtonBinding IncludeBtn, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                this.mDirtyFlags |= 1;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeIncludeImage(ItemImageViewModelBinding IncludeImage, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                this.mDirtyFlags |= 2;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeData(BreatheViewModel Data, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                this.mDirtyFlags |= 4;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeIncludeBreatheState(ItemBreatheStatusBinding IncludeBreatheState, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                this.mDirtyFlags |= 8;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeIncludeHeader(IncludeHeaderBinding IncludeHeader, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                this.mDirtyFlags |= 16;
            }
            return true;
        }
        return false;
    }

    protected void executeBindings() {
        // The flags are cleared under the lock. No view of this layout is chosen by them.
        synchronized (this) {
            long dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        // Each include then runs its own pending bindings, header first and status last.
        executeBindingsOn(this.includeHeader);
        executeBindingsOn(this.includeImage);
        executeBindingsOn(this.includeBtn);
        executeBindingsOn(this.includeBreatheState);
    }

    @NonNull
    public static FragmentBreatheBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return (FragmentBreatheBinding) DataBindingUtil.inflate(inflater, R.layout.fragment_breathe, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentBreatheBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (FragmentBreatheBinding) DataBindingUtil.inflate(inflater, R.layout.fragment_breathe, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static FragmentBreatheBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentBreatheBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent, then bind checks the root tag.
        return bind(inflater.inflate(R.layout.fragment_breathe, null, false), bindingComponent);
    }

    @NonNull
    public static FragmentBreatheBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentBreatheBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a root tagged for this layout's default variant is accepted. Any other view raises
        // a RuntimeException that carries its actual tag.
        if ("layout/fragment_breathe_0".equals(view.getTag())) {
            return new FragmentBreatheBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
