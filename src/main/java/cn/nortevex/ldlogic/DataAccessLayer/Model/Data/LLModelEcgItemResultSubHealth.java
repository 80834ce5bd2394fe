/*
 * Holds one stored sub-health result: a pressure score, a recuperability score and a set of
 * spectral and variability values for one ECG item of one user. It defines the ResultSubHealth
 * table and reads a user's rows into instances through copyCursor2ResultSubHealth. It also maps
 * the two scores onto one of four localized summary strings. getUserSubHealthItems opens its own
 * database connection and closes it before returning, so callers never hold a connection.
 * getSumForResultSubHealth reads only scorePressure and scoreRecuperability, so it works on any
 * instance where those two fields are set.
 */
package cn.nortevex.ldlogic.DataAccessLayer.Model.Data;

import android.content.Context;
import android.provider.BaseColumns;

import cn.nortevex.ldlogic.DataAccessLayer.Database.LLDatabaseHelper;
import cn.nortevex.ldlogic.R;

import com.tencent.wcdb.Cursor;
import com.tencent.wcdb.database.SQLiteDatabase;

import java.util.ArrayList;

//亚健康结果
public class LLModelEcgItemResultSubHealth {

    public String resultId;
    public String ecgItemId;
    public String userId;
    public long dateStart;
    public long dateEnd;
    public int scorePressure;
    public int scoreRecuperability;//状态评分
    public double tp;
    public double hf;
    public double lf;
    public double vlf;
    public double ulf;
    public double sdnn;
    public double ratioLfHf;

    /**
     * Column names equal the field names; the create statement and copyCursor2ResultSubHealth both
     * use these constants, so renaming a column means changing it here and nowhere else.
     */
    public interface ResultSubHealthColumns extends BaseColumns {
        public static final String ecgItemId = "ecgItemId";
        public static final String resultId = "resultId";
        public static final String userId = "userId";
        public static final String dateStart = "dateStart";
        public static final String dateEnd = "dateEnd";
        public static final String scorePressure = "scorePressure";
        public static final String scoreRecuperability = "scoreRecuperability";
        public static final String tp = "tp";
        public static final String hf = "hf";
        public static final String lf = "lf";
        public static final String vlf = "vlf";
        public static final String ulf = "ulf";
        public static final String sdnn = "sdnn";
        public static final String ratioLfHf = "ratioLfHf";
    }

    public final static String TABLE_NAME_RESULT_SUBHEALTH = "ResultSubHealth";

    /**
     * The autoincrement _ID row key is never copied into an instance; ids are text up to 36
     * characters, dates are integer columns and read back with getLong.
     */
    public final static String CREATE_RESULT_SUBHEALTH = "create table if not exists " + TABLE_NAME_RESULT_SUBHEALTH + " ( "
            + LLModelEcgItemResultSubHealth.ResultSubHealthColumns._ID + " integer primary key autoincrement,"
            + ResultSubHealthColumns.ecgItemId + " vchar(36),"
            + ResultSubHealthColumns.resultId + " vchar(36),"
            + ResultSubHealthColumns.userId + " vchar(36),"
            + ResultSubHealthColumns.dateStart + " integer,"
            + ResultSubHealthColumns.dateEnd + " integer,"
            + ResultSubHealthColumns.scorePressure + " integer,"
            + ResultSubHealthColumns.scoreRecuperability + " integer,"
            + ResultSubHealthColumns.tp + " double,"
            + ResultSubHealthColumns.hf + " double,"
            + ResultSubHealthColumns.lf + " double,"
            + ResultSubHealthColumns.vlf + " double,"
            + ResultSubHealthColumns.ulf + " double,"
            + ResultSubHealthColumns.sdnn + " double,"
            + ResultSubHealthColumns.ratioLfHf + " double "
            + " ) ";

