/*
 * Holds one waveform sample with its timestamp and heart rate. The constructor rounds the value to
 * two decimals, half up, so 1.236 is stored as 1.24. setPoint stores its argument without
 * rounding.
 */
package cn.dranorex.ldhealth.model.ecg;

import io.galvafen.utils.util.log.Logger;
import io.galvafen.utils.util.log.LoggerFactory;

import java.math.BigDecimal;

public class ECGPoint {

    private Logger logger = LoggerFactory.getLogger(getClass().getSimpleName());

    public ECGPoint(long timestamp, double point) {
        this.timestamp = timestamp;
        // Building the BigDecimal from the double uses its exact binary value, so rounding follows
        // that value rather than the printed decimal.
        BigDecimal bigDecimal = new BigDecimal(point);
        this.point = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /**
     *  时间戳
     */
    private long timestamp;

    /**
     * 波形值
     */
    private double point;

    /**
     * 心率
     */
    private short hr;

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public double getPoint() {
        return point;
    }

    public void setPoint(double point) {
        this.point = point;
    }

    public short getHr() {
        return hr;
    }

    public void setHr(short hr) {
        this.hr = hr;
    }

    @Override
    public String toString() {
        return "ECGPoint{" +
                "timestamp=" + timestamp +
                ", point=" + point +
                ", hr=" + hr +
                '}';
    }
}
