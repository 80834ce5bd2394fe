/*
 * Runs the phone sign-up form: phone, SMS code and password inputs, a terms checkbox, a link to
 * the terms screen, a register button and a link that closes the screen. onViewAttached binds each
 * sub-view model and sets length limits on the inputs. The code button uses getCheckCode, which
 * requests an SMS code and starts a 60-second countdown. mIsWaitingCheckcode and mWaitTime hold
 * the shared state that getCheckContent and getIsCheckable expose to the layout, and
 * toggleCheckStatus is the only method that changes mIsWaitingCheckcode. The register button
 * checks the fields in a fixed order, calls signup, and on success stores the access token and
 * opens the next activity.
 */
package cn.dranorex.ldhealth.viewmodel.login;

import android.databinding.ObservableBoolean;
import android.databinding.ObservableInt;
import android.os.CountDownTimer;
import android.text.InputFilter;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;

import cn.nortevex.ldlogic.BusinessLogicLayer.User.LDUser;
import cn.nortevex.ldlogic.DataAccessLayer.Model.User.LLModelUser;
import cn.nortevex.ldlogic.NetCallback.SendSmsCaptchaResponseHandler;
import cn.nortevex.ldlogic.NetCallback.SignupUserResponseHandler;
import cn.dranorex.ldhealth.bean.Constants;
import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.databinding.FragmentRegisterBinding;
import cn.dranorex.ldhealth.util.LoginManager;
import cn.dranorex.ldhealth.view.activity.login.BindTheWeChatActivity;
import cn.dranorex.ldhealth.view.activity.login.TermsActivity;
import cn.dranorex.ldhealth.viewmodel.base.EasyButtonVModel;
import cn.dranorex.ldhealth.viewmodel.base.EasyCheckBoxVModel;
import cn.dranorex.ldhealth.viewmodel.base.EasyEditTextVModel;
import cn.dranorex.ldhealth.viewmodel.base.HeaderViewModel;
import cn.dranorex.ldhealth.viewmodel.base.ImageViewModel;
import cn.dranorex.ldhealth.viewmodel.base.TextViewModel;

import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.ViewModelHelper;
import io.galvafen.library.viewmodel.view.ActivityInterface;
import io.galvafen.utils.common.ToastHelper;
import io.galvafen.utils.util.Strings;
import io.galvafen.utils.util.log.Logger;
import io.galvafen.utils.util.log.LoggerFactory;

/**
 * des:注册的viewmodel
 */

public class RegisterFragmentVModel extends BaseViewModel<ActivityInterface<FragmentRegisterBinding>> {

    private Logger logger = LoggerFactory.getLogger(RegisterFragmentVModel.class);
    /**
     * Copies of the form values, written only when the register button is tapped.
     */
    private String mPhone;
    private String mPassword;
    private String mCaptcha;

    /**
     * True from a code request until the countdown ends, the request fails or signup is sent;
     * while true, new requests are ignored and the button shows the seconds left.
     */
    private ObservableBoolean mIsWaitingCheckcode;
    /**
     * Seconds left in the countdown; toggleCheckStatus(true) sets it to 60 and onTick lowers it.
     */
    private ObservableInt mWaitTime;
    /**
     * Created lazily in startCountDown and cancelled and cleared by stopTimer, so each
     * idle-to-waiting cycle builds a new timer.
     */
    private CountDownTimer mTimer = null;

    public RegisterFragmentVModel() {
        mPhone = "";
        mPassword = "";
        mCaptcha = "";
        mIsWaitingCheckcode = new ObservableBoolean(false);
        mWaitTime = new ObservableInt(60);
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.fragment_register;
    }


