/*
 * Keeps a background-permission request dialog's text and two buttons in step with a
 * DialogRequestBackgroundPermissionVM. setData, or a property change reported by the view model,
 * ORs a bit into mDirtyFlags and asks for a rebind. executeBindings later takes and clears those
 * bits under the lock, calls only the getters the bits cover, and pushes the results into the
 * views. Every static inflate and bind path ends in the constructor, which maps the four tagged
 * views and marks everything dirty so the first pass fills every view.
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
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.dranorex.ldhealth.BR;
import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.viewmodel.me.DialogRequestBackgroundPermissionVM;

/**
 * Binds dialog_request_background_permission: the request text with the no-longer-ask and settings
 * buttons. Dirty bits: 0x1 data replaced or whole change, 0x2 BR.content, 0x4 BR.negativeListener, 0x8
 * BR.positiveListener, 0x10 invalidateAll.
 */
public class DialogRequestBackgroundPermissionBinding extends ViewDataBinding {

    /**
     * Both stay null, so mapBindings has no included layouts to expand and no id-only views to
     * collect; it finds the views by their binding tags alone.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = null;
    }

    // views
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    public final TextView tvContent;
    @NonNull
    public final Button btnNegative;
    @NonNull
    public final Button btnPositive;
    // variables
    @Nullable
    private DialogRequestBackgroundPermissionVM mData;
    // dirty flag
    private long mDirtyFlags = -1;

    /**
     * The 1 passed to super reserves one observable slot, slot 0, which setData fills. mapBindings
     * returns the tagged views at indices 0 to 3. Clearing each tag drops the binding marker, and
     * setRootTag lets the binding be looked up again from root.
     */
    public DialogRequestBackgroundPermissionBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvContent = (TextView) bindings[1];
        this.tvContent.setTag(null);
        this.btnNegative = (Button) bindings[2];
        this.btnNegative.setTag(null);
        this.btnPositive = (Button) bindings[3];
        this.btnPositive.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Assigning 0x10 instead of ORing is enough, because 0x10 is part of every read and write mask
     * (0x13, 0x15 and 0x19), so the next pass refreshes all three views.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    /**
     * True from any change until the executeBindings pass that zeroes mDirtyFlags.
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

    /**
     * Only BR.data is accepted; any other id returns false and changes nothing. A value of the
     * wrong type fails the cast with a ClassCastException.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (BR.data == variableId) {
            setData((DialogRequestBackgroundPermissionVM) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * updateRegistration runs first, so the previous view model stops feeding onFieldChange and
     * the new one takes slot 0. Bit 0x1 is in every mask, so all three values are re-read. With
     * null, the null checks in executeBindings leave the locals null, which clears the text and
     * both click listeners.
     */
    public void setData(@Nullable DialogRequestBackgroundPermissionVM Data) {
        updateRegistration(0, Data);
        this.mData = Data;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.data);
        super.requestRebind();
    }

    @Nullable
    public DialogRequestBackgroundPermissionVM getData() {
        return mData;
    }

    /**
     * Slot 0 is the only registered observable, so any other slot returns false. The result tells
     * the base class whether to schedule a rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeData((DialogRequestBackgroundPermissionVM) object, fieldId);
        }
        return false;
    }

    /**
     * Each known property id sets its own bit and returns true; an unknown id returns false and
     * schedules nothing. Example: a content change sets 0x2, which matches 0x13 but not 0x15 or
     * 0x19, so only tvContent is rewritten.
     */
    private boolean onChangeData(DialogRequestBackgroundPermissionVM Data, int fieldId) {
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
            case BR.negativeListener: {
                synchronized (this) {
                    mDirtyFlags |= 0x4L;
                }
                return true;
            }
            case BR.positiveListener: {
                synchronized (this) {
                    mDirtyFlags |= 0x8L;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Copying and zeroing the flags inside the lock means a change that arrives during this pass
     * sets fresh bits for the next pass instead of being lost.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        DialogRequestBackgroundPermissionVM data = mData;
        String dataContent = null;
        View.OnClickListener dataNegativeListener = null;
        View.OnClickListener dataPositiveListener = null;

        // 0x1f is the union of all five bits. Each inner mask is one property's bit plus 0x1 and
        // 0x10, for example 0x13 = 0x10 | 0x2 | 0x1.
        if ((dirtyFlags & 0x1fL) != 0) {
            if ((dirtyFlags & 0x13L) != 0) {
                if (data != null) {
                    // read data.content
                    dataContent = data.getContent();
                }
            }
            if ((dirtyFlags & 0x15L) != 0) {
                if (data != null) {
                    // read data.negativeListener
                    dataNegativeListener = data.getNegativeListener();
                }
            }
            if ((dirtyFlags & 0x19L) != 0) {
                if (data != null) {
                    // read data.positiveListener
                    dataPositiveListener = data.getPositiveListener();
                }
            }
        }
        // The writes use the same masks as the reads, so a view is touched only when its value was
        // just read.
        if ((dirtyFlags & 0x13L) != 0) {
            TextViewBindingAdapter.setText(this.tvContent, dataContent);
        }
        if ((dirtyFlags & 0x15L) != 0) {
            this.btnNegative.setOnClickListener(dataNegativeListener);
        }
        if ((dirtyFlags & 0x19L) != 0) {
            this.btnPositive.setOnClickListener(dataPositiveListener);
        }
    }

    @NonNull
    public static DialogRequestBackgroundPermissionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default binding component; DataBindingUtil inflates the layout under the
        // optional parent and builds this binding from it.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static DialogRequestBackgroundPermissionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<DialogRequestBackgroundPermissionBinding>inflate(inflater, R.layout.dialog_request_background_permission, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static DialogRequestBackgroundPermissionBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static DialogRequestBackgroundPermissionBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and without attaching, then routes the root through bind for the
        // tag check.
        return bind(inflater.inflate(R.layout.dialog_request_background_permission, null, false), bindingComponent);
    }

    @NonNull
    public static DialogRequestBackgroundPermissionBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static DialogRequestBackgroundPermissionBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The root must carry this layout's tag. Any other view, or one without a tag, throws a
        // RuntimeException instead of being bound.
        if (!"layout/dialog_request_background_permission_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new DialogRequestBackgroundPermissionBinding(bindingComponent, view);
    }
}
