/*
 * Shows the weight-choice step on the shared IncludeHfRecyclerBinding layout. A from-person-info
 * flag is written into the argument bundle by newInstance and read back in createViewModel, so
 * both sides must use the same key and the same false default.
 */
package cn.dranorex.ldhealth.view.fragment.login;

import android.os.Bundle;
import android.support.annotation.NonNull;

import cn.dranorex.ldhealth.databinding.IncludeHfRecyclerBinding;
import cn.dranorex.ldhealth.viewmodel.login.ChooseWeightFragmentVModel;

import io.galvafen.library.viewmodel.ViewModelFragment;

public class ChooseWeightFragment extends ViewModelFragment<IncludeHfRecyclerBinding,ChooseWeightFragmentVModel> {

    public static final String TAG = "choose_weight_fragment_tag";

    public static ChooseWeightFragment newInstance() {
        // The no-argument factory marks the fragment as not opened from the person-info activity.
        return newInstance(false);
    }

    public static ChooseWeightFragment newInstance(boolean isFromPerson) {
        ChooseWeightFragment fragment = new ChooseWeightFragment();
        Bundle bundle = new Bundle();
        // The key must stay identical to the one read in createViewModel, or the flag silently
        // becomes false.
        bundle.putBoolean("from_person_info_activity", isFromPerson);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initView() {

    }

    @NonNull
    @Override
    public ChooseWeightFragmentVModel createViewModel() {
        // When the key is absent, getBoolean returns false.
        return new ChooseWeightFragmentVModel(getArguments().getBoolean("from_person_info_activity", false));
    }

    @Override
    public void onViewAttached(ChooseWeightFragmentVModel viewModel) {

    }
}
