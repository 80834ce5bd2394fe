/*
 * Binds the custom tab layout: a LinearLayout root holding two included bindings, an image item
 * and a text item, plus an ImageView whose visibility follows the SimpleTabViewModel's isNewMsg
 * value. setData registers the model in observed slot 0, and onFieldChange turns change notices
 * from slot 0 and from slots 1 and 2 (icon and text1) into bits of mDirtyFlags. executeBindings
 * re-reads the model only when bit 0x1, 0x8 or 0x10 is set, applies the visibility through
 * BaseBindingAdapter, then always runs both includes. invalidateAll, hasPendingBindings and
 * setLifecycleOwner each forward to both includes, so the tab and its children stay in step.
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
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.dranorex.ldhealth.BR;
import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.viewmodel.SimpleTabViewModel;

import io.galvafen.library.ui.binding.BaseBindingAdapter;

/**
 * Binds item_custom_tab: the tab icon and text (includes) and the new-message dot. Dirty bits: 0x1
 * data replaced or whole change, 0x2 icon, 0x4 text1, 0x8 BR.isNewMsg, 0x10 invalidateAll.
 */
public class ItemCustomTabBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // The bindings array has four slots. The two includes sit inside the view at index 0 and
        // land in slots 2 and 3, icon first and text second, matching the layout ids given.
        sIncludes = new ViewDataBinding.IncludedLayouts(4);
        sIncludes.setIncludes(0, new String[] {"item_image_view_model", "item_text_view_model"}, new int[] {2, 3}, new int[] {R.layout.item_image_view_model, R.layout.item_text_view_model});
        sViewsWithIds = null;
    }

    // views
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    public final ImageView ivNewMsg;
    @Nullable
    public final ItemImageViewModelBinding icon;
    @Nullable
    public final ItemTextViewModelBinding text1;
    // variables
    @Nullable
    private SimpleTabViewModel mData;
    // dirty flag
    private long mDirtyFlags = -1;

    public ItemCustomTabBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The 3 is the number of observable slots: 0 is used by setData for mData, and
        // onFieldChange reads 1 and 2 as icon and text1.
        super(bindingComponent, root, 3);
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.ivNewMsg = (ImageView) bindings[1];
        this.ivNewMsg.setTag(null);
        // setContainedBinding makes this binding the container of the include, so a rebind the
        // include asks for is driven from this binding.
        this.icon = (ItemImageViewModelBinding) bindings[2];
        setContainedBinding(this.icon);
        this.text1 = (ItemTextViewModelBinding) bindings[3];
        setContainedBinding(this.text1);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x10 is inside mask 0x19, so a full invalidation re-reads isNewMsg on the next pass.
            // The includes are invalidated before requestRebind so that one scheduled pass covers
            // all three bindings.
            mDirtyFlags = 0x10L;
        }
        icon.invalidateAll();
        text1.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Own flags are checked first; the includes only need a check when this binding has
        // nothing pending itself.
        if (icon.hasPendingBindings()) {
            return true;
        }
        if (text1.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (BR.data == variableId) {
            setData((SimpleTabViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * Registering in slot 0 makes later property notices from this model arrive in onFieldChange
     * with localFieldId 0. With a null Data, the next pass hands visibility value 0 to the dot.
     */
    public void setData(@Nullable SimpleTabViewModel Data) {
        updateRegistration(0, Data);
        this.mData = Data;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifies observers of this binding that its data property changed, then schedules the
        // pass that applies bit 0x1.
        notifyPropertyChanged(BR.data);
        super.requestRebind();
    }

    @Nullable
    public SimpleTabViewModel getData() {
        return mData;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        icon.setLifecycleOwner(lifecycleOwner);
        text1.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The localFieldId is the slot number used at registration: 0 for the model, 1 and 2 for
        // the two includes. Any other id reports no change.
        switch (localFieldId) {
            case 0:
                return onChangeData((SimpleTabViewModel) object, fieldId);
            case 1:
                return onChangeIcon((ItemImageViewModelBinding) object, fieldId);
            case 2:
                return onChangeText1((ItemTextViewModelBinding) object, fieldId);
        }
        return false;
    }

    private boolean onChangeData(SimpleTabViewModel Data, int fieldId) {
        switch (fieldId) {
            case BR._all: {
                synchronized (this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
            // An isNewMsg notice sets 0x8, inside mask 0x19. A whole-object notice sets 0x1, which
            // is inside the same mask.
            case BR.isNewMsg: {
                synchronized (this) {
                    mDirtyFlags |= 0x8L;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * A whole change of the icon include sets 0x2. That bit is outside mask 0x19, so it marks the
     * binding pending without re-reading the model; the include is updated through
     * executeBindingsOn.
     */
    private boolean onChangeIcon(ItemImageViewModelBinding Icon, int fieldId) {
        switch (fieldId) {
            case BR._all: {
                synchronized (this) {
                    mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Same as the icon case with bit 0x4, which is also outside mask 0x19.
     */
    private boolean onChangeText1(ItemTextViewModelBinding Text1, int fieldId) {
        switch (fieldId) {
            case BR._all: {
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
        SimpleTabViewModel data = mData;
        int dataIsNewMsg = 0;

        // Mask 0x19 is 0x1 | 0x8 | 0x10. Example: after only an isNewMsg notice, dirtyFlags is 0x8
        // and 0x8 & 0x19 = 0x8, so the value is read. After only a text1 change the flags are 0x4,
        // the test gives 0 and the dot keeps its current state.
        if ((dirtyFlags & 0x19L) != 0) {
            if (data != null) {
                // read data.isNewMsg
                dataIsNewMsg = data.getIsNewMsg();
            }
        }
        // Runs under the same mask as the read. With no model, dataIsNewMsg stays 0 and that value
        // is applied.
        if ((dirtyFlags & 0x19L) != 0) {
            BaseBindingAdapter.visibility(this.ivNewMsg, dataIsNewMsg);
        }
        // The includes run on every pass, whatever this binding's own flags are, after the dot is
        // updated.
        executeBindingsOn(icon);
        executeBindingsOn(text1);
    }

    @NonNull
    public static ItemCustomTabBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemCustomTabBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<ItemCustomTabBinding>inflate(inflater, R.layout.item_custom_tab, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ItemCustomTabBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemCustomTabBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.item_custom_tab, null, false), bindingComponent);
    }

    @NonNull
    public static ItemCustomTabBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemCustomTabBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a root tagged for this layout is accepted; any other tag, including null, throws a
        // RuntimeException.
        if (!"layout/item_custom_tab_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemCustomTabBinding(bindingComponent, view);
    }
}
