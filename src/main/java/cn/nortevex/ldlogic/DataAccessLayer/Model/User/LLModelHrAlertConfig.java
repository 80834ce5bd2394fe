/*
 * Holds one user's heart-rate alert settings and stores them as a single row per user in an SQLite
 * table keyed by userId. CREATE_HR_ALERT_CONFIG builds that table from the column-name constants,
 * so a field, its column constant and the create statement must change together. getHrAlertConfig
 * reads the row into a fresh object; when no row exists, it writes the all-zero, all-false
 * defaults through setHrAlertConfig. setHrAlertConfig writes every field with a replace, so saving
 * an edited object overwrites that user's earlier row. Each method opens the database through its
 * own LLDatabaseHelper and closes it before returning.
 */
package cn.nortevex.ldlogic.DataAccessLayer.Model.User;

import android.content.ContentValues;
import android.content.Context;
import android.provider.BaseColumns;

import cn.nortevex.ldlogic.DataAccessLayer.Database.LLDatabaseHelper;

import com.tencent.wcdb.Cursor;
import com.tencent.wcdb.database.SQLiteDatabase;

import java.io.Serializable;

public class LLModelHrAlertConfig implements Serializable {

    /**
     * Device vibration counts default to zero and are stored as plain integer columns.
     */
    public int deviceShakeTimesPerGroupAerobicEnhance = 0;
    public int deviceShakeTimesPerGroupAnaerobic = 0;
    public int deviceShakeGroupPerMinAerobicEnhance = 0;
    public int deviceShakeGroupPerHalfMinAnaerobic = 0;

    /**
     * These boolean switches are written as integers and read back as true for any nonzero value.
     */
    public boolean phoneSoundAnaerobic = false;
    public boolean phoneShakeAnaerobic = false;

    public boolean phoneSoundAerobicEnhance = false;
    public boolean phoneShakeAerobicEnhance = false;

    public boolean hrAlertEnableDevice = false;
    public boolean hrAlertEnablePhone = false;

    /**
     * This is the table's primary key. It must be set before setHrAlertConfig, because replace
     * finds the existing row through it.
     */
    public String userId;

    /**
     * Each column name equals its field name. BaseColumns also brings in _ID and _COUNT, but the
     * create statement declares no _id column.
     */
    public interface HrAlertConfigColumns extends BaseColumns {

        String deviceShakeGroupPerHalfMinAnaerobic = "deviceShakeGroupPerHalfMinAnaerobic";
        String deviceShakeGroupPerMinAerobicEnhance = "deviceShakeGroupPerMinAerobicEnhance";
        String deviceShakeTimesPerGroupAerobicEnhance = "deviceShakeTimesPerGroupAerobicEnhance";
        String deviceShakeTimesPerGroupAnaerobic = "deviceShakeTimesPerGroupAnaerobic";
        String phoneShakeAerobicEnhance = "phoneShakeAerobicEnhance";
        String phoneShakeAnaerobic = "phoneShakeAnaerobic";
        String phoneSoundAerobicEnhance = "phoneSoundAerobicEnhance";
        String phoneSoundAnaerobic = "phoneSoundAnaerobic";
        String hrAlertEnableDevice = "hrAlertEnableDevice";
        String hrAlertEnablePhone = "hrAlertEnablePhone";
        String userId = "userId";
    }

