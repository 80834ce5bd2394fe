/*
 * Opens a screen backed by TrainingViewModel with no extras. intentFor builds a plain explicit
 * intent and the view model is created without arguments, so the behavior sits in the view model
 * and its layout binding.
 */
package cn.dranorex.ldhealth.view.activity.breathe;

import android.content.Context;
import android.content.Intent;

import cn.dranorex.ldhealth.databinding.IncludeHfRecyclerBinding;
import cn.dranorex.ldhealth.viewmodel.breathe.TrainingViewModel;

import io.galvafen.library.viewmodel.ViewModelActivity;

/**
 * 调频暂停页
 */
public class TrainingActivity extends ViewModelActivity<IncludeHfRecyclerBinding, TrainingViewModel> {

    public static Intent intentFor(Context context) {
        return new Intent(context, TrainingActivity.class);
    }

    @Override
    public TrainingViewModel createViewModel() {
        return new TrainingViewModel();
    }

    @Override
    public void onViewAttached(TrainingViewModel viewModel) {

    }

}
