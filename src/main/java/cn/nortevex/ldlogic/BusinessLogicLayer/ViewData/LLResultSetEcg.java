/*
 * Cursor-style reader over the ECG segments of one recorded data item. The constructor opens a
 * readable database, picks the friend's user id or the logged-in user, loads the segments ordered
 * by dateStart, and joins every segment's sport-intensity file into one array. Each next() call
 * builds the detail for the current segment and caches it for getHistoryEcgDetail(). That detail
 * holds the ECG samples, abnormal events from the arrhythmia and ST tables sorted by start index,
 * heart rates from RR intervals, and R timestamps. close() releases the database and drops cached
 * data, after which next() returns false, as it also does once every segment has been read.
 */
package cn.nortevex.ldlogic.BusinessLogicLayer.ViewData;

import android.content.Context;

import cn.nortevex.ldlogic.BusinessLogicLayer.User.LDUser;
import cn.nortevex.ldlogic.DataAccessLayer.Database.LLDatabaseHelper;
import cn.nortevex.ldlogic.DataAccessLayer.Model.Data.LLModelDataItem;
import cn.nortevex.ldlogic.DataAccessLayer.Model.Data.LLModelEcgItem;
import cn.nortevex.ldlogic.DataAccessLayer.Model.Data.LLModelEcgItemResultArrhythmia;
import cn.nortevex.ldlogic.DataAccessLayer.Model.Data.LLModelEcgItemResultSt;
import cn.nortevex.ldlogic.Util.MathUtils;

import com.tencent.wcdb.Cursor;
import com.tencent.wcdb.database.SQLiteDatabase;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;

public class LLResultSetEcg {
    private SQLiteDatabase db = null;
    private Context mContext = null;
    /**
     * Position of the segment that the next call to next() will load.
     */
    private int index = 0;
    private String userId;
    private ArrayList<LLModelEcgItem> ecgItems;
    /**
     * Detail built by the most recent next(); null before the first call and after close().
     */
    private LLViewDataHistoryEcgDetail historyEcgDetail;

    /**
     * All segments' intensity files joined in dateStart order.
     */
    private byte[] sportIntensityData;
    /**
     * Milliseconds between intensity samples; each loop pass overwrites it, so it holds the value
     * from the last segment.
     */
    private int sportIntensityInterval;

    public byte[] getSportIntensityData() {
        return sportIntensityData;
    }

    public int getSportIntensityInterval() {
        return sportIntensityInterval;
    }

