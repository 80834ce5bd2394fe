/*
 * Builds one ECG analysis summary from per-chunk realtime results and stores it as a row of an
 * SQLite table. getEcgResultSumup walks the chunks once. It sums beat intervals and breath values,
 * adds up arrhythmia and ST segment lengths, tracks the densest window of arrhythmia starts, and
 * passes RR and ectopic items to an HRV routine. Every derived value is written into the caller's
 * LLModelEcgResult. insertOrUpdate then stores those public fields keyed by resultId, and
 * getEcgResultForDataItem reads a row back by dataItemId through copyCursor2EcgResult. Each
 * database method opens and closes its own connection through a new LLDatabaseHelper.
 */
package cn.nortevex.ldlogic.DataAccessLayer.Model.Data;

import android.content.ContentValues;
import android.content.Context;
import android.provider.BaseColumns;

import cn.nortevex.ldlogic.BusinessLogicLayer.Device.LDEcgRealtime;
import cn.nortevex.ldlogic.BusinessLogicLayer.EcgLib.Hrv.LDHrvEctopicItem;
import cn.nortevex.ldlogic.BusinessLogicLayer.EcgLib.Hrv.LDHrvRriItem;
import cn.nortevex.ldlogic.BusinessLogicLayer.EcgLib.Hrv.LDHrvSubhealthLib;
import cn.nortevex.ldlogic.BusinessLogicLayer.EcgLib.Hrv.LDHrvSubhealthResult;
import cn.nortevex.ldlogic.BusinessLogicLayer.EcgLib.LLBeatResult;
import cn.nortevex.ldlogic.BusinessLogicLayer.EcgLib.LLEcgArrhythmiaResult;
import cn.nortevex.ldlogic.BusinessLogicLayer.EcgLib.LLEcgRealTimeResult;
import cn.nortevex.ldlogic.BusinessLogicLayer.EcgLib.LLEcgResult;
import cn.nortevex.ldlogic.BusinessLogicLayer.EcgLib.LLEcgStResult;
import cn.nortevex.ldlogic.DataAccessLayer.Database.LLDatabaseHelper;
import cn.nortevex.ldlogic.R;

import com.tencent.wcdb.Cursor;
import com.tencent.wcdb.database.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * The public mutable fields mirror the table columns one to one, except the autoincrement _ID,
 * which no method here reads or writes.
 */
public class LLModelEcgResult {
// ------------------------------------------------------------------------
    // 常量定义
    // ------------------------------------------------------------------------
    public static int ALERT_LEVEL_UNKNOW = -1;
    /**
     * These are the levels getEcgResultSumup assigns. It sets alertLevel in both of its branches,
     * so a summarised object never keeps ALERT_LEVEL_UNKNOW (-1), which serves only as the field's
     * initial value and the column default.
     */
    public static final int ALERT_LEVEL_NORMAL = 0; //普通报警
    public static final int ALERT_LEVEL_ACCIDENTAL = 1; //偶尔报警
    public static final int ALERT_LEVEL_FREQUENT = 2; //频繁报警
    public static final int ALERT_LEVEL_SERIOUS = 3; //严重报警

    // ------------------------------------------------------------------------
    // 数据表定义
    // ------------------------------------------------------------------------
    public static final String TABLE_NAME_ECG_RESULT = "EcgResult";

    /**
     * Each name is the SQL column name, the ContentValues key in insertOrUpdate and the lookup
     * name in copyCursor2EcgResult, so renaming one changes all three together. _ID comes from
     * BaseColumns and is the autoincrement key in CREATE_ECG_RESULT.
     */
    public interface EcgResultColumns extends BaseColumns {
        /**
         * 关联的数据项id
         * <P>Type: TEXT</P>
         */
        public static final String dataItemId = "dataItemId";
        /**
         * 数据分析结果id
         * <P>Type: TEXT</P>
         */
        public static final String resultId = "resultId";
        /**
         * 起始时间
         * <P>Type: INTEGER</P>
         */
        public static final String dateStart = "dateStart";
        /**
         * 结束时间
         * <P>Type: INTEGER</P>
         */
        public static final String dateEnd = "dateEnd";
        /**
         * 描述
         * <P>Type: TEXT</P>
         */
        public static final String des = "des";
        /**
         * 心率均值
         * <P>Type: INTEGER</P>
         */
        public static final String hrMean = "hrMean";
        /**
         * 心率均值类型
         * <P>Type: INTEGER</P>
         */
        public static final String hrMeanType = "hrMeanType";
        /**
         * 呼吸率均值
         * <P>Type: INTEGER</P>
         */
        public static final String breathMean = "breathMean";
        /**
         * 呼吸率均值Type
         * <P>Type: INTEGER</P>
         */
        public static final String breathMeanType = "breathMeanType";
        /**
         * 是否发现心律失常
         * <P>Type: INTEGER</P>
         */
        public static final String isArrhythmiaFound = "isArrhythmiaFound";
        /**
         * 发现心律失常的次数
         * <P>Type: INTEGER</P>
         */
        public static final String pvcCount = "pvcCount";
        /**
         * 发现心律失常的比率(/分钟)
         * <P>Type: REAL</P>
         */
        public static final String pvcRatePerMin = "pvcRatePerMin";
        /**
         * 发现心律失常的次数
         * <P>Type: INTEGER</P>
         */
        public static final String pacCount = "pacCount";
        /**
         * 发现心律失常的比率(/分钟)
         * <P>Type: REAL</P>
         */
        public static final String pacRatePerMin = "pacRatePerMin";
        /**
         * 发现心律失常的次数
         * <P>Type: INTEGER</P>
         */
        public static final String pncCount = "pncCount";
        /**
         * 发现心律失常的比率(/分钟)
         * <P>Type: REAL</P>
         */
        public static final String pncRatePerMin = "pncRatePerMin";
        /**
         * 发现心律失常的总结
         * <P>Type: TEXT</P>
         */
        public static final String arrhythmiaSumup = "arrhythmiaSumup";
        /**
         * 是否发现ST异常
         * <P>Type: INTEGER</P>
         */
        public static final String isMyocardialIschemiaFound = "isMyocardialIschemiaFound";
        /**
         * 发现ST异常上抬的比率(/小时)
         * <P>Type: REAL</P>
         */
        public static final String stUpMinRatePerHour = "stUpMinRatePerHour";
        /**
         * 发现ST异常下降的比率(/小时)
         * <P>Type: REAL</P>
         */
        public static final String stDownMinRatePerHour = "stDownMinRatePerHour";
        /**
         * 发现ST异常的总结
         * <P>Type: TEXT</P>
         */
        public static final String myocardialIschemiaSumup = "myocardialIschemiaSumup";
        /**
         * 报警等级
         * <P>Type: INTEGER</P>
         */
        public static final String alertLevel = "alertLevel";

