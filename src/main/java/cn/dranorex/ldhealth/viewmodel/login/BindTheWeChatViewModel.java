/*
 * Drives the screen that links a WeChat account to the logged-in phone account. onViewAttached
 * resolves the access token, builds the header and subscribes to WeChat auth results on the RxBus
 * "we_chat_event" channel. Tapping bind sends a SendAuth request through the WeChat SDK. An ERR_OK
 * result carries a code that is posted to the server, then the WeChat profile is fetched and
 * stored locally. isActiveBind, set when no token was passed in, decides whether the header shows
 * the ignore button, where the screen goes after success, and what onDestroy broadcasts.
 */
package cn.dranorex.ldhealth.viewmodel.login;

import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import cn.nortevex.ldlogic.BusinessLogicLayer.User.LDUser;
import cn.nortevex.ldlogic.DataAccessLayer.Model.User.LLModelLogin;
import cn.nortevex.ldlogic.DataAccessLayer.Model.User.LLModelWeChatInfo;
import cn.nortevex.ldlogic.NetCallback.OkGoCallBack;
import cn.nortevex.ldlogic.Util.SPUtil;
import cn.nortevex.ldlogic.DataAccessLayer.Network.NetworkDefine;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import cn.dranorex.ldhealth.bean.Constants;
import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.bean.event.CloseActivityEvent;
import cn.dranorex.ldhealth.bean.event.DealWeChatEvent;
import cn.dranorex.ldhealth.bean.event.WeChatEvent;
import cn.dranorex.ldhealth.bean.gson.WeChatInfo;
import cn.dranorex.ldhealth.databinding.ActivityBindTheWeChatBinding;
import cn.dranorex.ldhealth.rxbus.RxBus;
import cn.dranorex.ldhealth.rxbus.RxReceiver;
import cn.dranorex.ldhealth.util.WeChatManager;
import cn.dranorex.ldhealth.view.activity.MainActivity;
import cn.dranorex.ldhealth.view.activity.login.RegisterActivity;
import cn.dranorex.ldhealth.viewmodel.base.HeaderViewModel;
import cn.dranorex.ldhealth.viewmodel.base.ImageViewModel;
import cn.dranorex.ldhealth.viewmodel.base.TextViewModel;

import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.ViewModelHelper;
import io.galvafen.library.viewmodel.view.ActivityInterface;
import io.galvafen.utils.common.LoadingHelper;
import io.galvafen.utils.common.ToastHelper;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 绑定微信VModel
 */
public class BindTheWeChatViewModel extends BaseViewModel<ActivityInterface<ActivityBindTheWeChatBinding>> {

    /**
     * Subscription to WeChat auth results on the "we_chat_event" channel. onDestroy releases it.
     */
    private Subscription mSubWeChatEvent;
    /**
     * Null when the caller passed no token, in which case initData fills it from the current login
     * user and marks the bind as active.
     */
    private String accessToken = null;
    /**
     * Set only by initData: true exactly when the constructor got a null token. False keeps the
     * ignore button visible and sends success through toStart; true finishes back to the caller
     * instead.
     */
    private boolean isActiveBind;// 是否是主动绑定微信
    /**
     * Only read by toStart, which passes it to MainActivity.intentFor.
     */
    private boolean toDeviceConnect = false;// 是否直接去连接设备
    /**
     * Created in initData and used by requestWeChatUserInfo to map the nested "user_wx" object.
     */
    private Gson gson;

    public BindTheWeChatViewModel(String accessToken, boolean toDeviceConnect) {
        this.accessToken = accessToken;
        this.toDeviceConnect = toDeviceConnect;
    }

    @Override
    public void onViewAttached(View view) {

        // initData must run before initUI, because initHeader reads isActiveBind to set the ignore
        // button's visibility.
        initData();
        initUI();
        initEvent();

    }