    public static final String TABLE_NAME_HR_ALERT_CONFIG = "HrAlertConfig";
    /**
     * Every column except userId is an integer, booleans included. Declaring userId as a text
     * primary key allows at most one row per user.
     */
    public static final String CREATE_HR_ALERT_CONFIG = "create table " +
            TABLE_NAME_HR_ALERT_CONFIG + " ( " +
            LLModelHrAlertConfig.HrAlertConfigColumns.userId + " text primary key, " +
            LLModelHrAlertConfig.HrAlertConfigColumns.deviceShakeGroupPerHalfMinAnaerobic + " integer, " +
            LLModelHrAlertConfig.HrAlertConfigColumns.deviceShakeTimesPerGroupAnaerobic+ " integer, " +
            LLModelHrAlertConfig.HrAlertConfigColumns.deviceShakeGroupPerMinAerobicEnhance + " integer, " +
            LLModelHrAlertConfig.HrAlertConfigColumns.deviceShakeTimesPerGroupAerobicEnhance + " integer, " +
            LLModelHrAlertConfig.HrAlertConfigColumns.phoneSoundAnaerobic + " integer, " +
            LLModelHrAlertConfig.HrAlertConfigColumns.phoneShakeAnaerobic+ " integer, " +
            LLModelHrAlertConfig.HrAlertConfigColumns.phoneSoundAerobicEnhance + " integer, " +
            LLModelHrAlertConfig.HrAlertConfigColumns.phoneShakeAerobicEnhance + " integer, " +
            LLModelHrAlertConfig.HrAlertConfigColumns.hrAlertEnableDevice + " integer, " +
            LLModelHrAlertConfig.HrAlertConfigColumns.hrAlertEnablePhone + " integer " +
            " ) ";

