package kr.mirino.phoneusage.msgusage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import java.util.regex.Pattern;

import kr.mirino.phoneusage.Cons;

/**
 * One message discount rule for a number pattern: the rate, a monthly cap in messages (0 or less
 * for none) and whether received messages count too.
 */
public class MessageUsageException {

    /**
     * Stored in the type column. Only TYPE_INCOMING_AND_OUTGOING counts received messages.
     */
    public static final int TYPE_OUTGOING_ONLY = 0;
    public static final int TYPE_INCOMING_AND_OUTGOING = 1;

    public long id;
    public String number;
    public int discountRate;
    /**
     * In messages; 0 or less means no cap.
     */
    public int discountMax;
    public long date;
    public int type;

    public Pattern pattern;

    public MessageUsageException() {

    }

    public MessageUsageException(Cursor cur) {
        id = cur.getLong(cur.getColumnIndex("_id"));
        date = cur.getLong(cur.getColumnIndex("date"));
        // Stored stripped, so the pattern is compared with log numbers stripped the same way.
        number = Cons.stripPhoneNumber(cur.getString(cur.getColumnIndex("number")));
        discountRate = cur.getInt(cur.getColumnIndex("discount_rate"));
        discountMax = cur.getInt(cur.getColumnIndex("discount_max"));
        type = cur.getInt(cur.getColumnIndex("type"));

        // '*' matches any run of digits, '+' is taken literally
        String strPattern = number.replace("*", "[0-9]*").replace("+", "\\+");
        pattern = Pattern.compile(strPattern);
    }

    /**
     * Forgets the discounts worked out so far, so they are read again from the tables.
     */
    public static void clearCache() {
        MessageUsageExceptionUtil.discountCache.clear();
    }

    /**
     * No _id, so an insert always makes a new row.
     */
    public ContentValues getContentValues() {
        ContentValues cv = new ContentValues();
        cv.put("date", date);
        cv.put("number", number);
        cv.put("discount_max", discountMax);
        cv.put("discount_rate", discountRate);
        cv.put("type", type);
        return cv;
    }

    public void insert(Context context) {
        // Keeps at most one rule per stripped number; saving again replaces the old row.
        context.getContentResolver().delete(MessageUsageProvider.URI_EXCEPTION, "number = ?", new String[] { Cons.stripPhoneNumber(number) });
        context.getContentResolver().insert(MessageUsageProvider.URI_EXCEPTION, getContentValues());
    }
}
