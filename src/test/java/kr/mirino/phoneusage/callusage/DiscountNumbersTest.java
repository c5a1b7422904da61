/*
 * Checks the discount totals worked out from the app's own call and message log tables, with no
 * screens involved. Helpers insert log rows and rules straight through the providers, and the
 * regenerate methods rebuild the month tables from the logs. The get methods return a two-element
 * array for a month or day key. In every assertion here, index 0 holds the discount on type 2
 * entries and index 1 the discount on type 1 entries, with call discounts in seconds.
 */
package kr.mirino.phoneusage.callusage;

import static org.junit.Assert.assertArrayEquals;

import android.content.Context;

import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import kr.mirino.phoneusage.DateUtil;
import kr.mirino.phoneusage.TestDevice;
import kr.mirino.phoneusage.msgusage.MessageUsageException;
import kr.mirino.phoneusage.msgusage.MessageUsageExceptionUtil;
import kr.mirino.phoneusage.msgusage.MessageUsageProvider;
import kr.mirino.phoneusage.phoneadapter.CallMsgLog;
import kr.mirino.phoneusage.planadapter.PlanAdapter;

/**
 * Discount numbers worked out from the app's own call and message logs: wildcard numbers, the
 * rate, the monthly cap across days, outgoing only against both ways, and a rebuild after a rule
 * is deleted.
 */
@RunWith(RobolectricTestRunner.class)
public class DiscountNumbersTest {

	private Context context;

	@Before
	public void setUp() {
		TestDevice.setUp();
		context = TestDevice.context();
		PlanAdapter.getAdapter(context);
	}

	static long at(int month, int day) {
		Calendar cal = Calendar.getInstance();
		// The year is fixed at 10:00 on the given day, so the month and day keys are the same on
		// every run; the month argument is one-based.
		cal.set(2026, month - 1, day, 10, 0, 0);
		return cal.getTimeInMillis();
	}

	static String key(long time, int field) {
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(time);
		// Builds the key the util methods take: the DateUtil value for the given Calendar field,
		// as a string.
		return String.valueOf(DateUtil.getTime(cal, field));
	}

	/**
	 * The type is added to CallMsgLog.TYPE_CALL: 2 for the entries counted at index 0 and 1 for
	 * those at index 1.
	 */
	private void callLog(String number, int type, long duration, long date) {
		context.getContentResolver().insert(CallUsageProvider.URI_CALL_LOG,
				new CallMsgLog(CallMsgLog.TYPE_CALL + type, number, date, duration).getContentValuesForCall());
	}

	private void callRule(String number, int rate, int maxMinutes, int type) {
		CallUsageException rule = new CallUsageException();
		rule.number = number;
		rule.discountRate = rate;
		// The cap is given in minutes while totals come back in seconds; 0 means no cap, as the
		// callers' comments say.
		rule.discountMax = maxMinutes;
		rule.type = type;
		rule.insert(context);
	}

	private void logCalls() {
		// The dashed number is matched by its digits alone. It is the only outgoing call to
		// 0101234... on the 5th, and its 200 seconds at half rate give the 100 asserted for that
		// day.
		callLog("010-1234-5678", 2, 200, at(3, 5));
		callLog("01012345678", 1, 100, at(3, 5));
		callLog("0101234999", 2, 100, at(3, 10));
		callLog("0109999", 2, 300, at(3, 10));
		callLog("0105512", 1, 60, at(3, 5));
		callLog("0105512", 2, 30, at(3, 5));
	}

	@Test
	public void callDiscountsByMonthAndDay() {
		logCalls();
		// half of the outgoing time to 0101234..., at most 2 minutes a month
		callRule("0101234*", 50, 2, CallUsageException.TYPE_OUTGOING_ONLY);
		// all of the time to and from 01055..., no cap
		callRule("01055*", 100, 0, CallUsageException.TYPE_INCOMING_AND_OUTGOING);
		CallUsageExceptionUtil.regenerateCallExceptionMonthUsage(context);

		// Outgoing: 200 and 100 seconds at half rate would be 150, capped at 120, plus 30 for
		// 01055.... Incoming: the 60 seconds from 01055...; the 100 incoming seconds to 0101234...
		// fall outside an outgoing-only rule.
		assertArrayEquals(new int[] { 120 + 30, 60 }, CallUsageExceptionUtil.getMonthDiscountSec(context, key(at(3, 5), Calendar.MONTH)));
		assertArrayEquals(new int[] { 100 + 30, 60 }, CallUsageExceptionUtil.getDayDiscountSec(context, key(at(3, 5), Calendar.DATE)));
		// the 5th took 100 of the 120 seconds the cap allows; 20 are left for the 10th
		assertArrayEquals(new int[] { 20, 0 }, CallUsageExceptionUtil.getDayDiscountSec(context, key(at(3, 10), Calendar.DATE)));
		assertArrayEquals(new int[] { 0, 0 }, CallUsageExceptionUtil.getMonthDiscountSec(context, key(at(4, 5), Calendar.MONTH)));
	}

