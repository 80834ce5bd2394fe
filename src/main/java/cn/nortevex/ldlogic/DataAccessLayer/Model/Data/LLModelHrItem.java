/*
 * Models one heart-rate measurement: a HrItem table row linked to a data item, plus four binary
 * files kept on disk under the logged-in user's directory in an HR subfolder. copyCursor2HrItem
 * fills the row fields, and getHrItemsForDataItem uses it to load every row of one data item
 * ordered by dateStart. The byte arrays are not table columns; readSubhealthReleatedFileData fills
 * three of them from their files. File names are hrItemId plus a fixed suffix, so hrItemId must be
 * set before any file method is used. The directory depends on whoever is logged in at call time,
 * not on a field of the item.
 */
package cn.nortevex.ldlogic.DataAccessLayer.Model.Data;

import android.content.Context;
import android.provider.BaseColumns;
import android.util.Log;

import cn.nortevex.ldlogic.DataAccessLayer.Database.LLDatabaseHelper;
import cn.nortevex.ldlogic.DataAccessLayer.Model.User.LLModelLogin;
import cn.nortevex.ldlogic.Util.LLHelper;

import com.tencent.wcdb.Cursor;
import com.tencent.wcdb.database.SQLiteDatabase;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;

public class LLModelHrItem {

    public final static String TABLE_NAME_HR_ITEM = "HrItem";
    public static final String CREATE_HR_ITEM = "create table " + TABLE_NAME_HR_ITEM + " ( "
            + LLModelHrItem.HrItemColumns._ID + " integer primary key autoincrement,"
            + HrItemColumns.dataItemId + " vchar(36),"
            + HrItemColumns.hrItemId + " vchar(36),"
            + HrItemColumns.channelType + " integer,"
            + HrItemColumns.dateStart + " integer,"
            + HrItemColumns.dateEnd + " integer,"
            + HrItemColumns.sportIntensityRate + " double"
            + " ) ";

    public interface HrItemColumns extends BaseColumns {
        public static final String dataItemId = "dataItemId";
        public static final String hrItemId = "hrItemId";
        public static final String channelType = "channelType";
        public static final String dateStart = "dateStart";
        public static final String dateEnd = "dateEnd";
        public static final String sportIntensityRate = "sportIntensityRate";
    }

    /**
     * These values are what the integer channelType column holds.
     */
    public interface ChannelType {
        public static final int LLMeasureChannelTypeHand = 0;//手持测量
        public static final int LLMeasureChannelTypeChest1 = 1;
    }

    public final static String TAG = LLModelHrItem.class.getSimpleName();

    public String dataItemId = null;
    public String hrItemId = null;
    /**
     * Stays at the chest value for a new item until copyCursor2HrItem overwrites it with the
     * stored value.
     */
    public int channelType = ChannelType.LLMeasureChannelTypeChest1;
    public long dateStart;//运动开始时间
    public long dateEnd;//运动结束时间
    public double sportIntensityRate;//运动强度

    /**
     * The four byte arrays exist only in memory; they are not saved or loaded by any of the table
     * methods.
     */
    public byte[] rriData;//文件存储的rri数据（过滤后的）
    public byte[] rriRealData;
    public byte[] sportIntensityData;
    public byte[] paceData;

    /**
     * Resolves to the user directory from LLHelper plus an HR subfolder, for the user logged in
     * now.
     */
    private File getCurLoginUserHrDir(Context context) {
        String userId = LLModelLogin.getCurLoginUserId(context);
        File dir = LLHelper.getUserDir(context, userId);
        return new File(dir, "HR");
    }