    /**
     * Returns the user's rows in ascending dateStart order; with no matching rows, or if any
     * exception is thrown, the list comes back empty or partly filled rather than null.
     */
    public static ArrayList<LLModelEcgItemResultSubHealth> getUserSubHealthItems(Context context, String userId) {
        ArrayList<LLModelEcgItemResultSubHealth> result = new ArrayList<LLModelEcgItemResultSubHealth>();
        LLDatabaseHelper dbHelper = new LLDatabaseHelper(context);
        SQLiteDatabase db = null;
        try {
            db = dbHelper.getReadableDatabase();
            // The user id is bound through the ? placeholder instead of being concatenated into
            // the SQL text.
            String sql = "select * from " + TABLE_NAME_RESULT_SUBHEALTH + " where " + LLModelEcgItemResultSubHealth.ResultSubHealthColumns.userId + " =? order by " + LLModelEcgItemResultSubHealth.ResultSubHealthColumns.dateStart;
            Cursor cursor = db.rawQuery(sql, new String[]{userId});
            while (cursor.moveToNext()) {
                LLModelEcgItemResultSubHealth resultSubHealth = new LLModelEcgItemResultSubHealth();
                copyCursor2ResultSubHealth(cursor, resultSubHealth);
                result.add(resultSubHealth);
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closing in finally releases the connection whether or not the query threw.
            if (db != null)
                db.close();
        }
        return result;
    }

    /**
     * Columns are looked up by name, so the column order produced by select * does not matter; the
     * cursor must already be positioned on a row.
     */
    public static void copyCursor2ResultSubHealth(Cursor cursor, LLModelEcgItemResultSubHealth result) {
        //copy
        result.ecgItemId = cursor.getString(cursor.getColumnIndex(ResultSubHealthColumns.ecgItemId));
        result.userId = cursor.getString(cursor.getColumnIndex(ResultSubHealthColumns.userId));
        result.resultId = cursor.getString(cursor.getColumnIndex(ResultSubHealthColumns.resultId));
        result.dateStart = cursor.getLong(cursor.getColumnIndex(ResultSubHealthColumns.dateStart));
        result.dateEnd = cursor.getLong(cursor.getColumnIndex(ResultSubHealthColumns.dateEnd));
        result.tp = cursor.getDouble(cursor.getColumnIndex(ResultSubHealthColumns.tp));
        result.hf = cursor.getDouble(cursor.getColumnIndex(ResultSubHealthColumns.hf));
        result.lf = cursor.getDouble(cursor.getColumnIndex(ResultSubHealthColumns.lf));
        result.vlf = cursor.getDouble(cursor.getColumnIndex(ResultSubHealthColumns.vlf));
        result.ulf = cursor.getDouble(cursor.getColumnIndex(ResultSubHealthColumns.ulf));
        result.sdnn = cursor.getDouble(cursor.getColumnIndex(ResultSubHealthColumns.sdnn));
        result.ratioLfHf = cursor.getDouble(cursor.getColumnIndex(ResultSubHealthColumns.ratioLfHf));

        result.scorePressure = cursor.getInt(cursor.getColumnIndex(ResultSubHealthColumns.scorePressure));
        result.scoreRecuperability = cursor.getInt(cursor.getColumnIndex(ResultSubHealthColumns.scoreRecuperability));
    }

    /**
     * Branch order decides overlapping cases: pressure 75 gives Level1 whatever the
     * recuperability; pressure 55 with recuperability 40 gives Level1, with 60 gives Level4, and
     * with 80 falls through to Level3; pressure 40 with recuperability 75 gives Level2, and with
     * 60 gives Level3.
     */
    public static String getSumForResultSubHealth(Context context, LLModelEcgItemResultSubHealth subHealthResult) {
        String sum = "";
        if (subHealthResult.scorePressure >= 70 || (subHealthResult.scorePressure >= 50 && subHealthResult.scoreRecuperability < 50))//1
        {
            sum = context.getResources().getString(R.string.LLPersistenceDataManager_Pressure_Level1);
        } else if (subHealthResult.scorePressure >= 50 && subHealthResult.scoreRecuperability >= 50 && subHealthResult.scoreRecuperability < 70)//4
        {
            sum = context.getResources().getString(R.string.LLPersistenceDataManager_Pressure_Level4);
        } else if (subHealthResult.scorePressure < 50 && subHealthResult.scoreRecuperability >= 70)//2
        {
            sum = context.getResources().getString(R.string.LLPersistenceDataManager_Pressure_Level2);
        } else //3
        {
            sum = context.getResources().getString(R.string.LLPersistenceDataManager_Pressure_Level3);
        }
        return sum;
    }
}
