/*
 * Builds the change-password screen as a recycler list of three password fields and a confirm
 * button, under a back-arrow header. On attach it reads the logged-in user from LDUser, creates
 * the three input view models and keeps them in fields, and wires the button to check their text
 * and call LDUser's updatePassword. The success callback shows a toast and closes the activity.
 * The failure callback shows the returned error message and leaves the screen open for another
 * try.
 */
package cn.dranorex.ldhealth.viewmodel.me;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import cn.nortevex.ldlogic.BusinessLogicLayer.User.LDUser;
import cn.nortevex.ldlogic.DataAccessLayer.Model.User.LLModelUser;
import cn.nortevex.ldlogic.NetCallback.UpdateUserPassResponseHandler;
import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.databinding.IncludeHfRecyclerBinding;
import cn.dranorex.ldhealth.viewmodel.base.DividerViewModel;
import cn.dranorex.ldhealth.viewmodel.base.EasyButtonVModel;
import cn.dranorex.ldhealth.viewmodel.base.EasyEditTextVModel;
import cn.dranorex.ldhealth.viewmodel.base.HFRecyclerViewModel;
import cn.dranorex.ldhealth.viewmodel.base.HeaderViewModel;
import cn.dranorex.ldhealth.viewmodel.base.ImageViewModel;
import cn.dranorex.ldhealth.viewmodel.base.TextViewModel;

import io.galvafen.library.viewmodel.ViewModelHelper;
import io.galvafen.library.viewmodel.view.ActivityInterface;
import io.galvafen.utils.common.ToastHelper;
import io.galvafen.utils.util.Strings;

/**
 * <p>
 * 修改密码
 */
public class ChangePswViewModel extends HFRecyclerViewModel<ActivityInterface<IncludeHfRecyclerBinding>> {

    /**
     * The three inputs are kept as fields so the button's click handler can later read their text
     * through each one's binding.
     */
    private EasyEditTextVModel mOldInput;
    private EasyEditTextVModel mNewInput;
    private EasyEditTextVModel mNewVerifyInput;
    /**
     * Logged-in user captured on attach; it may be null, in which case the confirm button does
     * nothing.
     */
    private LLModelUser mUser;


