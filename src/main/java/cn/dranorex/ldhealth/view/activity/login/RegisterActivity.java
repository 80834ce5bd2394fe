/*
 * Screen that hosts RegisterViewModel over activity_register. intentFor builds a plain explicit
 * intent with no extras, createViewModel makes a fresh view model each time it is called, and
 * onViewAttached does nothing, so all behaviour lives in the view model.
 */
package cn.dranorex.ldhealth.view.activity.login;

import android.content.Context;
import android.content.Intent;

import cn.dranorex.ldhealth.databinding.ActivityRegisterBinding;
import cn.dranorex.ldhealth.viewmodel.login.RegisterViewModel;

import io.galvafen.library.viewmodel.ViewModelActivity;

/**
 * 注册界面: sign-up when logged out, the profile steps when logged in.
 */
public class RegisterActivity extends ViewModelActivity<ActivityRegisterBinding, RegisterViewModel> {

    public static Intent intentFor(Context context) {
        return new Intent(context, RegisterActivity.class);
    }

    @Override
    public RegisterViewModel createViewModel() {
        return new RegisterViewModel();
    }

    @Override
    public void onViewAttached(RegisterViewModel viewModel) {

    }
}
