/*
 * Backs a confirmation dialog shown before device connection, with a per-user "don't show again"
 * checkbox. The flag is a serialized Boolean true in an app-private file named by the current user
 * ID plus a fixed suffix. Either button saves the flag when the box is checked; the positive
 * button also opens the device-connect screen, then both dismiss the dialog. Callers use
 * isNoLongerShow to decide whether to show the dialog at all.
 */
package cn.dranorex.ldhealth.viewmodel.me;

import android.content.Context;
import android.view.View;

import cn.nortevex.ldlogic.BusinessLogicLayer.User.LDUser;
import cn.dranorex.ldhealth.viewmodel.login.DeviceConnectFragmentVModel;
import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.databinding.DialogConnectDeviceConfimBinding;
import cn.dranorex.ldhealth.view.activity.breathe.DeviceConnectActivity;

import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.view.DialogInterface;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class DialogConnectDeviceConfirmVM extends BaseViewModel<DialogInterface<DialogConnectDeviceConfimBinding>> {

    /**
     * Appended to the current user ID to form the file name, so each user has a separate flag
     * file.
     */
    private static final String kDeviceConnectDeviceNoLongerShow = "_device_connect_tip_no_show";

    @Override
    public void onViewAttached(View view) {

    }

    @Override
    public int getItemLayoutId() {
        return R.layout.dialog_connect_device_confim;
    }

    /**
     * Returns true when there is no context; false when the file is missing or cannot be read;
     * otherwise the stored Boolean.
     */
    public boolean isNoLongerShow() {
        if (getContext() == null)
            return true;
        boolean ret = false;
        try {
            String userId = LDUser.sharedInstance().curLoginUserId();
            // The existence check uses getFilesDir, and openFileInput below reads by the same name
            // from that same directory.
            File file = new File(getContext().getFilesDir(), userId + kDeviceConnectDeviceNoLongerShow);
            if (file.exists() == false)
                return ret;
            try (FileInputStream fis = getContext().openFileInput(userId + kDeviceConnectDeviceNoLongerShow);
                 ObjectInputStream ois = new ObjectInputStream(fis)) {
                ret = (Boolean) ois.readObject();
            }
        } catch (Exception e) {
            e.printStackTrace();
            ret = false;
        }
        return ret;
    }

    /**
     * Writes true, the only value this class ever stores. Write errors are printed and otherwise
     * ignored, so the dialog may appear again.
     */
    private void setNoLongerShow(){
        String userId = LDUser.sharedInstance().curLoginUserId();
        try {
            try (FileOutputStream fos = getContext().openFileOutput( userId + kDeviceConnectDeviceNoLongerShow,
                    Context.MODE_PRIVATE);
                 ObjectOutputStream oos = new ObjectOutputStream(fos)) {
                oos.writeObject(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public View.OnClickListener getPositiveListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The checkbox state is read at click time, not tracked as the user toggles it.
                boolean isNolonger = getView().getBinding().cbNolonger.isChecked();
                if (isNolonger)
                    setNoLongerShow();

                // The connect screen is started in DEVICE_CONNECT mode before the dialog is
                // dismissed.
                getContext().startActivity(DeviceConnectActivity.intentFor(getContext(), DeviceConnectFragmentVModel.DEVICE_CONNECT));
                getView().getDialog().dismiss();
            }
        };
    }

    public View.OnClickListener getNegativeListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean isNolonger = getView().getBinding().cbNolonger.isChecked();
                if (isNolonger)
                    setNoLongerShow();
                getView().getDialog().dismiss();
            }
        };
    }
}
