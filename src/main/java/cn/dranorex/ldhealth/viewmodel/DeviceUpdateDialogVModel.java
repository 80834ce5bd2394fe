/*
 * Backs the update progress dialog layout. setProgress passes the value straight to the bound
 * progress widget, so it only works once a view and its binding are attached.
 */
package cn.dranorex.ldhealth.viewmodel;

import android.view.View;

import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.databinding.DialogUpdateProgressBinding;

import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.view.ViewInterface;

/**
 * Description：设备更新弹窗
 */

public class DeviceUpdateDialogVModel extends BaseViewModel<ViewInterface<DialogUpdateProgressBinding>> {

    @Override
    public int getItemLayoutId() {
        return R.layout.dialog_update_progress;
    }

    @Override
    public void onViewAttached(View view) {

    }

    public void setProgress(float progress) {
        getView().getBinding().dialogProgress.setProgress(progress);
    }
}
