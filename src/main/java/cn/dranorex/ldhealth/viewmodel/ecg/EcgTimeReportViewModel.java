/*
 * Shows one day of ECG time reports in a recycler list, with an ItemTimeReportHeaderVM on top
 * whose previous and next buttons call back into this class. On attach it loads today, then
 * subscribes to bus events. A refresh event reloads today at most once a minute. ECG start and end
 * events only raise a flag that lets the next refresh through. Each load runs its queries on an io
 * thread, stores the shown day in mTimeBegin and mTimeEnd, and rebuilds the list on the main
 * thread with the header first and one row per report.
 */
package cn.dranorex.ldhealth.viewmodel.ecg;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import cn.nortevex.ldlogic.BusinessLogicLayer.LLPersistenceDataManager;
import cn.nortevex.ldlogic.BusinessLogicLayer.ViewData.LLViewDataHistoryEcgItem;
import cn.nortevex.ldlogic.BusinessLogicLayer.ViewData.LLViewDataTimeReportItem;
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

public class EcgTimeReportViewModel extends HFRecyclerViewModel<ViewInterface<IncludeHfRecyclerBinding>> implements ItemTimeReportHeaderVM.AnalysisTimeReportConfigInterface {
    /**
     * Time of the last reload started by a refresh event. It starts at 0 and the initial load does
     * not set it, so the first refresh event always passes the one-minute check.
     */
    private long mLoadTime = 0;
    /**
     * Set by ECG start or end events. It lets a refresh event reload even when the shown day is
     * not today, and is cleared after that reload.
     */
    private boolean mIsNeedRefresh = false;
    private Subscription mRefreshSub;
    private Subscription mEcgStartSub;
    private Subscription mEcgEndSub;
    private Subscription mLoadSub;

    /**
     * Bounds of the day now shown, in milliseconds. loadInitTimeReports sets them to today, and a
     * load replaces them with the found record's day once data arrives. Previous and next
     * navigation start from these.
     */
    private long mTimeBegin = 0;
    private long mTimeEnd = 0;

    private ItemTimeReportHeaderVM mHeaderConfigVM = new ItemTimeReportHeaderVM();

