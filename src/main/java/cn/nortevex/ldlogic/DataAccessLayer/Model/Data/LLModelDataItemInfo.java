/*
 * Stores one row of body measurements and two heart-rate limits per data item in the DataItemInfo
 * table, and maps that row to and from a plain object. getDataItemInfo reads the row for a given
 * dataItemId and copies each column into a new instance. insertOrUpdate first checks whether a row
 * with that key exists, then updates it or inserts a new one. Each call builds its own helper,
 * opens its own database handle and closes it before returning, so calls share no connection
 * state. birthday is kept as epoch milliseconds in an integer column and turned back into a Date
 * on read.
 */
package cn.nortevex.ldlogic.DataAccessLayer.Model.Data;

import android.content.ContentValues;
import android.content.Context;
import android.provider.BaseColumns;

import cn.nortevex.ldlogic.DataAccessLayer.Database.LLDatabaseHelper;

import com.tencent.wcdb.Cursor;
import com.tencent.wcdb.database.SQLiteDatabase;

import java.util.Date;

public class LLModelDataItemInfo {

    /**
     * Used in the schema and in every query here, and also by LLModelDataRecord when it deletes a
     * record's info row.
     */
    public static final String TABLE_NAME_DATA_ITEM_INFO = "DataItemInfo";

    /**
     * BaseColumns adds the _ID and _COUNT constants, but the table below declares no _id column,
     * so dataItemId is the only key.
     */
    public interface DataItemInfoColumns extends BaseColumns {
        // info
        String dataItemId = "dataItemId";
        String gender = "gender";
        String height = "height";
        String weight = "weight";
        String birthday = "birthday";
        String age = "age";
        // hr limit
        String hrAerobicEnhance = "hrAerobicEnhance";
        String hrAnaerobic = "hrAnaerobic";
    }

    /**
     * dataItemId is a text primary key, so the table holds at most one row per data item; the
     * existence check in insertOrUpdate depends on this.
     */
    public static final String CREATE_DATA_ITEM_INFO =
            "create table " + TABLE_NAME_DATA_ITEM_INFO + " ( " +
                    DataItemInfoColumns.dataItemId + " text primary key, " +
                    DataItemInfoColumns.gender + " integer, " +
                    DataItemInfoColumns.height + " integer, " +
                    DataItemInfoColumns.weight + " integer, " +
                    DataItemInfoColumns.birthday + " integer, " +
                    DataItemInfoColumns.age + " integer, " +
                    DataItemInfoColumns.hrAerobicEnhance + " integer, " +
                    DataItemInfoColumns.hrAnaerobic + " integer " +
                    " ) ";

    public String dataItemId;
    public int gender;
    public int height;
    public int weight;
    /**
     * Persisted through getTime() as milliseconds since the epoch, so it must be non-null before
     * insertOrUpdate is called.
     */
    public Date birthday;
    public int age;
    public int hrAerobicEnhance;
    public int hrAnaerobic;

