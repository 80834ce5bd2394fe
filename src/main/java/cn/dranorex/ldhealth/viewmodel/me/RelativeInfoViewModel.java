/*
 * Builds the detail screen for one friend. The list holds a profile card, a remark row that opens
 * the rename screen, four device rows, an emergency-contact toggle and an unfollow button. The
 * header has back, title and health-data buttons. The emergency flag is read once when the view
 * attaches and then changed only after the server confirms an update. The device rows start empty
 * and are filled by loadFriendDevice once the friend's default device is found. A
 * "relative_accept" bus subscription re-reads the displayed name into the profile, remark row and
 * title, and onDestroy releases it.
 */
package cn.dranorex.ldhealth.viewmodel.me;

import android.support.annotation.DimenRes;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import cn.nortevex.ldlogic.BusinessLogicLayer.User.LDUser;
import cn.nortevex.ldlogic.BusinessLogicLayer.ViewData.LLViewDataFriendListItem;
import cn.nortevex.ldlogic.DataAccessLayer.Model.Device.LLModelDevice;
import cn.nortevex.ldlogic.DataAccessLayer.Model.User.LLModelFriend;
import cn.nortevex.ldlogic.DataAccessLayer.Model.User.LLModelUrgentContact;
import cn.nortevex.ldlogic.DataAccessLayer.Model.User.LLModelUser;
import cn.nortevex.ldlogic.NetCallback.CancelFriendResponseHandler;
import cn.nortevex.ldlogic.NetCallback.OkGoCallBack;
import cn.dranorex.ldhealth.bean.Constants;
import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.databinding.IncludeHfRecyclerBinding;
import cn.dranorex.ldhealth.rxbus.RxBus;
import cn.dranorex.ldhealth.rxbus.RxReceiver;
import cn.dranorex.ldhealth.view.activity.me.ChangeInfoActivity;
import cn.dranorex.ldhealth.view.activity.me.HealthDataActivity;
import cn.dranorex.ldhealth.view.dialog.CancelFriendDialog;
import cn.dranorex.ldhealth.viewmodel.base.DividerViewModel;
import cn.dranorex.ldhealth.viewmodel.base.HFRecyclerViewModel;
import cn.dranorex.ldhealth.viewmodel.base.HeaderViewModel;
import cn.dranorex.ldhealth.viewmodel.base.ImageViewModel;
import cn.dranorex.ldhealth.viewmodel.base.TextViewModel;

