/*
 * Gathers message-log entries for a time window from the default SMS and MMS stores and from a
 * Samsung message provider at a separate address, then writes them all to the app's message-log
 * provider in one bulk insert. copyMsgLog reads default SMS first and marks the long ones, then
 * appends default MMS, then walks the provider rows newest first and splits multi-recipient rows.
 * getSamsungSmsDataFromCursor turns each provider row into a type code that also carries the
 * long-message offset. Reading the call log is passed to the superclass default.
 */
package kr.mirino.phoneusage.phoneadapter;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import kr.mirino.phoneusage.Cons;
import kr.mirino.phoneusage.msgusage.MessageUsageProvider;

public class SamsungGalaxyLGUPhoneAdapter extends GeneticPhoneAdapter {

    public SamsungGalaxyLGUPhoneAdapter(Context context) {
        super(context);
    }

    public static final Uri CUSTOM_URI = Uri.parse("content://com.btb.sec.mms.provider/message");
    public static final String[] CUSTOM_PROJECTION = { "RootID", "RegTime", "MainType", "SubType", "MDN1st", "MDN2nd", "Title" };
    public static final String CUSTOM_DATE = "RegTime";

    @Override
    public ArrayList<CallMsgLog> copyMsgLog(long lastTime, long currentTime) throws Exception {
        ArrayList<ContentValues> cvs = new ArrayList<ContentValues>();
        ArrayList<CallMsgLog> phoneDataList = new ArrayList<CallMsgLog>();
        // Only default SMS entries are in the list at this point, so the long-message pass below
        // touches them and never the default MMS entries appended afterwards.
        super.copyDefaultSMSLog(phoneDataList, lastTime, currentTime);
        // Texts over 80 bytes in EUC-KR count as long messages
        for (CallMsgLog item : phoneDataList) {
            // A message with no body is not long.
            if (item.message == null) {
                continue;
            }
            // getBytes with a charset name can throw UnsupportedEncodingException here; it is not
            // caught and leaves copyMsgLog through its throws clause.
            Cons.log("msg_type " + item.message.getBytes("EUC-KR").length);
            if (item.message.getBytes("EUC-KR").length > 80) {
                // A body of 100 EUC-KR bytes turns type t into t + 10, while exactly 80 bytes
                // leaves it unchanged.
                item.type = item.type + 10;
            }
        }
        super.copyDefaultMMSLog(phoneDataList, lastTime, currentTime);

        String selection = null;
        String[] selectionArgs = null;
        String sort = null;

        // A lastTime below 1271103510000 is replaced by the larger 1279796999986, while one at or
        // above 1271103510000 is kept as given. The default-store reads above used the unchanged
        // value.
        if (lastTime < 1271103510000L) {
            lastTime = 1279796999986L;
        }

        sort = CUSTOM_DATE + " ASC";

        // Keeps rows with lastTime < RegTime <= currentTime.
        selection = "( " + CUSTOM_DATE + " > ?) AND ( " + CUSTOM_DATE + " <= ?)";
        selectionArgs = new String[] { String.valueOf(lastTime), String.valueOf(currentTime) };

        Cursor cur = mContext.getContentResolver().query(CUSTOM_URI, CUSTOM_PROJECTION, selection, selectionArgs, sort);
        Cons.log(this, "samsung URI_SAMSUMG_SMS " + CUSTOM_URI + " cur " + cur);
        // A missing provider gives a null cursor, which is read as no rows.
        Cons.log(this, "samsung message " + (cur == null ? 0 : cur.getCount()));
        // Walk from the newest row backwards until the start time is reached
        for (int inx = 0; cur != null && inx < cur.getCount(); inx++) {
            cur.moveToPosition(cur.getCount() - inx - 1);
            CallMsgLog data = getSamsungSmsDataFromCursor(cur);
            // Rows are visited newest first, so the first one at or before lastTime ends the walk;
            // rows after currentTime are only logged and skipped.
            if (data.date <= lastTime) {
                Cons.log( "message sam quit " + inx + " time " + data.date);
                break;
            } else if (data.date <= currentTime) {
                // A ';'-separated number such as "a;b" becomes two cloned entries that share type,
                // date and text.
                if (data.number != null && data.number.contains(";")) {
                    String[] size = data.number.split(";");
                    for (int d = 0; d < size.length; d++) {
                        Cons.log( "message sam multi add L " + size.length + " num " + size[d]);
                        CallMsgLog multiData = data.clone();
                        multiData.number = size[d];
                        phoneDataList.add(multiData);
                    }
                } else {
                    phoneDataList.add(data);
                    Cons.log( "message sam add " + inx + " time " + data.date);
                }
            } else {
                Cons.log( "message sam pass" + inx + " time " + data.date);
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
        // otherwise returns the whole list, default entries included.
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
     * MainType 0 gives base 1, 1 gives 2, and other values give 0. SubType 0 adds TYPE_SMS, 1 adds
     * TYPE_MMS, and others add nothing. The +10 long-message offset is then added whatever the
     * SubType, so MainType 0, SubType 1 and a 120-byte Title give 1 + TYPE_MMS + 10.
     */
    private CallMsgLog getSamsungSmsDataFromCursor(Cursor cur) {
        String msgFrom = cur.getString(cur.getColumnIndex("MDN1st"));
        int mainType = cur.getInt(cur.getColumnIndex("MainType"));
        int subType = cur.getInt(cur.getColumnIndex("SubType"));
        long currentDate = cur.getLong(cur.getColumnIndex(CUSTOM_DATE));
        String text = cur.getString(cur.getColumnIndex("Title"));

        int type = 0;
        switch (mainType) {
            case 0:
                type = 1;
                break;
            case 1:
                type = 2;
                break;
        }

        switch (subType) {
            case 0:
                type += CallMsgLog.TYPE_SMS;
                break;
            case 1:
                type += CallMsgLog.TYPE_MMS;
                break;
        }

        try {
            // A row with no Title is not long.
            if (text != null && text.getBytes("EUC-KR").length > 80) {
                type += 10;
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        Cons.log( "subType " + subType + " date " + currentDate + " type " + type + " " + text);

        return new CallMsgLog(type, msgFrom, currentDate, text);
    }

    @Override
    public ArrayList<CallMsgLog> copyCallLog(long lastTime,
            long currentTime) {
        Cons.log( "copyCallLog");
        return super.copyDefaultCallLog(lastTime, currentTime);
    }

}
