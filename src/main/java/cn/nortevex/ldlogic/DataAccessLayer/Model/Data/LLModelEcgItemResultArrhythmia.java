/*
 * Persists arrhythmia segments from an ECG item's analysis to the ResultArrhythmia table and
 * grades how often arrhythmias occur. Writes are keyed on resultId: a matching row is updated,
 * otherwise a new row is inserted with its ecgItemId. Reads collect all rows for one ecgItemId.
 * Overloads that take a SQLiteDatabase use the caller's open database and leave closing it to the
 * caller, while the Context overloads open their own through LLDatabaseHelper and close it. The
 * level and summary methods are pure calculations over timestamps or counts, and the summaries map
 * the grade to a string resource.
 */
package cn.nortevex.ldlogic.DataAccessLayer.Model.Data;

import android.content.ContentValues;
import android.content.Context;
import android.provider.BaseColumns;

import cn.nortevex.ldlogic.DataAccessLayer.Database.LLDatabaseHelper;
import cn.nortevex.ldlogic.R;

import com.tencent.wcdb.Cursor;
import com.tencent.wcdb.database.SQLiteDatabase;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class LLModelEcgItemResultArrhythmia {
    public static final String TABLE_NAME_RESULT_ARRHYTHMIA = "ResultArrhythmia";

    public interface ResultArrhythmiaColumns extends BaseColumns {
        String ecgItemId = "ecgItemId";
        String resultId= "resultId";
        String arrhythmiaType = "arrhythmiaType";
        String indexStart= "indexStart";
        String indexEnd= "indexEnd";
    }

    public static final String CREATE_RESULT_ARRHYTHMIA = "create table if not exists "+TABLE_NAME_RESULT_ARRHYTHMIA+" ( "+
            BaseColumns._ID+" integer primary key autoincrement,"+
            ResultArrhythmiaColumns.ecgItemId +" vchar(36),"+
            ResultArrhythmiaColumns.resultId +" vchar(36),"+
            ResultArrhythmiaColumns.arrhythmiaType +" integer,"+
            ResultArrhythmiaColumns.indexStart +" integer,"+
            ResultArrhythmiaColumns.indexEnd +" integer  "+
            ") ";

    public String ecgItemId;
    public String resultId;
    public int arrhythmiaType;
    public long indexStart;
    public long indexEnd;


    /**
     * Codes stored in arrhythmiaType, grouped as 0–2, 10–13 and 20–22.
     */
    public final static int LLArrhythmiaTypePVC = 0;
    public final static int LLArrhythmiaTypePAC = 1;
    public final static int LLArrhythmiaTypePNC = 2;
    public final static int LLArrhythmiaTypeTachycardiaSinus = 10;
    public final static int LLArrhythmiaTypeTachycardiaVentricular = 11;
    public final static int LLArrhythmiaTypeTachycardiaSupraventricular = 12;
    public final static int LLArrhythmiaTypeBradycardiaSinus = 13;
    public final static int LLArrhythmiaTypeAtrialFlutter = 20;
    public final static int LLArrhythmiaTypeAtrialFibrillation = 21;
    public final static int LLArrhythmiaTypeVentricularFibrillation = 22;

    /**
     * Writes each item through insertOrUpdate on one shared connection and stops at the first item
     * that fails. Items written before a failure stay in the table, because no transaction wraps
     * the loop. An empty list writes nothing and returns true.
     */
    public static boolean add(Context context, List<LLModelEcgItemResultArrhythmia> arrhythmias) {

        boolean ret=true;
        LLDatabaseHelper dbH = new LLDatabaseHelper(context);
        SQLiteDatabase db = null;
        try {
            db = dbH.getWritableDatabase();
            for (LLModelEcgItemResultArrhythmia arrhythmia : arrhythmias) {
                ret = insertOrUpdate(db,arrhythmia);
                if(!ret){
                    break;
                }
            }
        } catch (Exception e) {
            ret=false;
            e.printStackTrace();
        }finally {
            if(db!=null) {
                db.close();
            }
        }

        return ret;
    }

    /**
     * Opens its own writable database for a single item, delegates to the SQLiteDatabase overload
     * and closes the database afterwards.
     */
    public static boolean insertOrUpdate(Context context, LLModelEcgItemResultArrhythmia arrhythmia) {
        boolean ret = false;
        LLDatabaseHelper dbH = new LLDatabaseHelper(context);
        SQLiteDatabase db = null;
        try {
            db = dbH.getWritableDatabase();
            ret = insertOrUpdate(db, arrhythmia);

        } catch (Exception e) {
            ret=false;
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
            }
        }
        return ret;
    }

    /**
     * The caller owns db and must keep it open; this method closes only its own cursor. Returns
     * true once the lookup and write finish without an exception. The values returned by update
     * and insert are not checked.
     */
    public static boolean insertOrUpdate(SQLiteDatabase db, LLModelEcgItemResultArrhythmia arrhythmia) {
        boolean ret=false;
        try {
            ContentValues values = new ContentValues();
            values.put(ResultArrhythmiaColumns.resultId,arrhythmia.resultId);
            values.put(ResultArrhythmiaColumns.arrhythmiaType,arrhythmia.arrhythmiaType);
            values.put(ResultArrhythmiaColumns.indexStart,arrhythmia.indexStart);
            values.put(ResultArrhythmiaColumns.indexEnd,arrhythmia.indexEnd);

            // Every row with this resultId is updated, so duplicate rows all receive the same
            // values.
            String selection = ResultArrhythmiaColumns.resultId+"=?";
            Cursor cursor = db.query(TABLE_NAME_RESULT_ARRHYTHMIA,null,selection,new String[]{arrhythmia.resultId}, null, null, null);


            boolean found;
            try {
                found = cursor.moveToNext();
            } finally {
                cursor.close();
            }
            if(found){
                String [] selectArg = new String[]{arrhythmia.resultId};

                db.update(LLModelEcgItemResultArrhythmia.TABLE_NAME_RESULT_ARRHYTHMIA,values, selection, selectArg);

            }else {
                // ecgItemId is put only on insert, so an update never moves an existing row to
                // another ECG item.
                values.put(ResultArrhythmiaColumns.ecgItemId,arrhythmia.ecgItemId);

                db.insert(LLModelEcgItemResultArrhythmia.TABLE_NAME_RESULT_ARRHYTHMIA, null, values);
            }
            ret = true;


        } catch (Exception e) {
            e.printStackTrace();
        }

        return ret;
    }


    /**
     * Reads all rows for ecgItemId on the caller's database and leaves it open. Returns an empty
     * list when nothing matches. If an exception occurs, rows already read are kept and the rest
     * are dropped.
     */
    public static ArrayList<LLModelEcgItemResultArrhythmia> getResultArrhythmiasForEcgItem(SQLiteDatabase db,String ecgItemId)
    {
        ArrayList<LLModelEcgItemResultArrhythmia> resultArrhythmias = new ArrayList<>();
        try {
            String sql = "select * from "+LLModelEcgItemResultArrhythmia.TABLE_NAME_RESULT_ARRHYTHMIA+" where ecgItemId =? ";
            Cursor cursor = db.rawQuery(sql, new String[]{ecgItemId});
            while (cursor.moveToNext()) {
                LLModelEcgItemResultArrhythmia resultArrhythmia = new LLModelEcgItemResultArrhythmia();
                copyCursor2ResultAtthythmia(cursor,resultArrhythmia);
                resultArrhythmias.add(resultArrhythmia);
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return resultArrhythmias;
    }

    /**
     * Opens a readable database, delegates to the overload above, then closes it. An exception
     * from opening the database is not caught here and reaches the caller.
     */
    public static ArrayList<LLModelEcgItemResultArrhythmia> getResultArrhythmiasForEcgItem(Context context,String ecgItemId)
    {
        LLDatabaseHelper dbH = new LLDatabaseHelper(context);
        SQLiteDatabase db = dbH.getReadableDatabase();
        ArrayList<LLModelEcgItemResultArrhythmia> resultArrhythmias = getResultArrhythmiasForEcgItem(db,ecgItemId);
        if (db!=null){
            db.close();
        }
        return resultArrhythmias;
    }


    /**
     * Grades arrhythmia frequency from ascending millisecond timestamps. It returns -1 for an
     * empty list, otherwise 0, 1 or 2, the higher of a sliding-window rule and a whole-recording
     * rule. Example: events every 10 s from 0 to 70000 ms with totalTimeMs 180000 peak at 7 events
     * within 60 s, which gives 1 from the window. The recording rule needs 8 >= 3 * 3 = 9 and
     * fails, so the result is 1.
     */
    public static int getArrhythmiaLevel(long totalTimeMs, ArrayList<Integer> arrhythmiaOrderedTimestamps){

        if(arrhythmiaOrderedTimestamps.size()==0){
            return -1;
        }
        int level= 0;
        int level_freq = 0,level_time= 0;
        int sliding =60000; //ms
        List<Integer> queue = new LinkedList<>();
        for(Integer timestamp:arrhythmiaOrderedTimestamps){
            queue.add(timestamp);
            // Drops the oldest events until the newest is at most 60000 ms after the oldest, so
            // the queue holds the events of the minute ending at the current timestamp.
            while (queue.get(queue.size()-1)-queue.get(0) > sliding){
                queue.remove(0);
            }
            if(queue.size()>=8){
                level_freq = 2;
            }
            else if(queue.size()>=5){
                // This check keeps an earlier 2 from being lowered to 1 by a later, sparser
                // window.
                if (level_freq<=1){
                    level_freq=1;
                }
            }
        }
        // The recording rule applies only to recordings of at least two minutes; shorter ones are
        // graded by the window rule alone. It compares the total event count with 5 and 3 events
        // per minute of recording.
        if (totalTimeMs >= 2*60*1000){
            double totalTimeMin = totalTimeMs/(60*1000.0);
            if(arrhythmiaOrderedTimestamps.size()>=5*totalTimeMin){
                level_time = 2;
            }else if(arrhythmiaOrderedTimestamps.size()>=3*totalTimeMin){
                level_time=1;
            }
        }

        if(level_freq==2 || level_time==2){
            level = 2;
        }else if(level_time==1||level_freq==1){
           level = 1;
        }else{
            level = 0;
        }

        return level;
    }

    /**
     * Uses the same window rule as the overload above but has no recording-length rule. Returns -1
     * for an empty list, otherwise 2 when any 60 s window holds 8 events, 1 when one holds 5, else
     * 0.
     */
    public static int getArrhythmiaLevel(ArrayList<Integer> arrhythmiaOrderedTimestamps){

        if(arrhythmiaOrderedTimestamps.size()==0){
            return -1;
        }
        int level= 0;
        int level_freq = 0;
        int sliding =60000; //ms
        List<Integer> queue = new LinkedList<>();
        for(Integer timestamp:arrhythmiaOrderedTimestamps){
            queue.add(timestamp);
            while (queue.get(queue.size()-1)-queue.get(0) > sliding){
                queue.remove(0);
            }
            if(queue.size()>=8){
                level_freq = 2;
            }
            else if(queue.size()>=5){
                if (level_freq<=1){
                    level_freq=1;
                }
            }
        }

        if(level_freq==2 ){
            level = 2;
        }else if(level_freq==1){
           level = 1;
        }else{
            level = 0;
        }

        return level;
    }

    /**
     * Maps the level to a summary string resource. Level -1, from an empty timestamp list, matches
     * no branch and returns an empty string.
     */
    public static String getArrhythmiaSumup(Context context,long totalTimeMs,ArrayList<Integer> arrhythmiaOrderedTimestamps){
        String arrhythmiaSummup="";
        int level = getArrhythmiaLevel(totalTimeMs,arrhythmiaOrderedTimestamps);
        if(level==2){
            arrhythmiaSummup = context.getResources().getString(R.string.LLDeviceDataManager_Arrhythmia_Sumup_Serious);
        }else if (level == 1){
            arrhythmiaSummup =  context.getResources().getString(R.string.LLDeviceDataManager_Arrhythmia_Sumup_Frequent);
        }else if(level==0){
            arrhythmiaSummup = context.getResources().getString(R.string.LLDeviceDataManager_Arrhythmia_Sumup_Accidental);
        }
        return arrhythmiaSummup;
    }


    /**
     * The per-minute and per-hour rates of the three types are summed before they are compared.
     * Example: total 200 with PVC 30, PAC 15 and PNC 0 gives rrRate 45 / 200 = 0.225, which is
     * above 0.2 with total over 100, so the serious text is chosen. With total 0 the float
     * division gives Infinity or NaN, but total > 100 fails, so the rate branches decide.
     */
    public static String getArrhythmiaSumup(Context context, int total, int PVC,int PAC,int PNC,float PVCRateAverageMin, float PACRateAverageMin, float PNCRateAverageMin, float PVCRateAverageHour, float PACRateAverageHour,float PNCRateAverageHour){
        float rrRate = (float) (PVC + PAC + PNC)/total;
        float rateAverageMin   = PVCRateAverageMin+PACRateAverageMin+PNCRateAverageMin;
        float rateAverageHour  = PVCRateAverageHour+PACRateAverageHour+PNCRateAverageHour;
        String arrhythmiaSummup="";

        if (rrRate>0.2 && total > 100){ //> 20%心律不齐&&总心搏数>100
            arrhythmiaSummup = context.getResources().getString(R.string.LLDeviceDataManager_Arrhythmia_Sumup_Serious);
        }else if (rateAverageMin>6 || rateAverageHour > 300){// a：> 6 次每分钟 || b：> 300次每小时
            arrhythmiaSummup =  context.getResources().getString(R.string.LLDeviceDataManager_Arrhythmia_Sumup_Frequent);
        }else{
            arrhythmiaSummup = context.getResources().getString(R.string.LLDeviceDataManager_Arrhythmia_Sumup_Accidental);
        }
        return arrhythmiaSummup;
    }



    /**
     * Copies the row at the cursor's current position; the cursor must include all five columns.
     * _id is not copied.
     */
    public static void copyCursor2ResultAtthythmia(Cursor cursor,LLModelEcgItemResultArrhythmia resultArrhythmia){
        resultArrhythmia.ecgItemId = cursor.getString(cursor.getColumnIndex(ResultArrhythmiaColumns.ecgItemId));
        resultArrhythmia.resultId= cursor.getString(cursor.getColumnIndex(ResultArrhythmiaColumns.resultId));
        resultArrhythmia.arrhythmiaType = cursor.getInt(cursor.getColumnIndex(ResultArrhythmiaColumns.arrhythmiaType));
        resultArrhythmia.indexStart= cursor.getLong(cursor.getColumnIndex(ResultArrhythmiaColumns.indexStart));
        resultArrhythmia.indexEnd= cursor.getLong(cursor.getColumnIndex(ResultArrhythmiaColumns.indexEnd));
    }


}
