/*
 * Keeps a running summary of one real-time ECG session for display. The constructor builds a view
 * item and a result record from the session's data item. Each addEcgRealtimeResult call appends a
 * result and recomputes, in place on that same view item, the heart rate, breath rate, arrhythmia
 * counts and rates, ST-change minutes per hour and the summary texts. curViewData hands out that
 * item. Segment results sit in a separate list that callers fill, read and clear.
 */
package cn.nortevex.ldlogic.BusinessLogicLayer.Ecg;

import android.content.Context;

import cn.nortevex.ldlogic.BusinessLogicLayer.EcgLib.LLBeatResult;
import cn.nortevex.ldlogic.BusinessLogicLayer.EcgLib.LLEcgArrhythmiaResult;
import cn.nortevex.ldlogic.BusinessLogicLayer.EcgLib.LLEcgRealTimeResult;
import cn.nortevex.ldlogic.BusinessLogicLayer.EcgLib.LLEcgResult;
import cn.nortevex.ldlogic.BusinessLogicLayer.EcgLib.LLEcgStResult;
import cn.nortevex.ldlogic.BusinessLogicLayer.ViewData.LLViewDataHistoryEcgItem;
import cn.nortevex.ldlogic.DataAccessLayer.Model.Data.LLModelDataItem;
import cn.nortevex.ldlogic.DataAccessLayer.Model.Data.LLModelEcgItemResultArrhythmia;
import cn.nortevex.ldlogic.DataAccessLayer.Model.Data.LLModelEcgItemResultSt;
import cn.nortevex.ldlogic.DataAccessLayer.Model.Data.LLModelEcgResult;
import cn.nortevex.ldlogic.R;
import cn.nortevex.ldlogic.Util.UtilString;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * @FileName: LDEcgRealSumup.java
 * @Description: 运动心电的简述
 */
public class LDEcgRealSumup {

    /* 其他相关 */
    private final Context mCtx;
    /**
     * Supplies the ECG sample rate used to turn ST sample spans into time.
     */
    private final LDEcgRealConfig mEcgCfg;
    /**
     * Its totalDateStart is the session start: it seeds both records and is the base for the
     * elapsed-time divisors in addEcgRealtimeResult.
     */
    private final LLModelDataItem  mDataItem;

    /* 运动心电数据的简述viewData */
    private LLViewDataHistoryEcgItem mViewData;

    /* 心电结果 */
    private LLModelEcgResult  mModelEcgResult;
    /**
     * Filled and cleared only through the synchronized methods below; curEcgSegResults returns
     * this list itself, so a clear also empties what a caller is holding.
     */
    private final ArrayList<LLEcgResult> mEcgSegResults = new ArrayList<>();

    /* 每次新的数据结果瞬时结果队列 */
    private final List<LLEcgRealTimeResult> mEcgRealtimeResultList = new ArrayList<>();

    /**
     * 运动心电的简述初始化
     *
     * @param ctx    context
     * @param cfg    配置文件
     * @param dataItem 初始化数据
     */
    public LDEcgRealSumup(Context ctx, LDEcgRealConfig cfg, LLModelDataItem dataItem) {
        mCtx      = ctx;
        mDataItem = dataItem;
        mEcgCfg   = cfg;
        // Both records are built once here; the setters are private and called only from this
        // constructor.
        setViewData( createViewData(ctx, dataItem) );
        setResult( createEcgResult(dataItem) );
    }

    /**
     * viewData初始化
     * @param ctx  context
     * @param dataItem 初始化数据
     */
    private LLViewDataHistoryEcgItem createViewData(Context ctx, LLModelDataItem dataItem){
        LLViewDataHistoryEcgItem viewData = new LLViewDataHistoryEcgItem();
        viewData.dataItemId = dataItem.dataItemId;
        viewData.dateStart  = new Date(dataItem.totalDateStart);
        viewData.des        = ctx.getResources().getString(R.string.LLDeviceDataManager_Normal_Des);
        return viewData;
    }

    /**
     * 心电结果 初始化
     * @param dataItem  数据
     */
    private LLModelEcgResult createEcgResult(LLModelDataItem dataItem){
        LLModelEcgResult result = new LLModelEcgResult();
        result.dataItemId = dataItem.dataItemId;
        // Each instance gets a new random upper-case UUID as its result id, so two summaries of
        // the same data item have different ids.
        result.resultId   = UtilString.randomUUIDUpperCase();
        result.dateStart  = dataItem.totalDateStart;
        return result;
    }

