/*
 * Hosts the device-connection screen by showing a DeviceConnectFragment in fly_content and handing
 * it the status this view model was created with.
 */
package cn.dranorex.ldhealth.viewmodel.breathe;

import android.view.View;

import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.databinding.ActivityDeviceConnectBinding;
import cn.dranorex.ldhealth.view.fragment.login.DeviceConnectFragment;

import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.view.FragmentActivityInterface;

public class DeviceConnectViewModel extends BaseViewModel<FragmentActivityInterface<ActivityDeviceConnectBinding>> {

    private int mStatus;

    public DeviceConnectViewModel(int status) {
        mStatus = status;
    }

    @Override
    public void onViewAttached(View view) {
        // A fragment already registered under the tag is reused instead of a new one being
        // created. In both cases the status is written into its arguments under
        // param_device_status, so a reused fragment also gets the current value.
        DeviceConnectFragment f = (DeviceConnectFragment) getView().getNavigator()
                .findFragmentByTag("device_connect_fragment_tag");
        if (f == null) {
            f = DeviceConnectFragment.newInstance();
        }
        f.getArguments().putInt("param_device_status",mStatus);
        getView().getNavigator().showFragment(R.id.fly_content, f, "device_connect_fragment_tag");
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.activity_device_connect;
    }
}
