/*
 * Reads the device's SMS, MMS and call-log providers for a time window and converts each row into
 * a CallMsgLog with a category-encoded type. It then bulk-inserts those rows into the app's own
 * message and call log providers. Callers pass the returned lists to updateMsgHistory or
 * updateCallHistory, which group entries into month and day buckets and merge them into existing
 * summary rows. The regenerate methods rebuild month tables from day tables, and the traffic
 * getters report TrafficStats byte counters. All provider access goes through mContext, which the
 * constructor sets on the base class field.
 */
package kr.mirino.phoneusage.phoneadapter;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.TrafficStats;
import android.net.Uri;
import android.provider.CallLog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import kr.mirino.phoneusage.Cons;
import kr.mirino.phoneusage.DateUtil;
import kr.mirino.phoneusage.callusage.CallHistory;
import kr.mirino.phoneusage.callusage.CallUsageExceptionUtil;
import kr.mirino.phoneusage.callusage.CallUsageProvider;
import kr.mirino.phoneusage.datausage.DataHistory;
import kr.mirino.phoneusage.datausage.DataUsageProvider;
import kr.mirino.phoneusage.msgusage.MessageHistory;
import kr.mirino.phoneusage.msgusage.MessageUsageExceptionUtil;
import kr.mirino.phoneusage.msgusage.MessageUsageProvider;

public class GeneticPhoneAdapter extends PhoneAdapter {

	// default case
	public static final Uri CUSTOM_URI = null;
	public static final String CUSTOM_DATE = null;
	public static final String[] CUSTOM_PROJECTION = null;

	public static final Uri URI_DEFAULT_CALL = CallLog.Calls.CONTENT_URI;
	public static final Uri URI_DEFAULT_SMS = Uri.parse("content://sms");
	
	/**
	 * MMS headers and their parts are separate tables; parts hold the text and are matched to a
	 * message by its mid column.
	 */
	public static final Uri URI_MMS = Uri.parse("content://mms");
	public static final Uri URI_MMS_PART = Uri.parse("content://mms/part");
	
	public GeneticPhoneAdapter(Context context) {
		mContext = context;
	}

	/**
	 * SMS rows are collected and marked first, and MMS rows are appended afterwards, so the length
	 * check below never touches MMS entries. Returns the list only when bulkInsert reported at
	 * least one row. Returns null when nothing was found or the insert reported zero or fewer
	 * rows.
	 */
	public ArrayList<CallMsgLog> copyMsgLog(long start, long end) throws Exception {

		ArrayList<ContentValues> cvs = new ArrayList<ContentValues>();
		ArrayList<CallMsgLog> phoneDataList = new ArrayList<CallMsgLog>();

		copyDefaultSMSLog(phoneDataList, start, end);
		
		for (CallMsgLog log : phoneDataList) {
			// Texts over 80 bytes in EUC-KR get TYPE_CALL (10) added, e.g. a stored 21 becomes 31.
			// Korean characters take two bytes there, so 41 of them make 82 bytes. getBytes with a
			// charset name throws a checked UnsupportedEncodingException, which the throws clause
			// covers.
			if (log.message != null && log.message.getBytes("EUC-KR").length > 80) {
				log.type += CallMsgLog.TYPE_CALL;
			}
		}

		copyDefaultMMSLog(phoneDataList, start, end);		
		
		for (CallMsgLog log : phoneDataList) {
			cvs.add(log.getContentValuesForSMS());
			Cons.log("msg_text " + log.toString());
		}

		if (cvs.size() == 0) {
			phoneDataList = null;
		} else {
			ContentValues[] cvsArray = new ContentValues[cvs
					.size()];
			int i = mContext.getContentResolver().bulkInsert(
					MessageUsageProvider.URI_MSG_LOG, cvs.toArray(cvsArray));
			Cons.log("processSmsLog bulk unsert " + i);

			if (i <= 0) {
				phoneDataList = null;
			}
		}

		return phoneDataList;
	}

	public ArrayList<CallMsgLog> copyCallLog(long start, long end) {
		return copyDefaultCallLog(start, end);
	}	

	/**
	 * Uses the runtime class, so a subclass reports its own simple name.
	 */
	String getName() {
		return getClass().getSimpleName();
	}

