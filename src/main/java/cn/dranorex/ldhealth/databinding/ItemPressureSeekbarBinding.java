/*
 * Wraps item_pressure_seekbar, a LinearLayout holding two pairs of views. Each pair is a TextView
 * above a SeekBar, one pair for pressure and one for recovery. All four views are exposed so
 * callers can set values and listeners in code. A view model can be attached through setVariable
 * or setData, but it is only stored for getData, and no view reads it. The dirty flag, set by
 * invalidateAll and cleared by executeBindings under the instance lock, is all that
 * hasPendingBindings reports.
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
import android.widget.SeekBar;
import android.widget.TextView;

import cn.dranorex.ldhealth.BR;
import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.viewmodel.hr.PressureSeekBarVModel;

/**
 * Binds item_pressure_seekbar: the pressure and recovery bars, each under its value.
 */
public class ItemPressureSeekbarBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tv_pressure, 1);
        sViewsWithIds.put(R.id.sb_pressure, 2);
        sViewsWithIds.put(R.id.tv_recover, 3);
        // Slots 1 to 4 follow the layout's order of text, bar, text and bar; the constructor reads
        // them back by those same indexes, so renumbering here means changing both.
        sViewsWithIds.put(R.id.sb_recover, 4);
    }

    // views
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    public final TextView tvPressure;
    @NonNull
    public final SeekBar sbPressure;
    @NonNull
    public final TextView tvRecover;
    /**
     * The bars are plain SeekBars; nothing in this binding sets their range or progress.
     */
    @NonNull
    public final SeekBar sbRecover;
    // variables
    @Nullable
    private PressureSeekBarVModel mData;
    // dirty flag
    private long mDirtyFlags = -1;

    public ItemPressureSeekbarBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Five slots: the root at 0 plus the four id'd views, so the count must stay one above the
        // highest index.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.mboundView0 = (LinearLayout) bindings[0];
        // Clears the layout marker from the root after mapping; setRootTag then records this
        // binding there.
        this.mboundView0.setTag(null);
        this.tvPressure = (TextView) bindings[1];
        this.sbPressure = (SeekBar) bindings[2];
        this.tvRecover = (TextView) bindings[3];
        this.sbRecover = (SeekBar) bindings[4];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        // Only bit 0x1 is used because no expressions are bound; requestRebind queues the pass
        // instead of running it.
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
            setData((PressureSeekBarVModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setData(@Nullable PressureSeekBarVModel Data) {
        // No expression reads the view model, so it is only stored.
        this.mData = Data;
    }

    @Nullable
    public PressureSeekBarVModel getData() {
        return mData;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable is registered, so field changes never dirty this binding.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Zeroing the flags under the lock is what lets hasPendingBindings turn false after the
        // pass runs.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    @NonNull
    public static ItemPressureSeekbarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemPressureSeekbarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<ItemPressureSeekbarBinding>inflate(inflater, R.layout.item_pressure_seekbar, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ItemPressureSeekbarBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemPressureSeekbarBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and passes the result through bind, so the tag check still runs.
        return bind(inflater.inflate(R.layout.item_pressure_seekbar, null, false), bindingComponent);
    }

    @NonNull
    public static ItemPressureSeekbarBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemPressureSeekbarBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The tag comparison throws for any view not inflated from this layout, including one with
        // a null tag.
        if (!"layout/item_pressure_seekbar_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemPressureSeekbarBinding(bindingComponent, view);
    }
}
