/*
 * Shows one day's sport report, built from stored ECG history, as a recycler list: a header item
 * with the day's range and previous/next controls, then one row per activity level whose
 * timeInterval reaches 60. On attach it loads the day of the record that the store returns looking
 * back from the end of today. The header calls onLoadPrevDayData or onLoadNextDayData to step from
 * the shown day in either direction. Each load queries on an io thread, probes the neighbouring
 * records to set the header's arrows, and rebuilds the list on the main thread. Bus events mark
 * the view stale when an ECG measurement starts or ends, and a refresh event reloads from today
 * once more than a minute has passed.
 */
package cn.dranorex.ldhealth.viewmodel.ecg;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import cn.nortevex.ldlogic.BusinessLogicLayer.LLPersistenceDataManager;
import cn.nortevex.ldlogic.BusinessLogicLayer.ViewData.LLViewDataHistoryEcgItem;
import cn.nortevex.ldlogic.BusinessLogicLayer.ViewData.LLViewDataSportReport;
import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.databinding.IncludeHfRecyclerBinding;
import cn.dranorex.ldhealth.rxbus.RxBus;
import cn.dranorex.ldhealth.rxbus.RxReceiver;
import cn.dranorex.ldhealth.viewmodel.base.HFRecyclerViewModel;
import cn.dranorex.ldhealth.viewmodel.base.TextViewModel;

import io.galvafen.library.viewmodel.view.ViewInterface;
import io.galvafen.utils.util.date.DateUtils;

