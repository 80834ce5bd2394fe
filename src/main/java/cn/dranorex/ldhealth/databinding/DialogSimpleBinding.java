/*
 * Drives a simple dialog's message, optional input field and two buttons from a
 * SimpleDialogViewModel. The view model sits in observable slot 0. Each supported property
 * notification sets its own bit, while setData, a whole-object change and invalidateAll set bits
 * present in every mask. executeBindings clears the flags under the lock and rereads only the
 * getters the bits select. It then applies text, click listeners and visibility, the last through
 * BaseBindingAdapter.visibility. The static inflate and bind methods all construct the binding
 * from a root carrying this layout's tag.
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
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.dranorex.ldhealth.BR;
import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.viewmodel.SimpleDialogViewModel;

import io.galvafen.library.ui.binding.BaseBindingAdapter;

/**
 * Binds dialog_simple: the message, an optional input and the cancel and confirm buttons. Dirty
 * bits: 0x1 data replaced or whole change, 0x2 BR.needInput, 0x4 BR.negativeListener, 0x8 BR.isNegativeShow, 0x10
 * BR.positiveListener, 0x20 BR.isPositiveShow, 0x40 invalidateAll.
 */
public class DialogSimpleBinding extends ViewDataBinding {

    /**
     * With no included layouts and no id-only views, mapBindings locates all five views by tag.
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
    public final EditText etInput;
    @NonNull
    public final Button btnNegative;
    @NonNull
    public final Button btnPositive;
    // variables
    @Nullable
    private SimpleDialogViewModel mData;
    // dirty flag
    private long mDirtyFlags = -1;

    /**
     * One observable slot is reserved for the view model. The root layout, message, input and both
     * buttons arrive at indices 0 to 4. Each tag is cleared after mapping, and setRootTag links
     * the binding to root.
     */
    public DialogSimpleBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvContent = (TextView) bindings[1];
        this.tvContent.setTag(null);
        this.etInput = (EditText) bindings[2];
        this.etInput.setTag(null);
        this.btnNegative = (Button) bindings[3];
        this.btnNegative.setTag(null);
        this.btnPositive = (Button) bindings[4];
        this.btnPositive.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * 0x40 is part of every mask in executeBindings, so the next pass refreshes all six bound
     * values.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x40L;
        }
        requestRebind();
    }

    /**
     * True from any change until executeBindings zeroes mDirtyFlags.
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
     * Only BR.data is accepted; other ids return false, and a value of the wrong type fails the
     * cast with a ClassCastException.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (BR.data == variableId) {
            setData((SimpleDialogViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * The old view model is unregistered before the new one is stored. 0x1 is in every mask, so
     * all six values are reread. With null, the text and listeners become null and the three
     * visibility values default to 0.
     */
    public void setData(@Nullable SimpleDialogViewModel Data) {
        updateRegistration(0, Data);
        this.mData = Data;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.data);
        super.requestRebind();
    }

    @Nullable
    public SimpleDialogViewModel getData() {
        return mData;
    }

    /**
     * Slot 0 is the only observable, so other slots return false and schedule nothing.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeData((SimpleDialogViewModel) object, fieldId);
        }
        return false;
    }

    /**
     * Six ids are handled; unknown ones return false. content has no case of its own, so a
     * content-only notification triggers no rebind. The message is reread only when 0x1 or 0x40 is
     * set.
     */
    private boolean onChangeData(SimpleDialogViewModel Data, int fieldId) {
        switch (fieldId) {
            case BR._all: {
                synchronized (this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
            case BR.needInput: {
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
            case BR.isNegativeShow: {
                synchronized (this) {
                    mDirtyFlags |= 0x8L;
                }
                return true;
            }
            case BR.positiveListener: {
                synchronized (this) {
                    mDirtyFlags |= 0x10L;
                }
                return true;
            }
            case BR.isPositiveShow: {
                synchronized (this) {
                    mDirtyFlags |= 0x20L;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Taking and zeroing the flags under the lock keeps changes made during the pass for the next
     * pass.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        SimpleDialogViewModel data = mData;
        String dataContent = null;
        int dataNeedInput = 0;
        View.OnClickListener dataNegativeListener = null;
        int dataIsNegativeShow = 0;
        View.OnClickListener dataPositiveListener = null;
        int dataIsPositiveShow = 0;

        // 0x7f is the union of all seven bits. Each inner mask adds 0x41 to a property bit, for
        // example 0x45 = 0x40 | 0x4 | 0x1 for the negative listener and 0x49 = 0x40 | 0x8 | 0x1
        // for its visibility.
        if ((dirtyFlags & 0x7fL) != 0) {
            if ((dirtyFlags & 0x41L) != 0) {
                if (data != null) {
                    // read data.content
                    dataContent = data.getContent();
                }
            }
            if ((dirtyFlags & 0x43L) != 0) {
                if (data != null) {
                    // read data.needInput
                    dataNeedInput = data.getNeedInput();
                }
            }
            if ((dirtyFlags & 0x45L) != 0) {
                if (data != null) {
                    // read data.negativeListener
                    dataNegativeListener = data.getNegativeListener();
                }
            }
            if ((dirtyFlags & 0x49L) != 0) {
                if (data != null) {
                    // read data.isNegativeShow
                    dataIsNegativeShow = data.getIsNegativeShow();
                }
            }
            if ((dirtyFlags & 0x51L) != 0) {
                if (data != null) {
                    // read data.positiveListener
                    dataPositiveListener = data.getPositiveListener();
                }
            }
            if ((dirtyFlags & 0x61L) != 0) {
                if (data != null) {
                    // read data.isPositiveShow
                    dataIsPositiveShow = data.getIsPositiveShow();
                }
            }
        }
        // btnNegative and btnPositive each get a listener and a visibility value under separate
        // masks. Example: an isNegativeShow change sets 0x8, which matches only 0x49, so only
        // btnNegative's visibility is reapplied and its listener is left as it was.
        if ((dirtyFlags & 0x41L) != 0) {
            TextViewBindingAdapter.setText(this.tvContent, dataContent);
        }
        if ((dirtyFlags & 0x43L) != 0) {
            BaseBindingAdapter.visibility(this.etInput, dataNeedInput);
        }
        if ((dirtyFlags & 0x45L) != 0) {
            this.btnNegative.setOnClickListener(dataNegativeListener);
        }
        if ((dirtyFlags & 0x49L) != 0) {
            BaseBindingAdapter.visibility(this.btnNegative, dataIsNegativeShow);
        }
        if ((dirtyFlags & 0x51L) != 0) {
            this.btnPositive.setOnClickListener(dataPositiveListener);
        }
        if ((dirtyFlags & 0x61L) != 0) {
            BaseBindingAdapter.visibility(this.btnPositive, dataIsPositiveShow);
        }
    }

    @NonNull
    public static DialogSimpleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default component and lets DataBindingUtil inflate and bind under the optional
        // parent.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static DialogSimpleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<DialogSimpleBinding>inflate(inflater, R.layout.dialog_simple, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static DialogSimpleBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static DialogSimpleBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates detached, with no parent, then goes through bind for the tag check.
        return bind(inflater.inflate(R.layout.dialog_simple, null, false), bindingComponent);
    }

    @NonNull
    public static DialogSimpleBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static DialogSimpleBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a root tagged for this layout is bound; any other tag throws a RuntimeException.
        if (!"layout/dialog_simple_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new DialogSimpleBinding(bindingComponent, view);
    }
}
