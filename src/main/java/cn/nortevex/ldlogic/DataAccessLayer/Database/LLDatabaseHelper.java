/*
 * Persists ECG and heart-rate recordings for an Android app in two stores: the raw sample arrays
 * go to files, and the descriptive rows go to a SQLite database opened through the WCDB helper.
 * Each public save method writes the files first and returns false without touching the database
 * if any file write fails. Otherwise it opens one transaction, runs a set of
 * select-then-update-or-insert helpers, and closes the database at the end. onCreate builds every
 * table in one pass, while onUpgrade replays the schema steps from the stored version up to
 * DB_VERSION through a wrapper that logs and skips failing statements.
 */
package cn.nortevex.ldlogic.DataAccessLayer.Database;

import android.content.ContentValues;
import android.content.Context;
import android.util.Log;

import cn.nortevex.ldlogic.DataAccessLayer.Model.Data.LLModelDataItem;
import cn.nortevex.ldlogic.DataAccessLayer.Model.Data.LLModelDataItemInfo;
import cn.nortevex.ldlogic.DataAccessLayer.Model.Data.LLModelEcgItem;
import cn.nortevex.ldlogic.DataAccessLayer.Model.Data.LLModelEcgItemResultArrhythmia;
import cn.nortevex.ldlogic.DataAccessLayer.Model.Data.LLModelEcgItemResultBreath;
import cn.nortevex.ldlogic.DataAccessLayer.Model.Data.LLModelEcgItemResultHr;
import cn.nortevex.ldlogic.DataAccessLayer.Model.Data.LLModelEcgItemResultSt;
import cn.nortevex.ldlogic.DataAccessLayer.Model.Data.LLModelEcgItemResultStSegment;
import cn.nortevex.ldlogic.DataAccessLayer.Model.Data.LLModelEcgItemResultSubHealth;
import cn.nortevex.ldlogic.DataAccessLayer.Model.Data.LLModelEcgResult;
import cn.nortevex.ldlogic.DataAccessLayer.Model.Data.LLModelHrItem;
import cn.nortevex.ldlogic.Util.rxbus.RxBus;
import cn.nortevex.llog.Llog;

import com.tencent.wcdb.Cursor;
import com.tencent.wcdb.database.SQLiteDatabase;
import com.tencent.wcdb.database.SQLiteOpenHelper;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Instances share no state between calls other than the context. Each save method obtains the
 * writable database itself and closes it before returning, so a caller needs no open or close
 * sequence of its own. Table creation and migration run through the SQLiteOpenHelper callbacks, on
 * the first getWritableDatabase call that finds a missing or older database.
 */
public class LLDatabaseHelper extends SQLiteOpenHelper {
    /**
     * Log tag, the simple class name, shared by the Llog and android.util.Log calls below.
     */
    private static final String TAG = LLDatabaseHelper.class.getSimpleName() ;

    /**
     * File name of the database, passed unchanged to the helper constructor. Renaming it makes the
     * helper start a new, empty database rather than upgrade the existing file.
     */
    private static final String DB_NAME = "LDStore.db" ;
    /**
     * Schema version that SQLiteOpenHelper compares with the version stored in the file. Raising
     * it makes onUpgrade run with the stored value as oldVersion. Each bump therefore needs a
     * matching case in onUpgrade and the same change in onCreate, which must describe the latest
     * layout for fresh installs.
     */
    private static final int DB_VERSION = 17 ;

    /**
     * Used only to resolve the output files for the raw data arrays through the model objects'
     * getFile methods.
     */
    private Context mContext ;

    /**
     * Construction does not open or create the database file; that happens on the first
     * getWritableDatabase call.
     */
    public LLDatabaseHelper(Context ctx) {
        super(ctx, DB_NAME, null, DB_VERSION);
        mContext = ctx ;
    }

    /**
     * Saves one finished ECG recording. Its five raw arrays go to files, then the DataItem,
     * DataItemInfo, EcgItem with all its results, and EcgResult summary rows are written in one
     * transaction. Returns true only if every file was written and the transaction body reached
     * setTransactionSuccessful without throwing. dataItem.userId picks the file location, so
     * dataItem must be non-null even before the database is opened.
     */
    public boolean saveEcgData(LLModelEcgItem ecgItem, LLModelDataItem dataItem, LLModelDataItemInfo dataItemInfo, LLModelEcgResult ecgResultSumup) {
        boolean ret = false ;
        // Files come first: if any array is null or a write fails, the method returns false before
        // opening the database, so no row is written for a recording whose arrays were not all
        // saved. A database failure after this point leaves the files on disk.
        final boolean saveToFileSucceed  = saveEcgItemDataToFile(ecgItem, dataItem.userId) ;
        if (!saveToFileSucceed) {
            return ret ;
        }

        SQLiteDatabase db = null;
        try {
            db = getWritableDatabase();
            // Every exception that escapes the upserts skips setTransactionSuccessful.
            // endTransaction in the finally block then rolls all of the transaction's writes back
            // together.
            db.beginTransaction();
            // Each helper first selects by the object's id, then updates the row it finds or
            // inserts a new one. Saving the same recording twice therefore replaces its values
            // instead of adding duplicate rows.
            insertOrUpdateDataItem(db, dataItem) ;
            replaceDataItemInfo(db, dataItemInfo);
            insertOrUpdateDbEcgItem(db, ecgItem);
            insertOrUpdateEcgResultSumup(db, ecgResultSumup);
            // This only marks the transaction for commit; the commit itself runs in endTransaction
            // inside finally, which is why ret becomes true right after this call.
            db.setTransactionSuccessful();
            ret = true ;
        } catch (Exception e) {
            ret = false ;
            e.printStackTrace() ;
        } finally {
            // db stays null when getWritableDatabase itself throws, and then there is no
            // transaction to end and no database to close.
            if (db != null) {
                db.endTransaction() ;
                // The database is closed after every save, so the next call reopens it through
                // getWritableDatabase.
                db.close() ;
            }
        }

        return ret ;
    }

    /**
     * Follows the same file-then-transaction sequence as saveEcgData, for live recordings. The
     * only difference is an RxBus notification carrying ecgItem once the upserts finish without
     * throwing.
     */
    public boolean saveRealTimeEcgData(LLModelEcgItem ecgItem, LLModelDataItem dataItem, LLModelDataItemInfo dataItemInfo, LLModelEcgResult ecgResultSumup, Context mCtx) {
        boolean ret = false ;
        final boolean saveToFileSucceed  = saveEcgItemDataToFile(ecgItem, dataItem.userId) ;
        if (!saveToFileSucceed) {
            return ret ;
        }

        SQLiteDatabase db = null;
        try {
            db = getWritableDatabase();
            db.beginTransaction();
            insertOrUpdateDataItem(db, dataItem) ;
            replaceDataItemInfo(db, dataItemInfo);
            insertOrUpdateDbEcgItem(db, ecgItem);
            insertOrUpdateEcgResultSumup(db, ecgResultSumup);
            db.setTransactionSuccessful();
            // Sent from inside the try, right after the transaction is marked successful, so it
            // fires only when every upsert returned normally; the commit itself follows in the
            // finally block.
            RxBus.getDefault().send(ecgItem, "save_real_time_ecg_data_succeed") ;
            ret = true ;
        } catch (Exception e) {
            ret = false ;
            e.printStackTrace() ;
        } finally {
            if (db != null) {
                db.endTransaction() ;
                db.close() ;
            }
        }

        return ret ;
    }

