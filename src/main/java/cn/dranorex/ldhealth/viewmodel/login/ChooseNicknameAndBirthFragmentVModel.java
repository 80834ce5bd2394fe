/*
 * Drives the sign-up step where the user enters a nickname and picks a birth year and month, then
 * submits the user's info and moves on to the main screen. onViewAttached fills the recycler
 * adapter with a gender image, the nickname field and the birth text, and keeps mCurUser and
 * mCalendar for later steps, so it must run before the OK button is pressed. A text watcher keeps
 * mNickName in step with the field, and a bottom dialog writes mYear and mMonth only when the user
 * confirms. Pressing OK checks the nickname and then builds the birthday from day 1 of the chosen
 * month. The request sends the user together with a new health-state object, and success opens
 * MainActivity. Back hides this step and shows the height step.
 */
package cn.dranorex.ldhealth.viewmodel.login;

import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.nortevex.ldlogic.BusinessLogicLayer.User.LDUser;
import cn.nortevex.ldlogic.DataAccessLayer.Model.User.LLModelUser;
import cn.nortevex.ldlogic.DataAccessLayer.Model.User.LLModelUserHealthState;
import cn.nortevex.ldlogic.NetCallback.CompleteUserInfoResponseHandler;
import cn.dranorex.ldhealth.bean.Constants;
import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.view.activity.MainActivity;
import cn.dranorex.ldhealth.view.fragment.login.ChooseHeightFragment;
import cn.dranorex.ldhealth.view.fragment.login.HealthStateFragment;
import cn.dranorex.ldhealth.viewmodel.ItemTwoBtnVModel;
import cn.dranorex.ldhealth.viewmodel.base.EasyEditTextVModel;
import cn.dranorex.ldhealth.viewmodel.base.ImageViewModel;
import cn.dranorex.ldhealth.viewmodel.base.TextViewModel;
import cn.dranorex.ldhealth.viewmodel.me.ChooseBirthViewModel;

import io.galvafen.library.ui.base.FragmentNavigator;
import io.galvafen.library.ui.dialog.BottomRecyclerDialog;
import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.ViewModelActivity;
import io.galvafen.utils.common.ToastHelper;
import io.galvafen.utils.util.Strings;

import java.util.Calendar;

/**
 * 设置昵称和生日
 */

public class ChooseNicknameAndBirthFragmentVModel extends BaseChooseFragmentVModel {

    /**
     * Set only when the hosting activity is a ViewModelActivity; while it stays null, the
     * navigation and main-page code do nothing.
     */
    private ViewModelActivity mActivity = null;
    /**
     * Birth year and zero-based month, as Calendar uses them: 5 means June, so the default label
     * gets 1980 and 6.
     */
    private int mYear = 1980, mMonth = 5;
    private TextViewModel mBirthVModel;
    /**
     * Filled from getCurrentUser in onViewAttached and changed in place, with name and birthday,
     * before it is sent.
     */
    private LLModelUser mCurUser;
    /**
     * Used both to supply the current year and month to the picker and to turn the chosen year and
     * month into a Date.
     */
    private Calendar mCalendar;
    /**
     * Mirrors the nickname field through the text watcher; an empty string means nothing has been
     * typed.
     */
    private String mNickName = "";

    @Override
    @NonNull
    protected String getTitle() {
        return getString(R.string.choose_nick_birth);
    }

    @Override
    @NonNull
    protected String getBtnContent() {
        return getString(R.string.finish);
    }

