/*
 * Connects the advice feedback layout to Java fields and keeps an included header binding in step
 * with this one. Construction maps the inflated view tree into a seven-slot array, assigns each
 * widget field from a fixed slot, then marks everything dirty. Dirty state lives in one bit mask:
 * 0x1 for the view model, 0x2 for the header, 0x4 for a full invalidation. Rebinding clears that
 * mask and only forwards to the header, since no view here reads the model. Every static inflate
 * and bind method ends in either the tag-checked bind path or the library inflater.
 */
package cn.dranorex.ldhealth.databinding;

import android.arch.lifecycle.LifecycleOwner;
import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.dranorex.ldhealth.BR;
import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.viewmodel.me.AdviceFeedbackViewModel;

public class ActivityAdviceFeedbackBinding extends ViewDataBinding {
    /**
     * Says which slot holds the included header and which layout it uses; mapBindings reads it in
     * the constructor.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    public final CheckBox cbUpload;
    @NonNull
    public final EditText etAdvice;
    @NonNull
    public final EditText etContactWay;
    @Nullable
    public final IncludeHeaderBinding includeHeader;
    @Nullable
    private AdviceFeedbackViewModel mData;
    /**
     * Starts with every bit set, so the binding counts as dirty until the constructor's
     * invalidateAll narrows it to 0x4 and the first executeBindings clears it.
     */
    private long mDirtyFlags = -1L;
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    public final RecyclerView rcvPicture;
    @NonNull
    public final TextView tvUploadTheLogHint;

    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(7);
        // The include at slot 1 sits inside the root view at slot 0 and is inflated from
        // include_header.
        sIncludes.setIncludes(0, new String[]{"include_header"}, new int[]{1}, new int[]{R.layout.include_header});
        sViewsWithIds = new SparseIntArray();
        // Slots 2 to 6 go to the five widgets found by id; each slot must match the cast in the
        // constructor, or a ClassCastException follows.
        sViewsWithIds.put(R.id.et_advice, 2);
        sViewsWithIds.put(R.id.rcv_picture, 3);
        sViewsWithIds.put(R.id.et_contact_way, 4);
        sViewsWithIds.put(R.id.cb_upload, 5);
        sViewsWithIds.put(R.id.tv_upload_the_log_hint, 6);
    }

    @NonNull
    public static ActivityAdviceFeedbackBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityAdviceFeedbackBinding inflate(@NonNull LayoutInflater inflater,
                                                        @Nullable DataBindingComponent bindingComponent) {
        // Inflates without a parent, so the root gets no parent layout params, then validates the
        // tag through bind.
        return bind(inflater.inflate(R.layout.activity_advice_feedback, null, false), bindingComponent);
    }

    @NonNull
    public static ActivityAdviceFeedbackBinding inflate(@NonNull LayoutInflater inflater,
                                                        @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityAdviceFeedbackBinding inflate(@NonNull LayoutInflater inflater,
                                                        @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (ActivityAdviceFeedbackBinding) DataBindingUtil
                .<ActivityAdviceFeedbackBinding>inflate(inflater, R.layout.activity_advice_feedback,
                        root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ActivityAdviceFeedbackBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityAdviceFeedbackBinding bind(@NonNull View view,
                                                     @Nullable DataBindingComponent bindingComponent) {
        // Rejects any view that is not the root of this layout, such as one from a different
        // layout or one without the data-binding tag, before any cast happens.
        if (!"layout/activity_advice_feedback_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityAdviceFeedbackBinding(bindingComponent, view);
    }

    public ActivityAdviceFeedbackBinding(@NonNull DataBindingComponent bindingComponent, @NonNull
            View root) {
        // Two local observable slots: 0 for the view model and 1 for the header, matching the
        // cases in onFieldChange.
        super(bindingComponent, root, 2);
        Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.cbUpload = (CheckBox) bindings[5];
        this.etAdvice = (EditText) bindings[2];
        this.etContactWay = (EditText) bindings[4];
        this.includeHeader = (IncludeHeaderBinding) bindings[1];
        // Registers the header as a child binding so its pending changes run during this binding's
        // execution.
        setContainedBinding(this.includeHeader);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.rcvPicture = (RecyclerView) bindings[3];
        this.tvUploadTheLogHint = (TextView) bindings[6];
        // Attaches this binding to the root view so it can be looked up from the view later.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, so any individual bits collapse into the single
            // full-invalidation bit.
            mDirtyFlags = 0x4L;
        }
        // Cascades so the header also rebinds fully on the next pass.
        includeHeader.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the header counts as pending here too, so callers waiting on this
        // binding also wait for the header.
        if (includeHeader.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only BR.data is accepted; any other id is reported as not set.
        if (BR.data == variableId) {
            setData((AdviceFeedbackViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * Only stores the reference: no observer registration, dirty bit or rebind request, so setting
     * a model schedules nothing.
     */
    public void setData(@Nullable AdviceFeedbackViewModel Data) {
        this.mData = Data;
    }

    @Nullable
    public AdviceFeedbackViewModel getData() {
        return mData;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        includeHeader.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local id 0 is the view model and 1 the header; any other id is ignored and reported as
        // unchanged.
        switch (localFieldId) {
            case 0:
                return onChangeData((AdviceFeedbackViewModel) object, fieldId);
            case 1:
                return onChangeIncludeHeader((IncludeHeaderBinding) object, fieldId);
        }
        return false;
    }

    private boolean onChangeData(AdviceFeedbackViewModel Data, int fieldId) {
        // Only BR._all marks the object dirty; other property changes return false.
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeIncludeHeader(IncludeHeaderBinding includeHeader, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                // Bit 0x2 records a header-wide change; returning true asks the library to
                // schedule a rebind.
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Snapshot and reset under the lock so changes arriving during execution set fresh
            // bits for the next pass; the snapshot itself is not read afterwards.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Runs the header's pending bindings, the only view work this layout performs.
        executeBindingsOn(includeHeader);
    }
}
