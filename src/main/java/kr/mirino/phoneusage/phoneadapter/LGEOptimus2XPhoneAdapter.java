/*
 * Collects message logs on the Optimus 2X from three sources and stores them in the app's message
 * usage log. copyMsgLog first lets the inherited default SMS and MMS copiers fill one list. It
 * then reads a vendor message provider and adds the rows that fall in the (start, end] window,
 * converting each through getOptimus2XSmsDataFromCursor. The combined list is bulk-inserted into
 * MessageUsageProvider.URI_MSG_LOG, while call logs go through the inherited default copier
 * unchanged.
 */
package kr.mirino.phoneusage.phoneadapter;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import java.util.ArrayList;

import kr.mirino.phoneusage.Cons;
import kr.mirino.phoneusage.DateUtil;
import kr.mirino.phoneusage.msgusage.MessageUsageProvider;

/*
Optimus 2X
Messages are also kept in a vendor message provider.
 */
public class LGEOptimus2XPhoneAdapter extends GeneticPhoneAdapter {

	public LGEOptimus2XPhoneAdapter(Context context) {
		super(context);
	}

	public static final Uri CUSTOM_URI = Uri
			.parse("content://com.btb.ums.provider.MessageProvider/sms");

	public static final String CUSTOM_DATE = "DeliveryTime";
	public static final String[] CUSTOM_PROJECTION = new String[] { CUSTOM_DATE,
		"MainType", "SubType", "MDN1st","Title"	};

	/**
	 * Returns null when no message was collected or when the bulk insert reports no rows;
	 * otherwise returns the list that was inserted, default entries first and vendor rows newest
	 * first.
	 */
	@Override
	public ArrayList<CallMsgLog> copyMsgLog(long start, long end) throws Exception {
		ArrayList<ContentValues> cvs = new ArrayList<ContentValues>();
		ArrayList<CallMsgLog> phoneDataList = new ArrayList<CallMsgLog>();

		copyDefaultSMSLog(phoneDataList, start, end);
		copyDefaultMMSLog(phoneDataList, start, end);

		// Lower bound for the vendor provider's dates.
		if (start < 1271103510000L)
			start = 1271103510000L;
		String sort = CUSTOM_DATE + " ASC";
		// No selection is passed, so every vendor row comes back and the time window is applied
		// only by the loop below.
		Cursor cur = mContext.getContentResolver().query(CUSTOM_URI, CUSTOM_PROJECTION
				, null,null, sort);

		// A missing provider gives a null cursor, which is read as no rows.
	    Cons.log(this,"gle samsung message "+(cur == null ? 0 : cur.getCount()) );

		// Walk from the newest message backwards until the start time is reached.
		int i = 0;
		for (; cur != null && i < cur.getCount(); i++) {
			// With ascending order, position count - i - 1 gives the newest row first; e.g. dates
			// 5, 10, 15 with start 8 and end 12 read 15 (passed, after end), then 10 (added), then
			// 5 (ends the loop).
			cur.moveToPosition(cur.getCount() - i - 1);
			CallMsgLog data = getOptimus2XSmsDataFromCursor(cur);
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
	 * Maps MainType 100 to 1, 200 to 2 and any other value to 0, then adds TYPE_MMS for SubType 11
	 * or TYPE_SMS for SubType 21; e.g. MainType 200 with SubType 21 yields TYPE_SMS + 2, and
	 * unknown values in both yield 0.
	 */
	private CallMsgLog getOptimus2XSmsDataFromCursor(Cursor cur) {
		String msgFrom = cur.getString(cur.getColumnIndex("MDN1st"));
		int mainType = cur.getInt(cur.getColumnIndex("MainType"));
		int subType = cur.getInt(cur.getColumnIndex("SubType"));
		long currentDate = cur
				.getLong(cur.getColumnIndex(CUSTOM_DATE));
		String text = cur.getString(cur.getColumnIndex("Title"));

		int type = 0;
		switch (mainType) {
		case 100:
			type = 1;
			break;
		case 200:
			type = 2;
			break;
		default:
			break;
		}
		switch (subType) {
		case 11:
			type += CallMsgLog.TYPE_MMS;
			break;
		case 21:
			type += CallMsgLog.TYPE_SMS;
			break;
		default:
			break;
		}
		Cons.log("gle date " + currentDate + " type "+type+" "+text);

		CallMsgLog msg = new CallMsgLog(type, msgFrom, currentDate, text);
		return msg;
	}

	@Override
	public ArrayList<CallMsgLog> copyCallLog(long start, long end) {
		Cons.log("copyCallLog");
		return copyDefaultCallLog(start, end);
	}

}
