/*
 * Builds the detail screen for one device as a recycler list. The list has a top gap, then
 * nickname, type, MAC, battery, firmware, hardware and serial rows, each followed by a divider. It
 * may add a firmware-update row and a set-as-default row, and records their adapter positions so
 * later removals hit the right index. initHeader adds a back button and a delete button; the
 * delete button is hidden for a default or null device. After attach, RxBus subscriptions react to
 * "device_delete" and "device_updated" events until onDestroy releases them.
 */
package cn.dranorex.ldhealth.viewmodel.me;

import android.support.annotation.DimenRes;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import cn.nortevex.ldlogic.BusinessLogicLayer.Device.LDDeviceEcgUpdateCallback;
import cn.nortevex.ldlogic.BusinessLogicLayer.Device.LDDeviceStore;
import cn.nortevex.ldlogic.DataAccessLayer.Model.Device.LLModelDevice;
import cn.nortevex.ldlogic.sdkapi.LDDeviceDataManager;
import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.databinding.IncludeHfRecyclerBinding;
import cn.dranorex.ldhealth.rxbus.RxBus;
import cn.dranorex.ldhealth.view.activity.me.ChangeInfoActivity;
import cn.dranorex.ldhealth.view.dialog.DeleteDeviceDialog;
import cn.dranorex.ldhealth.view.dialog.MainDeviceSettingDialog;
import cn.dranorex.ldhealth.view.dialog.UpdateProgressDialog;
import cn.dranorex.ldhealth.view.dialog.UpdateRomDialog;
import cn.dranorex.ldhealth.viewmodel.base.DividerViewModel;
import cn.dranorex.ldhealth.viewmodel.base.HFRecyclerViewModel;
import cn.dranorex.ldhealth.viewmodel.base.HeaderViewModel;
import cn.dranorex.ldhealth.viewmodel.base.ImageViewModel;
import cn.dranorex.ldhealth.viewmodel.base.TextViewModel;

import io.galvafen.library.rx.RxActions;
import io.galvafen.library.viewmodel.ViewModelHelper;
import io.galvafen.library.viewmodel.view.FragmentActivityInterface;
import io.galvafen.utils.common.ToastHelper;
import io.galvafen.utils.util.log.Logger;
import io.galvafen.utils.util.log.LoggerFactory;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Actions;
import rx.schedulers.Schedulers;

public class DeviceDetailViewModel extends HFRecyclerViewModel<FragmentActivityInterface<IncludeHfRecyclerBinding>> {

    private Logger     logger        = LoggerFactory.getLogger(DeviceDetailViewModel.class);

    /**
     * Device being shown; may be null, in which case text rows show "" and battery shows "0%" and
     * no set-default row is added. It is replaced wholesale by each "device_updated" event.
     */
    private LLModelDevice mDevice;

    /**
     * When true, onViewAttached appends the firmware-update row after the info rows.
     */
    private boolean       mIsNeededUpdate;
    /**
     * Adapter index of the firmware-update row, or -1 when that row was never added or has been
     * removed after a successful update.
     */
    private int           mUpdatePos;
    /**
     * Adapter index of the set-default row, or -1 when absent. It is decremented when the update
     * row above it is removed, so it stays valid for its own later removal.
     */
    private int           mSetDefaultPos;

    /**
     * Both subscriptions are created in the runnable posted from onViewAttached and released
     * together in onDestroy.
     */
    private Subscription mDeleteSub;
    private Subscription mUpdateSub;

    /**
     * Header trash button built in initHeader. The set-default listener calls setVisible on it
     * without a null check, so initHeader must have run before that dialog can be confirmed.
     */
    private ImageViewModel    mDeleteVModel;
    private TextViewModel     mUpdateRomVModel;
    private TextViewModel     mSetDefaultVModel;
    /**
     * Kept so a "device_updated" event can refresh the nickname text in place without rebuilding
     * the list.
     */
    private ItemPersonInfoVModel mDeviceNickname;

    /**
     * Positions start at -1, meaning "row not in the list", until onViewAttached adds the rows.
     */
    public DeviceDetailViewModel(LLModelDevice device, boolean neededUpdate) {
        this.mDevice = device;
        this.mIsNeededUpdate = neededUpdate;
        this.mUpdatePos = -1;
        this.mSetDefaultPos = -1;
    }

