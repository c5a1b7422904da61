/*
 * Gathers message-log entries for a time window from the default SMS and MMS stores and from a
 * Samsung message provider, then writes them all to the app's message-log provider in one bulk
 * insert. copyMsgLog appends the default entries first, then reads the provider rows newest first
 * and splits multi-recipient rows into one entry per number. Each row goes to
 * getSamsungSmsDataFromCursor, which works out its type code. Reading the call log is passed to
 * the superclass default.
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

public class SamsungGalaxyDefaultPhoneAdapter extends GeneticPhoneAdapter {

    public SamsungGalaxyDefaultPhoneAdapter(Context context) {
        super(context);
    }

    public static final Uri CUSTOM_URI = Uri.parse("content://com.sec.mms.provider/message");
    /**
     * Only these columns are requested; getSamsungSmsDataFromCursor reads MDN1st, MainType,
     * SubType, Title and the date column from them.
     */
    public static final String[] CUSTOM_PROJECTION = { "RootID", "RegTime", "MainType", "SubType", "MDN1st", "MDN2nd", "Title" };
    public static final String CUSTOM_DATE = "RegTime";

    @Override
    public ArrayList<CallMsgLog> copyMsgLog(long lastTime, long currentTime) throws Exception {
        ArrayList<ContentValues> cvs = new ArrayList<ContentValues>();
        ArrayList<CallMsgLog> phoneDataList = new ArrayList<CallMsgLog>();
        super.copyDefaultSMSLog(phoneDataList, lastTime, currentTime);
        super.copyDefaultMMSLog(phoneDataList, lastTime, currentTime);

        String selection = null;
        String[] selectionArgs = null;
        String sort = null;

        // The floor is applied after the default SMS and MMS reads, so it narrows only the
        // provider query and the break test below, which both use the raised value.
        if (lastTime < 1279796999986L) {
            lastTime = 1279796999986L;
        }

        sort = CUSTOM_DATE + " ASC";

        // Keeps rows with lastTime < RegTime <= currentTime and drops any whose MDN1st equals the
        // fixed number in the string.
        selection = "( " + CUSTOM_DATE + " > ?) AND ( " + CUSTOM_DATE + " <= ?) AND ( MDN1st != '01234567890')";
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
                Cons.log("message sam quit " + inx + " time " + data.date);
                break;
            } else if (data.date <= currentTime) {
                // A number list joined by ';' becomes one cloned entry per part, so "a;b" yields
                // two entries with the same type, date and text; String.split drops trailing empty
                // parts.
                if (data.number != null && data.number.contains(";")) {
                    String[] size = data.number.split(";");
                    for (int d = 0; d < size.length; d++) {
                        Cons.log("message sam multi add D " + size.length + " num " + size[d]);
                        CallMsgLog multiData = data.clone();
                        multiData.number = size[d];
                        phoneDataList.add(multiData);
                    }
                } else {
                    phoneDataList.add(data);
                    Cons.log("message sam add D " + inx + " time " + data.date);
                }
                Cons.log("message sam add " + inx + " time " + data.date);
            } else {
                Cons.log("message sam pass" + inx + " time " + data.date);
            }
        }

        if (cur != null && !cur.isClosed()) {
            cur.close();
        }

        // Every gathered entry, including the default-store ones, goes into the one bulk insert.
        for (CallMsgLog data : phoneDataList) {
            cvs.add(data.getContentValuesForSMS());
            Cons.log("msg_text" + data.toString());
        }

        // Returns null when nothing was gathered or the insert reports zero or fewer rows;
        // otherwise returns the full list.
        if (cvs.size() == 0) {
            phoneDataList = null;
        } else {
            ContentValues[] cvsarray = new ContentValues[cvs.size()];
            int bulkCount = mContext.getContentResolver().bulkInsert(MessageUsageProvider.URI_MSG_LOG, cvs.toArray(cvsarray));
            Cons.log("processSmsLog bulk unsert " + bulkCount);
            if (bulkCount <= 0) {
                phoneDataList = null;
            }
        }
        return phoneDataList;
    }

    /**
     * MainType 0 gives base 1, 1 gives 2, and any other value gives 0. SubType 0 adds TYPE_SMS,
     * SubType 1 adds TYPE_MMS, and any other adds nothing. For example, MainType 1 and SubType 0
     * with a 90-byte Title give 2 + TYPE_SMS + 10.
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
                try {
                    // Texts over 80 bytes in EUC-KR count as long messages
                    if (text != null && text.getBytes("EUC-KR").length > 80) {
                        type += 10;
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                break;
            case 1:
                type += CallMsgLog.TYPE_MMS;
                break;
        }

        Cons.log("a " + currentDate + " type " + type +  " " + text);

        return new CallMsgLog(type, msgFrom, currentDate, text);
    }

    @Override
    public ArrayList<CallMsgLog> copyCallLog(long lastTime,
            long currentTime) {
        Cons.log( "copyCallLog");
        return super.copyDefaultCallLog(lastTime, currentTime);
    }

}
