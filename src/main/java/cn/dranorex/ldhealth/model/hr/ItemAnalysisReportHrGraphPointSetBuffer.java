/*
 * Stores samples as four parallel arrays (RR interval, heart rate, sport, timestamp) that share
 * one count and grow together by doubling. Callers append single samples or batches and read
 * trimmed copies, so returned arrays never alias the internal storage.
 */
package cn.dranorex.ldhealth.model.hr;

import java.util.Arrays;

public class ItemAnalysisReportHrGraphPointSetBuffer {
    private static final int DEFAULT_SET_SIZE = 1024;

    private short[] mRriSet = new short[DEFAULT_SET_SIZE];
    private short[] mHrSet = new short[DEFAULT_SET_SIZE];
    private byte[] mSportSet = new byte[DEFAULT_SET_SIZE];
    private long[] mTimestamp = new long[DEFAULT_SET_SIZE];
    /**
     * Number of filled slots; every array has at least this many, and slots past it are unused.
     */
    private int mDataNum = 0;

    /**
     * Allocates new 1024-slot arrays instead of zeroing the old ones, so capacity gained by
     * earlier growth is released.
     */
    public void clear() {
        mRriSet = new short[DEFAULT_SET_SIZE];
        mHrSet = new short[DEFAULT_SET_SIZE];
        mSportSet = new byte[DEFAULT_SET_SIZE];
        mTimestamp = new long[DEFAULT_SET_SIZE];

        mDataNum = 0;
    }

    public void addData(short rri, short hr, byte sport, long timestamp) {
        if (mDataNum + 1 > length())
            enlargeBuffers();

        mRriSet[mDataNum] = rri;
        mHrSet[mDataNum] = hr;
        mSportSet[mDataNum] = sport;
        mTimestamp[mDataNum] = timestamp;
        ++mDataNum;
    }

    public void addDatas(short[] rris, short[] hrs, byte[] sports, long[] timestamps) {
        // The batch size is the shortest of the heart-rate, sport and timestamp arrays; extra
        // elements are ignored.
        int copyNum = Math.min(hrs.length, Math.min(sports.length, timestamps.length));

        // May double several times: with 1000 samples stored and 3000 incoming, capacity goes from
        // 1024 to 2048 to 4096.
        while (mDataNum + copyNum > length())
            enlargeBuffers();

        System.arraycopy(rris, 0, mRriSet, mDataNum, copyNum);
        System.arraycopy(hrs, 0, mHrSet, mDataNum, copyNum);
        System.arraycopy(sports, 0, mSportSet, mDataNum, copyNum);
        System.arraycopy(timestamps, 0, mTimestamp, mDataNum, copyNum);

        mDataNum += copyNum;
    }

    /**
     * Each accessor returns a new array of exactly dataNum() elements.
     */
    public short[] rriDatas() {
        short[] rriDatas = new short[mDataNum];
        System.arraycopy(mRriSet, 0, rriDatas, 0, mDataNum);
        return rriDatas;
    }

    public short[] hrDatas() {
        short[] hrDatas = new short[mDataNum];
        System.arraycopy(mHrSet, 0, hrDatas, 0, mDataNum);
        return hrDatas;
    }

    public byte[] sportDatas() {
        byte[] sportDatas = new byte[mDataNum];
        System.arraycopy(mSportSet, 0, sportDatas, 0, mDataNum);
        return sportDatas;
    }

    public long[] timestampDatas() {
        long[] timestampDatas = new long[mDataNum];
        System.arraycopy(mTimestamp, 0, timestampDatas, 0, mDataNum);
        return timestampDatas;
    }

    public int dataNum() {
        return mDataNum;
    }

    private void enlargeBuffers() {
        mHrSet = Arrays.copyOf(mHrSet, mHrSet.length * 2);
        mRriSet = Arrays.copyOf(mRriSet, mRriSet.length * 2);
        mSportSet = Arrays.copyOf(mSportSet, mSportSet.length * 2);
        mTimestamp = Arrays.copyOf(mTimestamp, mTimestamp.length * 2);
    }

    /**
     * Smallest of the four capacities; they start equal and double together, so all are the same.
     */
    private int length() {
        return Math.min(mRriSet.length, Math.min(mHrSet.length, Math.min(mSportSet.length, mTimestamp.length)));
    }
}
