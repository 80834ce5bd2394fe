/*
 * Drives the weight-selection screen, which serves either as a sign-up step or as an edit opened
 * from the personal profile, chosen by the constructor flag. onViewAttached starts from the
 * current user's weight, or 60 without a user, and lists a gender image, a weight selector, a "kg"
 * label and an icon. The selector callback keeps the label and mWeight in step. In profile mode OK
 * sends the update to the server, restoring the old weight on failure and broadcasting a signal on
 * success. In sign-up mode OK stores the weight and moves to the height step, and Back returns to
 * the gender step.
 */
package cn.dranorex.ldhealth.viewmodel.login;

import android.databinding.Bindable;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.nortevex.ldlogic.BusinessLogicLayer.User.LDUser;
import cn.nortevex.ldlogic.DataAccessLayer.Model.User.LLModelUser;
import cn.nortevex.ldlogic.NetCallback.UpdateUserInfoResponseHandler;
import cn.dranorex.ldhealth.bean.Constants;
import cn.dranorex.ldhealth.BR;
import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.rxbus.RxBus;
import cn.dranorex.ldhealth.view.fragment.login.ChooseGenderFragment;
import cn.dranorex.ldhealth.view.fragment.login.ChooseHeightFragment;
import cn.dranorex.ldhealth.view.widget.WeightSelectView;
import cn.dranorex.ldhealth.viewmodel.base.ImageViewModel;
import cn.dranorex.ldhealth.viewmodel.base.TextViewModel;

import io.galvafen.library.ui.base.FragmentNavigator;
import io.galvafen.library.viewmodel.ViewModelActivity;
import io.galvafen.utils.common.ToastHelper;
import io.galvafen.utils.util.Strings;

public class ChooseWeightFragmentVModel extends BaseChooseFragmentVModel {
    private ViewModelActivity mActivity;
    /**
     * True when opened from the profile: the button reads "ok" instead of "next", OK saves to the
     * server, and Back closes the activity.
     */
    private boolean mIsFromPerson;
    private LLModelUser mCurUser;
    /**
     * Weight in whole kilograms; it is what both the selector's starting value and the label read.
     */
    private int mWeight;
    private TextViewModel mWeightVModel;

    public ChooseWeightFragmentVModel(boolean isFromPerson) {
        this.mIsFromPerson = isFromPerson;
    }

    @Override
    public void onViewAttached(View view) {
        if (getView().getActivity() instanceof ViewModelActivity) {
            mActivity = (ViewModelActivity) getView().getActivity();
        }
        mCurUser = getCurrentUser();
        // Falls back to 60 when there is no current user.
        setWeight(mCurUser != null ? mCurUser.weight : 60);

        getRecyclerViewModel().isOverScroll(false);
        getAdapter().onFinishLoadMore(false);
        getLoadingView().setVisibility(View.GONE);
        getAdapter().add(new ImageViewModel.Builder().width(ViewGroup.LayoutParams.WRAP_CONTENT)
                .height(R.dimen.dp_112)
                .scaleType(android.widget.ImageView.ScaleType.CENTER)
                .marginTop(R.dimen.dp_40)
                .src(getGender())
                .clickable(false)
                .build());
        // The selector is added before mWeightVModel is built, so its callback checks the label
        // for null. Each value is expected to be a whole-number string such as "65", which becomes
        // both the label text and mWeight.
        getAdapter().add(new ItemWeightVModel(new WeightSelectView.onSelect() {
            @Override
            public void onSelectItem(String value) {
                if (Strings.isEmpty(value)) {
                    return;
                }

                if (mWeightVModel != null) {
                    mWeightVModel.setContent(value + "kg");
                }

                mWeight = Integer.valueOf(value);
            }
        }).setCurrentValue(getWeight()));

        // The label shows the weight followed by "kg", for example 60 shows "60kg", and the
        // selector callback rewrites it.
        mWeightVModel = new TextViewModel.Builder()
                .width(ViewGroup.LayoutParams.WRAP_CONTENT)
                .height(ViewGroup.LayoutParams.MATCH_PARENT)
                .content(getWeight() + "kg")
                .textColor(R.color.colorPrimary)
                .textSize(R.dimen.font_16)
                .gravity(Gravity.CENTER)
                .build();

        getAdapter().add(mWeightVModel);
        getAdapter().add(new ImageViewModel.Builder().width(ViewGroup.LayoutParams.WRAP_CONTENT)
                .height(R.dimen.dp_66)
                .marginTop(R.dimen.dp_12)
                .scaleType(ImageView.ScaleType.CENTER)
                .src(R.drawable.ic_setting)
                .clickable(false)
                .build());
        getAdapter().onFinishLoadMore(true);
        getAdapter().disableLoadMore();
    }

