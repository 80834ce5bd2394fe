/*
 * Builds the personal-info screen as a recycler list of rows for avatar, nickname, gender,
 * birthday, height, weight, WeChat binding, password reset and logout, where each row opens an
 * editor, a dialog or another activity when tapped. The current login user in mUser is the shared
 * state: rows are built from it when the view attaches, and an RxBus "update_signal" subscription
 * re-reads it and refreshes the matching row whenever a change is reported. Birthday is edited in
 * place through a bottom dialog and saved with updateInfo, which rolls the date back on failure.
 * An avatar change runs as a chain: onHandleMessage crops the chosen photo into avatarFile, then
 * getToken, postAvatar, getAvatar and changeAvatar each start the next step from a success
 * callback. The loading dialog is shown when getToken starts and hidden when a download URL
 * arrives or when a step fails.
 */
package cn.dranorex.ldhealth.viewmodel.me;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.annotation.DimenRes;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import cn.nortevex.ldlogic.BusinessLogicLayer.User.LDUser;
import cn.nortevex.ldlogic.DataAccessLayer.Model.User.LLModelUser;
import cn.nortevex.ldlogic.DataAccessLayer.Model.User.LLModelWeChatInfo;
import cn.nortevex.ldlogic.NetCallback.GetPortraitDownloadUrlResponseHandler;
import cn.nortevex.ldlogic.NetCallback.GetPortraitUpLoadTokenResponseHandler;
import cn.nortevex.ldlogic.NetCallback.UpdateUserInfoResponseHandler;
import cn.nortevex.ldlogic.NetCallback.UploadPortraitResponseHandler;
import cn.dranorex.ldhealth.bean.Constants;
import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.databinding.IncludeHfRecyclerBinding;
import cn.dranorex.ldhealth.rxbus.RxBus;
import cn.dranorex.ldhealth.rxbus.RxReceiver;
import cn.dranorex.ldhealth.view.activity.login.BindTheWeChatActivity;
import cn.dranorex.ldhealth.view.activity.login.UnBindTheWeChatActivity;
import cn.dranorex.ldhealth.view.activity.me.ChangeInfoActivity;
import cn.dranorex.ldhealth.view.dialog.LogoutDialog;
import cn.dranorex.ldhealth.view.dialog.PhotoPickerDialog;
import cn.dranorex.ldhealth.viewmodel.ItemTwoBtnVModel;
import cn.dranorex.ldhealth.viewmodel.base.DividerViewModel;
import cn.dranorex.ldhealth.viewmodel.base.HFRecyclerViewModel;
import cn.dranorex.ldhealth.viewmodel.base.HeaderViewModel;
import cn.dranorex.ldhealth.viewmodel.base.ImageViewModel;
import cn.dranorex.ldhealth.viewmodel.base.TextViewModel;

import cz.msebera.android.httpclient.Header;

import io.galvafen.library.Config;
import io.galvafen.library.ui.dialog.BottomRecyclerDialog;
import io.galvafen.library.viewmodel.ViewModelHelper;
import io.galvafen.library.viewmodel.view.FragmentActivityInterface;
import io.galvafen.utils.common.LoadingHelper;
import io.galvafen.utils.common.ToastHelper;
import io.galvafen.utils.util.Photos;
import io.galvafen.utils.util.Strings;
import io.galvafen.utils.util.log.Logger;
import io.galvafen.utils.util.log.LoggerFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Calendar;
import java.util.GregorianCalendar;

import org.json.JSONObject;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Screen view model whose rows are built once in onViewAttached and refreshed by the bus
 * subscription, which onDestroy releases.
 */
public class PersonInfoViewModel extends HFRecyclerViewModel<FragmentActivityInterface<IncludeHfRecyclerBinding>> {
    /**
     * Current login user. It is replaced on every update signal, and setBirthday and changeAvatar
     * change its fields in place before their server requests finish.
     */
    private LLModelUser mUser;
    /**
     * Assigned only inside the Runnable posted at the end of onViewAttached, so it is still null
     * if the screen is destroyed before that Runnable runs or after an early return.
     */
    private Subscription mUpdateSub;
    /**
     * Row models are kept so the update receiver can change their text later. They stay null when
     * onViewAttached returns early for a missing user, so the receiver checks each one before
     * using it.
     */
    private ItemPersonInfoVModel mNicknameVModel;
    private ItemPersonInfoVModel mGenderVModel;
    private ItemPersonInfoVModel mHeightVModel;
    private ItemPersonInfoVModel mWeigthVModel;
    private ItemPersonInfoVModel mWeChatVModel;
    private ItemPersonInfoVModel mAvatarVModel;
    private ItemPersonInfoVModel mBirthVModel;
    /**
     * Created on the first avatar tap and reused afterwards. Permission results and message 666
     * both act on this same instance.
     */
    private PhotoPickerDialog dialog;
    private Logger logger = LoggerFactory.getLogger(PersonInfoViewModel.class);
    /**
     * Passed unchanged to both PhotoPickerDialog and Photos.cropPhoto.
     */
    private String mAppId = "com.szksjk.xinbao";
    /**
     * Crop output written by onHandleMessage and read later by postAvatar once an upload token has
     * arrived.
     */
    private File avatarFile;

