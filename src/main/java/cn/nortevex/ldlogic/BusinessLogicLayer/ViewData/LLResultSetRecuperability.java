/*
 * Loads a user's heart-rate and ECG recordings from the local database and turns each one into
 * heart-rate recovery results for display. The constructor opens a readable database and fetches
 * the user's DataItem rows of type 0 or 1, newest first. next() and previous() move an index over
 * that list and recompute the results for the item they land on, and getHeartRecuperabilityItems()
 * returns those results. For each item, the sub-items are read from EcgItem or HrItem together
 * with their binary side files. Their data is decoded into RR intervals, R timestamps and sport
 * intensity, run through LLEcgAnalysis, and mapped to view objects with a localized summary.
 * close() should be called when done; after it, next() and previous() return false.
 */
package cn.nortevex.ldlogic.BusinessLogicLayer.ViewData;

import android.content.Context;

import cn.nortevex.ldlogic.BusinessLogicLayer.EcgLib.LLEcgAnalysis;
import cn.nortevex.ldlogic.BusinessLogicLayer.EcgLib.LLEcgHrRecuperabilityItem;
import cn.nortevex.ldlogic.BusinessLogicLayer.EcgLib.LLEcgHrRecuperabilityResult;
import cn.nortevex.ldlogic.DataAccessLayer.Database.LLDatabaseHelper;
import cn.nortevex.ldlogic.DataAccessLayer.Model.Data.LLModelDataItem;
import cn.nortevex.ldlogic.DataAccessLayer.Model.Data.LLModelEcgItem;
import cn.nortevex.ldlogic.DataAccessLayer.Model.Data.LLModelEcgItemResultArrhythmia;
import cn.nortevex.ldlogic.DataAccessLayer.Model.Data.LLModelHrItem;
import cn.nortevex.ldlogic.R;
import cn.nortevex.ldlogic.Util.MathUtils;

import com.tencent.wcdb.Cursor;
import com.tencent.wcdb.database.SQLiteDatabase;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Date;

public class LLResultSetRecuperability {

    /**
     * Filled once by the constructor and never changed afterwards; index walks over this list.
     */
    private ArrayList<LLModelDataItem> dataItems = new ArrayList<LLModelDataItem>();
    /**
     * Results for the item at index, replaced on every successful move; stays empty until the
     * first next().
     */
    private ArrayList<LLViewDataRecuperability> heartRecuperabilityItems = new ArrayList<LLViewDataRecuperability>();

    private SQLiteDatabase db = null;
    private Context mContext = null;
    /**
     * -1 means "before the first item", so the first next() lands on index 0, which is the newest
     * recording.
     */
    private int index = -1;

    //初始化
    public LLResultSetRecuperability(Context ctx, String userId) {
        mContext = ctx;
        // The database must be assigned before the query on the next line, because
        // getUserDataItemsForHrAndEcg reads the db field.
        LLDatabaseHelper dbHelper = new LLDatabaseHelper(ctx);
        db = dbHelper.getReadableDatabase();
        dataItems = getUserDataItemsForHrAndEcg(userId);
    }

    //用完之后记得关闭
    public void close() {
        // Setting db to null makes a second close() do nothing, and it makes next() and previous()
        // refuse to move.
        if (db != null) {
            db.close();
            db = null;
        }
    }

    //获得当前的Set中结果条目个数
    public int sizeOfSet() {
        return dataItems.size();
    }

    //移动到上一个数据条目
    public boolean previous() {

        if (db == null) {
            return false;
        }

        // This covers both the start state (-1) and the first item (0), so previous() never goes
        // below 0.
        if (index <= 0) {
            return false;
        }

        index--;

        heartRecuperabilityItems = getHeartRecuperabilityItems(index);

        return true;
    }

    //移动到下一个数据条目
    public boolean next() {

        if (db == null) {
            return false;
        }

        // With an empty list, size() - 1 is -1 and index starts at -1, so next() returns false at
        // once.
        if (index >= (dataItems.size() - 1)) {
            return false;
        }

        index++;
        heartRecuperabilityItems = getHeartRecuperabilityItems(index);
        return true;
    }