    /**
     * Same screen with no firmware-update row.
     */
    public DeviceDetailViewModel(LLModelDevice device) {
        this(device, false);
    }

    @Override
    public void onViewAttached(View view) {
        getRecyclerView().setBackgroundResource(R.color.bg_f5);
        // Size is read before clear(); after clearing it would be 0 and the range notification
        // would cover nothing.
        int dataSize = getAdapter().size();
        getAdapter().clear();
        getAdapter().notifyItemRangeRemoved(0, dataSize);
        //add personal information item
        mDeviceNickname = new ItemPersonInfoVModel(getString(R.string.device_detail_petname), mDevice == null ? "" : mDevice.name,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Opens the rename screen for this device; the result comes back through
                        // the "device_updated" event handled below.
                        getView().getActivity().startActivity(ChangeInfoActivity.intentFor(getView().getActivity(), ChangeInfoActivity.CHANGE_DEVICE_NAME, mDevice));
                    }
                }, true);
        // Fifteen items are added from here: the gap, then seven info rows each followed by a
        // divider. If getItemCount counts only these, the update row lands at 15 and the
        // set-default row at 16 (15 when there is no update row).
        getAdapter().add(getGap(R.dimen.dp_14));
        getAdapter().add(mDeviceNickname);
        getAdapter().add(getDivider());
        //设备型号
        getAdapter().add(new ItemPersonInfoVModel(getString(R.string.device_detail_type), mDevice == null ? "" : mDevice.type, false));
        getAdapter().add(getDivider());
        //设备mac
        getAdapter().add(new ItemPersonInfoVModel(getString(R.string.device_detail_mac), mDevice == null ? "" : "" + mDevice.mac, false));
        getAdapter().add(getDivider());
        //电量
        getAdapter().add(new ItemPersonInfoVModel(getString(R.string.device_detail_battery), (mDevice == null ? 0 : mDevice.electricQuantity) + "%", false));
        getAdapter().add(getDivider());
        //固件版本
        getAdapter().add(new ItemPersonInfoVModel(getString(R.string.device_detail_firmware), mDevice == null ? "" : mDevice.fwVersionMajor + "-" + mDevice.fwVersionMinor + "-" + mDevice.fwVersionTest, false));
        getAdapter().add(getDivider());
        //硬件版本
        getAdapter().add(new ItemPersonInfoVModel(getString(R.string.device_detail_hardware), mDevice == null ? "" : mDevice.hdVersionMajor + "-" + mDevice.hdVersionMinor, false));
        getAdapter().add(getDivider());
        //系列号
        getAdapter().add(new ItemPersonInfoVModel(getString(R.string.device_detail_serialnum), mDevice == null ? "" : "" + mDevice.serialnum, false));
        getAdapter().add(getDivider());

        if (mIsNeededUpdate) {
            //固件升级
            mUpdatePos = getAdapter().getItemCount();
            mUpdateRomVModel = getTextViewModel(getString(R.string.device_detail_update), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // refreshContent runs before isFirmwareFound is checked. The upgrade action is
                    // only wired when firmware is found; otherwise the dialog is shown without
                    // this positive listener.
                    final UpdateRomDialog updateDialog = new UpdateRomDialog(getContext(), mDevice);
                    updateDialog.refreshContent();
                    if (updateDialog.isFirmwareFound()) {
                        updateDialog.getViewModel().setPositiveListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                final UpdateProgressDialog updateProgressDialog = new UpdateProgressDialog(getContext());
                                // The update targets the device currently connected for the
                                // logged-in user, as reported by the data manager, not mDevice
                                // directly.
                                LDDeviceDataManager.sharedInstance().updateCurConnectDeviceFirmware(LDDeviceDataManager.sharedInstance().curLoginUserConnectedDevice(),
                                        new LDDeviceEcgUpdateCallback() {
                                            @Override
                                            public void updateProgress(int progress) {
                                                super.updateProgress(progress);
                                                // Each reported progress value is passed straight to
                                                // the progress dialog.
                                                updateProgressDialog.getViewModel().setProgress(progress);
                                            }

                                            @Override
                                            public void success() {
                                                super.success();
                                                // UI changes are posted to the root view so they run
                                                // on the UI thread's message queue, whatever thread
                                                // the callback arrives on.
                                                getView().getBinding().getRoot().post(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        ToastHelper.showMessage(getContext(), getString(R.string.device_update_success));
                                                        updateProgressDialog.dismiss();
                                                        // The guard skips removal when the row is already
                                                        // gone, so a second success callback does not remove
                                                        // an unrelated row.
                                                        if (mUpdatePos >= 0) {
                                                            getAdapter().remove(mUpdatePos);
                                                            getAdapter().notifyItemRemoved(mUpdatePos);
                                                            // the set-default item sits after the removed one
                                                            if (mSetDefaultPos > mUpdatePos) {
                                                                // Example: update row at 15 and set-default row at
                                                                // 16; after removing 15 the set-default row moves to
                                                                // 15.
                                                                mSetDefaultPos--;
                                                            }
                                                            mUpdatePos = -1;
                                                        }
                                                    }
                                                });
                                                // Sent directly from the callback, not inside the
                                                // posted runnable, so it does not wait for the toast
                                                // or the row removal.
                                                RxBus.getDefault().sendSticky(false, "device_update_rom");
                                            }

                                            @Override
                                            public void failure() {
                                                super.failure();
                                                getView().getBinding().getRoot().post(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        ToastHelper.showMessage(getContext(), getString(R.string.device_update_failure));
                                                        updateProgressDialog.dismiss();
                                                    }
                                                });
                                            }
                                        });
                                // The progress dialog appears once the update call has been
                                // issued, and the confirmation dialog is dismissed after it.
                                updateProgressDialog.show();
                                updateDialog.dismiss();
                            }
                        });
                    }
                    updateDialog.show();
                }
            });
            getAdapter().add(mUpdateRomVModel);
        }

        //设为主机
        if (mDevice != null && !mDevice.isDefault) {
            mSetDefaultPos = getAdapter().getItemCount();
            // The assignment inside add keeps a reference to the row while adding it at the index
            // recorded just above.
            getAdapter().add(mSetDefaultVModel = getTextViewModel(getString(R.string.device_detail_set_main), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    final MainDeviceSettingDialog mainDeviceSettingDialog = new MainDeviceSettingDialog(getContext());
                    mainDeviceSettingDialog.getViewModel().setPositiveListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            LDDeviceStore deviceStore = new LDDeviceStore();
                            // Only when the store reports success is the change broadcast, the
                            // delete button hidden and the row removed. The dialog is dismissed
                            // either way.
                            if (deviceStore.setDeviceDefault(mDevice)) {
                                RxBus.getDefault().send(mDevice, "device_to_default");
                                // A default device gets no delete button, matching the visibility
                                // rule used in initHeader.
                                mDeleteVModel.setVisible(false);
                                // Relies on mSetDefaultPos having been decremented if the update
                                // row above was removed first.
                                getAdapter().remove(mSetDefaultPos);
                                getAdapter().notifyItemRemoved(mSetDefaultPos);
                                mSetDefaultPos = -1;
                            }
                            mainDeviceSettingDialog.dismiss();
                        }
                    });
                    mainDeviceSettingDialog.show();
                }
            }));
        }

        //取消加载例
        getLoadingView().setVisibility(View.GONE);
        getAdapter().disableLoadMore();

        // Subscriptions are set up on the view's next message-queue turn, after onViewAttached
        // returns.
        view.post(new Runnable() {
            @Override
            public void run() {
                // A true value starts deletion of mDevice with the loading view shown; false is
                // ignored.
                mDeleteSub = RxBus.getDefault().receiveEvent(Boolean.class, "device_delete")
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnNext(new Action1<Boolean>() {
                            @Override
                            public void call(Boolean aBoolean) {
                                if (aBoolean) {
                                    getLoadingView().setVisibility(View.VISIBLE);
                                    final LDDeviceStore deviceStore = new LDDeviceStore();
                                    deviceStore.deleteDevice(mDevice, new LDDeviceStore.DeleteDeviceRes() {
                                        @Override
                                        public void onSuccess() {
                                            super.onSuccess();
                                            // On success the deleted device is broadcast as
                                            // "device_delete_success" before the screen closes.
                                            RxBus.getDefault().send(mDevice, "device_delete_success");
                                            getLoadingView().setVisibility(View.GONE);
                                            getView().getActivity().finish();
                                        }

                                        @Override
                                        public void onFailure(int errorcode, String reason) {
                                            super.onFailure(errorcode, reason);
                                            getLoadingView().setVisibility(View.GONE);
                                            // On failure the loading view is hidden and the
                                            // store's reason text is shown as a toast.
                                            ToastHelper.showMessage(getView().getActivity(), reason);
                                        }
                                    });
                                }
                            }
                        })
                        .subscribe(Actions.empty(), RxActions.printThrowable());

                // An updated device replaces mDevice, but only the nickname row is refreshed here.
                // The other rows keep their old text until the list is rebuilt on the next attach.
                mUpdateSub = RxBus.getDefault().receiveEvent(LLModelDevice.class, "device_updated")
                        .subscribeOn(Schedulers.computation())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnNext(new Action1<LLModelDevice>() {
                            @Override
                            public void call(LLModelDevice lmd) {
                                mDevice = lmd;
                                if (mDeviceNickname != null) {
                                    mDeviceNickname.setContent(mDevice.name);
                                }
                            }
                        })
                        .subscribe(Actions.empty(), RxActions.printThrowable());
            }
        });
    }

    @Override
    public void initHeader(ViewGroup container) {
        super.initHeader(container);
        HeaderViewModel.Builder headerBuilder =
                new HeaderViewModel.Builder()
                        .appendItemLeft(new ImageViewModel.Builder()
                                .width(R.dimen.dp_46)
                                .height(ViewGroup.LayoutParams.WRAP_CONTENT)
                                .src(R.drawable.ic_back)
                                .background(R.drawable.ripple_default)
                                .onClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        getView().getActivity().finish();
                                    }
                                })
                                .build()
                        ).appendItemCenter(new TextViewModel.Builder()
                                .width(ViewGroup.LayoutParams.WRAP_CONTENT)
                                .height(ViewGroup.LayoutParams.WRAP_CONTENT)
                                .gravity(Gravity.CENTER)
                                .content(getString(R.string.device_detail_title))
                                .textColor(R.color.white)
                                .textSize(R.dimen.font_18)
                                .build()
                        ).appendItemRight(mDeleteVModel = new ImageViewModel.Builder()
                        .width(R.dimen.dp_46)
                        .height(ViewGroup.LayoutParams.WRAP_CONTENT)
                        .src(R.drawable.ic_dusbin)
                        .background(R.drawable.ripple_default)
                        .onClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                new DeleteDeviceDialog(view.getContext()).show();
                            }
                        })
                        .visible(mDevice == null ? false : !mDevice.isDefault)
                        .build()
                );
        ViewModelHelper.bind(container, this, headerBuilder.build());
    }

    @Override
    public void onDestroy() {
        RxBus.unSubscribe(mDeleteSub, mUpdateSub);
        super.onDestroy();
    }

    /**
     * Shared style for the clickable action rows (update, set default): 47dp tall on a white
     * ripple background, 12dp top margin, primary-colored 15-size text.
     */
    private TextViewModel getTextViewModel(String content, View.OnClickListener onClickListener) {
        return new TextViewModel.Builder()
                .width(ViewGroup.LayoutParams.WRAP_CONTENT)
                .height(R.dimen.dp_47)
                .backgroundColor(R.drawable.ripple_bg_white)
                .marginTop(R.dimen.dp_12)
                .content(content)
                .textSize(R.dimen.font_15)
                .textColor(R.color.colorPrimary)
                .onClickListener(onClickListener)
                .build();
    }

    /**
     * Thin separator in bg_ee color on a white background, placed after every info row.
     */
    private DividerViewModel getDivider() {
        return DividerViewModel.Builder()
                .src(R.color.bg_ee)
                .background(R.color.white)
                .build();
    }

    /**
     * Transparent spacer whose height comes from the given dimension as top padding; used for the
     * 14dp gap above the first row.
     */
    private DividerViewModel getGap(@DimenRes int dimen) {
        return DividerViewModel.Builder()
                .src(R.color.transparent)
                .paddingTop(dimen)
                .build();
    }
}
