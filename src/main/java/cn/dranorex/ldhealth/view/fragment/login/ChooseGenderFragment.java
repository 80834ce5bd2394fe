/*
 * Shows the gender-choice step of the login flow by pairing ChooseGenderFragmentVModel with the
 * shared IncludeHfRecyclerBinding layout. The factory attaches an empty argument bundle, and the
 * view model is built without any input from the fragment.
 */
package cn.dranorex.ldhealth.view.fragment.login;

import android.os.Bundle;
import android.support.annotation.NonNull;

import cn.dranorex.ldhealth.databinding.IncludeHfRecyclerBinding;
import cn.dranorex.ldhealth.viewmodel.login.ChooseGenderFragmentVModel;

import io.galvafen.library.viewmodel.ViewModelFragment;

public class ChooseGenderFragment extends ViewModelFragment<IncludeHfRecyclerBinding,ChooseGenderFragmentVModel> {
    /**
     * Public tag string for this fragment; this file never reads it.
     */
    public static final String TAG="choose_gender_fragment_tag";
    public static ChooseGenderFragment newInstance(){
        ChooseGenderFragment fragment=new ChooseGenderFragment();
        // An empty bundle is attached only so getArguments() is non-null.
        Bundle bundle=new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }
    @Override
    public void initView() {

    }

    @NonNull
    @Override
    public ChooseGenderFragmentVModel createViewModel() {
        return new ChooseGenderFragmentVModel();
    }

    @Override
    public void onViewAttached(ChooseGenderFragmentVModel viewModel) {

    }
}
