/*
 * Fragment over fragment_register whose form logic lives entirely in RegisterFragmentVModel,
 * created fresh by createViewModel. newInstance attaches an empty argument Bundle, so getArguments
 * returns a bundle rather than null. initView and onViewAttached are left empty, so nothing is set
 * up here beyond the view model.
 */
package cn.dranorex.ldhealth.view.fragment.login;

import android.os.Bundle;
import android.support.annotation.NonNull;

import cn.dranorex.ldhealth.databinding.FragmentRegisterBinding;
import cn.dranorex.ldhealth.viewmodel.login.RegisterFragmentVModel;

import io.galvafen.library.viewmodel.ViewModelFragment;

/**
 * Sign-up form: phone, check code, password and terms.
 */
public class RegisterFragment extends ViewModelFragment<FragmentRegisterBinding, RegisterFragmentVModel> {

    public static final String TAG = "register_fragment_tag";

    public static RegisterFragment newInstance() {
        RegisterFragment fragment = new RegisterFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    public void initView() {

    }

    @NonNull
    @Override
    public RegisterFragmentVModel createViewModel() {
        return new RegisterFragmentVModel();
    }

    @Override
    public void onViewAttached(RegisterFragmentVModel viewModel) {

    }
}
