/*
 * Builds heart-rate-variability results either from arrays supplied by the caller or from a user's
 * stored ECG and heart-rate records inside a time window. The database path first reads every
 * matching data item with one shared readable connection and caches the loaded segments per item.
 * It closes the connection, checks that the recordings together last at least five minutes, and
 * only then decodes intervals, sport intensities and timestamps onto one timeline. Both paths feed
 * RR items and ectopic items to LDHrvSubhealthLib.analyse and copy its scores and indexes into a
 * LDViewDataSubhealthItem.
 */
package cn.nortevex.ldlogic.BusinessLogicLayer.Subhealth;

import android.content.Context;

import cn.nortevex.ldlogic.BusinessLogicLayer.EcgLib.Hrv.LDHrvEctopicItem;
import cn.nortevex.ldlogic.BusinessLogicLayer.EcgLib.Hrv.LDHrvRriItem;
import cn.nortevex.ldlogic.BusinessLogicLayer.EcgLib.Hrv.LDHrvSubhealthLib;
import cn.nortevex.ldlogic.BusinessLogicLayer.EcgLib.Hrv.LDHrvSubhealthResult;
import cn.nortevex.ldlogic.BusinessLogicLayer.ViewData.LDViewDataSubhealthItem;
import cn.nortevex.ldlogic.DataAccessLayer.Database.LLDatabaseHelper;
import cn.nortevex.ldlogic.DataAccessLayer.Model.Data.LLModelDataItem;
import cn.nortevex.ldlogic.DataAccessLayer.Model.Data.LLModelEcgItem;
import cn.nortevex.ldlogic.DataAccessLayer.Model.Data.LLModelEcgItemResultArrhythmia;
import cn.nortevex.ldlogic.DataAccessLayer.Model.Data.LLModelHrItem;
import cn.nortevex.ldlogic.Util.MathUtils;

import com.tencent.wcdb.Cursor;
import com.tencent.wcdb.database.SQLiteDatabase;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 亚健康历史记录类
 */
@SuppressWarnings("unused") public class LDSubhealthHistory {

    /**
     * Validates the arrays and returns null when they cover less than five minutes of beats.
     * Otherwise it returns an item holding these same array references plus the analysis results.
     */
    public LDViewDataSubhealthItem calSubhealthItem(short[] rris,
                                                    int[] rtimestamps,
                                                    byte[] sports,
                                                    int[] ectopicTimestamps) {
        // 检查数据的有效性
        int totalTime = 0;
        // Sums intervals only until 300000 ms is reached. For example, 400 intervals of 750 ms
        // reach it at the last one.
        for (int i = 0; i < rris.length; i++) {
            totalTime += rris[i];
            if (totalTime >= 5 * 60 * 1000) {
                break;
            }
        }
        // Rejects fewer than 3 intervals or a total under 300000 ms. An empty array fails both
        // tests.
        if (rris.length < 3 || totalTime < 5 * 60 * 1000) {
            return null;
        }

        // 保存原始数据
        LDViewDataSubhealthItem subhealthItem = new LDViewDataSubhealthItem();
        subhealthItem.rris = rris;
        subhealthItem.sports = sports;
        subhealthItem.rtimestamps = rtimestamps;
        subhealthItem.ectopicTimestamps = ectopicTimestamps;

        // 装载数据
        int dataNum = Math.min(rris.length, Math.min(rtimestamps.length, sports.length));
        ArrayList<LDHrvRriItem> rriItems = new ArrayList<>();
        ArrayList<LDHrvEctopicItem> ectopicItems = new ArrayList<>();
        for (int i = 0; i < dataNum; i++) {
            LDHrvRriItem rriItem = new LDHrvRriItem(rris[i], rtimestamps[i]);
            rriItems.add(rriItem);
        }
        // Every ectopic timestamp is passed on, whatever dataNum is.
        for (int i = 0; i < ectopicTimestamps.length; i++) {
            LDHrvEctopicItem ectopicItem = new LDHrvEctopicItem();
            ectopicItem.timestamp = ectopicTimestamps[i];
            ectopicItems.add(ectopicItem);
        }

        // 计算指标
        LDHrvSubhealthResult subhealthResult = LDHrvSubhealthLib.analyse(rriItems, ectopicItems);
        subhealthItem.score_stress = subhealthResult.score_stress;
        subhealthItem.score_recovery = subhealthResult.score_recovery;
        subhealthItem.sdnn = subhealthResult.sdnn;
        subhealthItem.pNN50 = subhealthResult.pNN50;
        subhealthItem.lf = subhealthResult.lf;
        subhealthItem.hf = subhealthResult.hf;
        subhealthItem.lf_hf_ratio = subhealthResult.lf_hf_ratio;

        return subhealthItem;
    }


