/*
 * Binds the self-start permission screen to a SelfStartPermissionViewModel through Android data
 * binding, with the included header as a child binding. The constructor maps eighteen slots into
 * view fields. Slots 0 to 8 are views driven by expressions, slot 9 is the header, and slots 10 to
 * 17 are plain id lookups left for callers. setData and whole-object changes of the model set
 * dirty bits and request a rebind. executeBindings then reads two texts, a type value and three
 * click listeners from the model and applies them. Invalidation, pending checks, the lifecycle
 * owner and each rebind also go to the header.
 */
package cn.dranorex.ldhealth.databinding;

import android.arch.lifecycle.LifecycleOwner;
import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.dranorex.ldhealth.BR;
import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.viewmodel.me.SelfStartPermissionViewModel;

import io.galvafen.library.ui.binding.BaseBindingAdapter;

public class ActivitySelftStartPermissionBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    public final Button btnPowerManagementSettings;
    @NonNull
    public final Button btnSelfStartSettings;
    @Nullable
    public final IncludeHeaderBinding includeHeader;
    @NonNull
    public final LinearLayout llMainPhone;
    @Nullable
    private SelfStartPermissionViewModel mData;
    /**
     * Pending-change bits, as listed in the flag mapping at the end. The initial -1 is replaced by
     * 0x4 in the constructor's invalidateAll. All access goes through synchronized(this).
     */
    private long mDirtyFlags = -1;
    @NonNull
    private final LinearLayout mboundView0;
    /**
     * These private views are filled in executeBindings. Slots 2 and 3 get text, and slots 5, 7
     * and 8 get visibility from the permission type.
     */
    @NonNull
    private final TextView mboundView2;
    @NonNull
    private final TextView mboundView3;
    @NonNull
    private final TextView mboundView5;
    @NonNull
    private final TextView mboundView7;
    @NonNull
    private final TextView mboundView8;
    /**
     * These views are found by id only. Nothing in this binding sets their adapters or contents.
     */
    @NonNull
    public final RecyclerView rcvPowerSettingCourse;
    @NonNull
    public final RecyclerView rcvPreventKillCourse;
    @NonNull
    public final RelativeLayout rlCurrentPhone;
    @NonNull
    public final TextView tvCurrentPhoneDetailPowerSetting;
    @NonNull
    public final TextView tvCurrentPhoneDetailSelfStartSetting;
    @NonNull
    public final TextView tvCurrentPhoneName;
    @NonNull
    public final TextView tvCurrentPhoneSettingType;
    @NonNull
    public final TextView tvOtherPhoneDetailHint;

    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(18);
        // Slot 0, the root, includes include_header into slot 9.
        sIncludes.setIncludes(0, new String[] {"include_header"}, new int[] {9}, new int[] {R.layout.include_header});
        sViewsWithIds = new SparseIntArray();
        // These views have ids but no bound expressions. mapBindings finds them by id and puts
        // them in slots 10 to 17.
        sViewsWithIds.put(R.id.tv_current_phone_name, 10);
        sViewsWithIds.put(R.id.tv_current_phone_setting_type, 11);
        sViewsWithIds.put(R.id.tv_other_phone_detail_hint, 12);
        sViewsWithIds.put(R.id.ll_main_phone, 13);
        sViewsWithIds.put(R.id.tv_current_phone_detail_self_start_setting, 14);
        sViewsWithIds.put(R.id.tv_current_phone_detail_power_setting, 15);
        sViewsWithIds.put(R.id.rcv_power_setting_course, 16);
        sViewsWithIds.put(R.id.rcv_prevent_kill_course, 17);
    }


    public ActivitySelftStartPermissionBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Two observed local fields: 0 for data and 1 for the header, matching the cases in
        // onFieldChange.
        super(bindingComponent, root, 2);
        final Object[] bindings = mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds);
        this.btnPowerManagementSettings = (Button) bindings[6];
        // Bound views have their binding tag cleared. Id-only views such as llMainPhone are left
        // as they are.
        this.btnPowerManagementSettings.setTag(null);
        this.btnSelfStartSettings = (Button) bindings[4];
        this.btnSelfStartSettings.setTag(null);
        this.includeHeader = (IncludeHeaderBinding) bindings[9];
        setContainedBinding(this.includeHeader);
        this.llMainPhone = (LinearLayout) bindings[13];
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView5 = (TextView) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView7 = (TextView) bindings[7];
        this.mboundView7.setTag(null);
        this.mboundView8 = (TextView) bindings[8];
        this.mboundView8.setTag(null);
        this.rcvPowerSettingCourse = (RecyclerView) bindings[16];
        this.rcvPreventKillCourse = (RecyclerView) bindings[17];
        this.rlCurrentPhone = (RelativeLayout) bindings[1];
        this.rlCurrentPhone.setTag(null);
        this.tvCurrentPhoneDetailPowerSetting = (TextView) bindings[15];
        this.tvCurrentPhoneDetailSelfStartSetting = (TextView) bindings[14];
        this.tvCurrentPhoneName = (TextView) bindings[10];
        this.tvCurrentPhoneSettingType = (TextView) bindings[11];
        this.tvOtherPhoneDetailHint = (TextView) bindings[12];
        // Stores this binding on the root view so DataBindingUtil can find it from the view later.
        setRootTag(root);
        // Schedules the first bind. With no data set yet, the bound views receive null text, null
        // listeners and type 0.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 on its own passes the 0x5 test in executeBindings, which forces every bound
                // view to be reapplied.
                mDirtyFlags = 0x4L;
        }
        includeHeader.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // A pending header bind also counts, since executeBindings always runs the header.
        if (includeHeader.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        switch (variableId) {
            // Only BR.data is accepted; other ids return false and nothing is stored.
            case BR.data :
                setData((SelfStartPermissionViewModel) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    public void setData(@Nullable SelfStartPermissionViewModel Data) {
        // Observes the model under local id 0, so its change events come back through
        // onFieldChange case 0.
        updateRegistration(0, Data);
        this.mData = Data;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifies this binding's own observers of the new data variable. It then schedules a
        // rebind rather than running one now.
        notifyPropertyChanged(BR.data);
        super.requestRebind();
    }
    @Nullable
    public SelfStartPermissionViewModel getData() {
        return mData;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Gives the included header the same lifecycle owner.
        this.includeHeader.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Routes by the local id used at registration. Unknown ids report no change, so no rebind
        // follows.
        switch (localFieldId) {
            case 0 :
                return onChangeData((SelfStartPermissionViewModel) object, fieldId);
            case 1 :
                return onChangeIncludeHeader((IncludeHeaderBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeData(SelfStartPermissionViewModel Data, int fieldId) {
        // Only a whole-object change (BR._all) triggers a rebind.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeIncludeHeader(IncludeHeaderBinding IncludeHeader, int fieldId) {
        // A header change sets 0x2, which the 0x5 mask ignores, so only the header's own bindings
        // rerun.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Takes a snapshot of the flags and clears them under the lock. Changes made during
            // this pass then mark bits for the next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // These defaults are kept when data is null and are still applied below, so values left by
        // an earlier model are replaced.
        String dataGetPermissionDetailReason = null;
        android.view.View.OnClickListener dataOnClickPowerManageButton = null;
        android.view.View.OnClickListener dataOnClickSelfStartButton = null;
        android.view.View.OnClickListener dataOnClickCurrentPhone = null;
        String dataGetPermissionReason = null;
        int dataGetPermissionType = 0;

        SelfStartPermissionViewModel data = mData;

        // Flags 0x2 from the header give 0x2 & 0x5 = 0, so nothing below changes. Flags 0x1 or 0x4
        // read all six values afresh.
        if ((dirtyFlags & 0x5L) != 0) {
            // Each getter and onClick method is called once per pass. The model returns the
            // listener objects itself, so no stub class is needed here.
            if (data != null) {
                // read data::getPermissionDetailReason()
                dataGetPermissionDetailReason = data.getPermissionDetailReason();
                // read data::onClickPowerManageButton()
                dataOnClickPowerManageButton = data.onClickPowerManageButton();
                // read data::onClickSelfStartButton()
                dataOnClickSelfStartButton = data.onClickSelfStartButton();
                // read data::onClickCurrentPhone()
                dataOnClickCurrentPhone = data.onClickCurrentPhone();
                // read data::getPermissionReason()
                dataGetPermissionReason = data.getPermissionReason();
                // read data::getPermissionType()
                dataGetPermissionType = data.getPermissionType();
            }
        }
        if ((dirtyFlags & 0x5L) != 0) {

            // Listeners are replaced on each pass. A null listener from the model, or null data,
            // clears click handling on that view.
            this.btnPowerManagementSettings.setOnClickListener(dataOnClickPowerManageButton);
            this.btnSelfStartSettings.setOnClickListener(dataOnClickSelfStartButton);
            // Slot 2 shows the permission reason and slot 3 the detail reason.
            TextViewBindingAdapter.setText(this.mboundView2, dataGetPermissionReason);
            TextViewBindingAdapter.setText(this.mboundView3, dataGetPermissionDetailReason);
            // The same type value goes to three views. How each value maps to a visibility is
            // decided in BaseBindingAdapter.visibility.
            BaseBindingAdapter.visibility(this.mboundView5, dataGetPermissionType);
            BaseBindingAdapter.visibility(this.mboundView7, dataGetPermissionType);
            BaseBindingAdapter.visibility(this.mboundView8, dataGetPermissionType);
            this.rlCurrentPhone.setOnClickListener(dataOnClickCurrentPhone);
        }
        // Runs the header's pending bindings on every pass, whatever bits were set here.
        executeBindingsOn(includeHeader);
    }
    // Inflate
    @NonNull
    public static ActivitySelftStartPermissionBinding inflate(@NonNull LayoutInflater inflater) {
        // Uses the default component registered with DataBindingUtil, which may be null.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivitySelftStartPermissionBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and no attach, then passes the view to bind for the tag check.
        return bind(inflater.inflate(R.layout.activity_selft_start_permission, null, false), bindingComponent);
    }
    @NonNull
    public static ActivitySelftStartPermissionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivitySelftStartPermissionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // Lets DataBindingUtil inflate into the given parent and create the binding for this
        // layout id.
        return (ActivitySelftStartPermissionBinding)DataBindingUtil.<ActivitySelftStartPermissionBinding>inflate(inflater, R.layout.activity_selft_start_permission, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ActivitySelftStartPermissionBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivitySelftStartPermissionBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only the root view of this layout carries this tag string. Any other view, including one
        // with no tag, throws before a binding is built.
        if (!"layout/activity_selft_start_permission_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivitySelftStartPermissionBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): data
        flag 1 (0x2L): includeHeader
        flag 2 (0x4L): null
    flag mapping end*/
}
