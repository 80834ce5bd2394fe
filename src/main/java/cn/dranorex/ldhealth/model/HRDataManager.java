/*
 * Collects heart-rate data for charting. Realtime samples are appended to one growing model.
 * History is read from a persisted result set, two items per load, and split into one model per
 * detail. Both are averaged into chart entries at a zoom level from 1 to 60. Loading runs on the
 * io scheduler and averaging on the computation scheduler, and both read and write the same
 * fields. While combined (zoomed), new realtime samples are stored but not emitted, and only the
 * samples present when combining began are drawn.
 */
package cn.dranorex.ldhealth.model;

import android.util.Pair;

import cn.nortevex.ldlogic.BusinessLogicLayer.LLPersistenceDataManager;
import cn.nortevex.ldlogic.BusinessLogicLayer.ViewData.LLResultSetHr;
import cn.nortevex.ldlogic.BusinessLogicLayer.ViewData.LLViewDataHistoryHrDetail;
import cn.nortevex.ldlogic.BusinessLogicLayer.ViewData.LLViewDataHistoryHrItem;
import cn.nortevex.ldlogic.BusinessLogicLayer.ViewData.LLViewDataRealtimeHr;
import cn.nortevex.ldlogic.DataAccessLayer.Model.User.LLModelUser;

import com.github.mikephil.charting.data.Entry;

import io.galvafen.utils.util.date.Date;
import io.galvafen.utils.util.log.Logger;
import io.galvafen.utils.util.log.LoggerFactory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * manage heart rate data
 */
public class HRDataManager {

    /**
     * The value of mBufferedPos when not combined. In that state currentModelToEntries uses mSize
     * instead, so this value is not read.
     */
    private static final int NO_BUFFERED_POS = 0;

    private static final int MIN_SCALE_LEVEL = 1;
    private static final int MAX_SCALE_LEVEL = 60;

    private Logger logger = LoggerFactory.getLogger(HRDataManager.class);
    /**
     * Accessed through the synchronized accessors, so the io-thread realtime filter and the
     * computation-thread level change use the same flag.
     */
    private volatile boolean mIsCombined;


    private int mLevel;            //数据的缩放等级

    /**
     * mCurrentSize counts the result-set items already loaded. mTotalSize is taken from the first
     * result set that reports a positive size and is not changed afterwards.
     */
    private int mCurrentSize;      //当前的历史数据的数量
    private int mTotalSize;        //当前存在的历史数据的总量
    private int mBufferedPos;      //当聚合图标时， 需要将当前正在被使用的数据缓存起来，防止因为数据的接入而导致的图标显示过程中的跳动

    private HRChartRealtimeModel mCurrent;      //当前实时的数据
    private List<HRChartHistoryModel> mHistories;   //历史数据
    private LLResultSetHr mHeartRateHistory;        //历史数据结果集

    public HRDataManager() {
        init();
    }

    private void init() {
        mCurrentSize = 0;
        mTotalSize = 0;
        mBufferedPos = NO_BUFFERED_POS;
        mLevel = MIN_SCALE_LEVEL;
        mIsCombined = false;
        mCurrent = new HRChartRealtimeModel();
        mHistories = new ArrayList<>();
    }

    /**
     * 添加实时数据
     *
     * @return
     */
    public Observable<HRChartRealtimeModel> addRealtimeHRData(LLViewDataRealtimeHr llViewDataRealtimeHr) {
        // Each call appends one sample to mCurrent before checking the combined flag. Samples
        // arriving while combined are therefore kept, but the stream completes without emitting.
        // When not combined, it emits the shared mCurrent itself, which later calls keep appending
        // to.
        return Observable.just(llViewDataRealtimeHr)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .filter(new Func1<LLViewDataRealtimeHr, Boolean>() {
                    @Override
                    public Boolean call(LLViewDataRealtimeHr llViewDataRealtimeHr) {
                        return llViewDataRealtimeHr != null;
                    }
                })
                .filter(new Func1<LLViewDataRealtimeHr, Boolean>() {
                    @Override
                    public Boolean call(LLViewDataRealtimeHr llViewDataRealtimeHr) {
                        // Recreates the model after clear has set it to null.
                        if(mCurrent == null)
                            mCurrent = new HRChartRealtimeModel();
                        mCurrent.add(llViewDataRealtimeHr);
                        return !isCombined();
                    }
                })
                .map(new Func1<LLViewDataRealtimeHr, HRChartRealtimeModel>() {
                    @Override
                    public HRChartRealtimeModel call(LLViewDataRealtimeHr llViewDataRealtimeHr) {
                        return mCurrent;
                    }
                });
    }

