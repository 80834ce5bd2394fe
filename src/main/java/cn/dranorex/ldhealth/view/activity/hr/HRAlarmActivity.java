/*
 * Opens the heart-rate alarm screen from a plain explicit intent. HRAlarmViewModel is created with
 * no arguments and handles the screen through the shared recycler layout binding.
 */
package cn.dranorex.ldhealth.view.activity.hr;

import android.content.Context;
import android.content.Intent;

import cn.dranorex.ldhealth.databinding.IncludeHfRecyclerBinding;
import cn.dranorex.ldhealth.viewmodel.hr.HRAlarmViewModel;

import io.galvafen.library.viewmodel.ViewModelActivity;

/**
 * 心率 报警界面
 */
public class HRAlarmActivity extends ViewModelActivity<IncludeHfRecyclerBinding, HRAlarmViewModel> {

    public static Intent intentFor(Context context) {
        return new Intent(context, HRAlarmActivity.class);
    }

    @Override
    public HRAlarmViewModel createViewModel() {
        return new HRAlarmViewModel();
    }

    @Override
    public void onViewAttached(HRAlarmViewModel viewModel) {

    }
}