    /**
     * Returns null in two cases: when no row matches, and when any exception is thrown, because
     * the exception is printed and swallowed. A caller cannot tell these cases apart.
     */
    public static LLModelDataItemInfo getDataItemInfo(Context context, String dataItemId) {
        LLModelDataItemInfo llModelDataItemInfo = null;
        LLDatabaseHelper llDatabaseHelper = new LLDatabaseHelper(context);
        SQLiteDatabase db = null;
        try {
            db = llDatabaseHelper.getReadableDatabase();
            // A null projection returns all columns, and the id is bound through the ? placeholder
            // rather than joined into the SQL text.
            Cursor cursor = db.query(LLModelDataItemInfo.TABLE_NAME_DATA_ITEM_INFO, null,LLModelDataItemInfo.DataItemInfoColumns.dataItemId + "=?", new String[]{dataItemId}, null, null, null);
            // Only the first row is read; the primary key means there can be no second row anyway.
            if(cursor.moveToNext()) {
                llModelDataItemInfo = new LLModelDataItemInfo();
                llModelDataItemInfo.dataItemId = cursor.getString(cursor.getColumnIndex(LLModelDataItemInfo.DataItemInfoColumns.dataItemId));
                llModelDataItemInfo.gender = cursor.getInt(cursor.getColumnIndex(LLModelDataItemInfo.DataItemInfoColumns.gender));
                llModelDataItemInfo.height = cursor.getInt(cursor.getColumnIndex(LLModelDataItemInfo.DataItemInfoColumns.height));
                llModelDataItemInfo.weight = cursor.getInt(cursor.getColumnIndex(LLModelDataItemInfo.DataItemInfoColumns.weight));
                llModelDataItemInfo.birthday = new Date(cursor.getLong(cursor.getColumnIndex(LLModelDataItemInfo.DataItemInfoColumns.birthday)));
                llModelDataItemInfo.age = cursor.getInt(cursor.getColumnIndex(LLModelDataItemInfo.DataItemInfoColumns.age));
                llModelDataItemInfo.hrAerobicEnhance = cursor.getInt(cursor.getColumnIndex(LLModelDataItemInfo.DataItemInfoColumns.hrAerobicEnhance));
                llModelDataItemInfo.hrAnaerobic = cursor.getInt(cursor.getColumnIndex(LLModelDataItemInfo.DataItemInfoColumns.hrAnaerobic));
            }
            cursor.close();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            // db stays null when getReadableDatabase throws, so there is nothing to close.
            if(db != null) {
                db.close();
            }
        }
        return llModelDataItemInfo;
    }

    /**
     * Returns true once the existence query and the update or insert have run without throwing;
     * the row count or row id those calls return is not inspected.
     */
    public static boolean insertOrUpdate(Context context, LLModelDataItemInfo dataItemInfo) {
        Boolean ret = false;
        LLDatabaseHelper llDatabaseHelper = new LLDatabaseHelper(context);
        SQLiteDatabase db = null;
        try {
            db = llDatabaseHelper.getWritableDatabase();
            ContentValues contentValues = new ContentValues();
            contentValues.put(LLModelDataItemInfo.DataItemInfoColumns.dataItemId, dataItemInfo.dataItemId);
            contentValues.put(LLModelDataItemInfo.DataItemInfoColumns.gender, dataItemInfo.gender);
            contentValues.put(LLModelDataItemInfo.DataItemInfoColumns.height, dataItemInfo.height);
            contentValues.put(LLModelDataItemInfo.DataItemInfoColumns.weight, dataItemInfo.weight);
            // If birthday is null this throws a NullPointerException before the database is
            // touched; the catch turns it into a false result and nothing is written.
            contentValues.put(LLModelDataItemInfo.DataItemInfoColumns.birthday, dataItemInfo.birthday.getTime());
            contentValues.put(LLModelDataItemInfo.DataItemInfoColumns.age, dataItemInfo.age);
            contentValues.put(LLModelDataItemInfo.DataItemInfoColumns.hrAerobicEnhance, dataItemInfo.hrAerobicEnhance);
            contentValues.put(LLModelDataItemInfo.DataItemInfoColumns.hrAnaerobic, dataItemInfo.hrAnaerobic);

            // The lookup decides between update and insert. Because contentValues already holds
            // dataItemId, the update path rewrites the key with the same value.
            String querySql = "select * from " + LLModelDataItemInfo.TABLE_NAME_DATA_ITEM_INFO + " where " + LLModelDataItemInfo.DataItemInfoColumns.dataItemId + "=?";
            Cursor cursor = db.rawQuery(querySql, new String[]{dataItemInfo.dataItemId});
            if(cursor.moveToNext()) {
                // The key match can hit at most one row, because dataItemId is the primary key.
                db.update(LLModelDataItemInfo.TABLE_NAME_DATA_ITEM_INFO, contentValues, LLModelDataItemInfo.DataItemInfoColumns.dataItemId + "=?", new String[]{dataItemInfo.dataItemId});
            }
            else {
                db.insert(LLModelDataItemInfo.TABLE_NAME_DATA_ITEM_INFO, null, contentValues);
            }
            cursor.close();
            ret = true;
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            if(db != null) {
                db.close();
            }
        }
        return ret;
    }

}
