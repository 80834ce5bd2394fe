/*
 * Stores firmware metadata in a SQLite table, links each firmware to hardware rows through a join
 * table, and writes firmware binaries to app-private files. Static methods upsert firmware rows
 * and firmware-hardware links through LLDatabaseHelper, and look up the highest-versioned firmware
 * linked to a given hardware row. getLatestFirmware joins both tables, so a firmware is found only
 * after both replace and replaceFirmwareHardware have stored it. Each database method opens its
 * own helper and database and closes them before returning, so calls share no connection. Errors
 * are printed and surface to callers only as false or null.
 */
package cn.nortevex.ldlogic.DataAccessLayer.Model.Device;

import android.content.ContentValues;
import android.content.Context;
import android.provider.BaseColumns;

import cn.nortevex.ldlogic.Config.Config;
import cn.nortevex.ldlogic.DataAccessLayer.Database.LLDatabaseHelper;

import com.tencent.wcdb.Cursor;
import com.tencent.wcdb.database.SQLiteDatabase;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Firmware
 */
public class LLModelFirmware {

    /**固件 id**/
    public String firmwareId;

    /**固件类型**/
    public String firmwareType;

    /**固件主版本*/
    public int versionMajor;

    /**固件次版本*/
    public int versionMinor;

    /**固件测试版本*/
    public int versionTest;

    /**时间**/
    public long date;

    /**大小**/
    public int size;

    /**md5**/
    public String md5;

    /**是强制升级*/
    public boolean isForcedUpgrade;

    /**升级时需要提示用户*/
    public boolean isNeedDialog;


    /**表名***/
    public static final String TABLE_NAME_FIRMWARE = "Firmware";

    /**创建表*/
    public static final String CREATE_FIRMWARE = "create table if not exists " + TABLE_NAME_FIRMWARE
            + " ( "
            + FirmwareColumns.firmwareId + " vchar(36) primary key,"
            + FirmwareColumns.firmwareType + " vchar(36),"
            + FirmwareColumns.versionMajor + " integer,"
            + FirmwareColumns.versionMinor + " integer,"
            + FirmwareColumns.versionTest + " integer,"
            + FirmwareColumns.date + " integer,"
            + FirmwareColumns.size + " integer,"
            + FirmwareColumns.isForcedUpgrade + " integer,"
            + FirmwareColumns.isNeedDialog + " integer,"
            + FirmwareColumns.md5 + " vchar(36)"
            + " ) ";

    /**nested class**/
    public static interface FirmwareColumns extends BaseColumns{

        /**
         * These names are also written out as literals such as "Firmware.firmwareId" in the SQL of
         * getLatestFirmware, so renaming a constant here does not rename the query's columns.
         */
        public static final String firmwareId = "firmwareId";

        public static final String firmwareType = "firmwareType";

        public static final String versionMajor = "versionMajor";

        public static final String versionMinor = "versionMinor";

        public static final String versionTest = "versionTest";

        public static final String date = "date";

        public static final String size = "size";

        public static final String md5 = "md5";

        public static final String isForcedUpgrade = "isForcedUpgrade";

        public static final String isNeedDialog = "isNeedDialog";

    }

    /**表名****/
    public static final String TABLE_NAME_FIRMWARE_HARDWARE = "FirmwareHardware";

    /**创建表***/
    public static final String CREATE_FIRMWARE_HARDWARE = "create table if not exists " + TABLE_NAME_FIRMWARE_HARDWARE
            + " ( "
            + FirmwareHardwareColumns.firmwareId + " vchar(36),"
            + FirmwareHardwareColumns.hdId + " vchar(36),"
            + "primary key (" + FirmwareHardwareColumns.firmwareId + "," + FirmwareHardwareColumns.hdId + "), "
            + "foreign key ( " + FirmwareHardwareColumns.firmwareId + " ) references " + LLModelFirmware.TABLE_NAME_FIRMWARE + " ( " + FirmwareColumns.firmwareId + " ), "
            + "foreign key ( " + FirmwareHardwareColumns.hdId + " ) references " + LLModelHardware.TABLE_NAME_HARDWARE +" ( "+ LLModelHardware.HardwareColumns.hdId + " ) "
            + " ) ";

