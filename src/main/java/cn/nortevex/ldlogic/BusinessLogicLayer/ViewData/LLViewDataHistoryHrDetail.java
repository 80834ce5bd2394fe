/*
 * Expands one recorded item into parallel per-beat arrays of RR interval, heart rate, timestamp
 * and sport intensity, built from either an ECG item or an HR item. Both constructors read two
 * bytes per interval through MathUtils.bytes2short and take heart rate as 60000 divided by the
 * interval, so an interval of 800 gives 75. They differ in where timestamps and intensity come
 * from. The ECG path reads stored four-byte timestamps and samples intensity by time, while the HR
 * path adds up intervals and copies intensity unchanged.
 */
package cn.nortevex.ldlogic.BusinessLogicLayer.ViewData;

import cn.nortevex.ldlogic.DataAccessLayer.Model.Data.LLModelEcgItem;
import cn.nortevex.ldlogic.DataAccessLayer.Model.Data.LLModelHrItem;
import cn.nortevex.ldlogic.Util.MathUtils;

public class LLViewDataHistoryHrDetail {

    public String itemId;

    public long dateStart;

    public long dateEnd;

    public short[] rriData;
    public short[] hrData;

    public byte[] sportIntensityData;
    public int[] timestampData;


    public LLViewDataHistoryHrDetail(LLModelEcgItem ecgItem) {
        itemId = ecgItem.ecgItemId;
        dateStart = ecgItem.dateStart;
        dateEnd = ecgItem.dateEnd;
        rriData = new short[ecgItem.rriData.length / 2];
        hrData = new short[ecgItem.rriData.length / 2];
        sportIntensityData = new byte[hrData.length];
        timestampData = new int[hrData.length];

        // Stops at whichever byte array runs out first, so if there are fewer timestamps than
        // intervals the trailing slots keep zero in every array.
        for (int i = 0; i < (ecgItem.rriData.length / 2) && i < (ecgItem.rTimestampData.length / 4); i++) {
            short rri = MathUtils.bytes2short(ecgItem.rriData, i * 2, true);
            int timestamp = MathUtils.bytes2int(ecgItem.rTimestampData, i * 4, true);
            rriData[i] = rri;
            hrData[i] = (short) (60000.0 / rri);
            timestampData[i] = timestamp;
        }
        // Intensity samples are spaced 1000 / rate apart: a rate of 25 gives a period of 40, so
        // timestamp 1000 maps to sample 25, and indexes past the end of the source data become 0.
        double sportIntensityPeriod = 1000.0 / ecgItem.sportIntensityRate;
        for (int i = 0; i < timestampData.length; i++) {
            int sportIntensityIndex = (int) Math.floor(timestampData[i] / sportIntensityPeriod);
            if (sportIntensityIndex < ecgItem.sportIntensityData.length) {
                sportIntensityData[i] = ecgItem.sportIntensityData[sportIntensityIndex];
            } else {
                sportIntensityData[i] = 0;
            }
        }
    }

    public LLViewDataHistoryHrDetail(LLModelHrItem item) {
        itemId = item.hrItemId;
        dateStart = item.dateStart;
        dateEnd = item.dateEnd;
        rriData = new short[item.rriData.length / 2];
        hrData = new short[item.rriData.length / 2];
        sportIntensityData = new byte[item.sportIntensityData.length];
        timestampData = new int[hrData.length];
        // Intensity keeps the source length here, which need not match the number of beats in
        // hrData.
        System.arraycopy(item.sportIntensityData, 0, sportIntensityData, 0, item.sportIntensityData.length);

        int timestamp = 0;
        for (int i = 0; i < (item.rriData.length / 2); i++) {
            rriData[i] = MathUtils.bytes2short(item.rriData, i * 2, true);
            short rri = MathUtils.bytes2short(item.rriData, i * 2, true);
            hrData[i] = (short) (60000 / rri);
            // Timestamps are running sums of intervals, e.g. 800 then 750 give 800 and 1550; a
            // zero interval makes the integer division above throw ArithmeticException.
            timestamp += rri;
            timestampData[i] = timestamp;
        }

    }


}
