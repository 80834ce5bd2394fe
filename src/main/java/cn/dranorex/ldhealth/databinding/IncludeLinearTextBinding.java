/*
 * Binds one LinearTextViewModel to a two-view layout: a LinearLayout wrapper and the TextView
 * inside it. Every layout, padding, margin, drawable, text and click setting is pushed from the
 * model onto those views. Callers get an instance through inflate or bind, which checks the root
 * view's layout tag before constructing. The constructor maps the views and marks everything
 * dirty. setData and model change notifications set bits in mDirtyFlags and request a rebind;
 * executeBindings later takes and clears those bits under the object's lock and, if a relevant bit
 * was set, rereads the model and applies it to both views.
 */
package cn.dranorex.ldhealth.databinding;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.dranorex.ldhealth.BR;
import cn.dranorex.ldhealth.viewmodel.base.LinearTextViewModel;

public class IncludeLinearTextBinding extends ViewDataBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final android.util.SparseIntArray sViewsWithIds = null;

  /**
   * Root of the layout, taken from bindings[0]. It is public so callers can reach the wrapper
   * directly, while the inner TextView stays private and changes only through executeBindings.
   */
  @NonNull
  public final LinearLayout llyWrapper;
  @NonNull
  private final TextView mboundView1;
  /**
   * Model last passed to setData. executeBindings copies it into a local once per pass, so the
   * whole pass reads every property from that one reference.
   */
  @Nullable
  private LinearTextViewModel mData;

  /**
   * The 1 passed to super reserves one observed-object slot, which setData fills at index 0 and
   * onFieldChange reads back. mapBindings returns two views here: the wrapper at index 0 and the
   * TextView at index 1.
   */
  public IncludeLinearTextBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    super(bindingComponent, root, 1);
    final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
    this.llyWrapper = (LinearLayout) bindings[0];
    this.llyWrapper.setTag(null);
    this.mboundView1 = (TextView) bindings[1];
    this.mboundView1.setTag(null);
    setRootTag(root);
    // Ending with invalidateAll replaces the all-ones initial value of mDirtyFlags with 0x2 and
    // schedules the first pass. The views are therefore filled even before setData is called,
    // using the zero and null defaults.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // This assigns rather than ORs, so 0x2 replaces any pending bits. That is enough because
      // executeBindings treats 0x1 and 0x2 alike through the 0x3 mask.
      mDirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      // Any nonzero bit counts, whether it came from setData, a whole-object model change or
      // invalidateAll.
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    boolean variableSet = true;
    // BR.data is the variable id that maps to setData. It must stay equal to the id passed to
    // notifyPropertyChanged below.
    if (BR.data == variableId) {
      setData((LinearTextViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  public void setData(@Nullable LinearTextViewModel Data) {
    // Registering the new model at slot 0 before storing it means its later change notifications
    // arrive at onFieldChange with local id 0.
    updateRegistration(0, Data);
    this.mData = Data;
    synchronized (this) {
      // Bit 0x1 records that the model reference changed; executeBindings rereads every property
      // when it sees it.
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.data);
    super.requestRebind();
  }
  @Nullable
  public LinearTextViewModel getData() {
    return mData;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onChangeData((LinearTextViewModel) object, fieldId);
    }
    return false;
  }
  private boolean onChangeData(LinearTextViewModel Data, int fieldId) {
    // Only BR._all, meaning the whole object changed, marks the views dirty. A change reported
    // for one property id returns false and leaves the views as they are.
    if (fieldId == BR._all) {
      synchronized (this) {
        mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    // Copying and zeroing the flags in one synchronized block means a change that arrives during
    // this pass sets fresh bits for the next pass instead of being wiped by this one.
    long dirtyFlags = 0;
    synchronized (this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    // Each value starts at 0 or null, and these defaults are what reach the views when data is
    // null. For example, all paddings and margins become 0 and the click listener is set to null.
    int dataTextBackground = 0;
    java.lang.String dataContent = null;
    int dataMarginBottom = 0;
    int dataTextColor = 0;
    int dataDrawablePadding = 0;
    int dataPaddingBottom = 0;
    android.graphics.drawable.Drawable dataDrawableRight = null;
    int dataMarginRight = 0;
    int dataMarginLeft = 0;
    android.graphics.drawable.Drawable dataDrawableTop = null;
    android.view.View.OnClickListener dataListener = null;
    int dataTextSelectColor = 0;
    int dataPaddingTop = 0;
    android.graphics.drawable.Drawable dataDrawableLeft = null;
    cn.dranorex.ldhealth.viewmodel.base.LinearTextViewModel data = mData;
    int dataPaddingLeft = 0;
    android.graphics.drawable.Drawable dataDrawableBottom = null;
    int dataBackground = 0;
    int dataHeight = 0;
    int dataMarginTop = 0;
    int dataGravity = 0;
    int dataPaddingRight = 0;
    int dataWidth = 0;
    int dataTextSize = 0;

    // Mask 0x3 covers both the data bit and the invalidateAll bit. After setData alone, dirtyFlags
    // is 0x1, and 0x1 & 0x3 = 0x1 != 0, so every getter below is read.
    if ((dirtyFlags & 0x3L) != 0) {
      if (data != null) {
        // read data.textBackground
        dataTextBackground = data.getTextBackground();
        // read data.content
        dataContent = data.getContent();
        // read data.marginBottom
        dataMarginBottom = data.getMarginBottom();
        // read data.textColor
        dataTextColor = data.getTextColor();
        // read data.drawablePadding
        dataDrawablePadding = data.getDrawablePadding();
        // read data.paddingBottom
        dataPaddingBottom = data.getPaddingBottom();
        // read data.drawableRight
        dataDrawableRight = data.getDrawableRight();
        // read data.marginRight
        dataMarginRight = data.getMarginRight();
        // read data.marginLeft
        dataMarginLeft = data.getMarginLeft();
        // read data.drawableTop
        dataDrawableTop = data.getDrawableTop();
        // read data.listener
        dataListener = data.getListener();
        // read data.textSelectColor
        dataTextSelectColor = data.getTextSelectColor();
        // read data.paddingTop
        dataPaddingTop = data.getPaddingTop();
        // read data.drawableLeft
        dataDrawableLeft = data.getDrawableLeft();
        // read data.paddingLeft
        dataPaddingLeft = data.getPaddingLeft();
        // read data.drawableBottom
        dataDrawableBottom = data.getDrawableBottom();
        // read data.background
        dataBackground = data.getBackground();
        // read data.height
        dataHeight = data.getHeight();
        // read data.marginTop
        dataMarginTop = data.getMarginTop();
        // read data.gravity
        dataGravity = data.getGravity();
        // read data.paddingRight
        dataPaddingRight = data.getPaddingRight();
        // read data.width
        dataWidth = data.getWidth();
        // read data.textSize
        dataTextSize = data.getTextSize();
      }
    }
    // There is no per-property bit, so whenever the mask matches, every property is written
    // together. A single model change rewrites padding, margins, drawables, text and listener at
    // once.
    if ((dirtyFlags & 0x3L) != 0) {

      io.galvafen.library.ui.binding.BaseBindingAdapter.background(this.llyWrapper, dataBackground);
      this.llyWrapper.setGravity(dataGravity);
      this.llyWrapper.setOnClickListener(dataListener);
      android.databinding.adapters.ViewBindingAdapter.setPaddingBottom(this.llyWrapper, dataPaddingBottom);
      android.databinding.adapters.ViewBindingAdapter.setPaddingLeft(this.llyWrapper, dataPaddingLeft);
      android.databinding.adapters.ViewBindingAdapter.setPaddingRight(this.llyWrapper, dataPaddingRight);
      android.databinding.adapters.ViewBindingAdapter.setPaddingTop(this.llyWrapper, dataPaddingTop);
      // setMargin takes left, top, right, bottom in that order, which differs from the order the
      // values were read in above.
      io.galvafen.library.ui.binding.BaseBindingAdapter.setMargin(this.llyWrapper, dataMarginLeft, dataMarginTop, dataMarginRight, dataMarginBottom);

      // The text view uses its own textBackground value, separate from the wrapper's background.
      io.galvafen.library.ui.binding.BaseBindingAdapter.background(this.mboundView1, dataTextBackground);
      android.databinding.adapters.TextViewBindingAdapter.setDrawableBottom(this.mboundView1, dataDrawableBottom);
      android.databinding.adapters.TextViewBindingAdapter.setDrawableLeft(this.mboundView1, dataDrawableLeft);
      this.mboundView1.setCompoundDrawablePadding(dataDrawablePadding);
      android.databinding.adapters.TextViewBindingAdapter.setDrawableRight(this.mboundView1, dataDrawableRight);
      android.databinding.adapters.TextViewBindingAdapter.setDrawableTop(this.mboundView1, dataDrawableTop);
      android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, dataContent);
      this.mboundView1.setTextColor(dataTextColor);
      io.galvafen.library.ui.binding.BaseBindingAdapter.setTextSelectColor(this.mboundView1, dataTextSelectColor);
      io.galvafen.library.ui.binding.BaseBindingAdapter.setHeight(this.mboundView1, dataHeight);
      io.galvafen.library.ui.binding.BaseBindingAdapter.setWidth(this.mboundView1, dataWidth);
      io.galvafen.library.ui.binding.BaseBindingAdapter.setTextSize(this.mboundView1, 0, dataTextSize);
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): data
      flag 1 (0x2L): null
    flag mapping end*/
  @NonNull
  public static IncludeLinearTextBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  public static IncludeLinearTextBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
    return (IncludeLinearTextBinding)DataBindingUtil.<IncludeLinearTextBinding>inflate(inflater, cn.dranorex.ldhealth.R.layout.include_linear_text, root, attachToRoot, bindingComponent);
  }
  @NonNull
  public static IncludeLinearTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  public static IncludeLinearTextBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
    // Inflates with no parent, so the root gets no layout params from a container, then goes
    // through bind and its tag check.
    return bind(inflater.inflate(cn.dranorex.ldhealth.R.layout.include_linear_text, null, false), bindingComponent);
  }
  @NonNull
  public static IncludeLinearTextBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  public static IncludeLinearTextBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
    // Only a root tagged for include_linear_text is accepted. Any other tag, including null,
    // throws with the tag found; for example, a view tagged layout/include_month_0 fails here.
    if (!"layout/include_linear_text_0".equals(view.getTag())) {
      throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
    return new IncludeLinearTextBinding(bindingComponent, view);
  }
}
