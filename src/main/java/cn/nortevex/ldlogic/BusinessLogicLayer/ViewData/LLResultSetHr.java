/*
 * Builds heart-rate history view data for one user, or for one of the user's friends, from a
 * database and from files kept for each item. The constructor chooses the mode: it opens a
 * readable database and loads a list of data-item records of type 0 or 1, and later calls page
 * through that list by index. Each requested record becomes a view item: its HR or ECG child rows
 * are queried, their RR-interval, R-timestamp and sport-intensity files are read into byte arrays,
 * and each usable child is wrapped as a detail. close() releases the database and both lists, so
 * it must come after every other call.
 */
package cn.nortevex.ldlogic.BusinessLogicLayer.ViewData;

import android.content.Context;

import cn.nortevex.ldlogic.DataAccessLayer.Database.LLDatabaseHelper;
import cn.nortevex.ldlogic.DataAccessLayer.Model.Data.LLModelDataItem;
import cn.nortevex.ldlogic.DataAccessLayer.Model.Data.LLModelDataItemFriend;
import cn.nortevex.ldlogic.DataAccessLayer.Model.Data.LLModelEcgItem;
import cn.nortevex.ldlogic.DataAccessLayer.Model.Data.LLModelEcgItemResultArrhythmia;
import cn.nortevex.ldlogic.DataAccessLayer.Model.Data.LLModelHrItem;

import com.tencent.wcdb.Cursor;
import com.tencent.wcdb.database.SQLiteDatabase;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;

public class LLResultSetHr {
	// 查询的最大次数
	private static final int QUERY_MAX_NUM = 10;
	// 查询的结果集合
	private ArrayList<LLModelDataItem> dataItems = new ArrayList<>();
	/**
	 * Filled only by the friend constructor; in the other modes it stays an empty list, just as
	 * dataItems does in friend mode.
	 */
	private ArrayList<LLModelDataItemFriend> dataItemFriends = new ArrayList<>();
	private ArrayList<LLViewDataHistoryHrItem> historyHrItems = new ArrayList<>();
	// 相关变量
	private SQLiteDatabase db = null;
	private Context mContext = null;
	private int index = 0;
	/**
	 * Set only by the friend constructor; it switches getViewDataHistoryHrItems and sizeOfSet over
	 * to dataItemFriends.
	 */
	private boolean isForFriend = false;

	/**
	 * Opens the database but loads no records, so sizeOfSet returns 0 and every range request
	 * returns an empty list; the single-item lookups below still work.
	 */
	public LLResultSetHr(Context ctx) {
		mContext = ctx;
		LLDatabaseHelper dbHelper = new LLDatabaseHelper(ctx);
		db = dbHelper.getReadableDatabase();
	}
	
	// 初始化结果集，重要！
	public LLResultSetHr(Context ctx, String userId) {
		mContext = ctx;
		LLDatabaseHelper dbHelper = new LLDatabaseHelper(ctx);
		db = dbHelper.getReadableDatabase();
		// The list is ordered newest first by totalDateStart, so index 0 is the most recent HR or
		// ECG record.
		dataItems = getUserDataItemsForHrAndEcg(userId);
	}

	public LLResultSetHr(Context ctx, String userId, long dateStart, long dateEnd) {
		mContext = ctx;
		LLDatabaseHelper dbHelper = new LLDatabaseHelper(ctx);
		db = dbHelper.getReadableDatabase();
		dataItems = LLModelDataItem.getDataItemsForHrAndEcgBetweenTime(db, userId, dateStart, dateEnd);
	}
	public LLResultSetHr(Context ctx, String userIdMe, String userIdFriend) {
		mContext = ctx;
		LLDatabaseHelper dbHelper = new LLDatabaseHelper(ctx);
		db = dbHelper.getReadableDatabase();
		// Must be set before any range call so that indexes refer to dataItemFriends and not to
		// the empty dataItems.
		isForFriend = true;
		dataItemFriends = getUserDataItemsForHrAndEcgFriend(userIdMe, userIdFriend);
	}
	
	// 获取指定区间的HrItem
	public ArrayList<LLViewDataHistoryHrItem> getViewDataHistoryHrItems(int indexStart, int indexEnd) {
		// Both bounds are inclusive: (0, 9) yields up to ten items. Bad or reversed bounds give an
		// empty list in own mode and null in friend mode, so callers must handle both.
		return isForFriend?getViewDataHistoryHrItemsFriend(indexStart, indexEnd):
			getViewDataHistoryHrItemsMe(indexStart, indexEnd);
	}
	
