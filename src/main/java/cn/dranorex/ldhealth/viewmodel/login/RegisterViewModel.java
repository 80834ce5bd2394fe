/*
 * Chooses what the registration activity shows in fly_content. When LDUser reports a login and a
 * current user exists, the gender fragment is shown and the weight, height and nickname-birth
 * fragments are added under their tags unless they are already there. Otherwise the sign-up form
 * fragment is shown. Tag lookups reuse fragments the navigator already holds, so attaching again
 * does not create duplicates.
 */
package cn.dranorex.ldhealth.viewmodel.login;

import android.support.v4.app.Fragment;
import android.view.View;

import cn.nortevex.ldlogic.BusinessLogicLayer.User.LDUser;
import cn.nortevex.ldlogic.DataAccessLayer.Model.User.LLModelUser;
import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.databinding.ActivityRegisterBinding;
import cn.dranorex.ldhealth.view.fragment.login.ChooseGenderFragment;
import cn.dranorex.ldhealth.view.fragment.login.ChooseHeightFragment;
import cn.dranorex.ldhealth.view.fragment.login.ChooseNicknameAndBirthFragment;
import cn.dranorex.ldhealth.view.fragment.login.ChooseWeightFragment;
import cn.dranorex.ldhealth.view.fragment.login.RegisterFragment;

import io.galvafen.library.ui.base.FragmentNavigator;
import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.view.FragmentActivityInterface;

/**
 * des:注册
 */

public class RegisterViewModel extends BaseViewModel<FragmentActivityInterface<ActivityRegisterBinding>> {

    /**
     * Read once on attach; only whether it is null is used, together with isLogin(), to choose the
     * branch.
     */
    private LLModelUser mUser;

    @Override
    public int getItemLayoutId() {
        return R.layout.activity_register;
    }

    @Override
    public void onViewAttached(View view) {

        mUser = LDUser.sharedInstance().curLoginUser();
        showUIFragment();
    }

    private void showUIFragment() {
        FragmentNavigator navigator = getView().getNavigator();
        // Without a navigator no fragment is shown.
        if (navigator == null) return;
        //判断用户是否已登录,已登录则显示完善资料页面
        if (LDUser.sharedInstance().isLogin() && mUser!=null) {

            // The gender fragment is found or created and then shown; the other three go through
            // addFragment only when their tag is missing.
            Fragment fragment = navigator.findFragmentByTag("choose_gender_fragment_tag");
            if (fragment == null) {
                fragment = ChooseGenderFragment.newInstance();

            }
            navigator.showFragment(R.id.fly_content, fragment, "choose_gender_fragment_tag");


            Fragment fragment_weight = navigator.findFragmentByTag("choose_weight_fragment_tag");
            if (fragment_weight == null) {
                fragment_weight = ChooseWeightFragment.newInstance();
                navigator.addFragment(R.id.fly_content, fragment_weight, "choose_weight_fragment_tag");
            }

            Fragment fragment_height = navigator.findFragmentByTag("choose_height_fragment_tag");
            if (fragment_height == null) {
                fragment_height = ChooseHeightFragment.newInstance();
                navigator.addFragment(R.id.fly_content, fragment_height, "choose_height_fragment_tag");
            }

            Fragment fragment_birth = navigator.findFragmentByTag("choose_nickname_birth_fragment_tag");
            if (fragment_birth == null) {
                fragment_birth = ChooseNicknameAndBirthFragment.newInstance();
                navigator.addFragment(R.id.fly_content, fragment_birth, "choose_nickname_birth_fragment_tag");
            }


        } else {


            // Sign-up case: reuse the tagged RegisterFragment if present, otherwise create one,
            // then show it.
            RegisterFragment mRegisterFragment = (RegisterFragment) navigator.findFragmentByTag("register_fragment_tag");
            if (mRegisterFragment == null) {
                mRegisterFragment = RegisterFragment.newInstance();
            }
            navigator.showFragment(R.id.fly_content, mRegisterFragment, "register_fragment_tag");
        }
    }


}
