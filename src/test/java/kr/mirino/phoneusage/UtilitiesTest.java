/*
 * Each test starts from a fresh TestDevice and checks a helper by its effect on the device.
 * Version migrations are driven by writing an older "version" into the shared preferences and
 * calling VersionChecker.isUpdatedNewVersion. AnalyticsTask calls are compared with the list of
 * calls the stub tracker records. The other tests check DateUtil's year start, LogHelper's device
 * dump, FlushDB and FileCopy. Within the migration test the preferences carry over from step to
 * step, so each block starts from what the block before it left.
 */
package kr.mirino.phoneusage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;

import com.google.android.apps.analytics.GoogleAnalyticsTracker;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import kr.mirino.phoneusage.activity.Dialogs;
import kr.mirino.phoneusage.callusage.CallUsageProvider;
import kr.mirino.phoneusage.msgusage.MessageUsageProvider;
import kr.mirino.phoneusage.planadapter.CustomPlanAdapter;
import kr.mirino.phoneusage.planadapter.PlanAdapter;
import kr.mirino.phoneusage.planadapter.SKT_ALLINONE_COUPLE;

/** Version migrations, analytics glue and the public utilities. */
@RunWith(RobolectricTestRunner.class)
public class UtilitiesTest {

	/**
	 * Reassigned by setUp before every test.
	 */
	private Context context;

	@Before
	public void setUp() {
		// Must run before context() is read, so each test gets the device that TestDevice.setUp
		// prepares.
		TestDevice.setUp();
		context = TestDevice.context();
	}

	/**
	 * Counts every row at the URI by querying with no projection or selection, then closes the
	 * cursor; a null cursor would throw here.
	 */
	private int rows(android.net.Uri uri) {
		Cursor cur = context.getContentResolver().query(uri, null, null, null, null);
		int n = cur.getCount();
		cur.close();
		return n;
	}

	@Test
	public void anUpgradeMigratesWhatTheOlderVersionsLeftAndSavesTheVersion() {
		// On a fresh device the first check reports no upgrade and still stores the installed
		// version, so later steps can compare against it.
		int installed = VersionChecker.getVersion(context, context.getPackageName());
		assertFalse(VersionChecker.isUpdatedNewVersion(context));
		assertEquals(installed, Cons.getSharedPreferences(context).getInt("version", -1));

		// from before 17: setup counts as done
		Cons.getSharedPreferences(context).edit().putInt("version", 16).commit();
		// The stored 16 differs from the installed version, so the check reports an upgrade, and
		// "end" above zero shows the first-run scan counts as finished.
		assertTrue(VersionChecker.isUpdatedNewVersion(context));
		assertTrue(Cons.getSharedPreferences(context).getLong("end", -1) > 0);

		// from 61: a custom plan counting both ways counts outgoing only
		CustomPlanAdapter custom = new CustomPlanAdapter();
		// Both flags start false so the migration from 61 has something to change; the setting is
		// saved before the adapter is installed.
		custom.callOutgoingOnly = false;
		custom.messageOutgoingOnly = false;
		custom.saveSetting(context);
		PlanAdapter.setNewAdapter(context, custom);
		Cons.getSharedPreferences(context).edit().putInt("version", 61).commit();
		// The return value is not checked here; only the migrated adapter flags are.
		VersionChecker.isUpdatedNewVersion(context);
		// The adapter is read again after migration, so both flags must now be true in stored
		// settings, not only in the object above.
		assertTrue(PlanAdapter.getAdapter(context).callOutgoingOnly && PlanAdapter.getAdapter(context).messageOutgoingOnly);

		// up to 67: the couple plan's partner gets free messages
		SKT_ALLINONE_COUPLE couple = new SKT_ALLINONE_COUPLE(44);
		couple.saveSetting(context);
		PlanAdapter.setNewAdapter(context, couple);
		// The partner number goes into the plan's own preferences, and the exception table is
		// emptied first so the count below sees only what the migration adds.
		couple.getPlanSharedPreferences(context).edit().putString("couple_number", "01012121212").commit();
		context.getContentResolver().delete(MessageUsageProvider.URI_EXCEPTION, null, null);
		Cons.getSharedPreferences(context).edit().putInt("version", 67).commit();
		assertTrue(VersionChecker.isUpdatedNewVersion(context));
		// Exactly one message exception row: the one the migration adds for the couple number.
		assertEquals(1, rows(MessageUsageProvider.URI_EXCEPTION));
		// After the last migration the stored version is back to the installed one.
		assertEquals(installed, Cons.getSharedPreferences(context).getInt("version", -1));
	}

