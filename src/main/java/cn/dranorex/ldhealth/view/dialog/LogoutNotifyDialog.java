/*
 * One-action notice dialog: its single listener posts true under the "param_logout" tag and
 * closes, and the third view-model argument is null. Callers can replace the default text and make
 * it modal through chained setters that return the dialog itself.
 */
package cn.dranorex.ldhealth.view.dialog;

import android.content.Context;
import android.view.View;

import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.databinding.DialogSimpleBinding;
import cn.dranorex.ldhealth.rxbus.RxBus;
import cn.dranorex.ldhealth.viewmodel.SimpleDialogViewModel;

import io.galvafen.library.viewmodel.ViewModelMaterialDialog;

public class LogoutNotifyDialog extends ViewModelMaterialDialog<DialogSimpleBinding, SimpleDialogViewModel> {

    public LogoutNotifyDialog(Context ctx) {
        super(ctx);
    }

    @Override
    public void onViewAttached(SimpleDialogViewModel viewModel) {

    }

    @Override
    public SimpleDialogViewModel createViewModel() {
        return new SimpleDialogViewModel(getString(R.string.dialog_notify_logout_default_content), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RxBus.getDefault().send(true, "param_logout");
                dismiss();
            }
        }, null);
    }

    /**
     * Null or empty content is ignored, so the dialog_notify_logout_default_content text stays.
     */
    public LogoutNotifyDialog setContent(String content) {
        if (content != null && !content.isEmpty())
            getViewModel().setContent(content);
        return this;
    }

    public LogoutNotifyDialog setModal(boolean isModal) {
        // Modal means not cancelable: setModal(true) calls setCancelable(false), and
        // setModal(false) calls setCancelable(true).
        setCancelable(!isModal);
        return this;
    }

}
