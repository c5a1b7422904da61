/*
 * Stand-in for the device's own content providers (call log, SMS, MMS, contacts and the vendors'
 * message providers), which the host that runs the app under test does not have. Each instance is
 * an in-memory SQLite database with one table per path: rows inserted at a path become a table
 * with their columns, and queries honour the projection, selection and sort they are given.
 * A number in the path (content://mms/5/addr) is kept in the row as msg_id and selects by it;
 * phone_lookup/<number> finds the display_name of the contacts' data/phones rows whose number
 * (data1) matches it.
 */
package kr.mirino.phoneusage.stubs;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class DeviceProvider extends ContentProvider {

	private SQLiteDatabase db;

	@Override
	public boolean onCreate() {
		db = SQLiteDatabase.create(null);
		return true;
	}

	/** The table for a path: its words joined by '_', "root" for the bare authority. */
	private static String table(Uri uri) {
		List<String> words = new ArrayList<String>();
		for (String segment : uri.getPathSegments()) {
			if (!TextUtils.isDigitsOnly(segment)) {
				words.add(segment);
			}
		}
		return words.isEmpty() ? "root" : TextUtils.join("_", words);
	}

	/** The number in the path, or null. */
	private static String pathId(Uri uri) {
		for (String segment : uri.getPathSegments()) {
			if (TextUtils.isDigitsOnly(segment)) {
				return segment;
			}
		}
		return null;
	}

	private boolean exists(String table) {
		Cursor cur = db.rawQuery("SELECT name FROM sqlite_master WHERE type = 'table' AND name = ?", new String[] { table });
		boolean exists = cur.getCount() > 0;
		cur.close();
		return exists;
	}

	private List<String> columns(String table) {
		List<String> columns = new ArrayList<String>();
		Cursor cur = db.rawQuery("PRAGMA table_info(\"" + table + "\")", null);
		while (cur.moveToNext()) {
			columns.add(cur.getString(1));
		}
		cur.close();
		return columns;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		if (uri.getPathSegments().size() > 0 && "phone_lookup".equals(uri.getPathSegments().get(0))) {
			// numbers match as the phone compares them, whatever their formatting
			MatrixCursor found = new MatrixCursor(new String[] { "display_name" });
			if (exists("data_phones")) {
				Cursor cur = db.query("data_phones", new String[] { "display_name", "data1" }, null, null, null, null, null);
				while (cur.moveToNext()) {
					if (PhoneNumberUtils.compare(cur.getString(1), uri.getLastPathSegment())) {
						found.addRow(new Object[] { cur.getString(0) });
					}
				}
				cur.close();
			}
			return found;
		}
		String table = table(uri);
		if (!exists(table)) {
			return new MatrixCursor(projection != null ? projection : new String[] { "_id" });
		}
		String id = pathId(uri);
		if (id != null) {
			selection = "msg_id = " + id + (TextUtils.isEmpty(selection) ? "" : " AND (" + selection + ")");
		}
		return db.query("\"" + table + "\"", projection, selection, selectionArgs, null, null, sortOrder);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		String table = table(uri);
		values = new ContentValues(values);
		if (pathId(uri) != null) {
			values.put("msg_id", Long.valueOf(pathId(uri)));
		}
		if (!exists(table)) {
			db.execSQL("CREATE TABLE \"" + table + "\" (_id INTEGER PRIMARY KEY AUTOINCREMENT)");
		}
		List<String> known = columns(table);
		for (String key : values.keySet()) {
			if (!known.contains(key)) {
				Object value = values.get(key);
				String type = value instanceof Number ? "INTEGER" : "TEXT";
				db.execSQL("ALTER TABLE \"" + table + "\" ADD COLUMN \"" + key + "\" " + type);
				known.add(key);
			}
		}
		return ContentUris.withAppendedId(uri, db.insert("\"" + table + "\"", null, values));
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		String table = table(uri);
		return exists(table) ? db.delete("\"" + table + "\"", selection, selectionArgs) : 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		String table = table(uri);
		return exists(table) ? db.update("\"" + table + "\"", values, selection, selectionArgs) : 0;
	}

	@Override
	public String getType(Uri uri) {
		// Every path gives null here, unlike the platform's call log and SMS providers, which
		// return a MIME type.
		return null;
	}
}
