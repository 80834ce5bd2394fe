/*
 * Builds and immediately shows two MaterialDialog confirmation dialogs that share the same title,
 * button texts and primary-colored positive button. Each method returns the shown dialog so the
 * caller can dismiss it later. Only the positive button and cancellation are wired to callbacks;
 * the negative button gets no callback of its own.
 */
package cn.dranorex.ldhealth.util;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.content.ContextCompat;

import cn.dranorex.ldhealth.R;

import com.afollestad.materialdialogs.MaterialDialog;

/**
 * 各服务提示
 */

public class LDialogUtils {
    /**
     * Private, so the class is used only through its static methods.
     */
    private LDialogUtils() {

    }


    /**
     * The body text comes from a fixed string resource.
     */
    public static MaterialDialog showNoWifiRefreshDialog(Context context,
                                                         MaterialDialog.SingleButtonCallback positiveCallback,
                                                         DialogInterface.OnCancelListener cancelCallback) {
        // cancelCallback fires when the dialog is cancelled, for example by the back key, not when
        // the negative button is pressed.
        return new MaterialDialog.Builder(context)
                .content(context.getString(R.string.relative_ecg_friend_data_content))
                .title(context.getString(R.string.relative_ecg_friend_data_title))
                .negativeText(context.getString(R.string.relative_ecg_friend_data_negative))
                .positiveColor(ContextCompat.getColor(context, R.color.colorPrimary))
                .positiveText(context.getString(R.string.relative_ecg_friend_data_positive))
                .onPositive(positiveCallback)
                .cancelListener(cancelCallback)
                .show();
    }

    /**
     * Same as the other dialog, except that the caller supplies the body text.
     */
    public static MaterialDialog showDownloadMyDataDialog(Context context,
                                                          String content,
                                                          MaterialDialog.SingleButtonCallback positiveCallback,
                                                          DialogInterface.OnCancelListener cancelCallback) {
        return new MaterialDialog.Builder(context)
                .content(content)
                .title(context.getString(R.string.relative_ecg_friend_data_title))
                .negativeText(context.getString(R.string.relative_ecg_friend_data_negative))
                .positiveColor(ContextCompat.getColor(context, R.color.colorPrimary))
                .positiveText(context.getString(R.string.relative_ecg_friend_data_positive))
                .onPositive(positiveCallback)
                .cancelListener(cancelCallback)
                .show();
    }
}
