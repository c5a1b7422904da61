/*
 * Tracks one app's cumulative traffic byte counters, keyed by its uid, against a snapshot row in
 * the per-app last table. The public constructor reads the current counters from TrafficStats. The
 * update method then builds a second instance from the stored row, or inserts the current reading
 * when no row exists. It computes the rx and tx differences and, when either is positive, rewrites
 * the stored row with the current reading.
 */
package kr.mirino.phoneusage.datausage;

import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.net.TrafficStats;
import android.net.Uri;

public class LastAppDataUsage
{
	public Uri		uri	= DataUsageProvider.URI_APP_LAST;
	private Context	mContext;

	public long		id;
	public long		date ;
	public int		uid;
	public String	packageName;
	public long		lastTotalRx;
	public long		lastTotalTx;
	public long		totalRxDiff;
	public long		totalTxDiff;
	/**
	 * After a difference is computed, holds the stored row's counter; the write methods store it
	 * plus one.
	 */
	public long		updateCounter;

	public LastAppDataUsage(Context context, PackageInfo packageInfo)
	{
		mContext = context;
		date = System.currentTimeMillis();
		uid = packageInfo.applicationInfo.uid;
		packageName = packageInfo.packageName;
		lastTotalRx = TrafficStats.getUidRxBytes(uid);
		lastTotalTx = TrafficStats.getUidTxBytes(uid);
	}

	/**
	 * Loads the newest stored row for the given uid. When none exists, it copies the given reading
	 * and inserts it, so the first update of a uid only stores a baseline: both differences are 0
	 * and update returns false.
	 */
	private LastAppDataUsage(Context context, LastAppDataUsage lastDataUsage)
	{
		// The uid is an int concatenated into the where clause, so it needs no quoting.
		String selection = DataUsageProvider.COL_UID + " = " + lastDataUsage.uid;

		Cursor cur = context.getContentResolver().query(uri, null, selection, null, null);

		// moveToLast takes the final row the query returns if several rows share the uid.
		if (cur.moveToLast())
		{
			id = cur.getLong(cur.getColumnIndex(DataUsageProvider.COL_ID));
			date = cur.getLong(cur.getColumnIndex(DataUsageProvider.COL_DATE));
			uid = cur.getInt(cur.getColumnIndex(DataUsageProvider.COL_UID));
			lastTotalRx = cur.getLong(cur.getColumnIndex(DataUsageProvider.COL_LAST_TOTAL_RX));
			lastTotalTx = cur.getLong(cur.getColumnIndex(DataUsageProvider.COL_LAST_TOTAL_TX));
			updateCounter = cur.getLong(cur.getColumnIndex(DataUsageProvider.COL_UPDATE_COUNTER));
		}
		else
		{
			date = lastDataUsage.date;
			uid = lastDataUsage.uid;
			packageName = lastDataUsage.packageName;
			lastTotalRx = lastDataUsage.lastTotalRx;
			lastTotalTx = lastDataUsage.lastTotalTx;
			context.getContentResolver().insert(uri, getInsertContentValues());
		}

		if (cur != null && !cur.isClosed())
		{
			cur.close();
		}
	}

	/**
	 * Returns true only when a difference is positive and exactly one row for the uid was
	 * rewritten. Example: stored rx 1000 and current rx 1500 give totalRxDiff 500, and the row
	 * then stores 1500.
	 */
	public boolean update()
	{
		LastAppDataUsage recentData = new LastAppDataUsage(mContext, this);

		if (caculateDifference(recentData))
		{
			String selection = DataUsageProvider.COL_UID + " = " + uid;
			int updated = mContext.getContentResolver().update(uri, getUpdateContentValues(), selection, null);
			if (updated == 1)
			{
				return true;
			}
		}
		return false;
	}

	private boolean caculateDifference(LastAppDataUsage recentData)
	{
		// When the stored reading exceeds the current one, the whole current reading counts as the
		// difference. Example: stored 2000 and current 300 give 300, not a negative value.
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

		updateCounter = recentData.updateCounter;

		return (totalRxDiff + totalTxDiff) > 0;
	}

	/**
	 * Carries no uid or package, because the row is chosen by the uid selection in update.
	 */
	public ContentValues getUpdateContentValues()
	{
		ContentValues cv = new ContentValues();

		cv.put(DataUsageProvider.COL_DATE, String.valueOf(date));

		cv.put(DataUsageProvider.COL_LAST_TOTAL_RX, String.valueOf(lastTotalRx));
		cv.put(DataUsageProvider.COL_LAST_TOTAL_TX, String.valueOf(lastTotalTx));

		cv.put(DataUsageProvider.COL_UPDATE_COUNTER, String.valueOf(updateCounter + 1));

		return cv;
	}

	public ContentValues getInsertContentValues()
	{
		ContentValues cv = new ContentValues();

		cv.put(DataUsageProvider.COL_DATE, String.valueOf(date));

		cv.put(DataUsageProvider.COL_UID, String.valueOf(uid));
		cv.put(DataUsageProvider.COL_PACKAGE_NAME, packageName);

		cv.put(DataUsageProvider.COL_LAST_TOTAL_RX, String.valueOf(lastTotalRx));
		cv.put(DataUsageProvider.COL_LAST_TOTAL_TX, String.valueOf(lastTotalTx));

		cv.put(DataUsageProvider.COL_UPDATE_COUNTER, String.valueOf(updateCounter + 1));

		return cv;
	}
}
