/*
 * Connects activity_ecg_setting to a binding: the constructor fetches the root LinearLayout, the
 * included header's own binding and the RecyclerView rcv_setting once. The header works as a child
 * binding, so invalidation, pending checks, the lifecycle owner and each rebind pass are all
 * forwarded to it. A whole change in the header sets bit 0x1 here. The EcgSettingViewModel is only
 * kept for getData, and no expression in this binding fills rcvSetting.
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
import cn.dranorex.ldhealth.viewmodel.me.EcgSettingViewModel;

/**
 * Binds activity_ecg_setting: a header include above a RecyclerView that the view model fills.
 */
public class ActivityEcgSettingBinding extends ViewDataBinding {

    /**
     * Holds the include table, so mapBindings can build the header's binding in place instead of
     * returning a bare view.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // There are three slots: 0 is the root, 1 is the include_header binding and 2 is
        // rcv_setting.
        sIncludes = new ViewDataBinding.IncludedLayouts(3);
        // States that the view in slot 0 holds one include_header, whose binding goes into slot 1.
        sIncludes.setIncludes(0, new String[] {"include_header"}, new int[] {1}, new int[] {R.layout.include_header});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.rcv_setting, 2);
    }

    // views
    @NonNull
    private final LinearLayout mboundView0;
    @Nullable
    public final IncludeHeaderBinding includeHeader;
    @NonNull
    public final RecyclerView rcvSetting;
    // variables
    @Nullable
    private EcgSettingViewModel mData;
    // dirty flag
    private long mDirtyFlags = -1;

    /**
     * The 1 passed to super reserves one observed slot, local id 0, which the header binding uses
     * in onFieldChange.
     */
    public ActivityEcgSettingBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.includeHeader = (IncludeHeaderBinding) bindings[1];
        // Registers the header as a child, so its changes report back through onFieldChange with
        // local id 0.
        setContainedBinding(this.includeHeader);
        this.rcvSetting = (RecyclerView) bindings[2];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 0x2 marks a full rebind, and bit 0x1 stays free for header changes.
            mDirtyFlags = 0x2L;
        }
        // Invalidates the header as well, so both bindings rebind on the next pass.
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
        // A pending header counts as pending here, since this binding's pass is what runs the
        // header's bindings.
        if (includeHeader.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only the data id is accepted, and any other id returns false.
        if (BR.data == variableId) {
            setData((EcgSettingViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setData(@Nullable EcgSettingViewModel Data) {
        // No expression reads the view model, so it is only stored.
        this.mData = Data;
    }

    @Nullable
    public EcgSettingViewModel getData() {
        return mData;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Forwards the owner, so the header's bindings follow the same lifecycle as this binding.
        includeHeader.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local id 0 is the header slot. Any other id is ignored and returns false.
        switch (localFieldId) {
            case 0:
                return onChangeIncludeHeader((IncludeHeaderBinding) object, fieldId);
        }
        return false;
    }

    private boolean onChangeIncludeHeader(IncludeHeaderBinding IncludeHeader, int fieldId) {
        switch (fieldId) {
            // Only a whole-object change (BR._all) marks 0x1 and returns true, which asks for a
            // rebind. A change to a single field returns false.
            case BR._all: {
                synchronized (this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copies and clears the flags under the lock, so later changes mark the next pass.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Runs the header's pending bindings inside this pass. For example, invalidateAll sets 0x2
        // here and dirties the header, and one pass then clears 0x2 and updates the header.
        executeBindingsOn(includeHeader);
    }

    @NonNull
    public static ActivityEcgSettingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityEcgSettingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<ActivityEcgSettingBinding>inflate(inflater, R.layout.activity_ecg_setting, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ActivityEcgSettingBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityEcgSettingBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.activity_ecg_setting, null, false), bindingComponent);
    }

    @NonNull
    public static ActivityEcgSettingBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityEcgSettingBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only this layout's root carries this tag, and it is cleared once the view is bound. Any
        // other view, or a second bind, throws a RuntimeException.
        if (!"layout/activity_ecg_setting_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityEcgSettingBinding(bindingComponent, view);
    }
}
