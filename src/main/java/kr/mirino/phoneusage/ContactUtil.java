package kr.mirino.phoneusage;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract.PhoneLookup;

/**
 * Looks up the display name for one phone number; any lookup failure ends as null.
 */
public class ContactUtil {

	/**
	 * The display name of the contact with this number, or null when there is none. A number with
	 * a '*' wildcard stands for many numbers, so it names no contact.
	 */
	public static String getName(Context context, String number) {
		if (number == null || number.length() == 0 || number.contains("*")) {
			return null;
		}
		// Encoded so that characters such as '#' or '/' in the number stay inside the one path
		// segment.
		Uri uri = Uri.withAppendedPath(PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number));
		Cursor cur = null;
		try {
			cur = context.getContentResolver().query(uri, new String[] { PhoneLookup.DISPLAY_NAME }, null, null, null);
			if (cur != null && cur.moveToFirst()) {
				return cur.getString(0);
			}
		} catch (Exception e) {
			Cons.log("ContactUtil " + e);
		} finally {
			if (cur != null) {
				cur.close();
			}
		}
		return null;
	}
}