    //对于上次结果进行读取
    public ArrayList<LLViewDataRecuperability> getHeartRecuperabilityItems() {
        // Returns the list computed by the last successful next() or previous() without touching
        // the database.
        return heartRecuperabilityItems;
    }

    //获得指定索引的心血管恢复能力
    public ArrayList<LLViewDataRecuperability> getHeartRecuperabilityItems(int index) {
        ArrayList<LLViewDataRecuperability> resultArray = new ArrayList<LLViewDataRecuperability>();

        // Uses the parameter, which shadows the field; the field index is not changed here.
        LLModelDataItem dataItem = dataItems.get(index);
        // 0: 心电数据, 1: 心率数据
        if (dataItem.dataItemType == 0) {

            // For type 0 the results of every ECG sub-item are appended in dateStart order. For
            // type 1 the same is done for HR sub-items. Any other type yields an empty list.
            ArrayList<LLModelEcgItem> ecgItemArrayList = getEcgItemsForDataItem(dataItem);
            for (LLModelEcgItem ecgItem : ecgItemArrayList) {

                ArrayList<LLViewDataRecuperability> viewDataRecuperabilityArrayList = getViewDataRecuperabilitys(ecgItem, dataItem);
                for (LLViewDataRecuperability viewDataRecuperability : viewDataRecuperabilityArrayList) {
                    resultArray.add(viewDataRecuperability);
                }
            }
        } else if (dataItem.dataItemType == 1) {
            ArrayList<LLModelHrItem> hrItemArrayList = getHrItemsForDataItem(dataItem);
            for (LLModelHrItem hrItem : hrItemArrayList) {

                ArrayList<LLViewDataRecuperability> viewDataRecuperabilityArrayList = getViewDataRecuperabilitys(hrItem, dataItem);
                for (LLViewDataRecuperability viewDataRecuperability : viewDataRecuperabilityArrayList) {
                    resultArray.add(viewDataRecuperability);
                }
            }
        }
        return resultArray;
    }

    //从游标中复制数据到心电条目对象中
    private void copyCursor2EcgItem(Cursor cursor, LLModelEcgItem ecgItem) {
        // Columns are looked up by name, so the order of the columns returned by select * does not
        // matter.
        ecgItem.ecgItemId = cursor.getString(cursor.getColumnIndex("ecgItemId"));
        ecgItem.dataItemId = cursor.getString(cursor.getColumnIndex("dataItemId"));
        ecgItem.ecgItemType = cursor.getInt(cursor.getColumnIndex("ecgItemType"));
        ecgItem.channelType = cursor.getInt(cursor.getColumnIndex("channelType"));
        ecgItem.dateStart = cursor.getLong(cursor.getColumnIndex("dateStart"));
        ecgItem.dateEnd = cursor.getLong(cursor.getColumnIndex("dateEnd"));
        ecgItem.ecgCoefficientToMv = cursor.getDouble(cursor.getColumnIndex("ecgCoefficientToMv"));
        ecgItem.ecgSampleRate = cursor.getDouble(cursor.getColumnIndex("ecgSampleRate"));
        ecgItem.sportIntensityRate = cursor.getDouble(cursor.getColumnIndex("sportIntensityRate"));
    }

