/*
 * Hosts the forgot-password step on FragmentForgetResetPswBinding and
 * ForgetResetPswFragmentVModel, the same layout and view model as ResetPswFragment. Here the view
 * model comes from its no-argument constructor, and the fragment passes it no data.
 */
package cn.dranorex.ldhealth.view.fragment.login;

import android.os.Bundle;
import android.support.annotation.NonNull;

import cn.dranorex.ldhealth.databinding.FragmentForgetResetPswBinding;
import cn.dranorex.ldhealth.viewmodel.login.ForgetResetPswFragmentVModel;

import io.galvafen.library.viewmodel.ViewModelFragment;

public class ForgetPswFragment extends ViewModelFragment<FragmentForgetResetPswBinding,ForgetResetPswFragmentVModel> {

    public static final String TAG = "forget_psw_fragment_tag";

    public static ForgetPswFragment newInstance() {
        // The argument bundle is left empty; nothing reads it here.
        ForgetPswFragment fragment = new ForgetPswFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initView() {

    }

    @NonNull
    @Override
    public ForgetResetPswFragmentVModel createViewModel() {
        // The no-argument constructor is what tells this screen apart from ResetPswFragment, which
        // passes false.
        return new ForgetResetPswFragmentVModel();
    }

    @Override
    public void onViewAttached(ForgetResetPswFragmentVModel viewModel) {

    }
}
