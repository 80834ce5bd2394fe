/*
 * Binds a layout whose root LinearLayout hosts one included recycler layout, exposed as the
 * includeRecycler child binding. Invalidation, pending-binding checks, the lifecycle owner and
 * each binding pass are forwarded to that child, so the parent keeps it current. An
 * IncludeMonthVModel can be set and read back, but executeBindings reads nothing from it and only
 * runs the child.
 */
package cn.dranorex.ldhealth.databinding;

import android.arch.lifecycle.LifecycleOwner;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.dranorex.ldhealth.BR;
import cn.dranorex.ldhealth.viewmodel.ecg.IncludeMonthVModel;

public class IncludeMonthBinding extends ViewDataBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final android.util.SparseIntArray sViewsWithIds;
  static {
    // There are two binding slots in total: the root at 0, and include_recycler at 1, placed
    // inside the root.
    sIncludes = new ViewDataBinding.IncludedLayouts(2);
    sIncludes.setIncludes(0, 
            new String[] {"include_recycler"},
            new int[] {1},
            new int[] {cn.dranorex.ldhealth.R.layout.include_recycler});
    sViewsWithIds = null;
  }
  // views
  @NonNull
  private final android.widget.LinearLayout mboundView0;
  @Nullable
  public final io.galvafen.library.databinding.IncludeRecyclerBinding includeRecycler;
  // variables
  @Nullable
  private IncludeMonthVModel mData;

  public IncludeMonthBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    // The 2 passed to super reserves two observed slots, 0 for includeRecycler and 1 for data, as
    // onFieldChange expects. mapBindings also returns two entries, indexed as set up in the static
    // block.
    super(bindingComponent, root, 2);
    final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
    this.includeRecycler = (io.galvafen.library.databinding.IncludeRecyclerBinding) bindings[1];
    setContainedBinding(this.includeRecycler);
    this.mboundView0 = (android.widget.LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // 0x4 is the bit with no variable behind it, and assigning it overwrites pending bits. The
      // child is invalidated as well, so its views are rebound on the next pass.
      mDirtyFlags = 0x4L;
    }
    includeRecycler.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    // A pending pass in the child alone is enough to report true, even when this binding's own
    // flags are 0.
    if (includeRecycler.hasPendingBindings()) {
      return true;
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    boolean variableSet = true;
    if (BR.data == variableId) {
      setData((IncludeMonthVModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  public void setData(@Nullable IncludeMonthVModel Data) {
    // Only the field changes: no observer is registered, no dirty bit is set and no rebind is
    // requested.
    this.mData = Data;
  }
  @Nullable
  public IncludeMonthVModel getData() {
    return mData;
  }

  @Override
  public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
    super.setLifecycleOwner(lifecycleOwner);
    // The same owner is handed to the included recycler binding so both follow one lifecycle.
    includeRecycler.setLifecycleOwner(lifecycleOwner);
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Slot 0 sets 0x1 and slot 1 sets 0x2, each only for BR._all. Any other slot or property id
    // returns false and marks nothing dirty.
    switch (localFieldId) {
      case 0 :
        return onChangeIncludeRecycler((io.galvafen.library.databinding.IncludeRecyclerBinding) object, fieldId);
      case 1 :
        return onChangeData((IncludeMonthVModel) object, fieldId);
    }
    return false;
  }
  private boolean onChangeIncludeRecycler(io.galvafen.library.databinding.IncludeRecyclerBinding IncludeRecycler, int fieldId) {
    if (fieldId == BR._all) {
      synchronized (this) {
        mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeData(IncludeMonthVModel Data, int fieldId) {
    if (fieldId == BR._all) {
      synchronized (this) {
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
      // The bits are cleared here but not tested afterwards, so the child runs on every pass. For
      // example, a pass requested by invalidateAll with 0x4 and one from a data change with 0x2 do
      // the same work.
      mDirtyFlags = 0;
    }
    // Update child binding.
    executeBindingsOn(includeRecycler);
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): includeRecycler
      flag 1 (0x2L): data
      flag 2 (0x4L): null
    flag mapping end*/
  @NonNull
  public static IncludeMonthBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  public static IncludeMonthBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
    return (IncludeMonthBinding)DataBindingUtil.<IncludeMonthBinding>inflate(inflater, cn.dranorex.ldhealth.R.layout.include_month, root, attachToRoot, bindingComponent);
  }
  @NonNull
  public static IncludeMonthBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  public static IncludeMonthBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
    // Inflates with no parent and routes through bind, so the tag check below still applies.
    return bind(inflater.inflate(cn.dranorex.ldhealth.R.layout.include_month, null, false), bindingComponent);
  }
  @NonNull
  public static IncludeMonthBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  public static IncludeMonthBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
    // Only a root tagged layout/include_month_0 is accepted. Any other tag, including null, throws
    // with that tag in the message.
    if (!"layout/include_month_0".equals(view.getTag())) {
      throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
    return new IncludeMonthBinding(bindingComponent, view);
  }
}
