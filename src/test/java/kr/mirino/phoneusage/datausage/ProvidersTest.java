/*
 * Runs the content resolver against the data, call and message usage providers, using rows that
 * hold only a date column. The table test repeats one insert, query, update and delete cycle for
 * each URI. The bulk test checks the counts and broadcasts of the two log tables. One test calls
 * the data provider's upgrade directly, and one queries a path no provider matches.
 */
package kr.mirino.phoneusage.datausage;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import kr.mirino.phoneusage.TestDevice;
import kr.mirino.phoneusage.callusage.CallUsageProvider;
import kr.mirino.phoneusage.msgusage.MessageUsageProvider;

/** The app's three usage providers: each table takes inserts, queries, updates and deletes. */
@RunWith(RobolectricTestRunner.class)
public class ProvidersTest {

	private ContentResolver cr;

	@Before
	public void setUp() {
		TestDevice.setUp();
		cr = TestDevice.context().getContentResolver();
	}

	/**
	 * Only date is set, so every listed table must accept a row with all its other columns left
	 * out.
	 */
	private static ContentValues row(long date) {
		ContentValues cv = new ContentValues();
		cv.put("date", date);
		return cv;
	}

	private int count(Uri uri, String where) {
		Cursor cur = cr.query(uri, null, where, null, null);
		int n = cur.getCount();
		cur.close();
		return n;
	}

	@Test
	public void everyTableTakesInsertQueryUpdateAndDelete() {
		Uri[] tables = { DataUsageProvider.URI_DATA_MONTH, DataUsageProvider.URI_DATA_DAY, DataUsageProvider.URI_DATA_HOUR,
				DataUsageProvider.URI_DATA_LAST, DataUsageProvider.URI_APP_MONTH, DataUsageProvider.URI_APP_DAY,
				DataUsageProvider.URI_APP_HOUR, DataUsageProvider.URI_APP_LAST, CallUsageProvider.URI_CALL_MONTH,
				CallUsageProvider.URI_CALL_DAY, CallUsageProvider.URI_CALL_LOG, CallUsageProvider.URI_EXCEPTION,
				CallUsageProvider.URI_EXCEPTION_MONTH, MessageUsageProvider.URI_MSG_MONTH, MessageUsageProvider.URI_MSG_DAY,
				MessageUsageProvider.URI_MSG_LOG, MessageUsageProvider.URI_EXCEPTION, MessageUsageProvider.URI_EXCEPTION_MONTH };
		// Two rows are inserted so the update's where clause has to pick one; the delete with no
		// clause must then remove both and return 2.
		for (Uri uri : tables) {
			cr.insert(uri, row(1));
			cr.insert(uri, row(2));
			assertEquals(uri.toString(), 1, count(uri, "date = 2"));
			assertEquals(uri.toString(), 1, cr.update(uri, row(3), "date = 2", null));
			assertEquals(uri.toString(), 1, count(uri, "date = 3"));
			assertEquals(uri.toString(), 2, cr.delete(uri, null, null));
			assertEquals(uri.toString(), 0, count(uri, null));
		}
	}

	@Test
	public void bulkInsertsOfLogsAnnounceTheirSize() {
		ContentValues[] rows = { row(1), row(2), row(3) };
		assertEquals(3, cr.bulkInsert(CallUsageProvider.URI_CALL_LOG, rows));
		assertEquals(3, cr.bulkInsert(MessageUsageProvider.URI_MSG_LOG, rows));
		// The two bulk inserts run in this order, so the call log's broadcast is the first intent
		// recorded and the message log's the second; only the first one's total extra is checked.
		List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		assertEquals("demo.galmoori.datausage.callupdate", sent.get(0).getAction());
		assertEquals(3, sent.get(0).getIntExtra("total", -1));
		assertEquals("demo.galmoori.datausage.msgupdate", sent.get(1).getAction());
		assertEquals(3, count(MessageUsageProvider.URI_MSG_LOG, null));
	}

	@Test
	public void aNewerDatabaseVersionMakesTheDataTablesAnew() throws Exception {
		cr.insert(DataUsageProvider.URI_APP_LAST, row(1));
		// The open helper is private to the provider, so it is reached by reflection on the
		// instance the resolver has registered for this URI.
		java.lang.reflect.Field field = DataUsageProvider.class.getDeclaredField("mOpenHelper");
		field.setAccessible(true);
		android.database.sqlite.SQLiteOpenHelper helper = (android.database.sqlite.SQLiteOpenHelper) field
				.get(org.robolectric.shadows.ShadowContentResolver.getProvider(DataUsageProvider.URI_APP_LAST));
		// Going from version 1 to 2 must make the data tables anew, so the row inserted above is
		// gone.
		helper.onUpgrade(helper.getWritableDatabase(), 1, 2);
		assertEquals(0, count(DataUsageProvider.URI_APP_LAST, null));
	}

	@Test(expected = IllegalArgumentException.class)
	public void anUnknownPathIsRefused() {
		// The authority is the call provider's, but it matches no nothing path, and the query must
		// throw.
		cr.query(Uri.parse("content://" + CallUsageProvider.AUTHORITY + "/nothing"), null, null, null, null);
	}
}
