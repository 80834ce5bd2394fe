/*
 * Runs a weekly heart-rate analysis report screen: it picks a week, loads that week's graph point
 * set and a subhealth summary, and shows either an empty tip or the recovery, pressure and RRI
 * histogram sections. onViewAttached creates and binds the child view models, loads the newest
 * week with data, and subscribes to RxBus events for sync start, sync end, refresh requests and
 * device disconnection. Week navigation runs loadWeekData first, which writes mWeekStart/mWeekEnd
 * and updates the config child's arrows, then loadSubhealthData for those bounds, then
 * setSubhealthItem on the main thread. Because the subhealth step reads the week fields only when
 * flatMap runs, it always sees the bounds set by the preceding step of the same chain. The child
 * view models call back into this class to change the data filter, switch to real-time data or
 * move one week back or forward.
 */
package cn.dranorex.ldhealth.viewmodel.hr;

import android.databinding.ObservableBoolean;
import android.util.Log;
import android.view.View;

import cn.nortevex.ldlogic.BusinessLogicLayer.LLPersistenceDataManager;
import cn.nortevex.ldlogic.BusinessLogicLayer.Subhealth.LDSubhealthHistory;
import cn.nortevex.ldlogic.BusinessLogicLayer.ViewData.LDViewDataSubhealthItem;
import cn.nortevex.ldlogic.BusinessLogicLayer.ViewData.LLViewDataHistoryHrItem;
import cn.nortevex.ldlogic.DataAccessLayer.Model.Device.LLModelDevice;
import cn.nortevex.llog.Llog;
import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.databinding.FragmentAnalysisReportHrBinding;
import cn.dranorex.ldhealth.model.hr.ItemAnalysisReportHrGraphPointSet;
import cn.dranorex.ldhealth.model.hr.ItemAnalysisReportHrGraphPointSetCurrent;
import cn.dranorex.ldhealth.model.hr.ItemAnalysisReportHrGraphPointSetHistory;
import cn.dranorex.ldhealth.rxbus.RxBus;
import cn.dranorex.ldhealth.rxbus.RxReceiver;

import io.galvafen.library.rx.RxActions;
import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.ViewModelHelper;
import io.galvafen.library.viewmodel.view.ActivityInterface;
import io.galvafen.utils.common.LoadingHelper;
import io.galvafen.utils.common.ToastHelper;
import io.galvafen.utils.util.date.DateUtils;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Actions;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Acts as the parent view model for the fragment layout and as the callback target of the config
 * and graph child view models, which call onDataTypeChanged, onChangeToRealtimeData and the week
 * navigation methods.
 */
