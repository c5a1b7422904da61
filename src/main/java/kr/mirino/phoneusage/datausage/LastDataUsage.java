/*
 * Tracks device-wide cumulative traffic counters, mobile, extra and total, in both directions,
 * against the snapshot row of the data last table. The public constructor samples the counters
 * from the PhoneAdapter for the context. The update method builds a second instance from the last
 * stored row, or inserts the current sample as that row when the table is empty. It computes six
 * differences and, when their sum is positive, writes the current sample over the table.
 */
package kr.mirino.phoneusage.datausage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import kr.mirino.phoneusage.Cons;
import kr.mirino.phoneusage.phoneadapter.GeneticPhoneAdapter;
import kr.mirino.phoneusage.phoneadapter.PhoneAdapter;

public class LastDataUsage
{
	public Uri		uri	= DataUsageProvider.URI_DATA_LAST;

	private Context	mContext;
	
	public long		id;
	public long			date;
	public long		lastMobileRx;
	public long		lastMobileTx;
	public long		lastExtraRx;
	public long		lastExtraTx;
	public long		lastTotalRx;
	public long		lastTotalTx;
	public long		totalRxDiff;
	public long		totalTxDiff;
	public long		mobileRxDiff;
	public long		mobileTxDiff;
	public long		extraRxDiff;
	public long		extraTxDiff;
	public long		updateCounter;

	/**
	 * Samples the adapter now; date records the sample time in milliseconds since the epoch.
	 */
	public LastDataUsage(Context context)
	{
		mContext = context;

		date = System.currentTimeMillis();
		
		GeneticPhoneAdapter adapter = PhoneAdapter.getAdapter(context);
		
		lastMobileRx = adapter.getMobileRx();
		lastMobileTx = adapter.getMobileTx();
		lastTotalRx =  adapter.getTotalRx();
		lastTotalTx =  adapter.getTotalTx();
		lastExtraRx =  adapter.getExtraRx();
		lastExtraTx =  adapter.getExtraTx();

		
		Cons.log(this, "current " +date+" "+ (lastTotalRx + lastTotalTx));
	}

	/**
	 * Reads the last row of the whole table, with no selection. On an empty table it inserts the
	 * given sample, so the first update only stores a baseline: all six differences are 0 and
	 * update returns false.
	 */
	private LastDataUsage(Context context, LastDataUsage lastDataUsage)
	{
		Cursor cur = context.getContentResolver().query(uri, null, null, null, null);

		if (cur.moveToLast())
		{
			id = cur.getLong(cur.getColumnIndex(DataUsageProvider.COL_ID));
			date = cur.getLong(cur.getColumnIndex(DataUsageProvider.COL_DATE));
			lastMobileRx = cur.getLong(cur.getColumnIndex(DataUsageProvider.COL_LAST_MOBILE_RX));
			lastMobileTx = cur.getLong(cur.getColumnIndex(DataUsageProvider.COL_LAST_MOBILE_TX));
			lastTotalRx = cur.getLong(cur.getColumnIndex(DataUsageProvider.COL_LAST_TOTAL_RX));
			lastTotalTx = cur.getLong(cur.getColumnIndex(DataUsageProvider.COL_LAST_TOTAL_TX));
			lastExtraRx = cur.getLong(cur.getColumnIndex(DataUsageProvider.COL_LAST_EXTRA_RX));
			lastExtraTx = cur.getLong(cur.getColumnIndex(DataUsageProvider.COL_LAST_EXTRA_TX));
			updateCounter = cur.getLong(cur.getColumnIndex(DataUsageProvider.COL_UPDATE_COUNTER));
		}
		else
		{
			date = lastDataUsage.date;
			lastMobileRx = lastDataUsage.lastMobileRx;
			lastMobileTx = lastDataUsage.lastMobileTx;
			lastTotalRx = lastDataUsage.lastTotalRx;
			lastTotalTx = lastDataUsage.lastTotalTx;
			lastExtraRx = lastDataUsage.lastExtraRx;
			lastExtraTx = lastDataUsage.lastExtraTx;
			context.getContentResolver().insert(DataUsageProvider.URI_DATA_LAST, getContentValues());
		}

		if (cur != null && !cur.isClosed())
		{
			cur.close();
		}
		
		Cons.log(this, "last " +date+" "+ (lastTotalRx + lastTotalTx));
		
	}