    //从心电数据条目中获得心电数据
    private ArrayList<LLModelEcgItem> getEcgItemsForDataItem(LLModelDataItem dataItem) {

        ArrayList<LLModelEcgItem> ecgItems = new ArrayList<>();

        try {
            // Ordering by dateStart keeps the concatenated results in time order.
            String sql = "select * from EcgItem where dataItemId=? order by dateStart";
            Cursor cursor = db.rawQuery(sql, new String[]{dataItem.dataItemId});
            while (cursor.moveToNext()) {

                LLModelEcgItem ecgItem = new LLModelEcgItem();
                copyCursor2EcgItem(cursor, ecgItem);
                // The arrhythmia segments are loaded here because the ECG conversion later drops
                // every R peak that falls inside one of them.
                ecgItem.resultArrhythmiaArrayList = LLModelEcgItemResultArrhythmia.getResultArrhythmiasForEcgItem(mContext, ecgItem.ecgItemId);
                // A failing file read is logged and the item is then skipped, so no item is added
                // with missing arrays.
                try {
                    File fileRRI = ecgItem.getFileRRI(mContext, dataItem.userId);
                    // The file length is cast to int to size the buffer, and the whole file is
                    // then read with a single read call.
                    int fileRRISize = (int) fileRRI.length();
                    FileInputStream isRRI = new FileInputStream(fileRRI);
                    ecgItem.rriData = new byte[fileRRISize];
                    isRRI.read(ecgItem.rriData);
                    isRRI.close();
                    File fileSportIntensity = ecgItem.getFileSportIntensity(mContext, dataItem.userId);
                    int fileSportIntensitySize = (int) fileSportIntensity.length();
                    FileInputStream isSportIntensity = new FileInputStream(fileSportIntensity);
                    ecgItem.sportIntensityData = new byte[fileSportIntensitySize];
                    isSportIntensity.read(ecgItem.sportIntensityData);
                    isSportIntensity.close();
                    File fileRTimeStamp = ecgItem.getFileRTimestamp(mContext, dataItem.userId);
                    int fileRTimeStampSize = (int) fileRTimeStamp.length();
                    FileInputStream isRTimeStamp = new FileInputStream(fileRTimeStamp);
                    ecgItem.rTimestampData = new byte[fileRTimeStampSize];
                    isRTimeStamp.read(ecgItem.rTimestampData);
                    isRTimeStamp.close();
                } catch (Exception e) {
                    e.printStackTrace();
                    continue;
                }
                ecgItems.add(ecgItem);
            }
            // If the query or a cursor read throws, the outer catch logs it and returns the items
            // collected so far.
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return ecgItems;
    }

    //从游标中复制数据到hr条目对象中
    private void copyCursor2HrItem(Cursor cursor, LLModelHrItem hrItem) {
        hrItem.dataItemId = cursor.getString(cursor.getColumnIndex("dataItemId"));
        hrItem.hrItemId = cursor.getString(cursor.getColumnIndex("hrItemId"));
        hrItem.channelType = cursor.getInt(cursor.getColumnIndex("channelType"));
        hrItem.dateStart = cursor.getLong(cursor.getColumnIndex("dateStart"));
        hrItem.dateEnd = cursor.getLong(cursor.getColumnIndex("dateEnd"));
        hrItem.sportIntensityRate = cursor.getDouble(cursor.getColumnIndex("sportIntensityRate"));
    }

    //根据心率数据条目获得对应的心率数据
    private ArrayList<LLModelHrItem> getHrItemsForDataItem(LLModelDataItem dataItem) {

        ArrayList<LLModelHrItem> hrItems = new ArrayList<LLModelHrItem>();

        try {
            String sql = "select * from HrItem where dataItemId=? order by dateStart";
            Cursor cursor = db.rawQuery(sql, new String[]{dataItem.dataItemId});

            while (cursor.moveToNext()) {
                LLModelHrItem hrItem = new LLModelHrItem();
                copyCursor2HrItem(cursor, hrItem);

                try {
                    // Unlike the ECG files, the HR side files are located without a user id.
                    File fileRRI = hrItem.getFileRRI(mContext);
                    int fileRRISize = (int) fileRRI.length();
                    FileInputStream isRRI = new FileInputStream(fileRRI);
                    hrItem.rriData = new byte[fileRRISize];
                    isRRI.read(hrItem.rriData);
                    isRRI.close();

                    File fileSportIntensity = hrItem.getFileSportIntensity(mContext);
                    int fileSportInensitySize = (int) fileSportIntensity.length();
                    FileInputStream isSportIntensity = new FileInputStream(fileSportIntensity);
                    hrItem.sportIntensityData = new byte[fileSportInensitySize];
                    isSportIntensity.read(hrItem.sportIntensityData);
                    isSportIntensity.close();

                } catch (Exception e) {
                    e.printStackTrace();
                    continue;
                }
                hrItems.add(hrItem);
            }
            // As with ECG items, an exception here returns only the HR items gathered before it.
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return hrItems;
    }

    //获得ViewData结构的心血管恢复能力测试 针对系统获得的心率测试而言
    private ArrayList<LLViewDataRecuperability> getViewDataRecuperabilitys(LLModelHrItem hrItem, LLModelDataItem dataItem) {

        ArrayList<LLViewDataRecuperability> recuperabilityArrayList = new ArrayList<>();

        // RRI data uses two bytes per interval and sport intensity one byte per sample, so the
        // counts must match. For example, 200 RRI bytes need exactly 100 intensity bytes;
        // otherwise the result is empty.
        int rriDataNum = hrItem.rriData.length / 2;
        int siDataNum = hrItem.sportIntensityData.length;


        if (rriDataNum != siDataNum || rriDataNum == 0 || siDataNum == 0) {
            return recuperabilityArrayList;
        }

        int rTimeStamp = 0;
        int[] rriData = new int[rriDataNum];
        int[] rTimeStampData = new int[rriDataNum];
        int[] siData = new int[rriDataNum];
        int[] siTimeStampData = new int[rriDataNum];

        for (int i = 0; i < rriDataNum; i++) {
            // Decodes the two bytes at offset i*2 with MathUtils.bytes2short, using the true flag.
            rriData[i] = MathUtils.bytes2short(hrItem.rriData, i * 2, true);
            siData[i] = hrItem.sportIntensityData[i];

            // R timestamps are the running sum of the intervals, so intervals of 800, 750 and 820
            // give 800, 1550 and 2370. Each intensity sample reuses its interval's timestamp,
            // because there is one sample per interval.
            rTimeStamp += rriData[i];
            rTimeStampData[i] = rTimeStamp;
            siTimeStampData[i] = rTimeStamp;
        }

        // A new analyser is created, initialised, used once and destroyed for each sub-item; init
        // must run before analyseHeartRecuperability.
        LLEcgAnalysis ecgAnalysis = new LLEcgAnalysis();
        ecgAnalysis.init(250);

        ArrayList<LLEcgHrRecuperabilityResult> hrRecuperabilityResultArrayList = ecgAnalysis.analyseHeartRecuperability(rriData, rTimeStampData, siData, siTimeStampData);

        ecgAnalysis.destory();

        for (LLEcgHrRecuperabilityResult result : hrRecuperabilityResultArrayList) {
            LLViewDataRecuperability recuperability = new LLViewDataRecuperability();
            recuperability.indexStart = result.indexStart;
            recuperability.indexEnd = result.indexEnd;
            recuperability.valueMax = result.valueMax;
            recuperability.valueMin = result.valueMin;
            // The level is truncated to int for the view, but the summary is chosen from the
            // untruncated level.
            recuperability.level = (int) result.level;
            recuperability.sumup = getRecuperabilityResultSumup(result);
            recuperability.recuperabilityHrItems = new ArrayList<>();
            for (LLEcgHrRecuperabilityItem hrRecuperabilityItem : result.hrRecuperabilityItemArrayList) {
                LLViewDataRecuperabilityHrItem viewDataRecuperabilityHrItem = new LLViewDataRecuperabilityHrItem();
                viewDataRecuperabilityHrItem.hr = hrRecuperabilityItem.hr;
                // The analyser's timeStamp is an offset added to the sub-item's start time. For
                // example, dateStart plus 1550 gives the absolute Date of that heart-rate point.
                viewDataRecuperabilityHrItem.date = new Date(hrItem.dateStart + hrRecuperabilityItem.timeStamp);
                recuperability.recuperabilityHrItems.add(viewDataRecuperabilityHrItem);
            }
            recuperabilityArrayList.add(recuperability);
        }
        return recuperabilityArrayList;
    }

    //获得ViewData结构的心血管恢复能力测试 针对心电测试而言
    private ArrayList<LLViewDataRecuperability> getViewDataRecuperabilitys(LLModelEcgItem ecgItem, LLModelDataItem dataItem) {

        ArrayList<LLViewDataRecuperability> recuperabilityArrayList = new ArrayList<>();

        // ECG RRI uses two bytes per value and R timestamps four bytes per value, and these two
        // counts must be equal. Intensity only needs to be non-empty, because it is sampled at its
        // own rate.
        int rriDataNum = ecgItem.rriData.length / 2;
        int rTimeStampDataNum = ecgItem.rTimestampData.length / 4;
        int siDataNum = ecgItem.sportIntensityData.length;


        if (rriDataNum != rTimeStampDataNum || rriDataNum == 0 || rTimeStampDataNum == 0 || siDataNum == 0) {
            return recuperabilityArrayList;
        }

        ArrayList<Integer> alRriData = new ArrayList<>();
        ArrayList<Integer> alRTimeStampData = new ArrayList<>();
        ArrayList<Integer> alSiData = new ArrayList<>();
        ArrayList<Integer> alSiTimeStampData = new ArrayList<>();

        // Converts the sample rates into milliseconds per sample. At 250 Hz, ecgPeriodMs is 4, so
        // an R timestamp of 1000 ms maps to sample index 250.
        double ecgPeriodMs = 1000.0 / ecgItem.ecgSampleRate;
        double siPeriodMs = 1000.0 / ecgItem.sportIntensityRate;

        for (int i = 0; i < rriDataNum; i++) {

            //时间戳
            int rTimeStampDataTemp = MathUtils.bytes2int(ecgItem.rTimestampData, i * 4, true);
            // The sample index is compared against indexStart and indexEnd, both inclusive,
            // because the arrhythmia segments are given in sample units.
            int rIndexTemp = (int) (rTimeStampDataTemp / ecgPeriodMs);

            //该R 是否在心律不齐中
            boolean isArrhythmia = false;

            // Each R peak is checked against every segment, so the work grows with the number of
            // peaks times the number of segments.
            for (LLModelEcgItemResultArrhythmia arrhythmiaItem : ecgItem.resultArrhythmiaArrayList) {
                if (rIndexTemp >= arrhythmiaItem.indexStart && rIndexTemp <= arrhythmiaItem.indexEnd) {
                    isArrhythmia = true;
                    break;
                }
            }

            //心律不齐的点不用考虑进去了
            if (isArrhythmia) {
                continue;
            }
            // Only R peaks outside arrhythmia segments reach this point. Each one adds exactly one
            // entry to all four lists, so the lists always have the same length.
            alRriData.add((int) MathUtils.bytes2short(ecgItem.rriData, i * 2, true));
            alRTimeStampData.add(MathUtils.bytes2int(ecgItem.rTimestampData, i * 4, true));

            //动运强度
            int siIndex = (int) (rTimeStampDataTemp / siPeriodMs);
            int si = 0;
            // An R peak beyond the end of the intensity data gets an intensity of 0 rather than
            // being dropped.
            if (siIndex < siDataNum)
                si = ecgItem.sportIntensityData[siIndex];

            alSiData.add(si);
            // The intensity timestamp is the R timestamp itself, which keeps the intensity series
            // aligned with the R series for the analyser.
            alSiTimeStampData.add(rTimeStampDataTemp);
        }

        // Copies the lists into the int arrays that analyseHeartRecuperability takes; if every
        // peak was dropped, all four arrays are empty.
        int[] rriData = new int[alRriData.size()];
        int[] rTimeStampData = new int[alRTimeStampData.size()];
        int[] siData = new int[alSiData.size()];
        int[] siTimeStampData = new int[alSiTimeStampData.size()];

        for (int i = 0; i < alRriData.size(); i++) {
            rriData[i] = alRriData.get(i);
        }
        for (int i = 0; i < alRTimeStampData.size(); i++) {
            rTimeStampData[i] = alRTimeStampData.get(i);
        }
        for (int i = 0; i < alSiData.size(); i++) {
            siData[i] = alSiData.get(i);
        }
        for (int i = 0; i < alSiTimeStampData.size(); i++) {
            siTimeStampData[i] = alSiTimeStampData.get(i);
        }
        LLEcgAnalysis ecgAnalysis = new LLEcgAnalysis();
        ecgAnalysis.init(250);

        ArrayList<LLEcgHrRecuperabilityResult> hrRecuperabilityResultArrayList = ecgAnalysis.analyseHeartRecuperability(rriData, rTimeStampData, siData, siTimeStampData);

        ecgAnalysis.destory();

        for (LLEcgHrRecuperabilityResult result : hrRecuperabilityResultArrayList) {
            LLViewDataRecuperability recuperability = new LLViewDataRecuperability();
            recuperability.indexStart = result.indexStart;
            recuperability.indexEnd = result.indexEnd;
            recuperability.valueMax = result.valueMax;
            recuperability.valueMin = result.valueMin;
            recuperability.level = (int) result.level;
            recuperability.sumup = getRecuperabilityResultSumup(result);
            recuperability.recuperabilityHrItems = new ArrayList<>();
            for (LLEcgHrRecuperabilityItem hrRecuperabilityItem : result.hrRecuperabilityItemArrayList) {
                LLViewDataRecuperabilityHrItem viewDataRecuperabilityHrItem = new LLViewDataRecuperabilityHrItem();
                viewDataRecuperabilityHrItem.hr = hrRecuperabilityItem.hr;
                // Absolute times are based on the ECG sub-item's dateStart.
                viewDataRecuperabilityHrItem.date = new Date(ecgItem.dateStart + hrRecuperabilityItem.timeStamp);
                recuperability.recuperabilityHrItems.add(viewDataRecuperabilityHrItem);
            }
            recuperabilityArrayList.add(recuperability);
        }
        return recuperabilityArrayList;
    }

    //获得心血管恢复能力测试中的总结
    private String getRecuperabilityResultSumup(LLEcgHrRecuperabilityResult hrRecuperabilityResult) {
        String sumup = "";
        // Levels map to the summary texts in these bands: below 2, 2 to under 3, 3 to under 4, 4
        // to under 6, and 6 or more. For example, a level of 5 gets the Level4 text.
        if (hrRecuperabilityResult.level < 2) {
            sumup = mContext.getResources().getString(R.string.HR_Recovery_Level1);
        } else if (hrRecuperabilityResult.level >= 2 && hrRecuperabilityResult.level < 3) {
            sumup = mContext.getResources().getString(R.string.HR_Recovery_Level2);
        } else if (hrRecuperabilityResult.level >= 3 && hrRecuperabilityResult.level < 4) {
            sumup = mContext.getResources().getString(R.string.HR_Recovery_Level3);
        } else if (hrRecuperabilityResult.level >= 4 && hrRecuperabilityResult.level < 6) {
            sumup = mContext.getResources().getString(R.string.HR_Recovery_Level4);
        } else if (hrRecuperabilityResult.level >= 6) {
            sumup = mContext.getResources().getString(R.string.HR_Recovery_Level5);
        }
        return sumup;
    }

    //根据游标决定数据条目对象
    private void copyCursor2DataItem(Cursor cursor, LLModelDataItem dataItem) {
        // Copies the row fields that the later queries and type checks rely on: dataItemId, userId
        // and dataItemType.
        dataItem.dataItemId = cursor.getString(cursor.getColumnIndex("dataItemId"));
        dataItem.userId = cursor.getString(cursor.getColumnIndex("userId"));
        dataItem.dataItemType = cursor.getInt(cursor.getColumnIndex("dataItemType"));
        dataItem.totalDateStart = cursor.getLong(cursor.getColumnIndex("totalDateStart"));
        dataItem.totalDateEnd = cursor.getLong(cursor.getColumnIndex("totalDateEnd"));
    }

    //获得具体用户的数据条目列表 都是有关于hr或者是ecg数据的
    private ArrayList<LLModelDataItem> getUserDataItemsForHrAndEcg(String userId) {
        ArrayList<LLModelDataItem> dataItems = new ArrayList<>();
        try {
            // Types 0 (ECG) and 1 (HR) are bound as strings. Sorting by totalDateStart in
            // descending order puts the most recent recording at index 0.
            String sql = "select * from DataItem " + "where userId=? and ( dataItemType=? or dataItemType=? ) order by totalDateStart desc";

            Cursor cursor = db.rawQuery(sql, new String[]{userId, String.valueOf(0), String.valueOf(1)});
            while (cursor.moveToNext()) {
                LLModelDataItem dataItem = new LLModelDataItem();
                copyCursor2DataItem(cursor, dataItem);
                dataItems.add(dataItem);
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dataItems;
    }
}
