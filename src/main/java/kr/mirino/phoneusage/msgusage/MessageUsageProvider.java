/*
 * A ContentProvider backed by the SQLite database msgusage.db, which holds five tables. Two store
 * monthly and daily message totals, one is a message log, and two are exception tables. Each table
 * is reached through one content URI whose path is the table name; UriMatcher maps it to a code.
 * query, insert, update, delete and bulkInsert all resolve that code to a table and pass the
 * caller's selection straight to SQLite. Writes call notifyChange on the same URI, and cursors
 * returned by query are registered on it, so observers refresh after changes. bulkInsert runs
 * inside a single transaction and sends a broadcast with the batch size before inserting.
 */
package kr.mirino.phoneusage.msgusage;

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

public class MessageUsageProvider extends ContentProvider {

    /**
     * Every content URI below is built from this authority, and it must match the provider's
     * manifest declaration.
     */
    public static final String AUTHORITY = "demo.galmoori.datausage.provider.msgusage";

    /**
     * Opening a database created under an older version makes SQLiteOpenHelper run onUpgrade.
     */
    public static final int DATABASE_VERSION = 2;
    public static final String DATABASE_NAME = "msgusage.db";

    public static final String MSG_MONTH_TABLE_NAME = "msg_month";
    public static final String MSG_DAY_TABLE_NAME = "msg_day";
    public static final String MSG_LOG_TABLE_NAME = "msg_log";
    public static final String MSG_EXCEPTION_TABLE_NAME = "msg_exception";
    public static final String MSG_EXCEPTION_MONTH_TABLE_NAME = "msg_exception_month";

    /**
     * 1000 * 60 * 60 = 3,600,000 ms per hour, and 24 times that is 86,400,000 ms per day.
     */
    public static final long HOUR_IN_MILLIES = 1000 * 60 * 60;
    public static final long DAY_IN_MILLIES = HOUR_IN_MILLIES * 24;

    public static final String COL_ID = "_id";
    public static final String COL_DATE = "date";
    public static final String COL_SEND_COUNT = "send_count";
    public static final String COL_SEND_MMS_COUNT = "send_mms_count";
    public static final String COL_RECEIVE_COUNT = "receive_count";
    public static final String COL_RECEIVE_MMS_COUNT = "receive_mms_count";
    public static final String COL_FLAG = "flag";

    public static final String COL_NUMBER = "number";
    public static final String COL_TYPE = "type";
    public static final String COL_TEXT = "text";

    public static final String COL_DISCOUNT_RATE = "discount_rate";
    public static final String COL_DISCOUNT_MAX = "discount_max";

    public static final Uri URI_MSG_MONTH = Uri.parse("content://" + AUTHORITY + "/" + MSG_MONTH_TABLE_NAME);
    public static final Uri URI_MSG_DAY = Uri.parse("content://" + AUTHORITY + "/" + MSG_DAY_TABLE_NAME);
    public static final Uri URI_MSG_LOG = Uri.parse("content://" + AUTHORITY + "/" + MSG_LOG_TABLE_NAME);
    public static final Uri URI_EXCEPTION = Uri.parse("content://" + AUTHORITY + "/" + MSG_EXCEPTION_TABLE_NAME);
    public static final Uri URI_EXCEPTION_MONTH = Uri.parse("content://" + AUTHORITY + "/" + MSG_EXCEPTION_MONTH_TABLE_NAME);

    /**
     * These codes are returned by the matcher; any other URI gives NO_MATCH, which every operation
     * rejects with IllegalArgumentException.
     */
    private static final int MSG_MONTH_ROW = 1;
    private static final int MSG_DAY_ROW = 2;
    private static final int MSG_LOG_ROW = 3;
    private static final int MSG_EXCEPTION_ROW = 4;
    private static final int MSG_EXCEPTION_MONTH_ROW = 5;


