/*
 * Scans for Bluetooth devices, lists each newly found one, and on a tap either connects to it or
 * adds it to the device store, depending on the mode given to the constructor. When the view
 * attaches, it registers for foreground events and runs the precondition chain in startLoading. It
 * also subscribes to four RxBus events: a discovery appends to mDevices and rebuilds the list, a
 * connection marks the tapped row, a Bluetooth status can show a warning, and a scan-request
 * result reruns startLoading. mCurrentIndex links the tap handler to the later connect or add
 * callback by holding the adapter position of the row in progress. onDestroy unregisters the
 * listener and releases all four subscriptions.
 */
package cn.dranorex.ldhealth.viewmodel.login;

import android.app.Activity;
import android.content.Intent;
import android.databinding.ObservableInt;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import cn.nortevex.ldlogic.BusinessLogicLayer.Device.LDDeviceStore;
import cn.nortevex.ldlogic.BusinessLogicLayer.User.LDUser;
import cn.nortevex.ldlogic.DataAccessLayer.Model.Device.LLModelDevice;
import cn.nortevex.ldlogic.sdkapi.LDDeviceDataManager;
import cn.nortevex.llog.Llog;
import cn.dranorex.ldhealth.bean.Constants;
import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.databinding.IncludeHfRecyclerBinding;
import cn.dranorex.ldhealth.rxbus.RxBus;
import cn.dranorex.ldhealth.rxbus.RxReceiver;
import cn.dranorex.ldhealth.view.activity.login.LoginActivity;
import cn.dranorex.ldhealth.view.dialog.BLEPermissionDialog;
import cn.dranorex.ldhealth.view.dialog.BLEWarningDialog;
import cn.dranorex.ldhealth.view.dialog.CommonDialog;
import cn.dranorex.ldhealth.view.dialog.EnterTrainingDialog;
import cn.dranorex.ldhealth.view.fragment.login.DeviceConnectFragment;
import cn.dranorex.ldhealth.view.fragment.login.WearingMannerFragment;
import cn.dranorex.ldhealth.viewmodel.base.HFRecyclerViewModel;
import cn.dranorex.ldhealth.viewmodel.base.HeaderViewModel;
import cn.dranorex.ldhealth.viewmodel.base.ImageViewModel;
import cn.dranorex.ldhealth.viewmodel.base.TextViewModel;
import cn.dranorex.ldutils.lifecycle.ForeBackGroundListener;

import io.galvafen.library.core.container.ActivityResult;
import io.galvafen.library.rx.RxActions;
import io.galvafen.library.rx.RxVMLifecycle;
import io.galvafen.library.ui.base.FragmentNavigator;
import io.galvafen.library.viewmodel.ViewModelActivity;
import io.galvafen.library.viewmodel.ViewModelHelper;
import io.galvafen.library.viewmodel.view.ActivityInterface;
import io.galvafen.utils.common.ToastHelper;
import io.galvafen.utils.util.Strings;
import io.galvafen.utils.util.log.Logger;
import io.galvafen.utils.util.log.LoggerFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Actions;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subjects.Subject;

public class DeviceConnectFragmentVModel extends HFRecyclerViewModel<ActivityInterface<IncludeHfRecyclerBinding>> implements ForeBackGroundListener.Listener {
    // 蓝牙连接
    public static final int DEVICE_CONNECT = 0;
    /**
     * The mode constants are compared with mClickEvent. DEVICE_ADD changes the title and makes a
     * tap add rather than connect. DEVICE_CONNECT_TO_TRAINING opens a training dialog once
     * connected. DEVICE_CONNECT_FROM_LOGIN replaces the back arrow with a logout button and
     * finishes the activity once connected.
     */
    public static final int DEVICE_CONNECT_TO_TRAINING = 1;
    public static final int DEVICE_ADD = 2;
    public static final int DEVICE_CONNECT_FROM_LOGIN = 3;
    /**
     * Holds the mode passed to the constructor; nothing in this class changes it, and every
     * mode-dependent branch reads it.
     */
    private ObservableInt mClickEvent;
    /**
     * Created in initEmpty and read by onComplete and by its own click handler.
     */
    private DeviceCheckViewVModel mCheckViewModel;
    private static final int REQUEST_CODE_ENABLE_BLE = 101;
    private static final int REQUEST_CODE_SCAN_PERMIT = 100;
    private static final int REQUEST_CODE_ENABLE_LOCATION_SERVICE = 102;
    private static final String TAG = DeviceConnectFragmentVModel.class.getSimpleName();

