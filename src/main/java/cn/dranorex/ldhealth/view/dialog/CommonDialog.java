/*
 * Generic simple dialog whose view model starts with empty content, a null second argument and a
 * third listener that only dismisses. Nothing else is configured here, so any text it shows has to
 * be set on its view model from outside this class. The constructors forward to the base class
 * with or without a cancelable flag.
 */
package cn.dranorex.ldhealth.view.dialog;

import android.content.Context;
import android.view.View;

import cn.dranorex.ldhealth.databinding.DialogSimpleBinding;
import cn.dranorex.ldhealth.viewmodel.SimpleDialogViewModel;

import io.galvafen.library.viewmodel.ViewModelMaterialDialog;

public class CommonDialog extends ViewModelMaterialDialog<DialogSimpleBinding, SimpleDialogViewModel> {

    public CommonDialog(Context context) {
        super(context);
    }

    public CommonDialog(Context context, boolean cancelable) {
        super(context, cancelable);
    }

    @Override
    public SimpleDialogViewModel createViewModel() {
        return new SimpleDialogViewModel("", null,
                new View.OnClickListener(){
                    @Override
                    public void onClick(View view) {
                        dismiss();
                    }
                });

    }

    @Override
    public void onViewAttached(SimpleDialogViewModel viewModel) {

    }
}
