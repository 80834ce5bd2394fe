/*
 * Opens the heart-rate alarm settings screen. intentFor builds a plain explicit intent with no
 * extras and the view model takes no arguments, so the settings logic lives in
 * AlarmStyleSettingViewModel and the shared recycler layout.
 */
package cn.dranorex.ldhealth.view.activity.hr;

import android.content.Context;
import android.content.Intent;

import cn.dranorex.ldhealth.databinding.IncludeHfRecyclerBinding;
import cn.dranorex.ldhealth.viewmodel.hr.AlarmStyleSettingViewModel;

import io.galvafen.library.viewmodel.ViewModelActivity;

/**
 * 心率界面 报警设置
 */
public class AlarmStyleSettingActivity extends ViewModelActivity<IncludeHfRecyclerBinding, AlarmStyleSettingViewModel> {

    public static Intent intentFor(Context context) {
        return new Intent(context, AlarmStyleSettingActivity.class);
    }

    @Override
    public AlarmStyleSettingViewModel createViewModel() {
        return new AlarmStyleSettingViewModel();
    }

    @Override
    public void onViewAttached(AlarmStyleSettingViewModel viewModel) {

    }
}
