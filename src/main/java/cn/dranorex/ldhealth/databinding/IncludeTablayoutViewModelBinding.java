/*
 * Binds a TabLayoutViewModel to the SlidingTabLayout inside the include_tablayout_view_model
 * layout. The model supplies the tab strip's background colour, custom tab views, even
 * distribution, indicator colour, visibility, width and height, and the ViewPager to follow.
 * setData registers the model in observable slot 0, sets dirty bit 1 and requests a rebind, and a
 * BR._all notice from the model sets the same bit. invalidateAll sets bit 2. executeBindings
 * clears the bits under the lock and, if either bit is set, pushes all eight values onto the tab
 * in one pass.
 */
package cn.dranorex.ldhealth.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cn.dranorex.ldhealth.BR;
import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.viewmodel.base.TabLayoutViewModel;

import com.galvafen.tab.SlidingTabLayout;

import io.galvafen.library.ui.binding.BaseBindingAdapter;

import java.util.List;

public class IncludeTablayoutViewModelBinding extends ViewDataBinding {

  private static final ViewDataBinding.IncludedLayouts sIncludes;
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    // Both tables are null, so mapBindings finds the root and the tab from their tags alone. That
    // gives the view count of 2.
    sViewsWithIds = null;
  }

  @NonNull
  private final LinearLayout mboundView0;
  @NonNull
  public final SlidingTabLayout tab;
  @Nullable
  private TabLayoutViewModel mData;
  /**
   * Bit 1 means the model changed and bit 2 means rebind everything. The starting value of -1 is
   * replaced by the constructor's invalidateAll.
   */
  private long mDirtyFlags = -1L;

  public IncludeTablayoutViewModelBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    // One observable slot, which setData fills with the model.
    super(bindingComponent, root, 1);
    Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
    this.mboundView0 = (LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.tab = (SlidingTabLayout) bindings[1];
    // The tab's layout tag is cleared as well as the root's, because the tab is a bound view in
    // its own right.
    this.tab.setTag(null);
    this.setRootTag(root);
    this.invalidateAll();
  }

  @NonNull
  public static IncludeTablayoutViewModelBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static IncludeTablayoutViewModelBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
    return DataBindingUtil.inflate(
        inflater,
        R.layout.include_tablayout_view_model,
        root,
        attachToRoot,
        bindingComponent
    );
  }

  @NonNull
  public static IncludeTablayoutViewModelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static IncludeTablayoutViewModelBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
    // Inflates with no parent view and then goes through bind, so the layout-tag check applies.
    return bind(inflater.inflate(R.layout.include_tablayout_view_model, null, false), bindingComponent);
  }

  @NonNull
  public static IncludeTablayoutViewModelBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static IncludeTablayoutViewModelBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
    // Any view not tagged for this layout, including an untagged one, throws before construction.
    if (!"layout/include_tablayout_view_model_0".equals(view.getTag())) {
      throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
    return new IncludeTablayoutViewModelBinding(bindingComponent, view);
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // Overwrites the flags with bit 2 only. That bit alone is enough for executeBindings to
      // reread the whole model.
      this.mDirtyFlags = 2L;
    }
    this.requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (this.mDirtyFlags != 0L) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    boolean variableSet = true;
    if (BR.data == variableId) {
      // Null passes the cast, but a value of another type under BR.data throws ClassCastException.
      this.setData((TabLayoutViewModel) variable);
    } else {
      variableSet = false;
    }

    return variableSet;
  }

  public void setData(@Nullable TabLayoutViewModel Data) {
    // Replaces whatever model slot 0 held before. Notices from the new model arrive in
    // onFieldChange with localFieldId 0.
    this.updateRegistration(0, Data);
    this.mData = Data;
    synchronized (this) {
      this.mDirtyFlags |= 1L;
    }
    this.notifyPropertyChanged(BR.data);
    super.requestRebind();
  }

  @Nullable
  public TabLayoutViewModel getData() {
    return this.mData;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    if (localFieldId != 0) {
      return false;
    } else {
      return this.onChangeData((TabLayoutViewModel) object, fieldId);
    }
  }

  private boolean onChangeData(TabLayoutViewModel Data, int fieldId) {
    // Only BR._all dirties the binding; changes under other ids are ignored.
    if (fieldId == BR._all) {
      synchronized (this) {
        this.mDirtyFlags |= 1L;
      }
      return true;
    } else {
      return false;
    }
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags;
    synchronized (this) {
      // The flags are captured and cleared together, so a change made while the values are being
      // applied schedules a new pass.
      dirtyFlags = this.mDirtyFlags;
      this.mDirtyFlags = 0L;
    }
    // These defaults are what the tab receives when the model is null: colours and sizes 0, both
    // flags false, and null for the views list and the pager.
    int dataBackgroundColor = 0;
    boolean dataIndicatorVisible = false;
    boolean dataDistributeEvenly = false;
    List<View> dataBindTabCustomView = null;
    int dataIndicatorWidth = 0;
    ViewPager dataBindViewPager = null;
    int dataIndicatorHeight = 0;
    int dataIndicatorColor = 0;
    TabLayoutViewModel data = this.mData;
    // Mask 3 covers bits 1 and 2. For example, after setData the flags are 1, and 1 & 3 = 1, so
    // all eight getters are called together. No single property is updated on its own.
    if ((dirtyFlags & 3) != 0 && data != null) {
      //data not null
      dataDistributeEvenly = data.distributeEvenly();
      dataIndicatorVisible = data.indicatorVisible();
      dataBackgroundColor = data.getBackgroundColor();
      dataIndicatorWidth = data.indicatorWidth();
      dataBindTabCustomView = data.bindTabCustomView();
      dataIndicatorColor = data.indicatorColor();
      dataBindViewPager = data.bindViewPager();
      dataIndicatorHeight = data.indicatorHeight();
    }
    if ((3L & dirtyFlags) != 0) {
      // Every setter runs whenever either bit is set, with a null model included. setViewPager
      // comes last, after the custom views and indicator settings are applied.
      BaseBindingAdapter.background(this.tab, dataBackgroundColor);
      this.tab.setCustomViews(dataBindTabCustomView);
      this.tab.setDistributeEvenly(dataDistributeEvenly);
      this.tab.setSelectedIndicatorColor(dataIndicatorColor);
      this.tab.setSelectedIndicatorVisible(dataIndicatorVisible);
      this.tab.setSelectedIndicatorWidth(dataIndicatorWidth);
      this.tab.setSelectedIndicatorheight(dataIndicatorHeight);
      this.tab.setViewPager(dataBindViewPager);
    }
  }
}