    /**
     * Saves one heart-rate recording: three raw arrays to files through saveHrItemDataToFile, then
     * the HrItem row and its parent DataItem row in one transaction. Unlike the ECG path, no
     * DataItemInfo or result rows are written, and the file step takes no userId.
     */
    public boolean saveHrData(final LLModelHrItem hrItem, final LLModelDataItem dataItem) {
        boolean ret = false ;
        // A false result from the file step returns before getWritableDatabase, so nothing is
        // written to the database.
        final boolean saveToFileSucceed  = saveHrItemDataToFile(hrItem) ;
        if (!saveToFileSucceed) {
            return ret ;
        }

        SQLiteDatabase db = null;
        try {
            db = getWritableDatabase();
            db.beginTransaction();
            // HrItem is written before its DataItem here, the reverse of the ECG path. Both are in
            // one transaction, so either both changes commit or neither does.
            insertOrUpdateHrItem(db, hrItem);
            insertOrUpdateDataItem(db, dataItem) ;
            db.setTransactionSuccessful();
            ret = true ;
        } catch (Exception e) {
            // ret was initialised to false and is set true only after setTransactionSuccessful, so
            // reaching here returns false once finally has rolled back.
            e.printStackTrace() ;
        } finally {
            if (db != null) {
                db.endTransaction() ;
                db.close() ;
            }
        }

        return ret ;
    }