	/**
	 * The update call has no where clause, so it rewrites every row. It returns true only when
	 * some difference is positive and the table held exactly one row.
	 */
	public boolean update()
	{
		LastDataUsage recentData = new LastDataUsage(mContext, this);
		if (caculateDifference(recentData))
		{
			int update = mContext.getContentResolver().update(uri, getContentValues(), null, null);
			if (update == 1)
			{
				return true;
			}
		}
		
		return false;
	}

	/**
	 * Each of the six pairs follows one rule: if the stored value is above the current one, the
	 * current value is the difference. Example: stored mobile rx 5000 and current 1200 give 1200,
	 * while stored 1200 and current 5000 give 3800.
	 */
	private boolean caculateDifference(LastDataUsage recentData)
	{
		if (recentData.lastTotalRx > lastTotalRx)
		{
			totalRxDiff = lastTotalRx;
		}
		else
		{
			totalRxDiff = lastTotalRx - recentData.lastTotalRx;
		}

		if (recentData.lastTotalTx > lastTotalTx)
		{
			totalTxDiff = lastTotalTx;
		}
		else
		{
			totalTxDiff = lastTotalTx - recentData.lastTotalTx;
		}

		if (recentData.lastMobileRx > lastMobileRx)
		{
			mobileRxDiff = lastMobileRx;
		}
		else
		{
			mobileRxDiff = lastMobileRx - recentData.lastMobileRx;
		}

		if (recentData.lastMobileTx > lastMobileTx)
		{
			mobileTxDiff = lastMobileTx;
		}
		else
		{
			mobileTxDiff = lastMobileTx - recentData.lastMobileTx;
		}

		if (recentData.lastExtraRx > lastExtraRx)
		{
			extraRxDiff = lastExtraRx;
		}
		else
		{
			extraRxDiff = lastExtraRx - recentData.lastExtraRx;
		}

		if (recentData.lastExtraTx > lastExtraTx)
		{
			extraTxDiff = lastExtraTx;
		}
		else
		{
			extraTxDiff = lastExtraTx - recentData.lastExtraTx;
		}
		
	
		
		// Taken from the stored row so that getContentValues writes it plus one.
		updateCounter = recentData.updateCounter;
		
		// Only the sign of the sum is tested. Each term is 0 or more when the readings are
		// non-negative.
		long totalDiff = totalRxDiff + totalTxDiff + mobileRxDiff + mobileTxDiff + extraRxDiff + extraTxDiff;
		Cons.log(this,"totalDiff "+ totalDiff);
		return totalDiff > 0;
	}

	/**
	 * Used for both the first insert and later rewrites. The insert stores update_counter 1,
	 * because updateCounter is still 0 at that point.
	 */
	public ContentValues getContentValues()
	{
		ContentValues cv = new ContentValues();

		cv.put(DataUsageProvider.COL_DATE, String.valueOf(date));

		cv.put(DataUsageProvider.COL_LAST_TOTAL_RX, String.valueOf(lastTotalRx));
		cv.put(DataUsageProvider.COL_LAST_TOTAL_TX, String.valueOf(lastTotalTx));

		cv.put(DataUsageProvider.COL_LAST_MOBILE_RX, String.valueOf(lastMobileRx));
		cv.put(DataUsageProvider.COL_LAST_MOBILE_TX, String.valueOf(lastMobileTx));

		cv.put(DataUsageProvider.COL_LAST_EXTRA_RX, String.valueOf(lastExtraRx));
		cv.put(DataUsageProvider.COL_LAST_EXTRA_TX, String.valueOf(lastExtraTx));

		cv.put(DataUsageProvider.COL_UPDATE_COUNTER, String.valueOf(updateCounter + 1));
		Cons.log(this, "updatecounter " + (updateCounter + 1));
		
		return cv;
	}

	
}
