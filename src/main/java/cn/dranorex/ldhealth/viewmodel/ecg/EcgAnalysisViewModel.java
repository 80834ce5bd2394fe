/*
 * Shows the user's ECG recordings as a scrolling list under a graph header, and keeps the graph in
 * step with the selected row. Each load first syncs a page from the server through LDEcgHistory,
 * whether the sync succeeds or fails, and then reads the local store through
 * LLPersistenceDataManager to build list rows. Bus events switch a live-recording group on and off
 * at the top and jump the list to a chosen day. Inserts and removals share a fixed row layout, the
 * busy flag mIsLoadingData and the index selectedPosition. Selecting a history row draws its
 * stored files, downloading them first when they are not on the device.
 */
package cn.dranorex.ldhealth.viewmodel.ecg;

import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import cn.nortevex.ldlogic.BusinessLogicLayer.Ecg.LDEcgHistory;
import cn.nortevex.ldlogic.BusinessLogicLayer.LLPersistenceDataManager;
import cn.nortevex.ldlogic.BusinessLogicLayer.ViewData.LLViewDataHistoryEcgItem;
import cn.nortevex.ldlogic.Util.UtilDate;
import cn.nortevex.ldlogic.sdkapi.LDDeviceDataManager;
import cn.nortevex.llog.Llog;
import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.databinding.IncludeHfSwipeRecyclerBinding;
import cn.dranorex.ldhealth.model.ecg.CurHourSet;
import cn.dranorex.ldhealth.rxbus.RxBus;
import cn.dranorex.ldhealth.util.LDialogUtils;
import cn.dranorex.ldhealth.view.widget.ecg.ECGView;
import cn.dranorex.ldhealth.viewmodel.base.DividerViewModel;
import cn.dranorex.ldhealth.viewmodel.base.HFSRecyclerViewModel;
import cn.dranorex.ldhealth.viewmodel.base.TextViewModel;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.Gson;
import com.tencent.mars.xlog.Log;

import cz.msebera.android.httpclient.Header;

import io.galvafen.library.rx.RxVMLifecycle;
import io.galvafen.library.ui.adapter.v7.ViewHolder.BaseViewHolder;
import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.ViewModelHelper;
import io.galvafen.library.viewmodel.view.ViewInterface;
import io.galvafen.utils.common.LoadingHelper;
import io.galvafen.utils.common.ToastHelper;
import io.galvafen.utils.util.Networks;
import io.galvafen.utils.util.date.DateUtils;
import io.galvafen.utils.util.log.Logger;
import io.galvafen.utils.util.log.LoggerFactory;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

import rx.AsyncEmitter;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * The adapter rows follow one layout that every position calculation here relies on. While a
 * recording is live, rows 0 to 2 are the live group header, the live item and its divider. Next
 * comes the history group header, then each history item followed by a divider. When the last page
 * came back full, the list ends with the shared load-more row and its divider. So the first
 * history item sits at row 4 while receiving and at row 1 otherwise.
 */