    @Override
    public void onViewAttached(View view) {

        // The user is read once here, not at click time, so a later login change is not seen by
        // this screen.
        mUser = LDUser.sharedInstance().curLoginUser();

        getRecyclerView().setBackgroundResource(R.color.bg_f5);
        getRecyclerViewModel().isOverScroll(false);

        // A transparent divider with dp_10 top padding serves only as a gap above the first field.
        getAdapter().add(DividerViewModel.Builder()
                .paddingTop(R.dimen.dp_10)
                .src(R.color.transparent)
                .build()
        );

        mOldInput = getEasyEditTextVModel("输入旧密码");
        mNewInput = getEasyEditTextVModel("输入新密码");
        mNewVerifyInput = getEasyEditTextVModel("再次输入新密码");

        // Row order: old password, divider, new password, divider, confirmation, then the button.
        getAdapter().add(mOldInput);
        getAdapter().add(getDivider());
        getAdapter().add(mNewInput);
        getAdapter().add(getDivider());
        getAdapter().add(mNewVerifyInput);
        getAdapter().add(EasyButtonVModel.Builder()
                .width(ViewGroup.LayoutParams.WRAP_CONTENT)
                .height(R.dimen.dp_43)
                .content(getString(R.string.ok))
                .textColor(R.color.a40_white)
                .textSize(R.dimen.font_15)
                .marginTop(R.dimen.dp_93)
                .background(R.drawable.ripple_cornor_btn_main)
                .onClick(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // With no logged-in user there is nothing to update, so the click is
                        // ignored and no message is shown.
                        if (null == mUser) {
                            return;
                        }

                        // Text is read from each field's etContent at click time, so whatever was
                        // typed last is used.
                        String oldPsw = mOldInput.getView().getBinding().etContent.getText().toString();
                        String newPsw = mNewInput.getView().getBinding().etContent.getText().toString();
                        String verifyPsw = mNewVerifyInput.getView().getBinding().etContent.getText().toString();

                        // Checks run in a fixed order and stop at the first failure: old empty,
                        // new empty, confirmation empty, then mismatch. For example, old "a", new
                        // "b" and confirmation "c" pass the three empty checks and stop at the
                        // mismatch toast, so no request is sent.
                        if (Strings.isEmpty(oldPsw)) {
                            ToastHelper.showMessage(getContext(), "请输入旧密码");
                            return;
                        }
                        if (Strings.isEmpty(newPsw)) {
                            ToastHelper.showMessage(getContext(), "请输入新密码");
                            return;
                        }
                        if (Strings.isEmpty(verifyPsw)) {
                            ToastHelper.showMessage(getContext(), "请再次输入新密码");
                            return;
                        }
                        if (!Strings.isEquals(newPsw, verifyPsw)) {
                            ToastHelper.showMessage(getContext(), "两次输入新密码不一致");
                            return;
                        }

                        // The request is sent only after all four checks pass, carrying the typed
                        // old password and the new one.
                        LDUser.sharedInstance().updatePassword(mUser, oldPsw, newPsw, new UpdateUserPassResponseHandler() {
                            @Override
                            public void onUpdateUserPassSuccess() {
                                // The super call keeps the handler's base behaviour before this
                                // screen reacts.
                                super.onUpdateUserPassSuccess();
                                ToastHelper.showMessage(getContext(), "修改成功");
                                // On success the activity is finished, closing this screen.
                                getView().getActivity().finish();
                            }

                            @Override
                            public void onUpdateUserPassFailure(int errorCode, String errorMsg) {
                                super.onUpdateUserPassFailure(errorCode, errorMsg);
                                // The error text from the handler is shown as given, and the
                                // fields keep their input.
                                ToastHelper.showMessage(getContext(), errorMsg);
                            }
                        });
                    }
                })
                .build()
        );
        // The list is fixed, so load-more is disabled and the loading view is hidden.
        getAdapter().disableLoadMore();
        getLoadingView().setVisibility(View.GONE);
    }


    @Override
    public void initHeader(ViewGroup container) {
        super.initHeader(container);
        HeaderViewModel.Builder builder = new HeaderViewModel.Builder();

        ViewModelHelper.bind(container, builder
                .appendItemLeft(new ImageViewModel.Builder()
                        .width(R.dimen.dp_46)
                        .height(ViewGroup.LayoutParams.WRAP_CONTENT)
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
                        .width(ViewGroup.LayoutParams.WRAP_CONTENT)
                        .height(ViewGroup.LayoutParams.WRAP_CONTENT)
                        .gravity(Gravity.CENTER)
                        .content(getString(R.string.me_reset_pst))
                        .textColor(R.color.white)
                        .textSize(R.dimen.font_18)
                        .build()).build());
    }


    /**
     * Builds the line placed between fields, drawn in bg_e5 with no background set.
     */
    private DividerViewModel getDivider() {
        return DividerViewModel
                .Builder()
                .src(R.color.bg_e5)
                .build();
    }


    /**
     * Builds one white input row of height dp_46 with the given hint text and dp_18 padding on
     * both sides.
     */
    private EasyEditTextVModel getEasyEditTextVModel(String hint) {
        return EasyEditTextVModel.Builder()
                .width(ViewGroup.LayoutParams.WRAP_CONTENT)
                .height(R.dimen.dp_46)
                .background(R.color.white)
                .hint(hint)
                .hintColor(R.color.font_aa)
                .textSize(R.dimen.font_15)
                .textColor(R.color.colorPrimary)
                .paddingLeft(R.dimen.dp_18)
                .paddingRight(R.dimen.dp_18)
                .build();
    }
}
