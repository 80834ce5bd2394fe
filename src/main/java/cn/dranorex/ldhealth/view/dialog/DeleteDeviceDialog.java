/*
 * Simple dialog showing dialog_cancel_dev_content with two listeners. The second constructor
 * argument posts true on the default RxBus under the "device_delete" tag and then closes, and the
 * third only closes. No device is removed here; that is left to whatever receives the tagged
 * event.
 */
package cn.dranorex.ldhealth.view.dialog;

import android.content.Context;
import android.view.View;

import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.databinding.DialogSimpleBinding;
import cn.dranorex.ldhealth.rxbus.RxBus;
import cn.dranorex.ldhealth.viewmodel.SimpleDialogViewModel;

import io.galvafen.library.viewmodel.ViewModelMaterialDialog;

public class DeleteDeviceDialog extends ViewModelMaterialDialog<DialogSimpleBinding, SimpleDialogViewModel> {
    public DeleteDeviceDialog(Context context) {
        super(context);
    }

    public DeleteDeviceDialog(Context context, boolean cancelable) {
        super(context, cancelable);
    }

    @Override
    public SimpleDialogViewModel createViewModel() {
        return new SimpleDialogViewModel(getString(R.string.dialog_cancel_dev_content), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The event is sent before dismiss, so it goes out whether or not the dialog's
                // teardown touches this listener.
                RxBus.getDefault().send(true, "device_delete");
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
