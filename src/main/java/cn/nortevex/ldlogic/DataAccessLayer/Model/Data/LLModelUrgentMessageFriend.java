/*
 * Stores alert records in a local SQLite table through WCDB. Each record carries stats, counts,
 * two time ranges, a location, ids and a read flag, and is keyed by the pair userId plus
 * alertMsgId. The static methods cover insert-if-absent as unread, mark-as-read (inserting if
 * missing), a limited newest-first query, the first unread record, a single lookup, and delete.
 * Every method opens its own database through a new LLDatabaseHelper and closes it in finally.
 * Exceptions are printed and swallowed, so callers see an empty list, null, false or nothing.
 * compareTo orders instances in memory with the newest first.
 */
package cn.nortevex.ldlogic.DataAccessLayer.Model.Data;

import android.content.ContentValues;
import android.content.Context;
import android.provider.BaseColumns;
import android.support.annotation.NonNull;

import cn.nortevex.ldlogic.DataAccessLayer.Database.LLDatabaseHelper;

import com.tencent.wcdb.Cursor;
import com.tencent.wcdb.database.SQLiteDatabase;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Instances are plain field holders. The write methods copy each field into the column of the same
 * name, and the read methods fill a fresh instance from a row. Adding a field therefore means
 * touching the column interface, the create statement, both write paths and all three readers.
 */
public class LLModelUrgentMessageFriend implements Serializable,Comparable<LLModelUrgentMessageFriend> {
    /**
     * Stored value 0 for isRead. insert always writes it, and getUnReadUrgentMessageList treats
     * any stored value other than HAD_READ as unread.
     */
    public static int UN_READ = 0 ;
    /**
     * Stored value 1 for isRead, written by updateReadStatus. Rows holding it are skipped by
     * getUnReadUrgentMessageList.
     */
    public static int HAD_READ = 1 ;
    /**
     * Together with alertMsgId, this forms the pair that the existence checks, the update, the
     * single lookup and the delete all match on.
     */
    public String userId ;
    /**
     * Primary sort key for compareTo and for the ORDER BY in getUrgentMessageListByLimit. It is
     * also the column compared against that method's startTimestamp bound.
     */
    public long totalDateStart ;
    /**
     * Only consulted by compareTo, as the tie-break when two starts are equal.
     */
    public long totalDateEnd ;
    public int dataItemType ;
    public String dataItemId ;
    public int max ;
    public int mean ;
    public int min ;
    public String desc ;
    public int alertType ;
    public int count ;
    public long timestampEnd ;
    public long timestampStart ;
    public int pacCount ;
    public int pncCount ;
    public int pvcCount ;
    public int type ;
    public String streetnum ;
    public String street ;
    public String province ;
    public double longitude ;
    public double latitude ;
    public String district ;
    public String country ;
    public String address ;
    public String adcode ;
    /**
     * Written to a float column and read back with getFloat, so it keeps float precision through a
     * round trip.
     */
    public float accuracy ;
    /**
     * Second half of the lookup key. The create statement has no unique constraint on the pair, so
     * only the existence check in insert keeps duplicates out.
     */
    public String alertMsgId;
    public String friendId ;
    /**
     * Starts as UN_READ for new instances. insert ignores this field and writes UN_READ, and
     * updateReadStatus writes HAD_READ, so the stored flag never comes from here.
     */
    public int isRead = UN_READ ;

    /**
     * Orders newer alerts first. A larger totalDateStart sorts earlier, and ties fall back to a
     * larger totalDateEnd. For example, with this.totalDateStart = 100 and another.totalDateStart
     * = 200, the result is positive, so this sorts after another.
     */
    @Override
    public int compareTo(@NonNull LLModelUrgentMessageFriend another) {

        if(another.totalDateStart == totalDateStart){
            // Used only when both starts are equal. With ends 300 here and 500 in another, it
            // returns a positive value, which puts the later end first.
            return Long.compare(another.totalDateEnd, totalDateEnd);
        }
        return Long.compare(another.totalDateStart, totalDateStart) ;
    }