    private void initEvent() {
        // 事件监听
        mSubWeChatEvent = RxBus.getDefault()
                .receiveEvent(WeChatEvent.class, "we_chat_event")
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxReceiver<WeChatEvent>() {
                    @Override
                    protected void onReceive(WeChatEvent weChatEvent) {
                        // Only ERR_OK moves the flow on; every other code is logged and the screen
                        // stays as it was, so the user can tap bind again.
                        switch (weChatEvent.baseResp.errCode) {
                            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                                Log.d("微信回调", "ERR_AUTH_DENIED");

                                break;
                            case BaseResp.ErrCode.ERR_BAN:
                                Log.d("微信回调", "ERR_BAN");

                                break;
                            case BaseResp.ErrCode.ERR_COMM:
                                Log.d("微信回调", "ERR_COMM");
                                break;
                            case BaseResp.ErrCode.ERR_SENT_FAILED:
                                Log.d("微信回调", "ERR_SENT_FAILED");
                                break;
                            case BaseResp.ErrCode.ERR_UNSUPPORT:
                                Log.d("微信回调", "ERR_UNSUPPORT");

                                break;
                            case BaseResp.ErrCode.ERR_USER_CANCEL:
                                Log.d("微信回调", "ERR_USER_CANCEL");

                                break;
                            case BaseResp.ErrCode.ERR_OK:
                                Log.d("微信回调", "ERR_OK");
                                Log.d("BindWeChatActivity", "ERR_OK");
                                // The cast matches the SendAuth.Req sent by requestWeChat; the
                                // resulting one-time code is handed to the server rather than used
                                // locally.
                                String code = ((SendAuth.Resp) weChatEvent.baseResp).code;
                                phoneBindWeChat(code);
                                break;
                        }

                    }
                });
    }

    /**
     * Bind button handler; the outcome arrives later through the subscription made in initEvent,
     * not as a return value.
     */
    public void onClickBind(View view) {
        requestWeChat();
    }

    private void initUI() {
        initHeader();
    }

    private void initData() {
        // With no token supplied, the current login user's token is used and the bind counts as
        // active.
        if (null == accessToken) {
            isActiveBind = true;
            accessToken = LDUser.sharedInstance().curLoginUser().accessToken;
        }
        // Must exist before requestWeChatUserInfo parses a successful response.
        gson = new Gson();
        // 是否是第一次进入了微信绑定页
        SPUtil.saveBoolean(getView().getActivity(), "is_had_show_the_we_chat_bind_hint", true);

    }

    @Override
    public int getItemLayoutId() {
        return R.layout.activity_bind_the_we_chat;
    }

    private void initHeader() {
        // Header with a back icon, a centred title and a right-hand "ignore" text that is shown
        // only for non-active binds.
        ViewModelHelper.bind(getView().getBinding().includeHeader, new HeaderViewModel.Builder()
                .appendItemLeft(new ImageViewModel.Builder()
                        .width(R.dimen.dp_46)
                        .height(ViewGroup.LayoutParams.WRAP_CONTENT)
                        .src(R.drawable.ic_back)
                        .background(R.drawable.ripple_default)
                        .onClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Back closes the screen without the login-activity close event or
                                // navigation that toStart performs.
                                getView().getActivity().finish();
                            }
                        })
                        .build())
                .appendItemCenter(new TextViewModel.Builder()
                        .width(ViewGroup.LayoutParams.WRAP_CONTENT)
                        .height(ViewGroup.LayoutParams.WRAP_CONTENT)
                        .gravity(Gravity.CENTER)
						.content(getString(R.string.bind_we_chat))
						.textColor(R.color.white)
						.textSize(R.dimen.font_18)
                        .build())
                .appendItemRight(new TextViewModel.Builder()
                        .width(ViewGroup.LayoutParams.MATCH_PARENT)
                        .height(ViewGroup.LayoutParams.WRAP_CONTENT)
                        .backgroundColor(R.drawable.ripple_default)
						.content(getString(R.string.ignore))
						.textColor(R.color.white)
						.paddingLeft(R.dimen.dp_16)
						.paddingRight(R.dimen.dp_16)
						.textSize(R.dimen.dp_14)
						.visible(!isActiveBind)
                        .onClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Ignoring skips the bind entirely and continues the login flow as
                                // if binding had finished.
                                toStart();
                            }
                        })
                        .build())
                .build());
    }

    /**
     * Shows a loading dialog, then posts the token and WeChat code. On success the dialog is left
     * open so that requestWeChatUserInfo can hide it after the second request; only the failure
     * paths here hide it.
     */
    private void phoneBindWeChat(String code) {
        LoadingHelper.showMaterLoading(getView().getActivity(), getResources().getString(R.string.binding));
        LDUser.sharedInstance().phoneBindWeChat(accessToken, code, new OkGoCallBack() {
            @Override
            public void onSuccess(String responseInfo) {
                Log.d("绑定微信", responseInfo);
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo);
                    int errorCode = jsonObject.getInt("errorCode");
                    // A matching errorCode chains straight into the profile fetch; any other code
                    // shows the server's errorMsg text.
                    if (NetworkDefine.ERROR_SUCCESS == errorCode) {
                        requestWeChatUserInfo();
                    } else {
                        LoadingHelper.hideMaterLoading();
                        ToastHelper.showMessage(getView().getActivity(), jsonObject.getString("errorMsg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String responseInfo) {
                LoadingHelper.hideMaterLoading();
                // Any transport error shows the same network-disconnected message; the response
                // text is ignored.
                ToastHelper.showMessage(getView().getActivity(), R.string.ex_network_disconnected);
            }
        });
    }

    private void requestWeChatUserInfo() {
        // Takes the token from the current login user, not from the accessToken field used for the
        // bind call.
        LDUser.sharedInstance().requestWeChatUserInfo(LDUser.sharedInstance().curLoginUser().accessToken, new OkGoCallBack() {
            @Override
            public void onSuccess(String responseInfo) {
                // Hidden before parsing, so the dialog closes on both the error and the success
                // branch.
                LoadingHelper.hideMaterLoading();
                Log.d("微信信息", responseInfo);
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo);
                    int errorCode = jsonObject.getInt("errorCode");

                    if (NetworkDefine.ERROR_SUCCESS != errorCode) {
                        ToastHelper.showMessage(getView().getActivity(), jsonObject.getString("errorMsg"));
                    } else {
                        // The profile sits at data.user_wx; Gson maps it to WeChatInfo, and its
                        // fields are copied one by one into the local model keyed by the current
                        // login user id.
                        WeChatInfo weChatInfo = gson.fromJson(jsonObject.getJSONObject("data").getJSONObject("user_wx").toString(), WeChatInfo.class);
                        LLModelWeChatInfo modelWeChatInfo = new LLModelWeChatInfo();

                        modelWeChatInfo.userId = LLModelLogin.getCurLoginUserId(getView().getActivity());
                        modelWeChatInfo.cityWX = weChatInfo.city;
                        modelWeChatInfo.countryWX = weChatInfo.country;
                        modelWeChatInfo.headImageUrlWX = weChatInfo.headimgurl;
                        modelWeChatInfo.nicknameWX = weChatInfo.nickname;
                        modelWeChatInfo.openIdWX = weChatInfo.openid;
                        modelWeChatInfo.provinceWX = weChatInfo.province;
                        modelWeChatInfo.sexWX = weChatInfo.sex;

                        // Persists the WeChat profile for the current user, inserting or replacing
                        // the stored row.
                        LLModelWeChatInfo.insertOrUpdate(getView().getActivity(), modelWeChatInfo);

                        ToastHelper.showMessage(getView().getActivity(), getResources().getString(R.string.bind_succeed));

                        // An active bind broadcasts PARAM_UPDATE_WE_CHAT on "update_signal" and
                        // returns to the caller; a non-active bind continues to the main or
                        // register screen.
                        if (isActiveBind) {
                            RxBus.getDefault().send(Constants.PARAM_UPDATE_WE_CHAT, "update_signal");
                            getView().getActivity().finish();
                        } else {
                            toStart();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String responseInfo) {
                LoadingHelper.hideMaterLoading();
                ToastHelper.showMessage(getView().getActivity(), R.string.ex_network_disconnected);
            }
        });
    }

    /**
     * Before starting auth, a DealWeChatEvent with isDeal = false is sent on the same
     * "we_chat_event" channel that initEvent listens on. Then a SendAuth request asks WeChat for
     * the userinfo scope, tagged with a fixed state string.
     */
    private void requestWeChat() {

        DealWeChatEvent dealWeChatEvent = new DealWeChatEvent();
        dealWeChatEvent.isDeal = false;
        RxBus.getDefault().send(dealWeChatEvent, "we_chat_event");

        IWXAPI api = WeChatManager.instance().getAPI();
        final SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "app_we_chat";
        api.sendReq(req);
    }

    /**
     * Broadcasts a request on "close_activity" naming "LoginActivity", then opens MainActivity if
     * the current user's info is complete and RegisterActivity otherwise, and finally finishes
     * this screen.
     */
    private void toStart() {

        CloseActivityEvent closeActivityEvent = new CloseActivityEvent();
        closeActivityEvent.ActivityName = "LoginActivity";
        RxBus.getDefault().send(closeActivityEvent, "close_activity");

        if (LDUser.sharedInstance().curLoginUser().isInfoComplete) {
            getView().getActivity().startActivity(MainActivity.intentFor(getView().getActivity(), toDeviceConnect));
        } else {
            getView().getActivity().startActivity(RegisterActivity.intentFor(getView().getActivity()));
        }

        getView().getActivity().finish();
    }

    @Override
    public void onDestroy() {
        // Only a non-active bind sends isDeal = true. Either kind releases the subscription.
        if (!isActiveBind) {
            DealWeChatEvent dealWeChatEvent = new DealWeChatEvent();
            dealWeChatEvent.isDeal = true;
            RxBus.getDefault().send(dealWeChatEvent, "we_chat_event");
        }
        // Unsubscribing here stops later WeChat results from reaching a destroyed screen.
        RxBus.unSubscribe(mSubWeChatEvent);
        super.onDestroy();
    }
}
