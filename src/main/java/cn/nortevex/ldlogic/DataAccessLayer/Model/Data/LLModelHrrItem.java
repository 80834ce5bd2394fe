/*
 * Maps heart-rate items to rows of the HrrItem table, with three binary side files per item kept
 * in an "HRR" folder under the user's directory. getHrrItems reads one user's rows, newest
 * dateStart first and then newest dateHrIndexStart, rebuilds each object and loads its three files
 * into the byte arrays; an item whose files cannot be read is left out. replace writes only the
 * column fields, never the byte arrays, so the files must already sit at the paths built from
 * userId and hrrItemId before a read will return the item.
 */
package cn.nortevex.ldlogic.DataAccessLayer.Model.Data;

import android.content.ContentValues;
import android.content.Context;
import android.provider.BaseColumns;
import android.util.Log;

import cn.nortevex.ldlogic.DataAccessLayer.Database.LLDatabaseHelper;
import cn.nortevex.ldlogic.Util.LLHelper;

import com.tencent.wcdb.Cursor;
import com.tencent.wcdb.database.SQLiteDatabase;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;

/**
 * 心率恢复分析项目
 */
public class LLModelHrrItem {
    /**
     * Log tag, taken from the class's simple name.
     */
    private final static String TAG = LLModelHrrItem.class.getSimpleName();

    ////////////////////////////////////////////////////////////////////////////
    // Database Model
    ////////////////////////////////////////////////////////////////////////////
    public interface HrrItemColumns extends BaseColumns {
        /**
         * Column names shared by CREATE_HRR_ITEM, the query and replace; each value is the SQL
         * column name itself, so changing one changes the schema. The created table declares no
         * _id column, so the inherited _ID constant names no column here.
         */
        public final static String hrrItemId = "hrrItemId";
        public final static String dataItemId = "dataItemId";
        public final static String userId = "userId";
        public final static String dateStart = "dateStart";
        public final static String dateHrIndexStart = "dateHrIndexStart";
        public final static String hrIndexStart = "hrIndexStart";
        public final static String hrIndexEnd = "hrIndexEnd";
        public final static String hrValueMax = "hrValueMax";
        public final static String hrValueMin = "hrValueMin";
        public final static String hrrLevel = "hrrLevel";
        public final static String siRate = "siRate";
    }

    /**
     * Table name used by the create statement, the query and replace alike.
     */
    public final static String TABLE_NAME_HRR_ITEM = "HrrItem";

    /**
     * hrrItemId is the primary key, so replace with an existing id swaps out that row. SQLite
     * gives "vchar(36)" text affinity and does not enforce the length; "double" gets real
     * affinity.
     */
    public final static String CREATE_HRR_ITEM =
            "create table " + TABLE_NAME_HRR_ITEM + " ( "
            + HrrItemColumns.hrrItemId + " vchar(36) primary key,"
            + HrrItemColumns.dataItemId + " vchar(36),"
            + HrrItemColumns.userId + " vchar(36),"
            + HrrItemColumns.dateStart + " integer,"
            + HrrItemColumns.dateHrIndexStart + " integer,"
            + HrrItemColumns.hrIndexStart + " integer,"
            + HrrItemColumns.hrIndexEnd + " integer,"
            + HrrItemColumns.hrValueMax + " integer,"
            + HrrItemColumns.hrValueMin + " integer,"
            + HrrItemColumns.hrrLevel + " integer,"
            + HrrItemColumns.siRate + " double "
            + ") ";

    /////////////////////////////////////////////////////////////////////////////
    // Members(Database)
    /////////////////////////////////////////////////////////////////////////////
    public String hrrItemId;
    public String dataItemId;
    public String userId;
    /**
     * First sort key in getHrrItems, descending.
     */
    public long dateStart;
    /**
     * Second sort key, which orders items that share a dateStart, also descending.
     */
    public long dateHrIndexStart;
    public int hrIndexStart;
    public int hrIndexEnd;
    public int hrValueMax;
    public int hrValueMin;
    public int hrrLevel;
    public double siRate;

