/*
 * Merges one app's traffic for one period into a content provider row keyed by the normalized
 * period time and the uid. The first constructor takes a usage delta and a period type. update
 * then loads any stored row for that period and app, adds the delta to it or inserts the delta as
 * the first total, and writes it back. The cursor constructor only loads a row for reading.
 */
package kr.mirino.phoneusage.datausage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import java.util.Calendar;

import kr.mirino.phoneusage.DateUtil;

public class AppDataHistory {

	public long date;
	public long totalRx;
	public long totalTx;
	public Uri uri = DataUsageProvider.URI_APP_HOUR;
	public int uid;
	public long id;
	/**
	 * The stored count of writes to this row, which getContentValues writes out plus one.
	 */
	private long updateCounter;
	
	private Context mContext;
	
	private LastAppDataUsage mUpdateData;
	
	

	public AppDataHistory(Context context, LastAppDataUsage data, int dateType) {
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(data.date);
		// Every sample in the same period maps to the same key, so repeated updates land on one
		// row.
		date = DateUtil.getTime(cal, dateType);
		
		uri = DateUtil.getAppDataUri(dateType);
		
		uid = data.uid;
 		
		mUpdateData = data;
		mContext = context;
	}
	
	/**
	 * Leaves mContext and mUpdateData unset, so update() needs an instance built by the other
	 * constructor.
	 */
	public AppDataHistory(Cursor cur) {
        date = cur.getLong(cur.getColumnIndex("date"));
        uid = cur.getInt(cur.getColumnIndex("uid"));
        totalRx = cur.getLong(cur.getColumnIndex("total_rx"));
        totalTx = cur.getLong(cur.getColumnIndex("total_tx"));
        updateCounter = cur.getLong(cur.getColumnIndex("update_counter"));
	}

	public boolean update() {
		boolean result = false;
		// Loading the stored row first overwrites the totals and the counter, and the diffs are
		// then added on top. For example, a stored 1000 plus a diff of 200 gives 1200.
		if(restoreRecentData(mContext)) {
			totalRx += mUpdateData.totalRxDiff;
			totalTx += mUpdateData.totalTxDiff;
			
			String where = "date = " + date + " AND uid = " + uid;
			// Succeeds only if exactly one row matches both date and uid.
			if(1 == mContext.getContentResolver().update(uri, getContentValues(), where, null)) {
				result = true;
			} 

		}
		else {
			// With no row yet, the delta becomes the total, and the counter, still 0, is written
			// as 1.
			totalRx = mUpdateData.totalRxDiff;
			totalTx = mUpdateData.totalTxDiff;
			
			
			if(mContext.getContentResolver().insert(uri, getContentValues()) != null) {
				result = true;
			} 
		}
		return result;
	}
	
	private boolean restoreRecentData(Context context) {
		boolean has = false;
		String where = "date = " + date + " AND uid = " + uid;
		Cursor cur = context.getContentResolver().query(uri, null, where, null, null);
		if(cur.moveToFirst()) {
			has = true;

			date = cur.getLong(cur.getColumnIndex("date"));
			uid = cur.getInt(cur.getColumnIndex("uid"));
			totalRx = cur.getLong(cur.getColumnIndex("total_rx"));
			totalTx = cur.getLong(cur.getColumnIndex("total_tx"));
			updateCounter = cur.getLong(cur.getColumnIndex("update_counter"));
		}
		if (cur != null && !cur.isClosed()) {
			cur.close();
		}
		
		return has;
	}

	public ContentValues getContentValues() {
		ContentValues cv = new ContentValues();
		cv.put("date", String.valueOf(date));
		cv.put("uid", String.valueOf(uid));
		cv.put("total_rx", String.valueOf(totalRx));
		cv.put("total_tx", String.valueOf(totalTx));
		cv.put("update_counter", String.valueOf(updateCounter+1));
		return cv;
	}

}
