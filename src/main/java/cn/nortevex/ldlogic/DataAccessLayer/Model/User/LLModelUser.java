/*
 * Stores one user profile per user id in the local "User" table and reads it back. CREATE_USER
 * builds the table from the names in UserColumns, and both static methods use those same names.
 * insertOrUpdate first queries by userId and then updates the matching row or inserts a new one.
 * getUser runs the same lookup and copies the first matching row into a new instance. Each call
 * opens its own database through a new LLDatabaseHelper and closes it before returning.
 */
package cn.nortevex.ldlogic.DataAccessLayer.Model.User;

import android.content.ContentValues;
import android.content.Context;
import android.provider.BaseColumns;

import cn.nortevex.ldlogic.DataAccessLayer.Database.LLDatabaseHelper;

import com.tencent.wcdb.Cursor;
import com.tencent.wcdb.database.SQLiteDatabase;

import java.io.Serializable;
import java.util.Date;

/**
 * 用户模型
 */
public class LLModelUser implements Serializable
{
    /**
     * Lookup key for both static methods; insertOrUpdate writes it into a row only when inserting.
     */
    public String userId;
    public String name;
    public String phoneCountryCode;
    public String phone;
    public int gender;
    public int height;
    public int weight;
    /**
     * Persisted as epoch milliseconds via getTime() and rebuilt with new Date(long) in getUser.
     */
    public Date birthday; //长整型。
    public String portraitImagePath;
    public String accessToken;
    /**
     * Stored in an integer column and read back as true for any non-zero value.
     */
    public boolean isInfoComplete;  //个人信息是否完整

    public static final String TABLE_NAME_USER = "User";
    /**
     * userId has no unique constraint, so the table keeps one row per user only because
     * insertOrUpdate checks for an existing row before it writes.
     */
    public static final String CREATE_USER = "create table " + TABLE_NAME_USER + " ( "
            + BaseColumns._ID + " integer primary key autoincrement,"
            + UserColumns.userId + " vchar(36),"
            + UserColumns.name + " vchar(128),"
            + UserColumns.phoneCountryCode + " vchar(16),"
            + UserColumns.phone + " vchar(16),"
            + UserColumns.gender + " integer,"
            + UserColumns.height + " integer,"
            + UserColumns.weight + " integer,"
            + UserColumns.birthday + " integer,"
            + UserColumns.portraitImagePath + " vchar(128),"
            + UserColumns.accessToken + " vchar(36),"
            + UserColumns.isInfoComplete + " integer ) ";

    /**
     * Column names shared by the DDL string, the ContentValues keys and the cursor lookups;
     * renaming one here changes all three together.
     */
    public interface UserColumns extends BaseColumns
    {
        String userId = "userId";
        String name = "name";
        String phoneCountryCode = "phoneCountryCode";
        String phone = "phone";
        String gender = "gender";
        String height = "height";
        String weight = "weight";
        String birthday = "birthday";
        String portraitImagePath = "portraitImagePath";
        String accessToken = "accessToken";
        String isInfoComplete = "isInfoComplete";
    }

    /**
     * Upsert keyed on user.userId; any exception after the database is opened is printed and
     * swallowed, so a caller cannot tell whether the row was written.
     */
    public static void insertOrUpdate(Context ctx, LLModelUser user)
    {
        LLDatabaseHelper dbHelper = new LLDatabaseHelper((ctx));
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        String sql = null;
        Cursor cursor = null;
        try
        {
            ContentValues values = new ContentValues();
            values.put(UserColumns.name, user.name);
            values.put(UserColumns.phoneCountryCode, user.phoneCountryCode);
            values.put(UserColumns.phone, user.phone);
            values.put(UserColumns.gender, user.gender);
            values.put(UserColumns.height, user.height);
            values.put(UserColumns.weight, user.weight);
            // A null birthday throws here; the catch below prints it and nothing is written.
            values.put(UserColumns.birthday, user.birthday.getTime());
            values.put(UserColumns.portraitImagePath, user.portraitImagePath);
            // The access token column is always written as an empty string, whatever
            // user.accessToken holds, so getUser reads back that empty value.
            values.put(UserColumns.accessToken, "");
            values.put(UserColumns.isInfoComplete, user.isInfoComplete);

            // The query is used only as an existence test: one row found means update, none means
            // insert.
            sql = "select * from " + TABLE_NAME_USER + " where " + UserColumns.userId + " =? ";
            cursor = db.rawQuery(sql, new String[]{user.userId});
            if (cursor.moveToNext())
            {
                String whereClause = UserColumns.userId +"=?";
                String[] whereArgs = {user.userId};
                db.update(TABLE_NAME_USER, values, whereClause, whereArgs);
            }
            else
            {
                // userId is added only for the insert, because on update it is already the
                // where-clause key.
                values.put(UserColumns.userId, user.userId);
                db.insert(TABLE_NAME_USER, null, values);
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
            // The database is closed on every path, so each call pays for opening it again.
            if (db != null)
            {
                db.close();
            }
        }
    }

    /**
     * Returns null when no row matches or when the query throws; otherwise only the first matching
     * row is used.
     */
    public static LLModelUser getUser(Context ctx, String userId)
    {
        LLModelUser user = null;
        LLDatabaseHelper dbHelper = new LLDatabaseHelper((ctx));
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try
        {
            db = dbHelper.getReadableDatabase();
            String sql = "select * from " + TABLE_NAME_USER + " where " + UserColumns.userId + "=?";
            cursor = db.rawQuery(sql, new String[]{userId});
            if (cursor.moveToNext())
            {
                user = new LLModelUser();
                // Taken from the argument rather than the cursor, since the query already matched
                // on it.
                user.userId = userId;
                user.name = cursor.getString(cursor.getColumnIndex(UserColumns.name));
                user.phoneCountryCode = cursor.getString(cursor.getColumnIndex(UserColumns.phoneCountryCode));
                user.phone = cursor.getString(cursor.getColumnIndex(UserColumns.phone));
                user.gender = cursor.getInt(cursor.getColumnIndex(UserColumns.gender));
                user.height = cursor.getInt(cursor.getColumnIndex(UserColumns.height));
                user.weight = cursor.getInt(cursor.getColumnIndex(UserColumns.weight));
                // For example, a stored 0 yields a Date at the epoch instead of null.
                user.birthday = new Date(cursor.getLong(cursor.getColumnIndex(UserColumns.birthday)));
                user.portraitImagePath = cursor.getString(cursor.getColumnIndex(UserColumns.portraitImagePath));
                user.accessToken = cursor.getString(cursor.getColumnIndex(UserColumns.accessToken));
                user.isInfoComplete = cursor.getInt(cursor.getColumnIndex(UserColumns.isInfoComplete)) != 0;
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
