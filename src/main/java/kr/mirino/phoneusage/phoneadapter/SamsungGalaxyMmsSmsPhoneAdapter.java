/*
 * Gathers message-log entries for the window after currentTime up to nextTime from the default SMS
 * and MMS stores and from a Samsung combined message provider, then writes them to the app's
 * message-log provider in one bulk insert. copyMsgLog appends the default entries, then reads
 * provider rows in ascending date order and splits multi-recipient rows.
 * getSamsungSmsDataFromCursor maps each row's main and sub type codes to a type value. Reading the
 * call log is passed to the superclass default with the same window.
 */
package kr.mirino.phoneusage.phoneadapter;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.BaseColumns;

import java.util.ArrayList;

import kr.mirino.phoneusage.Cons;
import kr.mirino.phoneusage.msgusage.MessageUsageProvider;

public class SamsungGalaxyMmsSmsPhoneAdapter extends GeneticPhoneAdapter {

    public SamsungGalaxyMmsSmsPhoneAdapter(Context context) {
        super(context);
    }

    public static final Uri CUSTOM_URI = Uri.parse("content://sec.message.mms-sms");
    public static final String[] CUSTOM_PROJECTION = { BaseColumns._ID, "box_id", "main_type", "sub_type", " mdn_1st", " mdn_2nd", "snippet",
            "creation_time" };
    /**
     * Date column used for both the window filter and the sort.
     */
    public static final String CUSTOM_DATE = "creation_time";

    @Override
    public ArrayList<CallMsgLog> copyMsgLog(long currentTime, long nextTime) throws Exception {
        ArrayList<ContentValues> cvs = new ArrayList<ContentValues>();
        ArrayList<CallMsgLog> phoneDataList = new ArrayList<CallMsgLog>();

        super.copyDefaultSMSLog(phoneDataList, currentTime, nextTime);
        super.copyDefaultMMSLog(phoneDataList, currentTime, nextTime);

        String selection = null;
        String[] selectionArgs = null;
        String sort = null;

        // Only the provider query uses this raised start; the default SMS and MMS reads above used
        // currentTime as given.
        long lastTime = currentTime;
        if (lastTime < 1271103510000L) {
            lastTime = 1271103510000L;
        }

        sort = CUSTOM_DATE + " ASC";

        selection = "( " + CUSTOM_DATE + " > ?) AND ( " + CUSTOM_DATE + " <= ?)";
        // Further limits provider rows to box_id 3 or 2.
        selection += "AND (box_id = 3 OR box_id = 2)";
        selectionArgs = new String[] { String.valueOf(lastTime), String.valueOf(nextTime) };

        Cursor cur = mContext.getContentResolver().query(CUSTOM_URI, CUSTOM_PROJECTION, selection, selectionArgs, sort);
        // A missing provider gives a null cursor, which is read as no rows. Rows are taken in
        // ascending date order with no extra date test, because the query bounds them.
        for (int inx = 0; cur != null && inx < cur.getCount(); inx++) {
            cur.moveToPosition(inx);
            CallMsgLog data = getSamsungSmsDataFromCursor(cur);
            // A number such as "a;b" becomes two cloned entries sharing type, date and text; split
            // drops trailing empty parts.
            if (data.number != null && data.number.contains(";")) {
                String[] size = data.number.split(";");
                for (int d = 0; d < size.length; d++) {
                    Cons.log( "message sam multi add M " + size.length + " num " + size[d] + " " + data);
                    CallMsgLog multiData = data.clone();
                    multiData.number = size[d];
                    phoneDataList.add(multiData);
                }
            } else {
                phoneDataList.add(data);
                Cons.log(  "message sam add M " + inx + " time " + data.toString());
            }
        }

        if (cur != null && !cur.isClosed()) {
            cur.close();
        }

        for (CallMsgLog data : phoneDataList) {
            cvs.add(data.getContentValuesForSMS());
            Cons.log( "msg_text " + data.toString());
        }

        // Returns null when nothing was gathered or the insert reports zero or fewer rows;
        // otherwise returns the whole list.
        if (cvs.size() == 0) {
            phoneDataList = null;
        } else {
            ContentValues[] cvsarray = new ContentValues[cvs.size()];
            int bulkCount = mContext.getContentResolver().bulkInsert(MessageUsageProvider.URI_MSG_LOG, cvs.toArray(cvsarray));
            Cons.log( "processSmsLog bulk unsert " + bulkCount);
            if (bulkCount <= 0) {
                phoneDataList = null;
            }
        }
        return phoneDataList;
    }

    /**
     * main_type 100 gives base 1, 200 gives 2, and others give 0. sub_type 11 adds TYPE_MMS, 21
     * adds TYPE_SMS, and others add nothing. For example, main_type 200 with sub_type 21 gives 2 +
     * TYPE_SMS.
     */
    private CallMsgLog getSamsungSmsDataFromCursor(Cursor cur) {
        String msgFrom = cur.getString(cur.getColumnIndex("mdn_1st"));

        int mainType = cur.getInt(cur.getColumnIndex("main_type"));
        int subType = cur.getInt(cur.getColumnIndex("sub_type"));
        long currentDate = cur.getLong(cur.getColumnIndex(CUSTOM_DATE));
        String text = cur.getString(cur.getColumnIndex("snippet"));

        int type = 0;
        switch (mainType) {
            case 100:
                type = 1;
                break;
            case 200:
                type = 2;
                break;
        }

        switch (subType) {
            case 11:
                type += CallMsgLog.TYPE_MMS;
                break;
            case 21:
                type += CallMsgLog.TYPE_SMS;
                break;
        }

        Cons.log( "a " + currentDate + " type " + type + " " + text);

        return new CallMsgLog(type, msgFrom, currentDate, text);
    }

    @Override
    public ArrayList<CallMsgLog> copyCallLog(long currentTime,
            long nextTime) {
        Cons.log( "copyCallLog");
        return super.copyDefaultCallLog(currentTime, nextTime);
    }

}