    /**
     * Runs once, when the file has no schema yet, and builds every table for DB_VERSION 17 in one
     * pass; onUpgrade is not called afterwards for that file. Apart from EcgResult, whose
     * statement comes from LLModelEcgResult, each table and column that onUpgrade adds appears
     * here in its final layout. Statements here call db.execSQL directly, so an error propagates
     * instead of being skipped.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        Llog.i(TAG, "onCreate") ;
        Log.d(TAG, "onCreate") ;

        // dataItemId has no unique constraint; one row per dataItemId depends on the
        // select-before-insert in insertOrUpdateDataItem. SQLite accepts vchar as a type name and
        // gives these columns text affinity because the name contains CHAR.
        final String CREATE_DATA_ITEM = "create table DataItem ( " +
                "_id integer primary key autoincrement," +
                "dataItemId vchar(36)," +
                "userId vchar(36)," +
                "dataItemType integer," +
                "totalDateStart integer," +
                "totalDateEnd integer" +
                " ) ";
        db.execSQL(CREATE_DATA_ITEM);

        // HrItem and EcgItem follow the same pattern: a surrogate _id, an id column that the
        // upsert helpers search on, and dataItemId linking the item to its DataItem row by value
        // only.
        final String CREATE_HR_ITEM = "create table HrItem ( " +
                "_id integer primary key autoincrement," +
                "dataItemId vchar(36)," +
                "hrItemId vchar(36)," +
                "channelType integer," +
                "dateStart integer," +
                "dateEnd integer," +
                "sportIntensityRate double" +
                " ) ";
        db.execSQL(CREATE_HR_ITEM) ;

        // leadDirection is part of the fresh schema. Databases at version 5 or earlier gain it
        // through onUpgrade with a default of 1, and insertOrUpdateEcgItem always supplies it for
        // new rows.
        final String CREATE_ECG_ITEM = "create table EcgItem ( " +
                "_id integer primary key autoincrement," +
                "ecgItemId vchar(36)," +
                "dataItemId vchar(36)," +
                "ecgItemType integer," +
                "channelType integer," +
                "leadDirection integer," +
                "dateStart integer," +
                "dateEnd integer," +
                "ecgCoefficientToMv double," +
                "ecgSampleRate double," +
                "sportIntensityRate double" +
                " ) ";
        db.execSQL(CREATE_ECG_ITEM);

        // No _id here. The composite primary key (userId, mac) allows one row per device MAC for
        // each user, and inserting an existing pair fails with a constraint error.
        final String CREATE_DEVICE_ITEM = "create table DeviceItem ( " +
                "deviceId vchar(36)," +
                "userId vchar(36)," +
                "versionMajor integer," +
                "versionMinor integer," +
                "versionTest integer," +
                "hdVersionMajor integer," +
                "hdVersionMinor integer," +
                "electricQuantity integer," +
                "isCharging integer," +
                "chargeTime integer," +
                "standbyTime integer," +
                "isDefault integer," +
                "mac vchar(32)," +
                "name vchar(32)," +
                "type vchar(32)," +
                "serialnum vchar(32)," +
                "primary key (userId,mac)" +
                " ) ";
        db.execSQL(CREATE_DEVICE_ITEM) ;

        // The result tables use create table if not exists, which makes no difference on a fresh
        // file. ResultHr, ResultBreath, ResultArrhythmia and ResultSt store ecgItemId as the link
        // to their EcgItem, and resultId as the key the upsert helpers search on.
        final String CREATE_RESULT_HR = "create table if not exists ResultHr ( "+
                "_id integer primary key autoincrement,"+
                "ecgItemId vchar(36),"+
                "resultId vchar(36),"+
                "hrMean integer,"+"hrTypeMean integer,"+
                "hrMax integer,"+"hrMaxIndex integer,"+
                "hrMin integer,"+"hrMinIndex integer "+
                " ) ";
        db.execSQL(CREATE_RESULT_HR) ;

        final String CREATE_RESULT_BREATH = "create table if not exists ResultBreath ( "+
                "_id integer primary key autoincrement,"+
                "ecgItemId vchar(36),"+
                "resultId vchar(36),"+
                "breathMean integer,"+
                "breathMax integer,"+"breathMaxIndex integer,"+
                "breathMin integer,"+"breathMinIndex integer,"+
                "breathTypeMean integer "+
                " ) ";
        db.execSQL(CREATE_RESULT_BREATH) ;

        final String CREATE_RESULT_ARRHYTHMIA = "create table if not exists ResultArrhythmia ( "+
                "_id integer primary key autoincrement,"+
                "ecgItemId vchar(36),"+
                "resultId vchar(36),"+
                "arrhythmiaType integer,"+
                "indexStart integer,"+
                "indexEnd integer "+
                " ) ";
        db.execSQL(CREATE_RESULT_ARRHYTHMIA) ;

        final String CREATE_RESULT_ST = "create table if not exists ResultSt ( "+
                "_id integer primary key autoincrement,"+
                "ecgItemId vchar(36),"+
                "resultId vchar(36),"+
                "stType integer,"+
                "indexStart integer,"+
                "indexEnd integer "+
                " ) ";
        db.execSQL(CREATE_RESULT_ST) ;

        // Stores resultStId rather than ecgItemId, so segments are reached through their ST
        // result, not directly through the ECG item.
        final String CREATE_RESULT_ST_SEGMENT = "create table if not exists ResultStSegment ( "+
                "_id integer primary key autoincrement,"+
                "resultStId vchar(36),"+
                "resultId vchar(36),"+
                "smplNPoint integer,"+
                "smplJPoint integer,"+
                "changeValueInMv double,"+
                "stType integer "+
                " ) ";
        db.execSQL(CREATE_RESULT_ST_SEGMENT) ;

        final String CREATE_ENERGY = "create table if not exists EnergyItem ( "+
                "_id integer primary key autoincrement,"+
                "userId vchar(36),"+
                "ecgItemId vchar(36),"+
                "energyItemId vchar(36),"+
                "dateStart integer,"+
                "dateEnd integer,"+
                "gno double,"+
                "go double,"+
                "fo double"+
                " ) ";
        db.execSQL(CREATE_ENERGY) ;

        // The EcgResult columns are defined next to the model. insertOrUpdateEcgResultSumup and
        // the EcgResult alter statements in onUpgrade both depend on those column names.
        db.execSQL(LLModelEcgResult.CREATE_ECG_RESULT) ;

        final String CREATE_RESULT_SUB_HEALTH = "create table if not exists ResultSubHealth ( "+
                "_id integer primary key autoincrement,"+
                "ecgItemId vchar(36),"+
                "resultId vchar(36),"+
                "userId vchar(36),"+
                "dateStart integer,"+
                "dateEnd integer,"+
                "scorePressure integer,"+
                "scoreRecuperability integer,"+
                "tp double,"+
                "hf double,"+
                "lf double,"+
                "vlf double,"+
                "ulf double,"+
                "sdnn double,"+
                "ratioLfHf double "+
                " ) ";
        db.execSQL(CREATE_RESULT_SUB_HEALTH) ;

        final String CREATE_USER = "create table User ( " +
                "_id integer primary key autoincrement," +
                "userId vchar(36)," +
                "name vchar(128)," +
                "phoneCountryCode vchar(16)," +
                "phone vchar(16)," +
                "gender integer," +
                "height integer," +
                "weight integer," +
                "birthday integer," +
                "portraitImagePath vchar(128)," +
                "accessToken vchar(36)," +
                "isInfoComplete integer" +
                " ) ";
        db.execSQL(CREATE_USER);

        final String CREATE_MESSAGE = "create table MessageFriend ( " +
                "_id integer primary key autoincrement," +
                "type integer," +
                "userIdMine vchar(36)," +
                "userIdFriend vchar(36)," +
                "createAt integer" +
                " ) ";
        db.execSQL(CREATE_MESSAGE);

        // The one table declared with varchar instead of vchar; both type names give text affinity
        // in SQLite.
        final String CREATE_FRIEND = "create table Friend ( " +
                "_id integer primary key autoincrement," +
                "type integer," +
                "userIdMine varchar(36)," +
                "userIdFriend varchar(36)," +
                "nickNameFriend varchar(36)," +
                "isEmergencyContact integer" +
                " ) ";
        db.execSQL(CREATE_FRIEND) ;

        final String CREATE_DATA_UPLOAD_RECORD = "create table DataUploadRecord ( " +
                "_id integer primary key autoincrement," +
                "dataItemId vchar(36)," +
                "userId vchar(36)," +
                "ecgItemId vchar(36)," +
                "isMeasuring integer," +
                "isUploaded integer" +
                " ) ";
        db.execSQL(CREATE_DATA_UPLOAD_RECORD) ;

        // Firmware and Hardware use their string ids as primary keys instead of an autoincrement
        // _id. FirmwareHardware links them many-to-many through the pair (firmwareId, hdId).
        final String CREATE_FIRMWARE = "create table if not exists Firmware ( " +
                "firmwareId vchar(36) primary key," +
                "firmwareType vchar(36)," +
                "versionMajor integer," +
                "versionMinor integer," +
                "versionTest integer," +
                "date integer," +
                "size integer," +
                "isForcedUpgrade integer," +//是否需要强制升级
                "isNeedDialog integer," +//是否需要弹出对话框,提示用户升级固件
                "md5 vchar(36)" +
                " ) ";
        db.execSQL(CREATE_FIRMWARE) ;

        final String CREATE_HARDWARE = "create table if not exists Hardware ( " +
                "hdId vchar(36) primary key, " +
                "hdType vchar(36), " +
                "hdVersionMajor integer, " +
                "hdVersionMinor integer" +
                " ) ";
        db.execSQL(CREATE_HARDWARE) ;

        final String CREATE_FW_HD = "create table if not exists FirmwareHardware ( " +
                "firmwareId vchar(36)," +
                "hdId vchar(36)," +
                "primary key (firmwareId,hdId), " +
                "foreign key ( firmwareId ) references Firmware ( firmwareId ), foreign key ( hdId ) references Hardware ( hdId ) " +
                " ) ";
        db.execSQL(CREATE_FW_HD) ;

        // The nine duration columns from tachycardiaSinusTime to stDownTime match the ones the
        // combined upgrade step for versions 13 to 15 adds to both EcgResult and SportReport.
        final String CREATE_SPORT_REPORT = "create table SportReport ( " +
                "_id integer primary key autoincrement," +
                "ecgItemId vchar(36)," +
                "siLevel integer," +
                "hr integer," +
                "br integer," +
                "pvcCount integer," +
                "pacCount integer," +
                "pncCount integer,"+
                "stDownIndexCount integer,"+
                "stUpIndexCount integer,"+
                "dateStart integer," +
                "dateEnd integer," +
                "tachycardiaSinusTime integer," +
                "tachycardiaVentricularTime integer," +
                "tachycardiaSupraventricularTime integer," +
                "bradycardiaSinusTime integer," +
                "atrialFlutterTime integer," +
                "atrialFibrillationTime integer," +
                "ventricularFibrillationTime integer," +
                "stUpTime integer," +
                "stDownTime integer" +
                " ) ";
        db.execSQL(CREATE_SPORT_REPORT) ;

        // The text primary key on dataItemId is what lets replaceDataItemInfo use db.replace. A
        // second save for the same dataItemId deletes the old row and inserts the new one.
        final String CREATE_DATA_ITEM_INFO = "create table DataItemInfo ( " +
                "dataItemId text primary key, " +
                "gender integer, " +
                "height integer, " +
                "weight integer, " +
                "birthday integer, " +
                "age integer, " +
                "hrAerobicEnhance integer, " +
                "hrAnaerobic integer " +
                " ) ";
        db.execSQL(CREATE_DATA_ITEM_INFO) ;

        final String CREATE_USER_MAF_INFO = "create table UserMAFInfo ( " +
                "userId text primary key, " +
                "isAutoCal integer, " +
                "anaerobic integer, " +
                "aerobicEnhance integer " +
                " ) ";
        db.execSQL(CREATE_USER_MAF_INFO) ;

        final String CREATE_HR_ALERT_CONFIG = "create table HrAlertConfig ( " +
                "userId text primary key, " +
                "deviceShakeGroupPerHalfMinAnaerobic integer, " +
                "deviceShakeTimesPerGroupAnaerobic integer, " +
                "deviceShakeGroupPerMinAerobicEnhance integer, " +
                "deviceShakeTimesPerGroupAerobicEnhance integer, " +
                "phoneSoundAnaerobic integer, " +
                "phoneShakeAnaerobic integer, " +
                "phoneSoundAerobicEnhance integer, " +
                "phoneShakeAerobicEnhance integer, " +
                "hrAlertEnableDevice integer, " +
                "hrAlertEnablePhone integer " +
                " ) ";
        db.execSQL(CREATE_HR_ALERT_CONFIG) ;

        // Like DeviceItem, one row per (userId, mac) pair, enforced by the composite primary key.
        final String CREATE_DEVICE_UPLOAD = "create table DeviceUpload ( " +
                "userId vchar(36), " +
                "mac vchar(32), " +
                "date integer, " +
                " primary key ( userId , mac ) " +
                " ) ";
        db.execSQL(CREATE_DEVICE_UPLOAD) ;

        // Rows are keyed by hrrItemId directly, with no autoincrement _id column.
        final String CREATE_HRR_ITEM = "create table HrrItem ( " +
                "hrrItemId vchar(36) primary key," +
                "dataItemId vchar(36)," +
                "userId vchar(36)," +
                "dateStart integer," +
                "dateHrIndexStart integer," +
                "hrIndexStart integer," +
                "hrIndexEnd integer," +
                "hrValueMax integer," +
                "hrValueMin integer," +
                "hrrLevel integer," +
                "siRate double" +
                " ) ";
        db.execSQL(CREATE_HRR_ITEM) ;

        // The three-column key allows the same dataItemId to appear once for each user and friend
        // pair.
        final String CREATE_DATA_ITEM_FRIEND = "create table DataItemFriend ( " +
                "dataItemId vchar(36)," +
                "userId vchar(36)," +
                "userIdFriend vchar(36)," +
                "dataItemType integer," +
                "totalDateStart integer," +
                "totalDateEnd integer," +
                "PRIMARY KEY(dataItemId,userId,userIdFriend)" +
                " ) ";
        db.execSQL(CREATE_DATA_ITEM_FRIEND);

        final String CREATE_ECG_ALERT_RECORD_FRIEND = "create table if not exists EcgAlertRecordFriend ( "+
                "_id integer primary key autoincrement,"+
                "dataItemId vchar(36),"+
                "userId vchar(36),"+
                "alertType integer, "+
                "dateStart integer, "+
                "dateEnd integer, "+
                "isDone integer "+
                " ) ";
        db.execSQL(CREATE_ECG_ALERT_RECORD_FRIEND);

        final String CREATE_WE_CHAT_INFO = "create table WeChatInfo ( " +
                "_id integer primary key autoincrement," +
                "openIdWX vchar(36)," +
                "userId vchar(36)," +
                "nicknameWX vchar(36)," +
                "provinceWX vchar(36)," +
                "cityWX vchar(36)," +
                "sexWX integer," +
                "countryWX vchar(36)," +
                "headImageUrlWX vchar(128)" +
                " ) ";
        db.execSQL(CREATE_WE_CHAT_INFO);

        // The inline comments group the columns by the part of the alert message they come from.
        // Columns typed long get numeric affinity in SQLite, since that type name matches none of
        // the other affinity rules.
        final String CREATE_URGENT_MSG_FRIEND = "create table UrgentMessageFriend ( " +
                "_id integer primary key autoincrement," +
                "alertMsgId vchar(36)," +
                //LocationInfo
                "accuracy float," +
                "adcode vchar(36)," +
                "address vchar(36)," +
                "country vchar(36)," +
                "district vchar(36)," +
                "latitude double," +
                "longitude double," +
                "province vchar(36)," +
                "street vchar(36)," +
                "streetnum vchar(36)," +
                //StatisticHrrLevel1
                "type integer," +
                "pacCount integer," +
                "pncCount integer," +
                "pvcCount integer," +
                //StatisticHr
                "count integer," +
                "timestampEnd long," +
                "timestampStart long," +
                "max integer," +
                "mean integer," +
                "min integer," +
                //Alert
                "alertType integer," +
                "desc vchar(36)," +
                //DataItem
                "dataItemId vchar(36)," +
                "dataItemType integer," +
                "totalDateEnd long," +
                "totalDateStart long," +
                "userId vchar(36)," +
                //my friend id
                "friendId vchar(36)," +
                //state
                "isRead integer" +
                " ) ";
        db.execSQL(CREATE_URGENT_MSG_FRIEND);

    }

    /**
     * The stored version arrives as oldVersion, and the migration runs from the matching case
     * onward. For example, oldVersion 12 starts at case 12, adds the three highFreqArrhythmia
     * columns to EcgResult, continues through the block for 13 to 15, then adds the Firmware
     * columns in case 16, where the break ends the switch. Each statement goes through the execSQL
     * wrapper, so one that fails is logged and the rest still run. newVersion is only logged.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Llog.i(TAG, "onUpgrade: oldVersion " + oldVersion + " newVersion " + newVersion) ;
        Log.d(TAG, "onUpgrade: oldVersion " + oldVersion + " newVersion " + newVersion) ;

        // cases fall through, so every migration step after oldVersion is applied in order
        switch (oldVersion) {
            // Creates the three settings tables that version 1 databases lack. These use plain
            // create table, so if one already exists that statement fails, the wrapper logs it,
            // and the next one runs.
            case 1: {
                final String CREATE_DATA_ITEM_INFO = "create table DataItemInfo ( " +
                        "dataItemId text primary key, " +
                        "gender integer, " +
                        "height integer, " +
                        "weight integer, " +
                        "birthday integer, " +
                        "age integer, " +
                        "hrAerobicEnhance integer, " +
                        "hrAnaerobic integer " +
                        " ) ";
                execSQL(db, CREATE_DATA_ITEM_INFO) ;

                final String CREATE_USER_MAF_INFO = "create table UserMAFInfo ( " +
                        "userId text primary key, " +
                        "isAutoCal integer, " +
                        "anaerobic integer, " +
                        "aerobicEnhance integer " +
                        " ) ";
                execSQL(db, CREATE_USER_MAF_INFO) ;

                final String CREATE_HR_ALERT_CONFIG = "create table HrAlertConfig ( " +
                        "userId text primary key, " +
                        "deviceShakeGroupPerHalfMinAnaerobic integer, " +
                        "deviceShakeTimesPerGroupAnaerobic integer, " +
                        "deviceShakeGroupPerMinAerobicEnhance integer, " +
                        "deviceShakeTimesPerGroupAerobicEnhance integer, " +
                        "phoneSoundAnaerobic integer, " +
                        "phoneShakeAnaerobic integer, " +
                        "phoneSoundAerobicEnhance integer, " +
                        "phoneShakeAerobicEnhance integer, " +
                        "hrAlertEnableDevice integer, " +
                        "hrAlertEnablePhone integer " +
                        " ) ";
                execSQL(db, CREATE_HR_ALERT_CONFIG) ;
            }

            // Rebuilds DataItem by renaming, recreating and copying. insert ... select * copies by
            // column position, so DataItemOld needs the same six columns in the same order as the
            // new definition.
            case 2: {
                execSQL(db, "alter table DataItem rename to DataItemOld") ;
                final String CREATE_DATA_ITEM = "create table DataItem ( " +
                        "_id integer primary key autoincrement," +
                        "dataItemId vchar(36)," +
                        "userId vchar(36)," +
                        "dataItemType integer," +
                        "totalDateStart integer," +
                        "totalDateEnd integer" +
                        " ) ";
                execSQL(db, CREATE_DATA_ITEM);
                execSQL(db, "insert into DataItem select * from DataItemOld") ;
                execSQL(db, "drop table DataItemOld") ;
            }
            case 3: {
                final String CREATE_DEVICE_UPLOAD = "create table DeviceUpload ( " +
                        "userId vchar(36), " +
                        "mac vchar(32), " +
                        "date integer, " +
                        " primary key ( userId , mac ) " +
                        " ) ";
                execSQL(db, CREATE_DEVICE_UPLOAD) ;
            }
            case 4: {
                final String CREATE_HRR_ITEM = "create table HrrItem ( " +
                        "hrrItemId vchar(36) primary key," +
                        "dataItemId vchar(36)," +
                        "userId vchar(36)," +
                        "dateStart integer," +
                        "dateHrIndexStart integer," +
                        "hrIndexStart integer," +
                        "hrIndexEnd integer," +
                        "hrValueMax integer," +
                        "hrValueMin integer," +
                        "hrrLevel integer," +
                        "siRate double" +
                        " ) ";
                execSQL(db, CREATE_HRR_ITEM) ;
            }
            // ALTER TABLE ADD with a default fills the new column for existing rows, so EcgItem
            // rows saved before this step read leadDirection as 1.
            case 5: {
                //add leadDirection for EcgItem
                final String sql = "alter table EcgItem add leadDirection integer default 1";
                execSQL(db, sql) ;
            }
            case 6: {
                //add DataItemFriend
                final String CREATE_DATA_ITEM_FRIEND = "create table DataItemFriend ( " +
                        "dataItemId vchar(36)," +
                        "userId vchar(36)," +
                        "userIdFriend vchar(36)," +
                        "dataItemType integer," +
                        "totalDateStart integer," +
                        "totalDateEnd integer," +
                        "PRIMARY KEY(dataItemId,userId,userIdFriend)" +
                        " ) ";
                execSQL(db, CREATE_DATA_ITEM_FRIEND);
            }
            // serialnum is added with no default, so existing DeviceItem rows hold null there.
            case 7: {
                //add serialnum for DeviceItem
                final String sql = "alter table DeviceItem add serialnum vchar(32) ";
                execSQL(db, sql) ;
            }
            case 8: {
                final String CREATE_ECG_ALERT_RECORD_FRIEND = "create table if not exists EcgAlertRecordFriend ( "+
                        "_id integer primary key autoincrement,"+
                        "dataItemId vchar(36),"+
                        "userId vchar(36),"+
                        "alertType integer, "+
                        "dateStart integer, "+
                        "dateEnd integer, "+
                        "isDone integer "+
                        " ) ";
                execSQL(db, CREATE_ECG_ALERT_RECORD_FRIEND);
            }
            // Versions 9 and 10 share one entry point, so a database at either version runs the
            // same steps from here.
            case 9:
            case 10: {
                //add alertLevel for EcgResult
                final String sql = "alter table EcgResult add alertLevel integer default " + LLModelEcgResult.ALERT_LEVEL_UNKNOW;
                execSQL(db, sql) ;
            }
            case 11: {
                //add WeChatInfo
                final String CREATE_WE_CHAT_INFO = "create table WeChatInfo ( " +
                        "_id integer primary key autoincrement," +
                        "openIdWX vchar(36)," +
                        "userId vchar(36)," +
                        "nicknameWX vchar(36)," +
                        "provinceWX vchar(36)," +
                        "cityWX vchar(36)," +
                        "sexWX integer," +
                        "countryWX vchar(36)," +
                        "headImageUrlWX vchar(128)" +
                        " ) ";
                execSQL(db, CREATE_WE_CHAT_INFO);
            }
            case 12: {
                //add HighFreqArrhythmia
                String sql = "alter table EcgResult add highFreqArrhythmiaIndexStart integer default " + 0;
                execSQL(db, sql) ;
                sql = "alter table EcgResult add highFreqArrhythmiaIndexEnd integer default " + 0;
                execSQL(db, sql) ;
                sql = "alter table EcgResult add highFreqArrhythmiaCount integer default " + 0;
                execSQL(db, sql) ;
            }
            // Versions 13, 14 and 15 enter at the same block, so every statement in it runs for
            // each of them. Where a column or table already exists, that statement fails inside
            // the wrapper and the rest of the block still runs.
            case 13:
            case 14:
            case 15: {
                //add ecgItemId for DataUploadRecord
                String sql = "alter table DataUploadRecord add ecgItemId vchar(36)";
                // ecgItemId is added with no default, so existing DataUploadRecord rows keep null
                // there.
                execSQL(db, sql) ;

                //add isEmergencyContact for Friend
                sql = "alter table Friend add isEmergencyContact integer default 0";
                execSQL(db, sql) ;

                //add UrgentMessageFriend
                sql = "create table UrgentMessageFriend ( " +
                        "_id integer primary key autoincrement," +
                        "alertMsgId vchar(36)," +
                        //LocationInfo
                        "accuracy float," +
                        "adcode vchar(36)," +
                        "address vchar(36)," +
                        "country vchar(36)," +
                        "district vchar(36)," +
                        "latitude double," +
                        "longitude double," +
                        "province vchar(36)," +
                        "street vchar(36)," +
                        "streetnum vchar(36)," +
                        //StatisticHrrLevel1
                        "type integer," +
                        "pacCount integer," +
                        "pncCount integer," +
                        "pvcCount integer," +
                        //StatisticHr
                        "count integer," +
                        "timestampEnd long," +
                        "timestampStart long," +
                        "max integer," +
                        "mean integer," +
                        "min integer," +
                        //Alert
                        "alertType integer," +
                        "desc vchar(36)," +
                        //DataItem
                        "dataItemId vchar(36)," +
                        "dataItemType integer," +
                        "totalDateEnd long," +
                        "totalDateStart long," +
                        "userId vchar(36)," +
                        //my friend id
                        "friendId vchar(36)," +
                        //state
                        "isRead integer" +
                        " ) ";
                // The same UrgentMessageFriend layout as in onCreate, also without if not exists.
                execSQL(db, sql);

                // The nine durations and heartScore are added to EcgResult with default 0, then
                // the same nine durations to SportReport, so rows saved before the upgrade read
                // zero for each.
                sql = "alter table EcgResult add tachycardiaSinusTime integer default 0";
                execSQL(db, sql);

                sql = "alter table EcgResult add tachycardiaVentricularTime integer default 0";
                execSQL(db, sql);

                sql = "alter table EcgResult add tachycardiaSupraventricularTime integer default 0";
                execSQL(db, sql);

                sql = "alter table EcgResult add bradycardiaSinusTime integer default 0";
                execSQL(db, sql);

                sql = "alter table EcgResult add atrialFlutterTime integer default 0";
                execSQL(db, sql);

                sql = "alter table EcgResult add atrialFibrillationTime integer default 0";
                execSQL(db, sql);

                sql = "alter table EcgResult add ventricularFibrillationTime integer default 0";
                execSQL(db, sql);

                sql = "alter table EcgResult add stUpTime integer default 0";
                execSQL(db, sql);

                sql = "alter table EcgResult add stDownTime integer default 0";
                execSQL(db, sql);

                //add EcgResult.heartScore
                sql = "alter table EcgResult add heartScore integer default 0";
                execSQL(db, sql);

                //sportReport
                sql = "alter table SportReport add tachycardiaSinusTime integer default 0";
                execSQL(db, sql);

                sql = "alter table SportReport add tachycardiaVentricularTime integer default 0";
                execSQL(db, sql);

                sql = "alter table SportReport add tachycardiaSupraventricularTime integer default 0";
                execSQL(db, sql);

                sql = "alter table SportReport add bradycardiaSinusTime integer default 0";
                execSQL(db, sql);

                sql = "alter table SportReport add atrialFlutterTime integer default 0";
                execSQL(db, sql);

                sql = "alter table SportReport add atrialFibrillationTime integer default 0";
                execSQL(db, sql);

                sql = "alter table SportReport add ventricularFibrillationTime integer default 0";
                execSQL(db, sql);

                sql = "alter table SportReport add stUpTime integer default 0";
                execSQL(db, sql);

                sql = "alter table SportReport add stDownTime integer default 0";
                execSQL(db, sql);
            }
            // The break here stops fall-through into default. A step for a later version goes in a
            // new case placed after this one, with the break moved to it, so databases at 16 or
            // below still reach it.
            case 16: {
                //add isForcedUpgrade/isNeedDialog for Firmware ,新增是否强制升级/是否弹出对话框
                String sql = "alter table Firmware add isForcedUpgrade integer default 0";
                execSQL(db, sql);
                sql = "alter table Firmware add isNeedDialog integer default 0";
                execSQL(db, sql);

                break ;
            }
            // Reached only when oldVersion is outside 1 to 16; no migration statement runs then.
            default:
                break ;
        }
    }

    /**
     * Runs one statement and prints any exception instead of rethrowing it, so a single failing
     * migration statement never stops onUpgrade.
     */
    private void execSQL(SQLiteDatabase db, String sql) {
        try {
            db.execSQL(sql) ;
        } catch (Exception e) {
            e.printStackTrace() ;
        }
    }

