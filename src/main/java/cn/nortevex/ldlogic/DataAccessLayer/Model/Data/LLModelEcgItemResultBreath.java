/*
 * Stores a breathing summary for an ECG analysis result in the ResultBreath table and reads it
 * back for an ECG item. Writes are keyed on resultId, updating every matching row or inserting a
 * new one. Reads look up by ecgItemId and return only the first matching row. Each public method
 * opens its own database through LLDatabaseHelper and closes it in a finally block, so calls share
 * no connection.
 */
package cn.nortevex.ldlogic.DataAccessLayer.Model.Data;

import android.content.ContentValues;
import android.content.Context;
import android.provider.BaseColumns;

import cn.nortevex.ldlogic.DataAccessLayer.Database.LLDatabaseHelper;

import com.tencent.wcdb.Cursor;
import com.tencent.wcdb.database.SQLiteDatabase;

public class LLModelEcgItemResultBreath {
    public static final String TABLE_NAME_RESULT_BREATH = "ResultBreath";

    public interface ResultBreathColumns extends BaseColumns {
        String ecgItemId = "ecgItemId";
        String resultId= "resultId";
        String breathMean = "breathMean";
        String breathMax= "breathMax";
        String breathMaxIndex= "breathMaxIndex";
        String breathMin= "breathMin";
        String breathMinIndex= "breathMinIndex";
        String breathTypeMean= "breathTypeMean";
    }

    public static final String CREATE_RESULT_BREATH = "create table if not exists "+TABLE_NAME_RESULT_BREATH+" ( "+
            BaseColumns._ID+" integer primary key autoincrement,"+
            ResultBreathColumns.ecgItemId +" vchar(36),"+
            ResultBreathColumns.resultId +" vchar(36),"+
            ResultBreathColumns.breathMean +" integer,"+
            ResultBreathColumns.breathMax +" integer,"+
            ResultBreathColumns.breathMaxIndex +" integer,"+
            ResultBreathColumns.breathMin +" integer,"+
            ResultBreathColumns.breathMinIndex +" integer,"+
            ResultBreathColumns.breathTypeMean +" integer  "+
            ") ";

    public String ecgItemId;
    public String resultId;
    public int breathMean;
    public int breathMax;
    public int breathMaxIndex;
    public int breathMin;
    public int breathMinIndex;
    public int breathTypeMean;

    /**
     * Codes stored in breathTypeMean.
     */
    public final static int LLBreathTypeNormal = 0;
    public final static int LLBreathTypeQuick = 1;
    public final static int LLBreathTypeSlow = 2;

    /**
     * Returns the first row whose ecgItemId matches, or null when none matches or an exception is
     * thrown while querying. getReadableDatabase is called before the try, so a failure to open
     * the database reaches the caller instead.
     */
    public static LLModelEcgItemResultBreath getResultBreathForEcgItem(Context context, String ecgItemId)
    {
        LLModelEcgItemResultBreath resultBreath = null;
        LLDatabaseHelper dbH = new LLDatabaseHelper(context);
        SQLiteDatabase db = dbH.getReadableDatabase();
        try {

            String sql = "select * from "+LLModelEcgItemResultBreath.TABLE_NAME_RESULT_BREATH+" where ecgItemId =? ";
            Cursor cursor = db.rawQuery(sql, new String[]{ecgItemId});
            // Only the first row is read; further rows with the same ecgItemId are ignored.
            if(cursor.moveToNext()) {
                resultBreath = new LLModelEcgItemResultBreath();
                copyCursor2ResultBreath(cursor,resultBreath);
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            if (db!=null){
                db.close();
            }
        }

        return resultBreath;
    }

    /**
     * Expects the cursor to sit on a row that holds every breath column; _id is not copied.
     */
    private static void copyCursor2ResultBreath(Cursor cursor,LLModelEcgItemResultBreath resultBreath){
        resultBreath.ecgItemId = cursor.getString(cursor.getColumnIndex(ResultBreathColumns.ecgItemId));
        resultBreath.resultId= cursor.getString(cursor.getColumnIndex(ResultBreathColumns.resultId));
        resultBreath.breathMean = cursor.getInt(cursor.getColumnIndex(ResultBreathColumns.breathMean));
        resultBreath.breathMax= cursor.getInt(cursor.getColumnIndex(ResultBreathColumns.breathMax));
        resultBreath.breathMaxIndex= cursor.getInt(cursor.getColumnIndex(ResultBreathColumns.breathMaxIndex));
        resultBreath.breathMin= cursor.getInt(cursor.getColumnIndex(ResultBreathColumns.breathMin));
        resultBreath.breathMinIndex= cursor.getInt(cursor.getColumnIndex(ResultBreathColumns.breathMinIndex));
        resultBreath.breathTypeMean = cursor.getInt(cursor.getColumnIndex(ResultBreathColumns.breathTypeMean));
    }

    /**
     * Updates every row that has this object's resultId, rewriting ecgItemId as well, or inserts a
     * new row when none has it. Returns true once this finishes without an exception. The results
     * of update and insert are not checked, so true does not prove that a row changed.
     */
    public static boolean insertOrUpdate(Context context, LLModelEcgItemResultBreath resultBreath)
    {
        boolean ret = false;
        LLDatabaseHelper dbH = new LLDatabaseHelper(context);
        SQLiteDatabase db = null;
        try {
            db = dbH.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put(ResultBreathColumns.ecgItemId,resultBreath.ecgItemId);
            values.put(ResultBreathColumns.breathMax,resultBreath.breathMax);
            values.put(ResultBreathColumns.breathMaxIndex,resultBreath.breathMaxIndex);
            values.put(ResultBreathColumns.breathMin,resultBreath.breathMin);
            values.put(ResultBreathColumns.breathMinIndex,resultBreath.breathMinIndex);
            values.put(ResultBreathColumns.breathMean,resultBreath.breathMean);
            values.put(ResultBreathColumns.breathTypeMean,resultBreath.breathTypeMean);

            String sql = "select * from "+LLModelEcgItemResultBreath.TABLE_NAME_RESULT_BREATH+" where resultId=?";
            Cursor cursor = db.rawQuery(sql, new String[]{resultBreath.resultId});
            // Only whether a matching row exists is needed, so the cursor is closed before the
            // update or insert.
            boolean exists = cursor.moveToNext();
            cursor.close();

            if(exists){
                String selection = ResultBreathColumns.resultId+"=?";
                String [] selectArg = new String[]{resultBreath.resultId};

                db.update(LLModelEcgItemResultBreath.TABLE_NAME_RESULT_BREATH,values, selection, selectArg);

            }else {
                // resultId is put only on insert; on update it is the match key and already equals
                // the stored value.
                values.put(ResultBreathColumns.resultId,resultBreath.resultId);
                db.insert(LLModelEcgItemResultBreath.TABLE_NAME_RESULT_BREATH, null, values);
            }
            ret = true;


        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            if(db!=null) {
                db.close();
            }
        }

        return ret;

    }
}
