/*
 * Ties PressureViewModel to the shared IncludeHfRecyclerBinding layout. The factory attaches an
 * empty argument bundle and the fragment leaves both view hooks empty, so the view model holds all
 * of the logic.
 */
package cn.dranorex.ldhealth.view.fragment.hr;

import android.os.Bundle;
import android.support.annotation.NonNull;

import cn.dranorex.ldhealth.databinding.IncludeHfRecyclerBinding;
import cn.dranorex.ldhealth.viewmodel.hr.PressureViewModel;

import io.galvafen.library.viewmodel.ViewModelFragment;

public class PressureFragment extends ViewModelFragment<IncludeHfRecyclerBinding, PressureViewModel> {
    public static PressureFragment newInstance() {

        // No keys are written, so the view model is built the same way whatever arguments the
        // fragment has.
        Bundle args = new Bundle();

        PressureFragment fragment = new PressureFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @NonNull
    @Override
    public PressureViewModel createViewModel() {
        return new PressureViewModel();
    }

    @Override
    public void initView() {

    }

    @Override
    public void onViewAttached(PressureViewModel viewModel) {

    }
}
