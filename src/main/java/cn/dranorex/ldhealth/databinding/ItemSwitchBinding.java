/*
 * Binds an ItemSwitchVModel to a label TextView and a SwitchCompat inside a FrameLayout root.
 * setData registers the model as observed slot 0 and marks it dirty. The model's BR._all and
 * BR.checked notifications come through onFieldChange as dirty bits. executeBindings consumes the
 * bits, reads the content, font color and checked state it needs and writes them to the views.
 * Values flow one way: no listener is attached to scToggle, so toggling it does not update the
 * model here.
 */
package cn.dranorex.ldhealth.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.CompoundButtonBindingAdapter;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.dranorex.ldhealth.BR;
import cn.dranorex.ldhealth.viewmodel.hr.ItemSwitchVModel;

/**
 * Binds ItemSwitchVModel to a label and a SwitchCompat. Bits: 0x1 means the view model was
 * replaced or all of its fields changed, 0x2 is BR.checked, and 0x4 is a full rebind.
 */
public class ItemSwitchBinding extends ViewDataBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  @Nullable
  private static final SparseIntArray sViewsWithIds = null;
  // views
  @NonNull
  private final android.widget.FrameLayout mboundView0;
  @NonNull
  private final android.widget.TextView mboundView1;
  @NonNull
  public final android.support.v7.widget.SwitchCompat scToggle;
  // variables
  @Nullable
  private ItemSwitchVModel mData;

  // runtime flag.
  private long mDirtyFlags = -1;

  public ItemSwitchBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    super(bindingComponent, root, 1);
    // Three tagged views come in layout order: index 0 the root, 1 the label and 2 the switch.
    // Each tag is cleared after mapping.
    final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
    this.mboundView0 = (android.widget.FrameLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.mboundView1 = (android.widget.TextView) bindings[1];
    this.mboundView1.setTag(null);
    this.scToggle = (android.support.v7.widget.SwitchCompat) bindings[2];
    this.scToggle.setTag(null);
    setRootTag(root);
    // Schedules the first pass. With no model set yet, the label gets null text and color 0 and
    // the switch is unchecked.
    invalidateAll();
  }

  public void invalidateAll() {
    synchronized(this) {
        // 0x4 lies in both masks, 0x5 and 0x7, so a full invalidation rewrites both the label and
        // the switch.
        mDirtyFlags = 0x4L;
    }
    requestRebind();
  }

  public boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  /**
   * Only BR.data sets the view model. Other ids return false.
   */
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
      switch (variableId) {
        case BR.data :
          setData((ItemSwitchVModel) variable);
          break;
        default:
          variableSet = false;
          break;
        }
    return variableSet;
  }

  public void setData(@Nullable ItemSwitchVModel Data) {
    // Moves the property listener onto the new model, so its notifications arrive at onFieldChange
    // as local field 0.
    updateRegistration(0, Data);
    this.mData = Data;
    synchronized(this) {
      // 0x1 lies in both masks, so a new model, or null, refreshes the label text, the label color
      // and the checked state.
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.data);
    super.requestRebind();
  }
  @Nullable
  public ItemSwitchVModel getData() {
    return mData;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        // Slot 0 is the only registration; any other id returns false.
        return onChangeData((ItemSwitchVModel) object, fieldId);
    }
    return false;
  }
  /**
   * BR.checked sets 0x2, which falls only in mask 0x7. It refreshes the checked state without
   * rereading content or font color. Ids other than BR._all and BR.checked return false.
   */
  private boolean onChangeData(ItemSwitchVModel Data, int fieldId) {
    if (fieldId == BR._all) {
      synchronized(this) {
          mDirtyFlags |= 0x1L;
      }
      return true;
    }
    else if (fieldId == BR.checked) {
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
    // The flags are copied and cleared under the lock, so a notification that arrives during the
    // pass sets new bits that stay pending.
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    boolean dataChecked = false;
    java.lang.String dataContent = null;
    int dataFontColor = 0;
    cn.dranorex.ldhealth.viewmodel.hr.ItemSwitchVModel data = mData;

    if ((dirtyFlags & 0x7L) != 0) {


        // Content and font color have no field bit of their own. They are reread only when the
        // view model is replaced, BR._all is notified, or everything is invalidated.
        if ((dirtyFlags & 0x5L) != 0) {
              if (data != null) {
                  // read data.content
                  dataContent = data.getContent();
                  // read data.fontColor
                  dataFontColor = data.getFontColor();
              }
        }
        // Checked is reread whenever any bit is set, since every bit, 0x2 included, is in 0x7.
        if (data != null) {
            // read data.checked
            dataChecked = data.getChecked();
        }
    }
    // Text and color are written under the same 0x5 mask as their read, so a pass with only 0x2
    // set leaves the label as last bound instead of resetting it to null and 0.
    if ((dirtyFlags & 0x5L) != 0) {

        TextViewBindingAdapter.setText(this.mboundView1, dataContent);
        this.mboundView1.setTextColor(dataFontColor);
    }
    if ((dirtyFlags & 0x7L) != 0) {

        // With a null model dataChecked stays false, so clearing the model unchecks the switch.
        CompoundButtonBindingAdapter.setChecked(this.scToggle, dataChecked);
    }
  }
  @NonNull
  public static ItemSwitchBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  public static ItemSwitchBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
    return (ItemSwitchBinding)DataBindingUtil.<ItemSwitchBinding>inflate(inflater, cn.dranorex.ldhealth.R.layout.item_switch, root, attachToRoot, bindingComponent);
  }
  @NonNull
  public static ItemSwitchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  public static ItemSwitchBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
    // Inflates with no parent and without attaching, then bind validates and wraps the result.
    return bind(inflater.inflate(cn.dranorex.ldhealth.R.layout.item_switch, null, false), bindingComponent);
  }
  @NonNull
  public static ItemSwitchBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  public static ItemSwitchBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
    // The root's tag must name this layout; any other tag, or none, raises a RuntimeException.
    if (!"layout/item_switch_0".equals(view.getTag())) {
      throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
    return new ItemSwitchBinding(bindingComponent, view);
  }
}
