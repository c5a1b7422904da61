/*
 * Holds one call, SMS or MMS record as plain public fields. The record is built either by a phone
 * adapter from the device providers or from a cursor over the app's own log tables, and it turns
 * back into ContentValues for bulk inserts. Reading and writing use the same column names, so
 * getSMSData reads rows written from getContentValuesForSMS and getCallData reads rows written
 * from getContentValuesForCall.
 */
package kr.mirino.phoneusage.phoneadapter;

import android.content.ContentValues;
import android.database.Cursor;
import android.provider.CallLog;

import kr.mirino.phoneusage.DateUtil;

public class CallMsgLog {

	/**
	 * Category bases that adapters add to a provider's raw sub-type, so a stored type carries
	 * both, e.g. a call-log INCOMING_TYPE call is kept as 10 + INCOMING_TYPE.
	 */
	public static final int TYPE_CALL = 10;
	public static final int TYPE_INCOMING = CallLog.Calls.INCOMING_TYPE;
	public static final int TYPE_OUTGOING = CallLog.Calls.OUTGOING_TYPE;
	public static final int TYPE_MISSED = CallLog.Calls.MISSED_TYPE;
	public static final int TYPE_BLOCKED = 4;
	
	public static final int TYPE_SMS = 20;
	public static final int TYPE_MMS = 30;
		
	/**
	 * Category base plus raw provider type, e.g. an SMS whose provider type is 2 is held as 22.
	 */
	public int type;
	public long duration;
	public String number;
	public long date;
	public String message;
	
	public String name;
	
	public int arg1;
	
	public CallMsgLog(int type, String number, long date, String message) {
		this.type = type;
		this.number = number;
		this.date = date;
		this.message = message;
	}

	/**
	 * Overload chosen by the last argument: a String selects the message constructor and a numeric
	 * value selects this duration constructor.
	 */
	public CallMsgLog(int type, String number, long date, long duration) {
		this.type = type;
		this.number = number;
		this.date = date;
		this.duration = duration;
	}
	
	public CallMsgLog() {
		
	}

	@Override
	public CallMsgLog clone() {
		// Copies field by field instead of calling Object.clone, so no Cloneable check is
		// involved. String fields are shared, which is harmless because strings are immutable.
		CallMsgLog clone = new CallMsgLog();
		
		clone.number = number ;
		clone.type = type ;
		clone.date = date ;
		clone.duration = duration ;
		clone.message = message ;
		clone.name = name ;
		clone.arg1 = arg1 ;
		
		return clone ;
	}

	/**
	 * Reads a row in the layout written by getContentValuesForSMS, where the message body is in
	 * the column named text.
	 */
	public static CallMsgLog getSMSData(Cursor cur) {
		long date = cur.getLong(cur.getColumnIndex("date"));
		String number = cur.getString(cur.getColumnIndex("number"));
		int type = cur.getInt(cur.getColumnIndex("type"));
		String message = cur.getString(cur.getColumnIndex("text"));
		return new CallMsgLog(type, number, date, message);

	}

	public static CallMsgLog getCallData(Cursor cur) {
		long date = cur.getLong(cur.getColumnIndex("date"));
		String number = cur.getString(cur.getColumnIndex("number"));
		int type = cur.getInt(cur.getColumnIndex("type"));
		long duration = cur.getLong(cur.getColumnIndex("duration"));
		
		return new CallMsgLog(type, number, date, duration);
	}
	
	public String toString() {
		String st = DateUtil.getReadableTime(date) + " T: " + type;
		st += " " + number + " " + message + " " + duration;
		return st;
	}

	public ContentValues getContentValuesForSMS() {
		ContentValues cv = new ContentValues();
		cv.put("date", date);
		cv.put("number", number );
		cv.put("type", type );
		cv.put("text", message );
		return cv;
	}

	public ContentValues getContentValuesForCall() {
		ContentValues cv = new ContentValues();
		cv.put("date", date);
		cv.put("number", number );
		cv.put("type", type );
		cv.put("duration", duration );
		
		return cv;
	}

}