    @Override
    public void onViewAttached(View v) {
        getRecyclerViewModel().isOverScroll(false);
        getRecyclerView().setBackgroundResource(R.color.bg_f5);
        getRecyclerViewModel().padding(getDimensionPixelOffset(R.dimen.dp_8));

        // Routes the header's previous and next buttons to onLoadPrevDayData and
        // onLoadNextDayData.
        mHeaderConfigVM.setConfigCallback(this);

        loadInitTimeReports();

        //判断刷新
        v.post(new Runnable() {
            @Override
            public void run() {
                // The subscriptions are made inside a post to the view, so they start after the
                // work already queued on the main thread.
                mRefreshSub = RxBus.getDefault().receiveEvent(Boolean.class, "param_time_report_refresh")
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new RxReceiver<Boolean>() {
                            @Override
                            protected void onReceive(Boolean params) {
                                // True when the current time lies inside the shown bounds, meaning
                                // the list is showing today.
                                boolean isToday = System.currentTimeMillis() >= mTimeBegin && System.currentTimeMillis() <= mTimeEnd;


                                boolean isTimeExceed = System.currentTimeMillis() - mLoadTime > 60 * 1000;
                                // A reload needs a true event, more than 60,000 ms since
                                // mLoadTime, and either today on screen or a pending ECG flag.
                                // Example: while yesterday is shown with no flag, the event is
                                // ignored; after an ECG ends, the flag makes it reload starting
                                // from today.
                                if (isTimeExceed && isToday && params
                                        || (isTimeExceed && params && mIsNeedRefresh)) {
                                    loadInitTimeReports();
                                    mLoadTime = System.currentTimeMillis();
                                    mIsNeedRefresh = false;
                                }
                            }
                        });

                //心电数据测量了，生成新的报表，刷新界面
                mEcgStartSub = RxBus.getDefault().receiveEvent(Boolean.class, "params_ecg_start")
                        .subscribeOn(Schedulers.io())
                        .subscribe(new Action1<Boolean>() {
                            @Override
                            public void call(Boolean aBoolean) {
                                // Only marks the list stale; the reload waits for the next refresh
                                // event, which EcgViewModel sends when the time-report tab is
                                // selected.
                                mIsNeedRefresh = true;
                            }
                        });

                mEcgEndSub = RxBus.getDefault().receiveEvent(LLViewDataHistoryEcgItem.class, "params_ecg_end")
                        .subscribeOn(Schedulers.io())
                        .filter(new Func1<LLViewDataHistoryEcgItem, Boolean>() {
                            @Override
                            public Boolean call(LLViewDataHistoryEcgItem llViewDataHistoryEcgItem) {
                                return llViewDataHistoryEcgItem != null;
                            }
                        })
                        .subscribe(new Action1<LLViewDataHistoryEcgItem>() {
                            @Override
                            public void call(LLViewDataHistoryEcgItem llViewDataHistoryEcgItem) {
                                mIsNeedRefresh = true;
                            }
                        });
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Cancels the bus subscriptions and the load last stored in mLoadSub, so their callbacks
        // stop touching the adapter.
        RxBus.unSubscribe(mRefreshSub, mEcgStartSub, mEcgEndSub);
        if (mLoadSub != null) {
            mLoadSub.unsubscribe();
        }
    }

    /**
     * Resets the bounds to today and searches from the end of today with direction 0, the same
     * value the previous-day path uses.
     */
    private void loadInitTimeReports() {
        mTimeBegin = DateUtils.getDayStartTimestamp(System.currentTimeMillis());
        mTimeEnd = DateUtils.getDayEndTimestamp(System.currentTimeMillis());

        mHeaderConfigVM.setTime(mTimeBegin, mTimeEnd);

        loadTimeReportsForDay(mTimeEnd, 0);
    }

    /**
     * Finds one ECG record from date using nextOrBack (0 for the initial and previous-day loads, 1
     * for next-day), then shows the reports for the whole day that record starts on. If no record
     * is found, the filter ends the stream with no item, so the current list stays and only the
     * completion handler runs.
     */
    private void loadTimeReportsForDay(long date, final int nextOrBack) {
        getLoadingView().setVisibility(View.VISIBLE);
        // Carries the day bounds from the io-thread mapping to the main-thread subscriber, which
        // copies them into mTimeBegin and mTimeEnd only once data arrives.
        final long[] range = new long[2];
        mLoadSub = Observable.just(date)
                .subscribeOn(Schedulers.io())
                .map(new Func1<Long, LLViewDataHistoryEcgItem>() {
                    @Override
                    public LLViewDataHistoryEcgItem call(Long date) {
                        ArrayList<LLViewDataHistoryEcgItem> ecgItems = LLPersistenceDataManager.sharedInstance().getHistoryEcgItemsByTimeReport(
                                new Date(date), 1, nextOrBack);


                        return ecgItems.size() > 0 ? ecgItems.get(0) : null;
                    }
                })
                .filter(new Func1<LLViewDataHistoryEcgItem, Boolean>() {
                    @Override
                    public Boolean call(LLViewDataHistoryEcgItem llViewDataHistoryEcgItem) {
                        return llViewDataHistoryEcgItem != null;
                    }
                })
                .map(new Func1<LLViewDataHistoryEcgItem, ArrayList<LLViewDataTimeReportItem>>() {
                    @Override
                    public ArrayList<LLViewDataTimeReportItem> call(LLViewDataHistoryEcgItem llViewDataHistoryEcgItem) {
                        range[0] = DateUtils.getDayStartTimestamp(llViewDataHistoryEcgItem.dateStart.getTime());
                        range[1] = DateUtils.getDayEndTimestamp(llViewDataHistoryEcgItem.dateEnd.getTime());
                        // Fixes the end at the last millisecond of the start day: a record
                        // starting on the day that begins at D gives D + 86,399,999, so a record
                        // that crosses midnight is filed under the day it starts.
                        range[1] = range[0] + 24 * 60 * 60 * 1000 - 1;


                        // Probes for one record from the day start with direction 0 and one from
                        // the day end with direction 1. A non-empty result turns on the header
                        // flag for that direction.
                        ArrayList<LLViewDataHistoryEcgItem> beforeEcg = LLPersistenceDataManager.sharedInstance().getHistoryEcgItemsByTimeReport(
                                new Date(range[0]), 1, 0);

                        ArrayList<LLViewDataHistoryEcgItem> afterEcg = LLPersistenceDataManager.sharedInstance().getHistoryEcgItemsByTimeReport(
                                new Date(range[1]), 1, 1);

                        if (beforeEcg.size() > 0) {
                            mHeaderConfigVM.setHasDataBefore(true);
                        } else {
                            mHeaderConfigVM.setHasDataBefore(false);
                        }

                        if (afterEcg.size() > 0) {
                            mHeaderConfigVM.setHasDataAfter(true);
                        } else {
                            mHeaderConfigVM.setHasDataAfter(false);
                        }

                        // The query keeps only records lying wholly inside the range, so the
                        // bound reaches the found record's own end when it runs past midnight,
                        // but not the end of the next day.
                        return LLPersistenceDataManager.sharedInstance().getTimeReport(range[0],
                                Math.max(range[1], llViewDataHistoryEcgItem.dateEnd.getTime()));
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ArrayList<LLViewDataTimeReportItem>>() {
                               @Override
                               public void call(ArrayList<LLViewDataTimeReportItem> items) {
                                   mTimeBegin = range[0];
                                   mTimeEnd = range[1];
                                   mHeaderConfigVM.setTime(mTimeBegin, mTimeEnd);
                                   // Removes the previous day's rows first, so count below is the
                                   // size after clearing.
                                   clear();

                                   int count = getAdapter().size();
                                   getAdapter().add(mHeaderConfigVM);
                                   for (int i = 0; i < items.size(); i++) {
                                       ItemTimeReportVModel vModel = new ItemTimeReportVModel(items.get(i));
                                       getAdapter().add(vModel);
                                   }

                                   // The inserted range covers the header plus each report; for
                                   // example, 3 reports notify 4 rows starting at count.
                                   getAdapter().notifyItemRangeInserted(count, items.size() + 1);
                               }
                           }, new Action1<Throwable>() {
                               @Override
                               public void call(Throwable throwable) {
                                   // On failure the list is left as it was. Only the loading view
                                   // and load-more state are reset, and the no-data text is not
                                   // added.
                                   throwable.printStackTrace();
                                   getAdapter().onFinishLoadMore(false);
                                   getLoadingView().setVisibility(View.GONE);
                                   getAdapter().disableLoadMore();
                               }
                           }, new Action0() {
                               @Override
                               public void call() {
                                   // The adapter is empty here only when no record was found and
                                   // nothing was shown before, as on a first load with no data,
                                   // because a delivered day always adds the header.
                                   if (getAdapter().size() == 0) {
                                       getAdapter().add(new TextViewModel.Builder()
                                               .content(getString(R.string.analysis_time_sport_report_des_no_data))
                                               .maxLine(2)
                                               .width(ViewGroup.LayoutParams.WRAP_CONTENT)
                                               .height(ViewGroup.LayoutParams.WRAP_CONTENT)
                                               .gravity(Gravity.CENTER)
                                               .textSize(R.dimen.font_18)
                                               .build());
                                       getAdapter().notifyItemRangeInserted(0, 1);
                                   }

                                   getAdapter().onFinishLoadMore(false);
                                   getLoadingView().setVisibility(View.GONE);
                                   getAdapter().disableLoadMore();
                               }
                           }
                );
    }

    /**
     * Takes the count before clearing so the removal notice covers every row that was there.
     */
    private void clear() {
        int count = getAdapter().getItemCount();
        getAdapter().clear();
        getAdapter().notifyItemRangeRemoved(0, count);
    }

    @Override
    public void onLoadPrevDayData() {
        // Searches from the start of the shown day with direction 0.
        loadTimeReportsForDay(mTimeBegin, 0);
    }

    @Override
    public void onLoadNextDayData() {
        // Searches from the end of the shown day with direction 1. Like the previous-day search,
        // it keeps the current list if no record is found.
        loadTimeReportsForDay(mTimeEnd, 1);
    }
}
