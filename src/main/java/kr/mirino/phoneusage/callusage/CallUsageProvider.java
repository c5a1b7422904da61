/*
 * Stores call usage in a local SQLite database and serves it through a ContentProvider addressed
 * by five content URIs. A static UriMatcher maps each URI path to a match code. query, insert,
 * update, delete and bulkInsert each switch on that code to pick the table of the same name, and
 * throw IllegalArgumentException for any other URI. The nested DatabaseHelper creates every table
 * on first open and drops and recreates them all on upgrade. insert, update and delete notify
 * observers of the request URI, and cursors returned by query are registered on that URI so they
 * receive those notifications.
 */
package kr.mirino.phoneusage.callusage;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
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

public class CallUsageProvider extends ContentProvider {
	
	/**
	 * Every URI constant below and every UriMatcher entry is built from this authority, so it must
	 * match the authority the provider is registered under.
	 */
	public static final String AUTHORITY = "demo.galmoori.datausage.provider.callusage";
	
	public static final Uri URI_CALL_MONTH = Uri.parse("content://" + AUTHORITY + "/call_month");
	public static final Uri URI_CALL_DAY = Uri.parse("content://" + AUTHORITY + "/call_day");
	public static final Uri URI_CALL_LOG = Uri.parse("content://" + AUTHORITY + "/call_log");	
	public static final Uri URI_EXCEPTION = Uri.parse("content://" + AUTHORITY + "/call_exception");
	public static final Uri URI_EXCEPTION_MONTH = Uri.parse("content://" + AUTHORITY + "/call_exception_month");
	
	/**
	 * The matcher registers these names as URI paths, so each must stay equal to the path of the
	 * matching URI_ constant above, or that URI will hit the default branch and throw.
	 */
	public static final String CALL_MONTH_TABLE_NAME = "call_month";
	public static final String CALL_DAY_TABLE_NAME = "call_day";
	public static final String CALL_LOG_TABLE_NAME = "call_log";
	public static final String CALL_EXCEPTION_TABLE_NAME = "call_exception";
	public static final String CALL_EXCEPTION_MONTH_TABLE_NAME = "call_exception_month";
	
	public static final String DATABASE_NAME = "callusage.db";

	public static final String COL_RECEIVE_DURATION = "receive_duration";
	public static final String COL_RECEIVE_COUNT = "receive_count";
	public static final String COL_SEND_COUNT = "send_count";
	public static final String COL_SEND_DURATION = "send_duration";
	public static final String COL_ID = "_id";
	public static final String COL_DATE = "date";
	public static final String COL_DISCOUNT_RATE = "discount_rate";
	public static final String COL_DISCOUNT_MAX = "discount_max";
	public static final String COL_TYPE =  "type";
	public static final String COL_FLAG = "flag";
	public static final String COL_NUMBER = "number";		
	public static final String COL_MISSED_COUNT = "missed_count";	
	public static final String COL_DURATION = "duration";	
	
	/**
	 * Raising this number makes onUpgrade run on existing installs, which drops every table
	 * together with its data.
	 */
	public static final int DATABASE_VERSION = 5;
	
	/**
	 * These are computed in int arithmetic and then widened to long. 1000*60*60*24 = 86,400,000
	 * and 1000*60*60 = 3,600,000, both below the int limit of 2,147,483,647.
	 */
	public static final long DAY_IN_MILLIES =  1000 * 60 * 60 * 24;
	public static final long HOUR_IN_MILLIES = 1000 * 60 * 60;

	private static final UriMatcher mUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
	/**
	 * These are the codes returned by mUriMatcher.match; NO_MATCH (-1) falls to the default branch
	 * of every switch.
	 */
	private static final int CALL_MONTH_ROW = 1;
	private static final int CALL_DAY_ROW = 2;
	private static final int CALL_LOG_ROW = 3;
	private static final int CALL_EXCEPTION_ROW = 4;
	private static final int CALL_EXCEPTION_MONTH_ROW = 5;
		
