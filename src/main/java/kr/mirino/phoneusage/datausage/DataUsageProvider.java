/*
 * Exposes a private SQLite database of network traffic counters through a content provider, with
 * one URI path per table. The nested helper creates eight tables on first open: two snapshot
 * tables holding last_* counter readings, one device-wide and one keyed by app uid, plus three
 * device tables and three per-app tables that share a shape within each group. A static UriMatcher
 * maps each table path to a code. The query, insert, update and delete methods each switch on that
 * code to pick the table name, run the call on the helper's database, and notify observers of the
 * request URI.
 */
package kr.mirino.phoneusage.datausage;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

import kr.mirino.phoneusage.Cons;

public class DataUsageProvider extends ContentProvider
{
	/**
	 * Host part of every content URI below; a request with any other authority matches nothing in
	 * the matcher.
	 */
	public static final String		AUTHORITY			= "demo.galmoori.datausage.provider.datausage";

	public static final String		DATABASE_NAME		= "datausage.db";
	/**
	 * Raising this value makes the helper call onUpgrade, which drops and recreates every table,
	 * so all stored rows are lost.
	 */
	public static final int		DATABASE_VERSION	= 1;

	/**
	 * Each table URI's path is the table name, the same string registered in the matcher, so
	 * renaming a table constant changes the URI and the matcher entry together.
	 */
	public static final Uri		URI_DATA_YEAR		= Uri.parse("content://" + AUTHORITY + "/year");
	public static final Uri		URI_DATA_MONTH		= Uri.parse("content://" + AUTHORITY + "/" + DataUsageProvider.DATA_MONTH_TABLE_NAME);
	public static final Uri		URI_DATA_DAY		= Uri.parse("content://" + AUTHORITY + "/" + DataUsageProvider.DATA_DAY_TABLE_NAME);
	public static final Uri		URI_DATA_HOUR		= Uri.parse("content://" + AUTHORITY + "/" + DataUsageProvider.DATA_HOUR_TABLE_NAME);
	public static final Uri		URI_DATA_LAST		= Uri.parse("content://" + AUTHORITY + "/" + DataUsageProvider.DATA_LAST_TABLE_NAME);

	public static final Uri		URI_APP_YEAR		= Uri.parse("content://" + AUTHORITY + "/year");
	public static final Uri		URI_APP_MONTH		= Uri.parse("content://" + AUTHORITY + "/" + DataUsageProvider.APP_MONTH_TABLE_NAME);
	public static final Uri		URI_APP_DAY			= Uri.parse("content://" + AUTHORITY + "/" + DataUsageProvider.APP_DAY_TABLE_NAME);
	public static final Uri		URI_APP_HOUR		= Uri.parse("content://" + AUTHORITY + "/" + DataUsageProvider.APP_HOUR_TABLE_NAME);
	public static final Uri		URI_APP_LAST		= Uri.parse("content://" + AUTHORITY + "/" + DataUsageProvider.APP_LAST_TABLE_NAME);

	/**
	 * Column names shared by the CREATE TABLE statements, the ContentValues built in LastDataUsage
	 * and LastAppDataUsage, and their cursor reads. A change here must match existing database
	 * files, or the version must be raised.
	 */
	public static final String		COL_ID				= "_id";
	public static final String		COL_DATE			= "date";
	public static final String		COL_UID				= "uid";
	public static final String		COL_PACKAGE_NAME	= "package";

	public static final String		COL_ICON			= "icon";
	public static final String		COL_TITLE			= "title";
	public static final String		COL_MOBILE_RX		= "mobile_rx";
	public static final String		COL_MOBILE_TX		= "mobile_tx";
	public static final String		COL_EXTRA_RX		= "extra_rx";
	public static final String		COL_EXTRA_TX		= "extra_tx";
	public static final String		COL_TOTAL_RX		= "total_rx";
	public static final String		COL_TOTAL_TX		= "total_tx";
	/**
	 * The last_* columns appear only in the two snapshot tables and hold the previous counter
	 * sample, which the next sample is compared against.
	 */
	public static final String		COL_LAST_MOBILE_RX	= "last_mobile_rx";
	public static final String		COL_LAST_MOBILE_TX	= "last_mobile_tx";
	public static final String		COL_LAST_EXTRA_RX	= "last_extra_rx";
	public static final String		COL_LAST_EXTRA_TX	= "last_extra_tx";
	public static final String		COL_LAST_TOTAL_RX	= "last_total_rx";
	public static final String		COL_LAST_TOTAL_TX	= "last_total_tx";
	/**
	 * Rewritten as the stored value plus one on each snapshot write by LastDataUsage or
	 * LastAppDataUsage, so a first insert stores 1.
	 */
	public static final String		COL_UPDATE_COUNTER	= "update_counter";
	public static final String		COL_FLAG			= "flag";

