/*
 * Keeps paired-device records in a local SQLite table keyed by user id plus MAC address, and maps
 * rows to and from the public fields of this serializable model. Every static method builds its
 * own LLDatabaseHelper, opens a database, runs one query or update, and closes the database in
 * finally, so no connection is held between calls. Reads go through copyCursor2Device, which fills
 * a new object from the current row. Writes either replace a whole row or update chosen columns of
 * the row matching one user and MAC. Errors are printed and turned into null, an empty list or
 * false.
 */
package cn.nortevex.ldlogic.DataAccessLayer.Model.Device;

import android.content.ContentValues;
import android.content.Context;
import android.provider.BaseColumns;

import cn.nortevex.ldlogic.DataAccessLayer.Database.LLDatabaseHelper;

import com.tencent.wcdb.Cursor;
import com.tencent.wcdb.database.SQLiteDatabase;

import java.io.Serializable;
import java.util.ArrayList;

public class LLModelDevice implements Serializable {

    /**
     * Column-name constants shared by the create statement, queries and updates. BaseColumns adds
     * _ID, but the table created below has no such column.
     */
    public interface DeviceItemColumns extends BaseColumns {
        String deviceId = "deviceId";
        /**
         * Column for the fwVersion* fields; the column names and field names differ.
         */
        String versionMajor = "versionMajor";
        String versionMinor = "versionMinor";
        String versionTest = "versionTest";
        String hdVersionMajor = "hdVersionMajor";
        String hdVersionMinor = "hdVersionMinor";
        String chargeTime = "chargeTime";
        String electricQuantity = "electricQuantity";
        String isCharging = "isCharging";
        String name = "name";
        String standbyTime = "standbyTime";
        String type = "type";
        String serialnum = "serialnum";
        String isDefault = "isDefault";
        String userId = "userId";
        String mac = "mac";
    }

    public static final String TABLE_NAME_DEVICE_ITEM = "DeviceItem";

    /**
     * Because of the composite primary key, the same MAC under two users gives two rows, and
     * replace with an existing user/MAC pair overwrites that row. SQLite gives the vchar types
     * TEXT affinity and does not enforce their lengths.
     */
    public static final String CREATE_DEVICE_ITEM = "create table " + TABLE_NAME_DEVICE_ITEM + " ( "
            + DeviceItemColumns.deviceId + " vchar(36),"
            + DeviceItemColumns.userId + " vchar(36),"
            + DeviceItemColumns.versionMajor + " integer,"
            + DeviceItemColumns.versionMinor + " integer,"
            + DeviceItemColumns.versionTest + " integer,"
            + DeviceItemColumns.hdVersionMajor + " integer,"
            + DeviceItemColumns.hdVersionMinor + " integer,"
            + DeviceItemColumns.electricQuantity + " integer,"
            + DeviceItemColumns.isCharging + " integer,"
            + DeviceItemColumns.chargeTime + " integer,"
            + DeviceItemColumns.standbyTime + " integer,"
            + DeviceItemColumns.isDefault + " integer,"
            + DeviceItemColumns.mac + " vchar(32),"
            + DeviceItemColumns.name + " vchar(32),"
            + DeviceItemColumns.type + " vchar(32),"
            + DeviceItemColumns.serialnum + " vchar(32),"
            + "primary key (" + DeviceItemColumns.userId + "," + DeviceItemColumns.mac + ") "
            + ") ";


    /**
     * Not part of the key, so stored rows may hold null here.
     */
    public String deviceId = null;

    /**
     * Stored in the versionMajor column, not a column named after this field.
     */
    public int fwVersionMajor;

    public int fwVersionMinor;
    public int fwVersionTest;
    public int hdVersionMajor;
    public int hdVersionMinor;
    /**
     * Kept as long and read back with getLong, so values beyond int range survive a round trip.
     */
    public long chargeTime;
    public int electricQuantity;
    /**
     * Stored as an integer; copyCursor2Device reads any nonzero value as true.
     */
    public boolean isCharging;
    public boolean isDefault;
    public String name;
    public long standbyTime;
    public String type;
    /**
     * copyCursor2Device overwrites this default with the column value, which can be null.
     */
    public String serialnum = "";

    /**
     * userId and mac together form the row key; every update and delete selects on both, except
     * the flag-clearing updates, which select on userId alone.
     */
    public String userId;

    public String mac;


    public LLModelDevice() {

    }

