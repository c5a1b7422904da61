/*
 * Gathers message-log entries for one time window from the default SMS and MMS stores and from an
 * extra MMS content provider, then stores them as rows of the app's message-log provider and
 * returns what was gathered. copyMsgLog drives the work: each reader appends to one shared list in
 * turn, then the whole list is turned into ContentValues and bulk-inserted in a single call.
 * Reading the call log is passed straight to the superclass default.
 */
package kr.mirino.phoneusage.phoneadapter;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import java.util.ArrayList;

import kr.mirino.phoneusage.Cons;
import kr.mirino.phoneusage.msgusage.MessageUsageProvider;

public class SKTelesysWynn extends GeneticPhoneAdapter {

    public SKTelesysWynn(Context context) {
        super(context);
    }

    /**
     * Extra provider read by copySKTelesysMMSLog. When no provider answers at this address, the
     * query returns a null cursor and no rows are added.
     */
    public static final Uri CUSTOM_URI = Uri.parse("content://sktelesys-mms");
    public static final String[] CUSTOM_PROJECTION = { "DeliveryTime", "MainType", "SubType", "MDN1st", "Title" };

    @Override
    public ArrayList<CallMsgLog> copyMsgLog(long lastTime, long currentTime) throws Exception {
        ArrayList<ContentValues> cvs = new ArrayList<ContentValues>();
        ArrayList<CallMsgLog> phoneDataList = new ArrayList<CallMsgLog>();
        super.copyDefaultSMSLog(phoneDataList, lastTime, currentTime);
        super.copyDefaultMMSLog(phoneDataList, lastTime, currentTime);
        copySKTelesysMMSLog(phoneDataList, lastTime, currentTime);
        for (CallMsgLog data : phoneDataList) {
            cvs.add(data.getContentValuesForSMS());
        }

        if (cvs.size() == 0) {
            phoneDataList = null;
        } else {
            ContentValues[] cvsarray = new ContentValues[cvs.size()];
            int bulkCount = mContext.getContentResolver().bulkInsert(MessageUsageProvider.URI_MSG_LOG, cvs.toArray(cvsarray));
            Cons.log("sktelesys processSmsLog bulk unsert " + bulkCount);
            if (bulkCount <= 0) {
                phoneDataList = null;
            }
        }
        return phoneDataList;
    }

    /**
     * Rows must satisfy lastTime < date <= currentTime: with lastTime 1000 and currentTime 2000, a
     * row dated 1000 is left out and one dated 2000 is kept. Rows are appended to the caller's
     * list oldest first and that same list is returned. When the query gives no cursor, it returns
     * null and leaves the list untouched.
     */
    protected ArrayList<CallMsgLog> copySKTelesysMMSLog(ArrayList<CallMsgLog> phoneDataList, long lastTime, long currentTime) {
        ArrayList<CallMsgLog> result = null;

        String selection = "date > ? AND date <= ? ";
        String[] selectionArgs = new String[] { String.valueOf(lastTime), String.valueOf(currentTime) };
        String sortOrder = "date ASC";
        Cursor cur = mContext.getContentResolver().query(CUSTOM_URI, null, selection, selectionArgs, sortOrder);
        if (cur != null) {
            for (int inx = 0; inx < cur.getCount(); inx++) {
                cur.moveToPosition(inx);
                CallMsgLog data = getSKTelesysMMSFromCursor(cur);
                Cons.log(this, "sktelesys " + data.toString());
                phoneDataList.add(data);
            }

            if (cur != null && !cur.isClosed()) {
                cur.close();
            }
            return phoneDataList;
        }

        return result;
    }

    private CallMsgLog getSKTelesysMMSFromCursor(Cursor cur) {
        int id = cur.getInt(cur.getColumnIndex("_id"));
        // The type is the row's numeric msg_box value offset by TYPE_MMS, so msg_box 1 gives
        // TYPE_MMS + 1.
        int type = cur.getInt(cur.getColumnIndex("msg_box")) + CallMsgLog.TYPE_MMS;
        String number = cur.getString(cur.getColumnIndex("address"));
        // The subject column serves as the entry's text.
        String text = cur.getString(cur.getColumnIndex("subject"));
        long date = cur.getLong(cur.getColumnIndex("date"));
        return new CallMsgLog(type, number, date, text);
    }

    private CallMsgLog getSamsungSmsDataFromCursor(Cursor cur) {
        String msgFrom = cur.getString(cur.getColumnIndex("MDN1st"));

        int mainType = cur.getInt(cur.getColumnIndex("MainType"));
        int subType = cur.getInt(cur.getColumnIndex("SubType"));
        long currentDate = cur.getLong(cur.getColumnIndex("DeliveryTime"));
        String text = cur.getString(cur.getColumnIndex("Title"));

        int type = 0;
        switch (mainType) {
            case 100:
                type = 1;
                break;
            case 200:
                type = 2;
                break;
        }

        switch(subType) {
            case 11:
                type += CallMsgLog.TYPE_MMS;
                break;
            case 21:
                type += CallMsgLog.TYPE_SMS;
                break;
        }

        Cons.log("gle date " + currentDate + " type " + type +  " " + text);

        return new CallMsgLog(type, msgFrom, currentDate, text);
    }

    @Override
    public ArrayList<CallMsgLog> copyCallLog(long lastTime,
            long currentTime) {
        Cons.log( "copyCallLog");
        return super.copyDefaultCallLog(lastTime, currentTime);
    }

}
