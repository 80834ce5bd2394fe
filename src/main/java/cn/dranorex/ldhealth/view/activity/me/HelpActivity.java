/*
 * Help and feedback screen that reuses the settings layout binding with a HelpViewModel and takes
 * no Intent input.
 */
package cn.dranorex.ldhealth.view.activity.me;

import android.os.Bundle;

import cn.dranorex.ldhealth.databinding.ActivitySettingBinding;
import cn.dranorex.ldhealth.viewmodel.me.HelpViewModel;

import io.galvafen.library.viewmodel.ViewModelActivity;

/**
 * 帮助与反馈
 * Activity
 */

public class HelpActivity extends ViewModelActivity<ActivitySettingBinding,HelpViewModel> {
    /**
     * Defers entirely to the base onCreate.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public HelpViewModel createViewModel() {
        return new HelpViewModel();
    }

    @Override
    public void onViewAttached(HelpViewModel helpViewModel) {

    }

}