	public LLViewDataHistoryHrItem getLatestViewDataHistoryHrItemBeforeTime (String userId, long beforeTime) {
		LLViewDataHistoryHrItem hrItem = null;
		// Takes the newest own record before beforeTime from the model query; with no match it
		// returns null, otherwise it builds the view item, files included.
		LLModelDataItem dataItem = LLModelDataItem.getLatestDataItemForHrAndEcgBeforeTime(db, userId, beforeTime);
		if (dataItem == null) {
			return hrItem;
		}
		hrItem = getViewDataHistoryHrItemMe(dataItem);
		return hrItem;
	}
	public LLViewDataHistoryHrItem getViewDataHistoryHrItemById(Context context, String dataItemId) {
		LLViewDataHistoryHrItem hrItem = null;
		// Looks the record up through the context passed in rather than through this object's open
		// database.
		LLModelDataItem dataItem = LLModelDataItem.getDataItem(context, dataItemId);
		if (dataItem == null) {
			return hrItem;
		}
		hrItem = getViewDataHistoryHrItemMe(dataItem);
		return hrItem;
	}
	public LLViewDataHistoryHrItem getLatestViewDataHistoryHrItemAfterTime (String userId, long afterTime) {
		LLViewDataHistoryHrItem hrItem = null;
		// Same as the before-time lookup, but for the first record after afterTime.
		LLModelDataItem dataItem = LLModelDataItem.getLatestDataItemForHrAndEcgAfterTime(db, userId, afterTime);
		if (dataItem == null) {
			return hrItem;
		}
		hrItem = getViewDataHistoryHrItemMe(dataItem);
		return hrItem;
	}

	// 获取相关数据
	private ArrayList<LLViewDataHistoryHrItem> getViewDataHistoryHrItemsMe(int indexStart, int indexEnd){
		// 条件判断
		if (db == null
				|| indexStart < 0 || indexStart >= dataItems.size()
				|| indexEnd < 0 || indexEnd >= dataItems.size()
				|| indexStart > indexEnd) {
			// Reached after close(), on an empty list, or when a bound falls outside 0..size-1;
			// e.g. with size 5, the range (3, 5) lands here because 5 >= 5.
			return new ArrayList<>();
		}
		
		// 开始查询数据
		ArrayList<LLViewDataHistoryHrItem> historyHrItemsTemp = new ArrayList<>();
		
		// Each record in the range triggers its own child queries and file reads, so the cost
		// grows with the width of the range.
		for (int i = indexStart; i <= indexEnd; i++) {
			LLModelDataItem dataItem = dataItems.get(i);
			historyHrItemsTemp.add(getViewDataHistoryHrItemMe(dataItem));
			
		}
		
		return historyHrItemsTemp;
	}

	private ArrayList<LLViewDataHistoryHrItem> getViewDataHistoryHrItemsFriend(int indexStart, int indexEnd){
		// 条件判断
		if (db == null
				|| indexStart < 0 || indexStart >= dataItemFriends.size()
				|| indexEnd < 0 || indexEnd >= dataItemFriends.size()
				|| indexStart > indexEnd) {
			// Unlike the own-data path, an invalid range here yields null instead of an empty
			// list.
			return null;
		}
		
		// 开始查询数据
		ArrayList<LLViewDataHistoryHrItem> historyHrItemsTemp = new ArrayList<>();
		
		for (int i = indexStart; i <= indexEnd; i++) {
			LLModelDataItemFriend dataItemFriend = dataItemFriends.get(i);
			historyHrItemsTemp.add(getViewDataHistoryHrItemFriend(dataItemFriend));
			
		}
		
		return historyHrItemsTemp;
	}