        /**
         * These hold the size of the densest arrhythmia window found by getEcgResultSumup and the
         * sample indexes of its first and last events. The End column also holds a start index:
         * the start of the window's last event, not an end index.
         */
        public static final String highFreqArrhythmiaCount = "highFreqArrhythmiaCount";
        public static final String highFreqArrhythmiaIndexEnd = "highFreqArrhythmiaIndexEnd";
        public static final String highFreqArrhythmiaIndexStart = "highFreqArrhythmiaIndexStart";

        /**
         * Each value is a sample-count length times the per-sample period (1000 / sampleRate),
         * summed per arrhythmia type or ST direction, so all share the unit of that period.
         */
        public static final String tachycardiaSinusTime = "tachycardiaSinusTime";
        public static final String tachycardiaVentricularTime = "tachycardiaVentricularTime";
        public static final String tachycardiaSupraventricularTime = "tachycardiaSupraventricularTime";
        public static final String bradycardiaSinusTime = "bradycardiaSinusTime";
        public static final String atrialFlutterTime = "atrialFlutterTime";
        public static final String atrialFibrillationTime = "atrialFibrillationTime";
        public static final String ventricularFibrillationTime = "ventricularFibrillationTime";
        public static final String stDownTime = "stDownTime";
        public static final String stUpTime = "stUpTime";
        /**
         * This holds the integer part of the score returned by LDEcgRealtime.getHeartScore.
         */
        public static final String heartScore = "heartScore";
    }

    /**
     * The DDL string is built once at class initialisation, so the value ALERT_LEVEL_UNKNOW has at
     * that moment (-1) becomes the alertLevel default; reassigning the non-final field later
     * leaves this string unchanged. Under SQLite type affinity, vchar(n) gets TEXT affinity and
     * double gets REAL affinity, and the length is not enforced. resultId carries no unique
     * constraint; insertOrUpdate keeps one row per resultId by checking before it inserts.
     */
    public static final String CREATE_ECG_RESULT =
            "create table if not exists " + TABLE_NAME_ECG_RESULT
                    + " ( " + EcgResultColumns._ID + " integer primary key autoincrement,"
                    + EcgResultColumns.dataItemId + " vchar(36),"
                    + EcgResultColumns.resultId + " vchar(36),"
                    + EcgResultColumns.dateStart + " integer,"
                    + EcgResultColumns.dateEnd + " integer,"
                    + EcgResultColumns.des + " vchar(128),"
                    + EcgResultColumns.hrMean + " integer,"
                    + EcgResultColumns.hrMeanType + " integer,"
                    + EcgResultColumns.breathMean + " integer,"
                    + EcgResultColumns.breathMeanType + " integer,"
                    + EcgResultColumns.isArrhythmiaFound + " integer,"
                    + EcgResultColumns.pvcCount + " integer,"
                    + EcgResultColumns.pvcRatePerMin + " double,"
                    + EcgResultColumns.pacCount + " integer,"
                    + EcgResultColumns.pacRatePerMin + " double,"
                    + EcgResultColumns.pncCount + " integer,"
                    + EcgResultColumns.pncRatePerMin + " double,"
                    + EcgResultColumns.arrhythmiaSumup + " vchar(128),"
                    + EcgResultColumns.isMyocardialIschemiaFound + " integer,"
                    + EcgResultColumns.stUpMinRatePerHour + " double,"
                    + EcgResultColumns.stDownMinRatePerHour + " double,"
                    + EcgResultColumns.myocardialIschemiaSumup + " vchar(128),"
                    + EcgResultColumns.highFreqArrhythmiaIndexEnd + " integer,"
                    + EcgResultColumns.highFreqArrhythmiaIndexStart + " integer,"
                    + EcgResultColumns.highFreqArrhythmiaCount + " integer,"
                    + EcgResultColumns.tachycardiaSinusTime+" integer,"
                    + EcgResultColumns.tachycardiaVentricularTime+" integer,"
                    + EcgResultColumns.tachycardiaSupraventricularTime+" integer,"
                    + EcgResultColumns.bradycardiaSinusTime+" integer,"
                    + EcgResultColumns.atrialFlutterTime+" integer,"
                    + EcgResultColumns.atrialFibrillationTime+" integer,"
                    + EcgResultColumns.ventricularFibrillationTime+" integer,"
                    + EcgResultColumns.stDownTime+" integer,"
                    + EcgResultColumns.stUpTime+" integer,"
                    + EcgResultColumns.heartScore+" integer,"
                    + EcgResultColumns.alertLevel
                    + " integer default "+ALERT_LEVEL_UNKNOW
                    + " ) ";


// ------------------------------------------------------------------------
    // 成员变量
    // ------------------------------------------------------------------------
    //关联的数据项id
    public String dataItemId;
    //数据分析结果id
    public String resultId;
    //起始时间
    public long dateStart;
    //结束时间
    public long dateEnd;
    //描述
    public String des;
    //心率均值
    public int hrMean;
    //心率均值类型
    public int hrMeanType;
    //呼吸率均值
    public int breathMean;
    //呼吸率均值类型
    public int breathMeanType;
    //是否发现心律失常
    public boolean isArrhythmiaFound;
    //发现心律失常的次数
    public int pvcCount;
    //发现心律失常的比率(每分钟)
    public float pvcRatePerMin;
    //发现心律失常的次数
    public int pacCount;
    //发现心律失常的比率(每分钟)
    public float pacRatePerMin;
    //发现心律失常的次数
    public int pncCount;
    //发现心律失常的比率(每分钟)
    public float pncRatePerMin;
    //发现心律失常的总结
    public String arrhythmiaSumup;
    //是否发现ST异常
    public boolean isMyocardialIschemiaFound;
    //发现ST异常上抬的比率(每小时)
    public float stUpMinRatePerHour;
    //发现ST异常下降的比率(每小时)
    public float stDownMinRatePerHour;
    //发现ST异常的总结
    public String myocardialIschemiaSumup;
    //报警等级
    public int alertLevel = ALERT_LEVEL_UNKNOW;

