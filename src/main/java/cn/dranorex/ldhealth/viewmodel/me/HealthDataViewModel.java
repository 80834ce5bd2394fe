/*
 * Shows a friend's health data as two switchable fragments, heart rate and ECG, in one container
 * under a header titled with the friend's nickname. On attach the header is built first. Then, if
 * a navigator exists, the heart-rate fragment is added and the ECG fragment is shown with its tab
 * selected, so ECG is the starting tab. The tab listeners use the navigator's current tag to
 * ignore a click on the active tab, then clear both tab states, show the chosen fragment and hide
 * the other. Each fragment is looked up by a fixed tag before one is created.
 */
package cn.dranorex.ldhealth.viewmodel.me;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import cn.nortevex.ldlogic.DataAccessLayer.Model.User.LLModelUser;
import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.databinding.ActivityHealthDataBinding;
import cn.dranorex.ldhealth.view.fragment.me.RelativesEcgFragment;
import cn.dranorex.ldhealth.view.fragment.me.RelativesHRFragment;
import cn.dranorex.ldhealth.viewmodel.base.HeaderViewModel;
import cn.dranorex.ldhealth.viewmodel.base.ImageViewModel;
import cn.dranorex.ldhealth.viewmodel.base.TextViewModel;

import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.ViewModelHelper;
import io.galvafen.library.viewmodel.view.FragmentActivityInterface;

public class HealthDataViewModel extends BaseViewModel<FragmentActivityInterface<ActivityHealthDataBinding>>{

    /**
     * Passed to each fragment's newInstance; the nickname is used only for the header title.
     */
    private final LLModelUser mFriend;
    private final String mNicknameFriend;
    public HealthDataViewModel(LLModelUser friend,String nicknameFriend) {
        mFriend = friend;
        mNicknameFriend = nicknameFriend;
    }

    @Override
    public void onViewAttached(View view) {


        initHeader();
        // Without a navigator no fragments are placed, but the header built above still appears.
        if(getView().getNavigator() == null){
            return;
        }
        // The heart-rate fragment goes into fly_content under its tag before the ECG one is shown,
        // so the later tab switches can find both by tag.
        initHr();
        showEcg();
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.activity_health_data;
    }

    private void initHeader() {
        HeaderViewModel headerViewModel = new HeaderViewModel.Builder()
                .appendItemLeft(new ImageViewModel.Builder()
                        .width(R.dimen.dp_46).height(ViewGroup.LayoutParams.WRAP_CONTENT)
                        .src(R.drawable.ic_back)
                        .background(R.drawable.ripple_default)
                        .onClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                getView().getActivity().finish();
                            }
                        })
                        .build())
                .appendItemCenter(new TextViewModel.Builder()
                        .width(ViewGroup.LayoutParams.WRAP_CONTENT).height(ViewGroup.LayoutParams.WRAP_CONTENT)
                        .gravity(Gravity.CENTER)
                        .content(getString(R.string.health_data_title,mNicknameFriend))
                        .textColor(R.color.white)
                        .textSize(R.dimen.font_18)
                        .build())
                .build();

        ViewModelHelper.bind(getView().getBinding().includeHeader, headerViewModel);
    }

    private void initEcg(){
        RelativesEcgFragment fragment = (RelativesEcgFragment) getView().getNavigator().findFragmentByTag("relative_fragment_ecg_tag");
        if(fragment == null){
            fragment = RelativesEcgFragment.newInstance(mFriend);
        }
        getView().getNavigator().addFragment(R.id.fly_content, fragment, "relative_fragment_ecg_tag");

    }


    private void initHr(){
        // Reusing a fragment already registered under this tag avoids creating a second instance
        // for the same container.
        RelativesHRFragment fragment = (RelativesHRFragment) getView().getNavigator().findFragmentByTag("relative_fragment_hr_tag");
        if(fragment == null){
            fragment = RelativesHRFragment.newInstance(mFriend);
        }
        getView().getNavigator().addFragment(R.id.fly_content, fragment, "relative_fragment_hr_tag");
    }

    private void showHr(){
        // Marks the heart-rate tab as selected; clearSelected resets it before the other tab is
        // chosen.
        getView().getBinding().tvHr.setSelected(true);
        RelativesHRFragment fragment = (RelativesHRFragment) getView().getNavigator().findFragmentByTag("relative_fragment_hr_tag");
        if(fragment == null){
            fragment = RelativesHRFragment.newInstance(mFriend);
        }
        getView().getNavigator().showFragment(R.id.fly_content, fragment, "relative_fragment_hr_tag");
    }

    private void showEcg() {
        getView().getBinding().tvEcg.setSelected(true);
        RelativesEcgFragment fragment = (RelativesEcgFragment)getView().getNavigator().findFragmentByTag("relative_fragment_ecg_tag");
        if(fragment == null){
            fragment = RelativesEcgFragment.newInstance(mFriend);
        }
        getView().getNavigator().showFragment(R.id.fly_content, fragment, "relative_fragment_ecg_tag");
    }

    public View.OnClickListener getChooseHr() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               //判断选中显示状态
                if(getView().getNavigator().getCurrentFragmentTag().equals("relative_fragment_hr_tag")){
                    return;
                }
                // Both tabs are cleared, the heart-rate tab and fragment are shown, and only then
                // is the ECG fragment hidden by its tag.
                clearSelected();
                showHr();
                getView().getNavigator().hideFragment("relative_fragment_ecg_tag");
            }
        };
    }

    public View.OnClickListener getChooseEcg() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same early return for a click on the ECG tab when ECG is already current.
                if(getView().getNavigator().getCurrentFragmentTag().equals("relative_fragment_ecg_tag")){
                    return;
                }
                // Mirrors the heart-rate listener: clear both tabs, show ECG, then hide heart
                // rate.
                clearSelected();
                showEcg();
                getView().getNavigator().hideFragment("relative_fragment_hr_tag");
            }
        };
    }


    /**
     * Resets both tab views so exactly one can be marked selected afterwards by showHr or showEcg.
     */
    private void clearSelected(){
        getView().getBinding().tvEcg.setSelected(false);
        getView().getBinding().tvHr.setSelected(false);
    }
}
