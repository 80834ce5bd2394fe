/*
 * Binds EnergyViewModel to the shared IncludeHfRecyclerBinding layout. It is created through a
 * factory that sets an empty argument bundle, and the fragment adds no view setup of its own.
 */
package cn.dranorex.ldhealth.view.fragment.hr;

import android.os.Bundle;
import android.support.annotation.NonNull;

import cn.dranorex.ldhealth.databinding.IncludeHfRecyclerBinding;
import cn.dranorex.ldhealth.viewmodel.hr.EnergyViewModel;

import io.galvafen.library.viewmodel.ViewModelFragment;

public class EnergyFragment extends ViewModelFragment<IncludeHfRecyclerBinding, EnergyViewModel> {
    public static EnergyFragment newInstance() {

        // The bundle carries no keys; it only makes sure the fragment has an arguments object once
        // created.
        Bundle args = new Bundle();

        EnergyFragment fragment = new EnergyFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @NonNull
    @Override
    public EnergyViewModel createViewModel() {
        return new EnergyViewModel();
    }

    @Override
    public void initView() {

    }

    @Override
    public void onViewAttached(EnergyViewModel viewModel) {

    }
}
