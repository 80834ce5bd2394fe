/*
 * Hosts the heart-rate screen on FragmentRateBinding and passes two inputs to HeartRateViewModel:
 * the child fragment manager and a show-title flag. The flag goes into the argument bundle in
 * newInstance and is read back when the view model is built, so both sides must use the same key.
 */
package cn.dranorex.ldhealth.view.fragment.hr;

import android.os.Bundle;
import android.support.annotation.NonNull;

import cn.dranorex.ldhealth.databinding.FragmentRateBinding;
import cn.dranorex.ldhealth.viewmodel.hr.HeartRateViewModel;

import io.galvafen.library.viewmodel.ViewModelFragment;

public class HeartRateFragment extends ViewModelFragment<FragmentRateBinding, HeartRateViewModel> {

    public static final String TAG = "heart_rate_fragment_tag";

    public static HeartRateFragment newInstance() {
        // The no-argument factory always asks for the title to be shown.
        return newInstance(true);
    }


    public static HeartRateFragment newInstance(boolean showTitle) {
        Bundle args = new Bundle();
        // This key string must match the one read in createViewModel, or the flag falls back to
        // true.
        args.putBoolean("param_fragment_show_title", showTitle);
        HeartRateFragment fragment = new HeartRateFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @NonNull
    @Override
    public HeartRateViewModel createViewModel() {
        // getBoolean returns true when the key is missing, so a bundle without the flag still
        // shows the title. getArguments() must be non-null here, which holds when the fragment is
        // built through newInstance.
        return new HeartRateViewModel(getChildFragmentManager(), getArguments().getBoolean("param_fragment_show_title", true));
    }

    @Override
    public void initView() {

    }

    @Override
    public void onViewAttached(HeartRateViewModel viewModel) {

    }
}