    /**
     * Column names match the field names one for one. BaseColumns adds _ID ("_id"), the
     * autoincrement primary key in the create statement; no reader copies it into the model.
     */
    public interface UrgentMessageFriendColumns extends BaseColumns {
        String userId = "userId";
        String totalDateStart = "totalDateStart";
        String totalDateEnd = "totalDateEnd";
        String dataItemType = "dataItemType";
        String dataItemId = "dataItemId";
        String max = "max";
        String mean = "mean";
        String min = "min";
        String desc = "desc";
        String alertType = "alertType";
        /**
         * A plain data column, distinct from BaseColumns._COUNT, which is "_count".
         */
        String count = "count";
        String timestampEnd = "timestampEnd";
        String timestampStart = "timestampStart";
        String pacCount = "pacCount";
        String pncCount = "pncCount";
        String pvcCount = "pvcCount";
        String type = "type";
        String streetnum = "streetnum";
        String street = "street";
        String province = "province";
        String longitude = "longitude";
        String latitude = "latitude";
        String district = "district";
        String country = "country";
        String address = "address";
        String adcode = "adcode";
        String accuracy = "accuracy";
        String alertMsgId = "alertMsgId";
        String friendId = "friendId" ;
        String isRead = "isRead" ;

    }
    /**
     * Shared by every statement in this class.
     */
    public static final String TABLE_NAME_URGENT_MESSAGE_FRIEND = "UrgentMessageFriend";
    /**
     * The SQLite type names decide column affinity. "vchar(36)" gives TEXT affinity with no length
     * enforced. "long" gives NUMERIC affinity, so the totalDateStart filter, bound as a string,
     * still compares numerically. "float" and "double" give REAL. The statement has no IF NOT
     * EXISTS, so running it against an existing table raises an error.
     */
    public static final String CREATE_URGENT_MESSAGE_FRIEND = "create table " + TABLE_NAME_URGENT_MESSAGE_FRIEND
            + " ( _id integer primary key autoincrement,"
            + UrgentMessageFriendColumns.alertMsgId + " vchar(" + 36 + "),"
            + UrgentMessageFriendColumns.accuracy + " float,"
            + UrgentMessageFriendColumns.adcode + " vchar(" + 36 + "),"
            + UrgentMessageFriendColumns.address + " vchar(" + 36 + "),"
            + UrgentMessageFriendColumns.country + " vchar(" + 36 + "),"
            + UrgentMessageFriendColumns.district + " vchar(" + 36 + "),"
            + UrgentMessageFriendColumns.latitude + " double,"
            + UrgentMessageFriendColumns.longitude + " double,"
            + UrgentMessageFriendColumns.province + " vchar(" + 36 + "),"
            + UrgentMessageFriendColumns.street + " vchar(" + 36 + "),"
            + UrgentMessageFriendColumns.streetnum + " vchar(" + 36 + "),"
            + UrgentMessageFriendColumns.type + " integer,"
            + UrgentMessageFriendColumns.pacCount + " integer,"
            + UrgentMessageFriendColumns.pncCount + " integer,"
            + UrgentMessageFriendColumns.pvcCount + " integer,"
            + UrgentMessageFriendColumns.count + " integer,"
            + UrgentMessageFriendColumns.timestampEnd + " long,"
            + UrgentMessageFriendColumns.timestampStart + " long,"
            + UrgentMessageFriendColumns.max + " integer,"
            + UrgentMessageFriendColumns.mean + " integer,"
            + UrgentMessageFriendColumns.min + " integer,"
            + UrgentMessageFriendColumns.alertType + " integer,"
            + UrgentMessageFriendColumns.desc + " vchar(" + 36 + "),"
            + UrgentMessageFriendColumns.dataItemId + " vchar(" + 36 + "),"
            + UrgentMessageFriendColumns.dataItemType + " integer,"
            + UrgentMessageFriendColumns.totalDateEnd + " long,"
            + UrgentMessageFriendColumns.totalDateStart + " long,"
            + UrgentMessageFriendColumns.userId + " vchar(" + 36 + "),"
            + UrgentMessageFriendColumns.friendId + " vchar(" + 36 + "),"
            + UrgentMessageFriendColumns.isRead + " integer"
            + " ) ";