public class AnalysisReportHrVM
        extends BaseViewModel<ActivityInterface<FragmentAnalysisReportHrBinding>>
        implements ItemAnalysisReportHrConfigVM.AnalysisReportHrConfigInterface,
        ItemAnalysisReportHrGraphVM.AnalysisReportHrGraphInterface {

    private static final String TAG = "AnalysisReportHrVM";

    /**
     * Starts true so the empty tip is visible until a subhealth item arrives.
     */
    private ObservableBoolean showEmptyTip = new ObservableBoolean(true);
    /**
     * These four section flags start hidden and are always switched together, opposite to
     * showEmptyTip, both in setSubhealthItem and in the data-type filter result.
     */
    private ObservableBoolean showRecovery = new ObservableBoolean(false);
    private ObservableBoolean showPressure = new ObservableBoolean(false);
    private ObservableBoolean showRriHistogram = new ObservableBoolean(false);
    private ObservableBoolean showRriDiffHistogram = new ObservableBoolean(false);

    /**
     * Child view models are created in initView, which runs first in onViewAttached; the callbacks
     * and loaders below use them and depend on that order.
     */
    private ItemAnalysisReportHrConfigVM mConfigVM;
    private ItemAnalysisReportHrHistoryVM mHrHistoryVM;
    private ItemAnalysisReportRecoveryVM mRecoveryVM;
    private ItemAnalysisReportPressureVM mPressureVM;
    private ItemAnalysisReportRriHistogramVM mRriHistogramVM;
    private ItemAnalysisReportRriDiffHistogramVM mRriDiffHistogramVM;

    /**
     * Taken from a static instance() accessor and used only when the displayed week contains the
     * current time.
     */
    private ItemAnalysisReportHrGraphPointSetCurrent mPointSetCurrent;
    /**
     * A fresh history point set per attach, refilled through reloadData for whichever past week is
     * shown.
     */
    private ItemAnalysisReportHrGraphPointSetHistory mPointSetHistory;


    /**
     * Last unfiltered summary stored by setSubhealthItem; onDataTypeChanged filters from this copy
     * and never overwrites it, so going back to ALL restores the full data.
     */
    private LDViewDataSubhealthItem mSubhealthItem;

    /**
     * Set at sync end to force the next refresh event past the 60-second throttle, and cleared
     * after that refresh succeeds.
     */
    private boolean mIsNeedRefresh;
    private Subscription mRefreshSub;

    /**
     * Wall-clock ms of the last accepted refresh; starting at 0 lets the first refresh event
     * through, because the current time minus 0 is far above 60000.
     */
    private long mLoadTimeSubhealth = 0;

    /**
     * Bounds of the displayed week, written by loadWeekData's map on an io thread, by
     * loadLastWeekData and by onChangeToRealtimeData, and read when the subhealth query is built.
     */
    private long mWeekStart = 0;
    private long mWeekEnd = 0;

    //如果当前的数据在本周内，跟新数据的时候就是用PointSetCurrent，否则使用PointSetHistory
    private boolean mIsCurrentShowThisWeek;
    /**
     * Together with mRefreshSub, these bus subscriptions are released in onDestroy.
     */
    private Subscription mHrSyncBeginSub;
    private Subscription mHrSyncEndSub;
    private Subscription mDeviceDisconnectedSub;

    /**
     * Builds the children, prepares both point sets, schedules the first load, then listens for
     * the bus events that drive syncing and refreshing.
     */
    @Override
    public void onViewAttached(View view) {
        initView();
        // Point sets must exist before any load runs, because loadWeekData returns one of these
        // fields.
        mPointSetCurrent = ItemAnalysisReportHrGraphPointSetCurrent.instance();
        mPointSetHistory = new ItemAnalysisReportHrGraphPointSetHistory();
        // Posting defers the first load to the view's message queue, so it runs after attachment
        // finishes and the children are bound.
        view.post(new Runnable() {
            @Override
            public void run() {
                loadLastWeekData();
            }
        });

        // Refresh requests carry a Boolean; the sync-end handler below sends true on this key.
        mRefreshSub = RxBus.getDefault().receiveEvent(Boolean.class, "param_hr_report_refresh")
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxReceiver<Boolean>() {
                    @Override
                    protected void onReceive(Boolean aBoolean) {
                        // Proceeds only for true, and only when more than 60000 ms have passed
                        // since the last accepted refresh or a refresh is forced. For example,
                        // with the last refresh at 100000 and an event at 130000, the gap is
                        // 30000, so the event is ignored unless mIsNeedRefresh is set.
                        if (aBoolean && ((System.currentTimeMillis() - mLoadTimeSubhealth) > 1000 * 60 || mIsNeedRefresh)) {
                            // The timestamp is recorded before the load starts, so another event
                            // within a minute is throttled even while this load is still running.
                            mLoadTimeSubhealth = System.currentTimeMillis();
                            // Uses the bounds currently shown; after success the view is moved
                            // back to the newest week by loadLastWeekData, which queries the
                            // summary again for those bounds.
                            loadSubhealthData(mWeekStart, mWeekEnd)
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new Action1<LDViewDataSubhealthItem>() {
                                        @Override
                                        public void call(LDViewDataSubhealthItem item) {
                                            setSubhealthItem(item);
                                            // Hides the loading dialog opened by the sync-begin
                                            // handler.
                                            LoadingHelper.hideMaterLoading();
                                            mIsNeedRefresh = false;
                                            loadLastWeekData();
                                            Log.d(TAG, "刷新UI成功");
                                        }
                                    }, new Action1<Throwable>() {
                                        @Override
                                        public void call(Throwable throwable) {
                                            // On failure the force flag stays set, so the next
                                            // refresh event is not throttled.
                                            LoadingHelper.hideMaterLoading();
                                            Llog.printErrStackTrace(TAG, throwable);
                                            ToastHelper.showMessage(getContext(), R.string.hr_sync_fail);
                                            Log.d(TAG, "刷新UI失败");
                                        }
                                    });
                        }
                    }
                });
        // Only opens the loading dialog; it is closed by the refresh result, a sync-end error, or
        // a device disconnection.
        mHrSyncBeginSub = RxBus.getDefault().receiveEvent(Boolean.class, "params_hr_sync_begin")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean event) {
                        LoadingHelper.showMaterLoading(getContext(), getString(R.string.hr_sync_begin));
                        Log.d(TAG, "开始同步数据");
                    }
                }).subscribe(Actions.empty(), RxActions.printThrowable());

        // The String payload is a message to show; an empty string skips the toast but still
        // triggers the refresh.
        mHrSyncEndSub = RxBus.getDefault().receiveEvent(String.class, "params_hr_sync_end")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Action1<String>() {
                    @Override
                    public void call(String event) {
                        if (event.length() > 0) {
                            ToastHelper.showMessage(getContext(), event);
                        }
                        // The flag is set before the refresh event is sent so that the refresh
                        // receiver bypasses its 60-second throttle.
                        mIsNeedRefresh = true;
                        Log.d(TAG, "同步成功");
                        RxBus.getDefault().send(true, "param_hr_report_refresh");
                    }
                }).subscribe(Actions.empty(), new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        RxActions.printThrowable().call(throwable);
                        LoadingHelper.hideMaterLoading();
                        ToastHelper.showMessage(getContext(), R.string.hr_sync_fail);

                    }
                });

        //隐藏loading框
        mDeviceDisconnectedSub = RxBus.getDefault().receiveEvent(LLModelDevice.class, "device_disconnected")
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxReceiver<LLModelDevice>() {
                    @Override
                    protected void onReceive(LLModelDevice llModelDevice) {
                        LoadingHelper.hideMaterLoading();
                    }
                });

    }

    /**
     * Only the four bus subscriptions are released; the one-shot load chains are not stored in
     * fields.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        RxBus.unSubscribe(mRefreshSub);
        RxBus.unSubscribe(mHrSyncBeginSub);
        RxBus.unSubscribe(mHrSyncEndSub);
        RxBus.unSubscribe(mDeviceDisconnectedSub);
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.fragment_analysis_report_hr;
    }

    /**
     * Shows the real-time point set when it reports received data; otherwise falls back to the
     * newest week with stored data.
     */
    @Override
    public void onChangeToRealtimeData() {
        if (mPointSetCurrent != null && mPointSetCurrent.getReceiveStatus()) { //如果点集已经被获取
            LoadingHelper.showMaterLoading(getContext(), getString(R.string.loading));
            //实时心率
            Observable.just(mPointSetCurrent)
                    .subscribeOn(Schedulers.computation())
                    .doOnNext(new Action1<ItemAnalysisReportHrGraphPointSetCurrent>() {
                        @Override
                        public void call(ItemAnalysisReportHrGraphPointSetCurrent pointSetCurrent) {
                            // Here the week bounds come from the point set itself rather than from
                            // the calendar or a stored history item.
                            mWeekStart = pointSetCurrent.startTime();
                            mWeekEnd = pointSetCurrent.endTime();
                            // Resets the filter to ALL and turns off the next-week arrow for the
                            // real-time view.
                            mConfigVM.setDataType(ItemAnalysisReportHrConfigVM.DATA_TYPE_ALL);
                            mConfigVM.setWeekTime(mWeekStart, mWeekEnd);
                            mConfigVM.setHasDataAfter(false);
                            mHrHistoryVM.setData(pointSetCurrent);
                        }
                    }).flatMap(new Func1<ItemAnalysisReportHrGraphPointSetCurrent, Observable<LDViewDataSubhealthItem>>() {
                @Override
                public Observable<LDViewDataSubhealthItem> call(ItemAnalysisReportHrGraphPointSetCurrent pointSetCurrent) {
                    // Runs after doOnNext has written mWeekStart/mWeekEnd, so the query uses the
                    // point set's bounds.
                    return loadSubhealthData(mWeekStart, mWeekEnd);
                }
            }).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<LDViewDataSubhealthItem>() {
                        @Override
                        public void call(LDViewDataSubhealthItem item) {
                            setSubhealthItem(item);
                            // Updates only the previous-week arrow; see refreshHistoryDataState.
                            refreshHistoryDataState();
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            Llog.printErrStackTrace(TAG, throwable);
                            LoadingHelper.hideMaterLoading();
                        }
                    }, new Action0() {
                        @Override
                        public void call() {
                            LoadingHelper.hideMaterLoading();
                        }
                    });
        } else {
            //点集是空的，显示最近的一周
            loadLastWeekData();
        }
    }

    /**
     * Redraws the graph with the new filter right away, then recomputes the summary sections from
     * the stored unfiltered item.
     */
    @Override
    public void onDataTypeChanged(int dataTypeOld, final int dataTypeNew) {
        //dataType 为 ALL 0 时，无运动：1，运动时：2
        //更改数据类型，UI更新
        if (mHrHistoryVM != null) {
            mHrHistoryVM.setDataType(dataTypeNew);
        }
        LoadingHelper.showMaterLoading(getContext(), getString(R.string.loading));
        // The item is captured when this method is called; a later setSubhealthItem does not
        // affect this run.
        Observable.just(mSubhealthItem)
                .subscribeOn(Schedulers.computation())
                .filter(new Func1<LDViewDataSubhealthItem, Boolean>() {
                    @Override
                    public Boolean call(LDViewDataSubhealthItem item) {
                        return item != null;
                    }
                })
                .map(new Func1<LDViewDataSubhealthItem, LDViewDataSubhealthItem>() {
                    @Override
                    public LDViewDataSubhealthItem call(LDViewDataSubhealthItem item) {
                        // ALL passes the stored item through unchanged; the other two types
                        // rebuild it from a subset of samples.
                        if (dataTypeNew != ItemAnalysisReportHrConfigVM.DATA_TYPE_ALL) {
                            // Limits the count to the shortest of the three parallel arrays so
                            // every index is valid in all of them; for example, lengths 10, 9 and
                            // 10 give 9.
                            int dataNumOrigin = Math.min(item.rris.length, Math.min(item.rtimestamps.length, item.sports.length));
                            //新数组的长度的统计
                            int dataNumNew = 0;
                            for (int i = 0; i < dataNumOrigin; i++) {
                                // CALM keeps samples whose sports code is at most 2 and EXER keeps
                                // those above 2. The same test is used in both passes, so the
                                // count matches the copy. For example, sports [0,3,2,5] under CALM
                                // keeps indexes 0 and 2, giving a count of 2.
                                if (dataTypeNew == ItemAnalysisReportHrConfigVM.DATA_TYPE_CALM && item.sports[i] <= 2) {
                                    dataNumNew++;
                                } else if (dataTypeNew == ItemAnalysisReportHrConfigVM.DATA_TYPE_EXER && item.sports[i] > 2) {
                                    dataNumNew++;
                                }
                            }
                            //组装新的数据集合
                            short[] rris = new short[dataNumNew];
                            byte[] sports = new byte[dataNumNew];
                            int[] timestamps = new int[dataNumNew];
                            int dataIndex = 0;
                            // The second pass copies matching samples in order, keeping rris,
                            // sports and timestamps aligned by index; the dataIndex bound stops it
                            // once every slot is filled.
                            for (int i = 0; i < dataNumOrigin && dataIndex < dataNumNew; i++) { //遍历原始数据，然后根据筛选的条件，筛选出来
                                if (dataTypeNew == ItemAnalysisReportHrConfigVM.DATA_TYPE_CALM && item.sports[i] <= 2) {
                                    rris[dataIndex] = item.rris[i];
                                    sports[dataIndex] = item.sports[i];
                                    timestamps[dataIndex] = item.rtimestamps[i];
                                    dataIndex++;
                                } else if (dataTypeNew == ItemAnalysisReportHrConfigVM.DATA_TYPE_EXER && item.sports[i] > 2) {
                                    rris[dataIndex] = item.rris[i];
                                    sports[dataIndex] = item.sports[i];
                                    timestamps[dataIndex] = item.rtimestamps[i];
                                    dataIndex++;
                                }
                            }
                            // Recomputes scores from the filtered arrays; ectopicTimestamps is
                            // passed from the original item without filtering.
                            LDSubhealthHistory subhealthHistory = new LDSubhealthHistory();
                            // Only the local variable is replaced, so mSubhealthItem keeps the
                            // unfiltered data.
                            item = subhealthHistory.calSubhealthItem(rris, timestamps, sports, item.ectopicTimestamps);
                        }
                        return item;
                    }
                })
                .subscribe(new Action1<LDViewDataSubhealthItem>() {
                    @Override
                    public void call(LDViewDataSubhealthItem item) {
                        //更新页面， 如果item == null 显示EmptyTip
                        if (item == null) {
                            setShowEmptyTip(true);
                            setShowRecovery(false);
                            setShowPressure(false);
                            setShowRriHistogram(false);
                            setShowRriDiffHistogram(false);
                        } else {
                            setShowEmptyTip(false);
                            setShowRecovery(true);
                            setShowPressure(true);
                            setShowRriHistogram(true);
                            setShowRriDiffHistogram(true);
                            mRecoveryVM.setScore(item.score_recovery);
                            mPressureVM.setScore(item.score_stress);
                            mRriHistogramVM.setRris(item.rris);
                            mRriDiffHistogramVM.setRris(item.rris);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Llog.printErrStackTrace(TAG, throwable);
                        LoadingHelper.hideMaterLoading();
                    }
                }, new Action0() {
                    @Override
                    public void call() {
                        LoadingHelper.hideMaterLoading();
                    }
                });

    }

    /**
     * Moves to the week of the latest stored item before the current week start. If none exists,
     * loadWeekData emits nothing, the chain completes, and only the loading dialog is closed,
     * leaving the view unchanged.
     */
    @Override
    public void onLoadPrevWeekData() {
        LoadingHelper.showMaterLoading(getContext(), getString(R.string.loading));
        loadWeekData(mWeekStart, 0)
                .doOnNext(new Action1<ItemAnalysisReportHrGraphPointSet>() {
                    @Override
                    public void call(ItemAnalysisReportHrGraphPointSet pointSet) {
                        // Only the history set is reloaded for the new bounds; the real-time set
                        // is passed to the graph as it is.
                        if (pointSet instanceof ItemAnalysisReportHrGraphPointSetHistory) {
                            pointSet.reloadData(mWeekStart, mWeekEnd);
                        }
                        // Graph data is set on the io thread, before the summary query runs.
                        mHrHistoryVM.setData(pointSet);
                    }
                }).flatMap(new Func1<ItemAnalysisReportHrGraphPointSet, Observable<LDViewDataSubhealthItem>>() {
            @Override
            public Observable<LDViewDataSubhealthItem> call(ItemAnalysisReportHrGraphPointSet pointSet) {
                return loadSubhealthData(mWeekStart, mWeekEnd);
            }
        }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<LDViewDataSubhealthItem>() {
                    @Override
                    public void call(LDViewDataSubhealthItem item) {
                        setSubhealthItem(item);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Llog.printErrStackTrace(TAG, throwable);
                        LoadingHelper.hideMaterLoading();
                    }
                }, new Action0() {
                    @Override
                    public void call() {
                        LoadingHelper.hideMaterLoading();
                    }
                });
    }

    /**
     * Mirrors onLoadPrevWeekData, but uses direction 1 from the current week end, so it finds the
     * earliest following week with stored data.
     */
    @Override
    public void onLoadNextWeekData() {
        LoadingHelper.showMaterLoading(getContext(), getString(R.string.loading));
        loadWeekData(mWeekEnd, 1)
                .doOnNext(new Action1<ItemAnalysisReportHrGraphPointSet>() {
                    @Override
                    public void call(ItemAnalysisReportHrGraphPointSet pointSet) {
                        if (pointSet instanceof ItemAnalysisReportHrGraphPointSetHistory) {
                            pointSet.reloadData(mWeekStart, mWeekEnd);
                        }
                        mHrHistoryVM.setData(pointSet);
                    }
                }).flatMap(new Func1<ItemAnalysisReportHrGraphPointSet, Observable<LDViewDataSubhealthItem>>() {
            @Override
            public Observable<LDViewDataSubhealthItem> call(ItemAnalysisReportHrGraphPointSet pointSet) {
                return loadSubhealthData(mWeekStart, mWeekEnd);
            }
        }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<LDViewDataSubhealthItem>() {
                    @Override
                    public void call(LDViewDataSubhealthItem item) {
                        setSubhealthItem(item);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Llog.printErrStackTrace(TAG, throwable);
                        LoadingHelper.hideMaterLoading();
                    }
                }, new Action0() {
                    @Override
                    public void call() {
                        LoadingHelper.hideMaterLoading();
                    }
                });
    }

    /**
     * The config child starts on the calendar week containing now. Each child is bound into its
     * included layout of the fragment binding, so getView() must already return the attached view.
     */
    private void initView() {
        mConfigVM = new ItemAnalysisReportHrConfigVM(DateUtils.getWeekStartTimestamp(System.currentTimeMillis())
                , DateUtils.getWeekEndTimestamp(System.currentTimeMillis()));
        mConfigVM.setConfigCallback(this);
        mHrHistoryVM = new ItemAnalysisReportHrHistoryVM();
        mHrHistoryVM.setHrGraphCallback(this);
        mRecoveryVM = new ItemAnalysisReportRecoveryVM();
        mPressureVM = new ItemAnalysisReportPressureVM();
        mRriHistogramVM = new ItemAnalysisReportRriHistogramVM();
        mRriDiffHistogramVM = new ItemAnalysisReportRriDiffHistogramVM();

        ViewModelHelper.bind(getView().getBinding().includeConfig, this, mConfigVM);
        ViewModelHelper.bind(getView().getBinding().includeHrHistory, this, mHrHistoryVM);
        ViewModelHelper.bind(getView().getBinding().includeRecovery, this, mRecoveryVM);
        ViewModelHelper.bind(getView().getBinding().includePressure, this, mPressureVM);
        ViewModelHelper.bind(getView().getBinding().includeRriHistogram, this, mRriHistogramVM);
        ViewModelHelper.bind(getView().getBinding().includeRriDiffHistogram, this, mRriDiffHistogramVM);
    }

    /**
     * Starts from the calendar week and then asks for the latest item before its end. If this week
     * has no data but an earlier week does, loadWeekData's map moves the bounds to that earlier
     * week.
     */
    private void loadLastWeekData() {
        LoadingHelper.showMaterLoading(getContext(), getString(R.string.loading));
        //最新的一周统计数据
        mWeekStart = DateUtils.getWeekStartTimestamp(System.currentTimeMillis());
        mWeekEnd = DateUtils.getWeekEndTimestamp(System.currentTimeMillis());
        mConfigVM.setWeekTime(mWeekStart, mWeekEnd);
        loadWeekData(mWeekEnd, 0)
                .doOnNext(new Action1<ItemAnalysisReportHrGraphPointSet>() {
                    @Override
                    public void call(ItemAnalysisReportHrGraphPointSet pointSet) {
                        // Unlike the prev/next handlers, this reloads whichever point set is
                        // returned, including the real-time one.
                        pointSet.reloadData(mWeekStart, mWeekEnd);
                        mHrHistoryVM.setData(pointSet);
                    }
                }).flatMap(new Func1<ItemAnalysisReportHrGraphPointSet, Observable<LDViewDataSubhealthItem>>() {
            @Override
            public Observable<LDViewDataSubhealthItem> call(ItemAnalysisReportHrGraphPointSet pointSet) {
                return loadSubhealthData(mWeekStart, mWeekEnd);
            }
        }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<LDViewDataSubhealthItem>() {
                    @Override
                    public void call(LDViewDataSubhealthItem item) {
                        setSubhealthItem(item);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Llog.printErrStackTrace(TAG, throwable);
                        LoadingHelper.hideMaterLoading();
                    }
                }, new Action0() {
                    @Override
                    public void call() {
                        LoadingHelper.hideMaterLoading();
                    }
                });
    }

    /**
     * 刷新history状态 hasDataBefore
     * 在刷新page的时候使用
     */
    private void refreshHistoryDataState() {
        boolean hasDataBefore = false;
        // The lookup uses the calendar week start of the real-time set's start time, so it finds
        // data before that whole week.
        LLViewDataHistoryHrItem beforeViewDataHistoryHrItem = LLPersistenceDataManager.sharedInstance().getLatestHistoryHrItemBeforeTime(DateUtils.getWeekStartTimestamp(mPointSetCurrent.startTime()));
        if (beforeViewDataHistoryHrItem != null) {
            hasDataBefore = true;
            mConfigVM.setHasDataBefore(hasDataBefore);
        }
    }


    /**
     * Finds one stored history item relative to time: direction 0 asks for the latest before it,
     * and any other value asks for the latest after it. A null result is filtered out, giving an
     * empty observable that just completes. The map step has side effects on the week fields and
     * the config child, run on an io thread.
     */
    private Observable<ItemAnalysisReportHrGraphPointSet> loadWeekData(final long time, final int direction) {
        return Observable.just(time)
                .subscribeOn(Schedulers.io())
                .map(new Func1<Long, LLViewDataHistoryHrItem>() {
                    @Override
                    public LLViewDataHistoryHrItem call(Long time) {
                        if (direction == 0) {
                            return LLPersistenceDataManager.sharedInstance().getLatestHistoryHrItemBeforeTime(time);
                        } else {
                            return LLPersistenceDataManager.sharedInstance().getLatestHistoryHrItemAfterTime(time);
                        }
                    }
                })
                .filter(new Func1<LLViewDataHistoryHrItem, Boolean>() {
                    @Override
                    public Boolean call(LLViewDataHistoryHrItem llViewDataHistoryHrItem) {
                        return llViewDataHistoryHrItem != null;
                    }
                }).map(new Func1<LLViewDataHistoryHrItem, ItemAnalysisReportHrGraphPointSet>() {
                    @Override
                    public ItemAnalysisReportHrGraphPointSet call(LLViewDataHistoryHrItem llViewDataHistoryHrItem) {
                        //设置当前周的开始结束时间
                        mWeekStart = DateUtils.getWeekStartTimestamp(llViewDataHistoryHrItem.dateStart);
                        mWeekEnd = DateUtils.getWeekEndTimestamp(llViewDataHistoryHrItem.dateStart);
                        mConfigVM.setWeekTime(mWeekStart, mWeekEnd);
                        //默认是全部数据
                        mConfigVM.setDataType(ItemAnalysisReportHrConfigVM.DATA_TYPE_ALL);
                        //检查这一周前后是否有数据, 更新左右箭头显示的状态
                        if (LLPersistenceDataManager.sharedInstance().getLatestHistoryHrItemBeforeTime(mWeekStart) != null) {
                            mConfigVM.setHasDataBefore(true);
                        } else {
                            mConfigVM.setHasDataBefore(false);
                        }
                        LLViewDataHistoryHrItem nextViewDataHistoryHrItem = LLPersistenceDataManager.sharedInstance().getLatestHistoryHrItemAfterTime(mWeekEnd);
                        if (nextViewDataHistoryHrItem != null) {
                            mConfigVM.setHasDataAfter(true);
                        } else {
                            mConfigVM.setHasDataAfter(false);
                        }
                        //如果这一周有当前周，显示实时的点集，如果是纯历史数据的话，就使用历史的点集
                        long currentTime = System.currentTimeMillis();
                        // Inclusive check: the week counts as current when now lies between start
                        // and end, including either edge.
                        mIsCurrentShowThisWeek = mWeekStart <= currentTime && mWeekEnd >= currentTime;
                        if (mIsCurrentShowThisWeek) {
                            return mPointSetCurrent;
                        } else {
                            return mPointSetHistory;
                        }
                    }
                });
    }

    /**
     * @param startTime 开始时间
     * @param endTime   结束时间
     * @return 获取子健康数据
     */
    private Observable<LDViewDataSubhealthItem> loadSubhealthData(final long startTime, final long endTime) {
        return Observable.create(new Observable.OnSubscribe<LDViewDataSubhealthItem>() {
            @Override
            public void call(Subscriber<? super LDViewDataSubhealthItem> subscriber) {
                try {
                    subscriber.onNext(LLPersistenceDataManager.sharedInstance().getSubhealthItem(startTime, endTime));
                    subscriber.onCompleted();
                } catch (Exception e) {
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Getters return the bound ObservableBoolean instances so layouts observe them, and setters
     * only change their values.
     */
    public ObservableBoolean getShowEmptyTip() {
        return showEmptyTip;
    }

    public void setShowEmptyTip(boolean showEmptyTip) {
        this.showEmptyTip.set(showEmptyTip);
    }

    public ObservableBoolean getShowRecovery() {
        return showRecovery;
    }

    public void setShowRecovery(boolean showRecovery) {
        this.showRecovery.set(showRecovery);
    }

    public ObservableBoolean getShowPressure() {
        return showPressure;
    }

    public void setShowPressure(boolean showPressure) {
        this.showPressure.set(showPressure);
    }

    public ObservableBoolean getShowRriHistogram() {
        return showRriHistogram;
    }

    public void setShowRriHistogram(boolean showRriHistogram) {
        this.showRriHistogram.set(showRriHistogram);
    }

    public ObservableBoolean getShowRriDiffHistogram() {
        return showRriDiffHistogram;
    }

    public void setShowRriDiffHistogram(boolean showRriDiffHistogram) {
        this.showRriDiffHistogram.set(showRriDiffHistogram);
    }

    /**
     * Stores the item for later data-type filtering and switches all five flags together. The
     * recovery and stress scores go to their children, and the same rris array feeds both
     * histogram children.
     */
    private void setSubhealthItem(LDViewDataSubhealthItem subhealthItem) {
        this.mSubhealthItem = subhealthItem;
        if (subhealthItem != null) {
            setShowEmptyTip(false);
            setShowRecovery(true);
            setShowPressure(true);
            setShowRriHistogram(true);
            setShowRriDiffHistogram(true);
            mRecoveryVM.setScore(subhealthItem.score_recovery);
            mPressureVM.setScore(subhealthItem.score_stress);
            //传递点的数据
            mRriHistogramVM.setRris(subhealthItem.rris);
            mRriDiffHistogramVM.setRris(subhealthItem.rris);

        } else {
            setShowEmptyTip(true);
            setShowRecovery(false);
            setShowPressure(false);
            setShowRriHistogram(false);
            setShowRriDiffHistogram(false);
        }
    }
}