    /**
     * Always returns a non-null object whose userId is the argument. If a database error occurs,
     * the defaults are returned as they stand and the exception is only printed.
     */
    public static LLModelHrAlertConfig getHrAlertConfig(Context ctx, String userId) {

        LLModelHrAlertConfig hrAlertConfig = new LLModelHrAlertConfig();
        hrAlertConfig.userId = userId;
        LLDatabaseHelper helper = new LLDatabaseHelper(ctx);
        SQLiteDatabase db = null;

        try {
            db = helper.getReadableDatabase();
            // userId is passed as a bound argument rather than spliced into the SQL. Because
            // userId is the primary key, at most one row can match.
            Cursor cursorResult = db.query(TABLE_NAME_HR_ALERT_CONFIG, null, LLModelHrAlertConfig.HrAlertConfigColumns.userId + "=?", new String[]{userId}, null, null, null);
            // On a fresh cursor, moveToNext moves to the first row, so this reads the single
            // matching row when there is one.
            if (cursorResult.moveToNext()) {
                // Flags come back as ints and become booleans by comparison with zero, so a stored
                // 1 gives true and 0 gives false.
                hrAlertConfig.hrAlertEnablePhone = cursorResult.getInt(cursorResult.getColumnIndex(LLModelHrAlertConfig.HrAlertConfigColumns.hrAlertEnablePhone)) != 0;
                hrAlertConfig.hrAlertEnableDevice = cursorResult.getInt(cursorResult.getColumnIndex(LLModelHrAlertConfig.HrAlertConfigColumns.hrAlertEnableDevice)) != 0;
                hrAlertConfig.phoneShakeAerobicEnhance = cursorResult.getInt(cursorResult.getColumnIndex(LLModelHrAlertConfig.HrAlertConfigColumns.phoneShakeAerobicEnhance)) != 0;
                hrAlertConfig.phoneShakeAnaerobic = cursorResult.getInt(cursorResult.getColumnIndex(LLModelHrAlertConfig.HrAlertConfigColumns.phoneShakeAnaerobic)) != 0;
                hrAlertConfig.phoneSoundAerobicEnhance = cursorResult.getInt(cursorResult.getColumnIndex(LLModelHrAlertConfig.HrAlertConfigColumns.phoneSoundAerobicEnhance)) != 0;
                hrAlertConfig.phoneSoundAnaerobic = cursorResult.getInt(cursorResult.getColumnIndex(LLModelHrAlertConfig.HrAlertConfigColumns.phoneSoundAnaerobic)) != 0;

                // Counts are copied as stored, with no range check.
                hrAlertConfig.deviceShakeGroupPerHalfMinAnaerobic = cursorResult.getInt(cursorResult.getColumnIndex(LLModelHrAlertConfig.HrAlertConfigColumns.deviceShakeGroupPerHalfMinAnaerobic));
                hrAlertConfig.deviceShakeGroupPerMinAerobicEnhance = cursorResult.getInt(cursorResult.getColumnIndex(LLModelHrAlertConfig.HrAlertConfigColumns.deviceShakeGroupPerMinAerobicEnhance));
                hrAlertConfig.deviceShakeTimesPerGroupAnaerobic = cursorResult.getInt(cursorResult.getColumnIndex(LLModelHrAlertConfig.HrAlertConfigColumns.deviceShakeTimesPerGroupAnaerobic));
                hrAlertConfig.deviceShakeTimesPerGroupAerobicEnhance = cursorResult.getInt(cursorResult.getColumnIndex(LLModelHrAlertConfig.HrAlertConfigColumns.deviceShakeTimesPerGroupAerobicEnhance));
            } else {
                // No stored config yet: persist the defaults for this user
                LLModelHrAlertConfig.setHrAlertConfig(ctx, hrAlertConfig);
            }
            cursorResult.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
            }
        }
        return hrAlertConfig;
    }

    /**
     * Writes all eleven fields as one row. Returns true unless replace reports -1 or an exception
     * is thrown.
     */
    public static boolean setHrAlertConfig(Context ctx, LLModelHrAlertConfig hrAlertConfig) {

        LLDatabaseHelper helper = new LLDatabaseHelper(ctx);
        SQLiteDatabase db = null;
        boolean isSuccess = false;
        try {
            db = helper.getWritableDatabase();
            ContentValues value = new ContentValues();

            // Every field is written on each call, so a caller must load the current row first to
            // change only one setting.
            value.put(LLModelHrAlertConfig.HrAlertConfigColumns.deviceShakeGroupPerHalfMinAnaerobic, hrAlertConfig.deviceShakeGroupPerHalfMinAnaerobic);
            value.put(LLModelHrAlertConfig.HrAlertConfigColumns.deviceShakeGroupPerMinAerobicEnhance, hrAlertConfig.deviceShakeGroupPerMinAerobicEnhance);
            value.put(LLModelHrAlertConfig.HrAlertConfigColumns.deviceShakeTimesPerGroupAerobicEnhance, hrAlertConfig.deviceShakeTimesPerGroupAerobicEnhance);
            value.put(LLModelHrAlertConfig.HrAlertConfigColumns.deviceShakeTimesPerGroupAnaerobic, hrAlertConfig.deviceShakeTimesPerGroupAnaerobic);

            value.put(LLModelHrAlertConfig.HrAlertConfigColumns.phoneShakeAerobicEnhance, hrAlertConfig.phoneShakeAerobicEnhance);
            value.put(LLModelHrAlertConfig.HrAlertConfigColumns.phoneShakeAnaerobic, hrAlertConfig.phoneShakeAnaerobic);
            value.put(LLModelHrAlertConfig.HrAlertConfigColumns.phoneSoundAerobicEnhance, hrAlertConfig.phoneSoundAerobicEnhance);
            value.put(LLModelHrAlertConfig.HrAlertConfigColumns.phoneSoundAnaerobic, hrAlertConfig.phoneSoundAnaerobic);

            value.put(LLModelHrAlertConfig.HrAlertConfigColumns.hrAlertEnableDevice, hrAlertConfig.hrAlertEnableDevice);
            value.put(LLModelHrAlertConfig.HrAlertConfigColumns.hrAlertEnablePhone, hrAlertConfig.hrAlertEnablePhone);

            value.put(LLModelHrAlertConfig.HrAlertConfigColumns.userId, hrAlertConfig.userId);
            // replace performs an insert-or-replace and returns the new row id, or -1 on failure,
            // which is what isSuccess tests. An existing row with the same userId is removed and
            // re-inserted rather than duplicated.
            long result = db.replace(TABLE_NAME_HR_ALERT_CONFIG, null, value);
            isSuccess = (result != -1);

        } catch (Exception e) {
            // Errors are only printed, so the caller sees just the false result.
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
            }
        }

        return isSuccess;
    }
}
