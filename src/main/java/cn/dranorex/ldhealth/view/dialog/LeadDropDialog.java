/*
 * Material dialog that binds the device-drop layout to a new DeviceDropViewModel, which holds all
 * of its behaviour. onViewAttached is empty, and both constructors forward to the base class.
 */
package cn.dranorex.ldhealth.view.dialog;

import android.content.Context;

import cn.dranorex.ldhealth.databinding.DialogDeviceDropBinding;
import cn.dranorex.ldhealth.viewmodel.breathe.DeviceDropViewModel;

import io.galvafen.library.viewmodel.ViewModelMaterialDialog;

public class LeadDropDialog extends ViewModelMaterialDialog<DialogDeviceDropBinding, DeviceDropViewModel> {
    public LeadDropDialog(Context context) {
        super(context);
    }

    public LeadDropDialog(Context context, boolean cancelable) {
        super(context, cancelable);
    }

    @Override
    public DeviceDropViewModel createViewModel() {
        return new DeviceDropViewModel();
    }

    @Override
    public void onViewAttached(DeviceDropViewModel viewModel) {

    }
}
