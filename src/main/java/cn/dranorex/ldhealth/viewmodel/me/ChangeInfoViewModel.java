/*
 * Hosts the profile-editing screen and, once its view is attached, places one editor fragment in
 * the fly_content container, chosen by the state number passed in. The state is matched against
 * ChangeInfoActivity's constants. Each branch first looks up its fragment by tag and only creates
 * a new one when none is found, then asks the view's FragmentNavigator to show it under that tag.
 * An optional Serializable argument travels with the state and is handed on only in the branch
 * that passes it.
 */
package cn.dranorex.ldhealth.viewmodel.me;

import android.view.View;

import cn.dranorex.ldhealth.view.activity.me.ChangeInfoActivity;
import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.databinding.ActivityChangeInfoBinding;
import cn.dranorex.ldhealth.view.fragment.login.ChooseHeightFragment;
import cn.dranorex.ldhealth.view.fragment.login.ChooseWeightFragment;
import cn.dranorex.ldhealth.view.fragment.me.ChangeGenderFragment;
import cn.dranorex.ldhealth.view.fragment.me.ChangePswFragment;
import cn.dranorex.ldhealth.view.fragment.me.SimpleChangeInfoFragment;

import io.galvafen.library.ui.base.FragmentNavigator;
import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.view.FragmentActivityInterface;

import java.io.Serializable;

/**
 * <p>
 * 个人信息
 */
public class ChangeInfoViewModel extends BaseViewModel<FragmentActivityInterface<ActivityChangeInfoBinding>> {

    /**
     * Selects which editor to show and is compared against the ChangeInfoActivity change
     * constants; a value that matches none of them shows no fragment.
     */
    private int mState;

    /**
     * 透传过来的数据
     */
    private Serializable mArg = null;

    /**
     * Same as passing a null argument. Only states 0 and 7 forward the argument to their fragment.
     */
    public ChangeInfoViewModel(int state) {
        this(state, null);
    }

    /**
     * Stores both values; nothing is shown until onViewAttached runs.
     */
    public ChangeInfoViewModel(int changeState, Serializable arg) {
        this.mState = changeState;
        this.mArg = arg;
    }

    @Override
    public void onViewAttached(View view) {
        // The fragment is shown only once the view is attached, since showFragment reads the
        // navigator through getView().
        showFragment();
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.activity_change_info;
    }


    private void showFragment() {
        FragmentNavigator navigator = getView().getNavigator();
        // Without a navigator there is nowhere to place a fragment, so the call returns and the
        // content area stays empty.
        if (navigator == null) {
            return;
        }

        switch (mState) {
            case ChangeInfoActivity.CHANGE_NICK_NAME:
            case ChangeInfoActivity.CHANGE_URGENT_TEL:
                // States 1 and 3 share one tag. An existing simple editor is reused and only
                // its state is changed, so a second copy is never added.
                SimpleChangeInfoFragment simpleChangeInfoFragment = (SimpleChangeInfoFragment) navigator.findFragmentByTag("simple_change_info_fragment");
                if (simpleChangeInfoFragment == null) {
                    simpleChangeInfoFragment = SimpleChangeInfoFragment.newInstance(mState);
                } else {
                    simpleChangeInfoFragment.setState(mState);
                }
                navigator.showFragment(R.id.fly_content, simpleChangeInfoFragment, "simple_change_info_fragment");
                break;
            case ChangeInfoActivity.CHANGE_GENDER:// 性别
                // The gender, password, height and weight editors each keep their own tag; a
                // fragment found by tag is shown as it is, with no state update.
                ChangeGenderFragment changeGenderFragment = (ChangeGenderFragment) navigator.findFragmentByTag("change_gender_fragment_tag");
                if (changeGenderFragment == null) {
                    changeGenderFragment = ChangeGenderFragment.newInstance();
                }
                navigator.showFragment(R.id.fly_content, changeGenderFragment, "change_gender_fragment_tag");
                break;

            case ChangeInfoActivity.CHANGE_HEIGHT:// 身高
                //用的是登录页面
                ChooseHeightFragment chooseHeightFragment = (ChooseHeightFragment) navigator.findFragmentByTag("choose_height_fragment_tag");
                if (chooseHeightFragment == null) {
                    // The height and weight pickers are created with the flag set to true; one
                    // that is already present under its tag is reused unchanged.
                    chooseHeightFragment = ChooseHeightFragment.newInstance(true);
                }
                navigator.showFragment(R.id.fly_content, chooseHeightFragment, "choose_height_fragment_tag");
                break;

            case ChangeInfoActivity.CHANGE_WEIGHT:// 体重
                //用的是登录页面
                ChooseWeightFragment chooseWeightFragment = (ChooseWeightFragment) navigator.findFragmentByTag("choose_weight_fragment_tag");
                if (chooseWeightFragment == null) {
                    chooseWeightFragment = ChooseWeightFragment.newInstance(true);
                }
                navigator.showFragment(R.id.fly_content, chooseWeightFragment, "choose_weight_fragment_tag");
                break;

            case ChangeInfoActivity.CHANGE_PSW:// 重置密码
                ChangePswFragment changePswFragment = (ChangePswFragment) navigator.findFragmentByTag("change_psw_fragment_tag");
                if (changePswFragment == null) {
                    changePswFragment = ChangePswFragment.newInstance();
                }
                navigator.showFragment(R.id.fly_content, changePswFragment, "change_psw_fragment_tag");
                break;
            case ChangeInfoActivity.CHANGE_PET_NAME:
            case ChangeInfoActivity.CHANGE_DEVICE_NAME:
                // States 0 and 7 use the same tag as states 1 and 3, but also hand over mArg, both
                // when creating the fragment and when reusing one.
                SimpleChangeInfoFragment changeInfoFragment = (SimpleChangeInfoFragment) navigator.findFragmentByTag("simple_change_info_fragment");
                if (changeInfoFragment == null) {
                    // When creating, both the state and mArg go to newInstance; a null mArg, as
                    // set by the one-argument constructor, is passed through unchanged.
                    changeInfoFragment = SimpleChangeInfoFragment.newInstance(mState, mArg);
                } else {
                    changeInfoFragment.setState(mState, mArg);
                }
                navigator.showFragment(R.id.fly_content, changeInfoFragment, "simple_change_info_fragment");
                break;
        }
    }
}
