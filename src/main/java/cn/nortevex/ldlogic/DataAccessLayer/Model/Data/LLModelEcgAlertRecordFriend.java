/*
 * Stores ECG alert records for a user in the EcgAlertRecordFriend table and maps each row to and
 * from this object with public fields. Each static method builds its own LLDatabaseHelper, opens
 * the database, runs its statements and closes the database in a finally block. Calls therefore
 * share no open connection and need no set-up order. Rows are written one at a time, keyed on
 * dataItemId or _id depending on the method, and read back per user when their isDone column is 0.
 * Exceptions are caught and printed, so callers see only a false result or an empty list.
 */
package cn.nortevex.ldlogic.DataAccessLayer.Model.Data;

import android.content.ContentValues;
import android.content.Context;
import android.provider.BaseColumns;

import cn.nortevex.ldlogic.DataAccessLayer.Database.LLDatabaseHelper;

import com.tencent.wcdb.Cursor;
import com.tencent.wcdb.database.SQLiteDatabase;

import java.util.ArrayList;

public class LLModelEcgAlertRecordFriend {
    /**
     * Row id from the autoincrement _id column. getObjectsUndone fills it and replace writes it,
     * while insert lets the database assign it and does not copy the new id back into this field.
     */
    public int _id;
    public String dataItemId =  "";
    public String userId = "";
    /**
     * Starts as LLEcgAlertTypeArrhythmiaUnknow (-1), so a record whose type was never set differs
     * from LLEcgAlertTypeArrhythmiaNormal (0).
     */
    public int alertType = LLEcgAlertTypeArrhythmiaUnknow;
    public long dateStart;
    public long dateEnd;
    /**
     * Persisted as integer 1 or 0. getObjectsUndone reads any nonzero stored value back as true.
     */
    public boolean isDone = false;


    /**
     * Column names for the table; BaseColumns contributes _ID, which the create statement makes
     * the primary key.
     */
    public interface EcgAlertRecordFriendColumns extends BaseColumns {
        String dataItemId = "dataItemId";
        String userId = "userId";
        String alertType = "alertType";
        String dateStart = "dateStart";
        String dateEnd = "dateEnd";
        String isDone = "isDone";
    }

    public static final String TABLE_NAME_ECG_ALERT_RECORD_FRIEND = "EcgAlertRecordFriend";
    /**
     * The type name vchar contains CHAR, so SQLite gives these columns text affinity. The
     * if-not-exists clause lets the statement run again on a database that already has the table.
     */
    public static final String CREATE_ECG_ALERT_RECORD_FRIEND = "create table if not exists "+TABLE_NAME_ECG_ALERT_RECORD_FRIEND+" ( "+
            BaseColumns._ID+" integer primary key autoincrement,"+
            EcgAlertRecordFriendColumns.dataItemId +" vchar(36),"+
            EcgAlertRecordFriendColumns.userId +" vchar(36),"+
            EcgAlertRecordFriendColumns.alertType +" integer, "+
            EcgAlertRecordFriendColumns.dateStart +" integer, "+
            EcgAlertRecordFriendColumns.dateEnd +" integer, "+
            EcgAlertRecordFriendColumns.isDone +" integer  "+
            ") ";




    /**
     * Codes stored in the alertType column.
     */
    public final static int LLEcgAlertTypeArrhythmiaUnknow = -1;
    public final static int LLEcgAlertTypeArrhythmiaNormal = 0;
    public final static int LLEcgAlertTypeArrhythmiaAccidental = 1;
    public final static int LLEcgAlertTypeArrhythmiaFrequent = 2;
    public final static int LLEcgAlertTypeArrhythmiaSerious = 3;




    /**
     * Adds a new row without _id, so the autoincrement key picks the next id. Returns true only
     * when insert gives a row id other than -1. An exception while opening or writing is printed
     * and also yields false.
     */
    public static boolean insert(Context context, LLModelEcgAlertRecordFriend data) {
        boolean ret=false;
        LLDatabaseHelper dbH = new LLDatabaseHelper(context);
        SQLiteDatabase db = null;
        try {
            db = dbH.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put(EcgAlertRecordFriendColumns.dataItemId,data.dataItemId);
            values.put(EcgAlertRecordFriendColumns.userId,data.userId);
            values.put(EcgAlertRecordFriendColumns.alertType,data.alertType);
            values.put(EcgAlertRecordFriendColumns.dateStart,data.dateStart);
            values.put(EcgAlertRecordFriendColumns.dateEnd,data.dateEnd);
            values.put(EcgAlertRecordFriendColumns.isDone,data.isDone?1:0);
            long rowId = db.insert(LLModelEcgAlertRecordFriend.TABLE_NAME_ECG_ALERT_RECORD_FRIEND, null, values);
            ret = rowId!= -1;
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            if(db!=null) {
                db.close();
            }
        }

        return ret;
    }


