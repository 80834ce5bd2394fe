/*
 * Shows health data for one user: the caller passes the user and a display name in the Intent, and
 * both are read back to build the view model.
 */
package cn.dranorex.ldhealth.view.activity.me;

import android.content.Context;
import android.content.Intent;

import cn.nortevex.ldlogic.DataAccessLayer.Model.User.LLModelUser;
import cn.dranorex.ldhealth.databinding.ActivityHealthDataBinding;
import cn.dranorex.ldhealth.viewmodel.me.HealthDataViewModel;

import io.galvafen.library.viewmodel.ViewModelActivity;

/**
 *  健康数据
 */

public class HealthDataActivity extends ViewModelActivity<ActivityHealthDataBinding,HealthDataViewModel> {

    /**
     * The keys written here must match those read in createViewModel.
     */
    public static Intent intentFor(Context context, LLModelUser user, String petName){
        Intent intent = new Intent(context, HealthDataActivity.class);
        intent.putExtra("param_health_data",user);
        intent.putExtra("param_health_nickname",petName);
        return intent;
    }

    @Override
    public HealthDataViewModel createViewModel() {
        // The user is cast back from Serializable; a missing extra yields null for either
        // argument.
        return new HealthDataViewModel((LLModelUser) getIntent().getSerializableExtra("param_health_data"),getIntent().getStringExtra("param_health_nickname"));
    }

    @Override
    public void onViewAttached(HealthDataViewModel healthDataViewModel) {

    }


}
