/*
 * Health state screen that takes no Intent input and binds its layout to a new
 * HealthStateViewModel.
 */
package cn.dranorex.ldhealth.view.activity.me;

import android.content.Context;
import android.content.Intent;

import cn.dranorex.ldhealth.databinding.ActivityHealthStateBinding;
import cn.dranorex.ldhealth.viewmodel.me.HealthStateViewModel;

import io.galvafen.library.viewmodel.ViewModelActivity;

/**
 * 健康状态VIEW
 */

public class HealthStateActivity extends ViewModelActivity<ActivityHealthStateBinding,HealthStateViewModel> {

    /**
     * Explicit Intent with no extras, since createViewModel reads none.
     */
    public static Intent intentFor(Context context){
        return new Intent(context, HealthStateActivity.class);
    }

    @Override
    public HealthStateViewModel createViewModel() {
        return new HealthStateViewModel();
    }

    @Override
    public void onViewAttached(HealthStateViewModel healthStateViewModel) {

    }

}
