/*
 * Starts the phone-binding screen with a WeChat open id passed as the "openIdWX" extra, which
 * createViewModel hands to BindThePhoneViewModel.
 */
package cn.dranorex.ldhealth.view.activity.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.dranorex.ldhealth.databinding.ActivityBindThePhoneBinding;
import cn.dranorex.ldhealth.viewmodel.login.BindThePhoneViewModel;

import io.galvafen.library.viewmodel.ViewModelActivity;

public class BindThePhoneActivity extends ViewModelActivity<ActivityBindThePhoneBinding, BindThePhoneViewModel> {
    public static void actionStar(Context context, String openIdWX) {
        Intent intent = new Intent(context, BindThePhoneActivity.class);
        // The key must match the read in createViewModel.
        intent.putExtra("openIdWX", openIdWX);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }


    @Override
    public BindThePhoneViewModel createViewModel() {
        // getStringExtra returns null when the activity was started without actionStar, and the
        // view model receives that null.
        return new BindThePhoneViewModel(getIntent().getStringExtra("openIdWX"));
    }

    @Override
    public void onViewAttached(BindThePhoneViewModel viewModel) {

    }

}