    /**
     * Adds a row only when none exists for the model's userId and alertMsgId. An existing row,
     * including its read flag, is left untouched. Nothing is returned, and failures only print a
     * stack trace.
     */
    public static void insert(Context cxt, LLModelUrgentMessageFriend model) {
        // A new helper is built on every call, and the database it opens is closed in the finally
        // block below.
        LLDatabaseHelper databaseHelper = new LLDatabaseHelper(cxt);
        SQLiteDatabase db = null;
        try {
            db = databaseHelper.getWritableDatabase();
            // Values are built before the existence check, so this work happens even when no
            // insert follows.
            ContentValues values = new ContentValues();

// Number of Columns: 31
//Columns : alertMsgId, accuracy, adcode, address, country, district, latitude, longitude, province, street, type, 
            // streetnum, pacCount, pncCount, pvcCount, count, timestampEnd, timestampStart, max, mean, min,
            // alertType, desc, dataItemId, dataItemType, totalDateEnd, totalDateStart, userId,isRead,friendId

            values.put(UrgentMessageFriendColumns.alertMsgId, model.alertMsgId);
            values.put(UrgentMessageFriendColumns.accuracy, model.accuracy);
            values.put(UrgentMessageFriendColumns.adcode, model.adcode);
            values.put(UrgentMessageFriendColumns.address, model.address);
            values.put(UrgentMessageFriendColumns.country, model.country);
            values.put(UrgentMessageFriendColumns.district, model.district);
            values.put(UrgentMessageFriendColumns.latitude, model.latitude);
            values.put(UrgentMessageFriendColumns.longitude, model.longitude);
            values.put(UrgentMessageFriendColumns.province, model.province);
            values.put(UrgentMessageFriendColumns.street, model.street);
            values.put(UrgentMessageFriendColumns.streetnum, model.streetnum);
            values.put(UrgentMessageFriendColumns.type, model.type);

            values.put(UrgentMessageFriendColumns.pacCount, model.pacCount);
            values.put(UrgentMessageFriendColumns.pncCount, model.pncCount);
            values.put(UrgentMessageFriendColumns.pvcCount, model.pvcCount);
            values.put(UrgentMessageFriendColumns.count, model.count);
            values.put(UrgentMessageFriendColumns.timestampEnd, model.timestampEnd);
            values.put(UrgentMessageFriendColumns.timestampStart, model.timestampStart);
            values.put(UrgentMessageFriendColumns.max, model.max);
            values.put(UrgentMessageFriendColumns.mean, model.mean);
            values.put(UrgentMessageFriendColumns.min, model.min);
            values.put(UrgentMessageFriendColumns.alertType, model.alertType);
            values.put(UrgentMessageFriendColumns.desc, model.desc);
            values.put(UrgentMessageFriendColumns.dataItemId, model.dataItemId);
            values.put(UrgentMessageFriendColumns.dataItemType, model.dataItemType);
            values.put(UrgentMessageFriendColumns.totalDateEnd, model.totalDateEnd);
            values.put(UrgentMessageFriendColumns.totalDateStart, model.totalDateStart);
            values.put(UrgentMessageFriendColumns.userId, model.userId);
            values.put(UrgentMessageFriendColumns.friendId,model.friendId);
            // Same pair match that updateReadStatus, getUrgentMessage and deleteMessage use.
            String sql = "select * from " + TABLE_NAME_URGENT_MESSAGE_FRIEND + " where " + UrgentMessageFriendColumns.userId+"=? and "+UrgentMessageFriendColumns.alertMsgId + "=?";
            Cursor cursor = db.rawQuery(sql, new String[]{model.userId, model.alertMsgId});
            // The negated moveToNext is true only when the cursor has no row, and the break stops
            // the loop after one pass, so this acts as "if empty". If the pair already exists,
            // moveToNext returns true, the condition is false, and nothing is inserted.
            while (!cursor.moveToNext()){
                // isRead is added only on this path, so the stored flag of a new row is always
                // UN_READ whatever model.isRead holds.
                values.put(UrgentMessageFriendColumns.isRead, UN_READ);
                db.insert(TABLE_NAME_URGENT_MESSAGE_FRIEND, null, values);
                break;
            }
            // The cursor is closed here, before the database is closed in finally.
            cursor.close();

        } catch (Exception e) {
            // The error is swallowed, so a caller cannot tell a failed insert from a skipped one.
            e.printStackTrace();

        } finally {
            if (null != db) {
                db.close();
            }
        }
    }

