/*
 * The constructor fixes the hint and input type; every other getter returns a constant for the
 * bound layout. The constants are: Done as the IME action, always visible and enabled, floating
 * label on, and no error, counter, icons or listeners. A subclass can override any of these public
 * methods to change a single feature.
 */
package cn.dranorex.ldhealth.viewmodel.base;

import android.databinding.ObservableField;
import android.databinding.adapters.TextViewBindingAdapter;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.databinding.IncludeEdittextViewModelBinding;

import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.view.ViewInterface;

/**
 * An input field with a floating hint (include_edittext_view_model). The typed text is written
 * back into getContent(). No icons, counter or error are shown.
 */
public class EditTextViewModel extends BaseViewModel<ViewInterface<IncludeEdittextViewModelBinding>> {

    /**
     * Starts as an empty string, so reading it before any typing never gives null.
     */
    private ObservableField<String> content = new ObservableField<>("");
    private String hint;
    /**
     * Passed unchanged to the layout, for example an InputType class with its flags.
     */
    private int inputType;

    public EditTextViewModel(String hint, int inputType) {
        this.hint = hint;
        this.inputType = inputType;
    }

    /**
     * Nothing is set up on attach; all state reaches the view through the binding getters.
     */
    @Override
    public void onViewAttached(View view) {

    }

    @Override
    public int getItemLayoutId() {
        return R.layout.include_edittext_view_model;
    }

    public ObservableField<String> getContent() {
        return content;
    }

    public String getHint() {
        return hint;
    }

    public int getInputType() {
        return inputType;
    }

    public int getImeOptions() {
        return EditorInfo.IME_ACTION_DONE;
    }

    public boolean getVisible() {
        return true;
    }

    public boolean enable() {
        return true;
    }

    public boolean showFloatingLabel() {
        return true;
    }

    public String getErrorMessage() {
        return null;
    }

    public boolean showCounter() {
        return false;
    }

    public int maxCountNumber() {
        return 0;
    }

    public boolean showLeftIcon() {
        return false;
    }

    public boolean showLeftIconInsideEditText() {
        return false;
    }

    public int getLeftIcon() {
        return 0;
    }

    public View.OnClickListener leftIconClick() {
        return null;
    }

    public boolean showRightIcon() {
        return false;
    }

    public boolean showRightIconInsideEditText() {
        return false;
    }

    public int getRightIcon() {
        return 0;
    }

    public View.OnClickListener rightIconClick() {
        return null;
    }

    public TextView.OnEditorActionListener getActionListener() {
        return null;
    }

    public TextViewBindingAdapter.AfterTextChanged afterTextChanged() {
        return null;
    }
}
