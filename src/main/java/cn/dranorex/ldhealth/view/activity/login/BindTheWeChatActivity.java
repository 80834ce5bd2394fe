/*
 * Starts the WeChat-binding screen with an access token and a flag that says whether to go on to
 * device binding. Both values are passed to BindTheWeChatViewModel when the view model is created.
 */
package cn.dranorex.ldhealth.view.activity.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.dranorex.ldhealth.databinding.ActivityBindTheWeChatBinding;
import cn.dranorex.ldhealth.viewmodel.login.BindTheWeChatViewModel;

import io.galvafen.library.viewmodel.ViewModelActivity;

public class BindTheWeChatActivity extends ViewModelActivity<ActivityBindTheWeChatBinding, BindTheWeChatViewModel> {
    /**
     * @param toDeviceConnect 是否跳转设备绑定界面
     */
    public static void actionStar(Context context, String accessToken, boolean toDeviceConnect) {
        Intent intent = new Intent(context, BindTheWeChatActivity.class);
        intent.putExtra("toDeviceConnect", toDeviceConnect);
        intent.putExtra("accessToken", accessToken);
        context.startActivity(intent);
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    @Override
    public BindTheWeChatViewModel createViewModel() {
        // The keys must match actionStar. Without extras the token is null and toDeviceConnect
        // defaults to false, so there is no jump to device binding.
        return new BindTheWeChatViewModel(getIntent().getStringExtra("accessToken"),getIntent().getBooleanExtra("toDeviceConnect", false));
    }

    @Override
    public void onViewAttached(BindTheWeChatViewModel viewModel) {
    }
}