import java.util.ArrayList;
import java.util.Date;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class EcgSportReportViewModel extends HFRecyclerViewModel<ViewInterface<IncludeHfRecyclerBinding>> implements ItemSportReportHeaderVM.AnalysisSportReportConfigInterface {
    /**
     * Static, so the label array is read from resources once and shared by all instances; through
     * safeSportStatus, indexes 0 to 3 label levels 1 to 4.
     */
    private static String[] mSportStatus;
    /**
     * A single header item is reused across loads; it is re-inserted at position 0 on each
     * successful load and calls back into this class to step between days.
     */
    private ItemSportReportHeaderVM mHeaderConfigVM;
    /**
     * Time of the last refresh-triggered reload. At 0, the first refresh event passes the
     * one-minute check, because the initial load from onViewAttached does not set it.
     */
    private long mLoadTime = 0;
    private Subscription mRefreshSub, mEcgStartSub, mEcgEndSub, mLoadSub;
    /**
     * Set when an ECG measurement starts or ends, so that a refresh can reload even while another
     * day is on screen.
     */
    private boolean mIsNeedRefresh = false;

    /**
     * Inclusive millisecond bounds of the day on screen; used for the today check and as the
     * anchor for previous/next loads.
     */
    private long mTimeBegin = 0, mTimeEnd = 0;


    public EcgSportReportViewModel () {
        mHeaderConfigVM = new ItemSportReportHeaderVM();
    }

    @Override
    public void onViewAttached (View view) {
        if (mSportStatus == null) {
            mSportStatus = getResources().getStringArray(R.array.ecg_sport_status);
        }

        getRecyclerViewModel().isOverScroll(false);
        getRecyclerView().setBackgroundResource(R.color.bg_f5);
        getRecyclerViewModel().padding(getDimensionPixelOffset(R.dimen.dp_8));
        mHeaderConfigVM.setConfigCallback(this);
        // The first load starts immediately, before the bus subscriptions in the posted Runnable
        // exist.
        loadInitSportReports();

        // 延迟注册事件
        view.post(new Runnable() {
            @Override
            public void run() {
                // 添加刷新事件
                mRefreshSub = RxBus.getDefault().receiveEvent(Boolean.class, "param_sport_report_refresh")
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new RxReceiver<Boolean>() {
                            @Override
                            protected void onReceive (Boolean needRefresh) {
                                // Example: with mLoadTime at 0 and today on screen, a true refresh
                                // reloads at once; a second true arriving 30 s later is skipped,
                                // because 30000 does not exceed 60000.
                                boolean isInToday = System.currentTimeMillis() >= mTimeBegin && System.currentTimeMillis() <= mTimeEnd;
                                boolean isTimeExceed = System.currentTimeMillis() - mLoadTime > 60 * 1000;

                                // && binds tighter than ||, so both branches need needRefresh and
                                // more than a minute elapsed; they differ only in requiring either
                                // today on screen or a pending measurement.
                                if (isTimeExceed && isInToday && needRefresh ||
                                        (isTimeExceed && needRefresh && mIsNeedRefresh)) {
                                    // Always reloads from today, even if the user had stepped to
                                    // another day.
                                    loadInitSportReports();
                                    mLoadTime = System.currentTimeMillis();
                                    mIsNeedRefresh = false;
                                }
                            }
                        });

                // 开始测量心电
                mEcgStartSub = RxBus.getDefault().receiveEvent(Boolean.class, "params_ecg_start")
                        .subscribeOn(Schedulers.io())
                        .subscribe(new Action1<Boolean>() {
                            @Override
                            public void call (Boolean isStart) {
                                if (isStart) {
                                    mIsNeedRefresh = true;
                                }
                            }
                        });

                // 结束测量心电
                mEcgEndSub = RxBus.getDefault().receiveEvent(LLViewDataHistoryEcgItem.class, "params_ecg_end")
                        .subscribeOn(Schedulers.io())
                        .filter(new Func1<LLViewDataHistoryEcgItem, Boolean>() {
                            @Override
                            public Boolean call (LLViewDataHistoryEcgItem ecgItem) {
                                return ecgItem != null;
                            }
                        })
                        .subscribe(new Action1<LLViewDataHistoryEcgItem>() {
                            @Override
                            public void call (LLViewDataHistoryEcgItem ecgItem) {
                                mIsNeedRefresh = true;
                            }
                        });
            }
        });
    }

    @Override
    public void onDestroy () {
        super.onDestroy();

        RxBus.unSubscribe(mRefreshSub, mEcgStartSub, mEcgEndSub, mLoadSub);
    }

    /**
     * Resets the range to today and updates the header before querying, so the header shows today
     * if no record is found.
     */
    private void loadInitSportReports () {
        mTimeBegin = DateUtils.getDayStartTimestamp(System.currentTimeMillis());
        mTimeEnd = DateUtils.getDayEndTimestamp(System.currentTimeMillis());
        mHeaderConfigVM.setTime(mTimeBegin, mTimeEnd);

        // Queries backwards from the end of today, so the day shown is that of the record
        // returned, which may be earlier than today.
        loadSportReportsForDay(mTimeEnd, 0);
    }

    /**
     * 加载指定日期的运动报告
     * @param time 指定日期
     * @param direction 时间方向（0=以前数据，1=以后数据）
     */
    private void loadSportReportsForDay (long time, int direction) {
        // 加载动画
        getLoadingView().setVisibility(View.VISIBLE);

        mLoadSub = Observable.just(time)
                .subscribeOn(Schedulers.io())
                .map(new Func1<Long, LLViewDataHistoryEcgItem>() {
                    @Override
                    public LLViewDataHistoryEcgItem call (Long value) {
                        // Asks the store for one record from time in the given direction; an empty
                        // result becomes null, and the filter below drops it, so the stream
                        // completes without onNext and the current list is left in place.
                        ArrayList<LLViewDataHistoryEcgItem> ecgItems = LLPersistenceDataManager.sharedInstance().getHistoryEcgItemsByTimeReport(new Date(time), 1, direction);
                        if (ecgItems.size() > 0) {
                            return ecgItems.get(0);
                        }
                        return null;
                    }
                })
                .filter(new Func1<LLViewDataHistoryEcgItem, Boolean>() {
                    @Override
                    public Boolean call (LLViewDataHistoryEcgItem ecgItem) {
                        return ecgItem != null;
                    }
                })
                .map(new Func1<LLViewDataHistoryEcgItem, LLViewDataSportReport>() {
                    @Override
                    public LLViewDataSportReport call (LLViewDataHistoryEcgItem ecgItem) {
                        // Snaps to the day containing the record's start. Example: a record
                        // starting at 10:15 gives 00:00:00.000 to 23:59:59.999 of that day, which
                        // is the start plus 86,399,999 ms.
                        final long timeBegin = DateUtils.getDayStartTimestamp(ecgItem.dateStart.getTime());
                        final long timeEnd = timeBegin + 24 * 60 * 60 * 1000 - 1;
                        // The range fields are written on the main thread via post, where the
                        // refresh handler and the day-stepping callbacks read them.
                        getRecyclerView().post(new Runnable() {
                            @Override
                            public void run () {
                                mTimeBegin = timeBegin;
                                mTimeEnd = timeEnd;
                            }
                        });
                        // Probes for one record before the day's start and one after its end to
                        // decide whether the header's previous and next controls are enabled.
                        ArrayList<LLViewDataHistoryEcgItem> ecgItemsBefore = LLPersistenceDataManager.sharedInstance().getHistoryEcgItemsByTimeReport(new Date(timeBegin), 1, 0);
                        ArrayList<LLViewDataHistoryEcgItem> ecgItemsAfter = LLPersistenceDataManager.sharedInstance().getHistoryEcgItemsByTimeReport(new Date(timeEnd), 1, 1);

                        if (ecgItemsBefore.size() > 0) {
                            mHeaderConfigVM.setHasDataBefore(true);
                        } else {
                            mHeaderConfigVM.setHasDataBefore(false);
                        }

                        if (ecgItemsAfter.size() > 0) {
                            mHeaderConfigVM.setHasDataAfter(true);
                        } else {
                            mHeaderConfigVM.setHasDataAfter(false);
                        }

                        mHeaderConfigVM.setTime(timeBegin, timeEnd);
                        // The query keeps only records lying wholly inside the range, so the
                        // bound reaches the found record's own end when it runs past midnight,
                        // but not the end of the next day.
                        return LLPersistenceDataManager.sharedInstance().getSportReport(timeBegin, Math.max(timeEnd, ecgItem.dateEnd.getTime()));
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<LLViewDataSportReport>() {
                    @Override
                    public void call (LLViewDataSportReport llViewDataSportReport) {
                        // 删除之前的列表项
                        clear();

                        // 添加状态信息
                        if (llViewDataSportReport.itemLevel1.timeInterval >= 60) {
                            // Rows are added in order from level 1 to level 4, each labelled with
                            // the matching status string, or with an empty string if the array is
                            // too short.
                            getAdapter().add(new ItemSportReportVModel(llViewDataSportReport.itemLevel1, safeSportStatus(0)));
                        }
                        if (llViewDataSportReport.itemLevel2.timeInterval >= 60) {
                            getAdapter().add(new ItemSportReportVModel(llViewDataSportReport.itemLevel2, safeSportStatus(1)));
                        }
                        if (llViewDataSportReport.itemLevel3.timeInterval >= 60) {
                            getAdapter().add(new ItemSportReportVModel(llViewDataSportReport.itemLevel3, safeSportStatus(2)));
                        }
                        if (llViewDataSportReport.itemLevel4.timeInterval >= 60) {
                            getAdapter().add(new ItemSportReportVModel(llViewDataSportReport.itemLevel4, safeSportStatus(3)));
                        }

                        // 添加 header
                        // The header goes in for every day found, even one whose levels are all
                        // too short for a row, so its previous and next controls stay reachable.
                        getAdapter().add(0, mHeaderConfigVM);

                        // One insert notification covers the header and all rows, after clear()
                        // has announced the removal of the old items.
                        getAdapter().notifyItemRangeInserted(0, getAdapter().size());
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call (Throwable throwable) {
                        // On error, load-more is switched off and the spinner is hidden, leaving
                        // whatever list was present.
                        getAdapter().onFinishLoadMore(true);
                        getAdapter().disableLoadMore();

                        // 关闭动画
                        getLoadingView().setVisibility(View.GONE);
                    }
                }, new Action0() {
                    @Override
                    public void call () {
                        // An empty adapter at completion means no record was found and nothing was
                        // shown before, so a centered no-data message fills the list.
                        if (getAdapter().size() == 0) {
                            getAdapter().add(
                                    new TextViewModel.Builder()
                                            .content(getString(R.string.analysis_time_sport_report_des_no_data))
                                            .maxLine(2)
                                            .width(ViewGroup.LayoutParams.WRAP_CONTENT)
                                            .height(ViewGroup.LayoutParams.WRAP_CONTENT)
                                            .gravity(Gravity.CENTER)
                                            .textSize(R.dimen.font_18)
                                            .build()
                            );
                            getAdapter().notifyItemRangeInserted(0, 1);
                        }

                        // The completion path also ends load-more and hides the spinner, for both
                        // found and not-found days.
                        getAdapter().onFinishLoadMore(true);
                        getAdapter().disableLoadMore();

                        // 关闭动画
                        getLoadingView().setVisibility(View.GONE);
                    }
                });
    }

    /**
     * Bounds-checked lookup; it returns an empty label for a null array or an out-of-range index,
     * for example index 3 with a three-entry array.
     */
    private String safeSportStatus (int index) {
        if (mSportStatus == null || index >= mSportStatus.length || index < 0) {
            return "";
        }

        return mSportStatus[index];
    }

    private void clear () {
        // The size is read before clearing so that the removal notification covers every item that
        // was there.
        int size = getAdapter().getItemCount();
        getAdapter().clear();
        getAdapter().notifyItemRangeRemoved(0, size);
    }

    @Override
    public void onLoadPrevDayData () {
        // Looks back from the current day's start, so the next record found may lie several days
        // earlier.
        loadSportReportsForDay(mTimeBegin, 0);
    }

    @Override
    public void onLoadNextDayData () {
        // Looks forward from the current day's end, so the next day shown may lie several days
        // later.
        loadSportReportsForDay(mTimeEnd, 1);
    }
}