    /////////////////////////////////////////////////////////////////////////////
    // Members (Extended)
    /////////////////////////////////////////////////////////////////////////////
    public byte[] rriData;
    /**
     * The byte arrays are filled only by getHrrItems from the side files and are not stored by
     * replace.
     */
    public byte[] rTimestampData;
    public byte[] siData;

    /////////////////////////////////////////////////////////////////////////////
    // Functions
    /////////////////////////////////////////////////////////////////////////////
    public static ArrayList<LLModelHrrItem> getHrrItems(Context ctx, String userId) {

        // Stays empty if the query fails; otherwise holds the rows read before any failure.
        ArrayList<LLModelHrrItem> ret = new ArrayList<>();
        // Each call opens its own helper and database and closes the database in finally, so no
        // connection outlives the call.
        LLDatabaseHelper dbHelper = new LLDatabaseHelper(ctx);
        SQLiteDatabase db = null;
        Cursor c = null;
        try {
            db = dbHelper.getReadableDatabase();
            // A null column list selects every column; userId is passed as a bound argument rather
            // than spliced into the SQL.
            c = db.query(TABLE_NAME_HRR_ITEM, null,
                    HrrItemColumns.userId + "=?", new String[] { userId },
                    null, null,HrrItemColumns.dateStart + " desc, " + HrrItemColumns.dateHrIndexStart + " desc "
                    );

            while (c.moveToNext()) {
                LLModelHrrItem item = new LLModelHrrItem();
                item.dataItemId = c.getString(c.getColumnIndex(HrrItemColumns.dataItemId));
                item.hrrItemId = c.getString(c.getColumnIndex(HrrItemColumns.hrrItemId));
                item.userId = c.getString(c.getColumnIndex(HrrItemColumns.userId));
                item.dateStart = c.getLong(c.getColumnIndex(HrrItemColumns.dateStart));
                item.dateHrIndexStart = c.getLong(c.getColumnIndex(HrrItemColumns.dateHrIndexStart));
                item.hrIndexStart = c.getInt(c.getColumnIndex(HrrItemColumns.hrIndexStart));
                item.hrIndexEnd = c.getInt(c.getColumnIndex(HrrItemColumns.hrIndexEnd));
                item.hrValueMax = c.getInt(c.getColumnIndex(HrrItemColumns.hrValueMax));
                item.hrValueMin = c.getInt(c.getColumnIndex(HrrItemColumns.hrValueMin));
                item.hrrLevel = c.getInt(c.getColumnIndex(HrrItemColumns.hrrLevel));
                item.siRate = c.getDouble(c.getColumnIndex(HrrItemColumns.siRate));

                // Any failure while opening or reading one of the three files jumps to continue,
                // so that one item is dropped and the loop goes on with the next row.
                try {
                    File fileRRI = item.getFileRRI(ctx);
                    // The array is sized from the file length cast to int; a 4096-byte file gives
                    // a 4096-byte array.
                    int sizeRRI = (int) fileRRI.length();
                    FileInputStream isRRI = new FileInputStream(fileRRI);
                    item.rriData = new byte[sizeRRI];
                    isRRI.read(item.rriData);
                    isRRI.close();

                    File fileRTimestamp = item.getFileRTimestamp(ctx);
                    int sizeTimestamp = (int) fileRTimestamp.length();
                    FileInputStream isRTimestamp = new FileInputStream(fileRTimestamp);
                    item.rTimestampData = new byte[sizeTimestamp];
                    isRTimestamp.read(item.rTimestampData);
                    isRTimestamp.close();

                    File fileSI = item.getFileSportIntensity(ctx);
                    int sizeSI = (int) fileSI.length();
                    FileInputStream isSI = new FileInputStream(fileSI);
                    item.siData = new byte[sizeSI];
                    isSI.read(item.siData);
                    isSI.close();

                }
                catch (Exception e) {
                    e.printStackTrace();
                    continue;
                }

                ret.add(item);
            }

        }
        catch (Exception e) {
            // A failure outside the per-file block ends the loop, and the list built so far is
            // still returned.
            e.printStackTrace();
        }
        finally {
            if (c != null) {
                c.close();
            }
            if (db != null) {
                db.close();
            }
        }

        return ret;
    }

