/*
 * Computes calories from beat-to-beat RR intervals, either for a given array or for the logged-in
 * user's stored ECG recordings. getHistoryCalorieItems pages through the user's data items from a
 * start date. It keeps only items whose ECG items all have RRI, R-timestamp and sport-intensity
 * files on disk, and merges each kept item's segments into one view item scored by calCalorie.
 * Items that fail validation are dropped, and the method calls itself from the last kept item's
 * date to fill the gap, to a depth of 20.
 */
package cn.nortevex.ldlogic.BusinessLogicLayer.Energy;

import android.content.Context;

import cn.nortevex.ldlogic.BusinessLogicLayer.User.LDUser;
import cn.nortevex.ldlogic.BusinessLogicLayer.ViewData.LLViewDataCalorieItem;
import cn.nortevex.ldlogic.DataAccessLayer.Model.Data.LLModelDataItem;
import cn.nortevex.ldlogic.DataAccessLayer.Model.Data.LLModelDataItemInfo;
import cn.nortevex.ldlogic.DataAccessLayer.Model.Data.LLModelEcgItem;
import cn.nortevex.ldlogic.DataAccessLayer.Model.User.LLModelUser;
import cn.nortevex.ldlogic.Util.MathUtils;
import cn.nortevex.ldlogic.Util.UtilDate;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

public class LDEnergy {
    /**
     * Depth of nested getHistoryCalorieItems calls. It is raised before the recursive step and
     * lowered after it, so it returns to its old value.
     */
    private int mRecursiveTime = 0;

    /**
     * Returns at most limit items. The list is empty when no user is logged in or when nothing
     * qualifies.
     */
    public ArrayList<LLViewDataCalorieItem> getHistoryCalorieItems(Context ctx, Date dateStart, int limit){
        ArrayList<LLViewDataCalorieItem> calorieItems = new ArrayList<LLViewDataCalorieItem>();

        LLModelUser user = LDUser.sharedInstance().curLoginUser();
        if (user == null){
            return calorieItems;
        }

        ArrayList<LLModelDataItem> dataItems = new ArrayList<LLModelDataItem>();
        ArrayList<LLModelDataItemInfo> dataItemInfos = new ArrayList<LLModelDataItemInfo>();
        Date date = dateStart;
        // Each query asks for limit items starting at date. Because date moves to each returned
        // item's totalDateStart, the next query continues from the last item seen.
        while (dataItems.size() < limit) {
            ArrayList<LLModelDataItem> dataItemsTemp = LLModelDataItem.getDataItemsForEcg(ctx, user.userId, date, limit, 0);
            if (dataItemsTemp.size() == 0){
                break;
            }

            for (LLModelDataItem dataItem: dataItemsTemp) {
                LLModelDataItemInfo dataItemInfo = LLModelDataItemInfo.getDataItemInfo(ctx, dataItem.dataItemId);
                // This is set before the info check, so items without info still move the cursor.
                date = new Date(dataItem.totalDateStart);
                if (dataItemInfo != null) {
                    boolean isFilesExist = true;
                    ArrayList<LLModelEcgItem> ecgItems = LLModelEcgItem.getBasicEcgItems(ctx, dataItem.dataItemId);
                    for (LLModelEcgItem ecgItem:ecgItems) {
                        File fileRri = ecgItem.getFileRRI(ctx, user.userId);
                        File fileRTimestamp = ecgItem.getFileRTimestamp(ctx, user.userId);
                        File fileSi = ecgItem.getFileSportIntensity(ctx, user.userId);

                        // One missing file on any ECG item excludes the whole data item.
                        if (fileRri.exists() == false || fileRTimestamp.exists() == false || fileSi.exists() == false){
                            isFilesExist = false;
                            break;
                        }
                    }
                    if (isFilesExist) {
                        dataItems.add(dataItem);
                        dataItemInfos.add(dataItemInfo);
                        if (dataItems.size() >= limit) {
                            break;
                        }
                    }
                }
            }
        }

        for (int i = 0; i < dataItems.size(); i++) {
            LLModelDataItem dataItem = dataItems.get(i);
            LLModelDataItemInfo dataItemInfo = dataItemInfos.get(i);

            LLViewDataCalorieItem calorieItem = new LLViewDataCalorieItem(new Date(dataItem.totalDateStart));

            // The rriData, rTimestampData and sportIntensityData read below come from this query.
            ArrayList<LLModelEcgItem> ecgItems = LLModelEcgItem.getEcgItemsWithRriFiles(ctx, dataItem.dataItemId, dataItem.userId);

            // Write offsets into the merged arrays. Each is set to the array's old length just
            // before the array grows, so later segments are appended after earlier ones.
            int base_rri = 0;
            int base_rTimestamp = 0;
            int base_si = 0;
            byte[] sis = null;
            // Milliseconds per intensity sample. It stays 500 unless a segment with RRI data sets
            // it, and the last such segment wins.
            double siPeriod  = 500;
            for (LLModelEcgItem ecgItem : ecgItems) {
                if (ecgItem.rriData == null){
                    continue;
                }

                if (ecgItem.rriData != null && ecgItem.rriData.length >= 2){
                    // Each interval takes two bytes, and an odd trailing byte is ignored; for
                    // example, 10 bytes give 5 intervals.
                    int rri_num = ecgItem.rriData.length/2;
                    if (calorieItem.rris == null){
                        calorieItem.rris = new short[rri_num];
                    }
                    else {
                        base_rri = calorieItem.rris.length;
                        calorieItem.rris = Arrays.copyOf(calorieItem.rris, calorieItem.rris.length+rri_num);
                    }
                    for (int j = 0; j < ecgItem.rriData.length/2; j++) {
                        short rri = MathUtils.bytes2short(ecgItem.rriData, j*2, true);
                        calorieItem.rris[base_rri+j] = rri;
                    }

                    if (ecgItem.rTimestampData.length >= 4){
                        int rtimestamp_num = ecgItem.rTimestampData.length/4;
                        if (calorieItem.rTimestamps == null){
                            calorieItem.rTimestamps = new int[rtimestamp_num];
                        }
                        else {
                            base_rTimestamp = calorieItem.rTimestamps.length;
                            calorieItem.rTimestamps = Arrays.copyOf(calorieItem.rTimestamps, calorieItem.rTimestamps.length+rtimestamp_num);
                        }
                        for (int j = 0; j < ecgItem.rTimestampData.length; j += 4) {
                            int rTimestamp = MathUtils.bytes2int(ecgItem.rTimestampData, j, true);
                            // Shifts each timestamp by the segment's start minus the item's start,
                            // so all timestamps share one origin. A segment starting 60000 ms
                            // later with a peak at 500 gives 60500.
                            calorieItem.rTimestamps[base_rTimestamp+j/4] = (int)(rTimestamp+ecgItem.dateStart-dataItem.totalDateStart);
                        }
                    }

                    // Intensity bytes from all segments are concatenated in order into one
                    // sequence.
                    if (ecgItem.sportIntensityData.length > 0) {
                        if (sis == null) {
                            sis = new byte[ecgItem.sportIntensityData.length];
                        }
                        else {
                            base_si = sis.length;
                            sis = Arrays.copyOf(sis, sis.length+ecgItem.sportIntensityData.length);
                        }
                        for (int j = 0; j < ecgItem.sportIntensityData.length; j++) {
                            sis[base_si+j] = ecgItem.sportIntensityData[j];
                        }
                    }
                    siPeriod = 1000.0/ecgItem.sportIntensityRate;
                }

            }
            // Gives each beat the intensity sample whose period contains its timestamp. With
            // sportIntensityRate 2, siPeriod is 500, so a beat at 60500 reads sample 121. Beats
            // past the last sample get 0.
            if (sis != null && sis.length > 0 && calorieItem.rTimestamps != null) {
                calorieItem.sis = new byte[calorieItem.rris.length];
                for (int j = 0; j < calorieItem.rris.length && j < calorieItem.rTimestamps.length; j++) {
                    int siIndex = (int) Math.floor(calorieItem.rTimestamps[j] / siPeriod);
                    if (siIndex < sis.length) {
                        calorieItem.sis[j] = sis[siIndex];
                    }
                    else {
                        calorieItem.sis[j] = 0;
                    }
                }
            }

            // Only items with at least one interval, and at least as many timestamps and per-beat
            // intensities as intervals, get a calorie and are returned.
            if (calorieItem.rris != null && calorieItem.rTimestamps != null && calorieItem.sis != null
                    && calorieItem.rris.length > 0
                    && calorieItem.rris.length <= calorieItem.sis.length
                    && calorieItem.rris.length <= calorieItem.rTimestamps.length) {
                // Uses the gender, weight and birthday stored with the data item, not the current
                // user's profile.
                calorieItem.calorie = (float)calCalorie(calorieItem.rris, dataItemInfo.gender, dataItemInfo.weight, UtilDate.ageWithDateWithBirth(dataItemInfo.birthday));
                calorieItems.add(calorieItem);
            }
        }

        mRecursiveTime++;
        // When some kept items failed validation, this asks for exactly the shortfall, starting
        // from the last kept item; for example, 5 kept and 3 valid requests 2 more.
        if (calorieItems.size() < dataItems.size() && mRecursiveTime < 20){
            Date dateStart2 = new Date(dataItems.get(dataItems.size()-1).totalDateStart);
            ArrayList<LLViewDataCalorieItem> calorieItems2 = getHistoryCalorieItems(ctx, dateStart2, dataItems.size() - calorieItems.size());
            calorieItems.addAll(calorieItems2);
        }
        mRecursiveTime--;

        return calorieItems;
    }