    public LLResultSetEcg(Context ctx, LLViewDataHistoryEcgItem historyEcgItem) {
        mContext = ctx;
        LLDatabaseHelper dbHelper = new LLDatabaseHelper(ctx);
        db = dbHelper.getReadableDatabase();

        // Friend items are read with the friend's id, so their files are looked up under that
        // user.
        userId = historyEcgItem.isFriendItem ? historyEcgItem.userIdFriend : LDUser.sharedInstance().curLoginUserId();

        this.ecgItems = getEcgItemsForHistoryEcgItem(historyEcgItem);

        ByteArrayOutputStream baosSportIntensity = new ByteArrayOutputStream();

        for (LLModelEcgItem ecgItem : this.ecgItems) {
            // For example, a rate of 2 samples per second gives 500 ms. A rate of 0 makes the
            // division infinite, and the int cast turns that into Integer.MAX_VALUE.
            this.sportIntensityInterval = (int)(1000.0 / ecgItem.sportIntensityRate);

            // 取得运动intensity数据
            FileInputStream isSportIntensity;
            // A failure on one segment's file is printed and skipped, so that segment adds no
            // bytes to the joined array and the other segments still load.
            try {
                File fileSportIntensity = ecgItem.getFileSportIntensity(mContext, userId);
                int fileSportIntensitySize = (int)fileSportIntensity.length();
                isSportIntensity = new FileInputStream(fileSportIntensity);
                ecgItem.sportIntensityData = new byte[fileSportIntensitySize];
                isSportIntensity.read(ecgItem.sportIntensityData);

                baosSportIntensity.write(ecgItem.sportIntensityData);
                isSportIntensity.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Empty when there are no segments or every file read failed.
        this.sportIntensityData = baosSportIntensity.toByteArray();
    }


    public LLViewDataHistoryEcgDetail getHistoryEcgDetail() {
        return this.historyEcgDetail;
    }

    /**
     * Builds a fresh detail for any segment without moving the next() position; index must lie
     * within 0..sizeOfSet()-1 or ArrayList.get throws.
     */
    public LLViewDataHistoryEcgDetail getHistoryEcgDetail(int index) {
        LLViewDataHistoryEcgDetail historyEcgDetail = new LLViewDataHistoryEcgDetail();
        LLModelEcgItem ecgItem = ecgItems.get(index);
        historyEcgDetail.dateStart = new Date(ecgItem.dateStart);
        historyEcgDetail.dateEnd = new Date(ecgItem.dateEnd);
        historyEcgDetail.ecgSampleRate = (float)ecgItem.ecgSampleRate;
        historyEcgDetail.ecgCoefficientToMv = (float)ecgItem.ecgCoefficientToMv;
        historyEcgDetail.abnormalEcgArrayList = getAbnormalEcgArrayList(ecgItem);

        // 得到ecg数据
        FileInputStream fisEcgData = null;
        try {
            // Waveform, RRI and R-timestamp data each come from their own file for this segment
            // and user. Each block catches its own exception, so one missing file leaves only that
            // field unset.
            File fileEcgData = ecgItem.getFileEcgData(mContext, userId);
            int fileEcgDataSize = (int)fileEcgData.length();
            fisEcgData = new FileInputStream(fileEcgData);
            byte[] ecgData = new byte[fileEcgDataSize];
            fisEcgData.read(ecgData);
            fisEcgData.close();
            // 将ecg原始数据换算成short数组连接，该ecg为单通道的数据
            historyEcgDetail.ecgDataInShort = LLModelEcgItem.parseEcgOriginToShortArray(ecgData, ecgItem.leadDirection);

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Duration in ms is the period times the sample count, e.g. 7500 samples at 250 Hz give
        // 30000 ms.
        historyEcgDetail.duration = (int)((1000.0 / ecgItem.ecgSampleRate * historyEcgDetail.ecgDataInShort.length));

        // 得到rr数据
        try {
            File fileRRIData = ecgItem.getFileRRI(mContext, userId);
            int fileRRISize = (int)fileRRIData.length();
            FileInputStream fisRRIData = new FileInputStream(fileRRIData);
            byte[] rriData = new byte[fileRRISize];
            fisRRIData.read(rriData);
            fisRRIData.close();

            // 将rri换算成nHr数值
            short[] hrData = new short[fileRRISize / 2];
            int temp = 0;
            // Each 2-byte RR interval becomes beats per minute through 60000 / rri with integer
            // division, e.g. 800 gives 75 and 900 gives 66.
            for (int i = 0 ; i < rriData.length ; i +=2){
                temp = MathUtils.bytes2short(rriData,i,true);
                // A zero interval maps to 0 instead of dividing by zero.
                if (temp == 0) {
                    hrData[i/2] = 0;
                }
                else{
                    hrData[i/2] = (short)(60000 / temp);
                }
            }

            historyEcgDetail.hrData = hrData;

        } catch (Exception e) {
            e.printStackTrace();
        }

        // 得到rrs的时间数据
        try {
            File fileRTimestampData = ecgItem.getFileRTimestamp(mContext, userId);
            int fileRTimestampSize = (int)fileRTimestampData.length();
            FileInputStream fisRTimestampData = new FileInputStream(fileRTimestampData);
            byte[] rTimestampData = new byte[fileRTimestampSize];
            fisRTimestampData.read(rTimestampData);
            fisRTimestampData.close();

            // rr时间转换成int值
            int[] hrTimestampData = new int[fileRTimestampSize / 4];
            int temp = 0;
            // Each 4-byte value is one R-wave time, copied unchanged into the int array.
            for (int i = 0 ; i < rTimestampData.length ; i += 4){
                temp = MathUtils.bytes2int(rTimestampData,i,true);
                hrTimestampData[i/4] = temp;
            }

            historyEcgDetail.hrTimestampData = hrTimestampData;

        } catch (Exception e) {
            e.printStackTrace();
        }

        return historyEcgDetail;
    }

    /**
     * return size of ResultSet
     */
    public int sizeOfSet() {
        return this.ecgItems.size();
    }

    /**
     * move cursor to next
     * @return return false if no record is current record
     */
    public boolean next() {
        // A null db means close() has already run.
        if (this.db == null || index >= this.ecgItems.size())
            return false;

        // 得到心电数据
        this.historyEcgDetail = this.getHistoryEcgDetail(index);
        // The index moves forward only after the detail is built, so a call that throws does not
        // skip a segment.
        index ++;
        return true;
    }

    /**
     * close the ResultSet
     */
    public void close() {
        // Safe to call twice, because db is cleared after the first close.
        if (this.db != null) {
            this.db.close();
            this.db = null;
        }

        this.mContext = null;
        this.ecgItems = null;
        this.historyEcgDetail = null;
        this.sportIntensityData = null;
    }

    /**
     * Merges the arrhythmia and ST results for one segment into one view list. Each start and end
     * sample index is also converted to milliseconds.
     */
    private ArrayList<LLViewDataRealAbnormalEcg> getAbnormalEcgArrayList(LLModelEcgItem ecgItem) {
        ArrayList<LLViewDataRealAbnormalEcg> abnormalEcgArrayList = new ArrayList<LLViewDataRealAbnormalEcg>();

        // 取得resultArr部分
        ArrayList<LLModelEcgItemResultArrhythmia> resultArrhythmiaArrayList
                = LLModelEcgItemResultArrhythmia.getResultArrhythmiasForEcgItem(db, ecgItem.ecgItemId);

        for (LLModelEcgItemResultArrhythmia resultArrhythmia : resultArrhythmiaArrayList) {
            LLViewDataRealAbnormalEcg abnormalEcg = new LLViewDataRealAbnormalEcg();
            abnormalEcg.indexStart = (int)resultArrhythmia.indexStart;
            abnormalEcg.indexEnd = (int)resultArrhythmia.indexEnd;
            // For example, index 1000 at 250 Hz becomes (int)(1000 × 4.0) = 4000 ms.
            abnormalEcg.timestampStart =  (int)(resultArrhythmia.indexStart * (1000.0 / ecgItem.ecgSampleRate));
            abnormalEcg.timestampEnd =  (int)(resultArrhythmia.indexEnd * (1000.0 / ecgItem.ecgSampleRate));

            switch (resultArrhythmia.arrhythmiaType) {
                case LLModelEcgItemResultArrhythmia.LLArrhythmiaTypePVC:
                    abnormalEcg.abnormalEcgType = LLViewDataRealAbnormalEcg.LLViewDataRealAbnormalEcgTypePvc;
                    break;
                case LLModelEcgItemResultArrhythmia.LLArrhythmiaTypePAC:
                    abnormalEcg.abnormalEcgType = LLViewDataRealAbnormalEcg.LLViewDataRealAbnormalEcgTypePac;
                    break;
                case LLModelEcgItemResultArrhythmia.LLArrhythmiaTypePNC:
                    abnormalEcg.abnormalEcgType = LLViewDataRealAbnormalEcg.LLViewDataRealAbnormalEcgTypePnc;
                    break;
                case LLModelEcgItemResultArrhythmia.LLArrhythmiaTypeTachycardiaSinus:
                    abnormalEcg.abnormalEcgType = LLViewDataRealAbnormalEcg.LLArrhythmiaTypeTachycardiaSinus;
                    break;
                case LLModelEcgItemResultArrhythmia.LLArrhythmiaTypeTachycardiaVentricular:
                    abnormalEcg.abnormalEcgType = LLViewDataRealAbnormalEcg.LLArrhythmiaTypeTachycardiaVentricular;
                    break;
                case LLModelEcgItemResultArrhythmia.LLArrhythmiaTypeTachycardiaSupraventricular:
                    abnormalEcg.abnormalEcgType = LLViewDataRealAbnormalEcg.LLArrhythmiaTypeTachycardiaSupraventricular;
                    break;
                case LLModelEcgItemResultArrhythmia.LLArrhythmiaTypeBradycardiaSinus:
                    abnormalEcg.abnormalEcgType = LLViewDataRealAbnormalEcg.LLArrhythmiaTypeBradycardiaSinus;
                    break;
                case LLModelEcgItemResultArrhythmia.LLArrhythmiaTypeAtrialFlutter:
                    abnormalEcg.abnormalEcgType = LLViewDataRealAbnormalEcg.LLArrhythmiaTypeAtrialFlutter;
                    break;
                case LLModelEcgItemResultArrhythmia.LLArrhythmiaTypeAtrialFibrillation:
                    abnormalEcg.abnormalEcgType = LLViewDataRealAbnormalEcg.LLArrhythmiaTypeAtrialFibrillation;
                    break;
                case LLModelEcgItemResultArrhythmia.LLArrhythmiaTypeVentricularFibrillation:
                    abnormalEcg.abnormalEcgType = LLViewDataRealAbnormalEcg.LLArrhythmiaTypeVentricularFibrillation;
                    break;
                // Types not listed keep the default abnormalEcgType of a new
                // LLViewDataRealAbnormalEcg, and the entry is still added.
                default:
                    break;
            }

            abnormalEcgArrayList.add(abnormalEcg);
        }

        // 取得大小T部分
        ArrayList<LLModelEcgItemResultSt> resultStArrayList
                = LLModelEcgItemResultSt.getResultStForEcgItem(db, ecgItem.ecgItemId);

        for (LLModelEcgItemResultSt resultSt : resultStArrayList) {
            LLViewDataRealAbnormalEcg abnormalEcg = new LLViewDataRealAbnormalEcg();
            abnormalEcg.indexStart = (int)resultSt.indexStart;
            abnormalEcg.indexEnd = (int)resultSt.indexEnd;
            abnormalEcg.timestampStart =  (int)(resultSt.indexStart * (1000.0 / ecgItem.ecgSampleRate));
            abnormalEcg.timestampEnd =  (int)(resultSt.indexEnd * (1000.0 / ecgItem.ecgSampleRate));

            switch (resultSt.stType) {
                case LLModelEcgItemResultSt.LLStTypeDown:
                    abnormalEcg.abnormalEcgType = LLViewDataRealAbnormalEcg.LLViewDataRealAbnormalEcgTypeSTDown;
                    break;
                case LLModelEcgItemResultSt.LLStTypeUp:
                    abnormalEcg.abnormalEcgType = LLViewDataRealAbnormalEcg.LLViewDataRealAbnormalEcgTypeSTUp;
                    break;
                default:
                    break;
            }

            abnormalEcgArrayList.add(abnormalEcg);
        }

        // sort array for indexStart
        Collections.sort(abnormalEcgArrayList, new Comparator<LLViewDataRealAbnormalEcg>() {
            // Orders entries by ascending indexStart. Collections.sort is stable, so at equal
            // starts arrhythmia entries stay ahead of ST entries.
            @Override
            public int compare(LLViewDataRealAbnormalEcg lhs, LLViewDataRealAbnormalEcg rhs) {
                if (lhs.indexStart < rhs.indexStart)
                    return -1;
                else if (lhs.indexStart == rhs.indexStart)
                    return 0;
                else
                    return 1;
            }
        });

        return abnormalEcgArrayList;
    }

    /**
     * 把cursor中的数据拷贝到model中
     */
    private void copyCursor2EcgItem(Cursor cursor, LLModelEcgItem ecgItem) {
        // 取得单条记录
        ecgItem.ecgItemId = cursor.getString(cursor.getColumnIndex("ecgItemId"));
        // Only metadata columns are copied here; waveform, RRI, timestamp and intensity bytes are
        // read later from per-segment files.
        ecgItem.dataItemId = cursor.getString(cursor.getColumnIndex("dataItemId"));
        ecgItem.ecgItemType = cursor.getInt(cursor.getColumnIndex("ecgItemType"));
        ecgItem.channelType = cursor.getInt(cursor.getColumnIndex("channelType"));
        ecgItem.dateStart = cursor.getLong(cursor.getColumnIndex("dateStart"));
        ecgItem.dateEnd = cursor.getLong(cursor.getColumnIndex("dateEnd"));
        ecgItem.ecgCoefficientToMv = cursor.getDouble(cursor.getColumnIndex("ecgCoefficientToMv"));
        ecgItem.ecgSampleRate = cursor.getDouble(cursor.getColumnIndex("ecgSampleRate"));
        ecgItem.sportIntensityRate = cursor.getDouble(cursor.getColumnIndex("sportIntensityRate"));
    }

    /**
     * Returns a new item even when no row matches or the query fails, leaving its fields at their
     * defaults.
     */
    private LLModelDataItem getDataItemForId(String dataItemId) {
        LLModelDataItem dataItem = new LLModelDataItem();
        try {
            Cursor cursor = db.query("DataItem", null, "dataItemId=?", new String[]{dataItemId}, null, null, null);

            // Only the first matching row is used.
            if (cursor.moveToNext()) {
                dataItem.dataItemId = cursor.getString(cursor.getColumnIndex("dataItemId"));
                dataItem.totalDateStart = cursor.getLong(cursor.getColumnIndex("totalDateStart"));
                dataItem.totalDateEnd = cursor.getLong(cursor.getColumnIndex("totalDateEnd"));
                dataItem.dataItemType = cursor.getInt(cursor.getColumnIndex("dataItemType"));
                dataItem.userId = cursor.getString(cursor.getColumnIndex("userId"));
            }

            cursor.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return dataItem;
    }

    /**
     * Rows come back in dateStart order, so index 0 is the earliest segment. If the query fails,
     * the rows gathered so far are returned, possibly none.
     */
    private ArrayList<LLModelEcgItem> getEcgItemsForHistoryEcgItem(final LLViewDataHistoryEcgItem historyEcgItem) {

        ArrayList<LLModelEcgItem> ecgItems = new ArrayList<LLModelEcgItem>();
        try {
            String sql = "select * from EcgItem where dataItemId=? order by dateStart";
            Cursor cursor = db.rawQuery(sql, new String[]{historyEcgItem.dataItemId});
            while (cursor.moveToNext()) {
                LLModelEcgItem ecgItem = new LLModelEcgItem();
                copyCursor2EcgItem(cursor, ecgItem);
                ecgItems.add(ecgItem);
            }
            cursor.close();

        } catch (Exception e) {
            e.printStackTrace();
        }

        return ecgItems;
    }
}
