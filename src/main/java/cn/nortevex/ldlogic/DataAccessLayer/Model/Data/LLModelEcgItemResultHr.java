/*
 * Keeps one heart-rate summary per ECG item in the ResultHr table and works out a record's overall
 * minimum and maximum heart rate. insertOrUpdate writes a summary keyed on resultId, while
 * getResultHrForEcgItem reads one back by ecgItemId. getMaxMInHrByDB loads the ECG items for a
 * record and the current login user id, and merges their stored summaries. As soon as one item has
 * no stored summary, it recomputes the whole range from every item's RRI bytes through
 * getMaxMInHrByFile. insertOrUpdate and getResultHrForEcgItem each open their own database through
 * LLDatabaseHelper and close it before returning.
 */
package cn.nortevex.ldlogic.DataAccessLayer.Model.Data;

import android.content.ContentValues;
import android.content.Context;
import android.provider.BaseColumns;

import cn.nortevex.ldlogic.BusinessLogicLayer.User.LDUser;
import cn.nortevex.ldlogic.DataAccessLayer.Database.LLDatabaseHelper;
import cn.nortevex.ldlogic.Util.MathUtils;

import com.tencent.wcdb.Cursor;
import com.tencent.wcdb.database.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class LLModelEcgItemResultHr {
    /**
     * Column names shared by the CREATE statement, the writes and the cursor reads; extending
     * BaseColumns brings in _ID for the autoincrement key.
     */
    public interface ResultHrColumns extends BaseColumns {
        public static final String ecgItemId = "ecgItemId";
        public static final String resultId = "resultId";

        public static final String hrMean = "hrMean";
        public static final String hrTypeMean = "hrTypeMean";

        public static final String hrMax = "hrMax";
        public static final String hrMaxIndex = "hrMaxIndex";

        public static final String hrMin = "hrMin";
        public static final String hrMinIndex = "hrMinIndex";
    }

    public String ecgItemId;
    public String resultId;

    public int hrMax;
    public int hrMaxIndex;
    public int hrMean; //平均心率
    public int hrTypeMean; //平均心率类型：0-正常，1-过速，2-过缓
    public int hrMin;
    public int hrMinIndex;


    public final static int LLHrTypeNormal = 0;
    public final static int LLHrTypeTachycardia = 1;
    public final static int LLHrTypeBradycardia = 2;

    public static final String TABLE_NAME_RESULT_HR = "ResultHr";
    /**
     * The schema puts no unique constraint on resultId, so there is one row per resultId only
     * because insertOrUpdate checks for an existing row before inserting.
     */
    public static final String CREATE_RESULT_HR = "create table if not exists " + TABLE_NAME_RESULT_HR
            + " ( "
            + BaseColumns._ID + " integer primary key autoincrement,"
            + ResultHrColumns.ecgItemId + " vchar(36),"
            + ResultHrColumns.resultId + " vchar(36),"
            + ResultHrColumns.hrMean + " integer,"
            + ResultHrColumns.hrTypeMean + " integer,"
            + ResultHrColumns.hrMax + " integer,"
            + ResultHrColumns.hrMaxIndex + " integer,"
            + ResultHrColumns.hrMin + " integer,"
            + ResultHrColumns.hrMinIndex + " integer"
            + "  ) ";

    /**
     * Upserts one summary keyed on resultId: it updates a row with that resultId if one exists and
     * inserts otherwise. It returns false only when an exception is thrown; the results of update
     * and insert are not checked.
     */
    public static boolean insertOrUpdate(Context context, LLModelEcgItemResultHr llModelEcgItemResultHr) {
        boolean ret = true;
        SQLiteDatabase db = null;
        LLDatabaseHelper helper = new LLDatabaseHelper(context);
        try {
            db = helper.getWritableDatabase();
            ContentValues values = new ContentValues();

            // resultId is left out here because on the update path it is the WHERE key and stays
            // as stored; it is added only before an insert.
            values.put(ResultHrColumns.ecgItemId, llModelEcgItemResultHr.ecgItemId);

            values.put(ResultHrColumns.hrMax, llModelEcgItemResultHr.hrMax);
            values.put(ResultHrColumns.hrMaxIndex, llModelEcgItemResultHr.hrMaxIndex);
            values.put(ResultHrColumns.hrMin, llModelEcgItemResultHr.hrMin);
            values.put(ResultHrColumns.hrMinIndex, llModelEcgItemResultHr.hrMinIndex);
            values.put(ResultHrColumns.hrMean, llModelEcgItemResultHr.hrMean);
            values.put(ResultHrColumns.hrTypeMean, llModelEcgItemResultHr.hrTypeMean);

            String sql = "select * from " + TABLE_NAME_RESULT_HR + " where " + ResultHrColumns.resultId + "=?";
            Cursor cursor = db.rawQuery(sql, new String[] {llModelEcgItemResultHr.resultId});
            boolean exists;
            try {
                exists = cursor.moveToNext();
            } finally {
                cursor.close();
            }
            // If several rows share the resultId, update overwrites all of them with the same
            // values.
            if (exists) {
                db.update(TABLE_NAME_RESULT_HR, values,
                        ResultHrColumns.resultId + "=?", new String[] {llModelEcgItemResultHr.resultId});
            } else {
                values.put(ResultHrColumns.resultId, llModelEcgItemResultHr.resultId);
                db.insert(TABLE_NAME_RESULT_HR, null, values);
            }
        } catch (Exception e) {
            ret = false;
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
            }
        }
        return ret;
    }

    /**
     * Derives the range from raw RRI data: each item's rriData is read as consecutive two-byte
     * shorts through MathUtils.bytes2short, and an odd trailing byte is ignored. Zero intervals
     * are skipped and each other interval becomes 60000 / rri. Every item's rriData must be
     * non-null, and only hrMin and hrMax are set.
     */
    public static LLModelEcgItemResultHr getMaxMInHrByFile(ArrayList<LLModelEcgItem> bufferArrayList){
        LLModelEcgItemResultHr maxMinHr = new LLModelEcgItemResultHr();
        // Sentinels: if no value passes the range check, hrMax stays Integer.MIN_VALUE and hrMin
        // stays Integer.MAX_VALUE, so callers must treat that pair as no data.
        maxMinHr.hrMax = Integer.MIN_VALUE;
        maxMinHr.hrMin = Integer.MAX_VALUE;

        List<Integer> allHr = new ArrayList<Integer>();
        for (int x = 0; x < bufferArrayList.size(); x++) {
            LLModelEcgItem arg = bufferArrayList.get(x);
            for (int i = 0; i < arg.rriData.length / 2; i++) {
                short rri = MathUtils.bytes2short(arg.rriData, i * 2, true);
                if (rri != 0) {
                    // Integer division truncates: an interval of 800 gives 75 and 700 gives 85;
                    // negative shorts give negative rates that the range check drops.
                    allHr.add( 60000 / rri);
                }
            }
        }

        for (int i = 0; i < allHr.size(); i++) {
            Integer hr = allHr.get(i);
            // Accepted intervals run from 200 (60000 / 200 = 300) to 2000 (60000 / 2000 = 30); 199
            // gives 301 and 2001 gives 29, both rejected.
            if (hr >= 30 && hr <= 300) {
                maxMinHr.hrMin = hr < maxMinHr.hrMin ? hr : maxMinHr.hrMin;
                maxMinHr.hrMax = hr > maxMinHr.hrMax ? hr : maxMinHr.hrMax;
            }
        }

        return maxMinHr;
    }

    /**
     * An item whose stored hrMin is below 30 or hrMax above 300 is skipped whole. Each lookup
     * opens and closes the database separately. With no items, the starting sentinel values are
     * returned.
     */
    public static LLModelEcgItemResultHr getMaxMInHrByDB(Context context, String recordItemId) {
        String userId = LDUser.sharedInstance().curLoginUserId();
        ArrayList<LLModelEcgItem> bufferArrayList = LLModelEcgItem.getEcgItems(context, recordItemId,userId);
        LLModelEcgItemResultHr maxMinHr = new LLModelEcgItemResultHr();
        maxMinHr.hrMax = Integer.MIN_VALUE;
        maxMinHr.hrMin = Integer.MAX_VALUE;

        boolean isFileMiss = false;
        for (int x = 0; x < bufferArrayList.size(); x++) {
            LLModelEcgItem arg = bufferArrayList.get(x);
            LLModelEcgItemResultHr hr = getResultHrForEcgItem(context, arg.ecgItemId);
            if (hr == null ) {
                // no stored result: fall back to computing from the RRI data
                isFileMiss = true;
                // Values merged so far are dropped: the fallback recomputes over all items,
                // including those that had stored summaries.
                break;
            }
            // Example: a stored pair of 25 and 120 is skipped entirely, so its 120 does not raise
            // the maximum either.
            if (hr.hrMin < 30 || hr.hrMax > 300) {
                continue;
            }
            maxMinHr.hrMin = hr.hrMin < maxMinHr.hrMin ? hr.hrMin : maxMinHr.hrMin;
            maxMinHr.hrMax = hr.hrMax > maxMinHr.hrMax ? hr.hrMax : maxMinHr.hrMax;

        }
        if (isFileMiss) {
            maxMinHr = getMaxMInHrByFile(bufferArrayList);
        }
        return maxMinHr;
    }

    /**
     * Returns the first row whose ecgItemId matches, or null when none matches or the query
     * throws. getReadableDatabase is called outside the try, so a failure to open propagates to
     * the caller.
     */
    public static LLModelEcgItemResultHr getResultHrForEcgItem(Context context, String ecgItemId) {
        LLModelEcgItemResultHr ret = null;
        LLDatabaseHelper helper = new LLDatabaseHelper(context);
        SQLiteDatabase db = helper.getReadableDatabase();
        try {
            String sql = "select * from " + TABLE_NAME_RESULT_HR + " where " + ResultHrColumns.ecgItemId + " =? ";
            Cursor cursor = db.rawQuery(sql, new String[]{ecgItemId});
            while (cursor.moveToNext()) {
                ret = new LLModelEcgItemResultHr();
                copyCursor2ResultHr(cursor, ret);
                break;
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
            }
        }
        return ret;
    }

    /**
     * Fills every column by name from the current row, so it relies on the query selecting all
     * columns of the table.
     */
    private static void copyCursor2ResultHr(Cursor cursor, LLModelEcgItemResultHr llModelEcgItemResultHr) {
        llModelEcgItemResultHr.ecgItemId = cursor.getString(cursor.getColumnIndex(ResultHrColumns.ecgItemId));
        llModelEcgItemResultHr.resultId = cursor.getString(cursor.getColumnIndex(ResultHrColumns.resultId));

        llModelEcgItemResultHr.hrMean = cursor.getInt(cursor.getColumnIndex(ResultHrColumns.hrMean));
        llModelEcgItemResultHr.hrTypeMean = cursor.getInt(cursor.getColumnIndex(ResultHrColumns.hrTypeMean));

        llModelEcgItemResultHr.hrMax = cursor.getInt(cursor.getColumnIndex(ResultHrColumns.hrMax));
        llModelEcgItemResultHr.hrMaxIndex = cursor.getInt(cursor.getColumnIndex(ResultHrColumns.hrMaxIndex));

        llModelEcgItemResultHr.hrMin = cursor.getInt(cursor.getColumnIndex(ResultHrColumns.hrMin));
        llModelEcgItemResultHr.hrMinIndex = cursor.getInt(cursor.getColumnIndex(ResultHrColumns.hrMinIndex));

    }
}