    /**
     * Creates the HR directory when it is missing so that a following write can open the file; if
     * mkdirs fails it only logs, and the File is still returned.
     */
    public File getFileRRI(Context context) {
        File directory = getCurLoginUserHrDir(context);
        File file = new File(directory, getStoreFileNameRRI());

        if (!directory.exists()) {
            try {
                boolean success = directory.mkdirs();
                if (!success) {
                    Log.d(TAG, "create hr dir failed");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return file;
    }

    /**
     * Same directory handling as getFileRRI, for the file with the _REAL suffix.
     */
    public File getFileRRIReal(Context context) {
        File directory = getCurLoginUserHrDir(context);
        File file = new File(directory, getStoreFileNameRRIReal());
        if (!directory.exists()) {
            try {
                boolean success = directory.mkdirs();
                if (!success) {
                    Log.d(TAG, "create hr dir failed");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return file;
    }

    /**
     * Java string concatenation turns a null hrItemId into the text null, giving null_HR_RRI.data.
     */
    private String getStoreFileNameRRI() {
        return hrItemId + "_HR_RRI.data";
    }

    private String getStoreFileNameRRIReal() {
        return hrItemId + "_HR_RRI_REAL.data";
    }

    /**
     * Unlike the two RRI getters, this one and getFilePace do not create the directory.
     */
    public File getFileSportIntensity(Context context) {
        File directory = getCurLoginUserHrDir(context);
        return new File(directory, getStoreFileNameSportIntensity());
    }

    private String getStoreFileNameSportIntensity() {
        return hrItemId + "_HR_SPORT_INTENSITY.data";
    }

    public File getFilePace(Context context) {
        File directory = getCurLoginUserHrDir(context);
        return new File(directory, getStoreFileNamePace());
    }

    private String getStoreFileNamePace() {
        return hrItemId + "_HR_PACE.data";
    }

    /**
     * Reads the real RRI file, then the filtered RRI file, then the sport intensity file; pace
     * data is not read. If one file is missing, FileInputStream throws, the error is printed, and
     * later arrays keep their previous values while earlier ones stay filled.
     */
    public static void readSubhealthReleatedFileData(Context context, LLModelHrItem hrItem, String userId) {
        try {
            {
                File fileRRI = hrItem.getFileRRIReal(context);
                long fileLength = fileRRI.length();
                FileInputStream fileInputStream = new FileInputStream(fileRRI);
                // The buffer is sized to the file length at the moment of the call, cast to int.
                hrItem.rriRealData = new byte[(int) fileLength];
                fileInputStream.read(hrItem.rriRealData);
                fileInputStream.close();
            }
            {
                File fileRRI = hrItem.getFileRRI(context);
                long fileLength = fileRRI.length();
                FileInputStream fileInputStream = new FileInputStream(fileRRI);
                hrItem.rriData = new byte[(int) fileLength];
                fileInputStream.read(hrItem.rriData);
                fileInputStream.close();
            }
            {
                File fileSI = hrItem.getFileSportIntensity(context);
                long fileLength = fileSI.length();
                FileInputStream fileInputStream = new FileInputStream(fileSI);
                hrItem.sportIntensityData = new byte[(int) fileLength];
                fileInputStream.read(hrItem.sportIntensityData);
                fileInputStream.close();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * The cursor must be on a row; columns are looked up by name and _ID is not copied.
     */
    public static void copyCursor2HrItem(Cursor cursor, LLModelHrItem hrItem) {
        hrItem.dataItemId = cursor.getString(cursor.getColumnIndex(LLModelHrItem.HrItemColumns.dataItemId));
        hrItem.hrItemId = cursor.getString(cursor.getColumnIndex(LLModelHrItem.HrItemColumns.hrItemId));
        hrItem.channelType = cursor.getInt(cursor.getColumnIndex(LLModelHrItem.HrItemColumns.channelType));
        hrItem.dateStart = cursor.getLong(cursor.getColumnIndex(LLModelHrItem.HrItemColumns.dateStart));
        hrItem.dateEnd = cursor.getLong(cursor.getColumnIndex(LLModelHrItem.HrItemColumns.dateEnd));
        hrItem.sportIntensityRate = cursor.getDouble(cursor.getColumnIndex(LLModelHrItem.HrItemColumns.sportIntensityRate));
    }

    /**
     * dataItem must not be null; returns its rows in ascending dateStart order, or an empty list
     * if none match or the query throws.
     */
    public static ArrayList<LLModelHrItem> getHrItemsForDataItem(Context context, LLModelDataItem dataItem) {
        LLDatabaseHelper dbHelper = new LLDatabaseHelper(context);
        SQLiteDatabase db = null;
        ArrayList<LLModelHrItem> hrItems = new ArrayList<LLModelHrItem>();
        try {
            db = dbHelper.getReadableDatabase();
            String sql = "select * from " + TABLE_NAME_HR_ITEM + " where " + LLModelHrItem.HrItemColumns.dataItemId + "=? order by " + LLModelHrItem.HrItemColumns.dateStart;
            Cursor cursor = db.rawQuery(sql, new String[]{dataItem.dataItemId});
            while (cursor.moveToNext()) {
                LLModelHrItem hrItem = new LLModelHrItem();
                copyCursor2HrItem(cursor, hrItem);
                hrItems.add(hrItem);
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null)
                db.close();
        }
        return hrItems;
    }
}
