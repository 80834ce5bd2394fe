/*
 * Keeps one timestamp per user and MAC pair in a separate local table, and lists or removes these
 * records. replace stamps the current time in epoch milliseconds, and getAll turns the stored
 * values back into Date objects. Each static method opens its own database through
 * LLDatabaseHelper and closes it in finally. Errors are printed and become an empty list or false.
 */
package cn.nortevex.ldlogic.DataAccessLayer.Model.Device;

import android.content.ContentValues;
import android.content.Context;
import android.provider.BaseColumns;

import cn.nortevex.ldlogic.DataAccessLayer.Database.LLDatabaseHelper;

import com.tencent.wcdb.Cursor;
import com.tencent.wcdb.database.SQLiteDatabase;

import java.util.ArrayList;
import java.util.Date;

public class LLModelDeviceUpload {
    private static final String TABLE_NAME_DEVICE_UPLOAD = "DeviceUpload";

    /**
     * With the composite primary key, each user/MAC pair holds one record, and replace refreshes
     * its date.
     */
    public static final String CREATE_DEVICE_UPLOAD = "create table " + TABLE_NAME_DEVICE_UPLOAD + " ( "
            + DeviceUploadColumns.userId + " vchar(36), "
            + DeviceUploadColumns.mac + " vchar(32), "
            + DeviceUploadColumns.date + " integer, "
            + " primary key ( "
            + DeviceUploadColumns.userId + " , "
            + DeviceUploadColumns.mac
            + " ) "
            + " ) ";

    public String userId;
    public String mac;
    public Date date;

    /**
     * Private, so these column names are used only inside this class.
     */
    private interface DeviceUploadColumns extends BaseColumns {
        String userId = "userId";
        String mac = "mac";
        String date = "date";
    }


    /**
     * Returns all records for the user; the list is empty when there are none or when the query
     * fails.
     */
    public static ArrayList<LLModelDeviceUpload> getAll(Context context, String userId) {
        ArrayList<LLModelDeviceUpload> rt = new ArrayList<>();
        LLDatabaseHelper helper = new LLDatabaseHelper(context);
        SQLiteDatabase db = null;
        try {
            db = helper.getReadableDatabase();
            {
                Cursor cs = db.query(TABLE_NAME_DEVICE_UPLOAD, null, DeviceUploadColumns.userId + "=?", new String[]{userId}, null, null, null);
                while (cs.moveToNext()) {
                    LLModelDeviceUpload record = new LLModelDeviceUpload();
                    record.userId = cs.getString(cs.getColumnIndex(DeviceUploadColumns.userId));
                    record.mac = cs.getString(cs.getColumnIndex(DeviceUploadColumns.mac));
                    // The stored value is epoch milliseconds, as written by replace.
                    record.date = new Date(cs.getLong(cs.getColumnIndex(DeviceUploadColumns.date)));
                    rt.add(record);
                }
                cs.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
            }
        }
        return rt;
    }

    /**
     * Returns true even when no row matched.
     */
    public static boolean delete(Context context, String userId, String mac) {
        boolean rt = false;

        LLDatabaseHelper helper = new LLDatabaseHelper(context);
        SQLiteDatabase db = null;
        try {
            db = helper.getWritableDatabase();
            {
                db.delete(TABLE_NAME_DEVICE_UPLOAD, DeviceUploadColumns.userId + "=? and " + DeviceUploadColumns.mac + "=?", new String[]{userId, mac});
            }
            rt = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
            }
        }
        return rt;
    }

    /**
     * Stamps the pair with the current time, overwriting any earlier record. The result comes from
     * db.replace, which returns -1 on failure, so false can come back without an exception.
     */
    public static boolean replace(Context context, String userId, String mac) {
        boolean rt = false;

        LLDatabaseHelper helper = new LLDatabaseHelper(context);
        SQLiteDatabase db = null;
        try {
            db = helper.getWritableDatabase();
            {
                ContentValues values = new ContentValues();
                values.put(DeviceUploadColumns.userId, userId);
                values.put(DeviceUploadColumns.mac, mac);
                values.put(DeviceUploadColumns.date, new Date().getTime());
                rt = db.replace(TABLE_NAME_DEVICE_UPLOAD, null, values) != -1;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
            }
        }
        return rt;
    }


}
