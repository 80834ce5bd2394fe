/*
 * Material dialog that binds the enter-training layout to a new EnterTrainingViewModel, which
 * holds all of its behaviour. onViewAttached is empty, and both constructors forward to the base
 * class.
 */
package cn.dranorex.ldhealth.view.dialog;

import android.content.Context;

import cn.dranorex.ldhealth.databinding.DialogEnterTrainingBinding;
import cn.dranorex.ldhealth.viewmodel.breathe.EnterTrainingViewModel;

import io.galvafen.library.viewmodel.ViewModelMaterialDialog;

public class EnterTrainingDialog extends ViewModelMaterialDialog<DialogEnterTrainingBinding, EnterTrainingViewModel> {
    public EnterTrainingDialog(Context context) {
        super(context);
    }

    public EnterTrainingDialog(Context context, boolean cancelable) {
        super(context, cancelable);
    }

    @Override
    public EnterTrainingViewModel createViewModel() {
        return new EnterTrainingViewModel();
    }

    @Override
    public void onViewAttached(EnterTrainingViewModel viewModel) {

    }
}