	/* SMS */
	protected ArrayList<CallMsgLog> copyDefaultSMSLog(ArrayList<CallMsgLog> phoneDataList, long start, long end) throws Exception {
		
		// The window excludes start and includes end, so a run whose start equals the previous end
		// does not copy a boundary row twice.
		String selection = "date > ? AND date <= ? ";
		String[] selectionArgs = new String[] { String.valueOf(start),	String.valueOf(end) };
		String sortOrder = "date ASC";

		Cursor cur = mContext.getContentResolver().query(URI_DEFAULT_SMS, null,
				selection, selectionArgs, sortOrder);

		// With no cursor, the caller's list is left untouched and null is returned; copyMsgLog
		// ignores the return value and uses its own list.
		if (cur == null) 
			return null;
		
		for (int i = 0; i < cur.getCount(); i++) {
			cur.moveToPosition(i);
			CallMsgLog data = getDefaultSmsDataFromCursor(cur);

			// An address listing several recipients separated by semicolons becomes one clone per
			// recipient. For example, "A;B" yields two entries that share the date, type and text.
			if (data.number != null && data.number.contains(";")) {
				String[] size = data.number.split(";");
				for (int d = 0; d < size.length; d++) {
					Cons.log("message copyDefaultSMSLog M " + size.length + " num " + size[d] + " " + data);
					
					CallMsgLog multiData = data.clone();
					multiData.number = size[d];
							
					phoneDataList.add(multiData);
				}
			} 
			else {
				phoneDataList.add(data);
				Cons.log("message copyDefaultSMSLog S " + i + " time " + data.toString());
			}
		}

		if (cur != null && !cur.isClosed()) {
			cur.close();
		}

		return phoneDataList;
	}
	
	protected ArrayList<CallMsgLog> copyDefaultMMSLog(ArrayList<CallMsgLog> phoneDataList, long start, long end) {
		String selection = "date > ? AND date <= ? ";
		// The MMS date column is compared in seconds here, so the millisecond bounds are divided
		// by 1000 with truncation, e.g. 1999 ms becomes 1.
		String[] selectionArgs = new String[] { String.valueOf(start/1000), String.valueOf(end/1000) };
		String sortOrder = "date ASC";

		Cursor cur = mContext.getContentResolver().query(URI_MMS, null,
				selection, selectionArgs, sortOrder);

		if (cur == null) 
			return null;
		
		for (int i = 0; i < cur.getCount(); i++) {
			cur.moveToPosition(i);
			// Multi-recipient addresses are split the same way as for SMS.
			CallMsgLog data = getMMSFromCursor(cur);
					
			if (data.number != null && data.number.contains(";")) {
				String[] size = data.number.split(";");
				for (int d = 0; d < size.length; d++) {
					Cons.log("message copyDefaultMMSLog M " + size.length + " num " + size[d] + " " + data);
					
					CallMsgLog multiData = data.clone();
					multiData.number = size[d];
							
					phoneDataList.add(multiData);
				}
			} 
			else {
				phoneDataList.add(data);
				Cons.log("message copyDefaultMMSLog S " + i + " time " + data.toString());
			}
		}

		if (cur != null && !cur.isClosed()) {
			cur.close();
		}

		return phoneDataList;
	}
	
	private CallMsgLog getMMSFromCursor(Cursor cur) {
		
		int id = cur.getInt(cur.getColumnIndex("_id"));
		// msg_box plus TYPE_MMS, e.g. msg_box 2 gives 32.
		int type = cur.getInt(cur.getColumnIndex("msg_box")) + CallMsgLog.TYPE_MMS;		
		// Each MMS row costs two extra queries, one for the address and one for the text parts.
		String number = getMMSAddress(mContext, id);
		String text = getMMSText(mContext, id);
		// Seconds are scaled back to milliseconds so MMS dates match the SMS and call entries in
		// the same list.
		long date = cur.getLong(cur.getColumnIndex("date")) * 1000;
		
		return new CallMsgLog(type, number, date, text);
	}
	
	public String getMMSText(Context applicationContext, int id) {
        String text = "";
        
        // Concatenates, in cursor order, the text of every part of this message whose ct is
        // text/plain. A message with no such part yields an empty string.
        Cursor cur = mContext.getContentResolver().query(URI_MMS_PART, null, "mid = " + id, null, null);
    	
        for(int i = 0 ; i < cur.getCount() ; i++) {
        	cur.moveToPosition(i);
			if(cur.getString(cur.getColumnIndex("ct")).equals("text/plain"))
			    text += cur.getString(cur.getColumnIndex("text"));
        }       
        
		if (cur != null && !cur.isClosed()) {
			cur.close();
		}

        return text;
    }
	
