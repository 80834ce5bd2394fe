/*
 * Stores, updates, deletes and queries rows of the DataItem table, which records typed measurement
 * items (ECG or HR) per user with start and end timestamps. Every query row is turned into an
 * object through copyCursor2DataItem. Methods taking a Context build an LLDatabaseHelper, open
 * their own database and close it in a finally block. Methods taking a SQLiteDatabase run on the
 * caller's open handle and never close it, so the caller owns its lifetime. Failures are caught
 * inside each method: writes then return false, list queries return whatever was collected
 * (possibly empty), and single lookups return null.
 */
package cn.nortevex.ldlogic.DataAccessLayer.Model.Data;

import android.content.ContentValues;
import android.content.Context;
import android.provider.BaseColumns;

import cn.nortevex.ldlogic.DataAccessLayer.Database.LLDatabaseHelper;
import cn.nortevex.ldlogic.DataAccessLayer.Model.User.LLModelLogin;
import cn.nortevex.ldlogic.Util.UtilDate;

import com.tencent.wcdb.Cursor;
import com.tencent.wcdb.database.SQLiteDatabase;

import java.util.ArrayList;
import java.util.Date;

/**
 * Each instance mirrors one DataItem row; the autoincrement _id column is neither read nor written
 * here, so rows are identified by dataItemId.
 */
public class LLModelDataItem {
	
	/**
	 * Codes stored in the dataItemType column; queries bind them as text through String.valueOf,
	 * so ECG is passed as "0" and HR as "1".
	 */
	public interface DataItemType{
		int LLMeasureDataTypeEcg = 0;
		int LLMeasureDataTypeHr = 1;
	}
	
	/**
	 * Column names shared by CREATE_DATA_ITEM, every query and copyCursor2DataItem, so a rename
	 * here reaches all of them; BaseColumns adds _ID, whose value "_id" matches the primary key
	 * declared below.
	 */
	public interface DataItemColumns extends BaseColumns{
		String dataItemId="dataItemId";
		String userId="userId";
		String dataItemType="dataItemType";
		String totalDateStart="totalDateStart";
		String totalDateEnd="totalDateEnd";
	}
    
    public static final String TABLE_NAME_DATA_ITEM = "DataItem";  
    /**
     * dataItemId has no unique constraint, so one row per id holds only as long as inserts go
     * through insertOrUpdate's existence check; both time columns hold epoch milliseconds, as the
     * queries bind Date.getTime() values against them.
     */
    public static final String CREATE_DATA_ITEM = "create table " + TABLE_NAME_DATA_ITEM + " ( "
    		+ "_id integer primary key autoincrement,"
            + DataItemColumns.dataItemId + " vchar(36),"	//String
            + DataItemColumns.userId + " vchar(36)," //String
            + DataItemColumns.dataItemType + " integer," //int   -- 0心电 1心率
            + DataItemColumns.totalDateStart + " integer," //long 时间戳
            + DataItemColumns.totalDateEnd + " integer" //long 时间戳
            + " ) ";

	public String dataItemId;
	public String userId;
	public int dataItemType;
	/**
	 * Sort and filter key for almost every query below; the between-time queries also test
	 * totalDateEnd.
	 */
	public long totalDateStart;
	public long totalDateEnd;
	
	/**
	 * Removes every row with this dataItemId; the affected count is ignored, so true is returned
	 * even when nothing matched, and false only when an exception was thrown.
	 */
	public static boolean delete(Context context,String dataItemId)
	{
		boolean ret = false;
		// A fresh helper and connection per call; the finally block closes the database whether
		// the delete succeeded or not.
		LLDatabaseHelper helper = new LLDatabaseHelper(context);
        SQLiteDatabase db = null;
        try {
        	db = helper.getWritableDatabase();

			db.delete(LLModelDataItem.TABLE_NAME_DATA_ITEM, DataItemColumns.dataItemId + "=?", new String[] {dataItemId});

            ret = true;
        } catch (Exception e) {
        	
    		e.printStackTrace();

        } finally {
            if (db != null) {
                db.close();
            }
        }
		
		return ret;
		
	}
	