    /**
     * load local heart rate history data as Main User
     *
     * @return
     */
    public Observable<HRChartHistoryModel> loadHeartRateHistoryDatas() {
        return loadHeartRateHistoryDatas(new Callable<LLResultSetHr>() {
            @Override
            public LLResultSetHr call() throws Exception {
                return LLPersistenceDataManager.sharedInstance().getHistoryHr();
            }
        });
    }

    /**
     * load local heart rate history data as Friend User
     *
     * @return
     */
    public Observable<HRChartHistoryModel> loadHeartRateHistoryDatasForFriend(final LLModelUser friend) {
        return loadHeartRateHistoryDatas(new Callable<LLResultSetHr>() {
            @Override
            public LLResultSetHr call() throws Exception {
                return LLPersistenceDataManager.sharedInstance().getHistoryHrForFriend(friend);
            }
        });
    }

    /**
     * Each subscription loads up to two more result-set items, from index mCurrentSize onward. It
     * emits one history model per detail that has heart-rate data and appends each model to
     * mHistories.
     */
    private Observable<HRChartHistoryModel> loadHeartRateHistoryDatas(Callable<LLResultSetHr> callable) {
        return Observable.fromCallable(callable)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .filter(new Func1<LLResultSetHr, Boolean>() {
                    @Override
                    public Boolean call(LLResultSetHr llResultSetHr) {
                        return llResultSetHr != null;
                    }
                })
                .flatMap(new Func1<LLResultSetHr, Observable<ArrayList<LLViewDataHistoryHrItem>>>() {
                    @Override
                    public Observable<ArrayList<LLViewDataHistoryHrItem>> call(final LLResultSetHr llResultSetHr) {
                        // The result set is kept so that closeHistorySet can close it. Each load
                        // replaces the stored reference.
                        mHeartRateHistory = llResultSetHr;
                        if (mTotalSize <= 0) {
                            mTotalSize = llResultSetHr.sizeOfSet();
                        }
                        logger.d("LLViewDataHistoryHrDetail total size: " + mTotalSize);
                        logger.d("LLViewDataHistoryHrDetail current size: " + mCurrentSize);
                        if (mTotalSize > mCurrentSize && mTotalSize > 0) {
                            return Observable.create(new Observable.OnSubscribe<ArrayList<LLViewDataHistoryHrItem>>() {
                                @Override
                                public void call(Subscriber<? super ArrayList<LLViewDataHistoryHrItem>> subscriber) {
                                    try {
                                        if (mCurrentSize < mTotalSize) {
                                            int start = mCurrentSize;
                                            // Example: start 3 and total 4 load index 3 only and
                                            // set mCurrentSize to 4. Start 0 and total 10 load
                                            // indices 0..1 and set mCurrentSize to 2.
                                            if (start + 2 >= mTotalSize) {
                                                mCurrentSize = mTotalSize;
                                            } else {
                                                mCurrentSize = start + 2;
                                            }
                                            subscriber.onNext(llResultSetHr.getViewDataHistoryHrItems(start, mCurrentSize - 1));
                                        }
                                        subscriber.onCompleted();
                                    } catch (Exception e) {
                                        subscriber.onError(e);
                                    }
                                }
                            });
                        }
                        return null;
                    }
                })
                .filter(new Func1<ArrayList<LLViewDataHistoryHrItem>, Boolean>() {
                    @Override
                    public Boolean call(ArrayList<LLViewDataHistoryHrItem> llViewDataHistoryHrItems) {
                        return llViewDataHistoryHrItems != null && llViewDataHistoryHrItems.size() > 0;
                    }
                })
                .flatMap(new Func1<ArrayList<LLViewDataHistoryHrItem>, Observable<LLViewDataHistoryHrItem>>() {
                    @Override
                    public Observable<LLViewDataHistoryHrItem> call(ArrayList<LLViewDataHistoryHrItem> llViewDataHistoryHrItems) {
                        return Observable.from(llViewDataHistoryHrItems);
                    }
                })
                .filter(new Func1<LLViewDataHistoryHrItem, Boolean>() {
                    @Override
                    public Boolean call(LLViewDataHistoryHrItem llViewDataHistoryHrItem) {
                        return llViewDataHistoryHrItem.hrDetails != null && llViewDataHistoryHrItem.hrDetails.size() > 0;
                    }
                })
                .flatMap(new Func1<LLViewDataHistoryHrItem, Observable<LLViewDataHistoryHrDetail>>() {
                    @Override
                    public Observable<LLViewDataHistoryHrDetail> call(LLViewDataHistoryHrItem llViewDataHistoryHrItem) {
                        // Reverses the item's detail list in place before emitting its details, so
                        // the list held by the item changes as well.
                        Collections.reverse(llViewDataHistoryHrItem.hrDetails);
                        return Observable.from(llViewDataHistoryHrItem.hrDetails);
                    }
                })
                .filter(new Func1<LLViewDataHistoryHrDetail, Boolean>() {
                    @Override
                    public Boolean call(LLViewDataHistoryHrDetail historyHrDetail) {
                        return historyHrDetail.hrData != null && historyHrDetail.hrData.length > 0;
                    }
                })
                .map(new Func1<LLViewDataHistoryHrDetail, HRChartHistoryModel>() {
                    @Override
                    public HRChartHistoryModel call(LLViewDataHistoryHrDetail historyHrDetail) {
                        HRChartHistoryModel historyModel = new HRChartHistoryModel(historyHrDetail.hrData,
                                                                                   historyHrDetail.sportIntensityData,
                                                                                   historyHrDetail.timestampData,
                                                                                   historyHrDetail.dateStart
                        );
                        // mHistories grows in load order. historiesModelToEntries prepends each
                        // model, so later-loaded histories end up further left.
                        mHistories.add(historyModel);
                        return historyModel;
                    }
                });
    }

