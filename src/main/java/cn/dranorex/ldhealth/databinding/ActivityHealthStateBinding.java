/*
 * Gives the activity_health_state layout a binding that exposes the container flyContent. The
 * factories inflate the layout or wrap an existing root after checking its tag, and the
 * constructor then maps the views once. Flags are set and cleared as usual, but no view depends on
 * the HealthStateViewModel, so a pass leaves the screen unchanged. The model is only kept for
 * getData.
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
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import cn.dranorex.ldhealth.BR;
import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.viewmodel.me.HealthStateViewModel;

/**
 * Binds activity_health_state: the FrameLayout fly_content that hosts the screen's fragments.
 */
public class ActivityHealthStateBinding extends ViewDataBinding {

    /**
     * There are no includes in this layout.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // Maps fly_content by id to slot 1, while the root takes slot 0.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.fly_content, 1);
    }

    // views
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    public final FrameLayout flyContent;
    // variables
    @Nullable
    private HealthStateViewModel mData;
    // dirty flag
    private long mDirtyFlags = -1;

    public ActivityHealthStateBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // 0 observed slots means no change listener is ever registered.
        super(bindingComponent, root, 0);
        // One walk of the view tree fills the two-slot array.
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.mboundView0 = (LinearLayout) bindings[0];
        // Clears the root's layout tag after mapping, so bind later rejects the same view.
        this.mboundView0.setTag(null);
        this.flyContent = (FrameLayout) bindings[1];
        // Attaches this binding to the root so it can be fetched from the view.
        setRootTag(root);
        // Starts with a pass pending.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // The single bit 0x1 stands for a full rebind.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // A nonzero flag means a pass is still owed, checked under the lock that
            // executeBindings clears with.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only the data id is taken. A wrong type fails the cast, and other ids return false.
        if (BR.data == variableId) {
            setData((HealthStateViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setData(@Nullable HealthStateViewModel Data) {
        // No expression reads the view model, so it is only stored.
        this.mData = Data;
    }

    @Nullable
    public HealthStateViewModel getData() {
        return mData;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so there is never a field change to report.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reads and resets the flags together under the lock, so a concurrent change carries over
        // to the next pass.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    @NonNull
    public static ActivityHealthStateBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default DataBindingComponent when the caller gives none.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityHealthStateBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<ActivityHealthStateBinding>inflate(inflater, R.layout.activity_health_state, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ActivityHealthStateBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityHealthStateBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and no attachment, then wraps the root through bind.
        return bind(inflater.inflate(R.layout.activity_health_state, null, false), bindingComponent);
    }

    @NonNull
    public static ActivityHealthStateBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityHealthStateBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The tag must match this layout's root. A foreign view, or one already bound, throws a
        // RuntimeException.
        if (!"layout/activity_health_state_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityHealthStateBinding(bindingComponent, view);
    }
}
