/*
 * Changes how default MMS entries are read for this adapter: copyDefaultMMSLog is replaced by a
 * version that takes each row of URI_MMS within the window and fetches its address and text with
 * the inherited getMMSAddress and getMMSText.
 */
package kr.mirino.phoneusage.phoneadapter;

import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;

import kr.mirino.phoneusage.Cons;

public class SkyVega extends GeneticPhoneAdapter {

    public SkyVega(Context context) {
        super(context);
    }

    @Override
    protected ArrayList<CallMsgLog> copyDefaultMMSLog(ArrayList<CallMsgLog> phoneDataList, long currentTime, long nextTime) {
        ArrayList<CallMsgLog> result = null;
        String selection = "date > ? AND date <= ? ";
        String[] selectionArgs = new String[] { String.valueOf(currentTime), String.valueOf(nextTime) };
        String sortOrder = "date ASC";
        Cursor cur = mContext.getContentResolver().query(URI_MMS, null, selection, selectionArgs, sortOrder);
        if (cur != null) {
            for (int inx = 0; inx < cur.getCount(); inx++) {
                cur.moveToPosition(inx);
                CallMsgLog data = getMMSFromCursor(cur);
                Cons.log( "geneticphone mms " + data.toString());
                phoneDataList.add(data);
            }

            if (cur != null && !cur.isClosed()) {
                cur.close();
            }
            return phoneDataList;
        }

        return result;
    }

    private CallMsgLog getMMSFromCursor(Cursor cur) {
        int id = cur.getInt(cur.getColumnIndex("_id"));
        // Type is msg_box offset by TYPE_MMS; address and text come from separate lookups keyed by
        // the row's _id.
        int type = cur.getInt(cur.getColumnIndex("msg_box")) + CallMsgLog.TYPE_MMS;
        String number = getMMSAddress(mContext, id);
        String text = getMMSText(mContext, id);
        long date = cur.getLong(cur.getColumnIndex("date"));
        return new CallMsgLog(type, number, date, text);
    }

}
