/*
 * Drives one screen in two modes chosen at construction. In forget mode the user enters an
 * 11-digit phone and an SMS code, the code is verified through LDUser, and the returned token and
 * the phone are posted on RxBus before the reset fragment replaces this one. In reset mode the
 * user enters a new password twice, and it is submitted with the stored phone and token; the
 * activity finishes on success. onViewAttached must run first, because it fills the mode-dependent
 * texts that the header, edit fields and button read. The send-code button is governed by the
 * bindable isCheckable flag, a 60-second CountDownTimer and the derived checkContent label, and
 * the network callbacks reset these on failure.
 */
package cn.dranorex.ldhealth.viewmodel.login;

import android.databinding.Bindable;
import android.os.CountDownTimer;
import android.support.v4.app.Fragment;
import android.text.InputFilter;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import cn.nortevex.ldlogic.BusinessLogicLayer.User.LDUser;
import cn.nortevex.ldlogic.NetCallback.ResetUserPasswordResponseHandler;
import cn.nortevex.ldlogic.NetCallback.SendSmsCaptchaResponseHandler;
import cn.nortevex.ldlogic.NetCallback.VerifyCaptchaForResetPassResponseHandler;
import cn.dranorex.ldhealth.BR;
import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.databinding.FragmentForgetResetPswBinding;
import cn.dranorex.ldhealth.rxbus.RxBus;
import cn.dranorex.ldhealth.view.fragment.login.ResetPswFragment;
import cn.dranorex.ldhealth.viewmodel.base.EasyButtonVModel;
import cn.dranorex.ldhealth.viewmodel.base.EasyEditTextVModel;
import cn.dranorex.ldhealth.viewmodel.base.HeaderViewModel;
import cn.dranorex.ldhealth.viewmodel.base.ImageViewModel;
import cn.dranorex.ldhealth.viewmodel.base.TextViewModel;

import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.ViewModelActivity;
import io.galvafen.library.viewmodel.ViewModelHelper;
import io.galvafen.library.viewmodel.view.ActivityInterface;
import io.galvafen.utils.common.ToastHelper;
import io.galvafen.utils.util.Strings;
import io.galvafen.utils.util.log.Logger;
import io.galvafen.utils.util.log.LoggerFactory;

/**
 * 忘记密码(或重置密码)Fragment ViewModel, 如果是忘记密码点击【下一步】, 则跳转至重置密码界面
 */
public class ForgetResetPswFragmentVModel extends BaseViewModel<ActivityInterface<FragmentForgetResetPswBinding>> {
    private Logger logger = LoggerFactory.getLogger(ForgetResetPswFragmentVModel.class);
    /*重置密码/忘记密码*/
    private boolean mIsForget;
    /*按钮显示的内容*/
    private String mBtnContent = "";
    /*输入框一提示*/
    private String mHintOne = "";
    /*输入框二提示*/
    private String mHintTwo = "";
    /*标题*/
    private String mTitle = "";
    /*是否可发送验证码*/
    private boolean mIsCheckable;
    /*获取验证码的倒数时间*/
    private int mWaitTime;
    /*获取验证码倒数的定时器*/
    private CountDownTimer mTimer = null;
    /*手机号*/
    private String mPhone = "";
    /*密码*/
    private String mPassword = "";
    /*验证码*/
    private String mCaptcha = "";
    /*token*/
    private String mToken = "";
    /*控制验证码状态的Button的可见性*/
    private boolean mIsCheckCodeVisible;

    /*实际界面的Activity*/
    private ViewModelActivity mActivity;

    /**
     * 构造函数
     *
     * @param isForget 是否为忘记密码
     */
    public ForgetResetPswFragmentVModel(boolean isForget) {
        // Starting the wait at 60 makes the countdown label read "60s" before the first tick;
        // since isCheckable is still false here, setWaitTime also notifies checkContent.
        this.mIsForget = isForget;
        this.setWaitTime(60);
    }

    /**
     * 默认构造函数, 不传参数视为忘记密码
     */
    public ForgetResetPswFragmentVModel() {
        // Delegates to the main constructor, so a no-argument instance behaves exactly like
        // isForget = true.
        this(true);
    }