    @Override
    public void onViewAttached(final View view) {
        // curLoginUser can return null, and every row below dereferences mUser, so the null case
        // is handled before any row is built.
        mUser = LDUser.sharedInstance().curLoginUser();
        // With no user object, a toast appears only when the user is also not logged in. In both
        // cases a logout event is sent and the activity finishes, and the return keeps every row
        // model null.
        if (mUser == null) {
            if (!LDUser.sharedInstance().isLogin()) {
                ToastHelper.showMessage(getContext(), getString(R.string.error_user_data_hint));
            }
            RxBus.getDefault().send(true, "param_logout");
            getView().getActivity().finish();
            return;
        }
        // The background colour matches the divider colour from getDivider, so each divider blends
        // with the gaps around the rows.
        getRecyclerView().setBackgroundResource(R.color.bg_f5);
        getLoadingView().setVisibility(View.GONE);
        getAdapter().add(getGap(R.dimen.dp_12));

        // Tapping the avatar lazily creates the photo picker and shows it. What the picker returns
        // comes back through onHandleMessage.
        mAvatarVModel = new ItemPersonInfoVModel(getString(R.string.me_avatar), null, mUser.portraitImagePath, new
                View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (dialog == null) {
                            dialog = new PhotoPickerDialog(getView().getActivity(), mAppId);
                        }
                        dialog.show();
                    }
                }, true);
        mAvatarVModel.setmUrl(mUser.portraitImagePath);
        // When the user has no portrait path, either null or empty, the bound WeChat head image is
        // used instead. With no binding, the URL set just above is kept.
        if (mUser.portraitImagePath == null || mUser.portraitImagePath.equals("")) {
            LLModelWeChatInfo weChatInfo = LLModelWeChatInfo.getWeChatInfo(getContext(), mUser.userId);
            if (weChatInfo != null) {
                mAvatarVModel.setmUrl(weChatInfo.headImageUrlWX);
            }
        }
        // The mapping is binary: Constants.MALE picks the male placeholder and any other gender
        // value picks the female one. The gender row text uses the same rule.
        mAvatarVModel.setPlaceHolder(mUser.gender == Constants.MALE ? R.drawable.ic_male_placeholder : R.drawable
                .ic_female_placeholder);
        getAdapter().add(mAvatarVModel);
        getAdapter().add(getDivider());


        // getName falls back to a placeholder string when the name is empty.
        mNicknameVModel = new ItemPersonInfoVModel(getString(R.string.me_nickname), getName(),new View.OnClickListener
                () {
            @Override
            public void onClick(View v) {
                toChangeInfoActivity(ChangeInfoActivity.CHANGE_NICK_NAME);
            }
        });
        getAdapter().add(mNicknameVModel);
        getAdapter().add(getDivider());
        mGenderVModel = new ItemPersonInfoVModel(getString(R.string.change_gender_title), getString((mUser.gender ==
                Constants.MALE) ? R.string.male : R.string.female), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toChangeInfoActivity(ChangeInfoActivity.CHANGE_GENDER);
            }
        });
        getAdapter().add(mGenderVModel);
        getAdapter().add(getDivider());
        // The birthday row shows only the year and a one-based month, taken from getBirthday.
        mBirthVModel = new ItemPersonInfoVModel(getString(R.string.choose_nick_set_birth), getBirthday(), new View
                .OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new dialog and picker are built on every tap and seeded with the stored year
                // and zero-based month, so nothing from an earlier cancelled choice carries over.
                final BottomRecyclerDialog chooseBirthday = new BottomRecyclerDialog(getContext());
                final ChooseBirthViewModel chooseBirthdayVModel = new ChooseBirthViewModel(getYear(), getMonth(),
                        null);
                // The button row is added before the picker, so it comes first in the dialog's
                // adapter.
                chooseBirthday.getAdapter().add(new ItemTwoBtnVModel(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) { //确定

                        // The confirm button reads the picker's current year and month back.
                        // setBirthday ignores them when they equal the stored values.
                        setBirthday(chooseBirthdayVModel.getYear(), chooseBirthdayVModel.getMonth());
                        chooseBirthday.dismiss();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) { //取消
                        chooseBirthday.dismiss();
                    }
                }));
                chooseBirthday.getAdapter().add(chooseBirthdayVModel);
                chooseBirthday.show(true);
            }
        });
        getAdapter().add(mBirthVModel);
        getAdapter().add(getDivider());

        // The text is the raw height field joined to the unit. For example, a height of 170 reads
        // "170cm". Weight follows the same pattern with "kg".
        mHeightVModel = new ItemPersonInfoVModel(getString(R.string.me_height), mUser.height + "cm", new View
                .OnClickListener() {
            @Override
            public void onClick(View v) {
                toChangeInfoActivity(ChangeInfoActivity.CHANGE_HEIGHT);
            }
        });
        getAdapter().add(mHeightVModel);
        getAdapter().add(getDivider());
        mWeigthVModel = new ItemPersonInfoVModel(getString(R.string.me_weight), mUser.weight + "kg", new View
                .OnClickListener() {
            @Override
            public void onClick(View v) {
                toChangeInfoActivity(ChangeInfoActivity.CHANGE_WEIGHT);
            }
        });
        getAdapter().add(mWeigthVModel);
        getAdapter().add(getDivider());

        // If a WeChat binding exists for this user ID, the row shows its nickname. Otherwise it
        // shows the un_bind string.
        LLModelWeChatInfo weChatInfo = LLModelWeChatInfo.getWeChatInfo(view.getContext(), mUser.userId);
        String content;
        if (weChatInfo != null) {
            content = weChatInfo.nicknameWX;
        } else {
            content = view.getContext().getResources().getString(R.string.un_bind);
        }
        mWeChatVModel = new ItemPersonInfoVModel(getString(R.string.we_chat), content, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The binding is looked up again on each tap rather than reusing the text from
                // attach time. This way a bind or unbind made since then decides which activity
                // opens.
                LLModelWeChatInfo weChatInfo = LLModelWeChatInfo.getWeChatInfo(view.getContext(), mUser.userId);
                if (weChatInfo != null) {
                    getView().getActivity().startActivity(new Intent(getView().getActivity(), UnBindTheWeChatActivity
                            .class));
                } else {
                    BindTheWeChatActivity.actionStar(getView().getActivity(), null, false);
                }
            }
        });
        getAdapter().add(mWeChatVModel);
        getAdapter().add(getDivider());
        getAdapter().add(getGap(R.dimen.dp_12));
        // The password-reset and logout rows share the style from getTextViewModel, and each is
        // separated by a transparent 12dp gap.
        getAdapter().add(getTextViewModel(getString(R.string.me_reset_pst), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toChangeInfoActivity(ChangeInfoActivity.CHANGE_PSW);
            }
        }));
        getAdapter().add(getGap(R.dimen.dp_12));
        getAdapter().add(getTextViewModel(getString(R.string.me_logout), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new LogoutDialog(getContext()).show();
            }
        }));
        // The subscription is created in a Runnable posted to the view, so it starts after every
        // row field above has been assigned. Events are observed on the main thread because the
        // receiver changes row text.
        view.post(new Runnable() {
            @Override
            public void run() {
                mUpdateSub = RxBus.getDefault().receiveEvent(Integer.class, "update_signal")
                        .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new RxReceiver<Integer>() {
                            @Override
                            protected void onReceive(Integer update) {
                                // The user is fetched again on each event, so rows show the values
                                // just saved elsewhere, not the ones captured at attach time.
                                mUser = LDUser.sharedInstance().curLoginUser();
                                // 0 nickname, 1 gender, 2 birthday, 3 weight, 4 height, 10 WeChat binding
                                switch (update) {
                                    case Constants.PARAM_UPDATE_NICKNAME:
                                        if (mNicknameVModel != null) {
                                            mNicknameVModel.setContent(mUser.name);
                                        }
                                        break;
                                    case Constants.PARAM_UPDATE_GENDER:
                                        // A gender change updates both the row text and the avatar
                                        // placeholder, because the placeholder was chosen from
                                        // gender.
                                        if (mGenderVModel != null) {
                                            mGenderVModel.setContent(mUser.gender == Constants.MALE ? getString(R.string.male) :
                                                    getString
                                                            (R.string.female));
                                        }
                                        if (mAvatarVModel != null) {
                                            mAvatarVModel.setPlaceHolder(mUser.gender == Constants.MALE ? R.drawable
                                                    .ic_male_placeholder :
                                                    R.drawable.ic_female_placeholder);
                                        }
                                        break;
                                    case Constants.PARAM_UPDATE_BIRTH:
                                        if (mBirthVModel != null) {
                                            mBirthVModel.setContent(getBirthday());
                                        }
                                        break;
                                    case Constants.PARAM_UPDATE_WEIGHT:
                                        if (mWeigthVModel != null) {
                                            mWeigthVModel.setContent(mUser.weight + "kg");
                                        }
                                        break;
                                    case Constants.PARAM_UPDATE_HEIGHT:
                                        if (mHeightVModel != null) {
                                            mHeightVModel.setContent(mUser.height + "cm");
                                        }
                                        break;
                                    case Constants.PARAM_UPDATE_WE_CHAT:
                                        // The WeChat text is recomputed with the same rule used at
                                        // attach time, so both bind and unbind events give the
                                        // right label.
                                        if (mWeChatVModel != null) {
                                            LLModelWeChatInfo weChatInfo = LLModelWeChatInfo.getWeChatInfo
                                                    (getContext(), mUser.userId);
                                            String content;
                                            if (weChatInfo != null) {
                                                content = weChatInfo.nicknameWX;
                                            } else {
                                                content = getView().getActivity().getResources().getString(R.string
                                                        .un_bind);
                                            }
                                            mWeChatVModel.setContent(content);
                                        }
                                        break;
                                }
                            }
                        });
            }
        });
    }


    @Override
    public void onDestroy() {
        // The bus subscription is released before the base teardown, so no later event tries to
        // update rows of a destroyed screen.
        RxBus.unSubscribe(mUpdateSub);
        super.onDestroy();
    }

    @Override
    public void initHeader(ViewGroup container) {
        super.initHeader(container);
        // The header has a back image that finishes the activity and a centred white title.
        ViewModelHelper.bind(container, this, new HeaderViewModel.Builder()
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
                        .content(getString(R.string.me_person_info_title))
                        .textColor(R.color.white)
                        .textSize(R.dimen.font_18)
                        .build())
                .build());
    }

    /**
     * Builds a tappable text row with a white ripple background, primary-colour text and dp_14
     * padding above and below. The given listener handles the click.
     */
    public TextViewModel getTextViewModel(String content, View.OnClickListener listener) {
        return new TextViewModel.Builder()
                .width(ViewGroup.LayoutParams.WRAP_CONTENT)
                .height(ViewGroup.LayoutParams.MATCH_PARENT)
                .paddingTop(R.dimen.dp_14)
                .paddingBottom(R.dimen.dp_14)
                .backgroundColor(R.drawable.ripple_bg_white)
                .textColor(R.color.colorPrimary)
                .textSize(R.dimen.font_15)
                .content(content)
                .onClickListener(listener)
                .build();
    }

    /**
     * A gap is a transparent divider whose height comes only from the top padding, set from the
     * given dimension resource.
     */
    public DividerViewModel getGap(@DimenRes int gap) {
        return DividerViewModel.Builder()
                .src(R.color.transparent)
                .paddingTop(gap)
                .build();
    }

    /**
     * Thin divider drawn in bg_f5, the same colour as the recycler background.
     */
    public DividerViewModel getDivider() {
        return DividerViewModel.Builder().src(R.color.bg_f5).build();
    }

    /**
     * Every field edited as text opens ChangeInfoActivity, and the state constant selects which
     * field it edits.
     */
    private void toChangeInfoActivity(int state) {
        getView().getActivity().startActivity(ChangeInfoActivity.intentFor(getView().getActivity(), state));
    }

    /**
     * Calendar months are zero-based, so one is added for display. For example, a birthday in
     * March has MONTH 2 and is shown as month 3.
     */
    private String getBirthday() {
        return getString(R.string.date, getYear(), getMonth() + 1);
    }

    /**
     * Reads the year from mUser.birthday in the default time zone, so mUser.birthday must not be
     * null.
     */
    private int getYear() {
        GregorianCalendar calendar = new GregorianCalendar();
        calendar.setTime(mUser.birthday);
        return calendar.get(Calendar.YEAR);
    }

    /**
     * Returns the zero-based month, with January as 0. The picker is seeded with this value, and
     * setBirthday compares the picker's result against it, so both sides use the same base.
     */
    private int getMonth() {
        GregorianCalendar calendar = new GregorianCalendar();
        calendar.setTime(mUser.birthday);
        return calendar.get(Calendar.MONTH);
    }

    /**
     * Only the year and month are replaced. Day and time of day keep their stored values. For
     * example, 1990-05-15 with year 1992 and month 7 becomes 1992-08-15.
     */
    private void setBirthday(int year, int month) {
        if (year == getYear() && getMonth() == month) {
            return;
        }
        GregorianCalendar calendar = new GregorianCalendar();
        calendar.setTime(mUser.birthday);
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month);
        // The old value is saved because the user's Date object is changed in place before the
        // request. Until the server replies, the new date is already visible, and the failure
        // callback restores the old one.
        final long oldBirthday = mUser.birthday.getTime();
        mUser.birthday.setTime(calendar.getTimeInMillis());
        LDUser.sharedInstance().updateInfo(mUser, new UpdateUserInfoResponseHandler() {
            @Override
            public void onUpdateUserInfoSuccess() {
                super.onUpdateUserInfoSuccess();
                ToastHelper.showMessage(getContext(), getString(R.string.me_update_success));
                // On success, "update_zone" is sent, and a birth signal is sent on
                // "update_signal". This class's own receiver picks up that signal to refresh
                // mBirthVModel.
                RxBus.getDefault().send(true, "update_zone");
                RxBus.getDefault().send(Constants.PARAM_UPDATE_BIRTH, "update_signal");
            }

            @Override
            public void onUpdateUserInfoFailure(int errorCode, String errorMsg) {
                super.onUpdateUserInfoFailure(errorCode, errorMsg);
                mUser.birthday.setTime(oldBirthday);
                ToastHelper.showMessage(getContext(), errorMsg);
            }
        });
    }

    private String getUrgentPhone() {
        return "";
    }

    /**
     * Returns the name placeholder string when there is no user or the stored name is empty.
     */
    private String getName() {
        if (mUser == null || Strings.isEmpty(mUser.name)) {
            return getString(R.string.name_holder);
        }
        return mUser.name;
    }

    /**
     * Only RESULT_OK results are handled, and any other code is ignored. Messages 333 and 666
     * produce a cropped file in avatarFile, and message 999 starts the upload chain through
     * getToken.
     */
    @Override
    public void onHandleMessage(int what, int code, Object obj) {
        super.onHandleMessage(what, code, obj);
        if (code != Activity.RESULT_OK) return;
        switch (what) {
            case 333:
                // Message 333 crops the image at the Uri carried in the Intent's data.
                Uri uri = ((Intent) obj).getData();
                // The crop target is a new file in Config's image directory, named by the current
                // time in milliseconds, so repeated crops do not overwrite each other.
                avatarFile = Photos.cropPhoto(getView().getActivity(), mAppId, uri,
                        Config.getImagePath().getPath() + File.separator + System
                                .currentTimeMillis(), 720);
                break;
            case 666:
                // Message 666 crops the file held by the picker dialog, and only if that file
                // exists on disk. Otherwise avatarFile keeps its previous value.
                File file = dialog.getFile();
                if (file.exists()) {
                    avatarFile = Photos.cropPhoto(getView().getActivity(), mAppId, file,
                            Config.getImagePath().getPath() + File.separator + System
                                    .currentTimeMillis(), 720);
                }
                break;
            case 999:
                getToken();
                break;
        }
    }

    @Override
    public void onHandleMessage(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onHandleMessage(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 111:
                // After a grant under request 111, the dialog's pick action runs. Request 222 runs
                // take in the same way. Nothing happens if the dialog was never created.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (dialog != null) {
                        dialog.pick();
                    }
                } else {
                    ToastHelper.showMessage(getContext(), "请求失败，请允许应用读写手机存储");
                }
                break;
            case 222:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (dialog != null) {
                        dialog.take();
                    }
                } else {
                    ToastHelper.showMessage(getContext(), "请求失败，请允许应用读写手机存储");
                }
                break;
        }
    }

    /**
     * First step of the avatar upload. It shows the loading dialog, then asks for an upload token
     * and key for the current login user. A business failure and a network failure hide the
     * loading dialog and show different toasts.
     */
    private void getToken() {
        LoadingHelper.showMaterLoading(getContext(), getString(R.string.upload));
        LDUser.sharedInstance().getPortraitUpLoadToken(LDUser.sharedInstance().curLoginUser(), new
                GetPortraitUpLoadTokenResponseHandler() {
                    @Override
                    public void onGetPortraitUpLoadTokenSuccess(String uploadToken, String uploadKey) {
                        super.onGetPortraitUpLoadTokenSuccess(uploadToken, uploadKey);
                        // The token and key go straight to postAvatar. The loading dialog stays up
                        // while the chain continues.
                        postAvatar(uploadToken, uploadKey);
                    }

                    @Override
                    public void onGetPortraitUpLoadTokenFailure(int errorCode, String errorMsg) {
                        super.onGetPortraitUpLoadTokenFailure(errorCode, errorMsg);
                        LoadingHelper.hideMaterLoading();
                        ToastHelper.showMessage(getContext(), getString(R.string.upload_failure));
                    }

                    @Override
                    public void onRequestFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject
                            errorResponse) {
                        super.onRequestFailure(statusCode, headers, throwable, errorResponse);
                        LoadingHelper.hideMaterLoading();
                        ToastHelper.showMessage(getContext(), getString(R.string.upload_net_failure));
                    }
                });
    }

    /**
     * Reads all of avatarFile into a byte array sized by its length, then uploads the bytes with
     * the token and key.
     */
    private void postAvatar(String uploadToken, String uploadKey) {
        try {
            int size = (int) avatarFile.length();
            byte[] avatarByte = new byte[size];
            InputStream is = new FileInputStream(avatarFile);
            is.read(avatarByte);
            is.close();
            LDUser.sharedInstance().upLoadPortrait(avatarByte, uploadToken, uploadKey, new
                    UploadPortraitResponseHandler() {
                        @Override
                        public void onSuccess() {
                            super.onSuccess();
                            // After a successful upload, the download URL is fetched next, and the
                            // loading dialog is still showing.
                            getAvatar();
                        }

                        @Override
                        public void onFailure() {
                            super.onFailure();
                            LoadingHelper.hideMaterLoading();
                            ToastHelper.showMessage(getContext(), getString(R.string.upload_failure));
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            LoadingHelper.hideMaterLoading();
        }
    }

    /**
     * Final network step of the chain. It fetches the download URL for the new portrait and ends
     * the loading state whether the request succeeds or fails.
     */
    private void getAvatar() {
        LDUser.sharedInstance()
                .getPortraitDownloadUrl(LDUser.sharedInstance().curLoginUser(), new GetPortraitDownloadUrlResponseHandler() {
                    @Override
                    public void onGetPortraitDownloadUrlSuccess(String downloadUrl) {
                        super.onGetPortraitDownloadUrlSuccess(downloadUrl);
                        // changeAvatar stores the URL on the user before its async save starts.
                        // The row is then pointed at the same URL, so the screen shows the new
                        // image right away.
                        changeAvatar(downloadUrl);
                        mAvatarVModel.setmUrl(downloadUrl);
                        LoadingHelper.hideMaterLoading();
                        ToastHelper.showMessage(getContext(), getString(R.string.upload_success));
                    }

                    @Override
                    public void onGetPortraitDownloadUrlFailure(int errorCode, String errorMsg) {
                        super.onGetPortraitDownloadUrlFailure(errorCode, errorMsg);
                        LoadingHelper.hideMaterLoading();
                        ToastHelper.showMessage(getContext(), getString(R.string.upload_failure));
                    }
                });
    }

    /**
     * Stores the new portrait URL on the shared user object and saves it. On success an avatar
     * signal is sent on "update_signal", and on failure the server's message is shown.
     */
    private void changeAvatar(String avatar) {
        mUser.portraitImagePath = avatar;
        LDUser.sharedInstance().updateInfo(mUser, new UpdateUserInfoResponseHandler() {
            @Override
            public void onUpdateUserInfoSuccess() {
                super.onUpdateUserInfoSuccess();
                RxBus.getDefault().send(Constants.PARAM_UPDATE_AVATAR, "update_signal");
            }

            @Override
            public void onUpdateUserInfoFailure(int errorCode, String errorMsg) {
                super.onUpdateUserInfoFailure(errorCode, errorMsg);
                ToastHelper.showMessage(getContext(), errorMsg);
            }
        });
    }
}
