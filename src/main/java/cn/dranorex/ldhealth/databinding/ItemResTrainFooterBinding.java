/*
 * Binds the item_res_train_footer layout to a RespirationTrainFootVModel and turns taps on its
 * text view into a call on that model. The constructor looks up four views, exposes the checkbox
 * and edit text, creates one click callback and schedules a first rebind. Shared state is the
 * mDirtyFlags bit mask, where 0x1 means the model changed and 0x2 means a full refresh.
 * executeBindings takes and clears that mask under the object lock. Only bit 0x2 has a visible
 * effect: it attaches mCallback3, whose clicks reach _internalCallbackOnClick and then toTraining
 * on whatever model is current at click time.
 */
package cn.dranorex.ldhealth.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.generated.callback.OnClickListener;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.dranorex.ldhealth.BR;
import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.viewmodel.breathe.RespirationTrainFootVModel;

public class ItemResTrainFooterBinding extends ViewDataBinding implements OnClickListener.Listener {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps layout view ids to slots in the bindings array: et_times goes to slot 2 and cb_music to
     * slot 3. Slots 0 and 1 are the tagged root and text view.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.et_times, 2);
        sViewsWithIds.put(R.id.cb_music, 3);
    }
    // views
    @NonNull
    public final CheckBox cbMusic;
    @NonNull
    public final EditText etTimes;
    @NonNull
    private final RelativeLayout mboundView0;
    @NonNull
    private final TextView mboundView1;
    // variables
    @Nullable
    private RespirationTrainFootVModel mData;
    @Nullable
    private final View.OnClickListener mCallback3;
    /**
     * Starts with all bits set, so hasPendingBindings already reports true during construction,
     * before invalidateAll narrows the mask to 0x2.
     */
    private long mDirtyFlags = -1L;

    public ItemResTrainFooterBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 1);
        // Four is the size of the bindings array. The two id-mapped views keep their tags; the two
        // tagged views have their tags cleared right after lookup.
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.cbMusic = (CheckBox) bindings[3];
        this.etTimes = (EditText) bindings[2];
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (TextView) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        // listeners
        mCallback3 = new OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
                // Assigning instead of OR-ing discards a pending 0x1. Nothing is lost, because
                // executeBindings only tests 0x2.
                mDirtyFlags = 0x2L;
        }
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.data == variableId) {
            setData((RespirationTrainFootVModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setData(@Nullable RespirationTrainFootVModel Data) {
        // Observer slot 0 now watches the new model, so its change events reach onFieldChange with
        // localFieldId 0.
        updateRegistration(0, Data);
        this.mData = Data;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.data);
        // Schedules executeBindings. A model swap alone sets only 0x1, which redraws nothing, but
        // later clicks still see the new mData.
        super.requestRebind();
    }
    @Nullable
    public RespirationTrainFootVModel getData() {
        return mData;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Only slot 0 is ever registered; any other slot falls through to false, so no
                // rebind is requested.
                return onChangeData((RespirationTrainFootVModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeData(RespirationTrainFootVModel ViewModel, int fieldId) {
        switch (fieldId) {
            // Only a whole-object change marks the binding dirty. Any single-field change returns
            // false and is ignored.
            case BR._all: {
                synchronized(this) {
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
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        RespirationTrainFootVModel data = mData;

        // Runs only after invalidateAll, for example right after construction. A plain setData
        // (mask 0x1) leaves the listener as it was.
        if ((dirtyFlags & 0x2L) != 0) {
            this.mboundView1.setOnClickListener(mCallback3);
        }
    }
    // Listener Stub Implementations
    @Override
    public final void _internalCallbackOnClick(int sourceId , View callbackArg_0) {
        boolean dataJavaLangObjectNull = false;
        RespirationTrainFootVModel data = mData;

        // The flag is true when a model is present despite its name. A click with no model set
        // does nothing.
        dataJavaLangObjectNull = (data) != (null);
        if (dataJavaLangObjectNull) {
            data.toTraining();
        }
    }
    @NonNull
    public static ItemResTrainFooterBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Overloads without a component fall back to the default one from DataBindingUtil.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemResTrainFooterBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (ItemResTrainFooterBinding) DataBindingUtil.inflate(inflater, R.layout.item_res_train_footer, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ItemResTrainFooterBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemResTrainFooterBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent, so the root gets no layout params from a container. bind then
        // verifies the tag.
        return bind(inflater.inflate(R.layout.item_res_train_footer, null, false), bindingComponent);
    }
    @NonNull
    public static ItemResTrainFooterBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemResTrainFooterBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A missing (null) or different root tag means the view did not come from this layout, so
        // construction is refused.
        if (!"layout/item_res_train_footer_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemResTrainFooterBinding(bindingComponent, view);
    }
}