    /**
     * Upsert keyed by dataItemId: an existing row gets its type, userId and both times
     * overwritten, otherwise a new row with all five fields is inserted; returns true only when no
     * exception occurred.
     */
    public static boolean insertOrUpdate(Context context,LLModelDataItem dataItem)
    {

        LLDatabaseHelper helper = new LLDatabaseHelper(context);
        SQLiteDatabase db = null;
        boolean ret = false;
        try {
            // 获得读写者数据库
            db = helper.getWritableDatabase();
            // 准备好一个键值对
            ContentValues values = new ContentValues();
            values.put(DataItemColumns.dataItemType, dataItem.dataItemType);
            values.put(DataItemColumns.userId, dataItem.userId);
            values.put(DataItemColumns.totalDateStart, dataItem.totalDateStart);
            values.put(DataItemColumns.totalDateEnd, dataItem.totalDateEnd);
            
            // Used only as an existence test: moveToNext is true when at least one row carries
            // this id, and if several do, the update below changes all of them.
            String sql = "select * from " + TABLE_NAME_DATA_ITEM + " where "+DataItemColumns.dataItemId+"=?";
            Cursor cursor = db.rawQuery(sql, new String[] { dataItem.dataItemId });
            if (cursor.moveToNext()) {
                //update
                db.update(LLModelDataItem.TABLE_NAME_DATA_ITEM, values, LLModelDataItem.DataItemColumns.dataItemId + "=?", new String[] {dataItem.dataItemId});
            }
            else {
                // insert
                values.put(DataItemColumns.dataItemId, dataItem.dataItemId);
                db.insert(LLModelDataItem.TABLE_NAME_DATA_ITEM, null, values);
            }
            cursor.close();

            ret = true;
        }
        catch (Exception e) {
            e.printStackTrace();

        } finally {
            if (db != null) {
                db.close();
            }
        }
		
		return ret;
    	
    }
    
    /**
     * ECG items of all users, newest start first; no user filter is applied.
     */
    public static ArrayList<LLModelDataItem> getDataItemsForEcg(Context context)
    {
    	ArrayList<LLModelDataItem> array = new ArrayList<LLModelDataItem>();
    	LLDatabaseHelper helper = new LLDatabaseHelper(context);
        SQLiteDatabase db = null;
        
        try {
        	db = helper.getReadableDatabase();
			String sql = "select * from " + TABLE_NAME_DATA_ITEM +" where dataItemType =?  order by totalDateStart desc";
            Cursor cursor = db.rawQuery(sql, new String[] {String.valueOf(DataItemType.LLMeasureDataTypeEcg)});
            while (cursor.moveToNext()) {
            	
            	LLModelDataItem dataItem = new LLModelDataItem();
            	copyCursor2DataItem(cursor,dataItem);
                array.add(dataItem);
            
            }
            
            cursor.close();
            
        } catch (Exception e) {
        	
    		e.printStackTrace();

        } finally {
            if (db != null) {
                db.close();
            }
        }
        
        return array;
    }