    /**nested sub class***/
    public static interface FirmwareHardwareColumns extends BaseColumns{

        /**
         * The pair firmwareId, hdId is the composite primary key, so one firmware can link to many
         * hardware rows and the same pair is stored only once.
         */
        public static final String firmwareId = "firmwareId";

        public static final String hdId = "hdId";

    }


    /**插入固件和硬件间的关系外键*/
    public static boolean replaceFirmwareHardware(Context context,String firmwareId, String hdId){
        // Stays false unless replace reports a row id, including when opening the database throws.
        boolean result = false;
        LLDatabaseHelper databaseHelper = new LLDatabaseHelper(context);
        SQLiteDatabase db = null;
        try {
            ContentValues values = new ContentValues();
            values.put(LLModelFirmware.FirmwareHardwareColumns.firmwareId, firmwareId);
            values.put(LLModelFirmware.FirmwareHardwareColumns.hdId, hdId);
            db = databaseHelper.getWritableDatabase();
            // replace is insert-or-replace, so writing an existing (firmwareId, hdId) pair
            // overwrites it instead of failing on the primary key.
            long ret = db.replace(LLModelFirmware.TABLE_NAME_FIRMWARE_HARDWARE, null, values);
            // replace returns -1 when the row could not be written, which is reported as false.
            result = ret != -1;
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            // db is still null if getWritableDatabase threw, so it is closed only once it has been
            // opened.
            if(db != null){
                db.close();
            }
        }
        return result;
    }

    /**数据操作*/
    public static boolean replace(Context context, LLModelFirmware firmware){
        boolean result = false;
        LLDatabaseHelper databaseHelper = new LLDatabaseHelper(context);
        SQLiteDatabase db = null;
        try{
            ContentValues values = new ContentValues();
            values.put(FirmwareColumns.firmwareId, firmware.firmwareId);
            values.put(FirmwareColumns.firmwareType, firmware.firmwareType);
            values.put(FirmwareColumns.versionMajor, firmware.versionMajor);
            values.put(FirmwareColumns.versionMinor, firmware.versionMinor);
            values.put(FirmwareColumns.versionTest, firmware.versionTest);
            values.put(FirmwareColumns.date, firmware.date);
            values.put(FirmwareColumns.size,firmware.size);
            values.put(FirmwareColumns.md5,firmware.md5);
            // Booleans go into integer columns as 1 or 0; getLatestFirmware reads them back as
            // true only for exactly 1.
            values.put(FirmwareColumns.isForcedUpgrade, firmware.isForcedUpgrade ? 1 : 0);
            values.put(FirmwareColumns.isNeedDialog, firmware.isNeedDialog ? 1 : 0);
            db = databaseHelper.getWritableDatabase();
            // firmwareId is the primary key, so a row with the same id is replaced in all its
            // columns, not merged.
            long ret = db.replace(TABLE_NAME_FIRMWARE, null, values);
            result = ret != -1;
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            if(db != null) {
                db.close();
            }
        }
        return result;
    }

