/*
 * Material dialog that pairs the connect-device-confirm binding with a new
 * DialogConnectDeviceConfirmVM. All of its behaviour lives in that view model, and onViewAttached
 * adds nothing. The constructors forward to the base class, optionally with a cancelable flag.
 */
package cn.dranorex.ldhealth.view.dialog;

import android.content.Context;

import cn.dranorex.ldhealth.databinding.DialogConnectDeviceConfimBinding;
import cn.dranorex.ldhealth.viewmodel.me.DialogConnectDeviceConfirmVM;

import io.galvafen.library.viewmodel.ViewModelMaterialDialog;

public class ConnectDeviceConfirmDialog extends ViewModelMaterialDialog<DialogConnectDeviceConfimBinding, DialogConnectDeviceConfirmVM> {

    public ConnectDeviceConfirmDialog(Context context) {
        super(context);
    }

    public ConnectDeviceConfirmDialog(Context context, boolean cancelable) {
        super(context, cancelable);
    }

    @Override
    public DialogConnectDeviceConfirmVM createViewModel() {
        return new DialogConnectDeviceConfirmVM();
    }

    @Override
    public void onViewAttached(DialogConnectDeviceConfirmVM viewModel) {

    }
}
