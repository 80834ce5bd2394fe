/*
 * Keeps heart-rate samples (RR interval, heart rate, sport intensity, timestamp) in a shared
 * buffer and derives filtered, down-sampled copies of them for graphing. reloadData replaces the
 * buffer with records read from the persistence manager for a time range, while subclasses may
 * instead append samples live. getData never changes the stored samples: it filters by sport
 * intensity against SPORT_LEVEL_CALM, then averages groups of mergeLevel samples into a new
 * buffer. Reloading, clearing and getData synchronize on the instance, so a reload cannot
 * interleave with a read.
 */
package cn.dranorex.ldhealth.model.hr;

import cn.nortevex.ldlogic.BusinessLogicLayer.LLPersistenceDataManager;
import cn.nortevex.ldlogic.BusinessLogicLayer.ViewData.LLResultSetHr;
import cn.nortevex.ldlogic.BusinessLogicLayer.ViewData.LLViewDataHistoryHrDetail;
import cn.nortevex.ldlogic.BusinessLogicLayer.ViewData.LLViewDataHistoryHrItem;

import java.util.ArrayList;

abstract public class ItemAnalysisReportHrGraphPointSet {
    /**
     * Sport intensity at or below this value counts as rest in getData; values above it count as
     * exercise.
     */
    public static final int SPORT_LEVEL_CALM = 2;

    /**
     * Filled by reloadData or by subclasses appending directly; getData reads only copies of it.
     */
    protected ItemAnalysisReportHrGraphPointSetBuffer mBuffer = new ItemAnalysisReportHrGraphPointSetBuffer();

    /**
     * Only reported through startTime and endTime; getData does not filter by them.
     */
    protected long mStartTime = 0, mEndTime = 0;

    /**
     * 读取数据
     * @param start 数据开始时间(毫秒形式UNIX时间戳)
     * @param end 数据截止时间(毫秒形式UNIX时间戳)
     * */
    synchronized public void reloadData(long start, long end) {
        // Clearing first makes a reload replace earlier samples rather than append to them.
        clear();

        mStartTime = start;
        mEndTime = end;

        LLResultSetHr llResultSetHr = LLPersistenceDataManager.sharedInstance().getHistoryHr(start, end);
        ArrayList<LLViewDataHistoryHrItem> hrItems = llResultSetHr.getViewDataHistoryHrItems(0, llResultSetHr.sizeOfSet() - 1);
        // Items are walked from the last index to the first, so the buffer receives them in
        // reverse of the result-set order; details within an item keep their own order.
        for (int i = hrItems.size() - 1; i >= 0; --i) {
            LLViewDataHistoryHrItem hrItem = hrItems.get(i);
            for (LLViewDataHistoryHrDetail hrDetail : hrItem.hrDetails) {
                long[] timestamps = new long[hrDetail.timestampData.length];
                // Per-sample timestamps are stored as offsets from the detail's dateStart, so
                // adding it gives absolute values; for example, offset 500 with dateStart 1000
                // yields 1500.
                for (int j = 0; j < timestamps.length; ++j)
                    timestamps[j] = ((long)hrDetail.timestampData[j]) + hrDetail.dateStart;

                mBuffer.addDatas(hrDetail.rriData, hrDetail.hrData, hrDetail.sportIntensityData, timestamps);
            }
        }

        // Releases the result set once its data is in the buffer.
        llResultSetHr.close();
    }

