/*
 * Material dialog that binds the training-finish layout to a new TrainingFinishViewModel, which
 * holds all of its behaviour. onViewAttached is empty, and both constructors forward to the base
 * class, the second with an explicit cancelable flag.
 */
package cn.dranorex.ldhealth.view.dialog;

import android.content.Context;

import cn.dranorex.ldhealth.databinding.DialogTrainingFinishBinding;
import cn.dranorex.ldhealth.viewmodel.breathe.TrainingFinishViewModel;

import io.galvafen.library.viewmodel.ViewModelMaterialDialog;
import io.galvafen.utils.util.log.Logger;
import io.galvafen.utils.util.log.LoggerFactory;

public class TrainingFinishDialog extends ViewModelMaterialDialog<DialogTrainingFinishBinding, TrainingFinishViewModel> {
    private Logger logger = LoggerFactory.getLogger(TrainingFinishDialog.class);

    public TrainingFinishDialog(Context context) {
        super(context);
    }

    public TrainingFinishDialog(Context context, boolean cancelable) {
        super(context, cancelable);
    }

    @Override
    public TrainingFinishViewModel createViewModel() {
        return new TrainingFinishViewModel();
    }

    @Override
    public void onViewAttached(TrainingFinishViewModel viewModel) {

    }
}