    /**
     * Returns null when the matching recordings last under five minutes in total. Otherwise every
     * ECG and heart-rate segment in the window contributes to one analysis.
     */
    public LDViewDataSubhealthItem getSubhealthItem(Context ctx, String userId, long startTime, long endTime) {
        LDViewDataSubhealthItem subhealthItem = null;

        // Every helper query shares this connection. It is closed right after the first loop, so
        // all database reads must happen inside that loop.
        LLDatabaseHelper dbHelper = new LLDatabaseHelper(ctx);
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        ArrayList<LLModelDataItem> dataItems = getDataItemsForEcg(db, userId,
                startTime,
                endTime);
        // Holds each data item's loaded segment list under its dataItemId, so the second pass
        // works from memory after the connection is closed.
        HashMap<String, Object> map = new HashMap<String, Object>();
        long totaltime = 0;
        int rriNum = 0;
        int rTimestampNum = 0;
        for (LLModelDataItem dataItem: dataItems) {
            // 类型 0：心电数据，类型 1：心率数据
            if (dataItem.dataItemType == 0) {
                ArrayList<LLModelEcgItem> ecgItems = getEcgItemsForSubhealth(ctx, db, userId, dataItem.dataItemId);
                for (LLModelEcgItem ecgItem: ecgItems) {
                    // Counts used to size the arrays: 2 bytes per interval and 4 per timestamp,
                    // preferring rriRealData when it is non-empty.
                    if (ecgItem.rriRealData != null && ecgItem.rriRealData.length > 0) {
                        rriNum += ecgItem.rriRealData.length / 2;
                    } else {
                        rriNum += ecgItem.rriData.length / 2;
                    }
                    rTimestampNum += ecgItem.rTimestampData.length / 4;
                }
                map.put(dataItem.dataItemId, ecgItems);
            } else if (dataItem.dataItemType == 1) {
                ArrayList<LLModelHrItem> hrItems = getHrItemsForSubhealth(ctx, db, userId, dataItem.dataItemId);
                for (LLModelHrItem hrItem: hrItems) {
                    int itemRriNum;
                    if (hrItem.rriRealData != null && hrItem.rriRealData.length > 0) {
                        itemRriNum = hrItem.rriRealData.length / 2;
                    } else {
                        itemRriNum = hrItem.rriData.length / 2;
                    }
                    rriNum += itemRriNum;
                    // Heart-rate segments store no timestamps, so one slot is reserved per
                    // interval and filled later from running sums.
                    rTimestampNum += itemRriNum;
                }
                map.put(dataItem.dataItemId, hrItems);
            }

            // The duration check uses the data items' recorded spans, not the sum of the RR
            // intervals.
            totaltime += (dataItem.totalDateEnd - dataItem.totalDateStart);
        }

        if (db != null) {
            db.close();
        }

        if (totaltime < 5 * 60 * 1000) {
            return null;
        }

        subhealthItem = new LDViewDataSubhealthItem();
        subhealthItem.rris = new short[rriNum];
        // One sport byte is stored per interval, at the same index as in rris.
        subhealthItem.sports = new byte[rriNum];
        subhealthItem.rtimestamps = new int[rTimestampNum];

        int starttime = 0;
        int hrvItemIndex = 0;
        ArrayList<LDHrvRriItem> rriItems = new ArrayList<>();
        ArrayList<LDHrvEctopicItem> ectopicItems = new ArrayList<>();
        for (LLModelDataItem dataItem: dataItems) {
            // instanceof is also false for a missing key, so items without a cached list are
            // skipped.
            if (dataItem.dataItemType == 0 && map.get(dataItem.dataItemId) instanceof ArrayList) {
                ArrayList<LLModelEcgItem> ecgItems = (ArrayList<LLModelEcgItem>) map.get(dataItem.dataItemId);
                for (LLModelEcgItem ecgItem: ecgItems) {
                    // Both periods are in milliseconds per sample, for example 1000 / 250 = 4 ms
                    // for ECG and 1000 / 1 = 1000 ms for sport.
                    double period_ecg = 1000.0000 / (ecgItem.ecgSampleRate);
                    double period_sport = 1000.0000 / (ecgItem.sportIntensityRate);
                    byte[] sportData = ecgItem.sportIntensityData;

                    byte[] rriData;
                    if (ecgItem.rriRealData != null && ecgItem.rriRealData.length > 0){
                        rriData = ecgItem.rriRealData;
                    } else {
                        rriData = ecgItem.rriData;
                    }

                    for (int i = 0; i < rriData.length / 2 && i < ecgItem.rTimestampData.length / 4; i++) {
                        short rri = MathUtils.bytes2short(rriData, i * 2, true);
                        int timestamp = MathUtils.bytes2int(ecgItem.rTimestampData, i * 4, true);
                        byte sport = 0;
                        // The lookup uses the timestamp relative to its segment. At 1000 ms per
                        // sport sample, 2500 ms maps to index 2. An index out of range leaves
                        // sport at 0.
                        int sportIndex = (int)(timestamp / period_sport);
                        if (sportIndex >= 0 && sportIndex < sportData.length ) {
                            sport = sportData[sportIndex];
                        }

                        // The segment offset is added only after the sport lookup, which needs
                        // local time.
                        timestamp += starttime;

                        subhealthItem.rris[hrvItemIndex] = rri;
                        subhealthItem.sports[hrvItemIndex] = sport;
                        subhealthItem.rtimestamps[hrvItemIndex] = timestamp;

                        hrvItemIndex++;

                        LDHrvRriItem rriItem = new LDHrvRriItem(rri, timestamp);
                        rriItems.add(rriItem);
                    }

                    for (LLModelEcgItemResultArrhythmia arrhythmia: ecgItem.resultArrhythmiaArrayList) {
                        LDHrvEctopicItem item = new LDHrvEctopicItem();
                        // Converts the sample index to milliseconds on the joined timeline, for
                        // example 500 × 4 ms = 2000 ms plus starttime.
                        item.timestamp = (int)(arrhythmia.indexStart * period_ecg) + starttime;
                        ectopicItems.add(item);
                    }

                    // ECG segments advance the timeline by their wall-clock span. The long
                    // difference is narrowed to int by the compound assignment.
                    starttime += (ecgItem.dateEnd - ecgItem.dateStart);
                }
            } else if (dataItem.dataItemType == 1 && map.get(dataItem.dataItemId) instanceof ArrayList) {
                ArrayList<LLModelHrItem> hrItems = (ArrayList<LLModelHrItem>) map.get(dataItem.dataItemId);
                for (LLModelHrItem hrItem: hrItems) {
                    byte[] sportData = hrItem.sportIntensityData;
                    byte[] rriData;
                    if (hrItem.rriRealData != null && hrItem.rriRealData.length > 0){
                        rriData = hrItem.rriRealData;
                    } else {
                        rriData = hrItem.rriData;
                    }

                    // Timestamps are running sums of the intervals, so intervals of 800 and 810 ms
                    // give 800 and 1610 ms plus starttime.
                    int timestamp = 0;
                    // Bounded by the sport array too, because sportData[i] is read directly
                    // without a range check.
                    for (int i = 0; i < rriData.length / 2 && i < hrItem.sportIntensityData.length; i++) {
                        short rri = MathUtils.bytes2short(rriData, i * 2, true);
                        byte sport = sportData[i];
                        timestamp += rri;

                        subhealthItem.rris[hrvItemIndex] = rri;
                        subhealthItem.sports[hrvItemIndex] = sport;
                        subhealthItem.rtimestamps[hrvItemIndex] = starttime + timestamp;

                        hrvItemIndex++;

                        LDHrvRriItem rriItem = new LDHrvRriItem(rri, starttime + timestamp);
                        rriItems.add(rriItem);
                    }

                    // Heart-rate segments also advance the timeline by their wall-clock span.
                    starttime += (hrItem.dateEnd - hrItem.dateStart);
                }
            }
        }

        // Copies the ectopic times so the caller can display them alongside the intervals.
        subhealthItem.ectopicTimestamps = new int[ectopicItems.size()];
        for (int i = 0; i < ectopicItems.size(); i++) {
            subhealthItem.ectopicTimestamps[i] = ectopicItems.get(i).timestamp;
        }

        // Analysis runs over every decoded pair, with no minimum count like the one in
        // LDResultSetSubhealth.
        LDHrvSubhealthResult subhealthResult = LDHrvSubhealthLib.analyse(rriItems, ectopicItems);
        subhealthItem.score_stress = subhealthResult.score_stress;
        subhealthItem.score_recovery = subhealthResult.score_recovery;
        subhealthItem.sdnn = subhealthResult.sdnn;
        subhealthItem.pNN50 = subhealthResult.pNN50;
        subhealthItem.lf = subhealthResult.lf;
        subhealthItem.hf = subhealthResult.hf;
        subhealthItem.lf_hf_ratio = subhealthResult.lf_hf_ratio;

        return subhealthItem;
    }

