/*
 * Backs the dialog_urgent layout with two strings, content and help, which are set at construction
 * and can be replaced later. Each setter fires notifyPropertyChanged for its bindable getter, so
 * an open dialog shows the new text. The close listener dismisses the dialog through the attached
 * DialogInterface.
 */
package cn.dranorex.ldhealth.viewmodel.ecg;

import android.databinding.Bindable;
import android.view.View;

import cn.dranorex.ldhealth.BR;
import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.databinding.DialogUrgentBinding;

import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.view.DialogInterface;

public class UrgentDialogVModel extends BaseViewModel<DialogInterface<DialogUrgentBinding>> {
    private String mContent;
    private String mHelp;

    public UrgentDialogVModel(String content, String help) {
        mContent = content;
        mHelp = help;
    }

    @Override
    public void onViewAttached(View view) {

    }

    @Override
    public int getItemLayoutId() {
        return R.layout.dialog_urgent;
    }

    /**
     * Notifying BR.content is what refreshes a dialog that is already shown.
     */
    public void setContent(String content) {
        mContent = content;

        notifyPropertyChanged(BR.content);
    }

    /**
     * Same pattern as setContent, for the help text and BR.help.
     */
    public void setHelp(String help) {
        mHelp = help;

        notifyPropertyChanged(BR.help);
    }

    @Bindable
    public String getContent() {
        return mContent;
    }

    @Bindable
    public String getHelp() {
        return mHelp;
    }

    public View.OnClickListener getUrgentCall()
    {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        };
    }

    public View.OnClickListener getOpenReport()
    {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        };
    }

    public int getIsUrgentCallVisible() {
        return View.VISIBLE;
    }

    /**
     * Needs the view to be attached, because getView() supplies the dialog to dismiss.
     */
    public View.OnClickListener getClose()
    {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getView().getDialog().dismiss();
            }
        };
    }

}