	/**
	 * One page of a user's ECG items relative to dateStart: getBefore 0 returns items starting
	 * strictly before it, newest first, any other value returns items starting strictly after it,
	 * oldest first. For example limit 20, getBefore 0 and dateStart T give up to 20 items with
	 * start < T, the last one having the smallest start. A null dateStart throws inside the try
	 * and yields an empty list.
	 */
	public static ArrayList<LLModelDataItem> getDataItemsForEcg(Context context, String userId, Date dateStart, int limit, int getBefore)
	{
		ArrayList<LLModelDataItem> array = new ArrayList<LLModelDataItem>();
		LLDatabaseHelper helper = new LLDatabaseHelper(context);
		SQLiteDatabase db = null;

		try {
			db = helper.getReadableDatabase();

			// A null limit string makes query add no LIMIT clause, so limit 0 or negative returns
			// every matching row.
			String limitStr = limit > 0 ? String.valueOf(limit) : null;

			// The comparison and the sort direction flip together, so in both directions the rows
			// closest to dateStart come first and the limit keeps those.
			Cursor cursor = db.query(LLModelDataItem.TABLE_NAME_DATA_ITEM,
					null,
					DataItemColumns.userId + "=?"
							+ " and " + DataItemColumns.dataItemType + " =?"
							+ " and " + DataItemColumns.totalDateStart + (getBefore == 0 ? " <? " : " >? "),
							new String[] { userId, String.valueOf(DataItemType.LLMeasureDataTypeEcg), String.valueOf(dateStart.getTime()) },
							null,
							null, DataItemColumns.totalDateStart + (getBefore == 0 ? " desc " : " asc "), limitStr);

			while (cursor.moveToNext()) {

				LLModelDataItem dataItem = new LLModelDataItem();
				copyCursor2DataItem(cursor,dataItem);
				array.add(dataItem);
			}

			cursor.close();

		}catch (Exception e) {

			e.printStackTrace();

		} finally {
			if (db != null) {
				db.close();
			}
		}

		return array;
	}

    
    /**
     * All ECG items of one user, newest start first, without paging.
     */
    public static ArrayList<LLModelDataItem> getDataItemsForEcg(Context context,String userId)
    {
    	ArrayList<LLModelDataItem> array = new ArrayList<LLModelDataItem>();
    	LLDatabaseHelper helper = new LLDatabaseHelper(context);
        SQLiteDatabase db = null;
        
        try {
        	db = helper.getReadableDatabase();
			String sql = "select * from " + TABLE_NAME_DATA_ITEM +" where "+DataItemColumns.userId+"=? and dataItemType =?  order by totalDateStart desc";
            Cursor cursor = db.rawQuery(sql, new String[] {userId,String.valueOf(DataItemType.LLMeasureDataTypeEcg)});
            while (cursor.moveToNext()) {
            	
            	LLModelDataItem dataItem = new LLModelDataItem();
            	copyCursor2DataItem(cursor,dataItem);
                array.add(dataItem);
            
            }
            
            cursor.close();
            
        } catch (Exception e) {
        	
    		e.printStackTrace();

        } finally {
            if (db != null) {
                db.close();
            }
        }
        
        return array;
    }
    
    /**
     * Returns the ECG or HR item of the user with the latest start strictly before timePast, or
     * null if none exists or the query fails; the caller's database stays open.
     */
    public static LLModelDataItem getLatestDataItemForHrAndEcgBeforeTime(SQLiteDatabase db,String userId,long timePast)
    {
    	LLModelDataItem dataItemResult = null;
    	try
    	{
			String sql = "select * from " + TABLE_NAME_DATA_ITEM + " where userId=? and " + DataItemColumns.totalDateStart + "<?"
            + " and ( "+ DataItemColumns.dataItemType + "=? or "+ DataItemColumns.dataItemType + "=? )"
            + " order by totalDateStart desc limit 1";
            Cursor cursor = db.rawQuery(sql, new String[] {userId,String.valueOf(timePast),String.valueOf(DataItemType.LLMeasureDataTypeEcg),String.valueOf(DataItemType.LLMeasureDataTypeHr)});
            // The loop reads only the first row and breaks, which with LIMIT 1 is the single
            // result.
            while (cursor.moveToNext()) {
            	
            	LLModelDataItem dataItem = new LLModelDataItem();
            	copyCursor2DataItem(cursor,dataItem);
            	dataItemResult = dataItem;
            	break;
            }
            
            cursor.close();
    	}
    	catch (Exception e) {
        	
    		e.printStackTrace();

        }
    	
    	return dataItemResult;
    }
    
    /**
     * Counterpart of the before-time lookup: the ECG or HR item with the earliest start strictly
     * after timePast, or null.
     */
    public static LLModelDataItem getLatestDataItemForHrAndEcgAfterTime(SQLiteDatabase db,String userId,long timePast)
    {
    	LLModelDataItem dataItemResult = null;
    	try
    	{
			String sql = "select * from " + TABLE_NAME_DATA_ITEM + " where userId=? and " + DataItemColumns.totalDateStart + ">?"
            + " and ( "+ DataItemColumns.dataItemType + "=? or "+ DataItemColumns.dataItemType + "=? )"
            + " order by totalDateStart asc limit 1";
            Cursor cursor = db.rawQuery(sql, new String[] {userId,String.valueOf(timePast),String.valueOf(DataItemType.LLMeasureDataTypeEcg),String.valueOf(DataItemType.LLMeasureDataTypeHr)});
            while (cursor.moveToNext()) {
            	
            	LLModelDataItem dataItem = new LLModelDataItem();
            	copyCursor2DataItem(cursor,dataItem);
            	dataItemResult = dataItem;
            	break;
            }
            
            cursor.close();
    	}
    	catch (Exception e) {
        	
    		e.printStackTrace();

        }
    	
    	return dataItemResult;
    }
    
