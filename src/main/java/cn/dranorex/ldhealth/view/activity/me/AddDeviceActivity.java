/*
 * Hosts the add-device flow on the device-connect layout and relays Android callbacks to listeners
 * on the RxBus. The view model is built in add mode. Activity results and permission results are
 * both repackaged as maps and sent under one tag, so code listening for the device scan can react
 * without holding a reference to this activity.
 */
package cn.dranorex.ldhealth.view.activity.me;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;

import cn.dranorex.ldhealth.databinding.ActivityDeviceConnectBinding;
import cn.dranorex.ldhealth.rxbus.RxBus;
import cn.dranorex.ldhealth.viewmodel.breathe.DeviceConnectViewModel;
import cn.dranorex.ldhealth.viewmodel.login.DeviceConnectFragmentVModel;

import io.galvafen.library.viewmodel.ViewModelActivity;

import java.util.HashMap;
import java.util.Map;

/**
 *  添加设备VIEW
 */

public class AddDeviceActivity extends ViewModelActivity<ActivityDeviceConnectBinding,DeviceConnectViewModel> {

    public static Intent intentFor(Context context){
        return new Intent(context, AddDeviceActivity.class);
    }

    /**
     * DEVICE_ADD goes to the view model as given. Other screens that reuse
     * DeviceConnectViewModel may pass a different value.
     */
    @Override
    public DeviceConnectViewModel createViewModel() {
        return new DeviceConnectViewModel(DeviceConnectFragmentVModel.DEVICE_ADD);
    }

    @Override
    public void onViewAttached(DeviceConnectViewModel vModel) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the two codes are sent; the result Intent is not forwarded, so listeners cannot
        // read any data it carried.
        Map<String,Integer> map = new HashMap<>();
        map.put("requestCode",requestCode);
        map.put("resultCode",resultCode);
        RxBus.getDefault().send(map,"param_device_scan_request_result");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Uses the same tag as activity results, so listeners tell the two apart by key: this map
        // has permissions and grantResults but no resultCode.
        Map<String,Object> map = new HashMap<>();
        map.put("requestCode",requestCode);
        map.put("permissions",permissions);
        map.put("grantResults",grantResults);
        RxBus.getDefault().send(map,"param_device_scan_request_result");
    }
}
