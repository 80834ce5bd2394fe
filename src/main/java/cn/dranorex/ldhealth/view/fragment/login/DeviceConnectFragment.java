/*
 * Shows the device connection step on the shared IncludeHfRecyclerBinding layout. createViewModel
 * picks a device status for DeviceConnectFragmentVModel from the arguments, falling back to its
 * DEVICE_CONNECT constant, and the view hooks are empty.
 */
package cn.dranorex.ldhealth.view.fragment.login;

import android.os.Bundle;
import android.support.annotation.NonNull;

import cn.dranorex.ldhealth.databinding.IncludeHfRecyclerBinding;
import cn.dranorex.ldhealth.viewmodel.login.DeviceConnectFragmentVModel;

import io.galvafen.library.viewmodel.ViewModelFragment;
import io.galvafen.utils.util.log.Logger;
import io.galvafen.utils.util.log.LoggerFactory;

public class DeviceConnectFragment extends ViewModelFragment<IncludeHfRecyclerBinding, DeviceConnectFragmentVModel> {
    public static final String TAG = "device_connect_fragment_tag";
    private Logger logger = LoggerFactory.getLogger(TAG);

    public static DeviceConnectFragment newInstance() {
        // The bundle created here is empty, so it carries no "param_device_status" value.
        DeviceConnectFragment fragment = new DeviceConnectFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initView() {

    }

    @NonNull
    @Override
    public DeviceConnectFragmentVModel createViewModel() {
        // Two fallbacks give DEVICE_CONNECT: null arguments, or a bundle without the int key. A
        // fragment made by newInstance hits the second case, so it always starts in
        // DEVICE_CONNECT; a different status needs a bundle that stores "param_device_status".
        return new DeviceConnectFragmentVModel(getArguments() != null ? getArguments().getInt("param_device_status", DeviceConnectFragmentVModel.DEVICE_CONNECT) : DeviceConnectFragmentVModel.DEVICE_CONNECT);
    }

    @Override
    public void onViewAttached(DeviceConnectFragmentVModel viewModel) {

    }
}
