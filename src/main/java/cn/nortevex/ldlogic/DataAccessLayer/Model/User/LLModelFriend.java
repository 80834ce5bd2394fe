/*
 * Keeps a local WCDB (SQLite) table of one user's friends, keyed by the (userIdMine, userIdFriend)
 * pair, with a friend type, an emergency-contact flag stored as an int and a nickname. Every
 * static method builds its own LLDatabaseHelper, opens the database, runs one statement or query,
 * then closes the cursor and database in finally, so no connection is shared between calls.
 * insertOrUpdate writes all mutable columns, while updateFriendStatus and updateNickName each
 * change a single column of existing rows only. All errors are printed and swallowed, so readers
 * return an empty list or null and writers return nothing.
 */
package cn.nortevex.ldlogic.DataAccessLayer.Model.User;

import android.content.ContentValues;
import android.content.Context;
import android.provider.BaseColumns;

import cn.nortevex.ldlogic.DataAccessLayer.Database.LLDatabaseHelper;

import com.tencent.wcdb.Cursor;
import com.tencent.wcdb.database.SQLiteDatabase;

import java.util.ArrayList;

public class LLModelFriend {

    /**
     * _ID comes from BaseColumns as "_id", matching the autoincrement key, though no reader here
     * loads it.
     */
    public interface FriendColumns extends BaseColumns {
        String type = "type";
        String isEmergencyContact = "isEmergencyContact";
        String userIdMine = "userIdMine";
        String userIdFriend = "userIdFriend";
        String nickNameFriend = "nickNameFriend";
    }

    /**
     * The only type code defined here; nothing in this file compares type against it.
     */
    public static final int TYPE_FRIEND_FRIEND = 2;

    public static final String TABLE_NAME_FRIEND = "Friend";

    public int type;
    /**
     * Stored as an int column, so any nonzero value is possible; the methods copy it without
     * checking.
     */
    public int isEmergencyContact;

    public String userIdMine;
    public String userIdFriend;
    public String nickNameFriend;

    /**
     * SQLite gives the varchar(36) columns text affinity and does not enforce the length.
     */
    public static final String CREATE_FRIEND =
            "create table " + TABLE_NAME_FRIEND + " ( _id integer primary key autoincrement," +
                    FriendColumns.type + " integer," +
                    FriendColumns.userIdMine + " varchar(36)," +
                    FriendColumns.userIdFriend + " varchar(36)," +
                    FriendColumns.nickNameFriend + " varchar(36)," +
                    FriendColumns.isEmergencyContact + " integer" +
                    " ) ";

    public LLModelFriend() {

    }