    /**
     * Only the bare table paths are registered, so a URI with a row id appended, such as the one
     * insert returns, does not match any code.
     */
    private static final UriMatcher mUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        mUriMatcher.addURI(AUTHORITY, MSG_MONTH_TABLE_NAME, MSG_MONTH_ROW);
        mUriMatcher.addURI(AUTHORITY, MSG_DAY_TABLE_NAME, MSG_DAY_ROW);
        mUriMatcher.addURI(AUTHORITY, MSG_LOG_TABLE_NAME, MSG_LOG_ROW);
        mUriMatcher.addURI(AUTHORITY, MSG_EXCEPTION_TABLE_NAME, MSG_EXCEPTION_ROW);
        mUriMatcher.addURI(AUTHORITY, MSG_EXCEPTION_MONTH_TABLE_NAME, MSG_EXCEPTION_MONTH_ROW);
    }

    private DatabaseHelper mOpenHelper;

    private static class DatabaseHelper extends SQLiteOpenHelper {

        /**
         * The context is kept so insertData can open assets.
         */
        Context mContext;

        DatabaseHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
            mContext = context;
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            createStatsTable(db, MSG_MONTH_TABLE_NAME);
            createStatsTable(db, MSG_DAY_TABLE_NAME);
            createLogTable(db, MSG_LOG_TABLE_NAME);
            createExceptionMonthTable(db, MSG_EXCEPTION_MONTH_TABLE_NAME);
            createExceptionTable(db, MSG_EXCEPTION_TABLE_NAME);
        }

        /**
         * Each line of the msg.sql asset is executed as one complete statement. The first failure
         * is printed and stops the loop, so the remaining lines are skipped.
         */
        private void insertData(SQLiteDatabase db) {
            try {
                InputStream is = mContext.getAssets().open("msg.sql");
                InputStreamReader inputreader = new InputStreamReader(is);
                BufferedReader buffreader = new BufferedReader(inputreader);
                String line;
                while ((line = buffreader.readLine()) != null) {
                    db.execSQL(line);
                }
                is.close();
                inputreader.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Has the same count columns as the stats tables, plus the number column.
         */
        private void createExceptionMonthTable(SQLiteDatabase db, String exceptionTableName) {
            db.execSQL("CREATE TABLE " + exceptionTableName + " (" +
                    COL_ID + " INTEGER PRIMARY KEY autoincrement, " +
                    COL_DATE + " INTEGER not null, " +
                    COL_NUMBER + " TEXT, " +
                    COL_SEND_COUNT + " INTEGER, " +
                    COL_SEND_MMS_COUNT + " INTEGER, " +
                    COL_RECEIVE_COUNT + " INTEGER, " +
                    COL_RECEIVE_MMS_COUNT + " INTEGER, " +
                    COL_FLAG + " TEXT );");
        }

        /**
         * Holds a discount rate and maximum for each number and type.
         */
        private void createExceptionTable(SQLiteDatabase db, String exceptionTableName) {
            db.execSQL("CREATE TABLE " + exceptionTableName + " (" +
                    COL_ID + " INTEGER PRIMARY KEY autoincrement, " +
                    COL_DATE + " INTEGER not null, " +
                    COL_NUMBER + " TEXT, " +
                    COL_DISCOUNT_RATE + " INTEGER, " +
                    COL_DISCOUNT_MAX + " INTEGER, " +
                    COL_TYPE + " INTEGER, " +
                    COL_FLAG + " TEXT );");
        }

        /**
         * The date column holds the integer key that MessageUsageFragmentUpdater matches exactly.
         */
        private void createStatsTable(SQLiteDatabase db, String logTableName) {
            db.execSQL("CREATE TABLE " + logTableName + " (" +
                    COL_ID + " INTEGER PRIMARY KEY autoincrement, " +
                    COL_DATE + " INTEGER not null, " +
                    COL_SEND_COUNT + " INTEGER, " +
                    COL_SEND_MMS_COUNT + " INTEGER, " +
                    COL_RECEIVE_COUNT + " INTEGER, " +
                    COL_RECEIVE_MMS_COUNT + " INTEGER, " +
                    COL_FLAG + " TEXT );");
        }

        private void createLogTable(SQLiteDatabase db, String logTableName) {
            db.execSQL("CREATE TABLE " + logTableName + " (" +
                    COL_ID + " INTEGER PRIMARY KEY autoincrement," +
                    COL_DATE + " INTEGER not null, " +
                    COL_NUMBER + " TEXT, " +
                    COL_TYPE + " INTEGER, " +
                    COL_TEXT + " TEXT, " +
                    COL_FLAG + " TEXT );");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Upgrading from 1 to 2 only adds the two exception tables and keeps the existing
            // data. Any other version pair drops the month, day and log tables and then runs
            // onCreate.
            if (oldVersion == 1 && newVersion == 2) {
                createExceptionMonthTable(db, MSG_EXCEPTION_MONTH_TABLE_NAME);
                createExceptionTable(db, MSG_EXCEPTION_TABLE_NAME);
            } else {
                Cons.log("Upgrading database from version " + oldVersion + " to " + newVersion + ", which will destroy all old data");
                dropTableIfExists(db, MSG_MONTH_TABLE_NAME);
                dropTableIfExists(db, MSG_DAY_TABLE_NAME);
                dropTableIfExists(db, MSG_LOG_TABLE_NAME);
                onCreate(db);
            }
        }

        private void dropTableIfExists(SQLiteDatabase db, String dropTable) {
            db.execSQL("DROP TABLE IF EXISTS " + dropTable);
        }
    }

    @Override
    public boolean onCreate() {
        // SQLiteOpenHelper opens the database lazily, so the file is created or upgraded on the
        // first getReadableDatabase or getWritableDatabase call.
        mOpenHelper = new DatabaseHelper(getContext());
        return (mOpenHelper == null) ? false : true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();

        switch (mUriMatcher.match(uri)) {
            case MSG_MONTH_ROW:
                qb.setTables(MSG_MONTH_TABLE_NAME);
                break;
            case MSG_DAY_ROW:
                qb.setTables(MSG_DAY_TABLE_NAME);
                break;
            case MSG_LOG_ROW:
                qb.setTables(MSG_LOG_TABLE_NAME);
                break;
            case MSG_EXCEPTION_ROW:
                qb.setTables(MSG_EXCEPTION_TABLE_NAME);
                break;
            case MSG_EXCEPTION_MONTH_ROW:
                qb.setTables(MSG_EXCEPTION_MONTH_TABLE_NAME);
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }

        String orderBy;
        // An empty or null sortOrder becomes null, which leaves the row order to SQLite.
        if (TextUtils.isEmpty(sortOrder)) {
            orderBy = null;
        } else {
            orderBy = sortOrder;
        }

        SQLiteDatabase db = mOpenHelper.getReadableDatabase();

        Cursor cur = qb.query(db, projection, selection, selectionArgs, null, null, orderBy);
        // Registering the URI lets observers be notified by the notifyChange calls in insert,
        // update, delete and bulkInsert.
        cur.setNotificationUri(getContext().getContentResolver(), uri);
        return cur;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues initialValues) {
        String table = null;
        Uri contentUri = uri;

        switch (mUriMatcher.match(uri)) {
            case MSG_MONTH_ROW:
                table = MSG_MONTH_TABLE_NAME;
                break;
            case MSG_DAY_ROW:
                table = MSG_DAY_TABLE_NAME;
                break;
            case MSG_LOG_ROW:
                table = MSG_LOG_TABLE_NAME;
                break;
            case MSG_EXCEPTION_ROW:
                table = MSG_EXCEPTION_TABLE_NAME;
                break;
            case MSG_EXCEPTION_MONTH_ROW:
                table = MSG_EXCEPTION_MONTH_TABLE_NAME;
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }

        SQLiteDatabase db = mOpenHelper.getWritableDatabase();

        // SQLiteDatabase.insert returns -1 on failure, and that case ends in an SQLException.
        long rowId = db.insert(table, null, initialValues);
        if (rowId > 0) {
            Uri mUri = ContentUris.withAppendedId(contentUri, rowId);
            // Observers are notified on the table URI rather than the id URI that is returned.
            getContext().getContentResolver().notifyChange(uri, null);
            return mUri;
        }
        throw new SQLException("Failed to insert row into " + uri);
    }

    @Override
    public int delete(Uri uri, String where, String[] whereArgs) {
        SQLiteDatabase db = mOpenHelper.getWritableDatabase();
        int count = 0;

        switch (mUriMatcher.match(uri)) {
            case MSG_MONTH_ROW:
                count = db.delete(MSG_MONTH_TABLE_NAME, where, whereArgs);
                break;
            case MSG_DAY_ROW:
                count = db.delete(MSG_DAY_TABLE_NAME, where, whereArgs);
                break;
            case MSG_LOG_ROW:
                count = db.delete(MSG_LOG_TABLE_NAME, where, whereArgs);
                break;
            case MSG_EXCEPTION_ROW:
                count = db.delete(MSG_EXCEPTION_TABLE_NAME, where, whereArgs);
                break;
            case MSG_EXCEPTION_MONTH_ROW:
                count = db.delete(MSG_EXCEPTION_MONTH_TABLE_NAME, where, whereArgs);
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }

        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String where, String[] whereArgs) {
        SQLiteDatabase db = mOpenHelper.getWritableDatabase();
        int count = 0;

        switch (mUriMatcher.match(uri)) {
            case MSG_MONTH_ROW:
                count = db.update(MSG_MONTH_TABLE_NAME, values, where, whereArgs);
                break;
            case MSG_DAY_ROW:
                count = db.update(MSG_DAY_TABLE_NAME, values, where, whereArgs);
                break;
            case MSG_LOG_ROW:
                count = db.update(MSG_LOG_TABLE_NAME, values, where, whereArgs);
                break;
            case MSG_EXCEPTION_ROW:
                count = db.update(MSG_EXCEPTION_TABLE_NAME, values, where, whereArgs);
                break;
            case MSG_EXCEPTION_MONTH_ROW:
                count = db.update(MSG_EXCEPTION_MONTH_TABLE_NAME, values, where, whereArgs);
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }

        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Override
    public int bulkInsert(Uri uri, ContentValues[] allValues) {
        String table = null;
        switch (mUriMatcher.match(uri)) {
            case MSG_MONTH_ROW:
                table = MSG_MONTH_TABLE_NAME;
                break;
            case MSG_DAY_ROW:
                table = MSG_DAY_TABLE_NAME;
                break;
            case MSG_LOG_ROW:
                table = MSG_LOG_TABLE_NAME;
                break;
            case MSG_EXCEPTION_ROW:
                table = MSG_EXCEPTION_TABLE_NAME;
                break;
            case MSG_EXCEPTION_MONTH_ROW:
                table = MSG_EXCEPTION_MONTH_TABLE_NAME;
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }

        SQLiteDatabase db = mOpenHelper.getWritableDatabase();

        int numInserted = 0;
        long rowId;

        db.beginTransaction();
        try {
            int size = allValues.length;

            // The broadcast action is the package name followed by ".msgupdate", with "total" set
            // to the batch size. It is sent before any row is inserted.
            Intent intent = new Intent(getContext().getPackageName() + ".msgupdate");
            intent.putExtra("total", size);
            getContext().sendBroadcast(intent);
            for (int i = 0; i < size; i++) {
                rowId = db.insert(table, null, allValues[i]);
                Cons.log(table + " bulk insert " + rowId);
                if (rowId > 0) {
                    numInserted++;
                }
            }
            // Marking success here means the finally block commits, even though the return happens
            // inside try.
            db.setTransactionSuccessful();
            return numInserted;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
        return 0;
    }
}
