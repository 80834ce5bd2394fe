/*
 * Tracks the upload state of each data item in the DataUploadRecord table: the owning user, an ECG
 * item id, whether measuring is still in progress, and whether the item has been uploaded.
 * insertOrUpdate and updateEcgItemId upsert by dataItemId, delete removes by dataItemId, and
 * setAllComplete clears the measuring flag on every row. The readers build a fresh object from
 * each matching row. getAllNeedUpload selects a user's rows whose flags are both 0. Every method
 * opens and closes its own database handle and swallows exceptions, reporting false, an empty list
 * or the rows read so far. The class is Serializable, so instances can be passed between
 * components.
 */
package cn.nortevex.ldlogic.DataAccessLayer.Model.Data;

import android.content.ContentValues;
import android.content.Context;
import android.provider.BaseColumns;

import cn.nortevex.ldlogic.DataAccessLayer.Database.LLDatabaseHelper;

import com.tencent.wcdb.Cursor;
import com.tencent.wcdb.database.SQLiteDatabase;

import java.io.Serializable;
import java.util.ArrayList;

public class LLModelDataUploadRecord implements Serializable {

    public static final String BroadcastKeyUploadRecord = "cn.nortevex.ldlogic.broadcast.UploadRecord";
    public static final String SerializableKey = "cn.nortevex.ldlogic.serializable.LLModelDataUploadRecord";

    public static final String TABLE_NAME_DATA_UPLOAD_RECORD = "DataUploadRecord";

    /**
     * The constant useId holds the column name "userId"; the instance field that fills it is
     * userId.
     */
    public interface DataUploadRecordColumns extends BaseColumns {
        String dataItemId = "dataItemId";
        String useId = "userId";
        String ecgItemId = "ecgItemId";
        String isMeasuring = "isMeasuring";
        String isUploaded = "isUploaded";
    }

    /**
     * _ID is an autoincrement surrogate key, and dataItemId has no unique constraint. One row per
     * data item is kept only because writers go through the upsert methods, and any rows that
     * share a dataItemId are updated or deleted together. Under SQLite's affinity rules, a type
     * name containing "CHAR", such as vchar(36), gets TEXT affinity.
     */
    public static final String CREATE_DATA_UPLOAD_RECORD =
            "create table " + TABLE_NAME_DATA_UPLOAD_RECORD + " ( " +
                    DataUploadRecordColumns._ID + " integer primary key autoincrement," +
                    DataUploadRecordColumns.dataItemId + " vchar(36)," +
                    DataUploadRecordColumns.useId + " vchar(36)," +
                    DataUploadRecordColumns.ecgItemId + " vchar(36)," +
                    DataUploadRecordColumns.isMeasuring + " integer," +
                    DataUploadRecordColumns.isUploaded + " integer" +
                    " ) ";

    public String dataItemId;
    public String userId;
    public String ecgItemId;
    /**
     * Both flags are stored in integer columns. The readers turn a column into true when it is
     * nonzero, and the =0 filters in setAllComplete and getAllNeedUpload assume that false is
     * stored as 0.
     */
    public boolean isMeasuring;
    public boolean isUploaded;


