/*
 * Opens the password-setting screen with one string under the "data" extra. actionStar writes it
 * and createViewModel passes it unchanged to PasswordSettingViewModel.
 */
package cn.dranorex.ldhealth.view.activity.login;

import android.content.Context;
import android.content.Intent;

import cn.dranorex.ldhealth.databinding.ActivityPasswordSettingBinding;
import cn.dranorex.ldhealth.viewmodel.login.PasswordSettingViewModel;

import io.galvafen.library.viewmodel.ViewModelActivity;

public class PasswordSettingActivity extends ViewModelActivity<ActivityPasswordSettingBinding, PasswordSettingViewModel> {
    public static void actionStar(Context context, String data) {
        Intent intent = new Intent(context, PasswordSettingActivity.class);
        intent.putExtra("data", data);
        context.startActivity(intent);
    }

    @Override
    public PasswordSettingViewModel createViewModel() {
        // The value is null when the activity was started without the extra, and the view model
        // receives it as is.
        return new PasswordSettingViewModel(getIntent().getStringExtra("data"));
    }

    @Override
    public void onViewAttached(PasswordSettingViewModel viewModel) {

    }
}