	public String getMMSAddress(Context context, int msgnumber) {

        String add = "";

        // address is listed first so that getString(0) below reads it.
        String[] projection = new String[] { "address", "contact_id", "charset", "type" };

        Uri.Builder builder = Uri.parse("content://mms").buildUpon();

        builder.appendPath(String.valueOf(msgnumber)).appendPath("addr");

        // Only address rows with type 137 are read, and the first of them is taken.
        Cursor cur = context.getContentResolver().query(builder.build(), projection, "type=137", null, null);
        
        if ( cur.moveToFirst() ) {
        	add =cur.getString(0);
        	
        	// When that row holds the placeholder insert-address-token, the first type-151 row's
        	// address replaces it. If there is no such row, the placeholder itself is returned.
        	if ( add.contentEquals("insert-address-token") ) {
	        	Cursor curAddr2 = context.getContentResolver().query(builder.build(), null, "type=151", null, null);
	        	if ( curAddr2.moveToNext() ) {
	        		add = curAddr2.getString(curAddr2.getColumnIndex("address"));
	        	}
				if (curAddr2 != null && !curAddr2.isClosed()) {
					curAddr2.close();
				}
        	}
        }
        
		if (cur != null && !cur.isClosed()) {
			cur.close();
		}

        return add;
    }

	/**
	 * The type becomes Telephony.Sms.TYPE plus TYPE_SMS, e.g. a sent message (type 2) is stored as
	 * 22.
	 */
	protected CallMsgLog getDefaultSmsDataFromCursor(Cursor cur) {
		long date = cur
				.getLong(cur
						.getColumnIndex(android.provider.Telephony.Sms.DATE));
		String number = cur
				.getString(cur
						.getColumnIndex(android.provider.Telephony.Sms.ADDRESS));
		int type = cur
				.getInt(cur.getColumnIndex(android.provider.Telephony.Sms.TYPE));
		type += CallMsgLog.TYPE_SMS;
		String message = cur
				.getString(cur
						.getColumnIndex(android.provider.Telephony.Sms.BODY));
		return new CallMsgLog(type, number, date, message);
	}

	/**
	 * The type becomes the call-log type plus TYPE_CALL, e.g. MISSED_TYPE (3) is stored as 13.
	 */
	protected CallMsgLog getDefaultCallDataFromCursor(Cursor cur) {

		long date = cur.getLong(cur
				.getColumnIndex(android.provider.CallLog.Calls.DATE));
		long duration = cur.getLong(cur
				.getColumnIndex(android.provider.CallLog.Calls.DURATION));
		String number = cur.getString(cur
				.getColumnIndex(android.provider.CallLog.Calls.NUMBER));
		int type = cur.getInt(cur
				.getColumnIndex(android.provider.CallLog.Calls.TYPE));
		Cons.log(this, "getDefaultCallDataFromCursor " + type);
		type += CallMsgLog.TYPE_CALL;
		
		return new CallMsgLog(type, number, date, duration);
	}

	/**
	 * Returns the newest date value in the given table, or 0 when the table is empty; the table
	 * must have a date column.
	 */
	public long getLastUpdateTimeInMillis(Uri uri) {
		long l = 0;		
		String sortOrder = "date DESC";
		Cursor cur = mContext.getContentResolver().query(uri, null, null, null, sortOrder);
		if (cur.moveToFirst()) {
			l = cur.getLong(cur.getColumnIndex("date"));
			Cons.log(this, uri + " count " + cur.getCount());
		}
		if (cur != null && !cur.isClosed()) {
			cur.close();
		}
		return l;
	}

	/* Call History */

	protected ArrayList<CallMsgLog> copyDefaultCallLog(long start, long end) {

		ArrayList<ContentValues> cvs = new ArrayList<ContentValues>();
		ArrayList<CallMsgLog> phoneDataList = new ArrayList<CallMsgLog>();
		String[] projection = new String[] {
				android.provider.CallLog.Calls.DATE,
				android.provider.CallLog.Calls.DURATION,
				android.provider.CallLog.Calls.NUMBER,
				android.provider.CallLog.Calls.TYPE };

		// The type < 10 filter copies only raw call types below the category base.
		String selection = "date > ? AND date <= ? AND type < " + CallMsgLog.TYPE_CALL + " ";
		String[] selectionArgs = new String[] { String.valueOf(start),
				String.valueOf(end) };
		String sortOrder = "date ASC";

		Cursor cur = mContext.getContentResolver().query(URI_DEFAULT_CALL,
				projection, selection, selectionArgs, sortOrder);

		if (cur != null) {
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

			// For an empty window the cursor is closed before returning null, so nothing is
			// inserted.
			if (cvs.size() == 0) {
				if (cur != null && !cur.isClosed()) {
					cur.close();
				}
				return null;
			}

			ContentValues[] cvsArray = new ContentValues[cvs
					.size()];

			// Returns null instead of the list when the insert reported zero or fewer rows, so
			// callers never fold entries that did not reach the app's call table.
			int update = mContext.getContentResolver().bulkInsert(
					CallUsageProvider.URI_CALL_LOG, cvs.toArray(cvsArray));

			if (cur != null && !cur.isClosed()) {
				cur.close();
			}

			if (update <= 0) {
				phoneDataList = null;
			}

			return phoneDataList;
		}
		return null;
	}

