/*
 * Drives the screen that links a WeChat account, identified by the openId given to the
 * constructor, to a phone number. The code button validates the number and asks the server for a
 * verification code; on success, a 60-second countdown disables that button. The next-step button
 * validates the number, the code and the terms checkbox, then sends the bind request. If that
 * succeeds, the returned access token is used to fetch the WeChat profile, which is saved locally.
 * The screen then either opens password setup for a new user or announces success on the bus and
 * closes. A loading dialog covers each network step, and onDestroy cancels the countdown.
 */
package cn.dranorex.ldhealth.viewmodel.login;

import android.os.CountDownTimer;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import cn.nortevex.ldlogic.BusinessLogicLayer.User.LDUser;
import cn.nortevex.ldlogic.DataAccessLayer.Model.User.LLModelWeChatInfo;
import cn.nortevex.ldlogic.NetCallback.OkGoCallBack;
import cn.nortevex.ldlogic.DataAccessLayer.Network.NetworkDefine;
import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.bean.event.WeChatEvent;
import cn.dranorex.ldhealth.bean.gson.WeChatInfo;
import cn.dranorex.ldhealth.databinding.ActivityBindThePhoneBinding;
import cn.dranorex.ldhealth.rxbus.RxBus;
import cn.dranorex.ldhealth.view.activity.login.PasswordSettingActivity;
import cn.dranorex.ldhealth.view.activity.login.TermsActivity;
import cn.dranorex.ldhealth.viewmodel.base.HeaderViewModel;
import cn.dranorex.ldhealth.viewmodel.base.ImageViewModel;
import cn.dranorex.ldhealth.viewmodel.base.TextViewModel;

import com.google.gson.Gson;

import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.ViewModelHelper;
import io.galvafen.library.viewmodel.view.ActivityInterface;
import io.galvafen.utils.common.LoadingHelper;
import io.galvafen.utils.common.ToastHelper;
import io.galvafen.utils.util.Strings;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 绑定手机
 */
public class BindThePhoneViewModel extends BaseViewModel<ActivityInterface<ActivityBindThePhoneBinding>> {
    /**
     * Countdown for the code button. It is created in initData and started only after a code
     * request succeeds.
     */
    private TimeCount timeCount;
    private Gson gson;
    /**
     * WeChat openId passed in at construction and sent with the bind request.
     */
    private String openIdWX;

    public BindThePhoneViewModel(String openIdWX) {
        this.openIdWX = openIdWX;
    }

    @Override
    public void onViewAttached(View view) {
        // initData runs first, so the timer exists before any UI can trigger a code request.
        initData();
        initUI();
    }

    //初始化UI
    private void initUI() {
        initHeader();
        // The terms text is appended inside a font tag colored #50cce4 after the statement text,
        // and Html.fromHtml turns it into a colored span.
        String textStr = getResources().getString(R.string.register_statement)
                +"<font color=\""
                + "#50cce4"
                + "\">"
                + getResources().getString(R.string.register_terms)
                + "</font>";
        getView().getBinding().tvReadLimit.setText(Html.fromHtml(textStr));
    }

    private void initData() {
        timeCount = new TimeCount(60*1000,1000);
        gson = new Gson();
    }

    public void onClickNextStep(View view){
        String phoneStr = getView().getBinding().etPhone.getText().toString();
        String editTwo = getView().getBinding().etCheckCode.getText().toString();
        boolean checked = getView().getBinding().cbCheckRead.isChecked();
        // Rejects an empty number or one shorter than 11 characters; for example, a 10-digit entry
        // shows the illegal-phone toast and stops.
        if (Strings.isEmpty(phoneStr) || phoneStr.length() < 11) {
            ToastHelper.showMessage(getView().getActivity(), getResources().getString(R.string.login_illegal_phone));
            return;
        }

        // Each check returns right after its toast, so only the first failing rule is reported.
        if (Strings.isEmpty(editTwo)) {
            ToastHelper.showMessage(getView().getActivity(), getResources().getString(R.string.register_input_check_code));
            return;
        }

        // The terms checkbox must be ticked before any bind request is sent.
        if (!checked){
            ToastHelper.showMessage(getView().getActivity(),getResources().getString(R.string.register_read_lilit));
            return;
        }

        //绑定手机号
        weChatBindThePhone();
    }

    //隐私协议
    public void onClickLimit(View view){
        // Opens the terms screen on top of this one.
        getView().getActivity().startActivity(TermsActivity.intentFor(getView().getActivity()));
    }


