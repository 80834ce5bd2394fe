/*
 * Pairs CalorieVModel with the shared IncludeHfRecyclerBinding layout. The factory attaches an
 * empty argument bundle and both view hooks are empty, so the view model carries all of the
 * screen's behaviour.
 */
package cn.dranorex.ldhealth.view.fragment.hr;

import android.os.Bundle;
import android.support.annotation.NonNull;

import cn.dranorex.ldhealth.databinding.IncludeHfRecyclerBinding;
import cn.dranorex.ldhealth.viewmodel.hr.energy.CalorieVModel;

import io.galvafen.library.viewmodel.ViewModelFragment;

public class CalorieFragment extends ViewModelFragment<IncludeHfRecyclerBinding, CalorieVModel> {
    public static CalorieFragment newInstance() {

        // An empty bundle is still attached so getArguments() is non-null later, though nothing
        // here reads any key from it.
        Bundle args = new Bundle();

        CalorieFragment fragment = new CalorieFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @NonNull
    @Override
    public CalorieVModel createViewModel() {
        return new CalorieVModel();
    }

    @Override
    public void initView() {

    }

    @Override
    public void onViewAttached(CalorieVModel viewModel) {

    }
}
