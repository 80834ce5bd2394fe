/*
 * Material dialog that binds the request-agreement layout to a new DialogRequestAgressmentVM,
 * which holds all of its behaviour. It has one non-cancelable-flag constructor.
 */
package cn.dranorex.ldhealth.view.dialog;

import android.content.Context;

import cn.dranorex.ldhealth.databinding.DialogRequestAgreementBinding;
import cn.dranorex.ldhealth.viewmodel.me.DialogRequestAgressmentVM;

import io.galvafen.library.viewmodel.ViewModelMaterialDialog;

public class RequestAgreementDialog extends ViewModelMaterialDialog<DialogRequestAgreementBinding, DialogRequestAgressmentVM> {

    public RequestAgreementDialog(Context context) {
        super(context);
    }

    @Override
    public DialogRequestAgressmentVM createViewModel() {
        return new DialogRequestAgressmentVM();
    }

    @Override
    public void onViewAttached(DialogRequestAgressmentVM viewModel) {

    }
}
