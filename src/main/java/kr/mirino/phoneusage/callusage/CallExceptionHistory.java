/*
 * Holds call totals for one exception number. It extends CallHistory with the number so that rows
 * can be read, summed and written per number in the exception table.
 */
package kr.mirino.phoneusage.callusage;

import android.content.ContentValues;
import android.database.Cursor;

public class CallExceptionHistory extends CallHistory {

    /**
     * Written to the "number" column by getContentValues. Only the cursor constructor and the
     * two-argument constructor set it.
     */
    public String number;

    /**
     * Needs every total column plus "number" in the row. Unlike the parent cursor constructor, it
     * also restores the number.
     */
    public CallExceptionHistory(Cursor cur) {
        date = cur.getLong(cur.getColumnIndex("date"));
        sendCount = cur.getLong(cur.getColumnIndex("send_count"));
        sendDuration = cur.getLong(cur.getColumnIndex("send_duration"));
        receiveCount = cur.getLong(cur.getColumnIndex("receive_count"));
        receiveDuration = cur.getLong(cur.getColumnIndex("receive_duration"));
        missedCount = cur.getLong(cur.getColumnIndex("missed_count"));
        number = cur.getString(cur.getColumnIndex("number"));
    }

    public CallExceptionHistory(long timeInMillis, String number) {
        // Sets only the date. All totals start at zero.
        super(timeInMillis);
        this.number = number;
    }

    @Override
    public void add(Cursor cur) {
        date = cur.getLong(cur.getColumnIndex("date"));
        sendCount += cur.getLong(cur.getColumnIndex("send_count"));
        sendDuration += cur.getLong(cur.getColumnIndex("send_duration"));
        receiveCount += cur.getLong(cur.getColumnIndex("receive_count"));
        receiveDuration += cur.getLong(cur.getColumnIndex("receive_duration"));
        missedCount += cur.getLong(cur.getColumnIndex("missed_count"));
    }

    @Override
    public ContentValues getContentValues() {
        ContentValues cv = new ContentValues();
        cv.put("date", date);
        cv.put("number", number);
        cv.put("send_count", sendCount);
        cv.put("send_duration", sendDuration);
        cv.put("receive_count", receiveCount);
        cv.put("receive_duration", receiveDuration);
        cv.put("missed_count", missedCount);
        return cv;
    }
}
