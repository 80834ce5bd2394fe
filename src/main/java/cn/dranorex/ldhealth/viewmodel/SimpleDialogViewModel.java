/*
 * View model for a simple dialog that shows a message, an optional text input and up to two
 * buttons. Each button is shown only while its listener is non-null, and the input row is shown
 * only while needInput is true. The listener and input setters notify data binding so the layout
 * updates, and any typed text is read straight from the bound EditText when asked for.
 */
package cn.dranorex.ldhealth.viewmodel;

import android.databinding.Bindable;
import android.view.View;

import cn.dranorex.ldhealth.BR;
import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.databinding.DialogSimpleBinding;

import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.view.DialogInterface;

public class SimpleDialogViewModel extends BaseViewModel<DialogInterface<DialogSimpleBinding>> {
    private String mContent;
    private View.OnClickListener mPositiveListener;
    private View.OnClickListener mNegativeListener;
    private boolean needInput;

    /**
     * Positive button only: the negative listener is null, so that button stays hidden, and
     * needInput keeps its default of false.
     */
    public SimpleDialogViewModel(String content, View.OnClickListener positiveListener) {
        this(content, positiveListener, null);
    }
    public SimpleDialogViewModel(String content, View.OnClickListener positiveListener, boolean needInput) {
        // Same as the two-argument form but turns the input row on or off; the null passed here is
        // the negative listener.
        this(content, positiveListener, null, needInput);
    }

    public SimpleDialogViewModel(String content, View.OnClickListener positiveListener, View.OnClickListener negativeListener) {
        mContent = content;
        mPositiveListener = positiveListener;
        mNegativeListener = negativeListener;
    }

    public SimpleDialogViewModel(String content, View.OnClickListener positiveListener, View.OnClickListener negativeListener, boolean needInput) {
        mContent = content;
        mPositiveListener = positiveListener;
        mNegativeListener = negativeListener;
        this.needInput = needInput;
    }

    @Override
    public void onViewAttached(View view) {

    }

    @Override
    public int getItemLayoutId() {
        return R.layout.dialog_simple;
    }

    public String getContent() {
        return mContent;
    }

    /**
     * Unlike the listener and input setters, this one sends no change notification.
     */
    public void setContent(String content) {
        mContent = content;

    }

    public void setPositiveListener(View.OnClickListener listener) {
        mPositiveListener = listener;
        // Both the listener and its derived visibility are notified, because getIsPositiveShow
        // depends on whether the listener is null.
        notifyPropertyChanged(BR.positiveListener);
        notifyPropertyChanged(BR.isPositiveShow);
    }

    public void setNegativeListener(View.OnClickListener listener) {
        mNegativeListener = listener;
        notifyPropertyChanged(BR.negativeListener);
        notifyPropertyChanged(BR.isNegativeShow);
    }

    public void setNeedInput(boolean needInput) {
        this.needInput = needInput;
        notifyPropertyChanged(BR.needInput);
    }

    /**
     * Returns a visibility rather than the flag: true maps to View.VISIBLE and false to View.GONE,
     * so the layout can bind it straight to the input row.
     */
    @Bindable
    public int getNeedInput() {
        return needInput? View.VISIBLE : View.GONE;
    }

    /**
     * Needs the view to be attached, because it reads the current text of etInput from the
     * binding; it returns an empty string when nothing has been typed.
     */
    public String getNeedInputContent(){
        return getView().getBinding().etInput.getText().toString();
    }

    @Bindable
    public View.OnClickListener getPositiveListener() {
        return mPositiveListener;
    }

    @Bindable
    public View.OnClickListener getNegativeListener() {
        return mNegativeListener;
    }

    @Bindable
    public int getIsPositiveShow() {
        return mPositiveListener != null ? View.VISIBLE : View.GONE;
    }

    @Bindable
    public int getIsNegativeShow() {
        return mNegativeListener != null ? View.VISIBLE : View.GONE;
    }
}
