/*
 * Binds the dialog_urgent layout to an UrgentDialogVModel and pushes its text, click listeners and
 * call-button visibility into the views. The inflate and bind factories build the binding, and the
 * constructor maps the views and calls invalidateAll. setData registers the model for change
 * notices, and onFieldChange and onChangeData turn those notices into dirty bits. executeBindings
 * then reads the model's getters and updates only the views whose mask overlaps the dirty bits.
 * mDirtyFlags is the state these steps share, and every read or write of it happens under
 * synchronized(this).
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
import cn.dranorex.ldhealth.viewmodel.ecg.UrgentDialogVModel;

import io.galvafen.library.ui.binding.BaseBindingAdapter;

/**
 * Binds the dialog_urgent layout to an UrgentDialogVModel. Dirty bits: 1 is data replaced or
 * changed as a whole, 2 is BR.content changed, 4 is BR.help changed, and 8 is a full invalidate.
 */
public class DialogUrgentBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // ivUrgent and tvUrgentTitle have ids but no bound expressions, so they are mapped by id
        // here to indices 6 and 7; the bound views take indices 0 to 5.
        sViewsWithIds.put(R.id.iv_urgent, 6);
        sViewsWithIds.put(R.id.tv_urgent_title, 7);
    }

    @NonNull
    public final ImageView ivUrgent;
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    private final ImageView mboundView1;
    @NonNull
    private final TextView mboundView5;
    @NonNull
    public final TextView tvCall;
    @NonNull
    public final TextView tvContent;
    @NonNull
    public final TextView tvHelp;
    @NonNull
    public final TextView tvUrgentTitle;
    /**
     * Starts with every bit set until the constructor's invalidateAll replaces it with 8.
     */
    private long mDirtyFlags = -1L;
    @Nullable
    private UrgentDialogVModel mData;

    public DialogUrgentBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The 1 is the number of observed local fields; setData registers data as slot 0, which is
        // the only case onFieldChange handles.
        super(bindingComponent, root, 1);
        // 8 is the size of the bindings array, one slot for each index 0 through 7.
        Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.ivUrgent = (ImageView) bindings[6];
        this.mboundView0 = (LinearLayout) bindings[0];
        // The bound views have their tags cleared once mapping is done, and the root is re-tagged
        // by setRootTag below.
        this.mboundView0.setTag(null);
        this.mboundView1 = (ImageView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView5 = (TextView) bindings[5];
        this.mboundView5.setTag(null);
        this.tvCall = (TextView) bindings[4];
        this.tvCall.setTag(null);
        this.tvContent = (TextView) bindings[2];
        this.tvContent.setTag(null);
        this.tvHelp = (TextView) bindings[3];
        this.tvHelp.setTag(null);
        this.tvUrgentTitle = (TextView) bindings[7];
        this.setRootTag(root);
        // Sets bit 8 so that the first executeBindings applies every expression.
        this.invalidateAll();
    }

    @NonNull
    public static DialogUrgentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static DialogUrgentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (DialogUrgentBinding) DataBindingUtil.inflate(inflater, R.layout.dialog_urgent, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static DialogUrgentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static DialogUrgentBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and goes through bind, so the root's tag is checked there.
        return bind(inflater.inflate(R.layout.dialog_urgent, null, false), bindingComponent);
    }

    @NonNull
    public static DialogUrgentBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static DialogUrgentBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Rejects any view not inflated from this layout; a null tag also fails, because equals on
        // the literal returns false.
        if (!"layout/dialog_urgent_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        } else {
            return new DialogUrgentBinding(bindingComponent, view);
        }
    }

    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, because bit 8 alone is covered by every mask (9, 11 and 13)
            // in executeBindings.
            this.mDirtyFlags = 8L;
        }

        this.requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            // Stays true until executeBindings takes and clears the flags.
            return this.mDirtyFlags != 0L;
        }
    }

    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        switch (variableId) {
            // Only BR.data is accepted. Other ids return false so the caller knows this layout
            // has no such variable.
            case BR.data:
                this.setData((UrgentDialogVModel) variable);
                break;
            default:
                variableSet = false;
        }

        return variableSet;
    }

    public void setData(@Nullable UrgentDialogVModel Data) {
        // Swaps what slot 0 observes: the previous model stops reporting, and a non-null new one
        // reports its changes through onFieldChange.
        this.updateRegistration(0, Data);
        this.mData = Data;
        synchronized (this) {
            this.mDirtyFlags |= 1L;
        }

        this.notifyPropertyChanged(BR.data);
        super.requestRebind();
    }

    @Nullable
    public UrgentDialogVModel getData() {
        return this.mData;
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                // Slot 0 is the only registered slot, so any other id returns false and no rebind
                // follows.
                return this.onChangeData((UrgentDialogVModel) object, fieldId);
            default:
                return false;
        }
    }

    /**
     * Returns true when it set a bit, which lets the framework schedule a rebind; unrelated fields
     * return false and change nothing.
     */
    private boolean onChangeData(UrgentDialogVModel Data, int fieldId) {
        // The masks are 11 = 8|2|1 for content and 13 = 8|4|1 for help. With only BR.content dirty,
        // flags = 2: tvContent updates, while 2 & 13 and 2 & 9 are both 0.
        if (fieldId == BR._all) {
            synchronized (this) {
                this.mDirtyFlags |= 1L;
                return true;
            }
        } else if (fieldId == BR.content) {
            synchronized (this) {
                this.mDirtyFlags |= 2L;
                return true;
            }
        } else if (fieldId == BR.help) {
            synchronized (this) {
                this.mDirtyFlags |= 4L;
                return true;
            }
        } else {
            return false;
        }
    }

    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            // Takes and clears the flags under the lock, so a change that arrives while the views
            // are updating sets fresh bits for the next pass instead of being lost.
            this.mDirtyFlags = 0L;
        }

        String dataContent = null;
        int dataIsUrgentCallVisible = 0;
        String dataHelp = null;
        View.OnClickListener dataUrgentCall = null;
        View.OnClickListener dataOpenReport = null;
        View.OnClickListener dataClose = null;
        UrgentDialogVModel data = this.mData;
        // 15 is 8|4|2|1, so any pending bit enters this block.
        if ((15L & dirtyFlags) != 0L) {
            // When data is null the locals keep null and 0, so the views below get null text, null
            // listeners and visibility 0.
            if ((dirtyFlags & 11L) != 0L && data != null) {
                dataContent = data.getContent();
            }

            if ((dirtyFlags & 13L) != 0L && data != null) {
                dataHelp = data.getHelp();
            }

            // Listeners and visibility only refresh on bit 1 or 8. A change notified under
            // BR.content or BR.help leaves them as they were.
            if ((dirtyFlags & 9L) != 0L && data != null) {
                dataUrgentCall = data.getUrgentCall();
                dataIsUrgentCallVisible = data.getIsUrgentCallVisible();
                dataOpenReport = data.getOpenReport();
                dataClose = data.getClose();
            }
        }

        // For example, after setData the flags are 1; 1&9, 1&11 and 1&13 are all nonzero, so every
        // view below is updated.
        if ((dirtyFlags & 9L) != 0L) {
            this.mboundView1.setOnClickListener(dataClose);
            this.mboundView5.setOnClickListener(dataOpenReport);
            this.tvCall.setOnClickListener(dataUrgentCall);
            BaseBindingAdapter.visibility(this.tvCall, dataIsUrgentCallVisible);
        }

        if ((dirtyFlags & 11L) != 0L) {
            TextViewBindingAdapter.setText(this.tvContent, dataContent);
        }

        if ((dirtyFlags & 13L) != 0L) {
            TextViewBindingAdapter.setText(this.tvHelp, dataHelp);
        }

    }
}