    /**
     * Upserts the DataItem row for dataItem.dataItemId. values holds every column except the key,
     * and the key is added only on the insert branch, so an update never changes dataItemId and
     * keeps the row's autoincrement _id.
     */
    private void insertOrUpdateDataItem(SQLiteDatabase db, LLModelDataItem dataItem) {
        ContentValues values = new ContentValues() ;
        values.put("userId", dataItem.userId);
        values.put("dataItemType", dataItem.dataItemType);
        values.put("totalDateStart", dataItem.totalDateStart);
        values.put("totalDateEnd", dataItem.totalDateEnd);

        final String sql = "select * from DataItem where dataItemId=?";
        Cursor cursor = db.rawQuery(sql, new String[]{dataItem.dataItemId}) ;
        // Only existence matters, so the cursor is read once and closed before the write, which
        // keeps it from staying open while the table is changed.
        final boolean found = cursor.moveToNext() ;
        cursor.close() ;
        if (found) {
            final  String whereClause =  "dataItemId=?" ;
            final String[] whereArgs  = {dataItem.dataItemId} ;
            // If several rows shared this dataItemId, every one of them would receive the new
            // values.
            db.update("DataItem", values, whereClause, whereArgs);
        } else {
            values.put("dataItemId", dataItem.dataItemId);
            db.insert("DataItem", null, values);
        }
    }

