/*
 * Loads a user's stored heart-rate-recovery items and offers them as a cursor that yields display
 * data. The constructor keeps only items whose heart-rate values are in range. next and previous
 * move the cursor and rebuild the current LLViewDataRecuperability, which getHRRecoveryItem() then
 * returns. Building it decodes the item's binary RRI, timestamp and intensity data into a per-beat
 * list with a level summary string.
 */
package cn.nortevex.ldlogic.BusinessLogicLayer.HRR;

import android.content.Context;

import cn.nortevex.ldlogic.BusinessLogicLayer.ViewData.LLViewDataRecuperability;
import cn.nortevex.ldlogic.BusinessLogicLayer.ViewData.LLViewDataRecuperabilityHrItem;
import cn.nortevex.ldlogic.DataAccessLayer.Model.Data.LLModelHrrItem;
import cn.nortevex.ldlogic.R;
import cn.nortevex.ldlogic.Util.MathUtils;

import java.util.ArrayList;
import java.util.Date;

public class LDResultSetHRRecovery {
    private Context mCtx;
    /**
     * Holds only items with a maximum heart rate of at most 220 and a minimum of at least 0.
     */
    private ArrayList<LLModelHrrItem> mHrrItems;
    /**
     * Starts at -1, before the first item, so next() must be called before getHRRecoveryItem()
     * returns anything but null.
     */
    private int mIndex;
    private LLViewDataRecuperability mRecuperability;

    public LDResultSetHRRecovery(Context ctx, String userId) {
        mCtx = ctx;
        mHrrItems = new ArrayList<>();
        ArrayList<LLModelHrrItem> hrrItems = LLModelHrrItem.getHrrItems(ctx, userId);
        for (LLModelHrrItem hrrItem : hrrItems) {
            if (hrrItem.hrValueMax <= 220 && hrrItem.hrValueMin >= 0) {
                mHrrItems.add(hrrItem);
            }
        }
        mIndex = -1;
    }

    public int sizeOfSet() {
        return mHrrItems.size();
    }

    /**
     * Returns false without moving at index 0 or before the first next().
     */
    public boolean previous() {
        if (mIndex <= 0) {
            return false;
        }
        --mIndex;
        mRecuperability = getHRRecoveryItem(mIndex);
        return true;
    }

    /**
     * Returns false at the last item and on an empty set.
     */
    public boolean next() {
        if (mIndex >= mHrrItems.size() - 1) {
            return false;
        }
        ++mIndex;
        mRecuperability = getHRRecoveryItem(mIndex);
        return true;
    }

    public LLViewDataRecuperability getHRRecoveryItem() {
        return mRecuperability;
    }

    /**
     * Reads mHrrItems directly, so an index outside 0 to sizeOfSet() - 1 throws.
     */
    public LLViewDataRecuperability getHRRecoveryItem(int index) {
        LLViewDataRecuperability viewData = new LLViewDataRecuperability();
        LLModelHrrItem hrrItem = mHrrItems.get(index);
        viewData.indexStart = hrrItem.hrIndexStart;
        viewData.indexEnd = hrrItem.hrIndexEnd;
        viewData.valueMax = hrrItem.hrValueMax;
        viewData.valueMin = hrrItem.hrValueMin;
        viewData.level = hrrItem.hrrLevel;
        viewData.sumup = getHRRLevelSumup(hrrItem.hrrLevel);
        viewData.recuperabilityHrItems = new ArrayList<>();
        short[] rris = new short[hrrItem.rriData.length / 2];
        // A trailing byte that does not complete a value is ignored; the same holds for the 4-byte
        // timestamps below.
        for (int i = 0; i + 1 < hrrItem.rriData.length; i += 2) {
            rris[i / 2] = MathUtils.bytes2short(hrrItem.rriData, i, true);
        }
        int[] rtimestamps = new int[hrrItem.rTimestampData.length / 4];
        for (int i = 0; i + 3 < hrrItem.rTimestampData.length; i += 4) {
            rtimestamps[i / 4] = MathUtils.bytes2int(hrrItem.rTimestampData, i, true);
        }
        byte[] sis = hrrItem.siData;
        for (int i = 0; i < rris.length && i < rtimestamps.length; ++i) {
            // The intensity file holds one intensity per beat, so the beat's own index is used,
            // clamped into the array.
            int siIndex = i;
            if (siIndex < 0) {
                siIndex = 0;
            } else if (siIndex >= sis.length) {
                siIndex = sis.length - 1;
            }
            LLViewDataRecuperabilityHrItem hrItem = new LLViewDataRecuperabilityHrItem();
            hrItem.hr = (int) (60000.0 / rris[i]);
            // Timestamps are ms offsets from the item's dateStart, e.g. 1500 puts the beat 1.5 s
            // after it.
            hrItem.date = new Date(hrrItem.dateStart + rtimestamps[i]);
            hrItem.si = sis[siIndex];
            viewData.recuperabilityHrItems.add(hrItem);
        }
        return viewData;
    }

    /**
     * Maps the level to one of five strings: below 2, 2, 3, 4 or 5, and 6 or more; e.g. level 5
     * gives the Level4 text.
     */
    private String getHRRLevelSumup(int level) {
        String sumup = "";
        if (level < 2) {
            sumup = mCtx.getResources().getString(R.string.HR_Recovery_Level1);
        } else if (level >= 2 && level < 3) {
            sumup = mCtx.getResources().getString(R.string.HR_Recovery_Level2);
        } else if (level >= 3 && level < 4) {
            sumup = mCtx.getResources().getString(R.string.HR_Recovery_Level3);
        } else if (level >= 4 && level < 6) {
            sumup = mCtx.getResources().getString(R.string.HR_Recovery_Level4);
        } else if (level >= 6) {
            sumup = mCtx.getResources().getString(R.string.HR_Recovery_Level5);
        }
        return sumup;
    }
}
