/*
 * Turns each analysed heartbeat into a live heart-rate view, a heart-rate zone description and,
 * when due, zone alerts. writeSport appends motion-intensity bytes, which addBeat looks up by the
 * beat's timestamp. addBeat also keeps recent RR values to average roughly the last 30 seconds,
 * compares that rate with the user's zone limits, and reports through the callback given to
 * setCallback. Alerts of each kind are throttled by the time since the last one of that kind was
 * sent.
 */
package cn.nortevex.ldlogic.BusinessLogicLayer.Ecg;

import android.content.Context;

import cn.nortevex.ldlogic.BusinessLogicLayer.EcgLib.LLBeatResult;
import cn.nortevex.ldlogic.BusinessLogicLayer.User.LDUser;
import cn.nortevex.ldlogic.BusinessLogicLayer.ViewData.LLViewDataHrAera;
import cn.nortevex.ldlogic.BusinessLogicLayer.ViewData.LLViewDataRealtimeHr;
import cn.nortevex.ldlogic.DataAccessLayer.Model.User.LLModelHrAlertConfig;
import cn.nortevex.ldlogic.R;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * @FileName: LDMAFAnalysis.java
 * @Description: 最大有氧心率 的分析
 */

public class LDMAFAnalysis {

    /* 变量定义 */
    private Context mCtx;
    /**
     * Null until setCallback. Every report checks it, so without a callback beats are still
     * analysed, but nothing is sent and alert times are not updated.
     */
    private LDMAFAnalysisCallback mMAFAnalysisCallback;
    public  interface LDMAFAnalysisCallback{
        void didAnalysedMAFHr(LLViewDataRealtimeHr viewData);
        void didAnalysedHrSumupDes(String des);
        void onHrAlertPhoneAerobicEnhance(LLModelHrAlertConfig hrAlertConfig);
        void onHrAlertPhoneAnaerobic(LLModelHrAlertConfig hrAlertConfig);
        void onHrAlertDeviceAerobicEnhance(LLModelHrAlertConfig hrAlertConfig);
        void onHrAlertDeviceAnaerobic(LLModelHrAlertConfig hrAlertConfig);
    }

    // 心率提醒时间限制
    // 间隔多少s发送一次心率提醒
    // 无氧运动心率提醒
    private static final int HR_ALERT_PERIOD_ANAEROBIC = 30;
    // 有氧提高运动心率提醒
    private static final int HR_ALERT_PERIOD_AEROBIC_ENHANCE = 60;
    // 上次心率提醒的时间
    private Date mDateAerobicEnhance;
    private Date mDateAnaerobic;

    // 总的sport缓冲
    private ByteArrayOutputStream mTotalSportBuf = new ByteArrayOutputStream();

    // rr区间队列
    private List<Integer> mRriQueue = new ArrayList<>();

    // 运动采样率
    private short mSportRate = 0;

    public LDMAFAnalysis(Context ctx, short sportRate){
        // Both alert clocks start at construction, so the first aerobic-enhance alert waits at
        // least 60 s and the first anaerobic alert at least 30 s.
        mDateAerobicEnhance = new Date();
        mDateAnaerobic = new Date();
        mCtx = ctx;
        mSportRate = sportRate;
    }

    public void setCallback(LDMAFAnalysisCallback callback){
        mMAFAnalysisCallback = callback;
    }

