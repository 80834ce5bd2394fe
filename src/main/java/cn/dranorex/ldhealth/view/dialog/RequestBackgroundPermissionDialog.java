/*
 * Material dialog that binds the background-permission layout to a new
 * DialogRequestBackgroundPermissionVM, which holds all of its behaviour. onViewAttached is empty,
 * and the constructors forward to the base class, optionally with a cancelable flag.
 */
package cn.dranorex.ldhealth.view.dialog;

import android.content.Context;

import cn.dranorex.ldhealth.databinding.DialogRequestBackgroundPermissionBinding;
import cn.dranorex.ldhealth.viewmodel.me.DialogRequestBackgroundPermissionVM;

import io.galvafen.library.viewmodel.ViewModelMaterialDialog;

public class RequestBackgroundPermissionDialog extends ViewModelMaterialDialog<DialogRequestBackgroundPermissionBinding, DialogRequestBackgroundPermissionVM> {

    public RequestBackgroundPermissionDialog(Context context) {
        super(context);
    }

    public RequestBackgroundPermissionDialog(Context context, boolean cancelable) {
        super(context, cancelable);
    }

    @Override
    public DialogRequestBackgroundPermissionVM createViewModel() {
        return new DialogRequestBackgroundPermissionVM();
    }

    @Override
    public void onViewAttached(DialogRequestBackgroundPermissionVM viewModel) {

    }
}
