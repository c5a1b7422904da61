/*
 * Copies the Pantech Sirius call log into the app's call usage log. copyDefaultCallLog reads rows
 * in the (start, end] window with type below 10 and one of three listed type_ext1 codes. It
 * converts each through the inherited getDefaultCallDataFromCursor and bulk-inserts them into
 * CallUsageProvider.URI_CALL_LOG.
 */
package kr.mirino.phoneusage.phoneadapter;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;

import kr.mirino.phoneusage.Cons;
import kr.mirino.phoneusage.callusage.CallUsageProvider;

public class PantechSirius extends GeneticPhoneAdapter {

	public PantechSirius(Context context) {
		super(context);
	}

	// Only rows whose type_ext1 marks a voice call are counted.
	@Override
	protected ArrayList<CallMsgLog> copyDefaultCallLog(long start, long end) {
		// Returns null when the query gives no cursor, when no row matches, or when the bulk
		// insert reports no rows; otherwise it returns the inserted list in ascending date order.
		ArrayList<ContentValues> cvs = new ArrayList<ContentValues>();
		ArrayList<CallMsgLog> phoneDataList = new ArrayList<CallMsgLog>();
		// A row whose type_ext1 is null or holds any code other than these three is not selected.
		String selection = "date > ? AND date <= ? AND type < 10  AND ( type_ext1 = 'RX02EXT01TYPE00' OR type_ext1 = 'RX01EXT01TYPE00' OR type_ext1 = 'RX01EXT02TYPE00' )";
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