    @Override
    @NonNull
    protected String getTitle() {
        return getString(R.string.choose_weight_title);
    }

    @Override
    @NonNull
    protected String getBtnContent() {
        return getString(mIsFromPerson ? R.string.ok : R.string.next);
    }

    @Override
    @NonNull
    protected View.OnClickListener getOkCallback() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mIsFromPerson) {
                    fromPersonOk();
                } else {
                    defaultOnOkCallback();
                }
            }
        };
    }

    @Override

    @NonNull
    protected View.OnClickListener getOnBackCallback() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mIsFromPerson) {
                    formPersonBack();
                } else {
                    defaultOnBackCallback();
                }
            }
        };
    }

    private void formPersonBack(){
        getView().getActivity().finish();
    }



    private void fromPersonOk(){
        if(mCurUser == null){
            ToastHelper.showMessage(getContext(), "修改异常");
            return;
        }
        // The old weight is kept so that a failed update can put the in-memory user back as it
        // was.
        final int oldWeight = mCurUser.weight;
        mCurUser.weight = mWeight;
        LDUser.sharedInstance().updateInfo(mCurUser, new UpdateUserInfoResponseHandler() {
            @Override
            public void onUpdateUserInfoSuccess() {
                super.onUpdateUserInfoSuccess();
                // Broadcasts PARAM_UPDATE_WEIGHT under "update_signal" so subscribers can refresh,
                // then confirms with a toast and closes the screen.
                RxBus.getDefault().send(Integer.valueOf(Constants.PARAM_UPDATE_WEIGHT), "update_signal");
                ToastHelper.showMessage(getContext(), "修改成功");
                getView().getActivity().finish();
            }

            @Override
            public void onUpdateUserInfoFailure(int errorCode, String errorMsg) {
                super.onUpdateUserInfoFailure(errorCode, errorMsg);
                mCurUser.weight = oldWeight;
                ToastHelper.showMessage(getContext(), errorMsg);
            }
        });
    }

    private void defaultOnOkCallback(){
        toHeightPage();
    }

    /**
     * Hides the weight fragment and shows the gender fragment, reusing it by tag or creating a new
     * one.
     */
    private void defaultOnBackCallback() {
        if (mActivity != null) {
            FragmentNavigator navigator = mActivity.getNavigator();
            if (navigator == null) {
                return;
            }
            navigator.hideFragment("choose_weight_fragment_tag");
            ChooseGenderFragment fragment = (ChooseGenderFragment) navigator.findFragmentByTag("choose_gender_fragment_tag");
            if (fragment == null) {
                fragment = ChooseGenderFragment.newInstance();
            }
            navigator.showFragment(R.id.fly_content, fragment, "choose_gender_fragment_tag");
        }
    }

    /**
     * Bindable, so the notifyPropertyChanged(BR.weight) in setWeight makes bound views read the
     * value again.
     */
    @Bindable
    public int getWeight() {
        return mWeight;
    }

    public void setWeight(int weight) {
        mWeight = weight;
        notifyPropertyChanged(BR.weight);
    }

    private int getGender() {
        return mCurUser != null && mCurUser.gender != Constants.FEMALE ? R.drawable.ic_male_selected : R.drawable.ic_female_selected;
    }

    private void toHeightPage() {
        // Copies the choice onto the user before navigating; mCurUser must already be set by
        // onViewAttached.
        mCurUser.weight = mWeight;
        if (mActivity != null) {
            FragmentNavigator navigator = mActivity.getNavigator();
            if (navigator == null) {
                return;
            }
            // Hides whichever fragment the navigator reports as current rather than a fixed tag.
            navigator.hideFragment(navigator.getCurrentFragmentTag());
            ChooseHeightFragment fragment = (ChooseHeightFragment)
                    navigator.findFragmentByTag("choose_height_fragment_tag");
            if (fragment == null) {
                fragment = ChooseHeightFragment.newInstance();
            }
            navigator.showFragment(R.id.fly_content, fragment, "choose_height_fragment_tag");
        }
    }
}
