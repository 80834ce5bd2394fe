/*
 * Binds the activity_data_upload layout: a root LinearLayout, an included header with its own
 * binding, and a RecyclerView, plus a slot for a DataUploadViewModel. The constructor maps the
 * inflated view tree into a three-slot array using the static tables, attaches the header as a
 * contained binding, and then marks everything dirty so a first rebind is scheduled. Pending work
 * lives in mDirtyFlags, which is always touched under the object's lock: bit 1 is the model, bit 2
 * is the header and bit 4 is a full refresh. executeBindings clears those bits and runs only the
 * header's own pass. The static bind methods check the root's layout marker tag before
 * constructing.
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
import android.widget.LinearLayout;

import cn.dranorex.ldhealth.BR;
import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.viewmodel.me.DataUploadViewModel;

public class ActivityDataUploadBinding extends ViewDataBinding {
    /**
     * Describes the one included layout: index 0 (the root) holds include_header, which lands in
     * array slot 1.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps view ids that carry no binding expression to array slots; here that is only
     * rcv_setting, mapped to slot 2.
     */
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    private final LinearLayout mboundView0;
    @Nullable
    public final IncludeHeaderBinding includeHeader;
    @NonNull
    public final RecyclerView rcvSetting;
    private DataUploadViewModel mData;
    /**
     * Bitmask of pending rebind work, read and written only inside synchronized(this).
     */
    private long mDirtyFlags;

    public ActivityDataUploadBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The 2 is the count of observable local fields, matching cases 0 (model) and 1 (header)
        // in onFieldChange.
        super(bindingComponent, root, 2);
        // Setting all bits means nothing counts as clean before invalidateAll replaces the value
        // with 4.
        this.mDirtyFlags = -1L;
        // Three slots: 0 is the root, 1 is the header binding and 2 is the RecyclerView, matching
        // the static tables.
        Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.includeHeader = (IncludeHeaderBinding) bindings[1];
        // Registers the header binding as a child of this one, so the calls below can reach it.
        this.setContainedBinding(this.includeHeader);
        this.mboundView0 = (LinearLayout) bindings[0];
        // Clears the layout marker string that bind checks, now that the root has been mapped.
        this.mboundView0.setTag(null);
        this.rcvSetting = (RecyclerView) bindings[2];
        this.setRootTag(root);
        this.invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Assignment rather than OR: only the full-refresh bit 4 remains, dropping bits 1 and
            // 2; the header is invalidated on its own next.
            this.mDirtyFlags = 4L;
        }

        this.includeHeader.invalidateAll();
        this.requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            // Own dirty bits answer first; otherwise the header decides, so a dirty header alone
            // still reports pending work.
            if (this.mDirtyFlags != 0L) {
                return true;
            }
        }

        if (this.includeHeader.hasPendingBindings()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Only BR.data is accepted. Any other id returns false, so the caller knows it was not
     * set.
     */
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (BR.data == variableId) {
            this.setData((DataUploadViewModel) variable);
        } else {
            variableSet = false;
        }

        return variableSet;
    }

    public void setData(@Nullable DataUploadViewModel Data) {
        this.mData = Data;
    }

    @Nullable
    public DataUploadViewModel getData() {
        return this.mData;
    }

    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Forwarded so the header binding observes with the same owner as this one.
        this.includeHeader.setLifecycleOwner(lifecycleOwner);
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId 0 is the model and 1 is the header, matching the count given to the super
        // constructor; any other id returns false.
        switch (localFieldId) {
            case 0:
                return this.onChangeData((DataUploadViewModel) object, fieldId);
            case 1:
                return this.onChangeIncludeHeader((IncludeHeaderBinding) object, fieldId);
            default:
                return false;
        }
    }

    private boolean onChangeData(DataUploadViewModel Data, int fieldId) {
        // Only BR._all marks the model dirty (bit 1); a single-property change returns false and
        // schedules no rebind.
        if (fieldId == BR._all) {
            synchronized (this) {
                this.mDirtyFlags |= 1L;
                return true;
            }
        } else {
            return false;
        }
    }

    private boolean onChangeIncludeHeader(IncludeHeaderBinding includeHeader, int fieldId) {
        // Same rule for the header: only BR._all sets bit 2.
        if (fieldId == BR._all) {
            synchronized (this) {
                this.mDirtyFlags |= 2L;
                return true;
            }
        } else {
            return false;
        }
    }

    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Copying and clearing under the lock means a change that arrives during this pass
            // sets fresh bits for the next one.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }

        // This layout sets no view values itself, so the pass only delegates to the header.
        executeBindingsOn(this.includeHeader);
    }

    @NonNull
    public static ActivityDataUploadBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityDataUploadBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil resolves the binding class for activity_data_upload and optionally
        // attaches the view to root.
        return (ActivityDataUploadBinding) DataBindingUtil.inflate(inflater, R.layout.activity_data_upload, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ActivityDataUploadBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityDataUploadBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and without attaching, then binds the result directly.
        return bind(inflater.inflate(R.layout.activity_data_upload, null, false), bindingComponent);
    }

    @NonNull
    public static ActivityDataUploadBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityDataUploadBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A view from another layout fails here with a RuntimeException showing the tag it found.
        // A view that is already bound also fails, because the constructor cleared its tag.
        if (!"layout/activity_data_upload_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        } else {
            return new ActivityDataUploadBinding(bindingComponent, view);
        }
    }

    static {
        sIncludes = new IncludedLayouts(3);
        // The header from include_header is bound into slot 1 of the bindings array.
        sIncludes.setIncludes(0, new String[]{"include_header"}, new int[]{1}, new int[]{R.layout.include_header});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.rcv_setting, 2);
    }
}
