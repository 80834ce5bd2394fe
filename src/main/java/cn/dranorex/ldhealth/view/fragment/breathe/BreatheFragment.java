/*
 * Hosts the breath training screen. It binds FragmentBreathTrainingBinding to a new
 * BreathTrainingVM and leaves all view logic to that view model, since the attach and init hooks
 * are empty.
 */
package cn.dranorex.ldhealth.view.fragment.breathe;

import android.os.Bundle;
import android.support.annotation.NonNull;

import cn.dranorex.ldhealth.databinding.FragmentBreathTrainingBinding;
import cn.dranorex.ldhealth.viewmodel.breathe.BreathTrainingVM;

import io.galvafen.library.viewmodel.ViewModelFragment;

public class BreatheFragment extends ViewModelFragment<FragmentBreathTrainingBinding, BreathTrainingVM> {
    /**
     * Attaches an empty arguments bundle, so the fragment carries no parameters.
     */
    public static BreatheFragment newInstance() {
        Bundle args = new Bundle();
        BreatheFragment fragment = new BreatheFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onViewAttached(BreathTrainingVM viewModel) {

    }

    @Override
    public void initView() {

    }

    @Override
    @NonNull
    public BreathTrainingVM createViewModel() {
        return new BreathTrainingVM();
    }
}