    /**
     * Marks the pair as read, inserting it if missing. An existing row has only isRead changed. A
     * missing row is written in full as already read, so a later insert of the same pair finds it
     * and leaves it read.
     */
    public static void updateReadStatus(Context cxt, LLModelUrgentMessageFriend model
    ){
        LLDatabaseHelper databaseHelper = new LLDatabaseHelper(cxt);
        SQLiteDatabase db = null;
        try {
            db = databaseHelper.getWritableDatabase();
            ContentValues values = new ContentValues();

// Number of Columns: 31
//Columns : alertMsgId, accuracy, adcode, address, country, district, latitude, longitude, province, street, type,
            // streetnum, pacCount, pncCount, pvcCount, count, timestampEnd, timestampStart, max, mean, min,
            // alertType, desc, dataItemId, dataItemType, totalDateEnd, totalDateStart, userId,isRead,friendId
            values.put(UrgentMessageFriendColumns.isRead, HAD_READ);
            // Checks whether the pair exists before choosing between update and insert.
            String sql = "select * from " + TABLE_NAME_URGENT_MESSAGE_FRIEND + " where " + UrgentMessageFriendColumns.userId+"=? and "+UrgentMessageFriendColumns.alertMsgId + "=?";
            Cursor cursor = db.rawQuery(sql, new String[]{model.userId, model.alertMsgId});
            // Becomes true as soon as the cursor yields one row. The break means later duplicates
            // are not counted.
            boolean isHad = false ;
            while (cursor.moveToNext()){
                isHad = true ;
                break;
            }
            cursor.close();

            // Only the read flag is updated here, so other fields in the model are not written for
            // an existing row.
            if(isHad) {
                String whereClause = UrgentMessageFriendColumns.userId + "=? and " + UrgentMessageFriendColumns.alertMsgId + "=?";
                String[] whereArgs = new String[]{model.userId, model.alertMsgId};
                // The where clause matches every row with this pair, so all duplicates, if any,
                // are marked read.
                db.update(TABLE_NAME_URGENT_MESSAGE_FRIEND, values, whereClause, whereArgs);
            }else {
                // values already holds isRead = HAD_READ from before the check, so the inserted
                // row is born read.
                values.put(UrgentMessageFriendColumns.alertMsgId, model.alertMsgId);
                values.put(UrgentMessageFriendColumns.accuracy, model.accuracy);
                values.put(UrgentMessageFriendColumns.adcode, model.adcode);
                values.put(UrgentMessageFriendColumns.address, model.address);
                values.put(UrgentMessageFriendColumns.country, model.country);
                values.put(UrgentMessageFriendColumns.district, model.district);
                values.put(UrgentMessageFriendColumns.latitude, model.latitude);
                values.put(UrgentMessageFriendColumns.longitude, model.longitude);
                values.put(UrgentMessageFriendColumns.province, model.province);
                values.put(UrgentMessageFriendColumns.street, model.street);
                values.put(UrgentMessageFriendColumns.streetnum, model.streetnum);
                values.put(UrgentMessageFriendColumns.type, model.type);

                values.put(UrgentMessageFriendColumns.pacCount, model.pacCount);
                values.put(UrgentMessageFriendColumns.pncCount, model.pncCount);
                values.put(UrgentMessageFriendColumns.pvcCount, model.pvcCount);
                values.put(UrgentMessageFriendColumns.count, model.count);
                values.put(UrgentMessageFriendColumns.timestampEnd, model.timestampEnd);
                values.put(UrgentMessageFriendColumns.timestampStart, model.timestampStart);
                values.put(UrgentMessageFriendColumns.max, model.max);
                values.put(UrgentMessageFriendColumns.mean, model.mean);
                values.put(UrgentMessageFriendColumns.min, model.min);
                values.put(UrgentMessageFriendColumns.alertType, model.alertType);
                values.put(UrgentMessageFriendColumns.desc, model.desc);
                values.put(UrgentMessageFriendColumns.dataItemId, model.dataItemId);
                values.put(UrgentMessageFriendColumns.dataItemType, model.dataItemType);
                values.put(UrgentMessageFriendColumns.totalDateEnd, model.totalDateEnd);
                values.put(UrgentMessageFriendColumns.totalDateStart, model.totalDateStart);
                values.put(UrgentMessageFriendColumns.userId, model.userId);
                values.put(UrgentMessageFriendColumns.friendId, model.friendId);

                // One row is inserted with all model fields plus the read flag.
                db.insert(TABLE_NAME_URGENT_MESSAGE_FRIEND, null, values);
            }

        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            if (null != db) {
                db.close();
            }
        }
    }

