/*
 * Stores and reads sport report rows in the SportReport table, with one Java object per row whose
 * public fields mirror the table's columns one to one. The nested column interface supplies the
 * names used by both the write paths (ContentValues) and the read paths (cursor column lookups),
 * so a field, its column constant and the create statement must change together. Each static
 * method opens its own database through LLDatabaseHelper and closes it in a finally block, except
 * insert(SQLiteDatabase, ...), which works on a database that its caller, add, opens and later
 * closes. Failures are caught and printed rather than thrown, so readers get a possibly partial
 * list and writers get false or nothing.
 */
package cn.nortevex.ldlogic.DataAccessLayer.Model.Data;

import android.content.ContentValues;
import android.content.Context;
import android.provider.BaseColumns;

import cn.nortevex.ldlogic.DataAccessLayer.Database.LLDatabaseHelper;

import com.tencent.wcdb.Cursor;
import com.tencent.wcdb.database.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * An instance is a plain holder with no validation: every numeric field is 0 and ecgItemId is null
 * until a caller or one of the read methods sets them.
 */
public class LDModelSportReport {

    /**
     * Table name used by every query and insert here; it must match the name written literally
     * inside CREATE_SPORT_REPORT, which does not reference this constant.
     */
    public static final String TABLE_NAME_SPORT_REPORT = "SportReport";

    /**
     * Key that links a report to an ECG item; every lookup filters on it, and
     * insert(SQLiteDatabase, ...) treats it as unique.
     */
    public String ecgItemId;
    /**
     * Level compared by the range filters in the two level-bounded get methods.
     */
    public int siLevel;
    public int hr;
    public int br;
    public int pvcCount;
    public int pacCount;
    public int pncCount;
    public int stDownIndexCount;
    public int stUpIndexCount;
    /**
     * Stored in an integer column and read back with getLong, so the full long range round-trips.
     */
    public long dateStart;
    public long dateEnd;
    /**
     * The duration fields from here on are longs stored in integer columns and copied as they are,
     * with no unit conversion in this class.
     */
    public long tachycardiaSinusTime;
    public long tachycardiaVentricularTime;
    public long tachycardiaSupraventricularTime;
    public long bradycardiaSinusTime;
    public long atrialFlutterTime;
    public long atrialFibrillationTime;
    public long ventricularFibrillationTime;
    public long stUpTime;
    public long stDownTime;

    /**
     * Each constant equals the matching field name and column name; extending BaseColumns adds
     * _ID, which is "_id", the table's autoincrement key, though no method here reads it.
     */
    public interface SportReportColumns extends BaseColumns {
        /** 心电Id */
        String ecgItemId = "ecgItemId";
        /** 级别 */
        String siLevel = "siLevel";
        /** 心率 */
        String hr = "hr";
        /** 呼吸率 */
        String br = "br";
        /** 室性早博 */
        String pvcCount = "pvcCount";
        /** 房早 */
        String pacCount = "pacCount";
        /** 结性早博 */
        String pncCount = "pncCount";
        /** ST段下移 */
        String stDownIndexCount = "stDownIndexCount";
        /** ST段上移 */
        String stUpIndexCount = "stUpIndexCount";
        /** 开始时间 */
        String dateStart = "dateStart";
        /** 结束时间 */
        String dateEnd = "dateEnd";
        /** 窦性心动过速时间 */
        String tachycardiaSinusTime = "tachycardiaSinusTime";
        /** 室性心动过速时间 */
        String tachycardiaVentricularTime = "tachycardiaVentricularTime";
        /**室上性心动过速*/
        String tachycardiaSupraventricularTime = "tachycardiaSupraventricularTime";
        /** 窦性心动过缓时间 */
        String bradycardiaSinusTime = "bradycardiaSinusTime";
        /** 心房扑动时间 */
        String atrialFlutterTime = "atrialFlutterTime";
        /** 心房颤动时间 */
        String atrialFibrillationTime = "atrialFibrillationTime";
        /** 心室颤动时间 */
        String ventricularFibrillationTime = "ventricularFibrillationTime";
        /** ST段上移时间 */
        String stUpTime = "stUpTime";
        /** ST段下移时间 */
        String stDownTime = "stDownTime";
    }