    /**
     * Reads the cursor's current row by column name, so the cursor must be positioned on a row and
     * include every column, as the null projection and "select *" queries do. Integer flags become
     * booleans through != 0.
     */
    private static void copyCursor2Device(Cursor cursor, LLModelDevice item) {
        item.deviceId = cursor.getString(cursor.getColumnIndex(DeviceItemColumns.deviceId));
        item.userId = cursor.getString(cursor.getColumnIndex(DeviceItemColumns.userId));
        item.electricQuantity = cursor.getInt(cursor.getColumnIndex(DeviceItemColumns.electricQuantity));
        item.isCharging = cursor.getInt(cursor.getColumnIndex(DeviceItemColumns.isCharging)) != 0;
        item.chargeTime = cursor.getLong(cursor.getColumnIndex(DeviceItemColumns.chargeTime));
        item.standbyTime = cursor.getLong(cursor.getColumnIndex(DeviceItemColumns.standbyTime));
        item.isDefault = cursor.getInt(cursor.getColumnIndex(DeviceItemColumns.isDefault)) != 0;
        item.mac = cursor.getString(cursor.getColumnIndex(DeviceItemColumns.mac));
        item.name = cursor.getString(cursor.getColumnIndex(DeviceItemColumns.name));
        item.type = cursor.getString(cursor.getColumnIndex(DeviceItemColumns.type));
        item.serialnum = cursor.getString(cursor.getColumnIndex(DeviceItemColumns.serialnum));
        item.fwVersionMajor = cursor.getInt(cursor.getColumnIndex(DeviceItemColumns.versionMajor));
        item.fwVersionMinor = cursor.getInt(cursor.getColumnIndex(DeviceItemColumns.versionMinor));
        item.fwVersionTest = cursor.getInt(cursor.getColumnIndex(DeviceItemColumns.versionTest));
        item.hdVersionMajor = cursor.getInt(cursor.getColumnIndex(DeviceItemColumns.hdVersionMajor));
        item.hdVersionMinor = cursor.getInt(cursor.getColumnIndex(DeviceItemColumns.hdVersionMinor));
    }

    /**
     * Looks up one device by its full key; returns null when no row matches or an exception
     * occurs.
     */
    public static LLModelDevice getOne(Context context, String userId, String macAddress) {
        LLModelDevice rt = null;
        LLDatabaseHelper helper = new LLDatabaseHelper(context);
        SQLiteDatabase db = null;
        try {
            db = helper.getReadableDatabase();
            {
                // A null column list selects all columns, which copyCursor2Device needs.
                Cursor cs = db.query(TABLE_NAME_DEVICE_ITEM, null,
                        DeviceItemColumns.userId + " =? and " + DeviceItemColumns.mac + " =? ",
                        new String[]{userId, macAddress}, null, null, null);
                // The primary key allows at most one match, so the loop runs zero or one time.
                while (cs.moveToNext()) {
                    rt = new LLModelDevice();
                    copyCursor2Device(cs, rt);
                }
                cs.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null)
                db.close();
        }
        return rt;
    }