    /**
     * Returns up to limit rows for userId whose totalDateStart is at most startTimestamp, largest
     * start first. For example, with starts 100, 300 and 500, startTimestamp 300 and limit 1, the
     * result holds only the row with start 300. The bound is inclusive.
     */
    public static List<LLModelUrgentMessageFriend> getUrgentMessageListByLimit(Context context, String userId, long startTimestamp, long endTimestamp, int limit, int direction){
        List<LLModelUrgentMessageFriend> ret = new ArrayList<>();
        LLDatabaseHelper databaseHelper = new LLDatabaseHelper(context);
        SQLiteDatabase db = null;
        try {
            db = databaseHelper.getReadableDatabase();
            // Only userId and the startTimestamp bound filter the rows. The comparison is numeric
            // because of the column's NUMERIC affinity.
            String selection = UrgentMessageFriendColumns.userId + "=? and " + UrgentMessageFriendColumns.totalDateStart + "<=?";
            // Passing null for the columns selects every column. The limit is handed to SQLite as
            // text, and a limit of 0 yields an empty list.
            Cursor myCursor = db.query(TABLE_NAME_URGENT_MESSAGE_FRIEND,
                    null,
                    selection,
                    new String[]{userId,String.valueOf(startTimestamp)},
                    null,  // groupBy
                    null,  // having
                    UrgentMessageFriendColumns.totalDateStart+" desc " // orderBy
                    ,String.valueOf(limit));
            // Each column is looked up by name, so the column order in the create statement does
            // not matter to this mapping.
            while (myCursor.moveToNext()){
                LLModelUrgentMessageFriend model = new LLModelUrgentMessageFriend();
                model.totalDateStart = myCursor.getLong(myCursor.getColumnIndex(UrgentMessageFriendColumns.totalDateStart));
                model.totalDateEnd = myCursor.getLong(myCursor.getColumnIndex(UrgentMessageFriendColumns.totalDateEnd));
                model.userId = myCursor.getString(myCursor.getColumnIndex(UrgentMessageFriendColumns.userId));
                model.dataItemType = myCursor.getInt(myCursor.getColumnIndex(UrgentMessageFriendColumns.dataItemType));
                model.dataItemId = myCursor.getString(myCursor.getColumnIndex(UrgentMessageFriendColumns.dataItemId));
                model.max = myCursor.getInt(myCursor.getColumnIndex(UrgentMessageFriendColumns.max));
                model.mean = myCursor.getInt(myCursor.getColumnIndex(UrgentMessageFriendColumns.mean));
                model.min = myCursor.getInt(myCursor.getColumnIndex(UrgentMessageFriendColumns.min));
                model.alertType = myCursor.getInt(myCursor.getColumnIndex(UrgentMessageFriendColumns.alertType));
                model.desc = myCursor.getString(myCursor.getColumnIndex(UrgentMessageFriendColumns.desc));
                model.count = myCursor.getInt(myCursor.getColumnIndex(UrgentMessageFriendColumns.count));
                model.timestampEnd = myCursor.getLong(myCursor.getColumnIndex(UrgentMessageFriendColumns.timestampEnd));
                model.timestampStart = myCursor.getLong(myCursor.getColumnIndex(UrgentMessageFriendColumns.timestampStart));
                model.pacCount = myCursor.getInt(myCursor.getColumnIndex(UrgentMessageFriendColumns.pacCount));
                model.pncCount = myCursor.getInt(myCursor.getColumnIndex(UrgentMessageFriendColumns.pncCount));
                model.pvcCount = myCursor.getInt(myCursor.getColumnIndex(UrgentMessageFriendColumns.pvcCount));
                model.type = myCursor.getInt(myCursor.getColumnIndex(UrgentMessageFriendColumns.type));
                model.streetnum = myCursor.getString(myCursor.getColumnIndex(UrgentMessageFriendColumns.streetnum));
                model.street = myCursor.getString(myCursor.getColumnIndex(UrgentMessageFriendColumns.street));
                model.province = myCursor.getString(myCursor.getColumnIndex(UrgentMessageFriendColumns.province));
                model.longitude = myCursor.getDouble(myCursor.getColumnIndex(UrgentMessageFriendColumns.longitude));
                model.latitude = myCursor.getDouble(myCursor.getColumnIndex(UrgentMessageFriendColumns.latitude));
                model.district = myCursor.getString(myCursor.getColumnIndex(UrgentMessageFriendColumns.district));
                model.country = myCursor.getString(myCursor.getColumnIndex(UrgentMessageFriendColumns.country));
                model.address = myCursor.getString(myCursor.getColumnIndex(UrgentMessageFriendColumns.address));
                model.adcode = myCursor.getString(myCursor.getColumnIndex(UrgentMessageFriendColumns.adcode));
                model.accuracy = myCursor.getFloat(myCursor.getColumnIndex(UrgentMessageFriendColumns.accuracy));
                model.alertMsgId = myCursor.getString(myCursor.getColumnIndex(UrgentMessageFriendColumns.alertMsgId));
                model.friendId = myCursor.getString(myCursor.getColumnIndex(UrgentMessageFriendColumns.friendId));
                // The stored flag is copied here, unlike in insert, where the model's flag is
                // ignored.
                model.isRead = myCursor.getInt(myCursor.getColumnIndex(UrgentMessageFriendColumns.isRead));
                ret.add(model);
            }
            myCursor.close();
        } catch (Exception e){
            // If a row fails midway, ret still holds the models added before the failure, so the
            // result may be partial rather than empty.
            e.printStackTrace();
        } finally {
            if (null != db) {
                db.close();
            }
        }
        // The returned list is never null.
        return ret;
    }