    /**
     * status is one of the mode constants. mCurrentIndex starts at -1, so the first tap finds no
     * previous selection and onConnectedOrAdded does nothing until a row has been tapped.
     */
    public DeviceConnectFragmentVModel(int status) {
        mClickEvent = new ObservableInt(status);
        this.mCurrentIndex = -1;
    }

    @Override
    public void onApplicationEnterForeground(Activity activity) {
        // Starts a scan again each time the app returns to the foreground, for example after the
        // user has been in system settings.
        LDDeviceDataManager.sharedInstance().startScanDevice();
    }

    @Override
    public void onApplicationEnterBackground(Activity activity) {

    }

    @Override
    public void onViewAttached(View view) {
        Llog.i(TAG, "[onViewAttached]");
        getRecyclerView().setBackgroundResource(R.color.bg_f5);
        getRecyclerViewModel().isOverScroll(false);
        // mActivity stays null when the host is not a ViewModelActivity; the result-logging
        // subscription in startLoading and toWearingMannerPage skip their work in that case.
        if (getView().getActivity() instanceof ViewModelActivity)
            this.mActivity = (ViewModelActivity) getView().getActivity();
        ForeBackGroundListener.registerListener(this);
        // Passing true toggles the empty view before the precondition checks run.
        startLoading(true);
        // The bus subscriptions are created in a posted runnable, so they start after startLoading
        // has already run in this call.
        view.post(new Runnable() {
            @Override
            public void run() {
                // Only devices whose MAC is not yet in mDevices pass the filter; each new one is
                // appended and showDevices rebuilds the whole list.
                mDeviceDIsSub = RxBus.getDefault().receiveEvent(LLModelDevice.class, "device_discover")
                        .subscribeOn(Schedulers.computation())
                        .observeOn(AndroidSchedulers.mainThread())
                        .filter(new Func1<LLModelDevice, Boolean>() {
                            @Override
                            public Boolean call(LLModelDevice device) {
                                return !checkHasDevice(device);
                            }
                        })
                        .subscribe(new RxReceiver<LLModelDevice>() {
                            @Override
                            protected void onReceive(LLModelDevice device) {
                                mDevices.add(device);
                                showDevices();
                            }
                        });
                // Any "device_connected" event updates the row at mCurrentIndex; the device
                // carried by the event is not compared with the tapped one.
                mDeviceConnectedSub = RxBus.getDefault().receiveEvent(LLModelDevice.class, "device_connected")
                        .subscribeOn(Schedulers.computation())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new RxReceiver<LLModelDevice>() {
                            @Override
                            protected void onReceive(LLModelDevice device) {
                                onConnectedOrAdded(device);
                            }
                        });
                mBleStatus = RxBus.getDefault().receiveEvent(Integer.class, "bluetooth_status")
                        .subscribeOn(Schedulers.computation())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new RxReceiver<Integer>() {
                            @Override
                            protected void onReceive(Integer integer) {
                                logger.d("receive ble status: " + integer);
                                // PARAM_BLE_NO_SUPPORT shows a message and closes the activity,
                                // PARAM_BLE_NO_OPEN shows a warning dialog, and every other value
                                // counts as Bluetooth being on.
                                switch (integer) {
                                    case Constants.PARAM_BLE_NO_SUPPORT:
                                        ToastHelper.showMessage(mActivity, "该设备不支持蓝牙");
                                        mActivity.finish();
                                        break;
                                    case Constants.PARAM_BLE_NO_OPEN:
                                        mIsBleOpened = false;
                                        new BLEWarningDialog(mActivity).show();
                                        break;
                                    default:
                                        mIsBleOpened = true;
                                        break;
                                }
                            }
                        });
                // The map's contents are ignored. Any scan-request result reruns startLoading
                // without toggling the empty view, so the next step not yet attempted runs, or
                // scanning starts.
                mScanRequestResultSub = RxBus.getDefault().receiveEvent(Map.class, "param_device_scan_request_result")
                        .subscribeOn(Schedulers.computation())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new RxReceiver<Map>() {
                            @Override
                            protected void onReceive(Map map) {
                                startLoading(false);
                            }
                        });
            }
        });
    }

    @Override
    public void onDestroy() {
        Llog.i(TAG, "[onDestroy]");
        ForeBackGroundListener.unregisterListener(this);
        // Scanning is stopped here only when a device is connected.
        if (LDDeviceDataManager.sharedInstance().isDeviceConnected())
            LDDeviceDataManager.sharedInstance().stopScanDevice();
        // Releases together the four bus subscriptions made in onViewAttached.
        RxBus.unSubscribe(mDeviceDIsSub, mDeviceConnectedSub, mBleStatus, mScanRequestResultSub);
        super.onDestroy();
    }

    @Override
    public void initHeader(ViewGroup container) {
        super.initHeader(container);
        HeaderViewModel.Builder builder = new HeaderViewModel.Builder()
                .appendItemCenter(new TextViewModel.Builder().width(ViewGroup.LayoutParams.WRAP_CONTENT).height(ViewGroup.LayoutParams.WRAP_CONTENT)
                        .gravity(Gravity.CENTER).content(getString(mClickEvent.get() == DEVICE_ADD ? R.string.add_device_title : R.string.device_connect_title))
                        .textColor(R.color.white).textSize(R.dimen.font_18)
                        .build());
        // From the login flow there is no back arrow. The logout item calls LDUser logout, opens
        // the login screen and finishes this activity.
        if (mClickEvent.get() == DEVICE_CONNECT_FROM_LOGIN) {
            builder.appendItemRight(new TextViewModel.Builder()
                    .width(ViewGroup.LayoutParams.MATCH_PARENT).height(ViewGroup.LayoutParams.WRAP_CONTENT)
                    .paddingLeft(R.dimen.dp_14).paddingRight(R.dimen.dp_14)
                    .content(getString(R.string.logout))
                    .backgroundColor(R.drawable.ripple_default)
                    .textColor(R.color.white).textSize(R.dimen.dp_14)
                    .onClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            LDUser.sharedInstance().logout();
                            getView().getActivity().startActivity(LoginActivity.intentFor(getView().getActivity()));
                            getView().getActivity().finish();
                        }
                    })
                    .build());
        } else {
            // In every other mode, a back arrow finishes the hosting activity.
            builder.appendItemLeft(new ImageViewModel.Builder()
                    .width(R.dimen.dp_46).height(ViewGroup.LayoutParams.WRAP_CONTENT)
                    .src(R.drawable.ic_back)
                    .background(R.drawable.ripple_default)
                    .onClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            getView().getActivity().finish();
                        }
                    }).build());
        }
        ViewModelHelper.bind(container, builder.build());
    }

    @Override
    public void initEmpty(ViewGroup container) {
        super.initEmpty(container);
        // The check view appears when no device was found. Its button clears the checked state and
        // reruns startLoading without toggling, which acts as a retry.
        mCheckViewModel = new DeviceCheckViewVModel(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCheckViewModel.setChecked(false);
                startLoading(false);
            }
        });
        ViewModelHelper.bind(container, mCheckViewModel);
    }

    /**
     * Walks a chain of preconditions in order: location permission, then Bluetooth on, then
     * location service on, then the scan. An mIsEverTry flag makes each step run at most once per
     * view model. A step that prompts the user returns without scanning, and a later call, from
     * the scan-result event or the retry button, moves on. Example: with location permission
     * missing and Bluetooth off, the first call shows the permission dialog. A second call skips
     * that step, because its flag is set, and asks to enable Bluetooth. A third call, with the
     * location service on, starts the scan.
     */
    private void startLoading(boolean isToggled) {
        Llog.i(TAG, "[startLoading]");
        if (isToggled)
            toggleEmptyView();
        if (!mIsEverTryLocationEnable && !LDDeviceDataManager.sharedInstance().isLocationEnabledForScanning()) {
            // no permission.
            this.mIsEverTryLocationEnable = true;
            // The positive button asks the manager to turn on location using
            // REQUEST_CODE_SCAN_PERMIT, then closes the dialog.
            final BLEPermissionDialog dialog = new BLEPermissionDialog(getContext());
            dialog.getViewModel().setPositiveListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    LDDeviceDataManager.sharedInstance().turnOnLocation(getView().getActivity(), REQUEST_CODE_SCAN_PERMIT);
                    dialog.dismiss();
                }
            });
            dialog.show();
        } else if (!mIsEverTryBleEnable && !LDDeviceDataManager.sharedInstance().isBleEnable()) {
            // ble down.
            this.mIsEverTryBleEnable = true;
            if (mActivity != null) {
                // Subscribes to activity results only to log the first and second values of each
                // ActivityResult.
                Subject resultSubject = mActivity.getActivityResultSubject();
                resultSubject.subscribe(new Action1() {
                    @Override
                    public void call(Object o) {
                        if (o instanceof ActivityResult)
                            Log.i("[onActivityResult]", String.valueOf(((ActivityResult) o).getFirst()) + " " + String.valueOf(((ActivityResult) o).getSecond()));
                    }
                });
            }
            LDDeviceDataManager.sharedInstance().enableBle(mActivity, REQUEST_CODE_ENABLE_BLE);
        } else {
            // Reached once the permission and Bluetooth steps are each satisfied or already
            // attempted.
            if (!mIsEverTryLocationServiceEnable && !isLocationSerivceEnabled()) {
                // permission granted. However, location service off
                this.mIsEverTryLocationServiceEnable = true;
                showDialogLocationServiceEnable();
            } else {
                LDDeviceDataManager.sharedInstance().startScanDevice();
            }
        }
    }

    /**
     * On API 19 and above, it reads LOCATION_MODE and treats any value other than
     * LOCATION_MODE_OFF as on, and a missing setting as off. Older versions treat a non-empty
     * allowed-providers string as on.
     */
    private boolean isLocationSerivceEnabled() {
        int locationMode = 0;
        String locationProviders;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

            try {

                locationMode = Settings.Secure.getInt(getView().getActivity().getContentResolver(), Settings.Secure.LOCATION_MODE);
                return locationMode != Settings.Secure.LOCATION_MODE_OFF;
            } catch (Settings.SettingNotFoundException e) {
                e.printStackTrace();
                return false;
            }

        } else {
            locationProviders = Settings.Secure.getString(getView().getActivity().getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
            return !TextUtils.isEmpty(locationProviders);
        }
    }

    /**
     * Opens the system location settings with REQUEST_CODE_ENABLE_LOCATION_SERVICE.
     */
    private void openLocation() {
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        getView().getActivity().startActivityForResult(intent, REQUEST_CODE_ENABLE_LOCATION_SERVICE);
    }

    /**
     * Only the positive button gets a listener, which opens location settings and dismisses the
     * dialog; the negative listener is set to null.
     */
    private void showDialogLocationServiceEnable() {
        final CommonDialog dialog = new CommonDialog(getContext());
        dialog.getViewModel().setContent(getString(R.string.dialog_location_service_enable));
        dialog.getViewModel().setPositiveListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DeviceConnectFragmentVModel.this.openLocation();
                dialog.dismiss();
            }
        });
        dialog.getViewModel().setNegativeListener(null);
        dialog.show();
    }

    /**
     * loadDevices
     */
    private List<LLModelDevice> loadDevices() {
        // Returns the field itself, so showDevices sees every device added so far.
        return mDevices;
    }

    /**
     * Discovered devices in arrival order, deduplicated by MAC in checkHasDevice. Adapter row i+1
     * shows mDevices.get(i), because row 0 is the title.
     */
    private List<LLModelDevice> mDevices = new ArrayList<>();

    /**
     * Rebuilds the whole adapter on each discovery: it clears the adapter, and if the list is
     * non-empty adds a title row and then one ItemDeviceViewModel per device. onComplete then
     * hides the loading view. The zero-second delay on the io scheduler still moves delivery off
     * the calling thread before returning to the main thread.
     */
    private void showDevices() {
        Observable.just(loadDevices())
                .delay(0, TimeUnit.SECONDS, Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxVMLifecycle.bindViewModel(this))
                .doOnNext(new Action1<List<LLModelDevice>>() {
                    @Override
                    public void call(List<LLModelDevice> devices) {
                        // Rows are recreated on every rebuild, so a status set on an old row
                        // object is not carried over, while mCurrentIndex keeps the same position.
                        getAdapter().onFinishLoadMore(true);
                        getAdapter().clear();
                        getAdapter().notifyDataSetChanged();
                    }
                })
                .filter(new Func1<List<LLModelDevice>, Boolean>() {
                    @Override
                    public Boolean call(List<LLModelDevice> devices) {
                        // An empty list adds no rows, but onComplete still runs and shows the
                        // check view.
                        return devices != null && devices.size() > 0;
                    }
                })
                .doOnNext(new Action1<List<LLModelDevice>>() {

                    @Override
                    public void call(List<LLModelDevice> devices) {
                        // size is 0 after the clear above, so the inserted range starts at the
                        // title row.
                        int size = getAdapter().size();
                        getAdapter().add(new TextViewModel.Builder().width(ViewGroup.LayoutParams.WRAP_CONTENT).height(R.dimen.dp_36)
                                .content(getString(R.string.device_connect_list_title)).textColor(R.color.font_grey_af).textSize(R.dimen.font_15)
                                .build());
                        for (int i = 0; i < devices.size(); i++) {
                            // index is the adapter position of this device's row, shifted by one
                            // for the title; with three devices, the rows are 1, 2 and 3.
                            final int index = i + 1;
                            getAdapter().add(new ItemDeviceViewModel(devices.get(i), new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // Ignores the tap while the recorded row is CONNECTING, or
                                    // when the tapped row is already the recorded one. Otherwise
                                    // it resets the previous row to IDLE, marks this row
                                    // CONNECTING, records its position, and adds or connects
                                    // depending on the mode.
                                    if (mClickEvent == null) return;
                                    ItemDeviceViewModel deviceViewModel = (ItemDeviceViewModel) getAdapter().get(index);
                                    if (mCurrentIndex >= 0 && mCurrentIndex < getAdapter().getItemCount()) {
                                        ItemDeviceViewModel currentDeviceModel = (ItemDeviceViewModel) getAdapter().get(mCurrentIndex);
                                        if (currentDeviceModel != null) {
                                            if (currentDeviceModel.getStatus() == ItemDeviceViewModel.CONNECTING)
                                                return;
                                            if (currentDeviceModel == deviceViewModel)
                                                return;
                                            currentDeviceModel.setStatus(ItemDeviceViewModel.IDLE);
                                        }
                                    }
                                    deviceViewModel.setStatus(ItemDeviceViewModel.CONNECTING);
                                    mCurrentIndex = index;

                                    if (mClickEvent.get() == DEVICE_ADD) {
                                        add(deviceViewModel.getDevice());
                                    } else {
                                        connect(deviceViewModel.getDevice());
                                    }
                                }
                            }));
                        }
                        // The count is the device rows plus the title row; for example, three
                        // devices give four rows starting at position 0.
                        getAdapter().notifyItemRangeInserted(size, mDevices.size() + 1);
                    }
                })
                .subscribe(Actions.empty(), RxActions.printThrowable(), onComplete());
    }


    /**
     * Action run when the device list has been shown: toggles the empty view or the check view
     * and finishes loading.
     */

    private Action0 onComplete() {
        // Runs when each showDevices pass completes, including when the filter dropped an empty
        // list.
        return new Action0() {
            @Override
            public void call() {
                // Does nothing once the view is no longer attached.
                if (!isAttach())
                    return;
                // With no devices the check view is shown; otherwise the empty view is toggled.
                // Load-more is then finished and disabled, because the list comes only from
                // scanning.
                if (mDevices == null || mDevices.size() <= 0)
                    mCheckViewModel.setChecked(true);
                else toggleEmptyView();
                getAdapter().onFinishLoadMore(true);
                getLoadingView().setVisibility(View.GONE);
                getAdapter().disableLoadMore();
            }
        };
    }

    /**
     * check has data
     */
    private boolean checkHasDevice(LLModelDevice device) {
        // A null list is replaced with an empty one, and the device counts as new.
        if (mDevices == null) {
            mDevices = new ArrayList<>();
            return false;
        }
        // Matching uses only the MAC, so two entries with equal MACs count as one device whatever
        // their other fields.
        for (LLModelDevice llModelDevice : mDevices) {
            if (Strings.isEquals(device.mac, llModelDevice.mac))
                return true;
        }
        return false;
    }

    /**
     * connect device
     */
    private void connect(LLModelDevice device) {
        // No outcome is returned here; the row is updated when a "device_connected" event reaches
        // onConnectedOrAdded.
        LDDeviceDataManager.sharedInstance().connectDevice(device);
    }

    /**
     * Updates only the row recorded by the last tap, and does nothing if mCurrentIndex is -1 or
     * out of range; the device argument is not read. Add mode marks the row ADDED, and other modes
     * mark it CONNECTED. Training mode then opens EnterTrainingDialog, and login mode finishes the
     * activity.
     */
    private void onConnectedOrAdded(LLModelDevice device) {

        if (mCurrentIndex >= 0 && mCurrentIndex < getAdapter().getItemCount()) {
            ItemDeviceViewModel currentDeviceVModel = (ItemDeviceViewModel) getAdapter().get(mCurrentIndex);
            if (currentDeviceVModel == null) return;
            if (mClickEvent.get() == DEVICE_ADD) {
                currentDeviceVModel.setStatus(ItemDeviceViewModel.ADDED);
            } else {
                currentDeviceVModel.setStatus(ItemDeviceViewModel.CONNECTED);
            }
            if (mClickEvent.get() == DEVICE_CONNECT_TO_TRAINING) {
                new EnterTrainingDialog(getView().getContext(), false).show();
            } else if (mClickEvent.get() == DEVICE_CONNECT_FROM_LOGIN) {
                getView().getActivity().finish();
            }
        }
    }

    /**
     * Set in onViewAttached, only when the host is a ViewModelActivity.
     */
    private ViewModelActivity mActivity;

    /**
     * add device
     */
    private void add(final LLModelDevice device) {
        // Observable.just evaluates its argument at once, so addDevice runs on the calling thread.
        // The follow-up steps run on the main thread.
        Observable.just(new LDDeviceStore().addDevice(device))
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean aBoolean) {
                        // On success it broadcasts "device_added", marks the row ADDED,
                        // disconnects, and sets the device as the store's default. A false result
                        // leaves the row in CONNECTING.
                        if (aBoolean) {
                            RxBus.getDefault().send(device, "device_added");
                            onConnectedOrAdded(device);
                            LDDeviceDataManager.sharedInstance().disconnectDevice();
                            new LDDeviceStore().setDeviceDefault(device);
                        }
                    }
                })
                .subscribe(Actions.empty(), RxActions.printThrowable());
    }

    /**
     * Shows the wearing-manner fragment in fly_content, reusing one found by its tag, then removes
     * the fragment tagged "device_connect_fragment_tag"; nothing happens without mActivity.
     */
    private void toWearingMannerPage() {
        if (mActivity != null) {
            FragmentNavigator navigator = mActivity.getNavigator();
            WearingMannerFragment fragment = (WearingMannerFragment) navigator.findFragmentByTag("wearing_manner_fragment_tag");
            if (fragment == null) {
                fragment = WearingMannerFragment.newInstance();
            }
            navigator.showFragment(R.id.fly_content, fragment, "wearing_manner_fragment_tag");
            navigator.removeFragment("device_connect_fragment_tag");
        }
    }

    private Logger logger = LoggerFactory.getLogger(DeviceConnectFragment.class);
    /**
     * Each mIsEverTry flag makes startLoading attempt its step only once per view model;
     * mIsBleOpened holds the result of the last Bluetooth status event.
     */
    private boolean mIsEverTryLocationServiceEnable = false;
    private boolean mIsBleOpened = false;
    private boolean mIsEverTryBleEnable = false;
    private boolean mIsEverTryLocationEnable = false;
    /**
     * 当前position
     */
    private int mCurrentIndex;
    /**
     * Created in onViewAttached and released together in onDestroy.
     */
    private Subscription mDeviceDIsSub;
    private Subscription mDeviceConnectedSub;
    private Subscription mBleStatus;
    private Subscription mScanRequestResultSub;
}
