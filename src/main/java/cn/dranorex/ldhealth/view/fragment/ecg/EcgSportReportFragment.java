/*
 * Shows the ECG sport report list on the shared swipe-recycler layout binding. A new
 * EcgSportReportViewModel supplies the content, and this fragment's hooks are empty.
 */
package cn.dranorex.ldhealth.view.fragment.ecg;

import android.os.Bundle;
import android.support.annotation.NonNull;

import cn.dranorex.ldhealth.databinding.IncludeHfSwipeRecyclerBinding;
import cn.dranorex.ldhealth.viewmodel.ecg.EcgSportReportViewModel;

import io.galvafen.library.viewmodel.ViewModelFragment;

public class EcgSportReportFragment extends ViewModelFragment<IncludeHfSwipeRecyclerBinding, EcgSportReportViewModel> {
    /**
     * Takes no parameters. The empty bundle only gives the fragment a non-null arguments object.
     */
    public static EcgSportReportFragment newInstance() {
        Bundle args = new Bundle();

        EcgSportReportFragment fragment = new EcgSportReportFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onViewAttached(EcgSportReportViewModel viewModel) {

    }

    @Override
    public void initView() {

    }

    @Override
    @NonNull
    public EcgSportReportViewModel createViewModel() {
        return new EcgSportReportViewModel();
    }
}
