/*
 * Holds device-wide traffic for one period as total, mobile and extra receive and send counters,
 * stored in a content provider row keyed on the period's normalized time. update follows the same
 * path as the per-app history: load the stored row, add the delta to it or insert the delta, and
 * raise update_counter. Instances also serve as read-only views of a cursor row, as zero-filled
 * placeholders, and as accumulators through add.
 */
package kr.mirino.phoneusage.datausage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import java.util.Calendar;

import kr.mirino.phoneusage.Cons;
import kr.mirino.phoneusage.DateUtil;
import kr.mirino.phoneusage.Unit;

public class DataHistory {


	public long date;
	public long totalRx;
	public long totalTx;
	public long mobileRx;
	public long mobileTx;
	public long extraRx;
	public long extraTx;
	public Uri uri;
	public long id;
	private long updateCounter;
	
	private Context mContext;
	private LastDataUsage mUpdateData;
	

    /**
     * All counters stay zero, so callers use this as "no usage" when a period has no row.
     */
    public DataHistory() {
    }
    
    public DataHistory(long date) {
        this.date = date;
    }


    /**
     * The URI is chosen by the period type, so day and month totals go to separate tables.
     */
    public DataHistory(Context context, LastDataUsage data, int type) {
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(data.date);
		date = DateUtil.getTime(cal, type);
		
		uri = DateUtil.getDataUri(type);

		mUpdateData = data;
		mContext = context;
	}
	
	public DataHistory(Cursor cur) {
        date = cur.getLong(cur.getColumnIndex("date"));
        totalRx = cur.getLong(cur.getColumnIndex("total_rx"));
        totalTx = cur.getLong(cur.getColumnIndex("total_tx"));
        mobileRx = cur.getLong(cur.getColumnIndex("mobile_rx"));
        mobileTx = cur.getLong(cur.getColumnIndex("mobile_tx"));
        extraRx = cur.getLong(cur.getColumnIndex("extra_rx"));
        extraTx = cur.getLong(cur.getColumnIndex("extra_tx"));
        updateCounter = cur.getLong(cur.getColumnIndex("update_counter"));
	}
	
	public String getTotalMobileUsageString() {
		return Unit.getReadableDataSize(mobileRx + mobileTx);
	}
	
	@Override
	public String toString() {
		// Shows only the mobile counters: receive, send and their sum.
		return date + "\nR: " + Unit.getReadableDataSize(mobileRx) + " S: " + Unit.getReadableDataSize(mobileTx) + " T: " + Unit.getReadableDataSize(mobileRx+mobileTx);
	}

	public boolean update() {
		boolean result = false;
		// Loading the stored row replaces every counter before the diffs are added, so the result
		// is stored value plus delta.
		if(restoreRecentData(mContext)) {
			totalRx += mUpdateData.totalRxDiff;
			totalTx += mUpdateData.totalTxDiff;
			mobileRx += mUpdateData.mobileRxDiff;
			mobileTx += mUpdateData.mobileTxDiff;
			extraRx += mUpdateData.extraRxDiff;
			extraTx += mUpdateData.extraTxDiff;
			
			// Rows are keyed on date alone, giving one row per period.
			String where = "date = " + date;
			// Builds the values once just for the log. updateCounter does not change between the
			// two calls, so the logged counter equals the written one.
			Cons.log("getContentValues() " + getContentValues().toString());
			// Succeeds only when exactly one row is updated.
			if(1 == mContext.getContentResolver().update(uri, getContentValues(), where, null)) {
				result = true;
			} 

		}
		else {
			// For the first write in a period, the deltas become the totals and update_counter is
			// stored as 1.
			totalRx = mUpdateData.totalRxDiff;
			totalTx = mUpdateData.totalTxDiff;
			mobileRx = mUpdateData.mobileRxDiff;
			mobileTx = mUpdateData.mobileTxDiff;
			extraRx = mUpdateData.extraRxDiff;
			extraTx = mUpdateData.extraTxDiff;
			
			
			// Succeeds when the provider returns a URI for the new row.
			if(mContext.getContentResolver().insert(uri, getContentValues()) != null) {
				result = true;
			} 
		}
		return result;
	}
	
	private boolean restoreRecentData(Context context) {
		boolean has = false;
		String where = "date = " + date;
		Cursor cur = context.getContentResolver().query(uri, null, where, null, null);
		if(cur.moveToFirst()) {
			has = true;

			date = cur.getLong(cur.getColumnIndex("date"));
			totalRx = cur.getLong(cur.getColumnIndex("total_rx"));
			totalTx = cur.getLong(cur.getColumnIndex("total_tx"));
			mobileRx = cur.getLong(cur.getColumnIndex("mobile_rx"));
			mobileTx = cur.getLong(cur.getColumnIndex("mobile_tx"));
			extraRx = cur.getLong(cur.getColumnIndex("extra_rx"));
			extraTx = cur.getLong(cur.getColumnIndex("extra_tx"));
			updateCounter = cur.getLong(cur.getColumnIndex("update_counter"));
		}
		if (cur != null && !cur.isClosed()) {
			cur.close();
		}
		
		return has;
	}

	/**
	 * Adds the counters of the cursor's current row into this object, so calling it once per row
	 * totals several periods. date ends up as the last row's date, and updateCounter is left
	 * unchanged.
	 */
	public void add (Cursor cur) {
        date = cur.getLong(cur.getColumnIndex("date"));
        totalRx += cur.getLong(cur.getColumnIndex("total_rx"));
        totalTx += cur.getLong(cur.getColumnIndex("total_tx"));
        mobileRx += cur.getLong(cur.getColumnIndex("mobile_rx"));
        mobileTx += cur.getLong(cur.getColumnIndex("mobile_tx"));
        extraRx += cur.getLong(cur.getColumnIndex("extra_rx"));
        extraTx += cur.getLong(cur.getColumnIndex("extra_tx"));
        
    }
	
	public ContentValues getContentValues() {
		ContentValues cv = new ContentValues();
		cv.put("date", String.valueOf(date));
		cv.put("total_rx", String.valueOf(totalRx));
		cv.put("total_tx", String.valueOf(totalTx));
		cv.put("mobile_rx", String.valueOf(mobileRx));
		cv.put("mobile_tx", String.valueOf(mobileTx));
		cv.put("extra_rx", String.valueOf(extraRx));
		cv.put("extra_tx", String.valueOf(extraTx));
		// Written as the loaded count plus one, so each successful update raises it by one.
		cv.put("update_counter", String.valueOf(updateCounter+1));
		return cv;
	}

}