    /**
     * 聚合数据
     *
     * @return
     */
    public Observable<Pair<List<Entry>, List<Entry>>> combineEntries(final boolean isZoonIn) {
        // Zooming in lowers the level by one and zooming out raises it. Both directions mark the
        // chart as combined, even when zooming in reaches level 1.
        return countAverageSetBaseOnScaleLevel(mLevel + (isZoonIn ? -1 : 1), true);
    }

    /**
     * resume realtime datas
     * @return
     */
    public Observable<Pair<List<Entry>, List<Entry>>> resumeRealtime() {
        // Returns to level 1 and clears the combined flag, provided the point-count check passes.
        // Nothing is emitted if the level is already 1.
        return countAverageSetBaseOnScaleLevel(MIN_SCALE_LEVEL, false);
    }

    /**
     * 按缩放等级对数据求平均，生成心率和运动强度的显示数据
     *
     * @return
     */
    private Observable<Pair<List<Entry>, List<Entry>>> countAverageSetBaseOnScaleLevel(final int newLevel, final boolean isCombined) {
        return Observable.fromCallable(new Callable<Pair<List<Entry>, List<Entry>>>() {
            @Override
            public Pair<List<Entry>, List<Entry>> call() throws Exception {
                List<Entry> hrDisplayEntries = new ArrayList<>();
                List<Entry> sportDisplayEntries = new ArrayList<>();
                return Pair.create(hrDisplayEntries, sportDisplayEntries);
            }
        })
                .subscribeOn(Schedulers.computation())
                .observeOn(Schedulers.computation())
                .filter(new Func1<Pair<List<Entry>, List<Entry>>, Boolean>() {
                    @Override
                    public Boolean call(Pair<List<Entry>, List<Entry>> listListPair) {
                        // Clamps the requested level to 1..60, then counts the points it would
                        // produce: the ceiling of length over level for realtime data, plus the
                        // same for each non-empty history. Example: 130 realtime samples at level
                        // 3 give 44, and a 30-sample history adds 10, for 54 in total.
                        int preLevel = mLevel;
                        mLevel = newLevel;
                        if(mLevel < MIN_SCALE_LEVEL) {          //min level 1
                            mLevel = MIN_SCALE_LEVEL;
                        } else if(mLevel > MAX_SCALE_LEVEL) {   //max level 60
                            mLevel = MAX_SCALE_LEVEL;
                        }
                        logger.d("HRDataManager: level " + mLevel);
                        int len = mCurrent.mSize;
                        int newLen = len / mLevel + (len % mLevel > 0 ? 1 : 0);
                        for (HRChartHistoryModel historyModel : mHistories) {
                            if (historyModel.mHrSets == null || historyModel.mHrSets.length <= 0) {
                                continue;
                            }
                            int histLen = historyModel.mHrSets.length;
                            int size = histLen / mLevel + (histLen % mLevel > 0 ? 1 : 0);
                            newLen += size;
                        }

                        // At 50 points or fewer, the old level is restored and nothing is emitted.
                        // The combined flag is left unchanged in this case.
                        if(newLen <= 50) {      //小于等于50个数据时就无法缩放了
                            mLevel = preLevel;
                            return false;
                        }

                        // Set before the entries are built, so currentModelToEntries reads the
                        // buffered length captured here.
                        setIsCombined(isCombined);

                        // An unchanged level, for example zooming out again at 60, emits nothing,
                        // although the combined flag has already been set.
                        return preLevel != mLevel;
                    }
                })
                .map(new Func1<Pair<List<Entry>, List<Entry>>, Pair<List<Entry>, List<Entry>>>() {
                    @Override
                    public Pair<List<Entry>, List<Entry>> call(Pair<List<Entry>, List<Entry>> displayEntries) {
                        currentModelToEntries(displayEntries);
                        historiesModelToEntries(displayEntries);
                        return displayEntries;
                    }
                });
    }

