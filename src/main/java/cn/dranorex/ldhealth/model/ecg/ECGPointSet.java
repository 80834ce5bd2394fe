/*
 * Holds one span of ECG samples for display, already downsampled into point, together with
 * sport-intensity bytes, heart rates with millisecond timestamps, start and end dates, and maps
 * that mark abnormal and disconnected point indices. Subclasses fill these arrays and maps, and
 * this base class answers lookups against them. It also formats times and durations and turns
 * intensity levels and abnormal-type codes into status values or labels. The attached ECGHelper
 * supplies full-screen width, animation range and the millivolt coefficient, whose sign the
 * overturn flag can flip. clean() nulls every array and map, so a subclass must reallocate before
 * adding data again.
 */
package cn.dranorex.ldhealth.model.ecg;

import cn.nortevex.ldlogic.BusinessLogicLayer.ViewData.LLViewDataRealAbnormalEcg;
import cn.dranorex.ldhealth.view.widget.ecg.ECGHelper;

import io.galvafen.utils.util.log.Logger;
import io.galvafen.utils.util.log.LoggerFactory;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public abstract class ECGPointSet {

    /**
     * The doubled quotes are escaped literal quotes, so a time prints as HH:mm'ss'' (for example
     * 09:05'30''). Being static, one instance serves every set and the static formatTime.
     */
    private static SimpleDateFormat FORMATTER = new SimpleDateFormat("HH:mm''ss''''", Locale.US);
    /**
     * Starting capacity for point and intensitySet; subclasses grow point past it by copying into
     * a larger array.
     */
    protected static int DEFAULT_SET_SIZE = 100000;
    private Logger logger = LoggerFactory.getLogger(getClass().getSimpleName());

    //按采样频率抽取后的点
    protected short[] point = new short[DEFAULT_SET_SIZE];

    protected byte[] intensitySet = new byte[DEFAULT_SET_SIZE];
    /**
     * hrSet and hrTimestampData are parallel, so entry i of the timestamps is the time of heart
     * rate i. binarySearch relies on the timestamps being ascending.
     */
    protected short[] hrSet = null;
    protected int[] hrTimestampData = null;

    //按采样频率转换后的点数量
    protected int selectedCounter = 0;
    //总共的点数量（包括按采样频率不需要展示的点数）
    protected int totalCounter = 0;
    protected int intensitySize = 0;
    protected int hrSize = 0;
    protected boolean showing = false;
    protected Date startAt = null;
    protected Date endAt = null;
    protected SportStatusType sportStatusType;
    protected String duration = null;
    /**
     * These are progress markers that callers set through the setters. clean() resets
     * lastUpdateIndex and lastUpdateHrPosition but keeps lastUpdateTotalIndex.
     */
    protected int lastUpdateIndex = 0;
    protected int lastUpdateTotalIndex = 0;
    protected int lastUpdateHrPosition = 0;
    protected long timestamp;


    public ECGPointSet() {
    }


    public short[] getPoint() {
        return point;
    }

    public byte[] intensitySet() {
        return intensitySet;
    }

    public short[] getHrSet() {
        return hrSet;
    }

    public int[] getHrTimestampData() {
        return hrTimestampData;
    }

    /**
     * Clamps out-of-range positions to the first or last slot, so a caller scrolling past either
     * end gets an edge value instead of an exception. The bound here is array capacity, not
     * selectedCounter.
     */
    public double getPoint(int position) {
        if (position < 0) {
            return point[0];
        } else if (position >= point.length) {
            return point[point.length - 1];
        }
        return point[position];
    }

    public int getSelectedCounter() {
        return selectedCounter;
    }

    public boolean isShowing() {
        return showing;
    }

    public void setShowing(boolean showing) {
        this.showing = showing;
    }

    public byte[] getIntensitySet() {
        return intensitySet;
    }

    public void setIntensitySet(byte[] intensitySet) {
        this.intensitySet = intensitySet;
    }

    /**
     * Buckets an intensity level: -1 is ABNORMAL, 0 STOP, 1–2 LOW_SPEED, 3–5 MID_SPEED, and every
     * other value, including numbers below -1, FAST_SPEED. The -1 case matches the marker
     * HistoryHourSet writes over abnormal positions.
     */
    public static int translateIntensityToStatus(int intensity) {
        switch (intensity) {
            case -1:
                return SportStatusType.ABNORMAL.toInt();
            case 0:
                return SportStatusType.STOP.toInt();
            case 1:
            case 2:
                return SportStatusType.LOW_SPEED.toInt();
            case 3:
            case 4:
            case 5:
                return SportStatusType.MID_SPEED.toInt();
            default:
                return SportStatusType.FAST_SPEED.toInt();
        }
    }

    public abstract void addAbnormalEcgItems(List<LLViewDataRealAbnormalEcg> llViewDataRealAbnormalEcgList);

    public String getStartAtStr() {
        if (startAt == null) return "";
        return FORMATTER.format(startAt);
    }

    public Date getStartAt() {
        return startAt;
    }

    public void setStartAt(Date startAt) {
        this.startAt = startAt;
    }

    public String getEndAtStr() {
        if (endAt == null) return "";
        return FORMATTER.format(endAt);
    }

    public Date getEndAt() {
        return endAt;
    }


    /**
     * Setting the end recomputes duration, so set startAt first; while startAt is null the
     * duration stays unchanged.
     */
    public void setEndAt(Date endAt) {
        this.endAt = endAt;
        setDuration();
    }

    public String getDuration() {
        return duration;
    }

    /**
     * Splits the elapsed milliseconds into hours, minutes and seconds: 3,725,000 ms is 3725 s and
     * formats as "01:02'05''". Hours are not wrapped at 24.
     */
    public void setDuration() {
        if (startAt == null || endAt == null) return;
        long durationLong = getDurationTime();
        long totalSeconds = durationLong / 1000;
        this.duration = String.format(Locale.US, "%02d:%02d'%02d''",
                totalSeconds / 3600, (totalSeconds % 3600) / 60, totalSeconds % 60);
    }

    public static String formatTime(long duration) {
        return FORMATTER.format(new Date(duration));
    }

    /**
     * Needs both dates set, which is why setDuration checks them for null first.
     */
    public long getDurationTime() {
        return getEndAt().getTime() - getStartAt().getTime();
    }

    public static String sportStatusValueOfStr(int sportStatus) {
        return SportStatusType.getSportStatusType(sportStatus).toString();
    }

    /**
     * Maps abnormal-beat and arrhythmia type constants to Chinese labels. The first switch with a
     * matching case wins, and an unknown type yields an empty string.
     */
    public static String translateTypeToStr(int type) {
        switch (type) {
            case LLViewDataRealAbnormalEcg.LLViewDataRealAbnormalEcgTypePvc:
                return "室早";
            case LLViewDataRealAbnormalEcg.LLViewDataRealAbnormalEcgTypePac:
                return "房早";
            case LLViewDataRealAbnormalEcg.LLViewDataRealAbnormalEcgTypePnc:
                return "结早";
        }
        switch (type) {
            case LLViewDataRealAbnormalEcg.LLArrhythmiaTypeTachycardiaSinus:
                return "窦性心动过速";
            case LLViewDataRealAbnormalEcg.LLArrhythmiaTypeTachycardiaVentricular:
                return "室性心动过速";
            case LLViewDataRealAbnormalEcg.LLArrhythmiaTypeTachycardiaSupraventricular:
                return "室上性心动过速";
            case LLViewDataRealAbnormalEcg.LLArrhythmiaTypeBradycardiaSinus:
                return "窦性心动过缓";
        }
        switch (type) {
            case LLViewDataRealAbnormalEcg.LLArrhythmiaTypeAtrialFlutter:
                return "心房扑动";
            case LLViewDataRealAbnormalEcg.LLArrhythmiaTypeAtrialFibrillation:
                return "心房颤动";
            case LLViewDataRealAbnormalEcg.LLArrhythmiaTypeVentricularFibrillation:
                return "心室颤动";
        }
        switch (type) {
            case LLViewDataRealAbnormalEcg.LLViewDataRealAbnormalEcgTypeSTUp:
                return "ST+";
            case LLViewDataRealAbnormalEcg.LLViewDataRealAbnormalEcgTypeSTDown:
                return "ST-";
        }
        return "";
    }

    public int getIntensitySize() {
        return intensitySize;
    }

    /**
     * Nulls every array and map and zeroes the counters so the set can be refilled. The ECGHelper,
     * overturn sign, sportStatusType and lastUpdateTotalIndex are kept, so a refill reuses the
     * previous helper.
     */
    public void clean() {
        point = null;
        intensitySet = null;
        hrSet = null;
        hrTimestampData = null;
        selectedCounter = 0;
        totalCounter = 0;
        intensitySize = 0;
        hrSize = 0;
        showing = false;
        startAt = null;
        endAt = null;
        duration = null;
        lastUpdateHrPosition = 0;
        lastUpdateIndex = 0;
        timestamp = 0;
        abnormalSets = null;
        abnormalTagSets = null;
        disconnectSets = null;
        disconnectTagSets = null;
        disconnectPointSizes = null;
    }

    /**
     * Returns the index of an exact match, or else of the last timestamp below the target. It
     * returns -1 when the target precedes every entry or timesSize is zero. With [0, 1000, 2000],
     * a target of 1500 ends its last probe at 2 and steps back to 1, -5 gives -1 and 2500 gives 2.
     */
    protected int binarySearch(float timestamp, int[] timestamps, int timesSize) {
        int beginIndex = 0;
        int endIndex = timesSize - 1;
        int midIndex = -1;
        logger.d("binarySearch:timestamp:" + timestamp);

        if (timesSize <= 0) {
            return midIndex;
        }

        while (beginIndex <= endIndex) {
            midIndex = (beginIndex + endIndex) / 2;
            if (timestamp < timestamps[midIndex]) {
                endIndex = midIndex - 1;
            } else if (timestamp > timestamps[midIndex]) {
                beginIndex = midIndex + 1;
            } else {
                return midIndex;
            }
        }

        if (timestamp < timestamps[midIndex]) {
            midIndex -= 1;
        }
        return midIndex;
    }


    protected final int DISCONNECT_SEG_TIME_MS = 10000;

    public long getTimestamp() {
        return this.timestamp;
    }

    public ECGHelper mECGHelper = null;

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    protected ECGHelper getECGHelper() {
        return this.mECGHelper;
    }

    public boolean hasECGHelper() {
        return mECGHelper != null;
    }

    public int getFullScreenPoint() {
        if (mECGHelper == null) return 0;
        return mECGHelper.getFullScreenPoint();
    }

    private int overturn = 1;

    /**
     * Requires an ECGHelper; an overturn factor of -1 flips the waveform's sign.
     */
    public float getEcgCoefficientToMv() {
        return mECGHelper.getEcgCoefficientToMv() * overturn;
    }

    public int getAnimationRange() {
        if (mECGHelper == null) return 0;
        return mECGHelper.getAnimationRange();
    }

    public void setECGHelper(ECGHelper ecgHelper) {
        this.mECGHelper = ecgHelper;
    }

    public int getLastUpdateTotalIndex() {
        return lastUpdateTotalIndex;
    }

    public void setLastUpdateTotalIndex(int lastUpdateTotalIndex) {
        this.lastUpdateTotalIndex = lastUpdateTotalIndex;
    }

    public int getLastUpdateIndex() {
        return lastUpdateIndex;
    }

    public void setLastUpdateIndex(int lastUpdateIndex) {
        this.lastUpdateIndex = lastUpdateIndex;
    }

    public void setLastUpdateHrPosition(int lastUpdateHrPosition) {
        this.lastUpdateHrPosition = lastUpdateHrPosition;
    }


    /**
     * Keys are downsampled point indices. abnormalSets holds every point inside an abnormal
     * stretch with its type, while abnormalTagSets holds only the indices that carry a tag. Both
     * stay null until a subclass adds abnormal items, and the getters treat null as no match,
     * returning false or -1.
     */
    protected HashMap<Integer, Integer> abnormalSets = null;
    protected HashMap<Integer, Integer> abnormalTagSets = null;

    public boolean isAbnormalPoint(int index) {
        if (abnormalSets == null) return false;
        return abnormalSets.containsKey(index);
    }

    public int getAbnormalType(int index) {
        if (abnormalSets == null) return -1;
        if (!abnormalSets.containsKey(index)) return -1;
        return abnormalSets.get(index);
    }

    public boolean isAbnormalTag(int index) {
        if (abnormalTagSets == null) return false;
        return abnormalTagSets.containsKey(index);
    }


    public int getAbnormalTagsType(int index) {
        if (abnormalTagSets == null) return -1;
        if (!abnormalTagSets.containsKey(index)) return -1;
        return abnormalTagSets.get(index);
    }

    /**
     * disconnectSets lists points inside inserted gaps, and disconnectTagSets maps each gap's
     * first index to a map holding "dateStart" and "dateEnd". disconnectPointSizes records each
     * gap's length so later indices can be shifted past it.
     */
    protected List<Integer> disconnectSets = null;
    protected HashMap<Integer, HashMap<String, Date>> disconnectTagSets = null;
    protected List<Integer> disconnectPointSizes = null;

    /**
     * List.contains scans the whole list, so each call costs time in proportion to the number of
     * gap points.
     */
    public boolean isDisconnectPoint(int index) {
        if (disconnectSets == null) return false;
        return disconnectSets.contains(index);
    }

    public boolean isDisconnectTag(int index) {
        if (disconnectTagSets == null) return false;
        return disconnectTagSets.containsKey(index);
    }

    public HashMap<String, Date> getDisconnectTagDes(int index) {
        if (disconnectTagSets == null) return null;
        if (!disconnectTagSets.containsKey(index)) return null;
        return disconnectTagSets.get(index);
    }

    public int getTotalCounter() {
        return totalCounter;
    }


    public boolean isOverturn() {
        return overturn == -1;
    }

    /**
     * Stores the sign as -1 or 1 so getEcgCoefficientToMv can multiply by it directly.
     */
    public void setOverturn(boolean isOverturn) {
        if (isOverturn) {
            this.overturn = -1;
        } else {
            this.overturn = 1;
        }
    }

}