	/**
	 * Copies the id and time span, then fills hrDetails according to the type: 1 reads HR child
	 * rows, 0 reads ECG child rows, and any other type leaves hrDetails empty.
	 */
	public LLViewDataHistoryHrItem getViewDataHistoryHrItemMe(LLModelDataItem dataItem) {
		LLViewDataHistoryHrItem historyHrItem = new LLViewDataHistoryHrItem();
		historyHrItem.itemId = dataItem.dataItemId;
		historyHrItem.dateStart = dataItem.totalDateStart;
		historyHrItem.dateEnd = dataItem.totalDateEnd;

		if (dataItem.dataItemType == 1) { // HR
			ArrayList<LLModelHrItem> hrItems = getHrItems(dataItem.dataItemId);
			for (LLModelHrItem hrItem : hrItems) {
				try {
					// read rr data
					File fileRRI = hrItem.getFileRRI(mContext);
					// The buffer is sized to the file length cast to int, and the whole file is
					// read into it in one call.
					int fileRRISize = (int) fileRRI.length();
					FileInputStream isRRI = new FileInputStream(fileRRI);
					hrItem.rriData = new byte[fileRRISize];
					isRRI.read(hrItem.rriData);
					isRRI.close();
					// An RRI buffer of 0, 1 or 2 bytes counts as no data, so the child is skipped
					// and its sport-intensity file is never opened.
					if (hrItem.rriData.length <= 2) {
						// size 小于2，数据没取到
						continue;
					}
					
					// read sport intensity data
					File fileSportIntensity = hrItem.getFileSportIntensity(mContext);
					int fileSportInensitySize = (int) fileSportIntensity.length();
					FileInputStream isSportIntensity = new FileInputStream(fileSportIntensity);
					hrItem.sportIntensityData = new byte[fileSportInensitySize];
					isSportIntensity.read(hrItem.sportIntensityData);
					isSportIntensity.close();
					
					LLViewDataHistoryHrDetail historyHrDetail = new LLViewDataHistoryHrDetail(hrItem);
					historyHrItem.hrDetails.add(historyHrDetail);
				} catch (Exception e) {
					// A child whose file read throws is logged and left out, and the loop goes on
					// with the next child.
					e.printStackTrace();
				}
			}

		}else if (dataItem.dataItemType == 0) { // Ecg
			ArrayList<LLModelEcgItem> ecgItems = getEcgItems(dataItem.dataItemId);
			for (LLModelEcgItem ecgItem : ecgItems) {
				try {
					// 获取RR数据
					int fileRRISize;
					FileInputStream isRRI;
					// ECG files are located using the record's userId, while HR files are located
					// from the HR item alone.
					File fileRRI = ecgItem.getFileRRI(mContext, dataItem.userId);
					fileRRISize = (int) fileRRI.length();
					isRRI = new FileInputStream(fileRRI);
					ecgItem.rriData = new byte[fileRRISize];
					isRRI.read(ecgItem.rriData);
					isRRI.close();

					// 获取R时间戳数据
					File fileRTimestamp = ecgItem.getFileRTimestamp(mContext, dataItem.userId);
					int fileRTimestampSize = (int) fileRTimestamp.length();
					FileInputStream isRTimestamp = new FileInputStream(fileRTimestamp);
					ecgItem.rTimestampData = new byte[fileRTimestampSize];
					isRTimestamp.read(ecgItem.rTimestampData);
					isRTimestamp.close();

					// This check runs only after both the RRI and R-timestamp files are read; only
					// the RRI length decides whether the child is skipped.
					if (ecgItem.rriData.length <= 2) {
						// size 小于2，数据没取到
						continue;
					}
					
					// read sport intensity data
					File fileSportIntensity = ecgItem.getFileSportIntensity(mContext, dataItem.userId);
					int fileSportIntensitySize = (int) fileSportIntensity.length();
					FileInputStream isSportIntensity = new FileInputStream(fileSportIntensity);
					ecgItem.sportIntensityData = new byte[fileSportIntensitySize];
					isSportIntensity.read(ecgItem.sportIntensityData);
					isSportIntensity.close();
					
					// The detail is built after all three byte fields are filled, so it sees the
					// loaded data.
					LLViewDataHistoryHrDetail historyHrDetail = new LLViewDataHistoryHrDetail(ecgItem);
					historyHrItem.hrDetails.add(historyHrDetail);
				} catch (Exception e) {
					e.printStackTrace();
				}

			}

		}
		return historyHrItem;
	}