    @Override
    public void onViewAttached(View view) {
        initHeader();
        // Phone uses the phone keypad, the code uses the number keypad, and the password uses
        // masked text.
        ViewModelHelper.bind(getView().getBinding().includePhone, getEditTextViewModel(getString(R.string.register_input_phone), InputType.TYPE_CLASS_PHONE));
        ViewModelHelper.bind(getView().getBinding().includeCheck, getEditTextViewModel(getString(R.string.register_input_check_code), InputType.TYPE_CLASS_NUMBER));
        ViewModelHelper.bind(getView().getBinding().includePsw, getEditTextViewModel(getString(R.string.register_input_psw), InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD));
        // Length caps: 11 for the phone, the same length the submit and code checks require; 10
        // for the code; 12 for the password, so an accepted password has 6 to 12 characters.
        getView().getBinding().includePhone.etContent.setFilters(new InputFilter[] {
                new InputFilter.LengthFilter(11)});
        getView().getBinding().includeCheck.etContent.setFilters(new InputFilter[] {
                new InputFilter.LengthFilter(10)});
        getView().getBinding().includePsw.etContent.setFilters(new InputFilter[] {
                new InputFilter.LengthFilter(12)});
        // The checkbox state is stored nowhere else; the register handler reads it from the
        // binding at submit time.
        ViewModelHelper.bind(getView().getBinding().includeCheckbox, EasyCheckBoxVModel.Builder()
                .width(LayoutParams.MATCH_PARENT)
                .height(R.dimen.dp_16)
                .marginLeft(R.dimen.dp_22)
                .marginTop(R.dimen.dp_18)
                .content(getString(R.string.register_statement))
                .textColor(R.color.font_grey_af)
                .textSize(R.dimen.font_11)
                .build());
        ViewModelHelper.bind(getView().getBinding().includeTextTerms, new TextViewModel.Builder()
                .width(LayoutParams.MATCH_PARENT)
                .height(R.dimen.dp_16)
                .gravity(Gravity.LEFT)
                .content(getString(R.string.register_terms))
                .textColor(R.color.colorPrimary)
                .textSize(R.dimen.font_11)
                .onClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        getView().getActivity().startActivity(TermsActivity.intentFor(getView().getActivity()));
                    }
                })
                .build());
        ViewModelHelper.bind(getView().getBinding().includeFinish, EasyButtonVModel.Builder()
                .width(LayoutParams.WRAP_CONTENT)
                .height(R.dimen.dp_43)
                .marginTop(R.dimen.dp_60)
                .marginLeft(R.dimen.dp_16)
                .marginRight(R.dimen.dp_16)
                .background(R.drawable.ripple_cornor_btn_main)
                .content(getString(R.string.register_btn))
                .textColor(R.color.a40_white)
                .textSize(R.dimen.font_15)
                .onClick(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // Checks run in order: phone non-empty and exactly 11 characters, then
                        // code non-empty, then password non-empty and at least 6 characters, then
                        // checkbox ticked. The first failure shows one toast and sends nothing.
                        // For example, a 10-digit phone shows the illegal-phone message even when
                        // the other fields are empty.
                        String phone = getView().getBinding().includePhone.etContent.getText().toString();
                        String checkcode = getView().getBinding().includeCheck.etContent.getText().toString();
                        String psw = getView().getBinding().includePsw.etContent.getText().toString();
                        mPhone = phone;
                        mCaptcha = checkcode;
                        mPassword = psw;
                        if (!Strings.isEmpty(mPhone) && mPhone.length() == 11) {
                            if (Strings.isEmpty(mCaptcha)) {
                                ToastHelper.showMessage(getContext(), "请输入获取的验证码");
                            } else if (Strings.isEmpty(mPassword)) {
                                ToastHelper.showMessage(getContext(), "请输入密码");
                            } else if (mPassword.length() < 6) {
                                ToastHelper.showMessage(getContext(), "密码必须不小于6位字符");
                            } else if (!getView().getBinding().includeCheckbox.easyCheckBox.isChecked()) {
                                ToastHelper.showMessage(getContext(), "请阅读并同意“隐私协议”");
                            } else {

                                LDUser.sharedInstance().signup(mPhone, mPassword, mCaptcha, new SignupUserResponseHandler() {
                                    @Override
                                    public void onSignupUserSuccess(LLModelUser llModelUser) {
                                        super.onSignupUserSuccess(llModelUser);

                                        logger.d("user access token received");

                                        // The token from the sign-up reply is saved with the
                                        // phone-login mode first; the next activity is then
                                        // started with the access token of LDUser's current user.
                                        LoginManager.instance().initLoginSetting(llModelUser.accessToken, Constants.OtherData.LOGIN_BY_PHONE);
                                        BindTheWeChatActivity.actionStar(getView().getActivity(), LDUser.sharedInstance().curLoginUser().accessToken, false);
                                    }

                                    @Override
                                    public void onSignupUserFailure(int errorCode, String errorMsg) {
                                        super.onSignupUserFailure(errorCode, errorMsg);
                                        // The server's error text is shown as is.
                                        ToastHelper.showMessage(getView().getActivity(), errorMsg);
                                    }
                                });
                                // Runs as soon as signup is sent, without waiting for the reply:
                                // any running countdown is cancelled and the code button is
                                // enabled again.
                                toggleCheckStatus(false);

                            }

                        } else {
                            ToastHelper.showMessage(getContext(), getString(R.string.login_illegal_phone));
                        }
                    }
                })
                .build());
        // The link only finishes the hosting activity.
        ViewModelHelper.bind(getView().getBinding().includeText, new TextViewModel.Builder()
                .width(LayoutParams.MATCH_PARENT)
                .height(LayoutParams.MATCH_PARENT)
                .content(getString(R.string.register_already))
                .textColor(R.color.colorPrimary)
                .textSize(R.dimen.font_13)
                .backgroundColor(R.drawable.ripple_default)
                .padding(R.dimen.dp_4)
                .onClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        getView().getActivity().finish();
                    }
                })
                .build());
    }

    /**
     * Back arrow on the left finishes the activity; the centre shows the register title.
     */
    public void initHeader() {
        ViewModelHelper.bind(getView().getBinding().includeHeader, new HeaderViewModel.Builder()
                .appendItemLeft(
                        new ImageViewModel.Builder()
                                .width(R.dimen.dp_46)
                                .height(LayoutParams.WRAP_CONTENT)
                                .src(R.drawable.ic_back)
                                .background(R.drawable.ripple_default)
                                .onClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        getView().getActivity().finish();
                                    }
                                })
                                .build()
                )
                .appendItemCenter(
                        new TextViewModel.Builder()
                                .width(LayoutParams.WRAP_CONTENT)
                                .height(LayoutParams.WRAP_CONTENT)
                                .gravity(Gravity.CENTER)
                                .content(getString(R.string.register_title))
                                .textColor(R.color.white)
                                .textSize(R.dimen.font_18)
                                .build()
                )
                .build());
    }

    /**
     * Shared builder for the three input rows; only the hint and input type differ between them.
     */
    private EasyEditTextVModel getEditTextViewModel(String hint, int inputType) {
        return EasyEditTextVModel.Builder()
                .width(LayoutParams.WRAP_CONTENT)
                .height(R.dimen.dp_48)
                .hint(hint)
                .inputType(inputType)
                .paddingLeft(R.dimen.dp_4)
                .paddingRight(R.dimen.dp_4)
                .marginLeft(R.dimen.dp_22)
                .marginRight(R.dimen.dp_22)
                .drawableBottom(R.drawable.shape_line_bg)
                .textColor(R.color.colorPrimary)
                .hintColor(R.color.font_aa)
                .textSize(R.dimen.font_14)
                .build();
    }

    /**
     * Label bound to the code button: the normal text when idle, otherwise the seconds left, for
     * example "45s" after fifteen ticks from 60.
     */
    public String getCheckContent() {
        if (!mIsWaitingCheckcode.get()) {
            return getString(R.string.register_check);
        } else {
            return mWaitTime.get() + "s";
        }
    }

    /**
     * False while waiting, so the layout can't start a second request during the countdown.
     */
    public boolean getIsCheckable() {
        return !mIsWaitingCheckcode.get();
    }

    /**
     * Taps during the countdown do nothing. With an 11-character phone it sends the request,
     * starts the timer and then marks the state as waiting; if the request fails,
     * receiveCheckcode's callback returns to idle, which cancels this timer.
     */
    public View.OnClickListener getCheckCode() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!mIsWaitingCheckcode.get()) {
                    String phone = getView().getBinding().includePhone.etContent.getText().toString();
                    if (!Strings.isEmpty(phone) && phone.length() == 11) {
                        receiveCheckcode(phone);
                        startCountDown();
                        toggleCheckStatus(true);
                    } else {
                        ToastHelper.showMessage(getContext(), getString(R.string.login_illegal_phone));
                    }
                }
            }
        };
    }

    private void startCountDown() {
        if (mTimer == null) {
            // 60000 ms in 1000 ms steps; each tick lowers mWaitTime by one but never below zero,
            // and onFinish returns to idle, which also clears the timer.
            mTimer = new CountDownTimer(60000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    if (mWaitTime.get() > 0) {
                        mWaitTime.set(mWaitTime.get() - 1);
                        // notifyChange makes the layout read getCheckContent again and show the
                        // new count.
                        notifyChange();
                    }
                }

                @Override
                public void onFinish() {
                    toggleCheckStatus(false);
                }
            };
        }
        mTimer.start();
    }

    /**
     * Clearing the field lets startCountDown build a new timer next time; called when leaving the
     * waiting state and on destroy.
     */
    private void stopTimer() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    private void receiveCheckcode(String phone) {
        // Success needs no action because the countdown is already running; failure shows the
        // server message and ends waiting so the user can ask again at once.
        LDUser.sharedInstance().sendSmsCaptchaForSignUp(phone, new SendSmsCaptchaResponseHandler() {
            @Override
            public void onSendSmsCaptchaSuccess() {
                super.onSendSmsCaptchaSuccess();
            }

            @Override
            public void onSendSmsCaptchaFailure(int errorCode, String errorMsg) {
                super.onSendSmsCaptchaFailure(errorCode, errorMsg);
                ToastHelper.showMessage(getContext(), errorMsg);
                toggleCheckStatus(false);
            }
        });
    }

    /**
     * Returns early when the state is already the one requested, so the several callers (onFinish,
     * the signup path, the send failure) can each call it freely. Entering waiting resets the
     * count to 60; leaving it cancels the timer. notifyChange then refreshes the button label and
     * its enabled state.
     */
    private void toggleCheckStatus(boolean status) {
        if (mIsWaitingCheckcode.get() == status) {
            return;
        }
        mIsWaitingCheckcode.set(status);
        if (status) {
            mWaitTime.set(60);
        } else {
            stopTimer();
        }
        notifyChange();
    }


    /**
     * The eye view's selected flag holds the visibility state: each tap flips it, then sets the
     * password row's input type to visible-password when selected and to masked password
     * otherwise.
     */
    public View.OnClickListener getPswStatus() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getView().getBinding().ivShowPsw.setSelected(!getView().getBinding().ivShowPsw.isSelected());
                if (getView().getBinding().ivShowPsw.isSelected()) {
                    getView().getBinding().includePsw.getData().setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD );
                } else {
                    getView().getBinding().includePsw.getData().setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD );
                }
            }
        };
    }

    /**
     * Stops the countdown so it does not keep ticking after the view model is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        stopTimer();
    }


}
