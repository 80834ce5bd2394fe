/*
 * Runs the login screen. It binds the phone and password inputs, the login button, the
 * forget-password, register and terms links, and a WeChat button. Phone login goes through
 * LDUser.login. WeChat login sends a SendAuth request whose reply comes back as a WeChatEvent on
 * RxBus, then runs loginByWeChat, toLogin, optionally requestWeChatUserInfo, and finally
 * jumpToHomePage. State is shared across callbacks: the text watchers write mPhone and mPassword
 * for the click handler, a DealWeChatEvent toggles isDealWeChat, and the static wxapi is set on
 * attach. Once the view is attached, the agreement dialog runs first, then the location and
 * storage permission dialogs in that order.
 */
package cn.dranorex.ldhealth.viewmodel.login;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import cn.nortevex.ldlogic.BusinessLogicLayer.Device.LDDeviceStore;
import cn.nortevex.ldlogic.BusinessLogicLayer.User.LDUser;
import cn.nortevex.ldlogic.DataAccessLayer.Model.Device.LLModelDevice;
import cn.nortevex.ldlogic.DataAccessLayer.Model.User.LLModelLogin;
import cn.nortevex.ldlogic.DataAccessLayer.Model.User.LLModelUser;
import cn.nortevex.ldlogic.DataAccessLayer.Model.User.LLModelUserHealthState;
import cn.nortevex.ldlogic.DataAccessLayer.Model.User.LLModelWeChatInfo;
import cn.nortevex.ldlogic.NetCallback.LoginUserResponseHandler;
import cn.nortevex.ldlogic.NetCallback.OkGoCallBack;
import cn.nortevex.ldlogic.sdkapi.LDDeviceDataManager;
import cn.nortevex.ldlogic.DataAccessLayer.Network.NetworkDefine;
import cn.dranorex.ldhealth.bean.Constants;
import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.bean.event.CloseActivityEvent;
import cn.dranorex.ldhealth.bean.event.DealWeChatEvent;
import cn.dranorex.ldhealth.bean.event.WeChatEvent;
import cn.dranorex.ldhealth.bean.gson.WeChatInfo;
import cn.dranorex.ldhealth.databinding.ActivityLoginBinding;
import cn.dranorex.ldhealth.rxbus.RxBus;
import cn.dranorex.ldhealth.rxbus.RxReceiver;
import cn.dranorex.ldhealth.util.LoginManager;
import cn.dranorex.ldhealth.util.WeChatManager;
import cn.dranorex.ldhealth.view.activity.MainActivity;
import cn.dranorex.ldhealth.view.activity.login.BindThePhoneActivity;
import cn.dranorex.ldhealth.view.activity.login.BindTheWeChatActivity;
import cn.dranorex.ldhealth.view.activity.login.ForgetPasswordActivity;
import cn.dranorex.ldhealth.view.activity.login.RegisterActivity;
import cn.dranorex.ldhealth.view.activity.login.TermsActivity;
import cn.dranorex.ldhealth.view.dialog.CommonDialog;
import cn.dranorex.ldhealth.view.dialog.RequestAgreementDialog;
import cn.dranorex.ldhealth.viewmodel.base.EasyButtonVModel;
import cn.dranorex.ldhealth.viewmodel.base.EasyEditTextVModel;
import cn.dranorex.ldhealth.viewmodel.base.TextViewModel;

import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import cz.msebera.android.httpclient.Header;

import io.galvafen.library.core.event.extend.OnSingleClickListener;
import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.ViewModelHelper;
import io.galvafen.library.viewmodel.view.ActivityInterface;
import io.galvafen.utils.common.LoadingHelper;
import io.galvafen.utils.common.ToastHelper;
import io.galvafen.utils.util.Strings;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

/**
 * The generic view type gives access to the login layout binding, whose include fields each
 * receive a child view model in onViewAttached.
 */