	/**
	 * Runs the month pass, then the day pass, then the exception update over the same list. Either
	 * slot of the result is null when no entry falls in the current month or day.
	 */
	public MessageHistory[] updateMsgHistory(ArrayList<CallMsgLog> msgUpdateResult) {

		MessageHistory month = updateMsgHistory(msgUpdateResult, Calendar.MONTH);
		MessageHistory day = updateMsgHistory(msgUpdateResult, Calendar.DATE);

		MessageUsageExceptionUtil.updateMessageExceptionMonthHistory(mContext, msgUpdateResult);
		
		return new MessageHistory[] { month, day };

	}
	
	public MessageHistory updateMsgHistory(ArrayList<CallMsgLog> msgUpdateResult, int dateType) {

		// Keys are the bucket start from DateUtil.getTime, so all entries in the same month or day
		// land in one MessageHistory.
		HashMap<Long, MessageHistory> dayMap = new HashMap<Long, MessageHistory>();

		for (CallMsgLog data : msgUpdateResult) {
			Calendar cal = Calendar.getInstance();
			cal.setTimeInMillis(data.date);
			long time = DateUtil.getTime(cal, dateType);

			MessageHistory stats = dayMap.get(time);

			if (stats == null) {
				stats = new MessageHistory(time);
				dayMap.put(time, stats);
			}

			stats.add(data);
		}

		ContentResolver cr = mContext.getContentResolver();

		Uri uri = null;
		
		// Any dateType other than MONTH or DATE leaves uri null.
		if ( dateType == Calendar.DATE )
			uri = MessageUsageProvider.URI_MSG_DAY;
		
		if ( dateType == Calendar.MONTH )
			uri = MessageUsageProvider.URI_MSG_MONTH;

		Set<Map.Entry<Long, MessageHistory>> set = dayMap.entrySet();
		MessageHistory returnItem = null;

		// The bucket key of the current time; only the bucket matching it is returned.
		long returnTime = DateUtil.getTime(Calendar.getInstance(), dateType);

		Cons.log("mmm " + dateType);
		for (Map.Entry<Long, MessageHistory> entry : set) {
			MessageHistory newHistory = entry.getValue();

			String selection = "date = " + newHistory.date;
			Cursor cur = cr.query(uri, null, selection, null, null);

			// For an existing row, newHistory first absorbs the stored totals from the cursor and
			// then overwrites the row with the sum. Dropping the add(cur) step would replace
			// earlier counts instead of extending them. For a new bucket, the row is inserted.
			if (cur.moveToFirst()) {
				Cons.log("mmm 1");
				newHistory.add(cur);
				cr.update(uri, newHistory.getContentValues(), selection, null);
			} else {
				Cons.log("mmm 2");
				cr.insert(uri, newHistory.getContentValues());
			}

			if (cur != null && !cur.isClosed()) {
				cur.close();
			}

			Cons.log("mmm returnTime " + returnTime + " " + newHistory.date);
			if (returnTime == newHistory.date) {
				returnItem = newHistory;
			}
		}
		
		Cons.log("mmm returnItem " + returnItem);
		return returnItem;
	}

	public CallHistory[] updateCallHistory(ArrayList<CallMsgLog> callUpdateResult) {
		
		CallHistory month = updateCallHistory(callUpdateResult, Calendar.MONTH);
		CallHistory day = updateCallHistory(callUpdateResult, Calendar.DATE);

		CallUsageExceptionUtil.updateCallExceptionMonthHistory(mContext, callUpdateResult);
				
		return new CallHistory[] { month, day };
	}