	@Test
	public void analyticsEventsReachTheTracker() throws Exception {
		// The tracker is a shared instance that records each call as a string, so its list is
		// cleared before the first task.
		GoogleAnalyticsTracker tracker = GoogleAnalyticsTracker.getInstance();
		tracker.calls.clear();
		new AnalyticsTask(tracker).execute(AnalyticsTask.TYPE_PAGE_VIEW, "/main");
		new AnalyticsTask(tracker).execute(AnalyticsTask.TYPE_ACTION, "setting", "gb", "on", 3);
		// With only a category given, the missing label and action reach the tracker as null and
		// the value as 0, as the fourth expected entry shows.
		new AnalyticsTask(tracker).execute(AnalyticsTask.TYPE_ACTION, "setting");
		new AnalyticsTask(tracker).execute(AnalyticsTask.TYPE_FLUSH_AND_STOP);
		// The tasks run in the background, so the main looper is idled repeatedly for about a
		// second before the order-sensitive list is compared.
		Dialogs.settle();
		assertEquals(Arrays.asList("page /main", "event setting gb on 3", "event setting gb on 0", "event setting null null 0", "dispatch", "stop"),
				tracker.calls);
		tracker.calls.clear();
		// A start task with a context sends a packageName event first, and four calls in all are
		// expected.
		new AnalyticsTask(tracker).execute(AnalyticsTask.TYPE_START, context);
		Dialogs.settle();
		assertEquals("event packageName " + context.getPackageName() + " null 0", tracker.calls.get(0));
		assertEquals(4, tracker.calls.size());
	}

	@Test
	public void theYearStartsInJanuaryAndTheDeviceDumpGoesOnWithoutAnSmsProvider() {
		PlanAdapter.getAdapter(context);
		// The result packs year, month, day, hour and minute as decimal digits, so a mid-March
		// 10:30 timestamp maps to January 1 at 00:00 of the same year.
		assertEquals(202601010000L, DateUtil.getTime(new java.util.GregorianCalendar(2026, java.util.Calendar.MARCH, 20, 10, 30), DateUtil.YEAR));

		// Registers null under the sms authority, so SMS queries find no provider; the dump must
		// still go on to write its MMS section.
		org.robolectric.shadows.ShadowContentResolver.registerProviderInternal("sms", null);
		assertTrue(LogHelper.getDeviceCP(context).contains("\nMMS \n"));
	}

	@Test
	public void testLogsFlushAndFileCopy() throws Exception {
		Tester.addLogs(context);
		// Tester.addLogs adds 500 call log rows, as the count here shows.
		assertEquals(500, rows(CallUsageProvider.URI_CALL_LOG));

		// flush returns the number of rows it removed, all 500, and leaves a non-empty toast.
		assertEquals(500, FlushDB.flush(context, CallUsageProvider.URI_CALL_LOG));
		assertTrue(ShadowToast.getTextOfLatestToast().length() > 0);

		File from = File.createTempFile("from", ".txt");
		File to = File.createTempFile("copy", ".txt");
		// The content ends in a non-ASCII character, which takes two bytes in UTF-8, so the
		// byte-for-byte check below would catch a copy that changed the encoding.
		byte[] content = "usage,\u00ff\n".getBytes("UTF-8");
		FileOutputStream out = new FileOutputStream(from);
		out.write(content);
		out.close();
		FileCopy.fileCopy(from.getPath(), to.getPath());
		assertTrue(Arrays.equals(content, Files.readAllBytes(to.toPath())));
	}
}