	public static final String		DATA_MONTH_TABLE_NAME	= "data_month";
	public static final String		DATA_DAY_TABLE_NAME		= "data_day";
	public static final String		DATA_HOUR_TABLE_NAME	= "data_hour";
	public static final String		DATA_LAST_TABLE_NAME	= "data_last";

	public static final String		APP_MONTH_TABLE_NAME	= "app_month";
	public static final String		APP_DAY_TABLE_NAME		= "app_day";
	public static final String		APP_HOUR_TABLE_NAME		= "app_hour";
	public static final String		APP_LAST_TABLE_NAME		= "app_last";

	/**
	 * Computed in int arithmetic before widening to long; 1000*60*60*24 = 86,400,000 fits in an
	 * int, so nothing overflows.
	 */
	public static final long		DAY_IN_MILLIES		= 1000 * 60 * 60 * 24;
	public static final long		HOUR_IN_MILLIES		= 1000 * 60 * 60;
	
	/**
	 * Match codes returned by the UriMatcher. Each must be distinct, and every switch below needs
	 * a case for each code, or that table cannot be reached through that call.
	 */
	private static final int		DATA_MONTH_ROW			= 1;
	private static final int		DATA_DAY_ROW			= 2;
	private static final int		DATA_HOUR_ROW			= 3;
	private static final int		DATA_LAST_ROW			= 4;
	private static final int		APP_MONTH_ROW			= 5;
	private static final int		APP_DAY_ROW				= 6;
	private static final int		APP_HOUR_ROW			= 7;
	private static final int		APP_LAST_ROW			= 8;

	

	/**
	 * Created in onCreate. SQLiteOpenHelper opens the file only on the first getReadableDatabase
	 * or getWritableDatabase call, and that is when the tables get created.
	 */
	private DatabaseHelper			mOpenHelper;

	/**
	 * Owns the database file and its schema: onCreate builds all eight tables, and onUpgrade drops
	 * and rebuilds them.
	 */
	private static class DatabaseHelper extends SQLiteOpenHelper
	{
		DatabaseHelper(Context context)
		{
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
			// Kept so insertData can open an asset file.
			mContext = context;
		}

		@Override
		public void onCreate(SQLiteDatabase db)
		{
			// SQLiteOpenHelper calls this only when the database file does not exist yet. Tables
			// added here reach an existing install only after a version bump triggers onUpgrade.
			createDataLastTable(db, DATA_LAST_TABLE_NAME);
			createAppDataNowTable(db, APP_LAST_TABLE_NAME);

			createDataTable(db, DATA_MONTH_TABLE_NAME);
			createDataTable(db, DATA_DAY_TABLE_NAME);
			createDataTable(db, DATA_HOUR_TABLE_NAME);

			createAppDataTable(db, APP_MONTH_TABLE_NAME);
			createAppDataTable(db, APP_DAY_TABLE_NAME);
			createAppDataTable(db, APP_HOUR_TABLE_NAME);
		}

		/**
		 * Runs each line of the asset data.sql as one SQL statement, so each statement must fit on
		 * a single line. A missing file or a failing statement ends the loop, and the exception is
		 * only printed; statements already run stay applied.
		 */
		private void insertData(SQLiteDatabase db)
		{
			try
			{
				InputStream is = mContext.getAssets().open("data.sql");
				InputStreamReader inputreader = new InputStreamReader(is);
				BufferedReader buffreader = new BufferedReader(inputreader);
				String line;

				while ((line = buffreader.readLine()) != null)
				{
					db.execSQL(line);
				}

				is.close();
				inputreader.close();
			} catch (Exception e)
			{
				e.printStackTrace();
			}

		}