    /**
     * 创建运动报告表
     *
     * create table SportReport (
     *   _id integer primary key autoincrement,
     *   ecgItemId vchar(36),
     *   siLevel integer,
     *   hr integer,
     *   br integer,
     *   pvcCount integer,
     *   pacCount integer,
     *   pncCount integer,
     *   stDownIndexCount integer,
     *   stUpIndexCount integer,
     *   dateStart integer,
     *   dateEnd integer,
     *   tachycardiaSinusTime integer,
     *   tachycardiaVentricularTime integer,
     *   tachycardiaSupraventricularTime integer,
     *   bradycardiaSinusTime integer,
     *   atrialFlutterTime integer,
     *   atrialFibrillationTime integer,
     *   ventricularFibrillationTime integer,
     *   stUpTime integer,
     *   stDownTime integer
     * );
     */
    public static final String CREATE_SPORT_REPORT = "create table SportReport ( " +
            "_id integer primary key autoincrement," +
            "ecgItemId vchar(36)," +
            "siLevel integer," +
            "hr integer," +
            "br integer," +
            "pvcCount integer," +
            "pacCount integer," +
            "pncCount integer," +
            "stDownIndexCount integer," +
            "stUpIndexCount integer," +
            "dateStart integer," +
            "dateEnd integer," +
            "tachycardiaSinusTime integer," +
            "tachycardiaVentricularTime integer," +
            "tachycardiaSupraventricularTime integer," +
            "bradycardiaSinusTime integer," +
            "atrialFlutterTime integer," +
            "atrialFibrillationTime integer," +
            "ventricularFibrillationTime integer," +
            "stUpTime integer," +
            "stDownTime integer" +
            " ) ";