	/**
	 * Mirrors getViewDataHistoryHrItemMe for friend records; ECG files are resolved with
	 * userIdFriend instead of the owner's id.
	 */
	private LLViewDataHistoryHrItem getViewDataHistoryHrItemFriend(LLModelDataItemFriend dataItemFriend) {
		LLViewDataHistoryHrItem historyHrItem = new LLViewDataHistoryHrItem();
		historyHrItem.itemId = dataItemFriend.dataItemId;
		historyHrItem.dateStart = dataItemFriend.totalDateStart;
		historyHrItem.dateEnd = dataItemFriend.totalDateEnd;

		if (dataItemFriend.dataItemType == 1) { // HR
			ArrayList<LLModelHrItem> hrItems = getHrItems(dataItemFriend.dataItemId);
			for (LLModelHrItem hrItem : hrItems) {
				try {
					// read rr data
					File fileRRI = hrItem.getFileRRI(mContext);
					int fileRRISize = (int) fileRRI.length();
					FileInputStream isRRI = new FileInputStream(fileRRI);
					hrItem.rriData = new byte[fileRRISize];
					isRRI.read(hrItem.rriData);
					isRRI.close();
					if (hrItem.rriData.length <= 2) {
						// size 小于2，数据没取到
						continue;
					}
					
					// read sport intensity data
					File fileSportIntensity = hrItem.getFileSportIntensity(mContext);
					int fileSportInensitySize = (int) fileSportIntensity.length();
					FileInputStream isSportIntensity = new FileInputStream(fileSportIntensity);
					hrItem.sportIntensityData = new byte[fileSportInensitySize];
					isSportIntensity.read(hrItem.sportIntensityData);
					isSportIntensity.close();
					
					LLViewDataHistoryHrDetail historyHrDetail = new LLViewDataHistoryHrDetail(hrItem);
					historyHrItem.hrDetails.add(historyHrDetail);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		} else if (dataItemFriend.dataItemType == 0) { // Ecg
			ArrayList<LLModelEcgItem> ecgItems = getEcgItems(dataItemFriend.dataItemId);
			for (LLModelEcgItem ecgItem : ecgItems) {
				try {
					// 获取RR数据
					int fileRRISize;
					FileInputStream isRRI;
					File fileRRI = ecgItem.getFileRRI(mContext, dataItemFriend.userIdFriend);
					fileRRISize = (int) fileRRI.length();
					isRRI = new FileInputStream(fileRRI);
					ecgItem.rriData = new byte[fileRRISize];
					isRRI.read(ecgItem.rriData);
					isRRI.close();

					// 获取R时间戳数据
					File fileRTimestamp = ecgItem.getFileRTimestamp(mContext, dataItemFriend.userIdFriend);
					int fileRTimestampSize = (int) fileRTimestamp.length();
					FileInputStream isRTimestamp = new FileInputStream(fileRTimestamp);
					ecgItem.rTimestampData = new byte[fileRTimestampSize];
					isRTimestamp.read(ecgItem.rTimestampData);
					isRTimestamp.close();

					// Friend ECG children also need more than 4 bytes of R-timestamp data; e.g. a
					// 10-byte RRI file with a 4-byte timestamp file is skipped.
					if (ecgItem.rriData.length <= 2 || ecgItem.rTimestampData.length <= 4) {
						// size 小于2或4，数据没取到
						continue;
					}
					
					// read sport intensity data
					File fileSportIntensity = ecgItem.getFileSportIntensity(mContext, dataItemFriend.userIdFriend);
					int fileSportIntensitySize = (int) fileSportIntensity.length();
					FileInputStream isSportIntensity = new FileInputStream(fileSportIntensity);
					ecgItem.sportIntensityData = new byte[fileSportIntensitySize];
					isSportIntensity.read(ecgItem.sportIntensityData);
					isSportIntensity.close();
					
					LLViewDataHistoryHrDetail historyHrDetail = new LLViewDataHistoryHrDetail(ecgItem);
					historyHrItem.hrDetails.add(historyHrDetail);

				} catch (Exception e) {
					e.printStackTrace();
				}

			}

		}

		return historyHrItem;
	}
	
	// 关闭数据库相应变量
	public void close() {
		if (db != null) {
			db.close();
			// Clearing db makes later range requests take the early-return path instead of
			// querying a closed database.
			db = null;
		}
		mContext = null;
		// The lists become null here, so sizeOfSet and range calls must not be made after close().
		dataItems = null;
		dataItemFriends = null;
	}
	
	// 返回结果集长度
	public int sizeOfSet() {
		// Counts loaded records, not details; a record whose children are all skipped still
		// counts.
		return isForFriend?dataItemFriends.size():dataItems.size();
	}

	private ArrayList<LLModelEcgItem> getEcgItems(String dataItemId) {
		ArrayList<LLModelEcgItem> ecgItems = new ArrayList<>();
		try {
			// 查询对应DataItem下的全部EcgItem，从旧到新
			String sql = "select * from EcgItem where dataItemId=? order by dateStart";
			// Bound parameters keep dataItemId out of the SQL text.
			Cursor cursor = db.rawQuery(sql, new String[] { dataItemId });
			while (cursor.moveToNext()) {
				LLModelEcgItem ecgItem = new LLModelEcgItem();
				LLModelEcgItem.copyCursor2EcgItem(cursor, ecgItem);
				
				// 增加异常类型
				ecgItem.resultArrhythmiaArrayList = LLModelEcgItemResultArrhythmia.getResultArrhythmiasForEcgItem(mContext, ecgItem.ecgItemId);
				ecgItems.add(ecgItem);
			}
			cursor.close();

		} catch (Exception e) {
			// A query failure is logged, and whatever rows were copied before it are returned.
			e.printStackTrace();
		}
		return ecgItems;
	}
	
	/**
	 * Reads columns by name from the current cursor row; only these six fields are set, so file
	 * data stays empty until the caller reads it.
	 */
	private void copyCursor2HrItem(Cursor cursor, LLModelHrItem hrItem) {
		hrItem.dataItemId = cursor.getString(cursor.getColumnIndex("dataItemId"));
		hrItem.hrItemId = cursor.getString(cursor.getColumnIndex("hrItemId"));
		hrItem.channelType = cursor.getInt(cursor.getColumnIndex("channelType"));
		hrItem.dateStart = cursor.getLong(cursor.getColumnIndex("dateStart"));
		hrItem.dateEnd = cursor.getLong(cursor.getColumnIndex("dateEnd"));
		hrItem.sportIntensityRate = cursor.getDouble(cursor.getColumnIndex("sportIntensityRate"));
	}

	private ArrayList<LLModelHrItem> getHrItems(String dataItemId) {
		ArrayList<LLModelHrItem> hrItems = new ArrayList<>();
		try {
			// Child HR rows come back oldest first by dateStart, which sets the order of
			// hrDetails.
			String sql = "select * from HrItem where dataItemId=? order by dateStart";
			Cursor cursor = db.rawQuery(sql, new String[] { dataItemId });
			while (cursor.moveToNext()) {
				LLModelHrItem hrItem = new LLModelHrItem();
				copyCursor2HrItem(cursor, hrItem);
				hrItems.add(hrItem);
			}
			cursor.close();

		} catch (Exception e) {
			e.printStackTrace();
		}
		return hrItems;
	}
	
	private ArrayList<LLModelDataItemFriend> getUserDataItemsForHrAndEcgFriend(String userIdMe, String userIdFriend) {
		ArrayList<LLModelDataItemFriend> dataItemFriends = new ArrayList<>();
		try {
			// 查询对应Id下的全部Dataitem，
			// 取出来的顺序是  新到旧  
			String sql = "select * from DataItemFriend where userId =? and userIdFriend=? and ( dataItemType=? or dataItemType=? ) order by totalDateStart desc";
			// Both type values are bound as the strings "0" and "1", matching the two types that
			// getViewDataHistoryHrItemFriend handles.
			Cursor cursor = db.rawQuery(sql, new String[] { userIdMe, userIdFriend, String.valueOf(0),
					String.valueOf(1) });
			while (cursor.moveToNext()) {
				LLModelDataItemFriend dataItemFriend = new LLModelDataItemFriend();
				LLModelDataItemFriend.copyCursor2DataItemFriend(cursor, dataItemFriend);
				dataItemFriends.add(dataItemFriend);
			}
			cursor.close();

		} catch (Exception e) {
			e.printStackTrace();
		}
		return dataItemFriends;
	}

	
	private ArrayList<LLModelDataItem> getUserDataItemsForHrAndEcg(String userId) {
		ArrayList<LLModelDataItem> dataItems = new ArrayList<>();
		try {
			// 查询对应Id下的全部Dataitem，
			// 取出来的顺序是  新到旧  
			String sql = "select * from DataItem where userId=? and ( dataItemType=? or dataItemType=? ) order by totalDateStart desc";
			// Only records of type 0 or 1 are loaded, so every indexed record maps to an ECG or HR
			// branch.
			Cursor cursor = db.rawQuery(sql, new String[] { userId, String.valueOf(0),
					String.valueOf(1) });
			while (cursor.moveToNext()) {
				LLModelDataItem dataItem = new LLModelDataItem();
				LLModelDataItem.copyCursor2DataItem(cursor, dataItem);
				dataItems.add(dataItem);
			}
			cursor.close();

		} catch (Exception e) {
			e.printStackTrace();
		}
		return dataItems;
	}

	

}
