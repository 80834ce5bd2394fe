/*
 * Binds the item_gender layout, a LinearLayout root with an included image item and text item, to
 * an ItemGenderVModel. The model's listener becomes the root's click listener. Each included
 * layout has its own binding, held in includeGenderImage and includeGenderText. invalidateAll,
 * hasPendingBindings and setLifecycleOwner reach both children, and executeBindings runs their
 * pending bindings after its own. onFieldChange treats slots 0 and 1 as the child bindings and
 * slot 2 as the model, setting bits 0x1, 0x2 and 0x4; 0x8 marks everything invalid. Only 0x4 and
 * 0x8 cause the listener to be read and set again.
 */
package cn.dranorex.ldhealth.databinding;

import android.arch.lifecycle.LifecycleOwner;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.dranorex.ldhealth.BR;
import cn.dranorex.ldhealth.R;

public class ItemGenderBinding extends ViewDataBinding {
    // views
    @Nullable
    public final cn.dranorex.ldhealth.databinding.ItemImageViewModelBinding includeGenderImage;
    @Nullable
    public final cn.dranorex.ldhealth.databinding.ItemTextViewModelBinding includeGenderText;
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    // variables
    @Nullable
    private cn.dranorex.ldhealth.viewmodel.login.ItemGenderVModel mData;
    // dirty flag
    private long mDirtyFlags = -1;

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Three entries, one per bindings index: index 0, the root, includes two layouts placed at
        // indexes 1 and 2.
        sIncludes = new ViewDataBinding.IncludedLayouts(3);
        sIncludes.setIncludes(0, 
            new String[] {"item_image_view_model", "item_text_view_model"},
            new int[] {1, 2},
            new int[] {R.layout.item_image_view_model,
                R.layout.item_text_view_model});
        // No view is found by id; the root comes from its tag and the children from the includes.
        sViewsWithIds = null;
    }

    public ItemGenderBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Three observable slots: two for the child bindings, one for the model.
        super(bindingComponent, root, 3);
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.includeGenderImage = (cn.dranorex.ldhealth.databinding.ItemImageViewModelBinding) bindings[1];
        // Marking each child as contained links it to this binding, so a rebind the child requests
        // goes through this binding.
        setContainedBinding(this.includeGenderImage);
        this.includeGenderText = (cn.dranorex.ldhealth.databinding.ItemTextViewModelBinding) bindings[2];
        setContainedBinding(this.includeGenderText);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x8 is the invalid-all bit; it falls inside the 0xc mask in executeBindings.
            mDirtyFlags = 0x8L;
        }
        // Both children are invalidated too, so their views are fully rebound in the same pass
        // through executeBindingsOn.
        includeGenderImage.invalidateAll();
        includeGenderText.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // A clean parent still reports pending work while either child has flags set, so a check
        // on the parent covers the included views.
        if (includeGenderImage.hasPendingBindings()) {
            return true;
        }
        if (includeGenderText.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (BR.data == variableId) {
            setData((cn.dranorex.ldhealth.viewmodel.login.ItemGenderVModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setData(@Nullable cn.dranorex.ldhealth.viewmodel.login.ItemGenderVModel Data) {
        // Slot 2 is the model's slot; the old model is dropped from it before the new one is
        // observed.
        updateRegistration(2, Data);
        this.mData = Data;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.data);
        super.requestRebind();
    }
    @Nullable
    public cn.dranorex.ldhealth.viewmodel.login.ItemGenderVModel getData() {
        return mData;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        includeGenderImage.setLifecycleOwner(lifecycleOwner);
        includeGenderText.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // A change in slot 0 or 1 sets 0x1 or 0x2; executeBindings does not test these
                // bits against 0xc, so such a pass only reaches the children.
                return onChangeIncludeGenderImage((cn.dranorex.ldhealth.databinding.ItemImageViewModelBinding) object, fieldId);
            case 1 :
                return onChangeIncludeGenderText((cn.dranorex.ldhealth.databinding.ItemTextViewModelBinding) object, fieldId);
            case 2 :
                return onChangeData((cn.dranorex.ldhealth.viewmodel.login.ItemGenderVModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeIncludeGenderImage(cn.dranorex.ldhealth.databinding.ItemImageViewModelBinding IncludeGenderImage, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeIncludeGenderText(cn.dranorex.ldhealth.databinding.ItemTextViewModelBinding IncludeGenderText, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeData(cn.dranorex.ldhealth.viewmodel.login.ItemGenderVModel Data, int fieldId) {
        // Only BR._all marks the model dirty; a single named property returns false and changes
        // nothing.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        android.view.View.OnClickListener dataListener = null;
        cn.dranorex.ldhealth.viewmodel.login.ItemGenderVModel data = mData;

        // 0xc joins 0x4, a new or changed model, with 0x8, invalid-all; for example flags of 0x2
        // alone give 0x2 & 0xc = 0, so the listener is skipped and only the children run.
        if ((dirtyFlags & 0xcL) != 0) {
            // With no model, dataListener stays null and the root's click listener is cleared.
            if (data != null) {
                // read data.listener
                dataListener = data.getListener();
            }
        }
        // batch finished
        if ((dirtyFlags & 0xcL) != 0) {
            // Given a listener, setOnClickListener also makes the root clickable.
            this.mboundView0.setOnClickListener(dataListener);
        }
        // The children bind after the parent, image then text, and each one runs only the bindings
        // it still has pending.
        executeBindingsOn(includeGenderImage);
        executeBindingsOn(includeGenderText);
    }
    @NonNull
    public static ItemGenderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemGenderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates item_gender into root, attaching it only if attachToRoot, and
        // returns the binding made for its root.
        return android.databinding.DataBindingUtil.<ItemGenderBinding>inflate(inflater, cn.dranorex.ldhealth.R.layout.item_gender, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ItemGenderBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemGenderBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(cn.dranorex.ldhealth.R.layout.item_gender, null, false), bindingComponent);
    }
    @NonNull
    public static ItemGenderBinding bind(@NonNull View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemGenderBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Any root not tagged layout/item_gender_0, including one with no tag, throws before the
        // includes are mapped.
        if (!"layout/item_gender_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemGenderBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): includeGenderImage
        flag 1 (0x2L): includeGenderText
        flag 2 (0x4L): data
        flag 3 (0x8L): null
    flag mapping end*/
}
