/*
 * Builds the plan's ongoing notification directly through getNotification and inflates its
 * RemoteViews to check texts, progress bands and icon. setUp writes 450 MB, 100 outgoing minutes
 * and 10 sent messages for the plan month, checked against the plan used without setup. content
 * writes ticker items, their display types, the theme and the icon flag to the plan's preferences,
 * then clears the plan's notification cache, so the next getNotification call reads the new
 * settings.
 */
package kr.mirino.phoneusage.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import demo.galmoori.datausage.R;
import kr.mirino.phoneusage.DateUtil;
import kr.mirino.phoneusage.TestDevice;
import kr.mirino.phoneusage.UsageUtil;
import kr.mirino.phoneusage.activity.FragmentSupportActivity;
import kr.mirino.phoneusage.callusage.CallUsageProvider;
import kr.mirino.phoneusage.datausage.DataUsageProvider;
import kr.mirino.phoneusage.msgusage.MessageUsageProvider;
import kr.mirino.phoneusage.planadapter.GeneticPlanAdapter;
import kr.mirino.phoneusage.planadapter.PlanAdapter;

/** The ongoing notification shows the plan's ticker items, each with its band. */
@RunWith(RobolectricTestRunner.class)
public class NotificationTest {

	private Context context;
	private GeneticPlanAdapter plan;

	@Before
	public void setUp() {
		TestDevice.setUp();
		context = TestDevice.context();
		// the plan with no setup: 500 MB, 200 minutes, 200 messages
		plan = PlanAdapter.getAdapter(context);
		// The month key follows the reset day of the plan just loaded, so rows land in the month
		// that getNotification reads.
		long month = DateUtil.getTime(Calendar.getInstance(), Calendar.MONTH);
		UsageUtil.updateDataUsage(context, DataUsageProvider.URI_DATA_MONTH, month, 450);
		UsageUtil.updateCallUsage(context, CallUsageProvider.URI_CALL_MONTH, month, 100, 0);
		UsageUtil.updateMessageUsage(context, MessageUsageProvider.URI_MSG_MONTH, month, 10, 0);
	}

	/**
	 * Each letter in items picks an item, and the character at the same position in types sets how
	 * it is shown; the cache is cleared after the commit so the next build reads these values.
	 */
	private void content(String items, String types, int theme, boolean hideIcon) {
		plan.getPlanSharedPreferences(context).edit().putString("notification_ticker_content", items)
				.putString("notification_ticker_content_type", types).putInt("notification_theme", theme)
				.putBoolean("notification_icon_hide", hideIcon).commit();
		plan.clearNotificationCache();
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString().trim();
	}

	@Test
	public void fourItemsWithTheirValuesBandsAndStateIcon() {
		// The fourth item is data with type 3, shown as the share left: (500 - 450) / 500 gives
		// the 10 % checked below.
		content("dcmdc", "00032", 3, false);
		Notification n = plan.getNotification(context);
		View view = n.contentView.apply(context, new FrameLayout(context));
		assertEquals(context.getString(R.string.data), text(view, R.id.status_text0));
		assertEquals("100 " + context.getString(R.string.unit_call_min), text(view, R.id.status_value1));
		assertEquals("10 " + context.getString(R.string.unit_msg_count), text(view, R.id.status_value2));
		assertEquals("10 %", text(view, R.id.status_value3));
		// data 90 % red, calls 50 % blue, messages 5 % green, the fifth item is left out
		int[][] shown = { { R.id.status_progress_holder_03, R.id.status_progress_holder_01 },
				{ R.id.status_progress_holder_12, R.id.status_progress_holder_13 },
				{ R.id.status_progress_holder_21, R.id.status_progress_holder_22 },
				{ R.id.status_progress_holder_33, R.id.status_progress_holder_32 } };
		// Each pair holds a band holder that must be visible and another that must be gone, for
		// items 0 to 3 in order.
		for (int[] row : shown) {
			assertEquals(View.VISIBLE, view.findViewById(row[0]).getVisibility());
			assertEquals(View.GONE, view.findViewById(row[1]).getVisibility());
		}
		assertEquals(R.drawable.state_3213, n.icon);
		// Tapping the notification opens FragmentSupportActivity.
		assertEquals(FragmentSupportActivity.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
	}

	@Test
	public void fewerItemsHideTheirRowsAndTheIconCanBeHidden() {
		// Two items with a single type character, and the icon hidden.
		content("dm", "1", 0, true);
		Notification n = plan.getNotification(context);
		View view = n.contentView.apply(context, new FrameLayout(context));
		// The second item's row stays visible, while the rows for items 2 and 3 are gone.
		assertEquals(View.VISIBLE, view.findViewById(R.id.status_item1).getVisibility());
		assertEquals(View.GONE, view.findViewById(R.id.status_item2).getVisibility());
		assertEquals(View.GONE, view.findViewById(R.id.status_item3).getVisibility());
		assertEquals(R.drawable.empty_icon, n.icon);
	}

	@Test
	public void theOldThemeShowsTheMonthInItsOwnFields() {
		// Theme 6 shows the month's calls and messages in its own content3 and content4 fields
		// instead of the status rows.
		content("dcm", "000", 6, false);
		View view = plan.getNotification(context).contentView.apply(context, new FrameLayout(context));
		assertEquals("100 " + context.getString(R.string.unit_call_min), text(view, R.id.content3));
		assertEquals("10 " + context.getString(R.string.unit_msg_count), text(view, R.id.content4));
	}
}