    /**
     * Despite the list type, this returns at most one element: the first unread row the cursor
     * yields for userId.
     */
    public static ArrayList<LLModelUrgentMessageFriend> getUnReadUrgentMessageList(Context cxt,String userId){
        ArrayList<LLModelUrgentMessageFriend> list = new ArrayList<>();
        LLDatabaseHelper databaseHelper = new LLDatabaseHelper(cxt);
        SQLiteDatabase db = null;
        try {
            db = databaseHelper.getReadableDatabase();
            // There is no ORDER BY, so which unread row comes first depends on SQLite's scan
            // order.
            String sql = "select * from " + TABLE_NAME_URGENT_MESSAGE_FRIEND + " where " + UrgentMessageFriendColumns.userId+"=?";
            Cursor cursor = db.rawQuery(sql,new String[]{userId});
            while (cursor.moveToNext()) {
                LLModelUrgentMessageFriend model = new LLModelUrgentMessageFriend();
                // isRead is read before the other columns, so read rows are skipped without
                // mapping them.
                model.isRead = cursor.getInt(cursor.getColumnIndex(UrgentMessageFriendColumns.isRead));
                if(model.isRead == HAD_READ){
                    continue;
                }
                model.userId = cursor.getString(cursor.getColumnIndex(UrgentMessageFriendColumns.userId));
                model.totalDateStart = cursor.getLong(cursor.getColumnIndex(UrgentMessageFriendColumns.totalDateStart));
                model.totalDateEnd = cursor.getLong(cursor.getColumnIndex(UrgentMessageFriendColumns.totalDateEnd));
                model.dataItemType = cursor.getInt(cursor.getColumnIndex(UrgentMessageFriendColumns.dataItemType));
                model.dataItemId = cursor.getString(cursor.getColumnIndex(UrgentMessageFriendColumns.dataItemId));
                model.max = cursor.getInt(cursor.getColumnIndex(UrgentMessageFriendColumns.max));
                model.mean = cursor.getInt(cursor.getColumnIndex(UrgentMessageFriendColumns.mean));
                model.min = cursor.getInt(cursor.getColumnIndex(UrgentMessageFriendColumns.min));
                model.desc = cursor.getString(cursor.getColumnIndex(UrgentMessageFriendColumns.desc));
                model.alertType = cursor.getInt(cursor.getColumnIndex(UrgentMessageFriendColumns.alertType));
                model.count = cursor.getInt(cursor.getColumnIndex(UrgentMessageFriendColumns.count));
                model.timestampEnd = cursor.getLong(cursor.getColumnIndex(UrgentMessageFriendColumns.timestampEnd));
                model.timestampStart = cursor.getLong(cursor.getColumnIndex(UrgentMessageFriendColumns.timestampStart));
                model.pacCount = cursor.getInt(cursor.getColumnIndex(UrgentMessageFriendColumns.pacCount));
                model.pncCount = cursor.getInt(cursor.getColumnIndex(UrgentMessageFriendColumns.pncCount));
                model.pvcCount = cursor.getInt(cursor.getColumnIndex(UrgentMessageFriendColumns.pvcCount));
                model.type = cursor.getInt(cursor.getColumnIndex(UrgentMessageFriendColumns.type));
                model.streetnum = cursor.getString(cursor.getColumnIndex(UrgentMessageFriendColumns.streetnum));
                model.street = cursor.getString(cursor.getColumnIndex(UrgentMessageFriendColumns.street));
                model.province = cursor.getString(cursor.getColumnIndex(UrgentMessageFriendColumns.province));
                model.longitude = cursor.getDouble(cursor.getColumnIndex(UrgentMessageFriendColumns.longitude));
                model.latitude = cursor.getDouble(cursor.getColumnIndex(UrgentMessageFriendColumns.latitude));
                model.district = cursor.getString(cursor.getColumnIndex(UrgentMessageFriendColumns.district));
                model.country = cursor.getString(cursor.getColumnIndex(UrgentMessageFriendColumns.country));
                model.address = cursor.getString(cursor.getColumnIndex(UrgentMessageFriendColumns.address));
                model.adcode = cursor.getString(cursor.getColumnIndex(UrgentMessageFriendColumns.adcode));
                model.accuracy = cursor.getFloat(cursor.getColumnIndex(UrgentMessageFriendColumns.accuracy));
                model.alertMsgId = cursor.getString(cursor.getColumnIndex(UrgentMessageFriendColumns.alertMsgId));
                model.friendId = cursor.getString(cursor.getColumnIndex(UrgentMessageFriendColumns.friendId));
                list.add(model);
                // After the add, the size is at least 1, so the loop always stops after the first
                // unread row.
                if(list.size()>0){
                    break;
                }
            }
            cursor.close();


        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            if (null != db) {
                db.close();
            }
        }
        // The list is empty when there are no rows, no unread rows, or an error occurred.
        return list;
    }

