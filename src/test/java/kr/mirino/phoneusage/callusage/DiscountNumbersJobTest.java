/*
 * Works discount rules through the real screens. Device call and message logs are written,
 * copyLogs() sends the update request so they are copied, and mainGauge() builds a fresh main
 * activity. It returns the expected text only when a view in the main pager shows it. Rules are
 * added and deleted through the settings dialogs with the Dialogs helper, and every change is
 * followed by another copy. One test sets a custom plan and inserts a rule directly; another picks
 * a couple plan and checks the rule it creates.
 */
package kr.mirino.phoneusage.callusage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import demo.galmoori.datausage.R;
import kr.mirino.phoneusage.Cons;
import kr.mirino.phoneusage.TestDevice;
import kr.mirino.phoneusage.UsageManager;
import kr.mirino.phoneusage.activity.Dialogs;
import kr.mirino.phoneusage.activity.FragmentSupportActivity;
import kr.mirino.phoneusage.service.DataUpdateReceiver;

/** Discount numbers from Settings to the totals, as a user sets them up. */
@RunWith(RobolectricTestRunner.class)
public class DiscountNumbersJobTest {

	private Context context;
	private long now;

	@Before
	public void setUp() {
		TestDevice.setUp();
		context = TestDevice.context();
		now = System.currentTimeMillis();
		// An end value of 1 and plan setup marked as tried, as in the ad test, before any main
		// screen is built.
		Cons.getSharedPreferences(context).edit().putLong("end", 1).putBoolean("tried_to_setup_plan", true).commit();
	}

	private void copyLogs() {
		context.sendBroadcast(new Intent(DataUpdateReceiver.ACTION_REQUEST_UPDATE));
		shadowOf(Looper.getMainLooper()).idle();
		// UsageManager is cleared after each copy, so the next main screen is built after the
		// copied rows are in place.
		UsageManager.clear();
	}

	private Dialogs openSettingsRow(FragmentSupportActivity activity, int row) {
		// Opens the settings from the given activity's action bar, then picks the row labelled by
		// the given string id.
		activity.findViewById(R.id.actionbar_setting).performClick();
		Dialogs.idle();
		Dialogs dialogs = new Dialogs(activity);
		dialogs.setting(row);
		return dialogs;
	}

	private String mainGauge(int unit, long value) {
		FragmentSupportActivity activity = Robolectric.buildActivity(FragmentSupportActivity.class).setup().get();
		Dialogs.idle();
		View gauge = TestDevice.withText(activity.findViewById(R.id.main_pager), value + " " + context.getString(unit));
		// Null means no view in the pager shows that value with that unit; callers turn it into a
		// failure with assertNotNull.
		return gauge == null ? null : value + " " + context.getString(unit);
	}

	@Test
	public void aContactFoundByInitialConsonantsGetsItsCallsDiscounted() throws Exception {
		TestDevice.contact("홍길동", "010-1234-5678");
		TestDevice.contact("김철수", "010-9999-0000");
		TestDevice.call("01012345678", 2, 600, now - 60000);
		TestDevice.call("0109990000", 2, 300, now - 30000);
		copyLogs();
		// 600 and 300 seconds of outgoing calls make 900 seconds, shown as 15 minutes before any
		// rule exists.
		assertNotNull(mainGauge(R.string.unit_call_min, 15));

		FragmentSupportActivity activity = Robolectric.buildActivity(FragmentSupportActivity.class).setup().get();
		Dialogs dialogs = openSettingsRow(activity, R.string.setting_call_exception);
		assertEquals(context.getString(R.string.no_exception_found), dialogs.row(0));
		dialogs.positive();
		assertEquals(context.getString(R.string.dialog_title_exception_call_new), dialogs.title());
		// The initial consonants of the first contact's name find that contact, whose name fills
		// the first line of row 0.
		dialogs.type("ㅎㄱㄷ");
		Dialogs.settle();
		assertTrue(dialogs.row(0), dialogs.row(0).startsWith("홍길동\n"));
		// a number typed and erased again does not count
		dialogs.type("0109");
		dialogs.type("");
		dialogs.pick(0);
		dialogs.positive();
		// all of the time, outgoing only, no cap
		dialogs.positive();
		copyLogs();
		// The rule covers the first contact's 600 seconds, so 300 of the 900 remain, shown as 5
		// minutes.
		assertNotNull(mainGauge(R.string.unit_call_min, 5));

		dialogs = openSettingsRow(activity, R.string.setting_call_exception);
		assertTrue(dialogs.row(0), dialogs.row(0).startsWith("홍길동 ("));
		dialogs.pick(0);
		dialogs.click(context.getString(R.string.dialog_delete));
		assertEquals(context.getString(R.string.no_exception_found), dialogs.row(0));
		copyLogs();
		// After the rule is deleted and the logs are copied again, the gauge is back at the full
		// 15 minutes.
		assertNotNull(mainGauge(R.string.unit_call_min, 15));
	}

