/*
 * Maps one ECG recording segment between a SQLite table of metadata and a set of per-segment
 * binary files kept in an ECG folder under the user's directory. The loaders run a query filtered
 * by dataItemId and turn each row into an object with copyCursor2EcgItem. Depending on the caller,
 * they then read some or all of the binary files and attach result lists fetched by ecgItemId from
 * the result classes. Writes go through insertOrUpdate, which stores only the scalar columns and
 * leaves the byte arrays to whatever wrote the files. Static helpers decode the packed waveform
 * bytes and copy an analysis result into the item's result objects.
 */
package cn.nortevex.ldlogic.DataAccessLayer.Model.Data;

import android.content.ContentValues;
import android.content.Context;
import android.provider.BaseColumns;
import android.util.Log;

import cn.nortevex.ldlogic.BusinessLogicLayer.EcgLib.LLEcgArrhythmiaResult;
import cn.nortevex.ldlogic.BusinessLogicLayer.EcgLib.LLEcgResult;
import cn.nortevex.ldlogic.BusinessLogicLayer.EcgLib.LLEcgStResult;
import cn.nortevex.ldlogic.BusinessLogicLayer.EcgLib.LLEcgStSegment;
import cn.nortevex.ldlogic.DataAccessLayer.Database.LLDatabaseHelper;
import cn.nortevex.ldlogic.Util.LLHelper;
import cn.nortevex.ldlogic.Util.UtilString;

import com.tencent.wcdb.Cursor;
import com.tencent.wcdb.database.SQLiteDatabase;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Each instance is one row of the EcgItem table plus the optional file contents and analysis
 * results attached after loading.
 */
public class LLModelEcgItem {
    public static final String TABLE_NAME_ECG_ITEM = "EcgItem";
    /**
     * Schema for the table. The _ID column is assigned by SQLite and is never read back into the
     * object. ecgItemId carries no unique constraint, so the one-row-per-id rule rests entirely on
     * the select-then-update logic in insertOrUpdate. Because the declared type vchar contains
     * "CHAR", SQLite gives these columns TEXT affinity.
     */
    public static final String CREATE_ECG_ITEM = "create table " + TABLE_NAME_ECG_ITEM + " ( "
            + EcgItemColumns._ID + " integer primary key autoincrement,"
            + EcgItemColumns.ecgItemId + " vchar(36),"
            + EcgItemColumns.dataItemId + " vchar(36),"
            + EcgItemColumns.ecgItemType + " integer,"
            + EcgItemColumns.channelType + " integer,"
            + EcgItemColumns.leadDirection + " integer,"
            + EcgItemColumns.dateStart + " integer,"
            + EcgItemColumns.dateEnd + " integer,"
            + EcgItemColumns.ecgCoefficientToMv + " double,"
            + EcgItemColumns.ecgSampleRate + " double,"
            + EcgItemColumns.sportIntensityRate + " double" + " ) ";

    private static final String TAG = LLModelEcgItem.class.getSimpleName();

    /**
     * Constant values for ecgItemType. A new item starts with LLMeasureTypeLong (0) until a row or
     * caller overwrites it.
     */
    public interface Type {
        int LLMeasureTypeLong = 0;
    }

    /**
     * Column names used in the create statement, the queries and copyCursor2EcgItem. Renaming one
     * here changes the schema string and the cursor lookups together, but not the column in tables
     * that already exist.
     */
    public interface EcgItemColumns extends BaseColumns {
        String ecgItemId = "ecgItemId";
        String dataItemId = "dataItemId";
        String ecgItemType = "ecgItemType";
        String channelType = "channelType";
        String dateStart = "dateStart";
        String dateEnd = "dateEnd";
        String ecgCoefficientToMv = "ecgCoefficientToMv";
        String ecgSampleRate = "ecgSampleRate";
        String sportIntensityRate = "sportIntensityRate";
        String leadDirection = "leadDirection";
    }

    /**
     * Row key used in every file name and in every result lookup, so it must be set before any
     * getFile* or loader call.
     */
    public String ecgItemId;
    /**
     * Parent key that every query in this class filters on.
     */
    public String dataItemId;
    public int ecgItemType = Type.LLMeasureTypeLong;
    public int channelType;
    /**
     * Sign passed as direction to the parse methods. Each decoded sample is multiplied by it, so
     * -1 would invert the waveform.
     */
    public int leadDirection = 1;

    public long dateStart;
    public long dateEnd;

    public double ecgCoefficientToMv;
    public double ecgSampleRate;
    public double sportIntensityRate;

    /**
     * The byte arrays are filled only from the ECG files by the read helpers. They are never
     * stored in the table, and insertOrUpdate ignores them.
     */
    public byte[] ecgData;
    public byte[] rriData;
    public byte[] rriRealData;
    public byte[] sportIntensityData;
    public byte[] rTimestampData;
    public byte[] paceData;

    /**
     * These three stay null after loading, except where a report loader fetches hr and breath.
     * copyEcgResult2EcgItem dereferences all three, so the caller must create them before that
     * call.
     */
    public LLModelEcgItemResultHr resultHr;
    public LLModelEcgItemResultBreath resultBreath;
    public LLModelEcgItemResultSubHealth resultSubHealth;

    /**
     * Both lists are filled either by the loaders from their result classes or by
     * copyEcgResult2EcgItem, which appends and does not replace.
     */
    public ArrayList<LLModelEcgItemResultArrhythmia> resultArrhythmiaArrayList;
    public ArrayList<LLModelEcgItemResultSt> resultStArrayList;

