/*
 * Pairs AnalysisReportHrVM with the shared IncludeHfRecyclerBinding layout. The fragment takes no
 * arguments and passes nothing to the view model, and both view hooks are empty, so all the
 * screen's behaviour lives in the view model.
 */
package cn.dranorex.ldhealth.view.fragment.hr;

import android.support.annotation.NonNull;

import cn.dranorex.ldhealth.databinding.IncludeHfRecyclerBinding;
import cn.dranorex.ldhealth.viewmodel.hr.AnalysisReportHrVM;

import io.galvafen.library.viewmodel.ViewModelFragment;

public class AnalysisReportHrFragment extends ViewModelFragment<IncludeHfRecyclerBinding, AnalysisReportHrVM> {

    public static AnalysisReportHrFragment newInstance() {
        return new AnalysisReportHrFragment();
    }

    @Override
    public void initView() {

    }

    @NonNull
    @Override
    public AnalysisReportHrVM createViewModel() {
        // No arguments or child fragment manager are handed over, unlike AnalysisReportFragment.
        return new AnalysisReportHrVM();
    }

    @Override
    public void onViewAttached(AnalysisReportHrVM viewModel) {

    }
}