public class MainLoginViewModel extends BaseViewModel<ActivityInterface<ActivityLoginBinding>> {
    /**
     * The three RxBus subscriptions are kept in fields so onDestroy can release them; otherwise
     * the receivers would still reference this view model after it is destroyed.
     */
    private Subscription mSubWeChatEvent;
    private Subscription mSubDealWeChat;
    private Subscription mSubCloseActivityEvent;
    /**
     * Both fields start empty rather than null, so the button's Strings.isEmpty checks prompt
     * correctly even if the user never typed anything.
     */
    private String mPhone = "";
    private String mPassword = "";
    /**
     * Starts true, so a successful WeChat auth reply is turned into a login here unless a
     * DealWeChatEvent has set it to false.
     */
    private boolean isDealWeChat = true;
    /**
     * Static because the static isWeChatAppInstalled reads it; it is only assigned in
     * onViewAttached, so that method depends on attach having run first.
     */
    private static IWXAPI wxapi;
    private final Gson gson = new Gson();

    @Override
    public void onViewAttached(View view) {
        // Must run before the WeChat button can be clicked, since both the install check and
        // sendReq use this instance.
        wxapi = WeChatManager.instance().getAPI();

        ViewModelHelper.bind(  //账号的输入框
                getView().getBinding().includeAccount,
                getInputViewModel(getString(R.string.login_input_phone), R.drawable.ic_acc, InputType.TYPE_CLASS_PHONE,
                        new TextWatcher() {
                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                            }

                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count) {
                            }

                            @Override
                            public void afterTextChanged(Editable s) {
                                // A null Editable becomes an empty string, so the click handler's
                                // empty check still applies.
                                mPhone = s != null ? s.toString() : "";
                            }
                        }));

        ViewModelHelper.bind(  //密码的输入框
                getView().getBinding().includePassword,
                getInputViewModel(getString(R.string.login_input_psw), R.drawable.ic_psw, InputType.TYPE_CLASS_TEXT |// 文本
                        InputType.TYPE_TEXT_VARIATION_PASSWORD,
                        new TextWatcher() {
                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                            }

                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count) {
                            }

                            @Override
                            public void afterTextChanged(Editable s) {
                                mPassword = s != null ? s.toString() : "";
                            }
                        }));

        ViewModelHelper.bind(
                getView().getBinding().includeLoginBtn,
                EasyButtonVModel.Builder()
                        .width(ViewGroup.LayoutParams.WRAP_CONTENT)
                        .height(R.dimen.dp_43)
                        .marginLeft(R.dimen.dp_16)
                        .marginRight(R.dimen.dp_16)
                        .background(R.drawable.ripple_cornor_btn_white)
                        .content(getString(R.string.login_btn))
                        .textSize(R.dimen.font_15)
                        .textColor(R.color.a40_main)
                        .onClick(new OnSingleClickListener() {
                            @Override
                            public void onSingleClick(View v) {
                                logger.d("手机: " + mPhone);

                                // Phone is checked before password, so a click with both fields
                                // empty shows only the phone prompt and stops there.
                                if (Strings.isEmpty(mPhone)) {
                                    ToastHelper.showMessage(getContext(), "请输入手机号");
                                    return;
                                }

                                if (Strings.isEmpty(mPassword)) {
                                    ToastHelper.showMessage(getContext(), "请输入密码");
                                    return;
                                }

                                // The loading indicator shown here is hidden on each outcome: on
                                // failure in the callbacks below, and on success either before the
                                // bind screen or inside jumpToHomePage.
                                LoadingHelper.showMaterLoading(getView().getActivity(), getResources()
                                        .getString(R.string.loginning));

                                LDUser.sharedInstance().login(mPhone, mPassword, new LoginUserResponseHandler() {
                                    @Override
                                    public void onLoginUserSuccess(Map mapInfo) {
                                        super.onLoginUserSuccess(mapInfo);
                                        // The response can arrive after the screen has been
                                        // closed; without this check the getActivity calls below
                                        // would fail on a detached view.
                                        if (getView() == null || getView().getActivity() == null) {
                                            return;
                                        }
                                        // The map is expected to carry a Boolean under
                                        // "bindWeChat"; the cast unboxes it, so an absent key
                                        // would throw here.
                                        boolean bindWeChat = (boolean) mapInfo.get("bindWeChat");
                                        LLModelUser llModelUser = (LLModelUser) mapInfo.get("user");
                                        // The token is stored with the phone-login type before
                                        // branching, so both the profile fetch and the bind screen
                                        // run with a logged-in session.
                                        LoginManager.instance().initLoginSetting(llModelUser.accessToken, Constants.OtherData.LOGIN_BY_PHONE);
                                        // Accounts already linked to WeChat fetch the WeChat
                                        // profile and then go home. Unlinked ones go to the bind
                                        // screen, which is told whether the map has no default
                                        // device.
                                        if (bindWeChat) {
                                            requestWeChatUserInfo(mapInfo, llModelUser);
                                        } else {
                                            LoadingHelper.hideMaterLoading();
                                            BindTheWeChatActivity.actionStar(
                                                    getView().getActivity(), llModelUser.accessToken,
                                                    mapInfo.get("defaultDevice") == null);
                                        }
                                    }

                                    @Override
                                    public void onLoginUserFailure(int errorCode, String errorMsg) {
                                        super.onLoginUserFailure(errorCode, errorMsg);
                                        LoadingHelper.hideMaterLoading();
                                        ToastHelper.showMessage(getContext(), errorMsg);
                                    }

                                    @Override
                                    public void onRequestFailure(int statusCode, Header[] headers, Throwable throwable,
                                                                 JSONObject errorResponse) {
                                        super.onRequestFailure(statusCode, headers, throwable, errorResponse);
                                        LoadingHelper.hideMaterLoading();
                                        // Transport-level failures show the throwable's text,
                                        // while server-reported failures above show the server's
                                        // message.
                                        ToastHelper.showMessage(getContext(), throwable.toString());
                                    }
                                });
                            }
                        })
                        .build());

        ViewModelHelper.bind(
                getView().getBinding().includeForgetPsw,
                new TextViewModel.Builder()
                        .content(getString(R.string.login_forget_psw))
                        .textColor(R.color.white)
                        .textSize(R.dimen.font_13)
                        .padding(R.dimen.dp_4)
                        .backgroundColor(R.drawable.ripple_default)
                        .onClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The current session is cleared before leaving, so the
                                // forget-password flow starts with no user logged in; the register
                                // link does the same.
                                LDUser.sharedInstance().logout();
                                getView().getActivity().startActivity(ForgetPasswordActivity.intentFor(getView()
                                        .getActivity()));
                            }
                        })
                        .build());

        ViewModelHelper.bind(
                getView().getBinding().includeRegister,
                new TextViewModel.Builder()
                        .content(getString(R.string.login_register))
                        .textColor(R.color.font_fc)
                        .textSize(R.dimen.font_13)
                        .padding(R.dimen.dp_4)
                        .backgroundColor(R.drawable.ripple_default)
                        .onClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                LDUser.sharedInstance().logout();
                                getView().getActivity().startActivity(RegisterActivity.intentFor(getView().getActivity()));
                            }
                        })
                        .build());

        ViewModelHelper.bind(
                getView().getBinding().includeService,
                new TextViewModel.Builder()
                        .content(getString(R.string.register_statement) + getString(R.string.register_terms))
                        .textColor(R.color.font_fc)
                        .textSize(R.dimen.font_13)
                        .padding(R.dimen.dp_4)
                        .backgroundColor(R.drawable.ripple_default)
                        .onClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                getView().getActivity().startActivity(TermsActivity.intentFor(getView().getActivity()));
                            }
                        })
                        .build());

        ViewModelHelper.bind(  //微信登录
                getView().getBinding().includeWeChat,
                new TextViewModel.Builder()
                        .content(getString(R.string.we_chat))
                        .textColor(R.color.white)
                        .textSize(R.dimen.font_13)
                        .padding(R.dimen.dp_4)
                        .drawableTop(R.drawable.ic_we_chat)
                        .backgroundColor(R.drawable.ripple_default)
                        .onClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The install check runs first, because sendReq without the client
                                // installed would give the user no feedback.
                                if (!isWeChatAppInstalled(getView().getActivity())) {
                                    ToastHelper.showMessage(getView().getActivity(), getString(R.string.client_nonexistence));
                                    return;
                                }
                                final SendAuth.Req req = new SendAuth.Req();
                                // This scope asks for the user's profile. The reply arrives later,
                                // outside this handler, as a WeChatEvent handled by the
                                // subscription below.
                                req.scope = "snsapi_userinfo";
                                req.state = "app_we_chat";
                                wxapi.sendReq(req);
                            }
                        })
                        .build());

        // Posting defers the agreement dialog until the view is attached to a window, so the
        // dialog has a valid host when it is shown.
        view.post(new Runnable() {
            @Override
            public void run() {
                //请求必要的权限
                showDialogRequestAgreementIfNeed();
            }
        });

        // This subscription and the WeChatEvent one share the tag "we_chat_event"; the event class
        // passed to receiveEvent keeps them apart.
        mSubDealWeChat = RxBus.getDefault().receiveEvent(DealWeChatEvent.class, "we_chat_event")
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxReceiver<DealWeChatEvent>() {
                    @Override
                    protected void onReceive(DealWeChatEvent dealWeChatEvent) {
                        isDealWeChat = dealWeChatEvent.isDeal;
                    }
                });

        mSubCloseActivityEvent = RxBus.getDefault().receiveEvent(CloseActivityEvent.class, "close_activity")
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxReceiver<CloseActivityEvent>() {
                    @Override
                    protected void onReceive(CloseActivityEvent ob) {
                        // The match uses contains, so any name that includes "LoginActivity"
                        // closes this screen.
                        if (ob.ActivityName.contains("LoginActivity")) {
                            getView().getActivity().finish();
                        }
                    }
                });

        mSubWeChatEvent = RxBus.getDefault().receiveEvent(WeChatEvent.class, "we_chat_event")
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxReceiver<WeChatEvent>() {
                    @Override
                    protected void onReceive(WeChatEvent weChatEvent) {

                        // After a phone is bound, the event carries the server's login data.
                        // Passing false to toLogin skips the profile fetch and goes straight to
                        // jumpToHomePage.
                        switch (weChatEvent.eventCode) {
                            case WeChatEvent.WE_CHAT_BIND_PHONE_SUCCEED:
                                LoadingHelper.showMaterLoading(getView().getActivity(), getResources()
                                        .getString(R.string.loginning));
                                toLogin(weChatEvent.data, false);
                                break;
                            default:
                                // Every other event is expected to carry a baseResp. Only ERR_OK
                                // leads to any action; each error code is only logged.
                                switch (weChatEvent.baseResp.errCode) {

                                    case BaseResp.ErrCode.ERR_AUTH_DENIED:
                                        Log.d("微信回调", "ERR_AUTH_DENIED");
                                        break;

                                    case BaseResp.ErrCode.ERR_BAN:
                                        Log.d("微信回调", "ERR_BAN");
                                        break;
                                    case BaseResp.ErrCode.ERR_UNSUPPORT:
                                        Log.d("微信回调", "ERR_UNSUPPORT");
                                        break;

                                    case BaseResp.ErrCode.ERR_COMM:
                                        Log.d("微信回调", "ERR_COMM");
                                        break;

                                    case BaseResp.ErrCode.ERR_USER_CANCEL:
                                        Log.d("微信回调", "ERR_USER_CANCEL");
                                        break;

                                    case BaseResp.ErrCode.ERR_SENT_FAILED:
                                        Log.d("微信回调", "ERR_SENT_FAILED");
                                        break;

                                    case BaseResp.ErrCode.ERR_OK:
                                        Log.d("微信回调", "ERR_OK");
                                        if (isDealWeChat) {
                                            // The cast holds because the only request sent from
                                            // here is a SendAuth.Req. The one-time code is passed
                                            // to the server to be exchanged for a login.
                                            loginByWeChat(((SendAuth.Resp) weChatEvent.baseResp).code);
                                        }
                                        break;
                                }
                                break;
                        }
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // All three subscriptions are released together because they were all created in
        // onViewAttached.
        RxBus.unSubscribe(mSubCloseActivityEvent);
        RxBus.unSubscribe(mSubWeChatEvent);
        RxBus.unSubscribe(mSubDealWeChat);
    }

    /**
     * Exchanges a WeChat auth code for a login. The response is expected to be JSON with errorCode
     * and, on success, data.wxInfo.openIdWX and data.meta.isNewUser. A new user is sent to bind a
     * phone with that open id. An existing user continues through toLogin with the profile fetch
     * enabled. A non-success code shows the server's errorMsg.
     */
    public void loginByWeChat(String weChatCode) {

        LoadingHelper.showMaterLoading(getView().getActivity(), getResources().getString(R.string.loginning));

        LDUser.sharedInstance().loginByWeChat(weChatCode, new OkGoCallBack() {

            @Override
            public void onSuccess(String responseInfo) {

                try {
                    // Serializing a String with Gson logs it as a quoted, escaped JSON string
                    // rather than the raw body.
                    Log.d("微信回调", gson.toJson(responseInfo));
                    JSONObject jsonObject = new JSONObject(responseInfo);
                    int errorCode = jsonObject.getInt("errorCode");
                    if (errorCode == NetworkDefine.ERROR_SUCCESS) {
                        JSONObject data = jsonObject.getJSONObject("data");
                        JSONObject wxInfo = data.getJSONObject("wxInfo");
                        JSONObject meta = data.getJSONObject("meta");
                        boolean isNewUser = meta.getBoolean("isNewUser");
                        if (isNewUser) {
                            LoadingHelper.hideMaterLoading();
                            BindThePhoneActivity.actionStar(getView().getActivity(), wxInfo.getString("openIdWX"));
                        } else {
                            // Passing true makes toLogin fetch and store the WeChat profile before
                            // jumpToHomePage runs.
                            toLogin(data, true);
                        }
                    } else {
                        LoadingHelper.hideMaterLoading();
                        ToastHelper.showMessage(getView().getActivity(), jsonObject.getString("errorMsg"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    LoadingHelper.hideMaterLoading();
                }
            }

            @Override
            public void onError(String responseInfo) {
                // Any transport error shows the same disconnected message, whatever responseInfo
                // says.
                LoadingHelper.hideMaterLoading();
                ToastHelper.showMessage(getView().getActivity(), getResources().getString(R.string
                        .ex_network_disconnected));
            }
        });

    }

    /**
     * Completes a login from a server data object. It persists the login through
     * LLModelLogin.doLogin, parses "user" and "healthState" with Gson, and looks up the stored
     * default device for the user. It records the token with the WeChat login type, then either
     * fetches the WeChat profile or goes straight home. The map it builds is what
     * requestWeChatUserInfo and jumpToHomePage receive.
     */
    public void toLogin(JSONObject data, boolean isNeedWeChatInfo) {

        LLModelLogin.doLogin(getView().getActivity(), data);
        // optJSONObject returns null for a missing key, so both "user" and "healthState" must be
        // present; otherwise the toString calls below throw.
        JSONObject jsonObjectUser = data.optJSONObject("user");
        JSONObject jsonObjectHealthState = data.optJSONObject("healthState");

        LLModelUser user = gson.fromJson(jsonObjectUser.toString(), LLModelUser.class);
        LLModelUserHealthState healthState = gson.fromJson(jsonObjectHealthState.toString(),
                LLModelUserHealthState.class);
        // The device lookup uses the parsed userId, so it finds only what doLogin or earlier
        // sessions have stored locally for this user.
        LLModelDevice defaultDevice = LLModelDevice.getDeviceDefault(getView().getActivity(), user.userId);
        LoginManager.instance().initLoginSetting(user.accessToken, Constants.OtherData.LOGIN_BY_WE_CHAT);
        Map mapInfo = new HashMap();
        mapInfo.put("user", user);
        mapInfo.put("healthState", healthState);
        // "defaultDevice" is added only when a device exists. jumpToHomePage tests for its
        // absence, so a user without a device reaches MainActivity with the flag set to true.
        if (defaultDevice != null) {
            mapInfo.put("defaultDevice", defaultDevice);
            // 将设备信息传递到SDK
            LDDeviceStore deviceStore = new LDDeviceStore();
            deviceStore.setDeviceDefault(defaultDevice);
        }

        if (isNeedWeChatInfo) {
            requestWeChatUserInfo(mapInfo, user);
        } else {
            jumpToHomePage(mapInfo);
        }
    }

    /**
     * Fetches the WeChat profile using the access token of LDUser's current login user, not the
     * user parameter's token; the parameter supplies only userId. On a success code, the user_wx
     * fields are copied into an LLModelWeChatInfo, for example city into cityWX and openid into
     * openIdWX, and that record is saved with insertOrUpdate.
     */
    private void requestWeChatUserInfo(Map mapInfo, LLModelUser user) {

        LDUser.sharedInstance().requestWeChatUserInfo(LDUser.sharedInstance().curLoginUser().accessToken, new
                OkGoCallBack() {
                    @Override
                    public void onSuccess(String responseInfo) {

                        Log.d("微信信息", responseInfo);

                        try {
                            JSONObject jsonObject = new JSONObject(responseInfo);
                            int errorCode = jsonObject.getInt("errorCode");
                            if (errorCode == NetworkDefine.ERROR_SUCCESS) {
                                JSONObject data = jsonObject.getJSONObject("data");
                                JSONObject userWX = data.getJSONObject("user_wx");
                                WeChatInfo weChatInfo = new Gson().fromJson(userWX.toString(), WeChatInfo.class);
                                LLModelWeChatInfo llModelWeChatInfo = new LLModelWeChatInfo();
                                llModelWeChatInfo.cityWX = weChatInfo.city;
                                llModelWeChatInfo.userId = user.userId;
                                llModelWeChatInfo.countryWX = weChatInfo.country;
                                llModelWeChatInfo.headImageUrlWX = weChatInfo.headimgurl;
                                llModelWeChatInfo.nicknameWX = weChatInfo.nickname;
                                llModelWeChatInfo.openIdWX = weChatInfo.openid;
                                llModelWeChatInfo.provinceWX = weChatInfo.province;
                                llModelWeChatInfo.sexWX = weChatInfo.sex;
                                LLModelWeChatInfo.insertOrUpdate(getView().getActivity(), llModelWeChatInfo);
                            }
                            // This runs for non-success codes too, so a failed profile fetch still
                            // lets the login reach the next screen. Only a JSON parse error keeps
                            // the user here.
                            jumpToHomePage(mapInfo);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            LoadingHelper.hideMaterLoading();
                        }
                    }

                    @Override
                    public void onError(String responseInfo) {
                        // On a network error the user stays on the login screen, although the
                        // token was already stored by the caller.
                        ToastHelper.showMessage(getView().getActivity(), R.string.ex_network_disconnected);
                        LoadingHelper.hideMaterLoading();
                    }
                });
    }

    /**
     * Chooses the screen to open from the current user's isInfoComplete flag. MainActivity
     * receives true when the map has no "defaultDevice"; an incomplete profile goes to
     * RegisterActivity instead. The loading indicator is hidden and this screen is finished, so
     * going back from the next screen does not return to login.
     */
    private void jumpToHomePage(Map mapInfo) {
        // 信息完整则进入首页，否则进入注册页补全信息
        if (LDUser.sharedInstance().curLoginUser().isInfoComplete) {
            getView().getActivity().startActivity(MainActivity.intentFor(getView().getActivity(),
                    mapInfo.get("defaultDevice") == null));
        } else {
            getView().getActivity().startActivity(RegisterActivity.intentFor(getView().getActivity()));
        }
        LoadingHelper.hideMaterLoading();
        getView().getActivity().finish();
    }

    /**
     * These request codes identify the two permission steps. Only the location code is handled in
     * onHandleMessage, where it triggers the storage step.
     */
    private static final int REQUEST_CODE_SCAN_PERMIT = 100;
    private static final int REQUEST_CODE_WRITE_EXTERNAL = 101;

    /**
     * Shows at most one dialog per call. If location scanning is off, only the location dialog
     * appears. Otherwise, if storage permission is missing, only the storage dialog appears, and
     * if both are satisfied nothing is shown. After the location step, the storage dialog is
     * reached through onHandleMessage rather than from here.
     */
    public void requestPermissions() {

        if (!LDDeviceDataManager.sharedInstance().isLocationEnabledForScanning()) {
            showDialogRequestLocation();
        } else if (!isWriteExternalEnable()) {
            showDialogRequestWriteExternal();
        }
    }

    private void showDialogRequestLocation() {
        // The dialog cannot be cancelled and has no negative listener, so its positive action is
        // the only handler set here.
        CommonDialog dialog = new CommonDialog(getContext());

        dialog.getViewModel().setContent(getString(R.string.dialog_ble_scan_permission));
        dialog.getViewModel().setPositiveListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The same request code is passed so the result comes back to onHandleMessage
                // under REQUEST_CODE_SCAN_PERMIT.
                LDDeviceDataManager.sharedInstance().turnOnLocation(getView().getActivity(), REQUEST_CODE_SCAN_PERMIT);
                dialog.dismiss();
            }
        });
        dialog.getViewModel().setNegativeListener(null);
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * 检测是否已获得写入外部存储权限
     */
    private boolean isWriteExternalEnable() {
        // With no view attached there is no activity to check against, so it reports the
        // permission as granted and no dialog is attempted.
        if (getView() == null) {
            return true;
        }
        int permission = ContextCompat.checkSelfPermission(getView().getActivity(), WRITE_EXTERNAL_STORAGE);
        return (permission == PackageManager.PERMISSION_GRANTED);
    }

    private void showDialogRequestWriteExternal() {
        CommonDialog dialog = new CommonDialog(getContext());

        dialog.getViewModel().setContent(getString(R.string.dialog_write_external_permission));
        dialog.getViewModel().setPositiveListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityCompat.requestPermissions(getView().getActivity(),
                        new String[]{WRITE_EXTERNAL_STORAGE}, REQUEST_CODE_WRITE_EXTERNAL);
                dialog.dismiss();
            }
        });
        dialog.getViewModel().setNegativeListener(null);
        dialog.setCancelable(false);
        dialog.show();
    }


    /**
     * If the agreement was accepted before, it goes straight to requestPermissions. Otherwise it
     * shows a dialog that cannot be cancelled. Accepting stores the no-longer-show flag, dismisses
     * the dialog and then requests permissions. Declining ends the process.
     */
    private void showDialogRequestAgreementIfNeed() {
        final RequestAgreementDialog dialog = new RequestAgreementDialog(getView().getContext());
        if (dialog.getViewModel().isNoLongerShow()) {
            requestPermissions();
        } else {

            dialog.getViewModel().setmPositiveListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.getViewModel().setNoLongerShow();
                    dialog.dismiss();
                    requestPermissions();
                }
            });
            dialog.getViewModel().setmNegativeListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Declining the agreement terminates the whole process rather than only
                    // closing this screen.
                    System.exit(0);
                }
            });
            dialog.setCancelable(false);
            dialog.show();
        }
    }

    /**
     * Only the location result is acted on. Whatever grantResults contains, the storage dialog is
     * shown next, so the user sees both prompts in a fixed order.
     */
    @Override
    public void onHandleMessage(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onHandleMessage(requestCode, permissions, grantResults);
        switch (requestCode) {
            case REQUEST_CODE_SCAN_PERMIT:
                // 再申请写入外部权限
                showDialogRequestWriteExternal();
                break;
        }
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.activity_login;
    }

    /**
     * Builds the shared input style used by both login fields. Only the hint, left icon, input
     * type and text watcher differ between phone and password, so a style change here affects both
     * inputs.
     */
    public EasyEditTextVModel getInputViewModel(String hint, int drawableLeft, int inputType, TextWatcher
            textWatcher) {
        return EasyEditTextVModel.Builder()
                .width(ViewGroup.LayoutParams.WRAP_CONTENT)
                .height(R.dimen.dp_43)
                .drawableLeft(drawableLeft)
                .paddingLeft(R.dimen.dp_19)
                .paddingRight(R.dimen.dp_19)
                .marginLeft(R.dimen.dp_16)
                .marginRight(R.dimen.dp_16)
                .drawablePadding(R.dimen.dp_8)
                .hint(hint)
                .hintColor(R.color.a50_font_fc)
                .textSize(R.dimen.font_13)
                .textColor(R.color.font_fc)
                .inputType(inputType)
                .background(R.drawable.shape_login_input)
                .textWatcher(textWatcher)
                .build();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Asks the SDK first; if it says no, falls back to scanning installed packages for that
     * package name, compared without regard to case. For example, when isWXAppInstalled returns
     * false but the package list contains the name, the result is still true. A null package list
     * counts as not installed.
     */
    public static boolean isWeChatAppInstalled(Context context) {
        if (wxapi.isWXAppInstalled()) {
            return true;
        } else {
            // Passing 0 as flags asks only for basic package info; packageName is the only field
            // read here.
            List<PackageInfo> pinfo = context.getPackageManager().getInstalledPackages(0);
            if (pinfo != null) {
                for (int i = 0; i < pinfo.size(); i++) {
                    String pn = pinfo.get(i).packageName;
                    if (pn.equalsIgnoreCase("com.tencent.mm")) {
                        return true;
                    }
                }
            }
            return false;
        }
    }
}
