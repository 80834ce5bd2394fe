/*
 * Binds activity_health_data: the root, the HR and ECG tab texts, the included header's binding
 * and the fly_content container are mapped once. A HealthDataViewModel supplies the two tab click
 * listeners. Two sources are observed, the view model at slot 0 and the header binding at slot 1,
 * and each sets its own dirty bit. executeBindings re-reads the listeners only when the model or a
 * full invalidate is marked, and then always runs the header's pending bindings.
 */
package cn.dranorex.ldhealth.databinding;

import android.arch.lifecycle.LifecycleOwner;
import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.dranorex.ldhealth.BR;
import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.viewmodel.me.HealthDataViewModel;

/**
 * Binds activity_health_data: a header, the HR/ECG switch and the fragment container fly_content.
 * Dirty bits: 0x1 data replaced or whole change, 0x2 includeHeader, 0x4 invalidateAll.
 */
public class ActivityHealthDataBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // There are five slots: 0 is the root, 1 is tvHr, 2 is tvEcg, 3 is the header binding and
        // 4 is fly_content.
        sIncludes = new ViewDataBinding.IncludedLayouts(5);
        // States that the root holds one include_header, whose binding goes into slot 3.
        sIncludes.setIncludes(0, new String[] {"include_header"}, new int[] {3}, new int[] {R.layout.include_header});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.fly_content, 4);
    }

    // views
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    public final TextView tvHr;
    @NonNull
    public final TextView tvEcg;
    @Nullable
    public final IncludeHeaderBinding includeHeader;
    @NonNull
    public final FrameLayout flyContent;
    // variables
    @Nullable
    private HealthDataViewModel mData;
    // dirty flag
    private long mDirtyFlags = -1;

    public ActivityHealthDataBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Passing 2 to super reserves two observed slots: 0 for the view model and 1 for the
        // header.
        super(bindingComponent, root, 2);
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvHr = (TextView) bindings[1];
        this.tvHr.setTag(null);
        this.tvEcg = (TextView) bindings[2];
        this.tvEcg.setTag(null);
        this.includeHeader = (IncludeHeaderBinding) bindings[3];
        // Registers the header as a child, so its whole changes arrive at onFieldChange with local
        // id 1.
        setContainedBinding(this.includeHeader);
        this.flyContent = (FrameLayout) bindings[4];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x4 passes the 0x5 test in executeBindings, so a full invalidate re-reads both
            // listeners.
            mDirtyFlags = 0x4L;
        }
        // Invalidates the header too, so both bindings rebind in the next pass.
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
        // A pending header counts as pending here, because this binding's pass runs the header's
        // bindings.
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
            setData((HealthDataViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setData(@Nullable HealthDataViewModel Data) {
        // Moves the change listener to the new model at slot 0. With null, the old registration is
        // dropped.
        updateRegistration(0, Data);
        this.mData = Data;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifies anything observing this binding, then schedules the pass that reads the new
        // model.
        notifyPropertyChanged(BR.data);
        super.requestRebind();
    }

    @Nullable
    public HealthDataViewModel getData() {
        return mData;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Forwards the owner, so the header follows the same lifecycle as this binding.
        includeHeader.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Routes by slot: 0 goes to the view model and 1 goes to the header. Other ids return
        // false.
        switch (localFieldId) {
            case 0:
                return onChangeData((HealthDataViewModel) object, fieldId);
            case 1:
                return onChangeIncludeHeader((IncludeHeaderBinding) object, fieldId);
        }
        return false;
    }

    private boolean onChangeData(HealthDataViewModel Data, int fieldId) {
        switch (fieldId) {
            // Only a whole-model change (BR._all) marks 0x1 and returns true, which asks for a
            // rebind.
            case BR._all: {
                synchronized (this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    private boolean onChangeIncludeHeader(IncludeHeaderBinding IncludeHeader, int fieldId) {
        switch (fieldId) {
            // A whole header change sets 0x2, which the 0x5 mask ignores. The tab listeners stay
            // as they are, while the header is still run at the end of the pass.
            case BR._all: {
                synchronized (this) {
                    mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Copies and clears the flags under the lock, so a change arriving during the pass
            // marks the next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        HealthDataViewModel data = mData;
        View.OnClickListener dataChooseHr = null;
        View.OnClickListener dataChooseEcg = null;

        // 0x5 covers 0x1 and 0x4. For example, after setData, 0x1 & 0x5 = 0x1, so the listeners
        // are read again. After a header-only change, 0x2 & 0x5 = 0, so they are skipped.
        if ((dirtyFlags & 0x5L) != 0) {
            // A null model leaves both listeners null, so both tabs lose their click handlers.
            if (data != null) {
                // read data.chooseHr
                dataChooseHr = data.getChooseHr();
                // read data.chooseEcg
                dataChooseEcg = data.getChooseEcg();
            }
        }
        if ((dirtyFlags & 0x5L) != 0) {
            this.tvHr.setOnClickListener(dataChooseHr);
            this.tvEcg.setOnClickListener(dataChooseEcg);
        }
        // Runs the header's bindings on every pass, whatever bits were set.
        executeBindingsOn(includeHeader);
    }

    @NonNull
    public static ActivityHealthDataBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityHealthDataBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<ActivityHealthDataBinding>inflate(inflater, R.layout.activity_health_data, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ActivityHealthDataBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityHealthDataBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.activity_health_data, null, false), bindingComponent);
    }

    @NonNull
    public static ActivityHealthDataBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityHealthDataBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only this layout's root carries the tag, and it is cleared on binding. Any other view,
        // or a repeat bind, throws a RuntimeException.
        if (!"layout/activity_health_data_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityHealthDataBinding(bindingComponent, view);
    }
}
