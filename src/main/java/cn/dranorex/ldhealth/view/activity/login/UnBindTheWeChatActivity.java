/*
 * Shows the WeChat-unbinding screen. It has no intent factory or extras, creates
 * UnBindTheWeChatViewModel without arguments, and its onCreate only calls the base class, so the
 * screen's behavior lives in the view model.
 */
package cn.dranorex.ldhealth.view.activity.login;

import android.os.Bundle;

import cn.dranorex.ldhealth.databinding.ActivityUnBindTheWeChatBinding;
import cn.dranorex.ldhealth.viewmodel.login.UnBindTheWeChatViewModel;

import io.galvafen.library.viewmodel.ViewModelActivity;

public class UnBindTheWeChatActivity extends ViewModelActivity<ActivityUnBindTheWeChatBinding, UnBindTheWeChatViewModel> {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public UnBindTheWeChatViewModel createViewModel() {
        return new UnBindTheWeChatViewModel();
    }

    @Override
    public void onViewAttached(UnBindTheWeChatViewModel viewModel) {
    }
}
