/*
 * Warning dialog on the simple dialog layout whose single listener opens the system Bluetooth
 * settings screen and then closes the dialog. It is cancelable by default or takes an explicit
 * flag, and isShowing reports the state of the wrapped dialog.
 */
package cn.dranorex.ldhealth.view.dialog;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.databinding.DialogSimpleBinding;
import cn.dranorex.ldhealth.viewmodel.SimpleDialogViewModel;

import io.galvafen.library.viewmodel.ViewModelMaterialDialog;

public class BLEWarningDialog extends ViewModelMaterialDialog<DialogSimpleBinding, SimpleDialogViewModel> {

    public BLEWarningDialog(Context context) {
        // Defaults to a cancelable dialog.
        this(context, true);
    }

    public BLEWarningDialog(Context context, boolean cancelable) {
        super(context, cancelable);
    }

    @Override
    public SimpleDialogViewModel createViewModel() {
        return new SimpleDialogViewModel(getString(R.string.dialog_warning_content), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Settings.ACTION_BLUETOOTH_SETTINGS);
                // Starts the settings screen from the clicked view's context, then dismisses.
                v.getContext().startActivity(intent);
                dismiss();
            }
        });
    }

    @Override
    public void onViewAttached(SimpleDialogViewModel viewModel) {

    }

    public boolean isShowing() {
        // Delegates to the dialog object returned by getDialog().
        return getDialog().isShowing();
    }
}