    /**
     * Returns true once db.replace has returned without an exception reaching this method, false
     * otherwise.
     */
    public static boolean replace(Context ctx, LLModelHrrItem item) {
        boolean ret = false;
        LLDatabaseHelper dbHelper = new LLDatabaseHelper(ctx);
        SQLiteDatabase db = null;
        try {
            db = dbHelper.getWritableDatabase();
            // The values carry every column, including the hrrItemId key, so REPLACE removes any
            // row with the same key and inserts this one.
            ContentValues cv = new ContentValues();
            cv.put(HrrItemColumns.dataItemId, item.dataItemId);
            cv.put(HrrItemColumns.hrrItemId, item.hrrItemId);
            cv.put(HrrItemColumns.userId, item.userId);
            cv.put(HrrItemColumns.dateStart, item.dateStart);
            cv.put(HrrItemColumns.dateHrIndexStart, item.dateHrIndexStart);
            cv.put(HrrItemColumns.hrIndexStart, item.hrIndexStart);
            cv.put(HrrItemColumns.hrIndexEnd, item.hrIndexEnd);
            cv.put(HrrItemColumns.hrValueMax, item.hrValueMax);
            cv.put(HrrItemColumns.hrValueMin, item.hrValueMin);
            cv.put(HrrItemColumns.hrrLevel, item.hrrLevel);
            cv.put(HrrItemColumns.siRate, item.siRate);
            db.replace(TABLE_NAME_HRR_ITEM, null, cv);
            ret = true;
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            if (db != null) {
                db.close();
            }
        }

        return ret;
    }

    /**
     * All three file getters need userId and hrrItemId set first; with hrrItemId "abc" this gives
     * "abc_HRR_RTIMESTAMP.data" inside the user's HRR folder.
     */
    public File getFileRTimestamp(Context ctx) {
        File dirHrr = getHrrDir(ctx);
        return new File(dirHrr, getStoreFileNameRTimestamp());
    }

    public File getFileRRI(Context ctx) {
        File dirHrr = getHrrDir(ctx);
        return new File(dirHrr, getStoreFileNameRRI());
    }

    public File getFileSportIntensity(Context ctx) {
        File dirHrr = getHrrDir(ctx);
        return new File(dirHrr, getStoreFileNameSportIntensity());
    }

    /**
     * The three name builders differ only in their suffix, so one hrrItemId maps to three distinct
     * files in the same folder.
     */
    private String getStoreFileNameRRI() {
        return hrrItemId + "_HRR_RRI" + ".data";
    }

    private String getStoreFileNameRTimestamp() {
        return hrrItemId + "_HRR_RTIMESTAMP" + ".data";
    }

    private String getStoreFileNameSportIntensity() {
        return hrrItemId + "_HRR_SPORT_INTENSITY" + ".data";
    }

    /**
     * Creates the folder as a side effect when it is missing; a failed mkdirs is only logged, and
     * the path is returned anyway, so later file reads fail instead.
     */
    private File getHrrDir(Context ctx) {
        File dirUser = LLHelper.getUserDir(ctx, userId);
        File dirHrr = new File(dirUser, "HRR");
        if (!dirHrr.exists()) {
            try {
                boolean ret = dirHrr.mkdirs();
                if (!ret) {
                    Log.w(TAG, "create ecg dir failed");
                }
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }

        return dirHrr;
    }
}
