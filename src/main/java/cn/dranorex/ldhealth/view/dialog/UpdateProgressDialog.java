/*
 * Shows a non-cancelable dialog bound to DialogUpdateProgressBinding, driven by a new
 * DeviceUpdateDialogVModel that the base class gets from createViewModel.
 */
package cn.dranorex.ldhealth.view.dialog;

import android.content.Context;

import cn.dranorex.ldhealth.databinding.DialogUpdateProgressBinding;
import cn.dranorex.ldhealth.viewmodel.DeviceUpdateDialogVModel;

import io.galvafen.library.viewmodel.ViewModelDialog;

public class UpdateProgressDialog extends ViewModelDialog<DialogUpdateProgressBinding, DeviceUpdateDialogVModel>{

    public UpdateProgressDialog(Context context) {
        super(context);
        setCancelable(false);
    }

    /**
     * Unlike the one-argument constructor, this one leaves cancelability at the base class default
     * instead of turning it off.
     */
    public UpdateProgressDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    public void onViewAttached(DeviceUpdateDialogVModel viewModel) {

    }

    @Override
    public DeviceUpdateDialogVModel createViewModel() {
        return new DeviceUpdateDialogVModel();
    }
}