	@Test
	public void aTypedWildcardNumberDiscountsMessagesBothWaysUpToItsCap() throws Exception {
		TestDevice.sms("01070001111", 2, "a", now - 5000);
		TestDevice.sms("01070002222", 2, "b", now - 4000);
		TestDevice.sms("01070003333", 1, "c", now - 3000);
		TestDevice.sms("01080001111", 2, "d", now - 2000);
		copyLogs();
		FragmentSupportActivity activity = Robolectric.buildActivity(FragmentSupportActivity.class).setup().get();
		Dialogs dialogs = openSettingsRow(activity, R.string.setting_msg_exception);
		dialogs.positive();
		// The trailing * matches any number that starts with the digits before it, so the message
		// to 0108... stays outside the rule.
		dialogs.type("0107*");
		dialogs.positive();
		dialogs.click(context.getString(R.string.call_exception_discount_limit));
		// The cap is typed into the first EditText found in the limit dialog.
		Dialogs.find(dialogs.view(), android.widget.EditText.class).setText("2");
		dialogs.click(context.getString(R.string.setting_exception_discount_msg_type_outgoing_incoming));
		dialogs.positive();
		copyLogs();
		// 3 sent, 2 of them discounted
		assertEquals(1, UsageManager.getInstance(context).getMessageMonthUsage(null).used);
		assertNotNull(mainGauge(R.string.unit_msg_count, 1));
	}

	@Test
	public void receivedMessagesAreDiscountedOnlyWhenThePlanCountsThem() {
		// calls both ways, messages sent only
		kr.mirino.phoneusage.planadapter.CustomPlanAdapter plan = new kr.mirino.phoneusage.planadapter.CustomPlanAdapter();
		plan.data = 500;
		plan.call = 100;
		plan.message = 100;
		plan.callOutgoingOnly = false;
		// The plan is saved and then made the current adapter, so the copy and the gauge below
		// count by its settings.
		plan.saveSetting(context);
		kr.mirino.phoneusage.planadapter.PlanAdapter.setNewAdapter(context, plan);
		kr.mirino.phoneusage.msgusage.MessageUsageException rule = new kr.mirino.phoneusage.msgusage.MessageUsageException();
		rule.number = "01055550000";
		rule.discountRate = 100;
		// A cap of -1 is used here; the couple-plan test expects the same value on the rule it
		// creates.
		rule.discountMax = -1;
		rule.type = kr.mirino.phoneusage.msgusage.MessageUsageException.TYPE_INCOMING_AND_OUTGOING;
		rule.insert(context);
		for (int i = 0; i < 9; i++) {
			TestDevice.sms("0107000100" + i, 2, "sent", now - 20000 + i * 1000);
		}
		for (int i = 0; i < 4; i++) {
			TestDevice.sms("01055550000", 1, "received", now - 5000 + i * 1000);
		}
		copyLogs();
		// All 9 sent messages count; the 4 received ones are not counted by this plan, so their
		// discount takes nothing off.
		assertNotNull(mainGauge(R.string.unit_msg_count, 9));
	}

	@Test
	public void aCouplePlansPartnerGetsFreeMessages() {
		FragmentSupportActivity activity = Robolectric.buildActivity(FragmentSupportActivity.class).setup().get();
		Dialogs dialogs = openSettingsRow(activity, R.string.setting_change_plan);
		dialogs.pick(0);
		dialogs.positive();
		dialogs.pick(0);
		dialogs.positive();
		// SKT's standard plan, its seven LTE plans, then the LTE couple plans
		dialogs.pick(8);
		dialogs.positive();
		// The partner number typed here is the one the message rule is later found under.
		dialogs.type("01055556666");
		dialogs.positive();
		dialogs.pick(0);
		dialogs.positive();
		dialogs.positive();
		assertEquals(kr.mirino.phoneusage.planadapter.SKT_LTE_COUPLE.class, kr.mirino.phoneusage.planadapter.PlanAdapter.getAdapter(context).getClass());
		android.database.Cursor cur = context.getContentResolver().query(kr.mirino.phoneusage.msgusage.MessageUsageProvider.URI_EXCEPTION, null,
				"number = ?", new String[] { "01055556666" }, null);
		assertTrue(cur.moveToFirst());
		assertEquals(100, cur.getInt(cur.getColumnIndex("discount_rate")));
		assertEquals(-1, cur.getInt(cur.getColumnIndex("discount_max")));
		cur.close();
	}
}
