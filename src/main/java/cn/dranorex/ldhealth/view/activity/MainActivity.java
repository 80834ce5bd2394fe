package cn.dranorex.ldhealth.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.nortevex.ldlogic.BusinessLogicLayer.Config.LDConfig;
import cn.dranorex.ldhealth.databinding.IncludeBaseBottomTabViewModelBinding;
import cn.dranorex.ldhealth.view.activity.breathe.DeviceConnectActivity;
import cn.dranorex.ldhealth.viewmodel.BottomTabViewModel;
import cn.dranorex.ldhealth.viewmodel.login.DeviceConnectFragmentVModel;

import io.galvafen.library.viewmodel.ViewModelActivity;

/**
 * 主界面: the bottom tabs (ECG, analysis, breath, me). Opened with toDeviceConnect it first shows
 * the device connection in its login mode.
 */
public class MainActivity extends ViewModelActivity<IncludeBaseBottomTabViewModelBinding, BottomTabViewModel> {

    private static boolean sExist;

    public static Intent intentFor(Context context) {
        return intentFor(context, false);
    }

    public static Intent intentFor(Context context, boolean toDeviceConnect) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("toDeviceConnect", toDeviceConnect);
        return intent;
    }

    /**
     * True from onCreate until onDestroy of an instance.
     */
    public static boolean isExist() {
        return sExist;
    }

    @Override
    public BottomTabViewModel createViewModel() {
        return new BottomTabViewModel(getNavigator());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sExist = true;
        // The BLE layer needs an activity to ask for Bluetooth again after a failed scan.
        LDConfig.sharedInstance().setMainActivity(this);
        if (savedInstanceState == null && getIntent().getBooleanExtra("toDeviceConnect", false)) {
            startActivity(DeviceConnectActivity.intentFor(this, DeviceConnectFragmentVModel.DEVICE_CONNECT_FROM_LOGIN));
        }
    }

    @Override
    protected void onDestroy() {
        if (LDConfig.sharedInstance().getMainActivity() == this) {
            LDConfig.sharedInstance().setMainActivity(null);
        }
        sExist = false;
        super.onDestroy();
    }

    @Override
    public void onViewAttached(BottomTabViewModel viewModel) {

    }
}
