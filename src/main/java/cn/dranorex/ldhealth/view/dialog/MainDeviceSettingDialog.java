/*
 * Shows the dialog_dev_set_content string in the simple dialog layout. The view model gets null as
 * its second argument and a listener that only dismisses as its third, so closing is the only
 * action. Both constructors forward to the base class, the second with an explicit cancelable
 * flag.
 */
package cn.dranorex.ldhealth.view.dialog;

import android.content.Context;
import android.view.View;

import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.databinding.DialogSimpleBinding;
import cn.dranorex.ldhealth.viewmodel.SimpleDialogViewModel;

import io.galvafen.library.viewmodel.ViewModelMaterialDialog;

public class MainDeviceSettingDialog extends ViewModelMaterialDialog<DialogSimpleBinding, SimpleDialogViewModel> {

    public MainDeviceSettingDialog(Context context) {
        super(context);
    }

    public MainDeviceSettingDialog(Context context, boolean cancelable) {
        super(context, cancelable);
    }

    @Override
    public SimpleDialogViewModel createViewModel() {
        return new SimpleDialogViewModel(getString(R.string.dialog_dev_set_content), null,
                new View.OnClickListener() {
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
