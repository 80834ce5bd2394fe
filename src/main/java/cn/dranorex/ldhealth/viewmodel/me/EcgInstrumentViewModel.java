/*
 * Runs the ECG device management screen: one section for the device connected now and a nested
 * list of the user's stored devices. onViewAttached adds eight fixed rows to the outer adapter one
 * at a time. When the last row is in, it loads the device history. It then subscribes to RxBus
 * device events that refresh the current device row or reload the history. The Subscription fields
 * hold those bus subscriptions so onDestroy can release them. loadHistoryDeviceList is the single
 * path that rebuilds the history list, and every event that changes the stored devices goes
 * through it.
 */
package cn.dranorex.ldhealth.viewmodel.me;

import android.support.annotation.DimenRes;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import cn.nortevex.ldlogic.BusinessLogicLayer.Device.LDDeviceStore;
import cn.nortevex.ldlogic.BusinessLogicLayer.User.LDUser;
import cn.nortevex.ldlogic.DataAccessLayer.Model.Device.LLModelDevice;
import cn.nortevex.ldlogic.DataAccessLayer.Model.User.LLModelUser;
import cn.nortevex.ldlogic.sdkapi.LDDeviceDataManager;
import android.support.v7.widget.LinearLayoutManager;
import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.databinding.IncludeHfRecyclerBinding;
import cn.dranorex.ldhealth.rxbus.RxBus;
import cn.dranorex.ldhealth.rxbus.RxReceiver;
import cn.dranorex.ldhealth.view.activity.me.AddDeviceActivity;
import cn.dranorex.ldhealth.viewmodel.base.DividerViewModel;
import cn.dranorex.ldhealth.viewmodel.base.HFRecyclerViewModel;
import cn.dranorex.ldhealth.viewmodel.base.HeaderViewModel;
import cn.dranorex.ldhealth.viewmodel.base.ImageViewModel;
import cn.dranorex.ldhealth.viewmodel.base.TextViewModel;
import cn.dranorex.ldhealth.viewmodel.login.ItemDeviceViewModel;