    /**
     * Looks up one record by the pair and returns null when nothing matches or an error occurs.
     */
    public static LLModelUrgentMessageFriend getUrgentMessage(Context cxt,String userId,String alertMsgId){
        LLModelUrgentMessageFriend model = null;
        LLDatabaseHelper databaseHelper = new LLDatabaseHelper(cxt);
        SQLiteDatabase db = null;
        try {
            db = databaseHelper.getReadableDatabase();
            String sql = "select * from " + TABLE_NAME_URGENT_MESSAGE_FRIEND + " where " + UrgentMessageFriendColumns.userId+"=? and "+UrgentMessageFriendColumns.alertMsgId+"=?";
            Cursor cursor = db.rawQuery(sql,new String[]{userId,alertMsgId});
            while (cursor.moveToNext()) {
                // Each matching row replaces the previous instance, so if duplicates exist, the
                // last row the cursor yields is returned.
                model = new LLModelUrgentMessageFriend();
                model.userId = cursor.getString(cursor.getColumnIndex(UrgentMessageFriendColumns.userId));
                model.totalDateStart = cursor.getLong(cursor.getColumnIndex(UrgentMessageFriendColumns.totalDateStart));
                model.totalDateEnd = cursor.getLong(cursor.getColumnIndex(UrgentMessageFriendColumns.totalDateEnd));
                model.dataItemType = cursor.getInt(cursor.getColumnIndex(UrgentMessageFriendColumns.dataItemType));
                model.dataItemId = cursor.getString(cursor.getColumnIndex(UrgentMessageFriendColumns.dataItemId));
                model.max = cursor.getInt(cursor.getColumnIndex(UrgentMessageFriendColumns.max));
                model.mean = cursor.getInt(cursor.getColumnIndex(UrgentMessageFriendColumns.mean));
                model.min = cursor.getInt(cursor.getColumnIndex(UrgentMessageFriendColumns.min));
                model.desc = cursor.getString(cursor.getColumnIndex(UrgentMessageFriendColumns.desc));
                model.alertType = cursor.getInt(cursor.getColumnIndex(UrgentMessageFriendColumns.alertType));
                model.count = cursor.getInt(cursor.getColumnIndex(UrgentMessageFriendColumns.count));
                model.timestampEnd = cursor.getLong(cursor.getColumnIndex(UrgentMessageFriendColumns.timestampEnd));
                model.timestampStart = cursor.getLong(cursor.getColumnIndex(UrgentMessageFriendColumns.timestampStart));
                model.pacCount = cursor.getInt(cursor.getColumnIndex(UrgentMessageFriendColumns.pacCount));
                model.pncCount = cursor.getInt(cursor.getColumnIndex(UrgentMessageFriendColumns.pncCount));
                model.pvcCount = cursor.getInt(cursor.getColumnIndex(UrgentMessageFriendColumns.pvcCount));
                model.type = cursor.getInt(cursor.getColumnIndex(UrgentMessageFriendColumns.type));
                model.streetnum = cursor.getString(cursor.getColumnIndex(UrgentMessageFriendColumns.streetnum));
                model.street = cursor.getString(cursor.getColumnIndex(UrgentMessageFriendColumns.street));
                model.province = cursor.getString(cursor.getColumnIndex(UrgentMessageFriendColumns.province));
                model.longitude = cursor.getDouble(cursor.getColumnIndex(UrgentMessageFriendColumns.longitude));
                model.latitude = cursor.getDouble(cursor.getColumnIndex(UrgentMessageFriendColumns.latitude));
                model.district = cursor.getString(cursor.getColumnIndex(UrgentMessageFriendColumns.district));
                model.country = cursor.getString(cursor.getColumnIndex(UrgentMessageFriendColumns.country));
                model.address = cursor.getString(cursor.getColumnIndex(UrgentMessageFriendColumns.address));
                model.adcode = cursor.getString(cursor.getColumnIndex(UrgentMessageFriendColumns.adcode));
                model.accuracy = cursor.getFloat(cursor.getColumnIndex(UrgentMessageFriendColumns.accuracy));
                model.alertMsgId = cursor.getString(cursor.getColumnIndex(UrgentMessageFriendColumns.alertMsgId));
                model.friendId = cursor.getString(cursor.getColumnIndex(UrgentMessageFriendColumns.friendId));
                model.isRead = cursor.getInt(cursor.getColumnIndex(UrgentMessageFriendColumns.isRead));

            }
            cursor.close();

        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            if (null != db) {
                db.close();
            }
        }

        // Still null when the cursor was empty or the query threw.
        return model;
    }

    /**
     * Takes alertMsgId before userId, the reverse of the other methods' order. The statement below
     * binds them in the placeholder order userId then alertMsgId.
     */
    public static boolean deleteMessage(Context cxt,String alertMsgId,String userId){
        boolean ret = false;
        LLDatabaseHelper databaseHelper = new LLDatabaseHelper(cxt);
        SQLiteDatabase db = null;
        try {
            db = databaseHelper.getWritableDatabase();
            String sql = "delete from " + TABLE_NAME_URGENT_MESSAGE_FRIEND + " where "
                    + UrgentMessageFriendColumns.userId+"=? and "
                    +UrgentMessageFriendColumns.alertMsgId + "=?";
            // Bind arguments fill the two placeholders in order, and every row with the pair is
            // removed.
            db.execSQL(sql, new Object[]{userId, alertMsgId});
            // This is true whenever the statement ran without an exception, even if no row
            // matched. Deleting a pair that was never stored still returns true.
            ret = true ;
        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            if (null != db) {
                db.close();
            }
        }
        // Returns false only when opening the database or running the delete threw.
        return  ret ;
    }

}
