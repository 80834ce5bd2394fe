/*
 * Hosts the analysis report screen as a fragment tied to FragmentAnalysisReportBinding and
 * AnalysisReportVM. Its only work is to build that view model with this fragment's child fragment
 * manager; the view hooks are empty.
 */
package cn.dranorex.ldhealth.view.fragment.hr;

import android.support.annotation.NonNull;

import cn.dranorex.ldhealth.databinding.FragmentAnalysisReportBinding;
import cn.dranorex.ldhealth.viewmodel.hr.AnalysisReportVM;

import io.galvafen.library.viewmodel.ViewModelFragment;

public class AnalysisReportFragment extends ViewModelFragment<FragmentAnalysisReportBinding, AnalysisReportVM> {

    public static AnalysisReportFragment newInstance() {
        return new AnalysisReportFragment();
    }

    @Override
    public void initView() {

    }

    @NonNull
    @Override
    public AnalysisReportVM createViewModel() {
        // The child fragment manager scopes any fragments the view model adds to this fragment's
        // own lifecycle rather than the activity's.
        return new AnalysisReportVM(getChildFragmentManager());
    }

    @Override
    public void onViewAttached(AnalysisReportVM viewModel) {

    }
}
