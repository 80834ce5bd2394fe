/*
 * Fragment that pairs the shared IncludeHfRecyclerBinding layout with a new ChangeGenderViewModel.
 * Its initView and onViewAttached are empty, so any behaviour on this screen comes from the view
 * model.
 */
package cn.dranorex.ldhealth.view.fragment.me;

import android.os.Bundle;
import android.support.annotation.NonNull;

import cn.dranorex.ldhealth.databinding.IncludeHfRecyclerBinding;
import cn.dranorex.ldhealth.viewmodel.me.ChangeGenderViewModel;

import io.galvafen.library.viewmodel.ViewModelFragment;

public class ChangeGenderFragment extends ViewModelFragment<IncludeHfRecyclerBinding, ChangeGenderViewModel> {
    public static final String TAG = "change_gender_fragment_tag";

    @NonNull
    @Override
    public ChangeGenderViewModel createViewModel() {
        return new ChangeGenderViewModel();
    }

    @Override
    public void initView() {

    }

    /**
     * Attaches an empty Bundle, so getArguments() is non-null for instances built here even though
     * nothing is read from it.
     */
    public static ChangeGenderFragment newInstance() {

        Bundle args = new Bundle();

        ChangeGenderFragment fragment = new ChangeGenderFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onViewAttached(ChangeGenderViewModel viewModel) {

    }
}
