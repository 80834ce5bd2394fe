/*
 * Connects StressVModel to the shared IncludeHfRecyclerBinding layout. The factory sets an empty
 * argument bundle and every view hook is empty, so the view model alone defines the screen's
 * behaviour.
 */
package cn.dranorex.ldhealth.view.fragment.hr;

import android.os.Bundle;
import android.support.annotation.NonNull;

import cn.dranorex.ldhealth.databinding.IncludeHfRecyclerBinding;
import cn.dranorex.ldhealth.viewmodel.hr.stress.StressVModel;

import io.galvafen.library.viewmodel.ViewModelFragment;

public class StressFragment extends ViewModelFragment<IncludeHfRecyclerBinding, StressVModel> {
    public static StressFragment newInstance() {

        // Nothing is put into this bundle, and createViewModel reads nothing back from it.
        Bundle args = new Bundle();

        StressFragment fragment = new StressFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @NonNull
    @Override
    public StressVModel createViewModel() {
        return new StressVModel();
    }

    @Override
    public void initView() {

    }

    @Override
    public void onViewAttached(StressVModel viewModel) {

    }
}