    /**
     * Returns false both when no row matches and when an exception is thrown, so false does not
     * tell the caller which case occurred. The row count returned by db.update is not read.
     */
    public static boolean update(Context context, LLModelEcgAlertRecordFriend data) {
        boolean ret=false;
        Cursor cursor = null;
        LLDatabaseHelper dbH = new LLDatabaseHelper(context);
        SQLiteDatabase db = null;
        try {
            db = dbH.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put(EcgAlertRecordFriendColumns.dataItemId,data.dataItemId);
            values.put(EcgAlertRecordFriendColumns.userId,data.userId);
            values.put(EcgAlertRecordFriendColumns.alertType,data.alertType);
            values.put(EcgAlertRecordFriendColumns.dateStart,data.dateStart);
            values.put(EcgAlertRecordFriendColumns.dateEnd,data.dateEnd);
            values.put(EcgAlertRecordFriendColumns.isDone,data.isDone?1:0);

            // Rows are matched on dataItemId, not _id. The lookup makes the method return false
            // when no row has this dataItemId. Once a row exists it returns true, and every row
            // with that dataItemId receives the same values; each row keeps its own _id.
            String sql = "select * from "+LLModelEcgAlertRecordFriend.TABLE_NAME_ECG_ALERT_RECORD_FRIEND+" where dataItemId=?";
            cursor = db.rawQuery(sql, new String[]{data.dataItemId});

            if (cursor.moveToNext()) {
                String selection = EcgAlertRecordFriendColumns.dataItemId + "=?";
                String[] selectArgs = new String[]{data.dataItemId};
                db.update(LLModelEcgAlertRecordFriend.TABLE_NAME_ECG_ALERT_RECORD_FRIEND, values, selection, selectArgs);
                ret = true;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            // The cursor is closed before the database that produced it.
            if(cursor!=null) {
                cursor.close();
            }
            if(db!=null) {
                db.close();
            }
        }

        return ret;
    }


    /**
     * Writes through SQLite REPLACE keyed on _id: an existing row with the same _id is deleted and
     * the new values are inserted, otherwise a new row is added. Because _id is always put, an
     * object whose _id is still 0 writes the row with id 0 rather than getting a new autoincrement
     * id.
     */
    public static boolean replace(Context context, LLModelEcgAlertRecordFriend data) {
        boolean ret=false;
        LLDatabaseHelper dbH = new LLDatabaseHelper(context);
        SQLiteDatabase db = null;
        try {
            db = dbH.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put(BaseColumns._ID,data._id);
            values.put(EcgAlertRecordFriendColumns.dataItemId,data.dataItemId);
            values.put(EcgAlertRecordFriendColumns.userId,data.userId);
            values.put(EcgAlertRecordFriendColumns.alertType,data.alertType);
            values.put(EcgAlertRecordFriendColumns.dateStart,data.dateStart);
            values.put(EcgAlertRecordFriendColumns.dateEnd,data.dateEnd);
            values.put(EcgAlertRecordFriendColumns.isDone,data.isDone?1:0);

            long row = db.replace(LLModelEcgAlertRecordFriend.TABLE_NAME_ECG_ALERT_RECORD_FRIEND, null, values);
            // replace returns -1 when the row could not be written.
            ret = row != -1;

        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            if(db!=null) {
                db.close();
            }
        }

        return ret;
    }


    /**
     * Returns every row for userId whose isDone is stored as 0, in whatever order the query
     * yields, since no ordering is given. The list is never null: it is empty when nothing
     * matches, and if an exception stops reading, the rows read before it stay in the list.
     */
    public static ArrayList<LLModelEcgAlertRecordFriend> getObjectsUndone(Context context,String userId) {
        ArrayList<LLModelEcgAlertRecordFriend> ret= new ArrayList<>();
        Cursor cursor = null;
        LLDatabaseHelper dbH = new LLDatabaseHelper(context);
        SQLiteDatabase db = null;
        try {
            db = dbH.getReadableDatabase();
            String selection = EcgAlertRecordFriendColumns.userId+"=? and "+EcgAlertRecordFriendColumns.isDone+"=0";

            cursor = db.query(TABLE_NAME_ECG_ALERT_RECORD_FRIEND, null, selection,new String[]{userId} , null, null, null);

            while (cursor.moveToNext()) {
                LLModelEcgAlertRecordFriend row = new LLModelEcgAlertRecordFriend();
                row._id = cursor.getInt(cursor.getColumnIndex(BaseColumns._ID));
                row.dataItemId = cursor.getString(cursor.getColumnIndex(EcgAlertRecordFriendColumns.dataItemId));
                row.userId = cursor.getString(cursor.getColumnIndex(EcgAlertRecordFriendColumns.userId));
                row.alertType = cursor.getInt(cursor.getColumnIndex(EcgAlertRecordFriendColumns.alertType));
                row.dateStart = cursor.getLong(cursor.getColumnIndex(EcgAlertRecordFriendColumns.dateStart));
                row.dateEnd = cursor.getLong(cursor.getColumnIndex(EcgAlertRecordFriendColumns.dateEnd));
                row.isDone = cursor.getInt(cursor.getColumnIndex(EcgAlertRecordFriendColumns.isDone))!=0;
                ret.add(row);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            if(cursor!=null) {
                cursor.close();
            }
            if(db!=null) {
                db.close();
            }
        }

        return ret;
    }


}
