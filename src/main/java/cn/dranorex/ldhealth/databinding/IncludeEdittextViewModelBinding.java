/*
 * Binds an EditTextViewModel to a layout of five views: a RelativeLayout root holding two
 * ImageViews and a TextInputLayout that wraps a TextInputEditText. Setting the model through
 * setData or setVariable registers an observer on it and marks bits in mDirtyFlags. Later changes
 * to the model or to its content field set further bits through onFieldChange. executeBindings
 * then takes and clears those bits and copies the model's values onto the views. Text the user
 * types flows back into data.content through textAttrChanged, and instances come from the static
 * inflate and bind methods.
 */
package cn.dranorex.ldhealth.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.InverseBindingListener;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.adapters.ViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.dranorex.ldhealth.BR;
import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.view.binding.GBindingAdapter;
import cn.dranorex.ldhealth.viewmodel.base.EditTextViewModel;

import io.galvafen.library.ui.binding.BaseBindingAdapter;
import io.galvafen.utils.util.Strings;

public class IncludeEdittextViewModelBinding extends ViewDataBinding {
@Nullable
private static final ViewDataBinding.IncludedLayouts sIncludes;
@Nullable
private static final SparseIntArray sViewsWithIds;
static {
sIncludes = null;
sViewsWithIds = null;
}
// views
@NonNull
public final ImageView ivLeft;
@NonNull
public final ImageView ivRight;
@NonNull
private final RelativeLayout rootLayout;
@NonNull
private final android.support.design.widget.TextInputLayout inputLayout;
@NonNull
private final android.support.design.widget.TextInputEditText editText;
/**
 * Two-way half of the text binding: setTextWatcher in executeBindings hands this listener to the
 * edit text, and each edit runs onChange. When mData or its content field is null the typed text
 * is simply dropped, so typing before setData never throws.
 */
private InverseBindingListener textAttrChanged = new InverseBindingListener() {
@Override
public void onChange() {
// Inverse of data.content.get()
//         is data.content.set((java.lang.String) callbackArg_0)
String callbackArg_0 = TextViewBindingAdapter.getTextString(editText);
// data
EditTextViewModel data = mData;
// data != null
boolean dataJavaLangObjectNull = false;
// data.content
ObservableField<String> dataContent = null;
// data.content != null
boolean dataContentJavaLangObjectNull = false;

// The null checks guard each step of the data.content path, so a missing model or missing field
// ends the write-back quietly.
dataJavaLangObjectNull = (data) != (null);
if (dataJavaLangObjectNull) {

dataContent = data.getContent();

dataContentJavaLangObjectNull = (dataContent) != (null);
if (dataContentJavaLangObjectNull) {

dataContent.set(((java.lang.String) callbackArg_0));
}
}
}
};
// variables
@Nullable
private EditTextViewModel mData;

// dirty flag
private long mDirtyFlags = -1;
/**
 * This constructor is used by the {@link DataBindingUtil}.
 * @param bindingComponent The bindable component.
 * @param root The root view for this layout.
 */
public IncludeEdittextViewModelBinding(
@NonNull DataBindingComponent bindingComponent, @NonNull View root ) {
// The 2 is the count of observed local fields: id 0 is data.content and id 1 is the model itself,
// matching the cases in onFieldChange.
super( bindingComponent, root, 2 );

// mapBindings collects the five views of the layout by index: 0 is the root, 1 and 2 the icons, 3
// the input layout, 4 the edit text.
final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);

this.ivLeft = (ImageView) bindings[1];
// Clearing each tag after mapping drops the binding marker from the view so it holds no stale
// value.
this.ivLeft.setTag(null);

this.ivRight = (ImageView) bindings[2];
this.ivRight.setTag(null);

this.rootLayout = (RelativeLayout) bindings[0];
this.rootLayout.setTag(null);

this.inputLayout = (TextInputLayout) bindings[3];
this.inputLayout.setTag(null);

this.editText = (TextInputEditText) bindings[4];
this.editText.setTag(null);
setRootTag(root);
// Forces the first executeBindings to push every model value, even before any model is set.
invalidateAll();
}

