/*
 * Deletes a whole measurement record from the database and from disk. It looks up the record's
 * DataItem row first. For ECG-type records it then removes each ECG item's data files and result
 * rows, followed by the item, info and data item rows. All row deletions run inside one
 * transaction opened in delete, so any exception before setTransactionSuccessful rolls back every
 * row change. Files already deleted stay deleted, and the exception is printed and swallowed, so
 * the caller gets no signal of failure.
 */
package cn.nortevex.ldlogic.DataAccessLayer.Model.Data;

import android.content.Context;

import cn.nortevex.ldlogic.DataAccessLayer.Database.LLDatabaseHelper;

import com.tencent.wcdb.Cursor;
import com.tencent.wcdb.database.SQLiteDatabase;

import java.io.File;
import java.util.ArrayList;

public class LLModelDataRecord {

    /**
     * The transaction begins before the lookup. A missing record throws, which skips
     * setTransactionSuccessful. A record of any type other than ECG commits an empty transaction,
     * so none of its rows are removed.
     */
    public static void delete(Context context, String dataItemId) {
        LLDatabaseHelper llDatabaseHelper = new LLDatabaseHelper(context);
        SQLiteDatabase db = null;
        try {
            db = llDatabaseHelper.getWritableDatabase();
            db.beginTransaction();
            LLModelDataItem dataItem = getDataItem(db, dataItemId);
            if(dataItem == null) {
                throw new Exception("can not find record " + dataItemId);
            }
            // type 0: ecg record
            if(dataItem.dataItemType == LLModelDataItem.DataItemType.LLMeasureDataTypeEcg) {
                deleteEcgRecord(context, db, dataItem);
            }
            db.setTransactionSuccessful();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            if(db != null) {
                // endTransaction commits only when setTransactionSuccessful was reached and rolls
                // back otherwise; it has to run before close.
                db.endTransaction();
                db.close();
            }
        }
    }

    /**
     * Uses literal table and column names. Returns null when no row matches. The finally block
     * closes the cursor even if one of the column reads throws.
     */
    private static LLModelDataItem getDataItem(SQLiteDatabase db, String dataItemId) {
        LLModelDataItem llModelDataItem = null;
        Cursor cursor = db.query("DataItem", null, "dataItemId=?", new String[]{dataItemId}, null, null, null);
        try {
        if(cursor.moveToNext()) {
            llModelDataItem = new LLModelDataItem();
            llModelDataItem.dataItemId = cursor.getString(cursor.getColumnIndex("dataItemId"));
            llModelDataItem.userId = cursor.getString(cursor.getColumnIndex("userId"));
            llModelDataItem.dataItemType = cursor.getInt(cursor.getColumnIndex("dataItemType"));
            llModelDataItem.totalDateStart = cursor.getLong(cursor.getColumnIndex("totalDateStart"));
            llModelDataItem.totalDateEnd = cursor.getLong(cursor.getColumnIndex("totalDateEnd"));
        }
        }
        finally {
            cursor.close();
        }
        return llModelDataItem;
    }

    /**
     * Deletes child rows before their parents. ResultStSegment rows are found through the ResultSt
     * ids, so they must go before the ResultSt rows for the same ECG item; after those are
     * removed, the lookup by ecgItemId would find nothing and the segments would be left behind.
     */
    private static void deleteEcgRecord(Context context, SQLiteDatabase db, LLModelDataItem dataItem) {
        // Reads through the same db handle, so it runs inside the caller's open transaction.
        ArrayList<LLModelEcgItem> ecgItems = LLModelEcgItem.getBasicEcgItems(db, dataItem.dataItemId);
        for(LLModelEcgItem ecgItem : ecgItems) {
            // The file paths depend on the record's userId. These deletions are outside the
            // database transaction, so a later rollback does not restore the files.
            deleteFile(ecgItem.getFileEcgData(context, dataItem.userId));
            deleteFile(ecgItem.getFileRRI(context, dataItem.userId));
            deleteFile(ecgItem.getFileRRIReal(context, dataItem.userId));
            deleteFile(ecgItem.getFileRTimestamp(context, dataItem.userId));
            deleteFile(ecgItem.getFileSportIntensity(context, dataItem.userId));

            db.delete("ResultArrhythmia", "ecgItemId=?", new String[]{ecgItem.ecgItemId});
            db.delete("ResultBreath", "ecgItemId=?", new String[]{ecgItem.ecgItemId});
            db.delete("ResultHr", "ecgItemId=?", new String[]{ecgItem.ecgItemId});
            ArrayList<LLModelEcgItemResultSt> resultSts = LLModelEcgItemResultSt.getResultStForEcgItem(db, ecgItem.ecgItemId);
            for(LLModelEcgItemResultSt resultSt : resultSts) {
                db.delete("ResultStSegment", "resultStId=?", new String[]{resultSt.resultId});
            }
            db.delete("ResultSt", "ecgItemId=?", new String[]{ecgItem.ecgItemId});
        }
        // The EcgItem and EcgResult rows are removed only after the loop, because the loop needs
        // the ecgItemIds it got from EcgItem.
        db.delete("EcgItem", "dataItemId=?", new String[]{dataItem.dataItemId});
        db.delete("EcgResult", "dataItemId=?", new String[]{dataItem.dataItemId});

        db.delete(LLModelDataItemInfo.TABLE_NAME_DATA_ITEM_INFO, LLModelDataItemInfo.DataItemInfoColumns.dataItemId + "=?", new String[]{dataItem.dataItemId});
        // The DataItem row goes last, after every row that references its id.
        db.delete("DataItem", "dataItemId=?", new String[]{dataItem.dataItemId});
    }

    /**
     * A null or missing file is skipped, and the boolean result of delete() is ignored. Exceptions
     * are printed and swallowed, so one failing file does not stop the remaining files or the row
     * deletions.
     */
    private static void deleteFile(File file) {
        try {
            if(file != null) {
                if (file.exists())  // 文件存在
                    file.delete();
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
}