    private void currentModelToEntries(Pair<List<Entry>, List<Entry>> displayEntries) {
        if (mCurrent == null || mCurrent.mSize <= 0) {
            return ;
        }

        // While combined, only the first mBufferedPos samples are used, so samples added after
        // combining do not move the chart. size is the ceiling of len over mLevel.
        int len = isCombined() ? mBufferedPos : mCurrent.mSize;
        int size = len / mLevel + (len % mLevel > 0 ? 1 : 0);

        short[] hrSets = new short[size];
        short[] sportSets = new short[size];
        long[] timeSets = new long[size];
        Arrays.fill(hrSets, (short) 0);
        Arrays.fill(sportSets, (short) 0);
        Arrays.fill(timeSets, 0L);

        // level counts the samples in the open group and pos is the group index. A group closes
        // after mLevel samples, or at the last sample, and is replaced by its average. Example: 7
        // samples at level 3 form groups of 3, 3 and 1.
        int level = 0, pos = 0;
        for (int i = 0; i < len; i++) {
            hrSets[pos] += mCurrent.mHrSets[i];
            sportSets[pos] += mCurrent.mSportSets[i];
            if (++level == mLevel || i == len - 1) {
                hrSets[pos] = (short)((float) hrSets[pos] / level);
                // The group's time comes from its middle sample. Example: a full group of 3 ending
                // at i takes the time at i-1.
                timeSets[pos] = mCurrent.mTimeSets[i - level / 2];
                sportSets[pos] = (short)((float) sportSets[pos] / level);
                level = 0;
                pos++;
            }
            if (pos == size) {
                break;
            }
        }

        for (int i = 0; i < size; i++) {
            // Realtime entries use x values 0..size-1 and carry the time as entry data. Histories
            // are then placed at negative x before them.
            Entry hrEntry = new Entry(i, hrSets[i], new Date(timeSets[i]));
            Entry sportEntry = new Entry(i, sportSets[i]);
            displayEntries.first.add(hrEntry);
            displayEntries.second.add(sportEntry);
        }
        logger.d("currentModelToEntries: " + size);
    }