    /**
     * 获取数据
     * @param mergeLevel 数据合并等级
     * @param dataType 过滤数据 type 0->取全部  1->取静息 其他->取运动
     * @return ItemAnalysisReportHrGraphPointSetBuffer
     * */
    synchronized public ItemAnalysisReportHrGraphPointSetBuffer getData(int mergeLevel, int dataType) {
        // Results go to a fresh buffer, and mBuffer's accessors return copies, so filtering and
        // merging never touch the stored samples.
        ItemAnalysisReportHrGraphPointSetBuffer bufferNew = new ItemAnalysisReportHrGraphPointSetBuffer();

        short[] rriDatasOrigin = mBuffer.rriDatas();
        short[] hrDatasOrigin = mBuffer.hrDatas();
        byte[] sportDatasOrigin = mBuffer.sportDatas();
        long[] timestampDatasOrigin = mBuffer.timestampDatas();

        short[] rriDatasSel;
        short[] hrDatasSel;

        if (dataType != 0) {
            // The four copies all have length dataNum(), so this is that count.
            int dataNumOrigin = Math.min(rriDatasOrigin.length, Math.min(hrDatasOrigin.length, Math.min(sportDatasOrigin.length, timestampDatasOrigin.length)));

            int dataNumNew;
            if (dataType == 1){
                dataNumNew = 0;
                // Two passes: count the matching samples to size the arrays, then copy them in
                // order.
                for(int i = 0; i < dataNumOrigin; i++){
                    if(sportDatasOrigin[i] <= SPORT_LEVEL_CALM){
                        dataNumNew++;
                    }
                }

                rriDatasSel = new short[dataNumNew];
                hrDatasSel = new short[dataNumNew];

                    byte[] sportDatas = new byte[dataNumNew];
                    long[] timestampDatas = new long[dataNumNew];

                    for(int i = 0, j = 0; i < dataNumOrigin && j < dataNumNew; i++){
                        if(sportDatasOrigin[i] <= SPORT_LEVEL_CALM){
                            rriDatasSel[j] = rriDatasOrigin[i];
                            hrDatasSel[j] = hrDatasOrigin[i];
                            sportDatas[j] = sportDatasOrigin[i];
                            timestampDatas[j++] = timestampDatasOrigin[i];
                        }
                    }

                    rriDatasOrigin = rriDatasSel;
                    hrDatasOrigin = hrDatasSel;
                    sportDatasOrigin = sportDatas;
                    timestampDatasOrigin = timestampDatas;
                }else {
                    dataNumNew = 0;
                    for(int i = 0; i < dataNumOrigin; i++){
                        // The exercise filter keeps samples strictly above SPORT_LEVEL_CALM, the
                        // complement of the rest filter.
                        if(sportDatasOrigin[i] > SPORT_LEVEL_CALM){
                            dataNumNew++;
                        }
                    }

                    rriDatasSel = new short[dataNumNew];
                    hrDatasSel = new short[dataNumNew];

                    byte[] sportDatas = new byte[dataNumNew];
                    long[] timestampDatas = new long[dataNumNew];

                    for(int i = 0, j = 0; i < dataNumOrigin && j < dataNumNew; i++){
                        if(sportDatasOrigin[i] > SPORT_LEVEL_CALM){
                            rriDatasSel[j] = rriDatasOrigin[i];
                            hrDatasSel[j] = hrDatasOrigin[i];
                            sportDatas[j] = sportDatasOrigin[i];
                            timestampDatas[j++] = timestampDatasOrigin[i];
                        }
                    }

                    // Only sport and timestamp need reassigning here, because later code reads RR
                    // and heart rate from the Sel arrays.
                    sportDatasOrigin = sportDatas;
                    timestampDatasOrigin = timestampDatas;
                }

        } else {
            rriDatasSel = rriDatasOrigin;
            hrDatasSel = hrDatasOrigin;
        }


        // A merge level of 1 copies the selected samples unchanged.
        if (mergeLevel == 1) {
            bufferNew.addDatas(rriDatasSel, hrDatasSel, sportDatasOrigin, timestampDatasOrigin);
        } else {
            int dataNum = Math.min(hrDatasSel.length, Math.min(sportDatasOrigin.length, timestampDatasOrigin.length));
            // Averages each run of mergeLevel samples into one point with integer division, and a
            // short final run is averaged over its own size. For example, mergeLevel 3 with 7
            // samples gives runs of 3, 3 and 1; heart rates 70, 71 and 73 give 214/3 = 71, and the
            // timestamp becomes the mean of the run's timestamps.
            for (int i = 0; i < dataNum; i += mergeLevel) {
                int count = 0;
                int rri = 0, hr = 0, sport = 0;
                long timestamp = 0;
                for (; count < mergeLevel && i + count < dataNum; ++count) {
                    rri += rriDatasSel[i + count];
                    hr += hrDatasSel[i + count];
                    sport += sportDatasOrigin[i + count];
                    timestamp += timestampDatasOrigin[i + count];
                }

                // count is at least 1 here because i < dataNum; the check only guards the
                // division.
                if (count > 0) {
                    rri /= count;
                    hr /= count;
                    sport /= count;
                    timestamp /= count;
                }

                bufferNew.addData((short)rri, (short)hr, (byte)sport, timestamp);
            }
        }

        return bufferNew;
    }

    synchronized protected void clear() {
        mBuffer.clear();
    }

    public int dataNum() {
        return mBuffer.dataNum();
    }

    /**
     * Returns the live buffer, not a copy, so callers that add or clear through it change this
     * set.
     */
    public ItemAnalysisReportHrGraphPointSetBuffer getItemAnalysisReportHrGraphPointSetBuffer() {
        return mBuffer;
    }

    public long startTime() {
        return mStartTime;
    }

    public long endTime() {
        return mEndTime;
    }
}
