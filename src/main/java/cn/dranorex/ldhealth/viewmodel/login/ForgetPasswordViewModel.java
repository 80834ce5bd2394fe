/*
 * Sets up the forgot-password screen once the view attaches. It shows the forget-password fragment
 * in fly_content and adds a reset-password fragment, looking each one up by tag first.
 */
package cn.dranorex.ldhealth.viewmodel.login;

import android.support.v4.app.Fragment;
import android.view.View;

import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.databinding.ActivityForgetPasswordBinding;
import cn.dranorex.ldhealth.view.fragment.login.ForgetPswFragment;
import cn.dranorex.ldhealth.view.fragment.login.ResetPswFragment;

import io.galvafen.library.ui.base.FragmentNavigator;
import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.view.FragmentActivityInterface;

public class ForgetPasswordViewModel extends BaseViewModel<FragmentActivityInterface<ActivityForgetPasswordBinding>> {
    @Override
    public void onViewAttached(View view) {
        showFragment();
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.activity_forget_password;
    }

    private void showFragment() {
        // Does nothing unless the activity is a FragmentActivityInterface. Looking fragments up by
        // tag lets an existing one be reused instead of created twice.
        if (getView().getActivity() instanceof FragmentActivityInterface) {
            FragmentNavigator navigator = getView().getNavigator();
            Fragment fragment = navigator.findFragmentByTag("forget_psw_fragment_tag");
            if (fragment == null) {
                fragment = ForgetPswFragment.newInstance();
            }
            navigator.showFragment(R.id.fly_content, fragment, "forget_psw_fragment_tag");
            // A new ResetPswFragment is added only if none with this tag already
            // exists.
            fragment = navigator.findFragmentByTag("reset_psw_fragment_tag");
            if (fragment == null) {
                fragment = ResetPswFragment.newInstance();
                navigator.addFragment(fragment, "reset_psw_fragment_tag");
            }
        }
    }
}