    /**
     * Upsert keyed by the id pair: type, isEmergencyContact and nickNameFriend are written either
     * way, and the ids are added only when inserting a new row.
     */
    public static void insertOrUpdate(Context context, LLModelFriend modelFriend) {

        LLDatabaseHelper wcdbHelper = new LLDatabaseHelper(context);

        SQLiteDatabase db = null;

        Cursor cursor = null;
        try {
            db = wcdbHelper.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put(FriendColumns.type, modelFriend.type);
            values.put(FriendColumns.isEmergencyContact, modelFriend.isEmergencyContact);
            // A null nickname is stored as NULL, so an update overwrites an existing nickname with
            // nothing.
            values.put(FriendColumns.nickNameFriend, modelFriend.nickNameFriend);

            String selectSQL = "select * from " + TABLE_NAME_FRIEND + " where " + FriendColumns.userIdMine + "=? and " + FriendColumns.userIdFriend + "=?";
            cursor = db.rawQuery(selectSQL, new String[]{modelFriend.userIdMine, modelFriend.userIdFriend});
            // One matching row selects the update branch, and the update then changes every row
            // with that pair.
            if (cursor.moveToNext()) {
                String where = "userIdMine=? and userIdFriend=?";
                String[] args = {modelFriend.userIdMine, modelFriend.userIdFriend};
                db.update(TABLE_NAME_FRIEND, values, where, args);
            } else {
                // Ids go in only on insert because the update's where clause already fixes them.
                values.put(FriendColumns.userIdMine, modelFriend.userIdMine);
                values.put(FriendColumns.userIdFriend, modelFriend.userIdFriend);
                db.insert(TABLE_NAME_FRIEND, null, values);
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
    }

    /**
     * Changes only isEmergencyContact, and only if a row for the pair exists; when none exists
     * nothing is inserted.
     */
    public static void updateFriendStatus(Context context, LLModelFriend modelFriend){
        LLDatabaseHelper wcdbHelper = new LLDatabaseHelper(context);

        SQLiteDatabase db = null;

        Cursor cursor = null;
        try {
            db = wcdbHelper.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put(FriendColumns.isEmergencyContact, modelFriend.isEmergencyContact);
            String selectSQL = "select * from " + TABLE_NAME_FRIEND + " where " + FriendColumns.userIdMine + "=? and " + FriendColumns.userIdFriend + "=?";
            cursor = db.rawQuery(selectSQL, new String[]{modelFriend.userIdMine, modelFriend.userIdFriend});
            if (cursor.moveToNext()) {
                String where = "userIdMine=? and userIdFriend=?";
                String[] args = {modelFriend.userIdMine, modelFriend.userIdFriend};
                db.update(TABLE_NAME_FRIEND, values, where, args);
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
    }

    /**
     * Loads every friend row for userIdMine in the order SQLite yields them; the list is empty
     * when nothing matches, and partial if an error stops the loop.
     */
    public static ArrayList<LLModelFriend> getUserFriendList(Context context, String userIdMine) {
        ArrayList<LLModelFriend> list = new ArrayList<>();
        LLDatabaseHelper wcdbHelper = new LLDatabaseHelper(context);

        SQLiteDatabase db = null;

        Cursor cursor = null;
        try {
            db = wcdbHelper.getReadableDatabase();
            String selectSQL = "select * from " + TABLE_NAME_FRIEND + " where " + FriendColumns.userIdMine + "=?";
            cursor = db.rawQuery(selectSQL, new String[]{userIdMine});
            while (cursor.moveToNext()) {
                LLModelFriend modelFriend = new LLModelFriend();
                modelFriend.type = cursor.getInt(cursor.getColumnIndex(FriendColumns.type));
                modelFriend.isEmergencyContact = cursor.getInt(cursor.getColumnIndex(FriendColumns.isEmergencyContact));
                modelFriend.userIdMine = cursor.getString(cursor.getColumnIndex(FriendColumns.userIdMine));
                modelFriend.userIdFriend = cursor.getString(cursor.getColumnIndex(FriendColumns.userIdFriend));
                modelFriend.nickNameFriend = cursor.getString(cursor.getColumnIndex(FriendColumns.nickNameFriend));
                list.add(modelFriend);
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
     * Returns null when no row matches or on error.
     */
    public static LLModelFriend getUserFriend(Context context, String userIdMine, String userIdFriend) {
        LLModelFriend modelFriend = null;
        LLDatabaseHelper wcdbHelper = new LLDatabaseHelper(context);

        SQLiteDatabase db = null;

        Cursor cursor = null;
        try {
            db = wcdbHelper.getReadableDatabase();
            String selectSQL = "select * from " + TABLE_NAME_FRIEND + " where " + FriendColumns.userIdMine + "=? and " + FriendColumns.userIdFriend + "=?";
            cursor = db.rawQuery(selectSQL, new String[]{userIdMine, userIdFriend});
            // The loop keeps overwriting modelFriend, so with duplicate rows for the pair the last
            // one read wins.
            while (cursor.moveToNext()) {
                modelFriend = new LLModelFriend();
                modelFriend.type = cursor.getInt(cursor.getColumnIndex(FriendColumns.type));
                modelFriend.isEmergencyContact = cursor.getInt(cursor.getColumnIndex(FriendColumns.isEmergencyContact));
                modelFriend.userIdMine = cursor.getString(cursor.getColumnIndex(FriendColumns.userIdMine));
                modelFriend.userIdFriend = cursor.getString(cursor.getColumnIndex(FriendColumns.userIdFriend));
                modelFriend.nickNameFriend = cursor.getString(cursor.getColumnIndex(FriendColumns.nickNameFriend));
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

        return modelFriend;
    }

    /**
     * Deletes every friend row of one user in a single statement; a null or empty id returns
     * before the database is opened.
     */
    public static void removeUserFriendList(Context context, String userIdMine) {
        if (userIdMine == null || userIdMine.length() == 0){
            return;
        }
        LLDatabaseHelper wcdbHelper = new LLDatabaseHelper(context);

        SQLiteDatabase db = null;
        try {
            db = wcdbHelper.getWritableDatabase();
            String sql = "delete from " + TABLE_NAME_FRIEND + " where " + FriendColumns.userIdMine + "=?";
            // The id is passed as a bound argument, not joined into the SQL text.
            db.execSQL(sql, new Object[]{userIdMine});
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
            }
        }
    }

    /**
     * Removes one pair; if either id is null or empty, nothing is opened or deleted.
     */
    public static void removeFriend(Context context, String userIdMine, String userIdFriend) {
        if (userIdMine == null || userIdMine.length() == 0 || userIdFriend == null || userIdFriend.length() == 0) {
            return;
        }

        LLDatabaseHelper wcdbHelper = new LLDatabaseHelper(context);

        SQLiteDatabase db = null;
        try {
            db = wcdbHelper.getWritableDatabase();
            String sql = "delete from " + TABLE_NAME_FRIEND + " where " + FriendColumns.userIdMine + "=? and " + FriendColumns.userIdFriend + "=?";
            db.execSQL(sql, new Object[]{userIdMine, userIdFriend});
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
            }
        }
    }

    /**
     * Changes only the nickname. A null nickName is rejected, but an empty one is written.
     */
    public static void updateNickName(Context context, String nickName, String userIdMine, String userIdFriend) {
        if (nickName == null || userIdMine == null || userIdMine.length() == 0 || userIdFriend == null || userIdFriend.length() == 0) {
            return;
        }

        LLDatabaseHelper wcdbHelper = new LLDatabaseHelper(context);

        SQLiteDatabase db = null;
        try {
            db = wcdbHelper.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put(FriendColumns.nickNameFriend, nickName);
            String where = "userIdMine=? and userIdFriend=?";
            String[] args = {userIdMine, userIdFriend};
            // No existence check first: with no matching row the update changes zero rows and
            // nothing is inserted.
            db.update(TABLE_NAME_FRIEND, values, where, args);

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
            }
        }
    }
}