    /**
     * Filled from the densest arrhythmia window; all three stay 0 when no distinct arrhythmia
     * start was recorded.
     */
    public int highFreqArrhythmiaCount;
    public int highFreqArrhythmiaIndexEnd;
    public int highFreqArrhythmiaIndexStart;

    /**
     * Each addition truncates the double product to long, because the compound += narrows
     * implicitly. For example, 500 indexes at a period of 4.0 add 2000.
     */
    public long tachycardiaSinusTime;
    public long tachycardiaVentricularTime;
    public long tachycardiaSupraventricularTime;
    public long bradycardiaSinusTime;
    public long atrialFlutterTime;
    public long atrialFibrillationTime;
    public long ventricularFibrillationTime;
    public long stDownTime;
    public long stUpTime;


    /**
     * Stored as the int truncation of the double score.
     */
    public int heartScore;

// ------------------------------------------------------------------------
    // 辅助方法
    // ------------------------------------------------------------------------
    public static boolean insertOrUpdate(Context context, LLModelEcgResult ecgResultSumup){
        // Returns true unless a step throws. Any exception, including a NullPointerException from
        // a null ecgResultSumup at the first field read, is printed and swallowed, so callers see
        // a failure only as false.
        boolean ret = true;
        // A new helper is created on every call, and the connection it opens is closed in finally.
        LLDatabaseHelper llDatabaseHelper = new LLDatabaseHelper(context);
        SQLiteDatabase db = null;
        try{
            db = llDatabaseHelper.getWritableDatabase();

            //设置value
            ContentValues values = new ContentValues();
            // Every column except resultId goes into values, so one map serves both paths: the
            // update, which must not rewrite its own key, and the insert, which adds resultId just
            // before inserting. ContentValues stores the booleans as 1 or 0, and
            // copyCursor2EcgResult turns them back into booleans with != 0. The float rates go
            // into the double columns.
            values.put(EcgResultColumns.dataItemId, ecgResultSumup.dataItemId);
            values.put(EcgResultColumns.dateStart, ecgResultSumup.dateStart);
            values.put(EcgResultColumns.dateEnd, ecgResultSumup.dateEnd);
            values.put(EcgResultColumns.des, ecgResultSumup.des);
            values.put(EcgResultColumns.hrMean, ecgResultSumup.hrMean);
            values.put(EcgResultColumns.hrMeanType, ecgResultSumup.hrMeanType);
            values.put(EcgResultColumns.breathMean, ecgResultSumup.breathMean);
            values.put(EcgResultColumns.breathMeanType, ecgResultSumup.breathMeanType);
            values.put(EcgResultColumns.isArrhythmiaFound, ecgResultSumup.isArrhythmiaFound);
            values.put(EcgResultColumns.pvcCount, ecgResultSumup.pvcCount);
            values.put(EcgResultColumns.pvcRatePerMin, ecgResultSumup.pvcRatePerMin);
            values.put(EcgResultColumns.pacCount, ecgResultSumup.pacCount);
            values.put(EcgResultColumns.pacRatePerMin, ecgResultSumup.pacRatePerMin);
            values.put(EcgResultColumns.pncCount, ecgResultSumup.pncCount);
            values.put(EcgResultColumns.pncRatePerMin, ecgResultSumup.pncRatePerMin);
            values.put(EcgResultColumns.arrhythmiaSumup, ecgResultSumup.arrhythmiaSumup);
            values.put(EcgResultColumns.isMyocardialIschemiaFound, ecgResultSumup.isMyocardialIschemiaFound);
            values.put(EcgResultColumns.stUpMinRatePerHour, ecgResultSumup.stUpMinRatePerHour);
            values.put(EcgResultColumns.stDownMinRatePerHour, ecgResultSumup.stDownMinRatePerHour);
            values.put(EcgResultColumns.myocardialIschemiaSumup, ecgResultSumup.myocardialIschemiaSumup);
            // Stored as given; it is still -1 if getEcgResultSumup never ran on this object.
            values.put(EcgResultColumns.alertLevel, ecgResultSumup.alertLevel);

            // Window fields and durations below are stored exactly as getEcgResultSumup left them
            // on the object.
            values.put(EcgResultColumns.highFreqArrhythmiaCount, ecgResultSumup.highFreqArrhythmiaCount);
            values.put(EcgResultColumns.highFreqArrhythmiaIndexEnd, ecgResultSumup.highFreqArrhythmiaIndexEnd);
            values.put(EcgResultColumns.highFreqArrhythmiaIndexStart, ecgResultSumup.highFreqArrhythmiaIndexStart);

            values.put(EcgResultColumns.tachycardiaSinusTime, ecgResultSumup.tachycardiaSinusTime);
            values.put(EcgResultColumns.tachycardiaVentricularTime, ecgResultSumup.tachycardiaVentricularTime);
            values.put(EcgResultColumns.tachycardiaSupraventricularTime, ecgResultSumup.tachycardiaSupraventricularTime);
            values.put(EcgResultColumns.bradycardiaSinusTime, ecgResultSumup.bradycardiaSinusTime);
            values.put(EcgResultColumns.atrialFlutterTime, ecgResultSumup.atrialFlutterTime);
            values.put(EcgResultColumns.atrialFibrillationTime, ecgResultSumup.atrialFibrillationTime);
            values.put(EcgResultColumns.ventricularFibrillationTime, ecgResultSumup.ventricularFibrillationTime);
            values.put(EcgResultColumns.stDownTime, ecgResultSumup.stDownTime);
            values.put(EcgResultColumns.stUpTime, ecgResultSumup.stUpTime);
            values.put(EcgResultColumns.heartScore, ecgResultSumup.heartScore);

            //判断是否存在
            String selectStr = "select * from "+ TABLE_NAME_ECG_RESULT + " where "
                    + EcgResultColumns.resultId+"=?";
            // Only whether a row exists matters. On a freshly opened cursor, moveToNext returns
            // false exactly when the query matched nothing.
            Cursor cursor = db.rawQuery(selectStr, new String[]{ecgResultSumup.resultId});
            boolean exists = cursor.moveToNext();
            cursor.close();
            // The check and the write run as two separate statements on the same connection, with
            // no transaction around them.
            if (exists){
                //存在执行更新
                String where = EcgResultColumns.resultId+"=?";
                String[] whereValue = { ecgResultSumup.resultId };
                // Updates every row with this resultId, if there are several. The affected-row
                // count is not checked.
                db.update(TABLE_NAME_ECG_RESULT, values, where, whereValue);
            }else{
                //不存在插入
                values.put(EcgResultColumns.resultId, ecgResultSumup.resultId);
                // The returned row id is not checked, so ret reflects only thrown exceptions.
                db.insert(LLModelEcgResult.TABLE_NAME_ECG_RESULT, null, values);
            }

        }catch(Exception e) {
            ret = false;
            e.printStackTrace();
        }finally {
            if (db != null){
                // Closed only when getWritableDatabase succeeded; if that call threw, db is still
                // null.
                db.close();
            }
        }

        return ret;
    }