    @Override
    @NonNull
    protected View.OnClickListener getOkCallback() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty nickname blocks submission with a hint toast; the birth date always has
                // a value, so it needs no check.
                if (mNickName == null || mNickName.length() == 0) {
                    ToastHelper.showMessage(getContext(), getString(R.string.choose_nick_set_nick_tip));
                } else {
                    completeUserInfoAndHealthState();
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
                if (mActivity != null) {
                    FragmentNavigator navigator = mActivity.getNavigator();
                    if (navigator == null) {
                        return;
                    }
                    navigator.hideFragment("choose_nickname_birth_fragment_tag");
                    ChooseHeightFragment fragment = (ChooseHeightFragment)
                            navigator.findFragmentByTag("choose_height_fragment_tag");
                    // Reuses the height fragment already registered under its tag and creates one
                    // only when none exists, so the earlier step's instance is shown again.
                    if (fragment == null) {
                        fragment = ChooseHeightFragment.newInstance();
                    }
                    navigator.showFragment(R.id.fly_content, fragment, "choose_height_fragment_tag");
                }
            }
        };
    }

    @Override
    public void onViewAttached(View view) {

        if (getView().getActivity() instanceof ViewModelActivity) {
            mActivity = (ViewModelActivity) getView().getActivity();
        }

        // Layout setup of the shared list: padding, no overscroll, loader hidden, and load-more
        // paused while the items are added.
        getRecyclerViewModel().padding(getDimensionPixelOffset(R.dimen.dp_40));
        getRecyclerViewModel().isOverScroll(false);
        getLoadingView().setVisibility(View.GONE);
        getAdapter().onFinishLoadMore(false);

        // Captured here for later use by getGender, the birth picker and
        // completeUserInfoAndHealthState.
        mCurUser = getCurrentUser();
        mCalendar = Calendar.getInstance();

        final EasyEditTextVModel nicknameVModel = getEditTextVModel();
        // The length filter can only be set once the field's binding exists, so it is applied from
        // the attach callback rather than right after the model is built.
        nicknameVModel.setOnViewAttachListener(new BaseViewModel.OnViewAttachListener() {
            @Override
            public void onViewAttached(BaseViewModel viewModel) {
                // Caps the nickname at 20 characters as it is typed.
                nicknameVModel.getView().getBinding()
                        .etContent.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
            }
        });

        mBirthVModel = getBirthVModel();

        // The order of the adds sets the order on screen: gender image, nickname field, then birth
        // date.
        getAdapter().add(new ImageViewModel.Builder().width(ViewGroup.LayoutParams.WRAP_CONTENT)
                .height(R.dimen.dp_112)
                .scaleType(android.widget.ImageView.ScaleType.CENTER)
                .src(getGender())
                .build());

        getAdapter().add(nicknameVModel);
        getAdapter().add(mBirthVModel);
        // Ends the loading state and turns load-more off, because this list is fixed and never
        // pages.
        getAdapter().onFinishLoadMore(true);
        getAdapter().disableLoadMore();
    }

    /**
     * Builds the tappable birth label, which starts as the default year and month and opens a
     * year/month picker dialog when clicked.
     */
    private TextViewModel getBirthVModel() {
        return new TextViewModel.Builder()
                .width(ViewGroup.LayoutParams.WRAP_CONTENT)
                .height(R.dimen.dp_38)
                .hint(getString(R.string.choose_nick_set_birth))
                .gravity(Gravity.CENTER)
                .paddingLeft(R.dimen.dp_10)
                .paddingRight(R.dimen.dp_10)
                .marginLeft(R.dimen.dp_59)
                .marginRight(R.dimen.dp_59)
                .marginTop(R.dimen.dp_16)
                .backgroundColor(R.drawable.shape_edit_bg)
                .textColor(R.color.colorPrimary)
                .textSize(R.dimen.font_14)
                .content(getString(R.string.date, mYear, (mMonth + 1)))
                .onClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // -1 is handled as "not chosen yet" and replaced with today's year and
                        // month from mCalendar; the picker arguments below make the same fallback.
                        if (mYear == -1) {
                            mYear = mCalendar.get(Calendar.YEAR);
                            mMonth = mCalendar.get(Calendar.MONTH);
                        }

                        final BottomRecyclerDialog dialog = new BottomRecyclerDialog(getContext());
                        // A final array lets the anonymous listeners share the pick while it is in
                        // progress. It starts from the current values, so confirming without
                        // moving the picker keeps them: 1980 and 5 stay 1980 and 5.
                        final int[] picked = {mYear, mMonth};
                        // Confirm copies the picked year and month into mYear and mMonth and
                        // updates the shown text.
                        dialog.getAdapter().add(new ItemTwoBtnVModel(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mYear = picked[0];
                                mMonth = picked[1];
                                mBirthVModel.getView().getBinding().tvContent
                                        .setText(getString(R.string.date, mYear, (mMonth + 1)));
                                dialog.dismiss();
                            }
                        }, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        }));
                        // The picker records each change locally; mYear and mMonth change only on
                        // confirm, so a cancel keeps the earlier value.
                        dialog.getAdapter().add(new ChooseBirthViewModel(mYear != -1 ? mYear : mCalendar.get(Calendar.YEAR),
                                mMonth != -1 ? mMonth : mCalendar.get(Calendar.MONTH), new ChooseBirthViewModel.OnValueChangeCallback() {
                            @Override
                            public void onValueChange(int year, int month) {
                                picked[0] = year;
                                picked[1] = month;
                            }
                        }));
                        dialog.show();
                    }
                })
                .build();
    }

    private EasyEditTextVModel getEditTextVModel() {
        return EasyEditTextVModel.Builder()
                .width(ViewGroup.LayoutParams.WRAP_CONTENT)
                .height(R.dimen.dp_38)
                .hint(getString(R.string.choose_nick_set_nick))
                .paddingLeft(R.dimen.dp_10)
                .paddingRight(R.dimen.dp_10)
                .marginLeft(R.dimen.dp_59)
                .marginRight(R.dimen.dp_59)
                .marginTop(R.dimen.dp_36)
                .gravity(Gravity.CENTER)
                .background(R.drawable.shape_edit_bg)
                .textColor(R.color.colorPrimary)
                .textSize(R.dimen.font_14)
                .hintColor(R.color.font_aa)
                .textWatcher(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // Null or empty text resets the nickname to "", which makes the OK check
                        // reject it.
                        if (s == null || Strings.isEmpty(s.toString())) {
                            mNickName = "";
                            return;
                        }
                        mNickName = s.toString();
                    }
                })
                .build();
    }

    /**
     * Shows the male icon unless the user is missing or their gender equals Constants.FEMALE; a
     * null user therefore gets the female icon.
     */
    private int getGender() {
        return mCurUser != null && mCurUser.gender != Constants.FEMALE ? R.drawable.ic_male_selected : R.drawable.ic_female_selected;
    }

    private void completeUserInfoAndHealthState() {
        // The day is fixed at 1 and the time-of-day fields keep what getInstance gave them. For
        // example, 1980 and month 5 give 1 June 1980.
        mCalendar.set(mYear, mMonth, 1);
        mCurUser.name = mNickName;
        mCurUser.birthday = mCalendar.getTime();
        // Sends the user with an empty LLModelUserHealthState. On success it leaves for the main
        // page; on failure it shows the server message and stays here, so the user can press OK
        // again.
        LDUser.sharedInstance().completeInfo(mCurUser, new LLModelUserHealthState(), new CompleteUserInfoResponseHandler() {
            @Override
            public void onCompleteUserInfoSuccess() {
                super.onCompleteUserInfoSuccess();
                toMainPage();
            }

            @Override
            public void onCompleteUserInfoFailure(int errorCode, String errorMsg) {
                super.onCompleteUserInfoFailure(errorCode, errorMsg);
                ToastHelper.showMessage(getContext(), errorMsg);
            }
        });
    }

    /**
     * Opens MainActivity with a fade and finishes the current activity, so Back cannot return to
     * the sign-up steps.
     */
    private void toMainPage() {
        if (mActivity != null) {
            mActivity.startActivity(MainActivity.intentFor(mActivity, false));
            mActivity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            mActivity.finish();
        }
    }

    /**
     * Stores only the birthday, not the name, then shows the health-state fragment and removes the
     * four earlier sign-up step fragments by tag.
     */
    private void toHealthStateActivity() {
        mCalendar.set(mYear, mMonth, 1);
        mCurUser.birthday = mCalendar.getTime();
        if (mActivity != null) {
            FragmentNavigator navigator = mActivity.getNavigator();
            HealthStateFragment fragment = (HealthStateFragment) navigator
                    .findFragmentByTag("health_state_fragment_tag");
            if (fragment == null) {
                fragment = HealthStateFragment.newInstance();
            }
            navigator.showFragment(R.id.fly_content, fragment,
                    "health_state_fragment_tag");
            navigator.removeFragment("choose_nickname_birth_fragment_tag",
                    "choose_height_fragment_tag",
                    "choose_weight_fragment_tag",
                    "choose_gender_fragment_tag");
        }
    }
}