    /**
     * 添加每搏的心率数据
     * @param beatResult 每搏的心率数据
     */
    public void addBeat(LLBeatResult beatResult){

        // 生成实时心率数据
        LLViewDataRealtimeHr viewDataRealtimeHr = new LLViewDataRealtimeHr();
        // Five-beat means are narrowed to short for the view.
        viewDataRealtimeHr.rri    = (short)beatResult.rriMeanIn5;
        viewDataRealtimeHr.hr     = (short)beatResult.hrMeanIn5;
        viewDataRealtimeHr.rTimestamp  = beatResult.rTimestamp;
        // 计算运动密度
        int sportIndex = (int)(((double)beatResult.rTimestamp/1000.0)*mSportRate);
        // Timestamp in milliseconds times samples per second gives the sample index: 2500 ms at 25
        // per second is 62.5, cast to 62. Indices past the end fall back to the last byte written.
        sportIndex = (sportIndex < mTotalSportBuf.size()) ? sportIndex : (mTotalSportBuf.size() - 1);
        // An empty buffer or a negative index reports intensity 0; with a rate of 0 every beat
        // reads the first byte.
        if(mTotalSportBuf.size()>0 && sportIndex>=0){
            // toByteArray copies the whole buffer to read a single byte.
            viewDataRealtimeHr.sportIntensity = mTotalSportBuf.toByteArray()[sportIndex];
        }else{
            viewDataRealtimeHr.sportIntensity = 0 ;
        }

        if(mMAFAnalysisCallback != null){
            mMAFAnalysisCallback.didAnalysedMAFHr(viewDataRealtimeHr);
        }

        // 运动心率提醒: 取最近约30s的rr区间计算平均心率
        mRriQueue.add(beatResult.rriMeanIn5);
        while (mRriQueue.size()>300) mRriQueue.remove(0);
        // The queue always holds the value just added, so totalCount is at least 1. Newest values
        // are summed backwards until the sum passes 30000: with RR values of 1000 each, 31 values
        // are taken.
        float rriMean = 0;
        int totalCount = 0;
        for(int i = mRriQueue.size() - 1;  i >= 0; i--){
            rriMean += mRriQueue.get(i);
            totalCount++;
            if (rriMean > 30*1000)
                break;
        }
        rriMean /= totalCount;
        // A mean RR of 500 gives 120.
        float hrMeanIn30s = 60*1000/rriMean;

        // Alert settings and zone limits are read from the shared user on each beat, so changes
        // apply from the next beat.
        LLModelHrAlertConfig alertConfig = LDUser.sharedInstance().getHrAlertConfig();
        Date dateNow = new Date();
        // 有氧提高
        double timeIntervalAerobicEnhance = 0;
        if (mDateAerobicEnhance != null) {
            timeIntervalAerobicEnhance = (dateNow.getTime() - mDateAerobicEnhance.getTime())/1000.0;
        }
        // 无氧
        double timeIntervalAnaerobic = 0;
        if (mDateAnaerobic != null) {
            timeIntervalAnaerobic = (dateNow.getTime() - mDateAnaerobic.getTime())/1000.0;
        }

        LLViewDataHrAera hrAreaValues = LDUser.sharedInstance().getHrAreaValues();
        // Bounds are inclusive for the aerobic-enhance zone. With limits 140 and 160, a rate of
        // 150 or 160 is aerobic enhance, 165 is anaerobic, and anything below 140 falls to the
        // aerobic branch.
        if (hrMeanIn30s >= hrAreaValues.aerobicEnhance && hrMeanIn30s <= hrAreaValues.anaerobic)
        {
            // The clock is reset only when a callback actually fires, so while both phone and
            // device alerts are off, the next enabled alert goes out at once.
            if(timeIntervalAerobicEnhance >= HR_ALERT_PERIOD_AEROBIC_ENHANCE)
            {
                // 有氧提高心率提醒
                // 打开心率提醒手机提醒
                if (alertConfig.hrAlertEnablePhone && (alertConfig.phoneShakeAerobicEnhance || alertConfig.phoneSoundAerobicEnhance))
                {
                    if(mMAFAnalysisCallback != null){
                        mMAFAnalysisCallback.onHrAlertPhoneAerobicEnhance(alertConfig);
                        mDateAerobicEnhance = dateNow;
                    }
                }
                // 心率提醒设备提醒
                if (alertConfig.hrAlertEnableDevice)
                {
                    if(mMAFAnalysisCallback != null){
                        mMAFAnalysisCallback.onHrAlertDeviceAerobicEnhance(alertConfig);
                        mDateAerobicEnhance = dateNow;
                    }
                }
            }

            // 计算心率区间
            if(mMAFAnalysisCallback != null){
                // The zone description is reported on every beat in this zone, whether or not an
                // alert was sent.
                mMAFAnalysisCallback.didAnalysedHrSumupDes(mCtx.getResources().getString(R.string.LLDeviceDataManager_Hr_Sumup_AEROBIC_ENHANCE));
            }
        }
        else if (hrMeanIn30s > hrAreaValues.anaerobic)
        {
            // Same pattern as above with the shorter 30 s period; phone and device alerts can both
            // fire in one beat and share one timestamp.
            if(timeIntervalAnaerobic >= HR_ALERT_PERIOD_ANAEROBIC) {
                // 无氧心率提醒
                // 心率提醒手机提醒
                if (alertConfig.hrAlertEnablePhone && (alertConfig.phoneShakeAnaerobic || alertConfig.phoneSoundAnaerobic))
                {
                    if (mMAFAnalysisCallback != null) {
                        mMAFAnalysisCallback.onHrAlertPhoneAnaerobic(alertConfig);
                        mDateAnaerobic = dateNow;
                    }
                }
                // 心率提醒设备提醒
                if (alertConfig.hrAlertEnableDevice)
                {
                    if(mMAFAnalysisCallback != null){
                        mMAFAnalysisCallback.onHrAlertDeviceAnaerobic(alertConfig);
                        mDateAnaerobic = dateNow;
                    }
                }
            }

            // 计算心率区间
            if(mMAFAnalysisCallback != null){
                mMAFAnalysisCallback.didAnalysedHrSumupDes(mCtx.getResources().getString(R.string.LLDeviceDataManager_Hr_Sumup_ANAEROBIC));
            }
        }
        else
        {
            // 有氧
            if(mMAFAnalysisCallback != null){
                mMAFAnalysisCallback.didAnalysedHrSumupDes(mCtx.getResources().getString(R.string.LLDeviceDataManager_Hr_Sumup_AEROBIC));
            }
        }
    }

    /**
     * 写sport数据
     * @param buf 写的sport数据
     */
    public void writeSport(byte[] buf){
        // Bytes are only appended, so addBeat treats byte i as the sample at i divided by the
        // sport rate, in seconds; any exception is printed and that write is skipped.
        try {
            if (mTotalSportBuf != null) {
                mTotalSportBuf.write(buf);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