		/**
		 * Per-app snapshot table. Its rows are looked up and rewritten by the uid column, and only
		 * this per-app table stores a package name.
		 */
		private void createAppDataNowTable(SQLiteDatabase db, String appLastTableName)
		{
			// datausage now table

			db.execSQL("CREATE TABLE "
					+ appLastTableName
					+ " ("
					+ COL_ID
					+ " INTEGER PRIMARY KEY autoincrement, " + COL_DATE + " INTEGER not null, " + COL_UID + " INTEGER, " + COL_PACKAGE_NAME + " TEXT, " + COL_LAST_TOTAL_RX + " INTEGER, " + COL_LAST_TOTAL_TX + " INTEGER, " + COL_UPDATE_COUNTER + " INTEGER, " + COL_FLAG
					+ " TEXT" + " );");
		}

		/**
		 * Device-wide snapshot table holding the last mobile, total and extra readings.
		 * LastDataUsage reads its final row and updates every row at once with no where clause.
		 */
		private void createDataLastTable(SQLiteDatabase db, String dataNowTableName)
		{
			// datausage now table

			db.execSQL("CREATE TABLE "
					+ dataNowTableName
					+ " (" + COL_ID + " INTEGER PRIMARY KEY autoincrement,"
					+ COL_DATE + " INTEGE R not null, " + COL_LAST_MOBILE_RX + " INTEGER, " + COL_LAST_MOBILE_TX + " INTEGER, "

					+ COL_LAST_TOTAL_RX + " INTEGER, " + COL_LAST_TOTAL_TX + " INTEGER, " + COL_LAST_EXTRA_RX + " INTEGER, " + COL_LAST_EXTRA_TX + " INTEGER, " + COL_UPDATE_COUNTER + " INTEGER, " + COL_FLAG + " TEXT" + " );");
		}

		/**
		 * Shape shared by the three per-app tables: uid, total rx/tx, counter and flag.
		 */
		private void createAppDataTable(SQLiteDatabase db, String tableName)
		{
			db.execSQL("CREATE TABLE " + tableName + " (" + COL_ID
					+ " INTEGER PRIMARY KEY autoincrement, " + COL_DATE + " INTEGER not null, " + COL_UID
					+ " INTEGER, " + COL_TOTAL_RX + " INTEGER, " + COL_TOTAL_TX + " INTEGER, " + COL_UPDATE_COUNTER
					+ " INTEGER, " + COL_FLAG + " TEXT" + " );");
		}

		/**
		 * Shape shared by the three device tables: mobile, total and extra rx/tx, counter and
		 * flag.
		 */
		private void createDataTable(SQLiteDatabase db, String tableName)
		{
			db.execSQL("CREATE TABLE "
					+ tableName
					+ " ("
					+ COL_ID
					+ " INTEGER PRIMARY KEY autoincrement,"
					+ COL_DATE + " INTEGER not null, " + COL_MOBILE_RX + " INTEGER, " + COL_MOBILE_TX + " INTEGER, "

					+ COL_TOTAL_RX + " INTEGER, " + COL_TOTAL_TX + " INTEGER, " + COL_EXTRA_RX + " INTEGER, "
					+ COL_EXTRA_TX + " INTEGER, " + COL_UPDATE_COUNTER + " INTEGER, " + COL_FLAG + " TEXT" + " );");
		}

		/**
		 * Drops every table that onCreate makes, so that onCreate can make them anew.
		 */
		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
		{
			Cons.log("Upgrading database from version " + oldVersion + " to " + newVersion
					+ ", which will destroy all old data");

			// Drop order does not matter, because no table references another.
			dropTableIfExists(db, DATA_LAST_TABLE_NAME);
			dropTableIfExists(db, APP_LAST_TABLE_NAME);
			dropTableIfExists(db, DATA_MONTH_TABLE_NAME);
			dropTableIfExists(db, DATA_DAY_TABLE_NAME);
			dropTableIfExists(db, DATA_HOUR_TABLE_NAME);

			dropTableIfExists(db, APP_MONTH_TABLE_NAME);
			dropTableIfExists(db, APP_DAY_TABLE_NAME);
			dropTableIfExists(db, APP_HOUR_TABLE_NAME);

			// Rebuilding through onCreate keeps the schema defined in a single place.
			onCreate(db);
		}

		/**
		 * IF EXISTS lets the upgrade run even when a table was never created.
		 */
		private void dropTableIfExists(SQLiteDatabase db, String dataMonthTableName)
		{
			db.execSQL("DROP TABLE IF EXISTS " + dataMonthTableName);
		}

		Context	mContext;
	}

	/**
	 * Built once when the class loads. The path-to-code step happens here, and the code-to-table
	 * step happens in each method's switch.
	 */
	private static final UriMatcher	mUriMatcher;

