/*
 * Shows the dialog_cancel_friend string in the simple dialog layout. The view model gets null as
 * its second argument and a dismiss-only listener as its third, so nothing beyond closing happens
 * here. Both constructors pass straight to the base class, the second with an explicit cancelable
 * flag.
 */
package cn.dranorex.ldhealth.view.dialog;

import android.content.Context;
import android.view.View;

import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.databinding.DialogSimpleBinding;
import cn.dranorex.ldhealth.viewmodel.SimpleDialogViewModel;

import io.galvafen.library.viewmodel.ViewModelMaterialDialog;

public class CancelFriendDialog extends ViewModelMaterialDialog<DialogSimpleBinding, SimpleDialogViewModel> {
    public CancelFriendDialog(Context context) {
        super(context);
    }

    public CancelFriendDialog(Context context, boolean cancelable) {
        super(context, cancelable);
    }

    @Override
    public SimpleDialogViewModel createViewModel() {
        return new SimpleDialogViewModel(getString(R.string.dialog_cancel_friend), null,
                new View.OnClickListener(){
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
