/*
 * Builds a simple material dialog that reports which firmware update, if any, the device data
 * manager returns for a given device. The constructor looks up the firmware once and keeps it.
 * refreshContent later writes a matching message into the view model, and isFirmwareFound lets
 * callers check the lookup result.
 */
package cn.dranorex.ldhealth.view.dialog;

import android.content.Context;
import android.view.View;

import cn.nortevex.ldlogic.DataAccessLayer.Model.Device.LLModelDevice;
import cn.nortevex.ldlogic.DataAccessLayer.Model.Device.LLModelFirmware;
import cn.nortevex.ldlogic.sdkapi.LDDeviceDataManager;
import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.databinding.DialogSimpleBinding;
import cn.dranorex.ldhealth.viewmodel.SimpleDialogViewModel;

import io.galvafen.library.viewmodel.ViewModelMaterialDialog;

public class UpdateRomDialog extends ViewModelMaterialDialog<DialogSimpleBinding,
        SimpleDialogViewModel>{

    /**
     * Stays null when no device is given, when the lookup yields null, or when the boolean
     * constructor is used.
     */
    private LLModelFirmware mFirmware = null;

    public UpdateRomDialog(Context context,LLModelDevice llModelDevice) {
        super(context);
        if(llModelDevice!=null){
            mFirmware = LDDeviceDataManager.sharedInstance().getUpdateFirmware(llModelDevice);
        }
    }

    public UpdateRomDialog(Context context, boolean isCancelable) {
        super(context, isCancelable);
    }

    @Override
    public void onViewAttached(SimpleDialogViewModel viewModel) {

    }

    @Override
    public SimpleDialogViewModel createViewModel() {
        // Content starts empty and must be filled in by refreshContent; the click listener only
        // dismisses the dialog.
        return new SimpleDialogViewModel("", null, new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * getViewModel() is used without a null check here, so the view model must already exist when
     * this is called.
     */
    public void refreshContent(){
        if(mFirmware == null){
            getViewModel().setContent(getString(R.string.dialog_update_rom_content_not_found));
        }else{
            // The version parts are joined with dashes, so major 2, minor 1 and test 5 become
            // "2-1-5", which is passed into the format string.
            getViewModel().setContent(getContext().getString(R.string.dialog_update_rom_content,
                    mFirmware.versionMajor+"-"+mFirmware.versionMinor+"-"+mFirmware.versionTest));
        }
    }

    public boolean isFirmwareFound(){
        return mFirmware!=null;
    }
}
