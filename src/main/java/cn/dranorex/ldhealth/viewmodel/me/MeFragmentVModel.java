/*
 * Builds the "me" screen as a recycler list with a fixed header: the header holds a battery
 * button, a centred title and a message item, and the list holds a profile row, navigation rows,
 * dividers and spacers. Each attach rebuilds the list, streaming the row models onto the main
 * thread into the adapter, and on completion hides the loading view and fetches the portrait
 * download URL. After the view's posted runnable runs, RxBus subscriptions keep the profile row,
 * battery icon, firmware-update flag and message badge in step with app events, and onDestroy
 * releases them. mUser and the three kept item models are shared between the list builders, the
 * header and these event handlers.
 */
package cn.dranorex.ldhealth.viewmodel.me;

import android.content.Intent;
import android.support.annotation.DimenRes;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import cn.nortevex.ldlogic.BusinessLogicLayer.User.LDUser;
import cn.nortevex.ldlogic.DataAccessLayer.Model.Device.LLModelDevice;
import cn.nortevex.ldlogic.DataAccessLayer.Model.User.LLModelUser;
import cn.nortevex.ldlogic.NetCallback.GetPortraitDownloadUrlResponseHandler;
import cn.nortevex.ldlogic.NetCallback.UpdateUserInfoResponseHandler;
import cn.dranorex.ldhealth.bean.Constants;
import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.databinding.IncludeHfRecyclerBinding;
import cn.dranorex.ldhealth.rxbus.RxBus;
import cn.dranorex.ldhealth.rxbus.RxReceiver;
import cn.dranorex.ldhealth.view.activity.me.AboutActivity;
import cn.dranorex.ldhealth.view.activity.me.ChangeInfoActivity;
import cn.dranorex.ldhealth.view.activity.me.EcgInstrumentActivity;
import cn.dranorex.ldhealth.view.activity.me.HealthStateActivity;
import cn.dranorex.ldhealth.view.activity.me.HelpActivity;
import cn.dranorex.ldhealth.view.activity.me.PersonInfoActivity;
import cn.dranorex.ldhealth.view.activity.me.RelativeListActity;
import cn.dranorex.ldhealth.view.activity.me.SettingActivity;
import cn.dranorex.ldhealth.viewmodel.base.DividerViewModel;
import cn.dranorex.ldhealth.viewmodel.base.HFRecyclerViewModel;
import cn.dranorex.ldhealth.viewmodel.base.HeaderViewModel;
import cn.dranorex.ldhealth.viewmodel.base.ImageViewModel;
import cn.dranorex.ldhealth.viewmodel.base.TextViewModel;

import io.galvafen.library.rx.RxActions;
import io.galvafen.library.rx.RxVMLifecycle;
import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.ViewModelHelper;
import io.galvafen.library.viewmodel.view.ActivityInterface;
import io.galvafen.utils.util.Strings;
import io.galvafen.utils.util.log.Logger;
import io.galvafen.utils.util.log.LoggerFactory;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Actions;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * View model for the "me" tab, built on the header-and-footer recycler base; its header is filled
 * in initHeader and its rows in onViewAttached.
 */
public class MeFragmentVModel extends HFRecyclerViewModel<ActivityInterface<IncludeHfRecyclerBinding>> {


    /**
     * Message item on the right of the header, created in initHeader; the two message handlers
     * push the combined new-message flag into it.
     */
    private ItemEmailVModel mMsgVModel;
    /**
     * Header battery button; its source switches between the level shape and the offline icon, and
     * the level is shown through the image drawable's setLevel.
     */
    private ImageViewModel mBatteryVModel;
    /**
     * Profile row kept as a field so update_signal events and the avatar lookup can change name,
     * gender and avatar in place instead of rebuilding the list.
     */
    private ItemMeProfileVModel mProfileVModel;

