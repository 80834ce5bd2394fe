/*
 * Stores single ST segment measurements (N and J sample points, change in millivolts, type) in the
 * ResultStSegment table, each tied to a parent ST result through resultStId. Reads select segments
 * whose resultStId equals the parent's resultId, while writes upsert on the segment's own
 * resultId. The Context overloads open and close their own database. The SQLiteDatabase overloads
 * use the caller's open database, which lets LLModelEcgItemResultSt read segments inside its own
 * query loop.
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

public class LLModelEcgItemResultStSegment {
    /**
     * resultStId holds the parent ResultSt row's resultId, as the read query shows; resultId
     * identifies the segment row itself.
     */
    public interface ResultStSegmentColumns extends BaseColumns {
        public static final String resultStId = "resultStId";
        public static final String resultId = "resultId";

        public static final String smplNPoint = "smplNPoint";
        public static final String smplJPoint = "smplJPoint";
        public static final String changeValueInMv = "changeValueInMv";
        public static final String stType = "stType";

    }
    /**
     * Same stType codes as LLModelEcgItemResultSt.
     */
    public final static int LLStTypeNormal = 0;
    public final static int LLStTypeDown = 1;
    public final static int LLStTypeUp = 2;

    public String resultStId;
    public String resultId;

    public long smplNPoint;
    public long smplJPoint;
    public float changeValueInMv;
    public int stType;
    public static final String TABLE_NAME_RESULT_ST_SEGMENT = "ResultStSegment";
    /**
     * changeValueInMv is declared double in the schema while the field is a float, so values are
     * widened to double on write and cast back to float on read.
     */
    public static final String CREATE_RESULT_ST_SEGMENT = "create table if not exists " + TABLE_NAME_RESULT_ST_SEGMENT
            + " ( "
            + BaseColumns._ID + " integer primary key autoincrement,"
            + ResultStSegmentColumns.resultStId + " vchar(36),"
            + ResultStSegmentColumns.resultId + " vchar(36),"
            + ResultStSegmentColumns.smplNPoint + " integer,"
            + ResultStSegmentColumns.smplJPoint + " integer,"
            + ResultStSegmentColumns.changeValueInMv + " double,"
            + ResultStSegmentColumns.stType + " integer"
            + "  ) ";

    /**
     * Opens a readable database, delegates, and closes it in finally; an exception from the
     * delegate yields an empty list.
     */
    public static ArrayList<LLModelEcgItemResultStSegment> getStSegmentForResultSt(Context context, LLModelEcgItemResultSt llModelEcgItemResultSt) {
        ArrayList<LLModelEcgItemResultStSegment> ret = new ArrayList<>();

        LLDatabaseHelper helper = new LLDatabaseHelper(context);
        SQLiteDatabase db = helper.getReadableDatabase();
        try {
            ret = LLModelEcgItemResultStSegment.getStSegmentForResultSt(db, llModelEcgItemResultSt);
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
     * Catches nothing, so query and copy errors propagate; LLModelEcgItemResultSt's overload
     * catches them. The caller keeps db open and closes it.
     */
    public static ArrayList<LLModelEcgItemResultStSegment> getStSegmentForResultSt(SQLiteDatabase db, LLModelEcgItemResultSt llModelEcgItemResultSt) {
        ArrayList<LLModelEcgItemResultStSegment> ret = new ArrayList<>();

        String sql = "select * from " + TABLE_NAME_RESULT_ST_SEGMENT + " where " + ResultStSegmentColumns.resultStId + " =? ";
        // The parent's resultId is bound against resultStId, so the parent must have resultId set.
        Cursor cursor = db.rawQuery(sql, new String[] {llModelEcgItemResultSt.resultId});
        while (cursor.moveToNext()) {
            LLModelEcgItemResultStSegment llModelEcgItemResultStSegment = new LLModelEcgItemResultStSegment();
            copyCursor2ResultStSegment(cursor, llModelEcgItemResultStSegment);
            ret.add(llModelEcgItemResultStSegment);
        }
        cursor.close();
        return ret;
    }

    private static void copyCursor2ResultStSegment(Cursor cursor, LLModelEcgItemResultStSegment llModelEcgItemResultStSegment) {
        llModelEcgItemResultStSegment.resultStId = cursor.getString(cursor.getColumnIndex(ResultStSegmentColumns.resultStId));
        llModelEcgItemResultStSegment.resultId = cursor.getString(cursor.getColumnIndex(ResultStSegmentColumns.resultId));
        llModelEcgItemResultStSegment.smplNPoint = cursor.getLong(cursor.getColumnIndex(ResultStSegmentColumns.smplNPoint));
        llModelEcgItemResultStSegment.smplJPoint = cursor.getLong(cursor.getColumnIndex(ResultStSegmentColumns.smplJPoint));
        llModelEcgItemResultStSegment.changeValueInMv = (float) cursor.getDouble(cursor.getColumnIndex(ResultStSegmentColumns.changeValueInMv));
        llModelEcgItemResultStSegment.stType = cursor.getInt(cursor.getColumnIndex(ResultStSegmentColumns.stType));
    }

    /**
     * Writes all segments on one database and stops at the first that reports failure. No
     * transaction is opened, so earlier writes remain. An empty list returns true.
     */
    public static boolean add(Context context, List<LLModelEcgItemResultStSegment> llModelEcgItemResultStSegmentList) {
        boolean ret = true;
        SQLiteDatabase db = null;
        LLDatabaseHelper helper = new LLDatabaseHelper(context);
        try {
            db = helper.getWritableDatabase();
            for (LLModelEcgItemResultStSegment llModelEcgItemResultStSegment : llModelEcgItemResultStSegmentList) {
                ret = insertOrUpdate(db, llModelEcgItemResultStSegment);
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
     * Upserts by the segment's resultId: an existing row is overwritten, and so is every row
     * sharing that resultId, resultStId included. The cursor is closed in finally even if the
     * write throws. Returns true unless an exception is thrown.
     */
    public static boolean insertOrUpdate(SQLiteDatabase db, LLModelEcgItemResultStSegment llModelEcgItemResultStSegment) {
        boolean ret = false;
        try {
            ContentValues values = new ContentValues();

            values.put(ResultStSegmentColumns.resultStId, llModelEcgItemResultStSegment.resultStId);
            values.put(ResultStSegmentColumns.resultId, llModelEcgItemResultStSegment.resultId);

            values.put(ResultStSegmentColumns.smplNPoint, llModelEcgItemResultStSegment.smplNPoint);
            values.put(ResultStSegmentColumns.smplJPoint, llModelEcgItemResultStSegment.smplJPoint);
            values.put(ResultStSegmentColumns.changeValueInMv, llModelEcgItemResultStSegment.changeValueInMv);
            values.put(ResultStSegmentColumns.stType, llModelEcgItemResultStSegment.stType);

            Cursor cursor = db.query(TABLE_NAME_RESULT_ST_SEGMENT, null, ResultStSegmentColumns.resultId +"=?", new String[] {llModelEcgItemResultStSegment.resultId}, null, null, null);
            try {
                if (cursor.moveToNext()) {
                    db.update(TABLE_NAME_RESULT_ST_SEGMENT, values, ResultStSegmentColumns.resultId +"=?", new String[] {llModelEcgItemResultStSegment.resultId});
                } else {
                    db.insert(TABLE_NAME_RESULT_ST_SEGMENT, null, values);
                }
            } finally {
                cursor.close();
            }
            ret = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }
}
