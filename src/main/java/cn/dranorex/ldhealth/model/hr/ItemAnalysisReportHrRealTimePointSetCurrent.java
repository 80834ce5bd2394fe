/*
 * Lazily created singleton point set for the current week that receives samples live. destroyItem
 * empties the buffer and drops the singleton, so the next instance() call builds a fresh one with
 * a recomputed week range.
 */
package cn.dranorex.ldhealth.model.hr;

import io.galvafen.utils.util.date.DateUtils;

public class ItemAnalysisReportHrRealTimePointSetCurrent extends ItemAnalysisReportHrGraphPointSet {
    private static ItemAnalysisReportHrRealTimePointSetCurrent instance = null;

    public static ItemAnalysisReportHrRealTimePointSetCurrent instance() {
        if (instance == null) {
            instance = new ItemAnalysisReportHrRealTimePointSetCurrent();
        }
        return instance;
    }

    public void destroyItem() {
        mBuffer.clear();
        instance = null;
    }


    private ItemAnalysisReportHrRealTimePointSetCurrent() {
        mStartTime = DateUtils.getWeekStartTimestamp(System.currentTimeMillis());
        mEndTime = DateUtils.getWeekEndTimestamp(System.currentTimeMillis());
    }

    /**
     * Synchronized with getData on the same instance.
     */
    public synchronized void addRealtimeData(short rri, short hr, byte sport, long timestamp) {
        mBuffer.addData(rri, hr, sport, timestamp);
    }
}
