/*
 * Ties the activity_device_connect layout to a binding object: the static factories inflate or
 * wrap the view, and the constructor looks up the root and fly_content once. The dirty-flag cycle
 * still runs, with invalidateAll marking and executeBindings clearing, but no view reads the
 * DeviceConnectViewModel, so a pass changes nothing on screen. Callers reach the container through
 * flyContent and can store or read the view model with setData and getData.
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
import cn.dranorex.ldhealth.viewmodel.breathe.DeviceConnectViewModel;

/**
 * Binds activity_device_connect: the FrameLayout fly_content that hosts the screen's fragments.
 */
public class ActivityDeviceConnectBinding extends ViewDataBinding {

    /**
     * There are no included layouts, so mapBindings gets null here.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // Puts fly_content in slot 1 of the bindings array so mapBindings can find the container
        // by its id; slot 0 is the root.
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
    private DeviceConnectViewModel mData;
    // dirty flag
    private long mDirtyFlags = -1;

    /**
     * The 0 passed to super means no object is registered for change tracking. mapBindings walks
     * the view tree once and fills a two-slot array.
     */
    public ActivityDeviceConnectBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.mboundView0 = (LinearLayout) bindings[0];
        // Drops the root's layout tag once the mapping has used it, and setRootTag then stores
        // this binding on the root. A second bind on the same view therefore fails the tag check
        // in bind.
        this.mboundView0.setTag(null);
        this.flyContent = (FrameLayout) bindings[1];
        setRootTag(root);
        // Marks a first pass pending, so hasPendingBindings reports true until executeBindings has
        // run.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 0x1 is the only flag this binding uses, and setting it marks a full rebind as
            // owed.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any set bit means a pass is still owed. The check takes the same lock that
            // executeBindings uses to clear the flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // data is the only variable in this layout. Any other id returns false so the caller knows
        // it was not taken, and a value of the wrong type fails the cast.
        if (BR.data == variableId) {
            setData((DeviceConnectViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setData(@Nullable DeviceConnectViewModel Data) {
        // No expression reads the view model, so it is only stored.
        this.mData = Data;
    }

    @Nullable
    public DeviceConnectViewModel getData() {
        return mData;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is registered, so no change callback arrives and nothing is ever marked dirty
        // from here.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copies and clears the flags under the lock, so a change raised on another thread during
        // the pass marks the next pass and is not lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    @NonNull
    public static ActivityDeviceConnectBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Falls back to the app-wide default DataBindingComponent when the caller gives none.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityDeviceConnectBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<ActivityDeviceConnectBinding>inflate(inflater, R.layout.activity_device_connect, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ActivityDeviceConnectBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityDeviceConnectBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and no attachment, then wraps the new root through bind.
        return bind(inflater.inflate(R.layout.activity_device_connect, null, false), bindingComponent);
    }

    @NonNull
    public static ActivityDeviceConnectBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityDeviceConnectBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only the root of this layout carries the tag "layout/activity_device_connect_0". A view
        // from another layout, or a root this binding has already cleared, throws a
        // RuntimeException.
        if (!"layout/activity_device_connect_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityDeviceConnectBinding(bindingComponent, view);
    }
}
