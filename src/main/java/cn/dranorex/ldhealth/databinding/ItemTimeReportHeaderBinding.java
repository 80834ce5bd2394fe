/*
 * Binds an ItemTimeReportHeaderVM to a header row of three text views: a title between an
 * earlier-day control and a later-day control. Each control gets a text color, a click listener
 * and a clickable flag. setData and the VM's property notifications set bits in mDirtyFlags and
 * request a rebind. executeBindings later takes and clears those bits and rewrites only the views
 * whose mask matches. Instances come from the static bind and inflate methods, and the constructor
 * queues a full refresh, so the first pass writes every view.
 */
package cn.dranorex.ldhealth.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.adapters.ViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.dranorex.ldhealth.BR;
import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.viewmodel.ecg.ItemTimeReportHeaderVM;

public class ItemTimeReportHeaderBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    public final TextView tvNext;
    @NonNull
    public final TextView tvPrev;
    @NonNull
    public final TextView tvTime;
    @Nullable
    private ItemTimeReportHeaderVM mData;
    /**
     * Pending-change bits: 1 is the whole VM, 2 the earlier color, 4 the earlier clickable flag, 8
     * the title, 16 the later color, 32 the later clickable flag and 64 a full invalidate. Every
     * read and write of this field takes the lock on this.
     */
    private long mDirtyFlags;

    static {
        sIncludes = null;
        sViewsWithIds = null;
    }

    public ItemTimeReportHeaderBinding(@NonNull DataBindingComponent dataBindingComponent, @NonNull View view) {
        // The 1 is the number of observed locals; slot 0 is the VM registered in setData.
        super(dataBindingComponent, view, 1);
        // All bits are set while the views are mapped; invalidateAll at the end replaces this with
        // the single full-refresh bit 64.
        this.mDirtyFlags = -1;
        // Collects the four tagged views into an array indexed by each tag's number; both static
        // tables are null, so no view is found by id.
        Object[] mapBindings = ViewDataBinding.mapBindings(dataBindingComponent, view, 4, sIncludes, sViewsWithIds);
        this.mboundView0 = (LinearLayout) mapBindings[0];
        // The binding tags are cleared once mapped; setRootTag below then ties the root view to
        // this binding.
        this.mboundView0.setTag(null);
        this.tvNext = (TextView) mapBindings[3];
        this.tvNext.setTag(null);
        this.tvPrev = (TextView) mapBindings[1];
        this.tvPrev.setTag(null);
        this.tvTime = (TextView) mapBindings[2];
        this.tvTime.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    @NonNull
    public static ItemTimeReportHeaderBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemTimeReportHeaderBinding bind(@NonNull View view, @Nullable DataBindingComponent dataBindingComponent) {
        // Only a root carrying this layout tag is accepted; any other tag, null included, throws
        // with the tag in the message.
        if ("layout/item_time_report_header_0".equals(view.getTag())) {
            return new ItemTimeReportHeaderBinding(dataBindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    @NonNull
    public static ItemTimeReportHeaderBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemTimeReportHeaderBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable DataBindingComponent dataBindingComponent) {
        // Inflates with no parent and unattached, then bind checks the root's tag.
        return bind(layoutInflater.inflate(R.layout.item_time_report_header, null, false), dataBindingComponent);
    }

    @NonNull
    public static ItemTimeReportHeaderBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToRoot) {
        return inflate(layoutInflater, viewGroup, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemTimeReportHeaderBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToRoot, @Nullable DataBindingComponent dataBindingComponent) {
        // DataBindingUtil inflates into viewGroup and builds the binding; the cast depends on this
        // layout producing this binding class.
        return (ItemTimeReportHeaderBinding) DataBindingUtil.inflate(layoutInflater, R.layout.item_time_report_header, viewGroup, attachToRoot, dataBindingComponent);
    }

    /**
     * Each known property id sets its own bit, so only the views that read that property are
     * refreshed. BR.textColorDataBefore maps to the earlier-day color, BR.dataBeforeClickable to the earlier-day click state, BR.timeTitle to the
     * title, BR.textColorDataAfter to the later-day color and BR.dataAfterClickable to the later-day click state. BR._all means the whole
     * VM changed. A true return makes the base class schedule a rebind. Unknown ids return false
     * and are ignored.
     */
    private boolean onChangeData(ItemTimeReportHeaderVM itemTimeReportHeaderVM, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                this.mDirtyFlags |= 1;
            }
            return true;
        } else if (fieldId == BR.textColorDataBefore) {
            synchronized (this) {
                this.mDirtyFlags |= 2;
            }
            return true;
        } else if (fieldId == BR.dataBeforeClickable) {
            synchronized (this) {
                this.mDirtyFlags |= 4;
            }
            return true;
        } else if (fieldId == BR.timeTitle) {
            synchronized (this) {
                this.mDirtyFlags |= 8;
            }
            return true;
        } else if (fieldId == BR.textColorDataAfter) {
            synchronized (this) {
                this.mDirtyFlags |= 16;
            }
            return true;
        } else if (fieldId != BR.dataAfterClickable) {
            return false;
        } else {
            synchronized (this) {
                this.mDirtyFlags |= 32;
            }
            return true;
        }
    }

    @Nullable
    public ItemTimeReportHeaderVM getData() {
        return this.mData;
    }

    @Override // android.databinding.ViewDataBinding
    protected void executeBindings() {
        long dirtyFlags;
        // The bits are copied and cleared in one locked step, so a change that arrives during the
        // view writes sets fresh bits and triggers another pass instead of being lost.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        // The VM is read once. If it is null, every local keeps its default, so matched views get
        // color 0, no listener, not clickable and null text.
        ItemTimeReportHeaderVM itemTimeReportHeaderVM = this.mData;
        int textColorBefore = 0;
        boolean beforeClickable = false;
        View.OnClickListener prevDayListener = null;
        int textColorAfter = 0;
        String timeTitle = null;
        View.OnClickListener nextDayListener = null;
        boolean afterClickable = false;
        // 127 covers all seven bits. Each inner mask joins one property bit with 1 (new VM) and 64
        // (full invalidate); for example 67 = 64 + 2 + 1.
        if ((127 & dirtyFlags) != 0 && itemTimeReportHeaderVM != null) {
            if ((67 & dirtyFlags) != 0) {
                textColorBefore = itemTimeReportHeaderVM.getTextColorDataBefore();
            }
            // The previous-day listener is fetched under the same mask as its clickable flag,
            // because one adapter call applies both.
            if ((69 & dirtyFlags) != 0) {
                beforeClickable = itemTimeReportHeaderVM.getDataBeforeClickable();
                prevDayListener = itemTimeReportHeaderVM.onClickPrevDay();
            }
            if ((81 & dirtyFlags) != 0) {
                textColorAfter = itemTimeReportHeaderVM.getTextColorDataAfter();
            }
            // Example: a lone BR.timeTitle notification leaves dirtyFlags at 8. Only 73 & 8 is
            // nonzero, so only the title is read and only tvTime is written below.
            if ((73 & dirtyFlags) != 0) {
                timeTitle = itemTimeReportHeaderVM.getTimeTitle();
            }
            if ((97 & dirtyFlags) != 0) {
                nextDayListener = itemTimeReportHeaderVM.onClickNextDay();
                afterClickable = itemTimeReportHeaderVM.getDataAfterClickable();
            }
        }
        // Views are written whenever their mask matched, even with a null VM, which resets them to
        // the defaults above.
        if ((81 & dirtyFlags) != 0) {
            this.tvNext.setTextColor(textColorAfter);
        }
        if ((97 & dirtyFlags) != 0) {
            // The listener and the clickable state are applied together, so tvNext's clickability
            // follows getDataAfterClickable.
            ViewBindingAdapter.setOnClick(this.tvNext, nextDayListener, afterClickable);
        }
        if ((67 & dirtyFlags) != 0) {
            this.tvPrev.setTextColor(textColorBefore);
        }
        if ((69 & dirtyFlags) != 0) {
            ViewBindingAdapter.setOnClick(this.tvPrev, prevDayListener, beforeClickable);
        }
        if ((dirtyFlags & 73) != 0) {
            TextViewBindingAdapter.setText(this.tvTime, timeTitle);
        }
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0;
        }
    }

    public void invalidateAll() {
        synchronized (this) {
            // The field is assigned rather than ORed, because bit 64 is in every mask and makes
            // the other pending bits redundant.
            this.mDirtyFlags = 64;
        }
        requestRebind();
    }

    @Override // android.databinding.ViewDataBinding
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the only registered observable, the VM given to setData; changes from any
        // other slot are ignored.
        switch (localFieldId) {
            case 0:
                return onChangeData((ItemTimeReportHeaderVM) object, fieldId);
            default:
                return false;
        }
    }

    public void setData(@Nullable ItemTimeReportHeaderVM itemTimeReportHeaderVM) {
        // Moves the change listener from the previous VM to this one, so notifications from the
        // old VM stop reaching onChangeData.
        updateRegistration(0, itemTimeReportHeaderVM);
        this.mData = itemTimeReportHeaderVM;
        synchronized (this) {
            // Bit 1 is in every read mask, so a new VM refreshes all three views.
            this.mDirtyFlags |= 1;
        }
        // BR.data is the same variable id that setVariable accepts.
        notifyPropertyChanged(BR.data);
        // Schedules executeBindings rather than running it now, so several changes before the next
        // pass share one rebind.
        super.requestRebind();
    }

    @Override // android.databinding.ViewDataBinding
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Ids other than BR.data return false, telling the caller the variable was not taken; a
        // value of the wrong type makes the cast throw ClassCastException.
        switch (variableId) {
            case BR.data:
                setData((ItemTimeReportHeaderVM) variable);
                return true;
            default:
                return false;
        }
    }
}
