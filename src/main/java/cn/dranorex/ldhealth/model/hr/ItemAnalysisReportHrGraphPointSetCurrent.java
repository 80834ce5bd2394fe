/*
 * Process-wide point set, created lazily by instance(), whose range is the week containing the
 * time of construction; samples are appended live rather than loaded.
 */
package cn.dranorex.ldhealth.model.hr;

import io.galvafen.utils.util.date.DateUtils;

public class ItemAnalysisReportHrGraphPointSetCurrent extends ItemAnalysisReportHrGraphPointSet {
    private boolean isReceiving = false;
    private static ItemAnalysisReportHrGraphPointSetCurrent instance = null;

    private ItemAnalysisReportHrGraphPointSetCurrent() {
        mStartTime = DateUtils.getWeekStartTimestamp(System.currentTimeMillis());
        mEndTime = DateUtils.getWeekEndTimestamp(System.currentTimeMillis());
    }

    /**
     * Only stores the flag, which getReceiveStatus returns.
     */
    public void setReceiveStatus(boolean isReceiving){this.isReceiving = isReceiving; }

    public boolean getReceiveStatus(){return isReceiving;}

    public static ItemAnalysisReportHrGraphPointSetCurrent instance() {
        if (instance == null) {
            instance = new ItemAnalysisReportHrGraphPointSetCurrent();
        }

        return instance;
    }

    /**
     * Synchronized on the same instance as getData and reloadData, so an append cannot interleave
     * with them.
     */
    public synchronized void addRealtimeData(short rri, short hr, byte sport, long timestamp) {
        mBuffer.addData(rri, hr, sport, timestamp);
    }
}