    //发送验证码
    public void onClickGrtCode(View view){
        String editOne = getView().getBinding().etPhone.getText().toString();

        // Requesting a code needs exactly 11 characters: 11 digits pass, while 10 or 12 are
        // rejected.
        if (Strings.isEmpty(editOne) || editOne.length() != 11){
            ToastHelper.showMessage(getView().getActivity(),getString(R.string.login_illegal_phone));
            return;
        }

        requestCheckCode();
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.activity_bind_the_phone;
    }

    private void initHeader() {
        ViewModelHelper.bind(getView().getBinding().includeHeader, new HeaderViewModel.Builder()
                .appendItemLeft(new ImageViewModel.Builder()
                        .width(R.dimen.dp_46)
                        .height(ViewGroup.LayoutParams.WRAP_CONTENT)
                        .src(R.drawable.ic_back)
                        .background(R.drawable.ripple_default)
                        .onClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The back icon closes the activity.
                                getView().getActivity().finish();
                            }
                        })
                        .build())
                .appendItemCenter(new TextViewModel.Builder()
                        .width(ViewGroup.LayoutParams.WRAP_CONTENT)
                        .height(ViewGroup.LayoutParams.WRAP_CONTENT)
                        .gravity(Gravity.CENTER)
                        .content(getString(R.string.phone_binding))
                        .textColor(R.color.white)
                        .textSize(R.dimen.font_18)
                        .build())
                .build());
    }

    /**
     * 微信绑定手机号
     */
    private void weChatBindThePhone(){
        //loading
        LoadingHelper.showMaterLoading(getView().getActivity(), getResources().getString(R.string.binding));
        // Phone and code are reread from the fields at send time and sent together with openIdWX.
        LDUser.sharedInstance().weChatBindThePhone(openIdWX,
                getView().getBinding().etPhone.getText().toString(),
                getView().getBinding().etCheckCode.getText().toString(),
                new OkGoCallBack() {
                    @Override
                    public void onSuccess(String responseInfo) {
                        // The dialog is hidden as soon as the response arrives; the profile
                        // request that may follow runs without it.
                        LoadingHelper.hideMaterLoading();
                        try {
                            JSONObject jsonObject = new JSONObject(responseInfo);
                            int errorCode = jsonObject.getInt("errorCode");
                            // Only an errorCode equal to NetworkDefine.ERROR_SUCCESS counts as
                            // bound; any other value shows the server's errorMsg.
                            if (errorCode == NetworkDefine.ERROR_SUCCESS){
                                JSONObject data = jsonObject.getJSONObject("data");
                                JSONObject meta = data.getJSONObject("meta");
                                // Reads data.meta.isNewUser, then data.user.userId and
                                // accessToken. A missing key throws JSONException, which the catch
                                // below only prints.
                                boolean isNewUser = meta.getBoolean("isNewUser");
                                JSONObject user = data.getJSONObject("user");
                                String userId = user.getString("userId");
                                String accessToken = user.getString("accessToken");
                                // Forwards the whole data object, so later steps can hand it on
                                // unchanged to password setup or to the bus event.
                                requestWeChatUserInfo(data,accessToken,userId,isNewUser);
                            }else {
                                LoadingHelper.hideMaterLoading();
                                ToastHelper.showMessage(getView().getActivity(),jsonObject.getString("errorMsg"));
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(String responseInfo) {
                        // Any transport failure shows the network-disconnected toast.
                        LoadingHelper.hideMaterLoading();
                        ToastHelper.showMessage(getView().getActivity(),R.string.ex_network_disconnected);
                    }
                });
    }

    /**
     * 获取微信用户信息
     */
    private void requestWeChatUserInfo(JSONObject data, String accessToken, String userId, boolean isNewUser){
        // Fetches the WeChat profile using the access token from the bind response.
        LDUser.sharedInstance().requestWeChatUserInfo(accessToken, new OkGoCallBack() {
            @Override
            public void onSuccess(String responseInfo) {
                Log.d("微信信息", responseInfo);
                try{
                    JSONObject jsonObject = new JSONObject(responseInfo);
                    int errorCode = jsonObject.getInt("errorCode");
                    // A non-success errorCode stops here with the server's message and no local
                    // save.
                    if (errorCode != NetworkDefine.ERROR_SUCCESS){
                        LoadingHelper.hideMaterLoading();
                        ToastHelper.showMessage(getView().getActivity(),jsonObject.getString("errorMsg"));
                    }else {
                        JSONObject wxInfo = jsonObject.getJSONObject("data");
                        JSONObject userWX = wxInfo.getJSONObject("user_wx");
                        // The user_wx object is parsed into WeChatInfo with Gson, and its fields
                        // are then copied into LLModelWeChatInfo. userId comes from the bind
                        // response, not from the profile.
                        WeChatInfo weChatInfo = new Gson().fromJson(userWX.toString(), WeChatInfo.class);
                        LLModelWeChatInfo llModelWeChatInfo = new LLModelWeChatInfo();
                        llModelWeChatInfo.cityWX = weChatInfo.city;
                        llModelWeChatInfo.userId = userId;
                        llModelWeChatInfo.countryWX = weChatInfo.country;
                        llModelWeChatInfo.headImageUrlWX = weChatInfo.headimgurl;
                        llModelWeChatInfo.nicknameWX = weChatInfo.nickname;
                        llModelWeChatInfo.openIdWX = weChatInfo.openid;
                        llModelWeChatInfo.provinceWX = weChatInfo.province;
                        llModelWeChatInfo.sexWX = weChatInfo.sex;
                        //保存到本地
                        LLModelWeChatInfo.insertOrUpdate(getView().getActivity(),llModelWeChatInfo);//保存信息
                        // The dialog is hidden and success is shown only after the local save.
                        LoadingHelper.hideMaterLoading();
                        ToastHelper.showMessage(getView().getActivity(),getResources().getString(R.string.bind_succeed));
                        // A new user goes to PasswordSettingActivity with data passed as a JSON
                        // string. For an existing user, a WeChatEvent with code
                        // WE_CHAT_BIND_PHONE_SUCCEED carrying data is sent on "we_chat_event", and
                        // this screen finishes.
                        if (isNewUser){//新用户
                            PasswordSettingActivity.actionStar(getView().getActivity(),data.toString());
                        }else {//已存在用户
                            WeChatEvent weChatEvent = new WeChatEvent();
                            weChatEvent.eventCode = WeChatEvent.WE_CHAT_BIND_PHONE_SUCCEED;
                            weChatEvent.data = data;
                            RxBus.getDefault().send(weChatEvent,"we_chat_event");
                            getView().getActivity().finish();
                        }
                    }
                }catch (JSONException e){
                    // A parse failure prints the trace and hides the dialog without a toast.
                    e.printStackTrace();
                    LoadingHelper.hideMaterLoading();
                }

            }

            @Override
            public void onError(String responseInfo) {
                ToastHelper.showMessage(getView().getActivity(),R.string.ex_network_disconnected);
                LoadingHelper.hideMaterLoading();
            }
        });
    }

    /**
     * 请求验证码
     */
    private void requestCheckCode(){
        //loading
        LoadingHelper.showMaterLoading(getView().getActivity(), getResources().getString(R.string.requesting));
        LDUser.sharedInstance().requestCheckCode(getView().getBinding().etPhone.getText().toString(), new OkGoCallBack() {
            @Override
            public void onSuccess(String responseInfo) {
                LoadingHelper.hideMaterLoading();
                ToastHelper.showMessage(getView().getActivity(),R.string.send_check_code_succeed_hint);
                // The countdown starts only after the server accepted the request, so a failed
                // send leaves the code button usable.
                timeCount.start();
            }

            @Override
            public void onError(String responseInfo) {
                LoadingHelper.hideMaterLoading();
                ToastHelper.showMessage(getView().getActivity(),R.string.ex_network_disconnected);
            }
        });
    }

    @Override
    public void onDestroy() {
        // Cancelling before super.onDestroy stops further ticks from writing to the binding of a
        // destroyed screen.
        timeCount.cancel();
        super.onDestroy();
    }

    /**
     * Declared as an inner class, not static, so each tick and the finish call reach the enclosing
     * view model's getView().
     */
    class TimeCount extends CountDownTimer {

        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            // Once 60 seconds pass, restores the button label and makes it clickable again.
            getView().getBinding().tvGetCode.setText("获取验证码");
            getView().getBinding().tvGetCode.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            getView().getBinding().tvGetCode.setClickable(false);
            // Shows whole seconds by integer division; for example, 42,700 ms left shows "42s".
            getView().getBinding().tvGetCode.setText(millisUntilFinished / 1000 + "s");
        }
    }
}