    /**
     * Same as the HR and ECG before-time lookup but restricted to ECG items.
     */
    public static LLModelDataItem getLatestDataItemForEcgBeforeTime(SQLiteDatabase db,String userId,long timePast)
    {
    	LLModelDataItem dataItemResult = null;
    	try
    	{
			String sql = "select * from " + TABLE_NAME_DATA_ITEM + " where userId=? and " + DataItemColumns.totalDateStart + "<?"
            + " and dataItemType=? "
            + " order by totalDateStart desc limit 1";
            Cursor cursor = db.rawQuery(sql, new String[] {userId,String.valueOf(timePast),String.valueOf(DataItemType.LLMeasureDataTypeEcg)});
            while (cursor.moveToNext()) {
            	
            	LLModelDataItem dataItem = new LLModelDataItem();
            	copyCursor2DataItem(cursor,dataItem);
            	dataItemResult = dataItem;
            	break;
            }
            
            cursor.close();
    	}
    	catch (Exception e) {
        	
    		e.printStackTrace();

        }
    	
    	return dataItemResult;
    }
    

    /**
     * Earliest ECG item starting strictly after timePast, or null; the caller keeps ownership of
     * db.
     */
    public static LLModelDataItem getLatestDataItemForEcgAfterTime(SQLiteDatabase db,String userId,long timePast)
    {
    	LLModelDataItem dataItemResult = null;
    	try
    	{
			String sql = "select * from " + TABLE_NAME_DATA_ITEM + " where userId=? and " + DataItemColumns.totalDateStart + ">?"
            + " and dataItemType=? "
            + " order by totalDateStart asc limit 1";
            Cursor cursor = db.rawQuery(sql, new String[] {userId,String.valueOf(timePast),String.valueOf(DataItemType.LLMeasureDataTypeEcg)});
            while (cursor.moveToNext()) {
            	
            	LLModelDataItem dataItem = new LLModelDataItem();
            	copyCursor2DataItem(cursor,dataItem);
            	dataItemResult = dataItem;
            	break;
            }
            
            cursor.close();
    	}
    	catch (Exception e) {
        	
    		e.printStackTrace();

        }
    	
    	return dataItemResult;
    }
    
    /**
     * Returns the user's ECG and HR items lying entirely inside the window, newest first: start >=
     * timeStart and end <= timeEnd. With timeStart 1000 and timeEnd 2000, an item 1000–2000 is
     * included while 900–1500 or 1500–2100 are excluded.
     */
    public static ArrayList<LLModelDataItem> getDataItemsForHrAndEcgBetweenTime(SQLiteDatabase db,String userId,long timeStart,long timeEnd)
    {
    	ArrayList<LLModelDataItem> array = new ArrayList<LLModelDataItem>();
        try
        {
        	
			
        	Cursor cursor = db.query(LLModelDataItem.TABLE_NAME_DATA_ITEM, 
      		null, 
      		DataItemColumns.userId + "=?"
            + " and " + DataItemColumns.totalDateStart + ">=?"
            + " and " + DataItemColumns.totalDateEnd + "<=?"
            + " and (" + DataItemColumns.dataItemType + "=?"
            + " or " + DataItemColumns.dataItemType + "=? )",
            new String[] {userId,String.valueOf(timeStart),String.valueOf(timeEnd),String.valueOf(DataItemType.LLMeasureDataTypeEcg),String.valueOf(DataItemType.LLMeasureDataTypeHr)},
            null, 
            null, 
            DataItemColumns.totalDateStart + " desc ");
            
            while (cursor.moveToNext()) {
            	
            	LLModelDataItem dataItem = new LLModelDataItem();
            	copyCursor2DataItem(cursor,dataItem);
                array.add(dataItem);
            
            }
            
            cursor.close();
            
        } catch (Exception e) {
        	
    		e.printStackTrace();

        }
        
        return array;
    }
    
