/*
 * Binds RecoverViewModel to the shared IncludeHfRecyclerBinding layout. It is built through a
 * factory that sets an empty argument bundle, and the fragment contributes no view setup of its
 * own.
 */
package cn.dranorex.ldhealth.view.fragment.hr;

import android.os.Bundle;
import android.support.annotation.NonNull;

import cn.dranorex.ldhealth.databinding.IncludeHfRecyclerBinding;
import cn.dranorex.ldhealth.viewmodel.hr.RecoverViewModel;

import io.galvafen.library.viewmodel.ViewModelFragment;

public class RecoverFragment extends ViewModelFragment<IncludeHfRecyclerBinding, RecoverViewModel> {
    public static RecoverFragment newInstance() {

        // The bundle stays empty; it only gives the fragment a non-null arguments object.
        Bundle args = new Bundle();

        RecoverFragment fragment = new RecoverFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @NonNull
    @Override
    public RecoverViewModel createViewModel() {
        return new RecoverViewModel();
    }

    @Override
    public void initView() {

    }

    @Override
    public void onViewAttached(RecoverViewModel viewModel) {

    }
}
