/*
 * Binds the breath-training fragment layout to a BreathTrainingVM. Four ObservableField<String>
 * values from the view model fill a level label, a level-description field, a train-time field and
 * the start button, and three click listeners from the view model go onto those two fields and the
 * button. Changes arrive through onFieldChange, which sets one bit in mDirtyFlags per source.
 * executeBindings then takes and clears that bit set under a lock and refreshes only the views
 * whose mask overlaps it. Three included layouts are created with the root, share its lifecycle
 * owner and invalidation, and are rebound after this layout's own views on every pass.
 */
package cn.dranorex.ldhealth.databinding;

import android.arch.lifecycle.LifecycleOwner;
import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.dranorex.ldhealth.BR;
import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.viewmodel.breathe.BreathTrainingVM;

public class FragmentBreathTrainingBinding extends ViewDataBinding {
    /**
     * Records which root-level view holds each included layout, the tag of that include, the slot
     * it fills in the bindings array and its layout resource.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    public final EditText etTrainTime;
    @Nullable
    public final IncludeHeaderBinding includeHeader;
    @Nullable
    public final ItemBreatheTimerBinding includeLeftTime;
    @Nullable
    public final ItemBreathTrainBalloonBinding itemBreathTrainBalloon;
    /**
     * Pending-work bits: 1 start-button title, 2 timer include, 4 balloon include, 8 train level,
     * 16 train time, 32 view model, 64 header include, 128 level description, 256 full invalidate.
     */
    private long mDirtyFlags;
    @Nullable
    private BreathTrainingVM mData;
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    private final EditText mboundView2;
    @NonNull
    private final LinearLayout mboundView4;
    @NonNull
    private final LinearLayout mboundView5;
    @NonNull
    private final Button mboundView6;
    @NonNull
    public final TextView tvTrainLevel;

    static {
        // Ten slots in all: indices 0 to 6 are this layout's own tagged views and 7 to 9 hold the
        // three included bindings.
        sIncludes = new ViewDataBinding.IncludedLayouts(10);
        // include_header sits in root view 0 and fills slot 7. item_breathe_timer sits in view 5
        // and fills slot 9. The balloon layout sits in view 4 and fills slot 8.
        sIncludes.setIncludes(0, new String[]{"include_header"}, new int[]{7}, new int[]{R.layout.include_header});
        sIncludes.setIncludes(5, new String[]{"item_breathe_timer"}, new int[]{9}, new int[]{R.layout.item_breathe_timer});
        sIncludes.setIncludes(4, new String[]{"item_breath_train_balloon"}, new int[]{8}, new int[]{R.layout.item_breath_train_balloon});
        // With null here, mapBindings fills the array only from binding tags and includes, with no
        // views looked up by id alone.
        sViewsWithIds = null;
    }