    /**
     * db.replace relies on the primary key on dataItemId: an existing row with the same id is
     * removed and the new values are inserted, so no select is needed. birthday is stored as its
     * getTime() value, so a null birthday throws a NullPointerException that the calling save
     * method catches before rolling back.
     */
    private void replaceDataItemInfo(SQLiteDatabase db, LLModelDataItemInfo info) {
        ContentValues values = new ContentValues() ;
        values.put("dataItemId", info.dataItemId);
        values.put("gender", info.gender);
        values.put("weight", info.weight);
        values.put("height", info.height);
        values.put("birthday", info.birthday.getTime());
        values.put("age", info.age);
        values.put("hrAerobicEnhance", info.hrAerobicEnhance);
        values.put("hrAnaerobic", info.hrAnaerobic);
        db.replace("DataItemInfo", null, values);
    }

    /**
     * Writes the EcgItem row, then its heart-rate, breath and sub-health results, then each
     * arrhythmia result, and each ST result with its segments. The three result objects and both
     * lists are dereferenced without checks, so a null one throws and the caller rolls back the
     * whole save.
     */
    private void insertOrUpdateDbEcgItem(SQLiteDatabase db, LLModelEcgItem ecgItem) {
        insertOrUpdateEcgItem(db, ecgItem);

        insertOrUpdateEcgItemResultHr(db, ecgItem.resultHr);

        insertOrUpdateEcgItemResultBreath(db, ecgItem.resultBreath);

        insertOrUpdateEcgItemResultSubHealth(db, ecgItem.resultSubHealth) ;

        for (LLModelEcgItemResultArrhythmia resultArrhythmia : ecgItem.resultArrhythmiaArrayList) {
            insertOrUpdateEcgItemResultArrhythmia(db, resultArrhythmia);
        }
        // Each ST result's segments are upserted first and the ST row after them. These tables are
        // linked only by the resultStId value stored in each segment, so this order does not
        // change what the committed transaction contains.
        for (LLModelEcgItemResultSt resultSt : ecgItem.resultStArrayList) {
            for (LLModelEcgItemResultStSegment resultStSegment : resultSt.arrayStSegment) {
                insertOrUpdateEcgItemResultStSegment(db, resultStSegment);
            }
            insertOrUpdateEcgItemResultSt(db, resultSt) ;
        }
    }

