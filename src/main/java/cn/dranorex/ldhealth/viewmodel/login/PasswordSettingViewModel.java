/*
 * Lets a user set a new password after an earlier verification step, then logs them in and sends
 * them to the next screen. The constructor receives JSON text, and initData parses it once when
 * the view attaches into the phone, the reset token and the whole payload. onClickNextStep checks
 * the password length and resetPassword sends phone, password and token while a loading dialog is
 * shown. On success toLogin logs in with that same stored payload, looks up the user's default
 * device and opens MainActivity or RegisterActivity before finishing this activity. onClickEye
 * toggles password visibility on its own.
 */
package cn.dranorex.ldhealth.viewmodel.login;

import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;

import cn.nortevex.ldlogic.BusinessLogicLayer.Device.LDDeviceStore;
import cn.nortevex.ldlogic.BusinessLogicLayer.User.LDUser;
import cn.nortevex.ldlogic.DataAccessLayer.Model.Device.LLModelDevice;
import cn.nortevex.ldlogic.DataAccessLayer.Model.User.LLModelLogin;
import cn.nortevex.ldlogic.DataAccessLayer.Model.User.LLModelUser;
import cn.nortevex.ldlogic.DataAccessLayer.Model.User.LLModelUserHealthState;
import cn.nortevex.ldlogic.NetCallback.OkGoCallBack;
import cn.nortevex.ldlogic.Util.SimpleSHA1;
import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.databinding.ActivityPasswordSettingBinding;
import cn.dranorex.ldhealth.view.activity.MainActivity;
import cn.dranorex.ldhealth.view.activity.login.RegisterActivity;
import cn.dranorex.ldhealth.viewmodel.base.HeaderViewModel;
import cn.dranorex.ldhealth.viewmodel.base.ImageViewModel;
import cn.dranorex.ldhealth.viewmodel.base.TextViewModel;

import com.google.gson.Gson;

import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.ViewModelHelper;
import io.galvafen.library.viewmodel.view.ActivityInterface;
import io.galvafen.utils.common.LoadingHelper;
import io.galvafen.utils.common.ToastHelper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PasswordSettingViewModel extends BaseViewModel<ActivityInterface<ActivityPasswordSettingBinding>> {

    /**
     * Starts false, so the first tap on the eye reveals the password; onClickEye flips it on every
     * tap.
     */
    private boolean isShowPassword;
    /**
     * Raw JSON passed in at construction; initData reads "meta.tokenResetPassword" and
     * "user.phone" from it, and toLogin later reads "user" and "healthState".
     */
    private String stringExtra;
    private String tokenResetPassword;
    /**
     * Parsed form of stringExtra, kept so toLogin can pass the same payload to the login model
     * once the reset succeeds.
     */
    private JSONObject data;
    private Gson gson;
    private String phone;

    public PasswordSettingViewModel(String stringExtra) {
        this.stringExtra = stringExtra;
    }

    @Override
    public void onViewAttached(View view) {
        // Parsing runs before the UI is set up, so phone and token are filled before any click can
        // reach resetPassword.
        initData();
        initUI();
        initEvent();
    }

    private void initEvent() {
    }

    private void initUI() {
        initHeader();
    }

    private void initData() {
        gson = new Gson();
        // If the text is not JSON or a key is missing, the exception is only printed; fields read
        // before the failing key keep their values and the rest stay null.
        try {
            data = new JSONObject(stringExtra);
            JSONObject meta = data.getJSONObject("meta");
            tokenResetPassword = meta.getString("tokenResetPassword");
            JSONObject user = data.getJSONObject("user");
            phone = user.getString("phone");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.activity_password_setting;
    }

    /**
     * Each tap swaps both the EditText transformation (plain text versus masked) and the eye icon,
     * so the icon matches the mode in both branches.
     */
    public void onClickEye(View view) {
        isShowPassword = !isShowPassword;
        if (isShowPassword) {
            getView().getBinding().etPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            getView().getBinding().ivPasswordEye.setBackgroundResource(R.drawable.ic_show_psw);
        } else {
            getView().getBinding().etPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
            getView().getBinding().ivPasswordEye.setBackgroundResource(R.drawable.ic_hide_psw);
        }
    }

    public void onClickNextStep(View view) {
        String password = getView().getBinding().etPassword.getText().toString();
        // Only the length is checked: five characters shows a toast and stops, six or more goes to
        // resetPassword.
        if (password.length() < 6) {
            ToastHelper.showMessage(getView().getActivity(), "密码必须不小于6位字符");
            return;
        }

        resetPassword(password);
    }

    /**
     * Back arrow on the left finishes the activity; the centre shows a white title taken from
     * string resources.
     */
    private void initHeader() {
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
                                .content(getString(R.string.bind_succeed))
                                .textColor(R.color.white)
                                .textSize(R.dimen.font_18)
                                .build()
                )
                .build());
    }

    private void resetPassword(String password) {


        // The dialog is shown before the request and hidden at the start of both callbacks.
        LoadingHelper.showMaterLoading(getView().getActivity(), getResources().getString(R.string.requesting));
        LDUser.sharedInstance().resetPassword(phone,
                password,
                tokenResetPassword,
                new OkGoCallBack() {
                    @Override
                    public void onSuccess(String responseInfo) {

                        LoadingHelper.hideMaterLoading();
                        // Success ignores the response body and logs in with the payload this
                        // activity was started with.
                        toLogin(data);


                    }

                    @Override
                    public void onError(String responseInfo) {
                        LoadingHelper.hideMaterLoading();
                        // Every error reply is reported with the network-disconnected message,
                        // whatever text the server sent.
                        ToastHelper.showMessage(getView().getActivity(), R.string.ex_network_disconnected);
                    }
                });


    }

    /**
     * Logs in with the payload, turns its "user" and "healthState" objects into model classes with
     * Gson, and finds the default device stored for that user id.
     */
    private void toLogin(JSONObject data) {
        LLModelLogin.doLogin(getView().getActivity(), data);

        Map<String, Object> mapInfo = new HashMap<>();
        JSONObject jsonObjectUser = data.optJSONObject("user");
        JSONObject jsonObjectHealthState = data.optJSONObject("healthState");
        Gson gson = new Gson();
        LLModelUser llModelUser = gson.fromJson(jsonObjectUser.toString(), LLModelUser.class);
        LLModelUserHealthState userColorState = gson.fromJson(jsonObjectHealthState.toString(), LLModelUserHealthState.class);
        LLModelDevice deviceDefault = LLModelDevice.getDeviceDefault(getView().getActivity(), llModelUser.userId);
        mapInfo.put("user", llModelUser);
        mapInfo.put("healthState", userColorState);
        // A default device is written to a new LDDeviceStore only when one exists; when none
        // exists, mapInfo has no "defaultDevice" key and MainActivity.intentFor receives true.
        if (deviceDefault != null) {
            mapInfo.put("defaultDevice", deviceDefault);
            LDDeviceStore deviceStore = new LDDeviceStore();
            deviceStore.setDeviceDefault(deviceDefault);
        }

        // isInfoComplete on the logged-in user picks the next screen: MainActivity when true,
        // RegisterActivity otherwise; in both cases this activity finishes afterwards.
        if (LDUser.sharedInstance().curLoginUser().isInfoComplete) {
            getView().getActivity().startActivity(MainActivity.intentFor(getView().getActivity(), mapInfo.get("defaultDevice") == null));
        } else {
            getView().getActivity().startActivity(RegisterActivity.intentFor(getView().getActivity()));
        }
        getView().getActivity().finish();
    }
}
