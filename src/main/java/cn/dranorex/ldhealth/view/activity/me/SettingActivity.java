/*
 * Main settings screen whose only work is to hand the base ViewModelActivity a new
 * SettingViewModel; onCreate just defers to the superclass, and onViewAttached does nothing.
 */
package cn.dranorex.ldhealth.view.activity.me;

import android.os.Bundle;

import cn.dranorex.ldhealth.databinding.ActivitySettingBinding;
import cn.dranorex.ldhealth.viewmodel.me.SettingViewModel;

import io.galvafen.library.viewmodel.ViewModelActivity;

/**
 * 设置主界面
 */
public class SettingActivity extends ViewModelActivity<ActivitySettingBinding, SettingViewModel>{

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public SettingViewModel createViewModel() {
        return new SettingViewModel();
    }

    @Override
    public void onViewAttached(SettingViewModel view) {

    }
}
