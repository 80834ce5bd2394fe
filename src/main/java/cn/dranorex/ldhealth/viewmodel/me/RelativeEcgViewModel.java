/*
 * Shows a relative's ECG history as a selectable list, with an ECG graph in the header. On attach
 * it picks a source by connectivity: on Wi-Fi it fetches the newest five records from the server,
 * with no connection it reads the records stored on the device, and on other networks it asks the
 * user first. The adapter holds each record as a record row followed by a divider, so records sit
 * at even positions. A server-loaded list ends with a load-more row and its divider, and the
 * paging, selection and previous/next arithmetic all depend on this two-row layout. Picking a
 * record first downloads its ECG files if they are not on the device, then draws them in the
 * header graph and keeps the chosen index in selectedPosition.
 */
package cn.dranorex.ldhealth.viewmodel.me;

import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import cn.nortevex.ldlogic.BusinessLogicLayer.Ecg.LDEcgHistory;
import cn.nortevex.ldlogic.BusinessLogicLayer.LLPersistenceDataManager;
import cn.nortevex.ldlogic.BusinessLogicLayer.ViewData.LLViewDataHistoryEcgItem;
import cn.nortevex.ldlogic.DataAccessLayer.Model.User.LLModelUser;
import cn.nortevex.ldlogic.NetCallback.RefreshHistoryEcgItemsForFriendResponseHandler;
import cn.nortevex.llog.Llog;
import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.databinding.IncludeHfRecyclerBinding;
import cn.dranorex.ldhealth.rxbus.RxBus;
import cn.dranorex.ldhealth.util.LDialogUtils;
import cn.dranorex.ldhealth.view.widget.ecg.ECGView;
import cn.dranorex.ldhealth.viewmodel.base.DividerViewModel;
import cn.dranorex.ldhealth.viewmodel.base.HFRecyclerViewModel;
import cn.dranorex.ldhealth.viewmodel.base.TextViewModel;
import cn.dranorex.ldhealth.viewmodel.ecg.EcgGraphVModel;
import cn.dranorex.ldhealth.viewmodel.ecg.ItemEcgAnalysisVModel;
import cn.dranorex.ldhealth.viewmodel.ecg.ItemEcgListLoadMoreVModel;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import io.galvafen.library.rx.RxVMLifecycle;
import io.galvafen.library.ui.adapter.v7.ViewHolder.BaseViewHolder;
import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.ViewModelHelper;
import io.galvafen.library.viewmodel.view.ActivityInterface;
import io.galvafen.utils.common.LoadingHelper;
import io.galvafen.utils.common.ToastHelper;
import io.galvafen.utils.util.Networks;
import io.galvafen.utils.util.log.Logger;
import io.galvafen.utils.util.log.LoggerFactory;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import rx.AsyncEmitter;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Acts as the callback target for the header graph, for every record row and for the load-more
 * row, so taps and navigation requests from those view models all arrive here and act on the
 * shared adapter and selectedPosition.
 */
public class RelativeEcgViewModel extends HFRecyclerViewModel<ActivityInterface<IncludeHfRecyclerBinding>> implements EcgGraphVModel.EcgGraphView, ItemEcgAnalysisVModel.ItemECGAnalysisView, ItemEcgListLoadMoreVModel.ItemEcgListLoadMoreCallback {

    private Logger logger = LoggerFactory.getLogger(getClass().getSimpleName());
    private static final String TAG = RelativeEcgViewModel.class.getSimpleName();
    /**
     * Marks that no record is selected; real adapter indexes start at 0, so -2 never matches one.
     */
    private static final int DEFAULT_SELECTED_POSITION = -2;
    /**
     * Number of records asked for in each server request, both on the first load and on each
     * load-more.
     */
    private static final int ECG_LIST_LOAD_NUM = 5;
    /**
     * Rows each record takes in the adapter, the record itself and its divider; used to step
     * between records and to reach the row before the trailing divider.
     */
    private static final int ITEM_SIZE = 2;
    /**
     * Offset from a record row to its divider; adding it plus one to a record index gives the next
     * record, e.g. 2 + 1 + 1 = 4.
     */
    private static final int ITEM_POSITION_OFFSET = 1;

