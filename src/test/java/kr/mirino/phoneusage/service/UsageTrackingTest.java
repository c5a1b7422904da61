/*
 * Checks the update path end to end: fake calls, messages and mobile byte counters are put on the
 * test device, an update request is broadcast and run on the main looper, and the tests then read
 * the app's own providers, the broadcasts sent and the notification. Each update is preceded by
 * UsageManager.clear(). Other tests cover setup state, the notification setting, month boundaries
 * taken from the plan's reset day, long texts, package replacement and outgoing calls.
 */
package kr.mirino.phoneusage.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.Calendar;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTrafficStats;

import demo.galmoori.datausage.R;
import kr.mirino.phoneusage.Cons;
import kr.mirino.phoneusage.DateUtil;
import kr.mirino.phoneusage.TestDevice;
import kr.mirino.phoneusage.UsageManager;
import kr.mirino.phoneusage.activity.FragmentSupportActivity;
import kr.mirino.phoneusage.callusage.CallUsageProvider;
import kr.mirino.phoneusage.datausage.DataUsageProvider;
import kr.mirino.phoneusage.msgusage.MessageUsageProvider;
import kr.mirino.phoneusage.phoneadapter.CallMsgLog;
import kr.mirino.phoneusage.phoneadapter.PhoneAdapter;
import kr.mirino.phoneusage.planadapter.PlanAdapter;

/** The app keeps the phone's logs and data counters in its own tables, and shows them. */
@RunWith(RobolectricTestRunner.class)
public class UsageTrackingTest {

	private Context context;
	/**
	 * Taken once per test, so every fake log falls in the current month row that monthValue reads.
	 */
	private long now;

	@Before
	public void setUp() {
		TestDevice.setUp();
		context = TestDevice.context();
		now = System.currentTimeMillis();
	}

	/**
	 * Marks the first-run setup as finished.
	 */
	private void setupDone() {
		Cons.getSharedPreferences(context).edit().putLong("end", 1).commit();
	}

	private void requestUpdate() {
		// updates come a minute apart, long after the usage figures of the last one are stale
		UsageManager.clear();
		context.sendBroadcast(new Intent(DataUpdateReceiver.ACTION_REQUEST_UPDATE));
		// Idling runs the broadcast receiver and what it posts before the helper returns.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private int count(Uri uri) {
		Cursor cur = context.getContentResolver().query(uri, null, null, null, null);
		int n = cur.getCount();
		cur.close();
		return n;
	}

	/**
	 * Reads one column of the current month's row, keyed by DateUtil.getTime of now at MONTH
	 * precision; -1 when no row exists, so a missing row fails apart from a zero value.
	 */
	private long monthValue(Uri uri, String column) {
		String month = String.valueOf(DateUtil.getTime(Calendar.getInstance(), Calendar.MONTH));
		Cursor cur = context.getContentResolver().query(uri, null, "date = ?", new String[] { month }, null);
		long value = cur.moveToFirst() ? cur.getLong(cur.getColumnIndex(column)) : -1;
		cur.close();
		return value;
	}

