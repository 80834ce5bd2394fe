/*
 * Shows a material dialog whose content and help text are held in an UrgentDialogVModel. Callers
 * push text in through the two setters, which forward it to the view model.
 */
package cn.dranorex.ldhealth.view.dialog;

import android.content.Context;

import cn.dranorex.ldhealth.databinding.DialogUrgentBinding;
import cn.dranorex.ldhealth.viewmodel.ecg.UrgentDialogVModel;

import io.galvafen.library.viewmodel.ViewModelMaterialDialog;

public class UrgentDialog extends ViewModelMaterialDialog<DialogUrgentBinding,UrgentDialogVModel>{

    public UrgentDialog(Context context) {
        super(context);
    }

    public UrgentDialog(Context context, boolean isCancelable) {
        super(context, isCancelable);
    }

    @Override
    public UrgentDialogVModel createViewModel() {
        // Content and help both start as empty strings until the setters supply them.
        return new UrgentDialogVModel("","");
    }

    @Override
    public void onViewAttached(UrgentDialogVModel viewModel) {

    }

    /**
     * Does nothing if the view model has not been created yet, so text set that early is dropped,
     * not queued.
     */
    public void setContent(String content){
        if(getViewModel() != null){
            getViewModel().setContent(content);
        }
    }

    public void setHelp(String help){
        if(getViewModel() != null){
            getViewModel().setHelp(help);
        }
    }
}