	static
	{

		// NO_MATCH is the code for any unregistered path, and every switch's default turns it into
		// IllegalArgumentException.
		mUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

		// Only bare table paths are registered, so a URI with anything after the table name, such
		// as an appended row id, matches nothing.
		mUriMatcher.addURI(AUTHORITY, DataUsageProvider.DATA_MONTH_TABLE_NAME, DATA_MONTH_ROW);
		mUriMatcher.addURI(AUTHORITY, DataUsageProvider.DATA_DAY_TABLE_NAME, DATA_DAY_ROW);
		mUriMatcher.addURI(AUTHORITY, DataUsageProvider.DATA_HOUR_TABLE_NAME, DATA_HOUR_ROW);

		mUriMatcher.addURI(AUTHORITY, DataUsageProvider.APP_MONTH_TABLE_NAME, APP_MONTH_ROW);
		mUriMatcher.addURI(AUTHORITY, DataUsageProvider.APP_DAY_TABLE_NAME, APP_DAY_ROW);
		mUriMatcher.addURI(AUTHORITY, DataUsageProvider.APP_HOUR_TABLE_NAME, APP_HOUR_ROW);

		mUriMatcher.addURI(AUTHORITY, DataUsageProvider.DATA_LAST_TABLE_NAME, DATA_LAST_ROW);
		mUriMatcher.addURI(AUTHORITY, DataUsageProvider.APP_LAST_TABLE_NAME, APP_LAST_ROW);
	}

	@Override
	public boolean onCreate()
	{
		// Constructing the helper does not open the file. Because new never yields null, this
		// returns true.
		mOpenHelper = new DatabaseHelper(getContext());
		return (mOpenHelper == null) ? false : true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
			String sortOrder)
	{

		// Constructs a new query builder and sets its table name
		SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
		// An unknown path throws before any database is opened.
		switch (mUriMatcher.match(uri))
		{
			case DATA_MONTH_ROW:
				qb.setTables(DATA_MONTH_TABLE_NAME);
				break;
			case DATA_DAY_ROW:
				qb.setTables(DATA_DAY_TABLE_NAME);
				break;
			case DATA_HOUR_ROW:
				qb.setTables(DATA_HOUR_TABLE_NAME);
				break;
			case DATA_LAST_ROW:
				qb.setTables(DATA_LAST_TABLE_NAME);
				break;
			case APP_MONTH_ROW:
				qb.setTables(APP_MONTH_TABLE_NAME);
				break;
			case APP_DAY_ROW:
				qb.setTables(APP_DAY_TABLE_NAME);
				break;
			case APP_HOUR_ROW:
				qb.setTables(APP_HOUR_TABLE_NAME);
				break;
			case APP_LAST_ROW:
				qb.setTables(APP_LAST_TABLE_NAME);
				break;

			default:
				throw new IllegalArgumentException("Unknown URI " + uri);
		}

		// If no sort order is specified uses the default
		String orderBy;
		// A null or empty sort string becomes null, which adds no ORDER BY and leaves row order to
		// SQLite.
		if (TextUtils.isEmpty(sortOrder))
		{
			orderBy = null;
		}
		else
		{
			orderBy = sortOrder;
		}

		SQLiteDatabase db = mOpenHelper.getReadableDatabase();

		// The selection string is used as raw SQL with selectionArgs bound, and no GROUP BY or
		// HAVING is applied.
		Cursor cur = qb.query(db, projection, selection, selectionArgs, null, null, orderBy);

		// Registers the cursor on the request URI, so the notifyChange calls in insert, update and
		// delete on that same URI tell it to reload.
		cur.setNotificationUri(getContext().getContentResolver(), uri);
		return cur;

	}

