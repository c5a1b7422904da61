/*
 * Splits one call log into call usage and message usage on Pantech devices that store both there.
 * copyDefaultCallLog and copyDefaultTakeSmsLog run the same (start, end] query with type below 10
 * and divide its rows by sms_id, so each row goes to exactly one of the two logs. copyMsgLog
 * merges the inherited default SMS entries with the message rows from the call log. It then
 * bulk-inserts them into MessageUsageProvider.URI_MSG_LOG.
 */
package kr.mirino.phoneusage.phoneadapter;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;

import kr.mirino.phoneusage.Cons;
import kr.mirino.phoneusage.callusage.CallUsageProvider;
import kr.mirino.phoneusage.msgusage.MessageUsageProvider;

// The call log holds both calls and messages; rows with an sms_id are messages.
public class PantechTake extends GeneticPhoneAdapter {

	public PantechTake(Context context) {
		super(context);
	}

	// Copies only the call rows (sms_id <= 0).
	@Override
	protected ArrayList<CallMsgLog> copyDefaultCallLog(long start, long end) {
		// Returns null when there is no cursor, no call row, or when the insert into
		// CallUsageProvider.URI_CALL_LOG reports no rows.
		ArrayList<ContentValues> cvs = new ArrayList<ContentValues>();
		ArrayList<CallMsgLog> phoneDataList = new ArrayList<CallMsgLog>();
		String selection = "date > ? AND date <= ? AND type < 10 ";
		String[] selectionArgs = { String.valueOf(start), String.valueOf(end) };
		String sortOrder = "date ASC";
		Cursor cur = mContext.getContentResolver().query(URI_DEFAULT_CALL,
				null, selection, selectionArgs, sortOrder);

		if (cur != null)
		{
			Cons.log("cur " + cur.getCount() + " " + start + " e " + end);
			for (int i = 0; i < cur.getCount(); i++) {
				cur.moveToPosition(i);
				// The sms_id split is done here rather than in the selection, so message rows are
				// still fetched but add nothing to the call log.
				if (cur.getInt(cur.getColumnIndex("sms_id")) <= 0 ) {
					CallMsgLog data = getDefaultCallDataFromCursor(cur);
					phoneDataList.add(data);
					ContentValues cv = data.getContentValuesForCall();
					cvs.add(cv);
					Cons.log("call iasd " + i + " data " + data.number + " type "
							+ data.type);
				}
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


	@Override
	public ArrayList<CallMsgLog> copyMsgLog(long start, long end) throws Exception {
		// The return value of copyDefaultTakeSmsLog is ignored; it appends to the same list, so a
		// null cursor there leaves only the default SMS entries. Returns null when the list is
		// empty or the bulk insert reports no rows.
		ArrayList<ContentValues> cvs = new ArrayList<ContentValues>();
		ArrayList<CallMsgLog> phoneDataList = new ArrayList<CallMsgLog>();

		copyDefaultSMSLog(phoneDataList, start, end);
		copyDefaultTakeSmsLog(phoneDataList, start, end);
		for (CallMsgLog data : phoneDataList) {
			ContentValues cv = data.getContentValuesForSMS();
			cvs.add(cv);
		}
		if (cvs.size() == 0)
			return null;
		ContentValues[] cvsArray = new ContentValues[cvs.size()];
		int update = mContext.getContentResolver().bulkInsert(
				MessageUsageProvider.URI_MSG_LOG, cvs.toArray(cvsArray));
		Cons.log("processSmsLog bulk unsert " + update);
		if (update <= 0)
			phoneDataList = null;

		return phoneDataList;
	}


	// Adds the message rows (sms_id > 0) of the call log to the given list.
	protected ArrayList<CallMsgLog> copyDefaultTakeSmsLog(ArrayList<CallMsgLog> phoneDataList,long start, long end) {
		// Each message row gets its call-log type plus TYPE_SMS and an empty body, e.g. a row of
		// type 2 becomes TYPE_SMS + 2. Returns the given list, or returns null without touching
		// the list when the query gives no cursor.
		String selection = "date > ? AND date <= ? AND type < 10 ";
		String[] selectionArgs = { String.valueOf(start), String.valueOf(end) };
		String sortOrder = "date ASC";
		Cursor cur = mContext.getContentResolver().query(URI_DEFAULT_CALL,
				null, selection, selectionArgs, sortOrder);

		if (cur != null)
		{
			Cons.log("cur " + cur.getCount() + " " + start + " e " + end);
			for (int i = 0; i < cur.getCount(); i++) {
				cur.moveToPosition(i);
				if (cur.getInt(cur.getColumnIndex("sms_id")) > 0 ) {
					long date = cur.getLong(cur
							.getColumnIndex("date"));
					String number = cur.getString(cur
							.getColumnIndex("number"));
					int type = cur.getInt(cur.getColumnIndex("type"));
					type += CallMsgLog.TYPE_SMS;
					CallMsgLog data = new CallMsgLog(type, number, date, "");
					phoneDataList.add(data);
				}
			}
			if (cur != null && !cur.isClosed())
				cur.close();
			return phoneDataList;
		}
		return null;
	}
}