	private boolean sent(String action) {
		for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
			if (action.equals(i.getAction())) {
				return true;
			}
		}
		return false;
	}

	private List<Notification> notifications() {
		return shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
	}

	@Test
	public void anUpdateCopiesNewCallsMessagesAndDataOnceAndShowsThem() {
		setupDone();
		// CallLog types: 2 outgoing for 120 s, 1 incoming for 60 s, 3 missed with no duration;
		// they give send 120, receive 60, missed 1.
		TestDevice.call("01011112222", 2, 120, now - 60000);
		TestDevice.call("01011112222", 1, 60, now - 50000);
		TestDevice.call("01033334444", 3, 0, now - 40000);
		TestDevice.sms("01011112222", 2, "hi", now - 30000);
		// Sent to two numbers, this text becomes two log rows, so sent texts are 1 + 2 = 3 and the
		// message log holds 3 + the MMS = 4.
		TestDevice.sms("01011112222;01099998888", 2, "to both", now - 25000);
		TestDevice.mms(7, "01011112222", 1, "photo", now - 10000);
		// The first update only reads these counters; the month rows assert the growth measured at
		// the second update, 3 MB received and 1 MB sent, not the 1000-byte start.
		ShadowTrafficStats.setMobileRxBytes(1000);
		ShadowTrafficStats.setMobileTxBytes(1000);
		requestUpdate();
		ShadowTrafficStats.setMobileRxBytes(1000 + 3 * 1024 * 1024);
		ShadowTrafficStats.setMobileTxBytes(1000 + 1024 * 1024);
		requestUpdate();

		assertEquals(3, count(CallUsageProvider.URI_CALL_LOG));
		assertEquals(120, monthValue(CallUsageProvider.URI_CALL_MONTH, "send_duration"));
		assertEquals(60, monthValue(CallUsageProvider.URI_CALL_MONTH, "receive_duration"));
		assertEquals(1, monthValue(CallUsageProvider.URI_CALL_MONTH, "missed_count"));
		assertEquals(4, count(MessageUsageProvider.URI_MSG_LOG));
		assertEquals(3, monthValue(MessageUsageProvider.URI_MSG_MONTH, "send_count"));
		assertEquals(1, monthValue(MessageUsageProvider.URI_MSG_MONTH, "receive_mms_count"));
		assertEquals(3 * 1024 * 1024, monthValue(DataUsageProvider.URI_DATA_MONTH, "mobile_rx"));
		assertEquals(1024 * 1024, monthValue(DataUsageProvider.URI_DATA_MONTH, "mobile_tx"));
		assertTrue(sent(DataUpdateReceiver.ACTION_UPDATED));
		assertTrue(sent("demo.galmoori.datausage.action.UPDATE_WIDGET"));

		// the notification shows the month: 4 MB, 2 min of outgoing calls, 3 messages sent
		Notification n = notifications().get(0);
		View view = n.contentView.apply(context, new FrameLayout(context));
		assertEquals(context.getString(R.string.data), ((TextView) view.findViewById(R.id.status_text0)).getText().toString());
		// 3 MB received plus 1 MB sent shows as 4 MB; the 120 s of outgoing calls below shows as 2
		// minutes.
		assertTrue(((TextView) view.findViewById(R.id.status_value0)).getText().toString().trim().startsWith("4"));
		assertEquals("2 " + context.getString(R.string.unit_call_min), ((TextView) view.findViewById(R.id.status_value1)).getText().toString().trim());

		// a log is only copied once
		requestUpdate();
		// A third update with the same device logs leaves the counts and the duration where they
		// were.
		assertEquals(3, count(CallUsageProvider.URI_CALL_LOG));
		assertEquals(120, monthValue(CallUsageProvider.URI_CALL_MONTH, "send_duration"));
		assertEquals(4, count(MessageUsageProvider.URI_MSG_LOG));
	}

	@Test
	public void theNotificationFollowsSetupAndTheSetting() {
		requestUpdate();
		assertEquals(context.getString(R.string.notification_attention_title), shadowOf(notifications().get(0)).getContentTitle());
		assertEquals(0, count(CallUsageProvider.URI_CALL_LOG));

		// Clears the attention notification left by the first update, so the size check below sees
		// only what the second one adds.
		NotificationService.cancelNotification(context);
		setupDone();
		// DataUpdateReceiver.init is static and survives between updates, so it is reset before
		// the second one.
		DataUpdateReceiver.init = null;
		// With notifications turned off, the update still broadcasts the widget update but posts
		// nothing.
		Cons.getSharedPreferences(context).edit().putBoolean("notification", false).commit();
		requestUpdate();
		assertEquals(0, notifications().size());
		assertTrue(sent("demo.galmoori.datausage.action.UPDATE_WIDGET"));
	}

	@Test
	public void monthRowsStartOnThePlansResetDay() {
		// With reset day 15, a month row is keyed by the 15th that starts its period: 14 March
		// falls in the row of 15 February (202602150000), while 15 March and 14 April both fall in
		// 202603150000, giving 10 and 20 + 40.
		PlanAdapter.getAdapter(context).resetDate = 15;
		Calendar cal = Calendar.getInstance();
		cal.set(2026, Calendar.MARCH, 14, 12, 0, 0);
		java.util.ArrayList<CallMsgLog> logs = new java.util.ArrayList<CallMsgLog>();
		logs.add(new CallMsgLog(CallMsgLog.TYPE_CALL + 2, "0101", cal.getTimeInMillis(), 10));
		cal.set(Calendar.DATE, 15);
		logs.add(new CallMsgLog(CallMsgLog.TYPE_CALL + 2, "0101", cal.getTimeInMillis(), 20));
		cal.set(Calendar.MONTH, Calendar.APRIL);
		cal.set(Calendar.DATE, 14);
		logs.add(new CallMsgLog(CallMsgLog.TYPE_CALL + 2, "0101", cal.getTimeInMillis(), 40));
		// Calls the adapter directly, so no setup flag or broadcast is needed.
		PhoneAdapter.getAdapter(context).updateCallHistory(logs);

		Cursor cur = context.getContentResolver().query(CallUsageProvider.URI_CALL_MONTH, null, null, null, "date ASC");
		assertEquals(2, cur.getCount());
		cur.moveToFirst();
		assertEquals(202602150000L, cur.getLong(cur.getColumnIndex("date")));
		assertEquals(10, cur.getLong(cur.getColumnIndex("send_duration")));
		cur.moveToNext();
		assertEquals(202603150000L, cur.getLong(cur.getColumnIndex("date")));
		assertEquals(20 + 40, cur.getLong(cur.getColumnIndex("send_duration")));
		cur.close();
	}

	@Test
	public void aLongTextMessageCountsAsMms() {
		setupDone();
		StringBuilder longText = new StringBuilder();
		// 41 copies of one non-ASCII character make the text that is counted as MMS, while "short"
		// counts as a plain text: one of each.
		for (int i = 0; i < 41; i++) {
			longText.append("\uAC00");
		}
		TestDevice.sms("0101", 2, longText.toString(), now - 1000);
		TestDevice.sms("0101", 2, "short", now - 900);
		requestUpdate();
		assertEquals(1, monthValue(MessageUsageProvider.URI_MSG_MONTH, "send_count"));
		assertEquals(1, monthValue(MessageUsageProvider.URI_MSG_MONTH, "send_mms_count"));
	}

	@Test
	public void packageReplacedOpensTheAppOnlyBeforeSetupAndOutgoingCallsAreReceived() {
		Intent replaced = new Intent(Intent.ACTION_PACKAGE_REPLACED, Uri.parse("package:" + context.getPackageName()));
		new PackageReplacedReceiver().onReceive(context, replaced);
		// getNextStartedActivity removes what it returns, so the null below concerns only the
		// second receive, after setup.
		Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(FragmentSupportActivity.class.getName(), open.getComponent().getClassName());
		setupDone();
		new PackageReplacedReceiver().onReceive(context, replaced);
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

		// Nothing is asserted: this passes as long as the receiver handles the intent without
		// throwing.
		new NewOutgoingCall().onReceive(context, new Intent(Intent.ACTION_NEW_OUTGOING_CALL).putExtra(Intent.EXTRA_PHONE_NUMBER, "0101"));
	}
}