import io.galvafen.library.rx.RxActions;
import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.RecyclerViewModel;
import io.galvafen.library.viewmodel.ViewModelHelper;
import io.galvafen.library.viewmodel.view.FragmentActivityInterface;
import io.galvafen.utils.util.log.Logger;
import io.galvafen.utils.util.log.LoggerFactory;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Actions;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class EcgInstrumentViewModel extends HFRecyclerViewModel<FragmentActivityInterface<IncludeHfRecyclerBinding>> {

    private Logger logger = LoggerFactory.getLogger(EcgInstrumentViewModel.class);

    /**
     * Logged-in user taken at attach time.
     */
    private LLModelUser mUser;
    /**
     * Device connected now, or null. It is updated by the connect, disconnect and update events
     * and read by the ROM update handler to find matching history rows.
     */
    private LLModelDevice mCurrentConnectedDevice;
    /**
     * Row model for the current device. It is created inside the Observable.just arguments, so it
     * exists before any subscription below uses it.
     */
    private ItemDeviceViewModel mCurrentConnectedDeviceVModel;
    /**
     * Nested vertical list that holds the history device rows and their dividers. It is also
     * created while the just arguments are evaluated.
     */
    private RecyclerViewModel mHistoryVModel;

    /**
     * Bus subscriptions made in the posted Runnable and released together in onDestroy.
     */
    private Subscription mDeviceDeleteSub;
    private Subscription mDeviceUpdateSub;
    private Subscription mToDefaultSub;
    private Subscription mDeviceAddSub;
    private Subscription mDeviceRomUpdateSub;
    private Subscription mDeviceConnectedSub;
    private Subscription mDeviceDisconnectedSub;

    /**
     * Initial "can update" state for the current device row. It is applied only after the first
     * list build completes.
     */
    private boolean mIsNeedUpdate;

    /**
     * needUpdate is only stored here; it reaches the current device row in the completion callback
     * of onViewAttached.
     */
    public EcgInstrumentViewModel(boolean needUpdate) {
        mIsNeedUpdate = needUpdate;
    }


    @Override
    public void onViewAttached(View view) {
        getRecyclerViewModel().isOverScroll(false);
        getRecyclerView().setBackgroundResource(R.color.bg_f5);

        mUser = LDUser.sharedInstance().curLoginUser();
        mCurrentConnectedDevice = LDDeviceDataManager.sharedInstance().curLoginUserConnectedDevice();

        // Order here is layout order: gap, title, divider, current device, gap, title, divider,
        // history list. Each item is appended on the main thread.
        Observable.just(
                getGap(R.dimen.dp_14),
                getTitle(getString(R.string.ecg_instrument_first)),
                getDivider(),
                mCurrentConnectedDeviceVModel = new ItemDeviceViewModel(mCurrentConnectedDevice),
                getGap(R.dimen.dp_14),
                getTitle(getString(R.string.ecg_instrument_used)),
                getDivider(),
                mHistoryVModel = RecyclerViewModel.linerLayout(getContext(), LinearLayoutManager.VERTICAL)
        )
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Action1<BaseViewModel>() {
                    @Override
                    public void call(BaseViewModel baseViewModel) {
                        // Captures the count before adding, so for the fourth item size is 3 and
                        // the insert is reported at position 3 with length 1.
                        int size = getAdapter().size();
                        getAdapter().add(baseViewModel);
                        getAdapter().notifyItemRangeInserted(size, 1);

                    }
                })
                .subscribe(Actions.empty(), RxActions.printThrowable(), new Action0() {
                    @Override
                    public void call() {
                        // Runs once all eight rows are in. Load-more is disabled because this list
                        // has no paging, and the loading view is hidden.
                        getAdapter().disableLoadMore();
                        getLoadingView().setVisibility(View.GONE);
                        mCurrentConnectedDeviceVModel.setIsCanUpdate(mIsNeedUpdate);
                        // The history loads only after the history list has been added as a row,
                        // so its rows are inserted into a list already on screen.
                        loadHistoryDeviceList();
                    }
                });
        // The bus subscriptions are posted to the view's queue, so they start after the current
        // attach pass has finished.
        view.post(new Runnable() {
            @Override
            public void run() {
                // Deleting, adding or changing the default device all just reload the history from
                // the device store.
                mDeviceDeleteSub = RxBus.getDefault()
                        .receiveEvent(LLModelDevice.class, "device_delete_success")
                        .subscribeOn(Schedulers.computation())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnNext(new Action1<LLModelDevice>() {
                            @Override
                            public void call(LLModelDevice device) {
                                loadHistoryDeviceList();
                            }
                        })
                        .subscribe(Actions.empty(), RxActions.printThrowable());
                mDeviceUpdateSub = RxBus.getDefault()
                        .receiveEvent(LLModelDevice.class, "device_updated")
                        .subscribeOn(Schedulers.computation())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnNext(new Action1<LLModelDevice>() {
                            @Override
                            public void call(LLModelDevice device) {
                                // The event's device is ignored. The connected device is read
                                // again from the data manager, so the row shows its current state.
                                mCurrentConnectedDevice = LDDeviceDataManager.sharedInstance().curLoginUserConnectedDevice();
                                mCurrentConnectedDeviceVModel.setDevice(mCurrentConnectedDevice);
                                loadHistoryDeviceList();
                            }
                        })
                        .subscribe(Actions.empty(), RxActions.printThrowable());
                mDeviceAddSub = RxBus.getDefault()
                        .receiveEvent(LLModelDevice.class, "device_added")
                        .subscribeOn(Schedulers.computation())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnNext(new Action1<LLModelDevice>() {
                            @Override
                            public void call(LLModelDevice device) {
                                loadHistoryDeviceList();
                            }
                        })
                        .subscribe(Actions.empty(), RxActions.printThrowable());
                mToDefaultSub = RxBus.getDefault()
                        .receiveEvent(LLModelDevice.class, "device_to_default")
                        .subscribeOn(Schedulers.computation())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnNext(new Action1<LLModelDevice>() {
                            @Override
                            public void call(LLModelDevice device) {
                                loadHistoryDeviceList();
                            }
                        })
                        .subscribe(Actions.empty(), RxActions.printThrowable());
                // A connect event carries the new device, which is used directly for the current
                // device row.
                mDeviceConnectedSub = RxBus.getDefault()
                        .receiveEvent(LLModelDevice.class, "device_connected")
                        .subscribeOn(Schedulers.computation())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new RxReceiver<LLModelDevice>() {
                            @Override
                            protected void onReceive(LLModelDevice device) {
                                mCurrentConnectedDevice = device;
                                mCurrentConnectedDeviceVModel.setDevice(mCurrentConnectedDevice);
                            }
                        });
                mDeviceDisconnectedSub = RxBus.getDefault()
                        .receiveEvent(LLModelDevice.class, "device_disconnected")
                        .subscribeOn(Schedulers.computation())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new RxReceiver<LLModelDevice>() {
                            @Override
                            protected void onReceive(LLModelDevice device) {
                                // On disconnect the current row is cleared. Later ROM update
                                // events then skip the history search because of the null check
                                // below.
                                mCurrentConnectedDevice = null;
                                mCurrentConnectedDeviceVModel.setDevice(mCurrentConnectedDevice);
                            }
                        });
                // Listens for a sticky flag saying a firmware update is available. No scheduler is
                // set here, unlike the subscriptions above.
                mDeviceRomUpdateSub = RxBus.getDefault()
                        .receiveStickyEvent(Boolean.class, "device_update_rom")
                        .doOnNext(new Action1<Boolean>() {
                            @Override
                            public void call(Boolean flag) {
                                mCurrentConnectedDeviceVModel.setIsCanUpdate(flag);
                                // The current device row always gets the flag. The history search
                                // needs a connected device to compare MAC addresses with.
                                if (null == mCurrentConnectedDevice) {
                                    return;
                                }
                                // Scans the history adapter, which mixes device rows and dividers;
                                // only ItemDeviceViewModel entries are compared.
                                for (int i = 0; i < mHistoryVModel.getAdapter().getItemCount(); i++) {
                                    if (mHistoryVModel.getAdapter().get(i) instanceof ItemDeviceViewModel) {
                                        ItemDeviceViewModel viewModel = (ItemDeviceViewModel) mHistoryVModel.getAdapter().get(i);
                                        // MAC addresses are compared without regard to case, so
                                        // "AA:BB" and "aa:bb" match. Every history row with that
                                        // MAC gets the flag.
                                        if (viewModel.getDevice().mac.equalsIgnoreCase(mCurrentConnectedDevice.mac)) {
                                            viewModel.setIsCanUpdate(flag);
                                        }
                                    }
                                }
                            }
                        })
                        .subscribe(Actions.empty(), RxActions.printThrowable());
            }
        });
    }

    /**
     * Header: a back button on the left, the title in the middle, and an add-device button on the
     * right.
     */
    @Override
    public void initHeader(ViewGroup parent) {
        super.initHeader(parent);
        ViewModelHelper.bind(parent, this, new HeaderViewModel.Builder()
                .appendItemLeft(new ImageViewModel.Builder()
                        .width(R.dimen.dp_46)
                        .height(ViewGroup.LayoutParams.WRAP_CONTENT)
                        .src(R.drawable.ic_back)
                        .background(R.drawable.ripple_default)
                        .onClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Back closes the hosting activity.
                                getView().getActivity().finish();
                            }
                        })
                        .build())
                .appendItemCenter(new TextViewModel.Builder()
                        .width(ViewGroup.LayoutParams.WRAP_CONTENT)
                        .height(ViewGroup.LayoutParams.WRAP_CONTENT)
                        .gravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL)
                        .content(getString(R.string.ecg_instrument_title))
                        .textColor(R.color.white)
                        .textSize(R.dimen.font_18)
                        .build())
                .appendItemRight(new ImageViewModel.Builder()
                        .width(R.dimen.dp_46)
                        .height(ViewGroup.LayoutParams.WRAP_CONTENT)
                        .src(R.drawable.ic_add)
                        .background(R.drawable.ripple_default)
                        .onClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Add opens the device pairing screen; a device added there comes
                                // back through the "device_added" event and reloads the history.
                                getView().getActivity().startActivity(AddDeviceActivity.intentFor(getView().getActivity()));
                            }
                        })
                        .build())
                .build());
    }

    /**
     * Rebuilds the history list from scratch. Old rows are removed and the removal is reported
     * first, so the adapter never mixes stale and new devices.
     */
    private void loadHistoryDeviceList() {
        int size = mHistoryVModel.getAdapter().getItemCount();
        if (size > 0) {
            mHistoryVModel.getAdapter().clear();
            mHistoryVModel.getAdapter().notifyItemRangeRemoved(0, size);
        }
        // getDevices() runs on the calling thread because the argument is evaluated before
        // subscribeOn applies. Only the emission is moved to the io scheduler, and the adapter
        // updates return to the main thread.
        Observable.from(new LDDeviceStore().getDevices())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .filter(new Func1<LLModelDevice, Boolean>() {
                    @Override
                    public Boolean call(LLModelDevice device) {
                        // Null entries from the store are skipped, so they never become rows.
                        return device != null;
                    }
                })
                .doOnNext(new Action1<LLModelDevice>() {
                    @Override
                    public void call(LLModelDevice device) {
                        // Each device adds two rows, its item and a divider. With three devices,
                        // inserts happen at 0, 2 and 4, and the list ends with 6 entries.
                        int size = mHistoryVModel.getAdapter().size();
                        mHistoryVModel.getAdapter().add(new ItemDeviceViewModel(device));
                        mHistoryVModel.getAdapter().add(getDivider());
                        mHistoryVModel.getAdapter().notifyItemRangeInserted(size, 2);
                    }
                })
                .subscribe(Actions.empty(), RxActions.printThrowable(), new Action0() {
                    @Override
                    public void call() {
                        // Tells the nested adapter loading is done once all devices are emitted.
                        mHistoryVModel.getAdapter().onFinishLoadMore(true);
                    }
                });

    }

    /**
     * Releases all seven bus subscriptions before the base teardown, so later events cannot reach
     * this view model's rows.
     */
    @Override
    public void onDestroy() {
        RxBus.unSubscribe(mDeviceAddSub, mDeviceDeleteSub, mDeviceUpdateSub, mToDefaultSub, mDeviceRomUpdateSub, mDeviceConnectedSub, mDeviceDisconnectedSub);
        super.onDestroy();
    }

    /**
     * Transparent spacer whose height comes from the given top padding; it is used between
     * sections.
     */
    private DividerViewModel getGap(@DimenRes int dimen) {
        return DividerViewModel.Builder()
                .src(R.color.transparent)
                .paddingTop(dimen)
                .build();
    }

    /**
     * Thin divider in bg_dc on a white background, used between rows and after each history
     * device.
     */
    private DividerViewModel getDivider() {
        return DividerViewModel.Builder()
                .src(R.color.bg_dc)
                .background(R.color.white)
                .build();
    }

    /**
     * Section title row: 46dp high, white background, text aligned left with 16dp left padding.
     */
    private TextViewModel getTitle(String title) {
        return new TextViewModel.Builder()
                .width(ViewGroup.LayoutParams.WRAP_CONTENT)
                .gravity(Gravity.LEFT | Gravity.CENTER_VERTICAL)
                .height(R.dimen.dp_46)
                .backgroundColor(R.color.white)
                .paddingLeft(R.dimen.dp_16)
                .content(title)
                .textColor(R.color.font_0a)
                .textSize(R.dimen.font_15)
                .build();
    }
}
