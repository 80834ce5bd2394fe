/*
 * Keeps ST-segment results per ECG item in the ResultSt table and attaches each result's segments
 * when reading. The Context overload of getResultStForEcgItem opens a readable database and
 * delegates to the SQLiteDatabase overload. For every row, that overload calls
 * LLModelEcgItemResultStSegment.getStSegmentForResultSt on the same open database, so segments are
 * read before the database is closed. add opens one writable database and runs insertOrUpdate per
 * result, keyed on resultId. getMISumup picks a summary string from summed ST values.
 */
package cn.nortevex.ldlogic.DataAccessLayer.Model.Data;

import android.content.ContentValues;
import android.content.Context;
import android.provider.BaseColumns;

import cn.nortevex.ldlogic.DataAccessLayer.Database.LLDatabaseHelper;
import cn.nortevex.ldlogic.R;

import com.tencent.wcdb.Cursor;
import com.tencent.wcdb.database.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class LLModelEcgItemResultSt {
    public interface ResultStColumns extends BaseColumns {
        public static final String ecgItemId = "ecgItemId";
        public static final String resultId = "resultId";

        public static final String stType = "stType";
        public static final String indexStart = "indexStart";
        public static final String indexEnd = "indexEnd";

    }
    /**
     * stType codes; LLModelEcgItemResultStSegment defines the same three values.
     */
    public final static int LLStTypeNormal = 0;
    public final static int LLStTypeDown = 1;
    public final static int LLStTypeUp = 2;

    public String ecgItemId;
    public String resultId;

    public int stType;
    public long indexStart;
    public long indexEnd;

    /**
     * Filled only when reading, from the segment table; insertOrUpdate does not write it, so
     * segments are saved separately through LLModelEcgItemResultStSegment.add.
     */
    public ArrayList<LLModelEcgItemResultStSegment> arrayStSegment;

    /**
     * Returns the Frequent string when stUp plus stDown is above 2.5 and the Accidental string
     * otherwise; 1.5 and 1.0 sum to exactly 2.5 and give Accidental, while 1.5 and 1.1 give
     * Frequent.
     */
    public static String getMISumup(Context context, float stUp, float stDown) {
        String des;
        float stAllSum = stUp + stDown;
        if(stAllSum > 2.5){
            des = context.getResources().getString(R.string.LLDeviceDataManager_MI_Sumup_Frequent);
        }else{
            des = context.getResources().getString(R.string.LLDeviceDataManager_MI_Sumup_Accidental);
        }
        return des;
    }

    public static final String TABLE_NAME_RESULT_ST = "ResultSt";
    public static final String CREATE_RESULT_ST = "create table if not exists " + TABLE_NAME_RESULT_ST
            + " ( "
            + BaseColumns._ID + " integer primary key autoincrement,"
            + ResultStColumns.ecgItemId + " vchar(36),"
            + ResultStColumns.resultId + " vchar(36),"
            + ResultStColumns.stType + " integer,"
            + ResultStColumns.indexStart + " integer,"
            + ResultStColumns.indexEnd + " integer"
            + "  ) ";


    /**
     * Copies the scalar columns by name; arrayStSegment is left for the caller to fill.
     */
    private static void copyCursor2ResultSt(Cursor cursor, LLModelEcgItemResultSt llModelEcgItemResultSt) {
        llModelEcgItemResultSt.ecgItemId = cursor.getString(cursor.getColumnIndex(ResultStColumns.ecgItemId));
        llModelEcgItemResultSt.resultId = cursor.getString(cursor.getColumnIndex(ResultStColumns.resultId));

        llModelEcgItemResultSt.stType = cursor.getInt(cursor.getColumnIndex(ResultStColumns.stType));
        llModelEcgItemResultSt.indexStart = cursor.getInt(cursor.getColumnIndex(ResultStColumns.indexStart));
        llModelEcgItemResultSt.indexEnd = cursor.getInt(cursor.getColumnIndex(ResultStColumns.indexEnd));
    }

    /**
     * Owns the database it opens and closes it in finally; it returns an empty list if the
     * delegate throws, though the delegate already catches its own exceptions.
     */
    public static ArrayList<LLModelEcgItemResultSt> getResultStForEcgItem(Context context, String ecgItemId) {
        ArrayList<LLModelEcgItemResultSt> ret = new ArrayList<>();
        LLDatabaseHelper helper = new LLDatabaseHelper(context);
        SQLiteDatabase db = helper.getReadableDatabase();
        try {
            ret = LLModelEcgItemResultSt.getResultStForEcgItem(db, ecgItemId);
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
     * Leaves db open for the caller, and the segment lookups reuse it, so it must stay open until
     * the loop ends. If a row or its segments fail, the results added so far are returned and the
     * rest are lost.
     */
    public static ArrayList<LLModelEcgItemResultSt> getResultStForEcgItem(SQLiteDatabase db, String ecgItemId) {
        ArrayList<LLModelEcgItemResultSt> ret = new ArrayList<>();
        try {

            String sql = "select * from " + TABLE_NAME_RESULT_ST + " where " + ResultStColumns.ecgItemId + " =? ";
            Cursor cursor = db.rawQuery(sql, new String[] {ecgItemId});
            while (cursor.moveToNext()) {
                LLModelEcgItemResultSt llModelEcgItemResultSt = new LLModelEcgItemResultSt();
                copyCursor2ResultSt(cursor, llModelEcgItemResultSt);
                // Segments are matched by this result's resultId against the segment table's
                // resultStId column.
                llModelEcgItemResultSt.arrayStSegment = LLModelEcgItemResultStSegment.getStSegmentForResultSt(db, llModelEcgItemResultSt);
                ret.add(llModelEcgItemResultSt);
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Writes every result on one database and stops at the first one that reports failure. No
     * transaction is opened, so results written before the failure stay. An empty list returns
     * true.
     */
    public static boolean add(Context context, List<LLModelEcgItemResultSt> llModelEcgItemResultStList) {
        boolean ret = true;
        SQLiteDatabase db = null;
        LLDatabaseHelper helper = new LLDatabaseHelper(context);
        try {
            db = helper.getWritableDatabase();
            for (LLModelEcgItemResultSt arrhythmia : llModelEcgItemResultStList) {
                ret = insertOrUpdate(db, arrhythmia);
                if (!ret) {
                    break;
                }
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
     * Upserts by resultId on a database the caller keeps open; unlike the heart-rate upsert,
     * resultId is in the values on both paths. Returns true unless an exception is thrown.
     */
    public static boolean insertOrUpdate(SQLiteDatabase db, LLModelEcgItemResultSt llModelEcgItemResultSt) {
        boolean ret = false;
        try {
            ContentValues values = new ContentValues();

            values.put(ResultStColumns.ecgItemId, llModelEcgItemResultSt.ecgItemId);

            values.put(ResultStColumns.resultId, llModelEcgItemResultSt.resultId);

            values.put(ResultStColumns.indexStart, llModelEcgItemResultSt.indexStart);
            values.put(ResultStColumns.indexEnd, llModelEcgItemResultSt.indexEnd);
            values.put(ResultStColumns.stType, llModelEcgItemResultSt.stType);

            Cursor cursor = db.query(TABLE_NAME_RESULT_ST, null, ResultStColumns.resultId +"=?", new String[] {llModelEcgItemResultSt.resultId}, null, null, null);
            // The cursor only tests existence and is closed before the write.
            boolean exists = cursor.moveToNext();
            cursor.close();
            if (exists) {
                db.update(TABLE_NAME_RESULT_ST, values, ResultStColumns.resultId +"=?", new String[] {llModelEcgItemResultSt.resultId});
            } else {
                db.insert(TABLE_NAME_RESULT_ST, null, values);
            }
            ret = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }
}
