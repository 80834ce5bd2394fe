/*
 * Connects HRGraphViewModel to the shared IncludeHfRecyclerBinding layout. The factory gives it an
 * empty argument bundle and the fragment leaves every view hook empty, so the view model alone
 * drives the screen.
 */
package cn.dranorex.ldhealth.view.fragment.hr;

import android.os.Bundle;
import android.support.annotation.NonNull;

import cn.dranorex.ldhealth.databinding.IncludeHfRecyclerBinding;
import cn.dranorex.ldhealth.viewmodel.hr.HRGraphViewModel;

import io.galvafen.library.viewmodel.ViewModelFragment;

public class HRGraphFragment extends ViewModelFragment<IncludeHfRecyclerBinding, HRGraphViewModel> {
    public static HRGraphFragment newInstance() {

        // Nothing is stored in this bundle, so the view model's constructor receives no settings
        // from it.
        Bundle args = new Bundle();

        HRGraphFragment fragment = new HRGraphFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @NonNull
    @Override
    public HRGraphViewModel createViewModel() {
        return new HRGraphViewModel();
    }

    @Override
    public void initView() {

    }

    @Override
    public void onViewAttached(HRGraphViewModel viewModel) {

    }
}