	/**
	 * Same grouping and merge as the message version, applied to the call day or month table.
	 */
	private CallHistory updateCallHistory(ArrayList<CallMsgLog> callUpdateResult, int dateType) {

		HashMap<Long, CallHistory> dayMap = new HashMap<Long, CallHistory>();

		for (CallMsgLog data : callUpdateResult) {
			Calendar cal = Calendar.getInstance();
			cal.setTimeInMillis(data.date);
			long time = DateUtil.getTime(cal, dateType);

			CallHistory stats = dayMap.get(time);

			if (stats == null) {
				stats = new CallHistory(time);
				dayMap.put(time, stats);
			}

			stats.add(data);
		}

		ContentResolver cr = mContext.getContentResolver();

		Uri uri = null;

		if ( dateType == Calendar.DATE )
			uri = CallUsageProvider.URI_CALL_DAY;
		
		if ( dateType == Calendar.MONTH )
			uri = CallUsageProvider.URI_CALL_MONTH;		

		CallHistory returnItem = null;

		long returnTime = DateUtil.getTime(Calendar.getInstance(), dateType);

		Set<Map.Entry<Long, CallHistory>> set = dayMap.entrySet();

		for (Map.Entry<Long, CallHistory> entry : set) {
			CallHistory newHistory = entry.getValue();

			String selection = "date = " + newHistory.date;
			Cursor cur = cr.query(uri, null, selection, null, null);

			// Stored totals are merged before the update so earlier counts are kept.
			if (cur.moveToFirst()) {
				newHistory.add(cur);
				cr.update(uri, newHistory.getContentValues(), selection, null);
			} else {
				cr.insert(uri, newHistory.getContentValues());
			}

			if (cur != null && !cur.isClosed()) {
				cur.close();
			}

			if (returnTime == newHistory.date) {
				returnItem = newHistory;
			}
		}

		return returnItem;
	}

	/**
	 * Rebuilds month rows from every day row. The first day row seen for a month becomes that
	 * month's accumulator, and later day rows are added from the cursor. Before the insert, each
	 * accumulator's date is replaced with the month key. Existing month rows are neither read nor
	 * merged here, so the result depends on how the provider handles rows that are already
	 * present.
	 */
	public void regenerateCallMonthUsage(Context context) {

		ContentResolver cr = mContext.getContentResolver();

		Cursor cur = cr.query(CallUsageProvider.URI_CALL_DAY, null, null, null, null);

		HashMap<Long, CallHistory> monthMap = new HashMap<Long, CallHistory>();

		for (int i = 0; i < cur.getCount(); i++) {
			cur.moveToPosition(i);
			CallHistory dayHistory = new CallHistory(cur);

			long returnTime = DateUtil.getTime(DateUtil.getCalendarFromFormatedTime(dayHistory.date),Calendar.MONTH);
			
			Cons.log("returnTime " + dayHistory.date + " rtt " + returnTime);

			CallHistory monthHistory = monthMap.get(returnTime);

			// The first day object itself becomes the month accumulator, so its date must be
			// overwritten later.
			if (monthHistory == null) {
				monthMap.put(returnTime, dayHistory);
			} else {
				monthHistory.add(cur);
			}
		}

		if (cur != null && !cur.isClosed()) {
			cur.close();
		}

		Set<Map.Entry<Long, CallHistory>> set = monthMap.entrySet();
		int count = 0;
		ContentValues[] values = new ContentValues[monthMap.size()];

		for (Map.Entry<Long, CallHistory> entry : set) {
			CallHistory callHistory = entry.getValue();
			callHistory.date = entry.getKey();
			values[count] = callHistory.getContentValues();
			count++;
		}

		int result = cr.bulkInsert(CallUsageProvider.URI_CALL_MONTH,
				values);
		Cons.log("bulk call CallUsageProvider : " + result);
	}
	