    /**
     * Returns the arrhythmia rows of one ECG item in ascending indexStart order. On error it
     * returns whatever rows were read before the failure.
     */
    private ArrayList<LLModelEcgItemResultArrhythmia> getResultArrhythmias(SQLiteDatabase db, String ecgItemId) {
        ArrayList<LLModelEcgItemResultArrhythmia> arrhythmias = new ArrayList<>();
        try {
            Cursor cursor = db.query("ResultArrhythmia", null, "ecgItemId=?", new String[]{ecgItemId},null,null,"indexStart asc");
            while (cursor.moveToNext()) {
                LLModelEcgItemResultArrhythmia arrhythmia = new LLModelEcgItemResultArrhythmia();
                LLModelEcgItemResultArrhythmia.copyCursor2ResultAtthythmia(cursor,arrhythmia);
                arrhythmias.add(arrhythmia);
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return arrhythmias;
    }

    /**
     * No sort order is requested, so heart-rate segments come back in whatever order the database
     * returns them.
     */
    private ArrayList<LLModelHrItem> getHrItemsForSubhealth(Context ctx, SQLiteDatabase db, String userId, String dataItemId) {
        ArrayList<LLModelHrItem> hrItems = new ArrayList<>();
        try {
            Cursor cursor = db.query("HrItem", null, "dataItemId=?", new String[]{dataItemId},null,null,null);
            while (cursor.moveToNext()) {
                LLModelHrItem hrItem = new LLModelHrItem();
                LLModelHrItem.copyCursor2HrItem(cursor,hrItem);
                LLModelHrItem.readSubhealthReleatedFileData(ctx,hrItem, userId);
                hrItems.add(hrItem);
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return hrItems;
    }

    /**
     * Segments are sorted by dateStart so that the timeline offsets accumulate in recording order.
     * One arrhythmia query runs per segment.
     */
    private ArrayList<LLModelEcgItem> getEcgItemsForSubhealth(Context ctx, SQLiteDatabase db, String userId, String dataItemId) {
        ArrayList<LLModelEcgItem> ecgItems = new ArrayList<>();
        try {
            Cursor cursor = db.query("EcgItem", null, "dataItemId=?", new String[]{dataItemId},null,null,"dateStart asc ");
            while (cursor.moveToNext()) {
                LLModelEcgItem ecgItem = new LLModelEcgItem();
                LLModelEcgItem.copyCursor2EcgItem(cursor,ecgItem);
                LLModelEcgItem.readSubhealthReleatedFileData(ctx,ecgItem, userId);
                ecgItem.resultArrhythmiaArrayList = getResultArrhythmias(db, ecgItem.ecgItemId);
                ecgItems.add(ecgItem);
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return ecgItems;
    }

    /**
     * A data item qualifies only if its whole span lies inside [startTime, endTime], so recordings
     * that cross either edge are excluded. The ascending order keeps the joined timeline
     * chronological.
     */
    private ArrayList<LLModelDataItem> getDataItemsForEcg(SQLiteDatabase db, String userId, long startTime, long endTime) {
        ArrayList<LLModelDataItem> dataItems = new ArrayList<>();
        try {
            Cursor cursor = db.query("DataItem",
                    null,
                    "userId=?and (dataItemType=? or dataItemType=?) and totalDateStart>=? and totalDateEnd<=?",
                    new String[]{userId,
                            String.valueOf(0),
                            String.valueOf(1),
                            String.valueOf(startTime),
                            String.valueOf(endTime)},
                    null,
                    null,
                    "totalDateStart asc ");
            while (cursor.moveToNext()) {
                LLModelDataItem dataItem = new LLModelDataItem();
                LLModelDataItem.copyCursor2DataItem(cursor,dataItem);
                dataItems.add(dataItem);
            }
            cursor.close();
        } catch (Exception e) {
            // Errors are printed, and the caller receives the items read so far, possibly none.
            e.printStackTrace();
        }

        return dataItems;
    }
}
