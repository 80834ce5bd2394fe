/*
 * Stores friend-request events between two users in a local WCDB (SQLite) table and reads them
 * back. Each static method builds its own LLDatabaseHelper, opens the database, runs one query or
 * statement, then closes the cursor and database in finally, so calls share no open connection.
 * Writes through insertOrUpdate change an existing row for a (userIdMine, userIdFriend) pair
 * rather than adding another. Errors are printed and swallowed: insertOrUpdate returns silently,
 * the list reader returns whatever it had collected, and deleteMessage reports false.
 */
package cn.nortevex.ldlogic.DataAccessLayer.Model.Message;

import android.content.ContentValues;
import android.content.Context;
import android.provider.BaseColumns;

import cn.nortevex.ldlogic.DataAccessLayer.Database.LLDatabaseHelper;

import com.tencent.wcdb.Cursor;
import com.tencent.wcdb.database.SQLiteDatabase;

import java.util.ArrayList;
import java.util.Date;

public class LLModelMessageFriend {


    /**
     * Holds one of the Type codes below, though nothing in this class checks that a stored value
     * is one of them.
     */
    public int type;
    public String userIdMine;
    public String userIdFriend;
    public Date createAt;

    /**
     * Codes come in Mine/Friend pairs for request, cancel, accept and deny, numbered 1 to 8.
     */
    public static final int TypeRequestMine = 1;
    public static final int TypeRequestFriend = 2;
    public static final int TypeCancelMine = 3;
    public static final int TypeCancelFriend = 4;
    public static final int TypeAcceptMine = 5;
    public static final int TypeAcceptFriend = 6;
    public static final int TypeDenyMine = 7;
    public static final int TypeDenyFriend = 8;

    /**
     * Filled from the autoincrement _id only by getUserMessageList; objects built by a constructor
     * keep 0, and insertOrUpdate neither reads nor sets it, so deleteMessage needs an id taken
     * from a loaded row.
     */
    public int messageFriendId;

    public static final String TABLE_NAME_MESSAGE_FRIEND = "MessageFriend";

    /**
     * _ID is inherited from BaseColumns as "_id", matching the primary key column in
     * CREATE_MESSAGE_FRIEND.
     */
    public interface MessageFriendColumns extends BaseColumns {
        String type = "type";
        String userIdMine = "userIdMine";
        String userIdFriend = "userIdFriend";
        String createAt = "createAt";
    }

    /**
     * createAt is an integer of epoch milliseconds from Date.getTime(); SQLite gives the vchar(36)
     * columns text affinity because the type name contains CHAR, and the length is not enforced.
     */
    public static final String CREATE_MESSAGE_FRIEND =
            "create table " + TABLE_NAME_MESSAGE_FRIEND + " ( _id integer primary key autoincrement," +
                    MessageFriendColumns.type + " integer," +
                    MessageFriendColumns.userIdMine + " vchar(36)," +
                    MessageFriendColumns.userIdFriend + " vchar(36)," +
                    MessageFriendColumns.createAt + " integer" +
                    " ) ";

    /**
     * Leaves every field at its default so getUserMessageList can fill them from a cursor row.
     */
    public LLModelMessageFriend(){

    }

    /**
     * Stamps createAt with the current time, so a message built here always writes a timestamp in
     * insertOrUpdate.
     */
    public LLModelMessageFriend(int type, String userIdMine, String userIdFriend) {
        this.type = type;
        this.userIdMine = userIdMine;
        this.userIdFriend = userIdFriend;
        this.createAt = new Date();
    }

    /**
     * Upsert keyed by the (userIdMine, userIdFriend) pair: type and createAt are written either
     * way, and the two ids are added only when a new row is inserted.
     */
    public static void insertOrUpdate(Context context, LLModelMessageFriend message) {

        LLDatabaseHelper wcdbHelper = new LLDatabaseHelper(context);

        SQLiteDatabase db = null;
        Cursor cursor = null;

        try {
            db = wcdbHelper.getWritableDatabase();

            ContentValues values = new ContentValues();
            values.put(MessageFriendColumns.type, message.type);

            // With a null createAt the column is left out: an update keeps the old timestamp,
            // while an insert stores NULL, which getUserMessageList reads back as 0, giving a Date
            // at the epoch.
            if (message.createAt != null) {
                values.put(MessageFriendColumns.createAt, message.createAt.getTime());
            }

            String selectSQL = "select * from " + TABLE_NAME_MESSAGE_FRIEND + " where " + MessageFriendColumns.userIdMine + "=? and " + MessageFriendColumns.userIdFriend +"=?";
            cursor = db.rawQuery(selectSQL, new String[]{message.userIdMine, message.userIdFriend});
            // One matching row is enough to take the update branch, and the update then rewrites
            // every row with that pair.
            if (cursor.moveToNext()) {
                String where =  "userIdMine=? and userIdFriend=?";
                String[] args =  {message.userIdMine, message.userIdFriend};
                db.update(TABLE_NAME_MESSAGE_FRIEND, values, where, args);
            } else {
                // The ids go in only here because on update the where clause already fixes them.
                values.put(MessageFriendColumns.userIdMine, message.userIdMine);
                values.put(MessageFriendColumns.userIdFriend, message.userIdFriend);
                db.insert(TABLE_NAME_MESSAGE_FRIEND, null, values);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The cursor is closed before the database it came from.
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                db.close();
            }
        }

    }


    /**
     * Returns every row whose userIdMine matches, in the order SQLite yields them (no ORDER BY).
     * The result is empty when nothing matches, and partial if an error stops the loop midway.
     */
    public static ArrayList<LLModelMessageFriend> getUserMessageList(Context context, String userIdMine) {

        ArrayList<LLModelMessageFriend> list = new ArrayList<>();

        LLDatabaseHelper wcdbHelper = new LLDatabaseHelper(context);

        SQLiteDatabase db = null;
        Cursor cursor = null;


        try {
            db = wcdbHelper.getReadableDatabase();
            String selectSQL = "select * from " + TABLE_NAME_MESSAGE_FRIEND + " where " + MessageFriendColumns.userIdMine + "=?" ;
            cursor = db.rawQuery(selectSQL, new String[]{userIdMine});
            while (cursor.moveToNext()) {
                LLModelMessageFriend message = new LLModelMessageFriend();
                message.type = cursor.getInt(cursor.getColumnIndex(MessageFriendColumns.type));
                message.userIdMine = cursor.getString(cursor.getColumnIndex(MessageFriendColumns.userIdMine));
                message.userIdFriend = cursor.getString(cursor.getColumnIndex(MessageFriendColumns.userIdFriend));
                // Rebuilds the Date from the stored milliseconds, e.g. 1000 gives one second after
                // the epoch.
                message.createAt = new Date(cursor.getLong(cursor.getColumnIndex(MessageFriendColumns.createAt)));
                message.messageFriendId = cursor.getInt(cursor.getColumnIndex(MessageFriendColumns._ID));
                list.add(message);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                db.close();
            }
        }

        return list;
    }

    /**
     * The int id is joined straight into the SQL text. The result is true whenever execSQL returns
     * without throwing, even if no row had that id.
     */
    public static boolean deleteMessage(Context context, int messageId) {
        boolean result = false;
        LLDatabaseHelper wcdbHelper = new LLDatabaseHelper(context);

        SQLiteDatabase db = null;

        try {
            db = wcdbHelper.getWritableDatabase();
            String sql = "delete from " + TABLE_NAME_MESSAGE_FRIEND + " where " + MessageFriendColumns._ID + "=" + messageId ;
            db.execSQL(sql);
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
            }
        }
        return result;
    }

}
