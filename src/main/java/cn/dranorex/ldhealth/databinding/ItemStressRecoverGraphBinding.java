/*
 * Wraps the item_stress_recover_graph layout and exposes its DisInterceptFrameLayout root and
 * recover LineChart as public fields. setData only keeps a RecoverGraphVModel for getData; it sets
 * no dirty bit and requests no rebind. Dirty bits come from invalidateAll and from a BR._all
 * change on observed slot 0. executeBindings clears them without writing to either view.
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

import cn.dranorex.ldhealth.BR;
import cn.dranorex.ldhealth.view.widget.DisInterceptFrameLayout;
import cn.dranorex.ldhealth.viewmodel.hr.stress.RecoverGraphVModel;

import com.github.mikephil.charting.charts.LineChart;

public class ItemStressRecoverGraphBinding extends ViewDataBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    // The chart is mapped by its id to index 1 of the bindings array; index 0 is the root.
    sViewsWithIds.put(cn.dranorex.ldhealth.R.id.recover_chart, 1);
  }
  // views
  @NonNull
  public final DisInterceptFrameLayout flyContainer;
  @NonNull
  public final LineChart recoverChart;
  // variables
  @Nullable
  private RecoverGraphVModel mData;

  // runtime flag.
  private long mDirtyFlags = -1;

  public ItemStressRecoverGraphBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    super(bindingComponent, root, 1);
    // There are two slots, the root container and the chart, and only the root's tag is cleared.
    final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
    this.flyContainer = (DisInterceptFrameLayout) bindings[0];
    this.flyContainer.setTag(null);
    this.recoverChart = (LineChart) bindings[1];
    setRootTag(root);
    invalidateAll();
  }

  public void invalidateAll() {
    synchronized(this) {
        // 0x2 is the full-rebind bit; 0x1 is the change bit set by onChangeData.
        mDirtyFlags = 0x2L;
    }
    requestRebind();
  }

  public boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            // Stays true until the next executeBindings clears the flags, even though that pass
            // updates no view.
            return true;
        }
    }
    return false;
  }

  /**
   * Only BR.data is accepted. Other ids return false.
   */
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
      switch (variableId) {
        case BR.data :
          setData((RecoverGraphVModel) variable);
          break;
        default:
          variableSet = false;
          break;
        }
    return variableSet;
  }

  public void setData(@Nullable RecoverGraphVModel Data) {
    // Stores the reference only: no listener is registered, no bit is set and no rebind is
    // requested, so the views are unchanged by this call.
    this.mData = Data;
  }
  @Nullable
  public RecoverGraphVModel getData() {
    return mData;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        // Slot 0 is the only local field id; any other id returns false.
        return onChangeData((RecoverGraphVModel) object, fieldId);
    }
    return false;
  }
  private boolean onChangeData(RecoverGraphVModel Data, int fieldId) {
    // Only BR._all is handled, and it sets 0x1; a specific property id returns false.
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
      // Snapshots and clears under the lock. The snapshot is not used further, so a pass only
      // empties the pending state.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
  }
  @NonNull
  public static ItemStressRecoverGraphBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  public static ItemStressRecoverGraphBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
    return (ItemStressRecoverGraphBinding)DataBindingUtil.<ItemStressRecoverGraphBinding>inflate(inflater, cn.dranorex.ldhealth.R.layout.item_stress_recover_graph, root, attachToRoot, bindingComponent);
  }
  @NonNull
  public static ItemStressRecoverGraphBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  public static ItemStressRecoverGraphBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
    return bind(inflater.inflate(cn.dranorex.ldhealth.R.layout.item_stress_recover_graph, null, false), bindingComponent);
  }
  @NonNull
  public static ItemStressRecoverGraphBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  public static ItemStressRecoverGraphBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
    // The root must carry this layout's tag. Otherwise a RuntimeException is thrown that includes
    // the tag found, even when it is null.
    if (!"layout/item_stress_recover_graph_0".equals(view.getTag())) {
      throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
    return new ItemStressRecoverGraphBinding(bindingComponent, view);
  }
}
