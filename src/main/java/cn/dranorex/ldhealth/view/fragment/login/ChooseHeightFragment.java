/*
 * Shows the height-choice step on the shared IncludeHfRecyclerBinding layout. The factory stores
 * whether the fragment was opened from the person-info activity, and createViewModel reads that
 * flag back into ChooseHeightFragmentVModel, so both sides must use the same key.
 */
package cn.dranorex.ldhealth.view.fragment.login;

import android.os.Bundle;
import android.support.annotation.NonNull;

import cn.dranorex.ldhealth.databinding.IncludeHfRecyclerBinding;
import cn.dranorex.ldhealth.viewmodel.login.ChooseHeightFragmentVModel;

import io.galvafen.library.viewmodel.ViewModelFragment;

public class ChooseHeightFragment extends ViewModelFragment<IncludeHfRecyclerBinding,ChooseHeightFragmentVModel> {

    public static final String TAG = "choose_height_fragment_tag";

    public static ChooseHeightFragment newInstance(){
        // The no-argument factory treats the fragment as not opened from the person-info activity.
        return newInstance(false);
    }

    public static ChooseHeightFragment newInstance(boolean isFromPerson) {
        ChooseHeightFragment fragment = new ChooseHeightFragment();
        Bundle bundle = new Bundle();
        // This key must match the one read in createViewModel; the same key string is used by
        // ChooseWeightFragment.
        bundle.putBoolean("from_person_info_activity", isFromPerson);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initView() {

    }

    @NonNull
    @Override
    public ChooseHeightFragmentVModel createViewModel() {
        // getBoolean falls back to false when the key is missing, matching the no-argument
        // factory's default.
        return new ChooseHeightFragmentVModel(getArguments().getBoolean("from_person_info_activity", false));
    }

    @Override
    public void onViewAttached(ChooseHeightFragmentVModel viewModel) {

    }
}