    /**
     * Same upsert as insertOrUpdateDataItem, keyed by ecgItemId on EcgItem. leadDirection is
     * always written, so rows saved here never rely on the column default from the upgrade step.
     */
    private void insertOrUpdateEcgItem(SQLiteDatabase db, LLModelEcgItem ecgItem) {
        ContentValues values = new ContentValues() ;
        values.put("dataItemId", ecgItem.dataItemId);
        values.put("channelType", ecgItem.channelType);
        values.put("ecgItemType", ecgItem.ecgItemType);
        values.put("dateStart", ecgItem.dateStart);
        values.put("dateEnd", ecgItem.dateEnd);
        values.put("ecgCoefficientToMv", ecgItem.ecgCoefficientToMv);
        values.put("ecgSampleRate", ecgItem.ecgSampleRate);
        values.put("sportIntensityRate", ecgItem.sportIntensityRate);
        values.put("leadDirection", ecgItem.leadDirection) ;

        final String sql = "select * from EcgItem where ecgItemId=?";
        Cursor cursor = db.rawQuery(sql, new String[]{ecgItem.ecgItemId});
        final boolean found = cursor.moveToNext() ;
        cursor.close() ;
        if (found) {
            final  String whereClause =  "ecgItemId=?" ;
            final String[] whereArgs  = {ecgItem.ecgItemId} ;
            db.update("EcgItem", values, whereClause, whereArgs);
        } else {
            values.put("ecgItemId", ecgItem.ecgItemId);
            db.insert("EcgItem", null, values);
        }
    }

    /**
     * Upserts the HrItem row by hrItemId. Only dataItemId, channelType, the two dates and
     * sportIntensityRate are written, and hrItemId is added only when inserting.
     */
    private void insertOrUpdateHrItem(SQLiteDatabase db, LLModelHrItem hrItem) {
        ContentValues values = new ContentValues() ;
        values.put("dataItemId", hrItem.dataItemId);
        values.put("channelType", hrItem.channelType);
        values.put("dateStart", hrItem.dateStart);
        values.put("dateEnd", hrItem.dateEnd);
        values.put("sportIntensityRate", hrItem.sportIntensityRate);

        final String sql = "select * from HrItem where hrItemId=?";
        Cursor cursor = db.rawQuery(sql, new String[]{hrItem.hrItemId});
        final boolean found = cursor.moveToNext() ;
        cursor.close() ;

        if (found) {
            final  String whereClause =  "hrItemId=?" ;
            final String[] whereArgs  = {hrItem.hrItemId} ;
            db.update("HrItem", values, whereClause, whereArgs);
        } else {
            values.put("hrItemId", hrItem.hrItemId);
            db.insert("HrItem", null, values);
        }
    }

    /**
     * Looks up ResultHr by resultId, not ecgItemId. A different resultId for the same ECG item
     * therefore adds a second row instead of replacing the first.
     */
    private void insertOrUpdateEcgItemResultHr(SQLiteDatabase db, LLModelEcgItemResultHr resultHr) {
        ContentValues values = new ContentValues() ;
        values.put("ecgItemId", resultHr.ecgItemId);
        values.put("hrMax", resultHr.hrMax);
        values.put("hrMaxIndex", resultHr.hrMaxIndex);
        values.put("hrMin", resultHr.hrMin);
        values.put("hrMinIndex", resultHr.hrMinIndex);
        values.put("hrMean", resultHr.hrMean);
        values.put("hrTypeMean", resultHr.hrTypeMean);

        final String sql = "select * from ResultHr where resultId=?";
        Cursor cursor = db.rawQuery(sql, new String[]{resultHr.resultId});
        final boolean found = cursor.moveToNext() ;
        cursor.close() ;

        if (found) {
            final  String whereClause =  "resultId=?" ;
            final String[] whereArgs  = {resultHr.resultId} ;
            db.update("ResultHr", values, whereClause, whereArgs);
        } else {
            values.put("resultId", resultHr.resultId);
            db.insert("ResultHr", null, values);
        }
    }

