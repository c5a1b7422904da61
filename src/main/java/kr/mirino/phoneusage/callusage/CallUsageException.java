/*
 * Describes a discount rule for calls to numbers that match a pattern. It holds a rate, a cap, a
 * date and whether the rule covers outgoing calls only or both directions. When loaded from a
 * cursor, the number is stripped and turned into a regular expression. insert replaces any stored
 * rule for the same stripped number. The public temp fields are not read or written inside this
 * class.
 */
package kr.mirino.phoneusage.callusage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import java.util.regex.Pattern;

import kr.mirino.phoneusage.Cons;

public class CallUsageException {
    
    /**
     * These are the values kept in type.
     */
    public static final int TYPE_OUTGOING_ONLY = 0;
    public static final int TYPE_INCOMING_AND_OUTGOING = 1;

    public long id;
    public String number;
    public int discountRate;
    public int discountMax;
    public long date;
    public int type;

    /**
     * Built only by the cursor constructor, so it stays null after the no-argument constructor.
     */
    public Pattern pattern;
    
    public CallExceptionHistory tempMonthHistory; 
    public CallExceptionHistory tempDayHistory; 
    public CallExceptionHistory tempDaySumHistory; 
    public long tempMonthDiscountLeft; 
    
    
    public CallUsageException() {
       
    }

    public CallUsageException(Cursor cur) {
        id = cur.getLong(cur.getColumnIndex("_id"));
        date = cur.getLong(cur.getColumnIndex("date"));
        number = cur.getString(cur.getColumnIndex("number"));
        // Stripped so the number matches the form that insert uses as its delete key.
        number = Cons.stripPhoneNumber(number);
        discountRate = cur.getInt(cur.getColumnIndex("discount_rate"));
        discountMax = cur.getInt(cur.getColumnIndex("discount_max"));
        type = cur.getInt(cur.getColumnIndex("type"));
        
        // '*' matches any run of digits, '+' is taken literally
        String strPattern = number.replace("*", "[0-9]*").replace("+","\\+");
        // For example, "02*" becomes "02[0-9]*". Other regex characters in the number are not
        // escaped.
        pattern = Pattern.compile(strPattern);
    }

    /**
     * Leaves out id and pattern. Only the rule fields are stored.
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
        // Deleting first means a repeat insert for the same number replaces the old row instead of
        // adding a second one. The delete compares against the stripped number, while the insert
        // writes number as currently held.
        context.getContentResolver().delete( CallUsageProvider.URI_EXCEPTION, "number = ?", new String[] { Cons.stripPhoneNumber(number) });
        context.getContentResolver().insert(CallUsageProvider.URI_EXCEPTION, getContentValues());
    }
}
