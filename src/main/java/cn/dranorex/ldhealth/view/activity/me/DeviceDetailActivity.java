/*
 * Detail screen for one device. The caller passes the device in the Intent together with the flag
 * stored under device_update_rom, and both are read back to build the view model.
 */
package cn.dranorex.ldhealth.view.activity.me;

import android.content.Context;
import android.content.Intent;

import cn.nortevex.ldlogic.DataAccessLayer.Model.Device.LLModelDevice;
import cn.dranorex.ldhealth.databinding.IncludeHfRecyclerBinding;
import cn.dranorex.ldhealth.viewmodel.me.DeviceDetailViewModel;

import io.galvafen.library.viewmodel.ViewModelActivity;

/**
 * 首页手环详情VIEW
 */

public class DeviceDetailActivity extends ViewModelActivity<IncludeHfRecyclerBinding,DeviceDetailViewModel> {

    /**
     * Defaults the update flag to false.
     */
    public static Intent intentFor(Context context, LLModelDevice device){
        return intentFor(context,device,false);
    }

    public static Intent intentFor(Context context, LLModelDevice device,boolean isCanUpdate){
        Intent intent = new Intent(context, DeviceDetailActivity.class);
        intent.putExtra("param_device",device);
        intent.putExtra("device_update_rom",isCanUpdate);
        return intent;
    }

    @Override
    public DeviceDetailViewModel createViewModel() {
        // A missing device extra gives null; a missing flag gives false.
        return new DeviceDetailViewModel((LLModelDevice) getIntent().getSerializableExtra("param_device"),getIntent().getBooleanExtra("device_update_rom",false));
    }

    @Override
    public void onViewAttached(DeviceDetailViewModel deviceDetailViewModel) {

    }


}