	@Override
	public String getType(Uri uri)
	{
		// No MIME type is reported for any URI.
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values)
	{
		// This starting value is always replaced by a case below, or the method throws.
		String table = DATA_LAST_TABLE_NAME;

		switch (mUriMatcher.match(uri))
		{

			case DATA_MONTH_ROW:
				table = DATA_MONTH_TABLE_NAME;
				break;
			case DATA_DAY_ROW:
				table = DATA_DAY_TABLE_NAME;
				break;
			case DATA_HOUR_ROW:
				table = DATA_HOUR_TABLE_NAME;
				break;
			case DATA_LAST_ROW:
				table = DATA_LAST_TABLE_NAME;
				break;
			case APP_MONTH_ROW:
				table = APP_MONTH_TABLE_NAME;
				break;
			case APP_DAY_ROW:
				table = APP_DAY_TABLE_NAME;
				break;
			case APP_HOUR_ROW:
				table = APP_HOUR_TABLE_NAME;
				break;
			case APP_LAST_ROW:
				table = APP_LAST_TABLE_NAME;
				break;

			default:
				throw new IllegalArgumentException("Unknown URI " + uri);
		}

		SQLiteDatabase db = mOpenHelper.getWritableDatabase();

		// db.insert returns -1 on failure. With an autoincrement key, stored row ids start at 1,
		// so only a positive id counts as success.
		long rowId = db.insert(table, null, values);
		if (rowId > 0)
		{

			// Example: inserting through the app_last URI and getting row 7 returns that URI with
			// /7 appended.
			Uri mUri = ContentUris.withAppendedId(uri, rowId);

			// Observers are notified on the table URI, not the per-row URI, because that is the
			// URI query registers cursors on.
			getContext().getContentResolver().notifyChange(uri, null);

			return mUri;
		}

		// Reached when db.insert returns -1, so the caller gets an exception instead of a null
		// URI.
		throw new SQLException("Failed to insert row into " + uri);

	}

	@Override
	public int delete(Uri uri, String where, String[] whereArgs)
	{
		SQLiteDatabase db = mOpenHelper.getWritableDatabase();

		int count;
		// A null where deletes every row of the table, and the number of removed rows is returned.
		switch (mUriMatcher.match(uri))
		{

			case DATA_MONTH_ROW:
				count = db.delete(DATA_MONTH_TABLE_NAME, where, whereArgs);
				break;
			case DATA_DAY_ROW:
				count = db.delete(DATA_DAY_TABLE_NAME, where, whereArgs);
				break;
			case DATA_HOUR_ROW:
				count = db.delete(DATA_HOUR_TABLE_NAME, where, whereArgs);
				break;
			case DATA_LAST_ROW:
				count = db.delete(DATA_LAST_TABLE_NAME, where, whereArgs);
				break;
			case APP_MONTH_ROW:
				count = db.delete(APP_MONTH_TABLE_NAME, where, whereArgs);
				break;
			case APP_DAY_ROW:
				count = db.delete(APP_DAY_TABLE_NAME, where, whereArgs);
				break;
			case APP_HOUR_ROW:
				count = db.delete(APP_HOUR_TABLE_NAME, where, whereArgs);
				break;
			case APP_LAST_ROW:
				count = db.delete(APP_LAST_TABLE_NAME, where, whereArgs);
				break;

			default:
				throw new IllegalArgumentException("Unknown URI " + uri);
		}

		// Observers are notified even when count is 0.
		getContext().getContentResolver().notifyChange(uri, null);
		return count;

	}

	@Override
	public int update(Uri uri, ContentValues values, String where, String[] whereArgs)
	{
		SQLiteDatabase db = mOpenHelper.getWritableDatabase();
		int count;

		// A null where rewrites every row; LastDataUsage passes null for its snapshot table.
		switch (mUriMatcher.match(uri))
		{

			case DATA_MONTH_ROW:
				count = db.update(DATA_MONTH_TABLE_NAME, values, where, whereArgs);
				break;
			case DATA_DAY_ROW:
				count = db.update(DATA_DAY_TABLE_NAME, values, where, whereArgs);
				break;
			case DATA_HOUR_ROW:
				count = db.update(DATA_HOUR_TABLE_NAME, values, where, whereArgs);
				break;
			case DATA_LAST_ROW:
				count = db.update(DATA_LAST_TABLE_NAME, values, where, whereArgs);
				break;
			case APP_MONTH_ROW:
				count = db.update(APP_MONTH_TABLE_NAME, values, where, whereArgs);
				break;
			case APP_DAY_ROW:
				count = db.update(APP_DAY_TABLE_NAME, values, where, whereArgs);
				break;
			case APP_HOUR_ROW:
				count = db.update(APP_HOUR_TABLE_NAME, values, where, whereArgs);
				break;
			case APP_LAST_ROW:
				count = db.update(APP_LAST_TABLE_NAME, values, where, whereArgs);
				break;

			default:
				throw new IllegalArgumentException("Unknown URI " + uri);
		}

		// Observers are notified whatever the count.
		getContext().getContentResolver().notifyChange(uri, null);
		return count;
	}
}
