/*
 * Tallies one period's SMS and MMS counts, sent and received, under a date value. Counts arrive
 * one log entry at a time through add(CallMsgLog), or from stored rows through the Cursor
 * constructor and add(Cursor). getContentValues writes them back under the same column names the
 * Cursor methods read.
 */
package kr.mirino.phoneusage.msgusage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import demo.galmoori.datausage.R;

import kr.mirino.phoneusage.phoneadapter.CallMsgLog;
import kr.mirino.phoneusage.planadapter.PlanAdapter;

public class MessageHistory {

    /**
     * Set by a constructor or taken from the last merged row; nothing here derives it from a log
     * entry's time.
     */
    public long date;
    public long sendCount;
    public long sendMMSCount;
    public long receiveCount;
    public long receiveMMSCount;

    public MessageHistory() {

    }

    /**
     * Copies the current row as it is, so the cursor must already be on a row.
     */
    public MessageHistory(Cursor cur) {
        date = cur.getLong(cur.getColumnIndex("date"));
        sendCount = cur.getLong(cur.getColumnIndex("send_count"));
        sendMMSCount = cur.getLong(cur.getColumnIndex("send_mms_count"));
        receiveCount = cur.getLong(cur.getColumnIndex("receive_count"));
        receiveMMSCount = cur.getLong(cur.getColumnIndex("receive_mms_count"));
    }

    public MessageHistory(long timeInMillis) {
        date = timeInMillis;
    }

    /**
     * Gives a {value, unit} pair in messages; the unlimited marker gives "\u221E".
     */
    public static String[] getString(Context context, long count) {
        // The unlimited marker is checked first, so its value is never shown as a number.
        if (count == PlanAdapter.NO_LIMIT) {
            return new String[] { "\u221E", "" };
        }
        // The unit carries a leading space so the pair can be joined directly; a count of 30 gives
        // "30" and " " plus the unit string.
        return new String[] { String.valueOf(count), " " + context.getString(R.string.unit_msg_count) };
    }

    /**
     * Each entry adds one to at most one counter and leaves date unchanged.
     */
    public void add(CallMsgLog data) {
        // 21 received SMS, 22 sent SMS, 31 received MMS, 32 sent MMS; other types are ignored.
        switch (data.type) {
        case CallMsgLog.TYPE_SMS + 1:
            receiveCount++;
            break;
        case CallMsgLog.TYPE_SMS + 2:
            sendCount++;
            break;
        case CallMsgLog.TYPE_MMS + 1:
            receiveMMSCount++;
            break;
        case CallMsgLog.TYPE_MMS + 2:
            sendMMSCount++;
            break;
        }
    }

    public void add(Cursor cur) {
        // Sums the counts from each merged row; date takes the latest row's value.
        date = cur.getLong(cur.getColumnIndex("date"));
        sendCount += cur.getLong(cur.getColumnIndex("send_count"));
        sendMMSCount += cur.getLong(cur.getColumnIndex("send_mms_count"));
        receiveCount += cur.getLong(cur.getColumnIndex("receive_count"));
        receiveMMSCount += cur.getLong(cur.getColumnIndex("receive_mms_count"));
    }

    /**
     * Keys match the Cursor readers, so a row written here reads back with the same counts.
     */
    public ContentValues getContentValues() {
        ContentValues cv = new ContentValues();
        cv.put("date", date);
        cv.put("send_count", sendCount);
        cv.put("send_mms_count", sendMMSCount);
        cv.put("receive_count", receiveCount);
        cv.put("receive_mms_count", receiveMMSCount);
        return cv;
    }
}
