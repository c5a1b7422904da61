/*
 * Checks the arithmetic behind the usage gauges, using the plan that getAdapter returns in setUp;
 * each test changes that plan's fields in place. key builds month, day and hour keys for fixed
 * dates in 2026. messages and the call test write provider rows for the current plan month and
 * read UsageManager's figures after clearing its cache. getUsedAL is checked on Usage values built
 * by hand.
 */
package kr.mirino.phoneusage.planadapter;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import kr.mirino.phoneusage.DateUtil;
import kr.mirino.phoneusage.TestDevice;
import kr.mirino.phoneusage.UsageManager;
import kr.mirino.phoneusage.UsageUtil;
import kr.mirino.phoneusage.callusage.CallUsageProvider;
import kr.mirino.phoneusage.msgusage.MessageUsageProvider;

/** The rules the gauges rest on: month keys, pooled units, MMS weight, outgoing only, no limit. */
@RunWith(RobolectricTestRunner.class)
public class UsageRulesTest {

	private Context context;
	private GeneticPlanAdapter plan;
	private long month;

	@Before
	public void setUp() {
		TestDevice.setUp();
		context = TestDevice.context();
		plan = PlanAdapter.getAdapter(context);
		month = DateUtil.getTime(Calendar.getInstance(), Calendar.MONTH);
	}

	/**
	 * Sets a 2026 date at hour:30:10 and returns DateUtil's key for the field; the checks show
	 * keys in yyyyMMddHHmm form with the minutes dropped.
	 */
	private static long key(int monthOfYear, int day, int hour, int field) {
		Calendar cal = Calendar.getInstance();
		cal.set(2026, monthOfYear - 1, day, hour, 30, 10);
		return DateUtil.getTime(cal, field);
	}

	@Test
	public void monthsStartOnTheResetDay() {
		// With reset day 15, 14 March falls in the month that began on 15 February, 15 March
		// starts a new month, and 3 January belongs to the month from 15 December 2025.
		plan.resetDate = 15;
		assertEquals(202602150000L, key(3, 14, 9, Calendar.MONTH));
		assertEquals(202603150000L, key(3, 15, 0, Calendar.MONTH));
		assertEquals(202512150000L, key(1, 3, 9, Calendar.MONTH));
		// Day and hour keys do not depend on the reset day.
		assertEquals(202603140000L, key(3, 14, 9, Calendar.DATE));
		assertEquals(202603140900L, key(3, 14, 9, Calendar.HOUR_OF_DAY));
	}

	/**
	 * Writes sms sent messages, then overwrites the MMS and received counts on the same row,
	 * matched by its date column against the month key.
	 */
	private UsageManager.Usage messages(int sms, int mms, int received) {
		UsageUtil.updateMessageUsage(context, MessageUsageProvider.URI_MSG_MONTH, month, sms, 0);
		android.content.ContentValues cv = new android.content.ContentValues();
		cv.put("send_mms_count", mms);
		cv.put("receive_count", received);
		context.getContentResolver().update(MessageUsageProvider.URI_MSG_MONTH, cv, "date = " + month, null);
		UsageManager.clear();
		return UsageManager.getInstance(context).getMessageMonthUsage(null);
	}

	@Test
	public void sentMmsWeighAsThePlanSaysAndReceivedCountUnlessOutgoingOnly() {
		plan.message = 100;
		// While messageOutgoingOnly is still as getAdapter left it, the 5 received messages add
		// nothing.
		assertEquals(10 + 2 * plan.getSentMMSWeight(), messages(10, 2, 5).used);
		plan.messageOutgoingOnly = false;
		UsageManager.Usage usage = messages(10, 2, 5);
		assertEquals(10 + 2 * plan.getSentMMSWeight() + 5, usage.used);
		assertEquals(100 - usage.used, usage.left);
	}

	@Test
	public void callsCountReceivedTimeOnlyWhenNotOutgoingOnlyAndNoLimitShowsInfinity() {
		// 3 outgoing and 2 incoming minutes against a 10-minute limit, outgoing only: 180 seconds
		// used, 600 - 180 = 420 left, and 180 / 600 gives 0.3.
		UsageUtil.updateCallUsage(context, CallUsageProvider.URI_CALL_MONTH, month, 3, 2);
		plan.call = 10;
		UsageManager.clear();
		UsageManager.Usage usage = UsageManager.getInstance(context).getCallMonthUsage(null);
		assertEquals(180, usage.used);
		assertEquals(600 - 180, usage.left);
		assertEquals(0.3f, usage.percent, 0.001f);

		plan.callOutgoingOnly = false;
		plan.call = PlanAdapter.NO_LIMIT;
		UsageManager.clear();
		usage = UsageManager.getInstance(context).getCallMonthUsage(null);
		// Counting both directions gives 5 minutes, or 300 seconds; with no limit the percent is 0
		// and the left text is the infinity sign.
		assertEquals(300, usage.used);
		assertEquals(0f, usage.percent, 0.001f);
		assertEquals("\u221E", usage.leftString[0]);
	}

	@Test
	public void pooledUnitsCountOnlyWhatIsOverThePlansOwnAllowance() {
		plan.originalData = 100;
		plan.originalCall = 50;
		plan.originalMessage = PlanAdapter.NO_LIMIT;
		UsageManager manager = UsageManager.getInstance(context);
		// 130 MB in bytes against the 100 MB originalData.
		UsageManager.Usage data = manager.new Usage(0, 130L * 1024 * 1024, 0, 0, 0, null, null, null);
		UsageManager.Usage under = manager.new Usage(0, 20 * 60, 0, 0, 0, null, null, null);
		UsageManager.Usage msgs = manager.new Usage(0, 4, 0, 0, 0, null, null, null);
		// 30 MB over at 41 a MB; calls under their 50 minutes take nothing off; every message counts
		assertEquals(30 * 41 + 4 * 15, manager.getUsedAL(41, data, under, msgs));
		// 52:59 is 3179 seconds, 2 whole minutes past the 50-minute allowance once the extra
		// seconds are dropped, so 2 x 150 is added.
		UsageManager.Usage over = manager.new Usage(0, 52 * 60 + 59, 0, 0, 0, null, null, null);
		assertEquals(30 * 41 + 2 * 150 + 4 * 15, manager.getUsedAL(41, data, over, msgs));
	}
}