	static{
		mUriMatcher.addURI(AUTHORITY, CALL_MONTH_TABLE_NAME, CALL_MONTH_ROW);
		mUriMatcher.addURI(AUTHORITY, CALL_DAY_TABLE_NAME, CALL_DAY_ROW);
		mUriMatcher.addURI(AUTHORITY, CALL_LOG_TABLE_NAME, CALL_LOG_ROW);
		mUriMatcher.addURI(AUTHORITY, CALL_EXCEPTION_TABLE_NAME, CALL_EXCEPTION_ROW);
		mUriMatcher.addURI(AUTHORITY, CALL_EXCEPTION_MONTH_TABLE_NAME, CALL_EXCEPTION_MONTH_ROW);
	}
		
	
	@Override
	public boolean onCreate() { 
		// The helper opens the database only when getReadableDatabase or getWritableDatabase is
		// first called, so creation or upgrade happens on the first query or write, not here. The
		// result is always true, because a freshly constructed helper is never null.
		mOpenHelper = new DatabaseHelper(getContext());
		return (mOpenHelper == null) ? false : true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {

		SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
		
		switch (mUriMatcher.match(uri)) {
		case CALL_MONTH_ROW:
			qb.setTables(CALL_MONTH_TABLE_NAME);
			break;
		case CALL_DAY_ROW:
			qb.setTables(CALL_DAY_TABLE_NAME);
			break;
		case CALL_LOG_ROW:
			qb.setTables(CALL_LOG_TABLE_NAME);
			break;
		case CALL_EXCEPTION_ROW:
			qb.setTables(CALL_EXCEPTION_TABLE_NAME);
			break;	
		case CALL_EXCEPTION_MONTH_ROW:
			qb.setTables(CALL_EXCEPTION_MONTH_TABLE_NAME);
			break;			
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}

		String orderBy;
		// A null or empty sortOrder becomes null, which leaves row order to SQLite.
		if (TextUtils.isEmpty(sortOrder)) {
			orderBy = null;
		} else {
			orderBy = sortOrder;
		}		

		SQLiteDatabase db = mOpenHelper.getReadableDatabase();				
		// No group-by or having clause is used. selection and selectionArgs pass straight through,
		// so callers bind values with ? placeholders, as getCallStatistics does for the date key.
		Cursor cur =qb.query(db, projection, selection, selectionArgs, null, null, orderBy);
		// Registering the request URI lets this cursor be notified when insert, update or delete
		// calls notifyChange for the same URI.
		cur.setNotificationUri(getContext().getContentResolver(), uri);
		return cur;
	}

	@Override
	public String getType(Uri uri) {
		// No MIME types are declared; every URI yields null.
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		String tableName;
		switch (mUriMatcher.match(uri)) {
		case CALL_MONTH_ROW:
			tableName = CALL_MONTH_TABLE_NAME;
			break;
		case CALL_DAY_ROW:
			tableName = CALL_DAY_TABLE_NAME;
			break;
		case CALL_LOG_ROW:
			tableName = CALL_LOG_TABLE_NAME;
			break;		
		case CALL_EXCEPTION_ROW:
			tableName = CALL_EXCEPTION_TABLE_NAME;
			break;		
		case CALL_EXCEPTION_MONTH_ROW:
			tableName = CALL_EXCEPTION_MONTH_TABLE_NAME;
			break;		
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
		SQLiteDatabase db = mOpenHelper.getWritableDatabase();		

		// SQLiteDatabase.insert returns -1 on failure, so only a positive row id counts as
		// success. The returned URI is the request URI with that id appended; for example, id 12
		// on URI_CALL_LOG gives .../call_log/12.
		long rowId = db.insert(tableName, null, values);
		if (rowId > 0) {			
			Uri mUri =  ContentUris.withAppendedId(uri, rowId);
			getContext().getContentResolver().notifyChange(uri, null);
			return mUri; 
		}
		throw new SQLException("Failed to insert row into " + uri);
	}

	@Override
	public int delete(Uri uri, String where, String[] whereArgs) {
		SQLiteDatabase db = mOpenHelper.getWritableDatabase();
		int count;
		switch (mUriMatcher.match(uri)) {
		case CALL_MONTH_ROW:
			count = db.delete(CALL_MONTH_TABLE_NAME, where, whereArgs);
			break;
		case CALL_DAY_ROW:
			count = db.delete(CALL_DAY_TABLE_NAME, where, whereArgs);
			break;
		case CALL_LOG_ROW:
			count = db.delete(CALL_LOG_TABLE_NAME, where, whereArgs);
			break;	
		case CALL_EXCEPTION_ROW:
			count = db.delete(CALL_EXCEPTION_TABLE_NAME, where, whereArgs);
			break;				
		case CALL_EXCEPTION_MONTH_ROW:
			count = db.delete(CALL_EXCEPTION_MONTH_TABLE_NAME, where, whereArgs);
			break;					
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
		// Observers are notified even when no row matched and count is 0.
		getContext().getContentResolver().notifyChange(uri, null);
		return count;
	}

	@Override
	public int update(Uri uri, ContentValues values, String where,
			String[] whereArgs) {		
		SQLiteDatabase db = mOpenHelper.getWritableDatabase();
		int count;
		switch (mUriMatcher.match(uri)) {
		case CALL_MONTH_ROW:
			count = db.update(CALL_MONTH_TABLE_NAME, values, where, whereArgs);
			break;
		case CALL_DAY_ROW:
			count = db.update(CALL_DAY_TABLE_NAME, values, where, whereArgs);
			break;
		case CALL_LOG_ROW:
			count = db.update(CALL_LOG_TABLE_NAME, values, where, whereArgs);
			break;	
		case CALL_EXCEPTION_ROW:
			count = db.update(CALL_EXCEPTION_TABLE_NAME, values, where, whereArgs);
			break;	
		case CALL_EXCEPTION_MONTH_ROW:
			count = db.update(CALL_EXCEPTION_MONTH_TABLE_NAME, values, where, whereArgs);
			break;				
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
		getContext().getContentResolver().notifyChange(uri, null);
		return count;
	}

	@Override
	public int bulkInsert(Uri uri, ContentValues[] values) {
		String tableName;		
		switch (mUriMatcher.match(uri)) {
		case CALL_MONTH_ROW:
			tableName = CALL_MONTH_TABLE_NAME;
			break;
		case CALL_DAY_ROW:
			tableName = CALL_DAY_TABLE_NAME;
			break;
		case CALL_LOG_ROW:
			tableName = CALL_LOG_TABLE_NAME;
			break;			
		case CALL_EXCEPTION_ROW:
			tableName = CALL_EXCEPTION_TABLE_NAME;
			break;								
		case CALL_EXCEPTION_MONTH_ROW:
			tableName = CALL_EXCEPTION_MONTH_TABLE_NAME;
			break;								
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
		// All rows are written in one transaction. The broadcast, whose action is the package name
		// plus ".callupdate" and whose extra "total" is set to values.length, is sent before any
		// row is written.
		SQLiteDatabase db = mOpenHelper.getWritableDatabase();
		db.beginTransaction();
		try{
			int insertCount = 0;
			Intent intent = new Intent(getContext().getPackageName() + ".callupdate");
			intent.putExtra("total", values.length);
			getContext().sendBroadcast(intent);
			for(int i = 0; i < values.length; i++){
				// A row whose insert returns -1 is skipped and the batch continues. insertCount
				// counts only rows with a positive id, so 10 values with 2 rejected returns 8.
				long result = db.insert(tableName, null, values[i]);
				Cons.log(tableName + result);
				if(result > 0){
					insertCount++;					
				}
			}
			db.setTransactionSuccessful();
			return insertCount;
		}catch(Exception e) {
			e.printStackTrace();
		}finally{
			// endTransaction commits only if setTransactionSuccessful ran. After an exception in
			// the loop, every row from this call is rolled back and the method returns 0.
			db.endTransaction();
		}
		return 0;
	}
	
	
	
	private DatabaseHelper mOpenHelper;

	/**
	 * Holds the schema for callusage.db. The Context is kept so that insertData can open assets.
	 */
	private static class DatabaseHelper extends SQLiteOpenHelper {

		Context mContext;
		
		DatabaseHelper(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
			mContext = context;
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// Month and day statistics share one schema. Every table gets an autoincrement _id and
			// a non-null integer date.
			createStatsTable(db, CALL_MONTH_TABLE_NAME);
			createStatsTable(db, CALL_DAY_TABLE_NAME);
			createLogTable(db, CALL_LOG_TABLE_NAME);
			
			createExceptionMonthTable(db, CALL_EXCEPTION_MONTH_TABLE_NAME);
			createExceptionTable(db, CALL_EXCEPTION_TABLE_NAME);
		}
		
		// Executes each line of the bundled call.sql asset as a SQL statement
		private void insertData(SQLiteDatabase db) {
			try{
				// Each line must hold one complete statement, because execSQL runs it alone. The
				// statements run outside any transaction, so if one fails, the earlier ones stay
				// applied and the exception is only printed.
				InputStream is = mContext.getAssets().open("call.sql");
				InputStreamReader inputreader = new InputStreamReader(is);
				BufferedReader buffreader = new BufferedReader(inputreader);
				String line;

				int count = 0;
				while (true) {
					line = buffreader.readLine();
					if(line == null) 
						break;					
					count++;
					db.execSQL(line);
				}
				Cons.log("call count " + count);

				is.close();
				inputreader.close();							
			}catch(Exception e) {
				e.printStackTrace();
			}
		}

		private void createExceptionTable(SQLiteDatabase db, String tableName) {
			db.execSQL("CREATE TABLE " + tableName
					+ " (" + COL_ID + " INTEGER PRIMARY KEY autoincrement,"
					+ " " + COL_DATE + " INTEGER not null,"
					+ " " + COL_NUMBER + " TEXT,"
					+ " " + COL_DISCOUNT_RATE + " INTEGER,"
					+ " " + COL_DISCOUNT_MAX + " INTEGER,"
					+ " " + COL_TYPE + " INTEGER,"					
					+ " " + COL_FLAG + " TEXT" + ");"
			);
		}
		
		private void createStatsTable(SQLiteDatabase db, String tableName){
			db.execSQL("CREATE TABLE " + tableName
					+ " (" + COL_ID + " INTEGER PRIMARY KEY autoincrement,"
					+ " " + COL_DATE + " INTEGER not null,"
					+ " " + COL_SEND_COUNT + " INTEGER,"
					+ " " + COL_SEND_DURATION + " INTEGER,"
					+ " " + COL_RECEIVE_COUNT + " INTEGER,"
					+ " " + COL_RECEIVE_DURATION + " INTEGER,"	
					+ " " + COL_MISSED_COUNT + " INTEGER,"				
					+ " " + COL_FLAG + " TEXT" + ");"
			);
		}

		/**
		 * Has the same counter columns as createStatsTable plus a number column.
		 */
		private void createExceptionMonthTable(SQLiteDatabase db, String tableName) {
			db.execSQL("CREATE TABLE " + tableName
					+ " (" + COL_ID + " INTEGER PRIMARY KEY autoincrement,"
					+ " " + COL_DATE + " INTEGER not null,"
					+ " " + COL_NUMBER + " TEXT,"					
					+ " " + COL_SEND_COUNT + " INTEGER,"
					+ " " + COL_SEND_DURATION + " INTEGER,"
					+ " " + COL_RECEIVE_COUNT + " INTEGER,"
					+ " " + COL_RECEIVE_DURATION + " INTEGER,"	
					+ " " + COL_MISSED_COUNT + " INTEGER,"				
					+ " " + COL_FLAG + " TEXT" + ");"
			);
		}		
		
		private void createLogTable(SQLiteDatabase db, String logTableName){
			db.execSQL("CREATE TABLE " + logTableName
					+ " (" + COL_ID + " INTEGER PRIMARY KEY autoincrement,"
					+ COL_DATE + " INTEGER not null,"
					+ " " + COL_NUMBER + " TEXT,"
					+ " " + COL_TYPE + " INTEGER,"
					+ " " + COL_DURATION + " INTEGER,"
					+ " " + COL_FLAG + " TEXT" + ");"
			);

		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			Cons.log("Upgrading database from version " + oldVersion + " to "
					+ newVersion + ", which will destroy all old data");			
			// Every upgrade drops all five tables and then calls onCreate, so stored usage and
			// exception rows are lost whatever oldVersion was.
			dropTableIfExists(db, CALL_MONTH_TABLE_NAME);
			dropTableIfExists(db, CALL_DAY_TABLE_NAME);
			dropTableIfExists(db, CALL_LOG_TABLE_NAME);	
			dropTableIfExists(db, CALL_EXCEPTION_TABLE_NAME);	
			dropTableIfExists(db, CALL_EXCEPTION_MONTH_TABLE_NAME);	

			onCreate(db);
		}

		private void dropTableIfExists(SQLiteDatabase db, String dropTable) {
			// IF EXISTS keeps the upgrade from failing when a table is absent from the old schema.
			db.execSQL("DROP TABLE IF EXISTS " + dropTable);
		}
	}	
}