@Override
public void invalidateAll() {
synchronized(this) {
// Assigns rather than ORs, so 0x4 alone stands for everything. The masks 0x7 and 0x6 in
// executeBindings both include it, so a full pass runs.
mDirtyFlags = 0x4L;
}
requestRebind();
}

@Override
public boolean hasPendingBindings() {
synchronized(this) {
// Any nonzero bit, including the branch bits that executeBindings only sets on its local copy,
// would count as pending; the field itself is cleared to 0 at the start of each pass.
if (mDirtyFlags != 0) {
return true;
}
}
return false;
}

@Override
public boolean setVariable(int variableId, @Nullable Object variable) {
boolean variableSet = true;
// BR.data is the same id that setData passes to notifyPropertyChanged. Any other id is rejected with
// false.
if (BR.data == variableId) {
// A value that is not an EditTextViewModel fails this cast with ClassCastException rather than
// returning false.
setData((EditTextViewModel) variable);
}
else {
variableSet = false;
}
    return variableSet;
}

public void setData(@Nullable EditTextViewModel Data) {
// Registering under id 1 moves the observer from the old model to the new one, and null
// unregisters. Property changes on the model then arrive as onFieldChange(1, ...).
updateRegistration(1, Data);
this.mData = Data;
synchronized(this) {
// Bit 0x2 means the model or one of its properties changed. It triggers both the full view update
// and the text update.
mDirtyFlags |= 0x2L;
}
notifyPropertyChanged(BR.data);
super.requestRebind();
}
@Nullable
public EditTextViewModel getData() {
return mData;
}

