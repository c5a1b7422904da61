/*
 * Collects message logs on the Optimus Q and stores them in the app's message usage log.
 * copyMsgLog fills one list from the inherited default SMS copier and marks the long messages
 * among those entries. It then appends the inherited default MMS entries, followed by rows of the
 * LG message provider in the (start, end] window converted by getSamsungSmsDataFromCursor. The
 * list is bulk-inserted into MessageUsageProvider.URI_MSG_LOG, and call logs use the inherited
 * default copier.
 */
package kr.mirino.phoneusage.phoneadapter;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import kr.mirino.phoneusage.Cons;
import kr.mirino.phoneusage.DateUtil;
import kr.mirino.phoneusage.msgusage.MessageUsageProvider;

/*
Optimus Q
Messages are also kept in the LG message provider.
*/
public class LGEOptimusQPhoneAdapter extends GeneticPhoneAdapter {


	public LGEOptimusQPhoneAdapter(Context context) {
		super(context);
	}


	public static final Uri CUSTOM_URI = Uri
			.parse("content://com.lge.messageprovider/msg/");

	public static final String CUSTOM_DATE = "modified_time";
	public static final String[] CUSTOM_PROJECTION = new String[] { CUSTOM_DATE,
			"db_type", "recipient_1", "body" };

	/**
	 * Returns null when nothing was collected or the bulk insert reports no rows; an encoding
	 * failure in the first loop is thrown to the caller rather than caught.
	 */
	@Override
	public ArrayList<CallMsgLog> copyMsgLog(long start, long end) throws Exception {
		ArrayList<ContentValues> cvs = new ArrayList<ContentValues>();
		ArrayList<CallMsgLog> phoneDataList = new ArrayList<CallMsgLog>();

		copyDefaultSMSLog(phoneDataList, start, end);
		// This runs before the MMS entries are added, so only the default SMS entries can receive
		// the +10 mark here.
		for (CallMsgLog data : phoneDataList) {
			// A message with no body is not long.
			if (data.message == null) {
				continue;
			}
			Cons.log("msg_type "+data.message.getBytes("EUC-KR").length);
			// Messages longer than 80 bytes in EUC-KR count as long messages.
			if( data.message.getBytes("EUC-KR").length > 80 )
			{
				// Hangul takes two bytes per character in EUC-KR, so a 41-character Korean text is
				// 82 bytes and gets type + 10, while 40 characters (80 bytes) does not.
				data.type +=10;
			}
		}
		copyDefaultMMSLog(phoneDataList, start, end);

		// Lower bound for the vendor provider's dates.
		if (start < 1271103510000L)
			start = 1271103510000L;

		// The provider query already limits rows to the (start, end] window, using start after it
		// has been raised to the lower bound.
		String selection2 = "( " + CUSTOM_DATE + " > ?)"
				+ " AND ( " + CUSTOM_DATE + " <= ?)";
		String[] selectionArgs2 = { String.valueOf(start), String.valueOf(end) };
		String sort = CUSTOM_DATE + " ASC";
		Cursor cur = mContext.getContentResolver().query(CUSTOM_URI, CUSTOM_PROJECTION
				, selection2,selectionArgs2, sort);

		// A missing provider gives a null cursor, which is read as no rows.
		Cons.log(this, "gle samsung message " + (cur == null ? 0 : cur.getCount()));

		// Walk from the newest message backwards until the start time is reached.
		int i = 0;
		for (; cur != null && i < cur.getCount(); i++) {
			cur.moveToPosition(cur.getCount() - i - 1);
			CallMsgLog data = getSamsungSmsDataFromCursor(cur);
			if (data.date <= start) {
				Cons.log("gle message sam quit " + i + " time "
						+ DateUtil.getSimpleReadableTime(data.date) + "end "
						+ DateUtil.getSimpleReadableTime(end));
				break;
			} else if (data.date <= end) {
				phoneDataList.add(data);
				Cons.log("gle message sam add " + i + " time "
						+ DateUtil.getSimpleReadableTime(data.date) + "end "
						+ DateUtil.getSimpleReadableTime(end));
			} else
				Cons.log("gle message sam pass" + i + " time "
						+ DateUtil.getSimpleReadableTime(data.date) + "end "
						+ DateUtil.getSimpleReadableTime(end));
		}

		if (cur != null && !cur.isClosed())
			cur.close();

		for (CallMsgLog data : phoneDataList) {
			ContentValues cv = data.getContentValuesForSMS();
			cvs.add(cv);
		}
		if (cvs.size() == 0)
			return null;
		ContentValues[] cvsArray = new ContentValues[cvs.size()];
		int update = mContext.getContentResolver().bulkInsert(
				MessageUsageProvider.URI_MSG_LOG, cvs.toArray(cvsArray));
		Cons.log("gle processSmsLog bulk unsert " + update);
		if (update <= 0)
			phoneDataList = null;

		return phoneDataList;
	}

	/**
	 * db_type 0 gives TYPE_SMS + 1, db_type 1 gives TYPE_SMS + 2, and any other value leaves
	 * TYPE_SMS; a body over 80 EUC-KR bytes adds 10, so db_type 1 with a 90-byte body yields
	 * TYPE_SMS + 12.
	 */
	private CallMsgLog getSamsungSmsDataFromCursor(Cursor cur) {
		String msgFrom = cur.getString(cur.getColumnIndex("recipient_1"));
		int mainType = cur.getInt(cur.getColumnIndex("db_type"));
		long currentDate = cur
				.getLong(cur.getColumnIndex(CUSTOM_DATE));
		String text = cur.getString(cur.getColumnIndex("body"));

		int type = CallMsgLog.TYPE_SMS;
		switch (mainType) {
		case 0:
			type++;
			break;
		case 1:
			type += 2;
			break;
		default:
			break;
		}
		try {
			if( text != null && text.getBytes("EUC-KR").length > 80 )
			{
				type +=10;
			}
		} catch (UnsupportedEncodingException e) {
			// Here an unsupported encoding is only printed, and the row keeps its type without the
			// long-message mark, unlike copyMsgLog, which throws.
			e.printStackTrace();
		}
		Cons.log("gle date " + currentDate + " type " + type + " " + text);

		return new CallMsgLog(type, msgFrom, currentDate, text);
	}

	@Override
	public ArrayList<CallMsgLog> copyCallLog(long start, long end) {
		Cons.log("copyCallLog");
		return copyDefaultCallLog(start, end);
	}

}