    /**
     * Upserts the breath result into ResultBreath, with the same resultId lookup as ResultHr and
     * the key added only on insert.
     */
    private void insertOrUpdateEcgItemResultBreath(SQLiteDatabase db, LLModelEcgItemResultBreath resultBreath) {
        ContentValues values = new ContentValues() ;
        values.put("ecgItemId", resultBreath.ecgItemId);
        values.put("breathMax", resultBreath.breathMax);
        values.put("breathMaxIndex", resultBreath.breathMaxIndex);
        values.put("breathMin", resultBreath.breathMin);
        values.put("breathMinIndex", resultBreath.breathMinIndex);
        values.put("breathMean", resultBreath.breathMean);
        values.put("breathTypeMean", resultBreath.breathTypeMean);

        final String sql = "select * from ResultBreath where resultId=?";
        Cursor cursor = db.rawQuery(sql, new String[]{resultBreath.resultId});
        final boolean found = cursor.moveToNext() ;
        cursor.close() ;

        if (found) {
            final  String whereClause =  "resultId=?" ;
            final String[] whereArgs  = {resultBreath.resultId} ;
            db.update("ResultBreath", values, whereClause, whereArgs);
        } else {
            values.put("resultId", resultBreath.resultId);
            db.insert("ResultBreath", null, values);
        }
    }

    /**
     * Upserts the sub-health result into ResultSubHealth by resultId. Besides the ecgItemId link
     * it stores userId and the time range, alongside tp, hf, lf, vlf, ulf, sdnn, ratioLfHf and the
     * two score columns.
     */
    private void insertOrUpdateEcgItemResultSubHealth(SQLiteDatabase db, LLModelEcgItemResultSubHealth resultSubHealth) {
        ContentValues values = new ContentValues() ;
        values.put("ecgItemId", resultSubHealth.ecgItemId);
        values.put("userId", resultSubHealth.userId);
        values.put("dateStart", resultSubHealth.dateStart);
        values.put("dateEnd", resultSubHealth.dateEnd);
        values.put("tp", resultSubHealth.tp);
        values.put("hf", resultSubHealth.hf);
        values.put("lf", resultSubHealth.lf);
        values.put("vlf", resultSubHealth.vlf);
        values.put("ulf", resultSubHealth.ulf);
        values.put("sdnn", resultSubHealth.sdnn);
        values.put("ratioLfHf", resultSubHealth.ratioLfHf);
        values.put("scorePressure", resultSubHealth.scorePressure);
        values.put("scoreRecuperability", resultSubHealth.scoreRecuperability);

        final String sql = "select * from ResultSubHealth where resultId=?";
        Cursor cursor = db.rawQuery(sql, new String[]{resultSubHealth.resultId});
        final boolean found = cursor.moveToNext() ;
        cursor.close() ;

        if (found) {
            final  String whereClause =  "resultId=?" ;
            final String[] whereArgs  = {resultSubHealth.resultId} ;
            db.update("ResultSubHealth", values, whereClause, whereArgs);
        } else {
            values.put("resultId", resultSubHealth.resultId);
            db.insert("ResultSubHealth", null, values);
        }
    }

    /**
     * Called once for each entry of resultArrhythmiaArrayList. Each entry is its own
     * ResultArrhythmia row, keyed by resultId and holding the type and an index range.
     */
    private void insertOrUpdateEcgItemResultArrhythmia(SQLiteDatabase db, LLModelEcgItemResultArrhythmia resultArrhythmia) {
        ContentValues values = new ContentValues() ;
        values.put("ecgItemId", resultArrhythmia.ecgItemId);
        values.put("indexStart", resultArrhythmia.indexStart);
        values.put("indexEnd", resultArrhythmia.indexEnd);
        values.put("arrhythmiaType", resultArrhythmia.arrhythmiaType);

        final String sql = "select * from ResultArrhythmia where resultId=?";
        Cursor cursor = db.rawQuery(sql, new String[]{resultArrhythmia.resultId});
        final boolean found = cursor.moveToNext() ;
        cursor.close() ;

        if (found) {
            final  String whereClause =  "resultId=?" ;
            final String[] whereArgs  = {resultArrhythmia.resultId} ;
            db.update("ResultArrhythmia", values, whereClause, whereArgs);
        } else {
            values.put("resultId", resultArrhythmia.resultId);
            db.insert("ResultArrhythmia", null, values);
        }
    }

    /**
     * Called after all segments of this ST result are written; stores the type and index range of
     * the ST result itself.
     */
    private void insertOrUpdateEcgItemResultSt(SQLiteDatabase db, LLModelEcgItemResultSt resultSt) {
        ContentValues values = new ContentValues() ;
        values.put("ecgItemId", resultSt.ecgItemId);
        values.put("stType", resultSt.stType);
        values.put("indexStart", resultSt.indexStart);
        values.put("indexEnd", resultSt.indexEnd);

        final String sql = "select * from ResultSt where resultId=?";
        Cursor cursor = db.rawQuery(sql, new String[]{resultSt.resultId});
        final boolean found = cursor.moveToNext() ;
        cursor.close() ;

        if (found) {
            final  String whereClause =  "resultId=?" ;
            final String[] whereArgs  = {resultSt.resultId} ;
            db.update("ResultSt", values, whereClause, whereArgs);
        } else {
            values.put("resultId", resultSt.resultId);
            db.insert("ResultSt", null, values);
        }
    }

    /**
     * Keyed by the segment's own resultId. resultStId is stored as a plain value that links the
     * segment to its ResultSt row.
     */
    private void insertOrUpdateEcgItemResultStSegment(SQLiteDatabase db, LLModelEcgItemResultStSegment resultStSegment) {
        ContentValues values = new ContentValues() ;
        values.put("resultStId", resultStSegment.resultStId);
        values.put("changeValueInMv", resultStSegment.changeValueInMv);
        values.put("smplJPoint", resultStSegment.smplJPoint);
        values.put("smplNPoint", resultStSegment.smplNPoint);
        values.put("stType", resultStSegment.stType);

        final String sql = "select * from ResultStSegment where resultId=?";
        Cursor cursor = db.rawQuery(sql, new String[]{resultStSegment.resultId});
        final boolean found = cursor.moveToNext() ;
        cursor.close() ;

        if (found) {
            final  String whereClause =  "resultId=?" ;
            final String[] whereArgs  = {resultStSegment.resultId} ;
            db.update("ResultStSegment", values, whereClause, whereArgs);
        } else {
            values.put("resultId", resultStSegment.resultId);
            db.insert("ResultStSegment", null, values);
        }
    }

