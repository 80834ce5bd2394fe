/*
 * Static helpers for ECG display. They convert a position between an unmerged scale and a merged
 * scale in which the first mRate units move at double speed. They also format durations as Chinese
 * hour, minute and second text, and Java-serialize objects to and from byte arrays. The methods do
 * not depend on each other's state.
 */
package cn.dranorex.ldhealth.util;

import io.galvafen.utils.util.log.Logger;
import io.galvafen.utils.util.log.LoggerFactory;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class ECGUtils {
    private static Logger logger = LoggerFactory.getLogger(ECGUtils.class.getName());
    //合并比率 1：2
    public static final int MERGE_RATE = 2;


    private static SimpleDateFormat FORMATTER = new SimpleDateFormat("HH'小时'mm'分'ss'秒'", Locale.US);

    static {
        FORMATTER.setTimeZone(TimeZone.getTimeZone("GMT"));
    }

    /**
     * Inverts getMergedProgress. index/totalSize is scaled to maxProgress, both piecewise inverses
     * are computed, and the larger is rounded half up. For example, index 50 of 100 with mRate 10
     * and maxProgress 100 gives progress 50, o 27.5 and t 45, so the result is 45, and
     * getMergedProgress(45, 10, 100) returns 50.
     */
    public static int getUnMergeProgress(int index, int totalSize, int mRate, int maxProgress) {
        // Without merging the mapping is linear and uses integer division, so index 1 of 3 with
        // max 100 gives 33.
        if (mRate == 0)
            return index * maxProgress / totalSize;

        float progress = (float) index * maxProgress / (float) totalSize;

        float o = (float) (mRate + maxProgress) * progress / (float) (maxProgress * 2);
        float t = (float) (mRate + maxProgress) * progress / (float) maxProgress - (float) mRate;
        int i = 0;
        // Near the start t goes negative. For example, progress 5 gives t -4.5 and o 2.75, so the
        // o branch wins and yields 3.
        if (o >= t)
            i = new BigDecimal(o).setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
        else
            i = new BigDecimal(t).setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
        return i;
    }

    /**
     * Piecewise linear map in which positions up to mRate advance twice as fast and the rest at
     * the normal rate. Both pieces meet at mRate, and maxProgress maps to itself. With mRate 10
     * and max 100: 5 gives 9.09, 10 gives 18.18, 50 gives 54.55, and 100 gives 100.
     */
    public static float getMergedProgress(int progress, int mRate, int maxProgress) {
        if (mRate == 0)
            return progress;
        float realProgress = 0l;
        if (progress <= mRate) {
            realProgress = (float) (progress * 2 * maxProgress) / (float) (mRate + maxProgress);
        } else
            realProgress = (float) ((progress + mRate) * maxProgress) / (float) (mRate + maxProgress);
        return realProgress;
    }

    public static String getDurationTime(Date startTime, Date endTime) {
        String timestr = "";
        // If either date is null, the result is an empty string.
        if (startTime != null && endTime != null) {
            long durationLong = endTime.getTime() - startTime.getTime();

            timestr = getDurationTime(durationLong);
        }
        return timestr;
    }

    /**
     * Splits milliseconds into hours, minutes and seconds and omits leading zero units, so
     * 3,725,000 ms gives "1小时2分钟5秒". Anything below one second, including zero or negative values,
     * gives an empty string.
     */
    public static String getDurationTime(long duration) {
        String timestr = "";
        long timems = duration;
        long hour = timems / (1000 * 60 * 60);
        timems -= hour * (1000 * 60 * 60);
        long min = timems / (1000 * 60);
        timems -= min * (1000 * 60);
        long sec = timems / 1000;
        if (hour > 0) {
            timestr = hour + "小时" + min + "分钟" + sec + "秒";
        } else if (min > 0) {
            timestr = min + "分钟" + sec + "秒";
        } else if (sec > 0) {
            timestr = sec + "秒";
        }
        return timestr;
    }

    /*
     * 序列化一个对象为byte数组
     */
    public static byte[] toByteArray(Object obj) {
        // Null input returns null. A non-serializable object makes writeObject throw an
        // IOException, which is rethrown as IllegalArgumentException.
        byte[] bytes = null;
        if (obj == null)
            return null;
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        ObjectOutputStream oos = null;
        try {
            oos = new ObjectOutputStream(bos);
            oos.writeObject(obj);
            oos.flush();
            bytes = bos.toByteArray();
            oos.close();
            bos.close();
        } catch (IOException ex) {
            throw new IllegalArgumentException(ex);
        }
        return bytes;
    }

    /*
         * 反序列化字节数组为对象
         */
    public static Object toObject(byte[] bytes) {
        // Null input returns null, and read or class-lookup failures are printed and also return
        // null, so callers cannot tell a failure from a null input.
        Object obj = null;
        if (bytes == null)
            return null;
        try {
            ByteArrayInputStream bis = new ByteArrayInputStream(bytes);
            ObjectInputStream ois = new ObjectInputStream(bis);
            obj = ois.readObject();
            ois.close();
            bis.close();
        } catch (IOException ex) {
            ex.printStackTrace();
        } catch (ClassNotFoundException ex) {
            ex.printStackTrace();
        }
        return obj;
    }

}