    /**
     * Resolves the ECG subfolder of the user directory and tries to create it if it is missing. A
     * failed mkdirs is only logged and the File is still returned, so a later FileInputStream on a
     * path inside it throws, and the read helpers catch that.
     */
    private static File getUserEcgDir(Context ctx, String userId) {
        File dirUser = LLHelper.getUserDir(ctx, userId);
        File dirEcg = new File(dirUser, "ECG");
        if (!dirEcg.exists()) {
            try {
                boolean ret = dirEcg.mkdirs();
                if (!ret) {
                    Log.w(TAG, "create ecg dir failed");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return dirEcg;
    }

    public File getFileEcgData(Context ctx, String userId) {
        File dirEcg = getUserEcgDir(ctx, userId);
        // File names are built as ecgItemId + "_ECG_" + suffix + ".data". For id X this gives
        // "X_ECG_ECG.data". A null id becomes the text "null" through string concatenation.
        return new File(dirEcg, getStoreFileNameEcgData());
    }

    private String getStoreFileNameEcgData() {
        return ecgItemId + "_" + "ECG" + "_ECG" + ".data";
    }

    /**
     * The static overloads take the id explicitly, so a path can be resolved without an instance.
     * The instance overloads pass the item's own ecgItemId.
     */
    public static File getFileRRI(Context ctx, String userId, String ecgItemId) {
        File dirEcg = getUserEcgDir(ctx, userId);
        return new File(dirEcg, getStoreFileNameRRI(ecgItemId));
    }

    public File getFileRRI(Context ctx, String userId) {
        return getFileRRI(ctx, userId, ecgItemId);
    }

    private static String getStoreFileNameRRI(String ecgItemId) {
        return ecgItemId + "_" + "ECG" + "_RRI" + ".data";
    }

    public static File getFileRRIReal(Context ctx, String userId, String ecgItemId) {
        File dirEcg = getUserEcgDir(ctx, userId);
        return new File(dirEcg, getStoreFileNameRRIReal(ecgItemId));
    }

    public File getFileRRIReal(Context ctx, String userId) {
        return getFileRRIReal(ctx, userId, ecgItemId);
    }

    private static String getStoreFileNameRRIReal(String ecgItemId) {
        return ecgItemId + "_" + "ECG" + "_RRI_REAL" + ".data";
    }

    public static File getFileRTimestamp(Context ctx, String userId, String ecgItemId) {
        File dirEcg = getUserEcgDir(ctx, userId);
        return new File(dirEcg, getStoreFileNameRTimestamp(ecgItemId));
    }

    public File getFileRTimestamp(Context ctx, String userId) {
        return getFileRTimestamp(ctx, userId, ecgItemId);
    }

    private static String getStoreFileNameRTimestamp(String ecgItemId) {
        return ecgItemId + "_" + "ECG" + "_RTIMESTAMP" + ".data";
    }

    public static File getFileSportIntensity(Context ctx, String userId, String ecgItemId) {
        File dirEcg = getUserEcgDir(ctx, userId);
        return new File(dirEcg, getStoreFileNameSportIntensity(ecgItemId));
    }

    public File getFileSportIntensity(Context ctx, String userId) {
        return getFileSportIntensity(ctx, userId, ecgItemId);
    }

    private static String getStoreFileNameSportIntensity(String ecgItemId) {
        return ecgItemId + "_" + "ECG" + "_SPORT_INTENSITY" + ".data";
    }

    /**
     * Opens a readable database, delegates to the db overload and always closes the database. If
     * anything throws, the exception is printed and an empty list is returned, because ecgItems is
     * reassigned only when the delegate returns.
     */
    public static ArrayList<LLModelEcgItem> getBasicEcgItems(Context ctx, String dataItemId) {
        LLDatabaseHelper dbHelper = new LLDatabaseHelper(ctx);
        SQLiteDatabase db = null;
        ArrayList<LLModelEcgItem> ecgItems = new ArrayList<>();
        try {
            db = dbHelper.getReadableDatabase();
            ecgItems = getBasicEcgItems(db, dataItemId);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
            }
        }
        return ecgItems;
    }

    /**
     * The caller owns db and must close it. The query passes null columns, so every column is
     * returned, and it orders by dateStart ascending. Only the table columns are filled, and no
     * files or results are loaded.
     */
    public static ArrayList<LLModelEcgItem> getBasicEcgItems(SQLiteDatabase db, String dataItemId) {
        ArrayList<LLModelEcgItem> ecgItems = new ArrayList<>();
        Cursor cursor = db.query(TABLE_NAME_ECG_ITEM, null, EcgItemColumns.dataItemId + "=?", new String[]{dataItemId}, null, null, EcgItemColumns.dateStart);
        while (cursor.moveToNext()) {
            LLModelEcgItem ecgItem = new LLModelEcgItem();
            copyCursor2EcgItem(cursor, ecgItem);
            ecgItems.add(ecgItem);
        }
        cursor.close();
        return ecgItems;
    }

    /**
     * Loads every segment of a data item in ascending dateStart order. For each row it reads all
     * five binary files and fetches the arrhythmia and ST result lists by ecgItemId. The database
     * stays open while those nested lookups run. If an exception escapes the loop, the items added
     * before it are still returned.
     */
    public static ArrayList<LLModelEcgItem> getEcgItems(Context ctx, String dataItemId, String userId) {
        LLDatabaseHelper dbHelper = new LLDatabaseHelper(ctx);
        SQLiteDatabase db = null;
        ArrayList<LLModelEcgItem> ecgItems = new ArrayList<>();
        try {
            db = dbHelper.getReadableDatabase();
            String sql = "select * from " + TABLE_NAME_ECG_ITEM + " where " + EcgItemColumns.dataItemId + "=? order by " + EcgItemColumns.dateStart;
            Cursor cursor = db.rawQuery(sql, new String[]{dataItemId});
            while (cursor.moveToNext()) {
                LLModelEcgItem ecgItem = new LLModelEcgItem();
                copyCursor2EcgItem(cursor, ecgItem);
                readFileData(ctx, ecgItem, userId);
                ecgItem.resultArrhythmiaArrayList = LLModelEcgItemResultArrhythmia.getResultArrhythmiasForEcgItem(ctx, ecgItem.ecgItemId);
                ecgItem.resultStArrayList = LLModelEcgItemResultSt.getResultStForEcgItem(ctx, ecgItem.ecgItemId);
                ecgItems.add(ecgItem);
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
            }
        }
        return ecgItems;
    }

    /**
     * Loads segments exactly as getEcgItems does, then keeps only those that come after the
     * segment recorded in record. The record must be non-null because its ecgItemId is read after
     * the query.
     */
    public static List<LLModelEcgItem> getEffectiveEcgItems(Context ctx, LLModelDataUploadRecord record,String dataItemId, String userId) {
        LLDatabaseHelper dbHelper = new LLDatabaseHelper(ctx);
        SQLiteDatabase db = null;
        ArrayList<LLModelEcgItem> ecgItems = new ArrayList<>();
        try {
            db = dbHelper.getReadableDatabase();
            String sql = "select * from " + TABLE_NAME_ECG_ITEM + " where " + EcgItemColumns.dataItemId + "=? order by " + EcgItemColumns.dateStart;
            Cursor cursor = db.rawQuery(sql, new String[]{dataItemId});
            while (cursor.moveToNext()) {
                LLModelEcgItem ecgItem = new LLModelEcgItem();
                copyCursor2EcgItem(cursor, ecgItem);
                readFileData(ctx, ecgItem, userId);
                ecgItem.resultArrhythmiaArrayList = LLModelEcgItemResultArrhythmia.getResultArrhythmiasForEcgItem(ctx, ecgItem.ecgItemId);
                ecgItem.resultStArrayList = LLModelEcgItemResultSt.getResultStForEcgItem(ctx, ecgItem.ecgItemId);
                ecgItems.add(ecgItem);
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
            }
        }
        // Example of the trimming: ids [A, B, C] with record.ecgItemId B gives index 1, so
        // subList(2, 3) returns [C]. When the id is absent, indexOf gives -1 and the start becomes
        // 0, so the whole list is returned. When the id is the last one, the result is empty. The
        // returned subList is a view backed by ecgItems.
        if(record.ecgItemId!= null){
            List<String> ecgItemIdList = new ArrayList<>();
            for (int i = 0; i < ecgItems.size(); i++) {
                ecgItemIdList.add(ecgItems.get(i).ecgItemId);
            }
            return ecgItems.subList(ecgItemIdList.indexOf(record.ecgItemId)+1,ecgItems.size());
        }else{
            return ecgItems;
        }


    }

    /**
     * Lighter variant of getEcgItems: it reads the four RRI-related files through readFileRri and
     * skips both the waveform file and the result lists.
     */
    public static ArrayList<LLModelEcgItem> getEcgItemsWithRriFiles(Context ctx, String dataItemId, String
            userId) {
        LLDatabaseHelper dbHelper = new LLDatabaseHelper(ctx);
        SQLiteDatabase db = null;
        ArrayList<LLModelEcgItem> ecgItems = new ArrayList<>();
        try {
            db = dbHelper.getReadableDatabase();
            String sql = "select * from " + TABLE_NAME_ECG_ITEM + " where " + EcgItemColumns.dataItemId + "=? order by " + EcgItemColumns.dateStart;
            Cursor cursor = db.rawQuery(sql, new String[]{dataItemId});
            while (cursor.moveToNext()) {
                LLModelEcgItem ecgItem = new LLModelEcgItem();
                copyCursor2EcgItem(cursor, ecgItem);
                readFileRri(ctx, ecgItem, userId);
                ecgItems.add(ecgItem);
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
            }
        }
        return ecgItems;
    }

    /**
     * Reads the RRI, sport-intensity, R-timestamp and real-RRI files in that order, sizing each
     * array from the file length cast to int. All four share one try, so the first missing or
     * unreadable file ends the method. Arrays read before it stay set and the later ones stay
     * null. For example, a missing timestamp file leaves rTimestampData and rriRealData null.
     */
    private static void readFileRri(Context ctx, LLModelEcgItem ecgItem, String userId) {
        try {
            File fileRRI = ecgItem.getFileRRI(ctx, userId);
            int fileRRISize = (int) fileRRI.length();
            FileInputStream isRRI = new FileInputStream(fileRRI);
            ecgItem.rriData = new byte[fileRRISize];
            isRRI.read(ecgItem.rriData);
            isRRI.close();

            File fileSportIntensity = ecgItem.getFileSportIntensity(ctx, userId);
            int fileSportIntensitySize = (int) fileSportIntensity.length();
            FileInputStream isSportIntensity = new FileInputStream(fileSportIntensity);
            ecgItem.sportIntensityData = new byte[fileSportIntensitySize];
            isSportIntensity.read(ecgItem.sportIntensityData);
            isSportIntensity.close();

            File fileRTimestamp = ecgItem.getFileRTimestamp(ctx, userId);
            int fileRTimestampSize = (int) fileRTimestamp.length();
            FileInputStream isRTimestamp = new FileInputStream(fileRTimestamp);
            ecgItem.rTimestampData = new byte[fileRTimestampSize];
            isRTimestamp.read(ecgItem.rTimestampData);
            isRTimestamp.close();

            File fileRRIReal = ecgItem.getFileRRIReal(ctx, userId);
            int fileRRIRealSize = (int) fileRRIReal.length();
            FileInputStream isRRIReal = new FileInputStream(fileRRIReal);
            ecgItem.rriRealData = new byte[fileRRIRealSize];
            isRRIReal.read(ecgItem.rriRealData);
            isRRIReal.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /***
     * 读取亚健康分析相关的文件数据，不包含 Arrhythmia 和 ST
     * @param ctx
     * @param ecgItem
     * @param userId
     */
    public static void readSubhealthReleatedFileData(Context ctx, LLModelEcgItem ecgItem, String userId) {
        try {
            File fileRRI = ecgItem.getFileRRI(ctx, userId);
            int fileRRISize = (int) fileRRI.length();
            FileInputStream isRRI = new FileInputStream(fileRRI);
            ecgItem.rriData = new byte[fileRRISize];
            isRRI.read(ecgItem.rriData);
            isRRI.close();

            File fileSportIntensity = ecgItem.getFileSportIntensity(ctx, userId);
            int fileSportIntensitySize = (int) fileSportIntensity.length();
            FileInputStream isSportIntensity = new FileInputStream(fileSportIntensity);
            ecgItem.sportIntensityData = new byte[fileSportIntensitySize];
            isSportIntensity.read(ecgItem.sportIntensityData);
            isSportIntensity.close();

            File fileRTimestamp = ecgItem.getFileRTimestamp(ctx, userId);
            int fileRTimestampSize = (int) fileRTimestamp.length();
            FileInputStream isRTimestamp = new FileInputStream(fileRTimestamp);
            ecgItem.rTimestampData = new byte[fileRTimestampSize];
            isRTimestamp.read(ecgItem.rTimestampData);
            isRTimestamp.close();

            File fileRRIReal = ecgItem.getFileRRIReal(ctx, userId);
            int fileRRIRealSize = (int) fileRRIReal.length();
            FileInputStream isRRIReal = new FileInputStream(fileRRIReal);
            ecgItem.rriRealData = new byte[fileRRIRealSize];
            isRRIReal.read(ecgItem.rriRealData);
            isRRIReal.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Reads all five files in this order: RRI, sport intensity, R timestamp, ECG waveform, real
     * RRI. Because they share one try, a missing waveform file also leaves rriRealData null, since
     * that file is read last.
     */
    private static void readFileData(Context ctx, LLModelEcgItem ecgItem, String userId) {
        try {
            File fileRRI = ecgItem.getFileRRI(ctx, userId);
            int fileRRISize = (int) fileRRI.length();
            FileInputStream isRRI = new FileInputStream(fileRRI);
            ecgItem.rriData = new byte[fileRRISize];
            isRRI.read(ecgItem.rriData);
            isRRI.close();

            File fileSportIntensity = ecgItem.getFileSportIntensity(ctx, userId);
            int fileSportIntensitySize = (int) fileSportIntensity.length();
            FileInputStream isSportIntensity = new FileInputStream(fileSportIntensity);
            ecgItem.sportIntensityData = new byte[fileSportIntensitySize];
            isSportIntensity.read(ecgItem.sportIntensityData);
            isSportIntensity.close();

            File fileRTimestamp = ecgItem.getFileRTimestamp(ctx, userId);
            int fileRTimestampSize = (int) fileRTimestamp.length();
            FileInputStream isRTimestamp = new FileInputStream(fileRTimestamp);
            ecgItem.rTimestampData = new byte[fileRTimestampSize];
            isRTimestamp.read(ecgItem.rTimestampData);
            isRTimestamp.close();

            File fileEcgData = ecgItem.getFileEcgData(ctx, userId);
            int fileEcgDataSize = (int) fileEcgData.length();
            FileInputStream isEcgData = new FileInputStream(fileEcgData);
            ecgItem.ecgData = new byte[fileEcgDataSize];
            isEcgData.read(ecgItem.ecgData);
            isEcgData.close();

            File fileRRIReal = ecgItem.getFileRRIReal(ctx, userId);
            int fileRRIRealSize = (int) fileRRIReal.length();
            FileInputStream isRRIReal = new FileInputStream(fileRRIReal);
            ecgItem.rriRealData = new byte[fileRRIRealSize];
            isRRIReal.read(ecgItem.rriRealData);
            isRRIReal.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes every item through one writable connection and stops at the first item whose write
     * fails. There is no transaction, so items written before the failure remain in the table. An
     * empty list returns true. getWritableDatabase is called outside any try, so an exception
     * there reaches the caller.
     */
    public static boolean insertOrUpdate(Context ctx, List<LLModelEcgItem> ecgItems) {
        boolean ret = true;
        LLDatabaseHelper dbHelper = new LLDatabaseHelper(ctx);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        for (LLModelEcgItem ecgItem : ecgItems) {
            if (!insertOrUpdate(db, ecgItem)) {
                ret = false;
                break;
            }
        }
        if (db != null) {
            db.close();
        }
        return ret;
    }

    /**
     * Upsert keyed on ecgItemId. The values hold every column except ecgItemId. A row found by the
     * select is updated with the id as the where argument, which rewrites all rows sharing that
     * id. Otherwise the id is added and a new row is inserted. The update and insert return values
     * are not checked, so true means only that no exception was thrown.
     */
    private static boolean insertOrUpdate(SQLiteDatabase db, LLModelEcgItem ecgItem) {
        boolean ret = false;
        try {
            ContentValues values = new ContentValues();
            values.put(EcgItemColumns.dataItemId, ecgItem.dataItemId);
            values.put(EcgItemColumns.ecgItemType, ecgItem.ecgItemType);
            values.put(EcgItemColumns.channelType, ecgItem.channelType);
            values.put(EcgItemColumns.leadDirection, ecgItem.leadDirection);
            values.put(EcgItemColumns.dateStart, ecgItem.dateStart);
            values.put(EcgItemColumns.dateEnd, ecgItem.dateEnd);
            values.put(EcgItemColumns.ecgCoefficientToMv, ecgItem.ecgCoefficientToMv);
            values.put(EcgItemColumns.ecgSampleRate, ecgItem.ecgSampleRate);
            values.put(EcgItemColumns.sportIntensityRate, ecgItem.sportIntensityRate);
            String sql = "select * from " + TABLE_NAME_ECG_ITEM + " " + "where " + EcgItemColumns.ecgItemId + "=?";
            Cursor cursor = db.rawQuery(sql, new String[]{ecgItem.ecgItemId});
            if (cursor.moveToNext()) {
                String whereClause = "" + EcgItemColumns.ecgItemId + "=?";
                String[] whereArgs = new String[]{ecgItem.ecgItemId};
                db.update(TABLE_NAME_ECG_ITEM, values, whereClause, whereArgs);
            } else {
                values.put(EcgItemColumns.ecgItemId, ecgItem.ecgItemId);
                db.insert(TABLE_NAME_ECG_ITEM, null, values);
            }
            cursor.close();
            ret = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Same upsert as the db overload, but it opens and closes its own connection for the single
     * item.
     */
    public static boolean insertOrUpdate(Context ctx, LLModelEcgItem ecgItem) {
        boolean ret = false;
        LLDatabaseHelper dbHelper = new LLDatabaseHelper(ctx);
        SQLiteDatabase db = null;
        try {
            db = dbHelper.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put(EcgItemColumns.dataItemId, ecgItem.dataItemId);
            values.put(EcgItemColumns.ecgItemType, ecgItem.ecgItemType);
            values.put(EcgItemColumns.channelType, ecgItem.channelType);
            values.put(EcgItemColumns.leadDirection, ecgItem.leadDirection);
            values.put(EcgItemColumns.dateStart, ecgItem.dateStart);
            values.put(EcgItemColumns.dateEnd, ecgItem.dateEnd);
            values.put(EcgItemColumns.ecgCoefficientToMv, ecgItem.ecgCoefficientToMv);
            values.put(EcgItemColumns.ecgSampleRate, ecgItem.ecgSampleRate);
            values.put(EcgItemColumns.sportIntensityRate, ecgItem.sportIntensityRate);
            String sql = "select * from " + TABLE_NAME_ECG_ITEM + " " + "where " + EcgItemColumns.ecgItemId + "=?";
            Cursor cursor = db.rawQuery(sql, new String[]{ecgItem.ecgItemId});
            if (cursor.moveToNext()) {
                String whereClause = "" + EcgItemColumns.ecgItemId + "=?";
                String[] whereArgs = new String[]{ecgItem.ecgItemId};
                db.update(TABLE_NAME_ECG_ITEM, values, whereClause, whereArgs);
            } else {
                values.put(EcgItemColumns.ecgItemId, ecgItem.ecgItemId);
                db.insert(TABLE_NAME_ECG_ITEM, null, values);
            }
            cursor.close();
            ret = true;
        } catch (Exception e) {
            e.printStackTrace();
            ret = false;
        } finally {
            if (db != null) {
                db.close();
            }
        }
        return ret;
    }

    /**
     * Same rows as getBasicEcgItems, but the SQL has no ORDER BY, so the list comes back in
     * whatever order SQLite returns and not sorted by dateStart.
     */
    public static ArrayList<LLModelEcgItem> getEcgItemsBasic(Context ctx, String dataItemId) {
        ArrayList<LLModelEcgItem> ecgItems = new ArrayList<>();
        LLDatabaseHelper dbHelper = new LLDatabaseHelper(ctx);
        SQLiteDatabase db = null;
        try {
            db = dbHelper.getReadableDatabase();
            String sql = "select * from " + TABLE_NAME_ECG_ITEM + " where " + EcgItemColumns.dataItemId + "=?";
            Cursor cursor = db.rawQuery(sql, new String[]{dataItemId});
            while (cursor.moveToNext()) {
                LLModelEcgItem ecgItem = new LLModelEcgItem();
                copyCursor2EcgItem(cursor, ecgItem);
                ecgItems.add(ecgItem);
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
            }
        }
        return ecgItems;
    }

    /**
     * Builds the segments for a sport report in ascending dateStart order. Each one gets its hr,
     * breath, arrhythmia and ST results plus the RRI, sport-intensity and R-timestamp files. The
     * waveform and real-RRI files are not read.
     */
    public static ArrayList<LLModelEcgItem> getSportReportEcgItemsForDataItem(Context ctx, LLModelDataItem dataItem) {
        ArrayList<LLModelEcgItem> ecgItems = new ArrayList<>();
        LLDatabaseHelper dbHelper = new LLDatabaseHelper(ctx);
        SQLiteDatabase db = null;
        try {
            db = dbHelper.getReadableDatabase();
            String sql = "select * from " + LLModelEcgItem.TABLE_NAME_ECG_ITEM + " where " + EcgItemColumns.dataItemId + " =? " + " order by " + EcgItemColumns.dateStart;
            Cursor cursor = db.rawQuery(sql, new String[]{dataItem.dataItemId});
            while (cursor.moveToNext()) {
                LLModelEcgItem ecgItem = new LLModelEcgItem();
                LLModelEcgItem.copyCursor2EcgItem(cursor, ecgItem);
                ecgItem.resultHr = LLModelEcgItemResultHr.getResultHrForEcgItem(ctx, ecgItem.ecgItemId);
                ecgItem.resultBreath = LLModelEcgItemResultBreath.getResultBreathForEcgItem(ctx, ecgItem.ecgItemId);
                ecgItem.resultArrhythmiaArrayList = LLModelEcgItemResultArrhythmia.getResultArrhythmiasForEcgItem(ctx, ecgItem.ecgItemId);
                ecgItem.resultStArrayList = LLModelEcgItemResultSt.getResultStForEcgItem(ctx, ecgItem.ecgItemId);
                // The file reads have their own try, so a missing file for one segment leaves its
                // later arrays null. The segment is still added and the loop goes on to the next
                // row.
                try {
                    File fileRRI = ecgItem.getFileRRI(ctx, dataItem.userId);
                    int fileRRISize = (int) fileRRI.length();
                    FileInputStream isRRI = new FileInputStream(fileRRI);
                    ecgItem.rriData = new byte[fileRRISize];
                    isRRI.read(ecgItem.rriData);
                    isRRI.close();

                    File fileSportIntensity = ecgItem.getFileSportIntensity(ctx, dataItem.userId);
                    int fileSportIntensitySize = (int) fileSportIntensity.length();
                    FileInputStream isSportIntensity = new FileInputStream(fileSportIntensity);
                    ecgItem.sportIntensityData = new byte[fileSportIntensitySize];
                    isSportIntensity.read(ecgItem.sportIntensityData);
                    isSportIntensity.close();

                    File fileRTimestamp = ecgItem.getFileRTimestamp(ctx, dataItem.userId);
                    int fileRTimestampSize = (int) fileRTimestamp.length();
                    FileInputStream isRTimestamp = new FileInputStream(fileRTimestamp);
                    ecgItem.rTimestampData = new byte[fileRTimestampSize];
                    isRTimestamp.read(ecgItem.rTimestampData);
                    isRTimestamp.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                ecgItems.add(ecgItem);
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
            }
        }
        return ecgItems;
    }

    /**
     * Builds the segments for a time report with the results attached but no file data. Ordering
     * by dateStart descending puts the newest segment first. The database is opened before the
     * try, so a failure to open it reaches the caller.
     */
    public static ArrayList<LLModelEcgItem> getTimeReportEcgItemsForDataItem(Context ctx, LLModelDataItem dataItem) {
        ArrayList<LLModelEcgItem> ecgItems = new ArrayList<>();
        LLDatabaseHelper dbHelper = new LLDatabaseHelper(ctx);
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        try {
            String sql = "select * from "
                    + LLModelEcgItem.TABLE_NAME_ECG_ITEM + " where " + EcgItemColumns.dataItemId + " =? " + " order by " + EcgItemColumns.dateStart + " desc ";
            Cursor cursor = db.rawQuery(sql, new String[]{dataItem.dataItemId});
            while (cursor.moveToNext()) {
                LLModelEcgItem ecgItem = new LLModelEcgItem();
                LLModelEcgItem.copyCursor2EcgItem(cursor, ecgItem);
                ecgItem.resultHr = LLModelEcgItemResultHr.getResultHrForEcgItem(ctx, ecgItem.ecgItemId);
                ecgItem.resultBreath = LLModelEcgItemResultBreath.getResultBreathForEcgItem(ctx, ecgItem.ecgItemId);
                ecgItem.resultArrhythmiaArrayList = LLModelEcgItemResultArrhythmia.getResultArrhythmiasForEcgItem(ctx, ecgItem.ecgItemId);
                ecgItem.resultStArrayList = LLModelEcgItemResultSt.getResultStForEcgItem(ctx, ecgItem.ecgItemId);
                ecgItems.add(ecgItem);
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
            }
        }
        return ecgItems;
    }

    /**
     * Copies the table columns by name, so it works with any cursor that selects all columns,
     * either select * or a query with null columns. The byte arrays, the results and _ID are left
     * as they were.
     */
    public static void copyCursor2EcgItem(Cursor cursor, LLModelEcgItem ecgItem) {
        ecgItem.dataItemId = cursor.getString(cursor.getColumnIndex(EcgItemColumns.dataItemId));
        ecgItem.ecgItemId = cursor.getString(cursor.getColumnIndex(EcgItemColumns.ecgItemId));
        ecgItem.ecgItemType = cursor.getInt(cursor.getColumnIndex(EcgItemColumns.ecgItemType));
        ecgItem.channelType = cursor.getInt(cursor.getColumnIndex(EcgItemColumns.channelType));
        ecgItem.leadDirection = cursor.getInt(cursor.getColumnIndex(EcgItemColumns.leadDirection));

        ecgItem.dateStart = cursor.getLong(cursor.getColumnIndex(EcgItemColumns.dateStart));
        ecgItem.dateEnd = cursor.getLong(cursor.getColumnIndex(EcgItemColumns.dateEnd));

        ecgItem.ecgCoefficientToMv = cursor.getDouble(cursor.getColumnIndex(EcgItemColumns.ecgCoefficientToMv));
        ecgItem.ecgSampleRate = cursor.getDouble(cursor.getColumnIndex(EcgItemColumns.ecgSampleRate));
        ecgItem.sportIntensityRate = cursor.getDouble(cursor.getColumnIndex(EcgItemColumns.sportIntensityRate));
    }

    /**
     * Decodes the packed waveform, in which every 3 bytes hold two 12-bit two's-complement
     * samples. The result length is length*2/3. For 7 bytes that gives 4 slots, and byte 6 is
     * ignored. For 8 bytes it gives 5 slots, but the loop fills only 4, so the last slot stays 0.
     */
    public static short[] parseEcgOriginToShortArray(byte[] ecgOrigin, int direction) {
        short[] ecgShortArray = new short[(ecgOrigin.length * 2) / 3];
        for (int i = 0; i + 2 < ecgOrigin.length; i += 3) {
            short byte1 = (short) (ecgOrigin[i + 0] & 0xff);
            short byte2 = (short) (ecgOrigin[i + 1] & 0xff);
            short byte3 = (short) (ecgOrigin[i + 2] & 0xff);

            // The first sample is the low nibble of byte2 placed above byte1, and the second is
            // byte3 placed above the high nibble of byte2. Example: bytes 0x34, 0x12, 0xAB give
            // value1 0x234 (564) and value2 0xAB1 (2737).
            short value1 = (short) ((short) (byte2 & 0xf) << 8 | byte1);
            short value2 = (short) ((short) (byte2 & 0xf0) >> 4 | byte3 << 4);

            // A 12-bit value above 0x7ff has its sign bit set, so the top four bits are filled to
            // extend the sign into 16 bits. In the example, 0xAB1 becomes 0xFAB1, which is -1359.
            // 564 stays unchanged.
            if (value1 > 0x7ff) {
                value1 |= 0xf000;
            }
            if (value2 > 0x7ff) {
                value2 |= 0xf000;
            }

            // The product is cast back to short. Negating any value in the 12-bit range
            // -2048..2047 still fits in 16 bits.
            value1 = (short) (value1 * direction);
            value2 = (short) (value2 * direction);
            // i steps 0, 3, 6 and so on, so i*2/3 gives output indices 0, 2, 4 and so on, and each
            // group of three bytes fills two consecutive slots.
            ecgShortArray[i * 2 / 3] = value1;
            ecgShortArray[i * 2 / 3 + 1] = value2;
        }
        return ecgShortArray;
    }

    /**
     * Uses the same 12-bit decode and sign extension as parseEcgOriginToShortArray, but scales
     * each sample by the coefficient and direction into a double. With a coefficient of 0.005 and
     * direction 1, the example sample 564 gives 2.82 and -1359 gives -6.795. A trailing partial
     * group is handled in the same way.
     */
    public static double[] parseEcgOriginToMv(byte[] ecgOrigin, double ecgCoefficientToMv, int direction) {
        double[] ecgInMv = new double[(ecgOrigin.length * 2) / 3];
        for (int i = 0; i + 2 < ecgOrigin.length; i += 3) {
            short byte1 = (short) (ecgOrigin[i + 0] & 0xff);
            short byte2 = (short) (ecgOrigin[i + 1] & 0xff);
            short byte3 = (short) (ecgOrigin[i + 2] & 0xff);

            short value1 = (short) ((short) (byte2 & 0xf) << 8 | byte1);
            short value2 = (short) ((short) (byte2 & 0xf0) >> 4 | byte3 << 4);

            if (value1 > 0x7ff) {
                value1 |= 0xf000;
            }
            if (value2 > 0x7ff) {
                value2 |= 0xf000;
            }

            double mv1 = value1 * ecgCoefficientToMv * direction;
            double mv2 = value2 * ecgCoefficientToMv * direction;
            ecgInMv[i * 2 / 3] = mv1;
            ecgInMv[i * 2 / 3 + 1] = mv2;
        }
        return ecgInMv;
    }

    /**
     * Divides before multiplying, so an odd sample count is rounded down to whole pairs: 5 samples
     * give 2*3 = 6 bytes.
     */
    public static int ecgOriginLenWithDataNum(int dataNum) {
        return dataNum / 2 * 3;
    }

    /**
     * Inverse of ecgOriginLenWithDataNum, counting whole 3-byte groups only: 7 bytes give 2*2 = 4
     * samples.
     */
    public static int dataNumWithEcgOrigin(byte[] ecgDataOrigin) {
        return ecgDataOrigin.length / 3 * 2;
    }

    /**
     * Fills the item's existing result objects from an analysis result in memory and persists
     * nothing. resultHr, resultBreath, resultSubHealth and both lists must already exist, or a
     * NullPointerException is thrown. Each result receives a fresh random upper-case UUID as
     * resultId, so repeated calls give new ids and append duplicate list entries.
     */
    public static void copyEcgResult2EcgItem(LLEcgResult ecgResult, LLModelEcgItem ecgItem, String userId) {
        ecgItem.resultHr.ecgItemId = ecgItem.ecgItemId;
        ecgItem.resultHr.resultId = UtilString.randomUUIDUpperCase();
        ecgItem.resultHr.hrMax = ecgResult.hrResult.hrMax;
        ecgItem.resultHr.hrMin = ecgResult.hrResult.hrMin;
        ecgItem.resultHr.hrMean = ecgResult.hrResult.hrMean;
        ecgItem.resultHr.hrMaxIndex = ecgResult.hrResult.hrMaxIndex;
        ecgItem.resultHr.hrMinIndex = ecgResult.hrResult.hrMinIndex;
        // The mean-type fields are not taken from the analysis result and are always set to 0
        // here.
        ecgItem.resultHr.hrTypeMean = 0;

        ecgItem.resultBreath.ecgItemId = ecgItem.ecgItemId;
        ecgItem.resultBreath.resultId = UtilString.randomUUIDUpperCase();
        ecgItem.resultBreath.breathMax = ecgResult.breathResult.breathMax;
        ecgItem.resultBreath.breathMaxIndex = ecgResult.breathResult.breathMaxIndex;
        ecgItem.resultBreath.breathMin = ecgResult.breathResult.breathMin;
        ecgItem.resultBreath.breathMinIndex = ecgResult.breathResult.breathMinIndex;
        ecgItem.resultBreath.breathMean = ecgResult.breathResult.breathMean;
        ecgItem.resultBreath.breathTypeMean = 0;

        ecgItem.resultSubHealth.ecgItemId = ecgItem.ecgItemId;
        ecgItem.resultSubHealth.resultId = UtilString.randomUUIDUpperCase();
        ecgItem.resultSubHealth.userId = userId;
        // The sub-health period is copied from the item rather than from the analysis, so the
        // item's dateStart and dateEnd must be set before this call.
        ecgItem.resultSubHealth.dateStart = ecgItem.dateStart;
        ecgItem.resultSubHealth.dateEnd = ecgItem.dateEnd;

        ecgItem.resultSubHealth.scorePressure = ecgResult.subHealthResult.scores_pressure;
        ecgItem.resultSubHealth.scoreRecuperability = ecgResult.subHealthResult.scores_recuperability;

        ecgItem.resultSubHealth.tp = ecgResult.subHealthResult.tp;
        ecgItem.resultSubHealth.hf = ecgResult.subHealthResult.hf;
        ecgItem.resultSubHealth.lf = ecgResult.subHealthResult.lf;
        ecgItem.resultSubHealth.vlf = ecgResult.subHealthResult.vlf;
        ecgItem.resultSubHealth.ulf = ecgResult.subHealthResult.ulf;
        ecgItem.resultSubHealth.sdnn = ecgResult.subHealthResult.sdnn;
        ecgItem.resultSubHealth.ratioLfHf = ecgResult.subHealthResult.ratio_lf_hf;

        // Each arrhythmia episode becomes a new model entry tied to this item by ecgItemId and
        // appended to the item's list.
        for (LLEcgArrhythmiaResult arrhythmiaResult : ecgResult.arrhythmiaResultArrayList) {
            LLModelEcgItemResultArrhythmia llModelEcgItemResultArrhythmia = new LLModelEcgItemResultArrhythmia();
            llModelEcgItemResultArrhythmia.ecgItemId = ecgItem.ecgItemId;
            llModelEcgItemResultArrhythmia.resultId = UtilString.randomUUIDUpperCase();
            llModelEcgItemResultArrhythmia.arrhythmiaType = arrhythmiaResult.arrhythmiaType;
            llModelEcgItemResultArrhythmia.indexStart = arrhythmiaResult.indexStart;
            llModelEcgItemResultArrhythmia.indexEnd = arrhythmiaResult.indexEnd;
            ecgItem.resultArrhythmiaArrayList.add(llModelEcgItemResultArrhythmia);
        }

        for (LLEcgStResult stResult : ecgResult.stResultArrayList) {
            LLModelEcgItemResultSt llModelEcgItemResultSt = new LLModelEcgItemResultSt();
            llModelEcgItemResultSt.ecgItemId = ecgItem.ecgItemId;
            // The ST result id is generated before the segment loop because each segment stores it
            // as resultStId to link back to its parent. Generating the id after the loop would
            // leave the segments pointing at null.
            llModelEcgItemResultSt.resultId = UtilString.randomUUIDUpperCase();
            llModelEcgItemResultSt.stType = stResult.stType;
            llModelEcgItemResultSt.indexStart = stResult.indexStart;
            llModelEcgItemResultSt.indexEnd = stResult.indexEnd;

            // A new segment list is created for each ST result, so segments never carry over
            // between results, while resultStArrayList itself is only appended to.
            llModelEcgItemResultSt.arrayStSegment = new ArrayList<>();
            for (LLEcgStSegment stSegment : stResult.stSegmentArrayList) {
                LLModelEcgItemResultStSegment llModelEcgItemResultStSegment = new LLModelEcgItemResultStSegment();
                llModelEcgItemResultStSegment.resultStId = llModelEcgItemResultSt.resultId;
                llModelEcgItemResultStSegment.resultId = UtilString.randomUUIDUpperCase();
                llModelEcgItemResultStSegment.smplNPoint = stSegment.smplNPoint;
                llModelEcgItemResultStSegment.smplJPoint = stSegment.smplJPoint;
                llModelEcgItemResultStSegment.changeValueInMv = stSegment.changeValueInMv;
                llModelEcgItemResultStSegment.stType = stSegment.stType;
                llModelEcgItemResultSt.arrayStSegment.add(llModelEcgItemResultStSegment);
            }
            ecgItem.resultStArrayList.add(llModelEcgItemResultSt);
        }
    }
}
