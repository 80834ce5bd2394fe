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
    public String headImageUrlWX; //图片网址

    public static final String TABLE_NAME_USER = "WeChatInfo";
    public static final String CREATE_WE_CHAT_INFO = "create table " + TABLE_NAME_USER + " ( "
            + BaseColumns._ID + " integer primary key autoincrement,"
            + UserColumns.openIdWX + " vchar(36),"
            + UserColumns.userId + " vchar(36),"
            + UserColumns.nicknameWX + " vchar(36),"
            + UserColumns.provinceWX + " vchar(36),"
            + UserColumns.cityWX + " vchar(36),"
            + UserColumns.sexWX + " integer,"
            + UserColumns.countryWX + " vchar(36),"
            + UserColumns.headImageUrlWX + " vchar(128) ) ";

    public interface UserColumns extends BaseColumns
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

    public static void delete(Context ctx, String userId)
    {
        if (null == userId)
        {
            return;
        }
        LLDatabaseHelper dbHelper = new LLDatabaseHelper((ctx));
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.delete(TABLE_NAME_USER, UserColumns.userId + "=?", new String[]{userId});
        db.close();
    }

    public static void insertOrUpdate(Context ctx, LLModelWeChatInfo user)
    {
        LLDatabaseHelper dbHelper = new LLDatabaseHelper((ctx));
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        String sql = null;
        Cursor cursor = null;
        try
        {
            ContentValues values = new ContentValues();
            values.put(UserColumns.userId, user.userId);
            values.put(UserColumns.nicknameWX, user.nicknameWX);
            values.put(UserColumns.openIdWX, user.openIdWX);
            values.put(UserColumns.sexWX, user.sexWX);
            values.put(UserColumns.provinceWX, user.provinceWX);
            values.put(UserColumns.cityWX, user.cityWX);
            values.put(UserColumns.countryWX, user.countryWX);
            values.put(UserColumns.headImageUrlWX, user.headImageUrlWX);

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
            if (db != null)
            {
                db.close();
            }
        }
    }

    public static LLModelWeChatInfo getWeChatInfo(Context ctx, String userId)
    {
        LLModelWeChatInfo user = null;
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
                user = new LLModelWeChatInfo();
                user.userId = userId;
                user.nicknameWX = cursor.getString(cursor.getColumnIndex(UserColumns.nicknameWX));
                user.openIdWX = cursor.getString(cursor.getColumnIndex(UserColumns.openIdWX));
                user.sexWX = cursor.getInt(cursor.getColumnIndex(UserColumns.sexWX));
                user.provinceWX = cursor.getString(cursor.getColumnIndex(UserColumns.provinceWX));
                user.cityWX = cursor.getString(cursor.getColumnIndex(UserColumns.cityWX));
                user.countryWX = cursor.getString(cursor.getColumnIndex(UserColumns.countryWX));
                user.headImageUrlWX = cursor.getString(cursor.getColumnIndex(UserColumns.headImageUrlWX));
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