    /**
     * Opens its own readable database, delegates to the SQLiteDatabase overload and closes the
     * handle afterwards.
     */
    public static ArrayList<LLModelDataItem> getDataItemsForEcgBetweenTime(Context context,String userId,long timeStart,long timeEnd)
    {
    	ArrayList<LLModelDataItem> array = new ArrayList<LLModelDataItem>();
    	LLDatabaseHelper helper = new LLDatabaseHelper(context);
        SQLiteDatabase db = null;
        try
        {
        	db = helper.getReadableDatabase();

			// The overload catches its own errors and returns a list, so array is normally
			// replaced by a non-null result.
			array = getDataItemsForEcgBetweenTime(db,userId, timeStart, timeEnd);
            
        } catch (Exception e) {
        	
    		e.printStackTrace();

        } finally {
            if (db != null) {
                db.close();
            }
        }
        
        return array;
    }
    
    /**
     * Same full-containment rule as the ECG and HR version, but only ECG items; uses and leaves
     * open the caller's database.
     */
    public static ArrayList<LLModelDataItem> getDataItemsForEcgBetweenTime(SQLiteDatabase db,String userId,long timeStart,long timeEnd)
    {
    	ArrayList<LLModelDataItem> array = new ArrayList<LLModelDataItem>();
        try
        {
        	
        	Cursor cursor = db.query(LLModelDataItem.TABLE_NAME_DATA_ITEM, 
          		null, 
          		DataItemColumns.userId + "=?"
                + " and " + DataItemColumns.totalDateStart + ">=?"
                + " and " + DataItemColumns.totalDateEnd + "<=?"
                + " and " + DataItemColumns.dataItemType + "=? ",
                new String[] {userId,String.valueOf(timeStart),String.valueOf(timeEnd),String.valueOf(DataItemType.LLMeasureDataTypeEcg)},
                null, 
                null, 
                DataItemColumns.totalDateStart + " desc ");
            
            while (cursor.moveToNext()) {
            	
            	LLModelDataItem dataItem = new LLModelDataItem();
            	copyCursor2DataItem(cursor,dataItem);
                array.add(dataItem);
            
            }
            
            cursor.close();
            
        } catch (Exception e) {
        	
    		e.printStackTrace();

        }
        
        return array;
    }
    
    /**
     * The current login user's ECG items whose start lies strictly between the day start computed
     * by UtilDate.zeroDateOfTime for now and now itself, oldest first since the order has no
     * direction.
     */
    public static ArrayList<LLModelDataItem> getCurDayDataItems(Context context)
    {
    	ArrayList<LLModelDataItem> array = new ArrayList<LLModelDataItem>();
    	Date dateNow = new Date();
    	Date dateThisDayZero = UtilDate.zeroDateOfTime(dateNow.getTime());
    	// Both bounds are exclusive, so an item starting exactly at the day start or at the
    	// current millisecond is left out.
    	long timeNow = dateNow.getTime();
    	long timeThisDayZero = dateThisDayZero.getTime();
    	
    	LLDatabaseHelper helper = new LLDatabaseHelper(context);
        SQLiteDatabase db = null;
        
        try {
        	db = helper.getReadableDatabase();
        	
			String sql = "select * from " + TABLE_NAME_DATA_ITEM +" where userId =? and dataItemType =? and totalDateStart >? and totalDateStart <?  order by totalDateStart";
            Cursor cursor = db.rawQuery(sql, new String[] {LLModelLogin.getCurLoginUserId(context),
			String.valueOf(DataItemType.LLMeasureDataTypeEcg),
			String.valueOf(timeThisDayZero),
			String.valueOf(timeNow)});
            while (cursor.moveToNext()) {
            	
            	LLModelDataItem dataItem = new LLModelDataItem();
            	copyCursor2DataItem(cursor,dataItem);
                array.add(dataItem);
            
            }
            
            cursor.close();
            
        } catch (Exception e) {
        	
    		e.printStackTrace();

        } finally {
            if (db != null) {
                db.close();
            }
        }
        
        return array;
    }
    