    /**
     * Matches on dataItemId, not _id, so every row for that data item is removed and the other
     * fields of uploadRecord are ignored. Returns true even when no row matched.
     */
    public static boolean delete(Context context, LLModelDataUploadRecord uploadRecord) {
        Boolean ret = false;
        LLDatabaseHelper llDatabaseHelper = new LLDatabaseHelper(context);
        SQLiteDatabase db = null;
        try {
            db = llDatabaseHelper.getWritableDatabase();

            db.delete(LLModelDataUploadRecord.TABLE_NAME_DATA_UPLOAD_RECORD, LLModelDataUploadRecord.DataUploadRecordColumns.dataItemId + "=?", new String[]{uploadRecord.dataItemId});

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
     * Applies to every user's rows. Any row with isUploaded still 0 becomes eligible for
     * getAllNeedUpload once this runs.
     */
    public static boolean setAllComplete(Context context) {
        Boolean ret = false;
        LLDatabaseHelper llDatabaseHelper = new LLDatabaseHelper(context);
        SQLiteDatabase db = null;
        try {
            db = llDatabaseHelper.getWritableDatabase();

            // set all isMeasuring to false
            String updateSql = "update " + LLModelDataUploadRecord.TABLE_NAME_DATA_UPLOAD_RECORD + " set " + LLModelDataUploadRecord.DataUploadRecordColumns.isMeasuring + "=" + "0";
            db.execSQL(updateSql);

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
     * ecgItemId is never written here. On insert it is left NULL, and on update the stored value
     * is kept. dataItemId is added only on the insert path, because the update path already
     * selects rows by it.
     */
    public static boolean insertOrUpdate(Context context, LLModelDataUploadRecord uploadRecord) {
        Boolean ret = false;
        LLDatabaseHelper llDatabaseHelper = new LLDatabaseHelper(context);
        SQLiteDatabase db = null;

        ContentValues contentValues = new ContentValues();
        contentValues.put(LLModelDataUploadRecord.DataUploadRecordColumns.useId, uploadRecord.userId);
        contentValues.put(LLModelDataUploadRecord.DataUploadRecordColumns.isMeasuring, uploadRecord.isMeasuring);
        contentValues.put(LLModelDataUploadRecord.DataUploadRecordColumns.isUploaded, uploadRecord.isUploaded);

        try {
            db = llDatabaseHelper.getWritableDatabase();
            String querySql = "select * from " + LLModelDataUploadRecord.TABLE_NAME_DATA_UPLOAD_RECORD + " where " + LLModelDataUploadRecord.DataUploadRecordColumns.dataItemId + "=?";
            // The existence check picks between the two paths; when several rows share the id, the
            // update rewrites all of them.
            Cursor cursor = db.rawQuery(querySql, new String[]{uploadRecord.dataItemId});
            if (cursor.moveToNext()) {
                db.update(LLModelDataUploadRecord.TABLE_NAME_DATA_UPLOAD_RECORD, contentValues, LLModelDataUploadRecord.DataUploadRecordColumns.dataItemId + "=?", new String[]{uploadRecord.dataItemId});
            } else {
                contentValues.put(LLModelDataUploadRecord.DataUploadRecordColumns.dataItemId, uploadRecord.dataItemId);
                db.insert(LLModelDataUploadRecord.TABLE_NAME_DATA_UPLOAD_RECORD, null, contentValues);
            }
            cursor.close();
            ret = true;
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
     * Works like insertOrUpdate but also writes ecgItemId, so a null ecgItemId on the argument
     * clears the stored one. It also inserts a new row when none exists, not just updating.
     */
    public static boolean updateEcgItemId(Context context, LLModelDataUploadRecord uploadRecord) {
        Boolean ret = false;
        LLDatabaseHelper llDatabaseHelper = new LLDatabaseHelper(context);
        SQLiteDatabase db = null;

        ContentValues contentValues = new ContentValues();
        contentValues.put(LLModelDataUploadRecord.DataUploadRecordColumns.useId, uploadRecord.userId);
        contentValues.put(LLModelDataUploadRecord.DataUploadRecordColumns.isMeasuring, uploadRecord.isMeasuring);
        contentValues.put(LLModelDataUploadRecord.DataUploadRecordColumns.isUploaded, uploadRecord.isUploaded);
        contentValues.put(LLModelDataUploadRecord.DataUploadRecordColumns.ecgItemId, uploadRecord.ecgItemId);

        try {
            db = llDatabaseHelper.getWritableDatabase();
            String querySql = "select * from " + LLModelDataUploadRecord.TABLE_NAME_DATA_UPLOAD_RECORD + " where " + LLModelDataUploadRecord.DataUploadRecordColumns.dataItemId + "=?";
            Cursor cursor = db.rawQuery(querySql, new String[]{uploadRecord.dataItemId});
            if (cursor.moveToNext()) {
                db.update(LLModelDataUploadRecord.TABLE_NAME_DATA_UPLOAD_RECORD, contentValues, LLModelDataUploadRecord.DataUploadRecordColumns.dataItemId + "=?", new String[]{uploadRecord.dataItemId});
            } else {
                contentValues.put(LLModelDataUploadRecord.DataUploadRecordColumns.dataItemId, uploadRecord.dataItemId);
                db.insert(LLModelDataUploadRecord.TABLE_NAME_DATA_UPLOAD_RECORD, null, contentValues);
            }
            cursor.close();
            ret = true;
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
     * Returns only that user's rows with isMeasuring 0 and isUploaded 0. For example, a row for
     * user U stored with isMeasuring true is skipped until setAllComplete runs or an upsert writes
     * false; a row with isUploaded true is never returned. On an exception the list holds whatever
     * rows were read before it.
     */
    public static ArrayList<LLModelDataUploadRecord> getAllNeedUpload(Context context, String userId) {
        ArrayList<LLModelDataUploadRecord> uploadRecords = new ArrayList<>();
        LLDatabaseHelper llDatabaseHelper = new LLDatabaseHelper(context);
        SQLiteDatabase db = null;
        try {
            db = llDatabaseHelper.getReadableDatabase();
            // query upload history
            String querySql = "select * from " + LLModelDataUploadRecord.TABLE_NAME_DATA_UPLOAD_RECORD + " where " + LLModelDataUploadRecord.DataUploadRecordColumns.useId + "=?" + " and " + LLModelDataUploadRecord.DataUploadRecordColumns.isMeasuring + "=0" + " and " + LLModelDataUploadRecord.DataUploadRecordColumns.isUploaded + "=0";
            Cursor cursor = db.rawQuery(querySql, new String[]{userId});
            while(cursor.moveToNext()) {
                LLModelDataUploadRecord uploadRecord = new LLModelDataUploadRecord();
                uploadRecord.dataItemId = cursor.getString(cursor.getColumnIndex(LLModelDataUploadRecord.DataUploadRecordColumns.dataItemId));
                uploadRecord.userId = cursor.getString(cursor.getColumnIndex(LLModelDataUploadRecord.DataUploadRecordColumns.useId));
                uploadRecord.ecgItemId = cursor.getString(cursor.getColumnIndex(LLModelDataUploadRecord.DataUploadRecordColumns.ecgItemId));
                // The flags come back as ints and are turned into booleans here, with any nonzero
                // value read as true.
                uploadRecord.isMeasuring = cursor.getInt(cursor.getColumnIndex(LLModelDataUploadRecord.DataUploadRecordColumns.isMeasuring)) != 0;
                uploadRecord.isUploaded = cursor.getInt(cursor.getColumnIndex(LLModelDataUploadRecord.DataUploadRecordColumns.isUploaded)) != 0;
                uploadRecords.add(uploadRecord);
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
            }
        }
        return uploadRecords;
    }

    /**
     * Filters on dataItemId alone and does not check either flag, so it can return a row that is
     * already uploaded or still measuring. Returns an empty list when nothing matches.
     */
    public static ArrayList<LLModelDataUploadRecord> getSingleNeedUpload(Context context, String userId, String dataItemId) {
        ArrayList<LLModelDataUploadRecord> uploadRecords = new ArrayList<>();
        LLDatabaseHelper llDatabaseHelper = new LLDatabaseHelper(context);
        SQLiteDatabase db = null;
        try {
            db = llDatabaseHelper.getReadableDatabase();
            // query upload history
            String querySql = "select * from " + LLModelDataUploadRecord.TABLE_NAME_DATA_UPLOAD_RECORD + " where " + LLModelDataUploadRecord.DataUploadRecordColumns.dataItemId + "=?";
            Cursor cursor = db.rawQuery(querySql, new String[]{dataItemId});
            while(cursor.moveToNext()) {
                LLModelDataUploadRecord uploadRecord = new LLModelDataUploadRecord();
                uploadRecord.dataItemId = cursor.getString(cursor.getColumnIndex(LLModelDataUploadRecord.DataUploadRecordColumns.dataItemId));
                uploadRecord.userId = cursor.getString(cursor.getColumnIndex(LLModelDataUploadRecord.DataUploadRecordColumns.useId));
                uploadRecord.ecgItemId = cursor.getString(cursor.getColumnIndex(LLModelDataUploadRecord.DataUploadRecordColumns.ecgItemId));
                uploadRecord.isMeasuring = cursor.getInt(cursor.getColumnIndex(LLModelDataUploadRecord.DataUploadRecordColumns.isMeasuring)) != 0;
                uploadRecord.isUploaded = cursor.getInt(cursor.getColumnIndex(LLModelDataUploadRecord.DataUploadRecordColumns.isUploaded)) != 0;
                uploadRecords.add(uploadRecord);
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
            }
        }
        return uploadRecords;
    }

    /**
     * True when the table holds at least one row, whatever its user or flags; only the first row
     * is fetched to decide.
     */
    public static boolean hasAny(Context context) {
        boolean ret = false;
        LLDatabaseHelper llDatabaseHelper = new LLDatabaseHelper(context);
        SQLiteDatabase db = null;
        try {
            db = llDatabaseHelper.getReadableDatabase();
            String querySql = "select * from " + LLModelDataUploadRecord.TABLE_NAME_DATA_UPLOAD_RECORD;
            // The query has no placeholders, so an empty bind array is passed.
            Cursor cursor = db.rawQuery(querySql, new String[]{});
            if(cursor.moveToNext()) {
                ret = true;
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


}
