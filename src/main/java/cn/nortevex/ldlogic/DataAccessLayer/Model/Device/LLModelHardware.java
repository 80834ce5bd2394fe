/*
 * Stores hardware descriptions, made up of an id, a type and a major and minor version, in a
 * SQLite table through LLDatabaseHelper. Static methods upsert one row, look up a row by version
 * pair, and list all rows. Its hdId is the target of the FirmwareHardware foreign key and is what
 * LLModelFirmware.getLatestFirmware takes to find firmware. Each method opens and closes its own
 * database and prints any error, giving false, null or the rows read so far.
 */
package cn.nortevex.ldlogic.DataAccessLayer.Model.Device;

import android.content.ContentValues;
import android.content.Context;
import android.provider.BaseColumns;

import cn.nortevex.ldlogic.DataAccessLayer.Database.LLDatabaseHelper;

import com.tencent.wcdb.Cursor;
import com.tencent.wcdb.database.SQLiteDatabase;

import java.util.ArrayList;

/**
 * Hardware 硬件
 */
public class LLModelHardware {

    /**硬件 id**/
    public String hdId;

    /**硬件类型**/
    public String hdType;

    /**硬件主版本*/
    public int hdVersionMajor;

    /**硬件次版本*/
    public int hdVersionMinor;

    /**表名***/
    public static final String TABLE_NAME_HARDWARE = "Hardware";

    /**创建表*/
    public static final String CREATE_HARDWARE = "create table if not exists " + TABLE_NAME_HARDWARE
            + " ( "
            + HardwareColumns.hdId + " vchar(36) primary key, "
            + HardwareColumns.hdType + " vchar(36), "
            + HardwareColumns.hdVersionMajor + " integer, "
            + HardwareColumns.hdVersionMinor + " integer"
            + " ) ";

    /**nested class**/
    public static interface HardwareColumns extends BaseColumns{

        /**
         * hdId is the table's only key, so the table itself allows several rows with the same type
         * and versions; replace removes such rows first.
         */
        public static final String hdId = "hdId";

        public static final String hdType = "hdType";

        public static final String hdVersionMajor = "hdVersionMajor";

        public static final String hdVersionMinor = "hdVersionMinor";

    }

    /**插入数据**/
    public static boolean replace(Context context, LLModelHardware hardware){
        boolean result = false;
        LLDatabaseHelper databaseHelper = new LLDatabaseHelper(context);
        SQLiteDatabase db = null;
        try{
            ContentValues values = new ContentValues();
            values.put(HardwareColumns.hdId, hardware.hdId);
            values.put(HardwareColumns.hdType, hardware.hdType);
            values.put(HardwareColumns.hdVersionMajor, hardware.hdVersionMajor);
            values.put(HardwareColumns.hdVersionMinor, hardware.hdVersionMinor);

            db = databaseHelper.getWritableDatabase();
            // The delete and the replace run in one transaction, so an exception before
            // setTransactionSuccessful makes endTransaction roll back the delete as well.
            db.beginTransaction();
            //先删除旧数据
            db.delete(TABLE_NAME_HARDWARE,HardwareColumns.hdType + "=? and " + HardwareColumns.hdVersionMajor + "=? and " + HardwareColumns.hdVersionMinor + "=?",
                    new String[]{hardware.hdType,String.valueOf(hardware.hdVersionMajor),String.valueOf(hardware.hdVersionMinor)});
            // The delete matches on type and versions whatever the hdId. Saving id B with type ecg
            // 1.0 over a stored id A with ecg 1.0 therefore leaves only B, and a row with the same
            // hdId is then overwritten by replace.
            long ret = db.replace(TABLE_NAME_HARDWARE, null, values);
            result = ret != -1;
            db.setTransactionSuccessful();
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            if(db != null){
                // endTransaction commits only if setTransactionSuccessful was reached and
                // otherwise rolls back; it runs before close so the transaction is finished first.
                db.endTransaction();
                db.close();
            }
        }
        return result;
    }

    /**获取Ecg硬件*/
    public static LLModelHardware getEcgHardware(Context context,int hdVersionMajor,int hdVersionMinor){
        // Matches only on the version pair and ignores hdType. Both values are ints joined into
        // the SQL text, so no bind arguments are needed. If several rows share the pair, the first
        // one SQLite returns is used.
        LLModelHardware result = null;
        LLDatabaseHelper databaseHelper = new LLDatabaseHelper(context);
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try{
            db = databaseHelper.getReadableDatabase();
            String sql = "select * from " + LLModelHardware.TABLE_NAME_HARDWARE + " where " + HardwareColumns.hdVersionMajor +"=" + hdVersionMajor
                                            + " and " + HardwareColumns.hdVersionMinor + "=" + hdVersionMinor;
            cursor = db.rawQuery(sql,new String[]{});
            if(cursor.moveToNext()){
                result = new LLModelHardware();
                result.hdId = cursor.getString(cursor.getColumnIndex(HardwareColumns.hdId));
                result.hdType = cursor.getString(cursor.getColumnIndex(HardwareColumns.hdType));
                result.hdVersionMajor = cursor.getInt(cursor.getColumnIndex(HardwareColumns.hdVersionMajor));
                result.hdVersionMinor = cursor.getInt(cursor.getColumnIndex(HardwareColumns.hdVersionMinor));
            }
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            if(cursor != null){
                cursor.close();
            }
            if(db != null){
                db.close();
            }
        }
        return result;
    }

    /**获取所有的硬件*/
    public static ArrayList<LLModelHardware> getAllHardwares(Context context){
        ArrayList<LLModelHardware> result = new ArrayList<>();
        LLDatabaseHelper databaseHelper = new LLDatabaseHelper(context);
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try{
            db = databaseHelper.getReadableDatabase();
            String sql = "select * from " + LLModelHardware.TABLE_NAME_HARDWARE;
            cursor = db.rawQuery(sql,new String[]{});
            // Every row is appended; an empty table gives an empty list, and an error mid-loop
            // returns the rows read so far.
            while(cursor.moveToNext()){
                LLModelHardware hardware = new LLModelHardware();
                hardware.hdId = cursor.getString(cursor.getColumnIndex(HardwareColumns.hdId));
                hardware.hdType = cursor.getString(cursor.getColumnIndex(HardwareColumns.hdType));
                hardware.hdVersionMajor = cursor.getInt(cursor.getColumnIndex(HardwareColumns.hdVersionMajor));
                hardware.hdVersionMinor = cursor.getInt(cursor.getColumnIndex(HardwareColumns.hdVersionMinor));
                result.add(hardware);
            }
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            if(cursor != null){
                cursor.close();
            }
            if(db != null){
                db.close();
            }
        }
        return result;
    }
}
