/*
 * Connects the dialog_request_agreement view tree to a DialogRequestAgressmentVM. Two text views
 * show content1 and content2, and the terms and privacy text views and the refuse and agree
 * buttons take their click listeners from it. Inflate and bind routes end in the constructor,
 * which maps seven views and marks everything dirty. Each property notification from the view
 * model sets its own bit in mDirtyFlags, so executeBindings rewrites only the view tied to that
 * property. A data swap, a whole-object change or invalidateAll rewrites all six bound views. Flag
 * writes and the take-and-clear in executeBindings share the object lock.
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
import cn.dranorex.ldhealth.viewmodel.me.DialogRequestAgressmentVM;

/**
 * Binds dialog_request_agreement: the agreement text with its terms and privacy links, and the
 * refuse and agree buttons. Dirty bits: 0x1 data replaced or whole change, 0x2 BR.content1, 0x4
 * BR.termsListener, 0x8 BR.privacyListener, 0x10 BR.content2, 0x20 BR.negativeListener, 0x40 BR.positiveListener, 0x80
 * invalidateAll.
 */
public class DialogRequestAgreementBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // No view is registered by id; every mapped view is found through the layout's tags.
        sViewsWithIds = null;
    }

    // views
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    public final TextView tvContent1;
    @NonNull
    public final TextView tvTerms;
    @NonNull
    public final TextView tvPrivacy;
    @NonNull
    public final TextView tvContent2;
    @NonNull
    public final Button btnNegative;
    @NonNull
    public final Button btnPositive;
    // variables
    @Nullable
    private DialogRequestAgressmentVM mData;
    // dirty flag
    private long mDirtyFlags = -1;

    public DialogRequestAgreementBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // One observable slot, used by setData for the view model.
        super(bindingComponent, root, 1);
        // Seven views: the root at 0, then tvContent1 through btnPositive at 1 to 6.
        final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvContent1 = (TextView) bindings[1];
        this.tvContent1.setTag(null);
        this.tvTerms = (TextView) bindings[2];
        this.tvTerms.setTag(null);
        this.tvPrivacy = (TextView) bindings[3];
        this.tvPrivacy.setTag(null);
        this.tvContent2 = (TextView) bindings[4];
        this.tvContent2.setTag(null);
        this.btnNegative = (Button) bindings[5];
        this.btnNegative.setTag(null);
        this.btnPositive = (Button) bindings[6];
        this.btnPositive.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x80 is the top bit, and every per-view mask includes it, so a full invalidation
            // rebinds all six views.
            mDirtyFlags = 0x80L;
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
        if (BR.data == variableId) {
            setData((DialogRequestAgressmentVM) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setData(@Nullable DialogRequestAgressmentVM Data) {
        // Registers slot 0 on the new view model so its notifications reach onFieldChange; null
        // just drops the old registration.
        updateRegistration(0, Data);
        this.mData = Data;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.data);
        super.requestRebind();
    }

    @Nullable
    public DialogRequestAgressmentVM getData() {
        return mData;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeData((DialogRequestAgressmentVM) object, fieldId);
        }
        return false;
    }

    private boolean onChangeData(DialogRequestAgressmentVM Data, int fieldId) {
        switch (fieldId) {
            // 0x1 is shared by setData and a whole-object notification, and both rebind every
            // view.
            case BR._all: {
                synchronized (this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
            // Each property below gets one bit, 1 shifted left by its view's index: content1 at
            // index 1 is 0x2, and positiveListener at index 6 is 0x40.
            case BR.content1: {
                synchronized (this) {
                    mDirtyFlags |= 0x2L;
                }
                return true;
            }
            case BR.termsListener: {
                synchronized (this) {
                    mDirtyFlags |= 0x4L;
                }
                return true;
            }
            case BR.privacyListener: {
                synchronized (this) {
                    mDirtyFlags |= 0x8L;
                }
                return true;
            }
            case BR.content2: {
                synchronized (this) {
                    mDirtyFlags |= 0x10L;
                }
                return true;
            }
            case BR.negativeListener: {
                synchronized (this) {
                    mDirtyFlags |= 0x20L;
                }
                return true;
            }
            case BR.positiveListener: {
                synchronized (this) {
                    mDirtyFlags |= 0x40L;
                }
                return true;
            }
        }
        // Unknown property ids return false, so the base class does not schedule a rebind for
        // them.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        DialogRequestAgressmentVM data = mData;
        // Every local starts at null, so with no data each text view is passed null and each
        // listener is removed.
        String dataContent1 = null;
        View.OnClickListener dataTermsListener = null;
        View.OnClickListener dataPrivacyListener = null;
        String dataContent2 = null;
        View.OnClickListener dataNegativeListener = null;
        View.OnClickListener dataPositiveListener = null;

        // 0xff is the union of all eight bits and only guards the reads.
        if ((dirtyFlags & 0xffL) != 0) {
            // Each mask is 0x80 | 0x1 | the property's bit, and 0x83 adds 0x2 for content1; a lone
            // BR.content2 notification leaves flags 0x10, which meets only 0x91, so only
            // tvContent2 is read and set.
            if ((dirtyFlags & 0x83L) != 0) {
                if (data != null) {
                    // read data.content1
                    dataContent1 = data.getContent1();
                }
            }
            if ((dirtyFlags & 0x85L) != 0) {
                if (data != null) {
                    // read data.termsListener
                    dataTermsListener = data.getTermsListener();
                }
            }
            if ((dirtyFlags & 0x89L) != 0) {
                if (data != null) {
                    // read data.privacyListener
                    dataPrivacyListener = data.getPrivacyListener();
                }
            }
            if ((dirtyFlags & 0x91L) != 0) {
                if (data != null) {
                    // read data.content2
                    dataContent2 = data.getContent2();
                }
            }
            // 0xa1 = 0x80 | 0x20 | 0x1 for the negative listener; the next mask, 0xc1, uses 0x40
            // for the positive one.
            if ((dirtyFlags & 0xa1L) != 0) {
                if (data != null) {
                    // read data.negativeListener
                    dataNegativeListener = data.getNegativeListener();
                }
            }
            if ((dirtyFlags & 0xc1L) != 0) {
                if (data != null) {
                    // read data.positiveListener
                    dataPositiveListener = data.getPositiveListener();
                }
            }
        }
        // The writes reuse the read masks, so a view is touched only when its value was read in
        // this pass; a skipped view keeps its current text or listener.
        if ((dirtyFlags & 0x83L) != 0) {
            TextViewBindingAdapter.setText(this.tvContent1, dataContent1);
        }
        if ((dirtyFlags & 0x85L) != 0) {
            // A null listener from the view model removes any earlier click handler on the terms
            // link.
            this.tvTerms.setOnClickListener(dataTermsListener);
        }
        if ((dirtyFlags & 0x89L) != 0) {
            this.tvPrivacy.setOnClickListener(dataPrivacyListener);
        }
        if ((dirtyFlags & 0x91L) != 0) {
            TextViewBindingAdapter.setText(this.tvContent2, dataContent2);
        }
        if ((dirtyFlags & 0xa1L) != 0) {
            this.btnNegative.setOnClickListener(dataNegativeListener);
        }
        if ((dirtyFlags & 0xc1L) != 0) {
            this.btnPositive.setOnClickListener(dataPositiveListener);
        }
    }

    @NonNull
    public static DialogRequestAgreementBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static DialogRequestAgreementBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<DialogRequestAgreementBinding>inflate(inflater, R.layout.dialog_request_agreement, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static DialogRequestAgreementBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static DialogRequestAgreementBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.dialog_request_agreement, null, false), bindingComponent);
    }

    @NonNull
    public static DialogRequestAgreementBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static DialogRequestAgreementBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A view from another layout is refused here with a RuntimeException naming its tag,
        // before any field cast can fail.
        if (!"layout/dialog_request_agreement_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new DialogRequestAgreementBinding(bindingComponent, view);
    }
}
