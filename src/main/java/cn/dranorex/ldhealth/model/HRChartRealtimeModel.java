/*
 * Appends realtime heart rate, sport intensity and arrival time into three parallel arrays, one
 * slot per add call. mSize counts the filled slots and can be smaller than the array length. The
 * arrays are created on the first add with 50 slots and grow by 50 each time they fill.
 */
package cn.dranorex.ldhealth.model;

import cn.nortevex.ldlogic.BusinessLogicLayer.ViewData.LLViewDataRealtimeHr;

/**
 * 和实时Hr记录相关的模型
 */
public class HRChartRealtimeModel {

    private static final int DEFAULT_CAPACITY  = 50;
    private static final int MIN_CAPACITY_INCREMENT = 50;

    public short[] mHrSets;         //Hr集合
    public byte[] mSportSets;       //运动集合
    public long[] mTimeSets;        //时间集合
    public int mSize;               //集合大小

    public HRChartRealtimeModel(short[] hrSets, byte[] sportSets, long[] timeSets) {
        mHrSets = hrSets;
        mSportSets = sportSets;
        mTimeSets = timeSets;
        mSize = 0;
    }

    public HRChartRealtimeModel() {
        this(null , null ,null);
    }

    /**
     * Null samples are ignored. Slot mSize of all three arrays is written on each add, so the
     * arrays stay aligned. The stored time is the local clock at the moment of the call, not a
     * value carried by the sample.
     */
    public void add(LLViewDataRealtimeHr llViewDataRealtimeHr) {
        if (llViewDataRealtimeHr == null) {
            return;
        }
        int size = mSize;
        if (mHrSets == null) {
            mHrSets = new short[DEFAULT_CAPACITY];
            mSportSets = new byte[DEFAULT_CAPACITY];
            mTimeSets = new long[DEFAULT_CAPACITY];
            size = 0;
        } else if (size == mHrSets.length) {
            short[] rDatas = new short[size + MIN_CAPACITY_INCREMENT];
            byte[] iDatas = new byte[size + MIN_CAPACITY_INCREMENT];
            long[] tDatas = new long[size + MIN_CAPACITY_INCREMENT];
            System.arraycopy(mHrSets, 0, rDatas, 0, size);
            System.arraycopy(mSportSets, 0, iDatas, 0, size);
            System.arraycopy(mTimeSets, 0, tDatas, 0, size);
            mHrSets = rDatas;
            mSportSets = iDatas;
            mTimeSets = tDatas;
        }
        mHrSets[size] = llViewDataRealtimeHr.hr;
        mSportSets[size] = llViewDataRealtimeHr.sportIntensity;
        mTimeSets[size] = System.currentTimeMillis();
        mSize = size + 1;
    }
}
