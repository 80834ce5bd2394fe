/*
 * Shows the wearing-manner step of the login flow by binding WearingMannerFragmentVModel to the
 * shared IncludeHfRecyclerBinding layout. The factory attaches an empty argument bundle, and the
 * view model is created with no input from the fragment.
 */
package cn.dranorex.ldhealth.view.fragment.login;

import android.os.Bundle;
import android.support.annotation.NonNull;

import cn.dranorex.ldhealth.databinding.IncludeHfRecyclerBinding;
import cn.dranorex.ldhealth.viewmodel.login.WearingMannerFragmentVModel;

import io.galvafen.library.viewmodel.ViewModelFragment;

public class WearingMannerFragment extends ViewModelFragment<IncludeHfRecyclerBinding,WearingMannerFragmentVModel> {
    /**
     * Public tag string for this fragment; this file does not use it.
     */
    public static final String TAG = "wearing_manner_fragment_tag";
    public static WearingMannerFragment newInstance() {
        WearingMannerFragment fragment = new WearingMannerFragment();
        // An empty bundle is attached so getArguments() is non-null, even though no keys are read.
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initView() {

    }

    @NonNull
    @Override
    public WearingMannerFragmentVModel createViewModel() {
        return new WearingMannerFragmentVModel();
    }

    @Override
    public void onViewAttached(WearingMannerFragmentVModel viewModel) {

    }
}
