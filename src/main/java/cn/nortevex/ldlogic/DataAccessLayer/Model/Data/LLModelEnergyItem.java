/*
 * Stores the three energy values produced for an ECG item (g_no, g_o, f_o) in the EnergyItem table
 * and reads them back per user. insertEnergyItem copies an LLEcgEnergyResult into a new row tagged
 * with the currently logged-in user and a fresh random id. getUserEnergyItems returns that user's
 * rows newest first, filling each instance through copyCursor2EnergyItem. Field names and column
 * names differ for the energy values (g_no is stored as gno, and so on), so the column constants
 * are the only link between the two. Both database methods open their own connection and close it
 * before returning.
 */
package cn.nortevex.ldlogic.DataAccessLayer.Model.Data;

import android.content.ContentValues;
import android.content.Context;
import android.provider.BaseColumns;

import cn.nortevex.ldlogic.BusinessLogicLayer.EcgLib.LLEcgEnergyResult;
import cn.nortevex.ldlogic.DataAccessLayer.Database.LLDatabaseHelper;
import cn.nortevex.ldlogic.DataAccessLayer.Model.User.LLModelLogin;

import com.tencent.wcdb.Cursor;
import com.tencent.wcdb.database.SQLiteDatabase;

import java.util.ArrayList;
import java.util.UUID;

public class LLModelEnergyItem {
    public String energyItemId;
    public String userId;
    public String ecgItemId;
    public long dateStart;
    public long dateEnd;
    public float g_no;
    public float g_o;
    public float f_o;

    public final static String TABLE_NAME_ENERGY_ITEM = "EnergyItem";
    /**
     * The three energy columns are declared double, but the fields are floats, so values are float
     * precision on the way in and on the way back.
     */
    public static final String CREATE_ENERGY_ITEM = "create table if not exists " + TABLE_NAME_ENERGY_ITEM + " ( "
            + EnergyItemColumns._ID + " integer primary key autoincrement,"
            + EnergyItemColumns.userId + " vchar(36),"
            + EnergyItemColumns.ecgItemId + " vchar(36),"
            + EnergyItemColumns.energyItemId + " vchar(36),"
            + EnergyItemColumns.dateStart + " integer,"
            + EnergyItemColumns.dateEnd + " integer,"
            + EnergyItemColumns.gno + " double,"
            + EnergyItemColumns.go + " double,"
            + EnergyItemColumns.fo + " double"
            + " ) ";


    /**
     * gno, go and fo are the stored names of g_no, g_o and f_o.
     */
    public interface EnergyItemColumns extends BaseColumns {
        public static final String userId = "userId";
        public static final String ecgItemId = "ecgItemId";
        public static final String energyItemId = "energyItemId";
        public static final String dateStart = "dateStart";
        public static final String dateEnd = "dateEnd";
        public static final String gno = "gno";
        public static final String go = "go";
        public static final String fo = "fo";
    }

    /**
     * The user id comes from the current login, not from ecgItem, while the dates come from the
     * caller. Every call inserts a new row, so calling twice for the same ECG item leaves two rows
     * with different energyItemId. Any exception is printed and swallowed, and the caller gets no
     * sign of failure.
     */
    public static void insertEnergyItem(Context context, LLEcgEnergyResult energyResult, LLModelEcgItem ecgItem, long dateStart, long dateEnd) {
        ContentValues values = new ContentValues();
        String userId = LLModelLogin.getCurLoginUserId(context);
        values.put(LLModelEnergyItem.EnergyItemColumns.userId, userId);
        values.put(LLModelEnergyItem.EnergyItemColumns.ecgItemId, ecgItem.ecgItemId);
        // A new random UUID string, 36 characters, fits the vchar(36) column and identifies this
        // row.
        values.put(LLModelEnergyItem.EnergyItemColumns.energyItemId, UUID.randomUUID().toString());
        values.put(LLModelEnergyItem.EnergyItemColumns.dateStart, dateStart);
        values.put(LLModelEnergyItem.EnergyItemColumns.dateEnd, dateEnd);
        values.put(LLModelEnergyItem.EnergyItemColumns.gno, energyResult.g_no);
        values.put(LLModelEnergyItem.EnergyItemColumns.go, energyResult.g_o);
        values.put(LLModelEnergyItem.EnergyItemColumns.fo, energyResult.f_o);
        LLDatabaseHelper dbHelper = new LLDatabaseHelper(context);
        SQLiteDatabase db = null;
        try {
            db = dbHelper.getWritableDatabase();
            db.insert(LLModelEnergyItem.TABLE_NAME_ENERGY_ITEM, null, values);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null)
                db.close();
        }
    }


    /**
     * Ordered by dateStart descending, newest first, unlike the ascending order used for
     * sub-health results; an empty list means no rows or a failed query.
     */
    public static ArrayList<LLModelEnergyItem> getUserEnergyItems(Context context, String userId) {
        ArrayList<LLModelEnergyItem> result = new ArrayList<LLModelEnergyItem>();
        LLDatabaseHelper dbHelper = new LLDatabaseHelper(context);
        SQLiteDatabase db = null;
        try {
            db = dbHelper.getReadableDatabase();
            String sql = "select * from " + TABLE_NAME_ENERGY_ITEM + " where " + LLModelEnergyItem.EnergyItemColumns.userId + "=? order by " + LLModelEnergyItem.EnergyItemColumns.dateStart + " desc";
            Cursor cursor = db.rawQuery(sql, new String[]{userId});
            while (cursor.moveToNext()) {
                LLModelEnergyItem energyItem = new LLModelEnergyItem();
                copyCursor2EnergyItem(cursor, energyItem);
                result.add(energyItem);
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null)
                db.close();
        }
        return result;
    }

    /**
     * Reads by column name, so it must stay in step with EnergyItemColumns; _ID is not copied.
     */
    private static void copyCursor2EnergyItem(Cursor cursor, LLModelEnergyItem result) {
        result.userId = cursor.getString(cursor.getColumnIndex(LLModelEnergyItem.EnergyItemColumns.userId));
        result.ecgItemId = cursor.getString(cursor.getColumnIndex(LLModelEnergyItem.EnergyItemColumns.ecgItemId));
        result.energyItemId = cursor.getString(cursor.getColumnIndex(LLModelEnergyItem.EnergyItemColumns.energyItemId));
        result.dateStart = cursor.getLong(cursor.getColumnIndex(LLModelEnergyItem.EnergyItemColumns.dateStart));
        result.dateEnd = cursor.getLong(cursor.getColumnIndex(LLModelEnergyItem.EnergyItemColumns.dateEnd));
        result.g_no = cursor.getFloat(cursor.getColumnIndex(LLModelEnergyItem.EnergyItemColumns.gno));
        result.g_o = cursor.getFloat(cursor.getColumnIndex(LLModelEnergyItem.EnergyItemColumns.go));
        result.f_o = cursor.getFloat(cursor.getColumnIndex(LLModelEnergyItem.EnergyItemColumns.fo));
    }
}
