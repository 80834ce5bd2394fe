/*
 * Binds a layout whose root LinearLayout hosts an included recycler layout and whose FrameLayout
 * hosts an included item text layout, each with its own child binding. The parent keeps both
 * children in step with itself: invalidateAll, hasPendingBindings, setLifecycleOwner and
 * executeBindings all forward to both. A MeListVModel can be stored through setData or setVariable
 * and read back with getData, but no view here is filled from it. The binding pass only clears the
 * dirty bits and runs the children.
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
import cn.dranorex.ldhealth.viewmodel.me.MeListVModel;

public class IncludeMeListBinding extends ViewDataBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final android.util.SparseIntArray sViewsWithIds;
  static {
    // The root (index 0) receives include_recycler as binding slot 3, and the FrameLayout (index
    // 1) receives item_text_view_model as slot 2. The 4 is the total number of slots that
    // mapBindings fills.
    sIncludes = new ViewDataBinding.IncludedLayouts(4);
    sIncludes.setIncludes(1, 
            new String[] {"item_text_view_model"},
            new int[] {2},
            new int[] {cn.dranorex.ldhealth.R.layout.item_text_view_model});
    sIncludes.setIncludes(0, 
            new String[] {"include_recycler"},
            new int[] {3},
            new int[] {cn.dranorex.ldhealth.R.layout.include_recycler});
    sViewsWithIds = null;
  }
  // views
  @NonNull
  private final android.widget.LinearLayout mboundView0;
  @NonNull
  private final android.widget.FrameLayout mboundView1;
  @Nullable
  public final cn.dranorex.ldhealth.databinding.ItemTextViewModelBinding tvAdd;
  @Nullable
  public final io.galvafen.library.databinding.IncludeRecyclerBinding includeRecyclerView;
  // variables
  @Nullable
  private MeListVModel mData;

  public IncludeMeListBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    // The 3 passed to super reserves three observed slots, matching onFieldChange: 0 for
    // includeRecyclerView, 1 for tvAdd and 2 for data.
    super(bindingComponent, root, 3);
    final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
    this.includeRecyclerView = (io.galvafen.library.databinding.IncludeRecyclerBinding) bindings[3];
    setContainedBinding(this.includeRecyclerView);
    this.mboundView0 = (android.widget.LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.mboundView1 = (android.widget.FrameLayout) bindings[1];
    this.mboundView1.setTag(null);
    this.tvAdd = (cn.dranorex.ldhealth.databinding.ItemTextViewModelBinding) bindings[2];
    setContainedBinding(this.tvAdd);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // 0x8 is the bit with no variable behind it, and assigning it replaces any pending bits.
      // Both children are invalidated as well, so the next pass rebinds them too.
      mDirtyFlags = 0x8L;
    }
    tvAdd.invalidateAll();
    includeRecyclerView.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    // The children are checked after the parent's own bits. Pending work in either included layout
    // keeps this returning true even when mDirtyFlags is 0.
    if (tvAdd.hasPendingBindings()) {
      return true;
    }
    if (includeRecyclerView.hasPendingBindings()) {
      return true;
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    boolean variableSet = true;
    if (BR.data == variableId) {
      setData((MeListVModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  public void setData(@Nullable MeListVModel Data) {
    // Only the field changes: no observer is registered, no dirty bit is set and no rebind is
    // requested.
    this.mData = Data;
  }
  @Nullable
  public MeListVModel getData() {
    return mData;
  }

  @Override
  public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
    // Passing the same owner down ties lifecycle-aware updates in both included layouts to the
    // same lifecycle as this binding.
    super.setLifecycleOwner(lifecycleOwner);
    tvAdd.setLifecycleOwner(lifecycleOwner);
    includeRecyclerView.setLifecycleOwner(lifecycleOwner);
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Each slot sets its own bit (0x1, 0x2 or 0x4), and only when the whole object reports a
    // change through BR._all. Any other slot or property id returns false.
    switch (localFieldId) {
      case 0 :
        return onChangeIncludeRecyclerView((io.galvafen.library.databinding.IncludeRecyclerBinding) object, fieldId);
      case 1 :
        return onChangeTvAdd((cn.dranorex.ldhealth.databinding.ItemTextViewModelBinding) object, fieldId);
      case 2 :
        return onChangeData((MeListVModel) object, fieldId);
    }
    return false;
  }
  private boolean onChangeIncludeRecyclerView(io.galvafen.library.databinding.IncludeRecyclerBinding IncludeRecyclerView, int fieldId) {
    if (fieldId == BR._all) {
      synchronized (this) {
        mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeTvAdd(cn.dranorex.ldhealth.databinding.ItemTextViewModelBinding TvAdd, int fieldId) {
    if (fieldId == BR._all) {
      synchronized (this) {
        mDirtyFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeData(MeListVModel Data, int fieldId) {
    if (fieldId == BR._all) {
      synchronized (this) {
        mDirtyFlags |= 0x4L;
      }
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    // The snapshot is not tested afterwards, and both children run on every pass whichever bit was
    // set. For example, a pass triggered by 0x4 from data still reruns both included layouts.
    long dirtyFlags = 0;
    synchronized (this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    // Update child binding.
    executeBindingsOn(tvAdd);
    executeBindingsOn(includeRecyclerView);
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): includeRecyclerView
      flag 1 (0x2L): tvAdd
      flag 2 (0x4L): data
      flag 3 (0x8L): null
    flag mapping end*/
  @NonNull
  public static IncludeMeListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  public static IncludeMeListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
    return (IncludeMeListBinding)DataBindingUtil.<IncludeMeListBinding>inflate(inflater, cn.dranorex.ldhealth.R.layout.include_me_list, root, attachToRoot, bindingComponent);
  }
  @NonNull
  public static IncludeMeListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  public static IncludeMeListBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
    // Inflates with no parent and routes through bind, so the same tag check applies.
    return bind(inflater.inflate(cn.dranorex.ldhealth.R.layout.include_me_list, null, false), bindingComponent);
  }
  @NonNull
  public static IncludeMeListBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  public static IncludeMeListBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
    // Only a root tagged layout/include_me_list_0 is accepted. Any other tag, including null,
    // throws with that tag in the message.
    if (!"layout/include_me_list_0".equals(view.getTag())) {
      throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
    return new IncludeMeListBinding(bindingComponent, view);
  }
}
