/*
 * Binds an ItemSportReportHeaderVM to a header row of three TextViews: a previous-day button, a
 * time title and a next-day button. setData registers the view model as observed object 0 and
 * marks it dirty. The view model's property notifications arrive at onFieldChange, which sets one
 * bit per property in mDirtyFlags. executeBindings then takes and clears those bits, calls only
 * the getters behind set bits and writes the results into the views. Instances come from inflate
 * or bind, which check the root view's layout tag first.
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
import cn.dranorex.ldhealth.viewmodel.ecg.ItemSportReportHeaderVM;

public class ItemSportReportHeaderBinding extends ViewDataBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  @Nullable
  private static final SparseIntArray sViewsWithIds = null;
  @NonNull
  public final TextView tvNext;
  @NonNull
  public final TextView tvPrev;
  @NonNull
  public final TextView tvTime;
  @Nullable
  private ItemSportReportHeaderVM mData;
  @NonNull
  private final LinearLayout mboundView0;
  /**
   * Starts with every bit set; the constructor's invalidateAll narrows it to 0x40 before any
   * binding runs.
   */
  private long mDirtyFlags = -1L;
  
  public ItemSportReportHeaderBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    // The 1 reserves one observed slot, the id 0 that setData registers and onFieldChange switches
    // on.
    super(bindingComponent, root, 1);
    // Four tagged views are collected in layout order: index 0 the root LinearLayout, 1 tvPrev, 2
    // tvTime, 3 tvNext. Their tags are cleared after mapping.
    final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
    this.mboundView0 = (LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.tvNext = (TextView) bindings[3];
    this.tvNext.setTag(null);
    this.tvPrev = (TextView) bindings[1];
    this.tvPrev.setTag(null);
    this.tvTime = (TextView) bindings[2];
    this.tvTime.setTag(null);
    setRootTag(root);
    // Schedules the first pass, so the views show the view model's values, or defaults if no view
    // model is set yet.
    invalidateAll();
  }
  
  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x40 is in every mask in executeBindings, so a full invalidation rereads all getters and
        // rewrites all views. Plain assignment is enough because this bit already covers any
        // pending ones.
        mDirtyFlags = 0x40L;
    }
    requestRebind();
  }
  
  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }
  
  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
      switch (variableId) {
        case BR.data :
          setData((ItemSportReportHeaderVM) variable);
          break;
        default:
          variableSet = false;
          break;
        }
    return variableSet;
  }

  public void setData(@Nullable ItemSportReportHeaderVM Data) {
    // Moves the property listener onto this view model, so its notifications arrive at
    // onFieldChange as local field 0.
    updateRegistration(0, Data);
    this.mData = Data;
    synchronized(this) {
      // Bit 0x1 is in every mask, so a new view model, even null, refreshes all three views. With
      // null, each view gets its default: color 0, null text, no click listener and not clickable.
      mDirtyFlags |= 0x1L;
    }
    // BR.data matches the id accepted by setVariable.
    notifyPropertyChanged(BR.data);
    super.requestRebind();
  }
  @Nullable
  public ItemSportReportHeaderVM getData() {
    return mData;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onChangeData((ItemSportReportHeaderVM) object, fieldId);
    }
    return false;
  }
  /**
   * Maps each observed field id to its own bit. BR.textColorDataBefore drives the tvPrev color, BR.dataBeforeClickable the prev
   * click handler, BR.timeTitle the tvTime text, BR.textColorDataAfter the tvNext color and BR.dataAfterClickable the next click handler. BR._all
   * means all properties changed, so it shares bit 0x1 with replacing the view model. Unknown ids
   * return false and schedule nothing.
   */
  private boolean onChangeData(ItemSportReportHeaderVM Data, int fieldId) {
    if (fieldId == BR._all) {
      synchronized(this) {
          mDirtyFlags |= 0x1L;
      }
      return true;
    }
    else if (fieldId == BR.textColorDataBefore) {
      synchronized(this) {
          mDirtyFlags |= 0x2L;
      }
      return true;
    }
    else if (fieldId == BR.dataBeforeClickable) {
      synchronized(this) {
          mDirtyFlags |= 0x4L;
      }
      return true;
    }
    else if (fieldId == BR.timeTitle) {
      synchronized(this) {
          mDirtyFlags |= 0x8L;
      }
      return true;
    }
    else if (fieldId == BR.textColorDataAfter) {
      synchronized(this) {
          mDirtyFlags |= 0x10L;
      }
      return true;
    }
    else if (fieldId == BR.dataAfterClickable) {
      synchronized(this) {
          mDirtyFlags |= 0x20L;
      }
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    // Copying and zeroing the flags under the lock means a change notified during this pass sets
    // fresh bits that stay pending for the next pass instead of being lost.
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    int dataTextColorDataBefore = 0;
    int dataTextColorDataAfter = 0;
    boolean dataDataBeforeClickable = false;
    String dataTimeTitle = null;
    cn.dranorex.ldhealth.viewmodel.ecg.ItemSportReportHeaderVM data = mData;
    android.view.View.OnClickListener dataOnClickNextDay = null;
    boolean dataDataAfterClickable = false;
    android.view.View.OnClickListener dataOnClickPrevDay = null;

    // 0x7f is the union of all seven bits, so nothing is read when no bit is set.
    if ((dirtyFlags & 0x7fL) != 0) {


        // Each mask is one property bit plus 0x1 and 0x40. For example, 0x43 is 0x40 | 0x2 | 0x1,
        // so the prev color is reread on a full rebind, on a new view model or on
        // BR.textColorDataBefore.
        if ((dirtyFlags & 0x43L) != 0) {
              if (data != null) {
                  // read data.textColorDataBefore
                  dataTextColorDataBefore = data.getTextColorDataBefore();
              }
        }
        if ((dirtyFlags & 0x45L) != 0) {
              if (data != null) {
                  // read data.dataBeforeClickable
                  dataDataBeforeClickable = data.getDataBeforeClickable();
              }
              // The prev click listener has no bit of its own; it is fetched again whenever the
              // prev clickable state is.
              if (data != null) {
                  // read data.onClickPrevDay()
                  dataOnClickPrevDay = data.onClickPrevDay();
              }
        }
        if ((dirtyFlags & 0x51L) != 0) {
              if (data != null) {
                  // read data.textColorDataAfter
                  dataTextColorDataAfter = data.getTextColorDataAfter();
              }
        }
        if ((dirtyFlags & 0x49L) != 0) {
              if (data != null) {
                  // read data.timeTitle
                  dataTimeTitle = data.getTimeTitle();
              }
        }
        // Example: BR.dataAfterClickable sets 0x20, and 0x61 & 0x20 is non-zero. Only the next-day handler and
        // its clickable state are reread and rebound.
        if ((dirtyFlags & 0x61L) != 0) {
              if (data != null) {
                  // read data.onClickNextDay()
                  dataOnClickNextDay = data.onClickNextDay();
                  // read data.dataAfterClickable
                  dataDataAfterClickable = data.getDataAfterClickable();
              }
        }
    }
    // Each view is written under the same mask as its read. A bit that skipped a read therefore
    // also skips the write and never overwrites the view with a default.
    if ((dirtyFlags & 0x51L) != 0) {

        this.tvNext.setTextColor(dataTextColorDataAfter);
    }
    if ((dirtyFlags & 0x61L) != 0) {

        // The listener and the clickable flag go in one call, and both come from the 0x61 read
        // above.
        ViewBindingAdapter.setOnClick(this.tvNext, dataOnClickNextDay, dataDataAfterClickable);
    }
    if ((dirtyFlags & 0x43L) != 0) {

        this.tvPrev.setTextColor(dataTextColorDataBefore);
    }
    if ((dirtyFlags & 0x45L) != 0) {

        ViewBindingAdapter.setOnClick(this.tvPrev, dataOnClickPrevDay, dataDataBeforeClickable);
    }
    if ((dirtyFlags & 0x49L) != 0) {

        TextViewBindingAdapter.setText(this.tvTime, dataTimeTitle);
    }
  }
  @NonNull
  public static ItemSportReportHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  public static ItemSportReportHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
    // DataBindingUtil inflates the layout and returns the binding for its root.
    return (ItemSportReportHeaderBinding)DataBindingUtil.<ItemSportReportHeaderBinding>inflate(inflater, cn.dranorex.ldhealth.R.layout.item_sport_report_header, root, attachToRoot, bindingComponent);
  }
  @NonNull
  public static ItemSportReportHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  public static ItemSportReportHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
    return bind(inflater.inflate(cn.dranorex.ldhealth.R.layout.item_sport_report_header, null, false), bindingComponent);
  }
  @NonNull
  public static ItemSportReportHeaderBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  public static ItemSportReportHeaderBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
    // Only a root whose tag names this layout is accepted. Any other view, including one with no
    // tag, fails here with a RuntimeException before any field is mapped.
    if (!"layout/item_sport_report_header_0".equals(view.getTag())) {
      throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
    return new ItemSportReportHeaderBinding(bindingComponent, view);
  }
}
