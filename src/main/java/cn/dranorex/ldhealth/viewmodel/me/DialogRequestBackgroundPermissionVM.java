/*
 * Shows a dialog that explains, with wording chosen by phone brand, why the app needs permission
 * to keep running in the background. It also remembers, per logged-in user, whether the user has
 * refused to see it again. onViewAttached picks the message once the view is bound, and the two
 * listeners react to the dialog buttons. The refusal is kept as a serialized Boolean in a file in
 * the user's directory. setNoLongerShow writes that file and isNoLongerShow reads it back, so
 * callers can check before showing the dialog.
 */
package cn.dranorex.ldhealth.viewmodel.me;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.databinding.Bindable;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;

import cn.nortevex.ldlogic.BusinessLogicLayer.User.LDUser;
import cn.nortevex.ldlogic.Util.LLHelper;
import cn.nortevex.ldlogic.Util.UtilOS;
import cn.dranorex.ldhealth.BR;
import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.databinding.DialogRequestBackgroundPermissionBinding;
import cn.dranorex.ldhealth.view.activity.me.SelfStartPermissionActivity;

import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.view.DialogInterface;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class DialogRequestBackgroundPermissionVM extends BaseViewModel<DialogInterface<DialogRequestBackgroundPermissionBinding>> {

    /**
     * Suffix added to the current user id to build the flag file's name, so each user gets their
     * own "don't show again" file.
     */
    private static final String kRequestBackgroundPermissionNoShow = "_RBPNS";

    /**
     * Message text shown by the layout; setContent must be used to change it so the binding is
     * told through BR.content.
     */
    private String mContent;

    /**
     * Opens the self-start permission screen but leaves the dialog open and records nothing, so
     * the dialog can still be seen when the user comes back.
     */
    private View.OnClickListener mPositiveListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            SelfStartPermissionActivity.actionStar(getContext(), SelfStartPermissionViewModel.SELF_STAR_PERMISSION);
        }
    };

    /**
     * Saves the refusal before dismissing, so the flag is on disk even though the dialog goes away
     * at once.
     */
    private View.OnClickListener mNegativeListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            setNoLongerShow();
            getView().getDialog().dismiss();
        }
    };

    /**
     * Builds the message as app name + shared explanation + a brand-specific tail. Every branch
     * calls setContent, so mContent is never left null after attach.
     */
    @Override
    public void onViewAttached(View view) {
        int type = UtilOS.getBrandType();
        String m_app_name = getString(R.string.m_app_name);
        // brand types: 20/30 Huawei, 40 OPPO, 50 vivo, 1 Xiaomi
        switch (type) {
            case UtilOS.BRAND_HUA_WEI:
            case UtilOS.BRAND_HUA_WEI_HONOR:
                // Huawei devices get different instructions depending on whether UtilOS reports
                // Oreo or later.
                if (UtilOS.isOreo()) {
                    setContent(m_app_name + getString(R.string.dialog_request_background_permission_content) + getString(R.string.dialog_request_background_permission_content_huawei_after_oero, m_app_name));
                } else {
                    setContent(m_app_name + getString(R.string.dialog_request_background_permission_content) + getString(R.string.dialog_request_background_permission_content_huawei_before_oero, m_app_name));
                }
                break;
            case UtilOS.BRAND_OPPO:
                setContent(m_app_name + getString(R.string.dialog_request_background_permission_content) + getString(R.string.dialog_request_background_permission_content_oppo));
                break;
            case UtilOS.BRAND_VIVO:
                setContent(m_app_name + getString(R.string.dialog_request_background_permission_content) + getString(R.string.dialog_request_background_permission_content_vivo, m_app_name));
                break;
            case UtilOS.BRAND_XIAO_MI:
                setContent(m_app_name + getString(R.string.dialog_request_background_permission_content) + getString(R.string.dialog_request_background_permission_content_xiaomi));
                break;
            // Any brand not listed above gets the same tail text as the Xiaomi case.
            default:
                setContent(m_app_name + getString(R.string.dialog_request_background_permission_content) + getString(R.string.dialog_request_background_permission_content_xiaomi));
                break;

        }
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.dialog_request_background_permission;
    }

    /**
     * Returns true when there is no Context, so the caller treats the dialog as suppressed rather
     * than trying to show it. Returns false when the flag file is missing or cannot be read.
     */
    public boolean isNoLongerShow() {
        Context context = getContext();
        if (context == null) return true;

        boolean ret = false;
        String userId = LDUser.sharedInstance().curLoginUserId();
        File userDir = LLHelper.getUserDir(context, userId);
        File file = new File(userDir, userId + kRequestBackgroundPermissionNoShow);

        // No file means the user has never refused, so the dialog may be shown.
        if (!file.exists()) {
            return ret;
        }
        try {
            String inputFile = file.getAbsolutePath();
            try (FileInputStream fis = new FileInputStream(inputFile);
                 ObjectInputStream ois = new ObjectInputStream(fis)) {
                // The file holds one serialized Boolean written by setNoLongerShow; a different
                // object type throws ClassCastException and ends up in the catch below.
                ret = (Boolean) ois.readObject();
            }
        } catch (Exception e) {
            // A corrupt or unreadable file counts as "not refused", so the dialog can appear
            // again.
            e.printStackTrace();
            ret = false;
        }

        return ret;
    }

    /**
     * Uses the same directory and file name as isNoLongerShow, so the two must change together. A
     * write failure is only logged, and the dialog will then show again next time.
     */
    private void setNoLongerShow() {
        String userId = LDUser.sharedInstance().curLoginUserId();
        File userDir = LLHelper.getUserDir(getContext(), userId);
        File file = new File(userDir, userId + kRequestBackgroundPermissionNoShow);

        try {
            String out = file.getAbsolutePath();
            try (FileOutputStream fos = new FileOutputStream(out);
                 ObjectOutputStream oos = new ObjectOutputStream(fos)) {
                // The primitive true is autoboxed to Boolean, which is the type isNoLongerShow
                // casts to.
                oos.writeObject(true);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Setter that fires the data-binding change event; assigning mContent directly would not
     * refresh the view.
     */
    public void setContent(String content) {
        mContent = content;
        notifyPropertyChanged(BR.content);
    }

    @Bindable
    public String getContent() {
        return mContent;
    }

    @Bindable
    public View.OnClickListener getPositiveListener() {
        return mPositiveListener;
    }

    @Bindable
    public View.OnClickListener getNegativeListener() {
        return mNegativeListener;
    }

    private void requestPermissionXiaoMi() {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getContext().getPackageName(), null);
        intent.setData(uri);
        getContext().startActivity(intent);
    }

    private void requestPermissionHuaWei() {
        if (UtilOS.isOreo()) {
            requestPermissionHuaWeiAfterOreo();
        } else {
            requestPermissionHuaWeiBeforeOreo();
        }
    }

    private void requestPermissionHuaWeiAfterOreo() {
        Intent intent = new Intent();
        ComponentName componentName = new ComponentName("com.powerManageCourse.systemmanager",
                "com.powerManageCourse.systemmanager.startupmgr.ui.StartupNormalAppListActivity");
        intent.setComponent(componentName);
        getContext().startActivity(intent);
    }

    private void requestPermissionHuaWeiBeforeOreo() {
        Intent intent = new Intent();
        ComponentName componentName = new ComponentName("com.powerManageCourse.systemmanager",
                "com.powerManageCourse.systemmanager.optimize.process.ProtectActivity");
        intent.setComponent(componentName);
        getContext().startActivity(intent);
    }

    private void requestPermissionOPPO() {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getContext().getPackageName(), null);
        intent.setData(uri);
        getContext().startActivity(intent);
    }

    private void requestPermissionVIVO() {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_SETTINGS);
        getContext().startActivity(intent);
    }
}