    /**
     * Uses the logged-in user's gender, weight and age. Returns 0.0 when nobody is logged in.
     */
    public double calCalorie(short[] rris){
        LLModelUser user = LDUser.sharedInstance().curLoginUser();
        if (user == null){
            return 0.0;
        }
        return calCalorie(rris, user.gender, user.weight, UtilDate.ageWithDateWithBirth(user.birthday));
    }

    /**
     * For each beat, it takes a linear per-minute value in heart rate, weight and age, divides it
     * by 4.184 and multiplies it by the beat's length in minutes, then sums the results.
     */
    public double calCalorie(short[] rris, int gender, int weight, int age){
        double calorie = 0.0;
        // Gender 1 selects the first coefficient set; any other value selects the second.
        double coff_base = (gender == 1)?-55.0969:-20.4022;
        double coff_hr = (gender == 1)?0.6309:0.4472;
        double coff_weight = (gender == 1)?0.1988:-0.1263;
        double coff_age = (gender == 1)?0.2017:0.074;
        for (int i = 0; i < rris.length; i++) {
            double hr = 60*1000.0/rris[i];
            // Example for gender 1, weight 70, age 30 and an interval of 1000: hr is 60, the
            // bracket is -55.0969+37.854+13.916+6.051 = 2.724, dividing by 4.184 gives 0.651, and
            // multiplying by 1/60 adds about 0.0109.
            calorie += (coff_base+coff_hr*hr+weight*coff_weight+age*coff_age)/4.184*(rris[i]/(60*1000.0));
        }
        // A negative total, which can occur when the base coefficient outweighs the other terms,
        // is clamped to 0.
        if (calorie < 0) {
            calorie = 0.0;
        }

        return calorie;
    }
}