    /**
     * 运动心电的简述的数据添加 和更新
     * @param result 新的数据结果
     */
    public synchronized void    addEcgRealtimeResult(LLEcgRealTimeResult result) {
        // The whole update is held under the lock. Every call then rebuilds all totals from every
        // result since the start, so the counts and means are cumulative.
        synchronized (this) {
            // The result is stored before the null check below, so it still counts in later totals
            // even if this call returns early.
            mEcgRealtimeResultList.add(result);
        }

        LLViewDataHistoryEcgItem curViewData = curViewData();
        if(curViewData == null) return;

        int beatCount = 0;
        float rriMean = 0.0f;
        float hrMean  = 0.0f;
        float breathRatePerMinMean = 0;
        boolean isArrhythmiaFound = false;
        int    pvcCount            = 0;
        int    pacCount            = 0;
        int    pncCount            = 0;
        boolean isMIFound    = false;
        int     indexStDownCount = 0;
        int     indexStUpCount   = 0;

        Date dateNow = new Date();
        long dateIntToNow = dateNow.getTime()-mDataItem.totalDateStart;
        // Elapsed whole minutes plus one, so for any elapsed time of zero or more the divisor is
        // at least 1: 90 s gives 1.5, truncated to 1, then 2. The hour count works the same way,
        // so 90 minutes gives 2.
        int minuteInterval = (int)(dateIntToNow/(1*60*1000.0))+1;
        int hourInterval   = (int)(dateIntToNow/(1*60*60*1000.0))+1;

        for(LLEcgRealTimeResult realTimeResult : mEcgRealtimeResultList){
            beatCount += realTimeResult.beatResultArrayList.size();
            for(LLBeatResult beatResult : realTimeResult.beatResultArrayList){
                rriMean += beatResult.rriRealTime;
            }
            breathRatePerMinMean += realTimeResult.breathResult.breathRealtime;
            for (LLEcgArrhythmiaResult arrhythmiaResult : realTimeResult.arrhythmiaResultArrayList){
                // Any entry sets the flag, but only the three known types are counted, so an entry
                // of another type marks arrhythmia without raising a count.
                isArrhythmiaFound = true;
                // 0: PVC, 1: PAC, 2: PNC
                if (arrhythmiaResult.arrhythmiaType == LLEcgArrhythmiaResult.ARRHYTHMIA_TYPE_PVC) {
                    pvcCount++;
                } else if (arrhythmiaResult.arrhythmiaType == LLEcgArrhythmiaResult.ARRHYTHMIA_TYPE_PAC){
                    pacCount++;
                } else if (arrhythmiaResult.arrhythmiaType == LLEcgArrhythmiaResult.ARRHYTHMIA_TYPE_PNC){
                    pncCount++;
                }
            }
            for (LLEcgStResult stResult : realTimeResult.stResultArrayList){
                isMIFound = true;
                // 1: ST段压低, 2: ST段抬高
                if (stResult.stType == LLEcgStResult.ST_TYPE_DOWN){
                    // Spans are measured in samples (end minus start) and summed per ST type;
                    // entries of another type only set the flag.
                    indexStDownCount += stResult.indexEnd - stResult.indexStart;
                } else if (stResult.stType == LLEcgStResult.ST_TYPE_UP) {
                    indexStUpCount   += stResult.indexEnd - stResult.indexStart;
                }
            }
        }

        // 计算每分钟心率,呼吸率,每小时的异常心跳率
        if(beatCount>0) {
             rriMean = rriMean/beatCount;
             // Mean RR over every beat, then rate as 60000 divided by it: a mean RR of 800 gives
             // 75. With no beats the rate stays 0 and no division happens.
             hrMean  = (float)(60*1000.0/rriMean);
        }
        if (mEcgRealtimeResultList.size()>0) {
            // Breath rate is averaged per realtime result, one value each, not per beat.
            breathRatePerMinMean = breathRatePerMinMean / mEcgRealtimeResultList.size();
        }
        // 心率
        curViewData.historyEcgItemResult.hrMean     = (int)hrMean;
        curViewData.historyEcgItemResult.hrMeanType = 0;
        // 呼吸率
        curViewData.historyEcgItemResult.breathMean     = (int)breathRatePerMinMean;
        curViewData.historyEcgItemResult.breathMeanType = 0;

        // 心律失常异常心跳
        float pvcRatePerMin = (float)pvcCount/minuteInterval;
        float pacRatePerMin = (float)pacCount/minuteInterval;
        float pncRatePerMin = (float)pncCount/minuteInterval;
        float pvcRatePerHour = (float)pvcCount/hourInterval;
        float pacRatePerHour = (float)pacCount/hourInterval;
        // Per-hour rates are only passed to the summary builder; the item stores counts and
        // per-minute rates. Example: 6 PVCs after 2.5 minutes divide by 3, giving 2.0 per minute.
        float pncRatePerHour = (float)pncCount/hourInterval;

        curViewData.historyEcgItemResult.isArrhythmiaFound = isArrhythmiaFound;
        curViewData.historyEcgItemResult.pvcCount     = pvcCount;
        curViewData.historyEcgItemResult.pvcRatePerMin = pvcRatePerMin;
        curViewData.historyEcgItemResult.pacCount = pacCount;
        curViewData.historyEcgItemResult.pacRatePerMin = pacRatePerMin;
        curViewData.historyEcgItemResult.pncCount = pncCount;
        curViewData.historyEcgItemResult.pncRatePerMin = pncRatePerMin;

        if (isArrhythmiaFound)
        {
            // The summary string is rebuilt from the current totals on each call, and set to empty
            // while no arrhythmia has been seen.
            curViewData.historyEcgItemResult.arrhythmiaSumup = LLModelEcgItemResultArrhythmia.getArrhythmiaSumup(mCtx, beatCount, pvcCount, pacCount, pncCount, pvcRatePerMin, pacRatePerMin, pncRatePerMin, pvcRatePerHour, pacRatePerHour, pncRatePerHour);
        }
        else
        {
            curViewData.historyEcgItemResult.arrhythmiaSumup = "";
        }

        // 计算每小时的心肌缺血
        curViewData.historyEcgItemResult.isMyocardialIschemiaFound = isMIFound;
        // 1000 divided by the sample rate is milliseconds per sample; times the summed sample span
        // and divided by 60000 this gives minutes, which are then divided by the hour count. At
        // 250 samples per second, 15000 samples are 60000 ms, one minute, so within the first hour
        // the value is 1.0.
        curViewData.historyEcgItemResult.stDownMinRatePerHour = (float)(1000/mEcgCfg.ecgRate()*indexStDownCount/(60*1000.0)/hourInterval);
        curViewData.historyEcgItemResult.stUpMinRatePerHour   = (float)(1000/mEcgCfg.ecgRate()*indexStUpCount/(60*1000.0)/hourInterval);

        if (isMIFound)
        {
            curViewData.historyEcgItemResult.myocardialIschemiaSumup = LLModelEcgItemResultSt.getMISumup(mCtx, curViewData.historyEcgItemResult.stUpMinRatePerHour, curViewData.historyEcgItemResult.stDownMinRatePerHour);
        }
        else
        {
            curViewData.historyEcgItemResult.myocardialIschemiaSumup = "";
        }

        // Des
        if (isArrhythmiaFound && !isMIFound)
        {
            curViewData.des = mCtx.getResources().getString(R.string.LLDeviceDataManager_Arrhythmia_Des);
        }
        else if (!isArrhythmiaFound && isMIFound)
        {
            curViewData.des = mCtx.getResources().getString(R.string.LLDeviceDataManager_MI_Des);
        }
        else if (isArrhythmiaFound && isMIFound)
        {
            curViewData.des = mCtx.getResources().getString(R.string.LLDeviceDataManager_Arrhythmia_MI_Des);
        }
        else if (!isArrhythmiaFound && !isMIFound)
        {
            curViewData.des = mCtx.getResources().getString(R.string.LLDeviceDataManager_Normal_Des);
        }
    }

    private synchronized void setViewData( LLViewDataHistoryEcgItem  viewData ) {
        mViewData = viewData;
    }

    /**
     * Returns the live view item that addEcgRealtimeResult edits field by field, so a holder of
     * this reference sees new values without calling again.
     */
    public synchronized LLViewDataHistoryEcgItem  curViewData() {
        return mViewData;
    }

    private synchronized void setResult(LLModelEcgResult result) {
        mModelEcgResult = result;
    }

    public synchronized LLModelEcgResult curEcgResult(){
        return mModelEcgResult;
    }

    public synchronized void addEcgSegResult(LLEcgResult result){
        mEcgSegResults.add(result);
    }

    public synchronized void clearEcgSegResults(){
        mEcgSegResults.clear();
    }

    public synchronized ArrayList<LLEcgResult> curEcgSegResults(){
        return mEcgSegResults;
    }
}