	@Test
	public void newCallsAddToTheMonthAndADeletedRuleLeavesIt() {
		callRule("01055*", 100, 0, CallUsageException.TYPE_INCOMING_AND_OUTGOING);
		callRule("0101234*", 50, 0, CallUsageException.TYPE_INCOMING_AND_OUTGOING);
		logCalls();
		java.util.ArrayList<CallMsgLog> more = new java.util.ArrayList<CallMsgLog>();
		more.add(new CallMsgLog(CallMsgLog.TYPE_CALL + 2, "0105500", at(3, 20), 40));
		// The rebuild reads only the log; the extra call reaches the month through
		// updateCallExceptionMonthHistory alone.
		CallUsageExceptionUtil.regenerateCallExceptionMonthUsage(context);
		CallUsageExceptionUtil.updateCallExceptionMonthHistory(context, more);
		String march = key(at(3, 5), Calendar.MONTH);
		// Outgoing: 300 seconds to 0101234... at half rate make 150, plus 30 and the new 40 to
		// 01055.... Incoming: 100 at half rate make 50, plus 60.
		assertArrayEquals(new int[] { 150 + 70, 50 + 60 }, CallUsageExceptionUtil.getMonthDiscountSec(context, march));

		String[] number = { "0101234*" };
		context.getContentResolver().delete(CallUsageProvider.URI_EXCEPTION, "number = ?", number);
		context.getContentResolver().delete(CallUsageProvider.URI_EXCEPTION_MONTH, "number = ?", number);
		// clearCache() runs between the deletes and the rebuild, so the rebuild starts from the
		// tables as they now stand.
		CallUsageExceptionUtil.clearCache();
		CallUsageExceptionUtil.regenerateCallExceptionMonthUsage(context);
		// the new call was never copied into the log, so the rebuild does not count it
		assertArrayEquals(new int[] { 30, 60 }, CallUsageExceptionUtil.getMonthDiscountSec(context, march));
	}

	private void msgLog(String number, int type, long date) {
		context.getContentResolver().insert(MessageUsageProvider.URI_MSG_LOG,
				new CallMsgLog(type, number, date, "text").getContentValuesForSMS());
	}

	@Test
	public void messageDiscountsCountSentMmsByThePlansWeightAndKeepTheCap() {
		for (int day = 1; day <= 3; day++) {
			msgLog("0107000", CallMsgLog.TYPE_SMS + 2, at(3, day));
		}
		msgLog("0107000", CallMsgLog.TYPE_MMS + 2, at(3, 4));
		msgLog("0107000", CallMsgLog.TYPE_SMS + 1, at(3, 4));
		msgLog("0108000", CallMsgLog.TYPE_SMS + 2, at(3, 4));
		MessageUsageException rule = new MessageUsageException();
		rule.number = "0107*";
		rule.discountRate = 100;
		rule.discountMax = 4;
		rule.type = MessageUsageException.TYPE_OUTGOING_ONLY;
		rule.insert(context);
		MessageUsageExceptionUtil.regenerateMsgExceptionMonthUsage(context);

		// The sent MMS counts by the plan's weight. For a weight of 2, sent is 5 and the month is
		// capped at 4; the 1st to 3rd used 3, so the 4th gets 1.
		int weight = PlanAdapter.getAdapter(context).getSentMMSWeight();
		int sent = 3 + weight;
		assertArrayEquals(new int[] { Math.min(sent, 4), 0 }, MessageUsageExceptionUtil.getMonthDiscountMsg(context, key(at(3, 1), Calendar.MONTH)));
		assertArrayEquals(new int[] { Math.min(weight, 1), 0 }, MessageUsageExceptionUtil.getDayDiscountMsg(context, key(at(3, 4), Calendar.DATE)));

		rule.type = MessageUsageException.TYPE_INCOMING_AND_OUTGOING;
		rule.discountMax = 0;
		// Inserting the rule again as both ways with cap 0 lifts the cap and adds the one received
		// SMS; the message to 0108000 matches neither time.
		rule.insert(context);
		MessageUsageExceptionUtil.regenerateMsgExceptionMonthUsage(context);
		assertArrayEquals(new int[] { sent, 1 }, MessageUsageExceptionUtil.getMonthDiscountMsg(context, key(at(3, 1), Calendar.MONTH)));
	}
}
