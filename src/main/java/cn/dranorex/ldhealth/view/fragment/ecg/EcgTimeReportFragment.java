/*
 * Shows the ECG time report list on the shared swipe-recycler layout binding. A new
 * EcgTimeReportViewModel supplies the content, and this fragment's hooks are empty.
 */
package cn.dranorex.ldhealth.view.fragment.ecg;

import android.os.Bundle;
import android.support.annotation.NonNull;

import cn.dranorex.ldhealth.databinding.IncludeHfSwipeRecyclerBinding;
import cn.dranorex.ldhealth.viewmodel.ecg.EcgTimeReportViewModel;

import io.galvafen.library.viewmodel.ViewModelFragment;

public class EcgTimeReportFragment extends ViewModelFragment<IncludeHfSwipeRecyclerBinding, EcgTimeReportViewModel> {
    /**
     * Takes no parameters. The empty bundle only gives the fragment a non-null arguments object.
     */
    public static EcgTimeReportFragment newInstance() {
        Bundle args = new Bundle();

        EcgTimeReportFragment fragment = new EcgTimeReportFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onViewAttached(EcgTimeReportViewModel viewModel) {

    }

    @Override
    public void initView() {

    }

    @Override
    @NonNull
    public EcgTimeReportViewModel createViewModel() {
        return new EcgTimeReportViewModel();
    }
}
