/*
 * Binds the activity_detail_urgent_messgae layout: an included header, a map view, text views for
 * contact and heart-rate figures, three RelativeLayouts, and a call TextView whose click listener
 * comes from a DetailUrgentMessageViewModel. setData registers the model for change notices, sets
 * dirty bit 1 and requests a rebind. onFieldChange sets bit 1 or bit 2 when the model or the
 * header reports BR._all, and invalidateAll sets bit 4. executeBindings clears the flags under the
 * lock, reattaches the call listener when bit 1 or bit 4 is set, and then runs the header's pass.
 * The other views are only exposed as fields.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.dranorex.ldhealth.BR;
import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.viewmodel.me.DetailUrgentMessageViewModel;

import com.amap.api.maps2d.MapView;

public class ActivityDetailUrgentMessgaeBinding extends ViewDataBinding {
    /**
     * One include: include_header placed under the root and bound into slot 2.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * 17 ids map to slots 3 through 19; slots 0 and 1 (the root and tvCall) are not in this table,
     * and both have their tags cleared in the constructor.
     */
    private static final SparseIntArray sViewsWithIds;
    @Nullable
    public final IncludeHeaderBinding includeHeader;
    @NonNull
    public final ImageView ivAtten;
    @NonNull
    public final MapView mapView;
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    public final RelativeLayout rlPac;
    @NonNull
    public final RelativeLayout rlPnc;
    @NonNull
    public final RelativeLayout rlPvc;
    @NonNull
    public final TextView tvCall;
    @NonNull
    public final TextView tvDesc;
    @NonNull
    public final TextView tvDuration;
    @NonNull
    public final TextView tvHighFrequent;
    @NonNull
    public final TextView tvLocation;
    @NonNull
    public final TextView tvMaxHr;
    @NonNull
    public final TextView tvMaxPac;
    @NonNull
    public final TextView tvMaxPnc;
    @NonNull
    public final TextView tvMaxPvc;
    @NonNull
    public final TextView tvMeanHr;
    @NonNull
    public final TextView tvMinHr;
    @NonNull
    public final TextView tvNickName;
    @NonNull
    public final TextView tvPhone;
    private DetailUrgentMessageViewModel mData;
    private long mDirtyFlags;

    public ActivityDetailUrgentMessgaeBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Two observable local fields: the model (0) and the header binding (1).
        super(bindingComponent, root, 2);
        this.mDirtyFlags = -1L;
        // Twenty slots: 0 is the root, 1 is tvCall, 2 is the header, and 3 to 19 come from the id
        // table.
        Object[] bindings = mapBindings(bindingComponent, root, 20, sIncludes, sViewsWithIds);
        this.includeHeader = (IncludeHeaderBinding) bindings[2];
        // Registers the header binding as a child, so invalidation, pending checks and lifecycle
        // calls below can reach it.
        this.setContainedBinding(this.includeHeader);
        this.ivAtten = (ImageView) bindings[4];
        this.mapView = (MapView) bindings[19];
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.rlPac = (RelativeLayout) bindings[11];
        this.rlPnc = (RelativeLayout) bindings[13];
        this.rlPvc = (RelativeLayout) bindings[9];
        this.tvCall = (TextView) bindings[1];
        // tvCall's marker tag is cleared just like the root's.
        this.tvCall.setTag(null);
        this.tvDesc = (TextView) bindings[7];
        this.tvDuration = (TextView) bindings[3];
        this.tvHighFrequent = (TextView) bindings[8];
        this.tvLocation = (TextView) bindings[18];
        this.tvMaxHr = (TextView) bindings[15];
        this.tvMaxPac = (TextView) bindings[12];
        this.tvMaxPnc = (TextView) bindings[14];
        this.tvMaxPvc = (TextView) bindings[10];
        this.tvMeanHr = (TextView) bindings[17];
        this.tvMinHr = (TextView) bindings[16];
        this.tvNickName = (TextView) bindings[5];
        this.tvPhone = (TextView) bindings[6];
        this.setRootTag(root);
        this.invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Bit 4 is treated like bit 1 by executeBindings' mask of 5, so the first pass also
            // attaches the call listener.
            this.mDirtyFlags = 4L;
        }

        this.includeHeader.invalidateAll();
        this.requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0L) {
                return true;
            }
        }

        // With no own dirty bits, pending work is whatever the header reports.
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
            this.setData((DetailUrgentMessageViewModel) variable);
        } else {
            variableSet = false;
        }

        return variableSet;
    }

    public void setData(@Nullable DetailUrgentMessageViewModel Data) {
        // Registration slot 0 routes the model's change notices into onFieldChange as localFieldId
        // 0; a new model replaces the one observed before.
        this.updateRegistration(0, Data);
        this.mData = Data;
        synchronized (this) {
            // Bit 1 makes the next executeBindings reattach the call listener from the new model.
            this.mDirtyFlags |= 1L;
        }

        // Tells observers of this binding that its data property changed, then schedules the pass.
        this.notifyPropertyChanged(BR.data);
        super.requestRebind();
    }

    @Nullable
    public DetailUrgentMessageViewModel getData() {
        return this.mData;
    }

    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        this.includeHeader.setLifecycleOwner(lifecycleOwner);
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId 0 is the registered model and 1 is the header; any other id returns false.
        switch (localFieldId) {
            case 0:
                return this.onChangeData((DetailUrgentMessageViewModel) object, fieldId);
            case 1:
                return this.onChangeIncludeHeader((IncludeHeaderBinding) object, fieldId);
            default:
                return false;
        }
    }

    /**
     * Only BR._all sets bit 1. Other field ids return false and leave the listener as it is.
     */
    private boolean onChangeData(DetailUrgentMessageViewModel Data, int fieldId) {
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
        // BR._all from the header sets bit 2. Bit 2 is outside the mask of 5, so it only leads to
        // the header's own pass.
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
            // Flags are copied and cleared under the lock, so a change during the pass sets bits
            // for the next one.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }

        // Bits 1 (data changed) and 4 (full rebind) both refresh the call button listener.
        View.OnClickListener DataOnClickCallUrgentContact = null;
        DetailUrgentMessageViewModel Data = this.mData;
        // Worked example: after setData the flags are 1 and 1 & 5 = 1, so the listener is fetched;
        // a header-only change gives 2 & 5 = 0 and nothing is fetched.
        if ((dirtyFlags & 5L) != 0L && Data != null) {
            DataOnClickCallUrgentContact = Data.onClickCallUrgentContact();
        }

        // This also runs when the model is null, so a null model sets a null listener on tvCall.
        if ((5L & dirtyFlags) != 0L) {
            this.tvCall.setOnClickListener(DataOnClickCallUrgentContact);
        }

        // The header's bindings run last, after this layout's own view is updated.
        executeBindingsOn(this.includeHeader);
    }

    @NonNull
    public static ActivityDetailUrgentMessgaeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityDetailUrgentMessgaeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil resolves the binding class for this layout and optionally attaches the
        // view to root.
        return (ActivityDetailUrgentMessgaeBinding) DataBindingUtil.inflate(inflater, R.layout.activity_detail_urgent_messgae, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ActivityDetailUrgentMessgaeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityDetailUrgentMessgaeBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and without attaching, then binds the result directly.
        return bind(inflater.inflate(R.layout.activity_detail_urgent_messgae, null, false), bindingComponent);
    }

    @NonNull
    public static ActivityDetailUrgentMessgaeBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityDetailUrgentMessgaeBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A view from another layout throws a RuntimeException with the tag it found. A view that
        // is already bound also throws, since the constructor cleared its tag.
        if (!"layout/activity_detail_urgent_messgae_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        } else {
            return new ActivityDetailUrgentMessgaeBinding(bindingComponent, view);
        }
    }

    static {
        // Twenty slots to match the constructor; the include sits at root index 0 and fills slot
        // 2.
        sIncludes = new IncludedLayouts(20);
        sIncludes.setIncludes(0, new String[]{"include_header"}, new int[]{2}, new int[]{R.layout.include_header});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tv_duration, 3);
        sViewsWithIds.put(R.id.iv_atten, 4);
        sViewsWithIds.put(R.id.tv_nick_name, 5);
        sViewsWithIds.put(R.id.tv_phone, 6);
        sViewsWithIds.put(R.id.tv_desc, 7);
        sViewsWithIds.put(R.id.tv_high_frequent, 8);
        sViewsWithIds.put(R.id.rl_pvc, 9);
        sViewsWithIds.put(R.id.tv_max_pvc, 10);
        sViewsWithIds.put(R.id.rl_pac, 11);
        sViewsWithIds.put(R.id.tv_max_pac, 12);
        sViewsWithIds.put(R.id.rl_pnc, 13);
        sViewsWithIds.put(R.id.tv_max_pnc, 14);
        sViewsWithIds.put(R.id.tv_max_hr, 15);
        sViewsWithIds.put(R.id.tv_min_hr, 16);
        sViewsWithIds.put(R.id.tv_mean_hr, 17);
        sViewsWithIds.put(R.id.tv_location, 18);
        sViewsWithIds.put(R.id.map_view, 19);
    }
}