    public FragmentBreathTrainingBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Eight observable slots, 0 to 7, match the localFieldId cases that onFieldChange handles.
        super(bindingComponent, root, 8);
        // Every bit starts set. invalidateAll at the end of the constructor narrows this to 256,
        // which every mask in executeBindings still covers.
        this.mDirtyFlags = -1;
        Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds);
        this.etTrainTime = (EditText) bindings[1];
        // The tag that mapBindings used to find this view is cleared once the view is held in a
        // field.
        this.etTrainTime.setTag(null);
        this.includeHeader = (IncludeHeaderBinding) bindings[7];
        // Registers the included binding as a child of this one.
        setContainedBinding(this.includeHeader);
        this.includeLeftTime = (ItemBreatheTimerBinding) bindings[9];
        setContainedBinding(this.includeLeftTime);
        this.itemBreathTrainBalloon = (ItemBreathTrainBalloonBinding) bindings[8];
        setContainedBinding(this.itemBreathTrainBalloon);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (EditText) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView4 = (LinearLayout) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (LinearLayout) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (Button) bindings[6];
        this.mboundView6.setTag(null);
        this.tvTrainLevel = (TextView) bindings[3];
        this.tvTrainLevel.setTag(null);
        setRootTag(root);
        // Schedules the first full bind. No view shows view-model data until executeBindings runs.
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Bit 256 alone is enough here, because every mask in executeBindings includes it.
            // Each include is invalidated on its own below.
            this.mDirtyFlags = 256;
        }
        this.includeHeader.invalidateAll();
        this.itemBreathTrainBalloon.invalidateAll();
        this.includeLeftTime.invalidateAll();
        requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work is checked in order: this binding's own bits, then the header, balloon and
        // timer includes. The first one with work answers true.
        if (this.includeHeader.hasPendingBindings()) {
            return true;
        } else if (this.itemBreathTrainBalloon.hasPendingBindings()) {
            return true;
        } else if (this.includeLeftTime.hasPendingBindings()) {
            return true;
        } else {
            return false;
        }
    }

    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only BR.data is accepted, and setData notifies with the same id. Any other id
        // returns false, so the caller knows it was not consumed.
        if (BR.data == variableId) {
            setData((BreathTrainingVM) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setData(@Nullable BreathTrainingVM Data) {
        // Slot 5 observes the view model itself, so its change notifications reach onChangeData.
        // Any earlier view model in that slot is replaced, and null empties the slot.
        updateRegistration(5, Data);
        this.mData = Data;
        synchronized (this) {
            // Bit 32 is in every data mask, so a new view model rewrites all texts and all three
            // listeners.
            this.mDirtyFlags |= 32;
        }
        notifyPropertyChanged(BR.data);
        super.requestRebind();
    }

    @Nullable
    public BreathTrainingVM getData() {
        return this.mData;
    }

    /**
     * The same owner is passed on to all three includes.
     */
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        this.includeHeader.setLifecycleOwner(lifecycleOwner);
        this.itemBreathTrainBalloon.setLifecycleOwner(lifecycleOwner);
        this.includeLeftTime.setLifecycleOwner(lifecycleOwner);
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration. Cases 0, 3, 4 and 7 are fields of
        // the view model, and 5 is the view model. Each handler reacts only to BR._all and marks
        // one bit; returning true asks for a rebind.
        switch (localFieldId) {
            case 0:
                return onChangeDataStartBtnTitle((ObservableField) object, fieldId);
            case 1:
                return onChangeIncludeLeftTime((ItemBreatheTimerBinding) object, fieldId);
            case 2:
                return onChangeItemBreathTrainBalloon((ItemBreathTrainBalloonBinding) object, fieldId);
            case 3:
                return onChangeDataTrainLevel((ObservableField) object, fieldId);
            case 4:
                return onChangeDataTrainTime((ObservableField) object, fieldId);
            case 5:
                return onChangeData((BreathTrainingVM) object, fieldId);
            case 6:
                return onChangeIncludeHeader((IncludeHeaderBinding) object, fieldId);
            case 7:
                return onChangeDataTrainLevelDes((ObservableField) object, fieldId);
            default:
                return false;
        }
    }

    /**
     * Example: the start-button title field changes, so bit 1 is set and true is returned.
     * executeBindings then passes the 441 and 289 tests, rereads the field and writes
     * mboundView6's text.
     */
    private boolean onChangeDataStartBtnTitle(ObservableField<String> DataStartBtnTitle, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                this.mDirtyFlags |= 1;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 2 is in none of the masks in executeBindings. The timer include is rebound by
     * executeBindingsOn on every pass.
     */
    private boolean onChangeIncludeLeftTime(ItemBreatheTimerBinding IncludeLeftTime, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                this.mDirtyFlags |= 2;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeItemBreathTrainBalloon(ItemBreathTrainBalloonBinding ItemBreathTrainBalloon, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                this.mDirtyFlags |= 4;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeDataTrainLevel(ObservableField<String> DataTrainLevel, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                this.mDirtyFlags |= 8;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeDataTrainTime(ObservableField<String> DataTrainTime, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                this.mDirtyFlags |= 16;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeData(BreathTrainingVM Data, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                this.mDirtyFlags |= 32;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeIncludeHeader(IncludeHeaderBinding IncludeHeader, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                this.mDirtyFlags |= 64;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeDataTrainLevelDes(ObservableField<String> DataTrainLevelDes, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                this.mDirtyFlags |= 128;
            }
            return true;
        }
        return false;
    }

    protected void executeBindings() {
        long dirtyFlags;
        String dataStartBtnTitleGet = null;
        View.OnClickListener dataOnClickPickTrainTime = null;
        String dataTrainTimeGet = null;
        String dataTrainLevelDesGet = null;
        String dataTrainLevelGet = null;
        View.OnClickListener dataOnClickPickTrainLevel = null;
        View.OnClickListener dataOnClickStartOrStopTrain = null;
        synchronized (this) {
            // The flags are copied and zeroed under the lock. A change that arrives while views
            // are being written then sets fresh bits for the next pass and is not lost.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        ObservableField<String> dataStartBtnTitle = null;
        ObservableField<String> dataTrainLevel = null;
        ObservableField<String> dataTrainTime = null;
        ObservableField<String> dataTrainLevelDes = null;
        BreathTrainingVM data = this.mData;
        // 441 is 256|128|32|16|8|1, the union of all view-model bits. If none of them is set, no
        // getter is called, and none of this layout's own views is written.
        if ((441 & dirtyFlags) != 0) {
            // 289 is 256|32|1: a full invalidate, a new view model, or a change to the start
            // title.
            if ((289 & dirtyFlags) != 0) {
                if (data != null) {
                    dataStartBtnTitle = data.getStartBtnTitle();
                }
                // Points slot 0 at the field the current view model returns, so later set calls on
                // that field reach onChangeDataStartBtnTitle. With a null view model the slot is
                // emptied and the title stays null.
                updateRegistration(0, dataStartBtnTitle);
                if (dataStartBtnTitle != null) {
                    dataStartBtnTitleGet = dataStartBtnTitle.get();
                }
            }
            // 288 is 256|32, so listeners are fetched again only when the view model itself
            // changes, not when one of its fields does. A null view model leaves all three null.
            if ((288 & dirtyFlags) != 0 && data != null) {
                dataOnClickPickTrainTime = data.onClickPickTrainTime();
                dataOnClickPickTrainLevel = data.onClickPickTrainLevel();
                dataOnClickStartOrStopTrain = data.onClickStartOrStopTrain();
            }
            // 296 adds bit 8 (train level) to 256|32, and slot 3 follows that field.
            if ((296 & dirtyFlags) != 0) {
                if (data != null) {
                    dataTrainLevel = data.getTrainLevel();
                }
                updateRegistration(3, dataTrainLevel);
                if (dataTrainLevel != null) {
                    dataTrainLevelGet = dataTrainLevel.get();
                }
            }
            // Worked case: only train time changed, so dirtyFlags is 16. Both 441&16 and 304&16
            // are nonzero, but 289, 288, 296 and 416 miss bit 16, so only etTrainTime's text is
            // rewritten.
            if ((304 & dirtyFlags) != 0) {
                if (data != null) {
                    dataTrainTime = data.getTrainTime();
                }
                updateRegistration(4, dataTrainTime);
                if (dataTrainTime != null) {
                    dataTrainTimeGet = dataTrainTime.get();
                }
            }
            // 416 is 256|128|32, and slot 7 follows the level-description field.
            if ((416 & dirtyFlags) != 0) {
                if (data != null) {
                    dataTrainLevelDes = data.getTrainLevelDes();
                }
                updateRegistration(7, dataTrainLevelDes);
                if (dataTrainLevelDes != null) {
                    dataTrainLevelDesGet = dataTrainLevelDes.get();
                }
            }
        }
        // Each write below uses the same mask as its read above, so a view is written only after
        // its value was freshly read. A null value sets null text on the view.
        if ((304 & dirtyFlags) != 0) {
            TextViewBindingAdapter.setText(this.etTrainTime, dataTrainTimeGet);
        }
        // The time field, the description field and the start button each get their listener from
        // the view model. Null listeners replace earlier ones.
        if ((288 & dirtyFlags) != 0) {
            this.etTrainTime.setOnClickListener(dataOnClickPickTrainTime);
            this.mboundView2.setOnClickListener(dataOnClickPickTrainLevel);
            this.mboundView6.setOnClickListener(dataOnClickStartOrStopTrain);
        }
        if ((416 & dirtyFlags) != 0) {
            TextViewBindingAdapter.setText(this.mboundView2, dataTrainLevelDesGet);
        }
        if ((dirtyFlags & 289) != 0) {
            TextViewBindingAdapter.setText(this.mboundView6, dataStartBtnTitleGet);
        }
        if ((dirtyFlags & 296) != 0) {
            TextViewBindingAdapter.setText(this.tvTrainLevel, dataTrainLevelGet);
        }
        // The includes rebind after this layout's views, in header, balloon, timer order, whatever
        // bits were set.
        executeBindingsOn(this.includeHeader);
        executeBindingsOn(this.itemBreathTrainBalloon);
        executeBindingsOn(this.includeLeftTime);
    }

    @NonNull
    public static FragmentBreathTrainingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Inflation goes through DataBindingUtil, so the given component is used and attachToRoot
        // decides whether the view joins root.
        return (FragmentBreathTrainingBinding) DataBindingUtil.inflate(inflater, R.layout.fragment_breath_training, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentBreathTrainingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (FragmentBreathTrainingBinding) DataBindingUtil.inflate(inflater, R.layout.fragment_breath_training, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static FragmentBreathTrainingBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentBreathTrainingBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent, then hands the root to bind for the tag check.
        return bind(inflater.inflate(R.layout.fragment_breath_training, null, false), bindingComponent);
    }

    @NonNull
    public static FragmentBreathTrainingBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentBreathTrainingBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The root must carry this layout's default-variant tag. Any other tag, or none, raises a
        // RuntimeException that carries the actual tag.
        if ("layout/fragment_breath_training_0".equals(view.getTag())) {
            return new FragmentBreathTrainingBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