    /**
     * Looks up by the item's dataItemId. A null dataItem throws here, outside any catch.
     */
    public static LLModelEcgResult getEcgResultForDataItem(Context context, LLModelDataItem dataItem){
        return LLModelEcgResult.getEcgResultForDataItem(context, dataItem.dataItemId);
    }

    public static LLModelEcgResult getEcgResultForDataItem(Context context, String dataItemId){
        // Stays null when no row matches or when any database step throws, so callers must handle
        // null.
        LLModelEcgResult ecgResult = null;

        LLDatabaseHelper llDatabaseHelper = new LLDatabaseHelper(context);
        SQLiteDatabase db = null;
        try{
            // A read-only lookup, so the readable connection is enough.
            db = llDatabaseHelper.getReadableDatabase();

            //判断是否存在
            String selectStr = "select * from "+ TABLE_NAME_ECG_RESULT +" where "
                    + EcgResultColumns.dataItemId+" =? ";
            Cursor cursor = db.rawQuery(selectStr, new String[]{dataItemId});
            // Only the first matching row is read; any further rows with the same dataItemId are
            // ignored.
            if (cursor.moveToNext()){
                ecgResult = new LLModelEcgResult();
                // Must run before the cursor is closed, because it reads the cursor's current row.
                copyCursor2EcgResult(cursor, ecgResult);
            }
            cursor.close();

        }catch(Exception e) {
            e.printStackTrace();
        }finally {
            if (db != null){
                db.close();
            }
        }

        // Returned after the connection is closed. The object holds copied field values and does
        // not depend on the cursor.
        return ecgResult;
    }

    /**
     * Copies the cursor's current row into ecgResult. The caller must already have moved the
     * cursor onto a row, and this method neither moves nor closes it. Columns are found by name,
     * so the query must return every column listed here; the caller in this class uses select *.
     * Both flags come back true for any non-zero integer.
     */
    public static void copyCursor2EcgResult(Cursor cursor,LLModelEcgResult ecgResult){
        //数据项Id
        ecgResult.dataItemId = cursor.getString(cursor.getColumnIndex(EcgResultColumns.dataItemId));
        //数据结果Id
        ecgResult.resultId = cursor.getString(cursor.getColumnIndex(EcgResultColumns.resultId));
        //开始时间
        ecgResult.dateStart= cursor.getLong(cursor.getColumnIndex(EcgResultColumns.dateStart));
        //结束时间
        ecgResult.dateEnd = cursor.getLong(cursor.getColumnIndex(EcgResultColumns.dateEnd));
        //描述
        ecgResult.des = cursor.getString(cursor.getColumnIndex(EcgResultColumns.des));
        //心率均值
        ecgResult.hrMean = cursor.getInt(cursor.getColumnIndex(EcgResultColumns.hrMean));
        //心率均值类型
        ecgResult.hrMeanType = cursor.getInt(cursor.getColumnIndex(EcgResultColumns.hrMeanType));
        //呼吸率均值
        ecgResult.breathMean = cursor.getInt(cursor.getColumnIndex(EcgResultColumns.breathMean));
        //呼吸率均值类型
        ecgResult.breathMeanType = cursor.getInt(cursor.getColumnIndex(EcgResultColumns.breathMeanType));
        //是否发现心律失常
        ecgResult.isArrhythmiaFound = cursor.getInt(cursor.getColumnIndex(EcgResultColumns.isArrhythmiaFound)) != 0;
        //发现心律失常的次数PVC
        ecgResult.pvcCount = cursor.getInt(cursor.getColumnIndex(EcgResultColumns.pvcCount));
        //发现心律失常的比率PVC
        ecgResult.pvcRatePerMin = cursor.getFloat(cursor.getColumnIndex(EcgResultColumns.pvcRatePerMin));
        //发现心律失常的次数PAC
        ecgResult.pacCount = cursor.getInt(cursor.getColumnIndex(EcgResultColumns.pacCount));
        //发现心律失常的比率PAC
        ecgResult.pacRatePerMin = cursor.getFloat(cursor.getColumnIndex(EcgResultColumns.pacRatePerMin));
        //发现心律失常的次数PNC
        ecgResult.pncCount = cursor.getInt(cursor.getColumnIndex(EcgResultColumns.pncCount));
        //发现心律失常的比率PNC
        ecgResult.pncRatePerMin = cursor.getFloat(cursor.getColumnIndex(EcgResultColumns.pncRatePerMin));
        //发现心律失常的总结
        ecgResult.arrhythmiaSumup = cursor.getString(cursor.getColumnIndex(EcgResultColumns.arrhythmiaSumup));
        //是否发现ST异常
        ecgResult.isMyocardialIschemiaFound =  cursor.getInt(cursor.getColumnIndex(EcgResultColumns.isMyocardialIschemiaFound)) != 0;
        //发现ST异常下降的比率
        ecgResult.stDownMinRatePerHour = cursor.getFloat(cursor.getColumnIndex(EcgResultColumns.stDownMinRatePerHour));
        //发现ST异常上升的比率
        ecgResult.stUpMinRatePerHour = cursor.getFloat(cursor.getColumnIndex(EcgResultColumns.stUpMinRatePerHour));
        //发现ST异常的总结
        ecgResult.myocardialIschemiaSumup = cursor.getString(cursor.getColumnIndex(EcgResultColumns.myocardialIschemiaSumup));
        //报警等级
        ecgResult.alertLevel = cursor.getInt(cursor.getColumnIndex(EcgResultColumns.alertLevel));


        // Read back in the same columns insertOrUpdate writes, so a field added to one method
        // needs the matching line in the other and in CREATE_ECG_RESULT.
        ecgResult.highFreqArrhythmiaCount = cursor.getInt(cursor.getColumnIndex(EcgResultColumns.highFreqArrhythmiaCount));
        ecgResult.highFreqArrhythmiaIndexEnd = cursor.getInt(cursor.getColumnIndex(EcgResultColumns.highFreqArrhythmiaIndexEnd));
        ecgResult.highFreqArrhythmiaIndexStart = cursor.getInt(cursor.getColumnIndex(EcgResultColumns.highFreqArrhythmiaIndexStart));

        ecgResult.tachycardiaSinusTime = cursor.getLong(cursor.getColumnIndex(EcgResultColumns.tachycardiaSinusTime));
        ecgResult.tachycardiaVentricularTime = cursor.getLong(cursor.getColumnIndex(EcgResultColumns.tachycardiaVentricularTime));
        ecgResult.tachycardiaSupraventricularTime = cursor.getLong(cursor.getColumnIndex(EcgResultColumns.tachycardiaSupraventricularTime));
        ecgResult.bradycardiaSinusTime = cursor.getLong(cursor.getColumnIndex(EcgResultColumns.bradycardiaSinusTime));
        ecgResult.atrialFlutterTime = cursor.getLong(cursor.getColumnIndex(EcgResultColumns.atrialFlutterTime));
        ecgResult.atrialFibrillationTime = cursor.getLong(cursor.getColumnIndex(EcgResultColumns.atrialFibrillationTime));
        ecgResult.ventricularFibrillationTime = cursor.getLong(cursor.getColumnIndex(EcgResultColumns.ventricularFibrillationTime));
        ecgResult.stDownTime = cursor.getLong(cursor.getColumnIndex(EcgResultColumns.stDownTime));
        ecgResult.stUpTime = cursor.getLong(cursor.getColumnIndex(EcgResultColumns.stUpTime));
        // The stored int score is copied back unchanged.
        ecgResult.heartScore = cursor.getInt(cursor.getColumnIndex(EcgResultColumns.heartScore));
    }