    /**
     * Same upsert pattern keyed by resultId. Unlike the other upserts, it catches its own
     * exceptions, so a failure here never reaches the caller's catch.
     */
    private void insertOrUpdateEcgResultSumup(SQLiteDatabase db, LLModelEcgResult ecgResult) {
        // Maps the summary fields onto EcgResult columns. These include the highFreqArrhythmia
        // columns, the nine durations and heartScore added by onUpgrade, so the update or insert
        // needs a database that has passed those upgrade steps.
        ContentValues values = new ContentValues() ;
        values.put("dataItemId", ecgResult.dataItemId);
        values.put("dateStart", ecgResult.dateStart);
        values.put("dateEnd", ecgResult.dateEnd);
        values.put("des", ecgResult.des);
        values.put("hrMean", ecgResult.hrMean);
        values.put("hrMeanType", ecgResult.hrMeanType);
        values.put("breathMean", ecgResult.breathMean);
        values.put("breathMeanType", ecgResult.breathMeanType);
        values.put("isArrhythmiaFound", ecgResult.isArrhythmiaFound);
        values.put("pvcCount", ecgResult.pvcCount);
        values.put("highFreqArrhythmiaIndexStart", ecgResult.highFreqArrhythmiaIndexStart);
        values.put("highFreqArrhythmiaIndexEnd", ecgResult.highFreqArrhythmiaIndexEnd);
        values.put("highFreqArrhythmiaCount", ecgResult.highFreqArrhythmiaCount);
        values.put("pvcRatePerMin", ecgResult.pvcRatePerMin);
        values.put("pacCount", ecgResult.pacCount);
        values.put("pacRatePerMin", ecgResult.pacRatePerMin);
        values.put("pncCount", ecgResult.pncCount);
        values.put("pncRatePerMin", ecgResult.pncRatePerMin);
        values.put("arrhythmiaSumup", ecgResult.arrhythmiaSumup);
        values.put("isMyocardialIschemiaFound", ecgResult.isMyocardialIschemiaFound);
        values.put("stDownMinRatePerHour", ecgResult.stDownMinRatePerHour);
        values.put("stUpMinRatePerHour", ecgResult.stUpMinRatePerHour);
        values.put("myocardialIschemiaSumup", ecgResult.myocardialIschemiaSumup);

        values.put("tachycardiaSinusTime", ecgResult.tachycardiaSinusTime);
        values.put("tachycardiaVentricularTime", ecgResult.tachycardiaVentricularTime);
        values.put("tachycardiaSupraventricularTime", ecgResult.tachycardiaSupraventricularTime);
        values.put("bradycardiaSinusTime", ecgResult.bradycardiaSinusTime);
        values.put("atrialFlutterTime", ecgResult.atrialFlutterTime);
        values.put("atrialFibrillationTime", ecgResult.atrialFibrillationTime);
        values.put("ventricularFibrillationTime", ecgResult.ventricularFibrillationTime);
        values.put("stUpTime", ecgResult.stUpTime);
        values.put("stDownTime", ecgResult.stDownTime);

        values.put("heartScore", ecgResult.heartScore) ;

        try {
            final String sql = "select * from EcgResult where resultId=?";
            Cursor cursor = db.rawQuery(sql, new String[]{ecgResult.resultId});

            if (cursor.moveToNext()) {
                cursor.close() ;
                final String whereClause = "resultId=?";
                final String[] whereArgs = {ecgResult.resultId};
                db.update("EcgResult", values, whereClause, whereArgs);
            } else {
                cursor.close() ;
                values.put("resultId", ecgResult.resultId);
                db.insert("EcgResult", null, values);
            }
        } catch (Exception e) {
            e.printStackTrace() ;
        }
    }

    /**
     * Writes rriData, sportIntensityData and rriRealData, in that order, to the three files the
     * model returns for mContext, and returns true only if all three writes finish. There are no
     * null checks: a null array makes write throw a NullPointerException, which the catch turns
     * into false. The earlier files stay written, and the current one is left created and empty.
     */
    private boolean saveHrItemDataToFile(LLModelHrItem hrItem) {
        boolean ret = false ;
        try {
            // The heart-rate file getters take only the context, while the ECG ones also take a
            // userId.
            final File fileRRI = hrItem.getFileRRI(mContext) ;
            FileOutputStream outRRI = new FileOutputStream(fileRRI) ;
            try {
                // The inner finally closes each stream even when write throws, before the
                // exception reaches the outer catch.
                outRRI.write(hrItem.rriData) ;
            } finally {
                outRRI.close() ;
            }

            final File fileSportIntensity = hrItem.getFileSportIntensity(mContext) ;
            FileOutputStream outSportIntensity = new FileOutputStream(fileSportIntensity) ;
            try {
                outSportIntensity.write(hrItem.sportIntensityData) ;
            } finally {
                outSportIntensity.close() ;
            }

            final File fileRRIReal = hrItem.getFileRRIReal(mContext) ;
            FileOutputStream outRRIReal = new FileOutputStream(fileRRIReal) ;
            try {
                outRRIReal.write(hrItem.rriRealData) ;
            } finally {
                outRRIReal.close() ;
            }

            ret = true ;
        } catch (Exception e) {
            e.printStackTrace() ;
        }

        return ret ;
    }

    /**
     * Writes the ECG item's five raw arrays to the files the model resolves from mContext and
     * userId: ECG samples, sport intensity, RRI, real RRI and R timestamps. Each write has its own
     * try, so the first failure logs through Llog and returns false, and later files are not
     * touched. Arrays written before the failure stay on disk.
     */
    private boolean saveEcgItemDataToFile(LLModelEcgItem ecgItem, String userId) {
        boolean ret = false ;

        // All five arrays are checked up front, so a missing one returns false before any file is
        // opened or truncated. An empty array passes and produces an empty file.
        if (ecgItem.ecgData == null ||
                ecgItem.sportIntensityData == null ||
                ecgItem.rriData == null ||
                ecgItem.rriRealData == null ||
                ecgItem.rTimestampData == null) {
            return ret ;
        }

        try {
            final File fileEcg = ecgItem.getFileEcgData(mContext, userId) ;
            // FileOutputStream truncates an existing file, so saving the same item again
            // overwrites its earlier samples instead of appending to them.
            FileOutputStream outEcg = new FileOutputStream(fileEcg) ;
            try {
                outEcg.write(ecgItem.ecgData) ;
            } finally {
                outEcg.close() ;
            }
			// The logged length is the byte count of the array just written, read after the stream
			// is closed.
			final int len = ecgItem.ecgData.length ;
            Llog.d(TAG, "save ecgData to file len=" + len) ;
        } catch (Exception e) {
            Llog.printErrStackTrace(TAG, e);
            return ret ;
        }

        try {
            final File fileSportIntensity = ecgItem.getFileSportIntensity(mContext, userId) ;
            FileOutputStream outSportIntensity = new FileOutputStream(fileSportIntensity) ;
            try {
                outSportIntensity.write(ecgItem.sportIntensityData) ;
            } finally {
                outSportIntensity.close() ;
            }
			final int len = ecgItem.sportIntensityData.length ;
            Llog.d(TAG, "save sportIntensityData to file len=" + len) ;
        } catch (Exception e) {
            Llog.printErrStackTrace(TAG, e);
            return ret ;
        }

        try {
            final File fileRRI = ecgItem.getFileRRI(mContext, userId) ;
            FileOutputStream outRRI = new FileOutputStream(fileRRI) ;
            try {
                outRRI.write(ecgItem.rriData) ;
            } finally {
                outRRI.close() ;
            }
			final int len = ecgItem.rriData.length ;
            Llog.d(TAG, "save rriData to file len=" + len) ;
        } catch (Exception e) {
            Llog.printErrStackTrace(TAG, e);
            return ret ;
        }

        try {
            final File fileRRIReal = ecgItem.getFileRRIReal(mContext, userId) ;
            FileOutputStream outRRIReal = new FileOutputStream(fileRRIReal) ;
            try {
                outRRIReal.write(ecgItem.rriRealData) ;
            } finally {
                outRRIReal.close() ;
            }
			final int len = ecgItem.rriRealData.length ;
            Llog.d(TAG, "save rriRealData to file len=" + len) ;
        } catch (Exception e) {
            Llog.printErrStackTrace(TAG, e);
            return ret ;
        }

        try {
            final File fileRTimestamp = ecgItem.getFileRTimestamp(mContext, userId) ;
            FileOutputStream outRTimestamp = new FileOutputStream(fileRTimestamp) ;
            try {
                outRTimestamp.write(ecgItem.rTimestampData) ;
            } finally {
                outRTimestamp.close() ;
            }
			final int len = ecgItem.rTimestampData.length ;
            Llog.d(TAG, "save rTimestampData to file len=" + len) ;
        } catch (Exception e) {
            Llog.printErrStackTrace(TAG, e);
            return ret ;
        }

        // Reached only after all five files were written.
        ret = true ;
        return ret ;
    }

}
