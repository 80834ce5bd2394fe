/*
 * Stores one user's heart-rate zone settings, an auto-calculate flag plus anaerobic and
 * aerobic-enhance values, as a row in an SQLite table keyed by userId. getHrAera overwrites the
 * field defaults with the stored row when one exists, and setHrArea writes the whole object back
 * with a replace.
 */
package cn.nortevex.ldlogic.DataAccessLayer.Model.User;

import android.content.ContentValues;
import android.content.Context;
import android.provider.BaseColumns;

import cn.nortevex.ldlogic.DataAccessLayer.Database.LLDatabaseHelper;

import com.tencent.wcdb.Cursor;
import com.tencent.wcdb.database.SQLiteDatabase;

public class LLModelMAFHrArea {

    public interface UserMAFInfoColumns extends BaseColumns {
        String userId = "userId";
        String isAutoCal = "isAutoCal";
        String anaerobic = "anaerobic";
        String aerobicEnhance = "aerobicEnhance";
    }

    /**
     * These defaults are returned when no row exists. Unlike the alert config, a missing row is
     * not written back here.
     */
    public String userId = "";
    public boolean isAutoCal = true;
    public int anaerobic = 145;
    public int aerobicEnhance = 135;

    public static final String TABLE_NAME_USER_MAF_INFO = "UserMAFInfo";
    public static final String CREATE_USER_MAF_INFO = "create table "  +
            LLModelMAFHrArea.TABLE_NAME_USER_MAF_INFO + " ( " +
            UserMAFInfoColumns.userId  + " text primary key, " +
            UserMAFInfoColumns.isAutoCal  + " integer, " +
            UserMAFInfoColumns.anaerobic  + " integer, " +
            UserMAFInfoColumns.aerobicEnhance + " integer " +
            " ) ";

    /**
     * Never returns null. When no row matches or an error occurs, the object keeps its defaults,
     * with userId set to the argument.
     */
    public static LLModelMAFHrArea getHrAera(Context ctx, String userId)
    {

        LLModelMAFHrArea hrAera = new LLModelMAFHrArea();
        hrAera.userId = userId;
        LLDatabaseHelper helper = new LLDatabaseHelper(ctx);
        SQLiteDatabase db = null;

        try {

            db = helper.getReadableDatabase();

            Cursor cursorResult = db.query(TABLE_NAME_USER_MAF_INFO, null, UserMAFInfoColumns.userId + "=?", new String[]{userId}, null, null, null);
            if (cursorResult.moveToNext()) {

                // On a match, the stored userId overwrites the field with the same value, because
                // the query selected on it.
                hrAera.userId = cursorResult.getString(cursorResult.getColumnIndex(UserMAFInfoColumns.userId));
                hrAera.isAutoCal = cursorResult.getInt(cursorResult.getColumnIndex(UserMAFInfoColumns.isAutoCal)) != 0;
                hrAera.aerobicEnhance = cursorResult.getInt(cursorResult.getColumnIndex(UserMAFInfoColumns.aerobicEnhance));
                hrAera.anaerobic = cursorResult.getInt(cursorResult.getColumnIndex(UserMAFInfoColumns.anaerobic));
            }
            cursorResult.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
            }
        }
        return hrAera;
    }

    public static boolean setHrArea(Context ctx, LLModelMAFHrArea hrArea)
    {
        LLDatabaseHelper helper = new LLDatabaseHelper(ctx);
        SQLiteDatabase db = null;
        boolean isSuccess = false;
        try {
            db = helper.getWritableDatabase();
            ContentValues value = new ContentValues();

            value.put(UserMAFInfoColumns.userId, hrArea.userId);
            // The boolean is stored in an integer column and read back as true for any nonzero
            // value.
            value.put(UserMAFInfoColumns.isAutoCal, hrArea.isAutoCal);
            value.put(UserMAFInfoColumns.anaerobic, hrArea.anaerobic);
            value.put(UserMAFInfoColumns.aerobicEnhance, hrArea.aerobicEnhance);

            // Replaces any row with the same userId. A result of -1, or any exception, makes the
            // method return false.
            long result = db.replace(TABLE_NAME_USER_MAF_INFO, null, value);
            isSuccess = result != -1;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
            }
        }

        return isSuccess;
    }

}
