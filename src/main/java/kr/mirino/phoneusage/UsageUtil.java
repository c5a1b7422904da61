/*
 * Writes usage figures into the data, call and message content providers, one row per date key,
 * and counts a provider's rows. Each update method builds ContentValues that include the "date"
 * key and first tries an update on the row whose date equals the given value. It inserts a new row
 * only when that update matched none, so repeated calls for the same date overwrite rather than
 * add rows. Call and message columns depend on the plan adapter's outgoing-only flags, and the
 * monthly call figure also adds the month's discount seconds from CallUsageExceptionUtil.
 */
package kr.mirino.phoneusage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;


import kr.mirino.phoneusage.callusage.CallUsageExceptionUtil;
import kr.mirino.phoneusage.callusage.CallUsageProvider;
import kr.mirino.phoneusage.datausage.DataUsageProvider;
import kr.mirino.phoneusage.msgusage.MessageUsageProvider;
import kr.mirino.phoneusage.planadapter.PlanAdapter;

public class UsageUtil {

	/**
	 * usage is in megabytes and is split evenly between received and sent bytes; the 1024L factor
	 * makes the product a long, so 4096 MB stores 2,147,483,648 per column without int overflow.
	 */
	public static void updateDataUsage(Context context, Uri date_uri, long date, int usage) {
		String where = "date = " + date;

		final ContentValues cv = new ContentValues();
		cv.put("date", date);
		cv.put("mobile_rx", usage * 1024L * 1024L / 2);
		cv.put("mobile_tx", usage * 1024L * 1024L / 2);
		// update returns how many rows matched "date = <date>", and only a zero count leads to the
		// insert.
		if (context.getContentResolver().update(date_uri, cv, where, null) == 0) {
			context.getContentResolver().insert(date_uri, cv);
		}
	}

	public static void updateMessageUsage(Context context, Uri date_uri, long date, int send, int receive) {
		String where = "date = " + date;
		ContentValues cv = new ContentValues();
		cv.put("date", date);

		// Both branches reset the MMS counts to 0, but the outgoing-only branch leaves
		// receive_mms_count out, so an updated row keeps whatever value it already held there.
		if (PlanAdapter.getAdapter(context).messageOutgoingOnly) {
			cv.put("send_count", send);
			cv.put("receive_count", receive);
			cv.put("send_mms_count", 0);
		} else {
			cv.put("send_count", send);
			cv.put("receive_count", receive);
			cv.put("send_mms_count", 0);
			cv.put("receive_mms_count", 0);
		}
		if (context.getContentResolver().update(date_uri, cv, where, null) == 0) {
			context.getContentResolver().insert(date_uri, cv);
		}

	}

	public static void updateCallUsage(Context context, Uri date_uri, long date, int send, int receive) {
		String where = "date = " + date;
		final ContentValues cv = new ContentValues();
		cv.put("date", date);
		if (PlanAdapter.getAdapter(context).callOutgoingOnly) {
			// Arguments are minutes and are stored as seconds, e.g. 5 becomes 300.
			cv.put("send_duration", send * 60);
			cv.put("receive_duration", receive * 60);
		} else {
			cv.put("send_duration", send * 60);
			cv.put("receive_duration", receive * 60);
		}
		if (context.getContentResolver().update(date_uri, cv, where, null) == 0) {
			context.getContentResolver().insert(date_uri, cv);
		}
	}

	/**
	 * count is a monthly message total: an outgoing-only plan puts all of it into send_count,
	 * otherwise it is halved with integer division, so 7 stores 3 and 3.
	 */
	public static void updateMessageMonthUsage(final Context context, final long date, int count) {
		Uri uri = MessageUsageProvider.URI_MSG_MONTH;

		String where = "date = " + date;

		final ContentValues cv = new ContentValues();
		cv.put("date", date);

		if (PlanAdapter.getAdapter(context).messageOutgoingOnly) {
			cv.put("send_count", count);
			cv.put("send_mms_count", 0);
		} else {
			cv.put("send_count", count / 2);
			cv.put("receive_count", count / 2);
			cv.put("send_mms_count", 0);
			cv.put("receive_mms_count", 0);
		}

		if (context.getContentResolver().update(uri, cv, where, null) == 0) {
			context.getContentResolver().insert(uri, cv);
		}
	}

	public static void updateCallMonthUsage(final Context context, final long date, int count) {
		Uri uri = CallUsageProvider.URI_CALL_MONTH;

		String where = "date = " + date;

		final ContentValues cv = new ContentValues();
		cv.put("date", date);

        // The discounts are those of the month being written.
        String yearMonth = String.valueOf(date);
        int[] discountSec = CallUsageExceptionUtil.getMonthDiscountSec(context, yearMonth);

        if (PlanAdapter.getAdapter(context).callOutgoingOnly) {
			// Minutes become seconds before the halving, so 11 minutes gives 330 per direction;
			// index 0 of the discounts is added to sending and index 1 to receiving.
			cv.put("send_duration", count * 60 + discountSec[0]);
		} else {
			cv.put("send_duration", count * 60 / 2 + discountSec[0]);
			cv.put("receive_duration", count * 60 / 2 + discountSec[1]);
		}

		if (context.getContentResolver().update(uri, cv, where, null) == 0) {
			context.getContentResolver().insert(uri, cv);
		}
	}

    /**
     * Uses the same megabyte split as updateDataUsage, but writes the extra_rx and extra_tx
     * columns of the monthly data table.
     */
    public static void updateWibroMonthUsage(Context context, long date, int usage) {
        Uri uri = DataUsageProvider.URI_DATA_MONTH;

        String where = "date = " + date;

        final ContentValues cv = new ContentValues();
        cv.put("date", date);
        cv.put("extra_rx", usage * 1024L * 1024L / 2);
        cv.put("extra_tx", usage * 1024L * 1024L / 2);

        if (context.getContentResolver().update(uri, cv, where, null) == 0) {
            context.getContentResolver().insert(uri, cv);
        }
    }

	/**
	 * Returns the row count of an unfiltered query on uri, -1 when the resolver hands back no
	 * cursor, and -2 when the query throws.
	 */
	public static int getContentProviderCount(Context context, Uri uri) {
		int count = -1;
		try {
			Cursor cur = context.getContentResolver().query(uri, null, null, null, null);
			if (cur != null) {
				count = cur.getCount();
				cur.close();
			}
		} catch (Exception e) {
			count = -2;
		}
		return count;
	}

}
