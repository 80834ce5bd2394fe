/*
 * Stores the WeChat profile linked to an app user in the local "WeChatInfo" table, keyed by
 * userId. CREATE_WE_CHAT_INFO and the three static methods all take their column names from
 * WeChatInfoColumns. insertOrUpdate checks for an existing row and then updates or inserts.
 * getWeChatInfo reads the first matching row back, and delete removes every row for a user. Each
 * method opens its own database through a new LLDatabaseHelper and closes it before returning.
 */
package cn.nortevex.ldlogic.DataAccessLayer.Model.User;

import android.content.ContentValues;
import android.content.Context;
import android.provider.BaseColumns;

import cn.nortevex.ldlogic.DataAccessLayer.Database.LLDatabaseHelper;

import com.tencent.wcdb.Cursor;
import com.tencent.wcdb.database.SQLiteDatabase;

import java.io.Serializable;

/**
 * 微信信息模型
 */
public class LLModelWeChatInfo implements Serializable
{
    public String userId;
    public String nicknameWX;
    public String openIdWX;
    public int sexWX;
    public String provinceWX;
    public String cityWX;
    public String countryWX;
    /**
     * Kept only as the stored string; nothing in this class fetches it.
     */
    public String headImageUrlWX; //图片网址

    public static final String TABLE_NAME_WE_CHAT_INFO = "WeChatInfo";
    /**
     * userId has no unique constraint, so one row per user depends on insertOrUpdate's existence
     * check.
     */
    public static final String CREATE_WE_CHAT_INFO = "create table " + TABLE_NAME_WE_CHAT_INFO + " ( "
            + BaseColumns._ID + " integer primary key autoincrement,"
            + WeChatInfoColumns.openIdWX + " vchar(36),"
            + WeChatInfoColumns.userId + " vchar(36),"
            + WeChatInfoColumns.nicknameWX + " vchar(36),"
            + WeChatInfoColumns.provinceWX + " vchar(36),"
            + WeChatInfoColumns.cityWX + " vchar(36),"
            + WeChatInfoColumns.sexWX + " integer,"
            + WeChatInfoColumns.countryWX + " vchar(36),"
            + WeChatInfoColumns.headImageUrlWX + " vchar(128) ) ";

    public interface WeChatInfoColumns extends BaseColumns
    {
        String userId = "userId";
        String openIdWX = "openIdWX";
        String nicknameWX = "nicknameWX";
        String provinceWX = "provinceWX";
        String cityWX = "cityWX";
        String sexWX = "sexWX";
        String countryWX = "countryWX";
        String headImageUrlWX = "headImageUrlWX";
    }

    /**
     * A null userId returns at once without opening the database. This method has no try block, so
     * any database exception reaches the caller.
     */
    public static void delete(Context ctx, String userId)
    {
        if (null == userId)
        {
            return;
        }
        LLDatabaseHelper dbHelper = new LLDatabaseHelper((ctx));
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // Deletes every row whose userId matches, not only the first one.
        db.delete(TABLE_NAME_WE_CHAT_INFO, WeChatInfoColumns.userId + "=?", new String[]{userId});
        db.close();
    }

    /**
     * Upsert keyed on user.userId; exceptions raised after the database opens are printed and
     * swallowed.
     */
    public static void insertOrUpdate(Context ctx, LLModelWeChatInfo user)
    {
        LLDatabaseHelper dbHelper = new LLDatabaseHelper((ctx));
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        String sql = null;
        Cursor cursor = null;
        try
        {
            ContentValues values = new ContentValues();
            // userId is already part of values here, so an update also writes the same userId back
            // into the matched row.
            values.put(WeChatInfoColumns.userId, user.userId);
            values.put(WeChatInfoColumns.nicknameWX, user.nicknameWX);
            values.put(WeChatInfoColumns.openIdWX, user.openIdWX);
            values.put(WeChatInfoColumns.sexWX, user.sexWX);
            values.put(WeChatInfoColumns.provinceWX, user.provinceWX);
            values.put(WeChatInfoColumns.cityWX, user.cityWX);
            values.put(WeChatInfoColumns.countryWX, user.countryWX);
            values.put(WeChatInfoColumns.headImageUrlWX, user.headImageUrlWX);

            sql = "select * from " + TABLE_NAME_WE_CHAT_INFO + " where " + WeChatInfoColumns.userId + " =? ";
            // Used only to decide between update and insert; the row's contents are not read.
            cursor = db.rawQuery(sql, new String[]{user.userId});
            if (cursor.moveToNext())
            {
                String whereClause = WeChatInfoColumns.userId +"=?";
                String[] whereArgs = {user.userId};
                db.update(TABLE_NAME_WE_CHAT_INFO, values, whereClause, whereArgs);
            }
            else
            {
                values.put(WeChatInfoColumns.userId, user.userId);
                db.insert(TABLE_NAME_WE_CHAT_INFO, null, values);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            if (cursor != null)
            {
                cursor.close();
            }
            if (db != null)
            {
                db.close();
            }
        }
    }

    /**
     * Returns null when no row matches or when the query throws. The returned userId is the
     * argument, not a column value.
     */
    public static LLModelWeChatInfo getWeChatInfo(Context ctx, String userId)
    {
        LLModelWeChatInfo user = null;
        LLDatabaseHelper dbHelper = new LLDatabaseHelper((ctx));
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try
        {
            db = dbHelper.getReadableDatabase();
            String sql = "select * from " + TABLE_NAME_WE_CHAT_INFO + " where " + WeChatInfoColumns.userId + "=?";
            cursor = db.rawQuery(sql, new String[]{userId});
            if (cursor.moveToNext())
            {
                user = new LLModelWeChatInfo();
                user.userId = userId;
                user.nicknameWX = cursor.getString(cursor.getColumnIndex(WeChatInfoColumns.nicknameWX));
                user.openIdWX = cursor.getString(cursor.getColumnIndex(WeChatInfoColumns.openIdWX));
                // Stored as an integer column and read back with getInt; the meaning of its values
                // is not interpreted here.
                user.sexWX = cursor.getInt(cursor.getColumnIndex(WeChatInfoColumns.sexWX));
                user.provinceWX = cursor.getString(cursor.getColumnIndex(WeChatInfoColumns.provinceWX));
                user.cityWX = cursor.getString(cursor.getColumnIndex(WeChatInfoColumns.cityWX));
                user.countryWX = cursor.getString(cursor.getColumnIndex(WeChatInfoColumns.countryWX));
                user.headImageUrlWX = cursor.getString(cursor.getColumnIndex(WeChatInfoColumns.headImageUrlWX));
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            if (cursor != null)
            {
                cursor.close();
            }
            if (db != null)
            {
                db.close();
            }
        }
        return user;
    }

}
