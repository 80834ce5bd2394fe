/*
 * System-permissions screen that supplies a fresh SystemPermissionViewModel, reads no intent
 * extras, and adds nothing in onCreate or onViewAttached, so its behaviour rests on the base
 * ViewModelActivity and the view model.
 */
package cn.dranorex.ldhealth.view.activity.me;

import android.os.Bundle;

import cn.dranorex.ldhealth.databinding.ActivitySystemPerssionBinding;
import cn.dranorex.ldhealth.viewmodel.me.SystemPermissionViewModel;

import io.galvafen.library.viewmodel.ViewModelActivity;

/**
 * 系统权限
 */
public class SystemPermissionActivity extends ViewModelActivity<ActivitySystemPerssionBinding, SystemPermissionViewModel>{

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public SystemPermissionViewModel createViewModel() {
        return new SystemPermissionViewModel();
    }

    @Override
    public void onViewAttached(SystemPermissionViewModel view) {

    }
}