    private void historiesModelToEntries(Pair<List<Entry>, List<Entry>> displayEntries) {
        if (mHistories == null || mHistories.size() <= 0) {
            return ;
        }
        for (HRChartHistoryModel historyModel : mHistories) {
            if (historyModel.mHrSets == null || historyModel.mHrSets.length <= 0) {
                continue;
            }
            int len = historyModel.mHrSets.length;
            //每 mLevel 个数据为一组
            int size = len / mLevel + (len % mLevel > 0 ? 1 : 0);
            logger.d("HRDataManager: " + size + " start date: " + new Date(historyModel.mStartTime).toString());
            short[] hrSets = new short[size];
            short[] sportSets = new short[size];
            long[] timeSets = new long[size];
            Arrays.fill(hrSets, (short) 0);
            Arrays.fill(sportSets, (short) 0);
            Arrays.fill(timeSets, 0L);

            int level = 0, pos = 0;
            long preTime = 0L, nowTime = 0L;
            for (int i = 0; i < len; i++) {
                hrSets[pos] += historyModel.mHrSets[i];
                sportSets[pos] += historyModel.mSportSets[i];
                nowTime = historyModel.mTimestampSets[i];
                // preTime holds the group's first timestamp. The group's time is that timestamp,
                // plus the group's span divided by its sample count, plus the segment start.
                // Example: offsets 0 and 20 in a group of 2 with start 1000 give 1010.
                if(level == 0) {
                    preTime = nowTime;
                }
                if (++level == mLevel || i == len - 1) {
                    hrSets[pos] = (short)((float) hrSets[pos] / level);
                    sportSets[pos] = (short)((float) sportSets[pos] / level);
                    timeSets[pos] = preTime + ((nowTime - preTime) / level) + historyModel.mStartTime;
                    level = 0;
                    pos++;
                }
            }

            List<Entry> tmphrEntries = new ArrayList<>();
            List<Entry> tmpsportEntries = new ArrayList<>();
            for (int i = 0; i < size; i++) {
                // When entries already exist, this history sits just left of the current first
                // entry. Example: first x 0 and size 3 give x values -3, -2 and -1. With no
                // entries yet, x runs up from 0.
                float pos_x;
                if (displayEntries.first.size() > 0) {
                    pos_x = displayEntries.first.get(0).getX() - (size - i);
                } else {
                    pos_x = (float) i;
                }
                Entry hrEntry = new Entry(pos_x, hrSets[i], new Date(timeSets[i]));
                Entry sportEntry = new Entry(pos_x, sportSets[i]);
                tmphrEntries.add(hrEntry);
                tmpsportEntries.add(sportEntry);
            }

            // Prepending keeps both lists in ascending x order.
            displayEntries.first.addAll(0, tmphrEntries);
            displayEntries.second.addAll(0, tmpsportEntries);
        }
    }

    synchronized boolean isCombined() {
        return mIsCombined;
    }

    /**
     * Entering combined mode captures the current realtime size as the buffered length. Leaving it
     * resets the buffer to NO_BUFFERED_POS. Both changes happen under the same lock as isCombined.
     */
    synchronized void setIsCombined(boolean isCombined) {
        if (isCombined) {
            mBufferedPos = mCurrent.mSize;
        } else {
            mBufferedPos = NO_BUFFERED_POS;
        }

        mIsCombined = isCombined;
    }

    /**
     * More history can be loaded only while unread items remain and the chart is not combined.
     */
    public boolean canLoadHistory() {
        return mCurrentSize < mTotalSize && !isCombined();
    }

    //关闭
    public void closeHistorySet() {
        // A later load fetches a new result set through its callable, while the loading counters
        // keep their values.
        if (mHeartRateHistory != null) {
            mHeartRateHistory.close();
            mHeartRateHistory = null;
        }
    }

    //清除数据
    public void clear() {
        // Also drops the realtime model and the history list. init is not rerun, so the counters,
        // the level and the combined flag keep their values.
        closeHistorySet();
        if (mCurrent != null) {
            mCurrent = null;
        }
        if (mHistories != null) {
            mHistories.clear();
            mHistories = null;
        }
    }
}
