/*
 * Shows the signed-in user's linked WeChat account and lets them remove the link after confirming.
 * On attach, initData must run before initUI: it loads the current user and that user's stored
 * WeChat info into fields that initUI and the unbind request read. A tap on the button calls
 * onClickUnBind, which opens a confirm dialog. Confirming sends the unbind request with the user's
 * access token and WeChat openId. On success the local WeChat record is deleted, an RxBus update
 * signal is sent, and the screen closes.
 */
package cn.dranorex.ldhealth.viewmodel.login;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import cn.nortevex.ldlogic.BusinessLogicLayer.User.LDUser;
import cn.nortevex.ldlogic.DataAccessLayer.Model.User.LLModelUser;
import cn.nortevex.ldlogic.DataAccessLayer.Model.User.LLModelWeChatInfo;
import cn.nortevex.ldlogic.NetCallback.OkGoCallBack;
import cn.nortevex.ldlogic.DataAccessLayer.Network.NetworkDefine;
import cn.dranorex.ldhealth.bean.Constants;
import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.databinding.ActivityUnBindTheWeChatBinding;
import cn.dranorex.ldhealth.rxbus.RxBus;
import cn.dranorex.ldhealth.viewmodel.base.HeaderViewModel;
import cn.dranorex.ldhealth.viewmodel.base.ImageViewModel;
import cn.dranorex.ldhealth.viewmodel.base.TextViewModel;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.google.gson.Gson;

import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.ViewModelHelper;
import io.galvafen.library.viewmodel.view.ActivityInterface;
import io.galvafen.utils.common.LoadingHelper;
import io.galvafen.utils.common.ToastHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 微信解绑类
 */

public class UnBindTheWeChatViewModel extends BaseViewModel<ActivityInterface<ActivityUnBindTheWeChatBinding>> {

    private LLModelUser llModelUser;
    private LLModelWeChatInfo weChatInfo;
    private Gson gson;

    @Override
    public void onViewAttached(View view) {
        initData();
        initUI();
    }

