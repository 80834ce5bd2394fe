/*
 * Groups one history segment's heart-rate values, sport intensities and timestamps by index.
 * HRDataManager adds mStartTime to each timestamp when averaging.
 */
package cn.dranorex.ldhealth.model;

/**
 * 和Hr历史记录相关的模型
 */
public final class HRChartHistoryModel {
    public short[] mHrSets;             //Hr集合
    public byte[] mSportSets;           //运动集合
    public int[] mTimestampSets;        //时间戳集合
    public long mStartTime;             //数据开始时间

    public HRChartHistoryModel(short[] hrSets, byte[] sportSets, int[] timestampSets, long startTime) {
        mHrSets = hrSets;
        mSportSets = sportSets;
        mTimestampSets = timestampSets;
        mStartTime = startTime;
    }
}