    /**
     * Returns the first row of this user whose default flag is set, or null when none is set or
     * the query fails.
     */
    public static LLModelDevice getDeviceDefault(Context context, String userId) {
        LLModelDevice device = null;
        LLDatabaseHelper helper = new LLDatabaseHelper(context);
        SQLiteDatabase db = null;
        try {
            // get the user's default device
            db = helper.getReadableDatabase();
            {
                StringBuilder sb = new StringBuilder();

                sb.append("select * from ");
                sb.append(TABLE_NAME_DEVICE_ITEM);

                sb.append(" where ");
                sb.append(DeviceItemColumns.userId);
                sb.append("=?");

                sb.append(" and ");
                sb.append(DeviceItemColumns.isDefault);
                // "<>0" matches any nonzero flag, mirroring the != 0 read; rows with a null flag
                // do not match, because a comparison with null is not true.
                sb.append("<>0");

                Cursor cs = db.rawQuery(sb.toString(), new String[]{userId});
                // Only the first matching row is used; with no ORDER BY, which row comes first is
                // not fixed if several are flagged.
                if (cs.moveToNext()) {
                    device = new LLModelDevice();
                    copyCursor2Device(cs, device);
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
        return device;
    }

    /**
     * Returns every row for the user in table order; the list is empty, never null, both when the
     * user has no rows and when the query fails.
     */
    public static ArrayList<LLModelDevice> getDevices(Context context, String userId) {
        ArrayList<LLModelDevice> devices = new ArrayList<LLModelDevice>();
        LLDatabaseHelper helper = new LLDatabaseHelper(context);
        SQLiteDatabase db = null;
        try {
            // get the user's device items
            db = helper.getReadableDatabase();
            {
                StringBuilder sb = new StringBuilder();

                sb.append("select * from ");
                sb.append(TABLE_NAME_DEVICE_ITEM);

                sb.append(" where ");
                sb.append(DeviceItemColumns.userId);
                sb.append("=?");

                Cursor cs = db.rawQuery(sb.toString(), new String[]{userId});
                while (cs.moveToNext()) {
                    LLModelDevice item = new LLModelDevice();
                    copyCursor2Device(cs, item);
                    devices.add(item);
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
        return devices;
    }

    /**
     * Makes one device the user's only default by clearing the flag on all the user's rows and
     * then setting it on the matching row. The order matters: reversed, the clear would also wipe
     * the new default. If the MAC matches no row, the user is left with no default and the method
     * still returns true.
     */
    public static boolean setDeviceDefault(Context context, String userId, String mac) {
        boolean rt = false;

        LLDatabaseHelper helper = new LLDatabaseHelper(context);
        SQLiteDatabase db = null;
        try {
            db = helper.getWritableDatabase();
            // Both updates share this transaction, so if the second one fails, the first is rolled
            // back and the previous default stays.
            db.beginTransaction();
            {
                {
                    String updateSql = "update " + TABLE_NAME_DEVICE_ITEM + " set "
                            + DeviceItemColumns.isDefault + "=0 "
                            + " where " + DeviceItemColumns.userId + "=?";
                    db.execSQL(updateSql, new Object[]{userId});
                }
                {
                    String updateSql = "update " + TABLE_NAME_DEVICE_ITEM + " set "
                            + DeviceItemColumns.isDefault + "=1 "
                            + " where " + DeviceItemColumns.userId + "=? "
                            + " and " + DeviceItemColumns.mac + "=?";
                    db.execSQL(updateSql, new Object[]{userId, mac});
                }
            }
            // Must be reached before endTransaction in finally, or the updates are rolled back.
            db.setTransactionSuccessful();
            rt = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.endTransaction();
                db.close();
            }
        }
        return rt;
    }

    /**
     * Changes only the type column of the user/MAC row; execSQL returns no row count, so true is
     * returned even when no row matched.
     */
    public static boolean setDeviceType(Context context, String userId, String mac, String type) {
        boolean rt = false;

        LLDatabaseHelper helper = new LLDatabaseHelper(context);
        SQLiteDatabase db = null;
        try {
            db = helper.getWritableDatabase();
            {
                String updateSql = "update " + TABLE_NAME_DEVICE_ITEM + " set "
                        + DeviceItemColumns.type + "=? "
                        + " where " + DeviceItemColumns.userId + "=? "
                        + " and " + DeviceItemColumns.mac + "=?";
                db.execSQL(updateSql, new Object[]{type, userId, mac});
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
     * Same pattern as setDeviceType, writing the serialnum column.
     */
    public static boolean setDeviceSerialNum(Context context, String userId, String mac, String serialnum) {
        boolean rt = false;

        LLDatabaseHelper helper = new LLDatabaseHelper(context);
        SQLiteDatabase db = null;
        try {
            db = helper.getWritableDatabase();
            {
                String updateSql = "update " + TABLE_NAME_DEVICE_ITEM + " set "
                        + DeviceItemColumns.serialnum + "=? "
                        + " where " + DeviceItemColumns.userId + "=? "
                        + " and " + DeviceItemColumns.mac + "=?";
                db.execSQL(updateSql, new Object[]{serialnum, userId, mac});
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
     * Same pattern as setDeviceType, writing the name column.
     */
    public static boolean setDeviceName(Context context, String userId, String mac, String name) {
        boolean rt = false;

        LLDatabaseHelper helper = new LLDatabaseHelper(context);
        SQLiteDatabase db = null;
        try {
            db = helper.getWritableDatabase();
            {
                String updateSql = "update " + TABLE_NAME_DEVICE_ITEM + " set "
                        + DeviceItemColumns.name + "=? "
                        + " where " + DeviceItemColumns.userId + "=? "
                        + " and " + DeviceItemColumns.mac + "=?";
                db.execSQL(updateSql, new Object[]{name, userId, mac});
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
     * Writes the five firmware and hardware version fields of item to the row keyed by item.userId
     * and item.mac; item's other fields are ignored.
     */
    public static boolean setDeviceVersion(Context context, LLModelDevice item) {
        boolean rt = false;

        LLDatabaseHelper helper = new LLDatabaseHelper(context);
        SQLiteDatabase db = null;
        try {
            db = helper.getWritableDatabase();
            {
                String updateSql = "update " + TABLE_NAME_DEVICE_ITEM + " set "
                        + DeviceItemColumns.versionMajor + "=?, "
                        + DeviceItemColumns.versionMinor + "=?,"
                        + DeviceItemColumns.versionTest + "=?,"
                        + DeviceItemColumns.hdVersionMajor + "=?,"
                        + DeviceItemColumns.hdVersionMinor + "=?"
                        + " where " + DeviceItemColumns.userId + "=? "
                        + " and " + DeviceItemColumns.mac + "=?";
                // The numbers are bound as text; the integer column affinity converts numeric text
                // back to integers, e.g. fwVersionMajor 2 becomes "2" and is stored as 2.
                String versionMajorString = String.valueOf(item.fwVersionMajor);
                String versionMinorString = String.valueOf(item.fwVersionMinor);
                String versionTestString = String.valueOf(item.fwVersionTest);
                String hdVersionMajorString = String.valueOf(item.hdVersionMajor);
                String hdVersionMinorString = String.valueOf(item.hdVersionMinor);

                db.execSQL(updateSql, new Object[]{versionMajorString, versionMinorString, versionTestString, hdVersionMajorString, hdVersionMinorString, item.userId, item.mac});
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
     * Stores bat in the electricQuantity column, bound as text and kept as an integer through
     * column affinity.
     */
    public static boolean setDeviceBat(Context context, String userId, String mac, int bat) {
        boolean rt = false;

        LLDatabaseHelper helper = new LLDatabaseHelper(context);
        SQLiteDatabase db = null;
        try {
            db = helper.getWritableDatabase();
            {
                String updateSql = "update " + TABLE_NAME_DEVICE_ITEM + " set "
                        + DeviceItemColumns.electricQuantity + "=? "
                        + " where " + DeviceItemColumns.userId + "=? "
                        + " and " + DeviceItemColumns.mac + "=?";
                db.execSQL(updateSql, new Object[]{String.valueOf(bat), userId, mac});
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
     * Removes the user/MAC row and returns true even if nothing matched; deleting the default row
     * leaves the user without a default.
     */
    public static boolean delete(Context context, String userId, String mac) {
        boolean rt = false;

        LLDatabaseHelper helper = new LLDatabaseHelper(context);
        SQLiteDatabase db = null;
        try {
            db = helper.getWritableDatabase();
            {
                db.delete(TABLE_NAME_DEVICE_ITEM, DeviceItemColumns.userId + "=? "
                                + " and " + DeviceItemColumns.mac + "=?",
                        new String[]{userId, mac});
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
     * Inserts item as a full row, or overwrites the row with the same user and MAC; every column
     * is taken from item. When item is marked default, the same transaction also clears the other
     * rows of that user.
     */
    public static boolean replace(Context context, LLModelDevice item) {
        boolean rt = false;

        LLDatabaseHelper helper = new LLDatabaseHelper(context);
        SQLiteDatabase db = null;
        try {
            db = helper.getWritableDatabase();
            db.beginTransaction();

            ContentValues values = new ContentValues();
            values.put(DeviceItemColumns.deviceId, item.deviceId);
            values.put(DeviceItemColumns.versionMajor, item.fwVersionMajor);
            values.put(DeviceItemColumns.versionMinor, item.fwVersionMinor);
            values.put(DeviceItemColumns.versionTest, item.fwVersionTest);
            values.put(DeviceItemColumns.hdVersionMajor, item.hdVersionMajor);
            values.put(DeviceItemColumns.hdVersionMinor, item.hdVersionMinor);
            values.put(DeviceItemColumns.chargeTime, item.chargeTime);
            values.put(DeviceItemColumns.electricQuantity, item.electricQuantity);
            // Boolean values are bound as 1 or 0, which copyCursor2Device reads back with != 0.
            values.put(DeviceItemColumns.isCharging, item.isCharging);
            values.put(DeviceItemColumns.name, item.name);
            values.put(DeviceItemColumns.standbyTime, item.standbyTime);
            values.put(DeviceItemColumns.type, item.type);
            values.put(DeviceItemColumns.serialnum, item.serialnum);
            values.put(DeviceItemColumns.isDefault, item.isDefault);
            values.put(DeviceItemColumns.userId, item.userId);
            values.put(DeviceItemColumns.mac, item.mac);

            // A SQLite replace deletes any row that conflicts on the primary key and then inserts
            // this one.
            db.replace(TABLE_NAME_DEVICE_ITEM, null, values);

            // Replacing this row does not touch the user's other rows, so an earlier default would
            // stay flagged; all flags are cleared and this row's flag is set again. When item is
            // not the default, the other rows keep their flags.
            if (item.isDefault) {
                values.clear();
                values.put(DeviceItemColumns.isDefault, false);
                db.update(TABLE_NAME_DEVICE_ITEM, values, DeviceItemColumns.userId + "=?", new String[]{item.userId});

                values.clear();
                values.put(DeviceItemColumns.isDefault, true);
                db.update(TABLE_NAME_DEVICE_ITEM, values, DeviceItemColumns.userId + "=? and " + DeviceItemColumns.mac + "=?", new String[]{item.userId, item.mac});
            }

            // Commits the replace and any flag changes together; on an exception, endTransaction
            // rolls all of them back.
            db.setTransactionSuccessful();
            rt = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.endTransaction();
                db.close();
            }
        }
        return rt;
    }
}