    /**
     * Adapter index of the record drawn in the header graph, or DEFAULT_SELECTED_POSITION when
     * none is.
     */
    private int selectedPosition = DEFAULT_SELECTED_POSITION;
    /**
     * Created in initHeader; selected() draws into it, so no record can be selected before the
     * header has been set up.
     */
    private EcgGraphVModel ecgGraphVModel = null;

    /**
     * One load-more row instance, added again at the end of the list after each server page.
     */
    private ItemEcgListLoadMoreVModel itemEcgListLoadMoreVModel = new ItemEcgListLoadMoreVModel(this);

    /**
     * The relative whose records are shown; it is passed to every server, download and storage
     * call.
     */
    private LLModelUser llModelUser = null;

    public RelativeEcgViewModel(LLModelUser llModelUser) {
        this.llModelUser = llModelUser;
    }

    @Override
    public void onViewAttached(View view) {
        setRecyclerViewSetting();

        // With no connection it falls back to stored records; on Wi-Fi it loads from the server at
        // once; on other networks the dialog's confirm button loads from the server and cancelling
        // uses stored records.
        if (!hasNetwork()) {
            showNoNetworkToast();
            loadDBFriendDataList();
        } else if (isWifi()) {
            loadInitData();
        } else {
            LDialogUtils.showNoWifiRefreshDialog(getContext(), new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                    loadInitData();
                }
            }, new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialogInterface) {
                    loadDBFriendDataList();
                }
            });
        }
    }


    @Override
    public void initHeader(ViewGroup container) {
        super.initHeader(container);
        setEnableHeaderElevation(false);
        // Binds the graph into the header container so it sits above the list rows; this must run
        // before any selection, because selected() uses ecgGraphVModel.
        ecgGraphVModel = new EcgGraphVModel(this, false);
        ViewModelHelper.bind(container, this, ecgGraphVModel);
    }


    private void setRecyclerViewSetting() {
        getRecyclerViewModel().isOverScroll(false);
        getRecyclerView().setBackgroundResource(R.color.white);
    }

    @Override
    public void onDestroy() {
        // Cancels any pending friend-history refresh on the shared persistence manager before the
        // base class tears down.
        LLPersistenceDataManager.sharedInstance().cancelRefreshHistoryEcgItemsForFriend();
        super.onDestroy();
    }

    /**
     * Replaces the list with the newest page from the server: the request starts at the current
     * time and asks for ECG_LIST_LOAD_NUM records. The loading dialog shown here is hidden on both
     * success and error.
     */
    private void loadInitData() {
        LoadingHelper.showMaterLoading(getContext(), getString(R.string.ecg_view_loading_data));
        requestEcgItemsForFriend(llModelUser, new Date(), ECG_LIST_LOAD_NUM)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<LLViewDataHistoryEcgItem>>() {
                    @Override
                    public void call(List<LLViewDataHistoryEcgItem> ecgItems) {
                        // Clears first so a reload never appends to earlier rows. Each record is
                        // then followed by a divider and the list ends with the load-more row and
                        // its divider, e.g. 5 records give 12 rows, with load-more at index 10.
                        getAdapter().clear();
                        List<BaseViewModel> list = new ArrayList<>();
                        for (int i = 0; i < ecgItems.size(); i++) {
                            LLViewDataHistoryEcgItem item = ecgItems.get(i);
                            list.add(new ItemEcgAnalysisVModel(item, RelativeEcgViewModel.this, false, true));
                            list.add(getDivider());
                        }
                        list.add(itemEcgListLoadMoreVModel);
                        list.add(getDivider());
                        getAdapter().addAll(list);
                        getAdapter().notifyDataSetChanged();
                        LoadingHelper.hideMaterLoading();

                        sendLoadEcgDoneMsg();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Llog.printErrStackTrace(TAG, throwable);
                        LoadingHelper.hideMaterLoading();
                        ToastHelper.showMessage(getContext(), throwable.getLocalizedMessage());
                        // The error path stops before touching the empty view, the adapter state
                        // or the loading view once the view model is detached.
                        if (!isAttach()) {
                            return;
                        }
                        toggleEmptyView();
                        getAdapter().onFinishLoadMore(true);
                        getLoadingView().setVisibility(View.GONE);
                    }
                }, new Action0() {
                    @Override
                    public void call() {
                        // Runs after the success callback on the normal path too, because the
                        // emitter completes right after emitting, so it also settles the empty
                        // view and loading state there.
                        if (!isAttach()) {
                            return;
                        }

                        toggleEmptyView();
                        getAdapter().onFinishLoadMore(true);
                        getLoadingView().setVisibility(View.GONE);
                    }
                });
    }

    /**
     * Wraps the callback-based history query in an Observable: success emits the list once and
     * completes, and failure becomes an error carrying the server message. Records are asked for
     * from dateStart, given in milliseconds, with at most limit entries. Unlike
     * refreshFriendObservable it registers no cancellation.
     */
    private Observable<List<LLViewDataHistoryEcgItem>> requestEcgItemsForFriend(final LLModelUser userFriend, final Date dateStart, final int limit) {
        return Observable.fromAsync(new Action1<AsyncEmitter<List<LLViewDataHistoryEcgItem>>>() {
            @Override
            public void call(final AsyncEmitter<List<LLViewDataHistoryEcgItem>> emitter) {
                LDEcgHistory.getDataItemsOfEcgForFriend(userFriend, dateStart.getTime(), limit, new ArrayList<>(), new LDEcgHistory.GetDataItemsEcgFriendRes() {
                    @Override
                    public void onSuccess(List<LLViewDataHistoryEcgItem> ecgItems) {
                        super.onSuccess(ecgItems);
                        emitter.onNext(ecgItems);
                        emitter.onCompleted();
                    }

                    @Override
                    public void onFailure(String msg) {
                        super.onFailure(msg);
                        emitter.onError(new Exception(msg));
                    }
                });
            }
        }, AsyncEmitter.BackpressureMode.NONE);
    }

    /**
     * Wraps a server refresh of the stored history in an Observable that emits a single null and
     * completes on success, or errors with the server message.
     */
    private Observable<Void> refreshFriendObservable() {
        return Observable.fromAsync(new Action1<AsyncEmitter<Void>>() {
            @Override
            public void call(final AsyncEmitter<Void> asyncEmitter) {
                LLPersistenceDataManager.sharedInstance().refreshHistoryEcgItemsForFriend(llModelUser, new RefreshHistoryEcgItemsForFriendResponseHandler() {
                    @Override
                    public void onRefreshSuccess() {
                        super.onRefreshSuccess();
                        asyncEmitter.onNext(null);
                        asyncEmitter.onCompleted();
                    }

                    @Override
                    public void onRefreshFailure(int errorCode, String errorMsg) {
                        super.onRefreshFailure(errorCode, errorMsg);
                        asyncEmitter.onError(new Exception(errorMsg));
                    }
                });
                // Unsubscribing cancels the refresh in the persistence manager.
                asyncEmitter.setCancellation(new AsyncEmitter.Cancellable() {
                    @Override
                    public void cancel() throws Exception {
                        LLPersistenceDataManager.sharedInstance().cancelRefreshHistoryEcgItemsForFriend();
                    }
                });
            }
        }, AsyncEmitter.BackpressureMode.NONE);
    }

    /**
     * Fetches another page whose start date comes from the last record row and appends it after
     * the current records; it uses the current time when no record row is found.
     */
    private void loadMoreData() {
        LoadingHelper.showMaterLoading(getContext(), getString(R.string.ecg_view_loading_data));
        Date dateStart;
        int adapterSize = getAdapter().size();
        dateStart = new Date();
        // Continue from the oldest loaded item: the last entry before the load-more row and its divider
        if (adapterSize >= ITEM_SIZE) {
            // After a load from storage there is no load-more row, so size - 2 is the last record;
            // after a server load that index holds the load-more row and the last record is at
            // size - 4. Example: 12 rows, index 10 is load-more, and index 8 supplies the date.
            BaseViewModel baseViewModel = getAdapter().get(adapterSize - ITEM_SIZE);
            if (baseViewModel instanceof ItemEcgAnalysisVModel) {
                dateStart = ((ItemEcgAnalysisVModel) baseViewModel).getEcgItem().dateStart;
            } else if (adapterSize >= 4) {
                baseViewModel = getAdapter().get(adapterSize - 4);
                if (baseViewModel instanceof ItemEcgAnalysisVModel) {
                    dateStart = ((ItemEcgAnalysisVModel) baseViewModel).getEcgItem().dateStart;
                }
            }
        }

        requestEcgItemsForFriend(llModelUser, dateStart, ECG_LIST_LOAD_NUM)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<LLViewDataHistoryEcgItem>>() {
                    @Override
                    public void call(List<LLViewDataHistoryEcgItem> ecgItems) {
                        // The size is read again because rows may have changed while the request
                        // ran; the load-more row is removed only when found at size - 2, before a
                        // new one is added at the end.
                        int adapterSize = getAdapter().size();
                        int pos = adapterSize - ITEM_SIZE;
                        if (adapterSize >= ITEM_SIZE && getAdapter().get(pos) instanceof ItemEcgListLoadMoreVModel) {
                            // removeEcgItem drops the load-more row together with its divider.
                            removeEcgItem(pos);
                        }
                        for (LLViewDataHistoryEcgItem ecgItem : ecgItems) {
                            ItemEcgAnalysisVModel itemEcgAnalysisVModel = new ItemEcgAnalysisVModel(ecgItem, RelativeEcgViewModel.this, false, false);
                            getAdapter().add(itemEcgAnalysisVModel);
                            getAdapter().add(getDivider());
                        }
                        getAdapter().add(itemEcgListLoadMoreVModel);
                        getAdapter().add(getDivider());
                        getAdapter().notifyDataSetChanged();
                        LoadingHelper.hideMaterLoading();

                        // An empty page leaves the records as they were, apart from the re-added
                        // load-more row, and tells the user there is no more data instead of
                        // posting the load-done event.
                        if (ecgItems.size() == 0) {
                            ToastHelper.showMessage(getContext(), getString(R.string.ecg_view_loading_no_more_data));
                        } else {
                            sendLoadEcgDoneMsg();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Llog.printErrStackTrace(TAG, throwable);
                        LoadingHelper.hideMaterLoading();
                        ToastHelper.showMessage(getContext(), throwable.getLocalizedMessage());
                    }
                });
    }

    /**
     * Refreshes the stored history from the server and then shows the stored list. It also reloads
     * from storage on failure, adding an error toast, and both callbacks skip the work once the
     * view model is detached.
     */
    private void refreshFriendDataList() {
        refreshFriendObservable()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxVMLifecycle.<Void>bindViewModel(RelativeEcgViewModel.this))
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        logger.d("run here success");
                        logger.i("refreshFriendDataList:run onRefreshSuccess");
                        if (isAttach()) {
                            loadDBFriendDataList();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        logger.d("run here error");
                        if (isAttach()) {
                            loadDBFriendDataList();
                            ToastHelper.showMessage(getContext(), throwable.getMessage());
                        }
                    }
                }, new Action0() {
                    @Override
                    public void call() {
                        logger.d("run here completed");
                    }
                });
    }

    /**
     * Shows the stored records in place of the current rows. The loading view is hidden at once,
     * not when the rows arrive.
     */
    private void loadDBFriendDataList() {
        displayEcgListView(true).subscribe();
        getLoadingView().setVisibility(View.GONE);
    }


    private List<LLViewDataHistoryEcgItem> getHistoryEcgItems() {
        return LLPersistenceDataManager.sharedInstance().getHistoryEcgItemsForFriend(llModelUser);
    }

    private Observable<List<LLViewDataHistoryEcgItem>> displayEcgListView(final boolean isRefresh) {
        // Observable.just receives a value already computed, so getHistoryEcgItems runs on the
        // calling thread when this method is called; subscribeOn moves only the emission.
        return Observable.just(getHistoryEcgItems())
                .subscribeOn(Schedulers.io())
                .compose(RxVMLifecycle.bindViewModel(RelativeEcgViewModel.this))
                .filter(new Func1<List<LLViewDataHistoryEcgItem>, Boolean>() {
                    @Override
                    public Boolean call(List<LLViewDataHistoryEcgItem> llViewDataHistoryEcgItems) {
                        // A null or empty stored list is dropped here, so nothing downstream runs:
                        // the adapter is not cleared and the empty view is not toggled.
                        return llViewDataHistoryEcgItems != null && llViewDataHistoryEcgItems.size() > 0;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Action1<List<LLViewDataHistoryEcgItem>>() {
                    @Override
                    public void call(List<LLViewDataHistoryEcgItem> llViewDataHistoryEcgItems) {
                        // In refresh mode the load-more state is ended and existing rows are
                        // cleared first. Stored lists get record and divider pairs but no
                        // load-more row.
                        if (isRefresh) {
                            getAdapter().onFinishLoadMore(true);
                            getAdapter().clear();
                        }

                        List<BaseViewModel> list = new ArrayList<>();
                        for (int i = 0; i < llViewDataHistoryEcgItems.size(); i++) {
                            LLViewDataHistoryEcgItem item = llViewDataHistoryEcgItems.get(i);
                            list.add(new ItemEcgAnalysisVModel(item, RelativeEcgViewModel.this, false, true));
                            list.add(getDivider());
                        }
                        getAdapter().addAll(list);
                        getAdapter().notifyDataSetChanged();
                        toggleEmptyView();
                    }
                });
    }


    @Override
    public boolean isReceiving() {
        // Returns false unconditionally to the graph's receiving check.
        return false;
    }

    @Override
    public void onInitFinish() {

    }

    @Override
    public void onDeleted(BaseViewHolder viewHolder) {

    }

    @Override
    public void onSelected(BaseViewHolder viewHolder, int selectedType, List<Integer> indexList, String errorType, boolean isReceived) {
        // The holder's adapter position is used as the record index by all the selection helpers.
        int position = viewHolder.getAdapterPosition();
        onSelected(position, selectedType, indexList, errorType, isReceived);
    }

    /**
     * Selection takes up to two passes. If the record's ECG files are on the device it is drawn at
     * once. Otherwise, with a connection, the files are downloaded and this method runs again from
     * the download callback; without one the highlight is rolled back. The cast expects position
     * to point at a record row.
     */
    private void onSelected(int position, int selectedType, List<Integer> indexList, String errorType, boolean isReceived) {
        ItemEcgAnalysisVModel mEcgItem = (ItemEcgAnalysisVModel) getAdapter().get(position);
        LLViewDataHistoryEcgItem ecgItem = mEcgItem.getHistoryEcgItem();

        if (LDEcgHistory.isEcgFilesExistForFriend(ecgItem, llModelUser)) {
            selected(position, selectedType, indexList, errorType, isReceived);
        } else if (hasNetwork()) {
            downLoadFriendData(position, ecgItem, selectedType, indexList, errorType, isReceived);
        } else {
            showNoNetworkToast();
            resetSelectedItem(position);
        }
    }

    /**
     * Offers a server refresh on non-Wi-Fi networks: confirming refreshes from the server and then
     * reads storage, while cancelling reads storage directly.
     */
    private void showNoWifiRefreshDialog() {
        LDialogUtils.showNoWifiRefreshDialog(getContext(), new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        refreshFriendDataList();
                    }
                },
                new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        loadDBFriendDataList();
                    }
                });
    }

    /**
     * Downloads the ECG files of one record for the relative and emits a single null, then
     * completes, on success. Progress callbacks update the percentage shown in the loading dialog.
     */
    private Observable<Void> downloadFriendDataObservable(final LLViewDataHistoryEcgItem item) {
        return Observable.fromAsync(new Action1<AsyncEmitter<Void>>() {
            @Override
            public void call(final AsyncEmitter<Void> voidAsyncEmitter) {
                LDEcgHistory.getEcgFilesForFriend(llModelUser, item, new LDEcgHistory.GetEcgDetailFilesFriendRes() {
                    @Override
                    public void onSuccess() {
                        super.onSuccess();
                        voidAsyncEmitter.onNext(null);
                        voidAsyncEmitter.onCompleted();
                    }

                    @Override
                    public void onFailure(String msg) {
                        super.onFailure(msg);
                        voidAsyncEmitter.onError(new Exception(msg));
                    }

                    @Override
                    public void onProgress(int progress) {
                        super.onProgress(progress);
                        LoadingHelper.setLoadingPercent(progress);
                    }
                });
            }
        }, AsyncEmitter.BackpressureMode.NONE);
    }

    /**
     * Shows a downloading dialog and fetches the files. On success it calls onSelected again with
     * the same arguments so the file check runs once more. The subscription is bound to this view
     * model's lifecycle.
     */
    private void downLoadFriendData(final int position, final LLViewDataHistoryEcgItem item, final int selectedType, final List<Integer> indexList, final String errorType, final boolean isReceived) {
        LoadingHelper.showMaterLoading(getContext(), getString(R.string.relative_ecg_downloading));
        downloadFriendDataObservable(item)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxVMLifecycle.<Void>bindViewModel(RelativeEcgViewModel.this))
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        onSelected(position, selectedType, indexList, errorType, isReceived);
                        LoadingHelper.hideMaterLoading();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        logger.i("onRefreshFailure:run failure");
                        // On failure the highlight goes back to the previous selection, the dialog
                        // closes and the error message is shown.
                        resetSelectedItem(position);
                        LoadingHelper.hideMaterLoading();
                        ToastHelper.showMessage(getContext(), throwable.getMessage());
                        toggleEmptyView();
                    }
                });
    }

    @Override
    public void initEmpty(ViewGroup container) {
        super.initEmpty(container);
        TextViewModel textViewModel = new TextViewModel.Builder()
                .content(getString(R.string.ecg_no_data_friend))
                .textSize(R.dimen.font_18)
                .gravity(Gravity.CENTER)
                .height(ViewGroup.LayoutParams.WRAP_CONTENT)
                .width(ViewGroup.LayoutParams.WRAP_CONTENT)
                .build();
        ViewModelHelper.bind(container, textViewModel);
    }

    /**
     * Undoes a tap whose data could not be shown: if a different record was selected before, it is
     * marked selected again, and the tapped record is unmarked. With nothing selected yet (-2),
     * only the tapped record changes.
     */
    private void resetSelectedItem(int position) {
        if (position != selectedPosition && selectedPosition != DEFAULT_SELECTED_POSITION) {
            ItemEcgAnalysisVModel itemOld = (ItemEcgAnalysisVModel) getAdapter().get(selectedPosition);
            itemOld.setSelected(true);
            getAdapter().set(selectedPosition, itemOld);
        }
        ItemEcgAnalysisVModel itemNew = (ItemEcgAnalysisVModel) getAdapter().get(position);
        itemNew.setSelected(false);
        getAdapter().set(position, itemNew);
    }

    /**
     * Makes position the shown record: it unmarks the old record when it differs, stores the new
     * index and loads the record into the header graph. Only when the type is CLICK_ERROR and
     * drawing succeeds does it post on RxBus under errorType, sending indexList when present and
     * the isReceived flag otherwise.
     */
    private void selected(int position, final int selectedType, final List<Integer> indexList, final String errorType, final boolean isReceived) {
        if (position != selectedPosition && selectedPosition != DEFAULT_SELECTED_POSITION) {
            cleanSelectedItem();
        }
        selectedPosition = position;
        ItemEcgAnalysisVModel mEcgItem = (ItemEcgAnalysisVModel) getAdapter().get(selectedPosition);
        ecgGraphVModel.changeECGDataToHis(mEcgItem.getHistoryEcgItem(), new ECGView.OnChangeDataToHisListener() {
            @Override
            public void onSucceed() {
                if (selectedType == ItemEcgAnalysisVModel.CLICK_ERROR) {
                    if (indexList != null) {
                        RxBus.getDefault().send(indexList, errorType);
                    } else {
                        RxBus.getDefault().send(isReceived, errorType);
                    }
                }
            }
        });
    }

    /**
     * Unmarks the record at selectedPosition while that index is still inside the adapter;
     * selected() calls it only when a different, real record was selected before.
     */
    public void cleanSelectedItem() {
        if (selectedPosition < getAdapter().size()) {
            ItemEcgAnalysisVModel item = (ItemEcgAnalysisVModel) getAdapter().get(selectedPosition);
            item.setSelected(false);
            getAdapter().set(selectedPosition, item);
        }
    }

    @Override
    public void changeToPreviousData() {
        // Index 0 has no earlier record and -2 means none is selected, so the dialog appears only
        // for a selection at index 2 or later.
        if (selectedPosition > 0) {
            showChangeToPreviousDataDialog();
        }
    }

    @Override
    public void changeToNextData() {
        // Shows the dialog only when the target, selectedPosition + 2, is an ECG item. With
        // nothing selected (-2) and a non-empty list, the target is index 0, the first entry.
        int next = selectedPosition + ITEM_POSITION_OFFSET + 1;
        if (next < getAdapter().size() && getAdapter().get(next) instanceof ItemEcgAnalysisVModel) {
            showChangeToNextDataDialog();
        }
    }

    @Override
    public void clickToRefresh() {
        // Refreshing from the graph is not offered for a relative's records; the request is only
        // logged.
        logger.d("clickToRefresh:can't refresh");
    }


    @Override
    public void onLoadMorePrevious(BaseViewHolder viewHolder) {
        // Called from the load-more row; loadMoreData shows the same dialog again and hides it
        // when its request ends.
        LoadingHelper.showMaterLoading(getContext(), getContext().getString(R.string.ecg_view_loading_data));
        loadMoreData();
    }

    private void showChangeToPreviousDataDialog() {
        new MaterialDialog.Builder(getContext())
                .title(getString(R.string.change_ecg_data_to_previous))
                .positiveText(getString(R.string.ok))
                .negativeText(getString(R.string.cancel))
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // Steps back one record over its divider, e.g. from 4 to 2.
                        int index = selectedPosition - ITEM_POSITION_OFFSET - 1;
                        selectItem(index);
                    }
                })
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.cancel();
                    }
                })
                .build()
                .show();
    }

    private void showChangeToNextDataDialog() {
        new MaterialDialog.Builder(getContext())
                .title(getString(R.string.change_ecg_data_to_next))
                .positiveText(getString(R.string.ok))
                .negativeText(getString(R.string.cancel))
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // Steps forward one record, e.g. from 2 to 4, or from -2 (nothing
                        // selected) to 0.
                        int index = selectedPosition + ITEM_POSITION_OFFSET + 1;
                        selectItem(index);
                    }
                })
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.cancel();
                    }
                })
                .build()
                .show();
    }

    /**
     * Marks the record at index as selected and runs the same path as a tap, with -1 as the type
     * and no error data; indexes outside the adapter are ignored.
     */
    private void selectItem(int index) {
        if (index >= 0 && index < getAdapter().size()) {
            ((ItemEcgAnalysisVModel) getAdapter().get(index)).setSelected(true);
            onSelected(index, -1, null, null, false);
        } else {
            return;
        }
    }

    /**
     * Needs a row after pos, else nothing is removed. If the removed row is the selected one, the
     * selection first moves two rows back, or two rows forward when it is below index 2.
     */
    private void removeEcgItem(int pos) {
        int adapterSize = getAdapter().size();
        if (pos + 1 >= adapterSize) {
            return;
        }
        if (selectedPosition == pos) {
            if (selectedPosition >= ITEM_SIZE) {
                selectItem(selectedPosition - ITEM_SIZE);
            } else {
                selectItem(selectedPosition + ITEM_SIZE);
            }
        }

        // Remove the item together with its trailing divider
        for (int i = ITEM_POSITION_OFFSET; i >= 0; i--) {
            // Removes the higher index first, pos + 1 and then pos, so the first removal does not
            // shift the row still to be removed.
            getAdapter().remove(pos + i);
        }
        getAdapter().notifyItemRangeRemoved(pos, ITEM_SIZE);
    }


    private void sendLoadEcgDoneMsg() {
        // Posts true under the relative_load_ecg_ok tag after a page that contains records has
        // been shown.
        RxBus.getDefault().send(true, "relative_load_ecg_ok");
    }

    private DividerViewModel getDivider() {
        // Builds a new divider row in the bg_dc colour on every call.
        return DividerViewModel.Builder().src(R.color.bg_dc).build();
    }

    private boolean isWifi() {
        return Networks.isWifi(getContext());
    }

    private boolean hasNetwork() {
        return Networks.isConnected(getContext());
    }

    private void showNoNetworkToast() {
        ToastHelper.showMessage(getContext(), getString(R.string.relative_ecg_no_network));
    }

    private void showDownloadCancel() {
        // Toast telling the user a download was cancelled.
        ToastHelper.showMessage(getContext(), getString(R.string.relative_ecg_download_cancel));
    }

}
