/*
 * Binds one list item view to an ItemHealthVModel: a RelativeLayout with a question TextView, an
 * icon ImageView and an included recycler layout. Only the question text and its color come from
 * the model, and the icon is exposed as a field but never written here. invalidateAll,
 * hasPendingBindings, setLifecycleOwner and executeBindings each also act on the included binding,
 * so this binding counts as pending while the child is, and each of its passes also runs the
 * child's. In mDirtyFlags, 0x1 stands for the included binding, 0x2 for the model and 0x4 for a
 * full rebind.
 */
package cn.dranorex.ldhealth.databinding;

import android.arch.lifecycle.LifecycleOwner;
import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.dranorex.ldhealth.BR;
import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.viewmodel.login.ItemHealthVModel;

import io.galvafen.library.databinding.IncludeRecyclerBinding;

public class ItemHealthBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Sized for the four views. Index 0, the root, includes include_recycler, whose binding is
        // stored at index 2.
        sIncludes = new ViewDataBinding.IncludedLayouts(4);
        sIncludes.setIncludes(0, 
            new String[] {"include_recycler"},
            new int[] {2},
            new int[] {R.layout.include_recycler});
        sViewsWithIds = new android.util.SparseIntArray();
        // iv_icon has no binding expression, so it is found by id and stored at index 3.
        sViewsWithIds.put(R.id.iv_icon, 3);
    }
    @Nullable
    public final IncludeRecyclerBinding includeRecycler;
    @NonNull
    public final android.widget.ImageView ivIcon;
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    @NonNull
    public final android.widget.TextView tvQuestion;
    @Nullable
    private ItemHealthVModel mData;
    private long mDirtyFlags = -1L;

    public ItemHealthBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Two listener slots: id 0 for the included binding and id 1 for the model.
        super(bindingComponent, root, 2);
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.includeRecycler = (IncludeRecyclerBinding) bindings[2];
        // Makes this binding the container of the included one, so rebind requests from the child
        // go through this binding.
        setContainedBinding(this.includeRecycler);
        this.ivIcon = (android.widget.ImageView) bindings[3];
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvQuestion = (android.widget.TextView) bindings[1];
        this.tvQuestion.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 is inside the 0x6 mask, so the next pass re-reads the model.
                mDirtyFlags = 0x4L;
        }
        // The child is invalidated as well, so the same pass also rebinds it fully.
        includeRecycler.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the included layout also counts as pending here.
        if (includeRecycler.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.data == variableId) {
            setData((ItemHealthVModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setData(@Nullable ItemHealthVModel Data) {
        // Registers the model under id 1, replacing the listener on any previous model, and marks
        // 0x2 so the text and color are re-read.
        updateRegistration(1, Data);
        this.mData = Data;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.data);
        super.requestRebind();
    }
    @Nullable
    public ItemHealthVModel getData() {
        return mData;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Forwarded so the included layout observes with the same lifecycle owner.
        includeRecycler.setLifecycleOwner(lifecycleOwner);
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeIncludeRecycler((IncludeRecyclerBinding) object, fieldId);
            case 1 :
                return onChangeData((ItemHealthVModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeIncludeRecycler(IncludeRecyclerBinding IncludeRecycler, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    // No mask in executeBindings tests 0x1, so this bit only keeps
                    // hasPendingBindings true until the next pass clears it.
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeData(ItemHealthVModel Data, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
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
        java.lang.String DataQuestion = null;
        ItemHealthVModel Data = mData;
        int DataTextColor = 0;

        // 0x6 is 0x4 | 0x2, so the model is read on a full rebind or on a model change. With a
        // null model the text stays null and the color stays 0.
        if ((dirtyFlags & 0x6L) != 0) {


                    if (Data != null) {
                        // read Data.textColor
                        DataTextColor = Data.getTextColor();
                        // read Data.question
                        DataQuestion = Data.getQuestion();
                    }
        }
        if ((dirtyFlags & 0x6L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvQuestion, DataQuestion);
                // With no model the color is 0, a fully transparent ARGB value.
                this.tvQuestion.setTextColor(DataTextColor);
        }
        // Runs on every pass, even when none of this binding's bits were set, so pending changes
        // in the included layout are applied together with this one.
        executeBindingsOn(includeRecycler);
    }

    @NonNull
    public static ItemHealthBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemHealthBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (ItemHealthBinding)DataBindingUtil.<ItemHealthBinding>inflate(inflater, R.layout.item_health, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ItemHealthBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemHealthBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.item_health, null, false), bindingComponent);
    }
    @NonNull
    public static ItemHealthBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemHealthBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a root carrying this layout's tag is accepted. Any other view throws.
        if (!"layout/item_health_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemHealthBinding(bindingComponent, view);
    }
}
