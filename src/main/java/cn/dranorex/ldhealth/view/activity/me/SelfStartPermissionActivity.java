/*
 * Screen for managing auto-start permissions, opened through actionStar with an int permission
 * type. The type travels in the intent extra "permissionType" and is read back in createViewModel,
 * so the view model is built with it.
 */
package cn.dranorex.ldhealth.view.activity.me;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.dranorex.ldhealth.databinding.ActivitySelftStartPermissionBinding;
import cn.dranorex.ldhealth.viewmodel.me.SelfStartPermissionViewModel;

import io.galvafen.library.viewmodel.ViewModelActivity;

/**
 * 自启动权限管理界面
 */
public class SelfStartPermissionActivity extends ViewModelActivity<ActivitySelftStartPermissionBinding, SelfStartPermissionViewModel> {

    public static void actionStar(Context context, int permissionType){
        Intent intent = new Intent(context,SelfStartPermissionActivity.class);
        intent.putExtra("permissionType",permissionType);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public SelfStartPermissionViewModel createViewModel() {
        // If the launch intent lacks the extra, for example when started without actionStar, the
        // view model receives type 0.
        return new SelfStartPermissionViewModel(getIntent().getIntExtra("permissionType",0));
    }

    @Override
    public void onViewAttached(SelfStartPermissionViewModel view) {

    }
}
