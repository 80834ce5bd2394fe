/*
 * Wraps the item_stress_stress_graph layout and exposes its DisInterceptFrameLayout root and
 * stress LineChart as public fields. A StressGraphVModel can be stored with setData and read back
 * with getData, but none of its getters is read and no view property is written here.
 * invalidateAll and a BR._all notification for observed slot 0 set dirty bits, and executeBindings
 * only takes and clears them.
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
import cn.dranorex.ldhealth.viewmodel.hr.stress.StressGraphVModel;

import com.github.mikephil.charting.charts.LineChart;

public class ItemStressStressGraphBinding extends ViewDataBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    // Maps the chart's id to index 1, so mapBindings finds it by id and returns it in that slot.
    sViewsWithIds.put(cn.dranorex.ldhealth.R.id.stress_chart, 1);
  }
  // views
  @NonNull
  public final DisInterceptFrameLayout flyContainer;
  @NonNull
  public final LineChart stressChart;
  // variables
  @Nullable
  private StressGraphVModel mData;

  // runtime flag.
  private long mDirtyFlags = -1;

  public ItemStressStressGraphBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    super(bindingComponent, root, 1);
    // The array holds two views, the container at 0 and the chart at 1; only the container's tag
    // is cleared below.
    final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
    this.flyContainer = (DisInterceptFrameLayout) bindings[0];
    this.flyContainer.setTag(null);
    this.stressChart = (LineChart) bindings[1];
    setRootTag(root);
    invalidateAll();
  }

  public void invalidateAll() {
    synchronized(this) {
        // This is the full-invalidation bit; BR._all sets 0x1 instead.
        mDirtyFlags = 0x2L;
    }
    requestRebind();
  }

  public boolean hasPendingBindings() {
    synchronized(this) {
        // Any set bit counts, so this is true from construction until the first executeBindings.
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  /**
   * BR.data is the only one accepted. Anything else returns false.
   */
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
      switch (variableId) {
        case BR.data :
          setData((StressGraphVModel) variable);
          break;
        default:
          variableSet = false;
          break;
        }
    return variableSet;
  }

  public void setData(@Nullable StressGraphVModel Data) {
    // Only the field is written. No observer registration, dirty bit or rebind request follows, so
    // the views do not change when the model is set.
    this.mData = Data;
  }
  @Nullable
  public StressGraphVModel getData() {
    return mData;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        // 0 is the single observed slot reserved by the constructor's super call.
        return onChangeData((StressGraphVModel) object, fieldId);
    }
    return false;
  }
  private boolean onChangeData(StressGraphVModel Data, int fieldId) {
    // BR._all is the one field id handled: it sets 0x1 and returns true. Any other id returns
    // false.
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
      // The flags are read and reset in one locked step, and no view is written from them.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
  }
  @NonNull
  public static ItemStressStressGraphBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  public static ItemStressStressGraphBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
    return (ItemStressStressGraphBinding)DataBindingUtil.<ItemStressStressGraphBinding>inflate(inflater, cn.dranorex.ldhealth.R.layout.item_stress_stress_graph, root, attachToRoot, bindingComponent);
  }
  @NonNull
  public static ItemStressStressGraphBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  public static ItemStressStressGraphBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
    return bind(inflater.inflate(cn.dranorex.ldhealth.R.layout.item_stress_stress_graph, null, false), bindingComponent);
  }
  @NonNull
  public static ItemStressStressGraphBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  public static ItemStressStressGraphBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
    // Rejects any root whose tag differs from this layout's tag, including a missing tag, by
    // throwing a RuntimeException.
    if (!"layout/item_stress_stress_graph_0".equals(view.getTag())) {
      throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
    return new ItemStressStressGraphBinding(bindingComponent, view);
  }
}