    // 保存运动报告
    public static void insert(Context context, List<LDModelSportReport> sportReportList){
        // Inserts every item with no duplicate check, unlike add, and reports nothing back: if an
        // insert throws, the loop stops, rows already written stay in the table, and the exception
        // is only printed; a null list fails the same way.
        LLDatabaseHelper helper = new LLDatabaseHelper(context);
        SQLiteDatabase database = null;
        try {
            // Opened inside the try so that a failure to open is caught too; database then stays
            // null, which the finally check relies on.
            database = helper.getWritableDatabase();
            for(LDModelSportReport item : sportReportList){
                // A fresh ContentValues per item; _id is never put, so each row gets a new
                // autoincrement key.
                ContentValues values = new ContentValues();
                values.put(SportReportColumns.ecgItemId,item.ecgItemId);
                values.put(SportReportColumns.siLevel,item.siLevel);
                values.put(SportReportColumns.hr,item.hr);
                values.put(SportReportColumns.br,item.br);
                values.put(SportReportColumns.pvcCount,item.pvcCount);
                values.put(SportReportColumns.pacCount,item.pacCount);
                values.put(SportReportColumns.pncCount,item.pncCount);
                values.put(SportReportColumns.stDownIndexCount,item.stDownIndexCount);
                values.put(SportReportColumns.stUpIndexCount,item.stUpIndexCount);
                values.put(SportReportColumns.dateStart,item.dateStart);
                values.put(SportReportColumns.dateEnd,item.dateEnd);
                values.put(SportReportColumns.tachycardiaSinusTime,item.tachycardiaSinusTime);
                values.put(SportReportColumns.tachycardiaVentricularTime,item.tachycardiaVentricularTime);
                values.put(SportReportColumns.tachycardiaSupraventricularTime,item.tachycardiaSupraventricularTime);
                values.put(SportReportColumns.bradycardiaSinusTime,item.bradycardiaSinusTime);
                values.put(SportReportColumns.atrialFlutterTime,item.atrialFlutterTime);
                values.put(SportReportColumns.atrialFibrillationTime,item.atrialFibrillationTime);
                values.put(SportReportColumns.ventricularFibrillationTime,item.ventricularFibrillationTime);
                values.put(SportReportColumns.stUpTime,item.stUpTime);
                values.put(SportReportColumns.stDownTime,item.stDownTime);
                database.insert(TABLE_NAME_SPORT_REPORT,null,values);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            // Closing here ends this call's connection; every method that opens its own database
            // follows the same pattern.
            if(database != null){
                database.close();
            }
        }
    }

    // 获取单个ECG文件生成运动报告
    public static List<LDModelSportReport> get(Context context, LLModelEcgItem ecgItem, int oldLevel, int curLevel){
        // Selects rows for one ECG item whose siLevel lies above oldLevel and up to and including
        // curLevel; for example, oldLevel 2 and curLevel 4 return levels 3 and 4, and equal levels
        // return an empty list.
        List<LDModelSportReport> sportReportList = new ArrayList<LDModelSportReport>();
        LLDatabaseHelper helper = new LLDatabaseHelper(context);
        SQLiteDatabase database = null;
        try {
            database = helper.getReadableDatabase();
            // Only the id is a bound parameter; the two levels are ints, so concatenating them can
            // add only digits and a minus sign to the SQL.
            String sql = "select * from " + TABLE_NAME_SPORT_REPORT + " where " + SportReportColumns.ecgItemId + "=?" + " and " + SportReportColumns.siLevel + ">" + oldLevel + " and " + SportReportColumns.siLevel + "<=" + curLevel;
            // String.valueOf on a String returns it unchanged, or the text "null" when it is null,
            // so a null id matches only rows storing that literal text.
            Cursor cursor = database.rawQuery(sql,new String[]{String.valueOf(ecgItem.ecgItemId)});
            while (cursor.moveToNext()){
                LDModelSportReport sportReport = new LDModelSportReport();
                // getColumnIndex finds each column by name, so the mapping does not depend on the
                // table's column order; the same field-by-field copy appears in all three get
                // methods and must stay in step with them and with both inserts.
                sportReport.ecgItemId = cursor.getString(cursor.getColumnIndex(SportReportColumns.ecgItemId));
                sportReport.siLevel = cursor.getInt(cursor.getColumnIndex(SportReportColumns.siLevel));
                sportReport.hr = cursor.getInt(cursor.getColumnIndex(SportReportColumns.hr));
                sportReport.br = cursor.getInt(cursor.getColumnIndex(SportReportColumns.br));
                sportReport.pvcCount = cursor.getInt(cursor.getColumnIndex(SportReportColumns.pvcCount));
                sportReport.pacCount = cursor.getInt(cursor.getColumnIndex(SportReportColumns.pacCount));
                sportReport.pncCount = cursor.getInt(cursor.getColumnIndex(SportReportColumns.pncCount));
                sportReport.stDownIndexCount = cursor.getInt(cursor.getColumnIndex(SportReportColumns.stDownIndexCount));
                sportReport.stUpIndexCount = cursor.getInt(cursor.getColumnIndex(SportReportColumns.stUpIndexCount));
                sportReport.dateStart = cursor.getLong(cursor.getColumnIndex(SportReportColumns.dateStart));
                sportReport.dateEnd = cursor.getLong(cursor.getColumnIndex(SportReportColumns.dateEnd));
                sportReport.tachycardiaSinusTime = cursor.getLong(cursor.getColumnIndex(SportReportColumns.tachycardiaSinusTime));
                sportReport.tachycardiaVentricularTime = cursor.getLong(cursor.getColumnIndex(SportReportColumns.tachycardiaVentricularTime));
                sportReport.tachycardiaSupraventricularTime = cursor.getLong(cursor.getColumnIndex(SportReportColumns.tachycardiaSupraventricularTime));
                sportReport.bradycardiaSinusTime = cursor.getLong(cursor.getColumnIndex(SportReportColumns.bradycardiaSinusTime));
                sportReport.atrialFlutterTime = cursor.getLong(cursor.getColumnIndex(SportReportColumns.atrialFlutterTime));
                sportReport.atrialFibrillationTime = cursor.getLong(cursor.getColumnIndex(SportReportColumns.atrialFibrillationTime));
                sportReport.ventricularFibrillationTime = cursor.getLong(cursor.getColumnIndex(SportReportColumns.ventricularFibrillationTime));
                sportReport.stUpTime = cursor.getLong(cursor.getColumnIndex(SportReportColumns.stUpTime));
                sportReport.stDownTime = cursor.getLong(cursor.getColumnIndex(SportReportColumns.stDownTime));
                sportReportList.add(sportReport);
            }
            // No ORDER BY is given, so the list follows whatever order SQLite returns the rows in.
            cursor.close();
        } catch (Exception ex) {
            // On an exception, the rows read before it are still returned in the list.
            ex.printStackTrace();
        } finally {
            if(database != null){
                database.close();
            }
        }
        return sportReportList;
    }

    // 获取ECG文件组生成运动报告
    public static List<LDModelSportReport> get(Context context, List<LLModelEcgItem> ecgItems, int oldLevel, int curLevel){
        // Runs the same level-range query once per ECG item and appends all matches to one list,
        // grouped in the order of ecgItems; an empty ecgItems list returns an empty result without
        // querying.
        List<LDModelSportReport> sportReportList = new ArrayList<LDModelSportReport>();
        LLDatabaseHelper helper = new LLDatabaseHelper(context);
        SQLiteDatabase database = null;
        try {
            database = helper.getReadableDatabase();
            for(LLModelEcgItem ecgItem : ecgItems) {
                // Here the levels are bound as strings; because siLevel has integer affinity,
                // SQLite converts them to numbers before comparing, so the filter behaves like the
                // single-item version.
                String sql = "select * from " + TABLE_NAME_SPORT_REPORT + " where " + SportReportColumns.ecgItemId + "=?" + " and " + SportReportColumns.siLevel + ">?" + " and " + SportReportColumns.siLevel + "<=?";
                // The id is passed as it is, without the String.valueOf used in the single-item
                // version.
                Cursor cursor = database.rawQuery(sql, new String[]{ecgItem.ecgItemId, String.valueOf(oldLevel), String.valueOf(curLevel)});
                while (cursor.moveToNext()){
                    LDModelSportReport sportReport = new LDModelSportReport();
                    sportReport.ecgItemId = cursor.getString(cursor.getColumnIndex(SportReportColumns.ecgItemId));
                    sportReport.siLevel = cursor.getInt(cursor.getColumnIndex(SportReportColumns.siLevel));
                    sportReport.hr = cursor.getInt(cursor.getColumnIndex(SportReportColumns.hr));
                    sportReport.br = cursor.getInt(cursor.getColumnIndex(SportReportColumns.br));
                    sportReport.pvcCount = cursor.getInt(cursor.getColumnIndex(SportReportColumns.pvcCount));
                    sportReport.pacCount = cursor.getInt(cursor.getColumnIndex(SportReportColumns.pacCount));
                    sportReport.pncCount = cursor.getInt(cursor.getColumnIndex(SportReportColumns.pncCount));
                    sportReport.stDownIndexCount = cursor.getInt(cursor.getColumnIndex(SportReportColumns.stDownIndexCount));
                    sportReport.stUpIndexCount = cursor.getInt(cursor.getColumnIndex(SportReportColumns.stUpIndexCount));
                    sportReport.dateStart = cursor.getLong(cursor.getColumnIndex(SportReportColumns.dateStart));
                    sportReport.dateEnd = cursor.getLong(cursor.getColumnIndex(SportReportColumns.dateEnd));
                    sportReport.tachycardiaSinusTime = cursor.getLong(cursor.getColumnIndex(SportReportColumns.tachycardiaSinusTime));
                    sportReport.tachycardiaVentricularTime = cursor.getLong(cursor.getColumnIndex(SportReportColumns.tachycardiaVentricularTime));
                    sportReport.tachycardiaSupraventricularTime = cursor.getLong(cursor.getColumnIndex(SportReportColumns.tachycardiaSupraventricularTime));
                    sportReport.bradycardiaSinusTime = cursor.getLong(cursor.getColumnIndex(SportReportColumns.bradycardiaSinusTime));
                    sportReport.atrialFlutterTime = cursor.getLong(cursor.getColumnIndex(SportReportColumns.atrialFlutterTime));
                    sportReport.atrialFibrillationTime = cursor.getLong(cursor.getColumnIndex(SportReportColumns.atrialFibrillationTime));
                    sportReport.ventricularFibrillationTime = cursor.getLong(cursor.getColumnIndex(SportReportColumns.ventricularFibrillationTime));
                    sportReport.stUpTime = cursor.getLong(cursor.getColumnIndex(SportReportColumns.stUpTime));
                    sportReport.stDownTime = cursor.getLong(cursor.getColumnIndex(SportReportColumns.stDownTime));
                    sportReportList.add(sportReport);
                }
                // Each item's cursor is closed before the next query, so only one cursor is open
                // at a time.
                cursor.close();
            }
        } catch (Exception ex) {
            // An exception on any item ends the whole loop, so later items are not queried, but
            // matches already collected are returned.
            ex.printStackTrace();
        } finally {
            if(database != null){
                database.close();
            }
        }
        return sportReportList;
    }

    // 获取运动报告
    public static List<LDModelSportReport> get(Context context, String ecgItemId){
        // Returns every stored report for one ECG item with no level filter, each as a new object.
        List<LDModelSportReport> sportReportList = new ArrayList<LDModelSportReport>();
        LLDatabaseHelper helper = new LLDatabaseHelper(context);
        SQLiteDatabase database = null;
        try {
            database = helper.getReadableDatabase();
            String sql = "select * from " + TABLE_NAME_SPORT_REPORT + " where " + SportReportColumns.ecgItemId + "=?";
            // As in the single-item range query, a null id becomes the text "null" here.
            Cursor cursor = database.rawQuery(sql,new String[]{String.valueOf(ecgItemId)});
            while (cursor.moveToNext()){
                LDModelSportReport sportReport = new LDModelSportReport();
                sportReport.ecgItemId = cursor.getString(cursor.getColumnIndex(SportReportColumns.ecgItemId));
                sportReport.siLevel = cursor.getInt(cursor.getColumnIndex(SportReportColumns.siLevel));
                sportReport.hr = cursor.getInt(cursor.getColumnIndex(SportReportColumns.hr));
                sportReport.br = cursor.getInt(cursor.getColumnIndex(SportReportColumns.br));
                sportReport.pvcCount = cursor.getInt(cursor.getColumnIndex(SportReportColumns.pvcCount));
                sportReport.pacCount = cursor.getInt(cursor.getColumnIndex(SportReportColumns.pacCount));
                sportReport.pncCount = cursor.getInt(cursor.getColumnIndex(SportReportColumns.pncCount));
                sportReport.stDownIndexCount = cursor.getInt(cursor.getColumnIndex(SportReportColumns.stDownIndexCount));
                sportReport.stUpIndexCount = cursor.getInt(cursor.getColumnIndex(SportReportColumns.stUpIndexCount));
                sportReport.dateStart = cursor.getLong(cursor.getColumnIndex(SportReportColumns.dateStart));
                sportReport.dateEnd = cursor.getLong(cursor.getColumnIndex(SportReportColumns.dateEnd));
                sportReport.tachycardiaSinusTime = cursor.getLong(cursor.getColumnIndex(SportReportColumns.tachycardiaSinusTime));
                sportReport.tachycardiaVentricularTime = cursor.getLong(cursor.getColumnIndex(SportReportColumns.tachycardiaVentricularTime));
                sportReport.tachycardiaSupraventricularTime = cursor.getLong(cursor.getColumnIndex(SportReportColumns.tachycardiaSupraventricularTime));
                sportReport.bradycardiaSinusTime = cursor.getLong(cursor.getColumnIndex(SportReportColumns.bradycardiaSinusTime));
                sportReport.atrialFlutterTime = cursor.getLong(cursor.getColumnIndex(SportReportColumns.atrialFlutterTime));
                sportReport.atrialFibrillationTime = cursor.getLong(cursor.getColumnIndex(SportReportColumns.atrialFibrillationTime));
                sportReport.ventricularFibrillationTime = cursor.getLong(cursor.getColumnIndex(SportReportColumns.ventricularFibrillationTime));
                sportReport.stUpTime = cursor.getLong(cursor.getColumnIndex(SportReportColumns.stUpTime));
                sportReport.stDownTime = cursor.getLong(cursor.getColumnIndex(SportReportColumns.stDownTime));
                sportReportList.add(sportReport);
            }
            // An id with no rows closes the cursor at once and yields an empty list, not null.
            cursor.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if(database != null){
                database.close();
            }
        }
        return sportReportList;
    }

    // 保存运动报告
    public static boolean add(Context context, List<LDModelSportReport> ldModelSportReportList){
        // Starts as true, so an empty list returns true without writing anything; it becomes false
        // only if insert reports false or an exception reaches this method, such as a failure to
        // open the database.
        boolean bRet = true;
        LLDatabaseHelper helper = new LLDatabaseHelper(context);
        SQLiteDatabase database = null;
        try {
            database = helper.getWritableDatabase();
            // All reports share the one connection opened above; insert(SQLiteDatabase, ...)
            // leaves it open for the next report.
            for(LDModelSportReport ldModelSportReport : ldModelSportReportList){
                bRet = LDModelSportReport.insert(database,ldModelSportReport);
                // Stops at the first false and leaves earlier reports stored; no transaction wraps
                // the loop, so nothing is rolled back.
                if(bRet == false){
                    break;
                }
            }
        } catch (Exception ex) {
            // Opening the database is the main step that can throw here, since insert catches its
            // own exceptions.
            bRet = false;
            ex.printStackTrace();
        } finally {
            if(database != null){
                database.close();
            }
        }
        return bRet;
    }

    /**
     * Writes one report into a database that the caller has opened and keeps open; the caller is
     * also responsible for closing it.
     */
    public static boolean insert(SQLiteDatabase database, LDModelSportReport ldModelSportReport){
        // Becomes true once the lookup and any insert have run without an exception; the row id
        // returned by database.insert is not examined, so true means no exception, not that a row
        // was written.
        boolean bRet = false;
        try {
            ContentValues values = new ContentValues();
            values.put(SportReportColumns.ecgItemId,ldModelSportReport.ecgItemId);
            values.put(SportReportColumns.siLevel,ldModelSportReport.siLevel);
            values.put(SportReportColumns.hr,ldModelSportReport.hr);
            values.put(SportReportColumns.br,ldModelSportReport.br);
            values.put(SportReportColumns.pvcCount,ldModelSportReport.pvcCount);
            values.put(SportReportColumns.pacCount,ldModelSportReport.pacCount);
            values.put(SportReportColumns.pncCount,ldModelSportReport.pncCount);
            values.put(SportReportColumns.stDownIndexCount,ldModelSportReport.stDownIndexCount);
            values.put(SportReportColumns.stUpIndexCount,ldModelSportReport.stUpIndexCount);
            values.put(SportReportColumns.dateStart,ldModelSportReport.dateStart);
            values.put(SportReportColumns.dateEnd,ldModelSportReport.dateEnd);
            values.put(SportReportColumns.tachycardiaSinusTime,ldModelSportReport.tachycardiaSinusTime);
            values.put(SportReportColumns.tachycardiaVentricularTime,ldModelSportReport.tachycardiaVentricularTime);
            values.put(SportReportColumns.tachycardiaSupraventricularTime,ldModelSportReport.tachycardiaSupraventricularTime);
            values.put(SportReportColumns.bradycardiaSinusTime,ldModelSportReport.bradycardiaSinusTime);
            values.put(SportReportColumns.atrialFlutterTime,ldModelSportReport.atrialFlutterTime);
            values.put(SportReportColumns.atrialFibrillationTime,ldModelSportReport.atrialFibrillationTime);
            values.put(SportReportColumns.ventricularFibrillationTime,ldModelSportReport.ventricularFibrillationTime);
            values.put(SportReportColumns.stUpTime,ldModelSportReport.stUpTime);
            values.put(SportReportColumns.stDownTime,ldModelSportReport.stDownTime);
            // Looks for any row with the same ecgItemId, whatever its siLevel; once one report for
            // an item is stored, later reports for that item are skipped even at another level,
            // and the call still returns true.
            Cursor cursor = database.query(TABLE_NAME_SPORT_REPORT, null, SportReportColumns.ecgItemId + "=?", new String[]{ldModelSportReport.ecgItemId}, null, null, null);
            if(!cursor.moveToNext()){ // 没有相同的运动报告的ecgItemId,则插入
                database.insert(TABLE_NAME_SPORT_REPORT,null,values);
            }
            // Closed on the normal path whether or not an insert happened.
            cursor.close();
            bRet = true;
        } catch (Exception ex) {
            // An exception leaves bRet false, which makes add stop its loop.
            ex.printStackTrace();
        }
        return bRet;
    }
}
