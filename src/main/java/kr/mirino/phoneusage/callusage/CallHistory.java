/*
 * Keeps the counts and durations of outgoing, incoming and missed calls under one date value.
 * Totals are built either from call-log entries through add(CallMsgLog) or by summing stored rows
 * through add(Cursor). They are written back through getContentValues, using the same column names
 * the cursor constructor reads. getString turns a number of seconds into a value and unit pair for
 * display.
 */
package kr.mirino.phoneusage.callusage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import demo.galmoori.datausage.R;

import kr.mirino.phoneusage.Cons;
import kr.mirino.phoneusage.phoneadapter.CallMsgLog;
import kr.mirino.phoneusage.planadapter.PlanAdapter;

public class CallHistory {

    /**
     * Set by a constructor, then replaced, not summed, by each add(Cursor) call.
     */
    public long date;
    public long sendCount;
    public long sendDuration;
    public long receiveCount;
    public long receiveDuration;
    public long missedCount;

    /**
     * Leaves the date and all totals at zero.
     */
    public CallHistory() {
        
    }

    public CallHistory(Cursor cur) {
        date = cur.getLong(cur.getColumnIndex("date"));
        sendCount = cur.getLong(cur.getColumnIndex("send_count"));
        sendDuration = cur.getLong(cur.getColumnIndex("send_duration"));
        receiveCount = cur.getLong(cur.getColumnIndex("receive_count"));
        receiveDuration = cur.getLong(cur.getColumnIndex("receive_duration"));
        missedCount = cur.getLong(cur.getColumnIndex("missed_count"));
    }

    public CallHistory(long timeInMillis) {
        date = timeInMillis;
    }
    
    /**
     * Calls getString twice for each duration, once for the value and once for the unit.
     */
    public String toString(Context context) {
        String st = "";
        st += date + "   M: " + missedCount;
        st += "\n S: " + sendCount + " D: " + getString(context,sendDuration)[0] +" "+ getString(context,sendDuration)[1];
        st += " R: " + receiveCount + " D: " + getString(context,receiveDuration)[0]+" "+ getString(context,receiveDuration)[1];
        return st;
    }
    
    /**
     * Returns {value, unit}. The value is rounded to the nearest minute, with more than 30
     * leftover seconds rounding up. For example, 95 s gives sec 35 and min 1, so the result is "2"
     * minutes. 90 s gives "1" minute. 30 s gives min 0, so the result is "30" seconds. -95 s gives
     * "-2" minutes.
     */
    public static String[] getString(Context context,long second){
        String[] ss = null;
        // The no-limit value is checked before any sign handling, so it is never negated.
        if (second == PlanAdapter.NO_LIMIT) {
            ss = new String[] { "\u221E", "" };
            
        } else {
            boolean minus = false;
            if( second < 0 ) {
                minus = true;
                second = Math.abs(second);
            }
            String sign = "";
            if( minus ) {
                sign = "-";
            }
            Cons.log("getMin " +second);
            long sec = second % 60;
            long min = second / 60;
            // A remainder of exactly 30 does not round up.
            if( sec > 30) {
                min += 1;
            }
            // Once rounding reaches one minute, the seconds are dropped. The unit carries a
            // leading space, so toString output has two spaces before it.
            if(min > 0){
                ss = new String[] { sign+String.valueOf(min), " "+context.getString(R.string.unit_call_min) };
            }else{
                ss = new String[] { sign+String.valueOf(sec), " "+context.getString(R.string.unit_call_sec) };
            }   
        }
        
        return ss;
    }

    public void add(CallMsgLog data) {
        // Only the last digit of the type counts, so 12 counts as outgoing; any other digit is
        // ignored, and missed calls add no duration.
        switch (data.type % 10) {
        case CallMsgLog.TYPE_INCOMING:
            receiveCount++;
            receiveDuration += data.duration;
            break;
        case CallMsgLog.TYPE_OUTGOING:
            sendCount++;
            sendDuration += data.duration;
            break;
        case CallMsgLog.TYPE_MISSED:
            missedCount++;
            break;
        }

    }

    /**
     * Adds a stored row's totals onto this object. After several rows, date holds the date of the
     * last row added, not a sum.
     */
    public void add(Cursor cur) {
        date = cur.getLong(cur.getColumnIndex("date"));
        sendCount += cur.getLong(cur.getColumnIndex("send_count"));
        sendDuration += cur.getLong(cur.getColumnIndex("send_duration"));
        receiveCount += cur.getLong(cur.getColumnIndex("receive_count"));
        receiveDuration += cur.getLong(cur.getColumnIndex("receive_duration"));
        missedCount += cur.getLong(cur.getColumnIndex("missed_count"));
    }

    /**
     * Uses the same keys the cursor constructor reads, so a saved row reads back unchanged.
     */
    public ContentValues getContentValues() {
        ContentValues cv = new ContentValues();
        cv.put("date", date);
        cv.put("send_count", sendCount);
        cv.put("send_duration", sendDuration);
        cv.put("receive_count", receiveCount);
        cv.put("receive_duration", receiveDuration);
        cv.put("missed_count", missedCount);
        return cv;
    }
}
