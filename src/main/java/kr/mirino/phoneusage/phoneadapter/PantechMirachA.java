/*
 * Copies the Pantech Mirach A call log into the app's call usage log, leaving out rows that carry
 * a message type. copyDefaultCallLog reads rows in the (start, end] window with type below 10 and
 * a null msgtype. It converts each through the inherited getDefaultCallDataFromCursor and
 * bulk-inserts them into CallUsageProvider.URI_CALL_LOG.
 */
package kr.mirino.phoneusage.phoneadapter;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;

import kr.mirino.phoneusage.Cons;
import kr.mirino.phoneusage.callusage.CallUsageProvider;

public class PantechMirachA extends GeneticPhoneAdapter {

	public PantechMirachA(Context context) {
		super(context);
	}

	// Call log rows that carry a message type are messages, not calls.
	@Override
	protected ArrayList<CallMsgLog> copyDefaultCallLog(long start, long end) {
		// Returns null when the query gives no cursor, when no row matches, or when the bulk
		// insert reports no rows; the cursor is closed before the latter two returns, and the list
		// is otherwise in ascending date order.
		ArrayList<ContentValues> cvs = new ArrayList<ContentValues>();
		ArrayList<CallMsgLog> phoneDataList = new ArrayList<CallMsgLog>();
		String selection = "date > ? AND date <= ? AND type < 10  AND msgtype IS NULL";
		String[] selectionArgs = { String.valueOf(start), String.valueOf(end) };
		String sortOrder = "date ASC";
		Cursor cur = mContext.getContentResolver().query(URI_DEFAULT_CALL,
				null, selection, selectionArgs, sortOrder);

		if (cur != null)
		{
			Cons.log("cur " + cur.getCount() + " " + start + " e " + end);
			for (int i = 0; i < cur.getCount(); i++) {
				cur.moveToPosition(i);
				CallMsgLog data = getDefaultCallDataFromCursor(cur);
				phoneDataList.add(data);
				ContentValues cv = data.getContentValuesForCall();
				cvs.add(cv);
				Cons.log("call iasd " + i + " data " + data.number + " type "
						+ data.type);
			}
			if (cvs.size() == 0) {
				if (cur != null && !cur.isClosed())
					cur.close();
				return null;
			}
			ContentValues[] cvsArray = new ContentValues[cvs.size()];
			int update = mContext.getContentResolver().bulkInsert(
					CallUsageProvider.URI_CALL_LOG, cvs.toArray(cvsArray));
			if (cur != null && !cur.isClosed())
				cur.close();
			if (update <= 0)
				phoneDataList = null;

			return phoneDataList;
		}
		return null;
	}
}
