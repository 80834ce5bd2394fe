/*
 * Shows the ECG analysis list on the shared swipe-recycler layout binding. A new
 * EcgAnalysisViewModel created for each fragment does the work, and the hooks here are empty.
 */
package cn.dranorex.ldhealth.view.fragment.ecg;

import android.os.Bundle;
import android.support.annotation.NonNull;

import cn.dranorex.ldhealth.databinding.IncludeHfSwipeRecyclerBinding;
import cn.dranorex.ldhealth.viewmodel.ecg.EcgAnalysisViewModel;

import io.galvafen.library.viewmodel.ViewModelFragment;

public class EcgAnalysisFragment extends ViewModelFragment<IncludeHfSwipeRecyclerBinding, EcgAnalysisViewModel> {
    /**
     * Takes no parameters. The empty bundle only gives the fragment a non-null arguments object.
     */
    public static EcgAnalysisFragment newInstance() {
        Bundle args = new Bundle();

        EcgAnalysisFragment fragment = new EcgAnalysisFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onViewAttached(EcgAnalysisViewModel viewModel) {

    }

    @Override
    public void initView() {

    }

    @Override
    @NonNull
    public EcgAnalysisViewModel createViewModel() {
        return new EcgAnalysisViewModel();
    }

    /**
     * Adds nothing beyond the base class teardown.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
