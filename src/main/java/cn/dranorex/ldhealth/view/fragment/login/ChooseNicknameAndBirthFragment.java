/*
 * Shows the nickname and birth-date step of the login flow by binding
 * ChooseNicknameAndBirthFragmentVModel to the shared IncludeHfRecyclerBinding layout. The factory
 * sets an empty argument bundle, and the view model is built with no input from it.
 */
package cn.dranorex.ldhealth.view.fragment.login;

import android.os.Bundle;
import android.support.annotation.NonNull;

import cn.dranorex.ldhealth.databinding.IncludeHfRecyclerBinding;
import cn.dranorex.ldhealth.viewmodel.login.ChooseNicknameAndBirthFragmentVModel;

import io.galvafen.library.viewmodel.ViewModelFragment;

public class ChooseNicknameAndBirthFragment extends ViewModelFragment<IncludeHfRecyclerBinding,ChooseNicknameAndBirthFragmentVModel> {
    /**
     * Public tag string for this fragment; nothing in this file reads it.
     */
    public static final String TAG="choose_nickname_birth_fragment_tag";
    public static ChooseNicknameAndBirthFragment newInstance(){
        ChooseNicknameAndBirthFragment fragment=new ChooseNicknameAndBirthFragment();
        // The bundle holds no keys; it only keeps getArguments() from being null.
        Bundle bundle=new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initView() {

    }

    @NonNull
    @Override
    public ChooseNicknameAndBirthFragmentVModel createViewModel() {
        return new ChooseNicknameAndBirthFragmentVModel();
    }

    @Override
    public void onViewAttached(ChooseNicknameAndBirthFragmentVModel viewModel) {

    }
}