    /**获取最新固件***/
    public static LLModelFirmware getLatestFirmware(Context context,LLModelHardware hardware){
        // Null is returned when no firmware is linked to the hardware, and also when the query
        // fails.
        LLModelFirmware result = null;
        LLDatabaseHelper databaseHelper = new LLDatabaseHelper(context);
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try{
            db = databaseHelper.getReadableDatabase();
            String sql;
            // Config.DEBUG chooses the query. Debug builds consider test versions too and sort by
            // major, minor, then test, all descending. Release builds keep only versionTest=0 and
            // sort by major and minor. For example, with stored versions 2.1.3 and 2.1.0, debug
            // returns 2.1.3 and release returns 2.1.0.
            if(Config.DEBUG){
                sql = "select "
                        + "Firmware.firmwareId,"
                        + "Firmware.firmwareType,"
                        + "Firmware.versionMajor,"
                        + "Firmware.versionMinor,"
                        + "Firmware.versionTest,"
                        + "Firmware.date,"
                        + "Firmware.isNeedDialog,"
                        + "Firmware.isForcedUpgrade,"
                        + "Firmware.size,"
                        + "Firmware.md5 "
                        + " from Firmware, FirmwareHardware"
                        + " where Firmware.firmwareId = FirmwareHardware.firmwareId and FirmwareHardware.hdId = ?"
                        + " order by Firmware.versionMajor desc,Firmware.versionMinor desc,Firmware.versionTest desc";
            }else {
                sql = "select "
                        + "Firmware.firmwareId,"
                        + "Firmware.firmwareType,"
                        + "Firmware.versionMajor,"
                        + "Firmware.versionMinor,"
                        + "Firmware.versionTest,"
                        + "Firmware.date,"
                        + "Firmware.isNeedDialog,"
                        + "Firmware.isForcedUpgrade,"
                        + "Firmware.size,"
                        + "Firmware.md5 "
                        + " from Firmware, FirmwareHardware"
                        + " where Firmware.firmwareId = FirmwareHardware.firmwareId and FirmwareHardware.hdId = ?"
                        + " and Firmware.versionTest=0 order by Firmware.versionMajor desc,Firmware.versionMinor desc";
            }
            // hdId is bound as a parameter; a null hardware throws NullPointerException here,
            // which is caught and yields null.
            cursor = db.rawQuery(sql, new String[]{hardware.hdId});
            // Only the first row, the highest version under the chosen ordering, is read; rows
            // with equal versions come back in an order the SQL leaves unspecified.
            if(cursor.moveToNext()){
                result = new LLModelFirmware();
                result.firmwareId = cursor.getString(cursor.getColumnIndex(FirmwareColumns.firmwareId));
                result.firmwareType = cursor.getString(cursor.getColumnIndex(FirmwareColumns.firmwareType));
                result.versionMajor = cursor.getInt(cursor.getColumnIndex(FirmwareColumns.versionMajor));
                result.versionMinor = cursor.getInt(cursor.getColumnIndex(FirmwareColumns.versionMinor));
                result.versionTest = cursor.getInt(cursor.getColumnIndex(FirmwareColumns.versionTest));
                result.date = cursor.getLong(cursor.getColumnIndex(FirmwareColumns.date));
                result.size = cursor.getInt(cursor.getColumnIndex(FirmwareColumns.size));
                result.md5 = cursor.getString(cursor.getColumnIndex(FirmwareColumns.md5));
                // Any stored value other than 1 reads as false.
                result.isForcedUpgrade = (cursor.getInt(cursor.getColumnIndex(FirmwareColumns.isForcedUpgrade)) == 1);
                result.isNeedDialog = (cursor.getInt(cursor.getColumnIndex(FirmwareColumns.isNeedDialog)) == 1);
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


    /**保存固件文件内容**/
    public boolean saveFirmwareFileData(Context context,byte[] data){
        // True only after both the write and the close inside the try have succeeded; null data
        // throws, which is caught and gives false.
        boolean result = false;
        FileOutputStream out = null;
        try {
            // The file name comes from this object's version fields, so they must be set before
            // saving, and an existing file for the same version is truncated and overwritten.
            File file = getFileFirmware(context);
            out = new FileOutputStream(file);
            out.write(data);
            // Closing inside the try lets a failed flush on close report false; the close in
            // finally then acts on an already closed stream and has no effect.
            out.close();
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if(out != null){
                try {
                    out.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    /**获取固件文件*/
    public File getFileFirmware(Context context){
        // Save and read both derive the path here, so the file saveFirmwareFileData wrote is the
        // one this returns for the same version fields.
        File dirFirmware = getFirmwareDir(context);
        return new File(dirFirmware, getStoreFirmwareName());
    }

    /***获取存储固件的文件名称**/
    private String getStoreFirmwareName(){
        // For version 2.1.0 this builds "2.1.0.ecg.firmware". firmwareId and firmwareType are not
        // part of the name, so two records with the same version triple share one file.
        StringBuilder builder = new StringBuilder();
        builder.append(versionMajor).append(".");
        builder.append(versionMinor).append(".");
        builder.append(versionTest).append(".");
        builder.append("ecg").append(".");
        builder.append("firmware");
        return builder.toString();
    }
    /**获取存储固件的文件夹*/
    private File getFirmwareDir(Context context){
        // getFilesDir is the app's internal storage, which other apps cannot read and which is
        // deleted when the app is uninstalled.
        return context.getFilesDir();
    }
}
