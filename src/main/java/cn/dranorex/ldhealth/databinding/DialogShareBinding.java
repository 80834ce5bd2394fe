/*
 * Connects a share dialog's four tappable labels to click listeners supplied by a ShareViewModel.
 * The view model is observed in slot 0, and only setData, a whole-object notification or
 * invalidateAll marks it dirty. executeBindings then reads all four listeners together and sets
 * them on the labels in a single pass. Every static inflate and bind path reaches the constructor,
 * which maps five tagged views and schedules the first pass.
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
import android.widget.TextView;

import cn.dranorex.ldhealth.BR;
import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.viewmodel.ShareViewModel;

/**
 * Binds dialog_share: the WeChat, Moments and Weibo share targets and cancel. Dirty bits: 0x1 data
 * replaced or whole change, 0x2 invalidateAll.
 */
public class DialogShareBinding extends ViewDataBinding {

    /**
     * Null here means no included layouts and no id-only views, so the five views come from tags
     * alone.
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
    public final TextView tvWechat;
    @NonNull
    public final TextView tvMoments;
    @NonNull
    public final TextView tvWeibo;
    @NonNull
    public final TextView tvCancel;
    // variables
    @Nullable
    private ShareViewModel mData;
    // dirty flag
    private long mDirtyFlags = -1;

    /**
     * One observable slot is reserved for setData. mapBindings returns the root layout and the
     * four labels at indices 0 to 4. Their tags are cleared after mapping, and setRootTag ties the
     * binding to root.
     */
    public DialogShareBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvWechat = (TextView) bindings[1];
        this.tvWechat.setTag(null);
        this.tvMoments = (TextView) bindings[2];
        this.tvMoments.setTag(null);
        this.tvWeibo = (TextView) bindings[3];
        this.tvWeibo.setTag(null);
        this.tvCancel = (TextView) bindings[4];
        this.tvCancel.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * 0x2 lies inside the 0x3 mask used by executeBindings, so the next pass resets every
     * listener.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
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
     * Any id other than BR.data returns false and changes nothing. A value of another type fails
     * the cast with a ClassCastException.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (BR.data == variableId) {
            setData((ShareViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * The previous view model is unregistered before the new one is stored. Passing null leaves
     * every listener local null, so all four labels lose their click listeners on the next pass.
     */
    public void setData(@Nullable ShareViewModel Data) {
        updateRegistration(0, Data);
        this.mData = Data;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.data);
        super.requestRebind();
    }

    @Nullable
    public ShareViewModel getData() {
        return mData;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeData((ShareViewModel) object, fieldId);
        }
        return false;
    }

    /**
     * Only BR._all is handled. A notification for one property returns false and schedules no
     * rebind, so a replaced listener reaches its label only through setData, a whole-object
     * notification or invalidateAll.
     */
    private boolean onChangeData(ShareViewModel Data, int fieldId) {
        switch (fieldId) {
            case BR._all: {
                synchronized (this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * The flags are copied and zeroed under the lock, so a change made during this pass sets bits
     * for the next one.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ShareViewModel data = mData;
        View.OnClickListener dataWechatListener = null;
        View.OnClickListener dataMomentsListener = null;
        View.OnClickListener dataWeiboListener = null;
        View.OnClickListener dataDismissListener = null;

        // With only two dirty bits there is no per-property case: any pending bit rereads all four
        // getters at once, and the same 0x3 test guards the writes below.
        if ((dirtyFlags & 0x3L) != 0) {
            if (data != null) {
                // read data.wechatListener
                dataWechatListener = data.getWechatListener();
                // read data.momentsListener
                dataMomentsListener = data.getMomentsListener();
                // read data.weiboListener
                dataWeiboListener = data.getWeiboListener();
                // read data.dismissListener
                dataDismissListener = data.getDismissListener();
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            this.tvWechat.setOnClickListener(dataWechatListener);
            this.tvMoments.setOnClickListener(dataMomentsListener);
            this.tvWeibo.setOnClickListener(dataWeiboListener);
            this.tvCancel.setOnClickListener(dataDismissListener);
        }
    }

    @NonNull
    public static DialogShareBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Takes the default component and lets DataBindingUtil inflate and bind under the optional
        // parent.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static DialogShareBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<DialogShareBinding>inflate(inflater, R.layout.dialog_share, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static DialogShareBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static DialogShareBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates without a parent and without attaching, then passes the root to bind for the
        // tag check.
        return bind(inflater.inflate(R.layout.dialog_share, null, false), bindingComponent);
    }

    @NonNull
    public static DialogShareBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static DialogShareBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Any view whose tag is not this layout's tag throws a RuntimeException instead of being
        // bound.
        if (!"layout/dialog_share_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new DialogShareBinding(bindingComponent, view);
    }
}
