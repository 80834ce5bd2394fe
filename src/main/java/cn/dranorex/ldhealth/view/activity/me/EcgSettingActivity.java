/*
 * Settings screen for the ECG instrument; it binds its layout to a new EcgSettingViewModel and
 * needs no Intent input.
 */
package cn.dranorex.ldhealth.view.activity.me;

import android.os.Bundle;

import cn.dranorex.ldhealth.databinding.ActivityEcgSettingBinding;
import cn.dranorex.ldhealth.viewmodel.me.EcgSettingViewModel;

import io.galvafen.library.viewmodel.ViewModelActivity;

/**
 * 我的心电仪设置
 * activity
 */

public class EcgSettingActivity extends ViewModelActivity<ActivityEcgSettingBinding,EcgSettingViewModel> {
    /**
     * Defers entirely to the base onCreate.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public EcgSettingViewModel createViewModel() {
        return new EcgSettingViewModel();
    }

    @Override
    public void onViewAttached(EcgSettingViewModel ecgSettingViewModel) {

    }

}
