/*
 * Opens the forgotten-password screen from a plain explicit intent with no extras.
 * ForgetPasswordViewModel is created without arguments and carries the screen's logic through the
 * ActivityForgetPasswordBinding layout.
 */
package cn.dranorex.ldhealth.view.activity.login;

import android.content.Context;
import android.content.Intent;

import cn.dranorex.ldhealth.databinding.ActivityForgetPasswordBinding;
import cn.dranorex.ldhealth.viewmodel.login.ForgetPasswordViewModel;

import io.galvafen.library.viewmodel.ViewModelActivity;

/**
 * 忘记密码界面
 */
public class ForgetPasswordActivity extends ViewModelActivity<ActivityForgetPasswordBinding, ForgetPasswordViewModel> {

    public static Intent intentFor(Context context) {
        return new Intent(context, ForgetPasswordActivity.class);
    }

    @Override
    public ForgetPasswordViewModel createViewModel() {
        return new ForgetPasswordViewModel();
    }

    @Override
    public void onViewAttached(ForgetPasswordViewModel viewModel) {

    }
}
