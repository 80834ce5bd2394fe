/*
 * Loads one user's stored ECG data items that last at least five minutes and walks them like a
 * cursor, computing heart-rate-variability results for the current item on demand. The constructor
 * filters the items once. next() and previous() move mIndex and recompute mHrvItem through
 * getSubhealthItem(int), which reads the item's ECG segments and joins their RR intervals and R
 * timestamps on one timeline. It also converts arrhythmia sample indexes into ectopic timestamps
 * on that timeline and passes both lists to LDHrvSubhealthLib.analyse.
 */
package cn.nortevex.ldlogic.BusinessLogicLayer.Subhealth;

import android.content.Context;

import cn.nortevex.ldlogic.BusinessLogicLayer.EcgLib.Hrv.LDHrvEctopicItem;
import cn.nortevex.ldlogic.BusinessLogicLayer.EcgLib.Hrv.LDHrvRriItem;
import cn.nortevex.ldlogic.BusinessLogicLayer.EcgLib.Hrv.LDHrvSubhealthLib;
import cn.nortevex.ldlogic.BusinessLogicLayer.EcgLib.Hrv.LDHrvSubhealthResult;
import cn.nortevex.ldlogic.BusinessLogicLayer.ViewData.LDViewDataSubhealthItem;
import cn.nortevex.ldlogic.DataAccessLayer.Model.Data.LLModelDataItem;
import cn.nortevex.ldlogic.DataAccessLayer.Model.Data.LLModelEcgItem;
import cn.nortevex.ldlogic.DataAccessLayer.Model.Data.LLModelEcgItemResultArrhythmia;
import cn.nortevex.ldlogic.Util.MathUtils;
import cn.nortevex.llog.Llog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;

/**
 * 亚健康结果集
 */
@SuppressWarnings("unused") public class LDResultSetSubhealth {

    private static final String TAG = LDResultSetSubhealth.class.getSimpleName();

    private Context mCtx;
    private ArrayList<LLModelDataItem> mDataItems;

    /**
     * Cursor position into mDataItems. It starts at -1, so getSubhealthItem() returns null until
     * next() has been called once.
     */
    private int mIndex;

    /**
     * Result cached for mIndex. It can be null even after a successful move, when that item is
     * rejected by getSubhealthItem(int).
     */
    private LDViewDataSubhealthItem mHrvItem;

    public LDResultSetSubhealth(Context ctx, String userId) {
        mDataItems = new ArrayList<>();
        mIndex = -1;

        mCtx = ctx;

        ArrayList<LLModelDataItem> dataItems = LLModelDataItem.getDataItemsForEcg(ctx, userId);
        Iterator<LLModelDataItem> iterator = dataItems.iterator();
        while (iterator.hasNext()) {
            LLModelDataItem dataItem = iterator.next();
            // 5 * 60 * 1000 = 300000 ms, so a 240000 ms recording is dropped and a 300000 ms one
            // is kept.
            if ((dataItem.totalDateEnd - dataItem.totalDateStart) >= 5 * 60 * 1000) {
                mDataItems.add(dataItem);
            }
        }
    }

    public int sizeOfSet() {
        return mDataItems.size();
    }

    public boolean next() {
        // At the last index this returns false and leaves the cursor unchanged. On an empty set,
        // size() - 1 is -1, so the first call already returns false.
        if (mIndex >= mDataItems.size() - 1) {
            return false;
        }
        mIndex++;
        mHrvItem = getSubhealthItem(mIndex);
        return true;
    }

    public boolean previous() {
        // Stops at 0, so previous() can never move the cursor back to -1.
        if (mIndex <= 0) {
            return false;
        }
        mIndex--;
        mHrvItem = getSubhealthItem(mIndex);
        return true;
    }

    public LDViewDataSubhealthItem getSubhealthItem() {
        return mHrvItem;
    }

