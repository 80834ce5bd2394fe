/*
 * Stores and reads rows of the DataItemFriend table, which ties a typed measurement item to a pair
 * of users, userId and userIdFriend, along with its start and end timestamps. Its composite
 * primary key of dataItemId, userId and userIdFriend allows at most one row per triple.
 * insertOrUpdate relies on that key, writing through replace so a row with an existing triple is
 * swapped for the new values, and getDataItemFriend reads a single row back by the same triple.
 * Both methods open their own database through LLDatabaseHelper and close it in finally.
 */
package cn.nortevex.ldlogic.DataAccessLayer.Model.Data;

import android.content.ContentValues;
import android.content.Context;
import android.provider.BaseColumns;

import cn.nortevex.ldlogic.DataAccessLayer.Database.LLDatabaseHelper;

import com.tencent.wcdb.Cursor;
import com.tencent.wcdb.database.SQLiteDatabase;

/**
 * Each instance mirrors one DataItemFriend row; there is no _id column, so identity is the id and
 * user pair together.
 */
public class LLModelDataItemFriend {
	
	/**
	 * Holds the same codes as LLModelDataItem.DataItemType but is declared separately, so a change
	 * to one does not reach the other.
	 */
	public interface DataItemType{
		int LLMeasureDataTypeEcg = 0;
		int LLMeasureDataTypeHr = 1;
	}
	
	public interface DataItemFriendColumns extends BaseColumns{
		String dataItemId="dataItemId";
		String userId="userId";
		String userIdFriend="userIdFriend";
		String dataItemType="dataItemType";
		String totalDateStart="totalDateStart";
		String totalDateEnd="totalDateEnd";
	}
    
    public static final String TABLE_NAME_DATA_ITEM_FRIEND = "DataItemFriend";  
    /**
     * The composite key is what lets replace act as an upsert: a second write with the same triple
     * conflicts and replaces the older row.
     */
    public static final String CREATE_DATA_ITEM_FRIEND = "create table " + TABLE_NAME_DATA_ITEM_FRIEND + " ( "
            + DataItemFriendColumns.dataItemId + " vchar(36),"	//String
            + DataItemFriendColumns.userId + " vchar(36)," //String
            + DataItemFriendColumns.userIdFriend + " vchar(36)," //String
            + DataItemFriendColumns.dataItemType + " integer," //int   -- 0心电 1心率
            + DataItemFriendColumns.totalDateStart + " integer," //long 时间戳
            + DataItemFriendColumns.totalDateEnd + " integer," //long 时间戳
            + "PRIMARY KEY("+DataItemFriendColumns.dataItemId
            +","+DataItemFriendColumns.userId
            +","+DataItemFriendColumns.userIdFriend+")"
            + " ) ";
	public String dataItemId;
	public String userId;
	public String userIdFriend;
	public int dataItemType;
	public long totalDateStart;
	public long totalDateEnd;
	
    /**
     * replace removes any row conflicting on the composite key and inserts the new values,
     * returning the row id or -1 on failure; true is returned only for a row id other than -1.
     */
    public static boolean insertOrUpdate(Context context,LLModelDataItemFriend dataItemFriend)
    {

        LLDatabaseHelper helper = new LLDatabaseHelper(context);
        SQLiteDatabase db = null;
        boolean ret = false;
        try {
            // 获得读写者数据库
            db = helper.getWritableDatabase();
            // 准备好一个键值对
            ContentValues values = new ContentValues();
            values.put(DataItemFriendColumns.dataItemType, dataItemFriend.dataItemType);
            values.put(DataItemFriendColumns.userId, dataItemFriend.userId);
            values.put(DataItemFriendColumns.userIdFriend, dataItemFriend.userIdFriend);
            values.put(DataItemFriendColumns.totalDateStart, dataItemFriend.totalDateStart);
            values.put(DataItemFriendColumns.totalDateEnd, dataItemFriend.totalDateEnd);
            values.put(DataItemFriendColumns.dataItemId, dataItemFriend.dataItemId);
            
            long rowValue = db.replace(TABLE_NAME_DATA_ITEM_FRIEND, null, values);
            if (rowValue!=-1)
            {
            	ret = true;
            }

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
     * Returns the row matching all three keys, or null when none exists or the query fails; the
     * primary key guarantees at most one match.
     */
    public static LLModelDataItemFriend getDataItemFriend(Context context,String dataItemId,String userId,String userIdFriend)
    {
    	LLModelDataItemFriend dataItemFriendResult = null;
    	LLDatabaseHelper helper = new LLDatabaseHelper(context);
        SQLiteDatabase db = null;
        
        try {
        	db = helper.getReadableDatabase();

        	Cursor cursor = db.query(LLModelDataItemFriend.TABLE_NAME_DATA_ITEM_FRIEND,
        			null,
        			DataItemFriendColumns.dataItemId +" =? and " + DataItemFriendColumns.userId + " =? and " + DataItemFriendColumns.userIdFriend + " =? ",
					new String[]{dataItemId,userId,userIdFriend},
					null,
					null, null);

            while (cursor.moveToNext()) {
            	
            	LLModelDataItemFriend dataItemFriend = new LLModelDataItemFriend();
            	copyCursor2DataItemFriend(cursor,dataItemFriend);
            	dataItemFriendResult = dataItemFriend;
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
        
        return dataItemFriendResult;
    }
    
    /**
     * Expects a cursor already positioned on a row and reads each column by name, so the column
     * order in the table does not matter.
     */
    public static void copyCursor2DataItemFriend(Cursor cursor,LLModelDataItemFriend dataItemFriend)
    {
    	dataItemFriend.dataItemId = cursor.getString(cursor.getColumnIndex(DataItemFriendColumns.dataItemId));
    	dataItemFriend.userId = cursor.getString(cursor.getColumnIndex(DataItemFriendColumns.userId));
    	dataItemFriend.userIdFriend = cursor.getString(cursor.getColumnIndex(DataItemFriendColumns.userIdFriend));
		dataItemFriend.dataItemType = cursor.getInt(cursor.getColumnIndex(DataItemFriendColumns.dataItemType));
		dataItemFriend.totalDateStart = cursor.getLong(cursor.getColumnIndex(DataItemFriendColumns.totalDateStart));
		dataItemFriend.totalDateEnd = cursor.getLong(cursor.getColumnIndex(DataItemFriendColumns.totalDateEnd));
    }
    
}