@Override
protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
switch (localFieldId) {
case 0 :
// Id 0 is the content field registered in executeBindings, and id 1 is the model registered in
// setData.
return onChangeDataContent((ObservableField<String>) object, fieldId);
case 1 :
return onChangeData((EditTextViewModel) object, fieldId);
}
return false;
}
private boolean onChangeDataContent(ObservableField<String> DataContent, int fieldId) {
// Only BR._all marks the view dirty. Any other id is ignored and the method returns false.
if (fieldId == BR._all) {
synchronized(this) {
// Bit 0x1 alone makes executeBindings only re-push the text; none of the other view properties are
// re-read.
mDirtyFlags |= 0x1L;
}
return true;
}
return false;
}
private boolean onChangeData(EditTextViewModel Data, int fieldId) {
// As with the content field, only a BR._all notification from the model marks it dirty here;
// notifications for single properties return false and change no flags.
if (fieldId == BR._all) {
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
synchronized(this) {
// Snapshot and clear under the lock: a change that arrives during this pass sets fresh bits and
// queues another rebind instead of being lost.
dirtyFlags = mDirtyFlags;
mDirtyFlags = 0;
}
// field variables
EditTextViewModel data = mData;
ObservableField<String> dataContent = null;
String dataContentGet = null;
boolean dataShowLeftIconInsideEditText = false;
boolean dataShowRightIconInsideEditText = false;
boolean dataShowLeftIcon = false;
boolean dataShowRightIcon = false;
boolean dataShowFloatingLabel = false;
int dataLeftIcon = 0;
int dataRightIcon = 0;
int dataMaxCountNumber = 0;
boolean dataEnable = false;
String dataErrorMessage = null;
TextView.OnEditorActionListener dataActionListener = null;
int dataInputType = 0;
int dataImeOptions = 0;
View.OnClickListener dataRightIconClick = null;
View.OnClickListener dataLeftIconClick = null;
boolean dataShowCounter = false;
boolean dataVisible = false;
TextViewBindingAdapter.AfterTextChanged dataAfterTextChanged = null;
String dataHint = null;
boolean errorEnabled = false;
boolean leftIconOutsideEditText = false;
boolean rightIconOutsideEditText = false;
String inputLayoutHint = null;
String editTextHint = null;
float editTextPaddingLeft = 0;
float editTextPaddingRight = 0;
float inputLayoutPaddingLeft = 0;
float inputLayoutPaddingRight = 0;

        // Mask 0x7 covers a content change (0x1), a model change (0x2) and invalidateAll (0x4).
        if ((dirtyFlags & 0x7L) != 0) {
            if (data != null) {
                // read data.content
                dataContent = data.getContent();
            }
            // Re-registering on every pass keeps the observer on whatever content field the model
            // now returns. A null field or model unregisters id 0, and the text then binds as
            // null.
            updateRegistration(0, dataContent);
            if (dataContent != null) {
                // read data.content.get()
                dataContentGet = dataContent.get();
            }
            // Mask 0x6 skips the rest when only the content changed. With a null model every value
            // below keeps its default of false, 0 or null.
            if ((dirtyFlags & 0x6L) != 0) {
                if (data != null) {
                    dataShowLeftIconInsideEditText = data.showLeftIconInsideEditText();
                    dataShowRightIcon = data.showRightIcon();
                    dataLeftIcon = data.getLeftIcon();
                    dataMaxCountNumber = data.maxCountNumber();
                    dataEnable = data.enable();
                    dataShowFloatingLabel = data.showFloatingLabel();
                    dataShowLeftIcon = data.showLeftIcon();
                    dataErrorMessage = data.getErrorMessage();
                    dataActionListener = data.getActionListener();
                    dataInputType = data.getInputType();
                    dataImeOptions = data.getImeOptions();
                    dataRightIconClick = data.rightIconClick();
                    dataShowCounter = data.showCounter();
                    dataVisible = data.getVisible();
                    dataRightIcon = data.getRightIcon();
                    dataShowRightIconInsideEditText = data.showRightIconInsideEditText();
                    dataAfterTextChanged = data.afterTextChanged();
                    dataLeftIconClick = data.leftIconClick();
                }
                if ((dirtyFlags & 0x6L) != 0) {
                    if (dataShowLeftIconInsideEditText) {
                        // The bits from 0x8 up record which branch of each condition was taken,
                        // and later steps test them. They live only in the local copy, never in
                        // mDirtyFlags.
                        dirtyFlags |= 0x10000L;
                    } else {
                        dirtyFlags |= 0x8000L;
                    }
                }
                if ((dirtyFlags & 0x6L) != 0) {
                    if (dataShowRightIcon) {
                        dirtyFlags |= 0x100L;
                    } else {
                        dirtyFlags |= 0x80L;
                    }
                }
                if ((dirtyFlags & 0x6L) != 0) {
                    if (dataShowFloatingLabel) {
                        dirtyFlags |= 0x40L | 0x4000L;
                    } else {
                        dirtyFlags |= 0x20L | 0x2000L;
                    }
                }
                if ((dirtyFlags & 0x6L) != 0) {
                    if (dataShowLeftIcon) {
                        dirtyFlags |= 0x1000L;
                    } else {
                        dirtyFlags |= 0x800L;
                    }
                }
                if ((dirtyFlags & 0x6L) != 0) {
                    if (dataShowRightIconInsideEditText) {
                        dirtyFlags |= 0x10L;
                    } else {
                        dirtyFlags |= 0x8L;
                    }
                }
                // Example: with the left icon inside the edit text the left padding is
                // R.dimen.dp_48, otherwise R.dimen.dp_1. The right side at 298 follows the same
                // rule.
                editTextPaddingLeft = (dataShowLeftIconInsideEditText) ? (this.editText.getResources().getDimension(R.dimen.dp_48)) : (this.editText.getResources().getDimension(R.dimen.dp_1));
                // Turns the error display on only when Strings.isNotEmpty accepts the message.
                // setError at 351 still receives the message either way.
                errorEnabled = Strings.isNotEmpty(new String[] { dataErrorMessage });
                editTextPaddingRight = (dataShowRightIconInsideEditText) ? (this.editText.getResources().getDimension(R.dimen.dp_48)) : (this.editText.getResources().getDimension(R.dimen.dp_1));
            }
        }
        // Bit 0x1000 is set only when showLeftIcon is true. When the icon is hidden,
        // leftIconOutsideEditText stays false, which matches the false result chosen at 315.
        if ((dirtyFlags & 0x1000L) != 0) {
            leftIconOutsideEditText = !dataShowLeftIconInsideEditText;
        }
        // Bits 0x40 and 0x2000 come from the two branches of showFloatingLabel, so any 0x6 pass
        // reads the hint whenever a model is present.
        if ((dirtyFlags & 0x2040L) != 0 && data != null) {
            dataHint = data.getHint();
        }
        // Mirrors the left side: rightIconOutsideEditText is computed only when the right icon is
        // shown.
        if ((dirtyFlags & 0x100L) != 0) {
            rightIconOutsideEditText = !dataShowRightIconInsideEditText;
        }
        if ((dirtyFlags & 0x6L) != 0) {
            // the hint goes either to the floating label or to the edit text itself
            inputLayoutHint = (dataShowFloatingLabel) ? (dataHint) : ("");
            // icons shown outside the edit text reserve padding on the input layout
            boolean inputLayoutRightPadded = (dataShowRightIcon) ? (rightIconOutsideEditText) : (false);
            // Example: showLeftIcon true and showLeftIconInsideEditText false give true here. The
            // input layout then gets dp_48 left padding at 332, and the edit text keeps dp_1 from
            // 296.
            boolean inputLayoutLeftPadded = (dataShowLeftIcon) ? (leftIconOutsideEditText) : (false);
            // Example: showFloatingLabel true with hint "Name" puts "Name" on the input layout and
            // "" on the edit text. When it is false they swap, so a null model leaves the edit
            // text hint null and the layout hint "".
            editTextHint = (dataShowFloatingLabel) ? ("") : (dataHint);
            if ((dirtyFlags & 0x6L) != 0) {
                if (inputLayoutRightPadded) {
                    dirtyFlags |= 0x400L;
                } else {
                    dirtyFlags |= 0x200L;
                }
            }
            if ((dirtyFlags & 0x6L) != 0) {
                if (inputLayoutLeftPadded) {
                    dirtyFlags |= 0x40000L;
                } else {
                    dirtyFlags |= 0x20000L;
                }
            }
            inputLayoutPaddingRight = (inputLayoutRightPadded) ? (this.inputLayout.getResources().getDimension(R.dimen.dp_48)) : (this.inputLayout.getResources().getDimension(R.dimen.dp_1));
            inputLayoutPaddingLeft = (inputLayoutLeftPadded) ? (this.inputLayout.getResources().getDimension(R.dimen.dp_48)) : (this.inputLayout.getResources().getDimension(R.dimen.dp_1));
        }

        // batch finished
        if ((dirtyFlags & 0x6L) != 0) {

                // api target 1

                this.ivLeft.setOnClickListener(dataLeftIconClick);
                GBindingAdapter.loadImage(this.ivLeft, dataLeftIcon);
                BaseBindingAdapter.visible(this.ivLeft, dataShowLeftIcon);
                this.ivRight.setOnClickListener(dataRightIconClick);
                GBindingAdapter.loadImage(this.ivRight, dataRightIcon);
                BaseBindingAdapter.visible(this.ivRight, dataShowRightIcon);
                // dataVisible defaults to false, so with a null model the root is passed false
                // here.
                BaseBindingAdapter.visible(this.rootLayout, dataVisible);
                this.inputLayout.setEnabled(dataEnable);
                this.inputLayout.setHint(inputLayoutHint);
                ViewBindingAdapter.setPaddingLeft(this.inputLayout, inputLayoutPaddingLeft);
                ViewBindingAdapter.setPaddingRight(this.inputLayout, inputLayoutPaddingRight);
                this.inputLayout.setError(dataErrorMessage);
                // The error text is set before the error display is switched on or off.
                this.inputLayout.setErrorEnabled(errorEnabled);
                this.inputLayout.setCounterEnabled(dataShowCounter);
                // With a null model the counter is disabled and the max length passed is 0.
                this.inputLayout.setCounterMaxLength(dataMaxCountNumber);
                this.editText.setEnabled(dataEnable);
                this.editText.setHint(editTextHint);
                this.editText.setOnEditorActionListener(dataActionListener);
                ViewBindingAdapter.setPaddingLeft(this.editText, editTextPaddingLeft);
                ViewBindingAdapter.setPaddingRight(this.editText, editTextPaddingRight);
                BaseBindingAdapter.setEditTextBackground(this.editText, dataEnable);
                    // Both the model's afterTextChanged callback and the two-way listener are
                    // installed in one call. The before- and on-change hooks are left null.
                    android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.editText, (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, dataAfterTextChanged, textAttrChanged);
                // api target 3
                if (getBuildSdkInt() >= 3) {

                    this.editText.setImeOptions(dataImeOptions);
                    this.editText.setInputType(dataInputType);
                }
        }
        // Runs on any dirty bit, so a content-only change still reaches the edit text. This is the
        // only step a 0x1 pass performs.
        if ((dirtyFlags & 0x7L) != 0) {
            // api target 1

            TextViewBindingAdapter.setText(this.editText, dataContentGet);
        }
    }
    /**
     * Inflates a new binding instance.
     * @param inflater
     * @return the binding
     */
@NonNull
    public static IncludeEdittextViewModelBinding inflate(@NonNull LayoutInflater inflater ) {
        // Uses the default DataBindingComponent; the other overloads follow the same pattern.
        return inflate( inflater, DataBindingUtil.getDefaultComponent() );
    }
    /**
     * Inflates a new binding instance.
     * @param inflater
     * @param bindingComponent
     * @return the binding
     */
@NonNull
    public static IncludeEdittextViewModelBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent ) {
        // Inflates with no parent and attachToRoot false, then passes the view to bind for the tag
        // check.
        return bind( inflater.inflate( R.layout.include_edittext_view_model, null, false ), bindingComponent );
    }

    /**
     * Inflates a new binding instance.
     * @param inflater
     * @return the binding
     */