public class EcgAnalysisViewModel extends HFSRecyclerViewModel<ViewInterface<IncludeHfSwipeRecyclerBinding>> implements
        ItemEcgAnalysisVModel.ItemECGAnalysisView, ItemEcgListLoadMoreVModel.ItemEcgListLoadMoreCallback,
        EcgGraphVModel.EcgGraphView {

    private static final String TAG = EcgAnalysisViewModel.class.getSimpleName();

    /**
     * Marks that no row is selected. It differs from -1, which onSelected treats as a holder that
     * is no longer in the adapter.
     */
    private static final int DEFAULT_SELECTED_POSITION = -2;

    private float mCurPosY;
    private float mPosY;

    private Logger logger = LoggerFactory.getLogger(EcgAnalysisViewModel.class);


    /**
     * Created in initHeader. The bus handlers and the selection code call it without a null check,
     * so they expect the header to be set up first.
     */
    private EcgGraphVModel ecgGraphVModel = null;

    /**
     * One load-more row shared by all loads. loadMorePrevData removes it, and it is appended again
     * whenever a page comes back full.
     */
    private ItemEcgListLoadMoreVModel itemEcgListLoadMoreVModel = new ItemEcgListLoadMoreVModel(this);
    /**
     * Page size for every local and network query. A page of this many items is taken as a sign
     * that older items may remain.
     */
    private static final int ECG_LIST_LOAD_NUM = 6;

    /**
     * Busy flag for the local loaders. It is set before a load starts and cleared in that load's
     * result or error handler, and again in onComplete, so a second scroll or bus event during a
     * load is dropped.
     */
    private boolean mIsLoadingData = false;

    /**
     * Position of the live item while receiving. It equals ITEM_HEADER_SIZE_HIS, so
     * selectFirstItem picks row 1 in both cases.
     */
    private static final int ITEM_POSITION_OFFSET = 1;
    /**
     * The history group header row; the first history item follows it.
     */
    private static final int ITEM_HEADER_SIZE_HIS = 1;
    /**
     * The live group header row that addReceivingItem puts above the live item.
     */
    private static final int ITEM_HEADER_SIZE_REAL = 1;
    /**
     * Each list entry spans two rows, the item and its divider, so selection steps and index
     * shifts move by this amount.
     */
    private static final int ITEM_SIZE = 2;


    /**
     * Adapter index of the highlighted item row. Every insertion or removal at or above it moves
     * it by the number of rows changed, so the highlight and the graph stay on the same record.
     */
    private int selectedPosition = DEFAULT_SELECTED_POSITION;

    @Override
    public void onViewAttached(View view) {
        // The date-jump listener is registered here. The recording start and end listeners come
        // later through initSetting, once the first sync has finished.
        registerLocateHistoryList();
        // The first sync is anchored at the current time. With onInit set, it ends in initSetting
        // whether the request succeeds or fails.
        loadEcgNetData(true, new Date(), false, false);
    }

    /**
     * Syncs one page from the server, then reads the local store to fill the list. The error and
     * completion handlers take the same path, so a failed request still shows whatever is cached
     * locally after a toast with the error. Example: at the bottom edge with the last row starting
     * at 09:00, six items are requested relative to 09:00 with direction 0, then loadMorePrevData
     * appends them.
     */
    private void loadEcgNetData(final boolean onInit, final Date date, final boolean isRefresh, final boolean
            isChooseDate) {

        // 显示Loading
        LoadingHelper.showMaterLoading(getContext(), getString(R.string.ecg_view_loading_data));
        // isRefresh selects direction 1, for newer items, in place of 0, for older ones.
        requestEcgItemsForMySelf(date, ECG_LIST_LOAD_NUM, isRefresh ? 1 : 0).subscribeOn(Schedulers
                .io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Boolean>() {
            // The emitted value is ignored; the list work happens in the completion handler.
            @Override
            public void call(Boolean ret) {

            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                Llog.printErrStackTrace(TAG, throwable);
                ToastHelper.showMessage(getContext(), throwable.getLocalizedMessage());
                // When the view is no longer attached, the dialog shown above is hidden and no
                // list work is done.
                if (!isAttach()) {
                    LoadingHelper.hideMaterLoading();
                    return;
                }
                // A date jump rebuilds the list around that day. Otherwise showUI chooses between
                // the first fill, a newer page and an older page.
                if (isChooseDate) {
                    loadSpecificDateData(date);
                } else {
                    showUI(onInit, isRefresh);
                }
            }
        }, new Action0() {
            @Override
            public void call() {
                if (!isAttach()) {
                    LoadingHelper.hideMaterLoading();
                    return;
                }
                if (isChooseDate) {
                    loadSpecificDateData(date);
                } else {
                    showUI(onInit, isRefresh);
                }
            }
        });
    }

    /**
     * onInit takes precedence over isRefresh. The first call sets up the list; later calls page
     * newer items from the top edge or older items from the bottom edge.
     */
    private void showUI(boolean onInit, boolean isRefresh) {
        if (onInit) {
            initSetting();
        } else if (isRefresh) {
            loadMoreNextData();
        } else {
            loadMorePrevData();
        }
    }

    /**
     * Wraps the callback request in an Observable that emits true and completes on success, or
     * errors with the server message on failure. Only one value is ever emitted, so no buffering
     * is requested.
     */
    private Observable<Boolean> requestEcgItemsForMySelf(final Date dateStart, final int limit, final int direction) {
        return Observable.fromAsync(new Action1<AsyncEmitter<Boolean>>() {
            @Override
            public void call(final AsyncEmitter<Boolean> emitter) {
                // The start time is passed as epoch milliseconds.
                LDEcgHistory.getDataItemsOfEcgForMySelf(dateStart.getTime(), limit, direction, 0, new LDEcgHistory
                        .GetDataItemsEcgRes() {
                    @Override
                    public void onSuccess() {
                        super.onSuccess();
                        emitter.onNext(true);
                        emitter.onCompleted();
                    }

                    @Override
                    public void onFailure(String msg) {
                        super.onFailure(msg);
                        emitter.onError(new Exception
                                (msg));
                    }
                });
            }
        }, AsyncEmitter.BackpressureMode.NONE);
    }

    /**
     * Runs only from the first load. The scroll listener is attached before the data loads. The
     * start and end bus listeners are subscribed after loadInitData has been started, and both are
     * bound to this view model's lifecycle.
     */
    private void initSetting() {
        setRecyclerViewSetting();
        loadInitData();
        registerCurrentECGStart();
        registerCurrentECGEnd();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void initHeader(@NonNull ViewGroup container) {
        // Header elevation is turned off here so the graph header sits flat on the list.
        super.initHeader(container);
        setEnableHeaderElevation(false);
        // The graph view model gets this object as its callback, which feeds it isReceiving, the
        // previous and next steps, and the refresh click.
        ecgGraphVModel = new EcgGraphVModel(this, true);
        ViewModelHelper.bind(container, this, ecgGraphVModel);
    }

    @Override
    public void initEmpty(@NonNull ViewGroup container) {
        super.initEmpty(container);
        // Text shown when the list has no rows. toggleEmptyView switches it on after loads and
        // after bus events.
        TextViewModel textViewModel = new TextViewModel.Builder()
                .content(getString(R.string.ecg_no_data))
                .maxLine(2)
                .textSize(R.dimen.font_18)
                .gravity(Gravity.CENTER)
                .height(ViewGroup.LayoutParams.WRAP_CONTENT)
                .width(ViewGroup.LayoutParams.WRAP_CONTENT)
                .build();

        ViewModelHelper.bind(container, textViewModel);
    }


    /**
     * Paging is driven by scroll state. When scrolling stops at the bottom edge, older items are
     * fetched; when it stops at the top edge, newer ones are fetched. Over-scroll is turned off
     * and the background is set to white.
     */
    private void setRecyclerViewSetting() {
        getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // canScrollVertically(1) returning false means the list cannot move further down,
                // so the last row is showing. Checking only the idle state fires one load per
                // fling, not one per frame.
                if (!recyclerView.canScrollVertically(1) && newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // The anchor defaults to the current time when no history item is found at the
                    // end.
                    Date dateStart = new Date();

                    // 加载更多
                    int adapterSize = getAdapter().size();
                    if ((adapterSize == 0) || (adapterSize < 2)) {

                    } else {
                        // The last row is always a divider, so size-2 is the last entry. Example:
                        // rows [header, A, div, B, div] give size 5, so row 3 holds item B and its
                        // start time becomes the anchor.
                        Object item = getAdapter().get(adapterSize - 2);
                        if (item instanceof ItemEcgAnalysisVModel) {
                            dateStart = ((ItemEcgAnalysisVModel) item).getEcgItem().dateStart;
                        }

                        // When the list ends in the load-more row and its divider, the last
                        // history item is at size-4. An item found there is the anchor when
                        // size-2 holds none.
                        if (!(item instanceof ItemEcgAnalysisVModel) && adapterSize >= 4) {
                            item = getAdapter().get(adapterSize - 4);
                            if (item instanceof ItemEcgAnalysisVModel) {
                                dateStart = ((ItemEcgAnalysisVModel) item).getEcgItem().dateStart;
                            }
                        }

                    }

                    // Older page: a network sync relative to the anchor, then loadMorePrevData
                    // appends the result.
                    loadEcgNetData(false, dateStart, false, false);
                    Log.d(TAG, "[onScrollStateChanged] can not scroll 1 newState " + newState);
                } else if (!recyclerView.canScrollVertically(-1) && newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // 加载最新数据
                    Date dateStart = new Date();

                    int adapterSize = getAdapter().size();
                    if (adapterSize > 1) {
                        // The first history row is 4 when the live group takes rows 0 to 2, and 1
                        // below the history header otherwise.
                        int pos = CurHourSet.instance().isReceiving() ? 4 : 1;
                        Object item = getAdapter().get(pos);
                        if (item instanceof ItemEcgAnalysisVModel) {
                            dateStart = ((ItemEcgAnalysisVModel) item).getEcgItem().dateStart;
                        }
                    }

                    // Newer page: isRefresh set to true requests items after the anchor, then
                    // loadMoreNextData inserts them at the top.
                    loadEcgNetData(false, dateStart, true, false);

                    Log.d(TAG, "[onScrollStateChanged] can not scroll -1 newState " + newState);
                }
            }
        });

        getRecyclerViewModel().isOverScroll(false);
        getRecyclerView().setBackgroundResource(R.color.white);
    }


    /**
     * Rebuilds the whole list from local data for one day, taking the newest page that ends at
     * that day's end. Unlike the paging loaders, it clears the adapter and resets the selection.
     * It then adds the live group again when a recording is running and scrolls to the top.
     */
    private void loadSpecificDateData(final Date date) {

        // When another load is running, the dialog shown by loadEcgNetData is hidden here, because
        // this early return reaches no handler that would hide it.
        if (mIsLoadingData) {
            LoadingHelper.hideMaterLoading();
            ToastHelper.showMessage(getContext(), getString(R.string.ecg_view_loading_data));
            return;
        }

        mIsLoadingData = true;

        // The local query runs on the io scheduler. The rebuild runs on the main thread and is
        // tied to this view model's lifecycle.
        Observable.just(1).flatMap(new Func1<Integer, Observable<List<LLViewDataHistoryEcgItem>>>() {
            @Override
            public Observable<List<LLViewDataHistoryEcgItem>> call(Integer integer) {
                return Observable.just(loadSpecificDateHistoryEcgItems(date));
            }
        }).defaultIfEmpty(new ArrayList<LLViewDataHistoryEcgItem>()).subscribeOn(Schedulers.io()).observeOn
                (AndroidSchedulers.mainThread()).compose(RxVMLifecycle.bindViewModel(this)).subscribe(new
                                                                                                              Action1<List<LLViewDataHistoryEcgItem>>() {
                                                                                                  @Override
                                                                                                  public void call
                                                                                                          (List<LLViewDataHistoryEcgItem>
                                                                                                                   llViewDataHistoryEcgItems) {
                                                                                                      // Clearing invalidates every position, so the old
                                                                                                      // selection index goes back to the none marker.
                                                                                                      getAdapter()
                                                                                                              .clear();
                                                                                                      selectedPosition = DEFAULT_SELECTED_POSITION;
                                                                                                      // The current live result is read once so its record
                                                                                                      // can be kept out of the history group.
                                                                                                      LLViewDataHistoryEcgItem curEcgItem = LDDeviceDataManager
                                                                                                              .sharedInstance().getCurRealTimeEcgAnalysedResult();

                                                                                                      List<BaseViewModel> list = new ArrayList<>();

                                                                                                      // The history header is added only when the day has
                                                                                                      // items. With none, the list stays empty and
                                                                                                      // onComplete's toggleEmptyView can show the empty
                                                                                                      // text.
                                                                                                      if (llViewDataHistoryEcgItems
                                                                                                              .size()
                                                                                                              > 0) {
                                                                                                          ItemEcgListGroupDividerVM itemEcgListGroupDividerVM = new
                                                                                                                  ItemEcgListGroupDividerVM();
                                                                                                          itemEcgListGroupDividerVM
                                                                                                                  .setTitle
                                                                                                                          (getString
                                                                                                                                  (R.string
                                                                                                                                          .ecg_data_his));
                                                                                                          list
                                                                                                                  .add
                                                                                                                          (itemEcgListGroupDividerVM);
                                                                                                      }

                                                                                                      for (int i =
                                                                                                           0; i <
                                                                                                              llViewDataHistoryEcgItems
                                                                                                                      .size(); i++) {
                                                                                                          LLViewDataHistoryEcgItem
                                                                                                                  item
                                                                                                                  =
                                                                                                                  llViewDataHistoryEcgItems
                                                                                                                          .get
                                                                                                                                  (i);

                                                                                                          // The item being recorded now has its own group while receiving.
                                                                                                          if (curEcgItem != null && CurHourSet.instance().isReceiving()
                                                                                                                  && curEcgItem.dataItemId.equalsIgnoreCase(item.dataItemId)) {
                                                                                                              continue;
                                                                                                          }
                                                                                                          list.add(new
                                                                                                                  ItemEcgAnalysisVModel
                                                                                                                  (item,
                                                                                                                          EcgAnalysisViewModel.this, false, false));

                                                                                                          list.add
                                                                                                                  (getDivider());
                                                                                                      }

                                                                                                      // The count is taken before the live item was
                                                                                                      // skipped. Six returned items therefore still add a
                                                                                                      // load-more row even when only five are shown.
                                                                                                      if
                                                                                                              (llViewDataHistoryEcgItems
                                                                                                                      .size
                                                                                                                              () >= ECG_LIST_LOAD_NUM) {
                                                                                                          list.add
                                                                                                                  (itemEcgListLoadMoreVModel);
                                                                                                          list.add
                                                                                                                  (getDivider());
                                                                                                      }

                                                                                                      getAdapter
                                                                                                              ().addAll
                                                                                                              (list);
                                                                                                      getAdapter()
                                                                                                              .notifyDataSetChanged();

                                                                                                      // While receiving, the live group goes on top and is
                                                                                                      // selected, and the graph shows live data. Otherwise
                                                                                                      // the newest history item is selected only when its
                                                                                                      // ECG files are already on the device, so a date
                                                                                                      // jump never starts a download by itself.
                                                                                                      if
                                                                                                              (CurHourSet
                                                                                                                      .instance().isReceiving()) {
                                                                                                          addReceivingItem
                                                                                                                  ();
                                                                                                          selectFirstItem
                                                                                                                  ();
                                                                                                          ecgGraphVModel
                                                                                                                  .changeECGDataToCur();
                                                                                                      } else if
                                                                                                              (!llViewDataHistoryEcgItems.isEmpty()
                                                                                                                      && LDEcgHistory
                                                                                                                      .isEcgFilesExistForMySelf
                                                                                                                              (llViewDataHistoryEcgItems
                                                                                                                                      .get
                                                                                                                                              (0).dataItemId)) {
                                                                                                          selectFirstItem
                                                                                                                  ();
                                                                                                      }
                                                                                                      LinearLayoutManager
                                                                                                              manager =
                                                                                                              (LinearLayoutManager)
                                                                                                                      getRecyclerView()
                                                                                                                              .getLayoutManager();

                                                                                                      // The rebuilt list starts at the top, where the
                                                                                                      // chosen day's newest item sits.
                                                                                                      manager
                                                                                                              .scrollToPosition
                                                                                                                      (0);
                                                                                                      LoadingHelper
                                                                                                              .hideMaterLoading();
                                                                                                      mIsLoadingData
                                                                                                              = false;
                                                                                                  }
                                                                                              }, new
                                                                                                      Action1<Throwable>
                                                                                                              () {
                                                                                                  @Override
                                                                                                  public void call
                                                                                                          (Throwable
                                                                                                                   throwable) {
                                                                                                      Llog
                                                                                                              .printErrStackTrace(TAG, throwable);
                                                                                                      LoadingHelper
                                                                                                              .hideMaterLoading();
                                                                                                      mIsLoadingData
                                                                                                              = false;
                                                                                                  }
                                                                                              }, onComplete()
        );

    }


    /**
     * Fetches items newer than the first history row and inserts them directly under the history
     * header, or under the live group. Each item goes in at the same position, so the last item of
     * the returned list ends up on top. selectedPosition moves by two for every pair placed at or
     * above it. Example: selection at 3, pos 1, two new items: it becomes 5, then 7.
     */
    private void loadMoreNextData() {

        if (mIsLoadingData) {
            return;
        }

        mIsLoadingData = true;

        LoadingHelper.showMaterLoading(getContext(), getContext().getString(R.string
                .ecg_view_loading_data));

        Observable.just(1).flatMap(new Func1<Integer, Observable<List<LLViewDataHistoryEcgItem>>>() {
            @Override
            public Observable<List<LLViewDataHistoryEcgItem>> call(Integer integer) {
                return Observable.just(loadMoreNextHistoryEcgItems());
            }
        }).defaultIfEmpty(new ArrayList<LLViewDataHistoryEcgItem>()).subscribeOn(Schedulers.io()).observeOn
                (AndroidSchedulers.mainThread()).subscribe(new Action1<List<LLViewDataHistoryEcgItem>>() {
            @Override
            public void call(List<LLViewDataHistoryEcgItem> list) {

                LLViewDataHistoryEcgItem curEcgItem = LDDeviceDataManager.sharedInstance()
                        .getCurRealTimeEcgAnalysedResult();

                // The insertion point is the first history row, using the same rule as the scroll
                // listener's anchor.
                int pos = CurHourSet.instance().isReceiving() ? 4 : 1;

                for (int i = 0; i < list.size(); i++) {
                    LLViewDataHistoryEcgItem ecgItem = list.get(i);

                    // Any item equal to the current live result is left out, whether or not a
                    // recording is running.
                    if (!((curEcgItem != null) && (curEcgItem.dataItemId.equalsIgnoreCase(ecgItem.dataItemId)))) {
                        ItemEcgAnalysisVModel itemEcgAnalysisVModel = new ItemEcgAnalysisVModel(ecgItem,
                                EcgAnalysisViewModel.this, false, false);

                        getAdapter().add(pos, itemEcgAnalysisVModel);

                        getAdapter().add(pos + 1, getDivider());

                        if (selectedPosition >= pos) {
                            selectedPosition += ITEM_SIZE;
                        }
                    }
                }

                // One full refresh after all the inserts, rather than a notification per row.
                getAdapter().notifyDataSetChanged();

                LoadingHelper.hideMaterLoading();

                mIsLoadingData = false;
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                Llog.printErrStackTrace(TAG, throwable);
                LoadingHelper.hideMaterLoading();
                ToastHelper.showMessage(getContext(), throwable.getLocalizedMessage());

                mIsLoadingData = false;
            }
        });
    }

    /**
     * Appends the next older page after the last history row and puts the load-more row back when
     * the page is full. It is reached from the scroll listener after a sync, and from the
     * load-more row directly.
     */
    private void loadMorePrevData() {

        if (mIsLoadingData) {
            return;
        }

        mIsLoadingData = true;

        LoadingHelper.showMaterLoading(getContext(), getContext().getString(R.string
                .ecg_view_loading_data));

        Observable.just(1).flatMap(new Func1<Integer, Observable<List<LLViewDataHistoryEcgItem>>>() {
            @Override
            public Observable<List<LLViewDataHistoryEcgItem>> call(Integer integer) {
                return Observable.just(loadMorePrevHistoryEcgItems());
            }
        }).defaultIfEmpty(new ArrayList<LLViewDataHistoryEcgItem>()).subscribeOn(Schedulers.io()).observeOn
                (AndroidSchedulers.mainThread()).subscribe(new Action1<List<LLViewDataHistoryEcgItem>>() {
            @Override
            public void call(List<LLViewDataHistoryEcgItem> list) {

                // remove load more item
                int adapterSize = getAdapter().size();
                // The load-more row sits second to last, above its divider. removeEcgItem drops
                // both rows.
                int pos = adapterSize - 2;

                if (adapterSize < 2) {

                } else {
                    Object item = getAdapter().get(pos);
                    if (item instanceof ItemEcgListLoadMoreVModel) {
                        removeEcgItem(pos);
                    }
                }

                LLViewDataHistoryEcgItem curEcgItem = LDDeviceDataManager.sharedInstance()
                        .getCurRealTimeEcgAnalysedResult();

                Log.d("LLViewDataHistoryEcgItem", new Gson().toJson(list));

                // Items are appended in the order the store returns them, each with its own
                // divider, leaving out the current live record.
                for (LLViewDataHistoryEcgItem ecgItem : list) {
                    if (!((curEcgItem != null) && (curEcgItem.dataItemId.equalsIgnoreCase(ecgItem.dataItemId)))) {
                        ItemEcgAnalysisVModel itemEcgAnalysisVModel = new ItemEcgAnalysisVModel(ecgItem,
                                EcgAnalysisViewModel.this, false, false);

                        getAdapter().add(itemEcgAnalysisVModel);
                        getAdapter().add(getDivider());
                    }
                }


                // A full page suggests more may remain, so the shared load-more row returns at the
                // end.
                if (list.size() >= ECG_LIST_LOAD_NUM) {
                    getAdapter().add(itemEcgListLoadMoreVModel);
                    getAdapter().add(getDivider());
                }

                getAdapter().notifyDataSetChanged();

                LoadingHelper.hideMaterLoading();

                mIsLoadingData = false;
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                Llog.printErrStackTrace(TAG, throwable);
                LoadingHelper.hideMaterLoading();
                ToastHelper.showMessage(getContext(), throwable.getLocalizedMessage());

                mIsLoadingData = false;
            }
        });
    }


    /**
     * First fill of the list after the initial sync. With an empty adapter,
     * loadMorePrevHistoryEcgItems pages back from the current time. Unlike loadSpecificDateData,
     * it does not reset selectedPosition or scroll.
     */
    private void loadInitData() {

        if (mIsLoadingData) {
            return;
        }

        mIsLoadingData = true;

        LoadingHelper.showMaterLoading(getContext(), getContext().getString(R.string
                .ecg_view_loading_data));

        Observable.just(1).flatMap(new Func1<Integer, Observable<List<LLViewDataHistoryEcgItem>>>() {
            @Override
            public Observable<List<LLViewDataHistoryEcgItem>> call(Integer integer) {
                return Observable.just(loadMorePrevHistoryEcgItems());
            }
        }).defaultIfEmpty(new ArrayList<LLViewDataHistoryEcgItem>()).subscribeOn(Schedulers.io()).observeOn
                (AndroidSchedulers.mainThread()).compose(RxVMLifecycle.bindViewModel(this)).subscribe(new
                                                                                                              Action1<List<LLViewDataHistoryEcgItem>>() {
                                                                                                  @Override
                                                                                                  public void call
                                                                                                          (List<LLViewDataHistoryEcgItem>
                                                                                                                   llViewDataHistoryEcgItems) {
                                                                                                      // Clearing before the rebuild means a second init
                                                                                                      // does not stack rows on top of old ones.
                                                                                                      getAdapter()
                                                                                                              .clear();

                                                                                                      List<BaseViewModel> list = new ArrayList<>();

                                                                                                      if (llViewDataHistoryEcgItems
                                                                                                              .size()
                                                                                                              > 0) {
                                                                                                          ItemEcgListGroupDividerVM itemEcgListGroupDividerVM = new
                                                                                                                  ItemEcgListGroupDividerVM();
                                                                                                          itemEcgListGroupDividerVM
                                                                                                                  .setTitle
                                                                                                                          (getString
                                                                                                                                  (R.string
                                                                                                                                          .ecg_data_his));
                                                                                                          list
                                                                                                                  .add
                                                                                                                          (itemEcgListGroupDividerVM);
                                                                                                      }


                                                                                                      LLViewDataHistoryEcgItem
                                                                                                              curEcgItem
                                                                                                              =
                                                                                                              LDDeviceDataManager
                                                                                                                      .sharedInstance()
                                                                                                                      .getCurRealTimeEcgAnalysedResult
                                                                                                                              ();

                                                                                                      Log
                                                                                                              .d("LLViewDataHistoryEcgItem", new Gson().toJson(llViewDataHistoryEcgItems));

                                                                                                      // Remembers the first item actually shown. The file
                                                                                                      // check below then looks at the row that
                                                                                                      // selectFirstItem will pick, which is row 1 when no
                                                                                                      // live group is present.
                                                                                                      String
                                                                                                              firstDataItemId
                                                                                                              =
                                                                                                              null;
                                                                                                      for (int i =
                                                                                                           0; i <
                                                                                                              llViewDataHistoryEcgItems
                                                                                                                      .size(); i++) {
                                                                                                          LLViewDataHistoryEcgItem
                                                                                                                  item
                                                                                                                  =
                                                                                                                  llViewDataHistoryEcgItems
                                                                                                                          .get
                                                                                                                                  (i);

                                                                                                          // 跳过本次实时数据条目
                                                                                                          if ((curEcgItem
                                                                                                                  ==
                                                                                                                  null)
                                                                                                                  || (!curEcgItem.dataItemId
                                                                                                                  .equalsIgnoreCase(item.dataItemId))) {
                                                                                                              if (firstDataItemId
                                                                                                                      ==
                                                                                                                      null) {
                                                                                                                  firstDataItemId
                                                                                                                          =
                                                                                                                          item.dataItemId;
                                                                                                              }

                                                                                                              list.add
                                                                                                                      (new
                                                                                                                              ItemEcgAnalysisVModel
                                                                                                                              (item,
                                                                                                                                      EcgAnalysisViewModel.this, false, false));

                                                                                                              list.add
                                                                                                                      (getDivider());
                                                                                                          }
                                                                                                      }

                                                                                                      // As in loadSpecificDateData, a full page counts
                                                                                                      // items before the live record was skipped.
                                                                                                      if
                                                                                                              (llViewDataHistoryEcgItems
                                                                                                                      .size
                                                                                                                              () >= ECG_LIST_LOAD_NUM) {
                                                                                                          list.add
                                                                                                                  (itemEcgListLoadMoreVModel);
                                                                                                          list.add
                                                                                                                  (getDivider());
                                                                                                      }

                                                                                                      getAdapter
                                                                                                              ().addAll
                                                                                                              (list);
                                                                                                      getAdapter()
                                                                                                              .notifyDataSetChanged();

                                                                                                      // While receiving, the live group is added on top
                                                                                                      // and selected, and the graph is switched to live
                                                                                                      // data.
                                                                                                      if
                                                                                                              (CurHourSet
                                                                                                                      .instance().isReceiving()) {
                                                                                                          addReceivingItem
                                                                                                                  ();
                                                                                                          selectFirstItem
                                                                                                                  ();
                                                                                                          ecgGraphVModel
                                                                                                                  .changeECGDataToCur();
                                                                                                      } else if
                                                                                                              (LDEcgHistory
                                                                                                                      .isEcgFilesExistForMySelf
                                                                                                                              (firstDataItemId)) {

                                                                                                          selectFirstItem
                                                                                                                  ();
                                                                                                      }

                                                                                                      LoadingHelper
                                                                                                              .hideMaterLoading();

                                                                                                      mIsLoadingData
                                                                                                              = false;
                                                                                                  }
                                                                                              }, new
                                                                                                      Action1<Throwable>
                                                                                                              () {
                                                                                                  @Override
                                                                                                  public void call
                                                                                                          (Throwable
                                                                                                                   throwable) {
                                                                                                      Llog
                                                                                                              .printErrStackTrace(TAG, throwable);
                                                                                                      LoadingHelper
                                                                                                              .hideMaterLoading();

                                                                                                      mIsLoadingData
                                                                                                              = false;
                                                                                                  }
                                                                                              }, onComplete()
        );

    }

    /**
     * When a recording starts, the live group is placed on top, selected and shown in the graph,
     * the list jumps to the top, and the graph's heart rate is set up.
     */
    private void registerCurrentECGStart() {
        // onBackpressureBuffer queues start events that arrive faster than the main thread handles
        // them, rather than failing the stream.
        RxBus.getDefault().receiveEvent(Boolean.class, "params_ecg_start").subscribeOn(Schedulers
                .io()).compose(RxVMLifecycle.bindViewModel(this)).onBackpressureBuffer().observeOn
                (AndroidSchedulers.mainThread()).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean aBoolean) {
                // addReceivingItem returns early when no live result exists yet or a live row
                // already sits at row 1, so repeated start events add only one group.
                addReceivingItem();

                // Row 1 is now the live item, so this selection takes the live branch of
                // onSelected.
                selectFirstItem();

                ecgGraphVModel.changeECGDataToCur();
                ((LinearLayoutManager) getRecyclerView().getLayoutManager()).scrollToPosition(0);

                toggleEmptyView();
                ecgGraphVModel.initHeartRate();
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                Llog.printErrStackTrace(TAG, throwable);
            }
        }, onComplete());

    }

    /**
     * A chosen date is moved to that day's end, so both the sync and the local query take that
     * day's items, newest first, and older ones.
     */
    private void registerLocateHistoryList() {
        RxBus.getDefault().receiveEvent(Date.class, "params_ecg_history_list_located").subscribeOn(Schedulers
                .io()).compose(RxVMLifecycle.bindViewModel(this)).observeOn(AndroidSchedulers
                .mainThread()).subscribe(new Action1<Date>() {
            @Override
            public void call(Date date) {
                // isChooseDate is true, so the sync ends in loadSpecificDateData rather than
                // showUI.
                loadEcgNetData(false, new Date(DateUtils.getDayEndTimestamp(date.getTime())), false, true);
            }
        });
    }


    /**
     * Puts a just-finished recording at the top of the history part. The position starts at 0,
     * skips the three live-group rows when row 1 is a live item, then steps past a history header.
     * Example: no live group and rows [header, A, div]: pos becomes 1, the new item and a divider
     * go to rows 1 and 2, and a selection at 1 moves to 3.
     */
    private void addNewestEcgItem(LLViewDataHistoryEcgItem viewData) {
        int pos = 0;

        if (getAdapter().size() > 1 && (getAdapter().get(1) instanceof ItemEcgAnalysisVModel)) {
            ItemEcgAnalysisVModel itemEcgAnalysisVModel = (ItemEcgAnalysisVModel) getAdapter().get(1);
            if (itemEcgAnalysisVModel.isReceived()) {
                pos += ITEM_HEADER_SIZE_REAL + ITEM_SIZE;
            }
        }

        if ((pos < getAdapter().size()) && (getAdapter().get(pos) instanceof ItemEcgListGroupDividerVM)) {
            pos++;
        }

        // Only a real selection is shifted; the none marker stays negative.
        if (selectedPosition >= 0 && pos <= selectedPosition) {
            selectedPosition += ITEM_SIZE;
        }

        ItemEcgAnalysisVModel itemEcgAnalysisVModel = new ItemEcgAnalysisVModel(viewData,
                this, false, false);

        getAdapter().add(pos, itemEcgAnalysisVModel);
        getAdapter().add(pos + 1, getDivider());

        // Only the two new rows are announced, so the rest of the list keeps its bound views.
        getAdapter().notifyItemRangeInserted(pos, ITEM_SIZE);
    }


    /**
     * Inserts the live group, made of a header, the live item and its divider, at rows 0 to 2
     * above everything else.
     */
    private void addReceivingItem() {
        LLViewDataHistoryEcgItem item = LDDeviceDataManager.sharedInstance().getCurRealTimeEcgAnalysedResult();

        // Without a live result there is nothing to show, so the list is left unchanged.
        if (item == null) {
            Llog.w(TAG, "[addReceivingItem] getCurRealTimeEcgAnalysedResult is null");
            return;
        }

        // A live item at row 1 means the group is already shown.
        if (getAdapter().size() > 1 && (getAdapter().get(1) instanceof ItemEcgAnalysisVModel)) {
            ItemEcgAnalysisVModel itemEcgAnalysisVModel = (ItemEcgAnalysisVModel) getAdapter().get(1);
            if (itemEcgAnalysisVModel.isReceived()) {
                Llog.w(TAG, "[addReceivingItem] already have receiving item");
                return;
            }
        }

        ItemEcgAnalysisVModel itemEcgAnalysisVModel = new ItemEcgAnalysisVModel(item, this,
                true, false);

        ItemEcgListGroupDividerVM itemEcgListGroupDividerVM = new ItemEcgListGroupDividerVM();
        itemEcgListGroupDividerVM.setTitle(getString(R.string.ecg_data_real));

        getAdapter().add(0, itemEcgListGroupDividerVM);
        // The live item and its divider take rows 1 and 2, after the header at row 0.
        getAdapter().add(ITEM_HEADER_SIZE_HIS, itemEcgAnalysisVModel);
        getAdapter().add(ITEM_HEADER_SIZE_HIS + 1, getDivider());
        getAdapter().notifyItemRangeInserted(0, ITEM_HEADER_SIZE_REAL + ITEM_SIZE);

        // Every row moved down by three, and the selection moves with them. This also runs when
        // nothing is selected, turning the -2 marker into 1, the live row's position.
        selectedPosition += ITEM_HEADER_SIZE_REAL + ITEM_SIZE;
    }

    /**
     * Removes the three live-group rows from the top, but only when row 1 is a live item, and
     * moves the selection up by three.
     */
    private void removeReceivingItem() {
        if (getAdapter().size() == 0) {
            Llog.w(TAG, "[removeReceivingItem] do not have any item");
            return;
        }

        Object item = getAdapter().get(1);
        if (!(item instanceof ItemEcgAnalysisVModel)) {
            Llog.w(TAG, "[removeReceivingItem] do not have receiving item");
            return;
        }

        ItemEcgAnalysisVModel itemEcgAnalysisVModel = (ItemEcgAnalysisVModel) item;
        if (itemEcgAnalysisVModel.isReceived()) {

            // Removing at row 0 three times takes the header, the live item and its divider in
            // that order.
            for (int i = 0; i < ITEM_HEADER_SIZE_REAL + ITEM_SIZE; i++) {
                getAdapter().remove(0);
            }

            getAdapter().notifyItemRangeRemoved(0, ITEM_HEADER_SIZE_REAL + ITEM_SIZE);

            // A selection on the live row itself ends up at -2, the none marker.
            selectedPosition -= ITEM_HEADER_SIZE_REAL + ITEM_SIZE;
        }
    }


    /**
     * Shared completion handler. When the view is still attached, it updates the empty view, ends
     * the adapter's load-more state, hides both loading views and clears the busy flag. The
     * loaders' own handlers also clear the flag, so this is a second reset.
     */
    @NonNull
    private Action0 onComplete() {
        return new Action0() {
            @Override
            public void call() {
                if (!isAttach()) {
                    return;
                }
                toggleEmptyView();
                getAdapter().onFinishLoadMore(true);
                getLoadingView().setVisibility(View.GONE);
                LoadingHelper.hideMaterLoading();
                mIsLoadingData = false;
            }
        };
    }

    /**
     * When a recording ends, the live group leaves the list and the graph stops its live display.
     * A finished item, flagged isComplete, is added as the newest history row, with a history
     * header created first when the list is empty. Row 1 is then selected.
     */
    private void registerCurrentECGEnd() {
        RxBus.getDefault().receiveEvent(LLViewDataHistoryEcgItem.class, "params_ecg_end").subscribeOn
                (Schedulers.io()).compose(RxVMLifecycle.bindViewModel(this)).observeOn(AndroidSchedulers
                .mainThread()).subscribe(new Action1<LLViewDataHistoryEcgItem>() {
            @Override
            public void call(LLViewDataHistoryEcgItem llViewDataHistoryEcgItem) {

                removeReceivingItem();

                // The graph is told the recording ended, then its live drawing is cleared.
                ecgGraphVModel.ecgEnd();

                ecgGraphVModel.cleanUI();

                if (llViewDataHistoryEcgItem != null && llViewDataHistoryEcgItem.isComplete) {
                    // 历史数据为空
                    if (getAdapter().size() == 0) {
                        ItemEcgListGroupDividerVM itemEcgListGroupDividerVM = new ItemEcgListGroupDividerVM();
                        itemEcgListGroupDividerVM.setTitle(getString(R.string
                                .ecg_data_his));
                        getAdapter().add(0, itemEcgListGroupDividerVM);
                        // Only the header row is announced here; addNewestEcgItem announces the
                        // item and divider it adds.
                        getAdapter().notifyItemRangeInserted(0, ITEM_HEADER_SIZE_HIS);
                    }


                    // addNewestEcgItem finds the header at row 0, so the item goes in at row 1.
                    addNewestEcgItem(llViewDataHistoryEcgItem);
                }


                // After the live group is gone, row 1 is the first history item, so the graph
                // moves off the live data onto it.
                selectFirstItem();

                toggleEmptyView();
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                Llog.printErrStackTrace(TAG, throwable);
            }
        });

    }

    /**
     * Copies the date into a calendar, clears its hour-of-day, minute, second and millisecond
     * fields, and returns the time that the calendar then computes.
     */
    private Date dateTimeFilter(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);

        calendar.clear(Calendar.HOUR_OF_DAY);
        calendar.clear(Calendar.MINUTE);
        calendar.clear(Calendar.SECOND);
        calendar.clear(Calendar.MILLISECOND);

        return calendar.getTime();
    }

    /**
     * Collects the start dates of all locally stored history items, in the order the store returns
     * them.
     */
    private List<Date> loadExistingDataDateItems() {
        List<LLViewDataHistoryEcgItem> ecgItems = LLPersistenceDataManager.sharedInstance()
                .getHistoryEcgItems();

        List<Date> dates = new ArrayList<>();
        for (LLViewDataHistoryEcgItem ecgItem : ecgItems) {
            dates.add(ecgItem.dateStart);
        }

        return dates;
    }

    /**
     * Up to six items counting back from the end of the given day. Direction 0 matches the one
     * used for older items in the network call.
     */
    private List<LLViewDataHistoryEcgItem> loadSpecificDateHistoryEcgItems(Date date) {
        Date dateEnd = UtilDate.endDateOfTime(date.getTime());
        return LLPersistenceDataManager.sharedInstance()
                .getHistoryEcgItems(dateEnd, ECG_LIST_LOAD_NUM, 0);
    }

    /**
     * Runs on the io scheduler and reads the adapter to find the anchor. An empty list pages back
     * from now, and a single row gives nothing. Otherwise the anchor is the last history item,
     * found at size-2 or, when the list ends with the load-more row and its divider, at size-4.
     * Example: [header, A, div, B, div, more, div] has size 7; row 5 is the load-more row and row
     * 3 is B, so the page starts from B.
     */
    private List<LLViewDataHistoryEcgItem> loadMorePrevHistoryEcgItems() {

        Date dateStart = new Date();
        int adapterSize = getAdapter().size();
        if (adapterSize == 0) {
            dateStart = new Date();
            return LLPersistenceDataManager.sharedInstance().getHistoryEcgItems(dateStart, ECG_LIST_LOAD_NUM, 0);
        }

        if (adapterSize < 2) {
            return new ArrayList<>();
        } else {
            Object item = getAdapter().get(adapterSize - 2);
            if (item instanceof ItemEcgAnalysisVModel) {
                dateStart = ((ItemEcgAnalysisVModel) item).getEcgItem().dateStart;
                return LLPersistenceDataManager.sharedInstance().getHistoryEcgItems(dateStart, ECG_LIST_LOAD_NUM, 0);
            } else if (adapterSize >= 4) {
                item = getAdapter().get(adapterSize - 4);
                if (item instanceof ItemEcgAnalysisVModel) {
                    dateStart = ((ItemEcgAnalysisVModel) item).getEcgItem().dateStart;
                    return LLPersistenceDataManager.sharedInstance().getHistoryEcgItems(dateStart, ECG_LIST_LOAD_NUM,
                            0);
                }
            }
        }

        // No history item at either spot means there is nothing to page from.
        return new ArrayList<>();
    }

    /**
     * Direction 1 asks for items after the anchor. The anchor is the first history row, or the
     * current time when the list has at most a header.
     */
    private List<LLViewDataHistoryEcgItem> loadMoreNextHistoryEcgItems() {
        Date dateStart = new Date();

        if (getAdapter().size() <= 1) {
            return LLPersistenceDataManager.sharedInstance().getHistoryEcgItems(dateStart, ECG_LIST_LOAD_NUM, 1);
        }

        // The same first-history-row rule as in the scroll listener and loadMoreNextData.
        int pos = CurHourSet.instance().isReceiving() ? 4 : 1;
        Object item = getAdapter().get(pos);
        if (item instanceof ItemEcgAnalysisVModel) {
            dateStart = ((ItemEcgAnalysisVModel) item).getEcgItem().dateStart;
        }

        return LLPersistenceDataManager.sharedInstance().getHistoryEcgItems(dateStart, ECG_LIST_LOAD_NUM, 1);
    }


    /**
     * Builds a new divider on each call, so every divider row is its own object; indexOfItem
     * compares rows by identity.
     */
    private DividerViewModel getDivider() {
        return DividerViewModel.Builder().src(R.color.bg_dc).build();
    }

    /**
     * Answers the item and graph callbacks from the shared CurHourSet state, not from the rows in
     * the list.
     */
    @Override
    public boolean isReceiving() {
        return CurHourSet.instance().isReceiving();
    }

    @Override
    public void onInitFinish() {
        // Rebinds rows 0 and 1, which are the history header and first item, or the live header
        // and live item.
        getAdapter().notifyItemRangeChanged(0, 2);
    }

    /**
     * Deletes the record on the server first; the row leaves the list only on success.
     */
    @Override
    public void onDeleted(final BaseViewHolder viewHolder) {
        // The position is read when the delete is requested. The success handler does not reuse
        // it, because rows may move before the reply arrives.
        final int pos = viewHolder.getAdapterPosition();
        final ItemEcgAnalysisVModel vm = (ItemEcgAnalysisVModel) getAdapter().get(pos);
        if (vm == null) {
            return;
        }
        LLViewDataHistoryEcgItem ecgItem = vm.getHistoryEcgItem();
        if (ecgItem == null) {
            return;
        }

        LDEcgHistory.deleteEcgRecord(ecgItem.dataItemId, new LDEcgHistory.DeleteEcgRecordRes() {
            @Override
            public void onSuccess() {
                super.onSuccess();
                // The row is looked up again, since rows may have moved while the request ran;
                // removeEcgItem also drops the divider after it.
                int curPos = indexOfItem(vm);
                if (curPos >= 0) {
                    removeEcgItem(curPos);
                }

                // Deleting the record being shown moves the graph to row 1.
                if (vm.isSelected()) {
                    selectFirstItem();
                }

                toggleEmptyView();
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                super.onFailure(errorCode, errorMsg);
                // Server-side refusal: its message is shown and the row stays in the list.
                ToastHelper.showMessage(getContext(), errorMsg);
            }

            @Override
            public void onRequestFailure(int statusCode, Header[] headers, Throwable
                    throwable, JSONObject errorResponse) {
                super.onRequestFailure(statusCode, headers, throwable, errorResponse);
                // Transport failure: the exception message is shown and the row stays in the list.
                ToastHelper.showMessage(getContext(), throwable.getMessage());
            }
        });
    }

    /**
     * Linear search by reference. It returns -1 when the object is no longer in the adapter, for
     * instance after a rebuild cleared it.
     */
    private int indexOfItem(Object vm) {
        for (int i = 0; i < getAdapter().size(); i++) {
            if (getAdapter().get(i) == vm) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Removes a row and the divider after it. A row must follow pos; otherwise nothing is removed.
     */
    private void removeEcgItem(int pos) {
        int adapterSize = getAdapter().size();
        if ((pos + 1) >= adapterSize) {
            return;
        }

        // remove ItemEcgAnalysisVModel and divider
        for (int i = ITEM_SIZE - 1; i >= 0; i--) {
            getAdapter().remove(pos + i);
        }

        getAdapter().notifyItemRangeRemoved(pos, ITEM_SIZE);

        // A selection at or below pos moves up two rows. If the removed row itself was selected,
        // the index now points two rows higher.
        if (selectedPosition >= pos) {
            selectedPosition -= ITEM_SIZE;
        }
    }

    @Override
    public void onSelected(BaseViewHolder viewHolder, int selectedType, List<Integer> indexList, String errorType, boolean isReceive) {
        // Converts the clicked holder to its current adapter position; -1 comes through when the
        // holder has left the adapter.
        onSelected(viewHolder.getAdapterPosition(), selectedType, indexList, errorType, isReceive);
    }

    /**
     * Shows the chosen row's ECG in the graph. The live row shows live data. A history row shows
     * its stored files when they are on the device; otherwise they are downloaded, directly on
     * Wi-Fi or after a confirmation dialog on other networks, and this method runs again once the
     * download is done.
     */
    private void onSelected(final int position, final int selectedType, final List<Integer> indexList, final String errorType, final boolean isReceive) {

        logger.i("onSelected:selectedPosition:" + selectedPosition);
        logger.i("onSelected:position:" + position);
        // -1 is the position of a holder no longer in the adapter; the current selection stays.
        if (position == -1) {
            return;
        }
        // The old row's highlight is cleared before the new one is taken. resetSelectedItem
        // restores it if the new choice cannot be shown.
        if (position != selectedPosition && selectedPosition != DEFAULT_SELECTED_POSITION) {
            cleanSelectedItem();
        }

        // The cast assumes the position holds an item row, which holds for clicks on item rows and
        // for selectItem's checked index.
        final ItemEcgAnalysisVModel mEcgItem = (ItemEcgAnalysisVModel) getAdapter().get(position);

        final boolean isReceived = mEcgItem.isReceived();

        if (isReceived) {
            // The live row needs no files; the graph just redraws the current live data.
            selectedPosition = position;
            ecgGraphVModel.refreshECGCurData();
            return;
        }


        final ItemEcgAnalysisVModel itemEcgAnalysisVModel = (ItemEcgAnalysisVModel) getAdapter().get(position);
        final LLViewDataHistoryEcgItem ecgItem = itemEcgAnalysisVModel.getHistoryEcgItem();

        if (LDEcgHistory.isEcgFilesExistForMySelf(ecgItem.dataItemId)) {

            // selectedPosition changes only once the files exist, so during a download it still
            // names the previous row.
            selectedPosition = position;

            ecgGraphVModel.changeECGDataToHis(mEcgItem.getHistoryEcgItem(),
                    new ECGView.OnChangeDataToHisListener() {
                        @Override
                        public void onSucceed() {
                            // With selectedType CLICK_ERROR, the chosen indexes are sent on the bus under
                            // errorType, or the live flag when none were given. selectItem passes
                            // -1, so automatic selections send nothing.
                            if (selectedType == ItemEcgAnalysisVModel.CLICK_ERROR) {
                                if (indexList != null) {
                                    RxBus.getDefault().send(indexList, errorType);
                                }else {
                                    RxBus.getDefault().send(isReceived, errorType);
                                }
                            }
                        }
                    });
        } else {

            if (hasNetwork()) {
                if (isWifi()) {
                    // On Wi-Fi the download starts without asking.
                    downloadMyData(position, ecgItem, selectedType, indexList, errorType, isReceive);
                } else {
                    // On other networks the user confirms the download first.
                    showDownloadMyDataDialog(position, getString(R.string.relative_ecg_friend_data_content),
                            ecgItem, selectedType, indexList, errorType, isReceive);
                }
            } else {
                showNoNetworkToast();
                // Without a connection, the new row is un-highlighted and the old one highlighted
                // again; selectedPosition still names the old row.
                resetSelectedItem(position);
            }
        }
    }

    /**
     * Shows a loading dialog and fetches the record's files. On success, the whole selection runs
     * again for the same position and, with the files now on the device, takes the graph branch.
     */
    private void downloadMyData(final int position, final LLViewDataHistoryEcgItem ecgItem, final int
            selectedType, final List<Integer> indexList, final String errorType, final boolean isReceive) {
        LoadingHelper.showMaterLoading(getContext(), getString(R.string.relative_ecg_downloading));

        downloadMyDataObservable(ecgItem)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxVMLifecycle.bindViewModel(this))
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        onSelected(position, selectedType, indexList, errorType, isReceive);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        logger.i("onRefreshFailure:run failure");
                        // The previous highlight comes back and the clicked row loses its
                        // highlight.
                        resetSelectedItem(position);
                        LoadingHelper.hideMaterLoading();
                        ToastHelper.showMessage(getContext(), throwable.getMessage());

                        toggleEmptyView();
                    }
                });
    }

    private Observable<Void> downloadMyDataObservable(final LLViewDataHistoryEcgItem item) {

        // Wraps the callback download in an Observable that emits a single null and completes on
        // success, or errors with the server message on failure.
        return Observable.fromAsync(new Action1<AsyncEmitter<Void>>() {
            @Override
            public void call(final AsyncEmitter<Void> voidAsyncEmitter) {
                LDEcgHistory.getEcgFilesForMySelf(item, new LDEcgHistory.GetEcgDetailFilesFriendRes() {
                    @Override
                    public void onSuccess() {
                        super.onSuccess();
                        voidAsyncEmitter.onNext(null);
                        voidAsyncEmitter.onCompleted();
                    }

                    @Override
                    public void onFailure(String msg) {
                        super.onFailure(msg);
                        voidAsyncEmitter.onError(new Exception
                                (msg));
                    }
                });
            }
        }, AsyncEmitter.BackpressureMode.NONE);
    }


    /**
     * Confirming starts the download with the same selection arguments. Cancelling restores the
     * old highlight and shows a cancel toast.
     */
    private void showDownloadMyDataDialog(final int position, String content, final LLViewDataHistoryEcgItem
            ecgItem, final int selectedType, final List<Integer> indexList, final String errorType, final boolean
            isReceive) {
        LDialogUtils.showDownloadMyDataDialog(getContext(), content, new MaterialDialog
                .SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                downloadMyData(position, ecgItem, selectedType, indexList, errorType, isReceive);
            }
        }, new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                resetSelectedItem(position);
                showDownloadCancel();
            }
        });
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
        ToastHelper.showMessage(getContext(), getString(R.string.relative_ecg_download_cancel));
    }



    /**
     * Undoes a failed selection change. The row at selectedPosition, whose highlight onSelected
     * cleared, is highlighted again, and the row at position is un-highlighted. Each item is
     * written back at its own index after the change.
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
     * Un-highlights the selected row when the index is in range and holds an item.
     * selectedPosition itself is left for the caller to replace.
     */
    public void cleanSelectedItem() {
        if (selectedPosition < getAdapter().size() && selectedPosition >= 0 && getAdapter()
                .get(selectedPosition)
                instanceof ItemEcgAnalysisVModel) {
            ItemEcgAnalysisVModel item = (ItemEcgAnalysisVModel) getAdapter().get(selectedPosition);
            item.setSelected(false);

            getAdapter().set(selectedPosition, item);
        }
    }


    /**
     * Highlights and opens the item at index, or at index+1 when index holds a header or divider.
     * A selectedType of -1 means nothing is sent on the bus. Example: with the live group present,
     * row 3 is the history header, so row 4 is selected.
     */
    private void selectItem(int index) {
        if (index < 0 || index >= getAdapter().size()) {
            return;
        }

        if (getAdapter().get(index) instanceof ItemEcgAnalysisVModel) {
            ((ItemEcgAnalysisVModel) getAdapter().get(index)).setSelected(true);
            onSelected(index, -1, null, null, false);
        } else if ((index + 1) < getAdapter().size() && (getAdapter().get(index + 1) instanceof
                ItemEcgAnalysisVModel)) {
            ((ItemEcgAnalysisVModel) getAdapter().get(index + 1)).setSelected(true);
            onSelected(index + 1, -1, null, null, false);
        }
    }


    private void selectFirstItem() {
        // Both constants are 1, so this always targets row 1: the live item while receiving,
        // otherwise the first history item.
        int index = CurHourSet.instance().isReceiving() ? ITEM_POSITION_OFFSET : ITEM_HEADER_SIZE_HIS;
        selectItem(index);
    }


    @Override
    public void changeToPreviousData() {
        // Steps one entry up through a confirmation dialog. The target is two rows above the
        // selection. selectItem ignores it when neither that row nor the next holds an item; from
        // row 1, for example, the target -1 is out of range.
        if (selectedPosition > 0) {
            showChangeToPreviousDataDialog();
        }
    }

    @Override
    public void changeToNextData() {
        // Steps one entry down when the selection is above the last two rows. A target on the
        // load-more row has a divider after it, so selectItem does nothing there.
        if (selectedPosition < (getAdapter().size() - ITEM_SIZE)) {
            showChangeToNextDataDialog();
        }
    }

    @Override
    public void clickToRefresh() {
        // Refresh from the graph reselects row 1 and redraws it.
        selectFirstItem();
    }

    private void showChangeToPreviousDataDialog() {
        new MaterialDialog.Builder(getContext()).title(getString(R.string.change_ecg_data_to_previous))
                .positiveText(getString(R.string.ok))
                .negativeText(getString(R.string.cancel))
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        int index = selectedPosition - ITEM_SIZE;
                        selectItem(index);
                    }
                })
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.cancel();
                    }
                }).build().show();
    }


    private void showChangeToNextDataDialog() {
        new MaterialDialog.Builder(getContext()).title(getString(R.string.change_ecg_data_to_next))
                .positiveText(getString(R.string.ok))
                .negativeText(getString(R.string.cancel))
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        int index = selectedPosition + ITEM_SIZE;
                        selectItem(index);
                    }
                })
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.cancel();
                    }
                }).build().show();
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        // The swipe spinner stops at once. New data comes from the scroll listener when the list
        // rests at its top edge.
        getSwipeRefreshLayout().setRefreshing(false);
    }

    @Override
    public void onLoadMorePrevious(BaseViewHolder viewHolder) {
        Log.d("EcgAnalysisVModel", "[onLoadMorePrevious] position " + viewHolder.getAdapterPosition());
        // Pressing the load-more row reads older items from the local store only, with no network
        // sync first, unlike scrolling to the bottom.
        loadMorePrevData();
    }
}