    /**
     * Returns null if the index is out of range (the exception is caught), if the item is not type
     * 0, or if 150 or fewer intervals are decoded.
     */
    public LDViewDataSubhealthItem getSubhealthItem(int index) {
        LDViewDataSubhealthItem ret = null;
        try {
            LDViewDataSubhealthItem hrvItem = new LDViewDataSubhealthItem();
            LLModelDataItem dataItem = mDataItems.get(index);
            hrvItem.date = new Date(dataItem.totalDateStart);

            // 类型 0：心电数据
            if (dataItem.dataItemType == 0) {
                ArrayList<LLModelEcgItem> ecgItems = LLModelEcgItem.getEcgItems(mCtx, dataItem.dataItemId, dataItem.userId);
                int rriNum = 0;
                int rTimestampNum = 0;
                for (LLModelEcgItem ecgItem: ecgItems) {
                    // This first pass only sizes the arrays: 2 bytes per RR interval and 4 per R
                    // timestamp, taking rriRealData instead of rriData when it is non-empty.
                    if (ecgItem.rriRealData != null && ecgItem.rriRealData.length > 0) {
                        rriNum += ecgItem.rriRealData.length / 2;
                    } else {
                        rriNum += ecgItem.rriData.length / 2;
                    }
                    rTimestampNum += ecgItem.rTimestampData.length / 4;
                }
                hrvItem.rris = new short[rriNum];
                hrvItem.rtimestamps = new int[rTimestampNum];

                int starttime = 0;
                int hrvItemIndex = 0;
                ArrayList<LDHrvRriItem> rriItems = new ArrayList<>();
                ArrayList<LDHrvEctopicItem> ectopicItems = new ArrayList<>();
                for (LLModelEcgItem ecgItem: ecgItems) {
                    // Milliseconds per sample, for example 1000.0 / 250 Hz = 4 ms.
                    double period = 1000.0 / ecgItem.ecgSampleRate;

                    byte[] rriData;
                    if (ecgItem.rriRealData != null && ecgItem.rriRealData.length > 0) {
                        rriData = ecgItem.rriRealData;
                    } else {
                        rriData = ecgItem.rriData;
                    }

                    // Looping to the shorter of the two counts keeps each interval paired with the
                    // timestamp at the same position.
                    for (int i = 0; i < rriData.length / 2 && i < ecgItem.rTimestampData.length / 4; i++) {
                        short rri = MathUtils.bytes2short(rriData, i * 2, true);
                        // Timestamps are relative to their own ECG item. Adding starttime moves
                        // them onto one timeline that begins at the first item.
                        int timestamp = MathUtils.bytes2int(ecgItem.rTimestampData, i * 4, true) + starttime;
                        hrvItem.rris[hrvItemIndex] = rri;
                        hrvItem.rtimestamps[hrvItemIndex] = timestamp;
                        hrvItemIndex++;

                        LDHrvRriItem rriItem = new LDHrvRriItem(rri, timestamp);
                        rriItems.add(rriItem);
                    }

                    for (LLModelEcgItemResultArrhythmia arrhythmia: ecgItem.resultArrhythmiaArrayList) {
                        LDHrvEctopicItem item = new LDHrvEctopicItem();
                        // indexStart is a sample index. At 4 ms per sample, index 500 becomes 2000
                        // ms plus the offset of the segment.
                        item.timestamp = (int)(arrhythmia.indexStart * period) + starttime;
                        ectopicItems.add(item);
                    }

                    // The offset grows by sample count times period. The compound assignment
                    // truncates the double sum back to int.
                    starttime += LLModelEcgItem.dataNumWithEcgOrigin(ecgItem.ecgData) * period;
                }

                // Trims both arrays to the number of pairs actually written.
                hrvItem.rris = Arrays.copyOf(hrvItem.rris, hrvItemIndex);
                hrvItem.rtimestamps = Arrays.copyOf(hrvItem.rtimestamps, hrvItemIndex);

                // Analysis needs more than 150 intervals. Otherwise ret stays null and the item
                // counts as unusable.
                if (hrvItem.rris.length > 150) {
                    hrvItem.ectopicTimestamps = new int[ectopicItems.size()];
                    for (int i = 0; i < ectopicItems.size(); i++) {
                        hrvItem.ectopicTimestamps[i] = ectopicItems.get(i).timestamp;
                    }
                    LDHrvSubhealthResult subhealthResult = LDHrvSubhealthLib.analyse(rriItems, ectopicItems);
                    hrvItem.score_stress = subhealthResult.score_stress;
                    hrvItem.score_recovery = subhealthResult.score_recovery;
                    hrvItem.sdnn = subhealthResult.sdnn;
                    hrvItem.pNN50 = subhealthResult.pNN50;
                    hrvItem.lf = subhealthResult.lf;
                    hrvItem.hf = subhealthResult.hf;
                    hrvItem.lf_hf_ratio = subhealthResult.lf_hf_ratio;

                    ret = hrvItem;
                }
            }

        } catch (Exception e) {
            // Any failure is only logged, and the caller gets null.
            Llog.printErrStackTrace(TAG, e);
        }
        return ret;
    }

}