    @Override
    public void onViewAttached(View view) {
        // The activity is captured only when it is a ViewModelActivity, and mActivity otherwise
        // stays null; the navigation on verify success goes through mActivity.
        if (getView().getActivity() != null && getView().getActivity() instanceof ViewModelActivity) {
            mActivity = (ViewModelActivity) getView().getActivity();
        }
        /*初始化内容*/
        initContent();
        /*初始化头部*/
        initHeader();
        /*初始Edit*/
        ViewModelHelper.bind(getView().getBinding().includeEditTextOne, getEditTextViewModel(mHintOne, mIsForget ? InputType.TYPE_CLASS_PHONE : InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD));
        // In forget mode the first field takes a phone number and the second takes digits for the
        // SMS code. In reset mode both fields hold masked password text, so the same two fields
        // serve as the new password and its confirmation.
        ViewModelHelper.bind(getView().getBinding().includeEditTextTwo, getEditTextViewModel(mHintTwo, mIsForget ? InputType.TYPE_CLASS_NUMBER : InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD));
        /*控制输入长度*/
        resetEditMaxLength();
        /*初始化按钮*/
        ViewModelHelper.bind(getView().getBinding().includeBtn, EasyButtonVModel.Builder()
                .width(ViewGroup.LayoutParams.WRAP_CONTENT)
                .height(R.dimen.dp_43)
                .background(R.drawable.ripple_cornor_btn_main)
                .content(mBtnContent)
                .textColor(R.color.a40_white)
                .marginLeft(R.dimen.dp_16)
                .marginRight(R.dimen.dp_16)
                .textSize(R.dimen.font_15)
                .onClick(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Both fields are read at click time rather than tracked, so the values
                        // checked below are exactly what is shown when the button is pressed.
                        String editOne = getView().getBinding().includeEditTextOne.etContent.getText().toString();
                        String editTwo = getView().getBinding().includeEditTextTwo.etContent.getText().toString();
                        // Branches on the mode fixed at construction: forget mode verifies the
                        // code, and reset mode submits the new password.
                        if (mIsForget) {
                            /*忘记密码 -> 下一步*/
                            mPhone = editOne;
                            // The phone must be exactly 11 characters. The length filter caps the
                            // field at 11, so a shorter entry such as 10 digits stops here with a
                            // toast. Only emptiness and length are checked.
                            if (Strings.isEmpty(mPhone) || mPhone.length() != 11) {
                                ToastHelper.showMessage(getContext(), getString(R.string.login_illegal_phone));
                                return;
                            }
                            mCaptcha = editTwo;
                            // Any non-empty code is passed on; its 6-character cap comes from the
                            // input filter, and deciding whether it is valid is left to
                            // verifyCaptchaForResetPass.
                            if (Strings.isEmpty(mCaptcha)) {
                                ToastHelper.showMessage(getContext(), "请输入获取的验证码");
                                return;
                            }
                            /*校验验证码*/
                            LDUser.sharedInstance().verifyCaptchaForResetPass(mPhone, mCaptcha, new VerifyCaptchaForResetPassResponseHandler() {
                                @Override
                                public void onVerifyCaptchaForResetPassSuccess(String tokenResetPassword) {
                                    super.onVerifyCaptchaForResetPassSuccess(tokenResetPassword);
                                    // The token is kept here as well as posted, and the two posts
                                    // use the tags param_reset_token and param_reset_phone, which
                                    // a listener must match exactly.
                                    mToken = tokenResetPassword;
                                    /*发送Token*/
                                    RxBus.getDefault().send(mToken, "param_reset_token");
                                    /*发送手机号*/
                                    RxBus.getDefault().send(mPhone, "param_reset_phone");
                                    /*跳转到重置密码界面*/
                                    Fragment fragment = mActivity.getNavigator().findFragmentByTag("reset_psw_fragment_tag");
                                    if (fragment == null) {
                                        fragment = ResetPswFragment.newInstance();
                                    }
                                    mActivity.getNavigator().showFragment(R.id.fly_content, fragment, "reset_psw_fragment_tag");
                                    /*移除忘记密码界面*/
                                    mActivity.getNavigator().removeFragment("forget_psw_fragment_tag");
                                    /*重置可否发送短信的标志位*/
                                    if (!getIsCheckable()) {
                                        setIsCheckable(true);
                                    }
                                }

                                @Override
                                public void onVerifyCaptchaForResetPassFailure(int errorCode, String errorMsg) {
                                    super.onVerifyCaptchaForResetPassFailure(errorCode, errorMsg);
                                    ToastHelper.showMessage(getContext(), errorMsg);
                                    /*重置可否发送短信的标志位*/
                                    if (!getIsCheckable()) {
                                        setIsCheckable(true);
                                    }
                                }
                            });
                        } else {
                            /*重置密码 -> 确定*/
                            mPassword = editOne;
                            // Checks run in order: empty new password, then empty confirmation,
                            // then mismatch. The first check that fails shows its toast and stops;
                            // with "abc123" and "abc124" only the mismatch check fires.
                            if (Strings.isEmpty(editOne)) {
                                ToastHelper.showMessage(getContext(), "请输入新密码");
                                return;
                            } else {
                                if (Strings.isEmpty(editTwo)) {
                                    ToastHelper.showMessage(getContext(), "请再次输入新密码");
                                    return;
                                } else {
                                    if (!Strings.isEquals(editOne, editTwo)) {
                                        ToastHelper.showMessage(getContext(), "两次输入不一致, 请重新输入");
                                        return;
                                    }
                                }
                            }
                            // This branch does not set mPhone or mToken. They hold whatever
                            // setPhone and setToken stored earlier, and are empty strings by
                            // default.
                            logger.d("info " + "phone" + mPhone);
                            /*提交重置密码*/
                            LDUser.sharedInstance().resetPass(mPhone, mPassword, mToken, new ResetUserPasswordResponseHandler() {
                                @Override
                                public void onResetUserPasswordSuccess() {
                                    super.onResetUserPasswordSuccess();
                                    // Success closes the whole hosting activity, not just this
                                    // fragment.
                                    getView().getActivity().finish();
                                }

                                @Override
                                public void onResetUserPasswordFailure(int errorCode, String errorMsg) {
                                    super.onResetUserPasswordFailure(errorCode, errorMsg);
                                    // On failure the handler's message is shown, and the fields
                                    // keep their contents for another try.
                                    ToastHelper.showMessage(getContext(), errorMsg);
                                }
                            });
                        }
                    }
                }).build());
    }

    @Override
    public int getItemLayoutId() {
        // The layout inflated for this ViewModel; its binding supplies includeHeader, the two edit
        // includes and includeBtn used above.
        return R.layout.fragment_forget_reset_psw;
    }

    /**
     * 初始化内容
     */
    private void initContent() {
        // Fills the title, button text, hints, code-button visibility and send flag for the mode.
        // It must run before the header, fields and button are built, because they read these
        // fields once at bind time.
        if (mIsForget) {
            mTitle = getString(R.string.login_forget_psw);
            mBtnContent = getString(R.string.next);
            mHintOne = getString(R.string.forget_psw_input_phone);
            mHintTwo = getString(R.string.register_input_check_code);
            mIsCheckCodeVisible = true;
            /*可发送验证码*/
            this.setIsCheckable(true);
        } else {
            mTitle = getString(R.string.reset_psw_btn);
            mBtnContent = getString(R.string.ok);
            mHintOne = getString(R.string.reset_psw_input_new_psw);
            mHintTwo = getString(R.string.reset_psw_reinput_new_psw);
            mIsCheckCodeVisible = false;
            /*不可发送验证码*/
            this.setIsCheckable(false);
        }
    }

    /**
     * 初始化头部
     */
    private void initHeader() {
        // The title is copied from mTitle when the header is built, so reassigning mTitle later
        // does not change the header. The back icon finishes the activity rather than popping the
        // fragment.
        ViewModelHelper.bind(getView().getBinding().includeHeader,
                new HeaderViewModel.
                        Builder()
                        .appendItemLeft(
                                new ImageViewModel.
                                        Builder()
                                        .width(R.dimen.dp_46)
                                        .height(ViewGroup.LayoutParams.WRAP_CONTENT)
                                        .background(R.drawable.ripple_default)
                                        .src(R.drawable.ic_back)
                                        .onClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                /*结束当前界面*/
                                                getView().getActivity().finish();
                                            }
                                        })
                                        .build()
                        )
                        .appendItemCenter(new TextViewModel.Builder()
                                .width(ViewGroup.LayoutParams.WRAP_CONTENT)
                                .height(ViewGroup.LayoutParams.WRAP_CONTENT)
                                .gravity(Gravity.CENTER)
                                .content(mTitle)
                                .textColor(R.color.white)
                                .textSize(R.dimen.font_18)
                                .build())
                        .build()
        );
    }

    /**
     * 重置输入的最大长度
     */
    private void resetEditMaxLength() {
        // Limits per mode: forget mode uses 11 for the phone, matching the 11-length checks, and 6
        // for the code; reset mode caps both passwords at 12.
        int one, two;
        if (mIsForget) {
            one = 11;
            two = 6;
        } else {
            one = 12;
            two = 12;
        }
        // setFilters replaces the field's filter array, so any filter set earlier on these
        // EditTexts is dropped in favour of this single LengthFilter.
        getView().getBinding().includeEditTextOne.etContent.setFilters(new InputFilter[]{new InputFilter.LengthFilter(one)});
        getView().getBinding().includeEditTextTwo.etContent.setFilters(new InputFilter[]{new InputFilter.LengthFilter(two)});
    }

    /**
     * 构建Edit的ViewModel
     *
     * @param hint      提示
     * @param inputType 控制输入的类型
     * @return EasyEditTextVModel
     */
    private EasyEditTextVModel getEditTextViewModel(String hint, int inputType) {
        // Both edit fields share this styling; only the hint and input type vary by caller.
        return EasyEditTextVModel.
                Builder()
                .width(ViewGroup.LayoutParams.WRAP_CONTENT)
                .height(R.dimen.dp_48)
                .hint(hint)
                .paddingLeft(R.dimen.dp_4)
                .paddingRight(R.dimen.dp_4)
                .marginLeft(R.dimen.dp_22)
                .marginRight(R.dimen.dp_22)
                .inputType(inputType)
                .drawableBottom(R.drawable.shape_line_bg)
                .textColor(R.color.colorPrimary)
                .hintColor(R.color.font_aa)
                .textSize(R.dimen.font_14)
                .build();
    }

    /**
     * 获取当前可否再次发送验证码
     */
    @Bindable
    public boolean getIsCheckable() {
        // Bindable so the layout can follow it; true means a code may be requested, and false
        // means a countdown is showing.
        return this.mIsCheckable;
    }

    /**
     * 设置是否可以发送验证码
     */
    public void setIsCheckable(boolean isCheckable) {
        // Turning sending back on also cancels the countdown and resets it to 60. Both isCheckable and checkContent
        // are notified, so the button label switches between the send text and the seconds left.
        this.mIsCheckable = isCheckable;
        if (isCheckable) {
            /*停止定时器*/
            stopTimer();
            setWaitTime(60);
        }
        notifyPropertyChanged(BR.isCheckable);
        notifyPropertyChanged(BR.checkContent);
    }

    /**
     * 发送验证码
     */
    public View.OnClickListener getCheckCode() {
        // Each call returns a new listener whose click sends a code only while sending is enabled.
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                /*只有可发送状态才能使用*/
                if (getIsCheckable()) {
                    String phone = getView().getBinding().includeEditTextOne.etContent.getText().toString();
                    // The same 11-character rule as the next-step check is applied here, before
                    // any request is made.
                    if (Strings.isEmpty(phone) || phone.length() != 11) {
                        ToastHelper.showMessage(getContext(), getString(R.string.login_illegal_phone));
                        return;
                    }
                    // Sending is disabled before the request and the countdown start, so a second
                    // tap during the wait is ignored by the isCheckable guard above.
                    setIsCheckable(false);
                    /*获取验证码*/
                    receiveCheckcode(phone);
                    /*开始倒数*/
                    startCountDown();
                }
            }
        };
    }

    /**
     * 验证码倒计时
     */
    @Bindable
    public int getWaitTime() {
        return mWaitTime;
    }

    /**
     * 设置等待时间
     */
    public void setWaitTime(int time) {
        this.mWaitTime = time;
        notifyPropertyChanged(BR.waitTime);
        // 倒计时中同时刷新按钮文字
        if (!getIsCheckable()) {
            notifyPropertyChanged(BR.checkContent);
        }
    }

    /**
     * 开启倒计时
     */
    private void startCountDown() {
        // A timer is created only when none exists. stopTimer nulls the field, so after an early
        // reset, or after onFinish (which calls setIsCheckable), the next countdown gets a fresh
        // timer.
        if (mTimer == null) {
            // Runs 60 seconds with a 1-second interval. The displayed value counts down from
            // mWaitTime independently of millisUntilFinished, for example 60, 59, 58, and the
            // guard keeps it from going below 0.
            mTimer = new CountDownTimer(60 * 1000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    if (getWaitTime() > 0) {
                        setWaitTime(getWaitTime() - 1);
                    }
                }

                @Override
                public void onFinish() {
                    // setIsCheckable(true) already stops the timer and sets the wait to 60. The
                    // following setWaitTime(60) repeats that value and, with sending now enabled,
                    // notifies only waitTime.
                    setIsCheckable(true);
                    setWaitTime(60);
                }
            };
        }
        mTimer.start();
    }

    /**
     * 取消定时器
     */
    private void stopTimer() {
        if (mTimer != null) {
            // Nulling the field after cancel lets startCountDown build a new timer next time.
            mTimer.cancel();
            mTimer = null;
        }
    }

    /**
     * 获取验证码
     */
    private void receiveCheckcode(String phone) {
        // Stores the phone the code was sent to, so a later verify or reset can use it.
        this.mPhone = phone;
        LDUser.sharedInstance().sendSmsCaptchaForResetPass(mPhone, new SendSmsCaptchaResponseHandler() {
            @Override
            public void onSendSmsCaptchaSuccess() {
                // Success needs no action; the countdown already started by the caller keeps the
                // button locked.
                super.onSendSmsCaptchaSuccess();
            }

            @Override
            public void onSendSmsCaptchaFailure(int errorCode, String errorMsg) {
                super.onSendSmsCaptchaFailure(errorCode, errorMsg);
                ToastHelper.showMessage(getContext(), errorMsg);
                /*重置可否发送短信的标志位*/
                if (!getIsCheckable()) {
                    setIsCheckable(true);
                }
            }
        });
    }

    /**
     * 显示发送验证码消息, 可发送时为'发送验证码', 不可发送时为'验证码倒计时'
     */
    @Bindable
    public String getCheckContent() {
        // With sending enabled this returns the send label; otherwise it returns the seconds left
        // plus "s", so a waitTime of 42 gives "42s".
        return getIsCheckable() ? getString(R.string.register_check) : getWaitTime() + "s";
    }

    /**
     * 设置Token
     */
    public void setToken(String token) {
        // Feeds the reset-mode submit, which passes mToken to resetPass.
        this.mToken = token;
    }

    /**
     * 设置phone
     */
    public void setPhone(String phone) {
        // Feeds the reset-mode submit; the value is also written to the debug log.
        this.mPhone = phone;
        logger.d("info " + "phone " + phone);
    }

    /**
     * 显示控件
     */
    public int getIsVisible() {
        // Returns the send-code button's visibility from the flag set in initContent: VISIBLE in
        // forget mode and GONE in reset mode.
        return mIsCheckCodeVisible ? View.VISIBLE : View.GONE;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels any running countdown so its callbacks stop notifying this ViewModel after
        // destruction.
        stopTimer();
    }
}