	public void regenerateDataMonthUsage(Context context) {
		Cons.log("bulk call insert asfds 1");
		
		ContentResolver cr = mContext.getContentResolver();

		Cursor cur = cr.query(DataUsageProvider.URI_DATA_DAY, null, null, null, null);

		HashMap<Long, DataHistory> monthMap = new HashMap<Long, DataHistory>();
		
		
		for (int i = 0; i < cur.getCount(); i++) {			
			cur.moveToPosition(i);
			DataHistory dayHistory = new DataHistory(cur);

			// If parsing fails, the key stays -1, so every unparseable day row is merged into one
			// bucket keyed -1.
			long returnTime = -1;
			
			try {
				// kk is the hour of day 1–24, so the stored date must be exactly twelve digits in
				// this order to parse as intended.
				SimpleDateFormat format = new SimpleDateFormat("yyyyMMddkkmm");
				Date date = format.parse(String.valueOf(dayHistory.date));
				Calendar cal = Calendar.getInstance();
				cal.setTime(date);
				 				
				returnTime = DateUtil.getTime(cal,Calendar.MONTH);
				Cons.log("returnTime " + dayHistory.date + " rtt " + returnTime);
			} 
			catch (ParseException e) {
				e.printStackTrace();
			}

			DataHistory monthHistory = monthMap.get(returnTime);

			if (monthHistory == null) {
				monthMap.put(returnTime, dayHistory);
			} else {
				monthHistory.add(cur);
			}
		}

		if (cur != null && !cur.isClosed()) {
			cur.close();
		}

		Set<Map.Entry<Long, DataHistory>> set = monthMap.entrySet();
		int count = 0;
		ContentValues[] values = new ContentValues[monthMap.size()];

		for (Map.Entry<Long, DataHistory> entry : set) {
			DataHistory dataHistory = entry.getValue();
			dataHistory.date = entry.getKey();
			values[count] = dataHistory.getContentValues();
			count++;
		}

		int result = cr.bulkInsert(DataUsageProvider.URI_DATA_MONTH,
				values);
		Cons.log("bulk call DataUsageProvider : " + result);
	}

	/**
	 * Same rebuild as the data version, reading message day rows and bulk-inserting into the
	 * message month table.
	 */
	public void regenerateMessageMonthUsage(Context context) {
		Cons.log("bulk call insert asfds 1");
		
		ContentResolver cr = mContext.getContentResolver();

		Cursor cur = cr.query(MessageUsageProvider.URI_MSG_DAY, null, null, null, null);

		HashMap<Long, MessageHistory> monthMap = new HashMap<Long, MessageHistory>();
		
		for (int i = 0; i < cur.getCount(); i++) {			
			cur.moveToPosition(i);
			MessageHistory dayHistory = new MessageHistory(cur);

			long returnTime = -1;
			
			try {
				SimpleDateFormat format = new SimpleDateFormat("yyyyMMddkkmm");
				Date date = format.parse(String.valueOf(dayHistory.date));
				Calendar cal = Calendar.getInstance();
				cal.setTime(date);
				 				
				returnTime = DateUtil.getTime(cal,Calendar.MONTH);
				Cons.log("returnTime " + dayHistory.date + " rtt " + returnTime);
			} 
			catch (ParseException e) {
				e.printStackTrace();
			}

			MessageHistory monthHistory = monthMap.get(returnTime);

			if (monthHistory == null) {
				monthMap.put(returnTime, dayHistory);
			} else {
				monthHistory.add(cur);
			}
		}

		if (cur != null && !cur.isClosed()) {
			cur.close();
		}

		Set<Map.Entry<Long, MessageHistory>> set = monthMap.entrySet();
		int count = 0;
		ContentValues[] values = new ContentValues[monthMap.size()];

		for (Map.Entry<Long, MessageHistory> entry : set) {
			MessageHistory messageHistory = entry.getValue();
			messageHistory.date = entry.getKey();
			values[count] = messageHistory.getContentValues();
			
			Cons.log("mesg " + values[count]);
			
			count++;
		}

		int result = cr.bulkInsert(MessageUsageProvider.URI_MSG_MONTH,
				values);
		Cons.log("bulk call MessageUsageProvider : " + result);
	}

	public long getMobileRx() {
		return TrafficStats.getMobileRxBytes();
	}

	public long getMobileTx() {
		return TrafficStats.getMobileTxBytes();
	}

	/**
	 * Treats everything that is not mobile traffic as Wi-Fi, e.g. a total of 1000 bytes with 300
	 * mobile gives 700.
	 */
	public long getWifiTx() {
		return TrafficStats.getTotalTxBytes() - TrafficStats.getMobileTxBytes();
	}
	
	public long getWifiRx() {
		return TrafficStats.getTotalRxBytes() - TrafficStats.getMobileRxBytes();
	}
	
	public long getTotalRx() {
		return TrafficStats.getTotalRxBytes();
	}
	
	public long getTotalTx() {
		return TrafficStats.getTotalTxBytes();
	}

	/**
	 * This adapter has no extra counters, so both extra getters report 0.
	 */
	@Override
	public long getExtraRx() {
		return 0;
	}

	@Override
	public long getExtraTx() {
		return 0;
	}

}