import io.galvafen.library.rx.RxActions;
import io.galvafen.library.viewmodel.ViewModelHelper;
import io.galvafen.library.viewmodel.view.FragmentActivityInterface;
import io.galvafen.utils.common.LoadingHelper;
import io.galvafen.utils.common.ToastHelper;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Actions;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class RelativeInfoViewModel extends HFRecyclerViewModel<FragmentActivityInterface
        <IncludeHfRecyclerBinding>> {
    /**
     * The name this friend is shown under. It starts as the constructor argument, can be replaced
     * on a refresh, and is passed on to HealthDataActivity.
     */
    private String mPetName;
    private final LLModelUser mFriend;
    private ItemPersonInfoVModel mTypeVModel;
    private ItemPersonInfoVModel mMacVModel;
    private ItemPersonInfoVModel mPetnameVModel;
    private ItemPersonInfoVModel mSerialVModel;
    private TextViewModel textViewModel;
    private LLModelUser curLoginUser;
    /**
     * Mirrors whether this friend is the user's emergency contact. It picks the toggle label and
     * decides which value the next request asks for.
     */
    private boolean isEmergencyContact;
    private ItemMeProfileVModel mProfileVModel;
    private ItemPersonInfoVModel mRemarkVModel;
    private TextViewModel mTitleVModel;
    private Subscription mRefreshSub;

    public RelativeInfoViewModel(String petName, LLModelUser mFriend) {
        this.mPetName = petName;
        this.mFriend = mFriend;
    }

    @Override
    public void onViewAttached(View v) {
        // The logged-in user is used both to look up the friend link and as the account the
        // emergency-contact update is sent for.
        curLoginUser = LDUser.sharedInstance().curLoginUser();
        LLModelFriend llModelFriend = LLModelFriend.getUserFriend(getContext(),
                curLoginUser.userId, mFriend.userId);
        // The stored flag is numeric, and any nonzero value counts as an emergency contact.
        isEmergencyContact = llModelFriend.isEmergencyContact != 0;

        // Loading is hidden at once because every row is added synchronously below; only the
        // device rows change later.
        getLoadingView().setVisibility(View.GONE);
        getRecyclerView().setBackgroundResource(R.color.bg_f5);
        getAdapter().add(getGap(R.dimen.dp_13));
        // profile（上）
        getAdapter().add(mProfileVModel = new ItemMeProfileVModel(mPetName, mFriend.portraitImagePath, mFriend
                .gender != Constants.FEMALE, mFriend.phone, null,
                false));

        getAdapter().add(getGap(R.dimen.dp_13));
        // 用户备注
        getAdapter().add(mRemarkVModel = new ItemPersonInfoVModel(getString(R.string.change_petname_title), mPetName,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        getView().getActivity().startActivity(ChangeInfoActivity.intentFor(getView().getActivity(),
                                ChangeInfoActivity.CHANGE_PET_NAME, mFriend));
                    }
                }));

        // 分割线
        getAdapter().add(getDivider());

        // 类型
        getAdapter().add(mTypeVModel = new ItemPersonInfoVModel(getString(R.string.device_detail_type), "", false));

        // 分割线
        getAdapter().add(getDivider());

        // MAC
        getAdapter().add(mMacVModel = new ItemPersonInfoVModel(getString(R.string.device_detail_mac), "", false));

        // 分割线
        getAdapter().add(getDivider());

        // 备注
        getAdapter().add(mPetnameVModel = new ItemPersonInfoVModel(getString(R.string.device_detail_petname), "", false));

        // 分割线
        getAdapter().add(getDivider());

        // 序列号
        getAdapter().add(mSerialVModel = new ItemPersonInfoVModel(getString(R.string.device_detail_serialnum), "", false));

        getAdapter().add(getGap(R.dimen.dp_13));
        // 紧急联系人
        textViewModel = new TextViewModel.Builder()
                .width(ViewGroup.LayoutParams.WRAP_CONTENT)
                .height(ViewGroup.LayoutParams.MATCH_PARENT)
                .paddingTop(R.dimen.dp_15).paddingBottom(R.dimen.dp_15)
                .backgroundColor(R.drawable.ripple_bg_white)
                .content("").textColor(R.color.colorPrimary)
                .textSize(R.dimen.font_15)
                .onClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The loading dialog shown here is hidden in both the success and error
                        // callbacks.
                        LoadingHelper.showMaterLoading(getContext(), getString(R.string.requesting));
                        LLModelUrgentContact llUrgentContact = new
                                LLModelUrgentContact();
                        llUrgentContact.contacts = new ArrayList<>();

                        LLModelUrgentContact.UrgentContact urgentContact = new
                                LLModelUrgentContact.UrgentContact();
                        urgentContact.userId = mFriend.userId;
                        // The request carries a single contact, this friend, set to the opposite
                        // of the current state. If the friend is currently not a contact, it asks
                        // for true.
                        urgentContact.isEmergencyContact = !isEmergencyContact;
                        llUrgentContact.contacts.add(urgentContact);
                        LDUser.sharedInstance().updateEmergencyContact(curLoginUser, llUrgentContact, new OkGoCallBack
                                () {
                            @Override
                            public void onSuccess(String responseInfo) {
                                LoadingHelper.hideMaterLoading();
                                ToastHelper.showMessage(getContext(), RelativeInfoViewModel.this.getString(R.string.me_update_success));
                                // Other bus listeners are told the emergency contacts changed
                                // before the local state flips.
                                RxBus.getDefault().send(Constants.PARAM_UPDATE_URGENT_PHONE, "update_signal");
                                // The flag flips only after success, so a failed request leaves
                                // both the state and the label as they were. After a flip to true,
                                // the button offers deletion.
                                isEmergencyContact = !isEmergencyContact;
                                textViewModel.setContent(isEmergencyContact ? RelativeInfoViewModel.this.getString(R.string
                                                .delete_one_urgent_contact) :
                                        RelativeInfoViewModel.this.getString(R.string
                                                .add_one_urgent_contact));
                            }

                            @Override
                            public void onError(String errMsg) {
                                LoadingHelper.hideMaterLoading();
                                ToastHelper.showMessage(getContext(), errMsg);
                            }
                        });
                    }
                }).build();
        // The initial label follows the flag: true shows the delete text, false the add text.
        textViewModel.setContent(isEmergencyContact ?getString(R.string.delete_one_urgent_contact)
                :getString(R.string.add_one_urgent_contact));
        getAdapter().add(textViewModel);

        getAdapter().add(getGap(R.dimen.dp_13));
        getAdapter().add(new TextViewModel.Builder()
                .width(ViewGroup.LayoutParams.WRAP_CONTENT)
                .height(ViewGroup.LayoutParams.MATCH_PARENT)
                .paddingTop(R.dimen.dp_15).paddingBottom(R.dimen.dp_15)
                .backgroundColor(R.drawable.ripple_bg_white)
                .content(getString(R.string.unfollow)).textColor(R.color.colorPrimary)
                .textSize(R.dimen.font_15)
                .onClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The dialog's positive button starts cancelFriend and dismisses the
                        // dialog right away, without waiting for the result.
                        CancelFriendDialog dialog = new CancelFriendDialog(getContext());
                        dialog.getViewModel().setPositiveListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                LDUser.sharedInstance().cancelFriend(mFriend, new CancelFriendResponseHandler() {
                                    @Override
                                    public void onCancelFriendSuccess() {
                                        super.onCancelFriendSuccess();
                                        // The refresh event goes to every "relative_accept"
                                        // listener, including this screen's own subscription, and
                                        // then the screen closes. On failure, only a toast appears
                                        // and the screen stays open.
                                        RxBus.getDefault().send(true, "relative_accept");
                                        getView().getActivity().finish();
                                    }

                                    @Override
                                    public void onCancelFriendFailure(int errorCode, String errorMessage) {
                                        super.onCancelFriendFailure(errorCode, errorMessage);
                                        ToastHelper.showMessage(getContext(), errorMessage);
                                    }
                                });
                                dialog.dismiss();
                            }
                        });
                        dialog.show();
                    }
                }).build());
        // Paging is turned off because this list is fixed and nothing more is loaded on scroll.
        getAdapter().disableLoadMore();// 关掉分页功能

        // This runs after the device rows exist, because it writes into their fields.
        loadFriendDevice();

        // A refresh of the relatives (e.g. a new remark saved) re-reads the name this friend is
        // shown under; a friend no longer listed keeps the name shown.
        mRefreshSub = RxBus.getDefault().receiveEvent(Boolean.class, "relative_accept")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxReceiver<Boolean>() {
                    @Override
                    protected void onReceive(Boolean aBoolean) {
                        // The loop does not stop at the first match, so if the friend's id appears
                        // more than once, the last entry's name wins. No match keeps the current
                        // name.
                        for (LLViewDataFriendListItem item : LDUser.sharedInstance().getFriendList()) {
                            if (item.userFriend.userId.equals(mFriend.userId)) mPetName = item.nickNameFriend;
                        }
                        // The same name is pushed to all three places it appears: the profile
                        // card, the remark row and the header title.
                        mProfileVModel.setName(mPetName);
                        mRemarkVModel.setContent(mPetName);
                        mTitleVModel.setContent(mPetName);
                    }
                });
    }

    @Override
    public void onDestroy() {
        // The bus subscription is released before the base class tears down.
        RxBus.unSubscribe(mRefreshSub);
        super.onDestroy();
    }

    @Override
    public void initHeader(ViewGroup viewGroup) {
        super.initHeader(viewGroup);
        // The title item is kept in mTitleVModel so a refresh can change it. The right button
        // opens health data with the name current at click time.
        ViewModelHelper.bind(viewGroup, this, new HeaderViewModel.Builder()
                .appendItemLeft(new ImageViewModel.Builder()
                        .width(R.dimen.dp_46).height(ViewGroup.LayoutParams.WRAP_CONTENT)
                        .src(R.drawable.ic_back).background(R.drawable.ripple_default)
                        .onClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                getView().getActivity().finish();
                            }
                        }).build())
                .appendItemCenter(mTitleVModel = new TextViewModel.Builder()
                        .width(ViewGroup.LayoutParams.WRAP_CONTENT).height(ViewGroup.LayoutParams.WRAP_CONTENT)
                        .gravity(Gravity.CENTER)
                        .content(mPetName)
                        .textColor(R.color.white).textSize(R.dimen.font_18)
                        .build())
                .appendItemRight(new ImageViewModel.Builder()
                        .width(R.dimen.dp_46).height(ViewGroup.LayoutParams.WRAP_CONTENT)
                        .paddingLeft(R.dimen.dp_14).paddingRight(R.dimen.dp_14)
                        .src(R.drawable.ic_data).background(R.drawable.ripple_default)
                        .onClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                getView().getActivity().startActivity
                                        (HealthDataActivity.intentFor(getView().getActivity(), mFriend, mPetName));
                            }
                        }).build())
                .build());
    }

    /**
     * Builds a transparent spacer whose height comes from the given dimension used as top padding.
     */
    private DividerViewModel getGap(@DimenRes int gap) {
        return DividerViewModel.Builder().src(R.color.transparent).paddingTop(gap).build();
    }

    /**
     * Builds a separator row in the bg_ee color with no extra padding.
     */
    private DividerViewModel getDivider() {
        return DividerViewModel.Builder().src(R.color.bg_ee).build();
    }

    private void loadFriendDevice() {
        // The friend's default device is looked up on a computation thread. If there is no device
        // (null), the filter drops it and the four rows stay empty. Errors are only printed.
        Observable.fromCallable(new Callable<LLModelDevice>() {
            @Override
            public LLModelDevice call() throws Exception {
                return LDUser.sharedInstance().getDefaultDeviceForFriend(mFriend);
            }
        }).subscribeOn(Schedulers.computation()).observeOn(Schedulers.computation())
                .filter(new Func1<LLModelDevice, Boolean>() {
                    @Override
                    public Boolean call(LLModelDevice llModelDevice) {
                        return llModelDevice != null;
                    }
                })
                .doOnNext(new Action1<LLModelDevice>() {
                    @Override
                    public void call(LLModelDevice llModelDevice) {
                        // Each row shows the matching device field: type, MAC, name and serial
                        // number.
                        mTypeVModel.setContent(llModelDevice.type);
                        mMacVModel.setContent(llModelDevice.mac);
                        mPetnameVModel.setContent(llModelDevice.name);
                        mSerialVModel.setContent(llModelDevice.serialnum);
                    }
                }).subscribe(Actions.empty(), RxActions.printThrowable());
    }
}