    /**
     * Looks up by dataItemId and returns the first matching row, or null when none matches or the
     * query fails.
     */
    public static LLModelDataItem getDataItem(Context context,String dataItemId)
    {
    	LLModelDataItem dataItemResult = null;
    	LLDatabaseHelper helper = new LLDatabaseHelper(context);
        SQLiteDatabase db = null;
        
        try {
        	db = helper.getReadableDatabase();
			String sql = "select * from " + TABLE_NAME_DATA_ITEM +" where "+DataItemColumns.dataItemId+"=?";
            Cursor cursor = db.rawQuery(sql, new String[]{dataItemId});
            while (cursor.moveToNext()) {
            	
            	LLModelDataItem dataItem = new LLModelDataItem();
            	copyCursor2DataItem(cursor,dataItem);
            	dataItemResult = dataItem;
            	break;
            }
            cursor.close();
            
        } catch (Exception e) {
        	
    		e.printStackTrace();

        } finally {
            if (db != null) {
                db.close();
            }
        }
        
        return dataItemResult;
    }
    
    /**
     * Newest ECG item of the user, or null; the query has no LIMIT, so only the first row of the
     * descending order is read before breaking.
     */
    public static LLModelDataItem getUserLastDateDataItemOfEcg(Context context,String userId)
    {
    	LLModelDataItem dataItemResult = null;

    	LLDatabaseHelper helper = new LLDatabaseHelper(context);
        SQLiteDatabase db = null;
        
        try {
        	db = helper.getReadableDatabase();
			String sql = "select * from " + TABLE_NAME_DATA_ITEM +" where "+DataItemColumns.userId+" =? "
					+ " and " + DataItemColumns.dataItemType + " =? "
				+" order by "+DataItemColumns.totalDateStart+" desc ";
            Cursor cursor = db.rawQuery(sql, new String[]{userId,String.valueOf(DataItemType.LLMeasureDataTypeEcg)});
            while (cursor.moveToNext()) {
            	
            	LLModelDataItem dataItem = new LLModelDataItem();
            	copyCursor2DataItem(cursor,dataItem);
            	dataItemResult = dataItem;
            	break;
            	
            }
            cursor.close();
            
        } catch (Exception e) {
        	
    		// 查询失败时直接返回当前结果

        } finally {
            if (db != null) {
                db.close();
            }
        }
        
        return dataItemResult;
    }
    
    /**
     * Like getUserLastDateDataItemOfEcg but over all item types, so the newest item of any type is
     * returned.
     */
    public static LLModelDataItem getUserLastDateDataItem(Context context,String userId)
    {
    	LLModelDataItem dataItemResult = null;
    	LLDatabaseHelper helper = new LLDatabaseHelper(context);
        SQLiteDatabase db = null;
        
        try {
        	db = helper.getReadableDatabase();
			String sql = "select * from " + TABLE_NAME_DATA_ITEM +" where "+DataItemColumns.userId+" =? "
				+" order by "+DataItemColumns.totalDateStart+" desc ";
            Cursor cursor = db.rawQuery(sql, new String[]{userId});
            while (cursor.moveToNext()) {
            	
            	LLModelDataItem dataItem = new LLModelDataItem();
            	copyCursor2DataItem(cursor,dataItem);
            	dataItemResult = dataItem;
            	break;
            	
            }
            cursor.close();
            
        } catch (Exception e) {
        	
    		// 查询失败时直接返回当前结果

        } finally {
            if (db != null) {
                db.close();
            }
        }
        
        return dataItemResult;
    }
    
    /**
     * The cursor must already be positioned on a row; columns are found by name, so any select
     * returning these five columns works in any order, and _id is not copied.
     */
    public static void copyCursor2DataItem(Cursor cursor,LLModelDataItem dataItem)
    {
    	dataItem.dataItemId = cursor.getString(cursor.getColumnIndex(DataItemColumns.dataItemId));
		dataItem.userId = cursor.getString(cursor.getColumnIndex(DataItemColumns.userId));
		dataItem.dataItemType = cursor.getInt(cursor.getColumnIndex(DataItemColumns.dataItemType));
		dataItem.totalDateStart = cursor.getLong(cursor.getColumnIndex(DataItemColumns.totalDateStart));
		dataItem.totalDateEnd = cursor.getLong(cursor.getColumnIndex(DataItemColumns.totalDateEnd));
    }
    
}