    /**
     * Fills ecgResultSumup in place from the ordered per-chunk results. Before the call, the
     * caller must set ecgResultSumup.dateStart and dateEnd, which feed the heart score. The
     * per-minute and per-hour divisors come from dataItem.totalDateStart/totalDateEnd instead.
     * sampleRate turns sample indexes into time through the period 1000 / sampleRate.
     */
    public static void getEcgResultSumup(Context context,
                                         LLModelEcgResult ecgResultSumup,
                                         ArrayList<LLEcgResult> llEcgResultArrayList,
                                         List<LLEcgRealTimeResult> ecgRealtimeResults,
                                         LLModelDataItem dataItem,
                                         float sampleRate) {
        //ecg相关
        int beatCount = 0;
        // Running sums over all chunks. rriSumup is later divided by beatCount, and breathSumup by
        // the number of chunks.
        float rriSumup = 0;
        float hrTotal = 0;
        float breathSumup = 0;
        //心律失常
        boolean isArrhythmiaFound = false;
        // Counters for point events and totals for durational types, updated only for distinct
        // start times.
        int countPVC = 0;
        int countPAC = 0;
        int countPNC = 0;
        long tachycardiaSinusTime = 0;
        long tachycardiaVentricularTime = 0;
        long tachycardiaSupraventricularTime = 0;
        long bradycardiaSinusTime = 0;
        long atrialFlutterTime = 0;
        long atrialFibrillationTime = 0;
        long ventricularFibrillationTime = 0;
        long stDownTime = 0;
        long stUpTime = 0;
        //st相关
        boolean isMyocardialIschemiaFound = false;
        // ST lengths are kept as sample-index counts and converted to time only after each chunk.
        int indexCountStDown = 0;
        int indexCountStUp = 0;
        //计算采样按时间
        long durationTimestamp = dataItem.totalDateEnd -dataItem.totalDateStart;
        // Whole minutes plus one, so the divisor is at least 1 for any non-negative span. A span
        // of 150000 gives 2.5, truncated to 2, plus 1 = 3. durationHour works the same way: 150000
        // gives 0 + 1 = 1.
        int durationMin = (int)((double)durationTimestamp/(60*1000))+1;
        int durationHour = (int)((double)durationTimestamp/(60*60*1000))+1;
        // The time per sample. At 250 Hz this is 4.0, so index 500 maps to 2000.
        double sampleTimestamp = (double)(1000.0f/sampleRate);
        int indexStartCurChunk = 0;

        // Start times of distinct arrhythmias, in the order they are met. Both the summary text
        // and the alert level are derived from this list.
        ArrayList<Integer> arrhythmiaOrderedTimestamps = new ArrayList<>();
        // arrhythmiaResultsTmp is a sliding window of distinct arrhythmia starts, and
        // arrhythmiaResultsLast holds the densest window kept so far.
        List<LLEcgArrhythmiaResult> arrhythmiaResultsTmp = new ArrayList<>();
        List<LLEcgArrhythmiaResult> arrhythmiaResultsLast = new ArrayList<>();
        // Start indexes already seen, stored as strings. The list drives deduplication, and its
        // size becomes frequencyScore.
        List<String> ectopicTimestamps = new ArrayList<>();
        int highFreqArrhythmiaCount = 0;
        int highFreqArrhythmiaIndexStart = 0;
        int highFreqArrhythmiaIndexEnd = 0;


        // Inputs for the HRV analysis: one RR item per beat and one ectopic item per distinct
        // arrhythmia start.
        ArrayList<LDHrvRriItem> rriItemArrayList = new ArrayList<LDHrvRriItem>();
        ArrayList<LDHrvEctopicItem> ectopicItemArrayList = new ArrayList<LDHrvEctopicItem>();

        //分析
        for (LLEcgRealTimeResult ecgRealTimeResult: ecgRealtimeResults){
            //ecg
            beatCount += ecgRealTimeResult.beatResultArrayList.size();
            // Each beat adds its RR interval to the sum for the mean, and adds an RR item paired
            // with its R-peak timestamp.
            for (LLBeatResult beatRes : ecgRealTimeResult.beatResultArrayList){
                rriSumup += (float) beatRes.rriRealTime;

                LDHrvRriItem ldHrvRriItem = new LDHrvRriItem(beatRes.rriRealTime, beatRes.rTimestamp);
                rriItemArrayList.add(ldHrvRriItem);

            }

            // One breath value per chunk, averaged over the chunk count after the loop.
            breathSumup += (float) ecgRealTimeResult.breathResult.breathRealtime;
            //arrhythmia
            for (LLEcgArrhythmiaResult arrhyRes : ecgRealTimeResult.arrhythmiaResultArrayList){
                // Set for any arrhythmia result of any type, including ones skipped below as
                // duplicates.
                isArrhythmiaFound = true;

                // A new object is created so that shifting indexStart does not change the entry in
                // the chunk's own list.
                LLEcgArrhythmiaResult tmpArrhyRes = new LLEcgArrhythmiaResult(arrhyRes.arrhythmiaType,
                        arrhyRes.indexStart, arrhyRes.indexEnd);
                tmpArrhyRes.indexStart += indexStartCurChunk;

                //同一起点只统计一次
                if (!ectopicTimestamps.contains(""+tmpArrhyRes.indexStart)) {
                    LDHrvEctopicItem ldHrvEctopicItem = new LDHrvEctopicItem();
                    // The ectopic time is the start index times the sample period, truncated to
                    // int.
                    ldHrvEctopicItem.timestamp = (int)(arrhyRes.indexStart*sampleTimestamp);
                    ectopicItemArrayList.add(ldHrvEctopicItem);
                    ectopicTimestamps.add(""+tmpArrhyRes.indexStart);
                    arrhythmiaResultsTmp.add(tmpArrhyRes);
                    // Once the window holds two or more entries, a span above 15000 sample indexes
                    // (60 s at 250 Hz) drops the oldest entry. Otherwise the whole window becomes
                    // the new densest window.
                    if (arrhythmiaResultsTmp.size()>1) {
                        if ((arrhythmiaResultsTmp.get(arrhythmiaResultsTmp.size() - 1).indexStart
                                - arrhythmiaResultsTmp.get(0).indexStart)
                               >15000
                            ) {
                            //窗口超出范围，移除最早的一个
                            arrhythmiaResultsTmp.remove(0);
                            int distanceA =
                                    arrhythmiaResultsTmp.get(arrhythmiaResultsTmp.size() - 1).indexStart -
                                   arrhythmiaResultsTmp.get(0).indexStart;

                            int distanceB =
                                    arrhythmiaResultsLast.get(arrhythmiaResultsLast.size() - 1).indexStart -
                                    arrhythmiaResultsLast.get(0).indexStart;

                            // Density is events per index span. A zero span on either side would
                            // mean dividing by zero, so the comparison is skipped then. For
                            // example, 4 events over 6000 indexes (0.00067) beat a stored 3 over
                            // 6000 (0.0005), so Last is replaced.
                            if (distanceA !=0 && distanceB !=0) {
                                if (arrhythmiaResultsTmp.size()>1 &&
                                        ((double)arrhythmiaResultsTmp.size()/(double)distanceA >
                                        (double)arrhythmiaResultsLast.size()/(double)distanceB)
                                        ) {
                                    arrhythmiaResultsLast.clear();
                                    arrhythmiaResultsLast.addAll(arrhythmiaResultsTmp);
                                }
                            }

                        }else{
                            // While the window still fits in 15000 indexes it only grows, so it
                            // replaces Last even when its density is lower.
                            arrhythmiaResultsLast.clear();
                            arrhythmiaResultsLast.addAll(arrhythmiaResultsTmp);
                        }
                    }else{
                        // The first distinct event seeds Last, which ensures Last is non-empty
                        // before distanceB reads its first and last entries.
                        arrhythmiaResultsLast.clear();
                        arrhythmiaResultsLast.addAll(arrhythmiaResultsTmp);
                    }
                }

                //arrhythmiaOrderedTimestamps
                int timeContain = (int)((arrhyRes.indexStart+indexStartCurChunk)*sampleTimestamp);
                if (!arrhythmiaOrderedTimestamps.contains(timeContain)) {
                    arrhythmiaOrderedTimestamps.add(
                            timeContain
                    );

                    //这个是在外面算PVC PAC PNC
                    if (tmpArrhyRes.arrhythmiaType == LLEcgArrhythmiaResult.ARRHYTHMIA_TYPE_PVC) { //PVC
                        countPVC++;
                    } else if (tmpArrhyRes.arrhythmiaType == LLEcgArrhythmiaResult.ARRHYTHMIA_TYPE_PAC) { //PAC
                        countPAC++;
                    } else if (tmpArrhyRes.arrhythmiaType == LLEcgArrhythmiaResult.ARRHYTHMIA_TYPE_PNC) { //PNC
                        countPNC++;
                    } else if (tmpArrhyRes.arrhythmiaType == LLEcgArrhythmiaResult.ARRHYTHMIA_TYPE_TACHYCARDIA_SINUS) {
                        tachycardiaSinusTime += (arrhyRes.indexEnd - arrhyRes.indexStart) * sampleTimestamp;
                    } else if (tmpArrhyRes.arrhythmiaType == LLEcgArrhythmiaResult.ARRHYTHMIA_TYPE_TACHYCARDIA_VENTRICULAR) {
                        tachycardiaVentricularTime += (arrhyRes.indexEnd - arrhyRes.indexStart) * sampleTimestamp;
                    } else if (tmpArrhyRes.arrhythmiaType == LLEcgArrhythmiaResult.ARRHYTHMIA_TYPE_TACHYCARDIA_SUPRAVENTRICULAR) {
                        tachycardiaSupraventricularTime += (arrhyRes.indexEnd - arrhyRes.indexStart) * sampleTimestamp;
                    } else if (tmpArrhyRes.arrhythmiaType == LLEcgArrhythmiaResult.ARRHYTHMIA_TYPE_BRADYCARDIA_SINUS) {
                        bradycardiaSinusTime += (arrhyRes.indexEnd - arrhyRes.indexStart) * sampleTimestamp;
                    } else if (tmpArrhyRes.arrhythmiaType == LLEcgArrhythmiaResult.ARRHYTHMIA_TYPE_ATRIAL_FLUTTER) {
                        atrialFlutterTime += (arrhyRes.indexEnd - arrhyRes.indexStart) * sampleTimestamp;
                    } else if (tmpArrhyRes.arrhythmiaType == LLEcgArrhythmiaResult.ARRHYTHMIA_TYPE_ATRIAL_FIBRILLATION) {
                        atrialFibrillationTime += (arrhyRes.indexEnd - arrhyRes.indexStart) * sampleTimestamp;
                    } else if (tmpArrhyRes.arrhythmiaType == LLEcgArrhythmiaResult.ARRHYTHMIA_TYPE_VENTRICULAR_FIBRILLATION) {
                        ventricularFibrillationTime += (arrhyRes.indexEnd - arrhyRes.indexStart) * sampleTimestamp;
                    }
                }
            }

            //st
            for (LLEcgStResult stRes : ecgRealTimeResult.stResultArrayList){
                isMyocardialIschemiaFound = true;
                // Any ST result sets the flag. Only the down and up types add to the lengths.
                if (stRes.stType == LLEcgStResult.ST_TYPE_DOWN){ //ST下降
                    indexCountStDown += stRes.indexEnd - stRes.indexStart;
                }else if (stRes.stType == LLEcgStResult.ST_TYPE_UP){ //ST上抬
                    indexCountStUp += stRes.indexEnd - stRes.indexStart;
                }
            }
            // Recomputed from the running totals after every chunk, so the values after the loop
            // cover all chunks. For example, 1500 ST-down indexes at 4.0 give 6000. With no
            // chunks, both stay 0.
            stDownTime = (long)(indexCountStDown*sampleTimestamp);
            stUpTime = (long)(indexCountStUp*sampleTimestamp);
        }

        //过程买完成
        double fullHours = (ecgResultSumup.dateEnd - ecgResultSumup.dateStart)/1000.0/60.0;
        // The same division turns the summed durations into the unit compared with 1 in the base
        // scores below. atrialTotal also includes ventricular fibrillation time.
        double arrTotal = (tachycardiaSinusTime+tachycardiaVentricularTime
                +tachycardiaSupraventricularTime+bradycardiaSinusTime)/1000.0/60.0;
        double atrialTotal = (atrialFlutterTime+atrialFibrillationTime+ventricularFibrillationTime)/1000.0/60.0;
        double stTotal = (stDownTime+stUpTime)/1000.0/60.0;


        // The number of distinct arrhythmia start indexes over the whole recording.
        int frequencyScore = ectopicTimestamps.size();
        int basaeFrequency = 0;
        // Base frequency from the densest window's size: 8 or more gives 15, 5 to 7 gives 10, 1 to
        // 4 gives 5, and none gives 0. For example, 6 events give 10.
        if (arrhythmiaResultsLast.size()>=8) basaeFrequency = 15;        //太多了 15
        else if (arrhythmiaResultsLast.size()>=5) basaeFrequency = 10; //偶尔 10
        else if (arrhythmiaResultsLast.size()>0) basaeFrequency = 5; //偶尔 5
        // Each base value steps up when its total exceeds 1, or, for the second value of each
        // pair, when fullHours exceeds 5.
        int basaeTachycardia1 = 5;
        if (arrTotal>1) basaeTachycardia1 = 10;
        int basaeTachycardia2 = 5;
        if (fullHours>5) basaeTachycardia2 = 10;
        int baseAtrial1 = 10;
        if (atrialTotal>1) baseAtrial1 = 15;
        int baseAtrial2 = 5;
        if (fullHours>5) baseAtrial2 = 10;
        int baseST1 = 5;
        if (stTotal>1) baseST1 = 10;
        int baseST2 = 5;
        if (fullHours>5) baseST2 = 10;


        // HRV analysis over all RR items and the distinct ectopic times. Only its stress and
        // recovery scores are used here.
        LDHrvSubhealthResult ldHrvSubhealthResult = LDHrvSubhealthLib.analyse(
                rriItemArrayList,ectopicItemArrayList);

        int pressure = ldHrvSubhealthResult.score_stress;
        int recovery = ldHrvSubhealthResult.score_recovery;

        // Combines the span, event count, duration totals, base values and HRV scores into one
        // score, stored later as an int.
        double heartScore = LDEcgRealtime.getHeartScore(fullHours,
                frequencyScore,arrTotal,atrialTotal,stTotal,
                basaeFrequency,basaeTachycardia1,basaeTachycardia2,
                baseAtrial1,baseAtrial2,baseST1,baseST2,pressure,recovery
                );

        // Left at 0 when the window is empty. The End value is the start index of the window's
        // last event.
        if (arrhythmiaResultsLast.size()>0) {
            highFreqArrhythmiaCount = arrhythmiaResultsLast.size();
            highFreqArrhythmiaIndexStart = arrhythmiaResultsLast.get(0).indexStart;
            highFreqArrhythmiaIndexEnd = arrhythmiaResultsLast.get(arrhythmiaResultsLast.size() - 1).indexStart;
        }
        // Mean heart rate from the mean RR interval: a mean of 800 gives 60000 / 800 = 75.
        // beatCount > 0 implies at least one chunk, so the breath division is safe. With no beats,
        // hrMean is 0 and breathMean gets the undivided sum.
        if (beatCount > 0){
            float rriMean = rriSumup/beatCount;
            hrTotal = (float)(60000.0/rriMean);

            breathSumup = breathSumup/ecgRealtimeResults.size();
        }
        // Both type fields are always set to 0.
        ecgResultSumup.hrMean = (int)hrTotal; //TODO 这里的算法是否要修改
        ecgResultSumup.hrMeanType = 0; //TODO Type
        ecgResultSumup.breathMean = (int)breathSumup; //TODO 这里的算法是否要修改
        ecgResultSumup.breathMeanType = 0; //TODO Type
        // Per-minute rates use durationMin, which is at least 1 for non-negative spans. For
        // example, 12 PVCs over a durationMin of 3 give 4.0.
        float pvcRatePerMin = (float)countPVC/durationMin;
        float pacRatePerMin = (float)countPAC/durationMin;
        float pncRatePerMin = (float)countPNC/durationMin;
        float pvcRatePerHour = (float)countPVC/durationHour;
        float pacRatePerHour = (float)countPAC/durationHour;
        float pncRatePerHour = (float)countPNC/durationHour;
        ecgResultSumup.isArrhythmiaFound = isArrhythmiaFound;
        ecgResultSumup.pvcCount = countPVC;
        ecgResultSumup.pvcRatePerMin = pvcRatePerMin; //TODO 这块的算法是否需要修改？
        ecgResultSumup.pacCount = countPAC;
        ecgResultSumup.pacRatePerMin = pacRatePerMin; //TODO 这块的算法是否需要修改？
        ecgResultSumup.pncCount = countPNC;
        ecgResultSumup.pncRatePerMin = pncRatePerMin; //TODO 这块的算法是否需要修改？

        // Copies the densest-window results and duration totals onto the summary object that
        // insertOrUpdate later stores.
        ecgResultSumup.highFreqArrhythmiaCount = highFreqArrhythmiaCount;
        ecgResultSumup.highFreqArrhythmiaIndexEnd = highFreqArrhythmiaIndexEnd;
        ecgResultSumup.highFreqArrhythmiaIndexStart = highFreqArrhythmiaIndexStart;

        ecgResultSumup.tachycardiaSinusTime = tachycardiaSinusTime;
        ecgResultSumup.tachycardiaVentricularTime = tachycardiaVentricularTime;
        ecgResultSumup.tachycardiaSupraventricularTime = tachycardiaSupraventricularTime;
        ecgResultSumup.bradycardiaSinusTime = bradycardiaSinusTime;
        ecgResultSumup.atrialFlutterTime = atrialFlutterTime;
        ecgResultSumup.atrialFibrillationTime = atrialFibrillationTime;
        ecgResultSumup.ventricularFibrillationTime = ventricularFibrillationTime;
        ecgResultSumup.stDownTime = stDownTime;
        ecgResultSumup.stUpTime = stUpTime;
        ecgResultSumup.heartScore = (int)heartScore;

        // The summary text and level come from LLModelEcgItemResultArrhythmia, using the data
        // item's span and the distinct start times. Ranks 0, 1 and 2 map to accidental, frequent
        // and serious, and any other rank maps to normal.
        if (isArrhythmiaFound){

            ecgResultSumup.arrhythmiaSumup = LLModelEcgItemResultArrhythmia.getArrhythmiaSumup(
                    context,durationTimestamp,arrhythmiaOrderedTimestamps);

            int rank = LLModelEcgItemResultArrhythmia.getArrhythmiaLevel(durationTimestamp, arrhythmiaOrderedTimestamps);
            if (rank == 0) {
                ecgResultSumup.alertLevel = LLModelEcgResult.ALERT_LEVEL_ACCIDENTAL;
            }
            else if (rank == 1) {
                ecgResultSumup.alertLevel = LLModelEcgResult.ALERT_LEVEL_FREQUENT;
            }
            else if (rank == 2) {
                ecgResultSumup.alertLevel = LLModelEcgResult.ALERT_LEVEL_SERIOUS;
            }
            else{
                ecgResultSumup.alertLevel = LLModelEcgResult.ALERT_LEVEL_NORMAL;
            }
            //TODO 这块的算法是否需要修改？
        }else{
            // Without arrhythmia the summary is an empty string and the level is normal.
            ecgResultSumup.arrhythmiaSumup = "";
            ecgResultSumup.alertLevel = LLModelEcgResult.ALERT_LEVEL_NORMAL;
        }

        ecgResultSumup.isMyocardialIschemiaFound = isMyocardialIschemiaFound;
        // ST minutes per hour, set even when no ST result exists (then 0). For example, 1500
        // indexes at 4.0 is 6000; divided by 60000 that is 0.1, and dividing by a durationHour of
        // 1 leaves 0.1.
        ecgResultSumup.stDownMinRatePerHour = (float)(indexCountStDown*sampleTimestamp/60000.0/durationHour);
        ecgResultSumup.stUpMinRatePerHour = (float)(indexCountStUp*sampleTimestamp/60000.0/durationHour);
        // The ST summary is built from the two rates just stored, so it must come after them.
        if (isMyocardialIschemiaFound){
            ecgResultSumup.myocardialIschemiaSumup = LLModelEcgItemResultSt.getMISumup(context,
                    ecgResultSumup.stUpMinRatePerHour,
                    ecgResultSumup.stDownMinRatePerHour
            ); //TODO 这块的算法是否需要修改？
        }else{
            ecgResultSumup.myocardialIschemiaSumup = "";
        }

        // The four branches cover every combination of the two flags, so des is always replaced
        // with one of four localized strings.
        if (isArrhythmiaFound && !isMyocardialIschemiaFound){
            //单纯的心律失常
            ecgResultSumup.des = context.getResources().getString(R.string.LLDeviceDataManager_Arrhythmia_Des);
        }else if (!isArrhythmiaFound && isMyocardialIschemiaFound){
            //单纯的心肌缺血
            ecgResultSumup.des = context.getResources().getString(R.string.LLDeviceDataManager_MI_Des);
        }else if (isArrhythmiaFound && isMyocardialIschemiaFound){
            //心律失常与心肌缺血
            ecgResultSumup.des = context.getResources().getString(R.string.LLDeviceDataManager_Arrhythmia_MI_Des);
        }else if (!isArrhythmiaFound && !isMyocardialIschemiaFound){
            //正常
            ecgResultSumup.des = context.getResources().getString(R.string.LLDeviceDataManager_Normal_Des);
        }
    }
}
