/*
 * Binds the choose-date screen to a ChooseDateViewModel: two text views show the model's year and
 * month, four image views step year and month up or down, a ViewPager is captured by id, and a
 * header layout is included. Each click goes through a fixed generated listener carrying a source
 * id to _internalCallbackOnClick, which reads the current model and calls the matching step
 * method. Setting the model, or a BR._all notification from it, sets a dirty bit and requests a
 * rebind. executeBindings then copies getYear and getMonth into the text views and runs the
 * header's pending bindings.
 */
package cn.dranorex.ldhealth.databinding;

import android.arch.lifecycle.LifecycleOwner;
import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.dranorex.ldhealth.BR;
import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.viewmodel.ecg.ChooseDateViewModel;

public class ActivityChooseDateBinding extends ViewDataBinding implements android.databinding.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    // views
    @Nullable
    public final IncludeHeaderBinding includeHeader;
    @NonNull
    public final ImageView ivAddMonth;
    @NonNull
    public final ImageView ivAddYear;
    @NonNull
    public final ImageView ivSubMonth;
    @NonNull
    public final ImageView ivSubYear;
    @NonNull
    public final TextView tvMonth;
    @NonNull
    public final TextView tvYear;
    @NonNull
    public final ViewPager vpContent;
    // variables
    @Nullable
    private ChooseDateViewModel mData;
    @NonNull
    private final LinearLayout mboundView0;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback8;
    @Nullable
    private final android.view.View.OnClickListener mCallback7;
    @Nullable
    private final android.view.View.OnClickListener mCallback6;
    @Nullable
    private final android.view.View.OnClickListener mCallback5;
    // dirty flag
    private long mDirtyFlags = -1L;

    static {
        // Nine binding slots; the root at index 0 contains the include_header layout, stored at
        // index 7, and vp_content is found by its id and stored at index 8.
        sIncludes = new ViewDataBinding.IncludedLayouts(9);
        sIncludes.setIncludes(0, new String[]{"include_header"},
                new int[]{7}, new int[]{R.layout.include_header});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.vp_content, 8);
    }

    public ActivityChooseDateBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 2);
        final Object[] bindings = mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds);
        // Indices follow the layout: 1 ivSubYear, 2 tvYear, 3 ivAddYear, 4 ivSubMonth, 5 tvMonth,
        // 6 ivAddMonth, 7 header, 8 vpContent.
        this.includeHeader = (IncludeHeaderBinding) bindings[7];
        setContainedBinding(this.includeHeader);
        this.ivAddMonth = (ImageView) bindings[6];
        this.ivAddMonth.setTag(null);
        this.ivAddYear = (ImageView) bindings[3];
        this.ivAddYear.setTag(null);
        this.ivSubMonth = (ImageView) bindings[4];
        this.ivSubMonth.setTag(null);
        this.ivSubYear = (ImageView) bindings[1];
        this.ivSubYear.setTag(null);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvMonth = (TextView) bindings[5];
        this.tvMonth.setTag(null);
        this.tvYear = (TextView) bindings[2];
        this.tvYear.setTag(null);
        // No expression targets vpContent, so executeBindings never touches it.
        this.vpContent = (ViewPager) bindings[8];
        setRootTag(root);
        // listeners
        mCallback8 = new android.databinding.generated.callback.OnClickListener(this, 4);
        // Each listener's source id is what _internalCallbackOnClick switches on: 1 (mCallback5)
        // ivSubYear, 2 ivAddYear, 3 ivSubMonth, 4 (mCallback8, built just above) ivAddMonth.
        mCallback7 = new android.databinding.generated.callback.OnClickListener(this, 3);
        mCallback6 = new android.databinding.generated.callback.OnClickListener(this, 2);
        mCallback5 = new android.databinding.generated.callback.OnClickListener(this, 1);
        // Sets the flags to 0x4, so the first pass installs all four click listeners and fills the
        // text views from mData, even while it is null.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x4 alone gates the listener setup in executeBindings and also satisfies the 0x5
            // test for the texts.
            mDirtyFlags = 0x4L;
        }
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
        if (includeHeader.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (BR.data == variableId) {
            setData((ChooseDateViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setData(@Nullable ChooseDateViewModel Data) {
        // Slot 0 now observes this model in place of any earlier one, so its BR._all notifications
        // reach onChangeData.
        updateRegistration(0, Data);
        this.mData = Data;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.data);
        super.requestRebind();
    }

    @Nullable
    public ChooseDateViewModel getData() {
        return mData;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        this.includeHeader.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the model and slot 1 the header, the two slots declared in the constructor's
        // super call.
        switch (localFieldId) {
            case 0 :
                return onChangeData((ChooseDateViewModel) object, fieldId);
            case 1 :
                return onChangeIncludeHeader((IncludeHeaderBinding) object, fieldId);
        }
        return false;
    }

    private boolean onChangeData(ChooseDateViewModel Data, int fieldId) {
        // Only BR._all sets 0x1; a notification naming any single property id returns false and
        // leaves tvYear and tvMonth unchanged.
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeIncludeHeader(IncludeHeaderBinding includeHeader, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                // executeBindings tests only 0x4 and 0x5, so 0x2 alone updates no view of this
                // class.
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            // Takes and clears the bits under the lock, so changes arriving mid-pass set fresh
            // bits and cause another rebind.
            mDirtyFlags = 0;
        }
        java.lang.String dataYear = null;
        ChooseDateViewModel data = mData;
        java.lang.String dataMonth = null;

        if ((dirtyFlags & 0x5L) != 0) {


            // With a null model both strings stay null, and setText below then clears the two text
            // views.
            if (data != null) {
                // read data::year
                dataYear = data.getYear();
                // read data::month
                dataMonth = data.getMonth();
            }
        }
        // Listeners are set only on full invalidation; they never need replacing because each
        // click reads mData when it happens.
        if ((dirtyFlags & 0x4L) != 0) {

            this.ivAddMonth.setOnClickListener(mCallback8);
            this.ivAddYear.setOnClickListener(mCallback6);
            this.ivSubMonth.setOnClickListener(mCallback7);
            this.ivSubYear.setOnClickListener(mCallback5);
        }
        // Example: after setData the flags are 0x1, 0x1 & 0x5 = 0x1, so the texts refresh while
        // the 0x4 listener block above is skipped.
        if ((dirtyFlags & 0x5L) != 0) {

            TextViewBindingAdapter.setText(this.tvMonth, dataMonth);
            TextViewBindingAdapter.setText(this.tvYear, dataYear);
        }
        // Runs the header's pending bindings in every pass, whichever bits were set.
        executeBindingsOn(includeHeader);
    }

    // Listener Stub Implementations
    @Override
    public final void _internalCallbackOnClick(int sourceId, android.view.View callbackArg_0) {
        // localize variables for thread safety
        // data != null
        boolean dataJavaLangObjectNull = false;
        // Reading mData once means the null check and the call below use the same model even if
        // setData runs meanwhile.
        ChooseDateViewModel data = mData;



        // Each branch drops the click when no model is set.
        switch(sourceId) {
            case 4: {
                dataJavaLangObjectNull = (data) != (null);
                if (dataJavaLangObjectNull) {


                    // The text views refresh only if the model then reports a BR._all change,
                    // which leads the next pass to read getYear and getMonth again.
                    data.onMonthAdd();
                }
                break;
            }
            case 2: {
                dataJavaLangObjectNull = (data) != (null);
                if (dataJavaLangObjectNull) {


                    data.onYearAdd();
                }
                break;
            }
            case 3: {
                dataJavaLangObjectNull = (data) != (null);
                if (dataJavaLangObjectNull) {


                    data.onMonthSub();
                }
                break;
            }
            case 1: {
                dataJavaLangObjectNull = (data) != (null);
                if (dataJavaLangObjectNull) {


                    data.onYearSub();
                }
                break;
            }
        }
    }

    @NonNull
    public static ActivityChooseDateBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityChooseDateBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (ActivityChooseDateBinding)DataBindingUtil.<ActivityChooseDateBinding>inflate(inflater, R.layout.activity_choose_date, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ActivityChooseDateBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityChooseDateBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates detached with no parent, then goes through bind for the tag check.
        return bind(inflater.inflate(R.layout.activity_choose_date, null, false), bindingComponent);
    }

    @NonNull
    public static ActivityChooseDateBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityChooseDateBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Any view without this layout's root tag fails with a RuntimeException naming the tag
        // found.
        if (!"layout/activity_choose_date_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityChooseDateBinding(bindingComponent, view);
    }
}
