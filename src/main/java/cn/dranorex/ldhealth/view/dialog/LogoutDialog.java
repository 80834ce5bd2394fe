/*
 * Simple dialog showing dialog_logout_content with two listeners. The second constructor argument
 * posts true on the default RxBus under the "param_logout" tag and closes, and the third only
 * closes. No logout is performed here; the receiver of that tag does the work.
 */
package cn.dranorex.ldhealth.view.dialog;

import android.content.Context;
import android.view.View;

import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.databinding.DialogSimpleBinding;
import cn.dranorex.ldhealth.rxbus.RxBus;
import cn.dranorex.ldhealth.viewmodel.SimpleDialogViewModel;

import io.galvafen.library.viewmodel.ViewModelMaterialDialog;

public class LogoutDialog extends ViewModelMaterialDialog<DialogSimpleBinding, SimpleDialogViewModel> {
    public LogoutDialog(Context context) {
        super(context);
    }

    public LogoutDialog(Context context, boolean cancelable) {
        super(context, cancelable);
    }

    @Override
    public SimpleDialogViewModel createViewModel() {
        return new SimpleDialogViewModel(getString(R.string.dialog_logout_content), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This tag is also sent by LogoutNotifyDialog, so both dialogs end in the same
                // receiver.
                RxBus.getDefault().send(true, "param_logout");
                dismiss();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    public void onViewAttached(SimpleDialogViewModel viewModel) {

    }
}
