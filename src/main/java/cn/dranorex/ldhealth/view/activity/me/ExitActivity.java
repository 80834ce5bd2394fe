/*
 * Exit screen that takes no Intent input and only binds its layout to a new ExitViewModel, which
 * holds whatever behavior the screen has.
 */
package cn.dranorex.ldhealth.view.activity.me;

import cn.dranorex.ldhealth.databinding.ActivityExitBinding;
import cn.dranorex.ldhealth.viewmodel.me.ExitViewModel;

import io.galvafen.library.viewmodel.ViewModelActivity;

/**
 * 退出transparent activity
 */

public class ExitActivity extends ViewModelActivity<ActivityExitBinding,ExitViewModel> {

    @Override
    public ExitViewModel createViewModel() {
        return new ExitViewModel();
    }

    @Override
    public void onViewAttached(ExitViewModel exitViewModel) {

    }
}