@NonNull
    public static IncludeEdittextViewModelBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot ) {
        return inflate( inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent() );
    }
    /**
     * Inflates a new binding instance.
     * @param inflater
     * @param root
     * @param attachToRoot
     * @param bindingComponent
     * @return the binding
     */
@NonNull
    public static IncludeEdittextViewModelBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent ) {
        // DataBindingUtil picks the binding class for this layout, so the cast matches what the
        // layout resource produces.
        return (IncludeEdittextViewModelBinding) DataBindingUtil.inflate( inflater,
        R.layout.include_edittext_view_model, 
        root, 
        attachToRoot, 
        bindingComponent );
    }

    /**
     * Binds an already inflated view.
     * @param view
     * @return the binding
     */
@NonNull
    public static IncludeEdittextViewModelBinding bind(@NonNull View view ) {
        return bind( view, DataBindingUtil.getDefaultComponent() );
    }
    /**
     * Binds an already inflated view.
     * @param view
     * @param bindingComponent
     * @return the binding
     */
@NonNull
    public static IncludeEdittextViewModelBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent ) {
        // The root must carry this exact layout tag. Any other tag, including null, throws
        // RuntimeException before a binding is built.
        if (!"layout/include_edittext_view_model_0".equals(view.getTag())) {
            throw new RuntimeException( "view tag isn't correct on view:" + view.getTag() );
        }
        // The constructor maps the views, clears their tags and schedules the first full rebind.
        return  new IncludeEdittextViewModelBinding( bindingComponent, view );
    }
}
