/*
 * Material dialog that shows the dialog_ble_scan_permission text in the shared simple dialog
 * layout. Its view model gets null as the second argument and, as the third, a listener that only
 * dismisses, so closing is the only action wired here.
 */
package cn.dranorex.ldhealth.view.dialog;

import android.content.Context;
import android.view.View;

import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.databinding.DialogSimpleBinding;
import cn.dranorex.ldhealth.viewmodel.SimpleDialogViewModel;

import io.galvafen.library.viewmodel.ViewModelMaterialDialog;

public class BLEPermissionDialog extends ViewModelMaterialDialog<DialogSimpleBinding, SimpleDialogViewModel> {
    public BLEPermissionDialog(Context context) {
        super(context);
    }

    @Override
    public SimpleDialogViewModel createViewModel() {
        return new SimpleDialogViewModel(getString(R.string.dialog_ble_scan_permission), null,
                new View.OnClickListener(){
                    @Override
                    public void onClick(View view) {
                        dismiss();
                    }
                });

    }

    /**
     * No extra setup once the view is attached; all content comes from createViewModel.
     */
    @Override
    public void onViewAttached(SimpleDialogViewModel viewModel) {

    }

}