    /**
     * Builds the header, then fills the avatar, gender icon, nickname and masked phone from
     * weChatInfo and llModelUser.
     */
    private void initUI() {
        initHeader();
        /** 微信头像 **/
        Object wxHeadUrl;
        // An empty avatar URL falls back to the local placeholder drawable; Glide accepts either a
        // resource id or a URL string, hence the Object type.
        if ("".equals(weChatInfo.headImageUrlWX)) {
            wxHeadUrl = R.drawable.ic_male_placeholder;
        } else {
            wxHeadUrl = weChatInfo.headImageUrlWX;
        }
        Glide.with(getView().getActivity())
                .load(wxHeadUrl)
                .asBitmap()
                .centerCrop()
                .into(new BitmapImageViewTarget(getView().getBinding().ivWeChatHead) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        // Overriding setResource wraps the loaded bitmap in a circular drawable,
                        // so the avatar shows as a circle instead of the square bitmap.
                        RoundedBitmapDrawable circularBitmapDrawable =
                                RoundedBitmapDrawableFactory.create(UnBindTheWeChatViewModel.this.getResources(), resource);
                        circularBitmapDrawable.setCircular(true);
                        UnBindTheWeChatViewModel.this.getView().getBinding().ivWeChatHead.setImageDrawable(circularBitmapDrawable);
                    }
                });
        /** 微信性别 **/
        int wxSex = weChatInfo.sexWX;
        // A value of 0 leaves the gender icon unset; 1 selects the male icon and any other
        // non-zero value the female icon.
        if (wxSex != 0) {
            int wxSexImgRes = 0;
            if (wxSex == 1) {
                wxSexImgRes = R.drawable.ic_male;
            } else {
                wxSexImgRes = R.drawable.ic_female;
            }
            Glide.with(getView().getActivity()).load(wxSexImgRes).into(getView().getBinding().ivWeChatSex);
        }
        getView().getBinding().tvWeChatName.setText(weChatInfo.nicknameWX);
        // Keeps the first three and last characters from index 7 and hides the middle, e.g.
        // 13812345678 becomes 138****5678; a phone shorter than 7 characters makes substring
        // throw.
        getView().getBinding().tvUserPhone.setText(llModelUser.phone.substring(0, 3) + "****" + llModelUser.phone.substring(7, llModelUser.phone.length()));
    }

    private void initData() {
        gson = new Gson();
        llModelUser = LDUser.sharedInstance().curLoginUser();
        // The WeChat info is looked up by the current user's id; initUI and toUnBoundWeChat
        // dereference the result without a null check.
        weChatInfo = LLModelWeChatInfo.getWeChatInfo(getView().getActivity(), llModelUser.userId);
    }


    @Override
    public int getItemLayoutId() {
        return R.layout.activity_un_bind_the_we_chat;
    }


    /**
     * 初始化顶部
     **/
    private void initHeader() {
        HeaderViewModel.Builder headerBuilder = new HeaderViewModel.Builder();
        headerBuilder.appendItemLeft(new ImageViewModel.Builder()
                .width(R.dimen.dp_46)
                .height(ViewGroup.LayoutParams.WRAP_CONTENT)
                .src(R.drawable.ic_back)
                .background(R.drawable.ripple_default)
                .onClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        getView().getActivity().finish();
                    }
                }).build());

        headerBuilder.appendItemCenter(new TextViewModel.Builder()
                .width(ViewGroup.LayoutParams.WRAP_CONTENT)
                .height(ViewGroup.LayoutParams.WRAP_CONTENT)
                .gravity(Gravity.CENTER)
                .content(getString(R.string.un_bound))
                .textColor(R.color.white)
                .textSize(R.dimen.font_18)
                .build());
        ViewModelHelper.bind(getView().getBinding().includeHeader, headerBuilder.build());
    }

    /**
     * 点击解除绑定
     **/
    public void onClickUnBind(View view) {
        showConfirmDialog();
    }

    /**
     * 提示是否解绑该微信
     **/
    private void showConfirmDialog() {
        AlertDialog.Builder normalDialog = new AlertDialog.Builder(getView().getActivity());
        normalDialog.setMessage(R.string.whether_the_unbunding_we_chat);
        normalDialog.setPositiveButton(R.string.ok,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        toUnBoundWeChat();
                    }
                });
        normalDialog.setNegativeButton(R.string.cancel,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
        normalDialog.show();
    }

    /**
     * 解除微信绑定
     **/
    private void toUnBoundWeChat() {
        LoadingHelper.showMaterLoading(getView().getActivity(), getResources().getString(R.string.unBinding));
        LDUser.sharedInstance().toUnBoundWeChat(llModelUser.accessToken, weChatInfo.openIdWX, new OkGoCallBack() {
            @Override
            public void onSuccess(String responseInfo) {
                LoadingHelper.hideMaterLoading();
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo);
                    int errorCode = jsonObject.getInt("errorCode");
                    // The request can succeed at network level and still carry a server error
                    // code; only NetworkDefine.ERROR_SUCCESS counts as unbound, and anything else
                    // shows the server's errorMsg.
                    if (errorCode != NetworkDefine.ERROR_SUCCESS) {
                        // 请求服务器发生错误
                        ToastHelper.showMessage(getView().getActivity(), jsonObject.getString("errorMsg"));
                    } else {
                        // 请求成功 接着往下走
                        LLModelWeChatInfo.delete(getView().getActivity(), llModelUser.userId);
                        // Screens subscribed to Constants.PARAM_UPDATE_WE_CHAT get this signal and
                        // can refresh their binding state; the local record has already been
                        // deleted at this point.
                        RxBus.getDefault().send(Constants.PARAM_UPDATE_WE_CHAT, "update_signal");
                        ToastHelper.showMessage(getView().getActivity(), R.string.un_bound_succeed);
                        getView().getActivity().finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String errorMsg) {
                LoadingHelper.hideMaterLoading();
                // The server's errorMsg is ignored here; every transport failure shows the same
                // network-disconnected message.
                ToastHelper.showMessage(getView().getActivity(), R.string.ex_network_disconnected);
            }
        });
    }

}
