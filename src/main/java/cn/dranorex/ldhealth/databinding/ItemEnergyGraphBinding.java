/*
 * Binds the item_energy_graph layout to an ItemEnergyGraphVModel. The constructor takes the root
 * frame, an untagged image at slot 1 and a line chart from the inflated tree once. A click on the
 * image calls refresh on whatever model is current. setData registers the model in observable slot
 * 0 and sets dirty bit 0x1, while invalidateAll sets 0x2. executeBindings takes and clears the
 * flags under the lock and wires the image's click listener only when 0x2 is set. The inflate
 * overloads end in bind or DataBindingUtil, and bind checks the root tag before constructing.
 */
package cn.dranorex.ldhealth.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.dranorex.ldhealth.BR;
import cn.dranorex.ldhealth.R;

public class ItemEnergyGraphBinding extends ViewDataBinding implements android.databinding.generated.callback.OnClickListener.Listener {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Only the chart is found by id, landing at index 2 of the bindings array; indexes 0 and 1
        // are the root and the image, whose tags are cleared in the constructor.
        sViewsWithIds.put(R.id.energy_chart, 2);
    }
    // views
    @NonNull
    public final com.github.mikephil.charting.charts.LineChart energyChart;
    @NonNull
    public final cn.dranorex.ldhealth.view.widget.DisInterceptFrameLayout flyContainer;
    /**
     * The image has no id and stays private; its one binding is the click listener attached in
     * executeBindings.
     */
    @NonNull
    private final android.widget.ImageView mboundView1;
    // variables
    @Nullable
    private cn.dranorex.ldhealth.viewmodel.hr.ItemEnergyGraphVModel mData;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback1;
    // dirty flag
    private long mDirtyFlags = -1;

    public ItemEnergyGraphBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 1 reserves one observable slot, the slot 0 that setData and onFieldChange use for
        // the model.
        super(bindingComponent, root, 1);
        // mapBindings walks the root and fills a 3-element array: 0 the frame, 1 the image, 2 the
        // chart.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.energyChart = (com.github.mikephil.charting.charts.LineChart) bindings[2];
        this.flyContainer = (cn.dranorex.ldhealth.view.widget.DisInterceptFrameLayout) bindings[0];
        this.flyContainer.setTag(null);
        this.mboundView1 = (android.widget.ImageView) bindings[1];
        this.mboundView1.setTag(null);
        // setRootTag records this binding on the root view so the binding can later be looked up
        // from the view.
        setRootTag(root);
        // listeners
        mCallback1 = new android.databinding.generated.callback.OnClickListener(this, 1);
        // mCallback1 must already exist here, because the rebind scheduled now hands it to the
        // image.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigning 0x2 replaces a pending 0x1, which loses nothing, since executeBindings
            // tests only 0x2.
            mDirtyFlags = 0x2L;
        }
        // requestRebind defers the work, so several invalidations before the next frame collapse
        // into one executeBindings run.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any nonzero flag, whichever bit, counts as pending until executeBindings clears it.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // BR.data is the id of the data variable and must match the id passed to notifyPropertyChanged
        // in setData. Any other id returns false and changes nothing.
        if (BR.data == variableId) {
            setData((cn.dranorex.ldhealth.viewmodel.hr.ItemEnergyGraphVModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setData(@Nullable cn.dranorex.ldhealth.viewmodel.hr.ItemEnergyGraphVModel Data) {
        // Slot 0 moves to the new model so its change notices reach onFieldChange and the old
        // model's no longer do; a null model only unregisters.
        updateRegistration(0, Data);
        this.mData = Data;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.data);
        super.requestRebind();
    }
    @Nullable
    public cn.dranorex.ldhealth.viewmodel.hr.ItemEnergyGraphVModel getData() {
        return mData;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Slot 0 is the only registered observable, so any other slot returns false and no
                // rebind follows.
                return onChangeData((cn.dranorex.ldhealth.viewmodel.hr.ItemEnergyGraphVModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeData(cn.dranorex.ldhealth.viewmodel.hr.ItemEnergyGraphVModel Data, int fieldId) {
        // Only a whole-object change, BR._all, marks the data dirty; a single named property
        // returns false and leaves the views as they are.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and zeroing under one lock means a change that arrives while binding sets
            // fresh bits for the next pass instead of being wiped.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        cn.dranorex.ldhealth.viewmodel.hr.ItemEnergyGraphVModel data = mData;
        // batch finished
        if ((dirtyFlags & 0x2L) != 0) {
            // The listener is attached once per invalidation; setData alone raises only 0x1 and
            // never re-runs this line.
            this.mboundView1.setOnClickListener(mCallback1);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // data
        cn.dranorex.ldhealth.viewmodel.hr.ItemEnergyGraphVModel data = mData;

        boolean dataJavaLangObjectNull = false;


        // The flag is true only when a model is bound; with none, the click is ignored.
        dataJavaLangObjectNull = (data) != (null);
        if (dataJavaLangObjectNull) {




            // refresh takes no arguments, so the clicked view and sourceId, always 1 here, are not
            // passed on.
            data.refresh();
        }
    }
    @NonNull
    public static ItemEnergyGraphBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemEnergyGraphBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates item_energy_graph into root, attaching it only if attachToRoot,
        // and returns the binding for its root view.
        return android.databinding.DataBindingUtil.<ItemEnergyGraphBinding>inflate(inflater, cn.dranorex.ldhealth.R.layout.item_energy_graph, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ItemEnergyGraphBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemEnergyGraphBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // With no parent given, the root's layout parameters are not resolved against a container
        // before the detached view is bound.
        return bind(inflater.inflate(cn.dranorex.ldhealth.R.layout.item_energy_graph, null, false), bindingComponent);
    }
    @NonNull
    public static ItemEnergyGraphBinding bind(@NonNull View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemEnergyGraphBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // The root tag layout/item_energy_graph_0 marks a view inflated from this layout; any
        // other view, even one with no tag, throws rather than being bound as the wrong tree.
        if (!"layout/item_energy_graph_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemEnergyGraphBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): data
        flag 1 (0x2L): null
    flag mapping end*/
}