    private Logger logger = LoggerFactory.getLogger(MeFragmentVModel.class);
    /**
     * Cached login user, re-read on every attach and every update_signal event; changeAvatar
     * writes the new portrait path into it.
     */
    private LLModelUser mUser;
    /**
     * Each subscription below is assigned inside the posted runnable in onViewAttached and
     * released in onDestroy.
     */
    private Subscription mUpdateSub;
    private Subscription mBatterySub;
    private Subscription mDeviceConnectedSub,mDeviceDisconnectedSub;
    private Subscription mNewMsgSub;
    private Subscription mUrgentMsgSub;
    /**
     * The two flags are kept apart so the badge stays on while either is true: apply=true then
     * urgent=false still gives true, and only when both are false does it clear.
     */
    private boolean hasNewApplyMsg,hasNewUrgentMsg;
    /**
     * Latest value of the device_update_rom event, false until one arrives; passed to
     * EcgInstrumentActivity when the battery button is clicked.
     */
    private boolean mNeedUpdateDevice = false;
    private Subscription mNeedUpdateSub;

    @Override
    public void onViewAttached(View view) {
        // Re-read on every attach so the rebuilt rows show the current user; it may be null, which
        // getProfileVModel and getName handle.
        mUser = LDUser.sharedInstance().curLoginUser();

        getRecyclerView().setBackgroundResource(R.color.bg_f5);
        getRecyclerViewModel().isOverScroll(false);
        // clear old data
        int size = getAdapter().size();
        getAdapter().clear();
        getAdapter().notifyItemRangeRemoved(0, size);

        // Row order: 12dp transparent gaps separate groups and white dividers separate rows inside
        // a group. The device row is a new MeDeviceVModel on every attach.
        List<BaseViewModel> viewModels = new ArrayList<>();
        viewModels.add(getGap(R.dimen.dp_12));
        viewModels.add(getProfileVModel());
        viewModels.add(getDivider());
        viewModels.add(getHealthStatusVModel());
        viewModels.add(getGap(R.dimen.dp_12));
        viewModels.add(new MeDeviceVModel());
        viewModels.add(getGap(R.dimen.dp_12));
        viewModels.add(getMeRelativesVModel());
        viewModels.add(getDivider());
        viewModels.add(getEmergencyContactsVModel());
        viewModels.add(getGap(R.dimen.dp_12));
        viewModels.add(getHelpVModel());
        viewModels.add(getGap(R.dimen.dp_12));
        viewModels.add(getSettingVModel());
        viewModels.add(getGap(R.dimen.dp_12));
        viewModels.add(getAboutVModel());

        // Row models are emitted on the computation scheduler but observed on the main thread, so
        // every adapter change happens on the UI thread; errors are only printed, and onComplete
        // runs after the last row is added.
        Observable.from(viewModels)
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxVMLifecycle.<BaseViewModel>bindViewModel(this))
                .filter(new Func1<BaseViewModel, Boolean>() {
                    @Override
                    public Boolean call(BaseViewModel baseViewModel) {
                        // Null row models are dropped instead of being added to the adapter.
                        return baseViewModel != null;
                    }
                })
                .doOnNext(new Action1<BaseViewModel>() {
                    @Override
                    public void call(BaseViewModel viewModel) {
                        // The count before add is the new row's index: with 3 rows present the
                        // item goes in at 3 and notifyItemInserted(3) matches it.
                        int pos = getAdapter().getItemCount();
                        getAdapter().add(viewModel);
                        getAdapter().notifyItemInserted(pos);
                    }
                })
                .subscribe(Actions.empty(), RxActions.printThrowable(), onComplete());
        // The bus subscriptions are set up in a runnable posted to the view, so they start only
        // after the current main-thread work, including the row insertion above, is queued.
        view.post(new Runnable() {
            @Override
            public void run() {
                mUpdateSub = RxBus.getDefault()
                        .receiveEvent(Integer.class, "update_signal")
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new RxReceiver<Integer>() {
                            @Override
                            protected void onReceive(Integer updateType) {
                                // The user is re-read because another screen has just changed it;
                                // if nobody is logged in the event is ignored.
                                mUser = LDUser.sharedInstance().curLoginUser();
                                if (null == mUser) {
                                    return;
                                }
                                // Only nickname, gender and avatar updates are handled; any other
                                // update type falls through to default and changes nothing.
                                switch (updateType) {
                                    // 用户名修改
                                    case Constants.PARAM_UPDATE_NICKNAME:
                                        if (null != mProfileVModel) {
                                            mProfileVModel.setName(mUser.name);
                                        }
                                        break;
                                    // 性别修改
                                    case Constants.PARAM_UPDATE_GENDER:
                                        if (null != mProfileVModel) {
                                            // setGender takes true for male, so any gender value
                                            // other than Constants.MALE shows as not male.
                                            mProfileVModel.setGender(mUser.gender == Constants.MALE);
                                        }
                                        break;
                                    case Constants.PARAM_UPDATE_AVATAR:
                                        if (null != mProfileVModel) {
                                            mProfileVModel.setmAvatar(mUser.portraitImagePath);
                                        }
                                        break;
                                    default:
                                        break;
                                }
                            }
                        });
                // 接受电池电量变化广播
                mBatterySub = RxBus.getDefault()
                        .receiveEvent(Integer.class, "param_battery_info")
                        .subscribeOn(Schedulers.computation())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new RxReceiver<Integer>() {
                            @Override
                            protected void onReceive(Integer level) {
                                // A battery event first swaps the offline icon back to the level
                                // shape. This must come before getDrawable so the level is set on
                                // the battery shape and not on the icon that is being replaced.
                                if (null != mBatteryVModel) {
                                    if (mBatteryVModel.getSrc() != R.drawable.shape_battery_level)
                                        mBatteryVModel.setSrc(R.drawable.shape_battery_level);
                                    mBatteryVModel.getView()
                                            .getBinding()
                                            .itemImage.getDrawable()
                                            .setLevel(level);
                                }
                            }
                        });
                //监听设备连接
                mDeviceConnectedSub = RxBus.getDefault()
                        .receiveEvent(LLModelDevice.class, "device_connected")
                        .subscribeOn(Schedulers.computation())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new RxReceiver<LLModelDevice>(){
                            @Override
                            protected void onReceive(LLModelDevice llModelDevice) {
                                // Same handling as the battery event, but the level comes from the
                                // connected device's electricQuantity.
                                if (null != mBatteryVModel) {
                                    if (mBatteryVModel.getSrc() != R.drawable.shape_battery_level)
                                        mBatteryVModel.setSrc(R.drawable.shape_battery_level);
                                    mBatteryVModel.getView()
                                            .getBinding()
                                            .itemImage.getDrawable()
                                            .setLevel(llModelDevice.electricQuantity);
                                }
                            }
                        });
                //监听设备断开
                mDeviceDisconnectedSub = RxBus.getDefault()
                        .receiveEvent(LLModelDevice.class, "device_disconnected")
                        .subscribeOn(Schedulers.computation())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new RxReceiver<LLModelDevice>() {
                            @Override
                            protected void onReceive(LLModelDevice llModelDevice) {
                                // On disconnect only the source changes to the offline icon; the
                                // next connect or battery event swaps the level shape back in and
                                // sets its level again.
                                if (null != mBatteryVModel) {
                                    if (mBatteryVModel.getSrc() != R.drawable.ic_offline)
                                        //电池图标显示离线状态
                                        mBatteryVModel.setSrc(R.drawable.ic_offline);
                                }
                            }
                        });
                //接收是否需要更新消息
                mNeedUpdateSub = RxBus.getDefault()
                        .receiveStickyEvent(Boolean.class, "device_update_rom")
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new RxReceiver<Boolean>() {
                            @Override
                            protected void onReceive(Boolean needUpdate) {
                                mNeedUpdateDevice = needUpdate;
                            }
                        });
                // 新消息提醒
                mNewMsgSub = RxBus.getDefault()
                        .receiveEvent(Boolean.class, "relative_newmsg")
                        .subscribeOn(Schedulers.computation())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new RxReceiver<Boolean>() {
                            @Override
                            protected void onReceive(Boolean newMsg) {
                                // Both handlers send the same OR of the two flags, each through
                                // its own setter on the message item.
                                hasNewApplyMsg = newMsg;
                                mMsgVModel.setHasNewApplyMsg(hasNewApplyMsg || hasNewUrgentMsg);
                            }
                        });
                mUrgentMsgSub = RxBus.getDefault()
                        .receiveEvent(Boolean.class, "receive_urgent_msg")
                        .subscribeOn(Schedulers.computation())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new RxReceiver<Boolean>() {
                            @Override
                            protected void onReceive(Boolean urgentMsg) {
                                hasNewUrgentMsg = urgentMsg;
                                mMsgVModel.setHasNewUrgentMsg(hasNewApplyMsg || hasNewUrgentMsg);
                            }
                        });
            }
        });

    }
    @Override
    public void onDestroy() {
        // Six subscriptions go through RxBus.unSubscribe; the urgent-message one is released
        // separately after a null check because it may never have been assigned.
        RxBus.unSubscribe(mUpdateSub,mBatterySub,mDeviceConnectedSub,mDeviceDisconnectedSub,mNewMsgSub,mNeedUpdateSub);
        if (mUrgentMsgSub != null) {
            mUrgentMsgSub.unsubscribe();
        }
        // The header is bound without a parent, so its message row is not a child and must be
        // released here.
        if (mMsgVModel != null) {
            mMsgVModel.onDestroy();
        }
        // The base class is torn down last, after this class's own subscriptions and the header's
        // message item are released.
        super.onDestroy();
    }

    @Override
    public void initHeader(ViewGroup header) {
        super.initHeader(header);
        // Header battery button, 46dp wide, built with the level shape and then set to the offline
        // icon, so it shows offline until a device or battery event arrives.
        mBatteryVModel = new ImageViewModel.Builder()
                .width(R.dimen.dp_46)
                .height(ViewGroup.LayoutParams.WRAP_CONTENT)
                .background(R.drawable.ripple_default)
                .src(R.drawable.shape_battery_level)
                .onClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // isAttach guards the click so an activity is only started while the view
                        // model still has a view; the current update flag travels with the intent.
                        if (isAttach()) {
                            getView().getActivity().startActivity(EcgInstrumentActivity.intentFor
                                    (getContext(),mNeedUpdateDevice));
                        }
                    }
                })
                .build();
        mBatteryVModel.setSrc(R.drawable.ic_offline);
        // The header gets three items: the battery button on the left, the title in the centre and
        // the message item on the right.
        ViewModelHelper.bind(header, new HeaderViewModel.Builder().appendItemLeft(mBatteryVModel)
                .appendItemCenter(new TextViewModel.Builder()
                        .width(ViewGroup.LayoutParams.WRAP_CONTENT)
                        .height(ViewGroup.LayoutParams.WRAP_CONTENT)
                        .gravity(Gravity.CENTER)
                        .content(getString(R.string.me_title))
                        .textColor(R.color.white)
                        .textSize(R.dimen.font_18)
                        .build())
                .appendItemRight(mMsgVModel = new ItemEmailVModel())
                .build());
    }

    /**
     * Completion handler for the row stream: every row is already in the adapter, so it hides the
     * loading view and refreshes all rows.
     */
    private Action0 onComplete() {
        return new Action0() {
            @Override
            public void call() {
                getLoadingView().setVisibility(View.GONE);
                int size = getAdapter().size();
                getAdapter().notifyItemRangeChanged(0, size);
                // The list has a fixed set of rows, so loading more is finished and then turned
                // off.
                getAdapter().onFinishLoadMore(true);
                getAdapter().disableLoadMore();
                // The portrait URL is fetched only after the rows exist, so mProfileVModel has
                // been created when the response arrives.
                getAvatar();
            }
        };
    }

    /**
     * Builds a new profile row on each attach. With no user the avatar path and phone are empty,
     * gender shows as male and the name falls back to the placeholder from getName.
     */
    private BaseViewModel getProfileVModel() {
        mProfileVModel = new ItemMeProfileVModel(
                getName(),
                null == mUser ? "" : mUser.portraitImagePath,
                null == mUser || mUser.gender == Constants.MALE,
                null == mUser ? "" : mUser.phone,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Clicking the profile row opens PersonInfoActivity.
                        getView().getActivity().startActivity(PersonInfoActivity.intentFor(getView().getActivity()));
                    }
                });
        return mProfileVModel;
    }

    /**
     * Every navigation row shares this layout: 45dp high, 16dp left and 13dp right padding, text
     * centred vertically on the left and an arrow on the right; only the text and target activity
     * differ between these builders.
     */
    private TextViewModel getHealthStatusVModel() {
        return new TextViewModel.Builder()
                .width(ViewGroup.LayoutParams.WRAP_CONTENT)
                .height(R.dimen.dp_45)
                .content(getString(R.string.me_health_status))
                .backgroundColor(R.drawable.ripple_bg_white)
                .paddingLeft(R.dimen.dp_16)
                .paddingRight(R.dimen.dp_13)
                .gravity(Gravity.CENTER_VERTICAL | Gravity.LEFT)
                .drawableRight(R.drawable.ic_arrow)
                .onClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getView().getActivity().startActivity(HealthStateActivity.intentFor(getView().getActivity()));
                    }
                })
                .build();
    }

    /**
     * Row that opens AboutActivity.
     */
    private TextViewModel getAboutVModel() {
        return new TextViewModel.Builder()
                .width(ViewGroup.LayoutParams.WRAP_CONTENT)
                .height(R.dimen.dp_45)
                .content(getString(R.string.me_about))
                .backgroundColor(R.drawable.ripple_bg_white)
                .paddingLeft(R.dimen.dp_16)
                .paddingRight(R.dimen.dp_13)
                .gravity(Gravity.CENTER_VERTICAL | Gravity.LEFT)
                .drawableRight(R.drawable.ic_arrow)
                .onClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getView().getActivity().startActivity(AboutActivity.intentFor(getView().getActivity()));
                    }
                })
                .build();
    }

    /**
     * Row that opens SettingActivity with a plain Intent.
     */
    private TextViewModel getSettingVModel() {
        return new TextViewModel.Builder()
                .width(ViewGroup.LayoutParams.WRAP_CONTENT)
                .height(R.dimen.dp_45)
                .content(getString(R.string.setting))
                .backgroundColor(R.drawable.ripple_bg_white)
                .paddingLeft(R.dimen.dp_16)
                .paddingRight(R.dimen.dp_13)
                .gravity(Gravity.CENTER_VERTICAL | Gravity.LEFT)
                .drawableRight(R.drawable.ic_arrow)
                .onClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getView().getActivity().startActivity(new Intent(getContext(), SettingActivity.class));
                    }
                })
                .build();
    }

    /**
     * Row showing the user manual text; it opens HelpActivity.
     */
    private TextViewModel getHelpVModel() {
        return new TextViewModel.Builder()
                .width(ViewGroup.LayoutParams.WRAP_CONTENT)
                .height(R.dimen.dp_45)
                .content(getString(R.string.user_manual))
                .backgroundColor(R.drawable.ripple_bg_white)
                .paddingLeft(R.dimen.dp_16)
                .paddingRight(R.dimen.dp_13)
                .gravity(Gravity.CENTER_VERTICAL | Gravity.LEFT)
                .drawableRight(R.drawable.ic_arrow)
                .onClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getView().getActivity().startActivity(new Intent(getContext(), HelpActivity.class));
                    }
                })
                .build();
    }


    /**
     * Row that opens the relatives list activity.
     */
    private TextViewModel getMeRelativesVModel() {
        return new TextViewModel.Builder()
                .width(ViewGroup.LayoutParams.WRAP_CONTENT)
                .height(R.dimen.dp_45)
                .content(getString(R.string.me_relatives))
                .backgroundColor(R.drawable.ripple_bg_white)
                .paddingLeft(R.dimen.dp_16)
                .paddingRight(R.dimen.dp_13)
                .gravity(Gravity.CENTER_VERTICAL | Gravity.LEFT)
                .drawableRight(R.drawable.ic_arrow)
                .onClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getView().getActivity().startActivity(new Intent(getContext(), RelativeListActity.class));
                    }
                })
                .build();
    }

    /**
     * Emergency contact row; it opens ChangeInfoActivity with CHANGE_URGENT_TEL so that screen
     * edits the urgent phone number.
     */
    private TextViewModel getEmergencyContactsVModel() {
        return new TextViewModel.Builder()
                .width(ViewGroup.LayoutParams.WRAP_CONTENT)
                .height(R.dimen.dp_45)
                .content(getString(R.string.me_urgent_phone))
                .backgroundColor(R.drawable.ripple_bg_white)
                .paddingLeft(R.dimen.dp_16)
                .paddingRight(R.dimen.dp_13)
                .gravity(Gravity.CENTER_VERTICAL | Gravity.LEFT)
                .drawableRight(R.drawable.ic_arrow)
                .onClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getView().getActivity().startActivity(ChangeInfoActivity.intentFor(getView().getActivity(),
                                ChangeInfoActivity.CHANGE_URGENT_TEL));
                    }
                })
                .build();
    }

    /**
     * Transparent spacer whose height comes only from top padding equal to the given dimension,
     * for example dp_12 between row groups.
     */
    private DividerViewModel getGap(@DimenRes int gap) {
        return DividerViewModel.Builder()
                .background(R.color.transparent)
                .src(R.color.transparent)
                .paddingTop(gap)
                .build();
    }

    /**
     * Returns the user's name, or the name_holder string when there is no user or the name is
     * empty.
     */
    private String getName() {
        if (null != mUser && !Strings.isEmpty(mUser.name)) {
            return mUser.name;
        }
        return getString(R.string.name_holder);
    }

    private void getAvatar() {
        // Reads the current user again instead of using mUser, and skips the request when nobody
        // is logged in.
        final LLModelUser user = LDUser.sharedInstance().curLoginUser();
        if (user == null) {
            return;
        }
        LDUser.sharedInstance().getPortraitDownloadUrl(user, new GetPortraitDownloadUrlResponseHandler() {
            @Override
            public void onGetPortraitDownloadUrlSuccess(String portraitDownloadUrl) {
                super.onGetPortraitDownloadUrlSuccess(portraitDownloadUrl);
                // On success the URL is stored on the cached user and sent to the server through
                // changeAvatar, then shown on the profile row.
                changeAvatar(portraitDownloadUrl);
                mProfileVModel.setmAvatar(portraitDownloadUrl);
            }
        });

    }

    /**
     * Writes the avatar path into the cached user and submits the whole user record through
     * updateInfo; does nothing when mUser is null.
     */
    private void changeAvatar(String avatar){
        if (mUser == null) {
            return;
        }
        mUser.portraitImagePath = avatar;
        LDUser.sharedInstance().updateInfo(mUser, new UpdateUserInfoResponseHandler() {
            @Override
            public void onUpdateUserInfoSuccess() {
                // The success callback only runs the base handler; nothing on screen changes here
                // because the caller updates the profile row itself.
                super.onUpdateUserInfoSuccess();
            }
        });
    }

    /**
     * In-group separator: white background with a bg_dc coloured line.
     */
    private DividerViewModel getDivider() {
        return DividerViewModel.Builder()
                .background(R.color.white)
                .src(R.color.bg_dc)
                .build();
    }

}
